/*
 * Client-side RMI proxy for the collection controller. Each interface method packs its arguments
 * into an Object array and hands them to the inherited RemoteRef, along with a cached reflective
 * Method and a fixed long operation number. The RemoteRef carries the call to the server and
 * returns its result or exception. The static initializer runs once at class load and resolves
 * every Method through findClass, caching the Class objects it needs in static fields, so no call
 * can be made until it has succeeded. After each call, runtime, remote and the caught checked
 * exceptions are rethrown unchanged, and any other exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/** The Stub class is used by the client. It transfers method invocations to the server
    using RMI.
    @see MxCollectionControllerIfc*/
public final class MxCollectionControllerImpl_Stub extends RemoteStub implements  MxCollectionControllerIfc, Remote
{
  //
  // Constructors
  //
  public MxCollectionControllerImpl_Stub(RemoteRef ref) {
    // The RemoteRef passed here is stored by the RMI superclass and later read as the inherited
    // field ref in every method below. A stub built with a null reference would fail on its first
    // call, not here.
    super(ref);
  }

  //
  // Private members
  //
  
  private static final long serialVersionUID = 2l;

  /**
   * One reflective Method per remote operation, filled once by the static initializer and shared
   * by all instances. Each is passed to RemoteRef.invoke so the reference knows which operation
   * and parameter types are being called.
   */
  private static Method addCollectionMethod, addCollectionWithGroupMethod, addListenerMethod, addMemberToCollectionMethod;
  private static Method deleteCollectionMethod, getCollectionMethod, getCollectionByNameMethod, getCollectionMemberMethod;
  private static Method getCollectionMembersMethod, getCollectionMembersTreeMethod, getCollectionsMethod, getCollectionsForObjectMethod;
  private static Method persistCollectionMethod, removeListenerMethod, removeMemberFromCollectionMethod, setCollectionNameMethod;

  //
  // Static Initializer
  //

  static Class collectionControllerIfcClass;
  /**
   * Lazily filled Class cache used only by the static initializer: each field starts null and is
   * set by the first expression that needs it, so later lookups reuse the same Class instead of
   * calling findClass again.
   */
  static Class transactionClass;
  static Class objectIdClass;
  static Class collectionClass;
  static Class groupNameClass;
  static Class stringClass;
  static Class controllerIfcClass;
  static Class remoteEventListenerClass;
  
  static {
    // Every lookup follows one pattern: a field holding null triggers findClass and stores the
    // result, and a field already set is reused. The parameter type arrays must list exactly the
    // types, in order, of the interface method, or getMethod throws NoSuchMethodException.
    try {      
        // This is the three-argument addCollection taking an MxCollection. It is resolved
        // separately from the six-argument overload below because getMethod picks an overload only
        // by its exact parameter type list.
        addCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("addCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (collectionClass != null ? collectionClass : (collectionClass = findClass("com.hp.mx.core.collectionmanager.MxCollection")))});
        // Overload of addCollection that builds the collection from a group name and settings.
        // Boolean.TYPE and Integer.TYPE are the primitive boolean and int classes, matching the
        // primitive parameters of the interface method rather than their wrapper types.
        addCollectionWithGroupMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("addCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (groupNameClass != null ? groupNameClass : (groupNameClass = findClass("com.hp.mx.core.group.MxGroupName"))), (stringClass != null ? stringClass : (stringClass = findClass("java.lang.String"))), Boolean.TYPE, Integer.TYPE});
        // addListener is looked up on MxControllerIfc, not on MxCollectionControllerIfc, so the
        // Method object is the one declared by that interface. removeListener below follows the
        // same path.
        addListenerMethod = 
          (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = findClass("com.hp.mx.core.controllers.MxControllerIfc"))).
          getMethod("addListener", new Class [] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = findClass("com.hp.mx.core.event.MxRemoteEventListener")))});
        // The object ID class appears twice because addMemberToCollection takes two MxObjectID
        // parameters. The second occurrence reuses the cached class set by the first.
        addMemberToCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("addMemberToCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (stringClass != null ? stringClass : (stringClass = findClass("java.lang.String"))), Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE});
        deleteCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("deleteCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        getCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        getCollectionByNameMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollectionByName", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (groupNameClass != null ? groupNameClass : (groupNameClass = findClass("com.hp.mx.core.group.MxGroupName")))});
        getCollectionMemberMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollectionMember", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        getCollectionMembersMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollectionMembers", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        getCollectionMembersTreeMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollectionMembersTree", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (stringClass != null ? stringClass : (stringClass = findClass("java.lang.String")))});
        getCollectionsMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollections", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction")))});
        getCollectionsForObjectMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("getCollectionsForObject", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        persistCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("persistCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        removeListenerMethod = 
          (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = findClass("com.hp.mx.core.controllers.MxControllerIfc"))).
          getMethod("removeListener", new Class [] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = findClass("com.hp.mx.core.event.MxRemoteEventListener")))});
        removeMemberFromCollectionMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("removeMemberFromCollection", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID")))});
        setCollectionNameMethod = 
          (collectionControllerIfcClass != null ? collectionControllerIfcClass : (collectionControllerIfcClass = findClass("com.hp.mx.core.controllers.MxCollectionControllerIfc"))).
          getMethod("setCollectionName", new Class [] {(transactionClass != null ? transactionClass : (transactionClass = findClass("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = findClass("com.hp.mx.core.objectmodel.MxObjectID"))), (stringClass != null ? stringClass : (stringClass = findClass("java.lang.String")))});  
    } catch (NoSuchMethodException e) {
      // A missing method turns into NoSuchMethodError, which makes class initialization fail. Any
      // later attempt to use this class then also fails, instead of a stub running with null
      // Method fields.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  //
  // Public Methods
  //
  
  public void addCollection(MxTransaction tx, MxObjectID parent, MxCollection collection) throws MxCollectionPersistenceException, MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException, MxPersistentDataException, RemoteException {
    // Every public method follows this shape: one invoke inside a try, then catch clauses for the
    // exception types it rethrows unchanged, then a final catch for everything else.
    try {
      // ref.invoke marshals the argument array in this order, performs the remote call and blocks
      // until the server replies. The long value is the operation number passed along with the
      // Method and must match what the server side expects for this operation.
      ref.invoke(this, addCollectionMethod, new Object [] {tx, parent, collection}, 5271394053378391429l);
    } catch (RuntimeException e) {
      // RuntimeException is caught first so unchecked errors from the call pass through unchanged
      // instead of being wrapped by the final catch.
      throw e;
    } catch (RemoteException e) {
      // RemoteException covers transport and marshalling failures. It is listed before the final
      // Exception clause so it is not wrapped a second time.
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (MxPersistentDataException e) {
      throw e;
    } catch (Exception e) {
      // Any exception not matched above reaches here and is wrapped in UnexpectedException.
      // UnexpectedException is a RemoteException, so callers only ever see the types this method
      // declares.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Returns the collection produced by the server for the given group name, description and
   * settings.
   */
  public MxCollection addCollection(MxTransaction tx, MxObjectID parent, MxGroupName groupName, String description, boolean isBasePathCollection, int membersSortMode) throws MxCollectionPersistenceException, MxInvalidTransactionException, MxDuplicateObjectException, MxUndefinedObjectException, MxPersistentDataException, RemoteException {
    try {
      // The primitives are boxed with new Boolean and new Integer because invoke takes an Object
      // array. The server side unboxes them for the primitive parameters declared by the Method.
      // The result is cast to MxCollection, and a ClassCastException from that cast is a
      // RuntimeException, so it is rethrown unchanged.
      return (MxCollection) ref.invoke(this, addCollectionWithGroupMethod, new Object [] {tx, parent, groupName, description, new Boolean(isBasePathCollection), new Integer(membersSortMode)}, -3882257400610065681l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (MxPersistentDataException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so apart from runtime and remote exceptions, anything the
   * server raises here reaches the final catch and is wrapped.
   */
  public void addListener(MxRemoteEventListener listener) throws RemoteException {
    try {
      // The listener object is marshalled as the single argument. The same ref and this stub are
      // used, so it travels over the same connection as the collection operations.
      ref.invoke(this, addListenerMethod, new Object [] {listener}, -3990389701516753315l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Creates a member in a collection and returns it. Only MxInvalidTransactionException and
   * MxDuplicateObjectException are rethrown directly, and other checked exceptions are wrapped by
   * the final catch.
   */
  public MxCollectionMember addMemberToCollection(MxTransaction tx, MxObjectID parent, MxObjectID collectionId, String name, int citationIndex, boolean isEnabled, boolean preserveChildrenIndex, int childIndex) throws MxInvalidTransactionException, MxDuplicateObjectException, RemoteException {
    try {
      // Eight arguments are sent in declared order. citationIndex and childIndex are boxed as
      // Integer, and isEnabled and preserveChildrenIndex as Boolean, to fit the Object array.
      return (MxCollectionMember) ref.invoke(this, addMemberToCollectionMethod, new Object [] {tx, parent, collectionId, name, new Integer(citationIndex), new Boolean(isEnabled), new Boolean(preserveChildrenIndex), new Integer(childIndex)}, -3902835750227167067l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void deleteCollection(MxTransaction tx, MxObjectID collectionId) throws MxCollectionMemberDeleteException, MxCollectionPersistenceException, MxCollectionPersistenceException, MxInvalidTransactionException, MxDuplicateObjectException, MxInvalidObjectException, MxInvalidOperationException, MxUndefinedObjectException, RemoteException {
    try {
      // Two arguments, the transaction and the ID of the collection to delete. No value is
      // returned, so the result of invoke is discarded.
      ref.invoke(this, deleteCollectionMethod, new Object [] {tx, collectionId}, -1680630608833290052l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxCollectionMemberDeleteException e) {
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxInvalidObjectException e) {
      throw e;
    } catch (MxInvalidOperationException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }  

  public MxCollection getCollection(MxTransaction tx,   MxObjectID objectId) throws MxInvalidTransactionException, MxUndefinedObjectException, RemoteException {
    try {
      // The reply object is cast to MxCollection. A null reply from the server passes the cast and
      // is returned as null.
      return (MxCollection) ref.invoke(this, getCollectionMethod, new Object [] {tx, objectId}, 7250985601414447431l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MxCollection getCollectionByName(MxTransaction tx, MxGroupName name) throws MxInvalidTransactionException, MxUndefinedObjectException, RemoteException {
    try {
      // Same as getCollection, except the lookup key is an MxGroupName sent as the second argument
      // in place of an object ID.
      return (MxCollection) ref.invoke(this, getCollectionByNameMethod, new Object [] {tx, name}, -6044928988208963051l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public MxCollectionMember getCollectionMember(MxTransaction tx, MxObjectID parent, MxObjectID objectId) throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidTransactionException, RemoteException {
    try {
      // Looks up one member by its parent and its own ID. The two IDs are sent in that order,
      // matching the two MxObjectID parameters resolved in the static initializer.
      return (MxCollectionMember) ref.invoke(this, getCollectionMemberMethod, new Object [] {tx, parent, objectId}, -2991784806877352683l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxUndefinedCollectionException e) {
      throw e;
    } catch (MxUndefinedCollectionMemberException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public List getCollectionMembers(MxTransaction tx, MxObjectID objectId) throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidTransactionException, RemoteException {
    try {
      // The reply is cast to the raw List type, so its element types are not checked here. Callers
      // must cast each element themselves.
      return (List) ref.invoke(this, getCollectionMembersMethod, new Object [] {tx, objectId}, -2434251949463253583l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxUndefinedCollectionException e) {
      throw e;
    } catch (MxUndefinedCollectionMemberException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public DefaultMutableTreeNode getCollectionMembersTree(MxTransaction tx, MxObjectID objectId, String rootName) throws MxUndefinedCollectionException, MxUndefinedCollectionMemberException, MxInvalidTransactionException, RemoteException {
    try {
      // rootName travels as the third argument. The reply is cast to a Swing
      // DefaultMutableTreeNode, so that class must be on the client's class path to unmarshal it.
      return (DefaultMutableTreeNode) ref.invoke(this, getCollectionMembersTreeMethod, new Object [] {tx, objectId, rootName}, -7828377123392173719l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxUndefinedCollectionException e) {
      throw e;
    } catch (MxUndefinedCollectionMemberException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public List getCollections(MxTransaction tx) throws MxInvalidTransactionException, MxUndefinedObjectException, RemoteException {
    try {
      // Only the transaction is sent. The reply is cast to a raw List, so its element types are
      // not checked here.
      return (List) ref.invoke(this, getCollectionsMethod, new Object [] {tx}, -2661132435085274780l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public Set getCollectionsForObject(MxTransaction tx, MxObjectID objectId) throws MxInvalidTransactionException, RemoteException {
    try {
      // The reply is cast to a raw Set, so its element types are unchecked, like the List returns
      // above.
      return (Set) ref.invoke(this, getCollectionsForObjectMethod, new Object [] {tx, objectId}, 9084064100738386365l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  public void persistCollection(MxTransaction tx,  MxObjectID collectionId) throws MxCollectionPersistenceException, MxInvalidTransactionException, MxDuplicateObjectException, MxInvalidObjectException, MxInvalidOperationException, MxUndefinedObjectException, RemoteException {
    try {
      // Sends the transaction and collection ID. The caught checked exceptions are rethrown as
      // declared, and any other checked exception is wrapped by the final catch.
      ref.invoke(this, persistCollectionMethod, new Object [] {tx, collectionId}, 6938970020955457183l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxInvalidObjectException e) {
      throw e;
    } catch (MxInvalidOperationException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like addListener, only RemoteException is declared, so any checked exception from the server
   * is wrapped in UnexpectedException.
   */
  public void removeListener(MxRemoteEventListener listener) throws RemoteException {
    try {
      // Sends the listener as the single argument. The argument array has the same shape as in
      // addListener, and only the Method and operation number differ.
      ref.invoke(this, removeListenerMethod, new Object [] {listener}, 2909321251539056444l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeMemberFromCollection(MxTransaction tx, MxObjectID parent, MxObjectID collectionId) throws MxCollectionMemberDeleteException, MxCollectionPersistenceException, MxInvalidTransactionException, MxDuplicateObjectException, MxInvalidObjectException, MxInvalidOperationException, MxUndefinedObjectException, RemoteException {
    try {
      // The second and third arguments are both MxObjectID and are sent as parent then
      // collectionId. Swapping them would still marshal without error, because the types match.
      ref.invoke(this, removeMemberFromCollectionMethod, new Object [] {tx, parent, collectionId}, -7672796545014630775l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxCollectionMemberDeleteException e) {
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxInvalidObjectException e) {
      throw e;
    } catch (MxInvalidOperationException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The parameters are final but only read once, to build the argument array.
   */
  public void setCollectionName(final MxTransaction tx, final MxObjectID collectionId, final String newName) throws MxCollectionPersistenceException, MxUndefinedCollectionException, MxInvalidTransactionException, MxDuplicateObjectException, MxInvalidObjectException, MxInvalidOperationException, MxUndefinedObjectException, RemoteException {
    try {
      // The arguments are sent in the order transaction, collection ID, new name, matching the
      // parameter list resolved for setCollectionNameMethod.
      ref.invoke(this, setCollectionNameMethod, new Object [] {tx, collectionId, newName}, 690185634152502523l);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (MxCollectionPersistenceException e) {
      throw e;
    } catch (MxInvalidTransactionException e) {
      throw e;
    } catch (MxDuplicateObjectException e) {
      throw e;
    } catch (MxInvalidObjectException e) {
      throw e;
    } catch (MxInvalidOperationException e) {
      throw e;
    } catch (MxUndefinedObjectException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  //
  // Package private methods
  //

  static Class findClass(final String name) {
    try {
      // Class.forName loads and initializes the named class with the caller's class loader. Here
      // that is the loader of this stub, so every interface must be reachable from it.
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError because a static initializer cannot throw a
      // checked exception. The error then propagates out of class initialization, like the
      // NoSuchMethodError above.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
