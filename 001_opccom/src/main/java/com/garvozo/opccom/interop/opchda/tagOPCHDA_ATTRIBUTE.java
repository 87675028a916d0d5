/*
 * Mirrors a native attribute record: client handle, value count and attribute ID as 32-bit
 * integers, then two untyped pointers to arrays of timestamps and VARIANT values, both sized by
 * the count. getTimeStamps and getValues read those arrays out of native memory on each call and
 * build new Java arrays of length count. The fields are registered with init() in layout order
 * with 8-byte alignment.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;

public class tagOPCHDA_ATTRIBUTE extends Structure
{
    private UInt32 _hClient;
    private UInt32 _dwNumValues;
    private UInt32 _dwAttributeID;
    private Pointer.Void _ftTimeStamps;
    private Pointer.Void _vAttributeValues;

    public tagOPCHDA_ATTRIBUTE()
    {
        super();

        _hClient = new UInt32();
        _dwNumValues = new UInt32();
        _dwAttributeID = new UInt32();
        _ftTimeStamps = new Pointer.Void();
        _vAttributeValues = new Pointer.Void();

        init();
    }

    /**
     * Builds empty fields through this(), then copies the native contents of that with initFrom.
     */
    public tagOPCHDA_ATTRIBUTE(tagOPCHDA_ATTRIBUTE that)
    {
        this();
        initFrom(that);
    }

    private void init()
    {
        this.init(new Parameter[] {
            _hClient, _dwNumValues, _dwAttributeID, _ftTimeStamps, _vAttributeValues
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
     * Casts the unsigned 32-bit count to int. A count above 2147483647 becomes negative, and both
     * array readers then return null.
     */
    public int getCount()
    {
        return (int) _dwNumValues.getValue();
    }

    public void setDwNumValues(long value)
    {
        _dwNumValues.setValue(value);
    }

    public long getDwAttributeID()
    {
        return _dwAttributeID.getValue();
    }

    public void setDwAttributeID(long value)
    {
        _dwAttributeID.setValue(value);
    }

    /**
     * Returns null when the count is zero or negative. Otherwise it points an ExternalArrayPointer
     * at the address held in _ftTimeStamps and reads count elements. With a count of 3 it reads
     * three consecutive _FILETIME structures and returns them in order. The pointer must hold an
     * address with at least that many entries.
     */
    public _FILETIME[] getTimeStamps()
    {
        _FILETIME[] ret = null;
        int cnt = getCount();
        if (cnt > 0) {
            PrimitiveArray array = new PrimitiveArray(_FILETIME.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(array);
            _ftTimeStamps.castTo(eap);
            eap.readArray(cnt);
            ret = new _FILETIME[cnt];
            for (int i = 0; i < cnt; i++) {
                ret[i] = (_FILETIME) array.getElement(i);
            }
        }
        return ret;
    }

    /**
     * Follows the same path as getTimeStamps, applied to the VARIANT array at _vAttributeValues
     * and sized by the same count.
     */
    public Variant[] getValues()
    {
        Variant[] ret = null;
        int cnt = getCount();
        if (cnt > 0) {
            PrimitiveArray array = new PrimitiveArray(Variant.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(array);
            _vAttributeValues.castTo(eap);
            eap.readArray(cnt);
            ret = new Variant[cnt];
            for (int i = 0; i < cnt; i++) {
                ret[i] = (Variant) array.getElement(i);
            }
        }
        return ret;
    }

    public Object clone()
    {
        tagOPCHDA_ATTRIBUTE copy = new tagOPCHDA_ATTRIBUTE();
        copy.initFrom(this);
        return copy;
    }
}
