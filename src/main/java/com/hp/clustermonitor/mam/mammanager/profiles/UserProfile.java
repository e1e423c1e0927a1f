/*
 * Holds a user's name, permission value and cluster scope profiles; getProfile fills the list from
 * ClusterScopeProfile.getProfile for that user.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.mam.GlobalSymbols;

import java.io.Serializable;
import java.util.Vector;

public class UserProfile implements Serializable {

   String                     name              = null;
   int                        permissions       = GlobalSymbols.REDWOODUSER;
   Vector                     clusterScopeProfileList = null;

   public UserProfile() {}

   /* Builds the profile of the user, holding the user's cluster scope profile if one exists */
   public static UserProfile getProfile (String userName) {
      UserProfile userProfile = new UserProfile();
      ClusterScopeProfile scopeProfile = null;

      userProfile.name = userName;
    
    // The list is created only when a scope profile is found, so it holds at most one entry and
    // getClusterList returns null otherwise.
    if ((scopeProfile=ClusterScopeProfile.getProfile(userName)) != null) {
       userProfile.clusterScopeProfileList = new Vector();
       userProfile.clusterScopeProfileList.addElement(scopeProfile); } 
     
     return userProfile; }

   /**
    * Throws if name is null; getProfile stores the given userName unchanged, so a null name
    * carries through.
    */
   public String getName() { return name.trim(); }
   public void setName(String name) {
     this.name = name; }

   public int getPermissions(){ return this.permissions; }
   public void setPermissions(int permission){
     this.permissions = permission; }


   public Vector getClusterList() {
      // Shallow copy: callers can change the list but share the scope profile objects.
      return clusterScopeProfileList != null ? (Vector)clusterScopeProfileList.clone() : null; }

   public String toString() { return "UserProfile"; }
}
