// Stand-in for the host historian's HistorianProvider: the common (profile) part of a historian resource.
package com.garvozo.historian.gateway.api;

public record HistorianProvider(String name, String type, boolean enabled) {
}
