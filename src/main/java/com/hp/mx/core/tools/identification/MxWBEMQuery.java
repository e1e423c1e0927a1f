/*
 * Holds one WBEM query description: namespace, class name, property name, an index into that
 * property, and an end value, kept on top of the MxQuery base. The fields are only stored and read
 * back; no query is run here. The constructors and the two setWBEMQuery overloads fill several
 * fields at once, tracing entry and exit through one shared MxTracer.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

public class MxWBEMQuery extends MxQuery {

    private  static final String TRACER_NAME = "MxWBEMQuery";
    private  static final MxTracer DEBUG = new MxTracer( TRACER_NAME );
  
    private  String             m_namespace = null;
    private  String             m_classname = null;
    private  String             m_propertyname = null;
    /**
     * Starts at -1; the no-argument and three-argument constructors leave it there.
     */
    private  int                m_propertyatindex = -1;
  
    /**
     * The four-argument setWBEMQuery resets this to 0, so an earlier end value is kept only by
     * using the five-argument form or setM_end afterwards.
     */
    private  int                m_end = 0; 
  
    public   MxWBEMQuery() {
        final String METHOD_NAME=TRACER_NAME+"()";
        DEBUG.enter(METHOD_NAME);
        m_namespace= null;
        m_classname= null;
        m_propertyname = null;
        m_propertyatindex = -1;
        m_end = 0;
        DEBUG.exit(METHOD_NAME);
    }
     
    public   MxWBEMQuery( String ns, String cn, String pn) {
      final String METHOD_NAME=TRACER_NAME+"(ns,cn,pn)";
      DEBUG.enter(METHOD_NAME);
      m_namespace = ns;
      m_classname = cn;
      m_propertyname = pn;
      m_end = 0;
      DEBUG.log(" namespace="+m_namespace+" classname="+m_classname+" property="
                                   +m_propertyname);
      DEBUG.exit(METHOD_NAME);
  
    }
     
    public   MxWBEMQuery( String ns, String cn, String pn, int pi ) {
        final String METHOD_NAME=TRACER_NAME+"(ns,cn,pn,pi)";
        DEBUG.enter(METHOD_NAME);
        m_namespace = ns;
        m_classname = cn;
        m_propertyname = pn;
        m_propertyatindex = pi;
        m_end = 0;
        DEBUG.log(" namespace="+m_namespace+" classname="+m_classname+" property="
                                  +m_propertyname+" atindex="+m_propertyatindex);
        DEBUG.exit(METHOD_NAME);
     
    }
      
    public   void setWBEMQuery( String namespace, String classname, 
                                  String propertyname, int propertyatindex) {
       // The trace label starts with ":" instead of the class name, so these entries differ from
       // the constructor traces.
       final String METHOD_NAME=":"+"setWBEMQuery(ns,cn,pn,pi)";
       DEBUG.enter(METHOD_NAME);
       m_namespace = namespace;
       m_classname = classname;
       m_propertyname = propertyname;
       m_propertyatindex = propertyatindex;  
       m_end = 0;
       DEBUG.exit(METHOD_NAME);
   }
     
   public   void setWBEMQuery( String namespace, String classname, 
                                String propertyname, int propertyatindex, int end) {
      final String METHOD_NAME=":"+"setWBEMQuery(ns,cn,pn,pi,n)";
      DEBUG.enter( METHOD_NAME );
      m_namespace = namespace;
      m_classname = classname;
      m_propertyname = propertyname;
      m_propertyatindex = propertyatindex;  
      m_end = end;
      DEBUG.exit( METHOD_NAME );
  }
   
  public String getNameSpace() {
      return( m_namespace );
  }

  public void setNameSpace( String ns  )
  {
      m_namespace = ns;
  }
   
  public String getClassName() {
      return( m_classname );
  }
   
  public void setClassName( String cn )
  {
      m_classname = cn ;
  }
   
   public String getPropertyName() {
      return( m_propertyname );
  }
   
  public void setPropertyName( String pn )
  {
      m_propertyname = pn;
  }
   
  public int getPropertyAtIndex(){
      return( m_propertyatindex );
  }

   public void setPropertyAtIndex( int pi )
  {
      m_propertyatindex = pi;
  }
   
  public int getM_end() {
      return( m_end );
  }

  public void setM_end( int n )
  {
      m_end = n;
  }
    
  public void dump()
  {
      super.dump();
      // Only namespace, class and property are logged, and only at finer level; the index and end
      // values do not appear.
      DEBUG.finer( "query string="+m_namespace+" "+m_classname+" "+m_propertyname);
  }

}
