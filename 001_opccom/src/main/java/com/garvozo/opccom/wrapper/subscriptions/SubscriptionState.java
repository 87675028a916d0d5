/*
 * Holds a subscription's settings and handles as private fields, with no accessors or behavior.
 */
package com.garvozo.opccom.wrapper.subscriptions;

public class SubscriptionState {

    private int updateRate;
    private boolean isActive;
    private String name;
    private float deadBand;
    private int lcId;
    private int clientHandle;
    private int serverHandle;
}
