/*
 * Exposes OPC historical data access calls by forwarding each of them to one HDAScriptProvider,
 * which the constructor builds from the module hook. Every method passes its arguments straight to
 * that provider and returns its result unchanged, with one exception: readRaw copies the item list
 * first. The three write methods carry a ClientProtected annotation with id "opc", and none of the
 * read methods do.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.gateway.clientcomm.ClientProtected;
import com.garvozo.opccom.hda.AttributeInfo;
import com.garvozo.opccom.hda.HDAScriptProvider;
import com.garvozo.opccom.hda.HDAScriptingFunctions;
import com.garvozo.opccom.hda.ReadResult;

import java.util.ArrayList;
import java.util.List;

public class RpcHandler implements HDAScriptingFunctions {

    /**
     * Set once in the constructor and used by every method, so a handler is only usable after
     * construction has finished.
     */
    HDAScriptProvider scripts;

    public RpcHandler(ModuleHook hook) {
        scripts = new HDAScriptProvider(hook);
    }

    @Override
    public List<ReadResult> readRaw(String serverName, List<String> itemIds, Object startDate, Object endDate, int maxValues,
            boolean boundingValues) throws Exception {

        // A non-null item list is copied into a new ArrayList, so the provider receives a separate
        // list rather than the caller's instance. A null list is passed on as null.
        return scripts.readRaw(serverName, itemIds == null ? null : new ArrayList<String>(itemIds), startDate, endDate, maxValues, boundingValues);
    }

    @Override
    public List<ReadResult> readProcessed(String serverName, List<String> itemIds, Object startDate, Object endDate, int sampleIntervalMS,
            List<Integer> aggregates) throws Exception {

        // Unlike readRaw, the item list is passed on as the caller's own instance.
        return scripts.readProcessed(serverName, itemIds, startDate, endDate, sampleIntervalMS, aggregates);
    }

    @Override
    public List<Aggregate> getAggregates(String serverName) throws Exception {
        return scripts.getAggregates(serverName);
    }

    @Override
    public List<AttributeInfo> getAttributes(String serverName) throws Exception {
        return scripts.getAttributes(serverName);
    }

    @Override
    public List<ReadResult> readAttributes(String serverName, String itemId, List<Integer> attributeIds, Object startDate, Object endDate)
            throws Exception {

        return scripts.readAttributes(serverName, itemId, attributeIds, startDate, endDate);
    }

    /**
     * insert, replace and insertReplace share this annotation and the same argument list,
     * differing only in which provider call they forward to.
     */
    @ClientProtected(id="opc")
    @Override
    public QualityCode insert(String serverName, String itemId, Object value, Object date, int quality)
            throws Exception {

        return scripts.insert(serverName, itemId, value, date, quality);
    }

    @ClientProtected(id="opc")
    @Override
    public QualityCode replace(String serverName, String itemId, Object value, Object date, int quality)
            throws Exception {

        return scripts.replace(serverName, itemId, value, date, quality);
    }

    @ClientProtected(id="opc")
    @Override
    public QualityCode insertReplace(String serverName, String itemId, Object value, Object date, int quality)
            throws Exception {

        return scripts.insertReplace(serverName, itemId, value, date, quality);
    }

    @Override
    public List<String> getServers() {
        return scripts.getServers();
    }

    @Override
    public boolean isServerAvailable(String serverName) {
        return scripts.isServerAvailable(serverName);
    }

    /**
     * Has no Override, so it is a public addition to the handler beyond the HDAScriptingFunctions
     * methods.
     */
    public Results browse(QualifiedPath root) {
        return scripts.browse(root);
    }
}
