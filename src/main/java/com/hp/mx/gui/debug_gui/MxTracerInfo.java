package com.hp.mx.gui.debug_gui;

/**
 * Store the information about one Tracer.
 * So far it has the tracer name as String and the value as Boolean
 *
 */
public class MxTracerInfo {

    private String myTracerName = null;
    private Boolean myTracerValue = null;

    /**
     * Default constructor - not used
     */
    private MxTracerInfo() {
    }

    /**
     * Constructor creates tracer info
     *
     * @param tracerName the tracer name
     */
    public MxTracerInfo(String tracerName) {
        myTracerName = tracerName;
    }

    /**
     * Get the tracer name
     */
    public String getTracerName() {
        return myTracerName;
    }

    /**
     * Set the tracer value
     *
     * @param newValue the new tracer value
     */
    public void setTracerValue(boolean newValue) {
        // The stored value is never null after this, and a primitive passed in is boxed here.
        myTracerValue = new Boolean(newValue);
    }

    /**
     * Get the tracer value
     */
    public Boolean getTracerValue() {
        return myTracerValue;
    }

    public String toString() {
        // Gives "Tracer Name: name - value"; the value prints as null before it is set.
        return ("Tracer Name: " + myTracerName + " - " + myTracerValue);
    }

    /**
     * Two infos match by tracer name alone, and the value is ignored.
     */
    public boolean equals(Object inf) {
        boolean results;
        // Throws ClassCastException for a non-MxTracerInfo argument and NullPointerException for
        // null.
        MxTracerInfo tmpInfo = (MxTracerInfo) inf;

        if (myTracerName.equals(tmpInfo.getTracerName())) {
            results = true;
        } else {
            results = false;
        }
        return results;
    }
}
