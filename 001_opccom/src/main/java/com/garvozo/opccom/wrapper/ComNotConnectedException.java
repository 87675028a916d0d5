/*
 * Checked exception for a COM server that is not connected, or, with a cause, a failed COM
 * interaction.
 */
package com.garvozo.opccom.wrapper;

public class ComNotConnectedException extends Exception {

    public ComNotConnectedException() {
        super("The COM server is not currently connected.");
    }
    
    public ComNotConnectedException(Exception cause) {
        super("An error was encountered interacting with the COM server.", cause);
    }

}
