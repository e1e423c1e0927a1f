/*
 * Polls a Windows NT device over DMI for its operational error status and stores the worst
 * severity found as the device's DMI status. It removes stored DMI status instead when the device
 * is a cluster, has no address, DMI is switched off globally, or the device no longer supports
 * DMI. startPolling pings first, then asks the Compaq PC Systems MIF component. When none of the
 * returned values is 3 or above, it repeats the request against any component. The DMI status
 * source is looked up once and cached in a static field shared by every instance.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

public class DmiPollingProtocol implements HardwareStatusPollingIfc {

	public static DeviceStatusSource statusSrcDMI;
	public DebugSubsystem devicePollingDebug = DebugOutput
			.getDebugSubsystem("HardwareStatusPolling");

	static {
		statusSrcDMI = null;
	}

	public DmiPollingProtocol() {}

	public void initializePlugIn() {}

	public void startPolling(MxNode device,
			HardwareStatusPollingTaskModel theDataModel) {
		if (DmiPollingProtocol.statusSrcDMI == null)
			DmiPollingProtocol.statusSrcDMI = NodeStatusSourceManager
					.getDefaultManager().getDeviceStatusSource(
							"compaq.hmma.DMIStatus");

		// Clusters never get DMI status: any stored DMI entry is removed and the poll ends. The
		// type test is case-sensitive.
		if (device.getDeviceType().equals("Cluster")) {
			try {
				NodeStatus nStatus = NodeStatusManager.getDefaultManager()
						.getNodeStatus(device.getDeviceKey(),
								DmiPollingProtocol.statusSrcDMI);
				if (nStatus != null)
					NodeStatusManager.getDefaultManager().removeDeviceStatus(
							nStatus);
			} catch (NodeStatusPersistenceException nspe) {
				nspe.printStackTrace();
			}
			return;
		}
		// Polling runs only when the management server is on Windows and the device OS type is
		// WINNT (any case); otherwise stored status is left untouched.
		if (!MxCMS.isWindows()
				|| !device.getOSType().equalsIgnoreCase("WINNT"))
			return;

		DebugOutput.log(devicePollingDebug, 10,
				"About to run DMI status polling");

		String DMIResponse = "";

		boolean bDmiGloballyEnabled = true;
		NodeStatus nStatus;
		String dmiCheckboxState = GlobalSettings.getProperty(
				"dmi_check_state", "checked");
		// A missing setting defaults to "checked". Any other value turns DMI off, so the poll only
		// pings and clears old DMI data.
		if (!dmiCheckboxState.equalsIgnoreCase("checked")) {

			DebugOutput.log(devicePollingDebug, 10,
					"DMI Status polling: DMI has been globally disabled, ping only");
			bDmiGloballyEnabled = false;
			// If DMI is globally disabled, then remove any DMI status data
		}

		try {

			if (DebugOutput.debugEnabled)
				DebugOutput.log(devicePollingDebug, 5,
						"DMI Status Polling: Beginning on device "
								+ device.getDeviceName());

			String address = device.getIPAddress(0);

			// Without an address, an update carrying no status values is sent, and any stored DMI
			// status is removed. DMI support is then dropped from the device.
			if (address == null) {
				nStatus = new NodeStatus();
				nStatus.setDeviceKey(device.getDeviceKey());
				NodeStatusManager.getDefaultManager().update(nStatus);
				nStatus = NodeStatusManager.getDefaultManager().getNodeStatus(
						device.getDeviceKey(), statusSrcDMI);
				if (nStatus != null && !nStatus.getStatusValues().isEmpty())
					NodeStatusManager.getDefaultManager().removeDeviceStatus(
							nStatus);

				// After this, later polls of the device skip the DMI query for as long as
				// getIsProtocolSupported reports false for it.
				device.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
				if (DebugOutput.debugEnabled)
					DebugOutput.log(devicePollingDebug, 10,
							"DMI Status Polling: No working address for device "
									+ device.getDeviceName());
				return;
			}

			// A failed ping ends the poll and keeps whatever DMI status was stored before.
			if (!(NodePinger.Ping(device)))
				return;

			nStatus = new NodeStatus(device.getDeviceKey());

			DebugOutput.log(devicePollingDebug, 5,
					"DMI Status Polling, ping OK: global state = "
							+ bDmiGloballyEnabled);

			if (!bDmiGloballyEnabled) {
				// DMI has been globally disabled, so remove any status
				// information
				nStatus = NodeStatusManager.getDefaultManager().getNodeStatus(
						device.getDeviceKey(), statusSrcDMI);
				if (nStatus != null && !nStatus.getStatusValues().isEmpty()) {
					NodeStatusManager.getDefaultManager().removeDeviceStatus(
							nStatus);

				}
			} else if (device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) {
				// One request object serves both queries; it is connected once over DCE RPC on TCP
				// and closed in the finally block.
				DmiRequest reqObj = new DmiRequest();
				try {
					reqObj.setNetAddress(address);

					reqObj.setRpcType("dce");
					reqObj.setTransportType("ncacn_ip_tcp");
					reqObj.connect();

					reqObj.addDmiAttribute("Compaq PC Systems MIF",
							"DMTF|Operational State|*", "",
							"Current Error Status", true);
					if (devicePollingDebug.check(10))
						DebugOutput.log(devicePollingDebug, 10,
								" DMI Status polling for " + reqObj + " on "
										+ device.getDeviceName());

					reqObj.Send();
					DMIResponse = reqObj.getResponse();

					DmiResponse statResp = reqObj.parseResponseData();

					if (devicePollingDebug.check(15))
						DebugOutput.log(devicePollingDebug, 15,
								" DMI Status poll response " + DMIResponse);

					// An error or an empty answer means the device gave no usable DMI status, so
					// old DMI status is removed rather than kept stale.
					if (statResp.getIsError() || statResp.getFirst() == null) {
						// No valid Compaq responsed
						nStatus = NodeStatusManager.getDefaultManager()
								.getNodeStatus(device.getDeviceKey(),
										statusSrcDMI);
						if (nStatus != null
								&& !nStatus.getStatusValues().isEmpty())
							NodeStatusManager.getDefaultManager()
									.removeDeviceStatus(nStatus);

						if (devicePollingDebug
								.check(8))
							DebugOutput
									.log(
											devicePollingDebug,
											8,
											"DMI Status Polling: No DMI response from device "
													+ device.getDeviceName()
													+ " at " + address);
					} else {

						if (devicePollingDebug.check(10)) {
							DebugOutput
									.log(
											devicePollingDebug,
											10,
											"DMI Status Polling: Got response from device "
													+ device.getDeviceName()
													+ " at " + address);

							DebugOutput.log(devicePollingDebug,
									15, "DMI response: "
											+ DMIResponse);
						}

						// We have a valid response. What is it?
						String genRespErrStat = null;
						boolean bCompaqDmi = false;
						boolean bValidResponse = false;
						int status = 0;
						DeviceStatusType statusEntry = DeviceStatusType.NORMAL;
						// worstStatus starts at NORMAL, so a response whose table values are all
						// blank or unparsable still writes NORMAL below. It also carries over into
						// the second query.
						DeviceStatusType worstStatus = DeviceStatusType.NORMAL;
						DmiResponseAttr curResp = statResp.getFirst();
						if (curResp.getIsTable()) {
							for (DmiResponseAttr attrRespVal = curResp
									.getFirstTableItem(); attrRespVal != null; attrRespVal = curResp
									.getNextTableItem())
								if (!attrRespVal.getValue().equalsIgnoreCase(
										"")) {
									try {
										status = Integer.parseInt(attrRespVal
												.getValue());

										DebugOutput.log(devicePollingDebug,
												5,
												"Value of attrRespVal "
														+ attrRespVal
																.getValue());
										// Any value of 3 or more counts as a recognised answer and
										// prevents the generic query. For items "1" and "2",
										// bValidResponse stays false and the second query runs.
										if (status >= 0)
											bCompaqDmi = true;
										if (status >= 3)
											bValidResponse = true;
										// Values 1 to 3 map to NORMAL, 4 to MINOR, and 5 and 6 to
										// MAJOR. Every other number, including 0 and negatives,
										// maps to UNKNOWN. For items "2" and "5", the entries are
										// NORMAL then MAJOR.
										switch (status) {
										case 1:
											statusEntry = DeviceStatusType.NORMAL;
											break;

										case 2:
											statusEntry = DeviceStatusType.NORMAL;
											break;

										case 3:
											statusEntry = DeviceStatusType.NORMAL;
											break;

										case 4:
											statusEntry = DeviceStatusType.MINOR;
											break;

										case 5:
											statusEntry = DeviceStatusType.MAJOR;
											break;

										case 6:
											statusEntry = DeviceStatusType.MAJOR;
											break;

										default:
											statusEntry = DeviceStatusType.UNKNOWN;
											break;
										}
										// Only a more severe entry replaces the running worst. For
										// items "5" then "4", worstStatus stays MAJOR.
										if (statusEntry
												.greaterThanOverall(worstStatus))
											worstStatus = statusEntry;
									} catch (NumberFormatException nfe) {
										if (devicePollingDebug
												.check(5)) {
											DebugOutput
													.log(
															devicePollingDebug,
															5,
															" DMI Status polling nfe on "
																	+ device
																			.getDeviceName()
																	+ " "
																	+ nfe);
											nfe.printStackTrace();
										}
									}

									catch (StringIndexOutOfBoundsException stre) {
										if (devicePollingDebug
												.check(5)) {
											DebugOutput
													.log(
															devicePollingDebug,
															5,
															" DMI Status polling stre on "
																	+ device
																			.getDeviceName()
																	+ " "
																	+ stre);
											stre.printStackTrace();
										}
									}
								}

						}
						// The second query asks every component ("*") for the same attribute, on
						// the same connection.
						if (!bValidResponse) {
							// We got it from this protocol, but the status
							// was not one
							// that we recognize. Try a generic search.
							reqObj.clearRequest();
							reqObj.addDmiAttribute("*",
									"DMTF|Operational State|*", "",
									"Current Error Status", true);
							if (devicePollingDebug
									.check(15))
								DebugOutput.log(devicePollingDebug,
										15,
										" DMI Status poll2 request " + reqObj);

							reqObj.Send();
							genRespErrStat = reqObj.getResponse();

							if (devicePollingDebug
									.check(15))
								DebugOutput.log(devicePollingDebug,
										15,
										" DMI Status poll2 response "
												+ genRespErrStat);
							DMIResponse = reqObj.getResponse();
							statResp = reqObj.parseResponseData();
							if (devicePollingDebug
									.check(15))
								DebugOutput
										.log(
												devicePollingDebug,
												15,
												"2nd Generic DMI Status poll response "
														+ DMIResponse
														+ " from "
														+ device
																.getDeviceName());
							// If the generic query fails or comes back empty, worstStatus keeps
							// the result of the first pass, and that value is still written below.
							if (statResp.getIsError()
									|| statResp.getFirst() == null
									|| statResp.getFirst().isEmpty())
								genRespErrStat = null;
							else {

								if (devicePollingDebug
										.check(15))
									DebugOutput
											.log(
													devicePollingDebug,
													15,
													"DMI Status Polling: Parsing generic Error Status on "
															+ device
																	.getDeviceName()
															+ " at "
															+ address);
								curResp = statResp.getFirst();
								if (curResp.getIsTable()) {
									// Unlike the first pass, this loop stops at the first blank
									// value instead of skipping it. Items "4", "", "5" yield only
									// MINOR.
									for (DmiResponseAttr attrRespVal = curResp
											.getFirstTableItem(); attrRespVal != null
											&& attrRespVal.getValue().trim()
													.length() > 0; attrRespVal = curResp
											.getNextTableItem())
										try {
											status = Integer
													.parseInt(attrRespVal
															.getValue());
											if (status >= 3)
												bValidResponse = true;
											switch (status) {
											case 1:
												statusEntry = DeviceStatusType.NORMAL;
												break;

											case 2:
												statusEntry = DeviceStatusType.NORMAL;
												break;

											case 3:
												statusEntry = DeviceStatusType.NORMAL;
												break;

											case 4:
												statusEntry = DeviceStatusType.MINOR;
												break;

											case 5:
												statusEntry = DeviceStatusType.MAJOR;
												break;

											case 6:
												statusEntry = DeviceStatusType.MAJOR;
												break;

											default:
												statusEntry = DeviceStatusType.UNKNOWN;
												break;
											}
											if (statusEntry
													.greaterThanOverall(worstStatus))
												worstStatus = statusEntry;
										} catch (NumberFormatException nfe) {
											if (devicePollingDebug
													.check(5)) {
												DebugOutput
														.log(
																devicePollingDebug,
																5,
																" DMI Status polling NFE on "
																		+ device
																				.getDeviceName()
																		+ " "
																		+ nfe);
												nfe.printStackTrace();
											}
										}

										catch (StringIndexOutOfBoundsException stre) {
											if (devicePollingDebug
													.check(5)) {
												DebugOutput
														.log(
																devicePollingDebug,
																5,
																" DMI Status polling stre on "
																		+ device
																				.getDeviceName()
																		+ " "
																		+ stre);
												stre.printStackTrace();
											}
										}

								}

							}

						}
						// A fresh NodeStatus holding just the DMI source and the worst severity
						// from either pass is sent to the manager.
						NodeStatus statMX = new NodeStatus(
								device.getDeviceKey());
						statMX.getStatusValues().put(statusSrcDMI, worstStatus);
						NodeStatusManager.getDefaultManager().update(statMX);
					}
				} catch (Exception ex1) {
					if (devicePollingDebug.check(5)) {
						DebugOutput.log(devicePollingDebug,
								5,
								" DMI Status polling ex1 on "
										+ device.getDeviceName() + " " + ex1);
						ex1.printStackTrace();
					}
				} finally {
					// The close runs whether the query succeeded, failed, or never connected.
					reqObj.close();
				}
			} else {

				// We have stopped trying to use DMI on this device, but we
				// still
				// have status information from previous successful runs. So
				// remove
				// it.
				nStatus = NodeStatusManager.getDefaultManager().getNodeStatus(
						device.getDeviceKey(), statusSrcDMI);
				if (nStatus != null && !nStatus.getStatusValues().isEmpty())
					NodeStatusManager.getDefaultManager().removeDeviceStatus(
							nStatus);
			}
		} catch (Exception e) {
			if (DebugOutput.debugEnabled) {
				DebugOutput.log(devicePollingDebug, 1,
						"DMI Status Polling: Unhandled exception on device "
								+ device.getDeviceName());
				DebugOutput.log(devicePollingDebug, 1,
						"  Exception: " + e);
			}
			return;
		}
	}
}
