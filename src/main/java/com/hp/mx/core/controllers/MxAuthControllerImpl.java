/*
 * Serves the authorization contract over Java RMI by exporting an object that forwards each call
 * to an MxAuthController. The constructor fetches that controller once through
 * MxAuthController.getDefaultController() and keeps it in a field. Each remote method then passes
 * its arguments on unchanged, and it returns or rethrows whatever the controller produces. This
 * class keeps no other state, so transaction handling, validation and persistence all happen in
 * the controller. Listener registration is forwarded the same way.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;

import java.util.Collection;
import java.util.List;

/**
 * Extending UnicastRemoteObject exports the instance for remote calls as it is constructed, which
 * is why the constructor declares java.rmi.RemoteException.
 */
public class MxAuthControllerImpl extends java.rmi.server.UnicastRemoteObject implements MxAuthControllerIfc {

  /**
   * Set only in the constructor and never reassigned here. Every method dereferences it without a
   * null check, so each call depends on getDefaultController() having returned a controller.
   */
  private MxAuthController myController;

  /**
   * Construction fails either while exporting the remote object or while obtaining the default
   * controller, which is the only call here that can raise MxObjectPersistenceException. In both
   * cases no instance is created.
   */
  public MxAuthControllerImpl() throws MxObjectPersistenceException, java.rmi.RemoteException {

    myController = MxAuthController.getDefaultController();
  }

  public void addAuthorization(MxTransaction transaction, MxAuthorization authEntry)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException {

    // The entry is passed on unchanged, and any declared exception the controller throws
    // propagates to the caller unaltered.
    myController.addAuthorization(transaction, authEntry);
  }

  public void addAuthorizations(MxTransaction transaction, MxAuthorization[] authEntryArray)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException {

    myController.addAuthorizations(transaction, authEntryArray);
  }

  /**
   * The controller's List is returned directly. A remote caller receives it as a serialized copy,
   * so changes that caller makes to the list do not reach the server.
   */
  public List getAuthorizations(MxTransaction transaction)
          throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getAuthorizations(transaction);
  }

  public List getVisibleAuthorizations(MxTransaction transaction)
          throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getVisibleAuthorizations(transaction);
  }

  /**
   * Each delete overload maps one-to-one onto the controller overload with the same parameter
   * type, and Java picks between them at compile time from the argument's declared type.
   */
  public void deleteAuthorization(MxTransaction transaction, MxAuthorization authEntry)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedToolBoxException, MxInvalidUserException,
                 MxUndefinedNodeException, MxUndefinedNodeGroupException,
                 MxUndefinedUserException, MxObjectPersistenceException,
                 MxInvalidAuthorizationOperationException {

    myController.deleteAuthorization(transaction, authEntry);
  }

  public void deleteAuthorization(MxTransaction transaction, MxObjectID authID)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedToolBoxException, MxInvalidUserException,
                 MxUndefinedNodeException, MxUndefinedNodeGroupException,
                 MxUndefinedUserException, MxObjectPersistenceException,
                 MxInvalidAuthorizationOperationException {

    myController.deleteAuthorization(transaction, authID);
  }

  public void deleteAuthorizations(MxTransaction transaction, MxAuthorization[] authEntryArray)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException {

    myController.deleteAuthorizations(transaction, authEntryArray);
  }

  /**
   * The raw Collection is handed on as is; this method checks none of its element types first.
   */
  public void deleteAuthorizations(MxTransaction transaction, Collection authIDList)
          throws java.rmi.RemoteException, MxInvalidTransactionException,
                 MxUndefinedNodeException, MxUndefinedUserException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException,
                 MxUndefinedNodeGroupException,
                 MxInvalidUserException,
                 MxInvalidAuthorizationOperationException {

    myController.deleteAuthorizations(transaction, authIDList);
  }

  /**
   * Because this method only forwards, an MxUndefinedObjectException from the controller's
   * filtered query reaches the caller unchanged.
   */
  public List getAuthorizations(MxTransaction transaction, MxAuthFilter authFilter)
    throws java.rmi.RemoteException, MxInvalidTransactionException,
    MxUndefinedObjectException {

    return myController.getAuthorizations(transaction, authFilter);
  }

  public List getNodeAuthorizationsForUser(MxTransaction transaction, MxObjectID userID)
    throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getNodeAuthorizationsForUser(transaction, userID);
  }

  public List getNodeGroupAuthorizationsForUser(MxTransaction transaction, MxObjectID userID)
    throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getNodeGroupAuthorizationsForUser(transaction, userID);
  }

  public List getAuthorizationsForNode(MxTransaction transaction, MxObjectID nodeID)
          throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getAuthorizationsForNode(transaction, nodeID);
  }

  public List getAuthorizationsForNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
          throws java.rmi.RemoteException, MxInvalidTransactionException {

    return myController.getAuthorizationsForNodeGroup(transaction, nodeGroupID);
  }

  /**
   * The remote name isToolRunnable maps to the controller's isTaskRunnable. This method returns
   * normally when the controller does; otherwise the controller's exception, such as
   * MxUnauthorizedUserException, reaches the caller.
   */
  public void isToolRunnable(MxTransaction transaction, MxRunnableTask task)
          throws java.rmi.RemoteException, MxInvalidUserException,
                 MxUnauthorizedUserException, MxUndefinedUserException,
                 MxInvalidTransactionException {

    myController.isTaskRunnable(transaction, task);
  }

  /**
   * MxAuthControllerIfc does not itself declare this method. Registration is forwarded to the
   * controller, so the listener is held there rather than in this object.
   */
  public void addListener(MxRemoteEventListener listener) throws java.rmi.RemoteException {
    myController.addListener(listener);
  }

  /**
   * Removal goes to the same controller that addListener registered with, so it undoes a
   * registration made through this object.
   */
  public void removeListener(MxRemoteEventListener listener) throws java.rmi.RemoteException {
    myController.removeListener(listener);
  }
}
