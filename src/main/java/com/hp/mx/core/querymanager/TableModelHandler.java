/*
 * Feeds query results into a WbemTableModel during one refresh cycle. preProcess opens the update,
 * getQueryStatement gives the query text built by the FilterBuilder, processData adds each result
 * row keyed by its first element, and endProcess completes the update. Before the update opens,
 * preProcess may rebuild the associated_device_data table. The flag that asks for this is static,
 * so one rebuild serves all handlers until notifyViewTopoHasChanged sets it again. processDone is
 * false from preProcess until endProcess.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.datamodel.ServerQueryViewHandler;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TableModelHandler
	implements ServerQueryViewHandler
{
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem",
			"for details on the queries that are created ");
	protected WbemTableModel table = null;
	protected FilterBuilder filter = null;
	protected UserSession session = null;
	protected boolean processDone = false;
	protected boolean refreshSession = false;

	protected int startColumn = 3;

	private static String insertQuery = "insert into associated_device_data (deviceKey, associatedDeviceKey, associatedDeviceName, associatedDeviceStatus, associatedDeviceType, AssociationTypeNumber) select deviceKey, associatedDeviceKey, associatedDeviceName, associatedDeviceStatus, associatedDeviceType, AssociationTypeNumber from view_deviceAssociations";
	/**
	 * Starts true, so the first preProcess in the process rebuilds the association table.
	 */
	private static boolean needToReRunAssociationQuery = true;

	public TableModelHandler(WbemTableModel table, FilterBuilder filter, UserSession session)
	{
		this.table = table;
		this.filter = filter;
		this.session = session;
	}

	public boolean isProcessDone()
	{
		return this.processDone;
	}

	public static void notifyViewTopoHasChanged() {
		needToReRunAssociationQuery = true;
	}

	public boolean isRefreshSession()
	{
		return this.refreshSession;
	}

	public void setRefreshSession(boolean val)
	{
		this.refreshSession = val;
	}

	public void setFilterBuilder(FilterBuilder filter)
	{
		DebugOutput.log(viewDebug, 15, new StringBuffer().append("TMHandler.Set filterBuilder to ").append(filter).toString());

		this.filter = filter;
	}

	public WbemTableModel getTableModel()
	{
		return this.table;
	}

	public void preProcess()
	{
		this.processDone = false;

		if (viewDebug.check(15))
		{
			DebugOutput.log(viewDebug, 15, new StringBuffer().append("TMHandler.enter preProcess Session ").append(session).toString());
		}

		Connection c = null;
		Statement s = null;

		if (needToReRunAssociationQuery) {
			try {
				c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.TabelModelHandler:112");
				s = c.createStatement();
				// The table is emptied and then refilled from view_deviceAssociations, in that
				// order, so old associations do not remain beside the new ones.
				s.executeUpdate("truncate table associated_device_data");
				s.close();
				// Each statement is nulled once closed, so the finally block closes only a
				// statement left open by an exception.
				s = null;
				s = c.createStatement();
				s.executeUpdate(insertQuery);
				s.close();
				s = null;
				if (viewDebug.check(15))
					DebugOutput.log(viewDebug, 15, new StringBuffer().append("Executed preprocess query ").append(insertQuery).toString());
			}
			catch (SQLException sqle)
			{
				if (viewDebug.check(15)) {
					DebugOutput.log(viewDebug, 15, new StringBuffer().append("Got an exception while preprocessing for associated device information : ").append(sqle).toString());
				}
			}
			finally
			{
				if (s != null)
					try {
						s.close();
					} catch (SQLException myException) {
					}
				if (c != null)
					try {
						// The connection goes back to DatabaseManager rather than being closed;
						// errors on close and release are ignored.
						DatabaseManager.getDefaultDatabase().releaseConnection(c);
					} catch (SQLException myException) {
					}
			}
			// The flag is cleared even when the SQL threw, so the rebuild is not retried until the
			// next topology change.
			needToReRunAssociationQuery = false;
		}
		// A normal cycle passes true to startUpdate, and a refresh session passes false.
		this.table.startUpdate(!this.refreshSession);

		if (viewDebug.check(15))
			DebugOutput.log(viewDebug, 15, new StringBuffer().append("TMHandler.exit preProcess Session ").append(session).toString());
	}

	public String getQueryStatement()
	{
		// Without a filter, the query is the empty string.
		String retStr = "";

		if (this.filter != null)
		{
			retStr = this.filter.getFullQuery32(true, this.session);
		}

		if (viewDebug.check(10))
		{
			DebugOutput.log(viewDebug, 10, new StringBuffer().append("TMHandler.GetQuery device / event Query is ").append(retStr).toString());
			DebugOutput.log(viewDebug, 15, new StringBuffer().append("TMHandler.GetQuery Session ").append(session).toString());
		}

		return retStr;
	}

	public void processData(Vector update)
	{
		System.currentTimeMillis();
		Object keyVal = update.elementAt(0);

		// Rows whose first element is not an Integer are dropped. Valid rows are copied, key
		// included, into a fresh Vector sized to the update.
		if ((keyVal instanceof Integer))
		{
			int key = ((Integer)keyVal).intValue();

			Vector rowData = new Vector(update.size());
			rowData.addElement(keyVal);

			for (int i = 1; i < update.size(); ++i)
				rowData.addElement(update.elementAt(i));
			this.table.updateTableModel(key, rowData);

		}
		else if (viewDebug.check(15))
		{
			DebugOutput.log(viewDebug, 5, new StringBuffer().append("TMHandler.processData: Invalid row data. Session ").append(session).toString());
		}
	}

	public void endProcess(int opStatus)
	{
		// The order is fixed: changes are notified, deleted rows are found, then the update
		// completes and processDone becomes true.
		this.table.notifyTableChanges();

		this.table.findDeleted();
		this.table.updateComplete();
		this.processDone = true;

		if (viewDebug.check(15))
			DebugOutput.log(viewDebug, 15, new StringBuffer().append("TMHandler.ProcessCompleted Session ").append(session).toString());
	}
}
