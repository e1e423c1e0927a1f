/*
 * Holds one parsed DMI value with its declared length, or a table of indexed values whose elements
 * are plain value holders. DmiResponse builds a table holder for the first indexed item of a run
 * and appends later items through AddIndexItem. getFirstTableItem and getNextTableItem walk the
 * table through one shared enumeration stored in tmpEnum.
 */
package com.hp.mx.core.protocol.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/*
 * Holds one DMI response value, or a table of indexed values.
 */
public class DmiResponseAttr  {
    public static DebugSubsystem DmiDebug = DebugOutput.getDebugSubsystem("DmiApi");
	/**
	 * Only the three-argument constructor sets this to true.
	 */
	boolean isTable = false;
	Vector indexedDataTable = null;
	/**
	 * Walk position shared by getFirstTableItem and getNextTableItem. It stays null until
	 * getFirstTableItem runs on a table.
	 */
	Enumeration tmpEnum;
	String responseValue = null;
	/**
	 * Stays 0 when the length text is not a number.
	 */
	int responseLength = 0;
	int indexId = -1;
	
	/**
	 * The first value becomes table element 0 instead of responseValue, so getValue on a table
	 * holder returns null.
	 */
	public DmiResponseAttr(String responseLen, String respValue, int IndexId) {
		try {
			responseLength = Integer.parseInt(responseLen);
		} catch (NumberFormatException nfe) {
			DebugOutput.log(DmiDebug, 5, "Error parsing len on DMI response " + responseLen);
		}
		isTable = true;
		DmiResponseAttr tmpItem = new DmiResponseAttr(responseLen,respValue);
		indexedDataTable = new Vector(10);
		indexedDataTable.addElement( new DmiResponseAttr(responseLen,respValue));
		indexId = IndexId;
			        	
	}
	
	public DmiResponseAttr(String responseLen, String respValue) {
		try {
			responseLength = Integer.parseInt(responseLen);
		} catch (NumberFormatException nfe) {
			DebugOutput.log(DmiDebug, 5, "Error parsing len on DMI response " + responseLen);
		}
		responseValue = respValue;
	}
	
	/**
	 * A plain item is empty only when its length is 0. A table is empty when every element's value
	 * is "".
	 */
	public boolean isEmpty() {
		if (indexedDataTable == null && responseLength == 0) {
			return true;
		} else if ( indexedDataTable != null ) {
			Enumeration e = indexedDataTable.elements();
			while (e.hasMoreElements()) {
				DmiResponseAttr curItem = (DmiResponseAttr)e.nextElement();
				if (curItem.getValue().length() != 0) return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Only valid on table holders, because indexedDataTable is null otherwise.
	 */
	public void AddIndexItem(DmiResponseAttr item) {
		indexedDataTable.addElement( item );
	}
	
	public void setIndexId(int id) {
		indexId = id;
	}
	
	public int getIndexId() {
		return indexId;
	}
	public String getValue() {
		return responseValue;
	}
	/**
	 * The argument is a position in the table, not a DMI index id. Index ids 3 and 4 sit at
	 * positions 0 and 1. Out-of-range positions and non-table holders both return null.
	 */
	public String getValueAt(int indexId) {
		String retVal = null;
		try {
			DmiResponseAttr tmpAttr;
			tmpAttr = (DmiResponseAttr)indexedDataTable.elementAt (indexId);
			retVal = tmpAttr.getValue();
		} catch (Exception ex) {
		}
		return retVal;
	}
	
	public int getTableSize() {
		if (indexedDataTable != null) return indexedDataTable.size();
		return 0;
	}
	
	/**
	 * Requires a table holder, because indexedDataTable must be non-null.
	 */
	public Enumeration getTableElements() {
		return indexedDataTable.elements();
	}

	/**
	 * True once getFirstTableItem has run on a table holder.
	 */
	public boolean haveGottenFirstTableItem() {
		if (tmpEnum != null) return true;
		return false;
	}

	/**
	 * Restarts the walk from element 0. On a plain item it returns null and leaves tmpEnum
	 * unchanged.
	 */
	public DmiResponseAttr getFirstTableItem() {
		if (indexedDataTable != null) {
			tmpEnum = indexedDataTable.elements();
			return getNextTableItem();
		}
		return null;
	}
	
	/**
	 * Returns null before getFirstTableItem has run and after the last element.
	 */
	public DmiResponseAttr getNextTableItem() {
		if (tmpEnum == null) return null;
		if (tmpEnum.hasMoreElements()) return (DmiResponseAttr) tmpEnum.nextElement();
		else return null;
	}
	
	public boolean getIsTable() {
		return isTable;
	}
	
	public String toString() {
		return new StringBuffer().append("DMI ATTR: ").append(responseValue).append(" table size ").append( getTableSize()). 
		append(" Index ").append(getIndexId()).toString();
	}
}
