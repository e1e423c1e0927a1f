/*
 * Wraps a pooled driver connection so that plain statements made through it are tracked and can be
 * cleaned up when the connection goes back to its DatabaseManager. Each createStatement form wraps
 * the driver statement in a MapleStatement and adds it to the statements list; removeStatement
 * takes a closed one off that list. close() hands the wrapper to the manager's releaseConnection.
 * freed() closes the statements still listed, rolls back an open transaction and sets
 * connectionDirty when the driver connection can not be reused, and allocated() clears that flag.
 * The remaining Connection methods forward to the driver connection unchanged, including
 * prepareStatement and prepareCall, whose statements are neither wrapped nor tracked.
 */
package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * A Maple connection wraps a driver Connection that a DatabaseManager pools.
 * It hands out MapleStatements and keeps track of them, so that the statements
 * still open are closed when the connection goes back to the pool; close()
 * gives the connection back to its manager instead of closing it.
 */
public final class MapleConnection implements Connection {
    // the debug subsystem for connection and statement use
    public static DebugSubsystem connectionDebug = DebugOutput.getDebugSubsystem("DatabaseConnection");

    // the driver's connection
    Connection realConnection;

    // the manager whose pool this connection belongs to
    DatabaseManager associateDbm;

    // who holds the connection now (for debugs)
    String ownerInfo;

    // set when a use of the connection showed it can not be reused
    boolean connectionDirty = false;

    // statements handed out and not closed yet
    Vector statements = new Vector(1);

    /**
     * Stores the driver connection and its owning manager as given; a new wrapper starts with no
     * owner, a clean flag and an empty statement list.
     */
    public MapleConnection(Connection c, DatabaseManager dbm) {
        realConnection = c;
        associateDbm = dbm;
    }

    /**
     * @return the driver's own connection
     */
    public Connection getConnection() {
        // Statements made directly on this driver connection are not added to the list that
        // freed() closes.
        return realConnection;
    }

    public DatabaseManager getAssociateDbm() {
        return associateDbm;
    }

    /**
     * Free text naming the current holder; freed() sets it back to null.
     */
    public void setOwnerInfo(String info) {
        ownerInfo = info;
    }

    public String getOwnerInfo() {
        return ownerInfo;
    }

    /**
     * True once freed() found the driver connection closed or failed to clean it up; in this class
     * only allocated() sets it back to false.
     */
    public boolean getConnectionDirty() {
        return connectionDirty;
    }

    /**
     * called when the connection is taken from the pool cache
     */
    public void allocated() {
        // Clears a dirty mark left by an earlier freed(), so a connection handed out again starts
        // clean.
        connectionDirty = false;
    }

    /**
     * called when the connection goes back to the pool: closes the statements
     * still open and ends an open transaction. A connection that fails this
     * is marked dirty, so the manager closes it instead of caching it.
     */
    public void freed() {
        // Swaps in a fresh list before closing anything, so a call to removeStatement made while a
        // statement closes changes the new list and not the Vector being enumerated.
        Vector tmpv = statements;
        statements = new Vector(1);
        Enumeration e = tmpv.elements();
        while (e.hasMoreElements()) {
            try {
                ((MapleStatement) e.nextElement()).close();
            } catch (SQLException sqe) {
                // One statement failing to close marks the connection dirty, but the loop goes on,
                // so the remaining statements are still closed.
                connectionDirty = true;
            }
        }
        try {
            // A closed driver connection can not be cleaned or reused, so it is only marked dirty.
            if (realConnection.isClosed()) {
                connectionDirty = true;
            } else if (!realConnection.getAutoCommit()) {
                // With auto-commit off, the holder may have left work uncommitted; rolling back
                // discards it, and turning auto-commit back on gives the next holder the default
                // mode. Example: a holder that ran an UPDATE after setAutoCommit(false) and never
                // called commit() loses that change here.
                realConnection.rollback();
                realConnection.setAutoCommit(true);
            }
        } catch (SQLException sqe) {
            // Any failure while checking or resetting the transaction makes the connection dirty,
            // so it is not handed out in an unknown state.
            if (DebugOutput.debugEnabled) connectionDebug.exception(sqe);
            connectionDirty = true;
        }
        ownerInfo = null;
    }

    /**
     * really close the driver's connection
     */
    public void realClose() throws SQLException {
        // Closes the driver connection itself, unlike close(), which only hands this wrapper back
        // to the manager; statements still on the list are not closed first.
        realConnection.close();
    }

    /**
     * forget a statement that was closed
     */
    public void removeStatement(MapleStatement stmt) {
        // Vector.removeElement drops the first equal entry and does nothing when the statement is
        // absent, so a second removal of the same statement has no effect.
        statements.removeElement(stmt);
    }

    private Statement addStatement(Statement stmt) {
        // Each plain statement is wrapped and recorded, so freed() can close it if its holder does
        // not.
        MapleStatement ms = new MapleStatement(stmt, this);
        statements.addElement(ms);
        return ms;
    }

    public Statement createStatement() throws SQLException {
        // If the driver throws, nothing is added to the list; the other two forms pass result set
        // type, concurrency and holdability through in the same way.
        return addStatement(realConnection.createStatement());
    }

    public Statement createStatement(int p0, int p1) throws SQLException {
        return addStatement(realConnection.createStatement(p0, p1));
    }

    public Statement createStatement(int p0, int p1, int p2) throws SQLException {
        return addStatement(realConnection.createStatement(p0, p1, p2));
    }

    /**
     * give the connection back to the pool of its manager
     */
    public void close() throws SQLException {
        // Hands this wrapper to releaseConnection instead of closing the driver connection, so the
        // same driver connection can serve a later holder.
        associateDbm.releaseConnection(this);
    }

    public void abort(Executor p0) throws SQLException {
        // Goes straight to the driver; once the driver marks the connection closed, the isClosed()
        // check in freed() marks this wrapper dirty.
        realConnection.abort(p0);
    }

    public void setClientInfo(Properties p0) throws SQLClientInfoException {
        realConnection.setClientInfo(p0);
    }

    public void setClientInfo(String p0, String p1) throws SQLClientInfoException {
        realConnection.setClientInfo(p0, p1);
    }

    public void clearWarnings() throws SQLException {
        realConnection.clearWarnings();
    }

    public void commit() throws SQLException {
        // Acts on the driver connection at once; work still uncommitted when freed() runs with
        // auto-commit off is rolled back there.
        realConnection.commit();
    }

    public Array createArrayOf(String p0, Object[] p1) throws SQLException {
        return realConnection.createArrayOf(p0, p1);
    }

    public Blob createBlob() throws SQLException {
        return realConnection.createBlob();
    }

    public Clob createClob() throws SQLException {
        return realConnection.createClob();
    }

    public NClob createNClob() throws SQLException {
        return realConnection.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return realConnection.createSQLXML();
    }

    public Struct createStruct(String p0, Object[] p1) throws SQLException {
        return realConnection.createStruct(p0, p1);
    }

    public boolean getAutoCommit() throws SQLException {
        return realConnection.getAutoCommit();
    }

    public String getCatalog() throws SQLException {
        return realConnection.getCatalog();
    }

    public Properties getClientInfo() throws SQLException {
        return realConnection.getClientInfo();
    }

    public String getClientInfo(String p0) throws SQLException {
        return realConnection.getClientInfo(p0);
    }

    public int getHoldability() throws SQLException {
        return realConnection.getHoldability();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return realConnection.getMetaData();
    }

    public int getNetworkTimeout() throws SQLException {
        return realConnection.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return realConnection.getSchema();
    }

    public int getTransactionIsolation() throws SQLException {
        return realConnection.getTransactionIsolation();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return realConnection.getTypeMap();
    }

    public SQLWarning getWarnings() throws SQLException {
        return realConnection.getWarnings();
    }

    /**
     * Reports only the driver connection's state; close() on this wrapper does not itself close
     * the driver connection, so this can still return false afterwards.
     */
    public boolean isClosed() throws SQLException {
        return realConnection.isClosed();
    }

    public boolean isReadOnly() throws SQLException {
        return realConnection.isReadOnly();
    }

    public boolean isValid(int p0) throws SQLException {
        return realConnection.isValid(p0);
    }

    /**
     * Asks the driver connection, so it answers for the driver's types and not for this wrapper;
     * unwrap below likewise returns driver objects whose statements bypass tracking.
     */
    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        return realConnection.isWrapperFor(p0);
    }

    public String nativeSQL(String p0) throws SQLException {
        return realConnection.nativeSQL(p0);
    }

    /**
     * Like every prepareCall and prepareStatement form here, this returns the driver's statement
     * unwrapped, so it is not on the statements list and freed() does not close it; its holder
     * must.
     */
    public CallableStatement prepareCall(String p0, int p1, int p2) throws SQLException {
        return realConnection.prepareCall(p0, p1, p2);
    }

    public CallableStatement prepareCall(String p0) throws SQLException {
        return realConnection.prepareCall(p0);
    }

    public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
        return realConnection.prepareCall(p0, p1, p2, p3);
    }

    public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
        return realConnection.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
        return realConnection.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2) throws SQLException {
        return realConnection.prepareStatement(p0, p1, p2);
    }

    public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
        return realConnection.prepareStatement(p0, p1);
    }

    public PreparedStatement prepareStatement(String p0) throws SQLException {
        return realConnection.prepareStatement(p0);
    }

    public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
        return realConnection.prepareStatement(p0, p1, p2, p3);
    }

    public void releaseSavepoint(Savepoint p0) throws SQLException {
        realConnection.releaseSavepoint(p0);
    }

    public void rollback() throws SQLException {
        realConnection.rollback();
    }

    public void rollback(Savepoint p0) throws SQLException {
        realConnection.rollback(p0);
    }

    /**
     * Turning auto-commit off starts a transaction; if the holder gives the connection back
     * without ending it, freed() rolls it back and turns auto-commit on again.
     */
    public void setAutoCommit(boolean p0) throws SQLException {
        realConnection.setAutoCommit(p0);
    }

    public void setCatalog(String p0) throws SQLException {
        realConnection.setCatalog(p0);
    }

    public void setHoldability(int p0) throws SQLException {
        realConnection.setHoldability(p0);
    }

    public void setNetworkTimeout(Executor p0, int p1) throws SQLException {
        realConnection.setNetworkTimeout(p0, p1);
    }

    /**
     * freed() resets only auto-commit, so read-only, catalog, schema, isolation and similar
     * settings made through this wrapper stay on the pooled driver connection for its next holder.
     */
    public void setReadOnly(boolean p0) throws SQLException {
        realConnection.setReadOnly(p0);
    }

    public Savepoint setSavepoint() throws SQLException {
        return realConnection.setSavepoint();
    }

    public Savepoint setSavepoint(String p0) throws SQLException {
        return realConnection.setSavepoint(p0);
    }

    public void setSchema(String p0) throws SQLException {
        realConnection.setSchema(p0);
    }

    public void setTransactionIsolation(int p0) throws SQLException {
        realConnection.setTransactionIsolation(p0);
    }

    public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
        realConnection.setTypeMap(p0);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        return realConnection.unwrap(p0);
    }

}
