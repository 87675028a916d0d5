package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCAsyncIO2;
import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.jniwrapper.Int32;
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
 * Interface for asynchronous I/O.
 * <i>GUID:</i> "{39C13A71-011E-11D0-9675-0020AFD8ADB3}"
 * <i>Comments:</i><br><tt>
 * The IOPCAsyncIO2 interface supports asynchronous I/O communications between
 * the client and server.<br>
 * </tt>
 */
public class IOPCAsyncIO2Impl extends IUnknownImpl implements IOPCAsyncIO2
{
    /**
     * IUnknownImpl implementation
     */
    public IOPCAsyncIO2Impl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected IOPCAsyncIO2Impl(final IUnknownImpl that) throws ComException
    {
        // Called by clone here, and by IOPCAsyncIO3Impl's copy constructor through super.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOPCAsyncIO2Impl(final IUnknown that) throws ComException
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
    public IOPCAsyncIO2Impl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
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
    public IOPCAsyncIO2Impl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation. Use the two-argument overload
        // when not aggregating.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{39C13A71-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Reads values, quality, and timestamp information for the items specified.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Read(
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void read(final UInt32 dwCount, final Pointer phServer, final UInt32 dwTransactionID, final UInt32 pdwCancelID, final Pointer ppErrors) throws ComException
    {
        // Arguments are positional and must follow the native order, so dwTransactionID sits
        // between phServer and pdwCancelID. phServer is the caller's pointer to the handle array
        // and goes as given. The two outputs use plain Pointer because the server writes
        // through them. Any null pointer argument is sent as a null pointer.
        invokeStandardVirtualMethod(3, ( byte ) 0x02,
                new Parameter[]{ 
                    dwCount,
                    ( phServer == null ) ? PTR_NULL : phServer, dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Writes values to the items specified.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Write(
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [in, size_is(dwCount)] VARIANT* pItemValues,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param pItemValues    <i>VARIANT* - VARIANT*:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void write(final UInt32 dwCount, final Pointer phServer, final Pointer pItemValues, final UInt32 dwTransactionID, final UInt32 pdwCancelID, final Pointer ppErrors) throws ComException
    {
        // Same layout as read, with pItemValues added after phServer. It should hold dwCount
        // values, one per handle in the same order.
        invokeStandardVirtualMethod(4, ( byte ) 0x02,
                new Parameter[]{ 
                    dwCount,
                    ( phServer == null ) ? PTR_NULL : phServer,
                    ( pItemValues == null ) ? PTR_NULL : pItemValues, dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Causes the server to refresh all updated values from the underlying data
     * source.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Refresh2(
     *         [in] OPCDATASOURCE dwSource,
     *         [in] DWORD dwTransactionID,
     *         [out] DWORD* pdwCancelID);
     * </pre>
     * @param dwSource    <i>OPCDATASOURCE:</i>
     * @param dwTransactionID    <i>DWORD:</i>
     * @param pdwCancelID    <i>DWORD_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void refresh2(final tagOPCDATASOURCE dwSource, final UInt32 dwTransactionID, final UInt32 pdwCancelID) throws ComException
    {
        // dwSource and dwTransactionID go by value. Only the cancel ID comes back, through
        // pdwCancelID.
        invokeStandardVirtualMethod(5, ( byte ) 0x02,
                new Parameter[]{ 
                    dwSource, dwTransactionID,
                    ( pdwCancelID == null ) ? PTR_NULL : new Pointer(pdwCancelID) });
    }

    /**
     * Cancels an outstanding asynchronous I/O operation.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Cancel2([in] DWORD dwCancelID);
     * </pre>
     * @param dwCancelID    <i>DWORD:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void cancel2(final UInt32 dwCancelID) throws ComException
    {
        // dwCancelID is a value that read, write or refresh2 returned through pdwCancelID.
        invokeStandardVirtualMethod(6, ( byte ) 0x02,
                new Parameter[]{ 
                    dwCancelID });
    }

    /**
     * Sets the enable state of the group.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT SetEnable([in] BOOL bEnable);
     * </pre>
     * @param bEnable    <i>BOOL:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void setEnable(final Int32 bEnable) throws ComException
    {
        // Win32 BOOL is 32 bits wide, hence Int32. Zero means disabled and any other value means
        // enabled.
        invokeStandardVirtualMethod(7, ( byte ) 0x02,
                new Parameter[]{ 
                    bEnable });
    }

    /**
     * Returns the enable state of the group.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT GetEnable([out] BOOL* pbEnable);
     * </pre>
     * @param pbEnable   <i>BOOL_</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void getEnable(final Int32 pbEnable) throws ComException
    {
        // Slot 8 is the last here. IOPCAsyncIO3Impl extends this class and numbers its own methods
        // from 9, so adding or moving a slot shifts them too.
        invokeStandardVirtualMethod(8, ( byte ) 0x02,
                new Parameter[]{ 
                    ( pbEnable == null ) ? PTR_NULL : new Pointer(pbEnable) });
    }

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>IOPCAsyncIO2</code>
     */
    public IID getIID()
    {
        // IOPCAsyncIO3Impl overrides this to report its own IID.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>IOPCAsyncIO2Impl:</i> Copy of this object
     */
    public Object clone()
    {
        // Uses the protected copy constructor, so the copy keeps this concrete type.
        return new IOPCAsyncIO2Impl(this);
    }

}
