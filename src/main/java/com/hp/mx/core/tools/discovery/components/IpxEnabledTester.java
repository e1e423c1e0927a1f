/*
 * Decides whether the IPX discovery branch runs by reading the "ipx_check_state" global setting
 * and allowing it only on Windows. determineOutputState returns that decision and records a device
 * count of 1 or 0 on the discovery status display. setEvent stores the MxRunnableTask carried by
 * an automation event, and getTransaction reads the transaction from it. Construction start and
 * completion both clear that task. The retry and timeout strings are only stored and returned.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

//===========================================================================
/**
 * 
 * Reads the settings for ipx enabled or disabled 
 * and sets the ipxEnabled member accordingly.
 */
public class IpxEnabledTester extends ManagementAutomatableAdapter {
	/**
	 * Overwritten with the setting's value on every determineOutputState call, so a value passed
	 * to setIpxEnabled never affects the decision.
	 */
	private String ipxEnabled;
	private String numberOfRetries;
	private String timeout;
	/**
	 * Filled only by setEvent; cleared at construction start and end so a task from an earlier run
	 * is not reused.
	 */
	protected MxRunnableTask myTaskToRun = null;
	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

	/*===========================================================================*/
	/* G e t t e r    a n d    S e t t e r   						 */
	/*===========================================================================*/
	public String getIpxEnabled() {
			return ipxEnabled;
	}
	public void setIpxEnabled(String enableDisable) { 
			ipxEnabled = enableDisable; 
	}
	public String getNumberOfRetries() {
			return numberOfRetries;
	}
	public void setNumberOfRetries( String retries ) { 
		numberOfRetries = retries;
	}

	public void constructionStarting( ConstructionStateEvent cse ) {
		myTaskToRun = null;
	}

	public void constructionCompleted( ConstructionStateEvent cse ) {
		myTaskToRun = null;
	}

	/**
	 * Each of the three checks logs and returns early, leaving any task already stored unchanged.
	 */
	public void setEvent(AutomationEvent theEvent) {
		if( theEvent == null ) {
			discoveryDebug.log( 5, "Error event was null in for node iterator. ");
			return;
		}
		Object data=theEvent.getData();
		if(data==null) {
			discoveryDebug.log( 5, "Error no event data passed in for ping enabled tester iterator, no TASK!!. ");
			return;
		}
		if( !(data instanceof MxRunnableTask) ) {
			discoveryDebug.log( 5, "Error event data was not a RunnableTask ");
			return;
		}
		myTaskToRun = (MxRunnableTask)data;
	}

	public MxRunnableTask getRunnableTask() {
		return myTaskToRun;
	}
	/**
	 * Returns null until setEvent has stored a task.
	 */
	public MxTransaction getTransaction() {
		if(myTaskToRun!=null) {
			return myTaskToRun.getTransaction(); 
		} 
		return null;
	}
	public String getTimeout() {
			return timeout;
	}
	public void setTimeout(String time) { 
			timeout = time; 
	}

	
//constructors ------------------------------------------------------------
	public IpxEnabledTester() { 
			ipxEnabled = null; 
			numberOfRetries = null;
			timeout = null;
	};

	//public methods -----------------------------------------------------------
	public boolean determineOutputState( boolean comingFromPath ) {
		boolean bReturnState = false;

		// The default "checked" enables IPX when the property is absent; compareTo needs an exact,
		// case-sensitive match, so "Checked" disables it.
		ipxEnabled = GlobalSettings.getProperty( "ipx_check_state", "checked" );
		if(ipxEnabled.compareTo("checked") == 0 ) {
			bReturnState = true;
		}

		/* --------------------------------------------------------------------- */
		/* Netware based node discovery is only supported on Windows platforms.  */
		/* --------------------------------------------------------------------- */
		if(!MxCMS.isWindows()) {                                    
			// Applied after the setting is read, so a non-Windows platform disables IPX even when
			// the setting is "checked".
			bReturnState = false;                                   
		}                                                           
			                                                        
		if(bReturnState) {
			// Records 1 when enabled and 0 when disabled, before any SAP reply has been counted.
			DiscoveryStatusDisplay.setIPXdevCount(1);
		} else {
			DiscoveryStatusDisplay.setIPXdevCount(0);
		}

		// The message is built only when debug output is on.
		if( DebugOutput.debugEnabled ) {
			String msg;
			if( bReturnState )
				msg = "Ipx SAPing is ENABLED.";
			else
				msg = "Ipx SAPing is DISABLED.";
			DebugOutput.log(discoveryDebug, 2, msg);
		}

		return bReturnState;
	}

	public void destroy() {
		
	}

	public String ComponentName() {
		return "IpxEnabledTester";
	}

	public void start() {
		super.start();
	}
	public void stop() {
		super.stop();
	}

}
