/*
 * Writes a comment string into the comments column of every selected row of the event table, then
 * fires an automation event listing the affected notice ids. The table comes from the view model
 * by name, and its model must be a MapleTableSorter, which supplies the comments column index and
 * the row vectors. The constructor only stores the view model, and coEventsWork does the work when
 * called with the comment.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;

public class CommentEntryDialog extends JDialog {
	
	DebugSubsystem myDebugLevel = null;
	WbemViewModel viewModel = null;
	private Integer[] indexList;
    Object lockObject = null;

	public CommentEntryDialog(WbemViewModel viewModelIn) {
		viewModel = viewModelIn;
	}
	
	/**
	 * Synchronized on the dialog so concurrent calls do not interleave their use of indexList;
	 * nothing happens when the table is absent.
	 */
	public synchronized void coEventsWork(String comments) {
       JTable eventTable = (JTable)viewModel.getViewerUI("MapleTable$Table");

        if(eventTable != null) {
	  		int srIndices[] =  eventTable.getSelectedRows();
        	MapleTableSorter ms = (MapleTableSorter)eventTable.getModel();
           
        	int commentsColumnId = ms.getCommentsColumnId();
            int count = srIndices.length;
            indexList = new Integer[count];
            Vector row = null;
        	Integer noticeId = null;
        	boolean inRange = false;
         
        	if (count > 0) {
				for(int i=0; i<count; i++) {
                	row = ms.getRow(srIndices[i]);
					// Modify comments string
					row.setElementAt(comments, commentsColumnId);
                	try {
                    	// The notice id is read from column 0 of the same row, and on a row that
                    	// is too short the loop prints a warning and stops, leaving the remaining
                    	// ids null.
                    	noticeId = (Integer)(ms.getRow(srIndices[i])).elementAt(0);
                    	indexList[i] = noticeId;
                	}
                	catch( ArrayIndexOutOfBoundsException iex ) {
                    	System.out.println("Warning got out of bounds while clear process");
                    	break;
                	}
                }
			}
        	else {
				row = ms.getRow(srIndices[0]);
	 			// Modify comments string
				row.setElementAt(comments, commentsColumnId);
            	try {
                    noticeId = (Integer)(ms.getRow(srIndices[0])).elementAt(0);
                    indexList[0] = noticeId;
           		}
                 catch( ArrayIndexOutOfBoundsException iex ) {
                   System.out.println("Warning got out of bounds while clear process");
			    }
			}
                                                                                             
            // Payload order: selected-row count, notice-id array, view model id, then the comment;
            // the Vector grows past its initial capacity of 3.
            Vector passThisVectorToTheEvent = new Vector(3);
            passThisVectorToTheEvent.add(new Integer(count));
            passThisVectorToTheEvent.add((Object)indexList);
            passThisVectorToTheEvent.add(new Integer(viewModel.getModelId()));
            // comments must be non-null here, since the String copy constructor throws
            // NullPointerException on null.
            passThisVectorToTheEvent.add(new String(comments));
         
            NetAutomationEventRequest rm = 
				new NetAutomationEventRequest(this,"compaq.UpdateAndUncacheNoticeComments", 
											  passThisVectorToTheEvent);
			// The event is fired with this dialog as its source.
			InterconnectEngine.maEngine.fireEvent(rm);
		}
    }
}
