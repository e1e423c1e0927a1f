/*
 * Screens and rewrites strings against one table of thirteen special characters. checkString
 * rejects any string that holds one of them. transformIn and transformHTML replace each such
 * character with the entry at the same index in convert or htmlChars, and transformOut undoes
 * transformIn. The three arrays are parallel, so an entry added to one must be added to all at the
 * same position. sqlSafeThis doubles single quotes, and on PostgreSQL also backslashes, asking
 * MxCMS which database is in use.
 */
package com.hp.mx.utilities;

import java.util.StringTokenizer;

public class InvalidCharCheck
{
static final String STR_BACKSLASH = "\\";
static final char CHAR_BACKSLASH = '\\';

static final char invalidChars [] = { '<','>','"', '&','\'','_','#','+','|','%',';' , '/' ,'\\'};
static final String convert [] = {"&lt;","&gt;","&quot;","&amp;","''","_","#","+","|","%",";", "/","\\"};
static final String htmlChars [] = {"&lt;","&gt;","&quot;","&amp;","&acute;","_","#","+","|","%",";", "/", "\\"};

public InvalidCharCheck()
	{
	}

/* Check to see if there are any problem characters have a string	*/
public static boolean checkString(String st)
	{
	// Any table character anywhere rejects the string. An empty string passes, since indexOf finds
	// nothing in it.
	for (int i = 0; i < InvalidCharCheck.invalidChars.length; i++)
		{
		char c = InvalidCharCheck.invalidChars[i];
		if (st.indexOf(c) >= 0)
			{
			return false;
			}
		if (st.length() > 0 && st.charAt(0) == InvalidCharCheck.invalidChars[i] )
			{
			return false;
			}
			
		}
	return true;
	}
	
public static String getInvalidCharsHtmlReady()
	{
	StringBuffer sb = new StringBuffer();
	// The entries are joined with no separator, so the result starts "&lt;&gt;&quot;&amp;".
	for (int i = 0; i < InvalidCharCheck.htmlChars.length; i++)
		{
		sb.append (InvalidCharCheck.htmlChars[i]);
		}
	return sb.toString();
	}

public static String getInvalidCharsNonHtml()
	{
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < InvalidCharCheck.invalidChars.length; i++)
		{
		sb.append (InvalidCharCheck.invalidChars[i]);
		}
	return sb.toString();

	}
	
public static String getInvalidCharsNonHtmlCommaList()
	{
	StringBuffer sb = new StringBuffer();
	int len = InvalidCharCheck.invalidChars.length;
	for (int i = 0; i < len; i++)
		{
		sb.append (InvalidCharCheck.invalidChars[i]);
		// The separator is a comma and two spaces, left off after the last entry, giving "<,  >,
		// ..." and ending in a backslash.
		if (i != (len-1))
			sb.append (",  ");
		}
	return sb.toString();

	}
/**	Convert special characters in incomeing strings to make safe for database */
public static String transformIn(String st)
	{
	StringBuffer work = new StringBuffer();
	for (int j = 0; j < st.length(); j++)
		{
		boolean replaceFlag = false;
		char cStr = st.charAt( j);
		// For each character, the first matching table entry decides its replacement. Only < > " &
		// and ' actually change, because the other convert entries equal their characters.
		// Example: "a<b'c" becomes "a&lt;b''c".
		for (int i = 0; i <  InvalidCharCheck.invalidChars.length; i++)
			{
			char c =  InvalidCharCheck.invalidChars[i];
			if (c  == cStr)
				{
				replaceFlag = true;
				String replace =  InvalidCharCheck.convert[i];
				work.append(replace);
				break;
				}
			}
		if (!replaceFlag)
			work.append(cStr);
		}
	return work.toString();
	}
/** Converts the replacement sequences produced by transformIn back to the original characters */
public static String transformOut(String st)
	{
	StringBuffer work = new StringBuffer();
	boolean transformedFlag;
	int start = 0;
	String transformedStr = st;
	// Each table entry is undone in a full pass over the string, in table order, and the order
	// matters. Example: transformIn("&lt;") gives "&amp;lt;". The "&lt;" pass finds no match, and
	// the later "&amp;" pass turns it into "&lt;", which is not decoded again.
	for (int i = 0; i <  InvalidCharCheck.invalidChars.length; i++)
		{
		char c =  InvalidCharCheck.invalidChars[i];
		String replace =  InvalidCharCheck.convert[i];
		transformedFlag = false;
		start = 0;
		while (true)
			{
			int loc = transformedStr.indexOf(replace,start);
			if (loc == -1)
				{
				if (transformedFlag)
					{
					transformedFlag = false;
					// Appends the text after the last match so that it is kept. The rebuilt string
					// then becomes the input for the next entry's pass.
					if (start < transformedStr.length())
						work.append(transformedStr.substring(start));
					transformedStr = work.toString();
					work.setLength(0);
					}
				break;
				}
			transformedFlag = true;
			String s =transformedStr.substring( start,loc);
			work.append(s);
			work.append(c);
			start = loc + replace.length();
			}
		}
	return transformedStr;
	}



/**	Converts special chars to html friendly replacements	*/
public static String transformHTML(String st)
	{
	StringBuffer work = new StringBuffer();
	for (int j = 0; j < st.length(); j++)
		{
		boolean replaceFlag = false;
		char cStr = st.charAt( j);
		for (int i = 0; i <  InvalidCharCheck.invalidChars.length; i++)
			{
			char c =  InvalidCharCheck.invalidChars[i];
			if (c  == cStr)
				{
				replaceFlag = true;

				String replace =  InvalidCharCheck.htmlChars[i];
				work.append(replace);
				break;
				}
			}
		if (!replaceFlag)
			work.append(cStr);

		}
	return work.toString();
	}
	
public static String sqlSafeThis(String s, int maxLen)
	{
	// Escaping happens before truncation, so maxLen bounds the escaped length.
	String retS = sqlSafeThis(s);

	if ( retS != null && retS.length() > maxLen )
		{
		try
			{		
			// A negative maxLen makes substring throw. The catch then returns the escaped string
			// untruncated.
			retS = retS.substring(0, maxLen);
			}
		catch(StringIndexOutOfBoundsException ex)
			{
			// Do nothing, just return what we have.
			}
		}
	return retS;
	}
	
public static String sqlSafeThis(String s) 
    {
    if (s == null) return s;
    
    boolean isPostGres = MxCMS.isPostgreSQL();
    String tokStr;
    if (isPostGres)
    	{
    	tokStr = "'\\";
    	if (s.indexOf("'") == -1 && s.indexOf("\\") == -1)
    		return s;
    	}
    else
			{
    	tokStr = "'";
    	if (s.indexOf("'") == -1)
    		return s;				
			}
    
    // The delimiters are returned as single-character tokens, so each quote or backslash is seen
    // on its own.
    StringTokenizer sTok = new StringTokenizer(s,tokStr,true);
    int nNumberOfTokens = sTok.countTokens();    
    if (nNumberOfTokens > 0)
    	{
			StringBuffer wrkStr = new StringBuffer(s.length() + 2);
			boolean quoteFlag = false;
			boolean backSlashFlag = false;
			
			for (int i = 0; i < nNumberOfTokens; i++)
				{
				String tokenStr = sTok.nextToken();
				// A lone quote is doubled, while a pair that is already doubled is kept as it is.
				// Example: "O'Brien" becomes "O''Brien", but "a''b" stays "a''b". Three quotes in
				// a row become four: the first two pass as a pair and the third is doubled at the
				// end.
				if (tokenStr.equals("'"))
					{
					if (!quoteFlag)
						{
						// A backslash still waiting for its partner is doubled before the quote is
						// written. Otherwise the quote branch's continue would skip the doubling
						// below.
						if (backSlashFlag)
							{
							backSlashFlag = false;
							wrkStr.append("\\");
							}
						quoteFlag = true;
						wrkStr.append(tokenStr);
						continue;
						}
					else
						quoteFlag = false;
					}
				if (quoteFlag)
					{
					//
					//	Previous was a quote and this one isn't, so add in a quote.
					//
					quoteFlag = false;
					wrkStr.append("\'");
					}
				if (isPostGres)
					{
					if (tokenStr.equals("\\"))
						{
						if (!backSlashFlag)
							{
							backSlashFlag = true;
							wrkStr.append(tokenStr);
							continue;
							}
						else
							backSlashFlag = false;
						}
					// On PostgreSQL, backslashes follow the same pairing rule as quotes.
					if (backSlashFlag)
						{
						//
						//	Previous was a back slash and this one isn't, so add in a back slash.
						//
						backSlashFlag = false;
						wrkStr.append("\\");
						}
					}
				wrkStr.append(tokenStr);
				}
				
			if (quoteFlag)
				{
				//
				//	If the last one was a quote, add in another quote.
				//
				wrkStr.append("\'");
				}
			if (backSlashFlag)
				{
				//
				//	If the last one was a backslash, add in another backslash.
				//
				wrkStr.append("\\");
				}
			
			return wrkStr.toString();
			}
		else
			return s;
    }

public static String bsEscape(String s) 
	{
	// Doubles each single backslash, but keeps an adjacent pair as two, treating it as already
	// escaped. Example: one backslash between a and b becomes two. Two stay two, and three become
	// four. The recursion handles the rest of the string after each backslash.
	if (s.indexOf("\\")>=0)
		{
		StringBuffer escape = new StringBuffer();
		int bs = s.indexOf("\\");
		int restOfString = bs+1;
		escape.append(s.substring(0,restOfString));
		escape.append('\\');
		
		if (s.length() > restOfString) 
			{
			// deal with sequences of BS
			char nextChar = s.charAt(restOfString);
			if (nextChar == '\\') restOfString += 1;
			if (s.length() > restOfString)
				escape.append(InvalidCharCheck.bsEscape(s.substring(restOfString)));
			}
	
		return escape.toString();
		}
	else return s;
	}

/** Returns false if the string contains a '!' character */
public static boolean checkStringToo(String st)
	{
	char c = '!';
	// Every pass tests the same '!', so the result depends only on whether '!' occurs in the
	// string.
	for (int i = 0; i < InvalidCharCheck.invalidChars.length; i++)
		{
		if (st.indexOf(c) >= 0)
			return false;
		}
	return true;
	}
}
