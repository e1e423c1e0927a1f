package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.res.MxResourceBean;

import java.awt.Component;
import java.awt.Point;
import java.util.Locale;

import javax.swing.JTable;

public class EventStateRenderer extends MapleDSCellRenderer implements
		Cim7ViewValueMapper {
	protected JTable eventTable = null;
    private MxResourceBean myResourceBean = null;

    /**
     * Sorting compares localized labels; a null value sorts as an empty string, and with no bundle
     * loaded the raw number is used.
     */
    public Object getMappedValueForSort(Integer iNum) {
        if (iNum == null)
            return "";
        if (myResourceBean == null)
            return iNum.toString();

        return myResourceBean.getString(iNum.toString());
    }

    public void initViewModelWorks() {
        if (myResourceBean == null) {
            myResourceBean = new MxResourceBean(
                    java.util.Locale.getDefault(), "AlertState");
        }
        if (myResourceBean == null) {
            System.out.println("Did not get the alert cleared status "
                    + " UI bundle.");
        }
    }

    /**
     * Converts the raw alert state value to its display label.
     * 
     * @param unrenderedData --
     *            the data to be rendered, may be null
     * @return Object -- the rendered data, or an empty string for null.
     */
    public Object convertToRenderedData( Integer unrenderedData )
    {
        // Null renders as an empty string; with no bundle loaded, the number is shown as it is.
        if( unrenderedData == null )
            return "";
        if( myResourceBean == null )
            return unrenderedData.toString();
        
        return myResourceBean.getString( unrenderedData.toString() );        
    }

    /**
     * This is the method used for setting the alert state status in the table.
     * 
     * @param table -
     *            reference to the table which is being set
     * @param value -
     *            the data being put in
     * @param isSelected -
     *            whether the cell is currently selected or not
     * @param hasFocus -
     *            whether the row containing this cell has focus
     * @param row -
     *            the row in which the data goes
     * @param column -
     *            which column the data is being set in
     * @return Component -- the component which has been created.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	try {
	    eventTable = table;
	    setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
	    // Unknown state codes fall back to the number as text, through the default passed to
	    // getString.
	    if (value instanceof Integer && myResourceBean != null) {
		Integer iNum = (Integer) value;
		String text = myResourceBean.getString(iNum.toString(), iNum
			.toString());
		setText(text);
	    } else {
		setText(value == null ? "" : value.toString());
	    }
	} catch (Exception e) {
	} // just eat the error upon bad input
	return this;
    }

    public boolean isInClickRange(double centerX, double centerY,
	    Point mousePoint, Object cObj) {
	int lowPos = 0, highPos = lowPos + getPreferredSize().width;
	if (cObj instanceof AssocDevPanel) {
	    AssocDevPanel assocPan = (AssocDevPanel) cObj;

	    int clickedRow = assocPan.getRowClicked(mousePoint.y);
	    if (clickedRow == -1)
		return false;
	    int widthOfDeviceName = assocPan.getMainDeviceWidth();
	    int widthOfSep = assocPan.getSepWidth(clickedRow);
	    int widthOfAssocDevice = assocPan.getAssocDeviceWidth(clickedRow);
	    // The associated-device panel has two hit zones on the clicked line, the main name and the
	    // associated name; a click on the separator between them misses.
	    if (0 <= mousePoint.x && mousePoint.x <= widthOfDeviceName)
		return true;
	    else if (widthOfDeviceName + widthOfSep <= mousePoint.x
		    && mousePoint.x <= widthOfDeviceName + widthOfSep
			    + widthOfAssocDevice)
		return true;
	} else if (mousePoint.x >= lowPos && mousePoint.x <= highPos)
	    return true;
	return false;
    }

}
