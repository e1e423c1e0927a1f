/*
 * Sets up WBEM indication subscriptions on managed nodes, and removes them, so that a central
 * server receives the nodes' indications. The command-line setters run first: they collect
 * canonical node names into myNodeList and record the destination server name. setupCim then sets
 * the CIM client and trust store system properties and builds the listener URL in m_handlerDest. A
 * subclass then loops over the nodes: for each one it sets myNodeName, calls ConnecttoNode to
 * leave a working client in m_cc, and then calls createSubscriptions or deleteSubscriptions, which
 * use that client.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMDataType;
import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.client.CIMClient;

/**
 * 
 * Base class implementing the functionality common to the WBEM subscription CLI actions.
 *
 */

public abstract class MxWbemSubCLIExecutor extends MxCoreCLIExecutor implements MxCLIMsgBundleKeys {

	// Tracer constants
	private static final String TRACER_NAME = "MxWbemSubCLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Canonical host names gathered by setNodeName and setFileValue; stays null until one of them
	 * runs, and the delete executor rejects a null list.
	 */
	protected Collection myNodeList = null;

	/**
	 * Node currently being worked on; the setters also use it as scratch while resolving names, so
	 * it only holds the target node once a subclass assigns it in its loop.
	 */
	protected String myNodeName;

	protected MxNodeAccessControllerFactory myMxNACF;

	/**
	 * Assigned in ConnecttoNode just before getCredentialList reads it, so getCredentialList needs
	 * ConnecttoNode's setup to run first.
	 */
	protected MxNodeAccessController myMxNAC;

	protected final static MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

	protected String myFileName;

	/**
	 * ConnecttoNode uses this port when the WBEMnonSSLEnabled setting is not "true", and
	 * NON_SSL_PORT when it is.
	 */
	public static final int SSL_PORT = 5989;

	public static final int NON_SSL_PORT = 5988;

	public static final String TRUSTSTORENAME = "certificates";

	public static final String TRUSTSTOREPROP = "javax.net.ssl.trustStore";

	/**
	 * Class that ConnecttoNode reads only to prove a credential works.
	 */
	static String OSCN = "CIM_OperatingSystem";

	static final String FCCN = "CIM_IndicationFilter";

	static final String HCXML = "CIM_IndicationHandlerCIMXML";

	static final String SCCN = "CIM_IndicationSubscription";

	/**
	 * Set by setCmsName once the destination is fixed; after that any further call throws.
	 */
	private boolean cmsDone = false;

	/**
	 * Receives the earlier destination when setCmsName is called a second time.
	 */
	String m_fromCms = null;

	/**
	 * Stays null unless setCmsName resolves a name; setupCim then falls back to the local host
	 * name.
	 */
	String m_destCms = null;

	String m_localCms = null;

	/**
	 * Listener URL written into each created handler's Destination property, built by setupCim.
	 */
	String m_handlerDest = null;

	String m_nameSpace = "root/cimv2";

	String m_className = null;

	String m_nonSSL = "false";

	/**
	 * Client left by ConnecttoNode for the current node; the subscription methods dereference it
	 * without checking.
	 */
	CIMClient m_cc = null;

	/**
	 * Lists the WBEM credentials of the current node followed by the default WBEM credentials.
	 *
	 * @return Collection of MxDefaultCredential objects.
	 * @exception com.hp.mx.exceptions.MxException
	 */

	@SuppressWarnings("unchecked")
	protected Collection getCredentialList() throws MxException {
		final String METHOD_NAME = "listCredentials()";

		DEBUG.enter(METHOD_NAME);

		List credentialList = null;

		try {
			// Node-specific credentials come first, so ConnecttoNode tries them before the
			// defaults.
			credentialList = myMxNAC.listNodeCredentialsByNodeAndProtocol(myNodeName, "wbem");
			List defcredentialList = myMxNAC.getDefaultNodeCredentialList("wbem");

			credentialList.addAll(defcredentialList);
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		} catch (Exception ex) {
		}

		// If the first lookup fails with a non-MxException the list is still null and becomes
		// empty; if only the default lookup fails, the node's own credentials are kept without
		// defaults.
		if (null == credentialList) {
			credentialList = new ArrayList();
		}

		DEBUG.exit(METHOD_NAME);

		return credentialList;
	}

	public boolean ConnecttoNode() throws MxException {

		String hostURL = null;
		CIMNameSpace clientNameSpace = null;

		// Target of the probe read made with each candidate credential.
		CIMObjectPath cimOScop = new CIMObjectPath(OSCN);

		m_nonSSL = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");

		if (m_nonSSL.trim().equalsIgnoreCase("true")) {
			hostURL = new StringBuffer().append("http://").append(myNodeName).append(":").append(NON_SSL_PORT).toString();
		} else {
			hostURL = new StringBuffer().append("https://").append(myNodeName).append(":").append(SSL_PORT).toString();
		}

		myMxNACF = new MxNodeAccessControllerFactory();

		// Must be assigned before getCredentialList, which reads myMxNAC.
		myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();

		Collection credentialList = getCredentialList();

		// With no credentials at all there is nothing to try, so the same error is raised as when
		// every credential fails.
		if (credentialList.size() == 0) {

			MxCLIException cimex = new MxCLIException("Unable to connect to system", "MXWBEMSUB_FILTER_NAME", 7);
			throw cimex;
		}

		Iterator iter = credentialList.iterator();

		int i = 0;

		// Try each credential until one can read the operating system class
		while (iter.hasNext()) {
			// Each attempt builds a fresh client; a credential the node rejects makes getClass
			// throw CIMException, which clears m_cc so the loop goes on.
			MxDefaultCredential credential = (MxDefaultCredential) iter.next();

			String username = credential.getUsername();

			String password = credential.getPassword();

			try {
				clientNameSpace = new CIMNameSpace(hostURL, m_nameSpace);

				m_cc = new CIMClient(clientNameSpace, username, password, 2);
				m_cc.setTimeout(1800000);
				m_cc.getClass(cimOScop, false, true, true, null);
			} catch (CIMException e) {
				m_cc = null;
			}
			// Stops at the first credential that can read the class, leaving its client in m_cc.
			if (m_cc != null)
				break;
			i++;
		}

		// Reached with m_cc null only when every credential failed.
		if (m_cc == null) {
			MxCLIException cimex = new MxCLIException("Unable to connect to system", "MXWBEMSUB_FILTER_NAME", 7);
			throw cimex;
		}
		return true;

	}

	protected void setupCim() {
		final String TRUST_STORE_NAME = "hp.keystore";
		final String CIM_PROPERTIES_NAME = "cimclient.properties";

		// Defaults relative to the working directory, used when the configured locations cannot be
		// resolved.
		String cimpropertyFN = new StringBuffer().append(".").append(File.separator).append(CIM_PROPERTIES_NAME).toString();
		String truststoreFN = new StringBuffer().append(".").append(File.separator).append(TRUST_STORE_NAME).toString();


		try {
			// The configured properties file is used only if it exists; the trust store below is
			// taken from its configured location whether or not it exists.
			File cimpropertyFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION", CIM_PROPERTIES_NAME);
			if (!cimpropertyFile.exists()) {
				cimpropertyFN = new StringBuffer().append(".").append(File.separator).append(CIM_PROPERTIES_NAME).toString();
			} else {
				cimpropertyFN = cimpropertyFile.getCanonicalPath();
			}

			File truststorefile = MxPathProperty.getExpandedFilePath("CERTSTOR", TRUST_STORE_NAME);
			try {
				// A canonical path that cannot be computed falls back to the absolute path rather
				// than the relative default.
				truststoreFN = truststorefile.getCanonicalPath();
			} catch (IOException ex) {
				truststoreFN = truststorefile.getAbsolutePath();
			}


		} catch (IOException io) {
			// An IOException from resolving the properties path resets both names to their
			// relative defaults.
			cimpropertyFN = new StringBuffer().append(".").append(File.separator).append(CIM_PROPERTIES_NAME).toString();
			truststoreFN = new StringBuffer().append(".").append(File.separator).append(TRUST_STORE_NAME).toString();
		}

		// These are JVM-wide system properties, so they apply to the whole process and not only to
		// this executor.
		System.setProperty("org.snia.wbem.cimom.properties", cimpropertyFN);
		System.setProperty(TRUSTSTOREPROP, truststoreFN);

		try {
			// If the local name cannot be resolved, m_localCms stays null.
			InetAddress localHost = InetAddress.getLocalHost();
			m_localCms = localHost.getCanonicalHostName();

		} catch (UnknownHostException ex) {
		}

		// With no destination given on the command line, subscriptions point back to this host.
		if (m_destCms == null)
			m_destCms = m_localCms;

		// Listener port, 50004 unless configured.
		int listenerPortNo = GlobalSettings.getPropertyAsInt("WBEM_Indications_Listener_Port", 50004);

		// the destination takes the listener's own scheme (ServerInitialization reads the same setting)
		m_nonSSL = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");
		if (m_nonSSL.trim().equalsIgnoreCase("true")) {
			m_handlerDest = new StringBuffer().append("http://").append(m_destCms).append(":").append(listenerPortNo).append("/cimom/listen1").toString();

		} else {
			m_handlerDest = new StringBuffer().append("https://").append(m_destCms).append(":").append(listenerPortNo).append("/cimom/listen1").toString();
		}
		m_handlerDest = m_handlerDest.toLowerCase();


	}

	/**
	 * Sets the member variable specifying the destination CMS name.
	 */

	protected void setCmsName(String Destination, int option) throws MxException {

		final String METHOD_NAME = "setNewCmsName(String)";

		DEBUG.enter(METHOD_NAME);

		String cmsName = null;

		// A destination that is already settled rejects any further value as an invalid argument.
		if (cmsDone) {

			MxInvalidSyntaxException e = new MxInvalidArgumentException(Destination);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);

			throw e;
		}

		if (Destination != null) {
			try {

				// Stores the canonical name, so short and fully qualified inputs resolve to the
				// same value.
				InetAddress addr = InetAddress.getByName(Destination);

				cmsName = addr.getCanonicalHostName();
			} catch (UnknownHostException ex) {
			}

			// A name that cannot be resolved is reported as an invalid argument.
			if (cmsName == null) {
				MxInvalidArgumentException e = new MxInvalidArgumentException(Destination);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);

				throw e;
			}

			// First call: sets the destination and finishes unless option is 'm'. With 'm', a
			// second call moves the first name into m_fromCms and the new one into m_destCms, for
			// example "a" then "b" gives from=a and dest=b. The delete executor passes 'r', so it
			// accepts one name only.
			if (m_destCms == null) {
				m_destCms = cmsName;
				if (option != 'm') {
					cmsDone = true;
				}
			} else {
				m_fromCms = m_destCms;
				m_destCms = cmsName;
				cmsDone = true;
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	protected void setNodeName(String nodeNameString) {

		final String METHOD_NAME = "setNodeName(String)";

		DEBUG.enter(METHOD_NAME);

		// The list is created even for a null argument, so the delete executor's null check then
		// passes with an empty list.
		if (null == myNodeList) {
			myNodeList = new ArrayList();
		}

		if (nodeNameString != null) {
			DEBUG.log(new StringBuffer().append("Adding node name: ").append(nodeNameString).toString());
			try {
				// Cleared first so that a failed lookup does not re-add the node resolved on the
				// previous call.
				myNodeName = null;
				InetAddress addr = InetAddress.getByName(nodeNameString);

				myNodeName = addr.getCanonicalHostName();

			} catch (UnknownHostException ex) {
			}

			if (myNodeName != null) {
				myNodeList.add(myNodeName);
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Sets the member variable specifying the input file name.
	 * 
	 * @param fileValue
	 *            Path to file with a list of node names,one per line.
	 */
	protected void setFileValue(String fileValue) {

		final String METHOD_NAME = "setFileValue(String)";

		DEBUG.enter(METHOD_NAME);

		// A null argument leaves the node list untouched.
		if (fileValue != null) {
			if (null == myNodeList) {
				myNodeList = new ArrayList();
			}
			String inNodeName;
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileValue)));
				in.mark(5 * 1000000);

				inNodeName = in.readLine();
				// Each line is resolved to its canonical name, and lines that fail to resolve are
				// skipped.
				while (inNodeName != null) {
					try {
						myNodeName = null;
						InetAddress addr = InetAddress.getByName(inNodeName);

						myNodeName = addr.getCanonicalHostName();
					} catch (UnknownHostException ex) {
					}

					if (myNodeName != null) {
						myNodeList.add(myNodeName);
					}
					inNodeName = in.readLine();
				}
				in.close();
			} catch (IOException ioex) {
				// The I/O error is printed, and names added before it stay in the list.
				myOutPrintWriter.println(ioex);
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Creates a handler, a filter and a subscription joining them, in that order. Each step has
	 * its own try, so a CIM failure is printed and the next step still runs.
	 */
	protected void createSubscriptions(String CmsName) {
		CIMObjectPath subscrpCop = null;
		CIMObjectPath filterCop = null;
		CIMObjectPath handlerCop = null;
		CIMObjectPath filterCopRef = null;
		CIMObjectPath handlerCopRef = null;

		try {

			CIMClass IndHdlr = m_cc.getClass(new CIMObjectPath(HCXML), false, true, true, null);

			CIMInstance ciHandler = IndHdlr.newInstance();
			ciHandler.setProperty("SystemCreationClassName", new CIMValue(""));
			ciHandler.setProperty("SystemName", new CIMValue(""));
			ciHandler.setProperty("CreationClassName", new CIMValue(""));
			// The handler name is a fixed prefix plus CmsName; deleteSubscriptions finds handlers
			// by this same name.
			ciHandler.setProperty("Name", new CIMValue(new StringBuffer().append("HPSIM_").append(CmsName).toString()));
			ciHandler.setProperty("Destination", new CIMValue(m_handlerDest));

			// Paths built from the handler's keys; the Ref copy is what the subscription later
			// refers to.
			handlerCopRef = new CIMObjectPath(HCXML, ciHandler.getKeyValuePairs());
			handlerCop = new CIMObjectPath(HCXML, ciHandler.getKeyValuePairs());
			m_cc.createInstance(handlerCop, ciHandler);
		} catch (CIMException e) {
			String locallabel = myBundle.getString("MXWBEMSUB_ERR_HANDLER", "Create handler instance failed: ");
			myOutPrintWriter.println(locallabel + e);
		}

		try {
			CIMClass IndFltr = m_cc.getClass(new CIMObjectPath(FCCN), false, true, true, null);

			CIMInstance ciFilter = IndFltr.newInstance();
			ciFilter.setProperty("SystemCreationClassName", new CIMValue(""));
			ciFilter.setProperty("SystemName", new CIMValue(""));
			ciFilter.setProperty("CreationClassName", new CIMValue(""));
			// Filter name carries CmsName, and its query selects every instance of one indication
			// class.
			ciFilter.setProperty("Name", new CIMValue(new StringBuffer().append("HPSIM_EMSWrapper_").append(CmsName).toString()));
			ciFilter.setProperty("Query", new CIMValue("SELECT * FROM HP_DeviceIndication"));
			ciFilter.setProperty("QueryLanguage", new CIMValue("WQL"));
			ciFilter.setProperty("SourceNamespace", new CIMValue("root/cimv2"));

			filterCopRef = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
			filterCop = new CIMObjectPath(FCCN, ciFilter.getKeyValuePairs());
			m_cc.createInstance(filterCop, ciFilter);
		} catch (CIMException e) {
			String locallabel = myBundle.getString("MXWBEMSUB_ERR_FILTER", "Create filter instance failed: ");
			myOutPrintWriter.println(locallabel + e);
		}

		try {
			CIMClass IndSubscrp = m_cc.getClass(new CIMObjectPath(SCCN), false, true, true, null);

			CIMInstance ciSubscrp = IndSubscrp.newInstance();
			CIMDataType filterDT = new CIMDataType("CIM_IndicationFilter");
			CIMDataType handlerDT = new CIMDataType("CIM_IndicationHandlerCIMXML");

			// The subscription is linked to the filter and handler only through the object paths
			// kept from the earlier steps.
			ciSubscrp.setProperty("Filter", new CIMValue(filterCopRef, filterDT));
			ciSubscrp.setProperty("Handler", new CIMValue(handlerCopRef, handlerDT));
			ciSubscrp.setProperty("SubscriptionState", new CIMValue(new Integer(2), new CIMDataType(3)));

			subscrpCop = new CIMObjectPath(SCCN, ciSubscrp.getKeyValuePairs());
			m_cc.createInstance(subscrpCop, ciSubscrp);
		} catch (CIMException e) {
			String locallabel = myBundle.getString("MXWBEMSUB_ERR_SUBSCRIPTION", "Create subscription instance failed: ");
			myOutPrintWriter.println(locallabel + e);
		}
	}

	protected void deleteSubscriptions(String CmsName) {

		// Every subscription in the namespace is checked, not only those created by
		// createSubscriptions.
		CIMObjectPath cop = new CIMObjectPath(SCCN, m_nameSpace);
		try {
			CIMInstance filterInstance = null;
			CIMInstance handlerInstance = null;
			CIMObjectPath filterCop = null;
			CIMObjectPath handlerCop = null;

			Enumeration subscriptions = m_cc.enumerateInstanceNames(cop);
			while (subscriptions.hasMoreElements()) {
				CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement();
				CIMInstance subscrpInstance = m_cc.getInstance(subscription, true, false, false, null);
				Vector keyVec = subscrpInstance.getProperties();
				for (int j = 0; j < keyVec.size(); j++) {
					CIMProperty key = (CIMProperty) keyVec.elementAt(j);
					CIMValue keyValue = key.getValue();

					if (key.getName().equals("Filter")) {
						filterCop = (CIMObjectPath) keyValue.getValue();
						// The namespace is set on the reference path before fetching the instance,
						// and the same path is used later to delete it.
						filterCop.setNameSpace(m_nameSpace);
						filterInstance = m_cc.getInstance(filterCop, true, false, false, null);
					}
					if (key.getName().equals("Handler")) {
						handlerCop = (CIMObjectPath) keyValue.getValue();
						handlerCop.setNameSpace(m_nameSpace);
						handlerInstance = m_cc.getInstance(handlerCop, true, false, false, null);
					}
				}
				if (handlerInstance != null) {
					CIMProperty dest = handlerInstance.getProperty("Destination");
					CIMProperty handlerName = handlerInstance.getProperty("Name");
					dest.getValue();
					CIMValue handlerNameVal = handlerName.getValue();

					String handlerNameStr = handlerNameVal.toString().trim();

					// Compares the handler name, ignoring case, with the name createSubscriptions
					// uses or with a second prefix plus CmsName; the delete executor passes the
					// part of the destination before its first dot.
					if (handlerNameStr.equalsIgnoreCase(new StringBuffer().append("HPSIM_").append(CmsName).toString())
							| handlerNameStr.equalsIgnoreCase(new StringBuffer().append("Nimbus_").append(CmsName).toString())) {
						// Deletes the subscription first, then the filter and handler it referred
						// to.
						m_cc.deleteInstance(subscription);
						m_cc.deleteInstance(filterCop);
						m_cc.deleteInstance(handlerCop);
					}
				}

			}
		} catch (CIMException cex) {
			// A CIMException ends the scan of this node's subscriptions; the message is printed
			// and the method returns normally.
			String cimerr = myBundle.getString("MXWBEMSUB_CIM_EXCEPTION", "CIM Exception thrown: ");
			myOutPrintWriter.println(cimerr + cex.toString());
		}
	}

	/**
	 * Perform the actions to the node(s). Note: This is implemented in the sub classes.
	 * 
	 * @exception com.hp.mx.exceptions.MxException
	 */
	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";

		DEBUG.enter(METHOD_NAME);

		// The base class has no node work of its own here, so this only traces and defers to
		// MxCoreCLIExecutor; subclasses override it to do the work.
		super.execute();

		DEBUG.exit(METHOD_NAME);

	}

}
