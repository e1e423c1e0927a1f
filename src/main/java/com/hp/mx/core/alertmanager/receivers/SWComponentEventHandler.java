/*
 * Receives software-deployment events from agents through the automation engine, queues them, and
 * parses each event's XML on its own worker thread to update job, notice and database state. start
 * registers the handler as an event sink and launches run on a thread. eventOccurred pushes each
 * matching event's data onto a static queue; run blocks in waitForEventAvailable, pops an entry
 * and hands its device address and XML to processEvent. Status reports replace rows in the
 * SWComponentEvents table, terminal statuses mark the device's job target complete, and each
 * status can raise the severity of the task's notice. The public static helpers apply a status for
 * a device and notice without needing an XML event.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentComponent;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxDefaultUser;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SWComponentEventHandler  implements Runnable, AutomationListener, HTTPEventHandlerInterface{
    
    // Automation event id for component events from the agent
    public static final String               SWComponentEventId      = "VCAGENT";
    
    /**
     * Shared debug channel; each log call passes its own level, from 5 for key events to 30 for
     * full XML dumps.
     */
    public static  DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
    
    // Agent update component status codes
    public static final int ERROR                     = 0;
    /**
     * Codes 0 to 4 and 99 are results reported by the agent; isTerminalStatus treats only
     * INPROGRESS and the MX code IN_QUEUE as still pending.
     */
    public static final int SUCCESS                   = 1;
    public static final int REBOOT_SUCCESS            = 2;
    public static final int INPROGRESS                = 3;
    public static final int BUSY_REJECT               = 4;
    public static final int TIMEOUT_ERROR             = 99;
    
    // MX update component status codes
    public static final int IN_QUEUE                  = 98;
    public static final int MINOR_ERROR               = 97;
    /**
     * Codes 89 to 98 are produced on the MX side; getStatusReportValue folds most of them into
     * ERROR or MINOR_ERROR before they reach a notice.
     */
    public static final int FAILED_WAKEUP             = 96; // wakeup of agent host failed
    public static final int TASK_CANCELLED            = 95;
    public static final int DEVICE_REMOVED            = 94;
    public static final int NO_DEVICE_ADDRESS         = 93;
    public static final int HTTP_DISABLED             = 92; // http not enabled on agent
    public static final int HTTP_NOT_ON_AGENT         = 91; // agent lacks required http support
    public static final int AGENT_NOT_ON_DEVICE       = 90; // no agent on target device
    public static final int SIM_RESTARTED             = 89;
    
    public static final int SWITCH_TOO_MANY_COMPONENTS = 200;
    public static final int SWITCH_NOT_SWITCH_COMPONENT = 201;
    public static final int SWITCH_ERROR_RETRIEVING_COMPONENT = 202;
    
    // HTTP internal return status
    public static final int HTTP_ERROR                = 1000;
    /**
     * Internal HTTP codes start at HTTP_ERROR; getStatusReportValue maps any code strictly above
     * HTTP_ERROR to ERROR, so 1001 and 1007 count as errors while 1000 itself passes through
     * unchanged.
     */
    public static final int HTTP_INTERNAL_ERROR_GENERAL  = HTTP_ERROR;
    public static final int HTTP_INTERNAL_ERROR_BAD_URL = HTTP_ERROR + 1;
    public static final int HTTP_INTERNAL_ERROR_EXEC = HTTP_ERROR + 2;
    public static final int HTTP_INTERNAL_ERROR_NULL_USER = HTTP_ERROR + 3;
    
    public static final int CANNOT_UPDATE_CIM7_DEVICE = HTTP_ERROR + 7;
    
    /**
     * Status types stored in the statusType column; processTaskStatusEvent always records its
     * reports as STATUS.
     */
    public static final int UNKNOWN			      = 100;
    public static final int STATUS			      = 101;
    public static final int DOWNLOAD		      = 102;
    public static final int INSTALLATION	      = 103;
    public static final int INVENTORY			  = 104;	
        
    /**
     * Event type names, compared case-insensitively with the text of the first id element in the
     * event XML.
     */
    public static final String taskStatusEvent =  "GetTaskStatus";
    public static final String downloadCompleteEvent = "DownloadComplete";
    public static final String installCompleteEvent = "InstallComplete";
    
    /**
     * Static, so only the first start call across all instances registers the sink and launches a
     * worker.
     */
    static boolean                           registeredEvent         = false;  
    /**
     * Static and so shared by every instance, but guarded by the synchronized instance methods,
     * which lock the individual handler rather than the class.
     */
    static Queue eventQueue = new Queue();  
    /**
     * Checked only at the top of each run iteration, so setting it ends the loop after the current
     * wait and event finish.
     */
    private boolean                           terminate               = false;

    /**
     * Numeric id for the event name, resolved once per instance and compared in eventOccurred to
     * filter incoming events.
     */
    int SWCEventId = Message.getMessageId(SWComponentEventId);
    Integer SynchObj = new Integer(1);
    
    public void SWComponentEventHandler()  {
       
    }
    
    public String ComponentName(){
        return("SWComponentEventHandler");
    }
        
    /**
     * Registers this object as the sink for the agent event and runs this object's run loop via
     * Runnable2, which is expected to provide the thread; later calls do nothing once
     * registeredEvent is set.
     */
    public synchronized void start()
    {
        if (!registeredEvent)
        {
             DebugOutput.log(viewDebug,5,"SWComponentEventHandler.Start");         
             InterconnectEngine.maEngine.addEventSink( this, SWComponentEventId );
             registeredEvent = true;
             Runnable2.runThis(this);             
        }
    }
    
    /** Stop ...
     * Unregisters the event sink, waits for the queue to drain and ends the worker loop.
     */
    public void stop()
    {
        DebugOutput.log(viewDebug,5,"SWComponentEventHandler.Stop");
        InterconnectEngine.maEngine.removeEventSink( this, SWComponentEventId );
        int waitCount=0;
        
       // Gives the worker a bounded time to drain the queue after the sink is removed, so no new
       // events arrive while waiting.
       while (getEventQueueSize() >0)
       {
           try{
               Thread.sleep(500);
           }catch(Exception ex)
           {
           }
           // Wait more than 1 minute and still has messages, no more wait
           waitCount++;
           // The loop breaks once the count passes 120, so it makes at most 121 sleeps of 500 ms,
           // about 60.5 seconds, before giving up on the remaining events.
           if (waitCount > 120) break;
       }
       
       terminate = true;      
    }
        
     /** eventOccurred ...
     *  This method is called by the Automation engine when our event occurs.
     */
    public void eventOccurred( AutomationEvent ae )
    {
         int id = ae.getEventId();
         // Other event ids are ignored; a matching event is cast to GenericEvent and its data is
         // queued unchanged for the worker thread.
         if (ae.getEventId() == SWCEventId)
         {
            DebugOutput.log(viewDebug,5,"SWComponentEventHandler.eventOccurred.\t"+System.currentTimeMillis());
            GenericEvent ge = (GenericEvent)ae;
            Object request = ge.getData();
            // The queued object must be a Vector whose first element is the device IP string and
            // second the XML string, because run casts it that way.
            pushSWCEventObj(request);
         }
    }
    
    public void run()
    {
           
        String  XMLData;
        // Each iteration handles at most one event, so a burst of events takes several passes
        // through waitForEventAvailable.
        while(!terminate)
        {
            try{
                DebugOutput.log(viewDebug,20,"SWComponentEventHandler.Waitting for HTTP Event ");
                waitForEventAvailable();
                // Re-checks the size before popping, so a pass that finds the queue empty after
                // the wait simply loops again.
                if (getEventQueueSize() != 0)
                {
                    Vector eventData = (Vector)popSWCEventObj();
                    
                    DebugOutput.log(viewDebug,10,"SWComponentEventHandler.Start response.\t"+System.currentTimeMillis());
                    String devIpAddr = (String)eventData.elementAt(0);
                    XMLData = (String)eventData.elementAt(1);
                    processEvent(devIpAddr, XMLData);
                    DebugOutput.log(viewDebug,10,"SWComponentEventHandler.End response.\t"+System.currentTimeMillis());
                }
            } catch(Exception e){
                System.out.println("SWComponentEventHandler.Run() Errorr "+e);
                e.printStackTrace();
            }
        }
    }
    
   
    /** waitForEventAvailable
     * Block until events are in the queue
     */
    public synchronized void waitForEventAvailable() {
        // The while loop re-tests the size after every wake-up, so an interrupted or spurious
        // return from wait goes back to waiting until an entry exists.
        while(getEventQueueSize()==0)
        {
            try{
                // wait releases this object's monitor, which lets pushSWCEventObj on the same
                // instance enter and call notifyAll.
                wait();
            }catch(Exception ex)
            {
                System.out.println("SWComponentEventHandler.IsEventAvailable Error "+ex);
            }
        }
    }
        
    public synchronized Object popSWCEventObj()
    {
        // Returns the next entry and removes it; callers check the size first, since this does not
        // block on an empty queue.
        return eventQueue.pop();
    }
    
    public synchronized void pushSWCEventObj(Object p)
    {
        // Pushing and notifying under the same monitor that waitForEventAvailable waits on means a
        // push cannot slip between its size check and its wait.
        eventQueue.push(p);
        
        // Notify other thread if it is waiting
        notifyAll();
    }
    
    public synchronized int getEventQueueSize()
    {
         return eventQueue.size();
    }
    /**
     * Identifies the sending device by IP, parses the XML, reads the event type from the first id
     * element, and dispatches: GetTaskStatus records the status, while DownloadComplete and
     * InstallComplete also notify the deployment component, with InstallComplete additionally
     * marking the job target complete.
     */
    public void processEvent(String devIpAddr, String XMLData)
    {
        DebugOutput.log(viewDebug,25,"Event XMLData\n"+new String(XMLData));
                
        try {
            
            // Get VCAgent device 
            MxNode dev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(devIpAddr);
            // An event from an address with no discovered node is logged and dropped before any
            // XML is parsed.
            if (dev == null) {
                DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Received HTTP event from undiscovery device ("+devIpAddr+")");
                return;
            }
                
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Event data comes from the network: do not resolve external entities
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // Convert response data string to input stream 
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData.getBytes("UTF-8"));
            
            // Parse errors throw and land in the general catch below, so malformed XML is only
            // logged.
            Document doc = docBuilder.parse(xmlStream);
            
            Element eventElem = doc.getDocumentElement();
            
            String eventId = null;
            String eventType = null;
            boolean validEvent = false;
            NodeList nodeList = eventElem.getElementsByTagName("id");
            if ((nodeList != null) && (nodeList.getLength() > 0)) {
                Element tmpElement = (Element)nodeList.item(0);
                Node valNode = (Node)tmpElement.getFirstChild();
                // Uses the first text child of the first id element; an empty id element has no
                // child, and the resulting exception ends processing through the general catch.
                eventType = valNode.getNodeValue().trim();
            }
            
            if (eventType != null) {
                // The taskid value is the notice (alert) id; it is read here for the completion
                // events, and processTaskStatusEvent reads it again itself.
                nodeList = eventElem.getElementsByTagName("taskid");
                if ((nodeList != null) && (nodeList.getLength() > 0)) {
                    Node valNode = nodeList.item(0).getFirstChild();
                    eventId = valNode.getNodeValue().trim();
                }
                if (eventType.equalsIgnoreCase(taskStatusEvent)) { // Get Task status
                    DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Status event from device "+dev.getDeviceName());
                    processTaskStatusEvent(eventElem, dev,XMLData);
                } else if (eventType.equalsIgnoreCase(installCompleteEvent) || eventType.equalsIgnoreCase(downloadCompleteEvent) ) { // Installation complete
                    // Both completion types share the steps below; this flag adds the final
                    // job-target update for InstallComplete only.
                    boolean installCompleted = false;
                    if (eventType.equalsIgnoreCase(installCompleteEvent)) {
                        DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Install complete event from device "+dev.getDeviceName());
                        installCompleted = true;
                    } else {
                        DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Download completed from device "+dev.getDeviceName());
                    }
                    
                    // Post a download completed event to wake up the deployment component
                    if (eventId != null){
                        // The woken component receives the data as two Integers, task id first and
                        // device key second; a non-numeric task id throws NumberFormatException
                        // here and skips the rest of the event.
                        Vector data = new Vector(2);
                        data.addElement(new Integer(eventId));
                        data.addElement(new Integer(dev.getDeviceKey()));
                        GenericEvent swdEvent = new GenericEvent( this, SWDeploymentComponent.downLoadCompletedEvent, data );
                        InterconnectEngine.maEngine.fireEvent( swdEvent );         
                        
                        // Runs after the completion event is fired, so the status row and notice
                        // are updated for completion events as well as for plain status events.
                        processTaskStatusEvent(eventElem, dev,XMLData);
                        
                        if (installCompleted) {
                              DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. installCompleteEvent update SW status on "+ dev.getDeviceName());
                              // Example: InstallComplete with taskid 42 fires the event with data
                              // 42 and the device key, records the task status, then looks up
                              // alert 42, takes its related job id and marks this device's target
                              // COMPLETE in that job.
                              AlertObject alert = AlertController.getDefaultController().getAlert(Integer.parseInt(eventId));
                              String jobId = alert.getRelatedJobId();
                              updateTargetJobStatus(jobId, dev, MxTargetState_t.COMPLETE);
                        }                        
                    } else {
                         DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. DownloadComplete received invalid taskId tag (null).");
                    }
                } else {
                    DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Received invalid event type "+eventType+" on device "+dev.getDeviceName());
                }
            } else {
                DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Received invalid event type. No id tag.");
            }
        }
        catch(MxUndefinedNodeException ex)
        {
            // Thrown when the node lookup itself fails; handled like a null lookup, by logging and
            // dropping the event.
            DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processEvent. Received HTTP event from undiscovery device ("+devIpAddr+")");
            return;
        }
        catch(Exception e)
        {
          viewDebug.error("SWComponentEventHandler.ProcessEvent() Error"+e);
        }
    }

    /**
     * Loads the job, resolves the user who ran its task, sets this device's target status to the
     * given state, stores it back on the job, and then refreshes the device's software inventory
     * status on behalf of that user; any failure is printed and swallowed.
     */
    public static void updateTargetJobStatus(String jobId, MxNode dev, MxTargetState_t status) {
        try {
            MxJobIfc jobIfc = MxJobManager.getJobIfc(jobId);
            MxJob job = jobIfc.getJob();
            MxUser user = null;
            if (job != null) {
                String userStr = job.getTaskRunBy();
                MxUserName uName = new MxUserName(userStr);
                MxObjectID uID = new MxObjectID(uName);
                user = MxUserController.getDefaultController().getUser(uID);
            }
          
            // The status object is fetched by the device's object id, modified and then passed
            // back to addTargetStatus so the job keeps the new state.
            MxTargetStatus stat = job.getTargetStatus(dev.getObjectID());
            stat.setState(status);
            job.addTargetStatus(stat);
            SWDeploymentDcComp.updateDeviceSWInventoryStatus(dev, user);
        } catch(Exception e) {
            System.out.println("in SWComponentEventHander.updateTaskStatus - " + e);
            e.printStackTrace();
        } 
    }
    
    /**
     * Reads the task id from the first taskid element and the result and loghref attributes of the
     * first taskStatus element, and records the result only when both the id and the result are
     * present.
     */
    private void processTaskStatusEvent(Element eventElem, MxNode dev, String XMLData) {
        String eventId = null;
        String taskStat = null;
        String logUrl = null;
        
        NodeList nodeList = eventElem.getElementsByTagName("taskid");   
        if ((nodeList != null) && (nodeList.getLength() > 0)) {
            Node valNode = nodeList.item(0).getFirstChild();
            eventId = valNode.getNodeValue().trim();
        }
        
        nodeList = eventElem.getElementsByTagName("taskStatus");
        if (nodeList.getLength() >0)
        {
            Element tmpElement = (Element)nodeList.item(0);             
            // DOM getAttribute returns an empty string, not null, for a missing attribute, so a
            // taskStatus element without result still passes the null check and then fails the
            // integer parse below.
            taskStat = tmpElement.getAttribute("result");
            logUrl = tmpElement.getAttribute("loghref");
        }
        
        DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processTaskStatusEvent. Received GetTaskStatus Event on task "+eventId+" status "+taskStat);
        // Valid GetStatus event
        
        if ((eventId != null) && (taskStat != null)) {
            DebugOutput.log(viewDebug,10,"SWComponentEventHandler.processEvent. Update task "+eventId+". TaskStatus:"+taskStat);
            
            // The result attribute must be a decimal integer; a non-numeric value throws out of
            // this method to the caller's catch.
            Integer eventStatus = new Integer(taskStat);
            updateSWCEventTable(eventId, dev.getDeviceKey(), STATUS, eventStatus.intValue(),logUrl, XMLData);
            
        } else {
            // Not valid GetStatus event
            DebugOutput.log(viewDebug,5,"SWComponentEventHandler.processTaskStatusEvent. Received Invalid GetTaskStatus Event on task "+eventId+" status "+taskStat+"\nXML data:"+XMLData);
        }
    } 
    /** updateSWCEventTable
     * For example
     * 
     *  process attribute :
     *    table: SWComponentEvents
     *  key: noticeStr
     *  data:
     *    statusType:  STATUS,DOWNLOAD or INSTALLATION
     *    status:  
     *  
     */    
    private void updateSWCEventTable(String noticeStr, int deviceKey, int statusType, int status,String logUrl,String eventContent){
        
        Connection myConnection = null;
        Statement  stmt = null;
        ResultSet rSet = null;
        PreparedStatement prepStatement = null;
        int noticeId = 0;
        ByteArrayOutputStream outStream = null;
        String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
        String dateStr = "getDate()";
        if (dbType.equalsIgnoreCase("PostgreSQL")) dateStr = "current_timestamp";
        
        try {
            
            DebugOutput.log(viewDebug,30,"SWComponentEventHandler.updateSWCEventTable eventContent:\n"+new String(eventContent));
            
            // The notice id string must parse as an integer; the notice's related job id then keys
            // the table row together with the device key.
            noticeId = (new Integer(noticeStr)).intValue();
            
            AlertObject notice =  AlertController.getDefaultController().getAlert(noticeId);
            String jobId  = notice.getRelatedJobId();
            
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentEventHandler.updateSWCEventTable1");
            
            stmt = myConnection.createStatement();
            
            // remove the old record
            int deletedRows = stmt.executeUpdate("delete from SWComponentEvents where "+
            "deviceKey="+deviceKey+" AND jobId='"+jobId+"'");

            stmt.close();
            stmt = null;
            
            if (deletedRows > 0) {
                try {
                    outStream = new ByteArrayOutputStream();
                    
                    outStream.write(eventContent.getBytes("UTF-8"));        
                    
                    // The device key, status values, job id and notice id are placed into the SQL
                    // text, while the log URL and the XML bytes are bound as parameters; dateStr
                    // inserts the database's own current-time function, current_timestamp on
                    // PostgreSQL and getDate() otherwise.
                    prepStatement = myConnection.prepareStatement("insert into SWComponentEvents "+
                    "(deviceKey,statusType, statusValue, logUrl, xmlContent, updateTime, jobId, noticeId) " + 
                    " Values("+deviceKey+","+statusType+","+status+",?,?,"+dateStr+", '"+jobId+"',"+noticeId+")");
                    prepStatement.setString(1, logUrl);
                    // Stores the raw event XML as UTF-8 bytes; the stream length given is the
                    // exact byte count, which can differ from the string length for non-ASCII
                    // text.
                    prepStatement.setBinaryStream(2, new ByteArrayInputStream(outStream.toByteArray()), outStream.size());
                    prepStatement.executeUpdate();
                    prepStatement.clearParameters();
                    prepStatement.close();
                    prepStatement = null;
                    
                    DebugOutput.log(viewDebug,10,"SWComponentEventHandler.updateSWCEventTable. Update event status to noticeId="+noticeId+" deviceKey="+deviceKey);
                } catch(SQLException e) {                 
                    DebugOutput.log(viewDebug,5,"SWComponentEventHandler.updateSWCEventTable. insert Error "+e);
                    e.printStackTrace();
                }    
                
                // Example: a status of 3 (INPROGRESS) leaves the job target untouched, while 1
                // (SUCCESS) or 0 (ERROR) marks this device's target COMPLETE.
                if (isTerminalStatus(status)) {
                    MxNode node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));
                    updateTargetJobStatus(jobId, node, MxTargetState_t.COMPLETE);                                     
                }

                updateNotice(noticeId, status); 
            } else {
                DebugOutput.log(viewDebug,5,"SWComponentEventHandler.updateSWCEventTable- Invalid record on "+
                "deviceKey="+deviceKey+" noticeId="+noticeId);
            }
        } catch(Exception sqle) {
            DebugOutput.log(viewDebug,5,"SWComponentEventHandler.updateSWCEventTable. Error "+sqle);
            sqle.printStackTrace();
        } finally {
            if (prepStatement != null) {
                try {
                    prepStatement.close();
                    prepStatement = null;
                } catch(SQLException sqle1) {
                }
            }
            // Releases the connection even after a failure; the result set argument is always null
            // here.
            closeConnection(myConnection,stmt, rSet);
        }
    }
    
    /** updateSWComponentEventStatus 
     * 
     * Update the operation state for the component event
     */
    public static void updateSWComponentEventStatus(int deviceKey, int noticeId, int status) {
        
        Connection myConnection = null;
        Statement  stmt = null;
        String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
        String dateStr = "getDate()";
        if (dbType.equalsIgnoreCase("PostgreSQL")) dateStr = "current_timestamp";
            
        DebugOutput.log(viewDebug,15,"SWComponentEventHandler.updateSWComponentEventStatus. Update noticeId "+
        noticeId+" Status "+status);   
        
        try {
           AlertObject notice =  AlertController.getDefaultController().getAlert(noticeId);
           String jobId  = notice.getRelatedJobId();
            
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("SWComponentEventHandler.updateSWCEventTable");
            
           stmt = myConnection.createStatement();
           // Affects every row for this device and job; if no row exists the update changes
           // nothing, yet the target and notice steps still run.
           stmt.executeUpdate("update SWComponentEvents set statusValue='"+status+"', UpdateTime = "+
               dateStr+" where DeviceKey="+deviceKey+" and jobId='"+jobId+"'");

           // if terminal status for this node, update job target status.
           if (isTerminalStatus(status)) {
               MxNode node = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));
               updateTargetJobStatus(jobId,node, MxTargetState_t.COMPLETE);                                     
           }

        // update notice in accordance to the new status
        updateNotice(noticeId, status);
           
        } catch(Exception se) {
            DebugOutput.log(viewDebug,5,"SWComponentEventHandler.updateSWComponentEventStatus. Error "+se);
        } finally {
            closeConnection(myConnection,stmt, null);
        }
        return;
    } // end SWComponent Event Status 
    
     /** isTerminalStatus
      * Check the type of status to see if the operation end (succes|failure) or is still pending
      */
   public static boolean isTerminalStatus(int status) {
       
       // Every code other than INPROGRESS (3) and IN_QUEUE (98) counts as terminal, including
       // unknown ones and all error codes, so 99 (TIMEOUT_ERROR) or 1001 both end the operation.
       boolean retval = true;
       
       // check for non-terminal status
       if ((status == INPROGRESS) || (status == IN_QUEUE)) 
       {
           retval = false;          
       }
       return retval;

   } // end isTerminalStatus
    
    /** Check the current deployment status of component or snapshot,
     *  before updating the Task notice.
     */
   public static int getStatusReportValue(int status) {
       
       // Codes not matched below keep their own value, so SUCCESS (1) and REBOOT_SUCCESS (2) pass
       // through unchanged.
       int reportStat = status;
       
       switch (status) {
           
       // Example: 4 (BUSY_REJECT) and 95 (TASK_CANCELLED) both report as 97 (MINOR_ERROR), which
       // updateNotice turns into MINOR severity.
       case BUSY_REJECT:
       case TASK_CANCELLED:
           reportStat = MINOR_ERROR;
           break;
                
       // These delivery and agent failures, plus the agent timeout, report as ERROR, which
       // updateNotice turns into MAJOR severity.
       case HTTP_DISABLED:                       
       case AGENT_NOT_ON_DEVICE:     
       case HTTP_NOT_ON_AGENT:
       case NO_DEVICE_ADDRESS:
       case DEVICE_REMOVED:
       case FAILED_WAKEUP:
       case TIMEOUT_ERROR:                       
           reportStat = ERROR;
           break;
           
       default:           
           
           // Only codes strictly greater than HTTP_ERROR (1000) are mapped, so 1002 becomes ERROR
           // while 1000 is returned unchanged and leaves the notice at OK.
           if (status > HTTP_ERROR) {
                reportStat = ERROR;
           }
           break;
       } // end switch

       
       return(reportStat);

   } // end getStatusReportValue
   
   /** updateNotice 
    *  Compare with  the snapshot/component result, if have
      high priority, set it(the master  notice )to the
      new result
    */
   public static void updateNotice(int masterNoticeId,int taskStatus) {
       
       // Maps the status through getStatusReportValue to a severity (ERROR to MAJOR, MINOR_ERROR
       // to MINOR, anything else OK) and stores it only if it is higher than the notice's current
       // severity, so a notice's severity never goes down.
       DebugOutput.log(viewDebug,15,"SWComponentEventHandler.updateNotice. Update Notice "+masterNoticeId+" status to "+taskStatus);       
       
       AlertObject taskNotice =  null;
      
       AlertController myAlertController = null;
       
       try {
        myAlertController  = AlertController.getDefaultController();
           taskNotice =  myAlertController.getAlert(masterNoticeId);
       } catch(Exception ex){
       }
       if (taskNotice != null) {
           AlertSeverity curSeverity  = AlertSeverity.OK;
           int errorValue = getStatusReportValue(taskStatus);

           switch (errorValue) {
           case ERROR:
               curSeverity = AlertSeverity.MAJOR;
               break;
                   
           case MINOR_ERROR:
               curSeverity = AlertSeverity.MINOR;
               break;

           default:
               break;
           }// end switch
           
           // Example: a notice already MAJOR receiving 95 (MINOR) keeps MAJOR; a notice at OK
           // receiving 0 (ERROR) is raised to MAJOR and saved.
           if (curSeverity.isGreaterThan(taskNotice.getSeverity())) {
               DebugOutput.log(viewDebug,5,"SWComponentEventHandler.updateNotice. Update Notice "+
               masterNoticeId +" to "+curSeverity+" from "+taskNotice.getSeverity());       
            
               taskNotice.setSeverity(curSeverity);             
               try {
                   myAlertController.updateAlert(taskNotice);
               } catch(MxException ex) {
                   viewDebug.exception(ex);
               }
           }
       } 
   } //end updateNotice
   
   /** getNoticeUser
    * Return the user associated with the job that created the notice
    */
   public static MxUser getNoticeUser(String noticeId) {
       
       // Follows the notice to its related job and returns the user who ran that job's task, or
       // null if any step fails.
       MxUser user = null;
       
       Connection myConnection = null;
       Statement  stmt = null;
       ResultSet rSet = null;
            
       try {

           MxCoreTransaction coreTransaction = null;
           try {
               // The job is read inside a transaction owned by the default full-rights user; if
               // that user cannot be loaded, the error is printed and coreTransaction stays null
               // for the getJob call.
               MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
               coreTransaction = new MxCoreTransaction(defaultAdminUser.getObjectID());
           } catch (Throwable ex) {
               System.out.println("SWComponentEventHander.getNoticeUser() - error retrieving admin user: " + ex);
           }    

           AlertObject alert = AlertController.getDefaultController().getAlert(new Integer(noticeId));
           String  jobId  = alert.getRelatedJobId();
           MxJob job = MxJobController.getDefaultController().getJob(coreTransaction, jobId);
           String jobUser = job.getTaskRunBy();
           MxObjectID userObjectId = new MxObjectID(new MxUserName( jobUser));
           user = MxUserController.getDefaultController().getUser(userObjectId);
           
       } catch(Exception e) {  
            DebugOutput.log(viewDebug,5,"SWComponentStatusPolling.getNoticeUser. Error "+e);  
            e.printStackTrace();
       }
       return(user);
   }
    
   /** closeConnection
    * Closes the result set and statement and releases the connection.
    */
    public static void closeConnection(Connection myConnection,Statement stmt, ResultSet rSet) {     
        
        // The result set is closed before the statement; a close failure is only logged, and the
        // outer finally still releases the connection.
        try {           
               try {
                   if (rSet != null)  {
                       rSet.close();
                       rSet = null;
                   }
                   if (stmt != null) {
                       stmt.close();
                       stmt = null;
                   }                 
               } catch (SQLException sqle){
                   DebugOutput.log(viewDebug,5,"SWDeploymentDcComp.Close connection error "+sqle);
               } 
        } finally {
            try {
                // Release errors are ignored, so this method never throws to its caller.
                DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
            }catch(SQLException ex) {  
            }
        }
    } 
    
} // end class
