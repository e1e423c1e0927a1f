/*
 * Describes a link whose two ends are named properties on components identified by level and
 * component numbers, which are handed to AutomationConnection. Each end can later be marked
 * indexed and given an index through the setters.
 */
package com.hp.mx.core.automation;

import java.io.Serializable;

/** A PropertyConnection is a connection between two objects with a property
 *  at one end and a property at the other end.
 */

public class PropertyConnection extends AutomationConnection implements Serializable {
	String fromPropertyName, toPropertyName;
	/**
	 * Both flags start false, so an end counts as indexed only after its setter is called.
	 */
	boolean isfrom, isto;
	/**
	 * Both indices stay 0 until set and matter only when the matching flag is true.
	 */
	int fromIndex, toIndex;
	/**
	 * Stays null unless setName is called.
	 */
	String name;

	public PropertyConnection(int fromLevel, int fromComponent, int toLevel, int toComponent, 
							String fromPropertyName, String toPropertyName) {
		super(fromLevel, fromComponent, toLevel, toComponent, false);
		this.fromPropertyName=fromPropertyName;
		this.toPropertyName=toPropertyName;
		this.isfrom = false;
		this.isto = false;
	}

	public String getFromPropertyName() { return fromPropertyName; }
	public String getToPropertyName() { return toPropertyName; }
	public boolean isFromIndexed() { return isfrom; }
	public boolean isToIndexed() { return isto; }
	public int getFromIndex() { return fromIndex; }
	public int getToIndex() { return toIndex; }
	public String getName() { return name; }

	public void setIsFromIndexed(boolean b) { this.isfrom = b; }
	public void setIsToIndexed(boolean b) { this.isto = b; }
	public void setFromIndex(int index) { this.fromIndex = index; }
	public void setToIndex(int index) { this.toIndex = index; }
	public void setName(String n) { this.name = n; }

};
