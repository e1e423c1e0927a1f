/*
 * Updates existing tools from the XML file given with 'f'. execute runs the inherited setup, then
 * modify reads the file's tools. For each tool it copies the stored tool's GUID, stamps the
 * current user and sends the tool to the tool client. Options 'i' and 'x force' set the flags that
 * modify uses. Errors tied to one tool are printed and the loop continues, while any other
 * MxException ends the run.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Class to modify an exisitng Tools
 * 
 */
public class MxToolModifyCLIExecutor extends MxToolCLIExecutor {

	private static final String TRACER_NAME = "MxToolModifyCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Passed as the second argument of every modifyTool call; only option 'i' sets it.
	 */
	private boolean myIgnoreToolBoxesFlag;

	/**
	 * Read only after an MxInvalidToolException, to retry that tool with force; only 'x force'
	 * sets it.
	 */
	private boolean myForceFlag;

	/**
	 * Executes the modify tool command
	 * 
	 * @throws MxException
	 * @see com.hp.mx.cli.executors.MxExecutor#execute()
	 */
	public void execute() throws MxException {

		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();

		this.modify();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 ** Modifies a tool to update any changes
	 * 
	 * @throws MxException
	 */
	private void modify() throws MxException {
		final String METHOD_NAME = "modify()";
		DEBUG.enter(METHOD_NAME);

		String message = null;
		// Returns the tools parsed from the 'f' file; each is matched to a stored tool by its
		// object ID.
		final Collection toolList = this.updateToolsFromXMLFile();
		DEBUG
				.log("Modifying this number of tools: " + toolList.size());

		int toolsModified = 0;
		final Iterator iter = toolList.iterator();
		while (iter.hasNext()) {
			final MxTool thisTool = (MxTool) iter.next();
			// Taken before the try so that every catch can name the tool, even when getTool fails.
			MxToolName thisToolName = thisTool.getName();
			try {
				final MxTool currentTool = myToolClient.getTool(thisTool
						.getObjectID());
				// The GUID comes from the stored tool, so the update carries the server's value
				// rather than whatever the file held.
				thisTool.setGUID(currentTool.getGUID());
				thisTool.setModifiedBy(myCurrentUserName);
				// The first attempt never forces; a forced call happens only in the
				// MxInvalidToolException handler.
				myToolClient.modifyTool(thisTool, myIgnoreToolBoxesFlag, false);
				thisToolName = thisTool.getName();
				toolsModified++;
				message = getLocalizedMessage(
						6, thisToolName
								.toString());
				myOutPrintWriter.println(message);
				DEBUG.log(message);
			} catch (MxUndefinedToolException e) {
				DEBUG.exception(e);
				message = getLocalizedMessage(
						8, thisToolName
								.toString());
				myErrPrintWriter.println(message);
				myErrPrintWriter.println(e.getLocalizedMessage());
			} catch (MxInvalidToolException e) {
				if (myForceFlag) {
					// This retry runs inside a catch, so an MxException it throws escapes modify
					// and skips the remaining tools.
					myToolClient.modifyTool(thisTool, myIgnoreToolBoxesFlag,
							myForceFlag);
					thisToolName = thisTool.getName();
					toolsModified++;
					message = getLocalizedMessage(
							16,
							thisToolName.toString());
					myOutPrintWriter.println(message);
					DEBUG.log(message);
				} else {
					DEBUG.exception(e);
					message = getLocalizedMessage(
							9, thisToolName
									.toString());
					myErrPrintWriter.println(message);
					myErrPrintWriter.println(e.getLocalizedMessage());
				}
			} catch (MxUndefinedUserException e) {
				message = getLocalizedMessage(
						10, thisToolName
								.toString());
				myErrPrintWriter.println(message);
				myErrPrintWriter.println(e.getLocalizedMessage());
			} catch (MxUndefinedToolBoxException e) {
				DEBUG.exception(e);
				message = getLocalizedMessage(
						11,
						thisToolName.toString());
				myErrPrintWriter.println(message);
				myErrPrintWriter.println(e.getLocalizedMessage());
			} catch (MxException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		}

		// Summary count of updated tools. For example, three tools in the file with one undefined
		// gives 2.
		message = getLocalizedMessage(
				7, new Integer(
						toolsModified));
		myOutPrintWriter.println(message);
		DEBUG.log(message);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Checks if all the required options are entered
	 * 
	 * @throws MxMissingOptionException
	 *             ,MxUnexpectedOptionException
	 */
	public void validate() throws MxMissingOptionException,
			MxUnexpectedOptionException {
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		this.checkVariableSet(this.myXMLFileStream, true, 'f');

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Reads the options
	 * 
	 * @see com.hp.mx.cli.executors.MxToolCLIExecutor#assignArgumentValue(int,String)
	 */
	public void assignArgumentValue(final int option, final String value)
			throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {
		case 'f':
			this.setXMLFileReader(value);
			break;
		case 'i':
			this.myIgnoreToolBoxesFlag = true;
			break;
		case 'x':
			// Only the literal value force is accepted. For example, the value yes throws
			// MxUnexpectedArgumentException naming yes.
			if (value.equals("force")) {
				this.myForceFlag = true;
				break;
			} else {
				final MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(
						value);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
		default:
			final MxInvalidOptionException e = new MxInvalidOptionException(
					(char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

}
