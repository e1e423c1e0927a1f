package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxNodeGroupControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * This class is the local client implementation of the NodeGroup Client API for the Mx process.
 * Every call is forwarded to the node group controller with the next transaction of the session.
 * @see	com.hp.mx.core.controllers.MxNodeGroupControllerIfc
 *  
 */
public class MxNodeGroupClientImpl extends MxClientImpl implements MxNodeGroupClient {
	
	
  	private static final String TRACER_NAME = "MxNodeGroupClientImpl";
  	/**
  	 * The shared tracer for all instances. Every method brackets its work with enter and exit
  	 * calls on it.
  	 */
  	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  	protected MxNodeGroupControllerIfc myController;
  	protected MxSessionClientImpl mySession;

	public MxNodeGroupClientImpl(MxSessionClientImpl sessionManager, MxNodeGroupControllerIfc nodeGroupController) {
		// The controller is also passed to the base class, so the base class and this class hold
		// the same controller instance.
		super(nodeGroupController);
		
	    String METHOD_NAME = "MxNodeGroupControllerImpl(MxSessionManager,MxNodeGroupControllerIfc)";
	    DEBUG.enter(METHOD_NAME);
	
	    // The session supplies the transaction for every forwarded call. If it is null, each
	    // method fails when it asks for the next transaction.
	    mySession = sessionManager;
	    myController = nodeGroupController;
	
	    DEBUG.exit(METHOD_NAME);
	}
	/** 
	 * Adds a new node group to the nodegroup manager
	 * 
	 * @param  MxNodeGroup newNodeGroup
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxObjectPersistenceException if there is a problem with persistence 
	 * @throws MxDuplicateNodeGroupException if nodeGroup already exists 
	 * @throws MxInvalidNodeGroupException is nodeGroup is invalid 
	 * @throws MxUndefinedNodeException is a node ID does not exist 
	 */
	public void addNodeGroup(MxNodeGroup newNodeGroup)
		throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateNodeGroupException,
			MxInvalidNodeGroupException,
			MxUndefinedNodeException {

		String METHOD_NAME = "addNodeGroup(MxNodeGroup)";
		DEBUG.enter(METHOD_NAME);

		try {
			// A new transaction is taken from the session for each call, so one client call always
			// uses exactly one transaction. Retrying this call takes a fresh one instead of
			// reusing the earlier value.
			myController.addNodeGroup(mySession.nextTransaction(), newNodeGroup);

		} catch (RemoteException e) {
			// The original RemoteException is only traced here. The exception thrown below does
			// not carry it, so the trace is the only record of the underlying cause.
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// A RemoteException from the controller is reported as MxSessionClosedException, which
			// this method does not declare, so callers see a closed session rather than a remote
			// failure. The exit trace is written first so every enter still has a matching exit
			// when the method leaves by throwing.
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}   
    
	/** 
	 * Adds a new node group to the nodegroup manager
	 * 
	 * @param  MxNodeGroup newNodeGroup
	 * @param  MxObjectID authSourceNodeGroupID
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxObjectPersistenceException if there is a problem with persistence 
	 * @throws MxDuplicateNodeGroupException if nodeGroup already exists 
	 * @throws MxInvalidNodeGroupException is nodeGroup is invalid 
	 * @throws MxInvalidUserException if the user is invalid (deleted)
	 * @throws MxUndefinedObjectException if an object is undefined 
	 */
	public void addNodeGroup(MxNodeGroup newNodeGroup, MxObjectID authSourceNodeGroupID)
		throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxDuplicateNodeGroupException,
			MxInvalidNodeGroupException,
			MxInvalidUserException,
			MxUndefinedObjectException {

		String METHOD_NAME = "addNodeGroup(MxNodeGroup,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		try {
			// Same as the single-argument form, plus authSourceNodeGroupID, which is passed
			// through to the controller unchanged.
			myController.addNodeGroup(mySession.nextTransaction(), newNodeGroup, authSourceNodeGroupID);

		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// Same mapping as the other methods. Any remote failure is presented to the caller as
			// a closed session.
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}   
    
	/** 
	 * Deletes a node group from the nodegroup manager
	 * 
	 * @param  MxObjectID nodeGroupID
	 * @throws MxFailedAuthenticationException - if the session has been terminated from another client or has timed out
	 * @throws MxObjectPersistenceException - if an exception occurs while attempting to remove the nodeGroup
	 * @throws MxInvalidOperationException - if the sysadmin nodeGroup is attempted to be deleted
	 * @throws MxUndefinedObjectException - If a nodeGroupID is not valid 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */   
	public void deleteNodeGroup(MxObjectID nodeGroupID) 
		throws 
			MxFailedAuthenticationException, 
			MxInvalidTransactionException, 
			MxObjectPersistenceException, 
			MxInvalidOperationException, 
			MxUndefinedObjectException {

	    String METHOD_NAME = "deleteNodeGroup(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);

	    try {
		    // The controller decides whether the group may be deleted. This class adds no checks
		    // of its own and passes the controller's checked exceptions through unchanged.
		    myController.deleteNodeGroup(mySession.nextTransaction(), nodeGroupID);
	    } catch (RemoteException e) {
	        DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
	        // Only RemoteException is caught here. Checked exceptions from the controller reach
	        // the caller directly, and a trace exit is written only on this remote-failure path.
	        throw new MxSessionClosedException();
	    }
	    DEBUG.exit(METHOD_NAME);
	}

    /**
     * Determines if there is an existing NodeGroup by a given name.
     * This will only check against active NodeGroup objects, it will not
     * check against historic NodeGroup objects.
     * 
     * @param nodeGroupName
     * @return boolean
     * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
     * @throws MxInvalidTransactionException if transaction id is invalid
     */
	public boolean isDefinedNodeGroupName(MxNodeGroupName nodeGroupName) 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {
	    	
	    String METHOD_NAME = "isDefinedNodeGroupName(MxNodeGroupName)";
	    DEBUG.enter(METHOD_NAME);
	
		// Starts as false. It is returned only after the controller call succeeds, because a
		// remote failure throws before the return.
		boolean isDefined = false;
	    try {
		    // Each name check uses up a transaction. A check followed by an add therefore runs in
		    // two separate transactions, so the name can be taken by someone else between them.
		    isDefined= myController.isDefinedNodeGroupName(mySession.nextTransaction(), nodeGroupName);
	    } catch (RemoteException e) {
	        DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
	        throw new MxSessionClosedException();
	    }
	    DEBUG.exit(METHOD_NAME);
	    return isDefined;
	}   
    


	/**
	 * Modifies the node collections belonging to a nodeGroup if the new nodeGroup is valid.  
	 * If the target nodeGroup is valid all it's historic nodeGroup objects will also be updated.
	 * 
	 * @param  MxNodeGroup modifiedNodeGroup
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxObjectPersistenceException if an exception occurs while attempting to create object 
	 * @throws MxUndefinedNodeException if the target NodeGroup does not collect this node
	 * @throws MxInvalidNodeGroupException if the target NodeGroup is invalid 
	 * @throws MxInvalidOperationException if an attempt is made to delete a node from the sysadmin nodeGroup	 
	 * @throws MxDuplicateNodeGroupException if the modified nodeGroup duplicates an existing one
	 * @throws MxUndefinedNodeGroupException if the NodeGroup could not be found
	 */

	public void modifyNodeGroup(MxNodeGroup modifiedNodeGroup) 
	    throws   MxFailedAuthenticationException, 
	    		 MxInvalidTransactionException, 
	    		 MxObjectPersistenceException, 
	    		 MxUndefinedNodeException, 
	    		 MxInvalidNodeGroupException, 
	         	 MxInvalidOperationException,
	         	 MxDuplicateNodeGroupException,
	    		 MxUndefinedNodeGroupException {

	    String METHOD_NAME = "modifyNodeGroup(MxNodeGroup)";
	    DEBUG.enter(METHOD_NAME);

	    try {
	      // The whole modified group is sent to the controller, and the controller detects
	      // duplicates and missing nodes.
	      myController.modifyNodeGroup(mySession.nextTransaction(), modifiedNodeGroup);
	    } catch (RemoteException e) {
	      DEBUG.exception(e);
	      DEBUG.exit(METHOD_NAME);
	      // Exit trace before throw keeps enter/exit pairs balanced in the debug output.
	      throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Adds a node to an existing NodeGroup if the new nodeGroup is valid.  
	 * If the target nodeGroup is valid all it's historic nodeGroup objects will also be updated.
	 * 
	 * @param  MxObjectID nodeID
	 * @param  MxObjectID nodeGroupID
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxObjectPersistenceException if an exception occurs while attempting to create object 
	 * @throws MxUndefinedNodeException if the node does not exist
	 * @throws MxInvalidNodeGroupException if the target NodeGroup is invalid 
	 * @throws MxInvalidOperationException if the operation is not allowed on the target nodeGroup	 
	 * @throws MxUndefinedNodeGroupException if the NodeGroup could not be found
	 */
	public void addNodeToNodeGroup(MxObjectID nodeID, MxObjectID nodeGroupID) 
		 throws MxFailedAuthenticationException,
		 		MxInvalidTransactionException,
		 		MxObjectPersistenceException,
			    MxUndefinedNodeException, 
			    MxInvalidNodeGroupException, 
			    MxInvalidOperationException,
			    MxUndefinedNodeGroupException {

	    String METHOD_NAME = "addNodeToNodeGroup(MxObjectID,MxObjectID)";
	    DEBUG.enter(METHOD_NAME);

	    try  {
	      // The node ID comes before the group ID, in the same order as the controller method.
	      myController.addNodeToNodeGroup(mySession.nextTransaction(),nodeID,nodeGroupID);
	    } catch (RemoteException e) {
	      DEBUG.exception(e);
	      DEBUG.exit(METHOD_NAME);
	      // A remote failure is reported as a closed session, like in every other method of this
	      // class.
	      throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Removes a node from an existing NodeGroup if the new nodeGroup is valid.  
	 * If the target nodeGroup is valid all it's historic nodeGroup objects will also be updated.
	 * Removing a node from the all nodes group will throw an MxInvalidOperationException.
	 * 
	 * @param  MxObjectID nodeID
	 * @param  MxObjectID newNodeGroupID
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxObjectPersistenceException if an exception occurs while attempting to create object 
	 * @throws MxUndefinedNodeException if the target NodeGroup does not collect this node
	 * @throws MxInvalidNodeGroupException if the target NodeGroup is invalid 
	 * @throws MxInvalidOperationException if an attempt is made to delete a node from the sysadmin nodeGroup	 
	 * @throws MxUndefinedNodeGroupException if the NodeGroup could not be found
	 */
	public void removeNodeFromNodeGroup(MxObjectID nodeID, MxObjectID newNodeGroupID) 
		throws 
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedNodeException, 
			MxInvalidNodeGroupException,
			MxInvalidOperationException,
			MxUndefinedNodeGroupException {

	    String METHOD_NAME = "removeNodeFromNodeGroup(MxObjectID,MxObjectID)";
	    DEBUG.enter(METHOD_NAME);

	    try {
	    	// The second argument identifies the group the node is taken out of. It is passed to
	    	// the controller as given.
	    	myController.removeNodeFromNodeGroup(mySession.nextTransaction(), nodeID, newNodeGroupID);
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
	        // The exit is traced before the throw so the trace stays balanced when leaving through
	        // the exception.
	        throw new MxSessionClosedException();
	    }
	
	    DEBUG.exit(METHOD_NAME);
	}
    
	/**
	 * Get's the current MxNodeGroup for nodeGroupID
	 * 
	 * @param  MxObjectID nodeGroupID
	 * @return MxNodeGroup
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxUndefinedNodeGroupException if the nodeGroup does not exist or has been deleted
	 */
	public MxNodeGroup getNodeGroup(MxObjectID nodeGroupID) 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException, 
	    	MxUndefinedNodeGroupException {

	    String METHOD_NAME = "getNodeGroup(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);

	    // Starts as null. The value returned is whatever the controller gave back, and a missing
	    // group shows up as MxUndefinedNodeGroupException from the controller.
	    MxNodeGroup nodeGroup = null;
	    try {
		    // The returned group is passed back to the caller as received, without copying or
		    // checking it here.
		    nodeGroup=myController.getNodeGroup(mySession.nextTransaction(), nodeGroupID);
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	// The exit is traced before the throw so the trace stays balanced.
	    	throw new MxSessionClosedException();
	    }
	
	    DEBUG.exit(METHOD_NAME);
	    return nodeGroup;
	}
	
	/**
	 * Returns all current objectIDs for valid NodeGroups in the manager.
	 * 
	 * @return	List of MxObjectIDs 
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupIDs() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupIDs()";
	    DEBUG.enter(METHOD_NAME);

	    // Starts as null. The return statement is reached only after the controller call succeeds,
	    // so the controller's list, or its null, is what reaches the caller.
	    List list = null;
		try {
	    	// The list comes straight from the controller. This class does not wrap, sort or
	    	// filter it.
	    	list = myController.getNodeGroupIDs(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}    

	/**
	 * Returns all current names for valid NodeGroups in the manager.
	 * 
	 * @return	List of NodeGroup names 
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupNames() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupNames()";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
		try {
	    	// Names are returned in whatever order the controller gives them.
	    	list = myController.getNodeGroupNames(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}    

	/**
	 * Returns all current valid NodeGroups in the manager.
	 * 
	 * @return	List of MxNodeGroup objects
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroups() 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroups()";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
		    // Returns whole group objects, not IDs. Use getNodeGroupIDs when only the IDs are
		    // needed.
		    list = myController.getNodeGroups(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
	    return list;
	}

	
	/**
	 * Return a list of MxNodeGroupIDs for a particular collection
	 * of ObjectIDs.
	 * 
	 * @param  Collection of node objectIDs
	 * @return	List of MxObjectIDs
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupIDsForNodes(Collection nodeIDList) 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {
	    
	    String METHOD_NAME = "getNodeGroupIDsForNodes(Collection)";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
	    	// nodeIDList is forwarded unchanged. Empty or null collections are handled by the
	    	// controller, not here.
	    	list = myController.getNodeGroupIDsForNodes(mySession.nextTransaction(), nodeIDList);
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}         
	
	
	/**
	 * Return a list of groups for a particular collection
	 * of node objectIDs.
	 * 
	 * @param  Collection of node objectIDs
	 * @return	List of MxNodeGroup
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupsForNodes(Collection nodeIDList) 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {
	    
	    String METHOD_NAME = "getNodeGroupsForNodes(Collection)";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
	    	// Same input as getNodeGroupIDsForNodes, but the controller returns group objects
	    	// instead of IDs.
	    	list = myController.getNodeGroupsForNodes(mySession.nextTransaction(), nodeIDList);
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}         
	

	/**
	 * Returns all current objectIDs for valid NodeGroups which the session user can administer.
	 * 
	 * @return	List of MxObjectIDs 
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupIDsForSessionUser() 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupIDsForSessionUser()";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
	    	// The session user is resolved by the controller from the transaction, so no user ID
	    	// is passed.
	    	list = myController.getNodeGroupIDsForSessionUser(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}    

	/**
	 * Returns all current names for valid NodeGroups which the session user can administer.
	 * 
	 * @return	List of NodeGroup names 
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupNamesForSessionUser() 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupNamesForSessionUser()";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
	    	// The user comes from the transaction, as in the other session-user queries.
	    	list = myController.getNodeGroupNamesForSessionUser(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}    

	/**
	 * Returns all current valid NodeGroups which the session user can administer.
	 * 
	 * @return	List of MxNodeGroup objects
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupsForSessionUser() 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupsForSessionUser()";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
		    // Returns group objects limited to those the session user can administer, as selected
		    // by the controller.
		    list = myController.getNodeGroupsForSessionUser(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
	    return list;
	}

	/**
	 * Returns all current names for valid NodeGroups in the manager for which a user is a member.
	 * 
	 * @param  MxObjectID userID
	 * @return	List of NodeGroup names 
	 * @throws MxFailedAuthenticationException if session id is invalid or has timedout 
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 */
	public List getNodeGroupNamesForUser(MxObjectID userID) 
	    throws 
	    	MxFailedAuthenticationException, 
	    	MxInvalidTransactionException {

	    String METHOD_NAME = "getNodeGroupNamesForUser(MxObjectID)";
	    DEBUG.enter(METHOD_NAME);

	    List list = null;
	    try {
	    	// Unlike the session-user queries, the user is given explicitly by userID.
	    	list = myController.getNodeGroupNamesForUser(mySession.nextTransaction(), userID);
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	    	DEBUG.exit(METHOD_NAME);
	    	throw new MxSessionClosedException();
	    }
	    
	    DEBUG.exit(METHOD_NAME);
	    return list;
	}    
	
	/** 
	 * Returns the objectID of the all nodes group
	 * 
	 * @return MxObjectID
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxFailedAuthenticationException - if the session has been terminated from another client or has timed out
	 */
	public MxObjectID getAllNodesGroupID()
		throws 
			MxInvalidTransactionException, 
			MxFailedAuthenticationException {

	    String METHOD_NAME = "getAllNodesGroupID()";
	    DEBUG.enter(METHOD_NAME);

	    MxObjectID allNodesGroupID = null;

	    try {
		    // Each lookup of this ID uses up a transaction. Callers that need it repeatedly can
		    // hold on to the returned value instead of calling again.
		    allNodesGroupID = myController.getAllNodesGroupID(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
	        throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
        return allNodesGroupID;
	}
	
	
	/** 
	 * Returns the objectID of the CMS node group
	 * 
	 * @return MxObjectID
	 * @throws MxInvalidTransactionException if transaction id is invalid
	 * @throws MxFailedAuthenticationException - if the session has been terminated from another client or has timed out
	 */
	public MxObjectID getCMSNodeGroupID()
		throws 
			MxInvalidTransactionException, 
			MxFailedAuthenticationException {

		String METHOD_NAME = "getCMSNodeGroupID()";
	    DEBUG.enter(METHOD_NAME);

	    MxObjectID allNodesGroupID = null;

	    try {
		    // The result of the CMS group lookup is kept in a local variable and returned
		    // unchanged.
		    allNodesGroupID = myController.getCMSNodeGroupID(mySession.nextTransaction());
	    } catch (RemoteException e) {
	    	DEBUG.exception(e);
	        DEBUG.exit(METHOD_NAME);
	        // The exit is traced before the throw so the trace stays balanced.
	        throw new MxSessionClosedException();
	    }

	    DEBUG.exit(METHOD_NAME);
        return allNodesGroupID;
	}
	
}
