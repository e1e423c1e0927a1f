/*
 * Client-side proxy for the discovery controller: each method packs its arguments into an Object
 * array and passes them to the inherited remote reference, along with a reflected Method and a
 * fixed method hash, and the reference makes the call and returns its outcome. The static
 * initializer looks up the four Method objects once, when the class loads, and caches each
 * interface Class in a static field for reuse. On return, runtime, remote and declared checked
 * exceptions are rethrown unchanged, and any other exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.controllers;

/** stub code */

public final class DiscoveryControllerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements DiscoveryControllerIfc, java.rmi.Remote
{
    /**
     * Serialization version for the stub, which is a serializable RemoteStub and so can be passed
     * by value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Reflected interface methods, set once in the static initializer and passed to every invoke
     * to name the call; the two discoverASystem entries are overloads told apart only by their
     * parameter lists.
     */
    private static java.lang.reflect.Method $method_addListener_0;
    private static java.lang.reflect.Method $method_discoverASystem_1;
    private static java.lang.reflect.Method $method_discoverASystem_2;
    private static java.lang.reflect.Method $method_removeListener_3;
    
    /**
     * Lazily filled Class cache: each field stays null until it is first needed in the static
     * initializer, and after that the conditional expressions reuse it instead of calling
     * classForName again.
     */
    static Class mxControllerIfcClass;
    static Class mxRemoteEventListenerClass;
    static Class discoveryControllerIfcClass;
    static Class mxTransactionClass;
    static Class mxNodeClass;
    static Class stringClass;
    static Class automationEventClass;
    
    static {
	// A missing class throws NoClassDefFoundError from classForName, and a missing method becomes
	// NoSuchMethodError below, so either way the stub class fails to load instead of running with
	// a null Method.
	try {
	    $method_addListener_0 = (mxControllerIfcClass != null ? mxControllerIfcClass : (mxControllerIfcClass = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new java.lang.Class[] { (mxRemoteEventListenerClass != null ? mxRemoteEventListenerClass : (mxRemoteEventListenerClass = classForName("com.hp.mx.core.event.MxRemoteEventListener"))) });
	    $method_discoverASystem_1 = (discoveryControllerIfcClass != null ? discoveryControllerIfcClass : (discoveryControllerIfcClass = classForName("com.hp.mx.core.controllers.DiscoveryControllerIfc"))).getMethod("discoverASystem", new java.lang.Class[] { (mxTransactionClass != null ? mxTransactionClass : (mxTransactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (mxNodeClass != null ? mxNodeClass : (mxNodeClass = classForName("com.hp.mx.core.nodemanager.MxNode"))), boolean.class, (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), boolean.class });
	    // The Class array must match this overload exactly in order and type: three booleans, then
	    // AutomationEvent, then String.
	    $method_discoverASystem_2 = (discoveryControllerIfcClass != null ? discoveryControllerIfcClass : (discoveryControllerIfcClass = classForName("com.hp.mx.core.controllers.DiscoveryControllerIfc"))).getMethod("discoverASystem", new java.lang.Class[] { (mxTransactionClass != null ? mxTransactionClass : (mxTransactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (mxNodeClass != null ? mxNodeClass : (mxNodeClass = classForName("com.hp.mx.core.nodemanager.MxNode"))), boolean.class, boolean.class, boolean.class, (automationEventClass != null ? automationEventClass : (automationEventClass = classForName("com.hp.mx.core.automation.AutomationEvent"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });
	    $method_removeListener_3 = (mxControllerIfcClass != null ? mxControllerIfcClass : (mxControllerIfcClass = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new java.lang.Class[] { (mxRemoteEventListenerClass != null ? mxRemoteEventListenerClass : (mxRemoteEventListenerClass = classForName("com.hp.mx.core.event.MxRemoteEventListener"))) });
	  } catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
						  "stub class initialization failed");
        }
    }
    
    /**
     * The superclass stores ref, and every method below reads it as the inherited field ref.
     */
    public DiscoveryControllerImpl_Stub (java.rmi.server.RemoteRef ref)
    {
	super(ref);
    }
    
    public void addListener (com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    // The trailing long is the method hash sent with the call so the server side can select
	    // the matching method, so it must agree with the hash for this signature there.
	    ref.invoke(this, $method_addListener_0, new java.lang.Object[] { $param_MxRemoteEventListener_1
									   }, -3990389701516753315L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Only RemoteException is declared here, so any other checked exception from invoke is
	    // wrapped instead of escaping undeclared.
	    throw new java.rmi.UnexpectedException("undeclared checked exception",
						   e);
	}
    }
    
    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    
    public void discoverASystem (com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2, boolean $param_boolean_3, java.lang.String $param_String_4, boolean $param_boolean_5)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException,
	       com.hp.mx.core.nodemanager.MxInvalidIPAddressException,
	       com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
	       java.rmi.RemoteException
    {
	try {
	    // Primitives are boxed because invoke takes Object[], and element order must follow the
	    // parameter order of $method_discoverASystem_1: the String sits fourth, between the two
	    // booleans.
	    ref.invoke(this, $method_discoverASystem_1, new java.lang.Object[] { $param_MxTransaction_1,
										 $param_MxNode_2,
										 (java.lang.Boolean) new java.lang.Boolean($param_boolean_3),
										 $param_String_4,
										 (java.lang.Boolean) new java.lang.Boolean($param_boolean_5)
										 }, -4977831923382664904L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    // Declared domain exceptions from the call are rethrown as the same type, so callers can
	    // catch them directly.
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
	  throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception",
						   e);
	}
    }
    
    public void discoverASystem (com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.nodemanager.MxNode $param_MxNode_2, boolean $param_boolean_3, boolean $param_boolean_4, boolean $param_boolean_5, com.hp.mx.core.automation.AutomationEvent $param_AutomationEvent_6, java.lang.String $param_String_7)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException,
	       com.hp.mx.core.nodemanager.MxInvalidIPAddressException,
	       com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
	       java.rmi.RemoteException
    {
	try {
	    // Uses the seven-argument overload's Method and its own hash; pairing this array with the
	    // other overload's Method or hash would target the wrong signature.
	    ref.invoke(this, $method_discoverASystem_2, new java.lang.Object[] { $param_MxTransaction_1,
										 $param_MxNode_2,
										 (java.lang.Boolean) new java.lang.Boolean($param_boolean_3),
										 (java.lang.Boolean) new java.lang.Boolean($param_boolean_4),
										 (java.lang.Boolean) new java.lang.Boolean($param_boolean_5),
										 $param_AutomationEvent_6,
										 $param_String_7
										 }, -798659182872475813L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
	    throw e;
	} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
	  throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception",
						   e);
	}
    }
    
    public void removeListener (com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Same dispatch and exception handling as addListener, with the removeListener Method and
	    // hash.
	    ref.invoke(this, $method_removeListener_3, new java.lang.Object[] { $param_MxRemoteEventListener_1
									   }, 2909321251539056444L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception",
						   e);
	}
    }
    
    
}
