// Stand-in for the host SDK's RecordTypeNameModel: a text with the record type's name filled in for {0}.
package com.garvozo.ignition.gateway.web.models;

import com.garvozo.ignition.gateway.localdb.persistence.RecordMeta;

import org.apache.wicket.model.IModel;

import java.text.MessageFormat;

public class RecordTypeNameModel implements IModel<String> {
    private final RecordMeta<?> meta;
    private final String key;

    public RecordTypeNameModel(RecordMeta<?> meta, String key) {
        this.meta = meta;
        this.key = key;
    }

    /** The key's text with {0} = the type's name ("&lt;Table&gt;.Noun" text, else the table name); the name alone when the key has no text. */
    @Override
    public String getObject() {
        String nounKey = meta.getTableName() + ".Noun";
        String noun = LenientResourceModel.text(nounKey);
        String typeName = nounKey.equals(noun) ? meta.getTableName() : noun;
        String text = LenientResourceModel.text(key);
        return key.equals(text) ? typeName : MessageFormat.format(text, typeName);
    }
}
