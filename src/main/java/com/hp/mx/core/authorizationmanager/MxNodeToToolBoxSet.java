package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.toolboxmanager.MxToolBoxSet;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * A mapping of a single Node name to the set of all Toolbox GUIDs that Node is contained by
 * 
 */
public class MxNodeToToolBoxSet
{
	//
	// CLASS ATTRIBUTES
	//
	private static final String TRACER_NAME = "MxNodeToToolBoxSet";
	/**
	 * One shared tracer serves all instances.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	//
	// INSTANCE ATTRIBUTES
	//
	/**
	 * The name of the Node we're mapping
	 */
	private MxNodeName myNodeName;
	
	/**
	 * The set of toolboxes the Node is in
	 */
	private MxToolBoxSet myToolBoxSet = new MxToolBoxSet();
	

	
	//
	// CONSTRUCTORS
	//
	/**
	 * Constructs an object
	 * 
	 * @param theNodeName A Node name
	 * @param theToolBoxGUID A toolbox GUID
	 */
	MxNodeToToolBoxSet(MxNodeName theNodeName, MxGUID theToolBoxGUID)
	{
		// The constructor is package-private, and a mapping always starts with one toolbox, so the
		// set is never empty.
		final String METHOD_NAME = "MxNodeToToolBoxSet(MxNodeName, MxGUID)";
		DEBUG.enter(METHOD_NAME);
		assert theNodeName != null;
		assert theToolBoxGUID != null;
		
		myNodeName = theNodeName;
		myToolBoxSet.addToolBox(theToolBoxGUID);
		
		DEBUG.exit(METHOD_NAME);
	}
	
	
	//
	// PUBLIC INSTANCE OPERATIONS
	//
	/**
	 * Returns the name of the Node being mapped
	 * 
	 * @return Returns name of the node being mapped
	 */
	public MxNodeName getNodeName()
	{
		return myNodeName;
	}
	

	/**
	 * Returns a copy of the set of Toolbox GUIDs we are mapped to
	 * 
	 * @return Returns an MxToolBoxSet containing Toolbox GUIDs to which we are mapped
	 */
	public MxToolBoxSet getToolBoxSet()
	{
		// Returns a clone so callers cannot change this mapping's set. getToolBoxGUIDList, by
		// contrast, returns whatever list() gives.
		return (MxToolBoxSet)myToolBoxSet.clone();
	}

	
	/**
	 * Returns a list of the Toolbox GUIDs we are mapped to
	 * 
	 * @return Returns a List containing Toolbox GUIDs
	 */
	public List getToolBoxGUIDList()
	{
		return myToolBoxSet.list();
	}

	
	/**
	 * Adds a Toolbox GUID to this mapping
	 * 
	 * @param theToolBoxGUID The GUID
	 */
	public void add(MxGUID theToolBoxGUID)
	{
		final String METHOD_NAME = "add(MxGUID)";
		DEBUG.enter(METHOD_NAME);
		assert theToolBoxGUID != null;
		
		myToolBoxSet.addToolBox(theToolBoxGUID);
		
		DEBUG.exit(METHOD_NAME);
		return;
	}
	

	/**
	 * Indicates if the Toolbox represented by the GUID is contained in the toolbox set
	 * 
	 * @param theToolBoxGUID The GUID
	 * @return Returns true if the toolbox is in the set, otherwise false
	 */
	public boolean contains(MxGUID theToolBoxGUID)
	{
		final String METHOD_NAME = "contains(MxGUID";
		DEBUG.enter(METHOD_NAME);
		assert theToolBoxGUID != null;
		
		boolean result = myToolBoxSet.contains(theToolBoxGUID);

		DEBUG.exit(METHOD_NAME);
		return result;
	}
	

	/**
	 * Indicates if the Node is authorized based on the toolboxes its mapped into
	 * and the toolboxes that are enabled.
	 * 
	 * @param theEnabledToolBoxSet The enabled toolboxes
	 * @return Returns true if any of the Node's toolboxes is enabled, otherwise false
	 */
	public boolean isNodeAuthorized(MxToolBoxSet theEnabledToolBoxSet)
	{
		final String METHOD_NAME = "isNodeAuthorized(MxToolBoxSet)";
		DEBUG.enter(METHOD_NAME);
		assert theEnabledToolBoxSet != null;

		// The node is authorized if at least one of its toolboxes appears in the enabled set. An
		// empty enabled set therefore gives false.
		boolean result = myToolBoxSet.doesIntersect(theEnabledToolBoxSet);
		
		DEBUG.exit(METHOD_NAME);
		return result;
	}
}
