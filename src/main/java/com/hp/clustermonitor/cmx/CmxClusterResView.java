package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Locale;
import java.util.Vector;

/**
 * A per-user, per-scope view of one cluster resource: it tracks the last status sent and the
 * dataviewer sessions that want data, and fires status and data events through the interconnect
 * engine.
 */
public class CmxClusterResView
{
 // private variables
 private String      userName;    	// user name
 private String      scopeId;     	// user scope
 private CmxResourceInst	instObj;  // reference to the instance object
 private CmxStatus  	    oldStatus;	// last status that was sent
 private boolean	   getStatusRespPending;// indicates whether a status response
 // is still pending
 private boolean   sendData;	        // indicates whether to send data
 private Vector	   dvVector;	      	// vector of dataviewer session objects
 private Locale guiLocale;
 private CmxRequest startReq; // request that started this view
 private CmxPropertiesInterface cmxProp ;  // properties object

 
 /**
  * Constructor : instantiates the resource view.
  */
  public CmxClusterResView(CmxRequest cmxReq, CmxPropertiesInterface cmxProp)
  {
	this.startReq = cmxReq;
	this.cmxProp = cmxProp;
	userName = cmxReq.getUserName();
	scopeId = cmxReq.getScopeId();
	guiLocale = cmxReq.getLocale();
	getStatusRespPending = false;	
	sendData = false;
	dvVector = new Vector();
  }

  public void cleanUp()
  {
	instObj = null;	
	cmxProp = null;	
	dvVector = null;
  }
	
  /**
   * refers to the instance object
   */
  public void attachTo(CmxResourceInst obj)
  {
  	instObj = obj;
  }

  /**
   * indicates an end of request
   */
  public void detachTo()
  {
  	instObj = null;
  }

  public void resetStatus()
  {
  	oldStatus = null;
  } 
  
  
  /**
   * updateStatus : Gets the status object from the actual (extended resource plug-in)  
   * 	resource. The ResView status is 
   *	compared to the status got now. A status changed event is sent if it has 
   *	changed. A GetStatusResponseEvent is sent if a response 
   *	is pending. A data event is sent out if data is requested
   * 
   */
  public void updateStatus(Object value)
  {
  	// Properties are fetched again on every update, keyed by the cluster and node name of the
  	// starting request.
  	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
	
	// The previous status is passed in so the resource can decide whether anything changed;
	// oldStatus is replaced only when isStatusChanged() reports a change.
	CmxStatus newStatus = instObj.getCmxObject().getStatus(value, properties, oldStatus, startReq);
	if(newStatus.isStatusChanged())
	{
	   // Set before firing so the event, the pending response below and fireData all use the
	   // status just computed.
	   oldStatus = newStatus;
	   fireEvent(oldStatus, "compaq.clustermonitor.cmx.StatusUpdateEvent");
	}  
	// check pendingFlag and fire the event 
	if(getStatusRespPending)
	{
	   // The flag is cleared before firing, so one pending sendStatus request yields exactly one
	   // response. If no change has been seen yet, oldStatus may still be null here.
	   getStatusRespPending = false;
	   fireEvent(oldStatus,"compaq.clustermonitor.cmx.GetStatusResponseEvent");
	}
	// check if data to be sent
	if(sendData)
	   fireData();	
  }
		
  /**
   * sendStatus : Sends out a status response event, if the status is available immediately
   * 			  else sets the pending flag for response
   */
  public void sendStatus()
  {
	// if data dont exist : set the flag true
	if(oldStatus == null)
		getStatusRespPending = true;
	else 
		fireEvent(oldStatus,"compaq.clustermonitor.cmx.GetStatusResponseEvent");
  }		

  /**
   * startGetData : starts sending data to the dataviewer session. if the session already exists
   * 		increments the count of number of DVs for that session
   */
  public void startGetData(NetAutomationEventRequest e)
  {
  	int i,max; 
	boolean alreadyPresent = false;
	CmxDvSession session;
    
  	DataViewerRequest	dvReq = (DataViewerRequest)(e.getParameterSet());
	UserSession u = e.getSession();

	// The scan and the add are inside one lock, so two starts from the same session cannot create
	// two entries.
	synchronized(dvVector)
	{
		max = dvVector.size();
		for(i=0;i < max;i++)
  		{
	  		session = ((CmxDvSession)dvVector.elementAt(i));
	  		// Sessions are matched by reference, not equals; a different UserSession object for
	  		// the same user counts as a new session.
	  		if(u == session.getSession()) 
	  		{
		      //increment the no of DVs 		
	  		  session.incrementNumberOfDvs();
	      	  alreadyPresent = true;
	      	  break;
  	          }
          }
	  // if no session is already present add the new session	
	  if(!alreadyPresent)
	  {
	    // A new session entry keeps the response id of its first request; later starts from the
	    // same session only raise the count.
	    session = new CmxDvSession(dvReq.getResponseId(),e.getSession());
	    dvVector.addElement(session);
	  }
	}
	// Set outside the lock; once any session has been registered, updateStatus pushes data on
	// every call.
	sendData = true;
	// fire the data once 	
	fireData(e.getSession(),dvReq.getResponseId()); 	
  }
	

  /**
   * stopGetData  : decrements the no of Count of DVs of the session. removes the session if
   * 				  no of count is zero.
   */
  public void stopGetData(NetAutomationEventRequest e)
  {
  	int i,max; 
	boolean removed = false;
	CmxDvSession session;
    
  	UserSession u = e.getSession();
	synchronized(dvVector)
	{
		max = dvVector.size();
		for(i=0;i<max;i++)
		{
	  		session = ((CmxDvSession)dvVector.elementAt(i));
	  		if(u == session.getSession()) // removal by reference 
	  		{
			  DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
			  	"CmxClusterResView.stopGetData: decrementing number of DVs for a session");
			  // decrement number of DVs for a session 
			  if(session.decrementNumberOfDvs() == 0)
	      	  {
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
				  "CmxClusterResView.stopGetData: Removing the DV session");
      		  // Removing while iterating is fine only because the loop breaks right after.
      		  dvVector.removeElementAt(i);
	      	  }	
      		  // A stop counts as handled even when other DVs of the session remain and the entry
      		  // stays.
      		  removed = true;
      		  break;
	        }
	     }	
		// log a request for a non existing session
	    if(!removed)
		 DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),0,
			  	"CmxClusterResView.stopGetData: Recieved a stop for non existing session");									
		// Data pushing stops only when no session is left; a stop for an unknown session can still
		// clear the flag if the list is already empty.
		if(dvVector.size() == 0)
			sendData = false;		 					
    }
  }
		  			
  /**  	
   * fireData : Gets the data from the actual resource plugin. Creates a data viewer response 
   * 		and fires it to all data viewer sessions
   */
  private void fireData()
  {
  	int i,max;  	
	CmxDvSession s;
  	Object dataObject = instObj.getValueObject();
	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
		  	
   	// No data is sent until both a value and a first status exist, since the response is built
   	// from the status.
   	if( (dataObject == null) || (oldStatus == null))
  	  return;

 	// One response object is built and shared by every session's reply.
 	DataViewerResponse resp = new DataViewerResponse(dataObject, properties,
					oldStatus.getInternalStatusObject(), oldStatus.getDataViewerDesc(), startReq);	  	  
	max = dvVector.size();
	for(i = 0; i<max; i++)
	{
	  s = (CmxDvSession)dvVector.elementAt(i);
	  NetAutomationEvent dataEvent = new NetAutomationEventReply(this,s.getEventId(),resp,s.getSession(),null);	  	
	  InterconnectEngine.maEngine.fireEvent(dataEvent);
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					   "CmxClusterResView.fireData: Fired data to a exiting dataviewer session for "+ instObj.getCmxObject().getCmxName() +" cmx"); 
	}	  	
  }

  /**  	
   * fireData : fires data to a particular dataviewer request
   */
  public void fireData(UserSession s, String eventId)
  {

  	UserSession target = null;
  
  	Object dataObject = instObj.getValueObject();
	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
	 	
   	if( (dataObject == null) || (oldStatus == null))
  	  return;

 	DataViewerResponse resp = new DataViewerResponse(dataObject, properties,
					oldStatus.getInternalStatusObject(), oldStatus.getDataViewerDesc(),startReq);	  
	
    NetAutomationEvent dataEvent = new NetAutomationEventReply(this,eventId,resp,s,null);	  	
	InterconnectEngine.maEngine.fireEvent(dataEvent);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					 "CmxClusterResView.fireData(s,e): Fired first data to a dataviewer session for "+ instObj.getCmxObject().getCmxName() +" cmx");	
  }

  /**
   * fireEvent : Creates a cmx response object and fires an event with the required type
   * 			and this cmx response object. The source is this view
  */
  private void fireEvent(CmxStatus statusObj, String eventType)
  {
	// The cluster view passes null in the fourth slot, where the node view passes the device name.
	CmxResponse resp = new CmxResponse(instObj.getCmxObject().getCmxName(), scopeId, instObj.getDeviceName(), 
			null, userName, statusObj.getStatus(), statusObj.getToolTipText(),
			statusObj.getProblemVector(),	statusObj.getNewProblemVector(), 
			statusObj.getDate(),statusObj.getLastStatusChanged(),
			statusObj.getFormatOfToolTipText(), statusObj.getListOfParametersForToolTip(),
			statusObj.getResourceBundleName(),statusObj.getListOfEventDesc());			
	GenericEvent respEvent = new GenericEvent(this, eventType);
	respEvent.setData(resp);
	InterconnectEngine.maEngine.fireEvent(respEvent);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					 "CmxClusterResView.fireEvent: Fired an event to MAM from " + instObj.getCmxObject().getCmxName() +" cmx");			
		
 }
  /**
   * equals : 	checks whether this object equals a passed object.  
   *    			Equality is tested on the basis of UserName and scope ID
   */    
  public boolean equals(Object eql)
  {
  	CmxClusterResView temp;
	CmxRequest temp1;
	
  	// A view also compares equal to a CmxRequest with the same user name and scope id, so a list
  	// of views can be searched with a request. hashCode is not overridden to match.
  	if(eql instanceof CmxClusterResView)
  	{
  		temp = (CmxClusterResView)eql;
  		if((temp.getUserName().equals(userName)) && (temp.getScopeId().equals(scopeId)))
  			return true;
  		else
  			return false;
  	}
  	else if(eql instanceof CmxRequest)
    {
	 	temp1 = (CmxRequest)eql;
		if((temp1.getUserName().equals(userName)) && (temp1.getScopeId().equals(scopeId)))
			  return true;
	    else
			  return false;
	}	
	else
  	  return false;
  }	
	
  public String getUserName()     { return userName; }
  public CmxResourceInst getResourceInst() { return instObj; }
  public String getScopeId()      { return scopeId; }
}
