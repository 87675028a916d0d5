/*
 * Mirrors a Windows FILETIME as two unsigned 32-bit halves, registered with the Structure low
 * first and then high so that the native layout matches. Getters return long, so values above
 * 2,147,483,647 stay positive.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

public class _FILETIME extends Structure {
    private UInt32 _dwLowDateTime;
    private UInt32 _dwHighDateTime;

    public _FILETIME() {
        _dwLowDateTime = new UInt32();
        _dwHighDateTime = new UInt32();

        init();
    }

    public _FILETIME(_FILETIME obj) {
        _dwLowDateTime = (UInt32) obj._dwLowDateTime.clone();
        _dwHighDateTime = (UInt32) obj._dwHighDateTime.clone();

        init();
    }

    /**
     * Both constructors must set the fields before calling this, since it registers those exact
     * UInt32 objects.
     */
    private void init() {
        init(new Parameter[] {
            _dwLowDateTime,  _dwHighDateTime
        }, (short)8);
    }

    public long getDwLowDateTime() {
        return _dwLowDateTime.getValue();
    }

    public void setDwLowDateTime(long aDwLowDateTime) {
        _dwLowDateTime.setValue(aDwLowDateTime);
    }

    /**
     * The full 64-bit value is high × 4,294,967,296 + low; for example, 6,000,000,000 gives high 1
     * and low 1,705,032,704.
     */
    public long getDwHighDateTime() {
        return _dwHighDateTime.getValue();
    }

    public void setDwHighDateTime(long aDwHighDateTime) {
        _dwHighDateTime.setValue(aDwHighDateTime);
    }

    @Override
    public Object clone() {
        _FILETIME obj = new _FILETIME();
        obj.initFrom(this);
        return obj;
    }
}
