/*
 * Resets the indentation of trace output on the daemon named by -d. The base setup resolves that
 * daemon's debug interface, and this class makes one remote resetIndent call on it. Remote
 * failures are turned into MxRemoteException. The only option accepted is -d, and validate
 * requires it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxDebugResetIndentCLIExecutor extends MxDebugCLIExecutor 
{
	private static final String TRACER_NAME = "MxDebugResetIndentCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	public void execute() throws MxException
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();
		
		try
		{
		    // Runs once per invocation on the interface chosen by the -d option; nothing is
		    // printed on success.
		    myDBGIfc.resetIndent();
		}
		catch (java.rmi.RemoteException rmiE)
		{
			MxRemoteException mxRE = new MxRemoteException();
			DEBUG.exit(METHOD_NAME);
			throw mxRE;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Reports a missing -d as a missing option value, the same check the other debug commands
	 * make.
	 */
	public void validate() throws MxMissingOptionValueException
	{    
		String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		if (null == myDaemonName)
		{
			MxMissingOptionValueException mxMOV = new MxMissingOptionValueException("d");
			DEBUG.exception(mxMOV);
			DEBUG.exit(METHOD_NAME);
			throw mxMOV;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Only 'd' is stored; any other option letter raises MxInvalidOptionException.
	 */
	public void assignArgumentValue(int option, String value) throws MxInvalidOptionException
	{
		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option)
		{
			case 'd':
				myDaemonName = value;
				break;
			default:
				MxInvalidOptionException mxIO = new MxInvalidOptionException((char) option);
				DEBUG.exception(mxIO);
				DEBUG.exit(METHOD_NAME);
				throw mxIO;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
}
