package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * Node-level counterpart of the cluster view; equality also covers the cluster name and address.
 * instObj is transient, so a deserialized view needs attachTo before use.
 */
public class CmxNodeResView implements Serializable
{
 // private variables
 private String      userName;    	// user name
 private String      scopeId;     	// user scope
 private String 	 clusterName;	// cluster name
 private String 	 clusterAddress;	// cluster address
 private transient CmxResourceInst	instObj;  // reference to the instance obj
 private CmxStatus  	    oldStatus;	// last status that was sent
 private boolean	   getStatusRespPending;// indicates whether a status response
 // is still pending
 private boolean   sendData;	        // indicates whether to send data
 private Vector	   dvVector;	      	// vector of dataviewer session objects

 private Locale guiLocale;
  private CmxRequest startReq;
 private CmxPropertiesInterface cmxProp ;  // properties object
   
 /**
  * Constructor : instantiates the resource view.
  */
  public CmxNodeResView(CmxRequest cmxReq, CmxPropertiesInterface cmxProp)
  {  
  	startReq = cmxReq;
	this.cmxProp = cmxProp;
	
	userName = cmxReq.getUserName();
	scopeId = cmxReq.getScopeId();
	clusterName = cmxReq.getClusterName();
	// A null address becomes "" so equals can call getClusterAddress().equals without a null
	// check.
	if(cmxReq.getClusterAddress() == null)
	  clusterAddress = ""; // a null for address cause problems for String comparisions
	else
	  clusterAddress = cmxReq.getClusterAddress();
	getStatusRespPending = false;	
	sendData = false;
	dvVector = new Vector();
	oldStatus = null;
	guiLocale = cmxReq.getLocale();	  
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
  	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
	// The previous status is passed in so the resource can detect a change; oldStatus is replaced
	// only on a reported change.
	CmxStatus newStatus = instObj.getCmxObject().getStatus(value, properties, oldStatus, startReq);
	if(newStatus.isStatusChanged())
	{
	   oldStatus = newStatus;		// set oldStatus
	   fireEvent(oldStatus, "compaq.clustermonitor.cmx.StatusUpdateEvent");
	} 
	
	// check pendingFlag and fire the event 
	if(getStatusRespPending)
	{
	   // The flag is cleared before firing so only one response goes out; oldStatus may still be
	   // null if nothing has changed yet.
	   getStatusRespPending = false;
	   fireEvent(oldStatus, "compaq.clustermonitor.cmx.GetStatusResponseEvent");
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
		fireEvent(oldStatus, "compaq.clustermonitor.cmx.GetStatusResponseEvent");
  }		

  /**
   * startGetData : starts sending data to the dataviewer session. if the session already exists
   * 		increments the count of number of DVs for that session
   */
  public void startGetData(NetAutomationEventRequest e)
  {
  	int i, max;
  	CmxDvSession session; 
	boolean alreadyPresent = false;

	DataViewerRequest	dvReq = (DataViewerRequest)(e.getParameterSet());
    UserSession u = e.getSession();
    
	// The scan and the add share one lock, so duplicate entries for one session cannot appear.
	synchronized(dvVector)
	{
		max = dvVector.size();
		for(i=0;i < max;i++)
  		{
	  		session = ((CmxDvSession)dvVector.elementAt(i));
	  		// Sessions are matched by object reference, not equals.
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
	    // The entry keeps the response id of its first request; later starts only raise the count.
	    session = new CmxDvSession(dvReq.getResponseId(),e.getSession());
	    dvVector.addElement(session);
	  }
	}
	// Set outside the lock; once any session is registered, every updateStatus call pushes data.
	sendData = true;
	// fire the data once 	
	fireData(e.getSession(), dvReq.getResponseId()); 	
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
			  	"CmxNodeResView.stopGetData: decrementing number of DVs for a session");
			    // decrement number of DVs for a session 
			  if(session.decrementNumberOfDvs() == 0)
	      	  {
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
				  "CmxNodeResView.stopGetData: Removing the DV session");
      		    // Removing during the loop is fine only because of the break that follows.
      		    dvVector.removeElementAt(i);
	      	  }	
      		  removed = true;
      		  break;
	        }
	     }	
		// log a request for a non existing session
	    if(!removed)
		 DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),0,
			  	"CmxNodeResView.stopGetData: Recieved a stop for non existing session");									
		// Data pushing stops only when no DV session remains.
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
  	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
  	Object dataObject = instObj.getValueObject();	  	
	CmxDvSession s;  	

   	// Nothing is sent before both a value and a first status exist.
   	if( (dataObject == null) || (oldStatus==null) )
  	  return;

 	DataViewerResponse resp = new DataViewerResponse(dataObject, properties,
					oldStatus.getInternalStatusObject(), oldStatus.getDataViewerDesc(), startReq);	  	  

	max = dvVector.size();
	for(i = 0; i<max; i++)
	{
	  s = (CmxDvSession)dvVector.elementAt(i);
	  NetAutomationEvent dataEvent = new NetAutomationEventReply(this,s.getEventId(),resp,s.getSession(),null);	  	
	  InterconnectEngine.maEngine.fireEvent(dataEvent);
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					   "CmxNodeResView.fireData: Fired data to a exiting dataviewer session for "+ instObj.getCmxObject().getCmxName() +" cmx"); 

	}	  	
  }

  /**  	
   * fireData : fires data to a particular dataviewer request
   */
  public void fireData(UserSession s, String eventId)
  {
  	UserSession target = null;
  	
  	Object properties = cmxProp.getProperties(startReq.getClusterName(), startReq.getNodeName());
  	Object dataObject = instObj.getValueObject();
	  	
   	if( (dataObject == null) || (oldStatus == null) )
  	  return;

 	DataViewerResponse resp = new DataViewerResponse(dataObject, properties,
					oldStatus.getInternalStatusObject(), oldStatus.getDataViewerDesc(), startReq);	  	  
					
    NetAutomationEvent dataEvent = new NetAutomationEventReply(this,eventId,resp,s,null);	  	
	InterconnectEngine.maEngine.fireEvent(dataEvent);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					 "CmxNodeResView.fireData(s,e): Fired data to existing dataviewer session for "+ instObj.getCmxObject().getCmxName() +" cmx");	
										 	
  }

  /**
   * fireEvent : Creates a cmx response object and fires an event with the required type
   * 			and this cmx response object. The source is this view
  */
  private void fireEvent(CmxStatus statusObj, String eventType)
  {
	// Unlike the cluster view, this fills both the cluster name and the device name.
	CmxResponse resp = new CmxResponse(instObj.getCmxObject().getCmxName(), scopeId, clusterName, 
	  instObj.getDeviceName(), 	userName, statusObj.getStatus(), statusObj.getToolTipText(),
	  statusObj.getProblemVector(),	statusObj.getNewProblemVector(), 
	  statusObj.getDate(),statusObj.getLastStatusChanged(),
	  statusObj.getFormatOfToolTipText(), statusObj.getListOfParametersForToolTip(),statusObj.getResourceBundleName(),statusObj.getListOfEventDesc());		  				
	GenericEvent respEvent = new GenericEvent(this, eventType);
	respEvent.setData(resp);
	InterconnectEngine.maEngine.fireEvent(respEvent);
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),10,
					 "CmxNodeResView.fireEvent: Fired an event to MAM from "+ instObj.getCmxObject().getCmxName() +" cmx");			
		
 }
  /**
   * equals : 	checks whether this object equals a passed object.  
   *    			Equality is tested on the basis of UserName, scope ID, cluster name and cluster address
   */    
  public boolean equals(Object eql)
  {
  	CmxNodeResView temp;
  	
  	
  	if(eql instanceof CmxNodeResView)
  	{
  		temp = (CmxNodeResView)eql;
  		// If the other view has a null user name, scope id or cluster name, this call throws; the
  		// cluster address is never null.
  		if((temp.getUserName().equals(userName)) && (temp.getScopeId().equals(scopeId)) && 
  				(temp.getClusterName().equals(clusterName)) && (temp.getClusterAddress().equals(clusterAddress)))
  			return true;
  		else
  			return false;
  	}
  	else
  	  return false;
  }	

  public String getClusterName()  { return clusterName; }	
  public String getClusterAddress() { return clusterAddress; }
  public String getUserName()     { return userName; }
  public CmxResourceInst getResourceInst() { return instObj; }
  public String getScopeId()      { return scopeId; }
}
