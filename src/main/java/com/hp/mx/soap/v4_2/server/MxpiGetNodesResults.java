/*
 * Carries the result of a node query as two arrays, fault strings and nodes, exposed both as
 * public fields and as bean accessors, and can write itself out through an Axis serialization
 * context.
 */
package com.hp.mx.soap.v4_2.server;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;

public class MxpiGetNodesResults implements Serializable {
	
	public String[] faults = null;
	public MxpiEZNode[] nodes = null;
	
	public MxpiGetNodesResults() {
	}

	public MxpiGetNodesResults(String[] faults, MxpiEZNode[] nodes) {
		this.faults = faults;
		this.nodes = nodes;
	}
	
	public String[] getFaults() {
		return faults;
	}


	public void setFaults(String[] faults) {
		this.faults = faults;
	}


	public MxpiEZNode[] getNodes() {
		return nodes;
	}


	public void setNodes(MxpiEZNode[] nodes) {
		this.nodes = nodes;
	}
	
	/**
	 * Hands this whole object to the Axis context under the given element name, with null for the
	 * attributes, so both arrays are written by whatever serializer the context uses for this
	 * type.
	 */
	public void writeDetails(QName qname, SerializationContext context) throws IOException {
		context.serialize(qname, null, this);
	}		

}
