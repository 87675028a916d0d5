// Stand-in for the COM bridge's IEnumString: an enumerator of strings.
package com.jniwrapper.win32.com;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;

public interface IEnumString extends IUnknown {

    /**
     * Puts up to {@code celt} next strings into the elements of {@code rgelt}, sets
     * {@code pceltFetched} to their number and returns S_OK (0) when all were fetched, S_FALSE (1)
     * otherwise.
     */
    Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched);
}
