/*
 * Mirrors a native item-values record: client handle, aggregate and count as 32-bit integers, then
 * untyped pointers to three parallel arrays of timestamps, 32-bit qualities and VARIANT values,
 * all sized by the count. The array getters copy count entries out of native memory into new Java
 * arrays. release() hands the three buffers to CoTaskMemFree, so the arrays must be read before
 * release(), because the getters dereference those same pointers.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComFunctions;

public class tagOPCHDA_ITEM extends Structure
{
    private UInt32 _hClient;
    private UInt32 _haAggregate;
    private UInt32 _dwCount;
    private Pointer.Void _pftTimeStamps;
    private Pointer.Void _pdwQualities;
    private Pointer.Void _pvDataValues;

    public tagOPCHDA_ITEM()
    {
        super();

        _hClient = new UInt32();
        _haAggregate = new UInt32();
        _dwCount = new UInt32();
        _pftTimeStamps = new Pointer.Void();
        _pdwQualities = new Pointer.Void();
        _pvDataValues = new Pointer.Void();

        init();
    }

    public tagOPCHDA_ITEM(tagOPCHDA_ITEM that)
    {
        this();
        initFrom(that);
    }

    private void init()
    {
        this.init(new Parameter[] {
            _hClient, _haAggregate, _dwCount, _pftTimeStamps, _pdwQualities, _pvDataValues
        },  (short)8);
    }

    /**
     * Narrows the unsigned handle to int, so handles above 2147483647 come back negative.
     */
    public int getClientHandle()
    {
        return (int)_hClient.getValue();
    }

    public void setHClient(long value)
    {
        _hClient.setValue(value);
    }

    public long getHaAggregate()
    {
        return _haAggregate.getValue();
    }

    public void setHaAggregate(long value)
    {
        _haAggregate.setValue(value);
    }

    /**
     * The count is shared by all three arrays. A value above the int range comes back negative,
     * and every array getter then returns null.
     */
    public int getCount()
    {
        return (int)_dwCount.getValue();
    }

    public void setDwCount(long value)
    {
        _dwCount.setValue(value);
    }

    /**
     * Reads count _FILETIME entries from the address in _pftTimeStamps. A count of 2 returns two
     * elements, and a count of 0 returns null rather than an empty array.
     */
    public _FILETIME[] getTimeStamps()
    {
        _FILETIME[] ret = null;
        int cnt = getCount();
        if (cnt > 0) {
            PrimitiveArray array = new PrimitiveArray(_FILETIME.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(array);
            _pftTimeStamps.castTo(eap);
            eap.readArray(cnt);
            ret = new _FILETIME[cnt];
            for (int i = 0; i < cnt; i++) {
                ret[i] = (_FILETIME) array.getElement(i);
            }
        }
        return ret;
    }

    /**
     * Quality entry i belongs with timestamp i and value i, since all three arrays are read with
     * the same count.
     */
    public UInt32[] getQualities()
    {
        UInt32[] ret = null;
        int cnt = getCount();
        if (cnt > 0) {
            PrimitiveArray array = new PrimitiveArray(UInt32.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(array);
            _pdwQualities.castTo(eap);
            eap.readArray(cnt);
            ret = new UInt32[cnt];
            for (int i = 0; i < cnt; i++) {
                ret[i] = (UInt32) array.getElement(i);
            }
        }
        return ret;
    }

    /**
     * Reads count VARIANT entries through _pvDataValues, by the same path as getTimeStamps.
     */
    public Variant[] getValues()
    {
        Variant[] ret = null;
        int cnt = getCount();
        if (cnt > 0) {
            PrimitiveArray array = new PrimitiveArray(Variant.class, 0);
            ExternalArrayPointer eap = new ExternalArrayPointer(array);
            _pvDataValues.castTo(eap);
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
        tagOPCHDA_ITEM copy = new tagOPCHDA_ITEM();
        copy.initFrom(this);
        return copy;
    }


    /**
     * Frees the timestamp, quality and value buffers with CoTaskMemFree, in that order. The client
     * handle, aggregate and count are plain fields and can still be read afterwards.
     */
    public void release()
    {
        if (_pftTimeStamps != null)
            ComFunctions.coTaskMemFree(_pftTimeStamps);
        if (_pdwQualities != null)
            ComFunctions.coTaskMemFree(_pdwQualities);
        if (_pvDataValues != null)
            ComFunctions.coTaskMemFree(_pvDataValues);
    }
}
