/*
 * Receives automation events for the listener strings in GlobalSymbols.CMXListenerStrings and
 * passes each one to a CmxEventHandler method, chosen by where its event id sits in that array.
 * eventOccurred only stores the latest automation event, and determineOutputState then dispatches
 * that stored event. The dispatch therefore depends on registerEvents having filled allEventIDs
 * and on an event having arrived first. Session list events take a separate route: deletions are
 * forwarded to the same handler, which either route creates on first use.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.data.DataManager;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/* Module which catches all events from CMX work area and cause
 * rerouting through the various event handler methods
 * 
 **/
public class CmxEventManager extends ManagementAutomatableAdapter implements AutomationListener, SessionListListener {

	static final long serialVersionUID = 7028250119001943413L;

	/**
	 * Message ids in the same order as GlobalSymbols.CMXListenerStrings, so an array index is also
	 * the case number in determineOutputState.
	 */
	int[] allEventIDs = null;
	CmxEventHandler cmxEventHndlr = null;
	transient AutomationEvent event;
	NetAutomationEventRequest nte = null;
	boolean timerActive = true;
	static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "CmCmxManager" );
	
	/**
	 * When called, creates the shared DataManager if none exists yet and subscribes to session
	 * list changes; registerEvents subscribes this listener as well.
	 */
	public void CmxEventManager() {
		if (DataManager.dataManager == null) {
			new DataManager();
		}
// add a session listener to listen for session delete events
		SessionList.getSessionList().addSessionListListener(this);
	}
	
	public String ComponentName() {
		return new String("CMXEventManager");
	}


	public void destroy() {
	}

	public boolean determineOutputState(boolean comingFromPath) {
		int index;
		boolean found = false;
		myDebug.log( 30, 
			"CMXEventManager.determineOutputState" );
			
		if ( cmxEventHndlr == null) {
			cmxEventHndlr = new CmxEventHandler();
		}
		int eventID = event.getEventId();
	
		// Linear search that leaves index at the matching position; for example, a match on the
		// tenth string gives index 9, the query update case. If no id matches, nothing is
		// dispatched and the method still returns true.
		for ( index = 0; index <  GlobalSymbols.CMXListenerStrings.length; index++)  {
			if ( allEventIDs[index]  == eventID) {
				found = true;
				break;
			}
		}
		if (found) {
			try {
				myDebug.log(21,  "CMXEventManager.switch " + index + " EventID " + eventID );
				// Cases that return leave the method at once, while cases 3 and 4 break out of the
				// switch to the status call below it.
				switch (index) {
					case 0:  // StatusEvent - ignored
						return true;
					case 1:	// StartScope event to kickoff a spawned status monitor
						cmxEventHndlr.processStartScopeEvent(event);
						return true;
					case 2: // PersisENMIOPCompleted - ignored
						return true;
					case 3:  // New Style StatusEvent
						cmxEventHndlr.processStatusEvent(event);
						break;
					case 4: // startscopreply
						break;
					case 5: // savevisited
						cmxEventHndlr.saveVisited( event );
						return true;
					case 6: // getvisited
						cmxEventHndlr.getVisited( event );
						return true;
					case 7: // configchange
						cmxEventHndlr.processConfigChange( event );
						return true;
					case 8: // delete
						cmxEventHndlr.processMapleDeleteDevice( event );
						return true;
					case 9: // Cluster Status Query Update
						cmxEventHndlr.processQueryUpdate( event );
						return true;
					default:
						return true;
				}
				// reached for cases 3 and 4 only
				cmxEventHndlr.processStatusEvent(event);
			} catch (Exception e) {
				// An exception from any handler is logged and swallowed, so the method still
				// returns true.
				myDebug.exception(e);
				myDebug.error( "CMXEventManager.determineOutputState. Exception occurred while processing a Cluster Monitor cmx event. Exception =  " + e );
			}
		}
		
		return true;
	}
	
	 public void eventOccurred (SessionListEvent e) {
	 	UserSession session = null;
	 	// 72: session deleted
	 	if (e.getEventId() == 72) {
	 	session = (UserSession) e.getSource();
	 		if (cmxEventHndlr == null) {
			cmxEventHndlr = new CmxEventHandler();
		}
		cmxEventHndlr.process_session_deleted(e);
	 	}

	 	return;
	 }

	
	// allow automation entities to receive the saved Event.
	public void eventOccurred(AutomationEvent e) {
		// Only the most recent event is kept, so a second event that arrives before
		// determineOutputState runs replaces the first.
		event = e;
	}

	public void registerEvents() {
		int index;
		if (allEventIDs != null) {
			allEventIDs = null;
		}
		// Rebuilt on each registration so that the ids stay aligned with the current listener
		// strings.
		allEventIDs = new int[GlobalSymbols.CMXListenerStrings.length];
		for (index = 0; index <  GlobalSymbols.CMXListenerStrings.length; index++) {
			addEventSink(this,GlobalSymbols.CMXListenerStrings[index]);
			allEventIDs[index] = Message.getMessageId(GlobalSymbols.CMXListenerStrings[index]);
		}
		addEventSink(this,2);
		SessionList.getSessionList().addSessionListListener(this);
	 }
    
	public void deRegisterEvents() {
	}
}
