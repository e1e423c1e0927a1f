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
 * This class is responsible for implementing the functionality of deleting subscriptions from a given set of systems. 
 * It overrides the execute() method of MxWbemSubCLIExecutor and implements assignArgumentValue().
*/

public class MxWbemSubDeleteCLIExecutor extends MxWbemSubCLIExecutor implements MxCLIMsgBundleKeys {

	// Tracer constants
	private static final String TRACER_NAME = "MxWbemSubDeleteCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private static final String NAME_HEADING = "NAME";

	protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

	/**
	 * Perform the delete subscriptions to the node(s).
	 * 
	 * @exception com.hp.mx.exceptions.MxException
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";

		DEBUG.enter(METHOD_NAME);

		boolean nodeOk = false;

		String cmsHostName = null;

		if (myNodeList == null) {
			MxNoNodesException e = new MxNoNodesException();

			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);

			throw e;
		}

		MxServiceFacade serviceFacade = new MxServiceFacade();
		myOutPrintWriter = serviceFacade.getOutPrintWriter();

		setupCim();
		int firstdot = m_destCms.indexOf('.');
		cmsHostName = firstdot < 0 ? m_destCms : m_destCms.substring(0, firstdot);
		myOutPrintWriter.println("");
		myOutPrintWriter.println(myBundle.getString("MXWBEMSUB_DELETE", "Delete Subscriptions from: "));

		Iterator iter = myNodeList.iterator();
		int i = 0;

		while (iter.hasNext()) {
			myNodeName = (String) iter.next();
			myOutPrintWriter.println(myNodeName);

			nodeOk = ConnecttoNode();
			if (nodeOk) {
				deleteSubscriptions(cmsHostName);
			}
			i++;
		}

		DEBUG.exit(METHOD_NAME);

	}

	/**
	 * Assigns the value of a command-line option.
	 * 
	 * @param option
	 *            identifier for the inputed option.
	 * @param value
	 *            associated with the option.
	 * @exception com.hp.mx.exceptions.MxException
	 */
	public void assignArgumentValue(int option, String value) throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";

		DEBUG.enter(METHOD_NAME);

		switch (option) {

		case ('f'): {
			setFileValue(value);
			break;
		}
		case ('n'): {
			setNodeName(value);

			break;
		}

		case ('r'): {
			setCmsName(value, option);
			break;
		}
		default: {
			MxInvalidOptionException e = new MxInvalidOptionException((char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);

			throw e;

		}
		}
		DEBUG.exit(METHOD_NAME);
	}
}
