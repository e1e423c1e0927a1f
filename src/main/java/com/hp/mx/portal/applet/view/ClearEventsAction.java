package com.hp.mx.portal.applet.view;

import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.applet.view.tableview.MapleTableSorter;

import java.util.Random;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Clears the selected rows' events: marks active rows as cleared in the table, then sends their
 * notice ids, sorted, to be updated and uncached.
 */
public class ClearEventsAction extends QueryListAction 
{
    private JTable eventTable = null;
    private Integer indexList[]; //queue list
    
	public ClearEventsAction(WbemViewLoader app) 
	{
		super(app);
		eventTable = queryResultsTable;
	}

    private int middle;
    private Random myRand = new Random();
    
    public synchronized void clearEventsWork()
	{
 		int [] srIndices;
        if(eventTable == null)
        {
            eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table"); 
        }

		if(eventTable != null)
		{
			Integer NCStatus = new Integer(AlertState.ACTIVE.getEventStateId());
			Integer CStatus = new Integer(AlertState.CLEARED.getEventStateId());
			srIndices = eventTable.getSelectedRows();
			MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();
			int clearedStatusColumnId = ms.getClearedStatusColumnId(); 

            int count = srIndices.length;
            // One slot per selected row; rows that were not active stay null and, in qSort, count
            // as notice id 0.
            indexList = new Integer[count];
            Integer noticeId = null;
            if(count > 0)
			{
                Vector v = new Vector();
				for (int i = 0; i < count; i++) 
				{
					Vector row = ms.getRow(srIndices[i]);
					if(NCStatus.equals(row.elementAt(clearedStatusColumnId)))
					{
						/* 
                         * This is a case where we update the swing gui before
						 * the WBEM update is made.  This is fine...
						 */
						row.setElementAt(CStatus, clearedStatusColumnId);
						try
						{
                            // Column 0 of a row holds the notice id.
                            noticeId = (Integer)ms.getRow(srIndices[i]).elementAt(0);
							indexList[i]  = noticeId;
						}
						catch(ArrayIndexOutOfBoundsException iex)
						{
							// Stops collecting at the first bad row; the count sent below is still
							// the full selection size.
							break;
						}						
					}
                }
                // qCompare returns 1 when the first id is smaller, so Partition keeps larger ids
                // left and the result is in descending order, e.g. {3, null, 7} becomes {7, 3,
                // null}.
                qSort(indexList);
                //package the vector and event and send it along
                Vector passThisVectorToTheEvent = new Vector(3);
                // The event data is the selection count, the id array and the model id, in that
                // order.
                passThisVectorToTheEvent.add(new Integer(count));
                passThisVectorToTheEvent.add(indexList);
                passThisVectorToTheEvent.add(new Integer(viewModel.getModelId()));
				NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.UpdateAndUncacheNotices", passThisVectorToTheEvent);
                // Fired without waiting, so this method returns before the request is handled.
                InterconnectEngine.maEngine.fireEvent(rm);// we do not wait for a reply event here
            }
        }
	}
	/*
	 QSort function. Sorts the integer array from small to large. It mentions 
	 * in WBEM Data Exchange specifications that notices must be sent in order.
	 */
	private void qSort(Integer[] theList)
	{
 		int n = theList.length;
 		RandomizedQuicksort(theList, 0 , n - 1);
	}
	/*
	 * private QuickSort partition function. theList is pointer to array 
	 */
	private int Partition(Integer[] theList, int p, int r)
	{
		// Hoare partition: indices start one outside the range and step before each compare.
		int i = p - 1;
		int j = r + 1;
		while(true) 
		{	
			while(qCompare(theList, --j, p) < 0);
			while(qCompare(theList, ++i, p) > 0);
   			// Once the scans cross, j splits the range into [p, j] and [j + 1, r], which
   			// RandomizedQuicksort recurses on.
   			if(i < j)
				swap(theList, i, j);
   			else
				return j;
		}
	}		
	/*
	 * private partition around a randomly chosen pivot
	 */
	private int RandomizedPartition(Integer[] theList, int p, int r)
	{
 		// nextInt can return Integer.MIN_VALUE, whose negation is still negative; the remainder
 		// below is then negative too.
 		int i = myRand.nextInt();
		if(i < 0)
			i = -i;
  		// Picks a pivot index in [p, r - 1]; r itself is never chosen. Callers only reach here
  		// with p < r, so r - p is never zero.
  		i = i % (r-p) + p;
  		// The pivot is moved to p because Partition compares against theList[p].
  		swap(theList, p, i);
  		return Partition(theList, p, r);
    }
	
 	private void RandomizedQuicksort(Integer[]theList, int p, int r)
	{
 		if(p < r)
 		{
  			int q = RandomizedPartition(theList, p, r);
  			RandomizedQuicksort(theList, p, q);
  			RandomizedQuicksort(theList, q + 1, r);
 		}
	}
	
	private void swap(Integer[] theList, int i, int j)
	{
        Integer tempObj = theList[i];
		theList[i] = theList[j];
		theList[j] = tempObj;
	}
	/* 
      Compare two entries so that the smallest notice id sorts first;
      null entries count as 0
	 */
	private int qCompare(Integer[] theList, int row1, int row2)
	{
 		// Get key to sort on
		Integer io1 = (indexList[row1]);
		Integer io2 = (indexList[row2]);
 		int i1 = 0;
		int i2 = 0;
		
		if(io1 != null)
			i1 = ((Integer)io1).intValue();
		if(io2 != null)
			i2 = ((Integer)io2).intValue();
		
		// Reversed on purpose relative to a natural ordering: a smaller id returns 1.
		if (i1 < i2)
			return 1;
		if (i1 > i2)
			return -1;
		return 0;
    }	
}// End of class ClearEventsAction
