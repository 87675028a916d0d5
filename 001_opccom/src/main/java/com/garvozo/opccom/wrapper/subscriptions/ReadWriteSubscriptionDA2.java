/*
 * Serves one-off reads and writes through a COMSubscription that keeps no standing items. For each
 * call it wraps the requested node ids as temporary subscription nodes, adds them, runs the base
 * class read or write, and removes them again in a finally. A fair single-permit semaphore makes
 * calls run one at a time in arrival order, so one call's temporary items never mix with
 * another's.
 */
package com.garvozo.opccom.wrapper.subscriptions;

import com.garvozo.ignition.common.StatMetric;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.ignition.gateway.opc.NodeSubscriptionDefinition;
import com.garvozo.ignition.gateway.opc.OpcSubscriptionNode;
import com.garvozo.ignition.gateway.util.OPCWriteRequest;
import com.garvozo.opccom.COMServerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class ReadWriteSubscriptionDA2 extends COMSubscription {

    Semaphore opLock = new Semaphore(1, true);

    public ReadWriteSubscriptionDA2(COMServerImpl parent, String name) {
        super(parent, name, 0, new StatMetric());
    }

    /**
     * Always returns false, so this subscription never reports itself active.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public List<QualifiedValue> read(List<ServerNodeId> nodes) {

        try {
            opLock.acquire();
            try {
                List<OpcSubscriptionNode> tempList = new ArrayList<>();
                for (int i = 0; i < nodes.size(); i++) {
                    tempList.add(new OpcSubscribedNodeWrapper(nodes.get(i)));
                }

                // removeItems sits in a finally, so the temporary items are removed even when the
                // base read throws; the outer finally then releases the lock.
                addItems(tempList);
                try {
                    return super.read(nodes);
                } finally {
                    removeItems(tempList);
                }
            } finally {
                opLock.release();
            }
        } catch (InterruptedException ie) {
            // Only acquire can be interrupted here, so no read took place, and null is returned
            // instead of a list.
            return null;
        }

    }

    @Override
    public List<QualityCode> write(List<OPCWriteRequest> writes) {

        try {
            opLock.acquire();
            try {
                List<OpcSubscriptionNode> tempList = new ArrayList<>();
                for (int i = 0; i < writes.size(); i++) {
                    tempList.add(new OpcSubscribedNodeWrapper(writes.get(i).getNodeId()));
                }

                // As in read, the temporary items are removed in the finally before the lock is
                // released.
                addItems(tempList);
                try {
                    return super.write(writes);
                } finally {
                    removeItems(tempList);
                }
            } finally {
                opLock.release();
            }
        } catch (InterruptedException ie) {
            // Interrupted while waiting for the lock, so nothing was written; the result holds one
            // Uncertain entry per write request.
            return Collections.nCopies(writes.size(), QualityCode.Uncertain);
        }

    }

    @Override
    protected void reAddAllItems() {
        // Items are only added for the duration of a single read or write, so nothing is re-added.
        clearAllNodes();
    }

    /**
     * Minimal node that carries only a ServerNodeId. It has no last value, ignores quality and
     * value updates, serves as its own subscription definition, and reports the enclosing
     * subscription's name.
     */
    protected class OpcSubscribedNodeWrapper implements OpcSubscriptionNode, NodeSubscriptionDefinition {

        private final ServerNodeId nodeId;

        public OpcSubscribedNodeWrapper(ServerNodeId nodeId) {
            this.nodeId = nodeId;
        }

        public QualifiedValue getLastSubscriptionValue() {
            return null;
        }

        @Override
        public NodeSubscriptionDefinition getNodeSubscriptionDefinition() {
            return this;
        }

        @Override
        public void setQuality(QualityCode quality) {

        }

        @Override
        public void setValue(QualifiedValue value) {

        }

        @Override
        public ServerNodeId getServerNodeId() {
            return nodeId;
        }

        public String getSubscriptionName() {
            return ReadWriteSubscriptionDA2.this.getName();
        }
    }
}
