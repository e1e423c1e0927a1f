package com.hp.mx.core.nodemanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Represents a valid IP Address type by performing data validation on
 * instance creation.
 * 
 */
public class MxIPAddress implements Serializable {

  /**
   * This sentinel text bypasses validation and makes getRawBytes return all zero bytes.
   */
  private static final String UNINITIALIZED_IP_ADDRESS = "undefined";

  /**
   * A string representing the separator between octets.
   */
  private static final String OCTET_SEPARATOR = ".";

  /**
   * An int representing the minimum value that an IP address octet can be.
   */
  private static final int MINIMUM_OCTET_VALUE = 0;

  /**
   * An int representing the maximum value that an IP address octet can be.
   */
  private static final int MAXIMUM_OCTET_VALUE = 255;

  /**
   * An int representing the number of octets in an IPv4 address.
   */
  private static final int IPV4_OCTET_COUNT = 4;

  /**
   * A reference to the debug subsystem trace object.
   */
  private static final MxTracer DEBUG = new MxTracer(class$("com.hp.mx.core.nodemanager.MxIPAddress"));

  static final long serialVersionUID = -8944393508951963095L;

  /**
   * A string representing the IP address contained within this instance.
   */
  private String myData;

  /**
   * Defines a copy constructor for instances of this type. The copy constructor
   * uses the value of the current <code>ipAddress</code> argument to
   * instantiate the new <code>MxIPAddress</code>. Since this is a copy
   * constructor the <code>ipAddress</code> is clearly valid and no data
   * validation need to be performed.
   * 
   */
  public MxIPAddress(MxIPAddress ipAddress) {
    // No validation is done; a null ipAddress throws NullPointerException here.
    myData = ipAddress.toString();

    DEBUG.enter("MxIPAddress( MxIPAddress )");
    DEBUG.log("New IP address: " + ipAddress.toString());
    DEBUG.exit("MxIPAddress( MxIPAddress )");
  }

  public MxIPAddress(String ipAddress) throws MxInvalidIPAddressException {
    // Validation runs before the debug calls, so an invalid address throws before anything is
    // logged.
    myData = validate(ipAddress);

    DEBUG.enter("MxIPAddress( String )");
    DEBUG.log("New IP address: " + ipAddress);
    DEBUG.exit("MxIPAddress( String )");
  }

  /**
   * Returns the string representation of this object.
   * 
   */
  public String toString() {
    return myData;
  }

  /**
   * Validates the given IP address as a dotted IPv4 address, unless it is the
   * uninitialized value.
   * 
   * @param ipAddress
   *          A string representing an IP address.
   * @return the validated IP address.
   */
  private static String validate(String ipAddress) throws MxInvalidIPAddressException {
    DEBUG.enter("validate( String )");

    // ipAddress must not be null, because equals is called on it.
    if (!ipAddress.equals(UNINITIALIZED_IP_ADDRESS)) {
      // StringTokenizer skips empty tokens, so "1..2.3.4" counts as four tokens and passes this
      // check.
      StringTokenizer st = new StringTokenizer(ipAddress, OCTET_SEPARATOR);
      int tokens = st.countTokens();

      // Anything other than exactly four octets is rejected, for example "10.0.0" or "10.0.0.0.1".
      if (IPV4_OCTET_COUNT > tokens || IPV4_OCTET_COUNT < tokens) {
        MxInvalidIPAddressException e = new MxInvalidIPAddressException(ipAddress, "IP_ADDRESS_INVALID_OCTET_COUNT_MESSAGE");
        DEBUG.exception(e);
        DEBUG.exit("validate( String )");
        throw e;
      }

      //
      // Now make sure each octet is valid. If any octet fails validation,
      // throw an exception that includes the offending IP address.
      //
      while (st.hasMoreTokens()) {
        String currentToken = st.nextToken();
        int octetAsInt;

        try {
          // parseInt accepts a leading sign, so "+1" parses as 1 and "-0" parses as 0.
          octetAsInt = Integer.parseInt(currentToken);
        } catch (NumberFormatException e) {
          MxInvalidIPAddressException iipae = new MxInvalidIPAddressException(ipAddress, "IP_ADDRESS_INVALID_OCTET_MESSAGE");
          DEBUG.exception(iipae);
          DEBUG.exit("validate( String )");
          throw iipae;
        }

        // Each octet must lie in the range 0 to 255 inclusive.
        if (octetAsInt < MINIMUM_OCTET_VALUE || octetAsInt > MAXIMUM_OCTET_VALUE) {
          MxInvalidIPAddressException e = new MxInvalidIPAddressException(ipAddress, "IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE");
          DEBUG.exception(e);
          DEBUG.exit("validate( String )");
          throw e;
        }
      }
    }
    //
    // We made it through all the validation, this IP address passes
    //

    DEBUG.exit("validate( String )");
    return ipAddress;
  }

  /**
   * Extract and return an array of the raw bytes that represent this IP
   * address.
   * 
   * @return a byte array containing the bytes that represent this IP address.
   */
  public byte[] getRawBytes() throws MxInvalidIPAddressException {
    DEBUG.enter("getRawBytes()");

    // Stays all zeros when the address is the uninitialized sentinel.
    byte[] bytes = { 0, 0, 0, 0 };

    if (!toString().equals(UNINITIALIZED_IP_ADDRESS)) {
      StringTokenizer st = new StringTokenizer(toString(), OCTET_SEPARATOR);

      // Assumes exactly four tokens, which validate guarantees for addresses built from a string.
      for (int i = 0; i < 4; i++) {
        assert st.hasMoreTokens();

        String currentToken = st.nextToken();
        int octetAsInt;

        try {
          octetAsInt = Integer.parseInt(currentToken);
        } catch (NumberFormatException e) {
          MxInvalidIPAddressException iipae = new MxInvalidIPAddressException(toString(), "IP_ADDRESS_INVALID_OCTET_MESSAGE");
          DEBUG.exception(iipae);
          DEBUG.exit("getRawBytes()");
          throw iipae;
        }

        if (octetAsInt < MINIMUM_OCTET_VALUE || octetAsInt > MAXIMUM_OCTET_VALUE) {
          MxInvalidIPAddressException e = new MxInvalidIPAddressException(toString(), "IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE");
          DEBUG.exception(e);
          DEBUG.exit("getRawBytes()");
          throw e;
        }

        // The narrowing cast wraps values above 127 into negative bytes, so 200 is stored as -56;
        // bytes are in network order, first octet first.
        bytes[i] = (byte) octetAsInt;
      }
    }

    DEBUG.exit("getRawBytes()");
    return bytes;
  }

  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw sneakyThrow(new NoClassDefFoundError().initCause(e));
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
