/*
 * Drives a native playback interface: two read calls start updates over a time range and a third
 * call stops them, forwarded to virtual-table slots 3, 4 and 5 after IUnknown's three slots. Start
 * and end times are passed by reference through Pointer, while the FILETIME durations and
 * intervals go by value. Server handles and aggregate ids go as const pointers. The cancel id and
 * error list are wrapped in writable Pointers for the native side to fill. cancel takes a UInt32
 * id of the same kind the read methods receive through pdwCancelID.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_Playback;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_PlaybackImpl extends IUnknownImpl implements IOPCHDA_Playback
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B8-DEE0-11D2-A5E5-000086339399}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_PlaybackImpl() {
  }

  protected IOPCHDA_PlaybackImpl(IUnknownImpl that) throws ComException {
    super(that);
  }

  public IOPCHDA_PlaybackImpl(IUnknown that) throws ComException {
    super(that);
  }

  public IOPCHDA_PlaybackImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_PlaybackImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
    super(clsid, pUnkOuter, dwClsContext);
  }

  /**
   * The argument order fixes the native layout: ten parameters, with dwNumValues and the two
   * _FILETIME values placed between the end time and the item count.
   */
  public void readRawWithUpdate(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumValues, _FILETIME ftUpdateDuration, _FILETIME ftUpdateInterval,
                                UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, com.jniwrapper.Pointer ppErrors) throws ComException {
    invokeStandardVirtualMethod(3, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            htStartTime == null ? PTR_NULL : new com.jniwrapper.Pointer(htStartTime),
            htEndTime == null ? PTR_NULL : new com.jniwrapper.Pointer(htEndTime),
            dwNumValues,
            ftUpdateDuration,
            ftUpdateInterval,
            dwNumItems,
            phServer == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phServer),
            pdwCancelID == null ? PTR_NULL : new com.jniwrapper.Pointer(pdwCancelID),
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  /**
   * Follows the same pattern as readRawWithUpdate, with a resample interval and an interval count
   * in place of the value limit. haAggregate is added as a const pointer after the server handles.
   */
  public void readProcessedWithUpdate(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, _FILETIME ftResampleInterval, UInt32 dwNumIntervals,
                                      _FILETIME ftUpdateInterval, UInt32 dwNumItems, UInt32 phServer, UInt32 haAggregate, UInt32 pdwCancelID, com.jniwrapper.Pointer ppErrors)
          throws ComException {
    invokeStandardVirtualMethod(4, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            htStartTime == null ? PTR_NULL : new com.jniwrapper.Pointer(htStartTime),
            htEndTime == null ? PTR_NULL : new com.jniwrapper.Pointer(htEndTime),
            ftResampleInterval,
            dwNumIntervals,
            ftUpdateInterval,
            dwNumItems,
            phServer == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phServer),
            haAggregate == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(haAggregate),
            pdwCancelID == null ? PTR_NULL : new com.jniwrapper.Pointer(pdwCancelID),
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  /**
   * Uses slot 5 and takes only the id.
   */
  public void cancel(UInt32 dwCancelID) throws ComException {
    invokeStandardVirtualMethod(5, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCancelID
    });
  }

  public IID getIID() {
    return _iid;
  }

  public Object clone() {
    return new IOPCHDA_PlaybackImpl(this);
  }
}
