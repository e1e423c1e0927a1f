/*
 * Runs one SQL query as an automation component and steps through its rows. The first
 * determineOutputState call opens a connection from the default DatabaseManager, executes the
 * query and keeps the ResultSet. Each later call moves to the next row and returns true while one
 * exists, and the typed getters read columns of that current row. When rows run out or an SQL
 * error occurs, everything is closed or released and the fields are cleared, so the next call
 * reruns the query from the start.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class DatabaseViewer extends ManagementAutomatableAdapter {
   String query;
   /**
    * Transient, so these handles are left out of Java serialization and come back null; the next
    * determineOutputState call reopens them.
    */
   transient ResultSet rs;
   transient Statement stmt;
   transient Connection myConnection;

   public String ComponentName() {
      return new String("DatabaseViewer");
   }

   /**
    * Closes the connection itself rather than releasing it to DatabaseManager, then drops all
    * three handles.
    */
   public void destroy() {
      try {
         // Close the database connection
         if (myConnection != null) myConnection.close();
      } catch ( SQLException sqle ) {}
      // Nullify ourselves
      myConnection = null;
      stmt = null;
      rs = null;
   }

   public void setQuery(String q) {
      query = q;
   }

   public String getQuery() {
      return query;
   }

   /**
    * Each getter takes a 1-based JDBC column index. It returns null, 0 or 0.0 when no query is
    * open or the read fails.
    */
   public Timestamp getTimestamp(int index) {
      try {
         if (rs == null) return null;
         return rs.getTimestamp(index);
      } catch (SQLException sqle) {
         return null;
      }
   }

   public Date getDate(int index) {
      try {
         if (rs == null) return null;
         return rs.getDate(index);
      } catch (SQLException sqle) {
         return null;
      }
   }
   
   public int getInteger(int index) {
      try {
         if (rs == null) return 0;
         return rs.getInt(index);
      } catch (SQLException sqle) {
         return 0;
      }
   }

   public String getString(int index) {
      try {
         if (rs == null) return null;
         return rs.getString(index);
      } catch (SQLException sqle) {
      System.out.println(sqle);
         return null;
      }
   }
   
   public double getDouble(int index) {
      try {
         if (rs == null) return 0.0;
         return rs.getDouble(index);
      } catch (SQLException sqle) {
         return 0.0;
      }
   }

   public boolean determineOutputState(boolean comingFromPath) {
      // A null stmt marks that no query is in progress, either before the first call or after an
      // earlier run ended.
      if (stmt == null) {
         try {
            // Get a new connection
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("database.DatabaseViewer:228");
            // Create our statement
            stmt = myConnection.createStatement();
            // Execute our query
            rs = stmt.executeQuery(query);
         } catch (SQLException sqle) {
            try {
               // Ensure any connection is closed
               if (rs != null) rs.close();
               if (stmt != null) stmt.close();
               // Releasing, rather than closing, hands the connection back to DatabaseManager.
               if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException s) {}
            // Nullify ourselves so the next call starts over
            rs = null;
            stmt = null;
            myConnection = null;
            return false;
         }
      }
      try {
         // true means a row is now current for the getters.
         if (rs.next()) return true;
         try {
            // Ensure the connection is closed
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
            if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
         } finally {
            // Nullify ourselves
            rs = null;
            stmt = null;
            myConnection = null;
         }
         return false;
      } catch (java.sql.SQLException sqle) {
         try {
            // Ensure any connection is closed
            if (rs != null) rs.close();
            if (stmt != null) stmt.close();
            if (myConnection != null) DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
         } catch (SQLException s) {
            return false;
         } finally {
            // Nullify ourselves
            rs = null;
            stmt = null;
            myConnection = null;
         }
         return false;
      }
   }
}
