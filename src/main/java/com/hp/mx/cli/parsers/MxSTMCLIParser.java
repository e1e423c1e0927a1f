/*
 * Parses the mxstm command line, where a, r and l choose add, remove or list, and f, x, n and p
 * carry values. Its hooks read myLastOption and myGetOpt and set myCLIExecutor, all fields of the
 * base MxCLIParser. Every operation maps to one MxSTMCLIExecutor built with the operation letter,
 * and list is the default. Key names and usage text come from the MxSTM resource bundle through
 * getResString, with keys lowercased. Usage output depends on MxCMS.isWindows(), and the DMI
 * protocol and its keys appear only on Windows.
 */
package com.hp.mx.cli.parsers;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.executors.MxSTMCLIExecutor;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * 
 * Processes command line arguments and options for <b>mxstm</b>.
 * 
 * <blockquote><pre>
 * Usage:
 *    mxstm -a -n &lt;product name&gt;  -p snmp | dmi ( ( -x &lt;key&gt;=&lt;value&gt; )* )
 *    mxstm -r -n &lt;product name&gt;
 *    mxstm -a -f &lt;filename&gt;
 *    mxstm -r -f &lt;filename&gt;
 *    mxstm -l -f &lt;filename&gt;
 *    mxstm ( -l ( -n &lt;product name&gt; ) )
 * </pre></blockquote>
 * 
 */
public class MxSTMCLIParser extends MxCLIParser {

	/**
	 * Resource object
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxSTM");

	/** Command name */
	public static final String COMMAND_NAME = "mxstm";

	private static final String TRACER_NAME = "MxSTMCLIParser";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * These arrays are filled during class initialization by getResString, so they rely on res
	 * being declared above them. If res were still null, the lookup would throw and be caught, and
	 * every key would silently become a "missing ..." marker.
	 */
	public static final String[] SNMP_REQUIRED_KEYS = { getResString("ATTRIB_SYSOID").toLowerCase() };
	public static final String[] SNMP_OPTIONAL_KEYS = {
			getResString("ATTRIB_URL").toLowerCase(),
			getResString("ATTRIB_URL_DESC").toLowerCase(),
			getResString("ATTRIB_TYPE").toLowerCase(),
			getResString("ATTRIB_SUB_TYPE").toLowerCase(),
			getResString("ATTRIB_OS_NAME").toLowerCase(),
			getResString("ATTRIB_OS_VENDOR").toLowerCase(),
			getResString("ATTRIB_OS_VERSION").toLowerCase(),
			getResString("ATTRIB_SYSOID_RULE").toLowerCase(),
			getResString("ATTRIB_OID").toLowerCase(),
			getResString("ATTRIB_OID_VAL").toLowerCase(),
			getResString("ATTRIB_OID_RULE").toLowerCase(),
			getResString("ATTRIB_PRIORITY").toLowerCase(),
			getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
			getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase() };

	/**
	 * All six set-1 DMI keys are required; sets 2 and 3 appear only among the optional keys.
	 */
	public static final String[] DMI_REQUIRED_KEYS = {
			getResString("ATTRIB_COMP1").toLowerCase(),
			getResString("ATTRIB_GROUP1").toLowerCase(),
			getResString("ATTRIB_SGROUP1").toLowerCase(),
			getResString("ATTRIB_ATTRIB1").toLowerCase(),
			getResString("ATTRIB_VAL1").toLowerCase(),
			getResString("ATTRIB_RULE1").toLowerCase() };

	public static final String[] DMI_OPTIONAL_KEYS = {
			getResString("ATTRIB_URL").toLowerCase(),
			getResString("ATTRIB_TYPE").toLowerCase(),
			getResString("ATTRIB_SUB_TYPE").toLowerCase(),
			getResString("ATTRIB_COMP2").toLowerCase(),
			getResString("ATTRIB_GROUP2").toLowerCase(),
			getResString("ATTRIB_SGROUP2").toLowerCase(),
			getResString("ATTRIB_ATTRIB2").toLowerCase(),
			getResString("ATTRIB_VAL2").toLowerCase(),
			getResString("ATTRIB_RULE2").toLowerCase(),
			getResString("ATTRIB_COMP3").toLowerCase(),
			getResString("ATTRIB_GROUP3").toLowerCase(),
			getResString("ATTRIB_SGROUP3").toLowerCase(),
			getResString("ATTRIB_ATTRIB3").toLowerCase(),
			getResString("ATTRIB_VAL3").toLowerCase(),
			getResString("ATTRIB_RULE3").toLowerCase(),
			getResString("ATTRIB_PRIORITY").toLowerCase(),
			getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
			getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase() };

	/**
	 * The Windows form offers both SNMP and DMI for -p and adds -p to the list-to-file form; the
	 * Unix form below offers SNMP only.
	 */
	private static final String[] USAGE_WINDOWS = new String[] {
			getResString("TXT_USAGE") + ": ",
			"",
			"       " + COMMAND_NAME + " -a -n <"
					+ getResString("ARG_PRODUCT_NAME") + "> " + " -"
					+ 'p' + " " + getResString("ARG_PROTOCOL_SNMP")
					+ " | " + getResString("ARG_PROTOCOL_DMI") + " ( ( -"
					+ 'x' + " <"
					+ getResString("ARG_KEY") + ">=<"
					+ getResString("ARG_VALUE") + ">" + " )*",
			"",
			"       " + COMMAND_NAME + " -r -n <"
					+ getResString("ARG_PRODUCT_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -a -f <"
					+ getResString("ARG_FILE_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -r -f <"
					+ getResString("ARG_FILE_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -l (  -" + 'p' + " "
					+ getResString("ARG_PROTOCOL_SNMP") + " | "
					+ getResString("ARG_PROTOCOL_DMI") + " ) -" + 'f'
					+ " <" + getResString("ARG_FILE_NAME") + ">",

			"",
			"       " + COMMAND_NAME + " ( -l ( -n <"
					+ getResString("ARG_PRODUCT_NAME") + "> ) )" };

	private static final String[] USAGE_UNIX = new String[] {
			getResString("TXT_USAGE") + ": ",
			"",
			"       " + COMMAND_NAME + " -a -n <"
					+ getResString("ARG_PRODUCT_NAME") + "> " + " -"
					+ 'p' + " " + getResString("ARG_PROTOCOL_SNMP")
					+ " ( ( -" + 'x' + " <"
					+ getResString("ARG_KEY") + ">=<"
					+ getResString("ARG_VALUE") + ">" + " )*",
			"",
			"       " + COMMAND_NAME + " -r -n <"
					+ getResString("ARG_PRODUCT_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -a -f <"
					+ getResString("ARG_FILE_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -r -f <"
					+ getResString("ARG_FILE_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " -l -f <"
					+ getResString("ARG_FILE_NAME") + ">",
			"",
			"       " + COMMAND_NAME + " ( -l ( -n <"
					+ getResString("ARG_PRODUCT_NAME") + "> ) )" };

	/**
	 * Letters followed by a colon (f, x, n, p) take a value; a, r and l take none and are handled
	 * as operations by parseOption.
	 */
	private static final String GETOPT_OPTSTRING = "-:arlf:x:n:p:";

	/**
	 * Yields "a | r | l", the same letters parseOption sends to parseOperationOption.
	 */
	private static final String OPERATION_OPTIONS = new StringBuffer()
			.append('a').append(" | ").append('r').append(" | ")
			.append('l').toString();

	/**
	 * Constructor.
	 * 
	 * @param argumentList
	 *            The list of command line arguments passed in to the command
	 */
	public MxSTMCLIParser(String[] argumentList) {
		super(argumentList);
	}

	/**
	 * Processes and validates arguments for the parsed option.
	 * 
	 * @exception MxException
	 *                if processing the option or its argument fails
	 */
	protected void parseOption() throws MxException {
		final String METHOD_NAME = "parseOption()";
		DEBUG.enter(METHOD_NAME);
		// The default branch only asserts, so a letter added to GETOPT_OPTSTRING must also be
		// added to one of these cases.
		switch (myLastOption) {
		case 'a':
		case 'r':
		case 'l':
			parseOperationOption();
			break;

		case 'f':
		case 'x':
		case 'n':
		case 'p':
			parseOptionArgument();
			break;
		default:
			assert false;
		}
		DEBUG.exit(METHOD_NAME);
	} /* parseOption */

	/**
	 * Creates the <code>MxCLIExecutor</code> object for the specified
	 * operation (<var>myLastOption</var> value obtained from command line).
	 * 
	 * @exception MxException
	 *                if the executor cannot be created
	 */
	protected void createOperationExecutor() throws MxException {
		final String METHOD_NAME = "createOperationExecutor()";
		DEBUG.enter(METHOD_NAME);
		// One executor class serves all three operations; the letter, for example 'r' for mxstm -r
		// -n name, tells it which one to perform.
		myCLIExecutor = new MxSTMCLIExecutor(myLastOption);
		DEBUG.exit(METHOD_NAME);
	} /* createOperationExecutor */

	/**
	 * Command name
	 */
	static String getCommand() {
		return COMMAND_NAME;
	}

	/**
	 * getopt option string
	 */
	protected String getOptionString() {
		return GETOPT_OPTSTRING;
	}

	/**
	 * Usage information
	 */
	public String[] getUsage() {
		int size = 0;
		String attribs = "";
		// Lines are gathered in a list because their count depends on the platform and on the key
		// arrays.
		ArrayList u = new ArrayList();

		if (MxCMS.isWindows()) {
			for (int i = 0; i < USAGE_WINDOWS.length; i++) {
				u.add(USAGE_WINDOWS[i]);
			}
		} else {
			for (int i = 0; i < USAGE_UNIX.length; i++) {
				u.add(USAGE_UNIX[i]);
			}
		}

		u.add("");
		// ///////////// SNMP //////////////////////
		// show snmp required keys
		for (int i = 0; i < SNMP_REQUIRED_KEYS.length; i++) {
			// The first key replaces attribs instead of appending, which clears the text left by
			// the previous section. SNMP has one required key, so this line shows a single name
			// with no comma. An empty array would leave the previous section's list in attribs.
			if (0 == i) {
				attribs = SNMP_REQUIRED_KEYS[i];
			} else {
				attribs += "," + SNMP_REQUIRED_KEYS[i];
			}
		}
		u.add(getResString("ARG_PROTOCOL_SNMP").toUpperCase() + " "
				+ getResString("LBL_REQUIRED_KEYS") + ": " + attribs);

		u.add("");

		// show snmp optional keys
		for (int i = 0; i < SNMP_OPTIONAL_KEYS.length; i++) {
			if (0 == i) {
				attribs = SNMP_OPTIONAL_KEYS[i];
			} else {
				attribs += "," + SNMP_OPTIONAL_KEYS[i];
			}
		}
		u.add(getResString("ARG_PROTOCOL_SNMP").toUpperCase() + " "
				+ getResString("LBL_OPTIONAL_KEYS") + ": " + attribs);

		// DMI keys are listed only on Windows, matching USAGE_WINDOWS, which alone offers the DMI
		// protocol.
		if (MxCMS.isWindows()) {
			// ///////////// DMI //////////////////////
			u.add("");

			// show dmi required keys
			for (int i = 0; i < DMI_REQUIRED_KEYS.length; i++) {
				if (0 == i) {
					attribs = DMI_REQUIRED_KEYS[i];
				} else {
					attribs += "," + DMI_REQUIRED_KEYS[i];
				}
			}
			u.add(getResString("ARG_PROTOCOL_DMI").toUpperCase() + " "
					+ getResString("LBL_REQUIRED_KEYS") + ": " + attribs);

			u.add("");

			// show dmi optional keys
			for (int i = 0; i < DMI_OPTIONAL_KEYS.length; i++) {
				if (0 == i) {
					attribs = DMI_OPTIONAL_KEYS[i];
				} else {
					attribs += "," + DMI_OPTIONAL_KEYS[i];
				}
			}
			u.add(getResString("ARG_PROTOCOL_DMI").toUpperCase() + " "
					+ getResString("LBL_OPTIONAL_KEYS") + ": " + attribs);
		}
		// ///////////// COMMON //////////////////////
		u.add("");
		// show compare rules
		u.add(getResString("LBL_COMPARE_RULES") + ": "
				+ getResString("ARG_RULE_STARTS_WITH") + "|"
				+ getResString("ARG_RULE_CONTAINS") + "|"
				+ getResString("ARG_RULE_MATCH") + "|"
				+ getResString("ARG_RULE_ENDS_WITH") + "|"
				+ getResString("ARG_RULE_ANY_VALUE"));

		// The array keeps the order of addition: platform usage, SNMP keys, DMI keys on Windows,
		// then the compare rules joined with "|", with blank lines between sections.
		size = u.size();
		String[] usage = new String[size];
		for (int i = 0; i < usage.length; i++) {
			usage[i] = (String) u.get(i);
		}

		return usage;
	}

	/**
	 * Command options on operation
	 */
	public String getOperationOptions() {
		return OPERATION_OPTIONS;
	}

	/**
	 * Command to execute when no command line arguments are given. Sets
	 * <var>myCLIExecutor</var> to an instance of <code>MxSTMCLIExecutor</code>
	 * for the list operation.
	 */
	protected void processDefaultCommand() throws MxException {
		// Builds the same executor as -l, so running mxstm with no arguments behaves like mxstm
		// -l.
		myCLIExecutor = new MxSTMCLIExecutor('l');
	}

	/**
	 * Processes a non-option argument. Throws InvalidArgument Exception
	 */
	protected void parseNonOption() throws MxException {
		// Every bare word is rejected. In mxstm -r name, the word name arrives here and becomes
		// the exception's argument, because usage expects product names after -n.
		String argument = myGetOpt.getOptarg();
		throw new MxInvalidArgumentException(argument);
	}

	/**
	 * Returns value assigned to the specified String key
	 */
	protected static String getResString(String resString) {
		try {
			// Any failure, such as a key absent from the bundle, returns "MISSING <key>:" instead
			// of throwing, so class initialization and usage output still complete. A missing
			// ATTRIB_URL, for example, is lowercased by the key arrays and shows as "missing
			// attrib_url:".
			return (res.getString(resString));
		} catch (Exception e) {
			return ("MISSING " + resString + ":");
		}
	}
}
