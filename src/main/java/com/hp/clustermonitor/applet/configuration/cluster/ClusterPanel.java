/*
 * Shows and edits the contact attributes of one logical cluster profile in a Swing panel, talking
 * to the server only through a UINetSupport instance that calls back into eventOccurred. The
 * constructor builds the layout with every edit field disabled, and start() asks for the profile
 * list, which fills the cluster combo box. Picking a cluster (by selection change or Enter)
 * requests its profile; the profile response fills the fields and makes them editable. Pressing
 * apply checks field lengths, copies the fields into the matching profile from the stored list
 * response and sends a replace request, whose response either reloads that profile or shows an
 * error dialog and reloads the list.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMComboBox;
import com.hp.clustermonitor.applet.configuration.ConfigDialogs;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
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
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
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
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 *
 *    This class facilitates the display of a logical cluster's
 *    attributes in the Configuration Applet.
 */
public class ClusterPanel
	extends JPanel
	implements RedwoodUIListener, TextListener
{
	/**
	 *    Debug subsystem.
	 */
	public static DebugSubsystem deviceDebug =
		DebugOutput.getDebugSubsystem( "CmUIClusterPanel" );
	
	WbemApplet app;
	/**
	 * Created in the constructor with this panel as its listener, so every request below is
	 * answered through eventOccurred.
	 */
	UINetSupport  uiresp;
	/**
	 * Last successful list response; saveClusterInfo searches its data vector for the profile to
	 * update, so apply can only write once a list response has arrived.
	 */
	ClientNetResponse  clusscopeprof;
	ClientNetResponse  nodelistprof;

	/**
	 * Set by saveClusterInfo to the profile being written, and read again when the replace
	 * response succeeds to clear its previous values.
	 */
	ClusterProfile prof;
	/**
	 * Static, so shared by every ClusterPanel; it is cleared after a replace request returns 100.
	 */
	static boolean clus_isdirty;
	/**
	 * Static and shared across instances; it is false while jbInit runs and becomes true only if
	 * jbInit finishes without throwing.
	 */
	static boolean init = false;
	int count;
	/**
	 * Counts apply presses since the last replace response; only the press that brings it to 1
	 * sends a save, and only a 2024 response sets it back to 0.
	 */
	int savect;
	
	private ConfigFieldClass         clus_clusterphonetext;
	private ConfigFieldClass         clus_clusterpersontext;
	private ConfigFieldClass         clus_clusteremailtext;
	private ConfigFieldClass         clus_clusterpagertext;
	private ConfigFieldClass         clus_clusterdialoutmodemtext;
	private ConfigFieldClass         clus_clusterdialinmodemtext;
	private ConfigFieldClass         clus_clusterlocationtext;
	/**
	 * Both text areas are built in field initializers because the scroll panes declared further
	 * down wrap them, and field initializers run in textual order.
	 */
	private ConfigTextArea           clus_clusterapplicationtext =
			new ConfigTextArea( this, "", 
					  defaultTextAreaLength );
	private ConfigTextArea           clus_clustercommentstext = 
			new ConfigTextArea( this, "",
					  defaultTextAreaLength );
	/**
	 * Cluster name taken from the combo selection text; it stays null when the selection is empty,
	 * null or has no opening parenthesis.
	 */
	private String                   currentclustername;

	static final int			HOT_TEXTFIELD_COUNT					= 7;
	int							thawApplyBtnCountUp					= 0;
	int							keycounter							= 0;
	int							lastcaretpositionis;
	/**
	 * One constraints object is reused for every grid-bag add; each add reads the fields set just
	 * before it, and any field not reset keeps its value from the previous add.
	 */
	GridBagConstraints			c									= new GridBagConstraints();

	CMComboBox					clus_clusterchoice					= new CMComboBox();
	JTextField					clus_clusteriptext					= new JTextField();
	JLabel						clus_cluslabel						= new JLabel();
	JLabel						clus_iplabel						= new JLabel();
	JLabel						clus_personlabel					= new JLabel();
	JLabel						clus_phonelabel						= new JLabel();
	JLabel						clus_emaillabel						= new JLabel();
	JLabel						clus_pagerlabel						= new JLabel();
	JLabel						clus_dialoutmodemlabel				= new JLabel();
	JLabel						clus_dialinmodemlabel				= new JLabel();
	JLabel						clus_applicationlabel				= new JLabel();
	JLabel						clus_commentslabel					= new JLabel();
	JLabel						clus_locationlabel					= new JLabel();
	JLabel						lastSavedLbl						= new JLabel();
	JLabel						timeLabel							= new JLabel();
	JLabel						jLabel1								= new JLabel();
	JButton						clus_applybutton					= new JButton();
	JPanel						groupBox1							= new JPanel();
	Color						bgColorGroupBoxHeader				= GlobalGUISymbols.bgColorGroupBoxHeader;
	Font						font								= GlobalGUISymbols.RedwoodFont;
	Font						fontLabel							= GlobalGUISymbols.fontLabel;
	Font						fontTitle							= GlobalGUISymbols.fontTitle;
	Font						fontGroupBoxHeader					= GlobalGUISymbols.fontGroupBoxHeader;
	Font						plainControlFont					= GlobalGUISymbols.plainControlFont;
	boolean						clusterselected;
	JPanel						choice								= new JPanel();
	JPanel						boxleft								= new JPanel();
	JPanel						boxright							= new JPanel();
	JPanel						box1								= new JPanel();
	JPanel						pan									= new JPanel();
	JPanel						timebox								= new JPanel();
	JPanel						ip									= new JPanel();
	JPanel						person								= new JPanel();
	JPanel						phone								= new JPanel();
	JPanel						pager								= new JPanel();
	JPanel						email								= new JPanel();
	JPanel						dialin								= new JPanel();
	JPanel						dialout								= new JPanel();
	JPanel						location							= new JPanel();
	JPanel						application							= new JPanel();
	JPanel						comments							= new JPanel();
	/**
	 * Vertical scrolling appears only when needed and horizontal scrolling never does, so the
	 * 250-pixel-wide pane relies on the text area for wrapping.
	 */
	JScrollPane			        applicationScroll					= 
		new JScrollPane( clus_clusterapplicationtext,
                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
               );
	JScrollPane			        commentsScroll					= 
		new JScrollPane( clus_clustercommentstext,
                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
               );
	Border						border1; 
    
    //  Maximum lengths accepted when the apply button is pressed.
    static final int			defaultTextFieldLength				= 128;
    static final int			locationTextFieldLength				= 255;
    /**
     * This limit is also passed to both ConfigTextArea instances; because it is a compile-time
     * constant it already has its value when those field initializers run.
     */
    static final int            defaultTextAreaLength               = 1000;

	static Locale		currentLocale	=	Locale.getDefault();
	/**
	 * Loaded once for the class; every label and button text comes from it, and
	 * ResourceBundle.getString throws MissingResourceException for an absent key, which would end
	 * jbInit early.
	 */
	static ResourceBundle	formLabels	=
		ResourceBundle.getBundle("com.hp.clustermonitor.applet.configuration.ConfigText");

	/**
	 * Only builds the components; nothing is requested from the server until start() is called.
	 */
	public ClusterPanel( WbemApplet app )
	{
		this.app = app;
		uiresp = new UINetSupport( this );
		try
		{
			// The flag is static, so it is reset here even if another panel had already set it to
			// true.
			init = false;
			jbInit();
			init = true;
		}
		catch (Exception e)
		{
			// On failure the panel keeps whatever jbInit managed to build and isInitted() keeps
			// returning false.
			e.printStackTrace();
		}
	}

	/**
	 * Starting the panel initialises the network support and requests the cluster list through
	 * setEvents.
	 */
	public void start()
	{
	  setEvents();		
	}

	/**
	 * Stops the network support created in the constructor; no later responses are expected after
	 * this.
	 */
	public void stop() 
	{
	  uiresp.stop();
	}

	/**
	 * Text events are accepted to satisfy TextListener but cause no action here.
	 */
	public void textValueChanged( TextEvent e )
	{
	}

	/**
	 * initialize must come before the list request, which is answered later with a 2007 response
	 * handled in eventOccurred.
	 */
	public void setEvents()
	{
		uiresp.initialize();
		uiresp.getClusterProfileList();
	}

	/**
	 * Reflects the static flag, so it reports the state of the most recently constructed panel.
	 */
	public boolean isInitted()
	{
        return init;
    }

	/**
	 * Recomputes the layout and repaints after components have changed.
	 */
	public void refresh()
	{
		revalidate();
		repaint();
	}

    /**
     * Builds the layout: ten label rows and the IP and contact fields stacked in boxleft, the two
     * scrolled text areas in boxright, both inside box1 and groupBox1, then the title, combo row,
     * group box, apply button and last-saved row placed in pan.
     */
    public void jbInit() throws Exception
	{
		border1 = BorderFactory.createLineBorder(SystemColor.controlText,2);
		setBackground(GlobalGUISymbols.NimbusBkColor);
		this.setLayout(new GridBagLayout()); 
		
		// The panel and pan share the same fixed size band of 580 pixels wide and 450 to 550 high.
		this.setPreferredSize(new Dimension(580, 500));
		this.setMinimumSize(new Dimension(580, 450));
		this.setMaximumSize(new Dimension(580, 550));	
		
		groupBox1.setLayout(new GridBagLayout());
		groupBox1.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		box1.setLayout(new GridBagLayout());
		box1.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		choice.setLayout(new BoxLayout(choice, BoxLayout.X_AXIS));
		choice.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		boxleft.setLayout(new BoxLayout(boxleft, BoxLayout.Y_AXIS));
		boxleft.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		boxright.setLayout(new BoxLayout(boxright, BoxLayout.Y_AXIS));
		boxright.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		
		timebox.setLayout(new BoxLayout(timebox, BoxLayout.X_AXIS));
		timebox.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		ip.setLayout(new BoxLayout(ip, BoxLayout.X_AXIS));
		ip.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		person.setLayout(new BoxLayout(person, BoxLayout.X_AXIS));
		person.setBackground(GlobalGUISymbols.NimbusBkColor);
		
		phone.setLayout(new BoxLayout(phone, BoxLayout.X_AXIS));
        phone.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        pager.setLayout(new BoxLayout(pager, BoxLayout.X_AXIS));
        pager.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        email.setLayout(new BoxLayout(email, BoxLayout.X_AXIS));
        email.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        dialin.setLayout(new BoxLayout(dialin, BoxLayout.X_AXIS));
        dialin.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        dialout.setLayout(new BoxLayout(dialout, BoxLayout.X_AXIS));
        dialout.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        location.setLayout(new BoxLayout(location, BoxLayout.X_AXIS));
        location.setBackground(GlobalGUISymbols.NimbusBkColor);
        
        application.setLayout(new BoxLayout(application, BoxLayout.X_AXIS));
        application.setBackground(GlobalGUISymbols.NimbusBkColor);
       
        comments.setLayout(new BoxLayout(comments, BoxLayout.X_AXIS));
        comments.setBackground(GlobalGUISymbols.NimbusBkColor);
 
		pan.setLayout(new GridBagLayout());
		pan.setBackground(GlobalGUISymbols.NimbusBkColor);
		
	
		pan.setPreferredSize(new Dimension(580, 500));
		pan.setMinimumSize(new Dimension(580, 450));
		pan.setMaximumSize(new Dimension(580, 550));	
		
		// Each label row is pinned to 201 by 15 so that the BoxLayout columns do not stretch the
		// labels.
		ip.setPreferredSize(new Dimension(201,15));
		ip.setMaximumSize(new Dimension(201,15));
        
		person.setPreferredSize(new Dimension(201,15));
		person.setMaximumSize(new Dimension(201,15));
        
		phone.setPreferredSize(new Dimension(201,15));
		phone.setMaximumSize(new Dimension(201,15));
        
		pager.setPreferredSize(new Dimension(201,15));
		pager.setMaximumSize(new Dimension(201,15));
        
		email.setPreferredSize(new Dimension(201,15));
		email.setMaximumSize(new Dimension(201,15));
        
		dialin.setPreferredSize(new Dimension(201,15));
		dialin.setMaximumSize(new Dimension(201,15));
        
		dialout.setPreferredSize(new Dimension(201,15));
		dialout.setMaximumSize(new Dimension(201,15));
        
		location.setPreferredSize(new Dimension(201,15));
		location.setMaximumSize(new Dimension(201,15));
        
		application.setPreferredSize(new Dimension(201,15));
		application.setMaximumSize(new Dimension(201,15));
        
		comments.setPreferredSize(new Dimension(201,15));
		comments.setMaximumSize(new Dimension(201,15));
		
		// Both columns are 202 wide, one pixel more than the 201-wide rows they hold.
		boxleft.setPreferredSize(new Dimension(202,350));
		boxleft.setMinimumSize(new Dimension(202,325));
		boxleft.setMaximumSize(new Dimension(202,350));
		boxleft.setAlignmentY(TOP_ALIGNMENT);
        
		boxright.setPreferredSize(new Dimension(202,350));
		boxright.setMinimumSize(new Dimension(202,325));
		boxright.setMaximumSize(new Dimension(202,350));
		boxright.setAlignmentY(TOP_ALIGNMENT);
        
		groupBox1.setPreferredSize(new Dimension(501,350));
		groupBox1.setMinimumSize(new Dimension(501,325));
		groupBox1.setMaximumSize(new Dimension(501,375));
        
		box1.setPreferredSize(new Dimension(501,350));
		box1.setMinimumSize(new Dimension(501,325));
		box1.setMaximumSize(new Dimension(501,375));
        
        groupBox1.setAlignmentX(Component.CENTER_ALIGNMENT);
        clus_applybutton.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		// The IP field has no length limit because it is never editable and never written back.
		clus_clusteriptext.setBackground( GlobalGUISymbols.NimbusBkColor );
		// The seven single-line fields must exist before disableEditEntry runs at the end of this
		// method; each gets the panel and its maximum length, 128, or 255 for location.
		clus_clusterphonetext =
			new ConfigFieldClass( this, "",
					  defaultTextFieldLength );
		clus_clusterpersontext =
			new ConfigFieldClass( this, "", 
					  defaultTextFieldLength );
		clus_clusteremailtext =
			new ConfigFieldClass( this, "", 
					  defaultTextFieldLength );
		clus_clusterpagertext =
			new ConfigFieldClass( this, "", 
					  defaultTextFieldLength );
		clus_clusterdialoutmodemtext =
			new ConfigFieldClass( this, "", 
					  defaultTextFieldLength );
		clus_clusterdialinmodemtext =
			new ConfigFieldClass( this, "", 
					  defaultTextFieldLength );
		clus_clusterlocationtext =
			new ConfigFieldClass( this, "",
					  locationTextFieldLength );

		// Gives the text areas an initial size; the visible size is then governed by their
		// 125-pixel-high scroll panes.
		clus_clusterapplicationtext.setSize (new Dimension(201,30));
		clus_clustercommentstext.setSize (new Dimension(201,30));
		
		applicationScroll.setBorder( 
                                BorderFactory.createLineBorder( Color.black, 1 )
                                );
		commentsScroll.setBorder(
                                BorderFactory.createLineBorder( Color.black, 1 )
                                );
		applicationScroll.setPreferredSize(new Dimension(250,125));
		applicationScroll.setMinimumSize(new Dimension(250,125));
		applicationScroll.setMaximumSize(new Dimension(250,125));
		commentsScroll.setPreferredSize(new Dimension(250,125));
		commentsScroll.setMinimumSize(new Dimension(250,125));			
		commentsScroll.setMaximumSize(new Dimension(250,125));
        
		// Selection changes and an Enter key on the combo box both go through
		// process_clusterchoice_events.
		clus_clusterchoice.addItemListener( 
                           new ClusterPanel_clus_clusterchoice_itemAdapter(
                                                                         this) );
		clus_clusterchoice.addKeyListener( 
                              new ClusterPanel_clus_clusterchoice_KeyAdapter( 
                                                                         this) );
        
		clus_clusterchoice.setOpaque( true );
		clus_clusterchoice.setPreferredSize (new Dimension(296,25));
        clus_clusterchoice.setMinimumSize (new Dimension(296,25));
        clus_clusterchoice.setMaximumSize (new Dimension(296,25));

		jLabel1.setPreferredSize (new Dimension(330, 30));
		jLabel1.setMinimumSize (new Dimension(330, 30));
		jLabel1.setMaximumSize (new Dimension(330, 30));
	
		clus_cluslabel.setPreferredSize (new Dimension(51,30));
		clus_cluslabel.setMinimumSize (new Dimension(51,30));
		clus_cluslabel.setMaximumSize (new Dimension(51,30));
		clus_cluslabel.setHorizontalAlignment( SwingConstants.RIGHT );
		clus_cluslabel.setForeground( GlobalGUISymbols.fgColorLabel );
		clus_cluslabel.setBackground( GlobalGUISymbols.NimbusBkColor );
		// Label texts are looked up by key in the ConfigText bundle.
		clus_cluslabel.setText (formLabels.getString( "Cluster" ));
		clus_cluslabel.setFont( fontLabel );

		clus_iplabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_iplabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_iplabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_iplabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_iplabel.setText(formLabels.getString("ClusterIP"));
        
		
		clus_personlabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_personlabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_personlabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_personlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_personlabel.setText(formLabels.getString("ContactPerson"));
        
		
		clus_phonelabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_phonelabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_phonelabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_phonelabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_phonelabel.setText(formLabels.getString("ContactPhone"));
        
		
		clus_emaillabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_emaillabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_emaillabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_emaillabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_emaillabel.setText(formLabels.getString("ContactEmail"));
		
		
		clus_pagerlabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_pagerlabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_pagerlabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_pagerlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_pagerlabel.setText(formLabels.getString("ContactPager"));
        
		
		clus_dialoutmodemlabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_dialoutmodemlabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_dialoutmodemlabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_dialoutmodemlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_dialoutmodemlabel.setText(formLabels.getString("DialIn"));
        
		
		clus_dialinmodemlabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		clus_dialinmodemlabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_dialinmodemlabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_dialinmodemlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_dialinmodemlabel.setText(formLabels.getString("DialOut"));
        
		
		clus_applicationlabel.setAlignmentX( Component.LEFT_ALIGNMENT );
        clus_applicationlabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_applicationlabel.setForeground( GlobalGUISymbols.fgColorLabel );
		clus_applicationlabel.setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_applicationlabel.setText(formLabels.getString("AppList"));
		
		clus_commentslabel.setAlignmentX( Component.LEFT_ALIGNMENT );
        clus_commentslabel.setFont( GlobalGUISymbols.plainControlFont );
		clus_commentslabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_commentslabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_commentslabel.setText(formLabels.getString("Comments"));
        
		clus_locationlabel.setFont(GlobalGUISymbols.plainControlFont);
		clus_locationlabel.setForeground(GlobalGUISymbols.fgColorLabel);
		clus_locationlabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		clus_locationlabel.setText(formLabels.getString("ClusterLocation"));
		
		jLabel1.setBackground(GlobalGUISymbols.NimbusBkColor);
		jLabel1.setFont(GlobalGUISymbols.plainControlFont);
		jLabel1.setForeground(GlobalGUISymbols.fgColorLabel);
		jLabel1.setToolTipText("");
		jLabel1.setText(formLabels.getString("clusterSelText"));
		
		lastSavedLbl.setPreferredSize(new Dimension(64,22));
		lastSavedLbl.setMinimumSize(new Dimension(64,22));
		lastSavedLbl.setMaximumSize(new Dimension(64,22));
		lastSavedLbl.setFont(font);
		lastSavedLbl.setBackground(GlobalGUISymbols.NimbusBkColor);
		lastSavedLbl.setForeground(Color.black);

		timeLabel.setPreferredSize(new Dimension(300,22));
		timeLabel.setMinimumSize(new Dimension(300,22));
		timeLabel.setMaximumSize(new Dimension(300,22));
		timeLabel.setFont(font);
		timeLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
		timeLabel.setForeground(Color.black);
		
		clus_applybutton.setPreferredSize(new Dimension(76, 35));
		clus_applybutton.setMinimumSize(new Dimension(76, 35));
		clus_applybutton.setMaximumSize(new Dimension(76, 35));
		clus_applybutton.setFont(plainControlFont);
		clus_applybutton.setBackground( GlobalGUISymbols.bgButton );
		clus_applybutton.setOpaque( true );
		clus_applybutton.setForeground( GlobalGUISymbols.fgButton );
		clus_applybutton.setBorder( BorderFactory.createRaisedBevelBorder() );
		// The button text also comes from the bundle, set through the older setLabel method.
		clus_applybutton.setLabel( formLabels.getString( "ApplyButton" ) );
		clus_applybutton.addActionListener(
                        new ClusterPanel_clus_applybutton_actionAdapter( this ) );
		// Apply starts disabled; disableEditEntry, enableEditEntry, setClusterProfile and a
		// successful save all disable it again.
		clus_applybutton.setEnabled( false );
		
		ip.add(clus_iplabel, null);
		person.add(clus_personlabel, null);
		phone.add(clus_phonelabel, null);
		pager.add(clus_pagerlabel, null);
		email.add(clus_emaillabel, null);
        dialin.add(clus_dialinmodemlabel, null);
        dialout.add(clus_dialoutmodemlabel, null);
        location.add(clus_locationlabel, null);
        application.add(clus_applicationlabel, null);
        comments.add(clus_commentslabel, null);
        
		choice.add(clus_cluslabel, null);
		// A 10-pixel horizontal gap separates the Cluster label from the combo box.
		choice.add(Box.createRigidArea ( new Dimension( 10, 0) ), null);
		choice.add(clus_clusterchoice, null);

		boxleft.add(ip, null);
        // The zero-size rigid areas put no space between a label row and its field, while the
        // 10-pixel ones separate each pair from the next.
        boxleft.add(Box.createRigidArea ( new Dimension( 0, 0) ));
		boxleft.add(clus_clusteriptext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0,10) ));
        
		boxleft.add(person, null);
        boxleft.add(Box.createRigidArea ( new Dimension( 0,0) )); 

		boxleft.add(clus_clusterpersontext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
		
		
		boxleft.add(phone, null);
        boxleft.add(Box.createRigidArea ( new Dimension( 0,0) ));
		  
		boxleft.add(clus_clusterphonetext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
        
        
		boxleft.add(pager, null);
        boxleft.add(Box.createRigidArea ( new Dimension( 0,0) ));
		  
		boxleft.add(clus_clusterpagertext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
        
        
		boxleft.add(email, null);
        boxleft.add(Box.createRigidArea ( new Dimension( 0,0) ));
		  
		boxleft.add(clus_clusteremailtext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
            
        
		// The dialout row holds the label whose text comes from the DialIn key and sits above the
		// dial-in field, while the dialin row below holds the DialOut label above the dial-out
		// field, so the visible labels and fields pair up correctly.
		boxleft.add(dialout, null);
        boxleft.add(Box.createRigidArea ( new Dimension( 0,0) ));
		  
		boxleft.add(clus_clusterdialinmodemtext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
        
        
		boxleft.add(dialin, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 0) ));
		  
		boxleft.add(clus_clusterdialoutmodemtext, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 10) ));
		
		boxleft.add(location, null);
		boxleft.add(Box.createRigidArea ( new Dimension( 0, 0) ));
		  
		boxleft.add(clus_clusterlocationtext, null);
		
		boxright.add(application, null);
		boxright.add(applicationScroll, null);
		boxright.add(Box.createRigidArea ( new Dimension( 0, 10) ));
		boxright.add(comments, null);
		boxright.add(commentsScroll, null);

		// In box1 the left column goes at grid x 0 with a 17-pixel left inset, and the right
		// column at x 1 with a 49-pixel inset, both anchored to the top.
		c.insets = new Insets (0,17,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor   = GridBagConstraints.NORTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		box1.add (boxleft,c);
    
		c.insets = new Insets (0,49,0,0);
		c.gridx = 1;
		box1.add (boxright,c);
		

		// A slightly negative inset moves box1 up one pixel and left one pixel inside groupBox1.
		c.insets = new Insets (-2,-1,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor   = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 1.0;
		groupBox1.add (box1,c);

		timebox.add(lastSavedLbl, null);
		timebox.add(timeLabel, null);
		
		// Grid of pan: the title in row 0, the combo row in row 2, the group box spanning rows 3
		// to 11, apply in row 12 and the last-saved row in row 13.
		c.insets = new Insets (0,-17,-10,0);
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 8;
		c.gridheight = 1;
		c.anchor   = GridBagConstraints.CENTER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		pan.add (jLabel1, c);
		
		c.insets = new Insets (10,0,0,0);
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 9;
		c.gridheight = 1;
		c.anchor   = GridBagConstraints.CENTER;
		pan.add (choice, c);
		
		c.insets = new Insets (8,0,0,0);
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 10;
		c.gridheight = 9;
		c.anchor   = GridBagConstraints.CENTER;
		pan.add (groupBox1, c);

		c.insets = new Insets (12,4,0,8);
		c.gridx = 4;
		c.gridy = 12;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor   = GridBagConstraints.EAST;
		pan.add (clus_applybutton, c);

		// gridheight is not reset here, so it keeps the value 1 from the apply button; weightx and
		// weighty stay at 1.0 from the title row.
		c.insets = new Insets (4,65,2,0);
		c.gridx = 0;
		c.gridy = 13;
		c.gridwidth = 5;
		c.anchor   = GridBagConstraints.NORTHWEST;
		pan.add (timebox, c);

		c.insets = new Insets (0,-1,0,0);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor   = GridBagConstraints.NORTHWEST;
		// gridwidth is still 5 from the timebox add; pan is the only child of this panel.
		this.add(pan, c);
	
	    // Disable the edit entry fields; they will be enabled once
	    // a cluster is selected.
		disableEditEntry();		
		// The IP field is handled separately because neither disableEditEntry nor enableEditEntry
		// touches it, so it stays read-only for the panel's whole life.
		clus_clusteriptext.setEditable(false);
		clus_clusteriptext.setBackground(GlobalGUISymbols.bgColorDisableEdit);
		// The combo box stays disabled until setAllClusterList has filled it.
		clus_clusterchoice.setEnabled (false);
        
		savect = 0;
		clusterselected = false;
	}
    
	/**
	 *    Handles the responses delivered by the network support.
	 */
	public void eventOccurred( ClientNetResponse resp )
	{
		// Dispatches on the response type: 2007 fills the cluster list, 2006 fills the fields of
		// one profile, 2024 answers a replace request, and 2000 is only logged; any other type is
		// ignored.
		try 
		{
			// A null response is ignored.
			if (resp == null)
				return;
            
			switch(resp.getResponseType())
			{	
			case 2000:
				DebugOutput.log( deviceDebug, 50,
						 "ClusterPanel.eventOccurred: " +
						 "Received initialized response!" +
						 resp.getErrorCode() );
				
				break;

			// The list is only applied when the error code is 100; any other code leaves the combo
			// box as it was.
			case 2007:
				if (resp.getErrorCode() == 100)
				{
					DebugOutput.log( deviceDebug, 50,
							 "ClusterPanel.eventOccurred: " +
							 "Received cluster list response!" +
							 resp.getErrorCode() );
					setAllClusterList( resp );
				}
				break;

			// When the code is 100, the fields are filled first and only then made editable; code
			// 101 requests the whole list again instead; any other code changes nothing.
			case 2006:
				if (resp.getErrorCode() == 100)
				{
					setClusterProfile( resp );
					enableEditEntry();
				}
				else
				{
					if (resp.getErrorCode() == 101)
					{
						uiresp.getClusterProfileList();
					}
				}
				break;
			
			// The save counter is reset on every replace response, success or not, so the next
			// apply press can send again.
			case 2024:
				savect = 0;
				DebugOutput.log( deviceDebug, 50,
						 "ClusterPanel.eventOccurred: " +
						 "Received replace response!" +
						 resp.getErrorCode() );
				if (resp.getErrorCode() == 100)
				{
					// On code 100 the profile's previous values are cleared, then getClusterInfo
					// clears the fields and asks again for the profile still selected in the
					// combo, so the fields show what the server now holds.
					prof.clearPreviousValues();
					getClusterInfo();
				}
				else
				{
					DebugOutput.log( deviceDebug, 5,
							 "ClusterPanel.eventOccurred: " +
							 "REPLACECLUSTERPROFRESP: " +
							 "errorcode is GlobalSymbols = " +
							 resp.getErrorCode() + " for " +
							 currentclustername );
					// Code 104 shows the deleted dialog, code 120 the data-changed dialog and any
					// other code the invalid-operation dialog, each titled with the
					// clusDBproblemTitle key.
					if (resp.getErrorCode() == 104)
					{
						ConfigDialogs.
						deviceDeletedDialog( "clusDBproblemTitle",
                                             this );
					}
					else if (resp.getErrorCode() == 120)
					{
						ConfigDialogs.
							deviceDataChangedDialog( "clusDBproblemTitle",
                                                     this );
					}
					else
					{
						ConfigDialogs.
							invalidOperationDialog( "clusDBproblemTitle",
                                                    this );
					}
					// After any failed replace the list is fetched again, which through
					// setAllClusterList empties the combo and every field.
					uiresp.getClusterProfileList();
				}
				break;
				
			default:
				break;
			}
		}
		catch(NullPointerException ee)
		{
			// A NullPointerException in any branch, for example prof still null when a replace
			// response arrives, is logged at level 4 instead of propagating to the network
			// support.
			DebugOutput.log( deviceDebug, 4,
					 "ClusterPanel.eventOccurred: " +
					 "nullptr exception!");
		}
  }
	
	/**
	 *    This method is invoked when general profile model
	 *     information arrives.
	 */
	void setAllClusterList (ClientNetResponse cresp)
	{
		// The response data is cast to a Vector, and the response itself is kept for
		// saveClusterInfo's lookup.
		Object o = cresp.getData();
		Vector list = (Vector)o;
		
		clusscopeprof = cresp;
		
		// Everything shown for the previous list is cleared, and the combo stays disabled while it
		// is rebuilt.
		clus_applybutton.setEnabled( false );
		clus_clusterchoice.setEnabled( false );
		clus_clusterchoice.removeAllItems();
		clus_clusteriptext.setText("");
		clus_clusterpersontext.setText("");
		clus_clusterpagertext.setText("");
		clus_clusteremailtext.setText("");
		clus_clusterphonetext.setText("");
		clus_clusterdialinmodemtext.setText("");
		clus_clusterdialoutmodemtext.setText("");
		clus_clusterlocationtext.setText("");
		clus_clusterapplicationtext.setText("");
		clus_clustercommentstext.setText("");
		clus_applybutton.setEnabled( false );
		
		// One extra slot holds the leading blank entry, so the combo always starts with an empty
		// choice that getClusterInfo treats as no selection.
		String                  clusNames[]  = new String[1+list.size()];
		clusNames[0] = "";
		Object obj;
		for (int index = 0; index < list.size(); index++)
		{
			obj = list.elementAt(index);
			// An entry is treated as a profile only when its toString() returns exactly
			// "ClusterProfile", and only then is it cast.
			if ( "ClusterProfile".equals( obj.toString() ) )
			{
				ClusterProfile prof = (ClusterProfile)obj;
				String name = prof.getDisplayName(1);
				if (null != name)
				{
					name = name.trim();
					DebugOutput.log( deviceDebug, 50,
							 "ClusterPanel.saveClusterInfo: " +
							 index + ": " + name );
					// Names keep their list position shifted by one: a profile at index 2 named "
					// alpha (x) " is stored trimmed as "alpha (x)" in slot 3.
					clusNames[index + 1] = name;
				}
				else
				{
					DebugOutput.log( deviceDebug, 5,
							 "ClusterPanel.saveClusterInfo: " +
							 index + ": displayName is null!! -- skipped" );
				}
			}
		}

		// Every slot is added in order, including the blank first entry.
		for (int i=0;i<clusNames.length;i++)
		{
			clus_clusterchoice.addItem(clusNames[i]);
		}
		clus_clusterchoice.setEnabled (true);
	}
	
	/**
	 *    Fills the attribute fields from the received cluster profile.
	 */
	void setClusterProfile( ClientNetResponse cresp ) 
	{
		// The response data is cast directly to a ClusterProfile.
		Object o = cresp.getData();
		ClusterProfile clusprofile = (ClusterProfile)o;
		
		// Apply is disabled while the fields are filled.
		clus_applybutton.setEnabled( false );
		thawApplyBtnCountUp = 0;
		
		try
		{
	        // Each value is trimmed before display; a null attribute throws, which stops the
	        // filling at that field and leaves the later fields with the text they held before,
	        // empty when the request came from getClusterInfo.
	        clus_clusteriptext.setText( clusprofile.getIPAddress().trim() );
	        clus_clusterpersontext
			    .setText( clusprofile.getContact().trim() );
	        clus_clusterpagertext
			    .setText( clusprofile.getPagerNumber().trim() );
	        clus_clusteremailtext
			    .setText( clusprofile.getEMAILAddress().trim() );
	        clus_clusterphonetext
			    .setText( clusprofile.getClosestPhoneNumber().trim() );
	        clus_clusterdialinmodemtext
			    .setText( clusprofile.getDialInModem().trim() );
	        clus_clusterdialoutmodemtext
			    .setText( clusprofile.getDialOutModem().trim() );
	        clus_clusterlocationtext
			    .setText( clusprofile.getLocation().trim() );
	        clus_clusterapplicationtext
			    .setText( clusprofile.getApplications().trim() );
	        clus_clustercommentstext
			    .setText( clusprofile.getComments().trim() );
			
			// set last saved label
			lastSavedLbl.setText(formLabels.getString("LastSaved"));

			// The update time is read as a Calendar-like value whose getTime() gives the Date
			// formatted for the time label.
			Date d = clusprofile.getUpdateTime().getTime();
			timeLabel.setText( ClusterCmx.getNimbusDateAndTimeFormat(d) );
		}
		catch (NullPointerException ee)
		{
		}
	}
	
	/**
	 * Clears all fields and the time label, then requests the profile of the selected cluster if
	 * the selection text can be parsed.
	 */
	void getClusterInfo()
	{
		// clear physical entry fields
		clus_clusteriptext.setText("");
		clus_clusterpersontext.setText("");
		clus_clusterpagertext.setText("");
		clus_clusteremailtext.setText("");
		clus_clusterphonetext.setText("");
		clus_clusterdialinmodemtext.setText("");
		clus_clusterdialoutmodemtext.setText("");
		clus_clusterlocationtext.setText("");
		clus_clusterapplicationtext.setText("");
		clus_clustercommentstext.setText("");
		clus_applybutton.setEnabled( false );
		
		// clear dates/times
		timeLabel.setText("");
		
		// get newly selected cluster name
		int x;
		currentclustername = null;
		// The selected item is cast to String; the blank first entry and a null selection send no
		// request.
		String currentclussel = (String) clus_clusterchoice.getSelectedItem();
		if (! "".equals( currentclussel )
                && currentclussel != null)
		{
			// the name ends just before the opening parenthesis
			x = currentclussel.indexOf( 40 );
			if (x != -1)
			{
				currentclustername = currentclussel.substring( 0, x-1 );

				// The request is answered later with a 2006 response in eventOccurred.
				uiresp.getClusterProfile( currentclustername );
			}
			else
			{
				DebugOutput.log( deviceDebug, 10,
						 "ClusterPanel.getClusterInfo(): " +
						 "Cluster selected string incorrectly " +
						 "formed - no opening parenthasis found." );
			}
		}
	}
	
	/**
	 * Writes the edited fields back into the profile named by currentclustername and sends it as a
	 * replace request; its result arrives later as a 2024 response.
	 */
	void saveClusterInfo()
	{
		int rtn = 0;
		boolean clus_isbad = false;
		Object o = clusscopeprof.getData();
		Vector list = (Vector)o;
		prof = null;

		// Each profile entry is checked in turn, and the loop stops at the first one whose
		// getName() equals currentclustername; note that the combo shows display names, while this
		// compares the stored name.
		for (int index = 0; index < list.size(); index++)
		{
			Object obj = list.elementAt(index);
			if ( "ClusterProfile".equals( obj.toString() ) )
			{
				prof = (ClusterProfile)obj;
				String name = prof.getName();
				if (null != name)
				{
					DebugOutput.log( deviceDebug, 50,
							 "ClusterPanel.saveClusterInfo: " +
							 index + ": " + name );
					if (name.equals( currentclustername ))
					{
						break;
					}
				}
				else
				{
					DebugOutput.log( deviceDebug, 5,
							 "ClusterPanel.saveClusterInfo: " +
							 index + ": name is null!!" );
				}
			}
		}

		DebugOutput.log( deviceDebug, 50,
						 "ClusterPanel.saveClusterInfo: " +
						 currentclustername );

		// Every field except IP is trimmed and copied into the profile; the IP field is
		// display-only and is never written back.
		if (prof != null)
		{
			prof.setContact( clus_clusterpersontext.getText().trim() );
			prof.setPagerNumber( clus_clusterpagertext.getText().trim() );
			prof.setEMAILAddress( clus_clusteremailtext.getText().trim() );
			prof.setContactPhone( clus_clusterphonetext.getText().trim() );
			prof.setDialInModem
				( clus_clusterdialinmodemtext.getText().trim() );
			prof.setDialOutModem
				( clus_clusterdialoutmodemtext.getText().trim() );
			prof.setApplications
				( clus_clusterapplicationtext.getText().trim() );
			prof.setLocation
				( clus_clusterlocationtext.getText().trim() );
			prof.setComments
				( clus_clustercommentstext.getText().trim() );

			// The immediate return value is checked against 100, separately from the later 2024
			// response.
			rtn = uiresp.replaceClusterProfile( prof );

			if (rtn != 100)
			{
				DebugOutput.log( deviceDebug, 50,
						 "ClusterPanel.saveClusterInfo: " +
						 "Unable to save cluster information" );
			}
			else
			{
				// Only an accepted request clears the dirty flag and keeps apply disabled.
				clus_isdirty = false;
				clus_applybutton.setEnabled( false );
			}
		}
	}
	
	/**
	 * Makes the nine editable fields read-only with the disabled background, disables apply and
	 * resets thawApplyBtnCountUp to 0.
	 */
	public void disableEditEntry()
	{
		clus_clusterapplicationtext.setEditable( false );
		clus_clusterapplicationtext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clustercommentstext.setEditable( false );
		clus_clustercommentstext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterphonetext.setEditable( false );
		clus_clusterphonetext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterpersontext.setEditable( false );
		clus_clusterpersontext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusteremailtext.setEditable( false );
		clus_clusteremailtext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterpagertext.setEditable( false );
		clus_clusterpagertext
                .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterdialoutmodemtext.setEditable( false );
		clus_clusterdialoutmodemtext
               .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterdialinmodemtext.setEditable( false );
		clus_clusterdialinmodemtext
               .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_clusterlocationtext.setEditable( false );
		clus_clusterlocationtext
               .setBackground( GlobalGUISymbols.bgColorDisableEdit );
		clus_applybutton.setEnabled( false );
		thawApplyBtnCountUp = 0;
	}
	
	/**
	 * Reverses disableEditEntry for the nine fields, but leaves apply disabled and does not reset
	 * the counter.
	 */
	public void enableEditEntry()
	{				
		clus_clusterapplicationtext.setEditable( true );
		clus_clusterapplicationtext
               .setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clustercommentstext.setEditable( true );
		clus_clustercommentstext
               .setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterphonetext.setEditable( true );
		clus_clusterphonetext.setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterpersontext.setEditable(true);
		clus_clusterpersontext.setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusteremailtext.setEditable( true );
		clus_clusteremailtext.setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterpagertext.setEditable( true );
		clus_clusterpagertext.setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterdialoutmodemtext.setEditable( true );
		clus_clusterdialoutmodemtext
                .setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterdialinmodemtext.setEditable( true );
		clus_clusterdialinmodemtext
                .setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_clusterlocationtext.setEditable( true );
		clus_clusterlocationtext
                .setBackground( GlobalGUISymbols.NimbusBkColor );
		clus_applybutton.setEnabled( false );
	}
	

	/* Event listeners
	*/
	void clus_clusterchoice_itemStateChanged(ItemEvent e)
	{
		// Any selection change, including ones caused by rebuilding the list, requests the newly
		// selected profile.
		process_clusterchoice_events();
	}
	void clus_clusterchoice_keyTyped(KeyEvent e)
	{
		// Only Enter counts as a key that triggers a reload; other typed keys are ignored here.
		if (e.getKeyChar() == '\n')
		{
			process_clusterchoice_events();
		}
	}
	/**
	 * Requests the selected profile and records whether a valid name was parsed; the fields are
	 * then made read-only, and they become editable again only when a successful 2006 response
	 * calls enableEditEntry.
	 */
	void process_clusterchoice_events()
	{		
		getClusterInfo();			
		if (currentclustername != null)
		{
			clusterselected = true;
		}
		else
		{
			clusterselected = false;
		}
		
		disableEditEntry();
	}

	/**
	 * Checks every field's length before saving; the IP field is not checked because it is never
	 * saved.
	 */
	void clus_applybutton_actionPerformed(ActionEvent e)
	{
	        //
	        //   First check the length of the data.
	        //
		if ( clus_clusterpersontext.getText().length() >
                                     defaultTextFieldLength
                     || clus_clusterpagertext.getText().length() > 
                                     defaultTextFieldLength 
		     || clus_clusteremailtext.getText().length() > 
                                     defaultTextFieldLength
                     || clus_clusterphonetext.getText().length() > 
                                     defaultTextFieldLength
                     || clus_clusterdialinmodemtext.getText().length() >  
                                     defaultTextFieldLength
                     || clus_clusterdialoutmodemtext.getText().length() > 
                                     defaultTextFieldLength
                     || clus_clusterlocationtext.getText().length() > 
                                     locationTextFieldLength
                     || clus_clusterapplicationtext.getText().length() >
                                     defaultTextAreaLength
                     || clus_clustercommentstext.getText().length() > 
                                     defaultTextAreaLength
		   )
                {
                   // For example, an e-mail of 129 characters exceeds the limit of 128, so the
                   // dialog is shown and the method returns before savect changes and before any
                   // field is disabled.
                   ConfigDialogs.invalidSettingsFieldLength
                                 ( "clusDBproblemTitle",
                                   this );
		   return;
                }

		// The fields are locked before the save is sent, so no edits can be made while the replace
		// request is pending.
		savect++;	    
		disableEditEntry();
		
		// Presses after the first, before a 2024 response resets the counter, send nothing.
		if (savect == 1)	
		{
			try 
			{
				saveClusterInfo();
			}
			catch (NullPointerException ee)
			{
				// A NullPointerException during the save, for example before any list response has
				// been stored, is logged at level 4 and leaves savect at its raised value.
				DebugOutput.log( deviceDebug, 4,
						 "ClusterPanel.clus_applybutton_actionPerformed: " +
						 "nullptr exception in save!" );
			}
		}
	}
}

/**
 * Forwards combo selection events to the panel's package-private handler.
 */
class ClusterPanel_clus_clusterchoice_itemAdapter implements java.awt.event.ItemListener
{
  ClusterPanel adaptee;

  ClusterPanel_clus_clusterchoice_itemAdapter(ClusterPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e)
  {
    adaptee.clus_clusterchoice_itemStateChanged(e);
  }
}

/**
 * Forwards typed keys on the combo box to the panel, which acts only on Enter.
 */
class ClusterPanel_clus_clusterchoice_KeyAdapter extends java.awt.event.KeyAdapter
{
  ClusterPanel adaptee;

  ClusterPanel_clus_clusterchoice_KeyAdapter(ClusterPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e)
  {
    adaptee.clus_clusterchoice_keyTyped(e);
  }
}

/**
 * Forwards apply button presses to the panel's length check and save logic.
 */
class ClusterPanel_clus_applybutton_actionAdapter implements java.awt.event.ActionListener
{
  ClusterPanel adaptee;

  ClusterPanel_clus_applybutton_actionAdapter(ClusterPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.clus_applybutton_actionPerformed(e);
  }
}
