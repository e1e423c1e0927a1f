/*
 * Connects an executor to the core service before any command runs. execute fetches a session
 * client, the current user and its name, and the output and error writers from MxCLIServiceFacade,
 * and points the raw output stream at standard output. Subclasses call super.execute() first so
 * that these inherited fields are set before they use them.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public abstract class MxCoreCLIExecutor extends MxCLIExecutor
{
	private static final String TRACER_NAME = "MxCoreCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    private MxSessionClient mySessionClient;

    public void execute() throws MxException
    {
    	String METHOD_NAME = "MxCoreCLIExecutor()";
    	DEBUG.enter(METHOD_NAME);

    	MxCLIServiceFacade serviceFacade = new MxCLIServiceFacade();
    	mySessionClient = serviceFacade.fetchSessionClient();
        myCurrentUser = serviceFacade.getCurrentUser();
        // The user name cached here is what later session-manager lookups identify the caller by.
        myCurrentUserName = myCurrentUser.getName().toString();
        myOutPrintWriter = serviceFacade.getOutPrintWriter();
        myErrPrintWriter = serviceFacade.getErrPrintWriter();
        myOutPrintStream = System.out;
        
        DEBUG.exit(METHOD_NAME);
    }

    public MxSessionClient getSessionClient()
    {
    	return mySessionClient;
    }
    
}
