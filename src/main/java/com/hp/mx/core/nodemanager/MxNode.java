package com.hp.mx.core.nodemanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * <p>
 * A node is a managed system on a network.
 * </p>
 */
public class MxNode extends MxObject {

	private static final DebugSubsystem DEBUG = new DebugSubsystem(MxNode.class);

	private static final String DEFAULT_PROTOCOL_REVISION = "0.0";

	//
	// Names of String Attributes
	//
	public static final String IP_ADDRESSES_ATTR = "IPAddress";

	public static final String IPX_ADDRESSES_ATTR = "IPXAddress";

	// Array version of above string attributes.
	private static final String IP_ADDRESSES_ARRAY = "IPAddressArray";

	private static final String IPX_ADDRESSES_ARRAY = "IPXAddressArray";

	public static final String PROTOCOL_SUPPORT_ATTR = "ProtocolSupport";

	private static final String PROTOCOL_SUPPORT_ARRAY = "ProtocolSupportArray";

	// Identity attributes
	public static final String OBJECT_NAME_ATTR = "Name";

	public static final String OBJECT_GUID_ATTR = "GUID";

	public static final String HOSTNAME_ATTR = "fullDNSName";

	public static final String OS_NAMESTR_ATTR = "OSNameStr";

	//
	// OS DATA ATTRIBUTES
	//
	public static final String OS_NAME_ATTR = "OSName";

	public static final String OS_REVISION_ATTR = "OSRevision";

	public static final String OS_REVISION_TEXT_ATTR = "OSRevisionText";

	public static final String OS_VENDOR_ATTR = "OSVendor";

	// Trust status attribute
	public static final String TRUST_STATUS_ATTR = "TrustStatus";

	// Overall Status
	private static final String OVERALL_STATUS_ATTR = "OverallStatus";

	private static final String AGENT_UUID_ATTR = "AgentUUID";

	//
	// Hardware Attributes (Device Attributes)
	//
	public static final String MANAGEMENT_URL_ATTR = "ManagementURL";

	private static final String DEVICE_TYPE_ATTR = "DeviceType";

	private static final String DEVICE_SUBTYPE_ATTR = "DeviceSubType";

	private static final String MODEL_ATTR = "Model";

	private static final String SERIAL_NUMBER_ATTR = "SerialNumber";

	// Lock Bit Maps
	public static final String NODE_LOCK_MASKS = "DefaultsMask";

	public static final String PROTOMASK = "DefaultProtoSettings";

	public static final String ATTRIBMASK = "DefaultAttributeSettings";

	public static final String NAMEMASK = "DefaultSystemName";

	// Snooze Time
	private static final String SNOOZE_TIME = "SnoozeTime";

	// Inventory attributes
	private static final String ASSET_NUMBER_ATTR = "AssetNumber";

	private static final String ASSET_TYPE_ATTR = "AssetType";

	private static final String ASSET_CLASS_ATTR = "AssetClass";

	private static final String SYS_ADMINISTRATOR_ATTR = "SysAdministrator";

	private static final String CONTACT_ATTR = "Contact";

	private static final String SYS_DEPARTMENT_ATTR = "SysDepartment";

	private static final String SYS_SUPPLIER_ATTR = "SysSupplier";

	private static final String WARRANTY_TEXT_ATTR = "WarrantyText";

	private static final String SERVICE_DATE_ATTR = "ServiceDate";

	private static final String SERVICE_CONTRACT_ATTR = "ServiceContract";

	private static final String SERVICE_CONTACT_ATTR = "ServiceContact";

	private static final String PURCHASE_PRICE_ATTR = "PurchasePrice";

	private static final String PURCHASE_DATE_ATTR = "PurchaseDate";

	private static final String COMMENTS_ATTR = "Comments";

	private static final String PREFERRED_NODE_NAME_ATTR = "PreferredNodeName";

	private static final String SYS_DESCRIPTION_ATTR = "SysDescription";

	private static final String LOCATION_ATTR = "Location";

	private static final String OS_DESCRIPTION_ATTR = "OSDescription";

	//
	// CLIENT ATTRIBUTES
	//

	public static final String CLIENT_ATTRIB_SSOSUPPORT = "compaq.security.ssosupport";

	public static final String CLIENT_ATTRIB_STESUPPORT = "compaq.security.stesupport";

	// Key used to retrieve i18n version of name in .properties file
	private static final String ATTRIBUTE_NAME_KEY_SUFFIX = "_KEY";

	private static final List FIXED_ATTRIBUTES = Arrays.asList(new String[] {
			OBJECT_NAME_ATTR, OBJECT_GUID_ATTR, HOSTNAME_ATTR, OS_NAME_ATTR, OS_REVISION_ATTR, OS_REVISION_TEXT_ATTR,
			OS_VENDOR_ATTR, IP_ADDRESSES_ATTR, IPX_ADDRESSES_ATTR, PROTOCOL_SUPPORT_ATTR, TRUST_STATUS_ATTR,
			OVERALL_STATUS_ATTR, SERIAL_NUMBER_ATTR, NODE_LOCK_MASKS, AGENT_UUID_ATTR, ASSET_NUMBER_ATTR, ASSET_TYPE_ATTR,
			ASSET_CLASS_ATTR, CONTACT_ATTR, SYS_ADMINISTRATOR_ATTR, SYS_DEPARTMENT_ATTR, SYS_SUPPLIER_ATTR,
			WARRANTY_TEXT_ATTR, SERVICE_DATE_ATTR, SERVICE_CONTRACT_ATTR, SERVICE_CONTACT_ATTR, PURCHASE_PRICE_ATTR,
			PURCHASE_DATE_ATTR, COMMENTS_ATTR, LOCATION_ATTR, PREFERRED_NODE_NAME_ATTR, SYS_DESCRIPTION_ATTR,
			OS_DESCRIPTION_ATTR });

	// note that OS_ATTRIBUTES are a subset of these.
	private static final List FILTERABLE_ATTRIBUTES = Arrays.asList(new String[] { OS_NAME_ATTR, OS_REVISION_ATTR,
			OS_VENDOR_ATTR, DEVICE_TYPE_ATTR, DEVICE_SUBTYPE_ATTR, MODEL_ATTR, OS_NAMESTR_ATTR });

	private static final List OS_ATTRIBUTES = Arrays.asList(new String[] { OS_NAME_ATTR, OS_REVISION_ATTR,
			OS_VENDOR_ATTR, OS_NAMESTR_ATTR });

	private static final List HW_ATTRIBUTES = Arrays.asList(new String[] { DEVICE_TYPE_ATTR, DEVICE_SUBTYPE_ATTR,
			MODEL_ATTR, OVERALL_STATUS_ATTR, SERIAL_NUMBER_ATTR });

	// Default filtered attribute
	public static final String DEFAULT_FILTERED_ATTR = PROTOCOL_SUPPORT_ATTR;

	protected static final int DEVICE_STATE_PENDING = 1;

	protected static final int DEVICE_STATE_ADDING = 2;

	protected static final int DEVICE_STATE_NORMAL = 4;

	protected static final int DEVICE_STATE_DELETED = 8;

	protected static final int DEVICE_STATE_DELETED_FROMPENDING = 9;

	protected static final int DEVICE_STATE_LOADING = 16;

	/**
	 * This specifies which defaults will be used if a discovery attempts to
	 * change a field.
	 */
	private int defaultsMask = 0;

	static private transient ResourceBundle ourResourceBundle;

	private static final String OUR_RESOURCE_BUNDLE_NAME = "com.hp.mx.core.res.node";

	private transient List postAddEventsToSend = null;

	@SuppressWarnings("unused")
	static final long serialVersionUID = 2229019081905183799L;

	// Snooze values
	public static final int SNOOZE_TIME_INFINITE = -1;

	public static final int SNOOZE_NEVER_POLL = -2;

	public static final int SNOOZE_UNDEPLOYED = -3;

	public static final int SNOOZE_TIME_UNSET = -4;

	public static final String SEPARATOR = ":";

	public static final String DEFAULT_NAME = "undefined";

	private String hostName = ""; // fullDNSName

	private MxNodeName discoveredHostName = null;

	private String OSNameStr = "";

	private String oSName = ""; // also returned by getOSType

	private String oSRevision = "";

	private String oSRevisionText = "";

	private String oSVendor = "";

	/**
	 * Describes the trust level of the agent on the node to the server. If
	 * this trust relationship can be established, the status is "true",
	 * otherwise "false".
	 */
	private boolean trustStatus = false;

	private HashMap protocolSupportList = new HashMap();

	private ArrayList IPAddressesList = new ArrayList();

	private ArrayList removedIPAddressesList = null;

	private ArrayList IPXAddresses = new ArrayList();

	private String serverRole = "";

	private int discDevEventId = 0;

	private String WMIProxyIPAddress = "";

	private int WMIProxyPort = 0;

	private int overallStatus = DeviceStatusType.NOSTATUS.getStatusValue();

	private int snmpTimeOut = 0;

	private int snmpRetry = 0;

	private int icmpTimeOut = 0;

	private int icmpRetry = 0;

	private String agentBasedGuid = ""; // AgentUUID

	private String worldWideName = "";

	private MxHardwareDevice hardwareDevice = new MxHardwareDevice();

	private int totalMemory = 0;

	private String contact = "";

	private String sysROMVersion = "";

	private String clusterName = "";

	private String sysDescription = "";

	private String location = "";

	private String enclosureName = "";

	private String rackName = "";

	private String comments = "";

	private String assetNumber = "";

	private String assetType = "";

	private String assetClass = "";

	private String sysAdministrator = "";

	private String sysDepartment = "";

	private String supplier = "";

	private String warrantyText = "";

	private String serviceDate = "";

	private String serviceContract = "";

	private String serviceContact = "";

	private String purchaseDate = "";

	private String purchasePrice = "";

	private int hwStatusFailTimeSpan = -1;

	private String applications = "";

	/**
	 * Snooze time in minutes.
	 */
	private int snoozeTime = SNOOZE_TIME_UNSET;

	/**
	 * Time in milliseconds when the snooze time started.
	 */
	private long startSnoozeTime = 0;

	/**
	 * The id of the devices proxy
	 */
	protected long wmiProxyID = 0;

	/**
	 * User/Plugin defined attributes
	 */
	private HashMap userAndPluginDefinedAttributes = new HashMap();

	private String mibStatusArray = "";

	/**
	 * Name slots 0 to 4; setDeviceName(int, String) indexes this array directly.
	 */
	private static final int MAX_DEVICE_NAMES = 5; // 0-4

	private String[] arrayDeviceNames = new String[MAX_DEVICE_NAMES];

	// Bits of tableChangedFlag
	protected static final int CHANGED_DEVICE_TABLE_FIELDS = 1;

	protected static final int CHANGED_SNMP_TABLE_FIELDS = 2;

	protected static final int CHANGED_PROTO_TABLE_FIELDS = 4;

	protected static final int CHANGED_DEVINF_TABLE_FIELDS = 8;

	protected static final int CHANGED_DEVNAME_TABLE_FIELDS = 16;

	protected static final int CHANGED_IPADDR_TABLE_FIELDS = 32;

	protected static final int CHANGED_IPXADDR_TABLE_FIELDS = 64;

	protected static final int CHANGED_ATTRIB_TABLE_FIELDS = 128;

	protected static final int CHANGED_CONT_TABLE_FIELDS = 256;

	protected static final int CHANGED_NAME_FIELDS = 512;

	protected static final int CHANGED_EXTDEV_TABLE_FIELDS = 1024;

	protected static final int CHANGED_CUSTATTR_TABLE_FIELDS = 2048;

	/**
	 * Bit set of the tables that need writing; setters OR bits in, clearTableChangedFlag resets it
	 * after a save.
	 */
	private int tableChangedFlag = 0;

	private int deviceDbState = 0;

	public MxNode() {
		final String METHOD_NAME = "MxNode()";
		DEBUG.enter(METHOD_NAME);

		try {
			// The default name is valid, so the exception cannot occur here.
			setName(new MxNodeName(DEFAULT_NAME));
		} catch (MxInvalidNodeNameException inne) {
			assert (false);
		}

		DEBUG.exit(METHOD_NAME);
	}

	public MxNode(MxNodeName theNodeName) throws MxInvalidNodeNameException {
		final String METHOD_NAME = "MxNode(MxNodeName)";
		DEBUG.enter(METHOD_NAME);
		setName(theNodeName);
		// A created time of 0 marks a node built from a name rather than loaded.
		setCreatedTime(0L);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Sets the node name. Any existing Discovered Host Name information is
	 * masked.
	 * 
	 * @param theNodeName
	 *            The nodes new name
	 * @see #setDiscoveredName(com.hp.mx.core.nodemanager.MxNodeName) setter for
	 *      discovered host name
	 */
	public void setName(MxNodeName theNodeName) {
		assert (theNodeName != null);

		synchronized (this) {
			// When the name mask bit is set (the bit setPreferredNodeName sets), a discovered name
			// cannot replace the object name. The discovered name below is still updated either
			// way.
			if (getDefaultsMask(0x40000000) != true) {
				// The change flags are set only on a real change, so an unchanged name causes no
				// database write.
				if( !theNodeName.equals( getObjectName() ) ) {
					tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
					tableChangedFlag |= CHANGED_NAME_FIELDS;
					super.setObjectName(theNodeName);
				}
			}
			setDiscoveredName(theNodeName);
		}
	}

	/**
	 * Sets the preferred node name and marks the name as a default so that
	 * discovery does not overwrite it.
	 * 
	 * @param preferredNodeName
	 *            The nodes new name
	 */
	public void setPreferredNodeName(String preferredNodeName) throws MxInvalidNodeNameException {
		// The name is validated first. An invalid name throws before the mask is changed, so the
		// node stays as it was.
		MxNodeName theNodeName = new MxNodeName(preferredNodeName);
		// The mask is set before the comparison, so later calls to setName no longer touch the
		// object name even when the name itself did not change.
		setDefaultsMask(true, 0x40000000);

		if( !theNodeName.equals( getObjectName() ) ) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			tableChangedFlag |= CHANGED_NAME_FIELDS;
			if (DEBUG.check(15)) {
				System.out.println(preferredNodeName);
				Thread.dumpStack();
			}
			super.setObjectName(theNodeName);
		}
	}

	/**
	 * Sets the discovered host name. This is the discovered or actual host name
	 * of the agent residing on the node. One example where this function is
	 * used is in the case where 'setName' is called and we would like to
	 * change the discovered node name.
	 * 
	 * @param theNodeName
	 *            The nodes new name
	 */
	public void setDiscoveredName(MxNodeName theNodeName) {

		assert (theNodeName != null);

		synchronized (this) {
			if (!theNodeName.equals(discoveredHostName)) {
				tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
				discoveredHostName = theNodeName;
			}
		}
	}

	/**
	 * The Discovered name of the node.
	 */
	public MxNodeName getDiscoveredName() {
		return discoveredHostName;
	}

	/**
	 * Set the host name for the node.
	 * 
	 * @param theHostName
	 *            The network dns name of the node.
	 */
	public void setHostName(String theHostName) {
		if (null == theHostName) {
			theHostName = "";
		}
		if (!hostName.equals(theHostName)) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			tableChangedFlag |= CHANGED_NAME_FIELDS;
		}
		hostName = theHostName;
	}

	/**
	 * This will set the OS Name.
	 * 
	 * @param theOSName
	 *            The device OS name.
	 */
	public void setOSName(String theOSName) {
		if (getDefaultsMask(0x10000) != true) {
			if (null == theOSName) {
				theOSName = "";
			}
			if (!oSName.equals(theOSName)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}
			oSName = theOSName;
		}
	}

	/**
	 * This will set the OSName Preferred Value, this will allow automatic
	 * discoveries to be masked by this value.
	 * 
	 * @param theOSName
	 *            The device OS name.
	 */
	public void setPreferredOSName(String theOSName) {

		if (null == theOSName) {
			theOSName = "";
		}
		if (!oSName.equals(theOSName)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}
		// The mask bit makes later calls to setOSName ignore discovered names.
		setDefaultsMask(true, 0x10000);
		oSName = theOSName;
	}

	/**
	 * This will set the OS Type.
	 * 
	 * @param theOSName
	 *            The device OS name.
	 */
	public void setOSType(String theOSName) {
		setOSName(theOSName);
	}

	/**
	 * This will set the OS Name.
	 * 
	 * @param theOSNameStr
	 *            The device OS name.
	 */
	public void setOSNameStr(String theOSNameStr) {
		if (getDefaultsMask(0x20000) != true) {
			if (null == theOSNameStr) {
				theOSNameStr = "";
			}
			if (!OSNameStr.equals(theOSNameStr)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}

			OSNameStr = theOSNameStr;
		}
	}

	/**
	 * This will set the OSNameStr Preferred Value, this will allow automatic
	 * discoveries to be masked by this value.
	 * 
	 * @param theOSNameStr
	 *            The device OS name.
	 */
	public void setPreferredOSNameStr(String theOSNameStr) {
		if (null == theOSNameStr) {
			theOSNameStr = "";
		}
		if (!OSNameStr.equals(theOSNameStr)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		setDefaultsMask(true, 0x20000);
		OSNameStr = theOSNameStr;
	}

	/**
	 * This will set the OS Revision.
	 * 
	 * @param theOSRevision
	 *            The device OS revision.
	 * @exception MxInvalidOsRevisionException
	 *                The system expects the OS version string to be in
	 *                xx.xx.xx.xx format.
	 */
	public void setOSRevision(String theOSRevision) throws MxInvalidOsRevisionException {
		// When the preferred bit is set, discovered revisions are ignored without validation.
		if (getDefaultsMask(0x40000) != true) {
			if (null == theOSRevision) {
				theOSRevision = "";
			}
			MxVersionComparator vc = new MxVersionComparator();

			try 
			{
			    vc.validateRevision(theOSRevision);
			}
			catch (NumberFormatException ex) 
			{
			     // A NumberFormatException from validation becomes the checked revision exception.
			     // The current revision and the flags stay unchanged.
			     throw new MxInvalidOsRevisionException() ;
			}

			if (!oSRevision.equals(theOSRevision)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}
			oSRevision = theOSRevision;
		}
	}

	/**
	 * This will set the OS Revision based on a preferred Value, this will
	 * allow automatic discoveries to be masked by this value.
	 * 
	 * @param theOSRevision
	 *            The device OS revision.
	 * @exception MxInvalidOsRevisionException
	 *                The system expects the OS version string to be in
	 *                xx.xx.xx.xx format.
	 */
	public void setPreferredOSRevision(String theOSRevision) throws MxInvalidOsRevisionException {
		if (null == theOSRevision) {
			theOSRevision = "";
		}

		MxVersionComparator vc = new MxVersionComparator();
		try 
		{
		    vc.validateRevision(theOSRevision);
		}
		catch (NumberFormatException ex) 
		{
	          throw new MxInvalidOsRevisionException() ;
		}

		if (!oSRevision.equals(theOSRevision)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}
		// The preferred path validates as well. The mask is set only after validation succeeds.
		setDefaultsMask(true, 0x40000);
		oSRevision = theOSRevision;
	}

	/**
	 * Sets the Operataing system revision text.
	 * 
	 * @param theOSRevisionText
	 *            The OS revision text
	 */
	public void setOSRevisionText(String theOSRevisionText) {
		if (null == theOSRevisionText) {
			theOSRevisionText = "";
		}
		if (!oSRevisionText.equals(theOSRevisionText)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		oSRevisionText = theOSRevisionText;
	}

	/**
	 * Sets the Operating System vendor field.
	 * 
	 * @param theOSVendor
	 *            A string describing the operating system vendor.
	 */
	public void setOSVendor(String theOSVendor) {
		// Unlike the other OS setters, null leaves the vendor unchanged instead of blanking it.
		if (null == theOSVendor) {
			return;
		}
		if (!oSVendor.equals(theOSVendor)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		oSVendor = theOSVendor;
	}

	/**
	 * Sets the trust status.
	 * 
	 * @param theTrustStatus
	 *            New trust status.
	 */
	public void setTrustStatus(boolean theTrustStatus) {
		if (trustStatus != theTrustStatus) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}
		trustStatus = theTrustStatus;
	}

	/**
	 * Returns the data base key for this device.
	 * 
	 * @return the database key as an integer.
	 */
	public int getDeviceKey() {
		return getKey();
	}

	public void addProtocolSupport(MgmtProtoType_t protocol, String revision) {
		assert (null != protocol);
		assert (null != revision);

		synchronized (protocolSupportList) {
			// put returns the previous revision. The protocol table is marked only when a protocol
			// is new or its revision differs.
			String oldRev = (String) protocolSupportList.put(protocol, revision);
			if (oldRev == null || !oldRev.equals(revision)) {
				tableChangedFlag |= CHANGED_PROTO_TABLE_FIELDS;
			}
		}
	}

	public void removeProtocolSupport(MgmtProtoType_t protocol) {
		assert (null != protocol);

		synchronized (protocolSupportList) {
			// Removing a protocol that is not present leaves the flags unchanged.
			if (protocolSupportList.remove(protocol) != null) {
				tableChangedFlag |= CHANGED_PROTO_TABLE_FIELDS;
			}
		}
	}

	/**
	 * Sets the list of protocols this MxNode understands. Multiple protocols
	 * may be provided. Each entry in the list is an String in the format of
	 * &lt;protocolName&gt;:&lt;protocolVersion&gt;.
	 * 
	 * @param protocolSupport
	 *            A list of protocol level names, or null to clear the list
	 */
	public void setProtocolSupportList(List protocolSupport) {
		synchronized (protocolSupportList) {
			protocolSupportList.clear();

			if (null != protocolSupport) {
				for (int i = 0; i < protocolSupport.size(); i++) {
					// Each entry is "name:revision". Here a missing revision becomes "", while
					// setProtocolSupportArray and addSWAttribute use "0.0".
					StringTokenizer tokenizer = new StringTokenizer((String) protocolSupport.get(i), SEPARATOR);
					// nextToken throws NoSuchElementException on an empty or separator-only entry.
					String protocolStr = tokenizer.nextToken();
					MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);
					assert (protocol != null);

					String revision = "";
					if (tokenizer.hasMoreElements()) {
						revision = tokenizer.nextToken();
					}

					addProtocolSupport(protocol, revision);
				}
			}
		}
	}

	public boolean getIsProtocolSupported(MgmtProtoType_t protocol) {
		assert (protocol != null);

		if (protocolSupportList.get(protocol) != null) {
			return true;
		}

		return false;
	}

	public String getProtocolVerStr(MgmtProtoType_t protocol) {
		assert (protocol != null);

		return (String) protocolSupportList.get(protocol);
	}

	/**
	 * Sets the list of protocols this MxNode understands. Multiple protocols
	 * may be provided. Each entry in the array is an String in the format of
	 * &lt;protocolName&gt;:&lt;protocolVersion&gt;; a missing version defaults
	 * to "0.0". <br>
	 * <br>
	 * This replaces all existing protocols. It should not be used in order to
	 * add one protocol to a device.
	 * 
	 * @param protocolSupport
	 *            An array of protocol level names
	 * 
	 * @see #addProtocolSupport
	 */
	public void setProtocolSupportArray(String[] protocolSupport) {
		assert (null != protocolSupport);
		synchronized (this) {
			// Replaces every protocol. Use addProtocolSupport to add one protocol.
			protocolSupportList.clear();

			for (int i = 0; i < protocolSupport.length; i++) {
				StringTokenizer tokenizer = new StringTokenizer(protocolSupport[i], SEPARATOR);

				String protocolStr = tokenizer.nextToken();

				String revision = null;
				if (tokenizer.hasMoreTokens()) {
					revision = tokenizer.nextToken();
				} else {
					// Example: "SNMP" with no revision is stored with revision "0.0".
					revision = DEFAULT_PROTOCOL_REVISION;
				}

				MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);
				assert (protocol != null);

				addProtocolSupport(protocol, revision);
			}
		}
	}

	/**
	 * Replaces the IP addresses of the node.
	 * 
	 * @param theIPAddresses
	 *            A non-empty list of IP Addresses, or null to clear the list.
	 * @throws NullPointerException
	 *             if theIPAddresses is empty or a specific element within the
	 *             List is null.
	 */
	public void setIPAddressList(List theIPAddresses) {
		synchronized (IPAddressesList) {
			if (null != theIPAddresses) {
				// Validation runs before the clear, so a rejected list (empty or with a null
				// element) leaves the old addresses in place.
				checkValidStringList(theIPAddresses);
				IPAddressesList.clear();
				IPAddressesList.addAll(theIPAddresses);
			} else {
				IPAddressesList.clear();
			}

			// The IP table is marked changed on every call, including a clear of an already empty
			// list.
			tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
		}
	}

	public boolean addIPAddress(String ipAddress) {
		boolean result = true;

		if (null == ipAddress)
			throw new NullPointerException();

		synchronized (IPAddressesList) {
			// A duplicate is not added and false is returned, but the IP table is still marked
			// changed.
			if (IPAddressesList.contains(ipAddress))
				result = false;
			else {
				IPAddressesList.add(ipAddress);
			}

			tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
		}

		return result;
	}

	/*
	 * Makes ipAddr the first IP address of the node. Unless forced, the change
	 * is refused when the host part of the current address's DNS name matches
	 * the node name.
	 */
	public void setActiveIpAddress(String ipAddr, boolean force) {
		assert (ipAddr != null);

		String proposedIp = ipAddr;
		String curIp = getIPAddress(0);
		String propHostDns = "";
		String curHostDns = "";

		// No DNS lookup is needed when forced, when there is no current address, or when the node
		// is named by its current address.
		if (force || curIp == null || getNameString().equals(curIp)) {
			// The address can be changed without further checks
		}
		else {
			// note the host lookup can be slow the first time until dns times out.
			propHostDns = MxGetHostName.getHostname(proposedIp);
			curHostDns = MxGetHostName.getHostname(curIp);
			// The check only runs when both addresses resolve and the current name is not just the
			// address itself. Otherwise the change goes ahead.
			if (curHostDns.length() > 0 && propHostDns.length() > 0 && !curHostDns.equals(curIp)) {
				// Take the host part of the current DNS name, up to the first dot
				int nLength = curHostDns.length();
				StringBuffer nameCore = new StringBuffer(32);

				// Takes the host part of the current DNS name, up to the first dot. Example:
				// "srv1.example.org" gives "srv1".
				for (int i = 0; i < nLength; i++) {
					char wrkChar = curHostDns.charAt(i);
					if (wrkChar == '.') {
						break;
					}
					nameCore.append(wrkChar);
				}

				// If the node is named after the host that owns the current address, the primary
				// address is kept, so the name and the address still match.
				if (getNameString().equalsIgnoreCase(nameCore.toString())) {
					DEBUG.warning("Asked to change Dev's main IP, but did not " + getNameString() + " cur " + curIp
							+ " desired " + proposedIp);
					return;
				}
			}
		}

		synchronized (IPAddressesList) {
			// The IP table is marked changed even when the address list ends up as it was.
			tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
			if (IPAddressesList.size() > 0) {
				// The old primary address is put back through addIPAddress, which appends it only
				// if it is not already in the list.
				String temp = (String) IPAddressesList.get(0);
				IPAddressesList.set(0, ipAddr);
				addIPAddress(temp);
			} else {
				addIPAddress(ipAddr);
			}
		}
	}

	public void removeIPAddress(String ipAddress) {

		if (null == ipAddress)
			throw new NullPointerException();

		synchronized (IPAddressesList) {
			// Only addresses that were actually present are recorded as removed and mark the
			// table. Unknown addresses are ignored.
			if (IPAddressesList.remove(ipAddress)) {
				if (removedIPAddressesList == null) {
					removedIPAddressesList = new ArrayList();
				}

				removedIPAddressesList.add(ipAddress);

				tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
			}
		}
	}

	/**
	 * Returns the IP addresses removed since the last call and clears that
	 * list.
	 * 
	 * @return the removed addresses, or null if none were removed
	 */
	protected List getAndClearRemovedAddresses() {
		// Hands over the removed list and starts a new one. The caller owns the returned list, and
		// a second call without removals in between returns null.
		List retList = removedIPAddressesList;
		removedIPAddressesList = null;
		return retList;
	}

	/**
	 * Updates the designated primary IP address for a node. This makes the
	 * ipAddress the IP address at index zero. If the ipaddress does not
	 * already exist it is added to the end of the list. Otherwise the old
	 * primary address is moved to the new address' old location.
	 * 
	 * @param ipAddress
	 *            The new IP address to set to primary.
	 */
	public void setPrimaryIPAddress(String ipAddress) {
		assert (ipAddress != null);

		// An empty address is ignored, so the list and the flags stay unchanged.
		if (ipAddress.length() == 0) {
			return;
		}

		synchronized (IPAddressesList) {
			// If the address is already present it swaps places with the current primary;
			// otherwise it is only appended and index 0 stays as it was.
			int index = IPAddressesList.indexOf(ipAddress);
			if (index >= 0) {
				String oldPrimaryAddress = (String) IPAddressesList.get(0);
				IPAddressesList.set(0, ipAddress);
				IPAddressesList.set(index, oldPrimaryAddress);
			} else {
				IPAddressesList.add(ipAddress); // adds to end
			}

			tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
		}

	}

	public void setIPAddressArray(String[] theIPAddresses) {
		synchronized (IPAddressesList) {
			if (null != theIPAddresses) {
				IPAddressesList.clear();
				IPAddressesList.addAll(Arrays.asList(theIPAddresses));
			} else {
				IPAddressesList.clear();
			}

			tableChangedFlag |= CHANGED_IPADDR_TABLE_FIELDS;
		}
	}

	public void setIPXAddress(int which, String ipxAddress) {
		synchronized (IPXAddresses) {
			if (null != ipxAddress) {
				// ArrayList.set needs an existing index, so `which` must be below
				// getIPXAddressCount(). A null address is ignored.
				IPXAddresses.set(which, ipxAddress);

				tableChangedFlag |= CHANGED_IPXADDR_TABLE_FIELDS;
			}
		}
	}

	public void setIPXAddressList(List theIPXAddresses) {
		synchronized (this) {
			if (null != theIPXAddresses) {
				IPXAddresses.clear();
				IPXAddresses.addAll(theIPXAddresses);
			} else {
				IPXAddresses.clear();
			}

			tableChangedFlag |= CHANGED_IPXADDR_TABLE_FIELDS;
		}
	}

	public boolean addIPXAddress(String ipxAddress) {
		boolean result = true;

		if (null == ipxAddress)
			throw new NullPointerException();
		synchronized (this) {
			if (IPXAddresses.contains(ipxAddress))
				result = false;
			else {
				IPXAddresses.add(ipxAddress);

				tableChangedFlag |= CHANGED_IPXADDR_TABLE_FIELDS;
			}
		}

		return result;
	}

	public void removeIPXAddress(String ipxAddress) {

		if (null == ipxAddress)
			throw new NullPointerException();

		synchronized (this) {
			IPXAddresses.remove(ipxAddress);
		}
	}

	public void setIPXAddressArray(String[] theIPXAddresses) {
		synchronized (this) {
			if (null != theIPXAddresses) {
				IPXAddresses.clear();
				IPXAddresses.addAll(Arrays.asList(theIPXAddresses));
			} else {
				IPXAddresses.clear();
			}

			tableChangedFlag |= CHANGED_IPXADDR_TABLE_FIELDS;
		}
	}

	public void setModel(String model) {
		if (getDefaultsMask(0x4000) != true) {
			if (!hardwareDevice.getModel().equals(model)) {
				tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			}
			// Under the model mask discovered models are ignored. The preferred setter below
			// bypasses the mask and sets it.
			hardwareDevice.setModel(model);
		}
	}

	public void setPreferredModel(String model) {
		if (!hardwareDevice.getModel().equals(model)) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
		}
		setDefaultsMask(true, 0x4000);
		hardwareDevice.setModel(model);
	}

	public void setDeviceType(String theDeviceType) {
		if (getDefaultsMask(0x1000) != true) {
			if (!hardwareDevice.getDeviceType().equals(theDeviceType)) {
				tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			}
			hardwareDevice.setDeviceType(theDeviceType);
		}
	}

	public void setPreferredDeviceType(String theDeviceType) {
		if (!hardwareDevice.getDeviceType().equals(theDeviceType)) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
		}
		setDefaultsMask(true, 0x1000);
		hardwareDevice.setDeviceType(theDeviceType);
	}

	public void setDeviceSubType(String theDeviceSubType) {
		if (getDefaultsMask(0x2000) != true) {
			if (!hardwareDevice.getDeviceSubType().equals(theDeviceSubType)) {
				tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			}
			hardwareDevice.setDeviceSubType(theDeviceSubType);
		}
	}

	public void setPreferredDeviceSubType(String theDeviceSubType) {
		if (!hardwareDevice.getDeviceSubType().equals(theDeviceSubType)) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
		}
		setDefaultsMask(true, 0x2000);
		hardwareDevice.setDeviceSubType(theDeviceSubType);
	}

	/**
	 * Assigns a particular User Defined or SW Plugin attribute.
	 * 
	 * @param name
	 *            Of the attribute to set
	 * @param value
	 *            To set the attribute.
	 * @see #getSWAttribute(java.lang.String)
	 * @see #setSWAttributeList(java.lang.String,java.util.List)
	 */
	public void setClientAttribute(String name, String value) {

		super.setClientAttribute(name, value);

		tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;

	}

	public void setSWClientAttribute(String name, String value) {
		super.setClientAttribute(name, value);
		tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;
	}

	public String getSWClientAttribute(String name) {
		return super.getClientAttribute(name);
	}

	private void removeSWClientAttribute(String name) {

		super.removeClientAttribute(name);

	}

	public void removeClientAttribute(String name) {

		super.removeClientAttribute(name);

		tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;

	}

	public void setSWClientAttributeList(String name, List list) {

		super.setClientAttributeList(name, list);

		tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;

	}

	private List getSWClientAttributeList(String name) {
		return super.getClientAttributeList(name);
	}

	private void removeSWClientAttributeList(String name) {

		super.removeClientAttributeList(name);

		tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;

	}

	/**
	 * Get the name used to refer to the node on the network: the host name,
	 * else the discovered name, else the first IP address.
	 * 
	 * @return the network name of the node.
	 */
	public String getNetworkName() {
		final String METHOD_NAME = "getNetworkName()";
		DEBUG.enter(METHOD_NAME);

		String result = getHostName();
		DEBUG.fine("Try hostname.");
		// Network name order: host name, then discovered name, then the first IP address, then
		// DEFAULT_NAME.
		if (null == result || 0 == result.length()) {
			DEBUG.fine("No hostname . Use discovered node name.");
			result = getDiscoveredName().toString();
		}

		if (null == result || 0 == result.length()) {
			List addresses = getIPAddressList();
			DEBUG.fine("No. Try IP address.");
			if (null != addresses && 0 != addresses.size()) {
				result = (String) addresses.get(0);
			} else {
				result = DEFAULT_NAME;
			}
		}

		DEBUG.fine("Selected Network name: " + result);
		DEBUG.exit(METHOD_NAME);
		return result;
	}

	/**
	 * Get the name used to refer to the node on the network.
	 * 
	 * @return the network name of the node.
	 * @see #getNetworkName
	 */
	public String getDeviceNameStandard() {
		return getNetworkName();
	}

	//
	// Getter Methods
	//

	/**
	 * Returns the node name.
	 * 
	 * @return A name for the node.
	 * @see #getDeviceLinkName
	 */
	public MxNodeName getName() {
		return (MxNodeName) super.getObjectName();
	}

	/**
	 * Get the string representation of the node name.
	 */
	public String getNameString() {
		return super.getObjectName().toString();

	}

	/**
	 * This method will return a UUID on a node that all agents will share.
	 */
	public String getAgentUUID() {
		return agentBasedGuid;
	}

	public void setAgentUUID(String agentUUID) {
		if (agentUUID == null) {
			agentUUID = "";
		}
		// An empty current UUID always marks the device table, even when the new value is also
		// empty.
		if (agentBasedGuid == null || agentBasedGuid.length() == 0 || agentBasedGuid.equals(agentUUID) == false) {
			tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
			agentBasedGuid = agentUUID;
		}
	}

	/**
	 * @deprecated use getName()
	 * @see #getName
	 */
	public String getDeviceName() {
		return getNameString();
	}

	/**
	 * Returns the Agent Reported Hostname.
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * Gets a string for use as a link to the node.
	 * 
	 * @return a link name for the node.
	 * @see #getName
	 */
	public String getNameForLink() {
		return getNameForLink(0);
	}

	/**
	 * Gets a link name according to the configured device link format.
	 */
	public String getNameForLink(int whichIP) {
		final String METHOD_NAME = "getNameForLink()";
		DEBUG.enter(METHOD_NAME);

		String linkName = getDiscoveredName().toString();

		// Link format 2 uses the chosen IP address and format 3 uses the host name. Any other
		// format keeps the discovered name.
		if (GlobalSettings.getDeviceLinkFormat() == 2) {
			linkName = getIPAddress(whichIP);
		}

		if (GlobalSettings.getDeviceLinkFormat() == 3) {
			linkName = getHostName();
		}

		// An empty choice, such as an index with no address, falls back to the network name.
		if (null == linkName || 0 >= linkName.length()) {
			linkName = getNetworkName();
		}

		DEBUG.log("Selected link name: " + linkName);
		DEBUG.exit(METHOD_NAME);
		return linkName;
	}

	/**
	 * Get the OS name that the node runs. This should be a string that uniquely
	 * identifies the operating system type.
	 * 
	 * @return The node OS name.
	 * @see #setOSName
	 */
	public String getOSName() {
		return oSName;
	}

	/**
	 * Get the OS type that the node runs.
	 * 
	 * @deprecated use getOSName instead
	 * @see #setOSType
	 */
	public String getOSType() {
		return oSName;
	}

	/**
	 * Get the OS Name String that the node runs.
	 * 
	 * @return The node OS Name String.
	 * @see #setOSNameStr
	 */
	public String getOSNameStr() {
		return OSNameStr;
	}

	/**
	 * Get the OS Revision for the node.
	 * 
	 * @return The node OS Revision.
	 * @see #setOSRevision
	 */
	public String getOSRevision() {
		return oSRevision;
	}

	/**
	 * Get the operating system revision information in a free text form.
	 * 
	 * @return The node OS Revision text.
	 * @see #setOSRevisionText
	 */
	public String getOSRevisionText() {
		return oSRevisionText;
	}

	/**
	 * Returns the vendor of the operating system running on this node.
	 * 
	 * @return The node OS vendor.
	 * @see #setOSVendor
	 */
	public boolean getTrustStatus() {
		return trustStatus;
	}

	/**
	 * Returns the vendor of the operating system running on this node.
	 * 
	 * @return The node OS vendor.
	 * @see #setOSVendor
	 */
	public String getOSVendor() {
		return oSVendor;
	}

	/**
	 * Get the primary IP address, which is the first IP address of the node.
	 * 
	 * @return The primary IP address, an empty String if not configured.
	 * @see #getIPAddressList
	 */
	public String getPrimaryIPAddress() {
		String primaryIp = getIPAddress(0);

		if (null == primaryIp)
			primaryIp = "";

		return primaryIp;
	}

	/**
	 * Returns an address that one should use for communicating with this
	 * device: either the Primary IP Address or the IPX Address of the node.
	 * 
	 * @return Working network address (generally an IP address)
	 */
	public String getWorkingAddress() {
		// The primary IP address is preferred. The first IPX address is used only when there is no
		// IP address, and null is returned when neither exists.
		if (getPrimaryIPAddress() != null && getPrimaryIPAddress().length() > 0) {
			return getPrimaryIPAddress();
		}

		String address = getIPXAddress(0);
		if (null == address) {
			DEBUG.fine("  Could not find address for - " + getDeviceName());
			return null;
		}

		return address;
	}

	public String getIPAddress(int which) {
		String result = null;

		// An index past the end returns null instead of throwing.
		if (IPAddressesList.size() > which) {
			result = (String) IPAddressesList.get(which);
		}

		return result;
	}

	public List getIPAddressList() {
		// Returns a copy, so changes by the caller do not reach the node or mark any flag.
		return (List) IPAddressesList.clone();
	}

	public int getIPAddressCount() {
		return IPAddressesList.size();
	}

	public String[] getIPAddressArray() {
		return (String[]) IPAddressesList.toArray(new String[0]);
	}

	public String getIPXAddress(int which) {
		String result = null;

		if (IPXAddresses.size() > which) {
			result = (String) IPXAddresses.get(which);
		}

		return result;
	}

	public List getIPXAddressList() {
		return (List) IPXAddresses.clone();
	}

	public int getIPXAddressCount() {
		return IPXAddresses.size();
	}

	public String[] getIPXAddressArray() {
		return (String[]) IPXAddresses.toArray(new String[0]);
	}

	public String getProtocolSupport(String protocol) {
		assert (null != protocol);

		String revision = null;

		MgmtProtoType_t searchType = MgmtProtoType_t.getProto(protocol);
		assert (searchType != null);
		synchronized (this) {
			revision = (String) protocolSupportList.get(searchType);
		}
		return revision;
	}

	public List getProtocolSupportList() {
		List result = new ArrayList(protocolSupportList.size());

		synchronized (this) {
			Iterator itr = protocolSupportList.keySet().iterator();

			while (itr.hasNext()) {
				MgmtProtoType_t protocol = (MgmtProtoType_t) itr.next();
				String revision = (String) protocolSupportList.get(protocol);

				// Entries are rebuilt as "id:revision". Their order follows the HashMap, not the
				// order in which they were added.
				result.add(protocol.getEventStateIdStr() + SEPARATOR + revision);
			}
		}

		return result;
	}

	public List getProtocolSupportMgmtTypeList() {
		List result = new ArrayList(protocolSupportList.size());

		synchronized (this) {
			Iterator itr = protocolSupportList.keySet().iterator();

			while (itr.hasNext()) {
				MgmtProtoType_t protocol = (MgmtProtoType_t) itr.next();
				result.add(protocol);
			}
		}

		return result;
	}

	public String[] getProtocolSupportArray() {
		List result = getProtocolSupportList();
		return (String[]) result.toArray(new String[0]);

	}

	/**
	 * Returns the model name of the device.
	 */
	public String getModel() {
		return hardwareDevice.getModel();
	}

	/**
	 * Returns the device type for the Node. An example of a Node Type would be
	 * 'Server', 'Pda', 'Workstation,' etc.
	 */
	public String getDeviceType() {
		return hardwareDevice.getDeviceType();
	}

	/**
	 * Determine whether any of the given default bits is set on this MxNode.
	 * 
	 * @param maskId
	 *            of the default.
	 * @return true if this default is set for this node, elso false.
	 */
	public boolean getDefaultsMask(int maskId) {
		if ((defaultsMask & maskId) > 0)
			return true;
		else
			return false;
	}

	/**
	 * Get the defaultsMask from this MxNode.
	 * 
	 * @return defaultsMask
	 */
	public int getDefaultsMask() {
		return defaultsMask;
	}

	/**
	 * Set which defaults are to be used if a discovery attempts to change a
	 * field. If the user types in a value that might only come from discovery,
	 * then use <code>setPreferred(..)</code> method to set that value so that
	 * the defaults mask is properly set for that specific field.
	 * 
	 * @param bVal
	 *            a boolean whether to set the maskId or to clear it
	 * @param maskId
	 *            the type of defaults.
	 */
	public void setDefaultsMask(boolean bVal, int maskId) {
		int origVal = defaultsMask;

		if (bVal)
			defaultsMask |= maskId;
		else
			clearDefaultsMask(maskId);

		// Only a real change to the mask marks the SNMP table, because that table holds the mask.
		if( origVal != defaultsMask )
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
	}

	/**
	 * Clears the default mask
	 * 
	 * @param maskId
	 *            the type of defaults
	 */
	public void clearDefaultsMask(int maskId) {
		int origVal = defaultsMask;

		// Clears only the bits in maskId. A maskId of 0 leaves the mask and the flags unchanged.
		defaultsMask &= ~maskId;

		if( origVal != defaultsMask )
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
	}

	/**
	 * Gets the device sub type. This refers to the subtype of the device. Thus
	 * for Windows model 98, this would be set to Windows 98.
	 */
	public String getDeviceSubType() {
		return hardwareDevice.getDeviceSubType();
	}

	public String getDeviceLinkName() {
		return getDeviceLinkName(0);
	}

	/**
	 * @param ip
	 *            index of the IP address to use
	 * @return the link name of the node
	 */
	public String getDeviceLinkName(int ip) {
		return getNameForLink(ip);
	}

	/**
	 * Do a clone, and explicitly clone all the object references.
	 */
	public Object clone() {
		// The shallow clone would share the lists, the protocol map and the hardware device with
		// this node, so those are copied. Other reference fields are still shared.
		MxNode theClone = (MxNode) super.clone();

		// The following attributes are objects, so they need to be cloned
		// individually
		theClone.IPAddressesList = (ArrayList) this.IPAddressesList.clone();
		theClone.IPXAddresses = (ArrayList) this.IPXAddresses.clone();
		if (protocolSupportList != null) {
			theClone.protocolSupportList = (HashMap) this.protocolSupportList.clone();
		}

		theClone.hardwareDevice = (MxHardwareDevice) hardwareDevice.clone();
		return theClone;
	}

	public boolean isEquivalent(MxObject obj) {
		final String METHOD_NAME = "isEquivalent(MxObject)";
		DEBUG.enter(METHOD_NAME);

		boolean results = false;

		if (this == obj) {
			results = true;
		} else {
			// The argument must be an MxNode; any other MxObject fails the cast.
			MxNode node = (MxNode) obj;

			// First, check simple identity fields
			if (getName().equals(node.getName()) && hostName.equals(node.hostName) && oSName.equals(node.oSName)
					&& OSNameStr.equals(node.OSNameStr) && oSRevision.equals(node.oSRevision)
					&& oSVendor.equals(node.oSVendor) && hardwareDevice.isEquivalent(node.hardwareDevice)
					&& (trustStatus == node.trustStatus)) {
				results = true;
			}

			// Second, the IP address lists must match
			if (!IPAddressesList.equals(node.IPAddressesList))
				results = false;

			// Then the protocol support maps must match
			if (null == protocolSupportList && null != node.protocolSupportList || null != protocolSupportList
					&& null == node.protocolSupportList) {
				results = false;
			} else if (protocolSupportList != null && node.protocolSupportList != null && !protocolSupportList.equals(node.protocolSupportList))
				results = false;
		}

		DEBUG.exit(METHOD_NAME);
		return results;
	}

	// /////////////////////////////////////////////
	// Getting and setting the full list of attributes.

	public void setSWAttribute(String name, String value) throws MxInvalidNodeNameException,
			MxInvalidOsRevisionException {
		DEBUG.fine("Set SW attribute " + name + " val = " + value);
		if (null != name) {
			if (IP_ADDRESSES_ATTR.equals(name)) {
				setActiveIpAddress(value, true);
			}

			if (IPX_ADDRESSES_ATTR.equals(name)) {
				addIPXAddress(value);
			} else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
				setProtocolSupportArray(new String[] { value });
			} else if (OBJECT_NAME_ATTR.equals(name)) {
				setName(new MxNodeName(value));
			} else if (OBJECT_GUID_ATTR.equals(name)) {
				setGUID(new MxGUID(value));
			} else if (HOSTNAME_ATTR.equals(name)) {
				setHostName(value);
			} else if (AGENT_UUID_ATTR.equals(name)) {
				setAgentUUID(value);
			} else if (OS_NAME_ATTR.equals(name)) {
				setOSName(value);
			} else if (OS_NAMESTR_ATTR.equals(name)) {
				setOSNameStr(value);
			} else if (OS_VENDOR_ATTR.equals(name)) {
				setOSVendor(value);
			} else if (OS_REVISION_ATTR.equals(name)) {
				setOSRevision(value);
			} else if (OS_REVISION_TEXT_ATTR.equals(name)) {
				setOSRevisionText(value);
			} else if (ASSET_NUMBER_ATTR.equals(name)) {
				setAssetNumber(value);
			} else if (ASSET_TYPE_ATTR.equals(name)) {
				setAssetType(value);
			} else if (ASSET_CLASS_ATTR.equals(name)) {
				setAssetClass(value);
			} else if (SYS_ADMINISTRATOR_ATTR.equals(name)) {
				setSysAdministrator(value);
			} else if (CONTACT_ATTR.equals(name)) {
				setContact(value);
			} else if (SYS_DEPARTMENT_ATTR.equals(name)) {
				setSysDepartment(value);
			} else if (SYS_SUPPLIER_ATTR.equals(name)) {
				setSysSupplier(value);
			} else if (WARRANTY_TEXT_ATTR.equals(name)) {
				setWarrantyText(value);
			} else if (SERVICE_DATE_ATTR.equals(name)) {
				setServiceDate(value);
			} else if (SERVICE_CONTRACT_ATTR.equals(name)) {
				setServiceContract(value);
			} else if (SERVICE_CONTACT_ATTR.equals(name)) {
				setServiceContact(value);
			} else if (PURCHASE_PRICE_ATTR.equals(name)) {
				setPurchasePrice(value);
			} else if (PURCHASE_DATE_ATTR.equals(name)) {
				setPurchaseDate(value);
			} else if (COMMENTS_ATTR.equals(name)) {
				setComments(value);
			} else if (PREFERRED_NODE_NAME_ATTR.equals(name)) {
				setPreferredNodeName(value);
			} else if (SYS_DESCRIPTION_ATTR.equals(name)) {
				setSysDescription(value);
			} else if (LOCATION_ATTR.equals(name)) {
				setLocation(value);
			} else if (OS_DESCRIPTION_ATTR.equals(name)) {
				// OSDescription has no field of its own. It reads and writes OSNameStr.
				setOSNameStr(value);
			} else if (NODE_LOCK_MASKS.equals(name)) {
				// Integer.parseInt throws NumberFormatException on a non-numeric value. The bits
				// are only ORed in, so existing mask bits are never cleared from here.
				int temp = Integer.parseInt(value);
				setDefaultsMask(true, temp);
			} else if (PROTOMASK.equals(name)) {
				boolean state = false;
				if (value.equals("true"))
					state = true;

				// PROTOMASK sets or clears the whole low byte. "true" sets all eight bits; any
				// other value, including a different case, clears them.
				setDefaultsMask(state, 0xff);
			} else if (ATTRIBMASK.equals(name)) {
				// ATTRIBMASK and NAMEMASK are inverted: "true" clears the bits and anything else
				// sets them. getXMLSWAttributes writes them back with the same inversion.
				boolean state = true;
				if (value.equals("true"))
					state = false;

				setDefaultsMask(state, 0x7f7000);
			} else if (NAMEMASK.equals(name)) {
				// If the value is false then this is masked otherwise not
				boolean state = true;
				if (value.equals("true"))
					state = false;

				setDefaultsMask(state, 0x40000000);
			} else {
				// An unrecognised name becomes a client attribute and marks the attribute table.
				setClientAttribute(name, value);
			}
		}
	}

	public boolean getSslEnabled() {
		// SSL counts as enabled when either SSO or STE support is a positive number.
		if (getSsoSupport() <= 0 && getSteSupport() <= 0) {
			return false;
		}
		return true;
	}

	public int getSsoSupport() {
		int ssoSupport = 0;
		String sso = getSWAttribute(CLIENT_ATTRIB_SSOSUPPORT);
		try {
			// A missing or empty value counts as 0. A value that cannot be parsed is logged and
			// also counts as 0.
			if (sso != null && sso.length() > 0) {
				ssoSupport = Integer.parseInt(sso);
			}
		} catch (NumberFormatException nfe) {
			DEBUG.error("Error parsing SSO support. " + nfe);
		}
		return ssoSupport;
	}

	public void setSsoSupport(String ssoSupport) {
		if (!(ssoSupport == null || ssoSupport.length() == 0)) {
			// Only "1", after trimming, is stored. Any other value removes the attribute.
			if (ssoSupport.trim().equals("1")) {
				setClientAttribute(CLIENT_ATTRIB_SSOSUPPORT, ssoSupport);
			} else
				removeSWAttribute(CLIENT_ATTRIB_SSOSUPPORT);
		} else
			removeSWAttribute(CLIENT_ATTRIB_SSOSUPPORT);
	}

	public int getSteSupport() {
		int steSupport = 0;
		String ste = getSWAttribute(CLIENT_ATTRIB_STESUPPORT);
		try {
			if (ste != null && ste.length() > 0) {
				steSupport = Integer.parseInt(ste);
			}
		} catch (NumberFormatException n) {
			DEBUG.error("Error parsing STE support. " + n);
		}
		return steSupport;
	}

	public void setSteSupport(String steSupport) {
		if (!(steSupport == null || steSupport.length() == 0)) {
			if (steSupport.trim().equals("1"))
				setClientAttribute(CLIENT_ATTRIB_STESUPPORT, steSupport);
			else
				removeSWAttribute(CLIENT_ATTRIB_STESUPPORT);
		} else
			removeSWAttribute(CLIENT_ATTRIB_STESUPPORT);
	}

	public String getSWAttribute(String name) {
		String value = null;

		if (null != name) {
			if (IP_ADDRESSES_ATTR.equals(name)) {
				value = getIPAddress(0);
			} else if (IPX_ADDRESSES_ATTR.equals(name)) {
				value = getIPXAddress(0);
			} else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
				value = getProtocolSupportArray()[0];
			} else if (OBJECT_NAME_ATTR.equals(name)) {
				value = getNameString();
			} else if (OBJECT_GUID_ATTR.equals(name)) {
				value = getGUID().toString();
			} else if (HOSTNAME_ATTR.equals(name)) {
				value = getHostName();
			} else if (OS_NAME_ATTR.equals(name)) {
				value = getOSName();
			} else if (OS_NAMESTR_ATTR.equals(name)) {
				value = getOSNameStr();
			} else if (OS_VENDOR_ATTR.equals(name)) {
				value = getOSVendor();
			} else if (OS_REVISION_ATTR.equals(name)) {
				value = getOSRevision();
			} else if (OS_REVISION_TEXT_ATTR.equals(name)) {
				value = getOSRevisionText();
			} else if (TRUST_STATUS_ATTR.equals(name)) {
				value = getTrustStatus() + "";
			} else if (AGENT_UUID_ATTR.equals(name)) {
				value = getAgentUUID();
			} else if (ASSET_NUMBER_ATTR.equals(name)) {
				value = getAssetNumber();
			} else if (ASSET_TYPE_ATTR.equals(name)) {
				value = getAssetType();
			} else if (ASSET_CLASS_ATTR.equals(name)) {
				value = getAssetClass();
			} else if (SYS_ADMINISTRATOR_ATTR.equals(name)) {
				value = getSysAdministrator();
			} else if (CONTACT_ATTR.equals(name)) {
				value = getContact();
			} else if (SYS_DEPARTMENT_ATTR.equals(name)) {
				value = getSysDepartment();
			} else if (SYS_SUPPLIER_ATTR.equals(name)) {
				value = getSysSupplier();
			} else if (WARRANTY_TEXT_ATTR.equals(name)) {
				value = getWarrantyText();
			} else if (SERVICE_DATE_ATTR.equals(name)) {
				value = getServiceDate();
			} else if (SERVICE_CONTRACT_ATTR.equals(name)) {
				value = getServiceContract();
			} else if (SERVICE_CONTACT_ATTR.equals(name)) {
				value = getServiceContact();
			} else if (PURCHASE_PRICE_ATTR.equals(name)) {
				value = getPurchasePrice();
			} else if (PURCHASE_DATE_ATTR.equals(name)) {
				value = getPurchaseDate();
			} else if (COMMENTS_ATTR.equals(name)) {
				value = getComments();
			} else if (PREFERRED_NODE_NAME_ATTR.equals(name)) {
				// PreferredNodeName reads back the current object name.
				value = getNameString();
			} else if (SYS_DESCRIPTION_ATTR.equals(name)) {
				value = getSysDescription();
			} else if (LOCATION_ATTR.equals(name)) {
				value = getLocation();
			} else if (OS_DESCRIPTION_ATTR.equals(name)) {
				value = getOSNameStr();
			} else if (NODE_LOCK_MASKS.equals(name)) {
				value = getDefaultsMask() + "";
			} else {
				value = getClientAttribute(name);
			}
		}
		return value;
	}

	public boolean addSWAttribute(String name, String value) throws MxInvalidNodeNameException,
			MxInvalidOsRevisionException {
		boolean result = false;

		if (null != name) {

			if (IP_ADDRESSES_ATTR.equals(name)) {
				result = addIPAddress(value);
			} else if (IPX_ADDRESSES_ATTR.equals(name)) {
				result = addIPXAddress(value);
			} else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
				StringTokenizer tokenizer = new StringTokenizer(value, SEPARATOR);

				String protocolStr = tokenizer.nextToken();
				MgmtProtoType_t protocol = MgmtProtoType_t.getProto(protocolStr);

				String revision = null;
				if (tokenizer.hasMoreTokens()) {
					revision = tokenizer.nextToken();
				} else {
					revision = DEFAULT_PROTOCOL_REVISION;
				}

				// An existing protocol keeps its revision here. true is returned only when a new
				// protocol was added.
				if (!protocolSupportList.containsKey(protocol)) {
					addProtocolSupport(protocol, revision);
					result = true;
				}
			} else if (OBJECT_NAME_ATTR.equals(name)) {
				String temp = getNameString();
				// The name is replaced only while it is still the placeholder DEFAULT_NAME.
				if (null == temp || temp.equals(DEFAULT_NAME)) {
					setName(new MxNodeName(value));
					result = true;
				}
			} else if (OBJECT_GUID_ATTR.equals(name)) {
				String temp = null;
				MxGUID guid = getGUID();
				if (null != guid)
					temp = guid.toString();

				// The GUID is filled only when none is present or it prints as empty.
				if (null == guid || null == temp || 0 == temp.length()) {
					setGUID(new MxGUID(value));
					result = true;
				}
			} else if (HOSTNAME_ATTR.equals(name)) {
				String temp = getHostName();
				if (null == temp || 0 == temp.length()) {
					setHostName(value);
					result = true;
				}
			} else if (OS_NAME_ATTR.equals(name)) {
				String temp = getOSName();
				if (null == temp || 0 == temp.length()) {
					setOSName(value);
					result = true;
				}
			} else if (OS_NAMESTR_ATTR.equals(name)) {
				String temp = getOSNameStr();
				if (null == temp || 0 == temp.length()) {
					setOSNameStr(value);
					result = true;
				}
			} else if (OS_VENDOR_ATTR.equals(name)) {
				String temp = getOSVendor();
				if (null == temp || 0 == temp.length()) {
					setOSVendor(value);
					result = true;
				}
			} else if (OS_REVISION_ATTR.equals(name)) {
				String temp = getOSRevision();
				if (null == temp || 0 == temp.length()) {
					setOSRevision(value);
					result = true;
				}
			} else if (OS_REVISION_TEXT_ATTR.equals(name)) {
				String temp = getOSRevisionText();
				if (null == temp || 0 == temp.length()) {
					setOSRevisionText(value);
					result = true;
				}
			} else if (TRUST_STATUS_ATTR.equals(name)) {
				boolean temp = getTrustStatus();
				// Trust can only be raised through this path. Once it is true, addSWAttribute
				// leaves it unchanged.
				if (temp == false) {
					// Any value other than "true", ignoring case, gives false.
					setTrustStatus(new Boolean(value).booleanValue());
					result = true;
				}
			} else if (AGENT_UUID_ATTR.equals(name)) {
				String temp = getAgentUUID();
				if (null == temp || 0 == temp.length()) {
					setAgentUUID(value);
					result = true;
				}
			} else if (ASSET_NUMBER_ATTR.equals(name)) {
				String temp = getAssetNumber();
				if (null == temp || 0 == temp.length()) {
					setAssetNumber(value);
					result = true;
				}
			} else if (ASSET_TYPE_ATTR.equals(name)) {
				String temp = getAssetType();
				if (null == temp || 0 == temp.length()) {
					setAssetType(value);
					result = true;
				}
			} else if (ASSET_CLASS_ATTR.equals(name)) {
				String temp = getAssetClass();
				if (null == temp || 0 == temp.length()) {
					setAssetClass(value);
					result = true;
				}
			} else if (CONTACT_ATTR.equals(name)) {
				String temp = getContact();
				if (null == temp || 0 == temp.length()) {
					setContact(value);
					result = true;
				}
			} else if (SYS_ADMINISTRATOR_ATTR.equals(name)) {
				String temp = getSysAdministrator();
				if (null == temp || 0 == temp.length()) {
					setSysAdministrator(value);
					result = true;
				}
			} else if (SYS_DEPARTMENT_ATTR.equals(name)) {
				String temp = getSysDepartment();
				if (null == temp || 0 == temp.length()) {
					setSysDepartment(value);
					result = true;
				}
			} else if (SYS_SUPPLIER_ATTR.equals(name)) {
				String temp = getSysSupplier();
				if (null == temp || 0 == temp.length()) {
					setSysSupplier(value);
					result = true;
				}
			} else if (WARRANTY_TEXT_ATTR.equals(name)) {
				String temp = getWarrantyText();
				if (null == temp || 0 == temp.length()) {
					setWarrantyText(value);
					result = true;
				}
			} else if (SERVICE_DATE_ATTR.equals(name)) {
				String temp = getServiceDate();
				if (null == temp || 0 == temp.length()) {
					setServiceDate(value);
					result = true;
				}
			} else if (SERVICE_CONTRACT_ATTR.equals(name)) {
				String temp = getServiceContract();
				if (null == temp || 0 == temp.length()) {
					setServiceContract(value);
					result = true;
				}
			} else if (SERVICE_CONTACT_ATTR.equals(name)) {
				String temp = getServiceContact();
				if (null == temp || 0 == temp.length()) {
					setServiceContact(value);
					result = true;
				}
			} else if (PURCHASE_PRICE_ATTR.equals(name)) {
				String temp = getPurchasePrice();
				if (null == temp || 0 == temp.length()) {
					setPurchasePrice(value);
					result = true;
				}
			} else if (PURCHASE_DATE_ATTR.equals(name)) {
				String temp = getPurchaseDate();
				if (null == temp || 0 == temp.length()) {
					setPurchaseDate(value);
					result = true;
				}
			} else if (COMMENTS_ATTR.equals(name)) {
				String temp = getComments();
				if (null == temp || 0 == temp.length()) {
					setComments(value);
					result = true;
				}
			} else if (PREFERRED_NODE_NAME_ATTR.equals(name)) {
				// A preferred name always replaces the current one and sets the name mask.
				setPreferredNodeName(value);
				result = true;
			} else if (SYS_DESCRIPTION_ATTR.equals(name)) {
				String temp = getSysDescription();
				if (null == temp || 0 == temp.length()) {
					setSysDescription(value);
					result = true;
				}
			} else if (LOCATION_ATTR.equals(name)) {
				String temp = getLocation();
				if (null == temp || 0 == temp.length()) {
					setLocation(value);
					result = true;
				}
			} else if (OS_DESCRIPTION_ATTR.equals(name)) {
				String temp = getOSNameStr();
				if (null == temp || 0 == temp.length()) {
					setOSNameStr(value);
					result = true;
				}
			} else if (NODE_LOCK_MASKS.equals(name)) {
				// The bits are only ORed in. result stays false for this attribute even when the
				// mask changes.
				int temp = Integer.parseInt(value);
				setDefaultsMask(true, temp);
			} else if (PROTOMASK.equals(name)) {
				boolean state = false;
				if (value.equals("true"))
					state = true;

				setDefaultsMask(state, 0xff);
			} else if (ATTRIBMASK.equals(name)) {
				boolean state = true;
				if (value.equals("true"))
					state = false;

				setDefaultsMask(state, 0x7f7000);
			} else if (NAMEMASK.equals(name)) {
				// If the value is false then this is masked otherwise not
				boolean state = true;
				if (value.equals("true"))
					state = false;

				setDefaultsMask(state, 0x40000000);
			} else {
				addClientAttribute(name, value);
				result = true;
			}
		}

		return result;
	}

	public List getSWAttributeList(String name) throws MxInvalidNodeOperationException {
		List result = null;

		// Single-valued fixed attributes have no list form. Only IP, IPX and protocol lists, plus
		// client attributes, are allowed (exception code 0 on read, 1 on write).
		if (isSingleValuedAndFixed(name)) {
			MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(0);
			DEBUG.exception(e);
			throw e;
		}

		if (IP_ADDRESSES_ATTR.equals(name)) {
			result = getIPAddressList();
		} else if (IPX_ADDRESSES_ATTR.equals(name)) {
			result = getIPXAddressList();
		} else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
			result = getProtocolSupportList();
		} else {
			result = getClientAttributeList(name);
		}

		return result;
	}

	public void setSWAttributeList(String name, List values) throws MxInvalidNodeOperationException {
		if (isSingleValuedAndFixed(name)) {
			MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(1);
			DEBUG.exception(e);
			throw e;
		}

		if (IP_ADDRESSES_ATTR.equals(name)) {
			setIPAddressList(values);
		} else if (IPX_ADDRESSES_ATTR.equals(name)) {
			setIPXAddressList(values);
		} else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
			setProtocolSupportList(values);
		} else {
			setClientAttributeList(name, values);
		}
	}

	public void removeSWAttribute(String name) {
		if (IP_ADDRESSES_ATTR.equals(name)) {
			setIPAddressList(null);
		}

		if (IPX_ADDRESSES_ATTR.equals(name)) {
			setIPXAddressList(null);
		}

		else if (PROTOCOL_SUPPORT_ATTR.equals(name)) {
			setProtocolSupportList(null);
		} else if (OBJECT_NAME_ATTR.equals(name)) {
			try {
				setName(new MxNodeName(DEFAULT_NAME));
			} catch (MxInvalidNodeNameException inne) {
				assert (false);
			}
		} else if (OBJECT_GUID_ATTR.equals(name)) {
			setGUID(null);
		} else if (HOSTNAME_ATTR.equals(name)) {
			setHostName("");
		} else if (OS_NAME_ATTR.equals(name)) {
			setOSName("");
		} else if (OS_NAMESTR_ATTR.equals(name)) {
			setOSNameStr("");
		} else if (OS_VENDOR_ATTR.equals(name)) {
			setOSVendor("");
		} else if (OS_REVISION_ATTR.equals(name)) {
			try {
				setOSRevision("");
			} catch (MxInvalidOsRevisionException ex) {
			}
		} else if (OS_REVISION_TEXT_ATTR.equals(name)) {
			setOSRevisionText("");
		} else if (TRUST_STATUS_ATTR.equals(name)) {
			setTrustStatus(false);
		} else if (AGENT_UUID_ATTR.equals(name)) {
			setAgentUUID("");
		} else if (ASSET_NUMBER_ATTR.equals(name)) {
			setAssetNumber("");
		} else if (ASSET_TYPE_ATTR.equals(name)) {
			setAssetType("");
		} else if (ASSET_CLASS_ATTR.equals(name)) {
			setAssetClass("");
		} else if (SYS_ADMINISTRATOR_ATTR.equals(name)) {
			setSysAdministrator("");
		} else if (CONTACT_ATTR.equals(name)) {
			setContact("");
		} else if (SYS_DEPARTMENT_ATTR.equals(name)) {
			setSysDepartment("");
		} else if (SYS_SUPPLIER_ATTR.equals(name)) {
			setSysSupplier("");
		} else if (WARRANTY_TEXT_ATTR.equals(name)) {
			setWarrantyText("");
		} else if (SERVICE_DATE_ATTR.equals(name)) {
			setServiceDate("");
		} else if (SERVICE_CONTRACT_ATTR.equals(name)) {
			setServiceContract("");
		} else if (SERVICE_CONTACT_ATTR.equals(name)) {
			setServiceContact("");
		} else if (PURCHASE_PRICE_ATTR.equals(name)) {
			setPurchasePrice("");
		} else if (PURCHASE_DATE_ATTR.equals(name)) {
			setPurchaseDate("");
		} else if (COMMENTS_ATTR.equals(name)) {
			setComments("");
		} else if (PREFERRED_NODE_NAME_ATTR.equals(name)) {
			try {
				// The name cannot be removed. Blank is the default value
				setName(new MxNodeName(""));
			} catch (Exception ex) {
			}
		} else if (SYS_DESCRIPTION_ATTR.equals(name)) {
			setSysDescription("");
		} else if (LOCATION_ATTR.equals(name)) {
			setLocation("");
		} else if (OS_DESCRIPTION_ATTR.equals(name)) {
			setOSNameStr("");
		} else if (NODE_LOCK_MASKS.equals(name)) {
			// The mask is zeroed directly rather than through clearDefaultsMask, so the SNMP flag
			// is marked even when the mask was already 0.
			defaultsMask = 0;
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
		} else {
			// An unknown name is removed from both the list and the single-value client attribute
			// stores.
			removeClientAttributeList(name);
			removeClientAttribute(name);

			tableChangedFlag |= CHANGED_ATTRIB_TABLE_FIELDS;
		}
	}

	/**
	 * Sets a hardware attribute given by the name/value pair
	 * 
	 * @param name
	 *            Hardware attribute name
	 * @param value
	 *            Hardware attribute value
	 */
	public void setHWAttribute(String name, String value) throws MxInvalidNodeNameException {
		hardwareDevice.setHWAttribute(name, value);
		// A hardware attribute may live in either table, so both are marked.
		tableChangedFlag |= CHANGED_DEVICE_TABLE_FIELDS;
		tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
	}

	/**
	 * returns a hardware attribute given by the name string
	 * 
	 * @param name
	 *            Attribute name
	 * @return String that is the value of this attribute
	 */
	public String getHWAttribute(String name) {
		return hardwareDevice.getHWAttribute(name);
	}

	/**
	 * returns any attribute given by the name string
	 * 
	 * @param name
	 *            Attribute name
	 * @return String that is the value of this attribute
	 */
	public String getAttribute(String name) {
		final String METHOD_NAME = "getAttribute(String)";
		DEBUG.enter(METHOD_NAME);
		String value = getSWAttribute(name);

		// Software attributes win. The hardware device is asked only when no software value
		// exists.
		if (null == value) {
			value = getHWAttribute(name);
		}

		DEBUG.exit(METHOD_NAME);
		return value;
	}

	public MxNameValuePair[] getXMLSWAttributes() {
		ArrayList pairs = new ArrayList(25);

		pairs.add(new MxNameValuePair(OS_NAME_ATTR, getOSName()));

		pairs.add(new MxNameValuePair(OS_NAMESTR_ATTR, getOSNameStr()));

		pairs.add(new MxNameValuePair(OS_VENDOR_ATTR, getOSVendor()));

		pairs.add(new MxNameValuePair(OS_REVISION_ATTR, getOSRevision()));

		pairs.add(new MxNameValuePair(OS_REVISION_TEXT_ATTR, getOSRevisionText()));

		pairs.add(new MxNameValuePair(TRUST_STATUS_ATTR, getTrustStatus() + ""));

		pairs.add(new MxNameValuePair(ASSET_NUMBER_ATTR, getAssetNumber()));

		pairs.add(new MxNameValuePair(CONTACT_ATTR, getContact()));

		pairs.add(new MxNameValuePair(LOCATION_ATTR, getLocation()));

		pairs.add(new MxNameValuePair(PREFERRED_NODE_NAME_ATTR, getNameString()));

		pairs.add(new MxNameValuePair(SYS_DESCRIPTION_ATTR, getSysDescription()));

		pairs.add(new MxNameValuePair(OS_DESCRIPTION_ATTR, getOSNameStr()));

		for (int i = 0; i < IPAddressesList.size(); i++) {
			pairs.add(new MxNameValuePair(IP_ADDRESSES_ATTR, (String) IPAddressesList.get(i)));
		}

		for (int i = 0; i < IPXAddresses.size(); i++) {
			pairs.add(new MxNameValuePair(IPX_ADDRESSES_ATTR, (String) IPXAddresses.get(i)));
		}

		String[] protocols = getProtocolSupportArray();

		for (int i = 0; i < protocols.length; i++) {
			pairs.add(new MxNameValuePair(PROTOCOL_SUPPORT_ATTR, protocols[i]));
		}

		MxNameValuePair[] clientAttributes = getClientAttributes();
		for (int i = 0; i < clientAttributes.length; i++)
			pairs.add(clientAttributes[i]);

		if (null != getAgentUUID() && getAgentUUID().length() > 0) {
			pairs.add(new MxNameValuePair(AGENT_UUID_ATTR, getAgentUUID()));
		}

		// Any set bit in the low byte is reported as "true", so a round trip through
		// setSWAttribute sets all eight bits.
		if ((getDefaultsMask() & 0xff) != 0) {
			pairs.add(new MxNameValuePair(PROTOMASK, "true"));
		} else {
			pairs.add(new MxNameValuePair(PROTOMASK, "false"));
		}

		// These two masks are written inverted ("false" when bits are set) to match how
		// setSWAttribute reads them. Change both places together.
		if ((getDefaultsMask() & 0x7f7000) != 0) {
			pairs.add(new MxNameValuePair(ATTRIBMASK, "false"));
		} else {
			pairs.add(new MxNameValuePair(ATTRIBMASK, "true"));
		}

		if ((getDefaultsMask() & 0x40000000) != 0) {
			pairs.add(new MxNameValuePair(NAMEMASK, "false"));
		} else {
			pairs.add(new MxNameValuePair(NAMEMASK, "true"));
		}

		return (MxNameValuePair[]) pairs.toArray(new MxNameValuePair[0]);
	}

	public MxNameValuePair[] getXMLHWAttributes() {
		return hardwareDevice.getXMLHWAttributes();
	}

	public MxHardwareDevice getHWDevice() {
		return hardwareDevice;
	}

	public void setHWDevice(MxHardwareDevice theDevice) {
		assert (null != theDevice);

		synchronized (this) {
			hardwareDevice = theDevice;
		}
	}

	public String getServerRole() {
		return serverRole;
	}

	public void setServerRole(String serverRole) {
		this.serverRole = serverRole;
		tableChangedFlag |= CHANGED_CONT_TABLE_FIELDS;
	}

	public int getDiscoveredDeviceEventId() {
		return discDevEventId;
	}

	public void setDiscoveredDeviceEventId(int dDevEventId) {
		discDevEventId = dDevEventId;
	}

	/**
	 * Get class ID.
	 * 
	 * @return target class ID of node objects
	 */
	public int getClassID() {
		return 3;
	}

	/**
	 * Returns name of the index used to access the target objects when there is
	 * more than one instance. <code>DeviceKeys</code> is used for node
	 * objects.
	 * 
	 * @return the object Id
	 */
	public String getClassIndexId() {
		return "DeviceKeys";
	}

	/**
	 * Check whether <code>name</code> is a fixed attribute of the node. A
	 * fixed attribute is not a client attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 */
	private boolean isFixed(String name) {
		return FIXED_ATTRIBUTES.contains(name);
	}

	/**
	 * Check whether attribute is single valued and fixed.
	 */
	private boolean isSingleValuedAndFixed(String name) {
		boolean result = false;
		if (isFixed(name)) {
			// IP, IPX and protocol support are fixed yet multi-valued, so they are the exceptions
			// here.
			if (!(name.equals(IP_ADDRESSES_ATTR)) && !(name.equals(IPX_ADDRESSES_ATTR))
					&& !(name.equals(PROTOCOL_SUPPORT_ATTR))) {
				result = true;
			}
		}

		return result;
	}

	//
	// Methods specific to Attribute management.
	//

	/**
	 * Check whether <code>name</code> is a filterable attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return true if <code>name</code> is a filterable attribute, false
	 *         otherwise.
	 */
	public static boolean isFilterable(String name) {
		return FILTERABLE_ATTRIBUTES.contains(name);
	}

	/**
	 * Public accessor method to return the list of operating system attributes.
	 * 
	 * @return an immutable List of operating system attributes.
	 */
	public static List getOSAttributeNames() {
		return Collections.unmodifiableList(OS_ATTRIBUTES);
	}

	/**
	 * Public accessor method to return the list of hardware attributes.
	 * 
	 * @return an immutable List of hardware attributes.
	 */
	public static List getHWAttributeNames() // List of Category = HARDWARE
	{
		return Collections.unmodifiableList(HW_ATTRIBUTES);
	}

	/**
	 * Public accessor method to return the list of filterable attributes.
	 * 
	 * @return an immutable List of filterable attributes.
	 */
	public static List getFilterableAttributes() {
		return Collections.unmodifiableList(FILTERABLE_ATTRIBUTES);
	}

	/**
	 * Check whether <code>attribute</code> is a versioned attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return true if <code>name</code> is a versioned attribute, false
	 *         otherwise.
	 */
	public static boolean isVersion(String name) {
		boolean result = false;

		if (name.equals(OS_REVISION_ATTR) || name.equals(PROTOCOL_SUPPORT_ATTR)) {
			result = true;
		}

		return result;
	}

	/**
	 * Retrieves the resource bundle.
	 * 
	 * @param locale
	 *            locale used for bundle lookup.
	 * @return the resource bundle.
	 * @exception MissingResourceException
	 *                Thrown if resource bundle is not found.
	 */
	static private ResourceBundle getResourceBundle(Locale locale) throws MissingResourceException {
		if (ourResourceBundle == null) {
			// The bundle is loaded on the first call and kept for later calls.
			ourResourceBundle = ResourceBundle.getBundle(OUR_RESOURCE_BUNDLE_NAME, locale);
		}

		return ourResourceBundle;
	}

	/**
	 * Public accessed method to return localized version of the string
	 * <code>name</code>.
	 * 
	 * @param name
	 *            the name to localize.
	 * @param locale
	 *            the locale to use for localization.
	 * @return the localized version of the string <code>name</code>.
	 */
	public static String getLocalizedAttributeName(String name, Locale locale) {

		String result = name;

		if (isFilterable(name)) {
			// Build the key to access the attribute name. For example, OSName
			// becomes OSNAME_KEY
			String key = name.toUpperCase() + ATTRIBUTE_NAME_KEY_SUFFIX;
			// Only filterable attributes have localized names. A missing key leaves the name
			// unchanged.
			ResourceBundle resourceBundle = getResourceBundle(locale);
			try {
				result = resourceBundle.getString(key);
			}
			catch (MissingResourceException e) {
			}
		}

		// The attribute name is returned unchanged if the key is not found
		return result;
	}

	/**
	 * Public accessed method to return localized version of the string
	 * <code>name</code>.
	 * 
	 * @param attribute
	 *            the name to localize.
	 * @param value
	 *            the attribute value to localize.
	 * @param locale
	 *            the locale to use for localization.
	 * @return the localized version of the string <code>name</code>.
	 */
	public static String getLocalizedAttributeValue(String attribute, String value, Locale locale) {
		return MxHardwareDevice.getLocalizedAttributeValue(attribute, value, locale);
	}

	/**
	 * Checks if <code>theList</code> is valid. A valid list is not empty and
	 * contains no <code>null</code> elements.
	 * 
	 * @param theList
	 *            the list to check for nulls.
	 * @throws NullPointerException
	 *             if <code>theList</code> is empty or contains
	 *             <code>null</code> values.
	 */
	private void checkValidStringList(List theList) {

		Iterator iter = theList.iterator();

		// An empty list is rejected
		if (theList.isEmpty()) {
			throw new NullPointerException("List must not be empty");
		}

		// Check each element for null
		while (iter.hasNext()) {
			String str = (String) iter.next();

			if (str == null) {
				throw new NullPointerException("All elements of List must be non-null");
			}
		}
	}

	/**
	 * Get the SNMP TimeOut
	 * 
	 * @return int the snmpTimeOut
	 */
	public int getSnmpTimeOut() {
		return snmpTimeOut;
	}

	/**
	 * Set the SNMP snmpTimeOut value
	 * 
	 * @param snmpTimeOut
	 *            new snmpTimeOut value
	 */
	public void setSnmpTimeOut(int snmpTimeOut) {
		if(this.snmpTimeOut != snmpTimeOut) {
			this.snmpTimeOut = snmpTimeOut;
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
		}
	}

	/**
	 * Get SNMP Retry
	 * 
	 * @return int the snmpRetry
	 */
	public int getSnmpRetry() {
		return snmpRetry;
	}

	/**
	 * Set the SNMP Retry
	 * 
	 * @param snmpRetries
	 *            new snmpRetry value
	 */
	public void setSnmpRetry(int snmpRetries) {
		if( snmpRetry != snmpRetries ) {
			snmpRetry = snmpRetries;
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
		}
	}

	public int getIcmpTimeOut() {
		return icmpTimeOut;
	}

	/**
	 * Set the ICMP TimeOut
	 * 
	 * @param icmpTimeOut
	 *            the icmpTimeOut to set
	 */
	public void setIcmpTimeOut(int icmpTimeOut) {
		if (this.icmpTimeOut != icmpTimeOut) {
			this.icmpTimeOut = icmpTimeOut;
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
		}
	}

	/**
	 * Get the ICMP Retry count
	 * 
	 * @return int the icmpRetry
	 */
	public int getIcmpRetry() {
		return icmpRetry;
	}

	/**
	 * Set the ICMP Retry Value
	 * 
	 * @param icmpRetry
	 *            the icmpRetry to set
	 */
	public void setIcmpRetry(int icmpRetry) {
		if( this.icmpRetry != icmpRetry ) {
			this.icmpRetry = icmpRetry;
			tableChangedFlag |= CHANGED_SNMP_TABLE_FIELDS;
		}
	}

	/**
	 * Gets the node serial number.
	 */
	public String getSerialNumber() {
		return hardwareDevice.getSerialNumber();
	}

	/**
	 * Sets the node serial number as the discovered serial number. An empty
	 * value does not replace a preferred serial number.
	 * 
	 * @param serNum
	 *            the serial number
	 */
	public void setSerialNumber(String serNum) {
		// An empty discovered serial number never replaces a preferred one. A non-empty discovered
		// value still replaces it, because the mask is not checked past this point.
		if( getDefaultsMask(0x8000) == true && serNum.length() == 0 ) {
			// nothing to change.
			return;
		}

		if( !hardwareDevice.getSerialNumber().equals(serNum) ) {
			// value is actually changing. Mark it.
			hardwareDevice.setSerialNumber(serNum);
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}
	}

	/**
	 * Sets the node serial number as the preferred serial number. Any existing
	 * serial number will be masked.
	 * 
	 * @param serNum
	 *            the serial number
	 */
	public void setPreferredSerialNumber(String serNum) throws MxInvalidNodeOperationException {
		// A discovered serial number already present and not masked blocks a preferred one; the
		// exception code 6 reports this. The mask bit has to be set first.
		if( getDefaultsMask(0x8000) == false && hardwareDevice.getSerialNumber().length() > 0 ) {
			// A discovered serial number must be masked before a preferred
			// one can be set.
			throw new MxInvalidNodeOperationException(6);
		}

		if( !hardwareDevice.getSerialNumber().equals(serNum) ) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		// The mask is set before the value is stored, so later discovered values cannot overwrite
		// it with an empty string.
		setDefaultsMask(true, 0x8000);
		hardwareDevice.setSerialNumber(serNum);
	}

	/**
	 * Get the ProductId of the OS if available
	 * 
	 * @return the productId
	 */
	public String getProductId() {
		return hardwareDevice.getProductId();
	}

	/**
	 * Set the ProductId of the OS if available
	 * 
	 * @param productId
	 *            the productId to set.
	 */
	public void setProductId(String productId) {
		hardwareDevice.setProductId(productId);
		tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
	}

	/**
	 * This will tell us that the specified node can be polled.
	 */
	public boolean canDeviceBePolled() {
		// Polling is blocked during a countdown and for the three special values. Only an expired
		// or unset snooze allows it.
		if (getSnoozeTimeLeft() > 0 || getSnoozeTimeLeft() == MxNode.SNOOZE_TIME_INFINITE
				|| getSnoozeTimeLeft() == MxNode.SNOOZE_NEVER_POLL
				|| getSnoozeTimeLeft() == MxNode.SNOOZE_UNDEPLOYED)
			return false;
		else
			return true;
	}

	/**
	 * This will tell us that actions may be sent for events of this node.
	 */
	public boolean canSendActionOnEvents() {
		// Actions are blocked only during a countdown or an infinite snooze. Never-poll and
		// undeployed nodes still send actions.
		if (getSnoozeTimeLeft() > 0 || getSnoozeTimeLeft() == MxNode.SNOOZE_TIME_INFINITE)
			return false;
		else
			return true;
	}

	/**
	 * Sets the node current assetType
	 * 
	 * @param assetType
	 *            The assetType to set
	 */
	public void setAssetType(String assetType) {
		this.assetType = assetType;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * This gets the AssetType.
	 * 
	 * @return Returns the assetType
	 */
	public String getAssetType() {
		return assetType;
	}

	/**
	 * Sets the node current assetClass
	 * 
	 * @param assetClass
	 *            The assetClass to set
	 */
	public void setAssetClass(String assetClass) {
		this.assetClass = assetClass;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * This returns the assetClass for the node.
	 * 
	 * @return Returns the assetClass
	 */
	public String getAssetClass() {
		return assetClass;
	}

	/**
	 * Sets Comments on the node
	 * 
	 * @param comments
	 *            The comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * This gets the comments.
	 * 
	 * @return Returns the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the node assetNumber
	 * 
	 * @param assetNumber
	 *            The assetnumber to set
	 */
	public void setAssetNumber(String assetNumber) {
		// The preferred asset number bit blocks discovered values. A null value is stored as "".
		if( getDefaultsMask( 0x200000 ) != true ) {
			if (null == assetNumber) {
				assetNumber = "";
			}
			if (!this.assetNumber.equals(assetNumber)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}

			this.assetNumber = assetNumber;
		}
	}

	/**
	 * Set the node assetNumber as the preferred asset number. Any existing
	 * asset number will be overwritten.
	 * 
	 * @param assetUID
	 *            the asset number
	 */
	public void setPreferredAssetNumber(String assetUID) {
		if ( !this.getAssetNumber().equals(assetUID)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		setDefaultsMask(true, 0x200000);
		assetNumber = assetUID;
	}

	/**
	 * Returns the asset number of the node
	 * 
	 * @return Returns the assetnumber
	 */
	public String getAssetNumber() {
		return assetNumber;
	}

	/**
	 * Sets the sysAdministrator
	 * 
	 * @param sysAdministrator
	 *            The sysAdministrator to set
	 */
	public void setSysAdministrator(String sysAdministrator) {
		if (null == sysAdministrator) {
			sysAdministrator = "";
		}

		this.sysAdministrator = sysAdministrator;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Gets the system administrator
	 * 
	 * @return Returns the sysAdministrator
	 */
	public String getSysAdministrator() {
		return sysAdministrator;
	}

	/**
	 * Sets the sysDepartment
	 * 
	 * @param sysDepartment
	 *            The sysDepartment to set
	 */
	public void setSysDepartment(String sysDepartment) {
		this.sysDepartment = sysDepartment;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Returns the sysDepartment of the objects
	 * 
	 * @return Returns the sysDepartment
	 */
	public String getSysDepartment() {
		return sysDepartment;
	}

	/**
	 * Sets the warrantyText
	 * 
	 * @param warrantyText
	 *            The warrantyText to set
	 */
	public void setWarrantyText(String warrantyText) {
		this.warrantyText = warrantyText;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Get Warranty Text
	 * 
	 * @return Returns the warrantyText
	 */
	public String getWarrantyText() {
		return warrantyText;
	}

	/**
	 * Sets the serviceDate
	 * 
	 * @param serviceDate
	 *            The serviceDate to set
	 */
	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Gets the Servcie date
	 * 
	 * @return Returns the serviceDate
	 */
	public String getServiceDate() {
		return serviceDate;
	}

	/**
	 * Sets the serviceContract
	 * 
	 * @param serviceContract
	 *            The serviceContract to set
	 */
	public void setServiceContract(String serviceContract) {
		this.serviceContract = serviceContract;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Get the service contract.
	 * 
	 * @return Returns the serviceContract
	 */
	public String getServiceContract() {
		return serviceContract;
	}

	/**
	 * Sets the serviceContact
	 * 
	 * @param serviceContact
	 *            The serviceContact to set
	 */
	public void setServiceContact(String serviceContact) {
		this.serviceContact = serviceContact;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Get the service contact.
	 * 
	 * @return Returns the serviceContact
	 */
	public String getServiceContact() {
		return serviceContact;
	}

	/**
	 * Sets the purchaseDate
	 * 
	 * @param purchaseDate
	 *            The purchaseDate to set
	 */
	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Gets the Purhcase Date
	 * 
	 * @return Returns the purchaseDate
	 */
	public String getPurchaseDate() {
		return purchaseDate;
	}

	/**
	 * Sets the purchasePrice
	 * 
	 * @param purchasePrice
	 *            The purchasePrice to set
	 */
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Gets the purchase price
	 * 
	 * @return Returns the purchasePrice
	 */
	public String getPurchasePrice() {
		return purchasePrice;
	}

	/**
	 * Sets the applications
	 * 
	 * @param applications
	 *            The applications to set
	 */
	public void setApplications(String applications) {
		this.applications = applications;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	/**
	 * Get the applications
	 * 
	 * @return Returns the applications
	 */
	public String getApplications() {
		return applications;
	}

	/**
	 * Sets the hardware status recording time span.
	 * 
	 * @param hwStatusFailTime
	 *            status fail time span
	 */
	public void setHwStatusFailTime(int hwStatusFailTime) {
		hwStatusFailTimeSpan = hwStatusFailTime;
	}

	/**
	 * Get the hardware status failure recording time span if enabled
	 * 
	 * @return Returns the hwStatusFailTimeSpan
	 */
	public int getHwStatusFailTime() {
		return hwStatusFailTimeSpan;
	}

	/**
	 * sets the mibStatusArray
	 * 
	 * @param theMibStatusArray
	 *            the new mib status array
	 */
	public void setMibStatusArray(String theMibStatusArray) {
		mibStatusArray = theMibStatusArray;
	}

	/**
	 * Clears the contents of tableChangedFlag.
	 */
	protected void clearTableChangedFlag() {
		tableChangedFlag = 0x0;
	}

	/**
	 * Set the rack name of the node
	 * 
	 * @param RackName
	 *            The rackName to set
	 */
	public void setRackName(String RackName) {
		rackName = RackName;
		tableChangedFlag |= CHANGED_CONT_TABLE_FIELDS;
	}

	/**
	 * Set the enclosure name of the node
	 * 
	 * @param EnclosureName
	 *            The enclosureName to set
	 */
	public void setEnclosureName(String EnclosureName) {
		enclosureName = EnclosureName;
		tableChangedFlag |= CHANGED_CONT_TABLE_FIELDS;
	}

	/**
	 * Gets the mibStatusArray
	 */
	public String getMibStatusArray() {
		return mibStatusArray;
	}

	/**
	 * This will determine if a mibId is found in a device mib status array.
	 * Each MIB occupies 8 characters; all zeros means not supported.
	 * 
	 * @param cpqMibId
	 *            the MIB id to check
	 */
	public boolean checkMibStatusArrayForMib(int cpqMibId) {
		boolean retVal = false;

		// The literal "ERROR" marks a status array that could not be read, and every MIB is then
		// reported as unsupported.
		if (mibStatusArray != null && !mibStatusArray.equals("ERROR")) {
			try {
				// Each MIB id owns an 8 character slot. Example: id 3 covers characters 24 to 31,
				// so the string needs at least 32 characters.
				int desiredPos = cpqMibId * 8;
				// A string too short for the slot means the MIB is not supported. This check runs
				// before substring, so a short string never reaches the catch below.
				if (mibStatusArray.length() < desiredPos + 8)
					return false;
				String mibStr = mibStatusArray.substring(desiredPos, desiredPos + 8);

				// A slot of all zeros means not supported. Any other content in the slot, even
				// non-digits, counts as supported.
				if (!mibStr.equals("00000000")) {
					DEBUG.fine("Device = " + getDeviceName() + " supports MIB id " + cpqMibId + " mibStr " + mibStr);
					retVal = true;
				}

			} catch (Exception ex) {
				DEBUG.error("Checking MibStatArray for MIB ID " + cpqMibId + " ex " + ex);
			}
		}

		return retVal;
	}

	/**
	 * Gets the contents of tableChangedFlag. This allows users of the class
	 * ensure that all the data is updated reasonably.
	 * 
	 * @return A integer that represents which table fields have been changed.
	 *         The values here come from a group of integers that can be bitmaped
	 *         together to represent fields in different tables that have been
	 *         updated. <br>
	 *         <br>
	 *         This variable is mapped in the following way: <br>
	 *         bit 0 set to true means CHANGED_DEVICE_TABLE_FIELDS <br>
	 *         bit 1 set to true means CHANGED_SNMP_TABLE_FIELDS <br>
	 *         bit 2 set to true means CHANGED_PROTO_TABLE_FIELDS <br>
	 *         bit 3 set to true means CHANGED_DEVINF_TABLE_FIELDS <br>
	 *         bit 4 set to true means CHANGED_DEVNAME_TABLE_FIELDS <br>
	 *         bit 5 set to true means CHANGED_IPADDR_TABLE_FIELDS <br>
	 *         bit 6 set to true means CHANGED_IPXADDR_TABLE_FIELDS <br>
	 *         bit 7 set to true means CHANGED_ATTRIB_TABLE_FIELDS <br>
	 *         bit 8 set to true means CHANGED_CONT_TABLE_FIELDS <br>
	 */
	protected int getTableChangedFlags() {
		return tableChangedFlag;
	}

	protected boolean getTableChangedFlag(int flag) {
		// Returns true only when every bit in flag is set. Passing a combination of bits asks
		// whether all of them changed, not any of them.
		return (tableChangedFlag & flag) == flag;
	}

	/**
	 * Get the name of the rack that the node is on
	 * 
	 * @return Returns the rackName
	 */
	public String getRackName() {
		return rackName;
	}

	/**
	 * Get the name of the enclosure that the device belongs to
	 * 
	 * @return Returns the enclosureName
	 */
	public String getEnclosureName() {
		return enclosureName;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Object Manager Specific Code - Cluster Upgrade fields. (DATABASE WRAPPER
	// info.)
	// /////////////////////////////////////////////////////////////////////////

	public void setDeviceName(int nameType, String name) throws MxInvalidObjectNameException {
		final int maxSize = 256;

		if (nameType == 4) {
			setHostName(name);
		}

		if (nameType == 0) {
			setName(name);
		}

		// See if there is an invalid database entry
		try {
			// Null and the literal "null" are both stored as an empty name.
			if (name == null || name.equals("null"))
				name = "";

			// Names longer than 256 characters are cut to 256 before they are stored.
			if (name.length() > maxSize) {
				name = name.substring(0, maxSize);
			}

			// Only a case-insensitive difference marks the name table, but the new spelling is
			// always stored.
			if (!name.equalsIgnoreCase(arrayDeviceNames[nameType])) {
				tableChangedFlag |= CHANGED_DEVNAME_TABLE_FIELDS;
			}

			// nameType must be 0 to 4. Other values throw inside the try and are ignored silently.
			arrayDeviceNames[nameType] = name;
		} catch (Exception e) {
			// nothing
		}
	}

	public String getDeviceName(int nameType) {
		try {
			if (arrayDeviceNames[nameType] == null)
				return "";

			return arrayDeviceNames[nameType];
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Starting the add clears the pending bit. setDeviceInDb later clears the adding and loading
	 * bits.
	 */
	protected void setDeviceBeingAddedToDB() {
		// Wipe out pending
		deviceDbState |= MxNode.DEVICE_STATE_ADDING;
		deviceDbState &= ~DEVICE_STATE_PENDING;
	}

	protected void setDeviceBeingLoaded() {
		deviceDbState |= MxNode.DEVICE_STATE_LOADING;
	}

	protected void setDeviceDeleted() {
		deviceDbState |= MxNode.DEVICE_STATE_DELETED;
	}

	protected void setDeviceInDb() {
		deviceDbState |= MxNode.DEVICE_STATE_NORMAL;
		deviceDbState &= ~DEVICE_STATE_ADDING;
		deviceDbState &= ~DEVICE_STATE_LOADING;
	}

	public boolean isDeviceDeleted() {
		return ((deviceDbState & MxNode.DEVICE_STATE_DELETED) == MxNode.DEVICE_STATE_DELETED);
	}

	public boolean isDeviceInDB() {
		// A device counts as in the database only after it is marked normal and no longer adding
		// or loading.
		return ((deviceDbState & MxNode.DEVICE_STATE_NORMAL) == MxNode.DEVICE_STATE_NORMAL) && !isDeviceBeingAddedToDB() && ! isDeviceLoading();
	}

	protected boolean isDeviceBeingAddedToDB() {
		return ((deviceDbState & MxNode.DEVICE_STATE_ADDING) == MxNode.DEVICE_STATE_ADDING);
	}

	protected boolean isDeviceLoading() {
		return ((deviceDbState & MxNode.DEVICE_STATE_LOADING) == MxNode.DEVICE_STATE_LOADING);
	}

	public boolean isDevicePending() {
		return ((deviceDbState & MxNode.DEVICE_STATE_PENDING) == MxNode.DEVICE_STATE_PENDING);
	}

	public void setDevicePending() {
		deviceDbState |= MxNode.DEVICE_STATE_PENDING;
	}

	public void setDeviceName(String deviceName1) throws MxInvalidNodeNameException {
		MxNodeName tmpName = null;

		// On an invalid name, truncate an overlong name or replace invalid
		// characters with hyphens, then try once more.
		try {
			tmpName = new MxNodeName(deviceName1);
		} catch (MxInvalidNodeNameException ex) {
			DEBUG.error("InvalidNodeNameException " + deviceName1);
			// A name that is too long is cut to 256 characters. Otherwise whitespace and
			// characters other than letters, dots and hyphens become hyphens, and one more attempt
			// is made.
			if (ex.getMessageKey().equals("NAME_TOO_LONG_MESSAGE"))
				deviceName1 = deviceName1.substring(0, 256);
			else
				deviceName1 = deviceName1.replaceAll("[\\s[^a-zA-Z\\.\\-]]", "-");

			try {
				tmpName = new MxNodeName(deviceName1);
			} catch (MxInvalidNodeNameException ex2) {
				DEBUG.error("2nd InvalidNodeNameException " + deviceName1);
				// A second failure is passed on to the caller, and the node name stays unchanged.
				throw ex2;
			}

		}

		setName(tmpName);
		tableChangedFlag |= CHANGED_DEVNAME_TABLE_FIELDS;
	}

	public DeviceStatusType getOverallStatus() {
		return DeviceStatusType.getStatusTypeByVal(overallStatus);
	}

	protected void setOverallStatus(DeviceStatusType statusType) {
		// TODO - this should probably be marked changed but isnt right now.
		if (overallStatus != statusType.getStatusValue()) {
			overallStatus = statusType.getStatusValue();
		}
	}

	public long getWmiProxyID() {
		return wmiProxyID;
	}

	public int getTotalMemory() {
		return totalMemory;
	}

	/**
	 * Returns the system description of the node.
	 * 
	 * @return Returns the sysDescription
	 */
	public String getSysDescription() {
		return sysDescription;
	}

	/**
	 * Gets the location of the device
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Gets the snooze time for the node.
	 * 
	 * @return the timeout set for this node, 0 if unset
	 */
	public int getSnoozeTime() {
		// The unset value is reported as 0. getActualSnoozeTime returns the raw value, so callers
		// can tell "unset" from "zero".
		if (snoozeTime == SNOOZE_TIME_UNSET)
			return 0;
		return snoozeTime;
	}

	private int getActualSnoozeTime() {
		return snoozeTime;
	}

	/**
	 * Get the system supplier.
	 * 
	 * @return Returns the supplier
	 */
	public String getSysSupplier() {
		return supplier;
	}

	/**
	 * Gets the cluster name
	 * 
	 * @return the name of the Cluster
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**
	 * Gets the System ROM verion
	 * 
	 * @return the verion of the ROM
	 */
	public String getSysROMVersion() {
		return sysROMVersion;
	}

	/**
	 * This sets the wmi proxy ID.
	 * 
	 * @param wmiProxyID
	 *            the proxy id
	 */
	public void setWmiProxyID(long wmiProxyID) {
		this.wmiProxyID = wmiProxyID;

		tableChangedFlag |= CHANGED_PROTO_TABLE_FIELDS;
	}

	public void setTotalMemory(int totalMemory) {
		this.totalMemory = totalMemory;

		tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
	}

	/**
	 * Sets the sysDescription
	 * 
	 * @param sysDescription
	 *            The sysDescription to set
	 */
	public void setSysDescription(String sysDescription) {
		// Discovered descriptions are ignored once a preferred one has been set.
		if( getDefaultsMask( 0x400000 ) != true ) {
			if (null == sysDescription) {
				sysDescription = "";
			}
			if (!this.sysDescription.equals(sysDescription)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}
			this.sysDescription = sysDescription;
		}
	}

	/**
	 * Sets the sysDescription as the preferred value. Any existing sysDesc
	 * will be overwritten.
	 * 
	 * @param sysDescription
	 *            The sysDescription to set as a preferred value.
	 */
	public void setPreferredSysDescription(String sysDescription) {
		if (null == sysDescription) {
			sysDescription = "";
		}
		if (!this.sysDescription.equals(sysDescription)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		setDefaultsMask(true, 0x400000);
		this.sysDescription = sysDescription;
	}

	public void setLocation(String location) {
		if( getDefaultsMask(0x100000) != true ) {
			if (null == location) {
				location = "";
			}
			if (!this.location.equals(location)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}
			this.location = location;
		}
	}

	/**
	 * Sets the location that this device is at.
	 * 
	 * @param location
	 *            preferred location for this device.
	 */
	public void setPreferredLocation(String location) {
		if (null == location) {
			location = "";
		}
		if (!this.location.equals(location)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}

		setDefaultsMask(true, 0x100000);
		this.location = location;
	}

	/**
	 * Sets the snooze time for the node. <br>
	 * MxNode constants:<br/> <br>
	 * SNOOZE_TIME_INFINITE Never turn the poller on <br/> <br>
	 * SNOOZE_NEVER_POLL ONLY turn node polling off <br/> <br>
	 * SNOOZE_UNDEPLOYED Never turn the poller on but this is not a real device <br/> <br>
	 * SNOOZE_TIME_UNSET
	 * 
	 * @param snoozeTime
	 *            the timeout set for this node (in minutes)
	 */
	public void setSnoozeTime(int snoozeTime) {
		this.snoozeTime = snoozeTime;
		// The countdown restarts on every call, even with a special value.
		startSnoozeTime = System.currentTimeMillis();

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	protected void setSnoozeStartTime(long snoozeStartTime) {
		this.startSnoozeTime = snoozeStartTime;
	}

	/**
	 * Sets system supplier information.
	 * 
	 * @param sysSupplier
	 *            System supplier information assigned to be the supplier value.
	 */
	public void setSysSupplier(String sysSupplier) {
		this.supplier = sysSupplier;

		tableChangedFlag |= CHANGED_EXTDEV_TABLE_FIELDS;
	}

	protected long getSnoozeStartTime() {
		return startSnoozeTime;
	}

	/**
	 * Gets the snooze time left on the node. Positive means snoozed.
	 * 
	 * @return the timeout set for this node (in minutes)
	 */
	public int getSnoozeTimeLeft() {
		// The three special negative values are returned as they are, so callers can tell them
		// apart from a countdown. canDeviceBePolled and canSendActionOnEvents rely on this.
		if (snoozeTime == SNOOZE_TIME_INFINITE || snoozeTime == SNOOZE_NEVER_POLL
				|| snoozeTime == SNOOZE_UNDEPLOYED)
			return snoozeTime;

		// Zero and SNOOZE_TIME_UNSET both mean no snooze, and startSnoozeTime is not consulted.
		if (snoozeTime == 0 || snoozeTime == SNOOZE_TIME_UNSET)
			return 0;

		// Elapsed whole minutes since the snooze started; integer division drops the remainder.
		// Example: a 30 minute snooze started 12.5 minutes ago gives 750000 / 60000 = 12, so 18
		// minutes are left.
		int delta = (int) ((System.currentTimeMillis() - startSnoozeTime) / 60000);
		int timeLeft = 0;

		// Once the elapsed minutes reach the snooze length, 0 is returned, so an expired snooze
		// reads the same as no snooze.
		if (delta < snoozeTime)
			timeLeft = snoozeTime - delta;

		return timeLeft;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;

		tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
	}

	public void setSysROMVersion(String sysROMVersion) {
		this.sysROMVersion = sysROMVersion;

		tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
	}

	public void setCustomValue(String fieldId, String value) {
		if (value.length() > 255) {
		}
		userAndPluginDefinedAttributes.put(fieldId, value);

		tableChangedFlag |= CHANGED_CUSTATTR_TABLE_FIELDS;
	}

	public String getCustomValue(String fieldId) {
		return (String) userAndPluginDefinedAttributes.get(fieldId);
	}

	/**
	 * Construct a string with the name and state and changed flags
	 */
	public String getDebugString() {
		StringBuffer sb = new StringBuffer();

		sb.append(this);
		sb.append(" : Key :");
		sb.append(this.getKey());
		sb.append(" : Name :");
		sb.append(this.getNameString());
		sb.append(" : state :");
		sb.append(deviceDbState);
		sb.append(" changedFlag :");
		sb.append(getTableChangedFlags());

		return sb.toString();
	}

	/**
	 * Gets the world wide name of the fibrechannel.
	 */
	public String getWorldWideName() {
		return worldWideName;
	}

	/**
	 * Get the contact person for the system.
	 * 
	 * @return Returns the contact
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * Sets the world wide name of the fibrechannel.
	 */
	public void setWorldWideName(String worldWideName) {
		assert (worldWideName != null);

		this.worldWideName = worldWideName;
	}

	/**
	 * Set the contact information for the device.
	 * 
	 * @param contact
	 *            The contact value to set
	 */
	public void setContact(String contact) {
		// Discovered contacts are ignored once a preferred contact has been set.
		if( getDefaultsMask(0x80000) != true  ) {
			if( null == contact ) {
				contact = "";
			}
			if( !this.contact.equals(contact)) {
				tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
			}

			this.contact = contact;
		}
	}

	/**
	 * Set the contact information for the device
	 * 
	 * @param sysContact
	 *            to set as the preferred value
	 */
	public void setPreferredContact(String sysContact) {
		if (null == sysContact) {
			sysContact = "";
		}

		setDefaultsMask(true, 0x80000);

		if (!contact.equals(sysContact)) {
			tableChangedFlag |= CHANGED_DEVINF_TABLE_FIELDS;
		}
		contact = sysContact;
	}

	/**
	 * Merges values of <sourceNodeData> MxNode into <this> node. For values
	 * scalar elements, the source value is merged into this object.
	 * 
	 * @param sourceNodeData
	 *            MxNode to merge into this object.
	 * @param copyIdentificationFields
	 *            When true, updates fields normally excluded when populating
	 *            from a request
	 *            (type,subType,model,OSName,OSNameStr..serialNumber)
	 */
	public void mergeNodeData(MxNode sourceNodeData, boolean copyIdentificationFields) {
		// Check for obvious case where they are both the same object
		if (sourceNodeData == this)
			return;

		try {
			if (sourceNodeData != null) {
				if (copyIdentificationFields) {
					// set hardware dev objects
					if (sourceNodeData.getDefaultsMask(0x1000))
						setPreferredDeviceType(sourceNodeData.getDeviceType());
					else
						setDeviceType(sourceNodeData.getDeviceType());

					if (sourceNodeData.getDefaultsMask(0x2000))
						setPreferredDeviceSubType(sourceNodeData.getDeviceSubType());
					else
						setDeviceSubType(sourceNodeData.getDeviceSubType());

					if (sourceNodeData.getDefaultsMask(0x4000))
						setPreferredModel(sourceNodeData.getModel());
					else
						setModel(sourceNodeData.getModel());

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getOSName().equals("")) {
						if (sourceNodeData.getDefaultsMask(0x10000))
							setPreferredOSName(sourceNodeData.getOSName());
						else
							setOSName(sourceNodeData.getOSName());
					}

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getOSNameStr().equals("")) {
						if (sourceNodeData.getDefaultsMask(0x20000))
							setPreferredOSNameStr(sourceNodeData.getOSNameStr());
						else
							setOSNameStr(sourceNodeData.getOSNameStr());
					}

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getOSVendor().equals(""))
						setOSVendor(sourceNodeData.getOSVendor());

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getOSRevision().equals("")) {
						if (sourceNodeData.getDefaultsMask(0x40000))
							setPreferredOSRevision(sourceNodeData.getOSRevision());
						else
							setOSRevision(sourceNodeData.getOSRevision());
					}

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getOSRevisionText().equals(""))
						setOSRevisionText(sourceNodeData.getOSRevisionText());

					// Don't overwrite with a blank value...
					if (!sourceNodeData.getSerialNumber().equals("")) {
						if (sourceNodeData.getDefaultsMask(0x8000)) {
							try {
								// If the preferred serial number is refused because this node
								// holds an unmasked discovered one, it is skipped silently.
								setPreferredSerialNumber(sourceNodeData.getSerialNumber());
							} catch (MxInvalidNodeOperationException ex) {
							}
						} else
							setSerialNumber(sourceNodeData.getSerialNumber());
					}
				}

				// set name fields
				if (sourceNodeData.getDefaultsMask(0x40000000)) {
					try {
						setPreferredNodeName(sourceNodeData.getNameString());
					} catch (MxInvalidNodeNameException ex1) {
					}
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getAssetClass().equals(""))
					setAssetClass(sourceNodeData.getAssetClass());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getAssetNumber().equals("")) {
					if (sourceNodeData.getDefaultsMask(0x200000))
						setPreferredAssetNumber(sourceNodeData.getAssetNumber());
					else
						setAssetNumber(sourceNodeData.getAssetNumber());
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getAssetType().equals(""))
					setAssetType(sourceNodeData.getAssetType());

				// The agent UUID is copied only when this node has none, so an existing one is
				// never replaced.
				if (!sourceNodeData.getAgentUUID().equals("") && getAgentUUID().equals(""))
					setAgentUUID(sourceNodeData.getAgentUUID());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getClusterName().equals(""))
					setClusterName(sourceNodeData.getClusterName());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getComments().equals(""))
					setComments(sourceNodeData.getComments());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getEnclosureName().equals(""))
					setEnclosureName(sourceNodeData.getEnclosureName());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getLocation().equals("")) {
					if (sourceNodeData.getDefaultsMask(0x100000))
						setPreferredLocation(sourceNodeData.getLocation());
					else
						setLocation(sourceNodeData.getLocation());
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getProductId().equals(""))
					setProductId(sourceNodeData.getProductId());

				// Add the protocols of the source node
				Iterator iter = sourceNodeData.getProtocolSupportMgmtTypeList().iterator();
				// Protocols from the source are added or updated. Protocols found only on this
				// node are kept.
				while (iter.hasNext()) {
					MgmtProtoType_t curProto = (MgmtProtoType_t) iter.next();
					addProtocolSupport(curProto, sourceNodeData.getProtocolVerStr(curProto));
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getPurchaseDate().equals(""))
					setPurchaseDate(sourceNodeData.getPurchaseDate());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getPurchasePrice().equals(""))
					setPurchasePrice(sourceNodeData.getPurchasePrice());

				// Don't overwrite with blank value.
				if (!sourceNodeData.getRackName().equals(""))
					setRackName(sourceNodeData.getRackName());

				// Don't overwrite with blank value.
				if (!sourceNodeData.getServerRole().equals(""))
					setServerRole(sourceNodeData.getServerRole());

				// Don't overwrite with blank value.
				if (!sourceNodeData.getServiceContact().equals(""))
					setServiceContact(sourceNodeData.getServiceContact());

				// Don't overwrite with blank value.
				if (!sourceNodeData.getServiceContract().equals(""))
					setServiceContract(sourceNodeData.getServiceContract());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getServiceDate().equals(""))
					setServiceDate(sourceNodeData.getServiceDate());

				// Copy the snooze time only if the source node has one set.
				if (sourceNodeData.getActualSnoozeTime() != SNOOZE_TIME_UNSET)
					setSnoozeTime(sourceNodeData.getSnoozeTime());

				// Don't overwrite with blank value.
				if (!sourceNodeData.getSysDescription().equals("")) {
					if (sourceNodeData.getDefaultsMask(0x400000))
						setPreferredSysDescription(sourceNodeData.getSysDescription());
					else
						setSysDescription(sourceNodeData.getSysDescription());
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getContact().equals("")) {
					if (sourceNodeData.getDefaultsMask(0x80000))
						setPreferredContact(sourceNodeData.getContact());
					else
						setContact(sourceNodeData.getContact());
				}

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getSysAdministrator().equals(""))
					setSysAdministrator(sourceNodeData.getSysAdministrator());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getSysDepartment().equals(""))
					setSysDepartment(sourceNodeData.getSysDepartment());

				// Don't overwrite with a blank value.
				if (sourceNodeData.getTotalMemory() > 0)
					setTotalMemory(sourceNodeData.getTotalMemory());

				// Only a trusted source raises trust. An untrusted source never lowers it here.
				if (sourceNodeData.getTrustStatus() == true)
					setTrustStatus(sourceNodeData.getTrustStatus());

				// Don't overwrite with a blank value.
				if (!sourceNodeData.getWarrantyText().equals(""))
					setWarrantyText(sourceNodeData.getWarrantyText());

				// Now copy other SNMP/ICMP parameters.
				// Valid values for these is everything but 0.
				if (sourceNodeData.getSnmpRetry() != 0) {
					setSnmpRetry(sourceNodeData.getSnmpRetry());
					setDefaultsMask(false, 8);
				}

				if (sourceNodeData.getSnmpTimeOut() != 0) {
					setSnmpTimeOut(sourceNodeData.getSnmpTimeOut());
					setDefaultsMask(false, 4);
				}

				if (sourceNodeData.getIcmpRetry() != 0) {
					setIcmpRetry(sourceNodeData.getIcmpRetry());
					setDefaultsMask(false, 32);
				}

				if (sourceNodeData.getIcmpTimeOut() != 0) {
					setIcmpTimeOut(sourceNodeData.getIcmpTimeOut());
					setDefaultsMask(false, 16);
				}

				// Take over the mask groups of the source node

				if (sourceNodeData.getDefaultsMask() != 0) {
					if ((sourceNodeData.getDefaultsMask() & 0xff) > 0) // Proto
						// masks
						setDefaultsMask(true, 0xff);
					else
						setDefaultsMask(false, 0xff);

					if ((sourceNodeData.getDefaultsMask() & 0x7f7000) > 0) // Attribmasks
						setDefaultsMask(true, 0x7f7000);
					else
						setDefaultsMask(false, 0x7f7000);

					if ((sourceNodeData.getDefaultsMask() & 0x40000000) > 0) // namemask
						setDefaultsMask(true, 0x40000000);
					else
						setDefaultsMask(false, 0x40000000);

					// Preserve this bit
					if ((sourceNodeData.getDefaultsMask() & 0x80000000) != 0)
						setDefaultsMask(true, 0x80000000);
				}// end if mask and strip of existing
				// ok copy other attributes
				MxNameValuePair nvPair[] = sourceNodeData.getClientAttributes();

				for (int idx = 0; idx < nvPair.length; idx++) {
					String curAttrName = nvPair[idx].getName();

					// Attributes whose names start with "URL:" are not merged.
					if (!curAttrName.startsWith("URL:")) {
						// Existing attributes that the source node lacks are
						// left unchanged.
						setClientAttribute(curAttrName, nvPair[idx].getValue());
					}
				}// end for NVPair

				// Queued events move to this node's queue. addEventToDeviceAddQueue drops them if
				// this node is deleted.
				if (sourceNodeData.getEventsToSendAfterAdd() != null) {
					iter = sourceNodeData.getEventsToSendAfterAdd().iterator();
					while (iter.hasNext()) {
						AutomationEvent ev = (AutomationEvent) iter.next();
						this.addEventToDeviceAddQueue(ev);
					}
				}

				// If we aren't set yet then get the state from the source
				if (deviceDbState == 0)
					this.deviceDbState = sourceNodeData.deviceDbState;
			}
		} catch (Exception ex) {
			DEBUG.exception(ex);
		}
	}

	/**
	 * If a device is still in the process of being pushed into the database
	 * then add this event to the post db add queue of events that should be
	 * sent. Returns true if this device is still waiting to be added to the
	 * database (or is deleted) and false if it is fully in the database
	 * already.
	 * 
	 * @param ev
	 *            the event to queue
	 * @return true if the event was queued or ignored, false if the caller
	 *         should send it
	 */
	public synchronized boolean addEventToDeviceAddQueue(AutomationEvent ev) {
		// If the device is being deleted then just ignore anything of this sort
		if (isDeviceDeleted())
			return true;

		// Events raised before the device is stored are queued. The caller sends them later,
		// through getEventsToSendAfterAdd.
		if (!isDeviceInDB()) {
			// Create the AddQueue if it has not been created.
			if (postAddEventsToSend == null)
				postAddEventsToSend = new ArrayList();

			// Store the event in the queue that might get processed.
			postAddEventsToSend.add(ev);
			return true;
		}
		// Already in the DB so the caller sends it directly.
		return false;
	}

	/**
	 * If the device has been added to the database and still has a event queue
	 * then return the queue so they can process the events.
	 */
	public synchronized List getEventsToSendAfterAdd() {
		return postAddEventsToSend;
	}

	/**
	 * Drops the queue of events so that any new events will be sent directly.
	 */
	public synchronized void resetEventsToSendAfterAdd() {
		// After a reset, getEventsToSendAfterAdd returns null until a new event is queued.
		postAddEventsToSend = null;
	}

}
