/*
 * Wraps a COM enumeration of update capabilities as bit flags: insert 1, replace 2, insert-replace
 * 4, delete-raw 8 and delete-at-time 16. The flags combine with OR, so insert plus delete-raw
 * gives 9.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_UPDATECAPABILITIES extends ComEnumeration
{
    public final static int OPCHDA_INSERTCAP = 1;
    public final static int OPCHDA_REPLACECAP = 2;
    public final static int OPCHDA_INSERTREPLACECAP = 4;
    public final static int OPCHDA_DELETERAWCAP = 8;
    public final static int OPCHDA_DELETEATTIMECAP = 16;

    public tagOPCHDA_UPDATECAPABILITIES()
    {
    }

    public tagOPCHDA_UPDATECAPABILITIES(long val)
    {
        super(val);
    }

    public tagOPCHDA_UPDATECAPABILITIES(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_UPDATECAPABILITIES(this);
    }
}
