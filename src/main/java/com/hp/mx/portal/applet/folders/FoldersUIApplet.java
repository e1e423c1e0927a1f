/*
 * Keeps an applet-side record of folder query statuses, configuration changes and newly created
 * queries, filled by automation events and read by page code through the public getters. start
 * reads the SessionId parameter and registers the applet as an event sink for three message ids,
 * and stop removes those sinks using the same ids. eventOccurred sends status results into
 * statusTable keyed by view id, updates the configChange flag, and records a new query's view id
 * only when the creating session is this one. Readers mark statuses seen as they fetch them, so
 * getNextUnseenStatus reports an entry again only after it is replaced or setAllUnseen runs.
 */
package com.hp.mx.portal.applet.folders;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.foldermanager.QueryStatus;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FoldersUIApplet extends WbemApplet implements AutomationListener {

    static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("Folders");

	int configChange;                // -1 none, 0 changed by this session, 1 changed by another session
	/**
	 * Numeric form of the SessionId parameter, compared with the Integer carried by
	 * configuration-change events; if parsing fails it keeps its previous value, initially 0.
	 */
	int appletSessionId;
	int statusChangeId;              // automation id, "compaq.folders.FoldersStatusChangeResult"
	int configChangeId;              // automation id, "compaq.folders.FoldersConfigurationChange"
    int queryCreatedId;              // automation id, "compaq.folders.newQueryCreated"
	String SThisSessionId;           // Browser session/automation Id of current applet
    String SNewQueryViewId = null;   // view id of a query created by this session
	/**
	 * Latest QueryStatus for each view id, keyed by Integer; entries are replaced but this code
	 * never removes any, and their seen flag drives getNextUnseenStatus.
	 */
	Hashtable statusTable = new Hashtable(100);
	
    public void init() {
        super.init();
    }

	public void start() {
        super.start();
        DebugOutput.log(deviceDebug, 10, 
                        "FoldersUIApplet.start");
		// Reset on every start so that a change noted before the last stop is not reported again.
		configChange = -1; // no change yet
		String sess = getParameter("SessionId");
		SThisSessionId = sess;
		// A bad parameter is only printed; SThisSessionId still holds the raw string, which
		// queryCreated events are compared against.
		try {
		    appletSessionId = Integer.parseInt(sess);
		} 
        catch ( Exception e ) {
            System.out.println("FoldersUIApplet: bad session ID parameter: " + sess);
		}
		
		// register for foldermanager events
		register();
    }

	public void stop() {
        super.stop();
		
		deregister();
    }

	public void destroy() {
        super.destroy();
		
    }

    public void initialize() {
    }
	
	// Register for events.
	void register() {
        if ( InterconnectEngine.maEngine==null )
			System.out.println("FoldersUIApplet.register: No interconnect engine!!!");
        // The returned ids are kept in fields because deregister and eventOccurred must use the
        // same values.
        statusChangeId = Message.getMessage("compaq.folders.FoldersStatusChangeResult");
        InterconnectEngine.maEngine.addEventSink(this, statusChangeId);
        configChangeId = Message.getMessage("compaq.folders.FoldersConfigurationChange");
        InterconnectEngine.maEngine.addEventSink(this, configChangeId);
        queryCreatedId = Message.getMessage("compaq.folders.newQueryCreated");
        InterconnectEngine.maEngine.addEventSink(this, queryCreatedId);
	}
	
	// UnRegister for events.
	void deregister()  {
        // Relies on the ids stored by register, so this must only run after register.
        InterconnectEngine.maEngine.removeEventSink(this, statusChangeId);
        InterconnectEngine.maEngine.removeEventSink(this, configChangeId);
        InterconnectEngine.maEngine.removeEventSink(this, queryCreatedId);
	}
	
	// Handle events
	public void eventOccurred(AutomationEvent e) {
        DebugOutput.log(deviceDebug, 10, "FoldersUIApplet.eventOccurred");
		// Every event delivered here is cast to GenericEvent before its id is checked.
		GenericEvent ge = (GenericEvent)e;
		int eventId = ge.getEventId();
		
		if(eventId == statusChangeId) {                       // event occurred for value of query's status
			QueryStatus qs = (QueryStatus)ge.getData();
			processStatusChange(qs);
		}
		else if(eventId == configChangeId) {                    // folder configuration changed
			// The event data is the Integer session id of whoever changed the configuration.
			Integer changerId = (Integer)ge.getData();
			if(changerId.intValue() == appletSessionId) {        // were we the ones who did the change?
				// Own change: -1 becomes 0, but a 1 from another session is left in place so it is
				// not hidden by this session's change.
				if ( getConfigurationChange() <= 0 )
					setConfigurationChange(0);
			} 
			else {
				// Foreign change: -1 or 0 becomes 1, and 1 stays 1.
				if ( getConfigurationChange() <= 1 ) {
					setConfigurationChange(1);
				}
			}
		}
        else if (eventId == queryCreatedId) {                 // "new query created" event
            String STraceMsg = "FoldersUiApplet -- rec'd \"compaq.folders.newQueryCreated\" event ";
            // New-query events carry a Vector where element 0 is the creator's session id string
            // and element 1 the new view id; the match is by string, unlike the integer match used
            // for configuration changes.
            NetAutomationEvent nae = (NetAutomationEvent)e;
            Vector VInfo = (Vector)nae.getParameterSet();
            String SCreatorId = (String)VInfo.elementAt(0);
            if ( SCreatorId.equals(SThisSessionId) ) {        // if my new query, then
                SNewQueryViewId = (String)VInfo.elementAt(1);   //  remember its view id
                DebugOutput.log(deviceDebug, 20, STraceMsg +
                                "from current browser session (id=" + SCreatorId + 
                                "): newQueryViewId=" + SNewQueryViewId);
            }
            else {                                            // foreign new query, then
                DebugOutput.log(deviceDebug, 20, STraceMsg +
                                "from another browser session (id=" + SCreatorId + 
                                ") is promptly ignored (current sessionId=" + SThisSessionId + ")!");
            }
        }
		else {
            DebugOutput.log(deviceDebug, 1, 
                            "FoldersUIApplet.eventOccurred: Unexpected event type " + eventId);
        }
	}
	
	void processStatusChange(QueryStatus qs) {
        DebugOutput.log(deviceDebug, 10, 
                        "FoldersUIApplet.processStatusChange: " + qs.getViewId() + ","
                        + qs.getStatus() + "," + qs.getCriticalStatus());

        // Integer key so the lookups in getQueryStatus find the same entry.
        Integer viewId = new Integer(qs.getViewId());
        // The incoming status starts unseen, so the next getNextUnseenStatus call reports it.
        qs.setSeen(false);
        // if both statuses are unknown, there is nothing to record
        if ((qs.getStatus() == -1) && (qs.getCriticalStatus() == -1)) {
            return;
        } 
        // only one of the statuses is known, so merge in the previous value of the other
        if ((qs.getStatus() == -1) || (qs.getCriticalStatus() == -1)) {
            // Fills a missing value from the stored entry; for example, with a stored status of 2
            // and an update of status -1, critical 3, the stored status becomes 2; with no stored
            // entry the -1 is kept.
            QueryStatus oldValue = (QueryStatus) statusTable.get(viewId);
            if (oldValue != null) {
                if (qs.getStatus() == -1)
                    qs.setStatus(oldValue.getStatus());
                if (qs.getCriticalStatus() == -1)
                    qs.setStatus(oldValue.getCriticalStatus());
            }
        }
        // Replaces the old object, so its seen flag is dropped along with it.
        statusTable.put(viewId,qs);
	}
	
	/**
	 * Joins the triples viewId,status,critical of all unseen entries into one flat list, such as
	 * "5,2,0,7,1,-1" for two entries, and marks them seen; returns an empty string when none are
	 * unseen, and the order is the Hashtable's, not arrival order.
	 */
	public String getNextUnseenStatus() {
		StringBuffer result = new StringBuffer(100);
		for (Enumeration e = statusTable.elements(); e.hasMoreElements();) {
            QueryStatus qs = (QueryStatus) e.nextElement();
            if (!qs.getSeen()) {
                if (result.length()>0)
                    result.append(",");
                result.append(qs.getViewId()).append(",");
                result.append(qs.getStatus()).append(",");
                result.append(qs.getCriticalStatus());
                qs.setSeen(true);
            }
		}
		return result.toString();
	}

	/**
	 * A non-numeric id gives the same empty string as an unknown view id.
	 */
	public String getQueryStatus(String itemId) {
        Integer viewId = null;
        try {
            viewId = new Integer(itemId);
        }
        catch (NumberFormatException e) {
            DebugOutput.log(deviceDebug, 10, 
                            "FoldersUIApplet.getQueryStatus: bad number: " + itemId);
            return "";
        }
		return getQueryStatus(viewId);
	}
	
	public String getQueryStatus(Float itemId) {
        // intValue drops the fraction, so 7.9 looks up view 7.
        Integer viewId = new Integer(itemId.intValue());
		return getQueryStatus(viewId);
	}

    /**
     * Returns one "viewId,status,critical" triple, or an empty string when the view has no entry;
     * unlike getNextUnseenStatus it leaves the seen flag alone.
     */
    String getQueryStatus(Integer viewId) {
		QueryStatus qs = (QueryStatus)statusTable.get(viewId);
		if (qs != null) {
			return new StringBuffer().append("").append(qs.getViewId()).append(",").append(qs.getStatus()).append(",").append(qs.getCriticalStatus()).toString();
		} 
        else {
            return "";
        }
    }
	
	// Set all the status's unread/unseen so calls like "getNextUnseenStatus" will return them.
	public void setAllUnseen() {
		Enumeration e = statusTable.elements();
		while (e.hasMoreElements()) {
			((QueryStatus)e.nextElement()).setSeen(false);
		}
	}

    public void setAllSeen() {
        Enumeration e = statusTable.elements();
        while (e.hasMoreElements()) {
            ((QueryStatus)e.nextElement()).setSeen(true);
        }
    }

	public int getConfigurationChange() {
		return configChange;
	}
	
	/**
	 * Returns the previous value, so a caller can read and clear in one call;
	 * setConfigurationChange(-1) after a foreign change returns 1.
	 */
	public int setConfigurationChange(int value) {
        DebugOutput.log(deviceDebug, 10, 
                        "FoldersUIApplet.setConfigurationChange: " + value);
		int oldValue = configChange;
		configChange = value;
		return oldValue;
	}
		
    public String getNewQueryViewId() {
        return SNewQueryViewId;
    }

    public void resetNewQueryViewId() {
        SNewQueryViewId = null;
    }
}
