/*
 * Exposes a remote object that authenticates callers and gives each one a new session manager, and
 * that manages its own entry in the local RMI registry. A static block finds the registry on the
 * port from MxRMIUtil. startRMI names and configures the watchdog thread, then bind rebinds this
 * object under myServiceName and starts the watchdog. getSessionMgrIfcRMI can check a signature
 * over the user name and timestamp before it creates a DcSessionManagerImpl. isBound looks up the
 * service name and pings the object found there, and unbind stops the watchdog and removes the
 * binding.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerImpl;
import com.hp.mx.core.tools.datacollection.rmi.DcTransaction;
import com.hp.mx.core.tools.datacollection.rmi.DcUtility;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.Signature;
import java.security.SignatureException;

/**
 * 
 * This class provides operations for detached plugin based data collection's RemoteObject. 
 * Basically it handles the DCSessionManager's lifecycle.
 *
 */
public class DetachedDataCollectionProcessImpl extends UnicastRemoteObject implements DetachedDataCollectionProcessIfc {
	public static final String	DAEMON_NAME		= "mxdomainmgr"; // name of the daemon for which this is used
	public static final String	TRACER_NAME		= "DetachedDataColelctionProcessImpl";
	private static final String	DEBUG_FILENAME		= "Data_Collection";
	private static final String	DBG	= "DcROManager";

	/**
	 * All logging in this class goes through this shared subsystem from DcGlobals.
	 */
	public static DebugSubsystem		dbg	= DcGlobals.roDebug;
	
	/**
	 * Static, so all instances share it. The static block sets it and each getLocalRegistry call
	 * replaces it, and getIfc reads it for lookups.
	 */
	private static Registry		ourLocalRegistry;
	/**
	 * Read once when the class loads, so changing the port takes a restart.
	 */
	private static int			ourRMIPort		= MxRMIUtil.getPort();

	/**
	 * The body is empty, so any transaction, including null, is accepted and nothing changes.
	 */
	public void renewLease(DcTransaction transaction) throws RemoteException 
	{
		
	};


	/**
	 * The registry key used by bind, unbind and getIfc. It is also what ping returns.
	 */
	protected String			myServiceName;
	/**
	 * Each instance gets its own watchdog. Only bind starts it, and only unbind stops it.
	 */
	private DcWatchDogThread	watchThread;
	private DcResults 			dcResults = null;
	// static initialization block
	static
	{
		// The exception is only logged, so class loading still succeeds and ourLocalRegistry stays
		// null until getLocalRegistry runs.
		try
		{
			Registry	reg	= LocateRegistry.getRegistry(ourRMIPort);
			ourLocalRegistry = reg;
		}
		catch (Exception e)
		{
			dbg.exception(e);
		}
	}

	/**
	 * @param baseServiceName
	 * @throws RemoteException
	 */
	public DetachedDataCollectionProcessImpl(String baseServiceName) throws RemoteException 
	{
		// The UnicastRemoteObject super constructor has already exported this object by the time
		// these fields are set.
		myServiceName			= baseServiceName;
		watchThread				= new DcWatchDogThread(this);
	}

	/**
	 * Only bind reads these two flags. False here means bind checks isBound first, and true below
	 * means bind starts the watchdog.
	 */
	private boolean				myAllowOverbind		= false;
	private boolean				myAllowWatchRebind	= true;

	/**
	 * This service is used to create an instance of the DcSessionManagerImpl for the given user,
	 * after authenticating the request when authentication is enabled.
	 * @param userName 
	 * @param dateTime 
	 * @param sig 
	 * @return the object reference of and instance of the DcSessionManagerImpl
	 */
	public DcSessionManagerIfc getSessionMgrIfcRMI(String userName, long dateTime, byte[] sig) throws RemoteException, MxFailedAuthenticationException 
	{ 
		String METHOD_NAME = "getSessionMgrIfcRMI(String,long,byte[])";
		dbg.log(10, "ENTER" + METHOD_NAME);
		DcSessionManagerImpl aSessionManagerImpl = null;
		
		dbg.log(10, "userName: '" + userName + "' dateTime: " + dateTime);

		// When the flag is off, no check is made and any user name, even an empty one, gets a
		// session manager.
		if (true == DcUtility.getAuthenticationFlag())
		{
			// A failed check throws MxFailedAuthenticationException to the caller before any
			// session manager exists.
			authenticateRequest(userName, dateTime, sig);
		}

		// return a new instance of the DcSessionMangerImpl which has been configured.
		dbg.log(10,"Initializing the Session Manager Server");
		// A new instance is made on every call and none is cached, so two calls for the same user
		// return two separate managers.
		aSessionManagerImpl = new DcSessionManagerImpl(userName);
		dbg.log(10,"Done.");

		dbg.log(10, "EXIT" + METHOD_NAME);    
		return aSessionManagerImpl;
	}

	/**
	 * Checks the signature against userName's bytes followed by the decimal text of dateTime, so
	 * the client must sign the same sequence. For example, user "ops" at 1700 is verified as the
	 * bytes of "ops" then "1700". A null userName throws NullPointerException, which is not caught
	 * here.
	 */
	private void authenticateRequest(String userName, long dateTime, byte[] sig) throws MxFailedAuthenticationException
	{
		String	METHOD_NAME	= "authenticateRequest(String,long,byte[])";
		dbg.log(10, "ENTER" + METHOD_NAME);
		// An unsigned request fails before any verifier is fetched.
		if (sig == null)
		{
			MxFailedAuthenticationException	e	= new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
			dbg.log(10, "Exception " + e);
			dbg.log(10, "EXIT" + METHOD_NAME);
			throw e;
		}

		dbg.log(10, "GotoMxAuthenticate with hostname " + MxGetHostName.getHostname());
		Signature	verifier	= MxAuthenticate.getVerifyCMS();
		// When no verifier is available, the request is refused rather than let through.
		if (verifier != null)
		{
			try
			{
				// Both update calls use the platform default charset, so client and server must
				// agree on the encoding.
				verifier.update(userName.getBytes());
				String	tmpString	= String.valueOf(dateTime);
				verifier.update(tmpString.getBytes());
				dbg.log(10, "verifier.update " + tmpString + " " + userName + " " + sig);
				// The verifier is consumed in the order the updates were made.
				if (false == verifier.verify(sig))
				{
					MxFailedAuthenticationException	e	= new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
					dbg.log(10, "Exception " + e);
					dbg.log(10, "EXIT" + METHOD_NAME);
					throw e;
				}
			}
			catch (SignatureException e)
			{
				dbg.log(10, "Eexception " + e);
				// A malformed signature becomes the same authentication failure type, so callers
				// only see MxFailedAuthenticationException.
				MxFailedAuthenticationException	x	= new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");

				dbg.log(10, "Exception " + x);
				dbg.log(10, "ENTER" + METHOD_NAME);
				throw x;
			}
		}
		else
		{
			MxFailedAuthenticationException	e	= new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
			dbg.log(10, "Exception " + e);
			dbg.log(10, "EXIT" + METHOD_NAME);
			throw e;
		}
		dbg.log(10, "EXIT" + METHOD_NAME);
	}
	
	/**
	 * This installs a JVM-wide security manager. Both caught failures, an unreadable server
	 * property or an unknown local host, log to syslog and end the process with status 1.
	 */
	public void startRMI(String RoName, String RoNameExt) {
		try {
			System.setSecurityManager(new RMISecurityManager());
			new MxServerProperty();
			InetAddress.getLocalHost();

			// For example, RoName "A" and RoNameExt "1" give "DetachedROA1". That string names the
			// watchdog thread and is passed to the new instance below.
			String serverName = SERVICE_NAME +RoName +RoNameExt;
			
			watchThread.setName(serverName);
			watchThread.setServiceName(myServiceName);
			watchThread.setRoName(RoName + RoNameExt);

			// construct the object
			DetachedDataCollectionProcessImpl detachedObj = new DetachedDataCollectionProcessImpl(serverName);

			// The watchdog is given the second instance, while bind below registers this one under
			// myServiceName.
			watchThread.setServerObj(detachedObj);
			// register it with the rmiregistry
			bind();
		} catch (IOException x) {
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdomainmgr(error): Received IO exception: " + x.getMessage() + ".");
			dbg.log(10, "I/O Exception");
			dbg.log(10, x.getMessage());
			System.exit(1);
		} catch (MxUndefinedPropertyException x) {
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdomainmgr(error): Received undefined property exception.");
			dbg.log(10, "MX_PORT not defined!!");
			dbg.log(10, "Can not find the RMI port number!!");
			System.exit(1);
		}
	}

	
	/**
	 * A RemoteException from the registry ends the process with status 1 instead of reaching the
	 * caller.
	 */
	public void bind() throws RemoteException
	{
		String METHOD_NAME= "bind";

		dbg.enter(METHOD_NAME);
		if (!myAllowOverbind && isBound())
		{
			dbg.log(10, "Service already exists: Exiting");
		}
		try
		{
			Registry reg = getLocalRegistry(ourRMIPort);
			
			dbg.log(10, "Binding to : " + myServiceName);
			// rebind replaces any object already bound under this name.
			reg.rebind(myServiceName, this);
		}
		catch (RemoteException e)
		{
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdomainmgr(error): Received an remote exception while binding to RMI registry.");
			dbg.log(10, "I caught a RemoteException in calling Naming.rebind()");
			dbg.log(10, e.toString());
			dbg.exit(METHOD_NAME);
			System.exit(1);
			return;
		}

		if (myAllowWatchRebind)
		{
			// A Thread can be started only once, so with this flag set bind must not run twice on
			// the same instance.
			watchThread.start();
		}
		dbg.exit(METHOD_NAME);
	}

	public void unbind() throws RemoteException
	{
		String METHOD_NAME = "unbind";

		dbg.enter(METHOD_NAME);
		
		Registry	reg	= getLocalRegistry(ourRMIPort);
		dbg.log(10, "Unbinding to : " + myServiceName);
		// The watchdog is stopped before the binding is removed.
		watchThread.stopThread();
		try
		{
			// A name that is not bound is ignored, so unbind can be called more than once.
			reg.unbind(myServiceName);
		}
		catch (NotBoundException e)
		{
		}
		dbg.log(10, "Done");
		dbg.exit(METHOD_NAME);
	}

	public String ping() throws RemoteException
	{
		// isBound uses this as its liveness check.
		return (myServiceName);
	}

	/**
	 * getRegistry only builds a local reference, so list() makes a real call that shows whether
	 * the registry answers. Errors are only logged, and the reference is returned either way.
	 */
	private Registry getLocalRegistry(int port) throws RemoteException
	{
		String METHOD_NAME = "getLocalRegistry";
		dbg.enter(METHOD_NAME);
		Registry reg = null;
		try
		{
			reg = LocateRegistry.getRegistry(port);
			// have to see if it's alive
			reg.list();
		}
		catch (Exception e)
		{
			dbg.log(10, "Creating a new registry for : " + myServiceName);
			
		}
		finally
		{
			dbg.exit(METHOD_NAME);
		}
		// Overwrites the shared static, which later getIfc lookups use.
		ourLocalRegistry = reg;
		dbg.log(10, "RMI registry : " + reg.toString());
		return (reg);
	}

	private DetachedDataCollectionProcessIfc getIfc()
			throws RemoteException, NotBoundException
	{
		String METHOD_NAME = "getIfc";
		dbg.enter(METHOD_NAME);
		
		// Returns whatever is bound under the name, which may be an object exported by another
		// process.
		DetachedDataCollectionProcessIfc	service	= (DetachedDataCollectionProcessIfc) ourLocalRegistry.lookup(myServiceName);
		dbg.exit(METHOD_NAME);
		return (service);
	}

	/**
	 * Returns true only when the lookup and the remote ping both succeed. Runtime exceptions are
	 * not caught here and reach the caller.
	 */
	boolean isBound()
	{
		String METHOD_NAME = "isBound";

		dbg.enter(METHOD_NAME);
		
		boolean retval = false;
		try
		{
			DetachedDataCollectionProcessIfc qs = this.getIfc();
			qs.ping();
			retval = true;
		}
		catch (NotBoundException e)
		{
			retval = false;
		}
		catch (RemoteException e)
		{
			retval = false;
		}
		dbg.exit(METHOD_NAME);
		return (retval);
	}




}
