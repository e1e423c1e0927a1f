/*
 * Renders two HTML table bodies for a monitoring overview page: device counts by overall status,
 * and counts of notices not in the cleared state by severity, each split into six device-type
 * columns. Each display method queries the devices table (joined to notices for events, and to
 * per-user authorizations when query scoping is on), adds the grouped counts into a
 * status-by-column int array, then writes one row per status plus a totals row to the JspWriter.
 * Column membership comes from NodeTypeMapper's overview type sets, and anything unmatched counts
 * as other. Every count cell links through buildListUrl to a javascript loadList call. initialize
 * must run before either display method, since it fills the status list and the total-row link
 * codes they read.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspWriter;

public class OverviewBean extends MxBean {

  //Bean for monitor Overviews

  private final int IDX_SERVERS = 0;
  /**
   * With IDX_SERVERS as 0, these constants are the second index into the count arrays and
   * totalCntByDvcType, and they fix the left-to-right column order of the rendered cells;
   * STATUS_ARRAY_SIZE is the column count.
   */
  private final int IDX_CLUSTERS = 1;
  private final int IDX_CLIENTS = 2;
  private final int IDX_NETWORKING = 3;
  private final int IDX_PRINTERS = 4;
  private final int IDX_OTHER = 5;
  private final int STATUS_ARRAY_SIZE = 6;

  // the device statuses shown in the overview, in display order
  private List hwStatusesToDisplay;
  private final int NUM_STATUSES = 5;

  public static final int NUM_OVERVIEW_TYPES = 6;
  /**
   * Indexed by the same column constants; stays null until initialize runs, so the total row
   * cannot be built before then.
   */
  private int[] overviewLinkCode;

  /**
   * Only the empty list is created here; it is filled in initialize, and each call of initialize
   * appends another six entries.
   */
  public OverviewBean() 
  {
    hwStatusesToDisplay = new ArrayList();
  }

  /**
   * Must be called before displayDvcOverviewTable or displayEvntOverviewTable, which read
   * hwStatusesToDisplay and overviewLinkCode.
   */
  public void initialize( MxLoginBean loginBean )
  {
    initialize(loginBean, "Overview");

    //
    // this list controls what statuses get displayed and
    // in what order
    //
    hwStatusesToDisplay.add(DeviceStatusType.CRITICAL);
    hwStatusesToDisplay.add(DeviceStatusType.MAJOR);
    hwStatusesToDisplay.add(DeviceStatusType.MINOR);
    hwStatusesToDisplay.add(DeviceStatusType.NORMAL);
    hwStatusesToDisplay.add(DeviceStatusType.DISABLED);
    hwStatusesToDisplay.add(DeviceStatusType.UNKNOWN);

    // view ids linked from the total row, one per device type column
    overviewLinkCode = new int[6];
    // Codes 50 to 55 equal the literal grouping codes the per-status cells pass in the same column
    // order, so a column's total link opens the same grouping as the cells above it; 56 is used
    // separately for row totals and the grand total.
    overviewLinkCode[0] = 50;
    overviewLinkCode[1] = 51;
    overviewLinkCode[2] = 52;
    overviewLinkCode[3] = 53;
    overviewLinkCode[4] = 54;
    overviewLinkCode[5] = 55;

  }


  /**
   * Writes the device table as a run of tr elements, one per entry of hwStatusesToDisplay followed
   * by a total row; the surrounding table markup and header row must come from the caller.
   */
  public void displayDvcOverviewTable(JspWriter out)
      throws ServletException, IOException
  {
    // Start as null so the finally block closes only what was actually opened.
    Connection myConnection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    
    try {
      //Set Database connection
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("OverviewBean.SystemStatusTable");
    
      statement = myConnection.createStatement();
    
      StringBuffer sb = new StringBuffer();
      // Produces one row per (OverallStatus, ProductType) pair with the number of devices in it;
      // the three columns are read by position below.
      sb.append("SELECT OverallStatus,ProductType,count(ProductType) FROM devices  ");
      // scope query by current user
      if (MxQueryController.getDefaultController().getIsQueryScopingEnabled()) 
      {
      	// With scoping on, the inner join keeps only devices that have an authorization row for
      	// the logged-in user's GUID, so counts reflect that user's visible devices.
      	sb.append("JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId " + "and consolidatedNodeAuths.userID = '");

      	sb.append(myLoginBean.getMxUser().getObjectID().getGUID().toString());
      	sb.append("' ");
      }
      // The ORDER BY does not affect the layout, since each result row is placed by its status
      // index rather than by arrival order.
      sb.append(" GROUP BY OverallStatus,ProductType ORDER BY OverallStatus ASC");
      
      resultSet = MxQueryController.getDefaultController().runQueryWithResults(statement,sb.toString());

      //System Status Count Structure Number of status types X Number of system catagories
      int [][] systemStatusCounts = new int[hwStatusesToDisplay.size()][6];
      
      // Several result rows can land in the same cell, for example two product types that both map
      // to the server group, so cells are added to rather than assigned.
      while (resultSet.next() ) 
      {
        try
        {
  
          int idxStatus = resultSet.getInt(1);
          int idxSysType = resultSet.getInt(2);
          int numSystems = resultSet.getInt(3);
  
    		// Converts the stored numeric status to its type object so it can be found in the
    		// display list by indexOf.
    		DeviceStatusType tmpStatusType = DeviceStatusType.getStatusTypeByNumVal(idxStatus);
    		
          // Gives -1 when the status is not in the display list; the array write that follows then
          // throws ArrayIndexOutOfBoundsException and the handler below drops that row.
          int systemStatusCountsIdx = hwStatusesToDisplay.indexOf(tmpStatusType);
          
          // The index could be -1 if the tmpStatusType was unknown, so wrap
          // the below lines in a try catch
          
    	if (NodeTypeMapper.getServerOverviewTypes().contains(new Integer(idxSysType)) )
          {
            // The group checks run in a fixed order and the first set containing the product type
            // wins, so a type listed in two sets is counted only once, in the earlier column.
            systemStatusCounts[systemStatusCountsIdx][IDX_SERVERS] = systemStatusCounts[systemStatusCountsIdx][IDX_SERVERS] + numSystems;
          }
          else if ( NodeTypeMapper.getClusterOverviewTypes().contains(new Integer(idxSysType)) )
          {
            systemStatusCounts[systemStatusCountsIdx][IDX_CLUSTERS] = systemStatusCounts[systemStatusCountsIdx][IDX_CLUSTERS] + numSystems;
          }
    		else if ( NodeTypeMapper.getClientOverviewTypes().contains(new Integer(idxSysType)) )
          {
            systemStatusCounts[systemStatusCountsIdx][IDX_CLIENTS] = systemStatusCounts[systemStatusCountsIdx][IDX_CLIENTS] + numSystems;
          }
       else if ( NodeTypeMapper.getNetworkingOverviewTypes().contains(new Integer(idxSysType)) )
          {
            systemStatusCounts[systemStatusCountsIdx][IDX_NETWORKING] = systemStatusCounts[systemStatusCountsIdx][IDX_NETWORKING] + numSystems;
          }
    		else if ( NodeTypeMapper.getPrinterOverviewTypes().contains(new Integer(idxSysType)) )
          {
            systemStatusCounts[systemStatusCountsIdx][IDX_PRINTERS] = systemStatusCounts[systemStatusCountsIdx][IDX_PRINTERS] + numSystems;
          }
          else
          {
            // Any product type absent from all five overview sets falls into the other column
            // rather than being dropped.
            systemStatusCounts[systemStatusCountsIdx][IDX_OTHER] = systemStatusCounts[systemStatusCountsIdx][IDX_OTHER] + numSystems;
          }
        }
        catch (ArrayIndexOutOfBoundsException ae)
        {
          //if the device types are expanded then the interface
          //must be updated, but that defeats
          //the purpose of using a database for the overview page. 
          //This exception handler catches this condition.
          //it is better to Punt then to crash.
        }
        catch(Exception e)
        {
          // Any other failure on one result row is logged and the loop goes on with the next row.
          System.out.println("[OverviewBean] "+e);
        }
      }
      
      int row = 0;
      int totalCntByStatus = 0;
    	// totals by device type, start at zero
      int[] totalCntByDvcType = new int[STATUS_ARRAY_SIZE];

      
	String listName = "";
	String statusString = "";
	String listType = "DeviceViews";
	String listLoadUrl = "";

	String tooltipPreface = getResourceString("table.link.tooltip.preface") + " ";

      // One pass per display status, in hwStatusesToDisplay order; with the six statuses added by
      // initialize this writes six rows.
      for(int a=0; a<systemStatusCounts.length; a++)
      {
        DeviceStatusType foundStatus = (DeviceStatusType) hwStatusesToDisplay.get(a);
		  int currentStatusCode = foundStatus.getStatusValue();

		    if ( !hwStatusesToDisplay.contains(foundStatus) )
		    {
			continue; // jump to next loop iteration
		    }
 			statusString = foundStatus.getLabel(myLoginBean.getLocale());
        if(row % 2 == 0){
          out.println("<tr class=\"mxtable-sel-0\">");
        } else {
          out.println("<tr class=\"mxtable-sel-0\">");
        }
          row++;

        // The icon file name is built from the numeric status value, so each status needs a
        // matching st<value>.gif image.
        out.println("    <td align=\"left\" class='mxtable-content'>"+"<" + "img src='/ui/img/c1/st" + currentStatusCode + ".gif'>"+" "+ statusString +"</td>");

        // Plain assignment, not +=, resets the row total for each status before the remaining
        // columns are added on.
        totalCntByStatus = systemStatusCounts[a][IDX_SERVERS];
        totalCntByDvcType[IDX_SERVERS] += systemStatusCounts[a][IDX_SERVERS];
		listName = getResourceString("systemTable.servers.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 50, currentStatusCode);
		// At this point totalCntByStatus holds only the servers count, so this cell shows the
		// servers column.
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + totalCntByStatus + "</a></td>");

        // Each column step adds its cell to the row total and to its column total; for example
        // servers 3, clients 2 and other 1 give a row total of 6, and those three values also add
        // into their columns for the total row.
        totalCntByStatus += systemStatusCounts[a][IDX_CLUSTERS];
        totalCntByDvcType[IDX_CLUSTERS] += systemStatusCounts[a][IDX_CLUSTERS];
		listName = getResourceString("systemTable.clusters.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 51, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + systemStatusCounts[a][IDX_CLUSTERS] + "</a></td>");

        totalCntByStatus += systemStatusCounts[a][IDX_CLIENTS];
        totalCntByDvcType[IDX_CLIENTS] += systemStatusCounts[a][IDX_CLIENTS];
		listName = getResourceString("systemTable.clients.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 52, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + systemStatusCounts[a][IDX_CLIENTS] + "</a></td>");

        totalCntByStatus += systemStatusCounts[a][IDX_NETWORKING];
        totalCntByDvcType[IDX_NETWORKING] += systemStatusCounts[a][IDX_NETWORKING];
		listName = getResourceString("systemTable.networking.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 53, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + systemStatusCounts[a][IDX_NETWORKING] + "</a></td>");

        totalCntByStatus += systemStatusCounts[a][IDX_PRINTERS];
        totalCntByDvcType[IDX_PRINTERS] += systemStatusCounts[a][IDX_PRINTERS];
		listName = getResourceString("systemTable.printers.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 54, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + systemStatusCounts[a][IDX_PRINTERS] + "</a></td>");

        totalCntByStatus += systemStatusCounts[a][IDX_OTHER];
        totalCntByDvcType[IDX_OTHER]  += systemStatusCounts[a][IDX_OTHER];
		listName = getResourceString("systemTable.other.status." + currentStatusCode);
		listLoadUrl = buildListUrl(listName, listType, 55, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + systemStatusCounts[a][IDX_OTHER] + "</a></td>");

		listName = getResourceString("systemTable.byStatus." + currentStatusCode);
		// Grouping code 56 with a specific status links the whole row, all device types at that
		// status.
		listLoadUrl = buildListUrl(listName, listType, 56, currentStatusCode);
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalCntByStatus + "</a></td>");
	} // end of looping through statuses


	// List names for the total row, indexed by the same column constants as the counts.
	String[] nameOfDvcTypeList = new String[STATUS_ARRAY_SIZE];
	nameOfDvcTypeList[IDX_SERVERS] = getResourceString("systemTable.servers.status.all");
	nameOfDvcTypeList[IDX_CLUSTERS] = getResourceString("systemTable.clusters.status.all");
	nameOfDvcTypeList[IDX_CLIENTS] = getResourceString("systemTable.clients.status.all");
	nameOfDvcTypeList[IDX_NETWORKING] = getResourceString("systemTable.networking.status.all");
	nameOfDvcTypeList[IDX_PRINTERS] = getResourceString("systemTable.printers.status.all");
	nameOfDvcTypeList[IDX_OTHER] = getResourceString("systemTable.other.status.all");


	// The total row is written after all status rows, so its column sums include every rendered
	// status.
	out.println("<tr>");
	out.println("    <td class=\"mxtable-header\">"+getResourceString("table.label.total")+"</td>");


	int totalDevices = 0;
	// add total row
    	for (int a = 0; a < STATUS_ARRAY_SIZE; a++)
    	{
	 	    listName = nameOfDvcTypeList[a];
	    	// Passing -1 instead of a status code pairs with the status.all list names, linking
	    	// the column across all statuses.
	    	listLoadUrl = buildListUrl(listName, listType, overviewLinkCode[a], -1);
	    	out.println("    <td class='mxtable-header'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalCntByDvcType[a] + "</a></td>");

    	    // The grand total is the sum of the six column totals, which equals the sum of all row
    	    // totals shown above.
    	    totalDevices+=totalCntByDvcType[a];
 	}
	listName = getResourceString("systemTable.total");
    // Code 56 with status -1 is the link for every device in the table.
    listLoadUrl = buildListUrl(listName, listType, 56, -1);
    out.println("    <td class='mxtable-header'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalDevices + "</a></td>");


	out.println("</tr>");

	}
	  catch (SQLException e)
	  {
		// Failures are only logged; any rows already written to the JspWriter remain, so the page
		// can show a partial table.
		System.out.println("[OverviewBean] "+e);
	  }	
      catch(Exception e)
	  {
		System.out.println("[OverviewBean] "+e);
	  }	
	finally
	{
		// The result set is closed before its statement, and any SQLException here is ignored so
		// the connection release below still runs.
		try
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
		}
		// we still have to release the connection even though an exception has been thrown
		try
		{
			// Kept in its own try so the connection is handed back even when closing the statement
			// or result set failed.
			DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
		}
		catch (SQLException e)
		{
		}
	}
}



/**
 * Writes the event table in the same row-and-total layout as the device table, counting notices
 * whose state is not cleared, grouped by severity and device type.
 */
public void displayEvntOverviewTable(JspWriter out)
      throws ServletException, IOException
  {
    Connection myConnection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    
    try{

			//Get a list of all known Alert Statuses
			//List of String Codes.  
      ArrayList statusStringCodes = new ArrayList(AlertSeverity.getAllEntries());
			// Natural ordering of AlertSeverity decides the sort, then the reverse puts the entry
			// that sorts last on the first row; a row's index in this list is also its index into
			// eventStatusCounts.
			Collections.sort(statusStringCodes);
			Collections.reverse(statusStringCodes);

      //column index for each system type
      int serversIdx = 0;
      // Local column indices with the same values as the IDX constants, so totals can be mixed
      // between the two without shifting columns.
      int clustersIdx = 1;
      int clientsIdx = 2;
      int networkingIdx = 3;
      int printersIdx = 4;
      int otherIdx = 5;

      //Event Status Count Data Structure
      int [][] eventStatusCounts = new int[5][6];
      		
      int productType = 0;
      int productTypeCount = 0;
      
      //Database connection
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("OverviewBean.EventStatusTable");
      // The array above has five rows, so only severities at positions 0 to 4 of the sorted list
      // have a slot to count into.
      statement = myConnection.createStatement();


		StringBuffer sb = new StringBuffer(150);
      // Counts notices per (NoticeSeverity, ProductType) pair; devices with no matching notice do
      // not appear.
      sb.append(" SELECT NoticeSeverity, ProductType, count(ProductType) FROM devices ");
      // The join condition drops notices whose state equals the cleared state id, so only
      // uncleared notices are counted.
      sb.append("JOIN notices ON devices.deviceKey = notices.deviceKey and state!=");
      sb.append(AlertState.CLEARED.getEventStateId());

      // scope query by current user
      if (MxQueryController.getDefaultController().getIsQueryScopingEnabled()) 
      {
	    // Same user scoping as the device table: only devices authorized for the logged-in user's
	    // GUID are kept.
	    sb.append(" JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId and consolidatedNodeAuths.userID = '");

	    sb.append(myLoginBean.getMxUser().getObjectID().getGUID().toString());
	    sb.append("' ");
      }
      sb.append(" GROUP BY NoticeSeverity, ProductType ORDER BY NoticeSeverity DESC");

      resultSet = MxQueryController.getDefaultController().runQueryWithResults(statement,sb.toString());
        
      while (resultSet.next() ) 
      {
        // Only ArrayIndexOutOfBoundsException is caught per row here; any other exception, such as
        // an SQLException from getInt, leaves the loop and goes to the outer catch before any
        // table HTML is written.
        try
        {
					int severityCode = resultSet.getInt(1); // 1 is our column number in the result set
					int idxSysType = resultSet.getInt(2);
					int numEvents = resultSet.getInt(3);

					//Look up the severity for this code
					AlertSeverity foundSev = AlertSeverity.getSeverity(severityCode);
					// Looked up before the null check; a null severity is skipped by the continue
					// below before this index is used.
					int idxStatus = statusStringCodes.indexOf(foundSev);
					
					if (foundSev == null)
					{
						//Status Cant be found skip this event count
						continue;
					}
					// As in the device table, the first overview set containing the product type
					// picks the column and the rest are not checked.
					if (NodeTypeMapper.getServerOverviewTypes().contains(new Integer(idxSysType)))
					{
							eventStatusCounts[idxStatus][serversIdx] =
										eventStatusCounts[idxStatus][serversIdx] + numEvents;
					}
					else if ( NodeTypeMapper.getClusterOverviewTypes().contains(new Integer(idxSysType)) )
					{
							eventStatusCounts[idxStatus][clustersIdx] =
											eventStatusCounts[idxStatus][clustersIdx] + numEvents;
					}
					else if ( NodeTypeMapper.getClientOverviewTypes().contains(new Integer(idxSysType)) )
					{
							eventStatusCounts[idxStatus][clientsIdx] =
											eventStatusCounts[idxStatus][clientsIdx] + numEvents;
					}
      	 else if ( NodeTypeMapper.getNetworkingOverviewTypes().contains(new Integer(idxSysType)) )
					{
							eventStatusCounts[idxStatus][networkingIdx] =
											eventStatusCounts[idxStatus][networkingIdx] + numEvents;
					}
					else if ( NodeTypeMapper.getPrinterOverviewTypes().contains(new Integer(idxSysType)) )
					{
							eventStatusCounts[idxStatus][printersIdx] =
											eventStatusCounts[idxStatus][printersIdx] + numEvents;
					}
					else
					{
							eventStatusCounts[idxStatus][otherIdx] =
										eventStatusCounts[idxStatus][otherIdx] + numEvents;
					}
	}
      	catch (ArrayIndexOutOfBoundsException ae)
        {
          //if the device types are expanded then the interface
          //must be updated, but that defeats
          //the purpose of using a database for the overview page. 
          //This exception handler catches this condition.
          //it is better to Punt then to crash.
        }
      }
    
	 	// Reset per row at the servers step below, so the initial zero only matters if the list is
	 	// empty.
	 	int totalCntByStatus=0; // init to zero

	    // totals by device type, start at zero
    	int[] totalCntByDvcType = new int[STATUS_ARRAY_SIZE];
		String listName = "";
		String statusString = "";
		String listType = "EventViews";
		String listLoadUrl = "";

		String tooltipPreface = getResourceString("table.link.tooltip.preface") + " ";

		int idxStatus;
    	// Walks every severity in the sorted list, so each known severity gets a row even when its
    	// counts are all zero.
    	for(int xc=0; xc<statusStringCodes.size(); xc++)
    	{
			AlertSeverity currentSeverity = (AlertSeverity) statusStringCodes.get(xc);
			// Recomputes the row index from the list; it matches xc as long as the list holds no
			// equal entries.
			idxStatus = statusStringCodes.indexOf(currentSeverity);

        if(xc % 2 == 0){
          out.println("<tr class=\"mxtable-sel-0\">");
        } else {
          out.println("<tr class=\"mxtable-sel-0\">");
        }

	  			statusString = currentSeverity.getNoticeSeverityStr(myLoginBean.getLocale());

        	// The icon and the per-cell links use the severity's numeric notice value as the
        	// status code, not its list position.
        	out.println("    <td align=\"left\" class='mxtable-content'>"+"<" + "img src='/ui/img/c1/st" + currentSeverity.getNoticeSeverity() + ".gif'>"+" " +statusString+"</td>");

			// Assignment restarts the row total at the servers count before the other columns are
			// added.
			totalCntByStatus = eventStatusCounts[idxStatus][serversIdx];
	        totalCntByDvcType[serversIdx] +=eventStatusCounts[idxStatus][serversIdx];
		listName = getResourceString("eventTable.servers.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 50, currentSeverity.getNoticeSeverity());
        	// Unlike the device table, this cell reads the array directly, which gives the same
        	// value as the row total at this point.
        	out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][serversIdx] + "</a></td>");

	        totalCntByStatus +=eventStatusCounts[idxStatus][clustersIdx];
	        totalCntByDvcType[clustersIdx] +=eventStatusCounts[idxStatus][clustersIdx];
		listName = getResourceString("eventTable.clusters.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 51, currentSeverity.getNoticeSeverity());
        	out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][clustersIdx] + "</a></td>");

	        totalCntByStatus +=eventStatusCounts[idxStatus][clientsIdx];
	        totalCntByDvcType[clientsIdx] +=eventStatusCounts[idxStatus][clientsIdx];
		listName = getResourceString("eventTable.clients.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 52, currentSeverity.getNoticeSeverity());
        	out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][clientsIdx] + "</a></td>");

	        totalCntByStatus +=eventStatusCounts[idxStatus][networkingIdx];
	        totalCntByDvcType[networkingIdx]+=eventStatusCounts[idxStatus][networkingIdx];
		listName = getResourceString("eventTable.networking.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 53, currentSeverity.getNoticeSeverity());
        	out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][networkingIdx] + "</a></td>");

	        totalCntByStatus+= eventStatusCounts[idxStatus][printersIdx];
	        totalCntByDvcType[printersIdx] += eventStatusCounts[idxStatus][printersIdx];
		listName = getResourceString("eventTable.printers.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 54, currentSeverity.getNoticeSeverity());
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][printersIdx] + "</a></td>");
    
	        totalCntByStatus += eventStatusCounts[idxStatus][otherIdx];
	        totalCntByDvcType[otherIdx] += eventStatusCounts[idxStatus][otherIdx];
		listName = getResourceString("eventTable.other.status." + currentSeverity.getNoticeSeverity());
		listLoadUrl = buildListUrl(listName, listType, 55, currentSeverity.getNoticeSeverity());
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl.toString() + "\" TITLE='" + tooltipPreface + listName + "'>" + eventStatusCounts[idxStatus][otherIdx] + "</a></td>");
    
		listName = getResourceString("eventTable.byStatus." + currentSeverity.getNoticeSeverity());
		// Grouping code 56 with this severity links every device type for that severity.
		listLoadUrl = buildListUrl(listName, listType, 56, currentSeverity.getNoticeSeverity());
		out.println("    <td class='mxtable-content'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalCntByStatus + "</a></td>");
	}

	// Names for the total-row links, in the same column order as the counts.
	String[] nameOfEventType = new String[STATUS_ARRAY_SIZE];
	nameOfEventType[IDX_SERVERS] = getResourceString("eventTable.servers.status.all");
	nameOfEventType[IDX_CLUSTERS] = getResourceString("eventTable.clusters.status.all");
	nameOfEventType[IDX_CLIENTS] = getResourceString("eventTable.clients.status.all");
	nameOfEventType[IDX_NETWORKING] = getResourceString("eventTable.networking.status.all");
	nameOfEventType[IDX_PRINTERS] = getResourceString("eventTable.printers.status.all");
	nameOfEventType[IDX_OTHER] = getResourceString("eventTable.other.status.all");

	// collect the totals in each cell for the last row
	out.println("<tr>");
	out.println("    <td class=\"mxtable-header\">"+ getResourceString("table.label.total") +"</td>");

	int totalEvents = 0;
    for (int a = 0; a < STATUS_ARRAY_SIZE; a++)
    {
	    listName = nameOfEventType[a];
	    // Column links reuse overviewLinkCode with status -1, matching the status.all names.
	    listLoadUrl = buildListUrl(listName, listType, overviewLinkCode[a], -1);
        out.println("    <td class='mxtable-header'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalCntByDvcType[a] + "</a></td>");

        // totalEvents ends as the sum of the six column totals, the same as the sum of all row
        // totals.
        totalEvents+=totalCntByDvcType[a];
    }

	listName = getResourceString("eventTable.total");
    listLoadUrl = buildListUrl(listName, listType, 56, -1);
    // Code 56 with status -1 links the whole event table.
    out.println("    <td class='mxtable-header'><A href=\"" + listLoadUrl + "\" TITLE='" + tooltipPreface + listName + "'>" + totalEvents + "</a></td>");
    
	out.println("</tr>");

	} // try block
	catch (SQLException e)
	{
	  	// The exception is only logged, so rows already written stay on the page.
	  	System.out.println("EventOverview "+e);
	} // end of SQLException	
	catch (Exception e)
	{
	  	System.out.println("EventOverview "+e);
	} // end of Exception
	finally
	{
		// Close failures are ignored so that releasing the connection below is still reached.
		try
		{
			if (resultSet != null)
			{
				resultSet.close();
			}
			if (statement != null)
			{
				statement.close();
			}
		}
		catch (SQLException e)
		{
			
		}
		try
	    {
	        // Separate try so the connection goes back even if closing the statement or result set
	        // threw.
	        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
	    }
	    catch (SQLException e)
	    {
	    }
	}
}



/**
 * Builds a javascript: link of the form loadList('type', code, 'status', 'name'); for example
 * listType DeviceViews, code 50, status -1 and name X give javascript:loadList('DeviceViews', 50,
 * '-1', 'X'); with the status passed as a quoted string and the grouping code as a bare number.
 */
private String buildListUrl(String listName, String listType, int ovwGroupingCode, int currentStatusCode)
{
 		StringBuffer listLoadUrl = new StringBuffer();
        listLoadUrl.append("javascript:loadList('");
        	listLoadUrl.append(listType);
		listLoadUrl.append("'");
        listLoadUrl.append(", ");
		listLoadUrl.append(ovwGroupingCode);
        listLoadUrl.append(", '");
		listLoadUrl.append(currentStatusCode);
        listLoadUrl.append("'");
        listLoadUrl.append(", '");
        listLoadUrl.append(listName);
        listLoadUrl.append("');");
           
	return listLoadUrl.toString();
	
}
}
