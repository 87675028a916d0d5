/*
 * Java binding for per-item deadbands: set, read and clear a percent deadband for dwCount item
 * handles, with per-item errors returned through ppErrors.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;

public interface IOPCItemDeadbandMgt extends IUnknown {
    String INTERFACE_IDENTIFIER = "{5946DA93-8B39-4EC8-AB3D-AA73DF5BC86F}";

    void setItemDeadband(
        UInt32 dwCount,
        final UInt32 phServer,
        final SingleFloat pPercentDeadband,
        final Pointer ppErrors
    )
        throws ComException;

    void getItemDeadband(
        UInt32 dwCount,
        final UInt32 phServer,
        final Pointer ppPercentDeadband,
        final Pointer ppErrors
    )
        throws ComException;

    /**
     * Clearing takes no deadband values, only the handles whose settings are dropped.
     */
    void clearItemDeadband(
        UInt32 dwCount,
        final UInt32 phServer,
        final Pointer ppErrors
    )
        throws ComException;

}
