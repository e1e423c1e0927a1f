package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;

public class ClientNetResponse implements Serializable {  
  int ResponseType = 0;
  int RequestType = 0;
  /**
   * Defaults to 100, the same code UINetSupport returns for a request that was sent.
   */
  int errorCode = 100;
  String errorString = null;
  Object data = null;
  int UUID = 0;
  
  public int getResponseType ()
  {
      return ResponseType;
  }
  public void setResponseType (int restype)
  {
      ResponseType = restype;
  }
  
  public int getRequestType ()
  {
      return RequestType;
  }
  public void setRequestType (int type)
  {
      RequestType = type;
  }
  
  public int getErrorCode ()
  {
      return errorCode;
  }
  
  public void setErrorCode (int code)
  {
      errorCode = code;
  }
  
  public String getErrorString ()
  {
      return errorString;
  }
  
  public void setErrorString (String s)
  {
      errorString = s;
  }
  
  public Object getData()
  { 
      return data; 
  }
  /**
   * Put the data we are returning in this method.
   * @param obj
   */
  public void setData (Object obj)
  { 
      data = obj;
  }

  public int getUUID()
  { 
      return UUID; 
  }
  /**
   * Sets the id of the UI instance this response is meant for.
   * @param id
   */
  public void setUUID (int id)
  { 
      UUID = id;
  }
  
  
  public String toString()
  {
    return "ClientNetResponse";
  }
  /** 
   * Returns a new response carrying the same field values.
   * The data object itself is shared, not copied.
   **/
  public Object clone()
  {
    ClientNetResponse cnr = new ClientNetResponse();
    cnr.setData(data);
    cnr.setErrorString(errorString);
    cnr.setErrorCode(errorCode);
    cnr.setRequestType(RequestType);
    cnr.setResponseType(ResponseType);
    cnr.setUUID(UUID);
    return cnr;
  }

  /** 
   * Called by the garbage collector on an object when garbage collection
   * determines that there are no more references to the object. 
   **/
  protected void finalize() throws Throwable
  {
    errorString = null;
    super.finalize();
  }
}
