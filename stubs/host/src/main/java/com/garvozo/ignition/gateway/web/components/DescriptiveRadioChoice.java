// Stand-in for the host SDK's DescriptiveRadioChoice: radio buttons whose labels come with a description line.
package com.garvozo.ignition.gateway.web.components;

import com.garvozo.ignition.gateway.web.models.IDescriptiveChoiceRenderer;

import org.apache.wicket.markup.html.form.RadioChoice;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

import java.util.List;

/** Each option is rendered by RadioChoice with the renderer's display value; the description follows it. */
public class DescriptiveRadioChoice<T> extends RadioChoice<T> {
    private final IDescriptiveChoiceRenderer<T> descriptiveRenderer;

    public DescriptiveRadioChoice(String id, IModel<T> model, IModel<? extends List<? extends T>> choices,
                                  IDescriptiveChoiceRenderer<T> renderer) {
        super(id, model, choices, renderer);
        this.descriptiveRenderer = renderer;
    }

    @Override
    protected String getSuffix(int index, T choice) {
        Object desc = descriptiveRenderer.getDescriptionValue(choice);
        String html = desc == null ? "" : "<span class=\"choice-description\">" + Strings.escapeMarkup(desc.toString()) + "</span>";
        return html + super.getSuffix(index, choice);
    }
}
