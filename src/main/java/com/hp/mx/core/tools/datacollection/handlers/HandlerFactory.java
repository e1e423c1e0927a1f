package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.tools.datacollection.DataCollectorHandlerInterface;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

/**
* The HandlerFactory is responsible for creating handler instances by class
* name.  HandlerFactory maintains a recycle bin whereby once created, handler
* class instances are kept around for future lookups versus repeated class
* creation every time a lookup is performed.
*/

public class HandlerFactory {
    /**
     * Holds one shared instance per class name, so handlers must not keep per-call state.
     */
    private HashMap recycleBin = null;
    /**
     * Static but set in every constructor, so the last factory built decides the debug subsystem
     * for all of them.
     */
    private static DebugSubsystem dbg;
    private int calls = 0;
    private int creates = 0;

    // factory constructor
    public HandlerFactory() {
        recycleBin = new HashMap(127);
        dbg = TopLevelDataCollector.dataCollectionDebug;
    }

    /**
     * Gets the correct handler to process data retrieved by the collection
     * protocol.
     */
    public DataCollectorHandlerInterface getHandler(String className) {
        calls++;
        DataCollectorHandlerInterface handlerClass;
        // The map is not synchronized, so concurrent callers could create and store duplicate
        // instances.
        handlerClass = (DataCollectorHandlerInterface)recycleBin.get(className);

        if (handlerClass == null) {
            Class c = null;

            try  {
                c = Class.forName(className);
                // A class that does not implement the interface stores null, so later lookups
                // retry the load and count another create.
                if (DataCollectorHandlerInterface.class.isAssignableFrom(c)) {
                    handlerClass = (DataCollectorHandlerInterface)c.newInstance();
                }
                recycleBin.put(className,handlerClass);
                creates++;
            } catch(Exception e) {
                // Load or instantiation failures are logged and return null; nothing is cached, so
                // the next call tries again.
                dbg.error("HandlerFactory.getHandler exception on class create: "+e);
                handlerClass = null;
            }
        }

        return handlerClass;
    }

    public String toString() {
        return ("HandlerFactory: "+calls+" calls and "+creates+" creates");
    }
}
