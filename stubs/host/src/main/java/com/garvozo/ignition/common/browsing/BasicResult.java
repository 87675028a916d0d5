// Stand-in for the host SDK's BasicResult (one browse result node).
package com.garvozo.ignition.common.browsing;

import com.garvozo.ignition.common.QualifiedPath;
import com.garvozo.ignition.common.StringPath;

import java.io.Serializable;

public class BasicResult implements Result, Serializable {
    private static final long serialVersionUID = 1L;

    private QualifiedPath path;
    private StringPath displayPath;
    private String type;
    private boolean hasChildren;

    public BasicResult() {}

    public BasicResult(QualifiedPath path, boolean hasChildren) {
        this.path = path;
        this.hasChildren = hasChildren;
    }

    public QualifiedPath getPath() {
        return path;
    }

    public void setPath(QualifiedPath path) {
        this.path = path;
    }

    public StringPath getDisplayPath() {
        return displayPath;
    }

    public void setDisplayPath(StringPath displayPath) {
        this.displayPath = displayPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    @Override
    public String toString() {
        return String.format("[path=%s, display=%s, type=%s, hasChildren=%s]", path, displayPath, type, hasChildren);
    }
}
