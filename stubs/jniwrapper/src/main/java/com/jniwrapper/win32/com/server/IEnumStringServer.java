// Stand-in for a served IEnumString: enumerates a fixed list of strings.
package com.jniwrapper.win32.com.server;

import com.jniwrapper.ComplexArray;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.win32.automation.OleStr;
import com.jniwrapper.win32.com.IEnumString;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in internal: a server binds an IEnumString out-parameter to a list with
 * {@code ((IUnknownImpl) ppEnumString).attach(new IEnumStringServer(names))}.
 */
public class IEnumStringServer extends IUnknownServer implements IEnumString {
    private final List<String> strings;
    private int position;

    public IEnumStringServer(List<String> strings) {
        this.strings = new ArrayList<>(strings);
    }

    @Override
    public synchronized Int32 next(Int32 celt, ComplexArray rgelt, Int32 pceltFetched) {
        int wanted = (int) celt.getValue();
        int fetched = 0;
        while (fetched < wanted && position < strings.size()) {
            OleStr value = new OleStr(strings.get(position++));
            Parameter element = rgelt.getElement(fetched);
            if (element == null) {
                rgelt.setElement(fetched, value);
            } else {
                element.assign(value);
            }
            fetched++;
        }
        if (pceltFetched != null) {
            pceltFetched.setValue(fetched);
        }
        return new Int32(fetched == wanted ? 0 : 1);
    }
}
