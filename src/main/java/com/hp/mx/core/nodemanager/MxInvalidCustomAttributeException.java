package com.hp.mx.core.nodemanager;

/**
 * Custom attribute name space is already full.
 *
 */
public class MxInvalidCustomAttributeException extends MxNodeException {

  /**
   * The message text for the exception.
   */
  public static final String DEFAULT_MESSAGE = "No more custom attributes are available";

  /**
   * The message text for the exception.
   */
  public static final String UNDEFINED_MESSAGE = "The custom attribute is not defined.";

  /**
   * Constructs a <code>MxInvalidCustomAttributeException</code> object.
   */
  public MxInvalidCustomAttributeException() {
    // The message key is the node-locked key, not a custom-attribute one.
    super(DEFAULT_MESSAGE, "NODE_IS_LOCKED_MESSAGE");
  }

}
