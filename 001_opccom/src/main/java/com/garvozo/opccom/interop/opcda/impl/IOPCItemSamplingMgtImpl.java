/*
 * Wraps a COM interface for per-item sampling-rate and buffer settings, with five calls at vtable
 * slots 3 to 7. Every call starts with dwCount by value and the handle list phServer as a
 * read-only pointer, so the callee reads dwCount handles from that address. The two set calls add
 * a read-only input list, the two get calls add a wrapped out pointer, and every call ends with
 * ppErrors. Nulls become PTR_NULL, and every call is declared to throw ComException.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCItemSamplingMgt;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCItemSamplingMgtImpl extends IUnknownImpl
  implements IOPCItemSamplingMgt
{
  public static final String INTERFACE_IDENTIFIER = "{3E22D313-F08B-41A5-86C8-95E95CB49FFC}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCItemSamplingMgtImpl()
  {
  }

  protected IOPCItemSamplingMgtImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemSamplingMgtImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemSamplingMgtImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCItemSamplingMgtImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  @Override
  public void setItemSamplingRate(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.UInt32 pdwRequestedSamplingRate, com.jniwrapper.Pointer ppdwRevisedSamplingRate, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // The requested rates go in by read-only address after the handles. ppdwRevisedSamplingRate is
    // wrapped as an out argument alongside ppErrors.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), pdwRequestedSamplingRate == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pdwRequestedSamplingRate), ppdwRevisedSamplingRate == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppdwRevisedSamplingRate), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void getItemSamplingRate(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.Pointer ppdwSamplingRate, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // This is the get counterpart of slot 3. It takes the same handle inputs, with one wrapped out
    // pointer in place of the requested and revised rate lists.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), ppdwSamplingRate == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppdwSamplingRate), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void clearItemSamplingRate(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // Takes only the handles and ppErrors, the shortest argument list of the five calls.
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void setItemBufferEnable(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.Int32 pbEnable, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // pbEnable is an Int32 sent by read-only address rather than by value, which puts it in the
    // same position the requested-rate list holds at slot 3.
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), pbEnable == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pbEnable), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void getItemBufferEnable(com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 phServer, com.jniwrapper.Pointer ppbEnable, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // Mirrors slot 6 the way slot 4 mirrors slot 3, and the flags come back through the wrapped
    // ppbEnable.
    invokeStandardVirtualMethod(7, (byte)2, new Parameter[] { dwCount, phServer == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(phServer), ppbEnable == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppbEnable), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    return new IOPCItemSamplingMgtImpl(this);
  }
}
