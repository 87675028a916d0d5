// Stand-in for the host SDK's binary RPC serializer type (object <-> bytes).
package com.garvozo.ignition.common.rpc.proto;

public interface BinarySerializer<T> {
    byte[] encode(T value);

    T decode(byte[] bytes);
}
