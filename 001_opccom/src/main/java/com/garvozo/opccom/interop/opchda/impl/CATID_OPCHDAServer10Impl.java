/*
 * Wraps a COM interface pointer for the interface whose identifier is the string constant below,
 * adding no calls beyond those inherited from IUnknownImpl. Each constructor only forwards to
 * IUnknownImpl, getIID reports the fixed identifier, and clone builds a second wrapper from the
 * first.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.CATID_OPCHDAServer10;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class CATID_OPCHDAServer10Impl extends IUnknownImpl implements CATID_OPCHDAServer10
{
  public static final String INTERFACE_IDENTIFIER = "{7DE5B060-E089-11D2-A5E6-000086339399}";
  /**
   * Parsed once when the class loads, so getIID returns this same IID instance on every call.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public CATID_OPCHDAServer10Impl()
  {
  }

  protected CATID_OPCHDAServer10Impl(IUnknownImpl that)
          throws ComException
  {
    super(that);
  }

  public CATID_OPCHDAServer10Impl(IUnknown that)
          throws ComException
  {
    super(that);
  }

  public CATID_OPCHDAServer10Impl(CLSID clsid, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, dwClsContext);
  }

  public CATID_OPCHDAServer10Impl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
          throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  public IID getIID()
  {
    return _iid;
  }

  public Object clone()
  {
    return new CATID_OPCHDAServer10Impl(this);
  }
}
