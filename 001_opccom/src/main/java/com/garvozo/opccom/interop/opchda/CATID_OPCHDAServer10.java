/*
 * Holds one interface identifier string and declares no methods beyond those of IUnknown.
 */
package com.garvozo.opccom.interop.opchda;

import com.jniwrapper.win32.com.IUnknown;

public interface CATID_OPCHDAServer10 extends IUnknown {
    public static final String INTERFACE_IDENTIFIER = "{7DE5B060-E089-11D2-A5E6-000086339399}"; //$NON-NLS-1$	
}
