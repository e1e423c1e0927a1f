package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
  * This class is both an observer and an engines for performing queries on
  * authorization information. It will be internally updated whenever there
  * is a change in the node authorization providers. Navigation through the
  * data structure of authorization information is then available as a
  * service.
  * 
  * @see           MxNodeAuthorizationProvider
  */
public class MxAuthInfoQueryEngine implements Observer 
{
    private static final String TRACER_NAME = "MxAuthInfoQueryEngine";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // This way we can check to make sure we're being updated from
    // the appropriate class
    private Vector myNodeAuthorizationProviders = new Vector();

    // Structure which stores authorization info
    private Hashtable myTableOfNodeToToolBoxSetTables = new Hashtable();

    // When this bit is set, it indicates that the hashtables need to be
    // updated. This way the state of the hashtables will only be updated
    // when a query is made
    private boolean myDirtyBit = true;

    /**
     * Records the provider the first time it reports, then marks the cached tables stale. The
     * tables are rebuilt lazily, on the next query.
     */
    public void update(Observable obj, Object arg) {
        final String METHOD_NAME = "update(Observable,Object)";
	DEBUG.enter(METHOD_NAME);

	assert obj != null;
	assert obj instanceof MxNodeAuthorizationProvider;

	// Add to list of registered node authorization providers if it
        // hasn't already been added
	if ( ! myNodeAuthorizationProviders.contains(obj) )
	    myNodeAuthorizationProviders.addElement(obj);

	// A node auth provider has been updated, so toggle dirty bit
	myDirtyBit = true;

	DEBUG.exit("update(Observable,Object)");
    }

    public List listNodeNames(MxUserName userName) {
        final String METHOD_NAME = "listNodeNames(MxUserName)";
	DEBUG.enter(METHOD_NAME);

	assert userName != null;

	// Make sure hashtables are up to date
	updateHashtables();

	List nodeNameList = new ArrayList();

	// Look up node name list for user
	DEBUG.log("Check if this table contains user name: " + userName.toString());
	// An unknown user gives an empty list, never null.
	if ( myTableOfNodeToToolBoxSetTables.containsKey(userName) ) {
	    DEBUG.log("Table contains user name: " + userName.toString() );
	    MxNodeToToolBoxSetTableForUser toolboxIdTable = (MxNodeToToolBoxSetTableForUser)
		myTableOfNodeToToolBoxSetTables.get(userName);
	    nodeNameList = toolboxIdTable.getNodeList();

	    DEBUG.log("Got this number of nodes from table: " + nodeNameList.size());
	}

	DEBUG.exit("listNodeNames(MxUserName)");
	// Return list-- can be empty if not found
	return nodeNameList;
    }

    public List listNodeNamesForToolBox(MxUserName userName, MxGUID toolboxGUID) {
        final String METHOD_NAME = "listNodeNamesForToolBox(MxUserName,MxGUID)";
	DEBUG.enter(METHOD_NAME);

	assert userName != null;
	assert toolboxGUID != null;

	// Make sure hashtables are up to date
	updateHashtables();

	List nodeNameList = new ArrayList();

	// Do lookup in hashtables
	if ( myTableOfNodeToToolBoxSetTables.containsKey(userName) ) {
	    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = (MxNodeToToolBoxSetTableForUser)
		myTableOfNodeToToolBoxSetTables.get(userName);

	    nodeNameList = nodeToToolBoxSetTable.listNodesWithToolBox(toolboxGUID);

	}

	DEBUG.exit("listNodeNamesForToolBox(MxUserName,MxGUID)");
	// Return list-- can be empty if not found
	return nodeNameList;
    }

    public List listToolBoxGUIDs(MxUserName userName) {
        final String METHOD_NAME = "listToolBoxGUIDs(MxUserName)";
	DEBUG.enter(METHOD_NAME);

	assert userName != null;

	// Make sure hashtables are up to date
	updateHashtables();

	List toolboxList = new ArrayList();

	if ( myTableOfNodeToToolBoxSetTables.containsKey(userName) ) {
	    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = (MxNodeToToolBoxSetTableForUser)
		myTableOfNodeToToolBoxSetTables.get(userName);
	    toolboxList = nodeToToolBoxSetTable.listToolBoxs();
	}

	DEBUG.exit("listToolBoxGUIDs(MxUserName)");
	// Return list-- can be empty if not found
	return toolboxList;
    }

    public List listToolBoxGUIDsByNode(MxUserName userName, MxNodeName nodeName) {
        final String METHOD_NAME = "listToolBoxGUIDsByNode(MxUserName,MxNodeName)";
	DEBUG.enter(METHOD_NAME);

	assert userName != null;
	assert nodeName != null;

	// Make sure hashtables are up to date
	updateHashtables();

	List toolboxList = new ArrayList();

	if ( myTableOfNodeToToolBoxSetTables.containsKey(userName) ) {
	    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = (MxNodeToToolBoxSetTableForUser)
		myTableOfNodeToToolBoxSetTables.get(userName);
	    toolboxList = nodeToToolBoxSetTable.getToolBoxList(nodeName);
	}

	DEBUG.exit("listToolBoxGUIDsByNode(MxUserName,MxNodeName)");
	// Return list-- can be empty if not found
	return toolboxList;
    }
    
    /**
     * Returns true or throws. An empty node list, an empty toolbox list, or an unknown user all
     * count as unauthorized. The user must hold every listed toolbox on every listed node, so with
     * nodes A and B and toolboxes T1 and T2, a user missing T2 on B fails.
     */
    public boolean isUserAuthorized(MxUserName userName, List nodeNameList, List toolboxGUIDList)
	throws MxUnauthorizedUserException
    {
	final String METHOD_NAME = "isUserAuthorized(MxUserName, List, List)";
	DEBUG.enter(METHOD_NAME);

	assert userName != null;
	assert nodeNameList != null;
	assert toolboxGUIDList != null;

	// Make sure hashtables are up to date
	updateHashtables();

	boolean authorized = false;
	if (nodeNameList.size() > 0 
	 && toolboxGUIDList.size() > 0 
         && myTableOfNodeToToolBoxSetTables.containsKey(userName))
	{
	    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = (MxNodeToToolBoxSetTableForUser)
		myTableOfNodeToToolBoxSetTables.get(userName);

	    authorized = true;
	    for (int i = 0, nodeNameListSize = nodeNameList.size() ; i < nodeNameListSize ; i++)
	    {
		MxNodeName nodeName = (MxNodeName) nodeNameList.get(i);
		// The result of this call is discarded. Only the getToolBoxList check below decides the
		// outcome.
		nodeToToolBoxSetTable.isAuthorized(nodeName, toolboxGUIDList);
		List nodeToolBoxList = nodeToToolBoxSetTable.getToolBoxList(nodeName);
		// A node with no entry for this user returns null, which is treated as a denial.
		if (nodeToolBoxList == null || !nodeToolBoxList.containsAll(toolboxGUIDList))
		{
		    authorized = false;
		    break;
		}
	    }
	}

	// The exception is thrown rather than returning false, so callers never see a false result.
	if (!authorized)
	{
	    MxUnauthorizedUserException e = new MxUnauthorizedUserException(userName);
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	}

	DEBUG.exit(METHOD_NAME);
	return authorized;
    }

    /**
     * Rebuilds the per-user tables from scratch out of every registered provider's authorizations.
     * The tables are emptied first, so grants that were withdrawn do not linger.
     */
    protected void updateHashtables() {
        final String METHOD_NAME = "updateHashtables()";
	DEBUG.enter(METHOD_NAME);

	// 15 is the tracer level at which fine-grained output is produced
	if ( DEBUG.check(15) )
	    DEBUG.fine("The dirty bit is set to : " + myDirtyBit);

	// A rebuild runs only when a provider has reported a change since the last rebuild. Otherwise
	// the cached tables are reused as they stand.
	if ( myDirtyBit ) {
	    // Remove existing entries
	    myTableOfNodeToToolBoxSetTables.clear();

	    // Consult each node authorization provider
	    Enumeration e = myNodeAuthorizationProviders.elements();
	    while ( e.hasMoreElements() ) {
		MxNodeAuthorizationProvider provider = (MxNodeAuthorizationProvider) e.nextElement();

		Vector authorizations = provider.getNodeAuthorizations();

		// Loop over all node authorizations
		Enumeration authEnum = authorizations.elements();
		while ( authEnum.hasMoreElements() ) {
		    MxNodeAuthorization authorization = (MxNodeAuthorization) authEnum.nextElement();
		    // Fetch the user for which we are adding authorization info
		    MxUserName userName = authorization.getUserName();
		    MxNodeToToolBoxSetTableForUser nodeToToolBoxSetTable = null;
		    // Authorizations for the same user, from any provider, go into one shared table.
		    if ( myTableOfNodeToToolBoxSetTables.containsKey(userName) ) {
			if ( DEBUG.check(15) )
			    DEBUG.fine("Fetching an MxNodeToToolBoxSetTableForUser with user name: "
				+ userName.toString() );
			nodeToToolBoxSetTable = (MxNodeToToolBoxSetTableForUser)
			    myTableOfNodeToToolBoxSetTables.get(userName);
		    } else {
			if ( DEBUG.check(15) )
			    DEBUG.fine("Creating an MxNodeToToolBoxSetTableForUser with user name: "
				+ userName.toString());
			nodeToToolBoxSetTable = new MxNodeToToolBoxSetTableForUser(userName);
		    }
		    // Add new mapping to table
		    MxNodeName nodeName = authorization.getNodeName();
		    // Assumes each authorization has a toolbox ID. A null one would fail here.
		    MxGUID toolboxGUID = authorization.getToolBoxID().getGUID();
		    if ( DEBUG.check(15) )
			DEBUG.fine("Adding node name: " + nodeName.toString()
				   + " with toolbox ID: " + toolboxGUID.toString());
		    nodeToToolBoxSetTable.add(nodeName, toolboxGUID);

		    // Putting the table back is needed only for a newly created table, and does nothing
		    // harmful for an existing one.
		    myTableOfNodeToToolBoxSetTables.put(userName, nodeToToolBoxSetTable);
		}
	    }

	    // The bit is cleared only after every provider has been read.
	    myDirtyBit = false;
	}

	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Empties the tables without setting the dirty bit. The next query then finds nothing until a
     * provider updates again.
     */
    protected void clear() {
        final String METHOD_NAME = "clear()";
	DEBUG.enter(METHOD_NAME);

	myTableOfNodeToToolBoxSetTables.clear();

	DEBUG.exit(METHOD_NAME);
    }
}
