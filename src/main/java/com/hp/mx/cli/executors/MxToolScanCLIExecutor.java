package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * ScanCLIExecutor class which reads input tool XML file and updates the Utility
 * server with the tool definitions.
 * 
 * 
 */
public class MxToolScanCLIExecutor extends MxToolCLIExecutor {
	private static final String TRACER_NAME = "MxToolScanCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Executes the Tool scan command
	 * 
	 * @throws MxException
	 * @see com.hp.mx.cli.executors.MxExecutor#execute()
	 */
	public void execute() throws MxException {

		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();
		// Scan only loads the file into the server; the returned tool list is not used.
		this.updateToolsFromXMLFile();
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Checks for all the required fields
	 * 
	 * @throws MxMissingOptionException
	 *             ,MxUnexpectedOptionException
	 */
	public void validate() throws MxMissingOptionException,
			MxUnexpectedOptionException {
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

		// The XML file is the only input for a scan, so -f is required.
		this.checkVariableSet(this.myXMLFileStream, true, 'f');

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Reads the command line parameters.
	 * 
	 * @see com.hp.mx.cli.executors.MxToolCLIExecutor#assignArgumentValue(int,
	 *      String)
	 */
	public void assignArgumentValue(final int option, final String value)
			throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {
		// This case returns directly, so the exit trace is written here rather than after the
		// switch.
		case 'f':
			this.setXMLFileReader(value);
			DEBUG.exit(METHOD_NAME);
			return;

		default:
			final MxInvalidOptionException e = new MxInvalidOptionException(
					(char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
	}

}
