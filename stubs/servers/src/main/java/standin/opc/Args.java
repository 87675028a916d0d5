// Stands in for the marshalling side of a COM server: reading caller arrays and filling callee-allocated out-arrays.
package standin.opc;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.StringParameter;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.ExternalStringPointer;

import java.util.List;

/** Helpers for the argument shapes the interop proxies pass (see the bridge's Pointer.deref). */
final class Args {
    private Args() {
    }

    static int count(UInt32 n) {
        long c = n == null ? 0 : n.getValue();
        if (c < 0 || c > 1_000_000) {
            throw Hr.fail(Hr.E_INVALIDARG, "Bad count " + c);
        }
        return (int) c;
    }

    /** What a caller's input array pointer addresses (an array, or a single element); null for a null pointer. */
    static Parameter array(Pointer p) {
        if (p == null) {
            return null;
        }
        Parameter target = p.deref();
        return target instanceof Pointer && ((Pointer) target).isNull() ? null : target;
    }

    /** Element {@code i} of an input array; E_INVALIDARG when the caller passed fewer. */
    static Parameter element(Parameter array, int i) {
        try {
            if (array instanceof PrimitiveArray) {
                return ((PrimitiveArray) array).getElement(i);
            }
            if (array instanceof ComplexArray) {
                return ((ComplexArray) array).getElement(i);
            }
        } catch (IndexOutOfBoundsException e) {
            throw Hr.fail(Hr.E_INVALIDARG, "The input array holds fewer than " + (i + 1) + " elements");
        }
        if (array != null && i == 0) {
            return array;
        }
        throw Hr.fail(Hr.E_INVALIDARG, "Missing input array element " + i);
    }

    /** An integer element (handle, id, quality) of an input array. */
    static long integer(Parameter array, int i) {
        Parameter e = element(array, i);
        if (!(e instanceof IntegerParameter)) {
            throw Hr.fail(Hr.E_INVALIDARG, "Element " + i + " is not an integer: " + e);
        }
        return ((IntegerParameter) e).getValue();
    }

    /** The callee-allocated out-array a caller passes as a pointer to an ExternalArrayPointer. */
    static ExternalArrayPointer out(Pointer p, String name) {
        Parameter target = p == null ? null : p.deref();
        if (!(target instanceof ExternalArrayPointer)) {
            throw Hr.fail(Hr.E_INVALIDARG, name + " must be an out-array");
        }
        return (ExternalArrayPointer) target;
    }

    /** An untyped pointer addressing {@code values} (callback arrays, struct members). */
    static Pointer.Void voidOf(List<? extends Parameter> values) {
        Pointer.Void v = new Pointer.Void();
        v.attach(values);
        return v;
    }

    /** Element {@code i} of an input array as an integer, or null when the caller passed fewer. */
    static Long integerOrNull(Parameter array, int i) {
        try {
            return integer(array, i);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Writes an out-string (LPWSTR*) the caller hands over as a pointer to a string holder. */
    static void writeString(Pointer out, String text) {
        Parameter target = out == null ? null : out.deref();
        if (target instanceof ExternalStringPointer) {
            ((ExternalStringPointer) target).writeString(text);
        } else if (target instanceof StringParameter) {
            ((StringParameter) target).setValue(text);
        } else if (out != null) {
            out.setReferencedObject(new WideString(text));
        } else {
            throw Hr.fail(Hr.E_INVALIDARG, "null string out-parameter");
        }
    }
}
