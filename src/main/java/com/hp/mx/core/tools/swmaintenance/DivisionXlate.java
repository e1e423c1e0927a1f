package com.hp.mx.core.tools.swmaintenance;

/**
 * Utility class to translate different client device division strings
 * to/from Unity division key.
 *
 */
public class DivisionXlate
{
	/* divisions */
	public static final String	UNITY_DIVISION_DESKTOP = "1";
	/**
	 * Division keys are decimal strings compared by equals, so "10" and "11" never match a numeric
	 * comparison or a prefix check.
	 */
	public static final String	UNITY_DIVISION_NOTEBOOK = "2";
	public static final String	UNITY_DIVISION_WORKSTATION = "3";
	public static final String	UNITY_DIVISION_CONSUMER = "4";
	public static final String	UNITY_DIVISION_ENTERPRISE = "5";
	public static final String	UNITY_DIVISION_SERVER = "6";
	public static final String	UNITY_DIVISION_DATACENTER = "7";
	public static final String	UNITY_DIVISION_HANDHELDS = "8";
	public static final String	UNITY_DIVISION_STORAGE = "9";
	public static final String	UNITY_DIVISION_SANWORKS = "10";
	public static final String	UNITY_DIVISION_ALPHASERVER = "11";
	
	/**
	 * Converts client's division string to its division name for display
	 * @param iDivision client's division string
	 * @return String The translated division name
	 */
	public static String getDivisionString(String iDivision)
	{
		String divKey = null;
		
		// Matching is exact and case sensitive; a null division throws NullPointerException, and
		// any unmatched string yields "Other".
		if (iDivision.equals("Server"))
			divKey = "Servers";
		else if (iDivision.equals("Desktop"))
			divKey = "Desktops";
		else if (iDivision.equals("Workstation"))
			divKey = "Workstations";
		else if (iDivision.equals("Portable"))
			divKey = "Portables";
		else 
			divKey = "Other";
		
		return divKey;
	}
	
	/**
	 * Get Unity division key corresponding to client's division string
	 * @param iDivision client's division string
	 * @return Unity division key, or null if the division is unknown
	 */
	public static String getDivisionKey(String iDivision)
	{
		String divKey = null;
		
		// Only four client strings map to a key; anything else returns null, so callers must check
		// before using the result.
		if (iDivision.equals("Server"))
			divKey = UNITY_DIVISION_SERVER;
		else if (iDivision.equals("Desktop"))
			divKey = UNITY_DIVISION_DESKTOP;
		else if (iDivision.equals("Workstation"))
			divKey = UNITY_DIVISION_WORKSTATION;
		else if (iDivision.equals("Portable"))
			divKey = UNITY_DIVISION_NOTEBOOK;
			
		return divKey;
	}
	
	/**
	 * Get the numeric division key corresponding to a Unity division key
	 * @param division Unity division key string
	 * @return The numeric division key, or -1 if the division is unknown
	 */
	public static int getUnityDivisionKey(String division)
	{
		int divKey = -1;
		
		// The numeric key does not follow the Unity key order: Unity "6" (server) becomes 1 and
		// Unity "1" (desktop) becomes 2.
		if (division.equals(UNITY_DIVISION_SERVER))
			divKey = 1;
		else if (division.equals(UNITY_DIVISION_DESKTOP))
			divKey = 2;
		else if (division.equals(UNITY_DIVISION_WORKSTATION))
			divKey = 3;
		else if (division.equals(UNITY_DIVISION_NOTEBOOK))
			divKey = 4;
			
		return divKey;
	}
}
