package com.hp.mx.core.tools.preferredlinks;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** 
 * Class Name:         ThirdPartyURLLink
 * Description:        This class encapsulates one record from the db_ThirdPartyLink
 *						table, which holds url links grouped by category
*/
public class ThirdPartyURLLink
	{

	/*==========================================================================
	 * Class Variables
	 *==========================================================================
	 */
	private String category = null;
	private String linkName = null;
	private String url = null;
	
	/*==========================================================================
	 * Function:        Get/Set accessors
	 * Description:     These functions handle the three data groups that 
	 *					make up the thirdpartylinks table
	 * Logic:           simply get or set the class vars
	 *==========================================================================
	 */
	public final String getCategory() {return category;}
	public final String getLinkName() {return linkName;}
	public final String getURL() {return url;}
	protected final void setCategory(String category) {this.category = category;}
	protected final void setLinkName(String linkName) {this.linkName = linkName;}
	protected final void setURL(String url) {this.url = url;}
	
	/*==========================================================================
	 * Debug
	 *==========================================================================
	 */
	DebugSubsystem DSS = null;
	
	/**
	 * Objects built with this constructor have no field set; the three-argument constructor never
	 * sets DSS, so logging from it passes a null subsystem.
	 */
	private ThirdPartyURLLink() {DSS = DebugOutput.getDebugSubsystem("ThirdPartyURLLink");}
	
	/*==========================================================================
	 * Function:     createLink(...)
	 * Description:  These are static constructors
	 * Input:        category, linkname, url (or only the linkname)
	 * Return:		 The new ThirdPartyURLLink Object
	 *==========================================================================
	 */
	protected static final ThirdPartyURLLink createLink(String category, String linkName,
								  String url)
		{
		return new ThirdPartyURLLink(category, linkName, url);
		}
	protected static final ThirdPartyURLLink createLink(String linkName)
		{
		// Category and url are left null, so this object is only fit for DBRemoveLink; adding or
		// modifying it would write null values.
		return new ThirdPartyURLLink(null, linkName, null);
		}
	
	/*==========================================================================
	 * Function:        ThirdPartyURLLink
	 * Description:     constructor
	 * Logic:           stores the given members
	 *==========================================================================
	 */
	protected ThirdPartyURLLink(String category, String linkName, String url)
		{
		this.category = category;
		this.linkName = linkName;
		this.url = url;
		}
		
	/*==========================================================================
	 * Function:        DBAddLink
	 * Description:     This function adds the data members of the class
	 *					 into the DB
	 * Input:			none
	 * Returns:		    the result of Statement.execute for the insert
	 * Error Handling:  throws SQLException
	 *==========================================================================
	 */
	protected boolean DBAddLink() throws SQLException
		{
		Connection c = null;
		Statement f = null;
		boolean retval = false;
		try
			{
			c = DatabaseManager.getDefaultDatabase().getConnection("thirdPartyURLLink.dbaddlink()");
			f = c.createStatement();
			// For an INSERT, Statement.execute returns false because no result set comes back, so
			// retval does not show whether a row was added.
			retval = f.execute("insert into db_ThirdPartyLink values " + 
							   "('" + InvalidCharCheck.sqlSafeThis(category) + "'" + "," + 
							   "'" + InvalidCharCheck.sqlSafeThis(linkName) + "'" + "," + 
							   "'" + InvalidCharCheck.sqlSafeThis(url) + "')");
			}
		catch (SQLException sqle) {throw sqle;}
		finally
			{
			// Close and release errors are logged, not thrown, so an insert that worked is not
			// reported as failed because of cleanup.
			try {if (f != null) f.close();}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - DBAddLink - Statement.close -" + sqle);
				ErrorLogger.logError("ThirdPartyURLLink", "DBAddLink - Statement.close",
								 sqle.toString());
				}
			// Unlike DBModifyLink, c is not checked for null here, so release gets null when
			// getConnection itself threw.
			try {DatabaseManager.getDefaultDatabase().releaseConnection(c);}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - DBAddLink - Database.releaseConnection -" + sqle);
				ErrorLogger.logError("ThirdPartyURLLink", "DBAddLink - Database.releaseConnection",
								 sqle.toString());
				}
			}
		return retval;			   
		}

	/*
	 * Updates the row named originalLinkName with the data members of the class
	 */
	protected boolean DBModifyLink(final String originalLinkName) throws SQLException
		{
		Connection con = null;
		Statement updateStmt = null;
		boolean retval = false;
		try
			{
			con = DatabaseManager.getDefaultDatabase().getConnection("db_ThirdPartyLink.dbModify()");
			updateStmt = con.createStatement();
			// The where clause matches on originalLinkName only, so every row with that name in
			// any category is rewritten with these values.
			String updateStr = new String("update db_ThirdPartyLink " + 
												 " set category='" + InvalidCharCheck.sqlSafeThis(category) + "'" +
												 ", linkName='" + InvalidCharCheck.sqlSafeThis(linkName) + "'" +
												 ", url='" + InvalidCharCheck.sqlSafeThis(url) + "'" +
												 " where linkName='" + InvalidCharCheck.sqlSafeThis(originalLinkName) + "'");
			// As with the insert, an UPDATE makes execute return false, so callers cannot learn
			// the number of rows changed from this value.
			retval = updateStmt.execute(updateStr);
			// Closing early and nulling the field keeps the finally block from closing the
			// statement a second time.
			updateStmt.close();
			updateStmt = null;
			}
		catch (SQLException sqle) {throw sqle;}
		finally
			{
			try 
				{
				if (updateStmt != null) updateStmt.close();
				}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - DBModifyLink - FreeLock & Statement.close -" + sqle);
				ErrorLogger.logError("ThirdPartyURLLink", "DBModifyLink - FreeLock & Statement.close",
								 sqle.toString());
				}
			// The null check skips the release when getConnection threw before a connection was
			// opened.
			if (con != null)
				{
				try  {DatabaseManager.getDefaultDatabase().releaseConnection(con);}
				catch (SQLException sqle) 
					{
					if (DebugOutput.debugEnabled)
						DebugOutput.log(DSS, 10, 
							"Package:compaq.ThirdParty.UrlIntegration - DBModifyLink - Database.releaseConnection -" + sqle);
					ErrorLogger.logError("ThirdPartyURLLink", "DBModifyLink - Database.releaseConnection",
									 sqle.toString());
					}
				}
			}
		return retval;
	}
	
	/*==========================================================================
	 * Function:        DBRemoveLink
	 * Description:     This function removes the data members of the class
	 *					 from the DB
	 * Input:			none
	 * Returns:		    the result of Statement.execute for the delete,
	 *					false if the delete failed
	 * Error Handling:  a SQLException from the delete is swallowed
	 *==========================================================================
	 */
	protected boolean DBRemoveLink() throws SQLException
		{
		Connection c = null;
		Statement f = null;
		boolean retval = false;
		// Any SQLException from getting the connection or running the delete is dropped, so
		// callers only see retval stay false.
		try 
			{
			c = DatabaseManager.getDefaultDatabase().getConnection("thirdpartylink.remove()");
			f = c.createStatement();
			// The delete matches on linkName only, so category and url on this object are not
			// used.
			retval = f.execute("delete from db_ThirdPartyLink " + 
							   "where linkName='" + InvalidCharCheck.sqlSafeThis(linkName) + "'");
			}
		catch (SQLException sqle)
			{
			// a failed delete leaves retval false
			}
		finally
			{
			try 
				{
				if (f != null) f.close();
				}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - DBRemoveLink - Statement.close -" + sqle);
				ErrorLogger.logError("ThirdPartyURLLink", "DBRemoveLink - Statement.close",
								 sqle.toString());
				}
			try 
				{
				// c is passed even when null, so release must cope with a connection that was
				// never opened.
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
				}
			catch (SQLException sqle) 
				{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DSS, 10, 
						"Package:compaq.ThirdParty.UrlIntegration - DBRemoveLink - Database.releaseConnection -" + sqle);
				ErrorLogger.logError("ThirdPartyURLLink", "DBRemoveLink - Database.releaseConnection",
								 sqle.toString());
				}
			}
		return retval;
		}	
	}
