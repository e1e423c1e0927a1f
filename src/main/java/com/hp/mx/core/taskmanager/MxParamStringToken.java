package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxBasicEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The type-safe enum for the tokens that appear in a MxParamString. The token-to-code
 * mapping is stored in a HashMap to make it efficient to convert back and forth between the code
 * and the token that appears in a MxParamString.
 * 
 * The token instances are declared in the nested <code>Values</code> interface, so classes
 * implementing that interface can refer to them without qualification.
 */
public final class MxParamStringToken extends MxBasicEnum
{
	/**
	 * The debug tracer for this class.
	 */
	private static MxTracer DEBUG = new MxTracer("MxParamStringToken");

	/**
	 * The map of codes to values will be stored in this static field of the enum.
	 */
	private static Map ourTokenValues = new HashMap(25);

/*--------------------------------------------------------------------------------------------*
 *                                    INSTANCE DATA
 *--------------------------------------------------------------------------------------------*/

	/**
 	 * The character that follows the "%" in the parameter string.
 	 */
	final String myTokenChar;

	/**
 	 * The string representation of the token.
 	 */
	final String myTokenString;

/*--------------------------------------------------------------------------------------------*
 *                                  PRIVATE CONSTRUCTOR
 *--------------------------------------------------------------------------------------------*/

	/**
	 * Constructor - create one instance of the <code>MxParamStringToken</code>.
	 */
	private MxParamStringToken(String name, String tokenChar)
	{
		// Each instance registers itself under its token character. Two tokens with the same
		// character would leave only the later one in the map.
		super(name);
		myTokenChar = tokenChar;
		// Only PST_PARAMETER uses a multi-character key, "123456789", and it is shown as "%1-9".
		if (tokenChar.length() > 1)
		{
			myTokenString = "%1-9";
		}
		else if (tokenChar.length() > 0)
		{
			myTokenString = "" + Values.INITIAL_TOKEN + tokenChar;
		}
		else
		{
			// The end-of-string token has an empty character, so it has no printable form.
			myTokenString = null;
		}
		
		ourTokenValues.put(tokenChar, this);
	}
	
/*--------------------------------------------------------------------------------------------*
 *                                  STATIC OPERATORS
 *--------------------------------------------------------------------------------------------*/

	/**
	 * Return the <code>MxParamStringToken</code> associated with the indicated token
	 * character. If no such token, return <code>null</code>.
	 */
	static MxParamStringToken getByTokenChar(String tokenChar)
	{
		MxParamStringToken token = (MxParamStringToken)ourTokenValues.get(tokenChar);
		// Single digits are not keys in the map, so they are found by searching within
		// "123456789". An empty tokenChar finds the end-of-string token first.
		if (null == token && Values.PST_PARAMETER.myTokenChar.indexOf(tokenChar) != -1)
		{
			// If not otherwise to be found, all of 1--9 are legal.
			token = Values.PST_PARAMETER;
		}
		return token;
	}

	/**
	 * Return a <code>String</code> containing all the legal token characters. In this
	 * <code>String</code> version of the list, the order is not known.
	 */
	static String getTokenChars()
	{
		final String METHOD_NAME = "getTokenChars()";
		DEBUG.enter(METHOD_NAME);
		// The result concatenates every key, including "" and "123456789". An indexOf test against
		// it therefore accepts any single digit, but HashMap order makes the string's order
		// unspecified.
		Iterator iter = ourTokenValues.values().iterator();
		StringBuffer buffer = new StringBuffer();
		while (iter.hasNext())
		{
			MxParamStringToken token = (MxParamStringToken)iter.next();
			buffer.append(token.myTokenChar);
		}
		
		DEBUG.exit(METHOD_NAME);
		return buffer.toString();
	}

	/*------------------------------------------------------------------------------------*
 	 *                                     VALUES
 	 *------------------------------------------------------------------------------------*/

	/**
	 * This interface contains all the tokens used in parameter strings for commands and URLs.
	 */
	interface Values
	{
		public static final char INITIAL_TOKEN = '%';

		// The address based on network specification
		public static final MxParamStringToken PST_IP_ADDRESS = new MxParamStringToken(
			"PST_IP_ADDRESS", "a");

		// The device type (node type)
		public static final MxParamStringToken PST_TYPE = new MxParamStringToken("PST_TYPE", "b");

		// The subtype for the node (if the system in question does subtypes)
		public static final MxParamStringToken PST_SUBTYPE = new MxParamStringToken(
			"PST_SUBTYPE", "c");

		// The user to execute as
		public static final MxParamStringToken PST_EXEC_USER = new MxParamStringToken(
			"PST_EXEC_USER", "e");

		// The name of the target node
		public static final MxParamStringToken PST_TARGET_NAME = new MxParamStringToken(
			"PST_TARGET_NAME", "f");

		// The GUID of the target node
		public static final MxParamStringToken PST_TARGET_GUID = new MxParamStringToken(
			"PST_TARGET_GUID", "g");

		// The target index for "repeat" processing
		public static final MxParamStringToken PST_TARGET_INDEX = new MxParamStringToken(
			"PST_TARGET_INDEX", "i");

		// The link name of the target node
		public static final MxParamStringToken PST_LINK_NAME = new MxParamStringToken(
			"PST_LINK_NAME", "l");

		// The hostname of the target node
		public static final MxParamStringToken PST_HOSTNAME = new MxParamStringToken(
			"PST_HOSTNAME", "n");
		
		// The WMI proxy address
		public static final MxParamStringToken PST_WMI_PROXY_ADDR = new MxParamStringToken(
			"PST_WMI_PROXY_ADDR", "p");
		
		// The associated node reference
		public static final MxParamStringToken PST_RELATED_NODE  = new MxParamStringToken(
			"PST_RELATED_NODE", "r");

		// The name of the CMS where the tool is running
		public static final MxParamStringToken PST_CMS_HOSTNAME = new MxParamStringToken(
			"PST_CMS_HOSTNAME", "s");

		// The ID of the task that spawned the tool
		public static final MxParamStringToken PST_TASK_ID = new MxParamStringToken("PST_TASK_ID", "t");

		// The current user
		public static final MxParamStringToken PST_CURR_USER = new MxParamStringToken(
			"PST_CURR_USER", "u");

		// A simple flag to indicate that we should process raw targets
		public static final MxParamStringToken PST_USE_RAW_TARGETS = new MxParamStringToken(
			"PST_USE_RAW_TARGETS", "x");

		// The ID of the Soap Logon
		public static final MxParamStringToken PST_SOAP_LOGON_TOKEN = new MxParamStringToken(
			"PST_SOAP_LOGON_TOKEN", "y");

		// Get the next target
		public static final MxParamStringToken PST_NEXT_TARGET = new MxParamStringToken(
			"PST_NEXT_TARGET", "z");

		// An actual text percent sign
		public static final MxParamStringToken PST_PERCENT = new MxParamStringToken("PST_PERCENT", "%");

		// The string value of the tool name
		public static final MxParamStringToken PST_TOOL_NAME = new MxParamStringToken(
			"PST_TOOL_NAME", "0");

		// The parameter placeholder (with the parameter number following)
		public static final MxParamStringToken PST_PARAMETER = new MxParamStringToken(
			"PST_PARAMETER", "123456789");

		// As above, but for parameter number 10
		public static final MxParamStringToken PST_PARAMETER10 = new MxParamStringToken(
			"PST_PARAMETER10", "#");

		// The parameter decoration
		public static final MxParamStringToken PST_PARAM_DECOR = new MxParamStringToken(
			"PST_PARAM_DECOR", "|");

		// The repeat list surrounded by %( and %)
		public static final MxParamStringToken PST_REPEAT_START = new MxParamStringToken(
			"PST_REPEAT_START", "(");

		// The repeat list surrounded by %( and %)
		public static final MxParamStringToken PST_REPEAT_END = new MxParamStringToken(
			"PST_REPEAT_END", ")");

		// The attribute list surrounded by %{ and %}
		public static final MxParamStringToken PST_ATTRIBUTE_START = new MxParamStringToken(
			"PST_ATTRIBUTE_START", "{");

		// The attribute list surrounded by %{ and %}
		public static final MxParamStringToken PST_ATTRIBUTE_END = new MxParamStringToken(
			"PST_ATTRIBUTE_END", "}");

		// The property list surrounded by %[ and %]
		public static final MxParamStringToken PST_PROPERTY_START = new MxParamStringToken(
			"PST_PROPERTY_START", "[");

		// The property list surrounded by %[ and %]
		public static final MxParamStringToken PST_PROPERTY_END = new MxParamStringToken(
			"PST_PROPERTY_END", "]");

		// Marks the end of the parameter string
		public static final MxParamStringToken PST_END_OF_STRING = new MxParamStringToken(
			"PST_END_OF_STRING", "");
	}
}
