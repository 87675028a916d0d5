// Stand-in for the host SDK's history QueryParameters: the query's time range.
package com.garvozo.ignition.gateway.sqltags.history.query;

import java.util.Date;

public class QueryParameters {
    private final Date startDate;
    private final Date endDate;

    public QueryParameters(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String toString() {
        return startDate + " .. " + endDate;
    }
}
