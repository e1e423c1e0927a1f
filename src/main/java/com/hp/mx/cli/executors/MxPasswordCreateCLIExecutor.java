/*
 * Checks whether the keystore file is present and reports the outcome only through an exception.
 * Every path through execute ends in a throw, so a caller learns the result from the exception
 * type, not from a normal return.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxKeystoreExistsException;
import com.hp.mx.exceptions.MxKeystoreExistsNotException;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Executor for password create
 */
public class MxPasswordCreateCLIExecutor extends MxPasswordCLIExecutor {

	private static final String TRACER_NAME = "MxPasswordCreateCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	public void execute() throws MxException {

		// Define the method name
		final String METHOD_NAME = "execute()";
		// Enter the method
		DEBUG.enter(METHOD_NAME);

		// Any exception raised by init or existsFile is turned into the same not-exists exception,
		// with blank message fields.
		try{
		    MxKeystore.init();
		    if(MxKeystore.xeKey.existsFile()){
		        DEBUG.log("keystore exists");
		        DEBUG.exit(METHOD_NAME);
		        throw new MxKeystoreExistsException("Exiting Keystore Exists", "Exiting Keystore Exists","Exiting Keystore Exists");
		    } else {
		        DEBUG.log("keystore does not exist");
		        DEBUG.exit(METHOD_NAME);
		        throw new MxKeystoreExistsNotException(" "," "," ");
		    }
		} catch (Exception e){
		    DEBUG.log("keystore does not exist");
		    DEBUG.exit(METHOD_NAME);
		    throw new MxKeystoreExistsNotException(" "," "," ");
		}
	}
}
