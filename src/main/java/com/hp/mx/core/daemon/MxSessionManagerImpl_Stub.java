/*
 * Acts as the client-side proxy for MxSessionManagerIfc: each interface method forwards its
 * arguments over Java RMI through the RemoteRef given to the constructor and returns the remote
 * result cast to the declared type. A static initializer looks up every interface method once and
 * keeps it as a reflective Method in a static field. Each call passes that Method, the arguments
 * packed into an Object array (or null when there are none) and a fixed long to RemoteRef.invoke.
 * Runtime exceptions, RemoteException and each method's declared checked exceptions reach the
 * caller unchanged, and any other checked exception is wrapped in UnexpectedException. Most calls
 * take an MxTransaction, and the no-argument calls need none.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.controllers.AlertControllerIfc;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.controllers.FolderControllerIfc;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.controllers.MxCollectionControllerIfc;
import com.hp.mx.core.controllers.MxDynamicStatusControllerIfc;
import com.hp.mx.core.controllers.MxInventoryControllerIfc;
import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.controllers.MxNodeControllerIfc;
import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.controllers.MxToolControllerIfc;
import com.hp.mx.core.controllers.MxUserControllerIfc;
import com.hp.mx.core.controllers.MxWMIProxyControllerIfc;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.lang.reflect.Method;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * This is a RMI-generated Stub class for a class implementing a remote interface.  
 */




public final class MxSessionManagerImpl_Stub extends RemoteStub
    implements MxSessionManagerIfc, Remote
{
    /**
     * Fixes the serialized form's version, because stub instances are themselves serialized when
     * passed between JVMs. The receiving side must see the same value or deserialization fails.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Filled once in the static initializer and only read afterwards. Each Method names the
     * interface method a call targets, and the long passed next to it in the matching invoke call
     * must stay paired with it.
     */
    private static Method $method_addListener_0;
    private static Method $method_blockUntilSetupComplete_1;
    private static Method $method_getAlertControllerIfc_2;
    private static Method $method_getAuthControllerIfc_3;
    private static Method $method_getCollectionControllerIfc_4;
    private static Method $method_getDebugIfc_5;
    private static Method $method_getDiscoveryControllerIfc_6;
    private static Method $method_getDynamicStatusControllerIfc_7;
    private static Method $method_getFolderControllerIfc_8;
    private static Method $method_getInventoryControllerIfc_9;
    private static Method $method_getJobControllerIfc_10;
    private static Method $method_getLeasePeriod_11;
    private static Method $method_getNodeControllerIfc_12;
    private static Method $method_getNodeGroupControllerIfc_13;
    private static Method $method_getQueryControllerIfc_14;
    private static Method $method_getServerControllerIfc_15;
    private static Method $method_getSession_16;
    private static Method $method_getSessionUser_17;
    private static Method $method_getTaskControllerIfc_18;
    private static Method $method_getToolBoxControllerIfc_19;
    private static Method $method_getToolControllerIfc_20;
    private static Method $method_getUserControllerIfc_21;
    private static Method $method_getWmiProxyControllerIfc_22;
    /**
     * Unlike its neighbours this field has no numeric suffix, but it is filled and used exactly
     * like them. Its invoke call uses it together with its own fixed long.
     */
    private static Method $method_getVCRepositoryControllerIfc;
    private static Method $method_removeListener_23;
    private static Method $method_removeSession_24;
    private static Method $method_renewLease_25;
    
    static {
        // Only NoSuchMethodException is caught here, because loadClass already turns a missing
        // class into NoClassDefFoundError. Either error is an Error raised during class
        // initialization, so it propagates as is and leaves the stub class unusable. Later
        // attempts to use the class fail with NoClassDefFoundError.
        try {
          // Lookups go through MxSessionManagerIfc rather than any implementation class, so the
          // parameter types listed here must match the interface signatures exactly. For example,
          // addListener is found only with a single MxRemoteEventListener parameter, and a changed
          // signature makes getMethod throw NoSuchMethodException.
          $method_addListener_0 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("addListener", new Class [] { loadClass("com.hp.mx.core.event.MxRemoteEventListener") });
          // An empty Class array selects the overload with no parameters. The matching invoke call
          // passes null instead of an argument array.
          $method_blockUntilSetupComplete_1 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("blockUntilSetupComplete", new Class [] {});
          $method_getAlertControllerIfc_2 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getAlertControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getAuthControllerIfc_3 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getAuthControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getCollectionControllerIfc_4 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getCollectionControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getDebugIfc_5 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getDebugIfc", new Class [] {});
          $method_getDiscoveryControllerIfc_6 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getDiscoveryControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getDynamicStatusControllerIfc_7 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getDynamicStatusControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getFolderControllerIfc_8 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getFolderControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getInventoryControllerIfc_9 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getInventoryControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getJobControllerIfc_10 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getJobControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getLeasePeriod_11 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getLeasePeriod", new Class [] {});
          $method_getNodeControllerIfc_12 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getNodeControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getNodeGroupControllerIfc_13 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getNodeGroupControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getQueryControllerIfc_14 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getQueryControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getServerControllerIfc_15 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getServerControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getSession_16 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getSession", new Class [] {});
          $method_getSessionUser_17 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getSessionUser", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getTaskControllerIfc_18 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getTaskControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getToolBoxControllerIfc_19 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getToolBoxControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getToolControllerIfc_20 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getToolControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getUserControllerIfc_21 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getUserControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_getWmiProxyControllerIfc_22 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getWmiProxyControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          // Resolved the same way as the other transaction-taking getters, with one MxTransaction
          // parameter. Its return type is written with its full package name because that type is
          // not imported at the top.
          $method_getVCRepositoryControllerIfc = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("getVCRepositoryControllerIfc", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_removeListener_23 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("removeListener", new Class [] { loadClass("com.hp.mx.core.event.MxRemoteEventListener") });
          $method_removeSession_24 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("removeSession", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
          $method_renewLease_25 = loadClass("com.hp.mx.core.daemon.MxSessionManagerIfc").getMethod("renewLease", new Class [] { loadClass("com.hp.mx.core.daemon.MxTransaction") });
        } catch (NoSuchMethodException e) { throw new NoSuchMethodError("stub class initialization failed");
	}
    }

    // constructors
    public MxSessionManagerImpl_Stub(RemoteRef ref) {
	// RemoteStub keeps this RemoteRef in its protected field ref. Every method below sends its
	// call through that field, so a stub built with a different ref talks to a different server
	// object.
	super(ref);
    }

    // methods from remote interfaces

    // implementation of addListener(MxRemoteEventListener)
    public void addListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	// RemoteRef.invoke is declared to throw Exception, so every call is wrapped in a try block.
	// The catch clauses narrow what escapes to what the interface method declares.
	try {
	    // Sends the listener as the only argument. The long identifies the method to the server
	    // side, and a void method ignores the returned value.
	    ref.invoke(this, $method_addListener_0, new Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
	} catch (RuntimeException e) {
	    // Unchecked exceptions, including ClassCastException from a failed cast in the getters,
	    // pass through untouched. This clause must come before the general Exception clause or
	    // they would be wrapped.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception not declared by addListener lands here. It is wrapped in
	    // UnexpectedException, itself a RemoteException, so callers only need to handle
	    // RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of blockUntilSetupComplete()
    public void blockUntilSetupComplete()
	throws RemoteException
    {
	try {
	    // With no parameters the argument array is null rather than empty. The call returns once
	    // the remote method returns, so any waiting happens on the server side.
	    ref.invoke(this, $method_blockUntilSetupComplete_1, null, 889349204149136248L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Used only by the static initializer. It turns the checked ClassNotFoundException into an
     * Error so the initializer can keep its single NoSuchMethodException clause.
     */
    static Class loadClass(String className) {
      try {
        // Class.forName with one argument uses the class loader that defined this stub. The named
        // interfaces must therefore be visible from that loader.
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // The message of the original exception, normally the missing class name, is carried over.
        // The cause itself is not attached.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }


    // implementation of getAlertControllerIfc(MxTransaction)
    public AlertControllerIfc getAlertControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // The transaction is passed as the only argument. The server-side result comes back as an
	    // Object and is cast below.
	    Object $result = ref.invoke(this, $method_getAlertControllerIfc_2, new Object[] {$param_MxTransaction_1}, 1404397237305614880L);
	    // The cast happens inside the try block. A server returning an unexpected type therefore
	    // surfaces as ClassCastException through the RuntimeException clause.
	    return ((AlertControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    // The interface's own checked exceptions are rethrown as is, so callers can tell a
	    // rejected transaction or a persistence failure apart from a transport failure. These
	    // clauses must stay ahead of the general Exception clause.
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getAuthControllerIfc(MxTransaction)
    public MxAuthControllerIfc getAuthControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getAuthControllerIfc_3, new Object[] {$param_MxTransaction_1}, -7889377757954167468L);
	    return ((MxAuthControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    // Same wrapping as everywhere else. A checked exception the interface does not declare for
	    // getAuthControllerIfc becomes UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getCollectionControllerIfc(MxTransaction)
    public MxCollectionControllerIfc getCollectionControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getCollectionControllerIfc_4, new Object[] {$param_MxTransaction_1}, -5901897335926367317L);
	    return ((MxCollectionControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getDebugIfc()
    public MxDaemonDebugIfc getDebugIfc()
	throws RemoteException
    {
	try {
	    // Takes no arguments, so null is passed. The result is cast to MxDaemonDebugIfc, which
	    // lives in this package and needs no import.
	    Object $result = ref.invoke(this, $method_getDebugIfc_5, null, 5096789827214834096L);
	    return ((MxDaemonDebugIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getDiscoveryControllerIfc(MxTransaction)
    public DiscoveryControllerIfc getDiscoveryControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException
    {
	try {
	    // Same transaction-taking pattern as the getters above. This method additionally declares
	    // MxFailedAuthenticationException, which gets its own rethrow clause.
	    Object $result = ref.invoke(this, $method_getDiscoveryControllerIfc_6, new Object[] {$param_MxTransaction_1}, 3681499998740078647L);
	    return ((DiscoveryControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    // Authentication failures reported by the server reach the caller with their own type.
	    // Without this clause they would be wrapped in UnexpectedException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getDynamicStatusControllerIfc(MxTransaction)
    public MxDynamicStatusControllerIfc getDynamicStatusControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException
    {
	try {
	    // Declares the same four exception types as getDiscoveryControllerIfc and handles them in
	    // the same order.
	    Object $result = ref.invoke(this, $method_getDynamicStatusControllerIfc_7, new Object[] {$param_MxTransaction_1}, 2615908665877556103L);
	    return ((MxDynamicStatusControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getFolderControllerIfc(MxTransaction)
    public FolderControllerIfc getFolderControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getFolderControllerIfc_8, new Object[] {$param_MxTransaction_1}, 2550007702875435484L);
	    return ((FolderControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getInventoryControllerIfc(MxTransaction)
    public MxInventoryControllerIfc getInventoryControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getInventoryControllerIfc_9, new Object[] {$param_MxTransaction_1}, 7063715921114961194L);
	    return ((MxInventoryControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getJobControllerIfc(MxTransaction)
    public MxJobControllerIfc getJobControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException, RemoteException
    {
	try {
	    // The widest throws clause in this stub, together with getTaskControllerIfc.
	    // NotBoundException is added to the authentication and transaction errors.
	    Object $result = ref.invoke(this, $method_getJobControllerIfc_10, new Object[] {$param_MxTransaction_1}, 4095486266614998661L);
	    return ((MxJobControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    throw e;
	} catch (NotBoundException e) {
	    // NotBoundException is a checked exception outside the RemoteException hierarchy. It needs
	    // its own clause to escape unwrapped.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getLeasePeriod()
    public long getLeasePeriod()
	throws RemoteException
    {
	try {
	    // Called with no arguments. A primitive long return value travels as a boxed Long.
	    Object $result = ref.invoke(this, $method_getLeasePeriod_11, null, 205124815489290173L);
	    // The result is unboxed back to the primitive. A result of another type would fail the
	    // cast with ClassCastException, which is rethrown unchanged.
	    return (((Long) $result)).longValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getNodeControllerIfc(MxTransaction)
    public MxNodeControllerIfc getNodeControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Declares only the transaction and persistence exceptions, so an authentication failure
	    // from the server would arrive wrapped in UnexpectedException.
	    Object $result = ref.invoke(this, $method_getNodeControllerIfc_12, new Object[] {$param_MxTransaction_1}, -4249330346837969585L);
	    return ((MxNodeControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getNodeGroupControllerIfc(MxTransaction)
    public MxNodeGroupControllerIfc getNodeGroupControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Handles errors the same way as getNodeControllerIfc.
	    Object $result = ref.invoke(this, $method_getNodeGroupControllerIfc_13, new Object[] {$param_MxTransaction_1}, -8117107833015494592L);
	    return ((MxNodeGroupControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getQueryControllerIfc(MxTransaction)
    public MxQueryControllerIfc getQueryControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, RemoteException
    {
	try {
	    // One of the getters that also passes MxFailedAuthenticationException through unwrapped.
	    Object $result = ref.invoke(this, $method_getQueryControllerIfc_14, new Object[] {$param_MxTransaction_1}, -3598417434784280548L);
	    return ((MxQueryControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getServerControllerIfc(MxTransaction)
    public MxServerControllerIfc getServerControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Declares only the transaction and persistence exceptions, like getNodeControllerIfc.
	    Object $result = ref.invoke(this, $method_getServerControllerIfc_15, new Object[] {$param_MxTransaction_1}, -6362385541988284105L);
	    return ((MxServerControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getSession()
    public MxClientSession getSession()
	throws RemoteException
    {
	try {
	    // The only getter for a session object here, and it takes no transaction. The result is
	    // cast to MxClientSession, a type from this package.
	    Object $result = ref.invoke(this, $method_getSession_16, null, 2987138337796329782L);
	    return ((MxClientSession) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getSessionUser(MxTransaction)
    public MxUser getSessionUser(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Declares only MxInvalidTransactionException besides RemoteException. A persistence or
	    // authentication exception from the server would therefore be wrapped in
	    // UnexpectedException.
	    Object $result = ref.invoke(this, $method_getSessionUser_17, new Object[] {$param_MxTransaction_1}, 3053780966763652113L);
	    return ((MxUser) $result);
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


    // implementation of getTaskControllerIfc(MxTransaction)
    public TaskControllerIfc getTaskControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, MxFailedAuthenticationException, NotBoundException, RemoteException
    {
	try {
	    // Mirrors getJobControllerIfc: the same four checked exceptions besides RemoteException
	    // are rethrown unchanged.
	    Object $result = ref.invoke(this, $method_getTaskControllerIfc_18, new Object[] {$param_MxTransaction_1}, -6579385538035708571L);
	    return ((TaskControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (MxFailedAuthenticationException e) {
	    throw e;
	} catch (NotBoundException e) {
	    // Must come before the Exception clause. Otherwise NotBoundException would be wrapped and
	    // callers catching it would never see it.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getToolBoxControllerIfc(MxTransaction)
    public MxToolBoxControllerIfc getToolBoxControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Handles errors the same way as the other transaction-only getters.
	    Object $result = ref.invoke(this, $method_getToolBoxControllerIfc_19, new Object[] {$param_MxTransaction_1}, 8161308430075553062L);
	    return ((MxToolBoxControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getToolControllerIfc(MxTransaction)
    public MxToolControllerIfc getToolControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Same as getToolBoxControllerIfc apart from the Method, the long and the result type.
	    Object $result = ref.invoke(this, $method_getToolControllerIfc_20, new Object[] {$param_MxTransaction_1}, 3928052088687399526L);
	    return ((MxToolControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getUserControllerIfc(MxTransaction)
    public MxUserControllerIfc getUserControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Same as getToolBoxControllerIfc apart from the Method, the long and the result type.
	    Object $result = ref.invoke(this, $method_getUserControllerIfc_21, new Object[] {$param_MxTransaction_1}, 8307181567843428279L);
	    return ((MxUserControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getWmiProxyControllerIfc(MxTransaction)
    public MxWMIProxyControllerIfc getWmiProxyControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Same as getToolBoxControllerIfc apart from the Method, the long and the result type.
	    Object $result = ref.invoke(this, $method_getWmiProxyControllerIfc_22, new Object[] {$param_MxTransaction_1}, 7177347864479840533L);
	    return ((MxWMIProxyControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of getVCRepositoryControllerIfc(MxTransaction)
    public com.hp.mx.core.controllers.VCRepositoryControllerIfc getVCRepositoryControllerIfc(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, MxObjectPersistenceException, RemoteException
    {
	try {
	    // Uses the unsuffixed Method field. Its long must stay paired with that field, like every
	    // other call.
	    Object $result = ref.invoke(this, $method_getVCRepositoryControllerIfc, new Object[] {$param_MxTransaction_1}, 7187912829506738047L);
	    return ((com.hp.mx.core.controllers.VCRepositoryControllerIfc) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (MxInvalidTransactionException e) {
	    throw e;
	} catch (MxObjectPersistenceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws RemoteException
    {
	try {
	    // The counterpart of addListener. It passes the listener as the only argument and lets
	    // through only unchecked exceptions and RemoteException.
	    ref.invoke(this, $method_removeListener_23, new Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }


    // implementation of removeSession(MxTransaction)
    public void removeSession(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Passes the transaction to the server. Only MxInvalidTransactionException is let through
	    // besides RemoteException and unchecked exceptions.
	    ref.invoke(this, $method_removeSession_24, new Object[] {$param_MxTransaction_1}, 4001885215176722993L);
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


    // implementation of renewLease(MxTransaction)
    public void renewLease(MxTransaction $param_MxTransaction_1)
	throws MxInvalidTransactionException, RemoteException
    {
	try {
	    // Passes the transaction to the server and returns nothing. The exception handling is the
	    // same as removeSession.
	    ref.invoke(this, $method_renewLease_25, new Object[] {$param_MxTransaction_1}, 3201579384700050160L);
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

}
