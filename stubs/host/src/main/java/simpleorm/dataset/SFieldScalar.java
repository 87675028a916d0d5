// Stand-in for simpleorm's SFieldScalar: a column holding one plain value of a given Java type.
package simpleorm.dataset;

public abstract class SFieldScalar extends SFieldMeta {
    private final Class<?> valueType;

    protected SFieldScalar(String fieldName, Class<?> valueType, SFieldFlags... flags) {
        super(fieldName, flags);
        this.valueType = valueType;
    }

    public Class<?> getValueType() {
        return valueType;
    }
}
