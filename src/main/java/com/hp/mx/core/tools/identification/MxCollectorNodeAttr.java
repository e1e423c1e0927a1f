package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Vector;

/* A node attribute: its type, name and values

*/

public class MxCollectorNodeAttr
{
    // tracer stuff 
    private static final String TRACER_NAME = "MxCollectorNodeAttr";

    /**
     * Hardware and software attribute type codes used by setAttrType and setNodeAttr. Nothing here
     * checks that a value passed in is one of them.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // constants used for describing different types of attributes:
    // there are software and hardware attributes.
    public static final int SW_ATTR = 1;
    public static final int HW_ATTR = 2;

    // member attributes 
    private int    m_attrType;        // software or hardware attribute
    private String m_attrName;        // attribute name

    // attribute value should be Vector to support multiple-values
    // per attribute
    private Vector m_attrValues;

    public MxCollectorNodeAttr()
    {
        String METHOD_NAME = "MxCollectorNodeAttr";
        DEBUG.enter(TRACER_NAME);
        // default to SW_ATTR
        m_attrType = SW_ATTR;
        m_attrName = "";
        // Vector used to hold multiple-value attributes
        // single-valued attributes are typically 
        // vector of size one
        m_attrValues = new Vector();

        DEBUG.exit(TRACER_NAME);

    }
    
    /**
     * accessor methods
     */
    public int getAttrType() 
    { 
        return (m_attrType); 
    }
    public void setAttrType(int at)
    {
        m_attrType = at;
    }
    public String getAttrName() 
    {
        return (m_attrName); 
    }
    public void setAttrName(String atname)
    {
        m_attrName = atname;
    }
    public Vector getAttrValues() 
    {
        return (m_attrValues); 
    }
    /**
     * Stores the caller's vector itself, so later changes to it show up here. A null vector throws
     * at the log call, after all three fields have been assigned.
     */
    public void setNodeAttr(int attype, String atname, Vector atvalues)
    {
        String METHOD_NAME = "setNodeAttr";

        DEBUG.enter(METHOD_NAME);

        m_attrType = attype;
        m_attrName = atname;
        m_attrValues = atvalues;

        DEBUG.log (" Setting attr type="+m_attrType
                   +" attr name="+m_attrName+" attr value="+m_attrValues.toString()
                   +" to MxCollectorNodeAttr");

        DEBUG.exit(METHOD_NAME);
    }

    public void dump()
    {
        DEBUG.finer("\tNodeAttr, type=" + m_attrType
                    + " name=" + m_attrName
                    + " value= " + m_attrValues.toString()  );
        // Each value must be a String, or the cast throws.
        for (Iterator it = m_attrValues.iterator(); it.hasNext(); ) 
        {
            DEBUG.finer("value = " + (String)it.next() );
        }
    }
}
