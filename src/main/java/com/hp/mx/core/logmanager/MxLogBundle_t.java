package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.MxCMS;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class is used for retrieving locale specific strings. This class is used to manage the resource bundles found
 * inside logManager package.
 */

public final class MxLogBundle_t implements Serializable
{
	/**
	 * The path uses slashes rather than dots; ResourceBundle.getBundle accepts this form when it
	 * looks up the properties file.
	 */
	private static final String OUR_BUNDLE_FILE = new String("com/hp/mx/core/logmanager/MxLogBundle");
    private static ResourceBundle ourRB;
    private static Locale ourCMSLocale = null;
	
	/** Standard Java mechanism for serialization 	 */
	static final long serialVersionUID = -5807013297010607619L;
	
    /**
     * Initialize bundles, CMS locale.
     *
     */
	
	public MxLogBundle_t() throws MissingResourceException
	{
		// Locate the appropriate locale... Use the
        // CMS supplied locale.
        if ( ourCMSLocale == null )
		{
			// The instance is created before getCMSLocale is read and is then discarded. Only the
			// static getCMSLocale call is used afterward.
			new MxCMS();
			// The locale is cached in a static field. Later instances therefore reuse the first
			// locale read and never query MxCMS again.
			ourCMSLocale = MxCMS.getCMSLocale();
		}
        // Each construction reloads the shared static bundle. Until one instance has been built,
        // ourRB stays null and toLocaleMessage throws NullPointerException.
        ourRB = getRBLocale( OUR_BUNDLE_FILE, ourCMSLocale );
	}
	
	/**
	 * Method to convert a given message key into a text string in the locale that the agent is running.
	 * If string with given key is not found just return key itself.
	 * 
	 * @param msg Key value to be read.
	 * @return Text corresponding to the key.
	 */
	
	public static String toLocaleMessage(String msg) throws MissingResourceException
	{
		String retMsg = msg;		// default return message will be what was passed in
        
        try
        {
            // Only MissingResourceException is caught. A null key or a null ourRB still propagates
            // a runtime exception to the caller.
            retMsg = ourRB.getString(msg);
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
     * @param rbname Name of the bundle to retrieve.  It shall be fully classified like "com.hp.wbem.utilities.MxI18nBundle"
     * 
     * @return Returns the specified Resource Bundle.
     */
    public static ResourceBundle getRB( String rbname )
    {
		// Loading the US bundle first means a missing base bundle fails here with
		// MissingResourceException, before the default-locale attempt runs.
		ResourceBundle rb = (ResourceBundle) ResourceBundle.getBundle(rbname, Locale.US);
		
        try
        {
		    rb = (ResourceBundle) ResourceBundle.getBundle(rbname);
		}
		catch( MissingResourceException mre )
		{
			// Keep the US English bundle loaded above.
			System.err.println("Warning: No Resource Bundle for your Locale -- Using default US English properties.");
		}
        
        // This returns the default-locale bundle when one loads, and otherwise falls back to the
        // US bundle from above.
        return rb;
    }
    
    /**
     * Method is used to return the specified Resource Bundle.
     * @param rbroot Name of the bundle to retrieve.  It shall be fully classified like "com.hp.wbem.utilities.MxI18nBundle"
     * @param rblocale Locale specific Resource Bundle file locale used for extension.
     * @return Returns the specified Resource Bundle.
     */
   public static ResourceBundle getRBLocale( String rbroot, Locale rblocale )
    {
		// if trying to find bundle for off-locale that
        // does not exist. If locale specific bundle not found
        // will return default local bundle.
		ResourceBundle rb = (ResourceBundle) ResourceBundle.getBundle(rbroot, rblocale);
		
        try
        {
		    // This repeats the lookup made above with the same name and locale. If the first call
		    // throws, this try block is never reached.
		    rb = (ResourceBundle) ResourceBundle.getBundle(rbroot, rblocale);
		}
		catch( MissingResourceException mre )
		{
			System.err.println("Warning: No Resource Bundle for your Locale -- Using default US English properties.");
		}
        
        return rb;
    }



}//End class MxLogBundle_t
