package com.hp.mx.core.tools.datacollection.collectors.wbem;

import java.util.HashMap;

/**
 * The CollectionTable is a singleton that enables a caller to get the shared
 * instance through a call to getInstance. It keeps separate collection attribute
 * tables for HP-UX WBEM, WMI and Linux WBEM.
 *
 */
 public class CollectionTable
{

	private static CollectionTable _instance = null;

	private HashMap uxWbemHash = new HashMap(10);
	private HashMap wmiHash = new HashMap(10);
	private HashMap linWbemHash = new HashMap(10);

	// Private constructor so standard constructor cannot be called.
	private CollectionTable()
	{
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 *
	 * @return  CollectionTable.
	 */
	public static synchronized CollectionTable getInstance()
	{

		if ( _instance == null )
		{
			_instance = new CollectionTable();
		}
		return _instance;
	}

	// type 1 is HP-UX WBEM, type 2 is WMI, anything else is Linux WBEM
	public void putCollectionAttribute( String key,CollectionAttribute ca, int type )
	{
		if(type == 1)
			uxWbemHash.put( key, ca );
		else if(type == 2)
			wmiHash.put(key, ca);
		else
			linWbemHash.put(key, ca);
	}

	/**
	 * A null key throws here. Any type other than 1 or 2 reads the Linux WBEM map.
	 */
	public CollectionAttribute getCollectionAttribute( String key, int type )
	{
		if(type == 1)
				return ( CollectionAttribute ) uxWbemHash.get( key.trim() );
		else if(type == 2)
				return ( CollectionAttribute ) wmiHash.get( key.trim() );
		else
				return ( CollectionAttribute ) linWbemHash.get( key.trim() );
	}

	public boolean isUXWBeMHashEmpty() {
		return uxWbemHash.isEmpty();
	}

	public boolean isLinWBeMHashEmpty() {
		return linWbemHash.isEmpty();
	}

	public boolean isWMIHashEmpty() {
		return wmiHash.isEmpty();
	}
}
