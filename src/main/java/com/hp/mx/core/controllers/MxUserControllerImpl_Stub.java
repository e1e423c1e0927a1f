/*
 * Client-side RMI stub for the user controller: each interface method packs its arguments into an
 * Object array and hands them, with a cached reflective Method and a fixed long hash, to the
 * RemoteRef given at construction, which carries the call to the remote object and brings back its
 * result. The static initializer resolves every Method once when the class loads, so all calls
 * share the same Method objects, and a signature absent from the interfaces stops the class from
 * loading at all. Results arrive as Object and are cast or unboxed to the declared return type.
 * Every method rethrows runtime exceptions, RemoteException and its own declared checked
 * exceptions unchanged, and wraps any other checked exception in UnexpectedException, so callers
 * only ever see what the signature lists.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;

/**
 * Final and marked java.rmi.Remote alongside MxUserControllerIfc, so code holding the interface
 * type calls it as if it were local; every call is still a network round trip through the
 * inherited ref field and can fail with RemoteException independently of the server-side logic.
 */
public final class MxUserControllerImpl_Stub extends java.rmi.server.RemoteStub implements MxUserControllerIfc, java.rmi.Remote
{
    /**
     * Stubs are Serializable through RemoteStub; a serialized stub written with a different value
     * for this field is rejected with InvalidClassException when read back.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflective handles for the remote methods, one per overload, filled once by the static
     * initializer and passed to ref.invoke on every call; the numeric suffix keeps overloads such
     * as the two addUser entries apart.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    
    private static java.lang.reflect.Method $method_addUser_1;
    
    /**
     * Three-argument addUser overload, told apart from the field above only by its extra
     * MxObjectID parameter; pairing the wrong Method with an argument array would send arguments
     * that don't match the signature.
     */
    private static java.lang.reflect.Method $method_addUser_2;
    
    private static java.lang.reflect.Method $method_deleteUser_3;
    
    private static java.lang.reflect.Method $method_getAdministratorTemplateID_4;
    
    private static java.lang.reflect.Method $method_getDefaultAdminUser_5;
    
    private static java.lang.reflect.Method $method_getOperatorTemplateID_6;
    
    private static java.lang.reflect.Method $method_getUser_7;
    
    private static java.lang.reflect.Method $method_getUserByKey_8;
    
    private static java.lang.reflect.Method $method_getUserTemplateID_9;
    
    private static java.lang.reflect.Method $method_getUsers_10;
    
    /**
     * Second getUsers overload, the one taking a boolean after the transaction.
     */
    private static java.lang.reflect.Method $method_getUsers_11;
    
    private static java.lang.reflect.Method $method_isDefinedUserName_12;
    
    private static java.lang.reflect.Method $method_modifySessionUser_13;
    
    private static java.lang.reflect.Method $method_modifyUser_14;
    
    private static java.lang.reflect.Method $method_removeListener_15;
    
    /**
     * Class holder assigned through class$ by name, and only inside the fallback branch of the
     * lookups in the static initializer.
     */
    static Class class$com$hp$mx$core$controllers$MxControllerIfc;
    
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;
    
    static Class class$com$hp$mx$core$controllers$MxUserControllerIfc;
    
    static Class class$com$hp$mx$core$daemon$MxTransaction;
    
    static Class class$com$hp$mx$core$subjects$usermanager$MxUser;
    
    static Class class$com$hp$mx$core$objectmodel$MxObjectID;
    
    static Class class$com$hp$mx$core$subjects$usermanager$MxUserName;
    
    /**
     * Runs once at class initialization; NoSuchMethodError is an Error, so it leaves the
     * initializer without being wrapped, and the JVM then marks the class as failed so any later
     * use throws NoClassDefFoundError.
     */
    static
    {
        try
        {
            // addListener is resolved against MxControllerIfc rather than MxUserControllerIfc;
            // getMethod also finds public methods inherited from superinterfaces, and it matches
            // by name plus the exact parameter class array, here a single MxRemoteEventListener.
            $method_addListener_0 = (com.hp.mx.core.controllers.MxControllerIfc.class != null ? com.hp.mx.core.controllers.MxControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] { (com.hp.mx.core.event.MxRemoteEventListener.class != null ? com.hp.mx.core.event.MxRemoteEventListener.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener = MxUserControllerImpl_Stub.class$("com.hp.mx.core.event.MxRemoteEventListener")))});
            // The Class array (MxTransaction, MxUser) selects the two-argument addUser; the next
            // line adds MxObjectID to select the other overload, and a wrong array makes getMethod
            // throw NoSuchMethodException.
            $method_addUser_1 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.subjects.usermanager.MxUser.class != null ? com.hp.mx.core.subjects.usermanager.MxUser.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$subjects$usermanager$MxUser = MxUserControllerImpl_Stub.class$("com.hp.mx.core.subjects.usermanager.MxUser")))});
            $method_addUser_2 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("addUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.subjects.usermanager.MxUser.class != null ? com.hp.mx.core.subjects.usermanager.MxUser.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$subjects$usermanager$MxUser = MxUserControllerImpl_Stub.class$("com.hp.mx.core.subjects.usermanager.MxUser"))),(com.hp.mx.core.objectmodel.MxObjectID.class != null ? com.hp.mx.core.objectmodel.MxObjectID.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID = MxUserControllerImpl_Stub.class$("com.hp.mx.core.objectmodel.MxObjectID")))});
            $method_deleteUser_3 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("deleteUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.objectmodel.MxObjectID.class != null ? com.hp.mx.core.objectmodel.MxObjectID.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID = MxUserControllerImpl_Stub.class$("com.hp.mx.core.objectmodel.MxObjectID")))});
            $method_getAdministratorTemplateID_4 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getAdministratorTemplateID", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction")))});
            $method_getDefaultAdminUser_5 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getDefaultAdminUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction")))});
            $method_getOperatorTemplateID_6 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getOperatorTemplateID", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction")))});
            $method_getUser_7 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.objectmodel.MxObjectID.class != null ? com.hp.mx.core.objectmodel.MxObjectID.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID = MxUserControllerImpl_Stub.class$("com.hp.mx.core.objectmodel.MxObjectID")))});
            // Integer.TYPE is the primitive int class, so getMethod matches a parameter declared
            // as int, not Integer; the call site later boxes the key to fit the Object array.
            $method_getUserByKey_8 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserByKey", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),Integer.TYPE});
            $method_getUserTemplateID_9 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUserTemplateID", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction")))});
            $method_getUsers_10 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUsers", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction")))});
            // Boolean.TYPE selects the overload with a primitive boolean; the one-argument
            // getUsers above is a separate Method with its own hash.
            $method_getUsers_11 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("getUsers", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),Boolean.TYPE});
            $method_isDefinedUserName_12 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("isDefinedUserName", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.subjects.usermanager.MxUserName.class != null ? com.hp.mx.core.subjects.usermanager.MxUserName.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$subjects$usermanager$MxUserName = MxUserControllerImpl_Stub.class$("com.hp.mx.core.subjects.usermanager.MxUserName")))});
            $method_modifySessionUser_13 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("modifySessionUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.subjects.usermanager.MxUser.class != null ? com.hp.mx.core.subjects.usermanager.MxUser.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$subjects$usermanager$MxUser = MxUserControllerImpl_Stub.class$("com.hp.mx.core.subjects.usermanager.MxUser")))});
            $method_modifyUser_14 = (com.hp.mx.core.controllers.MxUserControllerIfc.class != null ? com.hp.mx.core.controllers.MxUserControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxUserControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxUserControllerIfc"))).getMethod("modifyUser", new Class[] { (com.hp.mx.core.daemon.MxTransaction.class != null ? com.hp.mx.core.daemon.MxTransaction.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction = MxUserControllerImpl_Stub.class$("com.hp.mx.core.daemon.MxTransaction"))),(com.hp.mx.core.subjects.usermanager.MxUser.class != null ? com.hp.mx.core.subjects.usermanager.MxUser.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$subjects$usermanager$MxUser = MxUserControllerImpl_Stub.class$("com.hp.mx.core.subjects.usermanager.MxUser")))});
            // removeListener, like addListener, is looked up on MxControllerIfc with the same
            // single parameter type.
            $method_removeListener_15 = (com.hp.mx.core.controllers.MxControllerIfc.class != null ? com.hp.mx.core.controllers.MxControllerIfc.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc = MxUserControllerImpl_Stub.class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] { (com.hp.mx.core.event.MxRemoteEventListener.class != null ? com.hp.mx.core.event.MxRemoteEventListener.class : (MxUserControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener = MxUserControllerImpl_Stub.class$("com.hp.mx.core.event.MxRemoteEventListener")))});
        }
        catch (NoSuchMethodException e) { throw new NoSuchMethodError("stub class initialization failed"); }
    }

    /**
     * Passes ref up to RemoteStub, which keeps it in the inherited ref field that every method
     * below calls invoke on; the stub holds no other per-instance state.
     */
    public MxUserControllerImpl_Stub(RemoteRef ref)
    {
        super(ref);    }

    /**
     * The listener travels as the single argument and is marshalled like any other RMI argument:
     * an exported remote object goes as its stub, a plain serializable one as a copy.
     */
    public void addListener(MxRemoteEventListener listener)
            throws RemoteException
    {
        // Exceptions from invoke are sorted by the catches below: runtime exceptions and
        // RemoteException are rethrown unchanged, and any other checked exception becomes
        // UnexpectedException with the original as its cause, since addListener declares nothing
        // else; Errors are not Exceptions and pass through untouched.
        try
        {
            // The long is the method hash RMI sends with the call so the server side can pick the
            // matching method; it has to stay in step with the server's hash for the same
            // signature, so changing the signature here alone breaks the call.
            ref.invoke(this, $method_addListener_0, new Object[] { listener }, -3990389701516753315L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Sends the transaction and user in one call; the four Mx exceptions it declares come back
     * through invoke and are rethrown with their own types, so callers can tell, for example, a
     * duplicate user from a persistence failure.
     */
    public void addUser(MxTransaction transaction, MxUser user)
            throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, RemoteException
    {
        // Each declared exception has its own catch ahead of the final catch-all; dropping one of
        // them would turn that server error into an UnexpectedException for the caller.
        try
        {
            ref.invoke(this, $method_addUser_1, new Object[] { transaction, user }, -8389081895325142837L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxObjectPersistenceException e)
        { throw e; }
        catch (MxDuplicateUserException e)
        { throw e; }
        catch (MxInvalidUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Same as the two-argument addUser plus an MxObjectID, which adds MxUndefinedObjectException
     * to what can come back.
     */
    public void addUser(MxTransaction transaction, MxUser user, MxObjectID id)
            throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxDuplicateUserException, MxInvalidUserException, RemoteException
    {
        try
        {
            // Arguments go in declaration order; the array has to line up with the parameter
            // classes given to getMethod for $method_addUser_2.
            ref.invoke(this, $method_addUser_2, new Object[] { transaction, user, id }, 6195923509925648596L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxObjectPersistenceException e)
        { throw e; }
        catch (MxUndefinedObjectException e)
        { throw e; }
        catch (MxDuplicateUserException e)
        { throw e; }
        catch (MxInvalidUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
    static Class class$(String className)
    {
        try
        {
            // Class.forName with one argument loads through the calling class's loader, here this
            // stub's, and also initializes the class.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Only the message carries over; the ClassNotFoundException is not attached as a
            // cause, so its stack trace is not kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Besides the transaction and object-model exceptions, MxInvalidJobIDException from the ssh
     * client package is declared and rethrown as is.
     */
    public void deleteUser(MxTransaction transaction, MxObjectID id)
            throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidJobIDException, RemoteException
    {
        try
        {
            // Two-element array, transaction then id, matching the (MxTransaction, MxObjectID)
            // lookup for $method_deleteUser_3.
            ref.invoke(this, $method_deleteUser_3, new Object[] { transaction, id }, 5752936020254374817L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxInvalidOperationException e)
        { throw e; }
        catch (MxObjectPersistenceException e)
        { throw e; }
        catch (MxUndefinedObjectException e)
        { throw e; }
        catch (MxInvalidJobIDException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * The remote result is cast to MxObjectID; a result of another type raises ClassCastException,
     * which the RuntimeException catch rethrows unchanged, and a null result is returned as null.
     */
    public MxObjectID getAdministratorTemplateID(MxTransaction transaction)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            // Only MxInvalidTransactionException is declared here, so any other checked exception
            // from the server reaches the caller as UnexpectedException.
            Object $result = ref.invoke(this, $method_getAdministratorTemplateID_4, new Object[] { transaction }, 2072917144805343129L);
            return (MxObjectID)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Same shape as the template-ID getters, but the result is cast to MxUser.
     */
    public MxUser getDefaultAdminUser(MxTransaction transaction)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getDefaultAdminUser_5, new Object[] { transaction }, 6705368129397449184L);
            return (MxUser)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Identical in shape to getAdministratorTemplateID; only the Method and hash differ, which is
     * what routes the call to a different server method.
     */
    public MxObjectID getOperatorTemplateID(MxTransaction transaction)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getOperatorTemplateID_6, new Object[] { transaction }, -6246234388933489034L);
            return (MxObjectID)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Fetches one user by MxObjectID; MxUndefinedUserException is declared and passes through
     * unchanged, unlike in the template-ID getters.
     */
    public MxUser getUser(MxTransaction transaction, MxObjectID id)
            throws MxInvalidTransactionException, MxUndefinedUserException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getUser_7, new Object[] { transaction, id }, -2140869126159520158L);
            return (MxUser)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxUndefinedUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Looks a user up by an int key rather than an MxObjectID, with the same exception list as
     * getUser.
     */
    public MxUser getUserByKey(MxTransaction transaction, int key)
            throws MxInvalidTransactionException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // The key is boxed into an Integer because invoke takes an Object array; the Method's
            // Integer.TYPE parameter tells the RMI layer to write it as a primitive int.
            Object $result = ref.invoke(this, $method_getUserByKey_8, new Object[] {transaction, new Integer(key)}, -1677168595896180425L);
            return (MxUser)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxUndefinedUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Third template-ID getter, built the same way as the other two.
     */
    public MxObjectID getUserTemplateID(MxTransaction transaction)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getUserTemplateID_9, new Object[] { transaction }, -1462349600395618205L);
            return (MxObjectID)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Returns the List as the server sent it; non-remote results are passed by value in RMI, so
     * the caller gets a deserialized copy and changes to it stay local.
     */
    public List getUsers(MxTransaction transaction)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_getUsers_10, new Object[] { transaction }, 2995408663727340319L);
            return (List)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Overload taking a boolean, sent to the server as a separate method with its own hash.
     */
    public List getUsers(MxTransaction transaction, boolean flag)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            // The flag is boxed into a Boolean for the Object array, as the int key is in
            // getUserByKey.
            Object $result = ref.invoke(this, $method_getUsers_11, new Object[] {transaction, new Boolean(flag)}, 5264950584970536928L);
            return (List)$result;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Asks the server whether the given MxUserName is defined and returns the answer as a
     * primitive boolean.
     */
    public boolean isDefinedUserName(MxTransaction transaction, MxUserName name)
            throws MxInvalidTransactionException, RemoteException
    {
        try
        {
            Object $result = ref.invoke(this, $method_isDefinedUserName_12, new Object[] { transaction, name }, 108880389279807546L);
            // The Boolean result is unboxed here; a null result would throw NullPointerException,
            // which the RuntimeException catch rethrows as is.
            return ((Boolean)$result).booleanValue();
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Same argument shape and exception list as modifyUser; only the Method and hash differ, so
     * the two reach different server methods.
     */
    public void modifySessionUser(MxTransaction transaction, MxUser user)
            throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // Transaction then user, matching the (MxTransaction, MxUser) lookup for
            // $method_modifySessionUser_13.
            ref.invoke(this, $method_modifySessionUser_13, new Object[] { transaction, user }, 7385188045374724551L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxInvalidOperationException e)
        { throw e; }
        catch (MxObjectPersistenceException e)
        { throw e; }
        catch (MxDuplicateUserException e)
        { throw e; }
        catch (MxInvalidUserException e)
        { throw e; }
        catch (MxUndefinedUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Declares the widest exception list in this class along with modifySessionUser, six Mx types
     * plus RemoteException, each rethrown unchanged.
     */
    public void modifyUser(MxTransaction transaction, MxUser user)
            throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxDuplicateUserException, MxInvalidUserException, MxUndefinedUserException, RemoteException
    {
        try
        {
            // Uses $method_modifyUser_14 and its own hash; swapping it with the session variant's
            // would silently call the other server method.
            ref.invoke(this, $method_modifyUser_14, new Object[] { transaction, user }, -3313293739175419241L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (MxInvalidTransactionException e)
        { throw e; }
        catch (MxInvalidOperationException e)
        { throw e; }
        catch (MxObjectPersistenceException e)
        { throw e; }
        catch (MxDuplicateUserException e)
        { throw e; }
        catch (MxInvalidUserException e)
        { throw e; }
        catch (MxUndefinedUserException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Counterpart of addListener, resolved on MxControllerIfc and declaring only RemoteException.
     */
    public void removeListener(MxRemoteEventListener listener)
            throws RemoteException
    {
        try
        {
            // The listener is marshalled the same way as in addListener, and any checked exception
            // other than RemoteException reaches the caller wrapped in UnexpectedException.
            ref.invoke(this, $method_removeListener_15, new Object[] { listener }, 2909321251539056444L);
            return;
        }
        catch (RuntimeException e)
        { throw e; }
        catch (RemoteException e)
        { throw e; }
        catch (Exception e)
        { throw new UnexpectedException("undeclared checked exception", e); }
    }
}
