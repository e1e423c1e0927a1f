package com.hp.mx.core.tools.datacollection.exception;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base for exceptions whose text comes from a resource bundle by key, with a default message used
 * when the key or bundle is missing.
 */
public abstract class DcException extends Exception 
		implements DcMsgBundleKeys, DcExitCodes {

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final String OUR_RESOURCE_BUNDLE_NAME = 
			"com.hp.mx.exceptions.resources.messages";

	// The message key to pull the error parameter keys from
	private String myMessageKey = "DEFAULT_MESSAGE";

	// The parameters that are inserted into myMessageKey's parameter placeholders
	private String[] myMessageParameterList;

	// The error that caused this exception
	private Throwable myThrowable;
	
	// The CLI exit code
	private int myExitCode;    
	
	// The locale to use when looking up messages in the resource bundle.
    private Locale myLocale = Locale.getDefault();

	// The most recently loaded resource bundle
	private transient ResourceBundle ourResourceBundle;

	public DcException(String defaultMessage, 
			String messageKey, int exitCode ) {
		super( defaultMessage );
		this.myMessageKey = messageKey;
		this.myExitCode = exitCode;
	}

	/**
	 * The constructor chain sets the cause first and may clear it just below.
	 */
	public DcException(String defaultMessage, 
			String messageKey, Throwable throwable, int exitCode ) {
		this( defaultMessage, messageKey, exitCode );
		this.myThrowable = throwable;
		// A DcException cause that already carries its own cause is not kept
		if(throwable instanceof DcException)
		{
			// Dropping a nested DcException's cause keeps getLocalizedMessage from repeating a
			// chain of appended cause texts.
			if(((DcException)throwable).myThrowable != null)
			{
				this.myThrowable = null;
			}
		}
	}
	
	// Get the localized message.  This is very similar
	// to a mix of the getMessage and toString functions,
	// but uses the given locale (or the default if no locale
	// has been set by the application)
	public String getLocalizedMessage()
	{		
		String msgText = null;
		try
		{
			ResourceBundle rb = getResourceBundle();
			// A key not in the bundle also throws MissingResourceException, so it falls back to
			// the default message as well.
			msgText = (String)rb.getObject(myMessageKey);
			if(myMessageParameterList != null)
			{
				// Parameters fill {0}, {1}... placeholders; without a list the bundle text is
				// returned raw, placeholders included.
				MessageFormat msgFormat = new MessageFormat(msgText);
				msgText = msgFormat.format(myMessageParameterList);
			}
		}
		catch (MissingResourceException mre)
		{
			msgText = this.getMessage();
		}
		
		if(this.myThrowable != null)
		{
			String msg = this.myThrowable.getLocalizedMessage();
			
			// Only mess around with output if it will be non-null
			if(msg != null && msg.length() != 0)
			{
				// The cause text goes on its own line, after the base text.
				msgText += LINE_SEPARATOR;					    
				msgText += msg;
			}
		}
		
		return msgText;
	}

	public int getExitCode() {
		return myExitCode;
	}
	
	public String getMessageKey() {
		return myMessageKey;
	}
	 
	public String[] getMessageParameterList() {
		return myMessageParameterList;
	}
	
	public void setMessageParameterList(String[] parameterList) {
		this.myMessageParameterList = parameterList;
	}
	
	
	/**
	 * The bundle is loaded again on each call with the current locale, so setLocale takes effect
	 * on the next message.
	 */
	protected ResourceBundle getResourceBundle() throws MissingResourceException {
		 ourResourceBundle = ResourceBundle.getBundle(  OUR_RESOURCE_BUNDLE_NAME, 
			                                            myLocale );

		 return ourResourceBundle;
	}


    /**
     * Sets the current language for localized message response.
     * 
     * @param arg The locale to use for this exception
     */
    public void setLocale(Locale arg) {            
        // Passing null resets to the JVM default locale instead of storing null.
        if (!myLocale.equals(arg)) {
            if (arg != null) {
                myLocale = arg;
            } else {
                myLocale = Locale.getDefault();
            }
        }
    }

    /**
     * Returns the current language for localized message response.
     */
    public Locale getLocale() {
        return myLocale;
    }
    
}
