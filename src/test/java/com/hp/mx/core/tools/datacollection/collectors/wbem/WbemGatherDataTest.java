package com.hp.mx.core.tools.datacollection.collectors.wbem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.client.CIMClient;

import standin.wbem.StandInCIMServer;

/**
 * WBEM data collection from the stand-in CIM server on localhost: the collector's class check and
 * instance gathering, and the values its target node hands on for storing.
 */
public class WbemGatherDataTest {

	private StandInCIMServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInCIMServer(0, false, null);
		server.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void gathersTheInstancesOfAClassAndItsSubclasses() throws Exception {
		CIMClient cc = new CIMClient(new CIMNameSpace("http://localhost:" + server.getPort(), "root/cimv2"), "u", "p", 2);
		WbemGatherData gather = new WbemGatherData();
		assertTrue(gather.doesClassExist(cc, "root/cimv2", "CIM_OperatingSystem"));
		assertFalse(gather.doesClassExist(cc, "root/cimv2", "CIM_LogicalDisk"));

		Vector instances = gather.getPropertyMultiValue(cc, "root/cimv2", "CIM_OperatingSystem");
		assertEquals(1, instances.size());
		CIMInstance os = (CIMInstance) instances.elementAt(0);
		assertEquals("Linux_OperatingSystem", os.getClassName());

		WbemTargetNode node = new WbemTargetNode();
		node.setInstance(os, "CIM_OperatingSystem");
		assertEquals("16384000", node.getPropertyValues("TotalVisibleMemorySize", "CIM_OperatingSystem").elementAt(0));
		// datetime values are handed on as mm/dd/yyyy hh:mm:ss
		assertEquals("12/12/2026 08:30:00", node.getPropertyValues("LastBootUpTime", "CIM_OperatingSystem").elementAt(0));
		assertEquals("", node.getPropertyValues("NoSuchProperty", "CIM_OperatingSystem").elementAt(0));
	}
}
