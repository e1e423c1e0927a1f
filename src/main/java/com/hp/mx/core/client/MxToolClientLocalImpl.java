/*
 * Gives in-process callers a tool-management client. Each public method obtains a transaction from
 * the session's nextLocalTransaction and passes it, with its own arguments, to the matching
 * MxToolController method; the two-argument modifyTool does this through the three-argument
 * overload. Results come back unchanged. The session and controller are supplied once at
 * construction and shared by every call, and the class keeps no other state between calls. Calls
 * are bracketed by enter/exit traces, but with no try/finally, so when the controller throws, the
 * checked exception reaches the caller and no exit trace is written.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolController;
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

import java.util.Collection;
import java.util.List;

public class MxToolClientLocalImpl extends MxClientLocalImpl implements MxToolClient {

  private static final String TRACER_NAME = "MxToolClientLocalImpl";
  /**
   * Static, so every instance writes to this one tracer named after the class.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  /**
   * Target of every tool operation; it is assigned only in the constructor and is protected so
   * subclasses can reach it.
   */
  protected MxToolController myController;
  /**
   * Source of the transaction argument; each call path asks it for nextLocalTransaction exactly
   * once, right before the controller call.
   */
  protected MxSessionClientImpl mySession;

  /**
   * Neither argument is checked here; if either is null, the delegating methods below fail with a
   * NullPointerException when they dereference it.
   */
  public MxToolClientLocalImpl(MxSessionClientImpl sessionManager, MxToolController toolController) {
    // The same controller object goes to the parent and is also stored below under its
    // tool-specific type.
    super(toolController);

    String METHOD_NAME = "MxToolControllerImpl(MxSessionManager,MxToolControllerIfc)";
    DEBUG.enter(METHOD_NAME);

    mySession = sessionManager;
    myController = toolController;

    DEBUG.exit(METHOD_NAME);
  }

  public void addTool(MxTool newTool) throws MxFailedAuthenticationException,
                                             MxInvalidTransactionException,
                                             MxObjectPersistenceException,
                                             MxUndefinedUserException,
                                             MxUndefinedToolBoxException,
                                             MxDuplicateToolException,
                                             MxInvalidToolException {
    String METHOD_NAME = "addTool(MxTool)";
    DEBUG.enter(METHOD_NAME);
    // The transaction is fetched inside the argument list, so it is drawn only once per addTool
    // call; every check behind the declared exceptions is left to the controller, and this method
    // adds none of its own.
    myController.addTool(mySession.nextLocalTransaction(),newTool);
    DEBUG.exit(METHOD_NAME);
  }

  public void deleteTool(MxObjectID toolID) throws MxFailedAuthenticationException,
                                                   MxInvalidTransactionException,
                                                   MxObjectPersistenceException,
                                                   MxUndefinedToolException {
    String METHOD_NAME = "deleteTool(MxObjectID)";
    DEBUG.enter(METHOD_NAME);
    // The ID is forwarded untouched; whether it names an existing tool is left to the controller.
    myController.deleteTool(mySession.nextLocalTransaction(),toolID);
    DEBUG.exit(METHOD_NAME);
  }

  public boolean isDefinedToolName(MxToolName toolName) throws MxFailedAuthenticationException,
                                                               MxInvalidTransactionException {
    String METHOD_NAME = "isDefinedToolName(MxToolName)";
    DEBUG.enter(METHOD_NAME);
    // The false initial value is never returned: either the assignment below runs or the
    // controller's exception leaves the method first.
    boolean isDefined = false;

    isDefined = myController.isDefinedToolName(mySession.nextLocalTransaction(),toolName);

    DEBUG.exit(METHOD_NAME);
    return isDefined;
  }

  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes) throws MxFailedAuthenticationException,
                                                                              MxInvalidTransactionException,
                                                                              MxObjectPersistenceException,
                                                                              MxInvalidToolException,
                                                                              MxUndefinedToolException,
                                                                              MxUndefinedUserException,
                                                                              MxUndefinedToolBoxException {

    String METHOD_NAME = "modifyTool(MxTool,boolean)";
    DEBUG.enter(METHOD_NAME);
    // Delegates with forceFlag false, so this overload never forces the change; no transaction is
    // drawn here, only once inside the three-argument overload.
    modifyTool(modifiedTool, ignoreToolBoxes, false);
    DEBUG.exit(METHOD_NAME);
  }

  public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes, boolean forceFlag) throws MxFailedAuthenticationException,
                                                                                                MxInvalidTransactionException,
                                                                                                MxObjectPersistenceException,
                                                                                                MxInvalidToolException,
                                                                                                MxUndefinedToolException,
                                                                                                MxUndefinedUserException,
                                                                                                MxUndefinedToolBoxException {

    String METHOD_NAME = "modifyTool(MxTool,boolean)";
    DEBUG.enter(METHOD_NAME);

    // ignoreToolBoxes and forceFlag reach the controller exactly as given; this layer does not
    // interpret them.
    myController.modifyTool(mySession.nextLocalTransaction(),modifiedTool,ignoreToolBoxes,forceFlag);

    DEBUG.exit(METHOD_NAME);
  }

  public MxTool getTool(MxObjectID toolID) throws MxFailedAuthenticationException,
                                                  MxInvalidTransactionException,
                                                  MxUndefinedToolException {
    String METHOD_NAME = "getTool(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    // Same null-then-assign pattern as above: the caller gets whatever the controller returns,
    // with no copy or null check added here.
    MxTool tool = null;

    tool = myController.getTool(mySession.nextLocalTransaction(),toolID);

    DEBUG.exit(METHOD_NAME);
    return tool;
  }

  public List getToolNames() throws MxFailedAuthenticationException,
                                    MxInvalidTransactionException {

    String METHOD_NAME = "getToolNames()";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    // The raw List carries no element type, so callers must know what the controller puts in it.
    list = myController.getToolNames(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getToolIDs() throws MxFailedAuthenticationException,
                                  MxInvalidTransactionException {

    String METHOD_NAME = "getToolIDs()";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    list = myController.getToolIDs(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getTools() throws MxFailedAuthenticationException,
                                MxInvalidTransactionException {

    String METHOD_NAME = "getTools()";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    // Unlike getToolNames and getToolIDs, no names or IDs are asked for; the caller gets the
    // controller's tool list as returned.
    list = myController.getTools(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getToolGroupNames() throws MxFailedAuthenticationException,
                                         MxInvalidTransactionException {

    String METHOD_NAME = "getToolGroupNames()";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    list = myController.getToolGroupNames(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getToolGroupMemberToolNames(String toolGroupName) throws MxFailedAuthenticationException,
                                                                    MxInvalidTransactionException {

    String METHOD_NAME = "getToolGroupMemberToolNames(String)";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    // Passing true is the only difference from getToolGroupMemberToolIDs, which passes false for
    // the same group name; the controller decides from that flag what the list holds.
    list = myController.getToolGroupMembers(mySession.nextLocalTransaction(),toolGroupName,true);

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getToolGroupMemberToolIDs(String toolGroupName) throws MxFailedAuthenticationException,
                                                                     MxInvalidTransactionException {

    String METHOD_NAME = "getToolGroupMemberToolIDs(String)";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    // Counterpart of getToolGroupMemberToolNames with the flag set to false.
    list = myController.getToolGroupMembers(mySession.nextLocalTransaction(),toolGroupName,false);

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getToolNamesForSessionUser() throws MxFailedAuthenticationException,
                                                 MxInvalidTransactionException {
    String METHOD_NAME = "getToolNamesForSessionUser()";
    DEBUG.enter(METHOD_NAME);

    List list = null;

    // The only input is the transaction, so whatever identifies the session user must come from it
    // or from the controller's own state.
    list = myController.getToolNamesForSessionUser(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;

  }


  public List getToolIDsForSessionUser() throws MxFailedAuthenticationException,
                                                MxInvalidTransactionException {

    String METHOD_NAME = "getToolIDsForSessionUser()";
    DEBUG.enter(METHOD_NAME);

    List list = null;
    list = myController.getToolIDsForSessionUser(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  /**
   * Among the session-user queries, this variant alone declares MxInvalidUserException and
   * MxUndefinedUserException, so its callers must handle them.
   */
  public List getToolsForSessionUser() throws MxFailedAuthenticationException,
                                              MxInvalidTransactionException,
                                              MxInvalidUserException,
                                              MxUndefinedUserException {

    String METHOD_NAME = "getToolsForSessionUser()";
    DEBUG.enter(METHOD_NAME);

    List list = null;
    list = myController.getToolsForSessionUser(mySession.nextLocalTransaction());

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getToolsForSessionUserByType(String toolType) throws MxFailedAuthenticationException,
                                                                   MxInvalidTransactionException {

    String METHOD_NAME = "getToolsForSessionUserByType()";
    DEBUG.enter(METHOD_NAME);

    List list = null;
    // toolType is a plain String forwarded unchecked; no exception for an unknown type is declared
    // here.
    list = myController.getToolsForSessionUserByType(mySession.nextLocalTransaction(),toolType);

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getToolsForSessionUserAndNodes(Collection nodeIDList) throws MxFailedAuthenticationException,
                                                                           MxInvalidTransactionException {
    String METHOD_NAME = "getToolsForSessionUserAndNodes(Collection)";
    DEBUG.enter(METHOD_NAME);

    List list = null;
    // The collection is forwarded as is, neither copied nor checked here for null or emptiness.
    list = myController.getToolsForSessionUserAndNodes(mySession.nextLocalTransaction(),nodeIDList);

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getToolsForSessionUserAndNodeGroups(Collection nodeGroupIDList) throws MxFailedAuthenticationException,
                                                                                    MxInvalidTransactionException,
                                                                                    MxUndefinedNodeGroupException {

    String METHOD_NAME = "getToolsForSessionUserAndNodeGroups(Collection)";
    DEBUG.enter(METHOD_NAME);

    List list = null;
    // Like getFailureReasonsForToolAndNodeGroups, this declares MxUndefinedNodeGroupException,
    // which the node-ID variants do not.
    list = myController.getToolsForSessionUserAndNodeGroups(mySession.nextLocalTransaction(),nodeGroupIDList);

    DEBUG.exit(METHOD_NAME);
    return list;

  }

  public List getFailureReasonsForToolAndNodes(MxObjectID toolID,Collection nodeIDList) throws MxInvalidTransactionException,
                                                                                 MxFailedAuthenticationException,
                                                                                 MxUndefinedToolException {
    String METHOD_NAME = "getFailureReasonsForToolAndNodes(MxObjectID,Collection)";
    DEBUG.enter(METHOD_NAME);
    
    List list = null;
    // The tool ID and node collection pass straight through; only MxUndefinedToolException is
    // declared beyond the transaction and authentication failures.
    list = myController.getFailureReasonsForToolAndNodes(mySession.nextLocalTransaction(),toolID,nodeIDList);
    
    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getFailureReasonsForToolAndNodeGroups(MxObjectID toolID,Collection nodeGroupIDList) throws MxInvalidTransactionException,
                                                                                  MxFailedAuthenticationException,
                                                                                  MxUndefinedToolException,
                                                                                  MxUndefinedNodeGroupException {
    String METHOD_NAME = "getFailureReasonsForToolAndNodeGroups(MxObjectID,Collection)";
    DEBUG.enter(METHOD_NAME);
    
    List list = null;
    // Same shape as the node variant, with group IDs in place of node IDs and the extra node-group
    // exception.
    list = myController.getFailureReasonsForToolAndNodeGroups(mySession.nextLocalTransaction(),toolID,nodeGroupIDList);
    
    DEBUG.exit(METHOD_NAME);
    return list;
  }

  public List getFailureReasonsForToolAndQuery(MxObjectID toolID,int queryID) throws MxInvalidTransactionException,
                                                                 MxFailedAuthenticationException,
                                                                 MxUndefinedToolException {
    String METHOD_NAME = "getFailureReasonsForToolAndQuery(MxObjectID,int)";
    DEBUG.enter(METHOD_NAME);
    
    List list = null;
    // queryID is a primitive int passed straight through, so any value, zero or negative included,
    // reaches the controller without a range check here.
    list = myController.getFailureReasonsForToolAndQuery(mySession.nextLocalTransaction(),toolID,queryID);
    
    DEBUG.exit(METHOD_NAME);
    return list;
  }

}
