package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.DefaultTableValues;
import com.hp.mx.core.tools.datacollection.collectors.KeyValuePair;
import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementContentDMI;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/** 
 * Base class for writing collected DMI data into the database.
 *
 */
public abstract class InsertDMIData
{
 
     protected DefaultTableValues defaultTableValues ;
     /**
      * Prefix for reflective bean lookup; a table name is appended to form the class name, so a
      * table without a matching bean class cannot be written.
      */
     public final String dataBeanPath="com.hp.mx.core.tools.datacollection.persistencelayer.databean.";
     
	/**
	 * The write-check codes share the value space with ERROR_IN_WRITE_CHECK (-1), so callers must
	 * compare against these names, not test for zero.
	 */
	public final int UPDATE_BEAN = 1;
	public final int INSERT_BEAN = 0;

	public final int DB_WRITE_SUCCESS = 0;
	public final int ERROR_IN_WRITE_CHECK = -1;
	public final int ERROR_IN_DBWRITE = -2;

	//contains all attributes of missing data
	
	protected Vector uncollectedAttributes = null;
	/**
	 * Set by a subclass before write or loadKeysForDataBeans run; both dereference it and throw if
	 * it is still null.
	 */
	protected DMIGatherAndWriteDatabase dmiWriteDatabase;

	private static final String TRACER_NAME = "InsertDMIData";

	/**
	* Constructor
	*/
	
    public   InsertDMIData()
      {
          defaultTableValues= DefaultTableValues.getInstance(); 
      }
	
	/**
	 *Insert method for concrete implementation
	 * 
	 * 
	 */
	
    public Vector insert(DMIGatherAndWriteDatabase dmiWriteDatabase) {
	     return null;
    }

    public static DebugSubsystem log  = DebugOutput.getDebugSubsystem ("DeviceDataCollection");

 
	/**
	 * Checks if the Keys ( Primary, Alternate and any notNull fields defined ) 
	 * are correctly populated ).  
	 * 
	 * @param cimObject - the instance of the DataBean which is to be checked.
	 * @return boolean the success / failure 
	 */
    public boolean checkKeysForDataBean(DataBean cimObject)
    {
        log.enter("checkKeysForDataBean");
        ArrayList keys =  new ArrayList (10);
        
        String attributeName=null;
        String attributeValue=null;
        
        // The same key list is built in insertOrUpdateDataBean, so a key counted as required here
        // is also used for the lookup there.
        keys.addAll (cimObject.getPrimaryKeys());
        
        //Alternate keys, if defined
        if (cimObject.getAlternateKeys()!=null)
        {
            keys.addAll (cimObject.getAlternateKeys());
        } 
        if (cimObject.getNotNullFields()!=null)
        {
            keys.addAll (cimObject.getNotNullFields());
        }
       
        Iterator keyIterator =keys.iterator();
        
        while(keyIterator.hasNext())
        {
            attributeName=null;
            attributeValue=null;
            
            attributeName=(String)keyIterator.next();
            
            
            //LUID keys are not checked
            if (attributeName.endsWith("_LUID"))
            {
                continue;
            }
            
            attributeValue=cimObject.getValueFromBean(attributeName);
            
            // Only null counts as missing; an empty string passes the check.
            if (attributeValue==null)
            {
                log.log(15,"Missing Key is "+attributeName);
                log.exit("checkKeysForDataBean");
                return false; //one of the key is missing
            }
        }
        
        log.log(15,"All keys persent");
        log.exit("checkKeysForDataBean");
        return true;
    }
    
    
    /**
	 * At the start of the collection we intitialize the cimObject with 
	 * the default values. 
	 * 
	 * @param cimObject - the instance of the DataBean which is to be collected.
	 * @param tableName - the name of the table.
	 */
    public void loadDefaultValues(DataBean cimObject, String tableName)
    {
        log.enter("loadDefaultValues");
        ArrayList listOfValues=defaultTableValues.getDefaultKeyValue(tableName);
        
        if (listOfValues ==null)
        {
            log.log(15, " The list of default values is null");
            log.exit("loadDefaultValues");
            return;
        }
        
        //Load default values
    
        Iterator listIterator = listOfValues.iterator();
        while(listIterator.hasNext())
        {
            KeyValuePair kvp = (KeyValuePair)listIterator.next();
            log.log(40, " key is "+ kvp.getKey() +" value is "+ kvp.getValue());
            cimObject.populateBean(kvp.getKey(),kvp.getValue());
            
        }
        
        //Load DMI values
        listOfValues=null;
        // DMI set values are applied after the defaults, so for the same key the DMI value
        // overwrites the default one.
        listOfValues=defaultTableValues.getDMIsetKeyValue(tableName);
        
        // Returning here is fine because the defaults have already been loaded.
        if (listOfValues ==null)
        {
            log.log(15, " The list of DMI set values is null");
            log.exit("loadDefaultValues");
            return;
        }
    
        listIterator = listOfValues.iterator();
        while(listIterator.hasNext())
        {
            KeyValuePair kvp = (KeyValuePair)listIterator.next();
            log.log(40, " key is "+ kvp.getKey() +" value is "+ kvp.getValue());
            cimObject.populateBean(kvp.getKey(),kvp.getValue());
        }
        
        log.exit("loadDefaultValues");
    }
    
    /**
	 * At the start of the collection we intitialize the cimObject 
	 * with the Load Keys which are loaded based on the metadata from the 
	 * configuration database. 
	 * 
	 * @param cimObject - the instance of the DataBean for which the Keys need to be updated 
	 * @param tableName - the name of the table.
	 */
    
    public void loadKeysForDataBeans(DataBean cimObject, String tableName)
    {
        log.enter("loadKeysForDataBeans");
        String columnName= null;
        
        ArrayList listOfValues=defaultTableValues.getDMILoadKeyValue(tableName);
        
        if (listOfValues ==null)
        {
            log.log(15, " The list of load values is null");
            log.exit("loadKeysForDataBeans");
            return;
        }
        
        //Load key values
        Iterator listIterator = listOfValues.iterator();
        while(listIterator.hasNext())
        {
            columnName=(String)listIterator.next();
            
            if (columnName.equalsIgnoreCase ("SystemName"))
            {
                cimObject.populateBean(columnName,this.dmiWriteDatabase.dmiLoadKeyValue.getSystemName() );
            }
            else if (columnName.equalsIgnoreCase ("CSName"))
            {
                cimObject.populateBean(columnName,this.dmiWriteDatabase.dmiLoadKeyValue.getCSName() );
            }
            else if (columnName.equalsIgnoreCase ("OSName"))
            {
                cimObject.populateBean(columnName,this.dmiWriteDatabase.dmiLoadKeyValue.getOSName() );
            }
            else if (columnName.equalsIgnoreCase ("Name") && tableName.equalsIgnoreCase("CIM_Processor"))
            {
                cimObject.populateBean(columnName,this.dmiWriteDatabase.dmiLoadKeyValue.getCIM_Processor_Name() );
            }
            else if(columnName.equalsIgnoreCase("CurrentClockSpeed"))
            { 
                cimObject.populateBean(columnName, this.dmiWriteDatabase.dmiLoadKeyValue.getCurrentClockSpeed());
            }
        }
        log.exit("loadKeysForDataBeans");
    }
    
    /**
	 * Check if the table is to be updated. 
	 * Use the keys populated and query the database to confirm.
	 * 
	 * @param cimObject - the instance of the DataBean for which the update check needs to be made
	 * @param targetTableName - the name of the table.
	 * @return int - the value of update check.  
	 */
    public int insertOrUpdateDataBean(DataBean cimObject, String targetTableName)
    {
        log.enter("insertOrUpdateDataBean");
        DataBean tempCimObject= null;
        Object[] objArray=null;
        ArrayList keys =  new ArrayList (10);
        
        //Construct temp Object
        try
        {
            // A fresh bean holding only the key fields is used as the query template, so only rows
            // matching those keys are read.
            tempCimObject= (DataBean)Class.forName(dataBeanPath + targetTableName).newInstance();
        }
        catch(Exception ex)
        {
            log.log(15,"Cannot create temp bean for insert update check");
            log.exit("insertOrUpdateDataBean");
            return ERROR_IN_WRITE_CHECK;
        }
            
        String attributeName=null;
        String attributeValue=null;
        
        keys.addAll (cimObject.getPrimaryKeys());
        
        //Alternate keys, if defined
        if (cimObject.getAlternateKeys()!=null)
        {
            keys.addAll (cimObject.getAlternateKeys());
        } 
        if(cimObject.getNotNullFields()!=null)
        {
            keys.addAll (cimObject.getNotNullFields());
        }
        
        Iterator keyIterator =keys.iterator();
        while(keyIterator.hasNext())
        {
            attributeName=null;
            attributeValue=null;
            
            attributeName=(String)keyIterator.next();
            attributeValue=cimObject.getValueFromBean(attributeName);
            tempCimObject.populateBean(attributeName,attributeValue);
        }
        
        DataOperations dataOperations= new DataOperations();
       
        // A read failure leaves objArray null, which is reported below as ERROR_IN_WRITE_CHECK.
        try
         {
            objArray = dataOperations.read(tempCimObject);
            
         } 
         catch (Exception ex1) 
         {
            
         }
         if (objArray ==null)
         {
            log.exit("insertOrUpdateDataBean");
            return ERROR_IN_WRITE_CHECK;
         }
         else if (objArray.length==0)
         {
              objArray=null;
              log.exit("insertOrUpdateDataBean");
              return this.INSERT_BEAN;
         }
         else if (objArray.length==1)
         {
            tempCimObject = (DataBean)objArray[0];
            //Populate the found LUID
            String luidname=defaultTableValues.getLUID (targetTableName); 
            cimObject.populateBean(luidname,tempCimObject.getValueFromBean(luidname));
            log.exit("insertOrUpdateDataBean");
            return UPDATE_BEAN;
         }
         else
         {
              log.exit("insertOrUpdateDataBean");
              return ERROR_IN_WRITE_CHECK;
         }
 
    }
    
    /**
	 * Add all the Attributes from incoming parameter to uncolleciedAttributes.  
	 * 
	 * 
	 * @param properties - the list of original attributes 
	 * 
	 */
    
    public void putAllAttributesInUncollectedList(ArrayList properties)
    {
        log.enter("putAllAttributesInUncollectedList");
        ArrayList originalList = new ArrayList();
        Iterator propertyIterator= properties.iterator();
        
        while(propertyIterator.hasNext())
        {    
            CollectionListElementContentDMI currentCLEContent=(CollectionListElementContentDMI)propertyIterator.next();
             originalList=currentCLEContent.getOriginalAttributes();
            
             Iterator it=originalList.iterator();
             while(it.hasNext())
             {
                addUncollectedAttributeWithCheck ((String)it.next());
             }
        }
        log.exit("putAllAttributesInUncollectedList");
    }
    
    /**
	 * Add the uncollected Attribute, check for uniqueness.  
	 * 
	 * 
	 * @param originalAttribute - the mapper code value  
	 * 
	 */
    
    public void addUncollectedAttributeWithCheck(String originalAttribute)
    {
            // Throws if insert has not yet created the vector. The list keeps the first-seen order
            // and never holds duplicates.
            if(!uncollectedAttributes.contains(originalAttribute))
            {
                    uncollectedAttributes.addElement(originalAttribute);
            }  
    }
    
    /**
	 * Function for accessing the Data Mapper.  
	 * 
	 * 
	 * @param datamapper - the reference to the datamapper  
     * @param mapperCode - the mapperCode corresponding to the original data 
     * @param currentPropertyValue - value of the original data 
     * @param categoryName - the category Name
     * 
     * @return String - the normalized value of the input data.
     * 
	 * 
	 */
    
    public String getValueFromDataMapper(DataMapper datamapper, String mapperCode,String currentPropertyValue,String categoryName)
    {
        log.enter("getValueFromDataMapper");
        
        String parsedPropperyValue=null;
        
        // Both codes are trimmed but the value is not, and a null category or code throws here.
        Collection results = datamapper.parseValue(categoryName.trim(), mapperCode.trim(), currentPropertyValue);
        //process Array for errors
        Iterator it = results.iterator();
        while(it.hasNext())
        {   
            ParsedDetachedData parsedData = (ParsedDetachedData)it.next();
                    
            //error codes 3, 6 and 7 mark a value that could not be parsed
            if ((parsedData.getErrorCode() == 3) ||
                (parsedData.getErrorCode() == 6) ||
                (parsedData.getErrorCode() == 7))
            {
                log.log(40," the result contains error "+parsedData.getErrorCode());
                addUncollectedAttributeWithCheck (mapperCode);
            }         
            else
            {
                log.log(40," the result contains "+parsedData.getParsedValue());
                parsedPropperyValue=parsedData.getParsedValue();
                log.exit("getValueFromDataMapper");
                return parsedPropperyValue;
                
            }
        }
        log.exit("getValueFromDataMapper");
        return parsedPropperyValue;
    }
    
    
    /**
	 * Store the specified instance into the database.  
	 * 
	 * 
	 * @param writeCheck - specifies if it needs to be inserted or updated  
     * @param cimObject -the instance of the DataBean to be stored 
     * @param targetTableName - the target Table Name 
     * 
     * @return int - failure or success value - One of the defined constants.
     * @see InsertDMIData#DB_WRITE_SUCCESS
     * @see InsertDMIData#ERROR_IN_WRITE_CHECK
     * @see InsertDMIData#ERROR_IN_DBWRITE
     * 
	 * 
	 */
    public int storeInDB(int writeCheck, DataBean cimObject, String targetTableName)
    {
        log.enter("storeInDB");
        DataOperations dataOperations= new DataOperations();
        // Any writeCheck other than UPDATE_BEAN or INSERT_BEAN, such as ERROR_IN_WRITE_CHECK,
        // falls through and returns ERROR_IN_DBWRITE without touching the database.
        int resultCode=ERROR_IN_DBWRITE; 
        
        if (writeCheck==this.UPDATE_BEAN)
        {
            try
           {
                dataOperations=new DataOperations();
                dataOperations.update(cimObject);
                log.log(40, " Updated "+targetTableName);
                resultCode = this.DB_WRITE_SUCCESS;
                
           }
           catch(Exception ex1)
           {
                log.log(15, ex1.getMessage());
                log.log(15, " Exceptions while Updating in "+ targetTableName);
           }
        }
        else if (writeCheck==this.INSERT_BEAN)
        {
            try
            {
                dataOperations=new DataOperations();
                dataOperations.insert(cimObject, defaultTableValues.getLUID(targetTableName));
                log.log(40, " Inserted "+ targetTableName);
                resultCode = this.DB_WRITE_SUCCESS;
            }
            catch(Exception ex1)
            {
                log.log(15, ex1.getMessage());
                log.log(15, " Exceptions while inserting in "+ targetTableName);
            }
        }
    	log.exit("storeInDB");
        return resultCode;
    }
	
	/**
	* Check for completeness of keys and See if data needs to be written. 
	*/
    public int write(DataBean cimObject )
    {
        log.enter("write");
        int resultcode=-1;
        String targetTableName =dmiWriteDatabase.currentDmiCLE.getTargetTableName() ;
       
        // Order matters: defaults first, then load keys, then NodeID and SnapshotID, so later
        // sources overwrite earlier ones before the key check.
        loadDefaultValues(cimObject, targetTableName);
       
        loadKeysForDataBeans(cimObject, targetTableName);
       
        //Load NodeID
        cimObject.populateBean("NodeID",dmiWriteDatabase.nodeID.toString());
       
        //Load SnapshotID
        cimObject.populateBean("SnapshotID",dmiWriteDatabase.snapshotID.toString());
    
        if (!checkKeysForDataBean(cimObject))
        {
            log.log(15,"Keys are not correctly populated for  "+ targetTableName);
            log.exit("write");
            return -1;
           
        }
        
        int writeCheck=this.insertOrUpdateDataBean(cimObject, targetTableName);
        
        resultcode=storeInDB(writeCheck, cimObject, targetTableName);
               
        if (resultcode!=0)
        {
            log.log(15, " Cannot insert/update"+targetTableName);
            log.exit("write");
            return -1;
        }
        
           
        log.log(15," Completed Inserting+ Updating "+ targetTableName) ;
        
        //historical collection (snapshot id not negative): also write the current snapshot (-1)
        if (dmiWriteDatabase.snapshotID >= 0L)
        {
            log.log(15,"This is historical collection and now current snapshot will be written " +targetTableName);
            cimObject.resetBeanAttribute(defaultTableValues.getLUID(targetTableName));
            cimObject.populateBean("SnapshotID","-1");
            writeCheck=this.insertOrUpdateDataBean(cimObject, targetTableName);
            
            resultcode=storeInDB(writeCheck, cimObject, targetTableName);
            
            if (resultcode!=0)
            {
                log.log(15, " Cannot insert/update"+targetTableName);
                log.exit("write");
                return -1;
            }
        }         
        log.exit("write");
        return 0;
    }
    
    /**
	* convert the ArrayList of ids to the IntArray 
	* @param ids - ArrayList of String containing ids  
	* 
	* @return int[] - the integer array of ids corresponding to specified parameter.
	*/
    public int[] convertIdstoArray(ArrayList ids)
    {
        log.enter("convertIdstoArray");
        int size=ids.size();
        
        log.log(40, " the dmi collection list "+ids.size());
        int[] returnArray= new int[size];
        
        for(int i=0;i < ids.size();i++)
        {
            // Each id must be a decimal integer string, or NumberFormatException is thrown.
            // Sorting means the array order may differ from the list, e.g. ["3","1"] gives [1,3].
            returnArray[i]=Integer.parseInt((String)ids.get(i));
        }
        Arrays.sort(returnArray);
        // This logs the array reference, not its contents.
        log.log(40, " Completed conversion to int array "+returnArray );
        log.exit("convertIdstoArray");
        return returnArray;
    }
}
