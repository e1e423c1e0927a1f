/*
 * Backs a web page where the session user manages application-launch tools. The user's tools of
 * type "APPLAUNCH" are loaded through the tool client into a four-column table model, and a second
 * two-column model holds the environment-variable name/value rows being edited. initialize must
 * run first: it sets the resource bundle, the tool and task clients and both table models, and
 * many methods use these fields without null checks. Create and update copy request parameters
 * into string fields, build an MxAppLaunchTool from them plus the env-var rows, send it to the
 * tool client and refresh the tools table. Delete refuses any tool that matching tasks still use.
 * Each operation sets dataValid and queues messages through addErrorMessage, so the page can tell
 * success from failure.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;

/**
 * Extends MxBean, which supplies the initialize, addErrorMessage, htmlSafe and getResourceString
 * calls used throughout.
 */
public class MyCustomToolsUIBean extends MxBean 
{
	/**
	 * Set in initialize and null until then; used for column headers and error texts.
	 */
	private MxResourceBean myResBundle = null; 


	private MxLoginBean             myUser;
	private Locale        	        myLocale = null;
	/**
	 * Only read and written through its accessor pair; nothing in this class acts on its value.
	 */
	private boolean					isTimeToReinitTableModel = true;

	/**
	 * Registered once when the class loads, under the "AppLaunch" subsystem; every log call here
	 * uses level 10.
	 */
	private final static DebugSubsystem	myDebug;
	static {
   		String subs = "AppLaunch";
   		String desc = "Debug setting for the Application Launch custom tool";
   		myDebug = DebugOutput.getDebugSubsystem(subs,desc);
	}  
    
	

	/**
	 * Form values: the setters store them raw and the getters return them through htmlSafe.
	 * Starting as "" lets a getter called before any request return a string.
	 */
	private String toolName = "";
	private String description = "";
	private String comments = "";
	private String command = "";   
	private String parameters = "";
	/**
	 * Created only in getMyCustomEnvVarsTableModel; each row is [name, value] as two Strings,
	 * which getEnvVars turns back into variable objects.
	 */
	private MyCustomEnvVarsTableModel envVarTableModel = null;

	/**
	 * Holds the last tool built by createNewTool; updateTool declares its own local of the same
	 * name.
	 */
	private MxAppLaunchTool mat;
	/**
	 * Taken from the login bean only while still null, so re-running initialize keeps the clients
	 * it already has.
	 */
	private MxToolClient myToolClient = null;
	private TaskClient myTaskClient = null;
	/**
	 * Replaced with a new model by populateMyCustomToolsTable; row columns are name, description,
	 * command line, parameters, in the order set by setColumnNames.
	 */
	private MyCustomToolsTableModel myToolsTableModel =	null;
	/**
	 * Lets isFirstTime report true once only.
	 */
	private boolean firstTime = true;
	private String envVariable="";
	private String envValue="";
	/**
	 * Outcome of the latest operation: true on success, false when an error message was queued.
	 */
	private boolean dataValid=false;
    
	public MyCustomToolsUIBean()
	{
		System.out.println("Comes to the constructor");
	}

	/*
	 * Get the list of all app launch tools for this user.
	*/
	
	public List getAppLaunchToolList()
	{
		// Stays null when either exception is caught, and populateMyCustomToolsTable treats null
		// as having no tools.
		List appToolList = null;
		try{ 
			// The type string limits the result to launch tools; callers cast each entry to
			// MxAppLaunchTool.
			appToolList = myToolClient.getToolsForSessionUserByType("APPLAUNCH");
		}
		catch(MxFailedAuthenticationException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidTransactionException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		return appToolList;
	}
	

	/*
	 * Once the new tool is created, add the tool to the webtable
	 *
	 */
	public void addToolToTableModel(MxAppLaunchTool malt)
	{
		if( myToolsTableModel == null)
		{
			getMyToolsTableModel();
		}
		// The row must follow the column order used in populateMyCustomToolsTable, because
		// deleteTool and getToolId read column 0 back as the MxToolName object stored here.
		List tableInfo = new ArrayList();
		tableInfo.add(malt.getName());
		tableInfo.add(malt.getDescription());
		tableInfo.add(malt.getCommandLine());        
		tableInfo.add(malt.getAppParameters());
		myToolsTableModel.addRow(tableInfo);
		myToolsTableModel.fireTableDataChanged();
		dataValid = true;
	}

	/*
	 * Delete the rows, from the highest index down, in the table model once tools are deleted.
	 */
	public void deleteToolFromTableModel(ArrayList arl)
	{

		// Sorting ascending and then reversing deletes from the highest index down, so removing a
		// row never shifts rows still to be removed. Example: with [3, 1], row 3 goes first and
		// then row 1; in ascending order, removing row 1 would first move old row 3 to index 2.
		// The list must hold only Integers.
		Collections.sort(arl);
		Collections.reverse(arl);	
		Iterator i = arl.iterator();

		while(i.hasNext() )
		{
			Integer item = (Integer)i.next();
			myDebug.log(10,"Deleting row number: "+item);
			myToolsTableModel.deleteRow(item);
		}
		myToolsTableModel.fireTableDataChanged();
    
	}
	
	/*
	 * Populate the MyCustomtools table.
	 */
	public void populateMyCustomToolsTable()
	{
		// Each call builds a new model rather than clearing the old one, so rows for tools that no
		// longer exist drop out. When the list is null, the previous model stays as it was.
		List appLaunchTools = getAppLaunchToolList();
		if(appLaunchTools != null)
		{
			List tableInfo = null;
			myToolsTableModel = new MyCustomToolsTableModel();
			// Needs both the new model and myResBundle, so it cannot run before initialize has set
			// the bundle.
			setColumnNames();
			try {
				myDebug.log(10,appLaunchTools.size()+" application_launch tools");
				for(int i =0; i<appLaunchTools.size(); i++)
				{
					tableInfo = new ArrayList();
					MxAppLaunchTool malt = (MxAppLaunchTool) appLaunchTools.get(i);
					tableInfo.add(malt.getName());
					tableInfo.add(malt.getDescription());
					tableInfo.add(malt.getCommandLine());            
					tableInfo.add(malt.getAppParameters());
					myDebug.log(10,"Tool_NAME_"+malt.getName());
					myToolsTableModel.addRow(tableInfo);
				}   
				myToolsTableModel.fireTableDataChanged();
				dataValid = true;		
			}
			
			catch(Throwable e) {
				System.out.println("failed to populate applaunch tools table: "+e);
				e.printStackTrace();
			}
    	    
		}
		else 
		{	
	    		myDebug.log(10,"No application launch tools are registered in the system");
		}
	}
	

	/**
	 * This method is needed to (re-)initialize the bean.
	 */
	public void initialize(MxLoginBean loginBean, com.hp.mx.portal.res.MxResourceBean resBean)
	{
		// The parent is initialized before this bean's own fields are set.
		super.initialize(loginBean, resBean);	
		myDebug.log(10,"Initializing MyCustomToolsUIBean!");
		this.myUser = loginBean;
		this.myLocale = loginBean.getLocale();
		this.myResBundle = resBean; 
		// Creates the env-var model and its headers; it must come after myResBundle is set on the
		// line above.
		getMyCustomEnvVarsTableModel();
		if ( null == myToolClient ) {
			myToolClient = myUser.getToolCtlr();
		}
		if ( null == myTaskClient ) {
			myTaskClient = myUser.getTaskCtlr();
		}
		// Runs last, because it needs both the tool client and the resource bundle set above.
		populateMyCustomToolsTable();
	}
    	
	public MyCustomToolsTableModel getMyToolsTableModel()
	{
		return myToolsTableModel;
	}

	/*
	 * Set the working table columns for the MyCustomTools table.
	 */
	public void setColumnNames()
	{
		// Clearing first keeps repeated calls from adding the headers twice; the order of the
		// addCol calls fixes the column indexes.
		myToolsTableModel.getCols().clear();
		myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param1"));
		myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param9"));
		myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param10"));
		myToolsTableModel.addCol(myResBundle.getString("myCustomTools.new.param5"));
	}

	/*
	 *Set the column names for the MyCustomEnvVars table. 
	 */
	 
	public void setMyCustomEnvVarsTableModelColumnNames()
	{
		// Column 0 holds the name and column 1 the value, the indexes getEnvVars reads.
		envVarTableModel.getCols().clear();
		envVarTableModel.addCol(myResBundle.getString("myCustomTools.new.param1"));
		envVarTableModel.addCol(myResBundle.getString("myCustomTools.new.param8"));
	}	
	
	/*
	 * Return the MyCustomEnvVars table
	 */
	public MyCustomEnvVarsTableModel getMyCustomEnvVarsTableModel()
	{
		// This is the only place the model is created, so initialize calls it to ensure
		// envVarTableModel is non-null for later use.
		if(envVarTableModel == null)
		{
			envVarTableModel = new MyCustomEnvVarsTableModel();
			setMyCustomEnvVarsTableModelColumnNames();
		}	
		myDebug.log(10,"Table Model size "+envVarTableModel.getRowCount());
		return envVarTableModel;
	}
	
	/**
	 * The first call returns true and flips the flag, so every later call returns false.
	 */
	public boolean isFirstTime(){
		boolean b = firstTime;
		firstTime = false;
        return b;
    }

    
	/**
	 * Create a new application launch tool from the values in the request.
	 */

    public void createNewTool(ServletRequest request)
    {
	// When the command is empty, nothing is created and no exception is raised; updateValuesFromUI
	// has already queued the error.
	if( updateValuesFromUI(request) ){ 
		try{
			mat = new MxAppLaunchTool();
			mat.setName(toolName);
			mat.setDescription(description);
			mat.setComment(comments);
			// These client attributes match those set in updateTool, so a tool keeps the same menu
			// placement after editing.
			mat.addClientAttribute("menu-path","@CUSTOM_COMMANDS");
			mat.addClientAttribute("menu-sort-key","100");
			// The variables come from the rows of the env-var table, not from the request.
			mat.setEnvVars(getEnvVars());	
			mat.setCommandLine(command);
			mat.setAppParameters(parameters);
			mat.setRevision("1.0");	
			mat.setToolGroup("Application Launch Tool");
			mat.setSchedulable(true);
			// The tool is stored before its row is added, so a failure adds no row and leaves the
			// form filled in for correction.
			myToolClient.addTool(mat);
			addToolToTableModel(mat);
			// Clears the form fields and env-var rows only after a successful add.
			clearAllInputFields();
			dataValid=true;
		}
		catch(MxFailedAuthenticationException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidTransactionException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxObjectPersistenceException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxUndefinedUserException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxUndefinedToolBoxException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxDuplicateToolException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidToolException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidToolNameException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
	    catch(MxInvalidGroupNameException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
	} //if updateValuesFromUI	
    }

	/*
	 * Delete the selected tools
	 */

	public void deleteTool(int[] selectedRow)
	{
		try {
			// Starts as success; a tool still in use, or an exception, sets it back to false.
			dataValid = true;		
			ArrayList deletedTools = new ArrayList();
			myDebug.log(10,"Selected Rows length "+selectedRow.length);
			for( int i =0; i< selectedRow.length; i++)
			{
				// A new filter for each row keeps the task query to this row's tool; the four
				// schedule type codes decide which tasks count as using it.
				TaskFilter filt = new TaskFilter();
				filt.addScheduleType(1);
				filt.addScheduleType(2);
				filt.addScheduleType(4);
				filt.addScheduleType(5);

				// Column 0 holds the MxToolName stored when the table was filled; a null name
				// skips the row without a message.
				MxToolName toolName = (MxToolName)myToolsTableModel.getValueAt(selectedRow[i],0);
				myDebug.log(10,"Deleted Tool Name whose id needs to be retrieved "+toolName+" row : "+i);
				if(toolName != null)
				{	
					// The tool is looked up by name wrapped in an MxObjectID, then its own object
					// ID is used for the delete.
					MxTool tool = myToolClient.getTool(new MxObjectID(toolName));
					MxObjectID toolId = tool.getObjectID();
					filt.addToolToFilter(tool);
					List tasksForThisTool = myTaskClient.getTaskList(filt);
					// Deletes only when no task matches; the row index is kept so the table row is
					// removed after the loop.
					if(tasksForThisTool.size()  <1)
					{
						myToolClient.deleteTool(toolId);
						deletedTools.add( new Integer(selectedRow[i]));
						myDebug.log(10,"Tool id for "+toolName+" is "+toolId.toString());
					}
					else
					{
						// Tasks still use this tool: keep it and list those tasks in the error message
						StringBuffer sb = new StringBuffer();
						// The message is errorMsg3, the quoted tool name and errorMsg4, then one
						// list item per task. Each text piece passes through htmlSafe, while the
						// markup tags are added as they stand.
						sb.append(htmlSafe(getResourceString("myCustomToolsError.errorMsg3")));
						sb.append(" '");
						sb.append(htmlSafe(toolName.toString()));
						sb.append("' ");
						sb.append(htmlSafe(getResourceString("myCustomToolsError.errorMsg4")));  
						sb.append("<BR>");
						for(int k=0; k<tasksForThisTool.size(); k++)
						{
							TaskObject task=(TaskObject) tasksForThisTool.get(k);
							sb.append("<LI>");
							sb.append(htmlSafe(task.getNameString()));
							sb.append("<BR>");
						}
						sb.append("<BR>");
						myDebug.log(10,"ERROR MESSAGE : \n"+ sb.toString());    				
					    addErrorMessage(sb.toString());
						dataValid = false;    							    			
					}
				}														
			}
			// Runs after the loop, so the collected indexes still refer to the table as it was
			// when the rows were selected.
			deleteToolFromTableModel(deletedTools);
		}
	
		catch(MxFailedAuthenticationException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidTransactionException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxObjectPersistenceException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxUndefinedToolException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
	}

	/*
	 * For a given tool id return the name of the tool
	 */
	public String getToolNameFromId(MxObjectID toolId)
	{
		// On any of the three failures this returns null without queuing a message or changing
		// dataValid. The result is cast to MxAppLaunchTool.
		try {
			MxAppLaunchTool tool = (MxAppLaunchTool)myToolClient.getTool(toolId);
			return tool.getName().toString();
		}	
		catch(MxUndefinedToolException ex) {
			return null;
		}
		catch(MxInvalidTransactionException ex) {
			return null;
		}
		catch(MxFailedAuthenticationException ex) {
			return null;
		}
    	
	} 
	
	
	/*
	 * Used for editing the tool.
	 * The tool object is opened up from the toolGUID
	 * The values from the tool are set in the page.
	 * The env var table is reloaded with the tool's variables.
	 */
	 
	 public void editTool(String toolGUID)
	 {
	 	myDebug.log(10,"In the editTool method");
	 	try{
			myDebug.log(10,"GUID for the tool "+toolGUID);
	 		// The GUID string is wrapped in an MxGUID and then an MxObjectID before the lookup.
	 		MxAppLaunchTool tool= (MxAppLaunchTool) myToolClient.getTool(new MxObjectID(new MxGUID(toolGUID)));
	 		// The setters store raw values; the page reads them back through the htmlSafe getters.
	 		setToolName(tool.getName().toString());
	 		setDescription(tool.getDescription());
			setCommand(tool.getCommandLine());
			setComments(tool.getComment());
			setParameters(tool.getAppParameters());
			myDebug.log(10,"ENV VARS from the tool "+tool.getEnvVars().size());
			// Replaces the env-var rows with the tool's own variables, so a later updateTool saves
			// them back.
			setEnvVars(tool.getEnvVars());
			dataValid=true;
		}
		catch(MxUndefinedToolException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxInvalidTransactionException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
		catch(MxFailedAuthenticationException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
		}
	 }	
	 
	public boolean updateTool(ServletRequest request, String toolGUID)
	{
		// Becomes true only when the tool cannot be found at update time.
		boolean bToolDeleted = false;
		if ( updateValuesFromUI(request) ){ // returns if data is valid  
			try{
	        	myDebug.log(10,"Updating TOOL GUID for the tool "+toolGUID);
		        // Fetching the stored tool first keeps properties this method does not set, such
		        // as its revision.
		        MxAppLaunchTool mat = (MxAppLaunchTool) myToolClient.getTool(new MxObjectID(new MxGUID(toolGUID)));
				myDebug.log(10,"Original tool name "+mat.getName().toString());
		        // getToolName returns the htmlSafe form of the field, and that is the name set on
		        // the tool.
		        mat.setName(getToolName());		
	    	    	myDebug.log(10,"Modified tool name "+mat.getName().toString());
	    	    	myDebug.log(10,"TOol name from the page "+toolName);
				mat.setDescription(description);
				mat.setComment(comments);
				mat.addClientAttribute("menu-path","@CUSTOM_COMMANDS");
				mat.addClientAttribute("menu-sort-key","100");
				mat.setEnvVars(getEnvVars());
		    	    	myDebug.log(10,"Size of the modified envVars : "+mat.getEnvVars().size());
				mat.setCommandLine(command);
				mat.setAppParameters(parameters);
				mat.setToolGroup("Application Launch Tool");
				mat.setSchedulable(true);
				myToolClient.modifyTool(mat,true,true);
		    	    	myDebug.log(10,"Modified tool name 2 "+mat.getName().toString());
				// Rebuilds the whole tools table from the server so the edited row shows the saved
				// values, including a changed name.
				populateMyCustomToolsTable();
				clearAllInputFields();
				dataValid=true;
			}
			catch(MxFailedAuthenticationException ex) {
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
			catch(MxInvalidTransactionException ex) {
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
			catch(MxObjectPersistenceException ex) {
				//Something went wrong w/attempt to persist the object:
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
			catch(MxInvalidToolException ex) {
				//Something went wrong with the tool's characteristics.Validation failed:
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
			catch (MxUndefinedToolException ex) {
				//Tool seems to have been deleted; report it and flag it to the caller
				StringBuffer sb = new StringBuffer();
				// The message is the tool name followed by the ToolDeleted text, passed through
				// htmlSafe as one string.
				sb.append(getToolName());
				sb.append(" ");
				sb.append(myResBundle.getString("myCustomToolsError.ToolDeleted"));  
				addErrorMessage(htmlSafe(sb.toString()));
				bToolDeleted = true;
				dataValid = false;			
			}
			catch(MxUndefinedUserException ex) {
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
			catch(MxUndefinedToolBoxException ex) {
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}

		        catch(MxInvalidToolNameException ex) {
			        addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			        dataValid = false;
		    	}
	    	    catch(MxInvalidGroupNameException ex) {
				addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
				dataValid = false;
			}
		        
		} //if updateValuesFromUI
		// False both on success and on every failure other than a missing tool.
		return bToolDeleted;
	}	

	public void clearAllInputFields()
	{
		// Clears the form fields and env-var rows; the tools table is left as it is.
		setToolName("");
		setComments("");
		setCommand("");
		setDescription("");
		setParameters("");
		setEnvVariable("");		
		setEnvValue("");
		// Requires the env-var model that initialize creates.
		envVarTableModel.clearData();
		envVarTableModel.fireTableDataChanged();
		
	}
	
	public boolean isTimeToReinitTableModel()
	{
		return isTimeToReinitTableModel;
	}
	
	public void setIsTimeToReinitTableModel(boolean value)
	{
		isTimeToReinitTableModel = value;
	}

	public boolean updateValuesFromUI( ServletRequest request){
		boolean returnValue = true;
		// Tool name and command are trimmed; comments, description and parameters are stored as
		// sent.
		setToolName(request.getParameter("toolName").trim());
	    setComments(request.getParameter("comments"));
	    setCommand(request.getParameter("command").trim());
	    setDescription(request.getParameter("description"));
	    setParameters(request.getParameter("parameters"));
	    // The check runs after trimming, so a command of only spaces fails. The command is the
	    // only field required here; an empty tool name is left for the tool client to judge.
	    if (getCommand() == null || getCommand().length() <= 0){
			returnValue = false;
			addErrorMessage(htmlSafe(myResBundle.getString("myCustomToolsError.errorMsg2") ));
			dataValid = false;
	    }
	    return returnValue;
	}



	/*
	 * Based on the selected row table id, return the id 
	 * of the tool to the calling method
	 * return null if the tool name in the row is null;
	 */
	 
	public MxObjectID getToolId(int rowId)
	{
		// Returns the tool's ID, or null when the row's name is null (with the ToolDeleted
		// message) or a lookup fails.
		try {
			myDebug.log(10," In the getTOolId method");
			MxObjectID toolId=null;
			myDebug.log(10," After instantiating the mxobjectid");
			MxToolName toolName = (MxToolName) myToolsTableModel.getValueAt(rowId,0);
			
			myDebug.log(10,"Tool Name whose id needs to be retrieved "+toolName);
			if (toolName != null)
			{
				// Uses the same name-to-ID lookup as deleteTool.
				MxTool tool = myToolClient.getTool(new MxObjectID(toolName));
				toolId = tool.getObjectID();
				myDebug.log(10,"Tool id for "+toolName+" is "+toolId.toString());
				dataValid = true;
			}
			else {				
				addErrorMessage(htmlSafe(myResBundle.getString("myCustomToolsError.ToolDeleted")));
				dataValid = false;
			}
			return toolId;
		}
		catch(MxFailedAuthenticationException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
			return null;
		}
		catch(MxInvalidTransactionException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
			return null;
		}
		catch(MxUndefinedToolException ex) {
			addErrorMessage(htmlSafe(ex.getLocalizedMessage()));
			dataValid = false;
			return null;
		}
	}
    
	public void createNewCustomEnvVar()
	{
		// Uses the raw envVariable and envValue fields, not the trimmed getters, so surrounding
		// spaces are kept. No duplicate check is made: adding the same name twice gives two rows.
		MxEnvironmentVariable mev = new MxEnvironmentVariable();
		mev.setName(envVariable);
		mev.setValue(envValue);
		myDebug.log(10,"ENV Variable to create "+mev.getName());
		myDebug.log(10,"ENV Value to create "+mev.getValue());
		myDebug.log(10,"\n\nENVIRONMENT VARIABLE "+mev.getName()+" and "+mev.getValue());
		List tableInfo = new ArrayList();
		tableInfo.add(mev.getName());
		tableInfo.add(mev.getValue());
		// Only the name and value strings go into the table; the variable object itself is not
		// kept.
		envVarTableModel.addRow(tableInfo);
		envVarTableModel.fireTableDataChanged();
		dataValid = true;
		// Clears both inputs after a row is added.
		setEnvVariable("");
		setEnvValue("");
	}
	
	public void setEnvVars(List envVarsList) 
	{
		// Replaces the table rows with the given list; a null list leaves them unchanged.
		populateMyCustomEnvVarsTable(envVarsList);
	}
	
	public List getEnvVars() 
	{
		// Always returns a new list, empty when there is no model or no rows, and never null.
		List mevList = new ArrayList();
		if(envVarTableModel != null)
		{
			if(envVarTableModel.getRowCount() > 0 )
			{
				myDebug.log(10,"Class Name for envar in table model "+envVarTableModel.getRows().get(0).getClass());
				List rowData = new ArrayList();
				for(int i =0; i<envVarTableModel.getRowCount(); i++){
					MxEnvironmentVariable mev = new MxEnvironmentVariable();
					// The casts to String match the strings stored by createNewCustomEnvVar and
					// populateMyCustomEnvVarsTable.
					mev.setName((String) envVarTableModel.getValueAt(i,0));
					mev.setValue((String) envVarTableModel.getValueAt(i,1));
					mevList.add(mev);
					myDebug.log(10," EV values in getEnvVar : "+mev.getName()+" & "+mev.getValue());
				}
			}
		}
		return mevList;
	}

		/*
		 * This is similar to populateMyCustomToolsTable()
		 * Before the table is populated the values are first cleared 
		 * Then the values are added and displayed to the user
		 */
		public void populateMyCustomEnvVarsTable(List envVarsList)
		{
			// A null list leaves the table untouched, while an empty list clears it.
			if(envVarsList != null)
			{
				List evTableInfo = null;
				if(envVarTableModel != null) 
				{
					// Clearing before adding makes the table mirror the given list exactly.
					envVarTableModel.clearData();
				}	
				for(int i =0; i<envVarsList.size(); i++)
				{
					evTableInfo = new ArrayList();
					MxEnvironmentVariable mev = (MxEnvironmentVariable) envVarsList.get(i);
					evTableInfo.add(mev.getName());
					evTableInfo.add(mev.getValue());
					myDebug.log(10,"Adding ev : ("+mev.getName()+","+mev.getValue()+") to the tablemodel");
					// Assumes the model exists even though clearing it above was guarded.
					envVarTableModel.addRow(evTableInfo);
				}   
				envVarTableModel.fireTableDataChanged();
				dataValid = true;		
    	    
			}
			else 
			{	
		    	myDebug.log(10,"No custom environment variables are registered for tool ");
			}
		}

	/*
	 * Delete all the custom env vars that are selected
	 */
	public void deleteCustomEnvVar(int[] selectedRow)
	{
		// Deleting variables cannot fail here, so the flag is always set to true.
		dataValid = true;		
		ArrayList deletedEnvVars = new ArrayList();
		myDebug.log(10,"DELETING CUSTOM ENVARS");				
		myDebug.log(10,"Selected Rows length "+selectedRow.length);
		for( int i =0; i< selectedRow.length; i++)
		{
			// Calling getMyCustomEnvVarsTableModel in the log message creates the model if it is
			// still missing.
			myDebug.log(10,"Deleted Env Var Name "+(String)getMyCustomEnvVarsTableModel().getValueAt(selectedRow[i],0)+" row : "+i);
			// The indexes are boxed so deleteEnvVarsFromTableModel can sort them.
			deletedEnvVars.add( new Integer(selectedRow[i]));
		}
		deleteEnvVarsFromTableModel(deletedEnvVars);
	}
	
	public void deleteEnvVarsFromTableModel(ArrayList arl)
	{
		// Same descending order as deleteToolFromTableModel: selecting [0, 2] removes row 2 before
		// row 0, so the indexes stay correct.
		Collections.sort(arl);
		Collections.reverse(arl);
		Iterator i = arl.iterator();
		while(i.hasNext() )
		{
			Integer item = (Integer)i.next();
			myDebug.log(10,"Deleting row number: "+item);
			envVarTableModel.deleteRow(item);
		}
		envVarTableModel.fireTableDataChanged();
	}


	public String getCurrentTime()
	{
		// The time string's format is whatever MxDateAndTime produces.
		MxDateAndTime currentTime = new MxDateAndTime();
		return currentTime.getTimeString();
	}

	public boolean isDataValid()
	{
		return dataValid;
	}

	public void setDataValid(boolean value)
	{
		dataValid = value;
	}	
	
   
      /**
       * Every getter below returns its field through htmlSafe, while every setter stores the raw
       * value.
       */
      public String getToolName()
      {
            return htmlSafe(toolName);
      }
      
      public void setToolName(String toolName)
      {
            this.toolName = toolName;
      }
      
      public String getDescription()
      {
            return htmlSafe(description);
      }
      
      public void setDescription(String description)
      {
            this.description = description;
      }
      
      public String getComments()
      {
            return htmlSafe(comments);
      }

      public void setComments(String comments)
      {
            this.comments = comments;
      }
      public String getCommand()
      {
            return htmlSafe(command);
      }

      public void setCommand(String command)
      {
            this.command = command;
      }

      public String getParameters()
      {
            return htmlSafe(parameters);
      }
      
      public void setParameters(String parameters)
      {
            this.parameters = parameters;
      }

      public String getEnvVariable()
      {
            // Trimmed before htmlSafe, so the page never sees the leading or trailing spaces that
            // createNewCustomEnvVar keeps.
            return htmlSafe(envVariable.trim());
      }
      
      public void setEnvVariable(String envVariable)
      {
            this.envVariable = envVariable;
      }
      
      public String getEnvValue()
      {
            return htmlSafe(envValue.trim());
      }

      public void setEnvValue(String envValue)
      {
		  this.envValue = envValue;
      }
	  
	/**
	 * Reports 0 before the tools table exists instead of failing.
	 */
	public int getRowCount()
	{
		if (myToolsTableModel == null) {
			return 0;
		}
		return myToolsTableModel.getRowCount();
	}


	public int getEnvVarsRowCount()
	{
		// Reports 0 before the env-var model is created.
		if (envVarTableModel == null) {
			return 0;
		}
		return envVarTableModel.getRowCount();
	}

	
}
