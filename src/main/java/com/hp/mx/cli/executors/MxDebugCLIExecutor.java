/*
 * Resolves which daemon's debug interface a debug command should act on and stores it in myDBGIfc
 * for subclasses. execute runs the core setup, then picks the interface by the daemon name given
 * with -d, then swaps in writers from MxServiceFacade. The daemon name selects one of three
 * lookups: the session manager (user-based), the DTF (login-name based and cached), or the log
 * manager (cached). Remote and lookup failures become project exceptions such as MxRemoteException
 * or the connection-failure types.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxDebugException;
import com.hp.mx.cli.exceptions.MxFailedSessionManagerConnectionException;
import com.hp.mx.cli.exceptions.MxFailedTaskManagerConnectionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Locale;

public abstract class MxDebugCLIExecutor extends MxCoreCLIExecutor 
{
	private static final String TRACER_NAME = "MxDebugCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Accepted -d values, compared case-sensitively; "dtf" or "Domain" fall through to the
     * unknown-daemon error.
     */
    private static final String DAEMON_DTF    = "DTF";
    private static final String DAEMON_DOMAIN = "DOMAIN";
    private static final String DAEMON_AGENT  = "AGENT";
	
	protected MxDTFIfc			     myDTF;
	protected MxLogManagerIfc        myLogManager;
	/**
	 * Target of every debug command in the subclasses; set only by setCorrectDebugIfc.
	 */
	protected MxDaemonDebugIfc 		 myDBGIfc;
	protected String		   		 myDaemonName;
	protected String				 myTraceValue;
	protected String 		   		 myTracerName;

	public void execute() throws MxException
	{
		String METHOD_NAME = "execute(MxServiceFacade)";
	    DEBUG.enter(METHOD_NAME);

		try 
		{
			// Must come first: it sets myCurrentUserName, which the DOMAIN lookup passes to the
			// session manager.
			super.execute();
			
            setCorrectDebugIfc();
            
			// Replaces the writers just set by the core setup, so commands print through this
			// facade's writers.
			MxServiceFacade serviceFacade = new MxServiceFacade();
            myOutPrintWriter = serviceFacade.getOutPrintWriter(); 
            myErrPrintWriter = serviceFacade.getErrPrintWriter();
		}
		catch (java.rmi.RemoteException rmiE)
		{
			MxRemoteException mxRE = new MxRemoteException();
			DEBUG.exception(mxRE);
			DEBUG.exit(METHOD_NAME);
			throw mxRE;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Each failure carries a distinct MxDebugException code: 0 when no session manager is found, 1
	 * for no DTF, 2 for no log manager, 3 for an unknown daemon name.
	 */
	protected void setCorrectDebugIfc() throws RemoteException, MxException
	{
		String METHOD_NAME = "setCorrectDebugIfc()";
		DEBUG.enter(METHOD_NAME);

		try
		{
			if (0 == myDaemonName.compareTo(DAEMON_DOMAIN))
			{
				MxSessionManagerIfc sessionManagerIfc = fetchSessionManagerInterface();
				if (null == sessionManagerIfc)
				{
					MxDebugException dbgE = new MxDebugException(0);
					DEBUG.exception(dbgE);
					DEBUG.exit(METHOD_NAME);
					throw dbgE;
				}
				myDBGIfc = sessionManagerIfc.getDebugIfc();
				DEBUG.log("myDBGIfc: " + myDBGIfc);
			}
			else if (0 == myDaemonName.compareTo(DAEMON_DTF))
			{
				MxDTFIfc dtfIfc = getDTF();
				if(null == dtfIfc)
				{
					MxDebugException dbgE = new MxDebugException(1);
					DEBUG.exception(dbgE);
					DEBUG.exit(METHOD_NAME);
					throw dbgE;
				}
				myDBGIfc = dtfIfc.getDebugIfc();
				DEBUG.log("myDBGIfc: " + myDBGIfc);
			}
			else if (0 == myDaemonName.compareTo(DAEMON_AGENT))
			{
				MxLogManagerIfc logMgrIfc = getLogManager();
				if(null == logMgrIfc)
				{	
					MxDebugException dbgE = new MxDebugException(2);
					DEBUG.exception(dbgE);
					DEBUG.exit(METHOD_NAME);
					throw dbgE;
				}
				myDBGIfc = logMgrIfc.getDebugIfc();
			} 
			else 
			{
				MxDebugException dbgE = new MxDebugException(3);
				DEBUG.exception(dbgE);
				DEBUG.exit(METHOD_NAME);
				throw dbgE;
			}
		}
		catch (NullPointerException nullPointE)
		{
			MxMissingOptionException mxMO = new MxMissingOptionException("d");
			DEBUG.exception(mxMO);
			DEBUG.exit(METHOD_NAME);
			throw mxMO;
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * RemoteException, NotBoundException and IOException all become
	 * MxFailedSessionManagerConnectionException, while MxException passes through unchanged; a
	 * null result is returned as is for the caller to check.
	 */
	protected MxSessionManagerIfc fetchSessionManagerInterface() throws MxException
	{
		String METHOD_NAME = "fetchSessionManagerInterface()";
		DEBUG.enter(METHOD_NAME);

		MxSessionManagerIfc sessMgrIfc = null;
		try
		{
			sessMgrIfc = MxUtility.getSessionMgrIfc(myCurrentUserName, Locale.getDefault());
		} 
		catch (MxException mxE)
		{
			DEBUG.exception(mxE);
			DEBUG.exit(METHOD_NAME);
			throw mxE;
		}
		catch (java.rmi.RemoteException remoteE)
		{
			MxFailedSessionManagerConnectionException mxFSMCE = new MxFailedSessionManagerConnectionException();
			DEBUG.exit(METHOD_NAME);
			throw mxFSMCE;
		}
		catch (java.rmi.NotBoundException notBoundE)
		{
			DEBUG.exception(notBoundE);
			MxFailedSessionManagerConnectionException mxFSMCE = new MxFailedSessionManagerConnectionException();
			DEBUG.exit(METHOD_NAME);
			throw mxFSMCE;
		}
		catch (java.io.IOException ioE)
		{
			DEBUG.exception(ioE);
			MxFailedSessionManagerConnectionException mxFSMCE = new MxFailedSessionManagerConnectionException();
			DEBUG.exit(METHOD_NAME);
			throw mxFSMCE;
		}
		DEBUG.exit(METHOD_NAME);

		return sessMgrIfc;
	}

	public MxDTFIfc getDTF() throws MxException
	{
		String METHOD_NAME = "getDTF()";
		DEBUG.enter(METHOD_NAME);

		try
		{
			// The DTF interface is looked up once per executor and reused; the login name comes
			// from the JVM's user.name property, not from the session user.
			if (null == myDTF)
			{
				String loginName = System.getProperty("user.name");
				myDTF = com.hp.mx.core.daemon.MxUtility.getDTFIfc(loginName);
			}
		}
		catch (MxException mxE)
		{
			DEBUG.exception(mxE);
			DEBUG.exit(METHOD_NAME);
			throw mxE;
		}
		catch (java.net.UnknownHostException unknownHostE)
		{
			MxFailedTaskManagerConnectionException mxFTMCE = new MxFailedTaskManagerConnectionException();
			DEBUG.exception(mxFTMCE);
			DEBUG.exit(METHOD_NAME);
			throw mxFTMCE;
		}
		catch (java.rmi.NotBoundException notBoundE)
		{
			MxFailedTaskManagerConnectionException mxFTMCE = new MxFailedTaskManagerConnectionException();
			DEBUG.exception(mxFTMCE);
			DEBUG.exit(METHOD_NAME);
			throw mxFTMCE;
		}
		catch (java.rmi.RemoteException rmiE)
		{
			MxRemoteException mxRE = new MxRemoteException();
			DEBUG.exception(mxRE);
			DEBUG.exit(METHOD_NAME);
			throw mxRE;
		}
		DEBUG.exit(METHOD_NAME);

		return myDTF;
	}
	
	/**
	 * Looked up on first use and cached; a null lookup result is not cached, so the next call
	 * tries again.
	 */
	public MxLogManagerIfc getLogManager()
	{
		if(null == myLogManager)
		{
			myLogManager = MxUtility.getLogMgrIfc();
		}
		return myLogManager;
	}
}
