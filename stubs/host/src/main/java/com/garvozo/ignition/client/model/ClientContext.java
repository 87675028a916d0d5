// Stand-in for the host SDK's ClientContext (opaque).
package com.garvozo.ignition.client.model;

public interface ClientContext {
}
