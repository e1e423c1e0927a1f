/*
 * Builds and holds the rows behind a Swing table that lists managed nodes with a status icon,
 * product model, trust state and agent URLs. populateDeviceTrustTable wraps each node in a
 * DeviceTrustTableDataObject together with the URLs fetched from NodeUrlManager and stores these
 * in myDevs. It then renders each row as HTML strings into a fresh DeviceTrustTableModel. The row,
 * name and device-key lookups all walk myDevs, so they need a populate call first. A current
 * selection is kept as three fields (node, object-ID key, row index), and the setCurrentRow
 * overloads update them together.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.StatusIconFileFactory;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DeviceTrustTable {
    /**
     * Debug channel shared by all instances; enter/exit bracket the lookups, and log level 20
     * carries the per-URL trace in getDeviceAgents.
     */
    private static final DebugSubsystem myDebug;

    static {
        myDebug = DebugOutput.getDebugSubsystem("DeviceTrustTable",
            "This debug level is for the Trusted Devs Table UI");
    }

    /**
     * Static, so every constructor reloads it for all instances; getDeviceTrust reads the yes, no
     * and link-label texts from it.
     */
    private static ResourceBundle rb = null;
    /**
     * Replaced by a new model on every populate call, so callers must fetch it again through
     * getTrustedDevsTableModel afterward.
     */
    private DeviceTrustTableModel myDeviceTrustTableModel = null;
    /**
     * Rows of DeviceTrustTableDataObject in table order; null until the first populate, and the
     * name and key lookups need it non-null.
     */
    private List myDevs = null;
    private MxNode myCurrentRow = null;
    /**
     * Holds the selected node's object-ID key, not its device key; -1 means no selection.
     */
    private int myCurrentRowID = -1;
    /**
     * Table row index of the selection, -1 when none.
     */
    private int mySelectedRowIndex = -1;
    private MxLoginBean myUser = null;
    private DeviceTrustTableDataObject testDevTrustDataObject = null;
    private List deviceTrustTableObjects = null;
    /**
     * Decides whether the model gets the fifth, agents, column.
     */
    private boolean showWebAgents = true;
    
    public DeviceTrustTable () {
        // The default constructor keeps the agents column shown.
        myDeviceTrustTableModel = new DeviceTrustTableModel(showWebAgents);
        rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean", Locale.getDefault());
    }        

    /**
     * constructor requiring a boolean on whether to show the web 
     * agents column
     * @param showWebAgents - boolean: if true show the column, if
     * false do not show the column.
     */
    public DeviceTrustTable(boolean showWebAgents) {
        this.showWebAgents = showWebAgents;
        myDeviceTrustTableModel = new DeviceTrustTableModel(this.showWebAgents);
        rb = ResourceBundle.getBundle("com.hp.mx.portal.res.WebAgentTrustCfgBean", Locale.getDefault());
    }
    
    /**
     * Returns the model built by the latest populate call, or one with headers only before any.
     */
    public AbstractTableModel getTrustedDevsTableModel() {        
        return myDeviceTrustTableModel;
    }
        
    /**
     * return the node of a specific row
     */
    public MxNode getNode(int rowNum) {
        String METHOD_NAME = "getNode()";
        myDebug.enter(METHOD_NAME);
        
        MxNode node = null;
        DeviceTrustTableDataObject obj = null;
        
        // Negative rows or an unloaded table yield null; a row at or past getNumDevs throws from
        // List.get, so callers must stay below it.
        obj = (myDevs == null || rowNum < 0)? null : (DeviceTrustTableDataObject)myDevs.get(rowNum);
        
        if(obj != null)
            node = obj.getNode();
        
        myDebug.exit(METHOD_NAME);
        
        return(node);
    }
    
    public MxNode getNode(String name) {
        String METHOD_NAME = "getNode()";
        myDebug.enter(METHOD_NAME);
        
        MxNode retNode = null;
        DeviceTrustTableDataObject obj = null;
        
        // Linear search that returns the first node whose name equals name exactly; duplicate
        // names resolve to the earliest row, and a null name matches nothing.
        for(int i = 0; i < myDevs.size(); i++) {            
            DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
            MxNode node = dataObj.getNode();
            
            /* match on node name */
            if(node.getNameString().equals(name)) {
                retNode = node;
                break;
            }         
        }        
        myDebug.exit(METHOD_NAME);
        
        return(retNode);        
    }
    
    public MxNode getNode(Integer deviceKey) {
        String METHOD_NAME = "getNode()";
        myDebug.enter(METHOD_NAME);
        
        MxNode retNode = null;
        DeviceTrustTableDataObject obj = null;
        
        for(int i = 0; i < myDevs.size(); i++) {            
            DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
            MxNode node = dataObj.getNode();
            
            /* match on deviceKey */
            if(node.getDeviceKey() == deviceKey.intValue()) {
                retNode = node;
                break;
            }                     
        }        
        myDebug.exit(METHOD_NAME);
        
        return(retNode);        
    }
    
    public void setCurrentRow(int rowNum) {
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        
        // Example: after populate, setCurrentRow(0) stores the first node, its object-ID key and
        // index 0; setCurrentRow(-1) gets null here and then resets the key and index to -1.
        myCurrentRow = getNode(rowNum);
        
        if(rowNum >= 0) {
            if(myCurrentRow != null)
                myCurrentRowID = myCurrentRow.getObjectID().getKey();
        }
        else {
            myCurrentRow = null;
            myCurrentRowID = -1;
        }
        
        // Stored as given, even when no node was found at that row.
        mySelectedRowIndex = rowNum;
        
        myDebug.exit(METHOD_NAME);
    }
    
    public void setCurrentRow(String name) {
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        
        myCurrentRow = getNode(name);
        
        // A null or empty name clears the selection.
        if(name == null || name.equals("")) {
            myCurrentRow = null;
            myCurrentRowID = -1;
        }
        else {
            if(myCurrentRow != null)
                myCurrentRowID = myCurrentRow.getObjectID().getKey();
        }
        
        // The index is recomputed from the found node, so a name with no match gives -1.
        mySelectedRowIndex = getNodeRowIndex(myCurrentRow);

        myDebug.exit(METHOD_NAME);        
    }
    
    public void setCurrentRow(Integer deviceKey) {
        String METHOD_NAME = "setCurrentRow()";
        myDebug.enter(METHOD_NAME);
        
        myCurrentRow = getNode(deviceKey);
        
        // Keys of zero or below count as no selection.
        if(deviceKey == null || deviceKey.intValue() <= 0) {
            myCurrentRow = null;
            myCurrentRowID = -1;
        }
        else {
            if(myCurrentRow != null)
                myCurrentRowID = myCurrentRow.getObjectID().getKey();
        }
        
        mySelectedRowIndex = getNodeRowIndex(myCurrentRow);

        myDebug.exit(METHOD_NAME);        
    }
    
    /**
     * Same name search as getNode(String), but returns the row position, or -1 if absent.
     */
    public int getIndexFromName(String name) {
        
        int index = -1;
                
        for(int i = 0; i < myDevs.size(); i++) {            
            DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
            MxNode node = dataObj.getNode();
            
            /* match on node name */
            if(node.getNameString().equals(name)) {
                index = i;
                break;
            }         
        }        
                
        return(index);        
    }
    
    /**
     * Row position of the first node whose device key equals devKey, or -1 if none.
     */
    public int getIndexFromDeviceKey(int devKey) {
        
        int index = -1;
                
        for(int i = 0; i < myDevs.size(); i++) {            
            DeviceTrustTableDataObject dataObj = (DeviceTrustTableDataObject)myDevs.get(i);
            MxNode node = dataObj.getNode();
            
            /* match on deviceKey */
            if(node.getDeviceKey() == devKey) {
                index = i;
                break;
            }         
        }                        
        return(index);        
    }
    
    /**
     * Returns the selected row index, not an ID.
     */
    public int getCurrentRowId() {
        return(mySelectedRowIndex);
    }
    
    /**
     * Returns the object-ID key saved by setCurrentRow, whereas getCurrRowDeviceKey returns the
     * node's device key.
     */
    public int getCurrentRowDeviceKey() {
        return(myCurrentRowID);
    }

    /**
     * Rebuilds myDevs from scratch with one data object per node, in list order; a null list
     * leaves the previous rows in place.
     */
    private void setDeviceTrustTableInfoForNodes(List nodeList) {
    
        if(nodeList != null) {
            Iterator iter = nodeList.iterator();
            
            myDevs = new ArrayList(nodeList.size());
            
            
            while(iter.hasNext()) {
                MxNode node = (MxNode)iter.next();
                
                DeviceTrustTableDataObject tmpObj = new DeviceTrustTableDataObject();
                
                tmpObj.setNode(node);
                // URLs are fetched once here by object-ID key, so later agent rendering uses this
                // snapshot rather than querying again.
                tmpObj.setUrlList(NodeUrlManager.getDefaultManager ().getAllUrlsForANode(node.getObjectID().getKey()));
                
                myDevs.add(tmpObj);
            }            
        }                
    }
                
    /**
     * A null list changes nothing, not even the model.
     */
    public void populateDeviceTrustTable(List inDevs)
    {
        String METHOD_NAME = "populateTrustedDevsTable()";
        myDebug.enter(METHOD_NAME);
        if(inDevs != null) {
            setDeviceTrustTableInfoForNodes(inDevs);
            
            List tableInfo = null;
            // A new model replaces the old one, so any model fetched earlier keeps its old rows.
            myDeviceTrustTableModel = new DeviceTrustTableModel(showWebAgents);
            try {
                for(int i = 0; i < myDevs.size(); i++) {
                    // Each row always gets five cells in column order; with agents hidden the
                    // model reports four columns, so the fifth cell is not read through it.
                    tableInfo = new Vector();
                     
                    tableInfo.add(getDeviceName(i));
                    tableInfo.add(getDeviceStatus(i));
                    tableInfo.add(getDeviceProductName(i));
                    tableInfo.add(getDeviceTrust(i));
                    tableInfo.add(getDeviceAgents(i));

                                        
                    myDeviceTrustTableModel.addRow(tableInfo);
                }      
            }catch (Throwable e) {
                System.out.println("failed to populate Trust: "+e);
                e.printStackTrace();
                }

            
            // Selects the first row, so a current row exists whenever the table is non-empty.
            if(myDevs.size() > 0)
                this.setCurrentRow(0);
        }
        
        myDebug.exit(METHOD_NAME);
    }
        
    public String getDeviceName(int rowNum) {
        // Stays empty for negative rows or when no node is found.
        String devName = "";
        
        if(rowNum >= 0) {
            MxNode node = getNode(rowNum);
            
            if(node != null)
                devName = node.getNameString();
        }
        
        return(devName);
    }
    
    public String getCurrRowName() {
        return(myCurrentRow == null ? "" : myCurrentRow.getNameString());
    }
    
    public int getCurrRowDeviceKey() {
        // Uses the node's device key, and 0 when nothing is selected.
        return(myCurrentRow == null ? 0 : myCurrentRow.getDeviceKey());
    }
    
            
    public String getDeviceStatus(int rowNum) {
        // Builds an HTML cell with a centred image whose source is the icon file for the node's
        // overall status.
        StringBuffer nodeStatusStr = new StringBuffer("<html><div align='center'><img src='");
                
        MxNode node = getNode(rowNum);
        
        if(node != null) {
            try {                
                // Looks up the overall status source by a fixed key, then the node's status by
                // GUID; if any step fails, the exception is printed and no filename is appended.
                DeviceStatusSource statusSourceOverall  = NodeStatusSourceManager.getDefaultManager ().getDeviceStatusSource("compaq.hmma.OverallStatus");
                NodeStatus nodeStatus = NodeStatusManager.getDefaultManager ().getNodeStatus(node.getObjectID().getGUID());
                DeviceStatusType devStatusType = nodeStatus.getStatusValue(statusSourceOverall);                
                int status = devStatusType.getStatusValue();
                
                nodeStatusStr.append(StatusIconFileFactory.getStatusIconFilename(status, 0));                                
            } 
            catch (Exception e) {
                System.out.println("in DeviceTrustTable.getDeviceStatus - error retrieving node status - " + e);
            }
            
            nodeStatusStr.append("'>&nbsp</div></html>");
        }     
        
        return(nodeStatusStr.toString());
    }
    
        public String getDeviceProductName(int rowNum) {
            // Returns the node's model string, or "" when no node is found.
            String productName = "";

            MxNode node =getNode(rowNum);
           
            if (node != null) {
                productName = node.getModel();
            }

            return (productName);
        }    
    
    
    public String getDeviceTrust(int rowNum) {
        // For a known node, writes the trusted or untrusted text (untrusted in bold red), then a
        // link that opens the trust setup page in a popup window; empty when no node.
        StringBuffer trustStatus = new StringBuffer("");

        MxNode node =getNode(rowNum);
           
        if (node != null )
        {
            trustStatus.append("<html>");

            if ( node.getTrustStatus()) {
                trustStatus.append(rb.getString("trustTable.configureLink.yes"));
            }
            else {
                trustStatus.append("<span style='color:red; font-weight:bold;'>");                
                trustStatus.append(rb.getString("trustTable.configureLink.no"));
                trustStatus.append("</span>&nbsp;");                

            }

            trustStatus.append(" <a href=\"javascript:window.open('");
            trustStatus.append("/mxportal");
            trustStatus.append("/taskandjob/webAgentTrustCfg.jsp?deviceId=");
            // Passes the node's object-ID key as deviceId.
            trustStatus.append(node.getObjectID().getKey());
            trustStatus.append("', 'webAgentTrustCfg', 'width=800,height=600,status=yes,resizable=yes,menubar=no,toolbar=no'); void(0);\">");

            trustStatus.append(rb.getString("trustTable.configureLink.label"));
            trustStatus.append("</a></html>");
        }
        return(trustStatus.toString());
    }
    
    
    public String getDeviceAgents(int rowNum) {
        StringBuffer strBuf = new StringBuffer("<html>");
                
        DeviceTrustTableDataObject obj = null;
        
        // Same row lookup as getNode(int), with the same upper-bound precondition.
        obj = (myDevs == null || rowNum < 0)? null : (DeviceTrustTableDataObject)myDevs.get(rowNum);
        
        List agentList = null;
        if (obj != null)
           agentList = obj.getUrlList();
            
        if (obj != null)
            myDebug.log(20, "[DevicetrustTable] Enumerating Urls for node: " + obj.getNode().getNameString());
        
        if (agentList != null) {
            // Sorts the stored URL list in place, so the data object keeps the sorted order; its
            // entries must be mutually comparable.
            Collections.sort(agentList);
            
            for(int i = 0; i < agentList.size(); i++) {
                DeviceUrl devUrl = (DeviceUrl)agentList.get(i);
                
                String urlName = devUrl.getUrlName();
                
                myDebug.log(20,"\tURL NAME=" + urlName);
                myDebug.log(20,"\tURL DESCRIPTION=" + devUrl.getUrlDescription(Locale.getDefault()));
                myDebug.log(20,"\tURL=" + devUrl.getUrl());
                // Only URLs whose name starts with this prefix appear in the cell; others are only
                // logged.
                if (urlName != null && urlName.startsWith("compaq.hmmo.")) {
                    myDebug.log(20,"\tKEEP THIS URL FOR THE DEVICE TRUST TABLE!");
                    
                    strBuf.append(devUrl.getUrlDescription(Locale.getDefault()));
                
                    if (i != agentList.size() -1)
                        strBuf.append(",<br>");
                                        
                }
                myDebug.log(20,"");
            }
        }
        
        strBuf.append("</html>");
        return(strBuf.toString());
    }

    /**
     * Matches by object-ID equality rather than by name or device key; returns -1 for a null node,
     * an unloaded table or no match.
     */
    public int getNodeRowIndex(MxNode node) {
        int retIndex = -1;
        
        if(myDevs != null && node != null) {
            for(int i = 0; i < myDevs.size(); i++) {            
                DeviceTrustTableDataObject obj = myDevs == null? null : (DeviceTrustTableDataObject)myDevs.get(i);
                
                if(obj != null) {
                    MxNode tmpNode = obj.getNode();
                    
                    if(tmpNode.getObjectID().equals(node.getObjectID())) {
                        retIndex = i;
                        break;
                    }
                }            
            }        
        }
        
        return(retIndex);
    }
    
    public int getNumDevs() {
        // Returns 0 before the first populate.
        return(myDevs == null ? 0 : myDevs.size());
    }    
}
