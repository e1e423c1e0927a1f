/*
 * Sends query and update strings as automation event requests through the interconnect engine and
 * blocks on each reply, passing a wait limit of 100000 to waitForEvent. A query reply's parameter
 * set is wrapped in a BrowserResultSet. When no reply arrives, a query logs a timeout message and
 * returns null, while an update only logs success or timeout.
 */
package com.hp.mx.portal.applet.browsersidedatabase;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;

import java.util.Vector;

public class DataBaseCommandObject {

	
	Vector resultSetVector =null;
	int currRow	=-1;
	
	public BrowserResultSet executeQuery(String queryString)
	{
		NetAutomationEventRequest rm= new NetAutomationEventRequest(this, "compaq.DataBase.QueryResultRequest", queryString);
		
		// raise the preferred wait time before waiting on the query reply
		NetClientSenderThread.setPreferredWaitTime(150L);
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);
		if (reply != null)
		{
			// This local shadows the field of the same name, so the field is left unchanged.
			Vector resultSetVector = (Vector) ((NetAutomationEvent)reply).getParameterSet();
			return new BrowserResultSet(resultSetVector);
			
		}
		else
		{
			System.out.println("Error in executing query, timed out in DataBaseCommandObject");

			return null;
			
		}
		
	}
	
	
	public void executeUpdate(String updateSQLString)
	{
		// Uses the ExecuteUpdateRequest event name; the reply's content is never read, and only
		// whether a reply arrived is reported.
		NetAutomationEventRequest rm= new NetAutomationEventRequest(this, "compaq.DataBase.ExecuteUpdateRequest", updateSQLString);
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);
		if (reply != null)
		{
			System.out.println("Executed update");
		}
		else
		{
			System.out.println("Error in executing update, timed out in DataBaseCommandObject");

		}
		
	}
	
    
  
	
	
}
