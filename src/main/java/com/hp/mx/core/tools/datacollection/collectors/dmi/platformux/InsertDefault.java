package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementContentDMI;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementDMI;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** 
 * Default implementation that collects DMI groups and writes them to the database.
 *
 */
public class InsertDefault extends InsertDMIData
{
 
     public static DebugSubsystem log  = DebugOutput.getDebugSubsystem ("DeviceDataCollection");
	private static final String TRACER_NAME = "DMIGatherAndWriteDatabas";
	/**
	 * A single shared instance; insert overwrites dmiWriteDatabase and uncollectedAttributes on
	 * every call, so concurrent calls would interfere.
	 */
	public static InsertDefault current= new InsertDefault();

	/**
	 * Collects the DMI groups of the current collection list element, maps
	 * every value through the data mapper and writes the resulting beans.
	 * 
	 * @param dmiWriteDatabase the collection context holding the current
	 *        collection list element, the dmi interface and the data mapper
	 * @return a <code>Vector</code> of <code>String</code> that indicates the attributes that
	 * 		couldn't be collected and/or parsed in the final pass.
	 */
    public Vector insert(DMIGatherAndWriteDatabase dmiWriteDatabase)
    {
        log.enter("DMIGatherAndWriteDatabase");
	    DmiTable table = null;
        //DMI specific
        CollectionListElementDMI currentCLEDmi=dmiWriteDatabase.currentDmiCLE;
	    DataBean cimObject= null;
	    this.dmiWriteDatabase=dmiWriteDatabase;
        String targetTableName=currentCLEDmi.getTargetTableName() ;

	    //contains all attributes of missing data
	    uncollectedAttributes = new Vector(10, 10);
	    
	    String currentComponentName=currentCLEDmi.getComponentName();
        String categoryName=currentCLEDmi.getCategoryName(); 
	    
	    //Filter for unique groups in current collection list
	    
        ArrayList currentGroupNames = currentCLEDmi.getUniqueGroupNames();
        Iterator groupIterator= currentGroupNames.iterator();
    
        while(groupIterator.hasNext())
        {
            String currentGroupName = (String)groupIterator.next();
        
            //Obtain Attributes from Device Table
            ArrayList ids =currentCLEDmi.getALLIdsinArrayForGroup(currentGroupName);     
            int[] currentIds=convertIdstoArray(ids);
            
            log.log(15, "Placing DMICall for "+currentGroupName);
            try
            {
                
                table = dmiWriteDatabase.dmi.getInformation(currentComponentName,currentGroupName);
            }	    
	        catch(CollectorException ex)
	        {
	            log.log(15," Exception in placing DMI Call for "+currentComponentName +" : "+currentGroupName+" :"+currentIds.toString());
	            //All attributes are missing 
	            putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
	            // A failure on one group abandons every remaining group, and all attributes of the
	            // element, not only this group's, are marked uncollected.
	            return uncollectedAttributes;
	            
	        }
	
	        
	        if (table == null)
	        {
	           
                //All attributes are missing
	            putAllAttributesInUncollectedList(currentCLEDmi.getElementContent());
	            return uncollectedAttributes;
	        }
	
	        log.log(15," Entering DMI Processing for UX DMI Data Collection");
	        
	        String[][] data = table.tableData;
	        String currentPropertyValue =null;
	
	        for(int i=0; i < data.length; i++)
	        {
                //New instance of cimobject
	           try
	            {
                    // Each row gets a new bean, so values never carry over between rows. If no
                    // bean can be created the row is skipped and nothing is written.
                    cimObject = (DataBean)Class.forName(dataBeanPath + targetTableName).newInstance();
                   
	            }
	            catch(Exception ex)
	            {
	               log.log(10, "Cannot get an instance of class  "+ dataBeanPath + targetTableName);
	               log.exception(ex);
	               continue;
	            }
                for (int j=0; j <data[i].length; j++)
                {    
                    //only add if id is in collection list
                    if(ids.contains(String.valueOf(j+1)))
                    {   
        	            if(data[i][j] != null)
        	            {
                                currentPropertyValue = data[i][j].trim();
                                CollectionListElementContentDMI currentCLEContentDmi =currentCLEDmi.lookup(currentGroupName,String.valueOf(j+1));
        	                String targetColumnName=currentCLEContentDmi.getTargetColumnName();
                                ArrayList originalAttributes= currentCLEContentDmi.getOriginalAttributes();
                                
                                if (originalAttributes != null)
                                {
                                    //call mapper only for the first entry
                                    Iterator attribIterator=originalAttributes.iterator();
                                    if (attribIterator.hasNext())
                                    {
                                        String mapperCode=(String)attribIterator.next();
                                         
                                        log.log(40, " Data Mapper being called for " +targetColumnName +" : "+mapperCode+" :"+currentPropertyValue);
                                        String parsedPropertyValue=getValueFromDataMapper(dmiWriteDatabase.dataMapper,mapperCode,currentPropertyValue,categoryName); 
                                        // A value the mapper cannot parse leaves that column at
                                        // its default or key value.
                                        if (parsedPropertyValue!=null)
                                        {
                                            cimObject.populateBean(targetColumnName, parsedPropertyValue);
                                        }
                                        
                                    }

                                }
                    }
                    else
                    {
                        
                        //data is null
                        log.log(15, " During getting DMI data - Skipping Null at "+(j+1));
                    }
                }    
            }
                
		    
            if (!dmiWriteDatabase.writeToDB)
            {
                log.log(15,"The data doesnot need to be written to the database");
            }
            else
            {
                log.log(15," Writing  DataBean "+targetTableName);
                //invoke write method
                int retWrite = write(cimObject);
                
                //if the insert /update fails add the attributes to the uncollected list
                if (retWrite<0)
                {
                    //All attributes are missing 
                    putAllAttributesInUncollectedList( currentCLEDmi.getElementContent());
                   
                }
              }
            }//for each row
            table=null;
        } //for each group
      log.exit("DMIGatherAndWriteDatabase");
      return uncollectedAttributes;
    }

}
