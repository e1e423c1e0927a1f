/*
 * Lets a query select device URL types whose names begin with compaq.hmmo, compaq.webserver or
 * compaq.hmmd, other than compaq.hmmo.proxy, and turns the selections into SQL on device keys.
 * setCriteriaValueSelectionTree lists the in-use types as leaves under one root, and
 * findObjectInTree maps a saved name back to one of those leaves. The where-string methods match
 * each selected value's string form against the URL type descriptions from NodeUrlTypeManager to
 * recover the URL names used in the SQL.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class HmmoNameDataObject
   extends CriteriaDataObject
   implements ListCriteriaDataObject {
   private Vector m_allExistingHmmoObjects = new Vector(2);
   transient int m_iStatusResponseId;
   transient boolean m_bListenForEvent = true;
   static final long serialVersionUID = 4224312550784587651L;

   public HmmoNameDataObject() {
      super();
   }

   public void setServerSideQueryData() {
      // The join keeps only deviceUrls rows with the same three name prefixes and the same proxy
      // exclusion that setCriteriaValueSelectionTree applies when it builds the tree.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "deviceUrls", "devices.deviceKey = deviceUrls.deviceKey AND ( urlName LIKE 'compaq.hmmo.%' OR urlName like 'compaq.webserver.%' OR urlName like 'compaq.hmmd.%') AND urlName != 'compaq.hmmo.Proxy'"));
   }

   /**
    * Joins the string forms of the selected values with ", "; an empty selection gives an empty
    * string.
    */
   public String toString() {
      StringBuffer toStringText = new StringBuffer(250);
      String hmmoName = "";

      for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
         IndexedCheckDataObject hmmoObj =
            (IndexedCheckDataObject) (myCriteriaDataValueList.elementAt(i));

         if (i > 0) {
            toStringText.append(", ");
         }
         toStringText.append(hmmoObj.toString());
      }

      hmmoName = toStringText.toString();
      return hmmoName;
   }

   /**
    * For each selected value, every known URL type is tested, and a type matches when its
    * description in the locale's language or in English equals the value's string form, ignoring
    * case. The first match opens the subquery, later ones add OR, and the closing parenthesis is
    * added only when something matched. So no matches give "". Types a and b give "
    * devices.deviceKey in (select devicekey from deviceUrls where  UrlName = 'a'  OR  UrlName =
    * 'b' )".
    */
   public String getIncludeWhereString(Locale localeToUse) {
      StringBuffer sb = new StringBuffer(256);
      boolean foundOne = false;

      for (int iSel = 0; iSel < myCriteriaDataValueList.size(); iSel++) {
         IndexedCheckDataObject hObjCurrent =
            (IndexedCheckDataObject) (myCriteriaDataValueList.elementAt(iSel));
         // The full URL type list is fetched again for each selected value, not only the types in
         // use.
         List urlTypeList =
            NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypes();
         Iterator iter = urlTypeList.iterator();

         DeviceUrlType dt = null;

         while (iter.hasNext()) {
            dt = (DeviceUrlType) iter.next();
            if (hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription(localeToUse.getLanguage())) ||
                  hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription("en"))) {
               if (foundOne) {
                  sb.append(" OR ");
               } else {
                  sb.append(" devices.deviceKey in (select devicekey from deviceUrls where ");
               }
               sb.append(" UrlName = '");
               sb.append(dt.getUrlName());
               sb.append("' ");
               foundOne = true;
            }
         }
      }
      if (foundOne) {
         sb.append(")");
      }
      return (sb.toString());
   }

   /**
    * Uses the same matching as getIncludeWhereString, but writes a "not in" subquery whose
    * conditions use "!=" and are joined by OR.
    */
   public String getExcludeWhereString(Locale localeToUse) {
      StringBuffer sb = new StringBuffer(256);
      boolean foundOne = false;

      for (int iSel = 0; iSel < myCriteriaDataValueList.size(); iSel++) {
         IndexedCheckDataObject hObjCurrent =
            (IndexedCheckDataObject) (myCriteriaDataValueList.elementAt(iSel));
         List urlTypeList =
            NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypes();
         Iterator iter = urlTypeList.iterator();

         DeviceUrlType dt = null;

         while (iter.hasNext()) {
            dt = (DeviceUrlType) iter.next();
            if (hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription(localeToUse.getLanguage())) ||
                  hObjCurrent.toString().equalsIgnoreCase(dt.getUrlDescription("en"))) {
               if (foundOne) {
                  sb.append(" OR ");
               } else {
                  sb.append(" devices.deviceKey not in (select devicekey from deviceUrls where ");
               }
               sb.append(" UrlName != '");
               sb.append(dt.getUrlName());
               sb.append("' ");
               foundOne = true;
            }
         }
      }
      if (foundOne) {
         sb.append(")");
      }
      return (sb.toString());
   }

   /**
    * Builds the tree of selectable HMMO objects
    *
    * @exception   none
    * @return void
    */
   public void setCriteriaValueSelectionTree(Locale locale) {
      // The superclass runs first, then its tree is replaced by a new root labelled "hmmos" with a
      // flat list of leaves.
      super.setCriteriaValueSelectionTree(locale);

      try {
         myCriteriaValueSelectionTree = new DefaultMutableTreeNode("hmmos");

         List urlTypeList =
            NodeUrlTypeManager.getDefaultManager().getDeviceUrlTypesInUse();
         DeviceUrlType curType = null;
         Iterator iter = urlTypeList.iterator();
         while (iter.hasNext()) {
            curType = (DeviceUrlType) iter.next();

            // The name is lowercased before the prefix tests, so the prefixes match in any case;
            // the proxy type is excluded in any case too.
            if ((curType.getUrlName().toLowerCase().startsWith(
                  "compaq.hmmo") ||
                  curType.getUrlName().toLowerCase().startsWith(
                     "compaq.webserver") ||
                  curType.getUrlName().toLowerCase().startsWith(
                     "compaq.hmmd")) &&
                  !curType.getUrlName().equalsIgnoreCase(
                     "compaq.hmmo.proxy")) {
               String desc =
                  curType.getUrlDescription(locale.getLanguage());
               //It is possible that description can be null
               if (desc == null) {
                  // When no description exists for the locale's language, the URL name becomes the
                  // label.
                  desc = curType.getUrlName();
               }
               IndexedCheckDataObject hmmoObject =
                  new IndexedCheckDataObject(0, curType.getUrlName(), desc);
               DefaultMutableTreeNode node =
                  new DefaultMutableTreeNode(hmmoObject);
               myCriteriaValueSelectionTree.add(node);
            }

         }
      } catch (Exception e) {
         // Any failure is only printed, so the tree keeps whatever leaves were added before it.
         System.out.println("Query failure inside of HmmoNameDataObject.setCriteriaValueSelectionTree()"+e);
      }

   }

   protected Object findObjectInTree(String name, boolean force)
      throws InvalidQueryException {
      Enumeration enumeration =
         myCriteriaValueSelectionTree.postorderEnumeration();

      while (enumeration.hasMoreElements()) {
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) (enumeration.nextElement());

         // An empty root is itself a leaf, but its user object is the String "hmmos", so the
         // parent test keeps the cast below from failing on it.
         if (node.isLeaf() && node.getParent() != null) {
            IndexedCheckDataObject obj =
               (IndexedCheckDataObject) (node.getUserObject());

            // A saved name matches either by exact index string or by display text ignoring case,
            // and the first leaf in postorder that matches is returned.
            if (name.equals(obj.getIndexStr()) ||
                  name.equalsIgnoreCase(obj.toString())) {
               return (obj);
            }
         }
      }

      // With force, an unknown name becomes a new object that uses the name as both its index
      // string and its label; without force, error code 2 is raised with the name.
      if (force) {
         return new IndexedCheckDataObject(0, name, name);
      } else {
         InvalidQueryException e =
            new InvalidQueryException(
               2,
               name);
         throw e;
      }

   }
}
