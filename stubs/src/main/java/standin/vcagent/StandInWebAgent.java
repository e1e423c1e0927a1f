// A plain stand-in for a managed system's web agent and its version control agent (and, when it is
// given a repository, the version control repository), so that the software maintenance jobs can
// run here; it is no part of the product. It listens on one loopback address of its own: on port
// 2301 (HTTP) it answers the agent status report that lists its agents; on port 2381 (HTTPS, with
// the key and certificate it is given) it hands out the device key (/Proxy/GetKey) and answers the
// requests that come through the trusted proxy (/Proxy/STE?...&URL=<agent url>) or straight to the
// agent: the XML methods InstallPackages, GetTaskStatus and GetInventory of /vcagent and
// SRGetVersion of /vcrepository, and the GETs of the repository's catalogue and of a component's
// file. Its answers are computed from a catalogue: the installed
// components (name -> version) and the components the repository holds (name -> version). An
// install takes each package whose name the repository holds (and installs its version); the task
// fails when one is not there. When the install is done it posts an InstallComplete event to the
// event URL of the request, from its own address, as the agent's HTTP event (header
// CPQEventCategory: VCAGENT).
// Given agent settings (settingsAgent, settings), it also serves that agent's configuration
// settings through the CIM-XML port /cimom (EnumerateInstances of Cpq_CfgSetting returns the
// current settings; ModifyInstance stages changes, ApplyToAll on Cpq_AgentConfiguration applies
// them) and lists the agent in its status report with CIM and single sign-on support, answering
// the trust check on its home page.
package standin.vcagent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StandInWebAgent implements HttpHandler {

	private final String address;
	private final HttpServer http;
	private final HttpsServer https;
	/** installed components: name -> version */
	public final Map installed = new LinkedHashMap();
	/** the components of the repository: name -> version; null when this system holds none */
	private final Map repository;
	/** task id -> result of the install (1 success, 0 failure; 3 while it runs) */
	private final Map tasks = new HashMap();
	private final String key = Long.toHexString(new SecureRandom().nextLong());
	/** how long an install takes, in milliseconds */
	private final long installTime;

	/**
	 * @param address    the loopback address of the system (e.g. 127.0.0.2)
	 * @param keys       key store with the key and certificate of the HTTPS port
	 * @param password   its password
	 * @param installed  the installed components, name -> version
	 * @param repository the components that the repository holds, name -> version
	 * @param holdsRepository whether this system is itself the repository
	 * @param installTime how long an install takes, in milliseconds
	 */
	public StandInWebAgent(String address, KeyStore keys, char[] password, Map installed, Map repository,
			boolean holdsRepository, long installTime) throws Exception {
		this.address = address;
		this.installed.putAll(installed);
		this.repository = repository;
		this.installTime = installTime;
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		InetAddress ip = InetAddress.getByName(address);
		https = HttpsServer.create(new InetSocketAddress(ip, 2381), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this);
		http = HttpServer.create(new InetSocketAddress(ip, 2301), 0);
		http.createContext("/", this);
		agents = holdsRepository ? new String[] {"vcagent", "vcrepository"} : new String[] {"vcagent"};
		https.start();
		http.start();
	}

	private final String[] agents;

	public void stop() {
		https.stop(0);
		http.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		byte[] body = ex.getRequestBody().readAllBytes();
		int status = 200;
		String answer;
		try {
			if (path.equals("/Proxy/XEStatusReport")) {
				answer = statusReport();
			} else if (path.equals("/Proxy/GetKey")) {
				answer = key;
			} else {
				if (path.equals("/Proxy/STE")) {
					// the proxy's request: ...&KEY=<device key>&...&URL=<agent url>, the URL last
					int u = query == null ? -1 : query.indexOf("&URL=");
					if (u < 0 || query.indexOf("&KEY=" + key + "&") < 0)
						throw new SecurityException("not a trusted request");
					URL target = new URL(query.substring(u + 5));
					path = target.getPath();
					query = target.getQuery();
				}
				String settingsAnswer = settingsAgent == null ? null : agentSettings(path, body);
				answer = settingsAnswer != null ? settingsAnswer
						: ex.getRequestMethod().equals("GET") ? repositoryGet(path, query) : agent(path, body);
			}
		} catch (SecurityException e) {
			status = 401;
			answer = e.getMessage();
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The web agent's status report (ELM 3.0 form): one entry for each agent it serves. */
	private String statusReport() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < agents.length; i++) {
			sb.append("ISAPIExtension=/").append(agents[i]).append("\n");
			sb.append("HMMOName=MarketingName:").append(agents[i].equals("vcagent") ? "Version Control Agent"
					: "Version Control Repository Manager").append("\n");
			sb.append("ROOTUrl=/").append(agents[i]).append("\n");
			sb.append("State=running\n");
		}
		if (settingsAgent != null)
			sb.append(settingsReport());
		return sb.toString();
	}

	private String agent(String path, byte[] body) throws Exception {
		Element method = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body)).getDocumentElement();
		String name = method.getAttribute("name");
		Element caller = (Element) method.getElementsByTagName("caller").item(0);
		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<method version=\"1.0\" name=\"" + name
				+ "\" type=\"return\">\n";
		if (path.equals("/vcrepository") && repositoryHeld() && name.equals("SRGetVersion"))
			return "<repository version=\"1.0\"/>";
		if (!path.equals("/vcagent"))
			throw new IllegalArgumentException("no agent " + path);
		if (name.equals("InstallPackages")) {
			String task = caller.getAttribute("taskid");
			NodeList packages = method.getElementsByTagName("package");
			String[] files = new String[packages.getLength()];
			for (int i = 0; i < files.length; i++)
				files[i] = ((Element) packages.item(i)).getAttribute("fileName");
			synchronized (tasks) {
				tasks.put(task, Integer.valueOf(3));
			}
			new Thread(() -> install(task, files, caller.getAttribute("eventUrl")), "install " + task).start();
			return head + "  <output><taskid>" + task + "</taskid></output>\n</method>";
		}
		if (name.equals("GetTaskStatus")) {
			String task = text(method, "taskid");
			return head + "  <output><taskid>" + task + "</taskid>" + taskStatus(task) + "</output>\n</method>";
		}
		if (name.equals("GetInventory")) {
			StringBuilder sb = new StringBuilder(head).append("  <output><installedSoftware>\n");
			int status = 0;
			synchronized (installed) {
				for (Iterator i = installed.entrySet().iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					String newest = (String) repository.get(e.getKey());
					sb.append("    <component name=\"" + e.getKey() + "\" version=\"" + e.getValue() + "\"/>\n");
					if (newest != null && newest.compareTo((String) e.getValue()) > 0)
						status = 1;
				}
			}
			// 0: everything at the repository's version, 1: updates available
			return sb.append("    <status value=\"" + status + "\"/>\n  </installedSoftware></output>\n</method>")
					.toString();
		}
		throw new IllegalArgumentException("unknown method " + name);
	}

	private boolean repositoryHeld() {
		return agents.length > 1;
	}

	private String taskStatus(String task) {
		Object result;
		synchronized (tasks) {
			result = tasks.get(task);
		}
		return "<taskStatus result=\"" + (result == null ? "0" : result) + "\" loghref=\"https://" + address
				+ ":2381/vcagent/log?task=" + task + "\"/>";
	}

	private void install(String task, String[] files, String eventUrl) {
		try {
			Thread.sleep(installTime);
		} catch (InterruptedException e) {
			return;
		}
		int result = 1;
		for (int i = 0; i < files.length; i++) {
			String version = (String) repository.get(files[i]);
			if (version == null)
				result = 0;
			else
				synchronized (installed) {
					installed.put(files[i], version);
				}
		}
		synchronized (tasks) {
			tasks.put(task, Integer.valueOf(result));
		}
		if (eventUrl == null || eventUrl.length() == 0)
			return;
		String event = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<httpEvent><Event_specific><Category>CPQ_VCAgent"
				+ "</Category><id>InstallComplete</id>\n<taskid>" + task + "</taskid>" + taskStatus(task)
				+ "\n</Event_specific></httpEvent>";
		try {
			post(new URL(eventUrl), event.getBytes("UTF-8"));
		} catch (IOException e) {
			System.err.println("StandInWebAgent: event to " + eventUrl + " not sent: " + e);
		}
	}

	/** Posts the event from this system's own address, so that the CMS knows its source. */
	private void post(URL url, byte[] content) throws IOException {
		try (Socket s = new Socket()) {
			s.bind(new InetSocketAddress(InetAddress.getByName(address), 0));
			s.connect(new InetSocketAddress(url.getHost(), url.getPort()), 15000);
			OutputStream out = s.getOutputStream();
			out.write(("POST " + url.getFile() + " HTTP/1.0\r\nHost: " + url.getHost() + ":" + url.getPort()
					+ "\r\nCPQEventCategory: VCAGENT\r\nContent-Type: text/xml\r\nContent-Length: "
					+ content.length + "\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(content);
			out.flush();
			InputStream in = s.getInputStream();
			in.readAllBytes();
		}
	}

	// The repository's GET requests: its catalogue (vcrepository/catalog?format=xmltree: the Server
	// division, an operating system, the categories and their packages, as SWTreeGenerator reads it)
	// and a component's file (vcrepository/repository?file=NAME: a line naming it and its version).

	/** category key of each component of the repository (44: switch firmware); others are in category 1 */
	public final Map categories = new HashMap();

	private String repositoryGet(String path, String query) {
		if (!repositoryHeld())
			throw new IllegalArgumentException("no repository");
		if (path.equals("/vcrepository/repository") && query != null && query.startsWith("file=")
				&& repository.containsKey(query.substring(5)))
			return "firmware " + query.substring(5) + " " + repository.get(query.substring(5)) + "\n";
		if (!path.equals("/vcrepository/catalog"))
			throw new IllegalArgumentException("not in the repository: " + path + "?" + query);
		Map byCategory = new TreeMap();
		for (Iterator i = repository.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String category = categories.containsKey(e.getKey()) ? (String) categories.get(e.getKey()) : "1";
			String packages = byCategory.containsKey(category) ? (String) byCategory.get(category) : "";
			byCategory.put(category, packages + "<cpq_package key=\"" + e.getKey() + "\"><name_xlate lang=\"en\">"
					+ e.getKey() + "</name_xlate><version value=\"" + e.getValue() + "\" revision=\"\"/><sw_key name=\""
					+ e.getKey() + "\"/></cpq_package>\n");
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<catalog><node_division key=\"6\">"
				+ "<division_xlate lang=\"en\">Server</division_xlate><node_operating_system key=\"1\">"
				+ "<operating_system_xlate lang=\"en\">Linux</operating_system_xlate>\n");
		for (Iterator i = byCategory.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			sb.append("<node_category key=\"" + e.getKey() + "\"><category_xlate lang=\"en\">Category " + e.getKey()
					+ "</category_xlate>\n" + e.getValue() + "</node_category>\n");
		}
		return sb.append("</node_operating_system></node_division></catalog>").toString();
	}

	// ---- Agent settings (Replicate Agent Settings) -------------------------------------------

	/** The agent whose configuration settings this system serves through /cimom; null for none. */
	public String settingsAgent;
	/** Its settings as the agent applies them: "Class.key.Property" -> value (instance key Name). */
	public final Map settings = new LinkedHashMap();
	/** Changes received with ModifyInstance, applied with ApplyToAll. */
	private final Map staged = new LinkedHashMap();

	/** The settings agent's entry of the status report: it has a CIM server and SSO/STE support. */
	private String settingsReport() {
		return "ISAPIExtension=/" + settingsAgent + "\nHMMOName=MarketingName:" + settingsAgent
				+ " Agent\nROOTUrl=/" + settingsAgent + "\nState=running\nCIMOM=1\nSSO=1\nSTE=1\n";
	}

	/** Answers the home page (the trust check) and the CIM-XML requests; null for other paths. */
	private String agentSettings(String path, byte[] body) throws Exception {
		if (path.equals("/"))
			return "<html><body>" + address + "</body></html>";
		if (!path.equals("/cimom"))
			return null;
		Element message = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body)).getDocumentElement().getElementsByTagName("MESSAGE").item(0);
		NodeList calls = message.getElementsByTagName("IMETHODCALL");
		if (calls.getLength() == 0)
			calls = message.getElementsByTagName("METHODCALL");
		String method = ((Element) calls.item(0)).getAttribute("NAME");
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CIM CIMVERSION=\"2.0\""
				+ " DTDVERSION=\"2.0\"><MESSAGE ID=\"" + message.getAttribute("ID") + "\" PROTOCOLVERSION=\"1.0\">"
				+ "<SIMPLERSP><IMETHODRESPONSE NAME=\"" + method + "\">");
		StringBuilder ns = new StringBuilder();
		NodeList names = ((Element) calls.item(0)).getElementsByTagName("NAMESPACE");
		for (int i = 0; i < names.getLength(); i++)
			ns.append(i > 0 ? "/" : "").append(((Element) names.item(i)).getAttribute("NAME"));
		if (!ns.toString().equals("root/compaq/" + settingsAgent.toLowerCase()))
			out.append("<ERROR CODE=\"3\" DESCRIPTION=\"no namespace " + ns + "\"/>");
		else if (method.equals("EnumerateInstances"))
			out.append("<IRETURNVALUE>").append(instances()).append("</IRETURNVALUE>");
		else if (method.equals("ModifyInstance")) {
			for (int c = 0; c < calls.getLength(); c++) {
				Element name = (Element) ((Element) calls.item(c)).getElementsByTagName("INSTANCENAME").item(0);
				String instance = name.getAttribute("CLASSNAME") + "." + text(name, "KEYVALUE") + ".";
				NodeList props = ((Element) calls.item(c)).getElementsByTagName("PROPERTY");
				for (int i = 0; i < props.getLength(); i++) {
					String key = instance + ((Element) props.item(i)).getAttribute("NAME");
					synchronized (settings) {
						if (!settings.containsKey(key))
							out.append("<ERROR CODE=\"12\" DESCRIPTION=\"no setting " + key + "\"/>");
						else
							staged.put(key, text((Element) props.item(i), "VALUE"));
					}
				}
			}
		} else if (method.equals("ApplyToAll"))
			synchronized (settings) {
				settings.putAll(staged);
				staged.clear();
			}
		else
			out.append("<ERROR CODE=\"7\" DESCRIPTION=\"not supported: " + method + "\"/>");
		return out.append("</IMETHODRESPONSE></SIMPLERSP></MESSAGE></CIM>").toString();
	}

	/** The settings, one Cpq_CfgSetting instance of each class and key, their key property unique. */
	private String instances() {
		Map byInstance = new LinkedHashMap();
		synchronized (settings) {
			for (Iterator i = settings.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				String key = (String) e.getKey();
				int dot = key.lastIndexOf('.');
				StringBuilder props = (StringBuilder) byInstance.get(key.substring(0, dot));
				if (props == null)
					byInstance.put(key.substring(0, dot), props = new StringBuilder());
				String name = key.substring(dot + 1);
				props.append("<PROPERTY NAME=\"" + name + "\" TYPE=\"string\"><QUALIFIER NAME=\"DisplayName\""
						+ " TYPE=\"string\"><VALUE>" + name + "</VALUE></QUALIFIER><VALUE>" + e.getValue()
						+ "</VALUE></PROPERTY>");
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator i = byInstance.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String instance = (String) e.getKey();
			String cls = instance.substring(0, instance.indexOf('.'));
			String key = instance.substring(cls.length() + 1);
			sb.append("<VALUE.NAMEDINSTANCE><INSTANCENAME CLASSNAME=\"" + cls + "\"><KEYBINDING NAME=\"Name\">"
					+ "<KEYVALUE>" + key + "</KEYVALUE></KEYBINDING></INSTANCENAME><INSTANCE CLASSNAME=\"" + cls + "\">"
					+ "<QUALIFIER NAME=\"DisplayName\" TYPE=\"string\"><VALUE>" + cls + "</VALUE></QUALIFIER>"
					+ "<PROPERTY NAME=\"Name\" TYPE=\"string\"><QUALIFIER NAME=\"CpqUnique\" TYPE=\"boolean\">"
					+ "<VALUE>true</VALUE></QUALIFIER><VALUE>" + key + "</VALUE></PROPERTY>" + e.getValue()
					+ "</INSTANCE></VALUE.NAMEDINSTANCE>\n");
		}
		return sb.toString();
	}

	// ---- end of agent settings ---------------------------------------------------------------

	private static String text(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}
}
