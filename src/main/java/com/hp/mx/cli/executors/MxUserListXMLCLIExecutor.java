/*
 * Writes a list of users to the executor's output stream as XML, and accepts the command-line
 * options that set up that listing. formatAndOutputList passes the list, myOutPrintStream and a
 * new MxXMLUserBinder to the inherited convertAndWriteObjectListToXMLFile. assignArgumentValue
 * maps option 'b' to myCharEncoding and 'u' to setUserName. Any other option letter raises
 * MxInvalidOptionException.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;

import java.util.List;

/**
 * MxUserListXMLCLIExecutor
 */
public class MxUserListXMLCLIExecutor extends MxUserListCLIExecutor {

	private static final String TRACER_NAME 
			= "MxUserListXMLCLIExecutor";
	private static final MxTracer DEBUG 
			= new MxTracer(TRACER_NAME);



/////////////////////////////////////////////////////////////////////////////////////////////////////
//
//  --------------------------------------------------------------------------------------------
//	 METHODS
//  --------------------------------------------------------------------------------------------
//
/////////////////////////////////////////////////////////////////////////////////////////////////////



	/**
	 * formatAndOutputList
	 * 
	 * @param userList Collection to output
	 */
	protected void formatAndOutputList(List userList) throws MxException {
		
		final String METHOD_NAME = "formatAndOutputList(List)";
		DEBUG.enter(METHOD_NAME);
		
		// The assert only runs when assertions are enabled; otherwise a null list reaches the
		// conversion call unchecked.
		assert(userList != null);
		
		// Create an object binder for MxUser objects
		MxXMLUserBinder binder = new MxXMLUserBinder();

		// Output the contents of the user list to the output stream in XML format		
		convertAndWriteObjectListToXMLFile(userList, myOutPrintStream, binder);

		DEBUG.exit(METHOD_NAME);

	}
	


	/**
	 * assignArgumentValue
	 * @param option
	 * @param value
	 * @throws MxException 
	 */
	public void assignArgumentValue
			(final int option, final String value) throws MxException {
		
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		
		// The option is an int holding a character code, so the char case labels compare against
		// it directly.
		switch (option) {
		case 'b':
			// Stored directly in the inherited field with no check on the value.
			myCharEncoding = value;
			break;
		case 'u':
			setUserName(value);
			break;
		default:
			// Casting back to char lets the exception report the option letter rather than its
			// numeric code.
			MxInvalidOptionException e = new MxInvalidOptionException((char)option);
			DEBUG.exception(e);
			// Exit is traced before the throw so the enter trace above stays paired with an exit.
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		
	}
	
}
