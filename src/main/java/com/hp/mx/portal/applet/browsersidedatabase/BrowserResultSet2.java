/*
 * At construction, sends a query-result request through the interconnect engine and waits up to
 * 100000 for the reply. It keeps the reply's row vectors as a cursor that reset() rewinds to
 * before the first row.
 */
package com.hp.mx.portal.applet.browsersidedatabase;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;

import java.util.Vector;

public class BrowserResultSet2{

	
	Vector resultSetVector =null;
	/**
	 * At -1 the cursor sits before the first row, so the first next() moves it to row 0.
	 */
	int currRow	=-1;
	
	public BrowserResultSet2(String queryString)
	{
		NetAutomationEventRequest rm= new NetAutomationEventRequest(this, "compaq.DataBase.QueryResultRequest", queryString);
        
		AutomationEvent reply = InterconnectEngine.maEngine.waitForEvent(rm, 100000);
		if (reply != null)
		{
			// On a null reply, resultSetVector stays null.
			resultSetVector = (Vector) ((NetAutomationEvent)reply).getParameterSet();
			
			
		}
		
		
	
	}
	
	public boolean next()
	{
		currRow++;
		if (currRow<resultSetVector.size())
		return true;
		else return false;
	}
	
	/**
	 * columnNumber is one-based, so column 1 reads element 0 of the current row.
	 */
	public Object getObject(int columnNumber)
	{
		Object theObj= 
			((Vector)resultSetVector.elementAt(currRow)).elementAt(columnNumber-1);
		
		return theObj;
	
		
	
	
	}
	
	public void reset()
	{
		currRow=-1;
	}
	
	public Vector getResultSetVector()
	{
		return resultSetVector;
	}
}
