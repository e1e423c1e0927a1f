package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUnauthorizedUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Contains a set of operations which may be called to act upon
 * <code>MxJob</code>s. The methods in this class are accessible
 * remotely via RMI but an authorized <code>MxTransaction</code> object is
 * required. Therefore a user will call
 * <code>MxAuthController.authorize()</code> on the client and then use
 * the returned <code>MxTransaction</code> object to interact with this
 * object on the server.
 *
 *
 * @see MxController
 * @see MxUserController
 * @see MxObjectID
 * @see com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler
 * @see MxTransaction
 *
 */
public class MxJobController extends MxController {
  private static final String TRACER_NAME = "MxJobController";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  private static MxJobController ourController;

  private MxUserController myUserController;
  private MxToolController myToolController;
  private MxNodeController myNodeController;
  private MxNodeGroupController myNodeGroupController;
  private MxAuthController myAuthController;
  private TaskController myTaskController;
  private MxSessionManager mySessionManager;

  private static String ourCMSHostname;

  // Constructor
  private MxJobController()
   throws MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException,java.rmi.RemoteException
  {
    String METHOD_NAME = "MxJobController()";
    DEBUG.enter(METHOD_NAME);

    myUserController = MxUserController.getDefaultController();
    myToolController = MxToolController.getDefaultController();
    myNodeController = MxNodeController.getDefaultController();
    myNodeGroupController = MxNodeGroupController.getDefaultController();
    myAuthController = MxAuthController.getDefaultController();
    myTaskController = TaskController.getDefaultController();

    mySessionManager = MxSessionManager.getDefaultManager();

    // get the cms's name once so it's not done multiple times
    //
    ourCMSHostname = MxGetHostName.getHostname();

    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Returns the shared controller, creating it on first use.
   *
   */
  public static synchronized MxJobController getDefaultController()
    throws MxObjectPersistenceException, MxFailedAuthenticationException,
           java.rmi.NotBoundException,java.rmi.RemoteException
  {
    String METHOD_NAME = "getDefaultController()";
    DEBUG.enter(METHOD_NAME);

    if (null == ourController) {
      ourController = new MxJobController();
    }

    DEBUG.exit(METHOD_NAME);
    return ourController;
  }  // end getDefaultController()


  
  /**
   * Save <code>MxRemoteWebLaunchHandler</code> object for later use.
   * Currently stored with Session.
   *
   * @param MxTransaction user's transaction
   * @param MxRemoteWebLaunchHandler object to handle web launch
   *
   * @throw MxInvalidTransactionException
   *
   */
  public void setWebLaunchHandler(MxTransaction transaction, MxRemoteWebLaunchHandler webLaunchHandler)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "setWebLaunchHandler(MxTransaction,MxRemoteWebLaunchHandler)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(webLaunchHandler,METHOD_NAME,1,"com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_JOB);

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      mySessionManager.setWebLaunchHandler(transaction, webLaunchHandler);

      // check for timeout again
      mySessionManager.updateSession(transaction);

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }

    DEBUG.exit(METHOD_NAME);
  }






  /**
   * Get <code>MxRemoteWebLaunchHandler</code> object that was previously
   * saved for later use.  Currently stored with Session.
   *
   * @param MxTransaction user's transaction
   *
   * @return MxRemoteWebLaunchHandler object to help web launch
   *
   * @throw MxInvalidTransactionException
   *
   */
  public MxRemoteWebLaunchHandler getWebLaunchHandler(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getWebLaunchHandler(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_JOB);

    MxRemoteWebLaunchHandler rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      rval = mySessionManager.getWebLaunchHandler(transaction);

      // check for timeout again
      mySessionManager.updateSession(transaction);

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  }






  /**
   * Retrieve an <code>MxJob</code> object based on a <code>MxTransaction</code>
   * object and a <code>String</code> representing the job ID.
   * @param MxTransaction user's transaction
   * @param jobID string identifying the job
   *
   * @return job corresponding to job ID
   *
   */
  public MxJob getJob(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException, MxInvalidJobIDException, java.rmi.RemoteException
  {
    String METHOD_NAME = "getJob(MxTransaction,String)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");
    DEBUG.log("jobID: "+ jobID);

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    MxJob rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);
      rval = (MxJob) MxJobManager.getJob(jobID); 

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxInvalidJobIDException ex) {
      throw ex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJob()


  
  /**
   * Retrieve an <code>MxJob</code> object based on a <code>MxTransaction</code>
   * object and a <code>String</code> representing the job ID.
   * This Job is without any MxRunnableTask inside it, so its very small
   * and sends quite fast.
   * @param MxTransaction user's transaction
   * @param jobID string identifying the job
   *
   * @return job corresponding to job ID
   *
   */
  public MxJob getJobSmall(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException, MxInvalidJobIDException, java.rmi.RemoteException
  {
    // NOTE: the internal method deletes the Runnable task
    // without any logging or permissions checking for the user.

    MxJob aJob = (MxJob)(getJob(transaction,jobID).clone());
    aJob.setRunnableTask(null);
    return aJob;
  } // end getJobSmall()



  
  
  
  /**
   * Retrieves the list of Jobs in the system
   * @param MxTransaction user's transaction
   *
   * @return List of Jobs
   *
   */
  public List getJobList(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
  {
    String METHOD_NAME = "getJobStatusList(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      
      MxJob[] jobArray = MxJobManager.listJobs();
      rval = Arrays.asList( jobArray );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobStatusList()


  
  /**
   * Returns the job state, as specified in <code>MxJobState_t</code>, for
   * the Job ID that was passed in; this will also determine if <code> MxTransaction </code>
   * was built for a valid user.
   * @param MxTransaction user's transaction 
   *
   * @param jobID id of the job
   *
   * @return job's state
   *
   */
  public MxJobState_t getJobState(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException, MxInvalidJobIDException, java.rmi.RemoteException
  {
    String METHOD_NAME = "getJobState(MxTransaction,String)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");
    DEBUG.log("jobID: "+ jobID);

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    MxJobState_t state = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);

      MxJob job = MxJobManager.getJob(jobID);
      state = job.getState();

      DEBUG.log("Job State: '" + state.toString() + "'" );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxInvalidJobIDException ex) {
      throw ex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return state;
  } // end getJobState()

  
  /**
   * Returns whether a job is done or not. Similar to getJobState()
   * except that it only allows you to determine if a job is finished or not
   * @param MxTransaction user's transaction 
   *
   * @param jobID id of the Job
   *
   * @return whether the Job is finished
   *
   */
  public boolean isJobDone(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException, MxInvalidJobIDException, java.rmi.RemoteException
  {
    String METHOD_NAME = "isJobDone(MxTransaction,String)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");
    DEBUG.log("JobID: " + jobID);

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    boolean result = false;
    
    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);

      result = MxJobManager.isJobComplete(jobID);
      DEBUG.log("Is job done: " + result);

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxInvalidJobIDException ex) {
      throw ex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }




  /**
   * Retrieve an <code>MxTargetStatus</code> object based on an <code>MxTransaction</code>
   * object, a <code>String</code> representing the job ID,
   * and an <code>MxObjectID</code> identifying the node.
   * @param MxTransaction user's transaction
   * @param jobID job id string
   * @param nodeID node ID
   *
   * @return MxTargetStatus object, may include target output
   *
   */
  public MxTargetStatus getTargetStatusAndOutput (MxTransaction transaction, String jobID, MxObjectID nodeID)
    throws
      MxInvalidTransactionException,
      MxInvalidJobIDException,
      MxInvalidTargetException,
      MxUndefinedNodeException,
      java.rmi.RemoteException
  {
    return getTargetStatusWithOptionalOutput(
        "getTargetStatusAndOutput(MxTransaction,String,String)",
        transaction,
        jobID,
        nodeID,
        true);
  }



  
  /**
   * Retrieve an <code>MxTargetStatus</code> object based on an <code>MxTransaction</code>
   * object, a <code>String</code> representing the job ID,
   * and an <code>MxObjectID</code> identifying the node.
   * @param MxTransaction user's transaction
   * @param jobID job id string
   * @param nodeID node ID
   *
   * @return MxTargetStatus object, no target output
   *
   */
  public MxTargetStatus getTargetStatus (MxTransaction transaction, String jobID, MxObjectID nodeID)
    throws
      MxInvalidTransactionException,
      MxInvalidJobIDException,
      MxInvalidTargetException,
      MxUndefinedNodeException,
      java.rmi.RemoteException
  {
    return getTargetStatusWithOptionalOutput(
        "getTargetStatus(MxTransaction,String,String)",
        transaction,
        jobID,
        nodeID,
        false);
  }



  
  /**
   * Retrieve an <code>MxTargetOutput</code> object based on an <code>
   * MxTransaction</code> object, a <code>String</code> representing the
   * job ID, and an <code>MxObjectID</code> identifying the node.
   *
   * @param MxTransaction user's transaction
   * @param jobID job id string
   * @param nodeID node ID
   *
   * @return MxTargetOutput object
   *
   */
  public MxTargetOutput getTargetOutput (MxTransaction transaction, String jobID, MxObjectID nodeID)
    throws
      MxInvalidTransactionException,
      MxInvalidJobIDException,
      MxInvalidTargetException,
      MxUndefinedNodeException,
      java.rmi.RemoteException
  {
    String METHOD_NAME = "getTargetOutput(MxTransaction,String,String)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");
    verifyParameter(nodeID,METHOD_NAME,2,"com.hp.mx.core.objectmodel.MxObjectID");
    DEBUG.log("jobID: "+ jobID + " nodeName: " + nodeID.logString());

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    MxTargetOutput targetOutput = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);

      // "resolve" name
      MxNode node = null;
      node = myNodeController.getNode(nodeID);
      
      // get the output of the job on this node
      targetOutput = (MxTargetOutput)MxJobManager.getTargetOutput(jobID,node.getObjectID());

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query
    } 
    catch (MxInvalidTransactionException  itex) { 
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
     } 
    catch (MxInvalidJobIDException nnex)  { 
      throw nnex; 
    }
    catch (MxInvalidTargetException nnex)  { 
      logFailedResult(logObject,transaction,nnex,METHOD_NAME);
      throw nnex; 
    }
    catch (MxUndefinedNodeException unex) { 
      logFailedResult(logObject,transaction,unex,METHOD_NAME);
      throw unex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }
      
    DEBUG.exit(METHOD_NAME);
    return targetOutput;
  } // end getTargetOutput()



  /**
   * Retrieve a list of <code>MxTargetStatus</code> objects for a given job
   * @param MxTransaction user's transaction 
   *
   * @param jobID id of the job for which status information is to be gotten
   *
   * @return list of target status objects
   *
   */
  public List getTargetStatusList(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException, MxInvalidJobIDException, java.rmi.RemoteException
  {
    String METHOD_NAME = "getTargetStatusList(MxTransaction,String)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");
    DEBUG.log("jobID: "+ jobID);

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID); 
      MxTargetStatus[] targetArray = MxJobManager.listTargetStatuses(jobID);
      rval = Arrays.asList( targetArray );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxInvalidJobIDException ex) {
      throw ex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  }




  /**
   * Retrieve a <code>List</code> of <code>String</code>s representing the
   * Job IDs in the cms
   *
   */
  public List getJobIDList(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getJobIDList(MxTransaction)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(sessionUser.getName().toString());

      String[] jobIDArray = MxJobManager.listJobIDs();
      rval = Arrays.asList( jobIDArray );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobIDList()


  
  /**
   * Get a List of JobIDs since a certain time
   *
   * @param transaction
   * @param sinceWhen the date since when you want the IDs
   *
   * @return List of String IDs
   *
   */
  public List getJobIDListSince(MxTransaction transaction, Date sinceWhen)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getJobIDListSince(MxTransaction,Date)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(transaction,METHOD_NAME,1,"java.util.Date");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(sessionUser.getName().toString());

      String[] jobIDArray = MxJobManager.listJobIDsSince(sinceWhen);
      rval = Arrays.asList( jobIDArray );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobIDListSince()


  
  /**
   * Get a list of Jobs run by a specific user
   *
   * @param MxTransaction is the user's transaction
   * @param userName name of the user you are looking up
   *
   * @return List of job IDs that belong to the user's runBy
   *
   */
  public List getJobIDListForUser(
      MxTransaction transaction,
      MxUserName userName)
    throws
        MxInvalidTransactionException,
        MxObjectPersistenceException,
        MxUndefinedUserException,
        java.rmi.RemoteException
  {
    String METHOD_NAME = "getJobIDListForUser(MxTransaction,MxUserName)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(userName,METHOD_NAME,1,"com.hp.mx.core.subjects.usermanager.MxUserName");

    MxJob aJob; 

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(userName.toString());

      MxUserController.getDefaultController();
      MxJob[] jobArray = MxJobManager.listJobs();
      rval = new ArrayList();

      for (int i = 0; i < jobArray.length; i++) {
        aJob = jobArray[i];

        if ( userName.equals( aJob.getTaskRunBy() ) ) {
          rval.add( aJob.getJobID() );
        }
      }

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxObjectPersistenceException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobIDListForUser()

  
  /**
   * Get a List of JobIDs for a specific node
   *
   * @param transaction
   * @param nodeID ID of the node you want jobs for
   *
   * @return List of String IDs of the node
   *
   */
  public List getJobIDListForNode(MxTransaction transaction, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxUndefinedNodeException, java.rmi.RemoteException
  {
    String METHOD_NAME = "getJobIDListForNode(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID,METHOD_NAME,1,"com.hp.mx.core.objectmodel.MxObjectID");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeID.logString());

      MxJob[] jobArray = MxJobManager.listJobs();
      MxNode node = myNodeController.getNode(nodeID);
      rval = new ArrayList();

      MxJob aJob; 
      for (int i = 0; i < jobArray.length; i++) {
        aJob = jobArray[i];

        try {
          // this will throw MxInvalidTargetException if the target was NOT in the list
          aJob.getTargetStatus( node.getObjectID() ); 
          rval.add( aJob.getJobID() );
        }
        catch (com.hp.mx.dtf.MxInvalidTargetException inTarg) {
          DEBUG.log("failed for " + aJob.getJobID() );
          // ignore
        }
      }

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxUndefinedNodeException ndex) {
        logFailedResult(logObject,transaction,ndex,METHOD_NAME);
        throw ndex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobIDListForNode()


  
  /**
   * Get a list of the job IDs that are associated
   * with a given Task
   *
   * @param transaction
   * @param taskID ID of the Task to look up
   *
   * @return List (of JobIDs(String))
   *
   */
  public List getJobIDListForTask(MxTransaction transaction, MxObjectID taskID)
    throws MxInvalidTransactionException,
           UndefinedTaskException
  {
    String METHOD_NAME = "getJobIDListForTask(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(taskID,METHOD_NAME,1,"com.hp.mx.core.objectmodel.MxObjectID");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    List rval = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUserName(sessionUser.getName().toString());
      logObject.setTypeName(taskID.logString());

      // Looking the task up also checks that it's valid; if it's not,
      // UndefinedTaskException is thrown
      TaskObject task = myTaskController.getTask(taskID,transaction.getLocale());

      MxObjectID internTaskID = task.getObjectID();

      String[] jobIDArray = MxJobManager.listJobIDsForTask(internTaskID);
      rval = Arrays.asList( jobIDArray );

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (UndefinedTaskException utex) {
      logFailedResult(logObject,transaction,utex,METHOD_NAME);
      throw utex;
    }

    DEBUG.exit(METHOD_NAME);
    return rval;
  } // end getJobIDListForTask()




  /**
   * Cancel a job, based on ID
   *
   * If job is complete, exception will be thrown
   * taskModification users can cancel any job whether they ran it or not:
   * otherwise a non-task-mod user can only kill jobs they themselves
   * have run.
   *
   *  The default logAction of the log object is MX_START, so it is
   *  replaced with MX_CANCELED or MX_KILLED before the job is handled.
   *
   *
   * @param MxTransaction user's transaction 
   * @param jobID id of the job to cancel
   * @param killOption if you want this cancel to count as a kill(hard incomplete)
   *
   */
  public void cancelJob(MxTransaction transaction, String jobID, boolean killOption)
    throws MxInvalidTransactionException,
           MxInvalidJobIDException,
           MxFailedAuthenticationException,
           java.rmi.RemoteException
  {
    String METHOD_NAME = "cancelJob(MxTransaction,String,boolean)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");

    DEBUG.log("jobID: '" + jobID + "' killOption: '" + killOption + "'");

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_JOB);
    if (false==killOption) {
      logObject.setLogAction( MxLogAction_t.MX_CANCELED );
    } else {
      logObject.setLogAction( MxLogAction_t.MX_KILLED );
    }

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);  

      // if the user doesn't have taskModification, she can only kill the
      // ones she owns on the task level
      if ( !sessionUser.hasPrivilege( MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE ) ) {
        MxJob jobStatus =  MxJobManager.getJob(jobID);
        MxRunnableTask runnableTask = jobStatus.getRunnableTask();

        if (jobStatus.getState().isTerminal() || runnableTask==null) {
          // job has already ended, or doesn't exist
          throw new MxInvalidJobIDException(jobID);
        }

        if ( !sessionUser.getName().equals( runnableTask.getTaskOwner() ) ) {
          // trying to cancel someone else's job without the task mod priveledge
          throw new MxInvalidTransactionException (new MxUnauthorizedUserException( sessionUser.getName().toString() ) );
        }
    }
    
      logObject.setLogCategory(MxLogCategory_t.MX_JOB);

      if (killOption) {
        MxJobManager.killJob(jobID);
      } else {
        MxJobManager.cancelJob(jobID);
      }

      // success so set log action and result
      //
      logSuccessfulResult(logObject,transaction);
      
    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject, transaction, itex, METHOD_NAME);

      throw itex;
    }
    catch (MxInvalidJobIDException jex) {
      logFailedResult(logObject,transaction,jex,METHOD_NAME);
      throw jex;
    }
    catch (MxFailedAuthenticationException auex) {
      logFailedResult(logObject,transaction,auex,METHOD_NAME);
      throw auex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
  } // end cancelJob()




  /**
   * Used to remove all jobs associated with a particular
   * taskobject.
   *
   * This is protected because it deletes all the jobs of the task,
   * not just those you've runBy'ed, without any warning.
   *
   */
  protected void deleteAllJobsForTask(
      MxTransaction transaction,
      MxObjectID taskID)
    throws UndefinedTaskException,
           MxInvalidTransactionException,
           MxInvalidJobIDException
  {
    String METHOD_NAME = "deleteAllJobsForTask(MxTransaction,MxObjectID)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(taskID,METHOD_NAME,1,"com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("del jobs for task ID : '" + taskID.logString());

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_JOB);

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUserName( sessionUser.getName().toString() );
      logObject.setTypeName( taskID.logString() );  
    
      // list the IDs of the jobs for this task
      String[] jobIDArray = MxJobManager.listJobIDsForTask(taskID);
      List jobIDList = Arrays.asList( jobIDArray ); 
  
      // first do a double-loop check to see that they're all complete
      for (Iterator iter = jobIDList.iterator(); iter.hasNext(); )
      {
        String jobId = (String)iter.next();

        try {
          if ( !MxJobManager.isJobComplete( jobId ) ) {
            // there's a problem, job not done, throw
            // invalid job exception
            throw new MxInvalidJobIDException(jobId);
          }
        }
        catch (MxInvalidJobIDException noJob) {
          // job missing or not done, so it can't be deleted; quick exit
          //
          DEBUG.exit(METHOD_NAME);
          throw noJob;
        }

      }  // end first loop

      // if it made it to this point, all jobs were okay, dbl-loop again
      for (Iterator iter = jobIDList.iterator(); iter.hasNext(); )
      {
        String jobId = (String)iter.next();

        try {
          MxJobManager.deleteJob(jobId);
        }
        catch (MxInvalidJobIDException noJob) {
          // something went wrong deleting, continue with the next job
          DEBUG.log("error deleteing job with task " + jobId);
        }

      }  // end second loop
     
        
      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query

    }
    catch (Exception ex) {
      // errors are ignored
    }

    DEBUG.exit(METHOD_NAME);
  } // end deleteAllJobsForTask()
  


  /**
   * Procedure for deleting a Job from the system.
   * 
   * Can only delete your own runBy, unless your a taskModification user
   *
   * @param MxTransaction user's transaction 
   * @param jobID id of the job to be deleted
   *
   */
  public void deleteJob(MxTransaction transaction, String jobID)
    throws MxInvalidTransactionException,
           MxInvalidJobIDException,
           MxPersistentDataException,
           java.rmi.RemoteException
  {
    String METHOD_NAME = "deleteJob(MxTransaction,String)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction,METHOD_NAME,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,METHOD_NAME,1,"java.lang.String");

    DEBUG.log("jobID: '" + jobID);

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_JOB);
    
    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);  

      // if the user doesn't have taskModification, she can only delete the
      // ones she owns
      if ( !sessionUser.hasPrivilege( MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE ) ) {
        MxJob job =  MxJobManager.getJob(jobID);
        if ( !sessionUser.getName().equals( job.getTaskRunBy() ) ) {
          DEBUG.log( "Throwing exception" );
          throw new MxInvalidTransactionException (new MxUnauthorizedUserException( sessionUser.getName().toString() ) );
        }
      }
    
      logObject.setLogCategory(MxLogCategory_t.MX_JOB);

      MxJobManager.deleteJob(jobID);

      // success so set log action and result
      //
      logSuccessfulResult(logObject,transaction);
      
    }
    catch (MxInvalidTransactionException itex) {
      logFailedResult(logObject,transaction,itex,METHOD_NAME);
      throw itex;
    }
    catch (MxInvalidJobIDException jex) {
      logFailedResult(logObject,transaction,jex,METHOD_NAME);
      throw jex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,METHOD_NAME);
      throw rex;
    }

    DEBUG.exit(METHOD_NAME);
  } // end deleteJob()




  private MxTargetStatus getTargetStatusWithOptionalOutput(
      String methodName,
      MxTransaction transaction,
      String jobID,
      MxObjectID nodeID,
      boolean includeTargetOutput)
    throws
      MxInvalidTransactionException,
      MxInvalidJobIDException,
      MxInvalidTargetException,
      MxUndefinedNodeException,
      java.rmi.RemoteException
  {
    DEBUG.enter(methodName);
    verifyParameter(transaction,methodName,0,"com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(jobID,methodName,1,"java.lang.String");
    verifyParameter(nodeID,methodName,2,"com.hp.mx.core.objectmodel.MxObjectID");

    DEBUG.log("jobID: "+ jobID + " nodeName: " + nodeID.logString());

    // create a MxLog object to be used for logging
    //
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_JOB);

    MxTargetStatus status = null;

    try {

      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

      // complete logObject
      //
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(jobID);

      // "resolve" name
      MxNode node = null;
      node = myNodeController.getNode(nodeID);
      
      status = MxJobManager.getTargetStatus(jobID,node.getObjectID(),includeTargetOutput);

      // check for timeout again
      mySessionManager.updateSession(transaction);

      // no log for query
    } 
    catch (MxInvalidTransactionException  itex) { 
      logFailedResult(logObject,transaction,itex,methodName);
      throw itex;
     } 
    catch (MxInvalidJobIDException nnex)  { 
      throw nnex; 
    }
    catch (MxInvalidTargetException nnex)  { 
      logFailedResult(logObject,transaction,nnex,methodName);
      throw nnex; 
    }
    catch (MxUndefinedNodeException unex) { 
      logFailedResult(logObject,transaction,unex,methodName);
      throw unex;
    }
    catch (java.rmi.RemoteException rex) {
      logFailedResult(logObject,transaction,rex,methodName);
      throw rex;
    }
      
    DEBUG.exit(methodName);
    return status;
  } // end getTargetStatusWithOptionalOutput()





} // end MxJobController
