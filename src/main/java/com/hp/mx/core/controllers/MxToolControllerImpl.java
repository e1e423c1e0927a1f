/*
 * Serves MxToolControllerIfc over RMI: the constructor exports the object through
 * UnicastRemoteObject and fetches the MxToolController it keeps, and every method then forwards
 * its arguments to that controller and returns the result unchanged. The only mapping is for
 * tool-group members, where two interface methods share the controller's getToolGroupMembers and
 * differ only in a boolean. Listener registration goes to the same controller, so this object
 * holds no state of its own beyond that one reference.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * Extending UnicastRemoteObject makes each new instance an exported remote object, so clients
 * reach these methods through an RMI stub and arguments and results are marshalled by RMI.
 */
public class MxToolControllerImpl extends java.rmi.server.UnicastRemoteObject
                                  implements MxToolControllerIfc {

  /**
   * Assigned only in the constructor and never reassigned here; every method below depends on it
   * being set.
   */
  private MxToolController myController;

  /**
   * Declares RemoteException for the export done by super() and MxObjectPersistenceException
   * alongside it.
   */
  public MxToolControllerImpl()
          throws  MxObjectPersistenceException,
                  java.rmi.RemoteException{
    // UnicastRemoteObject's no-argument constructor exports this object on an anonymous port,
    // before the controller is fetched.
    super();
    // The delegate comes from MxToolController.getDefaultController() rather than a constructor
    // argument, so a caller cannot choose which controller an instance serves.
    myController = MxToolController.getDefaultController();
  }

  /**
   * adds a new Tool to the database
   *
   * @param transaction used for database operations
   * @param newToolObject tool to be added to the database.
   */
  public void addTool(MxTransaction transaction, MxTool newToolObject)
          throws  RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxUndefinedUserException,
                  MxUndefinedToolBoxException,
                  MxDuplicateToolException,
                  MxInvalidToolException
  {
    // No argument is checked here; validation and the declared failures come from
    // MxToolController.addTool.
    myController.addTool(transaction, newToolObject);
  }

  /**
   * modifies a tool in the database.
   *
   * @param transaction used for database operations.
   * @param modifiedToolObject tool object to be modified.
   */
  public void modifyTool(MxTransaction transaction,
                         MxTool modifiedToolObject,
                         boolean ignoreToolBoxes)
          throws  RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxInvalidToolException,
                  MxUndefinedToolException,
                  MxUndefinedUserException,
                  MxUndefinedToolBoxException
  {
    // Calls the controller's three-argument modifyTool, so this overload supplies no forceFlag
    // value of its own.
    myController.modifyTool(transaction, modifiedToolObject, ignoreToolBoxes);
  }

 /**
   * modifies a tool in the database.
   *
   * @param transaction used for database operations.
   * @param modifiedToolObject tool object to be modified.
   */
  public void modifyTool(MxTransaction transaction,
                         MxTool modifiedToolObject,
                         boolean ignoreToolBoxes,
                         boolean forceFlag)
          throws  RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxInvalidToolException,
                  MxUndefinedToolException,
                  MxUndefinedUserException,
                  MxUndefinedToolBoxException
  {
    // Both ignoreToolBoxes and forceFlag reach the controller's four-argument modifyTool
    // unchanged.
    myController.modifyTool(transaction, modifiedToolObject, ignoreToolBoxes, forceFlag);
  }

  /**
   * removes a tool from the database.
   *
   * @param transaction used for database operations.
   * @param deletedToolObjectID tool object to be removed.
   */
  public void deleteTool(MxTransaction transaction, MxObjectID deletedToolObjectID)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxUndefinedToolException
  {
    // The ID goes straight to the controller; this object keeps no record of deleted tools.
    myController.deleteTool(transaction,deletedToolObjectID);
  }

  /**
   * retrieve Tool object from the controller.
   *
   * @param transaction used for database operations.
   * @return ToolObject MxTool<BR>
   */
  public MxTool getTool(MxTransaction transaction, MxObjectID toolObjectID)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxUndefinedToolException
  {
    // Returns the controller's MxTool as it is; RMI marshals it for a remote caller.
    return myController.getTool(transaction, toolObjectID);
  }

  public List getToolNames(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    // This and the next two listing methods return the controller's List without copying or
    // wrapping it.
    return myController.getToolNames(transaction);
  }

  public List getToolIDs(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    return myController.getToolIDs(transaction);
  }

  public List getTools(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    return myController.getTools(transaction);
  }

  public java.util.List getToolGroupNames(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    // Group names come straight from the controller; member lookups for a name go through
    // getToolGroupMembers below.
    return myController.getToolGroupNames(transaction);
  }

  public java.util.List getToolGroupMemberToolNames(MxTransaction transaction,
                                                    String toolGroupName)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    // Passing true is the only difference from getToolGroupMemberToolIDs; both reach the same
    // controller method with the same toolGroupName.
    return myController.getToolGroupMembers(transaction, toolGroupName, true);
  }

  public java.util.List getToolGroupMemberToolIDs(MxTransaction transaction,
                                                  String toolGroupName)
          throws  RemoteException,
                  MxInvalidTransactionException
  {
    // Passing false is the only difference from getToolGroupMemberToolNames.
    return myController.getToolGroupMembers(transaction, toolGroupName, false);
  }

  public boolean isDefinedToolName(MxTransaction transaction,
                                   MxToolName name)
          throws RemoteException,
                 MxInvalidTransactionException
  {
    // The MxToolName is forwarded as given and the controller's boolean is returned.
    return myController.isDefinedToolName(transaction, name);
  }

  public java.util.List getToolNamesForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException
  {
    // Names for the session user; the controller works this out from the transaction alone, since
    // no user is passed.
    return myController.getToolNamesForSessionUser(transaction);
  }

  public java.util.List getToolIDsForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException
  {
    // IDs for the session user, from the same transaction-only call shape as the names variant.
    return myController.getToolIDsForSessionUser(transaction);
  }

  public java.util.List getToolsForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxInvalidUserException,
                 MxUndefinedUserException
  {
    // The user exceptions declared here, unique among the session-user methods, can only originate
    // in the controller's getToolsForSessionUser.
    return myController.getToolsForSessionUser(transaction);
  }

  public java.util.List getToolsForSessionUserByType(MxTransaction transaction,
                                              String toolType)
          throws RemoteException,
                 MxInvalidTransactionException
{
    // The interface calls this parameter type; it is forwarded unchanged as toolType.
    return myController.getToolsForSessionUserByType(transaction, toolType);
  }

  public java.util.List getToolsForSessionUserAndNodes(MxTransaction transaction,
                                                       Collection nodeIDList)
          throws RemoteException,
                 MxInvalidTransactionException
  {
   // The raw Collection of node IDs goes to the controller without copying or checking its
   // elements.
   return myController.getToolsForSessionUserAndNodes(transaction, nodeIDList);
  }

  public java.util.List getToolsForSessionUserAndNodeGroups(MxTransaction transaction,
                                                            Collection nodeGroupIDList)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxUndefinedNodeGroupException
  {
    // MxUndefinedNodeGroupException is declared here because the controller's node-group variant
    // can throw it, unlike the node-ID variant.
    return myController.getToolsForSessionUserAndNodeGroups(transaction, nodeGroupIDList);
  }

  public java.util.List getFailureReasonsForToolAndNodes(MxTransaction transaction,
                                                         MxObjectID toolID,
                                                         Collection nodeIDList)
          throws MxInvalidTransactionException,
                 MxUndefinedToolException
  {
  // No RemoteException is declared here, which Java allows for an implementation and which means
  // the controller call throws no checked RemoteException; remote callers still see
  // RemoteException through the interface.
  return myController.getFailureReasonsForToolAndNodes(transaction, toolID, nodeIDList);
  }

  public java.util.List getFailureReasonsForToolAndNodeGroups(MxTransaction transaction,
                                                              MxObjectID toolID,
                                                              Collection nodeGroupIDList)
        throws  MxInvalidTransactionException,
                MxUndefinedNodeGroupException,
                MxUndefinedToolException
{
  // Like the node-ID variant it omits RemoteException, and it adds MxUndefinedNodeGroupException
  // for the node-group collection.
  return myController.getFailureReasonsForToolAndNodeGroups(transaction, toolID, nodeGroupIDList);
 }

public java.util.List getFailureReasonsForToolAndQuery(MxTransaction transaction,
                                                       MxObjectID toolID,
                                                       int queryID)
      throws  MxInvalidTransactionException,
              MxUndefinedToolException
{
  // The int queryID is forwarded as given; this method also declares no RemoteException.
  return myController.getFailureReasonsForToolAndQuery(transaction, toolID, queryID);
}

/**
 * Adds a listener to be notified of events that this subject type raises.
 * @param listener a MxRemoteEventListener which must be implemented by
 * the client and handle incoming MxRemoteEvents.
 */
public void addListener(com.hp.mx.core.event.MxRemoteEventListener listener)
  throws java.rmi.RemoteException
{
  // Registration is forwarded to the controller, since this object keeps no listener list of its
  // own.
  myController.addListener(listener);
  }

public void removeListener(com.hp.mx.core.event.MxRemoteEventListener listener)
  throws java.rmi.RemoteException
{
  // Uses the same myController as addListener, so removal acts where the listener was added.
  myController.removeListener(listener);
}

}
