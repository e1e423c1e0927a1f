package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Small helpers that run one SQL command on a pooled connection of the
 * default database and give the connection back.
 */
public class DatabaseUtils
{
  /**
   * run an update (or any command without results)
   *
   * @param sql the command to run
   * @return true if it ran, false if it failed
   */
  public static boolean executeUpdate(String sql) {
    DatabaseManager dbm = DatabaseManager.getDefaultDatabase();
    Connection con = null;
    Statement stmt = null;
    try {
      con = dbm.getConnection("DatabaseUtils.executeUpdate()");
      stmt = con.createStatement();
      stmt.executeUpdate(sql);
      return true;
    }
    catch (Exception ex) {
      if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database, 5, "DatabaseUtils: failed " + sql + " " + ex);
      return false;
    }
    finally {
      close(dbm, con, stmt);
    }
  }

  /**
   * run a query and read the integer in the first column of its first row
   *
   * @param sql the query to run
   * @return the integer, or -1 if the query failed or found no row
   */
  public static int getOneInteger(String sql) {
    DatabaseManager dbm = DatabaseManager.getDefaultDatabase();
    Connection con = null;
    Statement stmt = null;
    try {
      con = dbm.getConnection("DatabaseUtils.getOneInteger()");
      stmt = con.createStatement();
      ResultSet rs = stmt.executeQuery(sql);
      int ret = -1;
      if (rs.next()) {
        ret = rs.getInt(1);
      }
      rs.close();
      return ret;
    }
    catch (Exception ex) {
      if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database, 5, "DatabaseUtils: failed " + sql + " " + ex);
      return -1;
    }
    finally {
      close(dbm, con, stmt);
    }
  }

  private static void close(DatabaseManager dbm, Connection con, Statement stmt) {
    try {
      if (stmt != null) stmt.close();
    }
    catch (SQLException ex) { }
    try {
      dbm.releaseConnection(con);
    }
    catch (SQLException ex) { }
  }
}
