package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

//**********************************************************************
//**********************************************************************
/** 
 * IpRangeBuilder is a discovery component that reads the configured
 *    inclusion and exclusion ip ranges and provides the next range of addresses
 *    to the next step/component it is connected to.
 * 
 */
public class IpRangeBuilder extends ManagementAutomatableAdapter implements ConstructionStateListener {

	/** 
	  * member to hold the current start  ip address range in the form nnn.nnn.nnn.nnn, 
	  */
	private String startAddress;

	/**
	  * member to hold the current range stop ip address, equal to the start for a single address or greater if multiple addresses.
	  */
	private String stopAddress;


	/**
	 * Addresses left after the inclusion ranges have the exclusion ranges removed; set once when
	 * the first range is read.
	 */
	private long totalIpAddressCount;
	/**
	 * Counts down by each range's size as ranges are handed out, so it reaches 0 after the last
	 * range.
	 */
	private long remainingIpAddressCount;
	
	private long currentRangeIpAddressCount;
	private long subnetMask;
	
	protected MxRunnableTask myTaskToRun = null;


	/**
	 * Null means no range list has been built yet; the next determineOutputState call rebuilds it
	 * from the settings.
	 */
	private transient ParseIpRanges ranges = null;


	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

	/**
	 * Resets the counters and drops the range list so each construction starts from the first
	 * range again.
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		myTaskToRun = null;
		ranges=null;
		totalIpAddressCount =0l;
		remainingIpAddressCount =0l; 
		currentRangeIpAddressCount =0l;
	}

	public void constructionCompleted(ConstructionStateEvent cse) {
		myTaskToRun = null;
	}

	public MxRunnableTask getRunnableTask() {
		return myTaskToRun;
	}

	public void setRunnableTask(MxRunnableTask theTask) {
		// Only the first task is kept; later calls are ignored until construction start or
		// completion clears it.
		if( myTaskToRun == null ) myTaskToRun = theTask;
	}

	public long getTotalIpAddressCount() { 
		return totalIpAddressCount;
	}
	public void setTotalIpAddressCount(long count) { 
		totalIpAddressCount = count;
	}

	public long getSubnetMask() { 
		return subnetMask;
	}
	public void setSubnetMask(long mask) { 
		subnetMask = mask;
	}

	public long getRemainingIpAddressCount() { 
		return remainingIpAddressCount;
	}
	public void setRemainingIpAddressCount(long count) { 
		remainingIpAddressCount = count;
	}

	public long getCurrentRangeIpAddressCount() { 
		return currentRangeIpAddressCount;
	}
	public void setCurrentRangeIpAddressCount(long count) { 
		currentRangeIpAddressCount = count;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String ipAddress) {
		startAddress = ipAddress;
	}

	public String getStopAddress() {
		return stopAddress;
	}

	public void setStopAddress(String ipAddress) {
		stopAddress = ipAddress;
	}

	public IpRangeBuilder() {
		ranges=null;
		// cleanup only clears ranges when non-null, so ranges is nulled first and nothing is
		// released on a new object.
		cleanup();
	}

	/** clean up/return to a default state and delete or set objects to null */
	private void cleanup() {
		startAddress = null;
		stopAddress = null;
		currentRangeIpAddressCount =0;
		remainingIpAddressCount =0;

		// The list is emptied before the reference is dropped, in case another holder still has
		// it.
		if( ranges != null ) {
			ranges.removeAllItems();
			ranges = null;
		}
	}


	//public methods -----------------------------------------------------------
	public boolean determineOutputState(boolean comingFromPath) {
		boolean bOutputState = false;
		boolean bOK = false;
		// -------------------------------------------------------------
		// If the user canceled return and do nothing.
        // -------------------------------------------------------------
		if( DiscoveryStatusDisplay.getWasDiscoveryCancelled() ) {
			cleanup();
			DebugOutput.log(discoveryDebug, 5, "ip range: Discovery was  Cancelled ");
			return false;
		}

		if( ranges == null ) {
			// -------------------------------------------------------------
			// Need to get the properties for the discovery ip
			// input/exclusion ranges.           
			// -------------------------------------------------------------
			String globalIpInclude = GlobalSettings.getProperty("inclusion_range_string","");
			String globalIpExclude = GlobalSettings.getProperty("exclusion_range_string","");
			
			// -------------------------------------------------------------
			// Add the included ranges, then delete the excluded ranges
			// from them.
			// -------------------------------------------------------------
			ranges = new ParseIpRanges();

            // Order matters: exclusions are subtracted from the included set, so they must be
            // added after the inclusions.
            ranges.add(globalIpInclude, ';');
            ranges.delete(globalIpExclude, ';');
			bOK = ranges.getFirst();

            if( bOK ) {
				// -------------------------------------------------------------
				// set the totalIpAddressCount to the amount located
				// -------------------------------------------------------------
				totalIpAddressCount = ranges.getTotalAddressCount();
				// Remaining starts at the total and is reduced below by each range, including the
				// first.
				remainingIpAddressCount = totalIpAddressCount;
				DiscoveryStatusDisplay.setTotal(totalIpAddressCount);
				if( DebugOutput.debugEnabled ) ranges.dump();
			} else {
				cleanup();
			}
		} 
		else {
			// -------------------------------------------------------------
			// set the next  address and numbers
			// -------------------------------------------------------------
			bOK = ranges.getNext();
		}

        if( bOK ) {

			// -------------------------------------------------------------
			// Set the constraints/limits for the scanning, if you are 
			// scanning a sequential range or single address (start and stop
			// addresses will be the same)
			// -------------------------------------------------------------
			GlobalSettings.getProperty( "discovery_check_state", "checked" );
			startAddress = ranges.getLowAddress();
			stopAddress = ranges.getHighAddress();
			subnetMask = ranges.getSubnetMask();
			currentRangeIpAddressCount = ranges.getAddressCount();
			// Example: total 300 with ranges of 256 and 44 gives 44 remaining after the first call
			// and 0 after the second.
			remainingIpAddressCount -= currentRangeIpAddressCount;
			if( DebugOutput.debugEnabled ) {   
				DebugOutput.log(discoveryDebug, 3, "RemainingIpAddresses to ping = "+remainingIpAddressCount);
			}

			bOutputState = true;

		}
       	// Any false result resets state, so the next call starts a fresh pass from the settings.
       	if(!bOutputState) cleanup();

		return bOutputState;
	}

	public void destroy() {
	
	}


	public String ComponentName() {
		return "IpRangeBuilder";
	}

	public void start() {
		try {
			getConstruction().addConstructionStart(this);
			getConstruction().addConstructionEnd(this);
		} catch(Throwable e) {
			System.out.println("in iprange builder - attempt to add construction start/end listeners already set.");
		}
	}
	/**
	 * Listeners are removed before cleanup so no construction event can reset fields during
	 * teardown.
	 */
	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
		cleanup();
	}


}
