/*
 * Collects system names, either from a comma-separated string or by running a stored query looked
 * up by ID, and sorts them with the user's locale collator. The query-ID constructor calls
 * getQuery, which also sets myQueryName. executeQuery needs that name, so after the string
 * constructor it returns an empty list. mySystemNames is shared state: the string constructor
 * fills it, executeQuery clears and refills it, and dumpSystemNames writes it out as escaped HTML
 * table rows.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxListToSystemNames
{
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("MxListToSystemNames",
			"Getting System Names from List");

	private MxLoginBean myUser = null;
	private MxQueryClient myQueryClient = null;
	private Query myQuery = null;
	private String myQueryCategory = null;
	private String myQueryName = null;
	private int myQueryID = 0;
	private List mySystemNames = new Vector();
	private Locale myLocale = null;


	public MxListToSystemNames(MxLoginBean user, int queryID)
	{
		final String METHOD_NAME = "MxListToSystemNames(int)";
		myDebug.enter(METHOD_NAME);

		init(user);

		// An ID of zero or less leaves myQueryID at 0 and myQuery and myQueryName null, so
		// executeQuery returns an empty list and getNumOfSystemsActuallyInList returns 0.
		if (queryID > 0)
		{
			myQueryID = queryID;
			// getQuery also stores the query's display name in myQueryName as a side effect.
			if ((myQuery = getQuery(myQueryID)) != null)
			{
				myQueryCategory = myQuery.getCategory();
			}
		}

		myDebug.exit(METHOD_NAME);
	}

	public MxListToSystemNames(MxLoginBean user, String systems)
	{
		final String METHOD_NAME = "MxListToSystemNames(String)";
		myDebug.enter(METHOD_NAME);

		init(user);

		// Pieces are not trimmed, so "a, b" yields "a" and " b"; String.split drops trailing empty
		// pieces, so "a,b," yields two names.
		String[] nodes = systems.split(",");
		for (int i = 0; i < nodes.length; i++)
			mySystemNames.add(nodes[i]);

		// Sorted in place in the shared list.
		alphabetize(mySystemNames);

		myDebug.exit(METHOD_NAME);
	}

	public int getNumOfSystemsExecutedInList()
	{
		return mySystemNames.size();
	}

	public int getNumOfSystemsActuallyInList()
	{
		if (myQueryID == 0)
			return 0;

		// get the systems in the query
		List dataObjects = myQuery.getCriteriaList();
		// Counts the values of the first criterion, which must be a DeviceNameDataObject or the
		// cast throws.
		DeviceNameDataObject names = (DeviceNameDataObject) dataObjects.get(0);
		Vector systems = names.getCriteriaDataValueList();

		return systems.size();
	}

	/**
	 * Execute the query and put the results into a List
	 * 
	 * @return List of system names
	 */
	public List executeQuery()
	{
		List rows = null;
		List nodes = new Vector();

		if (myQueryName == null)
		{
			return nodes;
		}

		// Cleared before the query runs, so a failed or empty query leaves it empty.
		mySystemNames.clear();

		try
		{
			// A failure is logged and rows stays null, which leads to the empty-list return below.
			rows = myQueryClient.executeQuery(myQueryName);
		}
		catch (Throwable e)
		{
			System.out.println("myQueryClient.executeQuery() failed: " + e);
			e.printStackTrace();
		}

		if (rows == null)
			return nodes;

		int size = rows.size();

		if (size == 0)
			return nodes;

		Iterator rowIter = rows.iterator();
		boolean firstRow = true;
		int deviceDnsNameIndex = -1;
		int deviceNameIndex = -1;

		while (rowIter.hasNext())
		{
			List columnData = (List) rowIter.next();

			// the first row holds the column names
			if (firstRow)
			{
				// The header row gives column positions: the name comes from "DeviceName", or
				// "ClusterName" when that column is absent.
				deviceNameIndex = columnData.indexOf("DeviceName");

				if (deviceNameIndex == -1)
					deviceNameIndex = columnData.indexOf("ClusterName");

				deviceDnsNameIndex = columnData.indexOf("fullDNSName");

				// With no "fullDNSName" column, both indexes point at the same name column.
				if (deviceDnsNameIndex == -1)
					deviceDnsNameIndex = deviceNameIndex;

				firstRow = false;
				continue;
			}

			// get the DNS Name instead if it's there
			String nodeName = ((String) columnData.get(deviceDnsNameIndex)).trim();

			// An empty DNS name falls back to the device or cluster name in the same row.
			if (nodeName == null || nodeName.equals(""))
				nodeName = (String) columnData.get(deviceNameIndex);

			// Duplicates are dropped with a case-sensitive equals check, keeping the first
			// occurrence; both lists receive the same names.
			if (nodes.contains(nodeName) == false)
			{
				nodes.add(nodeName);
				mySystemNames.add(nodeName);
			}
		}

		alphabetize(nodes);
		alphabetize(mySystemNames);

		return nodes;
	}

	/**
	 * Bubble sort: passes repeat until one makes no swap. For example, ["b","a","c"] becomes
	 * ["a","b","c"] in the first pass, and the second pass finds nothing to swap and stops.
	 */
	private void alphabetize(List list)
	{
		boolean changeMade = true;
		String name1 = "";
		String name2 = "";
		// The collator comes from the user's locale set in init, so the ordering follows that
		// language's rules.
		RuleBasedCollator c = (RuleBasedCollator) Collator.getInstance(myLocale);

		while (changeMade)
		{
			changeMade = false;
			for (int i = 0; i < list.size() - 1; i++)
			{
				name1 = (String) list.get(i);
				name2 = (String) list.get(i + 1);
				if (c.compare(name1, name2) > 0)
				{
					list.set(i, name2);
					list.set(i + 1, name1);
					changeMade = true;
				}
			}
		}
	}

	private void init(MxLoginBean user)
	{
		final String METHOD_NAME = "init()";
		myDebug.enter(METHOD_NAME);

		myUser = user;
		myLocale = myUser.getLocale();
		myQueryClient = myUser.getQueryClient();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Get the query object reference
	 * 
	 * @param queryID
	 * @return Query
	 */
	private synchronized Query getQuery(int queryID)
	{
		final String METHOD_NAME = "getQuery()";
		myDebug.enter(METHOD_NAME);

		Query q = null;

		try
		{
			q = myQueryClient.getQuery(queryID);
		}
		catch (Throwable e)
		{
			System.out.println("myQueryClient.getQuery() failed: " + e);
			e.printStackTrace();
		}

		if (q != null)
		{
			// The name uses the user's locale; executeQuery runs the query by this name, not by
			// ID.
			myQueryName = q.getDisplayName(myUser.getLocale());
		}

		myDebug.exit(METHOD_NAME);

		return q;
	}

	public synchronized boolean isTaskWizardQuery()
	{
		boolean taskWizardQuery = false;

		if (myQuery != null)
		{
			// A hidden query is treated as a task wizard query; with no query loaded the answer is
			// false.
			taskWizardQuery = myQuery.isHidden();
		}

		return taskWizardQuery;
	}

	public String getQueryName()
	{
		return myQueryName;
	}

	public int getQueryID()
	{
		return myQueryID;
	}

	public List getSystemNames()
	{
		return mySystemNames;
	}

	public String getQueryCategory()
	{
		return myQueryCategory;
	}

	public void dumpSystemNames(JspWriter out)
	{
		final String METHOD_NAME = "dumpSystemNames()";
		myDebug.enter(METHOD_NAME);

		StringBuffer buf = new StringBuffer(500);

		// One row per name, with the name between two narrow empty cells.
		for (int i = 0; i < mySystemNames.size(); i++)
		{
			buf.append("<tr>");
			buf.append("<td style='width:3' nowrap></td>");
			buf.append("<td nowrap>");
			// Escaped so that a name containing markup characters is shown as text.
			buf.append(escapeHtml(mySystemNames.get(i)));
			buf.append("</td>");
			buf.append("<td style='width:3' nowrap></td>");
			buf.append("</tr>");
		}

		try
		{
			// A write failure is logged and swallowed, so the page continues.
			out.println(buf.toString());
		}
		catch (Throwable e)
		{
			System.out.println("out.println() failed: " + e);
			e.printStackTrace();
		}

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Escape the characters that have a meaning in HTML, so a system name is shown as plain text
	 * 
	 * @param value
	 * @return String
	 */
	private static String escapeHtml(Object value)
	{
		// String.valueOf turns a null entry into the text "null".
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());

		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			// Only these five characters are replaced; for example, "a<b" becomes "a&lt;b".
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
