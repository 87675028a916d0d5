/*
 * Wraps a COM enumeration of browse directions (up, down and direct), numbered 1 to 3.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_BROWSEDIRECTION extends ComEnumeration
{
    public final static int OPCHDA_BROWSE_UP = 1;
    public final static int OPCHDA_BROWSE_DOWN = 2;
    public final static int OPCHDA_BROWSE_DIRECT = 3;

    public tagOPCHDA_BROWSEDIRECTION()
    {
    }

    public tagOPCHDA_BROWSEDIRECTION(long val)
    {
        super(val);
    }

    public tagOPCHDA_BROWSEDIRECTION(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_BROWSEDIRECTION(this);
    }
}
