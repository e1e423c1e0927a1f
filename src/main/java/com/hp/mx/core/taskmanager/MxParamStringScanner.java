package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Splits a parameter string into pieces, each made of the literal text before a % token and the
 * token that follows. Every call to scan() consumes exactly one such piece.
 */
public class MxParamStringScanner implements MxParamStringToken.Values
{

	/**
	 * The tracer name for a tracer instance using this class. Encoded as <code>static</code>
	 * to make it easier to build a tracer using a file-based appender if a <code>static</code>
	 * tracer is desired.
	 */
	public static final String TRACER_NAME = "MxParamStringScanner";

	/**
	 * The debug tracer for this class.
	 */
	private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private final String mySourceCopy;
	private int myCurPos;
	private int mySavedPos;

	/**
	 * Referencing one constant forces Values to initialize, which fills the token map that
	 * getTokenChars() and getByTokenChar() read.
	 */
	static
	{
		// Touch a token so that all tokens are created and registered before scanning.
		MxParamStringToken token = PST_END_OF_STRING;
	}

	static class TokenValue
	{
		final String myValue;
		final MxParamStringToken myToken;
		final int myParamIndex;
		final int myPosition;

		TokenValue(String value, MxParamStringToken token, int paramIndex, int position)
		{
			myValue = value;
			myToken = token;
			myParamIndex = paramIndex;
			myPosition = position;
		}

		TokenValue(String value, MxParamStringToken token, int position)
		{
			this(value, token, 0, position);
		}
	}

	MxParamStringScanner(String source)
	{
		final String METHOD = "MxParamStringScanner(String)";
		DEBUG.enter(METHOD);

		mySourceCopy = source;
		myCurPos = 0;
		mySavedPos = 0;

		DEBUG.exit(METHOD);
	}

	TokenValue scan()
		throws MxInvalidParamStringException
	{
		final String METHOD = "scan()";
		DEBUG.enter(METHOD);

		int cp = myCurPos;
		int len = mySourceCopy.length();
		StringBuffer buffer = new StringBuffer(len);

		// Pile chars into the buffer until we hit a token character.
		while (cp < len && mySourceCopy.charAt(cp) != INITIAL_TOKEN)
		{
			buffer.append(mySourceCopy.charAt(cp));
			++cp;
		}

		if (cp == len)
		{
			myCurPos = cp;
			DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got to end of the string.");
			DEBUG.exit(METHOD);
			return new TokenValue(buffer.toString(), PST_END_OF_STRING, cp);
		}
			
		// At this point, we either have a token character or another percent.
		++cp;
		if (cp == len)
		{
			buffer.append(INITIAL_TOKEN);
			myCurPos = cp;
			DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got to end of the string " + 
				"with % at the end.");
			DEBUG.exit(METHOD);
			return new TokenValue(buffer.toString(), PST_END_OF_STRING, cp);
		}

		String tokenChar = mySourceCopy.substring(cp, cp + 1);
		if (MxParamStringToken.getTokenChars().indexOf(tokenChar) == -1)
		{
			// Illegal character following % sign.
			myCurPos = 0;
			DEBUG.log("Scanned text <<" + buffer.toString() + ">> and got an invalid token char = " + 
				tokenChar);
			DEBUG.log("Legal chars are <<" + MxParamStringToken.getTokenChars() + ">>");
			DEBUG.exit(METHOD);
			throw new MxInvalidParamStringException(1, 
				cp - 1, tokenChar);
		}

		myCurPos = cp + 1;
		MxParamStringToken token = MxParamStringToken.getByTokenChar(tokenChar);
		TokenValue result;

		if (PST_PARAMETER == token)
		{
			// Digits 1 to 9 give their own value as the parameter index. For example, "%3" gives
			// index 3.
			result = new TokenValue(buffer.toString(), PST_PARAMETER, 
				Integer.parseInt(tokenChar), cp - 1);
		}
		else if (PST_PARAMETER10 == token)
		{
			// "%#" is reported as PST_PARAMETER with index 10, so callers never see
			// PST_PARAMETER10.
			result = new TokenValue(buffer.toString(), PST_PARAMETER, 10, cp - 1);
		}
		else
		{
			result = new TokenValue(buffer.toString(), token, cp - 1);
		}
		DEBUG.exit(METHOD);
		return result;
	}

	/**
	 * Lets a caller rescan a stretch of the string, for example a repeated section;
	 * restorePosition() rewinds to the saved point.
	 */
	void savePosition()
	{
		mySavedPos = myCurPos;
	}

	void restorePosition()
	{
		myCurPos = mySavedPos;
	}

	boolean hasMore()
	{
		return (myCurPos < mySourceCopy.length());
	}
}
