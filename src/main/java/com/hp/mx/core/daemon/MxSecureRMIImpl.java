/*
 * Runs as the domain manager daemon: main sets the locale, security manager and keys, and exports
 * one instance under SERVICE_NAME. It then runs setup and startup while holding
 * MxInit.ourSetupLock. Remote clients call getSessionMgrIfc to trade a user name, a time value and
 * a signature for a new MxSessionManagerImpl. The signature is checked only when
 * MxUtility.getAuthenticationFlag() is true. getInitStatusPercentComplete reports startup progress
 * from MxInitStatus, and getIsStartingUp reports whether main is still inside setup.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.config.MxInit;
import com.hp.mx.config.MxInitStatus;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

public class MxSecureRMIImpl extends MxRemotableServiceImpl implements MxSecureRMIIfc 
{
  public static final String DAEMON_NAME   = "mxdomainmgr";
  public static final String TRACER_NAME   = "MxSecureRMIImpl";
  private static final String DOMAIN_MGR_DEBUG_FILENAME = "DomainManager";
  private static final MxTracer DEBUG;
  /**
   * Set true at the start of main and cleared only after MxInit.setup and InsightXE.startUp have
   * both returned.
   */
  private static boolean myIsStartingUp = false;
  private static long myStartTime = 0;

  /**
   * Runs once at class load, so the DomainManager debug server is initialized before the tracer is
   * created and the first log line is written.
   */
  static
  {
    MxManagerInitialization.initDebugServer(DOMAIN_MGR_DEBUG_FILENAME);
    DEBUG = new MxTracer(TRACER_NAME);
    DEBUG.log("Debugging Starting...");
  }
  
	/**
	 *	Default Constructor.  It is only being made private because there
	 *    is no reason for any other class to create an instance of this class.
	 */
	private MxSecureRMIImpl() throws RemoteException
	{
		super(SERVICE_NAME);
	}


	/**
	 *	Retrieves the session manager that will receive all requests following
	 *	this call.
	 */
	public MxSessionManagerIfc getSessionMgrIfc(String userName, long dateTime, byte[] sig, java.util.Locale sessionLocale) 
         throws RemoteException, MxFailedAuthenticationException,
                MxObjectPersistenceException, MxInvalidObjectNameException,
                MxUndefinedUserException
	{
		String METHOD_NAME = "getSessionMgrIfc(String,long,byte[])";
		DEBUG.enter(METHOD_NAME);
		
		MxSessionManagerImpl aSessionManagerImpl = null;
		DEBUG.log("userName: '" + userName + "' dateTime: " + dateTime);

    // When the flag is false no signature is checked, and any userName receives a new session
    // manager.
    if(true == MxUtility.getAuthenticationFlag())
    {
      authenticateRequest(userName, dateTime, sig);
    }
   
		DEBUG.log("Initializing the Session Manager Server");
		// A new session manager is created on each call that gets this far; nothing here reuses an
		// earlier one for the same user.
		aSessionManagerImpl = new MxSessionManagerImpl(userName, sessionLocale);
		DEBUG.log("Done.");
		DEBUG.exit(METHOD_NAME);
		return aSessionManagerImpl;
	}
  

	public int getInitStatusPercentComplete() throws RemoteException
	{
		MxInitStatus stat = MxInitStatus.getInstance();
		return stat.getPercentComplete();
	}


  /**
   * Rejects the request unless sig is a valid signature over the user name's bytes followed by the
   * decimal text of dateTime. For user "admin" and dateTime 12345 the verifier is fed "admin" and
   * then "12345". Each rejection path throws MxFailedAuthenticationException with a key naming the
   * reason. A null userName with a non-null sig and verifier throws NullPointerException from
   * getBytes instead.
   */
  private void authenticateRequest(String userName, long dateTime, byte[] sig)
             throws MxFailedAuthenticationException
  {
    String METHOD_NAME = "authenticateRequest(String,long,byte[])";
    DEBUG.enter(METHOD_NAME);
    if(sig == null)
    {
      MxFailedAuthenticationException e = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    Signature verifier = MxAuthenticate.getVerifyCMS();
    // A null verifier does not skip the check: it falls through to the not-verified failure at the
    // end.
    if(verifier != null)
    {
      try
      {
        verifier.update(userName.getBytes());
        String tmpString = String.valueOf(dateTime);
        verifier.update(tmpString.getBytes());
        if(false == verifier.verify(sig))
        {
          MxFailedAuthenticationException e = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
        }
      }
      catch(SignatureException e)
      {
        // The SignatureException is only logged. The exception thrown carries the message key but
        // not the original cause.
        DEBUG.exception(e);
        MxFailedAuthenticationException x 
                        = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
        DEBUG.exception(x);
        DEBUG.exit(METHOD_NAME);
        throw x;
      }

      DEBUG.exit(METHOD_NAME);
      return;
    }

    MxFailedAuthenticationException e = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
    DEBUG.exception(e);
    DEBUG.exit(METHOD_NAME);
    throw e;
  }



	public static void main(String[] args)
	{
      Locale cmsLocale = MxCMS.getCMSLocale();
      // The CMS locale becomes the JVM default before anything else runs, so later default-locale
      // formatting follows it.
      Locale.setDefault(cmsLocale);
      
      myIsStartingUp = true;
      myStartTime = System.currentTimeMillis();
      // Installed before the keys are set and the object is exported, so those steps already run
      // under the RMI security manager.
      System.setSecurityManager(new RMISecurityManager());
      
      // use IPv4
      System.setProperty("java.net.preferIPv4Stack", "true");
      
      MxAuthenticate.setKeys();
      
      // wait 3 seconds before binding
      try
      {
         // An interrupted sleep is ignored, and startup goes straight on to binding.
         Thread.sleep(3000);
      }
      catch(InterruptedException ex)
      {
      }
      
      // Binding comes before setup, so remote clients can already reach the service while setup is
      // still running. A bind failure ends the process here.
      bindToRMI();
        
      // hold the setup lock while the setup and startup run
      DEBUG.log("Locking Session Manager");
      // Setup and startup run inside MxInit.ourSetupLock, so other code that synchronizes on that
      // lock waits until both finish.
      synchronized(MxInit.ourSetupLock)
      {
			MxInit.setup(args);
         InsightXE.startUp(args);
	    myIsStartingUp = false;
      }

      // See if the host ID has changed since last startup.
      DiscoverTheCMSLocalHost.verifyXeHostIdState();
      
   }

	/**
	 * 	boolean to determine if the Domain Mgr is starting up
	 */
	public static boolean  getIsStartingUp()
	{
	    return myIsStartingUp;
	}

  private static void bindToRMI()
  {
     try
     {
         // Constructing the object passes SERVICE_NAME to the superclass. A RemoteException from
         // construction or bind is written to syslog and standard error, then the process exits
         // with status 1.
         MxSecureRMIImpl secRMIObj = new MxSecureRMIImpl();
         
         secRMIObj.bind();
     }
     catch (RemoteException x)
     {
      MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received remote exception: " + x.getMessage() + ".");
         System.err.println(x.getMessage());
         System.exit(1);
      }
  }
  
}
