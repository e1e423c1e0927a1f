package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.ui.MxDateAndTime;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

/**
 *  Default renderer for rendering a table cell whose underlying data is a
 *	Long representing the number of mS as returned by Date::getTime().
 *	This value is converted into an object of type Date and displayed according to default
 *	localization.
 */
public class DateRenderer extends MapleDSCellRenderer
{
	protected DateFormat	dFormat = null;
	private static int cnt=0;
	
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
    												int row, int column)
    {

        try {
            // Set defaultCellRenderer attributes
            setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

            // Set text
            if(value instanceof Long) {
				Long lValObj = (Long)value;
				long lVal = lValObj.longValue();
				// A value of 0 means no date and gives an empty cell.
				if(lVal == 0) {
					setText("");
				}
				else {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(lVal);
					setText (getNimbusDateAndTimeFormat(cal.getTime()));
				}
            }
            else{
				setText( (value ==  null) ? "" : value.toString());
            }

        }
        catch (Exception e)  {
            // Don't throw system errors
        }
		
        return this;
    }

	/**
	 * Convert Long to String
	 */ 
	public Object convertToRenderedData(Object unrenderedData) {
		
		// Produces the same text as the rendered cell. Strings without an exponent are returned
		// unchanged.
		long lVal = 0;

        if (unrenderedData == null) {
            return "";
        }

		if (unrenderedData instanceof Long) {
			Long lValObj = (Long)unrenderedData;
			lVal = lValObj.longValue();
		} 
		else {
			// Accepts exponent notation such as "1.2e12", read as 1.2 times ten to the 12th
			// milliseconds. A float keeps only about seven significant digits, so the result is
			// rounded. A negative exponent skips the loop, so "5e-3" gives 5.
			int expIndex = 0;
			String strData = unrenderedData.toString();
			if (strData.indexOf('e') != -1) {
				expIndex = strData.indexOf('e');
			} 
			else if (strData.indexOf('E') != -1) {
				expIndex = strData.indexOf('E');
			}
            if (expIndex <= 0) { // ++ no 'e' or 'E'
				return unrenderedData.toString();
			}
			String strNumber = strData.substring(0,expIndex);
			String strExp = strData.substring(expIndex+1);
			Float fNumberObj = new Float(strNumber);
			float fNumber = fNumberObj.floatValue();
			Integer nExpObj = new Integer(strExp);
			int nExp = nExpObj.intValue();
			for (int i=0; i<nExp; i++)
				fNumber *= 10;
			lVal = (long)fNumber;
		} 

		if (lVal == 0) {
			return "";	
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lVal);
		return getNimbusDateAndTimeFormat(cal.getTime()); 
	}							

	
	public void initViewModelWorks(){ 						}
	
 	/**
 	 * Both paths format through here so cell text and converted text always match.
 	 */
 	private String getNimbusDateAndTimeFormat(Date theDate) {
        MxDateAndTime nimbusDT = new  MxDateAndTime();
        nimbusDT.setDate(theDate);
        return nimbusDT.getDateAndTimeFormatString(3);
    }

}     // end DateRenderer.class
