/*
 * Holds one snapshot of a cluster's state: revision numbers, name, IP, a numeric condition code, a
 * quorum pointer, and four tables of nodes, networks, resources and interconnects. Entries are
 * added by index and looked up by the same index. The quorum name is resolved through the resource
 * table, so resources must be added before getQuorumName returns a real name. Condition codes 2, 3
 * and 4 map to OK, degraded and failed labels.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.CmxData;
import com.hp.clustermonitor.cmx.ConditionInterface;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class MscsData extends CmxData implements Serializable,ConditionInterface {
  
  /**
   * Labels are read while the class initialises, so a missing bundle or key makes class loading
   * fail with MissingResourceException.
   */
  static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
  public static final String OK = formLabels.getString("OK");
  public static final String OTHER = formLabels.getString("OTHER");
  public static final String DEGRADED = formLabels.getString("DEGRADED");
  public static final String FAILED = formLabels.getString("FAILED");
  public static final String BLANK = formLabels.getString("BLANK");
  public static final String NO_QUORUM = formLabels.getString("NO_QUORUM");
        
  /**
   * Condition scale returned by getIntCondition of MscsNode and MscsNetwork; UNKNOWN (0) covers
   * any unrecognised code.
   */
  public static final int NORMAL  = 1;
  public static final int WARNING = 2;
  public static final int CRITICAL = 3;
  public static final int UNKNOWN = 0;

  private int  revMajor;
  private int  revMinor;
  private String clusterName;
  private int    clusterCondition;
  private String clusterIpAddress;
  /**
   * Index into resTable naming the quorum resource, where -1 means none. If never set it stays 0,
   * so the resource added at index 0 is taken.
   */
  private int    quorumIndex;

  private Hashtable nodeTable;
  private Hashtable networkTable;
  private Hashtable resTable;
  private Hashtable interconnectTable;

  
  public MscsData()
  {
    // dateStamp and error belong to the base class; the snapshot is stamped with its creation
    // time.
    dateStamp = new GregorianCalendar();
    error = 0;
    nodeTable = new Hashtable();
    networkTable = new Hashtable();
    resTable = new Hashtable();
    interconnectTable = new Hashtable();

  }
  public void addNode(int index, MscsNode node )
  {
    // Keys are the decimal string of the index, so adding the same index twice replaces the
    // earlier node; Hashtable rejects a null node with NullPointerException.
    nodeTable.put(Integer.toString(index),node);
  }
	
  public MscsNode getNodeAt(int index)
  {
    return (MscsNode) nodeTable.get(Integer.toString(index));
  }
	
  public Enumeration getNodeElements()
  {
    // Hashtable enumeration order is not index order.
    return nodeTable.elements();
  }
	
  public int getNumberofNodes()
  {
    // Counts distinct indices, not add calls.
    return nodeTable.size();
  }
	
  public void addNetwork(int index, MscsNetwork net )
  {
    networkTable.put(Integer.toString(index),net);
  }
	
  public MscsNetwork getNetworkAt(int index)
  {
    return (MscsNetwork) networkTable.get(Integer.toString(index));
  }
	
  public Enumeration getNetworkElements()
  {
    return networkTable.elements();
  }
	
  public int getNumberofNetworks()
  {
    return networkTable.size();
  }

  public void addResource(int index, MscsResource res )
  {
    resTable.put(Integer.toString(index),res);
  }
	
  public MscsResource getResourceAt(int index)
  {
    return (MscsResource) resTable.get(Integer.toString(index));
  }
	
  public Enumeration getResourceElements()
  {
    return resTable.elements();
  }
	
  public int getNumberofResources()
  {
    return resTable.size();
  }

  public void addInterconnection(int index, MscsInterconnect conn)
  {
    interconnectTable.put(Integer.toString(index),conn);

  }

  public MscsInterconnect getInterconnectionAt(int index)
  {
    return (MscsInterconnect) interconnectTable.get(Integer.toString(index));
  } 
  
  public Enumeration getInterconnectionElements()
  {
    return interconnectTable.elements();
  }


  
  public void setRevMajor(int value)
  {
    revMajor = value;
  }
  
  public void setRevMinor(int value)
  {
    revMinor = value;
  }

  public void setClusterName( String name )
  {
    clusterName = name;
  }

  public String getClusterName()
  {
    if (clusterName ==null)
      return BLANK;
    else
      return clusterName;
  }

  public void setClusterCondition(int value)
  {
    clusterCondition = value;
  }
  
  public int getIntCondition()
  {
	// The CRITICAL status number is tested first and returned unchanged. After that, codes 2, 3
	// and 4 map to the NORMAL, MINOR and MAJOR status numbers, and any other code gives UNKNOWN.
	// For example, code 3 returns the MINOR status number.
	if(clusterCondition == DeviceStatusType.CRITICAL.getStatusNumValue()){
		return clusterCondition;
	}else if(clusterCondition == 2){
		return DeviceStatusType.NORMAL.getStatusNumValue();
	}else if(clusterCondition == 3){
	    return DeviceStatusType.MINOR.getStatusNumValue();
	}else if(clusterCondition == 4){
		return DeviceStatusType.MAJOR.getStatusNumValue();
	}else{
		return DeviceStatusType.UNKNOWN.getStatusNumValue();
	}
  }
  
  public String getClusterCondition()
  {
    switch(clusterCondition)
      {
        case 2:
          return OK;
        case 3:
          return DEGRADED;
        case 4:
          return FAILED;
        default:
          return OTHER;
      }
  }
  
  public void setClusterIp( String ip )
  {
    clusterIpAddress = ip;
  }

  public String getClusterIp()
  {
    if (clusterIpAddress == null)
      return BLANK;
    else
      return clusterIpAddress;
  }

  public void setQuorumIndex(int value)
  {
    quorumIndex = value;
  }

  public String getQuorumName()
  {
    MscsResource quorumRes;
    
    // NO_QUORUM results either from the -1 marker or from an index with no resource in the table,
    // for example index 5 when only 0 to 3 were added.
    if (quorumIndex == -1)
        return NO_QUORUM;
    quorumRes = (MscsResource) resTable.get(Integer.toString(quorumIndex));
    if (quorumRes == null)
      return NO_QUORUM;
    else
      return quorumRes.getResourceName();
  }


  public String toString()
  {
    // Prints the raw name and IP fields, so unset ones show as null rather than BLANK.
    return new String("Time = " + getTimeStamp() + "\n" +
                      "Major Version = " + revMajor + "\n" +
                      "MinorVersion = " + revMinor + "\n" +
                     "clusterName = " + clusterName + "\n" +
                     "clusterConditon = " + getClusterCondition() + "\n" +
                     "clusterIp = " + clusterIpAddress + "\n" +
                     "quorumName = " + getQuorumName() + "\n" +
                     "NodeTable is " + nodeTable.toString() + "\n" +
                      "NetworkTable is " + networkTable.toString() + "\n" +
                      "ResourceTable is " + resTable.toString() + "\n" +
                      "InterconnectTable is " + interconnectTable.toString() );
  }
  
} // MscsData
