/*
 * Maps the Windows FILETIME structure, a 64-bit time split into two unsigned 32-bit halves, so it
 * can be marshalled to and from native memory. The full value is high * 2^32 + low; for example,
 * high 1 and low 0 stand for 4294967296.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

public class _FILETIME extends Structure {
    //
    // structure elements
    //
    private UInt32 _dwLowDateTime = new UInt32();  // DWORD
    /**
     * Each half is a DWORD, so its getter returns a long to keep the range 0..4294967295
     * non-negative.
     */
    private UInt32 _dwHighDateTime = new UInt32();  // DWORD

    //
    // constructors
    //
    public _FILETIME() {
        super();
        // Registration must happen before any accessor or copy uses the fields.
        init();
    }

    public _FILETIME(_FILETIME that) {
        // Runs the no-arg constructor first so the fields are registered before initFrom copies
        // the values of that.
        this();
        initFrom(that);
    }

    //
    // initialization
    //
    private void init() {
        // The array order is the native layout, low half then high half; 8 is the alignment passed
        // to the library.
        init(new Parameter[] { _dwLowDateTime, _dwHighDateTime}, (short) 8);
    }

    //
    // accessors
    //
    public long getDwLowDateTime() {
        return _dwLowDateTime.getValue();
    }

    public void setDwLowDateTime(long value) {
        _dwLowDateTime.setValue(value);
    }

    public long getDwHighDateTime() {
        return _dwHighDateTime.getValue();
    }

    public void setDwHighDateTime(long value) {
        _dwHighDateTime.setValue(value);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies the values into a fresh, already registered instance rather than sharing fields.
        _FILETIME result = new _FILETIME();
        result.initFrom(this);
        return result;
    }
}
