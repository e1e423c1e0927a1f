package com.hp.mx.core.foldermanager;

import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	The FolderQueryModule class provides a method for adding and deleting
 *	queries.
 *
 *	addQuery(int, Vector)
 *	deleteQuery(int, Vector)
 */
public class FolderQueryModule {

	/**
	 *	The queryPolicyTable stores the query status policy classes
	 */
	private static Vector queryPolicyTable = null;

	/**
	 *	The viewIdTable stores the query info
	 */
	private static Hashtable viewIdTable = null;

	/**
	 *	The viewIdLock semaphore controls access to the viewIdTable
	 */
	private static Semaphore viewIdLock = null;

	/**
	 *  <event> FOLDER_EVENT_QUERY_STATUS_CHANGE Event Desc: Folder Status
	 *          Change
	 *
	 *  This event is fired when the cumulative status for the objects in a
	 *  folder changes
	 */

	public static final String FOLDER_EVENT_QUERY_STATUS_CHANGE =
		"compaq.folders.FoldersStatusChange";

	/*
	 *	Debug info
	 */
	public static DebugSubsystem debugSubsystem =
		DebugOutput.getDebugSubsystem("Folders");

	/**
	 * query worker thread that uses query exchanger to do the polling for each
	 * registered query
	 */
	public static QueryWorkerThread QWT = null;

	static {
		// Policy classes are loaded before the table and worker thread exist, so addQuery can
		// index queryPolicyTable by policy type; if the read fails the table stays null and every
		// new query fails in addQuery.
		getStatusPolicyClasses();
		// The semaphore starts with one permit, so waitForSingleObject returning 0 means the
		// caller holds the only permit and must hand it back with releaseSemaphore(1) on every
		// path.
		viewIdLock = new Semaphore(0, 1);
		viewIdTable = new Hashtable();
		QWT = new QueryWorkerThread();
                QWT.start();
	}

	/*
	 ** adds one ore more queries to the query command queue
	 */
	public static boolean addQuery(int sessionId, Vector queryList) {
		Enumeration e = queryList.elements();
		QueryId q = null;
		int viewId = -1;
		ViewIdInfo v = null;
		String policyClassName = null;
		boolean error = false;
                
                DebugOutput.log(debugSubsystem,20,"hp.mx.core.foldermanager.folderquerymodule.addquery --sessionId:"+sessionId);

		DebugOutput.log(
			debugSubsystem,
			20,
			"hp.mx.core.foldermanager.FolderQueryModule.addQuery - "
				+ "An attempt is being made to add the following queries. "
				+ "Queries are: "
				+ dumpQueriesUsingQueryList(queryList));

		Vector errorVector = new Vector();
		Vector workerThreadVector = new Vector(); // When new Query in folder

		if (viewIdLock.waitForSingleObject() == 0) {
			while (e.hasMoreElements() && !error) {
                          try {
					q = (QueryId) e.nextElement();
					viewId = q.getViewId();
					// The table is keyed by the whole QueryId, not by viewId alone, so the same
					// view with another polling rate or policy type is a separate entry.
					v = (ViewIdInfo) viewIdTable.get(q);

					if (v == null) {
						v = new ViewIdInfo();
						v.setViewId(viewId);
						v.setPolicyType(q.getPolicyType());
						v.setPollingRate(q.getPollingRate());
						v.setImmediateFlag();
						v.setSessionIds(new Integer(sessionId));
						try {
							policyClassName =
								(String) queryPolicyTable
									.elementAt(v.getPolicyType());
							v.setPolicyInstance(
								(QueryStatusPolicy) Class
									.forName(policyClassName)
									.newInstance());
							/**
							 *	Gather info on the query and put it in
							 *	the viewIdTable
							 */
							viewIdTable.put(q, v);
							// Only queries this call actually registered are collected, so a later
							// failure rolls back just this session's additions and leaves earlier
							// sessions untouched.
							errorVector.add(q);

							// Put new Query into vector

							workerThreadVector.add(v.clone());
						} catch (Exception ex) {
							DebugOutput.log(
								debugSubsystem,
								0,
								"FolderQueryModule."
									+ "addQuery - can't find status policy class for folder support- "
									+ "ViewId, polocy"
									+ v.getViewId()
									+ ","
									+ v.getPolicyType());
							policyClassName = null;
							// Setting error stops the loop; queries after the failing one are
							// never looked at.
							error = true;
						}
					} else {

					  v.setImmediateFlag(); // to have a first poll

					  // A false return from setSessionIds marks the whole call as failed, and the
					  // rollback below removes this session from every query added so far.
					  if (!v.setSessionIds(new Integer(sessionId))) {
						error = true;
					  } else {
						errorVector.add(q);
					  }
					}
				} catch (Exception ee) {
					DebugOutput.log(
						debugSubsystem,
						20,
						"compaq.folders"
							+ ".FolderQueryModule.addQuery: exception "
							+ ee);
				}
			} // end while loop
			if (error) {
				// The rollback runs while the permit is still held, so no other caller can see the
				// half-added set of queries.
				deleteSessionQueries(sessionId, errorVector);
			}

			// The worker thread is told about new queries only after the permit is released,
			// keeping the poller out of the locked section.
			viewIdLock.releaseSemaphore(1);

			if (error) {
				return false;
			}

			if (workerThreadVector.size() > 0) { // Report new queries to poller
				QWT.registerQuery(workerThreadVector);

				DebugOutput.log(
                                  debugSubsystem,
                                  20,
                                  "compaq.folders.FolderQueryModule.add Query to Polling Queue: "
                                  +"SUCCESS. Queries are: " + dumpQueries(workerThreadVector));

			}


			return true;
		}
		else {
			// A failed wait means nothing was added and the queue is left unchanged.
			return false;
		}
	}

	/**
	 *	Deletes one or more queries from the query command queue
	 */
	public static boolean deleteQuery(
		int sessionId,
		Vector queryList) {
		DebugOutput.log(
			debugSubsystem,
			20,
			"compaq.folders.FolderQueryModule.deleteQuery - "
				+ "An attempt is being made to delete the following queries. "
				+ "Queries are: "
				+ dumpQueriesUsingQueryList(queryList));

		if (viewIdLock.waitForSingleObject() == 0) {
			deleteSessionQueries(sessionId, queryList);
			viewIdLock.releaseSemaphore(1);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 *	Removes the session from the given queries and drops queries
	 *	that no session uses any more.
	 **/
	private static void deleteSessionQueries(
		int sessionId,
		Vector queryList) {

		QueryId queryID = null;
		ViewIdInfo viewInfo = null;

		int viewId = -1;

		Vector workerThreadVector = new Vector(); // When query in folder

		Enumeration e = queryList.elements();
		while (e.hasMoreElements()) {
			try {
				queryID = (QueryId) e.nextElement();
				viewId = queryID.getViewId();
				// Lookup uses the caller's QueryId, so it must match the registered key in every
				// field that takes part in equality.
				viewInfo = (ViewIdInfo) viewIdTable.get(queryID);

				if (viewInfo != null) {
					viewInfo.deleteSessionIds(new Integer(sessionId));

					// A query is dropped only when its last session leaves; shared queries keep
					// polling for the remaining sessions.
					if (viewInfo.isSessionIdsEmpty()) {
						viewIdTable.remove(queryID);
						workerThreadVector.add(viewInfo.clone());
					}
				}
			} catch (Exception ex) {
				DebugOutput.log(
					debugSubsystem,
					20,
					"compaq.folders.FolderQueryModule."
						+ "deleteSessionQuery: exception "
						+ ex);
			}
		}

		if (workerThreadVector.size() > 0) { // Report removed queries to poller
			QWT.deregisterQuery(workerThreadVector);

			DebugOutput.log(
				debugSubsystem,
				20,
				"compaq.folders.FolderQueryModule.DELETE "
					+ "queries from polling queue: "
					+"SUCCESS. Queries are: " + dumpQueries(workerThreadVector));
			
		}
	}

	/**
	 *	Gets the list of sessionIds for a particular queryID.
	 */
	public static Vector getSessionList(QueryId queryInfo) {

		ViewIdInfo viewInfo = null;
		Vector sessionId = null;

		if (viewIdLock.waitForSingleObject() == 0) {
			viewInfo = (ViewIdInfo) viewIdTable.get(queryInfo);
			if (viewInfo != null) {
				sessionId = viewInfo.getSessionIds();
			}
			viewIdLock.releaseSemaphore(1);
		}
                if (sessionId == null) {
                        return null;
                }
                // A copy of the session list is returned so callers can iterate it without holding
                // the permit; null means the query is unknown or the wait failed.
                return (Vector) sessionId.clone();
	}
	/**
	 * Deletes all queries registered for a particular session from the query
	 * command queue.
	 */
	public static boolean deleteQueriesForSession(int sessionId) {
		if (viewIdLock.waitForSingleObject() == 0) {
			deleteSessionQueries(sessionId);
			viewIdLock.releaseSemaphore(1);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 *	Deletes all queries registered for a particular session from the query
	 *	command queue. This is the internal version of
	 *	deleteQueriesForSession(int sessionId).
	 */
	private static boolean deleteSessionQueries(int sessionId) {
		Integer sessionNumber = new Integer(sessionId);
		ViewIdInfo viewInfo = null;
		Vector workerThreadVector = new Vector(); // When query in folder

		Enumeration e = viewIdTable.elements();
		while (e.hasMoreElements()) {
			try {
				viewInfo = (ViewIdInfo) e.nextElement();
				if (viewInfo != null) {

					viewInfo.deleteSessionIds(sessionNumber);


					if (viewInfo.isSessionIdsEmpty()) {

						/*
						 *	 This is a bit different then the other deleteSession
						 *	 query modules. Need to somehow
						 *	 create a QueryId for it to remove from the hashtable.
						 *	 The point of the workerThreadVector is to decide if
						 *	 something really needs to be done outside of the
						 *	 viewIdLock
						 */

						QueryId newQueryId = new QueryId();
						newQueryId.setViewId(viewInfo.getViewId());
						newQueryId.setPollingRates(viewInfo.getPollingRate());
						newQueryId.setPolicyType(viewInfo.getPolicyType());

						// Removing from the Hashtable while enumerating its elements is only valid
						// because Hashtable enumerations do not fail fast.
						viewIdTable.remove(newQueryId);
						workerThreadVector.add(viewInfo.clone());
					}
				}
			} catch (Exception ex) {
				DebugOutput.log(
					debugSubsystem,
					20,
					"compaq.folders.FolderQueryModule."
						+ "deleteSessionQueries: exception "
						+ ex);
			}
		}


		if (workerThreadVector.size() > 0) { // Report removed queries to poller
			QWT.deregisterQuery(workerThreadVector);

			DebugOutput.log(
				debugSubsystem,
				20,
				"compaq.folders.FolderQueryModule."
					+ "DELETE queries from polling queue: "
					+"SUCCESS. Queries are: " + dumpQueries(workerThreadVector));
		}
		return true;
	}

	public static Hashtable getViewInfo() {

		Hashtable ht = null;

		if (viewIdLock.waitForSingleObject() == 0) {
			try {
				// A shallow copy: the ViewIdInfo values are still the live objects in the table.
				ht = (Hashtable) viewIdTable.clone();
			} catch (Exception ex) {
				ht = null;
			}

			viewIdLock.releaseSemaphore(1);
			return ht;
		}
		else {
			return null;
		}
	}

	/**
	 *	Dumps all folder queries passed in as a Vector containing a
	 *	list of ViewIdInfos
	 */
	private static String dumpQueries(Vector queryList) {
		String queries = new String();
		Enumeration e = queryList.elements();
		int viewId = 0;
		ViewIdInfo queryId = null;

		boolean firstTime = true;

		while (e.hasMoreElements()) {
			try {
				queryId = (ViewIdInfo) e.nextElement();
				viewId = queryId.getViewId();
				if (firstTime) {
					queries = queries + String.valueOf(viewId);
					firstTime = false;
				}
				else {
					queries = queries + ", " + String.valueOf(viewId);
				}
			} catch (Exception ex) {
			}
		}

		return queries;
	}

	/**
	 *	Dumps all folder queries currently passed in as a Vector containing a
	 *	list of QueryIds
	 */
	private static String dumpQueriesUsingQueryList(Vector queryList) {
		String queries = new String();
		Enumeration e = queryList.elements();
		int viewId = 0;
		QueryId queryId = null;

		boolean firstTime = true;

		while (e.hasMoreElements()) {
			try {
				queryId = (QueryId) e.nextElement();
				viewId = queryId.getViewId();
				if (firstTime) {
					queries = queries + String.valueOf(viewId);
					firstTime = false;
				}
				else {
					queries = queries + ", " + String.valueOf(viewId);
				}
			} catch (Exception ex) {}
		}

		return queries;
	}

	/**
	 *	The getStatusPolicyClasses method reads the names of the classes that
	 *	implement QueryStatusPolicy from the database.  The classes correspond
	 *	to various methods of calculating the QueryStatus from the
	 *	StatusObjects for the devices in the view.
	 */
	private synchronized static void getStatusPolicyClasses() {

		Connection con = null;
		Statement s = null;
		ResultSet rSet = null;
		String pClassName = null;
		int maxSize = 0;

		// Loads only once; a later call reloads only if the earlier load failed or found no rows.
		if (queryPolicyTable == null || queryPolicyTable.isEmpty()) {

			try {
				con =
					DatabaseManager
						.getDefaultDatabase()
						.getConnection(
						"com.hp.mx.foldermanage"
							+ ".folderquerymodule.getStatusPolicyClasses");
				s = con.createStatement();

				/**
				 *	Read the type/classname pairs from the
				 *	FolderQueryStatusPolicy table.
				 **/
				rSet =
					s.executeQuery("select * from FolderQueryStatusPolicy");

				queryPolicyTable = new Vector();
				while (rSet.next()) {
					int pType = rSet.getInt("type");
					pClassName = rSet.getString("className").trim();
					if (pType > maxSize) {
						maxSize = pType;
						// The vector is padded to the highest type seen so far so add(pType, ...)
						// stays in range. For example, rows with types 1 then 3 give size 1, then
						// size 3, and the entry for type 3 lands at index 3. Because add inserts
						// rather than replaces, later rows shift earlier entries, so the index
						// equals the type only when rows arrive in ascending order.
						queryPolicyTable.setSize(maxSize);
					}
					queryPolicyTable.add(pType, pClassName);
					DebugOutput.log(
						debugSubsystem,
						30,
						"FolderQueryModule.getStatusPolicyClasses "
							+ "type, classname"
							+ pType
							+ ","
							+ pClassName);
				}
				rSet.close();
				rSet = null;
			} catch (Exception e) {
				if (DebugOutput.debugEnabled)
					DebugOutput.log(
						debugSubsystem,
						0,
						"com.hp.mx.foldermanager.FolderQueryModule."
							+ "getStatusPolicyClasses: exception "
							+ e);
				// A failed read leaves the table null, so each new policy lookup in addQuery
				// throws and is reported as a missing policy class.
				queryPolicyTable = null;
			}
			/**
			 *	Cleanup and return unused objects back to the pool.
			 **/
			try {
				if (rSet != null)
					rSet.close();
				if (s != null)
					s.close();
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(
						con);
			} catch (Exception ex) {
			}
		}
	}

}
