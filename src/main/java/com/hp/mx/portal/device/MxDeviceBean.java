/*
 * Gathers display data about one managed node for a session user and returns it as
 * HTML-entity-encoded strings, status icon paths and link URLs. initialize must run first: it
 * checks that the user may use the "System Page" tool, then loads the node, its device key, the
 * shared status and URL managers, the related-device keys and two link lists, and every later
 * getter reads that state. Several methods also cache results in fields that a paired getter reads
 * afterwards, so call order matters. getDetailHWStatus must run before its Url and Title getters,
 * getManagmentProtocol before hasWbem, and the has* methods before the name, address, type and
 * status getters of the related node they load.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.nodemanager.components.DeviceListUrlGenerator;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.view.tableview.UrlObject;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Each instance tracks one node at a time; calling initialize with another node id replaces that
 * node and recomputes the related keys and link lists.
 */
public class MxDeviceBean {

    /**
     * Integer key of the node, taken from node.getDeviceKey(); the status, URL and association
     * managers are all queried by this key rather than by GUID.
     */
    private int deviceKey;
    /**
     * Default managers assigned in initialize only when the node changes; they stay null until a
     * successful initialize, so the status and URL getters need initialize first.
     */
    private NodeStatusManager nodeStatusManager;
    private NodeStatusSourceManager nodeStatusSourceManager;
    private NodeUrlManager nodeUrlManager;

    /**
     * Node client taken from the login bean; used for the main node load and for loading related
     * nodes by key in the has* methods.
     */
    private MxNodeClient myNodeClient;
    /**
     * GUID of the node, used to build the target object ID for tool permission checks and
     * web-launch targets.
     */
    private MxGUID myNodeId;

    /**
     * Filled by getLinkList; getDeviceUrl indexes into these lists, so an index must be below the
     * matching size getter.
     */
    private List agentLinkList;
    private List webLinkList;
    /**
     * Outputs of the last getDetailHWStatus call, reset to empty at its start and read by
     * getDetailHWStatusUrl and getDetailHWStatusUrlTitle.
     */
    private String urlString;
    private String urlTitle;

    /**
     * Associations of this node, set by nodeAssociations; getSlot reads its slot number and blade
     * width from it.
     */
    private NodeAssociations nodeAssc = null;
    private String description = null;
    /**
     * Set to "/mxportal" by initialize and returned unchanged by getUrlBase.
     */
    private String szUrlBase;
    /**
     * node is the current device; oldNode is the one kept by the previous initialize and is
     * compared by reference to decide whether to rebuild cached data; msNode is the related node
     * loaded from msKey by hasMP or hasServer.
     */
    private MxNode node, oldNode, msNode;
    /**
     * Related nodes loaded by hasEnclosure, hasRack and hasCluster (or
     * isMemberOfServiceguardCluster) and cleared to null when the node changes, so their name
     * getters return "" until loaded.
     */
    private MxNode enclosureNode, rackNode, clusterNode;
    /**
     * Keys of related devices found by nodeAssociations; 0 means no association and makes the
     * matching has* method return false.
     */
    private int msKey, enclosureKey, rackKey, clusterKey;

    /**
     * Set by getManagmentProtocol when any protocol starts with "WBEM" ignoring case; hasWbem
     * returns false until that method has run.
     */
    private boolean isWbem = false;
    /**
     * Locale of the session user, used for the localized type names and for the snooze wake-up
     * date.
     */
    private Locale myLocal = null;
    /**
     * Session user whose privileges gate the edit and suspend actions and who is passed to the
     * software-status URL generator.
     */
    private MxUser user;

    /**
     * Debug channel used to log failures at level 2.
     */
    private static final DebugSubsystem myDebug =
            DebugOutput.getDebugSubsystem("DevicePage", "This debug is for Device Page");

    /**
     * All state is set by initialize; a freshly constructed bean holds null references and zero
     * keys.
     */
    public MxDeviceBean() {
    }

    /**
     * Loads the node and its related data for the session user and reports the outcome as a code.
     * It returns 0 on success and 1 when the node is undefined. It returns 3 for any other
     * exception, including the authentication failure thrown when the user lacks the "System Page"
     * tool. On 1 or 3 the fields set before the failure keep their new values while the rest keep
     * old ones, so callers should check the code before using other getters.
     */
    public int initialize(String nodeId, MxLoginBean loginBean) {
        // Set before the try, so getUrlBase returns this base even when initialization fails.
        szUrlBase = "/mxportal";
        try {
            MxToolClient myToolClient = loginBean.getToolCtlr();
            List toolList = myToolClient.getToolNamesForSessionUser();

            // Compared against the tool names the session user may run; the match relies on
            // MxToolName equality inside List.contains.
            MxToolName toolName = new MxToolName("System Page");
            if (toolList.contains(toolName) == false) {
                throw new MxFailedAuthenticationException();
            }

            myNodeId = new MxGUID(nodeId);
            myNodeClient = loginBean.getNodeCtlr();
            user = loginBean.getMxUser();
            myLocal = loginBean.getLocale();
            MxGUID nodeGuid = new MxGUID(nodeId);
            MxObjectID nodeObject = new MxObjectID(nodeGuid);
            node = myNodeClient.getNode(nodeObject, false);
            // Compared by reference: cached data is rebuilt only when getNode returns a different
            // object than the one kept from the previous successful call, so a call that gets the
            // same instance skips the association and URL lookups.
            if (node != oldNode) // is the node changed?
            {
                deviceKey = node.getDeviceKey();
                nodeStatusManager = NodeStatusManager.getDefaultManager();
                nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
                nodeUrlManager = NodeUrlManager.getDefaultManager();
                // Related nodes from the previous device are dropped so the name getters cannot
                // show stale values; the has* methods reload them from the new keys.
                msNode = null;
                enclosureNode = null;
                rackNode = null;
                clusterNode = null;
                // Both helpers read deviceKey and the managers assigned just above, so they must
                // stay after those assignments.
                nodeAssociations();
                getLinkList();
                // Recorded only after both helpers finish; if either throws, oldNode keeps the
                // previous node and the next call attempts the rebuild again.
                oldNode = node;
            }
        } catch (MxUndefinedNodeException e) {
            //node not found
            return 1;
        } catch (Exception e) {
            // exception occur
            myDebug.log(2,
                "MxDeviceBean::There is an exception during initialization");
            return 3;
        }

        return 0;
    }

    public int getDeviceKey() {
        return deviceKey;
    }

    /**
     * Rebuilds both lists from every URL stored for deviceKey, keeping the manager's order. A URL
     * whose name contains the fixed substring tested below goes to agentLinkList and every other
     * URL goes to webLinkList. getDeviceUrl and the size getters read these lists by index.
     */
    private void getLinkList() {
        agentLinkList = new ArrayList();
        webLinkList = new ArrayList();

        List listUrl = nodeUrlManager.getAllUrlsForANode(deviceKey);
        Iterator itr = listUrl.iterator();
        while (itr.hasNext()) {
            DeviceUrl deviceUrl = (DeviceUrl)itr.next();
            if (deviceUrl.getUrlName().indexOf("compaq.hmmo") != -1) {
                agentLinkList.add(deviceUrl);
            } else {
                webLinkList.add(deviceUrl);
            }
        }
    }

    /**
     * Finds related device keys through named association types, choosing the set by device type.
     * Switches get enclosure and then rack; desktops get msKey, enclosure and rack. Server and MP
     * devices get msKey, an enclosure through a type-specific name, rack and cluster. Any other
     * type leaves enclosure, rack and cluster at 0.
     */
    private void nodeAssociations()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        NodeAssociationsManager nodeAssManager = null;

        try {
            nodeAssManager = NodeAssociationsManager.getDefaultManager();
            nodeAssc = nodeAssManager.getNodeAssociations(deviceKey);
        } catch (NodeAssociationsPersistenceException e) {
            //we should have nodeassociation for every node
            myDebug.log(2,
                "MxDeviceBean::Caught an unexpected NodeStatusPersistenceException.");
        }

        String STOE = "ServerToEnclosure";
        String MTOE = "MgmtProcToEnclosure";
        String ETOR = "EnclosureToRack";
        String NTOC = "NodeToCluster";
        String SWTOE = "SwitchToEnclosure";
        String MTOS = "MgmtProcToServer";
        String MTOD = "MgmtProcToDesktop_Ia";
        String DTOE = "DesktopToEnclosure";

        // Enclosure, rack and cluster keys are reset here so a device type that skips a lookup
        // reports no association for it.
        enclosureKey = 0;
        rackKey = 0;
        clusterKey = 0;
        if (isServer() == false && isMP() == false) {
            if (isSwitch() == true) {
                enclosureKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, SWTOE);
                // The rack is found from the enclosure's key, not from this device, so every rack
                // association here is reached through the enclosure.
                rackKey = nodeAssManager.getAssociatedDeviceKey(enclosureKey, ETOR);
            } else if (isDesktop() == true) // desktop
            {
                msKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, MTOD);
                enclosureKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, DTOE);
                rackKey = nodeAssManager.getAssociatedDeviceKey(enclosureKey, ETOR);
            }
        } else {
            // Server and MP devices share the same msKey association name; only the enclosure
            // lookup below differs by type.
            msKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, MTOS);
            if (isMP() == true) {
                enclosureKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, MTOE);
            } else {
                enclosureKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, STOE);
            }
            rackKey = nodeAssManager.getAssociatedDeviceKey(enclosureKey, ETOR);
            clusterKey = nodeAssManager.getAssociatedDeviceKey(deviceKey, NTOC);
        }
    }

    public String getHomePageUrl() {
        String hpurl = "";
        MxNode d = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));

        if (d.getSslEnabled()) {
            hpurl = new StringBuffer("https://").append(d.getDeviceLinkName()).append(":2381/").toString();
        } else {
            hpurl = new StringBuffer("http://").append(d.getDeviceLinkName()).append(":2301/").toString();
        }
        if (d.getSsoSupport() > 0) {
            hpurl = SsoManager.createXePageSsoUrl(hpurl, deviceKey);
        }

        return MxHtmlUtil.encodeHtmlEntities(hpurl);
    }

    /**
     * These counts bound the index accepted by getDeviceUrl for the web and agent lists
     * respectively.
     */
    public int getWebLinkSize() {
        return webLinkList.size();
    }

    public int getAgentLinkSize() {
        return agentLinkList.size();
    }

    /**
     * Reads the entry at index from the agent list when type is "AGENT" and from the web list for
     * any other type. The proxy entry returns null. With urlOrder "description" the method returns
     * the encoded description; otherwise it returns the encoded URL, or null when that URL is "/".
     * An index outside the list makes List.get throw.
     */
    public String getDeviceUrl(int index, String type, String urlOrder) {
        DeviceUrl deviceUrl = null;
        if (type.equals("AGENT")) {
            deviceUrl = (DeviceUrl)agentLinkList.get(index);
        } else {
            deviceUrl = (DeviceUrl)webLinkList.get(index);
        }

        MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));

        // the proxy link is not shown
        if (deviceUrl.getUrlName().equals("compaq.hmmo.Proxy")) {
            return null;
        }

        if (urlOrder.equals("description")) {
            return MxHtmlUtil.encodeHtmlEntities(deviceUrl.getUrlDescription());
        }

        String devUrl = null;
        if (type.equals("AGENT")) {
            // Agent URLs are built with getUrl(false, true); what the two flags select is decided
            // inside DeviceUrl.
            devUrl = deviceUrl.getUrl(false, true);
        } else {
            // For the named system-type URL, the stored info text is used when it begins with
            // "http" in any case; otherwise devUrl is set back to null so the generic getUrl below
            // applies.
            if (deviceUrl.getUrlName().equalsIgnoreCase("hp.systemTypeManager")) {
                devUrl = deviceUrl.getUrlInfo();

                if (!devUrl.toLowerCase().startsWith("http")) {
                    devUrl = null;
                }
            }
            if (devUrl == null) {
                devUrl = deviceUrl.getUrl();
            }
        }

        if (devUrl.equals("/")) {
            return null; // no url
        }

        return MxHtmlUtil.encodeHtmlEntities(devUrl);
    }

    /**
     *  Returns the URL of the property page
     *  @param   loginBean the login bean of the session user
     *  @return  string that is the URL
     */
    public String getPropertyPageUrl(MxLoginBean loginBean)
        throws MxUndefinedToolException, MxFailedAuthenticationException, MxInvalidTransactionException,
        MxInvalidToolNameException {
        // Returns "" when the "Properties" tool is not among the tools the session user may run on
        // this node. Otherwise it runs a web-launch task targeting the node and returns that
        // task's main URL, or null when reading the URL throws; the error is only logged.
        String drillDownURL = null;
        MxToolClient myToolClient = loginBean.getToolCtlr();
        MxToolName toolName = new MxToolName("Properties");
        MxObjectID myObjectID = new MxObjectID(toolName);
        MxTool myTool = myToolClient.getTool(myObjectID);
        ArrayList nodeList = new ArrayList();
        nodeList.add(new MxObjectID(myNodeId));
        List toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
        // contains relies on MxTool equality between the tool fetched by name and the entries
        // returned for this user and node.
        if (toolList.contains(myTool) == false) {
            return "";
        }

        // The cast requires the "Properties" tool to be a web-launch tool; any other tool type
        // makes it throw ClassCastException to the caller.
        MxRunnableWebLaunchTask runnableTask = new MxRunnableWebLaunchTask((MxWebLaunchTool)myTool);
        runnableTask.addRawTarget(new MxObjectID(myNodeId));
        runnableTask = loginBean.getMxWebLauncher().runWebLaunchTask(runnableTask);
        try {
            drillDownURL = runnableTask.getMainURL();
        } catch (Throwable e) {
            myDebug.log(2, "Unable to get the tool launch URL " + e);
        }
        return drillDownURL;
    }

    /**
     *  return true if current user can run the tool
     *  otherwise return false
     */
    public boolean canRunTool(String szToolName, MxLoginBean loginBean)
        throws MxUndefinedToolException, MxFailedAuthenticationException, MxInvalidTransactionException,
        MxInvalidToolNameException {
        // Same permission test as getPropertyPageUrl, but for any tool name: true only when the
        // named tool is in the list allowed for the session user on this node.
        String drillDownURL = null;
        MxToolClient myToolClient = loginBean.getToolCtlr();
        MxToolName toolName = new MxToolName(szToolName);
        MxObjectID myObjectID = new MxObjectID(toolName);
        MxTool myTool = myToolClient.getTool(myObjectID);
        ArrayList nodeList = new ArrayList();
        nodeList.add(new MxObjectID(myNodeId));
        List toolList = myToolClient.getToolsForSessionUserAndNodes(nodeList);
        if (toolList.contains(myTool) == false) {
            return false;
        }

        return true;
    }

    /**
     *   Returns the URL of the "Edit System Properties" action or its name
     *   @param actionMgr the action manager to run odering the actions
     *   @param type a string denoting "URL" or "NAME"
     *   @return  the URL or name of the edit system properties action
     */
    public String getEditSystemPropertyURL(MxActionMgr actionMgr, String type) {
        // check privilege
        if (!user.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS) &&
            !user.hasPrivilege(MxSubjectPrivilege.DEBUG_RIGHTS)) {
            return null;
        }

        // Reached only with full or debug rights, and user is assigned by initialize, so
        // initialize must run first. An unknown action id gives null; type "URL" returns the main
        // URL and any other value returns the action name.
        MxAction myAction = actionMgr.getById("EDIT_SYSTEM_PROPERTIES");
        if (myAction == null) {
            return null;
        }

        if (type.equals("URL")) {
            return myAction.getUrlMain();
        } else {
            return myAction.getName();
        }
    }

    /**
     *  Return the url of the actual suspend action
     * @param actionMgr the action manager to run odering the actions
     * @param type a string denoting "URL" or "NAME"
     * @return the URL or name of the suspend action
     * @return null if cannot find any action ID
     * @return null if user doesn't have the privilege
     * @return null if not for snoozing
     */
    public String getSuspendURL(MxActionMgr actionMgr, String type) {
        // Snooze values -2 and -3 return null before any privilege check. Any other value,
        // including -1, goes on to require full or debug rights and a known action id. type "URL"
        // then returns the main URL and anything else returns the name.
        if (node.getSnoozeTimeLeft() != -2 &&
            node.getSnoozeTimeLeft() != -3) {
            if (!user.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS) &&
                !user.hasPrivilege(MxSubjectPrivilege.DEBUG_RIGHTS)) {
                return null;
            }

            MxAction myAction = actionMgr.getById("SUSPEND_RESUME_PROPERTIES");
            if (myAction == null) {
                return null;
            }

            if (type.equals("URL")) {
                return myAction.getUrlMain();
            } else {
                return myAction.getName();
            }
        }
        return null;
    }

    public String getUrlBase() {
        return szUrlBase;
    }

    /**
     * Maps a numeric status to an icon path: 0 unknown, 1 normal, 2 warning, 3 minor, 4 major, 5
     * critical and 9 disabled. Every other value, such as 6 or -1, falls back to the info icon.
     * All paths are relative, one directory up.
     */
    private String getStatusIcon(int iStatus) {
        if (iStatus == 0) {
            return "../images/unknown_11.gif";
        } else if (iStatus == 1) {
            return "../images/normal_11.gif";
        } else if (iStatus == 2) {
            return "../images/warning_11.gif";
        } else if (iStatus == 3) {
            return "../images/minor_11.gif";
        } else if (iStatus == 4) {
            return "../images/major_11.gif";
        } else if (iStatus == 5) {
            return "../images/critical_11.gif";
        } else if (iStatus == 9) {
            return "../images/disabled_11.gif";
        }
        return "../images/info_11.gif";
    }

    /**
     *  Returns the overall status of the device
     *  @param   none
     *  @return  URL that is the status icon string
     */
    public String getOverallStatus() {
        // Looks up the overall-status source by name, reads this node's status for that source and
        // turns its numeric value into an icon path.
        DeviceStatusSource source =
            nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.OverallStatus");
        DeviceStatusType statusType = nodeStatusManager.getNodeStatusType(deviceKey, source);

        return getStatusIcon(statusType.getStatusNumValue());
    }

    /**
     * Return the status associate with the url
     * Retrieves the HWStatus icon and remembers the matching url and its title - based on the "compaq.hmma.HTTPStatus" tag
     * Similarly for SNMPStatus, DMIStatus, ICMPStatus and the agent status
     */
    public String getDetailHWStatus(String type) {
        // Returns the icon for one protocol status of the node, or "" when the node has no status
        // for that source. As a side effect it records the URL and title of the first node URL
        // whose type is tied to the same source. Callers read those recorded values through the
        // two getters below, so they must call this method first.
        int statusValue = 0;
        DeviceStatusSource source = null;

        if (type.equals("HTTP")) {
            source = nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.HTTPStatus");
        } else if (type.equals("SNMP")) {
            source = nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.SNMPStatus");
        } else if (type.equals("DMI")) {
            source = nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.DMIStatus");
        } else if (type.equals("ICMP")) {
            source = nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.PingStatus");
        } else if (type.equals("AGENT")) {
            source = nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.InsightAgentStatus");
        }

        DeviceStatusType statusType = nodeStatusManager.getNodeStatusType(deviceKey, source);
        if (statusType == null) {
            return "";
        }

        List listUrl = nodeUrlManager.getAllUrlsForANode(deviceKey);
        MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));

        Iterator itr = listUrl.iterator();
        // Reset on every call, so a status with no matching URL leaves both getters returning ""
        // instead of the previous call's values.
        urlString = "";
        urlTitle = "";
        while (itr.hasNext()) {
            DeviceUrl deviceUrl = (DeviceUrl)itr.next();
            DeviceUrlType deviceUrlType = deviceUrl.getUrlType();
            DeviceStatusSource deviceStatusSource = deviceUrlType.getStatusSource();
            if (deviceStatusSource != null) {
                // Sources are matched by id and the loop stops at the first match, so when several
                // URLs are tied to one source the earliest in the manager's list wins.
                if (source.getStatusSourceId() == deviceStatusSource.getStatusSourceId()) {
                    urlString = deviceUrl.getUrl();
                    if (urlString.toLowerCase().startsWith("http")) {
                        try {
                            URL u = new URL(urlString);

                            // An http(s) URL on port 2301 or 2381 is wrapped by SsoManager; other
                            // ports, and text that java.net.URL cannot parse, keep the raw URL.
                            if ((u.getPort() == 2301) || (u.getPort() == 2381)) {
                                urlString = SsoManager.createXePageSsoUrl(urlString, deviceKey);
                            }
                        } catch (MalformedURLException ex) {
                        }
                    }
                    urlTitle = deviceUrl.getUrlDescription();
                    break;
                }
            }
        }

        // Check if this node support CHP/CMS SSO, if yes, create the sso link.
        if (type.equals("AGENT")) {
            String chpSupport = node.getClientAttribute("compaq.commonHomePageSupported");
            if ((chpSupport != null) && chpSupport.equalsIgnoreCase("true")) {
                StringBuffer sbu = new StringBuffer("https://");

                sbu.append(node.getNameForLink());
                sbu.append(":2381/");
                urlString = SsoManager.createCmsPageSsoUrl(sbu.toString(), node);
            }
        }

        // Converted with getStatusNumValue, the same accessor getOverallStatus uses.
        statusValue = statusType.getStatusNumValue();

        return getStatusIcon(statusValue);
    }

    /**
     * Returns the URL recorded by the most recent getDetailHWStatus call, encoded; before any such
     * call the field is still null.
     */
    public String getDetailHWStatusUrl() {
        return MxHtmlUtil.encodeHtmlEntities(urlString);
    }

    public String getDetailHWStatusUrlTitle() {
        return MxHtmlUtil.encodeHtmlEntities(urlTitle);
    }

    /**
     * Return the string in SIM format of the time when
     * the device's Snooze will expire
     * @return String the date and time in SIM format when the snooze period will end
     * @return null if device is not being snoozed
     */
    public String getSnoozeTime() {
        // only a snoozed Node has a wake up time
        if ((node.getSnoozeTimeLeft() != -2) &&
            (node.getSnoozeTimeLeft() != -1) &&
            (node.getSnoozeTimeLeft() != -3)) {
            // calculate when snooze will end
            long currentTime = System.currentTimeMillis(); // in ms
            // The time left is treated as minutes: multiplying by 60 and 1000 gives milliseconds,
            // so 30 minutes left adds 1,800,000 ms to the current time. Values -1, -2 and -3 are
            // excluded by the test above and give null.
            long wakeUpTime = currentTime + ((node.getSnoozeTimeLeft()) * 60 * 1000);

            // convert wakeUpTime into a date
            MxDateAndTime wakeUpDate = new MxDateAndTime(myLocal, wakeUpTime);
            // convert into SIMFormat
            return wakeUpDate.getDateTimeStringSIMFormat();
        }
        return null;
    }

    /**
     * Return whether the device is in snooze status
     * @return boolean true: if in snooze status
     *         return false: if not in snooze status
     */
    public boolean isSnooze() {
        // True when the node reports that it cannot be polled.
        return !node.canDeviceBePolled();
    }

    /**
     * Retrieves the SWStatus icon - based on the "compaq.hmma.swStatus" tag
     */
    public String getSWStatus() {
        int statusValue = 0;
        DeviceStatusSource source =
            nodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.swStatus");
        DeviceStatusType statusType = nodeStatusManager.getNodeStatusType(deviceKey, source);
        if (statusType == null) {
            return "";
        }
        // Unlike the other status getters, this one reads getStatusValue rather than
        // getStatusNumValue before mapping to an icon.
        statusValue = statusType.getStatusValue();
        return getStatusIcon(statusValue);
    }

    public String getSWStatusUrl() {
        // Computed from a fresh node lookup by deviceKey, returning "" if that lookup gives null.
        // DeviceListUrlGenerator decides HTTP and secure-link use for the device and writes its
        // result into uo.url, which is then encoded.
        UrlObject uo = new UrlObject();
        Integer dKey = new Integer(deviceKey);

        MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(dKey);

        if (device == null) {
            return "";
        }

        boolean httpEnabled = DeviceListUrlGenerator.getIsHttpEnabled(device);
        boolean useSecureLinks = DeviceListUrlGenerator.getUseSecureLinks(device);

        DeviceListUrlGenerator.getSoftwareStatusUrl(device, httpEnabled, useSecureLinks, uo, user);
        String hpurl = uo.url;
        return MxHtmlUtil.encodeHtmlEntities(hpurl);
    }

    /**
     *  Returns the IP Address of the device
     * @param   none
     * @return  a String of IP Address
     */
    public String getIPAddress() {
        // Joins the node's IP addresses with ", " and then appends each IPX address with a leading
        // ", ". For an IP list [a, b] and an IPX list [c] the result is "a, b, c".
        String szReturn = "";
        List IPList = node.getIPAddressList();
        Iterator itr = IPList.iterator();
        int i = 0;
        while (itr.hasNext()) {
            if (i > 0) {
                szReturn = szReturn + ", " + (String)itr.next();
            } else {
                szReturn = szReturn + (String)itr.next();
            }
            ++i;
        }

        IPList = node.getIPXAddressList();
        itr = IPList.iterator();
        while (itr.hasNext()) {
            szReturn = szReturn + ", " + (String)itr.next();
        }

        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    /**
     * Returns the system name of the device
     * @param   none
     * @return  a String of SystemName
     */
    public String getSystemName() {
        // Only some getters guard against a null node and return a placeholder; others, such as
        // getSerialNumber and getOSName, read node directly and need a successful initialize.
        if (node == null) {
            return "unknown node";
        }
        return MxHtmlUtil.encodeHtmlEntities(node.getNameString());
    }

    public String getNetworkName() {
        if (node == null) {
            return "unknown node";
        }
        return MxHtmlUtil.encodeHtmlEntities(node.getNetworkName());
    }

    public String getDNSName() {
        if (node == null) {
            return "unknown";
        }
        return MxHtmlUtil.encodeHtmlEntities(node.getHostName());
    }

    /**
     *  Returns the management protocol of the device, delimeter: ','
     *  @param   none
     *  @return  a String of Management protocols
     */
    public String getManagmentProtocol() {
        // Builds a ", "-joined protocol list. As a side effect it sets isWbem when the first four
        // characters of any entry match "WBEM" ignoring case, so "Wbem" also counts. Call this
        // before hasWbem.
        String szReturn = "";
        List protocolList = node.getProtocolSupportList();
        int i = 0;
        isWbem = false;
        Iterator itr = protocolList.iterator();
        while (itr.hasNext()) {
            String szPtc = (String)itr.next();
            if (szPtc.regionMatches(true, 0, "WBEM", 0, 4)) {
                isWbem = true;
            }

            if (i > 0) {
                szReturn = szReturn + ", " + szPtc;
            } else {
                szReturn = szReturn + szPtc;
            }
            ++i;
        }
        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    public boolean hasWbem() {
        return isWbem;
    }

    /**
     *  Returns the system Type of the device
     *  @param   none
     *  @return  a String of System Type
     */
    public String getSystemType() {
        // Converts the node's device type code to a display string for the session locale through
        // NodeTypeMapper; a null type gives "".
        NodeTypeMapper nodeTypeMapper = NodeTypeMapper.getDefaultMapper();
        String type = node.getDeviceType(); // from mxnode object
        String szReturn;
        if (type != null) {
            szReturn = nodeTypeMapper.getLocalizedDisplayString(type, myLocal);
        } else {
            szReturn = "";
        }

        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    /**
     *  Returns the system Subtype of the device
     *  @param   none
     *  @return  a String of System subType
     */
    public String getSystemSubtype() {
        // Same conversion for the subtype through NodeSubTypeMapper; a null subtype gives "".
        NodeSubTypeMapper nodeSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();
        String subType = node.getDeviceSubType(); // from mxnode object
        String szReturn;
        if (subType != null) {
            szReturn = nodeSubTypeMapper.getLocalizedDisplayString(subType, myLocal);
        } else {
            szReturn = "";
        }
        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    /**
     *  Returns the product model of the device
     *  @param   none
     *  @return  a String of Product Model
     */
    public String getProductModel() {
        if (node == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(node.getModel());
    }

    /**
     *  Returns the hardware description of the device
     *  @param   none
     *  @return  a String of Hardware Description
     */
    public String getHardwareDesc() {
        String szReturn = null;
        szReturn = node.getSysDescription();

        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }

    /**
     *  Returns the OS name of the device
     *  @param   none
     *  @return  a String of OS name
     */
    public String getOSName() {
        String OSNameString = node.getOSNameStr();
        return MxHtmlUtil.encodeHtmlEntities(OSNameString);
    }

    /**
     *  Returns the OS Name from the device OS code name
     *  @param   none
     *  @return  a String of OS type
     */
    public String getOSNameType() {
        // Scans all OS name entries for the one whose code equals the node's OS type and returns
        // its text. It returns "" when none match, including when the node's OS type is null.
        String theOSCode = node.getOSType();
        String theOSName = "";

        Collection allOsTypes = MxOsNames_t.getAllEntries();
        for (Iterator i = allOsTypes.iterator(); i.hasNext(); ) {
            MxOsNames_t os = (MxOsNames_t) i.next();
            if (os.getOsCode().equals(theOSCode)) {
                theOSName = os.toString();
                break;
            }
        }

        return MxHtmlUtil.encodeHtmlEntities(theOSName);
    }

    /**
     *  Returns the OS version of the device
     *  @param   none
     *  @return  a String of OS version
     */
    public String getOSVersion() {
        String OSVersion = node.getOSRevision();
        return MxHtmlUtil.encodeHtmlEntities(OSVersion);
    }

    /**
     *  Returns the OS Description of the device
     *  @param   none
     *  @return  a String of Description
     */
    public String getOSDescription() {
        String OSDescription = node.getOSRevisionText();
        return MxHtmlUtil.encodeHtmlEntities(OSDescription);
    }

    /**
     *  Returns the System Administrator of the device
     *  @param   none
     *  @return  a String of System Administrator
     */
    public String getAdministrator() {
        if (node == null) {
            return "";
        }
        String szAdministrator = node.getSysAdministrator();
        return MxHtmlUtil.encodeHtmlEntities(szAdministrator);
    }

    /**
     *  Returns the System contact of the device
     *  @param   none
     *  @return  a String of System contact
     */
    public String getContact() {
        if (node == null) {
            return "";
        }
        String szContact = node.getContact();
        return MxHtmlUtil.encodeHtmlEntities(szContact);
    }

    /**
     *  Returns the System Location of the device
     *  @param   none
     *  @return  a String of System Location
     */
    public String getLocation() {
        if (node == null) {
            return "";
        }
        String szLocation = node.getLocation();
        return MxHtmlUtil.encodeHtmlEntities(szLocation);
    }

    public String getSerialNumber() {
        return MxHtmlUtil.encodeHtmlEntities(node.getSerialNumber());
    }

    public String getProductID() {
        return MxHtmlUtil.encodeHtmlEntities(node.getProductId());

    }

    public String getAssetNumber() {
        if (node == null) {
            return "";
        }
        String assetNumber = node.getAssetNumber();
        return MxHtmlUtil.encodeHtmlEntities(assetNumber);
    }

    /**
     * return whether the node type is switch
     */
    public boolean isSwitch() {
        // The type checks compare the device type string ignoring case; nodeAssociations uses them
        // to choose which association names to query.
        String szType = node.getDeviceType();
        if (szType.equalsIgnoreCase("Switch")) {
            return true;
        }
        return false;
    }
    /**
     * return whether the node type is MP
     */
    public boolean isMP() {
        String szType = node.getDeviceType();
        if (szType.equalsIgnoreCase("MgmtProc")) {
            return true;
        }
        return false;
    }
    /**
     * return whether the node type is Server
     */
    public boolean isServer() {
        String szType = node.getDeviceType();
        if (szType.equalsIgnoreCase("Server")) {
            return true;
        }
        return false;
    }
    /**
     * return whether the node type is desktop
     */
    public boolean isDesktop() {
        String szType = node.getDeviceType();


        if (szType.equalsIgnoreCase("Desktop")) {
            return true;
        }
        return false;
    }

    public String getServerRole() {
        if (node == null) {
            return "";
        }
        String serverRole = node.getServerRole();
        return MxHtmlUtil.encodeHtmlEntities(serverRole);
    }

    public boolean hasAssociation()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        // Each has* call loads its related node as a side effect, and the checks short-circuit: if
        // an enclosure exists, this call loads neither the rack nor the cluster node.
        if (hasEnclosure() == true)
            return true;
        if (hasRack() == true)
            return true;
        if (hasCluster() == true)
            return true;

        return false;
    }

    public boolean hasMP()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        // hasMP and hasServer do the same thing: both load msNode from msKey, which
        // nodeAssociations sets for server, MP and desktop devices.
        if (msKey != 0) {
            msNode = myNodeClient.getNodeByKey(msKey, false);
            return true;
        }
        return false;
    }

    public boolean hasServer()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        if (msKey != 0) {
            msNode = myNodeClient.getNodeByKey(msKey, false);
            return true;
        }
        return false;
    }

    /**
     * MP name, address and type read msNode and return "" until hasMP or hasServer has loaded it.
     */
    public String getMPName() {
        if (msNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(msNode.getNameString());
    }

    public String getMPUrl() {
        MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(msKey));
        // Fetches, for the msKey device, the URL of the URL type named in the string below; ""
        // when that device has no URL of that type.
        NodeUrlTypeManager nodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();
        //get  the mpUrl - DeviceUrl
        DeviceUrlType urlType = nodeUrlTypeManager.getUrlTypeByName("compaq.hmmd.MANAGEMENTPROCESSOR");
        DeviceUrl dUrl = nodeUrlManager.getDeviceUrl(msKey, urlType);
        if (dUrl == null) {


            return "";
        }
        String urlString = dUrl.getUrl();
        return MxHtmlUtil.encodeHtmlEntities(urlString);
    }

    public String getMPAddress() {
        if (msNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(msNode.getPrimaryIPAddress());
    }

    public String getMPType() {
        if (msNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(msNode.getModel());
    }

    public int getMPKey() {
        return msKey;
    }

    public String getMPStatus() {
        // Reads the overall status of msNode's hardware device, so hasMP or hasServer must have
        // loaded msNode first. A null status gives the literal "unknown" rather than an icon path.
        Integer status = msNode.getHWDevice().getOverallStatus();
        if (status == null) {
            return "unknown";
        }
        int iStatus = status.intValue();
        return getStatusIcon(iStatus);
    }

    //enclosure
    public boolean hasEnclosure()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        // With a non-zero key, each call reloads enclosureNode, replacing any earlier instance.
        if (enclosureKey != 0) {
            enclosureNode = myNodeClient.getNodeByKey(enclosureKey, false);
            return true;
        }
        return false;
    }

    public String getEnclosureName() {
        if (enclosureNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(enclosureNode.getNameString());
    }

    public int getEnclosureKey() {

        return enclosureKey;
    }
    //rack

    public boolean hasRack()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        // Same pattern for the rack: a non-zero rackKey reloads rackNode on every call.
        if (rackKey != 0) {

            rackNode = myNodeClient.getNodeByKey(rackKey, false);
            return true;
        }
        return false;
    }

    public String getRackName() {
        if (rackNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(rackNode.getNameString());
    }

    public int getRackKey() {

        return rackKey;
    }
    //cluster

    public boolean hasCluster()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        if (clusterKey != 0) {
            clusterNode = myNodeClient.getNodeByKey(clusterKey, false);
            return true;
        }
        return false;
    }

    public boolean isMemberOfServiceguardCluster()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException {
        // Loads the cluster node only if hasCluster has not already done so. Returns true only
        // when that node's subtype equals the tested subtype string ignoring case.
        if (clusterKey != 0) {
            if (clusterNode == null) {
                clusterNode = myNodeClient.getNodeByKey(clusterKey, false);
            }
            if (clusterNode.getDeviceSubType().equalsIgnoreCase("HP Serviceguard")) {
                return true;
            }
        }
        return false;
    }

    public boolean isVirtualNode() {
        // Same subtype test, applied to this node itself rather than to its cluster.
        if (node.getDeviceSubType().equalsIgnoreCase("HP Serviceguard")) {
            return true;
        }
        return false;
    }

    public String getClusterName() {
        if (clusterNode == null) {
            return "";
        }
        return MxHtmlUtil.encodeHtmlEntities(clusterNode.getNameString());
    }


    public int getClusterKey() {
        return clusterKey;
    }

    public String getSlot()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException, NodeAssociationsPersistenceException {

        // Formats this node's slot from two association records: the enclosure's capacity from
        // getMaxNumItems, and this node's slot number and blade width. For capacities other than 8
        // and 0, and for any slot in an 8- or 0-capacity enclosure other than 0, 9 and 9999, a
        // width above 1 gives a range. For example slot 5 with width 2 gives "5-6", and a width of
        // 1 or less gives the number with a trailing space ("5 ").
        String szReturn = "";
        NodeAssociationsManager enclosureAssManager = NodeAssociationsManager.getDefaultManager();

        // get the number of slot in enclosure to distinguish the enclosure
        NodeAssociations enclosureAss = enclosureAssManager.getNodeAssociations(enclosureKey);
        // With no association record for the enclosure there is no capacity to test, so no slot
        // text is produced.
        if (enclosureAss == null) {
            return szReturn;
        }
        int numberOfSlot = enclosureAss.getMaxNumItems();

        // nodeAssc was filled by nodeAssociations during initialize; a slot number of -1 gives "".
        int slotNumber = nodeAssc.getSlotNumber();
        if (slotNumber == -1) {
            return szReturn;
        } else if (numberOfSlot != 8 && numberOfSlot != 0) {
            int nBlade = nodeAssc.getNumBladeSlotsUsedXDir();
            if (nBlade > 1) {
                int endBlade = slotNumber + nBlade - 1;
                szReturn = slotNumber + "-" + endBlade;
            } else {
                szReturn = slotNumber + " ";
            }
        } else if (slotNumber == 0) {
            szReturn = "A ";
        } else if (slotNumber == 9 || slotNumber == 9999) {
            szReturn = "B ";
        } else {

            int nBlade = nodeAssc.getNumBladeSlotsUsedXDir();
            if (nBlade > 1) {
                int endBlade = slotNumber + nBlade - 1;
                szReturn = slotNumber + "-" + endBlade;
            } else {
                szReturn = slotNumber + " ";
            }
        }
        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }


    public String getServerDimension()
        throws MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException,
        MxFailedAuthenticationException, NodeStatusPersistenceException, NodeAssociationsPersistenceException {
        // Reads physical dimensions from this node's own association record and formats them as
        // "<h>mm <w>mm <d>mm"; for example 44, 482 and 700 give "44mm 482mm 700mm". A height of 0
        // or -1 gives "" whatever the width and depth.
        String szReturn = "";
        NodeAssociationsManager enclosureAssManager = NodeAssociationsManager.getDefaultManager();
        NodeAssociations rackAssc = enclosureAssManager.getNodeAssociations(deviceKey);
        int height = rackAssc.getMmHeight();
        int width = rackAssc.getMmWidth();
        int depth = rackAssc.getMmDepth();
        if (height == 0 || height == -1) {
            return "";
        }

        szReturn = height + "mm " + width + "mm " + depth + "mm";

        return MxHtmlUtil.encodeHtmlEntities(szReturn);
    }
}
