/*
 * Holds the status snapshot for one named scope: its cluster status list, the scope profile it
 * came from, and a VectorArray of alerts.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.objectspace.jgl.adapters.VectorArray;

import java.io.Serializable;
import java.util.Vector;

public class ScopeStatus implements Serializable {

   String                         scopeName       = null;
   Vector                         clusterStatusList  = null;

   ClusterScopeProfile savScope = null;
   /**
    * Starts as an empty array, unlike clusterStatusList, which is null until set.
    */
   VectorArray alertListVector = new VectorArray();

   public ScopeStatus() { }


   public String getName() { return scopeName; }
   public void setName(String name) {
     this.scopeName = name; }

   /**
    * Only these two accessors synchronize on the object, and they return and store the Vector
    * itself rather than a copy.
    */
   public synchronized Vector getClusterStatusList() {
      return clusterStatusList; }
   public synchronized void setClusterStatusList(Vector list) {
      clusterStatusList = list; }
      
   public void setScopeProfile(ClusterScopeProfile scope) {
      savScope = scope; }

   public VectorArray getAlertListVector() {
      return alertListVector; }
   public void setAlertListVector(VectorArray list) {
      alertListVector = list; }

}
