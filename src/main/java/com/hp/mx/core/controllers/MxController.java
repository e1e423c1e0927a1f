package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogBundle_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Map;

/**
 * This is a base class for all MxController classes.
 * It acts as an event source by providing event registration and notification.
 * It provides logging functionality to all the MxControllers
 * that extend it.  It also provides its subclasses with
 * access to the session manager.
 */
public abstract class MxController implements MxEventNotifier, MxEventListener {

   /**
    * One tracer for the whole base class; subclasses share it.
    */
   private static final MxTracer DEBUG = new MxTracer(MxController.class);

   private static final String FIELD_DELIMITER = ":";

   private String myDefaultTypeName;
   private MxLogSessionClient myLogSession;

   // Event registration and dispatch for this controller.
   protected MxThreadedEventSupport myEventDispatcher;

   protected MxSessionManager mySessionManager;
   
   /**
    * Static and not final: any change to it applies to every controller instance.
    */
   protected static String ourDefaultLogUserName = "default_core_user";
   
   public MxController () throws MxObjectPersistenceException {
   String METHOD_NAME = "MxController()";
   DEBUG.enter(METHOD_NAME);

   // Each controller owns its own log session; all entries from this controller go through it.
   myLogSession = new MxLogSessionClientImpl();
   // Built only for its constructor's side effect, which comes before the message lookup on the
   // next line.
   new MxLogBundle_t();
   // The localized name for "no type" is computed once and used for every default log object.
   myDefaultTypeName = MxLogBundle_t.toLocaleMessage(MxLogType_t.MX_TYPE_NONE.toString());
   
   // Dispatcher is created before the session manager lookup, so listeners can register even if
   // later setup fails.
   myEventDispatcher = new MxThreadedEventSupport();
   
   mySessionManager = MxSessionManager.getDefaultManager();

   DEBUG.exit(METHOD_NAME);

   } // end MxController constructor

   /**
    * Add listener to the list so that registered components can be notified
     * of action results concerning objects of this type ONLY.
    */
   public void addListener(MxEventListener listener) {
     String METHOD_NAME = "addListener(MxEventListener)";
     DEBUG.enter(METHOD_NAME);
     // Checked only when assertions are enabled; otherwise null goes straight to the dispatcher.
     assert (listener != null);
     myEventDispatcher.addListener(listener);
     DEBUG.exit(METHOD_NAME);
   }


 /**
  * Remove a component from the list.
   */
  public void removeListener(MxEventListener listener) {
    String METHOD_NAME = "removeListener(MxEventListener)";
    DEBUG.enter(METHOD_NAME);
    assert (listener != null);
    myEventDispatcher.removeListener(listener);
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Stamps the event with this controller as its source and dispatches
   * it to the registered listeners.
   *
   * @param inEvent Event to be notified to the listeners
   */
  public void processEvent(MxEvent inEvent) {
    String METHOD_NAME = "processEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME);

    // Overwrites any source already set on the event with this controller's concrete class name.
    inEvent.setSource(getClass().getName());
    myEventDispatcher.dispatchEvent(inEvent);

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Perform logging for failed operations
   *
   * @param logEvent MxLog object to write to
   * @param tx transaction of the failed operation
   * @param t cause of the failure
   * @param methodName name of the method being exited
   */
  protected synchronized void logFailedResult(MxLog logEvent, MxTransaction tx, Throwable t, String methodName) {

    // These checks run only with assertions enabled; a null tx still fails below, when
    // getSessionUserID is called.
    assert(logEvent != null);
    assert(tx != null);
    assert(t != null);
    assert(methodName != null);

    logEvent.setUserName(tx.getSessionUserID().logString());
    logEvent.setTransaction(tx);
    // Code 7 marks a failure entry; createDefaultLogObject sets 6 by default.
    logEvent.setMessageCode(7);
    // The failure message is appended after any context already on the event.
    logEvent.addContext(t.getLocalizedMessage());
    logEvent.setTimeStamp();
    logEvent.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    logEvent.setLogResult(MxLogResult_t.MX_FAILURE);
    logEvent.setLogLevel(MxLogLevel_t.MX_ERROR);
    myLogSession.addLogEntry(logEvent);

    DEBUG.log(t.getLocalizedMessage());
    // Ends the trace begun by the caller, whose method name is passed in.
    DEBUG.exit(methodName);

    // Touches the session after logging, so a failed operation still updates the session.
    mySessionManager.updateSession(tx);
  }

  protected synchronized void logFailedResult(MxLog logEvent, String userName, Throwable t, String methodName) {

    // The second assert repeats the methodName check; userName is never checked, so null can be
    // stored in the context.
    assert(logEvent != null);
    assert(methodName != null);
    assert(t != null);
    assert(methodName != null);

    logEvent.setMessageCode(7);
    logEvent.addContext(t.getLocalizedMessage());
    // Called after the failure message is added, so the user name ends up ahead of it, at index 0.
    setLogMessageContext(logEvent, userName);
    logEvent.setTimeStamp();
    logEvent.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    logEvent.setLogResult(MxLogResult_t.MX_FAILURE);
    logEvent.setLogLevel(MxLogLevel_t.MX_ERROR);
    myLogSession.addLogEntry(logEvent);

    DEBUG.log(t.getLocalizedMessage());
    DEBUG.exit(methodName);
  }

  /**
   * Perform logging for successful operations
   *
   * @param logEvent MxLog object to write to
   * @param tx transaction of the successful operation
   */
  protected synchronized void logSuccessfulResult(MxLog logEvent, MxTransaction tx) {
    String METHOD_NAME = "logSuccessfulResult(MxLog,MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    assert(logEvent != null);
    assert(tx != null);

    logEvent.setUserName(tx.getSessionUserID().logString());
    logEvent.setTransaction(tx);
    logEvent.setTimeStamp();
    logEvent.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    logEvent.setLogResult(MxLogResult_t.MX_SUCCESS);
    logEvent.setLogLevel(MxLogLevel_t.MX_SUMMARY);
    myLogSession.addLogEntry(logEvent);
    // Session is updated only after the entry has been added to the log.
    mySessionManager.updateSession(tx);

    DEBUG.exit(METHOD_NAME);
  }

  protected synchronized void logSuccessfulResult(MxLog logEvent, String userName) {
    String METHOD_NAME = "logSuccessfulResult(MxLog,String)";
    DEBUG.enter(METHOD_NAME);

    assert(logEvent != null);

    // Puts the user name first in the context instead of setting the log's user name field.
    setLogMessageContext(logEvent, userName);

    logEvent.setTimeStamp();
    logEvent.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    logEvent.setLogResult(MxLogResult_t.MX_SUCCESS);
    logEvent.setLogLevel(MxLogLevel_t.MX_SUMMARY);
    myLogSession.addLogEntry(logEvent);

    DEBUG.exit(METHOD_NAME);
  }

  protected MxLog createDefaultLogObject(MxLogAction_t ourMxLogAction_t, MxLogType_t ourMxLogType_t) {
    String METHOD_NAME = "createDefaultLogObject ()";
    DEBUG.enter(METHOD_NAME);

    // default - unknown user
    final String DEFAULT_USER_NAME = "unknown";
    // User starts as "unknown"; the logging methods later replace it or add the real user to the
    // context.
    MxLog logEvent = new MxLog(DEFAULT_USER_NAME, ourMxLogAction_t, ourMxLogType_t, myDefaultTypeName);
    logEvent.setMessageCode(6);

    DEBUG.exit(METHOD_NAME);
    return (logEvent);
  }

  /**
   * Throws an unchecked error for null; kind 0 means null, as used by the caller.
   */
  protected void verifyParameter(Object parameter, String methodName, int paramNumber, String paramName) {
     if (null == parameter) {
        // error kind 0: null parameter
        throw new MxMethodParameterError(0, methodName, paramNumber, paramName);
     }
  }

  protected void verifyParameterAndSize(Object parameter, String methodName, int paramNumber, String paramName) {
    // first make sure that it's not null, for starters
    verifyParameter(parameter, methodName, paramNumber, paramName);

    // now, if it's an array or an object that represents a collection of elements, don't allow it to be zero size.

    // right now, just checking arrays, Collections and Maps
    boolean isBadParam = false;

    // The cast to Object[] assumes a reference array; a primitive array such as int[] throws
    // ClassCastException here.
    if (parameter.getClass().isArray()) {
      Object[] array = (Object []) parameter;
      if (0 == array.length) {
         isBadParam = true;
      }
    } else if (parameter instanceof Collection) {
      Collection coll = (Collection) parameter;
      if (coll.isEmpty()) {
         isBadParam = true;
      }
    } else if (parameter instanceof Map) {
      Map map = (Map) parameter;
      if (map.isEmpty()) {
         isBadParam = true;
      }
    }

    // Other non-null types always pass; only empty arrays, Collections and Maps are rejected, with
    // kind 1.
    if (isBadParam) {
       // error kind 1: zero-size parameter
       throw new MxMethodParameterError(1,
            methodName, paramNumber, paramName);
    }
  }
  

  /**
   * Builds a new array with userName in front; for example, context [a,b] becomes [user,a,b], and
   * null or empty becomes [user].
   */
  private void setLogMessageContext(MxLog logEvent, String userName) {
    // now let's create an instance of the userName for the front
    // of the context array
    Object[] context = logEvent.getContext();
    Object[] newContext = null;
    if ((null != context) && (0 != context.length)) {
      newContext = new Object[1 + context.length];
      newContext[0] = userName;
      System.arraycopy(context, 0, newContext, 1, context.length);
    } else {
      newContext = new Object[1];
      newContext[0] = userName;
    }

    logEvent.setContext(newContext);
  }
}
