/*
 * Creates WBEM subscriptions on every node in the node list, passing each one the CMS host name.
 * execute rejects a null node list, takes its output writer from MxServiceFacade and calls
 * setupCim once. It then derives the short CMS host name and loops over the nodes. For each node
 * it prints the name, calls ConnecttoNode and then createSubscriptions. assignArgumentValue maps
 * the option letters 'a', 'f' and 'n' to inherited setters and rejects any other letter.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * MxWbemSubAddCLIExecutor
 */
public class MxWbemSubAddCLIExecutor extends MxWbemSubCLIExecutor 
		implements MxCLIMsgBundleKeys{

	private static final String TRACER_NAME = "MxWbemSubAddCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	static private 
		final String NAME_HEADING = "NAME";

	/**
	 * Shared by all instances; getString takes a key plus the default text to print.
	 */
	protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();



	/* (non-Javadoc)
	 * @see com.hp.mx.cli.executors.MxWbemSubCLIExecutor#execute()
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		boolean nodeOk = false;
		String cmsHostName = null;

		// Only null is rejected; an empty list passes, and then only the header lines are printed.
		if(myNodeList == null)
		{
			MxNoNodesException e =  new MxNoNodesException();
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		MxServiceFacade serviceFacade = new MxServiceFacade();

		myOutPrintWriter = serviceFacade.getOutPrintWriter();

		setupCim();

		// Host name part of the CMS name, up to the first dot
		int firstdot = m_destCms.indexOf('.');
        // Keeps the text before the first dot, so "a.b.c" gives "a"; with no dot, indexOf returns
        // -1 and the whole name is used.
        cmsHostName = firstdot < 0 ? m_destCms : m_destCms.substring(0,firstdot);
				
		// Header
		myOutPrintWriter.println("");

		// indicate what nodes will be processed
		myOutPrintWriter.println(
				myBundle.getString(
						"MXWBEMSUB_ADD", "Create Subscriptions for: "));
		
		Iterator iter = myNodeList.iterator();
		int i = 0;
		while(iter.hasNext()) {
			// The node is handed on only through this field, because neither call below takes a
			// node argument, so it must be set before them.
			myNodeName = (String)iter.next();
			myOutPrintWriter.println(myNodeName);
			//Test Connection to Node
			ConnecttoNode();
			//Add subscriptions
			createSubscriptions(cmsHostName);
			i++;
		}


		DEBUG.exit(METHOD_NAME);
	}


	public void assignArgumentValue
			(final int option, final String value) throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option) {
			case 'a' :
				// Unlike the other setters, this one also receives the option letter.
				setCmsName (value, option);
				break;
			case 'f':
				setFileValue(value);
				break;
			case 'n':
				setNodeName(value);
				break;
			default :
				MxInvalidOptionException e =
		                new MxInvalidOptionException((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}

		DEBUG.exit(METHOD_NAME);

	}
}
