/*
 * Provides the scripting functions mounted at system.opchda by looking up HDA providers in the
 * module hook's map with a lower-cased server name. browse lists providers at the top level and
 * hands histprov paths to that provider's own browse. The read, aggregate, attribute and write
 * functions all go through getAndVerifyServer, which throws unless the named provider has a
 * started server that is connected. Date arguments are converted from script values with
 * TypeUtilities.toDate before they reach the server.
 */
package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.browsing.Result;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.script.hints.JythonElement;
import com.garvozo.ignition.common.script.hints.ScriptArg;
import com.garvozo.ignition.common.script.hints.SystemLibrary;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.model.types.DataQuality;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.opccom.ModuleHook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@SystemLibrary(mountPath = "system.opchda")
public class HDAScriptProvider implements HDAScriptingFunctions {

    /**
     * Source of the provider map. Lookups here lower-case the name, so they only match entries
     * keyed in lower case.
     */
    ModuleHook hook;

    public HDAScriptProvider(ModuleHook hook) {
        this.hook = hook;
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public Results browse(@ScriptArg("root") QualifiedPath root) {
        // A null root is treated as the top "sys" level.
        String levelId = root == null ? "sys" : root.getFirstPathComponentId();
        Results ret = null;
        // At the top level, each provider becomes one result with path histprov:<name>, marked as
        // having children.
        if (StringUtils.isBlank(levelId) || "sys".equals(levelId)) {
            List<Result> results = new ArrayList<Result>();
            // return list of servers, and assume they're all providers
            for (String svr: getServers()) {
                QualifiedPath provPath = new QualifiedPath().extend("histprov", svr);
                results.add(new HDAResult(provPath, true));
            }
            ret = new Results(results);
        } else if ("histprov".equals(levelId)) {
            // The provider name is lower-cased for lookup, and the full root is passed on with a
            // null filter.
            String provider = root.getFirstPathComponent();
            HDAHistoryProvider prov = hook.getHDAServers().get(provider.toLowerCase());
            if (prov == null) {
                ret = new Results(QualityCode.Bad_NotConnected);
            } else {
                ret = prov.browse(root, null);
            }
        }
        // Any level id other than blank, "sys" or "histprov" ends here with Bad_NotFound.
        return ret == null ? new Results(QualityCode.Bad_NotFound) : ret;
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<String> getServers() {
        List<String> ret = new ArrayList<String>();
        // Names come from the providers themselves, in the map's iteration order.
        for (HDAHistoryProvider p : hook.getHDAServers().values()) {
            ret.add(p.getName());
        }
        return ret;
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public boolean isServerAvailable(@ScriptArg("serverName") String serverName) {
        // A null or blank name becomes "" and finds no provider, so the result is false; it is
        // true only for a connected server.
        HDAHistoryProvider prov = hook.getHDAServers().get(StringUtils.defaultIfBlank(serverName, "").toLowerCase());
        return prov != null && prov.getServer() != null && (prov.getServer().getState() == OpcConnection.State.CONNECTED);
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<ReadResult> readRaw(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemIds") List<String> itemIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate,
            @ScriptArg("maxValues") int maxValues,
            @ScriptArg("boundingValues") boolean boundingValues)
            throws Exception {

            Date start = TypeUtilities.toDate(startDate);
            Date end = TypeUtilities.toDate(endDate);
            // Copies the script's list into an ArrayList; a null itemIds throws
            // NullPointerException here.
            List<String> itemIdList = new ArrayList<String>(itemIds);
            return getAndVerifyServer(serverName).
                    readRaw(start, end, maxValues, boundingValues, itemIdList, null);
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<ReadResult> readProcessed(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemIds") List<String> itemIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate,
            @ScriptArg("resampleIntervalMS") int sampleIntervalMS,
            @ScriptArg("aggregates") List<Integer> aggregates) throws Exception {
        Date start = TypeUtilities.toDate(startDate);
        Date end = TypeUtilities.toDate(endDate);
        // The aggregate ids are passed through unchanged, and the resample interval goes in as the
        // sampling interval in milliseconds.
        List<String> itemIdList = new ArrayList<String>(itemIds);
        return getAndVerifyServer(serverName).
                readProcessed(start, end, sampleIntervalMS, aggregates, itemIdList, null);
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<Aggregate> getAggregates(
            @ScriptArg("serverName") String serverName) throws Exception {
        return getAndVerifyServer(serverName).getAggregates();
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<AttributeInfo> getAttributes(
            @ScriptArg("serverName") String serverName) throws Exception {
        return getAndVerifyServer(serverName).getAttributes();
    }

    @JythonElement(docBundlePrefix = "opccomscr")
    @Override
    public List<ReadResult> readAttributes(
            @ScriptArg("serverName") String serverName,
            @ScriptArg(value = "itemId") String itemId,
            @ScriptArg("attributeIds") List<Integer> attributeIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate)
            throws Exception {
        // Integer attribute ids become Long values for the server call; a null list stays null.
        return getAndVerifyServer(serverName).readAttributes(itemId,
                attributeIds == null ? null : attributeIds.stream().map(i -> i.longValue()).collect(Collectors.toList()),
                TypeUtilities.toDate(startDate),
                TypeUtilities.toDate(endDate));
    }

    @Override
    @JythonElement(docBundlePrefix = "opccomscr")
    public QualityCode insert(@ScriptArg("serverName") String serverName, @ScriptArg("itemId") String itemId, @ScriptArg("value") Object value, @ScriptArg("date") Object date, @ScriptArg("quality") int quality) throws Exception {
        // The quality integer is mapped with DataQuality.fromIntValue. insert, replace and
        // insertReplace differ only in the InsertReplaceOp value they pass.
        return getAndVerifyServer(serverName).insertOrReplace(itemId, value, TypeUtilities.toDate(date),
                DataQuality.fromIntValue(quality), HDAServerImpl.InsertReplaceOp.Insert);
    }

    @Override
    @JythonElement(docBundlePrefix = "opccomscr")
    public QualityCode replace(@ScriptArg("serverName") String serverName, @ScriptArg("itemId") String itemId, @ScriptArg("value") Object value, @ScriptArg("date") Object date, @ScriptArg("quality") int quality) throws Exception {
        return getAndVerifyServer(serverName).insertOrReplace(itemId, value, TypeUtilities.toDate(date),
                DataQuality.fromIntValue(quality), HDAServerImpl.InsertReplaceOp.Replace);

    }

    @Override
    @JythonElement(docBundlePrefix = "opccomscr")
    public QualityCode insertReplace(@ScriptArg("serverName") String serverName, @ScriptArg("itemId") String itemId, @ScriptArg("value") Object value, @ScriptArg("date") Object date, @ScriptArg("quality") int quality) throws Exception {
        return getAndVerifyServer(serverName).insertOrReplace(itemId, value, TypeUtilities.toDate(date),
                DataQuality.fromIntValue(quality), HDAServerImpl.InsertReplaceOp.InsertReplace);
    }

    protected HDAServerImpl getAndVerifyServer(String serverName) {
        // A null serverName throws NullPointerException here, unlike isServerAvailable, which
        // treats null as blank.
        HDAHistoryProvider prov = hook.getHDAServers().get(serverName.toLowerCase());
        HDAServerImpl srv = prov == null ? null : prov.getServer();
        // A missing provider and a provider whose server was never created both give
        // IllegalArgumentException.
        if (srv == null) {
            throw new IllegalArgumentException(
                    String.format("The HDA server '%s' does not exist.", serverName));
        }
        // A server that exists but is connecting, faulted or in any other non-connected state
        // gives IllegalStateException.
        if (srv.getState() != OpcConnection.State.CONNECTED) {
            throw new IllegalStateException(
                    String.format("The HDA server '%s' is not currently available.", serverName));
        }
        return srv;
    }

}
