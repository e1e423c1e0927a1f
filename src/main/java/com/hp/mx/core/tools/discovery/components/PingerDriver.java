package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class PingerDriver extends ManagementAutomatableAdapter implements ConstructionStateListener {

	private transient boolean bFirstTime = true;
	private AutomationEvent drivingEvent;
	private String device;
	private String startAddress;
	private String stopAddress;
	private long   subnetMask;
	private boolean bDone; 
	private long lStartAddress;
	private long lStopAddress;
	private long lCurrentAddress;
	private long currentRangeIpAddressCount;
	private long remainingIpAddressCount;
	private long nMaskNumberOfOneBits;
	
	boolean bCancelled = false;

	
	public static DebugSubsystem discoveryDebug = 
			DebugOutput.getDebugSubsystem("Discovery");
	
	public long getSubnetMask()
	{
		return subnetMask;
	}

	public void setEvent(AutomationEvent theEvent)
	{
		drivingEvent = theEvent;
	}

	public AutomationEvent getEvent()
	{
		return drivingEvent;
	}

	public void setSubnetMask(long mask)
	{
		subnetMask = mask;
		// recalculate the number of one bits in the inverted mask
		nMaskNumberOfOneBits = ParseIpRanges.CountOneBits(~mask);
		
	}
	
	public long getRemainingIpAddressCount()
	{
		return remainingIpAddressCount;
	}
	
	public void setRemainingIpAddressCount(long count)
	{
		remainingIpAddressCount = count;
	}
	
	public long getCurrentRangeIpAddressCount()
	{
		return currentRangeIpAddressCount;
	}
	
	public void setCurrentRangeIpAddressCount(long count)
	{
		currentRangeIpAddressCount = count;
		remainingIpAddressCount = count;
	}
	
	public String getDevice()
	{
		return device;
	}
	
	public void setDevice(String name)
	{
		device = name;
	}
	
	public String getStartAddress()
	{
		return startAddress;
	}
	
	public void setStartAddress(String ipAddress)
	{
		startAddress = ipAddress;
	}

	public String getStopAddress()
	{
		return stopAddress;
	}
	
	public void setStopAddress(String ipAddress)
	{
		stopAddress = ipAddress;
	}
	
	
	public PingerDriver() {
		bFirstTime = true;
	}


	public boolean determineOutputState(boolean comingFromPath) {
		boolean bStatus = false;

		// if we are cancelling, reset everything as well as return
		if (DiscoveryStatusDisplay.getWasDiscoveryCancelled()){
			DebugOutput.log(discoveryDebug, 5, "Discovery Cancelled " + remainingIpAddressCount);
			
			remainingIpAddressCount = 0L;
			bFirstTime = true;
		
			return false;
		} 
		
		// if there are some addresses to ping check, proceed ( if there are none we are done)
		if (currentRangeIpAddressCount > 0)
		{
			// if this is the first time in, setup for iterative, non-recursive, icmp ping sessions.
			if (bFirstTime)
			{
				bFirstTime = false;
				
				// convert the range bounds to numeric form for iterating
				lStartAddress = ParseIpRanges.convert(startAddress);
				lStopAddress = ParseIpRanges.convert(stopAddress);
				lCurrentAddress = lStartAddress;
				if (DebugOutput.debugEnabled)
				{
					DebugOutput.log(discoveryDebug, 5, "Pinger Driver now working on IPs: "+startAddress+" - "+stopAddress);
				}
			}
			else
			{
				// all we need to do is increment the lCurrentAddress so that it points to the next address to check
				lCurrentAddress += 1;
			}

			// check for a good address to ping
			while ((lCurrentAddress <= lStopAddress) && !ParseIpRanges.isGoodToPing(lCurrentAddress,getSubnetMask(),nMaskNumberOfOneBits))
			{
				// stop if we are cancelling
				if (DiscoveryStatusDisplay.getWasDiscoveryCancelled()){
					DebugOutput.log(discoveryDebug, 5, "Discovery Cancelled " + remainingIpAddressCount);
					return false;
				} 
				
				if (DebugOutput.debugEnabled)
				{
					DebugOutput.log(discoveryDebug, 50, "Did not ping: "+ParseIpRanges.toString(lCurrentAddress));
				}
				lCurrentAddress += 1;
			}

			if (lCurrentAddress > lStopAddress)
			{
				//reached the end without finding any IPs to ping
				bFirstTime = true;
			}
			else
			{
				// set the current IP address, decrement the address count since we have found another address
				setDevice(ParseIpRanges.toString(lCurrentAddress));
				remainingIpAddressCount -= 1;
				//We will submit the task now
				bStatus = true;
				if (DebugOutput.debugEnabled)
				{
					DebugOutput.log(discoveryDebug, 50, "Pinger Driver current IP is: "+getDevice());
				}
			}
			
		}// end else we have IPs to check

		return bStatus;
	}

	
	public void destroy() {
	}


	public String ComponentName() {
		return "PingerDriver";
	}

	
	public void start() {
		super.start();
		bFirstTime = true;
		try {
			getConstruction().addConstructionStart(this);
			getConstruction().addConstructionEnd(this);
		} catch (Throwable e) {
				System.out.println("in PingerDriver - attempted to add the same listener multiple times.");
		}
	}


	public void stop() {
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}


	public void constructionStarting(ConstructionStateEvent cse) {
		//initialize some variables before we start pinging ip addresses
		bFirstTime = true;
		remainingIpAddressCount = 0L;
		lStartAddress = 0L;
		lStopAddress = 0L;
		lCurrentAddress = 0L;
		currentRangeIpAddressCount = 0L;
	}
	
	
	public void constructionCompleted(ConstructionStateEvent cse) {
		// Pinger driver is done pinging
		DiscoveryStatusDisplay.discoveryDone();
		drivingEvent = null;
	}



}
