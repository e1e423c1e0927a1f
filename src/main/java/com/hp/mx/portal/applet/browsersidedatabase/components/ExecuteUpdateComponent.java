package com.hp.mx.portal.applet.browsersidedatabase.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** 
 *	The purpose of this class is to receive generic update commands and
 *  execute them against the server side DataBase
 */

public class ExecuteUpdateComponent
    extends ManagementAutomatableAdapter
{

	
	transient NetAutomationEventRequest event;
	
	/**
     * 
     * @return the simple name of the component
     */	
	public String ComponentName()
	{
		return new String("ExecuteUpdateComponent"); }


	/**
	 * This receives the NetAutomation event (with parameters) that this component
	 * is supposed to use for processing
	 *
	 * @param nae
	 */
	
	public void setEvent(NetAutomationEventRequest nae)
	{
		this.event=nae;
		
	}
	
	public void destroy(){
	}	


	/**
	 * This method does all of the work of executing the update and firing the response
	 *
	 * @param comingFromPath
	 * @return boolean
	 */
	
	public boolean determineOutputState(boolean comingFromPath)
	{

		if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database,15,"Starting ExecuteUpdateComponent ");
           Connection myConnection = null;
    	String language = null;
         try {
            UserSession session = event.getSession();
            language = session.getLanguage();
         } catch (Exception e)
         {
         	language = "en";
         }

		 
		String updateString = (String)event.getParameterSet();
		 
		 
		 try
		 {
			 

			 myConnection  =
			DatabaseManager.getDefaultDatabase().getConnection("ui.BrowserSideDatabase.components.ExecuteUpdateComponent:101");
			 
			 if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database,15,"Connection successful. Query is: "+updateString);
			Statement stmt = myConnection.createStatement();
			stmt.executeUpdate(updateString);
			stmt.close();
	  
			NetAutomationEvent nae = new NetAutomationEventReply(this, 
			"compaq.DataBase.ExecuteUpdateResponse", 
			"done", event, null);
				
			InterconnectEngine.maEngine.fireEvent(nae);
			if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database,15,"Firing response event from execute update: ");
		 }
		 catch (Exception e)
		 {
			 if (DebugOutput.debugEnabled) DebugOutput.log(DatabaseManager.database,5,"Error in ExecuteUpdateComponent.java "+e.getMessage());
			 if (DebugOutput.debugEnabled) e.printStackTrace();
		 }
		 finally {
			 try {
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			 } catch (SQLException s) { }

			}

		 return true;

	}


}
