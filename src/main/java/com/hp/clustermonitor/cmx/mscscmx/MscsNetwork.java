/*
 * Serializable record of one cluster network, keyed by an index fixed at construction, with a
 * name, mask, description and three numeric codes for role, state and condition. The codes are
 * stored raw and translated only when read. Each getter maps known codes to labels from the shared
 * MscscmxLabels bundle and falls back to a catch-all label, while getIntCondition maps the
 * condition onto the MscsData scale. Unset strings read as MscsData.BLANK.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;
import java.util.ResourceBundle;

public class MscsNetwork implements Serializable,ConditionInterface
{
  /**
   * Labels load during class initialisation, so a missing key makes class loading fail.
   */
  static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
  public static final String NETWORK_OTHER= formLabels.getString("NETWORK_OTHER");
  public static final String NETWORK_OK= formLabels.getString("NETWORK_OK");
  public static final String NETWORK_DEGRADED= formLabels.getString("NETWORK_DEGRADED");
  public static final String NETWORK_FAILED= formLabels.getString("NETWORK_FAILED");
  public static final String NETWORK_ONLINE= formLabels.getString("NETWORK_ONLINE");
  public static final String NETWORK_OFFLINE= formLabels.getString("NETWORK_OFFLINE");
  public static final String NETWORK_PARTITIONED= formLabels.getString("NETWORK_PARTITIONED");
  public static final String NETWORK_UNAVAILABLE= formLabels.getString("NETWORK_UNAVAILABLE");
  public static final String NETWORK_NONE = formLabels.getString("NETWORK_NONE");
  public static final String NETWORK_CLIENT = formLabels.getString("NETWORK_CLIENT");
  public static final String NETWORK_INTERNAL = formLabels.getString("NETWORK_INTERNAL");
  public static final String NETWORK_C_AND_I = formLabels.getString("NETWORK_C_AND_I");

    
  private int index;
  private String networkName;
  private String networkMask;
  private String description;
  private int networkRole;
  private int networkState;
  private int networkCondition;

  public String toString()
  {
    // Prints the raw name, mask and description, so unset ones appear as null, but shows labels
    // for the three codes.
    return new String("\nindex = " + index + "  name = " + networkName + "  Mask = " + networkMask
                      + "  desc = " + description + "  role = " + getNetworkRole() + "  state = " + getNetworkState() + "  condition = " + getNetworkCondition());
  }

  public MscsNetwork(int key)
  {
    index = key;
  }
  /**
   * Returns this network's own index, given at construction.
   */
  public int getNodeIndex()
  {
    return index;
  }
  public void setNetworkName( String name )
  {
    networkName = name;
  }
  public String getNetworkName()
  {
    if (networkName == null)
      return MscsData.BLANK;
    else
      return networkName;
  }
  public void setNetworkMask( String mask )
  {
    networkMask = mask;
  }
  public String getNetworkMask()
  {
    if (networkMask == null)
      return MscsData.BLANK;
    else
      return networkMask;
  }
   public void setNetworkRole( int role )
  {
    networkRole = role;
  }
  public String getNetworkRole()
  {
    // Role codes are 2 client, 3 internal and 4 both. Any other value, including the default 0
    // when setNetworkRole was never called, gives NETWORK_NONE.
    switch (networkRole)
      {
        case 2:
          return NETWORK_CLIENT;
        case 3:
          return NETWORK_INTERNAL;
        case 4:
          return NETWORK_C_AND_I;
        default:
          return NETWORK_NONE;
      }
  }



  public void setNetworkState( int state )
  {
    networkState = state;
  }
  public String getNetworkState()
  {
    // State codes 2 to 5 map to online, offline, partitioned and unavailable; any other code gives
    // NETWORK_OTHER.
    switch (networkState)
      {
        case 2:
          return NETWORK_ONLINE;
        case 3:
          return NETWORK_OFFLINE;
        case 4:
          return NETWORK_PARTITIONED;
        case 5:
          return NETWORK_UNAVAILABLE;
        default:
          return NETWORK_OTHER;
      }
  }

  public void setNetworkCondition( int condition )
  {
    networkCondition = condition;
  }
  public String getNetworkCondition()
  {
    // Uses the same codes as getIntCondition below, so the label and the number stay in step.
    switch(networkCondition)
      {
        case 2:
          return NETWORK_OK;
        case 3:
          return NETWORK_DEGRADED;
        case 4:
          return NETWORK_FAILED;
        default:
           return NETWORK_OTHER;
      }
  }
  public int getIntCondition()
  {
	  // Maps each known code onto the MscsData scale: 2 gives NORMAL (1), 3 gives WARNING (2) and
	  // 4 gives CRITICAL (3). Anything else gives UNKNOWN (0).
	  switch(networkCondition)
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
  
  public void setDescription( String des )
  {
    description = des;
  }
  public String getDescription()
  {
    if (description == null)
      return MscsData.BLANK;
    else
      return description;


  }
}
