// Stand-in for the COM bridge's IDispatch: the automation interface; its own methods are never called here.
package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.com.IUnknown;

public interface IDispatch extends IUnknown {
}
