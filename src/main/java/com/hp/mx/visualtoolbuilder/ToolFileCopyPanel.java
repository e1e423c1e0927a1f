/*
 * Collects pairs of source and destination file paths into a two-column table for the tool's file
 * copy step. The top half holds two prefilled text fields and an Add button, and the bottom half
 * shows the table with a Remove button. Add appends a row only when both fields are non-empty, and
 * Remove deletes the single selected row. Callers read every row through getFileCopyPairs.
 * ToolMainPanel switches all controls on or off together through enablePane and disablePane,
 * depending on the chosen tool type.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Tab panel for handling the SSA file copy feature.
 */
public class ToolFileCopyPanel
    extends BasePanel
{
  /**
   * Column order fixes the order of values in each row: index 0 is the source path and index 1 the
   * destination, matching how the Add handler fills copyPair.
   */
  private static final String[] ourColumnNames = {"Source", "Destination"};

  /**
   * The same model object is shared with the table; the handlers re-read it from the table before
   * changing it, so it must stay the table's model.
   */
  private DefaultTableModel myTableModel     = new DefaultTableModel(ourColumnNames, 0);
  private JTable            myCopyPairTable  = new JTable(myTableModel);
  private JTextField        mySourceFileName = new JTextField(32);
  private JTextField        myDestinationFileName = new JTextField(32);
  private JButton           myAddButton      = new JButton("Add");
  private JButton           myRemoveButton   = new JButton("Remove");


  public ToolFileCopyPanel()
  {
    Border etched = BorderFactory.createEtchedBorder (EtchedBorder.RAISED);
    Border bevel  = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    Border title  = BorderFactory.createTitledBorder("Copy Files");
    Border line   = BorderFactory.createLineBorder(Color.yellow);

    // myContainer comes from BasePanel; a vertical BoxLayout stacks the entry half above the table
    // half in the order they are added below.
    myContainer.setLayout(new BoxLayout(myContainer, BoxLayout.Y_AXIS));
    JPanel topPanel = new JPanel();
    JPanel bottomPanel = new JPanel();

    createTopHalf(topPanel);
    createBottomHalf(bottomPanel);

    myContainer.add(topPanel);
    myContainer.add(bottomPanel);

    // The listeners read the text fields and the table when they fire, so they see whatever the
    // user has typed by then, not the values at construction.
    myAddButton.addActionListener(new HandleAddFileCopyPair());
    myRemoveButton.addActionListener(new HandleRemoveFileCopyPair());
  }

  /**
   * Disables all file copy controls.
   */
  public void disablePane()
  {
    myCopyPairTable.setEnabled(false);
    mySourceFileName.setEnabled(false);
    myDestinationFileName.setEnabled(false);
    myAddButton.setEnabled(false);
    myRemoveButton.setEnabled(false);
  }

  public void enablePane()
  {
    myCopyPairTable.setEnabled(true);
    mySourceFileName.setEnabled(true);
    myDestinationFileName.setEnabled(true);
    myAddButton.setEnabled(true);
    myRemoveButton.setEnabled(true);
  }

  public Vector getFileCopyPairs()
  {
    // getDataVector returns the model's own Vector of row Vectors, each holding [source,
    // destination] Strings, so changes made later in the table show through it.
    myTableModel = (DefaultTableModel) myCopyPairTable.getModel();
    return myTableModel.getDataVector();
  }

  private void createTopHalf(JPanel topPanel)
  {
    JPanel labelPanel = layoutLabelsPanel();
    JPanel fieldPanel = layoutFieldsPanel();

    JPanel innerContainer = new JPanel();
    innerContainer.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
    innerContainer.setLayout(new BorderLayout());
    // Labels go in the centre and fields on the east. Both are single-column GridLayouts filled in
    // the same order, so label row i lines up with field row i.
    innerContainer.add(labelPanel, "Center");
    innerContainer.add(fieldPanel, "East");

    // The cast depends on a new JPanel defaulting to FlowLayout; giving topPanel another layout
    // before this call would throw ClassCastException.
    FlowLayout fl = (FlowLayout) topPanel.getLayout();
    fl.setAlignment(FlowLayout.LEFT);
    topPanel.add(innerContainer);
    topPanel.add(myAddButton);

    topPanel.setBorder(Utility.getTitledEtchedBorder("Specify Copy Files"));
  }

  private void createBottomHalf(JPanel bottomPanel)
  {
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    bottomPanel.setBorder(Utility.getTitledEtchedBorder("Specified Copy File Pairs"));

    // Single selection means getSelectedRow in the Remove handler identifies exactly one row to
    // delete.
    myCopyPairTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myCopyPairTable.setRowSelectionAllowed(true);
    JScrollPane scrollPane = new JScrollPane(myCopyPairTable);
    myCopyPairTable.setPreferredScrollableViewportSize(new Dimension(400, 150));

    bottomPanel.setLayout(gridBag);

    c.gridx   = 0;
    c.gridy   = 0;
    c.anchor  = GridBagConstraints.NORTHWEST;
    c.weightx = .1;
    c.weighty = .1;
    c.insets  = new Insets(5,5,0,5);
    gridBag.setConstraints(scrollPane, c);
    bottomPanel.add(scrollPane);

    c.gridx   = 1;
    c.gridy   = 0;
    c.anchor  = GridBagConstraints.NORTHWEST;
    // The Remove button's column has a larger weight, so it takes more of any extra space than the
    // table's column.
    c.weightx = .5;
    c.weighty = .5;
    // The 40-pixel top inset moves the button down beside the table instead of level with its
    // header.
    c.insets  = new Insets(40,0,0,0);
    gridBag.setConstraints(myRemoveButton, c);
    bottomPanel.add(myRemoveButton);
  }

  /* -- Create the Source: Destination lines of the top half */
  private JPanel layoutFieldsPanel()
  {
    JPanel fieldPanel = new JPanel();
    // Zero rows with one column lets any number of fields stack vertically, with a 1-pixel
    // vertical gap.
    fieldPanel.setLayout(new GridLayout(0,1, 0, 1));

    fieldPanel.add(mySourceFileName);
    fieldPanel.add(myDestinationFileName);

    // Because of these default paths, pressing Add at once adds a row without raising the
    // empty-field dialogs.
    mySourceFileName.setText("/tmp/Bogus");
    myDestinationFileName.setText("/var/tmp/Bogus");

    return fieldPanel;
  }

  private JPanel layoutLabelsPanel()
  {
    JPanel labelPanel = new JPanel();
    JLabel srcLabel = new JLabel("Source ");
    JLabel destLabel = new JLabel("Destination ");

    labelPanel.setLayout(new GridLayout(0, 1, 0, 1));
    labelPanel.add(srcLabel);
    labelPanel.add(destLabel);

    return (labelPanel);
  }

  // Add the source and destination pair to the table.
  private class HandleAddFileCopyPair
      implements ActionListener
  {
    public HandleAddFileCopyPair()  {}

    public void actionPerformed(ActionEvent evt)
    {
      String[] copyPair = new String[2];
      copyPair[0] = mySourceFileName.getText();
      copyPair[1] = myDestinationFileName.getText();

      // The source is checked first, so when both fields are empty only the source message
      // appears. Only the length is tested, so a field holding just spaces is accepted.
      if (0 == copyPair[0].length())
      {
        JOptionPane.showMessageDialog(null,
                                      "Please input a source file name.",
                                      "Incomplete Data",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else if (0 == copyPair[1].length())
      {
        JOptionPane.showMessageDialog(null,
                                      "Please input a destination file name.",
                                      "Incomplete Data",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        myTableModel = (DefaultTableModel) myCopyPairTable.getModel();
        // addRow copies the String array into a new row appended at the end of the table.
        myTableModel.addRow(copyPair);
        myCopyPairTable.setModel(myTableModel);
      }
    }
  }

  // Remove a single row from the table.
  public class HandleRemoveFileCopyPair
      implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      int removeRow = myCopyPairTable.getSelectedRow();
      // getSelectedRow returns -1 when no row is selected, so nothing is removed and a dialog is
      // shown instead.
      if (-1 == removeRow)
      {
        JOptionPane.showMessageDialog(null,
                                      "Pick a file copy pair",
                                      "Error!",
                                      JOptionPane.ERROR_MESSAGE);
      }
      else
      {
          myTableModel = (DefaultTableModel) myCopyPairTable.getModel();
          myTableModel.removeRow(removeRow);
          myCopyPairTable.setModel(myTableModel);
      }
    }
  }
}
