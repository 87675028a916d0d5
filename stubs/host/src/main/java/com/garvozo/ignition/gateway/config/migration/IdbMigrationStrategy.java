// Stand-in for the host SDK's IdbMigrationStrategy: how a module's legacy internal-database records become config resources.
package com.garvozo.ignition.gateway.config.migration;

public interface IdbMigrationStrategy {
    /** The legacy profile type this strategy migrates. */
    String getLegacyTypeId();
}
