/*
 * Drives a three-step selection form (cluster, then node, then CMX) and shows the chosen CMX's
 * property page in the browser. start asks UINetSupport for the cluster list, and replies come
 * back through eventOccurred, which passes them by response type to setAllClusterList,
 * setNodeCMXNodeList or setNodeCMXList to fill the combo boxes. Each user choice clears the boxes
 * below it, resets the page to the default sheet and sends the next request, so the boxes fill
 * strictly in order. The current* fields carry names, cached lists and the cluster type between
 * these steps, and process_cmxchoice_events reads them to build the page URL.
 */
package com.hp.clustermonitor.applet.configuration.nodecmx;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMComboBox;
import com.hp.clustermonitor.applet.configuration.ConfigDialogs;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Class providing access to control the NODE CMX property pages
 */
public class NodeCmxPanel extends JPanel implements RedwoodUIListener {

    /**
     * One constraints object is reused for every grid-bag add in jbInit and changed between adds,
     * so each add inherits the fields that were not reset before it.
     */
    GridBagConstraints c = new GridBagConstraints();
    WbemApplet app;
    /**
     * Built with this panel as its listener, so replies to its requests arrive later in
     * eventOccurred rather than as return values.
     */
    UINetSupport uiresp;
    /**
     * clusscopeprof keeps the last successful cluster-list response that setAllClusterList
     * handled.
     */
    ClientNetResponse clusscopeprof, nodelistprof;
    /**
     * Set from the first CMX profile's property app name when a list loads, then replaced by the
     * selected combo text in process_cmxchoice_events.
     */
    String currentnodecmx;
    /**
     * Property app name of the CMX whose localized alias matches the selection, used as the start
     * of the page URL.
     */
    String currentproppage;
    /**
     * Either the text before the '(' of the selected cluster entry, or allString, which
     * process_cmxchoice_events replaces with the literal "All".
     */
    String currentclustername;
    String currentnodename;
    /**
     * Found by matching names against the cached lists; when no name matches, the value from an
     * earlier selection is kept.
     */
    String currentclusterip;
    String currentnodeip;
    String testnodename;
    /**
     * Taken from the cluster type profile when a cluster profile arrives, and used by
     * setNodeCMXList to keep only nodal CMXs for that type.
     */
    Integer currentclustertype = null;
    /**
     * Cached from the latest responses so process_cmxchoice_events can look up addresses and
     * property pages without a new request.
     */
    Vector currentcmxlist, currentclusterlist, currentnodelist;

    // object declarations
    CMComboBox nodecmx_cluschoice = new CMComboBox();
    /**
     * Node and CMX boxes start disabled and are enabled only after their data arrives.
     */
    CMComboBox nodecmx_nodechoice = new CMComboBox();
    CMComboBox nodecmx_cmxchoice = new CMComboBox();
    JLabel nodecmx_cluslabel = new JLabel();
    JLabel nodecmx_nodelabel = new JLabel();
    JLabel nodecmx_cmxlabel = new JLabel();

    /**
     * The following are variables associated with the Node CMX specific form
     */
    Border border1;
    /**
     * Instruction text shown above the row of three boxes.
     */
    JLabel jLabel1 = new JLabel();
    /**
     * pan holds the instruction label and the choices row; clus, node and cmx are vertical columns
     * of a label over a combo box.
     */
    JPanel pan = new JPanel();
    JPanel clus = new JPanel();
    JPanel node = new JPanel();
    JPanel cmx = new JPanel();

    /**
     * choices lays the three columns out side by side; the *label panels hold one label each at a
     * fixed height.
     */
    JPanel choices = new JPanel();
    JPanel cluslabel = new JPanel();
    JPanel nodelabel = new JPanel();
    JPanel cmxlabel = new JPanel();

    /**
     * The following are variables associated with the graphics used for this dialog box.
     */
    Color bgColorGroupBoxHeader = GlobalGUISymbols.bgColorGroupBoxHeader;
    Font fontLabel = GlobalGUISymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

    /**
     * The following are variables associated with the localization of this file
     */
    static Locale currentLocale = Locale.getDefault();
    /**
     * Loaded once when the class loads and shared by all instances; getString throws
     * MissingResourceException for a missing key.
     */
    static ResourceBundle formLabels = ResourceBundle.getBundle(
            "com.hp.clustermonitor.applet.configuration.ConfigText");
    /**
     * noItem and allString are localized entries that are put into the boxes and later compared
     * against the selected text to detect the "none" and "all" cases.
     */
    static String noItem = formLabels.getString("None");
    static String allString = formLabels.getString("AllItems");
    public static DebugSubsystem deviceDebug
            = DebugOutput.getDebugSubsystem("CmUINodeCmxPanel");

    /**
     * Static, so it is shared by every instance: the constructor clears it before jbInit and sets
     * it only if jbInit finishes without throwing.
     */
    static boolean init = false;

    /**
     * Assorted global variables
     */
    private Image image = null;

    //Construct the application
    public NodeCmxPanel(WbemApplet app) {
        // The applet is kept for opening property pages and for writing to its status bar.
        this.app = app;
        uiresp = new UINetSupport(this);
        try {
            init = false;
            //Component initialization
            jbInit();
            // If jbInit throws, this line is skipped, init stays false and the panel is left
            // partly built.
            init = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start listening for events and request the cluster list
     */
    public void start() {
        // Must be called before any data appears, because the combo boxes stay empty and disabled
        // until the cluster list reply is handled.
        setEvents();
    }

    /**
     * Be sure to stop the thread looking for events
     */
    public void stop() {
        // Pairs with start; stops the support object from delivering further replies.
        uiresp.stop();
    }


    public void setEvents() {
        // Initialization comes before the request so the support object can deliver the cluster
        // list reply (type 2007) to eventOccurred.
        uiresp.initialize();
        uiresp.getClusterProfileList();
    }

    /**
     * Reports the shared static flag, so it reflects the last constructed instance rather than
     * this one alone.
     */
    public boolean isInitted() {
        return init;
    }

    public void refresh() {
        // revalidate lays the children out again after their contents change, and repaint then
        // draws the result.
        this.revalidate();
        this.repaint();
    }

    //Component initialization
    public void jbInit() throws Exception {

        // define box layouts for panels
        clus.setLayout(new BoxLayout(clus, BoxLayout.Y_AXIS));
        // Each column stacks its label over its combo box vertically.
        clus.setBackground(GlobalGUISymbols.NimbusBkColor);
        node.setLayout(new BoxLayout(node, BoxLayout.Y_AXIS));
        node.setBackground(GlobalGUISymbols.NimbusBkColor);
        cmx.setLayout(new BoxLayout(cmx, BoxLayout.Y_AXIS));
        cmx.setBackground(GlobalGUISymbols.NimbusBkColor);

        // define box layouts for panels
        choices.setLayout(new BoxLayout(choices, BoxLayout.X_AXIS));
        // The choices row and the three label holders run left to right.
        choices.setBackground(GlobalGUISymbols.NimbusBkColor);
        cluslabel.setLayout(new BoxLayout(cluslabel, BoxLayout.X_AXIS));
        cluslabel.setBackground(GlobalGUISymbols.NimbusBkColor);
        nodelabel.setLayout(new BoxLayout(nodelabel, BoxLayout.X_AXIS));
        nodelabel.setBackground(GlobalGUISymbols.NimbusBkColor);
        cmxlabel.setLayout(new BoxLayout(cmxlabel, BoxLayout.X_AXIS));
        cmxlabel.setBackground(GlobalGUISymbols.NimbusBkColor);

        // define grid bag layouts for panels
        pan.setLayout(new GridBagLayout());
        // Both pan and this panel use grid bags so pan can be anchored at the top left of the
        // panel.
        setLayout(new GridBagLayout());
        pan.setBackground(GlobalGUISymbols.NimbusBkColor);

        // define local symbols
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);

        // define GUI objects
        // maximum size for any combo box rows
        nodecmx_cluschoice.setMaximumRowCount(4);
        // A drop-down shows at most 4 rows and scrolls past that.
        nodecmx_nodechoice.setMaximumRowCount(4);
        nodecmx_cmxchoice.setMaximumRowCount(4);
        // action listener of cmx combobox
        nodecmx_cmxchoice.addItemListener(new NodeCmxPanel_nodecmx_cmxchoice_itemAdapter(this));
        // Each box gets an item listener and a key listener, both built with this panel, which
        // feed the matching itemStateChanged and keyTyped methods below.
        nodecmx_cmxchoice.addKeyListener(new NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter(this));
        // action lister of node comobo box
        nodecmx_nodechoice.addItemListener(new NodeCmxPanel_nodecmx_nodechoice_itemAdapter(this));
        nodecmx_nodechoice.addKeyListener(new NodeCmxPanel_nodecmx_nodechoice_KeyAdapter(this));
        // action listener of cluster combo box
        nodecmx_cluschoice.addItemListener(new NodeCmxPanel_nodecmx_cluschoice_itemAdapter(this));
        nodecmx_cluschoice.addKeyListener(new NodeCmxPanel_nodecmx_cluschoice_KeyAdapter(this));
        // define sizes of components
        nodecmx_cmxchoice.setPreferredSize(new Dimension(181, 22));
        // Equal preferred, minimum and maximum sizes stop BoxLayout from stretching or shrinking
        // the 181 by 22 boxes, so the three columns stay the same width.
        nodecmx_cmxchoice.setMinimumSize(new Dimension(181, 22));
        nodecmx_cmxchoice.setMaximumSize(new Dimension(181, 22));
        nodecmx_nodechoice.setPreferredSize(new Dimension(181, 22));
        nodecmx_nodechoice.setMinimumSize(new Dimension(181, 22));
        nodecmx_nodechoice.setMaximumSize(new Dimension(181, 22));
        nodecmx_cluschoice.setPreferredSize(new Dimension(181, 22));
        nodecmx_cluschoice.setMinimumSize(new Dimension(181, 22));
        nodecmx_cluschoice.setMaximumSize(new Dimension(181, 22));
        cluslabel.setPreferredSize(new Dimension(181, 11));
        cluslabel.setMinimumSize(new Dimension(181, 11));
        cluslabel.setMaximumSize(new Dimension(181, 11));
        nodelabel.setPreferredSize(new Dimension(181, 11));
        nodelabel.setMinimumSize(new Dimension(181, 11));
        nodelabel.setMaximumSize(new Dimension(181, 11));
        cmxlabel.setPreferredSize(new Dimension(181, 11));
        cmxlabel.setMinimumSize(new Dimension(181, 11));
        cmxlabel.setMaximumSize(new Dimension(181, 11));
        jLabel1.setPreferredSize(new Dimension(599, 30));
        jLabel1.setMinimumSize(new Dimension(599, 30));
        jLabel1.setMaximumSize(new Dimension(599, 30));
        pan.setPreferredSize(new Dimension(599, 80));
        pan.setMinimumSize(new Dimension(599, 80));
        pan.setMaximumSize(new Dimension(599, 80));
        // define alignment of components
        nodecmx_cluslabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Labels are left aligned so they line up with the left edge of the combo box under them
        // in each column.
        nodecmx_cluslabel.setFont(fontLabel);
        nodecmx_cluslabel.setForeground(Color.black);
        nodecmx_cluslabel.setText(formLabels.getString("Cluster"));
        nodecmx_nodelabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        nodecmx_nodelabel.setFont(fontLabel);
        nodecmx_nodelabel.setForeground(Color.black);
        nodecmx_nodelabel.setText(formLabels.getString("Node"));
        nodecmx_cmxlabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        nodecmx_cmxlabel.setFont(fontLabel);
        nodecmx_cmxlabel.setForeground(Color.black);
        nodecmx_cmxlabel.setText(formLabels.getString("CMX"));
        pan.setToolTipText("");
        jLabel1.setBackground(GlobalGUISymbols.NimbusBkColor);
        jLabel1.setFont(GlobalGUISymbols.plainControlFont);
        jLabel1.setForeground(GlobalGUISymbols.fgColorLabel);
        jLabel1.setText(formLabels.getString("nodeCmxSelText"));

        // make this panel transparent
        setOpaque(false);
        // add components to first sublayer of boxes
        cluslabel.add(nodecmx_cluslabel, null);
        // Each label sits alone in a fixed 181 by 11 holder, which keeps the three label rows the
        // same height.
        nodelabel.add(nodecmx_nodelabel, null);
        cmxlabel.add(nodecmx_cmxlabel, null);
        // add components to second sublayer of boxes
        clus.add(cluslabel, null);
        clus.add(nodecmx_cluschoice, null);
        node.add(nodelabel, null);
        node.add(nodecmx_nodechoice, null);
        cmx.add(cmxlabel, null);
        cmx.add(nodecmx_cmxchoice, null);
        // add components to first layer of boxes
        choices.add(clus, null);
        // A 17 pixel rigid gap separates the columns.
        choices.add(Box.createRigidArea(new Dimension(17, 0)), null);
        choices.add(node, null);
        choices.add(Box.createRigidArea(new Dimension(17, 0)), null);
        choices.add(cmx, null);

        // add sub-panels to panel
        c.insets = new Insets(-2, 7, 5, -2);
        // The label spans two grid columns in row 0 and the choices row goes in row 1; the
        // negative top inset moves the label up by 2 pixels.
        c.gridwidth = 2;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        pan.add(jLabel1, c);
        c.insets = new Insets(-2, 9, 0, 0);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = 1;
        pan.add(choices, c);
        c.insets = new Insets(0, 0, 0, 0);
        c.anchor = GridBagConstraints.NORTHWEST;

//  add panel to applet
        this.add(pan, c);

        // disable all combo boxes
        nodecmx_nodechoice.setEnabled(false);
        // All three boxes stay disabled until setAllClusterList enables the cluster box.
        nodecmx_cmxchoice.setEnabled(false);
        nodecmx_cluschoice.setEnabled(false);
        // set property page to default
        String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
        // Shows the default property sheet until a CMX is chosen.
        setCMXPropWapPage(defTag);
    }

    /**
     * Tiles the background image, if any, then paints the panel.
     */
    public void paintComponent(Graphics g) {
        // Tiles the image from the top left corner, stepping by its width and height, so it covers
        // the whole panel.
        Dimension dimBack = getSize();

        // Display the file
        if (image != null) {
            for (int x = 0; x < dimBack.width; x += image.getWidth(this)) {
                for (int y = 0; y < dimBack.height; y += image.getHeight(this)) {
                    g.drawImage(image, x, y, this);
                }
            }
        }
        // Called after tiling; because the panel is not opaque, the Swing superclass does not fill
        // the background, so the tiles stay visible.
        super.paintComponent(g);
    }

    /**
     * Send the property page to the browser for display
     */
    void setCMXPropWapPage(String htmlTag) {
        // Opens the page in the browser target named "nodecmx"; both a false result and any
        // exception are ignored, so on failure the earlier page simply stays shown.
        try {
            if (!app.openUrl(htmlTag, "nodecmx")) {
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Rebuilds the cluster box from a cluster list reply and empties the node and CMX boxes,
     * because those depend on a cluster choice.
     */
    void setAllClusterList(ClientNetResponse cresp) {

        Object o = cresp.getData();
        Vector list = (Vector) o;
        Object obj;

        // Cached so process_cmxchoice_events can find the selected cluster's address.
        currentclusterlist = list;
        clusscopeprof = cresp;
        nodecmx_cluschoice.setEnabled(false);
        nodecmx_cluschoice.removeAllItems();
        nodecmx_nodechoice.removeAllItems();
        nodecmx_cmxchoice.removeAllItems();
        int listSize = list.size();
        // Two slots more than the list: for 3 clusters the entries are "", the three display
        // names, then allString, which is 5 items.
        String[] clusNames = new String[listSize + 2];
        clusNames[0] = "";
        clusNames[listSize + 1] = allString;
        for (int index = 0; index < listSize; index++) {
            obj = (Object) list.elementAt(index);
            // Only elements whose toString is "ClusterProfile" are named; any other element leaves
            // its slot null.
            if ("ClusterProfile".equals(obj.toString())) {
                ClusterProfile prof = (ClusterProfile) obj;
                String displayName = prof.getDisplayName(1).trim();
                DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setAllClusterList: " + index + ": " + displayName);
                // The name goes at index+1 because slot 0 is the blank entry.
                clusNames[index + 1] = displayName;
            }
        }
        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setAllClusterList() -- localized allString = " + allString);
        for (int i = 0; i < clusNames.length; i++) {
            nodecmx_cluschoice.insertItemAt(clusNames[i], i);
        }
        // Only the cluster box is enabled; the node box waits for a cluster choice.
        nodecmx_cluschoice.setEnabled(true);
        nodecmx_nodechoice.setEnabled(false);
    }

    /**
     * This method loads the NodeCMX combo box with the list of CMX.
     */
    void setNodeCMXList(Vector list) {
        // The filter below reads the current cluster and node selections, so those boxes must
        // already show the user's choice when this runs.
        CMXProfile cmxprof;
        String cmxname;
        String displayCmxName;
        String currentclussel;
        Integer rtn1, rtn2;

        // Cached so process_cmxchoice_events can map the chosen display name back to its property
        // app name.
        currentcmxlist = list;
        boolean insertedOne = false;
        nodecmx_cmxchoice.removeAllItems();
        // A blank entry always comes first, and index+1 places each shown CMX after it in list
        // order.
        nodecmx_cmxchoice.insertItemAt("", 0);
        if (list != null) {
            // Taken from the first profile before any filtering, so it is set even if that profile
            // is not shown.
            currentnodecmx = ((CMXProfile) list.elementAt(0)).getPropertyAppName().trim();
            for (int index = 0; index < list.size(); index++) {
                cmxprof = (CMXProfile) list.elementAt(index);
                cmxname = cmxprof.getAlias().trim();
                displayCmxName = formLabels.getString(cmxname);
                DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: " + index + ": " + cmxname);
                rtn1 = cmxprof.getHasGlobalProperties();
                rtn2 = cmxprof.getHasNodalProperties();
                DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: Global prop value " + rtn1 + " Nodal prop value " + rtn2);
                // if All Cluster selected
                currentclussel = (String) nodecmx_cluschoice.getSelectedItem();
                // The global branch runs only when both the cluster and the node boxes show
                // allString; a specific cluster with the node set to allString uses the nodal
                // branch.
                if ((allString.equals(currentclussel)) && (allString.equals((String) nodecmx_nodechoice.getSelectedItem()))) {
                    // look for global property values
                    if (rtn1.intValue() == 1) {
                        // Only profiles whose global flag is 1 are offered for all clusters.
                        nodecmx_cmxchoice.insertItemAt(displayCmxName, index + 1);
                        insertedOne = true;
                    }
                } else {
                    // if we chose a specific cluster then
                    // nodal property values will always apply
                    if (rtn2.intValue() == 1) {
                        // A nodal profile is shown when its cluster type equals the selected
                        // cluster's type or is 0; for example, with currentclustertype 3, types 3
                        // and 0 are shown and type 2 is not.
                        Integer cluType = cmxprof.getClusterType();
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList:" + cluType + " " + currentclustertype);
                        Integer ALLClusters = new Integer(0);

                        if ((cluType.equals(currentclustertype)) || (cluType.equals(ALLClusters))) {
                            DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList: insert nodal");
                            nodecmx_cmxchoice.insertItemAt(displayCmxName, index + 1);
                            insertedOne = true;
                        }
                    }
                }
            }
        } else {
            // A null list means no CMX data, which is reported in the browser status bar;
            // insertedOne stays false, so the noItem path below runs.
            app.getAppletContext().showStatus(formLabels.getString("CMXList") + formLabels.getString("NotFound"));
        }
        // if we find none then set that option
        // there must always be a nodal cmx for a cluster type
        // or a global cmx for all clusters
        if (!insertedOne) {
            // When nothing was shown, the box is reset to a single selected noItem entry, which
            // process_cmxchoice_events treats as "show the default page".
            DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.setNodeCMXList() -- notified user NodeCmx list not found by leaving the cmxchoice selected with (none)");
            nodecmx_cmxchoice.removeAllItems();
            nodecmx_cmxchoice.addItem(noItem);
            nodecmx_cmxchoice.setSelectedItem(noItem);
        } else {
            // Selecting the blank entry leaves the default page in place until the user picks a
            // real CMX.
            nodecmx_cmxchoice.setSelectedIndex(0);
        }
        // Enabled in both cases so the user can see the outcome.
        nodecmx_cmxchoice.setEnabled(true);
    }

    /**
     * Fills the node box from a cluster profile reply and records the cluster type and node list
     * that later steps use.
     */
    void setNodeCMXNodeList(ClientNetResponse cresp) {
        ClusterProfile clusprof;
        ClusterTypeProfile clustypeprof;
        NodeProfile nodeprof;
        String nodename;

        // flag set if error.
        boolean bNodeless = false;

        // The CMX box stays disabled here; it is refilled only after a node or allString is
        // chosen.
        nodecmx_nodechoice.removeAllItems();
        nodecmx_cmxchoice.removeAllItems();
        nodecmx_cmxchoice.setEnabled(false);
        Object o = cresp.getData();
        clusprof = (ClusterProfile) o;
        if (null != clusprof) {
            clustypeprof = clusprof.getClusterTypeProf();
            // Read before the node list so setNodeCMXList can filter by the type of this cluster.
            currentclustertype = clustypeprof.getClusterType();
            Vector nodelist = clusprof.getNodeProfileList();
            currentnodelist = nodelist;
            if (nodelist != null) {
                int listSize = nodelist.size();
                // blank item first, All item last
                nodecmx_nodechoice.insertItemAt("", 0);
                // Node names go between a leading blank entry and a trailing allString; two nodes
                // give "", n1, n2, allString.
                for (int nodeindex = 0; nodeindex < listSize; nodeindex++) {
                    nodeprof = (NodeProfile) nodelist.elementAt(nodeindex);
                    nodename = nodeprof.getNodeName().trim();
                    nodecmx_nodechoice.insertItemAt(nodename, nodeindex + 1);
                }
                nodecmx_nodechoice.insertItemAt(allString, listSize + 1);
                // select the blank item
                nodecmx_nodechoice.setSelectedIndex(0);
                // With the blank entry selected, the 2006 handler in eventOccurred sends no node
                // profile request.
                nodecmx_nodechoice.setEnabled(true);
            } else {
                bNodeless = true;
            }
        }

        // notified user of Node list not found by leaving the nodechoice selected with (none)
        if (bNodeless) {
            // With no node list, the box offers only noItem, and setNodeCMXList(null) reports the
            // missing CMX list and puts noItem in the CMX box.
            DebugOutput.log(deviceDebug, 50, " .NodeCmxPanel.setNodeCMXNodeList() -- notified user of Node list not found by leaving the nodechoice selected with (none)");
            nodecmx_nodechoice.addItem(noItem);
            nodecmx_nodechoice.setSelectedItem(noItem);
            nodecmx_nodechoice.setEnabled(true);
            nodecmx_cluschoice.setEnabled(true);
            setNodeCMXList(null);
        }
    }


    /**
     * Event handler receives messages from UI queue and distributes them to the proper
     * routine when they apply to the current window.  The UI events are controled by the
     * redwoodUISupport object.
     */
    public void eventOccurred(ClientNetResponse resp) {
        // Only a NullPointerException is caught and logged below; any other runtime exception goes
        // to the caller.
        String nodeSel;

        try {
            if (resp != null) {
                // response types: 2000 initialized, 2006 cluster profile, 2007 cluster profile list,
                // 2009 node profile, 2034 node cmx list; error codes: 100 no error, 101 profile not found
                switch (resp.getResponseType()) {
                    // Each case acts only when the error code is 100, apart from the 101 and 2009
                    // recovery paths.
                    case 2000:
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received initialized response! " + resp.getErrorCode());
                        break;
                    case 2034:
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETNODECMXLISTRESP! " + resp.getErrorCode());
                        if (resp.getErrorCode() == 100) {
                            Object o = resp.getData();
                            Vector list = (Vector) o;
                            setNodeCMXList(list);
                        }
                        break;
                    case 2006:
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETCLUSTERPROFILERESP! " + resp.getErrorCode());
                        if (resp.getErrorCode() == 100) {
                            setNodeCMXNodeList(resp);
                            nodeSel = (String) nodecmx_nodechoice.getSelectedItem();
                            if (null != nodeSel && !nodeSel.equals(noItem) && !nodeSel.equals("")) {
                                // A node profile is requested only when a real node is selected,
                                // not a blank or noItem entry.
                                uiresp.getNodeProfile((String) nodecmx_cluschoice.getSelectedItem(), nodeSel);
                            }
                        } else if (resp.getErrorCode() == 101) {
                            DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: ProfileNotFound, get all cluster list");
                            // Reloading the cluster list resets all three boxes, so the user
                            // starts over from a fresh list.
                            uiresp.getClusterProfileList();
                        }
                        break;
                    case 2007:
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETCLUSTERPROFILELISTRESP! " + resp.getErrorCode());
                        if (resp.getErrorCode() == 100) {
                            DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received cluster list response! " + resp.getErrorCode());
                            setAllClusterList(resp);
                        }
                        break;
                    case 2009:
                        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.eventOccurred: Received GETNODEPROFILERESP! " + resp.getErrorCode());
                        if (resp.getErrorCode() == 100) {
                            NodeProfile nodeprofile = (NodeProfile) resp.getData();
                            // The node's own CMX profile list is filtered by setNodeCMXList using
                            // the current cluster type.
                            setNodeCMXList(nodeprofile.getCMXProfileList());
                        } else {
                            // the node may have been deleted after it was retrieved
                            ConfigDialogs.deviceDeletedOnLoadDialog("ncmxDBproblemTitle", this);
                            // After the dialog, the form is rebuilt from a fresh cluster list.
                            uiresp.getClusterProfileList();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch (NullPointerException ee) {
            DebugOutput.log(deviceDebug, 4, "NodeCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
        }
    }

    /**
     * The following methods are action performed on the node cmx panel display.  The
     * general functionality of this form is to allow the user to select a cluster node
     * and a cmx, and from this the CMX panel display will be shown.
     */
    void nodecmx_cluschoice_itemStateChanged(ItemEvent e) {
        // Runs on every item event without checking the state change, so one new selection can
        // call it for both the deselected and the selected item.
        process_cluschoice_events();
    }

    /**
     * Enter repeats the current cluster choice, for example to reload its nodes.
     */
    void nodecmx_cluschoice_keyTyped(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            process_cluschoice_events();
        }
    }

    /**
     * Resets the page and clears and disables the lower boxes first, so a stale node or CMX can
     * never remain paired with a new cluster.
     */
    void process_cluschoice_events() {
        String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
        setCMXPropWapPage(defTag);
        nodecmx_nodechoice.removeAllItems();
        nodecmx_nodechoice.setEnabled(false);
        nodecmx_cmxchoice.removeAllItems();
        nodecmx_cmxchoice.setEnabled(false);
        int x;
        int rtn;

        String currentclussel = (String) nodecmx_cluschoice.getSelectedItem();
        if (currentclussel != null) {
            if (currentclussel.equals(allString)) {
                nodecmx_nodechoice.removeAllItems();
                nodecmx_nodechoice.addItem(allString);
                nodecmx_nodechoice.setSelectedItem(allString);
                // With both the cluster and the node set to allString, the reply goes through
                // setNodeCMXList's global branch.
                uiresp.getNodeCmxList();
                currentclustername = allString;
                currentnodename = allString;
            } else {
                if (currentclussel.equals(formLabels.getString("Blank"))) {
                    return;
                }
                // retrieve cluster name
                x = currentclussel.indexOf('(');
                // The cluster name is the text before the '(' minus one more character; for "alpha
                // (x)" the '(' is at index 6 and substring(0, 5) gives "alpha".
                if (x != -1) {
                    currentclustername = currentclussel.substring(0, x - 1);
                    // get the nodes in the cluster
                    rtn = uiresp.getClusterProfile(currentclustername);
                    // Only the return code is checked here; the cluster profile itself arrives
                    // later as a 2006 reply.
                    if (rtn != 100) {
                        DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: Cluster information not found.");
                    }
                } else {
                    // malformed selection: only log it
                    DebugOutput.log(deviceDebug, 10, "NodeCmxPanel.process_cluschoice_events: Cluster selected string incorrectly formed - no opening parenthasis found.");
                    // Cleared so a later CMX choice does not reuse the previous cluster's name.
                    currentclustername = null;
                }
            }
        }
    }

    /**
     * Only SELECTED events are handled, so removing or replacing items, which deselects, does not
     * send requests.
     */
    void nodecmx_nodechoice_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            process_nodechoice_events();
        }
    }

    /**
     * Enter repeats the current node choice.
     */
    void nodecmx_nodechoice_keyTyped(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            process_nodechoice_events();
        }
    }

    /**
     * Resets the page and the CMX box, then asks for either the full CMX list or one node's
     * profile.
     */
    void process_nodechoice_events() {
        String defTag = "ui/jsp/DefaultCmxPropertySheet.htm";
        setCMXPropWapPage(defTag);

        nodecmx_cmxchoice.setEnabled(false);
        nodecmx_cmxchoice.removeAllItems();
        currentnodename = (String) nodecmx_nodechoice.getSelectedItem();
        // if none selected on item state changed
        if (currentnodename == null || noItem.equals(currentnodename) || currentnodename.equals(formLabels.getString("Blank"))) {
            // A missing, noItem or Blank selection sends no request and leaves the CMX box empty
            // and disabled.
            return;
        }

        if (currentnodename.equals(allString)) {
            // With a specific cluster, this list is filtered by setNodeCMXList's nodal branch,
            // because only the node is set to allString.
            uiresp.getNodeCmxList();
        } else {
            // Uses the cluster name parsed in process_cluschoice_events, so the cluster choice
            // must be handled before a node choice.
            uiresp.getNodeProfile(currentclustername, currentnodename);
        }
    }

    /**
     * Like the cluster handler, this does not check the state change.
     */
    void nodecmx_cmxchoice_itemStateChanged(ItemEvent e) {
        process_cmxchoice_events();
    }

    /**
     * Enter opens the page for the current CMX again.
     */
    void nodecmx_cmxchoice_keyTyped(KeyEvent e) {
        if (e.getKeyChar() == KeyEvent.VK_ENTER) {
            process_cmxchoice_events();
        }
    }

    /**
     * Builds the property page URL from the cached names, addresses and CMX list and sends it to
     * the browser.
     */
    void process_cmxchoice_events() {
        String CMXhtmlTag = null;

        currentnodecmx = (String) nodecmx_cmxchoice.getSelectedItem();
        if (currentnodecmx == null) {
            return;
        }
        // Blank and noItem entries only restore the default sheet.
        if (currentnodecmx.equals(formLabels.getString("Blank")) ||
                currentnodecmx.equals(noItem)) {
            setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
            return;
        }
        if (currentclustername.equals(allString)) {
            // The localized "all" text is replaced by the literal "All" for the URL; this changes
            // the stored name, so a later call sees "All" and searches the cluster list for it.
            currentclustername = "All";
        } else {
            // Every entry is checked and the last name match wins; with no match, the address from
            // an earlier selection is kept.
            for (int i = 0; i < currentclusterlist.size(); i++) {
                if (((ClusterProfile) currentclusterlist.elementAt(i)).getName().trim().equals(currentclustername)) {
                    currentclusterip = ((ClusterProfile) currentclusterlist.elementAt(i)).getIPAddress().trim();
                }
            }
        }
        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: cluster=" + currentclustername + " ip=" + currentclusterip);
        if (currentnodename.equals(allString)) {
            currentnodename = "All";
        } else if (!currentnodename.equals("All")) {
            for (int i = 0; i < currentnodelist.size(); i++) {
                if (((NodeProfile) currentnodelist.elementAt(i)).getNodeName().trim().equals(currentnodename)) {
                    currentnodeip = ((NodeProfile) currentnodelist.elementAt(i)).getIPAddress().trim();
                }
            }
        }
        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: node=" + currentnodename + " ip=" + currentnodeip);
        String cmxname;
        String displayCmxName;
        // Each alias is localized the same way setNodeCMXList built the entries, so the selected
        // text can be matched back; the last match wins.
        for (int i = 0; i < currentcmxlist.size(); i++) {
            cmxname = ((CMXProfile) currentcmxlist.elementAt(i)).getAlias().trim();
            displayCmxName = formLabels.getString(cmxname);
            if (displayCmxName.equals(currentnodecmx)) {
                currentproppage = ((CMXProfile) currentcmxlist.elementAt(i)).getPropertyAppName().trim();
            }
        }

        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: prop page " + currentproppage);
        // reset the property page and set it with the new info
        CMXhtmlTag = currentproppage +
                "&par=clusterName&value=" + currentclustername +
                "&par=clusterAddress&value=" + currentclusterip +
                "&par=nodeName&value=" + currentnodename +
                "&par=nodeAddress&value=" + currentnodeip +
                "&par=UseDefault&value=true" + "&suppressHeader=true";

        DebugOutput.log(deviceDebug, 50, "NodeCmxPanel.process_cmxchoice_events: " + CMXhtmlTag);
        // Replaces the default sheet with the chosen CMX page in the same browser target.
        setCMXPropWapPage(CMXhtmlTag);
    }
}
