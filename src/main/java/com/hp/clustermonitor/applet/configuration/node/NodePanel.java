/*
 * Shows a Swing form where the user picks a cluster, then one of its nodes, sees that node's
 * profile and saves edited contact and note fields back. Every server exchange goes through a
 * UINetSupport created with this panel as its listener. GUI handlers send requests through it
 * (getClusterProfileList, getClusterProfile, replaceNodeProfile), and the replies come back
 * through eventOccurred, which moves each one onto the event dispatch thread for
 * deferredEventOccurred. That dispatcher feeds setAllClusterList and setNodeList, whose combo
 * boxes in turn lead to getClusterInfo and setNodeProfile through the item and key adapters. The
 * constructor builds the widgets, and start() then registers the listener and asks for the first
 * cluster list. Fields such as currentclussel, selectedNode, prof, savecount and bRejectedFlag
 * carry state from a request to its later reply.
 */
package com.hp.clustermonitor.applet.configuration.node;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMComboBox;
import com.hp.clustermonitor.applet.configuration.CMGroupBox;
import com.hp.clustermonitor.applet.configuration.ConfigDialogs;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

//----------------------------------------------------------
//    Description: Node profile GUI implementation.
//----------------------------------------------------------
public class NodePanel extends JPanel implements RedwoodUIListener {

	// ------------------------------------------------
	public static DebugSubsystem deviceDebug = DebugOutput
			.getDebugSubsystem("CmUINodePanel");

	/**
	 * Applet host passed to the constructor; the shown code only stores it.
	 */
	WbemApplet app;
	/**
	 * Network helper bound to this panel as its listener; every request in this class goes through
	 * it, and every reply returns through eventOccurred.
	 */
	UINetSupport uiresp;

	/**
	 * Last successful cluster-list reply, stored by setAllClusterList.
	 */
	ClientNetResponse clusscopeprof;
	/**
	 * Last successful cluster-profile reply, stored by setNodeList; setNodeProfile and
	 * saveNodeInfo read its ClusterProfile to find the node profiles.
	 */
	ClientNetResponse nodelistprof;
	/**
	 * Handoff slot between eventOccurred and the runnable it queues on the event dispatch thread.
	 */
	ClientNetResponse ecresp;

	/**
	 * Node profile last sent by saveNodeInfo; a successful replace reply (type 2011) calls
	 * clearPreviousValues on it.
	 */
	NodeProfile prof;
	/**
	 * Full display name of the last non-blank cluster picked, parenthesized suffix included;
	 * setAllClusterList selects it again after the list is rebuilt.
	 */
	String currentclussel = null;
	/**
	 * Set by saveNodeInfo to the node being saved and consumed (reset to null) by setNodeList, so
	 * the same node is selected again when the reloaded list arrives; a failed replace clears it.
	 */
	String selectedNode = null;
	/**
	 * Counts apply clicks since the last replace reply; only the click that raises it to 1 calls
	 * saveNodeInfo, and the 2011 reply resets it to zero.
	 */
	int savecount;
	/**
	 * Set when a blank or none node is chosen or when a replace fails; setAllClusterList clears it
	 * and unlocks the cluster combo.
	 */
	boolean bRejectedFlag;
	/**
	 * Static, so it is shared by every NodePanel instance: jbInit sets it false on entry and true
	 * only after the whole layout is built.
	 */
	static boolean init = false;

	/**
	 * Static flag that a successful save sets to false.
	 */
	static boolean node_isdirty;
	/**
	 * Single constraints object reused for every GridBag add; GridBagLayout copies the constraints
	 * on each add, but a value set for one add carries into the next unless it is reset.
	 */
	GridBagConstraints c = new GridBagConstraints();
	int count;

	/**
	 * Single-line editors; the third constructor argument is the length limit, and the apply
	 * handler checks the same limit again.
	 */
	private ConfigFieldClass node_phonetext;

	private ConfigFieldClass node_persontext;

	private ConfigFieldClass node_emailtext;

	private ConfigFieldClass node_pagertext;

	private ConfigFieldClass node_dialoutmodemtext;

	private ConfigFieldClass node_dialinmodemtext;

	/**
	 * Multi-line editors built with a 1000-character limit, matching defaultTextAreaLength;
	 * location and asset are made read-only in jbInit and enableEditEntry never unlocks them.
	 */
	private ConfigTextArea node_applicationtext = new ConfigTextArea(this, "",
			1000);

	private ConfigTextArea node_commentstext = new ConfigTextArea(this, "",
			1000);

	private ConfigTextArea node_locationtext = new ConfigTextArea(this, "",
			1000);

	private ConfigTextArea node_assettext = new ConfigTextArea(this, "", 1000);

	/**
	 * Each text area scrolls vertically only; jbInit fixes every pane's width at 230 pixels.
	 */
	JScrollPane applicationScroll = new JScrollPane(node_applicationtext,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	JScrollPane commentsScroll = new JScrollPane(node_commentstext,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	JScrollPane locationScroll = new JScrollPane(node_locationtext,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	JScrollPane assetScroll = new JScrollPane(node_assettext,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	static final int HOT_TEXTFIELD_COUNT = 6;
	int thawApplyBtnCountUp = 0;
	int keycounter = 0;
	int lastcaretpositionis;
	Border border1;

	/**
	 * Cluster picker; its item and key adapters both lead to process_clusterchoice_events.
	 */
	CMComboBox node_clusterchoice = new CMComboBox();

	/**
	 * Node picker, rebuilt by setNodeList; its adapters lead to getNodeInfo.
	 */
	CMComboBox node_nodechoice = new CMComboBox();

	CMGroupBox groupBox1 = new CMGroupBox();

	Color bgColorGroupBoxHeader = GlobalGUISymbols.bgColorGroupBoxHeader;

	Font font = GlobalGUISymbols.RedwoodFont;

	Font fontLabel = GlobalGUISymbols.fontLabel;

	Font fontTitle = GlobalGUISymbols.fontTitle;

	Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

	Font plainControlFont = GlobalGUISymbols.plainControlFont;

	/**
	 * Apply button; this class only ever disables it: at startup, after each load, after a save
	 * and after an error.
	 */
	JButton node_applybutton = new JButton();

	JLabel node_cluslabel = new JLabel();

	JLabel node_iplabel = new JLabel();

	JLabel node_personlabel = new JLabel();

	JLabel node_phonelabel = new JLabel();

	JLabel node_emaillabel = new JLabel();

	JLabel node_pagerlabel = new JLabel();

	JLabel node_dialoutmodemlabel = new JLabel();

	JLabel node_dialinmodemlabel = new JLabel();

	JLabel node_applicationlabel = new JLabel();

	JLabel node_commentslabel = new JLabel();

	JLabel node_locationlabel = new JLabel();

	JLabel node_nodelabel = new JLabel();

	JLabel node_assetlabel = new JLabel();

	/**
	 * lastSavedLbl and timeLabel form the last-saved line; timeLabel shows the profile update time
	 * as formatted by ClusterCmx.
	 */
	JLabel lastSavedLbl = new JLabel();

	JLabel timeLabel = new JLabel();

	JLabel jLabel1 = new JLabel();

	JPanel clust = new JPanel();

	JPanel nod = new JPanel();

	JPanel timebox = new JPanel();

	JPanel ip = new JPanel();

	JPanel person = new JPanel();

	JPanel phone = new JPanel();

	JPanel pager = new JPanel();

	JPanel email = new JPanel();

	JPanel d_in = new JPanel();

	JPanel d_out = new JPanel();

	JPanel box1 = new JPanel();

	JPanel box_r = new JPanel();

	JPanel box_l = new JPanel();

	JPanel pan = new JPanel();

	/**
	 * Node IP display, made read-only in jbInit and never written back by saveNodeInfo.
	 */
	JTextField node_nodeiptext = new JTextField();

	static Locale currentLocale = Locale.getDefault();

	/**
	 * Localized labels and dialog strings, loaded once for the class.
	 */
	static ResourceBundle formLabels = ResourceBundle
			.getBundle("com.hp.clustermonitor.applet.configuration.ConfigText");

	/**
	 * Localized text of the placeholder item that setNodeList shows when a cluster has no node
	 * list; setNodeProfile and saveNodeInfo compare the selection against it.
	 */
	static String noItem = formLabels.getString("None");

	/* Max field lengths */
	static final int defaultTextFieldLength = 128;

	static final int locationTextFieldLength = 255;

	/**
	 * Limit the apply handler checks against the application and comments areas; the six
	 * single-line fields are checked against 128.
	 */
	static final int defaultTextAreaLength = 1000;

	// ------------------------------------------------
	public NodePanel(WbemApplet app) {
		this.app = app;
		// The helper is created here but is not registered until start() calls setEvents.
		uiresp = new UINetSupport(this);
		// A failure in jbInit is only printed, which leaves a partly built panel and isInitted()
		// returning false.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------------------
	public void start() {
		// Must run after construction; it sends the first cluster-list request, whose reply fills
		// the cluster combo.
		setEvents(); /* Initialize & register for event notification */
	}

	// ------------------------------------------------
	public void stop() {
		// Counterpart of start(); a later start() calls initialize() again before the next
		// request.
		uiresp.stop();
	}

	// ------------------------------------------------
	public boolean isInitted() {
		// Reads the shared static flag, so it reports on whichever instance last ran jbInit.
		return init;
	}

	// ------------------------------------------------
	public void refresh() {
		// Revalidating first makes any layout change apply before the repaint draws.
		this.revalidate();
		this.repaint();
	}

	// ------------------------------------------------
	public void setEvents() {

		uiresp.initialize(); // Ensure we are a registered listener
		/* Request the cluster profile list */
		uiresp.getClusterProfileList();

	}

	// ------------------------------------------------------
	public void jbInit() throws Exception {

		// Cleared first so that isInitted() reads false while the layout is being built.
		init = false;
		border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
		this.setBackground(GlobalGUISymbols.NimbusBkColor);
		//
		// create the text fields with their maximum field length
		//
		node_phonetext = new ConfigFieldClass(this, "", defaultTextFieldLength);
		node_persontext = new ConfigFieldClass(this, "",
				defaultTextFieldLength);
		node_emailtext = new ConfigFieldClass(this, "", defaultTextFieldLength);
		node_pagertext = new ConfigFieldClass(this, "", defaultTextFieldLength);
		node_dialoutmodemtext = new ConfigFieldClass(this, "",
				defaultTextFieldLength);
		node_dialinmodemtext = new ConfigFieldClass(this, "",
				defaultTextFieldLength);

		// Twenty-two columns set each editor's preferred width; the fixed 230-pixel rows and
		// scroll panes below bound the width actually shown.
		node_phonetext.setColumns(22);
		node_persontext.setColumns(22);
		node_pagertext.setColumns(22);
		node_emailtext.setColumns(22);
		node_dialoutmodemtext.setColumns(22);
		node_dialinmodemtext.setColumns(22);
		node_assettext.setColumns(22);
		node_locationtext.setColumns(22);
		node_applicationtext.setColumns(22);
		node_commentstext.setColumns(22);

		// The panel holds one child, pan; this GridBag only places that block at the top left.
		this.setLayout(new GridBagLayout());
		clust.setLayout(new BoxLayout(clust, BoxLayout.X_AXIS));
		clust.setBackground(GlobalGUISymbols.NimbusBkColor);

		nod.setLayout(new BoxLayout(nod, BoxLayout.X_AXIS));
		nod.setBackground(GlobalGUISymbols.NimbusBkColor);

		ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
		person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
		phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
		pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
		email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
		d_in.setLayout(new BoxLayout(d_in, BoxLayout.X_AXIS));
		d_out.setLayout(new BoxLayout(d_out, BoxLayout.X_AXIS));

		timebox.setLayout(new BoxLayout(timebox, BoxLayout.X_AXIS));
		timebox.setBackground(GlobalGUISymbols.NimbusBkColor);

		pan.setLayout(new GridBagLayout());
		pan.setBackground(GlobalGUISymbols.NimbusBkColor);

		box1.setLayout(new GridBagLayout());
		box1.setBackground(GlobalGUISymbols.NimbusBkColor);

		box_l.setLayout(new GridBagLayout());
		box_l.setBackground(GlobalGUISymbols.NimbusBkColor);

		box_r.setLayout(new GridBagLayout());
		box_r.setBackground(GlobalGUISymbols.NimbusBkColor);

		phone.setAlignmentX(Component.LEFT_ALIGNMENT);
		person.setAlignmentX(Component.LEFT_ALIGNMENT);
		email.setAlignmentX(Component.LEFT_ALIGNMENT);
		pager.setAlignmentX(Component.LEFT_ALIGNMENT);
		d_out.setAlignmentX(Component.LEFT_ALIGNMENT);
		d_in.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Fixed sizes: box1, 551 wide, holds the two 230-wide columns side by side, and pan, 580
		// by 530, holds the pickers, box1, the apply button and the time row.
		box1.setPreferredSize(new Dimension(551, 410));
		box1.setMinimumSize(new Dimension(551, 410));
		box1.setMaximumSize(new Dimension(551, 410));

		pan.setPreferredSize(new Dimension(580, 530));
		pan.setMinimumSize(new Dimension(580, 530));
		pan.setMaximumSize(new Dimension(580, 530));

		box_r.setAlignmentY(Component.TOP_ALIGNMENT);

		box_r.setPreferredSize(new Dimension(230, 410));
		box_r.setMinimumSize(new Dimension(230, 410));
		box_r.setMaximumSize(new Dimension(230, 410));

		box_l.setAlignmentY(Component.TOP_ALIGNMENT);
		box_l.setPreferredSize(new Dimension(230, 410));
		box_l.setMinimumSize(new Dimension(230, 410));
		box_l.setMaximumSize(new Dimension(230, 410));
		//
		ip.setPreferredSize(new Dimension(230, 24));
		ip.setMinimumSize(new Dimension(230, 24));
		ip.setMaximumSize(new Dimension(230, 24));
		//
		assetScroll.setPreferredSize(new Dimension(230, 50));
		assetScroll.setMinimumSize(new Dimension(230, 50));
		assetScroll.setMaximumSize(new Dimension(230, 50));
		//
		person.setPreferredSize(new Dimension(230, 24));
		person.setMinimumSize(new Dimension(230, 24));
		person.setMaximumSize(new Dimension(230, 24));
		//
		phone.setPreferredSize(new Dimension(230, 24));
		phone.setMinimumSize(new Dimension(230, 24));
		phone.setMaximumSize(new Dimension(230, 24));
		//
		pager.setPreferredSize(new Dimension(230, 24));
		pager.setMinimumSize(new Dimension(230, 24));
		pager.setMaximumSize(new Dimension(230, 24));
		//
		email.setPreferredSize(new Dimension(230, 24));
		email.setMinimumSize(new Dimension(230, 24));
		email.setMaximumSize(new Dimension(230, 24));
		//
		d_in.setPreferredSize(new Dimension(230, 24));
		d_in.setMinimumSize(new Dimension(230, 24));
		d_in.setMaximumSize(new Dimension(230, 24));
		//
		d_out.setPreferredSize(new Dimension(230, 24));
		d_out.setMinimumSize(new Dimension(230, 24));
		d_out.setMaximumSize(new Dimension(230, 24));
		//
		locationScroll.setPreferredSize(new Dimension(230, 100));
		locationScroll.setMinimumSize(new Dimension(230, 100));
		locationScroll.setMaximumSize(new Dimension(230, 100));
		//
		applicationScroll.setPreferredSize(new Dimension(230, 100));
		applicationScroll.setMinimumSize(new Dimension(230, 100));
		applicationScroll.setMaximumSize(new Dimension(230, 100));
		//
		commentsScroll.setPreferredSize(new Dimension(230, 100));
		commentsScroll.setMinimumSize(new Dimension(230, 100));
		commentsScroll.setMaximumSize(new Dimension(230, 100));

		applicationScroll.setBorder(BorderFactory.createLineBorder(Color.black,
				1));
		commentsScroll.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		assetScroll.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		locationScroll.setBorder(BorderFactory.createLineBorder(Color.black, 1));

		// A selection change and the Enter key both reach process_clusterchoice_events through
		// these adapters.
		node_clusterchoice
				.addItemListener(new com.hp.clustermonitor.applet.configuration.node.NodePanel_node_clusterchoice_itemAdapter(
						this));
		node_clusterchoice
				.addKeyListener(new com.hp.clustermonitor.applet.configuration.node.NodePanel_node_clusterchoice_KeyAdapter(
						this));
		node_cluslabel.setFont(fontLabel);
		node_cluslabel.setForeground(Color.black);
		node_cluslabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_cluslabel.setText(formLabels.getString("Cluster"));
		node_iplabel.setFont(GlobalGUISymbols.plainControlFont);
		node_iplabel.setForeground(Color.black);
		node_iplabel.setText(formLabels.getString("NodeIP"));
		node_iplabel.setPreferredSize(new Dimension(230, 22));
		node_iplabel.setMinimumSize(new Dimension(230, 22));
		node_iplabel.setMaximumSize(new Dimension(230, 22));

		node_personlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_personlabel.setForeground(Color.black);
		node_personlabel.setText(formLabels.getString("ContactPerson"));
		node_personlabel.setPreferredSize(new Dimension(230, 22));
		node_personlabel.setMinimumSize(new Dimension(230, 22));
		node_personlabel.setMaximumSize(new Dimension(230, 22));
		node_phonelabel.setFont(GlobalGUISymbols.plainControlFont);
		node_phonelabel.setForeground(Color.black);
		node_phonelabel.setText(formLabels.getString("ContactPhone"));
		node_phonelabel.setPreferredSize(new Dimension(230, 22));
		node_phonelabel.setMinimumSize(new Dimension(230, 22));
		node_phonelabel.setMaximumSize(new Dimension(230, 22));
		node_emaillabel.setFont(GlobalGUISymbols.plainControlFont);
		node_emaillabel.setForeground(Color.black);
		node_emaillabel.setText(formLabels.getString("ContactEmail"));
		node_emaillabel.setPreferredSize(new Dimension(230, 22));
		node_emaillabel.setMinimumSize(new Dimension(230, 22));
		node_emaillabel.setMaximumSize(new Dimension(230, 22));
		node_pagerlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_pagerlabel.setForeground(Color.black);
		node_pagerlabel.setText(formLabels.getString("ContactPager"));
		node_pagerlabel.setPreferredSize(new Dimension(230, 22));
		node_pagerlabel.setMinimumSize(new Dimension(230, 22));
		node_pagerlabel.setMaximumSize(new Dimension(230, 22));
		node_dialoutmodemlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_dialoutmodemlabel.setForeground(Color.black);
		// The label named dialout carries the DialIn text and sits above d_in, which holds the
		// dial-in field; the next label likewise pairs the DialOut text with d_out.
		node_dialoutmodemlabel.setText(formLabels.getString("DialIn"));
		node_dialoutmodemlabel.setPreferredSize(new Dimension(230, 22));
		node_dialoutmodemlabel.setMinimumSize(new Dimension(230, 22));
		node_dialoutmodemlabel.setMaximumSize(new Dimension(230, 22));
		node_dialinmodemlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_dialinmodemlabel.setForeground(Color.black);
		node_dialinmodemlabel.setText(formLabels.getString("DialOut"));
		node_dialinmodemlabel.setPreferredSize(new Dimension(230, 22));
		node_dialinmodemlabel.setMinimumSize(new Dimension(230, 22));
		node_dialinmodemlabel.setMaximumSize(new Dimension(230, 22));
		node_applicationlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_applicationlabel.setForeground(Color.black);
		node_applicationlabel.setText(formLabels.getString("AppList"));
		node_applicationlabel.setPreferredSize(new Dimension(230, 22));
		node_applicationlabel.setMinimumSize(new Dimension(230, 22));
		node_applicationlabel.setMaximumSize(new Dimension(230, 22));
		node_commentslabel.setFont(GlobalGUISymbols.plainControlFont);
		node_commentslabel.setForeground(Color.black);
		node_commentslabel.setText(formLabels.getString("Comments"));
		node_commentslabel.setPreferredSize(new Dimension(230, 22));
		node_commentslabel.setMinimumSize(new Dimension(230, 22));
		node_commentslabel.setMaximumSize(new Dimension(230, 22));

		node_locationlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_locationlabel.setForeground(Color.black);
		node_locationlabel.setText(formLabels.getString("NodeLoc"));
		node_locationlabel.setPreferredSize(new Dimension(230, 22));
		node_locationlabel.setMinimumSize(new Dimension(230, 22));
		node_locationlabel.setMaximumSize(new Dimension(230, 22));
		node_persontext.setSize(new Dimension(230, 24));
		node_phonetext.setSize(230, 22);

		// A selection change and the Enter key both reach process_nodechoice_events, which calls
		// getNodeInfo.
		node_nodechoice
				.addItemListener(new com.hp.clustermonitor.applet.configuration.node.NodePanel_node_nodechoice_itemAdapter(
						this));
		node_nodechoice
				.addKeyListener(new com.hp.clustermonitor.applet.configuration.node.NodePanel_node_nodechoice_KeyAdapter(
						this));
		// Each picker row is the label, a 4-pixel gap and this 215-pixel combo.
		node_nodechoice.setPreferredSize(new Dimension(215, 22));
		node_nodechoice.setMinimumSize(new Dimension(215, 22));
		node_nodechoice.setMaximumSize(new Dimension(215, 22));
		node_nodechoice.setAlignmentX(Component.LEFT_ALIGNMENT);
		node_clusterchoice.setPreferredSize(new Dimension(215, 22));
		node_clusterchoice.setMinimumSize(new Dimension(215, 22));
		node_clusterchoice.setMaximumSize(new Dimension(215, 22));
		node_nodelabel.setFont(fontLabel);
		node_nodelabel.setForeground(Color.black);
		node_nodelabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_nodelabel.setText(formLabels.getString("Node"));
		node_nodelabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		node_assetlabel.setFont(GlobalGUISymbols.plainControlFont);
		node_assetlabel.setForeground(Color.black);
		node_assetlabel.setText(formLabels.getString("CustomerAssetTag"));
		node_assetlabel.setPreferredSize(new Dimension(230, 22));
		node_assetlabel.setMinimumSize(new Dimension(230, 22));
		node_assetlabel.setMaximumSize(new Dimension(230, 22));

		jLabel1.setBackground(GlobalGUISymbols.NimbusBkColor);
		jLabel1.setFont(GlobalGUISymbols.plainControlFont);
		jLabel1.setForeground(GlobalGUISymbols.fgColorLabel);
		jLabel1.setText(formLabels.getString("nodeSelText"));
		jLabel1.setPreferredSize(new Dimension(580, 25));
		jLabel1.setMinimumSize(new Dimension(580, 25));
		jLabel1.setMaximumSize(new Dimension(580, 25));

		lastSavedLbl.setPreferredSize(new Dimension(64, 22));
		lastSavedLbl.setMinimumSize(new Dimension(64, 22));
		lastSavedLbl.setMaximumSize(new Dimension(64, 22));
		lastSavedLbl.setFont(font);
		lastSavedLbl.setForeground(Color.black);

		timeLabel.setPreferredSize(new Dimension(300, 22));
		timeLabel.setMinimumSize(new Dimension(300, 22));
		timeLabel.setMaximumSize(new Dimension(300, 22));
		timeLabel.setFont(font);
		timeLabel.setForeground(Color.black);
		node_applybutton.setFont(plainControlFont);
		node_applybutton.setBorder(BorderFactory.createRaisedBevelBorder());
		node_applybutton.setOpaque(true);
		node_applybutton.setBackground(GlobalGUISymbols.bgButton);
		node_applybutton.setForeground(GlobalGUISymbols.fgButton);
		node_applybutton.setLabel(formLabels.getString("ApplyButton"));
		node_applybutton
				.addActionListener(new com.hp.clustermonitor.applet.configuration.node.NodePanel_node_applybutton_actionAdapter(
						this));
		node_applybutton.setPreferredSize(new Dimension(76, 25));
		node_applybutton.setMinimumSize(new Dimension(76, 25));
		node_applybutton.setMaximumSize(new Dimension(76, 25));

		// Picker rows are label, rigid gap and combo; each field row wraps a single editor so the
		// row can be given a fixed 230-by-24 size.
		clust.add(node_cluslabel, null);
		clust.add(Box.createRigidArea(new Dimension(4, 0)), null);
		clust.add(node_clusterchoice, null);
		nod.add(node_nodelabel, null);
		nod.add(Box.createRigidArea(new Dimension(4, 0)), null);
		nod.add(node_nodechoice, null);
		ip.add(node_nodeiptext, null);
		person.add(node_persontext, null);
		phone.add(node_phonetext, null);
		pager.add(node_pagertext, null);
		email.add(node_emailtext, null);
		d_in.add(node_dialinmodemtext, null);
		d_out.add(node_dialoutmodemtext, null);
		timebox.add(lastSavedLbl, null);
		timebox.add(timeLabel, null);

		// left column: IP, asset tag, contact and modem fields
		c.insets = new Insets(0, 0, 0, 0);
		// The 1.0 weights and NORTH anchor set here stay in c for every later add in this method
		// unless overwritten.
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		box_l.add(node_iplabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 1;
		box_l.add(ip, c);

		// Label rows get a 3-pixel top inset and a -3 bottom inset, which shifts each label down
		// toward the field under it; field rows use no inset.
		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 2;
		box_l.add(node_assetlabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 3;
		c.gridheight = 3;
		// The asset area spans rows 3 to 5, so the next label starts at row 6.
		box_l.add(assetScroll, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 6;
		c.gridheight = 1;
		box_l.add(node_personlabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 7;
		box_l.add(person, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 8;
		box_l.add(node_phonelabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 9;
		box_l.add(phone, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 10;
		box_l.add(node_pagerlabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 11;
		box_l.add(pager, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 12;
		box_l.add(node_emaillabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 13;
		box_l.add(email, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 14;
		box_l.add(node_dialoutmodemlabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 15;
		box_l.add(d_in, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 16;
		box_l.add(node_dialinmodemlabel, c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridy = 17;
		box_l.add(d_out, c);

		// right column: location, application list and comments
		c.insets = new Insets(0, 0, -2, 0);
		// Setting gridx to 1 only picks a column inside box_r; labels take rows 0, 4 and 8, and
		// the three text areas take rows 1-3, 5-7 and 9-11.
		c.gridx = 1;
		c.gridy = 0;
		box_r.add(node_locationlabel, c);

		c.insets = new Insets(0, 0, 5, 0);
		c.gridy = 1;
		c.gridheight = 3;
		box_r.add(locationScroll, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 4;
		c.gridheight = 1;
		box_r.add(node_applicationlabel, c);

		c.insets = new Insets(0, 0, 5, 0);
		c.gridy = 5;
		c.gridheight = 3;
		box_r.add(applicationScroll, c);

		c.insets = new Insets(3, 0, -3, 0);
		c.gridy = 8;
		c.gridheight = 1;
		box_r.add(node_commentslabel, c);

		c.insets = new Insets(0, 0, 7, 0);
		c.gridy = 9;
		c.gridheight = 3;
		box_r.add(commentsScroll, c);

		c.insets = new Insets(0, 0, 0, 0);
		// Reset before placing the two columns side by side in box1; the weights are still 1.0.
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.NORTH;
		box1.add(box_l, c);

		c.gridx = 1;
		c.anchor = GridBagConstraints.NORTH;
		box1.add(box_r, c);

		// Row 0 of pan: the selection hint spans seven columns.
		c.insets = new Insets(0, 3, 10, -2);
		c.gridheight = 1;
		c.gridwidth = 7;
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;

		pan.add(jLabel1, c);

		// Row 1 of pan holds the cluster picker at the left and the node picker anchored to the
		// right.
		c.insets = new Insets(0, 5, 0, 0);
		c.gridy = 1;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		pan.add(clust, c);

		c.insets = new Insets(0, 0, 0, 19);
		c.gridx = 2;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHEAST;
		pan.add(nod, c);

		c.insets = new Insets(10, 0, 0, 0);

		c.gridx = 0;
		c.gridy = 2;
		c.gridheight = 14;
		c.gridwidth = 6;
		c.anchor = GridBagConstraints.NORTH;
		// box1 occupies rows 2 to 15 (height 14), so the apply button goes to row 16 and the time
		// row to row 17.
		pan.add(box1, c);

		c.insets = new Insets(10, 0, 0, 10);
		c.gridx = 2;
		c.gridy = 16;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		pan.add(node_applybutton, c);

		c.insets = new Insets(-3, 37, 0, 0);
		c.gridx = 0;
		c.gridy = 17;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.WEST;
		pan.add(timebox, c);

		c.insets = new Insets(-1, -1, 0, 0);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;

		// pan is added with whatever c still holds from the time row, apart from the values reset
		// here: width 4, height 1 and the 1.0 weights carry over.
		this.add(pan, c);

		// IP, asset tag and location are display-only: enableEditEntry does not touch them and
		// saveNodeInfo does not read them.
		node_nodeiptext.setEditable(false);
		node_nodeiptext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_assettext.setEditable(false);
		node_assettext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_locationtext.setEditable(false);
		node_locationtext.setBackground(GlobalGUISymbols.bgColorDisableEdit);

		// Everything else starts locked, both combos included, until the first cluster-list reply
		// unlocks the cluster combo.
		disableEditEntry();

		// Request-tracking state starts empty, so with no earlier cluster the first list reply
		// selects nothing and simply unlocks the cluster combo.
		savecount = 0;
		currentclussel = null;
		selectedNode = null;
		bRejectedFlag = false;
		init = true;

	}

	// ------------------------------------------------
	private void disableEditEntry() {
		// Locks the eight editable fields, both combos and the apply button; callers that want a
		// combo usable enable it again afterwards.
		DebugOutput.log(deviceDebug, 50, " NodePanel.disableEditEntry() -- ");
		node_applicationtext.setEditable(false);
		node_applicationtext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_commentstext.setEditable(false);
		node_commentstext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_phonetext.setEditable(false);
		node_phonetext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_persontext.setEditable(false);
		node_persontext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_emailtext.setEditable(false);
		node_emailtext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_pagertext.setEditable(false);
		node_pagertext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_dialoutmodemtext.setEditable(false);
		node_dialoutmodemtext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_dialinmodemtext.setEditable(false);
		node_dialinmodemtext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		node_clusterchoice.setEnabled(false);
		node_nodechoice.setEnabled(false);
		node_applybutton.setEnabled(false);
		thawApplyBtnCountUp = 0;
	}

	// ------------------------------------------------
	private void enableEditEntry() {
		// Unlocks the eight editable fields and both combos, but not the apply button or the
		// display-only IP, asset and location fields.
		node_applicationtext.setEditable(true);
		node_applicationtext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_commentstext.setEditable(true);
		node_commentstext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_phonetext.setEditable(true);
		node_phonetext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_persontext.setEditable(true);
		node_persontext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_emailtext.setEditable(true);
		node_emailtext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_pagertext.setEditable(true);
		node_pagertext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_dialoutmodemtext.setEditable(true);
		node_dialoutmodemtext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_dialinmodemtext.setEditable(true);
		node_dialinmodemtext.setBackground(GlobalGUISymbols.NimbusBkColor);
		node_clusterchoice.setEnabled(true);
		node_nodechoice.setEnabled(true);
	}

	// ------------------------------------------------
	private void initPanelFields() {
		// Blanks every displayed value, the display-only ones and the update time included, but
		// leaves the lastSavedLbl text and the combo contents untouched.
		node_nodeiptext.setText("");
		node_persontext.setText("");
		node_pagertext.setText("");
		node_emailtext.setText("");
		node_phonetext.setText("");
		node_dialinmodemtext.setText("");
		node_dialoutmodemtext.setText("");
		node_locationtext.setText("");
		node_commentstext.setText("");
		node_assettext.setText("");
		node_applicationtext.setText("");
		timeLabel.setText("");
		node_applybutton.setEnabled(false);

		thawApplyBtnCountUp = 0;

	}

	// ------------------------------------------------
	/* Put the clusterprofile list into the GUI cluster item list */
	void setAllClusterList(ClientNetResponse cresp) {
		DebugOutput.log(deviceDebug, 50, "NodePanel.setAllClusterList() --");

		// The reply data is cast to a Vector; an entry is used only when its toString() is exactly
		// ClusterProfile.
		Object o = cresp.getData();
		Vector list = (Vector) o;
		String displayName;
		// One extra slot because slot 0 holds the blank entry; list entry k goes to slot k+1, so a
		// two-item list gives a three-slot array.
		String clusNames[] = new String[1 + list.size()];
		clusscopeprof = cresp;

		node_clusterchoice.removeAllItems();
		// insert the blank cluster field.
		clusNames[0] = "";
		for (int index = 0; index < list.size(); index++) {
			Object obj = list.elementAt(index);

			if ("ClusterProfile".equals(obj.toString())) {
				ClusterProfile prof = (ClusterProfile) obj;
				displayName = prof.getDisplayName(1);
				if (null != displayName) {
					displayName = displayName.trim();

					DebugOutput.log(deviceDebug, 50, "NodePanel.setAllClusterList: "
							+ (index + 1) + ": " + displayName);
					clusNames[index + 1] = displayName;
				} else {
					DebugOutput.log(deviceDebug, 5,
							"NodePanel.setAllClusterList: " + (index + 1)
									+ ": null displayName!!");
				}
			}
		}

		for (int i = 0; i < clusNames.length; i++) {
			node_clusterchoice.addItem(clusNames[i]);
		}
		// With no earlier cluster the combo is just unlocked; otherwise the previous display name
		// is selected again, which keeps the user's cluster when the list is reloaded after a save
		// or an error.
		if (currentclussel == null) {
			node_clusterchoice.setEnabled(true);
		} else {
			node_clusterchoice.setSelectedItem(currentclussel);
		}

		// if recovering from a cluster profile select error, make
		// the combo box enabled again for re-selection of clusters.
		if (bRejectedFlag) {
			bRejectedFlag = false;
			node_clusterchoice.setEnabled(true);
		}

		node_applybutton.setEnabled(false);
		thawApplyBtnCountUp = 0;
	} /* -- end of setallClusterList( ) -- */

	// ------------------------------------------------
	/* Local utility: setNodeProfile from grabbed profile data */
	void setNodeProfile() {
		DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() --");
		NodeProfile nodeprofile = null;
		// The node combo's current text is matched against the trimmed names in the cluster
		// profile held by nodelistprof.
		String nodeSelected = (String) node_nodechoice.getSelectedItem();

		// if the cluster contains no nodes, do not continue.
		if (noItem.equals(nodeSelected)) {
			// noItem means setNodeList found no node list; only the combos are unlocked, and the
			// fields keep whatever they showed.
			bRejectedFlag = true;
			DebugOutput
					.log(deviceDebug, 20,
							"NodePanel.setNodeProfile() -- cluster has no node -- flush node table entries, etc.");
			node_clusterchoice.setEnabled(true);
			node_nodechoice.setEnabled(true);
			return;
		}

		// look for the node info within the cluster
		Object obj = nodelistprof.getData();
		// Relies on nodelistprof holding the ClusterProfile reply that setNodeList stored.
		ClusterProfile clusprof = (ClusterProfile) obj;
		Vector nodelist = clusprof.getNodeProfileList();

		// if the user selects the blank node, flush
		// the text fields and do not continue.
		if ("".equals(nodeSelected)) {
			// Blank is the entry setNodeList selects first; choosing it clears and locks the form,
			// then unlocks only the two combos.
			bRejectedFlag = true;
			initPanelFields();
			disableEditEntry();
			DebugOutput
					.log(deviceDebug, 20,
							"NodePanel.setNodeProfile() -- blank node selected -- flush node table entries, etc.");
			node_clusterchoice.setEnabled(true);
			node_nodechoice.setEnabled(true);
			return;
		}
		bRejectedFlag = false;

		// Stops at the first profile whose trimmed name equals the selection; for example, a
		// stored name of node1 with a trailing space matches the combo text node1, because
		// setNodeList trimmed it the same way.
		for (int nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
			nodeprofile = (NodeProfile) nodelist.elementAt(nodeindex);
			String nodename = nodeprofile.getNodeName();

			// check for null nodename.
			if (null != nodename) {
				nodename = nodename.trim();

				// if name found in nodelist, exit loop
				if (nodename.equals(nodeSelected)) {
					break;
				}
			} else {
				DebugOutput.log(deviceDebug, 5,
						"NodePanel.setNodeProfile: null nodename encountered & skipped");
			}
		}
		thawApplyBtnCountUp = 0;
		node_applybutton.setEnabled(false);

		try {
			// Each getter whose result is trimmed here directly must return non-null; a null
			// result throws a NullPointerException, caught below, which skips the remaining fields
			// and enableEditEntry so the form stays locked.
			node_nodeiptext.setText(nodeprofile.getIPAddress().trim());
			node_persontext.setText(nodeprofile.getContactPerson().trim());
			node_pagertext.setText(nodeprofile.getContactPagerNumber().trim());
			node_emailtext.setText(nodeprofile.getContactEMAILAddress()
					.trim());
			node_phonetext.setText(nodeprofile.getContactPhoneNumber().trim());
			node_dialinmodemtext.setText(nodeprofile.getModemDialinNumber()
					.trim());
			node_dialoutmodemtext.setText(nodeprofile.getDialOutModem()
					.trim());
			// Location and asset tag may be null; a single space is shown instead.
			String nodeLoc = nodeprofile.getNodeLocation();
			if (nodeLoc != null) {
				node_locationtext.setText(nodeLoc.trim());
			} else {
				node_locationtext.setText(" ");
			}
			node_commentstext.setText(nodeprofile.getComments().trim());
			String assetTag = nodeprofile.getAssetTag();
			if (assetTag != null) {
				node_assettext.setText(assetTag.trim());
			} else {
				node_assettext.setText(" ");
			}
			node_applicationtext.setText(nodeprofile.getApplicationList()
					.trim());
			lastSavedLbl.setText(formLabels.getString("LastSaved"));

			// The profile's update time, formatted by ClusterCmx, fills the last-saved line.
			Date d = nodeprofile.getUpdateTime().getTime();
			timeLabel.setText(ClusterCmx.getNimbusDateAndTimeFormat(d));
			node_applybutton.setEnabled(false);
			// The fields are unlocked only after every value has been loaded.
			enableEditEntry();
		} catch (NullPointerException ee) {
			ee.printStackTrace();
		}
		if (false == bRejectedFlag) {

		}
		DebugOutput.log(deviceDebug, 50, " NodePanel.setNodeProfile() exits");
	}

	// ------------------------------------------------
	/* For the selected cluster, request its profile (with the node list) */
	void getClusterInfo() {
		DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() --");

		// Old node entries go first so that no stale node can be picked while the cluster profile
		// is requested; the node combo stays locked until setNodeList unlocks it.
		node_nodechoice.removeAllItems();
		node_clusterchoice.setEnabled(true);
		String curClu = (String) node_clusterchoice.getSelectedItem();
		if (!"".equals(curClu) && curClu != null) {
			currentclussel = curClu;
			// For a display name such as alpha (3), the '(' is at index 6 and substring(0, 5)
			// gives alpha, dropping the space before the parenthesis as well.
			int x = currentclussel.indexOf('(');
			String s;

			// strip the parenthesized suffix of the display name
			if (x != -1) {
				s = currentclussel.substring(0, x - 1);
			} else {
				// A ')' with no '(' counts as malformed: nothing is requested and the node combo
				// stays empty.
				if (currentclussel.indexOf(')') != -1) {
					DebugOutput
							.log(deviceDebug, 10,
									"NodePanel.getClusterInfo(): Cluster selected string incorrectly formed - no opening parenthesis found.");
					return;
				} else
					s = currentclussel;
			}
			// The reply comes back later as response type 2006, and on success setNodeList handles
			// it.
			uiresp.getClusterProfile(s);
		}

		else {
			// A blank or null cluster only clears the fields; no request is made.
			initPanelFields();

			node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
			DebugOutput.log(deviceDebug, 50,
					" NodePanel.getClusterInfo() exits due to curClu=\""
							+ curClu + "\"");
			return;
		}
		DebugOutput.log(deviceDebug, 50, " NodePanel.getClusterInfo() exits");
	} /* -- end of getClusterInfo( ) -- */

	// ------------------------------------------------
	/* Show the selected node's profile, or clear the fields if none is selected */
	void getNodeInfo() {
		DebugOutput.log(deviceDebug, 50, "NodePanel.getNodeInfo: cluster: "
				+ node_clusterchoice.getSelectedItem() + ", node: "
				+ node_nodechoice.getSelectedItem());

		// If the selected node is null, do not continue, but flush the
		// text fields.
		if (null == node_nodechoice.getSelectedItem()) {
			// The selection is null when the node combo has no items.
			initPanelFields();
			disableEditEntry();

			thawApplyBtnCountUp = 0;
			node_applybutton.setEnabled(false);
			return;
		}

		// Every non-null choice, blank and noItem included, is sorted out in setNodeProfile.
		setNodeProfile();
	} /* -- end of getNodeInfo( ) -- */

	// ------------------------------------------------
	/* Local utility: SAVE the form field contents into the profile data */
	public void saveNodeInfo() {
		boolean node_isbad = false;
		int rtn = 0;

		// get the nodelist-containing cluster profile
		Object o = nodelistprof.getData();
		ClusterProfile clusprof = (ClusterProfile) o;

		// Get the selected node name from the combo box
		selectedNode = (String) node_nodechoice.getSelectedItem();

		// if null, do not save the node profile. Making sure the
		// user is not saving something invalid.
		if (null == selectedNode || selectedNode.equals(noItem)
				|| selectedNode.equals("")) {
			node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
			return;
		}

		// traverse the list of nodes in the cluster
		Vector list = clusprof.getNodeProfileList();
		// Only entries whose toString() is exactly NodeProfile are considered; the loop stops at
		// the first whose untrimmed name equals the selection, leaving prof on that entry.
		prof = null;
		for (int index = 0; index < list.size(); index++) {
			Object obj = list.elementAt(index);

			// only NodeProfile entries are considered
			if ("NodeProfile".equals(obj.toString())) {
				prof = (NodeProfile) obj;
				if (null != prof) {
					String name = prof.getNodeName();
					// get the selected object in the profile list
					if (null != name && name.equals(selectedNode)) {
						DebugOutput.log(deviceDebug, 50,
								"NodePanel.saveNodeInfo: " + index + ": "
										+ name);
						break;
					} else {
						DebugOutput.log(deviceDebug, 5,
								"NodePanel.saveNodeInfo: " + index
										+ ": null name encountered & skipped");
					}
				} else {
					DebugOutput.log(deviceDebug, 5,
							"NodePanel.saveNodeInfo: " + index
									+ ": null node profile encountered & skipped");
				}
			}
		}

		if (prof != null) {

			// Only the eight editable fields are copied in; IP, location and asset tag keep the
			// values that were loaded.
			prof.setContactPerson(node_persontext.getText().trim());
			prof.setContactPagerNumber(node_pagertext.getText().trim());
			prof.setContactEMAILAddress(node_emailtext.getText().trim());
			prof.setContactPhone(node_phonetext.getText().trim());
			prof.setComments(node_commentstext.getText().trim());
			prof.setDialInModem(node_dialinmodemtext.getText().trim());
			prof.setApplicationList(node_applicationtext.getText().trim());
			prof.setDialOutModem(node_dialoutmodemtext.getText().trim());

			// replaceNodeProfile returns a status at once; a reply of type 2011 is handled
			// separately in deferredEventOccurred.
			rtn = uiresp.replaceNodeProfile(prof);

			// post message indicating problem (100 = success)
			if (rtn != 100) {
				// On failure the fields stay locked by the apply handler, and only the cluster
				// combo is unlocked.
				ConfigDialogs.nodeInfoNotSavedDialog("nodeDBproblemTitle",
						this);
				DebugOutput
						.log(deviceDebug, 50,
								" clustermonitor.ui.configuration.node.NodePanel.saveNodeInfo() -- notified user of DB problem (unable to save node info).");
				// make sure combobox is enabled even after save error.
				node_clusterchoice.setEnabled(true);
			} else {

				// everything saved OK
				node_isdirty = false;
				node_applybutton.setEnabled(false);
				thawApplyBtnCountUp = 0;
			}
		}
	}

	// ------------------------------------------------
	void setNodeList(ClientNetResponse cresp) {
		// Handles a successful cluster-profile reply: the reply is stored for later node lookups
		// and the node combo is rebuilt from its node list.
		Object o = cresp.getData();
		ClusterProfile clusprof = (ClusterProfile) o;
		nodelistprof = cresp;

		node_nodechoice.removeAllItems(); // clear old node list info, if any

		// We MUST have a non-null node profile list
		if (null == clusprof || null == clusprof.getNodeProfileList()) {
			// set node list to have a NONE selection
			DebugOutput
					.log(deviceDebug, 50,
							"NodePanel.setNodeList() -- notified user of Node list not found by leaving the nodechoice selected with (none)");
			node_nodechoice.addItem(noItem);
			node_nodechoice.setSelectedItem(noItem);
			node_nodechoice.setEnabled(true);

			// make sure combo cluster box is enabled too
			node_clusterchoice.setEnabled(true);

			node_applybutton.setEnabled(false);
			thawApplyBtnCountUp = 0;
		}

		else {
			// insert the blank field.
			node_nodechoice.insertItemAt("", 0);
			// Each name is cast to NodeProfile and trimmed, the same way setNodeProfile trims
			// names before comparing.
			Vector nodelist = clusprof.getNodeProfileList();
			for (int nodeindex = 0; nodeindex < nodelist.size(); nodeindex++) {
				String nodename = ((NodeProfile) nodelist.elementAt(nodeindex))
						.getNodeName();

				if (null != nodename) {
					nodename = nodename.trim();

					// Names go in at nodeindex + 1 because slot 0 holds the blank entry, so the
					// first node lands at index 1.
					node_nodechoice.insertItemAt(nodename, nodeindex + 1);
				} else {
					DebugOutput
							.log(deviceDebug, 5,
									"NodePanel.setNodeList() -- skipped null nodename at index="
											+ nodeindex);
				}
			}

			// the node choices must be populated before we enable the
			// combo box and set the first entry as the selected item.
			node_nodechoice.setEnabled(true);

			// Blank is selected first, so no node's fields load until the user picks one or
			// selectedNode is restored below.
			node_nodechoice.setSelectedIndex(0);

			// if this method is called after a save, we must select
			// the entry again to refresh the content of the panel.
			if (selectedNode != null) {
				node_nodechoice.setSelectedItem(selectedNode);
				selectedNode = null;
			} else {
				node_applybutton.setEnabled(false);
				thawApplyBtnCountUp = 0;

			}

			// make sure combo cluster box is enabled too
			node_clusterchoice.setEnabled(true);

		}
	} /* -- end of setNodeList( ) -- */

	// =============================================================
	/* Asynchronous event notification; handled on the event dispatch thread */
	public void eventOccurred(ClientNetResponse resp) {
		// Null replies are dropped before any state changes.
		if (resp == null)
			return;

		// The reply is parked in ecresp and read by the queued runnable, so the Swing widgets are
		// touched only on the event dispatch thread.
		ecresp = resp;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				deferredEventOccurred(ecresp);
			}
		});
	}

	// =============================================================
	public void deferredEventOccurred(ClientNetResponse resp) {
		try {
			// Response types not listed here are ignored, and a NullPointerException in any branch
			// is only logged.
			switch (resp.getResponseType()) {
			case 2000: { // initialized response
				DebugOutput.log(deviceDebug, 50, "NodePanel.eventOccurred: "
						+ "Received initialized response!"
						+ resp.getErrorCode());
				break;
			}

			case 2006: { // cluster profile response
				// 100 is the success code, as in saveNodeInfo.
				if (resp.getErrorCode() == 100) {
					DebugOutput
							.log(deviceDebug, 50,
									"NodePanel.eventOccurred: rcvd cluster profile response, for cluster "
											+ node_clusterchoice
													.getSelectedItem());

					// populate the node combo box
					setNodeList(resp);
				} else {
					// On failure the node combo is emptied; with a blank cluster only the time is
					// cleared, otherwise the cluster list is requested again so the combo reflects
					// what the server still has.
					node_nodechoice.removeAllItems();

					if ("".equals((String) node_clusterchoice.getSelectedItem())) {
						timeLabel.setText("");
						DebugOutput.log(deviceDebug, 10,
								"clustermonitor.ui.configuration.node.NodePanel.eventOccurred() "
										+ "Cluster Profile not found, none selected");
					} else {
						DebugOutput.log(deviceDebug, 10,
								"clustermonitor.ui.configuration.node.NodePanel.eventOccurred() "
										+ "Cluster Profile not found for selected");

						// request the cluster list again
						uiresp.getClusterProfileList();

					}

					node_clusterchoice.setEnabled(true);

				}
				break;
			}
			case 2007: { // GETCLUSTERPROFILELISTRESP
				if (resp.getErrorCode() == 100) {
					DebugOutput
							.log(deviceDebug, 50,
									"NodePanel.eventOccurred: Received cluster list response!"
											+ resp.getErrorCode());

					setAllClusterList(resp);
				} else {

					ConfigDialogs.noClusterListDialog("nodeDBproblemTitle",
							this);

					DebugOutput
							.log(deviceDebug, 10,
									" clustermonitor.ui.configuration.node.NodePanel.eventOccurred() -- case GETCLUSTERPROFILELISTRESP -- \nnotified user of Cluster List Not Found");

					/*
					 * re-enable the combo so user can recover from error
					 */
					node_clusterchoice.setEnabled(true);
				}
				break;

			}

			case 2009: { // GETNODEPROFILERESP
				DebugOutput
						.log(deviceDebug, 50,
								"NodePanel.eventOccurred: Received node profile response!"
										+ resp.getErrorCode());
				// Success needs no action here; only a failure is reported.
				if (resp.getErrorCode() == 100) {
				} else {
					ConfigDialogs.noNodeInfoDialog("nodeDBproblemTitle", this);
					DebugOutput
							.log(deviceDebug, 10,
									" clustermonitor.ui.configuration.node.NodePanel.eventOccurred() -- case GETNODEPROFILERESP -- \n  notified user of DB problem (Node Info Not Found)");

					// make sure combobox is enabled even after an error.
					node_clusterchoice.setEnabled(true);
				}
				break;
			}
			case 2011: { // REPLACENODEPROFILERESP
				// Any replace reply ends the pending save, so the next apply click calls
				// saveNodeInfo again.
				savecount = 0;
				DebugOutput
						.log(deviceDebug, 50,
								"NodePanel.eventOccurred: Received replace node profile response! "
										+ resp.getErrorCode());
				if (resp.getErrorCode() == 100) {
					// prof is the profile that saveNodeInfo sent; reloading the cluster list then
					// lets setNodeList select selectedNode again and refresh the form.
					prof.clearPreviousValues();
					/*
					 * reload cluster data
					 */
					uiresp.getClusterProfileList();
				} else {
					DebugOutput
							.log(
									deviceDebug,
									10,
									"NodePanel.eventOccurred: REPLACENODEPROFILERESP: errorcode is GlobalSymbols = "
											+ resp.getErrorCode()
											+ " for "
											+ node_nodechoice
													.getSelectedItem());

					// Error code 104 shows the device-deleted dialog, 120 the data-changed dialog,
					// and any other failure the invalid-operation dialog.
					if (resp.getErrorCode() == 104) {

						ConfigDialogs.deviceDeletedDialog(
								"nodeDBproblemTitle", this);
					}

					else {
						if (resp.getErrorCode() == 120) {
							ConfigDialogs.deviceDataChangedDialog(
									"nodeDBproblemTitle", this);
						} else {
							ConfigDialogs.invalidOperationDialog(
									"nodeDBproblemTitle", this);
						}
					}

					// After any failure the node combo is emptied and locked and selectedNode is
					// dropped, so no node is reselected; bRejectedFlag makes setAllClusterList
					// unlock the cluster combo when the reloaded list arrives.
					node_nodechoice.removeAllItems();
					node_nodechoice.setEnabled(false);
					thawApplyBtnCountUp = 0;

					selectedNode = null;
					bRejectedFlag = true;
					uiresp.getClusterProfileList();
				}
				node_clusterchoice.setEnabled(true);
				break;
			}
			}
		}

		catch (NullPointerException ee) {
			DebugOutput.log(deviceDebug, 4,
					"NodePanel.eventOccurred: null ptr exception in eventOccurred()");
		}
	}

	// ------------------------------------------------
	void node_clusterchoice_itemStateChanged(ItemEvent e) {
		process_clusterchoice_events();
	}

	// ------------------------------------------------
	void node_clusterchoice_keyTyped(KeyEvent e) {
		// Enter in the combo does the same work as a selection change.
		if (e.getKeyChar() == '\n')
			process_clusterchoice_events();
	}

	// ------------------------------------------------
	void process_clusterchoice_events() {
		// Clearing and locking first means a stale node's values cannot be edited or saved while
		// the new cluster's profile is pending; getClusterInfo unlocks only the cluster combo.
		initPanelFields();
		disableEditEntry();

		getClusterInfo();
	}

	// ------------------------------------------------
	void node_applybutton_actionPerformed(ActionEvent e) {
		/* Do the SAVE operation */
		if (node_persontext.getText().length() > defaultTextFieldLength
				|| node_pagertext.getText().length() > defaultTextFieldLength
				|| node_emailtext.getText().length() > defaultTextFieldLength
				|| node_phonetext.getText().length() > defaultTextFieldLength
				|| node_dialinmodemtext.getText().length() > defaultTextFieldLength
				|| node_dialoutmodemtext.getText().length() > defaultTextFieldLength
				|| node_applicationtext.getText().length() > defaultTextAreaLength
				|| node_commentstext.getText().length() > defaultTextAreaLength) {
			// Displays a dialog with the field length error message
			ConfigDialogs.invalidSettingsFieldLength("nodeDBproblemTitle", this);
		} else {
			// If any field is over its limit (128 for the six single-line fields, 1000 for the
			// application and comments areas), only a dialog is shown and the form is left as it
			// is. Otherwise the click is counted and the form locked, and only the first click
			// since the last replace reply saves, so repeated clicks send one request.
			savecount++;
			disableEditEntry();
			if (savecount == 1) {
				// A NullPointerException from saveNodeInfo, for example before any node list has
				// loaded, is only logged.
				try {
					saveNodeInfo();
				} catch (NullPointerException ee) {
					DebugOutput
							.log(deviceDebug, 50,
									"NodePanel.node_applybutton_actionPerformed: nullptr exc. in save");
				}
			}
		}
	}

	// ------------------------------------------------
	void node_nodechoice_itemStateChanged(ItemEvent e) {
		process_nodechoice_events();
	}

	// ------------------------------------------------
	void node_nodechoice_keyTyped(KeyEvent e) {
		// Enter does the same lookup as a selection change.
		if (e.getKeyChar() == '\n')
			process_nodechoice_events();
	}

	// ------------------------------------------------
	void process_nodechoice_events() {

		// A node change goes straight to getNodeInfo without clearing first; setNodeProfile either
		// overwrites the fields or clears them itself.
		getNodeInfo();
	}

}
