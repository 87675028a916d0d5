// Stand-in for the host SDK's route RequestContext: the request path and its path and query parameters.
package com.garvozo.ignition.gateway.dataroutes;

import java.util.Map;

public class RequestContext {
    private final String path;
    private final Map<String, String> pathParameters;
    private final Map<String, String> queryParameters;

    public RequestContext(String path, Map<String, String> pathParameters, Map<String, String> queryParameters) {
        this.path = path;
        this.pathParameters = Map.copyOf(pathParameters);
        this.queryParameters = Map.copyOf(queryParameters);
    }

    public String getPath() {
        return path;
    }

    /** A path parameter (":name" in the route) or else a query parameter; null when absent. */
    public String getParameter(String name) {
        String v = pathParameters.get(name);
        return v != null ? v : queryParameters.get(name);
    }
}
