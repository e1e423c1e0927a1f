package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Groups DMI attributes by target table, one element per table name compared case-insensitively,
 * and records attributes that have no DMI mapping.
 */
public class CollectionListDMI 
{	
	//ArrayList of CollectionlistElements.
	private ArrayList collectionList;
	
	private ArrayList uncollectedList;
	
	private static final String TRACER_NAME="UXDMICollector";
	public static DebugSubsystem dbg = DebugOutput
			.getDebugSubsystem("DeviceDataCollection");

	
	public CollectionListDMI()
	{
		super();
		collectionList = new ArrayList(30);
		uncollectedList= new ArrayList();
	}
	
	
	/*
	 * Creates the arraylist of all the elements that can be collected.
	 * @parameter collectorControls - The collection control object. 
	 * @return ArrayList - An array list of elements that can be collected.
	 * 
	 * This method will assume that the everything to be collected is successful, but wouldn't know until 
	 * it attempted to collect. 
	 */
	public ArrayList create(CollectorControls collectorControls)
	{
		dbg.enter("CollectionListDMI");
		
		Vector cimTableAttributes =new Vector(5,2);
		
		//a list of dcattribute objects collected from the data collection framework.
		Collection dcItemList= collectorControls.getDcItemList();
		
		//Get a handle for the collection table.
		//Given a atribute name, it will provide a ca object with values for tablename and collection name
		DMICollectionTable ca = DMICollectionTable.getInstance();

		dbg.log(10,"Collection Table  "+ca);
					
		/*
		 * Read through each one of the elements to be collected and match it with the attributes that can be collected
		 * and add it to the collection list. For each attribute it reads the table name and the column name and
		 * groups the contents by target table.
		 */
		
		Iterator ItemIterator = dcItemList.iterator();
		while ( ItemIterator.hasNext() )
		{
			DcAttribute dcAttribute = (DcAttribute )ItemIterator.next();
			// Replaces the Vector allocated above, which therefore is never used.
			cimTableAttributes = dcAttribute.getCimTableEntries();

			String categoryName = dcAttribute.getCatName();
			String attribName = dcAttribute.getAttribName();
			 
			ArrayList originalAttributes= new ArrayList();
			// The duplicate attribute names replace the attribute's own name when present and
			// non-empty; otherwise the own name alone is used. The list is never empty.
			if(dcAttribute.getDupAttrNames()!=null  )
			{
				if(dcAttribute.getDupAttrNames().size() >0)
				{
					originalAttributes.addAll(dcAttribute.getDupAttrNames());	
				}
				else
				{
					originalAttributes.add(attribName);
				}
			}
			else
			{
				originalAttributes.add(attribName);
			}
			
			dbg.log(10," Original DMI list count is "+ originalAttributes.size()+ " for "+attribName);
				
			// The lookup key is trimmed by the table, but the attribute's own name is recorded
			// unchanged.
			DMICollectionAttribute dmiCollectionAttribute = ca.getCollectionAttribute(attribName);
			if ( dmiCollectionAttribute == null )
			{
				if ( !originalAttributes.isEmpty() )
				{
					// Unlike the WBEM path, no duplicate check is made here, so the same name can
					// appear more than once.
					uncollectedList.addAll(originalAttributes);
					dbg.log(5," the element is "+originalAttributes.toString()+" Uuncollected list size is "+uncollectedList.size());
				}
				dbg.log(10,"Cannot Collect "+attribName);
				continue;
			}
			
			// This finds the table name and the column name where the information will ultimately be stored.
			Iterator tableIterator= cimTableAttributes.iterator();
			while ( tableIterator.hasNext() )
			{
				DcAttrCimTableEntry cimTableEntry= (DcAttrCimTableEntry)tableIterator.next();
				String tableName=cimTableEntry.getCimTableName();
				String tableColumnName =cimTableEntry.getCimTableCol();
				
				CollectionListElementDMI dmiCollectionListElement = null;
				dmiCollectionListElement = searchList(tableName);
				
				dbg.log(10," Table and ColumnName  are " + tableName +" : "+ tableColumnName );
				
				if ( dmiCollectionListElement == null )
				{
					dmiCollectionListElement= new CollectionListElementDMI();
					dmiCollectionListElement.setTargetTableName(tableName);
					dmiCollectionListElement.setCategoryName(categoryName);
					dmiCollectionListElement.setComponentName(dmiCollectionAttribute.getComponent());
					dbg.log(10,"Adding an Element");
				}
				else
				{
					// The existing element is removed and then added back after the new content,
					// which moves it to the end of the list. The list keeps one entry per table.
					collectionList.remove(dmiCollectionListElement);
					dbg.log(10,"Updating an Element");
				}
				
				// Associate the content information with the collection
				// element. Then add it to the collection list.
				CollectionListElementContentDMI dmiCleContent= new CollectionListElementContentDMI();
				dmiCleContent.setDmiCollectionAttribute(dmiCollectionAttribute);
				dmiCleContent.setTargetColumnName(tableColumnName);						
				// The same originalAttributes list instance is shared by every content created for
				// this attribute, one per table entry.
				dmiCleContent.setOriginalAttributes(originalAttributes);
				dmiCleContent.setAttributeName(attribName);
				dmiCollectionListElement.addElementContent(dmiCleContent);
				dmiCollectionListElement.setGroupName(dmiCollectionAttribute.getGroup());
				collectionList.add(dmiCollectionListElement);
				dmiCollectionListElement=null;															
				tableName=null;
				tableColumnName=null;
			} // while
		}
		
	dbg.log(10,"collectionList exit  "+collectionList);
	return collectionList;
		
	}
	
	
	/*
	 * searchList searches the collection list when populating the list of elements to be collected.
	 * this will return an element if it had added based on the tablename, or it will 
	 * return null.
	 * @parameter tableName - Table which will contain the collection attribute
	 * @return CollectionListElementDMI - Element.   
	 */
	private CollectionListElementDMI searchList(String tableName)
	{
		CollectionListElementDMI dmiCollectionListElement = null;
		Iterator it = collectionList.iterator();
		while ( it.hasNext())
		{
			dmiCollectionListElement= (CollectionListElementDMI)it.next();
			// A null tableName throws NullPointerException here.
			if ( tableName.equalsIgnoreCase( dmiCollectionListElement.getTargetTableName()))
			{
				dbg.log(10,"Found Element "+tableName);
			
				return dmiCollectionListElement;
			}
		} // while
		
		dbg.log(10,"Element Not Found "+tableName);
		
		return (CollectionListElementDMI) null;
	}
	/*
	 * getUncollectedList returns the list of unmapped items.
	 * @return ArrayList - Unmapped items.
	 */
	public ArrayList getUncollectedList()
	{
		return uncollectedList;

	}
	
}
