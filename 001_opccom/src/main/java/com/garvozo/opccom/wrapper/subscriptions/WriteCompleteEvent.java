/*
 * Write-completion event that adds per-item results to the transaction id and master HRESULT.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.jniwrapper.win32.HResult;

public class WriteCompleteEvent extends TransactionCompleteEvent {

    private final ItemResult[] results;

    public WriteCompleteEvent(long transactionId,
                              HResult masterQuality,
                              ItemResult[] results) {
        super(transactionId, masterQuality);
        // The array is stored and returned as given, so the caller and every receiver share the
        // same array.
        this.results = results;
    }


    public ItemResult[] getResults() {
        return results;
    }
}
