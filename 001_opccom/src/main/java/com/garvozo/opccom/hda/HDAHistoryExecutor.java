/*
 * Answers one history query by reading OPC HDA data for several items in a single request and
 * loading the results into one result node per requested column. The constructor creates the nodes
 * and, for each column that can be read, appends its item id, its column index and its aggregate
 * to three parallel lists. initialize reads each item's data type attribute and sets it on the
 * node. startReading performs a processed read when the controller's block size is positive and a
 * raw read otherwise. processData ends the single pass by returning the newest timestamp loaded.
 * endReading records the elapsed time using the timer that startReading started.
 */
package com.garvozo.opccom.hda;

import com.codahale.metrics.Timer;
import com.garvozo.ignition.common.FormatUtil;
import com.garvozo.ignition.common.TypeUtilities;
import com.garvozo.ignition.common.model.values.QualifiedValue;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;
import com.garvozo.ignition.common.sqltags.model.types.DataType;
import com.garvozo.ignition.common.sqltags.model.types.DataTypeClass;
import com.garvozo.ignition.common.util.LoggerEx;
import com.garvozo.ignition.gateway.historian.metric.QueryMetrics;
import com.garvozo.ignition.gateway.opc.OpcConnection;
import com.garvozo.ignition.gateway.sqltags.history.query.ColumnQueryDefinition;
import com.garvozo.ignition.gateway.sqltags.history.query.HistoryQueryExecutor;
import com.garvozo.ignition.gateway.sqltags.history.query.QueryController;
import com.garvozo.ignition.gateway.sqltags.history.query.columns.ErroredResultNode;
import com.garvozo.ignition.gateway.sqltags.history.query.columns.NonCalculatingResultNode;
import com.garvozo.ignition.gateway.sqltags.history.query.columns.ResultNode;
import com.garvozo.opccom.wrapper.ComUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Executor to read HDA using OPC/COM bindings
 */
public class HDAHistoryExecutor implements HistoryQueryExecutor {

    LoggerEx log;
    HDAServerImpl server;
    List<ColumnQueryDefinition> columns;
    QueryController controller;

    /**
     * Holds one node per requested column, in column order, whether readable or errored;
     * getColumnNodes hands out this list.
     */
    List<ResultNode> nodes = new ArrayList<>();
    /**
     * These three lists hold only readable columns and stay aligned by index: entry i of each
     * describes the same item, and clientIds[i] is that item's index in columns and nodes. With
     * three columns where the second has a blank tag, itemIds has two entries and clientIds is [0,
     * 2].
     */
    List<String> itemIds = new ArrayList<>();
    List<Integer> clientIds = new ArrayList<>();
    List<Aggregate> aggregationModes = new ArrayList<>();

    /**
     * Newest sample timestamp, in epoch milliseconds, across all items; it stays -1 when nothing
     * was read, and processData then returns -1.
     */
    long maxTSInData = -1;

    /**
     * Whether all data for this request has been handled.
     */
    boolean processed = false;

    private final QueryMetrics metrics;
    private Timer.Context timerContext;
    /**
     * Set to the number of read results, one per item, rather than the number of samples those
     * results contain.
     */
    private long valuesRead = 0L;

    public HDAHistoryExecutor(HDAServerImpl server,
                              List<ColumnQueryDefinition> columns,
                              QueryController controller,
                              QueryMetrics metrics) {
        this.log = LoggerEx.newBuilder()
            .identObject(server.getName())
            .build("tags.history.query.dataloader.HDA");
        this.server = server;
        this.columns = columns;
        this.controller = controller;
        this.metrics = metrics;
        // Runs at construction so that getColumnNodes already returns a full node list before
        // initialize is called.
        initColumns();
    }

    protected LoggerEx getLogger() {
        return this.log;
    }

    /**
     * Creates a result node for each column, marking columns that cannot be read as errored.
     */
    protected void initColumns() {
        // When the server is missing or not CONNECTED, every column becomes an errored node with
        // Bad_NotConnected quality and no item is queued for reading.
        boolean serverBad = this.server == null ||
            this.server.getState() != OpcConnection.State.CONNECTED;
        // A block size of zero or less means raw values instead of processed aggregates, which is
        // the same test runQuery uses to choose its read.
        boolean rawQuery = controller.getBlockSize() <= 0;
        for (int i = 0; i < this.columns.size(); i++) {
            ColumnQueryDefinition c = columns.get(i);
            // The item id is taken from the path's tag component.
            String itemId = c.getPath().getPathComponent("tag");
            ResultNode node;
            if (!serverBad && !StringUtils.isBlank(itemId)) {
                node = new NonCalculatingResultNode(c.getColumnName(), rawQuery);
                this.itemIds.add(itemId);
                this.clientIds.add(i);
                this.aggregationModes.add(c.getAggregate());
            } else {
                // Errored columns get a fixed Integer type class and are never queried;
                // Error_Configuration marks a column whose tag component is blank.
                node = new ErroredResultNode(c.getColumnName(), DataTypeClass.Integer,
                    serverBad ? QualityCode.Bad_NotConnected : QualityCode.Error_Configuration);
                if (getLogger().isDebugEnabled()) {
                    if (serverBad) {
                        getLogger().debugf(
                            "(%s) The server '%s' for item '%s' is not defined or not connected. " +
                                "All data will be bad quality.",
                            controller.getQueryId(), server == null ? "null" : server.getName(), itemId);
                    } else {
                        getLogger().debugf(
                            "(%s) The item path '%s' does not have a valid tag path component.",
                            controller.getQueryId(), c.getPath());
                    }
                }
            }
            this.nodes.add(node);
        }
    }


    /**
     * Determines the data type of each item from the data type attribute reported by the server.
     */
    protected void initColumnTypes() throws Exception {
        long opStart = System.currentTimeMillis();
        Date start = this.controller.getQueryParameters().getStartDate();
        Date end = this.controller.getQueryParameters().getEndDate();
        List<DataTypeClass> results = new ArrayList<>();
        // Issues one attribute read per readable item over the query's time range, so the time
        // this step takes grows with the item count.
        for (int i = 0; i < itemIds.size(); i++) {
            String item = itemIds.get(i);
            // attribute 1 is the item data type
            ReadResult res = this.server.readAttributes(item, Arrays.asList(1L), start, end).get(0);
            if (getLogger().isTraceEnabled()) {
                getLogger().tracef("(id=%s) Data types loaded for item '%s' : %s",
                    controller.getQueryId(), item,
                    res.getServiceResult().isGood() ? Arrays.toString(res.getValues()) : res.getServiceResult());
            }
            DataTypeClass dtc = null;

            // Good-quality values are folded together with getCompatibleType and bad-quality
            // values are skipped. A failed service result leaves dtc null, which the next step
            // turns into Float.
            if (res.getServiceResult().isGood()) {
                for (QualifiedValue qv : res.getValues()) {
                    if (qv.getQuality().isGood()) {
                        DataType dt = ComUtil.getDataTypeForVT(TypeUtilities.toInteger(qv.getValue()));
                        DataTypeClass c = dt == null ? null : dt.getTypeClass();
                        if (dtc == null) {
                            dtc = c;
                        } else {
                            dtc = dtc.getCompatibleType(c);
                        }
                    }
                }
            }
            // Unknown and integer types are queried as floats.
            if (dtc == null || dtc == DataTypeClass.Integer) {
                dtc = DataTypeClass.Float;
            }
            results.add(dtc);
            // update the node to use this as an operating data type now.
            ((NonCalculatingResultNode)nodes.get(clientIds.get(i))).setDataType(dtc);
        }
        if (getLogger().isDebugEnabled()) {
            getLogger().debugf("(id=%s) Data types loaded for items in %s. Items: %s, Types: %s",
                controller.getQueryId(), FormatUtil.formatDurationSince(opStart), itemIds, results);
        }
    }


    @Override
    public void initialize() throws Exception {
        initColumnTypes();
    }

    @Override
    public List<? extends ResultNode> getColumnNodes() {
        return this.nodes;
    }

    @Override
    public int getEffectiveWindowSizeMS() {
        return 0;
    }


    /**
     * Maps each requested aggregate to one the server supports. Unsupported ones fall back to
     * interpolative, time average, average or the server's first aggregate, in that order.
     */
    protected List<Integer> getAggregates() throws Exception {

        // Server aggregates are indexed by id and matched against the ids of the requested
        // aggregates, which for HDAAggregate are ordinals; the returned list lines up with
        // itemIds. For example, a server whose aggregates have ids 4 and 10, asked for ids 3 and
        // 10, gets time average (4) as the backup, giving [4, 10].
        List<Integer> ret = new ArrayList<>();
        List<Aggregate> svrAggregates = this.server.getAggregates();
        Map<Integer, Aggregate> aggMap = new HashMap<>();
        boolean missing = false;
        Aggregate backupMode = null;
        if (svrAggregates != null) {
            for (Aggregate a : svrAggregates) {
                aggMap.put(a.getId(), a);
            }
        }
        if (aggMap.containsKey(HDAAggregate.OPCHDA_INTERPOLATIVE.getId())) {
            backupMode = HDAAggregate.OPCHDA_INTERPOLATIVE;
        } else if (aggMap.containsKey(HDAAggregate.OPCHDA_TIMEAVERAGE.getId())) {
            backupMode = HDAAggregate.OPCHDA_TIMEAVERAGE;
        } else if (aggMap.containsKey(HDAAggregate.OPCHDA_AVERAGE.getId())) {
            backupMode = HDAAggregate.OPCHDA_AVERAGE;
        } else if (svrAggregates != null && !svrAggregates.isEmpty()) {
            backupMode = svrAggregates.get(0);
        }
        for (int i = 0; i < this.aggregationModes.size(); i++) {
            Aggregate desired = this.aggregationModes.get(i);
            if (aggMap.containsKey(desired.getId())) {
                ret.add(desired.getId());
            } else {
                missing = true;
                // Without a backup, which happens only when the server reported no aggregates, id
                // 0 is sent; 0 is OPCHDA_NOAGGREGATE's ordinal.
                ret.add(backupMode == null ? 0 : backupMode.getId());
                getLogger().tracef("(id=%s) The aggregation mode '%s' is not available on the server. Will use: %s",
                    controller.getQueryId(),
                    desired.getName(), backupMode == null ? "None" : backupMode.getName());
            }
        }
        if (missing) {
            getLogger().debugf(
                "(id=%s) Some of the requested aggregation modes are not available on the server. " +
                    "The backup mode '%s' will be used.",
                controller.getQueryId(),
                backupMode == null ? "None" : backupMode.getName());
        }
        return ret;
    }


    protected void runQuery() throws Exception {
        // With no readable items nothing is sent to the server, so maxTSInData stays -1 and the
        // nodes receive no values.
        if (this.itemIds.isEmpty()) {
            getLogger().debugf("(id=%s) There are no valid items to be read. The query will not be executed.",
                controller.getQueryId());
        } else {
            long start = System.currentTimeMillis();
            // cast window size from long to int.
            int blockSize = (int) this.controller.getBlockSize();
            Date startDate = this.controller.getQueryParameters().getStartDate();
            Date endDate = this.controller.getQueryParameters().getEndDate();

            // Track all max timestamps per column, use it to determine next time.
            List<ReadResult> data;
            // A positive block size requests processed data, with one aggregate per item from
            // getAggregates; otherwise raw data is read for the whole range.
            if (blockSize > 0) {
                data = this.server.readProcessed(startDate, endDate, blockSize, getAggregates(), this.itemIds,
                    this.controller.getQueryId());
            } else {
                data = this.server.readRaw(startDate, endDate, 0, true, this.itemIds, this.controller.getQueryId());
            }

            valuesRead = data.size();

            // Process results
            for (int i = 0; i < data.size(); i++) {
                // Result i is matched to item i by position, so the server's results must come
                // back in the same order as itemIds.
                ReadResult rr = data.get(i);
                // get the corresponding column that we are putting this data into
                NonCalculatingResultNode col = (NonCalculatingResultNode)this.nodes.get(this.clientIds.get(i));
                // A failed item marks only its own column errored, and the other items' results
                // are still loaded; the warning is logged only when debug is enabled.
                if (!rr.getServiceResult().isGood()) {
                    if (getLogger().isDebugEnabled()) {
                        getLogger().warnf("(%s) The read results for item '%s' were returned with bad quality '%s'",
                            controller.getQueryId(), this.itemIds.get(i), rr.getServiceResult());
                    }
                    col.setErrored(rr.getServiceResult());
                } else {
                    QualifiedValue[] valArry = rr.getValues();
                    if (valArry != null && valArry.length > 0) {
                        // for ease of processing, we keep the max timestamp to use with determine the next time to use.
                        long resMaxTS = valArry[valArry.length - 1].getTimestamp().getTime();
                        // batch up the put operation in as few calls as possible.
                        col.put(Arrays.asList(valArry));
                        // The last value is taken as the latest, so values are expected in
                        // ascending time order. If item A ends at 1000 and item B at 1500,
                        // maxTSInData becomes 1500.
                        if (resMaxTS > this.maxTSInData) {
                            this.maxTSInData = resMaxTS;
                        }
                    }
                }
            }
            getLogger().debugf("(id=%s) HDA data query completed in %s",
                controller.getQueryId(), FormatUtil.formatDurationSince(start));
        }
    }

    @Override
    public void startReading() throws Exception {
        // The timer starts before the query, so the measured time includes the server read.
        this.timerContext = this.metrics.operationTimer().time();
        this.runQuery();
    }

    @Override
    public void endReading() {
        // Requires startReading to have run first, since timerContext is only set there.
        this.metrics.update(this.timerContext.stop(), this.valuesRead);
    }

    @Override
    public boolean hasMore() {
        // Returns true until the first processData call, which ends the single pass.
        return !processed;
    }

    @Override
    public long nextTime() {
        // all data is read in a single pass, so there is no next time.
        return Long.MAX_VALUE;
    }

    @Override
    public long processData() throws Exception {
        // The data was already put into the nodes by runQuery; this call only closes the pass and
        // reports the newest timestamp.
        processed = true;
        return this.maxTSInData;
    }
}
