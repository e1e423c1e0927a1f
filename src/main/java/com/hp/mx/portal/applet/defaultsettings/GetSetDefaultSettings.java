package com.hp.mx.portal.applet.defaultsettings;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.session.UserSession;

/** 
 *	The purpose of this class is to receive generic settings requests and
 *  answer them from the global server settings
 */

public class GetSetDefaultSettings
    extends ManagementAutomatableAdapter
{

	
	transient NetAutomationEventRequest event;
	DefaultSettingsObject SettingsObj;
	
	/**
     * 
     * @return the simple name of the component
     */	
	public String ComponentName()
	{
		return new String("GetSetDefaultSettings"); }


	/**
	 * This receives the NetAutomation event (with parameters) that this component
	 * is supposed to use for processing
	 *
	 * @param nae
	 */
	
	public void setEvent(NetAutomationEventRequest nae)
	{
		this.event=nae;
		 SettingsObj =(DefaultSettingsObject)nae.getParameterSet();
		
		
	}
	
	public void destroy(){
	}	


	/**
	 * This method looks up the global setting for the requested key and fires it back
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


		String strKey = SettingsObj.getKey();
		String strData = SettingsObj.getData();
		String defaultValue = GlobalSettings.getProperty(strKey,strData);


		
		SettingsObj.setData(defaultValue);
		
		try
		{
			// fire back the event with the settings object.
			NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.ui.DefaultSettings.DefaultSettingsResponse", SettingsObj, event, null);
    
			InterconnectEngine.maEngine.fireEvent(nae);
			
			System.out.println("Firing settings event from GetSetGlobalSettings.determineOutputState()");
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.out.println("failure inside of GetSetGlobalSettings");
		}
		return true;
	}


}
