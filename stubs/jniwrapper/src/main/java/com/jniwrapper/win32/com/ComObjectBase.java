// Stand-in for the COM bridge's ComObjectBase: the Parameter base of the interface proxies.
package com.jniwrapper.win32.com;

import com.jniwrapper.Parameter;

public abstract class ComObjectBase extends Parameter {
}
