package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the job table in step with the job IDs from the task data or the job client, and keeps the
 * selected row across refreshes.
 */
public class MxJobListHouse extends MxListHouse
{

	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MxJobListHouse", "");

	private MxJobList myJobList = null;
	private MxTaskData myTaskData = null;
	/**
	 * 0 selects the short layout (End Time, Status, Job ID, blank); any other value selects the
	 * long layout with Job ID first.
	 */
	private int myJobFormat = 0;
	/**
	 * Set only by initialize(); while non-null it wins over the remembered selection and is
	 * cleared once its row is found.
	 */
	private String myJobToSelect = null;


	/**
	 * @param locale
	 */
	public MxJobListHouse(Locale locale)
	{
		super(locale);
	}

	public int getJobFormat()
	{
		return myJobFormat;
	}

	/**
	 * @return List
	 */
	private List getJobIDs()
	{
		List jobIDs = null;

		// Task data, when given, is refreshed first and its job list takes precedence over the job
		// client.
		if (myTaskData != null)
		{
			myTaskData.refreshTaskData();
			jobIDs = myTaskData.getJobIDList();
		}

		// A null list from the task data also falls through to the job client, so the result is
		// never null.
		if (jobIDs == null)
		{
			try
			{
				// if the user has the task modification privilege, show jobs for all users
				if (myUser.getMxUser().hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE))
				{
					jobIDs = myJobClient.getJobIDList();
				}
				else
				{
					jobIDs = myJobClient.getJobIDListForUser(myUser.getMxUser().getName());
				}
			}
			catch (Throwable e)
			{
				System.out.println("myJobClient.getJobIDList/ForUser() failed " + e);
				e.printStackTrace();
				
				// On any failure an empty list is returned, so a refresh removes every row instead
				// of throwing.
				jobIDs = new Vector();
			}
		}

		return jobIDs;
	}

	/**
	 * Removal must run before adding: updateAndRemove() reads myItems as the old list, and
	 * updateAndAdd() then replaces it with the new one.
	 */
	protected void updateTable()
	{
		final String METHOD_NAME = "updateTable()";
		myDebug.enter(METHOD_NAME);

		// get the new items
		myNewItems = getJobIDs();

		// update & remove rows from table that are no longer available
		updateAndRemove();

		// update & add rows to table that are available
		updateAndAdd();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Compare the list from getJobIDs() to the current (cached) list (myItems), update the rows that
	 * are still present and remove any rows that should no longer be displayed.
	 */
	private void updateAndRemove()
	{
		final String METHOD_NAME = "updateAndRemove()";
		myDebug.enter(METHOD_NAME);

		// IDs are matched ignoring case, and each pass is a nested scan, so the cost is old size
		// times new size.
		boolean rowUpdated = false;
		int i = 0;
		int j = 0;

		// Loop through the current jobs displayed on the page
		for (i = 0; i < myItems.size(); i++)
		{
			rowUpdated = false;

			String jobID_M = myItems.get(i).toString();

			// Loop through the "new" list of jobs and check to see if it's also contained in the current list
			for (j = 0; j < myNewItems.size(); j++)
			{
				String jobID_N = myNewItems.get(j).toString();

				if (jobID_M.equalsIgnoreCase(jobID_N))
				{
					// if it was found, do not remove the row from the view
					myJobList.updateJob(jobID_N);
					rowUpdated = true;
					break;
				}
			}

			if (rowUpdated == false)
			{
				// job is not in the list of jobs to view, don't display it
				myRowsToDelete.add(jobID_M);
			}
		}

		// Remove all of the rows that were not found
		for (i = 0; i < myRowsToDelete.size(); i++)
		{
			myJobList.removeJob(myRowsToDelete.get(i).toString());
		}

		// Cleared after every pass so rows are not deleted twice on the next refresh.
		myRowsToDelete.clear();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Check each entry in the new list to see if it's in the current list, if not, add it to the view table
	 */
	private void updateAndAdd()
	{
		final String METHOD_NAME = "updateAndAdd()";
		myDebug.enter(METHOD_NAME);

		boolean rowFound = false;
		int i = 0;
		int j = 0;

		// Loop through the new jobs and see if they are contained in the current list
		for (i = 0; i < myNewItems.size(); i++)
		{
			rowFound = false;

			String jobID_N = myNewItems.get(i).toString();

			for (j = 0; j < myItems.size(); j++)
			{
				String jobID_M = myItems.get(j).toString();

				if (jobID_N.equalsIgnoreCase(jobID_M))
				{
					// if the new job was found, do not add it to the view
					rowFound = true;
					break;
				}
			}

			if (rowFound == false)
			{
				// new job, add it to the view
				myJobList.addJob(jobID_N);
			}
		}

		// Update the visable list
		myItems = myNewItems;
		// A fresh list is needed because myItems now holds the former new list; reusing it would
		// make both names share one list.
		myNewItems = new Vector();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Rebuilds the job list from myItems alone, with no call to the job client.
	 */
	protected void populateTable()
	{
		final String METHOD_NAME = "populateTable()";
		myDebug.enter(METHOD_NAME);

		// We have to clear any old data out since we are constantly updating the table
		myJobList.clear();

		myNewItems = new Vector();
		int numJobs = myItems.size();

		for (int i = 0; i < numJobs; i++)
		{
			// Add a row to the JOb list based on the job ID
			myJobList.addJob(myItems.get(i).toString());
		}

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Get the rows to put into the table model
	 * @param jobsData the list of job data
	 * @param tableModel the model whose rows will be repopulated
	 * @param rowMatch the name of the row that was selected when getUpdate() was called, if applicable
	 * @param column the column where to look for the rowMatch string
	 * @return the index of the selected row
	 */
	private int populateNewTableModel(List jobsData, MxTaskAndJobTableModel tableModel, String rowMatch, int column)
	{
		// -1 means no row matched; getUpdate() then clears the selection.
		int row = -1;
		tableModel.clearData();

		for (int i = 0; i < jobsData.size(); i++)
		{
			MxJobData jobData = (MxJobData) jobsData.get(i);
			List tableRow = jobData.getJobTableEntry();

			// A pending job to select replaces matching by the selected cell's text; if several
			// rows carry the same value, the last one wins.
			if (myJobToSelect != null)
			{
				if (myJobToSelect.equals(jobData.getJobID()))
				{
					row = i;
				}
			}
			else if (tableRow.size() > 0)
			{
				// Look to see if this is the row that is currently selected.  If it is, then select here too.
				if (tableRow.get(column).toString().equals(rowMatch))
				{
					row = i;
				}
			}

			tableModel.addRow(tableRow);
		}

		// The row index is that of jobsData order, before getUpdate() sorts the table again.
		tableModel.fireTableDataChanged();

		return row;
	}

	/**
	 * Rebuilds the table model from the job list, restores the sort order, then reselects the row
	 * that shows the same value in the key column.
	 */
	public MxJobList getUpdate(MxTableController tableController, MxDefaultTableSelectionModel selectionModel)
	{
		final String METHOD_NAME = "getUpdate()";
		myDebug.enter(METHOD_NAME);

		int[] indices = selectionModel.getSelectedIndices();
		int row = indices.length > 0 ? indices[0] : -1;
		// The key column is where the job ID sits: column 2 in format 0, column 0 otherwise.
		int column = myJobFormat == 0 ? 2 : 0;
		String rowMatch = "";

		MxTableSortingModel sort = tableController.getSortingModelOrNull();
		int sortColumn = sort.getTableSortCol();
		boolean sortUp = sort.getTableSortUp();

		List jobData = null;

		// Attempt to remember the 'selected' row in the menu
		// get the jobs data
		rowMatch = getSelectedRowToMatch(myTableModel, row, column);
		jobData = myJobList.getAllJobData();
		row = populateNewTableModel(jobData, myTableModel, rowMatch, column);

		// The former sort column and direction are captured before the rebuild and applied again
		// here.
		sort.sortTable(sortColumn, sortUp);

		if (row != -1)
		{
			myJobToSelect = null;
			selectionModel.setSelectedIndex(row, true);
			myJobList.selectJob(row);
		}
		else
		{
			// table may have been cleared so we have to force the selection
			selectionModel.setSelectedIndexShim(0, true);		
			myJobList.clearSelection();
		}

		myDebug.exit(METHOD_NAME);

		return myJobList;
	}
	
	/**
	 * Before initialize() has filled myItems, the count is fetched live through getJobIDs().
	 */
	public int getTotalNumJobs()
	{
		int num = 0;
		
		if (myItems != null)
		{
			num = myItems.size();
		}
		else
		{
			num = getJobIDs().size();
		}
		
		return num;
	}

	/**
	 * @param tableController
	 * @param selectionModel
	 * @param user
	 * @param jobFormat 
	 * @param taskData 
	 * @param jobToSelect 
	 * @return MxJobList
	 */
	public MxJobList initialize(MxTableController tableController, MxDefaultTableSelectionModel selectionModel, MxLoginBean user, int jobFormat, MxTaskData taskData, String jobToSelect)
	{
		final String METHOD_NAME = "initialize()";
		myDebug.enter(METHOD_NAME);

		// Must run first: it sets myUser and myJobClient, which getJobIDs() needs below.
		super.initialize(user);

		myJobToSelect = null;

		myJobFormat = jobFormat;
		myJobList = new MxJobList(myJobFormat, myUser);

		if (jobToSelect != null)
		{
			myJobToSelect = jobToSelect;
			// The requested job is placed in the list and selected at once, before the first
			// refresh.
			myJobList.addJob(myJobToSelect);
			myJobList.selectJob(0);
		}

		selectionModel.setAllIndicesSelected(false);

		List cols = new Vector();

		if (myJobFormat == 0)
		{
			// jobs table columns: End Time, Status, Job ID
			cols.add(myRB.getString("END_TIME"));
			cols.add(myRB.getString("STATUS"));
			cols.add(myRB.getString("ID"));
			cols.add("");
		}
		else
		{
			// jobs table columns: Job ID, Launching Task, Status, Run By, Start Time, End Time
			cols.add(myRB.getString("ID"));
			cols.add(myRB.getString("LAUNCHING_TASK"));
			cols.add(myRB.getString("STATUS"));
			cols.add(myRB.getString("RUN_BY"));
			cols.add(myRB.getString("START_TIME"));
			cols.add(myRB.getString("END_TIME"));
		}

		myTableModel = new MxTaskAndJobTableModel(cols);

		myTaskData = taskData;

		// Needs myTaskData set on the line above so the task data's list is used when present.
		myItems = getJobIDs();

		tableController.setTableModelWithSorting(myTableModel);

		MxTableSortingModel sortingModel = tableController.getSortingModelOrNull();

		if (myJobFormat == 0)
		{
			// Column 2 holds the job ID in format 0; false sorts it downward.
			sortingModel.sortTable(2, false); // sort by job ID, sort down
		}
		else
		{
			sortingModel.sortTable(0, false); // sort by job ID, sort down
		}

		myDebug.exit(METHOD_NAME);
		return myJobList;
	}

	
	public MxTaskData getTaskData()
	{
		return myTaskData;
	}

}
