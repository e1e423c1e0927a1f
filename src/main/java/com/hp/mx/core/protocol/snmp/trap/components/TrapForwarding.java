package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.utilities.DebugOutput;

public class TrapForwarding implements Runnable {
    protected TrapInfo  trapInfo;
	public TrapForwarding(TrapInfo TRAPINFO) {
		trapInfo=TRAPINFO;
	}

	public synchronized void run() {
	    try {
    		String          TmpIPAddress;
    		SnmpRequest     snmpRequest = new SnmpRequest();
    		TmpIPAddress = trapInfo.getTrapAddress();
			// Trimmed so that an address made only of spaces counts as empty. A null address
			// throws here and is caught below.
			TmpIPAddress=TmpIPAddress.trim();
    		if ((TmpIPAddress.length()!=0)&&(!TmpIPAddress.equalsIgnoreCase("127.0.0.1"))) {
				MxNode devFromIp = null;
				MxNode HostIP = null;
				try    {
					devFromIp = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(TmpIPAddress);
					}
				catch (MxUndefinedNodeException ex) {
					devFromIp = null;
					}
				// Compared by reference with the node found at the trap address. When no node has
				// that address, devFromIp is null and the trap is forwarded as long as the local
				// host node exists.
				HostIP=DiscoverTheCMSLocalHost.getTheXeDevice();

				if ((HostIP!=null) && (devFromIp != HostIP)) {
    				// These checks run only when assertions are enabled.
    				assert (trapInfo.getTrapAddress()!=null);
    				assert (trapInfo.getTrapCommunity()!=null);
    				assert (trapInfo.getTrapEnterprise()!=null);
    				assert (trapInfo.getTrapGenericId()!=null);
    				assert (trapInfo.getTrapSpecificId()!=null);
    				assert (trapInfo.getTrapStackAddress()!=null);
    				assert (trapInfo.getTrapTime()!=null);
		    		  	String trapAddress = trapInfo.getTrapAddress();
		            if (trapAddress.indexOf(':') == -1) {
		               trapInfo.setTrapAddress(trapAddress + ":162");
		            }				
		    		snmpRequest.SnmpSendTrap(trapInfo);
					}
				else	{
					String IPStr;
					IPStr = "null";
					// The log shows "null" for the local host when no local host node was found.
					if (HostIP != null) {IPStr = DiscoverTheCMSLocalHost.getTheXeLocalHostName();}
					DebugOutput.log(TrapProcessor.snmpTrapDebug, 5, "Drop forward Trap to IP= " + TmpIPAddress+" LocalHost="+IPStr);
					}
				}
			else	{
    			DebugOutput.log(TrapProcessor.snmpTrapDebug, 5, "Drop forward Trap to empty address or 127.0.0.1");
				}
	    	}
	    catch (Exception e) {
			DebugOutput.log(TrapProcessor.snmpTrapDebug, 15, "Exception on trap forwarding..."+e.getMessage());
	        }
	}

}
