/*
 * Polls devices whose software deployment events are still in progress and times out those that
 * have waited too long. start() reads the timeout setting and starts an event handler, and stop()
 * stops both, so start() must run before stop(). On each pass, determineOutputState() reads
 * SWComponentEvents rows with statusValue 3 that have not been updated for more than 15 minutes,
 * then splits them by age against timeoutInterval. Older rows get status 99 through the event
 * handler. For each younger row, GetSWCStatusInfo() posts a status request to the device and fires
 * the wrapped reply as a "VCAGENT" event.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

/**
 * The SWComponentStatusPolling class is used to:
 *
 * 1. Poll devices with pending software deployment tasks for their status,
 *    marking tasks that exceeded the timeout
 *
 * 2. Start the event handler thread listening for events
 *
 *
 */
public class SWComponentStatusPolling extends ManagementAutomatableAdapter
{
	/**
	 * This is the default of 2 hours in milliseconds (2*60*60*1000 = 7,200,000); start()
	 * overwrites it with the configured value.
	 */
	static long 		timeoutInterval = 2*60*60*1000;

	private boolean 	firstTime = true;
	static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	

	SWComponentEventHandler	eventHandler;


	public String ComponentName() 			{	return new String("SWComponentStatusPolling");	}

	public void  destroy() 				{		}
	
	public void start()
	{
		// The setting is in minutes, with a default of "120". A non-numeric value makes
		// Integer.valueOf throw before super.start() runs; for example "30" becomes 1,800,000 ms.
		Integer timeout = Integer.valueOf(GlobalSettings.getProperty( "SWDeploymentTimeoutInMinutes","120") );
		timeoutInterval = (timeout.intValue() * 60000);
		DebugOutput.log(viewDebug,10,"SWComponentStatusPolling.Set timeout interval to "+ timeout + " minutes");
		super.start();
		// eventHandler is only created here, so stop() depends on start() having run first.
		eventHandler = new SWComponentEventHandler();
	    eventHandler.start();
	}
	
	public void stop()
	{
		super.stop();
		eventHandler.stop();

	}
	


	public boolean determineOutputState(boolean comingFromPath)
	{
		// Each group of three vectors is filled in step, so index i of the device, task and notice
		// vectors always describes the same database row.
		Vector deviceTimeout = new Vector();
		Vector taskIdTimeout = new Vector();
		Vector noticeIdTimeout = new Vector();
		
         Vector deviceList = new Vector();
		Vector taskIdList = new Vector();
		Vector noticeIdList = new Vector();
		
		DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.determineOutputState. Entry\t"+System.currentTimeMillis());
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;
		
		try{
				/* Find in-progress events that have not been updated in the last 15 minutes */
				StringBuffer queryStr = new StringBuffer("select deviceKey, jobId, noticeId, UpdateTime from SWComponentEvents where statusValue=3");
				// Both branches select rows idle for more than 15 minutes: MS SQL compares whole
				// minutes with DATEDIFF, and the other branch compares epoch seconds against 900
				// (15 × 60).
				if (MxCMS.isMsSQL())
				   queryStr.append(" AND DATEDIFF(minute,UpdateTime, getDate()) > 15");
				else
			    	  queryStr.append(" AND (date_part('epoch', current_timestamp) - date_part('epoch', updatetime)) > 900");
			     DebugOutput.log(viewDebug,5,"SWComponentStatusPolling. get the update device list");
			     myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentStatusPolling.determineOutputState");
				stmt = myConnection.createStatement();
				rSet = stmt.executeQuery(queryStr.toString());
				while (rSet.next())
				{
					int deviceKey = rSet.getInt("deviceKey");
                    String jobId = rSet.getString("jobId");
                    int noticeId = rSet.getInt("noticeId");
                    Date curDate = new Date(rSet.getTimestamp("UpdateTime").getTime());
                    Date now = new Date();
                    // With a 120-minute timeout, a row last updated 130 minutes ago goes to the
                    // timeout vectors, while one updated 20 minutes ago is polled again.
                    if (now.getTime() - curDate.getTime() > timeoutInterval)
                    {
                    	deviceTimeout.addElement(new Integer(deviceKey));
                    	taskIdTimeout.addElement(jobId);
                    	noticeIdTimeout.addElement(new Integer(noticeId));	              	
                    }
                    else
                    {
                       deviceList.addElement(new Integer(deviceKey));
                	    taskIdList.addElement(jobId);
                	    noticeIdList.addElement(new Integer(noticeId));	
					}
				}
			}
		catch (Exception e)
			{
				
			DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.updateSWCEventTable. Error "+e);
			e.printStackTrace();
		}
		finally
		{
			/* close connection */
			try
			{
				// Each close runs only if its object was created, because the query may have
				// failed at any earlier step.
				if (rSet != null)
				{
					rSet.close();
					rSet = null;
				}
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}
			catch( SQLException sqle )
			{
				DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.updateSWCEventTable. Close connection error "+sqle);	
			}
			// The connection is released even when closing the result set or statement failed, and
			// errors from the release are ignored.
			try { DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch( SQLException e )	{}
			 // These loops sit in finally, so rows read before a query error are still timed out
			 // or polled; timed-out rows are marked by device key and notice id with status 99.
			 for (int i = 0; i < deviceTimeout.size(); i++)
	                {
	                    Integer timeoutDevKey = (Integer)deviceTimeout.elementAt(i);
	                    String timeoutJobId = (String)taskIdTimeout.elementAt(i);
	                    Integer timeoutNoticeId = (Integer) noticeIdTimeout.elementAt(i);
	                    DebugOutput.log(viewDebug,10,"SWComponentStatusPolling.timeout on device " + 
	                    MxNodeController.getDefaultControllerNoEx().getNodeByKey(timeoutDevKey).getDeviceName());
	                    SWComponentEventHandler.updateSWComponentEventStatus(timeoutDevKey,timeoutNoticeId,99);
	                	}
			 for (int j = 0; j < deviceList.size(); j++)
	    		{
	                Integer devKey = (Integer)deviceList.elementAt(j);
	                MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
	                String jobId = (String)taskIdList.elementAt(j);
	                Integer noticeId = (Integer) noticeIdList.elementAt(j);
	                DebugOutput.log(viewDebug,10,"SWComponentStatusPolling.Polling device "+device.getDeviceName());
	            	// The notice id, converted to a string, is what the device is asked about and
	            	// what selects the request's user.
	            	GetSWCStatusInfo(device, noticeId.toString());

			}
		}
		DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.determineOutputState. Exit\t"+System.currentTimeMillis());
		if (firstTime)
			firstTime = false;
		return true;
	}
	/**
	 *	Request the task status from the device and fire the response as a status event
	 *
	 *	@param device		The device to poll
	 *	@param taskId		The task whose status is requested
	 *	@return				0 if the status event was fired, -1 otherwise
	 */
	public int GetSWCStatusInfo(MxNode device, String taskId)
	{
	    int opStat = -1;
	    String eventData = "";
	    // The request XML is built from a fixed caller name and the given id, and the same id is
	    // used to look up the user the POST is sent as.
	    String request = SWMgrXMLHelper.getStatusRequest("XEStatusPolling", taskId);
	    DebugOutput.log(viewDebug,10,"SWComponentStatusPolling. resquestHeader\n"+request);
	    MxUser user = SWComponentEventHandler.getNoticeUser(taskId);
	       SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
            SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.newPostSWDRequest( "POST",device , "vcagent", request, user );
            DebugOutput.log(viewDebug,30,"SWComponentStatusPolling. response data\n" + respData);
			// reqStat stays 0 when there is no response, which fails the 1–299 success check
			// below.
			int reqStat = 0;
			if (respData != null)
				reqStat = respData.getOpStatus();
			if( (reqStat > 0) && (reqStat < 300)  )
			{
	        String endTag = "</Event_specific></httpEvent>";
	        String startTag = "<httpEvent><Event_specific><Category>CPQ_VCAgent</Category><id>GetTaskStatus</id>\n";
	        try
	        {
	        	// If the conversion throws, eventData stays empty, and the else branch still wraps
	        	// it into an event with no content.
	        	eventData = respData.getRespString();
	        }
	        catch(Exception e)
	        {
	        	 DebugOutput.log(viewDebug,5,"SWComponentStatusPolling error converting response to string");
	        	 e.printStackTrace();
	        }
	        // The wrapper tags must follow any XML declaration. For "<?xml
	        // version='1.0'?><Status/>", "?>" is found at index 19, so tagIdx becomes 21 and the
	        // declaration stays first. A reply with no declaration, or with "?>" at index 0, is
	        // simply enclosed between the tags.
	        int tagIdx = eventData.indexOf("?>");
	        if (tagIdx > 0)
	        {	        
	            tagIdx += 2;
	        	String xmlTag = eventData.substring(0, tagIdx);
	        	String data = eventData.substring(tagIdx, eventData.length());
	        	eventData = xmlTag + "\n" + startTag + "\n" + data + "\n" + endTag;
	        }
	        else
	        {
		        eventData = startTag + eventData + endTag;
	        }
	    	DebugOutput.log(viewDebug,20,"SWComponentStatusPolling. Event data\n"+eventData);
	        // The event carries two values in order: the device's first IP address and the wrapped
	        // XML.
	        Vector eventDataVect = new Vector(2);
	    	eventDataVect.add( device.getIPAddress(0) );
	        eventDataVect.add( eventData );
	        GenericEvent swcEvent = new GenericEvent( this , "VCAGENT" ,eventDataVect );
	    	InterconnectEngine.maEngine.fireEvent(swcEvent);
	    	// The method returns 0 only after the event was fired; every HTTP failure leaves it at
	    	// -1.
	    	opStat = 0;
	    	DebugOutput.log(viewDebug,5,"SWComponentStatusPolling. fired Software Deployment get status Event");
			}
			else
			{
			    DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.GetSWCStatusInfo received HTTP error " + reqStat + " from " + device.getDeviceName());
			}
	    return opStat;
}
} // SWComponentStatusPolling class
