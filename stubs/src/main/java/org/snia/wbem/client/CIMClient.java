// Stand-in for org.snia.wbem.client.CIMClient of the SNIA WBEM client library (no registry serves it):
// a client of a CIM server that sends the intrinsic operations the callers use (GetClass,
// EnumerateInstances, EnumerateInstanceNames, GetInstance, CreateInstance, DeleteInstance) as CIM-XML
// over HTTP(S), as DMTF DSP0200 and DSP0201 lay down. Each call is one POST to <server>/cimom.
package org.snia.wbem.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.SSLException;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMXml;
import org.w3c.dom.Element;

public class CIMClient {

	private final CIMNameSpace nameSpace;
	private final String user;
	private final String password;
	private final URL url;
	private int timeout;
	private int messageId;
	private boolean closed;

	/**
	 * A client of the server at nameSpace.getHost() (http[s]://host:port) working in
	 * nameSpace.getNameSpace(). protocol names the transport; CIM-XML over HTTP is the only one here.
	 */
	public CIMClient(CIMNameSpace nameSpace, String user, String password, int protocol) throws CIMException {
		this.nameSpace = nameSpace;
		this.user = user;
		this.password = password;
		try {
			this.url = new URL(nameSpace.getHost() + "/cimom");
		} catch (IOException e) {
			throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED", e.getMessage());
		}
	}

	public CIMNameSpace getNameSpace() {
		return nameSpace;
	}

	/** Connect and read timeout in milliseconds; 0 waits for ever. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** Ends the use of this client; nothing is held between calls, later calls fail. */
	public void close() throws CIMException {
		closed = true;
	}

	public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException {
		StringBuffer p = new StringBuffer();
		className(p, path);
		flag(p, "LocalOnly", localOnly);
		flag(p, "IncludeQualifiers", includeQualifiers);
		flag(p, "IncludeClassOrigin", includeClassOrigin);
		propertyList(p, propertyList);
		Element rv = call("GetClass", path, p);
		return CIMXml.readClass(CIMXml.child(rv, "CLASS"));
	}

	/** The instances (CIMInstance) of the path's class and, when deep, of its subclasses. */
	public java.util.Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
			boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException {
		StringBuffer p = new StringBuffer();
		className(p, path);
		flag(p, "LocalOnly", localOnly);
		flag(p, "DeepInheritance", deep);
		flag(p, "IncludeQualifiers", includeQualifiers);
		flag(p, "IncludeClassOrigin", includeClassOrigin);
		propertyList(p, propertyList);
		Element rv = call("EnumerateInstances", path, p);
		Vector result = new Vector();
		List named = CIMXml.children(rv, "VALUE.NAMEDINSTANCE");
		for (int i = 0; i < named.size(); i++) {
			result.addElement(CIMXml.readNamedInstance((Element) named.get(i)));
		}
		return result.elements();
	}

	/** The paths (CIMObjectPath, in the client's or the path's namespace) of the class's instances. */
	public java.util.Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
		StringBuffer p = new StringBuffer();
		className(p, path);
		Element rv = call("EnumerateInstanceNames", path, p);
		Vector result = new Vector();
		List names = CIMXml.children(rv, "INSTANCENAME");
		for (int i = 0; i < names.size(); i++) {
			CIMObjectPath name = CIMXml.readInstanceName((Element) names.get(i));
			name.setNameSpace(nameSpaceOf(path));
			result.addElement(name);
		}
		return result.elements();
	}

	public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
			boolean includeClassOrigin, String[] propertyList) throws CIMException {
		StringBuffer p = new StringBuffer();
		instanceName(p, path);
		flag(p, "LocalOnly", localOnly);
		flag(p, "IncludeQualifiers", includeQualifiers);
		flag(p, "IncludeClassOrigin", includeClassOrigin);
		propertyList(p, propertyList);
		Element rv = call("GetInstance", path, p);
		CIMInstance inst = CIMXml.readInstance(CIMXml.child(rv, "INSTANCE"));
		for (int i = 0; i < path.getKeys().size(); i++) {
			String key = ((org.snia.wbem.cim.CIMProperty) path.getKeys().elementAt(i)).getName();
			if (inst.getProperty(key) != null) {
				inst.getProperty(key).setKey(true);
			}
		}
		return inst;
	}

	/** Creates the instance in the path's namespace and returns the path the server gave it. */
	public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
		StringBuffer p = new StringBuffer("<IPARAMVALUE NAME=\"NewInstance\">");
		CIMXml.writeInstance(p, instance);
		p.append("</IPARAMVALUE>");
		Element rv = call("CreateInstance", path, p);
		CIMObjectPath created = CIMXml.readInstanceName(CIMXml.child(rv, "INSTANCENAME"));
		created.setNameSpace(nameSpaceOf(path));
		return created;
	}

	public void deleteInstance(CIMObjectPath path) throws CIMException {
		StringBuffer p = new StringBuffer();
		instanceName(p, path);
		call("DeleteInstance", path, p);
	}

	// ---- request parameters (IPARAMVALUE elements of DSP0201) ----

	private static void className(StringBuffer p, CIMObjectPath path) {
		p.append("<IPARAMVALUE NAME=\"ClassName\"><CLASSNAME NAME=\"").append(CIMXml.esc(path.getObjectName()))
				.append("\"/></IPARAMVALUE>");
	}

	private static void instanceName(StringBuffer p, CIMObjectPath path) {
		p.append("<IPARAMVALUE NAME=\"InstanceName\">");
		CIMXml.writeInstanceName(p, path);
		p.append("</IPARAMVALUE>");
	}

	private static void flag(StringBuffer p, String name, boolean value) {
		p.append("<IPARAMVALUE NAME=\"").append(name).append("\"><VALUE>").append(value ? "TRUE" : "FALSE")
				.append("</VALUE></IPARAMVALUE>");
	}

	private static void propertyList(StringBuffer p, String[] names) {
		if (names == null) {
			return;
		}
		p.append("<IPARAMVALUE NAME=\"PropertyList\"><VALUE.ARRAY>");
		for (int i = 0; i < names.length; i++) {
			p.append("<VALUE>").append(CIMXml.esc(names[i])).append("</VALUE>");
		}
		p.append("</VALUE.ARRAY></IPARAMVALUE>");
	}

	private String nameSpaceOf(CIMObjectPath path) {
		String ns = path.getNameSpace();
		return ns == null || ns.length() == 0 ? nameSpace.getNameSpace() : ns;
	}

	// ---- the HTTP exchange ----

	/** Posts one intrinsic method call and returns its IRETURNVALUE (empty when the method returns nothing). */
	private synchronized Element call(String method, CIMObjectPath path, StringBuffer params) throws CIMException {
		if (closed) {
			throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED", "the client is closed");
		}
		String ns = nameSpaceOf(path);
		String id = String.valueOf(++messageId);
		StringBuffer body = new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		body.append("<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"").append(id)
				.append("\" PROTOCOLVERSION=\"1.0\"><SIMPLEREQ><IMETHODCALL NAME=\"").append(method).append("\">");
		CIMXml.writeLocalNamespacePath(body, ns);
		body.append(params).append("</IMETHODCALL></SIMPLEREQ></MESSAGE></CIM>");

		byte[] reply;
		HttpURLConnection con = null;
		try {
			byte[] out = body.toString().getBytes("UTF-8");
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/xml; charset=\"utf-8\"");
			con.setRequestProperty("CIMOperation", "MethodCall");
			con.setRequestProperty("CIMMethod", method);
			con.setRequestProperty("CIMObject", URLEncoder.encode(ns, "UTF-8"));
			if (user != null) {
				String cred = user + ":" + (password == null ? "" : password);
				con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(cred.getBytes("UTF-8")));
			}
			con.setFixedLengthStreamingMode(out.length);
			OutputStream os = con.getOutputStream();
			os.write(out);
			os.close();
			int status = con.getResponseCode();
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new CIMException("CIM_ERR_ACCESS_DENIED", "HTTP 401 " + con.getResponseMessage());
			}
			if (status != HttpURLConnection.HTTP_OK) {
				String cimError = con.getHeaderField("CIMError");
				throw new CIMException("CIMCLIENT_ERR_HTTP_ERROR", "HTTP " + status + " " + con.getResponseMessage()
						+ (cimError == null ? "" : " (" + cimError + ")"));
			}
			InputStream in = con.getInputStream();
			reply = in.readAllBytes();
			in.close();
		} catch (SocketTimeoutException e) {
			throw new CIMException("CIMCLIENT_ERR_TIMED_OUT", e.getMessage());
		} catch (SSLException e) {
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof CertificateException) {
					throw new CIMException("CIMCLIENT_ERR_HTTP_ERROR", "couldn't find trusted certificate: " + t.getMessage());
				}
			}
			throw new CIMException("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED", e.getMessage());
		} catch (IOException e) {
			throw new CIMException("CIMCLIENT_ERR_CONNECTION_FAILED", String.valueOf(e.getMessage()));
		}

		Element response;
		try {
			Element msg = CIMXml.child(CIMXml.parse(new ByteArrayInputStream(reply)), "MESSAGE");
			response = CIMXml.child(CIMXml.child(msg, "SIMPLERSP"), "IMETHODRESPONSE");
		} catch (Exception e) {
			throw new CIMException("CIM_ERR_FAILED", "unreadable response: " + e);
		}
		Element error = CIMXml.child(response, "ERROR");
		if (error != null) {
			throw CIMException.forCode(Integer.parseInt(error.getAttribute("CODE")), error.getAttribute("DESCRIPTION"));
		}
		Element rv = CIMXml.child(response, "IRETURNVALUE");
		return rv != null ? rv : response;
	}
}
