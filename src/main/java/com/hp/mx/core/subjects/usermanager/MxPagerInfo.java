/*
 * Holds a user's paging settings: phone, PIN, message length, baud rate and three serial framing
 * characters, all kept as strings and exposed to MxPersistentObjectIfc through the category,
 * application, key and attribute names that its getters return. The setters and the full
 * constructor normalize input by trimming the free-text fields. Each framing setter checks the
 * first character of the trimmed value against the defined constants and keeps only that
 * character; on a bad value it stores null and throws a RuntimeException. getDataFormat and
 * setDataFormat pack and unpack the three framing characters as one string, and toString joins all
 * seven fields with SEPARATOR.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

public class
MxPagerInfo
	implements MxPersistentObjectIfc, Cloneable, Serializable
{
	// Debug-related variables used by the debug facility.
	private static final String TRACER_NAME = "MxPagerInfo";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private static final String KEY_NAME = "UserLUID";

	/**
	 * These are the attribute names handed to persistence through getPersistentAttrs, which
	 * returns this array itself rather than a copy.
	 */
	private static String[] PERSISTENT_ATTRS =
		{ "PhoneNumber", "PinNumber", "MsgLength", "BaudRate", "DataBit", "ParityBit", "StopBit" };
    private static String myCategory = "hpmxPagerInfo";
	private final String myApplication = "mxcoredb";

	// Separator used to read/write compound parameters from property sheet
	public static final String SEPARATOR = "/";

	// string representation of missing data
	public static final String MISSING_VALUE = "X";

	// Defined values for dataBit.
	public static final String DATA_BIT_SEVEN = "7";
	public static final String DATA_BIT_EIGHT = "8";
	public static final String DEFAULT_DATA_BIT = DATA_BIT_SEVEN;

	// Defined values for parityBit.
	public static final String PARITY_BIT_EVEN = "E";
	public static final String PARITY_BIT_ODD = "O";
	public static final String PARITY_BIT_NONE = "N";
	public static final String DEFAULT_PARITY_BIT = PARITY_BIT_EVEN;

	// Defined values for stopBit.
	public static final String STOP_BIT_ONE = "1";
	public static final String STOP_BIT_TWO = "2";
	public static final String DEFAULT_STOP_BIT = STOP_BIT_ONE;

	// Maximum length limits
	public static final int MAX_PHONE_NUMBER_LENGTH = 100;
	public static final int MAX_PIN_NUMBER_LENGTH = 100;
	public static final int MAX_MSG_LEN_LENGTH = 32;
	public static final int MAX_BAUD_RATE_LENGTH = 32;

	// Data members to store the values for each parameter;
	private String myPhoneNumber;
	private String myPinNumber;
	private String myMsgLength;
	private String myBaudRate;
	private String myDataBit;
	private String myParityBit;
	private String myStopBit;

	/**
	 * Leaves all seven fields null; only the setters or the other constructor give them values.
	 */
	public
    MxPagerInfo()
	{
		super();
    }


	/**
	 * phoneNumber, pinNumber and msgLength are trimmed directly, so they must be non-null; a null
	 * baudRate becomes an empty string.
	 */
	public
    MxPagerInfo(
		String phoneNumber,
		String pinNumber,
		String msgLength,
		String baudRate,
		String dataBit,
		String parityBit,
		String stopBit)
	{
		final String METHOD_NAME = "MxPagerInfo(String, String, String, String, String, String, String";
		DEBUG.enter(METHOD_NAME);

		// Trim leading/trailing spaces from other attributes
		myPhoneNumber = phoneNumber.trim();
		myPinNumber = pinNumber.trim();
		myMsgLength = msgLength.trim();
		if (baudRate != null)
			myBaudRate = baudRate.trim();
		else
			myBaudRate = "";

		try {
			setDataBit(dataBit);
			setParityBit(parityBit);
			setStopBit(stopBit);
		} catch (RuntimeException rex) {
			// If any one framing value is rejected, all three are reset to the defaults, not just
			// the bad one: data bit "9" with parity "N" and stop "2" ends as 7, E, 1.
			setDataBit(DEFAULT_DATA_BIT);
			setParityBit(DEFAULT_PARITY_BIT);
			setStopBit(DEFAULT_STOP_BIT);
		}

		DEBUG.exit(METHOD_NAME);
    }


	public String[]
	getPersistentAttrs()
	{
		return PERSISTENT_ATTRS;
	}


	// This method is required by the MxPersistentObjectIfc interface.
	public String
	getCategoryName()
	{
		return myCategory;
	}


	// This method is required by the MxPersistentObjectIfc interface.
	public String
	getApplicationName()
	{
		return myApplication;
	}


	// This method is required by the MxPersistentObjectIfc interface.
	public String
	getKeyName()
	{
		return KEY_NAME;
	}


	public String
	getPhoneNumber()
	{
		return myPhoneNumber;
	}


	public void
	setPhoneNumber(String phoneNumber)
	{
		// Trim leading/trailing spaces
		if (null != phoneNumber) {
			myPhoneNumber = phoneNumber.trim();
		} else {
			myPhoneNumber = "";
		}
	}


	public String
	getPinNumber()
	{
		return myPinNumber;
	}


	public void
	setPinNumber(String pinNumber)
	{
		// Trim leading/trailing spaces
		if (null != pinNumber) {
			myPinNumber = pinNumber.trim();
		} else {
			myPinNumber = "";
		}
	}


	public String
	getMsgLength()
	{
		return myMsgLength;
	}


	public void
	setMsgLength(String msgLength)
	{
		// Trim leading/trailing spaces
		if (null != msgLength) {
			myMsgLength = msgLength.trim();
		} else {
			myMsgLength = "";
		}
	}


	public String
	getBaudRate()
	{
		return myBaudRate;
	}


	public void
	setBaudRate(String baudRate)
	{
		// Trim leading/trailing spaces
		if (null != baudRate) {
			myBaudRate = baudRate.trim();
		} else {

		myBaudRate = "";
		}
	}


	public String
	getDataBit()
	{
		return myDataBit;
	}


	public void
	setDataBit(String dataBit)
	{
		final String METHOD_NAME = "setDataBit(String)";
		DEBUG.enter(METHOD_NAME);

		// Trim leading/trailing spaces
		if (dataBit == null) {
			// Storing null before throwing means a rejected value also clears any earlier setting,
			// and getDataFormat and toString then show that field as MISSING_VALUE.
			myDataBit = null;
			DEBUG.exit(METHOD_NAME);
			throw new RuntimeException("Illegal data bit value - must be \"" +
				DATA_BIT_SEVEN + "\" or \"" +
				DATA_BIT_EIGHT + "\".");
		} else
			dataBit = dataBit.trim();


		// Only the first character of the trimmed value is checked and kept, so " 8 bits" becomes
		// "8" and "7x" becomes "7"; an empty or blank value is rejected.
		if (0 == dataBit.length() ||
			((DATA_BIT_SEVEN.charAt(0) != dataBit.charAt(0)) &&
			 (DATA_BIT_EIGHT.charAt(0) != dataBit.charAt(0)))) {
			myDataBit = null;
			DEBUG.exit(METHOD_NAME);

			throw new
				RuntimeException("Illegal data bit value - must be \"" +
					DATA_BIT_SEVEN + "\" or \"" +
					DATA_BIT_EIGHT + "\".");
		}

		// If the string length is greater than 1, we have to trim it here.
		myDataBit = dataBit.substring(0, 1);

		DEBUG.exit(METHOD_NAME);
	}


	public String
	getParityBit()
	{
		return myParityBit;
	}


	public void
	setParityBit(String parityBit)
	{
		final String METHOD_NAME = "setParityBit(String)";
		DEBUG.enter(METHOD_NAME);

		if (parityBit == null) {
			myParityBit = null;
			DEBUG.exit(METHOD_NAME);
			throw new RuntimeException("Illegal parity bit value - must be \"" +
				PARITY_BIT_ODD + "\", \"" +
				PARITY_BIT_EVEN + "\" or \"" +
				PARITY_BIT_NONE + "\".");
		} else
			// Trim leading/trailing spaces
			parityBit = parityBit.trim().toUpperCase();

		// The value was upper-cased above, so "o" is accepted as "O"; as with the data bit only
		// the first character counts, so "none" is stored as "N".
		if (0 == parityBit.length() ||
			((PARITY_BIT_ODD.charAt(0) != parityBit.charAt(0)) &&
			 (PARITY_BIT_EVEN.charAt(0) != parityBit.charAt(0)) &&
			 (PARITY_BIT_NONE.charAt(0) != parityBit.charAt(0)))) {
			myParityBit = null;
			DEBUG.exit(METHOD_NAME);

			throw new RuntimeException("Illegal parity bit value - must be \"" +
				PARITY_BIT_ODD + "\", \"" +
				PARITY_BIT_EVEN + "\" or \"" +
				PARITY_BIT_NONE + "\".");
		}

		// If the string length is greater than 1, we have to trim it here.
		myParityBit = parityBit.substring(0, 1);

		DEBUG.exit(METHOD_NAME);
	}


	public String
	getStopBit()
	{
		return myStopBit;
	}


	public void
	setStopBit(String stopBit)
	{
		final String METHOD_NAME = "setStopBit(String)";
		DEBUG.enter(METHOD_NAME);

		// Trim leading/trailing spaces
		if (stopBit == null) {
			myStopBit = null;
			DEBUG.exit(METHOD_NAME);
			throw new RuntimeException("Illegal stop bit value - must be \"" +
				STOP_BIT_ONE + "\" or \"" +
				STOP_BIT_TWO + "\".");
		} else
			stopBit = stopBit.trim();

		// This uses the same first-character rule as the other framing setters: "2 " gives "2",
		// while "0" or an empty string is rejected.
		if (0 == stopBit.length() ||
			((STOP_BIT_ONE.charAt(0) != stopBit.charAt(0)) &&
			 (STOP_BIT_TWO.charAt(0) != stopBit.charAt(0)))) {
			myStopBit = null;
			DEBUG.exit(METHOD_NAME);

			throw new RuntimeException("Illegal stop bit value - must be \"" +
				STOP_BIT_ONE + "\" or \"" +
				STOP_BIT_TWO + "\".");
		}

		// If the string length is greater than 1, we have to trim it here.
		myStopBit = stopBit.substring(0, 1);

		DEBUG.exit(METHOD_NAME);
	}


	public String
	getDataFormat()
	{
		final String METHOD_NAME = "getDataFormat()";
		DEBUG.enter(METHOD_NAME);

		// Each absent framing field is shown as MISSING_VALUE, so 7 and 1 with a rejected parity
		// value read as "7X1".
		String data_bit = MISSING_VALUE;
		String prty_bit = MISSING_VALUE;
		String stop_bit = MISSING_VALUE;

		if (null != myDataBit) {
			data_bit = myDataBit;
		}

		if (null != myParityBit) {
			prty_bit = myParityBit;
		}

		if (null != myStopBit) {
			stop_bit = myStopBit;
		}

		StringBuffer tempString = new StringBuffer(data_bit);
		tempString.append(prty_bit);
		tempString.append(stop_bit);

		DEBUG.exit(METHOD_NAME);

		return tempString.toString();
	}


	public void
	setDataFormat(String newDataFormat)
	{
		final String METHOD_NAME = "setDataFormat(String)";
		DEBUG.enter(METHOD_NAME);

		// A null format clears all three framing fields before throwing, the same as the
		// individual setters do on bad input.
		if (null == newDataFormat) {
			myDataBit = null;
			myParityBit = null;
			myStopBit = null;
			DEBUG.exit(METHOD_NAME);

			throw new RuntimeException("Illegal data format value.");
		} else {
			newDataFormat = newDataFormat.trim();
		}

		// The three characters are split by position and passed to the setters, and anything after
		// the third is ignored. A string shorter than three characters, such as "8N", makes
		// substring throw and resets all three fields to 7, E, 1. A three-character string with a
		// bad character, such as "9N1", lets the setter's RuntimeException escape uncaught.
		try {
			setDataBit(newDataFormat.substring(0,1));
			setParityBit(newDataFormat.substring(1,2));
			setStopBit(newDataFormat.substring(2,3));
		} catch (IndexOutOfBoundsException ioobex) {
			setDataBit(DEFAULT_DATA_BIT);
			setParityBit(DEFAULT_PARITY_BIT);
			setStopBit(DEFAULT_STOP_BIT);
		} finally {
			DEBUG.exit(METHOD_NAME);
		}
	}


	public Object
	clone()
	{
		final String METHOD_NAME = "clone()";
		DEBUG.enter(METHOD_NAME);

		MxPagerInfo copy = null;
		try {
			// Object.clone copies the seven field references; because Strings are immutable, a
			// later setter call on either object does not change the other.
			copy = (MxPagerInfo) super.clone();
		}
		catch(CloneNotSupportedException cnsex) {
			// This should not happen!
			DEBUG.exit(METHOD_NAME);
			assert false;
		}

		DEBUG.exit(METHOD_NAME);
		return copy;
	}




public boolean
equals(Object obj)
{
	final String METHOD_NAME = "equals(Object)";
	DEBUG.enter(METHOD_NAME); 

	MxPagerInfo otherInfo;
	boolean result = false;

	// The classes must match exactly, so a subclass instance never equals an MxPagerInfo.
	if (obj != null && getClass() == obj.getClass()) {

		otherInfo = (MxPagerInfo) obj;
		result = true;

		// result starts true and is cleared if any of the seven fields differs under
		// String.equals.
		if ( !myPhoneNumber.equals(otherInfo.myPhoneNumber) ||
             !myPinNumber.equals(otherInfo.myPinNumber) ||
             !myMsgLength.equals(otherInfo.myMsgLength) ||
			 !myBaudRate.equals(otherInfo.myBaudRate) )
			result = false;

		if ( !myDataBit.equals(otherInfo.myDataBit) ||
             !myParityBit.equals(otherInfo.myParityBit) ||
			 !myStopBit.equals(otherInfo.myStopBit) )
			result = false;
	}

	DEBUG.exit(METHOD_NAME);
	return result;
}


/**
 * Throws for the first field that is longer than its MAX_ limit, passing the user name, a
 * per-field code and the limit. Only the phone number must be present; the other three may be
 * null. The setters do not call this, so overlong values are held until validation runs.
 */
public void
validate(String userName) throws MxInvalidUserException
{
	// A missing phone number is reported like an overlong one.
	if ((myPhoneNumber == null) ||
		myPhoneNumber.length() > MAX_PHONE_NUMBER_LENGTH)
	{
		throw new MxInvalidUserException(userName, 3, MAX_PHONE_NUMBER_LENGTH);
	}

	if ((myPinNumber != null) &&
		myPinNumber.length() > MAX_PIN_NUMBER_LENGTH)
	{
		throw new MxInvalidUserException(userName, 4, MAX_PIN_NUMBER_LENGTH);
	}

	if ((myMsgLength != null) &&
		myMsgLength.length() > MAX_MSG_LEN_LENGTH)
	{
		throw new MxInvalidUserException(userName, 5, MAX_MSG_LEN_LENGTH);
	}

	if ((myBaudRate != null) &&
		myBaudRate.length() > MAX_BAUD_RATE_LENGTH)
	{
		throw new MxInvalidUserException(userName, 6, MAX_BAUD_RATE_LENGTH);
	}
}

public boolean
isPagingUser()
{
	boolean result = false;

	// True only for a non-empty phone number, so after setPhoneNumber(null), which stores "", the
	// user is not a paging user.
	if ((getPhoneNumber() != null) &&
		(getPhoneNumber().length() > 0))
	{
		result = true;
	}

	return result;
}

public String
toString()
{

	// Initialize to missing value
	String phone_number = MISSING_VALUE;
	String pin_number = MISSING_VALUE;
	String msg_length = MISSING_VALUE;
	String baud_rate = MISSING_VALUE;
	String data_bit = MISSING_VALUE;
	String prty_bit = MISSING_VALUE;
	String stop_bit = MISSING_VALUE;

	// Null and empty fields alike become MISSING_VALUE, so every one of the seven slots holds some
	// text.
	if (null != myPhoneNumber && 0 != myPhoneNumber.length()) { phone_number = myPhoneNumber; }

	if (null != myPinNumber && 0 != myPinNumber.length()) { pin_number = myPinNumber; }

	if (null != myMsgLength && 0 != myMsgLength.length()) { msg_length = myMsgLength; }

	if (null != myBaudRate && 0 != myBaudRate.length()) { baud_rate = myBaudRate; }

	if (null != myDataBit && 0 != myDataBit.length()) { data_bit = myDataBit; }

	if (null != myParityBit && 0 != myParityBit.length()) { prty_bit = myParityBit; }

	if (null != myStopBit && 0 != myStopBit.length()) { stop_bit = myStopBit; }

	// With phone "12345", no PIN, message length "80", an empty baud rate and framing 8, N, 1, the
	// result is "12345/X/80/X/8/N/1".
	StringBuffer tempString = new StringBuffer(phone_number);
	tempString.append(SEPARATOR);
	tempString.append(pin_number);
	tempString.append(SEPARATOR);
	tempString.append(msg_length);
	tempString.append(SEPARATOR);
	tempString.append(baud_rate);
	tempString.append(SEPARATOR);
	tempString.append(data_bit);
	tempString.append(SEPARATOR);
	tempString.append(prty_bit);
	tempString.append(SEPARATOR);
	tempString.append(stop_bit);

	return tempString.toString();
}

}
