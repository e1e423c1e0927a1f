/*
 * Merges two "$"-separated keyword lists, a global one and a mib one, into one token stream that
 * callers read through nextToken, hasMoreTokens and countTokens. The constructor chooses the
 * stream once: whichever list is the only non-null one, the mib list alone when one of its tokens
 * starts with '!', or else a combined list; the accessors then delegate to it.
 */
package com.hp.mx.portal.alerts.handlers;

import java.util.StringTokenizer;

public class MsgTokenizer
{
	private StringTokenizer strGlobal;
	private StringTokenizer strMib;
	private StringTokenizer strKeywords;

	private String strTemp = null;
	private String strCombined = "";
	private String strFromMib = "FromMib";

	private String delimiter = "$";
	private String parseDelimiter = delimiter;

	private boolean locatorFound = false;

	// START CONSTRUCTOR ---------------------------------------------------------------

	public MsgTokenizer( String globalKeywords , String mibKeywords )
	{

		if ( ( mibKeywords != null ) && ( globalKeywords == null ) )
		{
			strKeywords = new StringTokenizer( mibKeywords , delimiter );
		}
		else if ( ( mibKeywords == null ) && ( globalKeywords != null ) )
		{
			strKeywords = new StringTokenizer( globalKeywords , delimiter );
		}
		else if ( ( mibKeywords != null ) && ( globalKeywords != null ) )
		{
			strMib = new StringTokenizer( mibKeywords , delimiter );

			// A mib keyword starting with '!' makes the mib keywords replace the global ones
			while (strMib.hasMoreTokens())
				{
					strTemp = strMib.nextToken();

					// StringTokenizer returns no empty tokens, so each token has a first
					// character; the '!' token itself stays in the kept list.
					if (strTemp.charAt(0) == '!')
					{
						strKeywords = new StringTokenizer( mibKeywords, delimiter );
						return;
					}
				}

			// Both are rebuilt because the scan above drained strMib.
			strGlobal = new StringTokenizer( globalKeywords , delimiter );
			strMib    = new StringTokenizer( mibKeywords , delimiter );

			// Insert the mib keywords where the global keywords hold "FromMib", else append them
			while ( strGlobal.hasMoreTokens() )
			{

				strTemp = strGlobal.nextToken();
				strTemp = strTemp.trim();

				// Example: global "a$FromMib$b" with mib "x$y" builds "$a$x$y$b", read as a, x, y,
				// b. Global tokens are trimmed, mib ones are not; a second "FromMib" adds nothing,
				// as strMib is already drained.
				if ( strTemp.equalsIgnoreCase( strFromMib ) )
				{
					locatorFound = true;
					while ( strMib.hasMoreTokens() )
					{
						strCombined = strCombined + parseDelimiter + strMib.nextToken();
					}
				}
				else
				{
					strCombined = strCombined + parseDelimiter + strTemp;
				}

			}

			// Without "FromMib", mib tokens follow all global ones.
			if ( !locatorFound )
			{
				while ( strMib.hasMoreTokens() )
				{
					strCombined = strCombined + parseDelimiter + strMib.nextToken();
				}

			}

			// The leading "$" left by the first append yields an empty field, which
			// StringTokenizer skips.
			strKeywords = new StringTokenizer( strCombined , delimiter );

		}

	}

	// END CONSTRUCTOR -----------------------------------------------------------------

	public String nextToken()
	{
		return strKeywords.nextToken();
	}

	public boolean hasMoreTokens()
	{
		return strKeywords.hasMoreTokens();
	}

	public int countTokens()
	{
		return strKeywords.countTokens();
	}
}
