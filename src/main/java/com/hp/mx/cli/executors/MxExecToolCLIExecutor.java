/*
 * Implements the exec-tool command. Option values collected by assignArgumentValue are checked by
 * validate. Then execute fetches the named tool from the core and builds a runnable task carrying
 * its arguments and either the listed targets or a saved query. It starts that task as a job,
 * polls the job once a second until it reaches a terminal state, and prints the job and per-target
 * results. Output goes to the inherited writers, to one file (option 'O') or to one file per
 * target in a directory (option 'o'), while 'h' suppresses headers. All option fields must be
 * filled before execute runs, and execute must set the node client before the task is built.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxCLIInvalidOperationException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Extends MxExecCLIExecutor, whose execute runs first and which supplies the session, job, task
 * and query clients, the output writers, the suppress-headers flag and the message bundle used
 * here.
 */
public class MxExecToolCLIExecutor extends MxExecCLIExecutor
{
	private static final String 
		TRACER_NAME = "MxExecToolCLIExecutor";
	
	private static final MxTracer
		DEBUG = new MxTracer(TRACER_NAME);
	
	/**
	 * Prefix that marks an 'n' target as a node group rather than a node; addTargetName strips it,
	 * so "g:lab" becomes the node group name lab.
	 */
	private static final String NODE_GROUP_PREFIX = "g:";
	/**
	 * My private data
	 */
	//our target names.
	private List
		myTargetNames = new ArrayList(),
		myArgNames = new ArrayList();
	
	//our tool name.
	private MxToolName
		myToolName;
	/**
	 * Set by options 'O' (single output file), 'o' (per-target output directory) and 'q' (saved
	 * query name); validate rejects 'O' with 'o', and a query together with explicit targets.
	 */
	private String 
		myFileName,
		myDirName,
		myQueryName;
	
	/**
	 * Fetched by name in buildRunnableTool; only its numeric ID is passed to the task.
	 */
	private Query  myQuery;
	
	/**
	 * Assigned in execute before the task is built, because resolveTargetName needs it to turn
	 * node names into object IDs.
	 */
	private MxNodeClient
		myNodeClient;
	
	/**
	 * Milliseconds between job state polls in runTheTask.
	 */
	private static final int JOB_SLEEP_PERIOD = 1000;
	/**
	 * Default template passed with the bundle key; {0} is the tool name and {1} the base job ID.
	 */
	private static final String RUNNING_TOOL_MESSAGE = "Running tool {0} with job id {1}.";
	
	/**
	 * Overridden from MxExecCLIExecutor
	 *
	 * @throws MxException
	 */
	public void execute()
		throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		
		//let parent do its part
		super.execute();
		
		// Must be set before execTask, since building the task resolves node names through this
		// client.
		myNodeClient = getSessionClient().getNodeClient();

		execTask();
		DEBUG.exit(METHOD_NAME);
	}
	/**
	 * Run a Tool with the configuration selected.
	 *
	 * @throws MxException
	 */
	private void execTask()
		throws MxException
	{
		final String METHOD_NAME = "execTask()";
		DEBUG.enter(METHOD_NAME);

		//create runnable tool
		MxRunnableTask runTool = buildRunnableTool();
		
		//run the tool.
		runTheTask(runTool);
		
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Overriden from MxExecCLIExecutor
	 *
	 * @throws MxAmbiguousArgumentsException
	 */
	public void validate()
		throws MxAmbiguousArgumentsException
	{
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
	
		// Headers cannot be suppressed while output goes to a file or directory; the exception
		// text is made of the letters of the conflicting options, matching the cases in
		// assignArgumentValue.
		if (mySuppressHeaders && ((myFileName != null) || (myDirName != null)))
		{		
			StringBuffer msgBuffer = new StringBuffer (String.valueOf('O'));
			msgBuffer.append('o');
			msgBuffer.append('h');
	    	MxAmbiguousArgumentsException e =
    			new MxAmbiguousArgumentsException (msgBuffer.toString());
	    	DEBUG.exception (e);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e;
		}
		
		// A single output file and a per-target directory exclude each other, so only one
		// redirection mode reaches runTheTask.
		if ((myFileName != null) && (myDirName != null))
		{
			StringBuffer msgBuffer = new StringBuffer (String.valueOf('O'));
			msgBuffer.append('o');
	    	MxAmbiguousArgumentsException e =
	    			new MxAmbiguousArgumentsException (msgBuffer.toString());
	    	DEBUG.exception (e);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e;
		}
		
		// Explicit targets and a query exclude each other; without this check buildRunnableTool
		// would use the targets and ignore the query.
		if (!myTargetNames.isEmpty() && myQueryName != null)
		{
			StringBuffer msgBuffer = new StringBuffer(String.valueOf('n'));
			msgBuffer.append('q');
			MxAmbiguousArgumentsException e =
				new MxAmbiguousArgumentsException(msgBuffer.toString());
			DEBUG.exception (e);
			DEBUG.exit (METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit (METHOD_NAME);
	}
	
	
	/**
	 * Overridden from MxExecCLIExecutor
	 * 
	 * Handle specific arguments for exec-tool
	 *
	 * @param option
	 * @param value
	 * @throws MxException
	 */
	public void assignArgumentValue(int option, String value)
		throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		
		// Options are compared as characters; any letter not listed raises
		// MxInvalidOptionException carrying that letter.
		switch (option)
		{
			case 'h':
				mySuppressHeaders = true;
				break;
			// 'n' and 'A' may repeat, each call appending one target or argument in order; every
			// other option keeps only its last value.
			case 'n':
				addTargetName(value);
			    break;
			case 't':
				setToolName(value);
				break;
			case 'o':
				myDirName = value;
				break;
			case 'O':
				myFileName = value;
				break;
			case 'A':
				myArgNames.add(value);
				break;
			case 'q':
				myQueryName = value;
				break;
		    default:
		    	{
		    		MxInvalidOptionException e = new MxInvalidOptionException((char)option);
		    		DEBUG.exception (e);
		    		DEBUG.exit (METHOD_NAME);
		    		throw e;
		    	}
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Create the tool name object from the provided name.
	 *
	 * @param toolName
	 */
	protected void setToolName(String toolName)
		throws MxInvalidObjectNameException
	{
		final String METHOD_NAME = "setToolName(String)";
		DEBUG.enter(METHOD_NAME);
		
		//create tool name object
		try {
			// An invalid name is logged and rethrown, leaving myToolName as it was.
			myToolName = new MxToolName(toolName);
		} catch (MxInvalidObjectNameException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);
	}
	/**
	 * Adds a target name to the list of target names for this 
	 * MxExecutor object.
	 * Currently only string names may be mapped to the
	 * MxObjectName list of target names.
	 * @param targetName string naming the target for cmd line options
	 */
	protected void addTargetName(String targetName)
		throws MxInvalidObjectNameException
	{
		final String METHOD_NAME = "addTargetName(String)";
		DEBUG.enter(METHOD_NAME);
		
		try {
			// Whitespace is trimmed before the prefix check, so " g:lab " is still read as the
			// node group lab.
			targetName = targetName.trim();
			if (targetName.startsWith(NODE_GROUP_PREFIX)) {
				targetName = targetName.substring(NODE_GROUP_PREFIX.length());
				DEBUG.log("Node group name: "+targetName);
				MxNodeGroupName nodeGroupName = new MxNodeGroupName(targetName);
				myTargetNames.add(nodeGroupName);
			} else {
				DEBUG.log("Node name: "+targetName);
				// Names are only validated here; node names are mapped to IDs later, when the task
				// is built.
				MxNodeName nodeName = new MxNodeName(targetName);
				myTargetNames.add(nodeName);
			}
		}
		catch (MxInvalidObjectNameException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
	}
	/**
	 * Set the xdisplay for the runnable web launch task.
	 *
	 * @param aRunTool
	 */
	private void setRunnableToolXDisplay(MxRunnableTask aRunTool)
	{
		final String METHOD_NAME = "setRunnableToolXDisplay(MxRunnableTool)";
		DEBUG.enter(METHOD_NAME);
		
		assert (aRunTool != null);
		
		// The display comes from the mx.display system property; when it is unset, null is passed
		// to the task.
		String display = System.getProperty("mx.display");
		DEBUG.log("The DISPLAY value is "+display);
		aRunTool.setXDisplay(display);
		
		DEBUG.exit(METHOD_NAME);
	}
	/**
	 * Creates and returns a MxRunnableTask object obtained from the runnable
	 * task factory.  The arguments, targets or query, and X display are
	 * set on the task.
	 *
	 * @return the runnable task for the tool
	 * @throws MxException
	 */
	private MxRunnableTask buildRunnableTool()
		throws MxException
	{
		final String METHOD_NAME = "buildRunnableTool()";
		DEBUG.enter(METHOD_NAME);
		
		MxRunnableTask runTool = null;
		
		try {
			//get the tool
			DEBUG.log("Getting the tool client interface.");
			MxToolClient toolClient = getSessionClient().getToolClient();
			
			//pull the tool from the core
			DEBUG.log("Getting tool from the core. Tool name - "+myToolName);
			// Looks the tool up in the core by the name set with option 't'; a lookup failure
			// arrives as MxException and is rethrown by the outer catch.
			MxTool tool = toolClient.getTool(new MxObjectID(myToolName));
			DEBUG.log("Got the tool from the core. Tool type - "+tool.getToolType());
	
			// The MxAutomationTool class is loaded once and cached in the static
			// automationToolClass; loadClass turns a missing class into NoClassDefFoundError.
			if (tool.getClass() == 
					(automationToolClass != null ? automationToolClass :
					(automationToolClass = loadClass("com.hp.mx.core.toolmanager.MxAutomationTool"))))
			{
			}
			
			DEBUG.log("The number of enabled roles is: "+ tool.getEnabledToolBoxes().size());
 
			//create task of the proper type
			try {
				// The factory picks the task type from the tool; an unknown type is reported as
				// MxInvalidRunnableTaskException with code 4 and the tool type.
				runTool = MxRunnableTaskFactory.getInstance(tool);
			} catch (MxUndefinedToolException udft) {
				DEBUG.log("Unknown tool type "+tool.getToolType());
				MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(
					4,
					tool.getToolType());
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}

			//set the user parameters into the runnable.
			TaskUserParameters userParams = null;

			String xmlStr = "";
			byte[] xmlBytes = null;
			if (xmlBytes == null)
			{
				//Map arguments directly
				if (tool instanceof MxCommandTool)
				{
					// Command tools receive every 'A' value as an argument, in the order given;
					// with no 'A' options the parameters are empty.
					CommandToolParameters toolParams = new CommandToolParameters();
					Iterator iter = myArgNames.iterator();
					while (iter.hasNext())
					{
						String argumentValue = (String)iter.next();
						toolParams.addArgumentValue(argumentValue);
						DEBUG.log("Adding argument "+argumentValue);
					}
					runTool.setToolParameters(toolParams);
				}
				//other tools are only allowed without a custom page, or when
				//they identify or hardware-poll systems.
				else
				{
					// Other tools pass only when they have no custom-page-1 client attribute, or
					// their tool-id is IDENTIFY_SYSTEMS or HWPOLL_SYSTEMS; a tool with a custom
					// page and any other tool-id is rejected with MxCLIInvalidOperationException.
					boolean invalidAutomationTool = true;
					String toolId = tool.getClientAttribute ("tool-id");
					String pg1Id = tool.getClientAttribute ("custom-page-1");
					if (pg1Id == null)
					{
						invalidAutomationTool = false;
					}
					else if ((toolId != null)
						&& ((toolId.equals ("IDENTIFY_SYSTEMS")
							|| toolId.equals ("HWPOLL_SYSTEMS"))))
					{
						invalidAutomationTool = false;
					}
					
					if (invalidAutomationTool)
					{
						MxCLIInvalidOperationException e = new MxCLIInvalidOperationException(
							0);
						throw e;
					}
				}
			}
			else 
			{
				xmlStr = new String (xmlBytes);
				try {
					Object rawUserConfigData = XeXmlHelper.XmlTojavaObject(xmlStr);
					
					if (rawUserConfigData instanceof TaskUserParameters)
					{
						userParams = (TaskUserParameters)rawUserConfigData;
					}
					else 
					{
						DEBUG.log("mxecec Task CLI "
							+ "Problem converting configuration data "
							+ rawUserConfigData.getClass().getName());
						DEBUG.log(xmlStr);
						userParams = null;
					}
					runTool.setToolParameters(userParams);
				} catch (XeXmlException xmle) {
					DEBUG.log("Task CLI, Problem reading configuration data "
						+ xmle);
					DEBUG.log(xmlStr);
					DEBUG.exit(METHOD_NAME);
					MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(
						9,
						xmlStr
					);
					throw e;
				}
			}
	
			//add the tool target names.
			if (!myTargetNames.isEmpty()) 
			{
				Iterator targetIter = myTargetNames.iterator();
				while (targetIter.hasNext())
				{
					MxObjectName objectName = (MxObjectName)targetIter.next();
					// Node names become IDs through the node client; node group names are wrapped
					// as object IDs directly.
					runTool.addRawTarget(resolveTargetName(objectName));
					DEBUG.log("Adding raw target "+objectName);
				}
			} else if (myQueryName != null && myQueryName.length() > 0){
				int   iQueryID = 0;
				
				try {	
					DEBUG.log("Query name = "+myQueryName);
					DEBUG.log("Getting query ID for: "+myQueryName);
					// The query is fetched by name through the inherited query client, and only
					// its ID is set on the task.
					myQuery = myQueryClient.getQuery(myQueryName);
					iQueryID = myQuery.getID();
					DEBUG.log("Query ID = "+iQueryID);
					DEBUG.log("Setting query ID for Runnable Task");
					runTool.setQueryId(iQueryID);
				} catch (MxException e){
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw e;
				}
			}
			
			// The X display is set last, on every task that got this far.
			setRunnableToolXDisplay(runTool);
		}
		catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);
		return runTool;
	}
	/**
	 * Get the results of a job and print them.
	 *
	 * param jobid--String, the jobid of the job to check
	 * param outPrintWriter--Print writer to use when creating output
	 * param errPrintWriter--Print writer to use when creating error output
	 */
	private void getJobResults(String jobid, PrintWriter outPrintWriter, PrintWriter errPrintWriter)
		throws MxException
	{
		final String METHOD_NAME = "getJobResults(String,PrintWriter,PrintWriter)";
		DEBUG.enter(METHOD_NAME);
	
		//preconditions
		assert (jobid != null);
		assert (outPrintWriter != null);
		assert (errPrintWriter != null);
	
		DEBUG.log("Job id: "+jobid);
		DEBUG.log("get the target status list");
		//get the list of target status' from the core.
		MxJob job = null;
		try {
			// The job is fetched only when headers are printed, because only that path reads it;
			// with headers suppressed job stays null and is never used.
			if (!mySuppressHeaders)
			{
				job = myJobClient.getJob(jobid);
				String formattedJobStatus = formatJobStatus(job);
				outPrintWriter.println(formattedJobStatus);
			}
			Collection targetStatusList = myJobClient.getTargetStatusList(jobid);
			DEBUG.log("Got the statuses for " +
				targetStatusList.size() +
				" targets.");
			Iterator iter = targetStatusList.iterator();
			while (iter.hasNext())
			{
				MxTargetStatus targetStatus = (MxTargetStatus)iter.next();
				
				// Each status gets its output attached before printing, at one remote call per
				// target.
				MxTargetOutput targetOutput = myJobClient.getTargetOutput(jobid,
					targetStatus.getNodeID());
				targetStatus.setOutput(targetOutput);
				if (!mySuppressHeaders)
				{
					MxRunnableTask runnableTool = job.getRunnableTask();
					String formattedTargetStatus = formatTargetStatus(targetStatus,
						runnableTool);
					// With a directory set, each target writes to its own file named host.jobid;
					// otherwise all targets share the output writer.
					PrintWriter targetStatusWriter = outPrintWriter;
					if (myDirName != null)
					{
						//we must lookup target name.
						String targetHostName = targetStatus.getHostname();
						targetStatusWriter = getTargetStatusWriter(targetHostName, jobid, errPrintWriter);
					}
					targetStatusWriter.println(formattedTargetStatus);
					targetStatusWriter.flush();
				}
				else
				{
					// With headers suppressed, printing is left to the inherited
					// outputTargetStatus.
					outputTargetStatus(targetStatus);
				}
			}
		}
		catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		} catch (Exception e) {
			MxException e1 = new MxFileException(e);
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Start the tool running and wait for it to finish.  Prints the job id
	 * and the results to the output writer.
	 *
	 * @param runTool
	 */
	private void runTheTask(MxRunnableTask runTool)
		throws MxException
	{
		final String METHOD_NAME = "runTheTask(MxRunnableTool)";
		DEBUG.enter(METHOD_NAME);
		
		assert ((null != runTool) );
	
//		create the output writer
		String jobid = null;
		// Defaults to the inherited writers; option 'O' replaces both with one file writer, so
		// errors land in the same file as results.
		PrintWriter outPrintWriter = myOutPrintWriter;
		PrintWriter errPrintWriter = myErrPrintWriter;
		
		try
		{
			if (myFileName != null)
			{
				DEBUG.log("Redirecting output to file name: "+myFileName);
				try 
				{
					// Opening the stream truncates an existing file of that name.
					FileOutputStream fileStream = new FileOutputStream(myFileName);
					outPrintWriter = new PrintWriter(fileStream);
					errPrintWriter = outPrintWriter;
				} 
				catch (FileNotFoundException e)
				{
					// The cause is inferred from the path to give a clearer message; the new
					// FileNotFoundException is caught below and wrapped in MxFileException.
					File filePath = new File(myFileName);
					String message = null;
					if (filePath.isDirectory())
					{
						message = "Cannot create \"" + myFileName
							+ "\": File path is a directory.";
					}
					else if (!filePath.canWrite())
					{
						message = "Cannot create \"" + myFileName
							+ "\": Permission denied.";
					}
					else 
					{
						message = "Cannot create \"" + myFileName;
					} 
					FileNotFoundException ex = new FileNotFoundException(
						message);
					throw ex;
				}
			}
			else if (myDirName != null)
			{
				// The directory is only checked here, refusing a path that names an existing file;
				// it is created later, per target, by getTargetStatusWriter.
				File tmpFile = new File(myDirName);
				if (tmpFile.isFile())
				{
					String message = "The file path \"" + myDirName
						+ "\" represents an existing file instead of a directory.";
					FileNotFoundException e = new FileNotFoundException(message);
					throw e;
				}
			} 
			//
			//create an instance of MxWebLaunchHandler and set it on the
			//jobClient, so that web launch displays are handled by the CLI.
			//
			if (runTool instanceof MxRunnableWebLaunchTask)
			{
				// Web launch tasks get a CLI handler, wrapped in a remote proxy and registered on
				// the job client before the job starts, so its displays are handled by the CLI.
				DEBUG.log("Create and register a MxWebLaunchHandler.");
				//create the webLaunchHandler.
				MxWebLaunchHandler handler = new MxCLIWebLaunchHandler();
				
				MxRemoteWebLaunchHandler wlProxy = new MxRemoteWebLaunchHandlerProxy(handler);
				myJobClient.setWebLaunchHandler(wlProxy);
			}
			
			// Starts the job; the printed message shows the base job ID from MxJobIDUtil rather
			// than the full id.
			jobid = myTaskClient.runTool(runTool);
				
				
			DEBUG.log("Running tool, job id is " + jobid);
			
			if (!mySuppressHeaders)
			{
				String template = MSG_BUNDLE.getString(
					"MXEXEC_RUNNING_TOOL_MESSAGE",
					RUNNING_TOOL_MESSAGE);
				Object[] context = {
					runTool.getToolName(), MxJobIDUtil.getBaseJobID(jobid)
				};
				
				String message = MessageFormat.format(template, context); 
				
				outPrintWriter.println(message);
			}
			//poll the job until it reaches a terminal state
			MxJobState_t lastState = myJobClient.getJob(jobid).getState();
			while (!lastState.isTerminal())
			{
				try
				{
					Thread.currentThread();
					Thread.sleep(JOB_SLEEP_PERIOD);
				}
				catch (InterruptedException e) 
				{
				}

				MxJob job = myJobClient.getJob(jobid);
				MxJobState_t currentState = job.getState();

				lastState = currentState;
			}
			// Results are read only once the job is terminal, so every target status is final.
			getJobResults(jobid, outPrintWriter, errPrintWriter);
		
		}
		catch (MxUndefinedPropertyException e) 
		{
			MxRemoteException e1 = new MxRemoteException();
	    	DEBUG.exception (e1);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e1;
		}
		catch (MxException e)
		{
			DEBUG.exception (e);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e;
		}
		catch (FileNotFoundException e)
		{
	    	MxFileException e1 = new MxFileException (e);
	    	DEBUG.exception (e1);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e1; 
		}
		catch (NotBoundException e)
		{
			MxRemoteException e1 = new MxRemoteException();
	    	DEBUG.exception (e1);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e1; 
		}
		catch (RemoteException e)
		{
			MxRemoteException e1 = new MxRemoteException();
	    	DEBUG.exception (e1);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e1; 
		}
		catch (IOException e)
		{
	    	MxFileException e1 = new MxFileException (e);
	    	DEBUG.exception (e1);
	    	DEBUG.exit (METHOD_NAME);
	    	throw e1; 
		}
		DEBUG.exit(METHOD_NAME);
		return;
	}
	/**
	 * Get a PrintWriter for a target's output file in this object's output directory.
	 *
	 * @param targetHostName--host name used in the file name
	 * @param jobid--job id used in the file name
	 * @param errPrintWriter--Print writer to use for error output
	 * @return PrintWriter--PrintWriter associated with the new file
	 */
	private PrintWriter getTargetStatusWriter(String targetHostName, String jobid,
		PrintWriter errPrintWriter)
	{
		final String METHOD_NAME = "getTargetStatusWriter(String,String,PrintWriter)";
		DEBUG.enter(METHOD_NAME);
	
		assert myDirName != null;
		PrintWriter outPrintWriter = null;
		String fileNameString = null;
		StringBuffer fileNameBuffer = null;
		File fileName = null;
		FileOutputStream outputStream = null;
		try
		{
			File directory = new File(myDirName);
			// Missing directories, parents included, are created; if that fails, the error
			// surfaces as the IOException from opening the stream.
			if (!directory.exists())
			{
				directory.mkdirs();
			}
			// The file name is the host name, a dot, then the job id; host1 with job 42 gives
			// host1.42.
			fileNameBuffer = new StringBuffer(targetHostName);
			fileNameBuffer.append(".");
			fileNameBuffer.append(jobid);
			fileNameString = fileNameBuffer.toString();
			fileName = new File(directory, fileNameString);
			DEBUG.log("This is the target output file we are trying to create " + fileNameString);
			outputStream = new FileOutputStream(fileName);
			outPrintWriter = new PrintWriter(outputStream);
		}
		catch(IOException e)
		{
			// On failure the same file name is tried under /var/tmp, then standard output is used,
			// so the caller still gets a writer.
			errPrintWriter.println ("I/O error occurred trying to create output file. " +
									"Directing output to /var/tmp.");
			try
			{
				File directory = new File("/var/tmp");
				fileName = new File(directory, fileNameString);
				outputStream = new FileOutputStream(fileName);
				outPrintWriter = new PrintWriter(outputStream);
				
			}
			catch(IOException e2)
			{
				errPrintWriter.println ("I/O error occurred trying to create temporary file" +
										"Directing output to standard out.");
				outPrintWriter = new PrintWriter(System.out);
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return outPrintWriter;
	}
	/**
	 * Node names are resolved to the node's object ID by looking them up as a node or host name;
	 * any other name, such as a node group, is wrapped in an MxObjectID.
	 */
	private MxObjectID resolveTargetName(MxObjectName targetName)
		throws MxException
	{
		if (targetName instanceof MxNodeName)
		{
			MxNode node = myNodeClient.getNodeByNodeOrHostName(targetName.toString(), false);
			return node.getObjectID();
		}
		else
		{
			return new MxObjectID(targetName);
		}
	}

	/**
	 * Cache for the MxAutomationTool class, filled on first use in buildRunnableTool and shared by
	 * all instances.
	 */
	static Class automationToolClass;

	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError, keeping the
	 * ClassNotFoundException as its cause.
	 */
	static Class loadClass(String className)
	{
	    try
	    {
		return Class.forName(className);
	    }
	    catch (ClassNotFoundException e)
	    {
		throw (NoClassDefFoundError)
				new NoClassDefFoundError().initCause(e);
	    }
	}
}
