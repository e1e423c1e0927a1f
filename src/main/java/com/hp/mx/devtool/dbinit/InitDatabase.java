/*
 * Empties a fixed list of tables with TRUNCATE statements run one after another on a single
 * Statement. The list covers device rows and per-device data, traps and notices, views, queries,
 * tasks, menus, strings, MIB and trap definitions, reports, data-collection tables, and CIM and
 * HP-UX inventory tables. A SQLException is printed and not rethrown, so a caller such as
 * Init.clearDb returns normally even when only some of the tables were emptied.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.database.MapleConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class InitDatabase {

	/**
	 * This flushes out just about everything from the database that is additional metadata <br>
	 * This will remove devices from the database (as well as submodels) and all device metadata that is associated
	 * with the devices. <br>
	 * This will not read the metadata itself from disk (the MibFiles, etc) , just the DB stuff.
	 * @param c database connection
	 */
	public static void clearOutDatabase(Connection c){
		// Each truncate is a separate executeUpdate, and the first one that throws ends the
		// sequence. For example, if truncating devices fails, deviceNames has already been
		// emptied, but deviceSnmpSettings and every table after it keep their rows.
		try {
			Statement s = null;
			Connection con = c;
			// When the connection is a MapleConnection, the statement is created on the connection
			// returned by its getConnection(), so the truncates run through that inner connection.
			// Any other Connection is used directly.
			if (MapleConnection.class.isAssignableFrom(c.getClass())){
				con = ((MapleConnection)c).getConnection();
				s = con.createStatement();
			} else{
				s = c.createStatement();
			}
			// remove devices and device information that is associated with the devices
			s.executeUpdate("truncate table deviceNames");
			s.executeUpdate("truncate table devices");
			s.executeUpdate("truncate table deviceSnmpSettings");
			s.executeUpdate("truncate table deviceUrls");
			s.executeUpdate("truncate table deviceUrlTypes");
			s.executeUpdate("truncate table deviceStatusSources");
			s.executeUpdate("truncate table deviceStatusValue");
			s.executeUpdate("truncate table IPAddress");
			s.executeUpdate("truncate table deviceStatusResults");
			s.executeUpdate("truncate table IPXAddress");
			s.executeUpdate("truncate table DB_DeviceInfoEx");
			s.executeUpdate("truncate table DB_DeviceCpu");
			s.executeUpdate("truncate table DB_DeviceInfo");
			s.executeUpdate("truncate table trapData");
			s.executeUpdate("truncate table trapVarbindData");
			s.executeUpdate("truncate table notices");
			s.executeUpdate("truncate table tableIndexes");
			s.executeUpdate("truncate table device_associations");
			s.executeUpdate("truncate table devContainerAndRole");
			s.executeUpdate("truncate table deviceDimensionInfo");
			s.executeUpdate("truncate table deviceMxObjValues");
			s.executeUpdate("truncate table deviceProtocolInfo");
			// From here the truncates move from device data to view, group, filter, task and menu
			// definitions. menuElements, emptied here, is the table Init.checkIfDbHasData counts,
			// so that check returns false after a completed clear.
			s.executeUpdate("truncate table views");
			s.executeUpdate("truncate table viewCategories");
			s.executeUpdate("truncate table viewCategoriesTree");
			s.executeUpdate("truncate table groups");
			s.executeUpdate("truncate table taskQueryContents");
			s.executeUpdate("truncate table filterInstanceDefinition");
			s.executeUpdate("truncate table filterCriteria");
			s.executeUpdate("truncate table timeFilter");
			s.executeUpdate("truncate table tasks");
			s.executeUpdate("truncate table taskSchedule");
			s.executeUpdate("truncate table menuElements");
			s.executeUpdate("truncate table menuTree");
			s.executeUpdate("truncate table noticeType");
			s.executeUpdate("truncate table gc_taskResults");
			s.executeUpdate("truncate table deviceStatusResults");
			s.executeUpdate("truncate table securityNoticesData");
			s.executeUpdate("truncate table association_handlers");
			s.executeUpdate("truncate table associationDataHandlers");
			s.executeUpdate("truncate table associated_device_data");
			s.executeUpdate("truncate table rackTopology");
			s.executeUpdate("truncate table ServiceNotices");
			s.executeUpdate("truncate table ServiceProvider");
			s.executeUpdate("truncate table registeredMessages");
			s.executeUpdate("truncate table contextHelp");
			s.executeUpdate("truncate table stringResource");
			s.executeUpdate("truncate table stringTableLarge");
			s.executeUpdate("truncate table DC_Output");
			s.executeUpdate("truncate table DC_DeviceDCState");
			s.executeUpdate("truncate table DC_HistoricalOutput");
			s.executeUpdate("truncate table DC_PolledData");
			s.executeUpdate("truncate table DC_DMIVars");
			s.executeUpdate("truncate table DC_PolledDataCategory");
			s.executeUpdate("truncate table DC_CategoryChildren");

			// Trap lookup tables for severity, status, access, category and syntax types.
			s.executeUpdate("truncate table trapSeverityTypes");
			s.executeUpdate("truncate table trapStatusTypes");
			s.executeUpdate("truncate table trapAccessTypes");
			s.executeUpdate("truncate table trapCategoryTypes");
			s.executeUpdate("truncate table trapSyntaxTypes");

			// MIB definitions stored in the database; these are emptied along with the trap item,
			// varbind and syntax range tables that follow.
			s.executeUpdate("truncate table mibfiles");
			s.executeUpdate("truncate table mibitems");
			s.executeUpdate("truncate table mibFilesEx");
			s.executeUpdate("truncate table mibIndexes");
			s.executeUpdate("truncate table mibEnumXrefs");

			s.executeUpdate("truncate table trapItems");
			s.executeUpdate("truncate table trapItemsEx");
			s.executeUpdate("truncate table trapSyntaxRanges");
			s.executeUpdate("truncate table trapVarbinds");

			s.executeUpdate("truncate table swComponentEvents");

			s.executeUpdate("truncate table noticeXMLData");

			// Report items, reports and report categories are emptied together. In Init,
			// InitReport.Initialize in initialize_31 is the step that recreates report items and
			// templates.
			s.executeUpdate("truncate table ReportItems");
			s.executeUpdate("truncate table Reports");
			s.executeUpdate("truncate table ReportCategories");

			s.executeUpdate("truncate table db_ThirdPartyLink");

			s.executeUpdate("truncate table LicenseReportingAlgorithmClasses");

			s.executeUpdate("truncate table Snapshot");
			s.executeUpdate("truncate table NodeSnapshot");

			// HP-UX specific tables
			s.executeUpdate("truncate TABLE HPUX_HFS");


			s.executeUpdate("truncate TABLE DC_ProliantHost");
			s.executeUpdate("truncate table CIM_PhysicalMemory");
			s.executeUpdate("truncate table CIM_PhysicalElement");
			s.executeUpdate("truncate table CIM_Chassis");
			s.executeUpdate("truncate table CIM_Rack");
			s.executeUpdate("truncate table CIM_PhysicalMedia");
			s.executeUpdate("truncate table CIM_LogicalDevice");
			s.executeUpdate("truncate table CIM_ComputerSystem");
			s.executeUpdate("truncate table CIM_NetworkAdapter");
			s.executeUpdate("truncate table CIM_Processor");
			s.executeUpdate("truncate table CIM_MediaAccessDevice");
			s.executeUpdate("truncate table CIM_PowerSupply");
			s.executeUpdate("truncate table CIM_Sensor");
			s.executeUpdate("truncate table CIM_LogicalDisk");
			s.executeUpdate("truncate table CIM_OperatingSystem");
			s.executeUpdate("truncate table CIM_Process");
			s.executeUpdate("truncate table CIM_SoftwareElement");
			s.executeUpdate("truncate table CIM_IPRoute");

			// HP-UX specific tables
			s.executeUpdate("truncate table HPUX_VolumeGroup");
			s.executeUpdate("truncate table HPUX_PhysicalVolume");
			s.executeUpdate("truncate table HPUX_LogicalVolume");
			s.executeUpdate("truncate table HPUX_Bundle");
			s.executeUpdate("truncate table HPUX_BaseKernelParameter");
			s.executeUpdate("truncate table HPUX_NTPService");
			s.executeUpdate("truncate table HPUX_DNSService");
			s.executeUpdate("truncate table HPUX_NISServerService");
			s.executeUpdate("truncate table HPUX_Product");
			s.executeUpdate("truncate table HPUX_Fileset");


			// Only the Statement is closed. The connection stays open because the caller owns it,
			// and Init.clearDb releases it in its finally block.
			s.close();
		} catch (SQLException sqle){
			// The exception text is printed with a fixed prefix, and the method then returns
			// normally.
			System.out.println("** Error, Problem clearing database:"+sqle);
		}
	}
}
