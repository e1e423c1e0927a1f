package com.hp.mx.core.protocol.dns;

import com.hp.mx.utilities.MxGetHostName;

/**
 * A 'holder' for IP address resolution.
 * Compatible with the InetAddress API, additionally providing
 * resolution of all IP addresses of a host.
 */

public class InetAddressXe
{
	private String hostName;
	private String[] hostAddress;
	
	
	/**
	 * Same functionality as InetAddress
	 */
	public InetAddressXe(String Name)
	{
		// A literal IP is kept as the only address; the name comes from a reverse lookup and falls
		// back to the IP text when none is found.
		if (InetXe.isValidIp(Name) == true) {
			hostAddress = new String[1];
			hostAddress[0] = new String(Name);
			hostName =  MxGetHostName.getHostname(Name);
			if(hostName == null) {
				hostName = new String("" + Name);
			}
		}
		else {
			hostName = new String(Name);
			hostAddress = MxGetHostName.getAllIPs(Name);
			// A failed lookup leaves one empty-string entry, so getHostAddress never indexes an
			// empty or null array.
			if(hostAddress == null) {
				hostAddress = new String[1];
				hostAddress[0] = new String("");
			}			
		}	  	
		
	}
	
	
	/**
	 * Same functionality as InetAddress
	 */
	public String getHostName()
	{
		return hostName;
	}
	
	/**
	 * Same functionality as InetAddress
	 */
	public String getHostAddress()
	{
		return hostAddress[0];
	}
	
	/**
	 * Returns all resolved IP addresses.
	 */
	public String[] getAllHostAddress()
	{
		return hostAddress;
	}
	/**
	 * Same functionality as InetAddress
	 */
	public String toString()
	{
		String tmp = "";
		tmp = new StringBuffer().append(tmp).append(getHostName()).append("/").append(getHostAddress()).toString();
		return tmp;
	}
}
