/*
 * Pairs a client handle with the HResult the server returned for that item. onWriteComplete builds
 * each one with the handle alone and sets the result afterwards, so the result is null until then.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.jniwrapper.win32.HResult;

/**
 * Outcome of one written item. The id is the client handle.
 */
public class ItemResult {
    private long clientId;
    private HResult result;

    public ItemResult(long id) {
        this.clientId = id;
    }

    public ItemResult(long id, HResult res) {
        this.clientId = id;
        this.result = res;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long id) {
        clientId = id;
    }

    public HResult getResult() {
        return result;
    }

    public void setResult(HResult res) {
        result = res;
    }
}
