package com.hp.mx.core.tools.discovery;

import com.hp.clustermonitor.identification.ClusterIdentification;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.tools.identification.DeviceIdentificationEventData;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @brief Initialize and maintain a representation of the local CMS Server.
 */
public class DiscoverTheCMSLocalHost
{

    //=========================================================================
    // Class data members.
    //
    static MxNode            theCmsDevice       = null;
    /**
     * Stays null if the default controller lookup fails in the static block, and every later
     * lookup through it would then throw.
     */
    static MxNodeController  ourNodeController = null;
    public static DebugSubsystem discoveryDebug  = new DebugSubsystem(DiscoverTheCMSLocalHost.class);

    /**
     * Set once any local address is identified as a cluster and never reset, so it stays true for
     * the life of the class, including later calls to ensureTheXeHostExists.
     */
    private static boolean cmsIsOnACluster = false;

    //=========================================================================
    // Static initialization.
    //
    /**
     * @brief Looks up the default node controller.
     *
     */
    static
    {
        try
        {
            // Runs once at class load; a persistence failure is only logged, so callers must not
            // assume the controller is present.
            ourNodeController = MxNodeController.getDefaultController();
        }
        catch(MxObjectPersistenceException ex)
        {
            discoveryDebug.exception(ex);
        }
    }

    //=========================================================================
    // Public methods
    //

    /**
     * @brief Get the CMS host name, or the device name if the host name is empty.
     */
    static public String getTheXeLocalHostName()
    {
        String name = getTheXeDevice().getHostName();
        // A host name of length zero falls back to the device name; getTheXeDevice can return
        // null, so this throws if the CMS device could not be created.
        if( name.length() == 0 )
        {
            name = getTheXeDevice().getNameString();
        }
        return name;
    }

    /**
     * @brief
     *     Get the CMS Device representing the local host. It will be
     *     constructed from the database if it exists there, or it will
     *     be discovered if not in the database.
     *
     * @return The local CMS node, or null if it could not be created.
     */
    static synchronized public MxNode getTheXeDevice()
    {
        // Only the first call pays for discovery; once theCmsDevice is set it is reused until
        // ensureTheXeHostExists runs again.
        if( theCmsDevice == null )
        {
           ensureTheXeHostExists(false);
        }
        // If we don't have it now then log an error and return the null.
        if( theCmsDevice != null )
        {
            DebugOutput.log(discoveryDebug, 13, "THE CMS Device is " + theCmsDevice +
                            " ID " + theCmsDevice.getDeviceKey());
        }
        else
        {
            DebugOutput.log(discoveryDebug, 5, "THE CMS Device was not created/set ");
        }
        return(theCmsDevice);
    }

    /**
     * Calls getTheXeDevice first because cmsIsOnACluster is only filled in as a side effect of
     * building the CMS device.
     */
    public boolean getIsCMSOnACluster()
    {
        // Make sure we are initialized..
        getTheXeDevice();
        return cmsIsOnACluster;
    }
    // This is a special case routine to add the device to the DB
    // Even if the device already exists as an as-Is one....
    static synchronized public boolean ensureTheXeHostExists(boolean isStartup)
    {
        boolean oneAdded = false;
        boolean cmsServerExists = false;
        String[] cmsIpAddresses = null;
        MxNode workNode = new MxNode();
        workNode.setSnmpRetry(1);
        workNode.setSnmpTimeOut(2);
        // The same mask is applied to every per-address probe node below, so the CMS node and its
        // probes skip the same checks.
        workNode.setDefaultsMask(true, 0xCF); // Turn off all checks.
        String nodeName = "";
        String fullDnsName = "";
        List validCmsIps = new ArrayList(); // IP Addresses of cms, after cluster check.
        List clusterIpsFound = new ArrayList(); // Cluster IP addresses
        List localIpsFound = new ArrayList(); // Real local IPs

        // Get the IP addresses of this system
        try
        {
            cmsIpAddresses = MxGetHostName.getAllIPs();
            if( cmsIpAddresses == null )
            {
                discoveryDebug.log(1, "WARNING: could not get local hosts IP Address");
            }
        }
        catch (Exception ex)
        {
            DebugOutput.log(discoveryDebug, 3, "ADD CMS Device error " + ex);
        }

        // An empty array skips the address loop, so the name falls back to the local host name and
        // no IP is added.
        if( cmsIpAddresses == null )
        {
            // Ensure not null to prevent exception
            cmsIpAddresses = new String[]{};
        }
        // So now we have one or more IP addresses for this system.
        // Lets see if they are on a cluster.
        // If so use the cluster name for both host name and node name,
        // otherwise take the first local address that resolves to a name.
        //
        for( int i = 0 ; i < cmsIpAddresses.length ; i++ )
        {
            String curIp = cmsIpAddresses[i];
            // Skip loopback
            if(curIp.equals("127.0.0.1"))
            {
                discoveryDebug.fine("Cms Node skipping loopback ");
                continue;
            }
            MxNode clusterWorkNode = new MxNode();
            clusterWorkNode.setIPAddressArray( new String[] { curIp } );
            clusterWorkNode.setSnmpRetry(1);
            clusterWorkNode.setSnmpTimeOut(2);
            clusterWorkNode.setDefaultsMask(true, 0xCF); // Turn off all checks.

            // We need to do our own protocols.
            clusterWorkNode.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "");
            clusterWorkNode.addProtocolSupport(MgmtProtoType_t.WBEM_PROTO, "");


            // Each address gets its own probe node and ClusterIdentification, so one address's
            // protocol settings never leak into the next probe.
            ClusterIdentification myClusterId = new ClusterIdentification();
            String curHostName = MxGetHostName.getShortHostname(curIp);
            String curFullDnsName = MxGetHostName.getHostname(curIp);

            discoveryDebug.fine("Make cluster check... For cur IP "+ curIp+" have name of "+curHostName);

            try
            {
                clusterWorkNode.setDeviceName(curHostName);
            }
            catch (MxInvalidNodeNameException ignored)
            {
            }
            // A result of 0 means this address belongs to a cluster.
            if( myClusterId.isaCluster(clusterWorkNode) == 0 )
            {
                discoveryDebug.warning("Discover CMS is on cluster node  "+curIp);
                clusterIpsFound.add(curIp);
                cmsIsOnACluster = true;
                // A later cluster address overwrites the name, so with several cluster addresses
                // the last one found wins.
                nodeName = curHostName;
                fullDnsName = curFullDnsName;
                workNode.setClientAttribute("isThisACluster", "yes");
            }
            else
            {
                localIpsFound.add(curIp);
                // Once a cluster is seen, plain local addresses no longer supply the name, but
                // they are still collected in localIpsFound.
                if(!cmsIsOnACluster)
                {
                    // An address with no reverse name resolves to itself and is passed over, so
                    // only a real name can become the node name.
                    if(!curHostName.equals(curIp))
                    {
                        if( nodeName.length() == 0 ) // take first one.
                        {
                            nodeName = curHostName;
                            fullDnsName = curFullDnsName;
                        }
                    }
                }
            }
        }

        // If we do not have a name yet, just use the local host name.
        if( nodeName.length() == 0)
        {
            discoveryDebug.warning("Note, have no local host from IPs defaulting..");
            // Both names take the unqualified local host name here, so the DNS name may be shorter
            // than when it comes from an address.
            nodeName = MxGetHostName.getHostname();
            fullDnsName = MxGetHostName.getHostname();
        }

        discoveryDebug.fine("CMS Host name is " + fullDnsName);

        // Save away the host names.
        try
        {
            workNode.setHostName( fullDnsName );
            workNode.setDeviceName( nodeName );
        }
        catch(MxInvalidNodeNameException ex)
        {
            discoveryDebug.exception(ex);
        }

        // Now we need to build up the set of IP addresses. If we are on a cluster
        // use the cluster IPs, otherwise the local ones.
        Iterator iter;
        // On a cluster, only the cluster addresses go onto the CMS node; the node's own local
        // addresses are left off.
        if(cmsIsOnACluster)
        {
            iter = clusterIpsFound.iterator();
            discoveryDebug.fine("Using Cluster IPs for cms node ");
        }
        else
        {
            iter = localIpsFound.iterator();
            discoveryDebug.fine("Using host IPs for cms node ");
        }
        try
        {
            // A name match sets theCmsDevice before the address loop, which sends later addresses
            // to the refresh or add-address branches instead of creating a new node.
            theCmsDevice = ourNodeController.getNodeByNodeOrHostName(nodeName);
            cmsServerExists = true;
        }
        catch (MxUndefinedNodeException ignored)
        {
        }
        catch (MxInvalidNodeNameException e)
        {
        }

        // For each ip, add the IP to the device. Keep in mind we do not include loopback.
        // We also keep a list of the IPs that are valid.
        while (iter.hasNext())
        {
            String curIp = (String) iter.next();
            // The work node carries one address at a time, so each resolver call sees only the
            // address being processed.
            workNode.setIPAddressArray(new String[] {curIp});
            validCmsIps.add(curIp); // Keep this IP address.

            MxNode tmpDev = null;
            try
            {
                tmpDev = ourNodeController.getNodeByIPAddress(curIp);
            }
            catch (MxUndefinedNodeException e)
            {
                tmpDev = null;
            }
            try
            {
                // If this is the IP is in the database, and we already know about
                // Use the one we already know about.
                if (tmpDev != null && theCmsDevice == null)
                {
                    theCmsDevice = tmpDev;
                    DiscoverySystemResolver resolver = new DiscoverySystemResolver(workNode, curIp, true);
                    resolver.setIsCmsNodeResolving();
                    resolver.startNodeResolving();
                    cmsServerExists = true;
                    // I do not know where else to set this... but we need the property to be set!
                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());
                }
                // theCmsDevice, is not going to be null at the last part of this loop..
                else if (theCmsDevice == null)
                {
                    // First find the correct node.
                    DiscoverySystemResolver resolver = new DiscoverySystemResolver(workNode, curIp, true);
                    resolver.setIsCmsNodeResolving();
                    theCmsDevice = resolver.startNodeResolving();
                    theCmsDevice.setDeviceType("Server");
                    // Set the CMS Devcie Key, as we will need it
                    ourNodeController.addNode(new MxCoreTransaction(), theCmsDevice);
                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());
                    oneAdded = true;
                    cmsServerExists = true;
                }
                else if (tmpDev != null && theCmsDevice != null)
                {
                    DiscoverySystemResolver resolver = new DiscoverySystemResolver(workNode, curIp, true);
                    resolver.setIsCmsNodeResolving();
                    resolver.startNodeResolving();
                    cmsServerExists = true;
                    // I do not know where else to set this... but we need the property to be set!
                    GlobalSettings.setProperty("CMSDeviceKey", "" + theCmsDevice.getDeviceKey());

                }
                else
                {
                    // Device chosen and this address is new: it becomes the primary address, so
                    // the last new address wins.
                    theCmsDevice.setPrimaryIPAddress(curIp);
                    cmsServerExists = true;
                }
            }
            catch (Exception ex)
            {
                // A failure on one address is logged and the loop moves on, so the remaining
                // addresses are still tried.
                discoveryDebug.error("ADD XE Device error " + ex);
            }
        }

        // Reached when no address was usable and no name matched; the bare work node is stored as
        // a pending server.
        if (!cmsServerExists)
        {
            try
            {
                // The work node keeps only the last address it was set to, or none if the address
                // list was empty.
                theCmsDevice = workNode; // start with this..
                // Mark the device pending.
                theCmsDevice.setDevicePending();
                theCmsDevice.setDeviceType("Server");

                ourNodeController.addNodeToCacheForDiscovery( new MxCoreTransaction(), theCmsDevice);
                // Save it if it is still pending.
                if( theCmsDevice.isDevicePending() )
                {
                    ourNodeController.addNode(new MxCoreTransaction(), theCmsDevice);
                }
                oneAdded = true;
                cmsServerExists = true;
            }
            catch (Exception e)
            {
                discoveryDebug.exception(e);
            }
        }
        else
        {
            // Node exists. If it already exists, then only keep the IPs that are in the valid list.
            if( theCmsDevice.getIPAddressCount() > 0)
            {
                iter = theCmsDevice.getIPAddressList().iterator();
                // Removals are collected first so the device's address list is not changed while
                // it is being iterated.
                List removeList = new ArrayList();
                while( iter.hasNext() )
                {
                    String curIp = (String) iter.next();
                    // If this address is not a valid cms address, mark it for removal later
                    if( !validCmsIps.contains(curIp))
                    {
                        removeList.add(curIp);
                    }
                }

                iter = removeList.iterator();
                // Need to remove the ip addresses.
                while( iter.hasNext() )
                {
                    String curIp = (String) iter.next();
                    theCmsDevice.removeIPAddress(curIp);
                }
            }
            if( cmsIsOnACluster )
            {
                // On a cluster the agent UUID is blanked, so the node is not tied to a single
                // member's agent.
                theCmsDevice.setAgentUUID("");
                // Need to clear out the agent UUID
            }
            try
            {
                ourNodeController.modifyNode(new MxCoreTransaction(), theCmsDevice, false);
            }
            catch(MxException ex)
            {
                discoveryDebug.exception(ex);
            }
        }

        // Save the cms node key for SNMP requests
        SnmpRequest.setTheCmsNodeKey(theCmsDevice.getKey());

        // True only when a new CMS node was stored in this call; refreshing an existing one
        // returns false.
        return oneAdded;

    }

    /**
     * Uses the cached theCmsDevice directly without building it first, so it is null unless
     * getTheXeDevice or ensureTheXeHostExists ran before.
     */
    public static void verifyXeHostIdState()
    {
        DeviceIdentificationEventData idData = new DeviceIdentificationEventData(theCmsDevice, null, null, null);
        GenericEvent identifyEvent = new GenericEvent( idData, DiscoveryController.AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST ,idData);
        InterconnectEngine.maEngine.fireEvent(identifyEvent);
    }
}
