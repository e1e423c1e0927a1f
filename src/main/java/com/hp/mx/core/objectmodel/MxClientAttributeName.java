package com.hp.mx.core.objectmodel;

import java.io.Serializable;

/**
 * Name of a client attribute. Names are compared and hashed in a case
 * insensitive way.
 */

public class MxClientAttributeName implements Serializable {

    // The string value of the attribute name represented by this instance.
    private String value;
    /**
     * Cached hash of the lower-cased name, so names differing only in case land in the same hash
     * bucket and the case-insensitive equals works in hash maps.
     */
    private int hashcode;

    /**
     * Constructor. Creates a new instance of MxClientAttributeName.
     * 
     * @param pName
     *            This argument is the name of the attribute.
     */
    protected MxClientAttributeName(String pName) {
        setName(pName);
    }

    /**
     * This method sets the value of the attribute's name.
     * 
     * @param pName
     *            This argument is the name of the attribute.
     */
    protected void setName(String pName) {
        value = pName;
        // Throws NullPointerException for a null name, so a null name can never be stored.
        hashcode = pName.toLowerCase().hashCode();
    }

    /**
     * This method returns the value of the attribute's name.
     * 
     * @return String This return value is the attribute's name.
     */
    protected String getName() {
        return value;
    }

    /**
     * Two object are equal if they are both MxClientAttributeName objects with
     * the same value, or if one is a MxClientAttributeName and the other is a
     * string that has the same value in a case insensitive way.
     * 
     * @param pObject
     *            the participating object
     * @return true if the two are equal
     */
    public boolean equals(Object pObject) {
        if (pObject == null) {
            return false;
        } else if (pObject instanceof String) {
            // A plain String may compare equal to a name, but String.equals never returns true for
            // a name, so the relation is not symmetric.
            return value.equalsIgnoreCase((String) pObject);
        } else if (pObject instanceof MxClientAttributeName) {
            return value.equalsIgnoreCase(((MxClientAttributeName) pObject).value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return hashcode;
    }
    
    public int compareTo(Object o) {
        // Compares the raw, case-sensitive value against the given object, so ordering can
        // disagree with the case-insensitive equals.
        return ((Comparable)value).compareTo(o);
    }
    
    public String toString() {
        return(value.toString());
    }
}
