/*
 * Holds one discovery request: the node to discover, whether identification should run, whether a
 * reply is wanted once the node is added, the source, the originating event and the transaction.
 * Requests can be combined: each instance starts with a list holding only itself, and mergeData
 * moves another request's list into this one and empties the donor. One surviving request can then
 * stand for several.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionEventMerge;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sunw.io.Serializable;

public class DiscoveryEventData implements Serializable, ConstructionEventMerge
{
    private MxNode myDiscoveredNode;
    private boolean myShouldRunId = true;
    private boolean myWaitForAdd = false; // If true will send reply indicating should add.
    private String myDiscoverySource = null;
    private AutomationEvent myOrigEventData = null;
    private MxTransaction myInititatingTransaction = null;
    /**
     * The requests merged into this one, this object first; it grows only through mergeData and is
     * handed out live by getDiscList.
     */
    private List myCombinedListOfEvents;
    
    /**
     * Creates the request; the combined list of events starts with this one.
     */
    public DiscoveryEventData(MxNode aNode, boolean runIdentification, boolean waitForAdd, String discSource, AutomationEvent oriEvent, MxTransaction transaction)
    {
    	myDiscoveredNode = aNode;
    	myShouldRunId = runIdentification;
    	myDiscoverySource = discSource;
    	myOrigEventData = oriEvent;
    	myInititatingTransaction = transaction;
    	myWaitForAdd = waitForAdd;
    	myCombinedListOfEvents = new ArrayList();
    	myCombinedListOfEvents.add(this);
    }    
    
    public MxNode getNodeToDiscover()
    {
        return myDiscoveredNode;
    }
    
    public String getDiscoverySource()
    {
        return myDiscoverySource;
    }
    
    public AutomationEvent getSourceEventData()
    {
        return myOrigEventData;
    }
    
    public boolean getShouldRunId()
    {
        return myShouldRunId;
    }
    
    public boolean getWaitForAdd()
    {
    	return myWaitForAdd;
    }
    
    public List getDiscList(){
    	
    	return myCombinedListOfEvents;
    	
    }
    
    /**
     * Returns false and changes nothing unless o is a DiscoveryEventData. For example, merging B
     * (list [B]) into A (list [A]) leaves A with [A, B] and B with [].
     */
    public boolean mergeData(Object o){
    	
    	if (o instanceof DiscoveryEventData)
    	{
    		DiscoveryEventData dataToMerge = (DiscoveryEventData)o;
    		Iterator iter = dataToMerge.getDiscList().iterator();
    		while(iter.hasNext())
    		{
    			DiscoveryEventData oneItem = (DiscoveryEventData)iter.next();
    			myCombinedListOfEvents.add(oneItem);
    		}
    		// Emptying the donor's list means the absorbed requests are listed only by the
    		// merged-into object, so a later merge of the donor adds nothing.
    		dataToMerge.getDiscList().clear();
    		return true;
    	}
    	return false;
    }
}
