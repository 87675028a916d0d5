/*
 * Immutable HDA connection settings, where each component carries a description key. buildClsid
 * turns the class-id text into a CLSID.
 */
package com.garvozo.opccom.hda;

import com.garvozo.historian.gateway.api.config.HistorianSettings;
import com.garvozo.ignition.gateway.dataroutes.openapi.annotations.DescriptionKey;
import com.jniwrapper.win32.com.types.CLSID;

public record HdaHistorianSettings(
    @DescriptionKey("HdaHistorianSettings.ProgId.Desc")
    String progId,
    @DescriptionKey("HdaHistorianSettings.IsRemote.Desc")
    boolean isRemote,
    @DescriptionKey("HdaHistorianSettings.Host.Desc")
    String host,
    @DescriptionKey("HdaHistorianSettings.Clsid.Desc")
    String clsid,
    @DescriptionKey("HdaHistorianSettings.FlatBrowse.Desc")
    boolean flatBrowse
) implements HistorianSettings {

    /**
     * A null or empty clsid gives null. Otherwise missing braces are added, so "ABC-1" becomes
     * "{ABC-1}".
     */
    public CLSID buildClsid() {
        String clsid = clsid();
        if (clsid == null || clsid.isEmpty())
            return null;

        if (!clsid.startsWith("{"))
            clsid = "{" + clsid;
        if (!clsid.endsWith("}"))
            clsid = clsid + "}";
        return CLSID.create(clsid);
    }
}
