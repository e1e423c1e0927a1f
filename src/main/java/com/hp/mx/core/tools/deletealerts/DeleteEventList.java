/*
 * Handles a request to delete events. setEvent stores the incoming request and takes its data
 * vector, whose first element selects the operation, and determineOutputState runs the deletion
 * and fires a reply that carries the vector back. For the individual-delete code it removes each
 * listed alert through the default AlertController under a transaction for the requesting user,
 * and puts an error code in the vector if a removal failed. It then fires a refresh request for
 * the given view model id. For the service-event code it instead reads the ids in the
 * ServiceNotices table, using the connection that constructionStarting opens and
 * constructionCompleted releases.
 */
package com.hp.mx.core.tools.deletealerts;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class 
DeleteEventList extends ManagementAutomatableAdapter
                                implements ConstructionStateListener
{
                  
    /**
     * Request data vector; determineOutputState reads it, then empties, reuses or replaces it as
     * the reply payload.
     */
    private Vector myEventDataListToDelete;
    /**
     * Request being answered; its session supplies the user for each removal, and it is passed to
     * the reply as the request being answered.
     */
    private transient  NetAutomationEventRequest event;
    /**
     * Open only between constructionStarting and constructionCompleted; getServiceEventList needs
     * it.
     */
    private transient  Connection connection;
    private transient  Statement statement;
    private int count;
    /**
     * Outcome of the last determineOutputState run, one of the codes below, read through
     * getErroCode.
     */
    private int errCode = 0;

    private DebugSubsystem delEventDebug = DebugOutput.getDebugSubsystem("DeleteEventList", "This level is for when users delete events from the UI, logs who did it too");
    /**
     * Outcome codes; values 1 and 2 also serve as operation selectors in element 0 of the request
     * vector.
     */
    public static final int DELETED_OK=0; 
    public static final int XE_DISCOVERED_DEVICE_DELATTEMPTED=1; 
    public static final int XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY=2; 
    public static final int OTHER_DELETE_ERROR=5; 
    

    public
    DeleteEventList()
    {
	if (DebugOutput.debugEnabled) DebugOutput.log(
	    delEventDebug, 10, "*****DeleteEventsList/DeleteEventList construction");
    }

    public String
    ComponentName()
    {
  	return "DeleteEventList";
    }   

    public void 
    constructionStarting(ConstructionStateEvent cse)
    {	
	try
	{
	    // If getting the connection throws, the exception is ignored and connection keeps its
	    // previous value.
	    connection= DatabaseManager.getDefaultDatabase().getConnection("DeleteEventsList()");
	    count = 0;
	}
	catch(Exception e){}
    }

    public void 
    constructionCompleted(ConstructionStateEvent cse)
    {	
	try
	{
	    if ( statement != null )
		statement.close();
	}
	catch(Exception c){}
	// Both fields are cleared even when closing fails, so the next construction starts without
	// stale handles.
	statement = null;
	try
	{
	    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
	}
	catch(Exception c){}
	connection = null;
    }

    public void
    destroy()
    {	}

    public void
    start()
    {	
	super.start();
	try {
	// Both registrations share one try, so if the first add throws, the second is skipped and only
	// a message is printed.
	getConstruction().addConstructionStart(this);
	getConstruction().addConstructionEnd(this);
	} 
	catch (Throwable e)
	{
            System.out.println("in DeleteEventList - attempting to add the same listener multiple times.");
	}
    }

    public void
    stop()
    {	 
	getConstruction().removeConstructionStart(this);
	getConstruction().removeConstructionEnd(this);
	super.stop();
    }


    public void
    setDeleteEventsList(Object eventData)
    {
	try
	{
	    // A non-Vector argument fails the cast; the trace is printed and the field keeps its old
	    // value.
	    myEventDataListToDelete=(Vector)eventData;
	} 
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    public Vector
    getDeleteEventsList()
    {
	return (myEventDataListToDelete);
    }

    public void
    setEvent(NetAutomationEventRequest nae)
    {
	event = nae;
	// The request data must be a Vector; a failed cast here propagates to the caller.
	myEventDataListToDelete = (Vector)nae.getData();
    }

    public int
    getErroCode()
    {
	return errCode;
    }

    public  boolean
    determineOutputState(boolean comingFromPath)

    {
	//Process the delete for Individual and ServiceEvents and send
	//the result back in a reply event.
	
	//-------------------------------------------------------------------------
	// FORMAT OF SYNC - 1st element in vector is always the method used to 
	//-------------------------------------------------------------------------
        //[0]0 - Reply
	//[0]1 - DeleteServiceEvents
	//[0]2 - DeleteIndividualEvents
	//[1]  - size of unlimited data stream (0 if null)
	//[2]  - list to input into AlertController
	//[3]  - view model id
	boolean bRet=true;
	Integer viewModelId = new Integer(0);
	if ( !comingFromPath)
	{
	    if (DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 15, "delete event list was cancelled..");
	    // A cancelled request returns without firing any reply.
	    errCode = OTHER_DELETE_ERROR;
	    return false;
	}
	// Reset first so that a failure code from an earlier run does not carry over.
	errCode = DELETED_OK;
	int ddSize = 0;
	//vector size check for empty list
	if (myEventDataListToDelete.size() == 0)
	{
	    // An empty list also returns without firing a reply.
	    errCode=OTHER_DELETE_ERROR;
	    return false;
	}
	// Element 0 must be an Integer; this cast is outside the try, so a failure propagates to the
	// caller.
	int nFunction = ((Integer)myEventDataListToDelete.elementAt(0)).intValue();
	try 
	{
	    // For code 1 the reply becomes the list of service notice ids, or null if the query
	    // failed, and errCode stays DELETED_OK.
	    if ( nFunction == XE_DISCOVERED_DEVICE_DELATTEMPTED )
	    {
		//get service event Id list from database
		myEventDataListToDelete = getServiceEventList();
	    }
	    else if ( nFunction == XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY )
	    {
		//remove the individual events using the server side AlertController object
		int nSize = ((Integer)myEventDataListToDelete.elementAt(1)).intValue();
		// Only the first nSize entries are read; an array shorter than nSize throws inside the
		// loop and lands in the outer catch.
		Integer[] indexList = (Integer[])myEventDataListToDelete.elementAt(2);
                viewModelId = (Integer)myEventDataListToDelete.elementAt(3);
		if (DebugOutput.debugEnabled) DebugOutput.log(delEventDebug, 10, "Deleting Event list, nSize =  " + nSize );

		for ( int i = 0; i < nSize; i++)
		{
		    // Each id is handled on its own, so one failed removal does not stop the rest.
		    int noticeId = indexList[i].intValue();
		    boolean bret = false;
		    try	
		    {
		        // A new transaction is made for each alert, owned by the requesting user's object
		        // id.
		        MxUser delUser = event.getSession().getUser();
		        MxTransaction transaction = new MxCoreTransaction(delUser.getObjectID());
    		        AlertObject delAlertObj = AlertController.getDefaultController().getAlert(noticeId);
		        AlertController.getDefaultController().removeAlert(transaction,delAlertObj);

			bret = true;
		    }
		    catch (InvalidAlertException invalex)
		    {
		        delEventDebug.log(5, "Error on alert removal ");
		        delEventDebug.exception(invalex);
			// The last failure decides the code: for ids [7, 8], where 7 is invalid and 8 raises
			// MxException, errCode ends as 5.
			errCode = XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY;
		    }                   
		    catch (MxException ex)
		    {
		        delEventDebug.log(5, "Error on alert removal ");
		        delEventDebug.exception(ex);
			errCode = OTHER_DELETE_ERROR;
		    }
		    try
		    {
		         if ( statement != null )
		  	 statement.close();
		         statement = null;
		    }
		    catch(Exception c)
		    {	
			DebugOutput.log(delEventDebug, 5, "error delete notices "+c);
			errCode = OTHER_DELETE_ERROR;
		    }
		}
		//the vector is emptied after the deletes
		myEventDataListToDelete.clear();

		if ( DebugOutput.debugEnabled ) DebugOutput.log (delEventDebug, 10, "DeleteEvent: deleteEventList size = " + myEventDataListToDelete.size());
		// On success the reply vector is empty; otherwise it holds one Integer code, for example
		// [2].
		if ( errCode != DELETED_OK )

		{
		    myEventDataListToDelete.addElement(new Integer(errCode));
		    if ( DebugOutput.debugEnabled ) DebugOutput.log (delEventDebug, 10, "DeleteEvent: ErrorCode = " + errCode);               
		}
	    }

	}
	catch (Exception e)
  	{ 	    
	    // Any other exception (bad cast, short array, null) replaces the reply with
	    // [OTHER_DELETE_ERROR], while errCode keeps its value.
	    DebugOutput.log(delEventDebug, 5, "error delete notices2 "+e);
	    myEventDataListToDelete.clear();
	    myEventDataListToDelete.addElement(new Integer(OTHER_DELETE_ERROR));
	}

	// The reply is fired for every request that was neither cancelled nor empty, including after
	// errors.
	NetAutomationEvent nae = new NetAutomationEventReply(
	                         this, "compaq.DeleteEventListResponse",
				 myEventDataListToDelete, event, null);
	InterconnectEngine.maEngine.fireEvent(nae);

	if ( nFunction == XE_DISCOVERED_DEVICE_DELATTEMPTED_ONLY )
	{
	    // The refresh is requested only after individual deletes, whether or not they succeeded.
	    NetAutomationEventRequest rm = new NetAutomationEventRequest(
		    this, "compaq.RefreshEventList", viewModelId);
	    InterconnectEngine.maEngine.fireEvent(rm);
	    if ( DebugOutput.debugEnabled ) DebugOutput.log(
		delEventDebug, 10, " time stamp after fire refresheventlist event :"+System.currentTimeMillis());
	}

	// Returns true only when no error code was recorded.
	if (errCode == DELETED_OK)
	    return true;
	return false;
    }
     

    public Vector
    getServiceEventList()

    {
	Vector list=null;
	int SnoticeId = 0;

	// The first column of each row is taken as the notice id.
	String sqlstr = "select * from ServiceNotices";
	Statement stmt = null;
	ResultSet rs =null;
     
	try
	{
	   stmt = connection.createStatement();  // create a statement
	   rs = stmt.executeQuery(sqlstr);       // execute the query to return a resultset

	   //get the notice ids from the ResultSet
	   list = new Vector();
	   while(rs.next())
	   {                                      // step thru the rows of the result set
	       SnoticeId = rs.getInt(1);          // get 1st col of the row as an int
	       list.addElement(new Integer (SnoticeId ));
	       if ( DebugOutput.debugEnabled ) DebugOutput.log(delEventDebug, 10, "Service event Id = " + SnoticeId);
	   }
    	}                                         // end of try block
    	catch (SQLException e)      
	{	                                  // catch sql exceptions
	    DebugOutput.log(delEventDebug, 15, "Select Service Notice from table. \n");
      	    // On an SQL failure null is returned, and determineOutputState then sends null as the
      	    // reply data.
      	    list = null;
	}
	finally
	{                                       // always do this cleanup
	    try
	    {                                   // in a try block
	        // The result set is closed before its statement; a failure while closing is only
	        // logged.
	        if (rs != null) rs.close();     // close result set
	        if (stmt != null) stmt.close(); // close statement
	    }
      	    catch (SQLException e)	
	    {	                                // catch exceptions during cleanup
	        DebugOutput.log(delEventDebug, 15, "Select Service Notice from table. \n");
	    }
	}                                       // end of finally
	return(list);                           //return the list for all the ServiceEvent Ids
    }


}
