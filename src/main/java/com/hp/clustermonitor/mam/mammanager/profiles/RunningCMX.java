/*
 * Pairs a name with a CmxRequest and keeps a running-state number and a countdown timer for it;
 * the cluster, node, user and scope getters read through to the request.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.cmx.CmxRequest;

public class RunningCMX {

   String             name         = null;
   CmxRequest          cmx          = null;
   /**
    * Starts at 300; resetRunningState restores that, and setRunningStateToWaiting sets 350.
    */
   int                runningState = 300;
   int                timerVal     = 10;

public RunningCMX(String Name, CmxRequest CMX) {
   cmx = CMX;
   name = Name;  }

public CmxRequest getCMX() {
   return cmx;
   }

public int getRunningState() {
   return runningState;
   }

public void resetRunningState() {
   runningState = 300;
   }

public void setRunningStateToWaiting() {
   runningState = 350;
   }

public int getTimerVal() {
   return timerVal;
   }

public void decrementTimer() {
   // Counts down from 10 and stops at 0; resetTimer restores 10.
   if (timerVal > 0) timerVal--; }

public void resetTimer() {
   timerVal = 10; }

public String getName() {
   return name; }

public String getClusterName() {
   return cmx.getClusterName(); }

public String getNodeName() {
   return cmx.getNodeName(); }

public String getUserName() {
   return cmx.getUserName(); }

public String getScopeId() {
   return cmx.getScopeId(); }

}
