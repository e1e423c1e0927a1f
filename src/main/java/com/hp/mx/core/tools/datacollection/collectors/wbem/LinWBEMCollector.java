package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapperIntf;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class is responsible for collecting data of a Linux system.  These objects
 * know about all of the classes that must be visited to collect the relevant data
 * and their fulfillment of the XML attributes.
 */
public class LinWBEMCollector extends WBEMCollector implements CollectorConstants {

    private WbemCollectorParser parser;
    private static final String TRACER_NAME = "LinWBEMCollector";

    // The debug point for this class
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * determine the system type
     */
    public void determinePlatform() {
        dbg.enter ("LinWBEMCollector.determinePlatform()");
        // Platform type 3 selects the Linux values when the parser loads the WBEM mapping.
        platformType = 3;
        mapperPlatform = DataMapperIntf.PROTOCOL_LINUX_WBEM;
        collectionTable = CollectionTable.getInstance();
        // The collection table is a shared singleton, so the Linux mapping is parsed only once and
        // reused by later Linux collections.
        if (collectionTable.isLinWBeMHashEmpty()) {
            parser = new WbemCollectorParser ();
            parser.loadWBeMValues(platformType);
            dbg.log (10, " Linux WBEM values loaded");
        }
        else {
            dbg.log (10, " Linux WBEM values has already been loaded (in a previous Linux WBEM DC)");
        }
        dbg.exit ("LinWBEMCollector.determinePlatform()");
    }

    /**
     * Clean up any objects depending upon the platform.
     */
    public void cleanUp(){
    }



}
