package com.hp.mx.exceptions;

/**
 * Exception thrown when errors occur during creation of a new certificate.
 */
public class MxCreateNewCertificateException extends MxException
{
    /** The default message text. */
    private static final String DEFAULT_MESSAGE = "\n"; //$NON-NLS-1$

    /**
     * Create an exception with specific keystore property used as given.
     */
    public MxCreateNewCertificateException(String propName, String messageName, String context)
    {
        super(propName, messageName, MxException.EXIT_CODE_UNKNOWN_KEYSTORE_ERROR);
        setMessageParameterList(new String[] {context});
    }

    /**
     * Create an exception wrapping the given cause.
     */
    public MxCreateNewCertificateException(Throwable e)
    {
        super(DEFAULT_MESSAGE,
              "DEFAULT_KEYSTORE_MESSAGE",
              e,
              MxException.EXIT_CODE_UNKNOWN_KEYSTORE_ERROR);
    }
}
