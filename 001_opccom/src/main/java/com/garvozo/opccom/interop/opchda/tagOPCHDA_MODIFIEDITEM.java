/*
 * Mirrors a native modified-item record: client handle and count as 32-bit integers, followed by
 * six typed pointers to timestamps, qualities, values, modification time, edit type and user name.
 * Each getter and setter reaches only the single object its pointer refers to, not an array of
 * count entries. Each pointer setter marks its pointer null on a null argument, and each getter
 * returns null in that state. The fields are registered in layout order with 8-byte alignment.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCHDA_MODIFIEDITEM extends Structure
{
    private UInt32 _hClient;
    private UInt32 _dwCount;
    private Pointer _pftTimeStamps;
    private Pointer _pdwQualities;
    private Pointer _pvDataValues;
    private Pointer _pftModificationTime;
    private Pointer _pEditType;
    private Pointer _szUser;

    /**
     * Gives each pointer a typed target so that getReferencedObject returns that type. Both time
     * pointers target a _FILETIME, the others target UInt32, Variant and the edit-type
     * enumeration, and the user pointer targets a pointer to a WideString.
     */
    public tagOPCHDA_MODIFIEDITEM()
    {
        super();

        _hClient = new UInt32();
        _dwCount = new UInt32();
        _pftTimeStamps = new Pointer(_FILETIME.class);
        _pdwQualities = new Pointer(new UInt32());
        _pvDataValues = new Pointer(new Variant());
        _pftModificationTime = new Pointer(_FILETIME.class);
        _pEditType = new Pointer(new tagOPCHDA_EDITTYPE());
        _szUser = new Pointer(new Pointer(new WideString()));

        init();
    }

    /**
     * Clones all eight fields of that and registers the clones with init(). clone() works
     * differently, copying native contents.
     */
    public tagOPCHDA_MODIFIEDITEM(tagOPCHDA_MODIFIEDITEM that)
    {
        _hClient = (UInt32) that._hClient.clone();
        _dwCount = (UInt32) that._dwCount.clone();
        _pftTimeStamps = (Pointer) that._pftTimeStamps.clone();
        _pdwQualities = (Pointer) that._pdwQualities.clone();
        _pvDataValues = (Pointer) that._pvDataValues.clone();
        _pftModificationTime = (Pointer) that._pftModificationTime.clone();
        _pEditType = (Pointer) that._pEditType.clone();
        _szUser = (Pointer) that._szUser.clone();

        init();
    }

    /**
     * Lists the eight fields in native order. Offsets come from this sequence and the 8-byte
     * alignment, so the array must match the native layout exactly.
     */
    private void init()
    {
        this.init(new Parameter[] {
            _hClient, _dwCount, _pftTimeStamps, _pdwQualities, _pvDataValues, _pftModificationTime, _pEditType, _szUser
        },  (short)8);
    }

    public long getHClient()
    {
        return _hClient.getValue();
    }

    public void setHClient(long value)
    {
        _hClient.setValue(value);
    }

    /**
     * Returns the raw unsigned value as a long, so unlike the int getters of the item record,
     * large counts do not change sign.
     */
    public long getDwCount()
    {
        return _dwCount.getValue();
    }

    public void setDwCount(long value)
    {
        _dwCount.setValue(value);
    }

    public _FILETIME getPftTimeStamps()
    {
        if (_pftTimeStamps.isNull())
            return null;
        return (_FILETIME) _pftTimeStamps.getReferencedObject();
    }

    /**
     * A null value only flags the pointer as null and returns. A non-null value clears that flag
     * and then becomes the target.
     */
    public void setPftTimeStamps(_FILETIME value)
    {
        if (value == null) {
            _pftTimeStamps.setNull(true);
            return;
        }
        _pftTimeStamps.setNull(false);
        _pftTimeStamps.setReferencedObject(value);
    }

    public UInt32 getPdwQualities()
    {
        if (_pdwQualities.isNull())
            return null;
        return (UInt32) _pdwQualities.getReferencedObject();
    }

    public void setPdwQualities(UInt32 value)
    {
        if (value == null) {
            _pdwQualities.setNull(true);
            return;
        }
        _pdwQualities.setNull(false);
        _pdwQualities.setReferencedObject(value);
    }

    public Variant getPvDataValues()
    {
        if (_pvDataValues.isNull())
            return null;
        return (Variant) _pvDataValues.getReferencedObject();
    }

    public void setPvDataValues(Variant value)
    {
        if (value == null) {
            _pvDataValues.setNull(true);
            return;
        }
        _pvDataValues.setNull(false);
        _pvDataValues.setReferencedObject(value);
    }

    public _FILETIME getPftModificationTime()
    {
        if (_pftModificationTime.isNull())
            return null;
        return (_FILETIME) _pftModificationTime.getReferencedObject();
    }

    public void setPftModificationTime(_FILETIME value)
    {
        if (value == null) {
            _pftModificationTime.setNull(true);
            return;
        }
        _pftModificationTime.setNull(false);
        _pftModificationTime.setReferencedObject(value);
    }

    /**
     * Returns the enumeration object the pointer refers to. Its value is compared against the
     * constants of tagOPCHDA_EDITTYPE.
     */
    public tagOPCHDA_EDITTYPE getPEditType()
    {
        if (_pEditType.isNull())
            return null;
        return (tagOPCHDA_EDITTYPE) _pEditType.getReferencedObject();
    }

    public void setPEditType(tagOPCHDA_EDITTYPE value)
    {
        if (value == null) {
            _pEditType.setNull(true);
            return;
        }
        _pEditType.setNull(false);
        _pEditType.setReferencedObject(value);
    }

    /**
     * Returns the inner pointer of the two-level string pointer, not a Java string.
     */
    public Pointer getSzUser()
    {
        if (_szUser.isNull())
            return null;
        return (Pointer) _szUser.getReferencedObject();
    }

    public void setSzUser(Pointer value)
    {
        if (value == null) {
            _szUser.setNull(true);
            return;
        }
        _szUser.setNull(false);
        _szUser.setReferencedObject(value);
    }

    /**
     * Copies native contents into a freshly built instance with initFrom.
     */
    public Object clone()
    {
        tagOPCHDA_MODIFIEDITEM copy = new tagOPCHDA_MODIFIEDITEM();
        copy.initFrom(this);
        return copy;
    }
}
