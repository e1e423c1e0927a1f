/*
 * Probes a device over DMI for Compaq PC Systems MIF attributes and adds a device-type guess and
 * OS details to the caller's DeviceIdentificationData. It first runs cheap guards (Windows host,
 * global DMI setting, an IP address, DMI detected on the node) and returns silently if any fails.
 * It then connects once and reuses one DmiRequest for up to three rounds of clearRequest,
 * addDmiAttribute, Send and parseResponseData: vendor and product, enclosure form factor, then OS
 * data and serial number. Each response is read with getFirst and getNext in the order the
 * attributes were added, and the finally block closes the request.
 */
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
 * Each call runs on its own without keeping results between calls, apart from the inherited debug
 * label fields.
 */
public class CpqMifDmiIdentifier extends BaseIdentifier {

  /**
   * identify the device over DMI using the Compaq PC Systems MIF; the result is added
   * to the state object as an idstate info
   */
  public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {

    String modelName = "";  
    String deviceTypeStr = null;

    // Stores the label for every log line of this call in the inherited dbgIdStr field, so it
    // reflects the most recent call on this instance.
    dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();

    // DMI is only tried when the management host runs Windows; on any other host the state object
    // is left untouched.
    if (!MxCMS.isWindows()) {
      myDebug.log(15, "non-windows dmi cms ");
      return;  
      // non-windows system can't use DMI
    }

    // "checked" is passed as the default value, and only that exact, case-sensitive string lets
    // identification go on.
    String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
    if (! dmiEnabled.equals("checked") ) {
      DebugOutput.log( IdentificationComponent.identificationDebug,20, 
          "DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " + dbgIdStr);
      return;
    }
    
    // The working address is needed below as the network address of the DMI connection.
    if (deviceObject.getIPAddressCount() == 0 || deviceObject.getWorkingAddress() == null ) {
      DebugOutput.log( IdentificationComponent.identificationDebug,20, 
          "DMI Device Identification skiped no IP address for "+dbgIdStr);
      return;
    }
    
    // Skips devices where earlier discovery did not mark DMI as supported, which avoids a
    // connection attempt that cannot succeed.
    if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) {
      DebugOutput.log( IdentificationComponent.identificationDebug,20, 
          "DMI Device Identification skiped dmi not detected on "+dbgIdStr);
      return;
    }

    // Build connection to the DMI service
    myDebug.log(15, "CPQ DMI Device Identification starting for "+dbgIdStr);

    DmiRequest dmiReq = new DmiRequest();
    dmiReq.setNetAddress(deviceObject.getWorkingAddress());
    // Selects DCE RPC over TCP/IP (the ncacn_ip_tcp protocol sequence) as the transport for the
    // connection.
    dmiReq.setRpcType("dce");
    dmiReq.setTransportType("ncacn_ip_tcp");

    dmiReq.setUseEnumStrings(true);

    DmiResponse dmiRespObj = null;

    try {

      // 2 is the same ordinal the DESKTOP branch picks, so a device whose name matches no keyword
      // falls back to it.
      int productType = 2;
      String productName = "";
      boolean productTypeFound = false; 

      // The return below is inside the try, so a failed connect still reaches the close in
      // finally.
      boolean dmiInstrumented = dmiReq.connect();
      if (!dmiInstrumented) {
        DebugOutput.log( IdentificationComponent.identificationDebug,5,
            "Cpq DMI Identification: Failed to connect.");
        return;   // the finally will still be called
      }

      dmiReq.clearRequest();
      
      // is it a Compaq client like ProLiant, Compaq DeskPro, Compaq Armada
      dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|ComponentID", "", "Manufacturer", false);
      dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|ComponentID", "", "Version", false);
      dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|ComponentID", "", "Product",  false);
      
      // The reads that follow take getFirst as Manufacturer, and each getNext as Version and then
      // Product, which matches the order the attributes were added.
      dmiReq.Send();
      dmiRespObj = dmiReq.parseResponseData();

      String sProductName = null;
      String sVersion = null;
      String sProduct = null;
      productType = 2;
      if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {
        DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
        if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
          sProductName =  dmiRespAttr.getValue();
          
          // Any non-empty manufacturer sets the Compaq/HP flag, whatever vendor it names, and this
          // flag stays set even if a later step throws.
          if (sProductName != null && sProductName.length() > 0) {//hpdevice
            // Compaq or HP, we counted this as HP
            stateObject.setIsCompaqAndHpDevice(true);
            
            // The check is case-sensitive, and only manufacturers starting with "Compaq" go on to
            // the version and product lookups.
            if (sProductName.startsWith("Compaq")) {
              //get version for compaq device
              dmiRespAttr = dmiRespObj.getNext();
              if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
                sVersion = dmiRespAttr.getValue();
                // If the version contains "Deskpro", the version string itself becomes the product
                // name and the Product attribute is never read.
                if (sVersion != null) {
                  // Get the device type if found
                  if (-1 != sVersion.indexOf("Deskpro")) {
                    productName = sVersion;
                    productTypeFound = true;
                  }
                  else {
                    // get the product name of the device
                    dmiRespAttr = dmiRespObj.getNext();
                    if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
                      sProduct = dmiRespAttr.getValue();
                      // A short product name becomes a generic label unless it mentions iPaq, e.g.
                      // "ABC" (3 chars) gives "Compaq client", "iPaq" (4 chars) stays "iPaq", and
                      // "Evo N600" (8 chars) stays as is.
                      if (sProduct != null) {
                        // if product is at most 5 chars long and iPaq is not in the name
                        if ( 5 >= sProduct.length() && -1 == sProduct.indexOf("iPaq") )  {
                          productName = "Compaq client";
                        }
                        else {
                          productName = sProduct;
                        }
                        productTypeFound = true;
                      }
                    }
                  }
                }
              }

              // go ahead and map the product/device name to a network family type
              sProduct = productName.toUpperCase();
              // The branches are tested in order, so "PROLIANT DESKTOP" gives 1, and "COMPAQ
              // DESKPRO EN" matches nothing and stays 2. When no product was found, productName is
              // "" and the type also stays 2.
              if ( -1 != sProduct.indexOf("SERVER") || -1 != sProduct.indexOf("PROLIANT") ) {
                productType = 1;
              }
              else if ( -1 != sProduct.indexOf("DESKTOP") ) {
                productType = 2;
              }
              else if ( -1 != sProduct.indexOf("LAPTOP") || -1 != sProduct.indexOf("NOTEBOOK") || -1 != sProduct.indexOf("PORTABLE")) {
                productType = 4;
              }
              else if ( -1 != sProduct.indexOf("WORKSTATION") ) {
                productType = 3;
              }              
              
            }
          }
        }
      }
      
      // try the system enclosure form factor setting to detect portables
      dmiReq.clearRequest();
      // The form factor query runs for every device that got this far, including non-Compaq ones.
      dmiReq.addDmiAttribute("*", "DMTF|System Enclosure|*", "", "1", false);
      dmiReq.Send();
      dmiRespObj = dmiReq.parseResponseData();

      String sFormFactor = null;
      if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {
        DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
        if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
          sFormFactor =  dmiRespAttr.getValue();
          if (sFormFactor != null) {
          
            // A portable form factor (any case) forces type 4 and marks the type as found, so a
            // non-Compaq laptop is still identified. It is named "Laptop" only when no product
            // name was set earlier.
            if ( sFormFactor.equalsIgnoreCase("portable") || sFormFactor.equalsIgnoreCase("laptop") || sFormFactor.equalsIgnoreCase("notebook") ) {
              if (0 == productName.length()) {
                productName = "Laptop";
              }
              productType = 4;
              productTypeFound = true;
              DebugOutput.log( IdentificationComponent.identificationDebug,25,
                  "Cpq DMI Identification :  " + dbgIdStr + " is actually a PORTABLE because its formfactor returned "+sFormFactor);
            }
          
          }
        }
      }
      
      // if the type was found add the identification
      if (true == productTypeFound) {
        // go ahead and get some OS information
  
        dmiReq.clearRequest();
  
        // Request order fixes the reads below: OS name, version, description, then serial number.
        dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|Operating System|*", "", "Operating System Name", false);
        dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|Operating System|", "", "Operating System Version", false);
        dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|Operating System|*", "", "Operating System Description", false);
        dmiReq.addDmiAttribute("Compaq PC Systems MIF", "DMTF|ComponentID", "", "Serial Number", false);
  
        dmiReq.Send();
        dmiRespObj = dmiReq.parseResponseData();
  
        if (dmiRespObj != null && !dmiRespObj.getIsError() && dmiRespObj.getFirst() != null) {
          DmiResponseAttr dmiRespAttr = dmiRespObj.getFirst();
          if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
            String osName = dmiRespAttr.getValue();
            if (osName != null && osName.length() > 0) {
              // Only empty OS fields are filled, so values already put there by other plugins are
              // kept.
              if (stateObject.getOSName() == null || stateObject.getOSName().length() == 0) {
                stateObject.setOSName(osName);
        
                String osNameLc = osName.toLowerCase();
          
                // The first matching substring wins, e.g. "Red Hat Linux" gives RedHat/LINUX and
                // "Microsoft Windows 2000" gives Microsoft/WINNT. The "hp" and "compaq" cases set
                // only the vendor and leave the OS type as it was.
                if (osNameLc.indexOf("windows") != -1) {
                  stateObject.setOSVendor("Microsoft");
                  stateObject.setOSType("WINNT");
                }
                else if (osNameLc.indexOf("red") != -1) {
                  stateObject.setOSVendor("RedHat");
                  stateObject.setOSType("LINUX");
                }
                else if (osNameLc.indexOf("debian") != -1) {
                  stateObject.setOSVendor("Debian");
                  stateObject.setOSType("LINUX");
                }
                else if (osNameLc.indexOf("novel") != -1) {
                  stateObject.setOSVendor("Novel");
                  stateObject.setOSType("NOVEL");
                }
                else if (osNameLc.indexOf("tru64") != -1) {
                  stateObject.setOSVendor("HP");
                  stateObject.setOSType("Tru64");
                }
                else if (osNameLc.indexOf("hp") != -1) {
                  stateObject.setOSVendor("HP");
                }
                else if (osNameLc.indexOf("compaq") != -1) {
                  stateObject.setOSVendor("HP");
                }
      
              }
            }
          } 
    
    
          // getNext advances even when the OS name was skipped, which keeps version, description
          // and serial aligned with their requests.
          dmiRespAttr = dmiRespObj.getNext();
          if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
            String osVer = dmiRespAttr.getValue();
            if (osVer != null && osVer.length() > 0) {
              if (stateObject.getOSVersion() == null || stateObject.getOSVersion().length() == 0) {
                stateObject.setOSVersion(osVer);
              }
            }
          }
    
          dmiRespAttr = dmiRespObj.getNext();
          if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
            String osDesc = dmiRespAttr.getValue();
            if (osDesc != null && osDesc.length() > 0) {
              if (stateObject.getOSDescription() == null || stateObject.getOSDescription().length() == 0) {
                stateObject.setOSDescription(osDesc);
              }
            }
          }
    
          dmiRespAttr = dmiRespObj.getNext();
          if (dmiRespAttr != null && !dmiRespAttr.getIsTable()) {
            String serNum = dmiRespAttr.getValue();
            if (serNum != null && serNum.length() > 0) {
              if (stateObject.getSerialNumber() == null || stateObject.getSerialNumber().length() == 0) {
                stateObject.setSerialNumber(serNum);
              }
            }
          }
  
        }
  
        DebugOutput.log( IdentificationComponent.identificationDebug,15,
            "CPQ  DMI Identification on " + dbgIdStr + " is " + productName );
  
        // The chosen ordinal (1, 2, 3 or 4) is looked up in the default node-type mapper, and its
        // toString value is recorded as the device type id.
        MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
        
        String productTypeStr = curEnum.toString();  
  
        // Recorded at HIGH confidence (50). The null subtype is stored as "" by IdStateInfo, and
        // the plugin name is whatever was last set on the state object.
        stateObject.addIdStateInfo(productTypeStr, null, productName, DeviceIdentificationData.ID_CONFIDENCE_HIGH);
        
      } // found a CPQ DMI device
      else {
        DebugOutput.log( IdentificationComponent.identificationDebug,15,
            "CPQ  DMI Identification on " + dbgIdStr + " did not work" );
      }
    } catch (Exception ex) {
      // Exceptions are only logged, so fields set before the failure, such as OS data or the
      // Compaq flag, remain without an id state entry.
      DebugOutput.log(IdentificationComponent.identificationDebug, 2, "EXCEPTION in DMI Device Identification, get data  " + ex);
    } finally {
      // Runs on every path after the request is created, including the failed-connect return.
      dmiReq.close();
    }
  }
}
