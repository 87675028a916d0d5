/*
 * Carries one category GUID string as a constant and declares no methods.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.win32.com.IUnknown;

public interface CATID_OPCDAServer30 extends IUnknown {
    String INTERFACE_IDENTIFIER = "{CC603642-66D7-48F1-B69A-B625E73652D7}";
}
