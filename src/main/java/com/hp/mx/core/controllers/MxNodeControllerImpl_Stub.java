/*
 * Forwards each call on the node controller interface to a remote object over Java RMI. A static
 * initializer looks up one java.lang.reflect.Method per remote operation. Each public method packs
 * its arguments into an Object array, boxing primitives, and hands them to the RemoteRef given at
 * construction along with that Method and a fixed hash. Results are cast back to the declared
 * return type. Runtime, RMI and declared checked exceptions pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException; if a class or method cannot be resolved,
 * the class never finishes loading.
 */
package com.hp.mx.core.controllers;

/**
 * Client-side proxy for the node controller: a caller holds this in place of the server object,
 * and every interface method below becomes one ref.invoke round trip. Because it extends
 * RemoteStub it is serializable, so instances can be passed between JVMs, and being final it
 * cannot be subclassed to alter the forwarding.
 */
final public class MxNodeControllerImpl_Stub extends java.rmi.server.RemoteStub implements com.hp.mx.core.controllers.MxNodeControllerIfc, java.rmi.Remote {

	/**
	 * Fixed serial version so that a serialized stub deserializes on any JVM holding this class
	 * with the same value; changing it makes stubs written by the other side unreadable.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * One Method handle per remote operation, named by operation and a running index so overloads
	 * such as the two addNode forms stay distinct. Each is assigned exactly once in the static
	 * block and only read afterwards, when ref.invoke uses it to identify which operation is being
	 * called.
	 */
	private static java.lang.reflect.Method $method_addListener_0;
	private static java.lang.reflect.Method $method_addNode_1;
	private static java.lang.reflect.Method $method_addNode_2;
	private static java.lang.reflect.Method $method_deleteNode_3;
	private static java.lang.reflect.Method $method_getNode_4;
	private static java.lang.reflect.Method $method_getNodeByHostName_5;
	private static java.lang.reflect.Method $method_getNodeByKey_6;
	private static java.lang.reflect.Method $method_getNodeByNodeOrHostName_7;
	private static java.lang.reflect.Method $method_getNodeIDs_8;
	private static java.lang.reflect.Method $method_getNodeIDsForSessionUser_9;
	private static java.lang.reflect.Method $method_getNodeNames_10;
	private static java.lang.reflect.Method $method_getNodeNamesForSessionUser_11;
	private static java.lang.reflect.Method $method_getNodeNamesForUser_12;
	private static java.lang.reflect.Method $method_getNodeNamesForUserAndTool_13;
	private static java.lang.reflect.Method $method_getNodeWithWait_14;
	private static java.lang.reflect.Method $method_getNodes_15;
	private static java.lang.reflect.Method $method_getNodesForSessionUser_16;
	private static java.lang.reflect.Method $method_isDefinedNodeName_17;
	private static java.lang.reflect.Method $method_isUniqueNode_18;
	private static java.lang.reflect.Method $method_modifyNode_19;
	private static java.lang.reflect.Method $method_removeListener_20;
	private static java.lang.reflect.Method $method_renameNode_21;
	private static java.lang.reflect.Method $method_unlockNode_22;
	/**
	 * Cache for each Class the static block needs. Every lookup is written as "field != null ?
	 * field : (field = classForName(...))", so the first use loads the class and later uses within
	 * the block reuse the stored value instead of calling Class.forName again.
	 */
	static java.lang.Class controllerIfcClass;
	static java.lang.Class remoteEventListenerClass;
	static java.lang.Class nodeControllerIfcClass;
	static java.lang.Class transactionClass;
	static java.lang.Class nodeClass;
	static java.lang.Class objectIdClass;
	static java.lang.Class stringClass;
	static java.lang.Class nodeNameClass;
	static {
		// Only NoSuchMethodException from getMethod is caught here; a class that cannot be found
		// throws NoClassDefFoundError out of classForName, which escapes this try unchanged.
		try {
			// The listener operations are looked up on MxControllerIfc rather than on
			// MxNodeControllerIfc, so the Method's declaring class is the parent interface; both
			// addListener and removeListener are resolved this way.
			$method_addListener_0 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new java.lang.Class[] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = classForName("com.hp.mx.core.event.MxRemoteEventListener")))});
			// getMethod matches on the exact parameter list in declaration order, so this array
			// must list MxTransaction then MxNode; a different order or type throws
			// NoSuchMethodException and stops the class from loading.
			$method_addNode_1 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("addNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")))});
			// Second addNode overload, told apart from the first only by its trailing MxObjectID
			// parameter; getMethod returns a separate Method for it, which is why it has its own
			// field and hash.
			$method_addNode_2 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("addNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_deleteNode_3 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("deleteNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
			// Primitive parameters are described with boolean.class, not the Boolean wrapper;
			// asking for Boolean.class would not match the interface signature and getMethod would
			// fail.
			$method_getNode_4 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID"))), boolean.class});
			$method_getNodeByHostName_5 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeByHostName", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), boolean.class});
			// The key parameter likewise needs int.class; the matching call later boxes the value
			// into an Integer only for transport.
			$method_getNodeByKey_6 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeByKey", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), int.class, boolean.class});
			$method_getNodeByNodeOrHostName_7 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeByNodeOrHostName", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), boolean.class});
			$method_getNodeIDs_8 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeIDs", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_getNodeIDsForSessionUser_9 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeIDsForSessionUser", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_getNodeNames_10 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeNames", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_getNodeNamesForSessionUser_11 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeNamesForSessionUser", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_getNodeNamesForUser_12 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeNamesForUser", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
			// The same MxObjectID class appears twice, once for each ID parameter; the second
			// expression finds the field already set and reuses it.
			$method_getNodeNamesForUserAndTool_13 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeNamesForUserAndTool", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodeWithWait_14 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodeWithWait", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
			$method_getNodes_15 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodes", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_getNodesForSessionUser_16 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("getNodesForSessionUser", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")))});
			$method_isDefinedNodeName_17 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("isDefinedNodeName", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeNameClass != null ? nodeNameClass : (nodeNameClass = classForName("com.hp.mx.core.nodemanager.MxNodeName")))});
			$method_isUniqueNode_18 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("isUniqueNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")))});
			$method_modifyNode_19 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("modifyNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode"))), boolean.class});
			$method_removeListener_20 = (controllerIfcClass != null ? controllerIfcClass : (controllerIfcClass = classForName("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new java.lang.Class[] {(remoteEventListenerClass != null ? remoteEventListenerClass : (remoteEventListenerClass = classForName("com.hp.mx.core.event.MxRemoteEventListener")))});
			// Both parameters after the transaction are MxNode, so nodeClass is loaded by the
			// first expression and reused by the second.
			$method_renameNode_21 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("renameNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode"))), (nodeClass != null ? nodeClass : (nodeClass = classForName("com.hp.mx.core.nodemanager.MxNode")))});
			$method_unlockNode_22 = (nodeControllerIfcClass != null ? nodeControllerIfcClass : (nodeControllerIfcClass = classForName("com.hp.mx.core.controllers.MxNodeControllerIfc"))).getMethod("unlockNode", new java.lang.Class[] {(transactionClass != null ? transactionClass : (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction"))), (objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.hp.mx.core.objectmodel.MxObjectID")))});
		} catch (java.lang.NoSuchMethodException e) {
			// Turns the checked exception into an Error so it can leave a static initializer.
			// Since it is an Error, the JVM propagates it as is and marks the class unusable; any
			// later attempt to use the class fails with NoClassDefFoundError. The original
			// exception is not attached as a cause.
			throw new java.lang.NoSuchMethodError(
					"stub class initialization failed");
		}
	}

	/**
	 * The RemoteRef is handed to RemoteStub, which keeps it in the inherited field ref; every
	 * forwarding method below calls ref.invoke, so the reference decides where and how calls are
	 * sent.
	 */
	public MxNodeControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	/**
	 * Registers a listener with the remote controller. The listener is the only element of the
	 * argument array, and the void result of invoke is discarded.
	 */
	public void addListener(com.hp.mx.core.event.MxRemoteEventListener listener)
			throws java.rmi.RemoteException {
		try {
			// The long argument is the hash the RMI server uses to select the method to run. It
			// must agree with the hash the server computes for the same signature, so the Method
			// lookup and this constant go together.
			ref.invoke(this, $method_addListener_0, new java.lang.Object[] {listener},
					-3990389701516753315L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// Any checked exception the interface does not declare is wrapped in
			// UnexpectedException, itself a RemoteException. The caller therefore only ever sees
			// the exception types listed in this method's throws clause.
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends a new node within a transaction; the server may reject it with any of the listed
	 * checked exceptions, each rethrown below unchanged.
	 */
	public void addNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNode node)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxInvalidIPAddressException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			java.rmi.RemoteException {
		try {
			// Transaction and node are passed in the same order as the parameter classes used for
			// $method_addNode_1, which is the order the server unpacks them in.
			ref.invoke(this, $method_addNode_1, new java.lang.Object[] {transaction, node},
					6584652241594999340L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Overload of addNode with an extra MxObjectID. It also declares MxUndefinedObjectException
	 * and MxInvalidUserException, both rethrown unchanged below.
	 */
	public void addNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNode node,
			com.hp.mx.core.objectmodel.MxObjectID id)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxInvalidIPAddressException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			com.hp.mx.core.objectmodel.MxUndefinedObjectException,
			com.hp.mx.core.subjects.usermanager.MxInvalidUserException,
			java.rmi.RemoteException {
		try {
			// Three-element argument array matching the three parameter classes resolved for
			// $method_addNode_2; its hash differs from the two-argument form, which is how the
			// server tells the overloads apart.
			ref.invoke(this, $method_addNode_2, new java.lang.Object[] {transaction, node,
					id}, -3855436986168845249L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidIPAddressException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
			throw e;
		} catch (com.hp.mx.core.subjects.usermanager.MxInvalidUserException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Loads a class by name for the static block. A ClassNotFoundException becomes
	 * NoClassDefFoundError carrying only the message, because a static initializer cannot throw
	 * checked exceptions.
	 */
	static java.lang.Class classForName(java.lang.String className) {
		try {
			// Class.forName uses the class loader that loaded this stub, so the named interfaces
			// and parameter types must be visible to that loader.
			return java.lang.Class.forName(className);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Deletes the node identified by id within the transaction. The void result is discarded, and
	 * a locked node or a persistence failure comes back as one of the declared exceptions.
	 */
	public void deleteNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID id)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxNodeDeleteException,
			com.hp.mx.core.nodemanager.MxNodeIsLockedException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			com.hp.mx.core.objectmodel.MxUndefinedObjectException,
			java.rmi.RemoteException {
		try {
			// Transaction then id, matching the parameter classes resolved for
			// $method_deleteNode_3.
			ref.invoke(this, $method_deleteNode_3, new java.lang.Object[] {transaction,
					id}, 3769157797515229707L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeDeleteException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxUndefinedObjectException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches one node by id; flag is forwarded as given and only interpreted on the server.
	 */
	public com.hp.mx.core.nodemanager.MxNode getNode(
			com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID id, boolean flag)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxNodeIsLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// flag is wrapped in a Boolean because the argument array holds only objects. On the
			// server side RMI unboxes it to match the boolean parameter of the resolved Method.
			java.lang.Object $result = ref.invoke(this, $method_getNode_4,
					new java.lang.Object[] {transaction, id,
							new java.lang.Boolean(flag)},
					-4165758345521354990L);
			// The result is cast to MxNode. A null result passes through the cast as null, while a
			// result of another type raises ClassCastException. That exception is a
			// RuntimeException, so the first catch rethrows it unchanged.
			return ((com.hp.mx.core.nodemanager.MxNode) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Looks a node up by host name. It also declares MxDuplicateNodeException, so a host name that
	 * matches more than one node on the server can surface here as that exception.
	 */
	public com.hp.mx.core.nodemanager.MxNode getNodeByHostName(
			com.hp.mx.core.daemon.MxTransaction transaction, java.lang.String hostName,
			boolean flag) throws
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxNodeIsLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// The host name String is sent as is, with the boolean boxed as in getNode.
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeByHostName_5, new java.lang.Object[] {transaction, hostName,
							new java.lang.Boolean(flag)},
					-1973739518854381360L);
			return ((com.hp.mx.core.nodemanager.MxNode) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Looks a node up by an integer key; the key is boxed into an Integer for transport and the
	 * returned object is cast to MxNode.
	 */
	public com.hp.mx.core.nodemanager.MxNode getNodeByKey(
			com.hp.mx.core.daemon.MxTransaction transaction, int key, boolean flag) throws
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxNodeIsLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// Argument order is transaction, key, flag, matching the int.class and boolean.class
			// entries resolved for $method_getNodeByKey_6.
			java.lang.Object $result = ref.invoke(this, $method_getNodeByKey_6,
					new java.lang.Object[] {transaction, new java.lang.Integer(key),
							new java.lang.Boolean(flag)},
					-7749383977265436943L);
			return ((com.hp.mx.core.nodemanager.MxNode) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes a single String that may be a node name or a host name. Its declared exceptions
	 * combine those of the name and host-name lookups, including MxInvalidNodeNameException.
	 */
	public com.hp.mx.core.nodemanager.MxNode getNodeByNodeOrHostName(
			com.hp.mx.core.daemon.MxTransaction transaction, java.lang.String name,
			boolean flag) throws
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxInvalidNodeNameException,
			com.hp.mx.core.nodemanager.MxNodeIsLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// Same boxing and casting as getNodeByHostName; only the Method and hash differ, so
			// the server dispatches to a different operation.
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeByNodeOrHostName_7, new java.lang.Object[] {
							transaction, name, new java.lang.Boolean(flag)},
					-6285643071628998655L);
			return ((com.hp.mx.core.nodemanager.MxNode) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidNodeNameException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns the raw List sent by the server. Nothing here checks the element type, so callers
	 * must cast elements themselves and may meet ClassCastException later, outside this method.
	 */
	public java.util.List getNodeIDs(com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			// A single-element argument array; the transaction is the only input to this lookup.
			java.lang.Object $result = ref.invoke(this, $method_getNodeIDs_8,
					new java.lang.Object[] {transaction}, -3127967511879451476L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as getNodeIDs but routed to a different server method through its own Method and
	 * hash; nothing else in this class distinguishes the two.
	 */
	public java.util.List getNodeIDsForSessionUser(
			com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeIDsForSessionUser_9, new java.lang.Object[] {
							transaction}, -507977210098776530L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns the server's List of node names, cast to the raw List type; a null reply is returned
	 * as null.
	 */
	public java.util.List getNodeNames(com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeNames_10, new java.lang.Object[] {transaction},
					-7621419992344555222L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Forwards only the transaction, so any restriction to the session user is decided from the
	 * transaction on the server, not from extra arguments.
	 */
	public java.util.List getNodeNamesForSessionUser(
			com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeNamesForSessionUser_11,
					new java.lang.Object[] {transaction}, 2636709944390113833L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Passes an explicit user id alongside the transaction; only MxInvalidTransactionException is
	 * declared, so any other checked failure arrives wrapped in UnexpectedException.
	 */
	public java.util.List getNodeNamesForUser(
			com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID userId)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeNamesForUser_12, new java.lang.Object[] {transaction,
							userId}, -6210946185405288479L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes both a user id and a tool id and additionally declares MxUndefinedToolException, which
	 * is rethrown below rather than wrapped.
	 */
	public java.util.List getNodeNamesForUserAndTool(
			com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID userId,
			com.hp.mx.core.objectmodel.MxObjectID toolId)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.toolmanager.MxUndefinedToolException,
			java.rmi.RemoteException {
		try {
			// userId comes before toolId in the array, matching the two MxObjectID entries in the
			// lookup; swapping them would still type-check but send the ids in the wrong roles.
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeNamesForUserAndTool_13,
					new java.lang.Object[] {transaction, userId, toolId}, 6734172715041140380L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.toolmanager.MxUndefinedToolException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Fetches a node by id without the boolean parameter that getNode takes. Unlike getNode it
	 * does not declare MxNodeIsLockedException, so such an exception would reach the caller
	 * wrapped in UnexpectedException.
	 */
	public com.hp.mx.core.nodemanager.MxNode getNodeWithWait(
			com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID id) throws
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// How long this call blocks depends on the server and on the RemoteRef's transport;
			// this stub adds no timeout of its own.
			java.lang.Object $result = ref.invoke(this,
					$method_getNodeWithWait_14, new java.lang.Object[] {transaction, id},
					4468591627267026867L);
			return ((com.hp.mx.core.nodemanager.MxNode) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns all nodes visible through the transaction as a raw List; element type and ordering
	 * are whatever the server sends.
	 */
	public java.util.List getNodes(com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this, $method_getNodes_15,
					new java.lang.Object[] {transaction}, -8549059491927082365L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as getNodes, selected on the server by its own Method and hash.
	 */
	public java.util.List getNodesForSessionUser(
			com.hp.mx.core.daemon.MxTransaction transaction)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_getNodesForSessionUser_16,
					new java.lang.Object[] {transaction}, -7218671276509787064L);
			return ((java.util.List) $result);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Asks whether a node name is defined and returns a primitive boolean.
	 */
	public boolean isDefinedNodeName(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNodeName name)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			java.rmi.RemoteException {
		try {
			java.lang.Object $result = ref.invoke(this,
					$method_isDefinedNodeName_17,
					new java.lang.Object[] {transaction, name}, -8084194710471442585L);
			// The reply must be a Boolean. A null reply makes booleanValue throw
			// NullPointerException, and any other type fails the cast. Both are RuntimeExceptions,
			// so the first catch rethrows them unchanged.
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Returns a boolean but also declares MxDuplicateNodeException and MxUndefinedNodeException,
	 * so a server-side check can end in an exception instead of false.
	 */
	public boolean isUniqueNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNode node) throws
			com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// Transaction and node are sent, and the Boolean reply is unboxed as in
			// isDefinedNodeName.
			java.lang.Object $result = ref.invoke(this,
					$method_isUniqueNode_18, new java.lang.Object[] {transaction, node},
					-829219994415598963L);
			return ((java.lang.Boolean) $result).booleanValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends an updated node with a boolean forwarded as given. MxNodeIsNotLockedException is among
	 * the declared exceptions, so the server can refuse the change when the node is not in a
	 * locked state.
	 */
	public void modifyNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNode node, boolean flag)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxInvalidNodeOperationException,
			com.hp.mx.core.nodemanager.MxNodeIsNotLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			java.rmi.RemoteException {
		try {
			// flag is boxed as the third array element; the void result of invoke is discarded.
			ref.invoke(this, $method_modifyNode_19, new java.lang.Object[] {transaction,
					node, new java.lang.Boolean(flag)}, -6886574007168458492L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of addListener, also resolved against MxControllerIfc. It declares only
	 * RemoteException, so any checked exception from the server arrives as UnexpectedException.
	 */
	public void removeListener(com.hp.mx.core.event.MxRemoteEventListener listener)
			throws java.rmi.RemoteException {
		try {
			// Same single-element argument layout as addListener; only the Method and hash select
			// the removal on the server.
			ref.invoke(this, $method_removeListener_20,
					new java.lang.Object[] {listener}, 2909321251539056444L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Sends two MxNode values, node then newNode. It declares the same exceptions as modifyNode,
	 * including MxNodeIsNotLockedException.
	 */
	public void renameNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.nodemanager.MxNode node,
			com.hp.mx.core.nodemanager.MxNode newNode)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxDuplicateNodeException,
			com.hp.mx.core.nodemanager.MxInvalidNodeOperationException,
			com.hp.mx.core.nodemanager.MxNodeIsNotLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			com.hp.mx.core.objectmodel.MxObjectPersistenceException,
			java.rmi.RemoteException {
		try {
			// The order node, newNode must match the two MxNode entries in the lookup; both share
			// one Class so the compiler cannot catch a swap.
			ref.invoke(this, $method_renameNode_21, new java.lang.Object[] {transaction,
					node, newNode}, -7772115024980860058L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxDuplicateNodeException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxInvalidNodeOperationException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (com.hp.mx.core.objectmodel.MxObjectPersistenceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Releases the lock held on the node with the given id. MxNodeIsNotLockedException is rethrown
	 * when the server reports there was no lock to release.
	 */
	public void unlockNode(com.hp.mx.core.daemon.MxTransaction transaction,
			com.hp.mx.core.objectmodel.MxObjectID id)
			throws com.hp.mx.core.daemon.MxInvalidTransactionException,
			com.hp.mx.core.nodemanager.MxNodeIsNotLockedException,
			com.hp.mx.core.nodemanager.MxUndefinedNodeException,
			java.rmi.RemoteException {
		try {
			// Transaction then id, matching $method_unlockNode_22; the void result is discarded,
			// so success is signalled only by the absence of an exception.
			ref.invoke(this, $method_unlockNode_22, new java.lang.Object[] {transaction,
					id}, -6565347676343505201L);
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxNodeIsNotLockedException e) {
			throw e;
		} catch (com.hp.mx.core.nodemanager.MxUndefinedNodeException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

}
