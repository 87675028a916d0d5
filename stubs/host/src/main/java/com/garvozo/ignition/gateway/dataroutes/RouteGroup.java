// Stand-in for the host SDK's RouteGroup: a module's mounted data routes, and a GET dispatcher for them.
package com.garvozo.ignition.gateway.dataroutes;

import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.gateway.dataroutes.openapi.OpenApi;
import com.garvozo.ignition.gateway.dataroutes.openapi.Schema;

import jakarta.servlet.http.HttpServletResponse;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class RouteGroup {
    /** Lists the items a GET on the route returns; may answer an error through the response instead (then returns null). */
    @FunctionalInterface
    public interface ItemListHandler<T> {
        List<T> handle(RequestContext request, HttpServletResponse response) throws IOException;
    }

    /** A handled request's status and body (the JSON list, or the error message). */
    public record Response(int status, String body) {
    }

    /** A mounted route. */
    public record Route(String path, ItemListHandler<?> handler, Schema itemSchema, Gson itemSerializer, List<String> searchFields,
                        List<String> ignoredFields, PermissionType permission, OpenApi openApi) {
    }

    private static final Logger LOG = LogManager.getLogger(RouteGroup.class);
    private static final Gson DEFAULT_GSON = new GsonBuilder().create();

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, String> openApiGroups = new LinkedHashMap<>();

    public RouteBuilder newRoute(String path) {
        return new RouteBuilder(path);
    }

    public synchronized void addOpenApiGroup(String name, String group) {
        openApiGroups.put(group, name);
    }

    /** OpenAPI group id → display name. */
    public synchronized Map<String, String> getOpenApiGroups() {
        return new LinkedHashMap<>(openApiGroups);
    }

    public List<Route> getRoutes() {
        return List.copyOf(routes);
    }

    /**
     * Handles a GET of {@code path?query}: the first route whose pattern matches (":name" segments match any one
     * segment) gets a RequestContext of its path and query parameters (URL-decoded) and a response that records
     * sendError/setStatus. 404 when no route matches; a sendError gives its status and message; a handler
     * exception gives 500; otherwise the status set (200 by default) and the items as JSON through the route's
     * item serializer.
     */
    public Response handle(String pathWithQuery) {
        int q = pathWithQuery.indexOf('?');
        String path = q < 0 ? pathWithQuery : pathWithQuery.substring(0, q);
        Map<String, String> query = parseQuery(q < 0 ? "" : pathWithQuery.substring(q + 1));
        for (Route route : routes) {
            Map<String, String> params = match(route.path(), path);
            if (params != null) {
                return call(route, new RequestContext(path, params, query));
            }
        }
        return new Response(404, "No route for " + path);
    }

    private static Response call(Route route, RequestContext request) {
        int[] status = {200};
        String[] error = {null};
        boolean[] errored = {false};
        // The response given to handlers is a proxy that only records the status and an error. Any
        // other method does nothing and returns false, 0 or null. So getWriter and getOutputStream
        // give null here, unlike a servlet container's response, which always gives a writer or
        // stream. Headers and content types a handler sets are dropped.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(RouteGroup.class.getClassLoader(),
                new Class<?>[]{HttpServletResponse.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendError" -> {
                            if (errored[0]) {
                                throw new IllegalStateException("Response already committed");
                            }
                            errored[0] = true;
                            status[0] = (Integer) args[0];
                            error[0] = args.length > 1 ? (String) args[1] : null;
                            return null;
                        }
                        // The status still changes after sendError here, and call returns it. A
                        // servlet container ignores setStatus once sendError has committed the
                        // response.
                        case "setStatus" -> {
                            status[0] = (Integer) args[0];
                            return null;
                        }
                        case "getStatus" -> {
                            return status[0];
                        }
                        case "isCommitted" -> {
                            return errored[0];
                        }
                        case "hashCode" -> {
                            return System.identityHashCode(proxy);
                        }
                        case "equals" -> {
                            return proxy == args[0];
                        }
                        case "toString" -> {
                            return "Response[" + status[0] + "]";
                        }
                        default -> {
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
                        }
                    }
                });
        List<?> items;
        try {
            items = route.handler().handle(request, response);
        } catch (IOException | RuntimeException e) {
            LOG.error("Route " + route.path() + " failed", e);
            return new Response(500, String.valueOf(e.getMessage()));
        }
        if (errored[0]) {
            return new Response(status[0], error[0] == null ? "" : error[0]);
        }
        Gson gson = route.itemSerializer() == null ? DEFAULT_GSON : route.itemSerializer();
        return new Response(status[0], gson.toJson(items == null ? List.of() : items));
    }

    /** The path parameters if the path matches the pattern, else null. */
    private static Map<String, String> match(String pattern, String path) {
        String[] p = trim(pattern).split("/", -1), s = trim(path).split("/", -1);
        if (p.length != s.length) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < p.length; i++) {
            String segment = decode(s[i]);
            if (p[i].startsWith(":") && !segment.isEmpty()) {
                params.put(p[i].substring(1), segment);
            } else if (!p[i].equals(segment)) {
                return null;
            }
        }
        return params;
    }

    private static String trim(String path) {
        String t = path.startsWith("/") ? path.substring(1) : path;
        return t.endsWith("/") ? t.substring(0, t.length() - 1) : t;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> ret = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                ret.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return ret;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Builds one route; {@link #mount()} adds it to the group. */
    public class RouteBuilder {
        private final String path;
        private ItemListHandler<?> handler;
        private Schema itemSchema;
        private Gson itemSerializer;
        private List<String> searchFields = List.of();
        private List<String> ignoredFields = List.of();
        private PermissionType permission;
        private OpenApi openApi;

        private RouteBuilder(String path) {
            this.path = path;
        }

        public <T> RouteBuilder itemListHandler(ItemListHandler<T> handler) {
            this.handler = handler;
            return this;
        }

        public RouteBuilder itemSchema(Schema schema) {
            this.itemSchema = schema;
            return this;
        }

        public RouteBuilder itemSerializer(Gson gson) {
            this.itemSerializer = gson;
            return this;
        }

        public RouteBuilder searchFields(String... fields) {
            this.searchFields = List.of(fields);
            return this;
        }

        public RouteBuilder ignoredFields(String... fields) {
            this.ignoredFields = List.of(fields);
            return this;
        }

        public RouteBuilder requirePermission(PermissionType permission) {
            this.permission = permission;
            return this;
        }

        public RouteBuilder openApi(Consumer<OpenApi> configure) {
            OpenApi api = new OpenApi();
            configure.accept(api);
            this.openApi = api;
            return this;
        }

        public Route mount() {
            if (handler == null) {
                throw new IllegalStateException("Route " + path + " has no handler");
            }
            Route r = new Route(path, handler, itemSchema, itemSerializer, new ArrayList<>(searchFields),
                    new ArrayList<>(ignoredFields), permission, openApi);
            routes.add(r);
            return r;
        }
    }
}
