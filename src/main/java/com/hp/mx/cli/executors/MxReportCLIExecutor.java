/*
 * Keeps the report options parsed from the command line as raw strings for subclasses, and its
 * execute obtains a query client from the session after the parent's setup. Subclasses must call
 * super.execute() before they use myQueryClient. The setters only store values; parsing and checks
 * are left to subclasses.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public abstract class MxReportCLIExecutor extends MxCoreCLIExecutor {

	private static final String TRACER_NAME = "MxReportCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * These stay null until their setters run, so subclasses test for null to tell whether an
	 * option was given.
	 */
	protected String myReportName;
	protected String myReportQueryName;
	protected String myReportViewOption;
	protected String myReportItemList;

	/**
	 * Null until execute gets the client.
	 */
	protected MxQueryClient myQueryClient;


	/**
	 * Obtains the query client (MxQueryClient) for this cli command.
	 *
	 * @exception MxException
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		super.execute();

		try {
			myQueryClient = getSessionClient().getQueryClient();
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// Rethrown after tracing, so the caller sees the failure and myQueryClient keeps its
			// previous value.
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	protected void setReportName(String reportName) {
		final String METHOD_NAME = "setReportName(String)";

		DEBUG.enter(METHOD_NAME);
		myReportName = reportName;
		DEBUG.exit(METHOD_NAME);
	}
	
	protected void setReportQueryName(String queryName) {
		final String METHOD_NAME = "setReportQueryName(String)";

		DEBUG.enter(METHOD_NAME);
		myReportQueryName = queryName;
		DEBUG.exit(METHOD_NAME);
	}

	protected void setReportViewOption(String vOption) {
		final String METHOD_NAME = "setReportViewOption(vOption)";

		DEBUG.enter(METHOD_NAME);
		myReportViewOption = vOption;
		DEBUG.exit(METHOD_NAME);
	}

	protected void setReportItemList(String itemList) {
		final String METHOD_NAME = "setReportItemList(itemList)";

		DEBUG.enter(METHOD_NAME);
		myReportItemList = itemList;
		DEBUG.exit(METHOD_NAME);
	}
 

	

}
