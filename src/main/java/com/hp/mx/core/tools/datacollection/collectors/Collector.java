package com.hp.mx.core.tools.datacollection.collectors;

import java.util.Collection;

/**
 * <p>
 * <code>Collector</code> defines the interface that all data collectors must
 * implement.
 * </p>
 */
public interface Collector {
    
    /**
     * Performs the collection of data.
     * 
     */
    public int performCollection(CollectorControls ctlInfo);
    
    /**
     * Collectors are created by reflection and then asked for their platform before collecting, so
     * an implementation needs a public no-argument constructor.
     */
    public void determinePlatform() throws CollectorException;
    
    /**
     * Cleans up the underlying communications mechanism.
     */
    public void cleanUp() throws CollectorException;
    
    /**
     * Read after performCollection.
     */
    public Collection getUncollectedList();
}
// end interface
