/*
 * Client-side proxy for the tool controller remote interface: each public method packs its
 * arguments into an Object array and hands them, with a reflected Method and a per-method hash, to
 * the RemoteRef inherited from RemoteStub, which performs the call on the server and returns the
 * unmarshalled result. A static initializer resolves all 23 Method objects once, when the class is
 * initialized, using Class objects that loadClass caches in static fields. Results are cast back
 * to each method's declared return type. RuntimeException, RemoteException and each method's
 * declared checked exceptions reach the caller unchanged, while any other checked exception is
 * wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;
import java.util.List;

/**
 * Because it extends RemoteStub, equals, hashCode and toString come from RemoteObject and work on
 * the remote reference, not on tool data; implementing MxToolControllerIfc lets callers hold it as
 * that interface while every call crosses the network.
 */
public final class MxToolControllerImpl_Stub extends RemoteStub
implements MxToolControllerIfc, Remote {
    /**
     * RemoteStub is Serializable and stubs travel between JVMs by serialization, so the sending
     * and receiving copies of this class must agree on this value or deserialization fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2;

    /**
     * Each Method field identifies the interface method that one stub method forwards, and is
     * passed to ref.invoke together with that method's hash; all are static, assigned once in the
     * static initializer and only read afterwards, so every stub instance shares them.
     */
    private static Method $method_addListener_0;
    private static Method $method_addTool_1;
    private static Method $method_deleteTool_2;
    /**
     * The three failure-reason lookups share the transaction and object ID parameters and differ
     * only in the third: a Collection for the node-group and node forms, a primitive int for the
     * query form.
     */
    private static Method $method_getFailureReasonsForToolAndNodeGroups_3;
    private static Method $method_getFailureReasonsForToolAndNodes_4;
    private static Method $method_getFailureReasonsForToolAndQuery_5;
    private static Method $method_getTool_6;
    private static Method $method_getToolGroupMemberToolIDs_7;
    private static Method $method_getToolGroupMemberToolNames_8;
    private static Method $method_getToolGroupNames_9;
    private static Method $method_getToolIDs_10;
    private static Method $method_getToolIDsForSessionUser_11;
    private static Method $method_getToolNames_12;
    private static Method $method_getToolNamesForSessionUser_13;
    private static Method $method_getTools_14;
    private static Method $method_getToolsForSessionUser_15;
    private static Method $method_getToolsForSessionUserAndNodeGroups_16;
    private static Method $method_getToolsForSessionUserAndNodes_17;
    private static Method $method_getToolsForSessionUserByType_18;
    private static Method $method_isDefinedToolName_19;
    /**
     * modifyTool is overloaded, with one boolean in the first form and two in the second; the
     * numeric suffix keeps the two Method objects apart, and each stub overload pairs its own
     * Method with its own hash.
     */
    private static Method $method_modifyTool_20;
    private static Method $method_modifyTool_21;
    private static Method $method_removeListener_22;

    // Lazily resolved classes used to look up the remote interface methods
    static Class mxControllerIfcClass;
    static Class remoteEventListenerClass;
    /**
     * The first lookup that needs a given class finds its field null, so it loads and stores it;
     * toolControllerIfcClass, for example, is loaded while resolving addTool and then reused by
     * the twenty other lookups on that interface.
     */
    static Class toolControllerIfcClass;
    static Class transactionClass;
    static Class toolClass;
    static Class objectIdClass;
    static Class collectionClass;
    static Class stringClass;
    static Class toolNameClass;

    static {
        // All lookups run during class initialization, before any stub instance exists, so a stub
        // method never sees a null Method field; if any single lookup fails, the whole class fails
        // to initialize.
        try {
            // addListener and removeListener are resolved on MxControllerIfc rather than on
            // MxToolControllerIfc, so that interface is the one that must declare them with a
            // single MxRemoteEventListener parameter.
            Class addListenerIfc = (mxControllerIfcClass != null) ? mxControllerIfcClass : (mxControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"));
            Class[] addListenerParams = new Class[1];
            addListenerParams[0] = (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener"));
            $method_addListener_0 = addListenerIfc.getMethod("addListener", addListenerParams);
            Class addToolIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] addToolParams = new Class[2];
            // getMethod matches the name and the exact parameter types in order, so each array
            // must list the types in the same order as the interface declaration, here
            // MxTransaction then MxTool; swapping them would raise NoSuchMethodException.
            addToolParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            addToolParams[1] = (toolClass != null) ? toolClass : (toolClass = loadClass("com.hp.mx.core.toolmanager.MxTool"));
            $method_addTool_1 = addToolIfc.getMethod("addTool", addToolParams);
            Class deleteToolIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] deleteToolParams = new Class[2];
            deleteToolParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            deleteToolParams[1] = (objectIdClass != null) ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID"));
            $method_deleteTool_2 = deleteToolIfc.getMethod("deleteTool", deleteToolParams);
            Class nodeGroupReasonsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] nodeGroupReasonsParams = new Class[3];
            nodeGroupReasonsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            nodeGroupReasonsParams[1] = (objectIdClass != null) ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID"));
            nodeGroupReasonsParams[2] = (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection"));
            $method_getFailureReasonsForToolAndNodeGroups_3 = nodeGroupReasonsIfc.getMethod("getFailureReasonsForToolAndNodeGroups", nodeGroupReasonsParams);
            Class nodeReasonsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] nodeReasonsParams = new Class[3];
            nodeReasonsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            nodeReasonsParams[1] = (objectIdClass != null) ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID"));
            nodeReasonsParams[2] = (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection"));
            $method_getFailureReasonsForToolAndNodes_4 = nodeReasonsIfc.getMethod("getFailureReasonsForToolAndNodes", nodeReasonsParams);
            Class queryReasonsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] queryReasonsParams = new Class[3];
            queryReasonsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            queryReasonsParams[1] = (objectIdClass != null) ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID"));
            // Integer.TYPE is the Class for primitive int; the interface declares an int
            // parameter, so looking it up with Integer.class instead would not match and would
            // make initialization fail.
            queryReasonsParams[2] = Integer.TYPE;
            $method_getFailureReasonsForToolAndQuery_5 = queryReasonsIfc.getMethod("getFailureReasonsForToolAndQuery", queryReasonsParams);
            Class getToolIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] getToolParams = new Class[2];
            getToolParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            getToolParams[1] = (objectIdClass != null) ? objectIdClass : (objectIdClass = loadClass("com.hp.mx.core.objectmodel.MxObjectID"));
            $method_getTool_6 = getToolIfc.getMethod("getTool", getToolParams);
            Class groupMemberIDsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] groupMemberIDsParams = new Class[2];
            groupMemberIDsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            // The group-member lookups take a String as their second parameter, using the cached
            // stringClass; the by-type lookup further down reuses the same cached String class.
            groupMemberIDsParams[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
            $method_getToolGroupMemberToolIDs_7 = groupMemberIDsIfc.getMethod("getToolGroupMemberToolIDs", groupMemberIDsParams);
            Class groupMemberNamesIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] groupMemberNamesParams = new Class[2];
            groupMemberNamesParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            groupMemberNamesParams[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
            $method_getToolGroupMemberToolNames_8 = groupMemberNamesIfc.getMethod("getToolGroupMemberToolNames", groupMemberNamesParams);
            Class groupNamesIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] groupNamesParams = new Class[1];
            groupNamesParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolGroupNames_9 = groupNamesIfc.getMethod("getToolGroupNames", groupNamesParams);
            Class toolIDsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] toolIDsParams = new Class[1];
            toolIDsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolIDs_10 = toolIDsIfc.getMethod("getToolIDs", toolIDsParams);
            Class sessionToolIDsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] sessionToolIDsParams = new Class[1];
            sessionToolIDsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolIDsForSessionUser_11 = sessionToolIDsIfc.getMethod("getToolIDsForSessionUser", sessionToolIDsParams);
            Class toolNamesIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] toolNamesParams = new Class[1];
            toolNamesParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolNames_12 = toolNamesIfc.getMethod("getToolNames", toolNamesParams);
            Class sessionToolNamesIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] sessionToolNamesParams = new Class[1];
            sessionToolNamesParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolNamesForSessionUser_13 = sessionToolNamesIfc.getMethod("getToolNamesForSessionUser", sessionToolNamesParams);
            Class toolsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] toolsParams = new Class[1];
            toolsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getTools_14 = toolsIfc.getMethod("getTools", toolsParams);
            Class sessionToolsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] sessionToolsParams = new Class[1];
            sessionToolsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            $method_getToolsForSessionUser_15 = sessionToolsIfc.getMethod("getToolsForSessionUser", sessionToolsParams);
            Class nodeGroupToolsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] nodeGroupToolsParams = new Class[2];
            nodeGroupToolsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            nodeGroupToolsParams[1] = (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection"));
            $method_getToolsForSessionUserAndNodeGroups_16 = nodeGroupToolsIfc.getMethod("getToolsForSessionUserAndNodeGroups", nodeGroupToolsParams);
            Class nodeToolsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] nodeToolsParams = new Class[2];
            nodeToolsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            nodeToolsParams[1] = (collectionClass != null) ? collectionClass : (collectionClass = loadClass("java.util.Collection"));
            $method_getToolsForSessionUserAndNodes_17 = nodeToolsIfc.getMethod("getToolsForSessionUserAndNodes", nodeToolsParams);
            Class typeToolsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] typeToolsParams = new Class[2];
            typeToolsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            typeToolsParams[1] = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
            $method_getToolsForSessionUserByType_18 = typeToolsIfc.getMethod("getToolsForSessionUserByType", typeToolsParams);
            Class definedNameIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] definedNameParams = new Class[2];
            definedNameParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            // isDefinedToolName takes an MxToolName, the only lookup that needs this class, so
            // toolNameClass is loaded here and nowhere else.
            definedNameParams[1] = (toolNameClass != null) ? toolNameClass : (toolNameClass = loadClass("com.hp.mx.core.toolmanager.MxToolName"));
            $method_isDefinedToolName_19 = definedNameIfc.getMethod("isDefinedToolName", definedNameParams);
            Class modifyToolIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] modifyToolParams = new Class[3];
            modifyToolParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            modifyToolParams[1] = (toolClass != null) ? toolClass : (toolClass = loadClass("com.hp.mx.core.toolmanager.MxTool"));
            // Boolean.TYPE stands for primitive boolean, matching the declared parameter;
            // Boolean.class would name the wrapper type and find no method.
            modifyToolParams[2] = Boolean.TYPE;
            $method_modifyTool_20 = modifyToolIfc.getMethod("modifyTool", modifyToolParams);
            Class modifyToolFlagsIfc = (toolControllerIfcClass != null) ? toolControllerIfcClass : (toolControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxToolControllerIfc"));
            Class[] modifyToolFlagsParams = new Class[4];
            modifyToolFlagsParams[0] = (transactionClass != null) ? transactionClass : (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction"));
            modifyToolFlagsParams[1] = (toolClass != null) ? toolClass : (toolClass = loadClass("com.hp.mx.core.toolmanager.MxTool"));
            modifyToolFlagsParams[2] = Boolean.TYPE;
            modifyToolFlagsParams[3] = Boolean.TYPE;
            // This second modifyTool lookup differs from the one above only by the extra trailing
            // boolean, which is what lets getMethod return the four-parameter overload instead of
            // the three-parameter one.
            $method_modifyTool_21 = modifyToolFlagsIfc.getMethod("modifyTool", modifyToolFlagsParams);
            // By this point mxControllerIfcClass and remoteEventListenerClass were already filled
            // while resolving addListener, so both conditionals take the cached branch.
            Class removeListenerIfc = (mxControllerIfcClass != null) ? mxControllerIfcClass : (mxControllerIfcClass = loadClass("com.hp.mx.core.controllers.MxControllerIfc"));
            Class[] removeListenerParams = new Class[1];
            removeListenerParams[0] = (remoteEventListenerClass != null) ? remoteEventListenerClass : (remoteEventListenerClass = loadClass("com.hp.mx.core.event.MxRemoteEventListener"));
            $method_removeListener_22 = removeListenerIfc.getMethod("removeListener", removeListenerParams);
        } catch (NoSuchMethodException e) {
            // Converting to an Error lets the failure escape the static block; the original
            // exception's message and cause are not carried over, so only this fixed text shows
            // what went wrong.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef is stored by the superclass in the protected field ref, which every method
     * below uses for its call; the stub has no other instance state.
     */
    public MxToolControllerImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    /**
     * Registers a listener on the server through the MxControllerIfc method resolved in the static
     * initializer; it declares no domain exceptions, so only RemoteException and unchecked
     * exceptions pass through.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {
        try {
            // The long argument is the method hash the RMI runtime sends so the server can select
            // the matching method; it must correspond to this exact signature, and the void result
            // of invoke is ignored.
            this.ref.invoke(this, $method_addListener_0, new Object[]{listener}, -3990389701516753315L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so unchecked failures, whether raised locally or
            // unmarshalled from the server, escape unchanged instead of falling into the generic
            // Exception catch at the end.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // invoke is declared to throw Exception, so any checked exception this method does not
            // declare must be wrapped here to satisfy the compiler; the caller sees
            // UnexpectedException with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addTool(MxTransaction transaction, MxTool tool) throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxDuplicateToolException, MxInvalidToolException, RemoteException {
        try {
            // Of the checked exceptions the server side can raise, the six domain types caught
            // below and RemoteException reach the caller as themselves; anything else becomes
            // UnexpectedException.
            this.ref.invoke(this, $method_addTool_1, new Object[]{transaction, tool}, -8248134074383886585L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (MxUndefinedToolBoxException e) {
            throw e;
        } catch (MxDuplicateToolException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Called from the static initializer for every parameter and interface type; Class.forName
     * resolves the name through the class loader that loaded this stub class.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turning ClassNotFoundException into NoClassDefFoundError makes it an Error, so it is
            // not caught by the NoSuchMethodException handler and class initialization fails with
            // this error instead.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void deleteTool(MxTransaction transaction, MxObjectID id) throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, RemoteException {
        try {
            // Sends the transaction and the tool's object ID; three domain exceptions are
            // declared, so missing tools, persistence failures and invalid transactions reach the
            // caller with their own types.
            this.ref.invoke(this, $method_deleteTool_2, new Object[]{transaction, id}, 6577376598916179740L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getFailureReasonsForToolAndNodeGroups(MxTransaction transaction, MxObjectID id, Collection collection) throws MxInvalidTransactionException, MxUndefinedNodeGroupException, MxUndefinedToolException, RemoteException {
        try {
            // invoke returns the server's result after unmarshalling; a null result passes through
            // the cast unchanged, and a result of another type throws ClassCastException, which
            // the RuntimeException catch rethrows as is.
            Object result = this.ref.invoke(this, $method_getFailureReasonsForToolAndNodeGroups_3, new Object[]{transaction, id, collection}, 2941618630701480250L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedNodeGroupException e) {
            // Only the node-group form declares MxUndefinedNodeGroupException; the node and query
            // forms below do not, so the same exception from those calls would be wrapped in
            // UnexpectedException.
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getFailureReasonsForToolAndNodes(MxTransaction transaction, MxObjectID id, Collection collection) throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException {
        try {
            // Same call shape as the node-group form, with a Collection of nodes as the third
            // argument and a different hash, since the hash depends on the method name and
            // signature.
            Object result = this.ref.invoke(this, $method_getFailureReasonsForToolAndNodes_4, new Object[]{transaction, id, collection}, -2560897642735846149L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getFailureReasonsForToolAndQuery(MxTransaction transaction, MxObjectID id, int query) throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException {
        try {
            // The params array holds only objects, so the int is boxed before sending; a query of
            // 5 travels as Integer 5 and matches the primitive int parameter of the resolved
            // Method.
            Object result = this.ref.invoke(this, $method_getFailureReasonsForToolAndQuery_5, new Object[]{transaction, id, new Integer(query)}, -514252957949971222L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MxTool getTool(MxTransaction transaction, MxObjectID id) throws MxInvalidTransactionException, MxUndefinedToolException, RemoteException {
        try {
            // The result is cast to MxTool; a null result from the server is returned as null, and
            // an undefined tool is reported through MxUndefinedToolException rather than a null.
            Object result = this.ref.invoke(this, $method_getTool_6, new Object[]{transaction, id}, -8820849163030396019L);
            return (MxTool) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getToolGroupMemberToolIDs(MxTransaction transaction, String groupName) throws MxInvalidTransactionException, RemoteException {
        try {
            // Sends the group name as given, including null, since the stub does no checks of its
            // own; only MxInvalidTransactionException is declared besides RemoteException.
            Object result = this.ref.invoke(this, $method_getToolGroupMemberToolIDs_7, new Object[]{transaction, groupName}, 8807456024566789240L);
            return (List) result;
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

    public List getToolGroupMemberToolNames(MxTransaction transaction, String groupName) throws MxInvalidTransactionException, RemoteException {
        try {
            // Same arguments as the member-ID lookup but a different Method and hash, so the
            // server dispatches to the names variant.
            Object result = this.ref.invoke(this, $method_getToolGroupMemberToolNames_8, new Object[]{transaction, groupName}, 2566249405065284281L);
            return (List) result;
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

    public List getToolGroupNames(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // Takes only the transaction; the returned List is whatever the server sends back,
            // cast without checking its element types.
            Object result = this.ref.invoke(this, $method_getToolGroupNames_9, new Object[]{transaction}, -8030616092182730900L);
            return (List) result;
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

    public List getToolIDs(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // All the single-argument list queries share this pattern and differ only in the
            // Method and hash they pass.
            Object result = this.ref.invoke(this, $method_getToolIDs_10, new Object[]{transaction}, 3069899605093242251L);
            return (List) result;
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

    public List getToolIDsForSessionUser(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // The session-user variants send the same single transaction argument as their
            // unfiltered counterparts, so telling the two apart rests entirely on the Method and
            // hash.
            Object result = this.ref.invoke(this, $method_getToolIDsForSessionUser_11, new Object[]{transaction}, 2815093047996161680L);
            return (List) result;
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

    public List getToolNames(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // Returns the server's List cast from Object; a wrong result type surfaces as
            // ClassCastException through the RuntimeException catch.
            Object result = this.ref.invoke(this, $method_getToolNames_12, new Object[]{transaction}, -3926135907152262472L);
            return (List) result;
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

    public List getToolNamesForSessionUser(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // Like getToolNames, apart from the Method and hash that select the session-user
            // variant on the server.
            Object result = this.ref.invoke(this, $method_getToolNamesForSessionUser_13, new Object[]{transaction}, 2985303199710376348L);
            return (List) result;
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

    public List getTools(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        try {
            // Requests the full tool list; only MxInvalidTransactionException is declared, so any
            // other checked exception from the server arrives wrapped.
            Object result = this.ref.invoke(this, $method_getTools_14, new Object[]{transaction}, -710801961157694775L);
            return (List) result;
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

    public List getToolsForSessionUser(MxTransaction transaction) throws MxInvalidTransactionException, MxInvalidUserException, MxUndefinedUserException, RemoteException {
        try {
            // Unlike the other session-user queries, this one declares MxInvalidUserException and
            // MxUndefinedUserException, so those two are rethrown with their own types instead of
            // being wrapped.
            Object result = this.ref.invoke(this, $method_getToolsForSessionUser_15, new Object[]{transaction}, -1054762738942381234L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxInvalidUserException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getToolsForSessionUserAndNodeGroups(MxTransaction transaction, Collection nodeGroups) throws MxInvalidTransactionException, MxUndefinedNodeGroupException, RemoteException {
        try {
            // The node-group Collection is marshalled as one argument, and
            // MxUndefinedNodeGroupException is the only domain exception declared besides the
            // transaction one.
            Object result = this.ref.invoke(this, $method_getToolsForSessionUserAndNodeGroups_16, new Object[]{transaction, nodeGroups}, 6499663047561476205L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedNodeGroupException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getToolsForSessionUserAndNodes(MxTransaction transaction, Collection nodes) throws MxInvalidTransactionException, RemoteException {
        try {
            // The node form declares no node-related exception, so a checked exception of that
            // kind from the server would reach the caller as UnexpectedException.
            Object result = this.ref.invoke(this, $method_getToolsForSessionUserAndNodes_17, new Object[]{transaction, nodes}, 1297506873182965361L);
            return (List) result;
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

    public List getToolsForSessionUserByType(MxTransaction transaction, String type) throws MxInvalidTransactionException, RemoteException {
        try {
            // Sends the type string unchanged as the second argument; filtering by type is left to
            // the server.
            Object result = this.ref.invoke(this, $method_getToolsForSessionUserByType_18, new Object[]{transaction, type}, 9123259075875663340L);
            return (List) result;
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

    public boolean isDefinedToolName(MxTransaction transaction, MxToolName name) throws MxInvalidTransactionException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_isDefinedToolName_19, new Object[]{transaction, name}, 2971774994807948090L);
            // The Boolean result is unboxed for the primitive return; a null result would throw
            // NullPointerException, which the RuntimeException catch passes through unchanged.
            return (Boolean) result;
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

    public void modifyTool(MxTransaction transaction, MxTool tool, boolean flag) throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxInvalidToolException, MxUndefinedToolException, RemoteException {
        try {
            // The flag is boxed into a Boolean because the argument array holds objects; the
            // server side unboxes it for the primitive parameter.
            this.ref.invoke(this, $method_modifyTool_20, new Object[]{transaction, tool, new Boolean(flag)}, 4219231437829434530L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (MxUndefinedToolBoxException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void modifyTool(MxTransaction transaction, MxTool tool, boolean flag, boolean secondFlag) throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException, MxUndefinedToolBoxException, MxInvalidToolException, MxUndefinedToolException, RemoteException {
        try {
            // Both flags are boxed and placed in declaration order, so flag goes before
            // secondFlag; the order in the array must match the parameter order of the
            // four-argument Method.
            this.ref.invoke(this, $method_modifyTool_21, new Object[]{transaction, tool, new Boolean(flag), new Boolean(secondFlag)}, 8831091877324816567L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (MxUndefinedToolBoxException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        try {
            // Counterpart of addListener, using the Method resolved on MxControllerIfc and its own
            // hash; like addListener it declares no domain exceptions.
            this.ref.invoke(this, $method_removeListener_22, new Object[]{listener}, 2909321251539056444L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // The last catch in every method has this form, so a new checked exception on the
            // server side stays wrapped until it is added both to the throws clause and to a catch
            // above this one.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
