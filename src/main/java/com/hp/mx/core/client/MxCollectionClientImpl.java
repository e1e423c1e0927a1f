/*
 * Client-side wrapper that forwards each collection and membership operation to a remote
 * collection controller. Every method follows the same pattern. It traces entry, then calls the
 * controller with sessionInfo.nextTransaction() as the first argument followed by the caller's own
 * arguments. It then hands back the controller's result unchanged. A RemoteException is traced and
 * replaced by MxSessionClosedException, which appears in no throws clause and so must be
 * unchecked, while the checked exceptions the controller declares pass straight through to the
 * caller. The controller and session are set once in the constructor and shared by all methods.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MxCollectionClientImpl
 *
 * <p>Implements the client side interface to the services provided by MxCollectionControllerIfc.
 *
 */
public class MxCollectionClientImpl extends MxClientImpl
        implements MxCollectionClient {

  private static final String TRACER_NAME = "MxCollectionClientImpl";
  /**
   * One tracer shared by all instances, since it is static; every method reports enter, exception
   * and exit through it.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Remote controller that receives every call; it is also handed to the superclass constructor.
   * It has package-private access, so code in the same package can read or replace it.
   */
  MxCollectionControllerIfc collectionController = null;
  /**
   * Session that supplies the transaction passed as the first argument of each controller call.
   */
  protected MxSessionClientImpl sessionInfo;

  /**
   * Stores both collaborators without checking them, so a null controller or session shows up only
   * later, as a NullPointerException in the first method called.
   */
  public MxCollectionClientImpl(MxSessionClientImpl sessionManager,
                                MxCollectionControllerIfc
                                        inCollectionController) {
    super(inCollectionController);
    final String METHOD_NAME = "MxCollectionControllerImpl("
            + "MxSessionManager,MxCollectionControllerIfc)";
    DEBUG.enter(METHOD_NAME);

    sessionInfo = sessionManager;
    this.collectionController = inCollectionController;
    DEBUG.exit(METHOD_NAME);
  }


  /**
   * Adds a collection object the caller has already built under the given parent; nothing comes
   * back, so the caller sees no server-side result.
   */
  public void addCollection(MxObjectID parentCollectionId,
                            MxCollection collection)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxDuplicateObjectException,
                  MxCollectionPersistenceException,
                  MxPersistentDataException, MxUndefinedObjectException {
    final String METHOD_NAME = "addCollection(MxObjectID, MxCollection)";
    DEBUG.enter(METHOD_NAME);

    try {
      // nextTransaction() is evaluated as an argument before the remote call starts, so if it
      // throws, the controller is never invoked.
      collectionController.addCollection(sessionInfo.nextTransaction(),
              parentCollectionId, collection);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      // Any transport failure is reported to callers as a closed session; the RemoteException is
      // only traced and is not passed to the new exception.
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);

  }


  /**
   * Here the controller builds the collection from a name, default view, hidden flag and edit
   * flags, and the created collection is returned.
   */
  public MxCollection addCollection(MxObjectID parentCollectionId,
                                    MxGroupName collectionName,
                                    String defaultView,
                                    boolean isHidden,
                                    int editFlags)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxDuplicateObjectException,
                  MxCollectionPersistenceException,
                  MxPersistentDataException, MxUndefinedObjectException {
    MxCollection retCollection = null;
    final String METHOD_NAME = "addCollection(MxObjectID, int, MxGroupName, "
            + "int, String)";
    DEBUG.enter(METHOD_NAME);

    try {
      retCollection = collectionController.addCollection(sessionInfo.
          nextTransaction(), parentCollectionId, collectionName,
          defaultView, isHidden, editFlags);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollection;
  }

  /**
   * Deletes by id alone; what happens to the members is left to the controller, which can report
   * that through MxCollectionMemberDeleteException.
   */
  public void deleteCollection(MxObjectID collectionId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxCollectionPersistenceException,
                  MxCollectionMemberDeleteException, MxDuplicateObjectException,
                  MxInvalidOperationException,
                  MxUndefinedObjectException, MxInvalidObjectException,
                  MxCollectionPersistenceException {
    final String METHOD_NAME = "deleteCollection(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    try {
      collectionController.deleteCollection(sessionInfo.nextTransaction(),
              collectionId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * No null check is made on the result, so whatever the controller returns for the id reaches the
   * caller as is.
   */
  public MxCollection getCollection(MxObjectID collectionId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxUndefinedObjectException {
    final String METHOD_NAME = "getCollection(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    MxCollection retCollection = null;
    try {
      retCollection = collectionController.getCollection(sessionInfo.
          nextTransaction(), collectionId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollection;
  }

  /**
   * Returns a raw List exactly as the controller supplies it; no copy or element cast is made
   * here.
   */
  public List getCollections() throws MxFailedAuthenticationException,
          MxInvalidTransactionException, MxUndefinedObjectException {
    final String METHOD_NAME = "getCollections()";
    DEBUG.enter(METHOD_NAME);

    List retCollections = null;
    try {
      retCollections = collectionController.getCollections(sessionInfo.
          nextTransaction());
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollections;
  }

  /**
   * Looks the collection up by its MxGroupName instead of by id; the result is passed through
   * unchecked.
   */
  public MxCollection getCollectionByName(MxGroupName collectionName)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxUndefinedObjectException {
    final String METHOD_NAME = "getCollectionByName(MxGroupName)";
    DEBUG.enter(METHOD_NAME);

    MxCollection retCollection = null;
    try {
      retCollection = collectionController.getCollectionByName(
              sessionInfo.nextTransaction(), collectionName);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollection;
  }

  /**
   * Renames by id and takes a plain String, whereas the name-based lookup above takes an
   * MxGroupName.
   */
  public void setCollectionName(MxObjectID collectionId, String collectionName)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedCollectionException,
                  MxCollectionPersistenceException, MxUndefinedObjectException,
                  MxDuplicateObjectException,
                  MxInvalidOperationException, MxInvalidObjectException {
    final String METHOD_NAME = "setCollectionName(MxObjectID, String)";
    DEBUG.enter(METHOD_NAME);

    try {
      collectionController.setCollectionName(sessionInfo.nextTransaction(),
              collectionId, collectionName);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);

  }

  /**
   * Fetches one member, identified by both its collection id and its own member id.
   */
  public MxCollectionMember getCollectionMember(MxObjectID collectionId,
                                                MxObjectID memberId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedCollectionException,
                  MxUndefinedCollectionMemberException {
    final String METHOD_NAME = "getCollectionMember(MxObjectID, MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    MxCollectionMember retCollectionMember = null;
    try {
      retCollectionMember = collectionController.getCollectionMember(
              sessionInfo.nextTransaction(), collectionId, memberId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollectionMember;
  }

  /**
   * Lists the members of one collection as a raw List from the controller.
   */
  public List getCollectionMembers(MxObjectID collectionId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedCollectionException,
                  MxUndefinedCollectionMemberException {
    final String METHOD_NAME = "getCollectionMembers(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List retCollectionMembers = null;
    try {
      retCollectionMembers = collectionController.getCollectionMembers(sessionInfo.
          nextTransaction(), collectionId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollectionMembers;
  }

  /**
   * Returns the members as a Swing tree node built by the controller; the callback string is
   * passed through without being read here.
   */
  public DefaultMutableTreeNode getCollectionMembersTree(MxObjectID collectionId, 
      String callback)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedCollectionException,
                  MxUndefinedCollectionMemberException {
    final String METHOD_NAME = "getCollectionMembersTree(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    DefaultMutableTreeNode retCollectionMembers = null;
    try {
      retCollectionMembers = collectionController.getCollectionMembersTree(sessionInfo.
          nextTransaction(), collectionId, callback);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollectionMembers;
  }

  /**
   * Position, hidden, status-display and edit flags all go straight to the controller, which
   * creates the member and returns it.
   */
  public MxCollectionMember addMemberToCollection(MxObjectID collectionId, 
      MxObjectID memberObjectId, String objectType, int position, boolean hidden, boolean displayStatusFlag, 
      int editFlags)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxDuplicateObjectException {
    MxCollectionMember collectionMember = null;
    final String METHOD_NAME = "addMemberToCollection(MxObjectID, "
        + "MxCollectionMember)";
    DEBUG.enter(METHOD_NAME);

    try {
      collectionMember = collectionController.addMemberToCollection(sessionInfo.
          nextTransaction(), collectionId, memberObjectId, objectType, position, hidden, displayStatusFlag, editFlags);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return collectionMember;
  }


  /**
   * Removes one member, given by its member id, from the given collection; failures come back as
   * the declared checked exceptions.
   */
  public void removeMemberFromCollection(MxObjectID collectionId,
                                         MxObjectID collectionMemberId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxDuplicateObjectException,
                  MxUndefinedObjectException,
                  MxInvalidOperationException, MxInvalidObjectException,
                  MxCollectionPersistenceException,
                  MxCollectionMemberDeleteException {
    final String METHOD_NAME = "removeMemberFromCollection(MxObjectID, "
            + "MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    try {
      collectionController.removeMemberFromCollection(sessionInfo.
          nextTransaction(), collectionId, collectionMemberId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Delegates to the controller's getCollectionMembers with objectId as the id argument and
   * returns that list unchanged.
   */
  public List getCollectionsForObject(MxObjectID objectId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException,
                  MxUndefinedCollectionException,
                  MxUndefinedCollectionMemberException {
    final String METHOD_NAME = "getCollectionsForObject(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List retCollections = null;
    try {
      retCollections = collectionController.getCollectionMembers(
              sessionInfo.nextTransaction(), objectId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
    return retCollections;
  }

  /**
   * Asks the controller to persist the collection with the given id; nothing is returned.
   */
  public void persistCollection(MxObjectID collectionId)
          throws MxFailedAuthenticationException,
                  MxInvalidTransactionException, MxDuplicateObjectException,
                  MxUndefinedObjectException, MxInvalidOperationException,
                  MxInvalidObjectException,
                  MxCollectionPersistenceException {
    final String METHOD_NAME = "persistCollection(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    try {
      collectionController.persistCollection(sessionInfo.nextTransaction(),
              collectionId);
    } catch (RemoteException e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxSessionClosedException();
    }
    DEBUG.exit(METHOD_NAME);
  }
}
