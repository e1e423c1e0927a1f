package com.hp.mx.utilities.authenticate;

/**
 * This exception is thrown if the CMS public key cannot be read.
 */

public class MxUndefinedCMSKeyException extends MxUndefinedKeyException
{
    private static final String DEFAULT_MESSAGE = "The CMS public key was not able to be read.";

    /**
     * Constructor for MxUndefinedCMSKeyException
     */

    public MxUndefinedCMSKeyException()
    {
      // The second argument is the message catalog key for the localized text.
      super(DEFAULT_MESSAGE,"FAILED_AUTHENTICATION_UNDEFINED_CMS_KEY_MESSAGE");
    }

}
