/*
 * Mirrors a native annotation record as a JNIWrapper Structure: two 32-bit integers followed by
 * four pointers, registered in that order with 8-byte alignment so that the Java layout matches
 * the native one. The timestamp and annotation-time pointers refer to a _FILETIME. The annotation
 * and user pointers each refer to a further pointer to a wide string, and their getters return
 * that inner Pointer. Each pointer setter takes null to mark its pointer null, and each pointer
 * getter returns null in that state.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;

public class tagOPCHDA_ANNOTATION extends Structure
{
    private UInt32 _hClient;
    private UInt32 _dwNumValues;
    private Pointer _ftTimeStamps;
    private Pointer _szAnnotation;
    private Pointer _ftAnnotationTime;
    private Pointer _szUser;

    /**
     * Builds every field before init(), because init() registers all six. The two string fields
     * are two levels deep: a pointer to a pointer to a WideString.
     */
    public tagOPCHDA_ANNOTATION()
    {
        super();

        _hClient = new UInt32();
        _dwNumValues = new UInt32();
        _ftTimeStamps = new Pointer(_FILETIME.class);
        _szAnnotation = new Pointer(new Pointer(new WideString()));
        _ftAnnotationTime = new Pointer(_FILETIME.class);
        _szUser = new Pointer(new Pointer(new WideString()));

        init();
    }

    /**
     * Clones each field of that and registers the clones with init(), so the new structure holds
     * its own parameter objects rather than the ones belonging to that.
     */
    public tagOPCHDA_ANNOTATION(tagOPCHDA_ANNOTATION that)
    {
        _hClient = (UInt32) that._hClient.clone();
        _dwNumValues = (UInt32) that._dwNumValues.clone();
        _ftTimeStamps = (Pointer) that._ftTimeStamps.clone();
        _szAnnotation = (Pointer) that._szAnnotation.clone();
        _ftAnnotationTime = (Pointer) that._ftAnnotationTime.clone();
        _szUser = (Pointer) that._szUser.clone();

        init();
    }

    /**
     * The array order is the native layout order. Reordering it or changing the alignment of 8
     * would shift the offset of every field after the change.
     */
    private void init()
    {
        this.init(new Parameter[] {
            _hClient, _dwNumValues, _ftTimeStamps, _szAnnotation, _ftAnnotationTime, _szUser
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

    public long getDwNumValues()
    {
        return _dwNumValues.getValue();
    }

    public void setDwNumValues(long value)
    {
        _dwNumValues.setValue(value);
    }

    public _FILETIME getFtTimeStamps()
    {
        if (_ftTimeStamps.isNull())
            return null;
        return (_FILETIME) _ftTimeStamps.getReferencedObject();
    }

    /**
     * A null value only flags the pointer as null and returns. A non-null value first clears that
     * flag and then becomes the referenced object.
     */
    public void setFtTimeStamps(_FILETIME value)
    {
        if (value == null) {
            _ftTimeStamps.setNull(true);
            return;
        }
        _ftTimeStamps.setNull(false);
        _ftTimeStamps.setReferencedObject(value);
    }

    /**
     * Returns the inner pointer, not the text; the WideString is read through that pointer.
     */
    public Pointer getSzAnnotation()
    {
        if (_szAnnotation.isNull())
            return null;
        return (Pointer) _szAnnotation.getReferencedObject();
    }

    public void setSzAnnotation(Pointer value)
    {
        if (value == null) {
            _szAnnotation.setNull(true);
            return;
        }
        _szAnnotation.setNull(false);
        _szAnnotation.setReferencedObject(value);
    }

    public _FILETIME getFtAnnotationTime()
    {
        if (_ftAnnotationTime.isNull())
            return null;
        return (_FILETIME) _ftAnnotationTime.getReferencedObject();
    }

    public void setFtAnnotationTime(_FILETIME value)
    {
        if (value == null) {
            _ftAnnotationTime.setNull(true);
            return;
        }
        _ftAnnotationTime.setNull(false);
        _ftAnnotationTime.setReferencedObject(value);
    }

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
     * Starts from a freshly built instance and copies this structure's contents into it with
     * initFrom. The copy constructor works differently, cloning field by field.
     */
    public Object clone()
    {
        tagOPCHDA_ANNOTATION copy = new tagOPCHDA_ANNOTATION();
        copy.initFrom(this);
        return copy;
    }
}
