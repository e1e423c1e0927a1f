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
import java.util.List;

/**
 * RMI server object that forwards each call unchanged to the shared MxToolBoxController; it keeps
 * no state of its own beyond that reference.
 */
public class MxToolBoxControllerImpl extends java.rmi.server.UnicastRemoteObject
                                     implements MxToolBoxControllerIfc {

  /**
   * Set once in the constructor and never reassigned, so all remote calls share the one default
   * controller.
   */
  private MxToolBoxController myController;

  public MxToolBoxControllerImpl()
          throws  MxObjectPersistenceException,
                  java.rmi.RemoteException{
    // Exports this object through UnicastRemoteObject, which is why the constructor can throw
    // RemoteException.
    super();
    // Fetching the default controller can throw MxObjectPersistenceException, so creating this
    // object can fail on a persistence error.
    myController = MxToolBoxController.getDefaultController();
  }

  /**
   * adds a new ToolBox to the database
   *
   * @param transaction used for database operations
   * @param newToolBoxObject toolbox to be added to the database.
   */
  public void addToolBox(MxTransaction transaction,
                         MxToolBox newToolBoxObject)
  throws  RemoteException,
          MxInvalidTransactionException,
          MxObjectPersistenceException,
          MxDuplicateToolBoxException,
          MxInvalidToolBoxOperationException
  {
    // Pure delegation; duplicate-name and validity checks happen in the controller.
    myController.addToolBox(transaction, newToolBoxObject);
  }

  /**
   * adds a new ToolBox to the database
   *
   * @param transaction used for database operations
   * @param newToolBoxObject toolbox to be added to the database.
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
            MxUndefinedObjectException
  {
    // Forwards authSourceToolBoxID as given; the two-argument overload never passes it.
    myController.addToolBox(transaction, newToolBoxObject, authSourceToolBoxID);
  }

  /**
   * modifies a toolbox in the database.
   *
   * @param transaction used for database operations.
   * @param modifiedToolBoxObject toolbox object to be modified.
   */
  public void modifyToolBox(MxTransaction transaction,
                            MxToolBox modifiedToolBoxObject)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxUndefinedToolBoxException,
                  MxInvalidOperationException,
                  MxDuplicateToolBoxException,
                  MxInvalidToolBoxException
  {
    // Delegates the whole update, including duplicate-name detection, to the controller.
    myController.modifyToolBox(transaction, modifiedToolBoxObject);
  }

  /** add a tool to a tool box
   *
   * @param transaction
   * @param toolID
   * @param toolBoxID
   * @throws RemoteException
   * @throws MxInvalidTransactionException
   * @throws MxObjectPersistenceException
   * @throws MxUndefinedToolBoxException
   * @throws MxUndefinedToolException
   */

  public void addToolToToolBox(MxTransaction transaction,
                               MxObjectID toolID,
                               MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException,
            MxUndefinedToolException,
            MxInvalidToolException
  {
    // Existence of the tool and toolbox is checked by the controller, not here.
    myController.addToolToToolBox(transaction, toolID, toolBoxID);
  }

/** remove a tool from a tool box
   *
   * @param transaction
   * @param toolID
   * @param toolBoxID
   * @throws RemoteException
   * @throws MxInvalidTransactionException
   * @throws MxObjectPersistenceException
   * @throws MxUndefinedToolBoxException
   * @throws MxUndefinedToolException
   */

  public void removeToolFromToolBox(MxTransaction transaction,
                                    MxObjectID toolID,
                                    MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException,
            MxUndefinedToolException,
            MxInvalidToolException
  {
    // Mirrors addToolToToolBox with identical exception behaviour.
    myController.removeToolFromToolBox(transaction, toolID, toolBoxID);
  }

  /** get the currently defined tools for the given tool box.
   *
   * @param transaction
   * @param toolBoxID
   * @return list of MxTool objects defined for the tool box.
   * @throws RemoteException
   * @throws MxInvalidTransactionException
   * @throws MxObjectPersistenceException
   * @throws MxUndefinedToolBoxException
   */
  public java.util.List getToolsForToolBox(MxTransaction transaction,
                                           MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException
  {
    // Returns whatever list the controller builds; the result reaches a remote caller as a
    // serialized copy.
    return myController.getToolsForToolBox(transaction, toolBoxID);
  }

    /** get the currently defined tools for the given tool box.
   *
   * @param transaction
   * @param toolBoxID
   * @return list of MxTool ID's defined for the tool box.
   * @throws RemoteException
   * @throws MxInvalidTransactionException
   * @throws MxObjectPersistenceException
   * @throws MxUndefinedToolBoxException
   */
  public java.util.List getToolIDsForToolBox(MxTransaction transaction,
                                             MxObjectID toolBoxID)
    throws  RemoteException,
            MxInvalidTransactionException,
            MxObjectPersistenceException,
            MxUndefinedToolBoxException
  {
    // Same as getToolsForToolBox but yields IDs.
    return myController.getToolIDsForToolBox(transaction, toolBoxID);
  }

  /**
   * removes a toolbox from the database.
   *
   * @param transaction used for database operations.
   * @param deletedToolBoxObjectID toolBox object to be removed.
   */
  public void deleteToolBox(MxTransaction transaction,
                            MxObjectID deletedToolBoxObjectID)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException,
                  MxObjectPersistenceException,
                  MxInvalidOperationException,
                  MxUndefinedObjectException
  {
    // Deleting an undefined ID raises MxUndefinedObjectException rather than
    // MxUndefinedToolBoxException.
    myController.deleteToolBox(transaction, deletedToolBoxObjectID);
  }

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
                  MxUndefinedToolBoxException
  {
    // An unknown ID surfaces as MxUndefinedToolBoxException from the controller.
    return myController.getToolBox(transaction, toolBoxObjectID);
  }

  public MxObjectID getMasterToolBoxID(MxTransaction transaction)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException
    {
      // Forwarded without caching, so every call goes to the controller.
      return myController.getMasterToolBoxID(transaction);
    }

  public MxObjectID getMonitorToolBoxID(MxTransaction transaction)
          throws  java.rmi.RemoteException,
                  MxInvalidTransactionException
    {
      // Forwarded without caching, like getMasterToolBoxID.
      return myController.getMonitorToolBoxID(transaction);
    }

  public List getToolBoxList(MxTransaction transaction)
    throws  RemoteException,
            MxInvalidTransactionException
  {
    // Returns the controller's list directly.
    return myController.getToolBoxList(transaction);
  }

  public boolean isDefinedToolBoxName(MxTransaction transaction,
                                      MxToolBoxName name)
          throws RemoteException,
                 MxInvalidTransactionException
  {
    // Pure lookup; it never creates or changes a toolbox.
    return myController.isDefinedToolBoxName(transaction, name);
  }

  public java.util.List getToolBoxIDListForSessionUser(MxTransaction transaction)
          throws RemoteException,
		  MxInvalidTransactionException
  {
      // The session user comes from the transaction held by the controller.
      return myController.getToolBoxIDListForSessionUser(transaction);
  }

  public java.util.List getToolBoxListForSessionUser(MxTransaction transaction)
          throws RemoteException,
		  MxInvalidTransactionException
  {
  // Session-user scoped, like the ID variant.
  return myController.getToolBoxListForSessionUser(transaction);
  }

public java.util.List getToolBoxNamesForSessionUser(MxTransaction transaction)
        throws RemoteException,
		  MxInvalidTransactionException	{
  // Session-user scoped, returning names.
  return myController.getToolBoxNamesForSessionUser(transaction);
}

/**
 * Uses the explicit userID instead of the session user.
 */
public java.util.List getToolBoxNamesForUser(MxTransaction transaction, MxObjectID userID)
        throws RemoteException,
		  MxInvalidTransactionException	{
  return myController.getToolBoxNamesForUser(transaction, userID);
}
/**
 * Adds a listener to be notified of events that this subject type raises.
 * @param listener a MxRemoteEventListener which must be implemented by
 * the client and handle incoming MxRemoteEvents.
 */
public void addListener(com.hp.mx.core.event.MxRemoteEventListener listener)
  throws java.rmi.RemoteException
{
  // Registration is held by the shared controller, so listeners added through any instance receive
  // the same events.
  myController.addListener(listener);
}

/**
 * Removal goes to the same shared controller that holds the registrations.
 */
public void removeListener(com.hp.mx.core.event.MxRemoteEventListener listener)
  throws java.rmi.RemoteException
{
  myController.removeListener(listener);
}

}
