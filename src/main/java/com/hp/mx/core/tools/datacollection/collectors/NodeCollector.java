/*
 * Runs one data collection for a node. startCollection asks CollectorFactory for a collector
 * matching the Platform flags, calls determinePlatform on it, then runs performCollection with the
 * given controls and returns that status. The chosen collector stays in currentCollector, so
 * cleanUp and getUncollectedList act on the collector from the most recent successful
 * startCollection and must be called only after it.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * <p>
 * <code>NodeCollector</code>
 * </p>
 */
public class NodeCollector {
    
    private Collector currentCollector;
                                  
    public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("DeviceDataCollection");
    
    public int startCollection(Platform platform, CollectorControls ctls) { 
        dbg.enter("startCollection");
        
        try {
            // A factory failure is swallowed. currentCollector keeps its previous value: null on
            // the first call, or else the collector from an earlier call.
            currentCollector = CollectorFactory.createCollector(platform);
        }
        catch (CollectorException cex) {
        }
        catch (Exception ex) {
            
        }
        try {
            // This runs before the null check below. With no collector, the resulting
            // NullPointerException is caught here and logged as the platform message.
            currentCollector.determinePlatform();
        }
        catch (Exception ex) {
            dbg.log(1,"Platform should be available. This should never happen.");   //$NON-NLS-1$
        }
        
        // Logs the four platform flags and returns FAILURE_UNKNOWN (-1) without collecting.
        if (currentCollector==null) {
            dbg.log(10,"Collect HPUXDMI is "+platform.getCollectHPUXDMI());    //$NON-NLS-1$
            dbg.log(10,"Collect HPUXWbem is "+platform.getCollectWBEMHPUX());     //$NON-NLS-1$
            dbg.log(10,"Collect LinuxWbem is "+platform.getCollectWBEMLinux());    //$NON-NLS-1$
            dbg.log(10,"Collect WMI is "+platform.getCollectWMI());    //$NON-NLS-1$
            dbg.log(10,"Collector was NULL. This should never happen.");   //$NON-NLS-1$
            dbg.exit("startCollection");    //$NON-NLS-1$
            return CollectorConstants.FAILURE_UNKNOWN;
        }
        // Returns whatever status the collector reports.
        int retVal = currentCollector.performCollection(ctls);
        
        dbg.exit("startCollection");    //$NON-NLS-1$
       
        return retVal;
    }
    
    public void cleanUp() {
        try {
            // Any CollectorException from the collector's cleanup is discarded. Called before any
            // collector was created, this throws NullPointerException.
            currentCollector.cleanUp();
        }
        catch (CollectorException ex) {
        }
    }
    
    public Collection getUncollectedList(){
        
        // Also requires a collector from an earlier startCollection, otherwise
        // NullPointerException is thrown.
        return currentCollector.getUncollectedList();
    }
        
    
} // end NodeCollector
