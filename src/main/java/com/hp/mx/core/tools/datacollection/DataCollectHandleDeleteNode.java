/*
 * Listens for removal events and, when the removed object is a node, deletes what data collection
 * holds for that device. The node's GUID key drives each step in order: the collector component's
 * collected state, then each handler class named by DCPolledItems that loads and implements
 * DataCollectorHandlerInterface, then generic handler database data, then the stored node records.
 * Any exception escaping these steps is logged and swallowed, so the event source never sees a
 * failure.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.tools.datacollection.handlers.GenericDataCollectorHandler;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

public class DataCollectHandleDeleteNode
    implements MxEventListener, MxEventType_t.Values
{
    public void processEvent(MxEvent event)
    {
    	try
    	{

    	    int theDeviceKey = 0;
    		Object dataObj = event.getPayload();
    		MxEventType_t eType = event.getEventType();

    		// Every other event type is ignored before the payload is examined.
    		if (!(eType.equals(OBJECT_REMOVED_EVENT))) {
    			return;
            } // if

    		// If this isn't a node, we need to ignore it.
    		if (!(dataObj instanceof MxNode)) {
    			return;
            } // if

    		// At this point, this object must be an MxNode so cast it
    		MxNode theDeletedNode = (MxNode) dataObj;
    		MxGUID theGuid = theDeletedNode.getGUID();
    		// This key identifies the device to every cleanup step below.
    		theDeviceKey = theGuid.getKey();

    		// delete the device's collected state
    		DataCollectorComponent.deleteDeviceCollectedState(theDeviceKey);

    		// The vector holds handler class names, which is why each element is cast to String.
    		Vector cleanupClasses = DCPolledItems.getListUniqueHandlers();
    		for (Enumeration e = cleanupClasses.elements() ; e.hasMoreElements() ;)
    		{
    			String handlerName = (String)e.nextElement();
    			Class c = null;
    			try {
    				c = Class.forName( handlerName );
    			} catch (Exception ex) {
    				// A handler class that cannot be loaded is logged at level 5 and skipped, so
    				// the other handlers still run.
    				DebugOutput.log( TopLevelDataCollector.dataCollectionDebug, 5, "TopLevel.getHandler Delete Exception " + handlerName + " " + ex );
    				continue;
    			}
    			    
    			// The interface class is loaded once and cached in the static field; names that do
    			// not implement it are passed over.
    			if ((dataCollectorHandlerInterfaceClass == null ? (dataCollectorHandlerInterfaceClass = loadClass("com.hp.mx.core.tools.datacollection.DataCollectorHandlerInterface")) : dataCollectorHandlerInterfaceClass).isAssignableFrom(c))
    			{
    				// The handler is created through its no-argument constructor; if this throws,
    				// the outer catch ends the whole cleanup, so later handlers and the purges
    				// below do not run.
    				DataCollectorHandlerInterface curHandler = (DataCollectorHandlerInterface) c.newInstance();
    				curHandler.cleanDeviceData( theDeviceKey );
    			}    			
    		}

    		// remove generic handler info
    		GenericDataCollectorHandler.purgeDeviceDBData( theDeviceKey );

    		// purge the node's stored data
    		DataOperations dataOp = new DataOperations();
    		// The int key is boxed as a Long for the persistence layer.
    		dataOp.purgeNode(new Long(theDeviceKey));    		
    		
    	}
    	catch (Exception ex)
    	{
    		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 2, 
    				           "Exception cleaning data collection data on device delete: "+ ex);
    	} // catch
    	
    } 
    
    // Loads a class by name, reporting a missing class as NoClassDefFoundError
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Null until processEvent first needs it, then holds the loaded handler interface class.
     */
    static Class dataCollectorHandlerInterfaceClass;
}
