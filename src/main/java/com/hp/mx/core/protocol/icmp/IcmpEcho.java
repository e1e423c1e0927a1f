package com.hp.mx.core.protocol.icmp;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class IcmpEcho
{
	// Native "C" functions, i.e. functions in library "MxPing"
	public native int sendPing(String device, int retry, int timeOut);
	public native int setDebug(int nLevel);
	
	// Set to true to call library methods, set to false if the library cannot be loaded
	private static boolean bLibraryFlag = false;

	private String device;
	private int retryCount;
	private int timeout;
	private boolean bOutState = false;
	
	private static int prevDbgLevel = 0;   // Remember previous debug level
	
	public static DebugSubsystem icmpDebugs = DebugOutput.getDebugSubsystem("ICMPDll");

	// Load Native "C" library
	static 
	{		
		try
		{
			System.loadLibrary("MxPing");
			bLibraryFlag = true;
		} catch (UnsatisfiedLinkError e) {
			bLibraryFlag = false;
			icmpDebugs.log(1,
					 "ERROR Loading ICMP DLL " + e);	
		}
	}
	
	public IcmpEcho(String deviceStr, int nRetryCount, int nTimeOut)
		{
			device = deviceStr;
			timeout = nTimeOut;
			retryCount = nRetryCount;	
		}
	
	/**
	 * Returns true only when the native ping reports status 0; a null device, missing library or
	 * link error gives false.
	 */
	public boolean XmitEcho()
		{
			bOutState = false;
			if (device == null)
			{
				icmpDebugs.log(5,
				 "Attempted a ping a null device, this should not have been called ");
				if(icmpDebugs.check(1))
					Thread.dumpStack();
				return (false);
			}
			
			if (bLibraryFlag) 
			{
				try
				{
					if( icmpDebugs.getEnabled())
					{
						// Check if Debugs enabled and specific Dbg level is enabled e.g. 1, 5, 20
						if (icmpDebugs.getLevel() != prevDbgLevel)
						{
							// turning on or changing a Debug level
							prevDbgLevel = icmpDebugs.getLevel();
							setDebug(prevDbgLevel);
						}
					}
					else if (prevDbgLevel != 0) 
					{
						// turning off Debug
						setDebug(0);
						prevDbgLevel = 0;
					}

					// Send the Ping, only continue if method called did NOT FAIL
					int nStatus = sendPing(device, retryCount, timeout); // Native call to C code.
					if(nStatus == 0)
					{
						bOutState = true;
					}
				}
				catch (UnsatisfiedLinkError e) {  
					// No action no Return state, just that we know did not work.
					bLibraryFlag = false;
					bOutState = false;
					icmpDebugs.log(1,
						 "ERROR Loading ICMP DLL " + e);
				}
			}
			
			return (bOutState);
		}
}
