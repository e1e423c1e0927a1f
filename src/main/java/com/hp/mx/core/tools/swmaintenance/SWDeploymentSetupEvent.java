/*
 * Answers a software-deployment tree request by firing a reply event that carries the repository
 * catalog data. setEvent stores the request and setEventData takes the repository name and creates
 * a new data model; both must be called before determineOutputState. determineOutputState
 * initializes the model with the request's session, reads the catalog data and fires it as
 * compaq.ui.swDeploymentTask.getTreeResponse. Errors are logged, and the method returns true in
 * every case.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class SWDeploymentSetupEvent extends ManagementAutomatableAdapter {

	NetAutomationEventRequest event;
	String sSentRepository = null;
	SWDeploymentDataModel swDataModel;
	SWTreeEventData swEventData;
	static DebugSubsystem swDeploymentDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

	
	/** 
    @return String description of this object
    */
	public String ComponentName(){
		return(new String("SWDeploymentSetupEvent"));
	}
	
	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}
	
	public void setEventData(Object o) {
		 // The event data must be a String repository name; any other type throws
		 // ClassCastException.
		 sSentRepository = (String)o;
		 swDataModel = new SWDeploymentDataModel();
	}
	
	 public boolean determineOutputState( boolean comingFromPath){
		 try {
			 UserSession userSession = event.getSession();
			 // Uses the session of the stored request, so setEvent must have been called first.
			 swDataModel.initialize(sSentRepository,userSession);
			 swEventData = swDataModel.getCatalogData();
			 NetAutomationEvent nae =
			 					new NetAutomationEventReply(this, "compaq.ui.swDeploymentTask.getTreeResponse", swEventData, event , null);
			 InterconnectEngine.maEngine.fireEvent(nae);
			 DebugOutput.log(swDeploymentDebug, 10,"sent swTreeEvent ");
		 }
		 catch (Exception e) {
			 DebugOutput.log(swDeploymentDebug, 2,"Error getting data "+e);
			 e.printStackTrace();
		 }
		 // Returns true even when building or sending the reply failed.
		 return(true);
	 }

	 public void destroy(){
	 }
}
