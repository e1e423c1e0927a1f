/*
 * Probes a device for DMI support and records the result on the node by adding or removing
 * DMI_PROTO, then writes each change back through the default node controller. The device is
 * skipped when the global dmi_check_state setting is not "checked" or the node has no usable
 * address. How the probe runs depends on the management server's own platform. An HP-UX server
 * registers through DmiCall and reads a general information table. A Windows server sends a DCE
 * RPC DmiRequest, and any other platform only logs. On a Windows server, a node whose known OS
 * type does not start with "WIN" is marked non-DMI without probing.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiCall;
import com.hp.mx.core.tools.datacollection.collectors.dmi.platformux.DmiTable;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

/**
 * This identifier checks whether the DMI protocol is supported on a device or not
 * and records the result on the node.
 */
public class DmiProtocolIdentifier extends BaseIdentifier implements UXDMIConstants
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

        // This is assigned before any early return so that the skip messages below can append it;
        // dbgIdStr and myThreadIdentifier are inherited from BaseIdentifier, since neither is
        // declared in this class.
        dbgIdStr = "ID#" + myThreadIdentifier + " " + d.getDeviceName();

        // The comparison is exact and case-sensitive, so any value other than "checked" (for
        // example "Checked") turns DMI probing off; "checked" is also the default passed to the
        // lookup.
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
            // An empty address list or a null working address ends here without touching the
            // protocol set, so any DMI support recorded earlier is left as it was.
            DebugOutput.log(IdentificationComponent.identificationDebug, 20, "DMI "
                + "Device Identification skiped no IP address for " + dbgIdStr);
            return;
        }
        else
        {
            DebugOutput.log(IdentificationComponent.identificationDebug, 15, "DMI "
                + "Protocol detection Identification starting for " + dbgIdStr);
            // on windows no use to check non-wind boxes
            if (MxCMS.isWindows() && idData.getOSType() != null && !idData.getOSType().trim().equals(""))
            {
                // This filter runs only on a Windows server when the OS type is known; a null or
                // blank OS type skips it and goes on to the real probe. For example, an OS type of
                // "LINUX" fails the case-sensitive startsWith("WIN") test, so the node loses DMI
                // support and the method returns.
                if (!idData.getOSType().startsWith("WIN"))
                {
                    // Removal changes only the in-memory node, and the modifyNode call below
                    // writes it back. If that call throws MxException, the failure is only logged
                    // and the method still returns.
                    d.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
                    try
                    {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
                    }
                    catch (MxException ex1)
                    {
                        IdentificationComponent.identificationDebug.exception(ex1);
                    }
                    DebugOutput.log(IdentificationComponent.identificationDebug, 15, "Found non-windows system from windows CMS, will not continue with DMI ");
                    return;
                }
            }
     
            // hpux cms to a hpux node - only if dmi available on hpux node 
            if (MxCMS.isHPUX()) {
            	DebugOutput.log(IdentificationComponent.identificationDebug, 15, "hpux dmi cms ");
                
                // The HP-UX server path has its own OS filter. A known OS type not starting with
                // "HPUX" drops DMI support and stops, while a null or blank OS type goes on to the
                // registration probe.
                if (idData.getOSType() != null && !idData.getOSType().trim().equals(""))
                {
                    if (!idData.getOSType().startsWith("HPUX"))
                    {
                        d.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
                        try
                        {
                            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
                        }
                        catch (MxException ex1)
                        {
                            IdentificationComponent.identificationDebug.exception(ex1);
                        }
                        return;
                    }
                }
                // check whether dmi is present on this hpux box 
				DmiCall dmi = new DmiCall();
				boolean retval = false;
				try
				{
				    // An exception from registerDmi is treated the same as a false return, so the
				    // node ends up marked non-DMI by the else branch further down.
				    retval = dmi.registerDmi(d.getWorkingAddress());
				}
				catch (Exception ex1)
				{
				    DebugOutput.log(IdentificationComponent.identificationDebug,
				        20, "UX DMI Call resulted in an Exception " + "during connect " + dbgIdStr);
				    retval = false;
				}
				
				if (retval)
				{
                	DmiTable csTable = null;
					try
					{
					    // Registration alone is not enough: support is recorded only if the
					    // general information group can actually be read. A CollectorException
					    // leaves csTable null, which leads to removal.
					    csTable = dmi.getInformation("HP-UX Standard Groups Definition",
					        "General Information");
					}
					catch (CollectorException e)
					{
					    DebugOutput.log(IdentificationComponent.identificationDebug,
					        15,
					        "Exception in UX DMI Call during General Information Collection "
					            + dbgIdStr);
					}	
				if (csTable != null)
                {
	                // Both probe paths in this class record support with the same version string
	                // "2.0".
	                d.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, "2.0");
	                try
	                {
	                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
	                }
	                catch (MxException ex1)
	                {
	                    IdentificationComponent.identificationDebug.exception(ex1);
	                }
	                DebugOutput.log(IdentificationComponent.identificationDebug, 15, "DMI is available on HPUX CMS ");
                }
				else
				{
	                d.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
	                try
	                {
	                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
	                }
	                catch (MxException ex1)
	                {
	                    IdentificationComponent.identificationDebug.exception(ex1);
	                }
	                DebugOutput.log(IdentificationComponent.identificationDebug, 15, "DMI is not available on HPUX CMS ");
				}
				// Unregistering happens only after registerDmi returned true, whether or not the
				// table read succeeded.
				dmi.unregisterDmi();
            }
            else {
                // This branch is reached when registerDmi returned false or threw. It logs the
                // same text as the failed table read.
                d.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
                try
                {
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
                }
                catch (MxException ex1)
                {
                    IdentificationComponent.identificationDebug.exception(ex1);
                }
                DebugOutput.log(IdentificationComponent.identificationDebug, 15, "DMI is not available on HPUX CMS ");
                }                
            }
            
            		// windows cms
            else if (MxCMS.isWindows())
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 15, "windows dmi cms ");

                // On a Windows server the probe is a DCE RPC over ncacn_ip_tcp carrying one
                // attribute request: a wildcard component with the DMTF ComponentID and Processor
                // group strings, and enum values returned as strings.
                DmiRequest dmiReq = new DmiRequest();
                dmiReq.setNetAddress(d.getWorkingAddress());
                dmiReq.setRpcType("dce");
                dmiReq.setTransportType("ncacn_ip_tcp");
                dmiReq.setUseEnumStrings(true);
                dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*","DMTF|Processor|*", "2", false);

                DmiResponse dmiRespObj = null;
                boolean dmiInstrumented;
                try
                {
                    if (null != dmiReq)
                    {
                        // A false return from connect is not an exception. It logs and leaves
                        // dmiInstrumented false, so the node is marked non-DMI below.
                        dmiInstrumented = dmiReq.connect();
                        if (!dmiInstrumented)
                        {
                            DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI Identification: Failed to connect.");
                        }
                    }
                    else
                    {
                        dmiInstrumented = false;
                        DebugOutput.log(IdentificationComponent.identificationDebug, 5, "DMI Identification: Probable database error as object is null.");
                    }

                    if (dmiInstrumented)
                    {
                        try
                        {
                            // Errors while sending or parsing are caught here and counted as no
                            // DMI, instead of reaching the outer catch, which would leave the
                            // node's protocol set unchanged.
                            dmiReq.Send();
                            dmiRespObj = dmiReq.parseResponseData();
                        }
                        catch (Exception ex)
                        {
                            dmiRespObj = null;
                        }
                        if (dmiRespObj == null)
                        {
                            dmiInstrumented = false;
                        }
                        else
                        {
                            // A reply counts only if it is not flagged as an error and carries at
                            // least one attribute; a reply with no attributes is treated as
                            // unsupported.
                            if (!dmiRespObj.getIsError() && dmiRespObj.getFirst() != null)
                            {
                                dmiInstrumented = true;
                            }
                            else
                            {
                                dmiInstrumented = false;
                            }
                        }
                    }
                    if (!dmiInstrumented)
                    {
                        // Mark as non-DMI by removing it to the MgmtProtoSet
                        d.removeProtocolSupport(MgmtProtoType_t.DMI_PROTO);
                        try
                        {
                            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
                        }
                        catch (MxException ex1)
                        {
                            IdentificationComponent.identificationDebug.exception(ex1);
                        }

                        DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "Device does NOT supports windows DMI  " + dbgIdStr);

                    }
                    else
                    {
                        // Mark as DMI supported by adding it to the MgmtProtoSet
                        d.addProtocolSupport(MgmtProtoType_t.DMI_PROTO, "2.0");
                        try
                        {
                            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), d, false);
                        }
                        catch (MxException ex1)
                        {
                            IdentificationComponent.identificationDebug.exception(ex1);
                        }

                        DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                            "Device supports windows DMI  " + dbgIdStr);
                    }
                }
                catch (Exception ex)
                {
                    // An exception thrown by connect lands here before any add or remove runs, so
                    // the node keeps whatever DMI support it already had.
                    DebugOutput.log(IdentificationComponent.identificationDebug, 20,
                        "EXCEPTION in DMI Device protocol detection   " + ex);
                }
                finally
                {
                    // close runs on every exit from the Windows probe, including a failed connect
                    // and an exception.
                    dmiReq.close();
                }
            }
            else {   // any non-hpux, non-windows cms
                // A server that is neither HP-UX nor Windows does not probe and leaves the node's
                // protocol set unchanged.
                DebugOutput.log(IdentificationComponent.identificationDebug, 15, "non windows dmi/non hpux cms ");
            }
        }
    }
}
