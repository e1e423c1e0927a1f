package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI-exported wrapper that forwards runTool calls to a local MxWebLaunchHandler.
 */
public class MxRemoteWebLaunchHandlerProxy extends UnicastRemoteObject 
										   implements MxRemoteWebLaunchHandler
{

	/**
	 * The tracer name for a tracer instance using this class. Encoded as <code>static</code>
	 * to make it easier to build a tracer using a file-based appender if a <code>static</code>
	 * tracer is desired.
	 */
	private static final String TRACER_NAME = "MxRemoteWebLaunchHandlerProxy";

	/**
	 * The debug tracer for this class.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	/**
	 * The WebLaunchHandler that is at the remote end of the proxy.
	 */
	MxWebLaunchHandler myWebLaunchHandler = null;
	
	//===========================================================//
	// Constructor(s)
	//===========================================================//
	/**
	 * No-op constructor.
	 */
	private MxRemoteWebLaunchHandlerProxy()
		throws RemoteException
	{
	}
	
	/**
	 * Create a new MxRemoteWebLaunchHandlerProxy that can be accessed remotely.
	 * 
	 * @param handler The local <code>MxWebLaunchHandler</code> that is called 
	 * by the remote running of the task.
	 * @throws RemoteException
	 */
	public MxRemoteWebLaunchHandlerProxy(MxWebLaunchHandler handler)
		throws RemoteException
	{
		final String METHOD_NAME = "MxRemoteWebLaunchHandlerProxy(MxWebLaunchHandler)";
		DEBUG.enter(METHOD_NAME);

		myWebLaunchHandler = handler;

		DEBUG.exit(METHOD_NAME);
	}

	//===========================================================//
	// MxWebLaunchHandler implementation
	//===========================================================//
	/* (non-Javadoc)
	 * @see com.hp.mx.core.taskmanager.MxWebLaunchHandler#runTool(com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask)
	 */
	public void runTool(MxRunnableWebLaunchTask runnableTool)
		throws MxFailedWebLaunchException, RemoteException
	{
		final String METHOD_NAME = "runTool(MxRunnableWebLaunchTask)";
		DEBUG.enter(METHOD_NAME);
		
		// If the handler is null, this throws NullPointerException, which RMI passes back to the
		// remote caller.
		myWebLaunchHandler.runTool(runnableTool);
		
		DEBUG.exit(METHOD_NAME);
	}

}
