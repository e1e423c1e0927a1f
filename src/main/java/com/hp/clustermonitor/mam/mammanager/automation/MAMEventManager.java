/*
 * Registers this component as a sink for every message name in GlobalSymbols.MAMListenerStrings
 * and stores each resolved message id at the same index in allEventIDs. eventOccurred keeps the
 * incoming event. determineOutputState then matches that event's id against allEventIDs and picks
 * a case by position. Index 0 passes a client net request to a lazily created UIEventHandler and
 * fires a reply when a response comes back; index 1 fires a test event. registerEvents must run
 * before determineOutputState, which reads both allEventIDs and the stored event.
 */
package com.hp.clustermonitor.mam.mammanager.automation;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.data.DataManager;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;

/**
 * Listens for the MAM events and dispatches client net requests to the UIEventHandler.
 */
public class MAMEventManager extends ManagementAutomatableAdapter implements AutomationListener {
	static final long serialVersionUID = 7028250119001943482L;
	int[] allEventIDs = null;
	/**
	 * Created on the first client request and reused afterwards, so its per-user fields carry over
	 * from one request to the next.
	 */
	UIEventHandler uiEventHndlr = null;
	transient AutomationEvent event;

	public void MamEventManager() {
	}
	
	public String ComponentName() {
		return new String ("MAMEventManager");
	}

	public void destroy() {
	}
	public boolean determineOutputState(boolean results){
		boolean found = false;
		int index = 0;
		int eventID = event.getEventId();
		for(index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++) {
			// allEventIDs was filled in the same order as MAMListenerStrings, so the loop index
			// left by the break tells which listener string matched.
			if (allEventIDs[index] == eventID) {
				// we are the sink for this net event
				found = true;
				break;
				}
			}
		if (found) {
			switch (index) {
			case 0 : {
				// client net request
				if (uiEventHndlr == null) {
					uiEventHndlr = new UIEventHandler();
					}
				// A null response means no reply is fired; failed, unknown and reply-less requests
				// all produce null.
				ClientNetResponse clientNetResponse = uiEventHndlr.receiveEvent(event);
				if (clientNetResponse != null){
					// The stored event must be a NetAutomationEventRequest here, because the reply
					// is built against it.
					sendResponse(clientNetResponse, (NetAutomationEventRequest)event);
					}	
				break;
			} // end case 0
			case 1 : {
				// test event
				String evntstr = "compaq.clustermonitor.Test";
				RedwoodGenericEvent rge = new RedwoodGenericEvent(this,evntstr);
				InterconnectEngine.maEngine.fireEvent(rge);	
				break;
			} 
			} // end switch 

			}
	
		return true;
	}

	public void eventOccurred(
		AutomationEvent automationEvent) {
		event = automationEvent;
	}
			
	public void registerEvents() {
		if (DataManager.dataManager == null){
			new DataManager();
		}	
		if (allEventIDs != null){
			allEventIDs = null;
		}
		// Rebuilt on every call, so registering again replaces the old id table.
		allEventIDs = new int[GlobalSymbols.MAMListenerStrings.length];
		for(int index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++) {
			addEventSink(this,GlobalSymbols.MAMListenerStrings[index]);
			allEventIDs[index] = Message.getMessageId(GlobalSymbols.MAMListenerStrings[index]);

			} // end for loop
	}
	
	public void deRegisterEvents() {
		if (allEventIDs != null) {
			for(int index = 0; index < GlobalSymbols.MAMListenerStrings.length; index++) {
				removeEventSink(this,allEventIDs[index]);
				}
			}
	}
	
	 void sendResponse(ClientNetResponse resp, NetAutomationEventRequest event){
		// Wraps the response in a reply tied to the originating request, under the UIResponse
		// message name.
		NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.clustermonitor.UIResponse",resp,event,null);
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMamManager"),20,"MAMEventManager.sendResponse: firing event for client net response ");
		InterconnectEngine.maEngine.fireEvent(nae);
		
		}
	
}
