package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * This object is what is placed into the OperatingSystemCriteria criteria data
 * value list. It holds the operating system name, version and description
 * used to build the where clause of the query.
 */
public class OperatingSystemObject implements Serializable, CriteriaValue {

	// used for parsing the value string we get from recorded files
	private static String OPEN_PARANS = " (";
	private static String CLOSE_PARANS = ") ";
	
	/*--------------------------------------------------------------------------
	 * Instance variables
	 *--------------------------------------------------------------------------
	 */
	// Operating system name, version and description terms
	String operatingSystem;

	String versionNumber;

	String Description;

	boolean myIsParent = false;
	
	// value string
	private String myValueString = null;
	
	static final long serialVersionUID = 5310898947887576628L;


	public OperatingSystemObject(String os, String version, String description) {
		operatingSystem = os;
		versionNumber = version;
		Description = description;
		myIsParent = false;
		
		setValueString();
	}
public OperatingSystemObject(String os, String description) {
	operatingSystem = os;
	versionNumber = "";
	Description = description;

	myIsParent = true;
	setValueString();
}
	/**
	 * Constructor for reconstructing this from the value string.
	 */
	public OperatingSystemObject(String valueString) {
		// Undoes setValueString. "Linux (Server) |5" gives name "Linux", description "Server) "
		// and version "|5"; the "|" stays in the version. The padding is trimmed only by the
		// getters.
		int index = valueString.indexOf(OPEN_PARANS);
		// parse the string to set the fields
		if (index != -1) {		// found open parans char
			operatingSystem = valueString.substring(0, index);
			int lastIndex = valueString.lastIndexOf("|");
			if (lastIndex == -1 || index == lastIndex) {
				// This is a parent OS
				Description = valueString.substring(index + OPEN_PARANS.length(),   
						valueString.length()-CLOSE_PARANS.length());
				versionNumber = "";
				myIsParent = true;
			} else {
				Description = valueString.substring(index + OPEN_PARANS.length(), lastIndex);
				versionNumber = valueString.substring(lastIndex);
			}
		} else {				// did not find open parans char
			// A value string with neither " (" nor "|" makes indexOf return -1 and substring
			// throw. "Linux|5" is read as a parent with description "5", not as a version.
			index = valueString.indexOf("|");
			// this value string has no parans around the description
			operatingSystem = valueString.substring(0, index);
			int lastIndex = valueString.lastIndexOf("|");
			if (lastIndex == -1 || index == lastIndex) {
				// This is a parent OS
				Description = valueString.substring(index + 1);
				versionNumber = "";
				myIsParent = true;
			} else {
				Description = valueString.substring(index + 1, lastIndex);
				versionNumber = valueString.substring(lastIndex);
			}
		}
		setValueString();
	}
	
	public String getOperatingSystem() {
		return operatingSystem.trim();
	}

	public String getVersionNumber() {
		return versionNumber.trim();
	}

	public String getDescription() {
		return Description.trim();
	}
	public boolean getIsParent(){
		return myIsParent;
	}
	// returns the version and description without the OS name
	public String toString() {
		// Uses the raw fields, so padding left by the parsing constructor is only trimmed at the
		// ends.
		return new StringBuffer().append(versionNumber.toString()).append(' ').append(Description.toString()).toString().trim();
	}

	// This method is used to get the full string of the Operating system
	public String toFullString() {
		return new StringBuffer().append(operatingSystem.toString()).append(' ')
				.append(versionNumber.toString()).append(' ').append(Description.toString()).toString().trim();
	}

	// method to check if two objects are equivalent
	public boolean equals(Object obj) {
		if (null == obj)
			return false;

		if (getClass() != obj.getClass())
			return false;

		OperatingSystemObject dObj = (OperatingSystemObject) obj;

		// Description and parent flag are ignored. hashCode is not overridden, so equal objects
		// can hash differently.
		if (operatingSystem.equals(dObj.operatingSystem) && versionNumber.equals(dObj.versionNumber))
			return true;

		return false;
	}

	/****************************************************************************
	 * interface implementation methods for automation.
	 ****************************************************************************
	 */
	public String getModeString() {
		return null;
	}
	
	public int getMode() {
		return -1;
	}
	
	public boolean hasMode() {
		return false;
	}
	
	public void setMode(OperationMode mode) {
	}

	/*
	 * Builds the value string: the OS name, the description in parans if it
	 * differs from the name, and "|version" for a non-parent object.
	 */
	private void setValueString() {
		// Must stay in step with getParentValueString: IDs in the tree and tag ID lists are built
		// from these same strings. When the description equals the name or is empty it is left
		// out, giving "Linux|5".
		StringBuffer buffer = new StringBuffer(operatingSystem);
		
		if (!operatingSystem.equalsIgnoreCase(Description) && 
			Description.length() > 0) {
			buffer.append(OPEN_PARANS);
			buffer.append(Description);
			buffer.append(CLOSE_PARANS);
		}
		if (!myIsParent) {
			buffer.append("|");
			buffer.append(versionNumber);
		}
		myValueString = buffer.toString();
	}

	public String getParentValueString() {
		StringBuffer buffer = new StringBuffer(operatingSystem);
		
		if (!operatingSystem.equalsIgnoreCase(Description) && 
			Description.length() > 0) {
			buffer.append(OPEN_PARANS);
			buffer.append(Description);
			buffer.append(CLOSE_PARANS);
		}

		return buffer.toString();
	}
	public String getValueString() {
		return myValueString;
	}
}
