package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

/**
 * A class supporting network range manipulation
 *
 * <b>Description</b><br>
 * ParseIpRanges is a class that parses an ip address search string.  Once the object has been
 * created, through the getFirst/getNext enumeration, each contiguous range of IP addresses can
 * be retrieved.  Returned strings use Dotted Decimal notation.  For example, the IP address
 * 0A000000 hex would be represented by a returned string of 10.0.0.0.  Range strings are
 * separated by a terminator character (or a new line) and are defined as
 *	ipaddress{'-'ipaddress}{':'subnetmask} | '@'file | '$'file
 *
 * Each range string is checked for errors (the ranges are reversed for example or invalid characters in
 * the address or subnet mask strings).  Input that starts with a '@' is a template file in the
 * templates directory that is opened and processed as per these rules before continuing; nesting
 * is not allowed.  Input that starts with a '$' is a hosts formatted file in the hosts directory
 * whose addresses are processed.  Text following a '#' is a comment.
 *
 * The subnet mask is optional and may be given as a hexadecimal number starting with "0x", in
 * dotted decimal notation or as NOBROADCAST.  If it is not given, the mask of an existing entry for
 * the same network id is used, otherwise the default mask of the address class.
 * For example, 121.0.0.0 would assume a default subnet mask of 255.0.0.0  (or ff000000 hex).
 * Ranges are grouped by network id, and all ranges of one network id must use the same mask.
 *
 * @see com.hp.mx.core.tools.discovery.components.HostsFormattedFile
 */
public class ParseIpRanges {
	/**************************************************************************************************
	 * 1) Discovery::ParseIpRanges
	 *	Class, Constructor(s), Destructors(s)
	 **************************************************************************************************/
	/**
	 * Default constructor.
	 * <p>
	 * This is the default constructor for the class.
	 * </p>
	 */
	public ParseIpRanges() {
		this(Locale.getDefault());
	} // constructor

	public ParseIpRanges(Locale locale) {
		vSubnetMasks = null;
		   if (locale != null)
			   myLocale = locale;
		   else
			   myLocale  = Locale.getDefault();

		initialize();
		// initialize the input to be from a file (can be turned off)
		setFileInputEnabled(true);
	} // constructor

	/**
	 * Object cleanup.
	 * <p>
	 * Empties the search range table  and reclaims resources used by the table.
	 * </p>
	 */
	public void finalize() throws Throwable {
		super.finalize();
		removeAllItems();
	}

	/**
	 * Retrieves the number of search range entries currently region.
	 * <p>
	 * Retrieves the number of search range entries currently held by the table.
	 * </p><p><b>Returns:</b><br>
	 * <b><code>int</code></b> -- Number of search ranges currently held in the table
	 * </p>
	 */
	public int size() {
		return vSubnetMasks.size();
	} // size

	/**
	 * Allows or disallows the addition of search range entries initiated from input from a file.
	 * <p>
	 * If the value of true is input, the table will allow the add/delete of search range entries from
	 * a file specified in the search range string.  Otherwise, such entries are parsed as ordinary
	 * range strings and fail.  The default value is true, table is allowed to access files to
	 * add/delete search range entries.
	 * </p>
	 *
	 * @param bVal
	 *            <b><code>boolean</code></b> -- If true, input from a file is allowed, if false, it is not allowed.
	 */
	public void setFileInputEnabled(boolean bVal) {
		bFileInputEnabled = bVal;
	} // setFileInputEnabled

	/**
	 * Checks if input from a file is allowed.
	 *
	 * @return <b>boolean</b> - true if search range entries may be read from files
	 */
	public boolean isFileInputEnabled() {
		return bFileInputEnabled;
	} // isFileInputEnabled

	/**
	 * Checks if the a IP address is valid
	 * <p>
	 * Checks if the entered string is a valid IP address in dotted notation
	 * </p>
	 *
	 * @param inputIPaddress
	 *            <b><code>String</code></b> -- the value to be checked
	 * @return <b>boolean</b> - true if valid, false if not.
	 */
	public boolean isIPValid(String inputIPaddress) {
		boolean bSuccess = false;
		try {
			convert(inputIPaddress);
			bSuccess = true;
		} catch (NumberFormatException nfe) {
		}
		return bSuccess;
	} // isIPValid

	/**
	 * Checks if the range is already in the search range list.
	 * <p>
	 * Checks if the address is already specified in the list of ranges.  The comparison
	 * address must be in dotted decimal notation.
	 * </p><p><b>Parameters:</b><br>
	 * <i>sAddress</i>
	 * <b><code>String</code></b> -- the value to be checked for presence in the address ranges
	 * </p><p><b>Returns:</b><br>
	 * <b>boolean</b> - true if range is covered in the search range list, false if not.
	 * </p>
	 */
	public boolean isInRange(String sAddress) throws NumberFormatException {
		boolean bSuccess = false;
		NetworkRangeList pEntry = null;
		long nTmp = convert(sAddress);

		for (int nIndex = 0; nIndex < vSubnetMasks.size(); nIndex++) {
			pEntry = (NetworkRangeList) vSubnetMasks.elementAt(nIndex);
			bSuccess = pEntry.isInRange(nTmp);
			if (bSuccess)
				break;
		}
		return bSuccess;
	} // isInRange

	/**
	 * Adds a set of IP address to the search range list.
	 * <p>
	 * Adds a set of IP address to the search range list.  More than one search range can be specified
	 * with each range terminated by the delimiter.  Addresses can be specified as a single address or
	 * as a range in the form of 'address1 - address2'.
	 * </p>
	 *
	 * @param addThese
	 *            <b><code>String</code></b> -- The search range string as specified in the description
	 * @param cDelimeter
	 *            <b><code>char</code></b> -- delimiter character to terminate the range strings
	 * @return <b><code>boolean</code></b> - true if success
	 */
	public boolean add(String addThese, char cDelimeter) {
		return OperationOnList(true, addThese, cDelimeter);
	} // add

	/**
	 * Deletes a set of IP address from the search range list.
	 * <p>
	 * Deletes a set of IP address from the search range list.  More than one search range can be specified
	 * with each range terminated by the delimiter.  Addresses can be specified as a single address or
	 * as a range in the form of 'address1 - address2'.
	 * </p>
	 *
	 * @param deleteThese
	 *            <b><code>String</code></b> -- The search range string as specified in the description
	 * @param cDelimeter
	 *            <b><code>char</code></b> -- delimiter character to terminate the range strings
	 * @return <b><code>boolean</code></b> - true if success
	 */
	public boolean delete(String deleteThese, char cDelimeter) {
		return OperationOnList(false, deleteThese, cDelimeter);
	} // delete

	/**
	 * Lists all the network address ranges to support a test.
	 * <p>
	 * Lists all the ranges defined in table by subnet mask.
	 * </p>
	 */
	public void dump() {
		if (discoveryDebug.check(10)) {
			NetworkRangeList pEntry = null;
			discoveryDebug.log(10,
					"====ParseIpRanges()=========================================");
			for (int nIndex = 0; nIndex < vSubnetMasks.size(); nIndex++) {
				pEntry = (NetworkRangeList) vSubnetMasks.elementAt(nIndex);
				discoveryDebug.log(10,
						"Subnet mask: " + Long.toHexString(pEntry.getSubnetMask()) + "  :  " + toString(pEntry.getSubnetMask() & 0x00000000ffffffff));
				pEntry.dump();
			}
			discoveryDebug.log(10,
					"====ParseIpRanges()=========================================");
		}
	} // dump

	/**
	 * Retrieves the number of addresses in the search list
	 * <p>
	 * If the number of addresses exceed the range of type long, then the value returned is incorrect.
	 * </p>
	 *
	 * @return <b><code>long</code></b> - The total count of address specified in all the ranges
	 */
	public long getTotalAddressCount() {
		NetworkRangeList pEntry = null;
		long nCount = 0;

		for (int nIndex = 0; nIndex < vSubnetMasks.size(); nIndex++) {
			pEntry = (NetworkRangeList) vSubnetMasks.elementAt(nIndex);
			nCount += pEntry.getTotalAddressCount();
		}
		return nCount;
	} // getTotalAddressCount

	/**
	 * Starts the iteration through the ranges in the search list
	 * <p>
	 * Positions on the first range in the search list.  The subnet mask can be used to extract
	 * the network id.
	 * </p>
	 *
	 * @return TRUE if data is available
	 */
	public boolean getFirst() {
		nGetIndex = -1;
		return getNext();
	} // getFirst

	/**
	 * Continues the iteration through the ranges in the search list
	 * <p>
	 * Positions on the next range in the search list.  The subnet mask can be used to extract
	 * the network id.
	 * </p>
	 *
	 * @return TRUE if data is available
	 */
	public boolean getNext()
	{
		boolean bSuccess = false;
		// nGetIndex == -1 means the iteration has not started yet. After that, each list is run to
		// its end before moving on to the next list.
		if (nGetIndex == -1) {
			nGetIndex++;
			if (nGetIndex < vSubnetMasks.size()) {
				entryList = (NetworkRangeList) vSubnetMasks.elementAt(nGetIndex);
				entryList.getFirst();
				bSuccess = true;
			}
		} else // get the next address from the list
		{
			bSuccess = entryList.getNext();
			if (bSuccess) {
			} else {
				nGetIndex++;
				if (nGetIndex < vSubnetMasks.size()) {
					entryList = (NetworkRangeList) vSubnetMasks.elementAt(nGetIndex);
					entryList.getFirst();
					bSuccess = true;
				}
			}
		}
		if (bSuccess) {
			// The current range is copied into fields so the getters still return it after the
			// lists change.
			nLowAddress = entryList.getLowAddress();
			nHighAddress = entryList.getHighAddress();
			nSubnetMask = entryList.getSubnetMask();
			addressCount = entryList.getAddressCount();
		}
		return bSuccess;
	} // getNext

	/**
	 * Returns the lower limit of the current range.
	 * <p>
	 * The address is in dotted decimal notation.
	 * </p>
	 *
	 *  @return <b><code>String</code></b> - the current lower range limit in search list in dotted notation
	 */
	public String getLowAddress() {
		return toString(nLowAddress);
	} // getLowAddress

	/**
	 * Returns the upper limit of the current range.
	 * <p>
	 * The address is in dotted decimal notation.
	 * </p>
	 *
	 * @return <b><code>String</code></b> - the current upper range limit in search list in dotted notation
	 */
	public String getHighAddress() {
		return toString(nHighAddress);
	} // getHighAddress

	/**
	 * Returns the computed mask bit pattern for the filter selected.
	 * <p>
	 * Returns the computed mask bit pattern for the filter selected.  This can be used
	 * in combination with the low address to identify the network id for this range group.
	 * </p>
	 *
	 * @return <b>long</b> - the current subnet mask in search list
	 */
	public long getSubnetMask() {
		return nSubnetMask;
	} // getSubnetMask

	/**
	 * Returns the computed address count for the current range
	 *
	 * @return <b>long</b> - the current address count in this group
	 */
	public long getAddressCount() {
		return addressCount;
	} // getAddressCount

	/**
	 * Returns the error message if recognized during parsing
	 * <p>
	 * If an error is caught this function is used to retrieve the error text.
	 * </p>
	 *
	 * @return <b>String</b> - the error text
	 */
	public String getErrorMessageString() {
		return errorMessageString;
	} // getErrorMessageString

	/**
	 * Returns the range string that caused an error during parsing.
	 * <p>
	 * Returns the error range string if recognized during parsing, empty if none.
	 * </p>
	 *
	 * @return <b><code>String</code></b> - the error range text
	 */
	public String getErrorRangeString() {
		return errorRangeString;
	} // getErrorRangeString

	/**
	 * Removes all network address range groups.
	 * <p>
	 * Empties each of the range lists stored in the vector
	 * </p>
	 */
	public void removeAllItems() {
		NetworkRangeList pEntry = null;
		if (vSubnetMasks != null) {
			for (int nIndex = 0; nIndex < vSubnetMasks.size(); nIndex++) {
				pEntry = (NetworkRangeList) vSubnetMasks.elementAt(nIndex);
				pEntry.removeAllItems();
				pEntry = null;
			}
			vSubnetMasks.removeAllElements();
		}
	} // removeAllItems

	/**
	 * Used by GUI to display IP address from a long.
	 * <p>
	 * Returns a string representing IP address passed in from a long
	 * </p>
	 *
	 * @return <b><code>String</code></b> - the converted string
	 */
	public static String toString(long nAddress) {
		String sReturn = "" + ((nAddress >> 24) & 0x000000ff) + ".";
		sReturn += ((nAddress >> 16) & 0x000000ff) + ".";
		sReturn += ((nAddress >> 8) & 0x000000ff) + ".";
		sReturn += ((nAddress) & 0x000000ff);

		return sReturn;
	}

	/**
	 * Converts a passed IP address string to a long
	 * <p>
	 * IP addresses are represented in dotted decimal notation
	 * </p>
	 *
	 * @param input
	 *            <b><code>String</code></b> - the address to be converted
	 * @return <b>long</b> - converted address, view as unsigned
	 * @throws NumberFormatException if the address is not valid or is 0.0.0.0
	 */
	public static long convert(String input) throws NumberFormatException {
		long IP = 0;
		int hitDots = 0;
		char[] data = input.trim().toCharArray();
		boolean bError = false;
		boolean firstPass = true;

		int i = 0;
		char c;
		while (!bError && (i < data.length)) {
			c = data[i];
			// Until the first digit has been seen (firstPass), blanks are skipped; once a digit
			// has been seen, any blank makes the whole address invalid.
			if ((c != ' ') || (!firstPass)) {
				if ((c == ' ') && (!firstPass)) {
					bError = true;
					break;
				}

				if ((c >= '0') && (c <= '9')) {
					int b = 0;

					// Collects one octet up to the next dot or the end of the input. The value
					// check runs after each digit, so a long run of digits is rejected before b
					// can overflow.
					while (c != '.') {
						firstPass = false;
						if (c == ' ') {
							bError = true;
							break;
						}

						if ((c < '0') || (c > '9')) {
							bError = true;
							break;
						}

						b = (b * 10) + c - '0';
						i++;

						if (i >= data.length)
							break;

						c = data[i];

						if (b > 255) {
							bError = true;
							break;
						}
					}

					if (b > 255) {
						bError = true;
						break;
					}

					// Every octet shifts the result left by 8 bits. Five octets would go past 32
					// bits, but the hitDots == 4 test below rejects that case.
					IP = (IP << 8) + b;
					hitDots++;
				} else {
					bError = true;
					break;
				}
			}
			i++;
		}

		if ((!bError) && (hitDots == 4) && (!input.endsWith(".")) && (IP != 0)) {
			return IP;
		}
		throw new NumberFormatException();
	} // convert

	/**
	 * Checks the ip address to determine if its a reasonable ping candidate
	 * <p>
	 * IP addresses are in long form
	 * </p>
	 *
	 * @param ipAddress
	 *            <b><code>long</code></b> - the address to be checked
	 * @param mask
	 *            <b><code>long</code></b> - the subnet mask to use to determine network
	 * @param nMaskNumberOfOneBits
	 *            <b><code>long</code></b> - the number of ones in a broadcast host id
	 * @return <b>boolean</b> - true if the ip address can be pinged
	 */
	public static boolean isGoodToPing(long ipAddress, long mask, long nMaskNumberOfOneBits) {
		boolean bPing = true;

		if (mask != 0) {
			// The host part is whatever the mask leaves over. A host part of 0 is the network id.
			// A host part whose one-bit count equals nMaskNumberOfOneBits is taken to be the
			// broadcast address. A mask of 0 (NOBROADCAST) lets every address be pinged.
			long lHostid = (ipAddress & ~mask);

			if (lHostid == 0) // if it's a network id don't ping it
			{
				bPing = false;
			} else if (nMaskNumberOfOneBits == CountOneBits(lHostid)) // if it's a broadcast id don't ping it
			{
				bPing = false;
			}
		}
		return bPing;
	} // isGoodToPing

	/**
	 * Used to support the isGoodToPing function, counts 1's
	 * <p>
	 * Counts the number of 1's in the low 32 bits of a long
	 * </p>
	 * @param lLong
	 *            <b><code>long</code></b> - the long to count bits
	 * @return the number of 1's in a long
	 */
	public static long CountOneBits(long lLong) {
		long nCount = 0;
		long lTemp = lLong;
		// Only the low 32 bits are counted; anything above bit 31 is ignored.
		for (int nIndex = 0; nIndex < 32; nIndex++) {
			if ((lTemp & 1) == 1) {
				nCount += 1;
			}
			lTemp = lTemp >> 1;
		}
		return nCount;
	} // CountOneBits

	/**
	 * Verifies the presence of the discovery directory structure.
	 * <p>
	 * Makes sure the hosts directory exists for ping results and the templates directory
	 * exists for the templates, creating them if needed.
	 * </p><p><b>Returns:</b><br>
	 * <b>String</b> -- <code>Advanced discovery path</code> else <code>null</code> if error.
	 * </p>
	 */
	public static String getAdvancedDiscoveryDirectory() {
		boolean bSuccess = false;
		File input = null;
		String path = "";
		String returnPath = null;

		try {
			// check for the hosts directory or create it
			input = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts");
			if (input != null) {
				bSuccess = input.exists();
				if (!bSuccess) {
					bSuccess = input.mkdirs();
				}
				input = null;
			}
			if (bSuccess) {
				// same for the templates directory
				input = null;
				input = MxPathProperty.getExpandedFilePath("DISCOVERY", "templates");
				if (input != null) {
					bSuccess = input.exists();
					if (!bSuccess) {
						bSuccess = input.mkdirs();
					}
					input = null;
				}
			}
		} catch (SecurityException e) {
		}

		if (bSuccess) {
			// Callers append "/templates" or "/hosts" to this path; a null return turns into the
			// text "null" in those callers.
			File tmpFile = MxPathProperty.getExpandedPath("DISCOVERY");
			returnPath = tmpFile.getAbsolutePath();
		}
		return returnPath;
	} // getAdvancedDiscoveryDirectory

	/**************************************************************************************************
	 * 3) ParseIpRanges
	 *	Attributes
	 **************************************************************************************************/
	private FileInputStream fIn = null;

	private long addressCount;

	private int nGetIndex;

	// the table contains zero to multiple subnet mask entries
	private Vector vSubnetMasks;

	private long nLow;

	private long nHigh;

	private long myNMask;

	private long nLowAddress;

	private long nHighAddress;

	private long nSubnetMask;

	private int nElementIndex;

	private boolean bUsingFileInput;

	private int nPrevious;

	private boolean bFileInputEnabled;

	private String errorRangeString = "";

	private String errorMessageString = "";

	private String currentFile;

	private NetworkRangeList entryList = null;

	// class specifiers for ip address formats
	private static final int CLASS_A = 0;

	private static final int CLASS_B = 1;

	private static final int CLASS_C = 2;

	private static final int CLASS_D = 3;

	private static final int CLASS_E = 4;

	private Locale myLocale;

	// resource strings
	private MxResourceBean myResourceBean;

	public static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");

	/**************************************************************************************************
	 * 5) Performs search list manipulation functions
	 **************************************************************************************************/

	/**************************************************************************************************
	 * Function: String getFirstRangeImbedded(String range, char terminator)
	 * Arguments: 1) range: range string to parse out entries 2) terminator: entry separator
	 * Description: These functions act to parse out the terminator separated
	 * entries in one text string
	 **************************************************************************************************/
	private String getFirstRangeImbedded(String range, char terminator) {
		nElementIndex = -1;
		nPrevious = -1;

		return nextRangeImbedded(range, terminator);
	} // getFirstRangeImbedded

	/**************************************************************************************************
	 * Function: String nextRangeImbedded(String range, char terminator)
	 * Arguments: 1) range: range string to parse out entries 2) terminator: entry separator
	 * Description: Parses out the next terminator or new line separated entry, dropping
	 * any comment starting with '#' and skipping empty entries
	 **************************************************************************************************/
	private String nextRangeImbedded(String range, char terminator) {
		// Scans from nPrevious + 1 up to the next terminator or newline. Characters from a '#'
		// onward are counted in nCommentIndex so they can be cut off the entry. Empty entries are
		// skipped, and null is returned once no terminator remains. Because OperationOnList always
		// appends a terminator, the last entry is still found.
		String reply = null;
		int nCommentIndex;
		boolean inComment, bLoop;

		do {
			bLoop = false;
			nElementIndex = nPrevious + 1;
			nCommentIndex = 0;
			inComment = false;

			// check for the next terminator to end the entry
			while (nElementIndex < range.length()) {
				if (range.charAt(nElementIndex) == '#') {
					inComment = true;
				}
				if ((range.charAt(nElementIndex) == terminator) || (range.charAt(nElementIndex) == '\n')) {
					break;
				}
				if (inComment) {
					nCommentIndex++;
				}
				nElementIndex++;
			}
			if (nElementIndex < range.length()) {
				reply = range.substring(nPrevious + 1, nElementIndex - nCommentIndex);
				if (reply.length() == 0) {
					bLoop = true;
				}
			}

			nPrevious = nElementIndex;
		} while (bLoop);
		return reply;
	} // nextRangeImbedded


	/**************************************************************************************************
	 * Function: String nextFileEntry() Arguments: None Description: This
	 * function reads the next non-empty line from the file. Ignores white
	 * space and comments starting with '#'
	**************************************************************************************************/
	private String nextFileEntry() {
		String wrkStr = "";
		boolean bLoop = true;
		boolean bSuccess = false;
		int nChar;
		boolean bIgnoreComment = false;

		// read until end of file or the end of a non-empty line
		try {
			while (bLoop) {
				// Blanks, tabs and carriage returns are dropped everywhere in a line, not only at
				// its ends. A '#' hides the rest of the line up to the newline.
				nChar = fIn.read();
				switch (nChar) {
				case -1:
					bLoop = false;
					if (wrkStr.length() > 0) {
						bSuccess = true;
					}
					break;
				case '#':
					bIgnoreComment = true;
					break;
				case '\n':
					bIgnoreComment = false;
					if (wrkStr.length() > 0) {
						bLoop = false;
						bSuccess = true;
					}
					break;
				case ' ':
					break;
				case 0x0d:
					break;
				case '\t':
					break;
				default:
					if (!bIgnoreComment) {
						wrkStr = wrkStr + ((char) nChar);
					}
				}
			}
		} catch (IOException e) {
			bSuccess = false;
		}

		// close the input stream if nothing more was read
		if (!bSuccess) {
			try {
				fIn.close();
			} catch (IOException e) {
			}

			fIn = null;
		}
		return wrkStr;
	} // nextFileEntry

	/**************************************************************************************************
	 * Function: initialize() Arguments: None Description: Resets the table
	 * ready to be filled with new ranges
	 *************************************************************************************************/
	private void initialize() {
		removeAllItems();
		// The vector is created only here. Until this has run, size, isInRange and the iteration
		// would fail on a null vector.
		vSubnetMasks = new Vector(30, 10);

		fIn = null;
		bUsingFileInput = false;

		nGetIndex = -1;

		// clear the error string
		errorRangeString = "";
		currentFile = "";
	} // initialize

	/**************************************************************************************************
	 * Function: setErrorTextString Arguments: 1) string: range text
	 * Description: Sets the error range text, prefixed with the current file if any
	 *************************************************************************************************/
	private void setErrorTextString(String sInput) {
		if (currentFile.length() > 0) {
			errorRangeString = currentFile + " " + sInput;
		} else {
			errorRangeString = sInput;
		}
	} // setErrorTextString

	/**************************************************************************************************
	 * Function: setErrorMessageString Arguments: 1) string: resource key of the message
	 * Description: Sets the resource dictionary message if found, else the key itself
	 *************************************************************************************************/
	private void setErrorMessageString(String sInput) {
		if (sInput.length() > 0) {
			if (myResourceBean == null) {
				myResourceBean = new MxResourceBean(myLocale, "ParseIpRanges");
			}

			// When the resource has no such key, the key itself becomes the message text.
			errorMessageString = myResourceBean.getString(sInput, sInput);
		} else {
			errorMessageString = sInput;
		}
	} // setErrorMessageString

	/**************************************************************************************************
	 * Function: parseRangeString Arguments: 1) input: range string Description: parse out
	 * the addresses, retrieving them and the mask value.
	 *************************************************************************************************/
	private boolean parseRangeString(String input) {
		boolean bSuccess = false;
		int nIndex;
		String sLow, sHigh;
		String sInput = input;
		String mask = "";

		try {
			// The error range text is set before parsing begins, so any NumberFormatException
			// leaves it naming the entry that failed. It is cleared only when the whole entry
			// parses.
			setErrorTextString(sInput);

			// initialize the working values
			nLow = -1;
			nHigh = -1;
			myNMask = -1;

			// The mask is split off at the first ':' before the range is split at '-'.
			nIndex = sInput.indexOf(':');
			if (nIndex != -1) {
				mask = sInput.substring(nIndex + 1);
				sInput = sInput.substring(0, nIndex);
			}

			nIndex = sInput.indexOf('-');
			// This message key stays in place if an address conversion throws. It is replaced by
			// "subnetMaskFormat" only if the hexadecimal mask parse fails.
			setErrorMessageString("addressFormat");
			if (nIndex == -1) {
				// An empty address part leaves nLow and nHigh at -1 without raising an error.
				if (sInput.length() > 0) {
					nLow = convert(sInput);
					nHigh = nLow;
				}
			} else {
				sLow = sInput.substring(0, nIndex);
				sHigh = sInput.substring(nIndex + 1);

				nLow = convert(sLow);
				if (sHigh.length() > 0) {
					nHigh = convert(sHigh);
				} else {
					nHigh = nLow;
				}
			}

			if (mask.length() > 0) {
				// NOBROADCAST leaves the mask at 0, which addNewRange keeps as 0 and isGoodToPing
				// treats as "ping every address".
				myNMask = 0;
				if (!mask.equalsIgnoreCase("NOBROADCAST")) {
					try {
						myNMask = StringHexadecimalToLong(mask);
					} catch (NumberFormatException nfe) {
						setErrorMessageString("subnetMaskFormat");
						myNMask = convert(mask);
					}
				}
			} else // check the list for a master mask entry
			{
				// When no mask is given, an existing list for the same network id supplies it, so
				// its mask always matches. Otherwise the class default mask is used.
				NetworkRangeList entry = findNetworkId(decodeNetworkId(nLow));

				if (entry != null) {
					myNMask = entry.getSubnetMask();
				} else {
					myNMask = getDefaultSubnetMask(nLow);
				}
			}

			// if every thing was successful, clear the error strings
			setErrorTextString("");
			setErrorMessageString("");
			bSuccess = true;
		} catch (NumberFormatException e) {
			bSuccess = false;
		}
		return bSuccess;
	} // parseRangeString

	/**************************************************************************************************
	 * Function: StringHexadecimalToLong Arguments: 1) sInput: hex string Description: convert
	 * a hex number to long
	 *************************************************************************************************/
	private long StringHexadecimalToLong(String sInput) throws NumberFormatException {
		long nMask = 0;
		Byte b;

		// accept any string that starts with '0x'
		if (sInput.length() >= 2) {
			String s = sInput.substring(0, 2);
			if (s.equalsIgnoreCase("0x")) {
				b = new Byte((byte) 0);
				for (int nLoop = 2; nLoop < sInput.length(); nLoop++) {
					s = sInput.substring(nLoop, nLoop + 1);
					b = Byte.valueOf(s, 16);
					nMask = (nMask << 4) + b.intValue();
				}
				return nMask;
			}
		}
		throw new NumberFormatException();
	} // StringHexadecimalToLong

	/**************************************************************************************************
	 * Function: getDefaultSubnetMask Arguments: 1) ipAddress Description: get the
	 * default mask of the address class
	 *************************************************************************************************/
	private long getDefaultSubnetMask(long ipAddress) {
		long nMask;
		switch (getNetworkClass(ipAddress)) {
		case CLASS_A:
			// These int literals are sign-extended to long, so the upper 32 bits of the mask are
			// all ones. Address tests that use ~mask are not affected, because addresses only use
			// the low 32 bits.
			nMask = 0xff000000;
			break;
		case CLASS_B:
			nMask = 0xffff0000;
			break;
		case CLASS_C:
			nMask = 0xffffff00;
			break;
		default:
			nMask = 0xffffffff;
			break; // class d and class e
		}
		return nMask;
	} // getDefaultSubnetMask

	/**************************************************************************************************
	 * Function: addFromFile Argument: String identifying the file Description:
	 * Opens and processes the entries in a file closing it when done
	 *************************************************************************************************/
	private boolean addFromFile(String file) {
		return OperationOnFile(true, file);
	} // addFromFile

	/**************************************************************************************************
	 * Function: deleteFromFile Argument: String identifying the file
	 * Description: Opens and processes the entries in a file closing it when
	 * done
	 *************************************************************************************************/
	private boolean deleteFromFile(String file) {
		return OperationOnFile(false, file);
	} // deleteFromFile

	/**************************************************************************************************
	 * Function: OperationOnFile(boolean bAdd, String file) Description: Open a template file
	 * with a name as specified in the range entry, parse out the strings, one from
	 * each line. These strings represent a ip range string type and subject to
	 * all the same tests as if it was entered otherwise. Opening another file
	 * within this file is not allowed. Multiple entries separated by semicolons is
	 * allowed.
	 *************************************************************************************************/
	private boolean OperationOnFile(boolean bAdd, String file) {
		boolean bSuccess = false;

		if (isFileInputEnabled()) {
			String range;
			int nSavePrevious;
			int nSaveElementIndex;

			// The scanner position of the enclosing entry string is saved here and restored after
			// the file is processed. Add and delete on each file line call getFirstRangeImbedded,
			// which resets these shared indexes.
			bUsingFileInput = true;
			currentFile = file;
			nSavePrevious = nPrevious;
			nSaveElementIndex = nElementIndex;

			try {
				// close the stream as input for the entry to process and open
				// input streams cannot be saved
				if (fIn != null) {
					try {
						fIn.close();
					} catch (IOException e) {
					}
					fIn = null;
				}

				// The template name is resolved inside the templates directory. A name that
				// canonicalizes to a path outside that directory is reported as not found.
				String templatePath = getPathInDirectory(getAdvancedDiscoveryDirectory() + "/templates", file);
				if (templatePath == null) {
					throw new FileNotFoundException(file);
				}
				fIn = new FileInputStream(templatePath);

				// execute the entries and continue doing so until there is
				// none or a failure
				while (true) {
					// Each non-empty line is processed like user input with ';' as the separator.
					// The first failing line stops the file, and an empty string means the end of
					// the file.
					range = nextFileEntry();
					if (range.length() == 0) {
						bSuccess = true;
						break;
					}
					if (bAdd) {
						bSuccess = add(range, ';');
					} else {
						bSuccess = delete(range, ';');
					}
					if (!bSuccess) {
						break;
					}
				}

				// close the input stream
				if (fIn != null) {
					try {
						fIn.close();
					} catch (IOException e) {
					}
					fIn = null;
				}
			} catch (FileNotFoundException e) {
				setErrorMessageString("autoDiscoveryTemplateNotFound");
				setErrorTextString("");
				bSuccess = false;
			}

			// The saved positions are restored even after a failure, so the caller's loop resumes
			// scanning after the '@' entry.
			nPrevious = nSavePrevious;
			nElementIndex = nSaveElementIndex;
			bUsingFileInput = false;
		}
		currentFile = "";
		return bSuccess;
	} // OperationOnFile

	/**************************************************************************************************
	 * Function: getPathInDirectory(String directory, String name) Description: Returns the
	 * path of the named file if it lies within the directory, null otherwise
	 *************************************************************************************************/
	private static String getPathInDirectory(String directory, String name) {
		try {
			File dir = new File(directory).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			// The separator is appended before the prefix test, so a sibling directory whose name
			// merely starts with the same text does not match, and neither does the directory
			// itself.
			if (target.getPath().startsWith(dir.getPath() + File.separator)) {
				return target.getPath();
			}
		} catch (IOException e) {
		}
		return null;
	} // getPathInDirectory

	/**************************************************************************************************
	 * Function: OperationOnList(boolean bAdd, String range, char terminator)
	 * Argument: 1) string to parse and add range entries from 2) terminator to
	 * separate range strings
	 *
	 * Description: Processes the terminator separated search
	 * ranges, and adds new search ranges or deletes old ones as
	 * necessary
	 *************************************************************************************************/
	private boolean OperationOnList(boolean bAdd, String range, char terminator) {
		boolean bSuccess = false;
		String input;
		String temp;
		HostsFormattedFile hosts2;

		if ((range == null) || (range.length() <= 0)) {
			bSuccess = true; /* we didn't process anything */
		} else {
			if (vSubnetMasks == null) {
				initialize();
			}

			// process the new range string
			input = range.trim();
			// A terminator is always appended so the final entry is followed by one, which
			// nextRangeImbedded needs in order to return it.
			input += terminator;

			// parse out the first entry and continue looping until done
			temp = getFirstRangeImbedded(input, terminator);
			bSuccess = true;
			while (bSuccess && (temp != null) && (temp.length() > 0)) {
				// if this entry is an input from a file, handle differently
				if ((temp.charAt(0) == '@') && isFileInputEnabled()) {
					// if we are nesting, do not allow
					if (!bUsingFileInput) {
						if (bAdd) {
							bSuccess = addFromFile(temp.substring(1));
						} else {
							bSuccess = deleteFromFile(temp.substring(1));
						}
					} else {
						bSuccess = false;
						setErrorMessageString("noNesting");
						setErrorTextString(temp);
					}
				} else if ((temp.charAt(0) == '$') && isFileInputEnabled()) {
					String hostsPath = getPathInDirectory(getAdvancedDiscoveryDirectory() + "/hosts", temp.substring(1));
					if (hostsPath == null) {
						bSuccess = false;
						setErrorMessageString("autoDiscoveryTemplateNotFound");
						setErrorTextString(temp.substring(1));
						// An unreadable hosts path sets bSuccess to false; the continue then
						// fetches the next entry, and the loop condition ends the loop.
						temp = nextRangeImbedded(input, terminator);
						continue;
					}
					hosts2 = new HostsFormattedFile(myLocale);
					hosts2.importFile(hostsPath);

					if (hosts2.isError()) {
						bSuccess = false;
						setErrorMessageString(hosts2.getErrorString());
						setErrorTextString(temp.substring(1));
					} else {
						// A hosts entry that fails to parse is skipped without an error, and the
						// result of addNewRange is ignored. After the loop the whole hosts file
						// counts as a success.
						for (bSuccess = hosts2.getFirst(); bSuccess; bSuccess = hosts2.getNext()) {
							// operate on the entry
							hosts2.getIpAddress();
							if (parseRangeString(hosts2.getIpAddress())) {
								addNewRange(bAdd, hosts2.getIpAddress());
							}
						}
						bSuccess = true;
					}
					hosts2 = null;
				} else {
					bSuccess = parseRangeString(temp);
					if (bSuccess) {
						bSuccess = false;
						if (nLow <= nHigh) {
							bSuccess = addNewRange(bAdd, temp);
						} else {
							setErrorMessageString("ipRangeErr");
							setErrorTextString("");
						}
					}
				}

				temp = nextRangeImbedded(input, terminator);
			}
		}
		return bSuccess;
	} // OperationOnList

	/**************************************************************************************************
	 * Function: addNewRange
	 *************************************************************************************************/
	private boolean addNewRange(boolean bAdd, String value) {
		boolean bSuccess = false;

		// add the range, first find the selected search container
		NetworkRangeList pEntry;
		long networkid;

		// Grouping uses the class network id of the low address. A range whose high end lies in
		// another class network still goes into this list.
		networkid = decodeNetworkId(nLow);
		pEntry = findNetworkId(networkid);

		// add the default mask information
		if (myNMask != 0) {
			myNMask |= getDefaultSubnetMask(nLow);
		}

		if (pEntry == null) {
			// allocate a new range list for this network id in the table
			pEntry = new NetworkRangeList(networkid, myNMask);
			vSubnetMasks.addElement(pEntry);
			bSuccess = true;
		} else {
			// the new data's mask must match the old mask data
			if (myNMask == pEntry.getSubnetMask()) {
				bSuccess = true;
			} else {
				setErrorMessageString("resetMask");
				setErrorTextString(value);
			}
		}

		if (bSuccess) {
			// the network address itself is never added as part of a range
			if (isNetworkSelf(nLow)) {
				nLow += 1;
			}

			if (nLow <= nHigh) {
				// add the new range entry/exclusion to this list
				if (bAdd) {
					pEntry.AddRangeEntry(nLow, nHigh);
				} else {
					pEntry.DeleteRangeEntry(nLow, nHigh);
				}
			} else if (!isNetworkSelf(nHigh)) {
				bSuccess = false;
			}
		}
		return bSuccess;
	} // addNewRange

	/**************************************************************************************************
	 * Function: isNetworkSelf
	 *************************************************************************************************/
	private boolean isNetworkSelf(long ipAddress) {
		boolean bSelf = false;

		// The test uses the class default mask, not the mask of the entry.
		if ((ipAddress & ~getDefaultSubnetMask(ipAddress)) == 0) {
			bSelf = true;
		}
		return bSelf;
	} // isNetworkSelf

	/**************************************************************************************************
	 * Function: NetworkRangeList findNetworkId(long id)
	 *
	 * Description: Searches for the range entry class associated with the
	 * network id reference, null if none
	 *************************************************************************************************/
	NetworkRangeList findNetworkId(long id) {
		NetworkRangeList reply = null;
		NetworkRangeList entry = null;

		for (int nIndex = 0; nIndex < vSubnetMasks.size(); nIndex++) {
			entry = (NetworkRangeList) vSubnetMasks.elementAt(nIndex);
			if (entry.getNetId() == id) {
				reply = entry;
				break;
			}
		}
		return reply;
	} // findNetworkId

	/**************************************************************************************************
	 * Function: long decodeNetworkId(long ipAddress)
	 *
	 * Description: Returns the network id portion of the IP address for class A, B or C
	 * addresses, shifted down to bit 0. All other classes give 0.
	 *************************************************************************************************/
	static private long decodeNetworkId(long ipAddress) {
		// Classes D and E all map to network id 0, so they share one list and must share one mask.
		int nClass = getNetworkClass(ipAddress);
		long nNetworkId = ipAddress;

		switch (nClass) {
		case CLASS_A:
			nNetworkId &= 0x7f000000;
			nNetworkId >>= 24;
			break;
		case CLASS_B:
			nNetworkId &= 0x3fff0000;
			nNetworkId >>= 16;
			break;
		case CLASS_C:
			nNetworkId &= 0x1fffff00;
			nNetworkId >>= 8;
			break;
		default:
			nNetworkId = 0;
			break;
		}
		return nNetworkId;
	} // decodeNetworkId

	/**************************************************************************************************
	 * Function: int getNetworkClass(long ipAddress)
	 *
	 * Description: Returns the IP address class, counted by the leading one bits of
	 * the first byte (class A = 0, class B = 1, ...)
	 *************************************************************************************************/
	static private int getNetworkClass(long ipAddress) {
		int nClass = CLASS_A;
		long nTemp = ipAddress >> 24;

		// Counts the leading one bits of the first octet. For example, 192 (binary 110...) gives
		// CLASS_C.
		while ((nTemp & 0x80) != 0) {
			nClass++;
			nTemp <<= 1;
		}
		return nClass;
	} // getNetworkClass

} // class ParseIpRanges
