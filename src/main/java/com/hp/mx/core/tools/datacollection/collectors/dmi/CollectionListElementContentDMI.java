/*
 * Holds one attribute's mapping for DMI collection: its DMI source (a DMICollectionAttribute
 * carrying group and id), the target table column it fills, its own name, and its original names,
 * which are its duplicate names when it has any and otherwise just its name.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import java.util.ArrayList;

public class CollectionListElementContentDMI
{	
	/**
	 * Stored by reference. CollectionListDMI.create builds one list per source attribute and hands
	 * that same list to the content made for each of its tables, so a change to it shows in all of
	 * them.
	 */
	private ArrayList originalAttributes;

	private DMICollectionAttribute dmiCollectionAttribute;

	private String targetColumnName;
	
	private String attributeName;
	
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	/**
	 * @return Returns the dmiCollectionAttribute.
	 */
	public DMICollectionAttribute getDmiCollectionAttribute() {
		return dmiCollectionAttribute;
	}
	/**
	 * @return Returns the originalAttributes.
	 */
	public ArrayList getOriginalAttributes() {
		return originalAttributes;
	}
	/**
	 * @return Returns the targetColumnName.
	 */
	public String getTargetColumnName() {
		return targetColumnName;
	}
	/**
	 * @param dmiCollectionAttribute The dmiCollectionAttribute to set.
	 */
	public void setDmiCollectionAttribute(DMICollectionAttribute dmiCollectionAttribute) {
		this.dmiCollectionAttribute = dmiCollectionAttribute;
	}
	/**
	 * @param originalAttributes The originalAttributes to set.
	 */
	public void setOriginalAttributes(ArrayList originalAttributes) {
		this.originalAttributes = originalAttributes;

	}
	
	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}
	
	
}
