/*
 * Shared map from attribute name to its DMI source (component, group and id). DMICollectorParser
 * fills it from the collector XML and CollectionListDMI.create reads it.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

public class DMICollectionTable
{

	private HashMap uxDMIHash;

	private static DMICollectionTable _instance;
	
	private static final String TRACER_NAME="UXDMICollector";
	
	public static DebugSubsystem dbg = DebugOutput
			.getDebugSubsystem("DeviceDataCollection");

	private DMICollectionTable()
	{
		uxDMIHash = new HashMap(150);
	}

	/**
	 * Creates the single instance on first use. Being synchronized, concurrent first calls all get
	 * the same object.
	 */
	public synchronized static DMICollectionTable getInstance()
	{
		dbg.enter("DMICollectionTable getInstance()");
		if( _instance == null )
		{
			_instance = new DMICollectionTable();
		}
		dbg.exit("DMICollectionTable getInstance()");
		return _instance;
	}

	/**
	 * A repeated key replaces the earlier entry. Anything thrown by put is logged and dropped.
	 */
	public void putCollectionAttribute(String key, DMICollectionAttribute ca)
	{
		try{
		uxDMIHash.put(key, ca);
		}
		catch(Throwable ex){
			dbg.log(10, "DMICOllectionTable putCollectionAttribute Message" +ex.getMessage());
			dbg.log(10, "DMICOllectionTable putCollectionAttribute getCause" +ex.getCause());
			
			
		}

	}

	/**
	 * Only the lookup key is trimmed, so a stored key with surrounding spaces never matches. A
	 * null key throws NullPointerException.
	 */
	public DMICollectionAttribute getCollectionAttribute(String key)
	{
		return (DMICollectionAttribute) uxDMIHash.get(key.trim());
	}

	public boolean isUXDMIHashEmpty()
	{
		return uxDMIHash.isEmpty();
	}

	

}
