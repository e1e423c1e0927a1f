package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.enum_.MxEnum;

/**
 * Identifies Windows nodes through the HP DMI MIF and records a product type with a weight of 50
 * when a Hewlett manufacturer and a product name are read.
 */
public class HpMifDmiIdentifier extends BaseIdentifier {

	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {

		// modelName and deviceTypeStr are never read below.
		String modelName = "";
		String deviceTypeStr = null;

		dbgIdStr = new StringBuffer().append("ID#").append(myThreadIdentifier).append(" ").append(deviceObject.getDeviceName()).toString();

		// Check global flag to see if we should identify by dmi at all
		String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
		// Any setting other than exactly "checked" disables DMI identification, including a
		// differently cased "Checked".
		if (!dmiEnabled.equals("checked")) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20, new StringBuffer().append("WIN DMI Device Identification skiped (DMI DISABLED GLOBALLY) on ").append(dbgIdStr).toString());
			return;
		}

		// Check to make sure we have at least some way to communicate with device
		if (deviceObject.getIPAddressCount() == 0 || deviceObject.getWorkingAddress() == null) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20, new StringBuffer().append("WIN DMI Device Identification skiped no IP address for ").append(dbgIdStr).toString());
			return;
		}

		// no point to continue if dmi protocol was not detected.
		if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20, new StringBuffer().append("WIN DMI Device Identification skiped dmi not detected on ").append(dbgIdStr).toString());
			return;
		}

		// Only identify hp windows devices from a windows CMS.
		if (!MxCMS.isWindows()) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20, new StringBuffer().append("WIN DMI Device Identification skiped CMS is not windows ").append(dbgIdStr).toString());
			return;
		}

		myDebug.log(15, new StringBuffer().append("WIN DMI HP Device Identification starting for ").append(dbgIdStr).toString());

		DmiRequest dmiReq = new DmiRequest();
		dmiReq.setNetAddress(deviceObject.getWorkingAddress());
		dmiReq.setRpcType("dce");
		dmiReq.setTransportType("ncacn_ip_tcp");
		dmiReq.setUseEnumStrings(true);

		DmiResponse dmiRespObj = null;

		try {

			// Stays 2 unless the manufacturer starts with "Hewlett", but it is only used once
			// productTypeFound is true, which needs that match, so the ordinal passed to the
			// mapper is 1 in practice.
			int productType = 2;
			String productName = "";
			boolean productTypeFound = false;

			// connect to the machine...
			boolean connected = dmiReq.connect();
			if (!connected) {
				// failed to connect.. abort
				DebugOutput.log(IdentificationComponent.identificationDebug, 5, "WIN DMI HP Identification: Failed to connect.");
				return;

			} else {
				// get the info we want
				dmiReq.clearRequest();

				// The three attributes are read back in this order with getFirst and getNext, so
				// the order here fixes which response value is taken as manufacturer, product and
				// version.
				dmiReq.addDmiAttribute("HP Netserver Miff", "DMTF|ComponentID", "", "Manufacturer", false);
				dmiReq.addDmiAttribute("HP Netserver Miff", "DMTF|ComponentID", "", "Product", false);
				dmiReq.addDmiAttribute("HP Netserver Miff", "DMTF|ComponentID", "", "Version", false);

				// Now send the request.
				dmiReq.Send();
				dmiRespObj = dmiReq.parseResponseData();

				String sManufacturer = null, sProduct = null, sVersion = null;

				// Process the response code
				if (dmiRespObj != null) {

					// An error, an empty response or a null response all leave productTypeFound
					// false, so nothing is recorded.
					if (dmiRespObj.getIsError() || dmiRespObj.getFirst() == null) {
						// ERROR! or nothing!
					} else {

						// get the manufacturer.. make sure this is a HP machine.

						DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
						if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
							sManufacturer = dmiRespAttr.getValue();

							if (sManufacturer != null && sManufacturer.startsWith("Hewlett")) {
								productType = 1;
								// Set as soon as the manufacturer matches, even if no product name
								// follows and no id state is added.
								stateObject.setIsCompaqAndHpDevice(true);

								// take out the first item .. which was the manufacturer name.
								dmiRespAttr = dmiRespObj.getNext();
								// get the product name
								if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {

									sProduct = dmiRespAttr.getValue();

									if (sProduct != null) {
										productName = sProduct;
										productTypeFound = true;
									}
								}

								// Advances even when the product attribute was null or a table, so
								// the third value is always treated as the version.
								dmiRespAttr = dmiRespObj.getNext();
								// need to check the product type is still true, if it has been parsed.
								// check the version
								if (dmiRespAttr != null && productTypeFound && !dmiRespAttr.getIsTable()) {

									sVersion = dmiRespAttr.getValue();
									if (sVersion != null) {
										// Worked example: product "NetServer LH" and version
										// "A.01" give "NetServer LH A.01".
										productName = new StringBuffer().append(productName).append(" ").append(sVersion).toString();
									}
								}
							}
						}
					}
				}

				if (true == productTypeFound) {
					DebugOutput.log(IdentificationComponent.identificationDebug, 15, new StringBuffer().append("HP DMI Identification on ").append(dbgIdStr).append(" is ").append(productName).toString());
					MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
					String productTypeStr = curEnum.toString();
					stateObject.addIdStateInfo(productTypeStr, null, productName, 50);
				}
			}
		} catch (Exception ex) {
			// Any failure in connect, send or parse is logged and ends identification without
			// recording anything; close in the finally block still runs.
			DebugOutput.log(IdentificationComponent.identificationDebug, 2, new StringBuffer().append("EXCEPTION in DMI Device Identification, get data  ").append(ex).toString());
			return;
		} finally {
			// Runs on every exit from the try block, including the early return after a failed
			// connect.
			dmiReq.close();
		} // try-block
	} // identifyNode
} // class HpMifDmiIdentifier
