/*
 * Persists the settings of one OPC COM/DA server connection as a database record. Its columns are
 * the static field descriptors below, and it is keyed by the id of the general OPC server settings
 * record it belongs to. Each getter and setter reads or writes one column through the base
 * record's typed accessors. The three CoreOpcServerSettings setters let code that only knows that
 * interface set the program id, the remote flag and the host. getAliases turns the program id,
 * host and class id into the names the server can be matched by.
 */
package com.garvozo.opccom.config;

import com.garvozo.ignition.gateway.localdb.persistence.BooleanField;
import com.garvozo.ignition.gateway.localdb.persistence.IntField;
import com.garvozo.ignition.gateway.localdb.persistence.LongField;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;
import com.garvozo.ignition.gateway.localdb.persistence.StringField;
import com.garvozo.ignition.gateway.opc.OPCServerSettingsRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

/**
 * The persistent record for COM server settings.
 */
public class COMServerSettingsRecord extends PersistentRecord implements CoreOpcServerSettings {

    /**
     * Must be declared before the field descriptors, because each of them registers itself against
     * META during static initialization and would otherwise receive null.
     */
    public static final RecordMeta<COMServerSettingsRecord> META =
        new RecordMeta<>(COMServerSettingsRecord.class, "COMServerSettingsRecord");

    /**
     * Serves as this record's primary key and also as the key column of the ServerSettings
     * reference, so a record shares its id with the OPCServerSettingsRecord it references.
     */
    public static final LongField ServerSettingsId =
        new LongField(META, "ServerSettingsId", SFieldFlags.SPRIMARY_KEY);

    public static final ReferenceField<OPCServerSettingsRecord> ServerSettings =
        new ReferenceField<>(META, OPCServerSettingsRecord.META, "ServerSettings", new SFieldScalar[]{ServerSettingsId});

    public static final BooleanField Enabled = new BooleanField(META, "Enabled").setDefault(true);

    public static final StringField ProgId = new StringField(META, "ProgId");

    public static final BooleanField UseDA2 = new BooleanField(META, "UseDA2").setDefault(false);

    public static final BooleanField UseFlatBrowse = new BooleanField(META, "UseFlatBrowse").setDefault(false);

    public static final BooleanField AsyncWrites = new BooleanField(META, "AsyncWrites").setDefault(true);

    //Write timeout in milliseconds. Default is 30 seconds.
    public static final IntField AsyncWriteTimeout = new IntField(META, "AsyncWriteTimeout").setDefault(30000);

    public static final BooleanField UseKeepalive = new BooleanField(META, "UseKeepalive").setDefault(true);

    public static final BooleanField RequestDataType = new BooleanField(META, "RequestDataType").setDefault(false);

    public static final BooleanField GeneratedGroupNames = new BooleanField(META, "GeneratedGroupNames").setDefault(true);

    public static final BooleanField UniqueGroupNames = new BooleanField(META, "UniqueGroupNames").setDefault(true);

    public static final BooleanField IsRemote = new BooleanField(META, "IsRemote").setDefault(false);

    /**
     * Written through setServerAddress; getAliases uses it only when IsRemote is set.
     */
    public static final StringField Host = new StringField(META, "Host");

    /**
     * Has no setter in this class; getAliases reads it only for remote servers, after stripping
     * its braces.
     */
    public static final StringField Clsid = new StringField(META, "Clsid");


    public COMServerSettingsRecord() {}

    @Override
    public RecordMeta<?> getMeta() {
        return META;
    }

    public void setServerSettingsId(Long id) {
        setLong(ServerSettingsId, id);
    }

    public void setEnabled(boolean enabled) {
        setBoolean(Enabled, enabled);
    }

    public boolean isEnabled() {
        return getBoolean(Enabled);
    }

    public String getProgId() {
        return getString(ProgId);
    }

    public Boolean isRemote() {
        return getBoolean(IsRemote);
    }

    public String getHost() {
        return getString(Host);
    }

    public String getClsid() {
        return getString(Clsid);
    }

    /**
     * Reads the UseDA2 column; several getter names in this class differ from the column names
     * they read.
     */
    public boolean getForceDA2() {
        return getBoolean(UseDA2);
    }

    public boolean getUseFlatBrowse() {
        return getBoolean(UseFlatBrowse);
    }

    public boolean useAsyncOps() {
        return getBoolean(AsyncWrites);
    }

    public int getAsyncOpTimeout() {
        return getInt(AsyncWriteTimeout);
    }

    public boolean useKeepalive() {
        return getBoolean(UseKeepalive);
    }

    public boolean useRequestedDataTypes() {
        return getBoolean(RequestDataType);
    }

    @Override
    public void setProgId(String progId) {
        setString(ProgId, progId);
    }

    @Override
    public void setIsRemote(boolean value) {
        setBoolean(IsRemote, value);
    }

    @Override
    public void setServerAddress(String value) {
        setString(Host, value);
    }

    public boolean useGeneratedGroupNames() {
        return getBoolean(GeneratedGroupNames);
    }

    public boolean useUniqueGroupNames() {
        return getBoolean(UniqueGroupNames);
    }

    public List<String> getAliases() {
        String progId = getProgId();
        if (progId == null || "".equals(progId)) {
            return Collections.emptyList();
        }
        if (isRemote()) {
            String clsid = getClsid();
            if (clsid != null) {
                // Strips at most one leading brace and one trailing brace, each checked on its
                // own, so a class id without braces passes through unchanged.
                if (clsid.startsWith("{"))
                    clsid = clsid.substring(1);
                if (clsid.endsWith("}"))
                    clsid = clsid.substring(0, clsid.length() - 1);
            }
            return Arrays.asList(String.format("%s:%s", getHost(), progId),
                String.format("opcda://%s:%s/%s", getHost(), progId, clsid));
        } else {
            return Arrays.asList(progId,
                "localhost:" + progId,
                "127.0.0.1:" + progId);
        }
    }
}
