/*
 * Wraps a COM interface for adding, checking, removing and configuring items, with seven calls at
 * vtable slots 3 to 9 in declaration order. Slots 0 to 2 of every COM vtable hold the IUnknown
 * methods, which is why numbering starts at 3. Each call builds a Parameter array in the native
 * argument order, puts PTR_NULL in place of null arguments, and passes the array to
 * invokeStandardVirtualMethod. Array or structure inputs travel as Pointer.Const, out arguments as
 * a new Pointer around the caller's object, and counts and flags by value.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCItemMgt;
import com.garvozo.opccom.interop.opcda.tagOPCITEMDEF;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCItemMgtImpl extends IUnknownImpl
  implements IOPCItemMgt
{
  public static final String INTERFACE_IDENTIFIER = "{39C13A54-011E-11D0-9675-0020AFD8ADB3}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCItemMgtImpl()
  {
  }

  protected IOPCItemMgtImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemMgtImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  /**
   * Both CLSID constructors leave creation of the object to the base class. The second one also
   * passes an outer IUnknown, as COM aggregation uses.
   */
  public IOPCItemMgtImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCItemMgtImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  @Override
  public void addItems(com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer pItemArray, com.jniwrapper.Pointer ppAddResults, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // pItemArray is passed unwrapped, so its own address is the argument. The two result pointers
    // are wrapped so the callee can write through them.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { dwCount, pItemArray == null ? Parameter.PTR_NULL : pItemArray, ppAddResults == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppAddResults), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void validateItems(com.jniwrapper.UInt32 dwCount, tagOPCITEMDEF pItemArray, com.jniwrapper.Int32 bBlobUpdate, com.jniwrapper.Pointer ppValidationResults, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // Unlike addItems, this call takes the item definitions as a tagOPCITEMDEF and sends a
    // read-only pointer to it. bBlobUpdate is an Int32 flag passed by value.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwCount, pItemArray == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pItemArray), bBlobUpdate, ppValidationResults == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppValidationResults), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void removeItems(com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer phServer, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : phServer, ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void setActiveState(com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer phServer, com.jniwrapper.Int32 bActive, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : phServer, bActive, ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void setClientHandles(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.UInt32 phClient, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // phServer and phClient are UInt32 values sent by read-only address. dwCount, passed by value,
    // tells the callee how many entries to read from each.
    invokeStandardVirtualMethod(7, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), phClient == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phClient), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void setDatatypes(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.UInt16 pRequestedDatatypes, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    invokeStandardVirtualMethod(8, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), pRequestedDatatypes == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pRequestedDatatypes), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void createEnumerator(GUID riid, IUnknown ppUnk)
    throws ComException
  {
    // riid goes by read-only address. ppUnk is cast to Parameter and wrapped so the callee can
    // write an interface pointer into it; the cast throws ClassCastException if the given IUnknown
    // is not also a Parameter.
    invokeStandardVirtualMethod(9, (byte)2, new Parameter[] { riid == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(riid), ppUnk == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer((Parameter) ppUnk) });
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    return new IOPCItemMgtImpl(this);
  }
}
