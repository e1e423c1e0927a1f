package com.hp.mx.core.tools.preferredlinks;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * Class Name:         ThirdPartyLinkHashTable
 * Description:        Acts as a package to hold all the information for 
 *						the third party link stuff--supports one category
 * 						at one time
*/
public class ThirdPartyLinkHashTable
	{

	/*
	 * The holder of all our links!
	 */
	private Hashtable hashLinkNamesAndUrls;
	
	/*
	 * The category that we are grouping our links by
	 */
	private String category;	
	
	/*
	 * Debug output
	 */
	DebugSubsystem DSS = null;
	
	/*==========================================================================
	 * Function:        createNew
	 * Description:     this function creates a new instance for a category
	 *
	 *
	 * Input:			category		- the category of ThirdPartyURLLinks this
	 *									  package manages
	 *
	 * Returns:         the new ThirdPartyLinkHashTable
	 *==========================================================================
	 */
	protected static final ThirdPartyLinkHashTable createNew(final String category)
		{
		return new ThirdPartyLinkHashTable(category);
		}
		
	protected ThirdPartyLinkHashTable(final String category)
		{
		// Keys are link names, so two rows in the same category with one name keep only the one
		// read last.
		hashLinkNamesAndUrls = new Hashtable(5);
		this.category = category;
		DSS = DebugOutput.getDebugSubsystem("ThirdPartyLinkHashTable");
		}
		
	/*
	 * loads and returns all the links of the category
	 */			
	protected Enumeration getAllLinkNamesAndURLs() throws SQLException
		{
		// Rows are added to the table without clearing it, so calling this twice on one object
		// keeps links that were deleted in between.
		try {getRecordsByCategoryName();}
		catch(SQLException sqle) {throw sqle;}
		// Hashtable gives no order, so links do not come back in insert or table order, and an
		// unknown category gives an empty enumeration.
		return hashLinkNamesAndUrls.elements();
		}

	/*==========================================================================
	 * Function:        getRecordsByCategoryName
	 * Description:     Gets all the rows for the category
	 * Input:
	 * Return:          void
	 * Error Handling:  throws SQLException
	 *==========================================================================
	*/
	protected void getRecordsByCategoryName() throws SQLException
		{
		Connection c = null;
		ResultSet rs = null;
		Statement f = null;
		try
			{
			c = DatabaseManager.getDefaultDatabase().getConnection("db_ThirdPartyLink");
			f = c.createStatement();
			// The category is passed through sqlSafeThis before it is placed inside the quoted
			// literal.
			rs = f.executeQuery("select * from db_ThirdPartyLink " + 
								"where category='" + InvalidCharCheck.sqlSafeThis(category) + "'");
			while (rs.next())
				{
				// Columns are read by position, so this relies on the table order category,
				// linkName, url; a null column makes trim throw NullPointerException.
				String linkName = rs.getString(2).trim();
				String url = rs.getString(3).trim();
				ThirdPartyURLLink TPUL = ThirdPartyURLLink.createLink(category, linkName, url);
				hashLinkNamesAndUrls.put(linkName, TPUL);
				}
			// Closing here and setting the fields to null lets the finally block skip a second
			// close on the normal path.
			rs.close();rs = null;
			f.close();f = null;
			}
		catch (SQLException sqle) {throw sqle;}
		finally								
			{								
			// Close failures are only logged, so they never replace the SQLException from the
			// query or make a good read fail.
			try {if (rs != null) rs.close(); rs = null;
				 if (f != null) f.close(); f = null;
				}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - getRecordsByCategoryName() -" + sqle);
				ErrorLogger.logError("ThirdPartyLinkHashTable", "getRecordsByCategoryName() - Database.releaseConnection", 
						sqle.toString());
				}
			// The connection is released separately, after the statement, so it is returned even
			// if the statement close failed.
			try {if (c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - getRecordsByCategoryName() -" + sqle);
				ErrorLogger.logError("ThirdPartyLinkHashTable", "getRecordsByCategoryName() - Database.releaseConnection", 
						sqle.toString());
				}
			}		
		}	
}
