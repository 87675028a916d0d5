/*
 * Calls the methods of a native server object through virtual-table slots 3 to 9, one per method,
 * after IUnknown's three slots. The query methods getItemAttributes, getAggregates and
 * getHistorianStatus take only output locations, which are mostly wrapped in a Pointer so the
 * native side can write counts, arrays and status values into the caller's objects. The
 * item-handle methods take a count with input arrays and return per-item errors through a wrapped
 * Pointer. createBrowse writes a browser interface into the supplied IOPCHDA_Browser, whose
 * methods are then called through the browser wrapper. Null arguments become PTR_NULL throughout.
 */
package com.garvozo.opccom.interop.opchda.impl;

import com.garvozo.opccom.interop.opchda.IOPCHDA_Browser;
import com.garvozo.opccom.interop.opchda.IOPCHDA_Server;
import com.garvozo.opccom.interop.opchda.tagOPCHDA_SERVERSTATUS;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

public class IOPCHDA_ServerImpl extends IUnknownImpl implements IOPCHDA_Server
{
  public static final String INTERFACE_IDENTIFIER = "{1F1217B0-DEE0-11D2-A5E5-000086339399}";
  /**
   * Built once from INTERFACE_IDENTIFIER and returned by getIID.
   */
  private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

  public IOPCHDA_ServerImpl() {
  }

  protected IOPCHDA_ServerImpl(IUnknownImpl that) throws ComException {
    super(that);
  }

  public IOPCHDA_ServerImpl(IUnknown that) throws ComException {
    super(that);
  }

  public IOPCHDA_ServerImpl(CLSID clsid, ClsCtx dwClsContext) throws ComException {
    super(clsid, dwClsContext);
  }

  public IOPCHDA_ServerImpl(CLSID clsid, IUnknownImpl pUnkOuter, ClsCtx dwClsContext) throws ComException {
    super(clsid, pUnkOuter, dwClsContext);
  }

  /**
   * Every parameter is an output, so each is wrapped in a Pointer. Where the argument is already a
   * Pointer, such as ppdwAttrID, the wrapper yields the address of the caller's pointer, where the
   * native side can store an array address.
   */
  public void getItemAttributes(UInt32 pdwCount, com.jniwrapper.Pointer ppdwAttrID, com.jniwrapper.Pointer ppszAttrName, com.jniwrapper.Pointer ppszAttrDesc,
                                com.jniwrapper.Pointer ppvtAttrDataType) throws ComException {
    invokeStandardVirtualMethod(3, (byte) 2, new com.jniwrapper.Parameter[]{
            pdwCount == null ? PTR_NULL : new com.jniwrapper.Pointer(pdwCount),
            ppdwAttrID == null ? PTR_NULL : new com.jniwrapper.Pointer(ppdwAttrID),
            ppszAttrName == null ? PTR_NULL : new com.jniwrapper.Pointer(ppszAttrName),
            ppszAttrDesc == null ? PTR_NULL : new com.jniwrapper.Pointer(ppszAttrDesc),
            ppvtAttrDataType == null ? PTR_NULL : new com.jniwrapper.Pointer(ppvtAttrDataType)
    });
  }

  public void getAggregates(UInt32 pdwCount, com.jniwrapper.Pointer ppdwAggrID, com.jniwrapper.Pointer ppszAggrName, com.jniwrapper.Pointer ppszAggrDesc) throws ComException {
    invokeStandardVirtualMethod(4, (byte) 2, new com.jniwrapper.Parameter[]{
            pdwCount == null ? PTR_NULL : new com.jniwrapper.Pointer(pdwCount),
            ppdwAggrID == null ? PTR_NULL : new com.jniwrapper.Pointer(ppdwAggrID),
            ppszAggrName == null ? PTR_NULL : new com.jniwrapper.Pointer(ppszAggrName),
            ppszAggrDesc == null ? PTR_NULL : new com.jniwrapper.Pointer(ppszAggrDesc)
    });
  }

  /**
   * pwStatus through pdwMaxReturnValues are wrapped so the native side writes into them.
   * ppszStatusString and ppszVendorInfo go as given, so those Pointer objects themselves are the
   * target locations.
   */
  public void getHistorianStatus(tagOPCHDA_SERVERSTATUS pwStatus, com.jniwrapper.Pointer pftCurrentTime, com.jniwrapper.Pointer pftStartTime, UInt16 pwMajorVersion,
                                 UInt16 pwMinorVersion, UInt16 pwBuildNumber, UInt32 pdwMaxReturnValues, com.jniwrapper.Pointer ppszStatusString, com.jniwrapper.Pointer ppszVendorInfo)
          throws ComException {
    invokeStandardVirtualMethod(5, (byte) 2, new com.jniwrapper.Parameter[]{
            pwStatus == null ? PTR_NULL : new com.jniwrapper.Pointer(pwStatus),
            pftCurrentTime == null ? PTR_NULL : new com.jniwrapper.Pointer(pftCurrentTime),
            pftStartTime == null ? PTR_NULL : new com.jniwrapper.Pointer(pftStartTime),
            pwMajorVersion == null ? PTR_NULL : new com.jniwrapper.Pointer(pwMajorVersion),
            pwMinorVersion == null ? PTR_NULL : new com.jniwrapper.Pointer(pwMinorVersion),
            pwBuildNumber == null ? PTR_NULL : new com.jniwrapper.Pointer(pwBuildNumber),
            pdwMaxReturnValues == null ? PTR_NULL : new com.jniwrapper.Pointer(pdwMaxReturnValues),
            ppszStatusString == null ? PTR_NULL : ppszStatusString,
            ppszVendorInfo == null ? PTR_NULL : ppszVendorInfo
    });
  }

  /**
   * Item ids and client handles are inputs, sent as const pointers. Server handles and errors are
   * outputs, sent as writable pointers. dwCount is passed alongside them as the number of items.
   */
  public void getItemHandles(UInt32 dwCount, com.jniwrapper.Pointer pszItemID, com.jniwrapper.Pointer phClient, com.jniwrapper.Pointer pphServer, com.jniwrapper.Pointer ppErrors)
          throws ComException {
    invokeStandardVirtualMethod(6, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCount,
            pszItemID == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(pszItemID),
            phClient == null ? PTR_NULL : new com.jniwrapper.Pointer.Const(phClient),
            pphServer == null ? PTR_NULL : new com.jniwrapper.Pointer(pphServer),
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  /**
   * phServer goes as given, so the caller's Pointer itself supplies the handle list; only the
   * error output is wrapped.
   */
  public void releaseItemHandles(UInt32 dwCount, com.jniwrapper.Pointer phServer, com.jniwrapper.Pointer ppErrors) throws ComException {
    invokeStandardVirtualMethod(7, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCount,
            phServer == null ? PTR_NULL : phServer,
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  /**
   * Has the same shape as releaseItemHandles at slot 8, with item ids in place of server handles.
   */
  public void validateItemIDs(UInt32 dwCount, com.jniwrapper.Pointer pszItemID, com.jniwrapper.Pointer ppErrors) throws ComException {
    invokeStandardVirtualMethod(8, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCount,
            pszItemID == null ? PTR_NULL : pszItemID,
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  /**
   * The attribute ids, operators and filter values go as given. The browser is wrapped in a
   * Pointer so its address receives the new browser interface. dwCount precedes these arrays, and
   * errors come back through the wrapped ppErrors.
   */
  public void createBrowse(UInt32 dwCount, com.jniwrapper.Pointer pdwAttrID, com.jniwrapper.Pointer pOperator, com.jniwrapper.Pointer vFilter, IOPCHDA_Browser pphBrowser,
                           com.jniwrapper.Pointer ppErrors) throws ComException {
    invokeStandardVirtualMethod(9, (byte) 2, new com.jniwrapper.Parameter[]{
            dwCount,
            pdwAttrID == null ? PTR_NULL : pdwAttrID,
            pOperator == null ? PTR_NULL : pOperator,
            vFilter == null ? PTR_NULL : vFilter,
            pphBrowser == null ? PTR_NULL : new com.jniwrapper.Pointer((com.jniwrapper.Parameter) pphBrowser),
            ppErrors == null ? PTR_NULL : new com.jniwrapper.Pointer(ppErrors)
    });
  }

  public IID getIID() {
    return _iid;
  }

  /**
   * Copies through the protected constructor, using this wrapper as the source.
   */
  public Object clone() {
    return new IOPCHDA_ServerImpl(this);
  }
}
