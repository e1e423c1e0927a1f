package com.hp.mx.utilities;

/**
 * String formatting for web pages, reports and traces.
 */
public class MxStringFormatter
{
	private MxStringFormatter()
	{
	}

	/**
	 * Returns the string with the characters that HTML gives a meaning (&amp; &lt; &gt; " ')
	 * written as character references, so that a browser shows it as text and runs no script in
	 * it. Null stays null.
	 */
	public static String htmlSafe(String s)
	{
		return escape(s, true);
	}

	/**
	 * As htmlSafe, but quotes are kept, since they enclose the fields of a CSV line.
	 */
	public static String htmlSafeForCSV(String s)
	{
		return escape(s, false);
	}

	/**
	 * Pads the string with spaces on the right to the given width; a longer string is returned as
	 * it is.
	 */
	public static String pad(String s, int width)
	{
		StringBuffer buf = new StringBuffer(s);
		while (buf.length() < width)
		{
			buf.append(' ');
		}
		return buf.toString();
	}

	private static String escape(String s, boolean quotes)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&':
					buf.append("&amp;");
					break;
				case '<':
					buf.append("&lt;");
					break;
				case '>':
					buf.append("&gt;");
					break;
				case '"':
					buf.append(quotes ? "&quot;" : "\"");
					break;
				case '\'':
					buf.append(quotes ? "&#39;" : "'");
					break;
				default:
					buf.append(c);
			}
		}
		return buf.toString();
	}
}
