/*
 * Wraps a COM enumeration of four browse types (branch, leaf, flat and items), numbered 1 to 4 as
 * plain values rather than bits.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_BROWSETYPE extends ComEnumeration
{
    public final static int OPCHDA_BRANCH = 1;
    public final static int OPCHDA_LEAF = 2;
    public final static int OPCHDA_FLAT = 3;
    public final static int OPCHDA_ITEMS = 4;

    public tagOPCHDA_BROWSETYPE()
    {
    }

    public tagOPCHDA_BROWSETYPE(long val)
    {
        super(val);
    }

    public tagOPCHDA_BROWSETYPE(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_BROWSETYPE(this);
    }
}
