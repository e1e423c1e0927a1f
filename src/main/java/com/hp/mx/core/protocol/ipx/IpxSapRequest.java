/*
 * Wraps a native Windows-only SAP library. A caller constructs it with a service and timeout,
 * calls OpenSapConnection, then Send to store the native reply in response, then
 * CloseSapConnection. The open state is a static flag shared by every instance, and the
 * constructor resets it to false. So after any new instance is created, Send yields null and close
 * does nothing until OpenSapConnection succeeds again.
 */
package com.hp.mx.core.protocol.ipx;

import com.hp.mx.utilities.MxCMS;

public class IpxSapRequest
{
	private static boolean bLibraryFlag = false;
	private static boolean ipxLoadedFlag = false;
	private static boolean ipxOpenFlag = false;
	private String sapService;
	private String timeout;
	private String response;

	static
	{
	  try{
		//Check if we are running on Windows, Since the Dll is only for Windows
		if (MxCMS.isWindows()) {
			System.loadLibrary("wbmsap");
			bLibraryFlag = true;
		}	
	  } catch (UnsatisfiedLinkError e){
		 bLibraryFlag = false;
		}
	}

	// Native Methods
	public native String SendIpxSap(String sapService, String timeout);
	public native String OpenSap();
	public native void CloseSap();

	public String getSapService() { return sapService; }

	public void setSapService(String sapService)
	{
		this.sapService = sapService;
	}

	public String getTimeout() { return timeout; }

	public void setTimeout(String timeout)
	{
		this.timeout = timeout;
	}

	public String getResponse() { return response; }

	public void setResponse(String response)
	{
		this.response = response;
	}

	public boolean getIpxLoadedFlag() { return ipxLoadedFlag; }

	public void setIpxLoadedFlag(boolean flag)
	{
		ipxLoadedFlag = flag;
	}

	public IpxSapRequest(String service, String time)
	{
		setSapService(service);
		setTimeout(time);
		response = null;
		ipxOpenFlag = false;
	}

	public int OpenSapConnection()
	{
		// Stays 1 when the library is not loaded, when OpenSap returns null, or when it returns
		// any string other than "0".
		int retStatus = 1;
		String responseStr = null;

		// Only call into the native library if it was loaded
		if(bLibraryFlag)
		{
			responseStr = OpenSap();
			if(responseStr != null)
			{
				if(responseStr.equals("0"))
				{
					retStatus = 0;
					ipxOpenFlag = true;
				}

				else
					retStatus = 1;
			}
		}
		return retStatus;
	}

	public void CloseSapConnection()
	{
		// CloseSap is called only if an open succeeded since the last construction.
		if(ipxOpenFlag == true)
			CloseSap();
	}

	public void Send()
	{
		// Without an open connection, any earlier response is replaced by null.
		if(ipxOpenFlag == true)
			response = SendIpxSap(sapService, timeout);
		else
			response = null;
	}
}
