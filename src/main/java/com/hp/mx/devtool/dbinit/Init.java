/*
 * Seeds and clears the default database through a set of step methods. Each step borrows its own
 * connection from DatabaseManager, calls static and instance helpers in a fixed order, and
 * releases the connection in a finally block. initialize chains the 3.0, 3.1, 3.2 and 4.0 steps in
 * that order, while initialize_41 and initialize_42 stand outside that chain. clearDb empties
 * tables through InitDatabase and AddClusterMonitor, and checkIfDbHasData reports whether menu
 * rows exist. Errors are printed to standard output rather than passed to the caller.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.clustermonitor.install.AddClusterMonitor;
import com.hp.mx.core.tools.licensing.InitLicensing;
import com.hp.mx.core.tools.reporting.InitReport;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Init {

	/**
	 * Return values of the four steps are not checked, and this method returns true in every case
	 * that reaches the end. A SQLException caught inside one step does not stop the later steps,
	 * but any other exception thrown by a helper propagates out and ends the chain.
	 */
	public boolean initialize (boolean releaseCandidateFlag){

		System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION  ========");

		// do 3.0 initialization
		initialize_30(releaseCandidateFlag);

		// do 3.1 initialization
		initialize_31(releaseCandidateFlag);

		// do 3.2 initialization
		initialize_32(releaseCandidateFlag);

		// do 4.0 initialization
		initialize_40(releaseCandidateFlag);

		return true;
	}


	/**
	 * Clears the tables through InitDatabase.clearOutDatabase and then through
	 * AddClusterMonitor.clearDB on the same connection. clearOutDatabase catches its own
	 * SQLException, so false here comes only from getConnection or AddClusterMonitor.clearDB
	 * throwing.
	 */
	public boolean clearDb (){
		Connection c = null;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.init:344");
			System.out.println("Clearing out database");
			InitDatabase.clearOutDatabase(c);
			AddClusterMonitor.clearDB(c);

		} catch (SQLException sqle) {
			System.out.println("Error on DB init");
			return false;
		} finally {
			try {
				// c may still be null here if getConnection threw. A SQLException from the release
				// is ignored, so the value already chosen for return stands.
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}

	/**
	 * Treats any row in menuElements as the sign that the database is already seeded. It returns
	 * true when count(*) is above zero, and false when the count is zero, when no row comes back
	 * or when any SQLException occurs. A query error therefore looks the same to the caller as an
	 * empty database.
	 */
	public boolean checkIfDbHasData(){
		Connection c = null;
		boolean hasData = false;
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("init.checkIfDbHasData()");
			Statement s = c.createStatement();
			ResultSet rs = s.executeQuery("Select count(*) from menuElements");
			if (rs.next()){
				int cnt = rs.getInt(1);
				if (cnt > 0){
					hasData=true;
				}
			}
			rs.close();
			s.close();

		} catch (SQLException sqle) {
			System.out.println("Error on DB init");
			return false;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return hasData;
	}


	/**
	 * Seeds the base 3.0 data on one connection. releaseCandidateFlag is passed on only to
	 * InitUsers.addUsers. The method returns true even after a SQLException, so callers cannot
	 * tell a partial run from a full one.
	 */
	public boolean initialize_30 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n========  BEGINNING 3.0 DATABASE INITIALIZATION  ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.init:344");

			System.out.println("Adding default users");
			InitUsers.addUsers(c, releaseCandidateFlag);

			System.out.println("Adding strings");
			InitUI.registerStrings(c);

			System.out.println("Adding CMS Specific alert types");
			RegisterDatNotices registerDatObj = new RegisterDatNotices();
			registerDatObj.buildNotices("cmsalerttypes.dat");

			System.out.println("Adding ClusterMonitor PostMIB information (notices");
			AddClusterMonitor.registerNotices();

			System.out.println("Adding status sources");
			InitStatusInfo.registerStatusSources();

			System.out.println("Adding STM rules for V4.0");
			String SNMP_RULES_FILE_40 = "stmrules_snmp.xml";
			String DMI_RULES_FILE_40 = "stmrules_dmi.xml";
			// Any exception from the STM rule import is printed and swallowed, so view categories,
			// queries, URL types and trap info are still added. A SQLException in any other step
			// skips everything after it.
			try {
				InitSTM.importRules (c, SNMP_RULES_FILE_40, DMI_RULES_FILE_40);
			} catch (Exception ex) {
				System.out.println("Error adding STM rules for V4.0: " + ex.getLocalizedMessage());
			}

			// One InitQueryInfo instance serves view categories, filter criteria, default queries
			// and the additional queries, which run last, after URL types and trap parsing
			// defaults.
			InitQueryInfo queryInfo = new InitQueryInfo();
			System.out.println("Adding view categories");
			queryInfo.registerViewCategories(c);

			System.out.println("Adding filter criteria");
			queryInfo.registerFilterCriteria(c);

			System.out.println("Creating default queries");
			queryInfo.registerDefaultQueries();

			System.out.println("Adding url types");
			InitUrlTypes.registerUrlTypes();

			System.out.println("Adding defaults for trap parsing info");

			InitTrapInfo.RegisterDefaultTrapInfo(c);

			System.out.println("Creating additional default queries");

			queryInfo.registerAdditionalDefaultQueries();

			System.out.println("========  3.0 DATABASE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on DB init");
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}


	/**
	 * Adds the 3.1 strings through the connection, then builds report items and templates with
	 * InitReport, which is given no connection.
	 */
	public boolean initialize_31 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n========  BEGINNING 3.1 DATABASE INITIALIZATION  ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_31:872");

			new InitQueryInfo();

			System.out.println("3.1 specific - Adding strings");
			InitUI.registerStrings_31(c);

			System.out.println("3.1 specific - Creating default report items and templates");
		    InitReport initReport = new InitReport();
		    initReport.Initialize();

			System.out.println("========  DATABASE 3.1 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on 3.1 DB init");
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}


	/**
	 * Adds the 3.2 strings and view categories through the connection, then the 3.2 URL types,
	 * then device licensing setup through InitLicensing.Initialize_32.
	 */
	public boolean initialize_32 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n========  BEGINNING 3.2 DATABASE INITIALIZATION  ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_32:369");

			InitQueryInfo queryInfo = new InitQueryInfo();

			System.out.println("3.2 specific - Adding strings");
			InitUI.registerStrings_32(c);

			System.out.println("3.2 specific - Adding view categories");
			queryInfo.registerViewCategories_32(c);

			System.out.println("3.2 specific - Adding url types");
			InitUrlTypes.registerUrlTypes_32();

			System.out.println("3.2 specific - Adding initialization for device licensing");
			InitLicensing initLicensing = new InitLicensing();
			initLicensing.Initialize_32();

			System.out.println("========  DATABASE 3.2 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on 3.2 DB init");
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}


	/**
	 * Adds the 4.0 menus and runs AddClusterMonitor.init_40. Neither call receives the connection
	 * obtained here.
	 */
	public boolean initialize_40 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n======== (STUB) BEGINNING 4.0 DATABASE INITIALIZATION ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("insight.init.initialize_32:369");

			new InitQueryInfo();

			System.out.println("4.0 specific - Adding menus");
			InitUI.addMenu_40();

			AddClusterMonitor.init_40();


			System.out.println("======== (STUB) DATABASE 4.0 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on 3.2 DB init");
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}

	/**
	 * Applies the 4.1 query, URL type, menu, cluster-monitor, user and report upgrades, and builds
	 * notices from cmsalerttypes.dat again, the same file that initialize_30 loads. Any exception
	 * stops the remaining steps and is printed, with a stack trace for non-SQL errors, and true is
	 * returned on every path.
	 */
	public boolean initialize_41 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n========  BEGINNING 4.1 DATABASE INITIALIZATION ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_41()");

			InitQueryInfo queryInfo = new InitQueryInfo();
            queryInfo.initialize_41(c);

			RegisterDatNotices registerDatObj = new RegisterDatNotices();
			registerDatObj.buildNotices ("cmsalerttypes.dat");

			InitUrlTypes.registerUrlTypes_41();

			System.out.println("4.1 specific - Adding/updating menus");
			InitUI.initialize_41(c);


			AddClusterMonitor.initialize_41();

			InitUsers.initialize_41();

            InitReportUpgrade  initReportUpgrade = new InitReportUpgrade();
            initReportUpgrade.initialize_41();

			System.out.println("========  DATABASE 4.1 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on 4.1 DB init");
			return true;
		} catch (Exception ex){
			System.out.println("Error on 4.1 DB init");
			ex.printStackTrace();
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}

	/**
	 * Adds the 4.2 default queries, rebuilds the notices from cmsalerttypes.dat, imports the 4.2
	 * STM rule files, upgrades reports and updates three licensing tables through InitLM. The
	 * licensing updates use the shared connection.
	 */
	public boolean initialize_42 (boolean releaseCandidateFlag){
		Connection c = null;
		try {
			System.out.println("\n\n========  BEGINNING 4.2 DATABASE INITIALIZATION ========");
			c = DatabaseManager.getDefaultDatabase().getConnection("init.initialize_42()");

			System.out.println("Adding new default queries for V4.2");
			InitQueryInfo queryInfo = new InitQueryInfo();
			queryInfo.initialize_42();

			RegisterDatNotices registerDatObj = new RegisterDatNotices();
			registerDatObj.buildNotices ("cmsalerttypes.dat");

			System.out.println("Adding STM rules for V4.2");
			String SNMP_RULES_FILE_42 = "stmrules_snmp_42.xml";
			String DMI_RULES_FILE_42 = "stmrules_dmi_42.xml";
			// STM import failures are printed and swallowed here, so the report upgrade and
			// licensing updates still run.
			try {
				InitSTM.importRules (c, SNMP_RULES_FILE_42, DMI_RULES_FILE_42);
			} catch (Exception ex) {
				System.out.println("Error adding STM rules for V4.2: " + ex.getLocalizedMessage());
			}
            InitReportUpgrade initReportUpgrade = new InitReportUpgrade();
            initReportUpgrade.initialize_42();



            // The three InitLM updates run in this order: product names, license types, then
            // certificates. If one throws, the outer handlers skip the rest and still return true.
            System.out.println("4.2 specific - updating licensing LMProductNameList table");
            InitLM.updateProductNameList42(c);

            System.out.println("4.2 specific - updating licensing lmLicenseTypeList table");
            InitLM.updateLicenseTypeList42(c);

            System.out.println("4.2 specific - adding to licensing LMCertificateList table");
            InitLM.updateLicenseCertificateList42(c);

            System.out.println("========  DATABASE 4.2 UPRGRADE INITIALIZATION COMPLETE ========\n\n");

		} catch (SQLException sqle) {
			System.out.println("Error on 4.2 DB init");
			return true;
		} catch (Exception ex){
			System.out.println("Error on 4.2 DB init");
			ex.printStackTrace();
			return true;
		} finally {
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(c);
			} catch (SQLException s) {}
		}
		return true;
	}
}
