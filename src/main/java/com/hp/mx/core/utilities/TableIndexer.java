package com.hp.mx.core.utilities;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class maintains an index number for tables.
 */
public class TableIndexer {
    /**
     * The class is resolved by name so that Debug logs under TableIndexer.
     */
    static DebugSubsystem Debug = new DebugSubsystem(TableIndexer.tableIndexerClass == null ? (TableIndexer.tableIndexerClass = loadClass("com.hp.mx.core.utilities.TableIndexer")) : TableIndexer.tableIndexerClass);
    static Class tableIndexerClass;

 /**
  * This method creates or gets the next index for the table specified by 'indexKey'
    * - use with caution as you could get duplicate constraint violations.
  * 
  * @param indexKey the key of the table for which to generate the next index
  * @param minVal the minimum value to return for a generated index
  */
	public static synchronized int getNextIndex(String indexKey, int minVal) {
		Connection con = null;
		PreparedStatement stmt = null;
		PreparedStatement update = null;
		ResultSet results = null;
		int curIndex = -1;
		int nextIndex = -1;
		
		try {
			// Synchronization guards only this VM; other processes on the same table can still
			// read the same value.
			con = DatabaseManager.getDefaultDatabase().getConnection("Utility.tableIndexer:67");
			stmt = con.prepareStatement("SELECT indexValue from tableIndexes WHERE indexKey = ?");
			stmt.setString(1, indexKey);
			try {
				results=stmt.executeQuery();
				if(results.next())  {
					curIndex=results.getInt(1);
					// An index at or below minVal is lifted to minVal+1, so minVal itself is never
					// handed out here; stored 3 with minVal 5 returns 6 and stores 7.
					if (curIndex <= minVal) {
						curIndex = minVal+1;
					}
					nextIndex = curIndex + 1;
					update = con.prepareStatement("Update TableIndexes SET indexValue=? WHERE indexKey = ?");
					update.setInt(1, nextIndex);
					update.setString(2, indexKey);
					// The stored value is always one past the returned index, which keeps the row
					// as the next free value.
					update.executeUpdate();
				}
				else {
					// didn't find it so create it
					curIndex = minVal;
					// A new key starts at max(minVal, 1); with minVal 0 it returns 1 and stores 2.
					if (minVal <= 0) 
						curIndex = 1;
					nextIndex = curIndex + 1;
					update = con.prepareStatement("insert into TableIndexes values (?,?)");
					update.setString(1, indexKey);
					update.setInt(2, nextIndex);
					update.executeUpdate();
				}
				Debug.fine("found  "+indexKey+" val is "+curIndex+" next "+nextIndex+" min "+minVal);
			} catch(SQLException sqlE) {
				// A failing query or update is only logged, and curIndex keeps whatever it held by
				// then, possibly -1.
				Debug.error("will create  "+indexKey+" val is "+curIndex);
			}
		} catch(SQLException sqlE) {
			Debug.exception(sqlE);
		} catch (Exception ex) {
			Debug.exception(ex);
			ex.printStackTrace();
		} catch (Throwable ex) {
			Debug.exception(ex);
			ex.printStackTrace();
		} finally {
			try {
				if (results != null) results.close();
				if (update != null) update.close();
				if (stmt != null) stmt.close();
			} catch(SQLException sqlE) {
				// A close failure sets curIndex to -1 even when the update already committed the
				// advanced value.
				curIndex=-1;
			}
			try {
				if (con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} catch(SQLException sqlE) {
				curIndex=-1;
			}
		}
		return curIndex;
	}
	
	/**
	 * This method creates or gets the next index for the table specified by 'indexKey'
	 * 
	 * @param indexKey the key of the table for which to generate the next index
	 */
	public static synchronized int getNextIndex(String indexKey) {
		return getNextIndex(indexKey, 0);
	}
	
	/**
	 * This method creates the index for the table specified by 'indexKey' starting at 'minVal'
	 * (at least 1); if it already exists, it is advanced to one past the larger of its current
	 * value and 'minVal'.
	 */
	public static synchronized void createNewIndex(String indexKey, int minVal) {
		Connection con = null;
		PreparedStatement stmt = null;
		PreparedStatement update = null;
		ResultSet results = null;
		int curIndex = -1;
		int nextIndex = -1;
		
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection("Utility.tableIndexer:67");
			stmt = con.prepareStatement("SELECT indexValue from tableIndexes WHERE indexKey = ?");
			stmt.setString(1, indexKey);
			try {
				results=stmt.executeQuery();
				if(results.next())  {
					curIndex=results.getInt(1);
					// Unlike getNextIndex, minVal itself is allowed here, so stored 3 with minVal
					// 5 stores 6.
					if (curIndex <= minVal) {
						curIndex = minVal;
					}
					nextIndex = curIndex + 1;
					update = con.prepareStatement("Update TableIndexes SET indexValue=? WHERE indexKey = ?");
					update.setInt(1, nextIndex);
					update.setString(2, indexKey);
					update.executeUpdate();
				}
				else {
					// didn't find it so create it
					curIndex = minVal;
					if (minVal <= 0) 
						curIndex = 1;
					// A new key stores its starting value itself, not one past it, so the next
					// getNextIndex returns that value.
					nextIndex = curIndex;
					update = con.prepareStatement("insert into TableIndexes values (?,?)");
					update.setString(1, indexKey);
					update.setInt(2, nextIndex);
					update.executeUpdate();
				}
				Debug.fine("found  "+indexKey+" val is "+curIndex);
			} catch(SQLException sqlE) {
				Debug.error("Error create  "+indexKey+" val is "+curIndex);
				Debug.exception(sqlE);
			}
		} catch(SQLException sqlE) {
			Debug.exception(sqlE);
		} finally {
			try {
				if (results != null) results.close();
				if (update != null) update.close();
				if (stmt != null) stmt.close();
			} catch(SQLException sqlE) {
				curIndex=-1;
			}
			try {
				if (con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} catch(SQLException sqlE) {
				curIndex=-1;
			}
		}
	}

    /** loadClass support method */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            // The checked exception becomes an Error carrying the cause, so failure during static
            // setup stops class loading.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
