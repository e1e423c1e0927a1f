package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.Component;
import java.awt.Point;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders the status icons in Management Processor status column.
 *
 * <p>In this class, rendering pays attention to a drill down selection on this
 * table, and draws appropriately based upon that.
 */
public class ManagementProcessorStatusRenderer extends StatusRenderer {

	private JLabel label = new JLabel("");

	protected JTable table;

	private static ResourceBundle rb = null; 

	 /**
	  * Setup to render this icon, first check if the device has a management
	  * processor
	  *
	  * @param table The table to use rendering for.
	  * @param value the management processor status of the cell.
	  * @param isSelected true if table is in selected state.
	  * @param hasFocus true if table has input focus.
	  * @param row the row number.
	  * @param column the column number.
	  */
	 public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		try {
			/* remember for later */
			this.table = table;

			MapleTableSorter mts = (MapleTableSorter) table.getModel();

			//Use the Product Type column instead
			int devTypeCol = mts.getProdTypeColumnId(); 

			// the icon is only rendered for some product types
			Integer deviceType = (Integer) mts.getValueAt(row, devTypeCol);

			if (rb == null)			
			{
				 try{
					 rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer",
					 								 Locale.getDefault());			                      
			      }catch (MissingResourceException e) {
				         System.out.println (
				             "\nERROR in MgmtProcStatusRenderer - Could not get ResourceBundle " +
				             "com.hp.mx.portal.applet.view.tableview.ManagementProcessorStatusRenderer" +
				             "  properties\n" + e);
			      }
		
			}

			// The icon appears only for device types 1 and 2. deviceType must be non-null, or the
			// unboxing throws and the render is abandoned.
			if (value instanceof Integer && devTypeCol != -1 && // device type column available
				(deviceType.intValue() == 1 || deviceType.intValue() == 2)) {
				// Set the Current row default attributes 
				setDefaultAttributes(table,value,isSelected, hasFocus, row, column);
				
				// No management processor shows the status-0 icon with a "none" tooltip. Other
				// values fall through to StatusRenderer.
				if (value.equals(new Integer(DeviceStatusType.NOSTATUS.getStatusValue()))) {
                                    Icon icon = ColorScheme.getStatusIcon(0, true);
                                    setColorIcon(icon);
                                    setToolTipText (rb.getString( "NoMgmtProc"));
                                    setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
				} else {
					super.getTableCellRendererComponent(table, value, isSelected, 
						                                  hasFocus, row, column);
				}

			} else {
				setDefaultAttributes(table, "" , isSelected, hasFocus, row, column); 
				setColorIcon(null);
				setToolTipText("");
			}
		} catch (Exception ex) {
	}

	return this;
}

public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {
	Vector row = (Vector) data;
	
	if (viewModel != null) {
		try {
			int col;
			if (table != null) {
				MapleTableSorter mts = (MapleTableSorter) table.getModel();
				// Nothing happens until this renderer has drawn at least once, because table is
				// set only during rendering.
				mts.getMapleTable().setDrillDownSelection(selectedRow, false);          
                                col = mts.getMgmtProcStatusCol();
				Integer mgmtProcStatus = null;
                                // A missing column leaves the status null, which takes the
                                // unmanaged path.
                                if (col != -1)
                                   mgmtProcStatus = (Integer) row.elementAt(col);

				if (mgmtProcStatus != null && 
                                    mgmtProcStatus.intValue() != DeviceStatusType.NOSTATUS.getStatusValue()) { // this device is managed
					col = mts.getAssociatedDeviceNameCol();
					if (col != -1) {
						WbemApplet.openUrl(table,"mxportal/settings/" + "DeviceListUrlLauncher.jsp?deviceName=" +
							   row.elementAt(col) + "&dest=MPSR", "_blank");
					}
					//re-enable the delete button because we used the hotlink
					vlApplet.getJsObject().call("reEnableDeleteButton", null);
				} else { // this device is not managed by anything
					// launch the Blue Management page in a new window...
					StringBuffer blueMgmtUrl = new StringBuffer("/mxportal");
					blueMgmtUrl.append("/home/");
					// The unmanaged page path is localised by the default locale's language code.
					blueMgmtUrl.append(Locale.getDefault().getLanguage());
					blueMgmtUrl.append("/blueMgmt.html");
					WbemApplet.openUrl(table, blueMgmtUrl.toString(), "_blank");
					//re-enable the delete button because we used the hotlink
					vlApplet.getJsObject().call("reEnableDeleteButton", null);
				}
			}
		} catch (Exception e) {
			System.out.println("\tProcessing Management Processor Status page error: " + e);
		}
	}
}

}
