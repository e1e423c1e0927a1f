/*
 * Wraps a configuration failure in an MxException that carries a message, a message key and
 * exactly one parameter for that key's text. Every constructor passes the same code, 123.
 */
package com.hp.mx.config;

import com.hp.mx.exceptions.MxException;

/**
  This exception indicates that a configuration failure has occurred.
 */
public class MxConfigException extends MxException {
  /** Default exception message
   */
  private static final String DEFAULT_MESSAGE = "Configuration failed to complete due to an error.";

  public MxConfigException(String m, String msgKey, String detail) {
    super(m, msgKey, 123);

    setMessageParameterList(new String[]{detail});
  }

  /**
   * ex must not be null, because its localized message becomes the single message parameter.
   */
  public MxConfigException (Throwable ex) {
    super(DEFAULT_MESSAGE, "CONFIGURATION_OPERATION_MESSAGE",
          123);
    setMessageParameterList(new String[]{ex.getLocalizedMessage()});
  }

  public MxConfigException (String detail) {
    super(DEFAULT_MESSAGE, "CONFIGURATION_OPERATION_MESSAGE",
          123);
    setMessageParameterList(new String[]{detail});
  }
}
