/*
 * Collects what one query produced: an ordered list of result strings and a list of
 * MxCollectorMappedAttr entries, each pairing one matched value with the MxCollectorNodeAttr
 * objects recorded for it. Callers fill the results through setQueryResults or setQueryResult.
 * They group node attributes by value through addMappedAttr and find a group again with
 * findMappedAttr. The constructor creates both lists empty, and the getters hand them out live, so
 * a caller that changes a returned list changes this element's state.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

/* The MxCollectorElement holds the query results of a query, and 
    zero or more mapped attributes, each of them a matched value together
    with the nodeattrs which match on that value.
*/
public class MxCollectorElement 
{
    // tracer stuff
    private static final String TRACER_NAME = "MxCollectorElement";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // member variables
    protected boolean m_isMultiValued;
    protected Vector m_queryResults;        // result values extracted from query
    protected Vector m_mappedAttrs;        // matched values extracted from query results
                                        // and nodeattrs which match on the value

    public MxCollectorElement()
    {
        String METHOD_NAME = "MxCollectorElement";

        DEBUG.enter(TRACER_NAME);

        m_queryResults = new Vector();
        m_mappedAttrs = new Vector();
        // default
        m_isMultiValued = false;

        DEBUG.exit(TRACER_NAME);
    }

    public boolean isMultiValued()
    {
        return (m_isMultiValued);
    }
    public void setMultiValued()
    {   
        m_isMultiValued = true;
    }
    public String getQueryResult()
    {
        String METHOD_NAME = "getQueryResult";

        DEBUG.enter(METHOD_NAME);

        // Returns the head of the results, or null when there are none. Because setQueryResult
        // inserts at index 0, calling setQueryResults with [a, b] and then setQueryResult with c
        // leaves [c, a, b], and this returns c.
        String result = null;
        if (!m_queryResults.isEmpty()) {
            result = (String)m_queryResults.firstElement();
        }
        DEBUG.log("return result = " + result);

        DEBUG.exit(METHOD_NAME);
        return result;
    }
    public void setQueryResult(String qresult)
    {
        // always add it to the head of vector
        m_queryResults.add(0, qresult);
    }

    public Vector getQueryResults()
    {   
        return (m_queryResults);
    }
    public void setQueryResults(Vector newresults)
    {
        String METHOD_NAME = "setQueryResults";

        DEBUG.enter(METHOD_NAME);

        DEBUG.log("newresults : " + newresults.toString());
        // Clears first so the old results are replaced, not merged. Elements are then copied one
        // by one, so later changes to newresults do not reach this list. Every element must be a
        // String or the cast fails.
        m_queryResults.removeAllElements();
        DEBUG.log("m_queryResults : " + m_queryResults.toString());

        synchronized(m_queryResults)
        {
            for (Iterator itr = newresults.iterator(); itr.hasNext(); ) {
                m_queryResults.add((String)itr.next());
            }
        }
        DEBUG.log("m_queryResults : " + m_queryResults.toString());
        
        DEBUG.exit(METHOD_NAME);
    }

    public Vector getMappedAttrs() 
    {
        return (m_mappedAttrs);
    }

    public MxCollectorMappedAttr findMappedAttr(String matchedValue)
    {
        String METHOD_NAME = "MxCollectorElement: findMappedAttr()";

        DEBUG.enter(METHOD_NAME);

        // Linear scan that returns the first entry whose matched value is non-null and equal to
        // the argument. A null argument never matches, and null comes back when nothing does.
        for (Iterator itr = m_mappedAttrs.iterator(); itr.hasNext(); )
        {
            MxCollectorMappedAttr mappedattr = (MxCollectorMappedAttr)itr.next();

            if ((mappedattr.getMatchedValue() != null) && (mappedattr.getMatchedValue()).equals(matchedValue))
            {
                // stop processing
                DEBUG.log("found match: " + matchedValue);

                DEBUG.exit(METHOD_NAME);
                return (mappedattr);
            }
        }
        DEBUG.exit(METHOD_NAME);
        return (null);
    }

    public void addMappedAttr(String matchedValue, MxCollectorNodeAttr nodeAttr)
    {
        String METHOD_NAME = "MxCollectorElement: addMappedAttr()";

        DEBUG.enter(METHOD_NAME);

        String savedvalue;
        boolean foundit = false;
        MxCollectorMappedAttr mappedattr;

        // Groups node attributes by matched value: adding x with a, then y with b, then x with c
        // leaves two entries, x holding [a, c] and y holding [b]. A null matched value never
        // equals an existing one, so each such call makes a new entry. The same node attribute
        // added twice is stored twice.
        for (Iterator itr = m_mappedAttrs.iterator(); itr.hasNext(); )
        {
            mappedattr = (MxCollectorMappedAttr)itr.next();
            if (((savedvalue = mappedattr.getMatchedValue()) != null) && savedvalue.equals(matchedValue))
            {
                // stop processing, already got a matched attr for this query result
                DEBUG.log("found match: " + matchedValue);
                mappedattr.addNodeAttr(nodeAttr);
                foundit = true;
                break;
            }
        }
        if (!foundit)
        {
            mappedattr = new MxCollectorMappedAttr();
            DEBUG.log("create a new MxCollectorMappedAttr object");
            mappedattr.setMatchedValue(matchedValue);
            mappedattr.addNodeAttr(nodeAttr);
            m_mappedAttrs.add(mappedattr);
        }
        DEBUG.exit(METHOD_NAME);
    }

    // dump
    public void dump()
    {
        // dump boolean values
        if (m_isMultiValued)
            DEBUG.finer("query result is multi-valued");
        else
            DEBUG.finer("query result is single-valued");

        for (Iterator itr = m_queryResults.iterator(); itr.hasNext(); )
            DEBUG.finer("\tquery result = " + (String)itr.next());

        for (Iterator it = m_mappedAttrs.iterator(); it.hasNext(); )
        {
            MxCollectorMappedAttr mat = (MxCollectorMappedAttr)it.next();
            mat.dump();
        }
    }
}
