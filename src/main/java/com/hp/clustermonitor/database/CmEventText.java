/*
 * Maps rows of the cmEventText table, keyed by NoticeId and TextIndex, to objects holding a label,
 * a parameter count and five text parameters. Each public method without a Connection argument
 * borrows one from the default DatabaseManager database, delegates to its Connection overload and
 * releases the connection in a finally block. Setters keep a Prev copy of the value each field
 * held before its first change, and update, insert and delete clear those copies once they return
 * normally. Reads swallow most failures and signal them through null or partial results, while
 * insert and delete let failures reach the caller.
 */
package com.hp.clustermonitor.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.io.StringBufferInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class CmEventText implements CMTable, Serializable, Cloneable {

    /**
     * Shared by all instances; every log call below is guarded by DebugOutput.debugEnabled, so
     * message strings are only built when debugging is on.
     */
    public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("CmDB");

    /**
     * Current column values. Strings start as a single space and the setters never store null, so
     * their equals calls have a non-null receiver; Integers start null, which insert and delete
     * treat as a missing NoticeId.
     */
    Integer NoticeId = null;
    Integer TextIndex = null;
    String PropertyLabel = " ";
    Integer NumOfParams = null;
    String Param1 = " ";
    String Param2 = " ";
    String Param3 = " ";
    String Param4 = " ";
    String Param5 = " ";
    
    
    /**
     * Each Prev field holds the value its field had before the first change since the last
     * clearPreviousValues, and null means no change was recorded. Example: with NoticeId 5,
     * setNoticeId(7) stores 5 here and a later setNoticeId(9) leaves it at 5.
     */
    Integer NoticeIdPrev = null;
    Integer TextIndexPrev = null;
    String PropertyLabelPrev = null;
    Integer NumOfParamsPrev = null;
    String Param1Prev = null;
    String Param2Prev = null;
    String Param3Prev = null;
    String Param4Prev = null;
    String Param5Prev = null;


        /**
         * Constructor from values
         */
        public CmEventText(){
        }
        /**
         * Values pass through the setters, so null strings become " " and the label is trimmed.
         * Because the strings start as " ", any differing string argument leaves " " in its Prev
         * field, while the Integer Prev fields stay null since their fields start null.
         */
        public CmEventText (
                int iNoticeId,
                int iTextIndex,
                String sPropertyLabel ,
                int iNumOfParams,
                String sParam1,
                String sParam2,
                String sParam3,
                String sParam4,
                String sParam5){
            setNoticeId(iNoticeId);
            setTextIndex(iTextIndex);
            setPropertyLabel(sPropertyLabel);
            setNumOfParams(iNumOfParams);
            setParam1(sParam1);
            setParam2(sParam2);
            setParam3(sParam3);
            setParam4(sParam4);
            setParam5(sParam5);
            
         } // end cmEventText

        /**
         * Constructor from ResultSet object
         */
        protected CmEventText(ResultSet rSet) throws SQLException {

            // Columns are read by name, so the result set must include all nine, as the select *
            // queries below do; getInt yields 0 for an SQL NULL.
            setNoticeId(rSet.getInt("NoticeId"));
            setTextIndex(rSet.getInt("TextIndex"));
            setPropertyLabel(rSet.getString("PropertyLabel"));
            setNumOfParams(rSet.getInt("NumOfParams"));
            setParam1(rSet.getString("Param1"));
            setParam2(rSet.getString("Param2"));
            setParam3(rSet.getString("Param3"));
            setParam4(rSet.getString("Param4"));
            setParam5(rSet.getString("Param5"));
	}//end cmEvenText

	/*************************************************************
	* Method to load current values by NoticeId and TextIndex
	**************************************************************/
	    public void getAttributesWithKeys(int nID, int tIx) throws SQLException {

	    Connection con = null;
	    try {
	        if(DebugOutput.debugEnabled) {
	            DebugOutput.log(dbg, 10, "cmEventText.getCommentsOfID(int)");
	        }
	        // Any failure, including obtaining the connection, is swallowed, so a caller cannot
	        // tell an error from a missing row; the object keeps whatever fields were set before
	        // the failure.
	        con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:151");
	        getAttributesWithKeys(con, nID, tIx);
	    }
	    catch (Throwable e) {
	        // errors are ignored
	    }
	    finally {
	        DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    }
	}
	
	/*******************************************************************
	* Method to load current values of the row with the given NoticeId and TextIndex
	********************************************************************/
	    public void getAttributesWithKeys(Connection con, int nID, int tIx) throws SQLException{
		    ResultSet rs = null;
		    String val = null;
		    Statement queryStmt = null;
		try{
		    if(DebugOutput.debugEnabled) {
			DebugOutput.log(dbg, 10, "cmEventText.getCommentsOfID(Connection, int)");
	            }
	       // Keys are stored before querying, so they change even when no row matches, and the
	       // query text is built from these stored values.
	       this.setNoticeId(nID);
	       this.setTextIndex(tIx);
	       queryStmt = con.createStatement ();
	       String queryRequest = "SELECT * from cmEventText WHERE NoticeId = " + this.NoticeId +" and TextIndex = "+ this.TextIndex;
	       rs  = queryStmt.executeQuery ( queryRequest );
               // When several rows match, each overwrites the fields in turn and the last one read
               // wins; when none match only the keys have changed.
               while (rs.next()) { 
			    StringBuffer sb = new StringBuffer(rs.getString("PropertyLabel"));
			    this.setPropertyLabel((sb.toString().trim()));
		            this.setNumOfParams(new Integer(rs.getInt("NumOfParams")));
		            sb = new StringBuffer(rs.getString("Param1"));
		        if(null == sb){
		            this.setParam1(" ");
		        }else{
		            // Parameters are trimmed here because setParam1 to setParam5 do not trim,
		            // unlike setPropertyLabel.
		            this.setParam1(sb.toString().trim());   
		         }
		            sb = new StringBuffer(rs.getString("Param2"));
		        if(null == sb){
		            this.setParam2(" ");
		        }else{
		            this.setParam2(sb.toString().trim());
		         }
		            sb = new StringBuffer(rs.getString("Param3"));
		        if(null == sb){
		            this.setParam3(" ");
		        }else{
		            this.setParam3(sb.toString().trim());
		         }
		            sb = new StringBuffer(rs.getString("Param4"));
		        if(null == sb){
		            this.setParam4(" ");
		        }else{
		            this.setParam4(sb.toString().trim());
		         }
		            sb = new StringBuffer(rs.getString("Param5"));
		        if(null == sb){
		            this.setParam5(" ");
		        }else{
		            this.setParam5(sb.toString().trim());
		         }
		}//(while)
               // Closing and nulling the result set and statement on success means the finally
               // block only closes what an exception left open.
               rs.close(); // stop leaking
	       rs = null;
               queryStmt.close();
               queryStmt = null;
	}//(try)
	   catch (SQLException e){
	       // SQL errors are printed to standard error and not rethrown; any other Throwable is
	       // dropped silently.
	       e.printStackTrace();
	}
	   catch (Throwable e){
	       // other errors are ignored
	}
	finally{
           if(rs != null) 
               rs.close(); 
	   if(queryStmt != null)
	       queryStmt.close();
	} //end finally	
	} // end getAttributesWithKeys

       /**         **********************************************************************************
	   *  Get all the cmEventText on the server. Given ONE Notice Id
       */   
       public static Vector getAllForId(int nID) throws SQLException {

        // Stays empty if obtaining the connection fails; the overload below may replace it with
        // null after a query error.
        Vector problemList = new Vector();
        Connection con = null;
        try  {
            if(DebugOutput.debugEnabled) {
                DebugOutput.log(dbg, 10, "cmEventText.getAllForId("+nID+")");
            }
            con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:178");
            problemList = getAllForId(con, nID);
        } 
        catch (Throwable e) {
            // errors are ignored; the list is returned as it is
        }
        finally {
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        return problemList;
    }

       public static Vector getAllForId(Connection con, int nID) throws SQLException
        {
	       // Builds one object per row whose NoticeId matches, in the order the database returns
	       // them, each through the ResultSet constructor.
	       Vector problemList = new Vector();
	       Statement s = null;
	       ResultSet rSet = null;
	       try {
		        if(DebugOutput.debugEnabled) {
		            DebugOutput.log(dbg, 10, "cmEventText.getAllForId(Connection, " + nID +")");
		        }
		        s = con.createStatement();
		        rSet = s.executeQuery("select * from cmEventText WHERE NoticeId = "+ nID);
		        while (rSet.next()) {
		            problemList.addElement(new CmEventText(rSet));
		        }
		        rSet.close(); // stop leaking
		        rSet = null;
		        s.close();
		        s = null;
		    } 
		    catch (SQLException e) {
		        if(DebugOutput.debugEnabled) {
		            DebugOutput.log(dbg, 0, "cmEventText.getAll(Connection): query exception " +e);
		        }
		        // Null rather than an empty list marks an SQL failure, so callers must check for
		        // null before iterating.
		        problemList = null;
		    }
		    catch (Throwable e) {
		        // other errors are ignored; the rows read so far are returned
		    }
		    finally {
		        if(rSet != null) rSet.close(); // stop leaking
		        if(s != null) s.close();
		    }
		    return problemList;
	       }

	    /**          ******************************************************************************
	    *  Get all the cmEventText on the server.
	    */
		   public Vector getAll() throws SQLException {
	    
		    // Instance method that uses no instance state; it returns every row of the table, or
		    // an empty list if no connection could be obtained.
		    Vector problemList = new Vector();
		    Connection con = null;
		    try  {
		        if(DebugOutput.debugEnabled) {
		            DebugOutput.log(dbg, 10, "cmEventText.getAll()");
		        }
		        con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:248");
		        problemList = getAll(con);
		    } 
		    catch (Throwable e) {
		        // errors are ignored; the list is returned as it is
		    }
		    finally {
		        DatabaseManager.getDefaultDatabase().releaseConnection(con);
		    }
		    return problemList;
		    }

	    public Vector getAll(Connection con) throws SQLException {

			    // Same pattern as getAllForId(Connection, int) without a filter: null after an
			    // SQLException, the rows read so far after any other Throwable.
			    Vector problemList = new Vector();
			    Statement s = null;
			    ResultSet rSet = null;
			    try {
			        if(DebugOutput.debugEnabled) {
			            DebugOutput.log(dbg, 10,  "cmEventText.getAll(Connection)");
			        }
			        s = con.createStatement();
			        rSet = s.executeQuery("select * from cmEventText ");
			        while (rSet.next()) {
			            problemList.addElement(new CmEventText(rSet));
			        }
			        rSet.close(); // stop leaking
			        rSet = null;
			        s.close();
			        s = null;
			        }
			    catch (SQLException e) {
			        if(DebugOutput.debugEnabled) {
			            DebugOutput.log(dbg, 0, "cmEventText.getAll(Connection): query exception " +e);
			        }
			        problemList = null;
			    }
			    catch (Throwable e) {
			        // other errors are ignored; the rows read so far are returned
			    }
			    finally {
			        if(rSet != null) rSet.close(); // stop leaking
			        if(s != null) s.close();
			    } // end finally
			    return problemList;
			}//end getAll


       /**
		* Update this row in the database (rows of this table are not changed)
		*/
	   public void update() throws Exception, SQLException {
       
	        // update(con) does no database work, so this only borrows a connection and then clears
	        // the Prev fields.
	        Connection con = null;
	        try 
	        {        	
	    	if(DebugOutput.debugEnabled) {
	    	    DebugOutput.log(dbg, 10, "cmEventText.update()");
	    	    }
	    	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:339");
	    	update(con);
	    	// Reached only when update(con) returns normally; an exception skips it and keeps the
	    	// recorded Prev values.
	    	clearPreviousValues();
	    	}
	        finally {
	           DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    	}
	}

	   public void update(Connection con) throws Exception, SQLException 
	   {
	   // Object can not be updated
	   }

/**
 * Suppresses the deprecation warnings raised by StringBufferInputStream, which insert(Connection)
 * uses to stream the text columns.
 */
@SuppressWarnings("deprecation")
	public void insert() throws SQLException, Exception {
    Connection con = null;
	    try
	    {
	    	if(DebugOutput.debugEnabled) {
	    	    DebugOutput.log(dbg, 10, "cmEventText.insert()");
	    	}
	    	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:389");
	    	insert(con);	  
	    	// Prev values are cleared only after a successful insert; on failure the exception
	    	// propagates and they are kept.
	    	clearPreviousValues();
	        }
	    finally {
	    	     DatabaseManager.getDefaultDatabase().releaseConnection(con);
	    	} 
	    }



	public void insert(Connection con) throws SQLException, Exception{

	        PreparedStatement p = null;
	        try {
	            if(DebugOutput.debugEnabled) {
	                DebugOutput.log(dbg, 10, "cmEventText.insert(con)");
	            }
	            // Only NoticeId is checked; this Exception is not an SQLException, so it bypasses
	            // the logging handler below and goes straight to the caller.
	            if (null == this.NoticeId) 
	            {
		         	 throw new Exception("missing key value");
		        }

	            // VALUES without a column list binds by position, so the order of the set calls
	            // below must match the column order of the table.
	            String insertStr = "insert into cmEventText VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)" ;
	            
	            p = con.prepareStatement(insertStr);
	            p.setInt(1, this.NoticeId);
	            p.setInt(2, this.TextIndex);
			    // Text columns are sent as ASCII streams whose length is the string's char count;
			    // StringBufferInputStream keeps only the low eight bits of each char.
			    p.setAsciiStream(3,new StringBufferInputStream(this.PropertyLabel),this.PropertyLabel.length());
	            p.setInt(4, this.NumOfParams);
			    p.setAsciiStream(5,new StringBufferInputStream(this.Param1),this.Param1.length());
			    p.setAsciiStream(6,new StringBufferInputStream(this.Param2),this.Param2.length());
			    p.setAsciiStream(7,new StringBufferInputStream(this.Param3),this.Param3.length());
			    p.setAsciiStream(8,new StringBufferInputStream(this.Param4),this.Param4.length());
			    p.setAsciiStream(9,new StringBufferInputStream(this.Param5),this.Param5.length());
			    p.execute();
			    p.clearParameters();
			    p.close();
			    // Nulling p after closing it stops the finally block from clearing and closing it
			    // a second time.
			    p = null;
	        }
	 
	        catch (SQLException e) {
	            if (DebugOutput.debugEnabled) {
	                DebugOutput.log(dbg, 0, "cmEventText.insert(con): exception " +e);
	            }
	            // Logged at level 0 and rethrown unchanged, so the caller sees the original SQL
	            // error.
	            throw e;
	        }
	        finally { 
	                if (p != null) {
	                	p.clearParameters();
	                	p.close();
	                }
	        } 
	    
	        };

/**
 * Delete this row from the database
 */
public void delete() throws Exception, SQLException 
{
    Connection con = null;
    try 
    {        	
	if(DebugOutput.debugEnabled) {
	    DebugOutput.log(dbg, 10, "cmEventText.delete()");
	}
	// Prev values are cleared only if delete(con) returns normally.
	con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.database.cmEventText:475");
	delete(con);
	clearPreviousValues();
	}
    finally {
       DatabaseManager.getDefaultDatabase().releaseConnection(con);
	}
    }

 public void delete(Connection con) throws Exception, SQLException 
    {
	Statement s = null;
	try {
	    if(DebugOutput.debugEnabled) {
		DebugOutput.log(dbg, 10, "cmEventText.delete(con)");
	    }
	    if (this.NoticeId == null) 
	    {
	    	// Checked before a statement is created, so a missing key never reaches the database.
	    	throw new Exception("missing key value");
	        }
	    s = con.createStatement();
	    // The condition uses NoticeId only, so every row with this NoticeId is removed, whatever
	    // its TextIndex.
	    s.execute("delete from cmEventText where NoticeId = " + this.NoticeId);
	}
	catch (SQLException e) {
	    if(DebugOutput.debugEnabled) {
		DebugOutput.log(dbg, 0, "cmEventText.delete(con): exception " +e);
	    }
	    throw e;
	}
	finally {
	    if (s != null) 		s.close();
	}
    }


    /**
     * Resets all nine Prev fields so later setter calls start recording changes afresh; called
     * after each successful update, insert and delete.
     */
    public void clearPreviousValues () {
        NoticeIdPrev = null;
        TextIndexPrev = null;
        PropertyLabelPrev = null;
        NumOfParamsPrev = null;
        Param1Prev = null;
        Param2Prev = null;
        Param3Prev = null;
        Param4Prev = null;
        Param5Prev = null;
	}    
    
	    public Integer getNoticeId() {
	        return this.NoticeId;
	    }
	    public void setNoticeId(Integer noticeid){
	         // Records the old value only when one existed, none is recorded yet and the new one
	         // differs; Integer.equals(null) is false, so setting null after a value also records
	         // it.
	         if ((this.NoticeId != null) && (this.NoticeIdPrev == null) && (! this.NoticeId.equals(noticeid)))
	             this.NoticeIdPrev = this.NoticeId;
	    	this.NoticeId = noticeid;
	    }
	    public void setNoticeId(int noticeid){
	    	// Boxes the primitive and goes through the Integer setter, so change tracking applies
	    	// to both overloads.
	    	setNoticeId(new Integer(noticeid));
	    }

	    public Integer getTextIndex() {
	        return this.TextIndex;
	    }
	    public void setTextIndex(Integer textindex){
	         // Same rule as setNoticeId: a change away from null is not recorded, and only the
	         // first change after clearPreviousValues is kept.
	         if ((this.TextIndex != null) && (this.TextIndexPrev == null) && (! this.TextIndex.equals(textindex)))
	             this.TextIndexPrev = this.TextIndex;
	    	this.TextIndex =  textindex;
	    }
	    public void setTextIndex(int textindex){
	    	setTextIndex(new Integer(textindex));
	    }

	    /**
	     * Reading trims the stored value and writes it back without touching PropertyLabelPrev,
	     * and a null field becomes " ".
	     */
	    public String getPropertyLabel() {
	        
	        if(null == this.PropertyLabel){
	            this.PropertyLabel = " ";
	        }else{
	            this.PropertyLabel = this.PropertyLabel.trim();
	            }
	        return this.PropertyLabel;
	    }
	    
	    public void setPropertyLabel(String propertylabel){
	        if(null == propertylabel){
	           propertylabel = " ";
	           }else{
	               propertylabel = propertylabel.trim();
	               }
	        // Unlike the Integer setters, this records the old value even when it is the initial "
	        // ". Example: on a new object, setPropertyLabel(" Disk ") stores "Disk" and leaves " "
	        // as the previous value.
	        if (! this.PropertyLabel.equals(propertylabel)){
	            if (this.PropertyLabelPrev == null)
	                this.PropertyLabelPrev = this.PropertyLabel;
	        	this.PropertyLabel =  propertylabel;
	        }
	    }
	    public Integer getNumOfParams() {
	        return this.NumOfParams;
	    }
	    public void setNumOfParams(Integer paramcount){
	         // Same change-tracking rule as setNoticeId, applied to the parameter count.
	         if ((this.NumOfParams != null) && (this.NumOfParamsPrev == null) && (! this.NumOfParams.equals(paramcount)))
	             this.NumOfParamsPrev = this.NumOfParams;
	    	this.NumOfParams = paramcount;
	    }
	    public void setNumOfParams(int paramcount){
	    	setNumOfParams(new Integer(paramcount));
	    }
	    /**
	     * Trims and writes back, so values set with spaces are returned trimmed; the Prev field is
	     * not touched.
	     */
	    public String getParam1() {
	        if(null == this.Param1){
	            this.Param1 = " ";
	        }else{
	            this.Param1 = this.Param1.trim();
	            }
	        return this.Param1;
	    }
	    public void setParam1(String param1){
			if(null == param1){
		        param1 = " ";
		    }
		// No trimming here, so " a" and "a" count as different values; the old value is recorded
		// on the first change only.
		if (! this.Param1.equals(param1)){
			    if (this.Param1Prev == null)
			        this.Param1Prev = this.Param1;
			    this.Param1 = param1;
			   }
			}
		    public String getParam2() {
		        if(null == this.Param2){
		            this.Param2 = " ";
		        }else{
		            this.Param2 = this.Param2.trim();
		            }
		        return this.Param2;
		    }
		    public void setParam2(String param2){
		    	if(null == param2){
		            param2 = " ";
		        }
		    // Same rule as setParam1: null becomes " ", no trimming, first change recorded.
		    if (! this.Param2.equals(param2)){
			    if (this.Param2Prev == null)
			        this.Param2Prev = this.Param2;
			    this.Param2 = param2;
			   }
		    }
		    public String getParam3() {
		        if(null == this.Param3){
		            this.Param3 = " ";
		        }else{
		            this.Param3 = this.Param3.trim();
		            }
		        return this.Param3;
		    }
		    public void setParam3(String param3){
		    	if(null == param3){
		            param3 = " ";
		        }
		    	// Same rule as setParam1: the field changes only when the new value differs.
		    	if (! this.Param3.equals(param3)){
			        if (this.Param3Prev == null)
			            this.Param3Prev = this.Param3;
			        this.Param3 = param3;
			    }
		    }
		    public String getParam4() {
		        if(null == this.Param4){
		            this.Param4 = " ";
		        }else{
		            this.Param4 = this.Param4.trim();
		            }
		        return this.Param4;
		    }
		    public void setParam4(String param4){
		    	if(null == param4){
		            param4 = " ";
		        }
		    	// Same rule as setParam1 for the fourth parameter.
		    	if (! this.Param4.equals(param4)){
			        if (this.Param4Prev == null)
			            this.Param4Prev = this.Param4;
			        this.Param4 = param4;
		    	}
		    }
		    public String getParam5() {
		        if(null == this.Param5){
		            this.Param5 = " ";
		        }else{
		            this.Param5 = this.Param5.trim();
		            }
		        return this.Param5;
		    }
		    public void setParam5(String param5){
		    	if(null == param5){
		            param5 = " ";
		        }
		    	// Same rule as setParam1 for the fifth parameter; Param5Prev keeps the value from
		    	// before its first change.
		    	if (! this.Param5.equals(param5)){
			        if (this.Param5Prev == null)
			            this.Param5Prev = this.Param5;
			        this.Param5 = param5;
		    		}
		    	}

	}//end
