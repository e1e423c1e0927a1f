/*
 * Serializable record of one interconnect, fixed by its index, with an IP address and node name
 * that are set later. The getters return the shared BLANK label while either value is unset,
 * whereas toString prints the raw values.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import java.io.Serializable;

public class MscsInterconnect implements Serializable
{
  int index;
  String ip;
  String nodeName;

  public MscsInterconnect(int i)
  {
    index = i;
  }

  public String toString()
  {
    return new String("\nindex = " + index + "  ip = " + ip + "  nodeName = " + nodeName );
  }
  public int getIndex()
  {
    return index;
  }
  public String getIp()
  {
    if (ip == null)
      return MscsData.BLANK;
    else
      return ip;
  }
  public void setIp(String addr)
  {
    ip = addr;
  }
  public String getNodeName()
  {
    if (nodeName == null)
      return MscsData.BLANK;
    else
      return nodeName;
  }
  public void setNodeName( String name )
  {
    nodeName = name;
  }
}
