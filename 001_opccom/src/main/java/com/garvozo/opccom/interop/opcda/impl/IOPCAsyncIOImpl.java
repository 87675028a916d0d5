package com.garvozo.opccom.interop.opcda.impl;

import com.garvozo.opccom.interop.opcda.IOPCAsyncIO;
import com.garvozo.opccom.interop.opcda.tagOPCDATASOURCE;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;

/**
 * Interface for asynchronous I/O operations.
 * <i>GUID:</i> "{39C13A53-011E-11D0-9675-0020AFD8ADB3}"
 * <i>Comments:</i><br><tt>
 * The IOPCAsyncIO interface supports asynchronous I/O communications between
 * the client and server.
 * </tt>
 */
public class IOPCAsyncIOImpl extends IUnknownImpl implements IOPCAsyncIO
{
    /**
     * IUnknownImpl implementation
     */
    public IOPCAsyncIOImpl()
    {
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknownImpl impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    protected IOPCAsyncIOImpl(final IUnknownImpl that) throws ComException
    {
        // Called by clone. It is protected, so outside callers wrap an existing object through the
        // IUnknown overload.
        super(that);
    }

    /**
     * IUnknownImpl implementation
     * @param that    <i>IUnknown impl:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public IOPCAsyncIOImpl(final IUnknown that) throws ComException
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
    public IOPCAsyncIOImpl(final CLSID clsid, final ClsCtx dwClsContext) throws ComException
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
    public IOPCAsyncIOImpl(final CLSID clsid, final IUnknownImpl pUnkOuter, final ClsCtx dwClsContext) throws ComException
    {
        // pUnkOuter is the controlling object for COM aggregation. Use the two-argument overload
        // when not aggregating.
        super(clsid, pUnkOuter, dwClsContext);
    }

    /**
     * interface identifier
     */
    public static final String INTERFACE_IDENTIFIER = "{39C13A53-011E-11D0-9675-0020AFD8ADB3}";

    /**
     * interface identifier
     */
    private static final IID _iid = IID.create(INTERFACE_IDENTIFIER);

    /**
     * Reads value, quality, and timestamp of a list of items.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Read(
     *         [in] DWORD dwConnection,
     *         [in] OPCDATASOURCE dwSource,
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [out] DWORD* pTransactionID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwConnection    <i>DWORD:</i>
     * @param dwSource    <i>OPCDATASOURCE:</i>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param pTransactionID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void read(final UInt32 dwConnection, final tagOPCDATASOURCE dwSource, final UInt32 dwCount, final UInt32 phServer, final UInt32 pTransactionID, final Pointer ppErrors) throws ComException
    {
        // Each method here takes dwConnection first and returns a transaction ID instead of a
        // cancel ID. Arguments go in native order: dwConnection, dwSource and dwCount by value,
        // then the pointers. Any null pointer argument is sent as a null pointer.
        invokeStandardVirtualMethod(3, ( byte ) 0x02,
                new Parameter[]{ 
                    dwConnection, dwSource, dwCount,
                    ( phServer == null ) ? PTR_NULL : new Pointer.Const(phServer),
                    ( pTransactionID == null ) ? PTR_NULL : new Pointer(pTransactionID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Writes values to a list of items.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Write(
     *         [in] DWORD dwConnection,
     *         [in] DWORD dwCount,
     *         [in, size_is(dwCount)] OPCHANDLE* phServer,
     *         [in, size_is(dwCount)] VARIANT* pItemValues,
     *         [out] DWORD* pTransactionID,
     *         [out, size_is(dwCount)] HRESULT** ppErrors);
     * </pre>
     * @param dwConnection    <i>DWORD:</i>
     * @param dwCount    <i>DWORD:</i>
     * @param phServer    <i>OPCHANDLE* - OPCHANDLE*:</i>
     * @param pItemValues    <i>VARIANT* - VARIANT*:</i>
     * @param pTransactionID    <i>DWORD_:</i>
     * @param ppErrors   <i>HRESULT* - HRESULT[size_is(dwCount)]*</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void write(final UInt32 dwConnection, final UInt32 dwCount, final UInt32 phServer, final Variant pItemValues, final UInt32 pTransactionID, final Pointer ppErrors) throws ComException
    {
        // Write has no dwSource, so dwCount follows dwConnection directly. Shifting one argument
        // misaligns every later one.
        invokeStandardVirtualMethod(4, ( byte ) 0x02,
                new Parameter[]{ 
                    dwConnection, dwCount,
                    ( phServer == null ) ? PTR_NULL : new Pointer.Const(phServer),
                    ( pItemValues == null ) ? PTR_NULL : new Pointer.Const(pItemValues),
                    ( pTransactionID == null ) ? PTR_NULL : new Pointer(pTransactionID),
                    ( ppErrors == null ) ? PTR_NULL : new Pointer(ppErrors) });
    }

    /**
     * Refreshes all the active items from the given data source.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Refresh(
     *         [in] DWORD dwConnection,
     *         [in] OPCDATASOURCE dwSource,
     *         [out] DWORD* pTransactionID);
     * </pre>
     * @param dwConnection    <i>DWORD:</i>
     * @param dwSource    <i>OPCDATASOURCE:</i>
     * @param pTransactionID    <i>DWORD_:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void refresh(final UInt32 dwConnection, final tagOPCDATASOURCE dwSource, final UInt32 pTransactionID) throws ComException
    {
        // Only the transaction ID comes back, through pTransactionID. dwConnection and dwSource go
        // by value.
        invokeStandardVirtualMethod(5, ( byte ) 0x02,
                new Parameter[]{ 
                    dwConnection, dwSource,
                    ( pTransactionID == null ) ? PTR_NULL : new Pointer(pTransactionID) });
    }

    /**
     * Cancels an outstanding asynchronous I/O operation.
     * <i>Native declaration:</i><pre>
     *  [] HRESULT Cancel([in] DWORD dwTransactionID);
     * </pre>
     * @param dwTransactionID    <i>DWORD:</i>
     * @throws com.jniwrapper.win32.com.ComException
     */
    public void cancel(final UInt32 dwTransactionID) throws ComException
    {
        // The ID here is one returned through pTransactionID by read, write or refresh. cancel2 in
        // IOPCAsyncIO2Impl takes a cancel ID instead.
        invokeStandardVirtualMethod(6, ( byte ) 0x02,
                new Parameter[]{ 
                    dwTransactionID });
    }

    /**
     * Get IID instance.
     * @return    <i>IID:</i> <tt>IID</tt> of interface <code>IOPCAsyncIO</code>
     */
    public IID getIID()
    {
        // Every instance returns the same IID, parsed once at class load.
        return _iid;
    }

    /**
     * Create a copy of this object.
     * @return    <i>IOPCAsyncIOImpl:</i> Copy of this object
     */
    public Object clone()
    {
        // Uses the protected copy constructor, so the copy keeps this concrete type.
        return new IOPCAsyncIOImpl(this);
    }

}
