package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Locale;
import java.util.TreeSet;

/**
 * This is a base class for all query CLI executor classes. It retrieves the
 * query client from the session client. This class has two querynames one for
 * the list (a collection of querynames) and one for the primary query name.
 */
public abstract class MxQueryCLIExecutor extends MxCoreCLIExecutor {

	private static final String TRACER_NAME = "MxQueryCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	/**
	 * Primary query name, some Query based CLI's will only use the myQueryName
	 * private data member instead of the myQueryNameList.
	 */
	String myQueryName;
	
	/** Query name list */
	Collection myQueryNameList;

	/** Portal query client */
	MxQueryClient myClient;

	/**
	 * Locale used for setting data on items and used for any internationalized
	 * content.
	 */
	Locale myLocale = Locale.getDefault();

	/**
	 * From a session client get the query client from which you can call
	 * commands like addQuery etc.
	 * Calling super.execute() performs the common base work, then the query
	 * client is assigned to 'myClient' for use by subclasses.
	 * @throws MxException indicates an invalid state or error has existed within 
	 * the MX ecosystem.
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		// The base work must run first; getSessionClient is used only after it.
		super.execute();
		try {
			// On failure myClient stays unassigned and the exception is rethrown after tracing.
			myClient = getSessionClient().getQueryClient();
		} catch (MxException e) {
			// Catch the exception
			DEBUG.exception(e);
			// Exit the method
			DEBUG.exit(METHOD_NAME);
			// Throw the exception
			throw e;
		}
		// Exit the method
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Sets the primary query name; throws if a query name has already been
	 * set.
	 * 
	 * @param name
	 *            query name
	 * @exception MxUnexpectedArgumentException
	 *                indicates that a query name has already been given.
	 */
	void setQueryName(String name) throws MxUnexpectedArgumentException {
		final String METHOD_NAME = "setQueryName(String)";
		DEBUG.enter(METHOD_NAME);
		// The first name wins; a second call throws instead of overwriting.
		if (null == myQueryName) {
			myQueryName = name;
			DEBUG.exit(METHOD_NAME);
			return;
		}
		MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(
				name);

		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		throw e;
	}

	/**
	 * Returns the primary query name, or null if none has been set.
	 * @return the query name
	 */
	public String getQueryName() {
		return myQueryName;
	}

	/**
	 * This method will append a new query name from a user input and add this
	 * to the querynamelist collection.
	 * @param name name of the query or query category value to be added.
	 */
	public void addQueryName(String name) {
		final String METHOD_NAME = "addQueryName(String)";
		DEBUG.enter(METHOD_NAME);
		// Created lazily, so getQueryNameList returns null until a name is added.
		if (null == myQueryNameList) {
			// TreeSet drops duplicate names and keeps them sorted; names must be mutually
			// comparable and non-null.
			myQueryNameList = new TreeSet();
		}
		myQueryNameList.add(name);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Returns the query name list collection.
	 * @return a collection of query names.
	 */
	public Collection getQueryNameList() {
		return myQueryNameList;
	}

}
