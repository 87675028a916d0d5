/*
 * Wraps a COM enumeration of edit kinds (insert, replace, insert-or-replace and delete), numbered
 * 1 to 4. The modified-item structure holds a pointer to one of these.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_EDITTYPE extends ComEnumeration
{
    public final static int OPCHDA_INSERT = 1;
    public final static int OPCHDA_REPLACE = 2;
    public final static int OPCHDA_INSERTREPLACE = 3;
    public final static int OPCHDA_DELETE = 4;

    public tagOPCHDA_EDITTYPE()
    {
    }

    public tagOPCHDA_EDITTYPE(long val)
    {
        super(val);
    }

    public tagOPCHDA_EDITTYPE(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_EDITTYPE(this);
    }
}
