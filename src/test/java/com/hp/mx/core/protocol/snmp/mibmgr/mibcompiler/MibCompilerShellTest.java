package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.utilities.MxPathProperty;

/**
 * The compiler run from its main (replacement compile, -r) on two MIBs of a MIB folder made for the
 * test, testb.mib importing testa.mib (each with its ".cfg" form, which MibModule reads): both are
 * stored in the repository of install/etc/opt/mx/config/database.props (skipped when it can not
 * be reached), and compiling testb.mib again leaves one row per object, trap and variable binding.
 * mxmib -a: the MIB compiler imports the ".cfg" form of a MIB from the MIB directory (here a
 * folder made for the test) and gives its own result text for a broken and for a missing one.
 */
public class MibCompilerShellTest
{
	@Test
	public void reportsBrokenAndMissingCfgFiles() throws Exception
	{
		File dir = Files.createTempDirectory("mibs").toFile();
		System.setProperty("MX_BASE_DIR", "install");
		System.setProperty("MIBS", dir.getPath());
		MxPathProperty.removeCacheProperty("MIBS");
		String text = new String(Files.readAllBytes(new File(getClass().getResource("/advent/Snmp/TEST-UCD-MIB.cfg").toURI()).toPath()), "UTF-8");
		Files.write(new File(dir, "BROKEN-MIB.cfg").toPath(), text.replace("read-write", "read-wrote").getBytes("UTF-8"));
		MibCompilerShell.startedAsAppl = false;
		MibCompilerShell shell = new MibCompilerShell();

		assertFalse(shell.importCfg("BROKEN-MIB.cfg", null));
		assertTrue(shell.getResultString(), shell.getResultString().matches(".*read-wrote.*line 57.*"));

		assertFalse(shell.importCfg("NOSUCH-MIB.cfg", null));
		assertEquals("Cannot find the cfg file NOSUCH-MIB.cfg", shell.getResultString());
	}

	@Test
	public void compilesAMibWithItsImportAndRecompilesInPlace() throws Exception
	{
		System.setProperty("MX_BASE_DIR", "install");
		Connection c;
		try {
			DatabaseManagerInfo info = new DatabaseManagerInfo("database.props", true, false);
			c = DriverManager.getConnection(info.getDbUrl(), info.getDbUser(), info.getDbPwd());
		} catch (Exception e) {
			assumeNoException(e);
			return;
		}
		File dir = testbMibs();
		for (int run = 0; run < 2; run++) {
			String out = compile(dir, "-r", "testb.mib");
			assertTrue(out, out.contains("MIB: testb.mib successfully compiled."));
		}
		ResultSet rs = c.createStatement().executeQuery("select mib_name, count(*), min(mib_oid) from mibitems"
			+ " where mib_name in ('testAValue', 'testBCount', 'testBName') group by mib_name order by mib_name");
		String rows = "";
		while (rs.next())
			rows += rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3) + ";";
		assertEquals("testAValue 1 1.3.6.1.4.1.99901.1;testBCount 1 1.3.6.1.4.1.99901.2.1;testBName 1 1.3.6.1.4.1.99901.2.2;", rows.replace(" .", " "));
		rs = c.createStatement().executeQuery("select count(distinct t.trap_id), count(*) from trapitems t, trapvarbinds v"
			+ " where t.trap_name = 'testBTrap' and v.trap_id = t.trap_id");
		rs.next();
		assertEquals("1 2", rs.getInt(1) + " " + rs.getInt(2));
		c.close();
	}

	/** A MIB folder holding testa.mib and testb.mib, which imports testa.mib, each with its ".cfg" form. */
	public static File testbMibs() throws Exception
	{
		File dir = Files.createTempDirectory("mibs").toFile();
		for (String m : new String[] { "testa", "testb" }) {
			byte[] text = MibCompilerShellTest.class.getResourceAsStream(m + ".mib").readAllBytes();
			Files.write(new File(dir, m + ".mib").toPath(), text);
			Files.write(new File(dir, m + ".cfg").toPath(), ("#-MIBFILE: " + m + ".mib\n" + new String(text, "UTF-8")).getBytes("UTF-8"));
		}
		return dir;
	}

	/** Runs the compiler's main on the repository of install/ with the MIB folder dir; its output. */
	public static String compile(File dir, String... args) throws Exception
	{
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "-DMX_BASE_DIR=install", "-DMIBS=" + dir, MibCompilerShell.class.getName()));
		cmd.addAll(java.util.Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}
}
