/*
 * Immutable base event that pairs a transaction id with the overall HRESULT of a completed
 * transaction. WriteCompleteEvent extends it with per-item results.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.jniwrapper.win32.HResult;

public class TransactionCompleteEvent {

    private final long transId;
    private final HResult masterRes;

    public TransactionCompleteEvent(long transactionId,
                                    HResult masterQuality) {
        this.transId = transactionId;
        this.masterRes = masterQuality;
    }


    public long getTransId() {
        return transId;
    }

    public HResult getMasterRes() {
        return masterRes;
    }
}
