// Stand-in for the host SDK's AggregateInfo (plain Aggregate value).
package com.garvozo.ignition.common.sqltags.history;

import java.io.Serializable;
import java.util.Objects;

public class AggregateInfo implements Aggregate, Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name, desc;

    public AggregateInfo(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AggregateInfo a && a.id == id && Objects.equals(a.name, name) && Objects.equals(a.desc, desc);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return String.format("[%d %s: %s]", id, name, desc);
    }
}
