package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementContentDMI;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementDMI;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The MultipleSourceSingleRow updater class exposes a shared instance responsible
 * for executing the logic required by the platformux collector to fill one
 * row in a table with a subset of attributes coming from several different sources.
 *
 */
 public class InsertMultipleSourceSingleRow extends InsertDefault
{

	/**
	 * Shared instance; insert keeps per-call state in instance fields, so concurrent calls on it
	 * would interfere.
	 */
	public static InsertMultipleSourceSingleRow current = new InsertMultipleSourceSingleRow();

    /**
     * TRACER_NAME is not read anywhere in this class.
     */
    private static final String TRACER_NAME = "DMIGatherAndWriteDatabase";
	public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem( "DeviceDataCollection" );


	/**
	 * Collects the first DMI row of every group of the current element into one bean and writes it.
	 *
	 * @param  dmiWriteDatabase                the DMIGatherAndWriteDatabase object
	 * @return                               the attributes that could not be collected
	 */
     public java.util.Vector insert( DMIGatherAndWriteDatabase dmiWriteDatabase ) {

		// DmiTable is the object that holds the information about the component
		DmiTable table = null;

		// CollectionListElemDMI is a structure contianing all information about
		// an element, the component name, specific group to restrict the
		// search, the id of the element etc.
		CollectionListElementDMI currentCLEDmi = dmiWriteDatabase.currentDmiCLE;

		// DataBean is the object under which the data from the table is gathered
		DataBean cimObject = null;

		this.dmiWriteDatabase = dmiWriteDatabase;
		String targetTableName = currentCLEDmi.getTargetTableName();
		uncollectedAttributes = new java.util.Vector( 10, 10 );
		//Get the list of componentname, group ids and attrib ids for the dmi class types
		String currentComponentName = currentCLEDmi.getComponentName();
		String categoryName = currentCLEDmi.getCategoryName();

		// Get the list of all the groups where we have to look for attribute
		// properties

		ArrayList currentGroupNames = currentCLEDmi.getUniqueGroupNames();
		// One bean receives the columns of every group, since all groups fill the same single row.
		try
       	{
                    cimObject = ( DataBean ) Class.forName( "com.hp.mx.core.tools.datacollection.persistencelayer.databean." + targetTableName ).newInstance();
        }
        catch ( Exception ex ) {
            dbg.log(10, "Cannot get an instance of class  com.hp.mx.core.tools.datacollection.persistencelayer.databean."+targetTableName);
       	    dbg.exception( ex );
            		// If the bean class for the target table cannot be built, the whole element is
            		// uncollected and no DMI call is made.
            		putAllAttributesInUncollectedList( currentCLEDmi.getElementContent());
					return uncollectedAttributes;
        }
        
        if ( cimObject == null ) {
            putAllAttributesInUncollectedList( currentCLEDmi.getElementContent());
            return uncollectedAttributes;
        	}
        
       	Iterator groupIterator = currentGroupNames.iterator();
		while ( groupIterator.hasNext() ) {

			// Get the group name to place the call
			String currentGroupName = ( String ) groupIterator.next();
			ArrayList ids = null;

			ids = currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);
			int[] currentIds = convertIdstoArray(ids);

        	dbg.log(10, "Placing DMICall for " + currentGroupName);
			
			try {
				table = dmiWriteDatabase.dmi.getInformation( currentComponentName,
					currentGroupName );
			}
			catch ( CollectorException ex ) {
	        	dbg.log(10, " Exception in placing DMI Call for " + currentComponentName + " : " + currentGroupName + " :" + currentIds.toString() );
				
				//Put All Ids in the list for this groupname in the not-collected list
				putAllAttributesInUncollectedList( currentCLEDmi.getElementContent() );
				// A failed call for any group drops the whole element, including the columns
				// earlier groups put into the bean.
				return uncollectedAttributes;
			}
			if ( table == null ) {
				putAllAttributesInUncollectedList( currentCLEDmi.getElementContent() );
				return uncollectedAttributes;
			}
        	dbg.log(10, " Entering DMI Processing" );

			// the Table is two dim strings read from tabledata from DMI
			String data[][] = table.tableData;
			String currentPropertyValue = null;

			// Only the first row is used
			for ( int i = 0;i < 1;i++ ) {
				for ( int j = 0; j < data[i].length; j++) {
    	            // Ids are column positions counted from 1, held as strings.
    	            if ( ids.contains( String.valueOf( j+1) ) ) {
        	            if ( data[i][j] != null ) {
							currentPropertyValue=data[i][j].trim();

							CollectionListElementContentDMI currentCLEContentDmi =
								currentCLEDmi.lookup( currentGroupName, String.valueOf( j+1 ) );
        	                String targetColumnName = currentCLEContentDmi.getTargetColumnName();
							ArrayList originalAttributes =
								currentCLEContentDmi.getOriginalAttributes();
        	                if ( originalAttributes != null ) {
	                            Iterator attribIterator = originalAttributes.iterator();
    	                        if ( attribIterator.hasNext() ) {
            	                    // Only the first original attribute is used as the mapper
            	                    // code.
            	                    String mapperCode = ( String ) attribIterator.next();
                    	            dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " + mapperCode + " :" + currentPropertyValue);
									String parsedPropertyValue = getValueFromDataMapper(
										dmiWriteDatabase.dataMapper,
										mapperCode,
										currentPropertyValue,
										categoryName
									);
                	                // A null mapped value leaves the column unset.
                	                if ( parsedPropertyValue != null ) {
                    	                cimObject.populateBean(targetColumnName,parsedPropertyValue);
      	                          	}
    	                        }
        	                }
						}
						else {
     	                    dbg.log(10, "Skipping null at " + (j+1) );
						}
					}
				}

			}       	// @each Row

			//Clear out old table data
			table = null;
		}       	// @each Group...

		// Only write to the database when requested
		if (!dmiWriteDatabase.writeToDB) {
			// When writeToDB is false the bean is built but discarded, and nothing is reported
			// uncollected.
			return uncollectedAttributes;
       	};

       	dbg.log(10, " Writing  DataBean " + targetTableName);
        //This Insert will add all the specified attributes for the
        //selected ids for an element. if some of the attributes for
        //are already there from possibly anoter collection
        //we need to insert them together
        int retWrite=write( cimObject );
        // A negative result from write marks every attribute of the element as uncollected.
        if (retWrite<0)
		{
   	        putAllAttributesInUncollectedList(
				currentCLEDmi.getElementContent()
      	       );
		}

		return uncollectedAttributes;

	}	// Insert - Multiple Source Single Row
}
