package com.hp.mx.core.protocol.dns;

/**
 * Address helpers used beside InetAddressXe: tells a literal IP address
 * from a host name, without any name lookup.
 */
public class InetXe
{
	/**
	 * True when the text is a dotted IPv4 address: four decimal parts,
	 * each from 0 to 255.
	 */
	public static boolean isValidIp(String address)
	{
		if (address == null) {
			return false;
		}
		String[] parts = address.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (int i = 0; i < parts.length; i++) {
			if (!parts[i].matches("[0-9]{1,3}") || Integer.parseInt(parts[i]) > 255) {
				return false;
			}
		}
		return true;
	}
}
