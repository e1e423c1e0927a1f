/*
 * Abstract base for WMIProxy exceptions. It passes the message and key to MxException along with
 * the fixed code 230.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.exceptions.MxException;

public abstract class MxWMIProxyException extends MxException
{
    public MxWMIProxyException( String defaultMessage,
                            String messageKey )
    {
        super( defaultMessage,
               messageKey,
               230 );
    }   
}
