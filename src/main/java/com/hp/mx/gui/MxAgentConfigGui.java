package com.hp.mx.gui;

import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.utilities.debug.MxTracer;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * <p>Title: MxAgentConfigGui</p>
 * <p>Description: Dialog for adding, removing and listing monitored server connections.</p>
 */
public class MxAgentConfigGui extends JFrame
{
  //----------------------------------------------------------------------------------------
  // Set up globals.
  private static final String OUR_BUNDLE_FILE = "com.hp.mx.gui.resources.MxGuiBundle";
  private static ResourceBundle ourRB         = null;

  //----------------------------------------------------------------------------------------
  // Set up debug class.
  private static final String   TRACER_NAME = "MxAgentConfigGui";
  private static final MxTracer DEBUG       = new MxTracer(TRACER_NAME);

  //----------------------------------------------------------------------------------------
  //define Container (screen) holding our objects
    ContainerOrderFocusTraversalPolicy   myContainerFocus        = new ContainerOrderFocusTraversalPolicy();
    Cursor                               myHourglassCursor       = new Cursor(Cursor.WAIT_CURSOR);
    Cursor                               myNormalCursor          = new Cursor(Cursor.DEFAULT_CURSOR);
    
    JPanel                               myContentPane;
    JPanel                               myTopWhitePanel         = new JPanel();
    JLabel                               myBoldTopText           = new JLabel();
    JLabel                               myTopText               = new JLabel();
    JLabel                               myLogoLabel             = new JLabel();
    JPanel                               myEtchedLineBottom      = new JPanel();
    JPanel                               myEtchedLineTop         = new JPanel();
    JPanel                               myRadioButtonPanel      = new JPanel();
    JRadioButton                         myAddConnection         = new JRadioButton();
    JRadioButton                         myRemoveConnection      = new JRadioButton();
    JRadioButton                         myListConnection        = new JRadioButton();
    ButtonGroup                          myButtonGroup1          = new ButtonGroup();
    JPanel                               myStatusPanel           = new JPanel();
    JTextArea                            myStatusText            = new JTextArea();
    JButton                              myCloseButton           = new JButton();
    JPanel                               myDialogPanel           = new JPanel();
    CardLayout                           myCardLayout            = new CardLayout();
    JPanel                               myDialogPanelAdd        = new JPanel();
    JLabel                               myPasswordLabelAdd      = new JLabel();
    JLabel                               myHostnameLabelAdd      = new JLabel();
    JLabel                               myUsernameLabelAdd      = new JLabel();
    JButton                              myConnectButton         = new JButton();
    JPasswordField                       myPasswordTextAdd       = new JPasswordField();
    JTextField                           myHostnameTextAdd       = new JTextField();
    JTextField                           myUsernameTextAdd       = new JTextField();
    JPanel                               myDialogPanelRemove     = new JPanel();
    JLabel                               myHostnameLabelRemove   = new JLabel();
    JButton                              myDisconnectButton      = new JButton();
    JComboBox myHostnameListboxRemove    = new JComboBox();    
    JPanel                               myDialogPanelList       = new JPanel();
    JLabel                               myHostnameLabelList     = new JLabel();
    DefaultListModel                     myDefaultListModel      = new DefaultListModel();
    JScrollPane                          mySMCScrollPane         = new JScrollPane();
    JList                                myHostnameListboxList   = new JList(myDefaultListModel);
    Color                                myDialogColor;

/**
 * Implements the start() method. This starts up the GUI dialog.
 */
    private static void start()
    {
      final String METHOD_NAME = "start()";
      DEBUG.enter(METHOD_NAME);

      // Create the frame after the look and feel is set.
      MxAgentConfigGui frame = new MxAgentConfigGui();

      //Validate frames that have preset sizes
      frame.validate();

      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = frame.getSize();

      // Clamp the frame size to the screen so the centering offsets below cannot go negative and
      // push the title bar off screen.
      if (frameSize.height > screenSize.height)
      {
        frameSize.height = screenSize.height;
      }

      if (frameSize.width > screenSize.width)
      {
        frameSize.width = screenSize.width;
      }

      // Centering works out the offsets from the size. For a 1024x768 screen and the 504x389
      // frame, the location is ((1024-504)/2, (768-389)/2) = (260, 189).
      frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      frame.setVisible(true);

      DEBUG.exit(METHOD_NAME);

      // At this point all of the AWT threads are running.  We need a thread
      // to keep the main method alive, but this thread does not have to do
      // anything so make it sleep.
      while (true)
      {
        boolean flag = true;
        try
        {
          Thread.sleep(100);
        } catch (InterruptedException ie)
        {
          ;
        }
      }
    }

  /**
   * Implements the main() method. This is the starting point.
   * @param args String[] The arguments.
   */
    public static void main(String[] args)
    {
      final String METHOD_NAME = "main()";
      DEBUG.enter(METHOD_NAME);

      // We need to create a runtime so that we can remove the motif key bindings.
      Runtime rt = Runtime.getRuntime();
      try
      {
          // Removes the Motif default key bindings property from the X root window before any
          // Swing component exists. Any failure, such as xprop being absent on a platform without
          // X, is ignored so that startup carries on.
          rt.exec("xprop -root -remove _MOTIF_DEFAULT_BINDINGS");
      } catch (Exception e)
      {
      }

      // The look and feel must be set before start() builds the frame, because components pick up
      // the look and feel that is current when they are created.
      try
      {
        // Set the look and feel to the system look and feel.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	  } catch (Exception e)
      {
        e.printStackTrace();
      }

      // Now that the defaults are loaded we can fire up the rest of the AWT stuff.
      start();
      
      DEBUG.exit(METHOD_NAME);
    }    
    
//-----------------------------------------------------------------------------
/**
 * Implements the constructor.
 */
  public MxAgentConfigGui()
  {
    final String METHOD_NAME = "MxAgentConfigGui()";

    DEBUG.enter(METHOD_NAME);

    // Load the resource bundle once.
    if (ourRB == null)
    {
      ourRB = ResourceBundle.getBundle(OUR_BUNDLE_FILE);
    }

    // Enable the window events such as closing.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    // A failure while building is only printed, so the frame can still be shown with whatever
    // components were built before the exception.
    try
    {
      // Build the components.
      jbInit();
    }

    catch(Exception e)
    {
      // Handle exceptions.
      e.printStackTrace();
    }

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the component initilization.
 *
 */
  private void buildDialog()
  {
    final String METHOD_NAME = "buildDialog()";

    DEBUG.enter(METHOD_NAME);

    // getResource looks the name up relative to this class's package.
    Image image1 = Toolkit.getDefaultToolkit().createImage(MxAgentConfigGui.class.getResource("nimbus.gif"));
    setIconImage(image1);

    // The content pane uses a null layout, so every child added to it needs explicit setBounds or
    // it will not appear.
    myContentPane = (JPanel)this.getContentPane();
    myContentPane.setLayout(null);
    // The default background is captured here so that the status text area can later blend into
    // the dialog. buildDialog must therefore run before jbInit colours myStatusText.
    myDialogColor = myContentPane.getBackground();
    this.setResizable(false);
    // The frame is fixed at 504 pixels wide, the same width as the white banner and the etched
    // lines, so they span the whole window.
    this.setSize(new Dimension(504, 389));
    this.setTitle(ourRB.getString("MxACTitle"));

    myTopWhitePanel.setBackground(Color.white);
    myTopWhitePanel.setBounds(new Rectangle(0, 0, 504, 70));
    myTopWhitePanel.setLayout(null);

    myCloseButton.setToolTipText(ourRB.getString("MxACCloseButtonToolTip"));
    myCloseButton.setText(ourRB.getString("MxPWCloseButtonText"));
    myCloseButton.setBounds(new Rectangle(395, 319, 80, 28));
    myCloseButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myCloseButtonActionPerformed(e);
      }
    });

    myStatusPanel.setBorder(BorderFactory.createEtchedBorder());
    myStatusPanel.setBounds(new Rectangle(141, 85, 336, 83));
    myStatusPanel.setLayout(null);

    myDialogPanel.setBounds(new Rectangle(28, 177, 449, 112));
    // The card layout shows one of the Add, Remove and List panels at a time inside this area.
    myDialogPanel.setLayout(myCardLayout);

    myEtchedLineBottom.setBorder(BorderFactory.createEtchedBorder());
    myEtchedLineBottom.setBounds(new Rectangle(0, 305, 504, 2));
    myEtchedLineBottom.setLayout(null);

    myEtchedLineTop.setLayout(null);
    myEtchedLineTop.setBounds(new Rectangle(0, 70, 504, 2));
    myEtchedLineTop.setBorder(BorderFactory.createEtchedBorder());

    // Style 1 is Font.BOLD.
    myBoldTopText.setFont(new Font("Dialog", 1, 12));
    myBoldTopText.setText(ourRB.getString("MxACBoldTopText"));
    myBoldTopText.setBounds(new Rectangle(29, 14, 218, 15));

    myTopText.setText(ourRB.getString("MxACTopText"));
    myTopText.setBounds(new Rectangle(48, 34, 240, 15));
    myDialogPanelAdd.setLayout(null);

    myDialogPanelList.setLayout(null);

    myDialogPanelRemove.setLayout(null);

    DEBUG.exit(METHOD_NAME);
  }
      
//-----------------------------------------------------------------------------
/**
 * Implements the radio buttons for the component initilization.
 *
 */
  private void buildRadioButtons()
  {
    final String METHOD_NAME = "buildRadioButtons()";
    DEBUG.enter(METHOD_NAME);

    myRadioButtonPanel.setBorder(BorderFactory.createEtchedBorder());
    myRadioButtonPanel.setBounds(new Rectangle(28, 85, 103, 83));
    myRadioButtonPanel.setLayout(null);

    myAddConnection.setToolTipText(ourRB.getString("MxACAddRadioButtonToolTip"));
    // Each mnemonic takes the first character of its resource string, so these strings must not be
    // empty or charAt(0) throws StringIndexOutOfBoundsException.
    myAddConnection.setMnemonic(ourRB.getString("MxPWAddRadioButtonMnemonic").charAt(0));
    // Add is selected first to match the Add card that jbInit shows initially.
    myAddConnection.setSelected(true);
    myAddConnection.setText(ourRB.getString("MxPWAddRadioButtonText"));
    myAddConnection.setBounds(new Rectangle(19, 10, 80, 18));
    // The action listener swaps the visible card, and the item listener below fills or clears that
    // option's data. The item listener fires both when the button is selected and when it is
    // deselected.
    myAddConnection.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myAddConnectionActionPerformed(e);
      }
    });
    myAddConnection.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myAddConnectionItemStateChanged(e);
      }
    });
    myRemoveConnection.setToolTipText(ourRB.getString("MxACRemoveRadioButtonToolTip"));
    myRemoveConnection.setMnemonic(ourRB.getString("MxPWRemoveRadioButtonMnemonic").charAt(0));
    myRemoveConnection.setText(ourRB.getString("MxPWRemoveRadioButtonText"));
    myRemoveConnection.setBounds(new Rectangle(19, 32, 80, 18));
    myRemoveConnection.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myRemoveConnectionActionPerformed(e);
      }
    });
    myRemoveConnection.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myRemoveConnectionItemStateChanged(e);
      }
    });
    myListConnection.setFocusTraversalPolicy(myContainerFocus);
    myListConnection.setToolTipText(ourRB.getString("MxACListRadioButtonToolTip"));
    myListConnection.setMnemonic(ourRB.getString("MxPWListRadioButtonMnemonic").charAt(0));
    myListConnection.setText(ourRB.getString("MxPWListRadioButtonText"));
    myListConnection.setBounds(new Rectangle(19, 54, 80, 18));
    myListConnection.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myListConnectionActionPerformed(e);
      }
    });
    myListConnection.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myListConnectionItemStateChanged(e);
      }
    });
    myRadioButtonPanel.add(myAddConnection, null);

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the add label, textboxes, and buttons for the component initialization.
 *
 */
  private void buildAddConnectionPanel()
  {
    final String METHOD_NAME = "buildAddConnectionPanel()";
    DEBUG.enter(METHOD_NAME);

    myHostnameLabelAdd.setText(ourRB.getString("MxACHostnameLabelText"));
    // setLabelFor moves focus to the text field when the label's mnemonic is pressed.
    myHostnameLabelAdd.setDisplayedMnemonic(ourRB.getString("MxACHostnameLabelMnemonic").charAt(0));
    myHostnameLabelAdd.setLabelFor(myHostnameTextAdd);
    myHostnameLabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myHostnameLabelAdd.setBounds(new Rectangle(15, 25, 115, 20));

    myHostnameTextAdd.setFocusTraversalPolicy(myContainerFocus);
    myHostnameTextAdd.setBounds(new Rectangle(135, 25, 170, 20));

    myUsernameLabelAdd.setText(ourRB.getString("MxACUsernameLabelText"));
    myUsernameLabelAdd.setDisplayedMnemonic(ourRB.getString("MxACUsernameLabelMnemonic").charAt(0));
    myUsernameLabelAdd.setLabelFor(myUsernameTextAdd);
    myUsernameLabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myUsernameLabelAdd.setBounds(new Rectangle(15, 50, 115, 20));

    myUsernameTextAdd.setFocusTraversalPolicy(myContainerFocus);
    myUsernameTextAdd.setBounds(new Rectangle(135, 50, 170, 20));

    myPasswordLabelAdd.setText(ourRB.getString("MxACPasswordLabelText"));
    myPasswordLabelAdd.setDisplayedMnemonic(ourRB.getString("MxACPasswordLabelMnemonic").charAt(0));
    myPasswordLabelAdd.setLabelFor(myPasswordTextAdd);
    myPasswordLabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myPasswordLabelAdd.setBounds(new Rectangle(15, 75, 115, 20));

    myPasswordTextAdd.setFocusTraversalPolicy(myContainerFocus);
    myPasswordTextAdd.setBounds(new Rectangle(135, 75, 170, 20));

    myConnectButton.setFocusTraversalPolicy(myContainerFocus);
    myConnectButton.setToolTipText(ourRB.getString("MxACConnectButtonToolTip"));
    myConnectButton.setMnemonic(ourRB.getString("MxACConnectButtonMnemonic").charAt(0));
    myConnectButton.setText(ourRB.getString("MxACConnectButtonText"));
    myConnectButton.setBounds(new Rectangle(320, 40, 115, 28));
    myConnectButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myConnectButtonActionPerformed(e);
      }
    });

    DEBUG.exit(METHOD_NAME);
  }

  //-----------------------------------------------------------------------------
  /**
   * Implements the remove label, combobox, and buttons for the component initialization.
   *
   */
  private void buildRemoveConnectionPanel()
  {
    final String METHOD_NAME = "jbInit()";
    DEBUG.enter(METHOD_NAME);

    myHostnameLabelRemove.setText(ourRB.getString("MxACHostnameLabelText"));
    myHostnameLabelRemove.setDisplayedMnemonic(ourRB.getString("MxACHostnameLabelMnemonic").charAt(0));
    myHostnameLabelRemove.setLabelFor(myHostnameListboxRemove);
    myHostnameLabelRemove.setHorizontalAlignment(SwingConstants.RIGHT);
    myHostnameLabelRemove.setBounds(new Rectangle(2, 45, 125, 20));

    myHostnameListboxRemove.setBounds(new Rectangle(135, 45, 175, 20));

    myDisconnectButton.setBounds(new Rectangle(320, 40, 115, 28));
    myDisconnectButton.setText(ourRB.getString("MxACDisconnectButtonText"));
    myDisconnectButton.setMnemonic(ourRB.getString("MxACDisconnectButtonMnemonic").charAt(0));
    myDisconnectButton.setToolTipText(ourRB.getString("MxACDisconnectButtonToolTip"));
    myDisconnectButton.setFocusTraversalPolicy(myContainerFocus);
    myDisconnectButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myDisconnectButtonActionPerformed(e);
      }
    });

    DEBUG.exit(METHOD_NAME);
  }

  //-----------------------------------------------------------------------------
  /**
   * Implements the list label, scrollpane, and list for the component initialization.
   *
   */
  private void buildListConnectionPanel()
  {
    final String METHOD_NAME = "buildListConnectionPanel()";
    DEBUG.enter(METHOD_NAME);

    myHostnameLabelList.setText(ourRB.getString("MxACHostnameLabelListText"));
    myHostnameLabelList.setDisplayedMnemonic(ourRB.getString("MxACHostnameLabelListMnemonic").charAt(0));
    // The label points at the scroll pane, so its mnemonic focuses the scroll pane rather than the
    // list inside it.
    myHostnameLabelList.setLabelFor(mySMCScrollPane);
    myHostnameLabelList.setHorizontalAlignment(SwingConstants.RIGHT);
    myHostnameLabelList.setBounds(new Rectangle(18, 8, 123, 20));

    mySMCScrollPane.setBounds(new Rectangle(150, 7, 183, 98));

    myHostnameListboxList.setFocusTraversalPolicy(myContainerFocus);
    // Only one hostname can be selected in the list at a time.
    myHostnameListboxList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    DEBUG.exit(METHOD_NAME);
  }
//-----------------------------------------------------------------------------
/**
 * Implements the component initialization.
 *
 */
  private void jbInit()
  {
    final String METHOD_NAME = "jbInit()";

    DEBUG.enter(METHOD_NAME);

      // Build the dialog and the components.
      buildDialog();
      buildRadioButtons();
      buildAddConnectionPanel();
      buildRemoveConnectionPanel();
      buildListConnectionPanel();

      myStatusText.setBackground(myDialogColor);
      myStatusText.setEditable(false);
      myStatusText.setLineWrap(true);
      myStatusText.setWrapStyleWord(true);
      myStatusText.setBounds(new Rectangle(9, 8, 317, 67));

      myLogoLabel.setBounds(new Rectangle(406, 5, 75, 60));
      myLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
      myLogoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
      myLogoLabel.setIcon(new ImageIcon(MxAgentConfigGui.class.getResource("hp_logo.gif")));

      // Add the components to the content pane.
      myContentPane.add(myTopWhitePanel,      null);
      myContentPane.add(myEtchedLineTop,      null);
      myContentPane.add(myEtchedLineBottom,   null);
      myContentPane.add(myDialogPanel,        null);
      myContentPane.add(myCloseButton,        null);
      myContentPane.add(myStatusPanel,        null);
      myContentPane.add(myRadioButtonPanel,   null);

      myStatusPanel.add(myStatusText,         null);

      myButtonGroup1.add(myAddConnection);
      myButtonGroup1.add(myRemoveConnection);
      myButtonGroup1.add(myListConnection);

      myTopWhitePanel.add(myLogoLabel,        null);
      myTopWhitePanel.add(myBoldTopText,      null);
      myTopWhitePanel.add(myTopText,          null);

      // These card names are the keys passed to myCardLayout.show elsewhere in this class, and
      // they must match exactly.
      myDialogPanel.add(myDialogPanelList,    "myDialogPanelList");
      myDialogPanel.add(myDialogPanelRemove,  "myDialogPanelRemove");

      myDialogPanelRemove.add(myHostnameLabelRemove,    null);
      myDialogPanelRemove.add(myHostnameListboxRemove,  null);
      myDialogPanelRemove.add(myDisconnectButton,       null);

      myDialogPanel.add(myDialogPanelAdd,     "myDialogPanelAdd");

      myDialogPanelAdd.add(myHostnameLabelAdd,  null);
      myDialogPanelAdd.add(myUsernameLabelAdd,  null);
      myDialogPanelAdd.add(myPasswordLabelAdd,  null);

      myDialogPanelAdd.add(myHostnameTextAdd,   null);
      myDialogPanelAdd.add(myUsernameTextAdd,   null);
      myDialogPanelAdd.add(myPasswordTextAdd,   null);

      myDialogPanelAdd.add(myConnectButton,     null);

      myDialogPanelList.add(myHostnameLabelList,  null);
      myDialogPanelList.add(mySMCScrollPane,      null);
      // The list goes into the viewport so that it scrolls once it has more hostnames than fit in
      // its 98 pixel height.
      mySMCScrollPane.getViewport().add(myHostnameListboxList, null);

      // Select the initial card to display.
      myCardLayout.show(myDialogPanel, "myDialogPanelAdd");

	  // Check to see if we have any monitored servers.
	  checkSMCList();

      DEBUG.exit(METHOD_NAME);
  }
        
//-----------------------------------------------------------------------------
/**
 * Implements the method to return a list of monitored server hostnames.
 *
 * @return String[] The list of SMCs (currently always empty).
 */
  private String[] getSMCList()
  {
    final String METHOD_NAME = "getSMCList()";
    DEBUG.enter(METHOD_NAME);
        	               
    MxAgentConfig mx = new MxAgentConfig();
    String [] hostnames = new String[0];
 
    // Return a list of hostnames.
	DEBUG.exit(METHOD_NAME);  
  	return hostnames;
  }
//-----------------------------------------------------------------------------
/**
  * Implements the method to test if any monitored servers are configured.
*/
  private void checkSMCList()
  {
    final String METHOD_NAME = "checkSMCList()";
    DEBUG.enter(METHOD_NAME);

    // Get a list of monitored servers
    String [] hostnames = getSMCList();

    // If no monitored servers are found disable remove connection and force them to add.
    if (hostnames.length == 0)
    {
      // With no monitored servers there is nothing to remove, so that option is disabled.
      myRemoveConnection.setEnabled(false);
      // doClick fires the action listener, which shows the Add card. If Add is already selected,
      // its selection state does not change, so no item event fires and the fields are not
      // cleared.
      myAddConnection.doClick();
    }

    // Otherwise enable remove connection button and allow from all three options to be selected.
    else
    {
      myRemoveConnection.setEnabled(true);
    }

    DEBUG.exit(METHOD_NAME);
  }

//-------------------- Overrides
  
//-----------------------------------------------------------------------------
/**
 * Implements overriding the event generation for the window. This is needed
 * in order to capture the window closing event and shut down the program.
 *
 * @param e WindowEvent The window event.
 */
  protected void processWindowEvent(WindowEvent e)
  {
    final String METHOD_NAME = "processWindowEvent()";

    DEBUG.enter(METHOD_NAME);

    // The superclass is called first so that registered window listeners still receive the event
    // before the program exits.
    super.processWindowEvent(e);

    // Must compare ids not objects ie. ==.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      // Shut down the program.
      System.exit(0);
    }

    DEBUG.exit(METHOD_NAME);
  }
 
//-------------------- Window Component Listeners.

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the Close button to shutdown the program.
 *
 * @param e ActionEvent The action event.
 */
  private void myCloseButtonActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myCloseButtonActionPerformed()";

    DEBUG.enter(METHOD_NAME);

    //  Shut down the program.
    System.exit(0);

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "Add Connection" button.
 *
 * @param e ActionEvent the Action event.
 */
  private void myAddConnectionActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myAddConnectionActionPerformed()";
    DEBUG.enter(METHOD_NAME);

    // Show the "Add Connection" panel (card).
    myCardLayout.show(myDialogPanel, "myDialogPanelAdd");

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "Remove Connection" button.
 *
 * @param e ActionEvent the Action event.
 */
  private void myRemoveConnectionActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myRemoveConnectionActionPerformed()";
    DEBUG.enter(METHOD_NAME);

    // Show the "Remove Connection" panel (card).
    myCardLayout.show(myDialogPanel, "myDialogPanelRemove");

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "List Connection" button.
 *
 * @param e ActionEvent the Action event.
 */
  private void myListConnectionActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myListConnectionActionPerformed()";
    DEBUG.enter(METHOD_NAME);

    // Show the "List Connection" panel (card).
    myCardLayout.show(myDialogPanel, "myDialogPanelList");

    DEBUG.exit(METHOD_NAME);
  }
//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "Add Connection" button panel.
 *
 * @param e ActionEvent the action event.
 */
  private void myConnectButtonActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myConnectButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);

    // Show the busy cursor while connecting.
    setCursor(myHourglassCursor);

    // Get text from field and convert to string.
    String hostname = new String(myHostnameTextAdd.getText().toLowerCase());
    String username = new String(myUsernameTextAdd.getText());
    String password = new String(myPasswordTextAdd.getPassword());

    boolean result  = true;

    // Check to be sure at least something was entered into the textboxes.
    if(((hostname.length()==0) && (password.length() ==0)))
    {
      myStatusText.setText(ourRB.getString("MxACConnectBothFieldsEmpty"));
      myHostnameTextAdd.requestFocus();
      result = false;
    }

    // Check to be sure hostname box is not empty.
    else if(hostname.length()==0)
    {
      myStatusText.setText(ourRB.getString("MxACConnectHostnameEmpty"));
      myHostnameTextAdd.requestFocus();
      result = false;
    }

    // Check to be sure password box is not empty.
    else if(password.length()==0)
    {
      myStatusText.setText(ourRB.getString("MxACConnectPasswordEmpty"));
      myPasswordTextAdd.requestFocus();
      result = false;
    }

    // If the fields are not empty attempt to add the monitored server.
    else
    {
      MxAgentConfig mx = new MxAgentConfig();
      try
      {
        mx.add(hostname, username, password);    
      }
      
      catch (Exception ex)
      {
        // Build the error message.
        String msgA = ourRB.getString("MxACConnectExceptionA");
        String msgB = ourRB.getString("MxACConnectExceptionB");
        myStatusText.setText(msgA + hostname + msgB);
        // On failure only the password is cleared, so the user can correct it and retry against
        // the same hostname.
        myPasswordTextAdd.setText("");
        result = false;
      }
    }
    // result stays true only when every field check passed and add did not throw.
    if (result)
    {
        String msgA = ourRB.getString("MxACConnectSuccessA");
        String msgB = ourRB.getString("MxACConnectSuccessB");
        myStatusText.setText(msgA + hostname + msgB);
        // The username field is not cleared on success.
        myHostnameTextAdd.setText("");
        myHostnameTextAdd.requestFocus();
        myPasswordTextAdd.setText("");
        // Perform a check to see if any monitored servers are present.
        checkSMCList();
    }
    setCursor(myNormalCursor);
    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "Remove Connection" button panel.
 *
 * @param e ActionEvent the action event.
 */
  private void myDisconnectButtonActionPerformed(ActionEvent e)
  {
    final String METHOD_NAME = "myDisconnectButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);

    // Show the busy cursor while disconnecting.
    setCursor(myHourglassCursor);

    // Get the selected hostname as a string.
    String hostname = new String(myHostnameListboxRemove.getSelectedItem().toString());

    MxAgentConfig mx = new MxAgentConfig();
    boolean result = true;

    try
    {
      mx.remove(hostname);
    } 
    
    catch (Exception ex)
    {
      String msgA = ourRB.getString("MxACDisconnectExceptionA");
      String msgB = ourRB.getString("MxACDisconnectExceptionB");
      // The hostname stays in the combo box when remove fails, so the user can try again.
      myStatusText.setText(msgA + hostname + msgB);
      result = false;
    }
    if (result)
    {
        // The item is removed from the combo box before checkSMCList runs, so the two stay
        // consistent.
        myHostnameListboxRemove.removeItem(hostname);
        // Perform a check to see if any smcs are present
        checkSMCList();

        // Build the status message.
        String msgA = ourRB.getString("MxACDisconnectSuccessA");
        String msgB = ourRB.getString("MxACDisconnectSuccessB");
        myStatusText.setText(msgA + hostname + msgB);
    }

    setCursor(myNormalCursor);
    DEBUG.exit(METHOD_NAME);
  }
//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "Add Connection" item state change.
 *
 * @param e ItemEvent the item event.
 */
  private void myAddConnectionItemStateChanged(ItemEvent e)
  {
    final String METHOD_NAME = "myAddConnectionItemStateChanged()";
    DEBUG.enter(METHOD_NAME);

    // This handler also runs when Add becomes selected. It only clears the fields on deselection,
    // so input survives reselecting Add, and the username field is left untouched.
    if (!myAddConnection.isSelected())
    {
      // Clear the hostname and password fields.
      myHostnameTextAdd.setText("");
      myPasswordTextAdd.setText("");
    }

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "RemoveConnection" item state change.
 *
 * @param e ItemEvent the item event.
 */
  private void myRemoveConnectionItemStateChanged(ItemEvent e)
  {
    final String METHOD_NAME = "myRemoveConnectionItemStateChanged()";
    DEBUG.enter(METHOD_NAME);

    // The combo box is emptied when Remove is deselected and refilled when Remove is selected.
    // Because of this, repeated switching does not pile up duplicate hostnames.
    if (!myRemoveConnection.isSelected())
    {
      // Remove all items.
      myHostnameListboxRemove.removeAllItems();
    }

    else
    {
      // Add SMC hostnames to list.
      String [] hostnames = getSMCList();

      // Add each hostname to list.
      for (int i = 0; i < hostnames.length; i++ )
      {
        myHostnameListboxRemove.addItem(hostnames[i]);
      }
    }

    DEBUG.exit(METHOD_NAME);
  }

//-----------------------------------------------------------------------------
/**
 * Implements the action listener for the "ListConnection" item state change.
 *
 * @param e ItemEvent the item event.
 */
  private void myListConnectionItemStateChanged(ItemEvent e)
  {
    final String METHOD_NAME = "myListConnectionItemStateChanged()";
    DEBUG.enter(METHOD_NAME);

    if (!myListConnection.isSelected())
    {
      // Remove all items.
      myStatusText.setText("");
      // The model backs myHostnameListboxList, so clearing it here empties the visible list, and
      // the next selection rebuilds it from scratch.
      myDefaultListModel.removeAllElements();
    }

    else
    {
      // Get the list of SMCs and display them.
      String [] hostnames = getSMCList();

      // Add each hostname to the list box.
      for (int i = 0; i < hostnames.length; i++ )
      {
        myDefaultListModel.addElement(hostnames[i]);
      }

      // The status text is set only when List is selected, and it is cleared again when List is
      // deselected.
      myStatusText.setText(ourRB.getString("MxACListConnections"));
    }

    DEBUG.exit(METHOD_NAME);
  }

}
