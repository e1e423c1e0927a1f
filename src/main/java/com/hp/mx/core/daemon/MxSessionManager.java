package com.hp.mx.core.daemon;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * MxSessionManager provides the functionality required to manage a list of all 
 * current user sessions.
 */
public class MxSessionManager implements MxEventNotifier, MxEventListener,
                                         MxEventType_t.Values
{
  // make life easier in the constructor if we already have a default value
  // (that looks good) to send back as the session lease period.  If the
  // property can't be read, at least we can default to 10 minutes
  public static final String DEFAULT_SESSION_LEASE_PERIOD = "600000";
  
  // Tracer definitions
  private static final String TRACER_NAME = "MxSessionManager";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // Extra time past the lease period before we consider that a server session
  // has expired (in milliseconds)
  private static final long EXPIRATION_THRESHOLD_TIME = 120000;
  
  // The time between our checks for expired session leases (in milliseconds)
  private static final long EXPIRED_SESSIONS_CHECK_TIME = 60000;

  // We only have one session manager per application.
  private static MxSessionManager ourManager = null;
  
  // A complete list of all current sessions will be held onto
  private Map mySessionList = new Hashtable();
  
  // the user manager
  private MxUserManager myUserManager = MxUserManager.getDefaultManager();

  // The lease period is a fixed period of time allotted to a session before it
  // will be removed (due to inactivity).  This value will be specified in the
  // configuration properties list.
  private long myLeasePeriod;

  // Event dispatcher
  private MxThreadedEventSupport myEventDispatcher;
  
  // Flag for shutting down the processing thread
  private volatile boolean myStopThread;

  // The thread that actually does all the expired session processing so that
  // the server doesn't bog down from times to time when it's use is heavy.
  private Thread myExpiredSessionMonitor;

  
  /** 
   * Constructor.  Nobody can instantiate me, and there is only ever one of me
   * per application instance
   */
  private MxSessionManager() throws MxObjectPersistenceException 
  {
    // grab the lease period -- if we can grab it from the properties
    try
    {
      MxServerProperty properties = new MxServerProperty();  
    
      String leasePeriodString =
        properties.getProperty("MX_SESSION_LEASE_PERIOD"); 

      // Parsed as int, so a lease period above Integer.MAX_VALUE milliseconds fails and falls back
      // to the default.
      myLeasePeriod = Integer.parseInt(leasePeriodString);
    }
    catch (MxUndefinedPropertyException e)
    {
      // The default is 600000 ms, ten minutes.
      myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
    }
    catch (NumberFormatException e)
    {
      myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
    } 
          
    myEventDispatcher = new MxThreadedEventSupport();
    // The monitor thread starts inside the constructor and runs until stopThread() sets the flag
    // and interrupts it.
    myExpiredSessionMonitor = new InternalThread();
    myExpiredSessionMonitor.start();
    
    // We need to know when a user object is removed so that we can suspend the
    // user's current sessions.
    myUserManager.addListener(this);
  }
  
  
  /**
   * Accessor method for the default MxSessionManager.
   *
   * @return the MxSessionmanager
   */
  public static synchronized MxSessionManager getDefaultManager() 
    throws MxObjectPersistenceException
  {
    final String METHOD_NAME = "getDefaultManager()";
    DEBUG.enter(METHOD_NAME);

    // Lazy creation under the class lock gives exactly one manager and one monitor thread per
    // application.
    if(null == ourManager)
    {
      ourManager = new MxSessionManager();
    }

    DEBUG.exit(METHOD_NAME);

    return ourManager;
  }


  /**
   * Retrieve the lease period for this application
   *
   * @return a long value indicating the lease period
   */
  public long getLeasePeriod()
  {
    return myLeasePeriod;
  }
  
  
  /**
   * Given some transaction, retrieve the user this transaction is bound to. Do
   * any verification necessary in the process.
   * @param transaction The transaction that identifies the user.
   * @return The MxUser this transaction is associated with. 
   */
  public MxUser getSessionUser (MxTransaction transaction) 
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "getSessionUser(MxTransaction)";
    DEBUG.enter(METHOD_NAME );

    assert( transaction != null );
    
    // The user that the transaction represents is hopefully retrieved by
    // verify.  
    MxUser sessionUser = null;
    try
    {
      // Verification without a privilege only checks that the session exists and the transaction
      // is genuine.
      sessionUser = verifyTransaction(transaction, null);
    }
    catch(MxInvalidTransactionException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
    return sessionUser;
  }

  
  /**
   * Manually update the lease for a specific session.  This method is used to
   * update the lease as a result of a access to a proxy instead of a blessable.
   * Dependencies between sessions would result in the lease for a session staying
   * alive only as long as that session is using a proxy.. the current session
   * could stay open indefinitely if the user/client isn't doing anything.
   *
   *
   * @param transaction used to identify the session
   * @throws MxInvalidTransactionException if this transaction is not valid
   */
  public void renewLease(MxTransaction transaction )
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "renewLease(MxTransaction)";
    DEBUG.enter(METHOD_NAME );

    assert( transaction != null );
    
    // The user that the transaction represents is hopefully retrieved by
    // verify.  
    MxUser sessionUser = null;
    try
    {
      // The lease is renewed only after verification succeeds; an invalid transaction leaves the
      // session time unchanged.
      sessionUser = verifyTransaction(transaction, null );

      // otherwise, everything should be good, so update the session's time
      updateSession(transaction);
    }
    catch(MxInvalidTransactionException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
  }

  
  /**
   * Verify that this transaction is still good (within the lease) & update the
   * time for this session in the list of sessions.
   *
   * Specifying a specific privilege so ensure that the user can do the
   * blessable method.  Specifying null will let ensure that the user is still
   * good to continue on with their session.
   * @param transaction used to identify the session
   * @param privilege the action being performed on the object
   * @return the MxUser associate with this transaction
   * @exception MxInvalidTransactionException if this transaction is not valid
   */
  public MxUser verifyTransaction(MxTransaction transaction, 
                                  MxSubjectPrivilege privilege)
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "verifyTransaction(MxTransaction, MxUserPrivilege)";
    DEBUG.enter(METHOD_NAME );
    
    MxUser sessionUser = null;
    try
    {   
      if (null == transaction)
      {
        MxInvalidTransactionException exception = 
          new MxInvalidTransactionException(8, null);
        DEBUG.exception(exception);
        DEBUG.exit(METHOD_NAME);
        throw exception;
      }
      
      /*
       * Internal transactions (MxCoreTransaction) run without the daemon
       * having the credentials of the current user. Such a transaction
       * remembers which user it is, and the read only version of that user
       * is used for it. This module just makes sure that the transaction is
       * being executed by a legit user.
       */

      // Internal transactions use the read only version of their user.
      if (transaction instanceof MxCoreTransaction)
      {
        // Core transactions skip the session lookup and use the read-only user; once verified,
        // only the privilege is rechecked.
        MxObjectID sessionUserID = transaction.getSessionUserID();
        
        // get read only version
        sessionUser = myUserManager.getReadOnlyUser(sessionUserID);

        // An unverified core transaction falls through to the full signature and session check
        // below.
        if( transaction.isVerified())
        {
          if (null != privilege && !sessionUser.hasPrivilege(privilege))
          {
            MxInvalidTransactionException e = new MxInvalidTransactionException(
              7, sessionUser.getName().toString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
          }
          DEBUG.exit(METHOD_NAME);
          return sessionUser;
        }        
      }

      // might throw an MxFailedAuthenticationException
      transaction.verifySignature();
      
      // Make sure that we are only handling 1 session at a time -- the session
      // could expire in the middle of stuff & give the user access...
      synchronized (mySessionList)
      { 
        //////////////////////////
        //
        // Grab the user that initiated this session
        //
        Long key = new Long(transaction.getSessionID());
        // The lookup, user read, ID check and privilege check all run under the list lock, so the
        // expiry thread cannot remove the session partway through.
        MxServerSession session = (MxServerSession) mySessionList.get(key);
  
        if (null == session)
        {
          MxInvalidTransactionException exception = new MxInvalidTransactionException(
            0, String.valueOf(transaction.getSessionID()));
          DEBUG.exception(exception);
          DEBUG.exit(METHOD_NAME);
          throw exception;
        }
        
        MxObjectID id = session.getUserID();
        sessionUser = myUserManager.read(id);

        // The transaction ID is checked only on the first verification; setVerified below makes
        // later calls skip it.
        if( !transaction.isVerified())
        {
          session.verifyTransactionID(transaction);
        }
  
        //////////////////////////
        //
        // Grab the user's privilege if specified to make sure that the user can
        // do this action
        //      
        if (null != privilege)
        {
          // Privileges are checked on every call, even for an already verified transaction.
          if (!sessionUser.hasPrivilege(privilege))
          {
            MxInvalidTransactionException e = new MxInvalidTransactionException(
              7, sessionUser.getName().toString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
          }
        }
        
        /*
           Now we mark the transaction as verified to indicate to any other
           internal transaction methods that this transaction is legal for the
           current user, so later verifications of the same transaction
           skip the transaction ID check (privileges are still checked).
        */
        transaction.setVerified(true);
      } // synchronized large block
    }
    catch(MxFailedAuthenticationException e)
    {
      MxInvalidTransactionException e1 = new MxInvalidTransactionException(e);
      DEBUG.exception(e1);
      DEBUG.exit(METHOD_NAME);
      throw e1;
    }
    catch(MxUndefinedUserException e)
    {
      MxInvalidTransactionException e1 = new MxInvalidTransactionException(e);
      DEBUG.exception(e1);
      DEBUG.exit(METHOD_NAME);
      throw e1;
    }

    DEBUG.exit(METHOD_NAME);
    return sessionUser;
  }  

  /**
   * Sets a web launch handler on the session.
   */
  public void setWebLaunchHandler( 
    MxTransaction transaction, MxRemoteWebLaunchHandler webLaunchHandler )
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "setWebLaunchHandler(MxTransaction,MxRemoteWebLaunchHandler)";
    DEBUG.enter( METHOD_NAME );
    
    // Find the session and set the web launch handler
    Long sessionID = new Long(transaction.getSessionID());
    synchronized (mySessionList)
    { 
      MxServerSession serverSession = (MxServerSession) mySessionList.get(sessionID); 
      if( serverSession == null )
      {
        MxInvalidTransactionException exception = new MxInvalidTransactionException(
          0, String.valueOf(sessionID.longValue()));
          
        // Throw the exception if we could not find the session.
        DEBUG.exception(exception);
        DEBUG.exit(METHOD_NAME);
        throw exception;  
      }
      
      serverSession.setWebLaunchHandler( webLaunchHandler );
    }
    
    DEBUG.exit( METHOD_NAME );
  }
  
  /**
   * Gets a web launch handler from a session.
   */
  public MxRemoteWebLaunchHandler getWebLaunchHandler(
    MxTransaction transaction ) 
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "getWebLaunchHandler(MxTransaction)";
    DEBUG.enter(METHOD_NAME );
        
    // Find the session and return the web launch handler
    MxRemoteWebLaunchHandler handler = null;
    Long sessionID = new Long(transaction.getSessionID());
    synchronized (mySessionList)
    { 
      MxServerSession serverSession = (MxServerSession) mySessionList.get(sessionID); 
      if( serverSession == null )
      {
        MxInvalidTransactionException exception = new MxInvalidTransactionException(
          0, String.valueOf(sessionID.longValue()));
          
        // Throw the exception if we could not find the session.
        DEBUG.exception(exception);
        DEBUG.exit(METHOD_NAME);
        throw exception;  
      }
      
      handler = serverSession.getWebLaunchHandler();
    }
    
    DEBUG.exit( METHOD_NAME );
    return handler;
  }
    
  /**
   * Remove this session from the list of current sessions.
   * @param transaction identifies the session to be removed
   */
  public void removeSession(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    final String METHOD_NAME = "removeSession(MxTransaction)";
    DEBUG.enter(METHOD_NAME);
    
    try
    {
      verifyTransaction(transaction, null);
        
      // Remove this session from the list
      Long sessionID = new Long(transaction.getSessionID());

      synchronized (mySessionList)
      { 
        // The session is removed under the lock, but the ended event is dispatched after the lock
        // is released.
        mySessionList.remove(sessionID);
      }

      // Notify any listeners that this session has ended (typically to remove
      // the listener for this session)
      MxEvent event = new MxEvent(getClass().getName(), SESSION_ENDED_EVENT,
                                  sessionID);

      myEventDispatcher.dispatchEvent(event);
    }
    // Throw exceptions up to caller
    catch(MxInvalidTransactionException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
  }


  //------------------------------------------------------------------------
  // Implement all the EventNotifier and EventListener methods...
  /**
   * Add a listener for any events that this* object might throw
   * @param listener listens for and responds to fired events
   */
  public void addListener(MxEventListener listener)
  {
    final String METHOD_NAME = "addListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME );
    assert listener != null;
    
    myEventDispatcher.addListener(listener);

    DEBUG.exit(METHOD_NAME);
  }  


  /**
   * Remove a listener for any events that this* object might throw
   * @param listener listens for and responds to fired events
   */
  public void removeListener(MxEventListener listener)
  {
    final String METHOD_NAME = "removeListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME );
    assert listener != null;
    
    myEventDispatcher.removeListener(listener);

    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Handle incoming events. We handle OBJECT_REMOVED events by suspending all
   * current sessions initiated by this user.
   * @param event an event (sent by some factory) that needs to be processed.
   */
  public void processEvent(MxEvent event)
  {
    final String METHOD_NAME = "processEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME );
    assert( event != null );

    // Only user removals matter here; every other event type is ignored.
    if( event.getEventType().equals( OBJECT_REMOVED_EVENT ) )
    {
      MxUser user = (MxUser) event.getPayload();
      // Removes every session of the deleted user so that a removed account cannot keep acting.
      removeSessions( user.getObjectID() );
    }

    DEBUG.exit(METHOD_NAME);
  }

  //------------------------------------------------------------------------
  
  
  /**
   * Update the last transaction time for this session
   *
   * @param transaction the transaction to identify the session
   */
  public void updateSession(MxTransaction transaction)
  {
    final String METHOD_NAME = "updateSession(MxTransaction)";
    DEBUG.enter(METHOD_NAME );
    assert( transaction != null );
    
    // Make sure that we are only handling 1 session at a time -- the session
    // could expire in the middle of stuff & give the user access...
    synchronized (mySessionList)
    { 
      Long key = new Long(transaction.getSessionID());
      MxServerSession session = (MxServerSession) mySessionList.get(key);

      // An unknown session ID is silently ignored; no lease event is sent.
      if (null != session) 
      {
        // update the last transaction time for this session
        session.updateLastTransactionTime();
  
        // Send a lease extended event with the client session id to any
        // listeners to alert them that the lease has just been extended
        MxEvent event = new MxEvent(getClass().getName(), LEASE_EXTENDED_EVENT,
                                    key);
  
        myEventDispatcher.dispatchEvent(event);
      }
    }
    
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * We take pity on the poor daemon when it is stopped and shutdown our
   * thread cleanly.
   */
  public void stopThread() 
  {
    final String METHOD_NAME = "stopThread()";
    DEBUG.enter(METHOD_NAME );
    
    // The flag is set before the interrupt so the monitor loop ends whether it is waiting or
    // scanning.
    myStopThread = true;
    removeAllSessions();
    // Interrupting the wait throws InterruptedException in the monitor thread, which ends it.
    myExpiredSessionMonitor.interrupt();
  
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Add this session, and return the client session for the caller to use.  If
   * they're using the client session, it should be the same user.
   *
   * @param userName the name of the user logging in
   * @param sessionLocale the locale for this session
   * @return the client session for the caller to use
   */
  MxClientSession addSession(String userName, Locale sessionLocale)
    throws MxFailedAuthenticationException, MxInvalidObjectNameException,
           MxUndefinedUserException
  {
    final String METHOD_NAME = "addSession(String)";
    DEBUG.enter(METHOD_NAME );
    assert( userName != null);
    MxClientSession clientSession = null;
    
    try 
    {
      // Before we add this session, make sure that the user is actually a valid
      // user.
      MxUserName userNameObject = new MxUserName(userName);
      // Reading the user first fails the login before a session ID is allocated for an unknown
      // user.
      MxUser user = myUserManager.read(new MxObjectID(userNameObject));
  
      // Retrieve the session ID for this user.
      long nextSessionID = MxSessionIDAllocator.retrieveNextSessionID();
  
      // create a new server session
      MxServerSession session = new MxServerSession(user.getObjectID(),
                                                    nextSessionID,
                                                    sessionLocale);
      // Grab the client side of the session to return
      clientSession = session.getClientSession();
        
      // add the session atomically
      synchronized(mySessionList)
      {
        // The map key is the session's own ID, the same key that transaction lookups build from
        // getSessionID().
        mySessionList.put(new Long(session.getSessionID()), session);
      }
    }
    catch( MxFailedAuthenticationException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    catch(MxInvalidObjectNameException e)
		{
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
			throw e;
		}
    catch(MxUndefinedUserException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
    return clientSession;  
  }


  /**
   * Check for any lease leases that have expired (hence are no longer valid).
   * Expiration is determined on the basis of the lease period.  In no reply
   * is received from the sessionID holder, then it can be considered expired.
   */
  private void checkForExpiredSessions()
  {
    final String METHOD_NAME = "checkForExpiredSessions()";
    DEBUG.enter(METHOD_NAME );

    // we'll consider a session expired if it has timed out past the
    // leasePeriod + the expiration threshold.
    long totalExpirationPeriod = myLeasePeriod +  EXPIRATION_THRESHOLD_TIME;      
    
    try 
    {
      synchronized(mySessionList)
      {
        while (!myStopThread)
        {
          // wait releases the list lock between scans so other callers can use the sessions; the
          // scan runs at least once a minute.
          mySessionList.wait(EXPIRED_SESSIONS_CHECK_TIME); 
          Collection valueList = mySessionList.values();
    
          Iterator iter = valueList.iterator();
          
          // loop over each of the sessions, removing those whose lease is
          // no longer valid.
          while (iter.hasNext())
          {
            MxServerSession session = (MxServerSession) iter.next();

            if (session.isExpired(totalExpirationPeriod))
            {
              //////////////////////////////////////////////////////
              //
              // Send an lease expired event with the session id to any
              // listeners to alert them that the lease has just expired
              //
              Long sessionID = new Long(session.getSessionID());
    
              MxEvent event = new MxEvent(getClass().getName(),
                                          LEASE_EXPIRED_EVENT, sessionID);
    
              // The expiry event is sent while the lock is held and before removal, so listeners
              // still see the session present.
              myEventDispatcher.dispatchEvent(event);
              iter.remove();
            }
          }
        }
      }
    }
    catch(InterruptedException e)
    {
      // We are just going to clear out the list and go away. No point doing
      // anything here if we are going to stop gracefully.
    }
  
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * This method removes all sessions for a specified user
   *
   * @param userID the id of the user whose sessions are to be removed
   */
  private void removeSessions(MxObjectID userID)
  {
    final String METHOD_NAME = "removeSessions(MxUserID)";
    DEBUG.enter(METHOD_NAME );
    assert( userID != null);
    
    synchronized(mySessionList)
    {
      Collection valueList = mySessionList.values();
      Iterator iter = valueList.iterator();

      // loop over each of the sessions, looking to see if any are from the
      // specified user.
      while (iter.hasNext())
      {
        MxSession session = (MxSession) iter.next();

        // Sessions are matched by GUID, not by object identity of the IDs.
        if (session.getUserID().getGUID().equals(userID.getGUID()))
        {
          //////////////////////////////////////////////////////
          //
          // If we have a session from the specified user, remove it
          //
          iter.remove();

          //////////////////////////////////////////////////////
          //
          // Notify any listeners that this session has ended (typically to
          // remove the listener for this session)
          //
          Long sessionID = new Long(session.getSessionID());

          MxEvent event = new MxEvent( getClass().getName(),
                                       SESSION_ENDED_EVENT, sessionID );

          myEventDispatcher.dispatchEvent(event);
        }
      }
    }

    DEBUG.exit(METHOD_NAME);
  }

  
  /**
     * This method removes all sessions (it gets called when the daemon is shutdown).
     */
    private void removeAllSessions()
    {
      final String METHOD_NAME = "removeAllSessions(MxUserName)";
      DEBUG.enter(METHOD_NAME );
      
      synchronized(mySessionList)
      {
          // Shutdown clears all sessions without sending ended events.
          mySessionList.clear();
      }
  
      DEBUG.exit(METHOD_NAME);
    }
  
    
  /**
   * Runs the expiry loop on its own thread, so expired sessions are removed without slowing
   * request handling.
   */
  private class InternalThread extends Thread
  {
    public void run()
    {
      checkForExpiredSessions();
    }
  }
}
