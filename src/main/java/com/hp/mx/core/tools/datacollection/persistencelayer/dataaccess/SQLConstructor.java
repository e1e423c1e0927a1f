/*
 * Builds SQL SELECT, INSERT, UPDATE and DELETE text from one object, using ObjectDissector for the
 * table name, the field names and the populated fields. The code expects each populated field as
 * "column = value" text. Read and delete AND-join these entries into a WHERE clause. Insert splits
 * each entry at " = " into a column list and a value list. Update moves primary-key entries into
 * the WHERE clause and puts the rest into the SET clause. One shared instance is handed out by
 * getInstance.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;

public class SQLConstructor implements SQLConstants {
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static SQLConstructor _instance = null;
	public static DebugSubsystem log = DebugOutput.getDebugSubsystem("DeviceDataCollection");

	private SQLConstructor() {

	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static SQLConstructor getInstance() {
		if (_instance == null) {
			_instance = new SQLConstructor();
		}
		return _instance;
	}

	/**
	 * The select list holds every field, and the filter holds only the populated ones; for
	 * example, fields [id, name] with populated ["id = 5"] on table T give "SELECT id , name FROM
	 * T WHERE id = 5".
	 */
	public String constructRead(Object cimObject) {

		ObjectDissector _ObjectDissector = ObjectDissector.getInstance();
		String tablename = _ObjectDissector.getTableName(cimObject);
		ArrayList fieldArray = _ObjectDissector.getAllFields(cimObject);
		ArrayList stringArray = _ObjectDissector.getPopulatedFields(cimObject);

		StringBuffer selectString = new StringBuffer("SELECT");
		selectString.append(" ");
		selectString.append(this.convertToConcatString(fieldArray, ","));
		selectString.append(" ");

		selectString.append("FROM");
		selectString.append(" ");
		selectString.append(tablename);
		// With nothing populated the WHERE clause is left out, so every row of the table is
		// selected.
		if (stringArray.size() > 0) {
			selectString.append(" ");
			selectString.append("WHERE");
			selectString.append(" ");
			selectString.append(this.convertToConcatString(stringArray, "AND"));
		}
		// The message is built only when check(10) passes, which keeps the string work off the
		// normal path.
		if (log.check(10))
			log.log(10, "The Select String is " + selectString.toString());

		return selectString.toString();
	}

	public String constructInsert(Object cimObject) {
		ObjectDissector _ObjectDissector = ObjectDissector.getInstance();
		String tablename = _ObjectDissector.getTableName(cimObject);
		ArrayList stringArray = _ObjectDissector.getPopulatedFields(cimObject);
		// Returns null when no field is populated, so there is no INSERT with empty column lists.
		if (stringArray.size() == 0) {
			return null;
		}
		StringBuffer insertString = new StringBuffer("INSERT");
		insertString.append(" ");
		insertString.append("INTO");
		insertString.append(" ");
		insertString.append(tablename);
		insertString.append(" ");
		insertString.append(this.convertToInsertValues(stringArray));
		if (log.check(10))
			log.log(10, "The Insert string is" + insertString.toString());
		return insertString.toString();
	}

	public String constructUpdate(Object cimObject) {
		ObjectDissector _ObjectDissector = ObjectDissector.getInstance();
		String tablename = _ObjectDissector.getTableName(cimObject);
		ArrayList stringArray = _ObjectDissector.getPopulatedFields(cimObject);
		ArrayList pk = _ObjectDissector.getPrimaryKeys(cimObject);

		// Null comes back in three cases: no populated fields, no populated primary key, or
		// nothing left to SET once the keys are removed.
		if (stringArray.size() == 0)
			return null;

		// The WHERE part must be built first, because convertToUpdateValues removes the key
		// entries from stringArray.
		String whereValue = this.convertToUpdateWhereValues(stringArray, pk);
		if (whereValue == null) {
			return null;
		}
		String setValue = this.convertToUpdateValues(stringArray, pk);
		if (setValue == null) {
			return null;
		}

		StringBuffer updateString = new StringBuffer("UPDATE");
		updateString.append(" ");
		updateString.append(tablename);
		updateString.append(" ");
		updateString.append("SET");
		updateString.append(" ");
		updateString.append(setValue);
		updateString.append(" ");
		updateString.append("WHERE");
		updateString.append(" ");
		updateString.append(whereValue);
		if (log.check(10))
			log.log(10, "The Update String is " + updateString.toString());
		return updateString.toString();
	}

	public String constructDelete(Object cimObject) {
		ObjectDissector _ObjectDissector = ObjectDissector.getInstance();
		String tablename = _ObjectDissector.getTableName(cimObject);
		ArrayList stringArray = _ObjectDissector.getPopulatedFields(cimObject);
		StringBuffer deleteString = new StringBuffer("DELETE");
		deleteString.append(" ");
		deleteString.append("FROM");
		deleteString.append(" ");
		deleteString.append(tablename);
		// Without populated fields the statement has no WHERE clause and applies to the whole
		// table.
		if (stringArray.size() > 0) {
			deleteString.append(" ");
			deleteString.append("WHERE");
			deleteString.append(" ");
			deleteString.append(this.convertToConcatString(stringArray, "AND"));
		}
		if (log.check(10))
			log.log(10, "The Delete string is " + deleteString.toString());

		return deleteString.toString();
	}

	/**
	 * Spaces are put around the separator, and the trailing copy is then cut off; for example, ["a
	 * = 1","b = 2"] with "AND" gives "a = 1 AND b = 2 AND ", and removing 2+3 characters leaves "a
	 * = 1 AND b = 2".
	 */
	private String convertToConcatString(ArrayList Fields, String separator) {
		StringBuffer sb = new StringBuffer(20 * Fields.size());
		for (int i = 0; i < Fields.size(); i++) {
			sb.append(Fields.get(i));
			sb.append(" ");
			sb.append(separator);
			sb.append(" ");
		}
		// remove the one extra separator which got added in the loop
		sb.delete(sb.length() - (2 + separator.length()), sb.length());
		if (log.check(10))
			log.log(10, "Joined String " + sb.toString());
		return sb.toString();
	}

	/**
	 * For example, ["id = 5","name = 'x'"] gives "( id , name ) VALUES ( 5 , 'x' )", because each
	 * list's trailing "," is dropped before its ")" is added.
	 */
	private String convertToInsertValues(ArrayList Fields) {
		StringBuffer columnNames = new StringBuffer(20);
		StringBuffer columnValues = new StringBuffer(20);
		String arrayString = null;
		String tempvalues[] = null;

		columnNames.append("(");
		columnValues.append("(");

		for (int i = 0; i < Fields.size(); i++) {
			arrayString = ((String) Fields.get(i));
			// Each entry must contain " = ": the part before it becomes the column and the part
			// after it becomes the value.
			tempvalues = arrayString.split(" = ");
			columnNames.append(" ");
			columnNames.append(tempvalues[0]);
			columnNames.append(" ");
			columnNames.append(",");

			columnValues.append(" ");
			columnValues.append(tempvalues[1]);
			columnValues.append(" ");
			columnValues.append(",");
			tempvalues = null;

		}
		// remove the trailing commas
		columnNames.delete(columnNames.length() - 1, columnNames.length());
		columnValues.delete(columnValues.length() - 1, columnValues.length());

		columnNames.append(")");
		columnValues.append(")");

		columnNames.append(" ");
		columnNames.append("VALUES");
		columnNames.append(" ");
		columnNames.append(columnValues.toString());

		if (log.check(10))
			log.log(10, "The Insert string is " + columnNames.toString());

		return columnNames.toString();
	}

	/**
	 * Removes from the caller's list the first entry whose lowercased text starts with each
	 * lowercased key. The remaining entries are joined with ",". Returns null when only key fields
	 * were populated.
	 */
	private String convertToUpdateValues(ArrayList Fields, ArrayList pk) {
		String key = null;
		String arrayval = null;
		ArrayList keyValues = new ArrayList();
		for (int i = 0; i < pk.size(); i++) {
			key = ((String) pk.get(i)).toLowerCase();
			for (int j = 0; j < Fields.size(); j++) {
				arrayval = (String) Fields.get(j);
				if (arrayval.toLowerCase().startsWith(key)) {
					Fields.remove(j);
					break;
				}
			}
		}
		if (Fields.size() > 0)
			return this.convertToConcatString(Fields, ",");
		else
			return null;
	}

	/**
	 * Takes the first matching entry for each key, leaving the list unchanged, and AND-joins them.
	 * Returns null when no key is populated, so constructUpdate then returns null as well.
	 */
	private String convertToUpdateWhereValues(ArrayList Fields, ArrayList pk) {
		String key = null;
		String arrayval = null;
		ArrayList keyValues = new ArrayList();
		for (int i = 0; i < pk.size(); i++) {
			key = ((String) pk.get(i)).toLowerCase();
			for (int j = 0; j < Fields.size(); j++) {
				arrayval = (String) Fields.get(j);
				if (arrayval.toLowerCase().startsWith(key)) {
					keyValues.add(arrayval);
					break;
				}
			}
		}
		if (keyValues.size() > 0)
			return this.convertToConcatString(keyValues, "AND");
		else
			return null;

	}

}
