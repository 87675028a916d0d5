// Stand-in for the COM bridge's Structure: a native struct as the ordered list of its member Parameters.
package com.jniwrapper;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public abstract class Structure extends Parameter {
    private Parameter[] members = new Parameter[0];

    public Structure() {
    }

    /** Registers the members in layout order; the alignment only matters for native memory. */
    protected void init(Parameter[] members, short alignment) {
        this.members = members.clone();
    }

    /** Copies {@code other}'s member values into this structure's members, position by position. */
    protected void initFrom(Structure other) {
        int n = Math.min(members.length, other.members.length);
        for (int i = 0; i < n; i++) {
            if (members[i] != null && other.members[i] != null) {
                members[i].assign(other.members[i]);
            }
        }
    }

    /**
     * Stand-in internal: the member registered at {@code index} by init (layout order), the live
     * object, for members without a setter, e.g.
     * {@code ((ExternalStringPointer) browseElement.getMember(0)).writeString("Tank1")}.
     */
    public Parameter getMember(int index) {
        return members[index];
    }

    @Override
    public void assign(Parameter value) {
        if (value instanceof Structure) {
            initFrom((Structure) value);
        } else {
            super.assign(value);
        }
    }

    @Override
    public Object clone() {
        try {
            Structure copy = getClass().getDeclaredConstructor().newInstance();
            copy.initFrom(this);
            return copy;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + getClass().getName(), e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(members);
    }
}
