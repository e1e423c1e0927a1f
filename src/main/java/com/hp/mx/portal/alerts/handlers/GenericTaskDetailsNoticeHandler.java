/*
 * Renders the results of a task run on many devices in three forms: an HTML table, a plain-text
 * email, or a short paging line. Each form is appended after whatever the parent handler writes.
 * Each renderer loads the TaskDetails bundle and the alert type's short description. It then calls
 * getOverallCount for a "N Succeeded, M Failed" summary and getAssociatedTaskInformation for one
 * row per detail record. Both query noticeDetails joined to notices and devices, ordered by device
 * name. The msgType argument picks the markup, and deleteNotices also removes a notice's detail
 * rows.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 *  Alert Viewer UI page handler for generic task details event.
 */
public class GenericTaskDetailsNoticeHandler extends GenericTaskNoticeHandler
{
    private int operationId;
    private int overallStatus;
    private float percentComplete;
    private Timestamp whenStarted;
    private Timestamp whenCompleted;
    private int errorCount;
    private int successCount;
    private String executingUser;

    public void getHTML( AlertObject   notice,
                         Writer        output,
                         java.util.Locale       locale,
                         java.util.TimeZone     tz,
                     MxUser        user,
                     int           msgType)
      throws NullPointerException

      {
          ResourceBundle rbTranslatedText=null;
        // The parent writes to the same Writer straight away, while this table is buffered and
        // written only at the end, so the parent's output always comes first.
        super.getHTML(notice,output,locale,tz,user,msgType);
         // The buffer grows past its initial 2000 characters as rows are appended.
         StringBuffer sTaskText = new StringBuffer(2000);

          //Initialize the message bundle
           try{
           // On a missing bundle the error is printed and rbTranslatedText stays null.
           rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails",locale);
           }catch(MissingResourceException mre) {
           System.out.println("\nERROR IN generic task event " +
           "Show event - Could not get ResourceBundle containing translated text! \n" + mre);
           }

           String title = "Task Details";

           AlertTypeObject theAlertType;
           try
           {
               // If the alert type cannot be found, the method returns before writing anything of
               // its own, leaving only the parent's output in the Writer.
               theAlertType = AlertController.getDefaultController().getAlertType( notice.getType() , locale );
           }
           catch(Exception ex)
           {
               return;
           }

           sTaskText.append("<BR>");
           sTaskText.append(""); // this isn't used
           sTaskText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
           sTaskText.append("<tr class=groupBoxHeader>");
           sTaskText.append("  <td valign='CENTER'><SPAN class=groupBoxHeader >");
           sTaskText.append(theAlertType.getShortDescription());
           sTaskText.append("</SPAN></td>\n");
           sTaskText.append("</tr>\n");

           sTaskText.append("<tr>\n");
           sTaskText.append("  <td valign=top>\n");
           sTaskText.append("      <table border=1 cellspacing=0 cellpadding=0 width=100%> \n");

           //Dump the overall summary:
           sTaskText.append("      <tr>\n");
           // The summary cell spans three columns to match the device, severity and details
           // headers that follow.
           sTaskText.append("      \t<td colspan=3  nowrap><SPAN >");
           // Appends text such as "3 Succeeded, 1 Failed" inside the summary cell.
           getOverallCount(notice,sTaskText,rbTranslatedText,msgType);
           sTaskText.append("      \t</SPAN></td>");

           //Now do the column names
           sTaskText.append("      <tr>\n");

           sTaskText.append("      \t<td class=table-header >"+
                                    rbTranslatedText.getString("DeviceTitle")+"</td>");
           sTaskText.append("      \t<td class=table-header >"+
                    rbTranslatedText.getString("SeverityTitle") + "</td>");
           sTaskText.append("      \t<td class=table-header >" +
                    rbTranslatedText.getString("DetailsTitle") + "</td>");


           sTaskText.append("      </tr>\n");

          // Rows are appended in the same three-column order as the headers above: device,
          // severity, details.
          getAssociatedTaskInformation(notice.getId(),sTaskText,
                                   rbTranslatedText,locale,msgType);

           sTaskText.append("      </table>\n");
           sTaskText.append("  </td>");
           sTaskText.append("</tr>");
           sTaskText.append("</table>");

           try {
         // Everything is written in a single call; an IOException is printed and not rethrown.
         output.write(sTaskText.toString());
        } catch (IOException e) {
         e.printStackTrace();
        }

      }


 /**
  * Appends one output row per detail record of the notice whose device is still known and not
  * deleted. A device's name appears only on the first of consecutive rows for it; later rows get a
  * blank cell in HTML but repeat the name in text. The connection is taken from the default
  * database and released in the finally block on every path.
  */
 public void getAssociatedTaskInformation(int noticeId,StringBuffer sTaskText,
         ResourceBundle rbTranslatedText,Locale locale,int msgType)
         {

         Connection   connection = null;
         ResultSet resultSet = null;
         Statement statement = null;
         String imageLoc;
         int devKey;
         int prevDeviceKey,sev;
         AlertSeverity sevObj;
         MxNode curDevice;
         // hadOne turns true for any returned row, including rows of skipped devices, so the
         // "NothingRan" message appears only when the query returns no rows at all.
         boolean hadOne = false, altBkground = false;

         try
         {
          connection = DatabaseManager.getDefaultDatabase().getConnection("genericTaskDetails");
              statement = connection.createStatement();
              resultSet = statement.executeQuery( "select notices.devicekey, status, resourceId, RTRIM(details) from noticeDetails, devices, notices where notices.devicekey=devices.devicekey and notices.noticeId=jobNoticeId and noticeDetails.noticeid=" + noticeId + " order by devices.name");
              // The -1 starting value makes the first displayed row begin a new device group
              // unless a real device key is -1.
              prevDeviceKey = -1;



              while(resultSet.next())
              {
                  hadOne=true;

                  devKey   = resultSet.getInt(1);
                  sev      = resultSet.getInt(2);
                  String statCodeStr = resultSet.getString(3);
                  String statStr2   = resultSet.getString(4);

                  //if the device is deleted then don't show it in the list.
                  curDevice   = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
                  // A skipped row does not update prevDeviceKey, so the next displayed row is
                  // compared with the last row actually shown.
                  if(curDevice == null || curDevice.isDeviceDeleted())
                    continue;

                  sevObj = AlertSeverity.getSeverity(sev);
                  altBkground = !altBkground;

                  // message types: 1 = HTML, 2 = guest HTML, 3 = plain text
                  if ((msgType == 1) || (msgType == 2))
                  {
                      sTaskText.append("      <tr>\n");
                  }
                  else
                  {
                      sTaskText.append("\n");
                  }

                  // Only the previous shown row is compared, so grouping depends on the ORDER BY
                  // name keeping each device's rows together.
                  if(prevDeviceKey != devKey)
                   {
                     String devLink = "";

                     if (msgType == 1)
                     {  // using single sign on for these devices

                        // Link choice for full HTML, in order: a single-sign-on URL wrapping the
                        // https address, a plain https address if SSL is enabled, an http address
                        // if HTTP is supported, otherwise the portal's device URL page for this
                        // key.
                        if ( curDevice.getSsoSupport() == 1)
                        {
                            String sslLink = new String("https://" + curDevice.getDeviceLinkName() +
                                    SsoSteSupport.mapSslPort(2301));

                            devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
                        }
                        else if ( curDevice.getSslEnabled() )
                        {
                           devLink = new String("https://" + curDevice.getDeviceLinkName() +
                                                SsoSteSupport.mapSslPort(2301));
                        }
                        else if ((curDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) == true )
                        {
                           devLink = new String("http://" + curDevice.getDeviceLinkName() +":2301");
                        }
                        else  //generic link
                        {
                            devLink = new String("XeHdr.jsp?PageName=pageDeviceUrls&"+"devId="+devKey);
                        }

                        // The device name is HTML-escaped before it becomes the link text.
                        sTaskText.append("      \t<td valign=\"TOP\" nowrap><a href="+devLink+">"+ escapeHtml(curDevice.getDeviceName())+"</a>"+ "</td>\n");
                     }
                     else if (msgType == 2)
                     {
                        // Guest HTML gets no sign-on URL and no portal fallback page, only a
                        // direct https or http address.
                        if ( curDevice.getSslEnabled() )
                        {
                           devLink = new String("https://" + curDevice.getDeviceLinkName() +
                                                SsoSteSupport.mapSslPort(2301));
                        }
                        else
                        {
                           devLink = new String("http://" + curDevice.getDeviceLinkName() +":2301");
                        }

                        sTaskText.append("      \t<td valign=\"TOP\" nowrap><a href="+devLink+">"+ escapeHtml(curDevice.getDeviceName())+"</a>"+ "</td>\n");
                     }
                     else
                     {
                        // Text mode writes the trimmed name and then padding from getEmailTabs,
                        // computed from the untrimmed name.
                        sTaskText.append(curDevice.getDeviceName().trim());
                        sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
                     }
                     prevDeviceKey   = devKey;
                   }
                  else if((msgType == 2)||(msgType == 1))
                  {
                //probably shouldn't do this!??
                     sTaskText.append("      \t<td valign=\"TOP\" nowrap>&nbsp</td>\n");
                  }
                  else
                  {
                   // In text mode every row repeats the device name, so each line stands on its
                   // own.
                   sTaskText.append(curDevice.getDeviceName().trim());
                   sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
                  }
                  imageLoc = "";
                  if(sevObj != null)
                  {

                      // Text mode writes the severity string plus padding. HTML writes a cell, and
                      // only msgType 1 adds an icon named from the numeric severity, for example
                      // sev 2 gives st2.gif.
                      if (msgType == 3)
                        {
                      sTaskText.append(sevObj.getNoticeSeverityStr(locale).trim());
                      sTaskText.append(getEmailTabs(sevObj.getNoticeSeverityStr(locale),2));
                        }
                      else
                      {
                          if (msgType == 1)
                            imageLoc = new StringBuffer().append("<img src='/ui/img/c1/st").append(sev).append(".gif' align='absmiddle'>").toString();

                            sTaskText.append("      \t<td>"+imageLoc+"&nbsp"+
                             			sevObj.getNoticeSeverityStr(locale) + "</td>\n");
                      }
                  }
                  else if (msgType != 3)
                  {
                      // An unrecognised severity code gives an empty cell in HTML or padding alone
                      // in text, so the details column stays aligned.
                      sTaskText.append("<td>&nbsp</td>\n");
                  }
                  else
                  {
                      sTaskText.append(getEmailTabs("",2));
                  }

                  if (msgType != 3)
                  {
                      sTaskText.append("<td>");
                  }

                  // The resource id is used as a bundle key. ResourceBundle.getString throws
                  // MissingResourceException for an unknown key, which reaches the general catch
                  // below, so rows appended so far stay and the remaining rows are dropped.
                  if(statCodeStr != null && statCodeStr.trim().length() > 0)
                  {
                      String statusDisplayStr = statCodeStr;
                      if(rbTranslatedText != null)
                        statusDisplayStr = rbTranslatedText.getString(statCodeStr.trim());
                      if(statusDisplayStr != null)
                        sTaskText.append( statusDisplayStr);
                      else
                         sTaskText.append( "Error " + statCodeStr);
                  }

                  // Details text is HTML-escaped for both HTML forms and written raw in text mode.
                  if(statStr2 != null)
                    sTaskText.append( (msgType != 3) ? escapeHtml(statStr2) : statStr2);

                    if (msgType != 3)
                    {
                        sTaskText.append("</td></tr>\n");
                    }

              }

          if(!hadOne)
            {
          	    if (msgType != 3)
          	    {
                  sTaskText.append("<tr><td SPAN=4>" );
                  sTaskText.append(rbTranslatedText.getString("NothingRan"));
                  sTaskText.append("</td></TR>");
          	    }
          	    else
          	    {
                   sTaskText.append(rbTranslatedText.getString("NothingRan"));
          	    }
              }

              // Closing here and setting the references to null stops the finally block from
              // closing them a second time.
              resultSet.close();
              resultSet=null;
              statement.close();
              statement=null;

         }
         catch (SQLException sqle)
         {
             // A SQL error ends the method quietly, keeping any rows already appended; finally
             // still releases the connection.
             return;
         }
         catch(Exception ex)
         {
             System.out.println("Got exception " + ex);
             ex.printStackTrace();
         }
         finally
         {
           try
           {
             if(resultSet != null)
                 resultSet.close();
             if(statement != null)
                 statement.close();
           }
           catch (SQLException sqle) {}
           try
           {
               //release the connection when we are done using it
               if(connection != null)
                   DatabaseManager.getDefaultDatabase().releaseConnection(connection);
           }
           catch (SQLException sqle) {}
         }
         return;
         }





    /**
     * Returns null for null input. For example, "a<b" becomes "a&lt;b". Only these five characters
     * are replaced, and everything else is copied unchanged.
     */
    private static String escapeHtml(String s)
    {
        if(s == null)
            return s;
        // The extra 16 characters of capacity absorb a few entity expansions without regrowing the
        // buffer.
        StringBuffer b = new StringBuffer(s.length() + 16);
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '&':  b.append("&amp;"); break;
                case '<':  b.append("&lt;"); break;
                case '>':  b.append("&gt;"); break;
                case '"':  b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default:   b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Counts devices rather than rows, judging each device by the first row seen for it in name
     * order. Deleted devices are counted too, unlike in the detail table. The counts are appended
     * after the query even when it fails, so the caller always gets a summary, "0 Succeeded, 0
     * Failed" at worst. msgType does not change the output.
     */
    public void getOverallCount(AlertObject   notice,
                                StringBuffer  sTaskText,
                        ResourceBundle rbTranslatedText,
                        int            msgType)
    {

    	int noErrorCnt=0,errorCnt=0;
        Connection   connection = null;
        ResultSet resultSet = null;
        Statement statement = null;

        try
        {

         connection = DatabaseManager.getDefaultDatabase().getConnection("genericTaskresultsov");
             statement = connection.createStatement();
             resultSet = statement.executeQuery(
             		"select notices.devicekey, status  from noticeDetails, devices, notices where notices.devicekey=devices.devicekey and notices.noticeId=jobNoticeId and noticeDetails.noticeid=" + notice.getId() + " order by devices.name");

             int prevDeviceKey = -1,curDevKey,curSev;

             while(resultSet.next())
             {
             	curDevKey = resultSet.getInt(1);
             	curSev = resultSet.getInt(2);
             	//each device is counted once; any severity other than OK counts as a failure
             	if(curDevKey != prevDeviceKey)
             	{
             	  prevDeviceKey = curDevKey;
             	  // Example: rows (5, OK), (5, Major), (7, Minor) count device 5 once as succeeded
             	  // from its first row and device 7 as failed, giving "1 Succeeded, 1 Failed".
             	  if(curSev != AlertSeverity.OK.getNoticeSeverity())
             	    errorCnt++;
             	  else
             	    noErrorCnt++;
             	}
             }
             resultSet.close();
             resultSet=null;
             statement.close();
             statement=null;

         }
         catch (SQLException sqle)
          {
          }
         catch(Exception ex)
         {
             System.out.println("Got exception " + ex);
             ex.printStackTrace();
         }
         finally
         {
           try
           {
             if(resultSet != null)
                 resultSet.close();
             if(statement != null)
                 statement.close();
           }
           catch (SQLException sqle) {}
           try
           {
               //release the connection when we are done using it
               if(connection != null)
                   DatabaseManager.getDefaultDatabase().releaseConnection(connection);
           }
           catch (SQLException sqle) {}
         }

         // The labels are fixed English text and are not taken from the bundle.
         sTaskText.append(noErrorCnt);
         sTaskText.append(" Succeeded, ");
         sTaskText.append(errorCnt);
         sTaskText.append(" Failed");

    }

    /**
     * Plain-text version of the details page. The parent writes first, then come the alert type,
     * the summary, a header line with dashed underlines, and the text-mode detail rows. The
     * language argument reaches only the parent; the bundle and alert type here use the JVM
     * default locale.
     */
    public void getEmailText(
        AlertObject   notice,
        Writer        output,
        String        language,
        MxUser        user)
    {

      super.getEmailText(notice,output,language,user);
      ResourceBundle rbTranslatedText=null;

      StringBuffer sTaskText = new StringBuffer(8000);
      Locale locale = Locale.getDefault();

//Initialize the message bundle
           try{
           rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails",locale);

           }catch(MissingResourceException mre) {
           System.out.println("\nERROR IN generic task event " +
           "Show event - Could not get ResourceBundle containing translated text! \n" + mre);
           }

           String title = "Task Details";
           AlertTypeObject alertType;

           //Get event type
           try
           {
               alertType = AlertController.getDefaultController().getAlertType( notice.getType(), locale );
           }
           catch(Exception ex)
           {
               // A failed alert type lookup leaves only the parent's email text in the Writer.
               return;
           }

           //Add Event Type
           sTaskText.append("\n");
           sTaskText.append(alertType.getShortDescription());
           sTaskText.append("\n");

           //Add summary count
           getOverallCount(notice, sTaskText,rbTranslatedText,3);
           sTaskText.append("\n\n");

           // Each header is followed by the same getEmailTabs padding used for the data columns,
           // so headers and values line up.
           String c1hdr = rbTranslatedText.getString("DeviceTitle");
           sTaskText.append(c1hdr);
           sTaskText.append(getEmailTabs(c1hdr, 3));
           String c2hdr = rbTranslatedText.getString("SeverityTitle");
           sTaskText.append(c2hdr);
                   sTaskText.append(getEmailTabs(c2hdr,2));
           String c3hdr = rbTranslatedText.getString("DetailsTitle");
           sTaskText.append(c3hdr);
           sTaskText.append("\n");


          // Each underline is as long as its header, so a 6-character header gets 6 dashes,
          // followed by the same padding as the header.
          for(int i=0;i<c1hdr.length();i++)
          {

         	sTaskText.append("-");
          }

          sTaskText.append(getEmailTabs(c1hdr, 3));

          for(int i=0;i<c2hdr.length();i++)
          {

         	sTaskText.append("-");
          }
          sTaskText.append(getEmailTabs(c2hdr, 2));

          for(int i=0;i<c3hdr.length();i++)
          {

         	sTaskText.append("-");
          }


          // Text-mode rows each start with a newline, so the first row begins on the line after
          // the dashes.
          getAssociatedTaskInformation(notice.getId(),sTaskText,
                                   rbTranslatedText,locale,3);


           try {
                 output.write(sTaskText.toString());
                } catch (IOException e) {
                 e.printStackTrace();
                }
    }


    /**
     * Writes ",<severity>,<summary>" after the parent paging text.
     */
    public void getPagingText(
        AlertObject    notice,
        Writer         output,
        int            maxLength,
        String         language,
        MxUser         user)
    {
      // Writes the parent's paging text directly, then buffers a comma, the severity text with a
      // trailing comma if it fits within maxLength, and the device summary. With severity text
      // Major, the buffered part reads ",Major,2 Succeeded, 1 Failed". Only the severity part is
      // checked against maxLength.
      ResourceBundle rbTranslatedText = null;
      Locale locale = Locale.getDefault();

        //format for paging: <AlertType>, <Summary>
        StringBuffer sTaskText = new StringBuffer(400);

      sTaskText.append(",");
      super.getPagingText(notice,output,maxLength,language,user);

      String sv = notice.getSeverity().getNoticeSeverityStr(locale) + ",";

      if(sv.length() != 0 && sv.length() <= maxLength)
        sTaskText.append(sv);

                //Initialize the message bundle
           try{
           rbTranslatedText = ResourceBundle.getBundle("www.ui.jsp.resources.TaskDetails",locale);
           }catch(MissingResourceException mre) {
           System.out.println("\nERROR IN gen task pager event " +
           "- Could not get ResourceBundle containing translated text! \n" + mre);
           }



      // The summary needs no bundle text, so it is produced even when the bundle is missing.
      getOverallCount(notice,sTaskText, rbTranslatedText,4);

            try {
         output.write(sTaskText.toString());
        } catch (IOException e) {
         e.printStackTrace();
        }

    }



    /**
     * Adds nothing to the parent's raw fields.
     */
    public void getRaw(AlertObject   notice, Hashtable h)
    {
       super.getRaw(notice,h);
    }

    /**
     * Runs the parent's deletion first and then removes this notice's rows from noticeDetails. A
     * failure there is printed with the notice id and not rethrown.
     */
    public void deleteNotices(int noticeId)
    {
        super.deleteNotices(noticeId);
        try
        {
        	DatabaseUtils.executeUpdate("delete from noticeDetails where noticeid=" +
             noticeId);
        }
        catch(Exception ex)
        {
          System.out.println("Error deleting additional event info for GC on " + noticeId);
        }
    }
}
