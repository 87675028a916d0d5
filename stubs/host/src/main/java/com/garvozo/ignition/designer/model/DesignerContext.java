// Stand-in for the host SDK's DesignerContext (opaque).
package com.garvozo.ignition.designer.model;

public interface DesignerContext {
}
