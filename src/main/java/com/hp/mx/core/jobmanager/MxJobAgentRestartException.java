/*
 * Job-manager exception for a target agent that restarted during a task. It carries an English
 * default message plus a message key and the arguments taskID and hostname, in that order.
 */
package com.hp.mx.core.jobmanager;

public class MxJobAgentRestartException extends MxJobManagerException {
	public MxJobAgentRestartException( String taskID, String hostname ) {
		// getDefaultMessage must be static because it is called inside the super() arguments,
		// before the instance exists.
		super( getDefaultMessage( taskID, hostname ),
				"TASK_AGENT_RESTART_MESSAGE",
				new String[]{taskID, hostname} );
	}
	
	private static String getDefaultMessage( String taskID, String hostname ) {
		StringBuffer msgBuffer = new StringBuffer( "The agent for target " );
		msgBuffer.append( hostname );
		msgBuffer.append( " restarted while performing task " );
		msgBuffer.append( taskID );
		msgBuffer.append( ".  This may have been caused by a reboot of the target. (default)" );
		return msgBuffer.toString();
	}
}
