/*
 * Extends MxCollectorElement with the WBEM query that produces its results and with a list of
 * related elements of the same type, so elements can form a tree. Both constructors create the
 * query object and an empty related list. The three-argument constructor passes the namespace,
 * class name and property on to MxWBEMQuery. Each setWBEMQuery overload logs its arguments on the
 * WBEM debug subsystem at level 30, then delegates to the query.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

/* The MxWBEMCollectorElement is a WBEM query wrapper, it contains an MxWBEMQuery for the
   current attribute for WBEM.
*/

public class MxWBEMCollectorElement extends MxCollectorElement
{
    // WBEM debugging
    public static DebugSubsystem wbemDebug = DebugOutput.getDebugSubsystem("WBEMIdentification", "WBEM/WMI debugs ");

    // tracer stuff
    private static final String TRACER_NAME = "MxWBEMCollectorElement";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // WBEM query info
    private MxWBEMQuery m_wbemQuery;
    private Vector m_relatedElements;

    public MxWBEMCollectorElement() {
        String METHOD_NAME = "MxWBEMCollectorElement()";

        DEBUG.enter(METHOD_NAME);

        m_wbemQuery = new MxWBEMQuery();
        m_relatedElements = new Vector();

        DEBUG.exit(METHOD_NAME);
    }

    // constructor
    public MxWBEMCollectorElement(String ns, String cn, String pn)
    {
        String METHOD_NAME = "MxWBEMCollectorElement(ns,cn,pn)";

        DEBUG.enter(METHOD_NAME);

        m_wbemQuery = new MxWBEMQuery(ns, cn, pn);
        m_relatedElements = new Vector();

        DEBUG.log (" namespace=" + ns + " classname=" + cn + " property=" + pn);

        DEBUG.exit(METHOD_NAME);
    }

    // accessor methods
    public MxWBEMQuery getWBEMQuery() 
    {
        return (m_wbemQuery);
    }
    
    // pi -> property index
    public void setWBEMQuery(String ns, String cn, String pn, int pi)
    {
        DebugOutput.log(wbemDebug, 30, "MxWBEMCollectorParser:attrib ns=" + ns + ";cn=" + cn + ";pn=" + pn + ";pi=" + pi); 
        m_wbemQuery.setWBEMQuery(ns, cn, pn, pi);
    }

    /**
     * Same as the four-argument form, except that n is passed through as well and logged as "end".
     */
    public void setWBEMQuery(String ns, String cn, String pn, int pi, int n)
    {
        DebugOutput.log(wbemDebug, 30, "MxWBEMCollectorParser:attrib ns=" + ns + ";cn=" + cn + ";pn=" + pn + ";pi=" + pi + ";end=" + n);
        m_wbemQuery.setWBEMQuery(ns, cn, pn, pi, n);
    }

    /**
     * Returns the live list, so additions made through it skip addRelatedElement.
     */
    public Vector getRelatedElements() 
    {
        return (m_relatedElements);
    }
    public void addRelatedElement(MxWBEMCollectorElement newelemt)
    {
        m_relatedElements.add(newelemt);
    }

    // dump
    public void dump()
    {
        // Dumps the query first, then the inherited flag, results and mapped attributes, then each
        // related element recursively, numbered from 1. The related elements must form a tree for
        // this recursion to end.
        m_wbemQuery.dump();

        super.dump();

        int num = 0;
        for (Iterator itr = m_relatedElements.iterator(); itr.hasNext(); )
        {
            num++;
            wbemDebug.finer("\n\t------------------");
            wbemDebug.finer("\tRelated elements[" + num + "]");
            MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
            wbemElmt.dump();
        }
        // The closing line for related elements appears only when at least one was dumped.
        if (num > 0)
            wbemDebug.finer("\tend of related elements");
        wbemDebug.finer("\t------------------\n");
    }
}
