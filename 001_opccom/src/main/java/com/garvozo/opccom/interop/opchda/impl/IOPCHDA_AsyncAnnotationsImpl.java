/*
 * Lets Java code call four methods of a COM interface through its virtual method table. Each
 * method packs its arguments into a Parameter array and hands it to invokeStandardVirtualMethod
 * with a fixed slot number. Slots start at 3 because slots 0 to 2 of any COM interface hold the
 * IUnknown methods. Arguments passed by reference become PTR_NULL when null; inputs go as
 * Pointer.Const and outputs as plain Pointer. read and insert receive a writable pdwCancelID,
 * while cancel takes a cancel ID by value.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_AsyncAnnotations;
import com.garvozo.opccom.interop.opchda._FILETIME;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATIONCAPABILITIES;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_TIME;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_AsyncAnnotationsImpl extends IUnknownImpl implements IOPCHDA_AsyncAnnotations
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B7-DEE0-11D2-A5E5-000086339399}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_AsyncAnnotationsImpl()
  {
  }

  protected IOPCHDA_AsyncAnnotationsImpl(IUnknownImpl that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncAnnotationsImpl(IUnknown that)
          throws ComException
  {
    super(that);
  }

  public IOPCHDA_AsyncAnnotationsImpl(CLSID clsid, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_AsyncAnnotationsImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  public void queryCapabilities(tagOPCHDA_ANNOTATIONCAPABILITIES pCapabilities)
          throws ComException
  {
    // Slot 3. The capabilities structure goes as a plain, writable Pointer so the callee can write
    // into it, or as PTR_NULL when null.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { pCapabilities == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pCapabilities) });
  }

  public void read(UInt32 dwTransactionID, tagOPCHDA_TIME htStartTime, tagOPCHDA_TIME htEndTime, UInt32 dwNumItems, UInt32 phServer, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 4. The transaction ID and item count go by value, and the two time structures and
    // pdwCancelID go as writable pointers. phServer goes as a const pointer. ppErrors is wrapped
    // in a second Pointer so the callee receives the address of that Pointer.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwTransactionID, htStartTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htStartTime), htEndTime == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(htEndTime), dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void insert(UInt32 dwTransactionID, UInt32 dwNumItems, UInt32 phServer, _FILETIME ftTimeStamps, tagOPCHDA_ANNOTATION pAnnotationValues, UInt32 pdwCancelID, Pointer ppErrors)
          throws ComException
  {
    // Slot 5. Unlike read, this passes the server handles, the timestamps and the annotation
    // values all through Pointer.Const, which marks them as inputs.
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { dwTransactionID, dwNumItems, phServer == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(phServer), ftTimeStamps == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(ftTimeStamps), pAnnotationValues == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer.Const(pAnnotationValues), pdwCancelID == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(pdwCancelID), ppErrors == null ? com.jniwrapper.win32.com.ComObjectBase.PTR_NULL : new Pointer(ppErrors) });
  }

  public void cancel(UInt32 dwCancelID)
          throws ComException
  {
    // Slot 6, the last in this interface. The ID goes by value, so a null argument is not swapped
    // for PTR_NULL here.
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { dwCancelID });
  }

  public IID getIID()
  {
    return _iid;
  }

  public Object clone()
  {
    return new IOPCHDA_AsyncAnnotationsImpl(this);
  }
}
