package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The TaskQueryBuilder marks up a table which has the NoticeId and DeviceId fields, and mark these
 * rows according to the changes from the recently executed alert filters.
 * 
 * It will then perform the task deltas based on this.
 * A base line can be set to put the Task Deltas feature into operation
 * 
 *
 */
public class ComputeTaskQueryDeltas {

	/** A parent sub-system of the whole task manager */
	private static final DebugSubsystem myDebug =
		DebugOutput.getDebugSubsystem(
			"TaskEngine",
			"This debug level is for the task scheduler and run engines ");

	/** Used to get which task that are from a domain of tasks, used when building 
	 * runnable tasks.
	 */
	private TaskController myTaskController = null;

	// set in the constructor
	private MxQueryController myQueryController;

	/**
	 * Used by buildQueries and by the deltas pass. setBaseLine replaces it without taking the
	 * lock.
	 */
	private List myCurTaskList = null; // the set of tasks to build queries from
	/**
	 * Maps task key to task, and is filled only by non-baseline builds. The DIFFERENCES loop drops
	 * any task id that is missing here.
	 */
	private HashMap myCurTaskListHash = null;

	//  what are the flags used to store the results
	private static final int OLD_FLAG_PREVIOUS_RESULTS = 1;
	private static final String OLD_FLAG_PREVIOUS_RESULTS_STR = "1";
	private static final int OLD_FLAG_CURRENT_RESULTS = 2;
	private static final String OLD_FLAG_CURRENT_RESULTS_STR = "2";

	// the index on the task query contents table
	private static final String INDEXES =
		"CREATE INDEX PK_taskcontents ON taskQueryContents(TaskId)";
	/**
	 * Stage 1 deletes rows from the previous run (flag 1). Stage 2 then relabels the current rows
	 * (flag 2) as previous. Reversing them would delete the new baseline.
	 */
	private static final String CLEANUP_STAGE1 =
		"delete from taskQueryContents where OldFlag = 1";
	private static final String CLEANUP_STAGE2 = "update taskQueryContents set OldFlag= 1";
	/**
	 * Each notice/device/task row is inserted at most once per run with flag 1 or 2, so the sum
	 * tells where it came from. A sum of 1 means it was only in the previous run, 2 means only in
	 * the current run, and 3 means in both, so it is unchanged and excluded. Ordering by TaskId
	 * lets the loop group rows per task.
	 */
	private static final String DIFFERENCES =
		"select TaskId, NoticeId, DeviceKey, sum(OldFlag) from taskQueryContents "
			+ " group by Noticeid, TaskId, DeviceKey "
			+ " having  sum(OldFlag) != 3"
			+ " order by TaskId";

	private MxNode ourNodeForIds = new MxNode(); // for building node ids

	/**
	 *  Set this task query deltas baseline.
	 *  This will run all the task queries to set this baseline and then set a 
	 *  the flag indicating that the basline has been set.
	 * 
	 *  If there is an error, then the bit will not be set.
	 */
	protected void setBaseLine(List curTasksWithAddOrRemovedSchedules) {
		assert curTasksWithAddOrRemovedSchedules != null;
		// turn off indexing for the massive inserts

		if (MxCMS.isMsSQL()) {
			// limits the drop to that table
			DatabaseUtils.executeUpdate("drop index taskQueryContents.PK_taskcontents");
		} else
			DatabaseUtils.executeUpdate("drop index PK_taskcontents");

		// a failed clear is only reported
		if (!DatabaseUtils.executeUpdate("truncate table taskQueryContents")) {
			myDebug.error("clear Task Query deltas baseline error on update SQL ");
		}

		// will do nothing if it is empty
		myCurTaskList = curTasksWithAddOrRemovedSchedules;
		// Passing true marks every insert as previous results and skips filling myCurTaskListHash.
		String sqlBatchToRun = buildQueries(true);

		// there is nothing to do
		if (sqlBatchToRun == null || sqlBatchToRun.length() == 0)
			return;

		try {

			myQueryController.runQueryWithOutResults(sqlBatchToRun);

			// now mark that all the tasks have had their baseline complete
			Iterator iter = myCurTaskList.iterator();

			while (iter.hasNext()) {
				TaskObject aTask = (TaskObject) iter.next();
				if (aTask.getQueryId() != 0) {
					// Only tasks with a query get the flag. The flag is set even if some of their
					// queries were skipped as undefined.
					aTask.getSchedule().setHasRunDeltasFlag(true);
				}
			}
		} catch (Exception ex) {
			myDebug.error(
				"generate Task Query deltas baseline error on update SQL "
					+ sqlBatchToRun);
			myDebug.exception(ex);
		}

		// end setBaseLine
	}

	protected ComputeTaskQueryDeltas() {

		try {

			myTaskController = TaskController.getDefaultController();

			myQueryController = MxQueryController.getDefaultController();

		} catch (Exception ex) {
			myDebug.error(
				"task query delta cannot get a reference to the user controller ");
		}
	}

	/**
	 *  Set the list of current tasks that will be included
	 * 
	 * @param curTaskList - a list of tasks, which must be ordered in the order of Id (and use this 
	 * ordering on each call to setCurrentTasksToCheck.
	 */
	protected synchronized void setCurrentTasksToCheck(List curTaskList) {

		// will do nothing if it is empty
		myCurTaskList = curTaskList;
		myCurTaskListHash = new HashMap();

	}//end setCurrentTasksToCheck

	/**
	 * Build the inserts that mark up the task query contents table
	 * with the results of the queries of the current set of tasks.
	 * 
	 * @param isCreateBaseLine - when true, mark inserts into the table
	 * with the FLAG_PREVIOUS_RESULTS, otherwise FLAG_CURRENT_RESULTS
	 * 
	 * @return the sql  generated
	 */
	private final String buildQueries(boolean isCreateBaseLine) {

		myDebug.fine("generate Task Query:  Building the following groups ");

		// holds a buffer of the inserts to add all of these queries
		StringBuffer batchSql = new StringBuffer(4096);

		Iterator iter = myCurTaskList.iterator();
		String sqlStr = null;

		// go through the tasks that have a query
		while (iter.hasNext()) {
			TaskObject aTask = (TaskObject) iter.next();

			// Otherwise, ignore this task for this cycle,
			// create the clause to check and build the group containers
			if (aTask.getQueryId() == 0) {
				continue;
			}

			// add this to the hash table
			if (!isCreateBaseLine) {
				// Keyed by getKey(), which is also the TaskId column written into the inserts, so
				// DIFFERENCES rows can be matched back to their task.
				myCurTaskListHash.put(new Integer(aTask.getKey()), aTask);
			}

			sqlStr = myTaskController.getSqlStringForTaskQuery(aTask);
			if (sqlStr == null) {
				myDebug.log(
					1,
					"Error query for task was not defined "
						+ aTask.toString());
				continue; // the task query was not defined
			}

			batchSql.append("insert into taskQueryContents ");
			batchSql.append(
				"select DISTINCT notices.NoticeId, devices.deviceKey, ");
			batchSql.append(aTask.getKey());
			batchSql.append(", ");
			if (isCreateBaseLine) {
				batchSql.append(OLD_FLAG_PREVIOUS_RESULTS_STR);
			} else {
				batchSql.append(OLD_FLAG_CURRENT_RESULTS_STR);
			}

			// The task's SQL string must continue the select with its own from/where clauses,
			// because it is appended right after the flag column.
			batchSql.append(sqlStr);

			if (myDebug.check(15)) {
				myDebug.fine("   " + sqlStr);
			}

			// NOTE, the mssql uses a "\n" for the end of an insert/update/delete SQL statement!
			if (MxCMS.isMsSQL()) {
				batchSql.append(" \n");
			} else {
				batchSql.append(";\n");
			}

		} // end while go through tasks to build the queries
		return batchSql.toString();
	}//end buildQueries

	/**
     * Any of the tasks added in setCurrentTaskList will be inspected to see which nodes have 
     * returned in their result sets.
     * 
     * These queries are then compared to the last set of production output run 
     */
	protected final synchronized List getRunnableTasksThatHaveDeltas() {

		ArrayList retRunnableTasks = new ArrayList(5);
		TaskObject foundTask;

		String sqlBatchToRun = buildQueries(false);

		if (myDebug.check(8)) {
			myDebug.log(
				8,
				"generate Task Query deltas:  Generate Groups start \n"
					+ sqlBatchToRun);
		}

		Connection dbConn = null;
		Statement dbStmt = null;
		ResultSet rs = null;

		try {
			if (sqlBatchToRun == null || sqlBatchToRun.length() == 0) {
				return retRunnableTasks;
			}

			// Inserts run with the index dropped. It is recreated before the differences query,
			// and performCleanup drops it again.
			myQueryController.runQueryWithOutResults(sqlBatchToRun);

			// Hopefully did not go south
			if (!DatabaseUtils
				.executeUpdate(
					"CREATE INDEX PK_taskcontents ON taskQueryContents(TaskId)")) {
				myDebug.error("generate Task Query delta error, creat index ");
			}

			dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskQueryBuilder");
			dbStmt = dbConn.createStatement();
			try {
				// If this fails, rs stays null and the rs.next() below throws
				// NullPointerException. The outer catch only logs it, so an empty list is returned
				// and cleanup still runs.
				rs = dbStmt.executeQuery(DIFFERENCES);
			} catch (SQLException s2) {
				myDebug.error("error execute differences!!!");
				myDebug.exception(s2);
			}

			int lastTaskId = -1;
			MxRunnableTask curRunnableTask = null;
			HashMap allAuthorizedNodesForUserAndTool = null;
			while (rs.next()) {

				int taskId = rs.getInt(1);
				int noticeId = rs.getInt(2);
				int deviceKey = rs.getInt(3);
				int oldFlag = rs.getInt(4);

				if (myDebug.check(50)) {
					myDebug.log(
						50,
						"********** TASK DELTA TaskID ="
							+ taskId
							+ " AlertID="
							+ noticeId
							+ " devKey="
							+ deviceKey
							+ " Old="
							+ oldFlag);
				}

				// Are we on a new task or do we need to get it
				if (taskId != lastTaskId) {
					foundTask =
						(TaskObject) myCurTaskListHash.get(
							new Integer(taskId));

					// not one of the current tasks
					if (foundTask == null) {
						// lastTaskId is not updated here, so every row of an unknown task repeats
						// this lookup and is skipped.
						continue;
					}

					// no node authorization for this task
					allAuthorizedNodesForUserAndTool = null;

					// Schedule type 1 only takes rows that are new in the current results,
					// schedule type 2 only rows that are left from the previous results.
					if ((foundTask.getSchedule().getScheduleType()
						== 1
						&& oldFlag != OLD_FLAG_CURRENT_RESULTS)
						|| (foundTask.getSchedule().getScheduleType()
							== 2
							&& oldFlag != OLD_FLAG_PREVIOUS_RESULTS)) {
						// A task rejected on its first row keeps lastTaskId unchanged. Its later
						// rows are looked up again, and the first one with a matching flag starts
						// the runnable task.
						continue;
					}

					curRunnableTask =
						MxRunnableTaskFactory.getInstance(foundTask);
					curRunnableTask.setGUID(foundTask.getGUID());
					curRunnableTask.setName(foundTask.getName());

					// need to set the transaction after the guid and name
					MxObjectID userObjectId =
						new MxObjectID(new MxUserName(foundTask.getTaskOwner()));
					MxTransaction transaction =
						new MxCoreTransaction(userObjectId);
					curRunnableTask.setTransaction(transaction);

					retRunnableTasks.add(curRunnableTask);
					// Later rows with the same id reuse curRunnableTask, which depends on
					// DIFFERENCES being ordered by TaskId.
					lastTaskId = taskId;

					myDebug.log(5, "Have a matching task to add deltas to ");

					if (!foundTask.getIsSystemDefined()) {
						// System-defined tasks leave this map null, so every node is accepted for
						// them.
						allAuthorizedNodesForUserAndTool =
							myTaskController.buildAuthorizedNodeSet(
								foundTask.getMxTool().getObjectID(),
								new MxUserName(foundTask.getTaskOwner()));
					}
				}

				// add this notice id and the device to the task's queries 
				MxObjectID aNodeId =
					new MxObjectID(ourNodeForIds, deviceKey);

				// if we are tracking authorized nodes, this one should be in the list
				if (allAuthorizedNodesForUserAndTool != null
					&& allAuthorizedNodesForUserAndTool.get(aNodeId) == null) {
					myDebug.fine(
						"Node  is not authorized, skipping adding to task"
							+ deviceKey);
					continue;
				}

				//wrap it once
				Integer noticeIdObj = new Integer(noticeId);

				// mark that we have a task query/alert pair that has changed
				if (oldFlag == OLD_FLAG_PREVIOUS_RESULTS
					&& curRunnableTask.getSchedule().getScheduleType()
						== 2) {

					// add this to the target raw list
					// will only be added if not already there
					if (!curRunnableTask.getRawTargets().contains(aNodeId)) {
						curRunnableTask.addRawTarget(aNodeId);
					}

					curRunnableTask.addAlertId(noticeIdObj);
					if (myDebug.check(50)) {
						myDebug.log(
							50,
							"old task query item added is " + noticeId);
					}
				}
				// otherwise, a new result for a task of schedule type 1
				else if (
					oldFlag == OLD_FLAG_CURRENT_RESULTS
						&& curRunnableTask
							.getSchedule()
							.getScheduleType()
							== 1) {
					// not there yet, so we add it
					if (!curRunnableTask.getRawTargets().contains(aNodeId)) {
						curRunnableTask.addRawTarget(aNodeId);
					} else {
						myDebug.log(
							20,
							"Skipped device add, have it already " + deviceKey);
					}
					curRunnableTask.addAlertId(noticeIdObj);

					if (myDebug.check(50)) {
						myDebug.log(
							50,
							"new task query item added is "
								+ noticeId
								+ " device= "
								+ deviceKey);
					}
				}

			}
			// Closed here on success. The finally block then sees null rs and still closes dbStmt
			// again and releases the connection.
			rs.close();
			rs = null;

			dbStmt.close();
			dbStmt = null;

		} catch (Exception except) {
			myDebug.error("generate Task Query deltas:" + except);
			myDebug.exception(except);

		} finally {
			try {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (dbStmt != null) {
						dbStmt.close();
					}
				} catch (SQLException s2) {
				}
				DatabaseManager.getDefaultDatabase().releaseConnection(
					dbConn);
			} catch (SQLException s) {
			}
		}

		if (myDebug.check(8)) {
			myDebug.log(8, "generate Task Query:  GenerateGroups finished ");
		}

		// delete all the work table entries that we have created for this run
		performCleanup();
		
		return retRunnableTasks;

	}//end getRunnableTasksThatHaveDeltas

	/**
	 * Static, so the interval is shared by all instances. It starts at 0, so the first cleanup on
	 * PostgreSQL always vacuums.
	 */
	private static long lastVacuumTime ;
	
	/** Method performCleanup.
	 * Drop the previous results and mark the current results as previous ones
	 */
	private final void performCleanup() {

		myDebug.log(8,"generate Task Query:  performCleanup start ");

		try {

			if (MxCMS.isMsSQL()) {
				// limits the drop to that table
				DatabaseUtils.executeUpdate("drop index taskQueryContents.PK_taskcontents");
			} else
				DatabaseUtils.executeUpdate("drop index PK_taskcontents");

			DatabaseUtils.executeUpdate(CLEANUP_STAGE1);

			DatabaseUtils.executeUpdate(CLEANUP_STAGE2);

			// Vacuums at most about once a minute, since 60 * 1000 ms is 60 s.
			if (MxCMS.isPostgreSQL() && lastVacuumTime + (60 * 1000) < System.currentTimeMillis() ) {
				DatabaseUtils.executeUpdate("vacuum analyse taskQueryContents");
				DatabaseUtils.executeUpdate("vacuum analyse taskQueryContents");
				lastVacuumTime = System.currentTimeMillis();
			}
		}
		catch (Exception e) {
			myDebug.error(
				"generate Task Query CLEANUP:" + e);
		}

		myDebug.log(8,"generate Task Query:  performCleanup finished ");
	}//end performCleanup
}//end class ComputeTaskQueryDeltas
