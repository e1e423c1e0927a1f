/*
 * Collects the core settings of a tool. These are its name, tool type, command tool type, command
 * line, maximum targets, execute-as user, logging choice and a table of prompted parameters. The
 * constructor loads the label-to-letter map, places three empty panels into the grid, and then
 * fills each one. Choosing a tool type enables or disables the command-type combo and the shared
 * ToolFileCopyPanel. The command line is extended in two ways: adding a parameter appends " %N",
 * where N is the new row's index, and a right-click popup appends " %" plus the letter mapped from
 * the chosen label. Getters read widget state at the moment they are called.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *
 * Tab pane for the main parameters of the tool.
 * It collects the tool's name, tool type, command tool type,
 * command line, maximum targets, execute_as user data, logging data,
 * parameters and their prompts.
 *
 * <p>Right clicking the command line field offers parameterized
 * string tokens to append to the command line.</p>
 *
 */


public class ToolMainPanel
  extends BasePanel
{
  public static final int SSA_TOOL_TYPE   = 6666;
  public static final int MSA_TOOL_TYPE   = 7777;
  public static final int WEB_TOOL_TYPE   = 9999;
  public static final int UNKNOWN_TOOL_TYPE = 3333;

  private static final String[] ourColumnNames = { "Idx", "Prompt", "Required"};
  /**
   * These labels serve both as popup menu item text and as keys of myParamStringMap. A JMenuItem's
   * action command defaults to its text, so the popup handler's lookup finds the matching letter.
   */
  private static final String[] ourParamStrings =
      { "Task ID",
        "Current User",
        "Execute As User",
        "CMS",
        "IP Address",
        "Database GUID" };
  /**
   * Set once in the constructor; the tool-type handler calls enablePane or disablePane on it, so
   * it must be non-null before a type is selected.
   */
  private ToolFileCopyPanel myFileCopyPanel = null;
  private JTextField        myToolName      = new JTextField(24);
  private JTextField        myCmdLine       = new JTextField(48);
  private JComboBox         myToolType      = new JComboBox();
  private JComboBox         myToolCmdType   = new JComboBox();
  private JCheckBox         myLogOption     = new JCheckBox("Log?", true);

  private JTextField        myPrompt         = new JTextField(24);
  private JCheckBox         myRequiredOption = new JCheckBox("Required?", true);

  // SSA Keywords
  private JCheckBox         myExecuteAsToggle = new JCheckBox("Execute As User", true);
  /**
   * Prefilled with "root" and editable while the Execute As checkbox is checked.
   */
  private JTextField        myExecuteAsUser   = new JTextField("root", 16);
  /**
   * A default JSpinner holds a number model with Integer values, which getMaxTargets relies on
   * when it casts.
   */
  private JSpinner          myMaxTargetsField = new JSpinner();

  private DefaultTableModel myTableModel          = new DefaultTableModel(ourColumnNames, 0);
  private JTable            myParameterListTable  = new JTable(myTableModel);

  private JPopupMenu        myParamStringPopup  = new JPopupMenu();
  /**
   * Maps each entry of ourParamStrings to the one-letter token appended after "%" in the command
   * line.
   */
  private HashMap           myParamStringMap    = new HashMap(64, 0.75f);

  public ToolMainPanel(ToolFileCopyPanel theFileCopyPanel)
  {
    // Grab a reference the FileCopyPane, in order to make adjustments based
    // on the tool type.
    myFileCopyPanel = theFileCopyPanel;

    // Filled before the popup exists, so every menu action finds its key.
    loadParamStringMap();

    JPanel topPanel    = new JPanel();
    JPanel midPanel    = new JPanel();
    JPanel bottomPanel = new JPanel();

    // The three panels are placed in grid rows 0 to 2 first; the calls that follow fill them in
    // place.
    layoutPanels(topPanel, midPanel, bottomPanel);
    layoutTopPanel(topPanel);
    layoutMiddlePanel(midPanel);
    layoutBottomPanel(bottomPanel);

  }

  public String getToolName() { return myToolName.getText(); }

  public String getCmdLine() { return myCmdLine.getText(); }

  public String getCommandToolType()
  {
    return (String) myToolCmdType.getSelectedItem();
  }

  public String getToolType()
  {
    // Returns one of the strings supplied by SIMDataInterface.getToolTypes;
    // HandleToolTypeSelection compares the same strings against "MSA", "WEB" and "SSA".
    String strToolType = (String) myToolType.getSelectedItem();

    return strToolType;
  }

  public boolean logToolOutput()
  {
    return myLogOption.isSelected();
  }

  public Vector getToolParameters()
  {
    // Returns the model's own Vector of rows, each holding [Integer index, String prompt, Boolean
    // required].
    myTableModel = (DefaultTableModel) myParameterListTable.getModel();
    return myTableModel.getDataVector();
  }

  public int getMaxTargets()
  {
    Integer intObj = (Integer) myMaxTargetsField.getValue();
    return intObj.intValue();
  }

  public boolean isExecuteUserSpecified()
  {
    return myExecuteAsToggle.isSelected();
  }

  public String getExecuteUser()
  {
    return myExecuteAsUser.getText();
  }

  private void loadParamStringMap()
  {
    // Six entries for the six labels, one letter each; the popup lookup depends on these keys
    // staying identical to the array entries.
    myParamStringMap.put(ourParamStrings[0], "t");
    myParamStringMap.put(ourParamStrings[1], "u");
    myParamStringMap.put(ourParamStrings[2], "e");
    myParamStringMap.put(ourParamStrings[3], "s");
    myParamStringMap.put(ourParamStrings[4], "a");
    myParamStringMap.put(ourParamStrings[5], "g");
  }

  private void layoutPanels(JPanel topPanel, JPanel midPanel, JPanel bottomPanel)
  {
    GridBagLayout      gb = new GridBagLayout();
    GridBagConstraints c  = new GridBagConstraints();

    myContainer.setLayout(gb);

    // Top Panel
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = .1;
    c.weighty = .1;
    c.insets = new Insets(5,5,0,0);
    c.anchor  = GridBagConstraints.NORTHWEST;
    gb.setConstraints(topPanel, c);
    myContainer.add(topPanel);

    // Middle Panel
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = .1;
    c.weighty = .1;
    c.insets = new Insets(0,5,0,0);
    c.anchor  = GridBagConstraints.NORTHWEST;
    gb.setConstraints(midPanel, c);
    myContainer.add(midPanel);

    // Bottom Panel
    c.gridy = 2;
    // gridx, weightx and anchor carry over from the middle panel. The larger weighty lets the
    // parameter panel take most of the extra height.
    c.weighty = .5;
    c.insets = new Insets(0,5,0,0);
    gb.setConstraints(bottomPanel, c);
    myContainer.add(bottomPanel);

  }

  private void layoutTopPanel(JPanel topPanel)
  {
    topPanel.setBorder(Utility.getTitledEtchedBorder("Tool Essentials"));
    myToolName.setText("Enter Name Here");
    // In a two-column GridLayout, controls fill row by row. This pairs each label with the control
    // added after it, and puts the execute-as checkbox beside its user field and the Log checkbox
    // on a row of its own.
    topPanel.setLayout(new GridLayout(0,2, 2, 2));
    topPanel.add(new JLabel("Tool Name:"));
    topPanel.add(myToolName);
    topPanel.add(new JLabel("Tool Type:"));

    // Tool Type Combo Box
    DefaultComboBoxModel cbm = new DefaultComboBoxModel();
    String[] toolTypes = SIMDataInterface.getToolTypes();

    for (int j = 0; j < toolTypes.length; j++)
    {
      cbm.addElement(toolTypes[j]);
    }

    myToolType.setModel(cbm);
    // The listener is attached after the model is set, so the file copy panel and command-type
    // combo keep their initial enabled state until a selection event fires.
    myToolType.addActionListener(new HandleToolTypeSelection());
    topPanel.add(myToolType);
    topPanel.add(new JLabel("Command Tool Type:"));

    // Command/Power Tool Type Combo Box
    DefaultComboBoxModel toolTypeCbm = new DefaultComboBoxModel();
    String[] cmdToolTypes = SIMDataInterface.getCommandToolTypes();

    for (int j = 0; j < cmdToolTypes.length; j++)
    {
      toolTypeCbm.addElement(cmdToolTypes[j]);
    }

    myToolCmdType.setModel(toolTypeCbm);
    topPanel.add(myToolCmdType);

    topPanel.add(new JLabel("Max Targets:"));
    topPanel.add(myMaxTargetsField);

    // SSA Specific Items
    topPanel.add(myExecuteAsToggle);
    myExecuteAsToggle.addActionListener(new HandleExecuteAsToggle());

    myExecuteAsUser.setEditable(true);
    myExecuteAsUser.setDisabledTextColor(Color.RED);
    topPanel.add(myExecuteAsUser);
    topPanel.add(myLogOption);
  }

  private void layoutMiddlePanel(JPanel thePanel)
  {
    thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
    thePanel.setBorder(Utility.getTitledEtchedBorder("Command"));

    // The default command contains a "%n" token. Tokens added later are appended after it,
    // separated by a space.
    myCmdLine.setText("/bin/ping %n");
    myCmdLine.setToolTipText("Right click here for parameterized string tokens.");
    thePanel.add(myCmdLine);

    DefaultComboBoxModel cbm = new DefaultComboBoxModel();
    // One menu item is created per label, each with its own handler, so every choice goes through
    // the same map lookup.
    for (int j = 0; j < ourParamStrings.length; j++)
    {
      JMenuItem menuItem = new JMenuItem(ourParamStrings[j]);
      menuItem.addActionListener(new HandlePopupMenuItems());
      myParamStringPopup.add(menuItem);
    }

    myCmdLine.addMouseListener(new PopupListener());

  }

  private void layoutBottomPanel(JPanel thePanel)
  {
    thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
    thePanel.setBorder(Utility.getTitledEtchedBorder("Tool Parameters"));

    // Add order sets the vertical order of this panel: prompt entry, Add button, parameter table,
    // then Remove button.
    layoutParameterInputPanel(thePanel);
    layoutButtonPanel(thePanel);
    layoutParameterCollectionTable(thePanel);
  }

  private void layoutParameterInputPanel(JPanel thePanel)
  {
    JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    thePanel.add(inputPanel);

    inputPanel.add(new JLabel("Parameter Prompt:"));
    inputPanel.add(myPrompt);
    inputPanel.add(myRequiredOption);
  }

  private void layoutButtonPanel(JPanel thePanel)
  {
    JPanel buttonPanel = new JPanel();
    JButton addButton = new JButton("Add");
    buttonPanel.add(addButton);
    addButton.addActionListener(new HandleAddParameterSet());

    thePanel.add(buttonPanel);
  }

  private void layoutParameterCollectionTable(JPanel thePanel)
  {
    myParameterListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Set the column sizes
    for (int i = 0; i < ourColumnNames.length; i++)
    {
      TableColumn idxCol  = myParameterListTable.getColumnModel().getColumn(i);
      // The Idx and Required columns (0 and 2) get a preferred width of 10, and the Prompt column
      // gets 200.
      if ((0 == i) || (2 == i))
        idxCol.setPreferredWidth(10);
      else
        idxCol.setPreferredWidth(200);
    }

    JScrollPane scrollPane = new JScrollPane(myParameterListTable);

    myParameterListTable.setPreferredScrollableViewportSize(new Dimension(400, 65));
    thePanel.add(scrollPane);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));

    JButton remButton = new JButton("Remove");
    remButton.addActionListener(new HandleRemoveParameterSet());
    buttonPanel.add(remButton);

    thePanel.add(buttonPanel);
  }

  // Add a parameter to the table and reference it in the command line.
  private class HandleAddParameterSet
    implements ActionListener
  {
    public HandleAddParameterSet()
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
      Object[] parameterSet = new Object[3];
      // The new index is the current row count plus one. For example, with two rows the new row
      // gets index 3 and the command line gains " %3".
      int paramIdx = myParameterListTable.getRowCount();

      // Construct the parameter data
      parameterSet[0] = new Integer(++paramIdx);
      parameterSet[1] = myPrompt.getText();
      parameterSet[2] = new Boolean(myRequiredOption.isSelected());

      // An empty prompt stops everything here: no row is added and the command line is left
      // unchanged.
      if (0 == ((String)parameterSet[1]).length())
      {
        JOptionPane.showMessageDialog(null,
                                      "Please enter a parameter prompt message.",
                                      "Incomplete Data",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        // From the data provided, construct the parameter set.
        myTableModel = (DefaultTableModel) myParameterListTable.getModel();
        myTableModel.addRow(parameterSet);
        myParameterListTable.setModel(myTableModel);

        // Add a link in the command line.
        String tmpTxt = myCmdLine.getText();
        // Appends a space, "%" and the index. For example, "/bin/ping %n" becomes "/bin/ping %n
        // %1" for the first parameter.
        tmpTxt = tmpTxt.concat(new StringBuffer().append(" %").append(parameterSet[0].toString()).toString());
        myCmdLine.setText(tmpTxt);
      }
    }
  }

  // Remove a single row from the table.
  private class HandleRemoveParameterSet
    implements ActionListener
  {
    public HandleRemoveParameterSet() { }

    public void actionPerformed(ActionEvent evt)
    {
      // Removing a row leaves the Idx values of the other rows and any "%N" tokens already in the
      // command line as they are.
      int removeRow = myParameterListTable.getSelectedRow();
      if (-1 == removeRow)
      {
        JOptionPane.showMessageDialog(null,
                                      "Pick a file copy pair",
                                      "Error!",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else
      {
         myTableModel = (DefaultTableModel) myParameterListTable.getModel();
         myTableModel.removeRow(removeRow);
         myParameterListTable.setModel(myTableModel);
      }
    }
  }

  private class PopupListener
      extends MouseAdapter
  {
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e)
    {
      // Both press and release are checked because platforms differ on which of the two events
      // reports isPopupTrigger.
      if (e.isPopupTrigger())
      {
        myParamStringPopup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  private class HandlePopupMenuItems
      implements ActionListener
  {
    public HandlePopupMenuItems()
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
      StringBuffer buf = new StringBuffer(myCmdLine.getText());
      buf.append(" ");
      buf.append('%');
      // The action command is the menu item's label, so choosing "Task ID" looks up "t" and
      // appends " %t".
      buf.append(myParamStringMap.get(evt.getActionCommand()));
      myCmdLine.setText(buf.toString());
    }
  }

  public class HandleToolTypeSelection
    implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      JComboBox cb = (JComboBox) e.getSource();
      String toolType = (String) cb.getSelectedItem();

      // MSA?
      if (0 == toolType.compareTo("MSA"))
      {
        myFileCopyPanel.disablePane();
      }

      // WEB?
      if (0 == toolType.compareTo("WEB"))
      {
        myToolCmdType.setEnabled(false);
        myFileCopyPanel.disablePane();
      }

      // SSA?
      if (0 == toolType.compareTo("SSA"))
      {
        myToolCmdType.setEnabled(true);
        myFileCopyPanel.enablePane();
      }
    }
  }

  // The execute_as user field is only editable while the checkbox is checked.
  private class HandleExecuteAsToggle
    implements ActionListener
  {
    public HandleExecuteAsToggle()
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
      // Only editability changes here; the field stays enabled, and getExecuteUser returns its
      // text either way.
      if (true == myExecuteAsToggle.isSelected())
      {
        myExecuteAsUser.setEditable(true);
      }
      else
      {
        myExecuteAsUser.setEditable(false);
      }
    }
  }
}
