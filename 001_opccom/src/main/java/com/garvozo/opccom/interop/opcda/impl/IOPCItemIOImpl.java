/*
 * Wraps a COM interface pointer so Java code can call two item calls, read and writeVQT, by their
 * vtable slots. Each method packs its arguments into a Parameter array, putting PTR_NULL in place
 * of any null argument, and passes that array with a slot number to the inherited
 * invokeStandardVirtualMethod. Both methods return void, so results reach the caller only through
 * the out pointers it supplies. Both methods are declared to throw ComException.
 */
package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCItemIO;
import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCItemIOImpl extends IUnknownImpl
  implements IOPCItemIO
{
  /**
   * Identifier of the wrapped interface. _iid is built from it once, when the class loads, and
   * getIID returns that same object on every call.
   */
  public static final String INTERFACE_IDENTIFIER = "{85C0B427-2893-4CBC-BD78-E5FC5146F08F}";
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCItemIOImpl()
  {
  }

  protected IOPCItemIOImpl(IUnknownImpl that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemIOImpl(IUnknown that)
    throws ComException
  {
    super(that);
  }

  public IOPCItemIOImpl(CLSID clsid, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, dwClsContext);
  }

  public IOPCItemIOImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext)
    throws ComException
  {
    super(clsid, pUnkOuter, dwClsContext);
  }

  /**
   * pszItemIDs and pdwMaxAge are passed unwrapped, so the address each Pointer already holds is
   * what the callee receives as its input array.
   */
  @Override
  public void read(com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer pszItemIDs, com.jniwrapper.Pointer pdwMaxAge, com.jniwrapper.Pointer ppvValues, com.jniwrapper.Pointer ppwQualities, com.jniwrapper.Pointer ppftTimeStamps, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // Slot 3. Every null pointer argument is sent as PTR_NULL, but dwCount has no null
    // substitution. The four out arguments are wrapped, as in writeVQT, so the server can write
    // the array addresses back.
    invokeStandardVirtualMethod(3, (byte)2, new Parameter[] { dwCount, pszItemIDs == null ? Parameter.PTR_NULL : pszItemIDs, pdwMaxAge == null ? Parameter.PTR_NULL : pdwMaxAge, ppvValues == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppvValues), ppwQualities == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppwQualities), ppftTimeStamps == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppftTimeStamps), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  @Override
  public void writeVQT(com.jniwrapper.UInt32 dwCount, com.jniwrapper.Pointer pszItemIDs, tagOPCITEMVQT pItemVQT, com.jniwrapper.Pointer ppErrors)
    throws ComException
  {
    // This is slot 4, the slot after read. pItemVQT is sent as a read-only pointer to the
    // structure, and ppErrors is the only argument wrapped for the callee to write through.
    invokeStandardVirtualMethod(4, (byte)2, new Parameter[] { dwCount, pszItemIDs == null ? Parameter.PTR_NULL : pszItemIDs, pItemVQT == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer.Const(pItemVQT), ppErrors == null ? Parameter.PTR_NULL : new com.jniwrapper.Pointer(ppErrors) });
  }

  public IID getIID()
  {
    return _iid;
  }

  @Override
  public Object clone()
  {
    return new IOPCItemIOImpl(this);
  }
}
