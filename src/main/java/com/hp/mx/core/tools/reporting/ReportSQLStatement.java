/*
 * Builds one SQL SELECT statement for each report category that has selected items, and drives the
 * report output either to a CSV file or to a JSP writer. runReport is the entry point. It turns
 * the report's item list into sorted ids with parseItemsList, which fills the per-category field
 * and view vectors. createCategoryList names the non-empty categories, missing sort lists get
 * their defaults, createSQLlist assembles the statements, and a ReportGenOutput is then configured
 * and written. initialize must run before parseItemsList, because it allocates the per-category
 * vectors. The item, category and category-name lookup tables are inherited and are read here.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * A utility class to create the SQL statements of a report from its
 * selected items and to run the report.
 */
public class ReportSQLStatement extends SQLBase
{

    /**
     * Debug channel used by every log call in this class; the second argument of DebugOutput.log
     * is the message level.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    /**
     * Output format values compared against saveFormat. Only CSV is tested explicitly, so any
     * other value takes the JSP output path.
     */
    public static int CSV = 1;
    public static int HTMLJSP = 0;
    
    /**
     * Result codes returned by runReport. After output has been attempted, the code may instead
     * come from ReportGenOutput.getErr().
     */
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_SQL     = 1;
    public static final int ERR_QUERYID = 2;
    public static final int ERR_QUERYNAME = 3;
    public static final int ERR_TEMPLATEID = 4;
    public static final int ERR_TEMPLATENAME = 5;
    public static final int ERR_NODEVICE = 6;
    public static final int ERR_IO = 7;
    public static final int ERR_REPORTREFRESING = 8;
    public static final int ERR_CSVFILENOTFOUND = 9;
    public static final int ERR_JSPOUT = 10;
    public static final int ERR_CREATEREPORTQUERY = 11;
    public static final int ERR_NULLFILENAME = 13;
    public static final int ERR_FOUNDQUERY = 14;
    public static final int ERR_NO_SELECTED_ITEMS = 15;
    

    /**
     * Report configuration that supplies the item list, the query id and the view option;
     * runReport and createSQLlist dereference it.
     */
    private ReportConfigObj rpObj = null;
    // output format flag
    private int saveFormat = 0;
    // sort column index
	private int sortCol = 0;
    // sort column list
    private String sortColList = null;
    // sort order list
    private String sortOrderList = null;
    // sort order
	private int sortOrder = 0;
    // query string
	private String queryStr = null;
    // csv file name
	private String fileName = null;
    // size of categories
	private int categoryNum = 0;
    // user access privilege
	private int userAccessLevel =0;
   	// array used to hold the generated sql statements for a report
	private Vector sql4Report = null;
    /**
     * JspWriter
     */
    private JspWriter jspOut = null;
    /**
     * User identity; userObjectId is passed with the query id when the device query string is
     * loaded.
     */
    private String userId = null;
    private MxObjectID userObjectId;
    
	/**
	 * Vector used to hold all the fields to be searched.
	 * The field must include the table name and the column name.
	 */
	private Vector[] fieldList = null;
	
	/**
	 * Vector used to hold all the tables that need to be joined. 
	 */
	private Vector[] fromClause = null;
	
	/**
	 * Vector used to hold all the where clauses to be included. 
	 */
	private Vector[] whereClause = null;
	
    /**
     * Maps the lowercased "category.column" of each item accepted by parseItemsList to that item's
     * id string.
     */
    private Hashtable catColNameItemsIdHTable = null;
    /**
     * Set by initialize to the same table as the inherited itemRpObjHTable, not to a copy.
     */
    private Hashtable ReportItemsHTable = null;
    /**
     * Report helpers obtained as shared instances. The two argument constructors leave rAPI unset,
     * and createSQLlist uses its own local instance instead.
     */
    private ReportUtil rUtil = null;
    private ReportAPIs rAPI = null;
    
    /**
     * The resource bundle of the current locale
     */
    private ResourceBundle resBundle = null;
    /**
     * The current locale of the browser
     */
    private Locale currentLocale = null;
	
    /**
     * Creates an empty statement builder. The report object and settings come later through the
     * setters.
     */
    public ReportSQLStatement()
    {
        rUtil = ReportUtil.instance();
        rAPI = ReportAPIs.instance();
    }
    
	/**
	 * Sets a single integer sort column and order. runReport and createSQLlist read only the
	 * comma-separated string lists, not these.
	 */
	public ReportSQLStatement(ReportConfigObj rObj, int order, int col, int outputFormat)
	{
		rpObj = rObj;
		saveFormat = outputFormat;
        sortCol = col;
        sortOrder = order;
        rUtil = ReportUtil.instance();
	}

	/**
	 * Sets comma-separated sort lists. col holds item ids, one per non-empty category, and order
	 * holds the matching directions.
	 */
	public ReportSQLStatement(ReportConfigObj rObj, String order, String col, int outputFormat)
    {
        rpObj = rObj;
        sortColList = col;
        sortOrderList = order;
        saveFormat = outputFormat;
        rUtil = ReportUtil.instance();
    }
    public boolean initialize()
    {
    	boolean bRet = false;
    	
        // The category numbers stored in categoryHTable are 1-based, so category n uses slot n-1
        // of each of the three arrays. A category number above categoryNum fails inside
        // parseItemsList.
        categoryNum = this.getMaxCategoryIndex();
        DebugOutput.log(Reports, 20, "ReportSQLStatement initialize categoryNum = "+categoryNum);

        fieldList = new Vector[categoryNum];
        fromClause = new Vector[categoryNum];
        whereClause = new Vector[categoryNum];
        
        for (int i=0; i<categoryNum; i++)
		{
			fieldList[i] = new Vector();
			fromClause[i] = new Vector();
			whereClause[i] = new Vector();
		}
        // Starts an empty id table for each run; parseItemsList fills it.
        catColNameItemsIdHTable = new Hashtable();
        // items report object Hashtable
        ReportItemsHTable = this.itemRpObjHTable;
        
        DebugOutput.log(Reports, 20, "ReportSQLStatement initialize. bRet="+bRet+" \n");
        DebugOutput.log(Reports, 20, "ReportSQLStatement ReportItemsHTable size ="+ReportItemsHTable.size());
        return bRet;
    }
    public void setCatColNameItemsIdHTable(Hashtable hTbl)
    {
        catColNameItemsIdHTable = hTbl;
    }
    
    public void setSaveFormat(int format)
    {
        saveFormat = format;
    }
    
    public void setSortCol(int col)
    {
        sortCol = col;
    }
    
    public void setSortOrder(int order)
    {
        sortOrder = order;
    }

    public void setSortColList(String list)
    {
        sortColList = list;
    }

    public void setSortOrderList(String list)
    {
        sortOrderList = list;
    }

    public void setReportObject(ReportConfigObj reportObj)
    {
        rpObj = reportObj;
    }
    
    public void setQueryStr(String query)
    {
        queryStr = query;
    }
    
    public void setUserAccessLevel(int level)
    {
        userAccessLevel = level;
    }
    
    public void setJspOut(JspWriter writer)
    {
        jspOut = writer;
    }

	public void setFileName(String name)
	{
        fileName = name;
	}

    public void setUserId(String userIdValue)
    {
        userId = userIdValue;
    }
    
    public void setUserObjectId(MxObjectID objectId)
    {
        userObjectId = objectId;
    }
    
    /**
     * Sets the resource bundle of the current Locale
     */
    public void setResBundle(ResourceBundle resourceBundle)
    {
        resBundle = resourceBundle;
    }
    
    /**
     * Sets the browser locale
     */
    public void setBrowserLocale(Locale browserLocale)
    {
        currentLocale = browserLocale;
    }
    
    public int getSaveFormat()
    {
        return saveFormat;
    }
    
    public int getSortCol()
    {
        return sortCol;
    }
    
    public int getSortOrder()
    {
        return sortOrder;
    }

    public String getSortColList()
    {
        return sortColList;
    }

    public String getSortOrderList()
    {
        return sortOrderList;
    }

    public ReportConfigObj getReportObject()
    {
        return rpObj;
    }
    
    public Vector getSql4Report()
    {
        return sql4Report;
    }
    
    public int getUserAccessLevel()
    {
        return userAccessLevel;
    }
    
    public JspWriter getJspOut()
    {
        return jspOut;
    }
    public String getFileName()
    {
        return fileName;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public MxObjectID getUserObjectId()
    {
        return userObjectId;
    }
    public Hashtable getCatColNameItemsIdHTable()
    {
        return catColNameItemsIdHTable;    
    }
    
    public Hashtable getReportItemsHTable()
    {
        return ReportItemsHTable;    
    }
    
    /**
     * Loads the device query string from the database on the first call and then caches it. A
     * value set through setQueryStr, or an earlier load, is never reloaded. Returns null when
     * rpObj is unset or nothing is found.
     */
    public String getQueryStr()
    {
        // get query string from db
        if ((queryStr == null) && (rpObj != null))
        {
            queryStr = getQueryStrFromDB(rpObj.getQueryId(), userObjectId);    
        }
        return queryStr;    
    }
    
    public Vector getSQLFromItemList(int itemId)
    {
        Vector list = new Vector();
        getItemListByIdFromDB(itemId);
           
        return list;    
    }
    
    /**
     * Gets the resource bundle of the current Locale
     */
    public ResourceBundle getResBundle()
    {
        return resBundle;
    }
    
    /**
     * Gets the browser locale
     */
    public Locale getBrowserLocale()
    {
        return currentLocale;
    }
    
    /**
     * Gets the int[] object from string, sort it and construct fromClause table list. 
     * @param itemsText String that contains all the items selected separated by comma.
     * @return int[] array of items_id.
     */
    public int[] parseItemsList(String itemsText)
    {
        
        // Example: "12,3,7" parses to the array [3,7,12]. Sorting first means that, within a
        // category, columns appear in ascending item id order.
        DebugOutput.log(Reports, 20, "ReportSQLStatement parseItemsList str="+itemsText);
        List rList = rUtil.stringToList(itemsText);
        
        int size = rList.size();
        DebugOutput.log(Reports, 20, "ReportSQLStatement.parseItemsList size="+size);

        // get item ids from the list.
        int[] itemIds = new int[size];
        try
        {
            // A non-numeric entry throws here and is caught below. The array is then returned as
            // filled so far, unsorted, with 0 in the unparsed slots.
            for (int i=0; i<size; i++)
                itemIds[i] = Integer.parseInt(rList.get(i).toString() );
            // sort the int[].
            Arrays.sort(itemIds);
            DebugOutput.log(Reports, 20, "ReportSQLStatement.parseItemsList size="+size);
            
            // fill the field list and the fromClause of each item's category.
            for (int i=0; i<size; i++)
            {
                String s ="";
                String itemStr = Integer.toString(itemIds[i]);
                // The inherited itemRpObjHTable is keyed by the item id as a string. An unknown id
                // gives null, and the next line then throws into the catch below.
                ReportItemObj rpitems = (ReportItemObj)itemRpObjHTable.get(itemStr);

                
                // Items above the user's access level are skipped for the query but stay in the
                // returned id array.
                if (userAccessLevel >= rpitems.getAccessPrivilege() )
                {
                    // add to category fieldlist and fromClause
                    int index = (Integer.parseInt((String)categoryHTable.get(itemStr)) );
                    // itemHTable gives the qualified "view.column" text that goes into the select
                    // list. Duplicate ids add the same column twice.
                    s = (String)itemHTable.get(itemStr);
                    DebugOutput.log(Reports, 20, "ReportSQLStatement.parseItemsList view.column = "+s);
                    // view.column
                    fieldList[index-1].addElement(s);
                    
                    s = rpitems.getDbViewName();
                    DebugOutput.log(Reports, 20, "ReportSQLStatement.parseItemsList view = "+s);
                    // A view is listed only once per category even when several items share it, so
                    // the from clause has no repeated tables.
                    if (!InFromClause(fromClause[index-1], s))
                    {
                        fromClause[index-1].addElement(s);
                    }

                    DebugOutput.log(Reports, 30, "ReportSQLStatement.parseItemsList. index = "+index+", items = "+s);
                    String CatName = rpitems.getCategoryName();
                    CatName = CatName.toLowerCase();
                    String ColName = rpitems.getDbViewColumnName().toLowerCase();
                    // Example: category "Inventory" and column "Name" are stored under key
                    // "inventory.name" with value "12". A repeated key keeps the last id put.
                    catColNameItemsIdHTable.put(CatName+"."+ ColName, itemStr); 
                    
                    DebugOutput.log(Reports, 30, "ReportSQLStatement.parseItemsList. catcol= "+rpitems.getCategoryName()
                                        +"."+rpitems.getDbViewColumnName()+"id="+itemStr);
                    
                } else
                {
                    DebugOutput.log(Reports, 30, "ReportSQLStatement.parseItemsList. userAccessPrivilege="+userAccessLevel+", itemsAccessPrivilege="
                                +rpitems.getAccessPrivilege()+", items = "+s);
                }
            }
        } catch (Exception e)
        {
            DebugOutput.log(Reports, 20, "ReportSQLStatement.parseItemsList error: "+e);
            e.printStackTrace();
        }
        DebugOutput.log(Reports, 20, "ReportSQLStatement parseItemsList exit");
        return itemIds;
    }
	
	/**
	 * This method parses the XML document - query information string to create 
	 * and return query str to be inqueried 
	 * 
	 * @param obj the query structure containing field,filter info as XML document
	 * @return String query string to be used to access data
	 */
	public String parseXMLQuery(Object obj)
	{
		String result = null;
		// TODO: this need to be implemented.
		return result;		
	}
	
	public Vector createSQLlist()
	{
        DebugOutput.log(Reports, 20, "ReportSQLStatement.createSQLlist. \n");
        // This local instance shadows the rAPI field within this method.
        ReportAPIs rAPI = new ReportAPIs();
		Vector sqlList = null;
        // Both sort lists must be non-null before this call; runReport fills missing ones with
        // defaults first. Each non-empty category takes the next token from each list in category
        // order. When the tokens run out, the exception is caught and the statements built so far
        // are returned.
        StringTokenizer colStr = new StringTokenizer(sortColList, ",", false);
        StringTokenizer orderStr = new StringTokenizer(sortOrderList, ",", false);
        String categoryName = null;
        int deviceFlag = 0;
        try
		{
			if (fieldList != null)
			{
                // for each category name
				int j = 0;
				// Walks the categories in index order, the same order createCategoryList uses, so
				// statement i in the result pairs with category name i. Empty categories produce
				// no statement.
				for (int i=0; i<categoryNum; i++)
				{
					// create a sql statement.
                    if (sqlList == null)
				    {
					   sqlList = new Vector();
				    }
				    
					if (! fieldList[i].isEmpty())
					{
						int k = 0;
						int size = fieldList[i].size();
						
						// get field list
						String sqlstr = "select ";
						// Joins the fields with commas. The post-increment compares the old k, so
						// no comma follows the last field; for example, the fields A.x and A.y
						// give "select A.x, A.y".
						while (k<size)
						{
							sqlstr += ((String) fieldList[i].get(k)).trim();
							if (k++ < (size-1))
							{
								sqlstr += ", ";
							} 
                            
                        }
						// get the from list
						k = 0;
						size = fromClause[i].size();
						sqlstr += " from ";
                        // Builds the from list the same way, giving for example " from
                        // R_Inventory" or " from V1, V2".
                        while (k<size)
						{
							sqlstr += ((String) fromClause[i].get(k)).trim();
                            DebugOutput.log(Reports, 20, "@@@@ !!!!! ReportSQLStatement.createSQLlist in from Clause -- sqlstr = "+sqlstr);
                            
                            if (k++ < (size-1) )
							{
								sqlstr += ", ";
							}
						}
                        // add snapShotID and devicKey to the where clause
                        k = 0;
                        size = fromClause[i].size();
                        DebugOutput.log(Reports, 20, "@@@@ !!!!! ReportSQLStatement.createSQLlist -- size = "+size);
                        categoryName = null;
                        deviceFlag = 0;
                        // Asks, for each view, whether its category is device-based. A flag of 1
                        // opens a WHERE clause naming that view. Only the flag of the last view
                        // decides the snapshot condition added below.
                        while (k<size)
                        {
                            // get the category of this from entry
                            categoryName = ((String) fromClause[i].get(k)).trim();
                            DebugOutput.log(Reports, 20, "@@@@!!!! ReportSQLStatement.createSQLlist -- categoryName = "+categoryName);
                            // check device need to be added
                            deviceFlag = rAPI.getReportCategoryDevInfo(categoryName);
                            
                            if ( deviceFlag == 1)
                            {
                                sqlstr += " WHERE ((";
                                sqlstr += categoryName;
                                DebugOutput.log(Reports, 20, "@@@@ !!!!! ReportSQLStatement.createSQLlist in first where Clause -- sqlstr = "+sqlstr);
                            }
                            
                            if (k++ < (size-1) )
                            {
                                sqlstr += ", ";
                            }
                        }
                        // Example for the single view R_Inventory with flag 1: the text continues
                        // as " WHERE ((R_Inventory.SnapShotID=-1) OR (R_Inventory.SnapShotID is
                        // NULL)) AND". A device condition always follows the AND.
                        if ( deviceFlag == 1)
                        {
                            sqlstr += ".SnapShotID=-1) OR (";        
                            sqlstr += categoryName;
                            sqlstr += ".SnapShotID is NULL)) AND";
                            DebugOutput.log(Reports, 20, "@@@@ !!!!! ReportSQLStatement.createSQLlist in first where Clause -- sqlstr = "+sqlstr);
                            
                            // The default view limits rows to the device keys selected by the
                            // report's query. Any other view leaves a DeviceKey=? parameter that
                            // ReportGenOutput binds for each device.
                            if (rpObj.getViewOption() == ReportConfigObj.DEFAULTVIEW )
                            {
                                // add select from devices where devicekey in 
                                String strQuery = null;
                                // A missing query string aborts the whole list, and the method
                                // returns null instead of any statements.
                                if ( (strQuery = getQueryStr()) == null)
                                {
                                    return null;    
                                }
                               sqlstr += " DeviceKey in (select devices.deviceKey ";
                                // Keeps the query text from its first lowercase "from" onward and
                                // puts "select devices.deviceKey" in front of it. A query with no
                                // lowercase "from" gives index -1, which throws, and the catch
                                // below returns the statements built so far.
                                int index = strQuery.indexOf("from") ;
                                sqlstr += strQuery.substring(index);
                                sqlstr += " ) ";
                            } 
                            else
                            {
                                sqlstr += " DeviceKey=? ";
                                DebugOutput.log(Reports, 20, "@@@@ %%%%% !!!!! ReportSQLStatement.createSQLlist in second where Clause -- sqlstr = "+sqlstr);
                            }

                        }

                        // The sort token is an item id that itemHTable turns into "view.column". A
                        // token with no matching entry gives null, which throws at the IP check
                        // below.
                        sqlstr += " order by ";
						// get order by list;

                        String TblCol = (String)itemHTable.get(colStr.nextToken());

                        // IP addresses are sorted by their numeric value
                        if (TblCol.equalsIgnoreCase("R_Inventory.IPAddress"))
                        {
                            TblCol = "R_Inventory.IPLongValue";    
                            
                        } 
                        else if (TblCol.equalsIgnoreCase("R_NetworkInterface.IPAddress"))
                        {
                            TblCol = "R_NetworkInterface.IPLongValue";    

                        }
                        
                        sqlstr += TblCol;
                        
						// Only ASC or DESC in any case is appended. Any other token adds nothing,
						// which leaves the database's default order.
						sqlstr += " " + toSortDirection(orderStr.nextToken()) ;
						DebugOutput.log(Reports, 25, "ReportSQLStatement.createSQLlist sqlstr = "+sqlstr);
						sqlList.addElement(sqlstr);
                    }

				}
			}
		}   catch (Exception e)
		{
			DebugOutput.log(Reports, 5, "ReportSQLStatement.createSQLlist error."+e.getMessage());
		}
        if (sqlList != null)
            DebugOutput.log(Reports, 25, "ReportSQLStatement.createSQLlist createSQLlist. size ="+sqlList.size());
        else
            DebugOutput.log(Reports, 25, "ReportSQLStatement.createSQLlist createSQLlist = null");

        return sqlList;
	}
    
    public Vector createCategoryList()
    {
        Vector sqlList = null;

        try
        {
            // The result is null if initialize has not run or categoryNum is 0. Otherwise it is a
            // Vector, possibly empty.
            if (fieldList != null)
            {
                // for each category name
                for (int i=0; i<categoryNum; i++)
                {
                    if (sqlList == null)
                    {
                       sqlList = new Vector();
                    }
                    
                    if (! fieldList[i].isEmpty())
                    {
                        // categoryNameHTable is keyed by the 1-based category number as a string,
                        // hence i+1 for slot i.
                        String str = (String)categoryNameHTable.get(Integer.toString(i+1));
                        DebugOutput.log(Reports, 5, "ReportSQLStatement.createCategoryList str = "+str);
                        sqlList.addElement(str);
                    }
                }
            }
        }   catch (Exception e)
        {
            DebugOutput.log(Reports, 5, "ReportSQLStatement.createCategoryList error."+e.getMessage());
        }
        if (sqlList != null)
            DebugOutput.log(Reports, 25, "ReportSQLStatement.createCategoryList. sise ="+sqlList.size());
        else
            DebugOutput.log(Reports, 25, "ReportSQLStatement.createCategoryList = null. \n" );
        return sqlList;        
    }
    
	/**
	 * Returns the sort direction keyword of an order token, or an empty
	 * string when the token is not ASC or DESC.
	 */
	private static String toSortDirection(String token)
	{
		// A null token becomes "". Surrounding spaces are removed, so " DESC" returns "DESC" and
		// "up" returns "".
		String dir = (token == null) ? "" : token.trim();
		if (dir.equalsIgnoreCase("asc") || dir.equalsIgnoreCase("desc"))
		{
			return dir;
		}
		return "";
	}

	/**
	 * Reports whether str equals any entry after that entry is trimmed. The match is
	 * case-sensitive and str itself is not trimmed. An empty list gives false.
	 */
	public boolean InFromClause(Vector list, String str)
	{
		boolean bRet = false;
		// parse the vector to get each string.
		int size = list.size();
		if (size > 0)
		{
			for (int i=0; i < size; i++)
			{
				if (str.equals(((String)list.get(i)).trim()))
				{
					bRet = true;
					break;
				}	
			}
		}

		return bRet;
	}
	
	/**
	 * Creates the sql statements for the report and writes the report output.
	 * @return the error code of the run.
	 */
	public int runReport()
    {
        int nErr = ERR_SUCCESS;
        Vector devlist = null;
        String qryStr = null;

    	try 
		{
                ReportGenOutput reportOutput = null;
                int viewOp = 0; // 0: default view
                DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport entry. \n");    		
                // parse the itemslist string to intArray.
                String itemsList = null;
                // The item list is turned into a comma-separated string and then parsed back into
                // ids by parseItemsList.
                List rList = rpObj.getItemList();
                
                itemsList = rUtil.listToString(rList);

                DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport itemList = "+itemsList);
                
                // Nothing selected, whether the list string is null or the literal text "null",
                // stops the run before any SQL is built.
                if (itemsList == null || itemsList.equalsIgnoreCase("null") )
                {
                    return ERR_NO_SELECTED_ITEMS;    
                }
                // Fills fieldList, fromClause and catColNameItemsIdHTable. initialize must have
                // run before this call.
                int[] items = parseItemsList(itemsList);
                int size = items.length;
                DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport size = "+size);

                // Must come after parseItemsList, because it lists only the categories that then
                // have fields. The default sort lists are built from this list.
                Vector categoryList = createCategoryList();
                DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport after get category list size="+categoryList.size()+" \n");
                int sizeCatList = categoryList.size();
                for (int i=0; i<sizeCatList; i++)
                {
                    DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport string = "+categoryList.get(i).toString());
                }
                
                // Defaults are filled only when unset, so sort lists passed to the constructor or
                // a setter take precedence. Both lists must be ready before createSQLlist.
                if (sortColList == null)
                {
                    sortColList = this.getDefaultSortColumn4Report(categoryList);
                }
                if (sortOrderList == null) 
                {
                    sortOrderList = this.getDefaultSortOrder4Report(categoryList);
                }
                
                DebugOutput.log(Reports, 20, "ReportSQLStatement.runReport before createSQLList");
                // Keeps the statements on the object, where getSql4Report and the output writer
                // can read them.
                sql4Report = createSQLlist();
                
                
                if (sql4Report != null)
                {
                    // CSV output needs a file name and a successful Save of the output file. Any
                    // other saveFormat writes to the JSP writer, which must be set.
                    if (saveFormat == CSV)
                    { // save to csv file.
                        DebugOutput.log(Reports, 25, "ReportSQLStatement.runReport output CSV.\n");
                        String str =null; 
                        if ( (str = getFileName()) == null)
                        {
                            DebugOutput.log(Reports, 25, "ReportSQLStatement.runReport output CSV: NULL FILENAME.\n"); 
                            nErr = ERR_NULLFILENAME;    
                        }
                        else
                        {
                            // Save's failure code is copied from the writer, and the configuration
                            // and write steps below are then skipped.
                            reportOutput = new ReportGenOutput(str);

                            if( ! reportOutput.Save())
                            {
                                nErr = reportOutput.getErr();
                                DebugOutput.log(Reports, 25, "ReportSQLStatement.runReport save output err:.\n"); 
                            }
                        }
                    }
                    else
                    { // output to jsp.
                        DebugOutput.log(Reports, 25, "ReportSQLStatement.runReport output JSP.\n"); 
                        reportOutput = new ReportGenOutput();
                        if (jspOut != null)
                        {                           
                            reportOutput.setJspOut(jspOut);
                        } 
                        else
                        {
                            nErr = ERR_JSPOUT;
                        }
                    }
                    
                    DebugOutput.log(Reports, 25, "ReportSQLStatement.runReport continue.nErr = "+nErr+"\n");
                    if (nErr == ERR_SUCCESS)
                    {
                        // Passes this object to the writer together with the statements, the view
                        // option and the category names, in the same category order, before any
                        // query or device check.
                        reportOutput.setReportSQLStatement(this);
                        
                        reportOutput.setOutputFormat(saveFormat);
                        // pass sql commands string vector.
                        reportOutput.setTblList(sql4Report);
                        
                        // get the view option: default or single device view
                        viewOp = rpObj.getViewOption();
                        reportOutput.setViewOption(viewOp);
                        
                        reportOutput.setCategoryList(categoryList);
                        
                        // get query string for device list in single device view.
                        qryStr = getQueryStr();
                        // no query file selected.
                        if ( qryStr == null)
                        {
                            // A missing device query, an empty device list or a null device list
                            // is each recorded as an error, and nothing is written in that case.
                            nErr = ERR_FOUNDQUERY;
                        }

                        // see if there is device list selected.
                        else if (CheckEmptyDeviceList(qryStr))
                        {
                            nErr= ERR_NODEVICE;
                        }
                        else
                        {
                            
                            // The default view writes every statement once; its device filter is
                            // already inside the SQL. Other views build the device list and write
                            // each device separately, using the DeviceKey=? statements.
                            if (viewOp == ReportConfigObj.DEFAULTVIEW)
                            {   // write output
                                reportOutput.Write(0);
                                
                            } 
                            else 
                            {
                                devlist = CreateDeviceList(qryStr);
                                
                                // should be a non-null vector
                                if (devlist != null)
                                {
                                    DebugOutput.log(Reports, 20,"#### &&&&& %%%% ReportSQLStatement.runReport before calling setDeviceList");    

                                    reportOutput.setDeviceList(devlist);
                                    
                                    DebugOutput.log(Reports, 20,"#### &&&&& %%%% ReportSQLStatement.runReport before calling WriteSingleDeviceView");    

                                    reportOutput.WriteSingleDeviceView();
                                }
                                else
                                {
                                    nErr= ERR_NODEVICE;
                                    
                                }
                            }
                            
                        }
                        
                        // A CSV buffer that was opened is closed even when a query or device error
                        // was recorded above.
                        if ( (saveFormat == CSV) && (reportOutput.getOutBuffer() != null))
                        { // close buffer
                            
                            reportOutput.Close();
                            
                        }
                        // get return value from reportOutput object, unless the query or its systems
                        // were already found missing
                        if (nErr == ERR_SUCCESS)
                            nErr = reportOutput.getErr();
                        }
                    // A code recorded earlier in the run is kept; the writer's own code is used
                    // only when the run was still successful.
                    DebugOutput.log(Reports, 20, "&&&&& %%%% $$$ ReportSQLStatement.runReport Done (after getErr). Err ="+nErr);    
                }
                else
                {
                    // A null statement list, for example when no device query string was found, is
                    // reported as a failure to create the report query.
                    nErr = ERR_CREATEREPORTQUERY;    
                }

            } catch(SQLException e)
			{
				DebugOutput.log(Reports, 5, "ReportSQLStatement.runReport sql error \n");
                // Any SQLException from the steps above replaces the code reached so far with
                // ERR_SQL.
                nErr = ERR_SQL;
			}
		catch (Exception e)
		{
			// return the error code reached so far
		} 
		return nErr;
    }    
}
