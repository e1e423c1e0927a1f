package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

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
 * Renders the lockdown status icons and, when one is clicked, asks for the
 * device status URL and launches it.
 *
 * <p>In this class, rendering pays attention to a drill down selection on this table,
 * and draws appropriately based upon that.
 */
public class LockdownStatusRenderer extends StatusRenderer
	implements AutomationListener{

	UrlObject uo;

	DebugSubsystem myDebugLevel = null;

	private JLabel label = new JLabel("");

	protected JTable table;

	private static ResourceBundle rb = null;

	 /**
	  * Setup to render this icon.
	  *
	  * @param table The table to use rendering for.
	  * @param value the status number of the cell.
	  * @param isSelected true if table is in selected state.
	  * @param hasFocus true if table has input focus.
	  * @param row the row number.
	  * @param column the column number.
	  */

	 public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		try {
			// remember for later
			this.table = table;

			// The table model must be a MapleTableSorter, or the cast throws and the exception is
			// swallowed.
			MapleTableSorter mts = (MapleTableSorter) table.getModel();

			//Use the Product Type column instead
			int devTypeCol = mts.getProdTypeColumnId(); 

			Integer deviceType = (Integer) mts.getValueAt(row, devTypeCol);

			// The bundle is static and looked up lazily. A failed lookup leaves it null and
			// retries on the next render.
			if (rb == null)
			{
				 try{
					 rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer",
					 								 Locale.getDefault());			                      
			      }catch (MissingResourceException e) {
				         System.out.println (
				             "\nERROR in LockdownStatusRenderer - Could not get ResourceBundle " +
				             "com.hp.mx.portal.applet.view.tableview.LockdownStatusRenderer" +
				             "  properties\n" + e);
				               				
			      }
			}
			
			
			// rb must be loaded for this branch. Otherwise getString throws and the cell keeps its
			// earlier state.
			if (value instanceof Integer) {
				setDefaultAttributes(table,value,isSelected, hasFocus, row, column);
				String extraToolTip = "";
				
				if (colDo != null){
					extraToolTip = colDo.getHeaderToolTipString(
				                dsBundle);
					if (extraToolTip == null) {
				            extraToolTip = "";
				        }
				}            
	                        
				
				
				Integer iNum = (Integer)value;
				int number = iNum.intValue();
                                
                                Icon icon = ColorScheme.getStatusIcon(number, true);
				setColorIcon(icon);
				setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
				
				// Status 100 and status 0 have their own tooltips. Every other value shows the
				// column tooltip, the severity text and a click hint.
				if (100 == number) {
					setToolTipText(rb.getString("okForPVM"));
				} else if (0 == number) {
	                setToolTipText (rb.getString("badForPVM"));
		}else {
			String text = convertToRenderedData(iNum);
	                setToolTipText (extraToolTip + ": " + text +
	                                rb.getString("clickForDetails"));
		}		
			} else {
	            // Set the current row Default attributes
				setDefaultAttributes(table,"",isSelected, hasFocus, row, column);
				
				// Set the Icon to null
	     		setColorIcon(null);
				
				

				setToolTipText("");
			}
		} catch (Exception ex) {
	}

	return this;
}


/**
 * The notice id is read from element 0 of the row vector.
 */
public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {
	Vector row = (Vector) data;
	if (viewModel != null) {
		try {
			// request the device status page URL for the notice in this row
			Integer noticeId = (Integer) row.elementAt(0);
			// for now, create the log here and name it...
			myDebugLevel = DebugOutput
					.getDebugSubsystem("DeviceListStatusIconLinks");
			uo = new UrlObject();
			MapleTableSorter mts = (MapleTableSorter) table.getModel();
			// Marks the clicked row as the drill-down selection before the blocking request.
			mts.getMapleTable().setDrillDownSelection(selectedRow, false); 
			uo.associatedNoticeId = noticeId;
			uo.linkType = 4;
			// fire an event asking for the url
			DebugOutput.log(myDebugLevel, 15,
					"DeviceListUrlProcessor: Firing event "
							+ "compaq.BuildDeviceListUrl.request");
			NetAutomationEventRequest rm = new NetAutomationEventRequest(new java.lang.Object(),
					"compaq.BuildDeviceListUrl.request", uo);

			// waiting some time to give slower clients time to get
			// the AutomationEvent
			NetClientSenderThread.setPreferredWaitTime(75);
		    // Blocks for up to 300000 ms (five minutes). The reply is passed straight to
		    // eventOccurred.
		    AutomationEvent e = InterconnectEngine.maEngine.waitForEvent(rm, 300000);

			// process the result immediately
			eventOccurred(e);
		} catch (Exception e) {
			System.out.println("\tProcessing Device Status page error: " + e);
		}
	}
}

/**
 * Handle the event that carries the built URL and launch that URL.
 *
 * @see AutomationListener
 */
public final void eventOccurred(AutomationEvent e) {
	DebugOutput.log(myDebugLevel, 10, "\n\t" + "============================================"); 
	DebugOutput.log(myDebugLevel, 10, "\tDeviceListUrlProcessor::eventOccurred()"); 
	DebugOutput.log(myDebugLevel, 10, "\t" + "============================================\n"); 

	try {
		GenericEvent ge = (GenericEvent) e;
		// get the UO from the event
		uo = (UrlObject) ge.getData();
		DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: EVENT RECEIVED -- , "
				+ "Event.toString() = " + ge.toString());
		
		// display mode 2 opens the url in another window,
		// anything else opens it in the current window.
		if (uo.displayMode == 2) {
			WbemApplet.openUrl(table,uo.url, "_blank");
			//re-enable the delete button because we used the hotlink
			vlApplet.getJsObject().call("reEnableDeleteButton", null);
		} else {
			WbemApplet.openUrl(table,uo.url, "_self");
		}

		// The level check is 20 but the logging uses level 15.
		if (myDebugLevel.check(20)) {
			DebugOutput.log(myDebugLevel, 15,
					"URL being launched : " + uo.url);
			DebugOutput.log(myDebugLevel, 15,
					"DISPLAY Mode : " + uo.displayMode);
		}
	} catch (Exception exception) {
		DebugOutput.log(myDebugLevel, 5, 
				"EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + exception);
		exception.printStackTrace();
	}
}



}
