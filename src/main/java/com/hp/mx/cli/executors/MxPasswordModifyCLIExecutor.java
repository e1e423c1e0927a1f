/*
 * Applies each key=value pair collected by the base class to the password facade. It carries on
 * past failures and gathers their messages one per line. After the loop, a missing value takes
 * precedence and raises a CLI exception with code 4. Otherwise an undefined property raises one
 * with code 3, and with no failures the method returns normally.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Executor for password modify
 */
public class MxPasswordModifyCLIExecutor extends MxPasswordCLIExecutor {
	
	private static final String TRACER_NAME = "MxPasswordModifyCLIExecutor";
	
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	public void execute() throws MxException {
        
        // Define the method name
        final String METHOD_NAME = "execute()";
        // Enter the method
        DEBUG.enter(METHOD_NAME);
        
        int i;
        String pair[] = (String[])myKVPair.toArray(new String[0]);
        int len = pair.length;
        StringBuffer exceptionBuffer = new StringBuffer();
        boolean isNullExceptionFlag = false;
        boolean isDefExceptionFlag = false;
        
		try {
			for(i=0; i<len; i++){
				String key=getKey(pair[i]);
				String value=getValue(pair[i]);
				// A pair with no "=" after its key, such as "port", is not applied and is recorded
				// as an invalid argument that names the key.
				if(null==value){
					MxInvalidArgumentException e = new MxInvalidArgumentException(key+"  (=NULL)");
					exceptionBuffer.append(e.getLocalizedMessage());
				    exceptionBuffer.append("\n");
				    isNullExceptionFlag = true;
				} else {
					try{
						myPassWord.modifyProperty(key,value);
					} catch(MxUndefinedPropertyException e) {
						exceptionBuffer.append(e.getLocalizedMessage());
					    exceptionBuffer.append("\n");
					    isDefExceptionFlag = true;
					}
				}
			}
		} catch(Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
		// The buffer holds messages of both kinds, so the code-4 exception also carries any
		// undefined-property messages.
		if(isNullExceptionFlag) {
			   MxCLIException e = new MxCLIException(exceptionBuffer.toString(), "INVALID_VALUE_PROPERTY_MESSAGE", 4);
		       throw e;
		} else if(isDefExceptionFlag) {
		    MxCLIException e = new MxCLIException(exceptionBuffer.toString(), "UNDEFINED_PROPERTY_MESSAGE", 3);
			throw e;
		}
        
        // Exit
        DEBUG.exit(METHOD_NAME);
    } 
}
