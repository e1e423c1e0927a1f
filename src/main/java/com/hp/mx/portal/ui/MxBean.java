package com.hp.mx.portal.ui;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Base class that encapsulates portal bean methods for use server-side within Java
 * server pages (JSPs).
 *
 * Derived classes would add specific characteristics of a specific JSP.
 */
public class MxBean
{
    private static final DebugSubsystem myDebug =
        DebugOutput.getDebugSubsystem(
        "MxBean", "Debug setting for the MxBean");

    /**
     * List of error messages generated through calls to addErrorMessage ()
     */
    protected ArrayList errorMessageList = new ArrayList();

    /**
     * Reference to the current bean from which shared information can be retrieved.
     */
    protected MxLoginBean myLoginBean = null;

    /**
     * Reference to the current resource bean.
     */
    protected MxResourceBean myResourceBean = null;

    /**
     * Private reference to the generic MxBean resource bean.
     */
    private MxResourceBean myPrivateResourceBean = null;

    /**
     * Getter for errorMessageList.
     * @return ArrayList, error message list
     */
    public ArrayList getErrorMessageList ()
    {
        return errorMessageList;
    }

    /**
     * Setter for errorMessageList.
     */
    public void setErrorMessageList (ArrayList errorMessageList)
    {
        // The bean keeps the caller's list itself, so later adds and clears through this bean
        // change the caller's list too.
        this.errorMessageList = errorMessageList;
    }

    /**
     * Initializes MxBean with a login bean and resource file name.
     *
     * @param loginBean MxLoginBean, portal login bean for this session
     * @param resourceFileName String, name of a resource file to associate with
     *                         this bean
     */
    public void initialize (MxLoginBean loginBean, String resourceFileName)
    {
        String METHOD_NAME = "[MxBean] initialize()";
        myDebug.enter (METHOD_NAME);

        // Save a copy of the login bean.
        myLoginBean = loginBean;

        // Load the generic MxBean resource file.
        try
        {
            myPrivateResourceBean = new MxResourceBean ();
            // If this init throws, myPrivateResourceBean stays non-null even though loading
            // failed, because it was assigned before init ran.
            myPrivateResourceBean.init (loginBean.getLocale (), "MxBean");
        }
        catch (MissingResourceException ex)
        {
            addErrorMessage ("MxBean cannot find resource file.");
            System.out.println ("[MxBean] initialize() cannot find the MxBean resource file" + ex);
        }

        // Load the specific resource file.
        try
        {
            myResourceBean = new MxResourceBean ();
            // Same pattern as above: on failure myResourceBean is still set, so later calls reach
            // getString on a bean whose init did not complete.
            myResourceBean.init (loginBean.getLocale (), resourceFileName);
        }
        catch (MissingResourceException ex)
        {
            if (myPrivateResourceBean != null)
            {
                // Uses the generic resource bean for the message text, so this message is only
                // added when the generic file loaded; otherwise the failure goes to the console
                // only.
                addErrorMessage (myPrivateResourceBean.getString ("bean.error.cannotFindResourceFile"));
            }
            System.out.println ("[MxBean] initialize() cannot find the resource file " + resourceFileName + "\n" + ex);
        }
        myDebug.exit (METHOD_NAME);
    }

    /**
     * Initializes MxBean with a login bean and MxResourceBean.
     *
     * @param loginBean MxLoginBean, portal login bean for this session
     * @param resourceBean MxResourceBean, resource bean for this bean
     */
    public void initialize (MxLoginBean loginBean, MxResourceBean resourceBean)
    {
        // Unlike the file-name overload, this never loads the generic MxBean resource file, so
        // myPrivateResourceBean keeps whatever value it had before.
        String METHOD_NAME = "[MxBean] initialize()";
        myDebug.enter (METHOD_NAME);

        // Save a copy of the login bean.
        myLoginBean = loginBean;

        // Use the specified resource bean.
        myResourceBean = resourceBean;
        myDebug.exit (METHOD_NAME);
    }

    /**
     * Adds an error message.
     */
    public void addErrorMessage (String errorMessage)
    {
        errorMessageList.add (errorMessage);
    }

    /**
     * Clears all error messages.
     */
    public void clearAllErrorMessages ()
    {
        errorMessageList.clear ();
    }

    /**
     * Displays the error messages to the console window.
     */
    public void displayErrorMessages ()
    {
        for (Iterator i = errorMessageList.iterator (); i.hasNext ();)
        {
            System.out.println ((String)i.next ());
        }
    }

    /**
     * Returns a flag indicating if the list of error messages contains
     * one or more error messages.
     */
    public boolean hasErrorMessages ()
    {
        return (errorMessageList.size () > 0);
    } //hasErrorMessages

    /**
     * Writes the error messages as an HTML table using the given style.
     */
    public void displayErrorMessagesInHtml (JspWriter out, String styleName)
    {
        try
        {
            // Nothing is written when the list is empty, not even an empty table.
            if (hasErrorMessages ())
            {
                out.println ("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin-left:24px\">");
                for (Iterator i = errorMessageList.iterator (); i.hasNext ();)
                {
                    out.println ("<tr valign=\"top\">");
                    out.println ("    <td class=\"" + styleName + "\"><li></td>");
                    // Messages are written as raw HTML without htmlSafe, unlike the request values
                    // in displayJspParamsHtml.
                    out.println ("    <td class=\"" + styleName + "\">" + (String)i.next () + "</td>");
                    out.println ("</tr>");
                }
                out.println ("</table>");
                // Write failures are logged and swallowed, so the JSP keeps rendering after a
                // partial table.
                out.println ("<BR>");
            }
        }
        catch (IOException ex)
        {
            System.out.println ("[MxBean] Error writing error messages to output\n" + ex);
        }
    }

    /**
     * Retrieves a string from the resource file.
     */
    public String getResourceString (String resourceLabel)
    {
        String resourceString = null;

        try
        {
            // A missing label never throws to the caller; it comes back as a readable placeholder
            // naming the label, so a page shows the gap instead of failing.
            resourceString = myResourceBean.getString (resourceLabel);
        }
        catch (MissingResourceException e)
        {
            resourceString = "String resource not found: " + resourceLabel;
        }

        return (resourceString);

    }

    /**
     * Gets the value of a single named parameter.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @return Value of the specified parameter.
     */
    public String getParam (HttpServletRequest request, String param)
    {
        // A missing parameter maps to "" so JSP output never prints "null"; the request is read
        // twice, once to test and once to return.
        if (request.getParameter (param) == null) return "";
        return request.getParameter (param);
    }

    /**
     * Gets all values for the named parameter as a comma-delimitered list.
     * Note that if only one parameter value exists with the specified name, a
     * delimiter is not appended and the parameter value is returned.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @return Value of the specified parameter.
     */
    public String getParamValues (HttpServletRequest request, String param)
    {
        return getParamValues (request, param, ", ");
    } //getParamValues

    /**
     * Gets all values for the named parameter as a list delimitered by
     * the specified delimiter string.
     * Note that if only one parameter value exists with the specified name, a
     * delimiter is not appended and the parameter value is returned.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @param delimiter A string to place between values.
     * @return Value of the specified parameter.
     */
    public String getParamValues (HttpServletRequest request, String param, String delimiter)
    {
        // gets all the values of the parameter into an array of strings
        String[] values = request.getParameterValues (param);
        // With a missing parameter the result is "". With values {"a","b","c"} and the default
        // delimiter, the result is "a, b, c", with no trailing delimiter.
        if (values == null) return "";

        int listLength = values.length;
        StringBuffer result = new StringBuffer ();
        for (int x = 0; x < listLength; x++)
        {
            result.append (values[x]);
            // appends delimiter unless we are at the end of the list
            if (x < listLength - 1) result.append (delimiter);
        }
        return result.toString ();
    }

    /**
     * Determines if at least one parameter with the specified name
     * exists with the specified value.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @param test Value to compare with values in the specified parameter.
     * @return A flag indicating if one or more values of the specified parameter
     * equals the specified test value.
     */
    public boolean requestContains (HttpServletRequest request, String param, String test)
    {
        String[] paramValues = request.getParameterValues (param);
        if (paramValues == null) return false;
        for (int i = 0; i < paramValues.length; i++)
        {
            // The comparison is exact and case-sensitive. test must not be null, or this throws.
            if (test.equals (paramValues[i])) return true;
        }
        return false;
    }

    /**
     * Determines if at least one parameter with the specified name
     * exists with the specified value and returns the string "checked"
     * for use in an HTML checkbox or radio control.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @param test Value to compare with values in the specified parameter.
     * @return The string "checked" if the specified test value was found,
     * or an empty string otherwise.
     */
    public String isChecked (HttpServletRequest request, String param, String test)
    {
        if (requestContains (request, param, test)) return "checked";
        else return "";
    }

    /**
     * Determines if at least one parameter with the specified name
     * exists with the specified value and returns the string "selected"
     * for use in an HTML drop-down list.
     * @param request The HttpServletRequest that contains the parameter.
     * @param param Name of the parameter in which to retrieve the value.
     * @param test Value to compare with values in the specified parameter.
     * @return The string "selected" if the specified test value was found,
     * or an empty string otherwise.
     */
    public String isSelected (HttpServletRequest request, String param, String test)
    {
        if (requestContains (request, param, test)) return "selected";
        else return "";
    }

    /** 
     * Displays all of the parameters currently in the page request.
     */
    public void displayJspParamsHtml (HttpServletRequest request, JspWriter out) throws IOException
    {
        out.println ("<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class=\"debugTable\">");
        out.println ("<tr>");
        out.println ("    <td colspan=\"2\" class=\"debugTableHeader\"><div align=\"center\">JSP PARAMETERS</div></td>");
        out.println ("</tr>");
        Enumeration pNames = request.getParameterNames ();
        while (pNames.hasMoreElements ())
        {
            String param = (String) pNames.nextElement ();
            out.println ("<tr class=\"debugTableRow\">");
            out.println ("    <td class=\"debugTablePropertyCell\">" + htmlSafe (param) + "</td>");
            // Request values are escaped first, then a blank result is turned into a non-breaking
            // space so the table cell keeps its height.
            out.println ("    <td class=\"debugTableValueCell\">" + fixBlankHtmlString (htmlSafe (getParamValues (request, param))) + "</td>");
            out.println ("</tr>");
        }
        out.println ("</table>");
    }

    /**
     * Displays all of the parameters currently in the page request.
     */
    public void displayJspParamsToConsole (HttpServletRequest request)
    {
        System.out.println ("JSP PARAMETERS");
        Enumeration pNames = request.getParameterNames ();
        while (pNames.hasMoreElements ())
        {
            String param = (String) pNames.nextElement ();
            System.out.println ("    " + param + "=" + getParamValues (request, param));
        }
    }

    /** 
     * Return a string that is safe to display in a web browser if
     * the supplied string may contain scripts.
     */
    public String htmlSafe (String s)
    {
        return (MxStringFormatter.htmlSafe (s));
    }

    public void debugTableStart (JspWriter out, String tableTitle) throws IOException
    {
        out.println ("<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class=\"debugTable\">");
        out.println ("<tr>");
        out.println ("    <td colspan=\"2\" class=\"debugTableHeader\"><div align=\"center\">" + tableTitle + "</div></td>");
        out.println ("</tr>");
    }

     /** 
     * Emit a single debug table row pairing member name with member value
     */
    public void displayDebugTableRow (JspWriter out, String memberName, String memberValue) throws IOException
    {
        out.println ("<tr class=\"debugTableRow\">");
        out.println ("    <td class=\"debugTablePropertyCell\">" + memberName + "</td>");
        out.println ("    <td class=\"debugTableValueCell\" style=\"color:red\">" + memberValue + "</td>");
        out.println ("</tr>");
    }

    public void debugTableFinish (JspWriter out) throws IOException
    {
        out.println ("</table>");
    }

	/**
     * Used by developers to print a brief summary of an exception.
     * The summary consists of the type of Exception, plus the uppermost
     * StackTraceElement that is inside the specified class.
     *
     * For example, calling this method would generate the following output. 
     * (Note where the top of the stack is different from the uppermost 
     * stack element inside the specified class.)
     * 
     * <pre>
     *   com.hp.mx.portal.ReportSummaryBean$Slot=----- BEGIN 
     *   java.lang.NullPointerException
     *     com.hp.mx.portal.reports.MxReportSummary.getIntChartProperty(java....
     * <font color="red">     com.hp.mx.portal.ReportSummaryBean$Slot.populateReport(ReportS...  </font>
     * <font color="red">  Actually at: com.hp.mx.portal.reports.MxReportSummary.isTableBased(HP...  </font>
     *   com.hp.mx.portal.ReportSummaryBean.compose(HP Software\MX\server\w...
     *   com.hp.mx.portal.ReportSummaryBean.getNextRow(HP Software\MX\server...
     * </pre>
     *
	 * @param e the throwable to summarize.
	 *
	 * @param theClass The stacktrace element nested deepest within this 
	 *                 class is identified.
	 */
	public static void printExceptionInfo (Throwable e, Class theClass)
	{
		System.out.println (e);

		StackTraceElement [] stack = e.getStackTrace ();
		// Only the exception line is printed when there is no stack trace, which avoids reading
		// stack[0] on an empty array.
		if (stack.length == 0)
			return;

		String szClass = theClass.getName () + ".";
		boolean bTopPrinted = false; 
		for (int i = 0; i < stack.length; i++)
		{
			String szOne = stack[i].toString ();
			// The match is a substring test on "ClassName.", so frames of nested classes such as
			// ClassName$Inner do not match, while any class whose name ends with this one and is
			// followed by a dot does.
			if (szOne.indexOf (szClass) < 0)
				continue;
			// This is the first element, from the top of the stack, that is inside the specified class.
			System.out.println ("  " + szOne);
			// When the first matching frame is the top of the stack, the "Actually at" line would
			// repeat it, so that line is suppressed.
			if (i == 0)
				bTopPrinted = true;
			break;
		}

		// This also covers the case where no frame matched at all: only the top frame is then
		// reported.
		if (!bTopPrinted)
		{
			System.out.println ("  Actually at: " + stack[0]);
		}
	}	    

	/**
	 * Perform J2EE standard initialization on the given HTTP request and 
	 * response. The request character encoding is forced to UTF-8.
	 * 
	 * The "content-type" header is forced to UTF-8 as well.
	 *
	 * The "cache-control" header is forced to "no-store", which rules out
	 * all in-memory and in-disk caching, including session-history actions 
	 * like <NAV_BACK>.
	 *
	 * @param request  the request to initialize
	 *
	 * @param response the response to initialize
	 */
	public static void jspInit(HttpServletRequest  request, HttpServletResponse response)
	{
		// Any failure to set the encoding is ignored, so the response headers below are always
		// set. The encoding only takes effect if set before parameters are first read.
		try
		{
			// This may throw java.io.UnsupportedEncodingException
			request.setCharacterEncoding("utf-8"); 
		}
		catch(Throwable e)
		{
		}
		
		response.setHeader("content-type", "text/html; charset=utf-8");
		// no-store stops any caching of the page, so navigating back reloads it from the server
		// instead of showing an earlier rendering.
		response.setHeader("cache-control", "no-store");

		return;
	}

    protected String fixBlankHtmlString (String stringToFix)
    {
        // Set blank string to &nbsp so that it can properly be displayed in HTML.
        String newString = stringToFix;
        // Both null and "" become "&nbsp;"; every other string is returned unchanged.
        if ((newString == null) || (newString.equals ("")))
        {
            newString = "&nbsp;";
        }
        return newString;
    }
}
