package com.hp.mx.core.tools.datacollection.persistencelayer.connection;

/**
 * Connector
 */
public interface Connector 
{

	/**
	 *  Connect to a specific data source  
	 */
	public boolean connect();

	/**
	 *  Close a connection from specific data source
	 */
	public boolean disconnect();

	/**
	 *  Check the state of the connection 
	 */
	public boolean isConnected();

	/**
	 * GetConnectionURL
	 */
	public String getConnectionURL();

	/**
	 * getUser
	 */
	public String getUser();

	/**
	 * getPassword
	 */
	public String getPassword();
}
