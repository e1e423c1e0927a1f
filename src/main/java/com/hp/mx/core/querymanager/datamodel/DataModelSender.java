package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.portal.session.UserSession;

// super class of the sender of an event
public class DataModelSender
{
    UserSession session;
    boolean clientIsReady = false;

    // generic data model sender
    public DataModelSender()
    {
		session = null;
    }

    public DataModelSender(UserSession session)
    {
		this.session = session;
    }

	// without a session the update is fired locally, otherwise it goes to the session
    public void sendChanges(DataModelUpdate changes)
    {
		// Both paths fire event type 40, which DataModelReceiver listens for.
		if (session == null)		
			InterconnectEngine.maEngine.fireEvent(new GenericEvent(this,40,changes));				
		else
			InterconnectEngine.maEngine.fireEvent(new NetAutomationEventReply(this, 40, changes, session, null));				
    }
	    
	public void close()
	{
	}

	protected void finalize() throws Throwable
	{
		session = null;
		super.finalize();
	}
	
	public void setClientIsReady(boolean ready)
	{  clientIsReady = ready; }
	
	public boolean clientIsReady()
	{  return clientIsReady; }
	
	public UserSession getUserSession()
	{	return session; }			
}
