/*
 * Maps the definition a client supplies for one item: access path, item ID, active flag, client
 * handle, blob size and pointer, requested data type and a reserved word. The fields are
 * registered in that order to form the native layout. The two-String constructor builds each
 * string field as a Pointer to WideString, while the other constructors use external string
 * pointers. The strings are read back through ComUtil.fromWideStringPointer and have no setters.
 */
package com.garvozo.opccom.interop.opcda;

import com.garvozo.opccom.wrapper.ComUtil;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;

public class tagOPCITEMDEF extends Structure {
    //
    // structure elements
    //
    private Parameter _szAccessPath;  // LPWSTR
    private Parameter _szItemID;  // LPWSTR
    private Int32 _bActive = new Int32();  // BOOL
    private UInt32 _hClient = new UInt32();  // OPCHANDLE
    private UInt32 _dwBlobSize = new UInt32();  // DWORD
    /**
     * Untyped pointer for the blob; its size is kept separately in _dwBlobSize.
     */
    private Pointer.Void _pBlob;  // BYTE *
    private UInt16 _vtRequestedDataType = new UInt16();  // VARTYPE
    private UInt16 _wReserved = new UInt16();  // WORD

    //
    // constructors
    //
    public tagOPCITEMDEF(String accessPath, String itemID) {
        super();
        // The pointer's second argument is true exactly when the string is null. For example, null
        // gives a null pointer with no target, and "A" gives a non-null pointer to WideString "A".
        _szAccessPath = new Pointer(accessPath != null ? new WideString(accessPath) : null, null == accessPath);
        _szItemID = new Pointer(itemID != null ? new WideString(itemID) : null, null == itemID);
        _pBlob = new Pointer.Void();
        init();
    }

    public tagOPCITEMDEF() {
        super();
        // With no strings given, external string pointers take the place of the WideString
        // pointers.
        _szAccessPath = new ExternalStringPointer(true);
        _szItemID = new ExternalStringPointer(true);
        _pBlob = new Pointer.Void();
        init();
    }

    public tagOPCITEMDEF(tagOPCITEMDEF that) {
        super();
        _szAccessPath = new ExternalStringPointer(true);
        _szItemID = new ExternalStringPointer(true);
        _pBlob = new Pointer.Void();
        // init must precede initFrom so the fields are registered to receive the values of that.
        init();
        initFrom(that);
    }

    //
    // initialization
    //
    private void init() {
        // Registration order is the native layout; _wReserved sits after the data type as its own
        // WORD.
        init(new Parameter[] {_szAccessPath, _szItemID, _bActive, _hClient, _dwBlobSize, _pBlob, _vtRequestedDataType, _wReserved}, (short) 8);
    }

    //
    // accessors
    //
    public String getSzAccessPath() {
        return ComUtil.fromWideStringPointer(_szAccessPath);
    }

    public String getSzItemID() {
        return ComUtil.fromWideStringPointer(_szItemID);
    }

    /**
     * BOOL held as Int32; nonzero means active.
     */
    public int getBActive() {
        return (int) _bActive.getValue();
    }

    public void setBActive(int value) {
        _bActive.setValue(value);
    }

    public long getHClient() {
        return _hClient.getValue();
    }

    public void setHClient(long value) {
        _hClient.setValue(value);
    }

    public long getDwBlobSize() {
        return _dwBlobSize.getValue();
    }

    public void setDwBlobSize(long value) {
        _dwBlobSize.setValue(value);
    }

    /**
     * Unsigned 16-bit VARTYPE, returned as an int in 0..65535.
     */
    public int getVtRequestedDataType() {
        return (int) _vtRequestedDataType.getValue();
    }

    public void setVtRequestedDataType(int value) {
        _vtRequestedDataType.setValue(value);
    }

    public int getWReserved() {
        return (int) _wReserved.getValue();
    }

    public void setWReserved(int value) {
        _wReserved.setValue(value);
    }

    //
    // cloning
    //
    public Object clone() {
        // Built through the no-arg constructor, so the clone uses external string pointers
        // whichever constructor built this one.
        tagOPCITEMDEF result = new tagOPCITEMDEF();
        result.initFrom(this);
        return result;
    }
}
