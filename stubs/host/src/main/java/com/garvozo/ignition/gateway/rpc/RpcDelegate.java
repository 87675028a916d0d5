// Stand-in for the host SDK's RpcDelegate (holder of the RunsOnClient permission annotation).
package com.garvozo.ignition.gateway.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class RpcDelegate {
    private RpcDelegate() {}

    /** The client permission an RPC method needs. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RunsOnClient {
        String clientPermissionId();
    }
}
