/*
 * Maps the native item-state record: client handle, FILETIME timestamp, quality word, reserved
 * word and a VARIANT value. Members are created in their field initializers, so they already exist
 * when the constructor calls init to register them in order. The copy constructor then overlays
 * the source's contents with initFrom.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCITEMSTATE extends Structure {
    private com.jniwrapper.UInt32 _hClient = new UInt32();
    private _FILETIME _ftTimeStamp = new _FILETIME();
    private UInt16 _wQuality = new UInt16();
    private UInt16 _wReserved = new UInt16();
    private Variant _vDataValue = new Variant();

    public tagOPCITEMSTATE() {
        init();
    }

    public tagOPCITEMSTATE(tagOPCITEMSTATE that) {
        this();
        this.initFrom(that);
    }

    private void init() {
        // Members are laid out in this order with 8 as the alignment; moving one changes the
        // offsets of all that follow.
        init(new Parameter[]{_hClient, _ftTimeStamp, _wQuality, _wReserved, _vDataValue}, (short) 8);
    }

    public long getHClient() {
        return _hClient.getValue();
    }

    public void setHClient(long value) {
        _hClient.setValue(value);
    }

    public _FILETIME getFtTimeStamp() {
        return _ftTimeStamp;
    }

    public int getWQuality() {
        return (int) _wQuality.getValue();
    }

    public void setWQuality(int value) {
        _wQuality.setValue(value);
    }

    public int getWReserved() {
        return (int) _wReserved.getValue();
    }

    public void setWReserved(int value) {
        _wReserved.setValue(value);
    }

    public Variant getVDataValue() {
        return _vDataValue;
    }

    public Object clone() {
        tagOPCITEMSTATE result = new tagOPCITEMSTATE();
        result.initFrom(this);
        return result;
    }
}
