package com.hp.mx.database;

/**
 * Database specific checks made when a DatabaseManagerInfo is loaded with
 * verification (one implementation per database product).
 */
public interface DbVerificationHandler
{
	/**
	 * Checks that the database described by the info can be reached.
	 */
	public boolean verifyDbAccess(DatabaseManagerInfo myDbInfo) throws DbVerificationException;

	/**
	 * Tells whether the database is the desktop edition of MS SQL Server.
	 */
	public boolean isMSDE(DatabaseManagerInfo myDbInfo);
}
