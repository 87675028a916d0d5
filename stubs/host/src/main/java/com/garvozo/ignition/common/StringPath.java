// Stand-in for the host SDK's StringPath ('/'-separated display path).
package com.garvozo.ignition.common;

import java.io.Serializable;
import java.util.List;

public class StringPath implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<String> parts;

    private StringPath(List<String> parts) {
        this.parts = parts;
    }

    public static StringPath parse(String path) {
        return new StringPath(List.of(path.split("/")));
    }

    public List<String> getParts() {
        return parts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringPath p && p.parts.equals(parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", parts);
    }
}
