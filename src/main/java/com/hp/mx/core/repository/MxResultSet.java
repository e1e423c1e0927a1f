package com.hp.mx.core.repository;

import com.hp.mx.utilities.debug.MxTracer;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
  * This class is used to save the ResultSet information in memory, and
  * provides the methods to access those ResultSet information. The JDBC
  * ResultSet is only read in the constructor; the other methods work on
  * the copy held in memory.
  * 
  */
public class MxResultSet {
	
	/**
	 * Column names in JDBC order; position i here is column i+1, so findColumn and getColumnName
	 * add or subtract one.
	 */
	private ArrayList myColumnNames;
	/**
	 * One Vector of column values per row, in the order the JDBC ResultSet returned them.
	 */
	private ArrayList myResultSetValues;
	/**
	 * Row the cursor points at; null until first(), last() or next() selects a row, so getString
	 * returns null before then.
	 */
	private Vector myCurrentResultSet;
	/**
	 * Starts at 0 rather than before the first row, so the first next() call moves to the second
	 * row; call first() to reach row one.
	 */
	private int myIndex = 0;
	private int myNumColumn = 0;
	
  private static final MxTracer DEBUG
        = new MxTracer(MxResultSet.class);
	
		/**
		*  The Constructor of MxResultSet, parameter: the ResultSet to be accessed.
		*/
	public MxResultSet(ResultSet rs) {

		final String METHOD_NAME = "MxResultSet(ResultSet)";
		// A null ResultSet leaves both lists empty and the column count at 0, giving an empty
		// result rather than an exception.
		DEBUG.enter(METHOD_NAME);
		
		myColumnNames = new ArrayList();
		myResultSetValues = new ArrayList();
		if(rs == null) {
			DEBUG.log("The ResultSet is null, do nothing");
			DEBUG.exit(METHOD_NAME);
			return;
		}
		
		try {
			DEBUG.log("Save the column Name first");
			ResultSetMetaData meteData = rs.getMetaData();
			myNumColumn = meteData.getColumnCount();
			DEBUG.log("The number of column is: " + myNumColumn);
			for(int i = 1; i <= myNumColumn; i++) {
				String columnName = meteData.getColumnName(i);
				DEBUG.log("Get column name: " + i + columnName);
				myColumnNames.add(columnName);
			}
			
			// Every value is read with getString, so all columns are kept as strings and SQL NULL
			// is stored as null.
			while(rs.next()) {
				//save the current information(one row)
				Vector currentRS = new Vector();
				for(int i = 1; i <= myNumColumn; i++)
					currentRS.add(rs.getString(i));
				myResultSetValues.add(currentRS);
			}
			DEBUG.log("Successfully get the ResultSet");
		}
		catch(SQLException ex) {
			// On SQLException the rows read so far are kept and the exception is not rethrown, so
			// a partly filled result looks complete to callers.
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
		}
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	public int getColumnNumber() {
		return myNumColumn;
	}
	
		/**
		* Returns the number of the column according to the name specified.
		*/
	public int findColumn(String columnName) throws SQLException {
		// Matching ignores case; the result is 1-based, and -1 means no match, while an empty
		// column list throws instead.
		if(myColumnNames.size() == 0)
			throw new SQLException("Zero culumns");
		for(int i = 0; i < myColumnNames.size(); i++) {
			String currentColumn = (String)myColumnNames.get(i);
			if(currentColumn.equalsIgnoreCase(columnName))
				return i+1;
		}
		return -1;
	}
	
		/**
		* Return the column name according to the number of column specified.
		*/
	public String getColumnName(int index) throws SQLException {
		// Turns the 1-based JDBC column number into a list position; out-of-range numbers return
		// null.
		index = index - 1;
		if(myColumnNames.size() == 0)
			throw new SQLException("Zero culumns");
		if(index >= myNumColumn || index < 0)
			return null;
		return (String)myColumnNames.get(index);
	}

	/**
	* Return the value according to the column number specified.
	*/
	public String getString(int index) {
		final String METHOD_NAME = "getString(int)";
		String strValue = null;
		if(myCurrentResultSet != null) {
			// The decrement makes the index 1-based like JDBC; 0 or a number past the last column
			// gives null.
			if(--index >= 0 && index < myCurrentResultSet.size()) {
				strValue = (String)myCurrentResultSet.get(index);
			}
		}
		return strValue;
	}
	
	public boolean first() {
		if(myResultSetValues.size() > 0) {
			myIndex = 0;
			myCurrentResultSet = (Vector)(myResultSetValues.get(0));
			return true;
		}
		return false;
	}
	
	public boolean last() {
		if(myResultSetValues.size() > 0) {
			myIndex = myResultSetValues.size() - 1;
			myCurrentResultSet = (Vector)(myResultSetValues.get(myIndex));
			return true;
		}
		return false;
	}

	public boolean next() {
		// Moving past the last row leaves the current row unchanged, so getString still returns
		// the last row's values.
		myIndex++;
		if(myIndex < myResultSetValues.size()) {
			myCurrentResultSet = (Vector)myResultSetValues.get(myIndex);
			return true;
		}
		return false;
	}
	
	public boolean isLast() {
		// With no rows this compares against -1, so it is false at the starting index 0.
		if(myIndex == myResultSetValues.size() - 1)
			return true;
		return false;
	}
	
	public boolean isAfterLast() {
		// True when there are no rows at all, since 0 > -1.
		if(myIndex > myResultSetValues.size() - 1)
			return true;
		return false;
	}
}
