/*
 * Pings one address on a worker thread and, if it answers, hands a new node for that address to
 * discovery. Callers set the address, transaction, timeout and retries before run(). run() stores
 * the ping result in pingSuccess for getPingStatus() and reports each finished ping to the shared
 * status display unless discovery was cancelled. Only after that does it resolve the host name and
 * start discovery of the node.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

public class Pinger implements Runnable {

	String deviceToPing = "";
	/**
	 * Defaults used when setTimeout or setRetries is never called: a timeout of 1 and no retries.
	 */
	int pingTimeout = 1;
	int pingRetries = 0;
	boolean pingSuccess = false;
	
	public static DebugSubsystem discoveryDebug = 
			DebugOutput.getDebugSubsystem("Discovery");
	
	MxTransaction myTransaction = null;

	public Pinger() { }

	public void setDeviceIp(String devIp) {
		deviceToPing = devIp;
	}
	
	public void setTransaction(MxTransaction transaction) {
		myTransaction = transaction;
	}	
	
	public void setTimeout(int timeout) {
		pingTimeout = timeout;
	}
	
	public void setRetries(int retries) {
		pingRetries = retries;
	}
	
	public boolean getPingStatus() {
		return pingSuccess;
	}

	public void run() {
		
		try {
				pingSuccess = Reachable.isAddressReachable(deviceToPing,pingTimeout,pingRetries);
			DebugOutput.log(discoveryDebug, 10, "discovery received ping status from " + deviceToPing + " of " + pingSuccess);
			
		}
		catch (Exception ex) {
			discoveryDebug.severe("MP Pinger exception " + ex);
			discoveryDebug.exception(ex);
			return;
		}
		finally {
			// Runs even when the ping throws, so the status display still counts this address;
			// after an exception pingSuccess keeps its previous value, which is false on a fresh
			// Pinger.
			if (DiscoveryStatusDisplay.getWasDiscoveryCancelled()){
				DebugOutput.log(discoveryDebug, 15, "Discovery Cancelled " );
			} 
			else {
				DiscoveryStatusDisplay.doneOne(pingSuccess);
			}
		}
		
		
		if (DiscoveryStatusDisplay.getWasDiscoveryCancelled()){
			DebugOutput.log(discoveryDebug, 15, "Discovery Cancelled " );
			return;
		}

		if (pingSuccess) {
			try {
				String dnsNameOrIp = MxGetHostName.getHostname(deviceToPing);
					
				MxNode ipDiscNode = new MxNode();
					
				ipDiscNode.addIPAddress(deviceToPing);
				String nodeName;
				// use the short host name, unless the lookup only gave back the address
				if(dnsNameOrIp.equals(deviceToPing))
				{
					nodeName=dnsNameOrIp;
				} else {
					int dotPos=dnsNameOrIp.indexOf('.');
					if(dotPos == -1){
						nodeName = dnsNameOrIp;
					} else {
						nodeName = dnsNameOrIp.substring(0,dotPos);
					}
				}
				
				
				ipDiscNode.setName(new MxNodeName(nodeName));
				ipDiscNode.setHostName(dnsNameOrIp);													
				// A null transaction is only logged; discovery is still called with it.
				if (myTransaction == null){
					discoveryDebug.log(1,"pinger has null transaction ");
				}
				DiscoveryController.getDefaultController().discoverASystem(myTransaction,ipDiscNode,
					true, "Ping", false);
				
			}
			catch (Exception ex) {
				DebugOutput.log(discoveryDebug, 3, "Pinger call discovery exception " + ex);
				discoveryDebug.exception(ex);
				
				// A failed discovery is counted separately from the ping result, which the finally
				// block has already reported.
				DiscoveryStatusDisplay.hadFailure();
				
			}

		}
		
		
	}



}
