package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.dmi.CollectionListElementDMI;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class that handles all gatherings and writing into the MDB.
 *
 */
public class DMIGatherAndWriteDatabase implements UXDMIConstants {

	public Long nodeID;
    public Long snapshotID;

	public boolean writeToDB = false;
	private ArrayList missedAttributes = new ArrayList();
	public DataMapper dataMapper;
    public DmiCall dmi;

    public CollectionListElementDMI currentDmiCLE;
    /**
     * Filled from the host by load() at the start of each collectAndStoreDMIData call.
     */
    public DMILoadKeyValue dmiLoadKeyValue = new DMILoadKeyValue(); // DMI values loaded into this Object once


    public static DebugSubsystem log =
              DebugOutput.getDebugSubsystem("DeviceDataCollection");

  	  /** The name of the tracer for this class */
  	private static final String TRACER_NAME = "DMIGatherAndWriteDatabase";


	 /**
     * Constructor to set values
     *
     * @param nodeID
     * @param snapshotID
     * @param toBeWritten
     */
    public DMIGatherAndWriteDatabase(Long nodeID, Long snapshotID, boolean toBeWritten) {

        this.nodeID = nodeID;
        this.snapshotID = snapshotID;
        this.writeToDB = toBeWritten;
    }

    /**
     * Gets the missedAttributes
     *
     * @return missedAttributes
     */
    public ArrayList getMissedAttributes() {
        return this.missedAttributes;
    }

    /**
     * Sets the dataMapper
     *
     * @param dataMapper   - data mapper
     */
    public void setDataMapper(DataMapper dataMapper) {
        this.dataMapper = dataMapper;
    }

    /**
     * Collects and stores the data collected in the Database based on the DMILoadKeyValue
     * Strategy pattern is implemented to do the right kind of insertions
     * Note here that even though the insert may be successful for certain values , only the values
     * that were not collected are accumulated
     *
     * @param dmi
     * @param collectionArray
     */
    public void collectAndStoreDMIData(DmiCall dmi, ArrayList collectionArray) {
        final String methodName = "collectAndStoreDMIData";
        InsertDMIData insertDMIData = null;
        log.enter("collectAndStoreDMIData");
   	    Vector missingAttributes = null;

        // The current call and list element are stored on this object because the strategies get
        // only this object and read their inputs from its fields.
        this.dmi = dmi;
        DmiTable csTable = null;
        Iterator it;

        if ( collectionArray==null)
        {
            return;
        }

        // Key values must be loaded before any strategy runs, since the strategies read them
        // through dmiLoadKeyValue.
        dmiLoadKeyValue.load(dmi);
        log.log(15, "DMI Default Keys have been loaded correctly");

        for (it = collectionArray.iterator(); it.hasNext(); )
        {
            this.currentDmiCLE = (CollectionListElementDMI)it.next();
            insertDMIData = getInsertionStrategy( currentDmiCLE.getTargetTableName());
            // Missed names go into missedAttributes, and duplicate names are kept once.
            if (insertDMIData != null)
                missingAttributes =  insertDMIData.insert(this);

           if ( missingAttributes != null && missingAttributes.size()>0)
            addUncollectedAttributesWithCheck(missingAttributes);

           log.log(15, "Uncollected Attributed have been accumulated for DMI on HPUX");

           insertDMIData = null;
       }

        log.exit("collectAndStoreDMIData");
    }
    /**
     * Gets the implementation depending on the TargetTableName of the CollectionListElement
     *
     *
     * @param tableName
     * @return the insertion strategy for the table
     */
    private InsertDMIData getInsertionStrategy(String tableName ) {

        InsertDMIData insertDMIData;

        if ( tableName.equalsIgnoreCase("CIM_ComputerSystem")) {
           insertDMIData = InsertMultipleSourceSingleRow.current;
           log.log(25, "Strategy Implementation for CIM_ComputerSystem");
        }

        else if ( tableName.equalsIgnoreCase("CIM_OperatingSystem") ) {
            log.log(25, "Strategy Implementation for CIM_OperatingSystem");
            insertDMIData = InsertMultipleSourceSingleRow.current;
        }
        else {
            insertDMIData = InsertDefault.current;
            log.log(25, "Using Default Strategy for " + tableName);
        }

        return insertDMIData;
    }
    private void addUncollectedAttributeWithCheck(String originalAttribute) {
	    if (!missedAttributes.contains(originalAttribute)) {
		    missedAttributes.add(originalAttribute);
		    log.log(15,originalAttribute + "was added to uncollected list");
	    }
    }
    /**
     * Every element must be a String.
     */
    private void addUncollectedAttributesWithCheck(Collection list) {
	    Iterator it = list.iterator();
    	while (it.hasNext()) {
            this.addUncollectedAttributeWithCheck((String)it.next());
    	}
    }

}
