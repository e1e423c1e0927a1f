package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *  The CollectionList class represents the ArrayList that holds the collection.
 *
 */
 public class CollectionList {

	/**
	 * Elements are keyed by target table plus source class, compared ignoring case; at most one
	 * element exists per pair.
	 */
	private ArrayList collectionList = new ArrayList(30);
	/**
	 * Accumulates across every call to create, since it is never cleared.
	 */
	private ArrayList uncollectedList = new ArrayList();

	private static final String TRACER_NAME = "CollectionList";
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	public CollectionList() {
	}

	/**
	 * Builds the collection list from the items of the collector controls.
	 *
	 * @param  collectorControls               the controls holding the items to collect
	 * @param  ca                              the table of known collection attributes
	 * @param  type                            the collection attribute table type
	 * @return                                 the collection list
	 */
	public ArrayList create( CollectorControls collectorControls,CollectionTable ca, int type ) {
		// This starting vector is replaced on the first pass by the item's own table entries.
		Vector cimTableAttributes = new Vector( 5, 2 );
		Collection dcItemList = collectorControls.getDcItemList();
		Iterator ItemIterator = dcItemList.iterator();

        while ( ItemIterator.hasNext() ) {
			DcAttribute dcAttribute = ( DcAttribute ) ItemIterator.next();
			cimTableAttributes = dcAttribute.getCimTableEntries();

			String categoryName = dcAttribute.getCatName();
			String attribName = dcAttribute.getAttribName();

			//Get all the original attributes
			ArrayList originalAttributes = new ArrayList();

   			// Duplicate names, when present and non-empty, replace the attribute's own name;
   			// otherwise only the attribute name is kept. Example: dups [A,B] give [A,B], and no
   			// dups give [attribName].
   			if (dcAttribute.getDupAttrNames()!=null)
                if (dcAttribute.getDupAttrNames().size()>0)
			        originalAttributes.addAll(dcAttribute.getDupAttrNames());
	            else
		        	originalAttributes.add(attribName);
            else
                originalAttributes.add(attribName);

		 	dbg.log(10, " Number of items in the original list are " + originalAttributes.size() + " for " +attribName);

			// Lookup goes by attribute name and table type; the key is trimmed there.
			CollectionAttribute collectionAttribute = ca.getCollectionAttribute( attribName, type );
			if (collectionAttribute==null)
			{
				//We do not know how to collect this; add it to the not collected list
				if (!originalAttributes.isEmpty())
				{
					// Every original name is reported uncollected, not only the attribute name
					// itself.
					uncollectedList.addAll( originalAttributes );
					dbg.log(5, " the element is " +  originalAttributes.toString() +
					" Uncollected list size is " + uncollectedList.size());
				}
        		dbg.log(10, "Cannot Collect "+ attribName);
				continue;
			}

			dbg.log(5, "Original List with #Pollids are available for |"+attribName+"|");
			dbg.log(5, " The collectionAttribute classname is ****  "
				+ collectionAttribute.getClassname() +
				";   propertyname is ***** " + collectionAttribute.getPropertyname());

			// One attribute can feed several target table columns, so one content entry is added
			// per table entry.
			Iterator tableIterator = cimTableAttributes.iterator();
			while ( tableIterator.hasNext() ) {
    	        DcAttrCimTableEntry cimTableEntry = ( DcAttrCimTableEntry ) tableIterator.next();

        	    String tableName = cimTableEntry.getCimTableName();
				String tableColumnName = cimTableEntry.getCimTableCol();
				CollectionListElement collectionListElement = searchList( tableName, collectionAttribute.getClassname() );
				if ( collectionListElement == null ) {
					collectionListElement = new CollectionListElement();
					collectionListElement.setTargetTableName( tableName );
					collectionListElement.setSourceClassName(collectionAttribute.getClassname());
					collectionListElement.setCategoryName( categoryName );
					dbg.log(10,"Adding an Element");
				}
				else
				{
		            //remove the collection list element from the list
        		    collectionList.remove(collectionListElement);
					dbg.log(10,"Updating an Element");
				}

				CollectionListElementContent cleContent = new CollectionListElementContent();
				cleContent.setCollectionAttribute(collectionAttribute);
				cleContent.setTargetColumnName(tableColumnName);
                // The same originalAttributes list is shared by every content entry made for this
                // attribute.
                cleContent.setOriginalAttributes(originalAttributes);
                cleContent.setAttributeName(attribName);
				collectionListElement.addElementContent( cleContent );
				collectionList.add( collectionListElement );

				collectionListElement = null;
				tableName = null;
				tableColumnName = null;
			}

		}       // @each item
		// Returns the live internal list, so calling create again on the same instance keeps
		// merging into it.
		return ( collectionList );
	}       // create


	/**
	 * Finds the element for the given target table and source class, ignoring case.
	 *
	 * @param  tableName   the target table name
	 * @param  className   the source class name
	 * @return             the matching element, or null if none
	 */
	private CollectionListElement searchList( String tableName, String className ) {
		CollectionListElement collectionListElement = null;
		Iterator it = collectionList.iterator();
		while ( it.hasNext() ) {
			collectionListElement = ( CollectionListElement ) it.next();
			if ( tableName.equalsIgnoreCase( collectionListElement.getTargetTableName() ) &&
				className.equalsIgnoreCase( collectionListElement.getSourceClassName() ) ) {
				dbg.log(10,"Found Element "+tableName+" : "+className);
				return ( collectionListElement );
			}
		}
		dbg.log(10,"Element Not Found "+tableName+" : "+className);
		return ( null );
	}


	/**
	 * Gets the uncollectedList attribute of the CollectionList object
	 *
	 * @return   The uncollectedList value
	 */
	public ArrayList getUncollectedList() {
		return uncollectedList;
	}
}
