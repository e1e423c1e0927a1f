package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.exceptions.MxRuntimeException;

/**
 * This exception is thrown when there is an attempt to create a MxIPRange 
 * with illegal address ranges or an attempt to use a range in such a way 
 * as would force the parsing of legal address ranges and there is a problem
 * with one or more ranges.  In either case, the problem is that there is an 
 * error in the specification of the address range.  The specific problem is 
 * one of the following:
 * <ul>
 * <li> Anything that is between a pair of range separators that has too many
 * addresses.  There must be one or two addresses - for instance:
 * <pre>
 *  10.0.0.1-10.0.0.5-10.0.0.9
 * </pre>  
 * is not a valid range.
 * <li> Anything that is in the range, which is not a valid dotted-decimal 
 *         IP address. 
 * </ul>
 */

public class MxInvalidIPRangeException extends MxRuntimeException 
{
  /**
   * Error code used to identify when an address range contains too many 
   * addresses. Should contain one or two.
   */
  public static final int TOO_MANY_ADDRESSES = 0;
  
  /**
   * Error code indicating that a dotted-decimal IP address was malformed, 
   * often due to invalid range lengths or mispunctuation.
   */
  public static final int MALFORMED_ADDRESS = 1;

  /** 
   * an array of the error message keys.  The index of the message key
   * is used to identify the type of error.  For example
   * <pre>
   * TOO_MANY_ADDRESSES = 0
   * MESSAGE_KEY_LIST[TOO_MANY_ADDRESSES] = "USER_TOO_MANY_ADDRESSES_IN_RANGE_MESSAGE" 
   * </pre>
   */
  public static final String MESSAGE_KEY_LIST[] = 
  	{"USER_TOO_MANY_ADDRESSES_IN_RANGE_MESSAGE",
     "USER_MALFORMED_IP_ADDRESS_IN_RANGE_MESSAGE"};
    
  /**
   * Constructs an instance of the exception with a generated message based
   * on the parameters.
   */
  public MxInvalidIPRangeException(int code, String value)
  {
    // The code also indexes MESSAGE_KEY_LIST, so any code other than 0 or 1 throws
    // ArrayIndexOutOfBoundsException.
    super(getDefaultMessage(code, value), MESSAGE_KEY_LIST[code]);
    // The offending text is passed as the single parameter for the localized message.
    setMessageParameterList(new String[]{value});
  }

  static String getDefaultMessage(int code, String value)
  {
    String message = null;
    
    // An unknown code leaves the message null, although the constructor fails before this matters.
    switch(code)
    {
      case TOO_MANY_ADDRESSES:
        message = 
          new StringBuffer().append("An IP address range specified too many addresses - ")
            .append("should be either one or two. The invalid range was: ")
            .append(value).append(" (default)").toString();
        break;

      case MALFORMED_ADDRESS:
         message = 
          new StringBuffer().append("An IP address was malformed - not in legal dotted form. ")
            .append("The malformed address was: ")
            .append(value).append(" (default)").toString();
        break;
    }

    return message;
  }
}
