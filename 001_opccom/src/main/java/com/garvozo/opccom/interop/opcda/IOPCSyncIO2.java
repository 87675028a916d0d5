/*
 * Extends the synchronous read/write binding with readMaxAge, which is bounded by a maximum value
 * age and returns values, qualities and timestamps in separate out-pointers. It also adds
 * writeVQT, which passes its data in one tagOPCITEMVQT structure.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;

/** 
 * "{730F5F0F-55B1-4C81-9E18-FF8A0904E1FA}"
 */
public interface IOPCSyncIO2 extends IOPCSyncIO {
	//
    // interface declaration
    //
    String INTERFACE_IDENTIFIER = "{730F5F0F-55B1-4C81-9E18-FF8A0904E1FA}";

    //
    // method declaration
    //
    void readMaxAge(
        UInt32 dwCount, 
        UInt32 phServer, 
        UInt32 pdwMaxAge, 
        Pointer ppvValues, 
        Pointer ppwQualities, 
        Pointer ppftTimeStamps, 
        Pointer ppErrors) throws ComException;

    /**
     * Per-item outcomes of the write come back through ppErrors.
     */
    void writeVQT(
        UInt32 dwCount, 
        UInt32 phServer, 
        tagOPCITEMVQT pItemVQT, 
        Pointer ppErrors) throws ComException;
}
