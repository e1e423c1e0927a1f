package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.List;

/**
 * This is the query add executor as an extension of the query CLI
 * executor.
 */
public class MxQueryAddCLIExecutor extends MxQueryCLIExecutor {

	private static final MxTracer DEBUG = new MxTracer(MxQueryAddCLIExecutor.class);

	/** XML binder */
	private MxXMLQueryBinder myBinder;

	private boolean myForceFlag;

	public void execute() throws MxException {
		// Enter the method
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);

		// Call into base class to do common stuff
		super.execute();
		
		// Built after super.execute() because the query client is only assigned there.
		myBinder = new MxXMLQueryBinder(myClient,myLocale);
		
		List queryList = getObjectListFromXMLFile(myBinder);
		int queryListSize=queryList.size();
		for (int i=0;i<queryListSize;i++){
			Object object = queryList.get(i);
			// Entries that are neither queries nor categories are skipped without notice.
			if(object instanceof Query){
				Query query =(Query)object;
				DEBUG.log("Setting criteria force flag to value: " + myForceFlag);
				// The force flag is applied to every query in the file, not per query.
				query.setForceCriteriaValue(myForceFlag);
				DEBUG.log("Adding query named: " + query.getName());
				myClient.addQuery(query,myLocale);
			} else if(object instanceof CategoryValue){
				CategoryValue category =(CategoryValue)object;
				DEBUG.log("Adding category named " + category.getName());
				myClient.addCategory(category,myLocale);
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Assigns the argument with the corresponding value.
	 * 
	 * @param option
	 *            Supported option.
	 * @param name
	 *            Argument value.
	 * 
	 * @throws MxException
	 */
	public void assignArgumentValue(int option, String name) throws MxException {
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		// Enter the method
		DEBUG.enter(METHOD_NAME);

		switch (option) {
		case 'f':
			// Only one 'f' file is accepted; a second raises MxUnexpectedArgumentException.
			if (null == myXMLFileStream) {
				setXMLFileReader(name);
			} else {
				MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(
						name);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}
			break;
		case 'x':
			// "force" is the only value accepted for 'x'; anything else is rejected.
			if(name.equals("force")){
				myForceFlag=true;
			} else {
			    MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(name);
			    DEBUG.exception(e);
			    DEBUG.exit(METHOD_NAME);
			    throw e;
		    }
		
			break;
		default:
			MxInvalidOptionException e = new MxInvalidOptionException((char) option);
			// Catch exception
			DEBUG.exception(e);
			// exiting
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		// Exit
		DEBUG.exit(METHOD_NAME);
	}
}
