package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorConstants;
import com.hp.mx.core.tools.datacollection.collectors.WBEMCollector;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapperIntf;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class is responsible for collecting data of a HPUX system.  These objects
 * know about all of the classes that must be visited to collect the relevant data
 * and their fulfillment of the XML attributes.
 */
public class UXWBEMCollector extends WBEMCollector implements CollectorConstants {

    private WbemCollectorParser parser;
    private static final String TRACER_NAME = "UXWBEMCollector";

    // The debug point for this class
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * determine the system type
     */
    public void determinePlatform() {
        dbg.enter ("UXWBEMCollector.determinePlatform()");
        // Platform type 1 selects the HP-UX values when the parser loads the WBEM mapping.
        platformType = 1;
        mapperPlatform = DataMapperIntf.PROTOCOL_HPUX_WBEM;
        collectionTable = CollectionTable.getInstance();
        // The collection table is a shared singleton, so the HP-UX mapping is parsed only once and
        // reused by later HP-UX collections.
        if (collectionTable.isUXWBeMHashEmpty()) {
            parser = new WbemCollectorParser ();
            parser.loadWBeMValues(platformType);
            dbg.log (10, " HPUX WBEM values loaded");
        }
        else {
            dbg.log (10, " HPUX WBEM values has already been loaded (in a previous HPUX WBEM DC)");
        }
        dbg.exit ("UXWBEMCollector.determinePlatform()");
    }

    /**
     * Clean up any objects depending upon the platform.
     */
    public void cleanUp(){
    }



}
