package com.hp.mx.soap.v4_2.server;

import java.io.Serializable;

/**
 * One name/value attribute of a node, as passed through the SOAP API.
 */
public class MxpiAttribute implements Serializable {
    /** attribute name */
    public String name = null;

    /** attribute value */
    public String value = null;

    /** Constructor */
    public MxpiAttribute () {}

    /** Construct a complete MxpiAttribute */
    public MxpiAttribute (String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Get name */
    public String getName() { return name; }
    /** Set name */
    public void setName(String name) { this.name = name; }

    /** Get value */
    public String getValue() { return value; }
    /** Set value */
    public void setValue(String value) { this.value = value; }
}
