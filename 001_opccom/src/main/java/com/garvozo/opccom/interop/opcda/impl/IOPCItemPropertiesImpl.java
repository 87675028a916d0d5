/*
 * Wraps a COM interface that reports on the properties of one item, named by szItemID, through
 * three calls at vtable slots 3, 4 and 5. Every call passes szItemID first, either as the
 * WideString itself or as PTR_NULL. The rest of each Parameter array is built the same way in
 * every call: inputs go by value or by read-only pointer, and outputs go as a new Pointer around
 * the caller's object.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCItemProperties;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCItemPropertiesImpl extends IUnknownImpl
  implements IOPCItemProperties
{
  public static final String INTERFACE_IDENTIFIER = "{39C13A72-011E-11D0-9675-0020AFD8ADB3}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCItemPropertiesImpl()
  {
  }

  protected IOPCItemPropertiesImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemPropertiesImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemPropertiesImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCItemPropertiesImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  @Override
  public void queryAvailableProperties(com.jniwrapper.WideString szItemID, com.jniwrapper.UInt32 pdwCount, com.jniwrapper.Pointer ppPropertyIDs, com.jniwrapper.Pointer ppDescriptions, com.jniwrapper.Pointer ppvtDataTypes)
    throws ComException
  {
    // No count goes in here. pdwCount is itself an out argument, wrapped like the three array
    // pointers, so the callee writes the count into it.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { szItemID == null ? Parameter.PTR_NULL : szItemID, pdwCount == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(pdwCount), ppPropertyIDs == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppPropertyIDs), ppDescriptions == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppDescriptions), ppvtDataTypes == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppvtDataTypes) });
  }

  @Override
  public void getItemProperties(com.jniwrapper.WideString szItemID, com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 pdwPropertyIDs, com.jniwrapper.Pointer ppvData, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // dwCount goes by value and pdwPropertyIDs by read-only address, so the callee reads dwCount
    // property IDs starting at that address. The data and error results come back through the two
    // wrapped out pointers.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { szItemID == null ? Parameter.PTR_NULL : szItemID, dwCount, pdwPropertyIDs == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pdwPropertyIDs), ppvData == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppvData), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void lookupItemIDs(com.jniwrapper.WideString szItemID, com.jniwrapper.UInt32 dwCount, com.jniwrapper.UInt32 pdwPropertyIDs, com.jniwrapper.Pointer ppszNewItemIDs, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // Has the same argument shape as getItemProperties, one slot lower. Only the first out array
    // differs, and it is filled through ppszNewItemIDs.
    invokeStandardVirtualMethod(5, (byte)2, new Parameter[] { szItemID == null ? Parameter.PTR_NULL : szItemID, dwCount, pdwPropertyIDs == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pdwPropertyIDs), ppszNewItemIDs == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppszNewItemIDs), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    return new IOPCItemPropertiesImpl(this);
  }
}
