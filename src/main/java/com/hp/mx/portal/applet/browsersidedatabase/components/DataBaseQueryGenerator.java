package com.hp.mx.portal.applet.browsersidedatabase.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.session.UserSession;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/** 
 *	The purpose of this class is to receive generic DataBaseQuery commands and
 *  execute them against the server side DataBase
 */

public class DataBaseQueryGenerator
    extends ManagementAutomatableAdapter
{

	
	NetAutomationEventRequest event;
	
	/**
     * 
     * @return the simple name of the component
     */	
	public String ComponentName()
	{
		return new String("DataBaseQueryGenerator");
	}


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
	 * This method does all of the work of executing the query and firing the resultSetVector
	 *
	 * @param comingFromPath
	 * @return boolean
	 */
	
	public boolean determineOutputState(boolean comingFromPath)
	{
		
	
	
    	String language = null;
         try {
            UserSession session = event.getSession();
            language = session.getLanguage();
         } catch (Exception e)
         {
         	language = "en";
         }


		String queryString = (String)event.getParameterSet();
		Connection myConnection = null;
		try
			{
				
				
				myConnection  =
					DatabaseManager.getDefaultDatabase().getConnection("ui.DataBaseQuery.components.DataBaseQueryGenerator:107");
				
				
				Statement stmt = myConnection.createStatement();
				ResultSet rs   = stmt.executeQuery(queryString);
				Vector resultSetVector = new Vector<Vector>(10);
				
				int columnNum=rs.getMetaData().getColumnCount();
				Vector rowData   = new Vector<Object>(10);
				 while (rs.next())
				 {
				 		rowData   = new Vector<Object>(10);
				 	for (int i=1; i<=columnNum;i++)
				 	{
						Object tempObj=rs.getObject(i);
						rowData.addElement(tempObj);
				 	}
				 		resultSetVector.addElement(rowData);
				 }
				 
				 
				 
				 
				 NetAutomationEvent nae = new NetAutomationEventReply(this, 
														"compaq.DataBase.DataBaseQueryResponse", 
														resultSetVector, event, null);
    
				 InterconnectEngine.maEngine.fireEvent(nae);
				 
				 
				 rs.close();
				 stmt.close();
				
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
				System.out.println("messed up my SQL query inside of DataBaseQueryGenerator"+queryString);
			}
			finally {
				 try {
				 	DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				 } catch (SQLException s) { }
		   
				}
		
			return true;
	}


}
