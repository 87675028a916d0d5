/*
 * Connects to a local out-of-process OPC server by its ProgID and prints up to five levels of its
 * browse tree as a manual test. run keeps a fixed order: start the OLE message loop, create the
 * COM server and its browser on that loop's thread, walk the tree, then stop the loop. The browse
 * walk reads the browser field that connection sets, so connection must come first.
 */
package com.garvozo.opccom.test;

import com.garvozo.ignition.common.opc.BrowseElementType;
import com.garvozo.ignition.common.opc.OPCBrowseElement;
import com.garvozo.ignition.common.opc.ServerNodeId;
import com.garvozo.opccom.interop.opcda.IOPCServer;
import com.garvozo.opccom.interop.opcda.impl.IOPCServerImpl;
import com.garvozo.opccom.wrapper.browsing.BrowseFactory;
import com.garvozo.opccom.wrapper.browsing.Browser;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.com.ComFunctions;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;

import java.util.List;

import org.apache.log4j.BasicConfigurator;

public class Harness {
    private static Harness instance;
    private IOPCServer comServer;
    private Browser browser;
    
    public static void main(String args[]) {
        instance = new Harness();
        BasicConfigurator.configure();
        instance.run();
    }
    
    
    /**
     * Protected so a subclass can target a different server; both connection and the root browse
     * node use this value.
     */
    protected String getProgId() {
        return "OpcTestLab.OpcAnalyzer.1";
    }
    
    /**
     * Called on the OLE loop thread; the browser built here uses that same loop.
     */
    protected void setCOMServerObj(IOPCServerImpl serverObj) {
        this.comServer = serverObj;
        browser = BrowseFactory.create(OleMessageLoop.getInstance(), serverObj, false, false);
    }
    
    
    public void run() {
        OleMessageLoop.start();
        System.out.println("Message loop started.");
        connectServer();
        System.out.println("Server connected.");
        runBrowseTest();
        OleMessageLoop.stop();
        System.out.println("Message loop stopped.");
    }
    
    private void connectServer() {
        try {
            System.out.println("Attempting to connect COM server");
            // invokeAndWait creates the COM object on the message loop thread and blocks until it
            // is done; errors are only printed, so run still goes on to the browse step.
            OleMessageLoop.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        IUnknown unk = ComFunctions.coCreateInstance(CLSID.createFromProgID(getProgId()), null, ClsCtx.LOCAL_SERVER);
                        setCOMServerObj(new IOPCServerImpl(unk));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void runBrowseTest() {
        System.out.println("[Start]Browse test");
        ServerNodeId root = new ServerNodeId(getProgId(), null);
        try {
            browseRecursively(root, 5);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        System.out.println("[End]Browse test");
    }
    
    /**
     * Depth counts the browse levels left: the root is browsed at 5, its folders at 4, and so on,
     * so folders found at depth 1 are called with 0 and return at once, giving five browsed levels
     * in all. Only FOLDER elements are descended into.
     */
    private void browseRecursively(ServerNodeId node, int depth) throws Exception {
        if(depth == 0) {
            return;
        }
        System.out.println("Browsing node: " + node);
        List<OPCBrowseElement> results = browser.browse(node, null);
        if(results == null || results.isEmpty()) {
            System.out.println("No elements returned.");
            return;
        }
        for(OPCBrowseElement e : results) {
            System.out.println(String.format("[Element]Name=%s, Type=%s, DataType=%s", e.getDisplayName(),
                                e.getElementType(), e.getDatatype() == null ? "N/A" : e.getDatatype().getSimpleName()));
            if(e.getElementType() == BrowseElementType.FOLDER) {
                browseRecursively(e.getServerNodeId(), depth-1);
            }
        }
        
    }
}
