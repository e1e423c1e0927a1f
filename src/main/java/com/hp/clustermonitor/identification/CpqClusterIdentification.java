package com.hp.clustermonitor.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This class collects information about microsoft clustering service model
 *  generation.
 */

public class CpqClusterIdentification
  implements
    CompaqClusterIdentificationAlgorithm
{
  /**
   * Shared by all instances. Level 0 marks exceptions, 20 SNMP failures, and 50 raw response
   * dumps.
   */
  public static DebugSubsystem deviceDebug;

  static
  {

    deviceDebug = DebugOutput.getDebugSubsystem ("CmIdentification");
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.static initializer");
  }

  
  /**
   * Construct the identification object.
   */
  public CpqClusterIdentification ()
  {

    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.CpqClusterIdentification()");
  }

  /**
   *  Checks to see if this device is a Microsoft Clustering Service type of
   *  cluster by trying to talk to the device using snmp. If we 
   *  get appropriate response, it is an MS cluster and various cluster 
   *  information is retrieved;
   *  if not return false immediately.
   */

  public boolean isThisACluster (MxNode clusterDevice)
  {
    String osType = clusterDevice.getOSType();
    int typeLength = osType.length();
    
    // Only SNMP-capable devices are probed. An empty OS type passes. Otherwise the lowercased type
    // must not contain "ux", "vms" or "tru64" as a substring. So "Linux" and "HP-UX" are both
    // rejected, because each contains "ux".
    if (clusterDevice.getIsProtocolSupported (MgmtProtoType_t.SNMP_PROTO)
        && (typeLength == 0 ||
            typeLength > 0
            && osType.toLowerCase().indexOf (unixType) == -1
            && osType.toLowerCase().indexOf (vmsType) == -1
            && osType.toLowerCase().indexOf (tru64Type) == -1))
    {
      boolean foundCluster = false;
      // Stored in a field because the private SNMP helpers and initSnmpRequest read the device
      // from here, not from a parameter.
      device = clusterDevice;
      device.getDeviceName();

      DebugOutput.log (deviceDebug, 10,
                       "CpqClusterIdentification.isThisACluster(" +
                       device.getWorkingAddress() + ")");

      try
      {
        /* Setup transaction info for polling if not set up yet */
        if (reqObj == null)
          initSnmpRequest();

        /* Get the cluster name and address from the device */
        getClusterNameAndAddress();

        /* compare these snmp values with the device's name and address */
        if (clusterName == null || clusterAddress == null)
        {
          cleanup();
          return foundCluster;
        }
        else if (!(clusterName.equals (device.getDeviceName())) &&
                 !(clusterAddress.equals (device.getWorkingAddress())))
        {
          // This is not a virtual cluster since neither name nor address
          // matches, return false
          cleanup();
          return foundCluster;
        }
        else
        {
          // The cluster itself is not checked against the member list. Any device answering with a
          // matching name or address qualifies.
          foundCluster = true;
          // get info for cluster sm
          // 1. get names and members
          getClusterMembers();
          // 2. get values for additional cluster parameter
          getMiscInfo();

        }
      }
      catch (Exception e)
      {
        DebugOutput.log (deviceDebug, 0,
                          "CpqClusterIdentification.isThisACluster exception: "
                          + e);
        cleanup();
        // Any exception during probing is treated as "not a cluster" after state is reset.
        return false;
      }
      return foundCluster;
    }
    else
      return false;
  }
  

  /**
   *  Checks to see if the device given is a Node of a Microsoft
   *  clustering service type of cluster. 
   */

  public boolean isThisAMember (MxNode clusterDevice)
  {
    String osType = clusterDevice.getOSType();
    int typeLength = osType.length();
    
    if (clusterDevice.getIsProtocolSupported (MgmtProtoType_t.SNMP_PROTO)
        && (typeLength == 0 ||
            typeLength > 0
            && osType.toLowerCase().indexOf (unixType) == -1
            && osType.toLowerCase().indexOf (vmsType) == -1
            && osType.toLowerCase().indexOf (tru64Type) == -1))
    {
      boolean foundMember = false;
      device = clusterDevice;
      String deviceName = device.getDeviceName();

      DebugOutput.log (deviceDebug, 10,
                       "CpqClusterIdentification.isThisAMember(" +
                       device.getWorkingAddress() + ")");

      try
      {
        /* Setup transaction info for polling if not set up yet */
        if (reqObj == null)
          initSnmpRequest();

        /* Get the cluster name and address from the device */
        getClusterNameAndAddress();
        /* compare these snmp values with the device's name and address */
        if (clusterName == null || clusterAddress == null)
        {
          cleanup();
          return foundMember;
        }
          // Membership is the reverse of the cluster test. A device whose own name or working
          // address equals the cluster name or address is the virtual cluster, so it is not a
          // member.
          if ((clusterName.equals (device.getDeviceName())) ||
              (clusterAddress.equals (device.getWorkingAddress())))
          {
            cleanup(); //not a real node since name or address is equal
            return foundMember;
          }
          else   /* This is a node of a cluster */
          {
            // 1. get cluster members from this device
            getClusterMembers();

            // 2. find out if this is a qualified member
            // 2.1 Use memberNames as identification criteria
            // 2.1.1 first test member names to see if node name is in
            // member name list
            if (matchNameWithMemberNames (deviceName))
              foundMember = true;

            // A non-member leaves no state behind; cleanup drops the fetched cluster name and
            // address.
            if (foundMember == false)
            {
              cleanup();
              return foundMember;
            }
            // 3. get info for cluster node sm
            getMiscInfo();
            return foundMember;
          }
        }
        catch (Exception e)
        {
          DebugOutput.log (deviceDebug, 0,
                          "CpqClusterIdentification.isThisAMember exception: " +
                          e);
          cleanup();
          return false;
        }
      }
      else
        return false;
  }

  
  /**
   *  Return the cluster device's cluster name.
   */
  public String getClusterName()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterName(" +
                     clusterName + ")" );
     return clusterName;
  }

  /**
    * Return the cluster type.
    */
  public Integer getClusterType ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterType(" +
                     clusterType + ")" );
    return clusterType;
  }

  /**
   *  Return the Cluster Devices cluster IP addresses.
   */
  public Vector getClusterIpAddresses()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterIpAddresses()");
    return clusterAddresses;
  }

  /**
   *  Return the Cluster Vendor name.
   */
  public String getClusterVendor ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterVendor(" +
                     clusterVendor + ")" );
    return clusterVendor;
  }

  /**
   *  Return the Cluster product name.
   */
  public String getClusterProdName ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getProdName(" +
                     clusterProdName + ")" );
    return clusterProdName;
  }
  /**
   *  Return the Cluster Description.
   */
  public String getDescription ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getDescription(" +
                     clusterDescriptor + ")" );
    return clusterDescriptor;
  }

  public String getClusterProdId ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterProdId(" +
                     clusterProdId + ")" );
    return clusterProdId;
  }

  public String getClusterDvUrlType ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getClusterDvUrlType(" +
                     clusterDvUrlType + ")" );
    return clusterDvUrlType;
  }

  public String getNodeDvUrlType ()
  {
    DebugOutput.log (deviceDebug, 10,
                     "CpqClusterIdentification.getNodeDvUrlType(" +
                     nodeDvUrlType + ")" );
    return nodeDvUrlType;
  }

  public Vector getMemberNames ()
  {
    return memberNames;
  }

/**
 * Returns the same shared vector as getAllMemberAddresses, whatever memberName is. Nothing in this
 * class ever adds to it.
 */
public Vector getMemberAddresses (String memberName)
  {
    return memberAddresses; 
  }

  /**
     Returns the vector of member IP addresses.
            
     @return  Vector of IP addresses (String)
   */
  public Vector getAllMemberAddresses ()
  {
    return memberAddresses;
  }
     
  /**************************** private methods *****************************/

  // read the cluster name and address from the device
  private boolean getClusterNameAndAddress()
  {
    String snmpResponse = null;
    VarBind vb = null;

    reqObj.setAsn1Numbers (clusterNameOid + "," + clusterAddressOid);
    reqObj.SnmpGet();
    snmpResponse = reqObj.getResponseBuffer();
    if ( snmpResponse == null)
    {
      DebugOutput.log (deviceDebug, 20,
        "CpqClusterIdentificaion.getClusterNameAndAddress: no response with snmp polling" +
        device.getDeviceName());
      return false;
    }
    
    DebugOutput.log (deviceDebug, 50,
                     "CpqClusterIdentification.getSvrClusterNameAndAddress: SNMP get response message: "
                     + snmpResponse );
    // These delimiters split each varbind into the five tokens that VarBind consumes in order.
    StringTokenizer myTokenizer = new StringTokenizer (snmpResponse, "[]=\n");

    // Expects two varbinds in either order. A parse failure on one is swallowed, so that field
    // stays at its previous value, null after cleanup.
    for (int i = 0; i < 2; i++)
    {
      try
      {
        vb = new VarBind (myTokenizer);

        if (vb.oid.equals (clusterNameOid))
          clusterName = vb.value;
        else if (vb.oid.equals (clusterAddressOid))
          clusterAddress = vb.value;
        else 
          DebugOutput.log (deviceDebug, 20,
                           "CpqClusterIdentification.getClusterNameAndAddress: SNMP 'ERROR' response ");
      }
      catch (Exception e)
      {
      }
    }

    // Both values missing counts as no cluster. One missing still returns true here, and
    // isThisACluster rejects that case by its own null check.
    if (clusterName == null && clusterAddress == null)
    {
      DebugOutput.log (deviceDebug, 20,
                       "CpqClusterIdentification.getClusterNameAndAddress: " +
                       "No values returned for cluster name and address");
      return false;
    }
    
    // Agents report failures as a value containing "ERROR". If either value does, both are
    // cleared, so the caller sees no cluster.
    if (  clusterName != null && clusterName.indexOf ("ERROR") >= 0 ||
        clusterAddress != null && clusterAddress.indexOf ("ERROR") >= 0)
    {
      DebugOutput.log (deviceDebug, 20,
                       "CpqClusterIdentification.getClusterNameAndAddress: SNMP 'ERROR' response ");
      // need to clear up info since not found
      clusterName = null;
      clusterAddress = null;
      return false;
    }

    clusterAddresses = new Vector ();
    if ( clusterAddress != null)
      clusterAddresses.addElement ((Object) clusterAddress);
    return true;
  }

  // collect the cluster members' names
  private void getClusterMembers()
  {
    String member = null;
    String snmpResponse = null;
    VarBind vb = null;
    Integer index = new Integer(0);

    try
    {
      if (reqObj == null)
        initSnmpRequest();
    }
    catch (Exception e)
    {
      // Without a usable request, memberNames becomes null rather than empty. Callers of
      // getMemberNames must allow for that.
      memberNames = null;
      return; 
    }

    memberNames = new Vector ();

    // Walks the member table with GetNext, two columns per request. After reading row index n, the
    // next request names memberNameOid.n and memberNameIndexOid.n, so the agent returns row n+1.
    // The walk ends with no response, an "ERROR" value, or an OID that falls outside both column
    // prefixes.
    reqObj.setAsn1Numbers (memberNameOid + "," + memberNameIndexOid);
    while (true) 
    {
      reqObj.SnmpGetNext();
      snmpResponse = reqObj.getResponseBuffer();
      if ( snmpResponse == null)
      {
        DebugOutput.log (deviceDebug, 20,
                         "CpqClusterIdentification.getClusterMembers: no response polling " +
                         device.getDeviceName());
        return;
      }
      DebugOutput.log (deviceDebug, 50,
                       "CpqClusterIdentification.getClusterMembers()" +
                       "SNMP getNext response message: " + snmpResponse );

      StringTokenizer myTokenizer = new StringTokenizer (snmpResponse, "[]=\n");

      for (int i = 0; i < 2; i++) 
      {
        vb = new VarBind (myTokenizer);
        // A prefix test rather than equals, because GetNext returns row OIDs with the index
        // appended. The first OID past the column ends the walk, keeping the names already
        // collected.
        if (vb.oid.startsWith (memberNameOid))
          member = vb.value;
        else if (vb.oid.startsWith (memberNameIndexOid))
          index = Integer.valueOf (vb.value);
        else
          return;
      }

      // index is an Integer, so this equals test is always false. Error detection here rests on
      // the member string.
      if ( member.indexOf ("ERROR") >= 0 ||
           index.equals ("ERROR"))
      {
        DebugOutput.log (deviceDebug, 20,
                         "CpqClusterIdentification.getClusterMembers: SNMP 'ERROR' response ");
        return; 
      }

      memberNames.addElement ((Object)member); // add the nodes to the vector
      reqObj.setAsn1Numbers (memberNameOid + "." + index + "," +
                             memberNameIndexOid + "." + index);
    }
  }

  // checks whether the given name is one of the member names
  private boolean matchNameWithMemberNames (String name)
  {
    int numOfElements = 0;

    numOfElements =  memberNames.size();
    // Fails fast when the walk found no members.
    if (numOfElements == 0)
      return false;

    try
    {
      for (int i = 0; i < numOfElements; i++)
      {
        String member = (String)memberNames.elementAt (i);
        // Null entries are skipped. An empty name matches nothing, even an empty member entry.
        if ( member != null && !name.equals("") && (member.equalsIgnoreCase (name)))
          return true;
      }
      return false;
    }
    catch (ArrayIndexOutOfBoundsException exception)
    {
      return false;
    }
  }


  private boolean getMiscInfo()
  {
    String snmpResponse = null;
    VarBind vb = null;

    reqObj.setAsn1Numbers (softwareVendorOid);
    reqObj.SnmpGet();
    snmpResponse = reqObj.getResponseBuffer();

    // check if SM snmp is enabled 
    if (snmpResponse == null)
    {
      DebugOutput.log (deviceDebug, 20,
                       "CpqClusterIdentification.getMiscInfo: no response polling " +
                       device.getDeviceName());
      return false;
    }
  
    DebugOutput.log (deviceDebug, 50,
                     "CpqClusterIdentification.getMiscInfo: SNMP get response message: "
                     + snmpResponse );
    StringTokenizer myTokenizer = new StringTokenizer (snmpResponse,"[]=\n");

    vb = new VarBind (myTokenizer);
    if (vb.oid.equals (softwareVendorOid))
    { 
      clusterVendor = vb.value;
    }
    else
    {
      DebugOutput.log (deviceDebug, 20,
                       "CpqClusterIdentification.getMiscInfo: SNMP get response content mismatch");
      return false;
    }

    // Rebuilt here so the vector holds the current clusterAddress even when reached through
    // isThisAMember.
    clusterAddresses = new Vector ();
    clusterAddresses.addElement ((Object)clusterAddress);
    // An agent error string is not kept as the vendor; it becomes null instead.
    if (clusterVendor.indexOf ("ERROR") >= 0)
      clusterVendor = null;
 
    // These values are fixed for this cluster kind, whatever the device reports. Only the vendor
    // comes from SNMP.
    clusterType = new Integer (23200);
    clusterDvUrlType = new String ("");
    nodeDvUrlType = new String ("");
    clusterProdId =  new String ("MSCS");
    clusterProdName =  new String ("Microsoft Cluster Service");
    clusterDescriptor = new String ("");
 
    return true;
  }

  // each varbind(element) in the return string from snmp polling
  // is stored in this structure
  class VarBind 
  {
    public String oid = null;
    public String type = null;
    public String length = null;
    public String value = null;

    /**
     * Takes exactly five tokens: oid, type, length, an ignored field, then value. If fewer remain,
     * StringTokenizer.nextToken throws NoSuchElementException, which propagates to the caller.
     */
    public VarBind (StringTokenizer responseBuf)
    {   
      oid = (String)responseBuf.nextToken();
      type = (String)responseBuf.nextToken();
      length = (String)responseBuf.nextToken();
      responseBuf.nextToken(); // skipped field
      value = (String)responseBuf.nextToken();
    }
  }

  /**
   *  Resets attributes so that this job is ready for next use
   */
  private void cleanup ()
  {
    device = null;
    clusterName = null;
    clusterAddress = null;
    clusterAddresses = null;
    memberNames = null;
    clusterType = null;
    clusterDvUrlType = null;
    nodeDvUrlType = null;
    clusterProdId = null;
    clusterProdName = null;
    clusterVendor = null;
    clusterDescriptor = null;
    reqObj = null;
  }

  // set up transaction info for polling 
  private void initSnmpRequest() throws Exception 
  {
 
    // get community string for SNMP access
    String deviceIpAddress = device.getWorkingAddress ();
    String deviceCommunityString = 
      MxNodeSecurityHandler.getSnmpMonitorCommunityString (device);

    // Throwing here sends isThisACluster and isThisAMember to their catch blocks, which clean up
    // and return false.
    if (deviceIpAddress == null || deviceCommunityString == null)
      throw new Exception ("not configured for SNMP");

    reqObj = new SnmpRequest(device);
  }

  private SnmpRequest reqObj = null;

  //predefined oids for microsoft clustering attributes
  
  public static final String clusterNameOid = 
    new String ("1.3.6.1.4.1.232.15.2.2.1.0");
  public static final String clusterAddressOid =
    new String ("1.3.6.1.4.1.232.15.2.2.3.0");

  public static final String memberNameIndexOid =
    new String ("1.3.6.1.4.1.232.15.2.3.1.1.1");
  public static final String memberNameOid =
    new String ("1.3.6.1.4.1.232.15.2.3.1.1.2");

  // predefined oids for microsoft clustering attributes
  public static final String softwareVendorOid =
    new String ("1.3.6.1.4.1.232.15.2.2.8.0");

  /**
   * Substrings matched against the lowercased OS type in the probe filters.
   */
  public static final String unixType = new String ("ux"); 
  public static final String vmsType = new String ("vms"); 
  public static final String tru64Type = new String ("tru64"); 

  /* Compaq cluster device */

  transient MxNode device = null;
  transient String clusterName = null;
  transient String clusterAddress = null;
  transient Vector clusterAddresses = null;
  transient Vector memberNames = null;
  transient Vector memberAddresses = new Vector();
  
  transient Integer clusterType = null;
  transient String clusterDvUrlType = new String ("");
  transient String clusterProdId = null;
  transient String clusterProdName = null;
  transient String clusterVendor = null;
  transient String clusterDescriptor = null;
  //empty string right now for node, may have to spin it off if needed
  transient String nodeDvUrlType = new String ("");

} // CpqClusterIdentification
