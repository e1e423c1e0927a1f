/*
 * Maps rows of the cmxType table to objects and keeps them in two static lists, split by
 * DeviceType. The static list getters load the whole table once through initializeCMXLists, using
 * either a pooled connection or one the caller supplies, and then hand out copies of the cached
 * lists. Instances are edited through setters that remember each field's first value in a matching
 * Prev field. update re-reads the row and writes only the fields that have a Prev value, and fails
 * if the stored value no longer equals it. insert and delete write or remove one row by its
 * CMX_Type key, and insert draws new keys from a shared counter seeded from the table's maximum.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Each instance holds the thirteen column values of one row and, for each of them, the value it
 * had before its first change since load.
 */
public class CmxType implements Serializable, Cloneable {

    /**
     * Debug channel shared by every log call in this class; the messages are built only when
     * DebugOutput.debugEnabled is set, so string concatenation is skipped otherwise.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

    /**
     * Values for statusProp; new objects start at STATUSPROP_NONE, and rows read from the table
     * take whatever integer is stored.
     */
    public static final int STATUSPROP_NONE = 0;
    public static final int STATUSPROP_NODE = 1;
    public static final int STATUSPROP_CLUSTER = 2;

    /**
     * Cache of every row whose DeviceType is 6, filled by initializeCMXLists(Connection) and only
     * ever handed out as a copy.
     */
    static Vector clusterCMXList = new Vector();
    /**
     * Cache of all other rows; a row whose DeviceType column is SQL NULL lands here, because
     * getInt reads it as 0.
     */
    static Vector nodeCMXList = new Vector();
    /**
     * Next key that insert or update will give to an object with no cmxType; shared by all
     * instances and null until setMaxTypeKey first runs.
     */
    static Integer MaxTypeKey = null;
    /**
     * Set only after a full load succeeds; nothing in this class clears it, so later inserts,
     * updates and deletes do not refresh the cached lists.
     */
    static boolean listsInitialized = false;

    /**
     * Key column; null means no key yet, and insert or update then assigns one from MaxTypeKey.
     */
    Integer cmxType = null;
    String cmxName = "";
    String alias = "";
    String description = "";
    Integer deviceType = null;
    Integer clusterType = null;
    Integer statusProp = new Integer(STATUSPROP_NONE);
    String propertyApplet = "";
    String dataViewerApplet = "";
    String aggregationApplet = "";
    String deviceSupportClass = "";
    Integer hasGlobalProperties = new Integer(0);
    Integer hasNodalProperties = new Integer(0);

    /**
     * Original values captured by the setters on the first real change. A non-null Prev marks a
     * field as changed and is also the value update expects to find in the database before it
     * overwrites the field.
     */
    Integer cmxTypePrev = null;
    String cmxNamePrev = null;
    String aliasPrev = null;
    String descriptionPrev = null;
    Integer deviceTypePrev = null;
    Integer clusterTypePrev = null;
    Integer statusPropPrev = null;
    String propertyAppletPrev = null;
    String dataViewerAppletPrev = null;
    String aggregationAppletPrev = null;
    String deviceSupportClassPrev = null;
    Integer hasGlobalPropertiesPrev = null;
    Integer hasNodalPropertiesPrev = null;

/**
 * Synchronized on the class like the other static methods, so a load and a copy never overlap.
 * Vector.clone is shallow: callers get their own list, but the CmxType objects in it are the
 * cached ones.
 */
public synchronized static Vector getClusterCMXList() {
        initializeCMXLists();
        return (Vector) clusterCMXList.clone();
    }

/**
 * Same as the no-argument form but loads through the caller's connection, which this class never
 * closes.
 */
public synchronized static Vector getClusterCMXList(Connection con) {
        initializeCMXLists(con);
        return (Vector) clusterCMXList.clone();
    }

public synchronized static Vector getNodeCMXList() {
        initializeCMXLists();
        return (Vector) nodeCMXList.clone();
    }

public synchronized static Vector getNodeCMXList(Connection con) {
        initializeCMXLists(con);
        return (Vector) nodeCMXList.clone();
    }

  /**
   * Returns 100 when the lists are already loaded or load now, and 116 when an SQLException
   * occurs; callers must check the code, since no exception escapes.
   */
  static synchronized int initializeCMXLists() {
        int rtn = 100;
        Connection con = null;
        // Fast exit keeps later calls from taking a pooled connection just to find that the load
        // is already done.
        if (listsInitialized) {
            return rtn;
        }
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.initializeCMXLists()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.CmxType:295");
            // The overload checks listsInitialized again and does the real work; this method only
            // owns the connection.
            rtn = initializeCMXLists(con);        // call w/ open db con
        } catch (SQLException e) {
            rtn = 116;
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 0, "CmxType.initializeCMXLists(): exception "+e);
            // Empties both caches so a failed attempt leaves no partial contents; listsInitialized
            // stays false, so the next call retries.
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
        } finally {
            try {
                // Releasing in finally returns the connection to the pool on success and on
                // failure alike; an error while releasing is ignored.
                if (con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (Exception e) { }
            // any other failure is swallowed; the status code is returned
            return rtn;
        }
    }

 /**
  * Reads every cmxType row into a new CmxType and sorts it into one of the two caches. The flag is
  * set only after the last row is read, so an exception part way through leaves the flag false and
  * both lists empty.
  */
 static synchronized int initializeCMXLists(Connection con) {

        int rtn = 100;
        ResultSet rSet = null;
        Statement s = null;
        Vector sVec = new Vector();
        CmxType db = null;

        if (listsInitialized) {
            return rtn;
        }
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.initializeCMXLists()");
            s = con.createStatement();
            rSet = s.executeQuery("select * from cmxType ");

            // Clearing after the query runs but before rows are read means a query that fails
            // keeps the old contents until the catch block empties them.
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
       
            while (rSet.next()) {        
                db = new CmxType(rSet);

                if (db.deviceType.intValue() == 6) {        // cluster device type
                    clusterCMXList.addElement(db);
                } else {
                    nodeCMXList.addElement(db);
                }
            }        // while

            // Closing and nulling here stops the finally block from closing the same result set a
            // second time.
            rSet.close();
            rSet = null;
            listsInitialized = true;
        } catch(SQLException e) {
            rtn = 116;
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 0, "CmxType.initializeCMXLists: exception "+e);
            clusterCMXList.removeAllElements();
            nodeCMXList.removeAllElements();
        } finally {
            try {
                // The statement is closed after its result set; close errors are ignored.
                if (rSet != null) rSet.close();
                if (s != null) s.close();
            } catch (Exception e) { }
            // any other failure is swallowed; the status code is returned
            return rtn;
        }
    }

  
     /**
      * Leaves every field at its default; cmxType stays null, so the first insert or update
      * allocates a key.
      */
     public CmxType() { 
    }


/**
 * Reads the current row by column name. Integer columns come from getInt, which gives 0 for SQL
 * NULL, so those fields are never null. String columns are set to "" when NULL so the setters and
 * getters can call methods on them. No Prev field is set, so a freshly read object counts as
 * unchanged.
 */
protected CmxType(ResultSet rSet) throws SQLException {
        cmxType = new Integer(rSet.getInt("CMX_Type"));                cmxName = rSet.getString("CMX_Name");                          alias = rSet.getString("Alias");                               description = rSet.getString("Description");                   deviceType = new Integer(rSet.getInt("DeviceType"));           clusterType = new Integer(rSet.getInt("ClusterType"));         statusProp = new Integer(rSet.getInt("StatusProp"));                    propertyApplet = rSet.getString("PropertyURL");                         dataViewerApplet = rSet.getString("DataViewerURL");                      aggregationApplet = rSet.getString("AggregationURL");                  deviceSupportClass = rSet.getString("DeviceSupportClass");            hasGlobalProperties = new Integer(rSet.getInt("HasGlobalProperties"));  hasNodalProperties = new Integer(rSet.getInt("HasNodalProperties"));

        if (cmxName == null) {
            cmxName = new String("");
        }
        if (alias == null) {
            alias = new String("");
        }
        if (description == null) {
            description = new String("");
        }
        if (clusterType == null) {
            clusterType = new Integer("");
        }        
        if (propertyApplet == null) {
            propertyApplet = new String("");
        }
        if (dataViewerApplet == null) {
            dataViewerApplet = new String("");
        }
        if (aggregationApplet == null) {
            aggregationApplet = new String("");
        }
        if (deviceSupportClass == null) {
            deviceSupportClass = new String("");
        }
    } 

// doubles single quotes so the value can sit inside an SQL string literal
static String escapeSql(String value) {
        // For example, it's becomes it''s; a null value stays null.
        return value == null ? null : value.replace("'", "''");
}

/**
 * Takes a pooled connection, delegates to insert(Connection), and releases the connection in
 * finally whether or not the insert succeeds; exceptions pass to the caller.
 */
public void insert() throws SQLException, Exception {
        Connection con = null;
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.insert()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.CmxType:464");
            insert(con);        // call w/ open db con
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
    } 

     /**
      * Writes all thirteen fields as one new row. Text fields are single-quoted after escapeSql,
      * and Integer fields are concatenated as bare numbers.
      */
     public void insert(Connection con)
        throws SQLException, Exception  {                      
        ResultSet rSet = null;
        Statement s = null;
        int val = 0;
        if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.insert(con)");
        // Key allocation: if the table's maximum CMX_Type is 7, setMaxTypeKey sets the counter to
        // 8, this object gets 8, and the counter moves on to 9 for the next new object. Because
        // cmxType was null, setCMXType records no Prev value.
        if (cmxType == null) {
            if (MaxTypeKey == null) {
                setMaxTypeKey();
            }
            setCMXType(MaxTypeKey);
            val = MaxTypeKey.intValue();
            MaxTypeKey = new Integer(++val);
        }

        // Attempt to write the row. 
        try {
            s = con.createStatement();
            String insertStr = "insert into cmxType " +
                    " (CMX_Type, " +
                    "           CMX_Name, " +
                    "           Alias, " +
                    "           Description, " +
                    "           DeviceType, " +
                    "           ClusterType, " +
                    "           StatusProp, " +
                    "           PropertyURL, " +
                    "           DataViewerURL, " +
                    "           AggregationURL, " +
                    "           DeviceSupportClass, " +
                    "           HasGlobalProperties, " +
                    "           HasNodalProperties) " +
                    " values(" +
                    "              "+cmxType+ ", " +
                    "'"+escapeSql(cmxName)+"', " +
                    "'"+escapeSql(alias)+ "', " +
                    "'"+escapeSql(description)+        "', " +
                    ""+deviceType+        ", " +
                    ""+clusterType+        ", " +
                    ""+statusProp+        ", " +
                    "'"+escapeSql(propertyApplet)+        "', " +
                    "'"+escapeSql(dataViewerApplet)+        "', " +
                    "'"+escapeSql(aggregationApplet)+        "', " +
                    "'"+escapeSql(deviceSupportClass)+        "', " +
                    ""+hasGlobalProperties+        ", "+
                    ""+hasNodalProperties+        ")";
                    // A duplicate key or any other database error surfaces as an SQLException,
                    // which is logged and rethrown.
                    s.executeUpdate(insertStr);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 0, "CmxType.insert(con): exception "+e);
            throw(e);
        } finally {
            if (rSet != null) rSet.close();
            if (s != null) s.close();
        }
} 

/**
 * Wraps update(Connection) with a pooled connection that is released in finally only if one was
 * obtained.
 */
public void update() throws Exception, SQLException {

        Connection con = null;
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.update()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.CmxType:595");
            update(con);        
        } catch(Exception e) {
            throw(e);
        } finally {
            if (con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
}

/**
 * Checks the row optimistically: it re-reads the row, and for each field whose Prev is set, it
 * requires the stored value to still equal Prev before adding that field to the SET list. Any
 * mismatch throws before anything is written. Fields with no Prev are left out, so a stored value
 * changed by someone else is kept.
 */
public void update(Connection con) throws Exception, SQLException {

        ResultSet rSet = null;
        CmxType db = null;
        Statement s = null;
        int val = 0;
        if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.update(con)");
        // An object with no key gets the next counter value here; the lookup below then finds a
        // row only if one already exists with that key.
        if (cmxType == null) {
            if (MaxTypeKey == null) {
                setMaxTypeKey();
            }
            setCMXType(MaxTypeKey);
            val = MaxTypeKey.intValue();
            MaxTypeKey = new Integer(++val);
        }
        try {
            // Because a changed key is rejected here, the key comparison further down is never
            // reached with a non-null cmxTypePrev.
            if (cmxTypePrev != null) {
                throw(new Exception("update cannot change key fields"));
            }
            s = con.createStatement();
            rSet = s.executeQuery("select * from cmxType where CMX_Type = "+cmxType);
            if (rSet.next() == false) {
                throw(new Exception("Record no longer exists"));
            } else {
                // db holds the values now stored, read with the same null-to-"" rules as any
                // loaded row, so Prev values captured from a loaded object compare like with like.
                db = new CmxType(rSet);                      // read current values, check changes
            }
            rSet.close();
            rSet = null;
            String updateStr = "update cmxType set ";
            // attrChanged both decides whether a comma goes before the next assignment and whether
            // any UPDATE is sent at all.
            boolean attrChanged = false;

            if (cmxTypePrev != null) {                    // changed key
                if (cmxTypePrev.equals(db.cmxType) == true) {
                    updateStr = updateStr.concat(" CMX_Type = "+cmxType);
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            // Example: a loaded row with alias "a", then setAlias("x") and no other changes, gives
            // aliasPrev "a". If the database still holds "a", only this clause is added and the
            // statement becomes update cmxType set  Alias = 'x' where CMX_Type followed by the
            // key.
            if (cmxNamePrev != null) {               // changed cmxName
                if (cmxNamePrev.equals(db.cmxName) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " CMX_Name = '"+escapeSql(cmxName)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (aliasPrev != null) {               // changed alias
                if (aliasPrev.equals(db.alias) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " Alias = '"+escapeSql(alias)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (descriptionPrev != null) {                  // changed description
                if (descriptionPrev.equals(db.description) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " Description = '"+escapeSql(description)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (deviceTypePrev != null) {                  // changed deviceType
                if (deviceTypePrev.equals(db.deviceType) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " DeviceType = "+deviceType);
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (clusterTypePrev != null) {                  // changed clusterType
                if (clusterTypePrev.equals(db.clusterType) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " ClusterType = '"+clusterType+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (statusPropPrev != null) {                  // changed statusProp
                if (statusPropPrev.equals(db.statusProp) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " StatusProp = "+statusProp);
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (propertyAppletPrev != null) {                  // changed propertyApplet
                if (propertyAppletPrev.equals(db.propertyApplet) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " PropertyURL = '"+escapeSql(propertyApplet)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (dataViewerAppletPrev != null) {                  // changed dataViewerApplet
                if (dataViewerAppletPrev.equals(db.dataViewerApplet) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " DataViewerURL = '"+escapeSql(dataViewerApplet)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (aggregationAppletPrev != null) {                  // changed aggregationApplet
                if (aggregationAppletPrev.equals(db.aggregationApplet) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " AggregationURL = '"+escapeSql(aggregationApplet)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (deviceSupportClassPrev != null) {                  // changed deviceSupportClass
                if (deviceSupportClassPrev.equals(db.deviceSupportClass) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " DeviceSupportClass = '"+escapeSql(deviceSupportClass)+"'");
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (hasGlobalPropertiesPrev != null) {                  // changed hasGlobalProperties
                if (hasGlobalPropertiesPrev.equals(db.hasGlobalProperties) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " HasGlobalProperties = "+hasGlobalProperties);
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            if (hasNodalPropertiesPrev != null) {                  // changed hasNodalProperties
                if (hasNodalPropertiesPrev.equals(db.hasNodalProperties) == true) {
                    updateStr = updateStr.concat((attrChanged ? "," : "")+
                            " HasNodalProperties = "+hasNodalProperties);
                    attrChanged = true;
                } else {
                    throw new Exception("Record changed since it was read");
                }
            }

            // With no Prev fields set, no statement is run and the call returns quietly.
            if (attrChanged == true) {                      // issue update for changed attrs
                updateStr = updateStr.concat(" where CMX_Type = "+cmxType);
                // A fresh statement runs the UPDATE; the earlier statement's result set was
                // already closed above.
                s = con.createStatement();
                s.executeUpdate(updateStr);
            }

        }

        catch (SQLException e) {
            // Only SQLExceptions are logged; the plain Exceptions thrown above for a changed key,
            // a missing row or a conflicting value reach the caller without a log entry.
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 0, "CmxType.update(con): exception "+e);
            throw(e);
        } finally {
            if (rSet != null) rSet.close();
            if (s != null) s.close();
        }
} 

/**
 * Gets a pooled connection, calls delete(Connection), and releases the connection in finally.
 */
public void delete() throws SQLException, Exception {
       Connection con = null;
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.delete()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.CmxType:882");
            delete(con);        // call w/ open db con
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }

} 

/**
 * Removes the row with this object's key. A null key raises a plain Exception before any SQL runs.
 * Deleting a key with no row is not an error here, and the cached lists are not changed.
 */
public void delete(Connection con) throws SQLException, Exception {
        Statement s = null;
        try {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 10, "CmxType.delete(con)");
            if (cmxType == null) {
                throw(new Exception("missing key value"));
            }

            s = con.createStatement();
            s.execute("delete from cmxType where CMX_Type = "+cmxType);
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled) DebugOutput.log(deviceDebug, 0, "CmxType.delete(con): exception "+e);
            throw(e);
        } finally {
            if (s != null) s.close();
        }
}
public Integer getCMXType() {
     return cmxType;
}

/**
 * Same pattern as every setter below: when the current value is non-null and differs, the first
 * old value is saved in the Prev field and later changes never overwrite it, so update always
 * compares against the value as loaded. Setting a null field just stores the value and records no
 * Prev. Setting the same value does nothing.
 */
public void setCMXType(Integer cmxType) {
       if (this.cmxType != null) {                       
           if (this.cmxType.equals(cmxType) == false) {
                if (cmxTypePrev == null) {
                    cmxTypePrev = this.cmxType;
                }
                this.cmxType = cmxType;
            }
        } else {
            this.cmxType = cmxType;
        }
}

public String getCMXName() {
    return cmxName;
 }

/**
 * Changing a name from "a" to "b" and then to "c" leaves cmxNamePrev at "a"; even changing it back
 * to "a" keeps the Prev, so update still checks and writes the field.
 */
public void setCMXName(String cmxName) {
       if (this.cmxName != null) {
            if (this.cmxName.equals(cmxName) == false) {
                if (cmxNamePrev == null) {
                    cmxNamePrev = this.cmxName;
                }
               this.cmxName = cmxName;
            }
        } else {
            this.cmxName = cmxName;
        }
}

public String getAlias() {
    return alias;
 }

public void setAlias(String alias) {
       if (this.alias != null) {
            if (this.alias.equals(alias) == false) {
                if (aliasPrev == null) {
                    aliasPrev = this.alias;
                }
               this.alias = alias;
            }
        } else {
            this.alias = alias;
        }
}

public String getDescription() {
    return description;
 }

public void setDescription(String description) {
       if (this.description != null) {
            if (this.description.equals(description) == false) {
                if (descriptionPrev == null) {
                    descriptionPrev = this.description;
                }
               this.description = description;
            }
        } else {
            this.description = description;
        }
}

public Integer getDeviceType() {
     return deviceType;
}

/**
 * A changed deviceType decides which cached list a row lands in only at the next full load, which
 * does not happen again once the lists are loaded.
 */
public void setDeviceType(Integer deviceType) {
       if (this.deviceType != null) {                       
           if (this.deviceType.equals(deviceType) == false) {
                if (deviceTypePrev == null) {
                    deviceTypePrev = this.deviceType;
                }
               this.deviceType = deviceType;
            }
        } else {
            this.deviceType = deviceType;
        }
}

public Integer getClusterType() {
    return clusterType;
 }

public void setClusterType(Integer clusterType) {
       if (this.clusterType != null) {                
            if (this.clusterType.equals(clusterType) == false) {
                if (clusterTypePrev == null) {
                    clusterTypePrev = this.clusterType;
                }
               this.clusterType = clusterType;
            }
        } else {
            this.clusterType = clusterType;
        }
}

public Integer getStatusProp() {
     return statusProp;
}

public void setStatusProp(Integer statusProp) {
       if (this.statusProp != null) {                       
           if (this.statusProp.equals(statusProp) == false) {
                if (statusPropPrev == null) {
                    statusPropPrev = this.statusProp;
                }
               this.statusProp = statusProp;
            }
        } else {
            this.statusProp = statusProp;
        }
}

/**
 * Reports an empty value or one that starts with a space as null; rows loaded with a NULL column
 * have "" here, so they also give null. A field set to null through the setter would make this
 * call throw.
 */
public String getPropertyApplet() {
        if (propertyApplet.startsWith(" ") || propertyApplet.length() == 0) {
            return null;
        } else {
            return propertyApplet;
         }
}

public void setPropertyApplet(String propertyApplet) {
       if (this.propertyApplet != null) {
            if (this.propertyApplet.equals(propertyApplet) == false) {
                if (propertyAppletPrev == null) {
                    propertyAppletPrev = this.propertyApplet;
                }
               this.propertyApplet = propertyApplet;
            }
        } else {
            this.propertyApplet = propertyApplet;
        }
}

/**
 * Same rule as getPropertyApplet: empty or leading-space values read as null.
 */
public String getDataViewerApplet() {
    if (dataViewerApplet.startsWith(" ") ||  dataViewerApplet.length() == 0) {
            return null;
   } else {
            return dataViewerApplet;
    }
 }

public void setDataViewerApplet(String dataViewerApplet) {
       if (this.dataViewerApplet != null) {
            if (this.dataViewerApplet.equals(dataViewerApplet)==false) {
                if (dataViewerAppletPrev == null) {
                    dataViewerAppletPrev = this.dataViewerApplet;
                }
               this.dataViewerApplet = dataViewerApplet;
            }
        } else {
            this.dataViewerApplet = dataViewerApplet;
        }
}

/**
 * Same rule again: empty or leading-space values read as null.
 */
public String getAggregationApplet() {
    if (aggregationApplet.startsWith(" ") || aggregationApplet.length() == 0) {
            return null;
   } else {
            return aggregationApplet;
        }
}

public void setAggregationApplet(String aggregationApplet) {
       if (this.aggregationApplet != null) {
            if (this.aggregationApplet.equals(aggregationApplet) == false) {
                if (aggregationAppletPrev == null) {
                    aggregationAppletPrev = this.aggregationApplet;
                }
               this.aggregationApplet = aggregationApplet;
            }
        } else {
            this.aggregationApplet = aggregationApplet;
        }
}

/**
 * Only an empty string reads as null here; a value that starts with a space is returned as it is.
 */
public String getDeviceSupportClass() {
        if (deviceSupportClass.length() == 0) {
            return null;
         } else {
            return deviceSupportClass;
         }
}

public void setDeviceSupportClass(String deviceSupportClass) {
       if (this.deviceSupportClass != null) {                        
            if (this.deviceSupportClass.equals(deviceSupportClass) == false) {
                if (deviceSupportClassPrev == null) {
                    deviceSupportClassPrev = this.deviceSupportClass;
                }
               this.deviceSupportClass = deviceSupportClass;
            }
        } else {
            this.deviceSupportClass = deviceSupportClass;
        }
}

public Integer getHasGlobalProperties() {
      return hasGlobalProperties;  
}

public void setHasGlobalProperties(Integer hasGlobalProperties) {
       if (this.hasGlobalProperties != null) {   
            if (this.hasGlobalProperties.equals(hasGlobalProperties) == false) {
                if (hasGlobalPropertiesPrev == null) {
                    hasGlobalPropertiesPrev = this.hasGlobalProperties;
                }
               this.hasGlobalProperties = hasGlobalProperties;
            }
        } else {
            this.hasGlobalProperties = hasGlobalProperties;
        }
}

public Integer getHasNodalProperties() {
     return hasNodalProperties;
}

public void setHasNodalProperties(Integer hasNodalProperties) {
       if (this.hasNodalProperties != null) {   
             if (this.hasNodalProperties.equals(hasNodalProperties) == false) {
                    if (hasNodalPropertiesPrev == null) {
                        hasNodalPropertiesPrev = this.hasNodalProperties;
                    }
                   this.hasNodalProperties = hasNodalProperties;
            }
        } else {
            this.hasNodalProperties = hasNodalProperties;
        }
}

/**
 * Seeds the shared key counter with one more than the largest CMX_Type in the table. On an empty
 * table max() returns SQL NULL, getInt reads 0, and the counter starts at 1; an SQLException also
 * gives 1. It always takes its own pooled connection, not the one passed to insert or update.
 */
void setMaxTypeKey() {
    Connection con = null;
    ResultSet rs = null;
    Statement f = null;
    try {
         con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.CmxType:1384");
         f = con.createStatement();
         rs = f.executeQuery("select max(CMX_Type) from cmxType");
         if (rs != null) {
            rs.next();
            // For example, a table whose largest key is 12 gives 13, which becomes the next key
            // handed out.
            MaxTypeKey = new Integer(rs.getInt(1)+1);
         } else {
            MaxTypeKey = new Integer(1);
         }
    } catch (SQLException sqle) {
            MaxTypeKey = new Integer(1);
    } finally {
         try {
            if (rs != null) rs.close();
            if (f != null) f.close();
            // The result set, statement and connection are closed in that order, and any error
            // while closing is ignored.
            if (con != null)  DatabaseManager.getDefaultDatabase().releaseConnection(con);
         } catch (Exception e) { }
    }
}

}
