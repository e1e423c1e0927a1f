package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria on the operating system of a device, read from the DB_DeviceInfoEx table. Selection
 * values form a two-level tree: OS name with description at the top, versions below.
 */
public class OperatingSystemCriteria extends CriteriaDataObject implements
		ListCriteriaDataObject {
	static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem(
            "QuerySystem",
            "for details on the queries that are created ");

	/**
	 * transient table used for creating the tree of choices.
	 */
	transient Hashtable osNodeHash;

	/**
	 * Fixed so that serialized criteria still load while the fields stay compatible; osNodeHash is
	 * transient and is not saved.
	 */
	static final long serialVersionUID = 5439803093101924268L;	

	public OperatingSystemCriteria() {
 		super();
		// Marks the criteria as having a tree of values rather than a flat list.
		myHierarchical = true;
	}

	public void setServerSideQueryData() {
		// must join to other tables to get the desired name of the object
		this.addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","DB_DeviceInfoEx", 
				"devices.deviceKey = DB_DeviceInfoEx.deviceKey"));

		// The three columns come from the joined table, so the join must be added before them.
		this.addColumnDataObject(new ColumnDataObject(
				"DB_DeviceInfoEx.OSName",	// column name to display
				"com.hp.mx.portal.applet.view.tableview.StringRenderer",
				ColumnDataObject.COL_POSITION_LAST,
				110,		// column width in pixels
				true, null, "OSName"));

		this.addColumnDataObject(new ColumnDataObject(
				"DB_DeviceInfoEx.OSVersion",	// column name to display
				"com.hp.mx.portal.applet.view.tableview.StringRenderer",
				ColumnDataObject.COL_POSITION_LAST,
				100,					// column width in pixels
				true, null,"OSVersion"));
		
		this.addColumnDataObject(new ColumnDataObject(
				"DB_DeviceInfoEx.OSDescription",// column name to display
				"com.hp.mx.portal.applet.view.tableview.StringRenderer",
				ColumnDataObject.COL_POSITION_LAST,
				110,					// column width in pixels
				true, null, "OSDescription"));
	}

	public String toString() {
		StringBuffer toStringText = new StringBuffer(250);
		// Assumes every entry is an OperatingSystemObject; a String entry here throws
		// ClassCastException.
		for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
			OperatingSystemObject osObj = (OperatingSystemObject) myCriteriaDataValueList
					.elementAt(i);
			// add in a comma for every entry except the first one
			if (i > 0) {
				toStringText.append(", ");
			}
			toStringText.append(osObj.toFullString());
		}
		return toStringText.toString();
	}

	public String getIncludeWhereString(Locale localeToUse) {
		StringBuffer sb = new StringBuffer(256);
		sb.append(" (");
		// Each entry is ORed in, so a device matches if it matches any selected OS. An empty list
		// gives " ( )".
		for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
			Object valueObject = myCriteriaDataValueList.elementAt(i);
			if (i > 0) {
				sb.append(" OR ");
			}

			/*
			 * Criteria can be one of two types: a String of the form
			 * "osName|description" when an existing query is rebuilt, or an
			 * OperatingSystemObject when the query is built on the fly. For
			 * the String form only the OSName and the OSDescription are
			 * checked.
			 */
			if (valueObject instanceof String) {
				// With no "|" indexOf returns -1 and substring throws. For "Linux|Server" osName
				// is "Linux" and description is "Server"; any further "|" stays in the
				// description.
				String queryCriteria = (String) valueObject;

				// parse the string until you come to the first occurance of the
				// delimeter
				int index = queryCriteria.indexOf("|");

				// get the Operating System name
				String osName = queryCriteria.substring(0, index);

				// get the description of the Operating System
				String description = queryCriteria.substring(index + 1);

				sb.append("(DB_DeviceInfoEx.OSName = '");
				sb.append(InvalidCharCheck.sqlSafeThis(osName));
				sb.append("'");
				sb.append(" AND DB_DeviceInfoEx.OSDescription = '");
				sb.append(InvalidCharCheck.sqlSafeThis(description));
				sb.append("')");
			} else {
				// only do this is we know it is an OperatingSystemObject
				OperatingSystemObject osObj = (OperatingSystemObject) valueObject;
				// A parent object matches every version, so only name and description are
				// compared.
				sb.append("(DB_DeviceInfoEx.OSName = '");
				sb.append(InvalidCharCheck.sqlSafeThis(osObj
						.getOperatingSystem()));

				// if the version of the OS is specified add it onto the query
				if (!osObj.getIsParent()) {
					sb.append("' AND DB_DeviceInfoEx.OSVersion = '");
					sb.append(InvalidCharCheck.sqlSafeThis(osObj
							.getVersionNumber()));
				}

				sb.append("' ");
				sb.append("AND DB_DeviceInfoEx.OSDescription = '");
				sb.append(InvalidCharCheck.sqlSafeThis(osObj.getDescription()));
				sb.append("')");
			}
		}
		sb.append(" )");
		return sb.toString();
	}

	public String getExcludeWhereString(Locale localeToUse) {
		StringBuffer sb = new StringBuffer(256);
		sb.append(" (");
		// Exclusions are ANDed, so a device must differ from every entry. An empty list gives " (
		// )".
		for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
			Object valueObject = myCriteriaDataValueList.elementAt(i);
			if (i > 0) {
				sb.append(" AND ");
			}

			// Criteria can be one of two types...a String holding just the
			// OS name, which is excluded by name only, or an
			// OperatingSystemObject, which is excluded by name and, for a
			// non-parent object, by version
			if (valueObject instanceof String) {
				String osName = (String) valueObject;
				sb.append("DB_DeviceInfoEx.OSName != '");
				sb.append(InvalidCharCheck.sqlSafeThis(osName));
				sb.append("'");
			} else {
				OperatingSystemObject osObj = (OperatingSystemObject) valueObject;
				// For a non-parent object the row is kept when either the name or the version
				// differs, so other versions of the same OS are not excluded.
				sb.append(" (DB_DeviceInfoEx.OSName != '");
				sb.append(InvalidCharCheck.sqlSafeThis(osObj
						.getOperatingSystem()));

				if (!osObj.getIsParent()) {
					sb.append("' AND DB_DeviceInfoEx.OSVersion != '");
					sb.append(InvalidCharCheck.sqlSafeThis(osObj
							.getVersionNumber()));
				}
				sb.append("')");
			}
		}
		sb.append(" )");
		return sb.toString();
	}

	/**
	 * Check the saved objects, if they exists in the updated tree, the OSVersio
	 * might have changed if not, add the OSVersion
	 */
	private void checkSavedObjects(Vector savedObjs) {
		// Only OperatingSystemObject entries are checked; a String entry is skipped.
		for (int i = 0; i < savedObjs.size(); i++) {
			Object obj = (Object) savedObjs.elementAt(i);
			if (obj instanceof OperatingSystemObject) {
				OperatingSystemObject osObj = (OperatingSystemObject) obj;

				// loop through the current list of OS and version, see
				// if we have a match on name
				boolean found = false;
				Enumeration dItem = myCriteriaValueSelectionTree
						.depthFirstEnumeration();
				while (dItem.hasMoreElements()) {
					DefaultMutableTreeNode tempTree = (DefaultMutableTreeNode) dItem
							.nextElement();
					// Only leaves are compared, and equals looks at name and version only, so a
					// leaf with another description still counts as found.
					if (tempTree.isLeaf()) {
						if (osObj.equals((OperatingSystemObject) tempTree
								.getUserObject())) {
							found = true;
							break;
						}
					}
				}
				if (!found) {
					String osName = osObj.getOperatingSystem();
					// An unnamed object is never put back into the tree.
					if (!osName.equals("")) {
						DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(
								osObj);
						// Keys are upper case, so lookups do not depend on case.
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) osNodeHash
								.get(osName.toUpperCase());

						if (parentNode == null) {
							// no node for this OS yet, so create one
							DefaultMutableTreeNode osNode = new DefaultMutableTreeNode(
									osName);
							osNodeHash.put(osName.toUpperCase(), osNode);
							parentNode = (DefaultMutableTreeNode) osNodeHash
									.get(osName.toUpperCase());
						}
						// now add to the tree
						if (parentNode != null) {
							// Adding a node that is already a child of the root moves it to the
							// end, so the parent is not added twice.
							myCriteriaValueSelectionTree.add(parentNode);
							parentNode.add(childNode);
						}
					}
				}
			}
		}
	}

	/**
	 * sets the tree for selecting criteria values from the distinct OS name,
	 * version and description entries in the database.
	 */
	public void setCriteriaValueSelectionTree(Locale locale) {
		// call superclass to do standard action first
		super.setCriteriaValueSelectionTree(locale);

		String queryString = "SELECT DISTINCT DB_DeviceInfoEx.OSName, DB_DeviceInfoEx.OSVersion, DB_DeviceInfoEx.OSDescription From DB_DeviceInfoEx";
		BrowserResultSet rs = null;

		try {
			rs = DatabaseQueryExecutor.execute(queryString);
			// The tree is built before the null check below, so a null result set fails inside the
			// build and does not reach that log.
			buildCriteriaValueSelectionTree(rs, locale);
		} catch (SQLException ex) {
			DebugOutput
					.log(
							viewDebug,
							5,
							"setCriteriaValueSelectionTree.setCriteriaValueSelectionTree exception: "
									+ ex.getMessage());
			// On failure the tree stays as the superclass left it.
			return;
		}

		if (rs == null) {
			DebugOutput
					.log(viewDebug, 5,
							"OperatingSystemCriteria.setCriteriaValueSelectionTree: result set = null.");
			return;
		}

	}

	public void buildRoot(BrowserResultSet rs) {
		// hash to keep track of nodes
		this.osNodeHash = new Hashtable();
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");

		// save the previous node tag, initially is is blank
		String prevNodeTag = new String("");

		// A NULL column fails the cast and trim. Rows with a blank name are skipped.
		while (rs.next()) {

			// get the contents of the rows
			String osName = ((String) rs.getObject(1)).trim();
			String version = ((String) rs.getObject(2)).trim();
			String description = ((String) rs.getObject(3)).trim();

			if (!osName.equals("")) {
				OperatingSystemObject tempOSObject = new OperatingSystemObject(
						osName, version, description);
				DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(
						tempOSObject);

				// create the label in the format osName | description
				// to avoid adding any extraneous branches at the
				// second level
				StringBuffer tagBuffer = new StringBuffer(osName);
				tagBuffer.append("|");
				tagBuffer.append(description);
				String nodeTag = tagBuffer.toString();

				// dont add the node label if it matches the previous
				// one added
				if (!nodeTag.equalsIgnoreCase(prevNodeTag)) {
					DefaultMutableTreeNode nameNode = new DefaultMutableTreeNode(
							nodeTag);
					osNodeHash.put(nodeTag.toUpperCase(), nameNode);
					prevNodeTag = nodeTag;
				}
				// retrieve the node from the hash table
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) osNodeHash
						.get(nodeTag.toUpperCase());

				// add this to the parent node, just the version and the
				// description
				parentNode.add(tempNode);
			}
		}

		// Hashtable order is not defined, so the order of the top-level nodes is not defined
		// either.
		Enumeration keyEnum = osNodeHash.keys();

		// take all the nodes in the osNodeHash and add them to the top level
		// myCriteriaValueSelectionTree
		while (keyEnum.hasMoreElements()) {
			Object keyObject = keyEnum.nextElement();

			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) osNodeHash
					.get(keyObject);
			myCriteriaValueSelectionTree.add(tempNode);
		}

	}

	public void buildCriteriaValueSelectionTree(BrowserResultSet rs,
			Locale locale) {
		/*
		 * the tree is going to be constructed in the following way. the top
		 * level are the Operating System names with their descriptions,
		 * below that are the versions
		 */
		// hash for mapping operating systems to a node
		this.osNodeHash = new Hashtable();

		// get the objects name for the root object
		String osNameLabel = null;
		String osVersionLabel = null;
		try {
			ResourceBundle bundle = ResourceBundle
					.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources",
							locale);
			osNameLabel = bundle.getString("DEVICE_OS_NAME_LABEL");
			osVersionLabel = bundle.getString("DEVICE_OS_VERSION_LABEL");
		} catch (MissingResourceException mre) {
			// went wrong so just use normal name
			osNameLabel = "name";
			osVersionLabel = "version";
		}
		// create root for tree
		CriteriaTag rootObject = new CriteriaTag();
		rootObject.setID("Root");
		rootObject.setLabel("Root");
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode(rootObject);

		while (rs.next()) {

			// get the contents of the rows
			String osName = ((String) rs.getObject(1)).trim();
			String version = ((String) rs.getObject(2)).trim();
			String description = ((String) rs.getObject(3)).trim();

			if (!osName.equals("")) {
				OperatingSystemObject tempOSObject = new OperatingSystemObject(
						osName, version, description);

				// make up a full version name for the parent name
				OperatingSystemObject parentOSObject = new OperatingSystemObject(
						osName, description);

				// put in new tag
				CriteriaTag userObject = new CriteriaTag();
				userObject.setValueObject(tempOSObject);
				userObject.setLevelLabel(osVersionLabel);
				userObject.setLabel(tempOSObject.versionNumber);
				// The ID for version "5" is "Linux (Server) |5". getTagIDListForValue and
				// findObjectInTree look nodes up by this ID.
				userObject.setID(tempOSObject.getValueString());

				// make tree node for item
				DefaultMutableTreeNode versionNode = new DefaultMutableTreeNode(
						userObject);

				// find tree nodes parent. Based on osName (v1) & description (v3)
				// should have only one parent node
				DefaultMutableTreeNode osNode = (DefaultMutableTreeNode) osNodeHash
						.get(parentOSObject.getValueString().toUpperCase());

				// there was no parent yet since we didn't find one
				if (null == osNode) {
					
					CriteriaTag parentObject = new CriteriaTag();
					parentObject.setValueObject(parentOSObject);
					parentObject.setID(parentOSObject.getValueString());
					parentObject.setLevelLabel(osNameLabel);
					parentObject.setLabel(parentOSObject.getValueString());

					osNode = new DefaultMutableTreeNode(parentObject);
					osNodeHash.put(parentOSObject.getValueString()
							.toUpperCase(), osNode);

					// add the new parent to root
					myCriteriaValueSelectionTree.add(osNode);
				}
				// add child to parent
				osNode.add(versionNode);
			} // not blank
		}
	}

	public void eventOccurred(AutomationEvent ae) {
	}

	public Class getSibling() {
		return OSNameComparisonCriteria.class;
	}

	public CriteriaWrapper getWrapper() {
		return new OperatingSystemCriteriaWrapper(this);
	}

	/****************************************************************************
	 * ListCriteriaDataObject interface implementation methods.
	 * **************************************************************************
	 */
	/*
	 * Calls the buildSelectionMap() method on the whole tree.
	 */
	public Map getSelectionMap() {
		Map selectionMap = new TreeMap();
		if (myCriteriaValueSelectionTree != null) {
			selectionMap = buildSelectionMap(myCriteriaValueSelectionTree);
		}
		return selectionMap;
	}

	public Map getSelectionMap(Object parentID) {
		Map selectionMap = new TreeMap();
		// find the designated node, then use the helper to build the map
		Enumeration enumeration = myCriteriaValueSelectionTree
				.breadthFirstEnumeration();
		DefaultMutableTreeNode parentTree = null;
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode) enumeration
					.nextElement();
			CriteriaTag tagObject = (CriteriaTag) dataNode.getUserObject();
			// Nodes are searched breadth first, so the root is compared too. Its ID is "Root".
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

	/*
	 * Lists the value objects of all nodes in the tree that have one
	 */
	public List getSelectionList() {
		List selectionList = new ArrayList();
		if (myCriteriaValueSelectionTree != null) {
			Enumeration nodeEnum = myCriteriaValueSelectionTree
					.breadthFirstEnumeration();
			while (nodeEnum.hasMoreElements()) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeEnum
						.nextElement();
				CriteriaTag tag = (CriteriaTag) treeNode.getUserObject();
				if (tag.hasValueObject()) {
					selectionList.add(tag.getValueObject());
				}
			}
		}
		return selectionList;
	}

	/**
	 * Implementation for the ListCriteriaDataObject version. Locates the value
	 * object with the tagID String. From that object returns the object value
	 * for inclusion in the database query. If not found, builds an object
	 * from the tagID when force is set, otherwise throws an
	 * InvalidQueryException.
	 */
	protected Object findObjectInTree(String name, boolean force)
			throws InvalidQueryException {
		// Postorder visits versions before their parents. The first node whose ID matches wins.
		Enumeration enumeration = myCriteriaValueSelectionTree
				.postorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration
					.nextElement();
			CriteriaTag tag = (CriteriaTag) node.getUserObject();
			if (name.equals(tag.getID())) {
				Object valueObject = tag.getValueObject();
				if (valueObject != null) {
					return valueObject;
				} else {
					/*
					 * The node has no value object. The tagID has all the
					 * information.
					 */
					OperatingSystemObject osObj = new OperatingSystemObject(
							name);
					return osObj;
				}
			}
		}

		/*
		 * The object was not found in the tree code here to add it if this was
		 * set to force or just return an error message
		 */
		if (force) {
			OperatingSystemObject osObj = new OperatingSystemObject(name);
			return osObj;
		} else {
			InvalidQueryException e = new InvalidQueryException(
					2, name);
			throw e;
		}
	}

	/*
	 * Helper used by both public methods to create the map of the child
	 * CriteriaTag objects, keyed by their id.
	 */
	
	private Map buildSelectionMap(DefaultMutableTreeNode parent) {
		// TreeMap keeps children sorted by ID and requires the IDs to be mutually comparable. A
		// repeated ID keeps only the last tag.
		Map selectionMap = new TreeMap();
		Enumeration childEnum = parent.children();
		while (childEnum.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum
					.nextElement();
			CriteriaTag object = (CriteriaTag) node.getUserObject();
			selectionMap.put(object.getAttrObject("id"), object);
		}
		return selectionMap;
	}

	/*
	 * Given a value from an action item this method builds a list of tag IDs
	 * that can be used to search the tree for the corresponding node.
	 * Returns [parent value string, value string] for a specific version
	 * or [value string] for a parent item
	 */
	public List getTagIDListForValue(Object value) {

		String[] tagIDArray;

		/*
		 * for the case where the value was chosen from the default list it will
		 * be a OperatingSystemObject, from this value we can build the tagid's
		 * array
		 */

		if (value instanceof CriteriaValue) {
			// Need to cast here, otherwise the value.toString() call returns a
			// text representation which does not match what is stored in the
			// tree
			OperatingSystemObject valueObject = (OperatingSystemObject) value;
			if (!valueObject.getIsParent()) {
				tagIDArray = new String[2];
				// For "Linux (Server) |5" this yields ["Linux (Server) ", "Linux (Server) |5"],
				// the path from parent to version.
				tagIDArray[0] = valueObject.getParentValueString();
				tagIDArray[1] = valueObject.getValueString();
			} else {
				tagIDArray = new String[1];
				tagIDArray[0] = valueObject.getValueString();
			}
		} else {
			tagIDArray = new String[1];
			tagIDArray[0] = value.toString();
		}
		return Arrays.asList(tagIDArray);
	}
}
