package com.hp.clustermonitor.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements the common methods for cluster identification.
 */
public class CommonClusterIdentification implements CompaqClusterIdentificationAlgorithm
{
    /**
     * The debugging category name.
     */
    public static DebugSubsystem deviceDebug;

    // The following are the SNMP oids which relate to
    // Compaq Cluster information.

    /**
     * The SNMP OID of the Compaq Cluster's MIB version.
     */
    public static final String mibVersionOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.1.1.0");

    /**
     * The SNMP OID of the Compaq Cluster's name.
     */
    public static final String clusterNameOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.7.0");

    /**
     * The SNMP OID of the Compaq Cluster's IP addresses (table).
     */
    public static final String clusterAddressOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.8.1.2");

    /**
     * The SNMP OID of the Compaq Cluster's member node names index (table).
     */
    public static final String memberNameIndexOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.11.1.1");

    /**
     * The SNMP OID of the Compaq Cluster's member node's names (table).
     */
    public static final String memberNameOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.11.1.2");

    /**
     * The SNMP OID of the Compaq Cluster's member node's IP addresses (table).
     */
    public static final String memberAddressOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.12.1.2");

    /**
     * The SNMP OID of the Compaq Cluster's type.
     */
    public static final String clusterTypeOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.4.0");

    /**
     * The SNMP OID of the Compaq Cluster's status (functional or not).
     */
    public static final String clusterStatusOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.3.0");

    /**
     * The SNMP OID of the Compaq Cluster's `vendor' of the cluster software
     */
    public static final String softwareVendorOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.1.0");

    /**
     * The SNMP OID of the Compaq Cluster's `prod ID' - i.e. the service
     * provided by the cluster
     */
    public static final String serviceNameOid = new String("1.3.6.1.4.1.36.2.18.22.4.1.1.2.9.0");

    // The following are the allowable values for the retrieved SNMP OID
    // objects.

    /**
     * Value indicating when the SNMP OID for mibVersion indicates a version "1"
     * MIB.
     */
    public static final Integer mibVersion1 = new Integer(1);

    /**
     * Value indicating when the SNMP OID for mibVersion indicates a version "2"
     * MIB.
     */
    public static final Integer mibVersion2 = new Integer(2);

    /**
     * Value indicating when the SNMP OID for clusterStatus indicates
     * 'unknown'(status).
     */
    public static final Integer statusUnknown = new Integer(1);

    /**
     * Value indicating when the SNMP OID for clusterStatus indicates
     * 'other'(status).
     */
    public static final Integer statusOther = new Integer(2);

    /**
     * Value indicating when the SNMP OID for clusterStatus indicates
     * 'notInstalled'(status).
     */
    public static final Integer statusNotInstalled = new Integer(3);

    /**
     * Value indicating when the SNMP OID for clusterType indicates
     * 'unknown'(type).
     */
    public static final Integer typeUnknown = new Integer(1);

    /**
     * Value indicating when the SNMP OID for clusterType indicates
     * 'other'(type).
     */
    public static final Integer typeOther = new Integer(2);

    /**
     * Value indicating when the SNMP OID for clusterType indicates
     * 'digitalNT'(type).
     */
    public static final Integer typeDigitalNT = new Integer(3);

    /**
     * Not used anymore.
     */
    public static final Integer typeMicrosoftNT = new Integer(4);

    /**
     * Value indicating when the SNMP OID for clusterType indicates
     * `digitalUnixASE' (type).
     */
    public static final Integer typeDigitalUnixASE = new Integer(5);

    // Datamembers to hold the cluster related information for the device
    // being identified by this instance of the `CompaqClusterIdentification'
    // object.

    /**
     * The device being interrogated (identified).
     */
    transient MxNode device = null;

    /**
     * The cluster name.
     */
    transient String clusterName = null;

    /**
     * The cluster IP address(s) vector.
     */
    transient Vector clusterAddresses = null;

    /**
     * The cluster member names vector.
     */
    transient Vector memberNames = null;

    /**
     * The cluster type read from the `cluCluster' MIB.
     */
    transient Integer clusterType = null;

    /**
     * The cluster status from `cluCluster.cluClusterStatus' MIB object.
     */
    transient Integer clusterStatus = null;

    /**
     * The cluster device URL type. For the `COMMON cluster algorithm' this
     * member is set to `empty'.
     */
    transient String clusterDvUrlType = new String("");

    /**
     * The cluster product identification; for Compaq clusters it indicates
     * the service the cluster is configured to provide.
     */
    transient String clusterProdId = null;

    /**
     * The cluster product `name'. The `COMMON cluster algorithm' does not
     * set this member.
     */
    transient String clusterProdName = null;

    /**
     * The cluster vendor (e.g. "HP", "Compaq", or "Microsoft").
     */
    transient String clusterVendor = null;

    /**
     * The cluster `Description'. The `COMMON cluster algorithm' does not set
     * this member.
     */
    transient String clusterDescription = null;

    /**
     * The node device URL type. For the `COMMON cluster algorithm' this
     * member is set to `empty'.
     */
    transient String nodeDvUrlType = new String("");

    /**
     * In this instance contains a handle to the required SnmpRequest object.
     */
    private SnmpRequest reqObj = null;

    /**
     * The Compaq Cluster MIB version being identified by this instance of an
     * (agent) `CompaqClusterIdentification'.
     */
    private Integer mibMajorVersion = null;

    /**
     * Static initializer.
     */
    static
    {
        // The debug subsystem is created once for the class and is shared by all instances through
        // the static field.
        deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification");
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.static initializer");
    }

    /**
     * Instantiates a new device of `CommonClusterIdentification' type.
     */
    public CommonClusterIdentification()
    {
        // Output Debug information.

        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.CommonClusterIdentification()");

    } // end constructor CommonClusterIdentification

    /**
     * Indicates whether or not the `clusterDevice' is a cluster (and hence the
     * class can be instantiated for the device). If the class is a cluster
     * then, the underlying information available through SNMP for the device
     * are cached. Otherwise, the identification algorithm for identifying the
     * device as a cluster fails and this instance of the
     * CompaqClusterIdentification is not instantiated for the IP.
     * 
     * @param clusterDevice
     *            The device to obtain information about.
     * 
     * @return Whether or not the specified `clusterDevice' is an agent for a
     *         Compaq cluster.
     */
    public boolean isThisACluster(MxNode clusterDevice)
    {
    	
        // When the device is polled via SNMP, then here is where we determine
        // if the set of 'cluCluster' MIB objects must exist. If not, then the
        // SNMP request is unsuccessful and the process returns `false'
        // indicating that this device was NOT created for the specified
        // `clusterDevice'.

        boolean foundCluster = false;
        String deviceName = null;

        // Devices without SNMP are rejected before any field of this instance is touched.
        if (!clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
            return false;

        // save the device being identified
        device = clusterDevice;

        deviceName = device.getDeviceName();

        // add debug information
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.isThisACluster(" + device.getWorkingAddress() + ")");

        try
        {
            // setup the SNMP request object just once for each device
            if (reqObj == null)
            {
                // initSnmpRequest throws when there is no address or community string. The catch
                // below turns that into false.
                initSnmpRequest();
            }

            // using the snmp string from the MIB which indicates whether or
            // not a device is `TruCluster Server' capable, and the cluster
            // `production server' vs `TruCluster Server', do a quick check
            // of MIB info to verify or establish that the info does not exist.
            // This would indicate that its not Compaq cluster.
            if (!isThisARealAgent())
            {
                // not a real cluster agent
                device = null;
                // Only device is cleared here. The cached values and reqObj stay as they were
                // until the next identification or cleanup.
                return false;
            } // end if

            // if the name matches then, the device is the cluster
            getSvrCluClusterName();

            // If the cluster name could not be read, or the device has no name, foundCluster stays
            // false. In that case only the address match below can identify the cluster.
            if (clusterName != null)
            {
                if (!deviceName.equals(""))
                {
                    // The name comparison ignores case. Because the domain suffix is stripped from
                    // clusterName, a device name that still carries a domain will not match here.
                    if (deviceName.equalsIgnoreCase(clusterName))
                    {
                        // the device is the cluster
                        foundCluster = true;
                    }
                    else
                    {
                        // the names differ
                        foundCluster = false;
                    }

                }

            }

            // if MIB version 1.0 then we don't discover IP addresses
            if (mibMajorVersion.equals(mibVersion1))
            {
                // A version 1 MIB has no address table. The empty list means matchClusterAddresses
                // can never succeed, so only a name match identifies a version 1 cluster.
                clusterAddresses = new Vector();
            }
            else
            {
                getSvrCluClusterAddressTable();
            }// end if

            // The member table is read even for the cluster itself, so that the member getters
            // have data once true is returned.
            getSvrCluMembers();

            // check whether the device's address is one of the cluster
            // addresses. For clusters this may be the virtual address used to
            // connect to the cluster.
            if ((foundCluster == false) && (matchClusterAddresses(device.getWorkingAddress())))
            {
                foundCluster = true;
            }// end if

            // if we didn't find the cluster, it's probably not our
            // target device so we can break out.
            if (foundCluster == false)
            {
                // cleanup() also drops reqObj, so a later call on this instance builds a new
                // request for the new device.
                cleanup();
                return false;
            }// end if

            // get Misc info...
            this.getSvrMiscInfo();

            // identification is completed
            return true;

        } // end try
        catch (Exception e)
        {
            // Output Debug information.
            DebugOutput.log(deviceDebug, 0, "CommonClusterIdentification.isThisACluster exception: " + e);

            // Whatever failed, all cached state is reset, so the getters return null rather than
            // values from a partly identified device.
            cleanup();

            // an exception indicates that the device is not the type
            // that we require, simply return `false'.
            return false;
        }

    } // end isThisACluster

    /**
     * Indicates whether or not the `clusterDevice' is a member of Compaq
     * cluster (and hence the class can be instantiated for the device). If the
     * class is a cluster member then, the underlying information available
     * through SNMP for the device are cached. Otherwise, the identification
     * algorithm for identifying the device as member of cluster fails and this
     * instance of the CompaqClusterIdentification is not instantiated for the
     * device IP.
     * 
     * @param clusterDevice
     *            The device to obtain information about.
     * 
     * @return Whether or not the specified `clusterDevice' is an member of a
     *         Compaq cluster.
     */
    public boolean isThisAMember(MxNode clusterDevice)
    {
        // When the device is polled via SNMP, then here is where we determine
        // if the set of 'cluCluster' MIB objects must exist. If not, then the
        // SNMP request is unsuccessful and the process returns `false'
        // indicating that this device was NOT created for the specified
        // `clusterDevice'.

        boolean foundMember = false;
        String deviceName = null;

        if (!clusterDevice.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
            return false;

        // save the device being identified
        device = clusterDevice;

        deviceName = device.getDeviceName();

        // add debug information
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.isThisAMember(" + device.getWorkingAddress() + ")");

        try
        {
            // setup the SNMP request object just once for each device
            if (reqObj == null)
            {
                initSnmpRequest();
            }

            // using the snmp string from the MIB which indicates whether or
            // not a device is `TruCluster Server' capable, and the cluster
            // `production server' vs `TruCluster Server', do a quick check
            // of MIB info to verify or establish that the info does not exist.
            // This would indicate that its not Compaq cluster.
            if (!isThisARealAgent())
            {
                // not a real cluster member
                device = null;
                return false;
            } // end if

            // if the name matches then it is the cluster itself and not
            // a member
            getSvrCluClusterName();

            if (clusterName != null)
            {
                // A name equal to the cluster name means the device is the cluster's own alias, so
                // it must be rejected as a member.
                if ((deviceName != null) && !deviceName.equals("") && (clusterName.equalsIgnoreCase(deviceName)))
                {
                    cleanup();
                    // the device IS NOT a cluster member,
                    // it is the cluster itself
                    return false;
                }

            }

            // check the member names to see if one matches this device.
            getSvrCluMembers();

            // The match helpers throw when there are no members or no member address lists.
            // Swallowing that here simply leaves foundMember false.
            try
            {
                // If the name match throws because there are no members, the address match is not
                // tried either.
                if (matchNameWithMemberNames(deviceName))
                {
                    foundMember = true;
                } // end if
                else if (matchAddressWithMemberAddresses(device.getWorkingAddress()))
                {
                    foundMember = true;
                } // end else

            } // end try
            catch (Exception e)
            {
                // no members or member addresses to match against
            } // end catch

            // we still have not found a match
            if (foundMember == false)
            {
                cleanup();
                return false;
            }// end if

            // if MIB version 1.0 then we don't discover IP addresses
            if (mibMajorVersion.equals(mibVersion1))
            {
                clusterAddresses = new Vector();
            }
            else
            {
                getSvrCluClusterAddressTable();
            }// end if

            getSvrMiscInfo();

            // identification is completed
            return true;

        } // end try
        catch (Exception e)
        {
            // Output Debug information.
            DebugOutput.log(deviceDebug, 0, "CommonClusterIdentification.isThisAMember exception: " + e);

            // This resets the cached state, the same way isThisACluster does on failure.
            cleanup();

            // an exception indicates that the device is not the type
            // that we require, simply return `false'.
            return false;
        }

    } // end isThisAMember

    /**
     * Returns the cluster name. In order to obtain the name the
     * `isThisACluster' operation must have been successfully executed.
     * 
     * @return The cluster name.
     */
    public String getClusterName()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterName(" + clusterName + ")");

        // The name has had its domain suffix removed at the first dot.
        return clusterName;

    } // end getClusterName

    /**
     * Returns the cluster type. The requested `clusterType' is the number
     * from the MIB, obtained via snmp.
     * 
     * @return The cluster type.
     */
    public Integer getClusterType()
    {

        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterType(" + clusterType + ")");

        return clusterType;

    } // end getClusterType

    /**
     * Returns the cluster IP addresses. In order to obtain the virtual address
     * list(s), the `isThisACluster' operation must have been successfully
     * executed. If no address list(s) were discovered then a `null' value is
     * returned.
     * 
     * @return The virtual IP address list(s).
     */
    public Vector getClusterIpAddresses()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterIpAddresses()");

        // This can be null after cleanup or before identification. For a version 1 MIB it is an
        // empty Vector.
        return clusterAddresses;

    } // end getClusterIpAddresses

    /**
     * Returns the cluster vendor. Some typical return strings are "HP",
     * "Compaq" and "Microsoft". In order to obtain the name, the
     * `isThisACluster' operation must have been successfully executed.
     * 
     * @return The cluster vendor name.
     */
    public String getClusterVendor()
    {

        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterVendor(" + clusterVendor + ")");

        return clusterVendor;

    } // end getClusterVendor

    /**
     * Returns the cluster product name.
     * 
     * @return The cluster product name.
     */
    public String getClusterProdName()
    {

        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getProdName(" + clusterProdName + ")");

        return clusterProdName;

    } // end getProdName

    /**
     * Returns the cluster product description for the appropriate subclass.
     * 
     * @return The cluster description.
     */
    public String getDescription()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getDescription(" + this.clusterDescription + ")");

        return clusterDescription;

    } // end getDescription

    /**
     * Returns the cluster product ID, read from the cluster's service name
     * MIB object.
     * 
     * @return The cluster product ID string, or null if not discovered.
     */
    public String getClusterProdId()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterProdId(" + this.clusterProdId + ")");

        // This is null if the last poll failed or the agent returned an error for the service
        // name.
        return this.clusterProdId;

    } // end getClusterProdId

    /**
     * Returns the cluster device URL type. Not used for this cluster type
     * 
     * @return An empty string.
     */
    public String getClusterDvUrlType()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getClusterDvUrlType(" + this.clusterDvUrlType + ")");

        return this.clusterDvUrlType;

    } // end getClusterDvUrlType

    /**
     * Returns the node device URL type. Not used for this cluster type
     * 
     * @return An empty string.
     */
    public String getNodeDvUrlType()
    {
        // Output Debug information.
        DebugOutput.log(deviceDebug, 10, "CommonClusterIdentification.getNodeDvUrlType(" + this.nodeDvUrlType + ")");

        return this.nodeDvUrlType;

    } // end getNodeDvUrlType

    /**
     * Returns the names of member nodes in the cluster. If no member names have
     * been discovered, then a `null' value is returned.
     * 
     * @return The member name(s).
     */
    public Vector getMemberNames()
    {
        int numOfElements = 0;
        CommonClusterMember member = null;
        Vector list = null;
        Enumeration enumeration = null;

        // collect each element in memberNames and put into a new Vector
        numOfElements = memberNames.size();

        // This returns null rather than an empty Vector when there are no members. memberNames
        // must be non-null, which means a successful identification must have come first.
        if (numOfElements == 0)
            return list;

        list = new Vector();
        enumeration = memberNames.elements();
        while (enumeration.hasMoreElements())
        {
            member = (CommonClusterMember) enumeration.nextElement();
            // Members with an empty name are left out, so the result can have fewer entries than
            // memberNames.
            if (!member.getMemberName().equals(""))
                list.addElement(new String(member.getMemberName()));
        }

        return list;

    } // end getMemberNames

    /**
     * Returns the IP addresses of specified member name. In order to obtain the
     * addresses the `isThisACluster' and getMemberNames operations must have
     * been successfully executed. If no address list(s) were discovered or the
     * node name was not found then a `null' value is returned.
     * 
     * @param memberName
     *            - The cluster member node name.
     * 
     * @return The cluster member's IP address list.
     */
    public Vector getMemberAddresses(String memberName)
    {
        int numOfElements = 0;
        int numOfMembers = 0;
        CommonClusterMember member = null;

        Enumeration enumeration = null;

        numOfElements = memberNames.size();

        if (numOfElements == 0)
            return null;

        // memberName must be non-null. A blank name is answered with null, never with an empty
        // list.
        if (memberName.equals(""))
        {
            // if called with a blank name, just return null
            return null;
        } // end if

        enumeration = memberNames.elements();
        while (enumeration.hasMoreElements())
        {
            member = (CommonClusterMember) enumeration.nextElement();

            // The name comparison here is case-sensitive, unlike the matching done during
            // identification.
            if ((member != null) && (member.getMemberName().equals(memberName)))
            {
                // This returns the member's own list object, not a copy.
                return member.getMemberAddresses();
            }

        } // end while

        // nothing found - failed
        return null;

    } // end getMemberAddresses

    /**
     * Returns all IP addresses of all cluster nodes. In order to obtain the
     * addresses the `isThisACluster' and getMemberNames operations must have
     * been successfully executed. If no members were discovered then a `null'
     * value is returned.
     * 
     * @return The cluster nodes' IP address list.
     */
    public Vector getAllMemberAddresses()
    {
        int numOfElements = 0;
        CommonClusterMember member = null;
        Vector list = null;
        Vector memberList = null;

        Enumeration enumeration = null;
        Enumeration enumMemberAddresses = null;

        // collect the addresses of each element in memberNames into a new Vector
        numOfElements = memberNames.size();

        if (numOfElements == 0)
            return null;

        // The initial capacity is the member count. The Vector grows as needed when members have
        // several addresses.
        list = new Vector(numOfElements);

        enumeration = memberNames.elements();
        while (enumeration.hasMoreElements())
        {
            member = (CommonClusterMember) enumeration.nextElement();

            memberList = member.getMemberAddresses();
            // Members without an address list add nothing. The result can be empty but non-null
            // when members exist.
            if (memberList != null)
            {
                enumMemberAddresses = memberList.elements();
                while (enumMemberAddresses.hasMoreElements())
                    list.addElement(enumMemberAddresses.nextElement());
            }

        } // end while
        return list;

    } // end getAllMemberAddresses

    /**
     * Checks to see whether or not the device is a Compaq cluster agent.
     * 
     * @return A value of `true' if the device IS a Compaq agent,
     *         otherwise `false'.
     */

    private boolean isThisARealAgent()
    {

        SnmpResponse snmpResponse = null;

        SnmpResponseVarBind vb = null;
        int i = 0;

        // All three objects are fetched in one Get. The response parser below expects at most
        // these three OIDs.
        reqObj.setAsn1Numbers(mibVersionOid + "," + clusterTypeOid + "," + clusterStatusOid);
        reqObj.SnmpGet();

        if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
        {
            // Output Debug information
            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentificaion.isThisARealAgent: no response with snmp polling" + device.getDeviceName());

            return false;
        }

        // Output responseVarbinds, if debug enabled.
        DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.isThisARealAgent: SNMP get response message: " + snmpResponse);

        // Parse the required values from the response Varbinds.
        vb = snmpResponse.getFirst();

        // Three passes match the three OIDs requested above. A short response yields null
        // varbinds, which are skipped, and the missing values are then caught by the null checks
        // below.
        for (i = 0; i < 3; i++)
        {

            try
            {

                // skip missing varbinds
                if (vb == null)
                {
                }
                else
                {

                    // either MIB version `1' or MIB version `2' are OK.
                    if (vb.getOid().equals(mibVersionOid))
                    {
                        // the SNMP agent for the device did not respond
                        // with the OID we wanted ...
                        if (vb.isError())
                        {
                            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.isThisARealAgent SNMP 'ERROR' response ");
                        }
                        else
                        {
                            mibMajorVersion = new Integer(vb.getIntValue());
                        }

                    }
                    else if (vb.getOid().equals(clusterTypeOid))
                    {
                        // the SNMP agent for the device did not respond
                        // with the OID we wanted ...
                        if (vb.isError())
                        {
                            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.isThisARealAgent SNMP 'ERROR' response ");
                        } // end if
                        else
                        {
                            clusterType = new Integer(vb.getIntValue());
                        }
                    }
                    else if (vb.getOid().equals(clusterStatusOid))
                    {
                        // the SNMP agent for the device did not respond
                        // with the OID we wanted ...
                        if (vb.isError())
                        {
                            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.isThisARealAgent SNMP 'ERROR' response ");
                        } // end if
                        else
                        {
                            clusterStatus = new Integer(vb.getIntValue());
                        }
                    } // end else

                    else

                    {
                        // the SNMP agent for the device did not respond
                        // with the OID we wanted ...
                        DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.isThisARealAgent: SNMP 'ERROR' response ");
                        // An OID that is none of the three requested means the reply does not
                        // belong to this MIB, so the device is rejected at once.
                        return false;
                    }
                }

            }
            catch (Exception e)
            {
                // not the response we wanted - not a cluster type
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.isThisARealAgent: exception" + e);
                return false;
            }

            // go to the next member
            vb = snmpResponse.getNext();

        } // end for

        // If we can't find valid MIB information, or can't discover cluster
        // type and/or status - then we should not identify the device as a
        // cluster.

        // nullify any objects with MIB value ranges of "other" or "unknown"
        // or "not Installed"
        if (clusterType != null)
        {
            // The values for unknown, other and digitalNT all count as "no usable type". Any other
            // value, such as typeDigitalUnixASE, is kept.
            if (clusterType.equals(typeUnknown) || clusterType.equals(typeOther) || clusterType.equals(typeDigitalNT))
                clusterType = null;

        } // end if

        // and again for cluster status
        if (clusterStatus != null)
        {
            // Unknown, other and notInstalled are treated like a missing status, so only the
            // remaining status values let the device pass.
            if (clusterStatus.equals(statusUnknown) || clusterStatus.equals(statusOther) || clusterStatus.equals(statusNotInstalled))
                clusterStatus = null;

        } // end if

        // also if the MIB version - nullify if it is not `1' and not `2'
        if (mibMajorVersion != null)
        {
            // Only MIB versions 1 and 2 are accepted. The callers rely on mibMajorVersion being
            // non-null after this method returns true.
            if (!mibMajorVersion.equals(mibVersion1) && !mibMajorVersion.equals(mibVersion2))
                mibMajorVersion = null;
        }

        // any missing or invalid value means it is not a real cluster
        if ((mibMajorVersion == null) || (clusterType == null) || (clusterStatus == null))
        {
            return false;
        } // end if

        // if mibVersion == version 1 and type == typeDigitalUnixASE
        // fails
        if (mibMajorVersion.equals(mibVersion1) && clusterType.equals(typeDigitalUnixASE))
        {
            // A version 1 MIB cannot report a digitalUnixASE cluster, so this combination is
            // rejected even though each value is valid by itself.
            return false;
        } // end if

        return true; // is a cluster

    } // end isThisARealAgent

    /**
     * Polls the device for the `cluCluster.cluClusterName' MIB object and
     * obtains the cluster name if the MIB exists.
     * 
     * @return Whether or not the cluster name was obtained.
     */
    private boolean getSvrCluClusterName()
    {

        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;

        reqObj.setAsn1Numbers(clusterNameOid);
        reqObj.SnmpGet();

        if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
        {
            // Output Debug information
            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentificaion.getSvrClusterName: no response with snmp polling" + device.getDeviceName());

            return false;
        }

        // Output responseVarbinds, if debug enabled.
        DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.getSvrClusterName: SNMP get response message: " + snmpResponse);

        // Parse the required values from the response Varbinds.

        try
        {
            // A failure to read the first varbind is treated as "no name", not as an error passed
            // to the caller.
            vb = snmpResponse.getFirst();
        }
        catch (Exception e)
        {
            // something is wrong with snmpResponse `first' - so -
            // return `false'
            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrClusterName: Exception: " + e);
            return false;
        }

        // The response must carry exactly the cluster name OID, or clusterName keeps its previous
        // value.
        if ((vb == null) || (!vb.getOid().equals(clusterNameOid)))
        {
            // the SNMP agent for the device did not respond
            // with the OID we wanted ...
            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrClusterName: SNMP 'ERROR' response ");
        }
        else
        {
            if (!vb.isError())
            // success, we found our SvrCluster OID
            {
                // The copy is taken before trimming, so the catch below can fall back to the whole
                // value.
                this.clusterName = new String(vb.getValue());

                // we may get a cluster name back with an domain name extension
                // - if so - just chop it off for our Id purposes.
                int index = 0;

                try
                {
                    index = clusterName.indexOf(".");
                    if (index != -1)
                    {
                        // Anything from the first dot onwards is removed. For example,
                        // "alpha.site.local" becomes "alpha", which is then compared with the
                        // device name.
                        this.clusterName = vb.getValue().substring(0, index);

                    } // end if

                } // end try
                catch (Exception e)
                {
                    // something is wrong with the `value' - see if just
                    // setting the cluster name to the value without
                    // parsing will help
                    DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrClusterName: Exception: " + e);
                    this.clusterName = new String(vb.getValue());
                }

                return true;

            }
            else
            {
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrClusterName: SNMP 'ERROR' response ");
            }
        }
        return false;

    }// end getSvrClusterName

//----------------------------------------------------------------------------------------------
  
    
    /**
     * Polls the device for the `cluCluster.cluClusterAddress' SNMP table and
     * obtains the cluster IP addresses if the MIB exists.
     * 
     * @return `true' when the end of the table is reached, `false' if the
     *         device did not respond.
     */
    private boolean getSvrCluClusterAddressTable()
    {

        String address = null;
        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;

        // re-create the cluster addresses list each time.
        clusterAddresses = new Vector();

        // The walk starts at the column OID itself, so the first GetNext returns the first row.
        reqObj.setAsn1Numbers(clusterAddressOid);
        while (true)
        {
            reqObj.SnmpGetNext();

            if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
            {
                // Output Debug information
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrCluClusterAddressTable: no response polling " + device.getDeviceName());

                return false;
            }

            // Output responseVarbinds, if debug enabled.
            DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.getSvrCluClusterAddressTable: SNMP getNext response message: " + snmpResponse);

            // Parse the required values from the response Varbinds.
            try
            {
                vb = snmpResponse.getFirst();

                // The walk ends at the first varbind outside the address column, or at the first
                // error. That counts as normal completion, and a table with no rows gives an empty
                // list.
                if ((vb == null) || (!vb.getOid().startsWith(clusterAddressOid)) || vb.isError())
                {
                    // no more rows in the table, return `true'.
                    return true;

                }

                // Each address is stored as text. matchClusterAddresses compares these strings
                // exactly with the device's working address.
                address = new String(vb.getIPAddrValue());
            }
            catch (Exception e)
            {
                // something is wrong with the response - so -
                // return `true'
                return true;
            }

            // put the cluster address information
            // into the Vector (of clusterAddresses).
            clusterAddresses.addElement(address);

            // go to the next entry in the table
            reqObj.setAsn1Numbers(vb.oid);

        }// end while

    }// end getSvrCluClusterAddressTable

// ----------------------------------------------------------------------------------------------

    /**
     * Polls the device for the member names and member IP Addresses from SNMP
     * using the MIB object `cluCluster.cluMemberName' table and
     * `cluMember.cluMemberAddress' table, also if MIB(s) exist.
     * 
     * @return `true' when the end of the table is reached, `false' on failure.
     */
    private boolean getSvrCluMembers()
    {

        String member = null;
        CommonClusterMember memberElement = null;
        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;
        int i = 0;
        Integer index = null;
        String memberOid = new String();
        String indexOid = new String();

		// This method can be reached with reqObj unset, so it creates the request itself. If SNMP
		// is not configured, memberNames is left null rather than empty, and callers that call
		// size() on it must not run afterwards.
		try
		{
			if (reqObj == null)
			{
				initSnmpRequest();
			}// end if
		
		} 
		catch (Exception e)
		{
			// not configured for SNMP
			memberNames = null;
			return false;
		}// end catch
		
		
        // re-create the cluster members list each time.
        memberNames = new Vector();

        // The name and index columns are walked side by side in one GetNext. Each response should
        // carry one row of each, so the name and index returned together describe the same member.
        reqObj.setAsn1Numbers(memberNameOid + "," + memberNameIndexOid);
        while (true)
        {

            reqObj.SnmpGetNext();

            if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
            {
                // Output Debug information
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrCluMembers: no response polling " + device.getDeviceName());

                return false;
            }

            // either an ERROR varbind is returned or nothing is returned
            // when we are at the end of our table - the varbinds are
            // returned in alphabetical order by oid.

            // Output responseVarbinds, if debug enabled.
            DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.getSvrCluMembers()" + "SNMP getNext response message: " + snmpResponse);

            // Parse the required values from the response Varbinds.
            vb = snmpResponse.getFirst();
            // The row values are reset on each pass, so a value from the previous row cannot be
            // paired with the current one.
            member = null;
            index = null;

            // Two passes, one per column requested above. Each varbind is classified by its OID
            // prefix rather than by its position, so the order of the two in the response does not
            // matter.
            for (i = 0; i < 2; i++)
            {
                // A missing or error varbind is skipped here. If that leaves member or index
                // unset, the check after the loop rejects the whole row.
                if ((vb == null) || vb.isError())
                {
                    // do this loop no further
                }
                else if (vb.getOid().startsWith(memberNameOid))
                {

                    memberOid = vb.getOid();

                    member = new String(vb.getValue());

                    // we may get a member name back with an domain name
                    // extension - if so - just chop it off for our Id purposes.
                    int domainIndex = 0;

                    try
                    {
                        domainIndex = member.indexOf(".");
                        if (domainIndex != -1)
                        {
                            // The domain is stripped as it is for the cluster name. For example,
                            // "node1.site.local" is stored as "node1".
                            member = vb.getValue().substring(0, domainIndex);

                        } // end if

                    } // end try
                    catch (Exception e)
                    {
                        // something is wrong with the `value' - see if just
                        // setting the cluster member to the value without
                        // parsing will help
                        DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrCluMembers: Exception: " + e);
                        member = new String(vb.getValue());
                    }

                }
                else if (vb.getOid().startsWith(memberNameIndexOid))
                {

                    try
                    {
                        indexOid = vb.getOid();

                        // The index value, not the row OID, selects this member's rows in the
                        // address table later on.
                        index = new Integer(vb.getIntValue());
                    }
                    catch (Exception e)
                    {
                        // problem with this line
                        DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrCluMembers: exception " + e);
                        return false;
                    }
                }
                else
                // if we found neither a member or member index - all done
                {
                    // An OID outside both columns means GetNext has walked past the table. Members
                    // collected so far are kept and the walk ends successfully.
                    return true;
                }// end if

                vb = snmpResponse.getNext();

            } // end for

            // if there is any unexpected failure with getting the variable
            // then simply return false as at least one member is incorrect
            if ((member == null) || (index == null))
            {
                // the SNMP agent for the device did not respond
                // with the OID we wanted ...
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrCluMembers: SNMP 'ERROR' response ");
                // Any row without both a name and an index stops the walk with false. Members
                // added on earlier rows stay in memberNames.
                return false;
            }

            // get the list of all IP addresses for a member element and store
            memberElement = new CommonClusterMember(member);

            // get all member addresses using the member index OID
            getSvrMemberAddresses(memberElement, index);

            // put the cluster member and addresses information
            // into the Vector of cluster nodes
            memberNames.addElement(memberElement);

            // go to the next entry in the table
            reqObj.setAsn1Numbers(indexOid + "," + memberOid);

        }// end while

    }// end getSvrCluMembers

// ----------------------------------------------------------------------------------------------

    /**
     * Polls the device for all member IP Addresses for a cluster node whose
     * member name index was stored previously
     * 
     * @return `true' when the end of the node's address table is reached,
     *         `false' on failure.
     */
    private boolean getSvrMemberAddresses(CommonClusterMember memberElement, Integer nodeIndex)
    {

        String address = null;
        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;

        // The walk starts at the address column plus the member's index. For example, index 2
        // starts at memberAddressOid + ".2", and each GetNext returns the next row under that
        // prefix.
        reqObj.setAsn1Numbers(memberAddressOid + "." + nodeIndex);

        while (true)
        {
            reqObj.SnmpGetNext();

            if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
            {
                // Output Debug information
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getMemberAddresses: no response polling " + device.getDeviceName());

                return false;
            }

            // either an ERROR varbind is returned or nothing is returned
            // when we are at the end of our table - the varbinds are
            // returned in alphabetical order by oid.

            // Output responseVarbinds, if debug enabled.
            DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.getMemberAddresses()" + "SNMP getNext response message: " + snmpResponse);

            // Parse the required values from the response Varbinds.

            try
            {
                // An unreadable first varbind is taken to mean the walk has run off the end, which
                // gives true.
                vb = snmpResponse.getFirst();
            }
            catch (Exception e)
            {
                // if the response is empty from the last call of getNext
                // then simply return true
                return true;

            }

            address = null;

            // check - if still within index.x table then it's OK
            if ((vb == null) || (!(vb.getOid().startsWith(memberAddressOid + "." + nodeIndex))))
            {
                // no rows in the table ..
                // or at end of table - return true
                return true;

            }

            // An error varbind inside the member's own rows leaves address null, which ends the
            // walk with false. Addresses already added to memberElement are kept.
            if (!vb.isError())
                address = new String(vb.getIPAddrValue());

            if (address == null)
            {
                // the SNMP agent for the device did not respond
                // with the OID we wanted ...
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getMemberAddresses: SNMP 'ERROR' response ");
                return false;
            }
            // put the cluster member address information
            // into the Vector of memberElements
            memberElement.addMemberAddress(address);

            // go to the next entry in the table
            reqObj.setAsn1Numbers(vb.oid);

        }// end while

    }// end getMemberAddresses

//-------------------------------------------------------------------
    /**
     * Matches the discovered `clusterAddresses' SNMP string with the input
     * `address' IP address string.
     * 
     * @param address
     *            This is the IP address string to match with the discovered
     *            cluster addresses strings
     * @return A boolean value of `true' if there is a match or `false' if not.
     */
    private boolean matchClusterAddresses(String address)
    {
        // are there any `clusterAddresses' present to match ?
        if (clusterAddresses == null)
        {
            return false;
        }

        Enumeration enumeration = clusterAddresses.elements();

        String clusterAddress = null;

        while (enumeration.hasMoreElements())
        {
            clusterAddress = (String) enumeration.nextElement();

            // The match is an exact string comparison, so two different textual forms of the same
            // address do not match.
            if (clusterAddress.equals(address))
                return true;

        } // end while

        return false;
    }// end matchClusterAddresses

//-------------------------------------------------------------------

    /**
     * Matches the device's name with the list of discovered cluster nodes.
     * 
     * @param name
     *            The IP name string to match with the discovered cluster member
     *            names list.
     * @return A boolean value of `true' if there is a match or `false' if not.
     * Throws an exception if there are no cluster members to match
     */
    private boolean matchNameWithMemberNames(String name) throws Exception
    {
        int numOfElements = 0;
        CommonClusterMember member = null;
        Enumeration enumeration = null;

        numOfElements = memberNames.size();

        // The exception tells the caller that there was nothing to compare against, which is
        // different from a false result.
        if (numOfElements == 0)
            throw new Exception("No members found");

        enumeration = memberNames.elements();

        while (enumeration.hasMoreElements())
        {
            member = (CommonClusterMember) enumeration.nextElement();

            // An empty device name never matches, even if a member name is empty too.
            if ((member != null) && (!name.equals("")))
            {
                if (name.equalsIgnoreCase(member.getMemberName()))
                    return true;

            } // end if

        } // end while

        return false;
    } // end matchNameWithMemberNames

//-------------------------------------------------------------------

    /**
     * Matches the device's address with the discovered cluster nodes' addresses.
     * 
     * @param address
     *            The IP address string to match with the discovered cluster
     *            nodes addresses.
     * @return A boolean value of `true' if there is a match or `false' if not.
     * Throws an exception if there are no cluster members to match
     * addresses
     */
    private boolean matchAddressWithMemberAddresses(String address) throws Exception
    {
        int numOfElements = 0;
        CommonClusterMember member = null;
        Enumeration enumeration = null;
        Enumeration enumAddr = null;
        boolean addressFound = false;

        String clusterAddress = null;

        numOfElements = memberNames.size();
        if (numOfElements == 0)
            throw new Exception("No members found");

        enumeration = memberNames.elements();
        while (enumeration.hasMoreElements())
        {
            member = (CommonClusterMember) enumeration.nextElement();
            Vector addressList = member.getMemberAddresses();
            if (addressList != null)
            {
                // This is set when any member has a non-null list, even an empty one. The
                // exception below is therefore thrown only when no member has a list at all.
                addressFound = true;

                enumAddr = addressList.elements();
                while (enumAddr.hasMoreElements())
                {
                    clusterAddress = (String) enumAddr.nextElement();

                    if (clusterAddress.equals(address))
                        return true;
                } // end while
            }
        } // end while
        // This exception lets the caller tell "no addresses known" apart from "address not found".
        if (!addressFound)
            throw new Exception("No member addresses found");

        return false;

    } // end matchAddressWithMemberAddresses

//-------------------------------------------------------------------
    /**
     * Gets the cluster `product/vendor' and `serviceNameOid' MIB info using MIB
     * OIDs `softwareVendorOid' and `serviceNameOid'. The info is stored in
     * clusterVendor and clusterProdId.
     * 
     * @return Whether the operation was successful (i.e. the `device' is a
     *         Compaq cluster device), or not (i.e. the response contained an
     *         unexpected OID, or the `device' did not respond within the
     *         default SNMP request time-out time).
     */
    private boolean getSvrMiscInfo()
    {

        SnmpResponse snmpResponse = null;
        SnmpResponseVarBind vb = null;
        int i = 0;

        // set the `product/vendor' to null
        this.clusterVendor = null;
        this.clusterProdId = null;

        // Both objects are fetched in one Get. The loop below accepts exactly these two OIDs.
        reqObj.setAsn1Numbers(softwareVendorOid + "," + serviceNameOid);
        reqObj.SnmpGet();

        if (((snmpResponse = reqObj.getResponseVarbinds()) == null) || (snmpResponse.getIsError() == true))
        {
            // Output Debug information
            DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrMiscInfo: no response polling " + device.getDeviceName());

            return false;
        }

        // Output responseVarbinds, if debug enabled.
        DebugOutput.log(deviceDebug, 50, "CommonClusterIdentification.getSvrMiscInfo: SNMP get response message: " + snmpResponse);

        // Parse the required values from the response Varbinds.
        vb = snmpResponse.getFirst();

        for (i = 0; i < 2; i++)
        {

            // A missing varbind leaves that field null but does not fail the call.
            if (vb == null)
            {
                // no response for this item - go to the next item in
                // the list
            }
            else if (vb.getOid().equals(softwareVendorOid))
            {
                if (!vb.isError())
                    this.clusterVendor = new String(vb.getValue());
            }
            else if (vb.getOid().equals(serviceNameOid))
            {
                if (!vb.isError())
                    this.clusterProdId = new String(vb.getValue());
            }
                        
            else
            {
                DebugOutput.log(deviceDebug, 20, "CommonClusterIdentification.getSvrMiscInfo: SNMP get response content mismatch");
                // An unexpected OID rejects the whole reply. A value already stored from the same
                // reply is kept.
                return false;

            } // end if

            vb = snmpResponse.getNext();

        } // end for

        // True means the reply matched the request, not that both values were present.
        return true;
    }// end getSvrMiscInfo

//-------------------------------------------------------------------
    /**
     * Cleans up this instance of the object's data members.
     */
    private void cleanup()
    {
        // clean up
        device = null;
        clusterName = null;
        clusterAddresses = null;
        memberNames = null;
        clusterType = null;
        clusterStatus = null;
        // This clears the two URL type strings as well, so after cleanup their getters return null
        // instead of the empty string set at construction.
        clusterDvUrlType = null;
        nodeDvUrlType = null;
        clusterProdId = null;
        clusterProdName = null;
        clusterVendor = null;
        clusterDescription = null;
        // Clearing reqObj forces a new SnmpRequest to be built for the next device this instance
        // identifies.
        reqObj = null;
        mibMajorVersion = null;
    }

//-------------------------------------------------------------------
    /**
     * Initializes class datamember `reqObj' with an instance of SnmpRequest
     * object. If the device is not configured for SNMP, an exception is
     * thrown
     * 
     */
    private void initSnmpRequest() throws Exception
    {
        // device must already be set, because both the address and the community string come from
        // it.
        String deviceIpAddress = device.getWorkingAddress();
        String deviceCommunityString = MxNodeSecurityHandler.getSnmpMonitorCommunityString(device);

        // fail if it's not configured for SNMP
		if ((deviceIpAddress == null) || (deviceCommunityString == null))
		{
			// A missing address or community string is reported as an exception. Every caller
			// catches it and treats it as "not a cluster".
			throw new Exception("not configured for SNMP");
		}// end if
        
        // The request is tied to this device. Reusing it for another device requires clearing
        // reqObj first, which cleanup does.
        reqObj = new SnmpRequest(device);
    }
}
