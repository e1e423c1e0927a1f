/*
 * Exercises the default database pool on a live repository, and skips the whole class when one
 * direct JDBC connection made with its settings fails. The tests check three things: a released
 * connection comes back as the same wrapper with its statements closed, release rolls back an open
 * transaction, and the utility helpers report no rows and failed updates in their own way.
 */
package com.hp.mx.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connection pool of the default database (install/etc/opt/mx/config/database.props) on the
 * local PostgreSQL; skipped when the repository can not be reached.
 */
public class DatabaseManagerTest {

    private static DatabaseManager dbm;

    @BeforeClass
    public static void reachRepository() throws Exception {
        System.setProperty("MX_BASE_DIR", "install");
        try {
            DatabaseManagerInfo info = new DatabaseManagerInfo("database.props", true, false);
            DriverManager.getConnection(info.getDbUrl(), info.getDbUser(), info.getDbPwd()).close();
        } catch (Exception e) {
            assumeNoException(e);
        }
        dbm = DatabaseManager.getDefaultDatabase();
    }

    @Test
    public void releasedConnectionIsReusedWithItsStatementsClosed() throws Exception {
        Connection first = dbm.getConnection("test");
        assertTrue(first instanceof MapleConnection);
        Statement stmt = first.createStatement();
        stmt.executeQuery("select 1").next();
        dbm.releaseConnection(first);
        assertTrue(stmt.isClosed());

        Connection second = dbm.getConnection("test");
        assertSame(first, second);
        assertFalse(((MapleConnection) second).getConnection().isClosed());
        // Closing the wrapper hands it back to the pool rather than ending the physical link, as
        // the next get returns the very same object.
        second.close();
        assertSame(first, dbm.getConnection("test"));
        dbm.releaseConnection(first);
    }

    @Test
    public void openTransactionIsRolledBackOnRelease() throws Exception {
        Connection c = dbm.getConnection("test");
        c.setAutoCommit(false);
        c.createStatement().executeUpdate("create temp table poolcheck (a integer)");
        dbm.releaseConnection(c);

        Connection again = dbm.getConnection("test");
        assertSame(c, again);
        assertTrue(again.getAutoCommit());
        // to_regclass gives null for a missing relation, so a null here shows that the temp table
        // made inside the uncommitted transaction was rolled back.
        ResultSet rs = again.createStatement().executeQuery("select to_regclass('pg_temp.poolcheck')");
        rs.next();
        assertNull(rs.getString(1));
        dbm.releaseConnection(again);
    }

    @Test
    public void utilsReportFailureAndMissingRows() {
        assertEquals(42, DatabaseUtils.getOneInteger("select 42"));
        // A query with no rows gives -1 rather than an exception, and an update on a missing table
        // gives false rather than throwing.
        assertEquals(-1, DatabaseUtils.getOneInteger("select 1 where false"));
        assertTrue(DatabaseUtils.executeUpdate("set search_path to public"));
        assertFalse(DatabaseUtils.executeUpdate("update no_such_table set a = 1"));
    }
}
