/*
 * Writes an assignee value into every selected row of the event table and then fires an automation
 * event listing the affected notice ids. The table is fetched from the view model by name, and its
 * model must be a MapleTableSorter, which supplies the assignee column index and the row vectors.
 * The constructor only stores the view model, and ackEventsWork does all the work when called with
 * the new assignee.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;

public class AssignToEntryDialog extends JDialog {
	
	DebugSubsystem myDebugLevel = null;
	WbemViewModel viewModel = null;
	private Integer[] indexList;
    Object lockObject = null;

	public AssignToEntryDialog(WbemViewModel viewModelIn) {
		viewModel = viewModelIn;
	}
	
	/**
	 * Synchronized on the dialog, so two calls cannot interleave their use of the indexList field;
	 * nothing happens when the view model has no such table.
	 */
	public synchronized void ackEventsWork(String assignedTo) {
    
        JTable eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table");
        if( eventTable != null ) {
	  		int srIndices[] =  eventTable.getSelectedRows();
        	MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();
        	int assignedToColumnId = ms.getAssignedToColumnId();
            int count = srIndices.length;
            indexList = new Integer[count];
            Vector row = null;
        	Integer noticeId = null;
         
        	if (count > 0) {
				for (int i=0; i<count; i++) {
                    row = ms.getRow(srIndices[i]);
                    row.setElementAt(assignedTo, assignedToColumnId);
                    try {
                        // The notice id is column 0 of the same row, and the first row that is too
                        // short ends the loop, leaving later indexList slots null while the count
                        // sent still covers every selected row.
                        noticeId = (Integer)(ms.getRow(srIndices[i])).elementAt(0);
                        indexList[i] = noticeId;
                    }
                    catch( ArrayIndexOutOfBoundsException iex ) {
                        break;
                    }
                }
			}
        	else {
				row = ms.getRow(srIndices[0]);
                row.setElementAt(assignedTo, assignedToColumnId);
                try {
                    noticeId = (Integer)(ms.getRow(srIndices[0])).elementAt(0);
                    indexList[0] = noticeId;
                }
                catch( ArrayIndexOutOfBoundsException iex ) {
           
                    System.out.println("Warning got out of bounds while clear process");
              
                }
             
			}      

            // Payload order: selected-row count, notice-id array, view model id, then the
            // assignee; the Vector grows past its initial capacity of 3 to hold all four.
            Vector passThisVectorToTheEvent = new Vector(3);
            passThisVectorToTheEvent.add(new Integer(count));
            passThisVectorToTheEvent.add((Object)indexList);
            passThisVectorToTheEvent.add(new Integer(viewModel.getModelId()));
           
            // Only the event gets the empty string; the rows above already received the value
            // exactly as passed, null included.
            if(assignedTo == null)
				assignedTo="";
            passThisVectorToTheEvent.add(new String(assignedTo));
           
         
            NetAutomationEventRequest rm = 
				new NetAutomationEventRequest(this,"compaq.UpdateAndUncacheNoticeAssignee", 
											  passThisVectorToTheEvent);
			// The dialog itself is given as the event source.
			InterconnectEngine.maEngine.fireEvent(rm);
		}
	}

}
