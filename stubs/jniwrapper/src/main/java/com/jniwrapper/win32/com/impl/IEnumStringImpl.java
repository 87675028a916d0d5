// Stand-in for the COM bridge's IEnumStringImpl: a string-enumerator proxy calling the bound enumerator directly.
package com.jniwrapper.win32.com.impl;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.win32.com.IEnumString;

public class IEnumStringImpl extends IUnknownImpl implements IEnumString {

    public IEnumStringImpl() {
    }

    @Override
    public Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched) {
        return ((IEnumString) getBoundObject()).next(celt, rgelt, pceltFetched);
    }
}
