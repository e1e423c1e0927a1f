/*
 * Loads one group by its id from the groups table when the cache asks, handing the matched row to
 * GroupObject.loadGroup to build the object. It returns null when no row exists or the query
 * throws an SQLException. The statement, result set and pooled connection are released in every
 * case.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CachedItemLoader;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GroupCacheLoader implements CachedItemLoader 
{
  public GroupCacheLoader ()
  {
  }  

  /**
   * Retrieves a GroupObject from the database. If the GroupObject was not found in
   * the database, returns null.
   * @param key the id of the group as an Integer
   */

  public Object get (Object key)
  {
    Connection conn = null;
    String sql = null;
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      // The key must be an Integer, and its int value is placed straight into the SQL text.
      Integer i = (Integer)key;
      conn = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.cache.GroupCacheLoader:51");
      stmt = conn.createStatement();
      sql = "select * from groups where GroupId="+i.intValue();
      rs = stmt.executeQuery (sql);
      if (!rs.next())
      {
        ErrorLogger.logError ("GROUP","FAILEDGROUPLOAD","Missing DB entry for "+key);
        return null;
      }
      rs.getInt(1);
      return GroupObject.loadGroup (i,rs);
    }

    catch(SQLException sqle)
    {
      ErrorLogger.logError ("GROUP","FAILEDGROUPLOAD",sqle.getMessage()+"\n SQL query= "+sql+"\n");
      sqle.printStackTrace();
      return null;
    }

    finally
    {
      try 
      {
        if (rs != null)
          rs.close();
        if (stmt != null)
          stmt.close();
      } catch (SQLException s){}
      
      try 
      {
        // conn stays null if getConnection failed, so a connection is released only once one was
        // obtained.
        if (conn != null)
          DatabaseManager.getDefaultDatabase().releaseConnection(conn);
      } catch (SQLException s){}
    }

  }
}
