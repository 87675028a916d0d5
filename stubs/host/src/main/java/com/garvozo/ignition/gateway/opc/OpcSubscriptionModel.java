// Stand-in for the host SDK's OpcSubscriptionModel: the tag subscriptions per connection, delivered to the connections' listeners.
package com.garvozo.ignition.gateway.opc;

import com.garvozo.ignition.common.config.PropertySet;
import com.garvozo.ignition.common.tags.config.types.OpcTagGroupProperties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Subscriptions and their nodes are kept per address (a connection name or alias). Each change is delivered to
 * the listeners registered under that address; a listener added later is first given the subscriptions and
 * nodes already kept under its address. The driving methods return how many listeners were told.
 */
public class OpcSubscriptionModel {
    public interface ModelChangeListener {
        void onSubscriptionCreated(String subscriptionName, PropertySet properties);

        void onSubscriptionModified(String subscriptionName, PropertySet properties);

        void onSubscriptionDeleted(String subscriptionName);

        void onNodesCreated(String subscriptionName, List<? extends OpcSubscriptionNode> nodes);

        void onNodesModified(String subscriptionName, List<? extends OpcSubscriptionNode> nodes);

        void onNodesDeleted(String subscriptionName, List<? extends OpcSubscriptionNode> nodes);
    }

    private static final Logger LOG = LogManager.getLogger(OpcSubscriptionModel.class);

    private static final class Subscription {
        PropertySet properties;
        final List<OpcSubscriptionNode> nodes = new ArrayList<>();

        Subscription(PropertySet properties) {
            this.properties = properties;
        }
    }

    private final Map<String, List<ModelChangeListener>> listeners = new LinkedHashMap<>();
    private final Map<String, Map<String, Subscription>> subscriptions = new LinkedHashMap<>();

    public void addModelChangeListener(String address, ModelChangeListener listener) {
        Map<String, List<OpcSubscriptionNode>> replay = new LinkedHashMap<>();
        Map<String, PropertySet> replayProps = new LinkedHashMap<>();
        synchronized (this) {
            listeners.computeIfAbsent(address, k -> new ArrayList<>()).add(listener);
            subscriptions.getOrDefault(address, Map.of()).forEach((name, s) -> {
                replayProps.put(name, s.properties);
                replay.put(name, new ArrayList<>(s.nodes));
            });
        }
        for (Map.Entry<String, PropertySet> e : replayProps.entrySet()) {
            deliver(List.of(listener), l -> l.onSubscriptionCreated(e.getKey(), e.getValue()));
            List<OpcSubscriptionNode> nodes = replay.get(e.getKey());
            if (!nodes.isEmpty()) {
                deliver(List.of(listener), l -> l.onNodesCreated(e.getKey(), nodes));
            }
        }
    }

    public synchronized void removeModelChangeListener(String address, ModelChangeListener listener) {
        List<ModelChangeListener> list = listeners.get(address);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A subscription whose properties carry only its rate. */
    public static PropertySet rateProperties(int rateMs) {
        return new PropertySet().set(OpcTagGroupProperties.OpcRateMS, rateMs);
    }

    public int createSubscription(String address, String subscriptionName, int rateMs) {
        return createSubscription(address, subscriptionName, rateProperties(rateMs));
    }

    public int createSubscription(String address, String subscriptionName, PropertySet properties) {
        List<ModelChangeListener> targets;
        synchronized (this) {
            Map<String, Subscription> subs = subscriptions.computeIfAbsent(address, k -> new LinkedHashMap<>());
            if (subs.containsKey(subscriptionName)) {
                throw new IllegalArgumentException("Subscription '" + subscriptionName + "' already exists on '" + address + "'");
            }
            subs.put(subscriptionName, new Subscription(properties));
            targets = targets(address);
        }
        return deliver(targets, l -> l.onSubscriptionCreated(subscriptionName, properties));
    }

    public int modifySubscription(String address, String subscriptionName, int rateMs) {
        return modifySubscription(address, subscriptionName, rateProperties(rateMs));
    }

    public int modifySubscription(String address, String subscriptionName, PropertySet properties) {
        List<ModelChangeListener> targets;
        synchronized (this) {
            find(address, subscriptionName).properties = properties;
            targets = targets(address);
        }
        return deliver(targets, l -> l.onSubscriptionModified(subscriptionName, properties));
    }

    /** Drops the subscription with its nodes. */
    public int deleteSubscription(String address, String subscriptionName) {
        List<ModelChangeListener> targets;
        synchronized (this) {
            find(address, subscriptionName);
            subscriptions.get(address).remove(subscriptionName);
            targets = targets(address);
        }
        return deliver(targets, l -> l.onSubscriptionDeleted(subscriptionName));
    }

    public int createNodes(String address, String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        List<ModelChangeListener> targets;
        List<OpcSubscriptionNode> copy = List.copyOf(nodes);
        synchronized (this) {
            Subscription s = find(address, subscriptionName);
            for (OpcSubscriptionNode n : copy) {
                if (containsSame(s.nodes, n)) {
                    throw new IllegalArgumentException("Node " + n + " is already in subscription '" + subscriptionName + "'");
                }
            }
            s.nodes.addAll(copy);
            targets = targets(address);
        }
        return deliver(targets, l -> l.onNodesCreated(subscriptionName, copy));
    }

    /** The nodes must be in the subscription already. */
    public int modifyNodes(String address, String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        List<ModelChangeListener> targets;
        List<OpcSubscriptionNode> copy = List.copyOf(nodes);
        synchronized (this) {
            Subscription s = find(address, subscriptionName);
            requireMembers(s, subscriptionName, copy);
            targets = targets(address);
        }
        return deliver(targets, l -> l.onNodesModified(subscriptionName, copy));
    }

    /** The nodes must be in the subscription. */
    public int deleteNodes(String address, String subscriptionName, List<? extends OpcSubscriptionNode> nodes) {
        List<ModelChangeListener> targets;
        List<OpcSubscriptionNode> copy = List.copyOf(nodes);
        synchronized (this) {
            Subscription s = find(address, subscriptionName);
            requireMembers(s, subscriptionName, copy);
            s.nodes.removeIf(n -> containsSame(copy, n));
            targets = targets(address);
        }
        return deliver(targets, l -> l.onNodesDeleted(subscriptionName, copy));
    }

    public synchronized List<String> getSubscriptionNames(String address) {
        return new ArrayList<>(subscriptions.getOrDefault(address, Map.of()).keySet());
    }

    public synchronized List<OpcSubscriptionNode> getNodes(String address, String subscriptionName) {
        return new ArrayList<>(find(address, subscriptionName).nodes);
    }

    private Subscription find(String address, String subscriptionName) {
        Subscription s = subscriptions.getOrDefault(address, Map.of()).get(subscriptionName);
        if (s == null) {
            throw new IllegalArgumentException("No subscription '" + subscriptionName + "' on '" + address + "'");
        }
        return s;
    }

    private static void requireMembers(Subscription s, String subscriptionName, List<OpcSubscriptionNode> nodes) {
        for (OpcSubscriptionNode n : nodes) {
            if (!containsSame(s.nodes, n)) {
                throw new IllegalArgumentException("Node " + n + " is not in subscription '" + subscriptionName + "'");
            }
        }
    }

    private static boolean containsSame(List<OpcSubscriptionNode> list, OpcSubscriptionNode node) {
        for (OpcSubscriptionNode n : list) {
            if (n == node) {
                return true;
            }
        }
        return false;
    }

    private List<ModelChangeListener> targets(String address) {
        return new ArrayList<>(listeners.getOrDefault(address, List.of()));
    }

    private static int deliver(List<ModelChangeListener> targets, Consumer<ModelChangeListener> event) {
        for (ModelChangeListener l : targets) {
            try {
                event.accept(l);
            } catch (RuntimeException e) {
                LOG.error("Subscription model listener " + l + " failed", e);
            }
        }
        return targets.size();
    }
}
