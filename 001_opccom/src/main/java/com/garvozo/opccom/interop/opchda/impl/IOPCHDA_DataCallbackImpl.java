/*
 * Lets Java invoke the methods of a native data-callback object, forwarding each call's arguments
 * in unchanged order to virtual-table slots 3 through 11, after the three IUnknown slots. Scalar
 * values such as the transaction id, status and counts go by value. Every array-like argument is
 * wrapped in a Pointer.Const, so it is passed to the native side as a const pointer, that is, as
 * input. A null argument becomes PTR_NULL. The count passed with each pair of arrays describes how
 * many entries they hold, so it should match the arrays the caller supplies.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_DataCallback;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ANNOTATION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ATTRIBUTE;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_ITEM;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_MODIFIEDITEM;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_DataCallbackImpl extends IUnknownImpl implements IOPCHDA_DataCallback
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B9-DEE0-11D2-A5E5-000086339399}";
  /**
   * Built once from INTERFACE_IDENTIFIER and returned by getIID.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  /**
   * Creates a wrapper that is bound to no native object. The other constructors either wrap an
   * existing interface or hand a class id and context to the base class to obtain one.
   */
  public IOPCHDA_DataCallbackImpl() {
  }

  protected IOPCHDA_DataCallbackImpl(IUnknownImpl that) throws ComException {
    super(that);
  }

  public IOPCHDA_DataCallbackImpl(IUnknown that) throws ComException {
    super(that);
  }

  public IOPCHDA_DataCallbackImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_DataCallbackImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
    super(clsid, pUnkOuter, dwClsContext);
  }

  /**
   * Uses slot 3. pItemValues and phrErrors go as const pointers to the given item structure and
   * error value.
   */
  public void onDataChange(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwNumItems, tagOPCHDA_ITEM pItemValues, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(3, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwNumItems,
            pItemValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pItemValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  public void onReadComplete(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwNumItems, tagOPCHDA_ITEM pItemValues, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(4, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwNumItems,
            pItemValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pItemValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  /**
   * Has the same layout as onReadComplete, but uses slot 5 and carries modified-item structures.
   */
  public void onReadModifiedComplete(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwNumItems, tagOPCHDA_MODIFIEDITEM pItemValues, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(5, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwNumItems,
            pItemValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pItemValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  /**
   * Slot 6 differs from the other completion calls: hClient sits between hrStatus and dwNumItems,
   * and it must stay there for the native signature to line up.
   */
  public void onReadAttributeComplete(UInt32 dwTransactionID, HResult hrStatus, UInt32 hClient, UInt32 dwNumItems, tagOPCHDA_ATTRIBUTE pAttributeValues, HResult phrErrors)
          throws ComException {
    invokeStandardVirtualMethod(6, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            hClient,
            dwNumItems,
            pAttributeValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pAttributeValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  public void onReadAnnotations(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwNumItems, tagOPCHDA_ANNOTATION pAnnotationValues, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(7, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwNumItems,
            pAnnotationValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pAnnotationValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  /**
   * Slots 8 and 10 share one shape: a count, then client handles and per-handle errors, both as
   * const pointers.
   */
  public void onInsertAnnotations(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwCount, UInt32 phClients, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(8, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwCount,
            phClients == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClients),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  /**
   * Unlike the other callbacks, ppItemValues is already a Pointer, so the const wrapper adds one
   * more level of indirection around it.
   */
  public void onPlayback(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwNumItems, com.jniwrapper.Pointer ppItemValues, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(9, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwNumItems,
            ppItemValues == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(ppItemValues),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  public void onUpdateComplete(UInt32 dwTransactionID, HResult hrStatus, UInt32 dwCount, UInt32 phClients, HResult phrErrors) throws ComException {
    invokeStandardVirtualMethod(10, (byte) 2, new com.jniwrapper.Parameter[]{
            dwTransactionID,
            hrStatus,
            dwCount,
            phClients == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClients),
            phrErrors == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phrErrors)
    });
  }

  /**
   * Slot 11 carries only the cancel id, with no status or arrays.
   */
  public void onCancelComplete(UInt32 dwCancelID) throws ComException {
    invokeStandardVirtualMethod(11, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCancelID
    });
  }

  public IID getIID() {
    return _iid;
  }

  /**
   * Builds the copy through the protected constructor, passing this wrapper.
   */
  public Object clone() {
    return new IOPCHDA_DataCallbackImpl(this);
  }
}
