package com.hp.mx.core.querymanager;

import com.hp.mx.exceptions.MxException;

/**
 * This class implements an exception to be thrown when an invalid category is detected.
 */
public class InvalidCategoryException extends MxException
{
    /** This is a potential error code.  The name of the category is blank. */
    public static final int MISSING_NAME = 0;

    /** This array stores all of the default error messages for the error codes. */
    private static final String[] DEFAULT_MESSAGE_LIST =
    {
        "The query category name must be specified. (default)",
    };

    /** This array stores all the message keys for the error codes. */
    private static final String[] MESSAGE_KEY_LIST =
    {
        "QUERY_CATEGORY_BLANK_NAME_MESSAGE",

    };

    /**
     * This method is the constructor of the InvalidCategoryException.
     * @param errorCode This is the error code which represents the exception.
     */
    public InvalidCategoryException(int errorCode)
    {
        // The error code indexes the message arrays directly; only MISSING_NAME (0) is valid, and
        // any other value throws ArrayIndexOutOfBoundsException. 30 is passed as the third
        // argument of the superclass.
        super(InvalidCategoryException.DEFAULT_MESSAGE_LIST[errorCode],
              InvalidCategoryException.MESSAGE_KEY_LIST[errorCode],
              30);
    }
}
