package com.garvozo.opccom.wrapper.subscriptions;

import com.jniwrapper.win32.HResult;

/**
 * Outcome of one written item. The id is the client handle, set through setItemId and read back
 * through getClientId.
 */
public class ItemResult {
    private long itemId;
    private HResult result;

    public ItemResult(long id) {
        this.itemId = id;
    }

    public ItemResult(long id, HResult res) {
        this.itemId = id;
        this.result = res;
    }

    public long getClientId() {
        return itemId;
    }

    public void setItemId(long id) {
        itemId = id;
    }

    public HResult getResult() {
        return result;
    }

    public void setResult(HResult res) {
        result = res;
    }
}
