// Stand-in for the COM bridge's CoServerInfo: names the machine a COM object is created on.
package com.jniwrapper.win32.com;

public class CoServerInfo {
    private String name;

    public CoServerInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
