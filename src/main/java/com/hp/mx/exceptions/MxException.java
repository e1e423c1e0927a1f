package com.hp.mx.exceptions;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Abstract class for Mx exception conditions.  The base class provides the means
 * for deferring the retrieval of the localized message string until it is
 * actually needed.
 * <P>
 * The message string is retrieved from a resource bundle based on a key, with
 * optional substitution parameters.
 */
public abstract class MxException extends Exception
    implements MxMsgBundleKeys, MxExitCodes
{
    /** Line separator as defined by system property */
    public final static String LINE_SEPARATOR = System.getProperty("line.separator"); //$NON-NLS-1$

    /** The location of the name of the resource bundle for identifying substitution strings */
    private static final String OUR_RESOURCE_BUNDLE_NAME = "com.hp.mx.exceptions.resources.messages"; //$NON-NLS-1$

    /** Resource bundle used to look up the message text */
    private transient ResourceBundle myResourceBundle;

    /** Default locale for this exception */
    private Locale myLocale = Locale.getDefault();

    /** Message key for lookup in resource bundle */
    private String myMessageKey = "DEFAULT_MESSAGE";

    /** List of strings to be substituted into the message text */
    private String[] myMessageParameterList;

    /** Throwable associated with this exception, if any */
    private Throwable myThrowable;

    /** Exit code associated with this exception */
    private int myExitCode;

    /**
     * Creates a new MxException object with the specified message and exception
     * condition.
     *
     * @param defaultMessage default message text for event
     * @param messageKey message bundle key
     * @param exitCode exit code for CLI failures
     */
    public MxException(String defaultMessage, String messageKey, int exitCode)
    {
        //
        // Put the message in the base class for the benefit
        // of clients not using localized messages
        //
        super(defaultMessage);
        this.myMessageKey = messageKey;
        this.myExitCode = exitCode;
    }

    /**
     * Creates a new MxException object with the specified message, exception
     * condition and cause.
     *
     * @param defaultMessage default message text for event
     * @param messageKey message bundle key
     * @param throwable cause for this exception
     * @param exitCode exit code for CLI failures
     */
    public MxException(String defaultMessage, String messageKey, Throwable throwable, int exitCode)
    {
        this(defaultMessage, messageKey, exitCode);
        myThrowable = throwable;
        //
        // If the throwable is an MxException then we can avoid chaining
        //
        if (throwable instanceof MxException)
        {
            MxException e = (MxException) throwable;

            if (e.myThrowable != null)
            {
                myThrowable = null;
            }
        }
    }

    /**
     * Returns a localized string based on the exception's locale. If the
     * exception was caused by another exception, the cause's localized
     * message is also retrieved.
     *
     * @return the localized message based on the exception's locale
     */
    public String getLocalizedMessage()
    {
        String msgText;
        try
        {
            ResourceBundle resourceBundle = getResourceBundle();
            msgText = (String) resourceBundle.getObject(myMessageKey);

            if (myMessageParameterList != null)
            {
                MessageFormat msgFormat = new MessageFormat(msgText);
                msgText = msgFormat.format(myMessageParameterList);
            }
        }
        catch (MissingResourceException e)
        {
            // If there is no matching key in the resource bundle, use the
            // hard-coded default:
            msgText = getMessage();
        }

        //
        // If the cause is another exception (such as an LDAP exception), its
        // error message is appended.
        //
        if (myThrowable != null)
        {
            String msg = myThrowable.getLocalizedMessage();
            if (msg != null && msg.length() != 0)
            {
                msgText = msgText + LINE_SEPARATOR;
                msgText = msgText + msg;
            }
        }

        return msgText;
    }

    /**
     * Returns exception exit code.  CLI applications use exit codes
     * to return control to the environment and indicate the result
     * of processing.
     */
    public int getExitCode()
    {
        return myExitCode;
    }

    /**
     * Returns the message key for this exception.
     */
    public String getMessageKey()
    {
        return myMessageKey;
    }

    /** Return the array containing the message parameter list */
    public String[] getMessageParameterList()
    {
        return myMessageParameterList;
    }

    /** Set the string array containing the message parameter list */
    public void setMessageParameterList(String[] parameterList)
    {
        myMessageParameterList = parameterList;
    }

    /** 
     * Return the ResourceBundle containing message strings corresponding
     * to keys defined in MxMsgBundleKeys interface.
     * 
     * @return ResourceBundle with the messages identified by MxMsgBundleKeys
     * 
     * @throws MissingResourceException if resource bundle not found in classpath
     */
    protected ResourceBundle getResourceBundle()
        throws MissingResourceException
    {
        //
        // Are we loading the resource bundle for the first time?  If so,
        // get it for the environment's current locale
        //
        if (myResourceBundle == null)
        {
            myResourceBundle = ResourceBundle.getBundle(OUR_RESOURCE_BUNDLE_NAME, myLocale);
        }
        return myResourceBundle;
    }

    /** Set the locale to be used by this exception object */
    public void setLocale(Locale locale)
    {
        if (! myLocale.equals(locale))
        {
            //
            // The new locale is different than the one we were using, so
            // we need to force getResourceBundle to reload the bundle for
            // the new locale.
            //
            myResourceBundle = null;
            //
            // If caller passed null for the new locale, we'll use the system's
            // default locale for our exception messages.
            //
            if (locale != null)
            {
                myLocale = locale;
            }
            else
            {
                myLocale = Locale.getDefault();
            }
        }
    }

    /** Get the locale used by this exception object */
    public Locale getLocale()
    {
        return myLocale;
    }

    /**
     * @return the exception that caused this MxException
     */
    public Throwable getException()
    {
        return myThrowable;
    }
}
