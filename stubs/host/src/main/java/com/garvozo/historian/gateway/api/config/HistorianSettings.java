// Stand-in for the host historian's HistorianSettings: marker of a historian type's settings.
package com.garvozo.historian.gateway.api.config;

public interface HistorianSettings {
}
