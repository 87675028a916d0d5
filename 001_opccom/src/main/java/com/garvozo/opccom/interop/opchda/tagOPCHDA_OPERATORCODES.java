/*
 * Wraps a COM enumeration of six comparison operators (equal, less, less-or-equal, greater,
 * greater-or-equal and not-equal), numbered 1 to 6 as plain values.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_OPERATORCODES extends ComEnumeration
{
    public final static int OPCHDA_EQUAL = 1;
    public final static int OPCHDA_LESS = 2;
    public final static int OPCHDA_LESSEQUAL = 3;
    public final static int OPCHDA_GREATER = 4;
    public final static int OPCHDA_GREATEREQUAL = 5;
    public final static int OPCHDA_NOTEQUAL = 6;

    public tagOPCHDA_OPERATORCODES()
    {
    }

    public tagOPCHDA_OPERATORCODES(long val)
    {
        super(val);
    }

    public tagOPCHDA_OPERATORCODES(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_OPERATORCODES(this);
    }
}
