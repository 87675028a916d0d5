package com.garvozo.opccom.hda;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.browsing.Results;
import com.garvozo.ignition.common.model.values.QualityCode;
import com.garvozo.ignition.common.sqltags.history.Aggregate;

import java.util.List;

/**
 * Script-facing HDA operations. Every call that takes a serverName expects the name exactly as
 * getServers returns it. Time arguments are untyped Objects, so each implementation has to accept
 * every time form the method docs list. Each service call may throw, so callers must handle
 * failure of the whole call separately from the per-value qualities in the results.
 */
public interface HDAScriptingFunctions {

	/**
	 * List the OPC servers that Ignition has discovered.
	 *
	 * @return the discovered OPC servers.
	 */
	List<String> getServers();

	/**
	 * Check to see if Ignition can see this server right now!
	 *
	 * @param serverName the servers name as returned by opc.hda.getServers.
	 *
	 * @return true if the server is 'connected', false otherwise.
	 */
	boolean isServerAvailable(String serverName);

	/**
	 * Browse a HDA server.
	 *
	 * @param path the path to browse.
	 *
	 * @return results
	 */
	Results browse(QualifiedPath path);

	/**
	 * Read 'raw' historical values.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemIds list of fully qualified item ids to
	 * @param startTime start time for read, as java.util.Date/Timestamp/long
	 * @param endTime end time for read, as java.util.Date/Timestamp/long
	 * @param numValues the desired number of samples. Specify 0 to ignore.
	 * @param returnBoundingValues true if you want to include a sample just before/just after this window. This is
	 *                             sometimes useful when you ask for the last N values but really want the value at the
	 *                             start of the window. With bounds, you could ask for the last hour of values, with 3
	 *                             as the desired number. This could get, and the last 3 values at, 8:00, 8:30, and
	 *                             9:00.
	 *
	 * @return the read "raw" data.
	 *
	 * @throws Exception if there's a problem with the reads, or a service failure to kick back bad items.
	 */
	List<ReadResult> readRaw(String serverName,
							 List<String> itemIds,
							 Object startTime,
							 Object endTime,
							 int numValues,
							 boolean returnBoundingValues)
			throws Exception;

	/**
	 * Read 'processed' historical values
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemIds list of fully qualified item ids to
	 * @param startTime start time for read, as java.util.Date/Timestamp/long
	 * @param endTime end time for read, as java.util.Date/Timestamp/long
	 * @param resampleInterval resampling rate, in milliseconds
	 * @param aggregateIds aggregate IDs to pass to the server for execution.
	 *
	 * @return the read "processed" data.
	 *
	 * @throws Exception if there's a problem with the reads, or a service failure to kick back bad items.
	 */
	List<ReadResult> readProcessed(String serverName,
								   List<String> itemIds,
								   Object startTime,
								   Object endTime,
								   int resampleInterval,
								   List<Integer> aggregateIds)
			throws Exception;

	/**
	 * Read the aggregate types supported by the server.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 *
	 * @return the list of supported aggregate types.
	 *
	 * @throws Exception if there's a problem with the read.
	 */
	List<Aggregate> getAggregates(String serverName)
			throws Exception;

	/**
	 * Read the attribute types supported by the server.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 *
	 * @return the list of supported attribute types.
	 *
	 * @throws Exception if there's a problem with the read.
	 */
	List<AttributeInfo> getAttributes(String serverName)
			throws Exception;

	/**
	 * Read specific attributes from the provided HDA server.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemId the ID of the item to read
	 * @param attributes list of the attribute IDs. Valid IDs can be found by calling opc.hda.getAttributes(...)
	 * @param startTime start time for read, as java.util.Date/Timestamp/long
	 * @param endTime end time for read, as java.util.Date/Timestamp/long
	 *
	 * @return a ReadResult for each sample, with each ReadResult containing a size-N array of QualifiedValues. Each
	 *         value's QualityCode indicates the success/failure of that individual read. All data values for this item
	 *         will be of the same type - given by the ReadResult's 'getTypeClass' property.
	 *
	 * @throws Exception if there's a problem with the reads, or a service failure to kick back bad items.
	 */
	List<ReadResult> readAttributes(String serverName,
									String itemId,
									List<Integer> attributes,
									Object startTime,
									Object endTime)
			throws Exception;

	/**
	 * Insert values into the server. There will be no 'special' MODIFIED flag on the status codes of the items and their
	 * attributes.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemId id of the item to insert into
	 * @param value the value to insert
	 * @param timestamp the timestamp to insert, as java.util.Date/Timestamp/long
	 * @param quality the quality value to insert
	 *
	 * @return the result of this insert
	 *
	 * @throws Exception if there's a problem with the insert
	 */
	QualityCode insert(String serverName, String itemId, Object value, Object timestamp, int quality)
			throws Exception;

	/**
	 * Insert/replace values into the server. If a value with that item id/timestamp does not exist, it's inserted, but
	 * if it does, it's replaced. For both cases, any modified flags on the item or attributes WILL be set.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemId id of the item to insert/replace into
	 * @param value the value to insert/replace
	 * @param timestamp the timestamp to insert/replace, as java.util.Date/Timestamp/long
	 * @param quality the quality value to insert/replace
	 *
	 * @return the result of this insert/replace
	 *
	 * @throws Exception if there's a problem with the insert
	 */
	QualityCode insertReplace(String serverName, String itemId, Object value, Object timestamp, int quality)
			throws Exception;

	/**
	 * Replace values into the server. If a value with that item id/timestamp does not exist, nothing happens.  Any
	 * attributes that are provided will NOT have the modified array set, and the item's modified flag will NOT be set.
	 *
	 * @param serverName name of the server, as returned from opc.hda.getServers(...)
	 * @param itemId id of the item to replace into
	 * @param value the value to replace
	 * @param timestamp the timestamp to replace, as java.util.Date/Timestamp/long
	 * @param quality the quality value to replace
	 *
	 * @return the result of this replace
	 *
	 * @throws Exception if there's a problem with the insert
	 */
	QualityCode replace(String serverName, String itemId, Object value, Object timestamp, int quality)
			throws Exception;
}
