// Stand-in for the host SDK's ConfigPanel: a gateway config page's content panel, with a title key and a menu location.
package com.garvozo.ignition.gateway.web.components;

import com.garvozo.ignition.gateway.web.models.LenientResourceModel;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

/** Every config panel has the id {@link #CONFIG_PANEL_ID}, so a config page can swap one for another. */
public abstract class ConfigPanel extends Panel {
    public static final String CONFIG_PANEL_ID = "config-panel";

    private final IModel<String> title;

    protected ConfigPanel(String titleKey) {
        this(new LenientResourceModel(titleKey));
    }

    protected ConfigPanel(IModel<String> title) {
        super(CONFIG_PANEL_ID);
        this.title = title;
    }

    public IModel<String> getTitleModel() {
        return title;
    }

    /** (menu category, menu item) this panel belongs under. */
    public abstract Pair<String, String> getMenuLocation();
}
