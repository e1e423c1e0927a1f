package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxDisplayableEnum;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Manages the state of the device attributes form of a managed node. This is a form posting bean:
 * the getter and setter methods share their names with the corresponding input fields on the form,
 * so the container calls them for these fields.
 */
public class DeviceAttributesBean extends MxBean {

    //Upper bound on the length of each device attribute
    public static final int MAX_FIELD_LENGTH = 255;

    public static final String SNOOZE_OFF = "off";

    public static final String SNOOZE_ON = "sometimes";

    public static final String SNOOZE_PERMANENT = "always";

    public static final String SNOOZE_NEVER = "never";

    /**
     * Debug subsystem of this bean
     */
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem(
            "DeviceAttributesBean", "Debug setting for the DeviceAttributes Bean");

    private MxNodeClient myNodeClient;

    private MxNode myNode = null;

    private int myNodeId = 0;

    private boolean isNameChange = false;

    private String displayName = "";

    private String systemType;

    private String systemSubtype;

    private String productModel;

    private String contact;

    private String location;

    private String assetNumber;

    private boolean attributeLock;

    private boolean nameLock;

    private String hwDescription;

    private String osDescription;

    private String osType;

    private String osVersion;

    private String serialNumber;

    private String snoozeSetting;

    private int snoozeTimeLeft;

    private String snoozeMessage;

    private boolean displayNameChanged;

    private String displayNameChangeWarning;

    private boolean serialNumSetByDiscovery;

    /**
     * Initializes all the fields of the DeviceAttributesBean with default values.
     * @see MxBean#initialize(MxLoginBean pLogin, String pBeanName)
     * @see com.hp.mx.portal.ui.MxLoginBean
     */
    public DeviceAttributesBean() {
        //These next two lines are just intializations to get the Mapper objects into memory.
        NodeTypeMapper.getDefaultMapper();
        // Defaults apply to a bean that has not yet loaded a node. initialize replaces them on a
        // GET, keeping this type when the node reports an empty one.
        systemType = "Unmanaged";

        NodeSubTypeMapper.getDefaultMapper();
        systemSubtype = "None";
        productModel = "";
        contact = "";
        location = "";
        assetNumber = "";
        attributeLock = false;
        nameLock = false;
        hwDescription = "";
        osDescription = "";
        // Used as the initial selection of the OS list until a node is loaded.
        osType = "WINNT";
        osVersion = "";
        serialNumber = "";
        // Snooze starts as off, with time 0, matching the value initialize maps to SNOOZE_OFF.
        snoozeSetting = SNOOZE_OFF;
        snoozeTimeLeft = 0;
        snoozeMessage = "";
        displayNameChanged = false;
        displayNameChangeWarning = "";
        serialNumSetByDiscovery = false;
    }

    /**
     * Returns the HTML-safe version of a string describing the local display name for this
     * device.
     * @return the HTML-safe version of a string describing the local display name for this device
     */
    public String getDisplayName() {
        String displayNameReturn = displayName;
        // Display name is escaped on output only; the raw value is kept for comparing against the
        // node's name.
        return htmlSafe(displayNameReturn);
    }

    /**
     * Sets the display name to the user-specified value which is POSTed with the other fields in
     * the bean's form data. Leading and trailing whitespace is removed.
     * @param sysName the new name for the device as it is stored in the device manager database
     */
    public void setDisplayName(String sysName) {
        // Trimmed so that trailing spaces in the form do not make an unchanged name compare as
        // changed. A null parameter would throw here.
        displayName = sysName.trim();
    }

    /**
     * Returns the HTML-safe version of the encoded system type of this device.
     * @return the HTML-safe version of the string corresponding to the type of this node
     */
    public String getSystemType() {
        return htmlSafe(systemType);
    }

    /**
     * Sets the device attribute, <i>system type</i>, to the encoded string which is sent
     * between the server and the middleware layer. The server container automatically calls this
     * method when the form data is POSTed.
     * @param systemType the encoded value for the system type, not the value which a user sees in
     * the SELECT list of the JSP.
     */
    public void setSystemType(String systemType) {
        // Trimmed so the equality test in displaySystemTypeTags can find the selected option.
        this.systemType = systemType.trim();
    }

    /**
     * Returns the HTML-safe version of the encoded system subtype of this device.
     * @return the HTML-safe version of the string corresponding to the subtype of this node
     */
    public String getSystemSubtype() {
        return htmlSafe(systemSubtype);
    }

    /**
     * Sets the device attribute, <i>system sub-type</i>, to the encoded string which is sent
     * between the server and the middleware layer. The server container automatically calls this
     * method when the form data is POSTed.
     * @param systemSubtype the encoded value for the system subtype, not the value which a user
     * sees in the SELECT list of the JSP.
     */
    public void setSystemSubtype(String systemSubtype) {
        this.systemSubtype = systemSubtype.trim();
    }

    /**
     * Returns the HTML-safe version of the product model string.
     * @return the HTML-safe version of the product model string for this device
     */
    public String getProductModel() {
        return htmlSafe(productModel);
    }

    /**
     * Sets the device attribute, <i>product model </i>. The server container automatically calls
     * this method when the form data is POSTed.
     * @param productModel the value for the product's model as chosen by the user
     */
    public void setProductModel(String productModel) {
        this.productModel = productModel.trim();
    }

    /**
     * Returns the HTML-safe version of the contact information string.
     * @return the HTML-safe version of the contact information for this device
     */
    public String getContact() {
        return htmlSafe(contact);
    }

    /**
     * Sets the device attribute, <i>contact</i>. The server container automatically calls this
     * method when the form data is POSTed.
     * @param contact the value typed into the text field of the form corresponding to the contact
     * info for this node
     */
    public void setContact(String contact) {
        // Unlike display name and type fields, this value is stored untrimmed, so leading or
        // trailing spaces count toward the length limit.
        this.contact = contact;
    }

    /**
     * Returns the HTML-safe version of the hardware description string.
     * @return the HTML-safe version of the hardware description for this device
     */
    public String getHwDescription() {
        return htmlSafe(hwDescription);
    }

    /**
     * Sets the device attribute, <i>hardware description</i>. The server container automatically
     * calls this method when the form data is POSTed.
     * @param hwDescription the hardware description as entered by the user
     */
    public void setHwDescription(String hwDescription) {
        this.hwDescription = hwDescription;
    }

    /**
     * Returns the HTML-safe version of the OS description string.
     * @return the HTML-safe version of the OS description for this device
     */
    public String getOsDescription() {
        return htmlSafe(osDescription);
    }

    /**
     * Sets the device attribute, <i>OS description</i>. The server container automatically calls
     * this method when the form data is POSTed.
     * @param osDescription the OS description as entered by the user
     */
    public void setOsDescription(String osDescription) {
        this.osDescription = osDescription;
    }

    /**
     * Returns the HTML-safe version of the OS type string.
     * @return the HTML-safe version of the OS type for this device
     */
    public String getOsType() {
        return htmlSafe(osType);
    }

    /**
     * Sets the device attribute, <i>OS type</i>. The server container automatically calls this
     * method when the form data is POSTed.
     * @param osType the value for the product's OS as chosen by the user
     */
    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Returns the HTML-safe version of the OS version string.
     * @return the HTML-safe version of the OS version for this device
     */
    public String getOsVersion() {
        return htmlSafe(osVersion);
    }

    /**
     * Sets the device attribute, <i>OS version </i>. The server container automatically calls
     * this method when the form data is POSTed.
     * @param osVersion the value for the product's OS version as chosen by the user
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Returns the HTML-safe version of the serial number string for the device.
     * @return the HTML-safe version of the serial number for this device
     */
    public String getSerialNumber() {
        return htmlSafe(serialNumber);
    }

    /**
     * Sets the device attribute, <i>serial number</i>. The server container automatically calls
     * this method when the form data is POSTed.
     * @param serialNumber the value for the product's serial number as chosen by the user
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Returns the HTML-safe version of the location string for this device.
     * @return the HTML-safe version of the location for this device
     */
    public String getLocation() {
        return htmlSafe(location);
    }

    /**
     * Sets the device attribute, <i>location</i>. The server container automatically calls this
     * method when the form data is POSTed.
     * @param location the location of the device as entered by the user
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the HTML-safe version of the asset number string for this device.
     * @return the HTML-safe version of the asset number for this device
     */
    public String getAssetNumber() {
        return htmlSafe(assetNumber);
    }

    /**
     * Sets the device attribute, <i>asset number</i>. The server container automatically calls
     * this method when the form data is POSTed.
     * @param assetNumber the asset number of the device as entered by the user
     */
    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public boolean isAttributeLock() {
        return attributeLock;
    }

    public void setAttributeLock(boolean lockAttributes) {
        attributeLock = lockAttributes;
    }

    /**
     * Returns whether the display name of this device is locked as a preferred name. The return
     * value corresponds to the <i>checked</i> attribute of the bean's respective field on the
     * HTML form fragment.
     * @return the boolean value which represents the state of this device's name lock
     */
    public boolean isNameLock() {
        return nameLock;
    }

    /**
     * Sets whether this device's name will be treated as a preferred name.
     * @param lockName the boolean value which represents the state of this device's setting
     * for naming preference
     */
    public void setNameLock(boolean lockName) {
        nameLock = lockName;
    }

    /**
     * Warning text displayed on the page if the user modifies the local display name and saves
     * these modifications.
     * @return the String warning the user about the display name change
     */
    public String getDisplayNameChangeWarning() {
        // Not escaped here; the text comes from resource strings built in initialize.
        return displayNameChangeWarning;
    }

    /**
     * Returns whether the serial number, a device attribute, is set by discovery rather than
     * manually through the portal.
     * @return <i>true</i> if the serial number of this device is set by discovery
     */
    public boolean getSerialNumSetByDiscovery() {
        return serialNumSetByDiscovery;
    }

    public String getSnoozeSetting() {
        // Holds one of the SNOOZE_ constants, set only when a node is loaded on a non-POST
        // initialize.
        return snoozeSetting;
    }

    public String getSnoozeMessage() {
        return snoozeMessage;
    }

    /**
     * Initializes the right properties of this bean by invoking the <code>initialize(MxLoginBean,
     * String)</code> method and initializing the fields' values using an instance of the
     * <code>MxNodeClient</code> object provided by the login bean.
     * 
     * @param loginBean an instance of the MxLoginBean used as your authentication token
     * @param nodeId the unique id of the device you want to initialize an instance of this bean to
     * represent
     * @param isPost the boolean indicates if the init is on a post request or not. post init
     * keeps the newly entered values instead of loading them from the node
     * @return <code>true </code>if the method executed normally
     * @see MxNodeClient#getNodeByKey(int, boolean)
     */
    public boolean initialize(MxLoginBean loginBean, int nodeId, boolean isPost) {
        final String METHOD_NAME = "initialize()";
        myDebug.enter(METHOD_NAME);
        boolean success = false;
        // The base bean must be initialized first, since myLoginBean and the resource strings used
        // below come from it.
        initialize(loginBean, "DeviceAttributes");
        myNodeId = nodeId;

        try {
            // The node client is taken from the login bean only once and then reused for later
            // saves on this bean.
            if (myNodeClient == null) {
                myNodeClient = myLoginBean.getNodeCtlr();
            }

            try {
                // The node is reloaded on every initialize, including POSTs, so the name
                // comparisons below use the stored state.
                myNode = myNodeClient.getNodeByKey(myNodeId, true);
                displayNameChangeWarning = "";
                //If this is not the first time the page is being hit we want to warn the user
                // about his save
                if (isPost) {
                    // On a POST the form value is compared with the name currently stored on the
                    // node, so the warning reflects the pending save and not the value loaded
                    // earlier.
                    displayNameChanged = !myNode.getNameString().equals(displayName);
                    if (displayNameChanged) {
                        displayNameChangeWarning = getResourceString("warning.displayNameChanged.1");
                        // The second warning part is added only when the new name is not the
                        // discovered name, so reverting to the discovered name gives the shorter
                        // warning.
                        boolean isOriginalName = displayName.equals(myNode.getDiscoveredName()
                                .toString());
                        if (!isOriginalName) {
                            displayNameChangeWarning += getResourceString("warning.displayNameChanged.2");
                        }
                    }
                }
                // Node values are loaded only on the first GET. On a POST the container has
                // already set the fields from the form, and loading here would overwrite what the
                // user entered.
                if (!isPost) {
                    assetNumber = myNode.getAssetNumber();
                    contact = myNode.getContact();
                    hwDescription = myNode.getSysDescription();
                    displayName = myNode.getNameString();
                    location = myNode.getLocation();
                    osDescription = myNode.getOSNameStr();
                    osType = myNode.getOSName();
                    osVersion = myNode.getOSRevision();
                    productModel = myNode.getModel();
                    serialNumber = myNode.getSerialNumber();

                    // An empty device type from the node keeps the constructor default "Unmanaged"
                    // instead of clearing the selection.
                    if (myNode.getDeviceType().length() > 0) {
                        systemType = myNode.getDeviceType();
                    }

                    // An empty device subtype likewise keeps the default "None".
                    if (myNode.getDeviceSubType().length() > 0) {
                        systemSubtype = myNode.getDeviceSubType();
                    }

                    serialNumSetByDiscovery = isSerNumSetByDiscovery();
                    // 0x7f7000 covers the lockable attribute bits, 0x40000000 the display name bit
                    attributeLock = ((myNode.getDefaultsMask() & 0x7f7000) > 0);
                    // 0x40000000 is the same bit that saveSystemAttributes writes as 1073741824,
                    // so the name lock checkbox round-trips through the defaults mask.
                    nameLock = ((myNode.getDefaultsMask() & 0x40000000) > 0);
                    snoozeTimeLeft = myNode.getSnoozeTimeLeft();
                    // Snooze time mapping: -1 means permanent, 0 means off, -2 and -3 mean never,
                    // and any other value is treated as a temporary snooze. The -1 and 0 tests
                    // must come before the catch-all else.
                    if (snoozeTimeLeft == -1) {
                        snoozeSetting = SNOOZE_PERMANENT;
                        snoozeMessage = getResourceString("suspend.status.forever");
                    } else if (snoozeTimeLeft == 0) {
                        snoozeSetting = SNOOZE_OFF;
                        snoozeMessage = getResourceString("suspend.status.off");
                    } else if ((snoozeTimeLeft == -2) || (snoozeTimeLeft == -3)) {
                        snoozeSetting = SNOOZE_NEVER;
                        snoozeMessage = getResourceString("suspend.status.never");
                    } else {
                        // A temporary snooze builds a separate device bean only to get a formatted
                        // resume time. getNodeGuid needs myNode, which was loaded just above.
                        snoozeSetting = SNOOZE_ON;
                        MxDeviceBean deviceBean = new MxDeviceBean();
                        deviceBean.initialize(getNodeGuid(), myLoginBean);
                        String resumeTime = deviceBean.getSnoozeTime();
                        snoozeMessage = getResourceString("suspend.status.temporary")
                                + " " + resumeTime;
                    }
                }
                // Success is set only when the node loaded and every field assignment finished;
                // any caught exception leaves it false and records a message instead.
                success = true;
                if (myDebug.check(15)) {
                    displayBeanProps();
                }
            } catch (MxNodeIsLockedException ex) {
                addErrorMessage(getResourceString("error.system.save.notLocked"));
                myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
            } catch (MxUndefinedNodeException ex) {
                addErrorMessage(getResourceString("error.system.undefined"));
                myDebug.log(1, getResourceString("error.system.undefined") + "\n" + ex);
            } catch (MxInvalidTransactionException ex) {
                addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
                myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
            } catch (MxFailedAuthenticationException ex) {
                addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
                myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n"
                        + ex);
            }

        } catch (Throwable e) {
            addErrorMessage(getResourceString("error.initialize.noControllers"));
            myDebug.log(1, getResourceString("error.initialize.noControllers") + "\n" + e);
            e.printStackTrace();
        }
        myDebug.exit(METHOD_NAME);
        return success;
    }

    /**
     * Validates the attribute values of this bean and, if they are valid, writes them to the node
     * (as preferred values when the attribute lock is set) and saves the node.
     * @return True if this node was edited successfully, False otherwise
     */
    public boolean saveSystemAttributes() {
        // Nothing is written to the node unless all length and null checks pass; every failure has
        // already added its own message.
        boolean attributesValid = validateAttributes();
        if (attributesValid) {
            try {
                // The node is fetched fresh before editing, so the bean's values are applied to
                // the current stored copy rather than the one loaded at form display.
                myNode = myNodeClient.getNodeByKey(myNodeId, true);
                // The preferred name is set only when the name actually changed; an invalid name
                // adds a message and marks the save as failed, but the remaining attributes are
                // still applied and saved.
                if (!myNode.getNameString().equals(displayName)) {
                    try {
                        myNode.setPreferredNodeName(displayName);
                        isNameChange = true;
                    } catch (MxInvalidNodeNameException ex) {
                        addErrorMessage(getResourceString("error.system.save.invalidNodeName"));
                        myDebug.log(1, getResourceString("error.system.save.invalidNodeName") + "\n"
                                + ex);
                        myDebug.exception(ex);
                        attributesValid = false;
                    } catch (MxInvalidObjectNameException ex) {
                        addErrorMessage(getResourceString("error.system.save.invalidNodeName"));
                        myDebug.log(1, getResourceString("error.system.save.invalidNodeName") + "\n"
                                + ex);
                        myDebug.exception(ex);
                        attributesValid = false;
                    }
                }

                // Store the name lock and attribute lock bits in the node's defaults mask
                myNode.setDefaultsMask(nameLock, 1073741824);
                // 8351744 equals 0x7f7000, the attribute lock mask read in initialize; every
                // lockable attribute bit is set or cleared together from the single checkbox.
                myNode.setDefaultsMask(attributeLock, 8351744);
                // With the attribute lock set, values are stored as preferred values; without it,
                // as plain values. Either way the same set of fields is written.
                if (attributeLock) {
                    myNode.setPreferredAssetNumber(assetNumber);
                    myNode.setPreferredContact(contact);
                    myNode.setPreferredLocation(location);
                    myNode.setPreferredOSNameStr(osDescription);
                    myNode.setPreferredOSName(osType);
                    myNode.setPreferredOSRevision(osVersion);
                    myNode.setPreferredModel(productModel);
                    myNode.setPreferredDeviceType(systemType);
                    myNode.setPreferredDeviceSubType(systemSubtype);
                    myNode.setPreferredSysDescription(hwDescription);
                    try {
                        // A serial number set by discovery is left untouched; only a manually
                        // entered one is written.
                        if (!isSerNumSetByDiscovery()) {
                            myNode.setPreferredSerialNumber(serialNumber);
                        }
                    } catch (MxInvalidNodeOperationException ex) {
                        addErrorMessage(getResourceString("error.system.save.serialNumCannotBeSet"));
                        myDebug.log(1, getResourceString("error.system.save.serialNumCannotBeSet")
                                + "\n" + ex);
                        myDebug.exception(ex);
                        attributesValid = false;
                    }
                } else {
                    myNode.setAssetNumber(assetNumber);
                    myNode.setContact(contact);
                    myNode.setLocation(location);
                    myNode.setOSNameStr(osDescription);
                    myNode.setOSName(osType);
                    myNode.setOSRevision(osVersion);
                    myNode.setModel(productModel);
                    myNode.setDeviceType(systemType);
                    myNode.setDeviceSubType(systemSubtype);
                    myNode.setSysDescription(hwDescription);
                    // The serial number is always written as a preferred value here too, and again
                    // only when it was not set by discovery.
                    if (!isSerNumSetByDiscovery()) {
                        try {
                            myNode.setPreferredSerialNumber(serialNumber);
                        } catch (MxInvalidNodeOperationException ex) {
                            addErrorMessage(getResourceString("error.system.save.serialNumCannotBeSet"));
                            myDebug.log(1, getResourceString("error.system.save.serialNumCannotBeSet")
                                    + "\n" + ex);
                            myDebug.exception(ex);
                            attributesValid = false;
                        }
                    }
                }
                // The node is saved even when an earlier step failed, and the result is ANDed in,
                // so a failed save always returns false but a successful save cannot clear an
                // earlier failure.
                attributesValid &= modifyNode();
            } catch (MxNodeIsLockedException ex) {
                addErrorMessage(getResourceString("error.system.save.notLocked"));
                myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
                attributesValid = false;
            } catch (MxUndefinedNodeException ex) {
                addErrorMessage(getResourceString("error.system.save.undefinedNode"));
                myDebug.log(1, getResourceString("error.system.save.undefinedNode") + "\n" + ex);
                attributesValid = false;
            } catch (MxInvalidTransactionException ex) {
                addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
                myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
                attributesValid = false;
            } catch (MxFailedAuthenticationException ex) {
                addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
                myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n"
                        + ex);
                attributesValid = false;
            } catch (MxInvalidOsRevisionException ex) {
                addErrorMessage(getResourceString("error.system.save.invalidOsRevision"));
                myDebug.log(1, getResourceString("error.system.save.invalidOsRevision") + "\n" + ex);
                attributesValid = false;
            }
        }
        if (myDebug.check(15)) {
            displayBeanProps();
            myDebug.log("[DeviceAttributesBean] saveSystemAttributes() success = "
                    + attributesValid);
        }
        return attributesValid;
    }

    public boolean saveSnoozeSettings(HttpServletRequest request) {
        boolean success = false;
        try {
            myNode = myNodeClient.getNodeByKey(myNodeId, true);
            // The radio value is compared case-insensitively; any value other than off or
            // sometimes, including "always", falls through to the permanent branch. A missing
            // parameter makes getParameter return null and the call below throws.
            if (request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_OFF)) {
                myDebug.log(15, "    rbSnooze = SNOOZE_OFF");
                myNode.setSnoozeTime(0);
            } else if (request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_ON)) {
                int snoozeTime = 0;
                try {
                    // If snoozeTime does not parse, an error message is added but the node is
                    // still saved with a snooze time of 0.
                    snoozeTime = Integer.parseInt(request.getParameter("snoozeTime"));
                } catch (NumberFormatException ex) {
                    addErrorMessage(getResourceString("error.suspend.snoozeTime"));
                }
                myDebug.log(15, "    rbSnooze = SNOOZE_ON (" + snoozeTime + " minutes" + ")");
                myNode.setSnoozeTime(snoozeTime);
            } else {
                myDebug.log(15, "    rbSnooze = SNOOZE_PERMANENT");
                // -1 is the permanent snooze value, the same one initialize maps to
                // SNOOZE_PERMANENT.
                myNode.setSnoozeTime(-1);
            }
            // The result of the save decides success; the parse error above does not change it.
            success = modifyNode();
        } catch (MxNodeIsLockedException ex) {
            addErrorMessage(getResourceString("error.suspend.save.notLocked"));
            myDebug.log(1, getResourceString("error.suspend.save.notLocked") + "\n" + ex);
        } catch (MxUndefinedNodeException ex) {
            addErrorMessage(getResourceString("error.suspend.save.undefinedNode"));
            myDebug.log(1, getResourceString("error.suspend.save.undefinedNode") + "\n" + ex);
        } catch (MxInvalidTransactionException ex) {
            addErrorMessage(getResourceString("error.suspend.save.invalidTrasaction"));
            myDebug.log(1, getResourceString("error.suspend.save.invalidTrasaction") + "\n" + ex);
        } catch (MxFailedAuthenticationException ex) {
            addErrorMessage(getResourceString("error.suspend.save.failedAuthorization"));
            myDebug.log(1,
                    getResourceString("error.suspend.save.failedAuthorization") + "\n" + ex);
        }
        if (myDebug.check(15)) {
            displayBeanProps();
            myDebug.log("[DeviceAttributesBean] saveSnoozeSettings() success = " + success);
        }
        return success;
    }

    /**
     * Returns a string representation of this node's <i>global uniquely identifier </i>, or an
     * empty string if no node is loaded.
     * @return a string representation of this node's <i>global uniquely identifier </i>
     */
    public String getNodeGuid() {
        // Returns an empty string rather than null when no node has been loaded, so pages can
        // print it before initialize has succeeded.
        String guid = "";
        if (myNode != null) {
            guid = myNode.getGUID().toString();
        }
        return guid;
    }

    public String getDefaultSystemName() {
        // Same empty-string rule as getNodeGuid when no node is loaded.
        String name = "";
        if (myNode != null) {
            name = myNode.getDiscoveredName().toString();
        }
        return name;
    }

    /**
     * Returns whether the display name POSTed with the form differs from the node's current name.
     * @return <i>true</i> if the posted display name differs from the node's name
     */
    public boolean isDisplayNameChanged() {
        return displayNameChanged;
    }

    /**
     * Determines whether the serial number of this node was set by discovery: the serial number
     * defaults bit is not set and the node has a serial number.
     * @return <i>true</i> if the serial number of this device was set by discovery
     */
    private boolean isSerNumSetByDiscovery() {
        // Reads myNode, so this must only be called after a node has been loaded.
        boolean setByDisc = false;
        // 32768 is a single bit in the defaults mask; the serial number counts as set by discovery
        // only when that bit is clear and the node already holds a non-empty serial number.
        if (!myNode.getDefaultsMask(32768)
                && (myNode.getSerialNumber().length() > 0)) {
            setByDisc = true;
        }
        return setByDisc;
    }

    /**
     * Writes one option element per localized system type and marks the entry whose encoded value
     * equals systemType as selected. The encoded value, not the display string, is what gets
     * posted back.
     */
    public void displaySystemTypeTags(JspWriter out) {
        java.util.List allSystemTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList(
                myLoginBean.getLocale());
        Iterator i = allSystemTypes.iterator();
        while (i.hasNext()) {
            MxDisplayableEnum item = (MxDisplayableEnum) i.next();
            String displayableSystemType = item.getDisplayStrValue();
            String encodedSystemType = item.toString();
            StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
            sbHtml.append(" value=\"" + encodedSystemType + "\"");
            // Matching uses exact equality on the encoded value, which is why setSystemType trims
            // its input.
            if (encodedSystemType.equals(systemType)) {
                sbHtml.append(" selected");
            }
            sbHtml.append(">");
            sbHtml.append(displayableSystemType);
            sbHtml.append("</option>");
            // A write failure is only logged, and the loop continues with the next option.
            try {
                out.println(sbHtml.toString());
            } catch (IOException ex) {
                myDebug.log(1, "[DeviceAttributesBean] ERROR in displaySystemTypeTags(): " + ex);
            }
        }
    }

    /**
     * Same as the system type list, but driven by the subtype mapper and the current
     * systemSubtype.
     */
    public void displaySystemSubTypeTags(JspWriter out) {
        java.util.List allSystemSubTypes = NodeSubTypeMapper.getDefaultMapper()
                .getLocalizedList(myLoginBean.getLocale());
        Iterator i = allSystemSubTypes.iterator();
        while (i.hasNext()) {
            MxDisplayableEnum item = (MxDisplayableEnum) i.next();
            String displayableSystemSubType = item.getDisplayStrValue();
            String encodedSystemSubType = item.toString();
            StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
            sbHtml.append(" value=\"" + encodedSystemSubType + "\"");
            if (encodedSystemSubType.equals(systemSubtype)) {
                sbHtml.append(" selected");
            }
            sbHtml.append(">");
            sbHtml.append(displayableSystemSubType);
            sbHtml.append("</option>");
            try {
                out.println(sbHtml.toString());
            } catch (IOException ex) {
                myDebug.log(1,
                        "[DeviceAttributesBean] ERROR in displaySystemSubTypeTags(): " + ex);
            }
        }
    }

    /**
     * Iterates over all the operating systems in <code>MxOsNames_t</code> and writes an HTML
     * option element for each one, marking the current OS type as selected. The value of each
     * option is the operating system code, which is posted to <i>osType</i>.
     * @param out the <b>jsp </b>output writer
     * @see MxOsNames_t#getAllEntries()
     */
    public void displayOSTypeTags(JspWriter out) {
        Collection allOsTypes = MxOsNames_t.getAllEntries();
        Iterator i = allOsTypes.iterator();
        while (i.hasNext()) {
            MxOsNames_t os = (MxOsNames_t) i.next();
            String osName = os.toString();
            StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
            // The option value is the OS code, the same string setOsType receives on POST and that
            // initialize loads from getOSName.
            sbHtml.append(" value=\"" + os.getOsCode() + "\" ");
            // The default osType of "WINNT" is selected only if some entry has exactly that code.
            if (os.getOsCode().equals(osType)) {
                sbHtml.append(" selected");
            }
            sbHtml.append(">");
            sbHtml.append(osName);
            sbHtml.append("</option>");
            try {
                out.println(sbHtml.toString());
            } catch (IOException ex) {
                myDebug.log(1, "[DeviceAttributesBean] ERROR in displayOSTypeTags(): " + ex);
            }
        }
    }

    /**
     * Arranges the attributes of this bean as name-value pairs in an HTML debug table and writes
     * them to the page.
     * @param out a <b>jsp </b>output writer
     */
    public void displayBeanPropsHtml(JspWriter out) throws IOException {
        //compose the error message list into a single string
        StringBuffer sb = new StringBuffer();
        // All queued error messages are joined into one cell of the debug table.
        Iterator i = errorMessageList.iterator();
        while (i.hasNext()) {
            sb.append("<LI>" + (String) i.next() + "<BR>");
        }

        //write the bean name in the table header
        debugTableStart(out, "BEAN PROPERTIES FOR DeviceAttributesBean");

        //display the bean property names and values
        displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
        displayDebugTableRow(out, "displayName", fixBlankHtmlString(displayName));
        displayDebugTableRow(out, "systemType", fixBlankHtmlString(systemType));
        displayDebugTableRow(out, "systemSubtype", fixBlankHtmlString(systemSubtype));
        displayDebugTableRow(out, "productModel", fixBlankHtmlString(productModel));
        displayDebugTableRow(out, "contact", fixBlankHtmlString(contact));
        displayDebugTableRow(out, "location", fixBlankHtmlString(location));
        displayDebugTableRow(out, "assetNumber", fixBlankHtmlString(assetNumber));
        displayDebugTableRow(out, "hwDescription", fixBlankHtmlString(hwDescription));
        displayDebugTableRow(out, "osDescription", fixBlankHtmlString(osDescription));
        displayDebugTableRow(out, "osType", fixBlankHtmlString(osType));
        displayDebugTableRow(out, "osVersion", fixBlankHtmlString(osVersion));
        displayDebugTableRow(out, "serialNumber", fixBlankHtmlString(serialNumber));
        displayDebugTableRow(out, "attributeLock", "" + attributeLock);
        displayDebugTableRow(out, "nameLock", "" + nameLock);
        displayDebugTableRow(out, "snoozeSetting", "" + this.snoozeSetting + " (SNOOZE_OFF="
                + SNOOZE_OFF + ", SNOOZE_ON=" + SNOOZE_ON + ", SNOOZE_PERMANENT="
                + SNOOZE_PERMANENT + ", SNOOZE_NEVER=" + SNOOZE_NEVER + ")");

        //finish writing the debug info to the html page
        debugTableFinish(out);
    }

    /**
     * Simple alternative to displayBeanPropsHtml for displaying all attributes of the Bean on the
     * System console.
     */
    public void displayBeanProps() {
        System.out.println("");
        System.out.println("BEAN PROPERTIES FOR DeviceAttributesBean");
        System.out.println("\tdisplayName = " + displayName);
        System.out.println("\tsystemType = " + systemType);
        System.out.println("\tsystemSubtype = " + systemSubtype);
        System.out.println("\tproductModel = " + productModel);
        System.out.println("\tdisplayName = " + displayName);
        System.out.println("\tcontact = " + contact);
        System.out.println("\tlocation = " + location);
        System.out.println("\tassetNumber = " + assetNumber);
        System.out.println("\thwDescription = " + hwDescription);
        System.out.println("\tosDescription = " + osDescription);
        System.out.println("\tosType = " + osType);
        System.out.println("\tosVersion = " + osVersion);
        System.out.println("\tserialNumber = " + serialNumber);
        System.out.println("\tattributeLock = " + attributeLock);
        System.out.println("\tnameLock = " + nameLock);
        System.out.println("\tsnoozeSetting = " + this.snoozeSetting + " (SNOOZE_OFF="
                + SNOOZE_OFF + ", SNOOZE_ON=" + SNOOZE_ON + ", SNOOZE_PERMANENT="
                + SNOOZE_PERMANENT + ", SNOOZE_NEVER=" + SNOOZE_NEVER + ")");
    }

    /**
     * Both branches make the same call, so a name change and a plain attribute change are saved
     * the same way. Every failure adds a message and returns false; nothing is rethrown.
     */
    private boolean modifyNode() {
        boolean success = false;
        try {
            if (isNameChange) {
                myNodeClient.modifyNode(myNode, true);
            } else {
                myNodeClient.modifyNode(myNode, true);
            }
            success = true;
        } catch (MxNodeIsNotLockedException ex) {
            addErrorMessage(getResourceString("error.system.save.notLocked"));
            myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
        } catch (MxUndefinedNodeException ex) {
            addErrorMessage(getResourceString("error.system.save.undefinedNode"));
            myDebug.log(1, getResourceString("error.system.save.undefinedNode") + "\n" + ex);
        } catch (MxInvalidNodeOperationException ex) {
            addErrorMessage(getResourceString("error.system.save.invalidNodeOp"));
            myDebug.log(1, getResourceString("error.system.save.invalidNodeOp") + "\n" + ex);
        } catch (MxDuplicateNodeException ex) {
            addErrorMessage(getResourceString("error.system.name.duplicateNodeName"));
            myDebug.log(1, getResourceString("error.system.name.duplicateNodeName") + "\n" + ex);
        } catch (MxObjectPersistenceException ex) {
            addErrorMessage(getResourceString("error.system.save.objPersistence"));
            myDebug.log(1, getResourceString("error.system.save.objPersistence") + "\n" + ex);
        } catch (MxInvalidTransactionException ex) {
            addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
            myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
        } catch (MxFailedAuthenticationException ex) {
            addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
            myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n" + ex);
        }
        return success;
    }

    /**
     * Only free-text fields are checked. Display name, system type, subtype and OS type are not
     * checked here.
     */
    private boolean validateAttributes() {

        //Check each attribute for null values and excessive length
        boolean success = validateString(productModel, getResourceString("attrib.productModel"));
        // The &= form runs every check even after one fails, so the user sees every bad field at
        // once instead of only the first.
        success &= validateString(contact, getResourceString("attrib.contact"));
        success &= validateString(location, getResourceString("attrib.location"));
        success &= validateString(assetNumber, getResourceString("attrib.assetNumber"));
        success &= validateString(hwDescription, getResourceString("attrib.hwDescription"));
        success &= validateString(osDescription, getResourceString("attrib.osDescription"));
        success &= validateString(osVersion, getResourceString("attrib.osversion"));
        success &= validateString(serialNumber, getResourceString("attrib.serialNumber"));
        return success;
    }

    /**
     * Null counts as invalid, as does anything longer than MAX_FIELD_LENGTH characters. For
     * example, 255 characters passes and 256 fails. An empty string is accepted.
     */
    private boolean validateString(String fieldValue, String displayableFieldName) {
        boolean success = false;
        if (fieldValue == null) {
            addErrorMessage(displayableFieldName + ": "
                    + getResourceString("error.system.save.null"));
        } else if (fieldValue.length() > MAX_FIELD_LENGTH) {
            addErrorMessage(displayableFieldName + ": "
                    + getResourceString("error.system.save.tooLong"));
        } else {
            success = true;
        }
        return success;
    }
}
