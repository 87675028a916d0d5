// Stand-in for the host SDK's SchemaUpdater: remembers which record types have been registered.
package com.garvozo.ignition.gateway.model;

import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SchemaUpdater {
    private final Set<RecordMeta<?>> registered = ConcurrentHashMap.newKeySet();

    public void updatePersistentRecords(RecordMeta<?>... metas) {
        for (RecordMeta<?> m : metas) {
            registered.add(m);
        }
    }

    public boolean isRegistered(RecordMeta<?> meta) {
        return registered.contains(meta);
    }
}
