/*
 * Turns tracing on or off for the daemon named by -d, with the desired state taken from -t. After
 * the base setup resolves the daemon's debug interface, execute compares the -t value with "on"
 * and "off" and calls the matching remote method. It then prints a confirmation line naming the
 * daemon and the value. validate requires both options before execute runs.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public class MxDebugSetDaemonTracerCLIExecutor extends MxDebugCLIExecutor 
{
    private static final String TRACER_NAME = "MxDebugSetDaemonTracerCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	public void execute() throws MxException
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();
		
		try
		{
		    // Comparisons are exact and case-sensitive; a value such as "ON" matches neither
		    // branch, so no trace method is called.
		    if (0 == myTraceValue.compareTo("on"))
		    {
		        myDBGIfc.traceOn();
		    }
		
		    if (0 == myTraceValue.compareTo("off"))
		    {
		        myDBGIfc.traceOff();
		    }
		
		    // The line is printed after both checks whatever the value was, e.g. "Trace for DTF
		    // turned on".
		    myOutPrintWriter.println("Trace for " + myDaemonName + " turned " + myTraceValue);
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
	 * -d is checked before -t, so when both are missing only the -d error is reported.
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
		
		if (null == myTraceValue)
		{
			MxMissingOptionValueException mxMOV = new MxMissingOptionValueException("t");
			DEBUG.exception(mxMOV);
			DEBUG.exit(METHOD_NAME);
			throw mxMOV;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Both 'd' and 't' are stored as given without checking; the daemon name is checked only when
	 * the debug interface is selected.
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
			case 't':
				myTraceValue = value;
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
