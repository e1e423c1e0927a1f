package com.hp.mx.core.nodemanager;

/**
 * A node is locked.
 *
 */
public class MxNodeIsLockedException extends MxNodeException {

  /**
   * The message text for the exception.
   */
  public static final String DEFAULT_MESSAGE = "The node is locked for modification.";
  
  /**
   * The message text for the exception.
   */
  public static final String DEFAULT_MESSAGE_WITH_NODE = "The following node is locked for modification: ";

  /**
   * Constructs a <code>MxNodeIsLockedException</code> object.
   */
  public MxNodeIsLockedException() {
    super(DEFAULT_MESSAGE, "NODE_IS_LOCKED_MESSAGE");
  }

  /**
   * Constructs a <code>MxNodeIsLockedException</code> object.
   */
  public MxNodeIsLockedException(String nodeNameStr) {
    // The node name is appended to the default text, so a null name shows up as "null" in the
    // message.
    super(DEFAULT_MESSAGE_WITH_NODE + nodeNameStr, "NODE_IS_LOCKED_WITH_NODE_MESSAGE");
  }
  
}
