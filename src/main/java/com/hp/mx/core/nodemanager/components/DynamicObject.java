/*
 * Mutable holder that pairs an object ID, a user and a device status. The constructor sets all
 * three, and each one has a getter and a setter, so any value can be replaced after construction.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;

public class DynamicObject {

  private MxObjectID myObjectId;
  private MxUser myUser;
  private DeviceStatusType myStatus;

  public DynamicObject(MxObjectID theObjectId, MxUser theUser, DeviceStatusType theStatus){
    myUser = theUser;
    myObjectId = theObjectId;
    myStatus = theStatus;
  }

  public MxObjectID getOjectId(){
    return myObjectId;
  }

  public MxUser getUser(){
    return myUser;
  }

  public void setObjectId(MxObjectID obj) { myObjectId = obj; }
  public void setUser(MxUser mu) { myUser = mu; }
  public DeviceStatusType getStatus() { return myStatus;}
  public void setStatus(DeviceStatusType stat) { myStatus = stat;}
}
