package com.hp.mx.visualtoolbuilder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Swing panel that lets the user build a list of node filter triplets of attribute, relation and
 * value; the rows live in a DefaultTableModel read back by getNodeFilterTriplets.
 */
public class ToolNodeFilterPanel extends BasePanel
{
	private static final String[] ourColumnNames = { "Attribute", "Relation", "Value" };
	
	public static final String EQUAL = "eq";
	public static final String GE = "ge";
	public static final String LESS_THAN = "lt";
	public static final String OS_NAME = "OSName";	
	public static final String PROCESSOR_FAMILY = "ProcessorFamily";	
	
	/**
	 * The position of each name here must match the index used when filling ourAttrMap in the
	 * static block, or a selection would load the wrong value list.
	 */
	private static final String[] ourAttrTypes = { OS_NAME, "OSVendor", "OSRevision", "DeviceType", "DeviceSubType", "Model", PROCESSOR_FAMILY };
	private static final String[] ourRelTypes = { EQUAL, GE, LESS_THAN };
	
	// Define initial values for different attributes.
	// These are just static arrays that must be kept in 
	// sync with the order of the attribute types array above
	private static final String[] ourOSTypes	= { "HPUX", "Windows", "Linux" };
	private static final String[] ourOSVendor 	= { "HP", "Microsoft", "RedHat", "SuSE" };
	private static final String[] ourOSRevision = { "11.11", "11.23", "WindowsXP", "Windows 2000", "RH7.3", "RH Advanced Server 2.1", "SuSE 8.0" };
	private static final String[] ourDeviceType = { "Desktop", "Management Processor", "Partition", "Printer", "Server" };
	private static final String[] ourDeviceSubType = { "HP SA", "nPar" };
	private static final String[] ourModels		= { "800", "Proliant" };
	private static final String[] ourPFamilies	= { "ia64", "ia32", "pa-risc" };
	/**
	 * Maps each attribute name to the array of suggested values shown in the value combo-box;
	 * filled once in the static block below.
	 */
	private static final HashMap ourAttrMap = new HashMap();

	// Data storage model
	private DefaultTableModel myTableModel = new DefaultTableModel(ourColumnNames, 0);
	private JTable myFilterTable = new JTable(myTableModel);
	private JComboBox myAttributeType = new JComboBox(ourAttrTypes);
	private JComboBox myRelationType = new JComboBox(ourRelTypes);
	/**
	 * Starts with the OS type list because OSName is the first entry of ourAttrTypes and so the
	 * initial selection.
	 */
	private JComboBox myAttrField = new JComboBox(ourOSTypes);
	private JButton myAddButton = new JButton("Add");
	private JButton myRemButton = new JButton("Remove");

	/**
	 * Keys are taken by index from ourAttrTypes, so reordering that array without reordering these
	 * lines mismatches names and value lists.
	 */
	static
	{
		ourAttrMap.put(ourAttrTypes[0], ourOSTypes);		// OS Name
		ourAttrMap.put(ourAttrTypes[1], ourOSVendor);		// Os Vendor
		ourAttrMap.put(ourAttrTypes[2], ourOSRevision);		// OS Revision
		ourAttrMap.put(ourAttrTypes[3], ourDeviceType);		// Device Type
		ourAttrMap.put(ourAttrTypes[4], ourDeviceSubType);	// Device SubType
		ourAttrMap.put(ourAttrTypes[5], ourModels);			// Model
		ourAttrMap.put(ourAttrTypes[6], ourPFamilies);		// Processor Family
	}

	public ToolNodeFilterPanel()
	{
		layoutMainPanel();
	}

	/**
	 * This method returns a vector that contains zero or more
	 * rows. Each row consists of three entries:
	 * { <attribute>, <relationship>, <value> }.
	 */
	public Vector getNodeFilterTriplets()
	{
		// Because of the way in which table model works, we have
		// to cast the value to DefaultTableModel in order to access
		// the method that gets the vector of its contents.
		myTableModel = (DefaultTableModel)myFilterTable.getModel();
		// Returns the model's own data vector, so later add or remove actions on the table show up
		// in a vector a caller is still holding.
		return myTableModel.getDataVector();
	}

	private void layoutMainPanel()
	{
		Border eBorder = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);

        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();        
        myContainer.setLayout(gridBag);

        c.gridx = 0;
        c.gridy = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.5;
		// Weights are relative: 0.1 against the table's 0.8 gives the table most of the extra
		// height when the panel grows.
		c.weighty = 0.1;	// So the filter criteria takes less room
        c.insets = new Insets(0, 5, 0, 0);	// Add an extra 5 pixels of space between left-hand side and tabs
        JPanel selPanel = layoutSelectionPanel();
		gridBag.setConstraints(selPanel, c);
        myContainer.add(selPanel);

        JPanel tablePanel = layoutFilterTable();
        c.gridx = 0;
        // Row 1 is left empty; with no component there it takes no space, so the table sits right
        // under the selection panel.
        c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.5;
		c.weighty = 0.8;	// So the table gets most of the length on the panel
		gridBag.setConstraints(tablePanel, c);
        myContainer.add(tablePanel);
}

	private JPanel layoutSelectionPanel()
	{
		// Layout the attribute:relationship:value group
		Border eBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		Border bBorder = BorderFactory.createTitledBorder(eBorder, "Filter Criteria");

		JPanel selPanel = new JPanel();
		GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
		selPanel.setLayout(gridBag);
		selPanel.setBorder(bBorder);

        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(10, 5, 5, 5);
        gridBag.setConstraints(myAttributeType, c);
		selPanel.add(myAttributeType);

		c.gridx = 1;
        gridBag.setConstraints(myRelationType, c);
		selPanel.add(myRelationType);

        c.gridx = 2;
        gridBag.setConstraints(myAttrField, c);
		selPanel.add(myAttrField);

		// The initial attribute is OSName, which only takes values from the list,
		// so the value field starts out non-editable
		myAttrField.setEditable(false);

		// Associate listener with the combo-box so when the user selects a new value of the primary list, we can
		// then populate the secondary list.
		myAttributeType.addActionListener(new HandleAttributeTypeSelected());

        // Add is placed last in the row so a triplet is entered left to right, matching the column
        // order of the table.
        c.gridx = 3;
        gridBag.setConstraints(myAddButton, c);
		selPanel.add(myAddButton);
		// Bind an action listener to the button
		myAddButton.addActionListener(new HandleAddNodeFilter());
		return selPanel;
	}

	private JPanel layoutFilterTable()
	{
		JPanel thePanel = new JPanel();
		// Single selection keeps getSelectedRow meaningful for the Remove button, which removes
		// exactly one row.
		myFilterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myFilterTable.setRowSelectionAllowed(true);

		myFilterTable.setPreferredScrollableViewportSize(new Dimension(400, 150));
		JScrollPane scrollPane = new JScrollPane(myFilterTable);

		thePanel.setBorder(Utility.getTitledEtchedBorder("Created Filters"));
		thePanel.add(scrollPane);
		thePanel.add(myRemButton);

		myRemButton.addActionListener(new RemoveNodeFilter());

        return thePanel;
	}

	/**
	 * This listener responds to the user selecting something from the primary combo-box.
	 * Whenever they select a new item, we need to replace the wholesale values of the 
	 * secondary combo-box.
 	 */
	public class HandleAttributeTypeSelected implements ActionListener
	{
		/**
		 * This method needs to take the selection from the first combo-box and go populate
		 * the value for the second combo-box. Firstly, get the string for the selection from
		 * the first combo-box and then use that to get the relevant array from the hash map.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JComboBox cb = (JComboBox)e.getSource();
			// The cast and equals calls assume a non-null String selection, which holds because
			// the attribute box is not editable and always has one of ourAttrTypes selected.
			String attrName = (String)cb.getSelectedItem();

			// Only OS name and processor family are restricted to the listed values
			if (!attrName.equals(OS_NAME) && !attrName.equals(PROCESSOR_FAMILY))
			{
				myAttrField.setEditable(true);
			}
			else
			{
				myAttrField.setEditable(false);
			}
			DefaultComboBoxModel cModel = (DefaultComboBoxModel)myAttrField.getModel();
			cModel.removeAllElements();

			// Use the text value to then extract its corresponding array of values
			cModel = new DefaultComboBoxModel((String[])ourAttrMap.get(attrName));
			myAttrField.setModel(cModel);
		}
	}
	private class HandleAddNodeFilter implements ActionListener
	{
		public HandleAddNodeFilter()
		{
		}

		public void actionPerformed(ActionEvent evt)
		{
			// A fresh array per click is needed because addRow keeps the values as a new row;
			// reusing one array would tie rows to the current combo-box state.
			String[] copyTriplet = new String[3];

			copyTriplet[0] = (String)myAttributeType.getSelectedItem();
			copyTriplet[1] = (String)myRelationType.getSelectedItem();
			copyTriplet[2] = (String)myAttrField.getSelectedItem();

			// Only an empty string is rejected; a null value, possible when an editable field has
			// no selection, is still added as a row.
			if (copyTriplet[2] != null && copyTriplet[2].length() == 0)
			{
				JOptionPane.showMessageDialog(null, "You must specify an attribute value", "I need more data!", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Add entry from the model into the table
				DefaultTableModel tb = (DefaultTableModel)myFilterTable.getModel();
				tb.addRow(copyTriplet);
				// Resetting the model to myTableModel is harmless here because the table has only
				// ever used that model.
				myFilterTable.setModel(myTableModel);
			}
		}
	}

	/**
	 * Used when the user wants to remove a filter triplet. Simply find which triplet
	 * is selected and then remove it from the list.
	 */
	private class RemoveNodeFilter implements ActionListener
	{
		public RemoveNodeFilter()
		{
		}

		public void actionPerformed(ActionEvent evt)
		{
			int removeRow = myFilterTable.getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, so the user is asked to pick a
			// row instead of removing one.
			if (-1 == removeRow)
			{
				JOptionPane.showMessageDialog(null, "Pick a filter triplet", "Error!", JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Remove the selected entry from the table
				DefaultTableModel tb = (DefaultTableModel)myFilterTable.getModel();
				tb.removeRow(removeRow);
				myFilterTable.setModel(myTableModel);
			}
		}
	}
}
