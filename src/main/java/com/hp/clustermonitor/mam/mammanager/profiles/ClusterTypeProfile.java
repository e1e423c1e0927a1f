/*
 * Wraps a cluster-type record looked up by number and uses its URL-type names to build device-view
 * URLs and target frames for cluster and node profiles. The static getClusterType factory fills
 * the clusType field, and every plain getter delegates to that record. The two derive methods
 * resolve a DeviceUrlType through the default manager, store its target frame and URL into the
 * given profile, and append a fixed query argument list when the URL ends with "&". The codebase
 * overloads of the URL getters then rebase a relative stored URL onto a codebase, so a derive
 * method should run before those getters are read.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.database.ClusterType;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Cluster Type Profile.
 * <p>
 */

public class ClusterTypeProfile implements Serializable, Cloneable
{
    /**
     * Debug channel for the messages logged when a named DeviceUrlType cannot be found.
     */
    public static DebugSubsystem deviceDebug =
		DebugOutput.getDebugSubsystem("CmProfile");

    /**
     * Stays null on a default-constructed instance, so the delegating getters throw
     * NullPointerException unless the object came from getClusterType.
     */
    ClusterType clusType = null;

/**
* Default constructor
*/
public ClusterTypeProfile() { }

public static ClusterTypeProfile getClusterType(
					Integer clusterType)
{
    ClusterTypeProfile clusTypeProf = new ClusterTypeProfile();
    try {
	// Any exception from the lookup makes the factory return null instead of a half-built profile.
	clusTypeProf.clusType = ClusterType.getClusterType(clusterType);
    } catch (Exception e) {
	clusTypeProf = null;
    }
    return clusTypeProf;
}

public String getClusterDvUrlType()
{
    return clusType.getClusterDvUrlType();
}

public String getClusterProdId()
{
    return clusType.getClusterProdId();
}

public String getClusterProdName()
{
    return clusType.getClusterProdName();
}

public Integer getClusterType()
{
    return clusType.getClusterType();
}


/**
 * Get the cluster vendor
 */
public String getClusVendor()
{
    return clusType.getClusterVendor();
}


/**
 * Get the description
 */
public String getDescription()
{
    return clusType.getDescription();
}


public String getNodeDvUrlType()
{
    return clusType.getNodeDvUrlType();
}

public String getClusterDvUrlString(ClusterProfile prof)
{
    return prof.ClusterDvUrlString;
}

public String getClusterDvUrlString(ClusterProfile prof,
					URL codebase)
{
    // make sure the cluster device view URL is a valid URL
    if ((!prof.ClusterDvUrlString.startsWith("http:")) &&
	(!prof.ClusterDvUrlString.startsWith("https:"))) {
	String protocol = codebase.getProtocol();
        String host = codebase.getHost();
        int port = codebase.getPort();
	// URL.getPort returns -1 when the codebase names no port, so the colon is added only for an
	// explicit port.
	if ( port > 0 )
	    host = host + ":" + port;
        // The rebased value overwrites the profile field, so a later call sees an http or https
        // prefix and returns it unchanged.
        prof.ClusterDvUrlString =
	    protocol + "://" + host +
	    prof.ClusterDvUrlString;
    }
    return prof.ClusterDvUrlString;
}

public String getClusterDvTargetFrame(ClusterProfile prof)
{
    return prof.ClusterDvTargetFrame;
}

public String getMemberDvUrlString(NodeProfile prof)
{
    return prof.NodeDvUrlString;
}

public String getMemberDvUrlString(NodeProfile prof, URL codebase)
{
    // make sure the node device view URL is a valid URL
    if ((!prof.NodeDvUrlString.startsWith("http:")) &&
	(!prof.NodeDvUrlString.startsWith("https:"))) {
	// Same rebasing as the cluster overload, applied to the node profile's URL, which is also
	// overwritten in place.
	String protocol = codebase.getProtocol();
        String host = codebase.getHost();
        int port = codebase.getPort();
	if ( port > 0 )
	    host = host + ":" + port;
        prof.NodeDvUrlString =
	    protocol + "://" + host +
	    prof.NodeDvUrlString;
    }
    return prof.NodeDvUrlString;
}

public String getMemberDvTargetFrame(NodeProfile prof)
{
    return prof.NodeDvTargetFrame;
}

public void deriveClusterDvUrl(String scopeID,
			       String user,
			       ClusterProfile cprof)
{
    // Get the device URL type for the cluster device view
    String cname = getClusterDvUrlType().trim();
    // The type name is trimmed first, so an all-blank configured name also falls back to the
    // default type.
    if ( cname.equals("") || cname == null )
      cname = "compaq.hmma.clusterDv";
    DeviceUrlType clusDut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(cname);
    if ( clusDut == null )
    {
      DebugOutput.log(deviceDebug, 1,
        "ClusterTypeProfile.deriveClusterDvUrl: " + cname + " DeviceUrlType not found");
      return;
    }
    // The target frame is set before the URL, so it is updated even though the URL is rebuilt
    // afterwards.
    cprof.ClusterDvTargetFrame = clusDut.getTarget();

    // get our node representation
    MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(cprof.getId());
    // The lookup key is the cluster profile's own id, so the cluster itself must be a known
    // MxNode.
    cprof.ClusterDvUrlString = clusDut.getUrl(dev, "", dev.getSslEnabled(), false);

    // add the arguments
    if (cprof.ClusterDvUrlString.endsWith("&")) {
	String host = null;
	String clusterName = null;
	String clusterIP = null;
	String nodeName = null;
	String arglist;

	try {
	    // Port 280 is appended to the local host name. If name resolution fails, host stays null
	    // and is concatenated as the text "null".
	    host = InetAddress.getLocalHost().getHostName() +
		":280";
	} catch (UnknownHostException e) {
	    host = null;
	}
	clusterName = cprof.getName().trim();
	try {
	    // A missing or failing cluster address becomes an empty value rather than aborting the
	    // URL.
	    clusterIP = cprof.getIPAddress().trim();
	}
	catch (Exception e) {
	    clusterIP = "";
	}
	nodeName = null;
	String nodeIP = null;
	arglist = "par=URLsend" +
	    "&value=PostSerializedData" +
	    "&par=URLreceive" +
	    "&value=GetSerializedData" +
	    "&par=host" +
	    "&value=" + host +
	    "&par=scopeId" +
	    "&value=" + scopeID +
	    "&par=userName" +
	    "&value=" + user +
	    "&par=clusterName" +
	    "&value=" + clusterName +
	    "&par=clusterAddress" +
	    "&value=" + clusterIP +
	    "&par=nodeName" +
	    "&value=" + nodeName +
	    "&par=nodeAddress" +
	    "&value=" + nodeIP;

	// add the argument list to the url
	cprof.ClusterDvUrlString = cprof.ClusterDvUrlString + arglist;
    }
}

public void deriveNodeDvUrl(String scopeID,
			    String user,
			    ClusterProfile cprof,
			    NodeProfile nprof)
{
    // Get the device URL type for the node device view
    String cname = getNodeDvUrlType().trim();
    if ( cname.equals("") || cname == null )
      cname = "compaq.hmma.clusterNodeDv";
    DeviceUrlType nodeDut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(cname);
    if ( nodeDut == null )
    {
      DebugOutput.log(deviceDebug, 1,
        "ClusterTypeProfile.deriveNodeDvUrl: " + cname + " DeviceUrlType not found");
      return;
    }
    nprof.NodeDvTargetFrame = nodeDut.getTarget();

    // get our node representation
    MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nprof.getNodeDeviceKey());
    // This is the node counterpart of the cluster lookup, keyed by the node's device key rather
    // than the cluster id.
    nprof.NodeDvUrlString = nodeDut.getUrl(dev, "", dev.getSslEnabled());

    if (nprof.NodeDvUrlString.endsWith("&")) {
	String host = null;
	String clusterIP = null;
	String nodeName = null;
	String clusterName = null;
	String nodeIP = null;
	String arglist;

	try {
	    host = InetAddress.getLocalHost().getHostName() +
		":280";
	} catch (UnknownHostException e) {
	    host = null;
	}
	clusterName = cprof.getName().trim();
	try {
	    clusterIP = cprof.getIPAddress().trim();
	}
	catch (Exception e) {
	    clusterIP = "";
	}
	nodeName = null;
	nodeIP = null;
	// Unlike the cluster URL, this view fills nodeName and nodeAddress from the node profile, and
	// an address failure yields an empty value.
	if ( nprof != null ) {
	    nodeName = nprof.getNodeName().trim();
	    try {
		nodeIP = nprof.getIPAddress().trim();
	    }
	    catch (Exception e) {
		nodeIP = "";
	    }
	}
	arglist = "par=URLsend" +
	    "&value=PostSerializedData" +
	    "&par=URLreceive" +
	    "&value=GetSerializedData" +
	    "&par=host" +
	    "&value=" + host +
	    "&par=scopeId" +
	    "&value=" + scopeID +
	    "&par=userName" +
	    "&value=" + user +
	    "&par=clusterName" +
	    "&value=" + clusterName +
	    "&par=clusterAddress" +
	    "&value=" + clusterIP +
	    "&par=nodeName" +
	    "&value=" + nodeName +
	    "&par=nodeAddress" +
	    "&value=" + nodeIP;

	// add the argument list to the url
	nprof.NodeDvUrlString = nprof.NodeDvUrlString + arglist;
    }
}

}
