/*
 * Records security events (logins, logouts, failed logins, unauthorized account changes) and shows
 * their details on each notice. addNewSecurityNotice writes a session audit log entry on every
 * call, then, depending on the "auditSetting" global property, calls reallyLogTheNotice, which
 * raises an alert and stores user name, IP address and device name in securityNoticesData under
 * the new alert id. The rendering methods first let the base handler write its output, then, for
 * users with the security modification privilege, load that row through getUserData into the
 * instance fields and append it. Users without the privilege get a no-rights message in HTML and
 * email, and nothing extra in paging text. Because the detail fields are shared instance state,
 * getUserData must run before they are read.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Adds the security event details to the generic notice output and keeps the static entry point
 * that creates security notices.
 */
public class SecurityLoggingNoticeHandler extends GenericNoticeHandler {
    
    /**
     * Alert type names for security events; the static methods compare incoming types
     * case-insensitively against string literals with the same text.
     */
    public static final String INVALID_USER = "compaq.security.LoginByInvalidUser";
    public static final String DISSALLOWED_IP = "compaq.security.LoginFromDisallowedIP";
    public static final String FAILED_AUTH = "compaq.security.LoginFailedAuthentication";
    public static final String ACCOUNT_MODIFIED = "compaq.security.UnauthorizedUserAccountModification";
    public static final String LOGIN_SUCCESS = "compaq.security.SuccessfulLogin";
    public static final String LOGOUT = "compaq.security.Logout";

    /**
     * Column widths used by reallyLogTheNotice to cut values before insert; for example, a
     * 30-character IP string is stored as its first 20 characters.
     */
    public static final int DBLEN_USERNAME = 255;
    public static final int DBLEN_DEVICENAME = 255;
    public static final int DBLEN_IPADDRESS = 20;
    
       
    /**
     * Set on each getHTML call by setRB; keeps its previous value, null at first, when the bundle
     * cannot be found.
     */
    private ResourceBundle rb = null;

    
    /**
     * Static so the static logging methods and the instance methods write to the same debug
     * channel.
     */
    public static DebugSubsystem securityNoticesDebug = DebugOutput.getDebugSubsystem("SecurityNotices");
    
    /**
     * Filled by getUserData from the securityNoticesData row of the notice being rendered; they
     * hold the last row loaded by this instance.
     */
    private String userName;
    private String ipAddress;
    private String deviceName;
    
    /**
     * Loads the bundle named after this class for the given locale; a MissingResourceException is
     * only printed to standard output.
     */
    private void setRB(Locale locale) {
        try {
			rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler", locale);
        } catch (MissingResourceException mre){
			System.out.println("\nERROR In SecurityLoggingNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
        }
    }

    /**
     * Builds one outer table whose header and first cell are opened in either branch and closed
     * after it, then writes it after the base handler's HTML. The user must be non-null here
     * because hasPrivilege is called without a check.
     */
    public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
        setRB(locale);
        StringBuffer sSecurityNoticesText = new StringBuffer();
              
        if(user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE)) {
            super.getHTML(notice, output,locale,tz,user,msgType);
            // Loads the detail fields for this notice id only after the base output is written and
            // before the table below reads them.
            getUserData(notice.getId());
         
            sSecurityNoticesText.append("<BR>");
            sSecurityNoticesText.append("");
            sSecurityNoticesText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
            sSecurityNoticesText.append("<tr class=groupBoxHeader>");
            sSecurityNoticesText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + rb.getString("SecurityEventDetails") + "</SPAN></td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("<tr>");
            sSecurityNoticesText.append("  <td valign=top>");
            sSecurityNoticesText.append("      <table border=\"1\" cellspacing=\"0\" cellpadding=\"0\"> ");
            sSecurityNoticesText.append("      <tr>");
            
            sSecurityNoticesText.append("      \t<td class=groupBoxData valign=\"TOP\" nowrap><b>"+rb.getString("UserName")+"</b>&nbsp;</td>");
            // Stored values are passed through transformHTML before being placed in the cells.
            sSecurityNoticesText.append("        <td>" + InvalidCharCheck.transformHTML(userName) + "</td>");
            
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      <tr>");
            sSecurityNoticesText.append("      \t<td class=groupBoxData valign=\"TOP\" nowrap><b>"+rb.getString("IPAddress")+"</b>&nbsp;</td>");
            sSecurityNoticesText.append("      \t<td>" + InvalidCharCheck.transformHTML(ipAddress) + " </td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      <tr>");
            sSecurityNoticesText.append("      \t<td class=groupBoxData valign=\"TOP\" nowrap><b>"+rb.getString("DeviceName")+"</b>&nbsp;</td>");
            sSecurityNoticesText.append("      \t<td>" + InvalidCharCheck.transformHTML(deviceName) + " </td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      </table>");
        }
        else {
            // Unprivileged users still get the base notice, followed by a table naming them and
            // the translated no-rights message instead of the stored details.
            super.getHTML(notice, output,locale,tz,user,msgType);
                  
            sSecurityNoticesText.append("<BR>");
            sSecurityNoticesText.append("");
            sSecurityNoticesText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
            sSecurityNoticesText.append("<tr class=groupBoxHeader>");
            sSecurityNoticesText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + rb.getString("SecurityEventDetails") + "</SPAN></td>");
            sSecurityNoticesText.append("</tr>");
            sSecurityNoticesText.append("<tr>");
            sSecurityNoticesText.append("  <td valign=top>");
            sSecurityNoticesText.append("      <table border=\"1\" cellspacing=\"0\" cellpadding=\"0\"> ");
            sSecurityNoticesText.append("      <tr>");
            sSecurityNoticesText.append("        <td>" + rb.getString("User") + " <b>" + user.getNameString()+"</b> "+rb.getString("NoRightsMsg")+"</td>");
            sSecurityNoticesText.append("      </tr>");
            sSecurityNoticesText.append("      </table>");
        } 
           
        // Closes the cell, row and outer table that both branches leave open.
        sSecurityNoticesText.append("  </td>");
        sSecurityNoticesText.append("</tr>");
        sSecurityNoticesText.append("</table>");
       
        // A write failure is printed and not passed to the caller.
        try {
            output.write(sSecurityNoticesText.toString());
        } catch (IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * Appends plain-text details after the base email text; this appended text is fixed English,
     * and language is only passed to the base handler.
     */
    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {
        super.getEmailText(notice,output,language,user);
             
        StringBuffer sSecurityNoticesText = new StringBuffer();
              
        if(user != null && user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE)) {
            // The fields must be loaded before the appends below read them.
            getUserData(notice.getId());
            
            sSecurityNoticesText.append("\n\nSecurity Event Details\n");
            sSecurityNoticesText.append("User Name: ");
            sSecurityNoticesText.append(userName);
            sSecurityNoticesText.append("\nIP Address: ");
            sSecurityNoticesText.append(ipAddress);
            sSecurityNoticesText.append("\nDevice Name: ");
            sSecurityNoticesText.append(deviceName);
       }
       else {
            sSecurityNoticesText.append("\n\nSecurity Event Details\n");
            sSecurityNoticesText.append("User ");
            sSecurityNoticesText.append(user.getNameString());
            sSecurityNoticesText.append(" does not have access rights to view the security event details.");
       }
              
      try {
        output.write(sSecurityNoticesText.toString());
      } catch (IOException e){
            e.printStackTrace();
      }
        
    }
    
    /**
     * Writes a comma and the stored user name after the base paging text for privileged users
     * only; maxLength is passed only to the base handler.
     */
    public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {
        super.getPagingText(notice,output,maxLength,language,user);
        
        try {
            if(user != null && user.hasPrivilege(MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE)) {
                getUserData(notice.getId());
        
                output.write(",");
                output.write(userName);
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }
     
    public void getRaw(AlertObject notice, Hashtable raw) {
        super.getRaw(notice,raw);
    }
     
    public void deleteNotices(int noticeId) {
        super.deleteNotices(noticeId);
    }
    
    /**
     * Entry point for recording a security event: logs the event to the session audit log every
     * time, then raises an alert with stored details when the audit setting asks for it.
     * Exceptions from the audit setting step are only logged to the debug channel.
     */
    public static void addNewSecurityNotice(String securityNoticeType, String userName, String ipAddress, String deviceName) {

        DebugOutput.log(securityNoticesDebug, 30,"Adding new security notice "+securityNoticeType+", by user "+userName+" from "+ipAddress);
        
        String val = "";
        
        // Looks up the alert type's short description for the log message; any failure, including
        // an unknown type, leaves it empty.
        try {
            AlertTypeObject alType = AlertController.getDefaultController().getAlertType(securityNoticeType,Locale.getDefault());
            val = alType.getShortDescription();
        }
        catch (Exception ex) {
            val="";
        }
        
        // Every type except Logout is logged with the login action, including the failure types.
        MxLogAction_t logAction=MxLogAction_t.MX_LOGIN;
        if (securityNoticeType.equalsIgnoreCase("compaq.security.Logout")) {
           logAction = MxLogAction_t.MX_LOGOUT;
        }
        // The message is the short description followed by the IP address in parentheses; with an
        // empty description it is just a space and the bracketed address.
        MxLog log = new MxLog(userName, logAction, MxLogType_t.MX_USER, val + " (" + ipAddress + ")");
        // SuccessfulLogin and Logout are recorded as success at note level; every other type,
        // including unknown ones, as failure at warning level.
        if (securityNoticeType.equalsIgnoreCase("compaq.security.SuccessfulLogin") || securityNoticeType.equalsIgnoreCase("compaq.security.Logout")) {        
            log.setLogResult(MxLogResult_t.MX_SUCCESS);
            log.setLogLevel(MxLogLevel_t.MX_NOTE);
        }
        else {
            log.setLogResult(MxLogResult_t.MX_FAILURE);
            log.setLogLevel(MxLogLevel_t.MX_WARNING);
        }
        log.setLogCategory(MxLogCategory_t.MX_SESSION);
        MxLogSessionClient myLogSession = new MxLogSessionClientImpl(false, 3);
        myLogSession.addLogEntry(log);
        
        try {
            // Defaults to "Failures" when the property is unset. "All" raises an alert for every
            // type, "Failures" only for the four failure types, and any other value raises none,
            // so only the audit log entry above is kept.
            String auditSetting = GlobalSettings.getProperty("auditSetting", "Failures");
            DebugOutput.log(securityNoticesDebug, 30,"Security audit setting: "+auditSetting);
            
            if (auditSetting.equalsIgnoreCase("All")) {
                reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
            } else if (auditSetting.equalsIgnoreCase("Failures")) {
                if (securityNoticeType.equalsIgnoreCase("compaq.security.LoginByInvalidUser") ||
                    securityNoticeType.equalsIgnoreCase("compaq.security.LoginFromDisallowedIP") ||
                    securityNoticeType.equalsIgnoreCase("compaq.security.LoginFailedAuthentication") ||
                    securityNoticeType.equalsIgnoreCase("compaq.security.UnauthorizedUserAccountModification")  ) {                        
                        reallyLogTheNotice(securityNoticeType, userName, ipAddress, deviceName);
                    }
            }
        } catch (Exception e) {
             DebugOutput.log(securityNoticesDebug, 10, "addNewSecurityNotice : " + e.getMessage());
        }
    }
    
    /**
     * Raises an active alert against the local host device and, when that succeeds, inserts the
     * user, IP and device into securityNoticesData keyed by the returned alert id.
     */
    private static void reallyLogTheNotice(String securityNoticeType, String userName, String ipAddress, String deviceName) {    
        DebugOutput.log(securityNoticesDebug, 30,"Really logging the security notice "+securityNoticeType+", by user "+userName+" from "+ipAddress + " /" +deviceName);
        int noticeId = 0;

        try {
            try { 
                // SuccessfulLogin and Logout become informational alerts; all other types become
                // major alerts.
                if (securityNoticeType.equalsIgnoreCase("compaq.security.SuccessfulLogin") || securityNoticeType.equalsIgnoreCase("compaq.security.Logout")) {
                    noticeId = AlertController.getDefaultController().addNewAlert(securityNoticeType,AlertState.ACTIVE,AlertSeverity.INFORMATIONAL,DiscoverTheCMSLocalHost.getTheXeDevice());      
                } else {
                    noticeId = AlertController.getDefaultController().addNewAlert(securityNoticeType,AlertState.ACTIVE,AlertSeverity.MAJOR,DiscoverTheCMSLocalHost.getTheXeDevice());                    
                } 
            } catch (UndefinedAlertTypeException ne) {  
                securityNoticesDebug.exception(ne);               
            } catch (MxException mxe) {
                securityNoticesDebug.exception(mxe);
            }
                
              // A zero id means no alert was created and there is nothing to key the detail row
              // to.
              if (noticeId != 0) {
                  Connection c = null;
                  PreparedStatement stmt = null;
                  
                  try {
                      c = DatabaseManager.getDefaultDatabase().getConnection("SecurityLoggingNoticeHandler.reallyLogTheNotice()");
                      String cmd = "";
      
                      // Null inputs are stored as empty strings.
                      String sqlUserName = (userName == null) ? "" : userName;
                      String sqlIpAddress = (ipAddress == null) ? "" : ipAddress;
                      String sqlDeviceName = (deviceName == null) ? "" : deviceName;
                   
                      // Truncate to the column widths of securityNoticesData
                      if (sqlUserName.length() > DBLEN_USERNAME) { sqlUserName = sqlUserName.substring(0,DBLEN_USERNAME); }
                      if (sqlIpAddress.length() > DBLEN_IPADDRESS) { sqlIpAddress = sqlIpAddress.substring(0,DBLEN_IPADDRESS); }
                      if (sqlDeviceName.length() > DBLEN_DEVICENAME) { sqlDeviceName = sqlDeviceName.substring(0,DBLEN_DEVICENAME); }
                   
                                                 
                      // The values are bound as parameters, so they reach the database as data and
                      // not as part of the SQL text.
                      cmd="insert into securityNoticesData\n"
                          + " (noticeId,userName,ipAddress,deviceName) values (?,?,?,?)";
      
                      stmt = c.prepareStatement(cmd);
                      stmt.setInt(1, noticeId);
                      stmt.setString(2, sqlUserName);
                      stmt.setString(3, sqlIpAddress);
                      stmt.setString(4, sqlDeviceName);
                      stmt.executeUpdate();
                }
                catch (SQLException sqle) {
                    DebugOutput.log(securityNoticesDebug, 10, " Error:" + sqle.toString());
                } finally {
                    try {
                        if (stmt != null) { stmt.close(); }
                        if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); }
                    } catch (SQLException s) { }
                }
              }
        } catch (Exception e) {
            DebugOutput.log(securityNoticesDebug, 10, "reallyLogTheNotice : " + e.getMessage());
        }
    }
    
    /**
     * Reads the detail row for a notice id into the instance fields; only the first matching row
     * is used.
     */
    private void getUserData(int noticeId) {
        Connection c = null;
        Statement stmt = null;
        ResultSet rs = null;
                
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("SecurityLoggingNoticeHandler.getUserData()");
            stmt = c.createStatement();
      
            // The integer id is placed into the query text inside quotes.
            rs = stmt.executeQuery("select userName,ipAddress,deviceName"
                    + " from securityNoticesData"
                    + " where noticeId='"+noticeId+"'");
      
            // When no row matches, or a SQLException is swallowed below, the fields keep whatever
            // values they held before.
            if(rs.next()){
                userName = rs.getString("userName");
                ipAddress = rs.getString("ipAddress");
                deviceName = rs.getString("deviceName");
            }
        }
        catch (SQLException sqle) {
          
        } finally {
            // Result set and statement are closed before the connection is released, in a separate
            // try so a close failure does not skip the release.
            try {
              if (rs != null) { rs.close();}
              if (stmt != null) { stmt.close();}
            } catch (SQLException s) { }
            try {
              if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); }  
            } catch (SQLException s) { }
        }        
    }
}
