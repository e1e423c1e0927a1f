/*
 * Stores and reads report categories in the ReportCategories table, using connections taken from
 * and returned to DatabaseManager's default database. Going by the insert and the readers, each
 * row holds an id, a name, a view name, a display name, a locale string and two integer flags. The
 * methods add, delete and update rows, list them, and look rows up by name, id or view name. All
 * methods but dmAnyDataForDevice work through the shared instance fields con, stmt, rs and
 * command, so calls on one object must not overlap. Non-SQL failures surface as MxReportException
 * code 2 only after finally has released the connection.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class  ReportCategoryRepository{

   	/**
   	 * Instance state shared by every method except dmAnyDataForDevice: each method assigns these
   	 * fields, closes stmt inside its try and again in finally, and releases con in finally.
   	 */
   	Connection	con;
	Statement	stmt;
	ResultSet	rs;
  	String command;
  	
  	/**
  	 * Single ReportUtil instance used below for the locale/string conversions and for deriving
  	 * display names from category names.
  	 */
  	ReportUtil  rUtil = ReportUtil.instance();
	
	
  	private static final String REPORT_CLASS = "Report";
  	private static final String REPORT_SUBCLASS = "CategoryName";	
  	/**
  	 * Debug channel for every log call in this class; all messages here are written at level 15.
  	 */
  	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");


  	/**
  	 * Inserts a category and returns its new id, which is one more than the largest cId present. A
  	 * name the existence check already finds is rejected with code 19 before this method opens its
  	 * own connection. The stored display name is derived from the category name and locale through
  	 * rUtil, not taken from cObj's display name.
  	 */
  	public int dmAddReportCategory(ReportCategoryObj cObj) throws MxReportException
  	{
  		int MaxId = -1;
  		int nRet = 0;
  		int errorCode = 0;
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmAddReportCategory. \n");
   		// The check runs before con is assigned here because it sets and releases the same shared
   		// con, stmt and rs fields itself.
   		if(dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, "ReportCategoryRepository dmAddReportCategory category already exists");
   			   
   	           throw new MxReportException(19);
   		}
   		
   		// The locale is stored as a string in the fifth column, and the list methods turn it back
   		// into a Locale with stringToLocale.
   		Locale rLocale = cObj.getCategoryDisplayNameLocale();
   		String rString = rUtil.localeToString(rLocale);
   		
   		String catName = cObj.getCategoryName();
   		String dispName = rUtil.getDisplayName(catName, rLocale);
   		
    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into AddReportCategory");
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.AddReportCategory:200");
			stmt = con.createStatement();
			
			// This local declaration hides the command field, so the shared field keeps whatever
			// an earlier call left in it.
			String command = "select Max(cId) from ReportCategories";
			rs = stmt.executeQuery(command);
			// Max over an empty table yields SQL NULL, which getInt reads as 0, so the first
			// category gets id 1; with ids 3 and 7 present the new id is 8.
			if (rs.next()) {
					MaxId = rs.getInt(1)+1;	
			}

			DebugOutput.log(Reports, 15,
			     "ReportCategoryRepository  MacId = "+MaxId);
			     
			if (rs != null) {
				rs.close();
				rs = null;
			}
			
			
			 // The id and the two flags are concatenated into the SQL text, while name, view name,
			 // display name and locale string are bound as parameters 1 to 4; the last three
			 // columns receive 0, null and 0.
			 command = "insert into ReportCategories values ("+MaxId+
						      ",?,?,?,?,"+
						      		cObj.getDisplayFlag() + "," + cObj.getDeviceFlag()+",0,null,"+0+")";
			
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository Add report Category input string = "+command);
			
			// The plain statement is closed before stmt is pointed at the prepared one, so finally
			// has only one open statement to close.
			stmt.close();
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, cObj.getCategoryName());
			pstmt.setString(2, cObj.getDbViewName());
			pstmt.setString(3, dispName);
			pstmt.setString(4, rString);
			nRet = pstmt.executeUpdate();
		
	
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			// SQL errors are only logged, not reported to the caller
			DebugOutput.log(Reports, 15,
				     "ReportCategory  Error dmAddReportCategory SQL Error = "+se.getMessage());
				     // With errorCode left at 0 nothing is thrown below and MaxId is returned as
				     // far as it was computed: -1 if the max query failed, the new id if only the
				     // insert failed.
				     errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmAddReportCategory Error = "+e.getMessage());
				     // Any other exception is recorded as code 2 and thrown only after the finally
				     // block has closed the statement and released the connection.
				     errorCode = 2;
		}
		finally {
			// Exceptions from closing or releasing are swallowed, so they cannot replace the
			// return value or the pending error code.
			try {
				if (stmt != null)
					stmt.close();
 				if (con != null)
                        DatabaseManager.getDefaultDatabase().releaseConnection(con);    
				 
			} catch (Exception e) {
			}
		}
				    
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
        	
         return MaxId;
  	}
  	
  	/**
  	 * Deletes every row whose cName equals the category name. A category the existence check does
  	 * not find is rejected with code 13 before any delete runs.
  	 */
  	public void dmRemoveReportCategory(ReportCategoryObj cObj) throws MxReportException
  	{
  		
    
  		int nRet = 0;
  		String CategoryName = cObj.getCategoryName();
  		int errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,"ReportCategoryRepository: dmRemoveReportCategory. \n");
   		
   		if(! dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, "ReportCategoryRepository dmRemoveReportCategory category not exist");
   	           throw new MxReportException(13);
   		}

    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into RemoveReportCategory CategoryName = " + CategoryName );
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmRemoveReport:200");
			command = "DELETE from ReportCategories WHERE cName=?";
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, CategoryName);
				
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository  RemoveCategory command = "+command);
			
			nRet = pstmt.executeUpdate();
		
	
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			
			DebugOutput.log(Reports, 15,
				     "ReportCategory dmRemoveReportCategory SQL Error = "+se.getMessage());
				     
			errorCode = 0;
			
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmRemoveReportCategory Error = "+e.getMessage());
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
				     DatabaseManager.getDefaultDatabase().releaseConnection(con);
				  } 
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
  			throw new MxReportException(errorCode);
  		}
  	}
  	
  	/**
  	 * Sets the display name and locale string of the row whose cId equals the category id. It runs
  	 * after an existence check, which matches by name when a name is set and by id otherwise.
  	 */
  	public void dmSetReportCategoryDisplayName(ReportCategoryObj cObj) throws MxReportException
  	{
   		int nRet = 0;
   		int errorCode = 0;
   		
   		DebugOutput.log(Reports, 15,
		            "ReportCategoryRepository: dmSetReportCategoryDisplayName. \n");
		            
   		if(!dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, 
   			           "ReportCategoryRepository dmSetReportCategory category not exist");
   			   
   	           throw new MxReportException(13);
   		}
   		    
   		Locale rLocale = cObj.getCategoryDisplayNameLocale();
   		String rString = rUtil.localeToString(rLocale);

    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into SetReportCategoryName id = " + cObj.getCategoryId() + 
			           "  newName = " + cObj.getCategoryName());
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmSetReportCategoryDisplayName:200");

			// The id is concatenated into the SQL text, while the display name and locale string
			// are bound as parameters; the update always matches on cId.
			command = "update ReportCategories SET DispName=?, DispLocale=?" +
					     " where cId=" + cObj.getCategoryId();
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, cObj.getCategoryDisplayName());
			// A space is appended to the stored locale string; the readers in this class trim
			// column five before calling stringToLocale, so the space is removed when the locale
			// is read back.
			pstmt.setString(2, rString + " ");
				
			DebugOutput.log(Reports, 15,
				    "ReportCategoryRepository SetReportCategoryInfo command  = "+command);
			nRet = pstmt.executeUpdate();
		
	
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory dmSetReportCategoryDisplayName SQL Error = "+se.getMessage());
				     
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmSetReportCategoryDisplayName Error = "+e.getMessage());
				     errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
 				if (con != null)
                        DatabaseManager.getDefaultDatabase().releaseConnection(con);    
				 
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
		    throw new MxReportException(errorCode);
		}
  	}
  	
  	
 	/**
 	 * Returns one ReportCategoryObj per table row, in the order the database yields them, carrying
 	 * the id, name, view name, locale and both flags; the display-name column is not copied. An
 	 * empty table gives an empty list.
 	 */
 	public List dmGetReportCategoryList() throws MxReportException
  	{
 		List rList = new ArrayList();
 		ReportCategoryObj cObj = new ReportCategoryObj();
 		String rString = null;  		
 		Locale rLocale = Locale.US;
  		int errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryList. \n");
	            
    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into GetReportCategoryList");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryList:200");
			stmt = con.createStatement();
			
			command = "select * from ReportCategories ";
			
			rs = stmt.executeQuery(command);
			while (rs.next()) {
			
			        cObj = new ReportCategoryObj();
			        cObj.setCategoryId(rs.getInt(1));
					// trim() strips column padding; a NULL in column two, three or five raises
					// NullPointerException, which the generic catch turns into code 2.
					cObj.setCategoryName(rs.getString(2).trim());
					cObj.setDbViewName(rs.getString(3).trim());

					// Column five holds the locale string that dmAddReportCategory and
					// dmSetReportCategoryDisplayName write.
					rString = rs.getString(5).trim();
				  	rLocale = rUtil.stringToLocale(rString);
					cObj.setCategoryDisplayNameLocale(rLocale);
						
					// Columns six and seven are the display and device flags, in the order the
					// insert writes them.
					cObj.setDisplayFlag(rs.getInt(6));
					cObj.setDeviceFlag(rs.getInt(7));
				
				    rList.add(cObj);
				
			}
			if (rs != null) {
					rs.close();
					rs = null;
			}
			// Closing and nulling stmt here means the finally block skips it on the normal path.
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory dmGetReportCategoryList SQL Error = "+se.getMessage());
				     
			errorCode = 0;
	
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryList Error = "+e.getMessage());
				     errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
            	if (con != null) {
             		DatabaseManager.getDefaultDatabase().releaseConnection(con);
             	}
			} catch (Exception e) {
			}
		}
		
		// Logged before any throw, so the number of rows collected before a failure still appears
		// in the debug output.
		DebugOutput.log(Reports, 15,
            "ReportCategoryRepository  Out of GetCategoryList" + " count= " + rList.size());
            
		if (errorCode > 0) {
  			throw new MxReportException(errorCode);
  		}
  		
 		return  rList;
  	}
  	
 	/**
 	 * Lists every category with a display name chosen for a requested locale; only inputObj's
 	 * locale is used. Rows are read as in dmGetReportCategoryList, with the display-name column
 	 * four also fetched.
 	 */
 	public List dmGetReportCategoryDisplayNameList(ReportCategoryObj inputObj) throws MxReportException
  	{
 		List rList = new ArrayList();
 		ReportCategoryObj cObj = new ReportCategoryObj();
 		Locale rLocale = null;
 		String catName;
 		String catDispName;
 		String rString = null; 
  		int errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryDisplayNameList. \n");
	            
    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into GetReportCategoryDisplayNameList");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryDisplayNameList:200");
			stmt = con.createStatement();
			command = "select * from ReportCategories";
			
			rs = stmt.executeQuery(command);
			while (rs.next()) {
			
			     cObj = new ReportCategoryObj();
				 cObj.setCategoryId(rs.getInt(1));
				 catName = rs.getString(2).trim();
				 cObj.setCategoryName(catName);
				 cObj.setDbViewName(rs.getString(3).trim());
				 catDispName = rs.getString(4).trim();
					
				 rString = rs.getString(5).trim();
				 rLocale = rUtil.stringToLocale(rString);
						
				 // The input locale is fetched once per row; if it is null, getLanguage throws,
				 // the loop ends and the method fails with code 2.
				 Locale inputLocale = inputObj.getCategoryDisplayNameLocale();
					
				 // Only languages are compared, so country and variant are ignored: a stored
				 // locale with language en matches an input of en with any country. Such a row
				 // keeps its stored display name and stored locale.
				 if ( rLocale.getLanguage().compareToIgnoreCase(inputLocale.getLanguage()) == 0 ) {
			          cObj.setCategoryDisplayNameLocale(rLocale);
			          cObj.setCategoryDisplayName(catDispName);
			     }
			     else {
			 	      // On a language mismatch the object takes the caller's locale and a name
			 	      // derived from the category name with the stored locale rLocale. For
			 	      // example, a stored language en with an input of fr yields an object tagged
			 	      // fr.
			 	      cObj.setCategoryDisplayNameLocale(inputObj.getCategoryDisplayNameLocale());
			 	      cObj.setCategoryDisplayName(rUtil.getDisplayName(catName, rLocale));
			 	 }
					
				 rList.add(cObj);
				 
			 }
			
			if (rs != null) {
					rs.close();
					rs = null;
				}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory  dmGetReportCategoryDisplayNameList SQL Error = "+se.getMessage());
				     
			errorCode = 0;
	
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryDisplayNameList Error = "+e.getMessage());
				     errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
            	if (con != null) {
             	DatabaseManager.getDefaultDatabase().releaseConnection(con);
             	}  
			} catch (Exception e) {
			}
		}
		
		DebugOutput.log(Reports, 15,
            "ReportCategoryRepository  Out of GetCategoryList" + " count= " + rList.size());
            
		if (errorCode > 0) {
  			throw new MxReportException(errorCode);
  		}
  		
 		return  rList;
  	}
  	
 	/**
 	 * Returns the cId of the first row whose cName matches the category name. Returns 0 when that
 	 * query finds no row or an SQLException is caught. A category the existence check cannot find
 	 * is rejected with code 13.
 	 */
 	public int dmGetReportCategoryId(ReportCategoryObj cObj) throws MxReportException
  	{
	
  		int nRet = 0;
  		String CategoryName = cObj.getCategoryName();
  		int errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryId. input name="+CategoryName+" \n");
	            
   		if(! dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, "ReportCategoryRepository dmGetReportCategoryId category not exist");
   	           throw new MxReportException(13);
   		}
   		
    	try {	 

    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryId:200");
			
		command =  "select * from ReportCategories WHERE cName=?";
		PreparedStatement pstmt = con.prepareStatement(command);
		stmt = pstmt;
		pstmt.setString(1, CategoryName);
			
    		DebugOutput.log(Reports, 15,
		           "ReportCategoryRepository  GetReportCategoryId command = " + command);

		rs = pstmt.executeQuery();
		 if(rs.next()){
					
		     // Column one is cId; only the first matching row is read.
		     nRet = rs.getInt(1);
		 }
		
		if (rs != null) {
					rs.close();
					rs = null;
		}
		stmt.close();
		stmt = null;
		}		
		catch (SQLException se) {
		DebugOutput.log(Reports, 15,
			      "ReportCategory  dmGetReportCategoryId SQL Error = "+se.getMessage());
				     
		errorCode = 0;
		}
		catch (Exception e) {
		DebugOutput.log(Reports, 15,
			      "ReportCategoryRepository v Error = "+e.getMessage());
			     errorCode = 2;
		}
		finally {
		try {
			if (stmt != null)
				stmt.close();
            	if (con != null) {
            	    DatabaseManager.getDefaultDatabase().releaseConnection(con);
            	}     
		} catch (Exception e) {
		}
		}
	
		if (errorCode > 0) {
  		throw new MxReportException(errorCode);
  	        }
        DebugOutput.log(Reports, 15,
            "ReportCategoryRepository " + "id = " + nRet);
 		return nRet;
  	}
  	
 	/**
 	 * Returns the trimmed name in column two of the row whose cId equals the object's id, or null
 	 * when no row matches. Unknown categories are rejected with code 13 first.
 	 */
 	public String dmGetReportCategoryName(ReportCategoryObj cObj) throws MxReportException
  	{
 		String tName = null;
  		int    CategoryId = cObj.getCategoryId();
  		int errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryName. \n");
	            
   		if(!dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, "ReportCategoryRepository dmGetReportCategoryName category not exist");
   	           throw new MxReportException(13);
   		}
   		
    	try {	 
    	
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into GetReportCategoryName");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryName:200");
			stmt = con.createStatement();
			
			// The id is placed into the SQL text as a quoted literal rather than bound as a
			// parameter.
			command =  "select * from ReportCategories WHERE cId='" + CategoryId + "'";
			
	    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  GetReportCategoryName command = " + command);

			rs = stmt.executeQuery(command);
			 if(rs.next()){
					
				   tName = rs.getString(2).trim();
				   
			 }
			
			if (rs != null) {
					rs.close();
					rs = null;
			}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory  dmGetReportCategoryName SQL Error = "+se.getMessage());
				     
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryName Error = "+e.getMessage());
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
	              		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	            	}     
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
        	
 		return tName;
  	}
  	
  	
 	/**
 	 * Returns the trimmed view name, column three, of the first row whose cName matches the
 	 * category name, or null when none is found. Unknown categories are rejected with code 13.
 	 */
 	public String dmGetReportCategoryViewName(ReportCategoryObj cObj) throws MxReportException
  	{
 		String tName = null;
  		int    errorCode = 0;
  		
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryViewName. \n");
	            
   		if(!dmIsReportCategoryExists(cObj))
   		{
   			   DebugOutput.log(Reports, 15, "ReportCategoryRepository dmGetReportCategoryName category not exist");
   	           throw new MxReportException(13);
   		}
   		
    	try {	 
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryViewName:200");
			
			command =  "select * from ReportCategories WHERE cName=?";
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, cObj.getCategoryName());
			
	    	DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  GetReportCategoryViewName command = " + command);

			rs = pstmt.executeQuery();
			 if(rs.next()){
					
				   tName = rs.getString(3).trim();
				   
			 }
			
			if (rs != null) {
					rs.close();
					rs = null;
			}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory  dmGetReportCategoryViewName SQL Error = "+se.getMessage());
				     
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryViewName Error = "+e.getMessage());
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
	              		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	            	}     
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
        	
		DebugOutput.log(Reports, 15,
	            "ReportCategory  view name =" + tName);
	            
 		return tName;
  	}
  	

 	/**
 	 * Reverse lookup: returns the trimmed name of the first row whose DBViewName equals the
 	 * object's view name. Unlike most lookups here it runs no existence check first, so an unknown
 	 * view simply returns null.
 	 */
 	public String dmGetReportCategoryNamebyView(ReportCategoryObj cObj) throws MxReportException
  	{
 		String rName = null;
  		int errorCode = 0;
  		
    	
   		
   		DebugOutput.log(Reports, 15, "ReportCategoryRepository: dmGetReportCategoryNamebyView. \n");
   		
    	try {	 
    		DebugOutput.log(Reports, 15, "ReportCategoryRepository  Get into dmGetReportCategoryNamebyView");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryNamebyView:200");
			
			command =  "select * from ReportCategories WHERE DBViewName=?";
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, cObj.getDbViewName());
			
	    	DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  dmGetReportCategoryNamebyView command = " + command);

			rs = pstmt.executeQuery();
			 if(rs.next()){
					
				   rName = rs.getString(2).trim();
				   
			 }
			
			if (rs != null) {
				rs.close();
				rs = null;
			}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory  dmGetReportCategoryNamebyView SQL Error = "+se.getMessage());
				     
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryNamebyView Error = "+e.getMessage());
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
	              		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	            	}     
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
        	
 		return rName;
  	}
  	
  	
 	/**
 	 * Looks a category up by name when the name is non-empty, otherwise by id when the id is
 	 * positive. Returns whether the first matching row has a cId above zero. Most methods here
 	 * call it first; it opens, closes and releases the shared fields itself, so callers must let
 	 * it finish before taking their own connection.
 	 */
 	public boolean dmIsReportCategoryExists(ReportCategoryObj cObj) throws MxReportException
  	{
 		int nRet = 0;
  		int  errorCode = 0;
  		
   		DebugOutput.log(Reports, 15,
	            "ReporcategoryRepository: dmIsReportCategoryExist. \n");
	            
    	try {	 
    		DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  Get into dmIsReportCategoryExist");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection( "ReportCategoryRepository.dmIsReportCategoryExist:200");
			
			// An empty name switches to the id lookup; a null name throws NullPointerException
			// here, which the generic catch turns into code 2.
			boolean byName = cObj.getCategoryName().length() > 0;
			if (byName) {
			    command = "select * from ReportCategories WHERE cName=?";
			}
			else if (cObj.getCategoryId() > 0) {
			    // The id branch has no placeholder, so no parameter is bound below; it is still
			    // run through a PreparedStatement.
			    command = "select * from ReportCategories WHERE cId='" + cObj.getCategoryId() + "'";
			}
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			if (byName) {
			    pstmt.setString(1, cObj.getCategoryName());
			}
			
			DebugOutput.log(Reports, 15,
			           "ReportCategoryRepository  dmIsReportCategoryExist command = " + command);
			           
			rs = pstmt.executeQuery();
			 if(rs.next()){
					
				   // Existence rests on cId: a matched row with cId 0 reads as absent, and no
				   // match leaves nRet at 0, so both give false, while a row with cId 5 gives
				   // true.
				   nRet = rs.getInt(1);
			 }
			
			if (rs != null) {
					rs.close();
					rs = null;
			}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategory  Error SQL Error = "+se.getMessage());
				     
			errorCode = 0;

		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository  Error = "+e.getMessage());
				     
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
	              		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	            	}     
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
        	
 		return (nRet > 0);
  	}
  	
 	/**
 	 * Returns the device flag, column seven, of the first row whose DBViewName equals the object's
 	 * view name, or 0 when no row matches; no existence check is made.
 	 */
 	public int dmGetReportCategoryDevInfo(ReportCategoryObj cObj) throws MxReportException
  	{
 		String cViewName = cObj.getDbViewName();
 		int nRet = 0;
  		int errorCode = 0;
    	
   		DebugOutput.log(Reports, 15,
	            "ReportCategoryRepository: dmGetReportCategoryDevInfo. \n");
	            
    	try {	
    		DebugOutput.log(Reports, 15,
			           " Get into GetReportCategoryDevInfo");
			           
    		con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmGetReportCategoryDevInfo:200");
			
			command =  "select * from ReportCategories WHERE DBViewName=?";
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, cViewName);
			rs = pstmt.executeQuery();
			 if(rs.next()){
					
				   nRet = rs.getInt(7);
			 }
			
			if (rs != null) {
					rs.close();
					rs = null;
			}
			stmt.close();
			stmt = null;
		}		
		catch (SQLException se) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryDevInfo Error SQL Error = "+se.getMessage());
			errorCode = 0;
		}
		catch (Exception e) {
			DebugOutput.log(Reports, 15,
				     "ReportCategoryRepository dmGetReportCategoryDevInfo Error = "+e.getMessage());
				     
			errorCode = 2;
		}
		finally {
			try {
				if (stmt != null)
					stmt.close();
	            	if (con != null) {
	             		DatabaseManager.getDefaultDatabase().releaseConnection(con);
	            	}     
			} catch (Exception e) {
			}
		}
		
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
 		return nRet;
  	}
  	
   	/**
   	 * Reports whether the view registered for a category holds any row for the given device. Its
   	 * local con, stmt and rs hide the shared fields, so it leaves their state untouched. Only
   	 * SQLException is caught, so other exceptions go to the caller.
   	 */
   	public boolean dmAnyDataForDevice(String rViewName, int deviceId) throws MxReportException
   	{
		Connection con = null;
		Statement stmt = null;		
		ResultSet rs = null;
		String str = "";
		boolean dataFoundFlag = false;
		int errorCode = 0;
		   	
    		
		DebugOutput.log(Reports, 15, 
				"ReportCategoryRepository.dmAnyDataForDevice: view="
				+ rViewName + "  deviceId=" + deviceId);		


		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("ReportCategoryRepository.dmAnyDataForDevice:200");
			
			// The argument is first confirmed against ReportCategories, and the table name used in
			// the count query is the stored, trimmed value from that row.
			PreparedStatement pstmt = con.prepareStatement(
					"select DBViewName from ReportCategories where DBViewName=?");
			stmt = pstmt;
			pstmt.setString(1, rViewName);
			rs = pstmt.executeQuery();
			String viewName = null;
			if (rs.next()) {
				String storedName = rs.getString(1);
				if (storedName != null) {
					viewName = storedName.trim();
				}
			}
			// The lookup's result set and statement are closed here because the same local
			// variables are reused for the count query.
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			
			// A missing row, a NULL stored name or a name that trims to empty leaves dataFoundFlag
			// false without running the count.
			if (viewName != null && viewName.length() > 0) {
				stmt = con.createStatement();
				
				// A table name cannot be a bind parameter, so the view name is concatenated; the
				// device id is quoted as text and compared with DeviceKey.
				rs = stmt
						.executeQuery("select count(*) from " + viewName
								+ " where DeviceKey = '" + deviceId + "'");
				if (rs != null) {
					rs.next();		
					// count(*) returns exactly one row, so the result of next() is not checked; a
					// count of 0 gives false and any other count, such as 3, gives true.
					if (rs.getInt(1) != 0) {
						dataFoundFlag = true;
					}
				}
			}
		} catch (SQLException e) {
			DebugOutput.log(Reports, 15, 
					"ReportCategoryRepository dmAnyDataForDevice Error SQL Error = " + e.getMessage());
			errorCode = 0;
		}
		finally {
			// Closing runs in its own try, so a failure there is logged and the second try still
			// releases the connection.
			try {
			    if (rs != null)
			        rs.close();	
			    if (stmt != null)
					stmt.close();
			} catch (SQLException e) {
				DebugOutput.log(Reports, 15, 
						"ReportCategoryRepository.dmAnyDataForDevice: sql error. \n"+ e.getMessage());
			    	errorCode = 0;
			}
			try {
		            if (con != null) {	
             	             DatabaseManager.getDefaultDatabase().releaseConnection(con);
                    }     	
			}
			catch (Exception e) {
			}
		}
		if (errorCode > 0) {
			throw new MxReportException(errorCode);
		}
	
		return dataFoundFlag;
	}
}
