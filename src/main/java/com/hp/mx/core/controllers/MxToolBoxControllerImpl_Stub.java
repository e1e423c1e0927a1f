/*
 * Client-side RMI stub that forwards each call of the toolbox controller interface to a remote
 * object through the RemoteRef held by RemoteStub. Static initialization resolves one reflective
 * Method per remote operation, and each forwarding method passes that Method, its arguments packed
 * into an Object array, and a fixed long hash to ref.invoke. Results come back as Object and are
 * cast to the declared return type, or unboxed for the boolean query. Exceptions take one path:
 * runtime exceptions, RemoteException and each method's declared exceptions are rethrown
 * unchanged, while any other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final so no subclass can change how calls are forwarded; implementing MxToolBoxControllerIfc
 * lets callers hold this stub wherever the interface type is expected, without knowing the calls
 * go over RMI.
 */
public final class MxToolBoxControllerImpl_Stub
    extends RemoteStub
    implements MxToolBoxControllerIfc, Remote
{
    /**
     * Fixes the serialized form of the stub, which matters because RemoteStub is serializable and
     * stubs are passed between virtual machines.
     */
    private static final long serialVersionUID = 2;
   
    /**
     * Method handles for the remote operations, set once by the static initializer and shared by
     * every stub instance; each is paired with exactly one forwarding method and one hash literal
     * below.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_addToolBox_1;
    /**
     * Separate handle for the three-argument addToolBox overload; ref.invoke tells the overloads
     * apart only by the Method and hash passed, so the two must never be swapped.
     */
    private static java.lang.reflect.Method $method_addToolBox_2;
    private static java.lang.reflect.Method $method_addToolToToolBox_3;
    private static java.lang.reflect.Method $method_deleteToolBox_4;
    private static java.lang.reflect.Method $method_getMasterToolBoxID_5;
    private static java.lang.reflect.Method $method_getMonitorToolBoxID_6;
    private static java.lang.reflect.Method $method_getToolBox_7;
    private static java.lang.reflect.Method $method_getToolBoxIDListForSessionUser_8;
    private static java.lang.reflect.Method $method_getToolBoxList_9;
    private static java.lang.reflect.Method $method_getToolBoxListForSessionUser_10;
    private static java.lang.reflect.Method $method_getToolBoxNamesForSessionUser_11;
    private static java.lang.reflect.Method $method_getToolBoxNamesForUser_12;
    private static java.lang.reflect.Method $method_getToolIDsForToolBox_13;
    private static java.lang.reflect.Method $method_getToolsForToolBox_14;
    private static java.lang.reflect.Method $method_isDefinedToolBoxName_15;
    private static java.lang.reflect.Method $method_modifyToolBox_16;
    private static java.lang.reflect.Method $method_removeListener_17;
    private static java.lang.reflect.Method $method_removeToolFromToolBox_18;

    /**
     * Cached Class objects for the types used in the reflective lookups; each starts null and is
     * filled the first time the static initializer resolves it through class$.
     */
    static Class class$com$hp$mx$core$controllers$MxControllerIfc;
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static Class class$com$hp$mx$core$controllers$MxToolBoxControllerIfc;
    static Class class$com$hp$mx$core$daemon$MxTransaction;
    static Class class$com$hp$mx$core$toolboxmanager$MxToolBox;
    static Class class$com$hp$mx$core$objectmodel$MxObjectID;
    static Class class$com$hp$mx$core$toolboxmanager$MxToolBoxName;

    // Resolve the remote interface methods invoked through the RemoteRef
    static {        
        // Any NoSuchMethodException from the lookups below aborts the whole initializer, so either
        // all handles are set or the class fails to load.
        try {
            // Locals hold the resolved classes so each getMethod call below does not repeat the
            // cache-or-load expression.
            Class controllerIfcClass, remoteEventListenerClass, toolBoxControllerIfcClass, transactionClass, toolBoxClass, objectIdClass, toolBoxNameClass;
            
            // Reuses the cached Class when the static field is non-null; otherwise class$ loads it
            // by name and the assignment inside the conditional stores it in the field and yields
            // it in one step.
            controllerIfcClass = (class$com$hp$mx$core$controllers$MxControllerIfc != null )? class$com$hp$mx$core$controllers$MxControllerIfc: (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"));
            remoteEventListenerClass = (class$com$hp$mx$core$event$MxRemoteEventListener != null)? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener"));
            toolBoxControllerIfcClass = (class$com$hp$mx$core$controllers$MxToolBoxControllerIfc != null)? class$com$hp$mx$core$controllers$MxToolBoxControllerIfc: (class$com$hp$mx$core$controllers$MxToolBoxControllerIfc = class$("com.hp.mx.core.controllers.MxToolBoxControllerIfc"));
            // MxTransaction is resolved because it is the first parameter of every toolbox
            // operation except the two listener calls.
            transactionClass = (class$com$hp$mx$core$daemon$MxTransaction != null)? class$com$hp$mx$core$daemon$MxTransaction: (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"));
            toolBoxClass = (class$com$hp$mx$core$toolboxmanager$MxToolBox != null)? class$com$hp$mx$core$toolboxmanager$MxToolBox: (class$com$hp$mx$core$toolboxmanager$MxToolBox = class$("com.hp.mx.core.toolboxmanager.MxToolBox"));
            objectIdClass = (class$com$hp$mx$core$objectmodel$MxObjectID != null)? class$com$hp$mx$core$objectmodel$MxObjectID: (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID"));
            // MxToolBoxName is resolved here only for the isDefinedToolBoxName lookup, the one
            // operation that takes a name instead of an ID.
            toolBoxNameClass = (class$com$hp$mx$core$toolboxmanager$MxToolBoxName != null )? class$com$hp$mx$core$toolboxmanager$MxToolBoxName : (class$com$hp$mx$core$toolboxmanager$MxToolBoxName = class$("com.hp.mx.core.toolboxmanager.MxToolBoxName") );
            
            // addListener and removeListener are looked up on MxControllerIfc, not on the toolbox
            // interface, so their Method objects carry that interface as declaring class.
            $method_addListener_0 = controllerIfcClass.getMethod("addListener", new Class[] {remoteEventListenerClass});
            // getMethod matches the parameter array exactly: {MxTransaction, MxToolBox} selects
            // the two-argument addToolBox, and adding MxObjectID in the next line selects the
            // three-argument one; a changed signature on the interface makes the lookup fail.
            $method_addToolBox_1 = toolBoxControllerIfcClass.getMethod("addToolBox", new Class[] {transactionClass, toolBoxClass});
            $method_addToolBox_2 = toolBoxControllerIfcClass.getMethod("addToolBox", new Class[] {transactionClass, toolBoxClass, objectIdClass});
            // Both ID parameters share the MxObjectID class, so the signature cannot catch swapped
            // arguments; the forwarding method must keep the toolbox ID first and the tool ID
            // second.
            $method_addToolToToolBox_3 = toolBoxControllerIfcClass.getMethod("addToolToToolBox", new Class[] {transactionClass, objectIdClass, objectIdClass});
            $method_deleteToolBox_4 = toolBoxControllerIfcClass.getMethod("deleteToolBox", new Class[] {transactionClass, objectIdClass});
            // Single-parameter lookups such as this one take only the transaction, so a signature
            // with extra parameters would not be found.
            $method_getMasterToolBoxID_5 = toolBoxControllerIfcClass.getMethod("getMasterToolBoxID", new Class[] {transactionClass});
            $method_getMonitorToolBoxID_6 = toolBoxControllerIfcClass.getMethod("getMonitorToolBoxID", new Class[] {transactionClass});
            $method_getToolBox_7 = toolBoxControllerIfcClass.getMethod("getToolBox", new Class[] {transactionClass, objectIdClass});
            $method_getToolBoxIDListForSessionUser_8 = toolBoxControllerIfcClass.getMethod("getToolBoxIDListForSessionUser", new Class[] {transactionClass});
            $method_getToolBoxList_9 = toolBoxControllerIfcClass.getMethod("getToolBoxList", new Class[] {transactionClass});
            $method_getToolBoxListForSessionUser_10 = toolBoxControllerIfcClass.getMethod("getToolBoxListForSessionUser", new Class[] {transactionClass});
            $method_getToolBoxNamesForSessionUser_11 = toolBoxControllerIfcClass.getMethod("getToolBoxNamesForSessionUser", new Class[] {transactionClass});
            // Unlike the session-user queries resolved above, this one takes an explicit user ID
            // as its second parameter.
            $method_getToolBoxNamesForUser_12 = toolBoxControllerIfcClass.getMethod("getToolBoxNamesForUser", new Class[] {transactionClass, objectIdClass});
            $method_getToolIDsForToolBox_13 = toolBoxControllerIfcClass.getMethod("getToolIDsForToolBox", new Class[] {transactionClass, objectIdClass});
            $method_getToolsForToolBox_14 = toolBoxControllerIfcClass.getMethod("getToolsForToolBox", new Class[] {transactionClass, objectIdClass});
            // The only lookup using toolBoxNameClass; an MxObjectID array here would resolve
            // nothing and fail initialization.
            $method_isDefinedToolBoxName_15 = toolBoxControllerIfcClass.getMethod("isDefinedToolBoxName", new Class[] {transactionClass, toolBoxNameClass});
            $method_modifyToolBox_16 = toolBoxControllerIfcClass.getMethod("modifyToolBox", new Class[] {transactionClass, toolBoxClass});
            $method_removeListener_17 = controllerIfcClass.getMethod("removeListener", new Class[] {remoteEventListenerClass});
            // Same two-ID shape as addToolToToolBox, resolved separately because the operation
            // name differs.
            $method_removeToolFromToolBox_18 = toolBoxControllerIfcClass.getMethod("removeToolFromToolBox", new Class[] {transactionClass, objectIdClass, objectIdClass});
        }
        catch(NoSuchMethodException nsme) {
            
    		// A missing or renamed method becomes NoSuchMethodError; being an Error it leaves the
    		// initializer unwrapped, class initialization fails, and later attempts to use the
    		// class get NoClassDefFoundError.
    		throw new NoSuchMethodError("stub class initialization failed");

            
        }
    }
    

 // constructors
    public MxToolBoxControllerImpl_Stub(RemoteRef ref) {
        // RemoteObject keeps the reference in its protected ref field, which every forwarding
        // method dereferences; with a null ref each call would throw NullPointerException through
        // the RuntimeException clauses.
        super(ref);
    }
    
// methods 
    public void addListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        // Every forwarding method follows this pattern: one ref.invoke call inside try, then catch
        // clauses ordered so declared exceptions pass through and only undeclared checked ones are
        // wrapped.
        try {
            // The long literal is the method hash RemoteRef.invoke sends along with the call to
            // identify the operation; it must stay paired with $method_addListener_0, and the
            // argument array must follow the interface's parameter order.
            Object $result = ref.invoke(this, $method_addListener_0, new Object[] {listener}, -3990389701516753315L);
        } 
        catch (RuntimeException e) {
            // Caught before the generic Exception clause so runtime exceptions, whether raised
            // remotely or locally, reach the caller as they are instead of being wrapped.
            throw e;
        }
        catch (RemoteException e) {
            // RemoteException reports transport or server-side RMI failures and is declared by
            // every method, so it passes unchanged.
            throw e;
        }
        catch (Exception e) {
            // Any other checked exception cannot escape a method that does not declare it, so it
            // is wrapped in UnexpectedException, itself a RemoteException, with the original kept
            // as cause; Errors are caught by no clause and propagate directly.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    
    /**
     * Forwards the two-argument addToolBox; on success nothing is returned, so the invoke result
     * is not used.
     */
    public void addToolBox(MxTransaction transaction, MxToolBox toolBox)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, RemoteException
    {
        try {
            // Packs transaction then toolBox to match the {MxTransaction, MxToolBox} signature
            // resolved for $method_addToolBox_1; the hash literal belongs to that signature only.
            Object $result = ref.invoke(this, $method_addToolBox_1, new Object[] {transaction, toolBox}, 2792374543867779451L);
        } 
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (MxDuplicateToolBoxException e) {
            throw e;
        }
        catch (MxInvalidToolBoxOperationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    
    /**
     * Forwards the addToolBox overload that also takes a parent toolbox ID; it declares two more
     * exception types than the two-argument form, and each gets its own pass-through clause.
     */
    public void addToolBox(MxTransaction transaction, MxToolBox toolBox, MxObjectID superToolBoxID)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidUserException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, RemoteException
    {
        try {
            // Uses $method_addToolBox_2 and its own hash, so the server runs the three-argument
            // operation rather than the two-argument one.
            Object $result = ref.invoke(this, $method_addToolBox_2, new Object[] {transaction, toolBox, superToolBoxID}, 540096657881256580L);
        } 
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (MxUndefinedObjectException e) {
            // Declared only by this overload among the adds, so a failure it reports passes
            // through here instead of becoming UnexpectedException.
            throw e;
        }
        catch (MxInvalidUserException e) {
            throw e;
        }
        catch (MxDuplicateToolBoxException e) {
            throw e;
        }
        catch (MxInvalidToolBoxOperationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    
    /**
     * Forwards the request to put the tool with toolID into the toolbox with toolBoxID; both are
     * MxObjectID, so argument order is the only thing keeping them apart.
     */
    public void addToolToToolBox(MxTransaction transaction, MxObjectID toolBoxID, MxObjectID toolID)
        throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolBoxException, MxInvalidToolException, MxUndefinedToolException, RemoteException
    {
        try {
            // Array order {transaction, toolBoxID, toolID} mirrors the parameter list; swapping
            // the IDs would still type-check and reach the server.
            Object $result = ref.invoke(this, $method_addToolToToolBox_3, new Object[] {transaction, toolBoxID, toolID}, -8532074704584676850L);
        } 
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (MxInvalidTransactionException e) {
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            throw e;
        }
        catch (MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (MxInvalidToolException e) {
            throw e;
        }
        catch (MxUndefinedToolException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    
    /**
     * Loads a class by name with Class.forName and turns ClassNotFoundException into
     * NoClassDefFoundError carrying only the message, so the static initializer can call it
     * without handling a checked exception.
     */
    static Class class$(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Forwards deleteToolBox; besides the common pass-through clauses it rethrows
     * MxInvalidOperationException, which this method declares and the adds do not.
     */
    final public void deleteToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidOperationException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.objectmodel.MxUndefinedObjectException, java.rmi.RemoteException {
        try {
            // The hash literal is tied to the {MxTransaction, MxObjectID} signature resolved into
            // $method_deleteToolBox_4.
            Object $result = ref.invoke(this, $method_deleteToolBox_4, new java.lang.Object[] {transaction, toolBoxID}, 2206417002802771096L);
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxInvalidOperationException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the object ID reported by the server; the only declared failure besides
     * RemoteException is an invalid transaction.
     */
    final public com.hp.mx.core.objectmodel.MxObjectID getMasterToolBoxID(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMasterToolBoxID_5, new java.lang.Object[] {transaction}, -8668467600176616827L);
            // The cast checks the server's result; a result of another type throws
            // ClassCastException, which passes through the RuntimeException clause unwrapped, and
            // a null result is returned as null.
            return (com.hp.mx.core.objectmodel.MxObjectID) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getMasterToolBoxID but bound to a different Method and hash, so the two must
     * not be exchanged.
     */
    final public com.hp.mx.core.objectmodel.MxObjectID getMonitorToolBoxID(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getMonitorToolBoxID_6, new java.lang.Object[] {transaction}, -3333979928488869138L);
            return (com.hp.mx.core.objectmodel.MxObjectID) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetches one toolbox by ID; an unknown ID is reported through MxUndefinedToolBoxException,
     * which passes through unchanged.
     */
    final public com.hp.mx.core.toolboxmanager.MxToolBox getToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBox_7, new java.lang.Object[] {transaction, toolBoxID}, -569736796306950765L);
            // The remote result is cast to MxToolBox; any other type raises ClassCastException
            // through the runtime clause.
            return (com.hp.mx.core.toolboxmanager.MxToolBox) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List; the element type is not checked here, so a wrong element type shows up
     * only when the caller casts the elements.
     */
    final public java.util.List getToolBoxIDListForSessionUser(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBoxIDListForSessionUser_8, new java.lang.Object[] {transaction}, 8698538868034908471L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike the session-user queries it takes no user context beyond the transaction, and it is
     * bound to its own Method and hash.
     */
    final public java.util.List getToolBoxList(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBoxList_9, new java.lang.Object[] {transaction}, -3869877566496243688L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List like the ID variant above, but through a different Method and hash.
     */
    final public java.util.List getToolBoxListForSessionUser(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBoxListForSessionUser_10, new java.lang.Object[] {transaction}, -7293525449471494443L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Another session-user query; the cast to List is the only local check made on the result.
     */
    final public java.util.List getToolBoxNamesForSessionUser(MxTransaction transaction) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBoxNamesForSessionUser_11, new java.lang.Object[] {transaction}, -4713956339968484947L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes an explicit userID in the second position, which must match the {MxTransaction,
     * MxObjectID} lookup for $method_getToolBoxNamesForUser_12.
     */
    final public java.util.List getToolBoxNamesForUser(MxTransaction transaction, MxObjectID userID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolBoxNamesForUser_12, new java.lang.Object[] {transaction, userID}, 7078162421653162672L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns tool IDs for a toolbox; persistence and undefined-toolbox failures are declared and
     * pass through unchanged.
     */
    final public java.util.List getToolIDsForToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolIDsForToolBox_13, new java.lang.Object[] {transaction, toolBoxID}, 4733801143873008442L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same signature and declared exceptions as getToolIDsForToolBox, told apart only by its own
     * Method and hash.
     */
    final public java.util.List getToolsForToolBox(MxTransaction transaction, MxObjectID toolBoxID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getToolsForToolBox_14, new java.lang.Object[] {transaction, toolBoxID}, 3016931168888592173L);
            return (java.util.List) $result;
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The one forwarding method with a primitive result; RemoteRef.invoke returns it boxed as a
     * Boolean.
     */
    final public boolean isDefinedToolBoxName(MxTransaction transaction, MxToolBoxName name) throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_isDefinedToolBoxName_15, new java.lang.Object[] {transaction, name}, -4912758095454279428L);
            // Unboxing a null result would throw NullPointerException, and a non-Boolean would
            // throw ClassCastException; both leave through the RuntimeException clause unwrapped.
            return ((Boolean) $result).booleanValue();
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards modifyToolBox; it declares the largest set of exceptions here, six besides
     * RemoteException, and each has its own pass-through clause before the generic wrap.
     */
    final public void modifyToolBox(MxTransaction transaction, MxToolBox toolBox) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxInvalidOperationException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException, com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException, com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, java.rmi.RemoteException {
        try {
            // Arguments follow the {MxTransaction, MxToolBox} signature resolved for
            // $method_modifyToolBox_16; the same shape as the two-argument addToolBox, so only the
            // Method and hash choose which operation runs.
            Object $result = ref.invoke(this, $method_modifyToolBox_16, new java.lang.Object[] {transaction, toolBox}, -7489879079690146770L);
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxInvalidOperationException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Counterpart of addListener, resolved on MxControllerIfc; only RemoteException is declared,
     * so every other checked exception is wrapped.
     */
    final public void removeListener(MxRemoteEventListener listener) throws java.rmi.RemoteException {
        try {
            Object $result = ref.invoke(this, $method_removeListener_17, new java.lang.Object[] {listener}, 2909321251539056444L);
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Removes a tool from a toolbox using the same two-ID argument order and the same declared
     * exceptions as addToolToToolBox.
     */
    final public void removeToolFromToolBox(MxTransaction transaction, MxObjectID toolBoxID, MxObjectID toolID) throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.objectmodel.MxObjectPersistenceException, com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException, com.hp.mx.core.toolmanager.MxInvalidToolException, com.hp.mx.core.toolmanager.MxUndefinedToolException, java.rmi.RemoteException {
        try {
            // Bound to $method_removeToolFromToolBox_18 and its hash; sharing the two-ID signature
            // with addToolToToolBox, only these two values decide whether the tool is removed or
            // added.
            Object $result = ref.invoke(this, $method_removeToolFromToolBox_18, new java.lang.Object[] {transaction, toolBoxID, toolID}, -2944649335920590506L);
        } 
        catch (java.lang.RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
            throw e;
        }
        catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolmanager.MxInvalidToolException e) {
            throw e;
        }
        catch (com.hp.mx.core.toolmanager.MxUndefinedToolException e) {
            throw e;
        }
        catch (java.lang.Exception e) {
            // As in every method, this clause catches only checked exceptions the method does not
            // declare, since the runtime, remote and declared types were all caught above.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
