/*
 * Row-level database operations for one table: read all rows, update, insert and delete. Each has
 * a form that obtains its own connection and a form that uses a caller's connection.
 * clearPreviousValues resets the change tracking that update relies on.
 */
package com.hp.clustermonitor.database;

import java.util.Vector;

public interface CMTable
{
	public Vector getAll() throws java.sql.SQLException;

	public Vector getAll(java.sql.Connection con) throws java.sql.SQLException;

	public void update() throws java.lang.Exception, java.sql.SQLException;

	public void update(java.sql.Connection con) throws java.lang.Exception, java.sql.SQLException;

	public void insert() throws java.sql.SQLException, java.lang.Exception;

	public void insert(java.sql.Connection con) throws java.sql.SQLException, java.lang.Exception;

	public void delete() throws java.lang.Exception, java.sql.SQLException;

	public void delete(java.sql.Connection con) throws java.lang.Exception, java.sql.SQLException;
	
	public void clearPreviousValues();
}
