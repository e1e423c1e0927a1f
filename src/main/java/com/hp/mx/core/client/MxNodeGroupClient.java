package com.hp.mx.core.client;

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

import java.util.Collection;
import java.util.List;

/**
 * Client view of node group management. Every method runs against the caller's session, and each
 * throws MxFailedAuthenticationException once that session has expired. Node groups are identified
 * by MxObjectID. List results are untyped and hold IDs, names or MxNodeGroup objects, as each
 * method states. Two IDs are fixed groups: getAllNodesGroupID stands for all nodes and
 * getCMSNodeGroupID for all CMS nodes. addNodeGroup can give a group an authorization source taken
 * from another group's ID. Membership changes go through addNodeToNodeGroup and
 * removeNodeFromNodeGroup, which refuse unknown nodes or groups. modifyNodeGroup replaces the
 * stored group as a whole, so stale copies overwrite newer changes. The ForNodes queries return
 * groups containing any of the given nodes. The ForSessionUser queries are limited to groups the
 * session user has rights to, and the ForUser query to groups the given user has rights to.
 */
public interface MxNodeGroupClient extends MxClient {

	
	/**
	 * Adds a node group to the node group manager.
	 *
	 * @param nodeGroup node group to be created
	 * @exception MxDuplicateNodeGroupException if a node group with the same
	 *   name already exists
	 * @exception MxInvalidNodeGroupException if the node group name is invalid
	 *   or empty
	 * @exception MxUndefinedNodeException if a node in the node group's membership
	 *   list doesn't exist in the managed node manager
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void addNodeGroup(MxNodeGroup nodeGroup)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
				MxDuplicateNodeGroupException,
				MxInvalidNodeGroupException,
                MxUndefinedNodeException;

	/**
	 * Adds a node group to the node group manager, additionally defining the
	 * authorization source for this node group.
	 *
	 * @param nodeGroup node group to be created
	 * @param authSourceID id of the node group used to define the authorization
	 *    source for the added node group
	 * @exception MxDuplicateNodeGroupException if a node group with the same name
	 *   already exists
	 * @exception MxInvalidNodeGroupException if the node group name is invalid
	 *   or empty
	 * @exception MxUndefinedObjectException if authSourceID doesn't exist in the 
	 *   managed node manager
	 * @exception MxInvalidUserException if a user in the node group's membership
	 *   list has been deleted from the system
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void addNodeGroup(MxNodeGroup nodeGroup, MxObjectID authSourceID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
				MxDuplicateNodeGroupException,
				MxInvalidNodeGroupException,
				MxInvalidUserException,
				MxUndefinedObjectException;

	/**
	 * Deletes a node group from the node group manager by node group ID.
	 *
	 * @param nodeGroupID node group ID
	 * @exception MxUndefinedObjectException if nodeGroupID doesn't exist in the
	 *   node group manager's database
	 * @exception MxInvalidOperationException if the node group may not be deleted
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void deleteNodeGroup(MxObjectID nodeGroupID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
				MxInvalidOperationException,
				MxUndefinedObjectException;

	/**
	 * Determines if a node group name is currently used by the node group
	 * manager.
	 *
	 * @param nodeGroupName node group name
	 * @return boolean
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public boolean isDefinedNodeGroupName(MxNodeGroupName nodeGroupName)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Modifies an existing node group.  The  node group must <b>already exist
	 * in the node group manager</b>.
	 *
	 * @param nodeGroup node group to modify (original node group is replaced)
	 * @exception MxUndefinedNodeGroupException if <code>nodeGroup
	 *   </code> doesn't exist in the node group manager
	 * @exception MxDuplicateNodeGroupException if the name of <code>nodeGroup
	 *   </code> is not unique
	 * @exception MxInvalidNodeGroupException if the node group name is invalid
	 *   or empty
	 * @exception MxUndefinedNodeException if a node in the node group's membership
	 *   list doesn't exist in the managed node manager
	 * @exception MxInvalidOperationException if the node group may not be modified
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void modifyNodeGroup(MxNodeGroup nodeGroup)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
                MxUndefinedNodeException,
                MxInvalidNodeGroupException,
				MxInvalidOperationException,
                MxDuplicateNodeGroupException,
                MxUndefinedNodeGroupException;
		
	/**
	 * Adds a node to node group's membership list.
	 *
	 * @param nodeID object ID of node
	 * @param groupID object ID of node group
	 * @exception MxUndefinedNodeException if nodeID doesn't exist in the node manager
	 * @exception MxInvalidOperationException if nodeID is invalid
     * @exception MxInvalidNodeGroupException if groupID is invalid
	 * @exception MxUndefinedNodeGroupException if groupID doesn't exist in
	 *    the node group manager
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void addNodeToNodeGroup(MxObjectID nodeID, MxObjectID groupID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
                MxUndefinedNodeException,
                MxInvalidNodeGroupException,
				MxInvalidOperationException,
                MxUndefinedNodeGroupException;
		
	/**
	 * Removes a node from a node group's membership list.
	 *
	 * @param nodeID object ID of node
	 * @param groupID object ID of node group
	 * @exception MxUndefinedNodeException if nodeID doesn't exist in the node manager
	 * @exception MxInvalidOperationException if nodeID is invalid
	 * @exception MxInvalidNodeGroupException if groupID is invalid
	 * @exception MxUndefinedNodeGroupException if groupID doesn't exist in the
	 *   node group manager's database
	 * @exception MxObjectPersistenceException if an error occurs in the
	 *   persistence manager while writing to the database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public void removeNodeFromNodeGroup(MxObjectID nodeID, MxObjectID groupID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxObjectPersistenceException,
				MxUndefinedNodeException,
				MxInvalidNodeGroupException,
                MxInvalidOperationException,
				MxUndefinedNodeGroupException;
		
	/**
	 * Retrieves a node group with a specified ID.
	 *
	 * @param nodeGroupID object ID of node group
	 * @return managed node group node
	 * @exception MxUndefinedNodeGroupException if nodeGroup doesn't exist in the
	 *   node group manager's database
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public MxNodeGroup getNodeGroup(MxObjectID nodeGroupID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException,
				MxUndefinedNodeGroupException;
		
	/**
	 * Retrieves a list of IDs for all of the node groups in the node group manager.
	 *
	 * @return list of ManagedObjectIDs
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has expired
	 */
	public List getNodeGroupIDs()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves all of the node group names in the node group manager.
	 *
	 * @return list of node group names
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has expired
	 */
	public List getNodeGroupNames()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves all of the node groups in the managed node group manager.
	 *
	 * @return list of MxNodeGroup node group nodes
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has expired
	 */
	public List getNodeGroups()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of IDs for all node groups in the managed node group
	 * manager that contain the given nodes.
	 *
	 * @param nodeIDs list of MxObjectIDs representing the possible nodes that
	 *    can be contained in the node groups
	 * @return list of MxObjectIDs for node groups
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupIDsForNodes(Collection nodeIDs)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of all node groups in the managed node group
	 * manager that contain the given nodes.
	 *
	 * @param nodeIDs list of MxObjectIDs representing the possible nodes that
	 *    can be contained in the node groups
	 * @return list of MxNodeGroup node group nodes
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupsForNodes(Collection nodeIDs)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of IDs for the node groups which the current user has
	 * rights to.
	 *
	 * @return list of MxObjectIDs for node groups
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupIDsForSessionUser()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of names for the node groups which the current user has
	 * rights to.
	 *
	 * @return list of node group names
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupNamesForSessionUser()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of the node groups which the current user has rights to.
	 *
	 * @return list of MxNodeGroup node group nodes
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupsForSessionUser()
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;
		
	/**
	 * Retrieves a list of names for the node groups which the specified user
	 * has rights to.
	 *
	 * @param userID object ID of the user
	 * @return list of node group names
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has timed out
	 */
	public List getNodeGroupNamesForUser(MxObjectID userID)
		throws MxFailedAuthenticationException,
				MxInvalidTransactionException;

	/**
	 * Retrieves the managed object ID that represents all nodes in the 
	 * node group manager.
	 *
	 * @return object ID for all nodes
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has expired
	 */
	public MxObjectID getAllNodesGroupID()
		throws MxInvalidTransactionException,
				MxFailedAuthenticationException;

	/**
	 * Retrieves the managed object ID that represents all CMS nodes in the 
	 * node group manager.
	 *
	 * @return object ID for all CMS nodes
	 * @exception MxInvalidTransactionException if the transaction parameter
	 *  contains an invalid transaction
	 * @exception MxFailedAuthenticationException if the session has expired
	 */
	public MxObjectID getCMSNodeGroupID()
		throws MxInvalidTransactionException,
				MxFailedAuthenticationException;

}
