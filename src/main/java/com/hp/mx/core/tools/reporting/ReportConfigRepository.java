/*
 * Stores and reads report definitions in the Reports table of the default database through JDBC.
 * Each public method gets a connection from DatabaseManager, runs its SQL, copies columns into or
 * out of a ReportConfigObj, and hands the connection back in a finally block. The connection,
 * statement, result set and SQL text are instance fields that every method reassigns, so calls on
 * one instance must not overlap. Methods that first call dmIsReportExists or dmIsReportIdExist let
 * that check open and release its own connection before they take theirs. Item lists are stored as
 * strings converted by ReportUtil, and failures reach callers as MxReportException codes.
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

public class ReportConfigRepository
{

	/**
	 * Database handles shared by all methods; each method overwrites them when it starts its
	 * database work instead of keeping its own locals, which is why a nested call must finish
	 * before the caller acquires con.
	 */
	Connection con;
	Statement stmt;
	ResultSet rs;

	/**
	 * SQL text of the statement being run, shared across methods and logged before execution in
	 * most of them.
	 */
	String command;
	/**
	 * Debug channel for every log call in this class, all written at level 15.
	 */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	
	/**
	 * Shared helper that converts item lists to and from their stored string form and resolves a
	 * query name to its id.
	 */
	ReportUtil rUtil = ReportUtil.instance();
	/**
	 * dmAddReport: add a new report into Reports database table
	 */
	public int dmAddReport(ReportConfigObj rObj) throws MxReportException
	{
		// Returns the new rId, computed as the current maximum plus one; the report must not
		// already exist, and its query id must be set or resolvable from the query name.
		int MaxId = -1;
		String tName = new String();
		int errorCode = 0;
		int nRet = 0;
		DebugOutput.log(Reports, 15,
				"ReportconfigRepository: dmAddReport. \n");

		/*
		 * check if the report already exists
		 */
		if (dmIsReportExists(rObj))
		{
			DebugOutput.log(Reports, 15,
					"ReportconfigRepository: addReport report exists");
			throw new MxReportException(18);
		}

		List rList =rObj.getItemList();
		String rString = rUtil.listToString(rList);
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmAddReport ItemList ="+rString);
		/*
		 * get query id from query name
		 */
		if (rObj.getQueryId() == 0)
		{
			int qId = rUtil.FindQuery(rObj.getQueryName());
			if (qId<=0)
			{
				DebugOutput.log(Reports, 15,
						"ReportconfigRepository: addReport queryId not exists");
				 MxReportException e = new MxReportException(16);
				throw e;
			}
			rObj.setQueryId(qId);
		}

		try
		{
			DebugOutput.log(Reports, 15, " Get into AddReport");
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"ReportConfigRepository.dmAddReport:200");
			stmt = con.createStatement();
			// get the max rId
			command = "select Max(rId) from Reports";
			rs = stmt.executeQuery(command);
			// On an empty table Max(rId) is SQL NULL, which getInt reads as 0, so the first report
			// gets rId 1; with rIds up to 7 present the new one gets 8.
			if (rs.next())
			{
				MaxId = rs.getInt(1) + 1;
			}
			DebugOutput.log(Reports, 15, " MacId = " + MaxId);
			
			if(rs != null) {
						rs.close();
						rs = null;
			}

			// insert the new report; name and item list are bound as parameters
			command = "insert into Reports values (" + MaxId + ",?,?,'"+ null + "'," +rObj.getQueryId() +","
			+rObj.getViewOption()+",1,0,"+rObj.getEditableFlag()+",0 )";
		
			// Insert columns in order: rId, name, item list, query name, query id, view option,
			// then 1 (read back as the access privilege in dmGetReportList), 0, the editable flag
			// and 0.
			DebugOutput.log(Reports, 15,"Add report input string = " + command);
			// The plain statement used for the max query is closed before stmt points at the
			// prepared statement, so the finally block closes the prepared one.
			stmt.close();
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, rObj.getReportName());
			pstmt.setString(2, rString);
			nRet = pstmt.executeUpdate();
		
	  	// Nulling stmt after closing it keeps the finally block from closing it a second time.
	  	stmt.close();stmt=null;
		}
		catch (SQLException se)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmAddReport Error SQL Error = "
							+ se.getMessage());
			errorCode = 0;

		}
		catch (Exception e)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmAddReport Error = " + e.getMessage());
			// Any non-SQL exception, such as one from list conversion, maps to code 2, which is
			// thrown only after the finally block has released the connection.
			errorCode = 2;
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				// The connection goes back through DatabaseManager rather than being closed
				// directly.
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
		if (errorCode > 0)
			throw new MxReportException(errorCode);
		
		return MaxId;
	}

	/**
	 * dmRemoveReport: remove report from Reports database table
	 */

	public void dmRemoveReport(ReportConfigObj rObj)
			throws MxReportException
	{
		int nRet = 0;
		// Deletion is keyed by rId, so the caller must set the report id; the existence check
		// before it looks the report up by name whenever the name is non-empty, and by id only
		// when the name is empty.
		int reportId = rObj.getReportId();
		int errorCode = 0;
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository: dmRemoveReport. \n");

		if (dmIsReportExists(rObj) != true)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository: report not exist");
			throw new MxReportException(11);
		}
		try
		{
			DebugOutput.log(Reports, 15,
					" Get into RemoveReport Id = " + reportId);
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"ReportConfigRepository.dmReport:200");
			stmt = con.createStatement();
			command = "DELETE from Reports WHERE rId='" + reportId + "'";
			DebugOutput.log(Reports, 15,
					" Removereport command = " + command);
			nRet = stmt.executeUpdate(command);
			stmt.close();stmt=null;
		}
		catch (SQLException se)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmRemoveReport Error SQL Error = "
							+ se.getMessage());
			errorCode = 0;
		}
		catch (Exception e)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmRemoveReport Error = "
							+ e.getMessage());
			errorCode = 2;
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository: dmRemoveReport. exit normally \n");
		if (errorCode > 0)
			throw new MxReportException(errorCode);
	  return;
	}

	/**
	 * dmGetReportInfo: get the information of the report
	 */
	public ReportConfigObj dmGetReportInfo(ReportConfigObj rObj)
			throws MxReportException
	{

		// Fills rObj in place from the first row whose rName equals this name and returns the same
		// object; if no row matches, rObj comes back with only the values the caller set.
		String rName = rObj.getReportName();
		int errorCode = 0;

		DebugOutput.log(Reports, 15,"ReportAPI: dmGetReportInfo. \n");

		if (dmIsReportExists(rObj) != true)

		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository: dmGetReportInfo report not exist");
			throw new MxReportException(11);
		}

		try
		{
			DebugOutput.log(Reports, 15, " Get into GetReportInfo");

			con = DatabaseManager.getDefaultDatabase().getConnection(
					"ReportConfigRepository.dmGetReportInfo:200");

			// This lookup compares the name as stored, while dmIsReportExists compares both sides
			// lowercased.
			command = "select * from Reports WHERE rName=?";
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, rName);
			rs = pstmt.executeQuery();

			if (rs.next())
			{
				// Columns are read by position: 1 rId, 2 name, 3 item list, 5 query id, 6 view
				// option; column 4 is not read.
				rObj.setReportId(rs.getInt(1));
				rObj.setReportName(rs.getString(2).trim());
				// The item list column is read as raw bytes and decoded with the platform default
				// charset before ReportUtil splits it into a list.
				String tString = new String(rs.getBytes(3));
				List rList = rUtil.stringToList(tString);
				rObj.setItemList(rList);
				rObj.setQueryId(rs.getInt(5));
				rObj.setViewOption(rs.getInt(6));
			}
			
			if(rs != null) {
						rs.close();
						rs = null;
			}

			stmt.close();stmt=null;
		}
		catch (SQLException se)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmGetReportInfo Error SQL Error = "
							+ se.getMessage());
			errorCode = 0;

		}
		catch (Exception e)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmGetReportInfo Error = "
							+ e.getMessage());
			errorCode = 2;
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
		if (errorCode > 0){
			throw new MxReportException(errorCode);
		}
		return rObj;
	}

	/**
	 * dmSetReportInfo: Set report information
	 */

	public void dmSetReportInfo(ReportConfigObj rObj)
			throws MxReportException
	{
		int nRet = 0;
		int errorCode = 0;
		String rName = rObj.getReportName();
		DebugOutput.log(Reports, 15,
				"ReportAPI: dmSetReportInfo. \n");

		// The update addresses the row by rId, so existence is checked by id rather than by name;
		// a missing id raises code 10 before any connection is taken.
		if (dmIsReportIdExist(rObj.getReportId()) == 0)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository: dmSetReportInfo not exist");
			throw new MxReportException(10);
		}
		
		String rString = new String();
		List rList = rObj.getItemList();
		rString = rUtil.listToString(rList);
		
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmSetReportInfo ="+rString);
		
		try
		{
			DebugOutput.log(Reports, 15, " Get into SetReportInfo");
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"ReportConfigRepository.dmSetReportInfo:200");

			// Name and item list are bound as parameters; query id, view option and report id are
			// ints concatenated into the SQL, and the update overwrites every listed column even
			// when it is unchanged.
			command = "update Reports SET rName=?" +
			", ItemList=?" +
			", QName='" + null + '\'' +
			", QId="+rObj.getQueryId()+
			", ViewOption="+rObj.getViewOption()+
			" where rId=" + rObj.getReportId();
			
			DebugOutput.log(Reports, 15,"SetReportInfo command  = " + command);
			
			PreparedStatement pstmt = con.prepareStatement(command);
			stmt = pstmt;
			pstmt.setString(1, rObj.getReportName());
			pstmt.setString(2, rString);
			nRet = pstmt.executeUpdate();
			
			stmt.close();stmt=null;
			
		}
		catch (SQLException se)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmSetReportInfo Error SQL Error = "
							+ se.getMessage());
			errorCode = 0;
		}
		catch (Exception e)
		{
			DebugOutput.log(Reports, 15,
					"ReportConfigRepository dmSetReportInfo Error = "
							+ e.getMessage());
			errorCode = 2;
		}
		finally
		{
			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			}
			catch (Exception e)
			{
			}
		}
	  
	  if (errorCode > 0){
			throw new MxReportException(errorCode);
	  }
	  
	  return;
	}

	/**
	 * dmGetReportList: Get a report list
	 */
	public List dmGetReportList()
			throws MxReportException
	{
	 // Returns one ReportConfigObj per row, with id, trimmed name, decoded item list, query id,
	 // view option and access privilege from column 7; an empty table gives an empty list.
	 List rList = new ArrayList();
	 ReportConfigObj rObj = new ReportConfigObj();
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15, "ReportAPI: dmGetReportList. \n");
	 try
	 {
		DebugOutput.log(Reports, 15, " Get into GetReportList");
		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmGetReportList:200");
		stmt = con.createStatement();
		command = "select * from Reports ";
		
		rs = stmt.executeQuery(command);

		while (rs.next())
		{
			// A fresh object per row keeps the list entries from sharing state.
			rObj=new ReportConfigObj();
			rObj.setReportId(rs.getInt(1));
			rObj.setReportName(rs.getString(2).trim());
			String rString = new String(rs.getBytes(3));
			List tList = rUtil.stringToList(rString);
			rObj.setItemList(tList);
		  rObj.setQueryId(rs.getInt(5));
		  rObj.setViewOption(rs.getInt(6));
		  rObj.setAccessPrivilege(rs.getInt(7));
			rList.add(rObj);
		}
		if(rs != null) {
			rs.close();
			rs = null;
		}
		stmt.close();stmt=null;
	}
	catch (SQLException se)
	{
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmGetReportList Error SQL Error = "
						+ se.getMessage());
		errorCode = 0;
	}
	catch (Exception e)
	{
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmGetReportList Error = "
						+ e.getMessage());
		errorCode = 2;
	}
	finally
	{
		try
		{
			if (stmt != null)
			{
				stmt.close();
			}
			if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	}
	DebugOutput.log(Reports, 15," Out of GetReportList count= " +rList.size() );
	if (errorCode > 0)
	 throw new MxReportException(errorCode);

	return rList;
	}

	/**
	 * Lighter form of dmGetReportList that fills only id and trimmed name, skipping item-list
	 * decoding; an empty table gives an empty list.
	 */
	public List dmGetReportNameList()
			throws MxReportException
	{
	 List rList = new ArrayList();
	 ReportConfigObj rObj = new ReportConfigObj();
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15, "ReportAPI: dmGetReportNameList. \n");
	 try
	 {
		DebugOutput.log(Reports, 15, " Get into GetReportList");
		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmGetReportNameList:200");
		stmt = con.createStatement();
		command = "select * from Reports ";
		
		rs = stmt.executeQuery(command);

		while (rs.next())
		{
			rObj=new ReportConfigObj();
			rObj.setReportId(rs.getInt(1));
			rObj.setReportName(rs.getString(2).trim());

		  rList.add(rObj);
		}
		if(rs != null) {
			rs.close();
			rs = null;
		}
		stmt.close();stmt=null;
	}
	catch (SQLException se)
	{
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmGetReportNameList Error SQL Error = "
						+ se.getMessage());
		errorCode = 0;
	}
	catch (Exception e)
	{
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmGetReportNameList Error = "
						+ e.getMessage());
		errorCode = 2;
	}
	finally
	{
		try
		{
			if (stmt != null)
			{
				stmt.close();
			}
			if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	}
	DebugOutput.log(Reports, 15," Out of GetReportNameList count =" +rList.size() );
	if (errorCode > 0)
	 throw new MxReportException(errorCode);

	return rList;
	}

	/**
	 * dmGetReportName: Get the report name by Report ID
	 */

	public String dmGetReportName(ReportConfigObj rObj)
			throws MxReportException
	{
	 // Stays null, and is returned as null, when no row has the requested rId.
	 String tName = null;
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15, "ReportAPI: dmGetReportName. \n");
	 // The check uses the name when it is non-empty, while the query below uses only the id, so a
	 // caller passing both should make them refer to the same report.
	 if (!dmIsReportExists(rObj))
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository: dmGetReportName report not exist");
		throw new MxReportException(10);
	 }

	 int TemplateId = rObj.getReportId();

	 try
	 {
		DebugOutput.log(Reports, 15, " Get into GetReportName");

		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmGetReportName:200");
		stmt = con.createStatement();
		// The int id is concatenated as a quoted literal and compared against rId in the database.
		command = "select * from Reports WHERE rId='" + TemplateId + "'";
		DebugOutput.log(Reports, 15," GetReportName command = "
		+ command);
		rs = stmt.executeQuery(command);

		if (rs.next())
		{
			tName = rs.getString(2).trim();
		}
		if(rs != null) {
				rs.close();
				rs = null;
		}
		stmt.close();stmt=null;
	 }
	 catch (SQLException se)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmGetReportName Error SQL Error = "
				 + se.getMessage());
		errorCode = 0;
	 }
	 catch (Exception e)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmGetReportName Error = " + e.getMessage());
		errorCode = 2;
	 }
	 finally
	 {
		try
		{
		 if (stmt != null)
		 {
				stmt.close();
		 }
		 if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	 }
	 if (errorCode > 0)
	 {
		throw new MxReportException(errorCode);
	 }

	 return tName;
	}

	/**
	 * dmGetReportId: Get the report Id by Report Name
	 */
	 
	public int dmGetReportId(ReportConfigObj rObj)
			throws MxReportException
	{
	 // Returns the rId of the first row whose name matches regardless of case, since lower() is
	 // applied to both sides: "Daily" finds "DAILY". Gives 0 if no row matches.
	 int nRet = 0;
	 String TemplateName = rObj.getReportName();
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15, "ReportAPI: dmGetReportId. \n");
	 if (!dmIsReportExists(rObj))
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository: dmGetReportId report not exist");
		throw new MxReportException(11);
	 }

	 try
	 {
		DebugOutput.log(Reports, 15, " Get into GetReportId");

		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmGetReportId:200");

		command = "select * from Reports WHERE lower(rName)=lower(?)";
		DebugOutput.log(Reports, 15," GetReportId command = "
		+ command);
		PreparedStatement pstmt = con.prepareStatement(command);
		stmt = pstmt;
		pstmt.setString(1, TemplateName);
		rs = pstmt.executeQuery();

		if (rs.next())
		{
			nRet = rs.getInt(1);
		}
		if(rs != null) {
				rs.close();
				rs = null;
		}
		stmt.close(); stmt=null;
	}
	 catch (SQLException se)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmGetReportId Error SQL Error = "
		 + se.getMessage());
		errorCode = 0;
	 }
	 catch (Exception e)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmGetReportId Error = " + e.getMessage());
		errorCode = 2;
	 }
	 finally
	 {
		try
		{
		 if (stmt != null)
		 {
				stmt.close();
		 }
		 if (con != null)
				 DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	 }
	 if (errorCode > 0)
	 {
	  throw new MxReportException(errorCode);
	 }

	 return nRet;
	}

	/**
	 * dmIsReportExists: check the report exists
	 */
	 
	public boolean dmIsReportExists(ReportConfigObj rObj)
			throws MxReportException
	{
	 // Holds the rId of the first matching row; existence is reported as that rId being greater
	 // than zero.
	 int nRet = 0;
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15,
		"ReportConfigRepository: dmIsReportExist. \n");
	
	 try
	 {
		DebugOutput.log(Reports, 15, " Get into dmIsReportExist");
		
		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmIsReportExist:200");
		stmt = con.createStatement();
	
	 String TemplateName = rObj.getReportName();
	 // set only when the lookup is by name; the name is then bound as a parameter
	 String nameParam = null;
	 // A non-empty name takes precedence over the id: name "" with id 5 queries rId 5, while name
	 // "Weekly" with id 5 ignores the id. A null name throws here, and the generic catch turns
	 // that into code 2.
	 if (rObj.getReportName().length() > 0)
	 {
	 command = "select * from Reports WHERE lower(rName)=lower(?)";
	 nameParam = rObj.getReportName();
	 }
	 else if (rObj.getReportId()>0)
	 command = "select * from Reports WHERE rId='"
		+ rObj.getReportId() + "'";
	 DebugOutput.log(Reports, 15," dmIsReportExist command = "
		+ command);
	 if (nameParam != null)
	 {
		// The plain statement created above is closed before stmt is replaced by the prepared
		// statement, so only one statement stays open and the finally block closes the right one.
		stmt.close();
		PreparedStatement pstmt = con.prepareStatement(command);
		stmt = pstmt;
		pstmt.setString(1, nameParam);
		rs = pstmt.executeQuery();
	 }
	 else
		rs = stmt.executeQuery(command);

	 if (rs.next())
	 {
		nRet = rs.getInt(1);
	 }
	 if(rs != null) {
			rs.close();
			rs = null;
	 }
	 stmt.close();stmt=null;
	 }
	 catch (SQLException se)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmIsReportExist Error SQL Error = "
			+ se.getMessage());
		errorCode = 0;
	 }
	 catch (Exception e)
	 {
		DebugOutput.log(Reports, 15,
	 "ReportConfigRepository dmIsReportExist Error = " + e.getMessage());
		errorCode = 2;
	 }
	 finally
	 {
		try
		{
		 if (stmt != null)
		 {
				stmt.close();
		 }
		 if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	 }
	 if (errorCode > 0)
		throw new MxReportException(errorCode);
	 DebugOutput.log(Reports, 15,
		"ReportConfigRepository: dmIsReportExist return ="
			+ (nRet > 0) + " \n");
	 return (nRet > 0 ? true : false);
	}

	/**
	 * dmIsReportIdExist: check the report id exists
	 */
	 
	public int dmIsReportIdExist(int reportId)
			throws MxReportException
	{
	 // Returns 1 when a row with this rId exists and its rId is positive, otherwise 0;
	 // dmSetReportInfo treats 0 as missing.
	 int nRet = 0;
	 int errorCode = 0;
	 DebugOutput.log(Reports, 15,
		"ReportAPI: dmIsReportIdExist. \n");
	 
	 try
	 {
		con = DatabaseManager.getDefaultDatabase().getConnection(
		"ReportConfigRepository.dmIsReportIdExist:200");
		stmt = con.createStatement();
	 
	 command = "select * from Reports WHERE rId='"
		+ reportId + "'";
	 DebugOutput.log(Reports, 15," dmIsReporIdtExist command = "
		+ command);
		rs = stmt.executeQuery(command);
		
	 if (rs.next())
	 {
		nRet = rs.getInt(1);
	 }
	 if(rs != null) {
			rs.close();
			rs = null;
	}
		stmt.close();stmt=null;
	 }
	 catch (SQLException se)
	 {
		DebugOutput.log(Reports, 15,
		"ReportConfigRepository dmIsReportIdExist Error SQL Error = "
			+ se.getMessage());
		errorCode = 0;
	 }
	 catch (Exception e)
	 {
		DebugOutput.log(Reports, 15,
	 "ReportConfigRepository dmIsReportIdExist Error = " + e.getMessage());
		errorCode = 2;
	 }
	 finally
	 {
		try
		{
		 if (stmt != null)
		 {
				stmt.close();
		 }
		 if (con != null)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch (Exception e)
		{
		}
	 }
	 DebugOutput.log(Reports, 15,
		"dmIsReportIdExist nRet = " + nRet);
	 if (errorCode > 0)
	 {
	  throw new MxReportException(errorCode);
	 }

	 // The int result keeps the same positive-rId rule as dmIsReportExists, expressed as 1 or 0
	 // instead of a boolean.
	 return nRet > 0 ? 1 : 0;
	}

	/**
	 * Reports whether any report row references the given query id in QId. COUNT(*) returns
	 * exactly one row when it succeeds, so the result rests only on whether that count is above
	 * zero; one referencing report is enough to return true.
	 */
	public boolean dmIsQueryinReport(ReportConfigObj rObj) throws MxReportException {
		boolean bRet = false;
		int errorCode = 0;
		try {
			DebugOutput.log(Reports, 15, " Get into dmIsQueryinReport");
			con = DatabaseManager.getDefaultDatabase().getConnection(
					"ReportConfigRepository.dmIsQueryinReport:200");
			stmt = con.createStatement();
			// The query id is an int concatenated directly into the SQL, so no parameter binding
			// is needed here.
			command = "select COUNT(*) from Reports where QId="+rObj.getQueryId() ;

			DebugOutput.log(Reports,15," dmIsQueryinReport command = "	+ command);
			rs = stmt.executeQuery(command);

			if (rs.next()) {
				if (rs.getInt(1) > 0)
					bRet = true;
			}
			if (rs != null) {
				rs.close();
				rs = null;
			}
			stmt.close();
			stmt = null;
		}

		catch (SQLException se) {
			DebugOutput.log(Reports,
					15,
					"ReportConfigRepository dmIsQueryinReport Error SQL Error = "
							+ se.getMessage());
			errorCode = 0;
		} catch (Exception e) {
			DebugOutput.log(Reports,
					15,
					"ReportConfigRepository dmIsQueryinReport Error = "
							+ e.getMessage());
			errorCode = 2;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} catch (Exception e) {}
		}
		// Logs the final answer after the connection is released, so the log shows the value even
		// when an error code is about to be thrown.
		DebugOutput.log(Reports, 15,
				"ReportConfigRepository dmIsQueryinReport bRet = "
				+ bRet);
		if (errorCode > 0)
			throw new MxReportException(errorCode);

		return bRet;
	}
}
