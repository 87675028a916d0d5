// Stand-in for the host's internal record database: records kept in memory, found by type or by reference.
package com.garvozo.ignition.gateway.localdb.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore {
    private final List<PersistentRecord> records = new CopyOnWriteArrayList<>();

    public void save(PersistentRecord record) {
        if (records.stream().noneMatch(r -> r == record)) {
            records.add(record);
        }
    }

    public boolean delete(PersistentRecord record) {
        return records.removeIf(r -> r == record);
    }

    public <T extends PersistentRecord> List<T> find(RecordMeta<T> meta) {
        List<T> ret = new ArrayList<>();
        for (PersistentRecord r : records) {
            if (r.getMeta() == meta) {
                ret.add(meta.getRecordClass().cast(r));
            }
        }
        return ret;
    }

    /** The record of type settingsMeta whose reference to the profile's type holds the profile's key, or null. */
    public PersistentRecord findReferencing(RecordMeta<?> settingsMeta, PersistentRecord profile) {
        List<ReferenceField<?>> refs = settingsMeta.getReferencesTo(profile.getMeta());
        if (refs.isEmpty()) {
            throw new IllegalArgumentException(settingsMeta.getTableName() + " has no reference to " + profile.getMeta().getTableName());
        }
        for (PersistentRecord r : find(settingsMeta)) {
            if (refs.get(0).references(r, profile)) {
                return r;
            }
        }
        return null;
    }
}
