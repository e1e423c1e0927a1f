package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;

 /**
  * Groups the content entries that share one target table and one source class.
  */
 public class CollectionListElement {
	private String targetTableName;
	private String sourceClassName;
	private String categoryName;
	private ArrayList elementContent = new ArrayList();

	private static final String TRACER_NAME = "CollectionListElement";
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName( String targetTableName ) {
		this.targetTableName = targetTableName;
	}

	public String getSourceClassName() {
		return sourceClassName;
	}

	public void setSourceClassName( String sourceClassName ) {
		this.sourceClassName = sourceClassName;
	}


	/**
	 * Gets the collectionListElementContent attribute of the CollectionListElement object
	 *
	 * @return   The collectionListElementContent value
	 */
	public ArrayList getElementContent() {
		return elementContent;
	}


	/**
	 * Adds a feature to the CollectionListElementContent attribute of the CollectionListElement object
	 *
	 * @param  collectionListElementContent  The feature to be added to the CollectionListElementContent attribute
	 */
	public void addElementContent( CollectionListElementContent collectionListElementContent ) {
		dbg.log(10,"The collectionListElementContents are "+collectionListElementContent.getTargetColumnName());
		elementContent.add( collectionListElementContent );
	}

	/**
	 * The entries line up by position with the element content, one property name each. Duplicate
	 * property names are kept.
	 */
	public String[] getPropertyList() {
		int size = elementContent.size();
		String propertyList[] = new String[ size ];
		int count = 0;
		for ( Iterator it = elementContent.iterator(); it.hasNext(); ) {
			CollectionListElementContent c = ( CollectionListElementContent ) it.next();
			propertyList[ count ] = c.getCollectionAttribute().getPropertyname();
			count++;
		}
		return propertyList;
	}


	/**
	 * Gets the categoryName attribute of the CollectionListElement object
	 *
	 * @return   The categoryName value
	 */
	public String getCategoryName() {
		return categoryName;
	}


	/**
	 * Sets the categoryName attribute of the CollectionListElement object
	 *
	 * @param  categoryName  The new categoryName value
	 */
	public void setCategoryName( String categoryName ) {
		this.categoryName = categoryName;
	}
}
