/*
 * Maps one browse result element. It holds name and item ID strings, a flag word, a reserved word
 * and a nested item-properties structure, registered in that order to form the native layout. The
 * two strings are read through ComUtil.fromWideStringPointer and have no setters, so they are
 * filled only from native data or by copying.
 */
package com.garvozo.opccom.interop.opcda;

import com.garvozo.opccom.wrapper.ComUtil;
import com.jniwrapper.ExternalStringPointer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

public class tagOPCBROWSEELEMENT extends Structure {
    //
    // structure elements
    //
    private Parameter _szName;  // LPWSTR
    private Parameter _szItemID;  // LPWSTR
    private UInt32 _dwFlagValue = new UInt32();  // DWORD
    private UInt32 _dwReserved = new UInt32();  // DWORD
    /**
     * Embedded by value as a nested member, not held by pointer.
     */
    private tagOPCITEMPROPERTIES _itemProperties = new tagOPCITEMPROPERTIES();

    //
    // constructors
    //
    public tagOPCBROWSEELEMENT() {
        super();
        // Both string fields are external string pointers, created before init so they can be
        // registered.
        _szName = new ExternalStringPointer(true);
        _szItemID = new ExternalStringPointer(true);
        init();
    }

    public tagOPCBROWSEELEMENT(tagOPCBROWSEELEMENT that) {
        // Repeats the no-arg setup instead of calling this(). init must precede initFrom so the
        // fields exist to receive the values of that.
        super();
        _szName = new ExternalStringPointer(true);
        _szItemID = new ExternalStringPointer(true);
        init();
        initFrom(that);
    }

    //
    // initialization
    //
    private void init() {
        // The array order fixes the native layout; moving an entry changes every later field's
        // offset.
        init(new Parameter[] {_szName, _szItemID, _dwFlagValue, _dwReserved, _itemProperties}, (short) 8);
    }

    //
    // accessors
    //
    public String getSzName() {
        return ComUtil.fromWideStringPointer(_szName);
    }

    public String getSzItemID() {
        return ComUtil.fromWideStringPointer(_szItemID);
    }

    public long getDwFlagValue() {
        return _dwFlagValue.getValue();
    }

    public void setDwFlagValue(long value) {
        _dwFlagValue.setValue(value);
    }

    public long getDwReserved() {
        return _dwReserved.getValue();
    }

    public void setDwReserved(long value) {
        _dwReserved.setValue(value);
    }

    /**
     * Returns the live nested structure, so changes made through it alter this element.
     */
    public tagOPCITEMPROPERTIES getItemProperties() {
        return _itemProperties;
    }

    //
    // cloning
    //
    public Object clone() {
        // Built through the no-arg constructor, so the copy gets its own string pointers and
        // nested structure.
        tagOPCBROWSEELEMENT result = new tagOPCBROWSEELEMENT();
        result.initFrom(this);
        return result;
    }
}
