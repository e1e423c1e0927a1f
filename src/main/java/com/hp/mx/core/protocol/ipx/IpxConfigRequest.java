/*
 * Sends a native IPX diagnostic request to one address, with a retry count and timeout, and
 * reports success as a boolean. The library loads once in the static block, only on Windows. If it
 * is absent, SendRequest never calls native code.
 */
package com.hp.mx.core.protocol.ipx;

import com.hp.mx.utilities.MxCMS;

public class IpxConfigRequest
{
	private int retryCount = 0;
	private int timeout = 5;
	private String address = null;

	private native int SendIpxDiag(String address, int numRetries, int timeout);
	
	private static boolean bLibraryLoaded = false;
	
	static
	{
	  try{	
		//Check if we are running on Windows, Since the Dll is only for Windows
	    if(MxCMS.isWindows()) {
	    	System.loadLibrary("IPXDiag");
	    	bLibraryLoaded = true;
	    }
	  }
	  catch(UnsatisfiedLinkError e)
		{
		 bLibraryLoaded = false;	
		}
		
	}

	public IpxConfigRequest(String ipxAddress, int nRetryCount, int nTimeout)
	{
		address = ipxAddress;
		retryCount = nRetryCount;
		timeout = nTimeout;
	}

	public boolean SendRequest()
	{
	// Starts at 1 so a missing library counts as failure. Only a native result of 0 means success.
	int nSendResult = 1;
	if (bLibraryLoaded) {
		nSendResult = SendIpxDiag(address,
	    	                      retryCount,
		                          timeout);
	}
		if(nSendResult == 0)
		{
			return true;
		}
		return false;
	}

}
