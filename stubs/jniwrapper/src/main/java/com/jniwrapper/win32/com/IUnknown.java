// Stand-in for the COM bridge's IUnknown: the root of every COM interface, proxy or Java object.
package com.jniwrapper.win32.com;

import com.jniwrapper.AutoDeleteParameter;
import com.jniwrapper.win32.com.types.IID;

/**
 * Release and auto-delete are plain no-ops in the stand-in: objects live as long as Java holds
 * them, so a released proxy stays usable.
 */
public interface IUnknown extends AutoDeleteParameter {

    void release();

    /** Binds {@code result} (a proxy) to this object; ComException if it lacks the proxy's interface. */
    void queryInterface(IID iid, IUnknown result);
}
