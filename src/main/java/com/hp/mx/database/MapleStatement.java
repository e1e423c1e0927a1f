/*
 * Wraps a driver Statement so that each execution records its SQL, logs through
 * MapleConnection.connectionDebug when debugging is on, and passes any SQLException to a
 * disconnect check before rethrowing it. Result sets from executeQuery and getResultSet are
 * wrapped in MapleResultSet and kept in a list, so close() can close any that callers left open.
 * removeFromRsList drops an entry from that list. close() also deregisters the statement from its
 * MapleConnection before closing the driver statement. Most other Statement methods forward
 * straight to the wrapped object with no logging or checks.
 */
package com.hp.mx.database;

import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A Maple Statement wraps an existing java.sql.Statement object.
 * The extensions add:
 *
 * exception reporting, including connection info.
 * tracking and closing of the result sets it hands out.
 * detection of a lost database connection.
 *
 */
public final class MapleStatement implements Statement {
    /**
     * Driver statement that every forwarded call and every execution goes to.
     */
    Statement statement;
    /**
     * Owning connection; it appears in log text, is passed to each MapleResultSet, and is told
     * through removeStatement when this wrapper closes.
     */
    MapleConnection connection;
    /**
     * Set once by close() and never cleared; isClosed() reports this flag, not the driver's own
     * state.
     */
    boolean isClosed = false;
    /**
     * SQL of the latest executeQuery, executeUpdate(String) or execute(String) call, kept for
     * getLastSql; executeBatch and the key-returning overloads do not update it.
     */
    String lastSql;

    /**
     * Wrapper for the current result set, handed back again by getResultSet while it is non-null;
     * cleared at the start of each query attempt and when removeFromRsList is given this same
     * object.
     */
    MapleResultSet resultSet = null;
    /**
     * Created lazily on the first result set, so it stays null for statements that only run
     * updates; close() walks it to close what callers left open.
     */
    Vector outstandingRs = null;

    private static Integer myExeLocker = new Integer(0);

    /**
     * the constructor gets one of the many statements we need
     *
     * @param stmt the Statement object
     * @param c the MapleConnection object
     */
    public MapleStatement(Statement stmt, MapleConnection c) {
        statement = stmt;
        connection = c;
    }


    /**
     * Registers a wrapped result set for closing by close(); duplicates are not checked, so an
     * object added twice is held twice.
     */
    public void addToRsList(MapleResultSet rs) {
        if (outstandingRs == null)
            outstandingRs = new Vector(1);
        outstandingRs.addElement(rs);
    }

    /**
     * remove an entry for this object
     * and forget it if it is the current result set
     */
    public void removeFromRsList(MapleResultSet rs) {
        // The null check covers statements that never produced a result set and the time after
        // close() has detached the list; removeElement drops only the first match.
        if (outstandingRs != null) {
            try {
                outstandingRs.removeElement(rs);
            } catch (Exception ex) {}
        }
        // Compared by identity, so only the very wrapper cached as current is forgotten.
        if (resultSet == rs) { // if we have our first lets forget it...
            resultSet = null;
        }
    }

    /**
     * Convenience overloads fill in the defaults: no exception expected and zero retries, which
     * gives a single attempt.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        return executeQuery(sql, false, 0);
    }

    public ResultSet executeQuery(String sql, boolean expectException) throws SQLException {
        return executeQuery(sql, expectException, 0);
    }

    public ResultSet executeQuery(String sql, int retry) throws SQLException {
        return executeQuery(sql, false, retry);
    }


    /**
     * expectException only silences the debug logging of a failure; the disconnect check and the
     * rethrow still happen.
     */
    public ResultSet executeQuery(String sql, boolean expectException, int retry) throws SQLException {
        lastSql = sql;
        ResultSet rs = null;

        if (DebugOutput.debugEnabled) {
            if (MapleConnection.connectionDebug.check(15)) {
                DebugOutput.log(MapleConnection.connectionDebug,15,
                                "Statement:"+this+" ("+connection+
                                ") executing query:\n Query= "+sql);
            }
        }
        // retry counts extra passes, so retry 2 gives attempts 3; the retry log line fires only
        // once attempts has dropped below retry, so with retry 2 the first pass decrements to 2
        // and stays silent.
        int attempts = retry + 1;
        while ( attempts > 0 ) {
          attempts--;
          // Cleared before each attempt so a wrapper from an earlier query is not returned if this
          // one yields no result set.
          resultSet=null;

          try {
              rs = null;
              if (retry > 0 && (attempts < retry) ) {
                 DebugOutput.log(MapleConnection.connectionDebug, 5, "RETRYING (" + attempts + ") query " + sql);
              }
              rs = statement.executeQuery(sql);
              // A null from the driver leaves resultSet null, and that null is what the method
              // returns.
              if (rs != null) {
                  resultSet = new MapleResultSet(rs, this, connection);
                  addToRsList(resultSet);
               }
               // Setting the counter to zero ends the loop after a successful pass.
               attempts = 0;
          } catch (SQLException e) {
              if (!expectException && DebugOutput.debugEnabled) {
                  if (MapleConnection.connectionDebug.check(5)) {
                      DebugOutput.log(MapleConnection.connectionDebug,5,
                              "Statement:"+this+" ("+connection+
                              ") executeQuery exception (code="+e.getErrorCode()+
                              ") "+ e+ "\n   "+ sql+ " ID: "+ connection);
                  }
                  MapleConnection.connectionDebug.exception(e);
              }

              // Check for connection restart
              checkExceptionForDisconnect(e);

              // Rethrow exception to caller
              throw e;
          }
        }

        // Returns the MapleResultSet wrapper that was registered in outstandingRs, not the raw
        // driver result set.
        return resultSet;
    }

    /**
     * Unlike executeQuery, there is no retry loop and no result set tracking; the driver's row
     * count is returned unchanged.
     */
    public int executeUpdate(String sql) throws SQLException {
        lastSql = sql;

        if (DebugOutput.debugEnabled) {
            if (MapleConnection.connectionDebug.check(15)) {
                DebugOutput.log(MapleConnection.connectionDebug,15,
                                "Statement:"+this+" ("+connection+
                                ") executing update:\n Query= "+sql);
            }
        }

        int retVal = 0;
      try {
          retVal = statement.executeUpdate(sql);
      } catch (SQLException e) {
          if (DebugOutput.debugEnabled) {
              if (MapleConnection.connectionDebug.check(5)) {
                  DebugOutput.log(MapleConnection.connectionDebug,5,
                                  "Statement:"+this+" ("+connection+
                                  ") executeUpdate exception= "+ e+ "\n  "+ sql +
                                  " ID: "+ connection);
              }
              MapleConnection.connectionDebug.exception(e);
          }
        // Check for connection restart
        checkExceptionForDisconnect(e);

        // Rethrow exception to caller
        throw e;
      }

      return retVal;
    }

    /**
     * A second call only logs a warning and returns, so close() can be called repeatedly.
     */
    public void close() throws SQLException {
        if (isClosed) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug,5,
                                    "warning: STMT ALREADY CLOSED for ID: "+ connection);
                }
            }
            return;
        }
        // The flag is set before any cleanup so a nested or repeated close during the steps below
        // hits the guard above instead of running cleanup twice.
        isClosed = true;
        // Deregistration happens before anything that can throw, so it still takes place when
        // closing the statement fails.
        connection.removeStatement(this);
        try {
          if (outstandingRs != null) {
              // The field is detached before iterating, so if closing a result set leads back to
              // removeFromRsList, that call sees null and leaves the vector being enumerated
              // untouched.
              Vector tmpv = outstandingRs;
              outstandingRs = null;
              Enumeration e = tmpv.elements();
              while (e.hasMoreElements()) {
                MapleResultSet tmpRs = (MapleResultSet) e.nextElement();
                // A failure closing one result set is swallowed so the remaining ones and the
                // statement itself are still closed.
                try {
                  if (DebugOutput.debugEnabled) {
                    if (MapleConnection.connectionDebug.check(5)) {
                        DebugOutput.log(MapleConnection.connectionDebug,5,
                                        "WARNING: Result set not closed? for ID: "+ connection+
                                        " Developers Please fix this");
                    }
                  }
                    tmpRs.close();
                } catch (SQLException sqe) {}
              }
          }
        // Only a failure here reaches the outer catch, which logs and rethrows it; isClosed stays
        // true either way.
        statement.close();
        } catch (SQLException e) {
          if (DebugOutput.debugEnabled) {
              if (MapleConnection.connectionDebug.check(5)) {
                  DebugOutput.log(MapleConnection.connectionDebug,5,
                                  "Statement:"+this+" ("+connection+
                                  ") close exception= "+ e);
              }
              MapleConnection.connectionDebug.exception(e);
          }
          throw e;
        }
    }

    /**
     * The accessors from here on forward directly to the driver statement with no logging or
     * disconnect check.
     */
    public int getMaxFieldSize() throws SQLException {
        return statement.getMaxFieldSize();
    }

    public void setMaxFieldSize(int max) throws SQLException {
        statement.setMaxFieldSize(max);
    }

    public int getMaxRows() throws SQLException {
        return statement.getMaxRows();
    }

    public void setMaxRows(int max) throws SQLException {
        statement.setMaxRows(max);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        statement.setEscapeProcessing(enable);
    }

    public int getQueryTimeout() throws SQLException {
        return statement.getQueryTimeout();
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        statement.setQueryTimeout(seconds);
    }

    public void cancel() throws SQLException {
        statement.cancel();
    }

    public SQLWarning getWarnings() throws SQLException {
        return statement.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        statement.clearWarnings();
    }

    public void setCursorName(String name) throws SQLException {
        statement.setCursorName(name);
    }

    /**
     * Records lastSql like executeQuery, but any result set produced is not wrapped here; it is
     * wrapped only when getResultSet is called.
     */
    public boolean execute(String sql) throws SQLException {
        lastSql = sql;
        boolean retVal = false;
        if (DebugOutput.debugEnabled) {
            if (MapleConnection.connectionDebug.check(15)) {
                DebugOutput.log(MapleConnection.connectionDebug,15,
                                "Statement:"+this+" ("+connection+
                                ") execute:\n Query= "+sql);
            }
        }

        try {
            retVal = statement.execute(sql);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug,5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e+"\n   "+sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
          // Check for connection restart
          checkExceptionForDisconnect(e);

          // Rethrow exception to caller
          throw e;
        }

        return retVal;
    }

    /**
     * Checks the exception and only its first chained next exception for SQLState class 08, the
     * standard connection-exception class; for example 08S01 triggers InsightXE.shutdown while
     * 42000 does not. The PostgreSQL message check below runs independently, so both branches can
     * fire for one exception. The method returns normally and the caller then rethrows.
     */
    private void checkExceptionForDisconnect(SQLException sqle) {
        SQLException exnest = sqle.getNextException();
        // SQL state class "08" means a connection exception
        if (((sqle.getSQLState() != null) && (sqle.getSQLState().startsWith("08"))) ||
            ((exnest != null) && (exnest.getSQLState() != null) && (exnest.getSQLState().startsWith("08")))) {

            MapleConnection.connectionDebug.log(2, "Looks like we got a disconnect " + sqle.getSQLState());
            // Notify InsightXE of the lost database connection
            InsightXE.shutdown("Lost connection to database. " + sqle, InsightXE.SHUTDOWN_LOST_DB_CONNECTION);
        }

        // For PostgreSQL the message text is searched as well, catching a broken backend whose
        // state does not start with 08.
        if (MxCMS.isPostgreSQL()) {
            String msg = sqle.getMessage();
            if (msg != null && msg.indexOf("backend has broken the connection") != -1) {
                MapleConnection.connectionDebug.log(2, "Looks like we got a disconnect " + msg);
                // Notify InsightXE of the lost database connection
                InsightXE.shutdown("Lost connection to database. " + sqle, InsightXE.SHUTDOWN_LOST_DB_CONNECTION);
            }
        }
    }

    // for our debugging and exception reporting..
    public String getLastSql() {
        // Null until one of the recording execute methods has run.
        return lastSql;
    }

    /**
     * Returns the cached wrapper from executeQuery when present; otherwise asks the driver, then
     * wraps and registers its result set, so repeated calls share one wrapper.
     */
    public ResultSet getResultSet() throws SQLException {
	// With debugging on, every call prints a warning to standard output, and at level 2 a stack
	// dump shows the caller.
	if (DebugOutput.debugEnabled) {
            System.out.println("DO NOT USE THE getResultSet() METHOD IT IS BUGGY (JDBC-ODBC) turn on db con debugs to level 2 for more info");
            if (MapleConnection.connectionDebug.check(2)) {
                DebugOutput.log(MapleConnection.connectionDebug, 2,
                                "Statement:getResultSet called!! from ");
                Thread.dumpStack();
            }
        }

	if(resultSet != null) {
            return resultSet;
        }

	// Unlike the execute methods, a failure here is rethrown without logging or the disconnect
	// check.
	try {
            ResultSet rs = null;
            rs = statement.getResultSet();           
            if (rs != null) {
		resultSet = new MapleResultSet(rs, this, connection);
                addToRsList(resultSet);
	    }
	} catch (SQLException sqle) {
	    throw sqle;
	}
	
	return resultSet;
    }
    
    public int getUpdateCount() throws SQLException {
        return statement.getUpdateCount();
    }

    public boolean getMoreResults() throws SQLException {
        return statement.getMoreResults();
    }

    // JDBC 2.0
    public void setFetchDirection(int direction) throws SQLException {
        statement.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        return statement.getFetchDirection();
    }

    public void setFetchSize(int rows) throws SQLException {
        statement.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        return statement.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException {
        return statement.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException {
        return statement.getResultSetType();
    }

    public void addBatch(String sql) throws SQLException {
        statement.addBatch(sql);
    }

    public void clearBatch() throws SQLException {
        statement.clearBatch();
    }

    /**
     * Batch failures get the same logging and disconnect check as single statements.
     */
    public int[] executeBatch() throws SQLException {

        try {
            return statement.executeBatch();
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug,5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    /**
     * Returns whatever the driver statement reports, not the MapleConnection held in the field.
     */
    public Connection getConnection() throws SQLException {
        return statement.getConnection();
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        return statement.getMoreResults(current);
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        return statement.getGeneratedKeys();
    }

    /**
     * The key-returning overloads below log and check failures the same way, but they neither
     * record lastSql nor log the SQL before running it.
     */
    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys)
                    throws SQLException {
        try {
            return statement.executeUpdate( sql, autoGeneratedKeys);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes)
                    throws SQLException {
        try {
            return statement.executeUpdate(sql, columnIndexes);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames)
                    throws SQLException {
        try {
            return statement.executeUpdate( sql, columnNames );
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys)
                    throws SQLException {
        try {
            return statement.execute(sql, autoGeneratedKeys);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes)
                    throws SQLException {
        try {
            return statement.execute(sql, columnIndexes);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        try {
            return statement.execute(sql, columnNames);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) {
                if (MapleConnection.connectionDebug.check(5)) {
                    DebugOutput.log(MapleConnection.connectionDebug, 5,
                                    "Statement:"+this+" ("+connection+
                                    ") execute exception= "+ e + "\n   "+ sql);
                                    MapleConnection.connectionDebug.exception(e);
                }
            }
            // Check for connection restart
            checkExceptionForDisconnect(e);

            // Rethrow exception to caller
            throw e;
        }
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return statement.getResultSetHoldability();
    }

    /**
     * Reports the wrapper's own flag, so a driver statement closed by other means still reads as
     * open here.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return isClosed;
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        statement.setPoolable(poolable);
    }

    @Override
    public boolean isPoolable() throws SQLException {
        return statement.isPoolable();
    }

    /**
     * Forwarded to the driver; if the driver closes its statement on completion, this wrapper's
     * flag and result set list are not updated.
     */
    @Override
    public void closeOnCompletion() throws SQLException {
        statement.closeOnCompletion();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return statement.isCloseOnCompletion();
    }

    /**
     * unwrap and isWrapperFor delegate to the driver statement, so they answer for what it wraps
     * rather than for this wrapper.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return statement.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return statement.isWrapperFor(iface);
    }
}
