/*
 * Mirrors a native time record that holds an int flag, a string pointer and an embedded _FILETIME,
 * registered in that order with 8-byte alignment. The flag is exposed as a boolean, and the
 * FILETIME is exposed as a live embedded object.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class tagOPCHDA_TIME extends Structure
{
    private Int _bString;
    private ExternalStringPointer _szTime;
    private _FILETIME _ftTime;

    public tagOPCHDA_TIME()
    {
        super();

        _bString = new Int(0);
        _szTime = new ExternalStringPointer(false);
        _ftTime = new _FILETIME();

        init();
    }

    public tagOPCHDA_TIME(tagOPCHDA_TIME that)
    {
        _bString = (Int) that._bString.clone();
        _szTime = (ExternalStringPointer) that._szTime.clone();
        _ftTime = (_FILETIME) that._ftTime.clone();

        init();
    }

    private void init()
    {
        this.init(new Parameter[] {
            _bString, _szTime, _ftTime
        },  (short)8);
    }

    /**
     * Only a positive flag reads as true; zero and negative values read as false.
     */
    public boolean getUseString()
    {
        return _bString.getValue() > 0;
    }

    public void setUseString(boolean value)
    {
        _bString.setValue(value ? 1 : 0);
    }

    // The string form of the time is not supported; always empty.
    public String getTimeString()
    {
        return "";
    }

    public void setTimeString(String value)
    {
    }

    /**
     * Returns the embedded object itself, so changes made to it change this structure's time.
     */
    public _FILETIME getFtTime()
    {
        return _ftTime;
    }

    /**
     * Copies both 32-bit halves into the existing _ftTime instead of replacing the field, so the
     * object registered with init() keeps the value. A null ft throws NullPointerException.
     */
    public void setFtTime(_FILETIME ft)
    {
        _ftTime.setDwLowDateTime(ft.getDwLowDateTime());
        _ftTime.setDwHighDateTime(ft.getDwHighDateTime());
    }

    public Object clone()
    {
        tagOPCHDA_TIME copy = new tagOPCHDA_TIME();
        copy.initFrom(this);
        return copy;
    }
}
