package com.hp.clustermonitor.applet.dataviewer.nodedata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.monitor.StaticDataHolder;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

/**
 * Redwood-MX project
 * NodeDV
 * Implement the Node Data Viewer
 * 
 */
public class NodeDV extends WbemApplet {
    
    public StaticDataHolder sdh;
    NodeDataViewer nodedataviewer;
    private ScrollPane scrollP = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    
    String scopeId = "";
    String userName = "";
    String clusterName = "";
    String clusterAddress = "";
    String nodeName = "";
    String nodeAddress = "";
    
    /**
     * Initializes the applet and adds the node data viewer to the content pane
     */
    public void init() {
        super.init();
        
        sdh = new StaticDataHolder();
        nodedataviewer = new NodeDataViewer(this);
        // The viewer is built in init but only receives its parameters and is started later in
        // initialize.
        getContentPane().add(nodedataviewer, BorderLayout.CENTER);
        getContentPane().setBackground(GlobalGUISymbols.NimbusBkColor);
    }
    
    /**
     * Called when the applet is started; lays out and repaints the content pane
     */
    public void start() {
        super.start();

        // Invalidate then validate forces a fresh layout before repainting when the applet
        // restarts.
        getContentPane().invalidate();
        getContentPane().validate();
        getContentPane().repaint();
    }
    
    public void stop() {
        super.stop();
        // The viewer must exist here, which holds only after init has run.
        nodedataviewer.stop();
    }
    
    
    public void destroy() {
        super.destroy();
    }
    
    /**
     * Reads the applet parameters, passes them to the node data viewer and starts it
     */
    public void initialize() {
        // Missing applet parameters come back as null and are passed on to the viewer unchanged.
        scopeId = getParameter("scopeId");
        userName = getParameter("userName");
        clusterName = getParameter("clusterName");
        clusterAddress = getParameter("clusterAddress");
        nodeName = getParameter("nodeName");
        nodeAddress = getParameter("nodeAddress");
        
        nodedataviewer.setClusterName(clusterName);
        nodedataviewer.setNodeName(nodeName);
        nodedataviewer.setClusterAddress(clusterAddress);
        nodedataviewer.setNodeAddress(nodeAddress);
        
        nodedataviewer.start();
    }
    
    
    public void refresh() {
        if (nodedataviewer != null) {
            // Refresh is skipped until the viewer reports itself initialized, so early calls do
            // nothing.
            if (nodedataviewer.isInitted()) {
                nodedataviewer.refresh();
            }
        }
    }
}
