/*
 * Forwards each MxToolClient operation to a tool controller as one call, passing a transaction
 * drawn from the owning session as the first argument. Every method follows the same path: trace
 * entry, draw mySession.nextTransaction(), call myController, trace exit, and return the
 * controller's result untouched. Only RemoteException is caught. It is traced and replaced by
 * MxSessionClosedException, while the checked exceptions each method declares propagate straight
 * from the controller. The session and controller passed to the constructor are the only instance
 * state, and this class never reassigns them.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Extends MxClientImpl, which also receives the controller in the constructor, and implements each
 * MxToolClient method with the forwarding pattern described above.
 */
public class MxToolClientImpl extends MxClientImpl
                              implements MxToolClient {
  // define constants
  private static final String TRACER_NAME = "MxToolClientImpl";
  /**
   * A single tracer shared by all instances. Each method that calls the controller brackets its
   * work with enter and exit on it, and on a RemoteException logs the exception before the exit.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // define members
  protected MxToolControllerIfc myController;
  /**
   * The source of transactions. Each public method draws exactly one nextTransaction() value from
   * it, including the two-argument modifyTool, which draws it through the three-argument form.
   */
  protected MxSessionClientImpl mySession;

  // define interface
  //-- constructors --//
  public MxToolClientImpl(MxSessionClientImpl sessionManager, MxToolControllerIfc toolController) {
    // call superclass constructor
    super(toolController);

    // local variables
    final String METHOD_NAME = "MxToolControllerImpl(MxSessionManager,MxToolControllerIfc)";

    // The superclass gets the controller first; this class also keeps its own MxToolControllerIfc
    // reference for the tool calls below.
    DEBUG.enter(METHOD_NAME);

    // set members
    mySession = sessionManager;
    // Neither argument is checked, so a null session or controller only fails at the first method
    // call, with a NullPointerException from nextTransaction() or the controller call.
    myController = toolController;

    DEBUG.exit(METHOD_NAME);
  }

  //-- methods --//
  public void addTool(MxTool newTool) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException,
           MxUndefinedUserException, MxUndefinedToolBoxException, 
           MxDuplicateToolException, MxInvalidToolException {
    // local variables
    final String METHOD_NAME = "addTool(MxTool)";

    DEBUG.enter(METHOD_NAME);

    try {
      // nextTransaction() is evaluated as an argument before the controller is invoked, so the
      // transaction has already been drawn even when the remote call then fails.
      myController.addTool(mySession.nextTransaction(), newTool);
    }
    catch (RemoteException e) {
      // A RemoteException signals a failure of the remote call itself rather than a tool error. It
      // is logged, the exit is traced, and the caller receives MxSessionClosedException instead.
      // Because that exception is thrown without being declared, the language requires it to be
      // unchecked.
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      // The new exception is built with no arguments, so details of the RemoteException survive
      // only in the trace log.
      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return;
  }

  public void deleteTool(MxObjectID toolID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxUndefinedToolException {
    // local variables
    final String METHOD_NAME = "deleteTool(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    try {
      // MxUndefinedToolException and the other declared exceptions are not caught here; they reach
      // the caller exactly as the controller threw them.
      myController.deleteTool(mySession.nextTransaction(), toolID);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return;
  }

  public boolean isDefinedToolName(
    MxToolName toolName) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "isDefinedToolName(MxToolName)";

    DEBUG.enter(METHOD_NAME);

    // The false start value is never returned on its own: the controller's answer overwrites it,
    // or the catch block throws.
    boolean isDefined = false;

    try {
      isDefined = myController.isDefinedToolName(mySession.nextTransaction(), toolName);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return isDefined;
  }

  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxInvalidToolException, 
           MxUndefinedToolException, MxUndefinedUserException, 
           MxUndefinedToolBoxException {
    // local variables
    final String METHOD_NAME = "modifyTool(MxTool,boolean)";

    DEBUG.enter(METHOD_NAME);

    // For example, modifyTool(t, true) becomes modifyTool(t, true, false), which calls
    // myController.modifyTool(tx, t, true, false). The trace then shows this method's enter and
    // exit around the nested method's.
    modifyTool(modifiedTool, ignoreToolBoxes, false);

    DEBUG.exit(METHOD_NAME);

    return;
  }

  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes, boolean forceFlag) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxObjectPersistenceException, MxInvalidToolException, 
           MxUndefinedToolException, MxUndefinedUserException, 
           MxUndefinedToolBoxException {
    // local variables
    final String METHOD_NAME = "modifyTool(MxTool,boolean, boolean)";

    DEBUG.enter(METHOD_NAME);

    try {
      // Both flags are passed through exactly as given; this class attaches no meaning to either
      // of them.
      myController.modifyTool(
        mySession.nextTransaction(), modifiedTool, ignoreToolBoxes, forceFlag);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return;
  }

  public MxTool getTool(
    MxObjectID toolID) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedToolException {
    // local variables
    final String METHOD_NAME = "getTool(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    MxTool tool = null;

    try {
      // Whatever the controller returns for the ID is returned as is; no null check or copy
      // happens here.
      tool = myController.getTool(mySession.nextTransaction(), toolID);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return tool;
  }

  public List getToolNames() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolNames()";

    DEBUG.enter(METHOD_NAME);

    // The null start value is overwritten on success or left behind when the catch throws. The
    // same holds for each list-returning method below.
    List list = null;

    try {
      list = myController.getToolNames(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolIDs() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolIDs()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getToolIDs(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getTools() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getTools()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getTools(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolGroupNames() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolGroupNames()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getToolGroupNames(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolGroupMemberToolNames(
    String toolGroupName)
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolGroupMemberToolNames(String)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // The group name is forwarded unchanged; a null or empty name is not checked here and
      // reaches the controller as given.
      list = myController.getToolGroupMemberToolNames(mySession.nextTransaction(), toolGroupName);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolGroupMemberToolIDs(
    String toolGroupName)
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolGroupMemberToolIDs(String)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getToolGroupMemberToolIDs(mySession.nextTransaction(), toolGroupName);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolNamesForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolNamesForSessionUser()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getToolNamesForSessionUser(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolIDsForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolIDsForSessionUser()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getToolIDsForSessionUser(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolsForSessionUser() 
    throws MxFailedAuthenticationException, MxInvalidTransactionException,
           MxInvalidUserException, MxUndefinedUserException {
    // local variables
    final String METHOD_NAME = "getToolsForSessionUser()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // Only this session-user method also lets MxInvalidUserException and
      // MxUndefinedUserException through from the controller.
      list = myController.getToolsForSessionUser(mySession.nextTransaction());
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolsForSessionUserByType(
    String toolType) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolsForSessionUserByType()";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // toolType is forwarded unchanged, with no check for null or empty in this class.
      list = myController.getToolsForSessionUserByType(mySession.nextTransaction(), toolType);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolsForSessionUserAndNodes(Collection nodeIDList) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException {
    // local variables
    final String METHOD_NAME = "getToolsForSessionUserAndNodes(Collection)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // The collection itself is passed to the controller without being copied or checked, so an
      // empty or null collection is handled, or rejected, entirely by the controller.
      list = myController.getToolsForSessionUserAndNodes(mySession.nextTransaction(), nodeIDList);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getToolsForSessionUserAndNodeGroups(Collection nodeGroupIDList) 
    throws MxFailedAuthenticationException, MxInvalidTransactionException, 
           MxUndefinedNodeGroupException {
    // local variables
    final String METHOD_NAME = "getToolsForSessionUserAndNodeGroups(Collection)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // Only this method and getFailureReasonsForToolAndNodeGroups let
      // MxUndefinedNodeGroupException through from the controller.
      list = myController.getToolsForSessionUserAndNodeGroups(mySession.nextTransaction(), nodeGroupIDList);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  /**
   * The throws clause lists the same exceptions as MxToolClient in a different order; order in a
   * throws clause has no effect.
   */
  public List getFailureReasonsForToolAndNodes(
    MxObjectID toolID, Collection nodeIDList)
    throws MxInvalidTransactionException, MxFailedAuthenticationException,
           MxUndefinedToolException {
    // local variables
    final String METHOD_NAME = "getFailureReasonsForToolAndNodes(MxObjectID,Collection)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      list = myController.getFailureReasonsForToolAndNodes(
               mySession.nextTransaction(), toolID, nodeIDList);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getFailureReasonsForToolAndNodeGroups(
    MxObjectID toolID, Collection nodeGroupIDList)
    throws MxInvalidTransactionException, MxFailedAuthenticationException,
           MxUndefinedToolException, MxUndefinedNodeGroupException {
    // local variables
    final String METHOD_NAME = "getFailureReasonsForToolAndNodeGroups(MxObjectID,Collection)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // The tool ID and the node-group collection are forwarded unchanged, and the transaction
      // argument comes first, as in every other controller call here.
      list = myController.getFailureReasonsForToolAndNodeGroups(
               mySession.nextTransaction(), toolID, nodeGroupIDList);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }

  public List getFailureReasonsForToolAndQuery(
    MxObjectID toolID, int queryID) 
    throws MxInvalidTransactionException, MxFailedAuthenticationException, 
           MxUndefinedToolException {
    // local variables
    final String METHOD_NAME = "getFailureReasonsForToolAndQuery(MxObjectID,int)";

    DEBUG.enter(METHOD_NAME);

    List list = null;

    try {
      // queryID is forwarded as a plain int with no range check, so values such as 0 or -1 reach
      // the controller exactly as given.
      list = myController.getFailureReasonsForToolAndQuery(
               mySession.nextTransaction(), toolID, queryID);
    }
    catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw new MxSessionClosedException();
    }

    DEBUG.exit(METHOD_NAME);

    return list;
  }
}
