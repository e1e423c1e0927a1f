/*
 * Turns a Platform into a Collector. It checks the platform's four flags in a fixed order, takes
 * the class name for the first flag that is TRUE, and loads that class by reflection through its
 * no-argument constructor. Every checked reflection error, and a loaded class that does not
 * implement Collector, is rethrown as a CollectorException. The class has only static members and
 * a private constructor.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * CollectorFactory
 * 
 * This class instantiates objects that implement the Collector interface based
 * on the type of collection that should be performed.
 */
public final class CollectorFactory implements CollectorConstants {
    
    private static final String TRACER_NAME = "CollectorFactory";
    
    /**
     * Shared debug output taken from DcGlobals when the class loads; the selected class name is
     * logged at level 10.
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;
    
    /**
     * Cannot instantiate CollectorFactory.
     * 
     */
    private CollectorFactory() {
    }
    
    /**
     * Given an platform, create the appropriate type of collector.
     * 
     * @param platform
     */
    public static Collector createCollector(Platform platform)
            throws CollectorException {
        
        String classCreate = null;
        
        // The first TRUE flag wins, in the order HP-UX DMI, WMI, HP-UX WBEM, Linux WBEM. For
        // example, a platform with both WMI and Linux WBEM set gets WMICollector. A flag set to
        // null throws NullPointerException here once it is reached.
        if (platform.getCollectHPUXDMI().equals(Boolean.TRUE)) {
            classCreate = "com.hp.mx.core.tools.datacollection.collectors." +
                    "dmi.UXDMICollector";
        }else if (platform.getCollectWMI().equals(Boolean.TRUE)) {
            classCreate = "com.hp.mx.core.tools.datacollection.collectors." +
                    "wbem.WMICollector";
        } else if (platform.getCollectWBEMHPUX().equals(Boolean.TRUE)) {
            classCreate = "com.hp.mx.core.tools.datacollection.collectors." +
                    "wbem.UXWBEMCollector";
        } else if (platform.getCollectWBEMLinux().equals(Boolean.TRUE)) {
            classCreate = "com.hp.mx.core.tools.datacollection.collectors." +
                    "wbem.LinWBEMCollector";
        }
        
        dbg.log(10," classCreate="+classCreate);
        
        // This check runs only when assertions are enabled. Otherwise, with no flag TRUE, the null
        // name is passed on to Class.forName, which throws NullPointerException rather than a
        // CollectorException.
        assert(classCreate != null );
        
        Collector collector = null;        
        try {
            // The class needs a public no-argument constructor for newInstance to work. The cast
            // is what rejects a class that does not implement Collector.
            collector = (Collector)Class.forName(classCreate).newInstance();
        } catch (ClassNotFoundException cnfex) {
            throw new CollectorException(cnfex);
        } catch (InstantiationException ieex) {
            throw new CollectorException(ieex);
        } catch (IllegalAccessException iaex) {
            throw new CollectorException(iaex);
        } catch (ClassCastException ccex) {
            throw new CollectorException(ccex);
        }
        // end catch
        
        return collector;
    }
    // end createCollector()

}
//end collector factory
