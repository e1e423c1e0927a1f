/*
 * Stores a name and value string pair with an index for ordering, and gives persistence details
 * (stored attribute names, category, application and key name) through MxPersistentObjectIfc.
 * Equality and ordering use only name and value and ignore the index, so two pairs that differ
 * only by index are equal and compare as 0.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.core.repository.MxPersistentObjectIfc;

import java.io.Serializable;

/**
 * A simple name,value attribute pair.
 */
public class MxNameValuePair implements Serializable, Comparable, MxPersistentObjectIfc{

	static final long serialVersionUID = 5616312633678037712L;

	private static final String KEY_NAME               = "ObjectLUID";
    
    /**
     * getPersistentAttrs returns this same array, so a caller that writes into it changes it for
     * every instance.
     */
    private static String[] PERSISTENT_ATTRS = { "Name", "Value", "Index"};
    
    private static String myCategory = "hpmxClientAttributes";
    
    private String myName;           
    private String myValue;
    /**
     * Stays 0 when either of the first two constructors is used.
     */
    private int    myIndex;          // Used to keep ordered lists (e.g. array, table columns)
    
    private final String myApplication = "mxcoredb";
    
    public MxNameValuePair() {
    	
    }
    
    public MxNameValuePair(String name, String value) {
    	myName = name;
    	myValue = value;
    }
    
    public MxNameValuePair(String name, String value, int index) {
    	myName = name;
    	myValue = value;
    	myIndex = index;
    }
    
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRS;
    }    
    
    
    public String getCategoryName() {
        return myCategory;
    }


    public String getApplicationName() {
        return myApplication;
    }
    
    public String getKeyName() {
        return KEY_NAME;
    }
    
    public String getName() {
        return myName;
    }
    
    public void setName( String name ) {
        myName = name;
    }

    public int getIndex() {
        return myIndex;
    }
    
    public void setIndex( int index ) {
        myIndex = index;
    }
    
    public String getValue() {
        return myValue;
    }
    
    public void setValue( String value ) {
        myValue = value;
    }
    
    
    /**
     * Calls equals on this pair's name and value, so a null name or value here throws
     * NullPointerException.
     */
    public boolean equals( Object obj ) {
        if( obj == null)
            return false;
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // MxNameValuePair.
        if (getClass() != obj.getClass())
            return false;
        MxNameValuePair specifiedObject = (MxNameValuePair)obj;
        return getName().equals(specifiedObject.getName()) &&
            getValue().equals(specifiedObject.getValue());
    }
    
    public int compareTo(Object obj) throws ClassCastException, NullPointerException  {
        
        if (obj == null)
            throw new NullPointerException("null");
        // isInstance accepts subclass arguments, unlike the exact class check in equals.
        if (!getClass().isInstance(obj))
            throw new ClassCastException(getClass().getName());

        MxNameValuePair specifiedObject = (MxNameValuePair)obj;
        
        // Names decide first and values break ties, with each String.compareTo result reduced to
        // -1, 0 or 1; for example ("a","z") against ("b","a") gives -1 from the names, and
        // ("a","x") against ("a","y") gives -1 from the values.
        int nameEvaluation = getName().compareTo(specifiedObject.getName());
        
        if (nameEvaluation<0)  
            return -1;
        else if (nameEvaluation==0) {
            
            int valueEvaluation = getValue().compareTo(specifiedObject.getValue());
            
            if (valueEvaluation < 0) {
                return -1;
            } else if (valueEvaluation==0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }

    }

  
}
