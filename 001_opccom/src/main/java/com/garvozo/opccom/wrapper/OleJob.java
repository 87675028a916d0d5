package com.garvozo.opccom.wrapper;

import com.jniwrapper.win32.automation.OleMessageLoop;

/**
 * Abstract class representing a unit of work that must be run in the JNI OLE thread.
 * Just override internalRun() to do your work.
 */
public abstract class OleJob implements Runnable {
    
    private final OleMessageLoop loop;
    private Exception ex;
    
    public OleJob(OleMessageLoop msgLoop) {
        this.loop = msgLoop;
    }
    
    /**
     * With a null loop the job runs on the calling thread; otherwise this blocks until the OLE
     * thread has run it.
     */
    public void runInOleLoop() {
    	try {
    		if (loop==null){
    	        run();
    	    } else{
    	        loop.doInvokeAndWait(this);
    	    }
    		
    		// Runs even when internalRun threw, because run() captures that exception. It is
    		// skipped only if doInvokeAndWait itself throws.
    		afterRunCompleted();    		
    	}
        catch(Exception e) {
            ex = e;
        }
    }
    
    public Exception getException() {
        return ex;
    }
     
    protected void setException(Exception ex) {
        this.ex = ex;
    }
    
    /**
     * Exceptions are stored, not thrown, so callers must check getException afterwards.
     */
    public final void run() {
        try {
            this.internalRun();
        }
        catch(Exception e) {
            ex = e;
        }
    }

    protected abstract void internalRun() throws Exception;
    
    protected void afterRunCompleted() {
    	
    }
}
