package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapperIntf;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Sets the WMI platform type and makes sure the shared collection table holds the WMI attribute
 * locations before a collection thread reads them.
 */
public class WMICollector extends WBEMCollector implements CollectorConstants
{
	// instance fields and methods can be put here that are common to WMI
	private WbemCollectorParser parser;
	private static final String TRACER_NAME = "WMICollector";
	public static DebugSubsystem dbg = DcGlobals.roDebug;
	
    /**
     * Locate the hashmap for WMI values dependent on the initial collection and set the platformtype to WMI
     */
    public void determinePlatform()
    {
    	dbg.enter("WMICollector.determinePlatform()");
    	
    	// get an instance of the collectionTable object
    	collectionTable  = CollectionTable.getInstance();
    	
        // Platform type 2 is the value loadWBeMValues maps to collector-wmi.xml; any other value
        // would load the UX or Linux file instead.
        platformType = 2;
        mapperPlatform = DataMapperIntf.PROTOCOL_WMI;
        
        // this method is called before a WMI collector is instantiated for the different providers, if WMI has not been previously used, the Hashmap will be empty.
        //   The values get loaded into the collectionTable Hashmap so the can be used when the collection thread is invoked
        if (collectionTable.isWMIHashEmpty())
        {
	        // The parser is created only on the first load; once the table holds WMI values later
	        // collectors skip reparsing the file.
	        parser = new WbemCollectorParser();
	    	parser.loadWBeMValues(platformType);
	    	dbg.log(10, " WMI values loaded");
        }
        else
        	dbg.log(10, " WMI values has already been loaded (in a previous WMI DC)");
        
    	dbg.exit("WMICollector.determinePlatform()");
    }

	public void cleanUp() {
	}

}
