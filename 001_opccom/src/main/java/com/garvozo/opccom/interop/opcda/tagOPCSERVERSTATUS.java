/*
 * Maps the native server-status record: three FILETIME timestamps, the server state as an embedded
 * enumeration, group count, bandwidth, a major/minor/build version triple, a reserved word and a
 * pointer to a vendor-information wide string. The no-argument constructor creates all eleven
 * members, and the copy constructor clones each one from the source; both then call init to
 * register them in declaration order. Scalars have typed getters and setters. The timestamps,
 * state and vendor pointer are returned as the live member objects.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;

public class tagOPCSERVERSTATUS extends Structure {
    private _FILETIME _ftStartTime;           //FILETIME ftStartTime;
    private _FILETIME _ftCurrentTime;         // FILETIME ftCurrentTime;
    private _FILETIME _ftLastUpdateTime;      // FILETIME ftLastUpdateTime;
    /**
     * Held as the enumeration type rather than a plain UInt32, so the state is read through
     * tagOPCSERVERSTATE, whose static isRunning works on the raw int.
     */
    private tagOPCSERVERSTATE _dwServerState; //OPCSERVERSTATE dwServerState;
    private UInt32 _dwGroupCount;              //DWORD   dwGroupCount;
    private UInt32 _dwBandWidth;               //   dwBandWidth;
    private UInt16 _wMajorVersion;             //    wMajorVersion;
    private UInt16 _wMinorVersion;             // wMinorVersion;
    private UInt16 _wBuildNumber;              //wBuildNumber;
    private UInt16 _wReserved;
    private Pointer _szVendorInfo;             //LPWSTR  szVendorInfo;

    public tagOPCSERVERSTATUS() {
        _ftStartTime = new _FILETIME();
        _ftCurrentTime = new _FILETIME();
        _ftLastUpdateTime = new _FILETIME();
        _dwServerState = new tagOPCSERVERSTATE();
        _dwGroupCount = new UInt32();
        _dwBandWidth = new UInt32();
        _wMajorVersion = new UInt16();
        _wMinorVersion = new UInt16();
        _wBuildNumber = new UInt16();
        _wReserved = new UInt16();
        // The vendor-information pointer targets a WideString, so dereferencing it yields a
        // wide-character string.
        _szVendorInfo = new Pointer(new WideString());
        init();
    }

    public tagOPCSERVERSTATUS(tagOPCSERVERSTATUS that) {
        _ftStartTime = (_FILETIME) that._ftStartTime.clone();
        _ftCurrentTime = (_FILETIME) that._ftCurrentTime.clone();
        _ftLastUpdateTime = (_FILETIME) that._ftLastUpdateTime.clone();
        _dwServerState = (tagOPCSERVERSTATE) that._dwServerState.clone();
        _dwGroupCount = (UInt32) that._dwGroupCount.clone();
        _dwBandWidth = (UInt32) that._dwBandWidth.clone();
        _wMajorVersion = (UInt16) that._wMajorVersion.clone();
        _wMinorVersion = (UInt16) that._wMinorVersion.clone();
        _wBuildNumber = (UInt16) that._wBuildNumber.clone();
        _wReserved = (UInt16) that._wReserved.clone();
        _szVendorInfo = (Pointer) that._szVendorInfo.clone();
        init();
    }

    private void init() {
        // The three FILETIMEs lead the layout and the vendor pointer ends it; since offsets follow
        // this list, adding or moving a member shifts every later field.
        init(new Parameter[]{_ftStartTime, _ftCurrentTime, _ftLastUpdateTime, _dwServerState,
                _dwGroupCount, _dwBandWidth, _wMajorVersion, _wMinorVersion, _wBuildNumber,
                _wReserved, _szVendorInfo}, (short) 8);
    }

    public _FILETIME getFtStartTime() {
        return _ftStartTime;
    }

    public _FILETIME getFtCurrentTime() {
        return _ftCurrentTime;
    }

    public _FILETIME getFtLastUpdateTime() {
        return _ftLastUpdateTime;
    }

    public tagOPCSERVERSTATE getDwServerState() {
        return _dwServerState;
    }

    public long getDwGroupCount() {
        return _dwGroupCount.getValue();
    }

    public void setDwGroupCount(long value) {
        _dwGroupCount.setValue(value);
    }

    public long getDwBandWidth() {
        return _dwBandWidth.getValue();
    }

    public void setDwBandWidth(long value) {
        _dwBandWidth.setValue(value);
    }

    /**
     * UInt16 values are returned widened to int and UInt32 values to long, so an unsigned maximum
     * such as 65535 or 4294967295 comes back positive.
     */
    public int getWMajorVersion() {
        return (int) _wMajorVersion.getValue();
    }

    public void setWMajorVersion(int value) {
        _wMajorVersion.setValue(value);
    }

    public int getWMinorVersion() {
        return (int) _wMinorVersion.getValue();
    }

    public void setWMinorVersion(int value) {
        _wMinorVersion.setValue(value);
    }

    public int getWBuildNumber() {
        return (int) _wBuildNumber.getValue();
    }

    public void setWBuildNumber(int value) {
        _wBuildNumber.setValue(value);
    }

    public int getWReserved() {
        return (int) _wReserved.getValue();
    }

    public void setWReserved(int value) {
        _wReserved.setValue(value);
    }

    public Pointer getSzVendorInfo() {
        return _szVendorInfo;
    }

    /**
     * Unlike the copy constructor, which clones members one by one, this creates fresh members and
     * copies the whole structure's contents with initFrom.
     */
    public Object clone() {
        tagOPCSERVERSTATUS result = new tagOPCSERVERSTATUS();
        result.initFrom(this);
        return result;
    }
}
