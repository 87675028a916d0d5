/*
 * An OleJob that also carries a typed result.
 */
package com.garvozo.opccom.wrapper;

import com.jniwrapper.win32.automation.OleMessageLoop;

public abstract class OleJobWithResult<T> extends OleJob {
    
    T result;
    
    public OleJobWithResult(OleMessageLoop msgLoop) {
        super(msgLoop);
    }

    /**
     * Rethrows any exception that OleJob captured while the job ran; getResultNoError skips that
     * check and returns null if no result was set.
     */
    public T getResult() throws Exception {        
        checkResult();
        return result;
    }
    
    public void checkResult() throws Exception{
        if(getException() != null) throw getException();
    }
    
    public T getResultNoError(){
    	return result;
    }    
    
    public void setResult(T result) {
    	this.result = result;
    }
}
