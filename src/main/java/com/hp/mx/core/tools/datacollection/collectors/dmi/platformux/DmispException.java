package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

/**
 * General DMISP exception, optionally carrying a wrapped exception and a
 * dmisp return code.
 */
public class DmispException extends DataCollectionException
{
    private Exception exception;
    private int       dmispRc;

    private static final int DMISP_RC_UNSET = -1;

    /**
     * Constructor that specifies the error message for the generated exception.
     */
    public DmispException( String message)
    {
        super( message);
        this.exception = null;
        this.dmispRc = DMISP_RC_UNSET;
    }

    /**
     * Constructor that specifies the exception for the generated exception.
     */
    public DmispException( Exception e)
    {
        super( e);
        this.exception = e;
        this.dmispRc = DMISP_RC_UNSET;
    }

    /**
     * Constructor that specifies the error message for the generated exception with
     * a given dmisp return code.
     */
    public DmispException( String message, int rc)
    {
        super( message);
        this.exception = null;
        this.dmispRc = rc;
    }

    /**
     * Constructor that specifies the exception and error message for the generated exception.
     */
    public DmispException( String message, Exception e)
    {
        // With this constructor the cause is kept only in the exception field and is not passed to
        // the superclass.
        super( message);
        this.exception = e;
        this.dmispRc = DMISP_RC_UNSET;
    }

    public void setDmispRc( int rc)
    {
        this.dmispRc = rc;
    }

    public int getDmispRc()
    {
        return this.dmispRc;
    }

    public Exception getException()
    {
        return this.exception;
    }

    public String getMessage()
    {
        String message = super.getMessage();
        // Falls back to the wrapped exception's message only when this exception has no message of
        // its own.
        if ((null == message) && (exception != null))
        {
            return exception.getMessage();
        }
        else
        {
            return message;
        }
    }

    public String toString()
    {
        String msg = null;
        if (exception != null)
        {
            msg = exception.toString();
        }
        else
        {
            msg = super.toString();
        }
        if (dmispRc != DMISP_RC_UNSET)
        {
            msg += ", rc=0x" + Integer.toHexString( dmispRc );
        }
        return msg;
    }
}
