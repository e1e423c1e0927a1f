/*
 * Caches report item and category metadata from ReportAPIs in static hashtables that init fills
 * once, and offers helpers that run report SQL and build item and sort strings. Because every
 * table is static, the setters and getters share the same tables across all instances, and the
 * getters return null until init has run. Device queries borrow a connection from the default
 * database, run the SQL through the default MxQueryController, and release the connection in a
 * finally block. The other helpers look up report names, item lists, category ids and sort strings
 * through the ReportAPIs and ReportUtil singletons captured in the static initializer.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxClientSession;
import com.hp.mx.core.daemon.MxSessionManagerIfc;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.devtool.dbinit.InitUsers;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SQLBase {


	public static   DebugSubsystem Reports    ;

	/**
	 * Key: item id as a decimal string, value: the ReportItemObj read by init.
	 */
	protected static Hashtable itemRpObjHTable=null;
	protected static Hashtable itemHTable = null; // key: itemId, value: dbviewname.dbcolname
	protected static Hashtable categoryHTable = null; // key: itemId, value:    catId
	protected static Hashtable categoryNameHTable = null; // key: catId, value: category name
	

	/**
	 * Cleared only after a complete load, so a failed init is retried on the next call.
	 */
	protected static boolean bFirst = true;
	
	private static ReportAPIs rAPI=null;

	private static ReportUtil rUtil=null;
	
	static{
	    Reports = DebugOutput.getDebugSubsystem("Reports");
		
	    DebugOutput.log(Reports, 5, "SQLBase.SQLBase. \n");
	    
	    // The shared ReportAPIs and ReportUtil singletons are captured once when the class loads.
	    rAPI=ReportAPIs.instance();
	    rUtil=ReportUtil.instance();
	    
	}
	/**
	 * Replaces the shared static table, so the change is seen by every SQLBase instance.
	 */
	public void setItemHTable(Hashtable htbl) {
		itemHTable = htbl;
	}
	public void setCategoryHTable(Hashtable htbl) {
		categoryHTable = htbl;
	}
	public void setCategoryNameHTable(Hashtable htbl) {
		categoryNameHTable = htbl;
	}
	
	public Hashtable getItemHTable() {
	    return itemHTable;
	}
	public Hashtable getCategoryHTable() {
		return categoryHTable;
	}
	public Hashtable getCategoryNameHTable() {
		return categoryNameHTable;
	}
	
	public Hashtable getItemRpObjHTable(){
	    return itemRpObjHTable;
	}
	
	/**
	 * Returns true only on the call that loads the tables; once bFirst is false the block is
	 * skipped and later calls return false. The tables are replaced before loading, so after a
	 * failure they may be partly filled until a retry creates new ones.
	 */
	public static boolean init()
	{
	    int i=0, size=0;
	    boolean bRet=false;
		
	    if(bFirst) 
	    {
		System.out.println("  ***** SQLBase.initialize.... \n");
		itemRpObjHTable = new Hashtable();
		itemHTable = new Hashtable();		
		categoryHTable = new Hashtable();
		categoryNameHTable = new Hashtable();
		List iList= new ArrayList();
		List cList = null;
		
		int itemId=0;
		ReportItemObj iObj=null;
		ReportCategoryObj cObj=null;
		try {
		    
		    iList= rAPI.getAllReportItemList(MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode());
		    for (i=0; i<iList.size(); i++){
			    iObj=(ReportItemObj)iList.get(i);
			    itemId=iObj.getItemId();
			    
			    // All three maps use the item id as a string key; for example item 12 on view v,
			    // column c, in category 3 stores "12" -> object, "12" -> "v.c" and "12" -> "3". A
			    // repeated id overwrites the earlier entry.
			    itemRpObjHTable.put(Integer.toString(itemId),iObj );
			    itemHTable.put(Integer.toString(itemId),(iObj.getDbViewName()+"."+iObj.getDbViewColumnName()));
			    categoryHTable.put(Integer.toString(itemId), Integer.toString(iObj.getCategoryId()));

		    }

		    cList=  rAPI.getReportCategoryList();
		    for( i=0;i<cList.size();i++){
			cObj=( ReportCategoryObj)cList.get(i);
			categoryNameHTable.put(Integer.toString(cObj.getCategoryId()), cObj.getCategoryName());
		    }

		    DebugOutput.log(Reports, 30, "ReportAPI: itemRpObjHTable size ="+itemRpObjHTable.size());
		    DebugOutput.log(Reports, 30, "ReportAPI: itemHTable size = "+itemHTable.size());
		    DebugOutput.log(Reports, 30, "ReportAPI: categoryHTable size = "+categoryHTable.size());
		    DebugOutput.log(Reports, 30, "ReportAPI: categoryNameHTable size = "+categoryNameHTable.size());
		    bRet=true;

		    bFirst = false;

		}
		catch(Exception e) {
			DebugOutput.log(Reports, 5, "exception in SQLBase.initialize " +e.getMessage());

		}
	    }

	    DebugOutput.log(Reports, 25, "SQLBase.initialize exit. \n");
	    return bRet;
	}	
	

	/***
	 *  get itemList from DB for a report
	 *  input id: report template id
	 *  
	 ***/
	
	public String getItemListByIdFromDB(int id){
	    // Resolves the template id to a report name, then to its configuration, and joins its
	    // items with commas; any exception, including an empty item list in listToString, yields
	    // null.
	    String itemString=null;
	    try{
		String reportName= rAPI.getReportName(id);
		ReportConfigObj rObj=rAPI.getReportInfo(reportName);
		List rList=rObj.getItemList();
		itemString=rUtil.listToString(rList);
	    }catch(Exception e){}
	    
	    return itemString;
	    
	}

	/***
	 *   get query string for a query from DB
	 *   input: id: qry id
	 *          ObjId: MXOBJECT ID
	 *   output:  query string
	 ***/
	
	public String getQueryStrFromDB(int qryId, MxObjectID ObjId){

	    // Resolves the view by id, then its group's filter builder renders the query text for the
	    // given object.
	    View v = View.getView(qryId);
	    GroupObject group     = v.getGroup();
	    FilterBuilder filter  = group.getFilterBuilder();
	    String queryStr       = filter.getQueryForReports(ObjId);
	    DebugOutput.log(Reports, 20, "SQLBase:getQueryStrFromDB input qId = "+qryId+" output="+queryStr);
	    return queryStr;
	}

	/**
	 *	Check if a given query has empty device list
	 *  return true if no device
	 *  otherwise false	
	 */
	 	
	public boolean CheckEmptyDeviceList(String sqlStr)
			throws SQLException
	{
		Connection con  = null;
		Statement stmt  = null;
		ResultSet rs    = null;
		Vector devList  = null;
		// Starts as true, so any error leaves the result "empty"; only a first row sets it to
		// false.
		boolean bRet     =true;

		try 
		{
			devList = new Vector(10, 50);
			DebugOutput.log(Reports, 20, "SQLBase:CheckEmptyDeviceList string ="+sqlStr+".\n");
			con = DatabaseManager.getDefaultDatabase().getConnection("SQLBase:CheckEmptyDeviceList: 154");
			
			stmt=con.createStatement();
			// through the query controller, as CreateDeviceList and the report's own queries run:
			// it brings the user's authorization table that the query joins up to date first
			rs=MxQueryController.getDefaultController().runQueryWithResults(stmt, sqlStr);
			// Only whether one row exists matters; no column is read.
			if (rs.next()){
			    bRet=false;
			    DebugOutput.log(Reports, 20, "SQLBase:CheckEmptyDeviceList bRet= "+bRet);
			}
	

		} catch (SQLException e) 
		{
		    	DebugOutput.log(Reports, 5, "SQLBase:CheckEmptyDeviceList sql error."+e.getMessage());
		} catch (Exception er) {
			    DebugOutput.log(Reports, 15, " SQLBase: CheckEmptyDeviceList Error " +er.getMessage());
		} //finally clauses
		       finally 
		      {
			      // The result set and statement are closed first, and the connection is released
			      // in its own try so that a failed close still returns it.
			      try {
				      if(rs != null)
					      rs.close();
				      if(stmt != null)
					      stmt.close();

			      }catch (SQLException silly)
			      {
				      DebugOutput.log(Reports, 5, "SQLBase:CheckEmptyDeviceList \n");
			      }
			      try{
				      if(con != null)
				              DatabaseManager.getDefaultDatabase().releaseConnection(con);
			      }catch
			      (Exception nothing) { }
		      }		
		DebugOutput.log(Reports, 20, "SQLBase:CheckEmptyDeviceList bRet = "+bRet);
		return bRet;
	}	
	
	/**
	 *	Create a vector (device list) for a given query 	
	 */
	 	
	public Vector CreateDeviceList(String sqlStr)
			throws SQLException
	{
		Connection con  = null;
		Statement stmt  = null;
		ResultSet rs    = null;
		Vector devList  = null;
		Object key      = null;

		try 
		{
			// The result starts as an empty Vector, so a query with no rows returns an empty list
			// rather than null; on an exception the keys read so far are returned.
			devList = new Vector(10, 50);
			DebugOutput.log(Reports, 20, "SQLBase:CreateDeviceList str = "+sqlStr);
			con = DatabaseManager.getDefaultDatabase().getConnection("SQLBase:CreateDeviceList 154");
			stmt=con.createStatement();
			rs=MxQueryController.getDefaultController().runQueryWithResults(stmt, sqlStr);
			while (rs.next()) {	
				if (devList == null) { 
					devList = new Vector(10, 50);
				}
				// The DeviceKey value must be an Integer because the log line casts it; any other
				// type throws ClassCastException, which the general catch logs.
				key = rs.getObject("DeviceKey");		
				devList.addElement(key);		
				DebugOutput.log(Reports, 20, "SQLBase:CreateDeviceList key= "+((Integer)key).intValue());	
			}

			
		} catch (SQLException e) 
		{
		    	DebugOutput.log(Reports, 5, "SQLBase:CreateDeviceList sql error."+e.getMessage());
		} catch(Exception er){
			    DebugOutput.log(Reports, 15, " SQLBase: CreateDeviceList Error " +er.getMessage());
		} //finally clauses
		       finally 
		      {
			      try {
				      if(rs != null)
					      rs.close();
				      if(stmt != null)
					      stmt.close();

			      }catch (SQLException silly)
			      {
				      DebugOutput.log(Reports, 5, "SQLBase:CreateDeviceList \n");
			      }
			      try{
				      if(con != null)
				              DatabaseManager.getDefaultDatabase().releaseConnection(con);
			      }catch
			      (Exception nothing) { }
		      }		
		return devList;
	}

	/**
	 *	Create a table vector from a given Device list for a report	
	 */
	 	
	public Vector CreateTableList(Vector list)
	{

		// Returns null for a null or empty list and otherwise a new empty Vector; the loop casts
		// each element to Integer, so a non-Integer element throws ClassCastException.
		int i=0;
		int nCount=0;
		Vector tblList = null;
		
		if ((list) != null) {
			if ((nCount = list.size()) > 0)
				tblList = new Vector();
		}
		
		while(i < nCount)  {
			int key = ((java.lang.Integer)list.elementAt(i++)).intValue();
		}	
		return tblList;
	}
		
	/**
	 *	Get the id following the last category in the report category list
	 */
	 	
	public int getMaxCategoryIndex()
	{
	    List cList= new ArrayList();
	    int maxId=0;
	    
	    DebugOutput.log(Reports, 20, "SQLBase.getMaxCategoryIndex");
	    try{
		cList= rAPI.getReportCategoryList();
		// Takes the last category in the order the list returns, not the largest id, and adds one,
		// so a last id of 7 gives 8; an empty list makes get(-1) throw and 0 is returned.
		ReportCategoryObj cObj=(ReportCategoryObj)cList.get(cList.size()-1);

		maxId = cObj.getCategoryId()+1;
		
	    }catch(Exception e){}
	    
	    return maxId;
	}	
	
	/**
	 *	Check a given query is in a sample report template
	 *  Input: viewId, query Id
	 *  Output true: if is there
	 *         false: not in
	 */
	public static boolean FindViewInTemplates(int viewId)
	{
	    // True only when the query exists for an admin-session transaction, is not hidden, and
	    // ReportAPIs reports it as used in a report; any exception leaves false.
	    boolean bRet=false;
	    
	    try{

	    	MxUser adminUser = com.hp.mx.devtool.dbinit.InitUsers.getAdminUser();

	    	// The admin user's session supplies the transaction that getQuery needs.
	    	MxSessionManagerIfc mySessionManager = MxUtility.getSessionMgrIfc(adminUser.getNameString(), Locale.getDefault());		
	    	MxClientSession mySession = mySessionManager.getSession();
	    	MxTransaction trans = mySession.getNextTransaction();

	    	MxQueryController myQueryController = MxQueryController.getDefaultController();

	    	Query qObj=myQueryController.getQuery(trans, viewId);
	    	if (qObj != null) // still leave this here to guard agains invalid viewID
	    	{ 
	    		if (!qObj.isHidden()) // in case someone passes the system query id
	    		{
	    			if (null == rAPI){

	    				rAPI= new ReportAPIs();}
	    			bRet=rAPI.IsQueryinReport(viewId); 

	    		}
	    	}
	    }catch(Exception er){
		    DebugOutput.log(Reports, 15, " SQLBase: FindViewInTemplates Error " +er.getMessage());
	    }
		return bRet;
	}

	/**
	 * Make default sort order list for a given default list String
	 */
	
	public String getDefaultSortOrder4Report(Vector catList){
	    // Produces one "ASC" per entry separated by commas, so three entries give "ASC,ASC,ASC"
	    // and an empty vector gives "".
	    int size=catList.size();
	    String list="";
	    for(int i=0; i< size; i++ ){
		if(i<size-1){
		    list=list+"ASC"+",";
		}else{
		    list=list+"ASC";
		}
	    }
	    
	    DebugOutput.log(Reports, 20, "SQLBase.getDefaultSortOrder4Report Default sort order = "+list+".\n");
	    return list;
	}

	/**
	* Make default sort column list for a given default list String
	*/
	
	public String getDefaultSortColumn4Report(Vector catList){
		
		int size=catList.size();
		String list="";
		String catName= "";
		String idStr= "";
		// Each entry is cast to String and mapped to an item id; entries that resolve to 0 are
		// skipped. The comma depends on position, not on what was added, so ids 5 and 0 give "5,".
		for(int i=0; i< size; i++ ){
			catName = (String)catList.get(i);
			int id=FindId4DeviceName(catName);
			if(id>0){
				idStr=Integer.toString(id);
				if(i<size-1){
					list=list+idStr+",";
				}else{
					list=list+idStr;
				}
			}
		}
		
		DebugOutput.log(Reports, 20, "SQLBase.getDefaultSortColumn4Report Default sort column list = "+list+".\n");
		return list;
	}
		

	/**
	 * Find the report item id for a given Device Name in a default list
	 */
	
	public int FindId4DeviceName(String deviceName){
		
		// Looked up through ReportAPIs by view column name; any exception yields 0, which
		// getDefaultSortColumn4Report treats as no match.
		int itemId=0;
		try{
			itemId = rAPI.GetReportItemIdbyDBViewCol(deviceName);
			
		}catch(Exception e){}
		
		DebugOutput.log(Reports, 25, "SQLBase.FindId4DeviceName DeviceName Id="+itemId+" for Cat="+deviceName);
		return itemId;	    
	}
	
}
