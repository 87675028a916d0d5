// Stand-in for the host SDK's NotePanel: a boxed note showing its model's text.
package com.garvozo.ignition.gateway.web.components;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;

public class NotePanel extends Panel {
    public NotePanel(String id, IModel<String> text) {
        super(id, text);
        add(new Label("note", text));
    }
}
