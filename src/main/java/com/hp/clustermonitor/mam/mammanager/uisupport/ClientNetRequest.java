/*
 * Serializable request sent to the listener: a numeric request code, the sender's UI instance id,
 * optional string parameters and an optional data object.
 */
package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

public class ClientNetRequest implements Serializable
{
  int nRequest;
  int UUID = 0;
  public String[] params;
  public Object data = null;
  
  /**
   * An empty array is stored as null, so readers must check for null; a null argument throws
   * NullPointerException.
   */
  public void setParams(String[] in_params)
  {
    if (in_params.length > 0)
    {
      params = null;
      params = in_params;
    }
    else
      params = null;
  }
  
  public String[] getParams()
  {
    return params;
  }
  
  public Object getData()
  { 
      return data; 
  }
  
  public void setData (Object obj)
  { 
      data = obj;
  }
    
  public String toString()
  {
    return "ClientNetRequest";
  }
  
  public int getRequest()
  {
    return nRequest;
  }
  public void setRequest(int req)
  {
    nRequest = req;
  }
  public int getUUID()
  {
    return UUID;
  }
  public void setUUID(int uuid)
  {
    UUID = uuid;
  }
}
