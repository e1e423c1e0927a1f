/*
 * Prints every tracer known to the selected daemon together with whether it is on. The base setup
 * picks the daemon's debug interface from the -d option, which is the only option this command
 * accepts. The command then asks that interface for the tracer names and checks each one in turn.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxInvalidTracerNameException;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.MessageFormat;

public class MxDebugListCLIExecutor extends MxDebugCLIExecutor 
{
	private static final String TRACER_NAME = "MxDebugListCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	public void execute() throws MxException
	{
		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();
		
		try
		{
		    String[] tracerList = myDBGIfc.listTracers();
	
		    DEBUG.log("tracerList" + tracerList);
	
		    DEBUG.log("tracerList.length" + tracerList.length);
	
		    // An empty line is printed before the list, even when the daemon reports no tracers.
		    myOutPrintWriter.println("");
		    for (int k = 0; k < tracerList.length; k++)
		    {
		        boolean isItOn = myDBGIfc.isTracerOn(tracerList[k]);
		        java.lang.String tracerValue;
		        if (true == isItOn)
		        {
		            // The trailing space pads "On" to the width of "Off", so names line up in the
		            // output.
		            tracerValue = "On ";
		        } else
		        {
		            tracerValue = "Off";
		        }
		
		        Object[] testArgs = { tracerList[k], tracerValue };
		        // Pattern "{1} {0}" puts the state before the name: tracer "foo" that is on prints
		        // as "On  foo", and when off it prints as "Off foo".
		        MessageFormat form = new MessageFormat("{1} {0}");
		        myOutPrintWriter.println(form.format(testArgs));
		    }
		}
		catch (java.rmi.RemoteException rmiE)
		{
			MxRemoteException mxRE = new MxRemoteException();
			DEBUG.exit(METHOD_NAME);
			throw mxRE;
		}catch(MxInvalidTracerNameException invalidTracerNameE)
		{
			DEBUG.exception(invalidTracerNameE);
			assert(false);
		}
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Rejects a missing -d here, before execute would reach the daemon lookup with a null name.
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
				// Any option other than 'd' is rejected, with the int cast back to char so the
				// message shows the option letter.
				MxInvalidOptionException mxIO = new MxInvalidOptionException((char) option);
				DEBUG.exception(mxIO);
				DEBUG.exit(METHOD_NAME);
				throw mxIO;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
}
