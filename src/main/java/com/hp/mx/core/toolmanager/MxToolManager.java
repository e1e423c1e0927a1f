package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/****************************************************************************
 * MxToolManager is responsible for managing the collection of tool definitions.
 ****************************************************************************
 */
public class MxToolManager extends MxObjectManager {

	private static final String TRACER_NAME = "MxToolManager";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private static final int MIN_TOOL_CACHE_SIZE = 100;
	private static final int EQUAL = 0;
	
	// Other managers obtained when the tool manager is constructed.
	private MxNodeManager myNodeManager;
	private MxToolBoxManager myToolBoxManager;
	private MxUserManager myUserManager;


	/**************************************************************************
	 * This static variable represents the singular unique instantiation of
	 * this class.  This is used to implement the singleton pattern.
	 **************************************************************************
	 */
	private static MxToolManager ourToolManager = null;

  
	/**************************************************************************
	 * Construct a tool manager. The initialization registers each tool type
	 * with the ObjectManager and obtains the other managers.
	 * 
	 * @exception MxObjectPersistenceException is thrown if the toolManager
	 * 		cannot be initialized. This is typically caused by a problem with the
	 * 		persistence API.
	 **************************************************************************
	 */
	private MxToolManager() throws MxObjectPersistenceException 
	{
		final String METHOD_NAME = "MxToolManager()";
		DEBUG.enter( METHOD_NAME);

		// Each tool type is registered with the object manager before the other managers are
		// looked up, so a persistence failure here aborts construction before any manager is
		// fetched.
		initialize();

		try {
			// A node manager that cannot be obtained is left null; validateTool later calls it for
			// MSA tools whose manager node is neither null nor "CMS", so such tools need it to be
			// present.
			myNodeManager = MxNodeManager.getDefaultManager();
		}
		catch (MxInvalidNodeOperationException e) {
			// If we cannot get an MxNodeManager, leave it null: this isn't 
			// fatal for an MxToolManager.
			myNodeManager = null;
		}
		myToolBoxManager = MxToolBoxManager.getDefaultManager();
		myUserManager = MxUserManager.getDefaultManager();
		
		DEBUG.exit( METHOD_NAME);
	}


  
	/**************************************************************************
	 * Get the default Tool Manager.  Normally there will be only one instance 
	 * of an tool manager which can be retrieved using this method.  
	 * This is a synchronized method so only one thread will get the only 
	 * instance of this class.
	 * 
	 * @return the default tool manager.
	 * 
	 * @exception MxObjectPersistenceException thrown if the MxToolManager
	 * 		cannot be created.  This is usually caused by a problem with the
	 * 		persistence API.
	 **************************************************************************
	 */
	static public synchronized MxToolManager getDefaultManager() 
			throws MxObjectPersistenceException
	{
		final String METHOD_NAME = "getDefaultManager()";
		DEBUG.enter( METHOD_NAME);
		
		// Is there an instance in use?
		if (null == ourToolManager) 
			{
				try {
					// No, get a new instance.
					DEBUG.log("Getting new instance of MxToolManager");
					ourToolManager = new MxToolManager();
					}
				catch (MxObjectPersistenceException cause) 
					{
						// The manager couldn't be initialized.
						ourToolManager = null;	
						DEBUG.exception( cause);
						DEBUG.exit( METHOD_NAME);
						throw cause;
					}
				}
 
		DEBUG.exit( METHOD_NAME);
		return ourToolManager;
		}// MxToolManager.getDefaultManager()
	
	
	/**************************************************************************
	 * List the tools that are in the toolboxes specified by toolboxList.  If
	 * the collection contains the master toolbox ID, then the tool list will
	 * contain all tools in the system.
	 * 
	 * @param toolboxList
	 * 		The collection of toolbox MxObjectID objects to be used to construct the list of 
	 * 		tools which belong to those toolboxes.
	 * 
	 * @return
	 * 		Returns a list of MxTool objects.  If no tools are found which belong
	 * 		to any of the toolboxes in toolboxList, an empty list is returned.
	 **************************************************************************
	 */
	public List listToolsWithToolBoxes( Collection toolboxList)
	{
		final String METHOD_NAME = "listToolsWithToolBoxes(Collection)";
		DEBUG.enter( METHOD_NAME);

		// Create the list that will eventually be returned.
		List toolObjectList = new ArrayList();

		MxObjectID masterToolBox = 
				MxToolBoxManager.getMasterToolBoxID();

		// The master toolbox ID acts as a wildcard: if it is in the collection, every tool is
		// returned and the other IDs are not checked.
		if (toolboxList.contains( masterToolBox)) {		
			// The list from listObjects replaces the empty ArrayList created above, so on this
			// path the caller gets that list itself rather than a new one.
			toolObjectList = this.listObjects();		
		}
		else
		{
			// Get a list of all the tools in the system.  We want to see if each
			// of the tools belongs to at least one of the toolboxes in toolboxList.
			Collection toolList = this.listObjects();
	
			// Iterate over the list of tools.
			Iterator iter = toolList.iterator();
			// Every tool is tested against every toolbox ID, so the cost is tools times toolboxes;
			// an empty toolboxList returns an empty list.
			while(iter.hasNext())
			{
				// Get the tool out of the list.
				MxTool tmpTool = (MxTool)iter.next();
				
				// Iterate over the list of toolboxes looking for a match.
				Iterator toolboxIter = toolboxList.iterator();
				while(toolboxIter.hasNext())
				{
					// Get the toolbox ID out of the list and see if the current
					// tool belongs to that toolbox.
					MxObjectID toolboxID = (MxObjectID)toolboxIter.next();
					if (tmpTool.hasToolBox( toolboxID)) 
					{
						// This tool is in one of the specified toolboxes.  Add it to
						// the resultant list and move on to the next tool.
						toolObjectList.add( tmpTool);
						// Stopping at the first matching toolbox means each tool is added at most
						// once, even if it belongs to several of the requested toolboxes.
						break;
					}
				}
			}
		}
		DEBUG.exit( METHOD_NAME);
		return toolObjectList;
	} // listToolsWithToolBoxes
	
	
	/**************************************************************************
	 * List the names or IDs of tools that are in the toolboxes specified by toolboxList.  If
	 * the collection contains the master toolbox ID, then the tool list will
	 * contain all tools in the system.
	 * 
	 * @param toolboxList
	 * 		The collection of toolbox MxObjectID objects to be used to construct the list of 
	 * 		tools which belong to those toolboxes.
	 * @param nameOnly 
	 * 		true = return a list of tool names
	 * 		false = return a list of MxObjectIDs
	 * 
	 * @return
	 * 		Returns a list of either tool names or MxObjectIDs.  
	 * 		If no tools are found which belong
	 * 		to any of the toolboxes in toolboxList, an empty list is returned.
	 **************************************************************************
	 */
	public List listToolNamesWithToolBoxes( Collection toolboxList, boolean nameOnly)
	{
		final String METHOD_NAME = "listToolNamesWithToolBoxes(Collection,boolean)";
		DEBUG.enter( METHOD_NAME);

		// Create the list that will eventually be returned.
		List toolNameList = new ArrayList();

		MxObjectID masterToolBox = 
				MxToolBoxManager.getMasterToolBoxID();
		// On the master toolbox path the result comes straight from listNames or listObjectIDs,
		// with no per-tool filtering.
		if (toolboxList.contains( masterToolBox)) {
			// The tool box list contains the master tool box.
			if (nameOnly)  {
				toolNameList = this.listNames();
			}	
			else {
				toolNameList = this.listObjectIDs();
			}
		}
		else
		{
			// Get a list of all the tools in the system.  We want to see if each
			// of the tools belongs to at least one of the toolboxes in toolboxList.
			Collection toolList = this.listObjects();
	
			// Iterate over the list of tools.
			Iterator iter = toolList.iterator();
			while(iter.hasNext())
			{
				// Get the tool out of the list.
				MxTool tmpTool = (MxTool)iter.next();
				
				// Iterate over the list of toolboxes looking for a match.
				Iterator toolboxIter = toolboxList.iterator();
				while(toolboxIter.hasNext())
				{
					// Get the toolbox ID out of the list and see if the current
					// tool belongs to that toolbox.
					MxObjectID toolboxID = (MxObjectID)toolboxIter.next();
					if (tmpTool.hasToolBox( toolboxID)) 
					{
						// This tool is in one of the specified toolboxes.  Add it to
						// the resultant list and move on to the next tool.
						if (nameOnly) {
							toolNameList.add( tmpTool.getName());
						}
						else {
							toolNameList.add( tmpTool.getObjectID());
						}
						// The break keeps a tool that belongs to several requested toolboxes from
						// appearing more than once in the result.
						break;
					}
				}
			}
		}
		
		DEBUG.exit( METHOD_NAME);
		return toolNameList;
	} // listToolNamesWithToolBoxes
	
  
	/**************************************************************************
	 * Add tool information into the persistent store.
	 *
	 * @param tool the tool information to be added to the persistent store.
	 * 
	 * @exception MxDuplicateToolException the tool was already added.  The
	 * 		tool name was already present.  The tool was not added.
	 * 
	 * @exception MxInvalidToolException Thrown if the tool is invalid for some
	 * 		reason.
	 * 
	 * @exception MxObjectPersistenceException Thrown if the tool cannot be
	 * 		added to the persistent store.  Usually caused by a problem with
	 * 		the persistence API.
	 **************************************************************************
	 */
	public void add( MxTool tool) 
			throws MxDuplicateToolException, MxInvalidToolException,
						 MxObjectPersistenceException
		{
		final String METHOD_NAME = "add(MxTool)";
		DEBUG.enter( METHOD_NAME);
	
		assert (null != tool);
		assert (null != tool.getName());
	
		MxToolName toolName = tool.getName();
	
		DEBUG.log( "Adding tool:" + toolName);
		try 
			{
				// This message is logged every time; no cache lookup comes before it.
				DEBUG.log( "Tool name not found in cache");
				
				// Make sure the tool is valid.
				validateTool( tool);
		
				// Add the tool info to the persistence API.
				super.add( tool);
				DEBUG.log( "Tool contains " + tool.getEnabledToolBoxes().size() + " enabled toolboxes.");
				DEBUG.log( "Tool contains " + tool.getToolBoxes().length + " total toolboxes.");
			}
	
		// The tool already exists in the table.  We don't want to add it
		// twice.
		catch (MxDuplicateObjectException duplicateObjectException) 
			{
				DEBUG.exception( duplicateObjectException);
				// A duplicate is reported by tool name, which the asserts above require to be
				// non-null.
				MxDuplicateToolException e = new MxDuplicateToolException( toolName.toString());
				DEBUG.exit( METHOD_NAME);
				throw e;
			}
	
		// An error occured with the repository 
		catch (MxPersistentDataException persistError)
			{
				DEBUG.exception( persistError);
				MxToolPersistenceException e = 
						new MxToolPersistenceException( persistError, 3, toolName.toString());
				DEBUG.exit( METHOD_NAME);
				throw e;
			}

		DEBUG.exit( METHOD_NAME);
		} // MxToolManager.add(MxTool)
  
  
	/**************************************************************************
	 * Modify an existing tool.  The modified tool will replace the existing
	 * tool information found in the repository.  
	 *
	 * @param tool The new tool information which will be used to update the
	 * 		repository.
	 * 
	 * @exception MxUndefinedToolException Thrown if the specified tool could not
	 * 		be found in the repository.
	 * 
	 * @exception MxInvalidToolException Thrown if the new tool, which is provided, is
	 * 		invalid for some reason.
	 * 
	 * @exception MxObjectPersistenceException If the repository could not be updated
	 * 		with the modified information this exception is thrown.  This is
	 * 		usually caused by a problem with the persistence API.
	 **************************************************************************
	 */
	public void modify( MxTool tool) 
		throws MxUndefinedToolException, MxInvalidToolException, MxObjectPersistenceException
	{
		final String METHOD_NAME = "modify(MxTool)";
		DEBUG.enter( METHOD_NAME);
		
		// The single-argument form never forces, so it only accepts a revision newer than the
		// stored one.
		modify(tool, false);
		
		DEBUG.exit( METHOD_NAME);
	} // modify


	/**************************************************************************
	 * Modify an existing tool.  The modified tool will replace the existing
	 * tool information found in the repository.  This version allows the user
	 * to specify that they wish to force the modification.
	 *
	 * @param tool The new tool information which will be used to update the
	 * 		repository.
	 * @param forceFlag A flag that specifies if the user wants to 
	 * 		force the modification.
	 * 
	 * @exception MxUndefinedToolException Thrown if the specified tool could not
	 * 		be found in the repository.
	 * 
	 * @exception MxInvalidToolException Thrown if the new tool, which is provided, is
	 * 		invalid for some reason.
	 * 
	 * @exception MxObjectPersistenceException If the repository could not be updated
	 * 		with the modified information this exception is thrown.  This is
	 * 		usually caused by a problem with the persistence API.
	 **************************************************************************
	 */
	public void modify( MxTool tool, boolean forceFlag) 
		throws MxUndefinedToolException, MxInvalidToolException, MxObjectPersistenceException
	{
		final String METHOD_NAME = "modify(MxTool)";
		DEBUG.enter( METHOD_NAME);

		assert (null != tool);

		String nameString = null;
		
		MxToolName toolName = tool.getName();
		MxToolName newToolName = null;
		// A tool with no name still gets a readable label for error messages, and newToolName
		// stays null so the stored object name is not renamed later.
		if (null == toolName) 
			{				
				nameString = "<unspecified>";
			}
		else 
			{
				nameString = toolName.toString();
				newToolName = new MxToolName( toolName);
			}
	
		DEBUG.log( "Modifying tool: " + tool.getObjectID().logString());

		// Read the current tool information.	
		MxTool currentTool = read( tool.getObjectID());
		
		try 
			{
				// If the tool name was not specified we use the existing tool name
				// to modify the tool.
				if (null == tool.getName()) {
					toolName = currentTool.getName();
					nameString = toolName.toString();
					tool.setName( toolName);
				}

				// Make sure the tool type has not been changed.
				if (!tool.getToolType().equals( currentTool.getToolType())) 
				{
					MxInvalidToolException e = 
							new MxInvalidToolException( 9);
					DEBUG.exit( METHOD_NAME);
					throw e;
				}

				// Make sure that the tool is valid.
				validateTool( tool);

				// Validate the revision string if necessary.
				validateRevision(tool, currentTool, forceFlag);
				
				// Modify the repository.
				super.modify( tool);
				
				// If a name was given, then update it appropriately.
				if (newToolName != null) {
					// After the write, the object ID registered under the tool's GUID is given the
					// new name, so later name lookups see the change.
					MxObjectID objectID = getObjectID( currentTool.getGUID());
					objectID.setObjectName( newToolName);
				}
			}
		catch (MxInvalidObjectException invalidTool) 
			{
				DEBUG.exception( invalidTool);
				MxInvalidToolException e = 
						new MxInvalidToolException( 0);
				DEBUG.exit( METHOD_NAME);
				throw e;
			}
		catch (MxUndefinedObjectException nonExistantTool)
			{
				// The tool doesn't really exist because it cannot be updated.
				DEBUG.exception( nonExistantTool);
				MxUndefinedToolException e = new MxUndefinedToolException( nameString);
				DEBUG.exit( METHOD_NAME);
				throw e;
			}
		catch (MxPersistentDataException persistError)
			{
				DEBUG.exception( persistError);
				MxToolPersistenceException e = 
						new MxToolPersistenceException( persistError,
																	 4,
																	 nameString);
				DEBUG.exit( METHOD_NAME);
				throw e;
			}
		catch (MxInvalidOperationException invalidOperation) {
			// Logged and otherwise ignored.
			DEBUG.exception( invalidOperation);
		}
	
		DEBUG.exit( METHOD_NAME);
	} // modify


	/**************************************************************
	 * A private helper method that validates that a new revision being 
	 * saved is OK to save.  If validation fails, this method will
	 * throw MxInvalidToolExceptions.
	 * 
	 * @param tool The tool to validate.
	 * @param currentTool The tool currently in the repository.
	 * @param forceFlag If set, an older or equal revision is accepted.
	 * @throws MxInvalidToolException
	 **************************************************************/
	private void validateRevision(MxTool tool, MxTool currentTool, boolean forceFlag)
		throws MxInvalidToolException
	{
		// The comparison result.
		int result = EQUAL;

		// Get a revision string comparator.
		Comparator ourRevisionComparator = new MxVersionComparator();

		String toolRevision = tool.getRevision();
		String currentToolRevision = currentTool.getRevision();
		
		// If the tool revision is missing or blank, reset it to 1.0.
		if ((null == toolRevision) || (toolRevision.trim().length() <= 0))
		{
			// Reset to 1.0.
			tool.setRevision("1.0");
			toolRevision = tool.getRevision();
		}

		// Revisions are compared by MxVersionComparator rather than by plain string order.
		result = ourRevisionComparator.compare(toolRevision, currentToolRevision);

		// Only a revision greater than the one already in the table passes
		// without the forceFlag.
		if (result > 0)
		{
			// We are OK....
			return;
		}
		else
		{
			// If the forceFlag is set, then ignore this error.
			if (!forceFlag)
			{
				// We can't save because the revision number indicates that it's not newer
				// than the one we already have.
				MxInvalidToolException e = new MxInvalidToolException(14);
				throw e;
			}
		}
	} // validateRevision

	/**************************************************************************
	 * Retrieve a copy of a tool based on its unique identifier.
	 *
	 * @param toolID the unique identifier for the tool.
	 * 
	 * @return a copy of the tool matching the specified id.
	 * 
	 * @exception MxUndefinedToolException if the tool id does not represent
	 * 		a tool.
	 **************************************************************************
	 */
	public MxTool read(MxObjectID toolID) 
		throws MxUndefinedToolException
	{
	  final String METHOD_NAME = "read(MxObjectID)";
	  DEBUG.enter( METHOD_NAME);
	
		assert (null != toolID);
	
	  DEBUG.log( "Reading tool: " + toolID.logString());
	
	  MxTool toolCopy = null;
	  try
	    {
	      // A missing object is reported either by an exception or by a null return; both cases
	      // end in the same MxUndefinedToolException below.
	      toolCopy = (MxTool)readObject( toolID);
	    }
	  catch (MxUndefinedObjectException undefinedObjectException) 
	    {
	      DEBUG.exception( undefinedObjectException);
	    }
	  
	  if (null == toolCopy) 
	    {
	      MxUndefinedToolException e = new MxUndefinedToolException( toolID.logString());
				DEBUG.exception( e);
				DEBUG.exit( METHOD_NAME);
	      throw e;
	    }
	
	  DEBUG.exit( METHOD_NAME);
	  return toolCopy;
	} // read
	
	
	/**************************************************************************
	 * Delete a tool based on its unique ID.
	 *
	 * @param tool The tool being used to determine which tool to delete.
	 *  
	 * @exception MxUndefinedToolException a tool cannot be deleted unless it
	 * 		was already in the repository.
	 *  
	 * @exception MxObjectPersistenceException the tool could not be
	 * 		deleted from the repository.  Indicates the problem with the 
	 * 		persistence API.
	 **************************************************************************
	 */
	public void delete( MxTool tool) 
		throws MxUndefinedToolException, MxObjectPersistenceException
	{
		final String METHOD_NAME = "delete(MxObjectID)";
		DEBUG.enter( METHOD_NAME);
	
		assert (null != tool);

		DEBUG.log( "Deleting tool: " + tool.getObjectID().logString());
			
		try
			{
				// Read the current tool information.  If this doesn't throw an
				// exception then we are OK.
				read( tool.getObjectID());
	
				// Remove the tool.
				super.remove( tool);
			}
		catch (MxUndefinedObjectException cause)
			{
				DEBUG.exception( cause);
				MxUndefinedToolException e = 
					new MxUndefinedToolException( tool.getObjectID().logString());
				DEBUG.exit( METHOD_NAME);		
				throw e;
			}
		catch (MxPersistentDataException persistError)
			{
				DEBUG.exception( persistError);
				MxToolPersistenceException e = 
						new MxToolPersistenceException( persistError, 
																	 5, 
																	 tool.getObjectID().logString());
				DEBUG.exit( METHOD_NAME);
				throw e;
			}
		catch (MxInvalidOperationException invalidOperation) {
			// Logged and otherwise ignored.
			DEBUG.exception( invalidOperation);
		}
	
		DEBUG.exit( METHOD_NAME);
	} // delete

	
 	/**************************************************************************
 	 * List the tools that have the specified group name. 
	 *
 	 * @param toolGroupName the group whose members to list.
 	 * @param nameOnly true = return tool names only
 	 * 	   false = return MxObjectID
 	 * 
	 * @return a list of tools present in the group or an empty list 
	 * 		if the group name is invalid or no tools belong to the group.
	 **************************************************************************
	 */
	public List listToolGroupMembers(String toolGroupName, boolean nameOnly)
	{
	  final String METHOD_NAME = "listToolGroupMembers(String)";
	  DEBUG.enter( METHOD_NAME);
	
	  assert (null != toolGroupName);
		
	  DEBUG.log( "Listing members of group: " + toolGroupName);
	
	  List toolMemberList = new ArrayList();
	
	  try
	    {
	      // Building the group name validates it; an invalid name jumps to the catch and yields an
	      // empty list.
	      MxToolGroupName groupName = new MxToolGroupName( toolGroupName);
	
	      String groupNameString = groupName.toString();
	      
	      List toolList = this.listObjects();
	      int toolListSize = toolList.size();
	      for (int i = 0; i < toolListSize; i++)
		{
		  MxTool tmpTool = (MxTool)toolList.get(i);
		  String toolGroup = tmpTool.getToolGroup();
		  // Matching compares the tool's group string for exact equality with the validated name's
		  // toString form.
		  if (toolGroup.equals(groupNameString))
		    {
		      if (nameOnly)
		        {
		          toolMemberList.add(tmpTool.getName());
		        }
		      else
		        {
		          toolMemberList.add(tmpTool.getObjectID());
		        }
		    }
		}
	    }
	  catch (MxInvalidGroupNameException invalidName)
	    {
	      // Swallow exception because we just return an empty list anyway
	    }
	
	  DEBUG.exit( METHOD_NAME);
	  return toolMemberList;
	} // listToolGroupMembers
	

	/**************************************************************************
	 * List the tool group names that are present in the system.
	 *
	 * @return a list of tool group name strings present in the system or an empty 
	 * 		list if no tool groups exist in the system.
	 **************************************************************************
	 */
	public List listToolGroups()
	{
	  final String METHOD_NAME = "listToolGroups()";
	  DEBUG.enter( METHOD_NAME);
	
	  // Use a HashSet to store the tool groups because sets allow only 
	  // one instance of a particular object.
	  Collection toolGroupSet = new HashSet();
	
	  List toolList = this.listObjects();
	  int toolListSize = toolList.size();
	  for (int i = 0; i < toolListSize; i++)
	    {
	      MxTool tmpTool = (MxTool)toolList.get(i);
	
	      String toolGroup = tmpTool.getToolGroup();
	
	      // Add the group to the set.
	      toolGroupSet.add(toolGroup);
	    }
	
	  // Create a list out of the set as a return value.
	  List toolGroupList = new ArrayList(toolGroupSet);
	  
	  DEBUG.exit( METHOD_NAME);
	  return toolGroupList;
	} // listToolGroups


	/**************************************************************************
	 * List the tools that are owned by the specified user in the system.
	 *
	 * @param ownerID The object id of the tool owner.
	 * 
	 * @return a list of tools owned by the user or an empty 
	 * 		list if no tools are owned by that user.
	 **************************************************************************
	 */
	public List getToolsOwnedByUser(MxObjectID ownerID)
	{
	  final String METHOD_NAME = "getToolsOwnedByUser(MxObjectID)";
	  DEBUG.enter( METHOD_NAME);
	
	  DEBUG.log( "Getting tools owned by: " + ownerID.getObjectName());
	
	  // Create a list for all the tools owned by the specified user.
	  List ownedToolList = new ArrayList();
	
	  List toolList = this.listObjects();
	
	  Iterator iter = toolList.iterator();
	  while(iter.hasNext())
		{
		  MxTool tmpTool = (MxTool)iter.next();
		  MxObjectID toolOwnerID = tmpTool.getOwnedByID();
		  // Tools with no owner are skipped; an ownerID of null would never match, but the log
		  // line above it would fail first.
		  if (null != toolOwnerID)
			{
			  if (toolOwnerID.equals(ownerID))
		        {	    
		    	  DEBUG.log( "Found tool name: " + tmpTool.getName().toString());
		    	  ownedToolList.add(tmpTool);
		        }
			}
		}
	
	  DEBUG.exit( METHOD_NAME);
	  return ownedToolList;
	} // getToolsOwnedByUser


	/**************************************************************************
	 * Remove a tool box from all tools that contain the tool box ID.  A typical
	 * example of when this would happen is if a tool box is deleted.
	 *
	 * @param toolboxID The object id to be removed if it is contained in 
	 * 		a particular tool.
	 **************************************************************************
	 */
	public void removeToolBoxFromTools(MxObjectID toolboxID)
	{
	  final String METHOD_NAME = "removeToolBoxFromTools(MxObjectID)";
	  DEBUG.enter( METHOD_NAME);
	
	  // A list for all the tools that have changed so that I update them when
	  // the iteration is finished.
	  List modifiedToolList = new ArrayList();
	
	  List toolList = this.listObjects();
	  int toolListSize = toolList.size();
	  for (int i = 0; i < toolListSize; i++)
		{
	      MxTool tmpTool = (MxTool)toolList.get(i);
	      // Each tool is cloned so that removeToolBox changes only the clone, not the object
	      // returned by listObjects.
	      MxTool tool = (MxTool)tmpTool.clone();
		  
		  try{
		    tool.removeToolBox(toolboxID);
              
		    // We were able to remove it, so add to the list to be updated.
		    modifiedToolList.add(tool);
		  }
		  catch (MxAbsentToolBoxException absentTool){
		    // We don't need to do anything here, we just don't add it.
		  }
		}
	
	  // Updates are made after the scan is finished, so the tool list is not written to while it
	  // is being read.
	  Iterator iter = modifiedToolList.iterator();
	  while(iter.hasNext())
		{
		  try
		    {
		  	  MxTool tool = (MxTool)iter.next();
		  	  // This is a non-forced modify, so a tool whose revision is not newer than the stored
		  	  // one throws code 14; that error, and the other errors below, are ignored and the
		  	  // tool keeps the toolbox.
		  	  this.modify(tool);
		    }
		  catch (MxInvalidToolException badTool)
		    {
		      // Ignored.
		    }
		  catch (MxObjectPersistenceException persistError)
		    {
		      // Ignore it in this case.
		    }
		  catch (MxUndefinedToolException undefTool)
		  	{
		  	  // Ignore it as well.
		  	}
		}

	  DEBUG.exit( METHOD_NAME);
	} // removeToolBoxFromTools	


	//
	// **** Private Methods ************************************************************
	//

	/**************************************************************************
	 * Validate the tool name and any associated configurations.
	 *
	 * @param tool the tool to be validated.
	 * 
	 * @exception MxInvalidToolException the tool name or its node configurations
	 * 		are invalid.
	 **************************************************************************
	 */
	private void validateTool( MxTool tool) 
			throws MxInvalidToolException
	{
		final String METHOD_NAME = "validateTool(MxTool)";
		DEBUG.enter( METHOD_NAME);
	
		assert (null != tool);
		assert (null != tool.getName());

		DEBUG.log( "Validating tool name: " + tool.getObjectID().logString());
	
		tool.validate();
		
		// Only MSA tools have an extra check; the cast assumes that the "MSA" type always belongs
		// to MxMSACommandTool.
		if (tool.getToolType().equals("MSA"))
		{
			MxMSACommandTool msaTool = (MxMSACommandTool)tool;
			String msaNodeName = msaTool.getMsaManagerNode();
			if ((null != msaNodeName) &&
				(!msaNodeName.equals("CMS")))  // CMS is always OK.
		    {
		      // First, make sure the node exists.
		      try
		        {
		  	      // The true argument's meaning is not shown here; the node is looked up by node
		  	      // name or host name, and both failure exceptions become code 7.
		  	      myNodeManager.getNodeByNodeOrHostName(msaNodeName, true);
		        }
			  catch (MxInvalidNodeNameException invalidNodeName)
				{
				  DEBUG.exception( invalidNodeName);
				  MxInvalidToolException e = new MxInvalidToolException(7, 
																		invalidNodeName);
				  DEBUG.exit( METHOD_NAME);
				  throw e;
				}
			  catch (MxUndefinedNodeException undefinedNode)
				{
				  DEBUG.exception( undefinedNode);
				  MxInvalidToolException e = new MxInvalidToolException(7, 
																	    undefinedNode);
				  DEBUG.exit( METHOD_NAME);
				  throw e;
				}
		    }
		} 
	
		DEBUG.exit( METHOD_NAME);
	} // validateTool


    /**************************************************************************
     * Initializes the MxObjectManager that the manager is derived from with
     * all of the tool types.
     **************************************************************************
     */
    private void initialize()
    	throws MxToolPersistenceException
		{
    final String METHOD_NAME = "initialize()";
    DEBUG.enter( METHOD_NAME);
	
    try
			{
				// Register each tool type with the object manager.
				super.initialize(new MxSSACommandTool(), MIN_TOOL_CACHE_SIZE);
				super.initialize(new MxMSACommandTool(), MIN_TOOL_CACHE_SIZE);
				super.initialize(new MxWebLaunchTool(), MIN_TOOL_CACHE_SIZE);
				super.initialize(new MxAutomationTool(), MIN_TOOL_CACHE_SIZE);
				super.initialize(new MxAppLaunchTool(), MIN_TOOL_CACHE_SIZE);
			}
		catch (MxPersistentDataException cause) 
			{
				DEBUG.exception( cause);
				MxToolPersistenceException e = 
						new MxToolPersistenceException( cause, 
																			 0);
				DEBUG.exit( METHOD_NAME);
				throw e;			
	    }

    DEBUG.exit( METHOD_NAME);
    } // MxToolManager.initialize()
	
} // MxToolManager
