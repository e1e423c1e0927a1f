/*
 * Renders a device-list cell as a status icon followed by the device name, and turns clicks on
 * that cell into navigation. Rendering stores the table and reads the name and status through the
 * table's MapleTableSorter model and the column indexes of the WbemTableModel passed to
 * setTableModel. Clicks are handled later by openHotLink, which reuses that stored table. Clicks
 * at the left edge open the device status page, and clicks further right drill down by device
 * name.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.view.StatusColorModel;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.res.MxResourceBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders the device name together with its status icon in the device list
 * table when in icon view mode.
 */
public class DeviceIconViewRenderer extends StatusRenderer {

    /**
     * Supplies the name and status column indexes. It must be set before rendering, or the lookup
     * throws and the exception is swallowed.
     */
    WbemTableModel tableModel;
    private MxResourceBean myResourceBean = null;

    /**
     * Created by initViewModelWorks; while it is null, rendering never shows a status icon.
     */
    protected StatusColorModel scModel = null;
    protected JTable table;
    public static int cntx = 0;

    /**
     * constructor
     */
    public DeviceIconViewRenderer() {
	super();
	// Leaves room at the left for the status icon; openHotLink treats x up to 28 as an icon click.
	setTextStartPosition(32);
    }

    /**
     * Creates the status-label bundle only once, so repeated calls keep the first bundle but
     * replace the color model.
     */
    public void initViewModelWorks() {
	getViewModel();
	if (myResourceBean == null) {
	    myResourceBean = new MxResourceBean(
		    java.util.Locale.getDefault(), "DeviceStatusType");
	}
	if (myResourceBean == null) {
	    System.out.println("Did not get the device status "
		    + " UI bundle.");
	}
	scModel = new StatusColorModel();
    }

    public Color getCellBandedColor() {
	return Color.white;
    }

    public void setTableModel(WbemTableModel tm) {
	tableModel = tm;
    }

    public Component getTableCellRendererComponent(JTable table,
	    Object value, boolean isSelected, boolean hasFocus, int row,
	    int column) {

	this.table = table;
	try {
	    setHorizontalAlignment(SwingConstants.LEFT);

	    // Maps the view row to the underlying row so that sorting does not mix up name and status.
	    MapleTableSorter tsModel = (MapleTableSorter) table.getModel();
	    Vector mappedRow = tsModel.getRow(row);
	    // A row missing from the model gives a blank cell with no icon or tooltip.
	    if (mappedRow == null) {
		setText("");
		setIcon(null);
		setDefaultAttributes(table, value, false, false, 0, 0);
		setToolTipText(null);
		return this;
	    }
	    value = mappedRow.elementAt(tableModel.getDeviceNameCol());
	    setDefaultAttributes(table, value, isSelected, hasFocus, row, 0);
	    if (value instanceof JPanel) {
		setText(value.toString());
	    } else {
		setText(value == null ? "" : value.toString());
	    }
	    // Cluster views take their status from the cluster status column instead of the device
	    // status column.
	    if (tsModel.mt.topViewer.getViewType().equalsIgnoreCase(
		    "ClusterViews"))
		value = mappedRow.elementAt(tableModel
			.getClusterStatusColumn());
	    else
		value = mappedRow.elementAt(tableModel.getDeviceStatusCol());

	    // The tooltip is the bundle label for the status number; if a key such as "5" has no
	    // label, the tooltip is "5".
	    if (value instanceof Integer && scModel != null) {
		Integer iNum = (Integer) value;
		int number = iNum.intValue();
		Icon icon = ColorScheme.getStatusAndSelectionIcon(number,
			isSelected);
		setColorIcon(icon);
		String text = myResourceBean.getString(iNum.toString(),
			iNum.toString());
		setToolTipText(text);
	    } else {
		// A status that is not an Integer clears the icon and tooltip so a reused renderer shows
		// no stale status.
		setDefaultAttributes(table, "", isSelected, hasFocus, row, 0);
		setColorIcon(null);
		setToolTipText("");
	    }
	} catch (Exception e) {
	} // just eat the error upon bad input

	return this;
    }

    /**
     * Handles a click on the cell: a click on the icon opens the device
     * status page, a click on the name does a doDrillDown() with the relevant
     * device id and type of drill down.
     * 
     * @param data
     *            the clicked row as a Vector
     */
    public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {
	int xPos = p.x;
	Vector row = (Vector) data;
	if (row == null)
	    return;

	// Depends on the table stored by an earlier render call.
	MapleTableSorter mts = (MapleTableSorter) table.getModel();
	int deviceId = ((Integer) mts.getValueAt(selectedRow, mts
		.getDeviceKeyColumnId())).intValue();
	((MapleTableSorter) table.getModel()).getMapleTable()
		.setDrillDownSelection(selectedRow, false);

	// A click within the first 28 pixels is on the icon.
	if (xPos <= 28) {
	    handleIconClick(row);
	} else {
	    try {
		Object linkObject = mts.getValueAt(selectedRow, mts
			.getDeviceNameColumnId());
		String deviceName = null;
		// A panel of associated devices gives its name through toString.
		if (linkObject instanceof MgmtProcPanel)
		    deviceName = ((MgmtProcPanel) linkObject).toString();
		else
		    deviceName = (String) linkObject;
		doDrillDown(deviceName, deviceId,
			MxDrillDown.DEVICE_NAME_DRILL_DOWN);
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
    }

    public void handleIconClick(Vector row) {
	if (viewModel == null)
	    return;
	try {
	    // Column 0 of the clicked row holds the notice id sent with the URL request.
	    Integer noticeId = ((Integer) row.elementAt(0));

	    UrlObject uo = new UrlObject();
	    MapleTableSorter mts = (MapleTableSorter) table.getModel();

	    uo.associatedNoticeId = noticeId;
	    uo.linkType = 1;

	    NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(),
		    "compaq.BuildDeviceListUrl.request", uo);

	    NetClientSenderThread.setPreferredWaitTime(75L);

	    // Blocks for up to 5*60*1000 = 300000 ms (five minutes) until the reply event carries back
	    // the filled-in UrlObject.
	    GenericEvent ge = (GenericEvent) InterconnectEngine.maEngine
		    .waitForEvent(rm, 5 * 60 * 1000);
	    uo = (UrlObject) ge.getData();

	    // display mode 2 opens the page in a new window
	    if (uo.displayMode == 2) {
		WbemApplet.openUrl(table, uo.url, "_blank");
		vlApplet.getJsObject().call("reEnableDeleteButton", null);
	    } else {
		WbemApplet.openUrl(table, uo.url, "_self");
	    }
	} catch (Exception e) {
	    System.out.println("\tProcessing Device Status page error: " + e);
	}

    }

    /**
     * This method returns the boolean value is the x and y coordinates are in a
     * hotlinked cell.
     * 
     * @param mousePoint
     * @return boolean
     */
    public boolean isInClickRange(double centerX, double centerY,
	    Point mousePoint, Object cObj) {
	int lowPos = 16, highPos = 0;
	if (cObj == null)
	    return false;
	if (cObj instanceof Component) {
	    Component c = (Component) cObj;
	    highPos = c.getPreferredSize().width;
	} else {
	    highPos = getPreferredSize().width;
	}
	// For a panel, the y coordinate picks the sub-row. Then x must fall on the main name,
	// 0..mainWidth, or on the associated name, after the separator. For example, with main 60, sep
	// 10 and assoc 40, x values 0–60 and 70–110 hit, and 65 misses.
	if (cObj instanceof AssocDevPanel) {
	    AssocDevPanel assocPan = (AssocDevPanel) cObj;

	    int clickedRow = assocPan.getRowClicked(mousePoint.y);
	    if (clickedRow == -1)
		return false;
	    int widthOfDeviceName = assocPan.getMainDeviceWidth();
	    int widthOfSep = assocPan.getSepWidth(clickedRow);
	    int widthOfAssocDevice = assocPan.getAssocDeviceWidth(clickedRow);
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
