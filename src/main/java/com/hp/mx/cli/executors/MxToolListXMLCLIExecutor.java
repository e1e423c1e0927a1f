/*
 * Writes a tool list as XML and parses the list options: 'c' and 't' add filters and 'b' sets the
 * character encoding. formatAndOutputList passes the list and myOutPrintStream to an XML tool
 * binder through the inherited conversion method.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBinder;

import java.util.Collection;
import java.util.List;

/**
 * Class to list tools in XML Format
 * 
 */
public class MxToolListXMLCLIExecutor extends MxToolListCLIExecutor {

	private static final String TRACER_NAME = "MxToolListXMLCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Formats and outputs the tool list in xml
	 * 
	 * @param toolList
	 * @throws MxException
	 * @see com.hp.mx.cli.executors.MxToolListCLIExecutor.formatAndOutputList
	 */

	protected void formatAndOutputList(final Collection toolList)
			throws MxException {
		final String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter(METHOD_NAME);

		final MxXMLToolBinder binder = new MxXMLToolBinder();
		// The cast requires toolList to be a List; any other Collection throws ClassCastException
		// here.
		this.convertAndWriteObjectListToXMLFile((List) toolList, myOutPrintStream,
				binder);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * 
	 * @see com.hp.mx.cli.executors.MxToolCLIExecutor#assignArgumentValue(int, String)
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
		case 'b': // set custom character encoding
			// Each 'b' overwrites the field, so the last one given wins.
			myCharEncoding = value;
			break;
		default:
			// Any other letter fails. The tracer exit runs before the throw, so every enter still
			// has a matching exit.
			final MxInvalidOptionException e = new MxInvalidOptionException(
					(char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

	}

}
