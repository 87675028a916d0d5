package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCAsyncIO3;
import com.garvozo.opccom.interop.opcda.tagOPCITEMVQT;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * <i>GUID:</i> "{0967B97B-36EF-423E-B6F8-6BFF1E40D39D}"
 * <i>Comments:</i><br><tt>
 * Interface IOPCAsyncIO3 uses the maximum age parameters and the timestamps
 * in the VQ information.
 * </tt>
 */
public class IOPCAsyncIO3Impl extends IOPCAsyncIO2Impl implements IOPCAsyncIO3
{
    /**
     * IUnknownImpl implementation
     */
    public IOPCAsyncIO3Impl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected IOPCAsyncIO3Impl(final IUnknownImpl that) throws ComException
    {
        // Passes through to IOPCAsyncIO2Impl's protected copy constructor. Called by clone.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOPCAsyncIO3Impl(final IUnknown that) throws ComException
    {
        // Wraps an existing group reference. A ComException from the superclass reaches the caller
        // unchanged.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOPCAsyncIO3Impl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
    {
        // Creates a new object for clsid in the given class context instead of wrapping one.
        super(clsid, dwClsContext);
    }

    /**
     * IUnknownImpl implementation
     * @param clsid   <i>CLSID_:</i>
     * @param pUnkOuter   <i>IUnknownImpl_:</i>
     * @param dwClsContext    <i>ClsCtx_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOPCAsyncIO3Impl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{0967B97B-36EF-423E-B6F8-6BFF1E40D39D}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Reads values and associated information from a group of items in a server.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT ReadMaxAge(
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [in, unique, size_is(dwCount)] DWORD* pdwMaxAge,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param pdwMaxAge    <i>DWORD* - DWORD*:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void readMaxAge(final UInt32 dwCount, final UInt32 phServer, final UInt32 pdwMaxAge, final UInt32 dwTransactionID, final UInt32 pdwCancelID, final Pointer ppErrors) throws ComException
    {
        // Slots continue after the inherited IOPCAsyncIO2 methods in slots 3 to 8, so ReadMaxAge
        // is 9. pdwMaxAge is [unique] in the declaration, so a null one, sent as a null pointer,
        // is permitted. Arguments must stay in native order.
        invokeStandardVirtualMethod(9, ( byte ) 0x02,
                new Parameter[]{ 
                    dwCount,
                    ( phServer == null ) ? PTR_NULL : new Pointer.Const(phServer),
                    ( pdwMaxAge == null ) ? PTR_NULL : new Pointer.Const(pdwMaxAge), dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Writes quality, time stamp, and value information for an array of items.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT WriteVQT(
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [in, size_is(dwCount)] OPCITEMVQT* pItemVQT,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param pItemVQT    <i>OPCITEMVQT* - OPCITEMVQT*:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void writeVQT(final UInt32 dwCount, final UInt32 phServer, final tagOPCITEMVQT pItemVQT, final UInt32 dwTransactionID, final UInt32 pdwCancelID, final Pointer ppErrors) throws ComException
    {
        // Slot 10 follows ReadMaxAge. Inputs the server only reads are wrapped as Pointer.Const,
        // and outputs as plain Pointer.
        invokeStandardVirtualMethod(10, ( byte ) 0x02,
                new Parameter[]{ 
                    dwCount,
                    ( phServer == null ) ? PTR_NULL : new Pointer.Const(phServer),
                    ( pItemVQT == null ) ? PTR_NULL : new Pointer.Const(pItemVQT), dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Causes the server to return refreshed values from the underlying data source
     * that have VQT changes and time stamps that lie within the maximum age
     * provided.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT RefreshMaxAge(
     *         [in] DWORD dwMaxAge,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID);
     * </pre>
     * @param dwMaxAge    <i>DWORD:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void refreshMaxAge(final UInt32 dwMaxAge, final UInt32 dwTransactionID, final UInt32 pdwCancelID) throws ComException
    {
        // Unlike readMaxAge, dwMaxAge goes by value as a single age for the whole refresh.
        invokeStandardVirtualMethod(11, ( byte ) 0x02,
                new Parameter[]{ 
                    dwMaxAge, dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID) });
    }

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>IOPCAsyncIO3</code>
     */
    public IID getIID()
    {
        // Overrides the inherited method so this object reports the IOPCAsyncIO3 IID rather than
        // the IOPCAsyncIO2 one.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>IOPCAsyncIO3Impl:</i> Copy of this object
     */
    public Object clone()
    {
        // Overrides the inherited clone so the copy is an IOPCAsyncIO3Impl and can still call
        // slots 9 to 11.
        return new IOPCAsyncIO3Impl(this);
    }

}
