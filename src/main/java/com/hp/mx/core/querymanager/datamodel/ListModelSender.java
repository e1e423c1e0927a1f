/*
 * Streams a WbemListModel's rows to a client in batched DataModelUpdate events. The constructor
 * queues the initial rows as fixed-size blocks in toSend and registers as a list listener. Each
 * later list event is merged into a queued RangeChange or appended after it, and debounce keeps at
 * most one run pending. run waits three seconds, swaps the queue for a fresh one, and turns each
 * queued RangeChange into a ListDataEvent plus row data sent through sendChanges. The queue is
 * guarded by locking the current toSend vector, and waitingToRun by the sender's own lock.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
	Listen to the list model and send out the changes
	with something like a dribble break - just some break
	so we aren't spamming the system flat out
**/
public class ListModelSender extends DataModelSender implements ListDataListener, Runnable
{
    WbemListModel model;
    Vector toSend = new Vector();
    boolean waitingToRun = false;
	        
    /**
     * Maximum rows per initial block; with start 0 and end 120 the blocks are 0-50, 50-100 and
     * 100-120.
     */
    static public final int BLOCK_SIZE = 50;
   
    // queue the starting items in blocks and listen for further changes
    // (the rest should stream in)

    public ListModelSender(WbemListModel model, int start, int endEvent, Object session)
    {
    	super((UserSession)session);
		this.model  = model;

        sendBlock(start, endEvent);		
	
       	model.addListDataListener(this);
    }
    
    // type 500000 marks a block of rows that is built from the model when sent
    public void sendBlock(int start, int endEvent)
    {
		// An empty request still queues an empty block so later events have an entry to follow,
		// but no run is scheduled for it.
		if (start == endEvent)
		{
			toSend.addElement(new RangeChange(0, 0, 500000, null));					
		}
		else
		{
		   	for(int i=start;i < endEvent;i+=BLOCK_SIZE)
    		{   		
    			int tmpEnd = i + BLOCK_SIZE;
    			if (tmpEnd > endEvent)
    				tmpEnd = endEvent;
    				    				
    			// Block ends are exclusive, matching the end bound of buildChanges.
    			toSend.addElement(new RangeChange(i,tmpEnd,500000,null));
    		}

			// schedule sending of the queued blocks
			debounce();
		}		
    }
    
    protected void finalize() throws java.lang.Throwable
    {
		model.removeListDataListener(this);
		toSend = null;
		super.finalize();
    }

	public void close()
	{
		// Detaching the listener stops further events from being queued.
		model.removeListDataListener(this);
	}
    
	// debounce and send to client periodically
    public void run()
    {
    	int totalSent = 0;    		
    	try
    	{
    		// The wait lets further list events pile up in toSend so they go out in this same run.
    		Thread.sleep(3000);
    	
			// send it to the client
			Vector sending;
			
			// Cleared before the swap, so events queued after this point schedule a new run while
			// those already queued are sent now.
			synchronized(this)
			{  waitingToRun = false; }
			
			synchronized(toSend)
			{
				sending = toSend;
				toSend = new Vector(); 					
				// The fresh queue starts with an empty block, which run skips, so intervalRemoved
				// finds an element 0 and rowsChanged finds a last entry.
				toSend.addElement(new RangeChange(0, 0, 500000, null));				
			}
			
    		for(Enumeration e = sending.elements();e.hasMoreElements();)
    		{  
    			RangeChange o = (RangeChange)e.nextElement();

    			int type = o.getType();
    			boolean send = false;
    			Object [] change = null;
    			IntRange r;
    			switch(type)
				{
					case ListDataEvent.CONTENTS_CHANGED:
					case ListDataEvent.INTERVAL_ADDED:
						r = o.getRange();

						if (DebugOutput.debugEnabled)
						{
							if (type == ListDataEvent.INTERVAL_ADDED)
								DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------sending insert:" + r.low + "-" + r.high);
							else
								DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------sending changes:" + r.low + "-" + r.high);
						}
						  					 				
					 	change = new Object[2];			
			 			change[0] = new ListDataEvent(model,type,r.low,r.high);
		 				change[1] = (Vector)o.getChanges(); 
		 				send = true;						
						break;

					case ListDataEvent.INTERVAL_REMOVED:
						change = new Object[1];
						r = o.getRange();
						if (DebugOutput.debugEnabled)
							DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------removing rows:" + r.low + "-" + r.high);						
						change[0] = new ListDataEvent(model,type,r.low,r.high);
						send = true;
						break;
						
					default:
						// blocks: an empty range is skipped, otherwise the rows are built from the model
						r = o.getRange();
						// Empty blocks, including the seeded ones, send nothing.
						if (r.low == r.high)
						{
							send = false;
							break;
						}
						else
								System.out.println("Got run - range start " + r.low + " end " + r.high);

					 	change = new Object[2];
			 			// treat them like new items right now
			 			change[0] = new ListDataEvent(model,ListDataEvent.INTERVAL_ADDED,r.low,r.high);
			 			Vector changes = buildChanges(model, r.low, r.high);
			 			change[1] = changes;
	 			 		send = true;
			 			break;
    			}
    			
    			if (send)
    			{
    				// For a block 0-50 this adds 50.
    				totalSent += (r.high - r.low);
	   				sendChanges(new DataModelUpdate(model,change));    				
    			}
    		}
    	}
    	catch(Exception ge)
    	{ }
    	
	   	if (DebugOutput.debugEnabled)		
   			DebugOutput.log(DataModelReceiver.dataModel, 30, "sent total of " + totalSent + " to Session " + (session == null ? null : session.getId()));
    }

    public void contentsChanged(ListDataEvent e)
    {
    	rowsChanged(e);
    }
    
    public void intervalAdded(ListDataEvent e)
    {
    	rowsChanged(e);
    }
    
    private synchronized void debounce()
    {
    	// Only the first call while no run is pending schedules one; later calls rely on that run
    	// to pick up their queued changes.
    	if (!waitingToRun)
    	{
    		waitingToRun = true;
    		Runnable2.runThis(this);
    	}    	
    }
    
    public synchronized void rowsChanged(ListDataEvent event)
    {
		// combine IntRange with ListDataEvent
		int firstRow;
		int lastRow;

		firstRow = event.getIndex0();
		lastRow = event.getIndex1();

		// ListDataEvent index1 is inclusive while buildChanges stops before its end, hence the
		// plus one; rows 5 to 7 fetch three elements.
		Vector changes = buildChanges(model,firstRow,lastRow + 1);
		RangeChange rc;
		
		synchronized(toSend)
		{
			boolean merged;
			// Only the newest queued entry can absorb the event: types must match and the new rows
			// must start right after its high, so 5-7 followed by 8-9 becomes 5-9.
			int elementNum = toSend.size() - 1;
			if (elementNum >= 0)
			{
				rc = (RangeChange)toSend.elementAt(elementNum);
				merged = rc.combine(firstRow, lastRow, event.getType(), changes);
				if (merged == false)
				{
					rc = new RangeChange(firstRow, lastRow, event.getType(), changes);
					toSend.addElement(rc);				
				}
			}
			else
			{
				if (DebugOutput.debugEnabled)
					DebugOutput.log(DataModelReceiver.dataModel, 30, "-------------- ERROR?: No elements in rowsChanged()");				
			}
		}
    	
    	debounce();            
    }
   
    public void intervalRemoved(ListDataEvent event)
    {
		RangeChange rc;
		int firstRow = event.getIndex0();
		int lastRow = event.getIndex1();

		synchronized(toSend)
		{
			boolean merged;
			// Removals are merged against the first queued entry rather than the last.
			rc = (RangeChange)toSend.elementAt(0);
			merged = rc.combine(firstRow, lastRow, event.getType(), null);
			if (merged == false)
			{
				rc = new RangeChange(firstRow, lastRow, event.getType(), null);
				toSend.addElement(rc);				
			}
		}

    	debounce();
    }
   
	public final Vector buildChanges(WbemListModel model, int firstRow, int lastRow)		
	{
		Vector changes = new Vector(lastRow - firstRow);
		
		// On an out-of-range index the loop stops and the rows gathered so far are returned.
		try
		{
			for(;firstRow < lastRow;firstRow++)
				changes.addElement(model.getElementAt(firstRow));		    	
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
			System.out.println("Got array ex at " + firstRow);
		}
				
		return changes;		    	
	}    
}
