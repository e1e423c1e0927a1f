package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxDefaultUser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria over alert (event) types, shown as a two-level tree: a root, then category nodes, then
 * one leaf per alert type.
 */
public class EventTypeCriteria extends CriteriaDataObject
   implements ListCriteriaDataObject {
   static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem(
      "QuerySystem",
      "for details on the queries that are created "
   );

   /**
    * Shared by all instances; set once by the first constructor that finds it null. If that lookup
    * fails it stays null, and buildRoot will then fail on its use.
    */
   static AlertController ourAlertController = null;
   transient Hashtable eventTypeNodeHash = null;
   static final long serialVersionUID = -8483265431389854435L;

   public EventTypeCriteria() {
      super();
      myHierarchical = true;

      // Locking on this instance does not stop two new instances from both finding the static
      // field null, so the controller can be fetched more than once.
      synchronized (this) {
         if (ourAlertController == null) {
            try {
               ourAlertController = AlertController.getDefaultController();
            } catch (MxObjectPersistenceException ex) {
               viewDebug.exception(ex);
            }
         }
      }
   }

   public void setServerSideQueryData() {
      // A left outer join keeps notices that have no NoticeType row. The where clauses below name
      // NoticeType columns, so they depend on this join.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType", "notices.noticeType = NoticeType.noticeType"));

   }

   /**
    * Sets the criteriaValueSelectionTree property
    * Builds the tree by AlertCategories and AlertTypeCriteriaData
    *
    * @locale
    * @exception   none
    * @return void
    */
   public void setCriteriaValueSelectionTree(Locale locale) {
      super.setCriteriaValueSelectionTree(locale);

      // Rebuilt on each call, so category nodes never carry over from an earlier tree. It is
      // transient, so after deserialization it is null until this method runs again.
      eventTypeNodeHash = new Hashtable(250);
      buildRoot(locale);
   }

   public void buildRoot(Locale locale) {
      // create a tree built around the alert categories and the alert types
      CriteriaTag cTag = new CriteriaTag();

      cTag.setLabel((String) "Root");
      cTag.setID(String.valueOf((int) 0));
      cTag.setLevelLabel((String) "Root");
      myCriteriaValueSelectionTree = new DefaultMutableTreeNode(cTag);

      ResourceBundle bundle = null;
      String typeLabel = null;
      String categoryLabel = null;

      // Without the resource bundle, fixed English level labels are used so the tree can still be
      // built.
      try {
         bundle =
            ResourceBundle.getBundle(
               "com.hp.mx.core.querymanager.criteria.criteriaResources",
               locale);
         typeLabel = bundle.getString("EVENT_TYPE_LABEL");
         categoryLabel = bundle.getString("EVENT_CATEGORY_LABEL");
      } catch (MissingResourceException mre) {
         typeLabel = "type name";
         categoryLabel = "name";
      }

      AlertTypeObject curAlertType = null;

      // The alert types are read in a transaction run as the full-rights default user, so the list
      // does not depend on who is asking.
      MxUser defaultAdminUser =
         MxDefaultUser.getDefaultUser(
            MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);

      MxCoreTransaction transaction =
         new MxCoreTransaction(defaultAdminUser.getObjectID());
      transaction.setLocale(locale);

      List allAlertTypes = null;

      try {
         allAlertTypes = ourAlertController.getAllAlertTypes(transaction);
      } catch (MxInvalidTransactionException ex) {
         viewDebug.exception(ex);
         return;
      }

      Iterator iter = allAlertTypes.iterator();

      while (iter.hasNext()) {
         curAlertType = (AlertTypeObject) iter.next();

         AlertTypeCriteriaData valueObject =
            new AlertTypeCriteriaData(
               curAlertType.getShortDescription(),
               curAlertType.getTypeIdStr(),
               curAlertType.getAlertCategory());

         CriteriaTag eventNodeTag = new CriteriaTag();

         eventNodeTag.setValueObject(valueObject);
         eventNodeTag.setLabel(curAlertType.getShortDescription());
         eventNodeTag.setLevelLabel(typeLabel);

         DefaultMutableTreeNode eventTypeNode =
            new DefaultMutableTreeNode(eventNodeTag);

         String categoryID = curAlertType.getAlertCategory();
         // A null, empty or literal "NULL" category is filed under "Unassigned". Otherwise those
         // types would have no category node to go under.
         if (categoryID == null
            || categoryID.equals("NULL")
            || categoryID.length() == 0) {
            categoryID = "Unassigned";
         }
         // The leaf id is "category|typeIdStr", for example "Unassigned|123". findObjectInTree
         // splits on the first '|' to get the type back.
         eventNodeTag.setID(categoryID + "|" + curAlertType.getTypeIdStr());
         DefaultMutableTreeNode categoryNode =
            (DefaultMutableTreeNode) (eventTypeNodeHash.get(categoryID));
         if (categoryNode == null) {
            // create category node
            categoryNode = new DefaultMutableTreeNode(categoryID);
            // The first type seen in a category creates that category's node. Later types in the
            // same category reuse it through the hash.
            eventTypeNodeHash.put(categoryID, categoryNode);

            CriteriaTag cTag2 = new CriteriaTag();

            cTag2.setLevelLabel(categoryLabel);
            cTag2.setID(categoryID);
            // The node id is the raw category, but its label is the UI form of the first type's
            // category.
            cTag2.setLabel(curAlertType.getAlertCategoryForUI());
            categoryNode.setUserObject(cTag2);
         }

         categoryNode.add(eventTypeNode);
      }

      // Hashtable order is not defined, so the order of categories under the root can vary from
      // one build to the next.
      Enumeration keyEnum = eventTypeNodeHash.keys();

      DefaultMutableTreeNode tempNode2 = null;

      while (keyEnum.hasMoreElements()) {
         Object keyObject = keyEnum.nextElement();

         //allow add if it contains children only.
         tempNode2 = (DefaultMutableTreeNode) eventTypeNodeHash.get(keyObject);

         if (tempNode2.getChildCount() != 0) {
            myCriteriaValueSelectionTree.add(tempNode2);
         }

      }

   }

   /**
    * Groups the nodes below cNode under new nodes labelled with their
    * description up to the version marker
    */
   public void sortTrapDescriptions(DefaultMutableTreeNode cNode) {
      DefaultMutableTreeNode vNode = null;
      String vNodeDescription = null;
      Map verNodeMap = new HashMap();

      if (cNode != null) {

         Enumeration child = cNode.depthFirstEnumeration();

         while (child.hasMoreElements()) {
            // The whole subtree is walked, cNode included, so category and root nodes are also
            // checked.
            vNode = (DefaultMutableTreeNode) child.nextElement();
            vNodeDescription = vNode.toString();
            String vString = null;
            List nodeList = new ArrayList();

            // Checking for different version representations and separating the Node Description
            /*
             * Eg: From the complete Description, we pull out the string till "(Ver."
             *             i.e. "MPS2  LAN Failed (Ver.1)" vNodeDescription will have
             *              "MPS2  LAN Failed ", "(Ver.", "2)", "(rev.", "1)" etc.
             */

            int verIndex =
               vNodeDescription.toString().lastIndexOf("(Ver.");

            if (verIndex != -1) {
               try {
                  vString = vNodeDescription.substring(0, verIndex);
               } catch (NoSuchElementException nse) {
                  System.out.println(
                     "sortTrapDescriptions Exception: " + nse.toString());
               }
            }
            // A space is added after every check that leaves vString set. "A (Ver.1)" gives "A  ",
            // and a later "(rev." or "(Rev" match replaces the prefix found earlier.
            if (vString != null) {
               vString = vString + " ";
            }

            int revIndex =
                 vNodeDescription.toString().lastIndexOf("(rev.");
            if(revIndex != -1) {
                    try {
                           vString = vNodeDescription.substring(0, revIndex);
                    } catch(NoSuchElementException nse) {
                System.out.println( "sortTrapDescriptions Exception: " + nse.toString());
            }
            }
            if (vString != null) {
                    vString = vString + " ";
            }

            int CapRevIndex =
                 vNodeDescription.toString().lastIndexOf("(Rev");
            if(CapRevIndex != -1) {
                    try {
                           vString = vNodeDescription.substring(0, CapRevIndex);
                    } catch(NoSuchElementException nse) {
                System.out.println( "sortTrapDescriptions Exception: " + nse.toString());
            }
            }
             if (vString != null) {
                     vString = vString + " ";
             }

            // Nodes with no version marker stay null here and are never moved.
            if (vString != null) {
               if (verNodeMap.containsKey(vString)) {
                  nodeList = (List) verNodeMap.get(vString);
                  nodeList.add(vNode);
               } else {
                  // A new list is created for each node, so clearing it only empties that node's
                  // own list before it is stored.
                  nodeList.clear();
                  nodeList.add(vNode);
                  verNodeMap.put(vString, nodeList);
               }
            }
         }
         /*
          *         Here the Original Tree is converted into the following structure
          *            |___JunkString 1
          *            |    |___Trap Description 1 (Version 1)
          *            |    |___Trap Description 1 (Version 2)
          *            |    |___Trap Description 1 (Version 3)
          *            |___JunkSring 2
          *                                |
          *                                |___Trap Description 1 (Revision 1)
          *                                |___Trap Description 1 (Revision 2)
          */
         DefaultMutableTreeNode theNewVersionNode = null;
         Iterator iter = verNodeMap.entrySet().iterator();
         while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            /*
             *                 The versionLabel is the Nodes which should be inserted
             *                    into the Tree. Not the Verion number that is given
             *                    along with the Trap Description
             *
             *                    In the above example the versionLabel will be JunkString 1
             *                    and JunkString 2 and the Trap Description will be the child
             *                    of that node
             *
             */
            String newVersionNodeLabel = (String) e.getKey();
            List lst = (List) e.getValue();
            boolean createVersionNodeOnce = false; // To create the Version Node only once
            for (Iterator iter4 = lst.iterator(); iter4.hasNext();) {
               //Removing all the children and adding them under one node
               DefaultMutableTreeNode tn =
                  (DefaultMutableTreeNode) (iter4.next());
               DefaultMutableTreeNode np = (DefaultMutableTreeNode) tn.getParent();
               // The node is detached before being re-added, because a tree node can have only one
               // parent.
               tn.removeFromParent();

               if (!createVersionNodeOnce) {
                  CriteriaTag userObject = (CriteriaTag) tn.getUserObject();
                  theNewVersionNode = new DefaultMutableTreeNode(newVersionNodeLabel);
                  createVersionNodeOnce = true;
                  theNewVersionNode.add(tn);
                  // Each group node is attached under the old parent of the node being moved. It
                  // is added again for every member, and add moves it to the end of that parent
                  // each time.
                  np.add(theNewVersionNode);
               } else {
                  theNewVersionNode.add(tn);
                  np.add(theNewVersionNode);
               }
            }
         }
      }
   }

   /**
    * Method that returns the essentials of this object
    *
    * @locale
    * @exception   none
    * @return String essential text
    */
   public String toString() {
      String toStringText = new String();
      AlertTypeCriteriaData eventObj = null;

      // Output stops once it passes 2048 characters, so the result can be slightly longer than
      // 2048, ending in "...".
      for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
         eventObj =
            (AlertTypeCriteriaData) (myCriteriaDataValueList.elementAt(i));

         if (i > 0) {
            toStringText += ", ";
         }
         toStringText += eventObj.toString();
         if (toStringText.length() > 2048) {
            toStringText += "...";
            break;
         }
      }
      return (toStringText);
   }

   // Same as toString, but without the length cap
   public String toString2() {
	   String toStringText = new String();
	      AlertTypeCriteriaData eventObj = null;

	      for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
	         eventObj =
	            (AlertTypeCriteriaData) (myCriteriaDataValueList.elementAt(i));

	         if (i > 0) {
	            toStringText += ", ";
	         }
	         toStringText += eventObj.toString();
	         
	      }
	      return (toStringText);
   }  
   
   /**
    * Method that returns a SQL where clause containing data
    * for this criteria object for inclusion in the criteria list
    *
    * @exception   none
    * @return String where clause
    */
   public String getIncludeWhereString(Locale localeToUse) {
      StringBuffer sb = new StringBuffer(256);

      for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
         Object valueObject = myCriteriaDataValueList.elementAt(x);

         if (x > 0) {
            // Included values are joined with OR, so a notice matching any one of them passes.
            sb.append(" OR ");
         }
         // A plain String entry stands for a whole category and is matched on NoticeType.category.
         // An AlertTypeCriteriaData entry is matched on typeIdStr.
         if (valueObject instanceof String) {
            // have data from an aql with a category instead of an event type
            String category = (String) valueObject;

            sb.append(" NoticeType.category = '");
            sb.append(quoteSql(category));
            sb.append("' ");
         } else {
            AlertTypeCriteriaData alertTypeSel =
               (AlertTypeCriteriaData) valueObject;

            sb.append(" NoticeType.typeIdStr = '");
            sb.append(quoteSql(alertTypeSel.getTrapName()));
            sb.append("' ");
         }
      }
      return (sb.toString());
   }

   /**
    * Method that returns a SQL where clause containing data
    * for this criteria object for exclusion in the criteria list
    *
    * @exception   none
    * @return String where clause
    */
   public String getExcludeWhereString(Locale localeToUse) {
      StringBuffer sb = new StringBuffer(256);

      for (int x = 0; x < myCriteriaDataValueList.size(); x++) {
         Object valueObject = myCriteriaDataValueList.elementAt(x);

         if (x > 0) {
            // Excluded values are joined with AND, so a notice is dropped if it matches any one of
            // them.
            sb.append(" AND ");
         }
         if (valueObject instanceof String) {
            // have data from an aql with a category instead of an event type
            String category = (String) valueObject;

            sb.append(" NoticeType.category != '");
            sb.append(quoteSql(category));
            sb.append("' ");
         } else {
            AlertTypeCriteriaData alertTypeSel =
               (AlertTypeCriteriaData) valueObject;

            sb.append(" NoticeType.typeIdStr != '");
            sb.append(quoteSql(alertTypeSel.getTrapName()));
            sb.append("' ");
         }
      }
      return (sb.toString());
   }

   // Doubles single quotes so a value cannot end the SQL string literal
   private static String quoteSql(String value) {
      return value == null ? null : value.replace("'", "''");
   }

   /**
    * Method that returns a selection map containing <String, CriteriaTag> values.
    *
    * @exception none
    * @return Map selection map for this criteria
    */
   public Map getSelectionMap() {
      Map selectionMap = new TreeMap();

      if (myCriteriaValueSelectionTree != null) {
         selectionMap =
            buildSelectionMap(myCriteriaValueSelectionTree);
      }
      return selectionMap;
   }

   /**
    * Method that returns a selection map containing <String, CriteriaTag> values.
    *
    * @exception none
    * @return Map selection map for this criteria
    */
   public Map getSelectionMap(Object parentID) {
      // Returns the children of the first node, in breadth-first order, whose id equals parentID.
      // If there is none, the map is empty.
      Map selectionMap = new TreeMap();

      Enumeration enumeration =
         myCriteriaValueSelectionTree.breadthFirstEnumeration();
      DefaultMutableTreeNode parentTree = null;

      while (enumeration.hasMoreElements()) {
         DefaultMutableTreeNode dataNode =
            (DefaultMutableTreeNode) (enumeration.nextElement());
         CriteriaTag tagObject = (CriteriaTag) (dataNode.getUserObject());
         Object tagID = tagObject.getAttrObject("id");

         if (tagID.equals(parentID)) {
            parentTree = dataNode;
            break;
         }
      }

      if (parentTree != null) {
         selectionMap = buildSelectionMap(parentTree);
      }
      return selectionMap;
   }

   private Map buildSelectionMap(DefaultMutableTreeNode parent) {
      Map selectionMap = new TreeMap();

      Enumeration childEnum = parent.children();

      while (childEnum.hasMoreElements()) {
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) (childEnum.nextElement());
         CriteriaTag object = (CriteriaTag) (node.getUserObject());

         // Children with the same id overwrite each other, and the TreeMap sorts the entries by
         // id.
         selectionMap.put(object.getAttrObject("id"), object);
      }

      return selectionMap;
   }

   /**
    * Method that returns a selection state list
    *
    * @exception none
    * @return List selection state list for this criteria
    */
   public List getSelectionList() {
      List selectionList = new ArrayList();

      if (myCriteriaValueSelectionTree != null) {
         Enumeration nodeEnum =
            myCriteriaValueSelectionTree.breadthFirstEnumeration();
         DefaultMutableTreeNode treeNode = null;

         while (nodeEnum.hasMoreElements()) {
            treeNode = (DefaultMutableTreeNode) (nodeEnum.nextElement());
            CriteriaTag tag = (CriteriaTag) (treeNode.getUserObject());
            // Only leaf tags carry value objects, so root and category nodes are skipped.
            if (tag.hasValueObject()) {
               selectionList.add(tag.getValueObject());
            }
         }
      }
      return selectionList;
   }

   /**
    * Method that returns the object located within a tree with an ID 
    *
    * @Object name
    * @Object boolean
    * @exception InvalidQueryException
    * @return Object the found object
    */
   protected Object findObjectInTree(String name, boolean force)
      throws InvalidQueryException {
      String eventType = null;
      String category = null;

      AlertTypeCriteriaData returnValue = null;
      int index = name.indexOf('|');

      // A name with no '|' is taken as a category and returned as a String. getIncludeWhereString
      // expects that type.
      if (index == -1) {
         // This is a category, just use the category name
         return name;
      } else {

         eventType = name.substring(index + 1);
         category = name.substring(0, index);
      }

      Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();

      while (enumeration.hasMoreElements()) {
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) (enumeration.nextElement());

         CriteriaTag tag = (CriteriaTag) (node.getUserObject());
         Object valueObject = tag.getValueObject();

         if (valueObject != null) {
            AlertTypeCriteriaData data =
               (AlertTypeCriteriaData) (valueObject);
            // Only the type part is compared. The category part is used only when building the
            // placeholder.
            if (eventType.equals(data.getTrapName())) {
               // Keep looking; the last match wins
               returnValue = data;
            }
         }
      }

      if (null == returnValue) {
         // With force set, a missing type gives a placeholder with name and id both set to the
         // type part, rather than an error.
         if (!force) {
            InvalidQueryException e =
               new InvalidQueryException(
                  2,
                  name);
            throw e;
         } else {
            // not forcing a failure will create a dummy saved query object
            returnValue = new AlertTypeCriteriaData(eventType, eventType, category);
         }
      }

      return returnValue;
   }

   private void checkSavedObjects(Vector savedObjs) {
   }

   /**
    * Method used to return the sibling this natural dependency
    *
    * @exception   none
    * @return A <code> Class </code> representing the object
    */
   public Class getSibling() {
      return EventCategoryCriteria.class;
   }

   /**
    * Method that returns a wrapper for this criteria object
    *
    * @exception  none
    * @return CriteriaWrapper to wrap the criteria
    */
   public CriteriaWrapper getWrapper() {
      return (new EventCategoryCriteriaWrapper(this));
   }
}
