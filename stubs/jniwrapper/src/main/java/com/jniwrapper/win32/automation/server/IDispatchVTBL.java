// Stand-in for the COM bridge's IDispatchVTBL: the vtable registered for IDispatch itself; no call goes through it.
package com.jniwrapper.win32.automation.server;

import com.jniwrapper.win32.com.server.CoClassMetaInfo;
import com.jniwrapper.win32.com.server.IUnknownVTBL;

public class IDispatchVTBL extends IUnknownVTBL {
    public IDispatchVTBL(CoClassMetaInfo classMetaInfo) {
        super(classMetaInfo);
    }
}
