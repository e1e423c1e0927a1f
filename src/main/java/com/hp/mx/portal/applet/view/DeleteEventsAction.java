/*
 * Deletes the events selected in the query results table after the user confirms in the browser.
 * deleteEventPreWork collects the notice ids and device keys of the selected rows into fields,
 * asks the server for its service event list, counts how many selected events appear in it and
 * picks the confirm text from that count. deleteEventWork then sends the delete request built from
 * those fields, waits for the reply, and fires global-selection and refresh events. The fields
 * carry state between the calls, so deleteEventWork depends on deleteEventPreWork having filled
 * them first.
 */
package com.hp.mx.portal.applet.view;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.applet.view.tableview.MapleTableSorter;

import java.util.Vector;

import javax.swing.JTable;

public class DeleteEventsAction extends QueryListAction 
{
    private JTable eventTable = null;
    /**
     * These static fields are shared by every instance; eventsToDelete and indexList hold the same
     * notice ids, the Vector for lookups and the array for the request.
     */
    static Vector eventsToDelete;
    static Vector serviceEventList;
    static Vector serviceEventToSave;
    /**
     * Number of selected events that are also in serviceEventList, set by getServiceEventCount.
     */
    static int nServiceEventCount = 0;
    private Integer indexList[]; //queue list
	//for global selection
	protected WbemViewLoader topViewer = null;
    /**
     * Holds the model id, then the add-to-device-bucket flag, then one device key per selected
     * row, in that order.
     */
    Vector selectedKeysData;

    /**
     * First element of a "compaq.DeleteEventListRequest" payload, telling which of the two request
     * kinds is meant.
     */
    public final static int GET_SERVICE_EVENT_LIST = 1;
    public final static int DELETE_EVENT_LIST = 2;

    public DeleteEventsAction(WbemViewLoader app) 
	{
		super(app);
		eventTable = queryResultsTable;
		topViewer = app;
    }
	
    /**
     * Gathers the selection, asks for confirmation and, when the answer allows it, calls
     * deleteEventWork on this same thread.
     */
    public void deleteEventPreWork()
    {
		Object choice = null;
		boolean bSpecialHandle = false;
		int count = 0;

    	if(eventTable == null)
        {
            eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table"); 
        }
		if(eventTable != null && eventTable.getRowCount() > 0)
		{
			int selectedColumnKeyId;
			int [] srIndices = eventTable.getSelectedRows();
			MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();

			count = srIndices.length;
			eventsToDelete = new Vector(count);

			indexList = new Integer[count];
			/* 
			this is for global updates
			*/
			selectedKeysData = new Vector();
			selectedKeysData.addElement(topViewer.dataModelId);
			Boolean addToDeviceBucket = Boolean.TRUE;
			selectedKeysData.addElement(addToDeviceBucket);

			selectedColumnKeyId = ms.getDeviceKeyColumnId();
               
			if(count > 0)
			{
				int i = 0;
                
				for(; i < count; ++i)
				{
					try
					{
						/*
						 * Get notice id and device key id for that row
						 */
						Vector oneRow = ms.getRow(srIndices[i]);
						// Column 0 of a row holds the notice id used as the delete key.
						Integer noticeId = (Integer)ms.getRow(srIndices[i]).elementAt(0);
						String dName     = (String) ms.getRow(srIndices[i]).elementAt(5);

						indexList[i] = noticeId;
						eventsToDelete.addElement(noticeId);
						/*
						 * This is for global table
						 */
						Integer selectedKeyId = (Integer)ms.getRow(srIndices[i]).elementAt(selectedColumnKeyId); 
						selectedKeysData.addElement(selectedKeyId);
					}
					catch(ArrayIndexOutOfBoundsException iex)
					{
						System.out.println("Warning got out of bounds while clear process");
						// Ends collection at the first bad index, keeping the ids already
						// gathered.
						break; //must break here	
					}
				}
			}
		}
		// This blocking server call runs even when nothing is selected, because the count below
		// needs the list.
		getServiceEventList();
		nServiceEventCount = getServiceEventCount();	
		// The confirm text is chosen by overlap: none of the selected events are service events,
		// the counts match, or only some are.
		if(nServiceEventCount == 0)
		{
			String rbStr = rbTranslatedText.getString("delEventConfirmMsg");
			String confirmMsg = "confirm('"+jsQuote(rbStr)+"')";
			choice = topViewer.getJsObject().eval(confirmMsg);	
		}
		else if(count == nServiceEventCount)
		{
			String rbStr = rbTranslatedText.getString("delEventConfirmMsg4");
			String confirmMsg = "confirm('"+jsQuote(rbStr)+"')";
			choice = topViewer.getJsObject().eval(confirmMsg);	
		}
		else
		{
			bSpecialHandle = true;
			String rbStr = rbTranslatedText.getString("delEventServiceEventMsg")+"\n";
			rbStr += rbTranslatedText.getString("delEventConfirmMsg") +"\n";
			rbStr += rbTranslatedText.getString("delEventConfirmMsg1") +"\n";
			rbStr += rbTranslatedText.getString("delEventConfirmMsg2")+"\n";
			String confirmMsg = "confirm('"+jsQuote(rbStr)+"')";
			choice = topViewer.getJsObject().eval(confirmMsg);	
				
		}
		// String.valueOf turns a null result into "null", which matches neither answer, so nothing
		// is deleted.
		String strAnswer = String.valueOf(choice);
		if (strAnswer.compareToIgnoreCase("true") == 0)
			deleteEventWork();
		else if (strAnswer.compareToIgnoreCase("false") == 0)
		{
			// In the mixed case a false answer still deletes, but only after updateEventToDelete
			// removes the service events from the list.
			if (bSpecialHandle)
			{
				updateEventToDelete();
				deleteEventWork();
			}
		}
	}

	/*
	 * Escapes text for use inside a single-quoted JavaScript string.
	 */
	private static String jsQuote(String text)
	{
		// Backslash, single quote, newline and return are escaped so the text stays inside
		// confirm('...'); for example it's becomes it\'s.
		if(text == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for(int k = 0; k < text.length(); k++)
		{
			char c = text.charAt(k);
			switch(c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

    protected void finalize() throws Throwable 
    {
        super.finalize();
        eventTable = null;
    }
    
	/**
	 * Sends a four-element payload: DELETE_EVENT_LIST, the id count, the indexList array and the
	 * model id.
	 */
	public synchronized void deleteEventWork()
	{
		/* Now we have all the indices, so setup and send an event */
		Vector delEvent = new Vector(4);
		delEvent.add(new Integer(DELETE_EVENT_LIST)); 
		delEvent.add(new Integer(eventsToDelete.size())); 
		delEvent.add(indexList); 
		delEvent.add(new Integer(viewModel.getModelId()));
		System.out.println("DeleteEventAction: indexList size = " + eventsToDelete.size());
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.DeleteEventListRequest", delEvent);
        /*
		 * Wait up to 6 minutes for the reply.
         */
		AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 360000); //wait for 6 minutes
		// Only when a reply arrives does the code check its result and clear the selection; the
		// two events fired afterwards are sent either way.
		if (replyEvent != null)
		{
			NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
				
			delEvent = (Vector) netReplyEvent.getData();
			if(delEvent != null && delEvent.size() > 0)
			{
				Integer iTemp = (Integer)delEvent.elementAt(0);
				// Element 0 of the reply selects the alert: 1 and 2 each show their own translated
				// message, and any other value shows none.
				if(iTemp.intValue() == 1)
				{
					String[] args2 = {rbTranslatedText.getString("delEventDlgMsg")}; 
					topViewer.getJsObject().call("displayAlertMessage", args2); 
				}
				else if(iTemp.intValue() == 2)
				{
					String[] args2 = {rbTranslatedText.getString("delEventDlgMsg2")}; 
					topViewer.getJsObject().call("displayAlertMessage", args2); 
				}
			}

			// Clear the selection.
			eventTable.clearSelection();
			// Tells the page through JavaScript that the applet selection is now empty.
			topViewer.getJsObject().call("appletSelectionCleared", null);
		}
		//for global selection we must notify the main view
		//The Vector contains the model id, the add-to-device-bucket flag
		//and then the selected device keys
		rm = new NetAutomationEventRequest(this, "compaq.UpdateGlobalSelection", selectedKeysData);
		// Fired without waiting for a reply, like the refresh request after it.
		InterconnectEngine.maEngine.fireEvent(rm);
		/*
		 * Tell the query model to refresh itself.
		 */
		rm = new NetAutomationEventRequest(this, "compaq.RefreshEventList", new Integer(viewModel.getModelId()));
		InterconnectEngine.maEngine.fireEvent(rm);
	}
	/**
	 * Sends the same request name as a delete but with GET_SERVICE_EVENT_LIST, waiting up to one
	 * minute; a reply replaces serviceEventList with the server's data.
	 */
	private void getServiceEventList()
	{
		serviceEventList = new Vector(1);
		serviceEventList.add(new Integer(GET_SERVICE_EVENT_LIST)); 
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.DeleteEventListRequest", serviceEventList);
        // Wait up to 1 minute for the reply.
		AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 60000);
		if (replyEvent != null)
		{
			NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
			serviceEventList =  (Vector) netReplyEvent.getData();
		}//end if
	}
	/**
	 * Removes every saved service event from eventsToDelete and rebuilds indexList from what is
	 * left; with 5 to delete and 2 to save, newCount is 3.
	 */
	private void updateEventToDelete()
	{
		int sCount = 0;
		Object noticeObj = null;
		
		sCount = serviceEventToSave.size();
		int newCount = eventsToDelete.size() - sCount;
		// When nothing was saved the method returns early and indexList stays as it was.
		if(sCount == 0)
			return;
		for(int i =0; i < sCount; i++)
		{
			noticeObj = serviceEventToSave.elementAt(i);
			eventsToDelete.removeElement(noticeObj);
		}
		indexList = new Integer[newCount];
		for(int i =0; i < newCount; i++)
		{
			indexList[i] = (Integer)eventsToDelete.elementAt(i);
		}
	}
	/**
	 * Rebuilds serviceEventToSave with each service event found in eventsToDelete and returns how
	 * many there were.
	 */
	private int getServiceEventCount()
	{
		int sCount = 0;
		int saveCount = 0;
		Object noticeObj = null;
		serviceEventToSave = new Vector();
		sCount = serviceEventList.size();
		if(sCount == 0)
			return 0;
		for(int i =0; i < sCount; i++)
		{
			noticeObj = serviceEventList.elementAt(i);
			eventsToDelete.indexOf(noticeObj);
			// indexOf uses equals, so Integer ids match by value rather than by identity.
			if(eventsToDelete.indexOf(noticeObj) >= 0)
			{
				serviceEventToSave.addElement(noticeObj);
				saveCount++;
			}
		}
		return saveCount;
	}
}// End of class DeleteEventsAction
