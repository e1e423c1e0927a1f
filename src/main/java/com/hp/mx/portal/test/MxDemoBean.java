/*
 * Keeps a selected tab name per job id and renders demonstration HTML to a JSP writer based on it.
 * setSelectedTab and reset store tab names in a shared Hashtable, and getSelectedTab reads them
 * back, falling back to the default tab. dumpMessage uses that result to pick which message to
 * print. dumpHtmlContent wraps that message and a block of repeated form controls in a two-row
 * table. dumpNodes and getSelectedNodeName read node lists from the login bean, and collate prints
 * string comparison results to standard output.
 */
package com.hp.mx.portal.test;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.jsp.JspWriter;

public class MxDemoBean
{
    protected static final String TAB_DEFAULT = "IDENTITY";

    /**
     * Maps job id to tab name. Hashtable rejects null keys and null values.
     */
    protected Map           m_map;

    public MxDemoBean()
    {
        m_map = new Hashtable();
    }

    /**
     * Returns the stored tab for the job, or IDENTITY when jobid is null or nothing was stored, so
     * the result is never null.
     */
    public String getSelectedTab(String jobid)
    {
        String szTab = null;
        
        if (jobid != null)
        {
            szTab = (String) m_map.get(jobid);
        }

        if (szTab == null )
        {
            szTab = TAB_DEFAULT;
        }

        return szTab;
    }

    public void setSelectedTab(String jobid, String szTab)
    {
        if (jobid != null)
        {
            // A null szTab would make Hashtable.put throw NullPointerException; null jobids are
            // skipped before this point.
            m_map.put(jobid, szTab);
        }
    }

    /**
     * Stores the default tab rather than removing the entry, so later reads return IDENTITY either
     * way.
     */
    public void reset(String jobid)
    {
        if (jobid != null)
        {
            setSelectedTab(jobid, TAB_DEFAULT);
        }
    }

    /**
     * Takes the name of the first node the login bean lists for the job. The list must be
     * non-null, and an empty list yields "unknown".
     */
    public String getSelectedNodeName(MxLoginBean loginBean, String jobid)
    {
        String szName = "unknown";

        List nodes = loginBean.getNodesForJob(jobid);

        if (nodes.size() > 0)
        {
            MxNode node = (MxNode) nodes.get(0);
            szName = node.getNameString();
        }

        return szName;
    }

    /**
     * Chooses one message by the job's current tab; a tab outside the five names handled here
     * writes nothing.
     */
    protected void dumpMessage(String jobid, JspWriter out)
        throws IOException
    {
        if (getSelectedTab(jobid).equals("IDENTITY"))
        {
            // URL-encodes the job id so it can be used as a query parameter, e.g. "job 7" becomes
            // "job+7". A null job becomes the literal text null.
            String szJob = (jobid != null) ? URLEncoder.encode(jobid, "UTF-8") : "null";
            // The link points back to the same page with selection=STATUS for the same job.
            out.println("I <a href='MxProperties.jsp?job=" + szJob + "&selection=STATUS'>link</a>, therefore I am.");
        }
        else if (getSelectedTab(jobid).equals("STATUS"))
        {
            out.println("I am an icon -- a status symbol, if you will.");
        }
        else if (getSelectedTab(jobid).equals("CONFIG"))
        {
            out.println("Those who have knowledge of the natural way do not train themselves in cunning, whilst those who use cunning to rule their lives, and the lives of others, are not knowledgeable of the Tao, nor of natural happiness.");
        }
        else if (getSelectedTab(jobid).equals("REPORTS"))
        {
            out.println("Wealth is the parent of luxury and indolence, and poverty of meanness and viciousness, and both of discontent.");
        }
        else if (getSelectedTab(jobid).equals("SUPPORT"))
        {
            out.println("If you would be a real seeker after truth, you must at least once in your life doubt, as far as possible, all things.");
        }
    }

    /**
     * Writes six rows of four identical controls each: drop-down selects, two-line list selects,
     * buttons, radios, checkboxes and textareas. Each row ends with a line break.
     */
    protected void dumpInfo(JspWriter out)
        throws IOException
    {
        int i;

        for (i=0; i<4; ++i)
        {
            out.println("<select>");
            out.println("  <option selected>for testing</option>");
            out.println("  <option>z-order issues</option>");
            out.println("</select>");
        }
        out.println("<br>");

        for (i=0; i<4; ++i)
        {
            out.println("<select size=2>");
            out.println("  <option selected>for testing</option>");
            out.println("  <option>z-order issues</option>");
            out.println("</select>");
        }
        out.println("<br>");

        for (i=0; i<4; ++i)
        {
            out.println("<button>for testing</button>");
        }
        out.println("<br>");

        for (i=0; i<4; ++i)
        {
            out.println("<input type=radio>radio test</input>");
        }
        out.println("<br>");

        for (i=0; i<4; ++i)
        {
            out.println("<input type=checkbox>checkbox test</input>");
        }
        out.println("<br>");

        for (i=0; i<4; ++i)
        {
            out.println("<textarea>another test</textarea>");
        }
        out.println("<br>");
    }

    /**
     * Puts the tab message in the first table row and the control block from dumpInfo in the
     * second.
     */
    public void dumpHtmlContent(String jobid, JspWriter out)
        throws IOException
    {
        out.println("<table border=0 cellpadding=10 cellspacing=10>");

        out.println("<tr><td>");
        dumpMessage(jobid, out);
        out.println("</td></tr>");

        out.println("<tr><td>");
        dumpInfo(out);
        out.println("</td></tr>");

        out.println("</table>");
    }

    /**
     * Writes each node name for the job followed by a line break, in the order the login bean
     * returns them.
     */
    public void dumpNodes(MxLoginBean loginBean, String szId, JspWriter out)
        throws Exception
    {
        List nodes = loginBean.getNodesForJob(szId);

        for (int i=0; i<nodes.size(); ++i)
        {
        	MxNode node = (MxNode) nodes.get(i);
            out.println(node.getNameString() + "<br>");
        }
    }

    // for testing Java collation
    public static void collate(MxLoginBean loginBean)
    {
        // The cast requires the locale's collator to be a RuleBasedCollator; otherwise a
        // ClassCastException is thrown.
        RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(loginBean.getLocale());

        String s1 = "ABC2";
        String s2 = "abc1";
        System.out.println(s1 + " : " + s2);
        System.out.println("collator : " + collator.compare(s1, s2));
        // compareTo compares raw char codes, so 'A' against 'a' gives 65 - 97 = -32 before the
        // digits are reached.
        System.out.println("compare : " + s1.compareTo(s2));
        // Ignoring case, the strings match up to '2' against '1', giving 1.
        System.out.println("compare : " + s1.compareToIgnoreCase(s2));

        s1 = "p\u00e9ch\u00e9";
        s2 = "p\u00eache";
        System.out.println(s1 + " : " + s2);
        System.out.println("collator : " + collator.compare(s1, s2));
        // The first difference is at index 1, U+00E9 against U+00EA, so compareTo gives -1.
        System.out.println("compare : " + s1.compareTo(s2));
        System.out.println("compare : " + s1.compareToIgnoreCase(s2));
        // Repeats the accented comparison with a collator for French in France. The compareTo
        // results printed after it do not depend on locale.
        collator = (RuleBasedCollator) Collator.getInstance(new Locale("fr", "FR"));
        System.out.println(s1 + " : " + s2);
        System.out.println("collator : " + collator.compare(s1, s2));
        System.out.println("compare : " + s1.compareTo(s2));
        System.out.println("compare : " + s1.compareToIgnoreCase(s2));
    }
}
