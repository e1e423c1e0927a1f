/*
 * Serializable record of one cluster node, keyed by an index fixed at construction, with a name,
 * numeric status and condition codes, and a growing list of IP addresses. Codes are stored raw and
 * turned into bundle labels when read; the condition can also be read on the MscsData scale. An
 * unset name reads as BLANK.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

public class MscsNode implements Serializable,ConditionInterface
{
  static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
  public static final String NODE_OTHER= formLabels.getString("NODE_OTHER");
  public static final String NODE_UP= formLabels.getString("NODE_UP");
  public static final String NODE_DOWN= formLabels.getString("NODE_DOWN");
  public static final String NODE_PAUSED= formLabels.getString("NODE_PAUSED");
  public static final String NODE_JOINING= formLabels.getString("NODE_JOINING");
  public static final String NODE_OK= formLabels.getString("NODE_OK");
  public static final String NODE_DEGRADED= formLabels.getString("NODE_DEGRADED");
  public static final String NODE_FAILED= formLabels.getString("NODE_FAILED");

  private int index;
  private String nodeName;
  private int nodeStatus;
  private int nodeCondition;
  /**
   * Created empty in the constructor, so it is never null; addIp appends in call order.
   */
  private Vector ipVector;
  
  public MscsNode(int key)
  {
    index = key;
    ipVector = new Vector();
  }
  public int getNodeIndex()
  {
    return index;
  }
  public void setNodeName( String name )
  {
    nodeName = name;
  }
   
  public String getNodeName()
  {
    if (nodeName ==null)
      return MscsData.BLANK;
    else
      return nodeName;
  }
   
  public void setNodeStatus(int status )
  {
    nodeStatus = status;
  }
  public String getNodeStatus()
  {
    // Status codes 2 to 5 give up, down, paused and joining. The default 0 (never set) and any
    // other code give NODE_OTHER.
    switch (nodeStatus)
      {
        case 2:
          return NODE_UP;
        case 3:
          return NODE_DOWN;
        case 4:
          return NODE_PAUSED;
        case 5:
          return NODE_JOINING;
        default:
          return NODE_OTHER;
      }
  }

  public void setNodeCondition( int condition )
  {
    nodeCondition = condition;
  }

  public int getIntCondition()
  {
	  // Code 2 gives NORMAL (1), 3 gives WARNING (2), 4 gives CRITICAL (3) and any other code
	  // gives UNKNOWN (0), matching MscsNetwork.
	  switch(nodeCondition)
      {
        case 2:
          return MscsData.NORMAL;
        case 3:
          return MscsData.WARNING;
        case 4:
          return MscsData.CRITICAL;
        default:
          return MscsData.UNKNOWN;
      }
  }
  
  public String getNodeCondition()
  {
    switch(nodeCondition)
      {
        case 2:
          return NODE_OK;
        case 3:
          return NODE_DEGRADED;
        case 4:
          return NODE_FAILED;
        default:
           return NODE_OTHER;
      }
  }

  public void addIp( String ip )
  {
    ipVector.addElement(ip);
  }

  public Vector getIps()
  {
    // Returns the node's own vector, not a copy, so changes the caller makes alter this node's
    // list.
    return ipVector;
  }
	
  public String getIpString()
  {
    String ip = null;
    int size = ipVector.size();
    // Joins the addresses in insertion order with four spaces between them: adding A then B gives
    // "A    B". If none were added, the result is BLANK.
    for (int i=0; i<size; i++)
      {
        if (ip == null)
          ip = (String) ipVector.elementAt(i);
        else
          ip = ip + "    " + (String) ipVector.elementAt(i);
      }
    if (ip == null)
      return MscsData.BLANK;
    else
      return ip;
  }

  public String toString()
  {
    return new String("\nindex = " + index + "  nodeName = " + getNodeName() + "  nodeStatus = " + getNodeStatus() + 
                      "  nodeConditon = " + getNodeCondition() + "  nodeIps are " + getIpString());
  }




  
}
