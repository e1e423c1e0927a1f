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
 * The MultipleSourceMultipleRows updater class exposes a shared instance responsible
 * for executing the logic required by the platformux collector to fill fragments of several rows in a
 * single table with different subsets of attributes coming from several different sources.
 */
 public class InsertMultipleSourceMultipleRows extends InsertDMIData
{


    /**
     * TRACER_NAME is not read anywhere in this class; the debug subsystem below does all the
     * logging.
     */
    private static final String TRACER_NAME = "InsertMultipleSourceMultipleRows";
	public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem( "DeviceDataCollection" );


	/**
	 * Shared instance; insert stores its argument and the uncollected list in instance fields, so
	 * concurrent calls on this instance would overwrite each other's state.
	 */
	public static InsertMultipleSourceMultipleRows current = new InsertMultipleSourceMultipleRows();


	/**
	 * Collects the DMI data of every group of the current element and writes one bean per row.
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
		// Holds one bean per row index, shared across groups, so that group B's columns for row i
		// land in the same bean as group A's columns for row i.
		ArrayList cimObjects = new ArrayList();

		this.dmiWriteDatabase = dmiWriteDatabase;
		String targetTableName = currentCLEDmi.getTargetTableName();
		uncollectedAttributes = new java.util.Vector( 10, 10 );
		//Get the list of componentname, group ids and attrib ids for the dmi class types
		String currentComponentName = currentCLEDmi.getComponentName();
		String categoryName = currentCLEDmi.getCategoryName();

		// Get the list of all the groups where we have to look for attribute
		// properties

		ArrayList currentGroupNames = currentCLEDmi.getUniqueGroupNames();
		// Any failure on a group ends the whole element at once, so beans built by earlier groups
		// are never written.
		Iterator groupIterator = currentGroupNames.iterator();
		while ( groupIterator.hasNext() ) {

			// Get the group name to place the call
			String currentGroupName = ( String ) groupIterator.next();
			

			// Ids are column positions counted from 1, stored as strings; column j of a row
			// matches id String.valueOf(j+1).
			ArrayList ids = currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);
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
				return uncollectedAttributes;
			}
			// A null table is handled like a failed call: every attribute of the element is
			// reported uncollected.
			if ( table == null ) {
				putAllAttributesInUncollectedList( currentCLEDmi.getElementContent() );
				return uncollectedAttributes;
			}
        	dbg.enter( " Entering DMI Processing" );

			// the Table is two dim strings read from tabledata from DMI
			String data[][] = table.tableData;
			String currentPropertyValue = null;

        	dbg.log(10, " the total number of rows are " + data.length);
			
			// The first group creates the beans; later groups find the bean for row i at index i.
			// If a later group has more rows, its extra rows get new beans appended at the end.
			for ( int i = 0;i < data.length;i++ ) {

				try
            	{
					cimObject = null;
                    // remove(i) takes the bean out of slot i, and the add at the end of the loop
                    // puts it back at the same index, so the list keeps its order. Rows are
                    // handled in rising order, which keeps index i valid.
                    cimObject = ( DataBean ) cimObjects.remove(i);
            	}
            	catch ( IndexOutOfBoundsException ex )
            	{
	                // No bean yet for this row, because this group has more rows than any earlier
	                // group.
	                cimObject = null;
            	}

				// Reuse the bean built for this row by an earlier group,
				// otherwise create a new one
                if ( cimObject == null ) {
                	try {
	                    dbg.log(10, " get cimObject #" +  i);
                    	// The bean class name is the target table name in the databean package, so
                    	// the table name must match a class there that has a no-argument
                    	// constructor.
                    	cimObject = (DataBean) Class.forName( "com.hp.mx.core.tools.datacollection.persistencelayer.databean." + targetTableName ).newInstance();
                    }
                    catch ( Exception ex ) {
	                    // The row is skipped without reinserting a bean, so every later row shifts
	                    // down by one index in cimObjects and no longer lines up with the same row
	                    // of the next group.
	                    dbg.log(10, "Cannot get an instance of class  com.hp.mx.core.tools.datacollection.persistencelayer.databean."+targetTableName);
                    	dbg.exception( ex );
						//Skip this element and continue to the next one
						continue;
                	}
                }
				//Go thru each column in the row and map the ones whose ids
				//were selected for this element
                for (int j = 0; j < data[i].length; j++)
	            {
    	            // Only columns whose id was chosen for this group are mapped; other columns of
    	            // the row are ignored.
    	            if ( ids.contains( String.valueOf( j+1) ) )
        	        {
            	        if ( data[i][j] != null )
                	    {
						
							// Values are trimmed before mapping, so surrounding blanks never reach
							// the bean.
							currentPropertyValue=data[i][j].trim();

							CollectionListElementContentDMI currentCLEContentDmi =
								currentCLEDmi.lookup( currentGroupName, String.valueOf( j+1 ) );
        	                String targetColumnName = currentCLEContentDmi.getTargetColumnName();
							ArrayList originalAttributes =
								currentCLEContentDmi.getOriginalAttributes();
        	                if ( originalAttributes != null )
                    	    {
	                            Iterator attribIterator = originalAttributes.iterator();

    	                        if ( attribIterator.hasNext() )
        	                    {
								
            	                    // Only the first original attribute is used as the mapper
            	                    // code; later ones are ignored.
            	                    String mapperCode = ( String ) attribIterator.next();
	
                    	            dbg.log(10, " Data Mapper being called for " + targetColumnName + " : " + mapperCode + " :" + currentPropertyValue);
            	                    
									String parsedPropertyValue = getValueFromDataMapper(
										dmiWriteDatabase.dataMapper,
										mapperCode,
										currentPropertyValue,
										categoryName
									);
                	                // A null from the mapper leaves the column unset instead of
                	                // writing null.
                	                if ( parsedPropertyValue != null )
                    	            {
										cimObject.populateBean(
											targetColumnName,
											parsedPropertyValue
										);
      	                          	}
    	                        }
        	                }
						}
						else 
						{
     				        dbg.log(10, " Skipping  null Data at " + (j+1) );
						}
					}
				}
				
                dbg.log(10, " Adding the object at location " + i );
				dbg.log(10, " Size before adding " + cimObjects.size() );
            	cimObjects.add(i,cimObject);

            	cimObject = null;
			}       // @each Row

			//Clear out old table data
			table = null;
		}       // @each Group...

		//Iterate thru cimObjects array
		dbg.log(10, "the cimObjects array contains "+cimObjects.size()+"cimobjects");
		Iterator it=cimObjects.iterator();
		while (it.hasNext())
		{
       		cimObject = (DataBean) it.next();
			// When writeToDB is false, beans are built but not written, and nothing is added to
			// the uncollected list.
			if (!dmiWriteDatabase.writeToDB) {
                continue;
       		};
	       	dbg.log(10, " Writing  DataBean " +  targetTableName);
           	//This Insert will add all the specified attributes for the 
           	//selected ids for an element. if some of the attributes for 
			//are already there from possibly anoter collection
           	//we need to insert them together
           	int retWrite=write( cimObject );
           	// A negative return from write marks every attribute of the element as uncollected,
           	// not just those of this row, so the same attributes can be added again for each
           	// failing row.
           	if (retWrite<0)
            	putAllAttributesInUncollectedList(
					currentCLEDmi.getElementContent()
               	);
		}       // @each Row  in cimObjects array

		return uncollectedAttributes;

	}	// Insert - Multiple Source Multiple Row
}
