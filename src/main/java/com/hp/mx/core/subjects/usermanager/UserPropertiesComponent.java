/*
 * Answers a network automation request to read or write one preference of the user behind the
 * request's session. setOrigEvent must be called with the incoming request before
 * determineOutputState runs. determineOutputState then reads the session and data from that
 * request and fetches the stored user through the default user controller, which is kept in a
 * field after first use. It either saves the new value or looks it up, and in every case fires a
 * reply carrying a fresh UserPropertyModel through the interconnect engine.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * UserPropertiesComponent - This provides automation component for
 * UserSession 
 *
 */

public class UserPropertiesComponent extends ManagementAutomatableAdapter
{
    public static DebugSubsystem userSessionDebug = 
	DebugOutput.getDebugSubsystem("UserSession");
    /**
     * Set by setOrigEvent; determineOutputState reads the session and data from it and names it as
     * the request the reply answers.
     */
    NetAutomationEventRequest sourceEvent;
    private MxUserController myUserController = null;

    public void start()
    {
	// Call superclass
	super.start();
	
    }
    
    public void stop()
    {
	// Call superclass
	super.stop();
	
    }

    public void setOrigEvent(AutomationEvent ev)
    {
	// Throws ClassCastException if the event is not a NetAutomationEventRequest.
	sourceEvent=(NetAutomationEventRequest)ev;
    }

    public String ComponentName() 
    {
	return ( new String("UserPropertiesComponent") );
    }


    public boolean determineOutputState(boolean comingFromPath)
    {
	boolean rVal = true;
	UserSession session = null;
	// Reply payload; if the session is null or an exception is thrown before any setter runs, the
	// reply keeps the defaults: NO_ERROR with a null name and value.
	UserPropertyModel responseModel = new UserPropertyModel();
	
	try
	    {
		
		session = (UserSession)sourceEvent.getSession();
		// This would be a failed session
		if(session != null)
		    {
			
			// Lookup this user
			MxUser sessionUser  = session.getUser();

			// The controller is fetched lazily and reused by updatePropAndUser, which relies on it
			// being set here first.
			if(myUserController == null)
			    {
				myUserController = MxUserController.getDefaultController();
			    }
			// Look up the stored user record
			MxUser propUser = myUserController.getUser(sessionUser.getObjectID());
			UserPropertyModel propData = (UserPropertyModel)sourceEvent.getData();
			int propMode = propData.getRequestMode();
			// Only SET_PROPERTY writes; any other mode, including the model's default of 0, is
			// handled as a get.
			if(propMode == UserPropertyModel.SET_PROPERTY)
			    {
				String propName  = propData.getPropName();
				String propVal   = propData.getPropValue();
				responseModel.setPropName(propName);
				responseModel.setPropVal(propVal);
				updatePropAndUser(propUser, propName, propVal);
				// updatePropAndUser catches MxException itself, so this line is also reached when
				// the save throws.
				responseModel.setErrorCode(UserPropertyModel.NO_ERROR);
			    }
			else
			    {
				// Its a request
				String propName = propData.getPropName();
				String propVal  = propUser.getUserPreference(propName);
				// A missing preference is reported as NOT_FOUND, and the name and value are left
				// unset in the reply.
				if(propVal == null)
				    {
					responseModel.setErrorCode(UserPropertyModel.NOT_FOUND);
				    }
				else
				    {
					responseModel.setPropName(propName);
					responseModel.setPropVal(propVal);
					responseModel.setErrorCode(UserPropertyModel.NO_ERROR);
				    }
			    }
		    }
	    }
	catch(Exception ex)
	    {
		System.out.println("Get user prop exception "+ex);
		ex.printStackTrace();
		// The finally block still runs before this return, so the reply is fired here as well.
		return true;
	    }
	finally
	    {
		   // The reply is always sent, also on failure
		   NetAutomationEvent nae = 
		       new NetAutomationEventReply(this, "compaq.ui.UserPreferences.reply", 
						   responseModel, 
						   sourceEvent, null);
		    InterconnectEngine.maEngine.fireEvent(nae);
		    DebugOutput.log(userSessionDebug,15,
				    "Sending prop resp "+responseModel.getPropName());
	    }
	return true;
    }

    public void destroy()
    {
	
    }

    /**
     * Writes the preference into the given user object, then persists the whole user with
     * modifyUser in a transaction keyed by that user's object ID.
     */
    private void updatePropAndUser(MxUser user, String propName, 
				   String propVal)
    {
	try
	    {
		
		// Get from the logged on user
		MxUserName uName = user.getName();
		userSessionDebug.log(15,
				     "update user pref "+uName);
		
		userSessionDebug.log(15,
				     "update user pref name "+
				     propName+" val="+propVal);
		
		user.updateUserPreference(propName, propVal);
		
		MxCoreTransaction theTransaction = new MxCoreTransaction(user.getObjectID());
		myUserController.modifyUser(theTransaction,user); 
	    }
	catch (MxException e)
	    {
		// Report the exception
		e.printStackTrace();
	    }	
    }

}
