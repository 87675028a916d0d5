/*
 * Serves client HdaScriptingRpc calls by passing each one unchanged to a single HDAScriptProvider
 * built from the module hook. It returns the provider's results and lets its exceptions propagate
 * to the caller. The read-side calls carry the permission id unrestricted: listing servers,
 * checking availability, browsing, raw and processed reads, aggregates and attributes. The three
 * history-writing calls, insert, replace and insertReplace, require the opc permission id instead.
 */
package com.garvozo.opccom;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.gateway.rpc.RpcDelegate;
import com.garvozo.opccom.hda.AttributeInfo;
import com.garvozo.opccom.hda.HDAScriptProvider;
import com.garvozo.opccom.hda.HdaScriptingRpc;
import com.garvozo.opccom.hda.ReadResult;

import java.util.Date;
import java.util.List;

public class HdaScriptingRpcImpl implements HdaScriptingRpc {

    /**
     * One provider is created per RPC implementation; ModuleHook builds a separate provider for
     * the system.opchda script module, so scripting and RPC calls go through different provider
     * instances.
     */
    HDAScriptProvider hdaScriptProvider;

    public HdaScriptingRpcImpl(ModuleHook hook) {
        hdaScriptProvider = new HDAScriptProvider(hook);
    }

    /**
     * Lists server names through the provider; the unrestricted permission id applies to every
     * read-side method down to readAttributes.
     */
    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<String> getServers() {
        return hdaScriptProvider.getServers();
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public boolean isServerAvailable(String serverName) {
        return hdaScriptProvider.isServerAvailable(serverName);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public Results<?> browse(QualifiedPath root) {
        return hdaScriptProvider.browse(root);
    }

    /**
     * maxValues and boundingValues are passed through as given, so any limit or bounding behaviour
     * is decided by the provider.
     */
    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<ReadResult> readRaw(String serverName, List<String> itemIds, Date startDate, Date endDate, int maxValues, boolean boundingValues) throws Exception {
        return hdaScriptProvider.readRaw(serverName, itemIds, startDate, endDate, maxValues, boundingValues);
    }

    /**
     * sampleIntervalMS and the integer aggregate ids reach the provider untouched, with no
     * validation here.
     */
    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<ReadResult> readProcessed(String serverName, List<String> itemIds, Date startDate, Date endDate, int sampleIntervalMS, List<Integer> aggregates) throws Exception {
        return hdaScriptProvider.readProcessed(serverName, itemIds, startDate, endDate, sampleIntervalMS, aggregates);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<Aggregate> getAggregates(String serverName) throws Exception {
        return hdaScriptProvider.getAggregates(serverName);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<AttributeInfo> getAttributes(String serverName) throws Exception {
        return hdaScriptProvider.getAttributes(serverName);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "unrestricted")
    public List<ReadResult> readAttributes(String serverName, String itemId, List<Integer> attributeIds, Date startDate, Date endDate) throws Exception {
        return hdaScriptProvider.readAttributes(serverName, itemId, attributeIds, startDate, endDate);
    }

    /**
     * Writing calls are gated by the opc permission id; quality is passed as a raw int, and the
     * provider's QualityCode is returned.
     */
    @RpcDelegate.RunsOnClient(clientPermissionId = "opc")
    public QualityCode insert(String serverName, String itemId, Object value, Date timestamp, int quality) throws Exception {
        return hdaScriptProvider.insert(serverName, itemId, value, timestamp, quality);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "opc")
    public QualityCode replace(String serverName, String itemId, Object value, Date timestamp, int quality) throws Exception {
        return hdaScriptProvider.replace(serverName, itemId, value, timestamp, quality);
    }

    @RpcDelegate.RunsOnClient(clientPermissionId = "opc")
    public QualityCode insertReplace(String serverName, String itemId, Object value, Date timestamp, int quality) throws Exception {
        return hdaScriptProvider.insertReplace(serverName, itemId, value, timestamp, quality);
    }
}
