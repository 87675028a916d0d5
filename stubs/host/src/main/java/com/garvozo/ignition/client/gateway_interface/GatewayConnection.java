// Stand-in for the host SDK's client GatewayConnection (RPC proxies to the gateway).
package com.garvozo.ignition.client.gateway_interface;

import com.garvozo.ignition.common.rpc.proto.ProtoRpcSerializer;
import com.garvozo.ignition.gateway.rpc.GatewayRpcImplementation;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GatewayConnection {
    private static final Map<String, GatewayRpcImplementation> GATEWAYS = new ConcurrentHashMap<>();

    private GatewayConnection() {}

    /** Stand-in internal: routes RPC calls for the module id to this gateway side (null disconnects). */
    public static void connect(String moduleId, GatewayRpcImplementation gateway) {
        if (gateway == null) {
            GATEWAYS.remove(moduleId);
        } else {
            GATEWAYS.put(moduleId, gateway);
        }
    }

    /** A proxy that encodes each call, runs it on the connected gateway side and decodes the reply. */
    public static <T> T getRpcInterface(ProtoRpcSerializer serializer, String moduleId, Class<T> rpcInterface) {
        return rpcInterface.cast(Proxy.newProxyInstance(rpcInterface.getClassLoader(), new Class<?>[] {rpcInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return switch (method.getName()) {
                            case "equals" -> proxy == args[0];
                            case "hashCode" -> System.identityHashCode(proxy);
                            default -> "RPC proxy " + rpcInterface.getName() + " for " + moduleId;
                        };
                    }
                    GatewayRpcImplementation gateway = GATEWAYS.get(moduleId);
                    if (gateway == null) {
                        throw new IllegalStateException("No gateway connection for module " + moduleId);
                    }
                    byte[] reply = gateway.handle(serializer.encodeCall(method, args == null ? new Object[0] : args));
                    return serializer.decodeResult(method, reply);
                }));
    }
}
