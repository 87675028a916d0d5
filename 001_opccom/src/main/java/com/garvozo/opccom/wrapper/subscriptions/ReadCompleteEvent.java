/*
 * Carries one read-completion callback: the transaction id and master quality go to the base
 * event, and getResults returns the decoded values, or null for an empty callback.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.jniwrapper.win32.HResult;

public class ReadCompleteEvent extends TransactionCompleteEvent {
    private final SubscriptionValue[] values;

    public ReadCompleteEvent(long transactionId,
                             HResult masterQuality,
                             SubscriptionValue[] values) {
        super(transactionId, masterQuality);

        this.values = values;
    }

    public SubscriptionValue[] getResults() {
        return values;
    }
}
