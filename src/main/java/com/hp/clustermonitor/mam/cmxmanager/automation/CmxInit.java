/*
 * Performs Cluster Monitor start-up when its automation path runs. It registers an identification
 * class with the discovery resolver as a virtual device partner, then creates the initialization
 * event named with CMX_EVENTHDR. It also defines the event-name prefix that the other classes here
 * use, and a helper that fires a "UIResponse" reply to a network request. Its listener and
 * registration methods do nothing.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.mam.mammanager.automation.RedwoodGenericEvent;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.tools.discovery.DiscoverySystemResolver;

/** CMX Initialization Class
 *
 *  - registers the cluster identification class as a virtual device partner
 *  - creates the Cluster Monitor initialization event
 */
public class CmxInit extends ManagementAutomatableAdapter implements AutomationListener {
   static final long serialVersionUID = 7028250119001943482L;
	int[] allEventIDs = null;
	transient NetAutomationEventRequest event;
	/**
	 * Prefix for the event names built in this package; for example, ClusterPoll appends
	 * "QueryUpdate" to it.
	 */
	public static final String CMX_EVENTHDR = "compaq.clustermonitor.";
	
	public String ComponentName() {
		return new String("CmxInit");
	}


	public void destroy() {
	}

	/**
	 * Always returns true once both steps have run.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		/*
		 * Register Cluster Monitor as an identification partner. 
		 */
		DiscoverySystemResolver.RegisterVirtualDevicePartnerClass("com.hp.clustermonitor.identification.ClusterIdentification");
		
		/* Keep this at the end of the method.
		 */
		new RedwoodGenericEvent( this, CMX_EVENTHDR + "Initialization" );
		return true;
	}

	public void eventOccurred(AutomationEvent e) {
	}

	public void registerEvents() {
	}
    
	public void deRegisterEvents() {
	}
	
	/**
	 * Builds a reply named with the prefix plus "UIResponse", which carries resp and refers to the
	 * original request event, then fires it on the shared interconnect engine and prints a line to
	 * standard output on each call.
	 */
	void sendResponse( ClientNetResponse resp, NetAutomationEventRequest event ) {      
	  	NetAutomationEvent nae = new NetAutomationEventReply( this, CMX_EVENTHDR + "UIResponse",
	      	  resp, event, null );
		System.out.println("CMA: firing event.");
  		InterconnectEngine.maEngine.fireEvent( nae );
	}
    
}
