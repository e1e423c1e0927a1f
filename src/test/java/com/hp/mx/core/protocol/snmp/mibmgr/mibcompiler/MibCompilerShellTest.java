package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.hp.mx.utilities.MxPathProperty;

/**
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
}
