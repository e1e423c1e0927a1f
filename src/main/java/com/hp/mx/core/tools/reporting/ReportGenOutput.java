/*
 * Renders the results of report queries, either as CSV lines written to a file or as HTML tables
 * written to a JSP page. Before writing, the caller sets the per-table SQL list, the matching
 * category titles, the devices, the output format, the view option, the JSP writer and the
 * ReportSQLStatement. For CSV, Save must open the file before anything is written, and Close
 * flushes it afterwards. WriteSingleDeviceView loops over devices and calls Write, which runs each
 * table's SQL through WriteOutputTable; that method then uses either the CSV pair (WriteHeader,
 * WriteLine) or the HTML pair (writeHTMLHeader, writeHTMLLine). Failures are not thrown but
 * recorded as a numeric code in nErr, and header-detected column positions are passed to the row
 * writer through fields.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class ReportGenOutput
{
    /**
     * Debug channel for all logging here; level 5 is used for errors and levels 20 to 30 for
     * tracing.
     */
    public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
    public static String LINEFEED = "\n";
    public static String DELIMITER = ",";
    public static String NULLSTR = "&nbsp";
    /**
     * Fixed HTML fragments used to build the result tables and their grey header row.
     */
    public static String TBL = "<TABLE width='100%' border='1' cellspacing='0' cellpadding='2' bordercolor='gray'>";
    public static String TBLEND = "</TABLE>";
    public static String TRHEAD = "<TR bgcolor=#C0C0C0 style='color:black; background:#C0C0C0' >";
    public static String TRTAIL = "</TR>";
    public static String TDHEAD = "<TD>";
    public static String TDTAIL = "</TD>";

    private BufferedReader inBuffer = null;
    private BufferedWriter outBuffer = null;
    private JspWriter jspOut = null;
    private String pathName = null;
    private File file = null;
    private String fileName = "";
    /**
     * SQL strings, one per report table, index-aligned with the category titles in categoryList.
     */
    private Vector tblList = null;
    private Vector categoryList = null;
    private Vector deviceList = null;
    /**
     * Compared with ReportSQLStatement.CSV; any other value produces HTML output on jspOut.
     */
    private int outputFormat = 0;
    /**
     * A value of 1 means each table's SQL has one parameter, bound to the device key; any other
     * value runs the SQL as a plain statement.
     */
    private int viewOption = 0;
    /**
     * Error code: 1 for an SQL failure, 7 for an IO failure, 9 when the CSV file cannot be
     * created; it starts at 0 and no shown code resets it.
     */
    private int nErr = 0;
    Vector TblColType = null;
    ReportSQLStatement sqlStmtList ;
    /**
     * Maps lowercase "title.column" keys to item ids; ReportItemsHTable maps those ids to
     * ReportItemObj entries.
     */
    Hashtable ItemsIdHTable = null;
    Hashtable ReportItemsHTable = null;

    /**
     * Link parameters, filled in by writeHTMLHeader from sqlStmtList and written into every
     * column-header link.
     */
    private String templateId = null;
	private String templateName = null;
	private String userId = null;
	private String queryId = null;
	private String queryName = null;
	private String itemsList = null;
	private String strViewOption = null;
	private String userPrivilege = null;
	private String sortColumns = null;
	private String sortOrders = null;

    private ReportUtil rUtil;
	/**
	 * 999 means the column was not found; both indexes are reset before each HTML table's header
	 * is written.
	 */
	private int deviceStatColIndex = 999;
	private int BootupTimeColIndex = 999;

    /**
     * fileName stays empty here, so setFileName must be called before Save or Open can reach a
     * real file.
     */
    public ReportGenOutput ()
    {
        deviceList = new Vector();
        tblList = new Vector();
		rUtil = ReportUtil.instance();
    }

    /**
     * Resolves the given name inside the directory configured under the REPORTS path property.
     */
    public ReportGenOutput(String name)
    {
        File CSVFile = MxPathProperty.getExpandedFilePath("REPORTS", name);
        fileName = CSVFile.toString();
        deviceList = new Vector();
        tblList = new Vector();
		rUtil = ReportUtil.instance();

        DebugOutput.log(Reports, 25, "ReportGenOutput:CSVFile fileName=" + fileName);
    }

    public int getErr ()   {  return nErr; }
    public BufferedWriter getOutBuffer () {  return outBuffer; }
    public JspWriter getJspOut() {return jspOut;}


    public Vector getCategoryList() {  return categoryList;    }

    public void setFile (File newFile)  {    file = newFile;  }
    public void setFileName (String newFileName)  {    fileName = newFileName;  }

    public void setDeviceList (Vector list)  {    deviceList = list;   }
    public void setTblList  (Vector list)  { tblList = list;        }
    public void setCategoryList (Vector list )  {categoryList = list;    }

    public void setOutputFormat (int format)  {outputFormat = format;  }
    public void setViewOption (int option)  {  viewOption = option; }
    public void setJspOut(JspWriter writer)    {   jspOut = writer;   }
    public void setReportSQLStatement(ReportSQLStatement sqlstmt) {    sqlStmtList = sqlstmt;    }


    /**
     * Runs every table's SQL for one device, paired by index with its category title; a deviceKey
     * of -1 writes nothing, and categoryList must be at least as long as tblList.
     */
    public void Write (int deviceKey)
    {
        DebugOutput.log(Reports, 25, "##### @@@@ %%%% ReportGenOutput:Write  deviceKey=  " + deviceKey);
        int nCount = 0;
        if (tblList != null && (nCount = tblList.size()) > 0) {
            for (int i = 0; i < nCount; i++) {
                Object obj = tblList.elementAt(i);
                String str = (String) obj;
                Object categoryObj = categoryList.elementAt(i);
                String strTitle = (String)categoryObj;
                DebugOutput.log(Reports, 25, "ReportGenOutput:Write sql=" + str + ",TBLcount=" + nCount);

                if (deviceKey != -1) WriteOutputTable(str, deviceKey, strTitle, i);

            }
        }
    }

    /**
     * deviceList holds Integer keys; between devices a horizontal rule is printed unless the
     * output is CSV, so jspOut must be set for HTML.
     */
    public void WriteSingleDeviceView() throws IOException
    {
        int nCount = 0;
        if (deviceList != null && (nCount = deviceList.size()) > 0) {
            for (int i = 0; i < nCount; i++)
            {
                Object obj = deviceList.elementAt(i);
                int devID = ((Integer) obj).intValue();
                DebugOutput.log(Reports,25,"##### @@@@ %%%% ReportGenOutput:WriteSingleDeviceView. devID = " + devID);

                Write(devID);
                if (outputFormat != ReportSQLStatement.CSV) jspOut.println("<hr>");
            }
        }
    }

    /**
     * Borrows a connection from the default database, runs one table's query and writes it in the
     * chosen format; Index is the table's position among the tables and selects its entry in the
     * sort lists.
     */
    public void WriteOutputTable(String sqlStr, int devKey, String Title, int Index) {
        PreparedStatement pstmt = null;
        Statement stmt = null;
        ResultSet rs = null;
        int nColCount = 0;     //  Get qResultSet column count
        Connection con = null;
		String tableDisplayName = rUtil.getDisplayName(Title, sqlStmtList.getBrowserLocale());
        ResourceBundle reportResBundle = sqlStmtList.getResBundle();

        try {
            DebugOutput.log(Reports, 25, "ReportGenOutput:WriteOutputTable sql = " + sqlStr + "\n");
            con = DatabaseManager.getDefaultDatabase().getConnection("ReportGenOutput:WriteOutputTable 154");
            // With view option 1 the device key fills the statement's first placeholder; otherwise
            // the SQL text is run as it is.
            if (viewOption == 1) {
                pstmt = con.prepareStatement(sqlStr);
                DebugOutput.log(Reports, 30, "ReportGenOutput:WriteOutputTable set view=" + viewOption + "devikey=" + devKey);
                pstmt.setInt(1, devKey);
                try {
                    rs = MxQueryController.getDefaultController().runQueryWithResults(pstmt);
                } catch (MxObjectPersistenceException e) {}
            } else {
                stmt = con.createStatement();
                try {
                    rs = MxQueryController.getDefaultController().runQueryWithResults(stmt, sqlStr);
                } catch (MxObjectPersistenceException e) {}
            }

            ResultSetMetaData rsmd = rs.getMetaData();
            nColCount = rsmd.getColumnCount();
            DebugOutput.log(Reports, 30, "ReportGenOutput:WriteOutputTable nColCount=" + nColCount);


            // CSV form: one header line, one quoted line per row, then an empty line to separate
            // this table from the next; outBuffer must already be open from Save.
            if (outputFormat == ReportSQLStatement.CSV) {
                WriteHeader(rsmd, nColCount);
                while (rs.next()) WriteLine(rs, nColCount);

                outBuffer.newLine();
            } else {
                // lineCount alternates the row colours: rows 0, 1, 2 get white, grey, white.
                int lineCount = 0;
                String bgColor = "#FFFFFF";

                // if deviceKey is not 0, need to check if it's a single view. if so, add device name above the table name.
				if (devKey != 0) {

					// A non-zero device key puts the device name before the table title; the
					// localized unknown-name text is used when the name is null or the literal
					// text "null".
					Integer IntDevKey = new Integer(devKey);
					MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(IntDevKey);
					String deviceName = device.getDeviceName();
                    DebugOutput.log(Reports,30,"ReportGenOutput: WriteOutputTable Single Device View - deviceName is:"+deviceName);
					String titleDeviceName = reportResBundle.getString("UNKNOWN_DEVICE_NAME");
					if (deviceName != null && !deviceName.equals("null"))
						titleDeviceName = (String)deviceName;

                    jspOut.println("<div style='font-size:10pt; font-weight:bold; font-family:arial,sans-serif' align='center'>"
                    + MxStringFormatter.htmlSafe(titleDeviceName)+ " -- "+ MxStringFormatter.htmlSafe(String.valueOf(tableDisplayName)) + "</div>");
                } else {
                    jspOut.println("<div style='font-size:10pt; font-weight:bold; font-family:arial,sans-serif' align='center'>"
                    + MxStringFormatter.htmlSafe(String.valueOf(tableDisplayName)) + "</div>");
                }

                jspOut.println(TBL);
				// Reset before the header scan so that indexes found for an earlier Inventory
				// table do not carry over to this one.
				deviceStatColIndex = 999;
				BootupTimeColIndex = 999;

                writeHTMLHeader(rsmd, nColCount, Title, Index);

                while (rs.next()) {
                    if (lineCount % 2 == 0) bgColor = "#FFFFFF";
                    else  bgColor = "#F0F0F0";

                    jspOut.print("<TR bgColor=");
                    jspOut.print("'"+bgColor+"'");
                    jspOut.println(">");
                    writeHTMLLine(rs, nColCount, Title);
                    jspOut.println(TRTAIL);
                    lineCount++;
                }

                jspOut.println(TBLEND);

                // The table is closed first, so when there are no rows an empty table is followed
                // by the no-data message.
                if (lineCount == 0) {
                    jspOut.println(reportResBundle.getString("MSG_NODATA")); //No data was found for the specified report parameters
                }
                jspOut.println("<br>");
            }

            if (viewOption == 1) {
                if (pstmt != null) {
                    pstmt.clearParameters();
                }
            }
        } catch (SQLException e) {
            DebugOutput.log(Reports, 5, "ReportGenOutput:WriteOutputTable sql: " + e.getMessage());
            nErr = 1;

        } catch (IOException e) {
            DebugOutput.log(Reports, 5, "ReportGenOutput:WriteOutputTable IO: " + e.getMessage());
            nErr = 7;

        } finally {
            // Result set and statements are closed in their own try block, so a close failure
            // still lets the connection be released below.
            try {
                if (rs != null) rs.close();
                if (stmt != null)stmt.close();
                if (pstmt != null)    pstmt.close();
            } catch (SQLException sqlE) {
                DebugOutput.log(Reports, 5, "ReportGenOutput:WriteOutputTable error.\n");
            }

            try { if (con != null)DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch (Exception e) { }
        }
    }

    /**
     * Joins the trimmed column names with DELIMITER and no trailing delimiter; for example, "Name
     * " and "IP" become "Name,IP". Unlike the data lines, the names are not quoted.
     */
    public void WriteHeader(ResultSetMetaData rsmd, int nColCount) throws SQLException, IOException
    {
        String hd = "";
        for (int i = 1; i <= nColCount; i++)
        {
            String tmp = null;
            tmp = rsmd.getColumnName(i);
            if (tmp != null)
            {
                tmp = tmp.trim();
            }

            if (i == nColCount)  hd = hd + tmp;
            else  hd = hd + tmp + DELIMITER;
        }

        outBuffer.write(hd);
        outBuffer.newLine();
    }

    /**
     * Writes one header row in which each column name is a link back to ReportsResult.jsp. The
     * link carries the report parameters and sort lists in which this table's entry is replaced by
     * the column's item id with its order toggled. For Inventory tables it also records where the
     * status and boot-time columns are.
     */
    public void writeHTMLHeader(ResultSetMetaData rsmd, int nColCount, String Title, int Index) throws SQLException, IOException
    {
        String lowercaseTitle = "";
        String lowercaseColName = "";

        // deal with sql string to create column links.
        if (sqlStmtList != null) {
            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - sqlStmtList is NOT null");
            // The link fields are refreshed from the report configuration on each call; when
            // sqlStmtList is null they keep the values from the previous call.
            ReportConfigObj obj = sqlStmtList.getReportObject();
            // create params needed
            templateId = String.valueOf(obj.getReportId());
            templateName = obj.getReportName();
            userId = sqlStmtList.getUserId();
            queryId = String.valueOf(obj.getQueryId());
			// Because this is null, the link carries the text "null" for queryName.
			queryName = null;
            List rList= obj.getItemList();
            itemsList = rUtil.listToString(rList);
            strViewOption = String.valueOf(obj.getViewOption());
            userPrivilege = String.valueOf(sqlStmtList.getUserAccessLevel());

            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - templateId = " + templateId);
            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - templateName = " + templateName);
            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - queryId = " + queryId);
            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - queryName = " + queryName);

            // Both lists are comma-separated, and entry k belongs to table k.
            sortOrders = sqlStmtList.getSortOrderList();
            sortColumns = sqlStmtList.getSortColList();

            ItemsIdHTable = sqlStmtList.getCatColNameItemsIdHTable();
            ReportItemsHTable = sqlStmtList.getReportItemsHTable();
        }

        jspOut.println(TRHEAD);

        String colName = null;      //columnName
        String strItemId = null;     //ObjItemId;
        String strNewColumns = null; //passed onto the query result page
        String strNewOrders = null;  //passed onto the query result page
        String strItemName = null;
		String itemDisplayName = null;
        // for each column, construct a link
        for (int i = 1; i <= nColCount; i++)
        {
            colName = null;
            colName = rsmd.getColumnName(i);
            if (colName != null) {
            	colName = colName.trim();
                lowercaseColName = colName.toLowerCase();
            }
            DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - colName = " + colName + "; lowercaseColName=" + lowercaseColName);
            // check inventory status, set a flag
			if (Title.equalsIgnoreCase("Inventory")) {
				if (colName.equalsIgnoreCase("DeviceStatus"))
					deviceStatColIndex = i;
				if (colName.equalsIgnoreCase("DeviceBootTime"))
					BootupTimeColIndex = i;
			}

            // The key is the lowercased title and column joined by a dot; for example, Inventory
            // with DeviceName gives "inventory.devicename".
            if (ItemsIdHTable != null) {
                lowercaseTitle = Title.toLowerCase();
                // key is Title + "." + colName (lower-case)
                Object obj = ItemsIdHTable.get(lowercaseTitle+"."+lowercaseColName);
                strItemId = null;
                strItemId = obj.toString();
            }

            // Resolves the item's name into a display name for the browser locale; that name
            // becomes the header link text.
            if (ReportItemsHTable != null && strItemId != null) {
                Object obj = ReportItemsHTable.get(strItemId);
                strItemName = null;
                strItemName = ((ReportItemObj)obj).getItemName();
				itemDisplayName = rUtil.getDisplayName(strItemName, sqlStmtList.getBrowserLocale());
                DebugOutput.log(Reports, 30, "ReportGenOutput: WriteHTMLHeader - strItemName = " + strItemName);
            }


            // Rebuilds the sort lists for this column. With columns "12,30", orders "ASC,DESC",
            // Index 1 and item "30", the columns stay "12,30" and the orders become "ASC,ASC"
            // because the order is toggled. With item "31", the columns become "12,31" and the new
            // column starts at ASC.
            if (sortColumns != null) {
                StringTokenizer strColumns = new StringTokenizer(sortColumns, ",");
                StringTokenizer strOrders = new StringTokenizer(sortOrders, ",");
                int tokenIndex = 0;
                strNewColumns = null;
                int tokenIndex2 = 0;
                strNewOrders = null;
                while (strColumns.hasMoreTokens())  {
                    String strToken = strColumns.nextToken();

                    if (strNewColumns != null) strNewColumns = strNewColumns + "," + (tokenIndex == Index? strItemId: strToken);
                    else strNewColumns = (tokenIndex == Index? strItemId: strToken);

                    // Order tokens are consumed in step with the column tokens; if there are fewer
                    // orders than columns, the remaining columns get no order entry.
                    if (strOrders.hasMoreTokens()) {
                        String strToken2 = strOrders.nextToken();
                        String strTemp = null;

                        //check if this item is equal to the item apply sorting
						if (tokenIndex == Index) {
							if (strToken.equals(strItemId)) {
								if (strToken2.equals("ASC")) strTemp = "DESC";
								else strTemp = "ASC";
							} else strTemp = "ASC";
						} else strTemp = strToken2;

                        if (strNewOrders == null) strNewOrders =  strTemp;
                        else strNewOrders = strNewOrders + "," + strTemp;

                        tokenIndex2++;
                    }

                    tokenIndex++;
                }
            }

            jspOut.println(TDHEAD);
            // The title, templateName and userId are URL-encoded; the other parameters are
            // appended as they are.
            jspOut.println("<a style='color:black' href=\"/mxportal/reporting/ReportsResult.jsp?title=");
			// The title parameter is left empty when the template name is missing, empty or the
			// text "null".
			if (templateName != null && !templateName.equals("null") && !templateName.equals("") && templateName.length() != 0 ) {
				jspOut.print(urlParam(templateName));
			} else {
                DebugOutput.log(Reports,30,"ReportGenOutput: WriteHTMLHeader - %%%%%%% templateName is null %%%%%%%");
			}
            DebugOutput.log(Reports,30,"ReportGenOutput: WriteHTMLHeader jspOut print - templateName = " + templateName);
            jspOut.println("&templateId="+templateId);
            jspOut.println("&templateName="+urlParam(templateName));
            jspOut.println("&userId="+urlParam(userId));
            jspOut.println("&queryId="+queryId);
            jspOut.println("&queryName="+queryName);
            jspOut.println("&itemsList="+itemsList);
            jspOut.println("&viewOption="+viewOption);
            jspOut.println("&userPrivilege="+userPrivilege);
            jspOut.println("&sortOrders="+strNewOrders);
            jspOut.println("&sortColumns="+strNewColumns);

            // The link text is HTML-escaped; a missing display name appears as "null" because of
            // String.valueOf.
            jspOut.println("\">"+MxStringFormatter.htmlSafe(String.valueOf(itemDisplayName))+"</a>");
            jspOut.println(TDTAIL);
        }

        jspOut.println(TRTAIL);
    }

    /**
     * Encodes a value as UTF-8 URL text; a null value is first turned into the text "null".
     */
    private static String urlParam(String value) throws IOException
    {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Trims each value, wraps it in double quotes, writes null as "" and joins values with
     * DELIMITER; for example, " a", null and "b" become "a","","b". The line then goes through
     * htmlSafeForCSV before it is written.
     */
    public void WriteLine(ResultSet rs, int nColCount) throws SQLException, IOException
    {
        String StrTmp = "";
        String Str = "";
        for (int i = 1; i <= nColCount; i++)
        {
            StrTmp = "";
            StrTmp = rs.getString(i);
            if (StrTmp == null) Str = Str + "\"\""; //encapsulated in quotes
            else Str = Str + "\"" + StrTmp.trim() + "\"";
            if (i < nColCount) Str = Str + DELIMITER;
        }
        DebugOutput.log(Reports, 25, "ReportGenOutput:WriteLine str = " + Str + ". \n");
        // Any row with at least one column gives at least a pair of quotes, so only a result with
        // zero columns skips the write.
        if (Str.length() > 0) {
            String htmlSafeStr = MxStringFormatter.htmlSafeForCSV(Str);
            outBuffer.write(htmlSafeStr);
            outBuffer.newLine();   } // Write out line
    }

	/**
	 * Maps a status name, ignoring case, to icon-plus-label markup; unrecognized values give an
	 * empty string, which writeHTMLLine renders as a blank cell.
	 */
	String displayStatus(String status)
	{
		String val = "";
		if (status.equalsIgnoreCase("UNKNOWN"))
			val =  "<img src='../images/unknown_15.gif'  width=13 height=13 border=0 alt='Unknown'> Unknown";
		else if (status.equalsIgnoreCase("NORMAL"))
			val = "<img src='../images/normal_15.gif'  width=13 height=13 border=0 alt='Normal'> Normal";
		else if (status.equalsIgnoreCase("MINOR"))
			val =  "<img src='../images/minor_15.gif'  width=13 height=13 border=0 alt='Minor'> Minor";
		else if (status.equalsIgnoreCase("MAJOR"))
			val = "<img src='../images/major_15.gif'  width=13 height=13 border=0 alt='Major'> Major";
		else if (status.equalsIgnoreCase("CRITICAL"))
			val = "<img src='../critical_15.gif'  width=13 height=13 border=0 alt='Critical'> Critical";

		return val;
	}

	/**
	 * Treats the value as epoch milliseconds in text form and formats it for the browser locale;
	 * empty, non-numeric or otherwise failing input gives an empty string.
	 */
	String convertBootupTime(String bootupTime)
    {
		String timeString = "";

        try
        {
            if (bootupTime != null && bootupTime.length() > 0)
			{
                long lStr = Long.parseLong(bootupTime);
				Date myDate = new Date(lStr);
                MxDateAndTime dat = new MxDateAndTime(sqlStmtList.getBrowserLocale(), myDate);
                timeString = dat.getDateTimeStringSIMFormat();
			}
        }

        catch (Exception e) {       }
        return timeString;
    }

    /**
     * Writes one cell per column for the current row. In Inventory tables the status column
     * becomes icon markup and the boot-time column a formatted date; all other values are trimmed
     * and HTML-escaped.
     */
    public void writeHTMLLine(ResultSet rs, int nColCount, String Title) throws SQLException, IOException
    {
        String Str = "";
		boolean bStatus = false;

        for (int i = 1; i <= nColCount; i++)
        {
			bStatus = false;
            Str = rs.getString(i);
			if (Str == null) Str = "";
			else {
				// check Title first
				if (Title.equalsIgnoreCase("Inventory")){
					if (deviceStatColIndex != 999 && deviceStatColIndex == i) {
						bStatus = true;
						Str = displayStatus(Str.trim());
					} else {
						Str = Str.trim();
					}

					if (BootupTimeColIndex != 999 && BootupTimeColIndex == i) {
						Str = convertBootupTime(Str.trim());
					} else {
						Str = Str.trim();
					}
				} else {
					Str = Str.trim();
				}
			}

            DebugOutput.log(Reports, 25, "ReportGenOutput:WriteLine str = " + Str + ". \n");
            // Empty cells get a non-breaking space so the cell border is still drawn.
            if (Str.length() == 0)
            {
                jspOut.print(TDHEAD);
                jspOut.print("&nbsp;");
                jspOut.println(TDTAIL);    }
            else
            {
                jspOut.print(TDHEAD);

				// Status markup comes from displayStatus's fixed strings and is printed without
				// escaping so that the image tag renders.
				if (bStatus)
					jspOut.print(Str);
				else {
					String htmlSafeStr = MxStringFormatter.htmlSafe(Str);
					jspOut.print(htmlSafeStr);
				}
                jspOut.println(TDTAIL);
            }
        }
    }

    /**
     * Opens fileName for reading into inBuffer; returns false, with nErr unchanged, when the file
     * does not exist.
     */
    public boolean Open()
    {
        boolean bRet = false;

        DebugOutput.log(Reports, 20, "ReportGenOutput:Open.\n");

        try
        {
            FileReader fr = null;

            fr = new FileReader(fileName);

            inBuffer = new BufferedReader(fr);
            bRet = true;
        }
        catch (FileNotFoundException e)
        {  DebugOutput.log(Reports, 5, "ReportGenOutput:File not found.\n");      }

        return bRet;
    }

    /**
     * Flushes and closes the CSV writer; outBuffer is set to null, so a second call does nothing.
     */
    public void Close ()
    {
        try
        {  DebugOutput.log(Reports, 20, "ReportGenOutput:Close.\n");
            if (outBuffer != null)
            {
                outBuffer.flush();
                outBuffer.close();
                outBuffer = null;
            }
        }
        catch (IOException e)
        {  DebugOutput.log(Reports, 5, "ReportGenOutput:Close  error.\n");     }

    }

    /**
     * Creates or truncates fileName and wraps it in a buffered writer; this must come before any
     * CSV output, and a failure sets nErr to 9.
     */
    public boolean Save()
    {
        boolean bRet = false;

        try
        {
            DebugOutput.log(Reports, 20, "ReportGenOutput:Save.\n");
            FileWriter fr = null;

            fr = new FileWriter(fileName);

            outBuffer = new BufferedWriter(fr);
            bRet = true;
        }
        catch (IOException e)
        {        DebugOutput.log(Reports, 5, "ReportGenOutput:Save File not found.\n");
            nErr = 9;
        }

        return bRet;
    }

    /**
     * Deletes every entry that listFiles returns, whatever its extension, and ignores each
     * delete's result. A path that is missing or is not a directory gives null, so nothing is
     * deleted.
     */
    public static void DeleteAllCSVFiles(String directoryName)
    {
        int nCount = 0;
        try
        {
            File f = new File(directoryName);
            File[] allCSVFiles = f.listFiles();

            if (allCSVFiles != null && (nCount = allCSVFiles.length) > 0)
            {
                for (int i = 0; i < nCount; i++)
                {
                    allCSVFiles[i].delete();
                }
            }
        }
        catch (SecurityException e)
        {   DebugOutput.log(Reports, 5, "ReportGenOutput.Delete: SecurityException. \n");
        }
        catch (Exception e)
        {
            DebugOutput.log(Reports, 5, "ReportGenOutput: Exception. \n");
        }
    }


}// class ReportGenOutput
