package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.tools.groupconfiguration.GCTaskModel;
import com.hp.mx.core.tools.groupconfiguration.GroupConfigGetXmlComponent;
import com.hp.mx.core.tools.groupconfiguration.GroupConfigTreeData;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.settings.DeviceTrustTable;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.DetermineTrustStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GroupCfgBean extends MxBean implements Cloneable {

    //////////////////////////////////////////////////////////////////////////////////////////
    /** Debug parameters for test and development */
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("gcBean",
            "Debug setting for the Replicate Agent Settings JavaBean");

    /** The ID indicating that no source system is selected
     *  This value will also be used for initializing the source system */
    public int NO_SRC_DEVICE = GCTaskModel.NO_SRC_SYSTEM_KEY;

    //////////////////////////////////////////////////////////////////////////////////////////
    private MxToolClient myToolClient;  // Tool Controller (for auth-level RA for target device)
    private MxNodeClient myNodeClient;  // Node Controller
    private MxAuthClient myAuthClient;  // Authorization Controller

    private boolean dataValid = false;

    /** Table of candidate source devices */
    private DeviceTrustTable myDeviceTrustTable = null;

    /**
     * Caching the task model on the device details screen.
     * This task model is used for all other steps of the wizard.
     */
    private GCTaskModel myTaskModel = null;

    /**
     * This flag is used to modify code paths in getXmlTreeForNode
     * since we can edit a wizard without reloading the table.
     */
    private boolean editMode = false;

    /**
     * When this flag is true, getXmlTreeForNode always refreshes
     * the HMMO data.
     */
    private boolean refreshMode = false;

    public GroupCfgBean() {
        myDeviceTrustTable = new DeviceTrustTable();
    }

    public boolean isDataValid() {
        return dataValid;
    }

    public void setDataValid(boolean value) {
        dataValid = value;
    }

    public int getSourceSystemId() {
        int retVal = NO_SRC_DEVICE;

        // Throws NullPointerException if no task model has been set yet; callers must run
        // initialize() or setGcTaskModel() first.
        if (myTaskModel.getSelectedDeviceKey() != null) {
            retVal = myTaskModel.getSelectedDeviceKey().intValue();
        }
        return retVal;
    }

    /**
     * Queries the Node Manager to find a node for the specified ID.
     * If it gets a MxNode object, it checks whether it supports CIMOM, whether
     * it's trusted and whether the user is authorized for it.
     * If it passes all of those tests, the data is marked valid.
     */
    public void setSourceSystemId(int id) {
        // Reset the bean
        resetBean(true);     // clears out any previous error messages too

        // The key is stored before validation, so an id that fails the checks below stays selected
        // in the task model while dataValid is false.
        myTaskModel.setSelectedDeviceKey(new Integer(id));

        try {
            myDebug.log(15, "[GroupCfgBean] Attempting to set source system ID: " + id);

            // Checks run in a fixed order: node exists, CIMOM support, trust, then authorization.
            // Only the first failure is reported, so each call adds at most one error message.
            MxNode candidateNode = myNodeClient.getNodeByKey(id, false);
            if (candidateNode != null) {
                if (nodeSupportsCimom(candidateNode)) {
                    if (candidateNode.getTrustStatus()) {
                        if (userAuthorizedForNode(candidateNode)) {
                            dataValid = true;
                            myDebug.log(15, "[GroupCfgBean] SUCCESSFULLY set system by id (User is authorized): " + id);
                        }
                        else {
                            dataValid = false;
                            addErrorMessage(getResourceString("GCSourceError.notAuthorized"));
                            myDebug.log(15, "[GroupCfgBean] FAILURE setting system id (Not authorized): " + id);
                        }
                    }
                    else {
                        dataValid = false;
                        addErrorMessage(getResourceString("GCSourceError.NoTrust") + " " + candidateNode.getNameString());
                        myDebug.log(15, "[GroupCfgBean] FAILURE setting system id (it IS NOT trusted): " + id);
                    }
                }
                else {
                    dataValid = false;
                    addErrorMessage(getResourceString("GCSourceError.NoAgents"));
                    myDebug.log(15, "[GroupCfgBean] FAILURE setting system id (No agents): " + id);
                }
            }
            else {
                dataValid = false;
                addErrorMessage(getResourceString("GCSourceError.CantFindSysByID") + ": " + id);
                myDebug.log(15, "[GroupCfgBean] FAILURE setting system ID (Can't find node by ID): " + id);
            }
        }
        catch (Throwable e) {
            dataValid = false;
            addErrorMessage(getResourceString("GCSourceError.CantFindSysByIDDeleted"));
            myDebug.log(15, "[GroupCfgBean] FAILURE setting system ID (Can't find node by ID, may have been deleted): ID=" + id);
        }
    }

    public String getSourceSystemName() {
        return htmlSafe(myTaskModel.getSelectedDeviceName());
    }

    public void setSourceSystemName(String name) {
        // Reset the bean
        resetBean(true);     // clears out any previous error messages too

        // The name is stored before validation, so an invalid name still shows on the page and can
        // be corrected by the user.
        myTaskModel.setSelectedDeviceName(name);

        try {
            myDebug.log(15, "[GroupCfgBean] Attempting to validate source system name: " + name);
            // The lookup accepts either a node name or a host name, so the typed value may differ
            // from the node's own name.
            MxNode candidateNode = myNodeClient.getNodeByNodeOrHostName(name, false);
            if (candidateNode != null) {
                if (nodeSupportsCimom(candidateNode)) {
                    if (candidateNode.getTrustStatus()) {
                        if (userAuthorizedForNode(candidateNode)) {
                            dataValid = true;
                            myDebug.log(15, "[GroupCfgBean] SUCCESSFULLY set system by name (User is authorized): " + name);
                        }
                        else {
                            dataValid = false;
                            addErrorMessage(getResourceString("GCSourceError.notAuthorized"));
                            myDebug.log(15, "[GroupCfgBean] FAILURE setting system name (Not authorized): " + name);
                        }
                    }
                    else {
                        dataValid = false;
                        // Unlike the id path, this message uses the name the user typed rather
                        // than the node's stored name.
                        addErrorMessage(getResourceString("GCSourceError.NoTrust") + " " + name);
                        myDebug.log(15, "[GroupCfgBean] FAILURE setting system name (it IS NOT trusted): " + name);
                    }
                }
                else {
                    dataValid = false;
                    addErrorMessage(getResourceString("GCSourceError.NoAgents"));
                    myDebug.log(15, "[GroupCfgBean] FAILURE setting system name (No agents): " + name);
                }
            }
            else {
                dataValid = false;
                addErrorMessage(getResourceString("GCSourceError.CantFindSysByName") + ": " + name);
                myDebug.log(15, "[GroupCfgBean] FAILURE setting system name: " + name);
            }
        }
        catch (Throwable e) {
            dataValid = false;
            addErrorMessage(getResourceString("GCSourceError.CantFindSysByName") + ": " + name);
            myDebug.log(15, "[GroupCfgBean] FAILURE setting system name: " + name);
            e.printStackTrace();
        }
    }

    public GCTaskModel getGcTaskModel() {
        return myTaskModel;
    }

    /**
     * Attempt to set the source system device for the group configuration task
     */
    public void setGcTaskModel(GCTaskModel theModel) {
        // The model is assigned before validation runs, so the setters called below work on this
        // model. A null model is still stored here, and later getters that use it will fail.
        myTaskModel = theModel;

        if (theModel != null) {
            String srcSystemName = theModel.getSelectedDeviceName();

            // A non-empty name takes precedence over the key. The key is only used when the name
            // is missing or blank.
            if (srcSystemName == null || srcSystemName.length() == 0) {
                Integer dvcKey = theModel.getSelectedDeviceKey();

                // Attempt to lookup device by key
                if (dvcKey == null) {
                    // With no key at all, validation runs on NO_SRC_DEVICE. The result is either a
                    // lookup failure or a success, depending on whether a node has that key.
                    setSourceSystemId(NO_SRC_DEVICE);
                }
                else {
                    setSourceSystemId(dvcKey.intValue());
                }
            }
            else {
                setSourceSystemName(srcSystemName);
            }
        }
        else {
            myDebug.log(5, "[GroupCfgBean] ERROR! Trying to setGcTaskModel(), but theModel is NULL");
        }
    }

    /**
     * Set the edit flag.
     * If the edit flag is true the wizard will not build a new xml tree if it has
     * already retrieved the data.
     */
    public void setEditMode(boolean newEditModeSetting) {
        editMode = newEditModeSetting;
    }

    /**
     * Returns a true value when the object is in edit mode.
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Set the refresh flag.
     * If the refresh flag is true the wizard always builds a new xml tree.
     */
    public void setRefreshMode(boolean newRefreshModeSetting) {
        refreshMode = newRefreshModeSetting;
    }

    /**
     * Returns a true value when the object is in refresh mode.
     */
    public boolean isRefreshMode() {
        return refreshMode;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    /** table model accessors */
    public AbstractTableModel getGcDevsTableModel() {
        return myDeviceTrustTable.getTrustedDevsTableModel();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    /** JavaScript access to task model properties */
    public void setWakeSystem(boolean flag) {
        // Unlike the getter and the other setters, this one ignores a missing task model.
        if (myTaskModel != null) {
            myTaskModel.setWakeDevice(flag);
        }
    }
    public boolean getWakeSystem() {
        return myTaskModel.getWakeDevice();
    }

    public String getEntryOrList() {
        return myTaskModel.getEntryOrList();
    }

    public void setEntryOrList(String entryOrList) {
        myTaskModel.setEntryOrList(entryOrList);
    }

    /**
     * Fills in the refresh date string to be displayed on the wizard page
     */
    public String getRefreshDate() {
        MxDateAndTime mxdate = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
        return mxdate.getDateTimeStringSIMFormat(myTaskModel.getRefreshTime());
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    /** Bean support methods */
    /**
     * Initializes a device table model with source system information
     * @param loginBean     The login bean for this wizard
     * @param taskModel     The task model to use, or null to create a new one
     * @return true if there are source systems in the table
     */
	public boolean initialize(MxLoginBean loginBean, GCTaskModel taskModel) {

        final String METHOD_NAME = "[GroupCfgBean] initialize()";
        myDebug.enter(METHOD_NAME);

        // Error messages are kept here so that messages added before initialization stay visible;
        // only dataValid and editMode are reset.
        resetBean(false);
        boolean retval = false;

        // Call the main database level initializer
        initialize(loginBean, "ReplicateAgentSettings");

        // Init and make sure we have all the controllers
        try{

            // Controllers are fetched only once per bean and reused on later calls. A failure is
            // logged and not rethrown, so a null client surfaces later as an exception in the
            // lookups.
            if ( myToolClient == null ) { myToolClient = myLoginBean.getToolCtlr(); }
            if ( myNodeClient == null ) { myNodeClient = myLoginBean.getNodeCtlr(); }
            if ( myAuthClient == null ) { myAuthClient = myLoginBean.getAuthCtlr(); }

        }catch(Throwable e) {
        	System.out.println("Failed to get all Controllers/Clients: " + e);
            e.printStackTrace();
        }

        // Populate the source system trust table, only if there are devices
        List gcSourceSystems = populateGcSrcDvcList();
        // populateGcSrcDvcList() returns null if the node query fails, and this size() call then
        // throws. Only an empty list leaves the table unpopulated with a false return.
        if (gcSourceSystems.size() > 0) {
            myDeviceTrustTable.populateDeviceTrustTable(gcSourceSystems);
            retval = true;
        }

        // Reset the current source system
        if (taskModel != null) {
            // Use the task model specified in case it has a source system pre-set
            setGcTaskModel(taskModel);
        }
        else {
            // No task model specified, so create a new, empty one
            myTaskModel = new GCTaskModel();
        }
        myDebug.log(15, METHOD_NAME + ": myTaskModel.entryOrList = " + myTaskModel.getEntryOrList());
        myDebug.exit(METHOD_NAME);

        // Return the result
        return retval;
    }

    /**
     * Resets the bean to initial values.
     * @param clearErrors When true, the error message list is also cleared
     */
    public void resetBean(boolean clearErrors) {
        final String METHOD_NAME = "[GroupCfgBean] resetBean()";
        myDebug.enter(METHOD_NAME);

        // Reset the bean data
        dataValid = false;

        // Set the edit mode state.
        editMode  = false;

        if (clearErrors)
            clearAllErrorMessages();

        myDebug.exit(METHOD_NAME);
    }

    /**
    * The HTTP POST processing method.
    * This method handles the "details" screen processing.
    */
    public void processPost(HttpServletRequest request, JspWriter out,
                                    MxDefaultTableSelectionModel gcTableSelectionModel, AbstractTableModel tableModel) {
        myDebug.log(10, "[GroupCfgBean] PROCESSING HTTP POST");

        // These parameters are read without a null check, so a request without updateTable, or
        // without nameMethod on the NEXT path, throws NullPointerException.
        if (request.getParameter("updateTable").equalsIgnoreCase("true")) {
            // Update button was pressed, update the list
            myDebug.log(10, "[GroupCfgBean] Refresh list...");
            // Switching to list mode means that after the refresh the table selection, not the
            // typed name, chooses the device.
            setEntryOrList("list"); // Make sure we use the selection from the table for choosing devices

            String strDeviceIdToUpdate = request.getParameter("deviceIdToUpdate");
            if (strDeviceIdToUpdate != null) {
                myDebug.log(10, "[GroupCfgBean] Updating trust status for system id " + strDeviceIdToUpdate + " in database");

                MxNode aNode = null;
                try {
                    // Lookup failures leave aNode as null. That null is still passed to the trust
                    // request below.
                    aNode = myNodeClient.getNodeByKey(Integer.parseInt(strDeviceIdToUpdate), false);
                }
                catch (NumberFormatException ex) {
                    // Ignore, as per normal
                } catch (MxNodeIsLockedException ex) {
                    // Ignore, as per normal
                } catch (MxUndefinedNodeException ex) {
                    // Ignore, as per normal
                } catch (MxInvalidTransactionException ex) {
                    // Ignore, as per normal
                } catch (MxFailedAuthenticationException ex) {
                    // Ignore, as per normal
                }
                DetermineTrustStatus.makeTrustRequest(aNode);
            }
        }

        else {
            // Non-updating button was pressed, process press of NEXT
            myDebug.log(10, "[GroupCfgBean] Process NEXT button press...");
            String srcSystemName = "";
            if (request.getParameter("nameMethod").equalsIgnoreCase("entry")) {
                // Get the name from the entry field
                srcSystemName = request.getParameter("sourceSystemName");
                myDebug.log(15, "    nameMethod=entry, srcSystemName=" + srcSystemName);

                setEntryOrList("entry");
            }
            else if (request.getParameter("nameMethod").equalsIgnoreCase("list")) {
                // Get the name from the row selected in the list
                int[] tableModelIndices = gcTableSelectionModel.getSelectedIndices();
                // Only the first selected row is used, and column 0 holds the device name. An
                // empty selection throws ArrayIndexOutOfBoundsException.
                int     tableModelIndex = tableModelIndices[0];     // Get the 1st row only for now (no multi-select yet)
                srcSystemName = (String)tableModel.getValueAt(tableModelIndex, 0);
                myDebug.log(15, "    nameMethod=list, srcSystemName=" + srcSystemName + ", tableModelIndex=" + tableModelIndex);

                setEntryOrList("list");
            }
            else {
                myDebug.log(2, "    nameMethod=UNKNOWN!!!!, srcSystemName=" + srcSystemName);
            }

            // Both entry and list are validated by name. For an unknown nameMethod, an empty name
            // is validated and fails the lookup.
            setSourceSystemName(srcSystemName);

            // Set the JavaScript to load the next step only if the data itself is valid
            // The user will stay on this step if the data has any errors
            StringBuffer sbHtml = new StringBuffer();
            // dataValid was set by setSourceSystemName just above. The emitted script either moves
            // the wizard forward or reloads the current step so the errors are shown.
            if (isDataValid()) {
                myDebug.log(5, "[GroupCfgBean] data valid - loadWizardNextStep()");
                sbHtml.append("<script language=\"JavaScript\" type=\"text/javascript\">loadWizardNextStep();</script>");
            }
            else {
                myDebug.log(5, "[GroupCfgBean] data invalid - loadWizardCurrentStep()");
                sbHtml.append("<script language=\"JavaScript\" type=\"text/javascript\">loadWizardCurrentStep();</script>");
            }

            try {
                out.println(sbHtml.toString());
            } catch (IOException ex) {
                addErrorMessage(getResourceString("GCSourceError.postProcessing"));
                System.out.println("[GroupCfgBean] " + getResourceString("GCSourceError.postProcessing") + "\n" + ex);
                ex.printStackTrace();
            }
        }
        myDebug.log(10, "[GroupCfgBean] ...DONE PROCESSING POST");
    }

    /**
     * This object sets the current device based on the device selected
     * in the table.  The source device on GC task can then be set to be the
     * currently selected device.
     * @param rowNum    Row number in the table
     */
    public void selectSourceSystemRow(int rowNum) {
        final String METHOD_NAME = "selectSourceSystemRow()";
        myDebug.enter(METHOD_NAME);
        myDeviceTrustTable.setCurrentRow(rowNum);
        myDebug.exit(METHOD_NAME);
    }

    /**
     * This method returns the number of devices in the device table model
     * @return int     Number of devices in the table
     */
    public int getNumSourceSystems() {
        return myDeviceTrustTable.getNumDevs();
    }

    /**
     * This method returns the name of the currently-selected row in the
     * device table model.
     * @return String     Name of the selected device in the trusted devices table
     */
    public String getSelectedRowName() {
        return myDeviceTrustTable.getCurrRowName();
    }

    /**
     * This method returns the index of the currently-selected row in the
     * device table model.
     * @return int     Index of the selected device in the trusted devices table
     */
    public int getSelectedRowIndex() {
        int rowIdx = myDeviceTrustTable.getCurrentRowId();
        // Clamp to range 0...n (in case the table model has moved to -1)
        rowIdx = Math.max(rowIdx, 0);
        return rowIdx;
    }

    /**
     * This method returns the device key of the currently-selected row
     * in the device table model.
     * @return int     Key of the selected device in the trusted devices table
     */
    public int getSelectedDeviceKey() {
        return myDeviceTrustTable.getCurrRowDeviceKey();
    }

    /**
     * This object sets the current device based on the device selected
     * in the table.  The source device on GC task can then be set to be the
     * currently selected device.
     * @param rowNum    Row number in the table
     */
    public void selectSourceDeviceRow(int rowNum) {
        selectSourceSystemRow(rowNum);
        if (myTaskModel != null) {
            myDebug.log(5, "[GroupCfgBean] selectSourceDeviceRow() setting to " + rowNum);
            // The key is read back from the table after setCurrentRow, so it matches whichever row
            // the table accepted.
            myTaskModel.setSelectedDeviceKey(new Integer(myDeviceTrustTable.getCurrRowDeviceKey()));
        }
    }

    /**
     * This method returns the index of the given device key in the
     * device table model.
     * @param devKey     Device key to get the index of
     * @return int     Index of the given device in the trusted devices table
     */
    public int getIndexFromDeviceKey(int devKey) {
        return myDeviceTrustTable.getIndexFromDeviceKey(devKey);
    }

    /**
     * This method returns the index of the given device name in the
     * device table model.
     * @param devName     Device name to get the index of
     * @return int     Index of the given device in the trusted devices table
     */
    public int getIndexFromDeviceName(String devName) {
        return myDeviceTrustTable.getIndexFromName(devName);
    }

    /**
     * This method returns a DefaultMutableTreeNode object containing the
     * XML tree to display in the UI.  The root node will be the "root" node,
     * and below that are the nodes for each HMMO that has a tree to display.
     * If there was an error, an error message is added and null is returned.
     *
     * @return DefaultMutableTreeNode    Root of the tree to display in the UI.
     */
    public DefaultMutableTreeNode getXmlTreeForNode() {
        DefaultMutableTreeNode theRoot = null;
        MxUser myUser = this.myLoginBean.getMxUser();

        // If the object is in edit mode, don't generate a new tree until the user
        // has selected a new source system.
        if (this.refreshMode == false && this.editMode == true &&
                    this.myTaskModel.getXmlSourceData() != null) {
            // In edit mode, and the sourceDevId hasn't changed build the UI tree.
            this.myTaskModel.buildUiTreeFromXml(myUser);
        }
        else {
            myDebug.log(5, "[GroupCfgBean] getXmlTreeForNode: Refreshing the HMMO data");

            GroupConfigGetXmlComponent gcXml = new GroupConfigGetXmlComponent();
            // The device is queried using the selected key, not the name, with the login locale's
            // language.
            GCTaskModel newTaskModel = gcXml.getXmlTreeForAllHmmos(this.myTaskModel.getSelectedDeviceKey(),
                    myUser, this.myLoginBean.getLocale().getLanguage());
            
            // Transfer the task model settings so no user data is lost.
            newTaskModel.setEntryOrList(this.myTaskModel.getEntryOrList());
            newTaskModel.setSelectionData(this.myTaskModel.getSelectionData());
            newTaskModel.setWakeDevice(this.myTaskModel.getWakeDevice());

            // Going through setGcTaskModel also revalidates the source system. Its resetBean(true)
            // clears error messages and editMode before the error checks below run.
            setGcTaskModel(newTaskModel);
        }

        if (this.myTaskModel != null) {
            if (this.myTaskModel.getErrorCode() == GCTaskModel.NO_ERROR) {
                Hashtable ht = this.myTaskModel.getXmlTreeRoots();
                if ( ht != null ) {

                    Enumeration e = ht.keys();

                    // Get the ID's in ascending order
                    ObjectArraySorter mySorter = new ObjectArraySorter(e, new treeSortCompare());

                    Enumeration sortedEnum = mySorter.getSortedElements();

                    theRoot = new DefaultMutableTreeNode("root");

                    while(sortedEnum.hasMoreElements()) {
                        String hmmoId = (String) sortedEnum.nextElement();
                        DefaultMutableTreeNode hmmoRoot = (DefaultMutableTreeNode) ht.get(hmmoId);
                        theRoot.add(hmmoRoot);
                        myDebug.log(5, "[GroupCfgBean]         hmmoId = " + hmmoId);
                    }

                } else {
                    // Error - there are no HMMOs
                    addErrorMessage(getResourceString("treeError.agents.missing") + ": " +
                                this.myTaskModel.getSelectedDeviceName());
                    myDebug.log(10, "[GroupCfgBean] FAILURE: gcTaskModel.getXmlTreeRoots() returned null - No HMMOs!");
                    this.dataValid = false;
                }
            }
            else {
                // Error generating the tree.  Find out why.
                int errorCode = this.myTaskModel.getErrorCode();
                this.dataValid = false;
                if (errorCode == GCTaskModel.ERR_DEVICE_REMOVED) {
                    addErrorMessage(getResourceString("treeError.systemDeleted"));
                }
                else if (errorCode == GCTaskModel.ERR_DEVICE_NOT_RESPONDING) {
                    addErrorMessage(getResourceString("treeError.systemUnresponsive"));
                }
                else if (errorCode == GCTaskModel.ERR_AGENT_NOT_RESPONDING) {
                    addErrorMessage(getResourceString("treeError.agents.noResponse"));
                }
                else if (errorCode == GCTaskModel.ERR_NO_HMMOS) {
                    addErrorMessage(getResourceString("treeError.agents.removed"));
                }
                else if (errorCode == GCTaskModel.ERR_NO_CFG_AGENT) {
                    addErrorMessage(getResourceString("treeError.agents.missing"));
                }
                else if (errorCode == GCTaskModel.ERR_UNAUTHORIZED
                    || errorCode == GCTaskModel.ERR_UNAUTHORIZED_INXE) {
                    addErrorMessage(getResourceString("treeError.authorization"));
                }
                else if (errorCode == GCTaskModel.ERR_UNAUTHORIZED_INXE) {
                    addErrorMessage(getResourceString("treeError.XXX"));
                }
                else if (errorCode == GCTaskModel.ERR_ENUM_INST ) {
                    addErrorMessage(getResourceString("treeError.sourceSystemError"));
                }
                else if (errorCode == GCTaskModel.ERR_AGENT_ELM_ERROR ) {
                    addErrorMessage(getResourceString("treeError.agents.generalError"));
                }
                else if (errorCode == GCTaskModel.ERR_CERT_EXPIRED_ERROR) {
                    addErrorMessage(getResourceString("treeError.cert.expired"));
                }
                else if (errorCode == GCTaskModel.ERR_CERT_UNTRUSTED_ERROR) {
                    addErrorMessage(getResourceString("treeError.cert.untrusted"));
                }
                else {
                    addErrorMessage(getResourceString("treeError.unknown"));
                }
            }
        }
        else {
            // No task model to build the tree from
            addErrorMessage(getResourceString("treeError.getXmlError"));
            this.dataValid = false;
        }
        return theRoot;
    }

    /**
     * This method takes a TreePath array (from the JTree) and builds a
     * Vector containing the settings selected by the user.
     * @param tp  the TreePath object that describes what the user selected
     * @return true if the param selection was successful
     */
    public boolean setParamSelectionFromUiTree(TreePath[] tp) {
        boolean retVal = false;

        // A null or empty selection leaves the previous selection data in the task model unchanged
        // and only records the error.
        if ((tp != null) && (tp.length > 0)) {
            Vector xmlSelections = new Vector();

            for (int i = 0; i < tp.length; i++) {
                DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode) tp[i].getLastPathComponent();
                // Every selected tree node must carry GroupConfigTreeData as its user object, or
                // the cast throws ClassCastException.
                GroupConfigTreeData treeData = (GroupConfigTreeData) node.getUserObject();
                myDebug.log(15, "[GroupCfgBean] " + treeData.getSettingId());
                xmlSelections.add(treeData.getSettingId());
            }
            // Now set these selections into the task model
            myTaskModel.setSelectionData(xmlSelections);
            retVal = true;
        }
        if (retVal == false) {
            this.dataValid = false;
            addErrorMessage(getResourceString("treeError.selection"));
            myDebug.log(15, "[GroupCfgBean] FAILURE in setParamSelectionFromUiTree() method");
        }
        return retVal;
    }

    /**
     * This method returns the list of xml nodes for the data to be received.
     * @return Vector    The list of xml nodes to receive
     */
    public Vector getTreeSelectionData() {
        Vector retVal = null;

        if (myTaskModel != null)
            retVal = myTaskModel.getSelectionData();

        return retVal;
    }

    /**
     * Writes the bean properties to a debug HTML table.
     */
    public void displayBeanPropsHtml(JspWriter out) throws IOException {

        StringBuffer sb = new StringBuffer();
        Iterator i = errorMessageList.iterator();
        while ( i.hasNext() ) {
            sb.append("<LI>" + (String)i.next() + "<BR>");
        }

        debugTableStart(out,"BEAN PROPERTIES FOR GroupCfgBean");
        displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
        displayDebugTableRow(out, "dataValid", fixBlankHtmlString(""+dataValid));
        displayDebugTableRow(out, "editMode", fixBlankHtmlString(""+editMode));
        debugTableFinish(out);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    /** private methods */
    /**
     * Fetches a list of MxNode objects that can be used to construct
     * a device table model of source system candidates.
     * @return List Returns a list of MxNode objects to populate the table model
     */
    private List populateGcSrcDvcList() {
        final String METHOD_NAME = "getGcSourceDevs()";
        myDebug.enter(METHOD_NAME);

        List gcSrcList = null;

        try{
            // The list is sorted by name before filtering, so the surviving nodes stay in name
            // order.
            gcSrcList = myNodeClient.getNodesForSessionUser();

            // Sort the list by node name
            Collections.sort(gcSrcList, new nodeComparator());

            // Now remove the nodes that don't support CIMOM
            for ( Iterator i = gcSrcList.listIterator(); i.hasNext(); ) {
                MxNode node = (MxNode)i.next();
                String cimomSupported = node.getClientAttribute("compaq.cimom.supported");
                myDebug.log(
                    25,
                    MxStringFormatter.pad("[" + node.getNameString() + "]", 22) +
                    MxStringFormatter.pad(" cimomSupported = " + cimomSupported, 25)
                );

                // A missing attribute or "false" removes the node. Any other value, even one that
                // is not "true", keeps it here, whereas nodeSupportsCimom accepts only "true".
                if ( null == cimomSupported || cimomSupported.equalsIgnoreCase("false") ) i.remove();
            }
        }catch(Throwable e){
        	System.out.println("GroupCfgBean: Failed to get the list of source systems " + e);
            e.printStackTrace();
        }

        myDebug.log(30, "gcSrcList is " + (gcSrcList == null ? "null" : "not null"));
        // Throws NullPointerException when the node query failed and gcSrcList is still null.
        myDebug.log(30, "gcSrcList is " + (gcSrcList.size() == 0 ? "empty" : "not empty"));

        myDebug.exit(METHOD_NAME);

        return (gcSrcList);
    }

    /**
     * Helper method to interrogate a node's client attributes to determine if the
     * node supports CIMOM.
     * @param node         the node being examined
     * @return boolean true if the passed-in node reports CIMOM support
     */
    private boolean nodeSupportsCimom(MxNode node) {
        boolean rVal = false;
        // Only a case-insensitive "true" counts as support; a missing attribute means no support.
        String propertyValue = node.getClientAttribute("compaq.cimom.supported");
        if (propertyValue != null) {
            rVal = propertyValue.equalsIgnoreCase("true");
        }

        return rVal;
    }

    /**
     * Method to determine whether the user has authorization to run a task
     * to replicate agent settings on a group of selected devices.
     * @param  candidateNode    the node to to check for authorization
     * @return boolean true if the user is authorized to replicate agent settings
     *                 on this node.
     */
    private boolean userAuthorizedForNode(MxNode candidateNode) {
        boolean retVal = false;

        // Build up an array list (of only one node) to get authorized tools for this node
        ArrayList myNodeList = new ArrayList();
        // The tool query takes a list, so a single-entry list holds this node's object id.
        myNodeList.add(candidateNode.getObjectID());

        List authorizedTools = null;

        try {
            // Any exception from the query leaves authorizedTools as null, which is treated as not
            // authorized.
            authorizedTools = myToolClient.getToolsForSessionUserAndNodes(myNodeList);
        }
        catch (MxInvalidTransactionException ex) {
            // Ignore, as per normal
         }
        catch (MxFailedAuthenticationException ex) {
            // Ignore, as per normal
        }
        catch (Exception ex) {
            // Ignore, as per normal
        }
        if (authorizedTools != null && authorizedTools.size() > 0 ) {
            // See if there's an RA element - assuming RA is installed,
            // having an RA element returned will tell the user is authorized
            Iterator i = authorizedTools.iterator();
            while ( i.hasNext() ) {
                MxTool tool = (MxTool)i.next();
                myDebug.log(15, "[GroupCfgBean] Authorized Tool: " + tool.getName().toString());

                String toolId = tool.getClientAttribute("tool-id");
                // Authorization is shown only by a tool whose tool-id attribute is exactly
                // REPLICATE_AGENT_SETTINGS (case-sensitive). The search stops at the first match.
                if (toolId != null && toolId.equals("REPLICATE_AGENT_SETTINGS")) {
                    // User IS authorized
                    myDebug.log(15, "               User IS authorized to run RAS on this node!");
                    retVal = true;
                    break;
                }
            }
        }
        return retVal;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    /** Other Classes */

    public class nodeComparator implements java.util.Comparator {
        public int compare(Object object1, Object object2){
            int retVal = 0;

            // getNameString() must be non-null for both nodes, or toLowerCase throws.
            if(object1 instanceof MxNode && object2 instanceof MxNode){
                String nodeName1 = ((MxNode)object1).getNameString().toLowerCase();
                String nodeName2 = ((MxNode)object2).getNameString().toLowerCase();
                retVal = nodeName1.compareTo(nodeName2);
            } else {
                retVal = -1;
            }
            return retVal;
        }
    }

    /**
     * This class sorts strings such as UUID's
     */
    public class treeSortCompare implements ObjectArraySorter.SorterCompare {
        /**
         * Orders strings by their natural case-sensitive order. Anything other than a String gives
         * -1 either way round.
         */
        public int compare(Object object1, Object object2) {
            int retVal = 0;
            if ((object1 instanceof String) && ( object2 instanceof String)) {
                retVal = ((String)object1).compareTo((String)object2);
            } else {
                retVal = -1;
            }
            return retVal;
        }
    }
}
