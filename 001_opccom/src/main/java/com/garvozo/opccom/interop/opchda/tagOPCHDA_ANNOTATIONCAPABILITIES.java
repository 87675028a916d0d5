/*
 * Wraps a COM enumeration of two annotation capabilities, read and insert. Their values 1 and 2
 * sit in separate bits, so a value of 3 carries both.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.IntegerParameter;
import com.jniwrapper.win32.com.types.ComEnumeration;

public class tagOPCHDA_ANNOTATIONCAPABILITIES extends ComEnumeration
{
    public final static int OPCHDA_READANNOTATIONCAP = 1;
    public final static int OPCHDA_INSERTANNOTATIONCAP = 2;

    public tagOPCHDA_ANNOTATIONCAPABILITIES()
    {
    }

    public tagOPCHDA_ANNOTATIONCAPABILITIES(long val)
    {
        super(val);
    }

    public tagOPCHDA_ANNOTATIONCAPABILITIES(IntegerParameter t)
    {
        super(t);
    }

    /**
     * Clones by passing this, as an IntegerParameter, to the matching constructor.
     */
    public Object clone()
    {
        return new tagOPCHDA_ANNOTATIONCAPABILITIES(this);
    }
}
