package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.components.SWTreeGenerator;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * A data model which stores information needed for the polling software
 * version operation
 */

public class VersionStatusPollingDataModel extends TaskUserParameters
{
/**
 * Generator for the software tree and list; not serialized
 */
   transient SWTreeGenerator swTreeGenerator;
/**
 * The data item selected in the current http post
 */
   String selectedItem;
/**
 * The event data taken from the swTreeGenerator
 */
   SWTreeEventData swEventData;

/**
 * creates and initializes the swTreeGenerator
 * @param user MxUser
 * @param getTree boolean
 */
   public void initialize(MxUser user, boolean getTree)
   {
      swTreeGenerator = new SWTreeGenerator();
      if(getTree)
         swTreeGenerator.buildTreeAndList(selectedItem, user, false);
      else
         swTreeGenerator.buildList("", user);
      swEventData = swTreeGenerator.getSWEventData();
   }
/**
 * returns a list of the internal keywords mapped to repository names
 * @return Vector filled with String
 */
   public Vector getRepositoryList()
   {
      return swEventData.getRepositoryList();
   }
/**
 * returns the current repository
 * @return String
 */
   public String getSelectedRepository()
   {
      return swEventData.getDefaultRepository();
   }
/**
 * returns a hashtable built from the given catalog names and file names
 * @return Hashtable with keys String and values String
 */
   public Hashtable getCatalogHash()
   {
      return swEventData.getHashTable();
   }
/**
 * stores the component selected
 * @param selectionData String
 */
   public void setSelectionData(String selectionData)
   {
      selectedItem = selectionData;
   }
/**
 * restores the component selected
 * @return String
 */
   public String getSelectionData()
   {
      return selectedItem;
   }

   public int getOpStat()
   {
      return swEventData.getOpStat();
   }

   public SWTreeEventData getCatalogData()
   {
      return swEventData;
   }

   public String writeXeXmlDataString()
   {
      StringBuffer sb = new StringBuffer("");
      sb.append(XeXmlHelper.classHeader(getClass().getName(), "2.0"));
      sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));
      sb.append(XeXmlHelper.simpleStringProperty("selectedItem",  selectedItem));
      sb.append(XeXmlHelper.classTrailer());                                //  </VersionStatusPollingDataModel>
      return sb.toString();
   }

   public void readXeXmlData(Node parent) throws XeXmlException
   {
      // Get class attributes
      XeXmlHelper.getAttribute("classVersion", parent);
      selectedItem = XeXmlHelper.getSimplePropertyByName("selectedItem",  parent);
   }

}
