/*
 * Removes each key, or key=value pair, collected by the base class from the password facade,
 * passing a null value when the pair has no "=". Failures of three kinds are gathered one message
 * per line, and the loop continues past them. Afterwards a single CLI exception is thrown, chosen
 * by priority: value mismatch (code 4), then undefined property (code 3), then SecurityException
 * (code 26).
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.MxValueMismatchException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxPasswordRemoveCLIExecutor extends MxPasswordCLIExecutor{

	private static final String TRACER_NAME = "MxPasswordRemoveCLIExecutor";
	
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
public void execute() throws MxException {
        
        // Define the method name
        final String METHOD_NAME = "execute()";
        // Enter the method
        DEBUG.enter(METHOD_NAME);
        
        int i;
        String pair[] = (String[])myKVPair.toArray(new String[0]);
        int len = pair.length;
        boolean isUndefExceptionFlag = false;
        boolean isMatchExceptionFlag = false;
        boolean isSecurityExceptionFlag = false;
        StringBuffer exceptionBuffer = new StringBuffer();
        
		try {
			for(i=0; i<len; i++){
				String key=getKey(pair[i]);
				String value=getValue(pair[i]);
				// Only these three exception types are collected per pair. Any other exception
				// leaves the loop through the outer catch, which prints it to standard output and
				// skips the remaining pairs; the flags are still checked afterwards.
				try{
		        myPassWord.removeProperty(key,value);
				} catch (MxValueMismatchException e) {
					exceptionBuffer.append(e.getLocalizedMessage());
				    exceptionBuffer.append("\n");
				    isMatchExceptionFlag = true;
				} catch(MxUndefinedPropertyException e) {
					exceptionBuffer.append(e.getLocalizedMessage());
				    exceptionBuffer.append("\n");
				    isUndefExceptionFlag = true;
				} catch(SecurityException e) {
					exceptionBuffer.append(e.getLocalizedMessage());
				    exceptionBuffer.append("\n");
				    isSecurityExceptionFlag = true;
				}
			}
		} catch(Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
		// The thrown exception carries every collected message. For example, one mismatch and one
		// undefined key both appear under code 4.
		if(isMatchExceptionFlag) {
		       MxCLIException e = new MxCLIException(exceptionBuffer.toString(), "INVALID_VALUE_PROPERTY_MESSAGE", 4);
		       throw e;
			} else if(isUndefExceptionFlag) {
		    MxCLIException e = new MxCLIException(exceptionBuffer.toString(), "UNDEFINED_PROPERTY_MESSAGE", 3);
			throw e;
		} else if (isSecurityExceptionFlag) {
			MxCLIException e = new MxCLIException(exceptionBuffer.toString(),
					"PDM_SERVER_BUSY_MESSAGE_KEY",
					26);
			throw e;
		}
        
        // Exit
        DEBUG.exit(METHOD_NAME);
    } 
}
