// Stand-in for simpleorm's SFieldMeta: a named record column with flags and a default value.
package simpleorm.dataset;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public abstract class SFieldMeta {
    private final String fieldName;
    private final Set<SFieldFlags> flags;
    private Object defaultValue;

    protected SFieldMeta(String fieldName, SFieldFlags... flags) {
        this.fieldName = fieldName;
        EnumSet<SFieldFlags> set = EnumSet.noneOf(SFieldFlags.class);
        Collections.addAll(set, flags);
        this.flags = Collections.unmodifiableSet(set);
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isPrimary() {
        return flags.contains(SFieldFlags.SPRIMARY_KEY);
    }

    public Set<SFieldFlags> getFlags() {
        return flags;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    protected void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString() {
        return fieldName;
    }
}
