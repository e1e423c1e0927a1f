/*
 * Swing panel where the user picks a cluster type and then a CMX entry, whose property page is
 * passed to the applet's openUrl with the target "clustercmx". Requests go out through a
 * UINetSupport that has this panel as its listener, and replies return through eventOccurred,
 * which fills the cluster box on type 2007 and the CMX box on type 2035 when the error code is
 * 100. The steps run in order: start asks for cluster profiles, choosing the MSCS item asks for
 * the CMX list, and choosing a CMX name looks up its page in the list kept from that reply. Both
 * boxes begin disabled and are enabled only when their list arrives.
 */
package com.hp.clustermonitor.applet.configuration.clustercmx;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMComboBox;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Color;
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
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ClusterCmxPanel extends javax.swing.JPanel implements RedwoodUIListener
{
	/**
	 * Debug channel shared by all instances; routine messages go out at level 50 and the caught
	 * null-pointer case at level 4.
	 */
	public static DebugSubsystem deviceDebug =
		DebugOutput.getDebugSubsystem("CmUIClusterCmxPanel");

	/**
	 * One constraints object is reused for every add in jbInit, and each placement overwrites only
	 * the fields it sets, so weights and grid width carry over to later adds.
	 */
	GridBagConstraints c = new GridBagConstraints();
	WbemApplet app;
	/**
	 * Created in the constructor with this panel as listener; start, stop and the selection
	 * handlers all send through it, and its replies come back in eventOccurred.
	 */
	UINetSupport  uiresp;
	/**
	 * Holds the last cluster-list reply, stored by setAllClusterList.
	 */
	ClientNetResponse clusscopeprof;
	ClientNetResponse nodelistprof;

	// Dynamic Variables
	String currentclustercmx;
	/**
	 * Set from the CMXProfile whose alias matches the chosen CMX name; when nothing matches it
	 * keeps its previous value, which is null before any match.
	 */
	String currentproppage;
	/**
	 * process_cluschoice_events sets the fixed text "All (MSCS)"; process_cmxchoice_events
	 * overwrites it with the cluster box's current text.
	 */
	String currentcluster;
	String currentnode;
	String currentclustername;
	String currentnodename;
	/**
	 * Only ever set to null before the page URL is built, so the clusterAddress parameter carries
	 * the text "null".
	 */
	String currentclusterip;
	String currentnodeip;

	// required to switch between subpages.
	Vector currentcmxlist;
	/**
	 * Full profile list from the latest 2007 reply.
	 */
	Vector currentclusterlist;
	Vector currentnodelist;

	// NON-DYNAMIC Variables, Shared across all cluster-subpage types.
	CMComboBox   clustercmx_cluschoice = new CMComboBox();
	/**
	 * After each CMX-list reply, index 0 holds an empty entry, and choosing it brings back the
	 * default property sheet.
	 */
	CMComboBox   clustercmx_cmxchoice = new CMComboBox();

    JLabel clustercmx_cluslabel = new JLabel();
    JLabel clustercmx_cmxlabel = new JLabel();
    JPanel jPanel1 = new JPanel();
    Border border1;
    JLabel jLabel1 = new JLabel();
    /**
     * Fixed 598x68 panel holding the prompt label in row 0 and the row of choices in row 1.
     */
    JPanel pan = new JPanel();
    JPanel clus = new JPanel();
    JPanel cmx = new JPanel();
    /**
     * Horizontal row of cluster label and box, a 25-pixel gap, then CMX label and box.
     */
    JPanel choices = new JPanel();

    // Colors and fonts
    Color bgColorGroupBoxHeader = GlobalGUISymbols.bgColorGroupBoxHeader;
    Font fontLabel = GlobalGUISymbols.fontLabel;
    Font fontGroupBoxHeader = GlobalGUISymbols.fontGroupBoxHeader;

    static Locale currentLocale = Locale.getDefault();
    /**
     * Loaded once per class for the default locale; a missing key such as ClusterType, CMX,
     * clusCmxSelText or AllMscsItems makes getString throw MissingResourceException.
     */
    static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.configuration.ConfigText");
    private Image image = null;

    /**
     * Static, so every panel shares it: building another panel resets it to false until that
     * panel's jbInit completes, and a jbInit that throws leaves it false, which stops the applet's
     * refresh from reaching the panel.
     */
    static boolean init = false;

  public ClusterCmxPanel(WbemApplet app)
  {
    // Must be set before jbInit, because jbInit ends by asking the applet to open the default
    // property sheet.
    this.app = app;
	uiresp = new UINetSupport(this);
    // An exception from jbInit is printed rather than rethrown, so the panel still exists but
    // isInitted reports false.
    try {
		init =false;	//Set flag that uniquely identifies Swing components have been initialized..
      jbInit();
	init=true;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the initialize request and then the cluster-profile request; the 2007 reply to the
   * second fills the cluster box.
   */
  public void start()
  {
    setEvents();
  }

  /**
   * Only stops the network support; widgets and stored lists stay as they are.
   */
  public void stop()
  {
    uiresp.stop();
  }

	public void setEvents()
	{
	    //Automatically perform all the ui screen initial population.
		uiresp.initialize();
		uiresp.getClusterProfileList();
	}

    public boolean isInitted()
    {
        return init;
    }

    /**
     * Re-lays out and repaints only; no request is sent, so both boxes keep their last received
     * contents.
     */
    public void refresh()
    {
        revalidate();
        repaint();
    }

  public void jbInit() throws Exception
  {
    border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    this.setOpaque(true);
    // Equal preferred, minimum and maximum sizes pin the prompt at 598x30 and the holding panel at
    // 598x68.
    jLabel1.setPreferredSize(new Dimension(598, 30));
    jLabel1.setMinimumSize(new Dimension(598, 30));
    jLabel1.setMaximumSize(new Dimension(598, 30));
    pan.setPreferredSize(new Dimension(598, 68));
    pan.setMinimumSize(new Dimension(598, 68));
    pan.setMaximumSize(new Dimension(598, 68));
    // Both combo boxes are pinned at 188x22 the same way.
    clustercmx_cmxchoice.setPreferredSize(new Dimension(188, 22));
    clustercmx_cmxchoice.setMinimumSize(new Dimension(188, 22));
    clustercmx_cmxchoice.setMaximumSize(new Dimension(188, 22));
    clustercmx_cmxchoice.setBackground(GlobalGUISymbols.NimbusBkColor);
    clustercmx_cluschoice.setPreferredSize(new Dimension(188, 22));
    clustercmx_cluschoice.setMinimumSize(new Dimension(188, 22));
    clustercmx_cluschoice.setMaximumSize(new Dimension(188, 22));
    clustercmx_cluschoice.setBackground(GlobalGUISymbols.NimbusBkColor);
    clustercmx_cmxchoice.addItemListener(new ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(this));
    clustercmx_cmxchoice.addKeyListener(new ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter(this));
    clustercmx_cluschoice.addItemListener(new ClusterCmxPanel_clustercmx_cluschoice_itemAdapter(this));
    clustercmx_cluschoice.addKeyListener(new ClusterCmxPanel_clustercmx_cluschoice_KeyAdapter(this));
    clustercmx_cluslabel.setFont(fontLabel);
    clustercmx_cluslabel.setForeground(Color.black);
    clustercmx_cluslabel.setText(formLabels.getString("ClusterType"));
    clustercmx_cluslabel.setBackground(GlobalGUISymbols.NimbusBkColor);
    clustercmx_cmxlabel.setFont(fontLabel);
    clustercmx_cmxlabel.setForeground(Color.black);
    clustercmx_cmxlabel.setText(formLabels.getString("CMX"));
    clustercmx_cmxlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
    pan.setLayout(new GridBagLayout());
    pan.setBackground(GlobalGUISymbols.NimbusBkColor);
    this.setLayout(new GridBagLayout());
    clus.setLayout(new BoxLayout(clus, BoxLayout.X_AXIS));
    clus.setBackground(GlobalGUISymbols.NimbusBkColor);
    cmx.setLayout(new BoxLayout(cmx, BoxLayout.X_AXIS));
    cmx.setBackground(GlobalGUISymbols.NimbusBkColor);
    choices.setLayout(new BoxLayout(choices, BoxLayout.X_AXIS));
    choices.setBackground(GlobalGUISymbols.NimbusBkColor);
    jLabel1.setBackground(GlobalGUISymbols.NimbusBkColor);
    jLabel1.setFont(GlobalGUISymbols.plainControlFont);
    jLabel1.setForeground(GlobalGUISymbols.fgColorLabel);
    jLabel1.setAlignmentX((float) 0.5);
    jLabel1.setText(formLabels.getString("clusCmxSelText"));
    clus.add(clustercmx_cluslabel, null);
    clus.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(4, 0)), null);
    clus.add(clustercmx_cluschoice, null);
    cmx.add(clustercmx_cmxlabel, null);
    cmx.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(4, 0)), null);
    cmx.add(clustercmx_cmxchoice, null);
    choices.add(clus, null);
    choices.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(25, 0)), null);
    choices.add(cmx, null);
    // The -2 top inset lifts the prompt 2 pixels, and the left inset of 7 indents it.
    c.insets = new Insets(-2,7,5,-2);
    // These weights stay set for every later add, including pan itself, so pan takes the spare
    // space but, anchored NORTHWEST, sits at the top left.
    c.weightx = 1;
    c.weighty = 1;
    // place the components in the panel
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    pan.add(jLabel1, c);
    // Row 1 indents the choices by 9 pixels, 2 more than the prompt.
    c.insets = new Insets(0,9,0,0);
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    pan.add(choices, c);
    // Only insets and anchor are reset before adding pan; gridx 0, gridy 1 and gridwidth 2 are
    // left from the previous add, which has no effect because pan is this panel's only child.
    c.insets = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.NORTHWEST;
    this.add(pan, c);
    // setAllClusterList later enables the cluster box and setClusterCMXList the CMX box.
    clustercmx_cmxchoice.setEnabled(false);
    clustercmx_cluschoice.setEnabled(false);
        // Load the default CMX property sheet
        setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
  }
	/**
	 * paints the background image.
	 * @param g the <code>Graphics</code> context in which to paint
	 */
	public void paintComponent(Graphics g) {

        // When an image is set, it is tiled from the top left, stepping by its width and height; a
        // 100x50 image on a 598x68 panel is drawn at x 0, 100 through 500 and y 0 and 50, twelve
        // times.
        Dimension dimBack = this.getSize();

		if (image != null) {
			int x, y;
			for(x = 0; x < dimBack.width; x += image.getWidth(this))
				for(y = 0; y < dimBack.height; y += image.getHeight(this))
					g.drawImage(image, x, y, this);

		}

		super.paintComponent(g);
	}

	/**
	 * A false result from openUrl and any exception it throws are both ignored, so callers get no
	 * sign that the page failed to open.
	 */
	void setCMXPropWapPage(String htmlTag) {
		try
		{
	    if (!app.openUrl(htmlTag,"clustercmx"))
		{}
		}
	    catch (Exception ee) { }
	}

	/**
	 * Rebuilds both boxes from a 2007 reply: the cluster box gets an empty entry at index 0 and,
	 * if any ClusterProfile qualifies, the localized MSCS item at index 1; the CMX box is left
	 * empty until a cluster is chosen.
	 */
	void setAllClusterList(ClientNetResponse cresp)
		{
		    Object o = cresp.getData();
		    // A non-Vector payload throws ClassCastException here, which eventOccurred does not
		    // catch; a null payload passes the cast but fails at list.size() after the boxes are
		    // cleared, and eventOccurred catches that NullPointerException.
		    Vector list = (Vector)o;
			currentclusterlist = list;
			clusscopeprof = cresp;
			clustercmx_cluschoice.removeAllItems();
			clustercmx_cmxchoice.removeAllItems();
			clustercmx_cluschoice.insertItemAt("",0);
			for (int index=0; index < list.size(); index++)
            {
                Object obj = list.elementAt(index);
                // An element counts as a cluster profile only when its toString text equals
                // "ClusterProfile"; any other element is skipped without a cast.
                if ("ClusterProfile".equals(obj.toString()))
                {
                    ClusterProfile prof = (ClusterProfile)obj;
                    String displayName = prof.getDisplayName(1).trim();
                    // The marker must come after the first character: "Node1 (MSCS)" gives an
                    // index of 6 and matches, while a name beginning with "(MSCS)" gives 0 and
                    // does not.
                    if (0 < displayName.indexOf("(MSCS)"))
                    {
                        clustercmx_cluschoice.insertItemAt(formLabels.getString("AllMscsItems"),1);
        		    	DebugOutput.log(deviceDebug, 50,
                                 "ClusterCmxPanel.setAllClusterList: processed at least 1 MSCS .. show 'ALL (MSCS)'.");
                        // One match is enough, and stopping here keeps the item from being
                        // inserted twice.
                        break;
                    }
                }
            }
			
			clustercmx_cluschoice.setEnabled(true);

		}


    /**
     * Fills the CMX box from a 2035 reply, adding an alias only while the cluster box shows the
     * MSCS item and the profile's global-properties value is 1; the loop stops at the first such
     * profile, so the box holds the empty entry and at most one alias.
     */
    void setClusterCMXList(ClientNetResponse cresp)
    {

        Object o = cresp.getData();
		Vector list = (Vector)o;
		clustercmx_cmxchoice.removeAllItems();
    	clustercmx_cmxchoice.insertItemAt("",0);

		currentcmxlist = list;

			// With a null list the box keeps only its empty entry and is not enabled, and
			// currentcmxlist becomes null.
			if (list == null) {
				DebugOutput.log(deviceDebug, 50,
						"ClusterCmxPanel.setClusterCMXList: CMX list is empty");
				return;
			}

				for (int index=0; index < list.size(); index++)
				{
					// Aliases are trimmed here, and process_cmxchoice_events trims them the same
					// way before comparing.
					String cmxname = ((CMXProfile)list.elementAt(index)).getAlias().trim();
					CMXProfile cmxprof = ((CMXProfile)list.elementAt(index));
					DebugOutput.log(deviceDebug, 50,
								"ClusterCmxPanel.setClusterCMXList: property value" +
									cmxprof.getHasGlobalProperties());
					// The selection is read on each pass; if getHasGlobalProperties returns null,
					// intValue throws a NullPointerException that eventOccurred catches and logs.
					String selected = (String)clustercmx_cluschoice.getSelectedItem();
					if ((selected != null) && (selected.equals(formLabels.getString("AllMscsItems"))) &&
							((cmxprof.getHasGlobalProperties().intValue()) == 1)) {
						clustercmx_cmxchoice.insertItemAt(cmxname,index+1);
						break;
					}
				}
			clustercmx_cmxchoice.setEnabled(true);
	}

	/**
	 * Dispatches on the response type; other types, and list replies whose error code is not 100,
	 * are ignored, and a null response does nothing.
	 */
	public void eventOccurred(ClientNetResponse resp)
	{
	    try{
		if (resp != null)
		   {
		       switch (resp.getResponseType())
		        {
                            case 2000:
                                DebugOutput.log(deviceDebug, 50,
                                                "ClusterCmxPanel.eventOccurred: Received initialized response!"
                                                + resp);
                                break;
                            case 2007:
                                if (resp.getErrorCode() == 100)
		    		        {
		    			    DebugOutput.log(deviceDebug, 50,
		        		     		    "ClusterCmxPanel.eventOccurred: Received cluster list response!"
	    					    + resp);
                                    setAllClusterList(resp);
		    		        }
                                break;
                            case 2035:
                                DebugOutput.log(deviceDebug, 50,
                                                "ClusterCmxPanel.eventOccurred: Received cluster cmx list response!"
                                                + resp.getErrorCode());
                                if (resp.getErrorCode() == 100)
                                {
                                    setClusterCMXList(resp);
                                }
                                break;
                            default:
                                break;
                        }
		   }

		}
	    catch(NullPointerException ee)
	    {
		// Only NullPointerException is caught, for example from a null payload; a
		// ClassCastException from a payload of the wrong type reaches the caller.
		DebugOutput.log(deviceDebug, 4,
				    "ClusterCmxPanel.eventOccurred: null ptr exc. in eventoccurred");
	    }

	}

	void clustercmx_cluschoice_itemStateChanged(ItemEvent e) {
		process_cluschoice_events();
	}

	/**
	 * Typing Enter reruns the selection handling even when the selection has not changed.
	 */
	void clustercmx_cluschoice_keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			process_cluschoice_events();
		}
	}

	/**
	 * Runs on each cluster selection: it resets the property target to the default sheet, empties
	 * and disables the CMX box, and asks for a CMX list only when the MSCS item is chosen; any
	 * other choice, including the empty entry, leaves the CMX box empty and disabled.
	 */
	void process_cluschoice_events() {
		// empty cluster selection property pages before making another selection
		setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");
		String currentclussel = (String)clustercmx_cluschoice.getSelectedItem();
		clustercmx_cmxchoice.removeAllItems();

                // Disable the cmx selection. Will only enable if a cluster is selected.
                clustercmx_cmxchoice.setEnabled(false);

		if ((currentclussel != null) && (currentclussel.equals(formLabels.getString("AllMscsItems")))) {
		    currentclussel = (String)clustercmx_cluschoice.getItemAt(1);
		    // Stored as a fixed string, not the localized label taken from the bundle.
		    currentcluster = "All (MSCS)";
		    DebugOutput.log(deviceDebug, 50,
			      "ClusterCmxPanel.process_cluschoice_events: Request Cmx list");
				    uiresp.getClusterCmxList();
								}
	}

	void clustercmx_cmxchoice_itemStateChanged(ItemEvent e) {
		process_cmxchoice_events();
	}

	void clustercmx_cmxchoice_keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n') {
			process_cmxchoice_events();
		}
	}

	void process_cmxchoice_events() {

	    String CMXhtmlTag = null;
	    // Either selection is null when its box is empty, and the check below then does nothing.
	    currentclustercmx = (String)clustercmx_cmxchoice.getSelectedItem();
        currentcluster =  (String) clustercmx_cluschoice.getSelectedItem();
	      if( (currentclustercmx != null) && (currentcluster != null))
		{

                currentclusterip = null;
                // The cluster name is the cluster box text, which for the MSCS choice is the
                // localized label.
                currentclustername = currentcluster;

                // The empty entry at index 0 restores the default sheet instead of building a URL.
                if (currentclustercmx.equals("")) {
                    setCMXPropWapPage("ui/jsp/DefaultCmxPropertySheet.htm");

                } else {
			// The loop does not stop at a match, so with duplicate aliases the last matching
			// profile's page is used.
			for (int i=0; i < currentcmxlist.size(); i++)
				{
					if (((CMXProfile)currentcmxlist.elementAt(i)).getAlias().trim().equals(currentclustercmx))
              			  		{
						    currentproppage = ((CMXProfile)currentcmxlist.elementAt(i)).getPropertyAppName().trim();
					  	}
			     	} //end for
                    // With page P and cluster text C this gives
                    // P&par=clusterName&value=C&par=clusterAddress&value=null&par=UseDefault&value=true&suppressHeader=true;
                    // values are appended as they are, without URL encoding.
                    CMXhtmlTag = currentproppage +
                           "&par=clusterName&value=" + currentclustername +
                            "&par=clusterAddress&value=" + currentclusterip +
                            "&par=UseDefault&value=true" +
		            "&suppressHeader=true";
		    DebugOutput.log(deviceDebug, 50,
				    "ClusterCmxPanel.process_cmxchoice_events: " + CMXhtmlTag);
                        setCMXPropWapPage(CMXhtmlTag);
                }

	          }
	}
}
