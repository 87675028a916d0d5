// Stand-in for the COM bridge's Function: a native entry point, here a Java body.
package com.jniwrapper;

public abstract class Function {

    protected Function() {
    }

    /** Calls the function with one argument, storing its result in {@code returnValue}. */
    public abstract void invoke(Parameter returnValue, Parameter argument);
}
