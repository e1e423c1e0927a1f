package com.hp.mx.core.tools.datacollection.collectors;

/**
 * DMICollector defines infrastructural functionality for DMI based collectors.
 */
public abstract class DMICollector implements Collector, CollectorConstants {
    
    /**
     * Constructor for DMICollector.
     */
    public DMICollector() {
        //NO OP
    }
    
    /**
     * Empty hook that subclasses may override.
     */
    public void setUp() {
    }
    
}
// end common dmi collector
