/*
 * A named object that can attach to an OPC server and later detach from it.
 */
package com.garvozo.opccom.wrapper;

import com.garvozo.opccom.interop.opcda.IOPCServer;

public interface ServerObject {
	public String getName();
	public void connectServer(IOPCServer server) throws Exception;
	public void disconnectServer(boolean reportError);
}
