/*
 * Script library mounted at system.opchda that forwards every call to a gateway RPC interface.
 * Each method takes the script's arguments, converts any date argument with TypeUtilities.toDate
 * so scripts may pass whatever that converter accepts, and returns the RPC result unchanged. The
 * methods share only the rpc proxy. They keep no other state and need no particular call order.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.client.gateway_interface.GatewayConnection;
import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.script.hints.JythonElement;
import com.garvozo.ignition.common.script.hints.ScriptArg;
import com.garvozo.ignition.common.script.hints.SystemLibrary;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.opccom.hda.AttributeInfo;
import com.garvozo.opccom.hda.HDAScriptingFunctions;
import com.garvozo.opccom.hda.HdaScriptingRpc;
import com.garvozo.opccom.hda.ReadResult;

import java.util.List;

@SystemLibrary(mountPath = "system.opchda")
public class ScriptProxy implements HDAScriptingFunctions {

    /**
     * Built once per ScriptProxy instance during construction. The serializer and the module id
     * "com.garvozo.opccom" identify the module whose RPC interface receives every call below.
     */
    protected HdaScriptingRpc rpc = GatewayConnection.getRpcInterface(HdaScriptingRpc.SERIALIZER, "com.garvozo.opccom", HdaScriptingRpc.class);


    /**
     * docBundlePrefix ties each function's documentation to the "opccomscr" bundle that the module
     * hooks register.
     */
    @JythonElement(docBundlePrefix="opccomscr")
    public List<ReadResult> readRaw(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemIds") List<String> itemIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate,
            @ScriptArg("maxValues") int maxValues,
            @ScriptArg("boundingValues") boolean boundingValues) throws Exception {

        // Both ends of the range are converted before the call. maxValues and boundingValues pass
        // through untouched, and the result list comes straight from the gateway.
        return rpc.readRaw(serverName, itemIds, TypeUtilities.toDate(startDate), TypeUtilities.toDate(endDate), maxValues, boundingValues);
    }

    /**
     * Scripts see the interval argument as resampleIntervalMS, while the Java parameter is named
     * sampleIntervalMS.
     */
    @JythonElement(docBundlePrefix="opccomscr")
    public List<ReadResult> readProcessed(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemIds") List<String> itemIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate,
            @ScriptArg("resampleIntervalMS") int sampleIntervalMS,
            @ScriptArg("aggregates") List<Integer> aggregates) throws Exception {

        // The aggregates list of integers is forwarded as given, without conversion.
        return rpc.readProcessed(serverName, itemIds, TypeUtilities.toDate(startDate), TypeUtilities.toDate(endDate), sampleIntervalMS, aggregates);
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public List<Aggregate> getAggregates(
            @ScriptArg("serverName") String serverName) throws Exception {

        // Only the server name is sent, so no conversion is needed.
        return rpc.getAggregates(serverName);
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public List<AttributeInfo> getAttributes(
            @ScriptArg("serverName") String serverName) throws Exception {

        return rpc.getAttributes(serverName);
    }

    /**
     * Takes a single itemId, unlike readRaw and readProcessed, which take a list of item ids.
     */
    @JythonElement(docBundlePrefix="opccomscr")
    public List<ReadResult> readAttributes(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemId") String itemId,
            @ScriptArg("attributeIds") List<Integer> attributeIds,
            @ScriptArg("startDate") Object startDate,
            @ScriptArg("endDate") Object endDate) throws Exception {

        // attributeIds pass through unchanged, and only the two dates are converted.
        return rpc.readAttributes(serverName, itemId, attributeIds, TypeUtilities.toDate(startDate), TypeUtilities.toDate(endDate));
    }

    /**
     * insert, replace and insertReplace share one argument shape: a single value at one converted
     * date with an int quality. Each returns the gateway's QualityCode.
     */
    @JythonElement(docBundlePrefix="opccomscr")
    public QualityCode insert(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemId") String itemId,
            @ScriptArg("value") Object value,
            @ScriptArg("date") Object date,
            @ScriptArg("quality") int quality) throws Exception {

        return rpc.insert(serverName, itemId, value, TypeUtilities.toDate(date), quality);
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public QualityCode replace(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemId") String itemId,
            @ScriptArg("value") Object value,
            @ScriptArg("date") Object date,
            @ScriptArg("quality") int quality) throws Exception {

        return rpc.replace(serverName, itemId, value, TypeUtilities.toDate(date), quality);
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public QualityCode insertReplace(
            @ScriptArg("serverName") String serverName,
            @ScriptArg("itemId") String itemId,
            @ScriptArg("value") Object value,
            @ScriptArg("date") Object date,
            @ScriptArg("quality") int quality) throws Exception {

        return rpc.insertReplace(serverName, itemId, value, TypeUtilities.toDate(date), quality);
    }

    /**
     * These last three calls declare no checked exception and take no date arguments.
     */
    @JythonElement(docBundlePrefix="opccomscr")
    public List<String> getServers() {
        return rpc.getServers();
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public boolean isServerAvailable(
            @ScriptArg("serverName") String serverName) {

        return rpc.isServerAvailable(serverName);
    }

    @JythonElement(docBundlePrefix="opccomscr")
    public Results browse(@ScriptArg("root") QualifiedPath root) {
        return rpc.browse(root);
    }
}
