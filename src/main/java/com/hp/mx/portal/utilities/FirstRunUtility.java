/*
 * Stores and reads per-WAP first-run settings in the firstRunConfig table, keyed by URLName, with
 * Title, Configured, Variables and HelpURL columns. Every query and update goes through the one
 * connection field, which the constructors take from the default database or from the caller;
 * close() hands it back. queryAll and queryWapConfigs put their result in the shared rs field, and
 * the column getters read the row rs currently points at, so the caller must call next() on it
 * first. add and update also set the global "firstRunConfiguration" setting to "1".
 */
package com.hp.mx.portal.utilities;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class FirstRunUtility {

	String title = null;			// Title of the WAP
	int	configFlag=0;				// Determine if the WAP is configured
	String url = null;				// Portal WAP's URL
	String variables = null;		// Customization variables
	String help = null;				// WAP specific help link
	/**
	 * Shared by every query and update below; stays null if makeConnection() fails, so those calls
	 * then end in their catch blocks.
	 */
	Connection connection = null;
	/**
	 * Replaced by each query; getTitle, isConfigured(), getVariables and getHelpURL read its
	 * current row.
	 */
	ResultSet rs = null;

	public FirstRunUtility() {
		/*
		 * Connect to the default database and query against the firstRunConfig table
		 */
		makeConnection();
	}

	public FirstRunUtility(Connection c) {
		/*
		 * Use an existing database connection
		 */
		makeConnection(c);
	}

	public FirstRunUtility(String url, String title, 
							String variables, String help) {
		/*
		 * Connect to the default database and query against the firstRunConfig table
		 */  
		makeConnection();
		this.url = url;
		this.title = title;
		configFlag=0;
		// Every stored variable list gets this prefix, e.g. "&lang=en" becomes
		// "&firstRun=1&lang=en".
		this.variables = new String("&firstRun=1"+variables);
		this.help = help;
	}

	public FirstRunUtility(Connection c, 
							String url, String title,
							String variables, 
							String help) {  
		/*
		 * Use an existing database connection
		 */  
		makeConnection(c);
		this.url = url;
		this.title = title;
		configFlag=0;
		this.variables = new String("&firstRun=1"+variables);
		this.help = help;
	}

	public void close() {
		try {
			// Returns the connection to the default database even when it came in through a
			// constructor; a failure to release is ignored.
			DatabaseManager.getDefaultDatabase().releaseConnection(connection);
		}
		catch(SQLException s) {	
		}
	}

	protected boolean makeConnection() {
		boolean rc = true;
		try
		{
			connection =
				DatabaseManager.getDefaultDatabase().getConnection("Utility.FirstRunConfig.FirstRunUtility:122");
		}
		catch( Exception e )
		{
			// On failure the caller only sees false, and connection keeps its previous value (null
			// for a new object).
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}

	protected void makeConnection( Connection c )
	{
		connection = c;
	}

	public ResultSet queryAll()
	{
		try
		{
			//	The following line will instantiate a Statement to represent an SQL statement
			Statement stmt = connection.createStatement();
			rs = stmt.executeQuery( "SELECT * FROM firstRunConfig " );
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		// If the query throws, whatever rs held before is returned unchanged.
		return rs;
	}
	
	public ResultSet queryWapConfigs(boolean configured) {
	  	// A local that hides the configFlag field; true yields the query "... WHERE Configured=1",
	  	// false "... WHERE Configured=0".
	  	String configFlag = (configured) ? "1" : "0";
		try
		{
			//	The following line will instantiate a Statement to represent an SQL statement
			Statement stmt = connection.createStatement();
			rs = stmt.executeQuery( "SELECT * FROM firstRunConfig " +
								"WHERE Configured=" + configFlag);
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rs;
	} 


	public boolean queryWap(String url)
	{
		boolean rc = false;
		try
		{
			//	The following line will instantiate a Statement to represent an SQL statement
			PreparedStatement stmt = connection.prepareStatement( "SELECT * FROM firstRunConfig " +
								"WHERE URLName=?");
			stmt.setString(1, url);
			rs = stmt.executeQuery();
			// True when at least one row matches. rs is closed just below, so the column getters
			// cannot be used after this method; call queryAll or queryWapConfigs first.
			rc = rs.next();
			rs.close();
			stmt.close();	
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}

	public String getTitle() {
		String s = null;
		try {
			// No query run yet: an empty string stands in. If rs is not on a row, the exception is
			// caught and null is returned.
			if (rs == null) {
				s = new String("");
			}
			else {
				// Reads column 2 by position of the SELECT * row, so it depends on the table's
				// column order.
				s = new String(rs.getString(2));
			}
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return s;
	}
	
	public int isConfigured() {
		// -1 when no query has run or the read fails; otherwise the Configured value (column 3) of
		// the current row.
		int i=-1;
		try {
			if (rs != null) {
				i = rs.getInt(3);
			}
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return i;
	}
	
	public String getVariables() {
		String s = null;
		try {		
			if (rs == null) {
				s = new String("");
			}
			else {		
				// Column 4 by position, the Variables text with its "&firstRun=1" prefix.
				s = new String(rs.getString(4));
			}
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}	
		return s;
	}
	
	public String getHelpURL() {
		String s = null;
		try {	
			if (rs == null) {
				s = new String("");
			}
			else {		
				// Column 5 by position, the help link.
				s = new String(rs.getString(5));
			}
		}
		catch( Exception e )
		{
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return s;
	}

	public int isConfigured(String url) {
		// Result is the Configured value for the URL, or -1 when no row matches or the query
		// fails.
		int isReg=0;
		ResultSet result=null;
		try {
			PreparedStatement stmt = connection.prepareStatement("SELECT Configured FROM firstRunConfig " + 
                               "WHERE URLName=?");
			stmt.setString(1, url);
			result = stmt.executeQuery();
        	if (result.next()) {
	    		isReg = result.getInt(1);
			}
			else {
				isReg=-1;
			}
        result.close();
        stmt.close();
		}			
		catch( Exception e )
		{
			isReg=-1;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return isReg;
	}

	public boolean setConfigured(String url, boolean cfgStatus) {
		boolean rc = true;
		// The value goes straight into the SQL text; true/false hold the URL's row at 1/0. Success
		// is reported even when no row matched.
		int value = (cfgStatus) ? 1 : 0;
		try {
			PreparedStatement stmt = connection.prepareStatement("UPDATE firstRunConfig " +
								"SET Configured=" + 
								value + " WHERE URLName=?");
			stmt.setString(1, url);
			stmt.executeUpdate();
			stmt.close();
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}

	public boolean add() {
		boolean rc = true;
		// New rows always start unconfigured.
		int regValue = 0;
		try {
			PreparedStatement stmt = connection.prepareStatement(
				"INSERT into firstRunConfig (URLName,Title,Configured,Variables,HelpURL) VALUES(?,?,?,?,?)");
			// Uses the fields set by the four-argument constructors; with the other constructors
			// they are still null.
			stmt.setString(1, url);
			stmt.setString(2, title);
			stmt.setInt(3, regValue);
			stmt.setString(4, variables);
			stmt.setString(5, help);
			stmt.executeUpdate();
			stmt.close();
			setFirstRunGlobalSetting(true);
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}  
	
	public boolean add(String aUrl, String aTitle, String varList, String wapHelp) {
		boolean rc = true;
		int regValue = 0;
		try {
			// Also overwrites the variables field, so a later add() without arguments uses this
			// prefixed list.
			variables = new String("&firstRun=1"+varList);
			PreparedStatement stmt = connection.prepareStatement(
				"INSERT into firstRunConfig (URLName,Title,Configured,Variables,HelpURL) VALUES(?,?,?,?,?)");
			stmt.setString(1, aUrl);
			stmt.setString(2, aTitle);
			stmt.setInt(3, regValue);
			stmt.setString(4, variables);
			stmt.setString(5, wapHelp);
			stmt.executeUpdate();
			stmt.close();
			setFirstRunGlobalSetting(true);
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}  

	public boolean update(String urlName, String aTitle, String varList, String wapHelp) {
		boolean rc = true;
		try {
			variables = new String("&firstRun=1"+varList);
			PreparedStatement stmt = connection.prepareStatement(
				"UPDATE firstRunConfig SET Title=?," +
								"Configured=0," +
								"Variables=?," +
								"HelpURL=?" +
								" " +
								"WHERE URLName=?");
			stmt.setString(1, aTitle);
			stmt.setString(2, variables);
			stmt.setString(3, wapHelp);
			stmt.setString(4, urlName);
			stmt.executeUpdate();
			stmt.close();
			setFirstRunGlobalSetting(true);												
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}  

	public boolean delete(String url) {
		boolean rc = true;
		try {
			PreparedStatement stmt = connection.prepareStatement(
				"DELETE FROM firstRunConfig WHERE URLName=?");
			stmt.setString(1, url);
			// Deleting leaves the global "firstRunConfiguration" setting untouched.
			stmt.executeUpdate();
			stmt.close();												
		}
		catch( Exception e )
		{
			rc = false;
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
		return rc;
	}

	public void setFirstRunGlobalSetting(boolean b) {
		GlobalSettings.setProperty("firstRunConfiguration", ((b) ? "1" : "0"));
   }
	
	public boolean isFirstRunGlobalSet() {
		// An unset property defaults to "0", so the result is false.
		String s = GlobalSettings.getProperty("firstRunConfiguration", "0");
		// the setting is stored as "1"/"0"; "true" is accepted as well
      return ("1".equals(s) || (Boolean.valueOf(s)).booleanValue());
	}
	
  
} // class FirstRunUtility
