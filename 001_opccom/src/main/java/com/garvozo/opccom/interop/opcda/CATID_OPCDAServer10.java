/*
 * Carries one category GUID string as a constant and declares no methods.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.win32.com.IUnknown;

public interface CATID_OPCDAServer10 extends IUnknown {
    String INTERFACE_IDENTIFIER = "{63D5F430-CFE4-11D1-B2C8-0060083BA1FB}";
}
