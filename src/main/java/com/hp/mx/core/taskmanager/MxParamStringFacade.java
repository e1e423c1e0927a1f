package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxWMIProxyController;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Facade over one runnable task that answers the lookups a parameter string needs, such as target
 * names, addresses, arguments and user names. Most per-target lookups take a zero-based index and
 * return null when the index is past the end of the current target list.
 */
public class MxParamStringFacade implements Cloneable
{
	/**
	 * The tracer name for a tracer instance using this class. Encoded as <code>static</code>
	 * to make it easier to build a tracer using a file-based appender if a <code>static</code>
	 * tracer is desired.
	 */
	private static final String TRACER_NAME = "MxParamStringFacade";

	/**
	 * The debug tracer for this class.
	 */
	private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * The machine name for the current CMSID.
	 */
	private String myCMSHostname;
	
	/**
	 * The runnable tool this facade works on.
	 */
	private MxRunnableTask myRunnableTool;

	/**
	 * True only after useRawTargets(); reset() sets it back to false. Nothing shown reads it.
	 */
	private boolean myUsingRawTargets;
	
	/**
	 * The list every per-target lookup indexes into. It is either the processed or the raw target
	 * list of the runnable tool, or whatever setTargets() supplied.
	 */
	private List myTargets;
	
	/**
	 * The MxObjectID of session user
	 */
	private MxObjectID mySessionUserID = null;

	//===========================================================//
	// Constructor(s)
	//===========================================================//
	/**
	 * Create a new MxParamStringFacade on the given MxRunnableTool. 
	 * 
	 * @param runnableTool
	 * 			The runnable tool on which this facade is used.
	 * @param hostname
	 * 			The hostname of the CMS of the current CMSID.
	 */
	public MxParamStringFacade(MxRunnableTask runnableTool, String hostname)
	{
		final String METHOD_NAME = "MxParamStringFacade(MxRunnableTool, String)";
		DEBUG.enter(METHOD_NAME);

		myRunnableTool = runnableTool;
		myCMSHostname = hostname;
		myTargets = myRunnableTool.getTargetObjects();
		myUsingRawTargets = false;

		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Create a new MxParamStringFacade on the given MxRunnableTool, remembering the
	 * MxObjectID of the session user.
	 */
	public MxParamStringFacade(MxRunnableTask runnableTool, String hostname, MxObjectID sessionUserID)
	{
		// The two-argument constructor runs first, so the targets are already loaded before the
		// session user ID is stored.
		this(runnableTool, hostname);

		final String METHOD_NAME = "MxParamStringFacade(MxRunnableTool, String, MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		
		mySessionUserID = sessionUserID;
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Leaves every field null. Any per-target lookup or useRawTargets() call then fails with a
	 * NullPointerException until targets and a task are supplied.
	 */
	public MxParamStringFacade()
	{
		// No-op constructor.
	}

	/**
	 * Set the facade to show the raw targets (from the UI) rather than the processed targets that
	 * come from the <code>getTargetObjects()</code> call on the runnable tool.
	 */
	public void useRawTargets()
	{
		myUsingRawTargets = true;
		// From here on, every index refers to the raw list. An index that was valid on the
		// processed list may now point at a different target or be out of range.
		myTargets = myRunnableTool.getRawTargetObjects();
	}
	
	/**
	 * Set the facade to show the processed targets that
	 * come from the <code>getTargetObjects()</code> call on the runnable tool.
	 */
	public void reset()
	{
		myUsingRawTargets = false;
		myTargets = myRunnableTool.getTargetObjects();
	}

	protected void setTargets(List targets)
	{
		myTargets = targets;
	}

	//===========================================================//
	// Public methods
	//===========================================================//
	/** 
	 * Get the argument from the runnable tool corresponding to the passed index.
	 * Only command tools have arguments; for any other tool <code>null</code> is returned.
	 * 
	 * @param argNo
	 * 		The index to use in looking up the argument.
	 * 
	 * 	@return
	 * 		The argument value, or <code>null</code>.
	 */
	public String getArgumentValue(int argNo)
	{
		TaskUserParameters toolParams = myRunnableTool.getToolParameters();
		if (toolParams instanceof CommandToolParameters)
		{
			CommandToolParameters cmdToolParams = (CommandToolParameters) toolParams;
			return cmdToolParams.getArgumentValue(argNo);
		}
		return null;
	}

	/**
	 * Return the job ID associated with the runnable tool.
	 * 
	 * @return The job ID.
	 */
	public String getTaskID()
	{
		return myRunnableTool.getJobID();
	}

	/**
	 * Return the user name used to run the tool
	 * 
	 * @return The user name.
	 */
	public String getRunAsUser()
	{
		return myRunnableTool.getExecuteAsUser();
	}
	
	/**
	 * Return the user name who executes the task.
	 * @return The user name.
	 */
	public String getToolExecutedBy(){
		return myRunnableTool.getCreatedBy();
	}
	
	/**
	 * Return the tool revision associated with the runnable tool.
	 * 
	 * @return The tool revision.
	 */
	public String getToolRevision()
	{
		return myRunnableTool.getMxTool().getRevision();
	}

	/**
	 * Return the name of the CMS in the current CMSID.
	 * 
	 * @return The name of the CMS.
	 */
	public String getCMSHostname()
	{
		return myCMSHostname;
	}

	/**
	 * Return <code>true</code> if the indicated index is less than the number of targets
	 * and therefore represents a valid target.
	 * 
	 * @return <code>true</code> if the index is less than the number of targets.
	 */
	public boolean hasTarget(int which)
	{
		// Checks only the upper bound. A negative index returns true, and getTarget() will then
		// throw from List.get.
		return (which < myTargets.size());
	}

	/**
	 * Return the name of the N-th target <code>MxNode</code>, where N is given by the 
	 * indicated <code>int</code> parameter. The name of a node is a text name, and
	 * is not the long integer that forms its private key.
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 	
	 * @return The name string of the requested target.
	 */
	public String getTargetName(int which)
	{
		String result = null;
		MxObject target = getTarget(which);

		if (target != null)
		{
			result = target.getNameString();
		}
		return result;
	}

	/**
	 * Return the GUID of the N-th target <code>MxNode</code>, where N is given by the 
	 * indicated <code>int</code> parameter.
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The GUID string of the requested target.
	 */
	public String getGUID(int which)
	{
		String result = null;
		MxObject target = getTarget(which);

		if (target != null)
		{
			result = target.getGUID().toString();
		}
		return result;
	}

	/**
	 * Return the link name of the N-th target <code>MxNode</code>, where N is given by the 
	 * indicated <code>int</code> parameter.
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The link name string of the requested target.
	 */
	public String getLinkname(int which)
	{
		// The cast assumes every target is an MxNode. Any other MxObject throws ClassCastException
		// here, and the same holds in every method that casts the result of getTarget.
		MxNode target = (MxNode) getTarget(which);
		String result = null;

		if (target != null)
		{
			result = target.getNameForLink();
		}
		return result;
	}

    /**
     * Return the IP address of the WMI proxy of the N-th target <code>MxNode</code>, where N
     * is given by the indicated <code>int</code> parameter. If the proxy has a port, it is
     * appended as ":port".
     * 
     * @param which
     *      The index of the desired <code>MxNode</code> that is identified in the
     *      tool definition as the target object for the tool.
     *      
     * @return The WMI proxy address, or <code>null</code> if there is none.
     */
	
	public String getWmiProxyIPAddress(int which)
	{
		MxNode target = (MxNode) getTarget(which);
		String result = null;

		if (target != null)
		{
			long proxyNodeLuid = target.getWmiProxyID();
			// A proxy ID of zero or below means the node has no WMI proxy, and the result stays
			// null.
			if (proxyNodeLuid > 0)
			{
				int devKey = (int) (proxyNodeLuid & 0xfffffL);
				try 
				{				
					MxWMIProxyController wbemProxyController = null; 

					wbemProxyController = MxWMIProxyController.getDefaultController();
				
					MxWMIProxy proxy = wbemProxyController.getWMIProxy(proxyNodeLuid);
					if (proxy != null)
					{
						result = proxy.getWmiProxyIP();
						
						//insert port
						int port = proxy.getPort();
						if (port > 0)
						{
							result = result + ":" + port;
						}					
					}
				} 
				catch (MxUndefinedWMIProxyException udpx) 
				{
					// A missing proxy or a persistence failure is not reported to the caller; the
					// method returns null instead.
					DEBUG.log(15,"no proxy defined for system ");
				} catch (MxObjectPersistenceException ex) 
				{
				}
			}
		}

		return result;
	}
	/**
	 * Returns the network name of the N-th target <code>MxNode</code> object, where N is given by the 
	 * indicated <code>int</code> parameter. 
	 * 
	 * @param which - The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The network name of the target.
	 */
	public String getHostname(int which)
	{
		// Unlike the other lookups, there is no null check here. An index past the end of the
		// target list throws NullPointerException.
		MxNode target = (MxNode) getTarget(which);
		String result = target.getNetworkName();
		return result;
	}

    /**
     * Returns the network name and IP address of every node related to the N-th target
     * <code>MxNode</code> object, where N is given by the indicated
     * <code>int</code> parameter. The entries are separated by commas:
     * name1|ipaddr1,name2|ipaddr2,name3|ipaddr3,...
     * If no node is found, it is a zero length string.
     * 
     * @param which -
     *            The index of the desired <code>MxNode</code> that is identified
     *            in the tool definition as the target object for the tool.
     * @param relationshipType -
     *            The relationship type to retrieve.
     */
    public String getRelatedNodeHostNameAndIpValue(int which,
            String relationshipType)
    {
        // The target itself is not used here; getRelatedNodes() fetches it again.
        MxNode target = (MxNode) getTarget(which);
        StringBuffer result = new StringBuffer();
        // enumerate relatedNodes for the Target
        Set relatedNodes = getRelatedNodes(which, relationshipType);
        /*
         * Construct information to be returned. <first related node info>,<second related node info>,...,<last related node info>
         * Format of info block for each node: node_name|node_ip_address First related node info=<node1_name><pipe_symbol><node1_ip_address>
         * For each remaining related node: ,<node_name><pipe_symbol><node_ip_address>
         */
        Iterator iter = relatedNodes.iterator();
        boolean isFirst = true;
        while (iter.hasNext())
        {
            MxNode associatedDevice = (MxNode) iter.next();
            if (!isFirst)
            {
                result.append(",");
            }
            result.append(associatedDevice.getNetworkName());
            result.append("|");
            result.append(associatedDevice.getWorkingAddress());

            isFirst = false;
        }

        return result.toString();
    }
    

    /**
     * Look up the nodes associated with the target node through the given
     * association type.
     * 
     * @param which - The index of the desired <code>MxNode</code> that is
     * identified in the tool definition as the target object for the tool
     * @param relationshipType - the association type to look up
     * @return Set - the node objects associated with our target node.
     */
    public Set getRelatedNodes(int which, String relationshipType) {
        // An out-of-range index gives a null target, so target.getDeviceKey() below throws
        // NullPointerException.
        MxNode target = (MxNode) getTarget(which);
        HashSet relatedNodes = new HashSet();
        StringBuffer result = new StringBuffer();
        try {
            NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
            // Each element of the vector is cast to an Integer device key.
            Vector v = nam.getAssociatedDevicesUsingATNs(target.getDeviceKey(), relationshipType);
            MxNode associatedDevice = null;
            for (int i = 0; i < v.size(); i++) {
                Integer deviceKey = (Integer) v.get(i);
                try {
                    // A key with no node is skipped, so the set can be smaller than the vector.
                    // HashSet also drops duplicates, according to MxNode equality.
                    associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(deviceKey.intValue());
                    if (associatedDevice != null) {
                        relatedNodes.add(associatedDevice);
                    }
                } catch (MxUndefinedNodeException ex) {
                    associatedDevice = null;
                }
            }
        } catch (NodeAssociationsPersistenceException ex) {
        }
        return relatedNodes;
    }

	/**
	 * Return the first address in the address list of the N-th target <code>MxNode</code> object,
	 * where N is given by the indicated <code>int</code> parameter. 
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The IP address of the target.
	 */
	public String getIPAddress(int which)
	{
		String result = null;
		List addresses = null;
		MxNode target = (MxNode) getTarget(which);
		
		if (target != null)
		{
			addresses = target.getIPAddressList();
			// A null or empty address list gives null rather than throwing.
			if (addresses != null && addresses.size() > 0)
			{		
				// just get the first ip address for this convenience method
				result = (String)addresses.get(0);
			}
		}		
		return result;
	}	
	
	/**
	 * Return the type of the N-th target <code>MxNode</code> object,
	 * where N is given by the indicated <code>int</code> parameter. 
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The type of the target as a string.
	 */
	public String getType(int which)
	{
		String result = null;
		MxNode target = (MxNode) getTarget(which);
		
		if (target != null)
		{			
			result = target.getDeviceType();
		}				

		return result;
	}	
	
	/**
	 * Return the subtype of the N-th target <code>MxNode</code> object,
	 * where N is given by the indicated <code>int</code> parameter. 
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * 		
	 * @return The subtype of the target as a string.
	 */
	public String getSubtype(int which)
	{
		String result = null;
		MxNode target = (MxNode) getTarget(which);
		
		if (target != null)
		{			
			result = target.getDeviceSubType();
		}				

		return result;
	}	
	
	/**
	 * Return the value of a specified attribute for the N-th target <code>MxNode</code> object,
	 * where N is given by the indicated <code>int</code> parameter. 
	 * 
	 * @param which
	 * 		The index of the desired <code>MxNode</code> that is identified in the
	 * 		tool definition as the target object for the tool.
	 * @param attrName
	 * 		The name of the attribute whose value is to be returned.
	 * 		
	 * @return The attribute value.
	 */
	public String getNodeAttributeValue(int which, String attrName)
	{
		MxNode target = (MxNode) getTarget(which);
		String result = null;
		
		if (target != null)
		{
			// The name "ManagementURL" is a pseudo-attribute that is computed, not read from the
			// node. Matching is case-sensitive, and a null attrName throws here.
			if(attrName.equals("ManagementURL")) {
				result = getManagementUrl(target);	
			}
			else {
				result = target.getSWAttribute(attrName);
				// Software attributes take precedence; hardware attributes are consulted only when
				// no software value exists.
				if(null == result) {
					result = target.getHWAttribute(attrName);
				}
			}
		}
				
		return result;
	}
	
	/**
	 * This method returns the management URL for this node.
	 * 
	 * The logic is:
	 * 1) If hp.preferredUrl exists for the node, use that.
	 * 2) Otherwise
	 *     a) check for a compaq.hmmo.Proxy URL.
	 *     b) check for ANY compaq.hmmo* URL
	 *     c) if any of the above exist, construct a URL based on the device's link name
	 * 3) Nothing found, return null management URL
	 * 
	 * @param target The MxNode to compute the management URL for.
	 * @return management URL for this node.
	 */
	private String getManagementUrl(MxNode target) {
		
		//Step 1: 
		String result = null;
		NodeUrlManager ourNodeUrlManager = NodeUrlManager.getDefaultManager();
		NodeUrlTypeManager ourNodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();
		DeviceUrlType urlType = ourNodeUrlTypeManager.getUrlTypeByName("hp.preferredUrl");
		boolean bMgmtUrlSet = false;
		// If the hp.preferredUrl type is not registered, this step is skipped and the hmmo checks
		// run.
		if(urlType != null) {
			DeviceUrl mgmtUrl = ourNodeUrlManager.getDeviceUrl(target.getKey(), urlType);
			if (mgmtUrl != null) {
				result = mgmtUrl.getUrl();
				bMgmtUrlSet = true;			
			}	
		}
		//Step 2:
		if(!bMgmtUrlSet) {
			boolean hasElmHmmo = false;
			urlType = ourNodeUrlTypeManager.getUrlTypeByName("compaq.hmmo.Proxy");
			if (urlType != null) {
				DeviceUrl mgmtUrl = ourNodeUrlManager.getDeviceUrl(target.getKey(), urlType);
				if (mgmtUrl != null) {
					hasElmHmmo = true;
				}
			}
			if(!hasElmHmmo) {
				//Look for any compaq.hmmo URL among all of the node's URLs.
				List allUrls = ourNodeUrlManager.getAllUrlsForANode(target.getKey());
				Iterator i = allUrls.iterator();
				// The loop stops at the first name that starts with compaq.hmmo, compared in
				// lowercase. A URL entry with a null name would throw here.
				while(i.hasNext() && !hasElmHmmo) {
					DeviceUrl du = (DeviceUrl) i.next();
					if(du.getUrlName().toLowerCase().startsWith("compaq.hmmo")) {
						hasElmHmmo = true;
					}
				}	
			}
			if (hasElmHmmo) {
				// The URL is built from the link name and a fixed port. Port 2381 is used with
				// https when SSL is enabled, and port 2301 with http otherwise. The hmmo URL
				// itself is used only as evidence, not as the result.
				String u = "http://"+target.getDeviceLinkName()+":2301/";
				if (target.getSslEnabled()) {
					u = "https://"+target.getDeviceLinkName()+":2381/";
				}
				result = u;
			}
		}	
		return result;
	}
	
	/**
	 * Return the SessionUserID.
	 * @return mySessionUserID
	 */
	public MxObjectID getSessionUserID() {		
		return mySessionUserID;
	}
	
    /**
     * Return the specified property value of current tool. Currently always <code>null</code>.
     * @param attrName
     * 		 the name of the property 
     * @return propertyValue current tool's property value.
     */
	public String getToolPropertyValue(String attrName){
		// Always returns null, whatever the name.
		String result = null;
		
		return result;
	}

	/*
	 * Shallow copy of this facade.
	 */
	public Object clone()
	{
		final String METHOD_NAME = "clone()";
		DEBUG.enter(METHOD_NAME);

		// Rather than throwing an exception, log it and return this instance.
		MxParamStringFacade copy = this;
		try
		{
			// The copy is shallow: it shares the runnable tool and the target list with the
			// original.
			copy = (MxParamStringFacade)super.clone();			
		}
		catch (CloneNotSupportedException ex)
		{
			DEBUG.exception(ex);
		}

		return copy;
	}
	
	//===========================================================//
	// Private methods
	//===========================================================//
	private MxObject getTarget(int which)
	{
		// A negative index passes this check and makes List.get throw IndexOutOfBoundsException.
		if (which < myTargets.size())
		{
			return (MxObject)myTargets.get(which);
		}
		else
		{
			return null;
		}
	}

}
