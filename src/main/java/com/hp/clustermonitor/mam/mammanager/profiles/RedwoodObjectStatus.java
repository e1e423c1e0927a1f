/*
 * Holds a named object's status number, starting at DeviceStatusType.UNKNOWN's value.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;

public class RedwoodObjectStatus implements Serializable {

   String                         name            = null;
   int                            status          = DeviceStatusType.UNKNOWN.getStatusNumValue();

   public RedwoodObjectStatus() { }


   public String getName() {
      return name; }

   public void setName(String sName) {
      name = sName; }


   public int getStatus() {
      return status; }

   // returns 100 if the status was set, 112 if it is out of range
   public int setStatus(int nStatus) {
      // Both bounds are inclusive; a rejected value leaves the current status unchanged.
      if (nStatus < DeviceStatusType.UNKNOWN.getStatusNumValue()
       || nStatus > DeviceStatusType.CRITICAL.getStatusNumValue())
         return 112;
      status = nStatus;
      return 100; }
}
