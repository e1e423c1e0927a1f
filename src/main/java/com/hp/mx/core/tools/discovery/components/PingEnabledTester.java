package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * <b>Description</b><br>
 * The IP Pinging Enabled filter is a simple Input/Output type node
 * which fails if the user has not specified in Options Pinging Enabled field as enabled.
 * If this field is enabled, the output state is true,
 * otherwise it is false and the discovery total is reset.
 */

public class PingEnabledTester extends ManagementAutomatableAdapter {
	/**
	 * The ip enabled setting on the options panel
	 *
	 */
	private String ipEnabled;
	/**
	 * The number of retries setting on the options panel
	 *
	 */
	private String numberOfRetries;
	/**
	 * The time-out (in msec) number setting on the options panel
	 *
	 */
	private String timeout;
	/**
 * The reference to the RunnableTask object.
 *
 */
	protected MxRunnableTask myTaskToRun = null;
	/**
	 *  Debug subsystem for the discovery module
	 * @see com.hp.mx.utilities.DebugSubsystem
	 */
	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

	/**
	 * Set the task data for this object
	 * 
	 * @param theEvent
	 *            <b><code>AutomationEvent</code></b> -- Event data.
	 */
	public void setEvent(AutomationEvent theEvent) {
		// Every early return leaves myTaskToRun unchanged, so an earlier task stays in place.
		if (theEvent == null) {
			discoveryDebug.log(5,
					"Error event was null in for node iterator. ");
			return;
		}

		Object data = theEvent.getData();
		if (data != null) {
			if (!(data instanceof MxRunnableTask)) {
				discoveryDebug.log(5,
						"Error event data was not a RunnableTask ");
				return;
			}
		}
		else {
			discoveryDebug.log(5,
					"Error no event data passed in for ping enabled tester iterator, no TASK!!. ");
			return;
		}
		myTaskToRun = (MxRunnableTask) data;

		// The status display is started only once; a later event that arrives while discovery is
		// running does not replace the current task.
		if (this.myTaskToRun != null && !DiscoveryStatusDisplay.isRunning()) {
			DiscoveryStatusDisplay.setCurrentTask(myTaskToRun);
			DiscoveryStatusDisplay.discoveryStart();
		}

	} // setEvent

	/**
	 * @return the running task object for this discovery
	 */

	public MxRunnableTask getRunnableTask() {
		return myTaskToRun;
	}

	/**
	 * Gets the IP enabled setting
	 * 
	 * @return the IP enabled setting on the Options panel
	 */
	public String getIpEnabled() {
		return ipEnabled;
	}

	/**
	 * Sets the IP enabled setting on the options panel.
	 * 
	 * @param enableDisable
	 *            String that indicates whether the IP is enabled or not
	 */
	public void setIpEnabled(String enableDisable) {
		ipEnabled = enableDisable;
	}

	/**
	 * Gets the number of retries for the ping setting on the options panel
	 * 
	 * @return the number of retries as a String
	 */
	public String getNumberOfRetries() {
		return numberOfRetries;
	}

	/**
	 * Sets the number of retries for the ping on the options panel.
	 * 
	 * @param retries
	 *            String indicating the number of retries for a ping
	 */
	public void setNumberOfRetries(String retries) {
		numberOfRetries = retries;
	}

	/**
	 * Gets the msec number for the ping time-out setting on the options panel
	 * 
	 * @return String indicating the msec number
	 */
	public String getTimeout() {
		return timeout;
	}

	/**
	 * Sets the msec amount for the ping time-out setting on the options panel
	 * 
	 * @param time
	 *            String indicating the msec number
	 */
	public void setTimeout(String time) {
		timeout = time;
	}

	/**
	 * The constructor of the PingEnabledTester object. Initializes the object's
	 * data
	 */
	public PingEnabledTester() {
		this.ipEnabled = null;
		this.numberOfRetries = null;
		this.timeout = null;
	}

	/**
	 * This is the method that determines if IP pinging is enabled or not.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		boolean bReturnState = false;

		// read the ping setting from the options
		ipEnabled = GlobalSettings.getProperty("ip_check_state", "checked");
		if (ipEnabled.equalsIgnoreCase("checked")) {
			bReturnState = true;
		} else {
			// make sure totals get adjusted if users excludes IP checking.
			DiscoveryStatusDisplay.setTotal(0L);
		}

		if (DebugOutput.debugEnabled) {
			String msg;
			if (bReturnState) {
				msg = "Ip Pinging is ENABLED.";
			} else {
				msg = "Ip Pinging is DISABLED.";
			}
			DebugOutput.log(discoveryDebug, 2, msg);
		}
		return bReturnState;
	}

	/**
	 * The destroy method for the gate.
	 */
	public void destroy() {
	}

	/**
	 * Called to get the component name
	 */
	public String ComponentName() {
		return "PingEnabledTester";
	}

	public void start() {
		super.start();
	}

	public void stop() {
		super.stop();
	}

}
