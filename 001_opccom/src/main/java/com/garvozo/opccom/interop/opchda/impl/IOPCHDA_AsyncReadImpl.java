/*
 * Calls the eight methods of a COM interface by vtable slot, numbered 3 through 10 after the three
 * IUnknown slots. Each method builds a Parameter array in native argument order and passes it to
 * the inherited invokeStandardVirtualMethod. Arguments passed by reference become PTR_NULL when
 * null. The read and advise methods hand the callee a writable pdwCancelID and the address of
 * ppErrors, and cancel takes a cancel ID by value. Nothing here checks the order of parameters or
 * the slot numbers against the interface, so reordering either would misalign the native call.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_AsyncRead;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_AsyncReadImpl extends IUnknownImpl implements IOPCHDA_AsyncRead
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B5-DEE0-11D2-A5E5-000086339399}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_AsyncReadImpl()
  {
  }

  /**
   * Protected, so only code in this package and subclasses can use it. clone relies on it to wrap
   * this object again.
   */
  protected IOPCHDA_AsyncReadImpl(IUnknownImpl that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncReadImpl(IUnknown that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncReadImpl(CLSID clsid, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, dwClsContext);
  }

  /**
   * pUnkOuter is forwarded as the controlling outer object for COM aggregation; the two-argument
   * constructor leaves it out.
   */
  public IOPCHDA_AsyncReadImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  public void readRaw(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, Int32 bBounds, UInt32 dwNumItems, Pointer phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 3. phServer is already a Pointer, so it passes through unchanged instead of being
    // wrapped in Pointer.Const as in the other methods. bBounds is a signed Int32 passed by value,
    // as are the counts dwNumValues and dwNumItems.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), dwNumValues, bBounds, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : phServer, pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void adviseRaw(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, _FILETIME ftUpdateInterval, UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 4. ftUpdateInterval goes into the array as the structure itself, not wrapped in a
    // Pointer, so it is passed by value. A null here is not replaced with PTR_NULL.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), ftUpdateInterval, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void readProcessed(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, _FILETIME ftResampleInterval, UInt32 dwNumItems, UInt32 phServer, UInt32 haAggregate, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 5. haAggregate, like phServer, goes as a const pointer to an input. htStartTime and
    // htEndTime use plain Pointer, and ftResampleInterval goes by value.
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), ftResampleInterval, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), haAggregate == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(haAggregate), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void adviseProcessed(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, _FILETIME ftResampleInterval, UInt32 dwNumItems, UInt32 phServer, UInt32 haAggregate, UInt32 dwNumIntervals, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 6. This has the same layout as readProcessed without the end time, with dwNumIntervals
    // inserted by value after haAggregate. The order must match the native signature exactly.
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), ftResampleInterval, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), haAggregate == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(haAggregate), dwNumIntervals, pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void readAtTime(UInt32 dwTransactionID, UInt32 dwNumTimeStamps, _FILETIME ftTimeStamps, UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 7. dwNumTimeStamps goes by value ahead of ftTimeStamps, which is passed as a const
    // pointer. No start or end time is sent.
    invokeStandardVirtualMethod(7, (byte)2, new Parameter[] { dwTransactionID, dwNumTimeStamps, ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void readModified(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 8. The arguments take the same shape as readRaw without bBounds, but phServer here is a
    // UInt32 wrapped in Pointer.Const.
    invokeStandardVirtualMethod(8, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), dwNumValues, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void readAttribute(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 hServer, UInt32 dwNumAttributes, UInt32 dwAttributeIDs, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 9. This takes a single hServer by value instead of a handle array. dwAttributeIDs goes
    // as a const pointer and dwNumAttributes by value.
    invokeStandardVirtualMethod(9, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), hServer, dwNumAttributes, dwAttributeIDs == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(dwAttributeIDs), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void cancel(UInt32 dwCancelID)
          throws ComException
  {
    // Slot 10, the last. The cancel ID goes by value with no null substitution.
    invokeStandardVirtualMethod(10, (byte)2, new Parameter[] { dwCancelID });
  }

  public IID getIID()
  {
    return _iid;
  }

  /**
   * Builds a second wrapper from this one through the protected constructor.
   */
  public Object clone()
  {
    return new IOPCHDA_AsyncReadImpl(this);
  }
}
