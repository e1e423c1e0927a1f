package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.tools.swmaintenance.SWVerWeightTable;
import com.hp.mx.core.tools.swmaintenance.VersionWeightListObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is a data class for representing Software Products in the Software Deployment copy wizard
 * end-user interface.
 * 
 * SWComponentObject is used in conjunction with <A HREF="DefaultMutableTreeNode"></A> 
 * <P>This is the main data repository and collection class for the software deployment
 * dialogs.  Essentially, there is one of these objects per software product.  It
 * contains a vector of versions (as WeightedVersion objects) which are stored under 
 * <pre>version</pre>.  It links a package key name to a software product name (which
 * is then stored in the <pre>UserObject</pre> member of the <pre>DefaultMutableTreeNode</pre> object).
 * <P><pre>SWComponentObject</pre> uses <pre>SWVerWeightTable</pre> to look up 
 * version weights and constructs a key suitable for use with that class. 
 */

public class SWComponentObject implements Serializable {
    String sKey;
    String sSWName;
    String sDescription;
    String sOS;
    String sCategory;
    String sDivision;
    String sLanguages;
    String osKey;
    String categoryKey;
    String divisionKey;
    String sID;
    Vector version;
    int selectedComparison;
    int selectedVersion = NO_SELECTED_VERSION;
    int deliverableType;
    String weightTableHashKey;
    Vector extraKeyNames = null;
    
    static final long serialVersionUID = 8620567055865497262L;
    
    public static DebugSubsystem swDeploymentDebug =
        DebugOutput.getDebugSubsystem("SoftwareDeployment");
    
    public final static int NO_SELECTED_VERSION = -1;
    
    public final static int PACKAGE = 1;
    public final static int BUNDLE = 2;
    
    
    public final static String SWITCH_CATEGORY_OLD = "44";
    public final static String SWITCH_CATEGORY_NEW = "2900217";
    
    /**
     * Creates a component with a single version of the given weight.
     */
    public SWComponentObject(String sKeyName, String osKey, String divisionKey, String version,
                             int weight) {
        // The key is lowercased here but the weight table key below lowercases its own inputs as
        // well, so equals(..., useKey=true) can compare the lowercased name directly against sKey.
        sKey = sKeyName.toLowerCase();
        this.osKey = osKey;
        this.divisionKey = divisionKey;
        this.version = new Vector(1);
        this.version.add(new WeightedVersion(version, null, false));
        
        // Must run after sKey is set; null osKey or divisionKey become empty segments in the key.
        this.weightTableHashKey = makeWeightTableHashKey(sKey, osKey, divisionKey);
        
        // The version was just added, so this lookup cannot return null here.
        getVersion(version).setWeight(weight);
    }
    
    /**
     * This constructor keeps the key name's case as given and never sets weightTableHashKey, so
     * getWeightTableHashKey() returns null for objects built this way.
     */
    public SWComponentObject(String pkgName, String sKeyName, String swName, String sDescription,
                             String sID, String version, boolean hdOnly, String category,
                             String categoryKey, String OS, String osKey, String division,
                             String divisionKey, int deliverableType, String sComponentLang,
                             Vector extraKeyNames) {
        sKey = sKeyName;
        sSWName = swName;
        this.sDescription = sDescription;
        this.sCategory = category;
        this.sOS = OS;
        this.sDivision = division;
        this.sID = sID;
        this.divisionKey = divisionKey;
        this.osKey = osKey;
        this.categoryKey = categoryKey;
        sLanguages = sComponentLang;
        this.version = new Vector(1);
        this.version.add(new WeightedVersion(version, pkgName, hdOnly));
        this.deliverableType = deliverableType;
        
        this.extraKeyNames = extraKeyNames;
    }
    
    /**
     * Returns the device division key name.
     * @return (String) The device
     *  division key name. (i.e. systems)
     */
    public String getDivisionKey() {
        return divisionKey;
    }
    
    /**
     * Returns the device category key name.
     * @return (String) The device
     *  category key name.
     */
    public String getCategoryKey() {
        return categoryKey;
    }
    
    /**
     * Sets the operating system key name.
     * @param osKey (String) The operating system key name. <b>i.e.</b> <I>winnt</I>   
     */
    public void setOsKey(String osKey) {
        this.osKey = osKey;
    }
    
    
    /**
     * Returns the operating system key name.
     * @return (String) The operating system key name <i>winnt</i>
     */
    public String getOsKey() {
        return osKey;
    }
    
    
    /** 
     * Returns the Software Product key name
     * 
     * @return (String) Key name of the Software Product.
     */
    public String getKeyName() {
        return sKey;
    }
    
    /** 
     * Returns the Software Product name
     * 
     * @return (String) Human readable name of the Software Product.
     */
    public String getSWName() {
        return sSWName;
    }
    
    /**
     * Returns the description of the Software Product.
     * @return (String) Software Product description.
     */
    public String getDescription() {
        return sDescription;
    }
    
    /** 
     * Returns a string of language codes for the Software Product.  If multiple languages are
     * available, they are separated by a commas (e.g. "eng,fre,ger").
     * @return (String) Language codes for languages the Software Product is in.
     */
    public String getLanguages() {
        return sLanguages;
    }
    
    
    /**
     * 
     * @return extraKeyNames. A Vector which lists the key names of the SWAPackages which
     * have the same description as this SWComponent.
     */
    public Vector getExtraKeynames() {
        return extraKeyNames;
        
    }
    
    /** 
     * Returns the ID for the Software Product
     *  
     * @return (String) ID for the Software Product.
     */
    public String getID() {
        return sID;
    }
    
    
    /** 
     * Returns a vector of WeightedVersion objects for the Software Product.
     * @return (Vector) Vector of WeightedVersion objects.
     */
    public Vector getVersions() {
        return version;
    }
    
    /**
     * Returns the DeliverableType (Package or Bundle).
     * @return (int) Software Product Deliverable Type.
     */
    public int getDeliverableType() {
        return deliverableType;
    }
    
    /** 
     * Returns the WeightedVersion object for the Software Product based on the index.
     * 
     * @param index (int) Index of the version.
     * @return (WeightedVersion) Version object.
     */
    public WeightedVersion getVersion(int index) {
        return (WeightedVersion) version.get(index);
    }
    
    /** 
     * Returns a WeightedVersion object based on the version string.
     * @param sVersion (String) Version string of the version.
     * @return (WeightedVersion) Version object, or null if not found.
     */
    public WeightedVersion getVersion(String sVersion) {
        WeightedVersion weightedVersion = null;
        boolean found = false;
        // Stops at the first match, so with duplicate version strings the earliest entry wins.
        // Throws on a null sVersion.
        for (int i = 0; i < version.size() && !found; i++) {
            weightedVersion = (WeightedVersion) version.get(i);
            if (sVersion.equals(weightedVersion.getVersion())) {
                found = true;
            }
        }
        // Without this reset the last element examined would be returned when nothing matched.
        if (!found) {
            weightedVersion = null;
        }
        return (weightedVersion);
    }
    
    public WeightedVersion getVersionFromComponentName(String component) {
        boolean found = false;
        WeightedVersion weightedVersion = null;
        for (int i = 0; i < version.size() && !found; i++) {
            weightedVersion = (WeightedVersion) version.get(i);
            // Entries with a null package name never match, since the comparison is called on the
            // argument.
            if (component.equals(weightedVersion.getPkgName())) {
                found = true;
            }
        }
        if (!found) {
            weightedVersion = null;
        }
        return (weightedVersion);
    }
    
    /** 
     * Returns the hashtable key used to hold version weights for the product.  It is a combination
     * of the Software Product keyname, OS keyname, and Division keyname.
     * @return (String) Hash key name.
     */
    
    public String getWeightTableHashKey() {
        return (weightTableHashKey);
    }
    
    /** 
     * creates and returns the hashtable key used to hold version weights for the product.  It is a combination
     * of the Software Product keyname, OS keyname, and Division keyname.
     * @param keyFileName Keyname of the product  
     * @param osKey Operating system key for the product
     * @param divisionKey device division key to which applied
     * @return (String) Hash key name.
     */
    public static String makeWeightTableHashKey(String keyFileName, String osKey, String divisionKey) {
        if (keyFileName == null)
            keyFileName = "";
        if (osKey == null)
            osKey = "";
        if (divisionKey == null)
            divisionKey = "";
        // Example: ("Agent", "WinNT", null) gives "agent^winnt^". The caret separates the parts,
        // so it should not appear inside any of them.
        return (keyFileName.toLowerCase() + "^" + osKey.toLowerCase() + "^" +
                divisionKey.toLowerCase());
    }
    
    /** Returns the weight for a new version; always the same fixed value.
     *
     * @param newVersion Version to weight
     * @param versions symbolicly weighted sorted version strings 
     * @return Returns the weight of the version
     */
    public static int makeVersionWeight(Vector versions, String newVersion) {
        // Both arguments are ignored, so every new version gets 10000.
        return (10000);
    }
    
    /**
     * Add a version to the event object.
     * @param version (String) The Version (1.1)
     * @param pkgName (String) The Install Package name (7.1-GE.1)
     * @param hdOnly (boolean) Whether this is a HDOnly install
     */
    public void addVersion(String version, String pkgName, boolean hdOnly) {
        addVersion(version, pkgName, hdOnly, false);
    }
    
    /**
     * Add a version to the event object.
     * @param extraNameVersion (boolean) if extraNameVersion is true, and the version is not already in the
     * vector of versions as a regular version, then the version is tagged as a replica for another version because
     * it is in fact one which is represented by a SWAPackage with a different key name.
     */
    public void addVersion(String version, String pkgName, boolean hdOnly,
                           boolean extraNameVersion) {
        WeightedVersion wVer = getVersion(version);
        // A version already present as a regular entry is never tagged extra-name-only. The new
        // entry is still appended, so duplicates of the same version string are allowed.
        if ((wVer != null) && (wVer.isExtraNameVersionOnly() == false) && (extraNameVersion == true)) {
            extraNameVersion = false;
        }
        
        // New versions start at weight 0 until weightVersions() assigns the table value.
        this.version.add(new WeightedVersion(version, pkgName, hdOnly, 0, extraNameVersion));
    }
    
    /**
     * Removes the input version from the Object
     * @param inVersion Version string to remove
     */
    public void removeVersion(String inVersion) {
        int i;
        for (i = 0; i < version.size(); i++) {
            WeightedVersion curVersion = (WeightedVersion) version.get(i);
            // Only the first matching entry is removed, and an entry with a null version string
            // throws here.
            if (curVersion.getVersion().equals(inVersion)) {
                version.remove(i);
                break;
            }
        }
    }
    
    /**
     * Searches the version vector for the specified pkgName
     * @param pkgName Package name to search for
     * @returns index of the package if it is found (-1 if not)
     */
    public int findPkgName(String pkgName) {
        boolean found = false;
        int i;
        
        for (i = 0; i < version.size(); i++) {
            WeightedVersion curVersion = (WeightedVersion) version.get(i);
            // Throws if an entry has a null package name, for example one built by the first
            // constructor.
            if (curVersion.getPkgName().equals(pkgName)) {
                found = true;
                break;
            }
        }
        
        if (found) {
            return (i);
        }
        return (-1);
    }
    
    /**
     * Replaces the pre-existing version vector with a new one.  This allows the tree
     * generation to create a new one of different size.
     * @param wVersions Weighted version vector to replace pre-existing one
     */
    public void replaceVersionVector(Vector wVersions) {
        // The vector is kept by reference, not copied, so later changes by the caller show up
        // here.
        version = wVersions;
    }
    
    /**
     * Creates a BundlePkgObject for each component name and stores them
     * in the given version's bundle components
     */
    public void addBundleComponents(Vector components, String version) {
        BundlePkgObject bundlePkgObject;
        // Each call builds a fresh list that replaces any earlier bundle components; it does not
        // append to them.
        Vector bundlePkgVector = new Vector(1);
        WeightedVersion weightedVersion = getVersion(version);
        if (weightedVersion != null) {
            for (int i = 0; i < components.size(); i++) {
                bundlePkgObject = new BundlePkgObject((String) components.get(i));
                bundlePkgVector.add(bundlePkgObject);
            }
            // An empty component list leaves the existing bundle components untouched instead of
            // clearing them.
            if (components.size() > 0) {
                weightedVersion.addBundleComponents(bundlePkgVector);
            }
        }
    }
    
    
    /**
     * Searches the version vector for the specified version
     * @param version Version to search for
     */
    public boolean findVersion(String version) {
        boolean found = false;
        for (int i = 0; i < this.version.size(); i++) {
            WeightedVersion tmpVersion = (WeightedVersion) this.version.get(i);
            if (version.equals(tmpVersion.getVersion())) {
                found = true;
                break;
            }
        }
        
        return (found);
    }
    
    /** 
     * Returns the software product category	 
     *
     * @return (String)   Human readable product category
     */
    public String getSWCategory() {
        return sCategory;
    }
    
    /** 
     * Returns the Operating System of the product  
     * @return (String)   Human readable description of the Operating System  
     */
    public String getOSName() {
        return sOS;
    }
    
    /** 
     * Returns the device division of the product  
     * @return (String) Human readable name of the device
     *  division that the Software Product can be applied to
     */
    public String getDivision() {
        return sDivision;
    }
    
    /** 
     * Allows selection of one of the comparison operators (=, <, <=, >, >=    
     * (they are available as global integers)
     */
    public void setSelectedComparison(int comparison) {
        selectedComparison = comparison;
    }
    
    /**
     * Sets the currently selected version.
     * @param (int) index of the selected version.
     */
    public void setSelectedVersion(int version) {
        selectedVersion = version;
    }
    
    /**
     * Sets the currently selected version via a version string
     */
    public void setSelectedVersionFromVersionString(String inVersion) {
        int i = 0;
        WeightedVersion weightedVersion = null;
        for (i = 0; i < version.size(); i++) {
            weightedVersion = (WeightedVersion) version.get(i);
            if (inVersion.equals(weightedVersion.getVersion())) {
                break;
            }
        }
        // When no version matches, i equals the size and the previous selection is kept.
        if (i < version.size()) {
            setSelectedVersion(i);
        }
    }
    
    /** 
     * This returns the value set for selectedComparison to indicate which comparison operator
     * is to be used for the query.  One of =, <, <=, >, or >=.  (They are available as global
     * integers)
     * @return (int)    index of selected operator
     */
    public int getSelectedComparison() {
        return selectedComparison;
    }
    
    /**
     * @return the index of the currently selected version.
     */
    public int getSelectedVersion() {
        return selectedVersion;
    }
    
    /**
     * Returns the Software Product name
     *
     * @return (String)    human readable name of the Software Product.
     */
    public String toString() {
        return sSWName;
    }
    
    /**
     * Returns true if the the other SwComponentObject has the same name and, where this object
     * has them set, the same OS, Division and languages.
     */
    public boolean equals(Object obj) {
        boolean retval = false;
        if (obj instanceof SWComponentObject) {
            SWComponentObject swObj = (SWComponentObject) obj;
            String sTmpDescription = swObj.getSWName();
            String sThisDescription = this.getSWName();
            
            // Throws if this object's name is null. An empty or null OS on this side matches any
            // OS, and an empty or null division matches any division and any language.
            if (sThisDescription.equalsIgnoreCase(sTmpDescription)) {
                if ((sOS != null) && (!sOS.equals(""))) {
                    if (sOS.equalsIgnoreCase(swObj.getOSName())) {
                        if ((sDivision != null) && (!sDivision.equalsIgnoreCase(""))) {
                            // Once OS and division are set, languages must also be set and equal
                            // on both sides; null or empty languages on this side make the result
                            // false.
                            if (sDivision.equalsIgnoreCase(swObj.getDivision()) &&
                                (sLanguages != null) && (!sLanguages.equalsIgnoreCase("")) &&
                                sLanguages.equalsIgnoreCase(swObj.getLanguages())) {
                                retval = true;
                            }
                        } else {
                            retval = true;
                        }
                    }
                } else {
                    retval = true;
                }
            }
        }
        
        return (retval);
    }
    
    /**
     * Returns true if this SWComponentObject and the other Component object have the 
     * same name, same OS and same Division and same selectedVersion
     */
    public boolean equalsWithVersionCheck(SWComponentObject swObj) {
        boolean retval = false;
        // Compares selection indexes, not version strings, so both objects must hold their
        // versions in the same order.
        if ((equals(swObj)) && (selectedVersion == swObj.getSelectedVersion())) {
            retval = true;
        }
        
        return (retval);
    }
    
    /**
     * Returns true if the the passed values have the same key name, OS, and Division.
     * @param name           The key name to compare 
     * 
     * @param os             The name (or key) of the OS
     * 
     * @param division       The name (or key) of the Division
     * 
     * @param useKey         True if passing keys for comparison, false if not.
     */
    public boolean equals(String name, String os, String division, boolean useKey) {
        boolean retval = false;
        
        if (useKey == false) {
            // Name mode compares against the human-readable OS and division. Either is skipped
            // when it is null on this object, but an empty string still has to match.
            if ((name != null) && (name.toLowerCase().equals(sKey.toLowerCase()))) {
                retval = true;
                if ((this.sOS != null)) {
                    if ((os == null) || (!os.toLowerCase().equals(sOS.toLowerCase()))) {
                        retval = false;
                    }
                }
                if ((this.sDivision != null)) {
                    if ((division == null) ||
                        (!division.toLowerCase().equals(sDivision.toLowerCase()))) {
                        retval = false;
                    }
                }
            }
        } else {
            // Key mode assumes sKey is already lowercase, as the first constructor guarantees, and
            // throws if osKey or divisionKey is null here.
            if ((name != null) && (name.toLowerCase().equals(this.sKey)) &&
                (os != null) && (os.toLowerCase().equals(this.osKey.toLowerCase())) &&
                (division != null) && (division.toLowerCase().equals(this.divisionKey.toLowerCase()))) {
                retval = true;
            }
        }
        
        return (retval);
    }
    
    /**
     * Returns true if the the passed values have the same key name, language, category, OS and Division.
     */
    public boolean equals(String name, String sLang, String categoryKey, String osKey,
                          String divisionKey) {
        boolean retval = false;
        
        // Every argument and field must be non-null, or this throws.
        if ((name.toLowerCase().equals(this.sKey.toLowerCase())) &&
            (sLang.toLowerCase().equals(this.sLanguages.toLowerCase())) &&
            (categoryKey.toLowerCase().equals(this.categoryKey.toLowerCase())) &&
            (osKey.toLowerCase().equals(this.osKey.toLowerCase())) &&
            (divisionKey.toLowerCase().equals(this.divisionKey.toLowerCase()))) {
            retval = true;
        }
        
        return (retval);
    }
    
    /**
     *  Sets each version's weight from the SWVerWeightTable.
     */
    public void weightVersions() {
        
        int size = version.size();
        
        for (int i = 0; i < size; i++) {
            // Each weight is looked up with the key name, OS key, division key and version string
            // together, so one product can weigh differently per OS or division.
            WeightedVersion wVector = (WeightedVersion) getVersion(i);
            wVector.setWeight(SWVerWeightTable.getWeightFromHash(
                              VersionWeightListObject.makeHashKey(getKeyName(), getOsKey(),
                                                                  getDivisionKey(),
                                                                  wVector.getVersion())));
        }
    }
    
    /**
     * Returns the first found package name for a string, version pair from the leaves of the tree.
     * @param name           The name of the product
     * 
     * @param version        The version name of the product; if null or empty the first version is used.
     * 
     * @param leafHash       Hashtable whose values are the leaf nodes of the tree.
     */
    public static String getNameFromHash(String name, String version, Hashtable leafHash) {
        String sRet = "";
        SWComponentObject swObj = null;
        DefaultMutableTreeNode treeNode = null;
        Enumeration hashEnum = leafHash.elements();
        
        while (hashEnum.hasMoreElements()) {
            treeNode = (DefaultMutableTreeNode) hashEnum.nextElement();
            swObj = (SWComponentObject) treeNode.getUserObject();
            WeightedVersion wVersion = null;
            
            // Throws if a leaf's product name is null. Iteration order is whatever the Hashtable
            // gives, so with several matches the result is not predictable.
            if (swObj.getSWName().equals(name)) {
                if ((version != null) && (!version.equals(""))) {
                    wVersion = swObj.getVersion(version);
                } else {
                    // Throws when the product has no versions. Returns an empty string when
                    // nothing matches.
                    wVersion = swObj.getVersion(0);
                }
                
                if (wVersion != null) {
                    sRet = wVersion.getPkgName();
                    break;
                }
            }
        }
        
        return (sRet);
    }
    
    /**
     * A version of the product together with its package name and weight.
     */
    public class WeightedVersion implements Serializable {
        String version;
        String pkgName;
        int weight;
        boolean hdOnly;
        boolean extraNameVersionOnly = false;
        Vector bundleComponents;
        
        /**
         * Constructor
         * @returns New weightedVersion object
         */
        public WeightedVersion(String version, String pkgName, boolean hdOnly, int weight,
                               boolean extraNameVersion) {
            this.version = version;
            this.pkgName = pkgName;
            this.hdOnly = hdOnly;
            this.weight = weight;
            this.extraNameVersionOnly = extraNameVersion;
        }
        
        /**
         * Constructor
         * @returns New weightedVersion object
         */
        public WeightedVersion(String version, String pkgName, boolean hdOnly, int weight) {
            this(version, pkgName, hdOnly, weight, false);
        }
        
        /**
         * Constructor
         * @returns New weightedVersion object
         */
        public WeightedVersion(String version, String pkgName, boolean hdOnly) {
            this(version, pkgName, hdOnly, 0, false);
        }
        
        
        /**
         * Sets the weight of the version.  
         * @param weight Weight to set version to
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }
        /**
         * Returns the version
         */
        public String getVersion() {
            return (version);
        }
        
        /**
         * Returns true if the version was inserted in a vector to represent a product whose
         * key name was different than that which normally would be represented.
         */
        public boolean isExtraNameVersionOnly() {
            return (extraNameVersionOnly);
        }
        /**
         * Returns the pkgName
         */
        public String getPkgName() {
            return (pkgName);
        }
        
        /**
         * Returns the weight of the version
         */
        public int getWeight() {
            return (weight);
        }
        
        /**
         * Is this a HDOnly install?
         */
        public boolean getHDOnly() {
            return (hdOnly);
        }
        
        /**
         * Replaces the bundle components with the given vector of BundlePkgObjects
         */
        public void addBundleComponents(Vector components) {
            bundleComponents = components;
        }
        
        /**
         * Gets the contents of bundleComponents.
         * @return bundleComponents a Vector of BundlePkgObjects.
         */
        
        public Vector getBundleComponents() {
            return (bundleComponents);
        }
        
        /**
         * Gets the BundlePkgObject which has the given keyName.  Returns null
         * if not found.
         * @param keyname The key name you are searching for
         */
        public BundlePkgObject getBundlePkgObjectFromKeyName(String keyname) {
            BundlePkgObject retval = null;
            if (getBundleComponents() != null) {
                for (int i = 0; i < getBundleComponents().size(); i++) {
                    BundlePkgObject obj = (BundlePkgObject) getBundleComponents().get(i);
                    String objKeyName = obj.getPkgKeyName();
                    if (objKeyName == null)
                        objKeyName = "";
                    // A null key name is treated as an empty string, so only an empty search key
                    // can match it.
                    if (objKeyName.equalsIgnoreCase(keyname)) {
                        retval = obj;
                        break;
                    }
                }
            }
            return retval;
        }
        
        /**
         * Returns true if the two version equal
         */
        public boolean equals(String version) {
            // Throws if this entry's version string is null.
            if (this.version.equals(version)) {
                return (true);
            }
            
            return (false);
        }
        
    }
    
    
    
    /**
     * A package that is part of a bundle.
     */
    public class BundlePkgObject implements Serializable {
        String pkgName;
        String keyName;
        String description;
        String version;
        
        
        /**
         * Constructor
         * @returns New pkgObject object
         */
        public BundlePkgObject(String pkgName) {
            this.pkgName = pkgName;
            
        }
        
        /**
         * Returns the pkgName
         */
        public String getPkgName() {
            return pkgName;
        }
        /**
         * Sets the keyName of the pkg
         */
        public void setPkgKeyName(String keyName) {
            this.keyName = keyName;
        }
        
        /**
         * Returns the keyname of the pkg
         */
        public String getPkgKeyName() {
            return keyName;
        }
        
        /**
         * Sets the description of the pkg
         */
        public void setPkgDescription(String description) {
            this.description = description;
        }
        
        /**
         * Returns the description of the pkg
         */
        public String getPkgDescription() {
            return description;
        }
        
        /**
         * Sets the version of the pkg
         */
        public void setPkgVersion(String version) {
            this.version = version;
        }
        
        /**
         * Returns the version of the pkg
         */
        public String getPkgVersion() {
            return version;
        }
    }
    
}
