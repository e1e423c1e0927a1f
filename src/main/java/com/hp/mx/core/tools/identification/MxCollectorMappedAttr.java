/*
 * Holds one matched value and the node attributes that share it, in the order they are added.
 * MxCollectorElement.addMappedAttr creates these, sets the value once and appends node attributes,
 * and findMappedAttr compares against getMatchedValue. The value stays null until setMatchedValue
 * is called, and getNodeAttrs returns the live list.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

public class MxCollectorMappedAttr
{
    // tracer stuff
    private static final String TRACER_NAME = "MxCollectorMappedAttr";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private String m_matchedValue;        // query result matching regexp
    private Vector m_nodeAttrs;            // list of MxCollectorNodeAttr for above

    public MxCollectorMappedAttr()
    {
        String METHOD_NAME = "MxCollectorMappedAttr";

        DEBUG.enter(TRACER_NAME);
        
        m_matchedValue = null;
        m_nodeAttrs = new Vector();

        DEBUG.exit(TRACER_NAME);
    }

    public String getMatchedValue()
    {
        return (m_matchedValue);
    }
    public void setMatchedValue(String mvalue)
    {
        m_matchedValue = mvalue;
    }
    public Vector getNodeAttrs()
    {
        return (m_nodeAttrs);
    }
    public void addNodeAttr(MxCollectorNodeAttr nodeattr)
    {
        m_nodeAttrs.add(nodeattr);
    }

    public void dump()
    {
        // A blank line is logged first, separating consecutive entries in an element's dump.
        DEBUG.finer("");
        DEBUG.finer("\tmatchedvalue=" + m_matchedValue);
        for (Iterator it = m_nodeAttrs.iterator(); it.hasNext(); ) {
            MxCollectorNodeAttr nattr = (MxCollectorNodeAttr)it.next();
            nattr.dump();
        }
    }
}
