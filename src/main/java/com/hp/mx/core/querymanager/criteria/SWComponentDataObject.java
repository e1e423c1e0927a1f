package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.swmaintenance.DivisionXlate;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SWComponentDataObject extends CriteriaDataObject implements
        ListCriteriaDataObject {

    private static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

    private static final int NUM_LABEL_LEVELS = 5;

    private SWTreeEventData eventData = null;

    private SWTreeEventData fullTreeEventData = null;

    private int myDeliverableType = 1;

    static final long serialVersionUID = -321652418173734744L;

    private static ResourceBundle rbTranslatedText = null;

    /**
     * Loads a class by name, turning a missing class into a
     * NoClassDefFoundError.
     */
    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnf) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnf);
        }
    }

    /**
     * Constructor for the SWComponentDataObject object
     */
    public SWComponentDataObject() {
        super();
        this.myHierarchical = true;
    }

    /**
     * Sets the serverSideQueryData attribute of the SWComponentDataObject
     * object
     */
    public void setServerSideQueryData() {
        // Join the software elements and their OS mapping to the devices
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
                "CIM_SoftwareElement",
                "devices.deviceKey = CIM_SoftwareElement.NodeID"));
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "mibOSToVCOS",
                "CIM_SoftwareElement.TargetOperatingSystem = " + "mibostovcos.cimos"));

        // Add the Description and Version to the View Table
        addColumnDataObject(new ColumnDataObject(
                "CIM_SoftwareElement.Description",
                "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                ColumnDataObject.COL_POSITION_LAST, 110, true, null,
                "SWDescription"));
        addColumnDataObject(new ColumnDataObject(
                "CIM_SoftwareElement.Version",
                "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                ColumnDataObject.COL_POSITION_LAST, 110, true, null,
                "SWVersion"));
    }

    /**
     * Gets the selectedRepository attribute of the SWComponentDataObject object
     *
     * @return The selectedRepository value
     */
    public String getSelectedRepository() {
        return (eventData == null ? "" : eventData.getDefaultRepository());
    }

    /**
     * Gets the leafHash attribute of the SWComponentDataObject object
     *
     * @return The leafHash value
     */
    public Hashtable getLeafHash() {
        return (eventData == null ? null : eventData.getHashTable());
    }

    /**
     * Gets the opStat attribute of the SWComponentDataObject object
     *
     * @return The opStat value
     */
    public int getOpStat() {
        return (eventData == null ? -1 : eventData.getOpStat());
    }

    /**
     * Gets the treeData attribute of the SWComponentDataObject object
     *
     * @return The treeData value
     */
    public DefaultMutableTreeNode getTreeData() {
        return (eventData == null ? null : eventData.getRoot());
    }

    /**
     * toString method to translate Criteria Data in Java objects to text values
     * to be displayed in the GUI
     *
     * @return String
     */
    public String toString() {

        StringBuffer toStringText = new StringBuffer("");
        // Returns an empty string until getLevelLabelInfo has loaded the translated text.
        if (!myCriteriaDataValueList.isEmpty() && rbTranslatedText != null) {
            SWComponentObject swComponent = null;
            int count = myCriteriaDataValueList.size();
            for (int i = 0; i < count; i++) {
                swComponent = (SWComponentObject) myCriteriaDataValueList.elementAt(i);
                toStringText.append(swComponent.getSWName());
                toStringText.append(" - ");
                int comparison = swComponent.getSelectedComparison();
                toStringText.append(OperationMode.getStringForOption(comparison));
                if (comparison != CriteriaDataObject.ANY_VALUE_SELECTED) {
                    toStringText.append(" ");
                    toStringText.append(rbTranslatedText.getString("Version"));
                    toStringText.append(" ");
                    SWComponentObject.WeightedVersion wVersion = null;
                    int selVer = swComponent.getSelectedVersion();
                    // A negative selected version adds the word Version with no value.
                    if (selVer >= 0) {
                        wVersion = swComponent.getVersion(selVer);
                        toStringText.append(wVersion.getVersion());
                    }
                }
                // Entries are separated by "; " with no trailing separator.
                if (i < (count - 1)) {
                    toStringText.append("; ");
                }
            }
        }

        return toStringText.toString();
    }

    /**
     * Create the where clause for one version of a bundle deliverable - every
     * package of the bundle has to be present on the device in its exact
     * version.
     */
    private StringBuffer createBundleQueryString(int selVer,
            SWComponentObject swCompObj, String osKey, String divisionKey,
            StringBuffer sb) {

        SWComponentObject.WeightedVersion wVersion = swCompObj.getVersion(selVer);
        Vector bundlePkgs = wVersion.getBundleComponents();
        for (int j = 0; j < bundlePkgs.size(); j++) {
            SWComponentObject.BundlePkgObject bundlePkg = (SWComponentObject.BundlePkgObject) bundlePkgs.get(j);
            String keyName = bundlePkg.getPkgKeyName();
            String version = bundlePkg.getPkgVersion();
            // A bundle package must match its exact version, so the comparison is fixed at
            // exactly-equals and the weight is unused.
            int selComp = 10;
            int weight = 0;
            // Opens one group around all packages of this version; the last package closes it, so
            // an empty package list adds nothing and leaves no parentheses.
            if (j == 0) {
                sb.append("(");
            }
            sb.append("(devices.devicekey in (select NodeID from CIM_SoftwareElement where ");
            createWhereString(sb, keyName, version, weight, osKey,
                    divisionKey, null, selComp);
            // Closes the sub-select, the devicekey test and the group opened inside the name
            // clause by createWhereString.
            sb.append(")))");
            if (j == bundlePkgs.size() - 1) {
                sb.append(")");
            } else {
                // Packages are joined with "and", so a device matches only when every package of
                // the bundle is present.
                sb.append(" and ");
            }
        }


        return sb;
    }

    /**
     * Gets the includeWhereString attribute of the SWComponentDataObject object
     *
     * @param localeToUse Locale object
     *
     * @return The includeWhereString value
     */
    public String getIncludeWhereString(Locale localeToUse) {

        StringBuffer sb = new StringBuffer(256);
        String keyName = null;
        String version = null;
        String osKey = null,  divisionKey = null;
        Vector extraKeyNames = null;
        int selVer = 0,  weight = 0;
        int selComp = 0;
        SWComponentObject.WeightedVersion wVersion = null;
        boolean startParen = false;
        boolean endParen = false;

        for (int i = 0; i < myCriteriaDataValueList.size(); i++) {
            SWComponentObject swCompObj = (SWComponentObject) myCriteriaDataValueList.elementAt(i);

            divisionKey = swCompObj.getDivisionKey();
            osKey = swCompObj.getOsKey();
            selVer = swCompObj.getSelectedVersion();
            extraKeyNames = swCompObj.getExtraKeynames();
            // Reset per component so a version from an earlier entry is never reused.
            wVersion = null;

            // Each selected component is an alternative, so a device matches when any one of them
            // matches.
            if (i > 0) {
                sb.append(" OR ");
            }
            // Type 2 is a bundle deliverable; every other type is treated as a single component
            // with name, version and comparison.
            if (swCompObj.getDeliverableType() == 2) {

                selComp = 10;

                // A selected version of -1 means no version was chosen, so every version of the
                // bundle is offered as an "or" alternative.
                if (selVer != -1) {
                    sb = createBundleQueryString(selVer, swCompObj, osKey,
                            divisionKey, sb);
                } else {
                    Vector versions = swCompObj.getVersions();
                    // If the bundle has no versions this parenthesis is never closed and the
                    // clause is left unbalanced.
                    sb.append("(");
                    for (int k = 0; k < versions.size(); k++) {
                        sb = createBundleQueryString(k, swCompObj, osKey,
                                divisionKey, sb);
                        if (k == versions.size() - 1) {
                            sb.append(")");
                        } else {
                            sb.append(" or ");
                        }
                    }
                }
            } else {
                keyName = swCompObj.getKeyName();
                selComp = swCompObj.getSelectedComparison();
                // A version is used only when one is selected and the comparison needs it;
                // otherwise the clause matches the name alone with weight 0.
                if ((selVer != -1) &&
                        (selComp !=
                        CriteriaDataObject.ANY_VALUE_SELECTED)) {
                    wVersion = swCompObj.getVersion(selVer);
                    weight = wVersion.getWeight();
                    version = wVersion.getVersion();
                } else {
                    version = null;
                    weight = 0;
                }
                createWhereString(sb, keyName, version, weight, osKey,
                        divisionKey, extraKeyNames, selComp);
            }
        }

        return (sb.toString());
    }

    /**
     * Gets the excludeWhereString attribute of the SWComponentDataObject object
     *
     * @param localeToUse Locale object
     *
     * @return The excludeWhereString value
     */
    public String getExcludeWhereString(Locale localeToUse) {

        StringBuffer sb = new StringBuffer(256);

        // Excludes devices that have any matching software element, reusing the include clause
        // inside the sub-select; state 2 elements are left out of that sub-select.
        sb.append(" devices.devicekey not in (select CIM_SoftwareElement.NodeID");
        sb.append(" from CIM_SoftwareElement, mibostovcos, devices where ");
        sb.append("(devices.devicekey = CIM_SoftwareElement.NodeID and CIM_SoftwareElement.SoftwareElementState != ");
        sb.append(2);
        sb.append(" and ");
        // The include clause refers to mibostovcos and devices, which is why both tables are
        // listed in this sub-select.
        sb.append(this.getIncludeWhereString(localeToUse));
        sb.append("))");

        return sb.toString();

    }

    /**
     * Method setCriteriaDataValues
     *
     * @param criteriaData
     */
    public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
        // Throws ClassCastException when given any other CriteriaDataObject subclass.
        this.setCriteriaDataValues(((SWComponentDataObject) criteriaData).getCriteriaDataValues());
    }

    /**
     * setCriteriaDataValues - Set the object's data to the passed-in
     * CriteriaDataValues object.
     *
     * @param criteriaData
     */
    public void setCriteriaDataValues(Object criteriaData) {
        // The list is stored as given, not copied, so later changes by the caller show here; a
        // non-Vector fails with ClassCastException.
        this.myCriteriaDataValueList = (Vector) criteriaData;
    }

    /**
     * getCriteriaDataValues - Returns a myCriteriaDataValueList
     *
     * @return Object
     */
    public Object getCriteriaDataValues() {
        return (Object) this.myCriteriaDataValueList;
    }

    /**
     * Not supported - the selection tree needs a user.
     *
     * @param locale
     */
    public void setCriteriaValueSelectionTree(Locale locale) {
        // This overload has no user to open a transaction with; callers use the MxUser overload.
        assert false;
    }

    /**
     * Sets the criteriaValueSelectionTree attribute of the
     * SWComponentDataObject object from the user's default repository data
     *
     * @param user the user
     * @param locale Locale object
     */
    public void setCriteriaValueSelectionTree(MxUser user, Locale locale) {
        // The base tree is built first and replaced below only when repository data is found; on
        // error the base tree stays.
        super.setCriteriaValueSelectionTree(locale);

        try {
            MxCoreTransaction transaction = new MxCoreTransaction(user.getObjectID());

            // eventData is kept for later tree lookups; other methods check it for null because
            // this lookup can fail.
            eventData = VCRepositoryController.getDefaultController().getDefaultRepositoryDataForUser(transaction, true, 13, locale);
            if (eventData != null) {
                super.myCriteriaValueSelectionTree = eventData.getRoot();
            }
        } catch (MxInvalidTransactionException e) {
            if (swDeploymentDebug.check(5)) {
                swDeploymentDebug.log(5, "in SWComponentDataObject.setCriteriaValueSelectionTree - invalid transaction: " + e);
            }
            // Errors are logged and swallowed, so callers get no exception and eventData may stay
            // null.
            e.printStackTrace();
        } catch (MxObjectPersistenceException e) {
            if (swDeploymentDebug.check(5)) {
                swDeploymentDebug.log(5, "in SWComponentDataObject.setCriteriaValueSelectionTree - error retrieving VCRepositoryController: " + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Uses the software operation map
     *
     * @param loc Locale object
     */
    public void setOperationModeMap(Locale loc) {
        super.myOperationModeMap = OperationMode.getSWOperationMap(loc);
    }

    /**
     * Put all the children of the top level node into a map of tag id keys
     * to tag values.
     *
     * @return the top level tags in a map
     */
    public Map getSelectionMap() {

        Map selectionMap = new TreeMap();
        if (eventData != null) {
            // Get top level node
            DefaultMutableTreeNode dataTree = (DefaultMutableTreeNode) eventData.getRoot();
            selectionMap = buildSelectionMap(dataTree);
        }
        return selectionMap;
    }

    /**
     * Map the children of the node with the given tag id
     *
     * @param parentID
     *
     * @return the children's tags in a map
     */
    public Map getSelectionMap(Object parentID) {

        Map selectionMap = new TreeMap();
        // Get top level node
        DefaultMutableTreeNode dataTree = (DefaultMutableTreeNode) eventData.getRoot();
        DefaultMutableTreeNode parentTree = null;
        String tagID;

        // find the tree in question
        for (Enumeration enumeration = dataTree.breadthFirstEnumeration();
                enumeration.hasMoreElements();) {
            DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode) enumeration.nextElement();
            MxDefaultTag tagObject = (MxDefaultTag) dataNode.getUserObject();
            tagID = (String) tagObject.getAttr("id");
            // Only the first node in breadth-first order with this id is used; an unknown id gives
            // an empty map.
            if (tagID.equals(parentID)) {
                parentTree = dataNode;
                break;
            }
        }
        // now map its children
        if (parentTree != null) {
            selectionMap = buildSelectionMap(parentTree);
        }

        return selectionMap;
    }

    /**
     * return an unordered list of the selectable objects (in this case,
     * software objects). the objects will be in a list in the criteria value
     * selection tree of this object.
     *
     * @return the list
     */
    public List getSelectionList() {

        List selectionList = new ArrayList();
        if (myCriteriaValueSelectionTree != null) {
            // the breadthFirst enumeration starts with the root of the tree and
            // traverses all levels of the tree, starting with the top most
            // level.
            for (Enumeration nodeEnum =
                    myCriteriaValueSelectionTree.breadthFirstEnumeration();
                    nodeEnum.hasMoreElements();) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
                MxDefaultTag tag = (MxDefaultTag) treeNode.getUserObject();
                Object valueObject = tag.getAttrObject("SWTREE_OBJ");
                // Only component nodes are collected; version nodes under a component carry other
                // objects and are skipped.
                if (valueObject != null &&
                        valueObject instanceof SWComponentObject) {
                    selectionList.add(valueObject);
                }
            }
        }
        return selectionList;
    }

    /**
     * loads label levels
     *
     * @param locale
     * @return label levels
     */
    public CriteriaLevelLabelModel getLevelLabelInfo(Locale locale) {

        try {
            // The bundle is static and shared, so the last locale loaded here is also the one
            // toString uses.
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.SWComponentDataObject",
                    locale);
        } // If we can't load the resource bundle, print an error message.
        catch (MissingResourceException mre) {
            // Loading failure is only printed; rbTranslatedText then stays as before and, if still
            // null, the loop below throws NullPointerException.
            System.out.println("\nERROR In SWComponentDataObject - Could not get ResourceBundle containing translated text! \n" +
                    mre);
        }
        CriteriaLevelLabelModel levelLabelInfo = new CriteriaLevelLabelModel();
        levelLabelInfo.setNumLevels(NUM_LABEL_LEVELS);

        for (int i = 0; i < NUM_LABEL_LEVELS; i++) {
            levelLabelInfo.setLevelLabelListEntry(i,
                    rbTranslatedText.getString("LevelLabel" + i));
        }

        return levelLabelInfo;
    }

    //******************************************
    // Private Utility Methods used by this class
    //******************************************
    /**
     * Builds the version part of the where clause for the selected comparison
     */
    private String addVersionString(int selComp, int weight, String version,
            String keyName, String osKey, String divisionKey, boolean extraKeyName) {

        StringBuffer sb = new StringBuffer("");

        // The returned text always ends with ")" to close the name group opened by the caller,
        // whatever the comparison.
        if (selComp != CriteriaDataObject.ANY_VALUE_SELECTED) {

            // IF this is an extra keyname, then we need to find out the weight
            // for this specific keyname
            if ((extraKeyName) &&
                    (selComp != 10)) {
                // Relies on fullTreeEventData having been loaded by createWhereString for this
                // extra key name list.
                SWComponentObject swObj = fullTreeEventData.findSWObjFromKeyName(keyName,
                        osKey, divisionKey);
                // When the object or version is not found, the weight of the main component is
                // kept.
                if (swObj != null) {
                    SWComponentObject.WeightedVersion wVer = swObj.getVersion(version);
                    if (wVer != null) {
                        weight = wVer.getWeight();
                    }
                }
            }

            switch (selComp) {

                // exactly equals
                case 10:
                    // Exact match compares version text case-insensitively, not the weight.
                    sb.append(" and lower(Version) = lower(");
                    sb.append("'");
                    sb.append(sqlLiteral(version));
                    sb.append("'");
                    sb.append("))");
                    break;

                // greater than
                case 12:
                    // Ordering comparisons use the numeric version weight, so a version like
                    // "1.10" ranks by weight rather than by text.
                    sb.append(" and swd_VersionWeight > ");
                    sb.append(weight);
                    sb.append(")");
                    break;

                // less than
                case 13:
                    sb.append(" and swd_VersionWeight < ");
                    sb.append(weight);
                    sb.append(")");
                    break;

                // greater than or equal to
                case 14:
                    sb.append(" and swd_VersionWeight >= ");
                    sb.append(weight);
                    sb.append(")");
                    break;

                // less than or equal to
                case 15:
                    sb.append(" and swd_VersionWeight <= ");
                    sb.append(weight);
                    sb.append(")");
                    break;

                // Unknown comparison codes add no version condition and match the name only.
                default:
                    sb.append(")");
                    break;
            }
        } else {
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * create the where string for an object
     *
     * Extra key names are those that were replaced along with 'real' components
     * by a Package Name that was in the detailed SW data sent up by a
     * discovery.
     */
    private void createWhereString(StringBuffer sb, String keyName,
            String version, int weight, String osKey,
            String divisionKey, Vector extraKeyNames, int selComp) {

        // The division key is translated to the product type number stored on devices.
        int unityDivision = DivisionXlate.getUnityDivisionKey(divisionKey);
        // The full repository tree is fetched only when extra key names exist, and once per call,
        // to look up their weights.
        if (extraKeyNames != null && extraKeyNames.size() > 0) {
            try {

                // get full list of components from repository for Query to compare with
                MxObjectID adminID = new MxObjectID(new MxUserName("mxadmin"));
                MxCoreTransaction coreTransaction =
                        new MxCoreTransaction(adminID);
                fullTreeEventData = VCRepositoryController.getDefaultController().getDefaultRepositoryDataForUser(coreTransaction, true, 0, null);
            } catch (Throwable ex) {
                swDeploymentDebug.log(5, "VCRepositoryController.initialize() - error retrieving user: " + ex);
            }
        }

        // Two parentheses open here: one closed by addVersionString, the outer one closed after
        // the extra names or by the caller.
        sb.append(" ((lower(CIM_SoftwareElement.Name) = lower('");
        sb.append(sqlLiteral(keyName));
        sb.append("') ");

        sb.append(addVersionString(selComp, weight, version, keyName, osKey,
                divisionKey, false));

        // With extra names the outer group is closed here; without them the caller must close it,
        // as createBundleQueryString does.
        if (extraKeyNames != null) {
            for (int i = 0; i < extraKeyNames.size(); i++) {
                String tmpKeyName = (String) extraKeyNames.get(i);
                // Each extra key name is an alternative name for the same component and gets the
                // same version test.
                sb.append(" or (lower(CIM_SoftwareElement.Name) = lower('");
                sb.append(sqlLiteral(tmpKeyName));
                sb.append("') ");
                sb.append(addVersionString(selComp, weight, version, tmpKeyName,
                        osKey, divisionKey, true));
            }
            sb.append(")");
        }

        // Values from the component are escaped before being placed inside quoted literals.
        sb.append(" and (mibostovcos.packageos = '");
        sb.append(sqlLiteral(osKey));
        sb.append("')");
        sb.append(" and (devices.producttype = ");
        sb.append(unityDivision);
        sb.append(")");
        // Only elements in state 0 or 3 count as installed for the include test.
        sb.append(" and (SoftwareElementState = 0 or SoftwareElementState = 3)");
    }

    /**
     * Escapes a value for use inside a quoted SQL string literal.
     */
    private static String sqlLiteral(String value) {
        // Null passes through, which appends the text "null" into the SQL.
        return (value == null ? null : InvalidCharCheck.sqlSafeThis(value));
    }

    /**
     * Looks up each saved software object among the leaf nodes of this
     * object's selection tree. This does NOT check the version or other
     * criteria for the object, and the saved list is left unchanged.
     */
    private void checkSavedObjects(Vector savedObjs) {

        Object obj = null;
        SWComponentObject swObj = null;
        SWComponentObject tempObj = null;

        // Iterate through saved object list
        for (int i = 0; i < savedObjs.size(); i++) {
            obj = savedObjs.elementAt(i);
            if (obj instanceof SWComponentObject) {
                swObj = (SWComponentObject) obj;
                boolean found = false;

                // we are searching through all leaf nodes in the table, so
                // we use Depth First Enumeration.  Note we added a leaf
                // as an extra check when doing this search - this prevents any
                // hierarachical problems with areas that have the same names
                DefaultMutableTreeNode tempTree = null;
                // Throws NullPointerException when the selection tree was never set.
                for (Enumeration dItem =
                        myCriteriaValueSelectionTree.depthFirstEnumeration();
                        dItem.hasMoreElements();) {
                    tempTree = (DefaultMutableTreeNode) dItem.nextElement();
                    if (tempTree.isLeaf()) {
                        // Leaf user objects are cast directly; a leaf holding anything other than
                        // a SWComponentObject throws ClassCastException.
                        tempObj = (SWComponentObject) tempTree.getUserObject();
                        // This makes sure both are exactly equivalent
                        if (swObj.equals(tempObj)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Put a tree's (or subtree's) children into a map
     *
     * @param parent to map
     */
    private Map buildSelectionMap(DefaultMutableTreeNode parent) {

        Map selectionMap = new TreeMap();
        String tagID;
        DefaultMutableTreeNode node = null;
        MxDefaultTag object = null;
        // Only direct children are mapped; a TreeMap orders them by id and a duplicate id keeps
        // the last node.
        for (Enumeration childEnum = parent.children(); childEnum.hasMoreElements();) {
            node = (DefaultMutableTreeNode) childEnum.nextElement();
            object = (MxDefaultTag) node.getUserObject();
            // make the id a String to match
            tagID = (String) object.getAttr("id");
            selectionMap.put(tagID, object);
        }
        return selectionMap;
    }

    /**
     * add a criteria value in the form of the respective object's id
     *
     * @param value
     */
    public void addCriteriaValue(String value) {

        DefaultMutableTreeNode root = null;
        DefaultMutableTreeNode node = null;
        SWComponentObject component = null;
        Enumeration childEnum = null;
        MxDefaultTag object = null;
        String tagID;
        Object valueObject;

        // key might be null if nothing was selected
        // eventData might be null if there's an error looking up default
        // repository data
        if ((value != null) && (eventData != null)) {
            root = (DefaultMutableTreeNode) (eventData.getRoot());
            // search for what might be a node in the tree
            childEnum = root.depthFirstEnumeration();
            while (childEnum.hasMoreElements()) {
                node = (DefaultMutableTreeNode) childEnum.nextElement();
                object = (MxDefaultTag) node.getUserObject();
                // make the id a String to match the second arg
                tagID = (String) object.getAttr("id");
                if (tagID.equals(value)) {
                    valueObject = object.getAttrObject("SWTREE_OBJ");
                    if ((valueObject != null) &&
                            (valueObject instanceof SWComponentObject)) {
                        component = (SWComponentObject) valueObject;
                        // Selecting by component id clears any earlier version and comparison on
                        // the shared object.
                        component.setSelectedVersion(-1);
                        // no version and no comparison selected
                        component.setSelectedComparison(CriteriaDataObject.ANY_VALUE_SELECTED);
                        // The tree object itself is added, not a copy, so its selection state is
                        // shared with the tree.
                        myCriteriaDataValueList.add(component);
                        myResolved = true;
                    }
                }
            }
        }
    }

    /**
     * add a criteria value in the form of the respective object's id
     *
     * @param value
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {

        DefaultMutableTreeNode root = null;
        DefaultMutableTreeNode node = null;
        SWComponentObject component = null;
        Enumeration childEnum = null;
        MxDefaultTag object = null;
        String tagID,  versionString;
        Object valueObject;
        Object obj;

        // key might be null if nothing was selected
        // eventData might be null if there's an error looking up default
        // repository data
        if ((value != null) && (eventData != null)) {
            root = (DefaultMutableTreeNode) (eventData.getRoot());
            // search for what might be a node in the tree
            childEnum = root.depthFirstEnumeration();
            while (childEnum.hasMoreElements()) {
                node = (DefaultMutableTreeNode) childEnum.nextElement();
                object = (MxDefaultTag) node.getUserObject();
                // make the id a String to match the second arg
                tagID = (String) object.getAttr("id");
                // we don't know whether the value passed in is a component id
                // or a version id - both are handled
                if (tagID.equals(value)) {
                    obj = (Object) (object.getAttr("SWTREE_OBJ"));
                    if (obj instanceof SWComponentObject) {
                        component = (SWComponentObject) obj;
                        // Only the version is cleared here; the comparison from an earlier
                        // selection is kept.
                        component.setSelectedVersion(-1);
                        myCriteriaDataValueList.add(component);
                        myResolved = true;
                    } else {
                        // this is a version under a component
                        versionString = (String) obj;
                        if (versionString != null) {
                            // A version node's parent is expected to be its component node.
                            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) (node.getParent());
                            MxDefaultTag parentObject = (MxDefaultTag) parentNode.getUserObject();
                            valueObject = parentObject.getAttrObject("SWTREE_OBJ");
                            if ((valueObject != null) &&
                                    (valueObject instanceof SWComponentObject)) {
                                component = (SWComponentObject) valueObject;
                                component.setSelectedVersionFromVersionString(versionString);

                                // set the comparison passed in by the caller
                                component.setSelectedComparison(dataMode.getID());

                                myCriteriaDataValueList.add(component);
                                myResolved = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * get the corresponding tag IDs for a value (object)
     *
     * @param value
     * @return a list of tag ids for this object
     */
    public List getTagIDListForValue(Object value) {

        SWComponentObject swObj = null;

        // Only a few tag ids are expected, so start with a small list
        List tagIDList = new ArrayList(5);

        if (value instanceof SWComponentObject) {
            swObj = (SWComponentObject) value;
            if (swObj != null) {
                DefaultMutableTreeNode node = null;
                MxDefaultTag tag = null;

                SWComponentObject.WeightedVersion wVer = null;
                // Order of precedence for finding the correct tag: Package Names, Version,
                int selVer = swObj.getSelectedVersion();
                if (selVer >= 0) {
                    wVer = swObj.getVersion(selVer);
                }

                if (wVer != null) {
                    // A non-empty package name means the version came from a host package, so the
                    // package node is searched instead of the component.
                    if (!wVer.getPkgName().equals("")) {
                        // Part of a host package
                        node = getNodeInTagIdTreeFromPkgOrSWObjName(wVer.getPkgName(),
                                true, swObj);
                    } else {
                        // Real component with version
                        node = getNodeInTagIdTreeFromPkgOrSWObjName(swObj.getKeyName(),
                                false, swObj);
                    }
                    if (node != null) {
                        // found sw obj - now lookup version
                        MxDefaultTag verTag = null;
                        if (!wVer.getPkgName().equals("")) {
                            // this was a pkg name, get version
                            tag = (MxDefaultTag) node.getUserObject();
                            swObj = (SWComponentObject) tag.getAttrObject("SWTREE_OBJ");
                            // The version string is taken from the package's own component,
                            // because it can differ from the selected version text.
                            String ver = swObj.getVersionFromComponentName(wVer.getPkgName()).getVersion();

                            for (Enumeration enumeration = node.children();
                                    enumeration.hasMoreElements();) {
                                DefaultMutableTreeNode verNode = (DefaultMutableTreeNode) enumeration.nextElement();
                                MxDefaultTag tmpVerTag = (MxDefaultTag) verNode.getUserObject();
                                String tagVersion = (String) tmpVerTag.getAttr("SWTREE_OBJ");
                                if (tagVersion.equals(ver)) {
                                    verTag = tmpVerTag;
                                    break;
                                }
                            } // end of version for loop
                        } else {
                            // normal version
                            if (selVer < node.getChildCount()) {
                                DefaultMutableTreeNode verNode = (DefaultMutableTreeNode) node.getChildAt(selVer);
                                verTag = (MxDefaultTag) verNode.getUserObject();
                            }
                        }
                        // A version not found in the tree adds no version id, but the path ids are
                        // still collected.
                        if (verTag != null) {
                            tagIDList.add(verTag.getAttr("id"));
                        }
                    }
                } else {
                    // No version was selected - just get name tag
                    node = getNodeInTagIdTreeFromPkgOrSWObjName(swObj.getKeyName(),
                            false, swObj);
                    tag = (MxDefaultTag) node.getUserObject();
                }
                // Walk up to the root, collecting the tag ids
                while (node.getParent() != null) {
                    tag = (MxDefaultTag) node.getUserObject();
                    tagIDList.add(tag.getAttr("id"));
                    node = (DefaultMutableTreeNode) node.getParent();
                }
            }
        }
        return tagIDList;
    }

    /**
     * set the deliverable type
     *
     * @param value
     */
    public void setDeliverableType(String value) {
        SWComponentObject component = null;
        DefaultMutableTreeNode child = null;
        DefaultMutableTreeNode root = null;
        // iterate through the criteria value selection tree
        // and search for node that matches that tag id
        assert value != null;

        // set the deliverable type field
        // eventData might be null if there's an error looking up default repository data
        if (eventData != null) {
            root = (DefaultMutableTreeNode) (eventData.getRoot());

            for (Enumeration childEnum = root.breadthFirstEnumeration();
                    childEnum.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();
                MxDefaultTag tagObj = (MxDefaultTag) node.getUserObject();
                String tagID = (String) tagObj.getAttr("id");

                if (tagID.equals(value)) {
                    Object obj = null;
                    // The type comes from the first component at or under the matched node in
                    // depth-first order, that is its first leaf-most component.
                    for (Enumeration subEnum = node.depthFirstEnumeration();
                            subEnum.hasMoreElements();) {
                        child = (DefaultMutableTreeNode) subEnum.nextElement();
                        MxDefaultTag childTag = (MxDefaultTag) child.getUserObject();
                        obj = (Object) (childTag.getAttrObject("SWTREE_OBJ"));
                        if (obj instanceof SWComponentObject) {
                            component = (SWComponentObject) obj;
                            // myDeliverableType is kept when the node has no component below it.
                            myDeliverableType = component.getDeliverableType();
                            break;
                        }
                    } // end of subEnum
                    // only the first matching node is used
                    return;
                } // end of tag id check
            } // end of node enum
        } // end of eventData null check
    } // end of setDeliverableType

    /**
     * Gets the operationModeMap attribute of the SWComponentDataObject object
     *
     * @return The operationModeMap value
     */
    public Map getOperationModeMap() {
        Map opModeMap = super.getOperationModeMap();
        Map returnMap = opModeMap;

        // Only Exactly Equals is offered if we are querying for bundles.
        if (myDeliverableType == 2) {
            Collection values = opModeMap.values();
            Iterator iter = values.iterator();

            while (iter.hasNext()) {
                OperationMode mode = (OperationMode) iter.next();
                // If no mode has id 10 the full map is returned unchanged.
                if (mode.getID() == 10) {
                    // A new map is built so the map from the base class is not changed.
                    returnMap = new HashMap();
                    returnMap.put(mode.getLabel(), mode);
                    break;
                }
            }
        }
        return returnMap;
    }

    /**
     * traverse the tree to find the specified pkg name if it's a pkg name, or
     * the specified software name if searchPkgName is false.
     *
     * @param name to locate
     * @param searchPkgName if true, otherwise search for software object name
     * @param inSWObj parent object to verify o/s and division
     * @return tree node or null if not found
     */
    private DefaultMutableTreeNode getNodeInTagIdTreeFromPkgOrSWObjName(
            String name, boolean searchPkgName, SWComponentObject inSWObj) {

        DefaultMutableTreeNode retNode = null;
        // eventData might be null if there's an error looking up default
        // repository data
        if (eventData != null) {
            for (Enumeration enumeration =
                    ((DefaultMutableTreeNode) (eventData.getRoot())).depthFirstEnumeration();
                    enumeration.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
                MxDefaultTag tag = (MxDefaultTag) node.getUserObject();
                Object obj = (Object) (tag.getAttrObject("SWTREE_OBJ"));
                if (obj instanceof SWComponentObject) {
                    SWComponentObject swObj = (SWComponentObject) obj;
                    if (searchPkgName) {
                        // Each later match overwrites retNode until one also matches OS and
                        // division, so the loop stops at the first full match in depth-first
                        // order.
                        if (swObj.findPkgName(name) >= 0) {
                            retNode = node;
                        }
                    } else if (swObj.getKeyName().equals(name)) {
                        retNode = node;
                    }
                    // OS and division are compared case-insensitively; a mismatch clears the match
                    // and the search goes on.
                    if (retNode != null &&
                            !swObj.getOSName().equalsIgnoreCase(inSWObj.getOSName())) {
                        retNode = null;
                    }
                    if (retNode != null) {
                        if (swObj.getDivision().equalsIgnoreCase(inSWObj.getDivision())) {
                            break;
                        } else {
                            retNode = null;
                        }
                    }
                }
            }
        }
        return retNode;
    }
}
