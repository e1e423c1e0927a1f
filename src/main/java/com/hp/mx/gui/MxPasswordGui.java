/*
 * Builds and runs a fixed-layout Swing window that lets a user add, remove, modify and view named
 * passwords through MxPassword, with four radio buttons switching a CardLayout between one form
 * per action. main sets the look and feel and calls start, which builds the frame, centres it and
 * shows it. The constructor loads the shared resource bundle before jbInit lays out the
 * components, so every text lookup depends on that order. Each action button reads its form,
 * creates a fresh MxPassword, turns each caught exception into a bundle message in the shared
 * status area, and on success clears its inputs; item listeners on the radio buttons fill a
 * panel's key list when it is selected and clear it when it is deselected.
 */
package com.hp.mx.gui;

import com.hp.mx.utilities.MxDefinedPropertyException;
import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.MxSynchronizationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
  * Graphical User Interface for the Password Component
  */
public class MxPasswordGui extends JFrame {
  
  /**
   * Base name of the resource bundle that supplies every title, label, tooltip, mnemonic and
   * status message in this window.
   */
  private static final String OUR_BUNDLE_FILE = "com.hp.mx.gui.resources.MxGuiBundle";
  /**
   * Static so the bundle is loaded once by the first constructor call and shared by every later
   * instance; it stays null until then, so no builder method may run before the constructor has
   * set it.
   */
  private static ResourceBundle ourRB = null;
  
  /**
   * Milliseconds in one second, used to express the list timer's delay as 30 * ONE_SECOND = 30000
   * ms.
   */
  private static final int ONE_SECOND = 1 * 1000;

  /**
   * The tracer needs this class's Class object during static initialisation; the conditional fills
   * ownClass through loadClass on first use. ownClass is declared below without an initializer, so
   * the value stored here is not reset when static initialisation reaches it.
   */
  private static final MxTracer DEBUG =
    new MxTracer(MxPasswordGui.ownClass == null ? (MxPasswordGui.ownClass = loadClass("com.hp.mx.gui.MxPasswordGui")) : MxPasswordGui.ownClass);
  
  /**
   * One focus traversal policy object, set on several fields and buttons of the forms.
   */
  ContainerOrderFocusTraversalPolicy myContainerFocus = new ContainerOrderFocusTraversalPolicy();
  /**
   * Shown while an action button's handler runs and swapped back to myNormalCursor at the end of
   * that handler.
   */
  Cursor myHourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
  Cursor myNormalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  
  JPanel myContentPane;
  JPanel myTopWhitePanel = new JPanel();
  JLabel myBoldTopText = new JLabel();
  JLabel myTopText = new JLabel();
  JLabel myLogoLabel = new JLabel();
  JPanel myEtchedLineBottom = new JPanel();
  JPanel myEtchedLineTop = new JPanel();
  JPanel myStatusPanel = new JPanel();
  JTextArea myStatusText = new JTextArea();
  JButton myCloseButton = new JButton();
  JPanel myDialogPanel = new JPanel();
  /**
   * Switches myDialogPanel between the four form panels, which are added under the string names
   * used later in every show call.
   */
  CardLayout myCardLayout = new CardLayout();
  JPanel myRadioButtonPanel = new JPanel();
  JRadioButton myAddPassword = new JRadioButton();
  JRadioButton myRemovePassword = new JRadioButton();
  JRadioButton myModifyPassword = new JRadioButton();
  JRadioButton myListPassword = new JRadioButton();
  /**
   * Makes the four radio buttons mutually exclusive, so selecting one deselects the previous one
   * and fires item events on both.
   */
  ButtonGroup myButtonGroup1 = new ButtonGroup();
  JPanel myDialogPanelAdd = new JPanel();
  JLabel myKeyNameLabelAdd = new JLabel();
  JLabel myPasswordLabelAdd = new JLabel();
  JLabel myPassword2LabelAdd = new JLabel();
  JButton myAddButton = new JButton();
  JTextField myKeyNameTextAdd = new JTextField();
  JPasswordField myPasswordTextAdd = new JPasswordField();
  JPasswordField myPassword2TextAdd = new JPasswordField();
  JPanel myDialogPanelRemove = new JPanel();
  JLabel myKeyNameLabelRemove = new JLabel();
  JLabel myPasswordLabelRemove = new JLabel();
  JComboBox<Object> myKeyNameDropListRemove = new JComboBox<Object>();
  JPasswordField myPasswordTextRemove = new JPasswordField();
  JButton myRemoveButton = new JButton();
  JPanel myDialogPanelModify = new JPanel();
  JLabel myKeyNameLabelModify = new JLabel();
  JLabel myPasswordLabelModify = new JLabel();
  JLabel myPassword2LabelModify = new JLabel();
  JButton myModifyButton = new JButton();
  /**
   * Raw JComboBox, unlike the Remove list; it holds whatever key objects the MxPassword property
   * map returns.
   */
  JComboBox myKeyNameDropListModify = new JComboBox();
  JPasswordField myPasswordTextModify = new JPasswordField();
  JPasswordField myPassword2TextModify = new JPasswordField();
  JPanel myDialogPanelList = new JPanel();
  JLabel myKeyNameLabelList = new JLabel();
  JLabel myPasswordLabelList = new JLabel();
  JButton myListButton = new JButton();
  JComboBox myKeyNameDropListList = new JComboBox();
  /**
   * Read-only field that shows a fetched password in clear text until myListTimer blanks it.
   */
  JTextField myPasswordTextList = new JTextField();
  /**
   * Captured from the content pane background in buildDialog so the status text area can blend in
   * with the dialog.
   */
  Color myDialogColor;
  /**
   * Single-shot in effect: after 30000 ms it blanks the shown password and then stops itself, so
   * it fires once per start from the List button.
   */
  Timer myListTimer = new Timer(30 * ONE_SECOND, new ActionListener() {
                                              public void actionPerformed(ActionEvent e) {
                                                // Clears the displayed password; stop() follows so
                                                // the timer does not keep firing every 30 seconds.
                                                myPasswordTextList.setText("");
                                                myListTimer.stop();
                                              }});
  
  /**
   * Creates and shows the only frame and centres it on the primary screen; the loop below then
   * keeps this method from returning to main.
   */
  private static void start() {
    final String METHOD_NAME = "start()";
    DEBUG.enter(METHOD_NAME);
    // The constructor loads the bundle and runs jbInit, which sets the fixed 504 by 389 size that
    // the centring below reads.
    MxPasswordGui frame = new MxPasswordGui();
    // Lays out the frame's children before the size is read and the frame is shown.
    frame.validate();

    //center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Each dimension is clamped to the screen so the centring offsets below never go negative and
    // the window's top-left corner stays on screen.
    Dimension frameSize = frame.getSize();

    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }

    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }

    // Integer centring; for example, on a 1280 by 1024 screen the 504 by 389 frame goes to x =
    // (1280 - 504) / 2 = 388 and y = (1024 - 389) / 2 = 317.
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

    DEBUG.exit(METHOD_NAME);
    
    while (true) {
      // never returns to the caller
    }

  }

  /**
   * Entry point; command-line arguments are ignored.
   */
  public static void main(String args[]) {
    final String METHOD_NAME = "main()";
    DEBUG.enter(METHOD_NAME);
            
    // Runs the X utility xprop to remove the _MOTIF_DEFAULT_BINDINGS property from the root
    // window; any failure, such as the command being absent, is swallowed so startup continues.
    Runtime rt = Runtime.getRuntime();
    try {
        rt.exec("xprop -root -remove _MOTIF_DEFAULT_BINDINGS");
    } catch (Exception e) {
    }

    // Do this before constructing anything that eventually
    // calls JComponent.setUI (i.e. anything depending on L&F)
    try {         
        // Picks the platform's native look and feel; if it cannot be set, the stack trace is
        // printed and Swing's default look and feel stays in effect.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());        
    } catch (Exception e) {
        e.printStackTrace();
    }
                
    // Builds and shows the window; start does not return here, so the trace exit below is not
    // reached.
    start();

    DEBUG.exit(METHOD_NAME);
    
   }

  /**
   * Loads the bundle on first construction, enables window events and builds the UI; a failure
   * inside jbInit is printed and the partly built frame is still returned.
   */
  public MxPasswordGui() {
    final String METHOD_NAME = "MxPasswordGui()";
    DEBUG.enter(METHOD_NAME);
   
    // Lazy one-time load shared by all instances; getBundle throws MissingResourceException if the
    // bundle cannot be found, and that exception is not caught here.
    if (ourRB == null) {
      ourRB = ResourceBundle.getBundle(OUR_BUNDLE_FILE);
    }

    // Turns on delivery of window events to processWindowEvent even when no WindowListener is
    // registered, which is what lets closing the window end the program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Must run after ourRB is set, since every builder method reads its strings from the bundle.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    DEBUG.exit(METHOD_NAME);
  }
      
  /**
   * Sets up the frame and its shared regions with absolute pixel bounds: a white banner at the
   * top, two etched divider lines, the close button, the status box and the card area that holds
   * the four forms.
   */
  private void buildDialog()  {
    final String METHOD_NAME = "buildDialog()";
    DEBUG.enter(METHOD_NAME);
   
    // Toolkit magic to load image as a resource
    setIconImage(
      Toolkit.getDefaultToolkit().createImage(
        (ownClass == null ? (ownClass = loadClass("com.hp.mx.gui.MxPasswordGui")) : ownClass).getResource("nimbus.gif")
      )
    );
    // Every child of the content pane is placed by setBounds, so a null layout is used and the
    // coordinates below are the final positions.
    myContentPane = (JPanel) this.getContentPane();
    myContentPane.setLayout(null);
    // Read before any colour change so the status area can later match the default dialog
    // background.
    myDialogColor = myContentPane.getBackground();
    // The layout is absolute, so resizing is disabled and the 504-pixel-wide banner and divider
    // lines keep spanning the full width.
    setResizable(false);
    setSize(new Dimension(504, 389));
    setTitle(ourRB.getString("MxPWTitle"));
    myTopWhitePanel.setBackground(Color.white);
    myTopWhitePanel.setBounds(new Rectangle(0, 0, 504, 70));
    myTopWhitePanel.setLayout(null);
    myCloseButton.setToolTipText(ourRB.getString("MxPWCloseButtonToolTip"));
    myCloseButton.setText(ourRB.getString("MxPWCloseButtonText"));
    myCloseButton.setBounds(new Rectangle(395, 319, 80, 28));
    myCloseButton.addActionListener(new ActionListener()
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
    // The card area is the only container with a real layout manager; the forms added to it by
    // buildRadioButtons are swapped by name.
    myDialogPanel.setLayout(myCardLayout);
    myEtchedLineBottom.setBorder(BorderFactory.createEtchedBorder());
    myEtchedLineBottom.setBounds(new Rectangle(0, 305, 504, 2));
    myEtchedLineBottom.setLayout(null);
    myEtchedLineTop.setLayout(null);
    myEtchedLineTop.setBounds(new Rectangle(0, 70, 504, 2));
    myEtchedLineTop.setBorder(BorderFactory.createEtchedBorder());
    myBoldTopText.setFont(new Font("Dialog", Font.BOLD, 12));
    myBoldTopText.setText(ourRB.getString("MxPWBoldTopText"));
    myBoldTopText.setBounds(new Rectangle(29, 14, 207, 15));
    myTopText.setText(ourRB.getString("MxPWTopText"));
    myTopText.setBounds(new Rectangle(48, 34, 240, 15));
    myDialogPanelAdd.setLayout(null);
    myDialogPanelRemove.setLayout(null);
    myDialogPanelModify.setLayout(null);
    myDialogPanelList.setLayout(null);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Configures the four action radio buttons, wires each one's action listener (switches the card)
   * and item listener (loads or clears its form), and registers the four form panels with the card
   * layout.
   */
  private void buildRadioButtons() {
    final String METHOD_NAME = "buildRadioButtons()";
    DEBUG.enter(METHOD_NAME);
    myRadioButtonPanel.setBorder(BorderFactory.createEtchedBorder());
    myRadioButtonPanel.setBounds(new Rectangle(28, 85, 103, 83));
    myRadioButtonPanel.setLayout(null);
    myAddPassword.setToolTipText(ourRB.getString("MxPWAddRadioButtonToolTip"));
    // The mnemonic is the first character of a bundle value, so each mnemonic entry must be
    // non-empty or charAt(0) throws StringIndexOutOfBoundsException.
    myAddPassword.setMnemonic(ourRB.getString("MxPWAddRadioButtonMnemonic").charAt(0));
    // Add is selected from the start, matching the Add card that jbInit shows first.
    myAddPassword.setSelected(true);
    myAddPassword.setText(ourRB.getString("MxPWAddRadioButtonText"));
    myAddPassword.setBounds(new Rectangle(19, 6, 80, 18));
    myAddPassword.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myAddPasswordActionPerformed(e);
      }
    });
    myAddPassword.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myAddPasswordItemStateChanged(e);
      }
    });
    myRemovePassword.setToolTipText(ourRB.getString("MxPWRemoveRadioButtonToolTip"));
    myRemovePassword.setMnemonic(ourRB.getString("MxPWRemoveRadioButtonMnemonic").charAt(0));
    myRemovePassword.setText(ourRB.getString("MxPWRemoveRadioButtonText"));
    myRemovePassword.setBounds(new Rectangle(19, 24, 80, 18));
    myRemovePassword.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myRemovePasswordActionPerformed(e);
      }
    });
    myRemovePassword.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myRemovePasswordItemStateChanged(e);
      }
    });
    myModifyPassword.setToolTipText(ourRB.getString("MxPWModifyRadioButtonToolTip"));
    myModifyPassword.setMnemonic(ourRB.getString("MxPWModifyRadioButtonMnemonic").charAt(0));
    myModifyPassword.setText(ourRB.getString("MxPWModifyRadioButtonText"));
    myModifyPassword.setBounds(new Rectangle(19, 42, 80, 18));
    myModifyPassword.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myModifyPasswordActionPerformed(e);
      }
    });
    myModifyPassword.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myModifyPasswordItemStateChanged(e);
      }
    });
    myListPassword.setToolTipText(ourRB.getString("MxPWListRadioButtonToolTip"));
    myListPassword.setMnemonic(ourRB.getString("MxPWListRadioButtonMnemonic").charAt(0));
    myListPassword.setText(ourRB.getString("MxPWListRadioButtonText"));
    myListPassword.setBounds(new Rectangle(19, 60, 80, 18));
    // The List radio button is the only one of the four given the shared focus policy.
    myListPassword.setFocusTraversalPolicy(myContainerFocus);
    myListPassword.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myListPasswordActionPerformed(e);
      }
    });
    myListPassword.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        myListPasswordItemStateChanged(e);
      }
    });
    // The names given here are the keys passed to myCardLayout.show; a mismatch between them would
    // make show do nothing.
    myDialogPanel.add(myDialogPanelAdd, "myDialogPanelAdd");
    myDialogPanel.add(myDialogPanelRemove, "myDialogPanelRemove");
    myDialogPanel.add(myDialogPanelModify, "myDialogPanelModify");
    myDialogPanel.add(myDialogPanelList, "myDialogPanelList");
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Lays out the Add form: a free-text key name, a password and its confirmation, and the Add
   * button; setLabelFor makes each label's mnemonic move focus to its field.
   */
  private void buildAddPasswordPanel() {
    final String METHOD_NAME = "buildAddPasswordPanel()";
    DEBUG.enter(METHOD_NAME);
    myKeyNameLabelAdd.setText(ourRB.getString("MxPWKeyNameLabelText"));
    myKeyNameLabelAdd.setDisplayedMnemonic(ourRB.getString("MxPWKeyNameLabelMnemonic").charAt(0));
    myKeyNameLabelAdd.setLabelFor(myKeyNameTextAdd);
    myKeyNameLabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myKeyNameLabelAdd.setBounds(new Rectangle(0, 20, 135, 20));
    myKeyNameTextAdd.setFocusTraversalPolicy(myContainerFocus);
    myKeyNameTextAdd.setBounds(new Rectangle(140, 20, 170, 20));
    myPasswordLabelAdd.setText(ourRB.getString("MxPWPasswordLabelText"));
    myPasswordLabelAdd.setDisplayedMnemonic(ourRB.getString("MxPWPasswordLabelMnemonic").charAt(0));
    myPasswordLabelAdd.setLabelFor(myPasswordTextAdd);
    myPasswordLabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myPasswordLabelAdd.setBounds(new Rectangle(0, 50, 135, 20));
    myPasswordTextAdd.setFocusTraversalPolicy(myContainerFocus);
    myPasswordTextAdd.setBounds(new Rectangle(140, 50, 170, 20));
    myPassword2LabelAdd.setText(ourRB.getString("MxPWConfirmPasswordLabelText"));
    myPassword2LabelAdd.setDisplayedMnemonic(ourRB.getString("MxPWConfirmPasswordLabelMnemonic").charAt(0));
    myPassword2LabelAdd.setLabelFor(myPassword2TextAdd);
    myPassword2LabelAdd.setHorizontalAlignment(SwingConstants.RIGHT);
    myPassword2LabelAdd.setBounds(new Rectangle(0, 80, 135, 20));
    myPassword2TextAdd.setFocusTraversalPolicy(myContainerFocus);
    myPassword2TextAdd.setBounds(new Rectangle(140, 80, 170, 20));
    myAddButton.setFocusTraversalPolicy(myContainerFocus);
    myAddButton.setToolTipText(ourRB.getString("MxPWAddButtonToolTip"));
    myAddButton.setMnemonic(ourRB.getString("MxPWAddButtonMnemonic").charAt(0));
    myAddButton.setText(ourRB.getString("MxPWAddButtonText"));
    // Each form puts its action button at the same bounds, so the button stays in one place when
    // the cards switch.
    myAddButton.setBounds(new Rectangle(320, 40, 115, 28));
    myAddButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myAddButtonActionPerformed(e);
      }
    });
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Lays out the Remove form: a key chosen from a drop list, an optional password field and the
   * Remove button; the drop list is filled only when the Remove radio button becomes selected.
   */
  private void buildRemovePasswordPanel() {
    final String METHOD_NAME = "buildRemovePasswordPanel()";
    DEBUG.enter(METHOD_NAME);
    myKeyNameLabelRemove.setText(ourRB.getString("MxPWKeyNameLabelText"));
    myKeyNameLabelRemove.setDisplayedMnemonic(ourRB.getString("MxPWKeyNameLabelMnemonic").charAt(0));
    myKeyNameLabelRemove.setLabelFor(myKeyNameDropListRemove);
    myKeyNameLabelRemove.setHorizontalAlignment(SwingConstants.RIGHT);
    myKeyNameLabelRemove.setBounds(new Rectangle(0, 20, 135, 20));
    myKeyNameDropListRemove.setBounds(new Rectangle(140, 20, 170, 20));
    // Uses the bundle's optional-password label, matching the handler, which calls a different
    // removeProperty overload when this field is left empty.
    myPasswordLabelRemove.setText(ourRB.getString("MxPWOptionPasswordLabelText"));
    myPasswordLabelRemove.setDisplayedMnemonic(ourRB.getString("MxPWOptionPasswordLabelMnemonic").charAt(0));
    myPasswordLabelRemove.setLabelFor(myPasswordTextRemove);
    myPasswordLabelRemove.setHorizontalAlignment(SwingConstants.RIGHT);
    myPasswordLabelRemove.setBounds(new Rectangle(0, 50, 135, 20));
    myPasswordTextRemove.setFocusTraversalPolicy(myContainerFocus);
    myPasswordTextRemove.setBounds(new Rectangle(140, 50, 170, 20));
    myRemoveButton.setFocusTraversalPolicy(myContainerFocus);
    myRemoveButton.setToolTipText(ourRB.getString("MxPWRemoveButtonToolTip"));
    myRemoveButton.setMnemonic(ourRB.getString("MxPWRemoveButtonMnemonic").charAt(0));
    myRemoveButton.setText(ourRB.getString("MxPWRemoveButtonText"));
    myRemoveButton.setBounds(new Rectangle(320, 40, 115, 28));
    myRemoveButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myRemoveButtonActionPerformed(e);
      }
    });
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Lays out the Modify form: a key chosen from a drop list, a new password with its confirmation
   * and the Modify button.
   */
  private void buildModifyPasswordPanel() {
    final String METHOD_NAME = "buildModifyPasswordPanel()";
    DEBUG.enter(METHOD_NAME);
    myKeyNameLabelModify.setText(ourRB.getString("MxPWKeyNameLabelText"));
    myKeyNameLabelModify.setDisplayedMnemonic(ourRB.getString("MxPWKeyNameLabelMnemonic").charAt(0));
    myKeyNameLabelModify.setLabelFor(myKeyNameDropListModify);
    myKeyNameLabelModify.setHorizontalAlignment(SwingConstants.RIGHT);
    myKeyNameLabelModify.setBounds(new Rectangle(0, 20, 135, 20));
    myKeyNameDropListModify.setBounds(new Rectangle(140, 20, 170, 20));
    myPasswordLabelModify.setText(ourRB.getString("MxPWModifyPasswordLabelText"));
    myPasswordLabelModify.setDisplayedMnemonic(ourRB.getString("MxPWModifyPasswordLabelMnemonic").charAt(0));
    myPasswordLabelModify.setLabelFor(myPasswordTextModify);
    myPasswordLabelModify.setHorizontalAlignment(SwingConstants.RIGHT);
    myPasswordLabelModify.setBounds(new Rectangle(0, 50, 135, 20));
    myPasswordTextModify.setFocusTraversalPolicy(myContainerFocus);
    myPasswordTextModify.setBounds(new Rectangle(140, 50, 170, 20));
    myPassword2LabelModify.setText(ourRB.getString("MxPWModifyConfirmPasswordText"));
    myPassword2LabelModify.setDisplayedMnemonic(ourRB.getString("MxPWModifyConfirmPasswordMnemonic").charAt(0));
    myPassword2LabelModify.setLabelFor(myPassword2TextModify);
    myPassword2LabelModify.setHorizontalAlignment(SwingConstants.RIGHT);
    myPassword2LabelModify.setBounds(new Rectangle(0, 80, 135, 20));
    myPassword2TextModify.setFocusTraversalPolicy(myContainerFocus);
    myPassword2TextModify.setBounds(new Rectangle(140, 80, 170, 20));
    myModifyButton.setFocusTraversalPolicy(myContainerFocus);
    myModifyButton.setToolTipText(ourRB.getString("MxPWModifyPasswordButtonToolTip"));
    myModifyButton.setMnemonic(ourRB.getString("MxPWModifyPasswordButtonMnemonic").charAt(0));
    myModifyButton.setText(ourRB.getString("MxPWModifyPasswordButtonText"));
    myModifyButton.setBounds(new Rectangle(320, 40, 115, 28));
    myModifyButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myModifyButtonActionPerformed(e);
      }
    });
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Lays out the List form: a key chosen from a drop list, the List button and a read-only text
   * field that shows the fetched password.
   */
  private void buildListPasswordPanel() {
    final String METHOD_NAME = "buildListPasswordPanel()";
    DEBUG.enter(METHOD_NAME);
    myKeyNameLabelList.setText(ourRB.getString("MxPWKeyNameLabelText"));
    myKeyNameLabelList.setDisplayedMnemonic(ourRB.getString("MxPWKeyNameLabelMnemonic").charAt(0));
    myKeyNameLabelList.setLabelFor(myKeyNameDropListList);
    myKeyNameLabelList.setHorizontalAlignment(SwingConstants.RIGHT);
    myKeyNameLabelList.setBounds(new Rectangle(0, 20, 135, 20));
    myKeyNameDropListList.setBounds(new Rectangle(140, 20, 170, 20));
    // This label gets no mnemonic or label-for target, unlike the other forms' password labels.
    myPasswordLabelList.setText(ourRB.getString("MxPWPasswordLabelText"));
    myPasswordLabelList.setHorizontalAlignment(SwingConstants.RIGHT);
    myPasswordLabelList.setBounds(new Rectangle(0, 50, 135, 20));
    myListButton.setFocusTraversalPolicy(myContainerFocus);
    myListButton.setToolTipText(ourRB.getString("MxPWListPasswordButtonToolTip"));
    myListButton.setMnemonic(ourRB.getString("MxPWListPasswordButtonMnemonic").charAt(0));
    myListButton.setText(ourRB.getString("MxPWListPasswordButtonText"));
    myListButton.setBounds(new Rectangle(320, 40, 115, 28));
    myListButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        myListButtonActionPerformed(e);
      }
    });
    // The field only displays results, so it is not editable.
    myPasswordTextList.setEditable(false);
    myPasswordTextList.setFocusTraversalPolicy(myContainerFocus);
    myPasswordTextList.setBounds(new Rectangle(140, 50, 170, 20));
    
    DEBUG.exit(METHOD_NAME);
  }

  //Component initialization
  private void jbInit() {
    // Runs the builders in order, so ourRB, the content pane and the card panels exist first; then
    // it groups the radio buttons, attaches every component to its parent, shows the Add card and
    // sets which actions are enabled.
    final String METHOD_NAME = "jbInit()";
    DEBUG.enter(METHOD_NAME);
    
    // Must come first: it fetches the content pane into myContentPane, which the add calls below
    // rely on.
    buildDialog();
    
    buildRadioButtons();
    
    buildAddPasswordPanel();
    
    buildRemovePasswordPanel();
    
    buildModifyPasswordPanel();
    
    buildListPasswordPanel();
    
    // Grouping makes selection exclusive; without it, several radio buttons could be selected at
    // once and the item listeners would not clear the form being left.
    myButtonGroup1.add(myAddPassword);
    myButtonGroup1.add(myRemovePassword);
    myButtonGroup1.add(myModifyPassword);
    myButtonGroup1.add(myListPassword);
    // Components are added with a null constraint because each one's position comes from
    // setBounds.
    myContentPane.add(myTopWhitePanel, null);
    myContentPane.add(myEtchedLineTop, null);
    myContentPane.add(myEtchedLineBottom, null);
    myContentPane.add(myCloseButton, null);
    myContentPane.add(myDialogPanel, null);
    myContentPane.add(myStatusPanel, null);
    myContentPane.add(myRadioButtonPanel, null);
    myTopWhitePanel.add(myLogoLabel, null);
    myTopWhitePanel.add(myBoldTopText, null);
    myTopWhitePanel.add(myTopText, null);
    // The status area is shared by all four forms, so every handler writes its outcome into this
    // one text area.
    myStatusPanel.add(myStatusText, null);
    
    myLogoLabel.setBounds(new Rectangle(406, 5, 75, 60));
    myLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
    myLogoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    
    // The logo image is loaded from a resource next to this class, resolved through ownClass in
    // the same way as the window icon.
    myLogoLabel.setIcon(
      new ImageIcon(
        (ownClass == null ? (ownClass = loadClass("com.hp.mx.gui.MxPasswordGui")) : ownClass).getResource("hp_logo.gif")
      )
    );
    
    myRadioButtonPanel.add(myAddPassword, null);
    myRadioButtonPanel.add(myRemovePassword, null);
    myRadioButtonPanel.add(myModifyPassword, null);
    myRadioButtonPanel.add(myListPassword, null);
    // Matching the dialog background, being read-only and wrapping at word boundaries make the
    // text area act as a multi-line status label.
    myStatusText.setBackground(myDialogColor);
    myStatusText.setEditable(false);
    myStatusText.setLineWrap(true);
    myStatusText.setWrapStyleWord(true);
    myStatusText.setBounds(new Rectangle(9, 8, 317, 67));
    myDialogPanelAdd.add(myKeyNameLabelAdd, null);
    myDialogPanelAdd.add(myPasswordLabelAdd, null);
    myDialogPanelAdd.add(myPassword2LabelAdd, null);
    myDialogPanelAdd.add(myAddButton, null);
    myDialogPanelAdd.add(myKeyNameTextAdd, null);
    myDialogPanelAdd.add(myPasswordTextAdd, null);
    myDialogPanelAdd.add(myPassword2TextAdd, null);
    myDialogPanelRemove.add(myKeyNameLabelRemove, null);
    myDialogPanelRemove.add(myPasswordLabelRemove, null);
    myDialogPanelRemove.add(myKeyNameDropListRemove, null);
    myDialogPanelRemove.add(myPasswordTextRemove, null);
    myDialogPanelRemove.add(myRemoveButton, null);
    myDialogPanelModify.add(myKeyNameLabelModify, null);
    myDialogPanelModify.add(myPasswordLabelModify, null);
    myDialogPanelModify.add(myPassword2LabelModify, null);
    myDialogPanelModify.add(myModifyButton, null);
    myDialogPanelModify.add(myKeyNameDropListModify, null);
    myDialogPanelModify.add(myPasswordTextModify, null);
    myDialogPanelModify.add(myPassword2TextModify, null);
    myDialogPanelList.add(myKeyNameLabelList, null);
    myDialogPanelList.add(myPasswordLabelList, null);
    myDialogPanelList.add(myListButton, null);
    myDialogPanelList.add(myKeyNameDropListList, null);
    myDialogPanelList.add(myPasswordTextList, null);
    
    // Shows the Add form to match the Add radio button, which is selected from the start.
    myCardLayout.show(myDialogPanel, "myDialogPanelAdd");
    
    // Reads the stored keys and disables actions that have nothing to work on; with no keys only
    // Add stays enabled.
    updateRadioButtons();
    
    DEBUG.exit(METHOD_NAME);
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    final String METHOD_NAME = "processWindowEvent()";
    DEBUG.enter(METHOD_NAME);
    // The superclass call comes first so registered listeners still see the event; a closing
    // request then ends the whole process with status 0.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Ends the whole process with exit status 0, the same as closing the window.
   */
  private void myCloseButtonActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myCloseButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);
   
    System.exit(0);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Action handlers for the four radio buttons only switch the visible card; loading and clearing
   * the forms happens in the matching item listeners.
   */
  private void myAddPasswordActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myAddPasswordActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    myCardLayout.show(myDialogPanel, "myDialogPanelAdd");
    DEBUG.exit(METHOD_NAME);
  }
  
  private void myRemovePasswordActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myRemovePasswordActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    myCardLayout.show(myDialogPanel, "myDialogPanelRemove");
    DEBUG.exit(METHOD_NAME);
  }
  
  private void myModifyPasswordActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myModifyPasswordActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    myCardLayout.show(myDialogPanel, "myDialogPanelModify");
    DEBUG.exit(METHOD_NAME);
  }
  
  private void myListPasswordActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myListPasswordActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    myCardLayout.show(myDialogPanel, "myDialogPanelList");
    DEBUG.exit(METHOD_NAME);
  }
    
  /**
   * Validates a password and its confirmation, puts the first problem found into the status area,
   * moves focus to the field to correct and returns false; it returns true only when both are
   * non-empty and equal.
   */
  private boolean checkPassword(JPasswordField pwText1, JPasswordField pwText2) {
    final String METHOD_NAME = "checkPassword()";
    DEBUG.enter(METHOD_NAME);
    boolean result = true;
    
    String pw1 = new String(pwText1.getPassword());
    String pw2 = new String(pwText2.getPassword());
    
    // Checks run from most general to most specific, so only one message is shown: both empty,
    // then first empty, then confirmation empty.
    if ((pw1.length() == 0) && (pw2.length() == 0)) {
      myStatusText.setText(ourRB.getString("MxPWcheckPasswordEmptyFields"));
      pwText1.requestFocus();
      result = false;
    } else if (pw1.length() == 0) {
      myStatusText.setText(ourRB.getString("MxPWcheckPasswordEmptyPassword"));
      pwText1.requestFocus();
      result = false;
    } else if (pw2.length() == 0) {
      myStatusText.setText(ourRB.getString("MxPWcheckPasswordEmptyConfirmPassword"));
      pwText2.requestFocus();
      result = false;
    } else if (pw1.length() != pw2.length()) {
      myStatusText.setText(ourRB.getString("MxPWcheckPasswordLengthMismatch"));
      pwText2.requestFocus();
      result = false;
    } else if (pw1.compareTo(pw2) != 0) {
      myStatusText.setText(ourRB.getString("MxPWcheckPasswordPasswordMismatch"));
      pwText2.requestFocus();
      result = false;
    }
    
    DEBUG.exit(METHOD_NAME);
    return result;
  }
  
  /**
   * Adds a new key and password: it checks the key, then the password pair, then calls
   * MxPassword.addProperty, with the cursor showing busy for the whole handler.
   */
  private void myAddButtonActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myAddButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    
    setCursor(myHourglassCursor);
    
    // The key name is used as typed, including any surrounding whitespace; only a completely empty
    // name is refused.
    String key = new String(myKeyNameTextAdd.getText());
    String pw = new String(myPasswordTextAdd.getPassword());
    boolean result = true;
    
    // The key is checked first, so an empty key name is reported even when the password fields are
    // also wrong.
    if (key.length() == 0) {
      myStatusText.setText(ourRB.getString("MxPWAddPasswordEmptyKeyName"));
      myKeyNameTextAdd.requestFocus();
      result = false;
    } else if (!checkPassword(myPasswordTextAdd, myPassword2TextAdd)) {
      result = false;
    } else {
      // Each action creates its own MxPassword; this class holds no MxPassword between calls.
      MxPassword mx = new MxPassword();
      try {
        mx.addProperty(key, pw);
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      } catch (MxSynchronizationException ex) {
        myStatusText.setText(ourRB.getString("MxSynchronizationException"));
        result = false;
      } catch (MxDefinedPropertyException ex) {
          // The bundle message is split in two parts so the key name can be placed between them,
          // for example prefix + "mykey" + suffix.
          String msgA = ourRB.getString("MxDefinedPropertyExceptionA");
          String msgB = ourRB.getString("MxDefinedPropertyExceptionB");
          myStatusText.setText(msgA + key + msgB);
          result = false;
      } 
    }
    
    // On success the entered values are cleared so a stored password does not stay in the fields.
    if (result) {
      String msgA = ourRB.getString("MxPWAddSuccessA");
      String msgB = ourRB.getString("MxPWAddSuccessB");
      myStatusText.setText(msgA + key + msgB);
      myKeyNameTextAdd.setText("");
      myPasswordTextAdd.setText("");
      myPassword2TextAdd.setText("");
      // Adding the first key re-enables Remove, Modify and List, which updateRadioButtons decides
      // from the stored keys.
      updateRadioButtons();
    }
    
    setCursor(myNormalCursor);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Fires on both selection and deselection; only leaving the Add form clears its fields and the
   * status area, so a success message stays visible when Add is reselected.
   */
  private void myAddPasswordItemStateChanged(ItemEvent e) {
    final String METHOD_NAME = "myAddPasswordItemStateChanged()";
    DEBUG.enter(METHOD_NAME);
    
    // Deselection is the only case handled, since the Add form needs nothing loaded when it is
    // shown.
    if (!myAddPassword.isSelected()) {
      myKeyNameTextAdd.setText("");
      myPasswordTextAdd.setText("");
      myPassword2TextAdd.setText("");
      myStatusText.setText("");
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * On selection, fills the Remove drop list with stored keys except DBAdminPassword; on
   * deselection, empties the list and clears the password and status text.
   */
  private void myRemovePasswordItemStateChanged(ItemEvent e) {
    final String METHOD_NAME = "myRemovePasswordItemStateChanged()";
    DEBUG.enter(METHOD_NAME);
    Map props = null;
    Set propsSet = null;
    boolean result = true;
    
    // Emptying the list on each deselection keeps keys from being added twice when Remove is
    // selected again.
    if (!myRemovePassword.isSelected()) {
      myKeyNameDropListRemove.removeAllItems();
      myPasswordTextRemove.setText("");
      myStatusText.setText("");
      result = false;
    } else {
      // If reading the keys fails with SecurityException, result becomes false and the drop list
      // stays empty.
      MxPassword mx = new MxPassword();
      try {
        props = mx.getProperty();
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      }
    }
    
    // result is true only on the selected path with a successful read, so props is non-null here.
    if (result) {
      propsSet = props.keySet();
      Object[] allProps = propsSet.toArray();
      for (int i = 0; i < allProps.length; i++) {
        // DBAdminPassword is left out, so it cannot be removed from this form, although Modify and
        // List still list it.
        if (allProps[i].toString().compareTo("DBAdminPassword") != 0) {
          myKeyNameDropListRemove.addItem(allProps[i]);
        }
      }
    }
    
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Removes the key selected in the drop list; with an empty password field it calls the
   * one-argument removeProperty and ignores its result, otherwise the two-argument form, whose
   * null result counts as failure.
   */
  private void myRemoveButtonActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myRemoveButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    
    setCursor(myHourglassCursor);
    
    // The key comes from the selected item's toString, which is the form the drop list items are
    // compared with later in removeItem.
    String key = new String(myKeyNameDropListRemove.getSelectedItem().toString());
    String pw = new String(myPasswordTextRemove.getPassword());
    
    MxPassword mx = new MxPassword();
    // obj starts non-null so that, when the two-argument call throws, the remove-failed check
    // below does not replace the exception's message.
    Object obj = new Object();
    boolean result = true;
    
    // An empty password chooses the one-argument overload; there is no failure case for it other
    // than the caught exceptions.
    if (pw.length() == 0) {
      try {
        mx.removeProperty(key);
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      } catch (MxSynchronizationException ex) {
        myStatusText.setText(ourRB.getString("MxSynchronizationException"));
        result = false;
      }
    } else {
      try {
        // A null return is treated below as a failed removal, for which the status reports failure
        // with the key name.
        obj = mx.removeProperty(key, pw);
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      } catch (MxSynchronizationException ex) {
        myStatusText.setText(ourRB.getString("MxSynchronizationException"));
        result = false;
      }

      // Reached after the call and any caught exception; only a null returned by removeProperty
      // leads here.
      if (obj == null) {
        String msgA = ourRB.getString("MxPWRemoveFailedA");
        String msgB = ourRB.getString("MxPWRemoveFailedB");
        myStatusText.setText(msgA + key + msgB);
        result = false;
      }
    }
    
    // On success the key is dropped from the list first, then updateRadioButtons may disable
    // Remove if no removable key is left.
    if (result) {
      // Removes the entry equal to the key string; removeItem matches by equals on the list's
      // stored items.
      myKeyNameDropListRemove.removeItem(key);
      updateRadioButtons();
      String msgA = ourRB.getString("MxPWRemoveSuccessA");
      String msgB = ourRB.getString("MxPWRemoveSuccessB");
      myStatusText.setText(msgA + key + msgB);
      myPasswordTextRemove.setText("");
    }
    
    setCursor(myNormalCursor);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Reads the stored keys and enables Remove, Modify and List accordingly; when an action has
   * nothing to act on it disables it and clicks Add, which moves the user back to the Add form.
   */
  private void updateRadioButtons() {
    final String METHOD_NAME = "updateRadioButtons()";
    DEBUG.enter(METHOD_NAME);
    
    MxPassword mx = new MxPassword();
    Map props = null;
    Set propKeys = null;
    Object[] propKeyArray = null;
    boolean result = true;
    
    // On SecurityException the permission message is shown and the enabled state of every radio
    // button is left as it was.
    try {
      props = mx.getProperty();
    } catch (SecurityException ex) {
      myStatusText.setText(ourRB.getString("MxPermissionDenied"));
      result = false;
    }
    
    if (result) {
      propKeys = props.keySet();
      propKeyArray = propKeys.toArray();
      
      // All three are enabled first and then selectively disabled, so a state left over from an
      // earlier call never persists.
      myRemovePassword.setEnabled(true);
      myModifyPassword.setEnabled(true);
      myListPassword.setEnabled(true);
      
      // With zero keys only Add is usable; doClick selects Add, and the button group deselects the
      // current button, whose item listener then clears its form.
      if (propKeyArray.length == 0) {
        //no passwords
        myRemovePassword.setEnabled(false);
        myModifyPassword.setEnabled(false);
        myListPassword.setEnabled(false);
        myAddPassword.doClick();
      } else if ((propKeyArray.length == 1) && 
          (propKeyArray[0].toString().compareTo("DBAdminPassword") == 0)) {
        //only the DB admin password
        myRemovePassword.setEnabled(false);
        // With DBAdminPassword as the only key, Remove is disabled because its drop list would be
        // empty, while Modify and List stay enabled for that key.
        myAddPassword.doClick();
      }
    }
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * On selection, fills the Modify drop list with every stored key, DBAdminPassword included; on
   * deselection, empties it and clears both password fields and the status text.
   */
  private void myModifyPasswordItemStateChanged(ItemEvent e) {
    final String METHOD_NAME = "myModifyPasswordItemStateChanged()";
    DEBUG.enter(METHOD_NAME);
    
    Map props = null;
    Set propsSet = null;
    boolean result = true;
    
    // Emptying the list on each deselection keeps keys from being added twice when Modify is
    // selected again.
    if (!myModifyPassword.isSelected()) {
      myKeyNameDropListModify.removeAllItems();
      myPasswordTextModify.setText("");
      myPassword2TextModify.setText("");
      myStatusText.setText("");
      result = false;
    } else {
      MxPassword mx = new MxPassword();
      try {
        props = mx.getProperty();
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      }
    }
    
    // props is non-null here, since result stays true only when getProperty returned without
    // exception.
    if (result) {
      propsSet = props.keySet();
      Object[] allProps = propsSet.toArray();
      for (int i = 0; i < allProps.length; i++) {
        myKeyNameDropListModify.addItem(allProps[i]);
      }
    }
    
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Sets a new password for the selected key after checkPassword accepts the pair; the key list is
   * not changed, so no radio button refresh is needed.
   */
  private void myModifyButtonActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myModifyButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    
    setCursor(myHourglassCursor);
    
    // The selected key is read before validation, so it is already fixed when the password pair is
    // checked.
    String key = new String(myKeyNameDropListModify.getSelectedItem().toString());
    String pw = new String(myPasswordTextModify.getPassword());
    boolean result = true;
    
    // On a rejected pair checkPassword has already written the reason, and MxPassword is never
    // contacted.
    if (!checkPassword(myPasswordTextModify, myPassword2TextModify)) {
      result = false;
    } else {
      MxPassword mx = new MxPassword();
      try {
        mx.modifyProperty(key, pw);
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      } catch (MxSynchronizationException ex) {
        myStatusText.setText(ourRB.getString("MxSynchronizationException"));
        result = false;
      } catch (MxUndefinedPropertyException ex) {
        String msgA = ourRB.getString("MxPWModifyUndefinedPropertyExceptionA");
        String msgB = ourRB.getString("MxPWModifyUndefinedPropertyExceptionB");
        myStatusText.setText(msgA + key + msgB);
        result = false;
      }
    }
    
    // Only the password fields are cleared; the key stays selected so further changes to the same
    // key need no reselection.
    if (result) {
      String msgA = ourRB.getString("MxPWModifySuccessA");
      String msgB = ourRB.getString("MxPWModifySuccessB");
      myStatusText.setText(msgA + key + msgB);
      myPasswordTextModify.setText("");
      myPassword2TextModify.setText("");
    }
    
    setCursor(myNormalCursor);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * On selection, fills the List drop list with every stored key; on deselection, empties it,
   * blanks the shown password and stops the timer.
   */
  private void myListPasswordItemStateChanged(ItemEvent e) {
    final String METHOD_NAME = "myListPasswordItemStateChanged()";
    DEBUG.enter(METHOD_NAME);
    
    Map props = null;
    Set propsSet = null;
    boolean result = true;
    
    // Leaving the List form blanks any shown password at once, without waiting for the timer.
    if (!myListPassword.isSelected()) {
      myKeyNameDropListList.removeAllItems();
      myPasswordTextList.setText("");
      myStatusText.setText("");
      // Stopping here keeps a pending timeout from firing after the form has already been cleared.
      myListTimer.stop();
      result = false;
    } else {
      MxPassword mx = new MxPassword();
      try {
        props = mx.getProperty();
      } catch (SecurityException ex) {
        myStatusText.setText(ourRB.getString("MxPermissionDenied"));
        result = false;
      }
    }
    
    if (result) {
      propsSet = props.keySet();
      Object[] allProps = propsSet.toArray();
      for (int i = 0; i < allProps.length; i++) {
        myKeyNameDropListList.addItem(allProps[i]);
      }
    }
    
    DEBUG.exit(METHOD_NAME);
    
 
  }
  
  /**
   * Fetches the selected key's password with MxPassword.getProperty and shows it in clear text,
   * starting the timer that blanks it 30 seconds later.
   */
  private void myListButtonActionPerformed(ActionEvent e) {
    final String METHOD_NAME = "myListButtonActionPerformed()";
    DEBUG.enter(METHOD_NAME);
    
    setCursor(myHourglassCursor);
    
    // The key is the selected item's toString, matching how the property map keys were added to
    // the list.
    String key = new String(myKeyNameDropListList.getSelectedItem().toString());
    String value = new String();
    MxPassword mx = new MxPassword();
    boolean result = true;
    
    try {
      // On either caught exception value keeps its empty initial string and result is false, so
      // nothing is displayed.
      value = mx.getProperty(key);
    } catch (SecurityException ex) {
      myStatusText.setText(ourRB.getString("MxPermissionDenied"));
      result = false;
    } catch (MxUndefinedPropertyException ex) {
      String msgA = ourRB.getString("MxPWListUndefinedPropertyExceptionA");
      String msgB = ourRB.getString("MxPWListUndefinedPropertyExceptionB");
      myStatusText.setText(msgA + key + msgB);
      result = false;
    }
    
    // The value is shown and the timer started only when the read succeeded.
    if (result) {
      myPasswordTextList.setText(value);
      // Starts the 30000 ms countdown whose listener blanks the field and stops the timer.
      myListTimer.start();
    }
    
    setCursor(myNormalCursor);
    
    DEBUG.exit(METHOD_NAME);
  }
  
  /**
   * Cached Class object for this class, filled on first use by the conditionals that call
   * loadClass and used to find image resources.
   */
  static Class ownClass;
    
  /**
   * Looks up a class by name with Class.forName; a ClassNotFoundException is rethrown as
   * NoClassDefFoundError with the original as its cause, so callers need no checked-exception
   * handling.
   */
  static Class loadClass(String className)  {
	  try {
	      return Class.forName(className);
	  }
	  catch(ClassNotFoundException e) {
	      // initCause returns Throwable, so the cast back to NoClassDefFoundError is needed for
	      // the throw to have the Error type.
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	  }
  }
  
}
