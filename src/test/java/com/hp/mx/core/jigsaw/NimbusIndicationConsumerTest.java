package com.hp.mx.core.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.snia.wbem.listener.CIMHTTPListener;

/**
 * An indication posted as a CIM-XML export request to the listener reaches NimbusIndicationConsumer,
 * which turns it into the event's category, address, severity and XML data.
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

	private String category;
	private String address;
	private int severity;
	private String xml;

	@Test
	public void postedIndicationBecomesAnEvent() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();

		CIMHTTPListener listener = new CIMHTTPListener(port, false);
		listener.addConsumer(new NimbusIndicationConsumer("test") {
			public void defaultEventHandler(String eventCategory, String ipAddr, int severityValue, byte[] content) {
				category = eventCategory;
				address = ipAddr;
				severity = severityValue;
				xml = new String(content);
			}
		});
		listener.start();

		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:" + port + "/cimom/listen1").openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
		con.setRequestProperty("CIMExport", "MethodRequest");
		con.setRequestProperty("CIMExportMethod", "ExportIndication");
		OutputStream os = con.getOutputStream();
		os.write(INDICATION.getBytes("UTF-8"));
		os.close();
		assertEquals(200, con.getResponseCode());
		InputStream in = con.getInputStream();
		String reply = new String(in.readAllBytes(), "UTF-8");
		in.close();

		assertTrue(reply, reply.contains("<EXPMETHODRESPONSE NAME=\"ExportIndication\"></EXPMETHODRESPONSE>"));
		assertEquals("hp.wbem.storageprovider", category);
		assertEquals("127.0.0.1", address);
		assertEquals(6, severity);
		assertTrue(xml, xml.startsWith("<INSTANCE CLASSNAME=\"HP_DeviceIndication\"><PROPERTY NAME=\"ProviderName\""));
	}
}
