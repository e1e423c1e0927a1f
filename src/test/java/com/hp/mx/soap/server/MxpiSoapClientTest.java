package com.hp.mx.soap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The SOAP API jobs, for each API version, through a SOAP client against a running daemon.
 * Runs when -Dmx.soap.url names the SOAP server's services (http://localhost:50003/services/
 * with HTTP_SOAP_PORT_ENABLE=true) and mx.soap.user, mx.soap.password, mx.soap.node (a node of the
 * repository), mx.soap.tool (a tool to run on it) and mx.soap.attribute (an extended attribute
 * name) are given; skipped otherwise.
 */
@RunWith(Parameterized.class)
public class MxpiSoapClientTest {

	private static final String[] BEANS = { "MxpiGetNodesResults", "MxpiEZNode", "MxpiAttribute",
		"MxpiJobResults", "MxpiTargetResults" };

	@Parameters(name = "{0}")
	public static Collection versions() {
		return Arrays.asList(new Object[][] {
			{ "MxpiMain", "com.hp.mx.soap.server", Boolean.FALSE },
			{ "MxpiMain4_1", "com.hp.mx.soap.v4_1.server", Boolean.TRUE },
			{ "MxpiMain4_2", "com.hp.mx.soap.v4_2.server", Boolean.TRUE } });
	}

	private final String service;
	private final String beanPackage;
	private final boolean extendedAttributes;
	private String url;
	private String node;

	public MxpiSoapClientTest(String service, String beanPackage, Boolean extendedAttributes) {
		this.service = service;
		this.beanPackage = beanPackage;
		this.extendedAttributes = extendedAttributes.booleanValue();
	}

	@Before
	public void needsServer() {
		url = System.getProperty("mx.soap.url");
		node = System.getProperty("mx.soap.node");
		Assume.assumeNotNull(url, System.getProperty("mx.soap.user"), System.getProperty("mx.soap.password"), node);
	}

	private Object call(String method, Object[] args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(url + service));
		call.setOperationName(new QName("urn:" + service, method));
		for (int i = 0; i < BEANS.length; i++) {
			Class type = Class.forName(beanPackage + "." + BEANS[i]);
			QName qname = new QName("urn:" + service, BEANS[i]);
			call.registerTypeMapping(type, qname, new BeanSerializerFactory(type, qname),
				new BeanDeserializerFactory(type, qname));
		}
		return call.invoke(args);
	}

	private String logon() throws Exception {
		return (String) call("logon", new Object[] { System.getProperty("mx.soap.user"), System.getProperty("mx.soap.password") });
	}

	private static Object field(Object bean, String name) throws Exception {
		return bean.getClass().getField(name).get(bean);
	}

	private Object[] getNodes(Object[] args) throws Exception {
		Object results = call("getNodes", args);
		assertNull("faults", field(results, "faults"));
		Object[] nodes = (Object[]) field(results, "nodes");
		assertEquals(1, nodes.length);
		assertEquals(node, field(nodes[0], "name"));
		return nodes;
	}

	@Test
	public void serverListensOnItsPort() throws Exception {
		URL u = new URL(url);
		new Socket(u.getHost(), u.getPort()).close();
	}

	@Test
	public void logonTakesTheRightPasswordOnly() throws Exception {
		assertTrue(logon().length() > 0);
		try {
			call("logon", new Object[] { System.getProperty("mx.soap.user"), System.getProperty("mx.soap.password") + "x" });
			fail("logon with a wrong password");
		} catch (AxisFault expected) {
		}
	}

	@Test
	public void getNodesReturnsTheRepositoryNode() throws Exception {
		getNodes(new Object[] { logon(), new String[] { node } });
	}

	@Test
	public void jobResultsComeBack() throws Exception {
		String tool = System.getProperty("mx.soap.tool");
		Assume.assumeNotNull(tool);
		String token = logon();
		String jobID = (String) call("runTool", new Object[] { token, tool, new String[] { node }, new String[0] });
		Object results = null;
		for (int i = 0; i < 120; i++) {
			results = call("getJobResults", new Object[] { token, jobID });
			Object[] targets = (Object[]) field(results, "targetResults");
			if ((targets != null) && !"Pending".equals(field(results, "jobState"))
				&& !"Running".equals(field(results, "jobState"))) {
				assertEquals(node, field(targets[0], "targetName"));
				return;
			}
			Thread.sleep(1000);
		}
		fail("job " + jobID + " did not end: " + field(results, "jobState"));
	}

	@Test
	public void extendedAttributeIsRead() throws Exception {
		String attribute = System.getProperty("mx.soap.attribute");
		Assume.assumeTrue(extendedAttributes && (attribute != null));
		Object[] nodes = getNodes(new Object[] { logon(), new String[] { node }, Boolean.TRUE, new String[] { attribute } });
		Object[] attributes = (Object[]) field(nodes[0], "attributes");
		for (int i = 0; i < attributes.length; i++) {
			if (attribute.equals(field(attributes[i], "name"))) {
				assertNotNull(field(attributes[i], "value"));
				return;
			}
		}
		fail(attribute + " is not among the node's attributes");
	}

	@Test
	public void licenceQueryAnswersUnlicensed() throws Exception {
		String[] ret = (String[]) JavaUtils.convert(call("lmIsLicensed", new Object[] { logon(), node, "14", "1" }), String[].class);
		assertEquals("7", ret[0]);
	}
}
