/*
 * Fetches a few values from the HP-UX hardware component of a device's DMI data and keeps them for
 * repeated use through getters. load makes three getInformation calls, one each for the General
 * Information, Operating System and Host System groups, and reads fixed cells from the first row
 * of each returned table. A failed call is only logged. DMIGatherAndWriteDatabase calls load at
 * the start of each collection.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Class that loads the Static values used relatively often
 *
 */
public class DMILoadKeyValue  implements UXDMIConstants {

    /**
     * CSName and systemName are always set from the same cell.
     */
    private String CSName;
    private String OSName;
    private String systemName;
    private String currentClockSpeed;
    private String CIM_Processor_Name;

    public static DebugSubsystem log =
              DebugOutput.getDebugSubsystem("DeviceDataCollection");

    /** The name of the tracer for this class */
 	private final static String TRACER_NAME
		= "DMILoadKeyValue";

	/**
     * Load  certain Values those actually help build up the Database
     * Which are used reltively often
     *
     * @param dmi
     */
    public  void load(DmiCall dmi) {
        final String methodName = "loadDmi";
        log.enter("loadDmi");

        DmiTable csTable = null;
        String str=null;

        // If getInformation throws, csTable stays null and the value read below becomes null.
        try {
            csTable = dmi.getInformation(HPUX_HW_COMPONENT_NAME, HPUX_HW_GENERAL_INFORMATION_NAME);
 		} catch(CollectorException ex) {
            log.log(15," error during placing DMI data collection call");
 }
        if ( csTable!= null)
        {
         String data [][] =  csTable.tableData;
         // Reads row 0, column 0, trimmed; the table must have at least one row, or indexing
         // throws ArrayIndexOutOfBoundsException.
         str = data[0][0].trim();
        }

        this.systemName = str;
        this.CSName = str;
        log.log(15," CSName  is " + CSName);
        // Resetting both variables makes a failed call below produce null instead of reusing the
        // previous group's result.
        str =null;
        csTable =null;

        try {
        csTable = dmi.getInformation(HPUX_HW_COMPONENT_NAME, HPUX_HW_OPERATING_SYSTEM_NAME);
		} catch(CollectorException ex) {
            log.log(15," error during placing DMI data collection call");
        }
        if ( csTable!= null) {
         String data [][] =  csTable.tableData;
         // Row 0, column 1 of the Operating System table.
         str = data[0][1].trim();
        }
        this.OSName = str;
        log.log(15," OSName  is " + OSName);
        str =null;
        csTable =null;


        try {
        csTable = dmi.getInformation(HPUX_HW_COMPONENT_NAME, HPUX_HW_HOST_SYSTEM_NAME);
		} catch(CollectorException ex) {
            log.log(15," error during placing DMI data collection call");
    	}

        // Unlike the two values above, these fields are set only when the table arrives, so a
        // failed call leaves whatever an earlier load stored there (null on a new object).
        if ( csTable!= null) {
         String data [][] =  csTable.tableData;
         // Row 0 needs at least 16 columns, because column 15 is read next.
         this.CIM_Processor_Name = data[0][8].trim();
         this.currentClockSpeed = data[0][15].trim();
        }
        log.log(15," CIM_Processor_Name  is " + CIM_Processor_Name);
        log.log(15," currentClockSpeed  is " + currentClockSpeed);


        log.exit("loadDmi");

    }
    /**
     * @return Returns the CSName.
     */

    public String getCSName(){
         return this.CSName;
    }
    /**
     * @return Returns the OSName.
     */
    public String getOSName(){
         return this.OSName;
    }


    /**
     * @return Returns the systemName.
     */
    public String getSystemName(){
         return this.systemName;
    }
    /**
     * @return Returns the currentClockSpeed.
     */
    public String getCurrentClockSpeed(){
         return this.currentClockSpeed;
    }
    /**
     * @return Returns the CIM_Processor_Name.
     */
    public String getCIM_Processor_Name(){
         return this.CIM_Processor_Name;
    }
}
