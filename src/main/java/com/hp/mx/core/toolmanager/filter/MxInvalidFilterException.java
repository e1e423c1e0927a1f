package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.toolmanager.MxToolException;

/**
 * Indicates that the filter expression is not a valid expression for
 * one of a variety of reasons.  Valid reasons are specified by the
 * error code constants of this class (e.g. 
 * MxInvalidFilterException.MISSING_NAME).
 * 
 */
public class MxInvalidFilterException extends MxToolException
{
  /**
   * The filter attribute name is missing.
   */
  public static final int MISSING_NAME = 0;

  /**
   * The filter attribute value is missing.
   */
  public static final int MISSING_VALUE = 1;

  /**
   * The operator is invalid for the attribute name.
   */
  public static final int INVALID_OPERATOR = 2;

  /**
   * The filter expression is invalid because the format restored from the
   * database is incorrect.
   */
  public static final int INVALID_RESTORE = 3;
  
  /**
   * The filter expression list is empty.
   */
  public static final int INVALID_EMPTY = 4;

  /**
   * The attribute name is invalid  for its filter type
   */
  public static final int INVALID_ATTR_NAME = 5;

  /**
   * The filter is invalid because it contains conflicting
   * conditions for an attribute.
   */
  public static final int CONFLICTING_CONDITIONS = 6;

  /**
   * Default messages to report each type of error.
   */
  private static final String DEFAULT_MESSAGE_LIST[] =
  {
    "The filter attribute name is missing.",
    "The filter attribute value is missing.",
    "The operator is invalid for the attribute name specified.",
    "The filter expression restored from the repository is "
      + "invalid.",
    "The filter expression list is empty.",
    "The filter expression contains an attribute name invalid "
      + "for its type",
    "The filter expression contains conflicting conditions for "
      + "an attribute"
  };

  /**
   * Keys into the resource bundle to report each type of error.
   */
  private static final String MESSAGE_KEY_LIST[] =
  {
    "TOOL_FILTER_MISSING_NAME_MESSAGE",
    "TOOL_FILTER_MISSING_VALUE_MESSAGE",
    "TOOL_FILTER_INVALID_OPERATOR_MESSAGE",
    "TOOL_FILTER_INVALID_RESTORE_MESSAGE",
    "TOOL_FILTER_INVALID_EMPTY_MESSAGE",
    "TOOL_FILTER_INVALID_ATTR_NAME_MESSAGE",
    "TOOL_FILTER_CONFLICTING_CONDITIONS_MESSAGE"
  };
  
  /**
   * Constructs a new invalid filter exception of the specified type.
   *
   * @param type the type of error.
   */
  public MxInvalidFilterException(int type)
  {
    // The type indexes both message tables, so it must lie between MISSING_NAME and
    // CONFLICTING_CONDITIONS; any other value throws ArrayIndexOutOfBoundsException. Both tables
    // must keep the same order as the error code constants.
    super(DEFAULT_MESSAGE_LIST[type],MESSAGE_KEY_LIST[type]);
  }
}
