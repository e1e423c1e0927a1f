/*
 * Identifies an HP-UX node over DMI when the CMS itself runs HP-UX, and writes OS and system-type
 * information into the shared identification state. After checking the global DMI setting, the IP
 * and working address, detected DMI support and the CMS platform, it registers a DmiCall with the
 * working address. It then reads the General Information and Operating System groups of "HP-UX
 * Standard Groups Definition" and unregisters at the end. Values come from fixed cells in the
 * first row of each table, and state is written only when the OS name starts with "HP-UX".
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiCall;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiTable;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

public class HPUXDmiIdentifier extends BaseIdentifier
                               implements UXDMIConstants
{
    /**
     * Replaced by a new DmiCall on each identifyNode call; it holds the registration that
     * unregisterDmi releases at the end.
     */
    private DmiCall dmi;

    /**
      * Identify the node object using DMI for HPUX. Do nothing if device is not supported through
      * DMI per mmp or nodes workingAddress is not set.
      * If it is on a non hpux CMS, do nothing as we only support on HPUX CMS.
      * @param deviceObject node to be identified
      * @param stateObject  object to collect state information during various identification steps
      */
    public void  identifyNode(MxNode deviceObject,
                              DeviceIdentificationData stateObject)
    {
        String modelName, deviceTypeStr;
        modelName = "";
        deviceTypeStr = null;

        dbgIdStr = "ID#" + myThreadIdentifier + " " +
                           deviceObject.getDeviceName();

        // Check Global Settings to see if DMI is enabled
        String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
        // Any value other than exactly "checked" disables this identifier, while an absent
        // property defaults to enabled.
        if (!dmiEnabled.equals ("checked"))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "UX DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " +
                             dbgIdStr);

            return;
        }


        if(deviceObject.getIPAddressCount() == 0 || 
           deviceObject.getWorkingAddress() == null)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "UX DMI Device Identification skiped no IP address for " +
                             dbgIdStr);

            return;
        }

        if(!(deviceObject.getIsProtocolSupported(
                              MgmtProtoType_t.DMI_PROTO)))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "UX DMI Device Identification skiped dmi not detected on " +
                             dbgIdStr);

            return;
        }


        // The platform test comes after the node checks, so a CMS that is not HP-UX is only logged
        // once those checks have passed.
        if(!(MxCMS.isHPUX()))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "UX DMI Device Identification skiped dmi available but CMS is not UX " +
                             dbgIdStr);

            return;
        }

        DebugOutput.log(IdentificationComponent.identificationDebug,
                        15,
                        "DMI HP Device Identification starting for "+
                         dbgIdStr);

        dmi = new DmiCall();
        boolean retval = false;
        try
        {
            // A thrown exception and a false return both end identification before any table is
            // read.
            retval = dmi.registerDmi(deviceObject.getWorkingAddress());
        }
        catch(Exception ex)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                             15,
                             "UX DMI Call resulted in an Exception during connect "+
                                dbgIdStr+ ex.getMessage());
            return;
        }
        if(!retval)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                             15,
                             "UX DMI Call failed during connect "+
                                dbgIdStr);
            return;
        }

        DebugOutput.log(IdentificationComponent.identificationDebug,
                         15,
                         "DMI HP Device Connection Succesful "+
                                dbgIdStr);

        DmiTable csTable = null;
        String[][] data;

        String productName = null;

        try
        {
            // A CollectorException is only logged; csTable and productName then stay null, which
            // later leads to the "HP Model Unknown" entry.
            csTable = dmi.getInformation("HP-UX Standard Groups Definition", "General Information");
        }
        catch(CollectorException ex)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                             15,
                             "Exception in UX DMI Call during General " +
                             "Information Collection "+
                             dbgIdStr);
        }
        if(csTable != null)
        {
            data = csTable.tableData;
            // The product name is taken, trimmed, from column 11 of the first row.
            productName = data[0][11].trim();
        }

        csTable = null;
        String OSName = null;
        String OSVersion = null;
        String OSDescription = null;
        
        try
        {
            // csTable was reset to null above, so a failed Operating System query cannot reuse the
            // General Information table.
            csTable = dmi.getInformation("HP-UX Standard Groups Definition", "Operating System");
        }
        catch(CollectorException ex)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                             15,
                             " error during placing DMI data collection call for OS" +
                             " information"+ dbgIdStr);
        }

        if(csTable != null)
        {
            data = csTable.tableData;
            // Columns 1, 2 and 4 of the first row give the OS name, version and description; the
            // description read here is only logged, and the stored one is built from the version
            // below.
            OSName = data[0][1].trim();
            OSVersion = data[0][2].trim();
            OSDescription = data[0][4].trim();
        }
        DebugOutput.log(IdentificationComponent.identificationDebug,
                         15,
                         " productName is " + productName);
        DebugOutput.log(IdentificationComponent.identificationDebug,
                         15,
                         " OSName is " + OSName);
        DebugOutput.log(IdentificationComponent.identificationDebug,
                         15,
                         " OSVersion is " + OSVersion);
        DebugOutput.log(IdentificationComponent.identificationDebug,
                         15,
                         " OSDescription is " + OSDescription);

        // Nothing is written to the state object unless the OS name starts with "HP-UX"; when it
        // does, these values replace any that are already set.
        if(OSName != null && OSName.startsWith("HP-UX"))
        {
            stateObject.setOSVendor("HP");
            stateObject.setOSType("HPUX");
            stateObject.setOSName("HP-UX");
            // A leading "B." is removed first, then a trailing ".U", then a trailing ".A", so
            // "B.11.11.U" becomes "11.11" and "B.11.00.A" becomes "11.00".
            if(OSVersion.startsWith("B."))
            {
                OSVersion = OSVersion.substring(2);
            }

            if(OSVersion.endsWith(".U"))
            {
                OSVersion = OSVersion.substring(0, OSVersion.length() - 2);
            }
            if(OSVersion.endsWith(".A"))
            {
                OSVersion = OSVersion.substring(0, OSVersion.length() - 2);
            }
            stateObject.setOSVersion(OSVersion);
            // The description is rebuilt from the trimmed version just stored, for example "HP-UX
            // 11.11".
            stateObject.setOSDescription("HP-UX " + stateObject.getOSVersion());

            if(productName != null)
            {
                // A product name starting with "9000/7" is recorded as Workstation, and any other
                // as Server.
                if(productName.startsWith("9000/7"))
                {
                    stateObject.addIdStateInfo("Workstation", null, productName,
                                  50);
                }
                else
                {
                    stateObject.addIdStateInfo("Server", null, productName,
                              50);
                }
            }
            else
            {
                stateObject.addIdStateInfo("Server", null, "HP Model Unknown",
                              50);
            }

            DebugOutput.log(IdentificationComponent.identificationDebug,
                     15,
                     "DMI identification on HPUX CMS is Sucessful "+
                     dbgIdStr);
        }

        // Releases the registration; every early return above happens before registration has
        // succeeded.
        dmi.unregisterDmi();

    }        //identify

}          //end of class HPUXDmiIdentifier
