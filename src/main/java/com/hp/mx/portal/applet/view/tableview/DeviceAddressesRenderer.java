package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

/**
 *	The device addresses renderer.
 *	This renderer simply strips off any leading and trailing commas. Addresses are
 *	passed to Maple as text with embedded commas that separate individual addresses.
 */
public class DeviceAddressesRenderer extends MapleDSCellRenderer
{

	/**
	 * UI elements from the DSBundle.
	 */
	protected com.hp.mx.portal.applet.utilities.resources.UIBundle dsBundle = null;

    public void initViewModelWorks(){
        getViewModel();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
														int row, int column)
    {

        try {

            if((value != null) && (value instanceof String)) {
                String tmpStr = (String)value;
                if(tmpStr.startsWith(",")){
                    tmpStr = tmpStr.substring(1);
                }
                if(tmpStr.endsWith(",")){
                    tmpStr = tmpStr.substring(0,tmpStr.length()-1);
                }
		        // Set defaultCellRenderer attributes
				setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
		    	setText(tmpStr);
            }
            else {
                // Null and non-String values render as an empty cell.
                String tmpVal = new String("");
		        // Set defaultCellRenderer attributes
				setDefaultAttributes(table, tmpVal, isSelected, hasFocus, row, column);
		    	setText(tmpVal);
            }
        }
        catch (Exception e)  {
            // Nothing much we can do here.
        }
        return this;
    }

    protected void finalize()   throws Throwable    {
        super.finalize();
    }
}     // end DeviceAddressesRenderer.class
