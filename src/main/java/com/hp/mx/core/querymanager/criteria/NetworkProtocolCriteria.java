package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.nodemanager.NetworkProtocolType_t;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Encapsulates the information for the network type criteria
 * 
 */

public class NetworkProtocolCriteria extends CriteriaDataObject implements ListCriteriaDataObject {

  static final long serialVersionUID = -2789092657127514219L;

  /**
   * sets the server side query data
   */
  @Override
  public void setServerSideQueryData() {
    // LEFT OUTER JOIN keeps devices that have no deviceProtocolInfo row in the result.
    addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "deviceProtocolInfo",
        "devices.deviceKey = deviceProtocolInfo.deviceKey"));
  }

  /**
   * Sets up the criteria value selection tree for this criteria. Simply a list of check boxes for
   * the types of network protocols (IP, IPX, etc)
   * 
   * @param localeToUse
   *          the locale to use when displaying the criteria filter name
   */
  @Override
  public void setCriteriaValueSelectionTree(Locale localeToUse) {
    // Call the superclass's method to ensure that all required
    // values are set up, then we will worry about our tree.
    super.setCriteriaValueSelectionTree(localeToUse);

    // The tree is rebuilt only while myDoOnce is null or false, so repeated calls do not add
    // duplicate protocol entries.
    if ((myDoOnce == null) || (!myDoOnce.booleanValue())) {
      myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");

      Iterator iter = NetworkProtocolType_t.getAllEntries().iterator();
      NetworkProtocolType_t curEntry = null;
      while (iter.hasNext()) {
        curEntry = (NetworkProtocolType_t) iter.next();
        myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(new IndexedCheckDataObject(
            curEntry.getEventStateId(), curEntry.getEventStateIdStr(),
            curEntry.getNetworkProtoTypeStr(localeToUse))));
      }
    }
  } // end method

  /**
   * Returns a string representing this criteria's currently selected values
   * 
   * @return the string representing the currently selected values
   */
  @Override
  public String toString() {
    StringBuffer selText = new StringBuffer(100);
    String searchCriteriaValDisplayDelim = ", ";
    IndexedCheckDataObject tempObject = null;

    for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
      tempObject = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
      // The separator goes only between entries, e.g. "IP, IPX"; an empty selection gives "".
      if (i > 0) {
        selText.append(searchCriteriaValDisplayDelim);
      }
      selText.append(tempObject.toString());
    }

    return selText.toString();
  }

  /**
   * Gets the where clause string representing this criteria
   * 
   * @param localeToUse
   *          the locale to use
   * @return the string representing this criteria
   */
  @Override
  public String getIncludeWhereString(Locale localeToUse) {
    StringBuffer sb = new StringBuffer(256);
    IndexedCheckDataObject tempObject = null;
    String strColName;
    for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
      if (i > 0) {
        sb.append(" OR ");
      }
      tempObject = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
      strColName = tempObject.getIndexStr();
      // Handle column name mappings
      if (strColName.equalsIgnoreCase("IP")) {
        strColName = "IPAddressable";
      } else if (strColName.equalsIgnoreCase("IPX")) {
        strColName = "IPXAddressable";
      }
      sb.append("deviceProtocolInfo.");
      sb.append(strColName);
      // A nonzero flag means the device speaks that protocol, so selected protocols are ORed: e.g.
      // IP and IPX give "deviceProtocolInfo.IPAddressable != 0 OR
      // deviceProtocolInfo.IPXAddressable != 0".
      sb.append(" != 0"); // NOT EQUALS
    }

    return sb.toString();
  } // end method

  /**
   * Gets the where clause string representing this criteria excluding the current selections
   * 
   * @param localeToUse
   *          the locale to use
   * @return the string representing this criteria
   */
  @Override
  public String getExcludeWhereString(Locale localeToUse) {
    StringBuffer sb = new StringBuffer(256);
    IndexedCheckDataObject tempObject = null;
    String strColName;
    for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
      if (i > 0) {
        // Exclusion requires every selected protocol to be absent, so terms are ANDed with "= 0".
        // An empty selection yields an empty string in both where methods.
        sb.append(" AND ");
      }
      tempObject = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
      strColName = tempObject.getIndexStr();
      // Handle column name mappings
      if (strColName.equalsIgnoreCase("IP")) {
        strColName = "IPAddressable";
      } else if (strColName.equalsIgnoreCase("IPX")) {
        strColName = "IPXAddressable";
      }
      sb.append("deviceProtocolInfo.");
      sb.append(strColName);
      sb.append(" = 0"); // EQUALS
    }

    return sb.toString();
  } // end method

  /**
   * This sets up the criteria data value list along with any special information required by this
   * criteria so that it can be properly built
   * 
   * @param criteriaDataValueList
   *          the vector of values selected for this criteria, if any
   */
  @Override
  public void setCriteriaDataValueList(Vector criteriaDataValueList) {
    // Call the superclass's method first
    super.setCriteriaDataValueList(criteriaDataValueList);

    // Now we handle our requirements by adding the appropriate column data objects
    removeAllColumnDataObjects();

    IndexedCheckDataObject tempObject = null;
    String strColName;
    for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
      tempObject = (IndexedCheckDataObject) myCriteriaDataValueList.elementAt(i);
      strColName = tempObject.getIndexStr();
      // Handle column name mappings
      if (strColName.equalsIgnoreCase("IP")) {
        // Column names here carry the table prefix, because the same string serves as both the
        // column name and the server id.
        strColName = "deviceProtocolInfo.IPAddressable";
      } else if (strColName.equalsIgnoreCase("IPX")) {
        strColName = "deviceProtocolInfo.IPXAddressable";
      }
      addColumnDataObject(new ColumnDataObject(strColName,
          loadClass("com.hp.mx.portal.applet.view.tableview.EnabledRenderer").getName(),
          ColumnDataObject.COL_POSITION_LAST, // order it
          90, // width in pixels
          true, // show in Table?
          null, // value required
          strColName)); // serverid = field name
    }
  } // end method

  @Override
  protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
    Object object = null;
    IndexedCheckDataObject obj = null;
    DefaultMutableTreeNode node = null;

    Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration();
    while (enumeration.hasMoreElements()) {
      node = (DefaultMutableTreeNode) enumeration.nextElement();
      // Only leaves under the root hold IndexedCheckDataObject user objects; the root itself
      // carries the plain string "root".
      if (node.isLeaf() && node.getParent() != null) {
        obj = (IndexedCheckDataObject) node.getUserObject();
        // A name matches either the index string or the display text, so a query saved with either
        // form can be found again.
        if (name.equals(obj.getIndexStr())) {
          object = obj;
          break;
        } else if (name.equals(obj.toString())) {
          object = obj;
          break;
        }
      }
    }

    if ((object == null) && force) {
      // With force set, a name not in the tree still yields an object, using index -1 and the name
      // as both index string and display text.
      object = new IndexedCheckDataObject(-1, name, name);
    } else if (object == null) {
      InvalidQueryException e = new InvalidQueryException(2, name);
      throw e;
    }
    return object;
  }

  static Class loadClass(final String className) {
    try {
      try {
        return Class.forName(className);
      }
      catch (final ClassNotFoundException e) {
        // A missing renderer class surfaces as NoClassDefFoundError with the original exception as
        // its cause.
        throw new NoClassDefFoundError().initCause(e);
      }
    }
    catch (final Throwable t) {
      throw NetworkProtocolCriteria.rethrow(t);
    }
  }

  /**
   * The unchecked cast lets a checked Throwable leave loadClass without being declared; the
   * RuntimeException return type exists only so callers can write "throw".
   */
  private static <T extends Throwable>RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T)thrown;
  }
} // end criteria class
