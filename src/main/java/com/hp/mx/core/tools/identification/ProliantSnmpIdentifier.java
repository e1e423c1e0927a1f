/*
 * Identifies a device over SNMP from a MIB status array and fills a DeviceIdentificationData with
 * product type, model, serial number, subtype and OS data. It also serves discovery as a
 * virtual-device partner that reports a device GUID and whether the device is a management board.
 * identifyNode first checks the global SNMP setting, a working address and SNMP support, then
 * reads the status array. Bit 0 of octet 2 picks the desktop or server path, and the OS query runs
 * after either one. The identification helpers share one SnmpRequest built in identifyNode and the
 * inherited dbgIdStr set there, while the discovery methods build a fresh request on each call.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.discovery.DiscoverySystemResolver;
import com.hp.mx.core.tools.discovery.VirtualDeviceInterface;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

/**
 * Each instance works both as an identifier through identifyNode and, once the constructor has
 * registered the class name, as a discovery partner through the VirtualDeviceInterface methods.
 */
public class ProliantSnmpIdentifier extends BaseIdentifier
                  implements VirtualDeviceInterface {
  /**
   * Default model kept when the product-name query gives nothing usable; the result then goes out
   * at the lower confidence, 25 on the server path or 5 on the desktop path.
   */
  public static final String        UNKNOWN_CPQ_DEVICE = "Unknown HP SNMP Device"; 
  /**
   * Read in the same request as the sysName OID by getGuidFromSNMP; its trimmed value is the GUID
   * handed back to discovery.
   */
  private static String GUIDOID_STR        =  "1.3.6.1.4.1.232.11.2.10.3.0";
  private static String SNMPSYSNAME_OID    =  "1.3.6.1.2.1.1.5.0";
  /**
   * After trimming, a GUID equal to either EMPTY_GUID constant is turned into null, so neither is
   * ever returned as an identifier.
   */
  private static String EMPTY_GUID_STR     = "00000000000000000000000000000000";
  private static String EMPTY_GUID_STR2    = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
  /**
   * Read as an integer board location: 0 or 1 means no board, 2 or more means a management board
   * (see isThisDeviceVirtual and the server path).
   */
  private static String RIBCARD_OIDSTR     = "1.3.6.1.4.1.232.9.2.2.10.0";
  /**
   * A reply of 2 or 3 makes getIsIntegrityServerFromSnmp return true.
   */
  private static String INTEGRITY_SERVER_ID= "1.3.6.1.4.1.232.11.2.15.1.0";
  /**
   * Static, so registration with DiscoverySystemResolver happens once per loaded class rather than
   * once per instance.
   */
  private static boolean hasRegisteredVirtualDev = false;
  /**
   * Same form as the normalised OS version that getProliantOsDataFromMibs stores, e.g. "4.0".
   */
  public static final String WindowsVer40 = "4.0";
  public static final String WindowsVer50 = "5.0";
  public static final String WindowsVer51 = "5.1";

  /**
   * The flag is tested and set under a lock on a shared static string, so when several threads
   * create identifiers at once only the first registers the class name.
   */
  public ProliantSnmpIdentifier() {
      synchronized(EMPTY_GUID_STR) {
        if (!hasRegisteredVirtualDev) {
          hasRegisteredVirtualDev = true;
          // Register Virtual Device Plug-in Partner class
          DiscoverySystemResolver.RegisterVirtualDevicePartnerClass(this.getClass().getName());
        }
      }
  }

  public void identifyNode(MxNode deviceObject,
                           DeviceIdentificationData stateObject) {
    // dbgIdStr tags later log lines, including those of the private helpers, so it must be set
    // before any of them runs.
    dbgIdStr = "ID#"+myThreadIdentifier+" "+deviceObject.getDeviceName();
    // This one request object is passed to every helper; each step sets its OIDs and calls SnmpGet
    // before reading the response, and the [n] suffix on an OID is the id later given to findById.
    SnmpRequest snmpReq = new SnmpRequest(deviceObject);
    SnmpResponse curResp;
    String mibStatusArray = null;
    // look at mib status array
    String snmpEnabled = GlobalSettings.getProperty("snmp_check_state",
                                                    "checked");
    // Any value other than exactly "checked" skips identification; the default keeps SNMP on when
    // the setting is absent.
    if (!snmpEnabled.equals("checked")) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 20,
         "Proliant SNMP Device Identification skipped (SNMP DISABLED GLOBALLY) on "+dbgIdStr);
      return ;
    }
    // These three gates return before any SNMP traffic and record nothing on stateObject.
    if (deviceObject.getWorkingAddress() == null) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                      "Proliant SNMP  Device Identification skiped no address for "+dbgIdStr);
      return;
    }
    if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                      "SNMP proliant Device Identification skiped snmp not detected on "+
                      dbgIdStr);
      return;
    }
    DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                    "Starting Proliant SNMP Device Identification on "+
                     dbgIdStr);
    boolean bSnmpGlitch = false;
    SnmpDeviceIdentifyTable.GetSnmpProtocolDebugString();
    SnmpResponseVarBind vb;
    snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.11.2.10.1.0[1]");
    snmpReq.SnmpGet();
    curResp = snmpReq.getResponseVarbinds();
    // A missing varbind means no answer for the status array OID, which is treated as not this
    // kind of device.
    vb = curResp.findById(1);
    if (vb == null) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                      "SNMP proliant Device Identification: Proliant not detected "+
                      dbgIdStr);
      return;
    }
    if (vb.isError() || (vb.getValue() == null) ||
        vb.getValue().length() == 0) {
      // Only a timeout is flagged on stateObject, so the caller can tell an unreachable agent from
      // a device without the status array.
      if (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
        stateObject.setTimeOutOccurred(true);
      }
      DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                      "SNMP proliant Device Identification: Proliant not detected "+
                      dbgIdStr);
      return;
      }
    // mgmt proc or mgmt controlled.
    /**
     *  The OID  "1.3.6.1.4.1.232.11.2.10" is the Status array for MIB ID's
     *  compaq supports.  The code below will check for items in the sub
     *  string that holds the support mibs for certain mib groups.  IE the
     *  server MIB, the RAID mib, and the mgmt processors mib.
     *
     * Each Octet (byte) is made of 2 hexidecimal (base16) values.
     * Octet two  - bit 0 flags a desktop device
     * Octet three - product type code in the low 5 bits
     * **/
    // mibStatus array has a value if we're here.
    stateObject.setIsCompaqAndHpDevice(true);
    // From here the device is marked as a vendor device, and the raw array is also stored on the
    // node.
    mibStatusArray = vb.getValue();
    if (IdentificationComponent.identificationDebug.check(10)) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                      "the device " + dbgIdStr +
                      " supports the Mib status array " + mibStatusArray);
    }
    deviceObject.setMibStatusArray(mibStatusArray);
	// The value is hex text with two characters per octet, counting from octet 0, so characters 4
	// and 5 hold octet 2. A parse failure leaves bitsValue at 0, which picks the server path.
	String bitsVal = mibStatusArray.substring(4,6);// Value from Oct 2 (4,5)
	myDebug.log(10, "Value from OCtet 2 : "+bitsVal);
	int bitsValue = 0;
	try {
	  bitsValue  =  Integer.valueOf(bitsVal,16).intValue();
	}
	catch(NumberFormatException e) {
	  myDebug.log(5,"SNMP DEV ID REQ error "+e);
	}
	// Check bit 0 in Octet two to see if this is a desktop flagged device
	int isDesktop =  (bitsValue & 0x01) / 1;
	if (isDesktop == 1) {
	  proliantSnmpDesktopId(deviceObject,mibStatusArray,stateObject,snmpReq);
	}
	else {
	  // not a desktop
	  proliantSnmpServerId(deviceObject,mibStatusArray,stateObject,snmpReq);
	}
	// after either code path,
	getProliantOsDataFromMibs(deviceObject,stateObject,snmpReq);
    return ;
  }

  private void getProliantOsDataFromMibs(MxNode deviceObject,
                                         DeviceIdentificationData stateObject,
                                         SnmpRequest snmpReq) {
    String osTmpData;
    // Four OIDs go out in one Get with ids 1 to 4; only ids 1, 2 and 3 are read below, as name,
    // major version and description.
    snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.11.2.2.1.0[1]," +
                           "1.3.6.1.4.1.232.11.2.2.2.0[2]," +
                           "1.3.6.1.4.1.232.11.2.2.3.0[3]," +
                           "1.3.6.1.4.1.232.11.2.2.4.0[4]");
    snmpReq.SnmpGet();
    SnmpResponse curResp = snmpReq.getResponseVarbinds();
    // getSimpleStringVal returns null for a missing, failed, binary or empty value, so each field
    // below is set only when the agent sent real text.
    osTmpData = getSimpleStringVal(curResp, 1);
    String osName = null;
    if (osTmpData != null) {
      osName = osTmpData;
      stateObject.setOSName(osTmpData);
      // Matching is on lowercase substrings and the first branch that matches wins, so a name
      // holding two keys is classed by the earlier branch. The last three branches store the
      // original-case name as the OS type.
      osTmpData = osTmpData.toLowerCase();
	   if (osTmpData.indexOf("windows") != -1) {
	     stateObject.setOSVendor("Microsoft");
	     stateObject.setOSType("WINNT");
	   }
	   else if (osTmpData.indexOf("red") != -1) {
	      stateObject.setOSVendor("RedHat");
	      stateObject.setOSType("LINUX");
	   }
	   else if (osTmpData.indexOf("debian") != -1) {
	     stateObject.setOSVendor("Debian");
	     stateObject.setOSType("LINUX");
	   }
	   else if (osTmpData.indexOf("united") != -1) {
	     // its linux
	     stateObject.setOSVendor("United");
	     stateObject.setOSType("LINUX");
	   }
	   else if (osTmpData.indexOf("linux") != -1) {
	     stateObject.setOSType("LINUX");
	   }
	   else if (osTmpData.indexOf("novel") != -1) {
	     stateObject.setOSVendor("Novel");
	     stateObject.setOSType("NOVEL");
	   }
	   // HT_OS_NAME_STRING_TRU64
	   else if (osTmpData.indexOf("tru64") != -1) {
	     stateObject.setOSVendor("HP");
	     stateObject.setOSType("Tru64");
	   }
	   else if (osTmpData.indexOf("nsk") != -1) {
	     stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_NSK.getOsCode());
	     stateObject.setOSVendor("HP");
	   }
	   else if (osTmpData.indexOf("open-vms") != -1) {
	     stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_VMS.getOsCode());
	   }
	   else if (osTmpData.indexOf("linux") != -1) {
	     stateObject.setOSType("LINUX");
	   }
	   else if (osTmpData.indexOf("netware") != -1) {
	     stateObject.setOSVendor("Novel");
	     stateObject.setOSType("NOVEL");
	   }
	   else if (osTmpData.indexOf("unixware") != -1) {
	     stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNIX.getOsCode());
	   }
          else if (osTmpData.indexOf("sco-unix") != -1) {
	     stateObject.setOSVendor("SCO");
            stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNIX.getOsCode());
	   }
	   else if (osTmpData.indexOf("os-2") != -1) {
	     stateObject.setOSVendor("IBM");
	     stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_OS2.getOsCode());
	   }
	   else if (osTmpData.indexOf("compaq") != -1) {
	     stateObject.setOSVendor("HP");
	     stateObject.setOSType(osName);
	   }
	   else if (osTmpData.indexOf("hp") != -1) {
	     stateObject.setOSVendor("HP");
	     stateObject.setOSType(osName);
	   }
	   else {
	     stateObject.setOSType(osName);
        }
    }
    osTmpData = getSimpleStringVal(curResp,2); // Os major version
    if (osTmpData != null) {
      // Trimmed and mapped to one spelling per major version: "4", "V4", "4.00" and "V4.0" become
      // "4.0", and likewise for 5 with "5.0". Any other string is stored trimmed but otherwise
      // unchanged, e.g. "6.1" stays "6.1".
      osTmpData = osTmpData.trim();
      if (osTmpData.equals("4.00")) {
        osTmpData = "4.0";
      }
      else if (osTmpData.equals("V4.0")) {
        osTmpData = "4.0";
      }
      else if (osTmpData.equals("4.0")) {
        osTmpData = "4.0";
      }
      else if (osTmpData.equals("V4")) {
        osTmpData = "4.0";
      }
      else if (osTmpData.equals("4")) {
        osTmpData = "4.0";
      }
      else if (osTmpData.equals("5.00")) {
        osTmpData = "5.0";
      }
      else if (osTmpData.equals("V5.0")) {
        osTmpData = "5.0";
      }
      else if (osTmpData.equals("5.0")) {
        osTmpData = "5.0";
      }
      else if (osTmpData.equals("V5")) {
        osTmpData = "5.0";
      }
      else if (osTmpData.equals("5")) {
        osTmpData = "5.0";
      }

      stateObject.setOSVersion(osTmpData);
    }
    osTmpData = getSimpleStringVal(curResp, 3); // Os description
    // Without a description the OS name is reused, so a device that reports only a name still gets
    // a description.
    if (osTmpData != null) {
      stateObject.setOSDescription(osTmpData);
    }
    else if (osName != null) {
      stateObject.setOSDescription(osName);
    }
    return;
  }

  /**
   * Handles a device whose octet-2 desktop bit is clear. It reads the model name, then, unless the
   * node counts as a cluster, uses the board location to choose a management board or a server,
   * and reads a serial number and, for servers, a subtype. A timeout flags stateObject and returns
   * without adding id data.
   */
  private void proliantSnmpServerId(MxNode deviceObject, String mibStatusArray, DeviceIdentificationData stateObject, SnmpRequest snmpReq) {
    String productType = "Server";
    String productModel = UNKNOWN_CPQ_DEVICE;
    String productSubType = null;
    boolean exactMatch = false;
    // Slot 9 of the status array must be non-zero before the board location is queried at all.
    boolean hasARib = checkMibStatusArrayForMib(mibStatusArray, 9);
    if (IdentificationComponent.identificationDebug.check(10)) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                      "SNMP ID " + dbgIdStr + " Is a Compaq Device, Check for RIB " +
                      hasARib);
    }

		snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.4.2.0[1]");
		snmpReq.SnmpGet();
		SnmpResponse curResp = snmpReq.getResponseVarbinds();
		SnmpResponseVarBind vb = curResp.findById(1);
		if (vb == null) {
		  if (myDebug.check(10)) {
			myDebug.log(10,
						"SNMP ID " + dbgIdStr +
						" no product name in response ");
		  }
		}
		else if (vb.isError()) {
		  if (vb.getIntValue() ==
			  SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
			stateObject.setTimeOutOccurred(true);
			return;
		  }
		  if (vb.getIntValue() ==
			  SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
			  if (myDebug.check(10)) {
				myDebug.log(10, "Proliant SNMP ID " + dbgIdStr + " no product name ");
			  }
			}
		}
		else {
		  // Only a non-empty name counts as an exact match, which raises confidence to 50 and lets
		  // the subtype be recorded.
		  if ((vb.getValue() != null) && (vb.getValue().length() > 0)) {
			productModel = vb.getValue();
			exactMatch = true;
		  }
		}
		if (myDebug.check(10)) {
		  myDebug.log(10, "Proliant SNMP ID " + dbgIdStr +
					  " Is a Proliant server or mgmt proc, Device model name: " + productModel);
		}

		// ok we've identified the device from the mib now see if it is
		// server or rib card?
		// check MIB status array to see if this device supports Compaq RIB MIB
		// if it does then query to determine type of RIB or NOSUCHNAME error we
		// decide it is a Server Proc.
		String isThisACluster  = deviceObject.getSWAttribute("isThisACluster");
		// A node already typed Cluster, or tagged "yes" by the isThisACluster attribute, stays a
		// Cluster and skips the board, serial and subtype queries.
		if (deviceObject.getDeviceType().equals("Cluster") ||
			(isThisACluster!=null)&&(isThisACluster.equals("yes")) ){
		  productType    = "Cluster";
		}
		else {
		  // a cluster slips through on the mgmt proc  snmp.
		  int ribLoc   = 0;
		  // Check for RIB CARD
		  if (hasARib) {
			snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.9.2.2.10.0[1]");
			snmpReq.SnmpGet();
			curResp = snmpReq.getResponseVarbinds();
			vb = curResp.findById(1);
			// A NO_SUCH_NAME reply here ends the method without adding any id data, unlike a
			// missing product name above, which only keeps the default model.
			if (vb.isError()) {
			  if (vb.getIntValue() ==
				  SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
				stateObject.setTimeOutOccurred(true);
				return;
			  }
			  if (vb.getIntValue() ==
				  SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
				myDebug.log(10,
							"Proliant SNMP ID " + dbgIdStr +
							" no RIB location data,  ");
				return;
			  }
			}      // end device supports RIB OID
			ribLoc = vb.getIntValue();
			// Locations 0 and 1 leave the type as Server; 2 or more make it MgmtProc.
			if (ribLoc > 1) {
			  // mgmt  proc or remote insight type mgmt card.
			  productType = "MgmtProc"; 
			  // Location 4 gets a fixed model name and takes its serial from the system serial
			  // OID, not from the board's own serial OID.
			  if (ribLoc == 4) { 
					productModel = "Proliant BL e-Class Integrated Administrator"; 
					// We need to get the s/n for the blade enclosure....
					
					String theCpqSiSysSerialNo = null;
					theCpqSiSysSerialNo = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]", deviceObject,snmpReq);
					if((theCpqSiSysSerialNo != null) && (theCpqSiSysSerialNo.trim().length()>0)){
						stateObject.setSerialNumber(theCpqSiSysSerialNo);
					}						
			  } 
			  else {
				   // This is a normal rib card
				   
				   // Get s/n for the rib card
					String theRibSerialNo = null;
					theRibSerialNo = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.232.9.2.2.15.0[1]", deviceObject,snmpReq);	
					if((theRibSerialNo != null) && (theRibSerialNo.trim().length()>0)){
						stateObject.setSerialNumber(theRibSerialNo);
					}
			
					// Decide on Model
					productModel = "";
					// Codes 1 to 6 map to four names, with 1 and 2 sharing one and 3 and 4 sharing
					// another; any other code falls to the default name.
					int modelEnum = SnmpHelperMethods.getIntValueFromMib("1.3.6.1.4.1.232.9.2.2.21.0[1]", deviceObject,snmpReq);
					switch (modelEnum) {
					case 1:
		        		productModel = "Remote Insight";
						break;
					case 2:
	        			productModel = "Remote Insight";
						break;
					case 3:
						productModel = "Remote Insight Lights-Out Edition";
						break;
					case 4:
						productModel = "Remote Insight Lights-Out Edition";
						break;
					case 5:	
        				productModel = "Integrated Lights-Out";
						break;
					case 6:
						// RILOE II
						productModel = "Remote Insight Lights-Out Edition II"; 
						break;
					default :
						productModel = "Integrated Lights-Out";
					}
			  }
			} // end of asserted rib/iloe based model name
		  } // end of proces if has a rib location mib
		  // Product type = "server" and all the other vars are set from this
		  // flow .
		  if (productType.equals("Server")) {
			String theCpqSiSysSerialNo = null;
			// Unlike the board branches, any non-null serial is stored here, even a blank one.
			theCpqSiSysSerialNo = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.232.2.2.2.1.0[1]", deviceObject,snmpReq);			
			if(theCpqSiSysSerialNo != null) {
				stateObject.setSerialNumber(theCpqSiSysSerialNo); 
			}
			// The subtype check sends its own request on a fresh SnmpRequest, so the shared
			// snmpReq is not touched.
			if(getIsIntegrityServerFromSnmp(deviceObject)) {
				productSubType = "HPIntegrity";
			} 
			else{
				// non-Integrity proliants
				productSubType = "HPProLiant";
			}
		  }
		  if (myDebug.check(10)) {
			myDebug.log(10, "Proliant SNMP ID " + dbgIdStr +
						" deviceType " + productType + " rib " +
						ribLoc + " name " + productModel);
		  }
		}
		if (myDebug.check(10)) {
		  myDebug.log(10, "After Proliant server ID : " + dbgIdStr + " type " +
					  productType + " Model " + productModel);
		}
		// End of main mgmt detection section
		if (deviceObject.getDeviceType().equals("Cluster")) {
		  if (myDebug.check(9)) {
			myDebug.log(9, "Proliant SNMP ID DONE " + dbgIdStr +
						" Product Type is currently cluster, will not change ");
		  }
		  // For a stored cluster the subtype is always null and the confidence is 50, even without
		  // an exact match.
		  stateObject.addIdStateInfo(productType, null,
									 productModel,
									 50);
		}
		else {
		  if (myDebug.check(9)) {
			myDebug.log(9, "Proliant SNMP ID DONE " + dbgIdStr +
						" Product Type set to >" + productType + "< Model=" +
						productModel);
		  }
		  // A named model gives confidence 50 with the subtype; otherwise the confidence is 25
		  // with no subtype. For example, no product name plus board location 2 gives MgmtProc at
		  // 25, with the model taken from the model code.
		  if (exactMatch) {
			stateObject.addIdStateInfo(productType, productSubType,
									   productModel,
									   50);
		  }
		  else {
			stateObject.addIdStateInfo(productType, null,
									   productModel,
									   25);
		  }
		}
		return;
	  } // end of proliant server device Id

  /**
   * Handles a device with the octet-2 desktop bit set. The product type comes from octet 3 of the
   * status array and the model from the same name OID as the server path, and a form-factor reply
   * can turn the type into Portable.
   */
  private void proliantSnmpDesktopId(MxNode deviceObject,String mibStatusArray,DeviceIdentificationData stateObject,SnmpRequest snmpReq) {
    String productType = "Desktop";
    String productModel = UNKNOWN_CPQ_DEVICE;
    boolean exactMatch = false;
    boolean hasAFormFactor = false;
    // Slot 2 of the status array controls whether the form-factor query is sent.
    hasAFormFactor = checkMibStatusArrayForMib(mibStatusArray, 2);
    if (IdentificationComponent.identificationDebug.check(10)) {
      DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                      "SNMP ID " + dbgIdStr +
                      " Is a Compaq Device, Check for FORM FACTOR " +
                      hasAFormFactor);
    }
    // Characters 6 and 7 are octet 3; a parse failure leaves 0, which maps to Desktop.
    String octetThreeVal = mibStatusArray.substring(6, 8);
    myDebug.log(20, "Value from Octet 3: " + octetThreeVal);
    int octetThreeBitsValue = 0;
    try {
      octetThreeBitsValue = Integer.valueOf(octetThreeVal, 16).intValue();
    }
    catch (NumberFormatException e) {
      myDebug.log(5, "SNMP DEV ID REQ error " + e);
    }
    myDebug.log(20,
                "Value from Octet 3: OctetThreeBitsValue " +
                octetThreeBitsValue);

    int FormFactorValue = 0;
    // Only the low five bits count: e.g. octet 3 "2C" is 44, and 44 & 0x1f = 12 gives MgmtProc.
    // Codes 19 to 31 fall to Unmanaged.
    int tempPrdType = octetThreeBitsValue & 0x1f;
    switch (tempPrdType) {
      case 0:productType = "Desktop"; break;
      case 1:productType = "Server"; break;
      case 2:productType = "Desktop"; break;
      case 3:productType = "Workstation"; break;
      case 4:productType = "Portable"; break;
      case 5:productType = "Router"; break;
      case 6:productType = "Cluster"; break;
      case 7:productType = "Printer"; break;
      case 8:productType = "Switch"; break;
      case 9:productType = "Hub"; break;
      case 10:productType = "RAS"; break;
      case 11:productType = "Unknown"; break;
      case 12:productType = "MgmtProc"; break;
      case 13:productType = "Rack"; break;
      case 14:productType = "Enclosure"; break;
      case 15:productType = "KVM"; break;
      case 16:productType = "UPS"; break;
      case 17:productType = "PDU"; break;
      case 18:productType = "Env"; break;
      default: productType = "Unmanaged"; break;
    }
    myDebug.log(20, "Proliant ID, PRODUCT TYPE WITH New Octet info : " +
                dbgIdStr + " " + productType);
    //
    // Query to see if this device supports the Main compaq IDMIB and get a
    // model name if we can.
    //
    SnmpResponse curResp;
    snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.4.2.0[1]");
    snmpReq.SnmpGet();
    curResp = snmpReq.getResponseVarbinds();
    SnmpResponseVarBind vb = curResp.findById(1);
    if (vb == null) {
      if (myDebug.check(10)) {
        myDebug.log(10,
                    "SNMP ID " + dbgIdStr +
                    " no product name in response ");
      }
    }
    else if (vb.isError()) {
      if (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
        stateObject.setTimeOutOccurred(true);
        return;
      }
      if (vb.getIntValue() == SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
        if (myDebug.check(10)) {
          myDebug.log(10, "SNMP ID " + dbgIdStr + " no product name ");
        }
      }
    }
    else {
      if ( (vb.getValue() != null) && (vb.getValue().length() > 0)) {
        productModel = vb.getValue();
        exactMatch = true;
      }
    }
    if (IdentificationComponent.identificationDebug.check(10)) {
      myDebug.log(10,
                  "SNMP ID " + dbgIdStr +
                  " Is a HP proliant (desktop flag)  Device model" +
                  productModel);
    }

    if (hasAFormFactor) {
      // a form factor of 2 or 3 marks a portable
      snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.2.2.2.2.0[1]");
      snmpReq.SnmpGet();
      curResp = snmpReq.getResponseVarbinds();
      vb = curResp.findById(1);
      if (vb != null) {
        if (vb.isError()) {
          if (vb.getIntValue() ==
              SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
            stateObject.setTimeOutOccurred(true);
            return;
          }
          if (vb.getIntValue() ==
              SnmpResponseVarBind.NO_SUCH_NAME_ERROR) {
          }
        }
        else {
          // Form factor 2 or 3 overrides whatever octet 3 chose, so even a Server code becomes
          // Portable; NO_SUCH_NAME and other errors keep the octet-3 type.
          FormFactorValue = vb.getIntValue();
          if ( (FormFactorValue == 2) || (FormFactorValue == 3)) {
            productType = "Portable";
          }
        }
      }
    }
    if (myDebug.check(9)) {
      myDebug.log(9,
                  "SNMP ID DONE " + deviceObject.getDeviceName() +
                  " Product Type set to  " + productType + " Model " +
                  productModel);
    }
    // Without a model name the desktop path drops to confidence 5, below the server path's 25, and
    // it never records a subtype.
    if (exactMatch) {
      stateObject.addIdStateInfo(productType, null,
                                 productModel,
                                 50);
    }
    else {
      stateObject.addIdStateInfo(productType, null,
                                 productModel,
                                 5);
    }
    return;
  }

  /**
   * Maps a reply to text or null, so callers need only one null check for a missing varbind, an
   * error, a binary value or an empty string.
   */
  private String getSimpleStringVal(SnmpResponse curResp, int pos) {
    SnmpResponseVarBind vb = curResp.findById(pos);
    if (vb == null) {
      if (myDebug.check(10)) {
        myDebug.log(10,
                    "SNMP ID " + dbgIdStr +
                    " no simple string at " + pos);
      }
      return null;
    }
    else if (vb.isError()) {
      if (myDebug.check(10)) {
        myDebug.log(10,
                    "SNMP ID " + dbgIdStr +
                    " no simple string at " + pos);
      }
    }
    else {
      if (vb.isBinary()) {
        return null;
      }
      if ( (vb.getValue() != null) && (vb.getValue().length() > 0)) {
        return vb.getValue();
      }
    }
    return null;
  }
  // returns true if the device supports the MIB under question
  private boolean checkMibStatusArrayForMib(String cpqMibStatusArray,
                                            int cpqMibId) {
    boolean retVal = false;
    if (cpqMibStatusArray == null) {
      return false;
    }
    try {
      // Each MIB id owns eight hex characters, so id 9 covers characters 72 to 79 and needs a
      // string of at least 80. Any slot other than "00000000" counts as supported, and a string
      // that is too short gives false.
      int desiredPos = cpqMibId * 8;
      if (cpqMibStatusArray.length() < desiredPos + 8) {
        return false;
      }
      String mibStr = cpqMibStatusArray.substring(desiredPos,
          desiredPos + 8);
      if (!mibStr.equals("00000000")) {
        myDebug.log(15,
                    "Device = " + dbgIdStr +
                    " supports MIB id " + cpqMibId + " mibStr " +
                    mibStr);
        retVal = true;
      }
    }
    catch (Exception ex) {
      // Any exception is logged and treated as not supported.
      myDebug.log(5,
                  "Checking MibStatArray for MIB ID " + cpqMibId +
                  " ex " + ex);

    }
    return retVal;
  }
  
    
  /**
   * Asks a pingable SNMP device for its GUID.
   * @param deviceToResolve MxNode
   * @return String null if it cant resolve it.
   */
  public String getUniqueIdentifierFromSystem(MxNode deviceToResolve) {
    // If this device responds to ping and has SNMP then we ask it for its
    // GUID then.
    MxNode possibleExistingDevice = null;
    boolean isSNMPForDeviceEnabled = true;
    boolean isThisDeviceVirtual = false;
    // For SNMP stuff
    SnmpRequest reqObj = null;
    String theGUID = null;
    // A node that does not answer ping gets null with no SNMP traffic, because
    // isSNMPForDeviceEnabled stays true and the ping result alone decides.
    boolean canPing = NodePinger.Ping(deviceToResolve);
    DebugOutput.log(myDebug, 15,
                    "Proliant unique ID code: Ping state " + canPing +
                    " For " + deviceToResolve.getWorkingAddress());
    if (canPing && isSNMPForDeviceEnabled) {
      String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state",
          "checked");
      // Unlike identifyNode, this check compares the global setting ignoring case.
      if (!snmpGloballyEnabled.equalsIgnoreCase("checked")) {
        myDebug.log(10,
                    "Discovery Resolver proliant plugin: SNMP has been globally disabled");
        return null;
      }
      // The cluster attribute is only logged and does not change the request that follows.
      String devProp = deviceToResolve.getSWAttribute("isThisACluster");
      if (devProp != null && devProp.equals("yes")) {
        DebugOutput.log(myDebug, 15,
                        "isThisACluster property value : yes");
      }
      else {
        DebugOutput.log(myDebug, 15,
                        "isThisACluster property value : no or don't know");
      }
      theGUID = getGuidFromSNMP(deviceToResolve);
      DebugOutput.log(myDebug, 25,
                      "Discovery Resolver: made request from " +
                      deviceToResolve.getWorkingAddress() + " GUID is " +
                      theGUID);
      return theGUID;
    }
    return null;
  }
  
  /**
   * Discovery treats a management board as virtual: a board location of 2 or more gives true,
   * while 0 or 1, no SNMP, or a failed read gives false.
   */
  public boolean isThisDeviceVirtual(MxNode deviceToResolve) {
     boolean isThisDeviceVirtual = false;
     // The RIB code is 0 .. n,  0 or 1 means no rib,
	  int devRibLocation = getIsRibBoardFromSnmp(deviceToResolve);
	  if (devRibLocation>=2) {
        DebugOutput.log(myDebug, 10,
                        "Discovery Resolver: This device is a RIB board " +
                        deviceToResolve.getWorkingAddress());
        isThisDeviceVirtual = true;
      }
     return isThisDeviceVirtual;
  }
  
  /**
   * Returns 0 or 1 for not a RIB, 2 or greater for is a RIB
   * @param deviceToResolve MxNode
   * @return int
   */
  private int getIsRibBoardFromSnmp(MxNode deviceToResolve) {
    // Builds a fresh request on each call using setRequestType and addSnmpGetVarbind rather than
    // the [n] form, so the reply is looked up by OID with findResponse.
    SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
    int ribLocation = 0;
    if (deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
      try {
        reqObj.setRequestType(1);
        reqObj.addSnmpGetVarbind(RIBCARD_OIDSTR);
        reqObj.SnmpGet();
        SnmpResponse curResp = reqObj.getResponseVarbinds();
        SnmpResponseVarBind vb = curResp.findResponse(RIBCARD_OIDSTR);
        // A missing reply, an error reply or an exception all leave 0, the not-a-board value.
        if ( (vb != null) && !vb.isError()) {
          ribLocation = vb.getIntValue();
        }
      }
      catch (Exception ex) {
        DebugOutput.log(myDebug, 5,
                        "Error on get rib card " + ex);
      }
    }
    return ribLocation;
  }
  
  private boolean getIsIntegrityServerFromSnmp(MxNode deviceToResolve) {
    SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
    boolean isIntegrity = false;
    if (deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
      try {
        reqObj.setRequestType(1);
        reqObj.addSnmpGetVarbind(INTEGRITY_SERVER_ID);
        reqObj.SnmpGet();
        SnmpResponse curResp = reqObj.getResponseVarbinds();
        SnmpResponseVarBind vb = curResp.findResponse(INTEGRITY_SERVER_ID);
        if ( (vb != null) && !vb.isError()) {
          int val = vb.getIntValue();
          // Only 2 or 3 give true; other values, errors, no SNMP support or an exception leave
          // false.
          if ( (val == 2) || (val == 3)) {
            isIntegrity = true;
          }
        }
      }
      catch (Exception ex) {
        DebugOutput.log(myDebug, 5,
                        "Error on get integrity test " + ex);
      }
    }
    return isIntegrity;
  }
  
  /**
   *  getGuidFromSNMP
   *
   */
  private String getGuidFromSNMP(MxNode deviceToResolve) {
    String theCpqGuid = null;
    SnmpRequest reqObj = new SnmpRequest(deviceToResolve);
    if (deviceToResolve.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
      try {
        reqObj.setRequestType(1);
        // One Get carries both sysName and the GUID OID, so a single round trip serves both.
        reqObj.addSnmpGetVarbind(SNMPSYSNAME_OID);
        reqObj.addSnmpGetVarbind(GUIDOID_STR);
        reqObj.SnmpGet();
        SnmpResponse curResp = reqObj.getResponseVarbinds();
        SnmpResponseVarBind vb = curResp.findResponse(SNMPSYSNAME_OID);
        if (vb != null) {
          if (!vb.isError()) {
            String devSnmpSysName = vb.getValue();
            // A good sysName reply renames the node even if the GUID later turns out unusable.
            deviceToResolve.setDeviceName(1,devSnmpSysName);
          }
          else if (vb.getErrorCode() ==SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR) {
            return null;
          }
        }
        vb = curResp.findResponse(GUIDOID_STR);
        if (vb == null) {
          return null;
        }
        if (vb.isError()) {
          if (DebugOutput.debugEnabled) {
            DebugOutput.log(myDebug, 25,
                            "Error Value from SNMP Get : " + vb.getErrorCode() +
                            " for " + deviceToResolve.getWorkingAddress());
          }
          return null;
        }
        String temp = vb.getValue();
        if (temp != null)
          theCpqGuid = temp.trim();
        DebugOutput.log(myDebug, 10,
                        "Value of proliant GUID : (" + theCpqGuid + ")");
        // "ERROR" returns null at once, and the two EMPTY_GUID constants fall through to the same
        // null result.
        if ( (theCpqGuid == null) || (theCpqGuid.compareTo("ERROR") == 0)) {
          return null;
        }
        else if ( (theCpqGuid.compareTo(EMPTY_GUID_STR) == 0) ||
                 (theCpqGuid.compareTo(EMPTY_GUID_STR2) == 0)) {
          theCpqGuid = null;
        }
      }
      catch (Exception e) {
        // Any exception during the request gives null, the same result as no GUID.
        if (DebugOutput.debugEnabled) {
          DebugOutput.log(myDebug, 25,
                          "getGUIDFromSNMP : " + e.getMessage());
        }
        return null;
      }
    }
    return theCpqGuid;
  }
  
  
  
}
