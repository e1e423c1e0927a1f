package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 *  This class represents the collection of parameters used
 *  to store all the DC input variables.
 */
public class DcParameters  implements Serializable {

  /**
   * These protocol flags belong to this object. The snapshot, credential and device values below
   * are delegated to DcCtls.
   */
  private boolean CollectWmi = false;
  private boolean CollectWbemOnHpux = false;
  private boolean CollectWbemOnLinux = false;
  private boolean CollectHpuxDmi = false;
  private boolean StoreDataVals = false;
  /**
   * Null means no client list was supplied, which is distinct from an empty list.
   */
  private Collection DcAttrNameList = (Collection) null;
  /**
   * Created once and reused; clear() resets it rather than replacing it, so a reference from
   * getDcControls stays valid.
   */
  private CollectorControls DcCtls = new CollectorControls();
  
  /**
   * The attribute name list is not reset here and survives clear().
   */
  public void clear() {
    CollectWmi = false;
	CollectWbemOnHpux = false;
	CollectWbemOnLinux = false;
	CollectHpuxDmi = false;
    StoreDataVals = false;
    DcCtls.clear();
  }
  public boolean getCollectWmi(){return CollectWmi;}
  public void setCollectWmi(boolean dcWmi){CollectWmi = dcWmi;}
  /**
   *  input variable for wbem on hpux
   */
  public boolean getCollectWbemOnHpux() {return CollectWbemOnHpux;}
  public void setCollectWbemOnHpux(boolean dcWbemOnHpux)
         {CollectWbemOnHpux = dcWbemOnHpux;}

  /**
   *  input variable for wbem on linux
   */
  public boolean getCollectWbemOnLinux() {return CollectWbemOnLinux;}
  public void setCollectWbemOnLinux(boolean dcWbemOnLinux)
         {CollectWbemOnLinux = dcWbemOnLinux;}

  /**
   *  input variable for HpuxDmi
   */
  public boolean getCollectHpuxDmi() {return CollectHpuxDmi;}
  public void setCollectHpuxDmi(boolean dcHpuxDmi)
         {CollectHpuxDmi = dcHpuxDmi;}

  public long getSnapShotId(){return DcCtls.getSnapShotId();}
  public void setSnapShotId(long snapshotId){DcCtls.setSnapShotId(snapshotId);}
  public boolean getHistoricalFlag(){return DcCtls.getHistoricalFlag();}
  public void setHistoricalFlag(boolean histDc)
                          {DcCtls.setHistoricalFlag(histDc);}
  /**
   * The lowercase 'u' in the getter name is part of its public signature; renaming it changes the
   * method callers bind to.
   */
  public boolean getupdateCimTables(){return DcCtls.getUpdateCimTables();}
  public void setUpdateCimTables(boolean editCimTables)
                          {DcCtls.setUpdateCimTables(editCimTables);}

  /**
   * The collection is passed to DcCtls as given, so the caller and DcCtls share the same instance.
   */
  public Collection getUserStorage(){return DcCtls.getUserStorage();}
  public void setUserStorage(Collection userStg){DcCtls.setUserStorage(userStg);}
  public Collection getUpdateObjList(){return DcCtls.getUpdateObjList();}
  public void setUpdateObjList(Collection updateObjList)
                                   {DcCtls.setUpdateObjList(updateObjList);}

  /**
   *  This routine returns the list of DcItem names which is a
   *  null value or is a collection of Strings:
   *  {"System Location", "ipAdEntAddr", ...}
   *  @return detItemList list of attrnames requested
   */              
  public Collection getDcItemList(){return DcAttrNameList;}

  /**
   *  This routine sets the client supplied collection of
   *  attribute names.
   *  @param detItemList list of attrnames requested
   */          
  public void setDcItemList(Collection detItemList)
                       {DcAttrNameList = detItemList;}

  /**
   *  Retrieve the client supplied WMI proxy server IP Address.
   *  @return String wmiProxySvrIpAddr
   */          
  public String getWmiProxySvrIpAddr()
                       {return DcCtls.getWmiProxySvrIpAddr();}

  /**
   *  Specify the client supplied WMI proxy server IP Address.
   *  @param wmiProxySvrIpAddr String wmiProxySvrIpAddr
   */          
  public void setWmiProxySvrIpAddr(String wmiProxySvrIpAddr)
                {DcCtls.setWmiProxySvrIpAddr(wmiProxySvrIpAddr);}
  /**
   *  Get the device name string. not guaranteed meaningful but
   *  generally is set up with the name of the managed device.
   *  @return String devName
   */          
  public String getDevName(){return DcCtls.getDevName();}

  /**
   *  Specify the device name string. not guaranteed meaningful but
   *  generally is set up with the name of the managed device. 
   *  @param devName String devName
   */          
  public void setDevName(String devName){DcCtls.setDevName(devName);}

  /**
   *  Get the IP Address of the device.
   *  @return String devIpAddr
   */          
  public String getDevIpAddr(){return DcCtls.getDevIpAddr();}

  /**
   *  Specify the IP Address of the DC client's device.
   *  @param devIpAddr String devIpAddr
   */          
  public void setDevIpAddr(String devIpAddr){DcCtls.setDevIpAddr(devIpAddr);}

  /**
   *  Get the integer device key value. not guaranteed meaningful but
   *  used for uniqueness such as the dev key value in the MDB.
   *  @return int devKey
   */          
  public int getDevKey(){return DcCtls.getDevKey();}

  /**
   *  Specify the integer device key value. not guaranteed meaningful but
   *  used for uniqueness such as the dev key value in the MDB.
   *  @param devKey  int devKey
   */          
  public void setDevKey(int devKey){DcCtls.setDevKey(devKey);}
  
  /**
   *  Retrieve a list of default WBEM/WMI credentials for a device made
   *  up of a collection of access credentials.
   * 
   *  @return List of wbem and wmi authentication credentials
   */
  public List getDefaultWbemCredentials()
                   {return DcCtls.getDefaultWbemCredentials();}
  /**
   * The list is stored by reference in DcCtls.
   */
  public void setDefaultWbemCredentials(List defWbemCreds)
                   {DcCtls.setDefaultWbemCredentials(defWbemCreds);}
  /**
   *  WBEM user name.
   */
  public String getWbemUser(){return DcCtls.getWbemUser();}
  public void setWbemUser(String wbemUser){DcCtls.setWbemUser(wbemUser);}
  /**
   * The password is kept as a plain String inside DcCtls.
   */
  public String getWbemPw(){return DcCtls.getWbemPw();}
  public void setWbemPw(String wbemPw){DcCtls.setWbemPw(wbemPw);}

  /**
   *  This specifies whether the DC code should build a data vector
   *  of the collected data values.
   *  @return boolean state of data value storage.
   */          
  public boolean getReturnDataValues(){return StoreDataVals;}

  /**
   *  This specifies whether this DC code must build a data vector
   *  of the collected data values and return this vector to the
   *  caller.
   *  @param returnData boolean of desired state.
   */          
  public void setReturnDataValues(boolean returnData)
                                {StoreDataVals = returnData;}

  /**
   *  Retrieve the collector controls backing most of these parameters.
   *  @return CollectorControls DcCtls
   */          
  public CollectorControls getDcControls(){return DcCtls;}
  
}
