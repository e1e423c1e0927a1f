package com.hp.mx.soap.v4_2.server;

import java.io.Serializable;

/**
 * A node as passed through the SOAP API: its name, host name and attributes.
 */
public class MxpiEZNode implements Serializable {
    /** node name */
    public String name = null;

    /** host name */
    public String hostname = null;

    /** hardware, software and extended attributes */
    public MxpiAttribute[] attributes = null;

    /** Constructor */
    public MxpiEZNode () {}

    /** Get name */
    public String getName() { return name; }
    /** Set name */
    public void setName(String name) { this.name = name; }

    /** Get hostname */
    public String getHostname() { return hostname; }
    /** Set hostname */
    public void setHostname(String hostname) { this.hostname = hostname; }

    /** Get attributes */
    public MxpiAttribute[] getAttributes() { return attributes; }
    /** Set attributes */
    public void setAttributes(MxpiAttribute[] attributes) { this.attributes = attributes; }
}
