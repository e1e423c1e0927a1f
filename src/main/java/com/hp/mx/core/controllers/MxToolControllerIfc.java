/*
 * Declares the remote operations on tools: adding, modifying and deleting them, listing all tools
 * and tool groups, listing the session user's tools filtered by type, nodes or node groups, and
 * fetching failure reasons for a tool against nodes, node groups or a query. Each method takes an
 * MxTransaction first and declares RemoteException for Java RMI. MxToolControllerImpl implements
 * every method by forwarding it to an MxToolController, mapping only the two tool-group member
 * queries onto one controller method. Results come back as raw java.util.List, so callers cast the
 * elements.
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

/**
 * Callers also get the members of MxControllerIfc; MxToolControllerImpl additionally supplies
 * addListener and removeListener.
 */
public interface MxToolControllerIfc extends MxControllerIfc {

  /**
   * Can fail on an undefined user or toolbox as well as on a duplicate or invalid tool.
   */
  public void addTool(MxTransaction transaction, MxTool newToolObject)
          throws  RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxUndefinedUserException,
                  MxUndefinedToolBoxException,
                  MxDuplicateToolException,
                  MxInvalidToolException;

  /**
   * This form carries only ignoreToolBoxes; the four-argument form adds forceFlag, and both
   * declare the same exceptions.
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
                  MxUndefinedToolBoxException;

  /**
   * MxToolControllerImpl passes both flags through unchanged, so what they change is decided by
   * MxToolController.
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
                  MxUndefinedToolBoxException;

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
                  MxUndefinedToolException;

 /**
   * retrieve a Tool object from the controller.
   *
   * @param transaction used for database operations.
   * @return ToolObject MxTool<BR>
   */
  public MxTool getTool(MxTransaction transaction, MxObjectID toolObjectID)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxUndefinedToolException;

  /**
   * Names, IDs and full MxTool objects come from three separate calls, and none of the three takes
   * a filter argument.
   */
  public java.util.List getToolNames(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException;

  public java.util.List getToolIDs(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException;

    public java.util.List getTools(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException;

    /**
     * Group names here are plain Strings, the same type the two member queries take as
     * toolGroupName.
     */
    public java.util.List getToolGroupNames(MxTransaction transaction)
          throws  RemoteException,
                  MxInvalidTransactionException;

    /**
     * Member names and member IDs are two results of one controller method; MxToolControllerImpl
     * differs between them only in a boolean argument.
     */
    public java.util.List getToolGroupMemberToolNames(MxTransaction transaction,
                                           String toolGroupName)
          throws  RemoteException,
                  MxInvalidTransactionException;

    public java.util.List getToolGroupMemberToolIDs(MxTransaction transaction,
                                             String toolGroupName)
          throws  RemoteException,
                  MxInvalidTransactionException;

  /**
   * Takes an MxToolName rather than a String and answers with a boolean, declaring only
   * transaction and remote failures.
   */
  public boolean isDefinedToolName(MxTransaction transaction,
                                   MxToolName name)
          throws java.rmi.RemoteException,
                 MxInvalidTransactionException;

  /**
   * Session-user methods take no user argument; among them only getToolsForSessionUser declares
   * user exceptions.
   */
  public java.util.List getToolNamesForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException;

  public java.util.List getToolIDsForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException;

  /**
   * Unlike the names and IDs variants, this one declares MxInvalidUserException and
   * MxUndefinedUserException.
   */
  public java.util.List getToolsForSessionUser(MxTransaction transaction)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxInvalidUserException,
                 MxUndefinedUserException;

  /**
   * The type filter is a plain String; MxToolControllerImpl calls the same parameter toolType.
   */
  public java.util.List getToolsForSessionUserByType(MxTransaction transaction,
                                              String type)
          throws RemoteException,
                 MxInvalidTransactionException;

  /**
   * nodeIDList is a raw Collection and no node exception is declared, whereas the node-group
   * variant declares MxUndefinedNodeGroupException.
   */
  public java.util.List getToolsForSessionUserAndNodes(MxTransaction transaction,
                                                Collection nodeIDList)
          throws RemoteException,
                 MxInvalidTransactionException;

  public java.util.List getToolsForSessionUserAndNodeGroups(MxTransaction transaction,
                                                     Collection nodeGroupIDList)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxUndefinedNodeGroupException;

  /**
   * Failure reasons are asked for one tool against node groups here, against nodes or an int
   * queryID below; each form can report the tool as undefined.
   */
  public java.util.List getFailureReasonsForToolAndNodeGroups(MxTransaction transaction,
                                                       MxObjectID toolID,
                                                       Collection nodeGroupIDList)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxUndefinedNodeGroupException,
                 MxUndefinedToolException;

  public java.util.List getFailureReasonsForToolAndNodes(MxTransaction transaction,
                                                         MxObjectID toolID,
                                                         Collection nodeIDList)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxUndefinedToolException;

  /**
   * queryID is an int that MxToolControllerImpl passes on unchanged.
   */
  public java.util.List getFailureReasonsForToolAndQuery(MxTransaction transaction,
                                                  MxObjectID toolID,
                                                  int queryID)
          throws RemoteException,
                 MxInvalidTransactionException,
                 MxUndefinedToolException;

}
