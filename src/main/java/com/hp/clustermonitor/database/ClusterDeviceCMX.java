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

public class ClusterDeviceCMX implements CMTable, Serializable, Cloneable { 
    
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");
    //-----------------------------------------Fields of the table -----------------------------------------
    Integer DeviceKey = null; // key field   
    Integer CmxType = null; // key field      
    //----------------------------------------------------------------------------------------------------
    
   	// previous values of key fields
    Integer DeviceKeyPrev = null;    
    Integer CmxTypePrev = null;             

	public ClusterDeviceCMX ()
	{
	}
	
    /**
     * 
     * 
     * Constructor: Builds the ClusterDeviceCMX object from the query result set.
     *              ResultSet is pointing to the current record.
     */
    protected ClusterDeviceCMX(ResultSet rSet) throws SQLException {        
    	// getInt returns 0 for a SQL NULL, so a null column becomes key 0 rather than null.
    	setDeviceKey(rSet.getInt("DeviceKey"));    	
    	setCmxType(rSet.getInt("CMX_TYPE"));        
    }
 
    public Vector getAll() throws SQLException {
        Vector clusterdevicecmxList = new Vector();
        Connection con = null;
        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.getAll()");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCMX:139");            
            clusterdevicecmxList = getAll(con);
        }
        // release database connection; returning here swallows any error
        finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);    
            // A return inside finally discards any exception from getAll(con) or
            // releaseConnection, so this method never actually throws SQLException.
            return (clusterdevicecmxList);
        }
    }
    
    /**
     * 
     * Returns all records from the ClusterDeviceCMX table.
     */    
    public Vector getAll(Connection con) throws SQLException {
        Vector clusterdevicecmxList = new Vector();
        Statement stmt = null;  
        ResultSet rSet = null;
        try {		            
                if (DebugOutput.debugEnabled)
                    DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.getAll(Connection)");
                stmt = con.createStatement(); 
                rSet = stmt.executeQuery("select * from clusterDeviceCmx ");
				 while (rSet.next()) {   					 
					clusterdevicecmxList.addElement(new ClusterDeviceCMX(rSet));
				 }
				 rSet.close();
                 rSet = null;
			}			
        catch (SQLException e) {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterDeviceCMX.getAll(Connection): query exception " + e);
            // Callers get null rather than an empty Vector when the query fails; an empty table
            // gives an empty Vector.
            clusterdevicecmxList = null;
        }
        // closes the ResultSet and Statement; returning here swallows any other error
        finally {
            try {
                if (rSet != null) rSet.close();
                if (stmt != null) stmt.close();
            }
            // didn't get to close, re-throw the exception
            catch (SQLException e) {
                // Unreachable as a throw in effect: the return in this finally discards it, so a
                // failure closing the ResultSet or Statement still yields the list, or null.
                throw e;
            }
            return (clusterdevicecmxList);
        }	
    }   
     
    /**
     * 
     * Updates record in the ClusterDeviceCMX table.
     */
    public void update() throws Exception, SQLException {
    	Connection con = null;
		try {        			    		    		
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.update()");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCMX:231");
		    update(con);
			// Previous key values are cleared only after update(con) returns normally; on an
			// exception they are kept.
			clearPreviousValues();
		} 
		// release database connection.
		finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} 
    }    
   /**
    *  Does nothing; records of the ClusterDeviceCMX table are not updated. 
    *
    * @param con is database connection.
    * @throws Exception or SQLException.
    */     
    public void update(Connection con) throws Exception, SQLException {        
    }    
    /**
     * 
     * Insert record to the ClusterDeviceCMX table. 
     */
    public void insert() throws SQLException, Exception {          
    	Connection con = null;
				
       try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.insert()");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCMX:281");	
			insert(con);
			// Runs only after a successful insert(con), including the early return when the pair
			// already exists.
			clearPreviousValues();
		} 
		// release database connection.
		finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}        
    }
      
    /**
     * 
     * Insert record to the ClusterDeviceCMX table. 
     */    
    public void insert(Connection con) throws SQLException, Exception {          
        Statement stmt = null;
        try {
           if (DebugOutput.debugEnabled)
		       DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.insert(con). Device key = " + DeviceKey+" CMX type = "+CmxType);
        
           // Both key fields are required; the row is identified only by the pair DeviceKey,
           // CMX_TYPE.
           if (DeviceKey == null || CmxType == null) {
                throw new Exception("missing key value");
           }   
           
           // Skips the insert when the pair already exists, so calling insert twice adds no
           // duplicate row. The lookup and the insert run as separate statements, so two callers
           // may both pass the check.
           if( isCMXTypeFoundForDevice(con,  DeviceKey.intValue(), CmxType) ) {
        	   return;
           }
                              
           stmt = con.createStatement();
				String insertStr="insert into clusterDeviceCmx ";
                insertStr = insertStr + "(DeviceKey,  CMX_TYPE) values( ";
				// Values are concatenated as text; with DeviceKey 7 and CmxType 2 the statement
				// reads "insert into clusterDeviceCmx (DeviceKey,  CMX_TYPE) values( 7 ,2 )".
				insertStr = insertStr + DeviceKey+" ," ;	
				insertStr = insertStr+ CmxType+" )";             
           stmt.executeUpdate(insertStr);    
         
           // Closes early and nulls stmt so the finally block does not close it a second time.
           if (stmt != null) stmt.close();
           stmt = null;
		} 
		// catches SQL exceptions.
		catch (SQLException e) {		    
            // log message and re-throws an exception
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterDeviceCMX.insert(con): exception " + e);
            throw e;           
		} 
		// closes the Statement
		finally {
			if (stmt != null) stmt.close();			
		}	       
    }   
    
   
  /**
    *
    * Deletes a record from ClusterDeviceCMX table.
    */
    public void delete() throws Exception, SQLException {      	
       	Connection con = null;
              
        try {
           if (DebugOutput.debugEnabled)
		       DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.delete()");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCMX:362");
			delete(con);
			// Runs only after a successful delete(con), so a failed delete keeps the previous key
			// values.
			clearPreviousValues();
		} 
		// release database connection.
		finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
    }
    
    /**
     * 
     * Deletes a record from ClusterDeviceCMX table.
     */  
    
    public void delete(Connection con) throws Exception, SQLException {
        Statement stmt = null;
        try {
           if (DebugOutput.debugEnabled)
		       DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.delete(con)");
		   
           // Without both keys the where clause could not pin down a single row.
           if (	DeviceKey == null  || CmxType == null) {
                throw new Exception("missing key value");
           }       
		   stmt = con.createStatement();  
		    // Deleting a pair that does not exist is not an error; it simply removes nothing.
		    stmt.execute("delete from clusterDeviceCmx where   DeviceKey = "+DeviceKey + " and CMX_TYPE = "+CmxType);
     	} 
		// catches SQL exceptions.
		catch (SQLException e) {
            // log message and re-throws an exception
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 0, "ClusterDeviceCMX.delete(con): exception " + e);
            throw e;
		} 
		// closes the Statement
		finally {
			if (stmt != null) stmt.close();
		}	    
    }
    
    /**
     * 
     * Clears previous values of the mapping class. 
     * Takes care of the previous values of all key fields.
     */
    public void clearPreviousValues()
 	{
    	DeviceKeyPrev = null;    	
        CmxTypePrev = null;        
	}
    
    
    public Integer getDeviceKey()
	{
		return (DeviceKey);
	}

	
	public void setDeviceKey(Integer devicekey)
	{
		// Records only the first value before a change: once DeviceKeyPrev is set, later changes
		// keep it until clearPreviousValues. Setting the same value, or setting when DeviceKey is
		// still null, records nothing.
		if (DeviceKey != null && DeviceKeyPrev == null && !DeviceKey.equals(devicekey))
		{
			DeviceKeyPrev = DeviceKey;
		}
		DeviceKey = devicekey;
		
	}
	
	/**
     * Sets DeviceKey.
     *
     * @param deviceKey
     */
    public void setDeviceKey(int deviceKey)
    {
    	setDeviceKey(new Integer(deviceKey));
    }
	
    public Integer getCmxType()
	{
		return (CmxType);
	}

	
	public void setCmxType(Integer cmxtype)
	{
		// Same rule as setDeviceKey: CmxTypePrev holds the value before the first change since the
		// last clear.
		if (CmxType != null && CmxTypePrev == null && !CmxType.equals(cmxtype))
		{
			CmxTypePrev = CmxType;
		}
		CmxType = cmxtype;
		
	}
	
	/**
     * Sets CmxType.
     *
     * @param cmxtype
     */
    public void setCmxType(int cmxtype)
    {
    	setCmxType(new Integer(cmxtype));
    }	
   
    /**
     * 
     * Returns cmx types of the given device key. 
     */
    public Vector getCmxtypeOfDevicekey(int nKey) throws SQLException {
        Connection con = null;   
		 Vector cmxtypeList = null;
        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.getCmxtypeOfDevicekey(int)");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCMX:535");
            cmxtypeList = getCmxtypeOfDevicekey(con,nKey);
        }
        // release database connection; returning here swallows any error
        finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);    
            // Returns null if getting a connection fails, because the return in finally discards
            // the exception.
            return (cmxtypeList);        
        }
    }
     
    /**
     * 
     * Returns cmx types of the given device key. 
     */
    public Vector getCmxtypeOfDevicekey(Connection con, int nKey) throws SQLException {
        ResultSet rs = null;  
		 Vector cmxtypeList = null;
        Statement queryStmt = null;          
        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.getCmxtypeOfDevicekey(Connection,int)");
            cmxtypeList = new Vector();
            queryStmt = con.createStatement();
            rs = queryStmt.executeQuery("select * from clusterDeviceCmx where DeviceKey = "+ nKey );
			
            while (rs.next()) {
                // Each element is a ClusterDeviceCMX row object, not a bare Integer cmx type.
                cmxtypeList.addElement(new ClusterDeviceCMX(rs));
            }
             } catch (SQLException e) {
            // The error is printed and swallowed; the caller receives the rows read before the
            // failure, possibly an empty Vector, with no sign of the error.
            e.printStackTrace();
        } finally {
            // closes the ResultSet and the Statement; returning here swallows any other error
            try {
                if (rs != null) rs.close();
                if (queryStmt != null) queryStmt.close();
            } // exception thrown, re-throw it
                catch (SQLException e) {
                throw e;
            }
            return (cmxtypeList);        
        }
    }
    
  
   
    
    /**
     * 
     * Returns true if the device key and cmx type are found for the table 
     */
    public boolean isCMXTypeFoundForDevice(int nKey, Integer cmxType) throws SQLException {
        Connection con = null;   
		 boolean found = false;
        try {
            if (DebugOutput.debugEnabled)
                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.isCMXTypeFoundForDevice(int,Integer)");
            // get database connection from the pool
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.ClusterDeviceCmx");
            found = isCMXTypeFoundForDevice(con,nKey,cmxType);
        }
        // release database connection; returning here swallows any error
        finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);    
            // Any exception is discarded here and false is returned, so a lookup error reads as
            // "not found".
            return (found);       
        }
    }
    
	  /**
	   * Static so insert(con) can run the check on its own connection. cmxType must not be null;
	   * it is unboxed for both the log message and the query.
	   */
	  public static boolean isCMXTypeFoundForDevice(Connection con, int nKey, Integer cmxType) throws SQLException {
	        boolean found = false;
	        ResultSet rs = null;  
			 Vector cmxtypeList = null;
	        Statement queryStmt = null;  
	                
	        try {
	            if (DebugOutput.debugEnabled)
	                DebugOutput.log(deviceDebug, 10, "ClusterDeviceCMX.isCMXTypeFoundForDevice). device key = " + nKey +"cmxType = "+cmxType.intValue() );
	            	            
	            queryStmt = con.createStatement();
	            rs = queryStmt.executeQuery("select DISTINCT CMX_TYPE from clusterDeviceCmx where DeviceKey = "+ nKey + " AND CMX_TYPE = "+cmxType.intValue());
				
	            // Looping is not required; any returned row means the pair exists.
	            while (rs.next()) {
	            	found=true;
	            }
	             } catch (SQLException e) {
	            // A query failure is printed and reported as false, so insert(con) would go on to
	            // try the insert.
	            e.printStackTrace();
	        } finally {
	            // closes the ResultSet and the Statement; returning here swallows any other error
	            try {
	                if (rs != null) rs.close();
	                if (queryStmt != null) queryStmt.close();
	            } // exception thrown, re-throw it
	                catch (SQLException e) {
	                throw e;
	            }
	            return (found);        
	        }
	    }
	  
}
