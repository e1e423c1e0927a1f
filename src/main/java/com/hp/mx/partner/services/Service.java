/*
 * Static support for service notification. It holds status and notice-operation codes, the XML
 * envelope pieces, readers for GlobalSettings properties, a severity mapping in both directions,
 * and JDBC lookups against the ServiceNotices, ServiceProvider and NoticeType tables. Each
 * database method borrows a connection from the default DatabaseManager database, closes its
 * statement and result set, and releases the connection in finally. When an SQLException occurs,
 * it returns the default it started with.
 */
package com.hp.mx.partner.services;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Service {

    /**
     * The string codes match the int codes below one for one, for example DELIVERED "1" and
     * nDELIVERED 1.
     */
    public static String INTRANSIT = "0";
    public static String DELIVERED = "1";
    public static String REJECTED = "2";
    public static String ASSIGNED = "3";
    public static String CLOSED = "4";
    public static String NOTSERVICEABLE = "5";
    public static String INFORMATIONAL = "6";
    public static String SERVICEINIT = "-1";

    public static int nINTRANSIT = 0;
    public static int nDELIVERED = 1;
    public static int nREJECTED = 2;
    public static int nASSIGNED = 3;
    public static int nCLOSED = 4;
    public static int nNOTSERVICEABLE = 5;
    public static int nINFORMATIONAL = 6;
    public static int nSERVICEINIT = -1;

    /**
     * Notice operation codes: delete is 0, init is 1, update is 2.
     */
    public static int SERVICENOTICEINIT = 1;
    public static int SERVICENOTICEUPDATE=2;
    public static int SERVICENOTICEDELETE=0;

    /**
     * These are fallback values until the static block below replaces them from settings at class
     * load.
     */
    public static int nServiceMsgRetries = 1;
    public static int nServiceTimeout = 100;

    public static boolean bServiceAutoTurnOff = false;

    /**
     * SATransmitter joins these pieces around an event's XML to form the message it sends.
     */
    public static String XMLHEADER = "<?xml version=\"1.0\"?>\n";



    public static String EVENTHEADER = "<event_specific>";
    public static String EVENTTAIL = "</event_specific>\n";

    static {
        // Runs once when the class is initialised, so later changes to these settings are not
        // reflected in the three fields unless code reassigns them.
        Service xx = new Service();
        nServiceMsgRetries = xx.getServiceMsgRetries();
        nServiceTimeout = xx.getServiceTimeout();
        bServiceAutoTurnOff = xx.getServiceAutoTurnOff();

    }

    /**
     * True only when the ServiceEnable property equals "yes" in any letter case. A missing
     * property defaults to "no", which gives false.
     */
    public static boolean IsServiceUp(){
       boolean bRet = false;
       String Str = getServiceEnable();
       if ( Str.equalsIgnoreCase("yes") ) {
         bRet = true;
       }
       return bRet;

    }
    public static String getServiceEnable() {
       String Str = GlobalSettings.getProperty("ServiceEnable", "no");
       return Str;
    }

    /**
     * Maps 2 to 3, 3 to 2 and 4 to 1; any other input, for example 0 or 5, gives 4.
     */
    public static int SeverityXEtoService(int nValue) {
       int nSeverity;
       switch (nValue) {
          case  2 :
                 nSeverity = 3;
                 break;
          case  3 :
                 nSeverity = 2;
                 break;
          case  4 :
                 nSeverity = 1;
                 break;
          default :
                 nSeverity = 4;
       }

       return nSeverity;
    }

    /**
     * Reverses the mapping above for 1, 2 and 3; anything else gives 100. So 4 maps to service 1
     * and back to 4, but input 1 maps to service 4 and then to 100.
     */
    public static int SeverityServicetoXE(int nValue) {
       int nSeverity;
       switch (nValue) {
          case  1 :
                 nSeverity = 4;
                 break;
          case  2 :
                 nSeverity = 3;
                 break;
          case  3 :
                 nSeverity = 2;
                 break;
          default :
                 nSeverity = 100; // Extra severity for service values outside 1..3
       }

       return nSeverity;
    }


    /**
     * True only for the value "true" in any letter case; a missing property gives false.
     */
    public static boolean getServiceAutoTurnOff() {
       boolean bRet = false;
       String Str = GlobalSettings.getProperty("ServiceAutoTurnOff", "false");
       if (Str.equalsIgnoreCase("true")) bRet =  true;
       return bRet;
    }

    /**
     * Parses ServiceMsgRetries; a missing property or any parse failure, such as "abc", leaves the
     * result at 1.
     */
    public static int getServiceMsgRetries() {
       int nID = 1;

       try {
          String Str = GlobalSettings.getProperty("ServiceMsgRetries", "1");
          nID = Integer.parseInt(Str);
       }
       catch (NumberFormatException NF) {
       }
       catch (Throwable e) {
       }
       return nID;
    }

    /**
     * Parses ServiceTimeout; a missing property or any parse failure leaves the result at 100.
     */
    public static int getServiceTimeout() {
       int nID = 100;

       try {
          String Str = GlobalSettings.getProperty("ServiceTimeout", "100");
          nID = Integer.parseInt(Str);
       }
       catch (NumberFormatException NF) {
       }
       catch (Throwable e) {
       }
       return nID;
    }

    public static boolean IsServiceComponentExist() {
       boolean bRet = false;
       String Str = GlobalSettings.getProperty("ServiceComponentExist", "no");
       if (Str.equalsIgnoreCase("yes")) bRet =  true;
       return bRet;
    }
    /**
     * Empty means the ServiceProviderURL property is missing or set to "".
     */
    public static boolean IsProviderURLEmpty() {
       boolean bRet = true;
       String Str = getProviderURL();
       if (Str.length() > 0 ) bRet = false;
       return bRet;
    }
    public static String getProviderURL() {
       String Str = GlobalSettings.getProperty("ServiceProviderURL", "");
       return Str;
    }
    public static boolean IsProviderNameEmpty() {
       boolean bRet = true;
       String Str = getProviderName();
       if (Str.length() > 0 ) bRet = false;
       return bRet;
    }
    public static String getProviderName() {
       String Str = GlobalSettings.getProperty("ServiceProviderName", "");
       return Str;
    }

    /**
     * All four conditions must hold. Evaluation stops at the first one that fails, so later
     * properties are not read.
     */
    public static boolean IsOkToSend() {
       boolean bRet = false;
       if ( IsServiceComponentExist() && IsServiceUp() && !IsProviderURLEmpty() && !IsProviderNameEmpty() ) {
          bRet = true;
       }
       return bRet;
    }
    public static String getDefaultEventURL() {
       String Str = GlobalSettings.getProperty("ServiceEventURL", "");
       return Str;
    }
    public static String getUndeliveredEventURL() {
       String Str = GlobalSettings.getProperty("ServiceUndeliveredEventURL", "");
       return Str;
    }


    /**
     * A provider ID of 0 drops the provider condition and matches on NoticeID alone. The first
     * row's EventURL is returned trimmed. It is "" when there is no row, the value is null or
     * blank, or an SQL error occurs.
     */
    public static String getNoticeServiceURL(int nID, int nProviderID ) {
       String Str = "";
       ResultSet  rs = null;
       Statement  Stmt = null;
       Connection con  = null;
       try{
          con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.service:96");
          Stmt = con.createStatement();

          if ( nProviderID != 0 ) {
          rs   = Stmt.executeQuery("select EventURL from ServiceNotices where NoticeID = '"
                                +nID
                                +"' AND ProviderID='"
                                +nProviderID
                                +"' ;");
          }
          else {
            rs   = Stmt.executeQuery("select EventURL from ServiceNotices where NoticeID = '"
                                +nID
                                +"' ;");

          }

          if ( rs.next() ) {
             Str = rs.getString(1);
          }
          // A null column value or an all-whitespace value ends up as "".
          if ( Str != null ) Str = Str.trim();
          if ( Str == null || Str.length() < 1 ) {
            Str = "";
          }

          // Fields are nulled after closing so the finally block does not close them a second
          // time.
          rs.close();
          rs = null;
          Stmt.close();
          Stmt = null;
       }
       catch ( SQLException  S) {
       }
       finally {
             try {
                if ( rs != null ) rs.close();
                if ( Stmt != null ) Stmt.close();
             }
             catch (Exception e) {}
             try {
               if ( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
             }
             catch (Exception e) {}
       }
       return Str;
    }
    /**
     * A null or empty name falls back to the ServiceProviderName property. If that is also empty,
     * no query runs and 0 is returned.
     */
    public static int getProviderID(String Str) {
       int nID = 0;
       ResultSet  rs = null;
       PreparedStatement  Stmt = null;
       Connection con  = null;
       try{
          if ( Str == null || Str.length() < 1 ) {
             Str = getProviderName();
          }
          if ( Str.length() > 0 ) {
             con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.service:144");
             // The provider name is bound as a parameter, not concatenated into the SQL. The first
             // matching row's ProviderID is used.
             String strQ = "select ProviderID from ServiceProvider where ProviderName = ? ;";
             Stmt = con.prepareStatement(strQ);
             Stmt.setString(1, Str);
             rs   = Stmt.executeQuery();

             if ( rs.next() ) {
                nID = rs.getInt(1);
             }
             rs.close();
             rs = null;
             Stmt.close();
             Stmt = null;
          }
       }
       catch ( SQLException  S) {
       }
       finally {
             try {
                if ( rs != null ) rs.close();
                if ( Stmt != null ) Stmt.close();
             }
             catch (Exception e) {}
             try {
               if ( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
             }
             catch (Exception e) {}

       }

       return nID;

    }

    /**
     * Matches on both NoticeID and the provider ID of Name. The trimmed ServiceID is appended to
     * Str1 and the trimmed EventURL to Str3; nothing is returned.
     */
    public static void getServiceNoticeInfo(int nID, String Name, StringBuffer Str1, Integer Str2, StringBuffer Str3 ) {
       String Str = "";
       ResultSet  rs = null;
       Statement  Stmt = null;
       Connection con  = null;
       try{
          con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.service:96");
          Stmt = con.createStatement();
          // getProviderID(Name) runs while this query string is built and borrows its own
          // connection, while this method's connection is still held.
          rs   = Stmt.executeQuery("select ServiceID, EventStatus, EventURL from ServiceNotices where NoticeID = '"
                                +nID
                                +"' AND ProviderID='"
                                +getProviderID(Name)
                                +"' ;");

          if ( rs.next() ) {
             Str = rs.getString(1);
             if ( Str != null && Str.length() > 0 ) {
               Str1.append(Str.trim());
             }
             Str = rs.getString(2);
             Str2 = Integer.valueOf(Str);
             Str = rs.getString(3);
             if ( Str != null && Str.length() > 0 ) {
               Str3.append(Str.trim());
             }
          }
System.out.println("status ="+Str2);
          rs.close();
          rs = null;
          Stmt.close();
          Stmt = null;
       }
       catch ( SQLException  S) {
       }
       finally {
             try {
                if ( rs != null ) rs.close();
                if ( Stmt != null ) Stmt.close();
             }
             catch (Exception e) {}
             try {
               if ( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
             }
             catch (Exception e) {}
       }
    }

    /**
     * Looks up the notice by SNInfo.NoticeID alone and uses the first row. When no row matches,
     * SNInfo is left unchanged.
     */
    public static void getServiceNoticeInfo(ServiceNoticeInfo SNInfo) {
       String  Str = "";
       ResultSet  rs = null;
       Statement  Stmt = null;
       Connection con  = null;
       String ServID = "";
       String SeqNum = "";
       String ServURL= "";

       try{
          con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.service:96");
          Stmt = con.createStatement();
          rs   = Stmt.executeQuery("select ProviderID, ServiceID,  SequenceNumber, EventStatus, EventURL "+
                                   "from ServiceNotices where NoticeID = '"+
                                    SNInfo.NoticeID+
                                   "' ;");

          if ( rs.next() ) {


             // Columns are read by name. A null ProviderID or EventStatus reads as 0 through
             // getInt.
             int    ProvID = rs.getInt("ProviderID");
             Str = rs.getString("ServiceID");
             if ( Str != null && Str.length() > 0 ) ServID = Str.trim();
             Str = rs.getString("SequenceNumber");
             if ( Str != null && Str.length() > 0 ) SeqNum = Str.trim();
             int    ServStatus = rs.getInt("EventStatus");
             Str = rs.getString("EventURL");
             if ( Str != null && Str.length() > 0 ) ServURL = Str.trim();

             // ServiceID, SequenceNumber and EventURL are passed trimmed, or as "" when null or
             // empty. SequenceNumber stays text.
             SNInfo.SetServiceNoticeInfo(ProvID, ServStatus, ServID, SeqNum, ServURL);

          }

          rs.close();
          rs = null;
          Stmt.close();
          Stmt = null;
       }
       catch ( SQLException  S) {
       }
       finally {
             try {
                if ( rs != null ) rs.close();
                if ( Stmt != null ) Stmt.close();
             }
             catch (Exception e) {}
             try {
               if ( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
             }
             catch (Exception e) {}
       }

    }

    public static int getTrapServiceEnable(int ntype) {
       // Returns the ServiceEnable value stored for the given notice type.
       int nID = 0;
       ResultSet  rs = null;
       Statement  Stmt = null;
       Connection con  = null;
       try{
          con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.service:322");
          Stmt = con.createStatement();
          rs   = Stmt.executeQuery("select ServiceEnable from NoticeType where NoticeType = '"+ntype+"' ;");

          if ( rs.next() ) {
             // Read as an int; the result is 0 when no NoticeType row matches or an SQL error
             // occurs.
             nID = rs.getInt(1);
          }
          rs.close();
          rs = null;
          Stmt.close();
          Stmt = null;
       }
       catch ( SQLException  S) {
       }
       finally {
             try {
                if ( rs != null ) rs.close();
                if ( Stmt != null ) Stmt.close();
             }
             catch (Exception e) {}
             try {
               if ( con != null ) DatabaseManager.getDefaultDatabase().releaseConnection(con);
             }
             catch (Exception e) {}
       }

       return nID;

    }

}
