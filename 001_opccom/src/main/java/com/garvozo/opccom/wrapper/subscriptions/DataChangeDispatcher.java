/*
 * Turns OPC data callbacks from a COM group into Java events for registered SubscriptionListener
 * objects. setOleObject stores the sink, advise connects it to the group's connection point, and
 * unadvise disconnects and releases that point. onDataChange, onReadComplete and onWriteComplete
 * each read their native arrays, which are as long as the item count. Each builds per-item values
 * or results keyed by client handle, wraps them in an event and hands it to each listener in
 * order. Exceptions inside a callback are logged here and not passed back to the COM caller.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.garvozo.opccom.interop.callbacks.server.IOPCDataCallbackServer;
import com.garvozo.opccom.interop.opcda._FILETIME;
import com.garvozo.opccom.wrapper.ComUtil;
import com.garvozo.opccom.wrapper.UtcTime;
import com.garvozo.opccom.wrapper.VTEnum;
import com.jniwrapper.ExternalArrayPointer;
import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.types.VarType;
import com.jniwrapper.win32.automation.types.Variant;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.ole.IConnectionPoint;
import com.jniwrapper.win32.ole.IConnectionPointContainer;
import com.jniwrapper.win32.ole.impl.IConnectionPointContainerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DataChangeDispatcher extends IOPCDataCallbackServer {

    /**
     * Each callback delivers its event to these listeners in insertion order; entries that are
     * COMSubscription instances are also searched when trace logging is on.
     */
    private final List<SubscriptionListener> listeners = new ArrayList<>();

    private IDispatch oleObject;

    private IConnectionPoint comDataCP;
    /**
     * Cookie returned by advise; unadvise calls COM only when both this and the connection point
     * are set.
     */
    private Int32 comDataCPCookie;

    private Logger log;

    public DataChangeDispatcher(CoClassMetaInfo classImpl) {
        super(classImpl);
    }

    /**
     * Creates the logger on first use and caches it in log for later calls.
     */
    public Logger getLogger() {
        if (log == null) {
            log = LogManager.getLogger(getClass());
        }
        return log;
    }

    public void addListener(SubscriptionListener l) {
        listeners.add(l);
    }

    public void removeListener(SubscriptionListener l) {
        listeners.remove(l);
    }


    public IDispatch getOleObject() {
        return oleObject;
    }

    /**
     * Any call, with null or a new sink, cancels the current registration, so advise must follow
     * before callbacks reach the new sink.
     */
    public void setOleObject(IDispatch oleObject) throws Exception {
        this.oleObject = oleObject;
        unadvise();
    }

    /**
     * Does nothing unless both the group and the sink are set; the connection point is found by
     * this class's interface id and its cookie is kept for unadvise.
     */
    public void advise(IUnknown comGroup) throws Exception {
        if (comGroup != null && oleObject != null) {
            IConnectionPointContainer cpCnt;
            cpCnt = new IConnectionPointContainerImpl(comGroup);

            comDataCP = cpCnt.findConnectionPoint(new IID(INTERFACE_IDENTIFIER));
            // The connection point holds its own reference, so the container is let go here.
            ComUtil.releaseQuiet(cpCnt);

            comDataCPCookie = comDataCP.advise(oleObject);
        }
    }

    /**
     * The connection point is released and cleared in finally, so even a failing COM unadvise
     * leaves the dispatcher disconnected and ready for a new advise.
     */
    public void unadvise() throws Exception {
        try {
            if (comDataCP != null && comDataCPCookie != null) {
                comDataCP.unadvise(comDataCPCookie);
            }
        } finally {
            comDataCPCookie = null;
            ComUtil.releaseQuiet(comDataCP);
            comDataCP = null;
        }
    }

    /**
     * The arrays are read in a fixed order because later steps depend on earlier ones. Error codes
     * come first, then client handles, which create one SubscriptionValue per item, then values,
     * qualities and timestamps, each of which skips or adjusts items whose HResult is an error.
     * For example, with two items where only the second has an error code, the first gets a value,
     * the server's quality and a timestamp, and the second gets only OPC_OUT_OF_SERVICE quality.
     * The group handle becomes the event's subscription handle.
     */
    @Override
    public void onDataChange(UInt32 dwTransid, UInt32 group, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, Pointer.Void phClientItems, Pointer.Void pvValues, Pointer.Void pwQualities, Pointer.Void pftTimeStamps, Pointer.Void errors) throws ComException {
        try {
            int cnt = (int) dwCount.getValue();
            SubscriptionValue[] values = null;
            HResult[] errValues = null;

            long groupHandle = group.getValue();

            // With a count of zero no native array is touched and the event below carries null
            // values.
            if (cnt > 0) {

                values = new SubscriptionValue[cnt];
                errValues = new HResult[cnt];

                // Each native array is read the same way: an empty PrimitiveArray of the element
                // type is wrapped in an ExternalArrayPointer, the callback's pointer is cast onto
                // it, and cnt elements are read.
                PrimitiveArray array = new PrimitiveArray(HResult.class, 0);
                ExternalArrayPointer eap = new ExternalArrayPointer(array);
                errors.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    errValues[i] = (HResult) array.getElement(i);
                }

                array = new PrimitiveArray(UInt32.class, 0);
                eap = new ExternalArrayPointer(array);
                phClientItems.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    // The client handle identifies the item to listeners; the item's error code is
                    // stored with it before any value is decoded.
                    values[i] = new SubscriptionValue(((UInt32) array.getElement(i)).getValue());
                    values[i].setErrorCode(errValues[i]);
                }

                PrimitiveArray valueArray = new PrimitiveArray(Variant.class, 0);
                ExternalArrayPointer valueEap = new ExternalArrayPointer(valueArray);
                pvValues.castTo(valueEap);
                valueEap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {

                    // Error items keep no value; the quality loop below gives them their quality.
                    if (!errValues[i].isError()) {
                        Variant value = (Variant) valueArray.getElement(i);
                        VarType type = value.getVt();

                        // Only when trace logging is on, each COMSubscription listener is asked
                        // for the node with this client handle, and every match logs that
                        // subscription's name and the node's item path.
                        if (getLogger().isTraceEnabled()) {
                            List<COMSubscription> subscriptions = listeners.stream()
                                .filter(l -> l instanceof COMSubscription)
                                .map(l -> (COMSubscription) l)
                                .collect(Collectors.toList());

                            for (COMSubscription s : subscriptions) {
                                COMSubscription.COMSubscribedNode node = s.getNode(values[i].getClientHandle());
                                if (node != null) {
                                    getLogger().trace(String.format("[%s] Processing value change for %s", s.getName(), node.getItemPath()));
                                }
                            }
                        }

                        // The variant's type code is mapped through VTEnum and the value is
                        // converted by ComUtil; a conversion failure is logged with the type code
                        // and marks the item with Error_TypeConversion quality instead of a value.
                        try {
                            values[i].setValue(
                                ComUtil.getValueForVariant(value, VTEnum.getTypeForValue((int) type.getValue()), true));
                        } catch (IllegalArgumentException castErr) {
                            getLogger().warn(String.format("Error processing value change for variant type: %d", type.getValue()),
                                castErr);
                            values[i].setQuality(QualityCode.Error_TypeConversion);
                        }

                    }
                }

                PrimitiveArray qualityArray = new PrimitiveArray(UInt16.class, 0);
                eap = new ExternalArrayPointer(qualityArray);
                pwQualities.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    // Only read quality if it hasn't been set via value marshalling, which will set invalid type errors
                    if (values[i].getQuality() == null) {
                        // Error items get OPC_OUT_OF_SERVICE; the others get the server's 16-bit
                        // quality word widened to int.
                        if (errValues[i].isError()) {
                            values[i].setQuality(DataQuality.OPC_OUT_OF_SERVICE.getIntValue());
                        } else {
                            values[i].setQuality((int) ((UInt16) qualityArray.getElement(i)).getValue());
                        }
                    }
                }

                array = new PrimitiveArray(_FILETIME.class, 0);
                eap = new ExternalArrayPointer(array);
                pftTimeStamps.castTo(eap);
                eap.readArray(cnt);
                // Only items without an error get a timestamp, built by combining the FILETIME
                // halves as high << 32 | low and passing the result to UtcTime.
                for (int i = 0; i < cnt; i++) {
                    if (!errValues[i].isError()) {
                        values[i].setTimestamp(
                                new UtcTime(
                                        ((_FILETIME) array.getElement(i)).getDwHighDateTime() << 32 | ((_FILETIME) array.getElement(i)).getDwLowDateTime()).getDate());
                    }
                }
            }

            // The event is built even for an empty callback, so listeners must accept a null
            // values array.
            DataChangeEvent event = new DataChangeEvent(groupHandle, values);
            // Listeners run one after another on the callback thread; an exception from one ends
            // this loop and is logged by the catch below.
            for (SubscriptionListener l : listeners) {
                l.onDataChanged(event);
            }
        } catch (Exception e) {
            // Any failure while decoding or dispatching is logged here and not rethrown, so the
            // COM caller sees a normal return.
            LogManager.getLogger(getClass()).error("Error processing data callback.", e);
        }
    }

    /**
     * Reads the client handles first to create one ItemResult per item, then the per-item HResults
     * in the same order. The event carries the transaction id, the master error and the results,
     * and the results are null when the count is zero.
     */
    @Override
    public void onWriteComplete(UInt32 dwTransid, UInt32 group, HResult hrMastererr, UInt32 dwCount, Pointer.Void clienthandles, Pointer.Void errors) throws ComException {
        try {
            int cnt = (int) dwCount.getValue();
            ItemResult[] res = null;

            if (cnt > 0) {
                res = new ItemResult[cnt];

                PrimitiveArray array = new PrimitiveArray(UInt32.class, 0);
                ExternalArrayPointer eap = new ExternalArrayPointer(array);
                clienthandles.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    res[i] = new ItemResult(((UInt32) array.getElement(i)).getValue());
                }

                array = new PrimitiveArray(HResult.class, 0);
                eap = new ExternalArrayPointer(array);
                errors.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    res[i].setResult((HResult) array.getElement(i));
                }
            }

            long transId = dwTransid.getValue();

            WriteCompleteEvent event = new WriteCompleteEvent(transId, hrMastererr, res);
            for (SubscriptionListener l : listeners) {
                l.onWriteComplete(event);
            }
        } catch (Exception e) {
            LogManager.getLogger(getClass()).error("Error processing write result callback.", e);
        }
    }

    /**
     * Decodes items the same way as onDataChange, only without the trace logging. The event
     * carries the transaction id and the master quality in place of a group handle, and its values
     * are null when the count is zero.
     */
    @Override
    public void onReadComplete(UInt32 dwTransid, UInt32 group, HResult hrMasterquality, HResult hrMastererror, UInt32 dwCount, Pointer.Void phClientItems, Pointer.Void pvValues, Pointer.Void pwQualities, Pointer.Void pftTimeStamps, Pointer.Void errors) throws ComException {
        try {
            int cnt = (int) dwCount.getValue();
            SubscriptionValue[] values = null;
            HResult[] errValues = null;

            if (cnt > 0) {
                values = new SubscriptionValue[cnt];
                errValues = new HResult[cnt];

                PrimitiveArray array = new PrimitiveArray(HResult.class, 0);
                ExternalArrayPointer eap = new ExternalArrayPointer(array);
                errors.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    errValues[i] = (HResult) array.getElement(i);
                }

                array = new PrimitiveArray(UInt32.class, 0);
                eap = new ExternalArrayPointer(array);
                phClientItems.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    values[i] = new SubscriptionValue(((UInt32) array.getElement(i)).getValue());
                    values[i].setErrorCode(errValues[i]);
                }

                PrimitiveArray valueArray = new PrimitiveArray(Variant.class, 0);
                ExternalArrayPointer valueEap = new ExternalArrayPointer(valueArray);
                pvValues.castTo(valueEap);
                valueEap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {

                    if (!errValues[i].isError()) {
                        Variant value = (Variant) valueArray.getElement(i);
                        VarType type = value.getVt();

                        try {
                            // A conversion failure sets Error_TypeConversion quality, which the
                            // quality loop below then keeps in place of the server's quality.
                            values[i].setValue(ComUtil.getValueForVariant(value, VTEnum.getTypeForValue(((int) type.getValue())), true));
                        } catch (IllegalArgumentException castErr) {
                            getLogger().warn("Error processing value change.", castErr);
                            values[i].setQuality(QualityCode.Error_TypeConversion);
                        }
                    }
                }

                PrimitiveArray qualityArray = new PrimitiveArray(UInt16.class, 0);
                eap = new ExternalArrayPointer(qualityArray);
                pwQualities.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    // A quality already set by a failed conversion stays; otherwise error items
                    // get OPC_OUT_OF_SERVICE and the rest get the server's quality word.
                    if (values[i].getQuality() == null) {
                        if (errValues[i].isError()) {
                            values[i].setQuality(DataQuality.OPC_OUT_OF_SERVICE.getIntValue());
                        } else {
                            values[i].setQuality((int) ((UInt16) qualityArray.getElement(i)).getValue());
                        }
                    }
                }

                array = new PrimitiveArray(_FILETIME.class, 0);
                eap = new ExternalArrayPointer(array);
                pftTimeStamps.castTo(eap);
                eap.readArray(cnt);
                for (int i = 0; i < cnt; i++) {
                    // Error items get no timestamp; the others combine their FILETIME halves as in
                    // onDataChange.
                    if (!errValues[i].isError()) {
                        values[i].setTimestamp(
                                new UtcTime(
                                        ((_FILETIME) array.getElement(i)).getDwHighDateTime() << 32 | ((_FILETIME) array.getElement(i)).getDwLowDateTime()).getDate());
                    }
                }
            }

            long transId = dwTransid.getValue();

            ReadCompleteEvent event = new ReadCompleteEvent(transId, hrMasterquality, values);
            for (SubscriptionListener l : listeners) {
                l.onReadComplete(event);
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the COM caller sees a normal return.
            LogManager.getLogger(getClass()).error("Error processing read result callback.", e);
        }
    }
}
