// Stand-in for the host SDK's BrowseFilter (opaque; the module passes null or ignores it).
package com.garvozo.ignition.common.browsing;

public interface BrowseFilter {
}
