package com.hp.mx.exceptions;

/**
 * Exception thrown when problems occur reading or writing files.
 * Typically these will wrap an IOException thrown while accessing
 * a file.
 */
public class MxFileException extends MxException
{
    /** The default message text. */
    private static final String DEFAULT_MESSAGE = "The following I/O error occurred:\n"; //$NON-NLS-1$

    /**
     * Create an exception with no file.  Generally used when file
     * read/write error occurs.
     */
    public MxFileException(String propName, String messageName, String context)
    {
        super(propName, messageName, MxException.EXIT_CODE_FILE_ERROR);
        setMessageParameterList(new String[] {context});
    }

    /**
     * Create an exception wrapping the given cause.  Generally used when
     * file read/write error occurs.
     */
    public MxFileException(Throwable e)
    {
        super(DEFAULT_MESSAGE,
              "CLI_FILE_I0_ERROR_MESSAGE",
              e,
              MxException.EXIT_CODE_FILE_ERROR);
    }
}
