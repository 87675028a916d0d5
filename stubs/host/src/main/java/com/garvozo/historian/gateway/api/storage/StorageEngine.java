// Stand-in for the host historian's StorageEngine: where a historian stores history (opaque here).
package com.garvozo.historian.gateway.api.storage;

public interface StorageEngine {
}
