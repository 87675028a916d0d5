/*
 * Maps the native per-item result record: server handle, canonical type code, access rights, and a
 * blob given as a size plus a raw pointer. The no-argument constructor creates the six members and
 * registers them in order through init. The copy constructor runs that constructor and then copies
 * the source's contents with initFrom. The blob pointer has no accessor and is used only by
 * release, which frees it with CoTaskMemFree.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComFunctions;

public class tagOPCITEMRESULT extends Structure {
    private UInt32 _hServer;                    //OPCHANDLE
    private UInt16 _vtCanonicalDataType;        //VARTYPE
    private UInt16 _wReserved;
    private UInt32 _dwAccessRights;             //DWORD
    private UInt32 _dwBlobSize;
    private Pointer.Void _pBlob;                 //BYTE *

    public tagOPCITEMRESULT() {
        _hServer = new UInt32();
        _vtCanonicalDataType = new UInt16();
        _wReserved = new UInt16();
        _dwAccessRights = new UInt32();
        _dwBlobSize = new UInt32();
        _pBlob = new Pointer.Void();
        init();
    }

    public tagOPCITEMRESULT(tagOPCITEMRESULT that) {
        this();
        this.initFrom(that);
    }

    private void init() {
        // Registration order must match the native field order, since each member's offset follows
        // from the members before it.
        init(new Parameter[]{_hServer, _vtCanonicalDataType, _wReserved, _dwAccessRights, _dwBlobSize, _pBlob}, (short) 8);
    }

    public long getHServer() {
        return _hServer.getValue();
    }

    public void setHServer(long value) {
        _hServer.setValue(value);
    }

    public int getVtCanonicalDataType() {
        return (int) _vtCanonicalDataType.getValue();
    }

    public void setVtCanonicalDataType(int value) {
        _vtCanonicalDataType.setValue(value);
    }

    public int getWReserved() {
        return (int) _wReserved.getValue();
    }

    public void setWReserved(int value) {
        _wReserved.setValue(value);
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

    public Object clone() {
        tagOPCITEMRESULT result = new tagOPCITEMRESULT();
        result.initFrom(this);
        return result;
    }

    /**
     * Hands the blob pointer to CoTaskMemFree, so the blob must have come from the COM task
     * allocator; nothing else in this class frees it.
     */
    public void release() {
        if (_pBlob != null) {
            ComFunctions.coTaskMemFree(_pBlob);
        }
    }
}
