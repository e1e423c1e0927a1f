/*
 * Declares the remote operations for toolboxes: creating, modifying and deleting them, adding
 * tools to and removing tools from them, and looking toolboxes up by ID, by name or by user. Every
 * method takes an MxTransaction as its first argument and declares RemoteException, so it can be
 * invoked through Java RMI. MxToolBoxControllerImpl implements it by passing each call, with the
 * same arguments, to the MxToolBoxController returned by getDefaultController. Lists come back as
 * raw java.util.List, so callers cast the elements themselves.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.RemoteException;

/**
 * Callers of this type get whatever MxControllerIfc declares as well as the toolbox operations
 * below.
 */
public interface MxToolBoxControllerIfc extends MxControllerIfc {

  /**
   * The two-argument form can fail as a duplicate or as an invalid toolbox operation, but it
   * declares no user or undefined-object failure.
   */
  public void addToolBox(MxTransaction transaction, MxToolBox newToolBoxObject)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxDuplicateToolBoxException,
            MxInvalidToolBoxOperationException;

  /**
   * Takes an extra toolbox ID as authSourceToolBoxID, and only this form declares
   * MxInvalidUserException and MxUndefinedObjectException on top of the two-argument exceptions.
   */
  public void addToolBox(MxTransaction transaction,
                         MxToolBox newToolBoxObject,
                         MxObjectID authSourceToolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxDuplicateToolBoxException,
            MxInvalidToolBoxOperationException,
            MxInvalidUserException,
            MxUndefinedObjectException;

  /**
   * Receives the whole changed MxToolBox rather than an ID, and declares
   * MxDuplicateToolBoxException as addToolBox does, so a change can be refused for the same reason
   * as a new toolbox.
   */
  public void modifyToolBox(MxTransaction transaction,
                            MxToolBox modifiedToolBoxObject)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException,
            MxInvalidOperationException,
            MxDuplicateToolBoxException,
            MxInvalidToolBoxException;

  /**
   * Tool and toolbox are both given by MxObjectID, and each can be reported undefined through its
   * own exception type.
   */
  public void addToolToToolBox(MxTransaction transaction,
                               MxObjectID toolID,
                               MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException,
            MxUndefinedToolException,
            MxInvalidToolException;

  /**
   * Takes the same arguments and declares the same exceptions as addToolToToolBox.
   */
  public void removeToolFromToolBox(MxTransaction transaction,
                                    MxObjectID toolID,
                                    MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException,
            MxUndefinedToolException,
            MxInvalidToolException;

  /**
   * Returns tool objects, while getToolIDsForToolBox returns only their IDs for the same toolbox;
   * both declare MxUndefinedToolBoxException for the toolBoxID.
   */
  public java.util.List getToolsForToolBox(MxTransaction transaction,
                                           MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException;

  public java.util.List getToolIDsForToolBox(MxTransaction transaction,
                                             MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException;

  /**
   * removes a toolbox from the database.
   *
   * @param transaction used for database operations.
   * @param deletedToolBoxObjectID toolBox object to be removed.
   */
  void deleteToolBox(MxTransaction transaction,
                     MxObjectID deletedToolBoxObjectID)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxInvalidOperationException,
                  MxUndefinedObjectException;

  /**
   * retrieve ToolBox object from the controller.
   *
   * @param transaction used for database operations.
   * @return ToolBoxObject MxToolBox<BR>
   */
  public MxToolBox getToolBox(MxTransaction transaction,
                              MxObjectID toolBoxObjectID)
    throws  java.rmi.RemoteException,
            MxInvalidTransactionException,
            MxUndefinedToolBoxException;

  /**
   * Takes nothing but the transaction and declares no lookup exception, so the caller names no
   * toolbox to get this ID back.
   */
  public MxObjectID getMasterToolBoxID(MxTransaction transaction)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException;

  /**
   * Has the same shape as getMasterToolBoxID: transaction only, an MxObjectID back.
   */
  public MxObjectID getMonitorToolBoxID(MxTransaction transaction)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException;

  /**
   *
   * @return a list of MxToolBoxes
   * @throws RemoteException
   */
  public java.util.List getToolBoxList(MxTransaction transaction)
    throws  RemoteException,
            MxInvalidTransactionException;

  /**
   * Checks a name given as MxToolBoxName rather than a String and answers with a boolean,
   * declaring only transaction and remote failures.
   */
  public boolean isDefinedToolBoxName(MxTransaction transaction,
                                      MxToolBoxName name)
          throws RemoteException,
                 MxInvalidTransactionException;

  /**
   * None of the session-user methods takes a user argument; getToolBoxNamesForUser is the one that
   * names the user by MxObjectID.
   */
  public java.util.List getToolBoxIDListForSessionUser(MxTransaction transaction)
          throws RemoteException,
		  MxInvalidTransactionException;

  /**
   * Returns names, where getToolBoxIDListForSessionUser returns IDs and
   * getToolBoxListForSessionUser returns toolbox objects.
   */
  public java.util.List getToolBoxNamesForSessionUser(MxTransaction transaction)
          throws RemoteException,
		  MxInvalidTransactionException;

  public java.util.List getToolBoxListForSessionUser(MxTransaction transaction)
          throws RemoteException,
		  MxInvalidTransactionException;

  /**
   * Takes the user as an MxObjectID but declares no user exception, unlike the three-argument
   * addToolBox.
   */
  public java.util.List getToolBoxNamesForUser(MxTransaction transaction,
                                               MxObjectID userID)
          throws RemoteException,
		  MxInvalidTransactionException;

}
