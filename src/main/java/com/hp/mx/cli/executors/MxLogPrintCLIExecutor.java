package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.core.client.MxSessionClosedException;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Executor that prints the constructed log object.
 */
public class MxLogPrintCLIExecutor extends MxLogCLIExecutor {

	private static final MxTracer DEBUG = new MxTracer( MxLogPrintCLIExecutor.class );

	/**
	 *
	 * Fetches populated log object and prints it to the service
	 * facade's output writer.
	 */
	public void execute()
		throws MxException {

 		String methodName = "execute()";
		DEBUG.enter( methodName );
		// The root check must pass before anything is printed.
		super.execute();

		MxLogManagerIfc myIfc = MxUtility.getLogMgrIfc();
		// The same log manager check as the enqueue executor, even though the entry is only
		// printed here.
		if(myIfc == null){
			throw new MxSessionClosedException(1);
		}
		constructLogObject();
	    MxServiceFacade serviceFacade = new MxServiceFacade();
	    // Replaces the inherited writer with the facade's output writer before printing.
	    myOutPrintWriter = serviceFacade.getOutPrintWriter();
	    myOutPrintWriter.println(myLogEntry.toString());

		DEBUG.exit( methodName );
	}
}
