package com.hp.mx.core.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.junit.Assume.assumeTrue;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.database.DatabaseManagerInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import org.junit.Test;
import org.snia.wbem.listener.CIMHTTPListener;

/**
 * An indication posted as a CIM-XML export request to the listener reaches NimbusIndicationConsumer,
 * which turns it into the event's category, address, severity and XML data, and adds the event with
 * its XML data to the repository (install/etc/opt/mx/config/database.props; skipped when the
 * repository can not be reached or mx.properties sets no MX_MAC_ADDRESS).
 */
public class NimbusIndicationConsumerTest {

	private static final String INDICATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"7\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPREQ>"
			+ "<EXPMETHODCALL NAME=\"ExportIndication\"><EXPPARAMVALUE NAME=\"NewIndication\">"
			+ "<INSTANCE CLASSNAME=\"HP_DeviceIndication\">"
			+ "<PROPERTY NAME=\"ProviderName\" TYPE=\"string\"><VALUE>StorageProvider</VALUE></PROPERTY>"
			+ "<PROPERTY NAME=\"PerceivedSeverity\" TYPE=\"uint16\"><VALUE>6</VALUE></PROPERTY>"
			+ "<PROPERTY.ARRAY NAME=\"NetworkAddresses\" TYPE=\"string\"><VALUE.ARRAY><VALUE>127.0.0.1</VALUE></VALUE.ARRAY></PROPERTY.ARRAY>"
			+ "<PROPERTY NAME=\"IndicationTime\" TYPE=\"datetime\"><VALUE>20261212101500.000000+000</VALUE></PROPERTY>"
			+ "</INSTANCE></EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>";

	/**
	 * Set by the overriding handler in the first test; JUnit makes a new instance for each test,
	 * so they start empty.
	 */
	private String category;
	private String address;
	private int severity;
	private String xml;

	/**
	 * POSTs INDICATION to /cimom/listen1 and requires a 200 reply, whose body it returns as UTF-8.
	 */
	private static String post(int port) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/cimom/listen1").openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
		// These CIM-over-HTTP headers mark the request as an export method call of
		// ExportIndication.
		con.setRequestProperty("CIMExport", "MethodRequest");
		con.setRequestProperty("CIMExportMethod", "ExportIndication");
		OutputStream os = con.getOutputStream();
		os.write(INDICATION.getBytes("UTF-8"));
		os.close();
		assertEquals(200, con.getResponseCode());
		InputStream in = con.getInputStream();
		String reply = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return reply;
	}

	@Test
	public void postedIndicationBecomesAnEvent() throws Exception {
		// A port free now, released before the listener binds it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		CIMHTTPListener listener = new CIMHTTPListener(port, false);
		// Overriding the handler captures the event instead of storing it, so this test needs no
		// repository.
		listener.addConsumer(new NimbusIndicationConsumer("test") {
			public void defaultEventHandler(String eventCategory, String ipAddr, int severityValue, byte[] content) {
				category = eventCategory;
				address = ipAddr;
				severity = severityValue;
				xml = new String(content);
			}
		});
		listener.start();

		String reply = post(port);
		// An empty method response means the indication was accepted with no error returned.
		assertTrue(reply, reply.contains("<EXPMETHODRESPONSE NAME=\"ExportIndication\"></EXPMETHODRESPONSE>"));
		// Provider name StorageProvider becomes category hp.wbem.storageprovider, lower-cased
		// after the hp.wbem. prefix.
		assertEquals("hp.wbem.storageprovider", category);
		// The address comes from NetworkAddresses; severity 6 is passed through unchanged.
		assertEquals("127.0.0.1", address);
		assertEquals(6, severity);
		// The content starts at the INSTANCE element, not at the enclosing CIM message.
		assertTrue(xml, xml.startsWith("<INSTANCE CLASSNAME=\"HP_DeviceIndication\"><PROPERTY NAME=\"ProviderName\""));
	}

	@Test
	public void theEventAndItsXmlDataAreStoredInTheRepository() throws Exception {
		// Configuration, including database.props, is read under install/.
		System.setProperty("MX_BASE_DIR", "install");
		// new notices and nodes take object ids whose host part the installation sets
		assumeTrue(new String(Files.readAllBytes(Paths.get("install/etc/opt/mx/config/mx.properties")), "UTF-8")
				.contains("MX_MAC_ADDRESS="));
		Connection db = null;
		try {
			DatabaseManagerInfo info = new DatabaseManagerInfo("database.props", true, false);
			db = DriverManager.getConnection(info.getDbUrl(), info.getDbUser(), info.getDbPwd());
		} catch (Exception e) {
			// An unreachable repository skips the test instead of failing it.
			assumeNoException(e);
		}
		try {
			// the generic WBEM event type and the node that sends the indication
			try {
				// Created on the first run and reused after that.
				AlertController.getDefaultController().getAlertType("hp.wbem.generic");
			} catch (UndefinedAlertTypeException e) {
				AlertTypeObject type = new AlertTypeObject();
				type.setTypeIdStr("hp.wbem.generic");
				type.setLocale(Locale.ENGLISH);
				type.setShortDescription("WBEM event");
				type.setLongDescription("WBEM indication");
				type.setDefaultSeverity(AlertSeverity.INFORMATIONAL);
				type.setHandlerClassName("com.hp.mx.portal.alerts.handlers.WbemEventDisplayHandler");
				type.setAlertCategory("WBEM");
				AlertController.getDefaultController().addAlertType(type);
			}
			MxNode node;
			try {
				// The node for the indication's address is found or created, so its key can pick
				// out the stored notice.
				node = MxNodeController.getDefaultController().getNodeByIPAddress("127.0.0.1");
			} catch (MxUndefinedNodeException e) {
				node = new MxNode();
				node.setName(new MxNodeName("wbemnode"));
				node.setActiveIpAddress("127.0.0.1", true);
				MxNodeController.getDefaultController().addNode(new MxCoreTransaction(), node);
			}

			ServerSocket free = new ServerSocket(0);
			int port = free.getLocalPort();
			free.close();
			CIMHTTPListener listener = new CIMHTTPListener(port, false);
			// No override here, so the consumer stores the event itself.
			listener.addConsumer(new NimbusIndicationConsumer("test"));
			listener.start();
			// The repository is queried right after the reply, with no waiting or polling.
			post(port);

			// Newest first, since earlier runs may leave notices for the same node; only the first
			// row is checked.
			PreparedStatement st = db.prepareStatement("select n.noticeSeverity, x.XMLData from notices n"
					+ " join noticeXMLData x on x.noticeId = n.noticeId where n.deviceKey = ? order by n.noticeId desc");
			st.setInt(1, node.getKey());
			ResultSet rs = st.executeQuery();
			assertTrue(rs.next());
			// perceived severity 6 (critical) is stored as the critical alert severity
			assertEquals(AlertSeverity.CRITICAL.getNoticeSeverity(), rs.getInt(1));
			// XMLData is read as bytes and decoded as UTF-8.
			String xml = new String(rs.getBytes(2), "UTF-8");
			assertTrue(xml, xml.startsWith("<INSTANCE CLASSNAME=\"HP_DeviceIndication\">"));
		} finally {
			// db is set here, because a failed connection would already have ended the test
			// through assumeNoException.
			db.close();
		}
	}
}
