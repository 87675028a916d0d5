// Stand-in for the host SDK's QueryController: the running query's id, parameters and block size.
package com.garvozo.ignition.gateway.sqltags.history.query;

public interface QueryController {
    /** 0 or less for a raw query, else the interval in ms. */
    long getBlockSize();

    String getQueryId();

    QueryParameters getQueryParameters();
}
