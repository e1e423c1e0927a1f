package com.hp.mx.core.foldermanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** FolderValue holds a folder's name, owner and list of query names.
 */
public class FolderValue implements Serializable, Comparable {

    /* Symbol used to delimit levels within a folder name */
    public final static String LEVEL_SEPARATOR = "/";
    /* Symbol for root's parent */
    public final static String ROOT_SEPARATOR = ".";
    
    /* Folder name */
    private String myName;
    /* user that owns this folder */
    private String myOwner;
    /* List of query names in this folder */
    private List myQueryList;

    /**
     * Constructs a FolderValue with the specified name and an empty list of queries.
     * The owner must be set later with FolderValue.setOwner(String owner)
     *
     * @param name the name associated with this folder
     */
    public FolderValue(String name) {
        // Assertions run only when enabled with -ea; otherwise a null name is accepted.
        assert(name != null);
        myName = name;
        myQueryList = new ArrayList();
    }

    /**
     * Constructs a FolderValue with the specified name, owner, and an empty list of queries.
     *
     * @param name the name associated with this folder
     * @param owner the user that owns this folder
     */
    public FolderValue(String name, String owner) {
        assert(name != null);
        assert(owner != null);
        myName = name;
        myOwner = owner;
        myQueryList = new ArrayList();
    }
    
    /**
     * Constructs a FolderValue with the specified name, owner, and list of 
     * query names.
     *
     * @param name the name associated with this folder
     * @param owner the user that owns this folder
     * @param queryList list of query names in this folder
     */
    public FolderValue(String name, String owner, List queryList) {
        assert(name != null);
        assert(owner != null);
        assert(queryList != null);

        myName = name;
        myOwner = owner;
        // Keeps the caller's list rather than a copy, so later changes by either side are seen by
        // both.
        myQueryList = queryList;
    }

    /**
     * Sets the owner of this folder
     *
     * @param owner the user that owns this folder
     */
    public void setOwner(String owner) {
        assert(owner != null);
        myOwner = owner;
    }
    
    /**
     * Adds queryName to this folder's list of queries
     *
     * @param queryName the query to add to this folder
     */
    public void addQueryName(String queryName) {
        myQueryList.add(queryName);
    }

    /**
     * Gets this folder's name
     *
     * @return the String name value for this folder
     */
    public String getName() {
        return myName;
    }
    
    /**
     * Gets this folder's owner
     *
     * @return the String name of the user that owns this folder
     */
    public String getOwner() {
        return myOwner;
    }
    
    /**
     * Gets the list of query names included in this folder
     *
     * @return a List of query names included in this folder
     */
    public List getQueryList() {
        // Returns the live list; changes to it change this folder.
        return myQueryList;
    }
    
    /**
     * Writes this object as owner and name joined by the level separator
     *
     * @return String of the form owner/name
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(myOwner);
        buffer.append(LEVEL_SEPARATOR);
        buffer.append(myName);
        return buffer.toString();
    }

    /**
     * Compares this object to the specified object
     *
     * @param obj the object to compare to this instance
     * @return boolean value 'true' if the object is the same as the obj argument, 'false' otherwise
     */
    public boolean equals(Object obj) {
        boolean result = false;
        // Exact class match, so a subclass instance never equals a FolderValue.
        if (obj != null && getClass() == obj.getClass()) {
            result = this.toString().equals(obj.toString());
        }
        return result;
    }

    // hash values computed to be consistent with equals
    public int hashCode() {
     
          int hashcode = this.toString().hashCode();
        return hashcode;
    }

	/* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj) {
        int result = 0;
        if (null == obj) {
            throw new NullPointerException("null");
        }
        if (getClass() == obj.getClass()) {
            result = this.toString().compareTo(obj.toString());
        } else {
            throw new ClassCastException(getClass().getName());
        }
        return result;
     }
}
