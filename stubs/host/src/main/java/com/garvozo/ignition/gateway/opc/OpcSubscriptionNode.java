// Stand-in for the host SDK's OpcSubscriptionNode: a subscribed node that receives values and qualities from its connection.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;

public interface OpcSubscriptionNode {
    NodeSubscriptionDefinition getNodeSubscriptionDefinition();

    String getSubscriptionName();

    QualifiedValue getLastSubscriptionValue();

    void setValue(QualifiedValue value);

    void setQuality(QualityCode quality);

    /** The node's tag properties; by default none are set. */
    default PropertySet getProperties() {
        return new PropertySet();
    }
}
