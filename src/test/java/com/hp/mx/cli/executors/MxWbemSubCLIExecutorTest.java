/*
 * Drives the mxwbemsub list executor directly against a StandInCIMServer loaded from
 * managed-node.xml. createSubscriptions for cms1 must make one CIM_IndicationSubscription, and the
 * listing must show its name, query and handler destination. deleteSubscriptions must then leave
 * no subscription, filter or CIM-XML handler. Each test gets a fresh server and a CIMClient on it;
 * the executor uses that client through m_cc, and count uses it to check the server's instances.
 */
package com.hp.mx.cli.executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

import standin.wbem.StandInCIMServer;

/**
 * mxwbemsub against the stand-in CIM server on localhost: a subscription is added, listed and
 * removed again.
 */
public class MxWbemSubCLIExecutorTest {

	private StandInCIMServer server;
	private CIMClient client;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take a free port, which getPort then supplies for the client's
		// URL.
		server = new StandInCIMServer(0, false, null);
		server.load(getClass().getResourceAsStream("/standin/wbem/managed-node.xml"));
		server.start();
		client = new CIMClient(new CIMNameSpace("http://localhost:" + server.getPort(), "root/cimv2"), "u", "p", 2);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String list(MxWbemSubListCLIExecutor lister) throws Exception {
		StringWriter out = new StringWriter();
		// The executor prints to myOutPrintWriter, so a fresh StringWriter holds only this call's
		// listing. enumerateSubscriptions is private and is reached by reflection.
		lister.myOutPrintWriter = new PrintWriter(out, true);
		Method m = MxWbemSubListCLIExecutor.class.getDeclaredMethod("enumerateSubscriptions", String.class);
		m.setAccessible(true);
		m.invoke(lister, "cms1");
		return out.toString();
	}

	private int count(String className) throws Exception {
		int n = 0;
		// Counts the instance names in root/cimv2 without keeping them, giving zero when the class
		// has none.
		for (java.util.Enumeration e = client.enumerateInstanceNames(new CIMObjectPath(className, "root/cimv2")); e.hasMoreElements(); e.nextElement()) {
			n++;
		}
		return n;
	}

	@Test
	public void addsListsAndRemovesASubscription() throws Exception {
		MxWbemSubListCLIExecutor exec = new MxWbemSubListCLIExecutor();
		exec.m_cc = client;
		exec.m_handlerDest = "http://cms1:50004/cimom/listen1";
		StringWriter errors = new StringWriter();
		// Errors from the executor also go to myOutPrintWriter, so an empty buffer after creation
		// means none were printed.
		exec.myOutPrintWriter = new PrintWriter(errors, true);

		exec.createSubscriptions("cms1");
		assertEquals("", errors.toString());
		assertEquals(1, count("CIM_IndicationSubscription"));

		String listed = list(exec);
		assertTrue(listed, listed.contains("HPSIM_EMSWrapper_cms1"));
		assertTrue(listed, listed.contains("SELECT * FROM HP_DeviceIndication"));
		assertTrue(listed, listed.contains("http://cms1:50004/cimom/listen1"));

		exec.deleteSubscriptions("cms1");
		assertEquals(0, count("CIM_IndicationSubscription"));
		assertEquals(0, count("CIM_IndicationFilter"));
		assertEquals(0, count("CIM_IndicationHandlerCIMXML"));
		assertFalse(list(exec).contains("HPSIM_EMSWrapper_cms1"));
	}
}
