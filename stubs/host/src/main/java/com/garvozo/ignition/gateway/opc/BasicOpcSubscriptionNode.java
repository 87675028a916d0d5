// Stand-in for a host tag's subscribed OPC node: keeps (and optionally prints) the last value and quality it was given.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.model.values.BasicQualifiedValue;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.ServerNodeId;

import java.util.Date;
import java.util.function.Consumer;

public class BasicOpcSubscriptionNode implements OpcSubscriptionNode, NodeSubscriptionDefinition {
    private final String subscriptionName;
    private final ServerNodeId serverNodeId;
    private final PropertySet properties;
    private final Consumer<String> printer;
    private volatile QualifiedValue lastValue;

    /**
     * @param properties the node's tag properties, e.g. the requested data type; null for none
     * @param printer    given one line per value or quality received; null to print nothing
     */
    public BasicOpcSubscriptionNode(String subscriptionName, ServerNodeId serverNodeId, PropertySet properties, Consumer<String> printer) {
        this.subscriptionName = subscriptionName;
        this.serverNodeId = serverNodeId;
        this.properties = properties == null ? new PropertySet() : properties;
        this.printer = printer;
    }

    @Override
    public NodeSubscriptionDefinition getNodeSubscriptionDefinition() {
        return this;
    }

    @Override
    public ServerNodeId getServerNodeId() {
        return serverNodeId;
    }

    @Override
    public String getSubscriptionName() {
        return subscriptionName;
    }

    @Override
    public PropertySet getProperties() {
        return properties;
    }

    @Override
    public QualifiedValue getLastSubscriptionValue() {
        return lastValue;
    }

    public QualityCode getLastQuality() {
        QualifiedValue v = lastValue;
        return v == null ? null : v.getQuality();
    }

    @Override
    public void setValue(QualifiedValue value) {
        lastValue = value;
        print("value");
    }

    /** Keeps the last value with the new quality. */
    @Override
    public void setQuality(QualityCode quality) {
        QualifiedValue v = lastValue;
        lastValue = new BasicQualifiedValue(v == null ? null : v.getValue(), quality, new Date());
        print("quality");
    }

    private void print(String what) {
        if (printer != null) {
            printer.accept(String.format("[%s] %s %s: %s", subscriptionName, serverNodeId.nodeId(), what, describe(lastValue)));
        }
    }

    private static String describe(QualifiedValue v) {
        return v == null ? "null" : String.format("%s (%s) @ %tFT%<tT.%<tL", v.getValue(), v.getQuality(), v.getTimestamp());
    }

    @Override
    public String toString() {
        return String.format("%s %s = %s", subscriptionName, serverNodeId, describe(lastValue));
    }
}
