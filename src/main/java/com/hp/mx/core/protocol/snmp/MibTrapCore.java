/*
 * Holds the fields describing one trap and fills them from query results, alongside a class-wide
 * severity table and shared result lists. Queries run through performQuery with a handler code,
 * and retrieveResults passes the result set to the matching reader. That reader copies columns
 * into fields such as trapId, severity, varbinds, noticeTypeInd, objList or severityTable. Every
 * reader swallows SQLException, so a failed read leaves the fields it had not yet reached as they
 * were. Dirty flags record which attributes were modified, and getEnableStatus opens its own
 * connection rather than going through the handlers.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Declares the variables needed to set the information for a trap.
*/

public class MibTrapCore extends DbSql {
  // Identifies the handler of the query result. 

  public static final int NO_ACTION         = 0;

  /**
   * Each code names the reader that retrieveResults applies, and NO_ACTION matches no case, so its
   * result is left unread.
   */
  public static final int TRAP_INFO         = 1;
  public static final int TRAP_DESC         = 2;
  public static final int TRAP_DESC_LARGE   = 3;
  public static final int TRAP_TYPE         = 4;
  public static final int TRAP_TYPE_LARGE   = 5;
  public static final int TRAP_SEVERITY     = 6;
  public static final int TRAP_SEVERITY_ID  = 7;
  public static final int TRAP_VARBINDS     = 8;
  public static final int TRAP_NOTICETYPE   = 9;
  public static final int TRAP_TRAPID       = 10;
  public static final int TRAP_SEVERITY_TABLE = 11;

  public static final int TRAPIDS_BY_FILEID = 12;
  public static final int VBINDS_BY_TRAPID = 13;
  public static final int NOTICES_BY_TRAPID = 14;
   
  static final int NO_STRING                = 0;
  
  // The severity table is a class level table
  public static Hashtable severityTable = null;

  // Dirty attributes indicates if they were modified
  boolean dirty_msgFormatString  = false;
  boolean dirty_noticehandler    = false;
  boolean dirty_rulehandler      = false;
  boolean dirty_description      = false;
  boolean dirty_category         = false;
  boolean dirty_severity         = false;
  boolean dirty_type             = false;
  boolean dirty_enable           = false;
  boolean dirty_eventURL         = false;
  boolean dirty_provider         = false;
  boolean dirty_providerURL      = false;
  boolean dirty_serviceEnable    = false;

  String msgFormatString;
  String noticehandler;
  String rulehandler;
  String trapName, noticeDescription, noticeType, category, severity, enable;
  String svcProviderUrl, svcEventUrl, svcProvider, svcEventEnable;
  
  Vector varbinds;

  /**
   * Starts at 1 and is overwritten by retrieveTrapItemsInfo.
   */
  int varbindCount = 1;
  
  /**
   * Remains -1 until a trap row or retrieveTrapId sets it.
   */
  int trapId = -1;
  int severityId, categoryId, noticeTypeInd;
  String trapEnterprise;
  int genericId, specificId;

  int description_table = 0;
  int type_table = 0;

  // Lists filled by the result set handlers
  public Vector objList = null;
  /**
   * objList and strList are replaced rather than appended by their readers, and they are null when
   * a query returns no rows.
   */
  public Vector strList = null;

  public boolean descriptionChanged()
  {
	 return dirty_description;
  }
  
  public boolean severityChanged()
  {
	 return dirty_severity;
  }
 
   public boolean typeChanged()
  {
	 return dirty_type;
  }
       
  public boolean enableChanged()
  {
	 return dirty_enable;
  }
 
  //*********************************************************
  // Constructor Functions
  // 
  //*********************************************************
  
  public MibTrapCore() 
  {
      // only load severity table once
      if (severityTable == null)
      { 
        // Created before loading so the handler has a table to fill, and because it is static,
        // later instances skip the query.
        severityTable = new Hashtable();
        loadSeverityTable();
      }
  }
  
  //*********************************************************
  // Loads the severity table with all enum in db
  // 
  //*********************************************************

  private void loadSeverityTable()
  {
      performQuery("sqltrapSeverityTypes_allSeverityIds", null, TRAP_SEVERITY_TABLE);
  }


  //****************************************************************************
  //                      Result Set Handlers
  //****************************************************************************

  void retrieveTrapItemsInfo( ResultSet rs) 
  {
   
    try {
            while (rs.next())
            {
                // With several rows, every field ends up with the values of the last row.
                trapId  		= rs.getInt("trap_id");
     	        severityId   	= rs.getInt("trap_severity_id");
     	        trapEnterprise  = rs.getString("trap_enterprise").trim();
     	        genericId		= rs.getInt("trap_generic_id");
     	        specificId		= rs.getInt("trap_specific_id");
     	        varbindCount	= rs.getInt("trap_varbind_count");
 	        
              // Runs a second query per row on a separate connection.
              enable = getEnableStatus(trapId);
            }
        } catch (SQLException e)
        {
        }
  }//end retrieveTrapItemsInfo
  
  void clearAllDirty() 
  {
	dirty_msgFormatString  = false;
	dirty_noticehandler    = false;
	dirty_rulehandler      = false;
	dirty_description      = false;
	dirty_category         = false;
	dirty_severity         = false;
	dirty_type         	   = false;
	dirty_enable           = false;
    dirty_eventURL         = false;
    dirty_provider         = false;
    dirty_providerURL      = false;
    dirty_serviceEnable    = false;

  }

  /**
   * Sets the four service strings to "NONE" and clears their flags and the message-format flag,
   * leaving the other flags as they are.
   */
  public void initDefaults()
  {
    	dirty_msgFormatString  = false;
        svcProviderUrl = "NONE";
        dirty_providerURL = false;
        svcEventUrl    = "NONE";
        dirty_eventURL = false;
        svcProvider       = "NONE";
        dirty_provider = false;
        svcEventEnable    = "NONE";
        dirty_serviceEnable = false;

  }

  String getEnableStatus(int thisTrapId) 
    {
      Connection con                = null;
      ResultSet rs                  = null;
      Statement stmt                = null;
      String qString                = null;
      // Keeps "true" if the query throws, but a query that runs and returns no rows leaves the
      // flag empty, which gives "false".
      String returnString = "true";
      
      try
      {
          con = DatabaseManager.getDefaultDatabase().getConnection ("protocol.snmp.mibTrapCore:112");

          try
          {
              stmt = con.createStatement();
              
              qString = "SELECT enabled_flag FROM trapItemsEx WHERE trap_id= " +  thisTrapId;
              
              rs = stmt.executeQuery(qString);
              String enabled_flag = "";

              while (rs.next())
              { 

                  // Only the last row's value counts.
                  enabled_flag = (rs.getString("enabled_flag"));
              }
              // The comparison ignores case, so "y" also gives "true", and any other value,
              // including the empty default, gives "false".
              if (enabled_flag.equalsIgnoreCase("Y"))
              {
                  returnString = "true";
              }
              else
              {
                  returnString = "false";
              }
          }
          catch (SQLException e)
          {
          }
          finally
          {
              // Closes the result set and statement before the outer finally returns the
              // connection, and a failure while closing is caught by the outer catch.
              if(rs != null) rs.close();
              if(stmt != null) stmt.close();
          }
      }
      catch(SQLException e2) { }
      finally
      { try {
         // Runs even when getting the connection failed, in which case con is still null.
         DatabaseManager.getDefaultDatabase().releaseConnection (con); 
        } catch(SQLException e){} 
      }

      return(returnString);
      
    } // End getEnableStatus
  
void retrieveSeverity( ResultSet rs) 
  {
   
    try {
            while (rs.next())
            {
                severity = rs.getString("severity_type").trim();
            }
        } catch (SQLException e)
        {
        }
  }//end retrieveSeverity

  void retrieveSeverityId( ResultSet rs) 
  {
   
    try {
            while (rs.next())
            {
                severityId = rs.getInt("severity_id");
            }
        } catch (SQLException e)
        {
        }
  }//end retrieveSeverityId

  void retrieveVarbinds( ResultSet rs)
  {
    try {
            while (rs.next())
            {
                // Appends to varbinds, which must already exist, so rows add to any names already
                // there.
                varbinds.addElement(rs.getString("mib_name").trim());
            }
        } catch (SQLException e)
        {
        }
  } //end retrieveVarbinds
  
  void retrieveTrapId( ResultSet rs)
  {
    try {
            if (rs.next())
            {
                trapId = rs.getInt("trap_id");
            }
            else
            {
                // When the query returns no row, trapId becomes 1.
                trapId = 1;
            }
        } catch (SQLException e)
        {
        }

  } //end retrieveTrapId


  void retrieveSeverityTypes( ResultSet rs)
  {
    int intId;
    Integer intAsInteger;
    String stringType;
    
    try {
            while (rs.next())
            { 
                intId = rs.getInt("severity_id");
                // database severity ids are remapped here, not read from the database
                switch(intId)
                {
                  case 1:
                    intId = 5;
                    break;
                  case 2:
                    intId = 4;
                    break;
                  case 3:
                    intId = 3;
                    break;
                  // Any id other than 1, 2 or 3 becomes key 100, so two such rows share that key
                  // and the later type name replaces the earlier one.
                  default:
                    intId = 100;
                    break;
                }
                
                intAsInteger = new Integer(intId);
                stringType = rs.getString("severity_type").trim();

                stringType = stringType.trim();
                severityTable.put(intAsInteger,stringType);
            }
        } catch (SQLException e)
        {
        }
  }//end  retrieveSeverityTypes
  
  void retrieveNoticeType( ResultSet rs) 
  {
   
    // Reset first so a query with no rows leaves 0 instead of the previous trap's value.
    noticeTypeInd = 0;
	
    try {
            while (rs.next())
            {
                noticeTypeInd = rs.getInt("NoticeType");
            }
        } catch (SQLException e)
        {
        }
  }// retrieveNoticeType
  
  //*********************************************************
  // Collects the varbind record ids from the result set.
  //*********************************************************
  void retrieveVbinds(ResultSet rs)
  {
    // Cleared before reading so an empty result gives null rather than the previous list.
    objList = null;

    try {
            while (rs.next())
            {
                if (objList == null)
                	objList = new Vector(10,10);
                
                objList.addElement (new Integer (rs.getInt("rec_id")));
            }
        } catch (SQLException e)
        {
        }
  }

  //*********************************************************
  // Collects the trap ids from the result set.
  //*********************************************************
  void retrieveTraps(ResultSet rs)
  { 
    // Shares objList with retrieveVbinds, so whichever query ran last decides whether it holds
    // trap ids or varbind record ids.
    objList = null;

    try {
            while (rs.next())
            {
                if (objList == null)
                	objList = new Vector(10,10);
                
                objList.addElement (new Integer (rs.getInt("trap_id")));
            }
        } catch (SQLException e)
        {
        }
  }
	

//***************************************************************************//
// retrieveResults -- Handles the results after the query is executed        //
//***************************************************************************//

  public boolean retrieveResults(ResultSet rs, int handlerCode) 
  {
  
    // Every code returns true, including codes with no case here, such as NO_ACTION or the codes
    // from 100 up.
    switch (handlerCode)
    {
      case TRAPIDS_BY_FILEID:  
        retrieveTraps(rs);
        break;
	  case VBINDS_BY_TRAPID:  
        retrieveVbinds(rs);
        break;
      case TRAP_INFO:
        retrieveTrapItemsInfo(rs);
        break;
      case TRAP_SEVERITY:
        retrieveSeverity(rs);
        break;
      case TRAP_SEVERITY_ID:
        retrieveSeverityId(rs);
        break;
      case TRAP_VARBINDS:
        retrieveVarbinds(rs);
        break;
      case TRAP_NOTICETYPE:
        retrieveNoticeType(rs);
        break;
      case TRAP_SEVERITY_TABLE:
        retrieveSeverityTypes(rs);
        break;
   }
   return (true);
  }
  
  /**
   * Exercises paging at offsets 0 and 50, the category list and a trap deletion.
   */
  public static void main(String[] args) 
  {
    String category = "UNKNOWN";
    String thisTrap = "cpqHo2GenericTrap";
    Vector trapList = null;
    
    MibTrap vMibTrap = new MibTrap();    
    vMibTrap.invokedStandalone = true;
    
    // First test trap Retrieval
    trapList = vMibTrap.getTrapsInCategory(category, 0);

    trapList = vMibTrap.getTrapsInCategory(category, 50);

    vMibTrap.getCategoryList();
    
    vMibTrap.deleteTrap(thisTrap);
    
  }

  boolean invokedStandalone = false;
}
