/*
 * Groups the contents bound for one target table. CollectionListDMI.create reuses an element when
 * a later attribute maps to the same table name, ignoring case. Besides the contents, the element
 * keeps a list of DMI group names. A caller can walk those groups, fetch each group's ids with
 * getALLIdsinArrayForGroup, and map a returned group and id back to its content with lookup.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionListElementDMI 
{	
	private String targetTableName;
	private String categoryName;
	private String componentName;

	private ArrayList elementContent=new ArrayList();
	/**
	 * Kept in insertion order without duplicates, and filled only through setGroupName.
	 */
	private ArrayList groupName= new ArrayList();
	
	private static final String TRACER_NAME="UXDMICollector";
	public static DebugSubsystem dbg = DebugOutput
			.getDebugSubsystem("DeviceDataCollection");


		
	/**
	 * @return Returns the CategoryName.
	 */
	public String getCategoryName() {
		return categoryName;
	}
	/**
	 * @return Returns the elementContent.
	 */
	public ArrayList getElementContent() {
		return elementContent;
	}
	/**
	 * @return Returns the targetTableName.
	 */
	public String getTargetTableName() {
		return targetTableName;
	}
	/**
	 * @param categoryName The categoryName to set.
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	/**
	 * @param targetTableName The targetTableName to set.
	 */
	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}
	
	/**
	 * Adds an element of CollectionListElementContentDMI to this object.
	 * @param dmiCollectionListElementContent The content to add.
	 */
	public void addElementContent(CollectionListElementContentDMI dmiCollectionListElementContent) 
	{
		dbg.log(10,"The collectionListElementContents are "+ dmiCollectionListElementContent.getTargetColumnName());

		elementContent.add(dmiCollectionListElementContent);
	}
	
	/**
	 * Appends rather than replaces. A group already present is skipped, compared exactly by
	 * equals, unlike the case-insensitive group matching in the two lookups below.
	 */
	public void setGroupName(String group)
	{
		if ( !groupName.contains( group ))
		{
			groupName.add( group );
		}
	}
	
	public ArrayList getUniqueGroupNames()
	{
		return groupName;
	}
	
	/**
	 * Returns ids in content order for every content whose group equals the argument, ignoring
	 * case. Repeated ids are kept, and the list is empty when nothing matches. Each content must
	 * have a DMI attribute with a non-null group, or this throws.
	 */
	public ArrayList getALLIdsinArrayForGroup(String group)
	{
		ArrayList idList = new ArrayList();
		
		Iterator it = elementContent.iterator();
		while ( it.hasNext())
		{
			CollectionListElementContentDMI c= (CollectionListElementContentDMI)it.next();
			if (c.getDmiCollectionAttribute().getGroup().equalsIgnoreCase( group ) )
			{
				idList.add( c.getDmiCollectionAttribute().getId());
				dbg.log(10, "adding group" + group + " : id  "+c.getDmiCollectionAttribute().getId());
			}
		}
		return idList;
		
	}

	/**
	 * @return Returns the componentName.
	 */
	public String getComponentName() {
		return componentName;
	}

	/**
	 * @param componentName The componentName to set.
	 */
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	
	/**
	 * Returns the first content whose group and id both match, ignoring case. When none match, c
	 * still holds the last content examined, so that content is returned. Null comes back only
	 * when there are no contents.
	 */
	public CollectionListElementContentDMI lookup(String group, String id )
	{
		CollectionListElementContentDMI c= null;
		Iterator it = elementContent.iterator();
		while ( it.hasNext())
		{
			c = (CollectionListElementContentDMI)it.next();
			if (c.getDmiCollectionAttribute().getGroup().equalsIgnoreCase( group )  
					&& c.getDmiCollectionAttribute().getId().equalsIgnoreCase(id))
			{
				break;
			}
		}
		
		return c;
	}
}
