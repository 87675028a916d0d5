// Stand-in for the host historian's legacy TagHistoryProvider: a tag history provider that is also a Historian.
package com.garvozo.historian.gateway.legacy;

import com.garvozo.historian.gateway.api.Historian;
import com.garvozo.historian.gateway.api.storage.StorageEngine;

import java.util.Optional;

/**
 * Extends the gateway's legacy provider interface, so a provider of this kind is usable wherever that one is
 * (e.g. by {@link com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryDriver}).
 */
public interface TagHistoryProvider<S> extends Historian<S>, com.garvozo.ignition.gateway.sqltags.history.TagHistoryProvider {
    Optional<StorageEngine> getStorageEngine();
}
