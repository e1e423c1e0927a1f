package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Data bean for managing the list of reports: listing, copying and deleting reports.
 */

public class ReportsManageBean
{
    private static final String REPORTS_RES_FILE = "com.hp.mx.portal.res.ReportsManage";
    private static final String REPORTSDEFAULTNAMES_RES_FILE = "com.hp.mx.portal.res.ReportsDefaultNames";

    private ResourceBundle resBundle = null, resBundleDefaultNames = null;

    private JspWriter out;
    private MxLoginBean loginBean;
	private MxResourceBean theResourceBean;


	// value from api
	protected ReportAPIs    rAPI = ReportAPIs.instance();
	protected ReportUtil    rUtil= ReportUtil.instance();

	// report data
	protected List reportsList		= new Vector();
	protected List originalReportsList  = new Vector();

	private String newRptName		= "";
	private boolean firstTime       = true;

	public boolean isFirstTime()
	{
		return this.firstTime;
	}
	public void setFirstTime(boolean firstTime)
	{
		this.firstTime = firstTime;
	}

	/**
	 * Each bundle is loaded only while still null, so a later locale change on the login bean has
	 * no effect once loaded.
	 */
	public void getResBundles( MxLoginBean loginBean )
	{
        if (resBundle == null)
            this.resBundle = ResourceBundle.getBundle( REPORTS_RES_FILE, loginBean.getLocale() );

        if (resBundleDefaultNames == null)
			this.theResourceBean = new MxResourceBean( loginBean.getLocale(), REPORTSDEFAULTNAMES_RES_FILE);
	}

	public String getResString( String strID )
	{
		String str = null;
		try
		{
			str = this.resBundle.getString( strID );
		}
		catch (MissingResourceException e)
		{
			// A missing key yields visible placeholder text instead of an exception, so pages
			// still render.
			str = "string not found: " + strID;
		}
		return str;
	}

	public void printResString( String strID, JspWriter out )
	{
		String str = getResString( strID );
		try
		{
			out.print( str );
		}
		catch (Throwable e)
		{
			System.out.println( this.getClass().getName() + ".printResString error: " + e );
		}
	}

	public void initBean( JspWriter out, MxLoginBean loginBean )
	{
		this.loginBean = loginBean;
		this.out = out;
		rUtil = ReportUtil.instance();
		getResBundles(loginBean);
		// The default report names are captured once per initBean call and later drive the
		// duplicate-name loop.
		originalReportsList = rUtil.getDefaultReportNameList();
	}


	/**
	 * Get a list of report results
	 */
	public List getAllReportsList()
	{
		try
		{
			return rAPI.getReportList();
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	public List getAllReportsNameList()
	{
		try
		{
			return rAPI.getReportNameList();
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Returns name for the specified report
	 */
	public String getReportName( int iRow )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		return reportContent.getReportName();
	}

	/**
	 * Returns ID for the specified report
	 */
	public int getReportID( int iRow )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		return reportContent.getReportId();
	}

	/**
	 * Returns query ID for the specified report
	 */
	public int getQueryID( int iRow )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		return reportContent.getQueryId();
	}

	/**
	 * Returns query name for the specified report
	 */
	public String getQueryName( int iRow )
	{
		int queryID = getQueryID( iRow );
		String queryName = "";
		MxQueryClient queryClient = loginBean.getQueryClient();
		try
		{
			// Any failure while looking up the query, including a missing query, shows an empty
			// string in the table.
			return queryClient.getQuery( queryID ).getDisplayName( loginBean.getLocale() );
		}
		catch (Throwable e)
		{
			return "";
		}
	}
	/**
	 * Returns the item list of the specified report as a string
	 */
	public String getItemList( int iRow )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		List rList = reportContent.getItemList();
		return rUtil.listToString( rList );
	}
	/**
	 * Returns viewOption set in current report
	 */
	public int getViewOption( int iRow )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		return reportContent.getViewOption();
	}

	/**
	 * Deletes the specified report
	 */
	public void deleteSelectedReport( int iRow )
	{
		try
		{
			String reportName = getReportName( iRow );

			System.out.println( "deleting report name=" + reportName );
			rAPI.removeReport( reportName, loginBean.getLocale() );

		}
		catch (MxReportException ex)
		{
			// report name not found
			if ( ex.getErrorCode() == 11 )
			{
				alert( out, getResString( "MSG_REPORT_NAME_NOTFOUND" ) );
			}
		}
		catch (Exception e)
		{
			System.out.println( this.getClass().getName() + ".deleteSelectedReport error: " + e );
		}
	}

	/**
	 * Copys the specified report
	 */
	public boolean copySelectedReport( int iRow, String newReportName, JspWriter out )
	{
		ReportConfigObj reportContent = (ReportConfigObj)reportsList.get( iRow );
		String reportName = reportContent.getReportName();

		System.out.println( "copying selected report: " + reportName );
		System.out.println( "new report name= " + newReportName );

		try
		{
			// renames the report
			reportContent.setReportName( newReportName );
			// saves it as a new report and gets an new ID
			int reportID = rAPI.addReport( reportContent );
			System.out.println( "report ID = " + reportID );

			// An ID of 0 means the add did not succeed; the in-memory entry gets its old name
			// back, but the method still returns true.
			if (reportID == 0)
			{
				// failed for some reason
				reportContent.setReportName( reportName );
			}
		}
		catch (MxReportException ex)
		{
			// invalid report name
			if ( ex.getErrorCode() == 5 )
			{
				alert( out, getResString( "MSG_REPORT_NAME_INVALID" ) );
			}
			else
			{
				alert( out, getResString( "MSG_REPORT_COPY_FAIL2" ) );
			}
			System.out.println( this.getClass().getName() + ".copySelectedReport error: " + ex );
			reportContent.setReportName( reportName );
			return false;
		}
		catch (Exception e)
		{
			alert( out, getResString( "MSG_REPORT_COPY_FAIL2" ) );
			System.out.println( this.getClass().getName() + ".copySelectedReport error: " + e );
			reportContent.setReportName( reportName );
			return false;
		}
		return true;
	}

	/**
	 * Gets columns names for table being viewed
	 */
	public void getColumnNames( ReportsManageTableModel tableModel )
	{
		tableModel.myCols.clear();
		tableModel.myCols.add( getResString( "HEADER_LABEL_REPORT_NAME" ) );
		tableModel.myCols.add( getResString( "HEADER_LABEL_TARGET_SYSTEMS" ) );
	}

	public String getNewRptName()
	{
		return this.newRptName;
	}
	public void setNewRptName(String newRptName)
	{
		this.newRptName = newRptName;
	}
	/**
	 * Refresh the table model when changes are made.
	 *
	 * @param  tableModel  the table model to fill
	 */
	public void refreshTableModel( ReportsManageTableModel tableModel )
	{
		// getAllReportsList returns null when the report API throws, and the size() call below
		// then fails.
		this.reportsList = getAllReportsList();

		ReportConfigObj rObj = null;
		tableModel.clearData();

		for (int i = 0; i < this.reportsList.size(); i++)
		{
			Vector rowData = new Vector();
			rObj = (ReportConfigObj)this.reportsList.get( i );
			String rName = rObj.getReportName();

			String displayStr = this.theResourceBean.getDisplayName( rName );
			rowData.add( displayStr );
			rowData.add( getQueryName( i ) );
			tableModel.addRow( rowData );

			// Fires once per added row rather than once after the loop.
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Refresh the table model when changes are made and select the row of the new report.
	 *
	 * @param  tableModel  the table model to fill
	 * @param  tableSelectionModel  the selection model of the table
	 */
	public void refreshTableModel( ReportsManageTableModel tableModel, MxDefaultTableSelectionModel tableSelectionModel)
	{
		this.reportsList = getAllReportsList();

		ReportConfigObj rObj = null;
		tableModel.clearData();

		// Guards the equals() call below against a null name.
		if (this.newRptName == null)
			this.newRptName = "";

		for (int i = 0; i < this.reportsList.size(); i++)
		{
			Vector rowData = new Vector();
			rObj = (ReportConfigObj)this.reportsList.get( i );
			String reportName = rObj.getReportName();

			String displayStr = this.theResourceBean.getDisplayName( reportName);
			rowData.add( displayStr );
			rowData.add( getQueryName( i ) );
			tableModel.addRow( rowData );

			tableModel.fireTableDataChanged();

			// Selects the row whose stored name equals newRptName exactly, case included; if none
			// matches, nothing is selected.
			if (reportName.equals(this.newRptName))
				tableSelectionModel.setSelectedIndex(i, true);
		}
	}

	//check if any invalid char exists, returns true if this string is okay
	public boolean checkInvalidChars(String reportName)
	{
		if (!InvalidCharCheck.checkString(reportName))
			return false;
		return true;
	}

	//check if a report acts as default report,
	//if it is a default report, then it has defalut report name
	public boolean checkForDuplicateName(String reportName)
	{
		boolean bRet = true;
		boolean reportExists = false;
		int nReport = 0;
		try
		{
			// If the existence check throws, the name is treated as not existing and only the
			// display-name check applies.
			reportExists = rAPI.IsReportExists(reportName);
		}
		catch (Exception e){}

		if (!reportExists)  // first check if a report with the same name already exists
		{
			ReportConfigObj rObj = null;
			for (int i = 0; i < this.originalReportsList.size(); i++)
			{
				Vector rowData = new Vector();
				// The loop is bounded by originalReportsList but reads from reportsList, so
				// reportsList must hold at least as many entries as the default name list.
				rObj = (ReportConfigObj)this.reportsList.get( i );
				String rName = rObj.getReportName();
				String displayStr = null;

				displayStr = this.theResourceBean.getDisplayName( rName );

				// An empty display name is never counted as a match; the comparison ignores case,
				// so "Inventory" and "inventory" count as the same name.
				if ((displayStr.length() > 0) &&
					(displayStr.compareToIgnoreCase(reportName) == 0) )
				{
					nReport = 1;//the report has been localized and has a same name
					break;
				}
			}
			bRet = (nReport > 0)? false: true;
		}
		else bRet = false;

		return bRet;
	}

	/**
	 * Navigates the window to the given url
	 */
	public boolean showDoc( JspWriter out, String url )
	{
		try
		{
			out.print( "<script>window.navigate('" + escapeJsString( url ) + "');</script>" );
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Replaces the current location with the given url
	 */
	public boolean replaceLocation( JspWriter out, String url )
	{
		try
		{
			out.print( "<script>location.replace('" + escapeJsString( url ) + "');</script>" );
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Sets the location of the parent document to the given url
	 */
	public boolean showParentLocation( JspWriter out, String url )
	{
		try
		{
			out.print( "<script>parent.document.location='" + escapeJsString( url ) + "';</script>" );
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public boolean alert( JspWriter out, String message )
	{
		try
		{
			out.print( "<script>alert('" + escapeJsString( message ) + "');</script>" );
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Encodes a value for use inside a quoted JavaScript string literal
	 */
	private static String escapeJsString( String value )
	{
		// String.valueOf turns a null value into the text "null", so the result is never null and
		// the loop needs no null check.
		String s = String.valueOf( value );
		StringBuffer sb = new StringBuffer( s.length() );
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt( i );
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
				|| c == '&' || c == '\u2028' || c == '\u2029')
			{
				String hex = Integer.toHexString( c );
				sb.append( "\\u" );
				for (int k = hex.length(); k < 4; k++)
					sb.append( '0' );
				sb.append( hex );
			}
			else
			{
				sb.append( c );
			}
		}
		return sb.toString();
	}


	/**
	 * Returns displayable name for report
	 */
	public String getReportDisplayName( String rName )
	{
		String dispName = rName;
		dispName = this.theResourceBean.getDisplayName( rName );
		return dispName;
	}
}
