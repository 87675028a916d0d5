/*
 * Java binding for reading and changing a group's settings: update rate, active flag, name, time
 * bias, percent deadband, locale and handles. getState fills every setting through outputs.
 * cloneGroup copies the group under a new name and returns it as the interface named by riid.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.Int32;
import com.jniwrapper.Pointer;
import com.jniwrapper.SingleFloat;
import com.jniwrapper.UInt32;
import com.jniwrapper.WideString;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.GUID;

public interface IOPCGroupStateMgt extends IUnknown {
    String INTERFACE_IDENTIFIER = "{39C13A50-011E-11D0-9675-0020AFD8ADB3}";

    void getState(
        final UInt32 pUpdateRate,
        final Int32 pActive,
        final Pointer ppName,
        final Int32 pTimeBias,
        final SingleFloat pPercentDeadband,
        final UInt32 pLCID,
        final UInt32 phClientGroup,
        final UInt32 phServerGroup
    )
        throws ComException;

    /**
     * The requested update rate goes in, and the rate that was applied comes back through
     * pRevisedUpdateRate.
     */
    void setState(
        final UInt32 pRequestedUpdateRate,
        final UInt32 pRevisedUpdateRate,
        final Int32 pActive,
        final Int32 pTimeBias,
        final SingleFloat pPercentDeadband,
        final UInt32 pLCID,
        final UInt32 phClientGroup
    )
        throws ComException;

    void setName(final WideString szName)
        throws ComException;

    void cloneGroup(
        final WideString szName,
        final GUID riid,
        final IUnknown ppUnk
    )
        throws ComException;

}
