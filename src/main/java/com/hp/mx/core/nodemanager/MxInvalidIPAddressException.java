package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * This class represents an IP Address exception. It is thrown when an IP
 * address is invalid, for example because it has a wrong number of octets, a
 * non-numeric or out-of-range octet, or does not match the DNS entry of the
 * given host name.
 */
public class MxInvalidIPAddressException extends MxException {

  /**
   * Constructor that takes one string as a parameter as the invalid IP address.
   */
  public MxInvalidIPAddressException(String invalidIPAddress, String messageKey) {
    // 254 is passed as a fixed third argument to MxException, the same value for every instance of
    // this exception.
    super(getDefaultMessage(invalidIPAddress, messageKey), messageKey, 254);
    // The address becomes the single message parameter, so localized text for these keys can show
    // it.
    setMessageParameterList(new String[] { invalidIPAddress });
  }

  /**
   * Constructor that takes two strings as parameters as the invalid IP address
   * and invalid IP address name.
   */
  public MxInvalidIPAddressException(String invalidIPAddress, String invalidName, String messageKey) {
    super(getDefaultMessage(invalidIPAddress, messageKey), messageKey, 254);
    // Parameters are ordered address first, then name.
    setMessageParameterList(new String[] { invalidIPAddress, invalidName });
  }

  /**
   * Static helper function that returns the default message string based on
   * the input IP address and message key.
   * 
   * @param invalidIPAddress
   *          is the invalid IP address passed in by the caller when a
   *          MxInvalidIPAddressException object is instantiated.
   * @param messageKey
   *          is the message key.
   * @return an <code>String</code> whose value represents the default
   *         message string.
   */
  private static String getDefaultMessage(String invalidIPAddress, String messageKey) {
    // messageKey must not be null. A key not listed below falls back to a generic message that
    // does not include the address.
    if (messageKey.equals("IP_ADDRESS_NULL_MESSAGE")) {
      return "The IP address was null.";
    } else if (messageKey.equals("IP_ADDRESS_INVALID_OCTET_COUNT_MESSAGE")) {
      return "The following IP address contains an invalid number of octets: " + invalidIPAddress;
    } else if (messageKey.equals("IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE")) {
      return "The following IP address contains at least one octet that is out of range: " + invalidIPAddress;
    } else if (messageKey.equals("IP_ADDRESS_INVALID_FIRST_OCTET_MESSAGE")) {
      return "The following IP address contains an illegal first octet: " + invalidIPAddress;
    } else if (messageKey.equals("IP_ADDRESS_INVALID_OCTET_MESSAGE")) {
      return "The following IP address contains at least one non-numeric octet: " + invalidIPAddress;
    } else if (messageKey.equals("IP_ADDRESS_NAME_DNS_MESSAGE")) {
      return "The IP address and host name specified do not have matching DNS entries " + invalidIPAddress;
    } else {
      // use default message
      return "The IP address was invalid.";
    }
  }
}
