// Stand-in for the host SDK's IDescriptiveChoiceRenderer: a choice renderer that also gives each choice a description.
package com.garvozo.ignition.gateway.web.models;

import org.apache.wicket.markup.html.form.IChoiceRenderer;

public interface IDescriptiveChoiceRenderer<T> extends IChoiceRenderer<T> {
    Object getDescriptionValue(T object);
}
