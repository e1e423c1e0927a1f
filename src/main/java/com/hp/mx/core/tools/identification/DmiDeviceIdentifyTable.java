package com.hp.mx.core.tools.identification;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

public class DmiDeviceIdentifyTable {
	// Hashtable to store DmiDeviceId table in memory
	static Hashtable dmiDevIDTable = null;

	// Static Identification debug Subsystem
	public static DebugSubsystem IdentificationDebug = DebugOutput.getDebugSubsystem("Identification");

	/**
	 * Returns the tag only when debug level 5 is enabled for the Identification subsystem, and
	 * null otherwise, so callers that concatenate the result get the text "null" when the level is
	 * off.
	 */
	public static String GetDmiProtocolDebugString() {
		if (IdentificationDebug.check(5)) {
			return " (" + "DMI" + ")";
		} else {
			return null;
		}
	}

	// Get number of entries in the table in memory
	public static synchronized int GetDmiDevIDTableEntryCount() {
		// The table is loaded lazily on first use. All these methods lock the same class monitor
		// as the build, so concurrent first callers load the table only once.
		if (dmiDevIDTable == null) {
			BuildDmiDeviceIdentifyTable();
		}
		// If the build failed with an unchecked exception before the table was created, this line
		// throws NullPointerException. After a failed query it returns the count of rows that
		// loaded, possibly 0.
		return dmiDevIDTable.size();
	}

	// Get the product model for a network device given the product lookup
	// attribute priority
	public static synchronized String GetProductModel(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return the product model
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		// A key that is absent, including a null key, gives null here. A null key makes
		// Hashtable.get throw NullPointerException before this check, though.
		if (o != null)
			return o.productModel;
		else
			return null;
	}

	// Get the product type for a network device given the product lookup
	// attribute priority
	public static synchronized int GetProductType(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return the product type
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		// A missing key returns -1 for the int getters. A stored row whose value is -1 looks the
		// same to the caller.
		if (o != null)
			return o.productType;
		else
			return -1;
	}

	// Get the product sub-type for a network device given the product lookup
	// attribute priority
	public static synchronized int GetProductSubType(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return the product sub-type
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.productSubType;
		else
			return -1;
	}

	// Get the ManagementUrl for a network device given the product lookup
	// attribute priority
	public static synchronized String GetMgmtUrl(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return the management url
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.management_url;
		else
			return null;
	}

	// Get the priority for a network device given the product lookup
	// attribute priority
	public static synchronized int GetPriority(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return the priority
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.priority;
		else
			return -1;
	}

	// Get the Comp1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetComp1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Comp1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Comp1;
		else
			return null;
	}

	// Get the Group1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetGroup1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Group1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Group1;
		else
			return null;
	}

	// Get the SGroup1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetSGroup1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return SGroup1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.SGroup1;
		else
			return null;
	}

	// Get the Attrib1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetAttrib1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Attrib1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Attrib1;
		else
			return null;
	}

	// Get the Index1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetIndex1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Index1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Index1;
		else
			return null;
	}

	// Get the Val1 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetVal1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Val1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Val1;
		else
			return null;
	}

	// Get the Rule1 for a network device given the product lookup
	// attribute priority
	public static synchronized int GetRule1(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Rule1
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Rule1;
		else
			return -1;
	}

	// Get the Comp2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetComp2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Comp2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Comp2;
		else
			return null;
	}

	// Get the Group2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetGroup2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Group2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Group2;
		else
			return null;
	}

	// Get the SGroup2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetSGroup2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return SGroup2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.SGroup2;
		else
			return null;
	}

	// Get the Attrib2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetAttrib2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Attrib2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Attrib2;
		else
			return null;
	}

	// Get the Index2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetIndex2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Index2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Index2;
		else
			return null;
	}

	// Get the Val2 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetVal2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Val2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Val2;
		else
			return null;
	}

	// Get the Rule2 for a network device given the product lookup
	// attribute priority
	public static synchronized int GetRule2(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Rule2
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Rule2;
		else
			return -1;
	}

	// Get the Comp3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetComp3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Comp3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Comp3;
		else
			return null;
	}

	// Get the Group3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetGroup3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Group3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Group3;
		else
			return null;
	}

	// Get the SGroup3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetSGroup3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return SGroup3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.SGroup3;
		else
			return null;
	}

	// Get the Attrib3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetAttrib3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Attrib3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Attrib3;
		else
			return null;
	}

	// Get the Index3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetIndex3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Index3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Index3;
		else
			return null;
	}

	// Get the Val3 for a network device given the product lookup
	// attribute priority
	public static synchronized String GetVal3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {

			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Val3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Val3;
		else
			return null;
	}

	// Get the Rule3 for a network device given the product lookup
	// attribute priority
	public static synchronized int GetRule3(String dmiKey) {
		// If the table has not been created in memory yet, do so now
		if (dmiDevIDTable == null) {
			DebugOutput.log(IdentificationDebug, 15, "DMI: networkingProducts_DMI(ex) not in memory");
			BuildDmiDeviceIdentifyTable();
		}

		// Lookup the entry given the key and return Rule3
		dmiDevIdObj o = (dmiDevIdObj) (dmiDevIDTable.get(dmiKey));
		if (o != null)
			return o.Rule3;
		else
			return -1;
	}

	// Build the Dmi Device Identify Table in RAM
	public static synchronized void BuildDmiDeviceIdentifyTable() {

		// A rebuild empties the existing table in place rather than replacing it, so the same
		// Hashtable object is kept. All the getters and this method are synchronized on the class,
		// so no getter sees the table while it is being emptied and refilled.
		if (dmiDevIDTable != null) {
			// If the table is not null then clean it up.
			// Delete each entry from the table
			Enumeration objKey = dmiDevIDTable.keys();
			// The keys come from a Hashtable enumeration, which is not fail-fast, so removing
			// entries while walking it does not throw ConcurrentModificationException.
			while (objKey.hasMoreElements()) {
				String dmiDevIDKey = (String) objKey.nextElement();
				dmiDevIDTable.remove(dmiDevIDKey);
			}
		} else {
			// Table is null -- create it
			dmiDevIDTable = new Hashtable(350);
		}

		DebugOutput.log(IdentificationDebug, 10, "DMI: loading networkingProducts_DMI(ex) table");

		// Get everything from the database
		String myQuery = "select "
				+ " productModel, "
				+ " productType, "
				+ " productSubType, "
				+ " management_url, "
				+ " priority, "
				+ " Comp1, "
				+ " Group1, "
				+ " SGroup1, "
				+ " Attrib1, "
				+ " Index1, "
				+ " Val1, "
				+ " Rule1, "
				+ " Comp2, "
				+ " Group2, "
				+ " SGroup2, "
				+ " Attrib2, "
				+ " Index2, "
				+ " Val2, "
				+ " Rule2, "
				+ " Comp3, "
				+ " Group3, "
				+ " SGroup3, "
				+ " Attrib3, "
				+ " Index3, "
				+ " Val3, " 
				+ " Rule3 "
				+ " from stm_rules_dmi";

		Connection myConnection = null;
		Statement myStatement = null;
		ResultSet myResultSet = null;
		try {
			// Execute the query
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("Discovery.DmiDeviceIdentifyTable:536");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery(myQuery);

			// While we have more rows to process
			while (myResultSet.next()) {

				// Get the database fields from the row
				String productModel = myResultSet.getString("productModel").trim();
				// getInt returns 0 for a SQL NULL, so a NULL number column becomes 0. The lookup
				// misses use -1, so a 0 from the row can still be told apart from a missing key.
				int productType = myResultSet.getInt("productType");
				int productSubType = myResultSet.getInt("productSubType");
				String management_url = myResultSet.getString("management_url").trim();
				int priority = myResultSet.getInt("priority");
				String Comp1 = myResultSet.getString("Comp1").trim();
				String Group1 = myResultSet.getString("Group1").trim();
				String SGroup1 = myResultSet.getString("SGroup1").trim();
				String Attrib1 = myResultSet.getString("Attrib1").trim();
				String Index1 = myResultSet.getString("Index1").trim();
				String Val1 = myResultSet.getString("Val1").trim();
				int Rule1 = myResultSet.getInt("Rule1");

				String Comp2 = myResultSet.getString("Comp2").trim();
				String Group2 = myResultSet.getString("Group2").trim();
				String SGroup2 = myResultSet.getString("SGroup2").trim();
				String Attrib2 = myResultSet.getString("Attrib2").trim();
				String Index2 = myResultSet.getString("Index2").trim();
				String Val2 = myResultSet.getString("Val2").trim();
				int Rule2 = myResultSet.getInt("Rule2");

				String Comp3 = myResultSet.getString("Comp3").trim();
				String Group3 = myResultSet.getString("Group3").trim();
				String SGroup3 = myResultSet.getString("SGroup3").trim();
				String Attrib3 = myResultSet.getString("Attrib3").trim();
				String Index3 = myResultSet.getString("Index3").trim();
				String Val3 = myResultSet.getString("Val3").trim();
				int Rule3 = myResultSet.getInt("Rule3");

				// Create a new dmi device id object
				dmiDevIdObj o = new dmiDevIdObj();

				// Setup the object
				o.SetupDmiDevIdObjMainInfo(productModel, productType, productSubType, management_url, priority);
				o.SetupDmiDevIdObjMif1(Comp1, Group1, SGroup1, Attrib1, Index1, Val1, Rule1);
				o.SetupDmiDevIdObjMif2(Comp2, Group2, SGroup2, Attrib2, Index2, Val2, Rule2);
				o.SetupDmiDevIdObjMif3(Comp3, Group3, SGroup3, Attrib3, Index3, Val3, Rule3);

				// Create the key -- this is required in order to insert into
				// the
				// hashtable
				String dmiKEY = "" + priority;
				// The key is the row's priority as a decimal string, so two rows with the same
				// priority share one key and the later row read replaces the earlier one. Callers
				// must pass that same decimal form, e.g. priority 12 is looked up as "12", not "
				// 12" or "012".
				dmiDevIDTable.put(dmiKEY, o);

			}
			// The result set and statement are closed here and set to null so that the finally
			// block does not close them a second time. If an exception occurs before this point,
			// the finally block closes them.
			myResultSet.close();
			myResultSet = null;
			myStatement.close();
			myStatement = null;
		} catch (SQLException myException) {

			// On a query or read failure the method returns with whatever rows were already put,
			// and the table is left non-null. The getters then never rebuild, so they answer from
			// a partial or empty table until this method is called again.
			return;
		} finally {
			if (myResultSet != null) {
				try {
					myResultSet.close();
				} catch (SQLException myException) {
					// Ignore
				}
			}
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException myException) {
					// Ignore
				}
			}
			if (myConnection != null) {
				try {
					// The connection goes back to DatabaseManager, not to close(), and this
					// happens on every path once a connection was obtained, including the
					// SQLException return.
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException myException) {
					// If releasing the connection fails, the method returns and the table keeps
					// every row loaded so far. A return from a finally block also discards any
					// exception still propagating from the try block.
					return;
				}
			}
		}
	} // BuildDmiDeviceIdentifyTable()

	// Delete the data in RAM
	public static synchronized void DeleteDmiDeviceIdentifyTable() {

		// Debug Message
		DebugOutput.log(IdentificationDebug, 10, "DMI: unloading networkingProducts_DMI(ex) table");

		// Delete each entry from the table
		if (dmiDevIDTable != null) {
			Enumeration objKey = dmiDevIDTable.keys();
			while (objKey.hasMoreElements()) {
				String dmiDevIDKey = (String) objKey.nextElement();
				dmiDevIDTable.remove(dmiDevIDKey);
			}
		}

		// Null out the hashtable
		dmiDevIDTable = null;
	}

	// Nested class that holds the real product Id rules
	static class dmiDevIdObj {
		public String productModel = null;
		public int productType = 0;
		public int productSubType = 0;
		public String management_url = null;
		public int priority = 0;
		public String Comp1 = null;
		public String Group1 = null;
		public String SGroup1 = null;
		public String Attrib1 = null;
		public String Index1 = null;
		public String Val1 = null;
		public int Rule1 = 0;
		public String Comp2 = null;
		public String Group2 = null;
		public String SGroup2 = null;
		public String Attrib2 = null;
		public String Index2 = null;
		public String Val2 = null;
		public int Rule2 = 0;
		public String Comp3 = null;
		public String Group3 = null;
		public String SGroup3 = null;
		public String Attrib3 = null;
		public String Index3 = null;
		public String Val3 = null;
		public int Rule3 = 0;

		// This class is for storing in memory all of the rules for PRODUCT
		// IDENTIFICATION
		public dmiDevIdObj() {
			// Constructor does nothing, as it will be setup using methods
		}

		/**
		 * The setters only copy their arguments, so the object is complete only after the
		 * main-info setter and all three rule-set setters have run.
		 */
		public void SetupDmiDevIdObjMainInfo(String productModel, int productType, int productSubType,
				String management_url, int priority) {
			this.productModel = productModel;
			this.productType = productType;
			this.productSubType = productSubType;
			this.management_url = management_url;
			this.priority = priority;
		}

		public void SetupDmiDevIdObjMif1(String Comp1, String Group1, String SGroup1, String Attrib1, String Index1,
				String Val1, int Rule1) {
			this.Comp1 = Comp1;
			this.Group1 = Group1;
			this.SGroup1 = SGroup1;
			this.Attrib1 = Attrib1;
			this.Index1 = Index1;
			this.Val1 = Val1;
			this.Rule1 = Rule1;
		}

		public void SetupDmiDevIdObjMif2(String Comp2, String Group2, String SGroup2, String Attrib2, String Index2,
				String Val2, int Rule2) {
			this.Comp2 = Comp2;
			this.Group2 = Group2;
			this.SGroup2 = SGroup2;
			this.Attrib2 = Attrib2;
			this.Index2 = Index2;
			this.Val2 = Val2;
			this.Rule2 = Rule2;
		}

		public void SetupDmiDevIdObjMif3(String Comp3, String Group3, String SGroup3, String Attrib3, String Index3,
				String Val3, int Rule3) {
			this.Comp3 = Comp3;
			this.Group3 = Group3;
			this.SGroup3 = SGroup3;
			this.Attrib3 = Attrib3;
			this.Index3 = Index3;
			this.Val3 = Val3;
			this.Rule3 = Rule3;
		}

	}
}
