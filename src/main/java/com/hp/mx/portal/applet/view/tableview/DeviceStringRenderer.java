package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.core.MxDrillDown;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * TableCellRenderer for device names, including devices shown with their
 * associated devices.
 */
public class DeviceStringRenderer extends HotLinkedCell {

	protected UIBundle dsBundle = null;
	protected WbemViewModel viewModel = null;
	protected JTable myTable;

	public void initViewModelWorks() {
		viewModel = getViewModel();
		if (viewModel != null) {
			dsBundle = getViewModel().getResourceBundle(
					"com.hp.mx.portal.applet.view.tableview.MapleTable");
		}

	}

	/**
	 * This is the method used for setting the device names, and accompanying
	 * addresses in the table.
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
			myTable = table;
			setDefaultAttributes(myTable, value, isSelected, hasFocus, row,
					column);
			MapleTableSorter mts = (MapleTableSorter) myTable.getModel();
			WbemTableModel tm = mts.getWbemTableModel();
			int fc = tm.getFullDNSNameCol();
			// The tooltip prefers the full DNS name, then the cell value, then "N/A"; the string
			// "null" is treated the same as a missing value.
			String text = (String) mts.getValueAt(row, fc);

			if (text == null || text.equals("null")) {
				if (value.toString() == null
						|| value.toString().equals("null"))
					setToolTipText("N/A");
				else
					setToolTipText(value.toString());
			} else
				setToolTipText(text);

			if (value instanceof MgmtProcPanel) {
				MgmtProcPanel m = (MgmtProcPanel) value;

				// grow the row so that every associated device fits
				if ((m.getNumAssociations() > 1)
						&& (table.getRowHeight(row) != (table.getRowHeight() * m
								.getNumAssociations())))
					table.setRowHeight(row, table.getRowHeight()
							* m.getNumAssociations());

				// In selection-only mode the panel's links are removed, so nothing in it can be
				// clicked.
				if (m_bSelectionOnly)
					m.displayPanel.removeLinks();

				JPanel dispComp = m.getDisplayComponent();

				if (text == null || text.trim().length() <= 0
						|| text.equals("null")) {
					text = value.toString();
					if( text == null || text.equals("null") )
					{
						dispComp.setToolTipText("N/A");
						return dispComp;
					}
				}
				dispComp.setToolTipText(text);
				return dispComp;
			}

			else if (value instanceof JPanel) {
				// Other panels are returned as they are, and this label is not used.
				return (Component) value;
			} else {
				setText(value == null ? "" : value.toString());
			}
		} catch (Exception e) {
		} // just eat the error upon bad input
		return this;

	}

	public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {
		Vector row = (Vector) data;
		int xPos = p.x;
		int lowPos = 0;
		// For plain names, the hit range is the label's preferred width measured from x = 0.
		int highPos = lowPos + getPreferredSize().width;
		if (viewModel != null) {
			try {
				MapleTableSorter mts = (MapleTableSorter) myTable.getModel();
				int deviceId = ((Integer) mts.getValueAt(selectedRow, mts
						.getDeviceKeyColumnId())).intValue();

				if ((cObj instanceof MgmtProcPanel)) {
					MgmtProcPanel mpp = (MgmtProcPanel) cObj;

					if (mpp == null)
						return;

					AssocDevPanel assocPan = mpp.getDisplayComponent();

					int clickedRow = assocPan.getRowClicked(p.y);
					if (clickedRow != -1) {

						int widthOfDeviceName = assocPan.getMainDeviceWidth();
						int widthOfSep = assocPan.getSepWidth(clickedRow);
						int widthOfAssocDevice = assocPan
								.getAssocDeviceWidth(clickedRow);

						// A click inside the associated device's span drills into that container
						// using the associated device's key; any other click on the line drills
						// into the main device.
						if ((widthOfDeviceName + widthOfSep) <= xPos
								&& xPos <= (widthOfDeviceName + widthOfSep + widthOfAssocDevice)) {
							// then this is a container drill-down.
						
							mts.getMapleTable().setDrillDownSelection(
											mpp.getAssocDevKey(clickedRow),
											true);
							
							doDrillDown(mpp.getAssociatedNameStr(clickedRow),
									mpp.getAssocDevKey(clickedRow),
									MxDrillDown.CONTAINER_DRILL_DOWN);
						} else {
							// its the main device drill down
							mts.getMapleTable().setDrillDownSelection(
											selectedRow, false);

							doDrillDown(mpp.toString(), deviceId,
									MxDrillDown.DEVICE_NAME_DRILL_DOWN);
						}
					}
				} else {
					if (xPos >= lowPos && xPos <= highPos) {
						
						mts.getMapleTable()
								.setDrillDownSelection(selectedRow, false);
						
						doDrillDown(getText(), deviceId,
								MxDrillDown.DEVICE_NAME_DRILL_DOWN);
					}
				}
			} catch (Exception e) {
				System.out.println("\tOpen Device detail page error: " + e);
			}
		}
	}

	public boolean isInClickRange(double centerX, double centerY,
			Point mousePoint, Object cObj) {
		int highXPos, lowXPos = 0;
		highXPos = lowXPos + getPreferredSize().width;
		if (cObj instanceof AssocDevPanel) {
			AssocDevPanel assocPan = (AssocDevPanel) cObj;

			int clickedRow = assocPan.getRowClicked(mousePoint.y);
			if (clickedRow == -1)
				return false;
			int widthOfDeviceName = assocPan.getMainDeviceWidth();
			int widthOfSep = assocPan.getSepWidth(clickedRow);
			int widthOfAssocDevice = assocPan.getAssocDeviceWidth(clickedRow);
			// The main-name zone only counts on the first line, because later lines hold only
			// associated devices.
			if (clickedRow == 0 && 0 <= mousePoint.x
					&& mousePoint.x <= widthOfDeviceName)
				return true;
			else if ((widthOfDeviceName + widthOfSep) <= mousePoint.x
					&& mousePoint.x <= (widthOfDeviceName + widthOfSep + widthOfAssocDevice))
				return true;

		} else if (mousePoint.x >= lowXPos && mousePoint.x <= highXPos)
			return true;
		return false;
	}

}
