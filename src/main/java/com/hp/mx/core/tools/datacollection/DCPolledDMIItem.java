/*
 * Mirrors the DC_DMIVars table as DCPolledDMIItem objects held in the static allDMIItems cache,
 * keyed by Integer MifId. When the class loads, initialize reads the highest MifId and caches
 * every row. The eight-argument constructor then picks an id with getNextMaxId, inserts a row and
 * caches itself, so getDMIItem sees new items without another query. clearUnusedMifItems removes
 * rows whose id is not in DCPolledItems.getAllMiffIdsInUse. Each database method borrows a
 * connection from the default DatabaseManager database, releases it in finally, and logs SQL
 * errors through DebugOutput instead of throwing them.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DCPolledDMIItem
{
    /**
     * Holds one item per MifId. initialize and the constructor fill it, and getDMIItem and the
     * hole search in getNextMaxId read it. The constructor writes to it inside a block
     * synchronized on the table itself.
     */
    private static Hashtable allDMIItems;
    private int dataType;
    private int MIFid;
    private String PrefMifName;
    private String DefiningBody;
    private String GroupName;
    private String SameGroupName;
    private int    AttributeId;
    private String AttributeStr;
    private String AttributeValue;
    private int    IndexInfo;
    private String Version;
    /**
     * The last id handed out. initialize sets it one above the table maximum, and getNextMaxId
     * increments it before returning, so with a largest MifId of 5 the next new item gets 7.
     */
    private static int MaxId=0;


    /**
     * Runs initialize once, when the class loads, so the cache and MaxId are ready before any
     * constructor or getDMIItem call.
     */
    static
    {
      initialize();
    }


    /**
     * Used by initialize to rebuild items from rows through the setters; it touches neither the
     * database nor the cache.
     */
    public DCPolledDMIItem()
    {
    }


/**
 * Errors are logged, not thrown. If the insert fails, the fields stay unset, getMIFId returns 0
 * and the object is not cached, so the caller gets an object that matches no row.
 */
public DCPolledDMIItem(String prefName,
                       String definingBody,
                       String group,
                       String sameGroup,
                       String attributeStr,
                       int    attributeId,
                       String attributeValue,
                       int    indexInfo)
                 throws
                       ExceptionInInitializerError
{


    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10, "Create New DMI Polled Item");

    Connection       myConnection=null;
    Statement        stmt=null;


    try
      {
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledDMIItem:new");
        stmt = myConnection.createStatement();

        if ( allDMIItems==null )
          allDMIItems=new Hashtable();
        // The id is taken before the synchronized insert, so MaxId has already advanced even when
        // the insert below fails.
        int nextId = getNextMaxId();
        synchronized (allDMIItems)
        {
          // Every text value passes through quoteSql, while the two ints are embedded as digits.
          // The row's Version column is always written as '*', but this object's Version field is
          // left unset.
          stmt.executeUpdate("insert into DC_DMIVars "+
                             " (MifId, PrefMifName, DefiningBody, GroupName, SameGroupName, Version, AttributeId, AttributeStr, AttributeVal, IndexInfo)"+
                             "   values ("+nextId+", '"+
                                           quoteSql(prefName)+"', '"+
                                           quoteSql(definingBody)+"', '"+
                                           quoteSql(group)+"', '"+
                                           quoteSql(sameGroup)+"', '*'"+", "+
                                           attributeId+", '"+
                                           quoteSql(attributeStr)+"', '"+
                                           quoteSql(attributeValue)+"', "+
                                           indexInfo+
                             " )");
          MIFid=nextId;
          PrefMifName=prefName;
          DefiningBody=definingBody;
          GroupName=group;
          SameGroupName=sameGroup;
          AttributeId=attributeId;
          AttributeStr=attributeStr;
          IndexInfo=indexInfo;
          AttributeValue=attributeValue;
          // The item is cached only after the insert returns, so the cache gains an entry only for
          // a row that was written.
          allDMIItems.put(new Integer(MIFid), this );
        }

      }
     catch (SQLException sqle)
      {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:PIC: SQL Exception "+sqle);
      }
    catch (Exception sqle)
      {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:PIC: Exception "+sqle);
      } 	
    finally
    {
        // Closing the statement and releasing the connection sit in separate try blocks, so a
        // failed close still hands the connection back to DatabaseManager.
        try
        {
           if (stmt != null)
             {
             stmt.close();
             stmt=null;
             }
         }
        catch (SQLException sqle)
        {
         DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DatabaseError:Data Collection polled items() create  "+sqle);
         }
        try
            {
             DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
             }
        catch (SQLException sqle)
            {
                  }


    } 	 // finally


}


// Escapes single quotes so a value cannot end the SQL string literal.
private static String quoteSql(String value)
{
    // String.valueOf turns null into the text "null", so a null argument is stored as that word.
    // Each ' is doubled, so it's becomes it''s inside the literal.
    return String.valueOf(value).replace("'", "''");
}




// Deletes any DMI items from the DMIVars tables if there is no associated
// polled item defined in the DMI polled items.
public static void clearUnusedMifItems()
{

    Connection       myConnection=null;
    Statement        stmt=null;
    // resultSet for information about table.
    ResultSet 	     rSet = null;
    // The list is fetched before any connection is opened. If it is empty, no id can match, and
    // every row in DC_DMIVars is marked for deletion.
    Vector itemsInUse = DCPolledItems.getAllMiffIdsInUse();
    Vector itemsToDelete = new Vector( 100 ); // Capacity of 100
    String tmpLookup = null;


    try 	
    {
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledItems");
        stmt = myConnection.createStatement();

           // Ids are gathered in a first pass and deleted in a second. The query statement and its
           // result set are closed before any delete statement is created.
           rSet = stmt.executeQuery("select MifId  from DC_DMIVars");
           while (rSet.next())
           {
               int mifId = rSet.getInt("MifId");
               tmpLookup = ""+mifId;
               // Don't compare ints, imbeded in string for comparison
               if ( !itemsInUse.contains(tmpLookup) )
               {
                  // Not used by any polled item, so mark it for deletion.
                  itemsToDelete.addElement( tmpLookup ); 
               }
           }
           rSet.close();
           rSet = null;
           stmt.close();
           stmt=null;
           // now delete any items not in use.
           for (Enumeration e1=itemsToDelete.elements() ; e1.hasMoreElements() ;)
           {
               String delItem = (String)e1.nextElement();
               stmt=myConnection.createStatement();
               // Each unused id gets its own short-lived statement. delItem is the decimal text of
               // an int read from the table, so it goes in without quotes. Deleted rows stay in
               // allDMIItems, so getDMIItem still returns them.
               stmt.executeUpdate("delete from DC_DMIVars where MifId ="+delItem); 
               stmt.close();
               stmt=null;
           }
     }
    catch (SQLException sqle)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:DMI: SQL Exception "+sqle);
    }
  catch (Exception sqle)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:DMI: Exception "+sqle);
    } 	
  finally
    {
        // Closes whatever the try block left open, which happens when an exception skipped the
        // explicit closes above.
        try
            {
             if (rSet != null)
     {
     rSet.close();
     rSet=null;
     }    
              if (stmt != null)
                 {
                 stmt.close();
                 stmt=null;
                 }
             }
     catch (SQLException sqle)
            {
         DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DatabaseError:Data Collection dmi items()  "+sqle);
        }
        try
            {
             DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
         }
        catch (SQLException sqle)
            {
                  }
     } // finally

}


public void setMIFId(int id)
    {
      this.MIFid=id;
    }
public int getMIFId()
    {
     return MIFid;
    }

public void setAttributeId(int id)
    {
      this.AttributeId=id;
    }
public int getAttributeId()
    {
     return AttributeId;
    }

public void setAttributeStr(String AttributeStr)
    {
      this.AttributeStr=AttributeStr;
    }

public String getAttributeStr()
    {
     return AttributeStr;
    }

public void setAttributeValue(String AttributeStr)
    {
      this.AttributeValue=AttributeStr;
    }

public String getAttributeValue()
    {
     return AttributeValue;
    }

public void setIndexInfo(int Index)
    {
      IndexInfo = Index;
    }

public int getIndexInfo()
    {
     return IndexInfo;
    }

public void setPrefMifName(String name)
    {
      PrefMifName=name;
    }

public String getPrefMifName()
    {
     return PrefMifName;
    }


    public void setDefiningBody(String name)
    {
      DefiningBody=name;
    }

public String getDefiningBody()
    {
     return DefiningBody;
    }

public void setGroupName(String name)
    {
      GroupName=name;
    }

public String getGroupName()
    {
     return GroupName;
    }

public void setSameGroupName(String name)
    {
      SameGroupName=name;
    }

public String getSameGroupName()
    {
     return SameGroupName;
    }

public void setVersion(String name)
    {
      Version=name;
    }

public String getVersion()
    {
     return Version;
    }

   /**
    * Below 999 this simply increments MaxId. From 999 on, it returns the lowest id from 1 to 999
    * that has no cached item and leaves MaxId unchanged; for example, with ids 1 to 3 cached and 4
    * free it returns 4. If all 999 are taken, it prints a warning and falls through to the
    * increment, giving 1000 and above.
    */
   private synchronized int getNextMaxId()
  {
    if ( MaxId >=999 )
      // See if there are holes in the list of items which can be used.
    {
      for (int pos=1; pos<1000; pos++)
      {
        if ( getDMIItem(new Integer( pos)) == null )
          return pos;
      }
      System.out.println("Warning - got past max MIF ID allowed!!!!! ");
    }

    MaxId++;
    return MaxId;


  }

    // This method does two things. First, it determines the current maximum ID so that we create items with Ids which increase. 
    // Second, it then caches all items in the table into memory.
    private static void initialize()
    {

    // I need the largest ID and I also need to cache all items in this table!!!
    Connection       myConnection=null;

    /** Statement object for building and issuing SQL query */
    Statement        stmt=null;
    // resultSet for information about table.
    ResultSet 	     rSet = null;
    // All of the info to be cached.
    allDMIItems = new Hashtable();
    DCPolledDMIItem dmiEntry;
    try
    {
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCPolledItems");
        stmt = myConnection.createStatement();
        // MAX over an empty table yields one row holding SQL NULL, which getInt reads as 0, so
        // MaxId becomes 1. Otherwise it is the maximum plus one, so 42 gives 43.
        rSet = stmt.executeQuery("select max(MifId) from DC_DMIVars");
          if ( rSet != null && rSet.next() )
        {
          MaxId = rSet.getInt(1)+1;
        }
        else
        {
            MaxId=1;
        }
        rSet.close();
        rSet = null;
        stmt.close();
        stmt = null;
        // We know, we now know the max ID, but we also want to retrieve all items into the cache.
        stmt = myConnection.createStatement();
           // Each row becomes a fresh item filled through the setters, with surrounding spaces
           // trimmed from every text column. A repeated MifId would replace the earlier cache
           // entry.
           rSet = stmt.executeQuery("select MifId, PrefMifName, DefiningBody, GroupName, SameGroupName, Version, AttributeId, AttributeStr, AttributeVal, IndexInfo "+
                                    " from DC_DMIVars");
           while (rSet.next())
          {
              dmiEntry = new DCPolledDMIItem();
              dmiEntry.setMIFId( rSet.getInt("MifId") );
            dmiEntry.setPrefMifName( rSet.getString("PrefMifName").trim() );
            dmiEntry.setDefiningBody( rSet.getString("DefiningBody").trim()  );
              dmiEntry.setGroupName( rSet.getString("GroupName").trim()  );
              dmiEntry.setSameGroupName( rSet.getString("SameGroupName").trim()  );
            dmiEntry.setVersion( rSet.getString("Version").trim());
            dmiEntry.setAttributeId( rSet.getInt("AttributeId") );
            dmiEntry.setAttributeStr( rSet.getString("AttributeStr").trim() );
            dmiEntry.setAttributeValue( rSet.getString("AttributeVal").trim() );
              dmiEntry.setIndexInfo( rSet.getInt("IndexInfo")  );
            allDMIItems.put( new Integer(dmiEntry.getMIFId()), dmiEntry );
           }
     }
    catch (SQLException sqle)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:DMI: SQL Exception "+sqle);
    }
  catch (Exception sqle)
    {
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4, "DC:DMI: Exception "+sqle);
    } 	
  finally
    {
        try
            {
             if (rSet != null)
     {
     rSet.close();
     rSet=null;
     }    
              if (stmt != null)
                 {
                 stmt.close();
                 stmt=null;
                 }
             }
     catch (SQLException sqle)
            {
         DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1, "DatabaseError:Data Collection dmi items()  "+sqle);
        }
        try
            {
             DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
         }
        catch (SQLException sqle)
            {
                  }
     } // finally

    }



/**
 * Two items are equal when their MifIds match, whatever their other fields hold. hashCode returns
 * that same id, so equal items hash alike in Hashtable and Vector lookups.
 */
public boolean equals(Object obj)
    {
        if ( obj instanceof DCPolledDMIItem )
        {
            DCPolledDMIItem cmp = (DCPolledDMIItem)obj;
            if ( cmp.getMIFId()==MIFid )
            	return true;
        }
        return false;
    }

    
    public int hashCode()
    {
        return MIFid;
    }

/**
 * With id 7 and attribute 3 this yields " ID 7  body|group,same|*.3", where body, group and same
 * are the defining body, group name and same-group name.
 */
public String toString()
      {
        return " ID "+MIFid+"  "+
            DefiningBody+"|"+
            GroupName+
            ","+SameGroupName+
            "|*."+AttributeId;
   }

/**
 * Reads only the cache and runs no query. It returns null when no item has that id, and
 * getNextMaxId relies on that null to find free ids.
 */
public static DCPolledDMIItem getDMIItem(Integer id)
     {
    return (DCPolledDMIItem)allDMIItems.get(id);
   }



}
