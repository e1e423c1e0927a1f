package com.hp.mx.core.tools.datacollection.collectors.wbem;

import java.util.ArrayList;

/**
 *  The CollectionListElementContent class represents the element contents of an
 *  entry in the Collection List.
 */
 public class CollectionListElementContent
{
	/**
	 * Maps one collection attribute to one target column. originalAttributes holds the names
	 * reported uncollected on failure.
	 */
	private CollectionAttribute collectionAttribute;
	private String targetColumnName;
	private String attributeName;
	private ArrayList originalAttributes;

	public CollectionAttribute getCollectionAttribute() {
		return collectionAttribute;
	}

	public void setCollectionAttribute(CollectionAttribute
			collectionAttribute) {
		this.collectionAttribute = collectionAttribute;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	/**
	 * Gets the originalAttributes attribute of the
	 * CollectionListElementContent object
	 *
	 * @return The originalAttributes value
	 */
	public ArrayList getOriginalAttributes() {
		return originalAttributes;
	}

	/**
	 * Sets the originalAttributes attribute of the
	 * CollectionListElementContent object
	 *
	 * @param originalAttributes The new originalAttributes value
	 */
	public void setOriginalAttributes(ArrayList originalAttributes) {
		this.originalAttributes = originalAttributes;
	}

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
}
