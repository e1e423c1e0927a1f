/*
 * Holds one named cluster scope: its session and view ids, its startup mode, and the
 * ClusterProfile list it covers. The setters for name, startup and cluster list save the value
 * they replace in a matching Prev field, but only while that field is still null. So each Prev
 * field keeps the value held before the first change. Scopes are fetched through the shared
 * DataManager and compared through ClusterProfile.reduceProfileLists. They can also be searched
 * for a device key across their clusters and those clusters' nodes.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.mam.mammanager.data.DataManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ClusterScopeProfile implements Serializable, Cloneable
{
   public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmDB");

   // the possible scope startup and status values
   public static final Integer DISABLED  = new Integer(0);
   public static final Integer MANUAL    = new Integer(1);
   public static final Integer AUTOMATIC = new Integer(2);
   public static final Integer STARTED   = new Integer(100);
   public static final Integer STOPPED   = new Integer(200);

   static Integer maxScopeId = null;

   int usId;

   String clusterScopeName = "";
   int viewId = 0;
   Integer clusterScopeStartup = MANUAL;
   Date updateTime = null;
   Vector clusterProfileList = null;

   /**
    * Each Prev field stays null until the first change through its matching setter.
    */
   Integer clusterScopeIdPrev = null;
   String clusterScopeNamePrev = null;
   Integer clusterScopeStartupPrev = null;

   Vector clusterProfileListPrev = null;

   public static ClusterScopeProfile getProfile(String scopeName)
   {
      return DataManager.dataManager.getScopeProfile(scopeName);
   }

   // NOTE: this method mutates the cluster lists of both scopes!
   public static boolean reduceScopeProfiles(ClusterScopeProfile scope1, ClusterScopeProfile scope2)
      throws Exception
   {
      boolean result = true;

      if((scope1 != null) && (scope2 != null))
      {
         try
         {
            result = ClusterProfile.reduceProfileLists(scope1.clusterProfileList, scope2.clusterProfileList);
         }
         catch(Exception e)
         {
            result = false;
            throw e; // it finally catches!
         }
         finally
         {
            return result;
         }
      }
      else if((scope1 == null) && (scope2 == null))
      {
         // two null scopes are "same"
      }
      else
      {
         // can't tell if same or not but one scope is null
         result = false;
      }

      return result;
   }

   /**
    * Checks the key against each cluster's device key, then against the device keys in that
    * cluster's node list, and returns at the first hit. getNodeProfileList hands back a fresh copy
    * on each call. A null deviceKey throws NullPointerException.
    */
   public boolean isDeviceInScope(Integer deviceKey)
   {
      int targetKey = deviceKey.intValue();
      int clusterIndex;
      int nodeIndex;
      ClusterProfile cluster = null;
      NodeProfile node = null;
      Vector nodeList = null;

      if(clusterProfileList == null) return false;

      for(clusterIndex = 0; clusterIndex < clusterProfileList.size(); clusterIndex++)
      {
         cluster = (ClusterProfile)clusterProfileList.elementAt(clusterIndex);
         if(targetKey == cluster.getClusterDeviceKey().intValue())
         {
            return true;
         }
         else
         {
            // look for the device in nodeList
            nodeIndex = 0;
            nodeList = cluster.getNodeProfileList();

            while((nodeList != null) && (nodeIndex < nodeList.size()))
            {
               node = (NodeProfile)nodeList.elementAt(nodeIndex);
               if(targetKey == node.getNodeDeviceKey().intValue())
               {
                  return true;
               }

               nodeIndex++;
            }
         }
      }

      return false;
   }

   public String getName()
   {
      return clusterScopeName.trim();
   }

   public int getUserSessionId()
   {
      return usId;
   }

   public void setUserSessionId(int sessionId)
   {
      usId = sessionId;
   }

   public int getViewId()
   {
      return viewId;
   }

   public void setViewId(int viewId)
   {
      this.viewId = viewId;
   }

   public void setName(String clusterScopeName)
   {
      // Setting the same name does nothing; only a real change records the old name, and only the
      // first such change.
      if(!this.clusterScopeName.equals(clusterScopeName))
      {
         if(clusterScopeNamePrev == null)
         {
            clusterScopeNamePrev = this.clusterScopeName;
         }
         this.clusterScopeName = clusterScopeName;
      }
   }

   public Integer getClusterScopeStartup()
   {
      return clusterScopeStartup;
   }

   /**
    * Builds a new calendar on each call; while updateTime is null, setTime throws
    * NullPointerException.
    */
   public GregorianCalendar getUpdateTime()
   {
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime(updateTime);
      return gc;
   }

   public Vector getClusterProfileList()
   {
      return (clusterProfileList != null) ? (Vector)clusterProfileList.clone() : null;
   }

   /**
    * Stores the caller's Vector itself, not a copy. Because the check tests for null, when the
    * list starts null the first call records nothing, and the next call records the list set by
    * the first.
    */
   public void setClusterProfileList(Vector profList)
   {
      if(clusterProfileListPrev == null)
      {
         clusterProfileListPrev = clusterProfileList;
      }
      clusterProfileList = profList;
   }

   public void setClusterScopeStartup(Integer startup)
   {
      // clusterScopeStartup starts as MANUAL, so the first call of either overload records MANUAL.
      if(clusterScopeStartupPrev == null)
      {
         clusterScopeStartupPrev = clusterScopeStartup;
      }
      clusterScopeStartup = startup;
   }

   public void setClusterScopeStartup(int startup)
   {
      if(clusterScopeStartupPrev == null)
      {
         clusterScopeStartupPrev = clusterScopeStartup;
      }
      clusterScopeStartup = new Integer(startup);
   }

   public String toString()
   {
      return "ClusterScopeProfile";
   }
}
