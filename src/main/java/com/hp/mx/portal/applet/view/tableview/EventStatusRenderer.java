package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.view.StatusColorModel;
import com.hp.mx.portal.res.MxResourceBean;

import java.awt.Component;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * <p>Set the status icon for a device when in the Device List table.
 */
public class EventStatusRenderer  
    extends MapleDSCellRenderer 
    implements Cim7ViewValueMapper {

	protected StatusColorModel scModel = null;
	
	private MxResourceBean myResourceBean = null;
	
    /**
     * Creates the severity bundle once and a fresh StatusColorModel on every call; rendering is
     * skipped until both exist.
     */
    public void initViewModelWorks() {
    	
    	if (myResourceBean == null){
    		myResourceBean = new MxResourceBean(Locale.getDefault(), "AlertSeverity");
    	}
    	
        // The new expression never yields null, so this message is never printed.
        if (myResourceBean == null) {
            System.out.println("Did not get the event severity "
                +" UI bundle.");
        }
        
        scModel = new StatusColorModel();
    }

    /**
     * Map the value given to a reverse-ordered number.
     * @param iNum The original status number.
     * @return a properly-ordered value for sorting.
     *
     * Values below 10 are reversed (10 - value); all others become
     * value + 1, so they sort after the reversed ones.
     */
    public Object getMappedValueForSort(Integer iNum) {
        // A null status sorts as 10, the same key as a status of 0.
        if (iNum == null) {
            return new Integer(10);
        }
        int intStatus = iNum.intValue();
        
        // Worked numbers: status 2 maps to 8 and status 9 maps to 1, while status 10 maps to 11
        // and 50 maps to 51. Keys below 10 run in reverse and every key from 10 up lands above
        // them.
        if (intStatus < 10){
        	return new Integer(10 - intStatus);	
        }
        else{
        	return new Integer(intStatus + 1);	
        }
    }


    /**
     * Find the event name
     * @param iNum status value to get in the Bundle.
     */
    public String getEventToolTipText(Integer iNum) {
    	
        if (iNum == null) {
            return "";
        }

        if (myResourceBean == null) {
            return iNum.toString();
        }

        // The status number doubles as the bundle key and as the fallback text when the key is
        // absent.
        return myResourceBean.getString(iNum.toString(),
        							 iNum.toString());
    }


    /**
     * Form an icon to display according to the value of the data object.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
        try {
            
            // Until initViewModelWorks has run, the cell only has its tooltip cleared. The
            // previous icon and colours stay in place.
            if ((value instanceof Integer) &&
                (myResourceBean != null) &&
                (scModel != null)) {
                setDefaultAttributes(table,value,isSelected, hasFocus, row, column);
                Integer iNum = (Integer)value;                        
                
                int number = iNum.intValue();
                
                Icon icon = ColorScheme.getStatusIcon(number, true);
                setColorIcon(icon);
                
                setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                String text = getEventToolTipText(iNum);
                setToolTipText(text);
            }
            else setToolTipText(null);
        
                     
        }catch(Exception ex) {
        }
        
        return this;
       
    }    
    
    
    /**
     * Gives the same result as getEventToolTipText: an empty string for null, and the raw number
     * when there is no bundle.
     */
    public String convertToRenderedData(Integer unrenderedData) {

        if (unrenderedData == null) {
            return "";
        }
        
        if (myResourceBean == null) {
        	return unrenderedData.toString();
        }
        
        return myResourceBean.getString(unrenderedData.toString(), 
        							 unrenderedData.toString());
    }  
}
