// Stand-in for the host SDK's route PermissionType: the kind of access a route needs.
package com.garvozo.ignition.gateway.dataroutes;

public enum PermissionType {
    READ, WRITE
}
