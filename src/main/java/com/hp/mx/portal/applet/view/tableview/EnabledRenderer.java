package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JTable;

public class EnabledRenderer extends MapleDSCellRenderer {

    public void initViewModelWorks() {
    }

    /**
     * This is the method used for setting the Enabled Status of a device in the
     * table.
     * 
     * @param table
     *            -
     *            reference to the table which is being set
     * @param value
     *            -
     *            the data being put in
     * @param isSelected
     *            -
     *            whether the cell is currently selected or not
     * @param hasFocus
     *            -
     *            whether the row containing this cell has focus
     * @param row
     *            -
     *            the row in which the data goes
     * @param column
     *            -
     *            which column the data is being set in
     * @return Component -- the component which has been created.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	try {
	    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
	    boolean checked = false;
	    // A positive Integer, or the text "enabled" or "true" in any case, counts as enabled.
	    if (value instanceof Integer) {
		Integer iNum = (Integer) value;
		if (iNum.intValue() > 0)
		    checked = true;
	    } else if (value instanceof String) {
		String valueStr = (String) value;
		if (valueStr.equalsIgnoreCase("enabled")
			|| valueStr.equalsIgnoreCase("true"))
		    checked = true;
	    }
	    String text = "";
	    if (checked) {
		text = DeviceStatusType.ENABLED.getLabel(Locale.getDefault());
	    } else {
		// Disabled cells show a single space, so the cell is blank but its text is not empty.
		text = " ";
	    }
	    setText(text);
	} catch (Exception e) {
	} // just eat the error upon bad input
	return this;
    }

}
