package com.hp.mx.portal.session;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Component to set the users client info (time zone and locale) on the session
 */
public class UserSessionClientInfoComp extends ManagementAutomatableAdapter {

    //Debugging
    public static  DebugSubsystem userSessionDebug = DebugOutput.getDebugSubsystem("UserSession");

	// Our original event cause
	NetAutomationEventRequest sourceEvent;

	/**
	 * Empty constructor
	 */
	public UserSessionClientInfoComp() { }

	/**
	 * Started up
	 */
	public void start() { super.start(); }

	/**
	 * Stopping
	 */
	public void stop() { super.stop(); }

	/**
	 * Stores the event that triggered this component.
	 * @param event
	 */
	public void setOrigEvent(AutomationEvent event) {
		// Throws ClassCastException unless the event is a NetAutomationEventRequest.
		sourceEvent = (NetAutomationEventRequest) event;
	}

	/**
	 * @returns String - name of the component
	 */
	public String ComponentName() { return new String("UserSessionClientComp"); }

	/**
	 * Reads the browser's locale and time zone from the event data
	 * and sets them on the session.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		boolean rVal = true;
		UserSession session = null;

		// The event data must be a Vector holding a Locale at index 0 and a TimeZone at index 1.
		// Any other shape, or a null sourceEvent, ends in the catch block and the session is left
		// unchanged.
		try {
			// Get the session
			session = sourceEvent.getSession();
			if (session != null) {
		        // Get the locale and time zone
		        Vector v = (Vector) sourceEvent.getData();
				// Get data
				Locale browsersLocale = (Locale) v.elementAt(0);
				TimeZone browsersTZ = (TimeZone) v.elementAt(1);
				DebugOutput.log(userSessionDebug, 10, "Got Browser Locale of " + browsersLocale + " and timezone of " + browsersTZ);
				// Set the session
				session.setSessionsLocale(browsersLocale);
				// Also pushes the time zone to the session's login bean, when there is one.
				session.setSessionsTimeZone (browsersTZ);
				}
		} catch (Exception ex) {
			System.out.println("Get tz exception " + ex);
		}
		// Always returns true, even when reading the client info failed.
		return (rVal);
	}

	public void destroy() { }

} // end of class
