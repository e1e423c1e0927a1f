package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxDuplicateObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Authorization Manager class manages the bindings between system users and tools.
 */
public class MxAuthorizationManager extends MxObjectManager
{
	
	/**
	 * TRACER_NAME is used for obtaining a tracer from the Tracer class. The Tracer class
	 * provides functionality for debug tracing.
	 */
	private static final String TRACER_NAME = "MxAuthorizationManager";
	private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

	/**
	 * Singleton instance. It is null until getDefaultManager succeeds, and is set back to null if
	 * initialization fails so that the next call retries.
	 */
	private static MxAuthorizationManager ourSecurityManager = null;
	/**
	 * Becomes true at the end of addDefaultAuthorizations. After that, addAuthorization rejects
	 * any new authorization for a template user.
	 */
	private static boolean ourProhibitTemplateAuths = false;

	/**
	 * Created in initializeCache, not in the constructor. It is null until getDefaultManager has
	 * finished initializing. Also used as the lock for node authorization add and delete.
	 */
	private MxNodeAuthorizationCache myNodeAuthorizationCache;
	/**
	 * Created in initializeCache, not in the constructor. Also used as the lock for node group
	 * authorization add and delete.
	 */
	private MxNodeGroupAuthorizationCache myNodeGroupAuthorizationCache;

	/**
	 * Registered as an observer of both caches, so it sees every cache change. The permission
	 * queries (isTaskRunnable and the list methods) go through it.
	 */
	private MxAuthInfoQueryEngine myDerivedAuthInfoQueryEngine = new MxAuthInfoQueryEngine();

	private MxUserManager myUserMgr = null;
	private MxToolBoxManager myToolBoxMgr = null;
	/**
	 * Stays null if MxNodeManager cannot supply a default manager. Every method that reads or
	 * resolves nodes then depends on it being set.
	 */
	private MxNodeManager myNodeMgr = null;
	private MxNodeGroupManager myNodeGroupMgr = null;
	
	/**
	 * Registered as an observer of both caches. It must be set before initializeCache runs, or a
	 * null observer is registered.
	 */
	private MxQueryController myQueryController = null;

    /**
     * Constructor for the authorization manager.
     */
	private MxAuthorizationManager() throws MxObjectPersistenceException
	{
		myUserMgr = MxUserManager.getDefaultManager();
		myToolBoxMgr = MxToolBoxManager.getDefaultManager();
		// A missing node manager is tolerated here, so that the rest of the manager can still be
		// built.
		try {
		    myNodeMgr = MxNodeManager.getDefaultManager();
		}
		catch (MxInvalidNodeOperationException ex) {
		    /* no node manager available; leave it unset */
		}
		myNodeGroupMgr = MxNodeGroupManager.getDefaultManager();
	}

	/**
	 * Separate from the constructor so that getDefaultManager controls the order: this must run
	 * before initializeCache, which registers the controller as a cache observer.
	 */
	private void initControllerReferences() throws MxObjectPersistenceException
	{
	    myQueryController = MxQueryController.getDefaultController();
	}
	
	/**
	 * getDefaultManager returns the authorization manager singleton, creating
	 * it if necessary.
	 */
	public synchronized static MxAuthorizationManager getDefaultManager()
		throws MxObjectPersistenceException
	{
		final String METHOD_NAME = "getDefaultManager()";
		DEBUG.enter( METHOD_NAME);
        
		// Synchronized on the class, so only one thread can build the instance. Later calls return
		// the same object.
		if ( null == ourSecurityManager)
		{
    		try {
        		// The order matters. The constructor sets the managers, initControllerReferences
        		// sets the controller, and then initializeCache reads the repository and adds the
        		// default authorizations, which need all of the above.
        		ourSecurityManager = new MxAuthorizationManager();
        		ourSecurityManager.initControllerReferences();
    			ourSecurityManager.initializeCache();
    		} catch (MxObjectPersistenceException e) {
    			// A half-built instance is discarded, so the next call starts initialization again
    			// instead of returning it.
    			ourSecurityManager = null;
    			DEBUG.exception(e);
    			DEBUG.exit( METHOD_NAME);
    			throw e;
    		}
		}
		
		DEBUG.exit( METHOD_NAME);
		return ourSecurityManager;
	}
	
	/**
	 * Determines whether the user specified is authorized to run the specified
	 * tool. We check to see whether the user has an authorization for ANY
	 * toolbox enabled for this tool.
	 * 
	 * @param aTool the tool to be evaluated.
	 * @param aUser the user to be evaluated.
	 * @return boolean 'true' if the user is authorized, 'false' otherwise
	 */
	public boolean isUserAuthorizedForTool( MxTool aTool, MxUser aUser) 
		throws MxInvalidUserException,
			   MxUnauthorizedUserException,
			   MxUndefinedUserException
	{
		final String METHOD_NAME = "isUserAuthorizedForTool(MxRunnableTask)";
		
		// open the trace
		DEBUG.enter( METHOD_NAME);
        
		// build list of toolboxes which are enabled for this tool
		MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();
        // The master toolbox is appended to this list in place, so the caller's tool sees the
        // change too if this is the tool's own list.
        List toolToolBoxList = aTool.getEnabledToolBoxes();
        
        // if the list does not already contain the 'master' toolbox id,
        // add it
        if ( false == toolToolBoxList.contains( masterToolBox))
        {
        	// The master toolbox is always a candidate, so a user authorized for the master
        	// toolbox passes for any tool.
        	toolToolBoxList.add( masterToolBox);
        }
        
        // work with list of enabled toolboxes, all enabled only are added to this list.
        int toolToolBoxesLen = toolToolBoxList.size();
        // Holds object IDs, matching the type returned by listToolBoxIDsForUser, so contains()
        // below compares like with like.
        List enabledToolBoxesList = new ArrayList( toolToolBoxesLen);
        DEBUG.log("Tool has " + toolToolBoxesLen + " toolboxes enabled.");

		// get the 'enabled' toolboxes from the list of the toolboxes specified by this tool.
		for ( int i = 0; i < toolToolBoxesLen; ++i)
		{
	        // get list of toolboxes (for authorization) for this tool
			MxObjectID toolboxID =(MxObjectID) toolToolBoxList.get( i);
			if ( null != toolboxID)
			{
				DEBUG.log("ToolBox name: " + toolboxID.logString());
			}
			else
			{
				DEBUG.log("ToolBox ID is null.");
			}
			// A null or unknown toolbox ID ends up here. It is dropped rather than failing the
			// whole check.
			try
			{
				// toolbox is defined, check to see if it is enabled
				MxToolBox tmpToolBox = myToolBoxMgr.read( toolboxID);
				// Disabled toolboxes are skipped, so an authorization held only through a disabled
				// toolbox does not count.
				if ( true == tmpToolBox.getIsEnabled())
				{
					// toolbox is defined and enabled, this is what we want...
					enabledToolBoxesList.add( toolboxID);
				}
			}
			catch (MxUndefinedToolBoxException e)
			{
				// do nothing in this case, cannot be authorized for 'undefined' toolbox
			}
		}
		
		// list of 'enabled' toolboxes for this tool should not be empty at this point
		int enabledToolBoxesSize = enabledToolBoxesList.size();
		// Only checked when assertions are enabled. With them off, an empty list simply returns
		// false below.
		assert(0 != enabledToolBoxesSize);
		
		// at this point, we have a list of 'defined' and 'enabled' toolboxes
		// which are associated with this tool.
		// retrieve the list of toolboxes the user is authorized for
		// and check to see if they have at least 1 authorization for any
		// toolbox enabled for this tool.
		boolean userIsAuthorized = false;
		// Derived from node and node group authorizations on any node. This check does not look at
		// specific targets.
		List authorizedToolboxIDList = this.listToolBoxIDsForUser( aUser.getObjectID());
		
		Iterator iter = enabledToolBoxesList.iterator();
		// Stops at the first toolbox that is in both lists. Example: enabled toolboxes {A, master}
		// and user toolboxes {B, master} gives true at master.
		while ( iter.hasNext() && ( false == userIsAuthorized))
		{
			// check if the current authorized toolbox ID is in the list
			// of toolboxes that the user is authorized for.
			MxObjectID curToolBoxID =(MxObjectID) iter.next();
			if ( true == authorizedToolboxIDList.contains( curToolBoxID))
			{
				// this toolbox is in both lists;
				// therefore, we can say that the user is authorized for a toolbox
				// that the tool is enabled for.
				userIsAuthorized = true;			
			}
		}
		
		// close trace
		DEBUG.exit( METHOD_NAME);
		return userIsAuthorized;
	}
	
    /**
     * isTaskRunnable determines whether theRunnableTask is allowed for
     * execution, that is whether the owner of the task is authorized
     * on the task's target nodes for a toolbox enabled for the task's tool.
     * 
     * @param theRunnableTask the MxRunnableTask to be evaluated.
     * @return boolean 'true' if the task is authorized, 'false' otherwise
     */
	public boolean isTaskRunnable(MxRunnableTask theRunnableTask)
		throws MxInvalidUserException,
			   MxUnauthorizedUserException,
			   MxUndefinedUserException
	{
		// The trace name does not match the method name, so search the trace output for this
		// string.
		final String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
		
		// open the trace
		DEBUG.enter( METHOD_NAME);
        
		// build list of toolboxes which are enabled for this tool
		MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();
        MxTool theTool = theRunnableTask.getMxTool();
        List toolToolBoxList = theTool.getEnabledToolBoxes();
        
        // if the list does not already contain the 'master' toolbox id,
        // add it
        if ( false == toolToolBoxList.contains( masterToolBox))
        {
        	// As in isUserAuthorizedForTool, the master toolbox is added in place to the tool's
        	// enabled list.
        	toolToolBoxList.add( masterToolBox);
        }
        
        // work with list of enabled toolboxes, all enabled only are added to this list.
        int toolToolBoxesLen = toolToolBoxList.size();
        List enabledToolBoxesList = new ArrayList( toolToolBoxesLen);
        DEBUG.log("Tool has " + toolToolBoxesLen + " toolboxes enabled.");

		// get the 'enabled' toolboxes from the list of the toolboxes specified by this tool.
		for ( int i = 0; i < toolToolBoxesLen; ++i)
		{
	        // get list of toolboxes (for authorization) for this tool
			MxObjectID toolboxID =(MxObjectID) toolToolBoxList.get( i);
			if ( null != toolboxID)
			{
				DEBUG.log("ToolBox name: " + toolboxID.logString());
			}
			else
			{
				DEBUG.log("ToolBox ID is null.");
			}
			try
			{
				// toolbox is defined, check to see if it is enabled
				MxToolBox tmpToolBox = myToolBoxMgr.read( toolboxID);
				if ( true == tmpToolBox.getIsEnabled())
				{
					// toolbox is defined and enabled, this is what we want...
					enabledToolBoxesList.add( toolboxID.getGUID());
				}
			}
			catch (MxUndefinedToolBoxException e)
			{
				// do nothing in this case, cannot be authorized for 'undefined' toolbox
			}
		}
		
		// list of 'enabled' toolboxes for this tool should not be empty at this point
		int enabledToolBoxesSize = enabledToolBoxesList.size();
		assert(0 != enabledToolBoxesSize);
		
		// get the user name from the task
		MxUserName userName = null;
		// If the owner string is not a valid user name, userName stays null. That trips the
		// assertion below only when assertions are enabled.
		try
		{
			userName = new MxUserName( theRunnableTask.getTaskOwner());
		}
		catch (MxInvalidObjectNameException ex)
		{
			// for whatever reason, we were unable to construct the user name properly,
			// so it is 'null' and will cause an assertion failure below.
			userName = null;
		}
		
		// user name should have been properly extracted from task
		assert( null != userName);
		
		DEBUG.log("Task User Name is " + userName);
				
		// get list of durable node IDs from task
		List targetList = theRunnableTask.getTargets();
		int targetsLen = targetList.size();
		
		DEBUG.log("Target count is " + targetsLen);
		
		List targetNameList = new ArrayList( targetList.size());
		// The query engine works with names, so each target object ID is reduced to its object
		// name.
		for ( Iterator iter = targetList.iterator(); iter.hasNext();)
		{
			MxObjectID nodeID =(MxObjectID) iter.next();
			targetNameList.add( nodeID.getObjectName());
		}
		
		// check to see if user is authorized for runing task
		boolean userIsAuthorized = myDerivedAuthInfoQueryEngine.isUserAuthorized( userName,
											targetNameList, enabledToolBoxesList);
		
		// close the trace
		DEBUG.exit(METHOD_NAME);
		return userIsAuthorized;
	}

	/**
	 * Returns a list of toolbox GUIDs that the user has an
	 * authorization to use.  The toolbox GUIDs are returned in 
	 * 'indeterminate order'.
	 * 
	 * @param userID An MxObjectID reference to a user object.
	 * @return A list of the GUIDs of toolboxes that this user can
	 *         use for at least one node.  This list may be empty.
	 */
	public List listToolBoxGUIDsForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "listToolBoxGUIDsForUser(MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// sanity checking
		assert(( null != userID));
		
		MxUserName userName = null;
		try
		{
			// resolve the user ID and extract the user name
			MxObjectID resolvedOID = myUserMgr.resolveObjectID( userID);
			// The ID is resolved first so that the name is current even when userID holds only a
			// GUID or a stale name.
			userName = (MxUserName)resolvedOID.getObjectName();
		}
		catch ( MxUndefinedObjectException e)
		{
			// unknown user: nothing to list
			DEBUG.exception( e);
			DEBUG.exit( METHOD_NAME);
			return new ArrayList();
		}
		
		DEBUG.log("User is: " + userName.toString());

		// return list of toolboxIDs for this user based on the user name.
		List toolboxGUIDList = myDerivedAuthInfoQueryEngine.listToolBoxGUIDs( userName);

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return toolboxGUIDList;
	}
	
	/**
	 * Returns a list of toolbox names that the user has an
	 * authorization to use.  The toolbox names are returned in 
	 * 'indeterminate order'.
	 * 
	 * @param userID : An MxObjectID reference to a user object.
	 * @return A list of the given names of toolboxes that this user can
	 *         use for at least one node.  This list may be empty.
	 */
	public List listToolBoxNamesForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "listToolBoxNamesForUser(MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// get the list of GUIDs for this user first
		List toolboxGUIDList = listToolBoxGUIDsForUser( userID);

		// convert each GUID to object name
		int toolboxGUIDListSize = toolboxGUIDList.size();
		List toolboxNameList =  new ArrayList( toolboxGUIDListSize);

		for ( int i = 0; i < toolboxGUIDListSize; ++i)
		{
			MxGUID toolboxGUID =(MxGUID) toolboxGUIDList.get( i);
			// Names are looked up by GUID through the base object manager. A GUID with no known
			// object is passed on as whatever getObjectName returns.
			MxToolBoxName toolboxName = (MxToolBoxName)getObjectName( toolboxGUID);
			toolboxNameList.add( toolboxName);
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
		return toolboxNameList;
	}
	
	/**
	 * Returns a list of toolbox IDs that the user has an
	 * authorization to use.  The toolbox IDs are returned in 
	 * 'indeterminate order'.
	 * 
	 * @param userID : An MxObjectID reference to a user object.
	 * @return A list of the object IDs of toolboxes that this user can
	 *         use for at least one node.  This list may be empty.
	 */
	public List listToolBoxIDsForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "listToolBoxIDsForUser(MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// get the list of GUIDs for this user first
		List toolboxGUIDList = listToolBoxGUIDsForUser( userID);

		// convert each GUID to object ID
		int toolboxGUIDListSize = toolboxGUIDList.size();
		List toolboxIDList = new ArrayList( toolboxGUIDListSize);

		for ( int i = 0; i < toolboxGUIDListSize; ++i)
		{
			MxGUID toolboxGUID =(MxGUID) toolboxGUIDList.get( i);
			// Each GUID is turned into a full toolbox object ID so the result can be compared with
			// tool-enabled toolbox IDs.
			MxObjectID toolboxID = myToolBoxMgr.getObjectID( toolboxGUID);
			toolboxIDList.add( toolboxID);
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
		return toolboxIDList;
	}

	/**
	 * Returns a list of toolbox GUIDs that the user has an
	 * authorization to use for a specific node.  The toolbox GUIDs are 
	 * returned in 'indeterminate order'.
	 * 
	 * @param userID An MxObjectID reference to a user object.
	 * @param nodeID An MxObjectID reference to a node object.
	 * @return A list of the GUIDs of toolboxes that this user can
	 * 	       use for the given node.  This list may be empty.
	 */
	public List listToolBoxGUIDsForUserByNode( MxObjectID userID, MxObjectID nodeID)
	{
		final String METHOD_NAME = "listToolBoxGUIDsForUserByNode(MxObjectID,MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// sanity checking
		assert(( null != userID));
		assert(( null != nodeID));
		
		MxUserName userName = null;
		MxNodeName nodeName = null;
		try
		{
			// resolve the user object ID and extract the user name
			MxObjectID resolvedOID = myUserMgr.resolveObjectID( userID);
			userName = (MxUserName)resolvedOID.getObjectName();
			
			// resolve the node object ID and extract the node name
			resolvedOID = myNodeMgr.resolveObjectID( nodeID);
			nodeName = (MxNodeName)resolvedOID.getObjectName();
		}
		catch ( MxUndefinedObjectException e)
		{
			// unknown user or node: nothing to list
			DEBUG.exception( e);
			DEBUG.exit( METHOD_NAME);
			return new ArrayList();
		}
		
		DEBUG.log("User is: " + userName.toString());
		DEBUG.log("Node is: " + nodeName.toString());

		// return list of toolboxIDs for this user based on the user name and node name.
		List toolboxGUIDList = myDerivedAuthInfoQueryEngine.listToolBoxGUIDsByNode( userName, nodeName);

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return toolboxGUIDList;
	}

	/**
	 * Returns a list of toolbox names that the user has an
	 * authorization to use for a specific node.  The toolbox names are 
	 * returned in 'indeterminate order'.
	 * 
	 * @param userID : An MxObjectID reference to a user object.
	 * @param nodeID An MxObjectID reference to a node object.
	 * @return A list of the names of toolboxes that this user can
	 * 	       use for the given node.  This list may be empty.
	 */
	public List listToolBoxNamesForUserByNode(
		MxObjectID userID, MxObjectID nodeID)
	{
		final String METHOD_NAME = "listToolBoxNamesForUserByNode(MxObjectID,MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// get the list of GUIDs for this user first
		List toolboxGUIDList = listToolBoxGUIDsForUserByNode( userID, nodeID);

		// convert each GUID to object name
		int toolboxGUIDListSize = toolboxGUIDList.size();
		List toolboxNameList =  new ArrayList( toolboxGUIDListSize);

		for ( int i = 0; i < toolboxGUIDListSize; ++i)
		{
			MxGUID toolboxGUID =(MxGUID) toolboxGUIDList.get( i);
			MxToolBoxName toolboxName = (MxToolBoxName)getObjectName( toolboxGUID);
			toolboxNameList.add( toolboxName);
		}

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return toolboxNameList;
	}

	/**
	 * Returns a list of toolbox IDs that the user has an
	 * authorization to use for a specific node.  The toolbox IDs are 
	 * returned in 'indeterminate order'.
	 * 
	 * @param userID : An MxObjectID reference to a user object.
	 * @param nodeID An MxObjectID reference to a node object.
	 * @return A list of the objectIDs of toolboxes that this user can
	 * 	       use for the given node.  This list may be empty.
	 */
	public List listToolBoxIDsForUserByNode(
		MxObjectID userID, MxObjectID nodeID)
	{
		final String METHOD_NAME = "listToolBoxIDsForUserByNode(MxObjectID,MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// get the list of GUIDs for this user first
		List toolboxGUIDList = listToolBoxGUIDsForUserByNode( userID, nodeID);

		// convert each GUID to object ID
		int toolboxGUIDListSize = toolboxGUIDList.size();
		List toolboxIDList =  new ArrayList( toolboxGUIDListSize);

		for ( int i = 0; i < toolboxGUIDListSize; ++i)
		{
			MxGUID toolboxGUID =(MxGUID) toolboxGUIDList.get( i);
			MxObjectID toolboxID = myToolBoxMgr.getObjectID( toolboxGUID);
			toolboxIDList.add( toolboxID);
		}

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return toolboxIDList;
	}

	/**
	 * listNodeNamesForUser returns a list of all the node names that a specific
	 * user has some authority to manage.  The node names are
	 * returned in 'indeterminate order'.
	 * 
	 * @param userID : An MxObjectID reference to a user object.
	 * @return A list of the name of nodes that this user can
	 *         use.  This list may be empty.
	 */
	public List listNodeNamesForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "listNodeNamesForUser(MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		assert ( userID != null);

		// resolve the user ID to a user name object
		MxUserName userName = null;
		try
		{
			// resolve the user object ID and extract the user name
			MxObjectID resolvedOID = myUserMgr.resolveObjectID( userID);
			userName = (MxUserName)resolvedOID.getObjectName();
		}
		catch ( MxUndefinedObjectException e)
		{
			// unknown user: nothing to list
			DEBUG.exception( e);
			
			// close the trace
			DEBUG.exit( METHOD_NAME);

			return new ArrayList(); // if no nodes, return empty list;
		}

		// use derived information DB to get node names
		List nodeNameList = myDerivedAuthInfoQueryEngine.listNodeNames( userName);

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return nodeNameList;
	}

    /**
     * listNodeNamesForUserByToolBox returns a list of node names which
     * a user has authority to manage.  The user and the toolbox used to
     * manage those nodes are identified by their unique identifiers.
     *
     * @param userID The unique identifier of the user.
     * @param toolboxID The unique identifier of the toolbox in which the
     *        user's authority must exist.
     * @return a list of node names.  Any name on the list identifies a node
     *         on which the user has authority as identified in the parameters.
     *         This list may be empty, but will not be null.
     */
	public List listNodeNamesForUserByToolBox(
		MxObjectID userID, MxObjectID toolboxID)
	{
		final String METHOD_NAME = "listNodeNamesForUserByToolBox(MxObjectID,MxObjectID)";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// sanity checking
		assert(( null != userID));
		assert(( null != toolboxID));
		
		MxUserName userName = null;
		MxGUID toolboxGUID = null;
		try
		{
			// first resolve the user object ID and extract the user name
			MxObjectID resolvedOID = myUserMgr.resolveObjectID( userID);
			userName = (MxUserName)resolvedOID.getObjectName();
			
			// then resolve the toolbox object ID and extract the toolbox GUID
			resolvedOID = myToolBoxMgr.resolveObjectID( toolboxID);
			toolboxGUID = resolvedOID.getGUID();
		}
		catch ( MxUndefinedObjectException e)
		{
			// unknown user or toolbox: nothing to list
			DEBUG.exception( e);
			DEBUG.exit( METHOD_NAME);
			return new ArrayList();
		}

        // return fully qualified node names via the Authorization Info Query Engine
		List nodeNameList = myDerivedAuthInfoQueryEngine.listNodeNamesForToolBox( userName, toolboxGUID);

		// close the trace
		DEBUG.exit( METHOD_NAME);
		return nodeNameList;
	}

	/**
	 * Reads a list of node authorizations for the given user, with
	 * user, node, and toolbox links refreshed.
	 * 
	 * @return A list of authorizations.
	 */
	public List readNodeAuthorizationsForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "readNodeAuthorizationsForUser(MxObjectID)";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		List authorizationList =
			myNodeAuthorizationCache.listAuthorizationsForUser( userID);

		// Replaces the stored IDs with ones rebuilt from their GUIDs, so renamed users, toolboxes
		// or nodes show their current names.
		authorizationList = updateAuthorizationObjects( authorizationList);
		
		// Every returned authorization reports isPermanent() as false, including template
		// defaults.
		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Lists the authorizations that have a specific toolbox.
	 * 
	 * @return A list of authorizations for the given toolbox.
	 */
	public List readNodeAuthorizationsForToolBox( MxObjectID toolboxID)
	{
		final String METHOD_NAME = "readNodeAuthorizationsForToolBox(MxObjectID)";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		List authorizationList =
			myNodeAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
			
		authorizationList = updateAuthorizationObjects( authorizationList);
		
		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Reads a list of node authorizations for the given node, with
	 * user, node, and toolbox links refreshed.
	 * 
	 * @return A list of authorizations.
	 */
	public List readNodeAuthorizationsForNode( MxObjectID nodeID)
	{
		// The trace name differs from the method name.
		final String METHOD_NAME = "readAuthorizationsForNode( MxObjectID )";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		List authorizationList =
			myNodeAuthorizationCache.listAuthorizationsForNode( nodeID);

		authorizationList = updateAuthorizationObjects( authorizationList);
		
		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Reads a list of node group authorizations for the given user, with
	 * user, node group, and toolbox links refreshed.
	 * 
	 * @return A list of authorizations.
	 */
	public List readNodeGroupAuthorizationsForUser( MxObjectID userID)
	{
		final String METHOD_NAME = "readNodeGroupAuthorizationsForUser( MxObjectID )";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		List authorizationList =
			myNodeGroupAuthorizationCache.listAuthorizationsForUser( userID);
	
		authorizationList = updateAuthorizationObjects( authorizationList);
			
		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Reads a list of node group authorizations for the given toolbox, with
	 * user, node group, and toolbox links refreshed.
	 * 
	 * @return A list of authorizations for the given toolbox.
	 */
	public List readNodeGroupAuthorizationsForToolBox( MxObjectID toolboxID)
	{
		final String METHOD_NAME = "readNodeGroupAuthorizationsForToolBox( MxObjectID )";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		List authorizationList =
			myNodeGroupAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
			
		authorizationList = updateAuthorizationObjects( authorizationList);
			
		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Reads a list of nodegroup authorizations for the given node group.
	 * 
	 * @return A list of nodegroup authorizations.
	 */
	public List readNodeGroupAuthorizationsForNodeGroup( MxObjectID nodeGroupID)
	{
		// The trace name differs from the method name.
		final String METHOD_NAME = "readNodeGroupAuthorizations( MxObjectID )";

		// open trace
		DEBUG.enter( METHOD_NAME);
		
		List authorizationList =
			myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup( nodeGroupID);
		
		authorizationList = updateAuthorizationObjects( authorizationList);

		authorizationList = setAuthorizationsImpermanent( authorizationList);

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authorizationList;
	}

	/**
	 * Add a new node authorization.
	 *
	 * @exception MxObjectPersistenceException is thrown for errors relating
	 *            to object persistence
	 * @exception MxInvalidAuthorizationOperationException is thrown when
	 *            an authorization operation cannot be performed.
	 */
	public void addAuthorization( MxNodeAuthorization theAuthorization)
		throws MxUndefinedUserException,
			   MxUndefinedToolBoxException,
			   MxUndefinedNodeException,
		       MxObjectPersistenceException,
		       MxInvalidAuthorizationOperationException
	{
		final String METHOD_NAME = "addAuthorization( MxNodeAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// Holding the cache lock across the duplicate check, persist and cache insert keeps two
		// concurrent adds of the same authorization from both passing the duplicate check.
		synchronized ( myNodeAuthorizationCache)
		{
			long currentTime = System.currentTimeMillis();
			// Created and modified times are equal for a new authorization. They are set before
			// validation, so they change even if validation then throws.
			theAuthorization.setCreatedTime( currentTime);
			theAuthorization.setModifiedTime( currentTime);

			// this may throw an undefined user, toolbox, or node exception
			validateNodeAuthorization( theAuthorization);

			// if we have not already cached the authorization
			if ( false == myNodeAuthorizationCache.isDuplicate( theAuthorization))
			{
				// This is skipped while the defaults are being added, because the flag is still
				// false then. Code 1 marks a rejected template authorization.
				if ( ourProhibitTemplateAuths
					 && ( MxUserManager.isTemplateUser( theAuthorization.getUserID())))
				{
					// authorizations for template users may not be added
					// once the default authorizations are in place.
					MxInvalidAuthorizationOperationException ioe =
						new MxInvalidAuthorizationOperationException( 1 );
					DEBUG.exception( ioe);
					DEBUG.exit( METHOD_NAME);
					throw ioe;					
				}
				
				// The GUID is assigned only for new, non-duplicate authorizations, before
				// persisting, so the repository and cache hold the same GUID.
				theAuthorization.setGUID( MxGUID.getNewInstance( theAuthorization));
				
				// When the debug repository switch is on, the authorization lives only in the
				// cache and is lost on restart.
				if ( !isDebugRepositoryDisabled())
				{
					try
					{
						// Persisted before caching, so a repository failure leaves the cache and
						// observers unchanged.
						myRepository.addObject( theAuthorization);
						DEBUG.log("Persisted authorization.");
						
					}
					catch ( MxDuplicateObjectException e)
					{
						// do nothing
						DEBUG.exit( METHOD_NAME);
						// The repository already holds it. Nothing is cached and no event is sent,
						// and the method returns normally.
						return;
					}
					catch ( MxPersistentDataException e)
					{
						// Code 3 identifies a failed add. The authorization's object name is
						// carried for the message.
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								3,
								theAuthorization.getObjectID().getObjectName().toString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
				
				myNodeAuthorizationCache.addAuthorization( theAuthorization);
			
				// Sent only after both the repository and the cache hold the new authorization.
				dispatchEvent( OBJECT_ADDED_EVENT, theAuthorization);
			}
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Add a new nodegroup authorization.
	 *
	 * @exception MxObjectPersistenceException is thrown for errors relating
	 *            to object persistence
	 * @exception MxInvalidAuthorizationOperationException is thrown when
	 *            an authorization operation cannot be performed.
	 */
	public void addAuthorization( MxNodeGroupAuthorization theAuthorization)
		throws MxUndefinedUserException,
			   MxUndefinedToolBoxException,
			   MxUndefinedNodeGroupException,
		       MxObjectPersistenceException,
		       MxInvalidAuthorizationOperationException
	{
		final String METHOD_NAME = "addAuthorization( MxNodeGroupAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		synchronized ( myNodeGroupAuthorizationCache)
		{
            long currentTime = System.currentTimeMillis();
            theAuthorization.setCreatedTime( currentTime);
            theAuthorization.setModifiedTime( currentTime);

			// this may throw an undefined user, toolbox or nodegroup exception
			validateNodeGroupAuthorization( theAuthorization);

			// only cache the authorization if we don't already have a copy
			if ( false == myNodeGroupAuthorizationCache.isDuplicate( theAuthorization))
			{
				// The six defaults pass here only because the flag is set after they are added.
				if ( ourProhibitTemplateAuths
					 && ( MxUserManager.isTemplateUser( theAuthorization.getUserID())))
				{
					// authorizations for template users may not be added
					// once the default authorizations are in place.
					MxInvalidAuthorizationOperationException ioe =
						new MxInvalidAuthorizationOperationException( 1 );
					DEBUG.exception( ioe);
					DEBUG.exit( METHOD_NAME);
					throw ioe;					
				}
				
				theAuthorization.setGUID( MxGUID.getNewInstance( theAuthorization));

				if ( !isDebugRepositoryDisabled())
				{
					try
					{
						myRepository.addObject( theAuthorization);
						DEBUG.log("Persisted authorization.");
					}
					catch ( MxDuplicateObjectException e)
					{
						// do nothing
						DEBUG.exit( METHOD_NAME);
						return;
					}
					catch ( MxPersistentDataException e)
					{
						// Unlike the node version, the name string here comes from
						// getNameString().
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								3,
								theAuthorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}

				myNodeGroupAuthorizationCache.addAuthorization( theAuthorization);
				
				dispatchEvent( OBJECT_ADDED_EVENT, theAuthorization);
			}
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Get node or nodegroup authorization by authGUID.
	 *
	 * @return the authorization, or null if neither cache holds it.
	 */
	public MxAuthorization getAuthorization( MxGUID authGUID)
	{
		final String METHOD_NAME = "getAuthorization(MxGUID)";
		DEBUG.enter( METHOD_NAME);

		MxAuthorization auth = myNodeAuthorizationCache.getAuthorization( authGUID);
		if (null == auth) {
			auth = myNodeGroupAuthorizationCache.getAuthorization( authGUID);
		}
		if (null != auth) {
			// This sets the flag on the object the cache returned, so it reads as not permanent.
			auth.setPermanent(false); // for this purpose, it is not permanent
		}
		DEBUG.exit( METHOD_NAME);
		return auth;
	}

	/**
	 * Remove the specified node authorization.
	 *
	 * @param authorization is the node authorization to remove.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 * @exception MxInvalidAuthorizationOperationException is thrown
	 *            when an authorization cannot be removed because it is
	 *            permanent.
	 */
	public void deleteAuthorization( MxNodeAuthorization authorization)
		throws MxAuthorizationPersistenceException,
			   MxUndefinedToolBoxException,
			   MxInvalidUserException,
			   MxUndefinedUserException,
			   MxUndefinedNodeException,
		       MxInvalidAuthorizationOperationException
	{
		final String METHOD_NAME = "deleteAuthorization( MxNodeAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		synchronized ( myNodeAuthorizationCache)
		{
			try
			{
				// May throw an undefined user, toolbox or node exception before anything is
				// deleted.
				validateNodeAuthorization( authorization);

				MxNodeAuthorization deleteAuth =
					myNodeAuthorizationCache.readAuthorization( authorization.getUserID(),
																authorization.getToolBoxID(),
																authorization.getNodeID());
				
				if ( null != deleteAuth)
				{
					DEBUG.log("isPermanent: " + deleteAuth.isPermanent());
					// Permanent authorizations, such as template user authorizations loaded at
					// startup, cannot be deleted. Code 0 marks this.
					if ( deleteAuth.isPermanent())
					{
						MxInvalidAuthorizationOperationException ioe =
							new MxInvalidAuthorizationOperationException( 0 );
						DEBUG.exception( ioe);
						DEBUG.exit( METHOD_NAME);
						throw ioe;
					}

					// The caller's transaction is carried over to the cached object that is
					// actually deleted from the repository.
					deleteAuth.setTransaction(authorization.getTransaction());

					if ( !isDebugRepositoryDisabled())
					{
						// Deleted from the repository before the cache. If the repository throws,
						// the cache and observers are left unchanged.
						myRepository.deleteObject( deleteAuth);
						DEBUG.log("Authorization removed from repository.");
					}
		
					myNodeAuthorizationCache.deleteAuthorization( deleteAuth);
					
					dispatchEvent( OBJECT_REMOVED_EVENT, deleteAuth);
				}
			}
			catch ( MxPersistentDataException e)
			{
				// don't throw exception if auth is not in repository
				if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
				{
					// Code 5 identifies a failed delete.
					MxAuthorizationPersistenceException ape =
						new MxAuthorizationPersistenceException( e,
							5,
							authorization.getNameString());
					DEBUG.exception( ape);
					DEBUG.exit( METHOD_NAME);
					throw ape;
				}
			}
		}
		
		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Delete the specified nodegroup authorization.
	 *
	 * @param authorization is the nodegroup authorization to delete.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 * @exception MxInvalidAuthorizationOperationException is thrown
	 *            when an authorization cannot be deleted because it is
	 *            permanent.
	 */
	public void deleteAuthorization( MxNodeGroupAuthorization authorization)
		throws MxAuthorizationPersistenceException,
			   MxUndefinedToolBoxException,
			   MxInvalidUserException,
			   MxUndefinedUserException,
			   MxUndefinedNodeGroupException,
		       MxInvalidAuthorizationOperationException
	{
		final String METHOD_NAME = "deleteAuthorization( MxNodeGroupAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		synchronized ( myNodeGroupAuthorizationCache)
		{
			try
			{
				validateNodeGroupAuthorization( authorization);

                MxNodeGroupAuthorization deleteAuth =
                    myNodeGroupAuthorizationCache.readAuthorization(
                        authorization.getUserID(),
                        authorization.getToolBoxID(),
                        authorization.getNodeGroupID());

				if ( null != deleteAuth)
				{
					DEBUG.log("isPermanent: " + deleteAuth.isPermanent());
					if ( deleteAuth.isPermanent())
					{
						MxInvalidAuthorizationOperationException ioe =
							new MxInvalidAuthorizationOperationException( 0 );
						DEBUG.exception( ioe);
						DEBUG.exit( METHOD_NAME);
						throw ioe;
					}

                    deleteAuth.setTransaction(authorization.getTransaction());

					if ( !isDebugRepositoryDisabled())
					{
						myRepository.deleteObject( deleteAuth);
						DEBUG.log("Authorization removed from repository.");
					}
		
					myNodeGroupAuthorizationCache.deleteAuthorization( deleteAuth);

					dispatchEvent( OBJECT_REMOVED_EVENT, deleteAuth);
					DEBUG.log("Authorization removed from cache.");
				}
			}
			catch ( MxPersistentDataException e)
			{
				// don't throw exception if auth is not in repository
				if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
				{
					MxAuthorizationPersistenceException ape =
						new MxAuthorizationPersistenceException( e,
							5,
							authorization.getNameString());
					DEBUG.exception( ape);
					DEBUG.exit( METHOD_NAME);
					throw ape;
				}
			}
		}
		
		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * Delete the authorizations that refer to the specified node.
	 *
	 * @param nodeID is the nodeID of the referred-to node.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 */
	public void deleteAuthorizationsForNode( MxObjectID nodeID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteAuthorizationsForNode( MxObjectID )";

		// open trace
		DEBUG.enter( METHOD_NAME);
		
		MxNodeAuthorization authorization = null;
		
		MxNode node = null;
		try
		{
			// An unknown node means there is nothing to delete, so the method returns quietly.
			node = ( MxNode)myNodeMgr.read( nodeID);
		}
		catch ( MxUndefinedNodeException e)
		{
			// for this call we don't care if the node is undefined
			DEBUG.warning("Attempt to delete nonexistant nodes authorization");
			DEBUG.exit( METHOD_NAME);
			return;
		}

		synchronized ( myNodeAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				// The node's own resolved object ID is used, so the lookup matches the IDs stored
				// by validation.
				List authorizations = myNodeAuthorizationCache.listAuthorizationsForNode( node.getObjectID());
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeAuthorization from repository: " + authorization.toString());
						// An event is sent for each repository delete, before the cache itself is
						// cleared.
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			// The cache is cleared even when the repository is disabled, or after a tolerated "not
			// found".
			myNodeAuthorizationCache.deleteAuthorizationsForNode( node.getObjectID());
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Delete the authorization that refer to the specified nodegroup.
	 *
	 * @param nodeGroupID is the nodeGroupID of the referred-to node group.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 */
	public void deleteAuthorizationsForNodeGroup( MxObjectID nodeGroupID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteAuthorizationsForNodeGroup( MxObjectID )";

		// open trace
		DEBUG.enter( METHOD_NAME);
		
		MxNodeGroupAuthorization authorization = null;

		MxNodeGroup nodeGroup = null;
		try
		{
			// An unknown node group returns without deleting anything or logging.
			nodeGroup = ( MxNodeGroup)myNodeGroupMgr.read( nodeGroupID);
		}
		catch ( MxUndefinedNodeGroupException e)
		{
			// for this call we don't care if the node group is undefined.
			// Nothing to delete.
			DEBUG.exit( METHOD_NAME);
			return;
		}

		synchronized ( myNodeGroupAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				List authorizations = myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup( nodeGroup.getObjectID());
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeGroupAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeGroupAuthorization from repository: " + authorization.toString());
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			myNodeGroupAuthorizationCache.deleteAuthorizationsForNodeGroup( nodeGroup.getObjectID());
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Delete the authorizations that refer to the specified user.
	 *
	 * @param userID is the userID of the user.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 */
	public void deleteAuthorizationsForUser( MxObjectID userID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteAuthorizationsForUser( MxObjectID )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		MxUser user = null;
		try
		{
			// The user is read first so that the resolved ID is used. A user that is already gone
			// means there is nothing to delete.
			user = (MxUser)myUserMgr.read( userID);
		}
		catch ( MxUndefinedUserException e)
		{
			// for this call we don't care if the user is already deleted
			DEBUG.exit( METHOD_NAME);
			return;
		}
		
		// delete the node authorizations
		deleteNodeAuthorizationsForUser( user.getObjectID());
		
		// delete the node group authorizations
		deleteNodeGroupAuthorizationsForUser( user.getObjectID());

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * Delete the the authorizations that refer to the specified toolbox.
	 *
	 * @param toolboxID is the toolboxID of the toolbox.
	 * @exception MxAuthorizationPersistenceException is thrown when an object must be
	 * deleted and an error occurs.
	 */
	public void deleteAuthorizationsForToolBox( MxObjectID toolboxID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteAuthorizationsForToolBox( MxObjectID )";

		// open trace
		DEBUG.enter( METHOD_NAME);
		
		MxToolBox toolbox = null;
		try
		{
			toolbox = ( MxToolBox)myToolBoxMgr.read( toolboxID);
		}
		catch ( MxUndefinedToolBoxException e)
		{
			// for this call we don't care if the toolbox is already deleted
			DEBUG.exit( METHOD_NAME);
			return;
		}
		
		// delete the node authorizations
		deleteNodeAuthorizationsForToolBox( toolbox.getObjectID());
		
		// delete the node group authorizations
		deleteNodeGroupAuthorizationsForToolBox( toolbox.getObjectID());

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * List node and node group authorizations that exist in the system.
	 *
	 * @return a list of node and node group authorizations.
	 */
	public List listAuthorizations()
	{
		final String METHOD_NAME = "listAuthorizations()";
		DEBUG.enter( METHOD_NAME);
		
		List nodeAuths = myNodeAuthorizationCache.listAuthorizations();
		List groupAuths = myNodeGroupAuthorizationCache.listAuthorizations();
		List authList = new ArrayList( nodeAuths.size() + groupAuths.size());
		authList.addAll( nodeAuths);
		authList.addAll( groupAuths);

		updateAuthorizationObjects( authList);

		setAuthorizationsImpermanent( authList);

		DEBUG.exit( METHOD_NAME);
		return authList;
	}

	/**
	 * List node and node group authorizations that match the specified filter.
	 *
	 * @param filter - the search filter
	 * @return a list of node and node group authorizations that match the given filter.
	 */
	public List listAuthorizations( MxAuthFilter filter)
		throws MxUndefinedObjectException
	{
		final String METHOD_NAME = "listAuthorizations(MxAuthFilter)";
		DEBUG.enter( METHOD_NAME);
		
		List authList = null;

		List nodeAuths = null;
		List groupAuths = null;

		// The filter types are tested in this order, so a filter object that is an instance of
		// more than one type takes the first branch that matches.
		if ( filter instanceof MxAuthUserFilter)
		{
			MxObjectID userID = myUserMgr.resolveObjectID( filter.getUserID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForUser( userID);
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForUser( userID);
		}
		else if ( filter instanceof MxAuthNodeFilter)
		{
			// Node-only filters never touch the node group cache, and the reverse holds for node
			// group filters.
			MxObjectID nodeID = myNodeMgr.resolveObjectID( filter.getNodeID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForNode( nodeID);
		}
		else if ( filter instanceof MxAuthNodeGroupFilter)
		{
			MxObjectID nodeGroupID = myNodeGroupMgr.resolveObjectID( filter.getNodeGroupID());
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup( nodeGroupID);
		}
		else if ( filter instanceof MxAuthToolBoxFilter)
		{
			MxObjectID toolboxID = myToolBoxMgr.resolveObjectID( filter.getToolBoxID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
		}
		else if ( filter instanceof MxAuthUserAndNodeFilter)
		{
			MxObjectID userID = myUserMgr.resolveObjectID( filter.getUserID());
			MxObjectID nodeID = myNodeMgr.resolveObjectID( filter.getNodeID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForUserAndNode( userID, nodeID);
		}
		else if ( filter instanceof MxAuthUserAndNodeGroupFilter)
		{
			MxObjectID userID = myUserMgr.resolveObjectID( filter.getUserID());
			MxObjectID nodeGroupID = myNodeGroupMgr.resolveObjectID( filter.getNodeGroupID());
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForUserAndNodeGroup( userID, nodeGroupID);
		}
		else if ( filter instanceof MxAuthNodeAndToolBoxFilter)
		{
			MxObjectID toolboxID = myToolBoxMgr.resolveObjectID( filter.getToolBoxID());
			MxObjectID nodeID = myNodeMgr.resolveObjectID( filter.getNodeID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForToolBoxAndNode( toolboxID, nodeID);
		}
		else if ( filter instanceof MxAuthNodeGroupAndToolBoxFilter)
		{
			MxObjectID toolboxID = myToolBoxMgr.resolveObjectID( filter.getToolBoxID());
			MxObjectID nodeGroupID = myNodeGroupMgr.resolveObjectID( filter.getNodeGroupID());
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForToolBoxAndNodeGroup( toolboxID, nodeGroupID);
		}
		else if ( filter instanceof MxAuthUserAndToolBoxFilter)
		{
			MxObjectID userID = myUserMgr.resolveObjectID( filter.getUserID());
			MxObjectID toolboxID = myToolBoxMgr.resolveObjectID( filter.getToolBoxID());
			nodeAuths = myNodeAuthorizationCache.listAuthorizationsForUserAndToolBox( userID, toolboxID);
			groupAuths = myNodeGroupAuthorizationCache.listAuthorizationsForUserAndToolBox( userID, toolboxID);
		}

		// A null list is treated as empty, so only the kinds the filter selected are counted and
		// copied.
		int arrayLen = 0;
		if ( null != nodeAuths)
		{
			arrayLen = nodeAuths.size();
		}
		if ( null != groupAuths)
		{
			arrayLen += groupAuths.size();
		}

		authList = new ArrayList( arrayLen);
		if ( null != nodeAuths)
		{
			authList.addAll( nodeAuths);
		}
		if ( null != groupAuths)
		{
			authList.addAll( groupAuths);
		}

		updateAuthorizationObjects( authList);

		setAuthorizationsImpermanent( authList);

		DEBUG.exit( METHOD_NAME);
		return authList;
	}

    /**
     * Only node group authorization observers are notified here. The node cache is not touched.
     */
    public void updateAuthorizationInfo()
    {
        final String METHOD_NAME = "updateAuthorizationInfo()";
        DEBUG.enter( METHOD_NAME);
		myNodeGroupAuthorizationCache.updateObservers();
        DEBUG.exit( METHOD_NAME);
    }

	/**************************************************************************
	 ****************************** Private Methods ***************************
	 **************************************************************************/

	/**
	 * Validate a node authorization, resolve the
	 * node name, user name, and toolbox name links.
	 */
	private void validateNodeAuthorization( MxNodeAuthorization authorization)
		throws MxUndefinedNodeException,
			   MxUndefinedToolBoxException,
			   MxUndefinedUserException
	{
		final String METHOD_NAME = "validateNodeAuthorization( MxNodeAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// validate user, toolbox links
		validateBaseAuthorization( authorization);

		// resolve the node link
		MxObjectID nodeObjectID = authorization.getNodeID();
		MxObjectID resolvedNodeID = null;
		try
		{
			MxNode node = (MxNode)myNodeMgr.read( nodeObjectID);
			resolvedNodeID = node.getObjectID();
		}
		catch ( MxUndefinedNodeException e)
		{
			DEBUG.exit( METHOD_NAME);
			throw e;
		}
		authorization.setNodeID( resolvedNodeID);

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Validate the node group authorization, resolve the
	 * node group name, user name, and toolbox name links.
	 */
	private void validateNodeGroupAuthorization( MxNodeGroupAuthorization authorization)
					throws MxUndefinedToolBoxException, MxUndefinedNodeGroupException, MxUndefinedUserException
	{
		final String METHOD_NAME = "validateNodeGroupAuthorization( MxNodeGroupAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// validate the user, toolbox links
		validateBaseAuthorization( authorization);

		// resolve the nodegroup link
		MxObjectID nodeGroupObjectID = authorization.getNodeGroupID();
		MxObjectID resolvedGroupObjectID = null;
		try
		{
			MxNodeGroup nodegroup = (MxNodeGroup)myNodeGroupMgr.read( nodeGroupObjectID);
			resolvedGroupObjectID = nodegroup.getObjectID();
		}
		catch ( MxUndefinedNodeGroupException e)
		{
			DEBUG.exit( METHOD_NAME);
			throw e;
		}
		authorization.setNodeGroupID( resolvedGroupObjectID);

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Validate the user name and toolbox name links
	 * This method populates the id fields in the MxAuthorization object.
	 */
	private void validateBaseAuthorization( MxAuthorization authorization)
		throws MxUndefinedUserException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "validateBaseAuthorization( MxAuthorization )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		// resolve the user link
		MxObjectID userObjectID = authorization.getUserID();
		MxObjectID resolvedUserID = null;
		try
		{
			MxUser user = (MxUser)myUserMgr.read( userObjectID);
			resolvedUserID = user.getObjectID();
		}
		catch ( MxUndefinedUserException e)
		{
			DEBUG.exit( METHOD_NAME);
			throw e;
		}
		authorization.setUserID( resolvedUserID);

		// resolve the toolbox link
		MxObjectID toolboxObjectID = authorization.getToolBoxID();
		MxObjectID resolvedToolBoxID = null;
		try
		{
			MxToolBox toolbox = (MxToolBox)myToolBoxMgr.read( toolboxObjectID);
			resolvedToolBoxID = toolbox.getObjectID();
		}
		catch ( MxUndefinedToolBoxException e)
		{
			DEBUG.exit( METHOD_NAME);
			throw e;
		}
		authorization.setToolBoxID( resolvedToolBoxID);

		// close trace
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Each authorization's ID links are rebuilt from their GUIDs. Anything that is not a node
	 * authorization is treated as a node group authorization. The same list is returned, changed
	 * in place.
	 */
	private List updateAuthorizationObjects( List authList)
	{
		// The trace name differs from the method name.
		final String METHOD_NAME = "updateAuthorizationToolBoxName(List)";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		Iterator iter = authList.iterator();
		while ( iter.hasNext())
		{
			MxAuthorization authorization = ( MxAuthorization)iter.next();

			MxObjectID userObjectID = authorization.getUserID();
			authorization.setUserID( MxObjectManager.getObjectID( userObjectID.getGUID()));

			MxObjectID toolboxObjectID = authorization.getToolBoxID();
			authorization.setToolBoxID( MxObjectManager.getObjectID( toolboxObjectID.getGUID()));

			if ( authorization instanceof MxNodeAuthorization)
			{
				MxNodeAuthorization nodeAuthorization = ( MxNodeAuthorization)authorization;
				MxObjectID nodeObjectID = nodeAuthorization.getNodeID();
				DEBUG.log("Node Object ID is:" + nodeObjectID);
				nodeAuthorization.setNodeID( MxObjectManager.getObjectID( nodeObjectID.getGUID()));
			}
			else
			{
				MxNodeGroupAuthorization nodeGroupAuthorization = ( MxNodeGroupAuthorization)authorization;
				MxObjectID nodeGroupObjectID = ( MxObjectID)nodeGroupAuthorization.getNodeGroupID();
				nodeGroupAuthorization.setNodeGroupID( MxObjectManager.getObjectID( nodeGroupObjectID.getGUID()));
			}
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authList;
	}

	/**
	 * Marks every listed authorization as not permanent and returns the same list.
	 */
	private List setAuthorizationsImpermanent( List authList)
	{
		// The trace name differs from the method name.
		final String METHOD_NAME = "updateAuthorizationToolBoxName(List)";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		Iterator iter = authList.iterator();
		while ( iter.hasNext())
		{
			MxAuthorization authorization = ( MxAuthorization)iter.next();

			authorization.setPermanent( false);
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
		return authList;
	}


	/**
	 * Initialize the authorization cache
	 */
	private void initializeCache()
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "initializeCache()";
		
		// open trace
		DEBUG.enter( METHOD_NAME);
		
		try
		{
			if ( !isDebugRepositoryDisabled())
			{
    			// When the debug repository switch is on, the repository is never fetched here.
    			// Loading then skips the stored authorizations.
    			myRepository = MxPersistentDataManager.getInstance();
			}
			
			initializeNodeAuthorizationCache();
			initializeNodeGroupAuthorizationCache();

			// Add default CMS authorizations
			addDefaultAuthorizations();
			
		} catch (MxPersistentDataException e)
		{
			// Code 1 identifies a failed initialization. getDefaultManager then discards the
			// instance.
			MxAuthorizationPersistenceException pe =
				new MxAuthorizationPersistenceException(
					e, 
					1);
					DEBUG.exception( pe);
					DEBUG.exit( METHOD_NAME);
					throw pe;
		}
		DEBUG.exit( METHOD_NAME);
	}
	
	private void initializeNodeAuthorizationCache()
		throws MxAuthorizationPersistenceException, MxPersistentDataException
	{
		final String METHOD_NAME = "initializeNodeAuthorizationCache()";
		DEBUG.enter( METHOD_NAME);

		myNodeAuthorizationCache = new MxNodeAuthorizationCache();
		myNodeAuthorizationCache.addObserver( myDerivedAuthInfoQueryEngine);
		// Observers are attached before loading, so they receive the authorizations read from the
		// repository.
		myNodeAuthorizationCache.addObserver( myQueryController);

		MxNodeAuthorization auth;
		if ( myRepository != null)
		{
			auth = new MxNodeAuthorization();		
			List authList = myRepository.getObjectList( auth);
			for ( int i = 0; i < authList.size(); ++i)
			{
			    MxNodeAuthorization tmpAuth = (MxNodeAuthorization)authList.get( i);

				// Stored authorizations that no longer validate are skipped and stay in the
				// repository. Template user entries are marked permanent so that they cannot be
				// deleted.
				try {
					validateNodeAuthorization( tmpAuth);
					if ( MxUserManager.isTemplateUser( tmpAuth.getUserID()))
					{
						tmpAuth.setPermanent( true);
					}
				}
				catch (MxException e) {
					DEBUG.log("Skipping invalid authorization" + tmpAuth.getNameString());
					DEBUG.exception( e);
					continue;
				}
				
				myNodeAuthorizationCache.addAuthorization( tmpAuth);
			}
		}
		DEBUG.exit( METHOD_NAME);		
	}
	
	private void initializeNodeGroupAuthorizationCache()
		throws MxAuthorizationPersistenceException, MxPersistentDataException
	{
		final String METHOD_NAME = "initializeNodeGroupAuthorizationCache()";
		DEBUG.enter( METHOD_NAME);

		// The node group cache is given the node group manager, unlike the node cache.
		myNodeGroupAuthorizationCache = new MxNodeGroupAuthorizationCache(myNodeGroupMgr);
		myNodeGroupAuthorizationCache.addObserver( myDerivedAuthInfoQueryEngine);
		myNodeGroupAuthorizationCache.addObserver( myQueryController);

		MxNodeGroupAuthorization auth;
		if ( myRepository != null)
		{
			auth = new MxNodeGroupAuthorization();		
			List authList = myRepository.getObjectList( auth);
			for ( int i = 0; i < authList.size(); ++i)
			{
			    MxNodeGroupAuthorization tmpAuth = (MxNodeGroupAuthorization)authList.get( i);

				// Invalid stored node group authorizations are skipped. Valid template user
				// entries are marked permanent below.
				try {
					validateNodeGroupAuthorization( tmpAuth);
				}
				catch (MxException e) {
					DEBUG.log("Skipping invalid authorization" + tmpAuth.getNameString());
					DEBUG.exception( e);
					continue;
				}
				
				if ( MxUserManager.isTemplateUser( tmpAuth.getUserID()))
				{
					tmpAuth.setPermanent( true);
				}
				
				myNodeGroupAuthorizationCache.addAuthorization( tmpAuth);
			}
		}
		
		DEBUG.exit( METHOD_NAME);
	}

	/**
	 * Add frequently used authorizations.
	 */
	private void addDefaultAuthorizations()
	{
		final String METHOD_NAME = "addDefaultAuthorizations()";
		DEBUG.enter( METHOD_NAME);
		
		MxNodeGroupAuthorization groupAuths[] = new MxNodeGroupAuthorization[6];


		MxObjectID masterTools = MxToolBoxManager.getMasterToolBoxID();
		MxObjectID monitorTools = MxToolBoxManager.getMonitorToolBoxID();
		
		MxObjectID adminTemplate = MxUserManager.getAdministratorTemplateID();
		MxObjectID operatorTemplate = MxUserManager.getOperatorTemplateID();
		MxObjectID userTemplate = MxUserManager.getUserTemplateID();

		MxObjectID allNodes = MxNodeGroupManager.getAllNodesGroupID();
		MxObjectID cmsNode = MxNodeGroupManager.getCMSGroupID();
		
		int nextAuth = 0;
		// default security setup
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( adminTemplate, masterTools, allNodes);
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( adminTemplate, masterTools, cmsNode);
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( operatorTemplate, masterTools, allNodes);
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( userTemplate, monitorTools, allNodes);
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( operatorTemplate, monitorTools, cmsNode);
		groupAuths[nextAuth++] = new MxNodeGroupAuthorization( userTemplate, monitorTools, cmsNode);

		try {
			// Existing copies from the repository are caught by the duplicate check or by the
			// repository duplicate path. The first other failure stops the loop and leaves the
			// remaining defaults unadded.
			for ( int i = 0; i < groupAuths.length; ++i)
			{
				// Set before adding so that the cached copy is permanent and deleteAuthorization
				// refuses it.
				groupAuths[i].setPermanent( true);
				addAuthorization( groupAuths[i]);
			}
		}
		catch (MxObjectPersistenceException e) {
			DEBUG.exception( e);
		}
		catch (MxUndefinedNodeGroupException e) {
			DEBUG.exception( e);
		}
		catch (MxUndefinedToolBoxException e) {
			DEBUG.exception( e);
		}
		catch (MxUndefinedUserException e) {
			DEBUG.exception( e);
		}
		catch (MxInvalidAuthorizationOperationException e) {
			DEBUG.exception( e);
		}

		// Set even if some defaults failed. From here on, template users cannot gain new
		// authorizations.
		ourProhibitTemplateAuths = true;
		
		DEBUG.exit( METHOD_NAME);
	}



	/**
	 * Delete the user's node authorizations
	 */
	private void deleteNodeAuthorizationsForUser( MxObjectID userID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteNodeAuthorizationsForUser( MxUserID )";

		// open trace
		DEBUG.enter( METHOD_NAME);

		MxNodeAuthorization authorization = null;
		
		synchronized ( myNodeAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				List authorizations = myNodeAuthorizationCache.listAuthorizationsForUser( userID);
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeAuthorization from repository: " + authorization.toString());
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			myNodeAuthorizationCache.deleteAuthorizationsForUser( userID);
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * Delete the toolbox's node authorizations
	 */
	private void deleteNodeAuthorizationsForToolBox( MxObjectID toolboxID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteNodeAuthorizationsForToolBox(MxObjectID)";
		
		// open trace
		DEBUG.enter( METHOD_NAME);

		MxNodeAuthorization authorization = null;
		
		synchronized ( myNodeAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				List authorizations = myNodeAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeAuthorization from repository: " + authorization.toString());
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
					
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			myNodeAuthorizationCache.deleteAuthorizationsForToolBox( toolboxID);
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * Delete the user's node group authorizations
	 */
	private void deleteNodeGroupAuthorizationsForUser( MxObjectID userID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteNodeGroupAuthorizations( MxObjectID )";
		DEBUG.enter( METHOD_NAME);

		MxNodeGroupAuthorization authorization = null;

		synchronized ( myNodeGroupAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				List authorizations = myNodeGroupAuthorizationCache.listAuthorizationsForUser( userID);
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeGroupAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeGroupAuthorization from repository: " + authorization.toString());
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			myNodeGroupAuthorizationCache.deleteAuthorizationsForUser( userID);
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
	
	/**
	 * Delete the specified toolbox's node group authorizations
	 */
	private void deleteNodeGroupAuthorizationsForToolBox( MxObjectID toolboxID)
		throws MxAuthorizationPersistenceException
	{
		final String METHOD_NAME = "deleteNodeGroupAuthorizationsForToolBox(MxObjectID)";
		DEBUG.enter( METHOD_NAME);

		MxNodeGroupAuthorization authorization = null;

		synchronized ( myNodeGroupAuthorizationCache)
		{
			if ( !isDebugRepositoryDisabled())
			{
				List authorizations = myNodeGroupAuthorizationCache.listAuthorizationsForToolBox( toolboxID);
				try
				{
					for ( Iterator iter = authorizations.iterator(); iter.hasNext();)
					{
						authorization = ( MxNodeGroupAuthorization)iter.next();
						
						DEBUG.log("Remove MxNodeGroupAuthorization from repository: " + authorization.toString());
						myRepository.deleteObject( authorization);
						dispatchEvent( OBJECT_REMOVED_EVENT, authorization);
					}
				}
				catch ( MxPersistentDataException e)
				{
					// don't throw exception if auth is not in repository
					if ( true != e instanceof com.hp.mx.core.repository.MxUndefinedObjectException)
					{
						MxAuthorizationPersistenceException ape =
							new MxAuthorizationPersistenceException( e,
								5,
								authorization.getNameString());
						DEBUG.exception( ape);
						DEBUG.exit( METHOD_NAME);
						throw ape;
					}
				}
			}
	
			myNodeGroupAuthorizationCache.deleteAuthorizationsForToolBox( toolboxID);
			DEBUG.log("Authorizations removed from cache.");
		}

		// close trace
		DEBUG.exit( METHOD_NAME);
	}
}
