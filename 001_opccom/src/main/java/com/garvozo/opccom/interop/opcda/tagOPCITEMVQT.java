/*
 * Maps the native value-quality-timestamp record: a VARIANT value together with a quality word and
 * a FILETIME timestamp, each paired with a 32-bit flag field. The no-argument constructor creates
 * the seven members, while the copy constructor clones each member of the source instead. Both
 * finish with init, which registers the members in layout order. The VARIANT and timestamp getters
 * return the live members, so those values are set by modifying the returned objects; the numeric
 * fields have setters.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCITEMVQT extends Structure {
    private Variant _vDataValue;                    //VARIANT
    /**
     * The two flag fields are Int32 rather than a Java boolean, and their accessors pass the raw
     * int through unchanged, so callers supply the integer themselves.
     */
    private Int32 _bQualitySpecified;
    private UInt16 _wQuality;                        //WORD
    private UInt16 _wReserved;
    private Int32 _bTimeStampSpecified;
    private UInt32 _dwReserved;
    private _FILETIME _ftTimeStamp;

    public tagOPCITEMVQT() {
        _vDataValue = new Variant();
        _bQualitySpecified = new Int32();
        _wQuality = new UInt16();
        _wReserved = new UInt16();
        _bTimeStampSpecified = new Int32();
        _dwReserved = new UInt32();
        _ftTimeStamp = new _FILETIME();
        init();
    }

    public tagOPCITEMVQT(tagOPCITEMVQT that) {
        _vDataValue = (Variant) that._vDataValue.clone();
        _bQualitySpecified = (Int32) that._bQualitySpecified.clone();
        _wQuality = (UInt16) that._wQuality.clone();
        _wReserved = (UInt16) that._wReserved.clone();
        _bTimeStampSpecified = (Int32) that._bTimeStampSpecified.clone();
        _dwReserved = (UInt32) that._dwReserved.clone();
        _ftTimeStamp = (_FILETIME) that._ftTimeStamp.clone();
        init();
    }

    /**
     * The VARIANT comes first and the FILETIME last; this order defines the native offsets and
     * must not be rearranged.
     */
    private void init() {
        init(new Parameter[]{_vDataValue, _bQualitySpecified, _wQuality, _wReserved,
                _bTimeStampSpecified, _dwReserved, _ftTimeStamp}, (short) 8);
    }

    public Variant getVDataValue() {
        return _vDataValue;
    }

    public int getBQualitySpecified() {
        return (int) _bQualitySpecified.getValue();
    }

    public void setBQualitySpecified(int value) {
        _bQualitySpecified.setValue(value);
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

    public int getBTimeStampSpecified() {
        return (int) _bTimeStampSpecified.getValue();
    }

    public void setBTimeStampSpecified(int value) {
        _bTimeStampSpecified.setValue(value);
    }

    public long getDwReserved() {
        return _dwReserved.getValue();
    }

    public void setDwReserved(long value) {
        _dwReserved.setValue(value);
    }

    public _FILETIME getFtTimeStamp() {
        return _ftTimeStamp;
    }

    public Object clone() {
        tagOPCITEMVQT result = new tagOPCITEMVQT();
        result.initFrom(this);
        return result;
    }
}
