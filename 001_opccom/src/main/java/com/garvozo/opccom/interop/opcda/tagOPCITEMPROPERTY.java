/*
 * Maps a native item-property record onto Java: a type code, a property ID, two wide-string
 * pointers, a VARIANT value, an HRESULT and two reserved fields. Each constructor builds or clones
 * the eight member objects and then calls init, which registers them with Structure in a fixed
 * order, so the native layout follows that order. Numeric accessors convert to and from the
 * wrapped parameters. The pointer, variant and HRESULT getters return the live member objects, so
 * changes made through them land in this structure.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCITEMPROPERTY extends Structure {
    private UInt16 _vtDataType;          //VARTYPE     
    private UInt16 _wReserved;
    private UInt32 _dwPropertyID;        //DWORD 
    private Pointer _szItemID;            //LPWSTR 
    private Pointer _szDescription;       //LPWSTR 
    private Variant _vValue;            //VARIANT 
    private HResult _hrErrorID;         // HRESULT        
    private UInt32 _dwReserved;

    public tagOPCITEMPROPERTY() {
        _vtDataType = new UInt16();
        _wReserved = new UInt16();
        _dwPropertyID = new UInt32();
        // The pointer is typed with a WideString target, so dereferencing it reads a
        // wide-character string.
        _szItemID = new Pointer(new WideString());
        _szDescription = new Pointer(new WideString());
        _vValue = new Variant();
        _hrErrorID = new HResult();
        _dwReserved = new UInt32();
        init();
    }

    /**
     * Takes a clone of each member of the source rather than reusing it, then registers the clones
     * through init.
     */
    public tagOPCITEMPROPERTY(tagOPCITEMPROPERTY that) {
        _vtDataType = (UInt16) that._vtDataType.clone();
        _wReserved = (UInt16) that._wReserved.clone();
        _dwPropertyID = (UInt32) that._dwPropertyID.clone();
        _szItemID = (Pointer) that._szItemID.clone();
        _szDescription = (Pointer) that._szDescription.clone();
        _vValue = (Variant) that._vValue.clone();
        _hrErrorID = (HResult) that._hrErrorID.clone();
        _dwReserved = (UInt32) that._dwReserved.clone();
        init();
    }

    /**
     * Member order here fixes the native offsets, and 8 is passed as the alignment; reordering or
     * dropping an entry shifts every later field.
     */
    private void init() {
        init(new Parameter[]{_vtDataType, _wReserved, _dwPropertyID, _szItemID, _szDescription, _vValue, _hrErrorID, _dwReserved}, (short) 8);
    }

    public int getVtDataType() {
        return (int) _vtDataType.getValue();
    }

    public void setVtDataType(int value) {
        _vtDataType.setValue(value);
    }

    public int getWReserved() {
        return (int) _wReserved.getValue();
    }

    public void setWReserved(int value) {
        _wReserved.setValue(value);
    }

    public long getDwPropertyID() {
        return _dwPropertyID.getValue();
    }

    public void setDwPropertyID(long value) {
        _dwPropertyID.setValue(value);
    }

    public Pointer getSzItemID() {
        return _szItemID;
    }

    public Pointer getSzDescription() {
        return _szDescription;
    }

    public Variant getVValue() {
        return _vValue;
    }

    public HResult getHrErrorID() {
        return _hrErrorID;
    }

    public long getDwReserved() {
        return _dwReserved.getValue();
    }

    public void setDwReserved(long value) {
        _dwReserved.setValue(value);
    }

    /**
     * Builds a fresh instance and copies this one's contents into it with initFrom, instead of
     * going through the copy constructor.
     */
    public Object clone() {
        tagOPCITEMPROPERTY result = new tagOPCITEMPROPERTY();
        result.initFrom(this);
        return result;
    }
}
