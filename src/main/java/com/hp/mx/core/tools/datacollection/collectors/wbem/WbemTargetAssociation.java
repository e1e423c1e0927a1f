/*
 * Records one association's name and namespace and collects groups of references added through
 * setInstance, which getInstances returns.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * WbemTargetAssociation is a container class for storing a wbem Association.
 *
 */
public class WbemTargetAssociation {

	CIMInstance currentInstance;
	CIMInstance m_dependentKey;
	CIMInstance m_antecedentKey;
	String m_dependentName;
	String m_antecedentName;
	String m_associationName;
	String m_nameSpace;

	Vector m_allInstances = new Vector();

   public void setAssociationName(String an) {
   	  m_associationName = an;
   }

   public String getAssociationName() {
   	  return m_associationName;
   }

   public void setNamespace(String ns) {
      m_nameSpace = ns;
   }

   public String getNamespace() {
      return m_nameSpace;
   }

   /**
    * Each call appends the whole Vector as one element, not its contents, so getInstances yields a
    * Vector of Vectors, one per call.
    */
   public void setInstance(Vector references) {
   	  m_allInstances.addElement(references);
   }

   public Vector getInstances(){
  	   return m_allInstances;
   }

}
