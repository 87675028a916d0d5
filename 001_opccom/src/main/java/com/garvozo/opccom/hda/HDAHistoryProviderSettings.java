/*
 * Persistent record for the older form of HDA provider configuration, keyed by the id of its
 * HistorianProviderRecord. It stores the program id, remote flag, host, class id and flat-browse
 * flag as columns. The CoreOpcServerSettings setters write those columns, and the getters read
 * them back. getClsid turns the stored class-id text into a CLSID.
 */
package com.garvozo.opccom.hda;

import com.garvozo.historian.gateway.legacy.config.HistorianProviderRecord;
import com.garvozo.ignition.gateway.localdb.persistence.BooleanField;
import com.garvozo.ignition.gateway.localdb.persistence.LongField;
import com.garvozo.ignition.gateway.localdb.persistence.PersistentRecord;
import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;
import com.garvozo.ignition.gateway.localdb.persistence.ReferenceField;
import com.garvozo.ignition.gateway.localdb.persistence.StringField;
import com.garvozo.opccom.config.CoreOpcServerSettings;
import com.jniwrapper.win32.com.types.CLSID;

import simpleorm.dataset.SFieldFlags;
import simpleorm.dataset.SFieldScalar;

@Deprecated
public class HDAHistoryProviderSettings extends PersistentRecord implements CoreOpcServerSettings {

    public static final RecordMeta<HDAHistoryProviderSettings> META =
            new RecordMeta<>(HDAHistoryProviderSettings.class, "HDAHistoryProviderSettings");
    /**
     * Primary key, which is also the join column of the Profile reference, so each provider record
     * has at most one settings row.
     */
    public static final LongField ProfileId =
            new LongField(META, "ProfileId", SFieldFlags.SPRIMARY_KEY);
    public static final ReferenceField<HistorianProviderRecord> Profile =
            new ReferenceField<>(META, HistorianProviderRecord.META, "Profile", new SFieldScalar[]{ProfileId});
    public static final StringField ProgId = new StringField(META, "ProgId");
    /**
     * Remote access and flat browsing both default to false when no value is stored.
     */
    public static final BooleanField IsRemote =
            new BooleanField(META, "IsRemote").setDefault(false);
    public static final StringField Host = new StringField(META, "Host");
    public static final StringField Clsid = new StringField(META, "Clsid");
    public static final BooleanField FlatBrowse =
            new BooleanField(META, "FlatBrowse").setDefault(false);

    @Override
    public RecordMeta<?> getMeta() {
        return META;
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
        // The server address is stored in the Host column, and getHost reads it back.
        setString(Host, value);
    }

    public boolean isFlatBrowse() {
        return getBoolean(FlatBrowse);
    }

    public boolean isRemote() {
        return getBoolean(IsRemote);
    }

    /**
     * A null or empty stored value gives null. Otherwise missing braces are added, so "ABC-1"
     * becomes "{ABC-1}", while already-braced text is passed to CLSID.create unchanged.
     */
    protected CLSID getClsid() {
        String clsidStr = getString(Clsid);
        if (clsidStr == null || "".equals(clsidStr)) {
            return null;
        } else {
            if (!clsidStr.startsWith("{"))
                clsidStr = "{" + clsidStr;
            if (!clsidStr.endsWith("}"))
                clsidStr = clsidStr + "}";
            return CLSID.create(clsidStr);
        }
    }

    public String getHost() {
        return getString(Host);
    }

    public String getProgId() {
        return getString(ProgId);
    }
}
