package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is intended to hold all of the necessary information needed to implement various
 * drill down functionalities.
 * NOTE: This class can only be used after login information has been validated and an MxLoginBean
 * has been initialized.
 *
 */
public class MxDrillDown
{

 /**
 *  A list of constants used for setting and getting the correct Attribute names
 *  from tools.  These exist for convience and are not necessary to make calls to
 *  DrillDown methods.
 */

 public static String DEVICE_NAME_DRILL_DOWN =  "DrillDownType-DeviceName";
 public static String CONTAINER_DRILL_DOWN =    "DrillDownType-Container";
 public static String HW_STATUS_DRILL_DOWN =    "DrillDownType-HW-Status";
 public static String SW_STATUS_DRILL_DOWN =    "DrillDownType-SW-Status";
 public static String PF_STATUS_DRILL_DOWN =    "DrillDownType-PF-Status";
 public static String MP_STATUS_DRILL_DOWN =    "DrillDownType-MP-Status";
 public static String CS_STATUS_DRILL_DOWN =    "DrillDownType-CS-Status";


 /**
   * Constructor - creates an empty MxDrillDown object with all settings set to null
   */

 public MxDrillDown()
 {
    super();
 }

 /**
  * Constructor : Automatically searches for and sets the class variables to point to
  * the most relevent tools to implement the drill down functionality request.  Once the
  * constuction is complete, the user need only check those vaiables for validity then
  * invoke the tool.
  *
  * parameters : szDeviceId:      The device key for the device to search upon.
  *              szDrillDownType: The drill down type to search for.  Must be one of the constants
  *                               seen at the top of this class definition, or a custom type.
  *
  * NOTE : This constructor is flexible in so much that users can define their own custom drill
  * down types, the use will be the same with the requirement that the calling method must first
  * set up the drill down support within the MXPortal tools table.
  */

 public MxDrillDown(MxLoginBean loginBean, int szDeviceId, String szDrillDownType)
 {
   // The search result is not kept. Callers should check existsDrillDownTool() instead.
   this.searchForDrillDownTool(loginBean, szDeviceId, szDrillDownType);
 }


 /**
  * All of the three member variables used for this class and collected here for
  * conviences.
  */


 protected MxTool m_theDrillDownTool = null;

 protected String m_theDrillDownURL = null;

 protected String m_theDrillDownToolName = null;


  /**
   * Constants used to represent the degree of search criteria each discovered
   * tool matches at during search interation.
   */

  private static int MATCHES_NEITHER          = 0;
  private static int MATCHES_TYPE             = 1;
  private static int MATCHES_TYPE_AND_SUBTYPE = 2;


  /**
   * Query method to determine if a tool was discovered during one of the "search" methods.
   *
   * Returns : boolean if a drill down tool was found (ie: the drill down tool is non-null)
    */

 public boolean existsDrillDownTool()
 {
   if(m_theDrillDownTool == null)
     {
       return false;
     }
   else
     {
       return true;
     }
 }

  /**
   * Returns the MxTool if a tool was discovered during one of the "search" methods.  A null value
   * indicates no tool was found or the "search" methods have not been called.
    */


 public MxTool getTheDrillDownTool()
 {
   return m_theDrillDownTool;
 }

 /**
   * Returns the Tool name for the MxTool if a tool was discovered during one of the "search" methods.
   * A null value could indicate the "search" methods have not been called.
    */

 public String getTheDrillDownToolName(Locale locale)
 {
	  if(m_theDrillDownTool != null)
	    {
	      MxTool_i18n i18nTool = new MxTool_i18n(m_theDrillDownTool, locale);

		  // This name is resolved for the given locale on each call. m_theDrillDownToolName is
		  // never read or written here.
		  return i18nTool.getName().toString();
	    }

		else
		{
			return null;
		}

 }

 /**
   * Returns the URL for the launching the MxTool if a tool was discovered during one of the "search" methods.
   * A null value could indicate the "search" methods have not been called.
    */

 public String getTheDrillDownURL()
 {
   return m_theDrillDownURL;
 }

 /**
   * Sets the MxTool variable for this object.
    */

 public void setTheDrillDownTool(MxTool tool)
 {
   m_theDrillDownTool = tool;
 }

 /**
   * Sets the URL  for this object.
    */

 public void setTheDrillDownURL(String URL)
 {
   m_theDrillDownURL = URL;
 }

 /**
   * Clear the the url and mxtool objects for this object.
    */

 public void clearDrillDownSettings()
 {
     this.setTheDrillDownTool(null);
     this.setTheDrillDownURL(null);
 }

 /**
 * Implements the searching, discovery and retrival of drill down support from MxTools
 *
 * parameters : szDeviceId:      The device key for the device to search upon.
 *              szDrillDownType: The drill down type to search for.  Must be one of the constants
 *                               seen at the top of this class definition, or a custom type.
 * Returns:     true : If a drill down tool for the given device and drill down type was found
 *              false: If a drill down tool for the given drill down type was not found
 *
  */

 public boolean searchForDrillDownTool(MxLoginBean loginBean, int szDeviceId, String szDrillDownType)
 {
   // Initialize
   String szDeviceTypeAttrName    = null;
   String szDeviceSubTypeAttrName = null;
   String szDeviceTypeWeightAttrName = null;
   String szDeviceSubTypeWeightAttrName = null;
   String drillDownURL = null;
   MxNodeClient nc = null;
   MxToolClient  tc = loginBean.getToolCtlr();
   MxNode deviceSelected = null;
   MxTool theDrillDownTool = new MxTool();
   int theDrillDownToolMatchType = MATCHES_NEITHER;
   int theDrillDownToolWeight = 0;
   boolean bToolFound = false;
   List toolsAll = null;

   //clear out the old settings
   this.clearDrillDownSettings();

   // if not logged in, return;
   if (!loginBean.isLoggedIn()) return false;

   // null check the bean
   nc = loginBean.getNodeCtlr();
   if (nc == null) return false;

   // get the device for the passed device id.
   try
     {
       // A lookup failure leaves deviceSelected null, and that is rejected just below.
       deviceSelected = nc.getNodeByKey(szDeviceId, false);
     }
   catch (Throwable t)
     {
       System.out.println("MxDrillDown.getDrillDownURL - unable to get the MxNode : " + t);
     }

   // Validate our prerequisites
   if((szDrillDownType == null ) || (deviceSelected == null))
   {
     System.out.println("MxDrillDown.getDrillDownURL - szDrillDownType is invalid" );
     return false;
   }

   // Build the tool attribute names we are lookint for
   szDeviceTypeAttrName       =  szDrillDownType + "-DeviceType";
   szDeviceSubTypeAttrName    =  szDrillDownType + "-DeviceSubType";
   szDeviceTypeWeightAttrName =  szDrillDownType + "-DeviceTypeWeight";
   szDeviceSubTypeWeightAttrName =  szDrillDownType + "-DeviceSubTypeWeight";

   // Now get the list of tools for the device specified in szDeviceId
   try
   {
      Vector nodes = new Vector(1);
      nodes.add(deviceSelected.getObjectID());
      // Only tools that apply to this one node are searched, unlike getDrillDownURL, which
      // searches all of the session user's tools.
      toolsAll = tc.getToolsForSessionUserAndNodes(nodes);
   }
   catch (Throwable t)
   {
      System.out.println("MxDrillDown.getDrillDownURL - unable to get a list of tools : " + t);
      return false;
   }

   // walk the tool list, checking the attributes/weights and keeping the
   // best one as we go.
   Iterator iter = toolsAll.iterator();
   while (iter.hasNext())
   {
     MxTool currentTool = (MxTool) iter.next();

       // Guard clause : If the main operative attribute for this szDrillDownType is not
       // present, we don't need to look at the rest of this tool.  We are not
       // interested, so skip it.

       if(currentTool.getClientAttribute(szDrillDownType) == null)
       {
         continue;
       }

       //check the devicetype - NOTE:  null device types result in an invalid tool
       //so we skip it...
       String toolDeviceType = null;
       toolDeviceType = currentTool.getClientAttribute(szDeviceTypeAttrName);
       // The device type matches case-insensitively, and "all" matches any device.
       if((toolDeviceType == null) || (!(  (toolDeviceType.equalsIgnoreCase(deviceSelected.getDeviceType())) ||   (toolDeviceType.equalsIgnoreCase("all"))   )    )        )
           {
             continue;
           }

       // The weight attribute must be present and a valid integer. A missing or non-numeric value
       // throws NumberFormatException out of this method.
       Integer deviceTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceTypeWeightAttrName));
       // A type-only match replaces the best tool only while nothing better than a type match
       // exists, and only with a strictly higher positive weight. Equal weights keep the earlier
       // tool.
       if((deviceTypeWeight.intValue() > 0) && (theDrillDownToolMatchType <= MATCHES_TYPE) && (deviceTypeWeight.intValue() > theDrillDownToolWeight))
         {
            if(!bToolFound)
            {
              bToolFound = true;
            }

            theDrillDownTool          = currentTool;
            theDrillDownToolMatchType = MATCHES_TYPE;
            theDrillDownToolWeight    = deviceTypeWeight.intValue();
         }

       // now get the sub type attribute
       String toolDeviceSubType = null;
       toolDeviceSubType = currentTool.getClientAttribute(szDeviceSubTypeAttrName);
       // A tool that matches by type but not by subtype keeps the type-level score it may have
       // gained above.
       if((toolDeviceSubType == null) || (!(  (toolDeviceSubType.equalsIgnoreCase(deviceSelected.getDeviceSubType())) || (toolDeviceSubType.equalsIgnoreCase("all"))  )  ))
       {
         continue;
       }

       Integer deviceSubTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceSubTypeWeightAttrName));
       if(deviceSubTypeWeight.intValue() > 0)
       {
         // The first subtype match resets the weight, so it beats any type-only match. For
         // example, type weight 90 is beaten by subtype weight 1.
         if(theDrillDownToolMatchType < MATCHES_TYPE_AND_SUBTYPE)
         {
          theDrillDownToolWeight = 0;
         }

         // Among subtype matches, only a strictly higher weight wins, so ties keep the first tool
         // in list order.
         if(deviceSubTypeWeight.intValue() > theDrillDownToolWeight)
         {
           if(!bToolFound)
           {
             bToolFound = true;
           }

           theDrillDownTool          = currentTool;
           theDrillDownToolWeight    = deviceSubTypeWeight.intValue();
           theDrillDownToolMatchType = MATCHES_TYPE_AND_SUBTYPE;
         }
       }
   } // end looping through tools

   // see if we found one at all.
   if(bToolFound)
     {
        this.setTheDrillDownTool(theDrillDownTool);

       // Create the MxRunnableWebLaunchTask.
       MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)theDrillDownTool);
       runnableTask.addRawTarget(new MxObjectID(deviceSelected.getGUID()) );

       // Now run the launch task to get the URL
       runnableTask =  loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);

       try
       {
         drillDownURL = runnableTask.getMainURL();
         this.setTheDrillDownURL(drillDownURL);
       }
       catch (Throwable t)
       {
         System.out.println("Unable to get the tool launch URL " +t);
       }
      }
    return bToolFound;

 }



 /**
  * Implements the searching, discovery and retrival of drill down support from MxTools
  *
  * parameters : szDeviceId:      The device key for the device to search upon.
  *              szDrillDownType: The drill down type to search for.  Must be one of the constants
  *                               seen at the top of this class definition, or a custom type.
  * Returns:     The URL actually used for doing the drill down. If no URL is found, returns null.
  */



 public static String getDrillDownURL(MxLoginBean loginBean, int szDeviceId, String szDrillDownType)
 {
   // Initialize
   String szDeviceTypeAttrName    = null;
   String szDeviceSubTypeAttrName = null;
   String szDeviceTypeWeightAttrName = null;
   String szDeviceSubTypeWeightAttrName = null;
   String drillDownURL = null;
   MxNodeClient nc = null;
   MxToolClient tc = loginBean.getToolCtlr();
   MxNode deviceSelected = null;
   MxTool theDrillDownTool = new MxTool();
   int theDrillDownToolMatchType = MATCHES_NEITHER;
   int theDrillDownToolWeight = 0;
   boolean bToolFound = false;
   List toolsAll = null;

   // if not logged in, return;
   if (!loginBean.isLoggedIn()) return null;

   // null check the bean
   nc = loginBean.getNodeCtlr();
   if (nc == null) return null;

   // get the device for the passed device id.
   try
     {
       deviceSelected = nc.getNodeByKey(szDeviceId, false);
     }
   catch (Throwable t)
     {
       System.out.println("MxDrillDown.getDrillDownURL - unable to get the MxNode : " + t);
     }

   // Validate our prerequisites
   if((szDrillDownType == null ) || (deviceSelected == null))
   {
     System.out.println("MxDrillDown.getDrillDownURL - szDrillDownType is invalid" );
     return null;
   }

   // Build the tool attribute names we are lookint for
   szDeviceTypeAttrName       =  szDrillDownType + "-DeviceType";
   szDeviceSubTypeAttrName    =  szDrillDownType + "-DeviceSubType";
   szDeviceTypeWeightAttrName =  szDrillDownType + "-DeviceTypeWeight";
   szDeviceSubTypeWeightAttrName =  szDrillDownType + "-DeviceSubTypeWeight";

   // Now get the list of all tools for the session user
   try
   {
      // All of the session user's tools are searched here, not only those for this node. Device
      // type and subtype are filtered only through the attributes below.
      toolsAll = tc.getToolsForSessionUser();
   }
   catch (Throwable t)
   {
      System.out.println("MxDrillDown.getDrillDownURL - unable to get a list of tools : " + t);
      return null;
   }

   // walk the tool list, checking the attributes/weights and keeping the
   // best one as we go.
   Iterator iter = toolsAll.iterator();
   while (iter.hasNext())
   {
     MxTool currentTool = (MxTool) iter.next();

       // Guard clause : If the main operative attribute for this szDrillDownType is not
       // present, we don't need to look at the rest of this tool.  We are not
       // interested, so skip it.

       if(currentTool.getClientAttribute(szDrillDownType) == null)
       {
         continue;
       }

       //check the devicetype - NOTE:  null device types result in an invalid tool
       //so we skip it...
       String toolDeviceType = null;
       toolDeviceType = currentTool.getClientAttribute(szDeviceTypeAttrName);
       if((toolDeviceType == null) || (!(  (toolDeviceType.equalsIgnoreCase(deviceSelected.getDeviceType())) ||   (toolDeviceType.equalsIgnoreCase("all"))   )    )        )
           {
             continue;
           }

       // Ranking follows the same rules as searchForDrillDownTool. A missing or non-numeric weight
       // throws NumberFormatException.
       Integer deviceTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceTypeWeightAttrName));
       if((deviceTypeWeight.intValue() > 0) && (theDrillDownToolMatchType <= MATCHES_TYPE) && (deviceTypeWeight.intValue() > theDrillDownToolWeight))
         {
            if(!bToolFound)
            {
              bToolFound = true;
            }

            theDrillDownTool          = currentTool;
            theDrillDownToolMatchType = MATCHES_TYPE;
            theDrillDownToolWeight    = deviceTypeWeight.intValue();
         }

       // now get the sub type attribute
       String toolDeviceSubType = null;
       toolDeviceSubType = currentTool.getClientAttribute(szDeviceSubTypeAttrName);
       if((toolDeviceSubType == null) || (!(  (toolDeviceSubType.equalsIgnoreCase(deviceSelected.getDeviceSubType())) || (toolDeviceSubType.equalsIgnoreCase("all"))  )  ))
       {
         continue;
       }

       Integer deviceSubTypeWeight = new Integer(currentTool.getClientAttribute(szDeviceSubTypeWeightAttrName));
       if(deviceSubTypeWeight.intValue() > 0)
       {
         // The first subtype match resets the weight, so any positive subtype weight beats every
         // type-only match.
         if(theDrillDownToolMatchType < MATCHES_TYPE_AND_SUBTYPE)
         {
          theDrillDownToolWeight = 0;
         }

         if(deviceSubTypeWeight.intValue() > theDrillDownToolWeight)
         {
           if(!bToolFound)
           {
             bToolFound = true;
           }

           theDrillDownTool          = currentTool;
           theDrillDownToolWeight    = deviceSubTypeWeight.intValue();
           theDrillDownToolMatchType = MATCHES_TYPE_AND_SUBTYPE;
         }
       }
   } // end looping through tools

   // see if we found one at all.
   if(bToolFound)
   {
       // Create the MxRunnableWebLaunchTask.
       MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)theDrillDownTool);
       runnableTask.addRawTarget(new MxObjectID(deviceSelected.getGUID()) );

       // Now run the launch task to get the URL
       runnableTask =  loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);

       try
       {
         drillDownURL = runnableTask.getMainURL();

       }
       catch (Throwable t)
       {
         System.out.println("Unable to get the tool launch URL " +t);
       }
   }
   // This is null when no tool matched or the launch URL could not be read. The result is not
   // stored on any instance.
   return drillDownURL;
 }

}
