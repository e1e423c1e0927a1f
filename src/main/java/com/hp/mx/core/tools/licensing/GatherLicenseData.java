/*
 * Collects per-device license records by running each reporting algorithm whose class name is
 * stored in the database, and keeps what they report in the deviceLicenseInfo table. A static
 * vector of class names is loaded once, when the class is initialized, and shared by all
 * instances. run instantiates each class and skips those that reject the device. It upserts every
 * record reported through updateDeviceLicenseData. run stores the device in an instance field that
 * the other instance methods read for keys and names. Keys stored before the poll are read first;
 * after a poll where some algorithm answered, any of them not reported again are deleted.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class GatherLicenseData {
	private MxNode device = null;

	/**
	 * Fully qualified names of HPLicenseReportingAlgorithm implementations, one per table row, in
	 * query order; null after a failed load.
	 */
	private static Vector licenseAlgorithmTable = null;

	public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("LicenseReporting");
	

	 static {
		// getLicenseAlgorithmClasses is private and only called here, so a failed or empty load is
		// not retried while the class stays loaded.
		getLicenseAlgorithmClasses();
	}


	public void run(MxNode licDevice) { 
		HPLicenseReportingAlgorithm licenseAlgorithm = null;
		Vector licenseObjects = null;
		boolean noLicInfo = true;
		Vector newLicenseKeys = new Vector(1);
		LicenseReportingInfo licInfo = null;
		String pClassName = null;
		Locale locale = Locale.getDefault();
		boolean timeoutFlag = true;
		
		device = licDevice;
		// Read before any update so the list holds the previous poll's rows; read after the loop
		// it would include the keys just written, and nothing would ever look stale.
		Vector oldLicenseKeys = getCurrentLicenseKeys();
		DebugOutput.log(debugSubsystem, 20, "Getting license data for  " + device.getDeviceName());
		
		Enumeration enumeration =  licenseAlgorithmTable.elements();
		
		while(enumeration.hasMoreElements()) {
     
			pClassName = (String) enumeration.nextElement();
			
			try{
				// A fresh instance per device through the public no-argument constructor; a
				// missing class or failed construction leaves null and the entry is skipped
				// silently.
				licenseAlgorithm = (HPLicenseReportingAlgorithm)Class.forName(pClassName).newInstance();
			}
			catch(Exception e){
				licenseAlgorithm = null;
			}
		
 			if(licenseAlgorithm != null) {
 				
				if (!licenseAlgorithm.isDeviceValidForSchema(device)) {
					continue;
				}
				
				// Any exception from the algorithm or from storing a record stops this algorithm's
				// remaining records and is ignored; rows already written stay.
				try {
					licenseObjects = licenseAlgorithm.getLicenseInformation(device, locale);
					// Cleared once any applicable algorithm returns without throwing, even with an
					// empty list; it stays true when every algorithm threw or none applied, so
					// stored rows of a device that did not answer are kept.
					timeoutFlag = false;
			
					if(licenseObjects.size() > 0 ) {
						noLicInfo = false;
						Enumeration licenseObjectEnum = licenseObjects.elements();
			
						while(licenseObjectEnum.hasMoreElements()) {
							licInfo = (LicenseReportingInfo)licenseObjectEnum.nextElement();
							newLicenseKeys.add(licInfo.getLicenseKey());
							updateDeviceLicenseData(licInfo);
				
						}
					}
				} catch (Exception e) {
				}
 				
 			}
						
		}
		if (noLicInfo) {
			DebugOutput.log(debugSubsystem, 20, "No license data found for  " + device.getDeviceName());
		}
		// New keys from all algorithms are pooled, so an old key survives if any answering
		// algorithm reported it.
		if (!timeoutFlag) {
			deleteExtraneousLicenseInfo(newLicenseKeys, oldLicenseKeys);
		}
		
		
	}
	
	
	/**
	 * Fills the static vector from the AlgorithmName column, trimmed, but only when it is null or
	 * empty. On any exception the vector is reset to null so no partial list is kept. Afterwards
	 * the result set and statement are closed and the pooled connection released, whatever
	 * happened.
	 */
	private synchronized static void getLicenseAlgorithmClasses() {
		Connection con = null;
		Statement statement = null;
		ResultSet rSet = null;
		String pClassName = null;
		int maxSize = 0;
		HPLicenseReportingAlgorithm classObj = null;
		
		if((licenseAlgorithmTable == null) || licenseAlgorithmTable.isEmpty()) {
			try {
				con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Licensing.GatherLicenseData");
				statement = con.createStatement();
				rSet = statement.executeQuery("select * from LicenseReportingAlgorithmClasses");
				licenseAlgorithmTable = new Vector();

				while(rSet.next()) {
					pClassName = rSet.getString("AlgorithmName").trim();
					licenseAlgorithmTable.add(pClassName);
				}
				rSet.close();
				rSet = null;
			} catch(Exception e) {
				if(DebugOutput.debugEnabled)
					DebugOutput.log(debugSubsystem, 0, "compaq.Licensing.GatherLicenseData.getLicenseAlgorithmClasses: exception "+e);
				licenseAlgorithmTable = null;
			}
			try {
				if(rSet != null) {
					rSet.close();
				}
				if(statement != null) {
					statement.close();
				}
				if(con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			} catch(Exception e) {}

		}
	}


	/** Doubles single quotes so a value can be placed inside a quoted SQL literal. */
	private static String quote(Object value) {
		return String.valueOf(value).replace("'", "''");
	}


	/**
	 * Writes one record: a select on deviceKey and licKey decides between updating every column
	 * and inserting a row. Text values pass through quote, which turns a null value into the text
	 * null. deviceKey goes in unquoted as a number. A SQLException is logged and swallowed; other
	 * exceptions reach run.
	 */
	protected void updateDeviceLicenseData(LicenseReportingInfo licInfo) 
	{
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
 
		try {
			String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
			// collectDate comes from the database server: getDate() for the default MSSQL setting
			// or any unrecognised value, current_timestamp when dbType is PostgreSQL, case
			// ignored.
			String dateStr = "getDate()";
			if (dbType.equalsIgnoreCase("PostgreSQL")) { 
				dateStr = "current_timestamp";
			}

			myConnection = DatabaseManager.getDefaultDatabase().getConnection("GatherLicenseData.updateDeviceLicenseData()");
			myStatement = myConnection.createStatement();

			myResultSet = myStatement.executeQuery("select * from deviceLicenseInfo where deviceKey = "+licInfo.getDeviceKey()+ " and licKey = '" + quote(licInfo.getLicenseKey())+"'");
			if (myResultSet.next()) {
				// update
				myResultSet.close();
				myResultSet = null;
				// The select's result set and statement are closed before a new statement does the
				// write; the nulls stop the finally block from closing them again.
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();
				myStatement.executeUpdate("update deviceLicenseInfo set numberLicPurchased='" +
					quote(licInfo.getNumberOfLicensesPurchased()) + "',numberLicUsed='" + quote(licInfo.getNumberOfLicensesUsed()) +
					"',keyVer='" + quote(licInfo.getKeyVersion()) +
					"',productName='" +  quote(licInfo.getProductName()) + "',productVer='" + quote(licInfo.getProductVersion()) +
					"',licType='" + quote(licInfo.getLicenseType()) + "',licDate='" + quote(licInfo.getFirstActivationDate()) + "',expirationDate='" + quote(licInfo.getExpirationDate()) + "',collectDate=" + dateStr + 
					",licStatus='" + quote(licInfo.getLicenseStatus()) + "',licSRC='" + quote(licInfo.getLicSRC()) + "' where deviceKey=" + licInfo.getDeviceKey() + " and licKey = '" + quote(licInfo.getLicenseKey())+"'");
			} else {
				// insert
				myResultSet.close();
				myResultSet = null;
				myStatement.close();
				myStatement = null;
				myStatement = myConnection.createStatement();
				myStatement.executeUpdate("insert into deviceLicenseInfo (deviceKey,  licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, licType, licDate, expirationDate, collectDate, licStatus, licSRC) " + 
					"values(" + licInfo.getDeviceKey() + ", '" + quote(licInfo.getLicenseKey()) + "', '" + 
					quote(licInfo.getNumberOfLicensesPurchased()) + "', '" + 
					quote(licInfo.getNumberOfLicensesUsed()) + "', '" + quote(licInfo.getKeyVersion()) + "', '" +
					quote(licInfo.getProductName()) + "', '" + quote(licInfo.getProductVersion()) + "', '" +
					quote(licInfo.getLicenseType())  + "', '" + quote(licInfo.getFirstActivationDate()) + "', '" + quote(licInfo.getExpirationDate()) + "', " + dateStr + ", '" + 
					quote(licInfo.getLicenseStatus())  + "', '" + quote(licInfo.getLicSRC()) + "' )");

			}
			DebugOutput.log(debugSubsystem, 20, "License data for "  + device.getDeviceName() + "is: License Key = " + licInfo.getLicenseKey() + ", Number of Licenses Purchased = " + licInfo.getNumberOfLicensesPurchased() + ", Number of Licenses Used = " + licInfo.getNumberOfLicensesUsed() + ", Key Version = " + licInfo.getKeyVersion() + ", Product Name = " + licInfo.getProductName() +  ", Product Version = " + licInfo.getProductVersion() + ", License Type = " + licInfo.getLicenseType() + ", License Date = " +licInfo.getFirstActivationDate() + ", License Expiration Date = " + licInfo.getExpirationDate() + ", status = " + licInfo.getLicenseStatus() + ", source = " + licInfo.getLicSRC());

        } catch (SQLException myException) {
                DebugOutput.log(debugSubsystem, 10, "failed to update license data " + myException);
        } finally {
                if (myResultSet != null) {
                        try { myResultSet.close(); }
                        catch (SQLException myException) {  }
                }

                if (myStatement != null) {
                        try { myStatement.close(); }
                        catch (SQLException myException) { }
                }

                if (myConnection != null) {
                        try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); }
                        catch (SQLException myException) { }
                }
        }

		
 	}
 
 
	/**
	 * Returns the distinct licKey values stored for the current device, trimmed. On a SQLException
	 * it logs and returns what was read so far, possibly nothing; an empty list makes
	 * deleteExtraneousLicenseInfo delete nothing.
	 */
	protected Vector getCurrentLicenseKeys() 
	{
		Statement myStatement = null;
		Connection myConnection = null;
		ResultSet myResultSet = null;
		String licenseKey = null;
		Vector list = new Vector();

        try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("GatherLicenseData.getCurrentLicenseKeys()");
			myStatement = myConnection.createStatement();
			myResultSet = myStatement.executeQuery("select Distinct licKey from deviceLicenseInfo where deviceKey = "+device.getDeviceKey());
			while (myResultSet.next()) {
				licenseKey = myResultSet.getString("licKey").trim();
				list.add(licenseKey);
			}
			myResultSet.close();
			myResultSet = null;
		} catch (SQLException myException) {
				DebugOutput.log(debugSubsystem, 20, "unable to get current licensing info for device " + device.getDeviceName() + "with exception  " + myException);

		} finally {
				if (myResultSet != null) {
				        try { myResultSet.close(); }
				        catch (SQLException myException) {  }
				}

				if (myStatement != null) {
				        try { myStatement.close(); }
				        catch (SQLException myException) { }
				}

				if (myConnection != null) {
				        try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); }
				        catch (SQLException myException) { }
				}
		}
 
 		return list;
	}

	/**
	 * Removes the row for the current device and this key; the device field must already be set. A
	 * failure is logged and swallowed.
	 */
	public void deleteDeviceLicenseData(String licKey) 
 	{
		Statement myStatement = null;
		Connection myConnection = null;
		String ProductName = null;

        try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("GatherLicenseData.deleteDeviceLicenseData()");
			myStatement = myConnection.createStatement();
			myStatement.executeUpdate("delete from deviceLicenseInfo where deviceKey = "+ device.getDeviceKey() + " and licKey = '" + quote(licKey) + "'");
 
		} catch (SQLException myException) {
				DebugOutput.log(debugSubsystem, 10, "failed to delete license data " + myException);
		} finally {
				if (myStatement != null) {
				        try { myStatement.close(); }
				        catch (SQLException myException) { }
				}

				if (myConnection != null) {
				        try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); }
				        catch (SQLException myException) { }
				}
		}
 
 	}

	/**
	 * Deletes each old key with no equal string among the new keys, one delete per key. For
	 * example, old A, B, C against new A, C deletes only B and logs it. An empty new list deletes
	 * every old key, and a null old list deletes nothing.
	 */
	protected void deleteExtraneousLicenseInfo(Vector newLicenseKeys, Vector oldLicenseKeys) {
    		String licenseKey = null;
    		String newLicenseKey = null;
    		boolean found = false;

    		if (oldLicenseKeys != null) {
	    		Enumeration enumeration = oldLicenseKeys.elements();
	    		
	    		while (enumeration.hasMoreElements()) {
				found = false;
				licenseKey = (String) enumeration.nextElement();	
	    			Enumeration newLicenseKeyEnum = newLicenseKeys.elements();
	    			
	    			while (newLicenseKeyEnum.hasMoreElements() && !found) {
	    				newLicenseKey = (String) newLicenseKeyEnum.nextElement();
	    				if (licenseKey.equals(newLicenseKey)) {
	    					found = true;
	    				}
	    			}

	    			if (!found) {
					deleteDeviceLicenseData(licenseKey);
					DebugOutput.log(debugSubsystem, 10, "License Key " + licenseKey + " for " + device.getDeviceName() + " not found on current license polling. Was found last time.");
				}
			
			}
		}
	}
}
