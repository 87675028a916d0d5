/*
 * Wraps a native COM browser interface so Java code can call it. Each method packs its arguments
 * into a JNIWrapper parameter array and invokes a fixed slot of the object's virtual table through
 * the IUnknownImpl base. Slots 0 to 2 belong to IUnknown, so the four browser calls sit at slots 3
 * to 6 in the interface's declared order. Changing an index or the argument order would call a
 * different native method. A browser of this type is what the server wrapper's createBrowse writes
 * into its pphBrowser argument.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSEDIRECTION;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_BROWSETYPE;
import com.jniwrapper.Pointer;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IEnumString;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_BrowserImpl extends IUnknownImpl implements IOPCHDA_Browser
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B1-DEE0-11D2-A5E5-000086339399}";
  /**
   * Parsed once when the class loads and returned by getIID.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_BrowserImpl() {
  }

  protected IOPCHDA_BrowserImpl(IUnknownImpl that) throws ComException {
    super(that);
  }

  public IOPCHDA_BrowserImpl(IUnknown that) throws ComException {
    super(that);
  }

  public IOPCHDA_BrowserImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_BrowserImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
    super(clsid, pUnkOuter, dwClsContext);
  }

  /**
   * The enumerator is wrapped in a Pointer, so the native method receives an address where it can
   * write the resulting enumeration interface. A null enumerator becomes PTR_NULL.
   */
  public void getEnum(tagOPCHDA_BROWSETYPE dwBrowseType, IEnumString ppIEnumString) throws ComException {
    invokeStandardVirtualMethod(3, (byte) 2, new com.jniwrapper.Parameter[]{
            dwBrowseType,
            ppIEnumString == null ? PTR_NULL : new Pointer((com.jniwrapper.Parameter) ppIEnumString)
    });
  }

  public void changeBrowsePosition(tagOPCHDA_BROWSEDIRECTION dwBrowseDirection, WideString szString) throws ComException {
    invokeStandardVirtualMethod(4, (byte) 2, new com.jniwrapper.Parameter[]{
            dwBrowseDirection,
            szString == null ? PTR_NULL : szString
    });
  }

  public void getItemID(WideString szNode, Pointer pszItemID) throws ComException {
    invokeStandardVirtualMethod(5, (byte) 2, new com.jniwrapper.Parameter[]{
            szNode == null ? PTR_NULL : szNode,
            pszItemID == null ? PTR_NULL : pszItemID
    });
  }

  public void getBranchPosition(Pointer pszBranchPos) throws ComException {
    invokeStandardVirtualMethod(6, (byte) 2, new com.jniwrapper.Parameter[]{
            pszBranchPos == null ? PTR_NULL : pszBranchPos
    });
  }

  public IID getIID() {
    return _iid;
  }

  public Object clone() {
    return new IOPCHDA_BrowserImpl(this);
  }
}
