package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.database.ClusterDeviceCMX;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.database.CmxType;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

public class CMXProfile implements Serializable, Cloneable {
	
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmProfile");
	CmxType cmxType = null;
	String CmxDvUrlString;
	String CmxDvTargetFrame;

	
	public static Vector getClusterProfileList() {
		
		Vector cmxTypeList = null;
		Vector cmxProfList = new Vector();
		CMXProfile prof = null;
		Enumeration enumeration = null;
		
		cmxTypeList = CmxType.getClusterCMXList();
		
		if ( null == cmxTypeList ) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"), 0,
				           " CMXProfile.getClusterProfileList() -- returning null cmxTypeList from CmxType.getClusterCMXList()");
			return cmxTypeList;
		}
		
		enumeration = cmxTypeList.elements();
		while ( enumeration.hasMoreElements() ) {
			prof = new CMXProfile();
			prof.cmxType = (CmxType)(enumeration.nextElement());
			
			cmxProfList.addElement(prof);
		} // while
		
		// An empty result is turned into null so callers test only for null, matching the null
		// passed on from CmxType.
		if ( cmxProfList.isEmpty() ) {
			cmxProfList = null;
		}
		
		return cmxProfList;
		
	} // getClusterProfileList()
	
	public static Vector getClusterProfileList(Integer clusterType) {

		Vector cmxTypeList = null;
		Vector cmxProfList = new Vector();
		CMXProfile prof = null;
		Enumeration enumeration = null;
		
		cmxTypeList = CmxType.getClusterCMXList();
		
		if ( null == cmxTypeList ) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"), 0,
					         " CMXProfile.getClusterProfileList(clusterType) -- returning null cmxTypeList from CmxType.getClusterCMXList()");
			return cmxTypeList;
		}
		
		CmxType ctype=null;
		enumeration = cmxTypeList.elements();
		while ( enumeration.hasMoreElements() ) {
			prof = new CMXProfile();
			prof.cmxType = (CmxType)(enumeration.nextElement());
			
			ctype = (CmxType) prof.cmxType;
			// A null clusterType matches only profiles of type 0; a profile with a null cluster
			// type throws here.
			Integer thisClusterType = (Integer)(ctype.getClusterType());
			
			// Cluster type 0 marks a profile that applies to every cluster type, so it is kept
			// whatever clusterType is asked for.
			Integer ALLClusters = new Integer(0);
			if (thisClusterType.equals(clusterType) ||
					thisClusterType.equals(ALLClusters)) {
				cmxProfList.addElement(prof);
			} else {
				DebugOutput.log(CMXProfile.deviceDebug,
						10,
						"CMXProfile.getProfileListCluster Type did not match"+thisClusterType+" "+clusterType);
			}
		} // while
		
		if ( cmxProfList.isEmpty() ) {
			cmxProfList = null;
		}
		
		return cmxProfList;
		
	} // getClusterProfileList(clusterType)
	

public static Vector getNodeProfileList(Integer clusterType) {

				Vector cmxTypeList = null;
				Vector cmxProfList = new Vector();
				CMXProfile prof = null;
				Enumeration enumeration = null;
				
				cmxTypeList = CmxType.getNodeCMXList();
				
				if ( null == cmxTypeList ) {
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"), 0,
							         " CMXProfile.getNodeProfileList(clusterType) -- returning null cmxTypeList from CmxType.getNodeCMXList()");
					return cmxTypeList;
				}
				
				CmxType ctype=null;
				enumeration = cmxTypeList.elements();
				while ( enumeration.hasMoreElements() ) {
					prof = new CMXProfile();
					prof.cmxType = (CmxType)(enumeration.nextElement());
					
					ctype = (CmxType) prof.cmxType;
					Integer thisClusterType = (Integer)(ctype.getClusterType());
					
					Integer ALLClusters = new Integer(0);
					if (thisClusterType.equals(clusterType) ||
							thisClusterType.equals(ALLClusters)) {
						cmxProfList.addElement(prof);
					} else {
						DebugOutput.log(CMXProfile.deviceDebug,
								10,
								"CMXProfile.getProfileListCluster Type did not match"+thisClusterType+" "+clusterType);
					}
				} // while
				
				if ( cmxProfList.isEmpty() ) {
					cmxProfList = null;
				}
				
				return cmxProfList;
				
			} // getNodeProfileList(clusterType)





	/**
	 * 
	 * Gets a list of CMX profiles applicable to a node.
	 * 
	 * @return  A vector of CMX profiles, or
	 *          a value of null if none are applicable.
	 *          Which profiles are applicable is independent
	 *          of cluster type or whether the node being
	 *          examined is active or not.
	 */
	public static Vector getNodeProfileList() {
		
		Vector cmxTypeList = null;
		Vector cmxProfList = new Vector();
		CMXProfile prof = null;
		Enumeration enumeration = null;
		
		cmxTypeList = CmxType.getNodeCMXList();
		
		if ( null == cmxTypeList ) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"), 0,
				           " CMXProfile.getNodeProfileList() -- returning null cmxTypeList from CmxType.getNodeCMXList()");
			return cmxTypeList;
		}
		
		enumeration = cmxTypeList.elements();
		while ( enumeration.hasMoreElements() ) {
			prof = new CMXProfile();
			prof.cmxType = (CmxType)(enumeration.nextElement());
			
			cmxProfList.addElement(prof);
		} // while
		
		if ( cmxProfList.isEmpty() ) {
			cmxProfList = null;
		}
		
		return cmxProfList;
		
	} // getNodeProfileList()
	
	
	/**
	 * 
	 * Get a list of applicable SPIs based on device
	 * key and cluster/node flag.
	 * 
	 * @param deviceId  Object key of either a cluster or node.
	 * @param nodeFlag  If <b>false</b>, get a list for a cluster.
	 *                  If <b>true</b>, get a list for a node.
	 *                  This is important only if <i>deviceId</i>
	 *                  is a cluster key.
	 * @return  A vector of SPI profile objects, or <b>null</b>
	 *          if none are valid. The list will be based on
	 *          applicable SPI objects sofar as cluster/node
	 *          current activity status is concerned.
	 */
	public static Vector getProfileList(Integer deviceId, boolean nodeFlag) {
		
		Connection con = null;
		Vector cmxList = null;
		
		try {
			con = DatabaseManager.getDefaultDatabase().getConnection
			("clustermonitor.mam.mammanager.profiles.CMXProfile:257");
	
			cmxList = getProfileList(con, deviceId, nodeFlag);
		}
		catch (Exception e) {
			cmxList = null;
		}
		finally {
			// The connection is always handed back, and a failure to release it is ignored.
			try { if (con != null) { DatabaseManager.getDefaultDatabase().releaseConnection(con); } }
			catch (Exception e) {}
			// Returning from finally means a failure to get the connection or build the list is
			// reported only as a null result.
			return(cmxList);
		}
	}
	
	
	
	/**
	 * 
	 * Get a list of applicable SPIs based on device
	 * key and cluster/node flag, using a database
	 * connection supplied by the caller.
	 * 
	 * @param con   Connection to database.
	 * @param deviceId  Object key of either a cluster or node.
	 * @param nodeFlag  If <b>false</b>, get a list for a cluster.
	 *                  If <b>true</b>, get a list for a node.
	 *                  This is important only if <i>deviceId</i>
	 *                  is a cluster key.
	 * @return  A vector of SPI profile objects, or <b>null</b>
	 *          if none are valid. The list will be based on
	 *          applicable SPI objects sofar as cluster/node
	 *          current activity status is concerned.
	 */
	@SuppressWarnings("rawtypes")
	public static Vector getProfileList
	     (Connection con, Integer deviceId, boolean nodeFlag) {
		
		ClusterDeviceCMX  deviceCMX;
		Vector  cmxtypeList;
		int     cmxIdx;
		int     cmxType;
		int     cmxProfileType;
		CMXProfile cmxProfile;
		Vector  cmxList;
		boolean done;
		boolean foundOne;
		boolean validCmx;
		MxNode device = null;
		
		cmxtypeList = null;
		cmxIdx = 0;
		cmxType = 0;
		cmxProfileType = 0;
		cmxProfile = null;
		cmxList = null;
		done = false;
		foundOne = false;
		validCmx = false;
		device = null;
		
		try {
			// An undefined node key is swallowed and leads to a null result rather than an
			// exception.
			device = (MxNode)(MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceId.intValue()));
		}
		catch (MxUndefinedNodeException ex) {}
		
	 	if(device == null ) {
			return null;
		}
	 	
		try {
			// Only a cluster device honours nodeFlag; any other device type always gets the node
			// profile list.
			if(device.getDeviceType().equals("Cluster")) {
				if(nodeFlag == false) {
					cmxList = CMXProfile.getClusterProfileList();
				}
				else {
			     	cmxList = CMXProfile.getNodeProfileList();
				}
			}
			else {
			    cmxList = CMXProfile.getNodeProfileList();
			}

			// Now get CMXtype vector for this device and
			// delete DeviceCMX if SPI not applicable.
			deviceCMX = new ClusterDeviceCMX();
			cmxtypeList = deviceCMX.getCmxtypeOfDevicekey(con,deviceId.intValue());
			cmxtypeList.sort((a, b) -> ((ClusterDeviceCMX)a).getCmxType().compareTo(((ClusterDeviceCMX)b).getCmxType()));
			// If cmxList is null here, the size call throws and the catch below turns the result
			// into null.
			for(int index = 0; index < cmxtypeList.size(); index++) {
				deviceCMX = (ClusterDeviceCMX)(cmxtypeList.elementAt(index));
				cmxType = deviceCMX.getCmxType();

				done = false;
				validCmx = false;
				// Both this list and the device's CMX type list (sorted above) are walked in ascending
				// CMX type order; cmxIdx carries over between devices' entries, so profiles below the
				// current type are dropped for good.
				while((cmxIdx < cmxList.size()) && (done == false)) {
					cmxProfile = (CMXProfile)(cmxList.elementAt(cmxIdx));
					cmxProfileType = cmxProfile.getCMXType();
					if(cmxProfileType == cmxType) {
						cmxIdx++;
						done = true;
						validCmx = true;
					}
					else
					if(cmxProfileType > cmxType) {
						done = true;
					}
					else {
						// A profile whose type is lower than the device's current type is removed
						// and cmxIdx stays put, so the next element slides into the same slot.
						cmxList.removeElementAt(cmxIdx);
					} // end if - else - else
				} // end while
				
				// The stored device CMX row is deleted only when no ClusterNodeInfo exists for the
				// device keyed to itself and no profile matched its type.
				if(ClusterNodeInfo.getClusterNodeInfo(con, new Integer(device.getDeviceKey()), new Integer(device.getDeviceKey())) == null) {
				    if(validCmx == false) {
				    	deviceCMX.delete(con);
				    }
				} // end if
			} // end for
			
			// If have reached end of cmxtypes array but still have cmx profiles in
			// vector, they are invalid.
			while(cmxIdx < cmxList.size()) {
				cmxList.removeElementAt(cmxIdx);
			}
			
			if(cmxList.size() == 0) {
				cmxList = null;
			}
		}
		catch (Exception e) {
			cmxList = null;
		}
		finally {
			// Returning from finally discards any exception thrown in the try, so callers only
			// ever see a list or null.
			return(cmxList);
		}
	}
	
	
	
	
	/**
	 * 
	 * Get a list of applicable SPIs for the cluster specified
	 * by <i>clusterId</i>. Do database query within method.
	 * The <i>scopeName</i> and <i>nodeFlag</i> arguments are
	 * ignored; a cluster list is always requested.
	 * @param scopeName Name of scope in which cluster exists.
	 * @param clusterId Key of cluster to get SPI list for.
	 * @param nodeFlag  Ignored.
	 * @return  A vector of SPI profile objects, or <b>null</b>
	 *          if none are valid. The list will be based on
	 *          applicable SPI objects sofar as cluster/node
	 *          current activity status is concerned.
	 */
	public static Vector getProfileList(String scopeName, Integer clusterId, boolean nodeFlag) {
		
		Vector cmxList = null;
		
		nodeFlag = false;
		cmxList = getProfileList(clusterId, nodeFlag);
		
		return(cmxList);		
	}
	
	
	/**
	 * 
	 * Get a list of applicable SPIs for the node specified
	 * by <i>nodeId</i>. The <i>scopeName</i>, <i>clusterId</i>
	 * and <i>nodeFlag</i> arguments are ignored; a node list
	 * is always requested.
	 * @param scopeName Name of scope in which node exists.
	 * @param clusterId Key of cluster containing node to get SPI list for.
	 * @param nodeId    Key of node to get SPI list for.
	 * @param nodeFlag  Ignored.
	 * @return  A vector of SPI profile objects, or <b>null</b>
	 *          if none are valid. The list will be based on
	 *          applicable SPI objects sofar as cluster/node
	 *          current activity status is concerned.
	 */
	public static Vector getProfileList
	  (String scopeName, Integer clusterId, Integer nodeId, boolean nodeFlag) {
		
		Vector cmxList = null;
		
		nodeFlag = true;
		cmxList = getProfileList(nodeId, nodeFlag);
		
		return(cmxList);		
	}
	
	
	
	
	/**
	 * 
	 * Reduces 2 vectors of SPI profile objects with respect to each other.
	 * Two vectors are passed in. If there is an SPI profile object in one
	 * that is also in the other (according to SPI profile ID), the object
	 * is removed from both vectors.
	 * 
	 * @param cmxList1 First vector containing SPI profile objects.
	 * @param cmxList2 Second vector containing SPI profile objects.
	 * @return This method returns <b>true</b> if both vectors end up empty after
	 *          the reduction, or if both vectors were null. If either vector contains
	 *          at least one element after the reduction, the method returns <b>false</b>.
	 */
	public static boolean reduceProfileLists(Vector cmxList1, Vector cmxList2) throws Exception {

		boolean result = true;
		int     type1  = 0;
		int     type2  = 0;
		int     index1 = 0;
		int     index2 = 0;
		CMXProfile cmx1 = null;
		CMXProfile cmx2 = null;
		
		// First check for nulls.
		if((cmxList1 == null) ||
		   (cmxList2 == null)) {
			// Two nulls count as equal empty lists; one null against a non-null list counts as a
			// mismatch, even if that list is empty.
			if((cmxList1 == null) && (cmxList2 == null)) {
				return(true);
			}
			else {
				return(false);
			}
		}

		
		try {
			// Now do actual check and remove.
			while((index1 < cmxList1.size()) && (index2 < cmxList2.size())) {
				cmx1 = (CMXProfile)(cmxList1.elementAt(index1));
				cmx2 = (CMXProfile)(cmxList2.elementAt(index2));
				
				type1 = cmx1.getCMXType();
				type2 = cmx2.getCMXType();
				if(type1 == type2) {
					cmxList1.removeElementAt(index1);
					cmxList2.removeElementAt(index2);
				}
				else
				if(type1 > type2) {
					index2++;
				}
				else {
					index1++;
				}
			}
			
			if((cmxList1.size() > 0) ||
			   (cmxList2.size() > 0)) {
				result = false;
			}
			
		}
		catch (Exception e) {
			result = false;
			// The rethrow is cancelled by the return in finally, so callers get false instead of
			// the exception.
			throw(e);
		}
		finally {
			return(result);
		}
	}
	

	/**
	 * getCMXType
	 *
	 * Getter
	 *
	 * @param  none
	 * @return type
	 *
	 */
	public Integer getCMXType() {

		return(cmxType.getCMXType());

	}   // end getCMXType()

	public Integer getClusterType() {
		
		return(cmxType.getClusterType());

	}
	
	/**
	 * getName
	 *
	 * Getter
	 *
	 * @param  none
	 * @return name
	 *
	 */
	public String getName() {

		return(cmxType.getCMXName());

	}   // end getName()


	/**
	 * getAlias
	 *
	 * Getter
	 *
	 * @param  none
	 * @return Alias
	 *
	 */
	public String getAlias() {

		return(cmxType.getAlias());

	}   // end getAlias()


	/**
	 * getPropertyAppName
	 *
	 * Getter
	 *
	 * @param  none
	 * @return Property Applet Name
	 *
	 */
	public String getPropertyAppName() {

		return(cmxType.getPropertyApplet());

	}   // end getPropertyAppName()


	/**
	 * getDVAppName
	 *
	 * Getter
	 *
	 * @param  none
	 * @return Data Viewer Applet Name
	 *
	 */
	public String getDVAppName() {

		return(cmxType.getDataViewerApplet());

	}   // end getDVAppName()

	/**
	 * getAggregationAppName
	 *
	 * Getter
	 *
	 * @param  none
	 * @return Aggregation Applet Name
	 *
	 */
	public String getAggregationAppName() {

		return(cmxType.getAggregationApplet());

	}   // end getAggregationAppName()


	/**
	 * getDeviceSupportClass
	 *
	 * Getter
	 *
	 * @param  none
	 * @return Device Support Class
	 *
	 */
	public String getDeviceSupportClass() {

		return(cmxType.getDeviceSupportClass());

	}   // end getDeviceSupportClass()

	/**
	 * getHasGlobalProperties
	 *
	 * Getter
	 *
	 * @param  none
	 * @return hasGlobalProperties flag
	 *
	 */
	public Integer getHasGlobalProperties() {

		return(cmxType.getHasGlobalProperties());

	}   // end getHasGlobalProperties()

	/**
	 * getHasNodalProperties
	 *
	 * Getter
	 *
	 * @param  none
	 * @return hasNodalProperties flag
	 *
	 */
	public Integer getHasNodalProperties() {

		return(cmxType.getHasNodalProperties());

	}   // end getHasNodalProperties()
        

	/**
	 * Only the profile named "Cluster Admin", ignoring case and surrounding spaces, starts in
	 * NORMAL status; all others start in UNKNOWN.
	 */
	public int getDefaultStatus() {
		if (cmxType.getCMXName().trim().equalsIgnoreCase("Cluster Admin"))
			return DeviceStatusType.NORMAL.getStatusNumValue();
		else
			return DeviceStatusType.UNKNOWN.getStatusNumValue();
	}



    public String getDvUrlString(CMXProfile prof) {  
	return(prof.CmxDvUrlString);  
    }

    public String getDvUrlString(CMXProfile prof, 
				 URL codebase) {

	// Relative URLs are made absolute against the codebase's protocol, host and port; the field
	// itself is overwritten, so later calls return the absolute form.
	if (!prof.CmxDvUrlString.startsWith("http:") && !prof.CmxDvUrlString.startsWith("https:") ) {
	    String protocol = codebase.getProtocol();
	    String host = codebase.getHost();
	    int port = codebase.getPort();
	    if (port > 0) host += ":" + port;
	    
	    // Now concat onto the reference URL
	    prof.CmxDvUrlString = protocol + "://" + host + prof.CmxDvUrlString;
	}
	
	return(prof.CmxDvUrlString);
    }



    public String getDvTargetFrame(CMXProfile prof) { 
	return(prof.CmxDvTargetFrame); 
    }


    public void deriveCmxDvUrl(String scopeID, String user, ClusterProfile cprof, NodeProfile nprof) 
    {
	
	String	cname;
	DeviceUrlType  cmxDut;

	cname = getDVAppName().trim();
	
	// Now find this URL
	cmxDut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(cname);
	if(cmxDut == null) {
	    DebugOutput.log(CMXProfile.deviceDebug, 1,
			    "CMXProfile.deriveCmxDvUrl: "+cname+" DeviceUrlType not found!");
	    return;
	}
	
	// The target frame is set before the URL is built, so a missing node further on still leaves
	// the frame updated.
	CmxDvTargetFrame = cmxDut.getTarget();// Now build the CMX url & args
	
	MxNode dev;
    
	// A node profile takes priority; the cluster profile supplies the device only when nprof is
	// null, so cprof must not be null in that case.
	if (nprof != null) {
	    dev = (MxNode)(MxNodeController.getDefaultControllerNoEx().getNodeByKey(nprof.getNodeDeviceKey()));
	} else {
	    dev = (MxNode)(MxNodeController.getDefaultControllerNoEx().getNodeByKey(cprof.getId()));
	}
	
	CmxDvUrlString = cmxDut.getUrl(dev,"",
				       dev.getSslEnabled(), false);
	
	// A URL ending in "&" expects arguments to be appended; the parameter list is only added in
	// that case.
	if(CmxDvUrlString.endsWith("&")) {
	    String host = null;
	    try {
		host = InetAddress.getLocalHost().getHostName()+":280";
	    } catch (UnknownHostException e) {
              // If the local host name cannot be resolved, the host value in the URL becomes the
              // text "null".
              host = null;
            }
	
	    String clusterName = cprof.getName().trim();
	    String clusterIP = null;
	    try {
		clusterIP = cprof.getIPAddress().trim();
	    } catch (Exception ne) {
		clusterIP = "";
	    }
         
	    String nodeName = null;
	    String nodeIP = null;
	    // For a cluster-only URL nodeName and nodeIP stay null and appear as "null" in the
	    // argument list.
	    if (nprof != null) {
		nodeName = nprof.getNodeName().trim();
		try {
		    nodeIP = nprof.getIPAddress().trim();
		} catch (Exception ne) {
		    nodeIP = "";
		}
	    }
         
	    String arglist = "par=URLsend&value=PostSerializedData&par=URLreceive&value=GetSerializedData&par=host&value=" + host
		+ "&par=scopeId&value=" + scopeID + "&par=userName&value=" + user 
		+ "&par=clusterName&value=" + clusterName + "&par=clusterAddress&value=" + clusterIP
		+ "&par=nodeName&value=" + nodeName + "&par=nodeAddress&value=" + nodeIP;
	    
	CmxDvUrlString = CmxDvUrlString + arglist;	    
	}
    }


} // end class CMXProfile
