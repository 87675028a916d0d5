// Stand-in for the host SDK's IConfigPage: a config page showing one ConfigPanel at a time.
package com.garvozo.ignition.gateway.web.pages;

import com.garvozo.ignition.gateway.web.components.ConfigPanel;

public interface IConfigPage {
    void setConfigPanel(ConfigPanel panel);
}
