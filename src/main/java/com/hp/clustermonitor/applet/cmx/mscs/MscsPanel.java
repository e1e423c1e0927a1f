/*
 * Builds and refreshes a Swing view of one cluster's state, with four tabs (cluster, nodes,
 * networks, resources) and a read-only text area beneath them. jbInit runs once from the
 * constructor and creates every label, table model, table, scroll pane and renderer. After that,
 * each call to update pushes new MscsTableData rows, row colours and a timestamp into those
 * existing objects. update uses fields that jbInit assigns, so it must not run before construction
 * succeeds. The inner model serves row strings straight from the array it was last handed, and the
 * inner scroll pane spreads its table's columns across its own width.
 */
package com.hp.clustermonitor.applet.cmx.mscs;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

public class MscsPanel extends JPanel implements ChangeListener
  {

    /**
     * Debug channel for this panel; update logs its entry to it at level 20.
     */
    public static DebugSubsystem deviceDebug = DebugOutput
	          .getDebugSubsystem ("CmUIMscsCmxDv");

    /**
     * One panel per tab (1 cluster, 4 nodes, 5 networks, 3 resources); bevelPanel2 holds the
     * header label and text area below the tabs.
     */
    JPanel bevelPanel1 = new JPanel ();
    JPanel bevelPanel2 = new JPanel ();
    JPanel bevelPanel3 = new JPanel ();
    JPanel bevelPanel4 = new JPanel ();
    JPanel bevelPanel5 = new JPanel ();
    JTabbedPane mscsTab;

    JTextArea textArea1 = new JTextArea ();

    /**
     * The text area wraps lines, so it never needs a horizontal scrollbar.
     */
    JScrollPane textAreaScroll = new JScrollPane (textArea1,
						  JScrollPane.
						  VERTICAL_SCROLLBAR_AS_NEEDED,
						  JScrollPane.
						  HORIZONTAL_SCROLLBAR_NEVER);

    JLabel label1 = new JLabel ();
    JLabel label2 = new JLabel ();
    JLabel label4 = new JLabel ();
    JLabel label5 = new JLabel ();
    JLabel label6 = new JLabel ();

    /**
     * Each tab has its own timestamp label; update writes the same formatted time into all four.
     */
    JLabel labelTime = new JLabel ();
    JLabel labelTimeResource = new JLabel ();
    JLabel labelTimeNetwork = new JLabel ();
    JLabel labelTimeNode = new JLabel ();

    /**
     * Header labels for the four tabs; update rewrites their text with the cluster name.
     */
    JLabel label3 = new JLabel ();
    JLabel label3Resource = new JLabel ();
    JLabel label3Node = new JLabel ();
    JLabel label3Network = new JLabel ();

    MscsDvTableModel networkModel;
    MscsDvTableModel resourceModel;
    MscsDvTableModel clusterModel;
    MscsDvTableModel nodeModel;


    JTable tableNetwork;
    JTable tableResources;
    JTable tableCluster;
    JTable tableNode;

    MscsScrollPane clusterScroll;
    MscsScrollPane nodeScroll;
    MscsScrollPane networkScroll;
    MscsScrollPane resourceScroll;


    MscsTableCellRenderer clusRend;
    MscsTableCellRenderer nodeRend;
    MscsTableCellRenderer netRend;
    MscsTableCellRenderer resRend;

    /**
     * Scratch holder for column headings; jbInit gives it a new array before building each model,
     * and each model keeps its own array.
     */
    String[] items;

    /**
     * gridBagLayout2 is shared by the four tab panels, so any change to that object affects all of
     * them.
     */
    GridBagLayout gridBagLayout3 = new GridBagLayout ();
    GridBagLayout gridBagLayout1 = new GridBagLayout ();
    GridBagLayout gridBagLayout2 = new GridBagLayout ();

    Color bkColor = GlobalGUISymbols.NimbusBkColor;
    Color selectedTabTextColor = GlobalGUISymbols.fgColorSelectedTab;
    Font font = GlobalGUISymbols.RedwoodFont;
    Font fontLabel = GlobalGUISymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;
    Font fontGroupBoxSubHeader = GlobalGUISymbols.fontGroupBoxSubHeader;
    Border border1;
    Border border0;
    JPanel jPanel1 = new JPanel ();


    /**
     * One formatter is reused for every label text; update applies a new pattern before each use.
     */
    MessageFormat formatter = new MessageFormat ("");	/* use the default locale */
    /**
     * Slot 0 holds the cluster name or the time string; slot 1 is never set and stays null.
     */
    Object[] messageArguments =
    { null, null };
    Date current = new Date ();
    Locale currentLocale = Locale.getDefault ();
    /**
     * Throws MissingResourceException at construction if the MscsLabels bundle cannot be found for
     * the default locale.
     */
    ResourceBundle formLabels =
    ResourceBundle.getBundle ("com.hp.clustermonitor.applet.cmx.mscs.MscsLabels",
			      currentLocale);

    /**
     * Static, so it is shared by all instances and reports whether the most recently started
     * construction completed jbInit.
     */
    static boolean init = false;

    /**
     * Runs once at class load and changes process-wide Swing defaults, so every table header and
     * tabbed pane created afterwards is affected, not only this panel's. It assumes the look and
     * feel defines a TableHeader.font; if it does not, f is null and class initialisation fails.
     */
    static
      {
	UIManager.put ("TableHeader.background",
		       GlobalGUISymbols.bgColumnHeader);
	UIManager.put ("TableHeader.foreground",
		       GlobalGUISymbols.fgColumnHeader);
	Font f = UIManager.getFont ("TableHeader.font");
	UIManager.put ("TableHeader.font", new Font (f.getFamily (), Font.BOLD,
						     f.getSize ()));
	UIManager.put ("TabbedPane.selected",
		       GlobalGUISymbols.NimbusBkColor);
      }

    /**
     * If jbInit throws, the exception is only printed, init stays false and the panel is left
     * partly built; callers can check isInitted before calling update.
     */
    public MscsPanel ()
      {
	try
	  {
	    init = false;
	    jbInit ();
	    init = true;
	  }
	catch (Exception e)
	  {
	    e.printStackTrace ();
	  }

      }

    public boolean isInitted ()
      {
	return init;
      }

    /**
     * revalidate queues a new layout pass; repaint then redraws with the result.
     */
    public void refresh ()
      {
	this.revalidate ();
	this.repaint ();
      }

    /**
     * Synchronized so two callers cannot interleave their use of the shared formatter and argument
     * array. Every data argument must be non-null, and its values array must hold at least
     * getNumOfRows rows, each as wide as its table's column list.
     */
    public synchronized void update (String clusterName,
				     MscsTableData clusterData,
				     MscsTableData nodeData,
				     MscsTableData networkData,
				     MscsTableData resourceData)
      {
	DebugOutput.log (MscsPanel.deviceDebug, 20,
			 "MscsDvPanel.update : enetred update");
	// The locale is set before applyPattern because MessageFormat builds locale-dependent
	// subformats while it parses the pattern.
	formatter.setLocale (currentLocale);
	formatter.applyPattern (formLabels.getString ("templateLabel3"));
	messageArguments[0] = clusterName;
	label3.setText (formatter.format (messageArguments));

	formatter.applyPattern (formLabels.
				getString ("templateLabel3Resource"));
	label3Resource.setText (formatter.format (messageArguments));

	formatter.applyPattern (formLabels.getString ("templateLabel3Node"));
	label3Node.setText (formatter.format (messageArguments));

	formatter.applyPattern (formLabels.getString ("templateLabel3Network"));
	label3Network.setText (formatter.format (messageArguments));

	// This local shadows the current field; each call stamps the labels with the time of this
	// update.
	Date current = new java.util.Date ();
	formatter.applyPattern (formLabels.getString ("templateTime"));
	messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat (current);
	labelTime.setText (formatter.format (messageArguments));
	labelTimeResource.setText (formatter.format (messageArguments));
	labelTimeNode.setText (formatter.format (messageArguments));
	labelTimeNetwork.setText (formatter.format (messageArguments));

	// Column widths depend only on each scroll pane's current size, so they can be computed before
	// the new rows arrive.
	clusterScroll.setColumnWidth ();
	nodeScroll.setColumnWidth ();
	networkScroll.setColumnWidth ();
	resourceScroll.setColumnWidth ();

	// Row counts must be set before setTableData, because setTableData fires a data-changed event
	// that makes the table ask getRowCount and then read cells. A count larger than the new array
	// would make getValueAt index past its end.
	clusterModel.setRowCount (clusterData.getNumOfRows ());
	nodeModel.setRowCount (nodeData.getNumOfRows ());
	networkModel.setRowCount (networkData.getNumOfRows ());
	resourceModel.setRowCount (resourceData.getNumOfRows ());

	clusterModel.setTableData (clusterData.getValues ());
	nodeModel.setTableData (nodeData.getValues ());
	networkModel.setTableData (networkData.getValues ());
	resourceModel.setTableData (resourceData.getValues ());

	// Class.forName declares a checked exception, hence the try block; the same renderers are
	// installed again on every update.
	try
	  {
	    tableNetwork.setDefaultRenderer (Class.forName ("java.lang.Object"),
					     netRend);
	    tableResources.
	      setDefaultRenderer (Class.forName ("java.lang.Object"),
				  resRend);
	    tableCluster.setDefaultRenderer (Class.forName ("java.lang.Object"),
					     clusRend);
	    tableNode.setDefaultRenderer (Class.forName ("java.lang.Object"),
					  nodeRend);

	  }
	catch (Exception e)
	  {
	    e.printStackTrace ();
	  }

	// Row colours go to the renderers that the tables are now using, so the next paint colours
	// each row from the new data.
	clusRend.setColor (clusterData.getRowColors ());
	nodeRend.setColor (nodeData.getRowColors ());
	netRend.setColor (networkData.getRowColors ());
	resRend.setColor (resourceData.getRowColors ());

	// Only the cluster tab panel is validated here; the models' change events drive the other
	// tables' redraws.
	bevelPanel1.validate ();
      }

    /**
     * Builds the whole component tree once. It runs from the constructor before init is set to
     * true. Each MscsScrollPane is created after its table, because the pane holds that table for
     * later width calculations.
     */
    public void jbInit () throws Exception
      {
	border1 = BorderFactory.createLineBorder (Color.black, 1);
	border0 =
	  BorderFactory.createMatteBorder (0, 4, 0, 0, Color.white);

	// set up bevel panel
	this.setBackground (bkColor);

	// setSizes gives each tab panel equal minimum, preferred and maximum sizes of 350 by 250.
	bevelPanel1.setLayout (gridBagLayout2);
	bevelPanel1.setBackground (bkColor);
	bevelPanel1.setBorder (border1);
	setSizes (bevelPanel1, new Dimension (350, 250));

	bevelPanel3.setLayout (gridBagLayout2);
	bevelPanel3.setBackground (bkColor);
	bevelPanel3.setBorder (border1);
	setSizes (bevelPanel3, new Dimension (350, 250));

	bevelPanel4.setLayout (gridBagLayout2);
	bevelPanel4.setBackground (bkColor);
	bevelPanel4.setBorder (border1);
	setSizes (bevelPanel4, new Dimension (350, 250));

	bevelPanel5.setLayout (gridBagLayout2);
	bevelPanel5.setBackground (bkColor);
	bevelPanel5.setBorder (border1);
	setSizes (bevelPanel5, new Dimension (350, 250));

	mscsTab = new JTabbedPane ();
	setSizes (mscsTab, new Dimension (350, 250));

	mscsTab.setBackground (GlobalGUISymbols.bgColorTabPane);
	mscsTab.setForeground (Color.white);
	mscsTab.setFont (new Font (font.getFamily (), Font.BOLD, font.getSize ()));
	// The listener is registered before any tab is added, so selecting the first tab when it is
	// added also passes through stateChanged and colours it.
	mscsTab.addChangeListener (this);

	bevelPanel2.setLayout (gridBagLayout3);
	bevelPanel2.setBackground (bkColor);
	bevelPanel2.setBorder (border1);
	setSizes (bevelPanel2, new Dimension (350, 50));

	// set up text area
	textArea1.setWrapStyleWord (true);
	textArea1.setLineWrap (true);
	textArea1.setEditable (false);

	// set up labels
	label3.setFont (fontGroupBoxHeader);
	label3.setForeground (GlobalGUISymbols.fgColorGroupBoxHeader);
	label3.setBorder (border1);
	setSizes (label3, new Dimension (143, 20));
	label3.setOpaque (true);
	label3.setBackground (GlobalGUISymbols.bgColorGroupBoxHeader);
	// This placeholder text is replaced by the formatted cluster name on the first update.
	label3.setText (formLabels.getString ("label3"));

	label3Resource.setFont (fontGroupBoxHeader);
	label3Resource.setForeground (GlobalGUISymbols.fgColorGroupBoxHeader);
	label3Resource.setBorder (border1);
	setSizes (label3Resource, new Dimension (143, 20));
	label3Resource.setOpaque (true);
	label3Resource.setBackground (GlobalGUISymbols.
				      bgColorGroupBoxHeader);
	label3Resource.setText (formLabels.getString ("label3Resource"));

	label3Node.setFont (fontGroupBoxHeader);
	label3Node.setForeground (GlobalGUISymbols.fgColorGroupBoxHeader);
	label3Node.setBorder (border1);
	setSizes (label3Node, new Dimension (143, 20));
	label3Node.setOpaque (true);
	label3Node.setBackground (GlobalGUISymbols.bgColorGroupBoxHeader);
	label3Node.setText (formLabels.getString ("label3Node"));

	label3Network.setFont (fontGroupBoxHeader);
	label3Network.setForeground (GlobalGUISymbols.fgColorGroupBoxHeader);
	label3Network.setBorder (border1);
	setSizes (label3Network, new Dimension (143, 20));
	label3Network.setOpaque (true);
	label3Network.setBackground (GlobalGUISymbols.
				     bgColorGroupBoxHeader);
	label3Network.setText (formLabels.getString ("label3Network"));

	labelTime.setFont (GlobalGUISymbols.RedwoodFont);
	labelTime.setForeground (Color.black);
	labelTime.setText (formLabels.getString ("labelTime"));
	labelTime.setBackground (bkColor);
	
	labelTimeResource.setFont (GlobalGUISymbols.RedwoodFont);
	labelTimeResource.setForeground (Color.black);
	labelTimeResource.setText (formLabels.getString ("labelTime"));
	labelTimeResource.setBackground (bkColor);

	labelTimeNetwork.setFont (GlobalGUISymbols.RedwoodFont);
	labelTimeNetwork.setForeground (Color.black);
	labelTimeNetwork.setText (formLabels.getString ("labelTime"));
	labelTimeNetwork.setBackground (bkColor);

	labelTimeNode.setFont (GlobalGUISymbols.RedwoodFont);
	labelTimeNode.setForeground (Color.black);
	labelTimeNode.setText (formLabels.getString ("labelTime"));
	labelTimeNode.setBackground (bkColor);

	label1.setBackground (GlobalGUISymbols.bgColorGroupBoxHeader);
	label1.setFont (fontGroupBoxHeader);
	label1.setForeground (GlobalGUISymbols.fgColorGroupBoxHeader);
	label1.setBorder (border1);
	setSizes (label1, new Dimension (118, 20));
	label1.setOpaque (true);
	label1.setText (formLabels.getString ("label1"));

	label2.setBackground (GlobalGUISymbols.bgColorGroupBoxSubHeader);
	label2.setBorder (border1);
	label2.setFont (fontGroupBoxSubHeader);
	label2.setForeground (GlobalGUISymbols.fgColorGroupBoxSubHeader);
	label2.setOpaque (true);
	label2.setText (formLabels.getString ("label2"));
	setSizes (label2, new Dimension (143, 20));

	label4.setBackground (GlobalGUISymbols.bgColorGroupBoxSubHeader);
	label4.setBorder (border1);
	label4.setFont (fontGroupBoxSubHeader);
	label4.setForeground (GlobalGUISymbols.fgColorGroupBoxSubHeader);
	label4.setOpaque (true);
	label4.setText (formLabels.getString ("label4"));
	setSizes (label4, new Dimension (143, 20));

	label5.setBackground (GlobalGUISymbols.bgColorGroupBoxSubHeader);
	label5.setBorder (border1);
	label5.setFont (fontGroupBoxSubHeader);
	label5.setForeground (GlobalGUISymbols.fgColorGroupBoxSubHeader);
	label5.setOpaque (true);
	label5.setText (formLabels.getString ("label5"));
	setSizes (label5, new Dimension (143, 20));

	label6.setBackground (GlobalGUISymbols.bgColorGroupBoxSubHeader);
	label6.setBorder (border1);
	label6.setFont (fontGroupBoxSubHeader);
	label6.setForeground (GlobalGUISymbols.fgColorGroupBoxSubHeader);
	label6.setOpaque (true);
	label6.setText (formLabels.getString ("label6"));
	setSizes (label6, new Dimension (143, 20));

	// The column lists differ per table: networks 6 columns, resources 8, cluster 4, nodes 3.
	// Every table starts with Condition and Name.
	items = new String[] {
	  formLabels.getString ("Condition"), formLabels.getString (
				       "Name"),
	    formLabels.getString ("Mask"), formLabels.getString (
				       "State"),
	    formLabels.getString ("Role"),
	    formLabels.getString ("Description")};
	networkModel = new MscsDvTableModel (items);

	items = new String[] {
	  formLabels.getString ("Condition"), formLabels.getString (
				       "Name"),
	    formLabels.getString ("IP"), formLabels.getString (
				       "State"),
	    formLabels.getString ("Group"),
	    formLabels.getString ("OwnerNode"),
	    formLabels.getString ("Type"), formLabels.getString (
				       "Drive")};
	resourceModel = new MscsDvTableModel (items);

	items = new String[] {
	  formLabels.getString ("Condition"), formLabels.getString (
				       "Name"),
	    formLabels.getString ("IP"),
	    formLabels.getString ("Quorum")};
	clusterModel = new MscsDvTableModel (items);

	items =
	  new String[] {
	  formLabels.getString ("Condition"), formLabels.getString (
				       "Name"),
	  formLabels.getString ("IP")};
	nodeModel = new MscsDvTableModel (items);

	// Each table reads its cells from its model; the models stay empty, with zero rows, until the
	// first update.
	tableNetwork = new JTable (networkModel);
	tableResources = new JTable (resourceModel);
	tableCluster = new JTable (clusterModel);
	tableNode = new JTable (nodeModel);

	clusterScroll = new MscsScrollPane (tableCluster);
	nodeScroll = new MscsScrollPane (tableNode);
	networkScroll = new MscsScrollPane (tableNetwork);
	resourceScroll = new MscsScrollPane (tableResources);

	// Renderers are created here but only installed on the tables inside update.
	clusRend = new MscsTableCellRenderer ();
	nodeRend = new MscsTableCellRenderer ();
	netRend = new MscsTableCellRenderer ();
	resRend = new MscsTableCellRenderer ();


	// With auto-resize off, columns keep their preferred widths, so setColumnWidth is what makes
	// them fill the visible width.
	tableCluster.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
	tableNode.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
	tableNetwork.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
	tableResources.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

	clusterScroll.setBackground (bkColor);
	nodeScroll.setBackground (bkColor);
	networkScroll.setBackground (bkColor);
	resourceScroll.setBackground (bkColor);

	this.setLayout (gridBagLayout1);

	textAreaScroll.setBorder (border1);
	textAreaScroll.setPreferredSize (new java.awt.Dimension (300, 50));
	jPanel1.setOpaque (false);

	// The cluster tab uses fixed rows 0, 2, 3 and 10. GridBagLayout gives empty rows no height, so
	// the gaps do not show on screen.
	bevelPanel1.add (label3, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));
	bevelPanel1.add (label2, new GridBagConstraints (0, 2, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));
	bevelPanel1.add (labelTime, new GridBagConstraints (0, 10, 1, 1, 1.0, 0.0,
						      GridBagConstraints.NORTHWEST,
						      GridBagConstraints.HORIZONTAL,
						      new Insets (0, 5, 0, 0),
						      0, 0));
	// The table is the only row in this panel with a nonzero weighty, so it receives all of the
	// panel's spare height whatever that weight's value is.
	bevelPanel1.add (clusterScroll,
			 new GridBagConstraints (0, 3, 1, 1, 1.0, 0.2,
						 GridBagConstraints.NORTH,
						 GridBagConstraints.BOTH,
						 new Insets (0, 0, 0, 0), 0,
						 0));

	bevelPanel4.add (label3Node, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));
	// RELATIVE places each component below the one added just before it, so in this panel and the
	// next two the order of add calls sets the vertical order.
	bevelPanel4.add (label4, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));

	// The node table is pinned to row 5, so the timestamp added next goes directly below it.
	bevelPanel4.add (nodeScroll,
			 new GridBagConstraints (0, 5, 1, 1, 1.0, 0.4,
						 GridBagConstraints.NORTH,
						 GridBagConstraints.BOTH,
						 new Insets (0, 0, 0, 0), 0,
						 0));

	bevelPanel4.add (labelTimeNode, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 5, 0, 0),
						     0, 0));

	bevelPanel5.add (label3Network, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));
	bevelPanel5.add (label5, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));

	bevelPanel5.add (networkScroll,
			 new GridBagConstraints (0, 7, 1, 1, 1.0, 0.3,
						 GridBagConstraints.NORTH,
						 GridBagConstraints.BOTH,
						 new Insets (0, 0, 0, 0), 0,
						 0));

	bevelPanel5.add (labelTimeNetwork, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 5, 0, 0),
						     0, 0));

	bevelPanel3.add (label3Resource, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));
	bevelPanel3.add (label6, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 0, 0, 0),
						     0, 0));


	// Every resource-tab row is placed by RELATIVE, giving header, sub-header, table, then
	// timestamp with a 15-pixel left indent.
	bevelPanel3.add (resourceScroll,
			 new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 1.0,
						 GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH,
						 new Insets (0, 0, 0, 0), 0,
						 0));

	bevelPanel3.add (labelTimeResource, new GridBagConstraints (0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
						     GridBagConstraints.NORTHWEST,
						     GridBagConstraints.HORIZONTAL,
						     new Insets (0, 15, 0, 0),
						     0, 0));

	bevelPanel2.add (label1, new GridBagConstraints (3, 0, 1, 1, 1.0, 0.0,
						 GridBagConstraints.CENTER,
						 GridBagConstraints.HORIZONTAL,
						 new Insets (0, 0, 0, 0), 0,
						 0));
	
	// ipady of 200 makes the text area's scroll pane at least 200 pixels taller than its minimum
	// height.
	bevelPanel2.add (textAreaScroll,
			 new GridBagConstraints (3, 1, 1, 1, 1.0, 0.8,
						 GridBagConstraints.NORTH,
						 GridBagConstraints.BOTH,
						 new Insets (0, 0, 0, 0), 0,
						 200));

	// The tab titles reuse the label2, label4, label5 and label6 strings, which are also shown as
	// the sub-headers inside each tab.
	mscsTab.add (formLabels.getString ("label2"), bevelPanel1);
	mscsTab.add (formLabels.getString ("label4"), bevelPanel4);
	mscsTab.add (formLabels.getString ("label5"), bevelPanel5);
	mscsTab.add (formLabels.getString ("label6"), bevelPanel3);

	// gridx and gridy of -1 equal GridBagConstraints.RELATIVE, so as the first component added the
	// tabbed pane lands in cell (0,0), above bevelPanel2 at (0,1).
	this.add (mscsTab, new GridBagConstraints (-1, -1, 1, 1, 0.2, 0.2,
					   GridBagConstraints.NORTHWEST,
					   GridBagConstraints.BOTH,
					   new Insets (0, 33, 0, 0), 0, 0));

	this.add (bevelPanel2, new GridBagConstraints (0, 1, 1, 1, 0.2, 0.2,
						   GridBagConstraints.NORTHWEST,
						   GridBagConstraints.BOTH,
						   new Insets (1, 33, 0, 0), 0,
						   0));

	this.validate ();
      }


    /**
     * Gives the selected tab the highlight text colour. Passing null for every other tab returns
     * it to the tabbed pane's own foreground, which jbInit sets to white.
     */
    public void stateChanged (ChangeEvent e)
      {

	if (e.getSource () instanceof JTabbedPane)
	  {
	    JTabbedPane jtp = (JTabbedPane) e.getSource ();

	    int selectedIndex = jtp.getSelectedIndex ();
	    jtp.setForegroundAt (selectedIndex, selectedTabTextColor);

	    for (int i = 0; i < jtp.getTabCount (); ++i)
	      if (i != selectedIndex)
		jtp.setForegroundAt (i, null);
	  }
      }

    /**
     * With all three sizes equal, layouts that respect minimum and maximum sizes cannot resize the
     * component away from dim.
     */
    private void setSizes (JComponent jc, Dimension dim)
      {
	jc.setMinimumSize (dim);
	jc.setPreferredSize (dim);
	jc.setMaximumSize (dim);
      }

    /**
     * Holds the rows as a plain String array and the row count as a separate value; the two are
     * set by different calls and must agree. Before the first setTableData the data array is null,
     * but the row count is still 0, so getValueAt is not reached.
     */
    class MscsDvTableModel extends AbstractTableModel
    {
      private String[] columnNames;
      private int rowCount = 0;
      private String[][] tableData;

      public MscsDvTableModel (String[] columnNames)
	{
	  this.columnNames = columnNames;
	}

      public void setRowCount (int rowCount)
	{
	  this.rowCount = rowCount;
	}

      public void setTableData (String[][] tableData)
	{
	  this.tableData = tableData;
	  // Notifies the table that its rows changed, so it rereads the row count and every visible
	  // cell.
	  fireTableDataChanged ();
	}

      public int getRowCount ()
	{
	  return rowCount;
	}

      public int getColumnCount ()
	{
	  return columnNames.length;
	}

      public String getColumnName (int column)
	{
	  return columnNames[column];
	}

      /**
       * No bounds check: row must be below the row count set last, and col below the column count.
       */
      public Object getValueAt (int row, int col)
	{
	  return tableData[row][col];
	}
    }

    class MscsScrollPane extends JScrollPane
    {
      JTable theTable;

      public MscsScrollPane (JTable table)
	{
	  super (table);
	  setTable (table);
	  // Painting the viewport in the panel colour makes the empty area below the last row match
	  // the surrounding panel.
	  this.getViewport ().setBackground (bkColor);
	}

      public void setTable (JTable table)
	{
	  theTable = table;
	}

      /**
       * Returns early while the pane has no size yet, before its first layout, or when the table
       * is already at least as wide as the pane. Otherwise the width is split evenly, and the last
       * column takes the remainder of the integer division minus 4 pixels. For example, a
       * 403-pixel pane with 4 columns gives 100, 100, 100 and then 403 - 300 - 4 = 99.
       */
      private void setColumnWidth ()
	{

	  Dimension dimZero = new Dimension (0, 0);
	  Dimension dimSize = this.getSize ();
	  if (dimSize.equals (dimZero)
	      || theTable.getWidth () >= dimSize.getWidth ())
	    return;

	  int nColumns = theTable.getColumnCount ();
	  int width = (int) dimSize.getWidth ();
	  // nColumns comes from the models built in jbInit, which have 3 to 8 columns, so this
	  // division never divides by zero.
	  int divW = width / nColumns;

	  for (int i = 0; i < nColumns; i++)
	    {
	      if (i == nColumns - 1)
		divW = width - (divW * i) - 4;
	      theTable.getColumnModel ().getColumn (i).
		setPreferredWidth (divW);
	    }

	  // Forces the header to take the new preferred widths right away.
	  theTable.getTableHeader ().resizeAndRepaint ();
	}

      // recomputes the column widths instead of repainting; also called
      // by the superclass constructor before theTable is set
      public void repaint ()
	{
	  if (theTable != null)
	    setColumnWidth ();
	}

    }
  }
