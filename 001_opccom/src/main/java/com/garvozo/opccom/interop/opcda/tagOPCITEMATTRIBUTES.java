/*
 * Maps the attributes reported for one item: access path and item ID, the active flag, client and
 * server handles, access rights, an optional blob with its size, requested and canonical data
 * types, and the engineering-unit type and info. The fields are registered in declaration order,
 * which fixes the native layout. Scalar fields are read and written as Java primitives. The string
 * pointers, EU type and EU info are returned as live objects, so changes made through them change
 * this structure.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.UInt8;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCITEMATTRIBUTES extends Structure {
    //
    // structure elements
    //
    private Pointer _szAccessPath;  // LPWSTR
    /**
     * Both string fields are Pointers to WideString and are returned raw, unlike tagOPCITEMDEF,
     * which converts its strings to String.
     */
    private Pointer _szItemID;  // LPWSTR
    /**
     * BOOL held as Int32; nonzero means true under the Windows convention.
     */
    private Int32 _bActive = new Int32();  // BOOL
    private UInt32 _hClient = new UInt32();  // OPCHANDLE
    private UInt32 _hServer = new UInt32();  // OPCHANDLE
    private UInt32 _dwAccessRights = new UInt32();  // DWORD
    /**
     * The blob length is kept here and is not derived from _pBlob, so the two must be set
     * together.
     */
    private UInt32 _dwBlobSize = new UInt32();  // DWORD
    /**
     * Points to a UInt8 object; a null pointer means there is no blob.
     */
    private Pointer _pBlob;  // BYTE *
    private UInt16 _vtRequestedDataType = new UInt16();  // VARTYPE
    private UInt16 _vtCanonicalDataType = new UInt16();  // VARTYPE
    /**
     * Enum field registered inline like the scalars and exposed only through its getter.
     */
    private tagOPCEUTYPE _dwEUType = new tagOPCEUTYPE();  // enum OPCEUTYPE
    private Variant _vEUInfo = new Variant();

    //
    // constructors
    //
    public tagOPCITEMATTRIBUTES() {
        super();
        // The pointer targets are created before init so that the registered members are these
        // objects.
        _szAccessPath = new Pointer(new WideString());
        _szItemID = new Pointer(new WideString());
        _pBlob = new Pointer(new UInt8());
        init();
    }

    /**
     * Unlike the other copy constructors here, clones each member of that and only then calls
     * init, so the clones, not fresh defaults, become the registered fields. Calling init earlier
     * would register the objects the clones then replace.
     */
    public tagOPCITEMATTRIBUTES(tagOPCITEMATTRIBUTES that) {
        super();
        _szAccessPath = (Pointer) that._szAccessPath.clone();
        _szItemID = (Pointer) that._szItemID.clone();
        _bActive = (Int32) that._bActive.clone();
        _hClient = (UInt32) that._hClient.clone();
        _hServer = (UInt32) that._hServer.clone();
        _dwAccessRights = (UInt32) that._dwAccessRights.clone();
        _dwBlobSize = (UInt32) that._dwBlobSize.clone();
        _pBlob = (Pointer) that._pBlob.clone();
        _vtRequestedDataType = (UInt16) that._vtRequestedDataType.clone();
        _vtCanonicalDataType = (UInt16) that._vtCanonicalDataType.clone();
        _dwEUType = (tagOPCEUTYPE) that._dwEUType.clone();
        _vEUInfo = (Variant) that._vEUInfo.clone();
        init();
    }

    //
    // initialization
    //
    private void init() {
        // The array order is the native layout; inserting or reordering entries shifts the offsets
        // of every later field.
        init(new Parameter[] {_szAccessPath, _szItemID, _bActive, _hClient, _hServer, _dwAccessRights, _dwBlobSize, _pBlob, _vtRequestedDataType, _vtCanonicalDataType, _dwEUType, _vEUInfo}, (short) 8);
    }

    //
    // accessors
    //
    public Pointer getSzAccessPath() {
        return _szAccessPath;
    }

    public Pointer getSzItemID() {
        return _szItemID;
    }

    /**
     * Cast is lossless because Int32 holds a signed 32-bit value.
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

    public long getHServer() {
        return _hServer.getValue();
    }

    public void setHServer(long value) {
        _hServer.setValue(value);
    }

    public long getDwAccessRights() {
        return _dwAccessRights.getValue();
    }

    public void setDwAccessRights(long value) {
        _dwAccessRights.setValue(value);
    }

    public long getDwBlobSize() {
        return _dwBlobSize.getValue();
    }

    public void setDwBlobSize(long value) {
        _dwBlobSize.setValue(value);
    }

    /**
     * A null pointer yields null instead of reading through it.
     */
    public UInt8 getPBlob() {
        if (_pBlob.isNull()) {
            return null;
        }
        return (UInt8) _pBlob.getReferencedObject();
    }

    /**
     * A null value only sets the pointer's null flag. A non-null value first clears that flag and
     * then sets the target, so a blob set after a null becomes visible again.
     */
    public void setPBlob(UInt8 value) {
        if (null == value) {
            _pBlob.setNull(true);
            return;
        }
        _pBlob.setNull(false);
        _pBlob.setReferencedObject(value);
    }

    /**
     * VARTYPE is an unsigned 16-bit value, so the int result stays in 0..65535.
     */
    public int getVtRequestedDataType() {
        return (int) _vtRequestedDataType.getValue();
    }

    public void setVtRequestedDataType(int value) {
        _vtRequestedDataType.setValue(value);
    }

    public int getVtCanonicalDataType() {
        return (int) _vtCanonicalDataType.getValue();
    }

    public void setVtCanonicalDataType(int value) {
        _vtCanonicalDataType.setValue(value);
    }

    /**
     * Returns the live enum object; set a new type through its own value methods.
     */
    public tagOPCEUTYPE getDwEUType() {
        return _dwEUType;
    }

    /**
     * Returns the live Variant, so changes made to it write into this structure.
     */
    public Variant getVEUInfo() {
        return _vEUInfo;
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies values into a fresh instance whose pointers come from the no-arg constructor, not
        // from the copy constructor above.
        tagOPCITEMATTRIBUTES result = new tagOPCITEMATTRIBUTES();
        result.initFrom(this);
        return result;
    }
}
