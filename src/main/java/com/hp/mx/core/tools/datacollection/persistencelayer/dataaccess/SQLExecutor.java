/*
 * Runs the SQL that SQLConstructor builds, opening a new DefaultConnection for each call, and
 * turns the outcome into Java values. processRequest handles read, delete and update through an
 * operation code. writeRequest inserts a row after it may have placed a generated LUID into a
 * named field. executeDirectSQL runs query text supplied by the caller. Read results are copied
 * back by reflection into new instances of the request object's class, matching column names to
 * declared field names.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.tools.datacollection.persistencelayer.connection.DefaultConnection;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class SQLExecutor implements SQLConstants {
	private String tableName;
	private ObjectDissector _ObjectDissector = null;
	private SQLConstructor _SQLConstructor = null;
	/**
	 * Instance state written by each call and then read later in the same call, both for execution
	 * and for the SQL error log.
	 */
	private String SQLString = null;
	private static final String TRACER_NAME = "SQLExecutor";
	public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DeviceDataCollection");

	/**
	 * Code 1 reads, 3 deletes and 4 updates. A read returns the mapped objects, or null when the
	 * query fails. The other codes return a one-element list holding the affected row count as a
	 * Long, or null when no row was affected or the statement failed.
	 */
	public Collection processRequest(Object cimObject, int operationType) throws Exception

	{
		Collection c = null;
		int returnRows = -1;

		_SQLConstructor = SQLConstructor.getInstance();

		// Any other code leaves SQLString as it was after the previous call on this instance.
		switch (operationType) {
		case 1:
			SQLString = _SQLConstructor.constructRead(cimObject);
			break;

		case 3:
			SQLString = _SQLConstructor.constructDelete(cimObject);
			break;

		case 4:
			SQLString = _SQLConstructor.constructUpdate(cimObject);
			break;
		}

		DefaultConnection db = new DefaultConnection();

		ResultSet returnRS = null;

		try {
			// A failed connect is only logged. The statement is still attempted, and any resulting
			// non-SQL exception is absorbed by the outer catch.
			if (!db.connect()) {
				dbg.log(40, "Error " + db.getLastError());
			}
			try {

				if (1 == operationType) {
					returnRS = db.getStatement().executeQuery(this.SQLString);
					c = this.ConvertResultsetToObject(cimObject, returnRS);
					returnRS.close();
				} else {
					returnRows = db.getStatement().executeUpdate(this.SQLString);
				}

			} catch (SQLException ex) {
				// SQL errors are logged and not rethrown, so c stays null and returnRows stays -1.
				dbg.log(40, " The SQL Exception is " + ex.getMessage());

				dbg.log(40, " The SQL statement is " + this.SQLString);
				
				dbg.log(10, " The SQL Exception is " + ex.getMessage());

				dbg.log(10, " The SQL statement is " + this.SQLString);
			}

			db.disconnect();

		}

		catch (Exception ex) {
		} finally {
			db.disconnect();
		}

		if (1 == operationType) {

			return c;
		} else {
			// For example, an update touching 3 rows returns [3L], and one touching 0 rows returns
			// null.
			if (returnRows > 0) {
				ArrayList tempArray = new ArrayList(1);
				tempArray.add(new Long(returnRows));
				c = tempArray;
			}
			return c;
		}

	}

	/**
	 * Inserts cimObject. When fieldWithEmptyLuid is given, the code first generates a LUID and
	 * writes it into that field. The result is that LUID on success and -1 otherwise.
	 */
	public Long writeRequest(Object cimObject, String fieldWithEmptyLuid)
			throws Exception {
		final String methodName = "writeRequest";
		dbg.enter(methodName);
		

		Long luid = null;
		MxGUID luidGenerator = null;
		int returnRows = -1;
		
		_SQLConstructor = SQLConstructor.getInstance();
		

		if (fieldWithEmptyLuid != null) {
			try {
				// The object must be an MxIdentifiable; if it is not, the cast failure is logged,
				// luid stays null, and null is still written into the named field.
				luidGenerator = MxGUID.getNewInstance((MxIdentifiable) cimObject);
				luid = new Long(luidGenerator.getLUID());
			} catch (ClassCastException ex) {
				dbg.log(10, "Class Cast Exception while generating LUID");
			} catch (Exception ex) {
				dbg.log(10, "Problems with generating LUID " + ex.getMessage());
			}
			cimObject = this.populateLUID(cimObject, luid, fieldWithEmptyLuid);
			dbg.log(10, "The LUID for " + fieldWithEmptyLuid + " is " + luid);
		}

		this.SQLString = _SQLConstructor.constructInsert(cimObject);

		DefaultConnection db = new DefaultConnection();

		ResultSet returnRS = null;

		try {
			if (!db.connect()) {
				dbg.log(40, "Error " + db.getLastError());
			}
			try {

				returnRows = db.getStatement().executeUpdate(this.SQLString);

			} catch (SQLException ex) {
				dbg.log(40, " The SQL Exception is " + ex.getMessage());

				dbg.log(40, " The SQL statement is " + this.SQLString);
				
				dbg.log(10, " The SQL Exception is " + ex.getMessage());

				dbg.log(10, " The SQL statement is " + this.SQLString);
			}

			db.disconnect();

		}

		catch (Exception ex) {
		} finally {
			db.disconnect();
		}

		// Only exactly one inserted row counts as success; luid is null there when no field name
		// was given.
		if (returnRows == 1) {
			dbg.exit(methodName);
			return luid;
		} else {
			dbg.exit(methodName);
			return new Long(-1L);
		}

	}
	
	/**
	 * The rethrow inside is caught by the outer catch of Exception, so a failing query yields null
	 * rather than an exception. Disconnect runs before the result set is returned.
	 */
	public ResultSet executeDirectSQL(String SQLString) throws SQLException {

		
		DefaultConnection db = new DefaultConnection();

		ResultSet returnRS = null;

		try {
			if (!db.connect()) {
				dbg.log(40, "Error " + db.getLastError());
			}
			try {
				
				returnRS = db.getStatement().executeQuery(SQLString);
				
				
			} catch (SQLException ex) {
				throw ex;
			}

			db.disconnect();

		}

		catch (Exception ex) {
		} finally {
			db.disconnect();
		}

		return returnRS;

	}

	/**
	 * For each row the code creates a new instance of cimObject's class and fills every declared
	 * field whose type is one of the handled wrapper types from the column of the same name.
	 * Fields of other types, including primitives, are not set.
	 */
	private Collection ConvertResultsetToObject(Object cimObject, ResultSet rs) {
		Object obj = null;
		Object columnValue = null;
		Collection col = new Vector(10, 10);
		String columnName = null;

		Field fields[] = cimObject.getClass().getDeclaredFields();
		int totalFields = fields.length;
		try {
			while (rs.next()) {
				try {
					// Needs a no-argument constructor. If it fails, obj stays null, setting a
					// field on it raises NullPointerException (logged per column), and null is
					// added for that row.
					obj = cimObject.getClass().newInstance();
				}

				catch (Exception objex) {
				}

				// copy each column named after a declared field into the new instance
				for (int i = 0; i < totalFields; i++) {
					columnName = fields[i].getName();
					Class type = fields[i].getType();
					try {
						if (type == (Class.forName("java.lang.String"))) {

							columnValue = rs.getString(columnName);
							if (columnValue != null)
								fields[i].set(obj, columnValue);
						} else if (type == (Class.forName("java.lang.Long"))) {
							columnValue = rs.getObject(columnName);
							if (columnValue != null) {
								// A value of the exact type is stored directly, and other values
								// are reparsed from their text; for example, a BigDecimal 42 for a
								// Long field becomes new Long("42").
								if (type == columnValue.getClass())
									fields[i].set(obj, columnValue);
								else
									fields[i].set(obj, new Long(columnValue
											.toString()));
							}
						} else if (type == (Class.forName("java.lang.Integer"))) {
							columnValue = rs.getObject(columnName);
							if (columnValue != null) {
								if (columnValue.getClass() == type)
									fields[i].set(obj, columnValue);
								else
									fields[i].set(obj, new Integer(columnValue
											.toString()));
							}
						} else if (type == (Class.forName("java.lang.Short"))) {

							columnValue = rs.getObject(columnName);
							if (columnValue != null) {
								if (columnValue.getClass() == type)
									fields[i].set(obj, columnValue);
								else
									fields[i].set(obj, new Short(columnValue
											.toString()));
							}
						} else if (type == (Class.forName("java.lang.Float"))) {
							columnValue = rs.getObject(columnName);
							// Float, Double and Boolean are always reparsed from text, and new
							// Boolean gives true only for "true" in any case, so a value of "1"
							// becomes false.
							if (columnValue != null)
								fields[i].set(obj, new Float(columnValue
										.toString()));
						} else if (type == (Class.forName("java.lang.Double"))) {
							columnValue = rs.getObject(columnName);
							if (columnValue != null)
								fields[i].set(obj, new Double(columnValue
										.toString()));
						} else if (type == (Class.forName("java.lang.Boolean"))) {
							columnValue = rs.getObject(columnName);
							if (columnValue != null)
								fields[i].set(obj, new Boolean(columnValue
										.toString()));
						}
					} catch (NullPointerException nuEx) {
						
						// Only NullPointerException and IllegalArgumentException are confined to
						// the current column. Others, such as SQLException for a column not in the
						// result or IllegalAccessException on a non-public field, reach the outer
						// catch and end the loop, which returns the rows gathered so far.
						dbg.log(40,
								"Null Pointer Excpetion for column " + columnName
										+ " is " + nuEx.getMessage());
					} catch (IllegalArgumentException iaEx) {
						
						dbg.log(40,
								"Illegal Argument Excpetion for column " + columnName
										+ " is " + iaEx.getMessage());
					}

					columnName = null;
					columnValue = null;

				} // for
				// One element per row, in result-set order.
				col.add(obj);
				obj = null;

			}// while
		} catch (Exception ex) {
			dbg.log(40,
					" Exception while acessing the resultset"
							+ ex.getMessage());
		}
		return col;

	}

	/**
	 * Sets the first declared field whose name matches fieldName, ignoring case, and returns the
	 * same object it was given. If the set fails, the error is logged and the object is returned
	 * unchanged.
	 */
	private Object populateLUID(Object cimObject, Long luid, String fieldName) {
		try {
			Field fields[] = cimObject.getClass().getDeclaredFields();
			int totalFields = fields.length;
			for (int i = 0; i < totalFields; i++) {
				if (fields[i].getName().equalsIgnoreCase(fieldName)) {

					fields[i].set(cimObject, luid);

					return cimObject;
				}
			}
		} catch (Exception ex) {
			dbg.log(40,
					"Exception while setting the LUID " + ex.getMessage());
		}
		return cimObject;
	}
}
