/*
 * Holds one data-change callback's group handle, exposed as the subscription handle, with its
 * decoded values, which are null for an empty callback.
 */
package com.garvozo.opccom.wrapper.subscriptions;

public class DataChangeEvent {
    private long subHandle;
    private SubscriptionValue[] values;

    public DataChangeEvent(long subscriptionHandle, SubscriptionValue[] values) {
        subHandle = subscriptionHandle;
        this.values = values;
    }

    public long getSubscriptionHandle() {
        return subHandle;
    }

    public SubscriptionValue[] getValues() {
        return values;
    }
}
