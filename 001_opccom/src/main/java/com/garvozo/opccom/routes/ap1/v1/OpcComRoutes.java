/*
 * Registers one gateway HTTP route that lists OPC-COM servers of a requested specification,
 * optionally at a remote address. mount builds the route with its schema, serializer, search
 * fields, READ permission and OpenAPI text, and wires browseServers in as the list handler.
 * browseServers checks the type path value, turns it into an OPCSpecification, calls
 * OpcEnum.browseServers and maps each result into a small record holding only the ProgID and
 * description.
 */
package com.garvozo.opccom.routes.ap1.v1;

import com.garvozo.ignition.common.JsonUtilities;
import com.garvozo.ignition.common.gson.Gson;
import com.garvozo.ignition.common.gson.GsonBuilder;
import com.garvozo.ignition.common.jsonschema.JsonType;
import com.garvozo.ignition.common.util.LoggerEx;
import com.garvozo.ignition.gateway.dataroutes.PermissionType;
import com.garvozo.ignition.gateway.dataroutes.RequestContext;
import com.garvozo.ignition.gateway.dataroutes.RouteGroup;
import com.garvozo.ignition.gateway.dataroutes.openapi.SchemaUtil;
import com.garvozo.ignition.gateway.dataroutes.openapi.annotations.Description;
import com.garvozo.opccom.wrapper.browsing.OPCSpecification;
import com.garvozo.opccom.wrapper.browsing.OpcEnum;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpcComRoutes {

    public static final String API_GROUP = "servers";
    /**
     * Shared Gson instance, used as the item serializer for the route's records.
     */
    private static final Gson Gson = new GsonBuilder().create();
    private static final LoggerEx log = LoggerEx.newBuilder().build(OpcComRoutes.class.getSimpleName());

    /**
     * Must be called with the route group before the route exists; the chain ends with mount(),
     * which registers everything configured above it.
     */
    public void mount(RouteGroup routes) {
        routes
            .newRoute("/api/v1/browse-servers/:type")
            .itemListHandler(this::browseServers)
            // we're overloading this model to represent different kinds of OPC-COM servers
            .itemSchema(SchemaUtil.fromType(OpcComServerRecord.class))
            .itemSerializer(Gson)
            .searchFields("progId", "description")
            .ignoredFields("address")
            .requirePermission(PermissionType.READ)
            .openApi(api -> api.tag(API_GROUP)
                .summary("Browse OPC-COM Servers")
                .description("Browses for OPC-COM servers at the specified address and returns basic information. " +
                    "Supports local and remote browsing for DA and HDA servers. " +
                    "If no address parameter is specified, we will default to local browsing.")
                .pathParameter(
                        "type",
                        "The type of OPC-COM Servers to browse. One of " + Arrays.toString(OPCSpecification.values()),
                        true,
                        JsonType.STRING,
                        JsonUtilities.primitive("DA")
                    )
                .queryParameter(
                        "address",
                        "Optional. Remote server address to browse.",
                        false,
                        JsonType.STRING,
                    JsonUtilities.asJsonObject("address", "127.0.0.1")
                    )
                    .response(400, "Missing request parameter(s) or malformed request.")
            )
            .mount();

    }

    private List<OpcComServerRecord> browseServers(RequestContext req, HttpServletResponse res) throws IOException {
        // address is optional and may be null; it goes unchanged to OpcEnum.browseServers.
        String address = req.getParameter("address");
        String type = req.getParameter("type");

        // really should never get here, but just in case
        if (type == null) {
            String message = "Missing required parameter: type";
            log.error(message);
            res.sendError(400, message);
            // Returns null rather than a list once the 400 has been sent.
            return null;
        }

        OPCSpecification spec;
        try {
            // The path value is upper-cased before the enum lookup, so "da" and "DA" resolve to
            // the same constant; a name that matches no constant makes valueOf throw
            // IllegalArgumentException, which becomes a 400.
            spec = OPCSpecification.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            String message = "Invalid OPC-COM specification: " + type;
            log.error(message);
            res.sendError(400, message);
            return null;
        }

        List<OpcComServerRecord> ret = new ArrayList<>();
        // Each server returned is reduced to its ProgID and description; an empty browse result
        // yields an empty list, not null.
        OpcEnum.browseServers(address, spec).forEach(s -> ret.add(new OpcComServerRecord(s.getProgId(), s.getDescription())));
        return ret;
    }

    /**
     * Shape of each list item; the record is also the type passed to SchemaUtil.fromType for the
     * route's item schema.
     */
    private record OpcComServerRecord(

        @Description("The ProgID of the OPC-COM Server")
        String progId,

        @Description("The Description of the OPC-COM Server")
        String description) {}
}
