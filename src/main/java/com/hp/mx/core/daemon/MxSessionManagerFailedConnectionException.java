package com.hp.mx.core.daemon;

/**
 * This exception is a generic exception that is thrown in the case of anything
 * unexpected occurring (such as a RemoteException).
 */
public class MxSessionManagerFailedConnectionException extends MxSessionManagerException
{
  private static final String DEFAULT_MESSAGE = "Could not connect to the session manager for an unknown reason. (default)";

  public
  MxSessionManagerFailedConnectionException()
  {
    // The key is passed with the default message, which is used when the key cannot be resolved.
    super(DEFAULT_MESSAGE, "SESSION_CONNECTION_FAILED_MESSAGE");
  }
}
