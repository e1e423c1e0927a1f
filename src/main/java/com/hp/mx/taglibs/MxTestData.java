package com.hp.mx.taglibs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Fixed in-memory table of four columns and thirteen rows that acts as its own comparator, so
 * sorting reads the current sort column and direction from this object.
 */
public class MxTestData implements MxTableDataIfc, Comparator
{
    /** The primary sort column, including the "[selection]" column. Null if no primary column defined. */
    public String m_szSortId = null;
    /** Primary sort order; true is up, false is down. */
    public boolean m_bSortUp = true;

    /**
     * m_cols and m_colIds are parallel lists; index i of each describes the same column, and
     * compare relies on that index matching the cell position in each row.
     */
    protected List m_cols = new Vector();
    protected List m_colIds = new Vector();
    protected List m_data = new Vector();

    public MxTestData()
    {
        init();
    }

    /**
     * Clears every list before refilling, so calling it again resets both the data and the row
     * order without duplicating entries.
     */
    public void init()
    {
        List row;

        m_cols.clear();
        m_cols.add("column 0");
        m_cols.add("column 1");
        m_cols.add("column 2");
        m_cols.add("column 3");

        m_colIds.clear();
        m_colIds.add("COL0");
        m_colIds.add("COL1");
        m_colIds.add("COL2");
        m_colIds.add("COL3");

        m_data.clear();

        row = new Vector();
        row.add("Contents 0");
        row.add("Contents 1");
        row.add("Contents 2");
        row.add("Contents 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("telephone Contents 0");
        row.add("antidisestablishmentarianism Contents 1");
        row.add("Contents 2");
        row.add("JBuilder Contents 3");
        m_data.add(row);
        row = new Vector();
        row.add("AContents blah 0");
        row.add("XContents yadda 1");
        row.add("JContents 2");
        row.add("KContents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("IContents blah 0");
        row.add("YContents yadda 1");
        row.add("RContents 2");
        row.add("WContents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("PContents blah 0");
        row.add("UContents yadda 1");
        row.add("HContents 2");
        row.add("KContents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("RContents blah 0");
        row.add("FContents yadda 1");
        row.add("DContents 2");
        row.add("9Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("tContents blah 0");
        row.add("gContents yadda 1");
        row.add("hContents 2");
        row.add("oContents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
        row = new Vector();
        row.add("Contents blah 0");
        row.add("Contents yadda 1");
        row.add("Contents 2");
        row.add("Contents pokey 3");
        m_data.add(row);
    }

    public void dumpAsXml(JspWriter out) throws IOException
    {
        int     i;
        int     j;
        List    row;

        // Column names, ids and cell text are written without escaping, so any markup characters
        // in them would corrupt the output.
        out.println("<table>");
        /* Create the header row */
        if (isSortedBySelection())
            out.println("<tr is-header=\"true\" sort-by-selection=\"" + getSortString() + "\">");
        else
            out.println("<tr is-header=\"true\">");
        for (i=0; i < m_cols.size(); ++i)
        {
            String  szId;

            szId = (String) m_colIds.get(i);
            // At most one column carries sorted-by, the one whose id equals m_szSortId.
            if (isSortedBy(szId))
                out.println("<td sorted-by=\"" + getSortString() + "\" id=\"" + szId + "\">" + m_cols.get(i) + "</td>");
            else
                out.println("<td id=\"" + szId + "\">" + m_cols.get(i) + "</td>");
        }
        out.println("</tr>");

        /* Create all of the data rows */
        for (i=0; i < m_data.size(); ++i)
        {
            row = (List) m_data.get(i);
            out.println("<tr>");
            for (j=0; j < row.size(); ++j)
            {
                out.println("<td>" + row.get(j) + "</td>");
            }
            out.println("</tr>");
        }
        out.println("</table>");
    }

    public boolean isSortedBySelection()
    {
        if (m_szSortId != null)
        {
            return m_szSortId.equals("[selection]");
        }
        return false;
    }

    public boolean isSortedBy(String szId)
    {
        if (m_szSortId != null)
        {
            return m_szSortId.equals(szId);
        }
        return false;
    }

    public String getSortString()
    {
        return m_bSortUp ? "up" : "down";
    }

    /**
     * The id and direction must be set before sorting because compare reads them during
     * Arrays.sort.
     */
    public void MxTableSort(String szId, boolean bSortUp)
    {
        m_szSortId = szId;
        m_bSortUp = bSortUp;

        Object[]    items = m_data.toArray();

        // Arrays.sort on objects is stable, so rows with equal keys keep their previous relative
        // order.
        Arrays.sort(items, this);
        // Replaces m_data with a new list rather than reordering it in place, so a list obtained
        // from m_data earlier keeps the old order.
        m_data = new Vector(Arrays.asList(items));
    }

    /**
     * Compares its two arguments for order. Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.<p>
     *
     * @param   o1 the first object to be compared.
     * @param   o2 the second object to be compared.
     * @return  a negative integer, zero, or a positive integer as the
     *           first argument is less than, equal to, or greater than the
     *           second.
     */
    public int compare(Object o1, Object o2)
    {
        int     i;
        int     r;
        List   row1;
        List   row2;

        // Unknown ids, including "[selection]" and null, give -1, so every pair compares equal and
        // the stable sort leaves the rows in their current order.
        i = m_colIds.indexOf(m_szSortId);
        if (i < 0)
            return 0;
        row1 = (List) o1;
        row2 = (List) o2;
        // Comparison ignores case, so "tContents" sorts beside "TContents" rather than after every
        // capitalised value; digits sort before letters, putting "9Contents" first in column 3.
        r = ((String)row1.get(i)).compareToIgnoreCase((String)row2.get(i));
        // Negating reverses the order for descending sorts; a result of Integer.MIN_VALUE would
        // stay negative, but compareToIgnoreCase returns character differences well inside that
        // range.
        if (!m_bSortUp)
            r *= -1;
        return r;
    }

    /**
     * Indicates whether some other object is "equal to" this Comparator.<p>
     *
     * This method must obey the general contract of <tt>Object.equals(Object)</tt>.
     * Additionally, this method can return <tt>true</tt> <i>only</i> if the
     * specified Object is also a comparator and it imposes the same ordering as
     * this comparator. Thus, <code>comp1.equals(comp2)</code> implies that
     * <tt>signum(comp1.compare(o1, o2))==signum(comp2.compare(o1, o2))</tt>
     * for every object reference <tt>o1</tt> and <tt>o2</tt>.<p>
     *
     * Note that it is <i>always</i> safe <i>not</i> to override
     * <tt>Object.equals(Object)</tt>.  However, overriding this method may,
     * in some cases, improve performance by allowing programs to determine
     * that two distinct Comparators impose the same order.<p>
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> only if the specified object is also
     *      a comparator and it imposes the same ordering as this comparator.
     */
    public boolean equals(Object obj)
    {
        // Returning false even for this instance means no comparator, including this one, is ever
        // reported as imposing the same ordering.
        return false;
    }

}
