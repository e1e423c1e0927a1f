/*
 * Builds a display string of node names, cut to a maximum count and length, alongside a
 * comma-separated, URL-encoded parameter list of every name. When the display is cut, "..." is
 * added, either as plain text or as an HTML link that opens a centered popup listing all systems.
 * setSafeQuotes, setPlainText and the screen size must be set before saveSelectedNodesString,
 * since they shape its output. Results are kept in fields that each call resets.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.core.MxObjList;

import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

public class MxNodeString
{
	/**
	 * Character budget per displayed node; a maximum of 3 nodes allows 3 * 23 = 69 characters.
	 */
	private static final int NODE_STRING_LENGTH = 23;	// 15 chars node name + 6 char space + ', '
	private int myNumNodes = 0;
	private int myMaxNodesToDisplay = 0;
	private String myNodeString = "";
	private String myNodeParams = "";
	private boolean mySafeQuotes = false;
	private boolean myPlainText = false;

	/**
	 * Used to center the popup; the sized constructor raises smaller values to these minimums.
	 */
	private int myScreenWidth = 800;
	private int myScreenHeight = 600;


	public MxNodeString()
	{
		super();
	}

	/**
	 * @param width
	 * @param height
	 */
	public MxNodeString(int width, int height)
	{
		super();

		if (width < 800)
		{
			width = 800;
		}

		if (height < 600)
		{
			height = 600;
		}

		myScreenWidth = width;
		myScreenHeight = height;
	}

	/**
	 * @param safe
	 */
	public void setSafeQuotes(boolean safe)
	{
		mySafeQuotes = safe;
	}

	/**
	 * @param plainText
	 */
	public void setPlainText(boolean plainText)
	{
		myPlainText = plainText;
	}

	/**
	 * @param nodes
	 * @param maxLength
	 * @param function
	 * @return String
	 */
	public String saveSelectedNodesString(MxObjList nodes, int maxLength, String function)
	{
		List mxNodes = new Vector();

		myNumNodes = nodes.size();

		for (int i = 0; i < myNumNodes; i++)
		{
			// Unwraps each entry to its MxNode and delegates; the list overload resets myNumNodes
			// and the other fields.
			mxNodes.add(nodes.get(i).getMxNode());
		}

		saveSelectedNodesString(mxNodes, maxLength, function);

		return myNodeString;
	}

	/**
	 * @param nodes
	 * @param maxLength
	 * @param function
	 * @return String
	 */
	public String saveSelectedNodesString(List nodes, int maxLength, String function)
	{
		myNumNodes = nodes.size();
		myMaxNodesToDisplay = maxLength;
		int nodesAdded = 0;
		myNodeString = "";
		myNodeParams = "";

		for (int i = 0; i < myNumNodes; i++)
		{
			try
			{
				Object obj = nodes.get(i);
				String node = null;

				// The host name is preferred; when it is empty, the object name is used instead.
				if (obj instanceof MxNode)
				{
					node = ((MxNode) obj).getHostName();

					if (node == null || node.equalsIgnoreCase(""))
					{
						node = ((MxNode) obj).getObjectID().getObjectName().toString();
					}
				}
				else if (obj instanceof String)
				{
					node = (String) obj;
				}
				else
				{
					// An entry of any other type ends the loop early, returning what has been
					// built so far and skipping the truncation and escaping below.
					return myNodeString;
				}

				// Only the first maxLength names are displayed, but every name goes into
				// myNodeParams.
				if (i < myMaxNodesToDisplay)
				{
					myNodeString += node;
					nodesAdded++;
				}

				// Each name is encoded on its own so the commas added below stay literal
				// separators in the URL.
				myNodeParams += URLEncoder.encode(node, "UTF-8");
			}
			catch (Throwable e)
			{
				System.out.println("nodes.get() failed: " + e);
				e.printStackTrace();
				
				break;
			}

			// The separator is added only between displayed names: 3 nodes with a maximum of 2
			// gives "a, b".
			if (((i + 1) < myMaxNodesToDisplay) && ((i + 1) < myNumNodes))
			{
				myNodeString += ", ";
			}

			if ((i + 1) < myNumNodes)
			{
				myNodeParams += ",";
			}
		}

		int maxStringLength = NODE_STRING_LENGTH * myMaxNodesToDisplay;

		// The display is cut when names were left out or the text exceeds the budget; the cut may
		// fall in the middle of a name.
		if ((myMaxNodesToDisplay < myNumNodes) || (myNodeString.length() > maxStringLength))
		{
			if (myNodeString.length() > maxStringLength)
			{
				myNodeString = myNodeString.substring(0, maxStringLength);
			}

			if (myPlainText == true)
			{
				myNodeString += "...";
			}
			else
			{
				// show "..." as a link that opens the full list of system names
				int top = (myScreenHeight - 310) / 2;
				int left = (myScreenWidth - 325) / 2;
				String url = "/mxportal/taskandjob/queryListSystemNames.jsp?nodes=" + myNodeParams;
				StringBuffer func = new StringBuffer(100);

				// Safe mode puts a backslash before each double quote, for output that is placed
				// inside a double-quoted string.
				if (mySafeQuotes)
				{
					func.append("window.open(\\\"");
					func.append(url);
					func.append("\\\", \\\"systemNames\\\", \\\"top=");
					func.append(top);
					func.append(",left=");
					func.append(left);
					func.append(",width=");
					func.append(325);
					func.append(",height=");
					func.append(310);
					func.append("\\\", true);");
				}
				else
				{
					func.append("window.open(\"");
					func.append(url);
					func.append("\", \"systemNames\", \"top=");
					func.append(top);
					func.append(",left=");
					func.append(left);
					func.append(",width=");
					func.append(325);
					func.append(",height=");
					func.append(310);
					func.append("\", true);");
				}

				// The visible text is escaped before "..." is added; the script goes in a
				// single-quoted onClick attribute.
				myNodeString = "<a href='javascript:void(0)' onClick='" + func + "'>" + escapeHtml(myNodeString) + "...</a>";
			}
		}
		else if (myPlainText == false)
		{
			// Untruncated HTML output is still escaped; plain-text output is returned as built.
			myNodeString = escapeHtml(myNodeString);
		}

		return myNodeString;
	}

	/**
	 * Escape the characters that have a meaning in HTML, so node names are shown as plain text
	 * 
	 * @param text
	 * @return String
	 */
	private static String escapeHtml(String text)
	{
		StringBuffer escaped = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch (ch)
			{
				case '&':
					escaped.append("&amp;");
					break;
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '\'':
					escaped.append("&#39;");
					break;
				default:
					escaped.append(ch);
			}
		}

		return escaped.toString();
	}
}
