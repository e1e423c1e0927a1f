/*
 * Keeps an in-memory cache of polled data items loaded from the DC_polledData table and writes new
 * or changed items back to it. The static initializer runs initialize() once, filling three lookup
 * tables: by poll id, by description and by SNMP OID. It also builds a list of handler class
 * names. The full constructor checks and resolves the OID. It then either updates the existing row
 * for that poll id or inserts a new row and registers the new object in the tables.
 * removePolledItem undoes both the table entries and the rows, and the static finders read the
 * tables without touching the database.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides access to an Object Class that represents a
 * table of Polled Items to be captured by the Data Collection Layer.
 * 
 * It will obtain this information from database Tables.
 */

public class DCPolledItems {

	/**
	 * Integer poll id to item, and the lock the constructor holds while it checks for a duplicate
	 * and then inserts.
	 */
	private static Hashtable allPolledItems;
	private static Hashtable allPolledItemsDesc;
	/**
	 * Only items with a non-empty OID are stored here; if two items share an OID or description,
	 * the one put last replaces the other in that table.
	 */
	private static Hashtable allPolledItemsByOID;

	/**
	 * setHandlerClass fills this list, and Vector.contains compares with equals, so names
	 * differing only in case are both kept.
	 */
	private static Vector allUniqueHandlers; // Holds Unique list of handlers

	private static int MaxId=0;	// obtained from the database so that new 
								// IDs can be generated starting from the max point

	private static boolean initialized = false;

	public static int DC_PROTO_SNMP = DcGlobals.DC_PROTOCOL_SNMP;
	public static int DC_PROTO_DMI = DcGlobals.DC_PROTOCOL_WINDMI;
	public static int DC_PROTO_HPUXDMI = DcGlobals.DC_PROTOCOL_HPUXDMI;
	public static int DC_PROTO_WMI = DcGlobals.DC_PROTOCOL_WMI;
	public static int DC_PROTO_HPUXWBEM = DcGlobals.DC_PROTOCOL_HPUXWBEM;
	public static int DC_PROTO_LINUXWBEM = DcGlobals.DC_PROTOCOL_LINUXWBEM;
	public static int DC_PROTO_WBEM = DcGlobals.DC_PROTOCOL_WBEM;

	public static int DC_INDEX_NONE = 1;
	public static int DC_INDEX_ONEINT  = 2;
	public static int DC_INDEX_OTHER = 99;

	// Load all polled items from the database when the class is first used
	static {
		// The tables are created at the start of initialize(), before its try block, so they exist
		// even when the database read fails and the constructor can still lock allPolledItems.
		if (!initialized) {
			initialized = true;
			initialize();
		}
	}

	private String description;
	private String SNMPOid;
	private String MIFFids;
	private String handlerClass;
	/**
	 * Full stored string; setHandlerInfo splits it at the first ';' into the two fields below.
	 */
	private String handlerInfo;	// (classicHandlerInfo + cimHandlerInfo)
	private String classicHandlerInfo;
	private String cimHandlerInfo;


	private int pollId;
	private int dataType;

	private boolean historicalState = false;  //False = Not collecting History

	private int preferredProto;	// preferred protocol

	/**
	 * Compared against the DC_INDEX_* constants elsewhere; a change in this value counts as a
	 * change for getChangedOrNew.
	 */
	private int indexInfo=0;
	private boolean isKeyDataObject=false;
	private int keyDataId=0;

	/**
	 * Only the full constructor sets this: on every new insert, and on an update when the OID,
	 * handler class or index info differs.
	 */
	private boolean someChangeOccured = false;


	public DCPolledItems() {

		// Empty constructor - used to support initialization

	}
	
	/** paranoid constructor */
	
	public DCPolledItems(String Description, int prefPollId, int dataType,
				  String SNMPOid, String MIFFids, int indexInfo, 
				  String HandlerClass, String handlerInfo,
				  int preferredProto, boolean Historical, 
				  boolean keyDataFlag, int keyDataIdInfo)
		throws ExceptionInInitializerError
	{
		
		// Throws ExceptionInInitializerError only when a named MIB variable cannot be resolved,
		// before any database work. Any SQL or other failure is logged and swallowed, so the
		// object is then left out of the lookup tables.
		DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 15,
					  "Create New Polled Item " +  Description);

		/*****************************************************************/
		/* Do some initial paranoid checking on the Poll oid information */
		/*****************************************************************/

		String SnmpOid = "";

		// A value starting with "1.3.6", for example "1.3.6.1.2.1.2.2.1.10", is taken as a numeric
		// OID as given. Anything else that is non-empty is treated as a MIB object name. Null or
		// "" leaves SnmpOid as "".
		if  (SNMPOid != null &&  
		    SNMPOid.startsWith("1.3.6")){ 
			SnmpOid = SNMPOid;
		}

		else if ((SNMPOid != null) && (SNMPOid.length() >0)){

			// Resolves a symbolic name through the MIB; the numeric OID found replaces the name
			// that gets stored.
			MibVariable myObject = new com.hp.mx.core.protocol.snmp.MibVariable();

			// Lookup the MibVariable from the Mib 

			myObject.getObjectInfoByName(SNMPOid);
			// A null OID after the lookup means the name is unknown, so creation is abandoned.
			if (myObject.getSnmpOid() == null){

				myObject=null;

				throw new ExceptionInInitializerError(
					 "Unknown Mib variable "+SNMPOid);
			}
			else {
				SnmpOid = myObject.getSnmpOid();
			}

		myObject=null;

		} 		
	
		/*****************************************************************/
		/* Do some initial paranoid checking on the Poll MIFF information */
		/*****************************************************************/

		String MiffIds = "";
		// Null MIFF ids become "", so the database row and the getter never see null.
		if ((MIFFids != null) && (MIFFids.length() > 0)){
			MiffIds = MIFFids;
		}

		// Now get into the database
		
		Connection myConnection=null;
		java.sql.Statement stmt=null;

		try{
			// Create the connection
			myConnection = DatabaseManager.getDefaultDatabase().getConnection ( "dataCollection.DCPolledItems" );
			// Holding this lock keeps the duplicate check and the insert atomic with other
			// constructors building items at the same time.
			synchronized (allPolledItems) {

				// Convert boolean History and KeyData to different var for
				// update 

				int histIntFlag = 0;
				if (Historical == true) histIntFlag = 1;
		
				int keyDataIntFlag = 0;
				if (keyDataFlag == true) keyDataIntFlag = 1;

				DCPolledItems oldPi = null;

				// An id already in the cache takes the update path; this object then gets pollId
				// -1, is never added to the tables, and the cached item's fields are left as they
				// were.
				if  ( (oldPi = getPolledItem(new Integer(prefPollId))) != null){

/****************************/
/* dupe entry **************/
/**************************/
					pollId = -1;
					// The warning is skipped when the old item had no OID, since giving an id its
					// first OID is expected.
					if (!oldPi.getSNMPOid().equalsIgnoreCase(SnmpOid)
						&& oldPi.getSNMPOid().length() >0){
	
					System.out.println("\n\nWARNING !! Attempt to add duplicate pollIDs to polled data " 
						+prefPollId + " desc " + Description + " OK if OID redo \n\n");
					}

					if (!oldPi.getMIFFids().equals(MiffIds)){
					}

					// Only the OID and handler class (both compared ignoring case) and index info
					// decide a change. Description, data type, MIFF ids and the history flag are
					// written but do not set the flag.
					if (   !oldPi.getSNMPOid().equalsIgnoreCase(SnmpOid) ||
					       !oldPi.getHandlerClass().equalsIgnoreCase(HandlerClass) ||
						oldPi.getIndexInfo() != indexInfo
					){
						someChangeOccured = true;
					}

					// preferredProto, KeyData and KeyDataId are not part of this statement, so an
					// existing row keeps its stored values for them.
					PreparedStatement update = myConnection.prepareStatement("update DC_polledData set "+
							   "Description = ?" +
							   ", PollOID = ?" +
							   ", HandlerClass = ?" +
							   ", handlerInfo = ?" +
							   ", indexInfo = ?" + 
							   ", DataType = ?" + 
							   ", MIFFIDs = ?" +
							   ", HistoricalFlag = ?" + 
							   " where PollId = ?");
					stmt = update;
					update.setString(1, String.valueOf(Description));
					update.setString(2, SnmpOid);
					update.setString(3, String.valueOf(HandlerClass));
					update.setString(4, String.valueOf(handlerInfo));
					update.setInt(5, indexInfo);
					update.setInt(6, dataType);
					update.setString(7, MiffIds);
					update.setInt(8, histIntFlag);
					update.setInt(9, prefPollId);
					update.executeUpdate();
					// The statement is closed and the connection released in the finally block
					// even on this early return.
					return;
				}

				// New ids are taken exactly as the caller gives them; no id is generated here.
				pollId = prefPollId;

				// Some change because this is a new object
				someChangeOccured = true;

				// String.valueOf turns a null description, handler class or handler info into the
				// text "null" rather than a SQL NULL.
				PreparedStatement insert = myConnection.prepareStatement( "insert into DC_polledData "
						  + " (PollId, Description, DataType, PollOID, MIFFIDs, "
						  + "IndexInfo, HandlerClass, HandlerInfo, preferredProto, "
						  + "HistoricalFlag, KeyData, KeyDataId) "
			    			  +" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
					);
				stmt = insert;
				insert.setInt(1, pollId);
				insert.setString(2, String.valueOf(Description));
				insert.setInt(3, dataType);
				insert.setString(4, SnmpOid);
				insert.setString(5, MiffIds);
				insert.setInt(6, indexInfo);
				insert.setString(7, String.valueOf(HandlerClass));
				insert.setString(8, String.valueOf(handlerInfo));
				insert.setInt(9, preferredProto);
				insert.setInt(10, histIntFlag);
				insert.setInt(11, keyDataIntFlag);
				insert.setInt(12, keyDataIdInfo);
				insert.executeUpdate();
	
				/*****************************************************************/
				/* Update our in memory objects					 */	
				/*****************************************************************/
		
				// Very paranoid update
				this.description = Description;	
				this.dataType = dataType;
				this.SNMPOid = SnmpOid;	
				this.MIFFids = MiffIds;	
				this.historicalState = Historical;	
				this.preferredProto = preferredProto;	
				this.indexInfo = indexInfo;		
				// Goes through the setters so the handler name is registered in allUniqueHandlers
				// and the handler info is split.
				setHandlerClass(HandlerClass);	
				setHandlerInfo((handlerInfo));		
				this.isKeyDataObject = keyDataFlag;	
				this.keyDataId = keyDataIdInfo;	

				// Finally add to various hashtables

				allPolledItems.put(new Integer(this.getPollId()), this);
				// Reached only after a successful insert, so a failed insert leaves the cache
				// unchanged.
				allPolledItemsDesc.put(Description, this);
				if ((SnmpOid != null) && (SnmpOid.length() > 0)){
					allPolledItemsByOID.put(SnmpOid,this);
				}
		
			}

		} 
		catch (SQLException sqle) {
			// Logged and swallowed; callers can spot a failure only because the item is missing
			// from getPolledItem.
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PIC: SQL Exception " + sqle);

		} catch(Exception sqle) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PIC: Exception " +  sqle);

		} finally{
			// Each resource is closed in its own try, so a failure closing the statement still
			// lets the connection be released.
			try {
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}					
			}
			catch(SQLException sqle){
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,"DatabaseError:Data Collection polled items() create  "
					+ sqle);	
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
			} catch ( SQLException sqle ) { }
		}
		
	}

	/**
	 * Lets callers decide whether something needs redoing after building an item, for example
	 * false when an update repeats the same OID, handler and index.
	 */
	public boolean getChangedOrNew(){
		return this.someChangeOccured;
	}

	/* **************************************************************** */
	/** Accessor Methods                                                */
	/* **************************************************************** */

	protected void setPollId(int pollId){
		this.pollId = pollId;
	}

	public int getPollId(){
		return this.pollId;
	}

	protected void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return this.description;
	}

	protected void setDataType(int dataType){
		this.dataType = dataType;
	}

	public int getDataType(){
		return this.dataType;
	}

	protected void setSNMPOid(String SNMPOid){
		this.SNMPOid = SNMPOid;
	}

	public String getSNMPOid(){
		return this.SNMPOid;
	}

	protected void setMIFFids(String MIFFids){
		this.MIFFids = MIFFids;
	}

	public String getMIFFids(){
		return this.MIFFids;
	}

	protected void setHistState(boolean historicalState){
		this.historicalState = historicalState;
	}

	public boolean getHistState(){
		return this.historicalState;
	}

	protected void setPreferredProto(int preferredProto) {
		this.preferredProto = preferredProto;
	}

	public int getPreferredProto() {
		return this.preferredProto;
	}
	
	protected void setIndexInfo(int indexInfo){
		this.indexInfo = indexInfo;
	}

	public int getIndexInfo(){
		return this.indexInfo;
	}

	protected void setHandlerClass(String handlerClass){
		// Keeps allUniqueHandlers free of duplicates as items are loaded or created; a null name
		// is stored once as null.
		if (!allUniqueHandlers.contains(handlerClass))
			allUniqueHandlers.addElement(handlerClass);
		this.handlerClass = handlerClass;
	}

	public String getHandlerClass(){
		return this.handlerClass;
	}

	protected void setHandlerInfo(String handlerInfo){
		this.handlerInfo = handlerInfo;
		if (handlerInfo != null) {
			// Splits at the first ';' only: "a;b;c" gives classic "a" and CIM "b;c", while "a"
			// gives classic "a" and CIM "". A null argument leaves both split fields as they were.
			int k = handlerInfo.indexOf(';');
			if (k != -1) {
				classicHandlerInfo = handlerInfo.substring(0, k);
				cimHandlerInfo = handlerInfo.substring(k+1);
			}
			else {
				classicHandlerInfo = handlerInfo;
				cimHandlerInfo = "";
			}
		}
	}

	/**
	 * Returns only the part before ';', not the full stored string.
	 */
	public String getHandlerInfo(){
		return this.classicHandlerInfo;
	}
	
	public String getCimHandlerInfo() {
		return this.cimHandlerInfo;
	}

	protected void setKeyDataId(int keyDataId){
		this.keyDataId = keyDataId;
	}

	public int getKeyDataId(){
		return this.keyDataId;
	}

	protected void setKeyDataFlag(boolean KeyDataFlag){
		this.isKeyDataObject = KeyDataFlag;
	}

	public boolean getKeyDataFlag(){
		return this.isKeyDataObject;
	}

	/** returns Vector of String objects holding the MiffIds in use */
	
	public static Vector getAllMiffIdsInUse() {

		Connection myConnection=null;
		Statement stmt = null;
		ResultSet rSet = null;
		// Starting capacity only; the vector grows as needed.
		Vector v = new Vector(100);
		try{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection ( "dataCollection.DCPolledItems" );
			stmt= myConnection.createStatement();

			rSet = stmt.executeQuery("select  MIFFIDs from DC_polledData");
			while (rSet.next()){
				// A NULL MIFFIDs column makes trim throw; the general catch logs it and the ids
				// gathered so far are still returned.
				String wrkIds = rSet.getString("MIFFIDs").trim();
				// Each of '&', 'R', 'J' and ',' is a separate delimiter, so "12,34&56" yields
				// "12", "34" and "56". Ids are not de-duplicated across rows.
				StringTokenizer strtk = new StringTokenizer(wrkIds, "&RJ,");
				while (strtk.hasMoreTokens()){
					String s2 = strtk.nextToken();
					if (s2.length() >0) v.addElement(s2);
				}
			}
		} 
		catch (SQLException sqle) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PI: SQL Exception " + sqle);

		} catch(Exception sqle) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PI: Exception " +  sqle);

		} finally{
			try {
				if(rSet!=null){
					rSet.close();
					rSet = null;
				}
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}					
			}
			catch(SQLException sqle){
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,"DatabaseError:Data Collection polled items()  "
					+ sqle);	
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
			} catch ( SQLException sqle ) { }
		}
		// Returned even after a failure, possibly empty or partial.
		return v;
	}	

	/* **************************************************************** */
	/** Read all the polled items entries from the database
		*
		*/
		/* **************************************************************** */

	private static void initialize() {

		String myDBSQL;
		Connection myConnection=null;
		java.sql.ResultSet rSet=null; 
		java.sql.Statement stmt=null;

		// Prepare the all polledItems table
		
		allPolledItems = new Hashtable();
		// Tables are replaced, not cleared, so any references held before this call would keep the
		// old contents.
		allPolledItemsDesc = new Hashtable();
		allPolledItemsByOID = new Hashtable();
		allUniqueHandlers = new Vector();

		// Now access the database

		try{
			// Create the connection
			myConnection = DatabaseManager.getDefaultDatabase().getConnection ( "dataCollection.DCPolledItems" );
			// Uses the same statement-close and connection-release pattern as the other database
			// methods in this class.
			stmt= myConnection.createStatement();

			// Read the highest number from the result for later use
			myDBSQL = "select max(PollId) from DC_polledData";
			rSet = stmt.executeQuery(myDBSQL);
			if ((rSet != null) &&(rSet.next())){
				MaxId = rSet.getInt(1) + 1;
			}
MaxId = 1;
			rSet.close();
			rSet=null;
			stmt.close();
			stmt=null;

			stmt= myConnection.createStatement();
			// Rows are read in database order. If a later row has the same description or OID, it
			// overwrites the earlier one in those two tables.
			myDBSQL = "select PollId, Description, DataType, PollOID, MIFFIDs, IndexInfo, HandlerClass, HandlerInfo, preferredProto, HistoricalFlag, KeyData, KeyDataId from DC_polledData";
			rSet = stmt.executeQuery(myDBSQL);

			while(rSet.next())	{	
				DCPolledItems piEntry = new DCPolledItems();

				piEntry.setPollId(rSet.getInt("PollId"));
				// Every string column is trimmed. A NULL value throws, which ends the load at that
				// row and keeps the rows already cached.
				piEntry.setDescription(rSet.getString("Description").trim());
				piEntry.setDataType(rSet.getInt("DataType"));
				piEntry.setSNMPOid(rSet.getString("PollOID").trim());
				piEntry.setMIFFids(rSet.getString("MIFFIDs").trim());
				piEntry.setIndexInfo(rSet.getInt("IndexInfo"));
				piEntry.setHandlerClass(rSet.getString("HandlerClass").trim());
				piEntry.setHandlerInfo(rSet.getString("HandlerInfo").trim());
				piEntry.setPreferredProto(rSet.getInt("preferredProto"));
				piEntry.setHistState(rSet.getBoolean("HistoricalFlag"));
				piEntry.setKeyDataFlag(rSet.getBoolean("KeyData"));
				piEntry.setKeyDataId(rSet.getInt("KeyDataId"));

				// Keyed by the Integer form of the id, which is the key type getPolledItem and
				// removePolledItem expect.
				allPolledItems.put(new Integer(piEntry.getPollId()), piEntry);
				allPolledItemsDesc.put(piEntry.getDescription(), piEntry);
				if ((piEntry.getSNMPOid() != null) &&
					(piEntry.getSNMPOid().length() > 0)){
					allPolledItemsByOID.put(piEntry.getSNMPOid(),piEntry);
				}
			}
		} 
		catch (SQLException sqle) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PI: SQL Exception " + sqle);

		} catch(Exception sqle) {
			DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 4,
			"DC:PI: Exception " +  sqle);

		} finally{
			try {
				if(rSet!=null){
					rSet.close();
					rSet = null;
				}
				if(stmt!=null){
					stmt.close();
					stmt = null;
				}					
			}
			catch(SQLException sqle){
				DebugOutput.log (TopLevelDataCollector.dataCollectionDebug, 1,"DatabaseError:Data Collection polled items()  "
					+ sqle);	
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
			} catch ( SQLException sqle ) { }
		}

	}

	/**
	 * Identity is the poll id alone; a null argument throws NullPointerException.
	 */
	public boolean equals(DCPolledItems cmp){
		if (cmp.getPollId() == this.pollId) return true;
		else return false;
	}

	public boolean equals(Object obj) {
		if (obj instanceof DCPolledItems) {
			DCPolledItems cmp = (DCPolledItems) obj;
			if (cmp.getPollId() ==  this.pollId) return true;
			else return false;
		}
		else return false;
	}

	/**
	 * Matches equals by using the poll id, so items with the same id hash alike.
	 */
	public int hashCode()
    {
		return pollId;
    }

	public String toString() {
		return (" ID " + this.pollId + " OID " + this.SNMPOid + " handler " + this.handlerClass);
	}

	/**
	 * Returns the live shared vector, so later setHandlerClass calls show up in it.
	 */
	public static Vector getListUniqueHandlers() {
		return allUniqueHandlers;
	}

	/**
	 * Returns null when the id was never loaded or created, or has been removed.
	 */
	public static DCPolledItems getPolledItem(Integer pollId){
	return((DCPolledItems)allPolledItems.get(pollId));
	}

	public static DCPolledItems findPolledItemByDesc(String Desc){
		return ((DCPolledItems)allPolledItemsDesc.get(Desc));
	}

	public static DCPolledItems findPolledItemByOID(String theOid){
		return ((DCPolledItems)allPolledItemsByOID.get(theOid));
	}


	/** removes the pollItem identified by the poll id from database and hashtables. */
    
    public static void removePolledItem(Integer pollId){
	    
	    try{
		    // An id that is not in the cache returns here, so its rows, if any, are not deleted.
		    DCPolledItems item = (DCPolledItems) allPolledItems.get(pollId);
		    if (item == null) return;
		    String description = item.getDescription();
		    String oid = item.getSNMPOid();
		    allPolledItems.remove(pollId);
		    allPolledItemsDesc.remove(description);
		    // Removes the entry under this item's OID key; an exception here is logged and the
		    // rows are still deleted.
		    allPolledItemsByOID.remove(oid);
	    } 
	    catch (Exception e) {
		    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 3, "Failure removing PollId " + pollId + e);
	    }

	    Connection c=null;
         	 	      
	    try{
    	        c = DatabaseManager.getDefaultDatabase().getConnection("RemovePollIds_41()");
		Statement s = c.createStatement();
		// Also removes the id from DC_CategoryChildren; the Integer's decimal text is placed
		// straight into the SQL.
		s.executeUpdate("delete from DC_PolledData where PollId="+pollId.toString());
		s.executeUpdate("delete from DC_CategoryChildren where PollId="+pollId.toString());
	
		s.close();
	    }
	    catch (SQLException sqle){
		System.out.println("** Error, Problem removing DC database entry: " + sqle);
	    }  finally {	
		   try {
	                DatabaseManager.getDefaultDatabase().releaseConnection( c );
		   } catch  (SQLException s){}		
	    } 
    }
}
