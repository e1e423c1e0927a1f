/*
 * Holds the status of one node: the node's MxGUID and a map from each DeviceStatusSource to the
 * DeviceStatusType it last reported. Adding, removing and cloning synchronize on the current map
 * object, while the getters and setStatusValues take no lock. clone copies the map entries into a
 * new map under that lock and shares the GUID and the key and value objects with the original.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class NodeStatus implements Serializable, Cloneable
{
    /**
     * A shared template node, passed to MxGUID.getNewInstance when the int constructor builds a
     * GUID from a device key. Being static, it is not serialized with the status.
     */
    private static MxNode ourAddressableDeviceForGuid = new MxNode();
    private MxGUID myMxNodeGUID;
    private HashMap myStatusValues;
    static final long serialVersionUID = 363274962076250646L;

    public NodeStatus()
    {
		myStatusValues = new HashMap();
    }
    
    public NodeStatus(int deviceKey)
    {
        myMxNodeGUID = MxGUID.getNewInstance(ourAddressableDeviceForGuid, deviceKey);
		myStatusValues = new HashMap();
    }
    
    public NodeStatus(MxGUID nodeGUID)
    {
        myMxNodeGUID = nodeGUID;
		myStatusValues = new HashMap();
    }  

    public Object clone()
    {
    	NodeStatus clonedObj = new NodeStatus();
    	clonedObj.setMxNodeId(this.getMxNodeId());
    	synchronized(myStatusValues)
    	{
			HashMap localHashMap = new HashMap(myStatusValues.size());
			Iterator iter = myStatusValues.keySet().iterator();
			while(iter.hasNext()) 
			{
	        	DeviceStatusSource oneSource = (DeviceStatusSource)iter.next();
	        	DeviceStatusType oneValue = (DeviceStatusType)myStatusValues.get(oneSource);
				localHashMap.put(oneSource, oneValue);
			}
			clonedObj.setStatusValues(localHashMap);
    	}
    	return clonedObj;
    }

    /**
     * @return the MxGUID of the device this status pertains to
     */
    public MxGUID getMxNodeId()
    {
        return myMxNodeGUID;
    }
    
    /**
     * @param mxNodeGUID - the MxGUID of the device this status pertains to
     */
    public void setMxNodeId(MxGUID mxNodeGUID)
    {
        myMxNodeGUID = mxNodeGUID;
    }
    
    /**
     * @return a map of device status sources to values
     */
    public HashMap getStatusValues()
    {
        // Returns the internal map itself, so changes made through it bypass the synchronization
        // used by the add and remove methods.
        return myStatusValues;
    }
    
    /**
     * @return a device status type or null if none
     */
    public DeviceStatusType getStatusValue(DeviceStatusSource statusSource)
    {
        return (DeviceStatusType) myStatusValues.get(statusSource);
    }
    
    public void setStatusValues(HashMap statusValues)
    {
        myStatusValues = statusValues;
    }
    
    /**
     * add (or change) the status values
     */
    public void addStatusValue(DeviceStatusSource src, DeviceStatusType statType)
    {
    	DeviceStatusType origVal;
    	synchronized(myStatusValues)
    	{
            // put replaces any earlier value for the same source; the previous value is kept in
            // origVal but never used.
            origVal = (DeviceStatusType) myStatusValues.put(src, statType);
    	}
    }
    /**
     * statType is ignored: the entry for src is removed whatever value it holds, and a missing
     * entry is left alone.
     */
    public void removeStatusValue(DeviceStatusSource src, DeviceStatusType statType)
    {
    	synchronized(myStatusValues)
    	{
    		if (myStatusValues.get(src) != null)
    		{
       		    myStatusValues.remove(src);
    		}    			
    	}
    }

    /**
     * Throws NullPointerException when no GUID has been set, as after the no-argument constructor.
     */
    public int getDeviceKey()
    {
    	return myMxNodeGUID.getKey();
    }
    
    public void setDeviceKey(int deviceKey)
    {
    	// Builds the GUID from a fresh MxNode rather than from the shared template used by the int
    	// constructor.
    	myMxNodeGUID = MxGUID.getNewInstance(new MxNode(), deviceKey);
    }
}
