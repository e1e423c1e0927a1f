package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.IdentifierIfc;
import com.hp.mx.core.tools.identification.IdentifierPluginData;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** DiscoverySystemResolver - this class is responsible for 
 *   determining if a valid entry should be created for a node by 
 *   checking to see if the node is already in existence.
 *   The criteria is based on a hierachy given a hostname, IP address and some unique query to the device
 *   by a method unique to that device such as SNMP MIB query, SSH query, WMI query, etc.
 */

public class DiscoverySystemResolver {
	
	/**
	 * This OID is SNMP sysName.0 from MIB-II.
	 */
	private static String SNMPSYSNAME_OID = "1.3.6.1.2.1.1.5.0";

    /** Indicates the synchronization object for adds.
     * <B>NOTE:</B><DL><DD>- access only one device address creation at a time so we don't attempt to do the same devices concurrently.
     * <DD>- for example if scanner gets notification of devices 192.168.2.101 and then 192.168.2.105 and then 192.168.2.101 again we have to 
     * make sure the first by address device finishes resolving before attempting to resolve the last of the above so we will 
     * find the first device by address when we try to find by address with #2 and #3
     </DL> 
     */
    private static Integer syncAdds = new Integer(0);

	static Vector listOfRegisteredVirtualDevicePartners = new Vector (5) ;
	
	private MxNode theDiscoveredDevice ;
	private MxNode deviceByGUID,deviceByAddress,deviceByName;
	private String dnsName;
	private String hostName;
	private String Address ;
	private MxNode sourceNode;
    private String myDevSnmpSysName = null;

    /** Indicates the GUID obtained from system.
     */
    private String theUniqueIdentifierFromSystem = null;

	private boolean isAddressIp;
    boolean mySnmpHasError = false;

    /** Indicates if this is a cluster device or not.
     */
    private boolean isThisDeviceACluster= false;

    /** Indicates if this is to bypass the dns name check.
     */
    private boolean bypassDnsNameCheckFlag = true;

    /** Indicates if this is a cms add or not.
     */
    private boolean isCmsAdd = false;

    /** Host Name passed in is a full dns name Variable.
     */
    private boolean isPassedInNameFullDns = false;

    /** Indicates that the host is the same host name but different domain name.
     */
    private boolean haveSameHostNameDiffDomain=false;

    /** DebugSubsystem object for message logging. */
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("DiscoveryResolver","This handles resolving the device with existing systems, via a GUID, name, etc");
    
    /** A list of the app scope objects. */
    private static List ourListOfIdentifierPluginDataObjects;
    
    /** The list of identifer classes to call to resolve device name. */
    private List myListOfIdentifierClasses;

    /** keep track of the node access controller so we can get snmp credentials. */
    private static MxNodeAccessController ourNodeAccessController =null; 
	
	/** Loads the identifier plugin classes and the node access controller.
	 */
	private synchronized void loadPluginClasses()
	{
		 //Determine if we have identifier classes to call to do device name resolution.
        if (ourListOfIdentifierPluginDataObjects==null)
        {
			// The identifier list is loaded once for the class; each resolver still builds its own
			// plugin instances.
			ourListOfIdentifierPluginDataObjects = DiscoveryController.getDefaultController().getLoadedIdentifierList();
        }
        myListOfIdentifierClasses = new ArrayList();
        
        Iterator iter = ourListOfIdentifierPluginDataObjects.iterator();
        while (iter.hasNext()) {
            IdentifierPluginData curPluginDef = (IdentifierPluginData) iter.next();
            String curClassName = curPluginDef.getPluginClassName();
            Class c = null;
            try {
                c = Class.forName(curClassName);
            } catch (Exception ex) {
                myDebug.log(5,
                    "Identifer class load error on " + curClassName + " " + ex);
                continue;
            }
            if (IdentifierIfc.class.isAssignableFrom(c)) {
                try {
                    IdentifierIfc curIdClass = (IdentifierIfc) c.newInstance();
                    myListOfIdentifierClasses.add(curIdClass);
                    myDebug.log(15,
                        "Identifer class added to list " + curClassName);
                    continue;
                } catch (InstantiationException ex) {
                    myDebug.log(5,
                        "Identifer class create error on " + curClassName + " " + ex);
                    continue;
                } catch (Exception ex) {
                    myDebug.log(5,
                        "Identifer class create error on " + curClassName + " " + ex);
                    continue;
                }
            } else {
                myDebug.log(5, "Identifer class does not support the  IdentifierIfc interface " + curClassName);
                continue;
            }
        }
        // The access controller is created once; if creation fails it stays null, and later
        // credential lookups throw NullPointerException, which their callers catch.
        if (ourNodeAccessController == null) {
			try {
                new MxNodeAccessControllerFactory();
                ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
            } catch (MxProtocolException e) {
                myDebug.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" +e);
                myDebug.exception(e);
            } catch (Exception e) {
                myDebug.log(10, " -- exception --\n" +e);
				myDebug.exception(e);
            }
        }
	}
	   
	/**
	 * Names are stored once; registering a name that is already present does nothing.
	 */
	public static void RegisterVirtualDevicePartnerClass(String className)
	{
	  Enumeration e = listOfRegisteredVirtualDevicePartners.elements();

	  while (e.hasMoreElements()) 
	  {
        String s;
        s = (String) e.nextElement();
        if (s.equals(className))
        		return;
      }
      listOfRegisteredVirtualDevicePartners.addElement(className);
	}

	public void setIsCmsNodeResolving()
	{
		isCmsAdd=true;
	}
	
	/** Creates an instance of the DiscoverySystemResolver.
	 * <B>NOTE:</B><DL> We pass in a source DISCOVERED device so we can use the duplicate data 
	 * for an address that gets passed to us. We still need to know 
	 * from which address it all came from</DL>
	 */
	public DiscoverySystemResolver(MxNode sourceNode, String Address, boolean isAddressIp)
	{
		this.sourceNode=sourceNode;
		this.dnsName=sourceNode.getHostName();
        // The discovered name takes priority over the node name when it is non-empty.
        if(sourceNode.getDiscoveredName()!=null && sourceNode.getDiscoveredName().toString().length() >0)
            this.hostName=sourceNode.getDiscoveredName().toString();
		else
            this.hostName=sourceNode.getNameString();
		this.Address=Address;
		this.isAddressIp=isAddressIp;
		deviceByGUID=null;
		deviceByName=null;
		deviceByAddress=null;
		theDiscoveredDevice=null;
		theUniqueIdentifierFromSystem = null;
		loadPluginClasses();
		
		myDebug.log(10,
            "Discovery Resolver called with a hostname of "+hostName+" FQDN of "+dnsName+" and address of "+Address);
		
		if (this.dnsName!=null)
		{
			int dotPos = dnsName.indexOf('.');
			boolean isValidIp = InetXe.isValidIp(dnsName);
			// A name counts as full DNS when it has a dot after the first character and is not an
			// IP address.
			if (isValidIp==false && dotPos>0)
			{
		       isPassedInNameFullDns=true;		
			}
		}
	}
	
	
	private void assignAddressToDevice(String address, MxNode deviceObj)
	{
		if (deviceObj!=null)
		{
	    	DebugOutput.log(myDebug,25, "device object "+deviceObj.getDeviceName()
			+" assigned address "+address);
			if (isAddressIp==true){
	    		deviceObj.setPrimaryIPAddress(address);
			}else{
	    		deviceObj.addIPXAddress(address);
			}
			NodePinger.verifyIPAddresses(deviceObj);
	
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObj, false);
            }
            catch (MxNodeIsNotLockedException ex)
            {
                myDebug.exception(ex);
            }
            catch (MxObjectPersistenceException ex)
            {
                myDebug.exception(ex);
            }
            catch (MxUndefinedNodeException ex)
            {
                myDebug.exception(ex);
            }
            catch (MxInvalidNodeOperationException ex)
            {
                myDebug.exception(ex);
            }
            catch (MxDuplicateNodeException ex)
            {
                myDebug.exception(ex);
            }
            catch (MxInvalidTransactionException ex)
            {
                myDebug.exception(ex);
            }
		} else
		{
			if(DebugOutput.debugEnabled)
	    	DebugOutput.log(myDebug,25, "device object in assign address:"
			+"Discovery Resolver returned null");
		}
	}
	
	private void assignAddressAsNameToDevice(String address, MxNode nodeObj)
	{
		myDebug.finer("assign name {0} as IP for {1}", new Object[] {address, nodeObj});
		// The clone keeps the old name so renameNode gets both the old and the new node.
		MxNode origNode = (MxNode) nodeObj.clone();
		try
		{
			nodeObj.setDeviceName(address);
			if (isAddressIp==true){
				// For IP devices the host name is cleared; for IPX devices name slot 2 is cleared.
				nodeObj.setHostName("");
			}else{
                try
                {
                    nodeObj.setDeviceName(2,"");
                }
                catch (MxInvalidObjectNameException ex2)
                {
					myDebug.exception(ex2);
                }
			}
		} catch (MxInvalidNodeNameException ex)
		{
            myDebug.exception(ex);
		}
        try
        {
            MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), origNode, nodeObj);
        }
        catch (MxNodeIsNotLockedException ex1)
        {
            myDebug.exception(ex1);
        }
        catch (MxObjectPersistenceException ex1)
        {
            myDebug.exception(ex1);
        }
        catch (MxUndefinedNodeException ex1)
        {
            myDebug.exception(ex1);
        }
        catch (MxInvalidNodeOperationException ex1)
        {
            myDebug.exception(ex1);
        }
        catch (MxDuplicateNodeException ex1)
        {
            myDebug.exception(ex1);
        }
        catch (MxInvalidTransactionException ex1)
        {
            myDebug.exception(ex1);
        }
	}
	
	
	private void assignNameToDevice(String name, MxNode deviceObj)
	{
		assert deviceObj != null : "device object was null in assign name to device";
		boolean changed = false;
		MxNode origNode = (MxNode) deviceObj.clone();
		
		DebugOutput.log(myDebug,25, "device object "+deviceObj.getDeviceName()
		+" may be renamed to "+name);
		try
		{
			String tmpName = deviceObj.getDeviceName();
            if ((deviceObj.getSWAttribute("nonuniquehostname") != null)) {
                haveSameHostNameDiffDomain = true;
            }
			// When hosts share a short name across domains, the stored host name (the full DNS
			// name) is used instead of the short name.
			if (this.haveSameHostNameDiffDomain)
				name=deviceObj.getHostName();

			//compare against the SNMP sysname when we have one
			if (myDevSnmpSysName != null) 
			{
                // Rename when the current name differs from the sysname, when the new name equals
                // the sysname, or when the DNS check is not bypassed; otherwise the current name
                // is kept.
                if ((tmpName != null && !tmpName.equalsIgnoreCase(myDevSnmpSysName)) || name.equalsIgnoreCase(myDevSnmpSysName) || !bypassDnsNameCheckFlag) {
                    // For IP devices a name that is an address is replaced by a real name, a real
                    // name is replaced by another real name, and any name is replaced when no
                    // device was found by name.
                    if (isAddressIp == true) {
                        //if the discovered name is IP address change it 
                        if (InetXe.isValidIp(tmpName) == true && InetXe.isValidIp(name) == false) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                "Current name (TMPNAME) was " + tmpName + " and now it is " + name);
                            //discovered name and new name is valid then also set
                        } else if (InetXe.isValidIp(tmpName) == false && InetXe.isValidIp(name) == false) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                "Current name (TMPNAME) was " + tmpName + " and now it is " + name);
                        } else if (deviceByName == null) {
                            //no device was found by name, take the new name
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                "Current name (TMPNAME) was " + tmpName + " and now it is " + name);
                        }
                        if (dnsName != null && dnsName.equals(Address) == false &&
                            deviceObj.getHostName().equals(dnsName) == false) {
                            
                            changed = true;
                            deviceObj.setHostName(dnsName);
                        } else if (deviceByName == null) {
                            changed = true;
                            deviceObj.setHostName(dnsName);
                        }
                    } else {
                        if (isValidIPX(tmpName) == true && isValidIPX(name) == false) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                "Current name (TMPNAME) was " + tmpName + " and now it is " + name);
                        } else if (isValidIPX(tmpName) == false && isValidIPX(name) == false) {
                            changed = true;
                            deviceObj.setDeviceName(name);
                            DebugOutput.log(myDebug, 15,
                                "Current name (TMPNAME) was " + tmpName + " and now it is " + name);
                        }
                        // For IPX devices name slot 2 is always overwritten and the device always
                        // counts as changed.
                        try {
                            changed = true;
                            deviceObj.setDeviceName(2, name);
                        } catch (MxInvalidObjectNameException ex3) {
                            myDebug.exception(ex3);
                        }
                    }
                } else {
                    DebugOutput.log(myDebug, 15, "device object "
                    + deviceObj.getDeviceName()
                    + " not renamed to " 
                    + name
                    + " cur name matches SNMP sysname "
                    + tmpName);
                    name=tmpName;
                }
			} else  
			{
				// Without a sysname, a real current name is replaced only by a different name; an
				// address-like current name is replaced by the new name.
				if (InetXe.isValidIp(tmpName) == false && isValidIPX(tmpName) == false) {
					if(tmpName.equals(name) == false){
						//device name and discovered name are not equal set to correct name
						changed = true;
						deviceObj.setDeviceName(name);
					}
				} else if (InetXe.isValidIp(name) == false || isValidIPX(name) == false) {
					//current device name is an address and the new name is not then change the name
					changed = true;
					deviceObj.setDeviceName(name);
				}
				//check the host name
				if (isAddressIp==true){
					if (dnsName != null && dnsName.equals(Address) == false &&
					deviceObj.getHostName().equals(dnsName) == false){
						changed = true;
						deviceObj.setHostName(dnsName);
					}
				}else
				{
					try
					{
						changed = true;
						deviceObj.setDeviceName(2, name);
					} catch (MxInvalidObjectNameException ex1)
					{
						myDebug.exception(ex1);
					}
				}
			}
		} catch (MxInvalidNodeNameException ex)    
		{
			myDebug.exception(ex);
		}
        try
        {
            // Only persist the rename when a setter ran, so an unchanged device is left untouched.
            if (changed) {
                MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), origNode, deviceObj);
            }
        }
        catch (MxNodeIsNotLockedException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxObjectPersistenceException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxUndefinedNodeException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxInvalidNodeOperationException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxDuplicateNodeException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxInvalidTransactionException ex2)
        {
            myDebug.exception(ex2);
        }
	}
	
	
	private void assignNameToOldDevice(String name, MxNode deviceObj)
	{
		assert deviceObj != null: "device object was null, cannot rename in assign name to old device";
		boolean changed = false;
		MxNode origNode = (MxNode) deviceObj.clone();
		
		DebugOutput.log(myDebug,25, "old device object "+deviceObj.getDeviceName()
		+" may be renamed to "+name);
		try
		{
			String tmpName = deviceObj.getDeviceName();
            // This clears bit 30 in the defaults mask of deviceByName, not of deviceObj, so
            // deviceByName must be non-null when this is called.
            deviceByName.setDefaultsMask(false, (1 << 30));
			deviceObj.setDeviceName(name);
			DebugOutput.log(myDebug,15, "Current name (TMPNAME) was "+tmpName+" and now it is "+name);
		} catch (MxInvalidNodeNameException ex)  
		{
			myDebug.exception(ex);
		}
        try
        {
            MxNodeController.getDefaultControllerNoEx().renameNode(new MxCoreTransaction(), origNode, deviceObj);
        }
        catch (MxNodeIsNotLockedException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxObjectPersistenceException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxUndefinedNodeException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxInvalidNodeOperationException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxDuplicateNodeException ex2)
        {
            myDebug.exception(ex2);
        }
        catch (MxInvalidTransactionException ex2)
        {
            myDebug.exception(ex2);
        }
	}
	private final MxNode findDeviceByName()
	{
		
		MxNode searchDevice=null;
		
		// did we get a full name?
		DebugOutput.log(myDebug,25, "In findDeviceByName : dnsName = " + dnsName);
        MxNode fullDnsDev = null;
		// A full DNS name is looked up first; a hit there is taken as final and renamed to the
		// short host name.
		if (isPassedInNameFullDns==true)
		{
            try {
                fullDnsDev = MxNodeController.getDefaultControllerNoEx().getNodeByHostname(dnsName);
            } catch (MxUndefinedNodeException ex) {
                fullDnsDev = null;
            }
			
			myDebug.log(15,
                "findDeviceByName: search dns name=" 
                + dnsName
                + " host name="
                + hostName 
                + " is dns flag=" 
                + isPassedInNameFullDns);
            if (fullDnsDev!=null)
			{
				myDebug.log(25,"Device found by full dns name is not null and it is : "+fullDnsDev.getHostName());
				searchDevice=fullDnsDev;
                if ((searchDevice.getSWAttribute("nonuniquehostname") != null)) {
                    haveSameHostNameDiffDomain = true;
                }
                assignNameToDevice(hostName, searchDevice);
			}else
			{
				DebugOutput.log(myDebug, 25,"Device not found by full DNS name, and the name passed in was a full dns name "+fullDnsDev);
			}
			
		}
		
		// lets get it by just host name
        if (searchDevice == null) {
            MxNode simpleNameDev = null;
            myDebug.log(25, "Resolver Didn't get it by full dns so lets get it the by just host name " + hostName);
            boolean hadTildaName = false;

            String AlternateWinsName;

            // Names are also tried with the "is~" prefix added or removed. For example, "srv1" is
            // also looked up as "is~srv1", and "is~srv1" as "srv1".
            if (hostName.startsWith("is~")) {
                AlternateWinsName = new String(hostName.substring(3));
            } else {
                AlternateWinsName = new String("is~" + hostName);
                // This flag is set when the prefix was added, so the original name had no prefix;
                // a hit on the prefixed alternate is then renamed to the plain host name.
                hadTildaName = true;
            }

            if (myDebug.check(25)) {
                myDebug.log(25, "Discovery Resolver looking for device named " + hostName + " or alt name " + AlternateWinsName);
            }
            try {
                simpleNameDev = null;
                try {
                    simpleNameDev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(hostName, false);
                    searchDevice = simpleNameDev;
                    if (isCmsAdd) {
                        assignNameToDevice(hostName, searchDevice);
                    }
                } catch (MxUndefinedNodeException ex2) {
                } catch (MxInvalidNodeNameException ex2) {
                }
                if (searchDevice == null) {
                    simpleNameDev = null;
                    try {
                        simpleNameDev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(AlternateWinsName, false);
                    } catch (MxUndefinedNodeException ex3) {
                    } catch (MxInvalidNodeNameException ex32) {
                    }
                    searchDevice = simpleNameDev;
                    
                    if (searchDevice != null) {
                        if (hadTildaName) {
                           
                            assignNameToDevice(hostName, searchDevice);
                        }
                    } else {
                        try {
                            // As a last resort the address itself is looked up as a node or host
                            // name, which matches devices that were earlier named after their
                            // address.
                            searchDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(Address, false);
                            assignNameToDevice(hostName, searchDevice);
                        } catch (MxUndefinedNodeException ex4) {
                        } catch (MxInvalidNodeNameException ex4x) {
                        }
                    }
                }
            } catch (Exception e) {
                myDebug.exception(e);
            }
        }
		
		if (fullDnsDev==null){
			try{
			fullDnsDev=	MxNodeController.getDefaultControllerNoEx().getNodeByHostname(dnsName);} 
            catch (MxUndefinedNodeException ex1)
            {
            }
		}
		if (searchDevice!=null)
		myDebug.log(25,"Discovery Resolver checking for device by name "+hostName+" Found possible device object "+searchDevice);
		// we want the full dns name
		if (this.isCmsAdd==false && fullDnsDev==null && searchDevice!=null)
		if (isPassedInNameFullDns==true &&
			searchDevice.getHostName() !=null )
		{
			boolean isFullDns=checkIfIsFullDns(searchDevice.getHostName());
			if (isFullDns==true)
			{
				try
				{
					searchDevice.setDeviceName(searchDevice.getHostName());
                    searchDevice.setClientAttribute("nonuniquehostname", "true");
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), searchDevice, false);
                    
                }catch(MxException ex) {
                    myDebug.exception(ex);
                }
				searchDevice=null;
				haveSameHostNameDiffDomain = true;
				myDebug.log(20,"The device found by name had a DNS name and it was not found by the passed in DNS name - will not use "+hostName);
			}
		}
		return searchDevice;
	}

	private boolean checkIfIsFullDns(String someName)
	{
		// An empty name is not full DNS; a null name would throw here.
		if (someName.length()==0)
			return false;
		int dotCnt=0;
		boolean hasNonNumber=false;
		
		for (int i=0;i<someName.length();i++)
		{
			char wrkChar=someName.charAt(i);
			if (wrkChar == '.')
			{
				dotCnt++;
			}
			if (Character.isDigit(wrkChar)==false)
			{
				hasNonNumber=true;
			}
		}
		// We have a full name if
		// first there is a 'not a digit' char in the name
		// and
		// there is at least one dot in the name
		if (hasNonNumber==true && dotCnt>0)
			return true;
		return false;
	}
	
	/**
	 * Returns null when SNMP is not marked as supported, when the request throws, or when the
	 * varbind is missing or in error.
	 */
	private String getSysnameFromSNMP(MxNode deviceToResolve)
	{
        SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
        String devSnmpSysName = null;
        if(deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
        {
        	try{
        		reqObj.setRequestType(1);
        		reqObj.addSnmpGetVarbind(SNMPSYSNAME_OID);
        		reqObj.SnmpGet();
        		SnmpResponse curResp = reqObj.getResponseVarbinds();
        		SnmpResponseVarBind vb = curResp.findResponse(SNMPSYSNAME_OID);
        		if (vb != null && !vb.isError())
        			devSnmpSysName = vb.getValue();
        	}catch (Exception ex){
        	}
        }
        
        return devSnmpSysName;
        
	}

	/** pick the proper technique to determine if the device(s) are the same
	 *  or that we need to create a new unique device
	 */
	public MxNode startNodeResolving()
	{
		discoveryByUniqueId();
        // The cluster flag comes from the temporary node's "isThisACluster" attribute, read during
        // the GUID check.
        if (isThisDeviceACluster) 
        {
            // If device creation failed, theDiscoveredDevice can be null here and this line
            // throws.
            theDiscoveredDevice.setClientAttribute("isThisACluster","yes");
        }
		return theDiscoveredDevice;
	}		
	
	
	private void discoveryByUniqueId()
	{
		if (DebugOutput.debugEnabled)
		DebugOutput.log(myDebug,15, "Beginning discovery resolver for :"+ dnsName+" "+ Address);
	
		// The GUID lookup is skipped when the "DiscoveryGuidCheck" setting is anything but
		// "enabled" (case-insensitive), and always for CMS adds.
		boolean isGuidCheckDisabled=false;
		String tmpS=GlobalSettings.getProperty("DiscoveryGuidCheck","enabled");
		if (tmpS.equalsIgnoreCase("enabled")==false)
		{
			isGuidCheckDisabled=true;
		} else 
		if (isCmsAdd==true)
		{
			isGuidCheckDisabled=true;
		}	
		 
			
		if (isGuidCheckDisabled==false) //the uniqueId guid or whatever is enabled 

			{
				myDebug.fine("THE GUID CHECK IS ENABLED "+hostName+" "+Address);
				//If we got this far resolve by GUID and all other characteristics
				//first create a device object that has all the characteristics
				MxNode tempDeviceForIdChecks = null;
				MxNode foundDeviceForIdChecks = null;
				
				//Take the protocol support and other stuff of the discovered device for virtual device identification
				boolean isThisDeviceVirtual = false;
				// Read before the identifier plugins run, so the agent UUID can be used as a
				// fallback identifier.
				String sourceNodesAgentUUID = sourceNode.getAgentUUID();

				// The temporary node only carries probe data for the identifier and virtual device
				// checks; it is never persisted here.
				tempDeviceForIdChecks = new MxNode();
				try {
					tempDeviceForIdChecks.setDeviceName(hostName);
				} catch (MxInvalidNodeNameException ex1) {
					myDebug.exception(ex1);
				}
				//the dns name is set as well for the virtual device checks
				if (dnsName != null && dnsName.length()>0){
					tempDeviceForIdChecks.setHostName(dnsName);
				}

				if (isAddressIp == true){
					tempDeviceForIdChecks.setPrimaryIPAddress(Address);
					try
					{
						foundDeviceForIdChecks = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(Address);
					} catch (MxUndefinedNodeException ex3)
					{
					}
	
				} else // is IPX 
				{
					tempDeviceForIdChecks.addIPXAddress(Address);
					try{
					foundDeviceForIdChecks = MxNodeController.getDefaultControllerNoEx().getNodeByIPXAddress(Address);
					} catch (MxUndefinedNodeException ex2)
					{
					}
				}
				
				// An existing node at this address lends its SNMP and WBEM credentials and
				// protocol list, so the probes use known-working settings.
				if (foundDeviceForIdChecks !=null){
					MxNodeSecurityHandler.setSnmpMonitorCommunityString(tempDeviceForIdChecks,MxNodeSecurityHandler.getSnmpMonitorCommunityString(foundDeviceForIdChecks));
					MxNodeSecurityHandler.setSnmpControlCommunityString(tempDeviceForIdChecks,MxNodeSecurityHandler.getSnmpControlCommunityString(foundDeviceForIdChecks));
		
					MxNodeSecurityHandler.setWbemUserName(tempDeviceForIdChecks,MxNodeSecurityHandler.getWbemUserName(foundDeviceForIdChecks));
					MxNodeSecurityHandler.setWbemPassword(tempDeviceForIdChecks,MxNodeSecurityHandler.getWbemPassword(foundDeviceForIdChecks));
					tempDeviceForIdChecks.setProtocolSupportList((foundDeviceForIdChecks.getProtocolSupportList()));
	
				}else{
					//no known device for the address - assume all protocols are supported
					tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");
					tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.HTTP_PROTO, "1.0");
					tempDeviceForIdChecks.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "1.0");
				}
				// lets see if we already have a node credential entry with snmp data - if we have then we will not use defaults initially 
                MxCredential snmpCred = null;
				try
				{
                    snmpCred = ourNodeAccessController.getNodeCredential(tempDeviceForIdChecks .getDeviceNameStandard(), "snmp");
					if (snmpCred != null && snmpCred.getUsername() != null) {
						myDebug.log(15,"node security has existing entry for a node, will not use defaults initially ");
						// Mask 3 covers the SNMP default bits and 3<<6 (192) covers the WBEM
						// default bits, the same values createNewDevice uses.
						tempDeviceForIdChecks.setDefaultsMask(false,3);
					}
				} catch (Exception ex4) {	
				}
				
				
				// lets see if we already have a node credential entry with wbem data - if we have then we will not use defaults initially 
                MxCredential wbemCred = null;
				try
				{
                    wbemCred = ourNodeAccessController.getNodeCredential(tempDeviceForIdChecks .getDeviceNameStandard(), "wbem");
					if (wbemCred != null && wbemCred.getUsername() != null) {
						myDebug.log(15,"node security has existing wbemCred entry for a node, will not use defaults initially ");
						tempDeviceForIdChecks.setDefaultsMask(false,3<<6);
					}
				} catch (Exception ex4) {	
				}
	
				
				
				if (foundDeviceForIdChecks != null)
				{
					tempDeviceForIdChecks.setDeviceType(foundDeviceForIdChecks.getDeviceType());
					tempDeviceForIdChecks.setDeviceSubType(foundDeviceForIdChecks.getDeviceSubType());
					tempDeviceForIdChecks.setModel(foundDeviceForIdChecks.getModel());
					tempDeviceForIdChecks.setOSNameStr(foundDeviceForIdChecks.getOSNameStr());
					tempDeviceForIdChecks.setOSType(foundDeviceForIdChecks.getOSType());
                    try
                    {
                        tempDeviceForIdChecks.setOSRevision(foundDeviceForIdChecks.getOSRevision());
                    }
                    catch (MxInvalidOsRevisionException ex4)
                    {
                    }
					// Cleared so this lookup is not confused with the address lookup done later
					// under the lock.
					foundDeviceForIdChecks=null;
				}
				// lets set retry and timeout to defaults - method getDefaults
				int defRetries = 1;
				int defTimeout = 5;
				try
				{
					defRetries = Integer.parseInt(com.hp.mx.core.protocol.snmp.SnmpRequest.getDefaultNumberOfRetries());
					defTimeout = Integer.parseInt(com.hp.mx.core.protocol.snmp.SnmpRequest.getDefaultSystemTimeout());
				} catch (Exception ex5)
				{
				}
				tempDeviceForIdChecks.setSnmpRetry(defRetries);
				tempDeviceForIdChecks.setSnmpTimeOut(defTimeout);
				Enumeration e = listOfRegisteredVirtualDevicePartners.elements();
				Class c = null;
				// The first registered partner that reports the device as virtual ends the search.
				// Classes that fail to load or do not implement the interface are skipped.
				loop:
				while (e.hasMoreElements()) 
				{
					String s= "";
			        s = (String) e.nextElement();
				   try
				   {
					c = Class.forName(s);
					if (VirtualDeviceInterface.class.isAssignableFrom(c))
					{
						VirtualDeviceInterface curHandler = (VirtualDeviceInterface) c.newInstance();
				        myDebug.log(15,
                            "Checking for virtual device via " + s);
						isThisDeviceVirtual = curHandler.isThisDeviceVirtual(tempDeviceForIdChecks);
						if (isThisDeviceVirtual==true){
							if (DebugOutput.debugEnabled)
								DebugOutput.log(myDebug,15, "VIRTUAL DEVICE RECOGNIZED : "+tempDeviceForIdChecks.getWorkingAddress());
							break loop;
						}
					}
				 
				} catch (Exception ex)
				{
					
					continue;
				}
			} //while (e.hasMoreElements()) 
		
				/**
				 * check for existence of the isThisACluster attribute so we can determine how to handle the resolving to 
				 * keep multiple devices from having the same GUID.
				 */
                String devProp = tempDeviceForIdChecks.getSWAttribute("isThisACluster");
                if (devProp != null && devProp.equals("yes")) {
                    isThisDeviceACluster = true;
                    myDebug.log(15,
                        "isThisACluster property value : yes " + Address);
                } else {
                    myDebug.log(15,
                        "isThisACluster property value : no or don't know " + Address);
                }
				// if not virtual then use identifiers which may use Snmp get unique id call
				if (isThisDeviceVirtual==false)
				{	

                    // lets call all the registered identifier plugins
                    Iterator iter = myListOfIdentifierClasses.iterator();
                    while (iter.hasNext() && theUniqueIdentifierFromSystem == null) {
                        try {
                            IdentifierIfc curIdentifier = (IdentifierIfc) iter.next();
                            myDebug.finer("Calling get unique id code for " + curIdentifier.getClass().getName());
                            theUniqueIdentifierFromSystem = curIdentifier.getUniqueIdentifierFromSystem(tempDeviceForIdChecks);
                        } catch (Exception ex) {
                            myDebug.log(2, "EXCEPTION in get uniue ID   " + ex);
                            myDebug.exception(ex);
                        }
                        if (theUniqueIdentifierFromSystem != null) {
                            myDebug.fine("Discovery resolver got unique Identifer from system of " + theUniqueIdentifierFromSystem +
                                " for " + tempDeviceForIdChecks.getWorkingAddress());
                        } else {
                            myDebug.finer("No unique identifer found for " + tempDeviceForIdChecks.getWorkingAddress());
                        }
                    }
	               
					// An empty or null plugin result falls back to the trimmed agent UUID of the
					// source node.
					if((theUniqueIdentifierFromSystem == null || theUniqueIdentifierFromSystem.length()==0) && sourceNodesAgentUUID!=null && sourceNodesAgentUUID.length()>0){
						theUniqueIdentifierFromSystem = sourceNodesAgentUUID.trim();
					}
	
					//getting sysname
					myDevSnmpSysName = tempDeviceForIdChecks.getDeviceName(1);
				}else
				{
					String devSnmpSysName = getSysnameFromSNMP(tempDeviceForIdChecks); 
					try
					{
						tempDeviceForIdChecks.setDeviceName(1, devSnmpSysName);
					}catch (MxInvalidObjectNameException ex3)
					{
						myDebug.exception(ex3);
					}
				}
				resolveByJustNameAndAddress();
				return;
			}else 
			{
				DebugOutput.log(myDebug, 10, "THE GUID CHECK IS DISABLED "+hostName+" "+Address);
				resolveByJustNameAndAddress();
				return;
			}
	}
	 
 		
   
	private void resolveByJustNameAndAddress()
	{
		DebugOutput.log(myDebug,30, "Starting resolveByJustNameAndAddress of Discovery Resolver "+Address+
			" name "+hostName);
		// Lookup by name, by address and by GUID and the create or move that follows all run under
		// one shared lock, so a second resolve of the same address sees the device the first one
		// created.
		synchronized(syncAdds)
		{ 
				 DebugOutput.log(myDebug,30, "In resolveByJustNameAndAddress of Discovery Resolver "+Address+
					" name "+hostName);
			   deviceByName = findDeviceByName();
               if (isAddressIp) {
                    try {
                        deviceByAddress = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(Address);
                    } catch (MxUndefinedNodeException ex) {
                    }
               } else {
                    try {
                        deviceByAddress = MxNodeController.getDefaultControllerNoEx().getNodeByIPXAddress(Address);
                    } catch (MxUndefinedNodeException ex) {
                    }
               }
			   
			   // now check to see if the value returned for GUID dup is really
			   // addressable device now
               if ((theUniqueIdentifierFromSystem != null) && (theUniqueIdentifierFromSystem.length() > 0)) {
                   MxNode tmpGuidDev = null;

                   try {
                       tmpGuidDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(theUniqueIdentifierFromSystem);
                   } catch (MxUndefinedNodeException ex1) {
                   }

                   // MxNode is the declared type, so a non-null result is always an MxNode and
                   // this branch is only taken on null.
                   if ((tmpGuidDev != null) && (tmpGuidDev instanceof MxNode == false)) {
                       DebugOutput.log(myDebug, 2, "**** Dup Guid in non addressable device " + theUniqueIdentifierFromSystem);
                   } else {
                       deviceByGUID = tmpGuidDev;
                   }

                   DebugOutput.log(myDebug, 30, "resolveByJustNameAndAddress checking GUID dev hash again " + deviceByGUID);
               }
			   DebugOutput.log(myDebug,20, "resolveByJustNameAndAddress devbyGuid = "+deviceByGUID+" byname= "+deviceByName+
			   " by  address= "+deviceByAddress);
			
			// Resolution order: a GUID match wins; otherwise a name match; otherwise an address
			// match; with no match at all a new device is created.
			if (deviceByGUID==null)
			{
				if (deviceByName ==null)
				{
					
					if (deviceByAddress==null)
					{
						createNewDevice();
					// found by address
					} else 
					{
						// we found by Address and name is not found
						if (deviceByAddress.getAgentUUID()!=null &&
						theUniqueIdentifierFromSystem!=null &&
						deviceByAddress.getAgentUUID().length()>0 &&
						deviceByAddress.getAgentUUID().equals(theUniqueIdentifierFromSystem)==false)
						{
							// we have a new device that has a diff guid
							myDebug.log(10,"Have device with different guid than in DB by addr - create new ");
							createNewDevice();
                            moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, theDiscoveredDevice);
							return;
						}else
						{
							// Reuse the address device when its UUID is empty, null or equal, or
							// when no UUID was discovered; the discovered UUID is stored on it.
							theDiscoveredDevice=deviceByAddress;
                            assignNameToDevice(hostName, theDiscoveredDevice);
                            if ((theUniqueIdentifierFromSystem != null) && theUniqueIdentifierFromSystem.length() > 0) {
                                deviceByAddress.setAgentUUID(theUniqueIdentifierFromSystem);
                            }
                            try {
                                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theDiscoveredDevice, false);
                            } catch (MxException ex) {
                                myDebug.exception(ex);
                            }
						}
						
					}// found by address
				}
				else{
					// found by name and name is not null
					if (deviceByName.getAgentUUID()!=null &&
					theUniqueIdentifierFromSystem!=null &&
					deviceByName.getAgentUUID().length()>0 &&
					deviceByName.getAgentUUID().equals(theUniqueIdentifierFromSystem)==false)
					{
						myDebug.log(10,"Have device with different guid than in DB by name - create new ");
						// If we get by name we will not move the device by addr because we might have an orphaned device
						// and we can assign the orphaned it a new name 
						if (deviceByName.getWorkingAddress()!=null){
							assignAddressAsNameToDevice(deviceByName.getWorkingAddress(), deviceByName);
						}else
						{
							assignNameToOldDevice("ORPHAN_"+deviceByName.getDeviceKey(), deviceByName);
						}
						createNewDevice();
						// The new device is treated as the GUID match so the GUID handling can
						// move the address and apply names to it.
						deviceByGUID=theDiscoveredDevice;
						handleDeviceByIdentierResolving();
						return;
					}else{
                        // When the name device was renamed by a user and is not the address
                        // device, it gets its discovered name back and the address device is used
                        // instead.
                        if (deviceByName.getDiscoveredName().equals(deviceByName.getName()) == false && (deviceByAddress != null)) {
                            if (!deviceByName.getGUID().equals(deviceByAddress.getGUID())) {
                                myDebug.log(10, "well we just discovered a node that has the same name as one somebody renamed, reset and - create new ");


                                // Assign the discovered name back to the device since the user changed it intentionally
                                assignNameToOldDevice(deviceByName.getDiscoveredName().toString(), deviceByName);
                                // This is the one assigned by address
                                deviceByName = deviceByAddress;
                            }
                        }

						theDiscoveredDevice=deviceByName;
						if (deviceByAddress==null)
						{
							assignAddressToDevice(Address, theDiscoveredDevice); // WE DID NOT FIND THE DEVICE BY ADDRESS - assign it to the device we found.
						}else{
                            assignNameToDevice(hostName, theDiscoveredDevice);
                            
                            // Only move the address when the name device and the address device
                            // are different objects.
                            if (theDiscoveredDevice.equals(deviceByAddress)) {
                                // we already have it no more handling necessary
                            } else {
								moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, theDiscoveredDevice);
							}
                            
                        }
                        if ((theUniqueIdentifierFromSystem != null) && theUniqueIdentifierFromSystem.length() > 0) {
                            theDiscoveredDevice.setAgentUUID(theUniqueIdentifierFromSystem);
                        }
                        try {
                            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), theDiscoveredDevice, false);
                        } catch (MxException ex) {
                            myDebug.exception(ex);
                        }
					}
				}
			} else
			{
				//GUID is found already in the database
				
				handleDeviceByIdentierResolving();
			}
		} // synchronized
	}
	
	
	private void createNewDevice()
	{
		// A pending device is skipped by moveAddressFromDeviceOneToDeviceTwo when persisting, and
		// is added through the discovery cache below instead.
		theDiscoveredDevice = new MxNode(); // the current device
		// IF we create this device then set is as pending so it isn't in the hash, etc
		theDiscoveredDevice.setDevicePending();
        try {
            if (isThisDeviceACluster) 
            {
                theDiscoveredDevice.setSWAttribute("isThisACluster","yes");
            }
            // When short host names collide, the full DNS name becomes the device name and the
            // node is tagged "nonuniquehostname".
            if (haveSameHostNameDiffDomain) {
                theDiscoveredDevice.setDeviceName(dnsName);
                theDiscoveredDevice.setSWAttribute("nonuniquehostname", "true");
            } else {
                theDiscoveredDevice.setDeviceName(hostName);
            }
            
            if (dnsName != null && dnsName.equals(Address) == false) {
                theDiscoveredDevice.setHostName(dnsName);
            }
            if ((theUniqueIdentifierFromSystem != null) && theUniqueIdentifierFromSystem.length() > 0) {
                theDiscoveredDevice.setAgentUUID(theUniqueIdentifierFromSystem);
            }


            if (isAddressIp == true) {
                theDiscoveredDevice.setPrimaryIPAddress(Address);
            } else {
                theDiscoveredDevice.addIPXAddress(Address);
            }
            // if another device already holds this address then remove it from that device
            if (deviceByAddress != null) {
				moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, theDiscoveredDevice);
			}
			theDiscoveredDevice.setDeviceType("Unmanaged");
			Integer i;
			// A non-numeric setting throws NumberFormatException, which the outer catch logs; the
			// node is then left out of the cache.
			i = new Integer(GlobalSettings.getProperty("NetworkTimeout","5"));
			theDiscoveredDevice.setSnmpTimeOut(i);
			i = new Integer(GlobalSettings.getProperty("NetworkRetries","2"));
			theDiscoveredDevice.setSnmpRetry(i);
			i = new Integer(GlobalSettings.getProperty("IcmpTimeout","5"));
			theDiscoveredDevice.setIcmpTimeOut(i);
			i = new Integer(GlobalSettings.getProperty("IcmpRetries","2"));
			theDiscoveredDevice.setIcmpRetry(i);
			
			// Start with all eight default bits set (255), then clear the SNMP (3) or WBEM (192)
			// bits when node-specific credentials exist.
			int defaultsMask=255;
			theDiscoveredDevice.setDefaultsMask(true,defaultsMask);
			// lets see if we already have a node credential entry with snmp data - if we have then we will not use defaults initially 
            MxCredential snmpCred = null;
			try
			{
                snmpCred = ourNodeAccessController.getNodeCredential(theDiscoveredDevice .getDeviceNameStandard(), "snmp");
			} catch (Exception ex4) {	
			}
			if (snmpCred != null && snmpCred.getUsername()!=null) {
				myDebug.log(15,"node security has existing entry for a node, will not use defaults initially ");
				theDiscoveredDevice.setDefaultsMask(false,3);
			}
			
			
			// lets see if we already have a node credential entry with wbem data - if we have then we will not use defaults initially 
            MxCredential wbemCred = null;
			try
			{
                wbemCred = ourNodeAccessController.getNodeCredential(theDiscoveredDevice.getDeviceNameStandard(), "wbem");
			} catch (Exception ex4) {	
			}
			if (wbemCred != null && wbemCred.getUsername()!=null) {
				myDebug.log(15,"node security has existing wbemCred entry for a node, will not use defaults initially ");
				theDiscoveredDevice.setDefaultsMask(false,192);
			}
	

			// Any exception before this line leaves theDiscoveredDevice allocated but not cached,
			// and it is still returned.
			MxNodeController.getDefaultControllerNoEx().addNodeToCacheForDiscovery(new MxCoreTransaction(), theDiscoveredDevice);
            myDebug.fine("Discovery Resolver: Created new MxNode object {0} id {1}", new Object[]{theDiscoveredDevice.getNameString(),theDiscoveredDevice.getGUID()});
        } catch (Exception ex) {
            DebugOutput.log(myDebug, 3, "GUID: Exception on create/update device "
                + ex);
			myDebug.exception(ex);

		}
	}
	
	private void handleDeviceByIdentierResolving()
	{


		DebugOutput.log(myDebug,30, "handleDeviceByIdentierResolving, aka GUID ID "+Address+
			" name "+hostName);
					// found device by guid 
					theDiscoveredDevice=deviceByGUID;
					// With no name match the GUID device takes the host name and either gets the
					// address or has it moved over from the address device.
					if (deviceByName ==null)
					{
						assignNameToDevice(hostName, deviceByGUID);
						if (deviceByAddress==null)
						{
							assignAddressToDevice(Address, deviceByGUID);
						} else
						{
							if (deviceByGUID.equals(deviceByAddress)==false)
							{
								moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);
								
							}
						}
					}else
					{
						// no device by address (no ip to set)
						if (deviceByAddress==null)
						{
							// This is a reference comparison, so only the same object counts as
							// the GUID device.
							if (deviceByName==deviceByGUID)
							{
							 assignAddressToDevice(Address, deviceByGUID);
							}else 
							{
								//BY NAME and by GUID are different 
									bypassDnsNameCheckFlag=false;
									if (deviceByName.getWorkingAddress()!=null){
										// A user-renamed name device gets its discovered name
										// back; otherwise it is renamed to its working address.
										if(deviceByName.getDiscoveredName().equals(deviceByName.getName())==false){
                                            assignNameToOldDevice(deviceByName.getDiscoveredName().toString(),deviceByName);
										}else{
											//device name was not changed - assign the address as name
                                            assignAddressAsNameToDevice(deviceByName.getWorkingAddress(),deviceByName);
										}
									}else
									{
										assignNameToOldDevice("ORPHAN_"+deviceByName.getDeviceKey(),deviceByName);
									}
									assignAddressToDevice(Address, deviceByGUID);
									assignNameToDevice(hostName, deviceByGUID);
							}
						} else 
						{
                            //by address is not null
                            canWeIdentifyDeviceByGuidPart4();
						}
						
					}
	}

		
	private void canWeIdentifyDeviceByGuidPart4()
	{
	    DebugOutput.log(myDebug,30, "Starting part 4 of GUID ID "+Address+
			" name "+hostName+" Guid Dev "+deviceByGUID+" IP dev "+deviceByAddress+
			" name dev "+deviceByName);
			
					// The four branches cover every combination of the GUID device matching or not
					// matching the name device and the address device; all three references are
					// non-null here, since this is reached only when both name and address lookups
					// found a device.
					if (deviceByGUID.equals(deviceByName) &&!deviceByGUID.equals(deviceByAddress))
					{
						// PART 1
						// by guid equals by name but not by address:
						// move the address to the guid device and rename the address device
						moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);
						if(deviceByAddress.getWorkingAddress()!=null){
							assignAddressAsNameToDevice(deviceByAddress.getWorkingAddress(), deviceByAddress);
						} else
						{
							assignNameToOldDevice("ORPHAN_"+deviceByAddress.getDeviceKey(), deviceByAddress);
						}
					} else if (!deviceByGUID.equals(deviceByName) && deviceByGUID.equals(deviceByAddress))
					{
						// PART 2
						// by guid equals by address but not by name:
						// rename the name device to its address, or to an orphan name if it has none
						bypassDnsNameCheckFlag = false;
						if (deviceByName.getWorkingAddress()!=null){
							assignAddressAsNameToDevice(deviceByName.getWorkingAddress(), deviceByName);
						}else
						{
							assignNameToOldDevice("ORPHAN_"+deviceByName.getDeviceKey(), deviceByName);
						}
						assignNameToDevice(hostName, deviceByGUID);

					} else if (!deviceByGUID.equals(deviceByName) && !deviceByGUID.equals(deviceByAddress))
					{
						// PART 3
						// by guid differs from both by name and by address:
						// move the address to the guid device and rename the other device
						moveAddressFromDeviceOneToDeviceTwo(deviceByAddress, deviceByGUID);
						bypassDnsNameCheckFlag = false;
						if (deviceByAddress.getWorkingAddress()!=null){
							assignAddressAsNameToDevice(deviceByAddress.getWorkingAddress(), deviceByAddress);
						}else
						{
							// This branch renames the name device, not the address device, when
							// the address device has no working address.
							assignNameToOldDevice("ORPHAN_"+deviceByName.getDeviceKey(), deviceByName);
						}
						assignNameToDevice(hostName, deviceByGUID);
					}else if (deviceByGUID.equals(deviceByName) && deviceByGUID.equals(deviceByAddress))
					{
						assignNameToDevice(hostName, deviceByGUID);
					}
					
		
	}
	
	private void moveAddressFromDeviceOneToDeviceTwo(MxNode fromDevice, MxNode toDevice)
	{
		DebugOutput.log(myDebug, 20,
            "Moving IP " + Address + " from dev1 " + fromDevice.getDeviceName() + " to two " + toDevice.getDeviceName());
        // An IP address becomes the target's primary address; an IPX address is added alongside
        // the others.
        if (isAddressIp == true) {
            fromDevice.removeIPAddress(Address);
            toDevice.setPrimaryIPAddress(Address);
        } else {
            fromDevice.removeIPXAddress(Address);
            toDevice.addIPXAddress(Address);
        }
		NodePinger.verifyIPAddresses(toDevice);
        try
        {
            // Pending devices are not yet in the controller, so only non-pending ones are
            // persisted through modifyNode.
            if (fromDevice.isDevicePending() == false) {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), fromDevice, false);
            }
            if (toDevice.isDevicePending() == false) {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), toDevice, false);
            }
        }
        catch (MxException ex)
        {
			myDebug.exception(ex);
        }
	}

    /** Checks given String for validation as an IPX  address.
     * <BR/> Returns true if the give String is a valid IPX address.
     * @return <b>boolean</b>
     * @param IPXAddress java.lang.String
     */
    private boolean isValidIPX (String IPXAddress) {
        // Accepts only 21 characters with ':' or '.' at index 8 and uppercase hex elsewhere. For
        // example, "0000ABCD:0123456789AB" passes, but lowercase hex fails. Null gives false.
        boolean validIpx = false;
        if (IPXAddress != null) {
            validIpx = true;
            try {
                //Validate the string for length 21
                if (IPXAddress.length() == 21) {
                    //Check if the string have format XXXXXXXX:XXXXXXXXXXXX
                    if (IPXAddress.indexOf(":") != 8 && (IPXAddress.indexOf(".") != 8)) {
                        validIpx = false;
                    } else {
                        //Validate if the contents have HEXA_DECIMAL numbers
                        for (int index = 0; validIpx && index < IPXAddress.length(); index++) {
                            if (index != 8) {
                                char ch = IPXAddress.charAt(index);
                                if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'F')) {
                                    validIpx = false;
                                }
                            }
                        }
                    }
                } else {
                    validIpx = false;
                }
            } catch (StringIndexOutOfBoundsException sioobe) {
                validIpx = false;
            }
        }
        return validIpx;
    }

}
