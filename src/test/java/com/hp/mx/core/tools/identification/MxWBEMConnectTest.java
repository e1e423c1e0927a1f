package com.hp.mx.core.tools.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snia.wbem.client.CIMClient;

import standin.wbem.StandInCIMServer;

/**
 * WBEM identification of a node served by the stand-in CIM server on localhost: the connection
 * probe and the queries of the identifier.
 */
public class MxWBEMConnectTest {

	private StandInCIMServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInCIMServer(0, false, "wbemuser:secret");
		server.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private MxWBEMConnect connect(String password) {
		MxWBEMConnect c = new MxWBEMConnect();
		c.setManagedSystem("localhost");
		c.setUser("wbemuser");
		c.setPasswd(password);
		c.setPort(server.getPort(), false);
		return c;
	}

	@Test
	public void identifiesTheNodeThroughItsOperatingSystem() throws Exception {
		MxWBEMConnect c = connect("secret");
		c.determineConnectionPort("root/cimv2", server.getPort());
		assertEquals(server.getPort(), c.getPort());

		CIMClient cc = c.getConnectHandle();
		MxWBEMCollectorValue val = new MxWBEMCollectorValue();
		assertTrue(val.isClassExist(cc, "root/cimv2", "CIM_OperatingSystem"));
		assertFalse(val.isClassExist(cc, "root/cimv2", "HP_WinComputerSystem"));
		assertEquals("6.1.0", val.getPropertyValue(cc, "root/cimv2", "CIM_OperatingSystem", "Version"));
		// The array-valued Dedicated property comes back as the bracketed string "[0]".
		assertEquals("[0]", val.getPropertyValues(cc, "root/cimv2", "CIM_ComputerSystem", "Dedicated").elementAt(0));
		c.disconnect();
	}

	@Test
	public void aWrongPasswordIsReportedAsAccessDenied() {
		try {
			connect("wrong").determineConnectionPort("root/cimv2", server.getPort());
			// Reached only if the probe does not throw, which counts as a failure.
			fail();
		} catch (MxCollectorConnectionFailedException e) {
			assertEquals(MxWBEMConnect.CIM_ERR_ACCESS_DENIED, e.getErrCode());
		}
	}
}
