/*
 * Drives the storage of one batch of collected CIM instances for a node and snapshot.
 * populateAndStoreCIMData records the instance vector and its CollectionListElement mapping on
 * this object, picks an InsertCIMData strategy from that mapping, and passes this object to the
 * strategy's insert method. Its public fields and getters are what the strategy receives, and the
 * Vector it returns is kept as the missed attributes.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class WbemWriteDatabase 
{
	public CollectionListElement myMappingControl;
	public Vector myCimInstanceVector;
	public DataMapper myDataMapper;
	
	private Long nodeID; 
	private Long snapshotID;
	private boolean writeToDB;

	private static final String TRACER_NAME = "WbemWriteDatabase";							//	the name of the tracer for this class		
    public static DebugSubsystem dbg = DcGlobals.roDebug;
	
	/**
	 * Null until populateAndStoreCIMData runs; each call replaces it.
	 */
	private Vector missedAttributes;
	
	/**
	 * myDataMapper is not set here and stays null unless setDataMapper is called.
	 */
	public WbemWriteDatabase(Long nodeID, Long snapshotID, boolean toBeWritten)
	{
		this.nodeID = nodeID;
		this.snapshotID = snapshotID;
		
		writeToDB = toBeWritten;
	}
	
	public Vector getMissedAttributes()
	{
		return this.missedAttributes ;
	}
	
	/**
	 * Each call overwrites the mapping and instances left by the previous call before the strategy
	 * runs.
	 */
	public void populateAndStoreCIMData(Vector cimInstanceVector, CollectionListElement clElement)
	{
		this.myMappingControl = clElement;
		this.myCimInstanceVector = cimInstanceVector;
		
		this.missedAttributes = getInsertionStrategy().insert(this);
	}
	
	/**
	 * Determines which InsertCIMData implementation should be responsible for inserting the data,
	 * based on the source class name or target table name of the mapping control.
	 * 
	 * If no specific mapping is found here, the default implementation is used.
	 */
	private InsertCIMData getInsertionStrategy()
	{
		InsertCIMData insertCIMData;
		
		// Source class names are checked before target table names and the first match wins, so a
		// source of Win32_ComputerSystemProduct uses its own strategy even when the target table
		// is CIM_LogicalDisk; all comparisons ignore case, and each call creates a new strategy
		// object.
		if(myMappingControl.getSourceClassName().equalsIgnoreCase("PG_UnixProcessStatisticalInformation"))
		{
			insertCIMData = new InsertPG_UnixProcessStatisticalInformation();
        	dbg.log(10,"PG_UnixProcessStatisticalInformation");
		}
		else if(myMappingControl.getSourceClassName().equalsIgnoreCase("Win32_ComputerSystemProduct"))
		{
			insertCIMData = new InsertWin32_ComputerSystemProduct();
			dbg.log(10, "Strategy Implementation for Win32_ComputerSystemProduct");
		}
		else if (myMappingControl.getTargetTableName().equalsIgnoreCase("CIM_LogicalDisk"))
		{
			insertCIMData = new InsertCIM_LogicalDisk();
			dbg.log(10, "Strategy Implementation for CIM_LogicalDisk");			
		}
		else if (myMappingControl.getTargetTableName().equalsIgnoreCase("CIM_OperatingSystem"))
		{
			insertCIMData = new InsertCIM_OperatingSystem();
			dbg.log(10, "Strategy Implementation for CIM_OperatingSystem");
		}
		else 
		{
			insertCIMData = new InsertDefault();		//Default mapper
			dbg.log(10, "Default Strategy Implementation");
		}
		
		return insertCIMData;		
	}

	public Long getNodeID() {
		return nodeID;
	}

	public Long getSnapshotID() {
		return snapshotID;
	}

	public void setNodeID(Long nodeID) {
		this.nodeID = nodeID;
	}

	public void setSnapshotID(Long snapshotID) {
		this.snapshotID = snapshotID;
	}

	public void setWriteToDB(boolean writeToDB) {
		this.writeToDB = writeToDB;
	}
	
	public boolean isWriteToDB()	{
		return writeToDB;
	}

	/**
	 * @param dataMapper the dataMapper to set
	 */
	public void setDataMapper(DataMapper dataMapper) {
		myDataMapper = dataMapper;
	}
}
