package com.hp.mx.core.objectmodel;

/**
 * An exception thrown when an attempt is made to access, get information
 * about, or modify an object named in the repository that does not exist in the
 * repository or <b>MX</b>.
 *
 */
public class MxUndefinedObjectException
    extends MxObjectException
{
    /**
     * Default English error message for this exception
     */
    static final String DEFAULT_MESSAGE = "The specified object does not exist.";

    /**
     * Construct the default exception with an undefined object.
     */
    public MxUndefinedObjectException()
    {
        // The final argument is a numeric code passed to MxObjectException; all three constructors
        // here use 3.
        super( DEFAULT_MESSAGE,
               "OBJECT_UNDEFINED_MESSAGE",
               "DEFAULT_OBJECT_TYPE",
               3 );
    }

    /**
     * Construct the default exception with an undefined object.
     *
     * @param missingObjectID Specific object ID of the missing object.
     */
    public MxUndefinedObjectException(MxObjectID missingObjectID)
    {
        // missingObjectID must not be null; its log string becomes the object name in the message.
        super( DEFAULT_MESSAGE,
               "OBJECT_UNDEFINED_MESSAGE",
               "DEFAULT_OBJECT_TYPE",
               missingObjectID.logString(),
               3 );
    }

    /**
     * Construct the exception with an undefined object.
     *
     * @param defaultMessage         The default English error message.
     * @param specifiedObjectTypeKey The type of undefined object.
     * @param specifiedObjectName    The name of the undefined object.
     */
    protected MxUndefinedObjectException( final String defaultMessage,
                                          final String specifiedObjectTypeKey,
                                          final String specifiedObjectName )
    {
        // The message key is fixed, so subclasses vary only the default text, the type key and the
        // name.
        super( defaultMessage,
               "OBJECT_UNDEFINED_MESSAGE",
               specifiedObjectTypeKey,
               specifiedObjectName,
               3 );
    }
}
