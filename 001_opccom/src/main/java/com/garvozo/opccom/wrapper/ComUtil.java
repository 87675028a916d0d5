/*
 * Static helpers that convert between JNIWrapper COM types and Java values: they read wide
 * strings, release COM objects without throwing, and map among DataType, VARIANT type codes and
 * plain Java objects. getValueForVariant uses the typed union accessor for a known VT code and
 * otherwise falls back to getValueForParameter. That method matches the held parameter by class
 * and recurses into SafeArrays. No state is kept between calls.
 */
package com.garvozo.opccom.wrapper;

import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.jniwrapper.AbstractFloat;
import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.Bool;
import com.jniwrapper.Char;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.FloatParameter;
import com.jniwrapper.IntegerParameter;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.StringParameter;
import com.jniwrapper.WideChar;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.types.SafeArray;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CY;

import org.apache.log4j.LogManager;

public class ComUtil {

    /**
     * Returns a Java String from a COM Pointer to a WideString
     * @param value
     * @return
     */
    public static String fromWideStringPointer(Parameter value) {
        // A Pointer must refer to a WideString, or an IllegalArgumentException is thrown; a null
        // Pointer, a null referent or a null ExternalStringPointer each give null.
        if(value instanceof Pointer) {
            Pointer ptr = (Pointer)value;
            if(ptr.isNull()) return null;
            Parameter param = ptr.getReferencedObject();
            if(param == null) return null;
            if(param instanceof WideString == false) {
                throw new IllegalArgumentException("Expected WideString parameter, got [" + param.getClass().getSimpleName() + "]");
            }
            return ((WideString)param).getValue();
        }
        else if(value instanceof ExternalStringPointer) {
            ExternalStringPointer extPtr = (ExternalStringPointer)value;
            if(extPtr.isNull()) return null;
            return extPtr.readString();
        }
        // Otherwise fall back to the parameter's string form
        return value.toString();
    }

    /**
     * Null is ignored, and any error is logged rather than thrown, so this can be called from
     * cleanup code.
     */
    public static void releaseQuiet(IUnknown obj) {
        try {
            if (obj != null) {
                obj.setAutoDelete(false);
                obj.release();
            }
        }
        catch(Exception e) {
            LogManager.getLogger(ComUtil.class).error("Error releasing COM object.", e);
        }
    }

    /**
     * Gets the VTEnum for the given DataType.
     * @param type
     * @return
     */
    public static VTEnum getVTForDataType(DataType type) {
        // Null and any DataType not listed map to VT_EMPTY.
        if (type == null) return VTEnum.VT_EMPTY;
        switch (type) {
        case Int1:
            return VTEnum.VT_I1;
        case Int2:
            return VTEnum.VT_I2;
        case Int4:
            return VTEnum.VT_I4;
        case Int8:
            return VTEnum.VT_I8;
        case Boolean:
            return VTEnum.VT_BOOL;
        case DateTime:
            return VTEnum.VT_DATE;
        case Float4:
            return VTEnum.VT_R4;
        case Float8:
            return VTEnum.VT_R8;
        case String:
            return VTEnum.VT_BSTR;
        default:
        	return VTEnum.VT_EMPTY;
        }
    }

    public static DataType getDataTypeForVT(final int type) {
        // Decodes the raw VARTYPE integer into a VTEnum, then maps it with the overload below.
        return getDataTypeForVT(VTEnum.getTypeForValue(type));
    }
    /**
     * Coerces from a VTEnum to a DataType.
     * @param type
     * @return
     */
    public static DataType getDataTypeForVT(final VTEnum type) {
    	// VT_UI1, VT_UI2 and VT_UI4 widen to Int2, Int4 and Int8 so their full unsigned ranges
    	// fit, e.g. 65535 from VT_UI2 fits in Int4. VT_UI8 and VT_CY land in Int8 and VT_DECIMAL
    	// in Float8. Any unlisted code, including VT_EMPTY, falls back to String.
    	switch (type) {
    	case VT_BOOL:
    		return DataType.Boolean;
    	case VT_I1:
    		return DataType.Int1;
    	case VT_I2:
    		return DataType.Int2;
    	case VT_I4:
    		return DataType.Int4;
    	case VT_I8:
    		return DataType.Int8;
    	case VT_INT:
    		return DataType.Int4;
    	case VT_UI1:
    		return DataType.Int2;
    	case VT_UI2:
    		return DataType.Int4;
    	case VT_UI4:
    		return DataType.Int8;
    	case VT_UINT:
    		return DataType.Int8;
    	case VT_DATE:
    		return DataType.DateTime;
    	case VT_R4:
    		return DataType.Float4;
    	case VT_R8:
    		return DataType.Float8;
    	case VT_UI8:
    		return DataType.Int8; // no unsigned 8 byte type
    	case VT_DECIMAL:
    		return DataType.Float8;
    	case VT_CY:
    	    return DataType.Int8;
    	case VT_BSTR:
    		return DataType.String;
    	}

    	return DataType.String;
    }
    

    public static Object getValueForVariant(final Variant val, VTEnum type) throws IllegalArgumentException {
        return getValueForVariant(val, type, false);
    }

    /**
     * Given a Variant parameter type, will "unwrap" the value into its native Java type.
     * @param val the Variant value
     * @return the underlying Java value
     * @throws IllegalArgumentException if the given parameter's type is not understood
     */
    public static Object getValueForVariant(final Variant val, VTEnum type, final boolean isFromCallback) throws IllegalArgumentException {
    	// A null type is treated as VT_EMPTY. Like VT_DECIMAL, VT_BSTR and any unlisted code, it
    	// skips the typed accessors and unwraps the Variant's held parameter through
    	// getValueForParameter instead.
    	if (type == null) type = VTEnum.VT_EMPTY;

   		switch (type) {
		case VT_EMPTY:
		    break;
    	case VT_BOOL:
    		// Any nonzero VT_BOOL value gives true, so both -1 and 1 map to true.
    		return val.getBoolVal().getValue() != 0;
    	case VT_I1:
    		return (int)(val.getCVal().getValue());
    	case VT_I2:
    		return (int)val.getIVal().getValue();
    	case VT_I4:
    		return val.getIntVal().getValue();
    	case VT_I8:
    		return val.getLlVal().getValue();
    	case VT_INT:
    		return val.getIntVal().getValue();
    	case VT_UI1:
    		// Only the low one or two bytes of the union are the value.
    		return val.getUintVal().getValue() & 0xFF;
    	// Example: if the union reads 0x00AB1234, VT_UI2 yields 0x1234 (4660) and VT_UI1 yields
    	// 0x34 (52).
    	case VT_UI2:
    		return val.getUintVal().getValue() & 0xFFFF;
    	case VT_UI4:
    		return val.getUintVal().getValue();
    	case VT_UINT:
    		return val.getUintVal().getValue();
    	case VT_DATE:
    		return val.getDate().toDate();
    	case VT_R4:
    		return val.getFltVal().getValue();
    	case VT_R8:
    		return val.getDblVal().getValue();
    	case VT_UI8: // no unsigned 8 byte type
    		return val.getUllVal().getValue();
    	case VT_DECIMAL:
    		break;
    	case VT_CY:
    		// Currency returns the 64-bit integer from getInt64.
    		return val.getCiVal().getInt64();
    	case VT_BSTR:
    		break;
    	default:
    	}
   		
   		return getValueForParameter((Parameter)val.getValue(), isFromCallback);
   		
    }

    public static Object getValueForParameter(final Parameter param, final boolean isFromCallback) throws IllegalArgumentException {

    	// For values delivered by a callback, automatic deletion of the parameter is turned off
    	// before it is read. The same flag is passed on to each SafeArray element.
    	if (isFromCallback && param instanceof AutoDeleteParameter) {
            ((AutoDeleteParameter)param).setAutoDelete(false);
        }

    	if (param == null) return null;
    	if (param instanceof FloatParameter) {
    		return ((AbstractFloat)param).getValue();
    	}
    	else if (param instanceof IntegerParameter) {
    		return ((IntegerParameter)param).getValue();
    	}
    	else if (param instanceof StringParameter) {
    		return ((StringParameter)param).getValue();
    	}
    	else if (param instanceof Bool) {
    		return ((Bool)param).getValue();
    	}
    	else if (param instanceof Char) {
    		return ((Char)param).getValue();
    	}
    	else if (param instanceof WideChar) {
    		return ((WideChar)param).getValue();
    	}
    	else if (param instanceof CY) {
    		return ((CY)param).getInt64();
    	}
    	else if (param instanceof SafeArray) {

            // Each element is unwrapped recursively; a count of zero returns an empty Object[]
            // rather than null.
            SafeArray arry = (SafeArray)param;

            Object[] ret = null;
            final int sz = arry.getCount();

            if(sz > 0) {
                ret = new Object[sz];

                for(int i = 0; i < sz; i++) {
                    Parameter element = arry.get(i);
                    ret[i] = getValueForParameter(element, isFromCallback);
                }
            }

            return (ret == null) ? new Object[0] : ret;
        }

    	// Classes are matched in the order above; anything unmatched throws.
    	throw new IllegalArgumentException(String.format("Cannot coerce from unsupported COM parameter type '%s'",
    	                                                 param.getClass().getSimpleName()));
    }

    public static Variant getVariantForValue(final Object value) {
        // Null gives a null Variant. A Byte is first converted through TypeUtilities.toInteger,
        // and every other value goes straight to the Variant constructor.
        if (value == null) return null;
        if (value instanceof Byte) {
            return new Variant(TypeUtilities.toInteger(value));
        }
        else return new Variant(value);
    }
}
