package com.hp.mx.soap.v4_1.server;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.SerializationContext;

/**
 * Return value for getNodes
 */
public class MxpiGetNodesResults implements Serializable {
    /** list of faults */
    public String[] faults = null;

    /* list of nodes */
    public MxpiEZNode[] nodes = null;
    
    /** Constructor */
    public MxpiGetNodesResults () {}

    /** Construct a complete MxpiGetNodesResults */
    public MxpiGetNodesResults (String[] faults, 
                MxpiEZNode[] nodes) {
        this.faults = faults;
        this.nodes = nodes;
    }
    
    /** Get faults */
    public String[] getFaults() { return faults; }
    /** Set faults */
    public void setFaults(String[] faults) { this.faults = faults; }

    /** Get nodes */
    public MxpiEZNode[] getNodes() { return nodes; }
    /** Set nodes */
    public void setNodes(MxpiEZNode[] nodes) { this.nodes = nodes; }

    public void writeDetails(QName qname, SerializationContext context)
      throws IOException {
        context.serialize(qname, null, this);
    }

}
