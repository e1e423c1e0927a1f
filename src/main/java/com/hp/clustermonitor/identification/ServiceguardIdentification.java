/*
 * Probes an SNMP-capable node to decide whether it answers the SG cluster OIDs and, if it does,
 * either registers a virtual cluster node or reports the node as a cluster member. isThisACluster
 * and isThisAMember each set the shared device field, build one SnmpRequest for it if none exists,
 * and call isThisARealAgent, which must pass before any name or member query runs. Results land in
 * transient instance fields that the getters return as they stand, so the getters reflect whatever
 * the last probe left. cleanup resets those fields and the request, so a later probe starts from
 * nulls.
 */
package com.hp.clustermonitor.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class ServiceguardIdentification implements CompaqClusterIdentificationAlgorithm 
{
	/**
	 * The log levels used below are 0 for exceptions caught in the two probe methods, 10 for entry
	 * traces, 20 for failed queries and 50 for full response dumps.
	 */
	public static DebugSubsystem deviceDebug = new DebugSubsystem(ServiceguardIdentification.class);
	
	/**
	 * OIDs are kept as text because setAsn1Numbers takes text and each varbind is matched with
	 * getOid().equals(...), so a constant must match the returned OID string exactly or its check
	 * fails.
	 */
	private static String SGClusterVirtualNodeNameOid = new String ("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.2.65536");

	private static String SGClusterTypeOid = new String ("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.3.65536");

	private static String SGClusterStateOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.6.65536");

	/**
	 * The Oid to use to pick up the primary node name (in the
	 * MIB "Primary Node Name") of the cluster.
	 */
	private static String SGClusterPrimaryNodeNameOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.1.2.1.9.65536");


	/**
	 * Table OID with no instance suffix; getSvrCluMembers starts its get-next walk here and uses a
	 * startsWith test on this prefix to tell when the walk has left the table.
	 */
	private static String SGClusterMemberInfoNodeNameTableOid = new String("1.3.6.1.4.1.11.2.3.1.6.1.2.1.1.2");

	private static String SGClusterUniqueIdOid = new String ("1.3.6.1.4.1.11.2.3.1.6.3.1.1.1.2.0");

	/**
	 * isThisARealAgent compares the text value at SGClusterTypeOid against this and
	 * SG_CLUSTER_TYPE_LOCKMANAGER_VALUE, and accepts either one.
	 */
	private static String SG_CLUSTER_TYPE_SERVICEGUARD_VALUE = new String("1.3.6.1.4.1.11.2.3.1.6.2.1");

	// if cluster type OID is this value, we have found a lockmgr
	private static String SG_CLUSTER_TYPE_LOCKMANAGER_VALUE = new String("1.3.6.1.4.1.11.2.3.1.6.2.4");

	/**
	 * Set into clusterType for both accepted type values, so getClusterType cannot tell the
	 * lock-manager case apart.
	 */
	private static Integer SG_CLUSTER_TYPE = new Integer(1101);

	private static int SG_CLUSTER_STATE_UNKNOWN = -1;

	private static int SG_CLUSTER_STATE_DOWN = 0;

	/**
	 * Only this state passes isThisARealAgent; any other integer at SGClusterStateOid, including
	 * SG_CLUSTER_STATE_DOWN, rejects the node.
	 */
	private static int SG_CLUSTER_STATE_UP = 1;

	private static String SysDescrOid = new String ("1.3.6.1.2.1.1.1.0");


	/**
	 * Looked up once when the class loads; getVirtualNode uses it as the key when it seeds a new
	 * virtual node's status as UNKNOWN.
	 */
	private static DeviceStatusSource statusSrcPing = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");  // to set the ping status of the virtual node

	// the node being examined
	transient MxNode device = null;

	// our cluster name and address 
		
	transient String clusterName = null;

	/**
	 * Host part (up to the first dot) of the value at SGClusterVirtualNodeNameOid, set by
	 * getVirtualClusterName and used as the node name for both lookup and creation.
	 */
	transient String clusterVirtualName =null;

	transient Vector clusterAddresses = null;

	// the cluster's member names (if any) and IP addresses
	transient Vector memberNames = null;

	// the cluster type (always SG_CLUSTER_TYPE)
	transient Integer clusterType = null;

	// the cluster status
	transient Integer clusterStatus = null;

	/**
	* Our device URL core attributes for the cluster - see the algorithm interface
	* for return values
	*/

	transient String clusterDvUrlType = new String("");
	
	// These attributes will be common for all SG clusters, and are not 
	// filled in yet.

	transient String clusterProdId = null;

	transient String clusterProdName = null;

	transient String clusterVendor = null;

	transient String clusterDescription = null;

	/**
	 * Starts as "" but cleanup sets it to null, so getNodeDvUrlType returns "" before any failed
	 * probe and null after one.
	 */
	transient String nodeDvUrlType = new String("");

	// transient SnmpRequest class handler for the current node 
	// handler is inited on first use

	private SnmpRequest reqObj = null;

	/**
	 * getServiceguardType reads three keys from this bundle: HPServiceGuard, HPServiceGuardUnknown
	 * and HPServiceGuard4Linux.
	 */
	ResourceBundle resourceBundle = null;
		
	static {
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.static initializer");
	}

	/**
	 * ResourceBundle.getBundle throws MissingResourceException when no bundle of this name exists,
	 * so construction fails without it.
	 */
	public ServiceguardIdentification() 
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.ServiceguardIdentification()");

		resourceBundle = ResourceBundle.getBundle("com.hp.clustermonitor.identification.ServiceguardIdentification", 
		                                          Locale.getDefault());
	}


	/**
	 * Returns false on every path; its effect is to create a virtual cluster node when this node
	 * passes the SNMP, OS type, agent and primary-name checks. With device "nodea.lab" and primary
	 * name "nodeb", "nodea" differs from "nodeb", so cleanup runs and no node is created.
	 */
	public boolean isThisACluster (MxNode clusterDevice)
	{			
		String deviceName = null;

		String noDNSdeviceName = null;

		boolean foundCluster = false; 

		// A null or empty OS type passes this filter, so nodes of unknown type are still probed;
		// any other type apart from HPUX, HP-UX or LINUX (case ignored) is rejected.
		if(clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
			// OS type should be Unix Like
			if(clusterDevice.getOSType() != null && !clusterDevice.getOSType().equals("") && 
			   !clusterDevice.getOSType().equalsIgnoreCase("HPUX") &&
			   !clusterDevice.getOSType().equalsIgnoreCase("HP-UX") &&
			   !clusterDevice.getOSType().equalsIgnoreCase("LINUX")) {
				device = null;
				return false;
			}
		} 
		else {
			// This return leaves device and the other fields as an earlier probe left them.
			return false;
		}
		
		// Must be set before initSnmpRequest, which reads this node's working address and
		// community string.
		device = clusterDevice;
		
		deviceName = device.getDeviceName();
		
		/**
		 * Get rid of the ".domain" stuff from the device name.
		 */
		noDNSdeviceName = stripOffDNS(deviceName);


		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.isThisACluster(" + device.getWorkingAddress() + ")");
		
		try {			
			// The request is built for whatever device is current when it is created, and it is
			// reused until cleanup sets reqObj to null; if initSnmpRequest throws, the catch below
			// logs it and cleanup runs.
			if(reqObj == null) {
				initSnmpRequest();
			}
			
			// isThisARealAgent has also set clusterType and clusterStatus; only device is cleared
			// here, and reqObj survives.
			if(isThisARealAgent() == false) {
				device = null;
				return false;
			}
			
			/**
			 * If we have a cluster name, compare it against the name of this
			 * node (ignoring DNS name suffixes).  Only when this node is the
			 * primary node is the virtual MxNode representing the entire
			 * cluster created.
			 * 
			 * We return false here, always, after creating the Virtual cluster node.
			 */
			getSvrCluClusterName ();
			// clusterName stays null when the primary-name query fails; the comparison is then
			// skipped and the virtual node is still created, and the same happens when the
			// stripped device name is empty.
			if (clusterName != null && !noDNSdeviceName.equals ("") && noDNSdeviceName.equalsIgnoreCase (clusterName) == false) { 
				cleanup ();
				return false;
			}

			// Its return value is ignored; no cleanup runs after it, so the getters still see the
			// cluster name and type from this probe.
			getVirtualNode();
			return false;
		}	
		catch (Exception e) {
			DebugOutput.log(deviceDebug, 0 ,"ServiceguardIdentification.isThisACluster exception: " + e);
			e.printStackTrace();
		}	
		
		cleanup();
		return false;
	}

	/**
	 * this is called from a pool of anonymous nodes or on member nodes, 
	 * and we are supposed to try to determine if we're a member of some
	 * existing cluster.
	 */

	 public boolean isThisAMember (MxNode clusterDevice)
	 {
		// Becomes true only when the device name matches a member name read from the member table.
		boolean foundMember = false;
		String  deviceName = null;

		// Unlike isThisACluster, no OS type filter is applied here.
		if(clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
			foundMember = false;
		}
		else {
			return false;
		}

		device = clusterDevice;
		
		deviceName = device.getDeviceName();

		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.isThisAMember(" + device.getWorkingAddress() + ")");
		
		try {			
			if(reqObj == null) {
				initSnmpRequest();
			}

			if(isThisARealAgent() == false) {
				device = null;
				return false;
			}

			// Check the virtual name; if it is the same as the device name
			// this is the cluster itself, not a member.  

			getVirtualClusterName();
			// When the virtual-name query failed and clusterVirtualName is still null, new
			// String(null) throws NullPointerException; the outer catch turns that into cleanup
			// and a false result.
			clusterName = new String(clusterVirtualName);
			// The full device name is compared with a name already cut at its first dot. A device
			// named "clu" with virtual name "clu" is the cluster itself, not a member.
			if (clusterName != null && deviceName != null && !deviceName.equals ("") && 
			    clusterName.equalsIgnoreCase (deviceName) == true) {
				cleanup();
				return false;
			}	
			// Time to get the member names. 
			clusterAddresses = new Vector();
			// This single placeholder is all that getClusterIpAddresses returns after a member
			// probe.
			clusterAddresses.addElement("0.0.0.0");

			// Its return value is ignored: the walk ends by returning false in every case, and the
			// members gathered so far stay in memberNames.
			getSvrCluMembers();

			// lets see if we can match the device name 
			// and the members.
			
			try {	
				// matchNameWithMemberNames throws when no members were read; the empty catch
				// leaves foundMember false and cleanup follows.
				if(matchNameWithMemberNames(deviceName) == true) 
				foundMember = true;
			}	
			catch (Exception e) {
			}
			
			// After a match nothing is reset, so getMemberNames and getMemberAddresses can read
			// the walked members.
			if (foundMember == false) {
				cleanup();
			}
		}
		catch (Exception e) {
			DebugOutput.log(deviceDebug, 0, "ServiceguardIdentification.isThisAMember exception: " + e);
			cleanup();
		}
		return foundMember; 		
	}


	/**
	 * Try to get a cluster name that might be usable.
	 */
	public String getClusterName()
	{
		// After isThisACluster this holds the stripped primary node name; after isThisAMember it
		// holds the virtual cluster name.
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterName(" + clusterName + ")");

		return clusterName; 
	}


	public Integer getClusterType()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterType(" + clusterType + ")");

		return clusterType;
	}

	/**
	 * Returns the internal Vector itself, so a caller that changes it changes this object's state.
	 */
	public Vector getClusterIpAddresses()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterIpAddresses()");

		return clusterAddresses;	
	}

	public String getClusterVendor()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterVendor(" + clusterVendor + ")");

		return clusterVendor;
	}


	public String getClusterProdName()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getProdName(" + clusterProdName + ")");

		return clusterProdName;
	}



	public String getDescription()
	{	
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getDescription(" + clusterDescription + ")");

		return clusterDescription;
	}

	public String getClusterProdId()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterProdId(" + clusterProdId + ")");

		return clusterProdId;
	}

	public String getClusterDvUrlType()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getClusterDvUrlType(" + clusterDvUrlType + ")");

		return clusterDvUrlType;
	}	

	public String getNodeDvUrlType()
	{
		DebugOutput.log(deviceDebug, 10, "ServiceguardIdentification.getNodeDvUrlType(" + nodeDvUrlType + ")");

		return nodeDvUrlType;
	}

	/**
	 * Copies each non-empty member name into a new Vector; member addresses are not included.
	 */
	public Vector getMemberNames()
	{
		/**
		 * Names of the members as read from the MIB.
		 */

		int numOfElements = 0;
		CommonClusterMember member = null;
		Vector list = null;
		Enumeration enumeration = null;

		// memberNames is null before any member walk and after cleanup, so this call throws
		// NullPointerException in those states.
		numOfElements = memberNames.size();

		// An empty member list gives null, not an empty Vector.
		if(numOfElements == 0) {
			return list;
		} 
		list = new Vector();
		enumeration = memberNames.elements();

		while(enumeration.hasMoreElements() == true) {
			member = (CommonClusterMember)enumeration.nextElement();
			if(!member.getMemberName().equals("")) {
				list.addElement(new String(member.getMemberName()));
			}
		}
		return list;
	}

	public Vector getMemberAddresses(String memberName)
	{
		int numOfElements = 0;
		int numOfMembers = 0;
		CommonClusterMember member = null;
		Enumeration enumeration = null;

		numOfElements = memberNames.size();

		if(numOfElements == 0) {
			return null;
		}

		if(memberName.equals("")) 
		{
			return null;
		}

		enumeration = memberNames.elements();

		while(enumeration.hasMoreElements() == true) {
			member = (CommonClusterMember)enumeration.nextElement();
			if(member != null) { 
				if(member.getMemberName().equals(memberName)) {
					return member.getMemberAddresses(); 
				}
			}
		} 	
		return null;
	}

	// we'll search for the Ids for what we want.	
	private boolean isThisARealAgent()
	{
		// Sends one GET for both the type and state OIDs and reads at most two varbinds, matching
		// each by OID rather than by position. A null varbind is skipped; any other OID, an error
		// varbind or an exception rejects the node.
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;
		int i =0;	

		reqObj.setAsn1Numbers(SGClusterTypeOid + "," + SGClusterStateOid);
		reqObj.SnmpGet();

		if(((snmpResponse = reqObj.getResponseVarbinds()) == null) || 
		    (snmpResponse.getIsError() == true)) {

			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.isThisARealAgent: no response with snmp polling" + device.getDeviceName());

			return false;
		}

		// We have not received an error reply, so that means that we have 
		// talked to a real SNMP node and YES, it exposes these OIDs.

		DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.isThisARealAgent: SNMP get response message: " + snmpResponse);

		vb = snmpResponse.getFirst();

		for(i =0; i < 2; i++) {
			try {
				if (vb != null){
					if (vb.getOid().equals(SGClusterTypeOid) == true) {
						if(vb.isError() == true) {
							DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.isThisARealAgent SNMP 'ERROR' response ");		
							return false;
						}
						else if(!SG_CLUSTER_TYPE_SERVICEGUARD_VALUE.equals(vb.getOidValue()) &&
						        !SG_CLUSTER_TYPE_LOCKMANAGER_VALUE.equals(vb.getOidValue())) {
							return false;
						}
						
						clusterType = SG_CLUSTER_TYPE;
					}
					else if (vb.getOid().equals(SGClusterStateOid) == true) {
						if(vb.isError() == true) {
							DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.isThisARealAgent SNMP 'ERROR' response ");		
							return false;
						}
					
						// For example, a state value of 0 returns false here and clusterStatus is
						// left unchanged.
						if(vb.getIntValue() != SG_CLUSTER_STATE_UP) {
							return false;
						}	
						else {
							clusterStatus = new Integer(SG_CLUSTER_STATE_UP);
						}
					}
					else {
						DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.isThisARealAgent: SNMP 'ERROR' response ");
						return false;
					}
				}
			}
			catch (Exception e) {
				DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.isThisARealAgent: exception" + e);
				return false;
			}
			vb = snmpResponse.getNext();

		}
		return true;
	}


	/**
	 * Returns the integer at SGClusterUniqueIdOid as decimal text, or null on any failure;
	 * getVirtualNode then substitutes a fixed id.
	 */
	private String getUniqueClusterId ()
	{
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;

		reqObj.setAsn1Numbers(SGClusterUniqueIdOid);
		reqObj.SnmpGet();

		if(((snmpResponse = reqObj.getResponseVarbinds()) == null) || 
		   (snmpResponse.getIsError() == true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentificaion.getUniqiueClusterId: no response with snmp polling" + device.getDeviceName());
			return null;
		}	

		DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.getUniqueClusterId: SNMP get response message: " + snmpResponse);
		try {		
			vb = snmpResponse.getFirst();
		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: Exception: " + e);
			return null;
		}
		
		if ((vb == null) || (vb.getOid().equals(SGClusterUniqueIdOid) != true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
			return null;
		}
		if(vb.isError() == true) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");		
			return null;
		}

		// An integer value of 42 becomes "42".
		return(new String(String.valueOf(vb.getIntValue())));
	}

	/**
	 * Returns 0 when the query fails, 1 when the value at SysDescrOid contains "HP-UX"
	 * (case-sensitive), and 2 for any other text.
	 */
	private int isServiceguardHPUXType() {
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;


		reqObj.setAsn1Numbers(SysDescrOid);
		reqObj.SnmpGet();

		if(((snmpResponse = reqObj.getResponseVarbinds()) == null) || 
		   (snmpResponse.getIsError() == true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentificaion.isServiceguardHPUXType: no response with snmp polling" + device.getDeviceName());
			return 0;
		}	

		DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.getUniqueClusterId: SNMP get response message: " + snmpResponse);
		try {		
			vb = snmpResponse.getFirst();
		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: Exception: " + e);
			return 0;
		}
		
		if ((vb == null) || (vb.getOid().equals(SysDescrOid) != true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");
			return 0;
		}
		if(vb.isError() == true) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getUniqueClusterId: SNMP 'ERROR' response ");		
			return 0;
		}
		/**
		 * 0 - indicates error
		 * 1 - HPUX
		 * 2 - Linux
		 */
		if(vb.getValue().indexOf("HP-UX") != -1) { 
		    return 1;
		} else {
			return 2;  // whatever - Linux OS not HPUX.
		}
	}

	/**
	 * HPUX gives the HPServiceGuard key without any SNMP query, and any other non-empty OS type
	 * falls through to HPServiceGuard4Linux. A null or empty OS type uses isServiceguardHPUXType:
	 * 1 gives HPServiceGuard, 0 gives HPServiceGuardUnknown, and 2 gives HPServiceGuard4Linux.
	 */
	private String getServiceguardType() {

	   if(device.getOSType() != null && !device.getOSType().equals("")) {
		
			if(device.getOSType().equalsIgnoreCase("HPUX")) {
				return(new String(resourceBundle.getString("HPServiceGuard")));
			}
	   } else {		
			int SGTypeResult = isServiceguardHPUXType();

		   if(SGTypeResult == 1) {
				return(new String(resourceBundle.getString("HPServiceGuard")));
		   } else if(SGTypeResult == 0) {
				return(new String(resourceBundle.getString("HPServiceGuardUnknown")));
		   }
	   }

	   return(new String(resourceBundle.getString("HPServiceGuard4Linux")));
	}

	/**
	* Try to find an existing virtual node that represents a Serviceguard cluster
	* with the virtual cluster name, creating one if none exists.
	*/
	private boolean getVirtualNode()
	{
		// Returns false only when the virtual name cannot be read; it returns true otherwise, even
		// when creation fails and is only logged. A node found by name is left unchanged, and only
		// MxUndefinedNodeException leads to creation.
		MxNode virtualClusterNode = null;

		if(getVirtualClusterName() == false) {
			return false;
		}

		try {
			virtualClusterNode = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName (clusterVirtualName);
		}
		catch (MxUndefinedNodeException ex) {
			// The OS name and unique id are queried only on this creation path, so an existing
			// node costs no extra SNMP requests.
			String OSNameString = getServiceguardType();
			String uniqueClusterId = getUniqueClusterId();

			if(uniqueClusterId == null) {
				// Every cluster whose unique id cannot be read gets this same agent UUID.
				uniqueClusterId = "SVGUARDGUID1";
			}
			
			// Name, UUID, type, subtype and OS name are all set before addNode, so the record is
			// added with them already in place.
			virtualClusterNode = new MxNode();

			try {
				virtualClusterNode.setName (new MxNodeName (clusterVirtualName));
			}
			catch (MxInvalidObjectNameException ex1) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex1);
				return true;
			}
			virtualClusterNode.setAgentUUID (uniqueClusterId);								
			virtualClusterNode.setDeviceType ("Cluster");
			virtualClusterNode.setDeviceSubType ("HP Serviceguard");
			virtualClusterNode.setOSNameStr(OSNameString);
			virtualClusterNode.setSnoozeTime (-2);
			try {
				// Each addNode failure below is logged and returns true, so the status seeding
				// after this block does not run.
				MxNodeController.getDefaultControllerNoEx().addNode (new MxCoreTransaction(), virtualClusterNode);
			}
			catch (MxInvalidIPAddressException ex2) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex2);
				return true;
			}
			catch (MxInvalidNodeNameException ex2) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex2);
				return true;
			}
			catch (MxDuplicateNodeException ex2) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex2);
				return true;
			}
			catch (MxObjectPersistenceException ex2) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex2);
				return true;
			}
			catch (MxInvalidTransactionException ex2) {
				deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
				deviceDebug.exception (ex2);
				return true;
			}
			
			try {
				// Seeds the ping status as UNKNOWN; any failure here is only logged, and the added
				// node stays.
				NodeStatus virtualClusterNodeStatus = new NodeStatus (virtualClusterNode.getDeviceKey());
				virtualClusterNodeStatus.getStatusValues().put (statusSrcPing, DeviceStatusType.UNKNOWN);
				NodeStatusManager.getDefaultManager().update (virtualClusterNodeStatus);
			} catch (Exception e) {
				DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getVirtualNode: Exception: " + e);
			}
		}	
		catch (MxInvalidNodeNameException ex) {
			deviceDebug.error ("Bad name for SG cluster " + clusterVirtualName);
			deviceDebug.exception (ex);
			return true;
		}

		return true;
	}
		
	// Get the Cluster name which is part of the Virtual node 
	private boolean getVirtualClusterName()
	{
		// On success sets clusterVirtualName to the text before the first dot, so "clu1.site"
		// becomes "clu1" and "clu1" stays as it is. On any failure it returns false and leaves the
		// earlier value in place.
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;


		reqObj.setAsn1Numbers(SGClusterVirtualNodeNameOid);
		reqObj.SnmpGet();

		if(((snmpResponse = reqObj.getResponseVarbinds()) == null) || 
		   (snmpResponse.getIsError() == true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentificaion.getClusterVirtualName: no response with snmp polling" + device.getDeviceName());
			return false;
		}	

		DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.getClusterVirtualName: SNMP get response message: " + snmpResponse);
		try {		
			vb = snmpResponse.getFirst();
		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getClusterVirtualNamee: Exception: " + e);
			return false;
		}
		
		if ((vb == null) || (vb.getOid().equals(SGClusterVirtualNodeNameOid) != true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getClusterVirtualName: SNMP 'ERROR' response ");
			return false;
		}
		if(vb.isError() == true) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getClusterVirtualName: SNMP 'ERROR' response ");		
			return false;
		}

		clusterVirtualName = new String (vb.getValue());

		int index = 0;
		try {
			/**
			 * Cut off everything starting from the first ".".
			 */
			index = clusterVirtualName.indexOf (".");
			if (index != -1) {
				clusterVirtualName = vb.getValue().substring (0,index);
			}
		}
		catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getClusterVirtualName: Exception: " + e);
			clusterVirtualName = new String (vb.getValue()); 
		}

		return true;
	}


	/**
	 * Returns a new String holding the part before the first dot, or a copy of the whole input
	 * when there is none: "node7.lab" gives "node7" and ".x" gives "". A null input throws
	 * NullPointerException from the catch, because new String(null) throws.
	 */
	private String stripOffDNS (String sourceStr) {

		int index = 0;

		try {
			/**
			 * Cut off everything starting from the first ".".
			 */
			index = sourceStr.indexOf (".");
			if (index != -1) {
				return (new String (sourceStr.substring (0,index)));
			}
		}
		catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.StripOffDNS: Exception: " + e);
			return (new String (sourceStr)); 
		}
		return (new String (sourceStr)); 
	}

	/**
	 * Sets clusterName only on success; on failure it keeps its prior value, which is null first
	 * and after cleanup.
	 */
	private boolean getSvrCluClusterName()
	{
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;

		reqObj.setAsn1Numbers(SGClusterPrimaryNodeNameOid);
		reqObj.SnmpGet();

		if(((snmpResponse = reqObj.getResponseVarbinds()) == null) || 
		   (snmpResponse.getIsError() == true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentificaion.getSvrClusterName: no response with snmp polling" + device.getDeviceName());
			return false;
		}	

		DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.getSvrClusterName: SNMP get response message: " + snmpResponse);
		try {		
			vb = snmpResponse.getFirst();
		} catch (Exception e) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrClusterName: Exception: " + e);
			return false;
		}
		
		if ((vb == null) || (vb.getOid().equals(SGClusterPrimaryNodeNameOid) != true)) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrClusterName: SNMP 'ERROR' response ");
			return false;
		}
		if(vb.isError() == true) {
			DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrClusterName: SNMP 'ERROR' response ");		
			return false;
		}

		clusterName = stripOffDNS (vb.getValue());
		return true;
	}

	/**
	 *  query the snmp agent asking for the information about the
	 *  cluster members and adding the information to the transient Vector 	
	 */	
	private boolean getSvrCluMembers()
	{
		String oneMemberName = null;
		CommonClusterMember memberElement = null;
		SnmpResponse snmpResponse = null;
		SnmpResponseVarBind vb = null;
		String nextMemberIndexOid = new String();

		try { 
			// If the request cannot be built, memberNames is set to null rather than to an empty
			// Vector.
			if(reqObj == null) {
				initSnmpRequest();
			}
		}	
		catch (Exception e) {
			memberNames = null;
			return false;
		}

		// A fresh Vector on each walk drops members read by an earlier walk.
		memberNames = new Vector();

    	reqObj.setAsn1Numbers(SGClusterMemberInfoNodeNameTableOid);
		while(true) {
			oneMemberName = null;
			reqObj.SnmpGetNext();
			if(((snmpResponse = reqObj.getResponseVarbinds()) != null) &&
			   (snmpResponse.getIsError() == false)) {
				DebugOutput.log(deviceDebug, 50, "ServiceguardIdentification.getSvrCluMembers()"
						 + "SNMP getNext response message: " + snmpResponse);
				vb = snmpResponse.getFirst();
				if((vb != null) && 
				   (vb.isError() == false) &&
				   (vb.getOid().startsWith(SGClusterMemberInfoNodeNameTableOid))) {
					nextMemberIndexOid = vb.getOid();
					oneMemberName = new String(vb.getValue()); 
					int domainIndex = 0;

					try {
						/**
						 * Cut off everything starting from the first ".".
						 */
						domainIndex = oneMemberName.indexOf (".");
						if (domainIndex != -1) {
							oneMemberName = vb.getValue().substring (0,domainIndex);
						}
					}
					catch (Exception e) {
						DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrCluMembers: Exception: " + e);
						oneMemberName = new String(vb.getValue()); 
					}
				}
			}
			else {
				DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrCluMembers: no response polling " +  device.getDeviceName());
				return false;
			}

			if(oneMemberName != null) {
				memberElement = new CommonClusterMember(oneMemberName);
				// placeholder address for the member
				memberElement.addMemberAddress("0.0.0.0");
				memberNames.addElement(memberElement);
			}
			else {
				DebugOutput.log(deviceDebug, 20, "ServiceguardIdentification.getSvrCluMembers: SNMP 'ERROR' response ");
				
				return false;
			}
			reqObj.setAsn1Numbers(nextMemberIndexOid);
		}
	}


	/**
	 * Case-insensitive match of the name, as given, against each stored member name: "NODEA"
	 * matches "nodea". Null members are skipped, an empty name never matches, and an empty list
	 * throws instead of returning false.
	 */
	private boolean matchNameWithMemberNames(String name) throws Exception{
		
		int numOfElements = 0;
		CommonClusterMember member = null;
		Enumeration enumeration = null;
		
		numOfElements = memberNames.size();

		if(numOfElements == 0) {
			throw new Exception ("No members found");
		}
		
		enumeration = memberNames.elements();

		while(enumeration.hasMoreElements() == true) {
			member = (CommonClusterMember)enumeration.nextElement();
			if(member != null) {

				if(name.equals("") == false) {
					if(name.equalsIgnoreCase(member.getMemberName()) == true) {
						return true;	
					}
				}
			}
		} 
		return false;
	}


	/**
	 * Also clears reqObj, so the next probe builds a new request for its own device. The DvUrlType
	 * fields become null rather than "", and resourceBundle is kept.
	 */
	private void cleanup() {
		device = null;
		clusterName = null;
		clusterVirtualName = null;
		clusterAddresses = null;
		memberNames = null;
		clusterType = null;
		clusterStatus = null;
		clusterDvUrlType = null;
		nodeDvUrlType = null;
		clusterProdId = null;
		clusterProdName = null;
		clusterVendor = null;
		clusterDescription = null;
		reqObj = null;
	}


	/**
	 * device must already be set. A plain Exception is thrown when the working address or the
	 * monitor community string is null; those two values only gate creation, since the request is
	 * built from the device itself.
	 */
	private void initSnmpRequest () 
	throws Exception
	{
		String deviceIpAddress = device.getWorkingAddress();
		String deviceCommunityString = MxNodeSecurityHandler.getSnmpMonitorCommunityString (device);

		if((deviceIpAddress == null) || (deviceCommunityString == null)) {
			throw new Exception ("not configured for SNMP");
		} else { 
			reqObj = new SnmpRequest(device);
		}
	}
}
