/*
 * Wraps a COM interface with two calls, getState at slot 3 and moveToPublic at slot 4. Both are
 * sent through invokeStandardVirtualMethod in the same way as in the other wrappers.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCPublicGroupStateMgt;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCPublicGroupStateMgtImpl extends IUnknownImpl
  implements IOPCPublicGroupStateMgt
{
  public static final String INTERFACE_IDENTIFIER = "{39C13A51-011E-11D0-9675-0020AFD8ADB3}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCPublicGroupStateMgtImpl()
  {
  }

  protected IOPCPublicGroupStateMgtImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCPublicGroupStateMgtImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  public IOPCPublicGroupStateMgtImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCPublicGroupStateMgtImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  @Override
  public void getState(com.jniwrapper.Int32 pPublic)
    throws ComException
  {
    // pPublic is the only argument and is wrapped as an out pointer, so the callee writes an Int32
    // into the caller's object.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { pPublic == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(pPublic) });
  }

  @Override
  public void moveToPublic() throws ComException
  {
    // An empty Parameter array is still passed, because the call takes no arguments beyond the
    // interface itself.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[0]);
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    // Returns a second wrapper built on this one through the protected constructor. The return
    // type is Object because clone requires it.
    return new IOPCPublicGroupStateMgtImpl(this);
  }
}
