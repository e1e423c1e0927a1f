package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.protocol.snmp.trap.components.TrapProcessor;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.devtool.dbinit.InitTrapInfo;
import com.hp.mx.utilities.MxPathProperty;

/**
 * mxmib -a on the repository (install/etc/opt/mx/config/database.props on the local PostgreSQL;
 * skipped when it can not be reached): the compiler writes the MIB's items and trap through the
 * named queries of sqlQuery.txt, and the trap processor finds the trap by its enterprise and ids.
 * The MIB and trap tables are created afresh from mxcore.sql first, with the type rows of the
 * repository's first fill.
 */
public class MibCompilerRepositoryTest
{
	static final String[] TABLES = { "mibenumxrefs", "mibfiles", "mibfilesex", "mibindexes", "mibitems",
		"trapaccesstypes", "trapitems", "trapitemsex", "trapseveritytypes", "trapstatustypes",
		"trapsyntaxranges", "trapsyntaxtypes", "trapvarbinds" };

	@Test
	public void compiledMibIsStoredAndItsTrapIsFound() throws Exception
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
		s.close();

		MibTrap trap = new MibTrap();
		assertTrue(trap.isTrapRegistered("memSwapTrap"));
		assertEquals(2, trap.getTrapVarbinds("memSwapTrap").size());

		TrapInfo info = new TrapInfo();
		info.setTrapEnterprise("1.3.6.1.4.1.2021");
		info.setTrapGenericId("6");
		info.setTrapSpecificId("2");
		TrapProcessor processor = new TrapProcessor();
		processor.setTrapInfo(info);
		Connection con = DatabaseManager.getDefaultDatabase().getConnection("test");
		try {
			assertEquals("memSwapTrap", processor.getTrapId(con).getTrapName());
		} finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
			c.close();
		}
	}
}
