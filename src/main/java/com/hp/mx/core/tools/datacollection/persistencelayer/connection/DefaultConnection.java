package com.hp.mx.core.tools.datacollection.persistencelayer.connection;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * This class can create a data source connection to any JDBC compliant database
 */
public class DefaultConnection extends JDBCConnector 
{
	final String driver = "-jdbc-driver";

	final String url = "-connection-url";

	final String user = "-user";

	final String password = "-password";

	public String defaultDB;

	public String currentDriver;

	public String currentURL;

	public String currentUser;

	public String currentPassword;

	public Connection dbConn;

	/**
	 * Uses the current* fields as they are, so LoadDefaultConnection or the caller must set them
	 * first; any failure leaves dbConn unchanged and is not reported.
	 */
	public void LoadDriver() 
	{	 
		try
		{
			Class.forName(currentDriver).newInstance();
			dbConn = DriverManager.getConnection(currentURL, currentUser, currentPassword);
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * Only assigns the default fields; no connection is opened until LoadDriver runs.
	 */
	public void LoadDefaultConnection() 
	{
		try
		{
			// Initial Default DataBase

			this.defaultDB = "SQLServer";

			// Initial Default Driver

			this.currentDriver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

			// Initial Default URL
			this.currentURL = "jdbc:microsoft:sqlserver://localhost:1433";

			// Initial Default User
			this.currentUser = "sa";

			// Initial Default Password
			this.currentPassword = "";
		}
		catch(Exception e)
		{

		}

	}

	public String getConnectionURL() 
	{
		return currentURL;
	}

	public String getUser() 
	{
		return currentUser;
	}

	public String getPassword() 
	{
		return currentPassword;
	}

	public String getDefaultDB() 
	{
		return defaultDB;
	}

}
