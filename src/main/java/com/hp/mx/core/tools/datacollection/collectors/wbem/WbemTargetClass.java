/*
 * Holds a class name, namespace and the CIMInstance objects appended one per setInstance call, in
 * call order.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * WbemTargetClass is a container class for storing a wbem class.
 *
 */
public class WbemTargetClass {

	CIMInstance currentInstance;
	Vector m_allInstances = new Vector();
	String m_className;
	String m_nameSpace;

   public void setClassname(String cn) {
 	  m_className = cn;
   }

   public String getClassname() {
 	  return m_className;
   }

   public void setNamespace(String ns) {
      m_nameSpace = ns;
   }

   public String getNamespace() {
      return m_nameSpace;
   }

   public void setInstance(CIMInstance inst) {
   	  m_allInstances.addElement(inst);
   }
   
   /**
    * Returns the internal Vector itself, so a caller's changes to it alter this object's list.
    */
   public Vector getInstances(){
  	   return m_allInstances;
   }

}
