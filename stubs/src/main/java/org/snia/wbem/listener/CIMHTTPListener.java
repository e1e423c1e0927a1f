// Stand-in for org.snia.wbem.listener.CIMHTTPListener of the SNIA WBEM client library (no registry
// serves it): an HTTP(S) receiver of CIM-XML export requests (DMTF DSP0200 "CIMExport: MethodRequest",
// ExportIndication with a NewIndication instance) that hands every indication to the registered
// consumers. The HTTP work is done by the JDK's com.sun.net.httpserver; HTTPS uses the default
// SSLContext, i.e. the javax.net.ssl.keyStore settings.
package org.snia.wbem.listener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.net.ssl.SSLContext;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMXml;
import org.snia.wbemcmd.xml.OperationContext;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class CIMHTTPListener implements HttpHandler {

	private final HttpServer server;
	private final Vector consumers = new Vector();

	/** A listener on the port of all local addresses; not listening before start(). */
	public CIMHTTPListener(int port, boolean ssl) throws Exception {
		if (ssl) {
			HttpsServer https = HttpsServer.create(new InetSocketAddress(port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = https;
		} else {
			server = HttpServer.create(new InetSocketAddress(port), 0);
		}
		server.createContext("/", this);
	}

	public void addConsumer(CIMIndicationConsumer consumer) {
		consumers.addElement(consumer);
	}

	public void start() {
		server.start();
	}

	public void handle(HttpExchange ex) throws IOException {
		String id = "0";
		try {
			if (!"POST".equals(ex.getRequestMethod())
					|| !"MethodRequest".equals(ex.getRequestHeaders().getFirst("CIMExport"))) {
				ex.getResponseHeaders().set("CIMError", "header-mismatch");
				ex.sendResponseHeaders(400, -1);
				return;
			}
			Element msg = CIMXml.child(CIMXml.parse(ex.getRequestBody()), "MESSAGE");
			id = msg.getAttribute("ID");
			Element call = CIMXml.child(CIMXml.child(msg, "SIMPLEEXPREQ"), "EXPMETHODCALL");
			if (!"ExportIndication".equals(call.getAttribute("NAME"))) {
				throw new CIMException("CIM_ERR_NOT_SUPPORTED", call.getAttribute("NAME"));
			}
			Element param = CIMXml.child(call, "EXPPARAMVALUE");
			CIMIndication indication = new CIMIndication(CIMXml.readInstance(CIMXml.child(param, "INSTANCE")));
			for (int i = 0; i < consumers.size(); i++) {
				((CIMIndicationConsumer) consumers.elementAt(i)).consumeIndication(new OperationContext(),
						ex.getRequestURI().getPath(), indication);
			}
			reply(ex, id, "");
		} catch (CIMException e) {
			reply(ex, id, "<ERROR CODE=\"" + e.getCode() + "\" DESCRIPTION=\"" + CIMXml.esc(e.getMessage()) + "\"/>");
		} catch (Exception e) {
			reply(ex, id, "<ERROR CODE=\"1\" DESCRIPTION=\"" + CIMXml.esc(String.valueOf(e)) + "\"/>");
		}
	}

	private static void reply(HttpExchange ex, String id, String content) throws IOException {
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
				+ "<MESSAGE ID=\"" + CIMXml.esc(id) + "\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPRSP>"
				+ "<EXPMETHODRESPONSE NAME=\"ExportIndication\">" + content + "</EXPMETHODRESPONSE>"
				+ "</SIMPLEEXPRSP></MESSAGE></CIM>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/xml; charset=\"utf-8\"");
		ex.getResponseHeaders().set("CIMExport", "MethodResponse");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
