/*
 * Client-side proxy for DetachedDataCollectionProcessIfc that forwards each call through the
 * RemoteRef given to its constructor. The static block finds the four interface Method objects
 * once, when the class loads. Each method puts its arguments in an Object array and calls
 * ref.invoke with the matching Method and a fixed long, then casts the result to the declared
 * type. Runtime exceptions, RemoteException and the exceptions each interface method declares are
 * passed on unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.hp.mx.core.tools.datacollection.detached;

public final class DetachedDataCollectionProcessImpl_Stub extends java.rmi.server.RemoteStub implements DetachedDataCollectionProcessIfc, java.rmi.Remote
{
	/**
	 * The stub is serialized when it is sent to clients, so this value must stay the same on both
	 * ends.
	 */
	private static final long serialVersionUID = 2;
	
	/**
	 * Found once and reused on every call, so no reflection lookup happens per call.
	 */
	private static java.lang.reflect.Method $method_getSessionMgrIfcRMI_0;
	private static java.lang.reflect.Method $method_ping_1;
	private static java.lang.reflect.Method $method_renewLease_2;
	private static java.lang.reflect.Method $method_startRMI_3;
	
	/**
	 * Filled lazily by the ternaries in the static block, so each class name is looked up only
	 * once.
	 */
	static Class detachedIfcClass;
	static Class stringClass;
	static Class byteArrayClass;
	static Class dcTransactionClass;
	
	static {
		try {
			// "[B" is the JVM name for byte[], and Long.TYPE is primitive long, so this matches
			// getSessionMgrIfcRMI(String, long, byte[]) exactly.
			$method_getSessionMgrIfcRMI_0 = (detachedIfcClass != null ? detachedIfcClass : (detachedIfcClass = classForName("com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc"))).getMethod("getSessionMgrIfcRMI", new java.lang.Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), Long.TYPE, (byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B")))});
			$method_ping_1 = (detachedIfcClass != null ? detachedIfcClass : (detachedIfcClass = classForName("com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc"))).getMethod("ping", new java.lang.Class[] {});
			$method_renewLease_2 = (detachedIfcClass != null ? detachedIfcClass : (detachedIfcClass = classForName("com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc"))).getMethod("renewLease", new java.lang.Class[] {(dcTransactionClass != null ? dcTransactionClass : (dcTransactionClass = classForName("com.hp.mx.core.tools.datacollection.rmi.DcTransaction")))});
			$method_startRMI_3 = (detachedIfcClass != null ? detachedIfcClass : (detachedIfcClass = classForName("com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc"))).getMethod("startRMI", new java.lang.Class[] {(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});
		} catch (java.lang.NoSuchMethodException e) {
			// A missing method becomes an Error, so the stub class fails to initialize and cannot
			// be used.
			throw new java.lang.NoSuchMethodError("stub class initialization failed");
		}
	}
	
    /**
     * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside
     * the static initializer.
     */
    static Class classForName(String className) {
    	try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
	
	// constructors
	public DetachedDataCollectionProcessImpl_Stub(java.rmi.server.RemoteRef ref) {
		// The ref holds the remote endpoint, and every call below goes through it.
		super(ref);
	}
	
	// methods from remote interfaces
	
	// implementation of getSessionMgrIfcRMI(String, long, byte[])
	public com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc getSessionMgrIfcRMI(String $param_String_1, long $param_long_2, byte[] $param_arrayOf_byte_3) throws com.hp.mx.exceptions.MxFailedAuthenticationException, java.rmi.RemoteException {
		try {
			// The long is boxed because invoke takes Objects. The last argument is the method hash
			// that RemoteRef.invoke uses to identify the operation.
			java.lang.Object $result = ref.invoke(this, $method_getSessionMgrIfcRMI_0, new java.lang.Object[] {$param_String_1, new java.lang.Long($param_long_2), $param_arrayOf_byte_3}, 4229358621653543983L);
			return ((com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.exceptions.MxFailedAuthenticationException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// Checked exceptions the interface does not declare are wrapped, so callers only see
			// the declared types.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
	
	// implementation of ping()
	public java.lang.String ping() throws java.rmi.RemoteException {
		try {
			// A method with no parameters passes null instead of an empty array.
			java.lang.Object $result = ref.invoke(this, $method_ping_1, null, -5977121354941433790L);
			return ((java.lang.String) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
	
	// implementation of renewLease(DcTransaction)
	public void renewLease(com.hp.mx.core.tools.datacollection.rmi.DcTransaction $param_DcTransaction_1) throws com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException, java.rmi.RemoteException {
		try {
			// The method returns void, so the result of invoke is discarded.
			ref.invoke(this, $method_renewLease_2, new java.lang.Object[] {$param_DcTransaction_1}, 2082862886173007375L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException e) {
			// Passed on unchanged because renewLease declares it.
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
	
	// implementation of startRMI(String, String)
	public void startRMI(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException {
		try {
			// The call runs in the server's process, and failures there can end that process
			// instead of raising an exception here.
			ref.invoke(this, $method_startRMI_3, new java.lang.Object[] {$param_String_1, $param_String_2}, -46803126353970276L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
	
}
