// Stand-in for the COM bridge's IConnectionPoint: where callback sinks are advised for one outgoing interface.
package com.jniwrapper.win32.ole;

import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.IUnknown;

public interface IConnectionPoint extends IUnknown {

    /** Registers {@code sink} and returns its cookie. */
    Int32 advise(IUnknown sink);

    void unadvise(Int32 cookie);
}
