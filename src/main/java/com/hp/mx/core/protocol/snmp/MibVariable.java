/*
 * Reads and caches metadata about one SNMP MIB variable, using named database queries and a
 * resource bundle. Access, status and syntax id-to-name tables are static: the first constructor
 * call fills them and every instance shares them. A per-variable load, by name or by OID, runs a
 * named query whose handler code routes the rows through retrieveResults into a retrieve method
 * that sets this instance's fields. Descriptions come from the "mib" resource bundle, and
 * writeDatabase writes them back there when they are marked dirty. Enum labels are fetched one
 * value at a time and kept in a per-instance cache, which needs a variable loaded first.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MibVariable extends DbSql
 {
   // Constants used by handler routines in performQuery
   static final int NO_ACTION = 0;
   /**
    * retrieveResults switches on these handler codes and the query codes below, so every code used
    * there must keep a distinct value.
    */
   static final int VAR_DESC = 2;
   static final int VAR_DESC_LARGE = 3;

   static final int NO_STRING = 0;
   static final int STRING_TABLE = 1;
   static final int STRING_TABLE_LARGE = 4;

   static final int SNMP_VAR_OID = 5;
   static final int SNMP_VAR_NAME = 6;
   static final int SNMP_ENUM = 7;

   // Define query handlers that operate
   // on the Trap Types and Status Types Tables

   public static final int VAR_ACCESSTYPES = 8;
   public static final int VAR_STATUSTYPES = 9;
   public static final int VAR_SYNTAXTYPES = 10;
   public static final int VARIDS_BY_FILEID = 11;

   /**
    * Shared item cache keyed by OID string, which getObjectInfoByOid and
    * getObjectInfoByMibAndVarname both read instead of building a new instance.
    */
   private static ItemCacher MibItemByOID = new ItemCacher("MibItemsbyOID", new MibItemLoaderByOID(), new CacheAll() );

   /**
    * Static id-to-name maps filled once by the first constructor and read by every instance; keys
    * are Integer database ids and values are trimmed type names.
    */
   public static Hashtable accessTable;
   public static Hashtable statusTable;
   public static Hashtable syntaxTable;
   /**
    * getVarIDsInMib fills this with Integer mib_id values and returns the same Vector to its
    * callers, so a later call clears and refills what they hold.
    */
   public Vector objList    = new Vector(50,10);

   String description;
   String access;
   String type;
   String status;

   /**
    * The matching setters set these flags and nothing in this class clears them; writeDatabase
    * looks only at dirty_description.
    */
   boolean dirty_description = false;
   boolean dirty_access      = false;
   boolean dirty_type        = false;
   boolean dirty_status      = false;

   String varName            = null;
   int description_table     = 0;

   private String snmpOidStr = null;

   /**
    * Zero means no variable row has been loaded; getEnumMapping refuses enum lookups until a load
    * through retrieveVarInfo sets this.
    */
   private int mibDbRecNo       = 0;    // This is the database number for the Mib table
   private int tableIndexCount = 0;
   private int varEnumCount   = 0;
   private int varSyntaxId    = 0;

   private String enumStr     = null;
   /**
    * Maps an Integer enum value to its label for the loaded variable; getEnumMapping creates it on
    * first use and loadObjectInfoByOid drops it.
    */
   private Hashtable myEnumCache = null;

   private boolean invokedStandalone = false;
   
   //*****************************************************************************
   public MibVariable() 
   {
      // Only accessTable is tested, so all three tables are created and loaded together on the
      // first construction and reused by later instances.
      if ( accessTable == null ) 
      {
         accessTable = new Hashtable();
         statusTable = new Hashtable();
         syntaxTable = new Hashtable();

         loadAccessTable();
         loadStatusTable();
         loadSyntaxTable();

      }
   }

   //*****************************************************************************
   public void setDescription(String value) 
   {
     description = value;
     dirty_description = true;
   }

   //*****************************************************************************
   public String getDescription()
   {
     // Loads the description from the resource bundle on first use; varName must already be set
     // because it is trimmed before the lookup, and a missing entry leaves the result null.
     if(description == null)
         getVarDescription(varName.trim());
     return description;
   }

   //*****************************************************************************
    public boolean descriptionChanged() 
   {
     return dirty_description;
   }

   //*****************************************************************************
   public void setAccess(String value) 
   {
     access = value;
     dirty_access = true;
   }

   //*****************************************************************************
   public String getAccess()
   {
     return access;
   }

   //*****************************************************************************
   public boolean accessChanged() 
   {
     return dirty_access;
   }

   //*****************************************************************************
   public void setType(String value) 
   {
     type = value;
     dirty_type = true;
   }

   //*****************************************************************************
   public String getType()
   {
     return type;
   }

   //*****************************************************************************
   public boolean typeChanged() 
   {
     return dirty_type;
   }

   //*****************************************************************************
   public void setStatus(String value) 
   {
     status = value;
     dirty_status = true;
   }

   //*****************************************************************************
   public String getStatus()
   {
     return status;
   }

   //*****************************************************************************
   public boolean statusChanged() 
   {
     return dirty_status;
   }

   //*****************************************************************************
   public void setVarname(String value)
   {
     varName = value;
   }

   //*****************************************************************************
   public String getVarname()
   {
     return varName;
   }

   //*****************************************************************************
   public int getNumberOfIndexes()
   {
     return tableIndexCount;
   }

   //*****************************************************************************
   public int getEnumCount()
   {
     return varEnumCount;
   }

   //*****************************************************************************
   public int getSyntaxInfo()
   {
	   
	 return varSyntaxId;
   }

   //*****************************************************************************
   public String getSnmpOid()
   {
     return snmpOidStr;
   }

   //*****************************************************************************
   public void setSnmpOid(String oidStr)
   {
     snmpOidStr = oidStr;
     // Changing the OID marks the description dirty, so the next writeDatabase stores the
     // description under varName.
     dirty_description = true;
   }

   //*****************************************************************************
   private void loadAccessTable ()
   {
       performQuery( "sqlTrapAccessTypes_allAccessTypes", null, VAR_ACCESSTYPES );
   }

   //*****************************************************************************
   private void loadStatusTable ()
   {
       performQuery( "sqlTrapStatusTypes_allStatustypes", null, VAR_STATUSTYPES );
   }

   //*****************************************************************************
   private void loadSyntaxTable ()
   {
      performQuery( "sqlTrapSyntaxTypes_allSyntaxTypes", null, VAR_SYNTAXTYPES );
   }

   //*****************************************************************************
   void retrieveVarDesc(ResultSet rs )
   {
        Object rsObject = null;
        try {
            // Cleared first so that an empty result yields null; when there are several rows, the
            // last one wins.
            description = null;
            while(rs.next()) 
            {

                description = rs.getString("value").trim();
            }
        } catch(SQLException e)
         {
         }
   }

   //*****************************************************************************
   void retrieveVarDescLarge(ResultSet rs )
   {
        Object rsObject = null;
        try {
            // Unlike retrieveVarDesc, this does not clear description first, so an empty result
            // keeps the previous value.
            while(rs.next()) 
            {

                description = rs.getString("largeValue").trim();
            }
        } catch(SQLException e)
         {
         }
   }

   //*****************************************************************************
   public void retrieveVarEnum(ResultSet rs )
   {
       try
        {
          // Only the first row is read; if there is no row, enumStr keeps the value the caller
          // set, which getEnumMapping clears to null beforehand.
          if(rs.next())
             {
			 
			   enumStr = rs.getString("enum_text").trim();
             }
		}
	   catch ( SQLException se )
		{
		   System.out.println( "Exception on get enum " +  se  );
		}
	}

   //*****************************************************************************
   private void retrieveVarInfo(ResultSet rs, int parseType )
   {
       try{
          // Only the first matching row is used. Example: an SNMP_VAR_OID load already knows the
          // OID, so it reads mib_name into varName; an SNMP_VAR_NAME load reads mib_oid into
          // snmpOidStr instead.
          if(rs.next())
             {
			   mibDbRecNo     = rs.getInt   ( "mib_id"        );
			   varSyntaxId    = rs.getInt   ( "syntax_id"     );
               if (parseType == SNMP_VAR_OID )
                  varName     = rs.getString( "mib_name"      ).trim();
               else
                  snmpOidStr    = rs.getString( "mib_oid"        ).trim();
				   
               int accessId   = rs.getInt   ( "access_id"     );
				// Ids become names through the static tables; an id missing from its table gives
				// null.
				access        = (String) accessTable.get (new Integer( accessId ));

               int statId     = rs.getInt   ( "status_id"     );
			   status        = (String) statusTable.get (new Integer( statId ));
				
			   type     = (String) syntaxTable.get (new Integer( varSyntaxId ));

			   varEnumCount   = rs.getInt   ( "enum_count"    );
			   tableIndexCount = rs.getInt   ( "instance_count" );
             }
		}
	   catch ( SQLException se )
		{
		   System.out.println( "Exception on get mibvar " +  se  );
		}
   }

   //*****************************************************************************
   private void retrieveVarAccessTypes(ResultSet rs )
   {
        try
        {
            while(rs.next()) 
            {
               int intId = rs.getInt( "access_id");
               Integer intAsInteger = new Integer( intId);
               String stringType = rs.getString( "access_type").trim();
               stringType = stringType.trim();
               // The database spelling NOT_ACCESSIBLE, in any case, is stored as NOT-ACCESSIBLE,
               // which is the form getAccessType must match.
               if ( stringType.equalsIgnoreCase("NOT_ACCESSIBLE") )
                  stringType = new String("NOT-ACCESSIBLE");

               accessTable.put(intAsInteger, stringType);
            }
        } catch(SQLException e)
        { 
        }
    }

   //*****************************************************************************
    private void retrieveVarStatusTypes(ResultSet rs )
   {
        try
        {
            while(rs.next())
            {
               int intId = rs.getInt( "status_id");
               Integer intAsInteger = new Integer( intId);
               String stringType = rs.getString( "status_type").trim();
               statusTable.put(intAsInteger, stringType);
            }
        } catch(SQLException e)
        {  
        }
    }

    //*****************************************************************************
    private void retrieveVarIds(ResultSet rs )
   {
        try
        {
           // Cleared before reading so the list holds only this query's ids; a SQLException
           // partway through leaves it partly filled.
           objList.removeAllElements(); 
           while(rs.next())
            {
               objList.addElement( new Integer( rs.getInt( "mib_id")));
            }
        } catch(SQLException e)
        {
            
        }
    }

   //*****************************************************************************
   private void retrieveVarSyntaxTypes(ResultSet rs )
   {
        try {
            while(rs.next()) 
            {
               int intId = rs.getInt( "syntax_id");
               Integer intAsInteger = new Integer( intId);
               String stringType = rs.getString( "syntax_type").trim();
               stringType = stringType.trim();
               // OBJECT_IDENTIFIER, in any case, is stored as OBJECT IDENTIFIER with a space, and
               // getSyntaxType compares against these stored forms.
               if ( stringType.equalsIgnoreCase("OBJECT_IDENTIFIER") )
                  stringType = new String("OBJECT IDENTIFIER");

               syntaxTable.put(intAsInteger, stringType);
            }
        } catch(SQLException e)
        {  
        
        }
    }

    
    
   //*****************************************************************************
   public boolean retrieveResults(ResultSet rs, int handlerCode )
   {
       // A code with no case here, such as NO_ACTION, leaves the result set unread; the method
       // returns true for every code.
       switch (handlerCode) {
       case VAR_DESC : retrieveVarDesc ( rs ); break;
       case VAR_DESC_LARGE : retrieveVarDescLarge ( rs ); break;
       case SNMP_VAR_OID : retrieveVarInfo(rs, SNMP_VAR_OID); break;
       case SNMP_VAR_NAME : retrieveVarInfo(rs, SNMP_VAR_NAME); break;
       case SNMP_ENUM : retrieveVarEnum(rs); break;
       case VAR_ACCESSTYPES : retrieveVarAccessTypes(rs); break;
       case VAR_STATUSTYPES : retrieveVarStatusTypes(rs); break;
       case VAR_SYNTAXTYPES : retrieveVarSyntaxTypes(rs); break;
       case VARIDS_BY_FILEID : retrieveVarIds(rs); break;
       default : break;
       }
       return true;
   }

    //*****************************************************************************
   public String getVarDescription( String varname )
   {
      // The lookup always uses the English "mib" bundle, with the variable name and "mibDesc"
      // selecting the entry.
      UIBundle statusBundle=ApiUtility.getResourceClassBundle( "mib", "en" );
      try
      {
          description = statusBundle.getString( "mib", varname, "mibDesc" );
      }
      catch ( Exception e)
      {
          // Any failure in the lookup gives a null description instead of an exception, and the
          // field is overwritten in either case.
          description = null;
      }
      return description;
   }

    //*****************************************************************************
   public String getVarAccess( String varname )
   {
      Vector myParms = new Vector(1);
      myParms.addElement( varname );
      // The id from the name query is mapped through the static table; an id with no entry returns
      // null and also sets the access field to null.
      int accessId  = performIntQuery("sqlMibItems_accessIdFromMibName", myParms, "access_id");
      Integer key = new Integer(accessId );
      access = (String) accessTable.get (key);
      return access;
   }

    //*****************************************************************************
   public String getVarType( String varname )
   {
      Vector myParms = new Vector(1);
      myParms.addElement( varname );
      // Same pattern as getVarAccess, using syntaxTable and the type field.
      int typeId    = performIntQuery("sqlMibItems_syntaxIdFromMibName", myParms, "syntax_id");
      Integer key   = new Integer(typeId );
      type          = (String) syntaxTable.get (key);
      return type;
   }

    //*****************************************************************************
   public String getVarStatus( String varname )
   {
      Vector myParms   = new Vector(1);
      myParms.addElement( varname );
      // Same pattern as getVarAccess, using statusTable and the status field.
      int statusId    = performIntQuery("sqlMibItems_statusIdFromMibName", myParms, "status_id");
      Integer key = new Integer(statusId );
      status     = (String) statusTable.get (key);
      return status;
   }

    //*****************************************************************************
    public void getObjectInfoByName( String varName )
   {
      Vector myParms = null;
      // Records the name and clears enumStr before the query; the SNMP_VAR_NAME handler then fills
      // the OID, ids, names and counts from the first matching row.
      this.varName = varName;
      enumStr = null;
	  myParms = new Vector(1);
      myParms.addElement( varName );

      performQuery("sqlMibItems_mibVarName", myParms, SNMP_VAR_NAME );
   }

    //*****************************************************************************
   public static MibVariable getObjectInfoByOid( String varOid ) {
	        
		return (MibVariable) MibItemByOID.getItem( varOid );
	   }

    //*****************************************************************************
   public static MibVariable getObjectInfoByMibAndVarname(String mib, String varname) 
   {
	    
		Vector myParms ;
		DbSql mySql = new DbSql();
		myParms = new Vector(2);
		myParms.addElement( mib );
		// Two steps: the MIB file name becomes its numeric id, then the variable name plus that id
		// (as a string) select the OID that keys the cache. A plain DbSql runs these queries
		// because the method is static. Example: main passes rfc1213.mib and sysDescr.
		int mibId    = mySql.performIntQuery("sqlMibFileToId", myParms, "mib_file_id");
		
		// The same parameter vector is reused, so it must be emptied before the second query's two
		// parameters are added in order.
		myParms.removeAllElements();
		myParms.addElement( varname );
		myParms.addElement(new Integer (mibId).toString());
		String varOid = mySql.performStrQuery("SqlGetMibOidFromMibNameAndVarName", myParms, "mib_oid");
		return (MibVariable) MibItemByOID.getItem( varOid );
	}        

    //*****************************************************************************
   public void loadObjectInfoByOid( String varOid )
   {
      // Dropping the enum cache keeps labels from a previously loaded variable from being returned
      // for this one.
      myEnumCache = null;
      Vector myParms = null;
      snmpOidStr = varOid;
      enumStr = null;
	  myParms = new Vector(1);
      myParms.addElement( varOid  );

      // The SNMP_VAR_OID handler reads mib_name into varName, which the description lookup on the
      // next line needs, so these two calls must stay in this order.
      performQuery("sqlMibItems_mibVarOid", myParms, SNMP_VAR_OID );
      getVarDescription( varName );
   }

   //*****************************************************************************
   public String getEnumMapping( int enumVal)
   {
      enumStr = null;
      // Only a load through retrieveVarInfo sets mibDbRecNo, so zero means there is no variable to
      // read enum labels for.
      if ( mibDbRecNo == 0 )
      {
        System.out.println( "ENUM Var was not loaded first");
        return null;
      }

      if ( varEnumCount == 0)
        return null;

      if (myEnumCache == null)
        myEnumCache = new Hashtable() ;

      // Example: the first call with value 2 misses the cache, queries with the mib id and 2, and
      // stores the label; a second call with 2 returns it without a query. A value with no label
      // is not stored, so it is queried again on every call.
      enumStr = (String) myEnumCache.get( new Integer(enumVal) );
      if ( enumStr == null )
      {
         Vector myParms = new Vector(2);
         myParms.addElement( new Integer( mibDbRecNo ));
         myParms.addElement( new Integer( enumVal )    );
         performQuery("sqlMibItems_mibVarEnum", myParms, SNMP_ENUM );
         if (enumStr != null)
           myEnumCache.put(new Integer(enumVal),enumStr );
      }
      return enumStr    ;
   }

   //*****************************************************************************
   public int getAccessType ( String value )
   {
      int retInteger = -1;

      if ( value != null )
      {
        // The input is upper-cased and compared exactly with each stored name, so it matches only
        // stored names already in upper case. A null input or no match returns -1, and if two ids
        // share a name, the one reached first in Hashtable order wins.
        String searchStr = value.toUpperCase();

        for ( Enumeration e = accessTable.keys() ; e.hasMoreElements() ; )
        {
          Integer key = (Integer) e.nextElement();
          String accessValue = (String) accessTable.get (key);

          if ( accessValue.compareTo(searchStr) == 0 )
          {
            retInteger = key.intValue();
            break;
          }
        }
      }

      return retInteger;
   }

   //*****************************************************************************
   public int getStatusType ( String value )
   {
      int retInteger = -1;

      if ( value != null )
      {
        // Same reverse lookup as getAccessType, over statusTable.
        String searchStr = value.toUpperCase();

        for ( Enumeration e = statusTable.keys() ; e.hasMoreElements() ; )
        {
          Integer key = (Integer) e.nextElement();
          String accessValue = (String) statusTable.get (key);

          if ( accessValue.compareTo(searchStr) == 0 )
          {
            retInteger = key.intValue();
            break;
          }
        }
      }

      return retInteger;
   }

   //*****************************************************************************
   public int getSyntaxType ( String value )
   {
      // Unlike the other two reverse lookups, this one has no null check, so value must not be
      // null.
      String searchStr = value.toUpperCase();
      int retInteger = -1;

      for ( Enumeration e = syntaxTable.keys() ; e.hasMoreElements() ; )
      {
        Integer key = (Integer) e.nextElement();
        String syntaxValue = (String) syntaxTable.get (key);

        if ( syntaxValue.compareTo(searchStr) == 0 )
        {
          retInteger = key.intValue();
          break;
        }
      }
      return retInteger;
   }

    //*****************************************************************************
   public Vector getVarIDsInMib( String mib )
   {
      Vector myParms = new Vector(1);
      myParms.addElement( mib );
      int fileId    = performIntQuery("sqlMibFileToId", myParms, "mib_file_id");
      // A file id below zero skips the id query, and the method then returns objList with whatever
      // it held before.
      if(fileId > -1)
         {
         myParms.removeAllElements();
         myParms.addElement(new Integer(fileId).toString());
         performQuery( "sqlMibItems_mibIdsFromFileId", myParms, VARIDS_BY_FILEID );
         }

      return objList;
   }

    //*****************************************************************************
    public void deleteVar( int varId )
   {
      Vector myParms = new Vector(1);
      myParms.addElement( new Integer(varId));
      // The name is read before any rows are deleted, because it is needed to remove the
      // description resource stored under it.
      String mibName = performStrQuery("sqlMibItems_mibNameFromMibId", myParms, "mib_name" );
	  ApiUtility.removeStringClass( "mib", mibName, "en", null );
      // The same single mib id parameter drives each of the four deletes; NO_ACTION means no
      // result rows are read.
      performQuery("sqlMibItems_deleteRecordByMibId", myParms, NO_ACTION );
      performQuery("sqlMibEnumXrefs_deleteRecordByMibId", myParms, NO_ACTION );
      performQuery("sqlMibIndexes_deleteRecordByMibId", myParms, NO_ACTION );
      performQuery("sqltrapSyntaxRanges_deleteRecordByMibId", myParms, NO_ACTION );

   }
    //*****************************************************************************
    public void writeDatabase( )
   {
      Vector myParms = null;
      // Only the description is written, as an English resource string under varName; access, type
      // and status changes are not stored here, and the dirty flag stays set after writing.
      if ( dirty_description )
      {
        ApiUtility.addResourceString("mib", varName, "mibDesc", "en", description, null );
      
      }
    } 

   //*****************************************************************************
   public static void main (String[] args)
   {
     // Constructing an instance first loads the static access, status and syntax tables that the
     // lookups rely on.
     MibVariable myMibVar = new MibVariable();
     myMibVar.invokedStandalone = true;

     getObjectInfoByMibAndVarname( "rfc1213.mib", "sysDescr" );

   }

 }
