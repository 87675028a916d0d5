/*
 * Wraps a COM enumeration of server states (up, down and indeterminate), numbered 1 to 3.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_SERVERSTATUS extends ComEnumeration
{
    public final static int OPCHDA_UP = 1;
    public final static int OPCHDA_DOWN = 2;
    public final static int OPCHDA_INDETERMINATE = 3;

    public tagOPCHDA_SERVERSTATUS()
    {
    }

    public tagOPCHDA_SERVERSTATUS(long val)
    {
        super(val);
    }

    public tagOPCHDA_SERVERSTATUS(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_SERVERSTATUS(this);
    }
}
