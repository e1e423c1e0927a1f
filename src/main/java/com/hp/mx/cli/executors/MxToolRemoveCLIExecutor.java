package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class to remove tools from the utility server
 * 
 */
public class MxToolRemoveCLIExecutor extends MxToolCLIExecutor {

	public static final String TRACER_NAME = "MxToolRemoveCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	protected TaskClient myTaskClient;

	/**
	 * Executes the remove tool command
	 * 
	 * @throws MxException
	 * @see com.hp.mx.cli.executors.MxExecutor#execute()
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		super.execute();
		try {
			// The task client is needed so that tools still used by tasks can be kept instead of
			// deleted.
			myTaskClient = getSessionClient().getTaskClient();
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		// The name list must be complete before remove() runs, since remove() only walks
		// myToolNames.
		this.createToolNameList();
		this.remove();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Private function which removes the tool
	 * 
	 * @throws MxException
	 */
	private void remove() throws MxException {

		final String METHOD_NAME = "remove()";
		DEBUG.enter(METHOD_NAME);

		String message = null;
		int toolsRemoved = 0;
		MxToolName toolName = null;
		final Iterator iter = myToolNames.iterator();

		while (iter.hasNext()) {
			try {
				toolName = (MxToolName) iter.next();

				final TaskFilter filt = new TaskFilter();
				// The filter limits the task search to schedule types 1, 2, 4 and 5; tasks of
				// other schedule types do not stop a delete.
				filt.addScheduleType(1);
				filt.addScheduleType(2);
				filt.addScheduleType(4);
				filt.addScheduleType(5);
				message = "";

				// A null entry in the name list is skipped and prints an empty line.
				if (toolName != null) {
					final MxTool tool = myToolClient.getTool(new MxObjectID(
							toolName));
					filt.addToolToFilter(tool);
					final List tasksForThisTool = myTaskClient
							.getTaskList(filt);
					// A tool is deleted only when no matching task refers to it; otherwise the
					// names of those tasks are listed and the tool is kept.
					if (tasksForThisTool.size() < 1) {
						myToolClient.deleteTool(new MxObjectID(toolName));
						toolsRemoved++;
						message = getLocalizedMessage(
								12, toolName
										.toString());
					} else {
						final StringBuffer sb = new StringBuffer();
						sb
								.append(getLocalizedMessage(
										17,
										toolName.toString()));
						sb.append("\n");
						for (int k = 0; k < tasksForThisTool.size(); k++) {
							final TaskObject task = (TaskObject) tasksForThisTool
									.get(k);
							sb.append(task.getNameString());
							sb.append("\n");
						}
						message = sb.toString();
					}

				}
				myOutPrintWriter.println(message);
				DEBUG.log(message);

			} catch (MxObjectPersistenceException mxPersistException) {
				// DO Nothing ...
			} catch (MxUndefinedToolException mxUndefinedExecption) {

				DEBUG.exception(mxUndefinedExecption);
				// toolName was set at the top of the try, so it names the tool that could not be
				// found.
				message = getLocalizedMessage(
						14, toolName
								.toString());
				myErrPrintWriter.println(message);
				myErrPrintWriter.println(mxUndefinedExecption.getMessage());
			} catch (MxException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}

		// The summary counts only tools actually deleted, not those kept because of tasks.
		message = getLocalizedMessage(
				13, new Integer(
						toolsRemoved));
		myOutPrintWriter.println(message);
		DEBUG.log(message);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Checks for the required inputs
	 * 
	 * @throws MxMissingOptionException
	 *             ,MxUnexpectedOptionException
	 */
	public void validate() throws MxMissingOptionException,
			MxUnexpectedOptionException {

		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// Exactly one source of tool names is allowed: -t names, -c categories, or an -f file.
		if (myToolNames.size() > 0) { // tool names specified on command line
			// if tool names are specified, there can't be an xml file
			this.checkVariableSet(this.myXMLFileStream, false, 'f');
			// if there are tool names and categories specified,that's an error
			if (myCategories.size() > 0) {
				final MxUnexpectedOptionException e = new MxUnexpectedOptionException(
						'c');
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		} else { // tool names aren't specifiec on the command line
			if (myCategories.size() > 0) { // at least one category is specified
				// if categories are specified, there can't be an xml file
				this.checkVariableSet(this.myXMLFileStream, false, 'f');
			}
		}

		// if you didn't specify -t, -c, or -f, then what are you trying to do?
		if (0 == myToolNames.size() && 0 == myCategories.size()
				&& null == myXMLFileStream) {
			final MxMissingOptionException e = new MxMissingOptionException(
					"t | c | f");
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @see com.hp.mx.cli.executors.MxToolCLIExecutor#assignArgumentValue(int,String)
	 */
	public void assignArgumentValue(final int option, final String value)
			throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {

		case 'c':
			this.addCategory(value);
			break;
		case 't':
			this.addToolName(value);
			break;
		case 'f':
			this.setXMLFileReader(value);
			break;
		default:
			final MxInvalidOptionException e = new MxInvalidOptionException(
					(char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

	}

	/**
	 * Function that adds the tool to create and toolNames set which later can
	 * be removed
	 * 
	 * @throws MxException
	 */
	private void createToolNameList() throws MxException {
		final String METHOD_NAME = "createToolNameList()";
		DEBUG.enter(METHOD_NAME);

		// The file takes priority over categories; validate() already rules out mixing it with -t
		// or -c.
		if (myXMLFileStream != null) { // got file, use that as primary source
			final Collection toolList = this.updateToolsFromXMLFile();
			final Iterator toolIter = toolList.iterator();

			while (toolIter.hasNext()) {
				final MxTool tool = (MxTool) toolIter.next();
				final MxToolName toolName = tool.getName();
				myToolNames.add(toolName);
			}
		} else if (myCategories.size() != 0) {
			final Iterator iter = myCategories.iterator();
			while (iter.hasNext()) {
				final String categoryName = (String) iter.next();
				DEBUG
						.log("Getting list of tools based on category: "
								+ categoryName);
				final Collection toolsInCategory = myToolClient
						.getToolGroupMemberToolNames(categoryName);
				// A tool in several categories may be added more than once, depending on the type
				// of myToolNames.
				myToolNames.addAll(toolsInCategory);
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

}
