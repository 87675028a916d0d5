// Stand-in for the host SDK's DataType (value types, each with its Java class and type class).
package com.garvozo.ignition.common.sqltags.model.types;

import java.util.Date;

/**
 * Only scalar value types are listed here, whereas the host SDK's DataType also has dataset, text
 * and array types.
 */
public enum DataType {
    Int1(Byte.class, DataTypeClass.Integer),
    Int2(Short.class, DataTypeClass.Integer),
    Int4(Integer.class, DataTypeClass.Integer),
    Int8(Long.class, DataTypeClass.Integer),
    Float4(Float.class, DataTypeClass.Float),
    Float8(Double.class, DataTypeClass.Float),
    Boolean(java.lang.Boolean.class, DataTypeClass.Integer),
    String(java.lang.String.class, DataTypeClass.String),
    DateTime(Date.class, DataTypeClass.DateTime);

    private final Class<?> javaType;
    private final DataTypeClass typeClass;

    DataType(Class<?> javaType, DataTypeClass typeClass) {
        this.javaType = javaType;
        this.typeClass = typeClass;
    }

    public Class<?> getJavaType() {
        return javaType;
    }

    public DataTypeClass getTypeClass() {
        return typeClass;
    }
}
