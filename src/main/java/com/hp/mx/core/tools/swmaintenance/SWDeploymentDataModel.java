package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.components.SWTreeGenerator;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.portal.session.UserSession;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * A data model which stores what the update system software task installs:
 * the repository, the ordered list of components (package file names) with,
 * at the same place, the '^'-separated packages of a bundle ("" for a single
 * component) and the key name, operating system and division of each, and
 * the force, reboot and wake up options.
 */
public class SWDeploymentDataModel extends TaskUserParameters
{
   /** Repository as a device name (String) or a device key (Integer). */
   Object repository;
   boolean force = false;
   boolean reboot = false;
   boolean wakeUp = false;
   Vector componentList = new Vector();
   Vector bundleList = new Vector();
   Vector nameList = new Vector();
   Vector osList = new Vector();
   Vector divisionList = new Vector();

   /** Software tree of the repository; not serialized. */
   transient SWTreeEventData swEventData;

   /**
    * Builds the software tree of the repository for the session's user.
    */
   public void initialize(String selectedRepository, UserSession userSession)
   {
      SWTreeGenerator swTreeGenerator = new SWTreeGenerator();
      swTreeGenerator.buildTreeAndList(selectedRepository, userSession.getUser(), true);
      swEventData = swTreeGenerator.getSWEventData();
   }

   public SWTreeEventData getCatalogData()
   {
      return swEventData;
   }

   /**
    * Returns the long (display) names of the packages, in the same order;
    * a package not found in the user's default repository keeps its name.
    */
   public static Vector getLongNamesFromPkgNames(Vector pkgNames, MxUser user)
   {
      SWTreeGenerator swTreeGenerator = new SWTreeGenerator();
      swTreeGenerator.buildTreeAndList(null, user, false);
      SWTreeEventData data = swTreeGenerator.getSWEventData();
      Hashtable leaves = data == null ? null : data.getHashTable();
      Vector longNames = new Vector(pkgNames.size());
      for (int i = 0; i < pkgNames.size(); i++)
      {
         String pkgName = (String) pkgNames.get(i);
         String longName = pkgName;
         for (Enumeration e = leaves == null ? null : leaves.elements(); e != null && e.hasMoreElements(); )
         {
            SWComponentObject swObj = (SWComponentObject) ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (swObj.findPkgName(pkgName) >= 0)
            {
               longName = swObj.getSWName();
               break;
            }
         }
         longNames.add(longName);
      }
      return longNames;
   }

   public Object getRepository()
   {
      return repository;
   }

   public void setRepository(String repository)
   {
      this.repository = repository;
   }

   public void setRepository(int repository)
   {
      this.repository = new Integer(repository);
   }

   public boolean getForce()
   {
      return force;
   }

   public void setForce(boolean force)
   {
      this.force = force;
   }

   public boolean getReboot()
   {
      return reboot;
   }

   public void setReboot(boolean reboot)
   {
      this.reboot = reboot;
   }

   public boolean getWakeUp()
   {
      return wakeUp;
   }

   public void setWakeUp(boolean wakeUp)
   {
      this.wakeUp = wakeUp;
   }

   public Vector getComponentList()
   {
      return componentList;
   }

   public Vector getBundleList()
   {
      return bundleList;
   }

   public Vector getNameList()
   {
      return nameList;
   }

   public Vector getOSList()
   {
      return osList;
   }

   public Vector getDivisionList()
   {
      return divisionList;
   }

   public void clearComponentList()
   {
      componentList.clear();
      nameList.clear();
      osList.clear();
      divisionList.clear();
   }

   public void clearBundleList()
   {
      bundleList.clear();
   }

   /**
    * Returns where the component stands in the list, or -1 when it is not
    * in it.
    */
   public int findComponentInList(String component, SWComponentObject swObj)
   {
      return componentList.indexOf(component);
   }

   /**
    * Appends a single component; false when it is already in the list.
    */
   public boolean addComponentToList(String component, SWComponentObject swObj)
   {
      return addBundleToList(component, "", swObj);
   }

   /**
    * Appends a bundle with its '^'-separated packages; false when it is
    * already in the list.
    */
   public boolean addBundleToList(String component, String packages, SWComponentObject swObj)
   {
      if (componentList.contains(component))
      {
         return false;
      }
      componentList.add(component);
      bundleList.add(packages);
      nameList.add(swObj.getKeyName());
      osList.add(swObj.getOsKey());
      divisionList.add(swObj.getDivisionKey());
      return true;
   }

   /**
    * Moves the component at the index one place "up" or "down"; returns 1
    * when it moved, 0 when it could not.
    */
   public int moveComponent(int index, String direction)
   {
      int to = direction.equals("up") ? index - 1 : direction.equals("down") ? index + 1 : index;
      if (to == index || index < 0 || index >= componentList.size() || to < 0 || to >= componentList.size())
      {
         return 0;
      }
      Vector[] lists = { componentList, bundleList, nameList, osList, divisionList };
      for (int i = 0; i < lists.length; i++)
      {
         lists[i].add(to, lists[i].remove(index));
      }
      return 1;
   }

   public String writeXeXmlDataString()
   {
      StringBuffer sb = new StringBuffer("");
      sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
      sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
      if (repository instanceof Integer)
         sb.append(XeXmlHelper.simpleIntegerProperty("repositoryKey", (Integer) repository));
      else
         sb.append(XeXmlHelper.simpleStringProperty("repository", (String) repository));
      sb.append(XeXmlHelper.simpleBooleanProperty("force", force));
      sb.append(XeXmlHelper.simpleBooleanProperty("reboot", reboot));
      sb.append(XeXmlHelper.simpleBooleanProperty("wakeUp", wakeUp));
      sb.append(XeXmlHelper.stringVectorProperty("componentList", componentList));
      sb.append(XeXmlHelper.stringVectorProperty("bundleList", bundleList));
      sb.append(XeXmlHelper.stringVectorProperty("nameList", nameList));
      sb.append(XeXmlHelper.stringVectorProperty("osList", osList));
      sb.append(XeXmlHelper.stringVectorProperty("divisionList", divisionList));
      sb.append(XeXmlHelper.classTrailer());
      return sb.toString();
   }

   public void readXeXmlData(Node parent) throws XeXmlException
   {
      XeXmlHelper.getAttribute("classVersion", parent);
      // the repository is written as one of the two properties; the helper throws for the absent one
      try
      {
         repository = XeXmlHelper.getSimpleIntegerPropertyByName("repositoryKey", parent);
      }
      catch (XeXmlException e)
      {
         repository = XeXmlHelper.getSimplePropertyByName("repository", parent);
      }
      force = XeXmlHelper.getSimplebooleanPropertyByName("force", parent);
      reboot = XeXmlHelper.getSimplebooleanPropertyByName("reboot", parent);
      wakeUp = XeXmlHelper.getSimplebooleanPropertyByName("wakeUp", parent);
      componentList = XeXmlHelper.getStringVectorByName("componentList", parent);
      bundleList = XeXmlHelper.getStringVectorByName("bundleList", parent);
      nameList = XeXmlHelper.getStringVectorByName("nameList", parent);
      osList = XeXmlHelper.getStringVectorByName("osList", parent);
      divisionList = XeXmlHelper.getStringVectorByName("divisionList", parent);
   }
}
