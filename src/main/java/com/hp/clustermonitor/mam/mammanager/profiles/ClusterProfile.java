/*
 * Builds an in-memory profile of one monitored cluster from two sources: the node controller
 * supplies the device name and working address, and the database supplies the ClusterInfo record,
 * cluster type and node profiles, plus CMX profiles in the scoped factory. Static factories create
 * an empty instance and fill it through one of three private initialize overloads. On failure they
 * log and still return or keep the partly filled object instead of throwing. Most accessors and
 * both write methods delegate to the held ClusterInfo, so they need clusterInfo to have been set.
 * The two reduce methods walk two lists in device-key order and delete the entries found in both.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.clustermonitor.database.DBException;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ClusterProfile implements Serializable, Cloneable
{
   String clusterName = null;
   String ipAddress = null;
   /**
    * Assigned by the scoped getProfile factory; the other factories leave it null.
    */
   Vector cmxProfileList = null;
   ClusterTypeProfile clusTypeProf = null;
   Vector nodeProfileList = null;

   /**
    * Record behind most getters and setters, and the one written by update and updateAll; while it
    * is null those calls throw NullPointerException.
    */
   ClusterInfo clusterInfo = null;

   String ClusterDvUrlString;

   String ClusterDvTargetFrame;

   /**
    * Returns one profile per ClusterInfo record, in the order the records come back. A profile
    * whose initialize fails is still added, partly filled; if the device lookup was what failed,
    * its clusterInfo is null and its delegating accessors will throw. If getAllClusterInfo throws
    * or returns null (elements() then throws), the whole result is null rather than an empty
    * Vector, so callers must check for null.
    */
   public static Vector getAllProfiles()
   {
      Vector profileList = new Vector();
      Vector infoList = null;
      ClusterProfile prof = null;
      Enumeration enumeration = null;
      ClusterInfo cinf = null;
      try
      {
         infoList = ClusterInfo.getAllClusterInfo();
         enumeration = infoList.elements();
         while(enumeration.hasMoreElements())
         {
            // A fresh instance per record keeps one record's failure from leaving fields set on
            // the next profile.
            prof = new ClusterProfile();
            cinf = (ClusterInfo)enumeration.nextElement();

            try
            {
               prof.initialize(cinf);
            }
            catch(Exception e2)
            {
               DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                               0,
                               "ClusterProfile.getAllProfiles(): initialize() exception");
            }
            profileList.addElement(prof);
         }
      }
      catch(Exception e1)
      {
         DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                         0,
                         "ClusterProfile.getAllProfiles(): ClusterInfo.getAllClusterInfo() exception or infoList null!");
         profileList = null;
      }
      return profileList;
   }

   /**
    * Loads cluster info, type and node profiles for the device key, but no CMX list. On failure it
    * logs and returns the partly initialized object, so a non-null result does not mean the load
    * succeeded.
    */
   public static ClusterProfile getProfile(Integer clusterId)
   {
      ClusterProfile prof = new ClusterProfile();

      try
      {
         prof.initialize(clusterId);
      }
      catch(Exception e)
      {
         DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                         0,
                         "ClusterProfile.getProfile(" + clusterId.intValue() + "): initialize exception -- rtn ClusterProfile as is prior to exception!");
      }

      return prof;
   }

   public static ClusterProfile getProfile(String scopeName, Integer clusterId)
   {
      ClusterProfile prof = new ClusterProfile();

      try
      {
         // If initialize throws, the CMX list is never loaded and stays null.
         prof.initialize(scopeName, clusterId);
         boolean nodeFlag = false;
         prof.cmxProfileList = CMXProfile.getProfileList(scopeName, clusterId, nodeFlag);
      }
      catch(Exception e)
      {
         DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                         0,
                         "ClusterProfile.getProfile(" + scopeName + ", " + clusterId.intValue() + "): initialize exception -- rtn ClusterProfile as is prior to exception!");
      }

      return prof;
   }

   // NOTE: this method mutates the input Vectors!
   public static boolean reduceProfileLists(Vector clusterList1, Vector clusterList2)
      throws Exception
   {
      boolean result = true;

      if((clusterList1 != null) && (clusterList2 != null))
      {
         int clusterKey1 = 0;
         int clusterKey2 = 0;
         int clusterIndex1 = 0;
         int clusterIndex2 = 0;
         boolean cmxSame = false;
         boolean nodeSame = false;

         ClusterProfile cluster1 = null;
         ClusterProfile cluster2 = null;
         try
         {
            while((clusterIndex1 < clusterList1.size()) && (clusterIndex2 < clusterList2.size()))
            {
               cluster1 = (ClusterProfile)clusterList1.elementAt(clusterIndex1);
               cluster2 = (ClusterProfile)clusterList2.elementAt(clusterIndex2);

               // The Integer keys are unboxed; a profile with a null clusterInfo or key throws
               // here and the walk ends through the catch.
               clusterKey1 = cluster1.getClusterDeviceKey();
               clusterKey2 = cluster2.getClusterDeviceKey();

               if(clusterKey1 == clusterKey2)
               {
                  cmxSame = CMXProfile.reduceProfileLists(cluster1.cmxProfileList, cluster2.cmxProfileList);
                  nodeSame = NodeProfile.reduceProfileLists(cluster1.nodeProfileList, cluster2.nodeProfileList);

                  // Removing at the current indices shifts the following elements into those same
                  // positions, which is why the indices stay put.
                  if(cmxSame && nodeSame)
                  {
                     // delete the items
                     clusterList1.removeElementAt(clusterIndex1);
                     clusterList2.removeElementAt(clusterIndex2);

                     // without updating the indices
                  }
                  else
                  {
                     // without deleting the items
                     clusterIndex1 += 1;
                     clusterIndex2 += 1;
                  }
               }
               else if(clusterKey1 > clusterKey2)
               {
                  clusterIndex2 += 1;
               }
               else // clusterKey1 < clusterKey2
               {
                  clusterIndex1 += 1;
               }
            }

            // the above loop may have removed all cluster objects from both lists;
            // so, return true only when both list are of zero length
            if((clusterList1.size() > 0) || (clusterList2.size() > 0))
            {
               result = false;
            }
         }
         catch(Exception e)
         {
            result = false;
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                             0,
                             "ClusterProfile.reduceProfileLists(): exception -- result inconclusive!");
            // The return in the finally block discards this rethrown exception, so the method
            // reports false instead of throwing, despite its throws clause.
            throw e; // it finally catches!
         }
         finally
         {
            return result;
         }
      }
      else if((clusterList1 == null) && (clusterList2 == null))
      {
         // null lists are "same"
      }
      else
      {
         // can't tell if same or not but one list is null
         result = false;
      }

      return result;
   }

   // NOTE: this method mutates the input Vectors!
   public static boolean reduceQueryProfileLists(Vector clusterList1, Vector clusterList2,
                                                  String userName)
   {
      boolean result;
      result = true;

      if((clusterList1 != null) && (clusterList2 != null))
      {
         int clusterKey1 = 0;
         int clusterKey2 = 0;
         int clusterIndex1 = 0;
         int clusterIndex2 = 0;
         boolean cmxSame = false;
         boolean nodeSame = false;

         ClusterProfile cluster1 = null;
         ClusterProfile cluster2 = null;
         try
         {
            while((clusterIndex1 < clusterList1.size()) && (clusterIndex2 < clusterList2.size()))
            {
               String clusname = (String)clusterList1.elementAt(clusterIndex1);
               MxNode cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusname);
               clusterKey1 = cluster.getDeviceKey();
               Integer DeviceKey = new Integer(clusterKey1);

               // userName is passed as the scoped factory's scope name, so each pass also loads a
               // full profile with its CMX list.
               cluster1 = ClusterProfile.getProfile(userName, DeviceKey);

               clusname = (String)clusterList2.elementAt(clusterIndex2);
               cluster = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusname);
               clusterKey2 = cluster.getDeviceKey();
               DeviceKey = new Integer(clusterKey2);

               cluster2 = ClusterProfile.getProfile(userName, DeviceKey);

               if(clusterKey1 == clusterKey2)
               {
                  // delete the items
                  clusterList1.removeElementAt(clusterIndex1);
                  clusterList2.removeElementAt(clusterIndex2);

                  // without updating the indices
               }
               else if(clusterKey1 > clusterKey2)
               {
                  clusterIndex2 += 1;
               }
               else // clusterKey1 < clusterKey2
               {
                  clusterIndex1 += 1;
               }
            }

            // the above loop may have removed all cluster objects from both lists;
            // so, return true only when both list are of zero length
            if((clusterList1.size() > 0) || (clusterList2.size() > 0))
            {
               result = false;
            }
         }
         catch(Exception e)
         {
            result = false;
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmProfile"),
                             0,
                             "ClusterProfile.reduceQueryProfileLists(): exception -- result inconclusive!");
         }
         finally
         {
            return result;
         }
      }
      else if((clusterList1 == null) && (clusterList2 == null))
      {
         // null lists are "same"
      }
      else
      {
         // can't tell if same or not but one list is null
         result = false;
      }

      return result;
   }

   /**
    * The device lookup comes first and throws before any field is set, so a missing device leaves
    * the profile empty with a null clusterInfo. The record is stored before the type and node
    * lookups, so a failure there still leaves the delegating accessors usable.
    */
   private void initialize(ClusterInfo clusterInfo) throws Exception
   {
      MxNode device = null;

         if((device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(clusterInfo.getClusterDeviceKey())) == null)
         {
            throw new Exception("device not found");
         }

         clusterName = device.getDeviceName();
         if(clusterName != null)
         {
            clusterName = clusterName.trim();
         }
         ipAddress = device.getWorkingAddress();

         this.clusterInfo = clusterInfo;

         clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

         nodeProfileList = NodeProfile.getProfileList(clusterInfo.getClusterDeviceKey());
   }

   /**
    * Same steps as the ClusterInfo overload, but the record is read from the database by key; if
    * that read throws, clusterInfo stays null while name and address are already set.
    */
   private void initialize(Integer clusterId) throws Exception
   {
      MxNode device = null;

         if((device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(clusterId)) == null)
         {
            throw new Exception("device not found");
         }

         clusterName = device.getDeviceName();
         if(clusterName != null)
         {
            clusterName = clusterName.trim();
         }
         ipAddress = device.getWorkingAddress();

         clusterInfo = ClusterInfo.getClusterInfo(clusterId);
         clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

         nodeProfileList = NodeProfile.getProfileList(clusterId);
   }

   // reads the device through its read-only node object and loads the node profiles for the scope
   private void initialize(String scopeName, Integer clusterId) throws Exception
   {
      MxNode device = null;

         // No null check follows this lookup; a null device surfaces as a NullPointerException on
         // the next line, which the calling factory logs.
         device = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(clusterId.intValue());

         clusterName = device.getDeviceName();
         if(clusterName != null)
         {
            clusterName = clusterName.trim();
         }
         ipAddress = device.getWorkingAddress();

         clusterInfo = ClusterInfo.getClusterInfo(clusterId);
         clusTypeProf = ClusterTypeProfile.getClusterType(clusterInfo.getClusterType());

         nodeProfileList = NodeProfile.getProfileList(scopeName, clusterId);
   }

   /**
    * Writes the cluster info to the database.
    * @return the error code
    */
   public int update()
   {
      Connection con = null;
      // Stays 100 when the write succeeds; 116 marks an SQLException, and a DBException supplies
      // its own global symbol.
      int error = 100;

      try
      {
         con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.mam.mammanager.profiles.CLusterProfile:656");
         clusterInfo.update(con);
      }
      catch(SQLException e2)
      {
         error = 116;
      }
      catch(DBException e3)
      {
         error = e3.getGlobalSymbol();
      }
      finally
      {
         // Release failures are ignored so they cannot replace the code being returned.
         try { if(con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con); } catch (Exception e) { }
         // any other failure is swallowed and the current code returned
         return error;
      }
   }

   /**
    * Writes the cluster record first and then the node profiles over one connection; if the record
    * write fails, the node profiles are not written. Exceptions reach the caller after the finally
    * block releases the connection.
    */
   public void updateAll() throws SQLException, DBException
   {
      Connection con = null;
      try
      {
         con = DatabaseManager.getDefaultDatabase().getConnection("clustermonitor.mam.mammanager.profiles.CLusterProfile:710");
         clusterInfo.update(con);
         NodeProfile.update(nodeProfileList, con);
      }
      catch(SQLException e2)
      {
         throw e2;
      }
      catch(DBException e3)
      {
         throw e3;
      }
      finally
      {
         if(con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con);
      }
   }

   public ClusterTypeProfile getClusterTypeProf()
   {
      return clusTypeProf;
   }

   /**
    * Trimmed device name, or null if the device had none or initialization failed before it was
    * read.
    */
   public String getName()
   {
      return clusterName;
   }

   public Integer getId()
   {
      return clusterInfo.getClusterDeviceKey();
   }

   public String getIPAddress()
   {
      return ipAddress;
   }

   public String getClosestPhoneNumber()
   {
      return clusterInfo.getContactPhone();
   }

   public void setContactPhone(String contactPhone)
   {
      clusterInfo.setContactPhone(contactPhone);
   }

   public String getPagerNumber()
   {
      return clusterInfo.getContactPager();
   }

   public void setPagerNumber(String contactPager)
   {
      clusterInfo.setContactPager(contactPager);
   }

   public String getEMAILAddress()
   {
      return clusterInfo.getContactEmail();
   }

   public void setEMAILAddress(String contactEmail)
   {
      clusterInfo.setContactEmail(contactEmail);
   }

   public String getContact()
   {
      return clusterInfo.getContactPerson();
   }

   public void setContact(String contactPerson)
   {
      clusterInfo.setContactPerson(contactPerson);
   }

   public String getLocation()
   {
      return clusterInfo.getClusterLocation();
   }

   public void setLocation(String location)
   {
      clusterInfo.setClusterLocation(location);
   }

   public String getDialInModem()
   {
      return clusterInfo.getDialInModem();
   }

   public void setDialInModem(String dialInModem)
   {
      clusterInfo.setDialInModem(dialInModem);
   }

   public String getDialOutModem()
   {
      return clusterInfo.getDialOutModem();
   }

   public void setDialOutModem(String dialOutModem)
   {
      clusterInfo.setDialOutModem(dialOutModem);
   }

   public String getApplications()
   {
      return clusterInfo.getApplications();
   }

   public void setApplications(String applications)
   {
      clusterInfo.setApplications(applications);
   }

   public String getComments()
   {
      return clusterInfo.getComments();
   }

   public void setComments(String comments)
   {
      clusterInfo.setComments(comments);
   }

   /**
    * Returns the updateTime.
    * @return GregorianCalendar
    */
   public GregorianCalendar getUpdateTime()
   {
      return clusterInfo.getUpdateTime();
   }

   /**
    * Returns the clusterDeviceKey.
    * @return Integer
    */
   public Integer getClusterDeviceKey()
   {
      return clusterInfo.getClusterDeviceKey();
   }

   public Vector getCMXProfileList()
   {
      // Vector.clone is shallow: callers can reorder or resize their copy, but the profile objects
      // inside are shared with this one.
      return (cmxProfileList != null) ? (Vector)cmxProfileList.clone() : null;
   }

   public Vector getNodeProfileList()
   {
      return (nodeProfileList != null) ? (Vector)nodeProfileList.clone() : null;
   }

   public String toString()
   {
      return "ClusterProfile";
   }

   public void clearPreviousValues()
   {
      clusterInfo.clearPreviousValues();
   }

public final int INPARENTH = 1;

/**
 * With INPARENTH, appends the type's product id in parentheses; if that id is null or blank, it
 * appends a tag built from the cluster type number instead. Any other format returns the bare
 * name. Needs a non-null cluster type profile, otherwise it throws NullPointerException.
 */
public String getDisplayName(int returnFormat)
{
   String retString = getName();

   switch (returnFormat)
   {
      case INPARENTH:
         // if clusType prod id is available, display that otherwise hard
         // code to make display unique
         ClusterTypeProfile clusTypeProf = getClusterTypeProf();

         if ((clusTypeProf.getClusterProdId() != null) &&
               (!clusTypeProf.getClusterProdId().trim().equals("")))
         {
            retString += " (" + clusTypeProf.getClusterProdId() + ")";
         }
         else
         {
            Integer clusType = clusTypeProf.getClusterType();

            int eNum, seqNum;

            // Types above 100 split into hundreds and remainder: 305 gives eNum 3 and seqNum 5,
            // shown as " (3-5)", and 200 gives " (2-0)". Exactly 100 is not above 100, so it shows
            // as " (0-100)", and 42 shows as " (0-42)".
            if (clusType.intValue() > 100)  // treat all types up to 100 as same deviceElementNum=0
            {
               eNum = clusType.intValue() / 100; // Java will truncate for int division
               seqNum = clusType.intValue() - (eNum * 100);
            }
            else
            {
               eNum = 0;
               seqNum = clusType.intValue();
            }

            retString += (" (" +  eNum + "-" + seqNum + ")");
         }

         break;
      default:
         break;
   }

   return retString;
   }
}
