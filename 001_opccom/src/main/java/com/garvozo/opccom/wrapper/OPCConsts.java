/*
 * Shared integer constants: a zero locale value, four OPC item property IDs and two browse filter
 * codes.
 */
package com.garvozo.opccom.wrapper;

public class OPCConsts {
	public static final long pLCID_VAL = 0;
	public static final int OPC_PROP_DATATYPE = 1;
    public static final int OPC_PROP_VALUE = 2;
    public static final int OPC_PROP_QUALITY = 3;
    public static final int OPC_PROP_TIME = 4;
    public static final int OPC_BROWSE_HASCHILDREN = 1; 
    public static final int OPC_BROWSE_ISITEM = 2; 
}
