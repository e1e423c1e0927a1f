/*
 * Carries the data of one trap-based notice bound for a partner service and turns it into an XML
 * fragment. Callers fill the fields through setters, may call setDeviceInfo to load the four host
 * fields from the DB_DeviceInfoEx table, then call XMLString, which writes a fixed sequence of
 * elements, escaping text fields and appending one fragment per variable binding held in VarBList.
 * Unset string fields produce empty elements rather than being left out; the integer severity and
 * notice ID are always written as digits.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A trap event carrying the data sent to a partner service.
 */
public class SAEventObject extends AutomationEvent {

    String Q = "\"";

    private int NoticeState;
    private int NoticeSeverity;
    private int NoticeID;
    private String DeviceName;
    private String DeviceIpAddress;

    private String SpecificTrapId = "";
    private String GenericTrapId = "";
    private String EnterpriseTrapId = "";
    private int ServiceStatus = 0;
    private String ServiceID = "0";
    private String EventDataTime;
    private String HostOSType =  "";
    private String HostOSVersion = "";
    private String HostHardwareType = "";
    private String SnmpOID = "";
    private String HostSerialNumber = "";
    private String ProviderName = "";
    private String ProviderURL = "";
    private String ServiceEnable = "no";
    /**
     * Raw Vector expected to hold VarBindObject entries; XMLString casts each element and calls
     * size() on it directly, so the list must be set before that call.
     */
    Vector VarBList;
    int eventId;

    public int getEventId() {
        return eventId;
    }
    public void setEventId(int nID)
    {
        eventId = nID;
    }

    public String getProviderName() {
      return ProviderName;
    }
    public void setProviderName(String Str) {
      ProviderName = Str;
    }

    public String getProviderURL()    {
      return ProviderURL;
    }
    public void setProviderURL(String Str)  {
        ProviderURL = Str;
    }

    public String getServiceEnable() {
        return ServiceEnable;
    }
    public void setServiceEnable(String Str) {
        ServiceEnable = Str;
    }


    public int getNoticeID() {
      return NoticeID;
      }
    public void setNoticeID(int nID) {
      NoticeID = nID;
      }

    public SAEventObject(Object source) {
        super(source);
    }

    public int getNoticeSeverity() {
      return NoticeSeverity;
    }
  
    public void setNoticeSeverity(int Severity) {
      NoticeSeverity = Severity;
    }


    public String getDeviceName() {
        return DeviceName;
    }
    public void setDeviceName(String DevName) {
        DeviceName = DevName;
    }

    
    public String getIpAddress() {
        return DeviceIpAddress;
    }
    public void setIpAddress(String IpAddress) {
      DeviceIpAddress = IpAddress;
    }

    public String getSpecificTrapId() {
        return SpecificTrapId;
    }
    public void setSpecificTrapId(String Str) {
        SpecificTrapId = Str;
    }

    public String getEnterpriseTrapId() {
        return EnterpriseTrapId;
    }
    public void setEnterpriseTrapId(String Str) {
      EnterpriseTrapId = Str;
    }

    public String getGenericTrapId() {
        return GenericTrapId;
    }
    public void setGenericTrapId(String Str) {
        GenericTrapId = Str;
    }

    public int getServiceStatus() {
        return ServiceStatus;
   }

    public void setServiceStatus(int nStatus) {
        ServiceStatus = nStatus;
    }

    public String getEventDataTime() {
        return EventDataTime;
    }

    public void setEventDataTime(String temp) {
        EventDataTime = temp;
    }

    public String getHostOSType() {
        return HostOSType;
    }
    public void setHostOSType(String str) {
        HostOSType = str;
    }

    public String getHostOSVersion() {
        return HostOSVersion;
    }
    public void setHostOSVersion(String str) {
        HostOSVersion = str;
    }

    public String getHostHardwareType() {
        return HostHardwareType;
    }
    public void setHostHardwareType(String str) {
        HostHardwareType = str;
    }

    public String getSnmpOID() {
        return SnmpOID;
    }
    public void setSnmpOID(String str) {
        SnmpOID = str;
    }
    public String getHostSerialNumber() {
      return HostSerialNumber;
      }
    public void setHostSerialNumber(String str) {
        HostSerialNumber = str;
      }

    public Vector getVarBList(){
        return VarBList;
    }
    public void setVarBList(Vector VBList) {
        VarBList = VBList;
    }

    public String getServiceID() {
        return ServiceID;
    }
    public void setServiceID(String nID) {
        ServiceID = nID;
    }

    /**
     * Overwrites the four host fields from the DB_DeviceInfoEx row whose DeviceKey matches Key.
     */
    public void setDeviceInfo(int Key){
    String Str = "";
     ResultSet rs = null; Statement Stmt = null; Connection con = null;
    // Clearing first means a missing row, a failed query or a too-short column leaves these fields
    // empty instead of holding values from an earlier call.
    setHostHardwareType("");
    setHostSerialNumber("");
    setHostOSType("");
    setHostOSVersion("");
    try {
          con = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.SAEventObject:96");
          Stmt = con.createStatement();
          // The integer key is compared as a quoted literal.
          rs = Stmt.executeQuery ("select ProductName, SerialNumber, OSName, OSVersion from DB_DeviceInfoEx " +
                               "where DeviceKey = '"+Key+"' ;");
              // Only the first matching row is used.
              if (rs.next()) {
                  Str =  rs.getString("ProductName");
                  // A value is kept only if its untrimmed length exceeds one, and is then trimmed:
                  // a lone "X" is ignored, while " 7" has length 2 and is stored as "7"; the same
                  // rule applies to all four columns.
                  if (Str != null && Str.length() > 1)    {
                       Str = Str.trim();
                       setHostHardwareType(Str);
                   }
                   Str =  rs.getString("SerialNumber");
                  if (Str != null && Str.length() > 1)   {
                       Str = Str.trim();
                       setHostSerialNumber(Str);
                   }
                   Str =  rs.getString("OSName");
                  if (Str != null && Str.length() > 1)   {
                       Str = Str.trim();
                       setHostOSType(Str);
                   }
                   Str =  rs.getString("OSVersion");
                  if (Str != null && Str.length() > 1)    {
                       Str = Str.trim();
                       setHostOSVersion(Str);
                   }
               }
            // Closed and nulled on success so the finally block does not close them again.
            rs.close();   rs = null;
            Stmt.close();Stmt = null;
         } catch (SQLException e) {   }
                       finally
                       { try {  if (rs   != null) rs.close(); if (Stmt != null) Stmt.close(); } catch (Exception e) {}
                       // Runs in finally, so the connection goes back whether the query succeeded
                       // or threw; SQL errors are swallowed and leave the cleared fields empty.
                       try {  if (con != null)  DatabaseManager.getDefaultDatabase().releaseConnection( con );  } catch (Exception e) {}  }

}
 
/**
 * Escapes the five XML special characters so field text cannot break the markup. Example: A&B<1
 * becomes A&amp;B&lt;1. A null value throws, so callers check for null first.
 */
private static String xmlEscape(String value) {
      // Capacity starts at the input length and grows as entities are added, e.g. A&B<1 goes from
      // 5 characters to 12.
      StringBuffer sb = new StringBuffer(value.length());
      for (int i = 0; i < value.length(); i++) {
          char c = value.charAt(i);
          switch (c) {
              case '&':  sb.append("&amp;");  break;
              case '<':  sb.append("&lt;");   break;
              case '>':  sb.append("&gt;");   break;
              case '"':  sb.append("&quot;"); break;
              case '\'': sb.append("&apos;"); break;
              default:   sb.append(c);
          }
      }
      return sb.toString();
}

/**
 * Builds the notice body by string concatenation in a fixed order: the three trap IDs, IP, name,
 * timestamp, SNMP OIDs, serial number, OS type, severity, hardware type and notice ID;
 * HostOSVersion, SnmpOID and the service and provider fields are not written.
 */
public String XMLString() {
      String temp = "";
      String Str = "<TrapEnterpriseID>";

      temp = this.getEnterpriseTrapId();
      // A null or empty value leaves the element empty, e.g.
      // <TrapEnterpriseID></TrapEnterpriseID>, and skips xmlEscape, which would throw on null;
      // each text element below follows the same rule.
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</TrapEnterpriseID>\n";

      Str += "<TrapGenericID>";
      temp = this.getGenericTrapId();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</TrapGenericID>\n";

      Str += "<TrapSpecificID>";
      temp = this.getSpecificTrapId();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</TrapSpecificID>\n";

      Str += "<SystemIP>";
      temp = this.getIpAddress();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</SystemIP>\n";

      Str += "<SystemName>";
      temp = this.getDeviceName();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</SystemName>\n";

      Str += "<EventTimeStamp>";
      temp = this.getEventDataTime();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</EventTimeStamp>\n";

      Str += "<SNMPOids>";
      //VarBList
      VarBindObject VarBObject;
      // An empty list yields <SNMPOids></SNMPOids>.
      int nCount = VarBList.size();
        for ( int i = 0; i<nCount; ) {
           // i advances inside the call, so each element is visited once; each fragment from
           // XMLVarBString is appended as returned, with no escaping here.
           VarBObject = (VarBindObject) VarBList.elementAt(i++);
           Str += VarBObject.XMLVarBString();
         }
      Str += "</SNMPOids>\n";

      Str += "<SystemNumber>";
      temp = this.getHostSerialNumber();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</SystemNumber>\n";

      Str += "<HostOsType>";
      temp = this.getHostOSType();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</HostOsType>\n";
      
      Str += "<ProblemSeverity>";
      // An int prints only digits and a possible minus sign, so it needs no escaping; NoticeID
      // below is written the same way.
      Str += (Integer.toString(getNoticeSeverity()));
      Str += "</ProblemSeverity>\n";

      Str += "<HostHardwareType>";
      temp = this.getHostHardwareType();
      if (temp != null && temp.length() > 0)
          Str += xmlEscape(temp);
      Str += "</HostHardwareType>\n";

      Str += "<NoticeID>"; Str += Integer.toString(getNoticeID()); Str += "</NoticeID>\n";

  // The result is a run of sibling elements with no enclosing root element or XML declaration.
  return  Str;
  }

}
