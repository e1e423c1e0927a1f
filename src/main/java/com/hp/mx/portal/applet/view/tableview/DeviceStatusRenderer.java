/*
 * Opens the status page for a clicked device-list row. In cluster views it drills down to cluster
 * status; otherwise it requests the page URL from the automation engine. The request path
 * registers this object for the reply event before sending the request. The reply arrives in
 * eventOccurred, which opens the URL and then unregisters the listener. The request and reply
 * share the uo and myDebugLevel fields, so both are set before the request is sent.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.view.WbemViewLoader;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Point;
import java.util.Vector;

public class DeviceStatusRenderer extends StatusRenderer implements
		AutomationListener {

	/**
	 * Assigned just before the request is sent, so the reply handler logs to the same subsystem.
	 */
	DebugSubsystem myDebugLevel = null;
	/**
	 * Holds the request and is replaced by the reply's UrlObject.
	 */
	UrlObject uo;

	/**
	 * Open the device status page. If clustered view, does a doDrillDown()
	 * to the cluster status; otherwise requests the device status URL, which
	 * is opened when the reply event arrives.
	 * 
	 * @param data
	 *            the clicked row as a Vector
	 */
	public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {
		Vector row = (Vector) data;
		if (viewModel != null) {
			MapleTableSorter mts = (MapleTableSorter) table.getModel();
			int deviceId = ((Integer) mts.getValueAt(selectedRow, mts
					.getDeviceKeyColumnId())).intValue();
			((MapleTableSorter) table.getModel()).getMapleTable()
					.setDrillDownSelection(selectedRow, false);

			// Figure out whether it is system status or cluster status
			// drill-down
			WbemViewLoader vlApplet = (WbemViewLoader) viewModel
					.getDataModel("Applet");

			// The cluster branch needs no server round trip.
			if (vlApplet != null
					&& vlApplet instanceof WbemViewLoader
					&& vlApplet.getViewType().equalsIgnoreCase(
							"ClusterViews")) {
				String deviceName = (String) mts.getValueAt(selectedRow,
						mts.getDeviceNameColumnId());
				String deviceAddress = (String) mts.getValueAt(selectedRow,
						mts.getDeviceAddressColumnId());

				// Rows without an address get no drill-down.
				if (deviceAddress == null)
					return;

				doDrillDown(deviceName, deviceId,
						MxDrillDown.CS_STATUS_DRILL_DOWN);

			} else {
				try {
					Integer noticeId = ((Integer) row.elementAt(0));

					myDebugLevel = DebugOutput
							.getDebugSubsystem("DeviceListStatusIconLinks");
					uo = new UrlObject();
					uo.associatedNoticeId = noticeId;

					uo.linkType = 1;

					// Registers for the reply before sending the request, so a fast reply is not
					// lost.
					InterconnectEngine.maEngine
							.addEventSink(
									this,
									"compaq.BuildDeviceListUrl.reply");

					DebugOutput
							.log(myDebugLevel,
									15,
									"DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request");

					NetAutomationEventRequest rm = new NetAutomationEventRequest(
							new Object(),
							"compaq.BuildDeviceListUrl.request", uo);

					NetClientSenderThread.setPreferredWaitTime(75L);
					// The reply is handled in eventOccurred, not here; the wait lasts at most five
					// minutes.
					InterconnectEngine.maEngine.waitForEvent(rm,
							5 * 60 * 1000);
				} catch (Exception e) {
					System.out
							.println("\tProcessing Device Status page error: "
									+ e);
				}
			}

		}

	}

	/**
	 * AutomationListener method.
	 * 
	 * @param e
	 *            the event which has just fired.
	 */
	public final void eventOccurred(AutomationEvent e) {
		DebugOutput.log(myDebugLevel, 10,
				"\n\t============================================");
		DebugOutput
				.log(myDebugLevel, 10,
						"\tDeviceListUrlProcessor::eventOccurred()");
		DebugOutput.log(myDebugLevel, 10,
				"\t============================================\n");
		try {

			// The reply's data is expected to be the UrlObject filled in by the server.
			GenericEvent ge = (GenericEvent) e;
			uo = (UrlObject) ge.getData();

			DebugOutput.log(myDebugLevel, 15,
					"DeviceListUrlProcessor: EVENT RECEIVED -- "
							+ ", Event.toString() = " + ge.toString());
			// display mode 2 opens the page in a new window
			if (uo.displayMode == 2) {
				WbemApplet.openUrl(table, uo.url, "_blank");
				vlApplet.getJsObject().call("reEnableDeleteButton", null);
			} else {
				WbemApplet.openUrl(table, uo.url, "_self");
			}

			if (myDebugLevel.check(20)) {

				DebugOutput.log(myDebugLevel, 15,
						"URL being launched : " + uo.url);
				DebugOutput.log(myDebugLevel, 15, "DISPLAY Mode : "
						+ uo.displayMode);

			}

		}
		catch (Exception exception) {
			DebugOutput
					.log(myDebugLevel, 5,
							"EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  "
									+ exception);
			exception.printStackTrace();
		} finally {
			DebugOutput
					.log(myDebugLevel, 10,
							"\n\t============================================");
			DebugOutput.log(myDebugLevel, 10,
					"\tEnd DeviceListUrlProcessor::eventOccurred()");
			DebugOutput.log(myDebugLevel, 10,
					"\t============================================");

			DebugOutput.log(myDebugLevel, 15,
					"DeviceListUrlProcessor: Removing Event Sink");
			// Runs even after a failure, so each click adds and removes the listener once and
			// later replies are not handled twice.
			InterconnectEngine.maEngine.removeEventSink(this,
					"compaq.BuildDeviceListUrl.reply");
		}
		return;
	}

}
