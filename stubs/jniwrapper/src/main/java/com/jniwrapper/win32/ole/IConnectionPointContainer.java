// Stand-in for the COM bridge's IConnectionPointContainer: an object offering outgoing interfaces.
package com.jniwrapper.win32.ole;

import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.IID;

public interface IConnectionPointContainer extends IUnknown {

    /** The connection point for outgoing interface {@code iid}; ComException CONNECT_E_NOCONNECTION if none. */
    IConnectionPoint findConnectionPoint(IID iid);
}
