package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.repository.MxPersistentObjectIfc;

import java.io.Serializable;

/**
 * Object model for holding a tool execution environment variable name and value pair.
 * 
 */
public class MxEnvironmentVariable implements Serializable, MxPersistentObjectIfc {

    static final long serialVersionUID = 2114943433683601683l;

    /**
     * Stored variables are keyed by object identifier, independent of name.
     */
    private static final String KEY_NAME = "ObjectLUID";

    /**
     * Index is persisted with name and value, so the stored order of variables can be rebuilt from
     * it.
     */
    private static String[] PERSISTENT_ATTRS = { "Name", "Value", "Index" };

    private static String myCategory = "hpmxEnvironmentVariable";

    /**
     * Every environment variable belongs to the same repository application, whatever category it
     * has.
     */
    private final String myApplication = "mxcoredb";

    private MxNameValuePair myNameValuePair;

    /**
     * Constructor creating an empty / uninitialized environment variable.
     * 
     */
    public MxEnvironmentVariable() {

        myNameValuePair = new MxNameValuePair();

    }

    /**
     * Constructor creating an initialized environment variable.
     * 
     * @param name
     *            name of the environment variable, cannot be null or empty
     * @param value
     *            value of the environment variable, an empty string is valid here
     */
    public MxEnvironmentVariable(String name, String value) {

        // No check is made here that the name is non-null or non-empty; MxCommandTool.validate
        // enforces that.
        myNameValuePair = new MxNameValuePair(name, value);

    }

    /**
     * Constructor creating an initialized environment variable.
     * 
     * @param name
     *            name of the environment variable, cannot be null or empty
     * @param value
     *            value of the environment variable, an empty string is valid here
     * @param index
     *            ordering index
     */
    public MxEnvironmentVariable(String name, String value, int index) {

        myNameValuePair = new MxNameValuePair(name, value, index);

    }

    /**
     * Get the value of name.
     * 
     * @return the value of name.
     */
    public String getName() {
        return myNameValuePair.getName();
    }

    /**
     * Set the value of name.
     * 
     * @param name
     *            Value to assign to name.
     */
    public void setName(String name) {
        myNameValuePair.setName(name);
    }

    /**
     * Get the value of index.
     * 
     * @return the value of index.
     */
    public int getIndex() {
        return myNameValuePair.getIndex();
    }

    /**
     * Set the value of index.
     * 
     * @param index
     *            Value to assign to index.
     */
    public void setIndex(int index) {
        myNameValuePair.setIndex(index);
    }

    /**
     * Get the value of value.
     * 
     * @return the value of value.
     */
    public String getValue() {
        return myNameValuePair.getValue();
    }

    /**
     * Set the value of value.
     * 
     * @param value
     *            Value to assign to value.
     */
    public void setValue(String value) {
        myNameValuePair.setValue(value);
    }

    /**
     * Compare two objects for equality.
     * 
     * @see MxNameValuePair#equals(java.lang.Object)
     * @return True if the two environment variables are logically equivalent, otherwise false.
     */
    public boolean equals(Object other) {
        // Delegates to the wrapped pair's equals with the other environment variable itself, not
        // its pair, so the result depends on how that equals handles this type. hashCode is not
        // overridden, so hash-based collections may disagree with this equality.
        return myNameValuePair.equals(other);
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getPersistentAttrs()
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRS;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getCategoryName()
     */
    public String getCategoryName() {
        return myCategory;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getApplicationName()
     */
    public String getApplicationName() {
        return myApplication;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getKeyName()
     */
    public String getKeyName() {
        return KEY_NAME;
    }

    /**
     * Compare this object to another object.
     * 
     * @param other
     *            The object to be compared.
     * @see MxNameValuePair#compareTo(java.lang.Object)
     * @return return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater
     *         than the specified object.
     * @throws ClassCastException
     *             if the specified object's type prevents it from being compared to this Object.
     * @throws NullPointerException
     *             if the specified object is null.
     */
    public int compareTo(Object other) throws ClassCastException, NullPointerException {
        // Compares the wrapped pair against the other object, not against its pair. The class does
        // not declare Comparable, so sorted collections will not call this.
        return myNameValuePair.compareTo(other);
    }
}
