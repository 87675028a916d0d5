/*
 * Calls seven methods of a COM interface through the inherited invokeStandardVirtualMethod, one
 * vtable slot each from 3 to 9. queryCapabilities passes a writable pointer to a structure the
 * caller supplies. insert, replace and insertReplace share one argument layout and differ only in
 * slot. deleteRaw and deleteAtTime take a time range or a list of timestamps instead of values.
 * Arguments passed by reference become PTR_NULL when null, inputs go through Pointer.Const and
 * outputs through plain Pointer, and cancel takes a cancel ID by value.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_AsyncUpdate;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_UPDATECAPABILITIES;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_AsyncUpdateImpl extends IUnknownImpl implements IOPCHDA_AsyncUpdate
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B6-DEE0-11D2-A5E5-000086339399}";
  /**
   * Created once when the class loads from INTERFACE_IDENTIFIER, and shared by every instance
   * through getIID.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_AsyncUpdateImpl()
  {
  }

  /**
   * Protected and taking an IUnknownImpl, so it serves clone and subclasses. The public IUnknown
   * overload covers wrapping any other interface pointer.
   */
  protected IOPCHDA_AsyncUpdateImpl(IUnknownImpl that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncUpdateImpl(IUnknown that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncUpdateImpl(CLSID clsid, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_AsyncUpdateImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  public void queryCapabilities(tagOPCHDA_UPDATECAPABILITIES pCapabilities)
          throws ComException
  {
    // Slot 3. The structure goes as a plain, writable Pointer, or as PTR_NULL when null.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { pCapabilities == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pCapabilities) });
  }

  public void insert(UInt32 dwTransactionID, UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, Variant vDataValues, UInt32 pdwQualities, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 4. The transaction ID and count go by value. The server handles, timestamps, Variant
    // values and pdwQualities go as const pointers, marking them as inputs. pdwCancelID is
    // writable, and ppErrors is wrapped so the callee receives its address.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwTransactionID, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), vDataValues == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(vDataValues), pdwQualities == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(pdwQualities), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void replace(UInt32 dwTransactionID, UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, Variant vDataValues, UInt32 pdwQualities, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 5. The argument array is identical to insert's; only the slot number selects a
    // different native method.
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { dwTransactionID, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), vDataValues == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(vDataValues), pdwQualities == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(pdwQualities), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void insertReplace(UInt32 dwTransactionID, UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, Variant vDataValues, UInt32 pdwQualities, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 6, again with the insert layout. Changing any of these three slot numbers would
    // silently call a neighbouring method.
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { dwTransactionID, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), vDataValues == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(vDataValues), pdwQualities == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(pdwQualities), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void deleteRaw(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 7. This sends a start and end time as plain Pointers in place of timestamps and values,
    // with no Variant or quality arguments.
    invokeStandardVirtualMethod(7, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void deleteAtTime(UInt32 dwTransactionID, UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 8. This is like insert without values or qualities: the timestamp array goes as a const
    // pointer right after the server handles.
    invokeStandardVirtualMethod(8, (byte)2, new Parameter[] { dwTransactionID, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void cancel(UInt32 dwCancelID)
          throws ComException
  {
    // Slot 9, the last. The cancel ID is a plain value, so no null check is applied.
    invokeStandardVirtualMethod(9, (byte)2, new Parameter[] { dwCancelID });
  }

  public IID getIID()
  {
    return _iid;
  }

  public Object clone()
  {
    // Builds a second wrapper from this one through the protected IUnknownImpl constructor.
    return new IOPCHDA_AsyncUpdateImpl(this);
  }
}
