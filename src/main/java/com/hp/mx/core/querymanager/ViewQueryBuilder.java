/*
 * Runs a view's query against the default database and feeds each result row, converted to Java
 * objects, into the view's ServerQueryViewHandler, optionally repeating on a timer. start marks a
 * build in progress, pushes the session on a static queue and hands the builder to
 * Runnable2.runThis. run pops that session and calls preProcess, getQueryStatement, processData
 * once per row and endProcess, then clears the in-progress flag. When refreshInterval is positive
 * and the builder is not aborted, run registers with IntervalTimer again, and timerTriggered or
 * refreshView start the next build. abort and stop end a build and detach the builder from its
 * handler, session and context.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.querymanager.datamodel.ServerQueryViewHandler;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.objectspace.jgl.Queue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * 
 * This handler is used for reading data from the database through the user views
 * and caching it in the view's datamodel.
 * 
 *  
 */
public final class ViewQueryBuilder implements java.lang.Runnable, TimerListener
{
    /**
     * Debug channel for the timing and row logs below, which are checked at levels 5, 10, 15, 20
     * and 35.
     */
    public static DebugSubsystem viewDebug=
            DebugOutput.getDebugSubsystem("QuerySystem","for details on the queries that are created ");

    /**
     * Stored in operationStatus by abort and handed to endProcess; a status of 0 means the build
     * ran to its end.
     */
    public static final int PROCESS_ARBORTED=1000;
    public static final int INVALID_QUERY= 1001;

    /**
     * Static, so one queue is shared by every builder: start pushes a session and run pops one
     * when it begins.
     */
    static Queue queue = new Queue();

    protected int viewId=0;
    protected ServerQueryViewHandler processHandler=null;

    /**
     * Once set, it stops the row loop in run and keeps the refresh timer from being armed again.
     */
    protected boolean abort = false;
    /**
     * Set by start before the work is handed off and cleared at the end of run, so refreshView and
     * timerTriggered do not start a second build meanwhile.
     */
    protected boolean processInprogress = false;
    protected int operationStatus = 0;
    protected UserSession session;
    protected ViewContext viewContext = null;

    /**
     * A value of zero or less means run does not register for timer events again after a build.
     */
    protected int refreshInterval = 0;

    /**
     * Static monitor shared by all builders, so preProcess and query execution run for only one
     * view at a time.
     */
    private static Integer associatedDeviceDataTableLock = new Integer(0);

    public ViewQueryBuilder(UserSession session, ServerQueryViewHandler dataHandler, int viewId, ViewContext vc)
    {
        this.viewId = viewId;
        processHandler = dataHandler;
        this.session = session;
        viewContext = vc;
    }

    public void stop()
    {
	    if (DebugOutput.debugEnabled)
        {DebugOutput.log(viewDebug, 10, "VQBuilder. Current view " + viewId + " is closed");}

        try
        {
            // Detach from the timer first so no new build is started while the builder is torn
            // down.
            IntervalTimer.removeTimerListener(this);
            if (processInprogress)
            {
                // Blocks for up to about five seconds while the running build notices the abort
                // flag.
                abort();
            }
            // With the handler gone, a later start only logs, because it checks processHandler for
            // null.
            processHandler = null;
            session = null;
            viewContext = null;
        }
        catch(Exception e)
        {
            System.out.println("\nVQBuilder.stop:" + e);
	        e.printStackTrace();
        }
    }

    public synchronized void start()
    {
        if(processHandler != null)
        {
            if (DebugOutput.debugEnabled)
            {DebugOutput.log(viewDebug, 10, "\tVQBuilder: Start new view builder thread for View " + viewId + " Session " + session);}
            // Set before the hand-off so that callers of IsBuildInProgress see the build at once.
            processInprogress = true;
            // run pops this entry at its start; the popped session appears only in its log lines.
            queue.push(session);
            Runnable2.runThis(this);
        }
        else
        {
            if (DebugOutput.debugEnabled)
            {DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". Start Invalid view handler");}
        }
    }

    public void abort()
    {
	    if (DebugOutput.debugEnabled)
        {DebugOutput.log(viewDebug, 10, "VQBuilder. Current view " + viewId + " is aborted");}
        // run's finally block passes this status to endProcess.
        operationStatus = PROCESS_ARBORTED;
        abort = true;
        // Polls up to 10 times at 500 ms each, so for at most about 5 seconds, for run to clear
        // processInprogress; the flag is forced false afterwards either way.
        for (int i=0; i<10 && processInprogress == true; i++)
        {
            try
            {
                Thread.sleep(500);
            } catch (Exception ex)
            {
            }
        }
        processInprogress = false;
    }

    public boolean IsBuildInProgress()
    {
        return processInprogress;
    }

    public void setRefreshInterval(int interval)
    {
        setInterval(interval);
    }

    public int getRefreshInterval()
    {
        return getInterval();
    }

    public void setSession(UserSession session)
    {
        this.session = session;
    }

    public ServerQueryViewHandler getViewHandler()
    {
        return processHandler;
    }

    public void run()
    {
        View myView = View.getView(viewId);
        myView.getGroup();

        long stTime = System.currentTimeMillis();
        // Local variable that shadows the field; it is taken from the shared static queue.
        UserSession session = (UserSession)queue.pop();

        if (DebugOutput.debugEnabled)
        {DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". Start     \t" + stTime);}

        // the view handler uses views in the execution of processData
        // and presentation. Need to synchronize between views for access
        // to group attributes
        synchronized (associatedDeviceDataTableLock)
        {
            processHandler.preProcess();
        }

        if (viewDebug.check(10))
        {DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". before GetQuery  \t" + (System.currentTimeMillis() - stTime));}

        // get the query statement and define the table model
        String query = processHandler.getQueryStatement();
        // An empty query ends the build before any connection is taken: the handler gets
        // INVALID_QUERY, and no refresh timer is armed, because the finally block below is never
        // reached.
        if (query.length() == 0)
        {
            operationStatus = INVALID_QUERY;

            processHandler.endProcess(operationStatus);

            processInprogress = false;

            if (DebugOutput.debugEnabled)
            {DebugOutput.log(viewDebug, 5, "VQBuilder. Session " + session + ". *** Error Empty query statement ***");}
            return;
        }

        if (viewDebug.check(15))
        {DebugOutput.log(viewDebug, 15, "VQBuilder: Have Query " + (System.currentTimeMillis() - stTime) + " Query= " + query);}

        Connection c=null;
        Statement s=null;
        ResultSet rs=null;

        int readRecords = 0;

        try
        {
            c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.ViewQueryBuilder:119");
            s = c.createStatement();

            if (viewDebug.check(10))
            {DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". GotConnect\t" + (System.currentTimeMillis() - stTime));}
            // Execution takes the same static lock as preProcess, so at most one builder runs
            // either step at a time.
            synchronized (associatedDeviceDataTableLock)
            {
                rs = MxQueryController.getDefaultController().runQueryWithResults(s, query);
            }
            if (viewDebug.check(10))
            {DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". Execution \t" + (System.currentTimeMillis() - stTime));}

            // Holds java.sql.Types codes with index 0 for column 1; pos below is 1-based, hence
            // colTypes[pos-1].
            int colTypes[] = getColumnTypes(rs);
            int pos;

            // One Vector is cleared and refilled for every row, so processData receives the same
            // object each time.
            Vector<Object> newRow = new Vector<Object>(colTypes.length);

            // abort is checked once per row, so an aborted build stops after the current row and
            // endProcess then gets PROCESS_ARBORTED.
            while(rs.next() && !abort)
            {
                readRecords++;

                newRow.removeAllElements();

                for (pos=1; pos<=colTypes.length; pos++)
                {
                    Object value = null;
                    switch(colTypes[pos-1])
                    {

                        case java.sql.Types.INTEGER:
                        case java.sql.Types.SMALLINT:
                        case java.sql.Types.TINYINT:
                        case java.sql.Types.NUMERIC:
                            // Integer-like and NUMERIC columns become Integer values read through
                            // getInt.
                            value = new Integer(rs.getInt(pos));
                        break;

                        case java.sql.Types.NVARCHAR:
                        case java.sql.Types.CHAR:
                        case java.sql.Types.VARCHAR:
                            String tmpS = rs.getString(pos);

                            if (tmpS != null)
                            {
                                // The trimmed text is copied into a new String only when trim
                                // removed characters; for example, "ab  " of length 4 becomes "ab"
                                // of length 2.
                                int orSz = tmpS.length();
                                value = ((String)tmpS).trim();

                                int trSz = ((String)value).length();
                                if (trSz < orSz)
                                {
                                    value = new String((String)value);
                                }
                            }
                            else
                            {
                                value = "";
                            }
                        break;

                        case java.sql.Types.BINARY:
                            value = rs.getBytes(pos);
                        break;

                        case java.sql.Types.BIGINT:
                            value = new Long(rs.getLong(pos));
                        break;

                        case java.sql.Types.TIME:
                        case java.sql.Types.TIMESTAMP:
                            String tmpTimeStr = rs.getString(pos);
                            // The column is read as text and parsed by Timestamp.valueOf, which
                            // expects the JDBC form yyyy-mm-dd hh:mm:ss[.f...]; a null string
                            // stays null.
                            value = (tmpTimeStr == null) ? null : Timestamp.valueOf(tmpTimeStr);
                        break;

                        default:
                            // Unmapped types fall back to their string form and log a warning for
                            // every cell of that column.
                            value = rs.getString(pos);
                            viewDebug.warning("NO MAPPING for sql data type " + 
                                colTypes[pos-1] + " At " + pos);
                        break;
                    }

                    // wasNull reports on the last get call, so a numeric NULL that getInt read as
                    // 0 becomes null here.
                    if (rs.wasNull())
                    {
                        value = null;
                    }

                    newRow.addElement(value);

                    if (viewDebug.check(35))
                    {DebugOutput.log(viewDebug, 35, "IN VIEWQUERYBUILDER, column " + pos + " is " + value);}
                }
                processHandler.processData(newRow);
            }
        }

        catch (SQLException sqle)
        {
            System.out.println("\nVQBuilder: SQL Exception in Table Model Build\n" + sqle);
            sqle.printStackTrace();

            // The return still runs the finally block, so resources are released and endProcess is
            // called with the current operationStatus.
            return;
        }
        catch (Exception exc)
        {
            System.out.println("\nVQBuilder: Exception in Table Model Build\n" + exc);
            exc.printStackTrace();

            return;
        }
        finally
        {
            if (viewDebug.check(10))
            {
                DebugOutput.log(viewDebug, 15, "VQBuilder. Session " + session + ". Processed \t" + readRecords + " records");
                DebugOutput.log(viewDebug, 10, "VQBuilder: Session " + session + ". Processed \t" + (System.currentTimeMillis() - stTime));
            }

            // Close failures are ignored so that releasing the connection and calling endProcess
            // still happen.
            try
            {
                if (rs != null) rs.close();
                if (s != null) s.close();
            } catch (SQLException sql)
            {
            }
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sql)
            {
            }

            // Reached after success, after an exception and after an abort; operationStatus is 0
            // unless abort set it.
            processHandler.endProcess(operationStatus);

            processInprogress = false;

            if (viewDebug.check(10))
            {DebugOutput.log(viewDebug, 10, "VQBuilder. Session " + session + ". End       \t" + (System.currentTimeMillis() - stTime));}

            // The timer is armed only after this build has finished, so refreshes never overlap
            // through this path.
            if (refreshInterval > 0 && !abort)
            {   refreshTimerStart(); }
        }

    }

    /**
     * Returns the column labels in result order, or null if the metadata cannot be read.
     */
    protected String[] getColumns(ResultSet resultSet)
        {
                String[] columnNames = null;
                try
                {
                        ResultSetMetaData metaData = resultSet.getMetaData();
                        int columnCount = metaData.getColumnCount();
                        columnNames = new String[columnCount];
                        for (int column = 0; column < columnCount; column++)
                        {
                                columnNames[column]=metaData.getColumnLabel(column + 1);
                        }
                }
                catch (SQLException sqle)
                {
                    columnNames=null;
                }

        return columnNames;
        }

        /**
         * Works like getColumns but returns java.sql.Types codes; a null result makes run fail at
         * colTypes.length and leave through its general Exception handler.
         */
        protected int[] getColumnTypes(ResultSet resultSet)
        {
                int[] columnTypes = null;
                try
                {
                ResultSetMetaData metaData = resultSet.getMetaData();
                int columnCount = metaData.getColumnCount();
            columnTypes = new int[columnCount];
            for (int column = 0; column < columnCount; column++)
            {
                columnTypes[column]=metaData.getColumnType(column + 1);
            }
                }
                catch (SQLException sqle)
                {
                    columnTypes=null;
                }

        return columnTypes;
        }

    /**
     *  Check if current view is active.
     *  If the view is still open and not aborted, register for timer events;
     *  otherwise stop the builder.
     */
    public void refreshTimerStart()
    {
        if ( View.getView(viewId).isOpened() && !abort)
        {
            if (DebugOutput.debugEnabled)
            {DebugOutput.log(viewDebug, 20, "VQBuilder: start ViewFreshTimer on view " + viewId + " Session " + session);}
            IntervalTimer.addTimerListener(this);
        }
        else
        {
            stop();
        }
    }

    /**
     *  Stop the refresh timer.
     */
    public void refreshTimerStop()
    {
		if (DebugOutput.debugEnabled)
        {DebugOutput.log(viewDebug, 20, "VQBuilder: stop ViewFreshTimer on view " + viewId);}
        IntervalTimer.removeTimerListener(this);
    }

    public int getInterval()
    {
        return refreshInterval;
    }

    public void setInterval(int interval)
    {
        refreshInterval = interval;
    }

    /**
     * If a build is already running, the listener stays removed, and that build's run registers it
     * again when it ends.
     */
    public void timerTriggered(TimerEvent e)
    {
		// Always stop the timer when it's been triggered. timer triggered will restart it
        // this will insure that only one timer request is outstanding.

        refreshTimerStop();

		if (View.getView(viewId).isOpened() && !abort)
        {
			if (!processInprogress)
            {
				// Stop the timer so that only one trigger is in effect at a time
                refreshTimerStop();
                // The handler must be a TableModelHandler, or this cast throws ClassCastException.
                TableModelHandler handler = (TableModelHandler)processHandler;
                handler.setRefreshSession(true);
                if (DebugOutput.debugEnabled)
                {DebugOutput.log(viewDebug, 15, "VQBuilder: Timer starts refresh session.");}
                start();
            }
        }
        else
        {
			stop();
        }
	}

    /**
     *  Start a refresh of the view if it is open, not aborted
     *  and no build is in progress.
     */
    public synchronized void refreshView()
    {
        if ( View.getView(viewId).isOpened() && !processInprogress && !abort)
        {
            // Any pending timer is dropped so that the timer and this manual refresh do not both
            // start builds; run registers the timer again afterwards.
            refreshTimerStop();
            TableModelHandler handler = (TableModelHandler)processHandler;
            handler.setRefreshSession(true);
            if (DebugOutput.debugEnabled)
            {DebugOutput.log(viewDebug, 15, "VQBuilder: Update starts refresh session.");}
            start();
        }
    }
}
