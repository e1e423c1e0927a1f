/*
 * On a Windows management server, identifies the product model of a node already marked as
 * supporting DMI. It queries the node over DMI and matches the replies against the rows of
 * DmiDeviceIdentifyTable. Each row names up to three attributes to request, an expected value and
 * compare rule for each, and a priority. Rows are tried in key order over one reused DmiRequest
 * connection, and the matching row with the lowest priority number wins; a match with priority 1
 * ends the scan. The winner's product type, subtype and model go to the identification state as
 * enum strings, and its management URL is attached to the node through STMUtil.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.enum_.MxEnum;

/**
 * The class keeps no state of its own; dbgIdStr, myThreadIdentifier and myDebug used below are
 * inherited from BaseIdentifier.
 */
public class DmiSTMIdentifier extends BaseIdentifier
{
    /**
     * Called to do DMI specific identification
     * 
     * @param d
     *            Device object that contains all the information and states discovered so far for
     *            this device.
     * @param idData
     *            Object that manages the identification state of the device.
     */
    public void identifyNode(MxNode d, DeviceIdentificationData idData)
    {
        String dev = "";
        String lowLocalDeviceName = null;

        dbgIdStr = "ID#" + myThreadIdentifier + " " + d.getDeviceName();
// The platform is checked before the global setting, so on any non-Windows server this method
// returns without reading settings or touching the node.
if (!MxCMS.isWindows())
{
myDebug.log(15, "non-windows dmi cms ");
	return; 
}
        String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
        
        // bail if dmi is disabled...
        if(!dmiEnabled.equals("checked"))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20, "DMI " + "Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }
        
        // get count of address
        int numberOfAddresses = d.getIPAddressCount();

        // If we don't have an ip address, this is a worthless call
        if (numberOfAddresses == 0 || d.getWorkingAddress() == null)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 20, "DMI "
                + "Device Identification skiped no IP address for " + dbgIdStr);
            return;
        }
        else
        {
        	// call dmi on rm only if dmi is present
        	if (d.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) != true) {
        		// Only nodes with DMI_PROTO support set are queried, which in this package is what
        		// DmiProtocolIdentifier records after a successful probe; without it nothing is
        		// sent.
        		DebugOutput.log(IdentificationComponent.identificationDebug, 20, "DMI "
        				+ "Device Identification skiped dmi not detected on " + dbgIdStr);
        		return;        		
        	}
            myDebug.log(15, "DMI STM " + "Device Identification starting for " + dbgIdStr);
      
            // One request object serves the whole scan. It connects once, is cleared and refilled
            // for each table row, and is closed by the finally block on every exit.
            DmiRequest dmiReq = new DmiRequest();
            dmiReq.setNetAddress(d.getWorkingAddress());
            dmiReq.setRpcType("dce");
            dmiReq.setTransportType("ncacn_ip_tcp");
            dmiReq.setUseEnumStrings(true);
            
            DmiResponse dmiRespObj = null;
            try
            {
                boolean dmiInstrumented = dmiReq.connect();
                if (!dmiInstrumented)
                {
                    DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI STM Identification: Failed to connect.");
                    // Returning inside the try still runs the finally block, so the request is
                    // closed after a failed connect.
                    return;
                }

                boolean productTypeFound = false;
                int productType = 2;
                String productName = "";

//              iterate through table
            	String dmiKEYHolder = "";
            	// Lower priority numbers are better. bestPriority starts at the 10000 sentinel, so
            	// only a row with a priority below 10000 other than -1 can be chosen. After the
            	// loop, bestPriority below lowestPriority means a row was chosen.
            	int lowestPriority = 10000;
            	int bestPriority = lowestPriority;
            	int newPriority = -1;
            	int iCount = DmiDeviceIdentifyTable.GetDmiDevIDTableEntryCount();
            	// Row keys are the decimal strings "1" through iCount, looked up one at a time. A
            	// count of 0 skips the loop, and nothing is identified.
            	for (int i = 1; i <= iCount; i++) {
            		// create DMI query
                	dmiReq.clearRequest();
        	        // create 1st MIF request parameter from DMI table
        	        boolean bGotDmiMifRequest1 = false;
        	        boolean bGotDmiMifRequest2 = false;
        	        boolean bGotDmiMifRequest3 = false;
        	        // The request is cleared first so the previous row's attributes do not carry
        	        // into this row's query. The three flags record which attributes were actually
        	        // added, and each later attribute is added only if the one before it was.
        	        String dmiKEY = i + "";
        	        int iIndex1 = 0;
        	        String sValue1 = "";
        	        String sComponent = DmiDeviceIdentifyTable.GetComp1(dmiKEY);
        	        String sGroup = DmiDeviceIdentifyTable.GetGroup1(dmiKEY);
        	        String sSGroup = DmiDeviceIdentifyTable.GetSGroup1(dmiKEY);
        	        String sAttrib = DmiDeviceIdentifyTable.GetAttrib1(dmiKEY);
        	        String sIndex = DmiDeviceIdentifyTable.GetIndex1(dmiKEY);
        	        // A null in any of the five first-attribute fields, or all four name fields
        	        // empty, skips the whole row, because the second and third attributes depend
        	        // on the first.
        	        if (null == sComponent || null == sGroup || null == sSGroup || null == sAttrib || null == sIndex) {
                        DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI Identification: Probable database error as MIF element has null components.");
        	        	continue;
        	        }
        	        // handle valid MIF parms
        	        if (0 == sComponent.length() && 0 == sGroup.length() && 0 == sSGroup.length() && 0 == sAttrib.length()) {
                        DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI Identification: Probable database error as MIF element has all null length components.");
        	        	continue;
        	        }
        	        sValue1 = DmiDeviceIdentifyTable.GetVal1(dmiKEY);
        	        // process index parm
					if (0 != sIndex.length()) {
						try {
							// An empty or non-numeric index leaves iIndex1 at 0. For example, "3"
							// gives 3, while "x" logs and stays 0. The index selects the matching
							// table item in the reply and, when positive, sets the last
							// addDmiAttribute argument.
							iIndex1 = (new Integer(sIndex)).intValue();
						} catch (NumberFormatException nfe) {
							DebugOutput.log(IdentificationComponent.identificationDebug, 10, "DMI DEV ID REQ " + nfe);
						}
					}
					bGotDmiMifRequest1 = true;
					// The first attribute is always added once the row passes the checks above,
					// even when its expected value sValue1 is null.
					dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib, iIndex1 > 0);
        	        // create 2nd MIF request parameter from DMI table
        	        int iIndex2 = 0;
        	        String sValue2 = "";
        	        sComponent = DmiDeviceIdentifyTable.GetComp2(dmiKEY);
        	        sGroup = DmiDeviceIdentifyTable.GetGroup2(dmiKEY);
        	        sSGroup = DmiDeviceIdentifyTable.GetSGroup2(dmiKEY);
        	        sAttrib = DmiDeviceIdentifyTable.GetAttrib2(dmiKEY);
        	        sIndex = DmiDeviceIdentifyTable.GetIndex2(dmiKEY);
        	        // The second attribute is added only when all five fields are non-null and at
        	        // least one name field is non-empty. Otherwise the row is queried with the
        	        // first attribute alone and sValue2 stays empty.
        	        if (null != sComponent && null != sGroup && null != sSGroup && null != sAttrib && null != sIndex && bGotDmiMifRequest1) {
            	        // handle valid MIF parms
            	        if (0 != sComponent.length() || 0 != sGroup.length() || 0 != sSGroup.length() || 0 != sAttrib.length()) {
                	        sValue2 = DmiDeviceIdentifyTable.GetVal2(dmiKEY);
                	        // process index parm
        					if (0 != sIndex.length()) {
        						try {
        							iIndex2 = (new Integer(sIndex)).intValue();
        						} catch (NumberFormatException nfe) {
        							DebugOutput.log(IdentificationComponent.identificationDebug, 10, "DMI DEV ID REQ " + nfe);
        						}
        					}
        					bGotDmiMifRequest2 = true;
        					dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib, iIndex2 > 0);
            	        }
        	        }
        	        // create 3rd MIF request parameter from DMI table
        	        int iIndex3 = 0;
        	        String sValue3 = "";
        	        sComponent = DmiDeviceIdentifyTable.GetComp3(dmiKEY);
        	        sGroup = DmiDeviceIdentifyTable.GetGroup3(dmiKEY);
        	        sSGroup = DmiDeviceIdentifyTable.GetSGroup3(dmiKEY);
        	        sAttrib = DmiDeviceIdentifyTable.GetAttrib3(dmiKEY);
        	        sIndex = DmiDeviceIdentifyTable.GetIndex3(dmiKEY);
        	        // The third attribute uses the same test and also needs the second to have
        	        // been added, so the requested attributes always form a run starting at the
        	        // first.
        	        if (null != sComponent && null != sGroup && null != sSGroup && null != sAttrib && null != sIndex && bGotDmiMifRequest2) {
            	        // handle valid MIF parms
            	        if (0 != sComponent.length() || 0 != sGroup.length() || 0 != sSGroup.length() || 0 != sAttrib.length()) {
                	        sValue3 = DmiDeviceIdentifyTable.GetVal3(dmiKEY);
                	        // process index parm
        					if (0 != sIndex.length()) {
        						try {
        							iIndex3 = (new Integer(sIndex)).intValue();
        						} catch (NumberFormatException nfe) {
        							myDebug.log(10, "DMI DEV ID REQ " + nfe);
        						}
        					}
        					bGotDmiMifRequest3 = true;
        					dmiReq.addDmiAttribute(sComponent, sGroup, sSGroup, sAttrib, iIndex3 > 0);
            	        }
        	        }        	        
                    // An exception from Send or parseResponseData is not caught per row. It
                    // reaches the outer catch, which ends the scan without recording a result,
                    // even if an earlier row had matched.
                    dmiReq.Send();
                    dmiRespObj = dmiReq.parseResponseData();

                    // A row whose query returns nothing, an error or no attributes is skipped, so
                    // it can never be chosen.
                    if (dmiRespObj == null) { continue; }
                    if (dmiRespObj.getIsError() || dmiRespObj.getFirst() == null) { continue; }

                    // compare parameter 1 values
                    String sDmiRespValue1 = null;
                    String sDmiRespValue2 = null;
                    String sDmiRespValue3 = null;
                    // Reply attributes are read in request order with getFirst and then getNext,
                    // pairing each reply attribute with the request at the same position. For a
                    // table attribute, items are walked until one has the row's parsed index; if
                    // none matches, the value stays null.
                    DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
                    if (dmiRespAttr != null) {
                        if (dmiRespAttr.getIsTable()) {
                            DmiResponseAttr dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getFirstTableItem();
                            while (dmiTabRespAttr != null) {
            					int iTabIndex = dmiTabRespAttr.getIndexId();
                            	if (iTabIndex == iIndex1) {
                            		sDmiRespValue1 = dmiTabRespAttr.getValue();
                            		break;
                            	}
                            	dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getNextTableItem();
                            }
                        } else {
                    		sDmiRespValue1 = dmiRespAttr.getValue();
                        }
                    }
                    // compare parameter 2 values
                    dmiRespAttr = dmiRespObj.getNext();
                    if (dmiRespAttr != null) {
                        if (dmiRespAttr.getIsTable()) {
                            DmiResponseAttr dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getFirstTableItem();
                            while (dmiTabRespAttr != null) {
            					int iTabIndex = dmiTabRespAttr.getIndexId();
                            	if (iTabIndex == iIndex2) {
                            		sDmiRespValue2 = dmiTabRespAttr.getValue();
                            		break;
                            	}
                            	dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getNextTableItem();
                            }
                        } else {
                    		sDmiRespValue2 = dmiRespAttr.getValue();
                        }
                    }
                    // compare parameter 3 values
                    dmiRespAttr = dmiRespObj.getNext();
                    if (dmiRespAttr != null) {
                        if (dmiRespAttr.getIsTable()) {
                            DmiResponseAttr dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getFirstTableItem();
                            while (dmiTabRespAttr != null) {
            					int iTabIndex = dmiTabRespAttr.getIndexId();
                            	if (iTabIndex == iIndex3) {
                            		sDmiRespValue3 = dmiTabRespAttr.getValue();
                            		break;
                            	}
                            	dmiTabRespAttr = (DmiResponseAttr)dmiRespAttr.getNextTableItem();
                            }
                        } else {
                    		sDmiRespValue3 = dmiRespAttr.getValue();
                        }
                    }
                    // apply compare rules to discovery parameters
                    // (1 = prefix, 2 = occurrence, 3 = exact, 4 = suffix)
                    boolean bMatch1 = true;
                    boolean bMatch2 = true;
                    boolean bMatch3 = true;
                    int dmiRule = 0;
                    if (bGotDmiMifRequest1 && null != sDmiRespValue1 && null != sValue1) {
                        dmiRule = DmiDeviceIdentifyTable.GetRule1(dmiKEY);
                    	if (1 == dmiRule) {
                            bMatch1 = sDmiRespValue1.startsWith(sValue1);
                    	} else if (2 == dmiRule) {
                            // A -1 from indexOf means the expected text occurs nowhere in the
                            // reply; any found position, including 0, keeps the match.
                            if (-1 == sDmiRespValue1.indexOf(sValue1)) { bMatch1 = false; }
                    	} else if (3 == dmiRule) {
                            bMatch1 = sDmiRespValue1.equals(sValue1);
                    	} else if (4 == dmiRule) {
                            bMatch1 = sDmiRespValue1.endsWith(sValue1);
                    	}
                    }
                    if (bGotDmiMifRequest2 && null != sDmiRespValue2 && null != sValue2) {
                        dmiRule = DmiDeviceIdentifyTable.GetRule2(dmiKEY);
                    	if (1 == dmiRule) {
                            bMatch2 = sDmiRespValue2.startsWith(sValue2);
                    	} else if (2 == dmiRule) {
                            if (-1 == sDmiRespValue2.indexOf(sValue2)) { bMatch2 = false; }
                    	} else if (3 == dmiRule) {
                            bMatch2 = sDmiRespValue2.equals(sValue2);
                    	} else if (4 == dmiRule) {
                            bMatch2 = sDmiRespValue2.endsWith(sValue2);
                    	}
                    }
                    if (bGotDmiMifRequest3 && null != sDmiRespValue3 && null != sValue3) {
                        dmiRule = DmiDeviceIdentifyTable.GetRule3(dmiKEY);
                    	if (1 == dmiRule) {
                            bMatch3 = sDmiRespValue3.startsWith(sValue3);
                    	} else if (2 == dmiRule) {
                            if (-1 == sDmiRespValue3.indexOf(sValue3)) { bMatch3 = false; }
                    	} else if (3 == dmiRule) {
                            bMatch3 = sDmiRespValue3.equals(sValue3);
                    	} else if (4 == dmiRule) {
                            bMatch3 = sDmiRespValue3.endsWith(sValue3);
                    	}
                    }
                    // Every requested attribute must match. Among matching rows a strictly lower
                    // priority wins, so on a tie the earlier row is kept. For example, rows 1 to 3
                    // with priorities 5, 3 and 3 select row 2. A priority of -1 is never chosen.
                    if (bMatch1 && bMatch2 && bMatch3) {
                    	newPriority = DmiDeviceIdentifyTable.GetPriority(dmiKEY);
                    	if (newPriority < bestPriority && -1 != newPriority) {
                    		dmiKEYHolder = dmiKEY;
                    		bestPriority = newPriority;
                    	}
                    	// priority 1 is the best possible match, stop searching
                    	if (1 == newPriority) {
                    		// A match with priority 1 stops the scan, so later rows are never
                    		// queried. The row kept is whichever held the lowest priority so far.
                    		break;
                    	}
                    }

            	}

            	// This is true only when some row was chosen, since bestPriority drops below its
            	// 10000 start only on a match.
            	if (lowestPriority > bestPriority) {
                    productType = DmiDeviceIdentifyTable.GetProductType(dmiKEYHolder);                        
                	int productSubType = DmiDeviceIdentifyTable.GetProductSubType(dmiKEYHolder);
                    productName = DmiDeviceIdentifyTable.GetProductModel(dmiKEYHolder);

            		// A product type of -1, or a null or empty model name, means the chosen row
            		// carries no usable product, and nothing is recorded.
            		if (-1 != productType && null != productName && 0 != productName.length()) {
 		                if (myDebug.check(15)) {
                    	}
            			// get product type strings
            			NodeTypeMapper mapper = NodeTypeMapper.getDefaultMapper();
                   		// The table holds type and subtype as ordinals. They are converted to enum
                   		// names through the default mappers before being passed on.
                   		MxEnum curEnum = mapper.getByOrdinal(productType);
               			String productTypeStr = curEnum.toString();

            			NodeSubTypeMapper mapper2 = NodeSubTypeMapper.getDefaultMapper();
                   		curEnum = mapper2.getByOrdinal(productSubType);
               			String productSubTypeStr = curEnum.toString();

            			// add STM info
            			try {
            				// A failure to attach the management URL is logged and does not stop
            				// the product result from being recorded below.
            				STMUtil.addUrl(d, DmiDeviceIdentifyTable.GetMgmtUrl(dmiKEYHolder), "");
            			} catch (java.lang.Exception e) {
            				myDebug.exception(e);
            				myDebug.log(15, "could not add stm url");
            			}
            			// The result is handed to idData with the fixed value 50; apart from the
            			// URL call above, this method does not modify the node.
            			idData.addIdStateInfo(productTypeStr, productSubTypeStr, productName, 50);
            			myDebug.log(15, "DMI STM " + "Identification on " + dbgIdStr + " is " + productName);
            		}
            	}
            } catch (Exception ex) {
                // Any exception from the scan, the enum mapping or the result step ends here; the
                // finally block still closes the request.
                DebugOutput.log(IdentificationComponent.identificationDebug, 2, "EXCEPTION in DMI Device Identification, get data  " + ex);
            } finally {
                dmiReq.close();
            }
        }
    }
}
