package com.hp.mx.exceptions;

/** Exception thrown when authentication of a request fails */
public class MxFailedAuthenticationException extends MxException
{
    /** The default message text. */
    private static String DEFAULT_ERROR_MESSAGE = "Authentication failed";

    /**
     * Create a new MxFailedAuthenticationException with the DEFAULT_FAILED_AUTHENTICATION_MESSAGE
     *
     */
    public MxFailedAuthenticationException()
    {
        super(getDefaultMessage ("DEFAULT_FAILED_AUTHENTICATION_MESSAGE"),
              "DEFAULT_FAILED_AUTHENTICATION_MESSAGE",
              MxException.EXIT_CODE_FAILED_AUTHENTICATION);
    }
    
    /**
     * Create a new MxFailedAuthenticationException with the given message key
     *
     * @param messageKey key for retrieving the message 
     */
    public MxFailedAuthenticationException(String messageKey)
    {
        super(getDefaultMessage (messageKey),
              messageKey,
              MxException.EXIT_CODE_FAILED_AUTHENTICATION);
    }
    
    /**
     * Create a new MxFailedAuthenticationException with the given message key
     * and the given context
     *
     * @param messageKey key for retrieving the message 
     * @param context containing name of item at point of failure
     */    
    public MxFailedAuthenticationException(String messageKey, String[] context)
    {
        super(getDefaultMessage (messageKey),
              messageKey,
              MxException.EXIT_CODE_FAILED_AUTHENTICATION);
        setMessageParameterList(context);
    }
    
    /**
     * Utility method which attempts to return a reasonable default message,
     * if the message key wasn't defined in the resource bundle.
     */
    private static String getDefaultMessage (String messageKey)
    {
    	if (messageKey.equals("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE"))
    	{
    		return "Authentication to a specified target failed.";
    	}
        else if (messageKey.equals("FAILED_AUTHENTICATION_DUE_TO_CLOCK_MESSAGE"))
        {
            return "Authentication failure: " +
            "the CMS and managed node time clocks may not be synchronized, " +
            "or communication time limit may have been exceeded.";
        }
    	else if (messageKey.equals("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE"))
    	{
    		return "Authentication failure: the request was not signed.";
    	}
    	else if (messageKey.equals("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE"))
    	{
    		return "Authentication failure: the signature was not verified.";
    	}
    	else if (messageKey.equals("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE"))
    	{
    		return "Authentication failure: received a SignatureException.";
    	}
    	else if (messageKey.equals("FAILED_AUTHENTICATION_DUE_TO_NOT_REQUIRED_CLIENT_MESSAGE"))
    	{
    		return "Authentication failure: client system is not the required client.";
    	}
    	else if (messageKey.equals("FAILED_AUTHENTICATION_UNKNOWN_HOST_MESSAGE"))
    	{
    		return "Authentication failure: client is running on an unknown host.";
    	}
    	else if (messageKey.equals("FAILED_AUTHENTICATION_REPLAY_ATTACK_MESSAGE"))
    	{
    		return "Authentication failure: possible replay attack.";
    	}
        else if (messageKey.equals("FAILED_AUTHENTICATION_CLIENT_NOT_ON_CMS_MESSAGE"))
        {
            return "Authentication failure: The client is not running on the CMS.";
        }
        else if (messageKey.equals("FAILED_AUTHENTICATION_INCORRECT_FILE_NUMBER_FROM_AGENT_MESSAGE"))
        {
            return "Authentication Failure: received incorrect file number from agent.";
        }
        else if (messageKey.equals("FAILED_AUTHENTICATION_INCORRECT_FILE_OFFSET_FROM_AGENT_MESSAGE"))
        {
            return "Authentication Failure: received incorrect file offset from agent.";
        }
    	else
    	{
    		return DEFAULT_ERROR_MESSAGE;
    	}
    }
}
