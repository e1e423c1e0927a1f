package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Base for the task and job tables: holds the clients taken from the logged-in user and the old,
 * new and to-delete item lists that subclasses compare.
 */
public abstract class MxListHouse
{
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MxListHouse", "");

	protected MxLoginBean myUser = null;
	protected MxTaskAndJobTableModel myTableModel = null;
	protected TaskClient myTaskClient = null;
	protected MxJobClient myJobClient = null;
	protected List myRowsToDelete = new Vector();
	protected List myItems = new Vector();
	protected List myNewItems = new Vector();
	protected MxTaskAndJobResourceBundle myRB = null;


	/**
	 * @param locale
	 */
	public MxListHouse(Locale locale)
	{
		super();
		myRB = new MxTaskAndJobResourceBundle(locale);
	}
	
	/**
	 * @param user
	 */
	protected void initialize(MxLoginBean user)
	{
		final String METHOD_NAME = "initialize()";
		myDebug.enter(METHOD_NAME);

		myUser = user;
		// initialize() must run before update() or getJobIDs(), since both read the user and its
		// clients.
		myTaskClient = myUser.getTaskCtlr();
		myJobClient = myUser.getJobCtlr();

		myRowsToDelete.clear();

		myDebug.exit(METHOD_NAME);
	}
	
	/**
	 * Get the name of the job or node that is currently selected, as to remember the selection 
	 * 		when the table get's recreated on it's next callback
	 * @param tableModel
	 * @param row
	 * @param column
	 * @return String
	 */
	protected String getSelectedRowToMatch(MxTaskAndJobTableModel tableModel, int row, int column)
	{
		String rowMatch = "";

		try
		{
			// A missing row, such as -1 when nothing is selected, or a null cell, leaves the empty
			// string; only NullPointerException is caught.
			rowMatch = tableModel.getValueAt(row, column).toString();
		}
		catch (NullPointerException e)
		{
			// ignore it, just hadn't been defined at some point
		}

		return rowMatch;
	}

	public void start()
	{
		populateTable();
	}
	
	protected void update()
	{
		final String METHOD_NAME = "update()";
		myDebug.enter(METHOD_NAME);

		// After logout the refresh is skipped without a call to myDebug.exit().
		if (!myUser.isLoggedIn())
			return;

		// update the table
		updateTable();

		myDebug.exit(METHOD_NAME);
	}
	
	abstract protected void updateTable();

	abstract protected void populateTable();

}
