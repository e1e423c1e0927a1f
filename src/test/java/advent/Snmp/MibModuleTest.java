/*
 * Checks the MIB parser on a small bundled module. One test loads it and reads back a plain
 * object, a table with its index, a trap and the enterprise label the module registers with the
 * SnmpAPI. The other feeds it a copy with one access keyword misspelled. It expects a MibException
 * citing the bad word and its line, and no module registered.
 */
package advent.Snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * The MIB parser reads the ".cfg" form of a MIB (a few objects of libsnmp-base's UCD-SNMP-MIB in
 * SMIv1) into nodes and traps, and reports a broken one with its line.
 */
public class MibModuleTest
{
	private static File cfg() throws Exception
	{
		return new File(MibModuleTest.class.getResource("TEST-UCD-MIB.cfg").toURI());
	}

	@Test
	public void compilesObjectsTablesAndTraps() throws Exception
	{
		SnmpAPI api = new SnmpAPI();
		// The constructor gets a ".mib" path next to the ".cfg" resource, and the test relies on
		// the module reading the ".cfg" form from it.
		String mib = cfg().getPath().replace(".cfg", ".mib");
		MibModule module = new MibModule(mib, api, false);

		assertEquals("TEST-UCD-MIB", module.name);
		assertTrue(api.modules.contains(module));
		// Nodes are keyed by the module name, "::=" and the object name.
		MibNode swap = (MibNode)module.nodeList.get("TEST-UCD-MIB::=memSwapError");
		assertEquals(".1.3.6.1.4.1.2021.4.100", swap.getNumberedOIDString());
		assertEquals(0xAABA, swap.access);
		assertEquals("error", swap.syntax.getLabel(1));
		MibNode table = (MibNode)module.nodeList.get("TEST-UCD-MIB::=prTable");
		assertEquals("PrEntry", table.tableSequence);
		assertEquals(2, table.tableItems.size());
		MibNode index = (MibNode)module.nodeList.get("TEST-UCD-MIB::=prIndex");
		// The upper bound of the index's range is compared as a long.
		assertEquals(65535L, index.syntax.MAX);

		MibTrap trap = (MibTrap)module.trapList.get("memSwapTrap");
		assertEquals("ucdavis", trap.enterpriseString);
		assertEquals(2, trap.value);
		// Vector equality is ordered, so the trap's variables must come in exactly this order.
		Vector vars = new Vector();
		vars.addElement("memTotalReal");
		vars.addElement("memSwapError");
		assertEquals(vars, trap.variables);
		assertEquals("MAJOR", trap.mapleSeverity);
		assertEquals(".1.3.6.1.4.1.2021", api.getUniversalLabel("ucdavis").getNumberedOIDString());
	}

	@Test
	public void reportsABrokenMibWithItsLine() throws Exception
	{
		File dir = Files.createTempDirectory("mib").toFile();
		String text = new String(Files.readAllBytes(cfg().toPath()), "UTF-8");
		// The broken copy goes to a fresh temporary directory, so the bundled resource is left as
		// it is.
		Files.write(new File(dir, "BROKEN-MIB.cfg").toPath(), text.replace("read-write", "read-wrote").getBytes("UTF-8"));
		SnmpAPI api = new SnmpAPI();
		try
		{
			new MibModule(new File(dir, "BROKEN-MIB.mib").getPath(), api, false);
			fail("a broken MIB was accepted");
		}
		catch (MibException e)
		{
			assertTrue(e.getMessage(), e.getMessage().matches(".*read-wrote.*line 57.*"));
		}
		// A failed parse must leave nothing registered with the api.
		assertEquals(0, api.modules.size());
	}
}
