/*
 * Callback interface for a subscription's data-change, write-complete and read-complete events.
 */
package com.garvozo.opccom.wrapper.subscriptions;

public interface SubscriptionListener {

    void onDataChanged(DataChangeEvent dataChangeEvent);


    void onWriteComplete(WriteCompleteEvent writeCompleteEvent);


    void onReadComplete(ReadCompleteEvent readCompleteEvent);

}
