package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;

/**
 * This Object is a straightup handler that gets the status of a single object.
 * <p>
 *
 */


public class MxStraightUpHandler {
        
    

    
   /**
    * This method returns the overall status of the <CODE>MxNode</CODE> itself
    * <p>
    * @param node A device node
    * @return <CODE>DeviceStatusType<CODE>
    */
        public static DeviceStatusType getStatus(MxNode node) 
        {
          // Returns whatever the node reports, including null.
          return node.getOverallStatus();
        }
        
		 public static DeviceStatusType getStatus(MxCollection collect) 
        {
		  // Collections have no status of their own here, so the result is always UNKNOWN.
		  return DeviceStatusType.UNKNOWN;
        }	
}
