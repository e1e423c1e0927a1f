// A plain stand-in CIM server (CIMOM), standing in for the WBEM service of a managed system so that
// the WBEM jobs can run here; it is no part of the product. It answers the CIM-XML operations over
// HTTP(S) of DMTF DSP0200 that the client sends (GetClass, EnumerateInstances, EnumerateInstanceNames,
// GetInstance, CreateInstance, DeleteInstance) from the classes and instances it is given as DSP0201
// DECLARATION documents, and keeps created instances in memory. It listens on the loopback address.
// Like a CIMOM's indication service, exportIndication sends an indication (DSP0200 ExportIndication)
// to the destination of every subscription whose filter selects the indication's class.
//
//   java standin.wbem.StandInCIMServer [-ssl] [-user name:password] port declaration.xml...
package standin.wbem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLContext;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMXml;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Answers CIM-XML requests on /cimom from an in-memory store of classes and instances loaded from
 * DECLARATION documents, and handles one request at a time because handle holds the object's lock.
 * Only GetClass, EnumerateInstances, EnumerateInstanceNames, GetInstance, CreateInstance and
 * DeleteInstance are served; any other intrinsic method gets CIM_ERR_NOT_SUPPORTED, whereas a full
 * CIM server also offers operations such as ModifyInstance, Associators and ExecQuery.
 */
public class StandInCIMServer implements HttpHandler {

	private final HttpServer server;
	private final String credentials;
	/** namespace + "|" + lower-case class name -> CIMClass */
	private final Map classes = new HashMap();
	/** namespace + "|" + key string of the instance path -> CIMInstance */
	private final Map instances = new LinkedHashMap();

	/** Port 0 takes a free port; credentials "name:password", or null to accept every client. */
	public StandInCIMServer(int port, boolean ssl, String credentials) throws Exception {
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		if (ssl) {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = https;
		} else {
			server = HttpServer.create(address, 0);
		}
		this.credentials = credentials;
		server.createContext("/cimom", this);
	}

	public static void main(String[] args) throws Exception {
		boolean ssl = false;
		String credentials = null;
		int i = 0;
		for (; args[i].startsWith("-"); i++) {
			if (args[i].equals("-ssl")) {
				ssl = true;
			} else if (args[i].equals("-user")) {
				credentials = args[++i];
			}
		}
		StandInCIMServer s = new StandInCIMServer(Integer.parseInt(args[i++]), ssl, credentials);
		for (; i < args.length; i++) {
			InputStream in = new FileInputStream(args[i]);
			s.load(in);
			in.close();
		}
		s.start();
		System.out.println("Stand-in CIM server on port " + s.getPort() + (ssl ? " (https)" : " (http)"));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Loads a DSP0201 CIM/DECLARATION document: each DECLGROUP's LOCALNAMESPACEPATH (root/cimv2 when
	 * absent) and the CLASS and INSTANCE elements of its VALUE.OBJECTs. Classes are read first, so an
	 * instance's keys are the Key-qualified properties of its class and superclasses.
	 */
	public synchronized void load(InputStream declaration) throws Exception {
		List groups = CIMXml.children(CIMXml.child(CIMXml.parse(declaration), "DECLARATION"), null);
		for (int g = 0; g < groups.size(); g++) {
			Element group = (Element) groups.get(g);
			Element nsp = CIMXml.child(group, "LOCALNAMESPACEPATH");
			String ns = nsp == null ? "root/cimv2" : CIMXml.readLocalNamespacePath(nsp);
			List objects = CIMXml.children(group, "VALUE.OBJECT");
			for (int pass = 0; pass < 2; pass++) {
				for (int o = 0; o < objects.size(); o++) {
					Element obj = (Element) CIMXml.children((Element) objects.get(o), null).get(0);
					if (pass == 0 && obj.getNodeName().equals("CLASS")) {
						CIMClass c = CIMXml.readClass(obj);
						classes.put(ns + "|" + c.getName().toLowerCase(), c);
					} else if (pass == 1 && obj.getNodeName().equals("INSTANCE")) {
						add(ns, CIMXml.readInstance(obj));
					}
				}
			}
		}
	}

	// ---- the repository ----

	private CIMClass findClass(String ns, String name) {
		return (CIMClass) classes.get(ns + "|" + name.toLowerCase());
	}

	private boolean isA(String ns, String className, String base) {
		for (CIMClass c = findClass(ns, className); c != null; c = c.getSuperClass() == null ? null : findClass(ns, c.getSuperClass())) {
			if (c.getName().equalsIgnoreCase(base)) {
				return true;
			}
		}
		return false;
	}

	/** Marks the instance's key properties from its class chain and returns its path. */
	private CIMObjectPath pathOf(String ns, CIMInstance inst) throws CIMException {
		CIMClass c = findClass(ns, inst.getClassName());
		if (c == null) {
			throw new CIMException("CIM_ERR_INVALID_CLASS", inst.getClassName());
		}
		for (; c != null; c = c.getSuperClass() == null ? null : findClass(ns, c.getSuperClass())) {
			Vector props = c.getAllProperties();
			for (int i = 0; i < props.size(); i++) {
				CIMProperty def = (CIMProperty) props.elementAt(i);
				CIMProperty p = inst.getProperty(def.getName());
				if (def.isKey() && p != null) {
					p.setKey(true);
				}
			}
		}
		return new CIMObjectPath(inst.getClassName(), inst.getKeyValuePairs());
	}

	private CIMObjectPath add(String ns, CIMInstance inst) throws CIMException {
		CIMObjectPath path = pathOf(ns, inst);
		String key = ns + "|" + keyString(path);
		if (instances.containsKey(key)) {
			throw new CIMException("CIM_ERR_ALREADY_EXISTS", path.toString());
		}
		instances.put(key, inst);
		return path;
	}

	/** Class and keys of a path, names in lower case and keys sorted, namespaces left out. */
	private static String keyString(CIMObjectPath path) {
		List keys = new ArrayList();
		Vector v = path.getKeys();
		for (int i = 0; i < v.size(); i++) {
			CIMProperty k = (CIMProperty) v.elementAt(i);
			Object value = k.getValue() == null ? null : k.getValue().getValue();
			keys.add(k.getName().toLowerCase() + "=" + (value instanceof CIMObjectPath ? "{" + keyString((CIMObjectPath) value) + "}" : String.valueOf(value)));
		}
		Collections.sort(keys);
		return path.getObjectName().toLowerCase() + keys;
	}

	private List instancesOf(String ns, String className) throws CIMException {
		if (findClass(ns, className) == null) {
			throw new CIMException("CIM_ERR_INVALID_CLASS", className);
		}
		List result = new ArrayList();
		for (Iterator it = instances.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			CIMInstance inst = (CIMInstance) e.getValue();
			if (((String) e.getKey()).startsWith(ns + "|") && isA(ns, inst.getClassName(), className)) {
				result.add(inst);
			}
		}
		return result;
	}

	/**
	 * Sends the indication to the Destination of the CIM_IndicationHandlerCIMXML of every
	 * CIM_IndicationSubscription whose CIM_IndicationFilter query selects FROM its class; returns
	 * the number of listeners that took it (HTTP 200).
	 */
	public int exportIndication(CIMInstance indication) throws Exception {
		// Indications go out only when this method is called, and they are sent to each
		// destination in turn, whereas a CIM server produces and delivers indications on its own.
		List destinations = new ArrayList();
		synchronized (this) {
			for (Iterator it = instances.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				CIMInstance sub = (CIMInstance) e.getValue();
				if (!sub.getClassName().equalsIgnoreCase("CIM_IndicationSubscription")) {
					continue;
				}
				String ns = ((String) e.getKey()).substring(0, ((String) e.getKey()).indexOf('|') + 1);
				CIMInstance filter = (CIMInstance) instances.get(ns + keyString((CIMObjectPath) sub.getProperty("Filter").getValue().getValue()));
				CIMInstance handler = (CIMInstance) instances.get(ns + keyString((CIMObjectPath) sub.getProperty("Handler").getValue().getValue()));
				String query = filter == null ? "" : String.valueOf(filter.getProperty("Query").getValue().getValue()).trim();
				// Matching only checks that the filter query ends with FROM and the indication's
				// class name. A query with a WHERE clause therefore never matches, and neither
				// does one naming a superclass, whereas a CIM server evaluates the whole query.
				if (handler != null && query.toLowerCase().endsWith(" from " + indication.getClassName().toLowerCase())) {
					destinations.add(String.valueOf(handler.getProperty("Destination").getValue().getValue()));
				}
			}
		}
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
				+ "<MESSAGE ID=\"1\" PROTOCOLVERSION=\"1.0\"><SIMPLEEXPREQ><EXPMETHODCALL NAME=\"ExportIndication\">"
				+ "<EXPPARAMVALUE NAME=\"NewIndication\">");
		CIMXml.writeInstance(sb, indication);
		byte[] body = sb.append("</EXPPARAMVALUE></EXPMETHODCALL></SIMPLEEXPREQ></MESSAGE></CIM>").toString().getBytes("UTF-8");
		int taken = 0;
		for (int i = 0; i < destinations.size(); i++) {
			HttpURLConnection con = (HttpURLConnection) new URL((String) destinations.get(i)).openConnection();
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
			con.setRequestProperty("CIMExport", "MethodRequest");
			con.setRequestProperty("CIMExportMethod", "ExportIndication");
			OutputStream os = con.getOutputStream();
			os.write(body);
			os.close();
			if (con.getResponseCode() == 200) {
				taken++;
			}
			con.disconnect();
		}
		return taken;
	}

	// ---- the CIM-XML exchange ----

	public synchronized void handle(HttpExchange ex) throws IOException {
		if (credentials != null) {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String expected = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8"));
			if (!expected.equals(auth)) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cimom\"");
				ex.sendResponseHeaders(401, -1);
				return;
			}
		}
		if (!"POST".equals(ex.getRequestMethod()) || !"MethodCall".equals(ex.getRequestHeaders().getFirst("CIMOperation"))) {
			ex.getResponseHeaders().set("CIMError", "header-mismatch");
			ex.sendResponseHeaders(400, -1);
			return;
		}
		String id = "0";
		String method = "";
		String content;
		try {
			Element msg = CIMXml.child(CIMXml.parse(ex.getRequestBody()), "MESSAGE");
			id = msg.getAttribute("ID");
			Element call = CIMXml.child(CIMXml.child(msg, "SIMPLEREQ"), "IMETHODCALL");
			method = call.getAttribute("NAME");
			String ns = CIMXml.readLocalNamespacePath(CIMXml.child(call, "LOCALNAMESPACEPATH"));
			Map params = new HashMap();
			List ps = CIMXml.children(call, "IPARAMVALUE");
			for (int i = 0; i < ps.size(); i++) {
				Element p = (Element) ps.get(i);
				params.put(p.getAttribute("NAME"), CIMXml.children(p, null).get(0));
			}
			content = "<IRETURNVALUE>" + invoke(ns, method, params) + "</IRETURNVALUE>";
		} catch (CIMException e) {
			content = "<ERROR CODE=\"" + e.getCode() + "\" DESCRIPTION=\"" + CIMXml.esc(String.valueOf(e.getParams()[0])) + "\"/>";
		} catch (Exception e) {
			content = "<ERROR CODE=\"1\" DESCRIPTION=\"" + CIMXml.esc(String.valueOf(e)) + "\"/>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">"
				+ "<MESSAGE ID=\"" + CIMXml.esc(id) + "\" PROTOCOLVERSION=\"1.0\"><SIMPLERSP><IMETHODRESPONSE NAME=\""
				+ CIMXml.esc(method) + "\">" + content + "</IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/xml; charset=\"utf-8\"");
		ex.getResponseHeaders().set("CIMOperation", "MethodResponse");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private String invoke(String ns, String method, Map params) throws CIMException {
		StringBuffer sb = new StringBuffer();
		boolean known = false;
		// A namespace counts as existing here only while some loaded class belongs to it, so a
		// namespace that holds no classes gets CIM_ERR_INVALID_NAMESPACE.
		for (Iterator it = classes.keySet().iterator(); it.hasNext() && !known;) {
			known = ((String) it.next()).startsWith(ns + "|");
		}
		if (!known) {
			throw new CIMException("CIM_ERR_INVALID_NAMESPACE", ns);
		}
		if (method.equals("GetClass")) {
			String name = ((Element) params.get("ClassName")).getAttribute("NAME");
			CIMClass c = findClass(ns, name);
			if (c == null) {
				throw new CIMException("CIM_ERR_NOT_FOUND", name);
			}
			CIMXml.writeClass(sb, c);
		} else if (method.equals("EnumerateInstances") || method.equals("EnumerateInstanceNames")) {
			// Only ClassName is read. LocalOnly, DeepInheritance, IncludeQualifiers,
			// IncludeClassOrigin and PropertyList are never looked at, whereas a CIM server
			// applies them to what it returns.
			List list = instancesOf(ns, ((Element) params.get("ClassName")).getAttribute("NAME"));
			for (int i = 0; i < list.size(); i++) {
				CIMInstance inst = (CIMInstance) list.get(i);
				if (method.equals("EnumerateInstances")) {
					sb.append("<VALUE.NAMEDINSTANCE>");
					CIMXml.writeInstanceName(sb, pathOf(ns, inst));
					CIMXml.writeInstance(sb, inst);
					sb.append("</VALUE.NAMEDINSTANCE>");
				} else {
					CIMXml.writeInstanceName(sb, pathOf(ns, inst));
				}
			}
		} else if (method.equals("GetInstance") || method.equals("DeleteInstance")) {
			CIMObjectPath path = CIMXml.readInstanceName((Element) params.get("InstanceName"));
			String key = ns + "|" + keyString(path);
			CIMInstance inst = (CIMInstance) instances.get(key);
			if (inst == null) {
				throw new CIMException("CIM_ERR_NOT_FOUND", path.toString());
			}
			if (method.equals("GetInstance")) {
				CIMXml.writeInstance(sb, inst);
			} else {
				instances.remove(key);
			}
		} else if (method.equals("CreateInstance")) {
			CIMXml.writeInstanceName(sb, add(ns, CIMXml.readInstance((Element) params.get("NewInstance"))));
		} else {
			throw new CIMException("CIM_ERR_NOT_SUPPORTED", method);
		}
		return sb.toString();
	}
}
