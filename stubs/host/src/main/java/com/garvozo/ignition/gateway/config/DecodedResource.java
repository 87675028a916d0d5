// Stand-in for the host SDK's DecodedResource: a named config resource, its enabled flag and its decoded config.
package com.garvozo.ignition.gateway.config;

public record DecodedResource<T>(String name, boolean enabled, T config) {
}
