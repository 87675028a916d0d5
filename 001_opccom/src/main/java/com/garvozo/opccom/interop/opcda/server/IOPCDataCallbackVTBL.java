/*
 * Describes, for a COM object implemented in Java, the native call table of a callback interface
 * with four methods: a data-change notice, read and write completions, and a cancel completion.
 * The constructor first lets the base class set up the inherited slots. It then appends the four
 * entries, each pairing a method name with an HResult return type and a list of fresh parameter
 * templates that fix the native argument layout. Callers reach each method by its position in that
 * table.
 */
package com.garvozo.opccom.interop.opcda.server;

import com.garvozo.opccom.interop.opcda._FILETIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

/**
 * Holds no state of its own; everything it defines is registered in the constructor, so an
 * instance is complete as soon as it is built.
 */
public class IOPCDataCallbackVTBL extends IUnknownVTBL
{

    /**
     * The meta info is only handed up to the base class; nothing here reads it.
     */
    public IOPCDataCallbackVTBL(CoClassMetaInfo rootClassMetaInfo)
    {
        super(rootClassMetaInfo);
        // Array order sets slot order after the inherited slots, and COM callers reach a method by
        // slot position, so moving, inserting or removing an entry shifts every later method.
        // onDataChange and onReadComplete share one ten-argument shape: two UInt32 values, two
        // HResults, a UInt32, then five Pointer.Const arguments. onWriteComplete drops one HResult
        // and the Variant, UInt16 and FILETIME pointers. onCancelComplete takes just two UInt32
        // values. Every pointer in this interface is Pointer.Const, so the implementation only
        // reads through them.
        addMembers(new VirtualMethodCallback[]{
                new VirtualMethodCallback(this, "onDataChange",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new UInt32(),
                                                  new HResult(),
                                                  new HResult(),
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new Variant()),
                                                  new Pointer.Const(new UInt16()),
                                                  new Pointer.Const(_FILETIME.class),
                                                  new Pointer.Const(new HResult())
                                          }),
                new VirtualMethodCallback(this, "onReadComplete",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new UInt32(),
                                                  new HResult(),
                                                  new HResult(),
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new Variant()),
                                                  new Pointer.Const(new UInt16()),
                                                  new Pointer.Const(_FILETIME.class),
                                                  new Pointer.Const(new HResult())
                                          }),
                new VirtualMethodCallback(this, "onWriteComplete",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new UInt32(),
                                                  new HResult(),
                                                  new UInt32(),
                                                  new Pointer.Const(new UInt32()),
                                                  new Pointer.Const(new HResult())
                                          }),
                new VirtualMethodCallback(this, "onCancelComplete",
                                          new HResult(),
                                          new Parameter[]{
                                                  new UInt32(),
                                                  new UInt32()
                                          })
        });
    }
}
