/*
 * Holds a single category GUID string constant and adds no methods.
 */
package com.garvozo.opccom.interop.opcda;

import com.jniwrapper.win32.com.IUnknown;

public interface CATID_XMLDAServer10 extends IUnknown {
    String INTERFACE_IDENTIFIER = "{3098EDA4-A006-48B2-A27F-247453959408}";
}
