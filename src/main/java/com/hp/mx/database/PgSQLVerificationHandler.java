/*
 * Implements PostgreSQL verification as no-ops: access always verifies without connecting, and the
 * database is never reported as MSDE.
 */
package com.hp.mx.database;

// PostgreSQL specific actions for database verification.
//
public class PgSQLVerificationHandler implements DbVerificationHandler
{

	public boolean verifyDbAccess(DatabaseManagerInfo myDbInfo)
			throws DbVerificationException {
		boolean initDbSuccess = true;
		
		return initDbSuccess;
	}
	
	
	public boolean isMSDE(DatabaseManagerInfo myDbInfo)
	{
		return false;
	}
}
