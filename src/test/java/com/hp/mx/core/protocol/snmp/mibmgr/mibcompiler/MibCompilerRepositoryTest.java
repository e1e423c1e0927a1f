package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.devtool.dbinit.InitTrapInfo;
import com.hp.mx.utilities.MxPathProperty;

/**
 * mxmib -a on the repository (install/etc/opt/mx/config/database.props on the local PostgreSQL;
 * skipped when it can not be reached): the compiler writes the MIB's items and trap through the
 * named queries of sqlQuery.txt, and a trap of it, received, goes through the daemon's constructions
 * (TrapProcessing) into trapData.
 * The MIB and trap tables are created afresh from mxcore.sql first, with the type rows of the
 * repository's first fill.
 */
public class MibCompilerRepositoryTest
{
	static final String[] TABLES = { "mibenumxrefs", "mibfiles", "mibfilesex", "mibindexes", "mibitems",
		"trapaccesstypes", "trapitems", "trapitemsex", "trapseveritytypes", "trapstatustypes",
		"trapsyntaxranges", "trapsyntaxtypes", "trapvarbinds", "trapdata", "trapvarbinddata" };

	@Test
	public void compiledMibIsStoredAndItsTrapProcessed() throws Exception
	{
		System.setProperty("MX_BASE_DIR", "install");
		// the notice type of the trap is added in this process, which needs the server's id
		System.setProperty("MX_MAC_ADDRESS", "020000000001");
		MxPathProperty.removeCacheProperty("CONFIG");
		Connection c;
		try {
			DatabaseManagerInfo info = new DatabaseManagerInfo("database.props", true, false);
			c = DriverManager.getConnection(info.getDbUrl(), info.getDbUser(), info.getDbPwd());
		} catch (Exception e) {
			assumeNoException(e);
			return;
		}
		String schema = new String(Files.readAllBytes(new File("install/etc/opt/mx/config/mxcore.sql").toPath()), "UTF-8");
		Statement s = c.createStatement();
		for (int i = 0; i < TABLES.length; i++) {
			Matcher m = Pattern.compile("create table " + TABLES[i] + " \\(.*?\\);", Pattern.DOTALL).matcher(schema);
			assertTrue(TABLES[i], m.find());
			s.execute("drop table if exists " + TABLES[i]);
			s.execute(m.group());
		}
		InitTrapInfo.RegisterDefaultTrapInfo(c);
		MibVariable.accessTable = null;
		MibVariable.statusTable = null;
		MibVariable.syntaxTable = null;
		MibTrap.severityTable = null;

		File dir = Files.createTempDirectory("mibs").toFile();
		System.setProperty("MIBS", dir.getPath());
		MxPathProperty.removeCacheProperty("MIBS");
		Files.copy(new File(getClass().getResource("/advent/Snmp/TEST-UCD-MIB.cfg").toURI()).toPath(),
			new File(dir, "TEST-UCD-MIB.cfg").toPath());
		MibCompilerShell.startedAsAppl = false;
		MibCompilerShell shell = new MibCompilerShell();
		assertTrue(shell.getResultString(), shell.importCfg("TEST-UCD-MIB.cfg", null));

		ResultSet rs = s.executeQuery("select mib_oid, module, syntax_type, access_type, status_type"
			+ " from mibitems, mibfilesex, trapsyntaxtypes, trapaccesstypes, trapstatustypes"
			+ " where mibitems.mib_file_id = mibfilesex.mib_file_id and mibitems.syntax_id = trapsyntaxtypes.syntax_id"
			+ " and mibitems.access_id = trapaccesstypes.access_id and mibitems.status_id = trapstatustypes.status_id"
			+ " and mib_name = 'memTotalReal'");
		assertTrue(rs.next());
		assertEquals("1.3.6.1.4.1.2021.4.5", rs.getString(1).replaceFirst("^\\.", ""));
		assertEquals("TEST-UCD-MIB", rs.getString(2));
		assertEquals("INTEGER", rs.getString(3));
		assertEquals("READ-ONLY", rs.getString(4));
		assertEquals("MANDATORY", rs.getString(5));
		rs = s.executeQuery("select trap_severity_id from trapitems where trap_name = 'memSwapTrap'");
		assertTrue(rs.next());
		assertEquals(AlertSeverity.MAJOR.getNoticeSeverity(), rs.getInt(1));

		MibTrap trap = new MibTrap();
		assertTrue(trap.isTrapRegistered("memSwapTrap"));
		assertEquals(2, trap.getTrapVarbinds("memSwapTrap").size());

		// a trap of the MIB goes through the constructions that the daemon's start loads
		InterconnectEngine.initialize();
		ConstructionStorage.getDefaultAutomationEngine();
		InterconnectEngine.maEngine.fireEvent(new TrapReceivedEvent(this, "Enterprise=1.3.6.1.4.1.2021\n"
			+ "Address=127.0.0.1\nStackAddress=127.0.0.1\nGenericId=6\nSpecificId=2\nTime=00001234\n"
			+ "Community=public\nVType1=ASN_INTEGER\nVName1=1.3.6.1.4.1.2021.4.5\nVValue1=42\n"));
		try {
			for (int i = 0; i < 100; i++) {
				Thread.sleep(100);
				rs = s.executeQuery("select trap_name from trapdata, trapitems where trapdata.trap_id = trapitems.trap_id");
				if (rs.next()) {
					assertEquals("memSwapTrap", rs.getString(1));
					return;
				}
			}
			fail("the trap was not stored");
		} finally {
			c.close();
		}
	}
}
