/*
 * Holds five values set once by the full constructor: a table and key, a containing table and key,
 * and a must flag. There are no setters, so an instance made with the no-argument constructor
 * keeps null names and a false flag.
 */
package com.hp.mx.core.repository;

class MxTableDependence 
{
	private String myTable;
	private String myKey;
	private String myContainsTable;
	private String myContainsKey;
	private boolean myIsMust = false;
	
	MxTableDependence()
	{
	}
	
	MxTableDependence(String table, String key, String containsTable, String containsKey, boolean isMust)
	{
		this.myTable = table;
		this.myKey = key;
		this.myContainsTable = containsTable;
		this.myContainsKey = containsKey;
		this.myIsMust = isMust;
	}
	
	public String getTableName()
	{
		return myTable;
	}
	
	String getKeyName()
	{
		return myKey;
	}
	
	String getContainsTableName()
	{
		return myContainsTable;
	}
	
	String getContainsKey()
	{
		return myContainsKey;
	}

	boolean isMust()
	{
		return myIsMust;
	}
}
