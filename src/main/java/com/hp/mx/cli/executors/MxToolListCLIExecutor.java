package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Lists tool names chosen by -t names, -c categories, or, with neither, all tools.
 */
public class MxToolListCLIExecutor extends MxToolCLIExecutor {
    
    /** this classes name */
    private static final String TRACER_NAME = "MxToolListCLIExecutor";
    
    private static final MxTracer DEBUG = new MxTracer(MxToolListCLIExecutor.TRACER_NAME);

	/** 
	 * Responsible for creating the toolList and then outputting the name of all the tools.
	 * 
	 * Handles the following exceptions:
	 * 
	 * RemoteException: caused by the call to createToolList, rethrown as MxRemoteException
	 *   
	 * @see com.hp.mx.cli.executors.MxToolCLIExecutor#execute()
	 */		
	public void execute() throws MxException {

		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		//Get client from superclass ("template method")
		super.execute();

		try {
			Collection toolList = createToolList(); //throws MxException, RemoteException
			// An empty result prints nothing at all.
			if (toolList.size() > 0) {
				DEBUG.log("Beginning to list this amount of tools: " + toolList.size());
				formatAndOutputList(toolList);
			}
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw(e);
		} catch (RemoteException e) {
			// The original RemoteException is not attached, so its detail appears only in the
			// tracer call above it.
			MxRemoteException remoteException = new MxRemoteException();
			DEBUG.exception(remoteException);
			DEBUG.exit(METHOD_NAME);
			throw (remoteException);
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	protected void formatAndOutputList(Collection toolList) throws MxException
	{
		final String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter(METHOD_NAME);
		//Not using a format as the format for the output is very simple.
		Iterator iter = toolList.iterator();
		while (iter.hasNext()) {
			MxTool tool = (MxTool) iter.next();
			MxToolName toolName = tool.getName();
			myOutPrintWriter.println(toolName);		
		}	
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Send error message when both tool name and category name are specified.
	 * @throws MxAmbiguousArgumentsException 
	 */
	public void validate() throws MxAmbiguousArgumentsException {
		//checking to make sure that the correct amount of arguments exists.
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
		//send error if both toolname and category are specified.
		if (myToolNames.size() != 0 && myCategories.size() != 0) {
			//send ambiguous argument error
			MxAmbiguousArgumentsException e = new MxAmbiguousArgumentsException("t | c");
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw(e);
		}
		DEBUG.exit(METHOD_NAME);
	}

	/** 
	 * Collects tool names (-t) and categories (-c).
	 */		
	public void assignArgumentValue(int option, String value) throws MxException {
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		
		switch (option) {
			case 't':
				//set the toolname
				addToolName(value);
				break;
			case 'c':
				addCategory(value);
				break;
			default:
				MxInvalidOptionException e = new MxInvalidOptionException((char) option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw(e);
		}			
		DEBUG.exit(METHOD_NAME);
	}
		
	/**
	 * Creates a Collection of MxTool objects and returns them. 
	 * 	 
	 * @return a Collection of the MxTool objects to list
	 * @throws MxException caused by error during connection
	 * @throws MxUndefinedToolException caused by error when looking up tool from toolmanager
	 * @throws RemoteException caused by invocation on the MxToolClient's instance methods
	 */
	private Collection createToolList() throws MxException, RemoteException {
		
		final String METHOD_NAME = "createToolList()";
		DEBUG.enter(METHOD_NAME);
		
		//create the list of tool names.		
		createToolNameList();
		
		// When categories are given, this size already includes the category members added just
		// above.
		DEBUG.log("Creating an array for this number of tool objects: " + myToolNames.size());
		Collection toolList = new ArrayList(myToolNames.size());

		Iterator iter = myToolNames.iterator();
		// A set built from categories or the full list can contain names deleted meanwhile; those
		// are skipped silently.
		while (iter.hasNext()) {
			try
			{
				MxToolName toolName = (MxToolName) iter.next();
				DEBUG.log("Reading this tool from tool manager: " + toolName.toString());
	
				MxTool aTool = myToolClient.getTool(new MxObjectID(toolName));
				toolList.add(aTool);
			}
			catch (MxUndefinedToolException e) {
				//undefined tools are skipped unless a tool name was given
				if (myToolName != null) {
					//we have a problem if toolname is set and the exception is thrown.
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw(e);
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return toolList;
	}
	
	private void createToolNameList() throws MxFailedAuthenticationException, MxInvalidTransactionException, RemoteException {

		final String METHOD_NAME = "createToolNameList()";
		DEBUG.enter(METHOD_NAME);
	
		//if myCategories set, then return the toolNames associated with category.
		if (myCategories.size() != 0) {			
			//add the tool names of each category
			Iterator iter = myCategories.iterator();
			while (iter.hasNext()) {
 				String categoryName = (String) iter.next();
 				DEBUG.log("Getting list of tools based on category: " + categoryName);
 				// Members are added to the same sorted set, so a tool in several categories is
 				// listed once.
 				Collection toolsInCategory = myToolClient.getToolGroupMemberToolNames(categoryName); 
 				myToolNames.addAll(toolsInCategory);
 			}
		} 
		//else get the entire list of toolnames from toolmanager.
		else if (0 == myToolNames.size()) {
			DEBUG.log("Getting the entire list of tools from tool manager.");
			List toolNameList = myToolClient.getToolNames(); 
			myToolNames.addAll(toolNameList);
		}
		DEBUG.exit(METHOD_NAME);
	}
}
