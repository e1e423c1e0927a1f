package com.hp.mx.utilities;

public class XEInfo
{
	private static boolean onServer = false;
		
	public static boolean isOnServer()
	{
		return onServer;
	}

	/**
	 * Evaluated once when the class loads; later changes are not seen by isOnServer.
	 */
	static
	{
		// determine once whether this code runs on the server
		onServer = DebugOutput.onServer();

	}

}
