/*
 * Maps rows of the clusterType table to objects and back, through the default database's
 * connection pool in the no-argument methods and through a caller-supplied connection in the
 * overloads. The static readers build one instance per row with the ResultSet constructor. Each
 * string setter and setClusterType, when it changes a value, stores the first earlier value in the
 * matching "Prev" field. update(con) uses those fields to write only the changed columns, after
 * rereading the row and refusing if any stored value no longer equals its recorded earlier value.
 * After a successful write, the no-argument update, insert and delete clear the Prev fields so
 * that later edits are tracked from the new state.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ClusterType implements Serializable, Cloneable { 

    /**
     * Shared log channel for every method here; calls pass 10 when a method starts and 0 when a
     * caught SQLException is logged, and are made only when DebugOutput.debugEnabled is set.
     */
    static public DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
    

    /**
     * Return list of all ClusterType in the database.
     * 
     * @return object
     * @exception SQLException
     */ 
    static public Vector getAllClusterType () 
                throws SQLException {
        Connection con = null;
        Vector clusterList = new Vector();

        try {            
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.getAllClusterType");
            // The connection is borrowed from the default database and handed to the Connection
            // overload, so both paths run the same query.
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterType:152");
            clusterList = getAllClusterType(con);
        } catch (SQLException e) {
            throw(e);
        } finally {
            try
            {
                // Release runs whether the query succeeded or threw; an exception thrown here
                // replaces any exception already propagating from the try block.
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException e) {
                throw(e);
            }
        }
        return(clusterList);       
    }

    /**
     * Return list of configured ClusterType in the database.
     * 
     * @return object
     * @exception SQLException
     */  
    static public Vector getAllClusterType (Connection con) 
                throws SQLException {
        Statement s = null;
        ResultSet rSet = null;
        ClusterType db = null;
        Vector clusterList = new Vector();

        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.getAllClusterType");
            s = con.createStatement();
            // Reads every row with no ORDER BY, so the vector's order is whatever order the
            // database returns.
            rSet = s.executeQuery("select * from clusterType "); 
            while (rSet.next()) {
                // Each row passes through the ResultSet constructor, which trims every string
                // column.
                clusterList.addElement(new ClusterType(rSet));
            }
            // Closing and nulling on success keeps the finally block from closing the same objects
            // a second time.
            rSet.close(); rSet = null;
            s.close(); s = null;
        
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.getAllClusterType: query exception "+e);
            // The list is cleared before the rethrow, so a caller never receives a partly filled
            // result.
            clusterList = null;
            throw(e);
        } finally {
            try
            {
                if (rSet!=null)
                        rSet.close();
                if (s!=null)
                        s.close();                            
            } catch (SQLException e) {
                throw(e);
            }
        }
        return(clusterList);       
    }

    /**
     * Return ClusterType value from database.
     * 
     * @return object
     */
    static public ClusterType getClusterType(Integer clusterType) {
        Connection con = null;
        ResultSet rSet = null;
        ClusterType db = null;
        Statement s = null;

        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterTypeg.etClusterType("+clusterType+")");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterType:264");
            s = con.createStatement();
            // The key is placed into the SQL text; a null key gives "= null", which matches no row
            // under SQL comparison rules, so the method returns null.
            rSet = s.executeQuery("select * from clusterType where ClusterType = "+clusterType); 
            // Only the first matching row is used; any later rows are ignored.
            if (rSet.next())
            {
                db = new ClusterType(rSet);
            }
            rSet.close(); rSet = null;
            s.close(); s = null;
        
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.getClusterType: query exception "+e);
            db = null;
        } finally {
            try
            {
                if (rSet!=null)
                        rSet.close();
                if (s!=null)
                        s.close();
                if (con!=null)
                        DatabaseManager.getDefaultDatabase().releaseConnection(con);                            
            } catch (Exception e) {
            }
        }
        return(db);
    }

    /**
     * A new object starts with key 1 and empty strings, so the setters can call equals on the
     * current value without a null check.
     */
    Integer clusterType = new Integer(1);
    String clusterDvUrlType = "";
    String clusterProdId = "";
    String clusterProdName = "";
    String clusterVendor = "";
    String description = "";
    String nodeDvUrlType = "";

    /**
     * A null Prev field means that column has not changed since the last read or clear; a non-null
     * one holds the value from before the first change.
     */
    Integer clusterTypePrev = null;
    String clusterDvUrlTypePrev = null;
    String clusterProdIdPrev = null;
    String clusterProdNamePrev = null;
    String clusterVendorPrev = null;
    String descriptionPrev = null;
    String nodeDvUrlTypePrev = null;
    
    /**
     * Constructor
     * 
     */
    public ClusterType() {
    }

    /**
     * Constructor from a DB respose
     * 
     */
    protected ClusterType(ResultSet rSet)
        throws SQLException {
        // getInt returns 0 for a SQL NULL key, so such a row becomes key 0.
        clusterType = new Integer(rSet.getInt("ClusterType"));
        // Every string column must be non-NULL, because trim is called directly on the value
        // getString returns.
        clusterDvUrlType = rSet.getString("ClusterDvUrlType").trim();
        clusterProdId = rSet.getString("ClusterProdId").trim();
        clusterProdName = rSet.getString("ClusterProdName").trim();
        clusterVendor = rSet.getString("ClusterVendor").trim();
        description = rSet.getString("Description").trim();
        nodeDvUrlType = rSet.getString("NodeDvUrlType").trim();
    }
    
    /**
     * Resets change tracking so the object counts as matching the database again; callers of the
     * Connection overloads must call this themselves after a successful write.
     */
    public void clearPreviousValues()
    {
        clusterTypePrev = null;
        clusterDvUrlTypePrev = null;
        clusterProdIdPrev = null;
        clusterProdNamePrev = null;
        clusterVendorPrev = null;
        descriptionPrev = null;
        nodeDvUrlTypePrev = null;
    }
    
    /**
     * Update clusterType in database.
     * 
     * @exception SQLException
     * @exception Exception
     */
    public void update()
        throws Exception, SQLException {
        Connection con = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.update()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterType:387");
            update(con);
            // Reached only when update(con) returns normally, so a failed update keeps its Prev
            // values and can be retried.
            clearPreviousValues();
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.update(): exception "+e);
            throw( e);
        } catch (Exception e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.update(): exception "+e);
            throw( e);
        } finally {
            // The connection is released only if one was obtained, whether update(con) succeeded
            // or threw.
            if (con!=null)
                DatabaseManager.getDefaultDatabase().releaseConnection(con); 
        }
    }

    /**
     * Update clusterType in database.
     * 
     * @exception SQLException
     * @exception Exception
     */
    public void update(Connection con) 
        throws Exception, SQLException 
    { 
        ResultSet rSet = null;
        ClusterType db = null;
        PreparedStatement p = null;
        Statement s = null;
        
        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.update(con)");
            // A non-null clusterTypePrev means setClusterType changed the key, and this method
            // only writes non-key columns of the row matching the current key.
            if (clusterTypePrev != null)
                throw new Exception("update cannot change key fields");

            if (clusterType == null)
                throw new Exception("missing key value");
        
            s = con.createStatement();
            // Rereads the current row by key so that each recorded earlier value can be compared
            // with what is stored now.
            rSet = s.executeQuery("select * from clusterType where ClusterType = "+clusterType); 
            if (!rSet.next())
                throw new Exception( "Record no longer exists");
            else
                db = new ClusterType(rSet);
            rSet.close(); rSet = null;
            s.close(); s = null;
        
            String updateStr = "update clusterType set ";
            boolean attrChanged = false;
            boolean dvUrlTypeChanged = false;
            boolean prodIdChanged = false;
            boolean prodNameChanged = false;
            boolean vendorChanged = false;
            boolean descriptionChanged = false;
            boolean nodeDvUrlTypeChanged = false;
            // JDBC parameters start at 1, and values are bound below in the same order that their
            // columns are added to the SQL text.
            int index = 1;
        
            if (clusterDvUrlTypePrev != null)
            {
                // The recorded earlier value must equal the stored value; a mismatch means the row
                // was written after this object read it, so nothing is updated.
                if (!clusterDvUrlTypePrev.equals(db.clusterDvUrlType))
                    throw new Exception("Record changed since it was read");
                        
                updateStr = updateStr.concat(" ClusterDvUrlType = ?");
                attrChanged = true;
                dvUrlTypeChanged = true;
            }

            if (clusterProdIdPrev != null)
            {
                if (!clusterProdIdPrev.equals(db.clusterProdId))
                    throw new Exception("Record changed since it was read");
                        
                // A comma goes in only once a column is already listed; with only product name and
                // vendor changed the text is "update clusterType set  ClusterProdName = ?,
                // ClusterVendor = ?".
                updateStr = updateStr.concat((attrChanged?",":"")+" ClusterProdId = ?");
                attrChanged = true;
                prodIdChanged = true;
            }

            if (clusterProdNamePrev != null)
            {
                if (!clusterProdNamePrev.equals(db.clusterProdName))
                    throw new Exception("Record changed since it was read");
                        
                updateStr = updateStr.concat((attrChanged?",":"")+" ClusterProdName = ?");
                attrChanged = true;
                prodNameChanged = true;
            }

            if (clusterVendorPrev != null)
            {
                if (!clusterVendorPrev.equals(db.clusterVendor))
                    throw new Exception("Record changed since it was read");
                        
                updateStr = updateStr.concat((attrChanged?",":"")+" ClusterVendor = ?");
                attrChanged = true;
                vendorChanged = true;
            }

            if (descriptionPrev != null)
            {
                if (!descriptionPrev.equals(db.description))
                    throw new Exception("Record changed since it was read");
                        
                updateStr = updateStr.concat((attrChanged?",":"")+" Description = ?");
                attrChanged = true;
                descriptionChanged = true;
            }

            if (nodeDvUrlTypePrev != null)
            {
                if (!nodeDvUrlTypePrev.equals(db.nodeDvUrlType))
                    throw new Exception("Record changed since it was read");
                        
                updateStr = updateStr.concat((attrChanged?",":"")+" NodeDvUrlType = ?");
                attrChanged = true;
                nodeDvUrlTypeChanged = true;
            }

            // When no Prev field is set, no statement runs and the method returns without error.
            if (attrChanged)
            {
                // The key is appended as text, while the changed values are bound as parameters
                // below.
                updateStr = updateStr.concat(" where ClusterType = "+clusterType);

                p = con.prepareStatement(updateStr);
                if (dvUrlTypeChanged)
                {
                    // An empty value is replaced by two spaces both in the statement and in this
                    // object's field, so the object afterwards holds "  " rather than "".
                    if (clusterDvUrlType.length() == 0) 
                        clusterDvUrlType = "  ";
                    p.setString(index, clusterDvUrlType);
                    index++;
                }
                if (prodIdChanged)
                {
                    if (clusterProdId.length() == 0) 
                        clusterProdId = "  ";
                    p.setString(index, clusterProdId);
                    index++;
                }
                if (prodNameChanged)
                {
                    if (clusterProdName.length() == 0) 
                        clusterProdName = "  ";
                    p.setString(index, clusterProdName);
                    index++;
                }
                if (vendorChanged)
                {
                    if (clusterVendor.length() == 0) 
                        clusterVendor = "  ";
                    p.setString(index, clusterVendor);
                    index++;
                }
                if (descriptionChanged)
                {
                    if (description.length() == 0) 
                        description = "  ";
                    p.setString(index, description);
                    index++;
                }
                if (nodeDvUrlTypeChanged)
                {
                    if (nodeDvUrlType.length() == 0) 
                        nodeDvUrlType = "  ";
                    // Last parameter, so index is not advanced.
                    p.setString(index, nodeDvUrlType);
                }
                
                if (DebugOutput.debugEnabled)
                    DebugOutput.log(deviceDebug,10,"ClusterType.update(con): updatestr <"+updateStr+">");
                
                // Only this object's fields change the row; the Prev fields stay set until the
                // caller or the no-argument update clears them.
                p.execute();
                p.clearParameters();
                p.close(); p = null;
            }
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.update(con): exception "+e);
            throw( e);
        } finally {
            try {
                if (rSet!=null) rSet.close();
                if (s!=null) s.close();
                if (p!=null)
                {                    
                    p.clearParameters();
                    p.close();
                }
            } catch (SQLException e) {
                throw( e);
            }
        }
    }

    /**
     * Insert ClusterType in database.
     * 
     * @exception SQLException
     * @exception Exception
     */
    public void insert()
        throws SQLException, Exception {
        Connection con = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.insert()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterType:681");
            insert(con);
            // Tracking is cleared only after a successful insert, so the object then counts as
            // matching the new row.
            clearPreviousValues();
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con); 
        }
    }

    /**
     * Insert ClusterType in database.
     * 
     * @param con
     * @exception SQLException
     * @exception Exception
     */
    public void insert(Connection con)
        throws SQLException, Exception {
        PreparedStatement p = null;
        Statement s = null;
        ResultSet rSet = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.insert(con)");
            // Only the key is checked; the string fields go in as they stand, with no two-space
            // substitution for empty values as update(con) applies.
            if (clusterType == null)
                throw new Exception("missing key value");
        
            // All seven columns are written, so a duplicate key fails here with the database's
            // SQLException.
            String insertStr = "insert into clusterType (ClusterType,       ClusterDvUrlType,   ClusterProdId,        ClusterProdName,      ClusterVendor,       Description,       NodeDvUrlType)      values(?, ?, ?, ?, ?, ?, ?)";
            p = con.prepareStatement(insertStr);
            // The Integer key is unboxed by setInt; the null check above keeps this from throwing.
            p.setInt(1,clusterType);
            p.setString(2,clusterDvUrlType);
            p.setString(3,clusterProdId);
            p.setString(4,clusterProdName);
            p.setString(5,clusterVendor);
            p.setString(6,description);
            p.setString(7,nodeDvUrlType);
            
            p.execute();
            p.clearParameters();
            p.close(); p = null;
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.insert(con): exception "+e);
            throw( e);
        } finally {
            try {
                if (rSet!=null) rSet.close();
                if (s!=null) s.close();
                if (p!=null)
                {                    
                    p.clearParameters();
                    p.close();
                }
            } catch (SQLException e) {
                throw( e);
            }
        }
    }


    /**
     * Delete ClusterType in database.
     * 
     * @exception SQLException
     * @exception Exception
     */
    public void delete()
        throws SQLException, Exception {
        Connection con = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.delete()");
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterType:808");
            delete(con);
            // Tracking is cleared after the row is removed, so leftover changes do not carry into
            // a later insert of the same object.
            clearPreviousValues();
        } finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con); 
        }
    }

    /**
     * Delete ClusterType in database.
     * 
     * @param con
     * @exception SQLException
     * @exception Exception
     */
    public void delete(Connection con)
        throws SQLException, Exception {
        Statement s = null;

        try
        {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,10,"ClusterType.delete(con)");
            // Delete uses only the key; the Prev fields are not compared, so the row is removed
            // even if it changed since it was read.
            if (clusterType == null)
                throw new Exception("missing key value");
        
            s = con.createStatement();
            // The number of deleted rows is not checked, so deleting a key that has no row
            // finishes without error.
            s.execute("delete from clusterType where   ClusterType = "+clusterType);
            s.close(); s = null;
        } catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug,0,"ClusterType.delete(con): exception "+e);
            throw( e);
        } finally {
            try {
                if (s!=null) s.close();
            } catch (SQLException e) {
                throw( e);
            }
        }
    }

    /**
     * Return the value clusterDvUrlType associated with the column: ClusterDvUrlType
     * 
     */
    public String getClusterDvUrlType()
    {
        return clusterDvUrlType;
    }
    
    public void setClusterDvUrlType(String clusterDvUrlType)
    {
        // The trimmed argument is compared, but the untrimmed argument is stored: with "abc" held,
        // " abc " changes nothing, while "abd " is stored with its trailing space. A null argument
        // throws NullPointerException at trim.
        if (!this.clusterDvUrlType.equals(clusterDvUrlType.trim()))
        {
            // Only the first earlier value is kept: read "A", set "B", then "C", and Prev stays
            // "A", which is the value update(con) checks against the database.
            if (this.clusterDvUrlTypePrev == null)
                this.clusterDvUrlTypePrev = this.clusterDvUrlType;
            // Setting the field back to its original value still leaves Prev set, so update(con)
            // writes the column anyway.
            this.clusterDvUrlType = clusterDvUrlType;
        }
    }
    /**
     * Return the value clusterProdId associated with the column: ClusterProdId
     * 
     */
    public String getClusterProdId()
    {
        return clusterProdId;
    }
    
    public void setClusterProdId(String clusterProdId)
    {
        // Same change test as the other string setters: trimmed comparison, untrimmed value
        // stored.
        if (!this.clusterProdId.equals(clusterProdId.trim()))
        {
            // Holds the value from before the first change so update(con) can detect a concurrent
            // write.
            if (this.clusterProdIdPrev == null)
                this.clusterProdIdPrev = this.clusterProdId;
            this.clusterProdId = clusterProdId;
        }
    }
    /**
     * Return the value clusterProdName associated with the column: ClusterProdName
     * 
     */
    public String getClusterProdName()
    {
        return clusterProdName;
    }
    
    public void setClusterProdName(String clusterProdName)
    {
        // A null argument throws NullPointerException at trim before any field changes.
        if (!this.clusterProdName.equals(clusterProdName.trim()))
        {
            if (this.clusterProdNamePrev == null)
                this.clusterProdNamePrev = this.clusterProdName;
            this.clusterProdName = clusterProdName;
        }
    }
    /**
     * Return the value clusterType associated with the column: ClusterType
     */
    public Integer getClusterType()
    {
        return clusterType;
    }
    
    public void setClusterType(Integer clusterType)
    {
        // With no current key the value is assigned without tracking, so setting a key on an
        // object whose key is null does not block update.
        if (this.clusterType != null)
        {
            // Passing null here sets clusterTypePrev and makes the key null, after which update,
            // insert and delete all throw.
            if (!this.clusterType.equals(clusterType))
            {
                if (this.clusterTypePrev == null)
                    this.clusterTypePrev = this.clusterType;
                this.clusterType = clusterType;
            }
        }
        else
            this.clusterType = clusterType;
    }
    /**
     * Return the value clusterVendor associated with the column: ClusterVendor
     * 
     */
    public String getClusterVendor()
    {
        return clusterVendor;
    }
    
    public void setClusterVendor(String clusterVendor)
    {
        // A value that differs from the current one only in surrounding whitespace counts as
        // unchanged and is not stored.
        if (!this.clusterVendor.equals(clusterVendor.trim()))
        {
            if (this.clusterVendorPrev == null)
                this.clusterVendorPrev = this.clusterVendor;
            this.clusterVendor = clusterVendor;
        }
    }
    /**
     * Return the value description associated with the column: Description
     * 
     */
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
        // The trimmed argument is compared, but the untrimmed description is stored and later
        // written by update(con).
        if (!this.description.equals(description.trim()))
        {
            if (this.descriptionPrev == null)
                this.descriptionPrev = this.description;
            this.description = description;
        }
    }
    /**
     * Return the value nodeDvUrlType associated with the column: NodeDvUrlType
     * 
     */
    public String getNodeDvUrlType()
    {
        return nodeDvUrlType;
    }
    
    public void setNodeDvUrlType(String nodeDvUrlType)
    {
        // Same tracking as the other string setters; update(con) writes this column only if
        // nodeDvUrlTypePrev is set.
        if (!this.nodeDvUrlType.equals(nodeDvUrlType.trim()))
        {
            if (this.nodeDvUrlTypePrev == null)
                this.nodeDvUrlTypePrev = this.nodeDvUrlType;
            this.nodeDvUrlType = nodeDvUrlType;
        }
    }
}
