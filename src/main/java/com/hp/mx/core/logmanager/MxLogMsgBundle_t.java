package com.hp.mx.core.logmanager;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class is used for retrieving locale specific strings. This class is used to manage the resource bundles found
 * inside logmanager package.
 */

public final class MxLogMsgBundle_t implements Serializable
{
	private static final String OUR_BUNDLE_FILE = "com/hp/mx/core/logmanager/MxLogMsgBundle";
    private static ResourceBundle ourRB;
	
	/** Standard Java mechanism for serialization 	 */
	static final long serialVersionUID = -5807013297010607619L;
	
	//Raw property strings
	public static final String MX_NONE						= "NONE";
	public static final String FAILED_AUTHENTICATION_MESSAGE_KEY	= "FAILED_AUTHENTICATION_MESSAGE";
	public static final String AGENT_REPORTING_MESSAGE_KEY			= "AGENT_REPORTING_MESSAGE";
	public static final String DTF_TARGET_RESTARTED_MESSAGE_KEY	= "DTF_TARGET_RESTARTED_MESSAGE";
	public static final String AGENT_REPORTED_TO_DTF_MESSAGE_KEY		= "AGENT_REPORTED_TO_DTF_MESSAGE";
	public static final String AGENT_NOT_REPORTING_TO_DTF_MESSAGE_KEY	= "AGENT_NOT_REPORTING_TO_DTF_MESSAGE";
	public static final String AGENT_REMOTE_EXCEPTION_DURING_REPORT_MESSAGE_KEY	= "AGENT_REMOTE_EXCEPTION_DURING_REPORT_MESSAGE";
	public static final String CONTROLLER_DEFAULT_MESSAGE_KEY	= "CONTROLLER_DEFAULT_MESSAGE";
	public static final String CONTROLLER_FAILURE_MESSAGE_KEY	= "CONTROLLER_FAILURE_MESSAGE";
	public static final String AUTHORIZATION_ADDED_MESSAGE_KEY = "AUTHORIZATION_ADDED_MESSAGE";
	public static final String AUTHORIZATION_DELETED_MESSAGE_KEY = "AUTHORIZATION_DELETED_MESSAGE";
	public static final String DTF_UNREGISTERED_FROM_AGENT_KEY = "DTF_UNREGISTERED_FROM_AGENT";
	public static final String DTF_PARTIALLY_UNREGISTERED_FROM_AGENT_KEY = "DTF_PARTIALLY_UNREGISTERED_FROM_AGENT";
	public static final String DTF_NOT_UNREGISTERED_FROM_AGENT_KEY = "DTF_NOT_UNREGISTERED_FROM_AGENT";

    
    /**
     * Initialize the message bundle.
     *
     */
	
	public MxLogMsgBundle_t()
	{
        // The static bundle is set only by construction. toLocaleMessage throws
        // NullPointerException before the first instance is built.
        ourRB = getRB( OUR_BUNDLE_FILE );
	}
	
	/**
	 * Method to convert a given message key into a text string in the locale that the agent is running.
	 * If string with given key is not found just return key itself.
	 * 
	 * @param msg Key value to be read.
	 * @return Text corresponding to the key.
	 */
	
	public static String toLocaleMessage(String msg)
	{
		// Returning the key itself means a missing translation shows the raw key rather than
		// failing.
		String retMsg = msg; //default return message will be what was passed in
        
        try
        {
            retMsg = ourRB.getString( msg );
        }
        catch( MissingResourceException e )
        {
            // Since no key/message in resource file,
            // the msg passed in will be returned as default.
            // We will not throw the exception
            // as we want to return the string as passed in to user.
        }
        
		return retMsg;
	}
	
    /**
	 * Method is used to return the generic Resource Bundle.
	 *
	 * @return Returns the default Resource Bundle.
	 */
	public static ResourceBundle getRB()
	{
		return ourRB;
	}
	
    /**
     * Method is used to return the specified Resource Bundle.
     * 
     * @param rbname Name of the bundle to retrieve.
     * 
     * @return Returns the specified Resource Bundle.
     */
    public static ResourceBundle getRB( String rbname )
    {
		// The US bundle is loaded eagerly, so a completely missing bundle throws here even when
		// the default locale would have had no bundle either.
		ResourceBundle defRB = (ResourceBundle) ResourceBundle.getBundle(rbname, Locale.US);		// default
		
        try
        {
            // Get the properties file using the default server locale.
            ResourceBundle retRB = (ResourceBundle) ResourceBundle.getBundle(rbname);
            // A bundle for the server's default locale takes precedence over the US fallback.
            return retRB;   // return the preferred locale.
		}
		catch( MissingResourceException mre )
		{
            // This fallback is reached only when no bundle resolves for the default locale.
            return defRB;   // return the default, en_US.
		}
    }



}//End class MxLogMsgBundle_t
