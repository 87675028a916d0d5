/*
 * Wraps the COM interface used to add, find, remove and enumerate groups and to fetch status and
 * error text, with six calls at vtable slots 3 to 8. Three calls hand back a new interface:
 * addGroup, getGroupByName and createGroupEnumerator. Each of them takes the requested interface
 * ID riid by read-only address, and takes an IUnknown ppUnk that is cast to Parameter and wrapped
 * for the callee to fill. Every call is declared to throw ComException.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.tagOPCENUMSCOPE;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.GUID;
import com.jniwrapper.win32.com.types.IID;

public class IOPCServerImpl extends IUnknownImpl
  implements IOPCServer
{
  public static final String INTERFACE_IDENTIFIER = "{39C13A4D-011E-11D0-9675-0020AFD8ADB3}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCServerImpl()
  {
  }

  protected IOPCServerImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCServerImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  public IOPCServerImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCServerImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  @Override
  public void addGroup(com.jniwrapper.WideString szName, com.jniwrapper.Int32 bActive, com.jniwrapper.UInt32 dwRequestedUpdateRate, com.jniwrapper.UInt32 hClientGroup, com.jniwrapper.Int32 pTimeBias, com.jniwrapper.SingleFloat pPercentDeadband, com.jniwrapper.UInt32 dwLCID, com.jniwrapper.UInt32 phServerGroup, com.jniwrapper.UInt32 pRevisedUpdateRate, GUID riid, IUnknown ppUnk)
    throws ComException
  {
    // The eleven arguments keep a fixed order: name, flag, rate and client handle by value; time
    // bias and deadband by read-only address; locale by value; then phServerGroup and
    // pRevisedUpdateRate wrapped as out values, ahead of riid and ppUnk. Reordering the array
    // changes which native argument each Parameter fills.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { szName == null ? Parameter.PTR_NULL : szName, bActive, dwRequestedUpdateRate, hClientGroup, pTimeBias == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pTimeBias), pPercentDeadband == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pPercentDeadband), dwLCID, phServerGroup == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(phServerGroup), pRevisedUpdateRate == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(pRevisedUpdateRate), riid == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(riid), ppUnk == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer((Parameter) ppUnk) });
  }

  @Override
  public void getErrorString(com.jniwrapper.win32.HResult dwError, com.jniwrapper.UInt32 dwLocale, com.jniwrapper.Pointer ppString)
    throws ComException
  {
    // ppString is sent as given rather than wrapped in another Pointer, so its own value is the
    // argument the callee receives.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwError, dwLocale, ppString == null ? Parameter.PTR_NULL : ppString });
  }

  @Override
  public void getGroupByName(com.jniwrapper.WideString szName, GUID riid, IUnknown ppUnk)
    throws ComException
  {
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { szName == null ? Parameter.PTR_NULL : szName, riid == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(riid), ppUnk == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer((Parameter) ppUnk) });
  }

  @Override
  public void getStatus(com.jniwrapper.Pointer ppServerStatus)
    throws ComException
  {
    // The status comes back through the wrapped ppServerStatus, which is the call's only argument.
    invokeStandardVirtualMethod(6, (byte)2, new Parameter[] { ppServerStatus == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppServerStatus) });
  }

  @Override
  public void removeGroup(com.jniwrapper.UInt32 hServerGroup, com.jniwrapper.Int32 bForce)
    throws ComException
  {
    // Both arguments pass by value, and this call has no out arguments.
    invokeStandardVirtualMethod(7, (byte)2, new Parameter[] { hServerGroup, bForce });
  }

  @Override
  public void createGroupEnumerator(tagOPCENUMSCOPE dwScope, GUID riid, IUnknown ppUnk)
    throws ComException
  {
    // dwScope, a tagOPCENUMSCOPE, goes by value ahead of riid and ppUnk.
    invokeStandardVirtualMethod(8, (byte)2, new Parameter[] { dwScope, riid == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(riid), ppUnk == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer((Parameter) ppUnk) });
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    return new IOPCServerImpl(this);
  }
}
