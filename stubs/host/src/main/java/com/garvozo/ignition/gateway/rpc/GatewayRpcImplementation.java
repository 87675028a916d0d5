// Stand-in for the host SDK's GatewayRpcImplementation (gateway side of a module's RPC).
package com.garvozo.ignition.gateway.rpc;

import com.garvozo.ignition.common.rpc.proto.ProtoRpcSerializer;

import java.lang.reflect.InvocationTargetException;

public final class GatewayRpcImplementation {
    private final ProtoRpcSerializer serializer;
    private final Object handler;

    private GatewayRpcImplementation(ProtoRpcSerializer serializer, Object handler) {
        this.serializer = serializer;
        this.handler = handler;
    }

    public static GatewayRpcImplementation of(ProtoRpcSerializer serializer, Object handler) {
        return new GatewayRpcImplementation(serializer, handler);
    }

    /** Stand-in internal: runs one encoded call on the handler; never throws, errors come back encoded. */
    public byte[] handle(byte[] call) {
        try {
            ProtoRpcSerializer.Call c = serializer.decodeCall(call, handler.getClass());
            try {
                return serializer.encodeResult(c.method(), c.method().invoke(handler, c.args()));
            } catch (InvocationTargetException e) {
                return serializer.encodeError(e.getCause());
            }
        } catch (Exception | LinkageError e) {
            return serializer.encodeError(e);
        }
    }
}
