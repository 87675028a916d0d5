/*
 * Maps an item-properties block: an HRESULT error code, a property count, a pointer to
 * tagOPCITEMPROPERTY data and a reserved word, registered in that order to form the native layout.
 * tagOPCBROWSEELEMENT nests it inline. The pointer accessors map a null native pointer to Java
 * null in both directions.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;

public class tagOPCITEMPROPERTIES extends Structure {
    //
    // structure elements
    //
    private HResult _hrErrorID = new HResult();
    /**
     * Holds the property count separately; the pointer accessors expose only the object the
     * pointer refers to.
     */
    private UInt32 _dwNumProperties = new UInt32();  // DWORD
    private Pointer _pItemProperties;  // OPCITEMPROPERTY *
    private UInt32 _dwReserved = new UInt32();  // DWORD

    //
    // constructors
    //
    public tagOPCITEMPROPERTIES() {
        super();
        // Typed with tagOPCITEMPROPERTY.class so the object it refers to is of that structure
        // type.
        _pItemProperties = new Pointer(tagOPCITEMPROPERTY.class);
        init();
    }

    /**
     * Clones each member of that before init, so the clones are the registered fields; running
     * init first would register objects that are then replaced.
     */
    public tagOPCITEMPROPERTIES(tagOPCITEMPROPERTIES that) {
        super();
        _hrErrorID = (HResult) that._hrErrorID.clone();
        _dwNumProperties = (UInt32) that._dwNumProperties.clone();
        _pItemProperties = (Pointer) that._pItemProperties.clone();
        _dwReserved = (UInt32) that._dwReserved.clone();
        init();
    }

    //
    // initialization
    //
    private void init() {
        init(new Parameter[] {_hrErrorID, _dwNumProperties, _pItemProperties, _dwReserved}, (short) 8);
    }

    //
    // accessors
    //
    public HResult getHrErrorID() {
        // Returns the live HResult, so changes made to it write into this structure.
        return _hrErrorID;
    }

    public long getDwNumProperties() {
        return _dwNumProperties.getValue();
    }

    public void setDwNumProperties(long value) {
        _dwNumProperties.setValue(value);
    }

    /**
     * A null pointer yields null instead of reading through it.
     */
    public tagOPCITEMPROPERTY getPItemProperties() {
        if (_pItemProperties.isNull()) {
            return null;
        }
        return (tagOPCITEMPROPERTY) _pItemProperties.getReferencedObject();
    }

    /**
     * Null sets only the null flag. Otherwise the flag is cleared before the target is set, so a
     * value set after a null is seen again.
     */
    public void setPItemProperties(tagOPCITEMPROPERTY value) {
        if (null == value) {
            _pItemProperties.setNull(true);
            return;
        }
        _pItemProperties.setNull(false);
        _pItemProperties.setReferencedObject(value);
    }

    public long getDwReserved() {
        return _dwReserved.getValue();
    }

    public void setDwReserved(long value) {
        _dwReserved.setValue(value);
    }

    //
    // cloning
    //
    public Object clone() {
        // Copies values into a fresh instance whose pointer was set up by the no-arg constructor.
        tagOPCITEMPROPERTIES result = new tagOPCITEMPROPERTIES();
        result.initFrom(this);
        return result;
    }
}
