/*
 * Abstract base for session-manager exceptions; subclasses supply a default message and a message
 * key.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxException;

public abstract class MxSessionManagerException extends MxException
{
  public MxSessionManagerException(String defaultMessage, String messageKey)
  {
    // Every subclass passes the same fixed third argument to MxException.
    super(defaultMessage, messageKey, 249);
  }
}
