/*
 * Runs SQL query strings on one connection taken from the default database pool. The pooled
 * handle, its JDBC connection and the statement are static, so every instance shares them. The
 * constructor opens the connection, sqlExecute and read reopen it if it has been released, and
 * releaseConnection closes the statement and returns the handle to the pool. Because the statement
 * is shared, a new query ends the previous ResultSet, so callers must finish reading one result
 * before running the next query.
 */
package com.hp.mx.core.tools.comparison;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MxDBWrapper {
    private static final MxTracer DEBUG = new MxTracer(MxDBWrapper.class);
    /**
     * Shared by all instances; a null connection means it is not open, which makes the next query
     * open it.
     */
    private static MapleConnection ourMapleConnection = null;
    private static Connection ourConnection = null;
    private static Statement ourStmt = null;

    public MxDBWrapper()
    {
        final String METHOD_NAME = "MxDBWrapper()";
        DEBUG.enter(METHOD_NAME);

        try {
            // An open failure is only logged here, so the connection stays null and a later query
            // tries again.
            openConnection();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
        }
        DEBUG.exit(METHOD_NAME);
    }


    private void openConnection() throws SQLException {
        final String METHOD_NAME = "openConnection()";
        DEBUG.enter(METHOD_NAME);

        // If the connection is already open, it is reused and the pool is not asked again.
        if (null == ourConnection) {
            try {
                ourMapleConnection = (MapleConnection) DatabaseManager.getDefaultDatabase().getConnection("com.hp.mx.core.tools.MxDBWrapper");
                ourConnection = ourMapleConnection.getConnection();
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                // Reset to null so the next call retries opening instead of using a half-set
                // connection.
                ourConnection = null;
                throw ex;
            }
        }
        DEBUG.exit(METHOD_NAME);

    }

    /**
     * This is wrapper for calling Sql Statement
     *
     * @param sSQL - String for sql script
     * @return resultset of a executed script
     */
    ResultSet sqlExecute(String sSQL) {
        final String METHOD_NAME = "SqlExecute(String)";
        DEBUG.enter(METHOD_NAME);

        ResultSet rs = null;
        // A semicolon is always appended, so "SELECT 1" runs as "SELECT 1;".
        sSQL = new StringBuffer().append(sSQL).append(";").toString();

        if (null == ourConnection) {
            try {
                openConnection();
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                // sqlExecute reports every failure by returning null rather than throwing.
                return null;
            }
        }

        if (sSQL.length() < 1) {
            DEBUG.log("No SQL script is passed");
            DEBUG.exit(METHOD_NAME);
            return null;
        }

        try {
            // The statement is created once and reused, and under JDBC each executeQuery on it
            // closes the ResultSet of the previous call.
            if (ourStmt == null)
                ourStmt = ourConnection.createStatement();
            rs = ourStmt.executeQuery(sSQL);

            DEBUG.log(
                new StringBuffer().append("Running script: ").append(sSQL).toString());

        } catch (SQLException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            return null;
        }

        DEBUG.exit(METHOD_NAME);
        return rs;
    }

    public void releaseConnection() {
        final String METHOD_NAME = "releaseConnection()";
        DEBUG.enter(METHOD_NAME);

        if(ourStmt != null){
        	try{
        		ourStmt.close();
        	}catch(Exception e){

        	}
        	// Set to null even when close fails, so the next query creates a fresh statement.
        	ourStmt = null;
        }

        if (null != ourMapleConnection)
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(ourMapleConnection);
                // With the connection cleared, the next sqlExecute or read reopens it from the
                // pool.
                ourConnection = null;
            } catch (SQLException ex) {
                DEBUG.exception(ex);
                ourMapleConnection = null;
                ourConnection = null;
            }

        DEBUG.exit(METHOD_NAME);
    }

    public ResultSet read(String sqlScript) throws Exception {
        final String METHOD_NAME = "read(String)";
        DEBUG.enter(METHOD_NAME);

        if (ourConnection == null) {
            DEBUG.log("open connection");
            try {
                openConnection();
            } catch (SQLException ex) {
                DEBUG.log("Open repository failed");
                DEBUG.exception(ex);
                throw ex;
            }
        }

        ResultSet rs = null;
        try {
            DEBUG.log(new StringBuffer().append("Run script: ").append(sqlScript).toString());
            // read always replaces the shared statement, which also closes any ResultSet it
            // returned earlier.
            if(ourStmt != null){
            	try{
            		ourStmt.close();
            	}catch(SQLException e){

            	}
            }
            ourStmt = ourConnection.createStatement();

            rs = ourStmt.executeQuery(sqlScript);
        } catch (SQLException ex) {
            // Query errors are only logged, so read returns null for them and throws only when
            // opening the connection fails.
            DEBUG.exception(ex);
        }
        if (rs == null)
            DEBUG.log("The Result is null");
        else
            DEBUG.log("The Result is NOT null, but could be empty");
        DEBUG.exit(METHOD_NAME);
        return rs;
    }
}
