package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxSessionClosedException;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Command line interface executor that hands the constructed MxLog
 * object to a log session client for enqueueing.
 */
public class MxLogEnqueueCLIExecutor extends MxLogCLIExecutor {

	private static final String TRACER_NAME = "MxLogEnqueueCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

	/**
	 *
	 * Checks MxUtility's interface to the LogManager daemon
	 * service and attempts to enqueue the constructed log
	 * object.
	 *
	 * @exception MxException Error occurs when the daemon
	 * interface is unavailable or when endeavoring to transmit
	 * the log object.
	 */
	public void execute()
		throws MxException {

 		String methodName = "execute()";
		DEBUG.enter( methodName );
		// The root check runs first; on failure the process exits before the log manager is
		// contacted.
		super.execute();

		MxLogManagerIfc myIfc = MxUtility.getLogMgrIfc();
		// With no log manager interface, the executor fails before building or sending an entry.
		if(myIfc == null){
			throw new MxSessionClosedException(1);
		}
		constructLogObject();
	    MxLogSessionClient logger = new MxLogSessionClientImpl(false, 3);
	    logger.addLogEntry(myLogEntry);
	    // Called after addLogEntry so the added entry is handled by the session client before
	    // execute() returns.
	    logger.finishLogThread();

		DEBUG.exit( methodName );
	}
}
