package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * This class provides a local in-memory cache of Node Group authorizations.
 * <p>
 * Clients who're interested in changes to this cache may attach themselves as observers.
 * 
 */
public class MxNodeGroupAuthorizationCache extends Observable
	implements MxNodeAuthorizationProvider
{
	//
	// CLASS ATTRIBUTES
	//
	private static final String TRACER_NAME = "MxNodeGroupAuthorizationCache";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	//
	// INSTANCE ATTRIBUTES
	//
	/**
	 * Hash table of authorizations, key = the GUID of the authorization instance, element = an MxNodeGroupAuthorization object
	 */
	private Hashtable myAuthorizations = new Hashtable();

	/**
	 * Node group manager used to expand a Node Group into its member Nodes
	 */
	private MxNodeGroupManager myNodeGroupManager;

	
	//
	// CONSTRUCTORS
	//
	/**
	 * Constructs a new object.
	 *
	 * @param theNodeGroupManager An MxNodeGroupManager for looking up the member Nodes of a Node Group
	 */
	public MxNodeGroupAuthorizationCache(MxNodeGroupManager theNodeGroupManager)
	{
		final String METHOD_NAME = "MxNodeGroupAuthorizationCache(MxNodeGroupManager)";
		DEBUG.enter(METHOD_NAME);
		assert theNodeGroupManager != null;

		myNodeGroupManager = theNodeGroupManager;
			
		DEBUG.exit(METHOD_NAME);
	}
	
	
	//
	// PUBLIC INSTANCE OPERATIONS
	//
	/**
	 * Adds an authorization.
	 * 
	 * @param theNodeGroupAuthorization A node group authorization instance
	 */
	public void addAuthorization(MxNodeGroupAuthorization theNodeGroupAuthorization)
	{
		final String METHOD_NAME = "addAuthorization(MxNodeGroupAuthorization)";
		DEBUG.enter(METHOD_NAME);
		assert(theNodeGroupAuthorization != null);
		
		// Re-adding an authorization with a GUID that is already present replaces the earlier
		// entry rather than adding a second one; observers are notified in either case.
		myAuthorizations.put(theNodeGroupAuthorization.getGUID(), theNodeGroupAuthorization);
		setChanged();
		// The cache itself is passed as the notification argument, so observers can tell which
		// cache changed.
		notifyObservers(this);
		
		DEBUG.exit(METHOD_NAME);
		return;
	}


	/**
	 * Gets a single Node Group authorization by the GUID that uniquely identifies that authorization
	 * 
	 * @param theGUID A GUID that can be used to locate a single authorization
	 * 
	 * @return Returns the authorization object matching the GUID provided
	 */
	public MxNodeGroupAuthorization getAuthorization(MxGUID theGUID)
	{
		final String METHOD_NAME = "getAuthorization(MxGUID)";
		DEBUG.enter(METHOD_NAME);
		assert theGUID != null;
		
		// Returns null when no authorization has this GUID.
		MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization)myAuthorizations.get(theGUID);
		DEBUG.exit(METHOD_NAME);
		return auth;
	}
	
	
	/**
	 * Reads a single node group authorization by the userID, toolboxID and node group ID
	 * 
	 * @param theUserID A user object id
	 * @param theToolBoxID A toolbox object id
	 * @param theNodeID A node group object id
	 * 
	 * @return Returns an authorization object matching the information provided or null
	 */
	public MxNodeGroupAuthorization readAuthorization(MxObjectID theUserID, MxObjectID theToolBoxID, MxObjectID theNodeID)
	{
		final String METHOD_NAME = "readAuthorization(MxObjectID,MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert theUserID != null;
		assert theToolBoxID != null;
		assert theNodeID != null;
		
		MxNodeGroupAuthorization foundAuth = null;
		// Searches clones of the user's authorizations, so the returned object is a copy; changing
		// it does not alter the cache.
		List authList = listAuthorizationsForUser(theUserID);
		Iterator iter = authList.iterator();
		while(iter.hasNext())
		{
			MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization)iter.next();
			// Returns the first match only; if several authorizations share user, toolbox and node
			// group, which one comes back depends on hash table order.
			if(auth.getToolBoxID().equals(theToolBoxID) && auth.getNodeGroupID().equals(theNodeID))
			{
				foundAuth = auth;
				break;
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return foundAuth;
	}
	
	
	/**
	 * Deletes an authorization.
	 * <p>
	 * This routine does not throw an exception if the authorization is not present.
	 * 
	 * @param theNodeGroupAuthorization An node group authorization instance
	 */
	public void deleteAuthorization(MxNodeGroupAuthorization theNodeGroupAuthorization)
	{
		final String METHOD_NAME = "deleteAuthorization(MxNodeGroupAuthorization)";
		DEBUG.enter(METHOD_NAME);
		assert(theNodeGroupAuthorization != null);
		
		Object result = myAuthorizations.remove(theNodeGroupAuthorization.getGUID());
		// Observers are notified only when something was actually removed, so deleting an absent
		// authorization is silent.
		if(result != null)
		{
			DEBUG.log("Successfully deleted Node Group authorization.");
			setChanged();
			notifyObservers(this);
		}
		
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	
	/**
	 * Deletes all authorizations for a node group.
	 * <p>
	 * This routine does not throw an exception if no authorization matches.
	 * 
	 * @param theNodeGroupID An node group object id
	 */
	public void deleteAuthorizationsForNodeGroup(MxObjectID theNodeGroupID)
	{
		final String METHOD_NAME = "deleteAuthorizationsForNodeGroup(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theNodeGroupID != null);
		
		// Keys are collected first and removed afterwards, because removing entries while the
		// elements enumeration is still running would disturb the walk.
		ArrayList deleteKeyList = new ArrayList();
		synchronized(myAuthorizations)
		{
			Enumeration e = myAuthorizations.elements();
			MxNodeGroupAuthorization authorization;
			MxGUID authGUID;
			
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				
				if(theNodeGroupID.equals(authorization.getNodeGroupID()))
					deleteKeyList.add(authorization.getGUID());
			}
			
			int deleteKeyListSize = deleteKeyList.size();
			for(int i = 0; i < deleteKeyListSize; i++)
			{
				authGUID = (MxGUID)deleteKeyList.get(i);
				myAuthorizations.remove(authGUID);
				// setChanged is called only when at least one entry was removed, so the
				// notifyObservers call below does nothing when there were no matches.
				setChanged();		
			}
		}
		
		// Notification happens outside the lock, so observers that call back into the cache cannot
		// deadlock on it.
		notifyObservers(this);
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	
	/**
	 * Deletes all authorizations for a toolbox.
	 * <p>
	 * This routine does not throw an exception if no authorization matches.
	 * 
	 * @param theToolBoxID A toolbox object id
	 */
	public void deleteAuthorizationsForToolBox(MxObjectID theToolBoxID)
	{
		final String METHOD_NAME = "deleteAuthorizationsForToolBox(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theToolBoxID != null);
		
		// Same collect-then-remove pattern as deleteAuthorizationsForNodeGroup; observers are told
		// only if at least one entry matched.
		ArrayList deleteKeyList = new ArrayList();
		synchronized(myAuthorizations)
		{
			Enumeration e = myAuthorizations.elements();
			MxNodeGroupAuthorization authorization;
			MxGUID authGUID;
			
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				
				if(theToolBoxID.equals(authorization.getToolBoxID()))
					deleteKeyList.add(authorization.getGUID());
			}
			
			int deleteKeyListSize = deleteKeyList.size();
			for(int i = 0; i < deleteKeyListSize; i++)
			{
				authGUID = (MxGUID)deleteKeyList.get(i);
				myAuthorizations.remove(authGUID);
				setChanged();				
			}
		}

		notifyObservers(this);
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	
	/**
	 * Deletes all authorizations that an user has been granted.
	 *
	 * This routine does not throw an exception if no authorization matches.
	 * 
	 * @param theUserID Object id of an user being deleted
	 */
	public void deleteAuthorizationsForUser(MxObjectID theUserID)
	{	
		final String METHOD_NAME = "deleteAuthorizationsForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theUserID != null);
		
		// Same collect-then-remove pattern as deleteAuthorizationsForNodeGroup; observers are told
		// only if at least one entry matched.
		ArrayList deleteKeyList = new ArrayList();
		synchronized(myAuthorizations)
		{
			Enumeration e = myAuthorizations.elements();
			MxNodeGroupAuthorization authorization;
			MxGUID authGUID;
			
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				
				if(theUserID.equals(authorization.getUserID()))
					deleteKeyList.add(authorization.getGUID());
			}

			int deleteKeyListSize = deleteKeyList.size();
			for(int i = 0; i < deleteKeyListSize; i++)
			{
				authGUID = (MxGUID)deleteKeyList.get(i);
				myAuthorizations.remove(authGUID);
				setChanged();				
			}
		}
		
		notifyObservers(this);
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	
	/**
	 * Returns the list of Node authorizations implied by the list of NodeGroup authorizations.
	 * NOTE: this does not guarantee that those same Node objects still exist.
	 * <i>Be sure to filter by whether or not the Node exists in the global Node table when processing the list</i>.
	 * 
	 * @return A list of Node authorizations, each Node authorization representing the authorization of a Node in a ToolBox for a user
	 */
	public Vector getNodeAuthorizations()
	{
		final String METHOD_NAME = "getNodeAuthorizations()";
		DEBUG.enter(METHOD_NAME);
		
		MxNodeGroupAuthorization groupAuth;
		MxNodeAuthorization nodeAuth;
		MxObjectID nodeGroupID;
		MxObjectID memberNodeID;
		Collection memberNodes;
		Vector nodeAuthorizations = new Vector();
		
		// The lock keeps the table from changing during the expansion, but it is held for every
		// member lookup in the node group manager.
		synchronized(myAuthorizations)
		{
			Enumeration e = myAuthorizations.elements();
			
			while(e.hasMoreElements())
			{
				groupAuth = (MxNodeGroupAuthorization)e.nextElement();
				nodeGroupID = groupAuth.getNodeGroupID();
				
				try
				{
					// One node authorization is produced per member node of the group tree. For
					// example, two group authorizations whose groups have 3 and 4 members yield 7
					// entries. Duplicates are not merged when groups overlap.
					memberNodes = myNodeGroupManager.listTreeMemberNodes(nodeGroupID);
					
					Iterator iter = memberNodes.iterator();
					while(iter.hasNext())
					{
						memberNodeID = (MxObjectID)iter.next();
						nodeAuth = new MxNodeAuthorization(groupAuth.getUserID(), groupAuth.getToolBoxID(), memberNodeID);
						
						nodeAuthorizations.addElement(nodeAuth);
					}
				}
				catch(MxUndefinedNodeGroupException ex)
				{
					// The Node Group is no longer defined in the Node Group manager; skip it
				}
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return nodeAuthorizations;
	}
	
	
	/**
	 * Returns a list of all the node group authorizations.
	 * 
	 * @return A list of copies of all the authorizations stored in this cache
	 */
	public List listAuthorizations()
	{
		final String METHOD_NAME = "listAuthorizations()";
		DEBUG.enter(METHOD_NAME);
		
		List authorizationList;
		synchronized(myAuthorizations)
		{
			int authorizationSize = myAuthorizations.size();
			authorizationList = new ArrayList(authorizationSize);
			
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				// Clones are returned so callers cannot change cached authorizations through the
				// list.
				authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}

	
	/**
	 * Lists the authorizations for an user.
	 *  
	 * @param theUserID An object id of an user
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that are authorized to the user with the id provided
	 */
	public List listAuthorizationsForUser(MxObjectID theUserID)
	{
		final String METHOD_NAME = "listAuthorizationsForUser(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theUserID != null);
		
		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
			
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				// Matching is done by equals on the user id. The result is empty, never null, when
				// nothing matches.
				if(theUserID.equals(authorization.getUserID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}

	
	/**
	 * Lists the authorizations for a Node Group.
	 *  
	 * @param theNodeGroupID An object id of the Node Group for which you wish to list authorizations
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that are authorized to the Node Group with the id provided
	 */
	public List listAuthorizationsForNodeGroup(MxObjectID theNodeGroupID)
	{
		final String METHOD_NAME = "listAuthorizationsForNodeGroup(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theNodeGroupID != null);

		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
			
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				if(theNodeGroupID.equals(authorization.getNodeGroupID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}

	
	/**
	 * Lists the authorizations for a toolbox.
	 *  
	 * @param theToolBoxID An object id of a toolbox
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that authorize the toolbox with the id provided
	 */
	public List listAuthorizationsForToolBox(MxObjectID theToolBoxID)
	{
		final String METHOD_NAME = "listAuthorizationsForToolBox(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theToolBoxID != null);

		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
			
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				if(theToolBoxID.equals(authorization.getToolBoxID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}


	/**
	 * Lists the authorizations for an user and node group.
	 *  
	 * @param theUserID An object id of an user
	 * @param theNodeGroupID An object id of a Node Group
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that are authorized to the user with the id provided for the Node Group with the id provided
	 */
	public List listAuthorizationsForUserAndNodeGroup(MxObjectID theUserID, MxObjectID theNodeGroupID)
	{
		final String METHOD_NAME = "listAuthorizationsForUserAndNodeGroup(MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theUserID != null);
		assert(theNodeGroupID != null);

		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
			
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				if(theNodeGroupID.equals(authorization.getNodeGroupID()) && theUserID.equals(authorization.getUserID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}

	
	/**
	 * Lists the authorizations for a toolbox and node group.
	 *  
	 * @param theToolBoxID An object id of a toolbox
	 * @param theNodeGroupID An object id of a Node Group
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that authorize the toolbox with the id provided for the Node Group with the id provided
	 */
	public List listAuthorizationsForToolBoxAndNodeGroup(MxObjectID theToolBoxID, MxObjectID theNodeGroupID)
	{
		final String METHOD_NAME = "listAuthorizationsForToolBoxAndNodeGroup(MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theToolBoxID != null);
		assert(theNodeGroupID != null);

		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
		
			MxNodeGroupAuthorization authorization;
			Enumeration e = myAuthorizations.elements();
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				if(theNodeGroupID.equals(authorization.getNodeGroupID()) && theToolBoxID.equals(authorization.getToolBoxID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}

	
	/**
	 * Lists the authorizations for an user and toolbox.
	 *  
	 * @param theUserID An object id of an user
	 * @param theToolBoxID An object id of a toolbox
	 * 
	 * @return A list of MxNodeGroupAuthorization objects that are authorized to the user with the id provided for the toolbox with the id provided
	 */
	public List listAuthorizationsForUserAndToolBox(MxObjectID theUserID, MxObjectID theToolBoxID)
	{
		final String METHOD_NAME = "listAuthorizationsForUserAndToolBox(MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert(theUserID != null);
		assert(theToolBoxID != null);

		List authorizationList;
		synchronized(myAuthorizations)
		{
			authorizationList = new ArrayList();
			
			Enumeration e = myAuthorizations.elements();
			MxNodeGroupAuthorization authorization;
			while(e.hasMoreElements())
			{
				authorization = (MxNodeGroupAuthorization)e.nextElement();
				if(theUserID.equals(authorization.getUserID()) && theToolBoxID.equals(authorization.getToolBoxID()))
					authorizationList.add(authorization.clone());
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	}


	/**
	 * Returns true if an equivalent Node Group authorization already exists
	 * 
	 * @param theAuthorization A node group authorization
	 * 
	 * @return Returns true if an equivalent Node Group Authorization exists, otherwise false
	 */
	public boolean isDuplicate(MxNodeGroupAuthorization theAuthorization)
	{
		final String METHOD_NAME = "isDuplicate(MxNodeGroupAuthorization)";
		DEBUG.enter(METHOD_NAME);
		
		boolean result = false;
		// This scan holds no lock on the table, unlike the list methods, so it can run alongside
		// other changes.
		Enumeration e = myAuthorizations.elements();
		while(e.hasMoreElements())
		{
			MxNodeGroupAuthorization existingAuth = (MxNodeGroupAuthorization)e.nextElement();
			// Equivalence is decided by isEquivalent, not by GUID, so an authorization with a new
			// GUID but the same content still counts as a duplicate.
			if(existingAuth.isEquivalent(theAuthorization))
			{
				result = true;
				break;
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return result;
	}


	/**
	 * Marks the cache as changed and notifies all observers.
	 */
	public void updateObservers()
	{
		final String METHOD_NAME = "updateObservers()";
		DEBUG.enter(METHOD_NAME);
		
		setChanged();
		// Unlike the other notifications, this passes no argument, so observers receive null
		// rather than the cache.
		notifyObservers();
				
		DEBUG.exit(METHOD_NAME);
		return;
	}	
}
