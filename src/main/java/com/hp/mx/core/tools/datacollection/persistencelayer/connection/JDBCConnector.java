package com.hp.mx.core.tools.datacollection.persistencelayer.connection;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBCConnector
 *
 * This is a wrapper class that obtains its connection from the default
 * DatabaseManager.
 */
public abstract class JDBCConnector implements Connector
{
  /*
  Connection to the db
   */
  protected Connection thisConnection;

  /*
  Statement to be processed
   */
  protected Statement thisStatement;

  /*
  Stores the state of the connection
   */
  protected boolean isConnected;

  /*
  Holds the Last Error that occurred in connectivity
   */
  protected String lastError;
  
  protected DatabaseManager dbmgr;

  /**
   *  Method : Connect
   *
   *  Opens a connection to the Database
   */

  public boolean connect()
  {
    // Reconnecting first releases the held connection; if that fails the old connection is kept
    // and false is returned.
    if (isConnected)
    {
      if (!disconnect())
        return false;
    }

    try
    {
      // The connection comes from the shared DatabaseManager pool, so disconnect must hand it back
      // through the same manager.
      dbmgr = DatabaseManager.getDefaultDatabase();
      thisConnection = dbmgr.getConnection("JDBCConnector.connect()");
      // A scrollable read-only statement lets callers move back and forth through results.
      thisStatement = thisConnection.createStatement(
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch (SQLException e)
    {
      lastError = e.toString();
      return false;
    }
    catch (Exception e)
    {
      lastError = e.toString();
      return false;
    }

    // Only set after both the connection and the statement exist, so disconnect never closes a
    // half-made pair.
    isConnected = true;
    return true;
  }

  /**
   *   Method : disconnect
   *
   *  Closes the opened connection with the Database
   */

  public boolean disconnect()
  {
    if (!isConnected)
      return true;

    try
    {
      try
      {
        // A failure closing the statement is ignored so the connection is still released.
        thisStatement.close();
      }
      catch (Exception ex)
      {
      }
      dbmgr.releaseConnection(thisConnection);
    }
    catch (SQLException e)
    {
      lastError = e.toString();
      // isConnected stays true here, so a later connect will try to release the connection again
      // first.
      return false;
    }

    isConnected = false;
    return true;
  }

  /**
   *  Method : getStatement
   *
   *  returns the Connection statement
   */

  public Statement getStatement()
  {
    return thisStatement;
  }

  /**
   *  Method : isConnected
   *
   *  Boolean indicating the state of the connection
   */
  public boolean isConnected()
  {
    return isConnected;
  }

  /**
   *  Method : getLastError
   *
   *  Returns a string of the last error that occurred
   */
  public String getLastError()
  {
    return lastError;
  }
}
