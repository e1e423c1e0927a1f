package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is used to generate a description of an event that is fired
 * by a CMX.
 *
 */
public class CMEventDescriptor implements Serializable {

    /**
     * Label and parameter list start as null until set by the two-argument constructor or the
     * setters; nothing here checks for null.
     */
    private String label = null;

    /**
     * The list is stored as passed, so a caller holding the same Vector sees later changes to it.
     */
    private Vector listOfParams = null;

    /**
     * Constructor
     *
     * @param desc	the label for the event
     * @param list	the list of parameters for the event
     */
    public CMEventDescriptor(String desc, Vector list) {
        this.label = desc;
        this.listOfParams = list;
    }

    public CMEventDescriptor() {
    }

    public void setLabel(String desc) {
        this.label = desc;
    }

    public String getLabel() {
        return label;
    }

    public void setListOfParams(Vector list) {
        this.listOfParams = list;
    }

    public Vector getListOfParams() {
        return listOfParams;
    }
}
