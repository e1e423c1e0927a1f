/*
 * Holds the name of a post-processing class and runs its MxCollectorPostProcess implementation on
 * query results. On the first postProcessQueryResult call the class is loaded through the system
 * class loader and built with its no-argument constructor. The instance is then kept and reused.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

public class MxQuery
{
    // tracer stuff
    private static final String TRACER_NAME = "MxQuery";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // postprocess class
    protected String m_ppClassName = null;
    protected MxCollectorPostProcess  m_ppClass = null;

    public String getPostProcessClassName()
    {
        return ( m_ppClassName );
    }
    public void setPostProcessClassName(String ppjavaclass)
    { 
        m_ppClassName = ppjavaclass; 
    }

    // this method calls the postprocess method to handle query result
    // and return the string.
    public String postProcessQueryResult(String queryrslt, String optionaldata)
    {
        String METHOD_NAME = "postProcessQueryResult()";

        DEBUG.enter(METHOD_NAME);

        // dynamic loading
        if(m_ppClass == null)
        {
            try 
            {
                m_ppClass = (MxCollectorPostProcess)ClassLoader.getSystemClassLoader().loadClass(m_ppClassName).newInstance(); 
            }
            catch (ClassNotFoundException e) 
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // When the class cannot be loaded or built, the raw result is returned unchanged,
                // so callers still get a value.
                return queryrslt;
            }
            catch (IllegalAccessException e) 
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                return queryrslt;
            }
            catch (InstantiationException e) 
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                return queryrslt;
            }
        }
        String postdata = m_ppClass.postProcessQueryResult(queryrslt, optionaldata);

        DEBUG.exit(METHOD_NAME);

        return postdata;
    } 

    public void dump()
    {
        System.out.println("\tpostprocess java classname=" + m_ppClassName ); 
   
    }
}
