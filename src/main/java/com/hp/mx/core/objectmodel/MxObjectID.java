package com.hp.mx.core.objectmodel;

import java.io.Serializable;

/**
 * The MxObjectID class represents the identifier associated with an object.
 *
 * The ID consists of a GUID and an object name, either of which may be null.
 *
 * @see Serializable
 * @see Comparable
 * @see MxGUID
 */
public final class MxObjectID
    implements Serializable, Comparable
{
    /**
     * This is the key value for a MxObjectID that has a null MxGUID
     * in it.
    **/
    public static final int NULL_GUID_KEY_VALUE = -1;

    /**
     * A generated serial version UID.
     */
    static final long serialVersionUID = -8800634311164171479L;


    /** The Globally Unique identifier of this object. */
    private MxGUID myGUID;

    /** The name of this object. */
    private MxObjectName myObjectName;

    /***************************************************************************
     * Constructor.
     */
    public MxObjectID()
    {
    }

    /***************************************************************************
     * Constructor.
     * @param guid The GUID associated with this ID.
     */
    public MxObjectID(MxGUID guid)
    {
        myGUID = guid;
    }

    /***************************************************************************
     * Constructor.
     * @param name The object name associated with this ID.
     */
    public MxObjectID(MxObjectName name)
    {
        myObjectName = name;
    }

    /***************************************************************************
     * Constructor.
     * @param name The object name associated with this ID.
     * @param guid The GUID associated with this ID.
     */
    public MxObjectID(MxObjectName name, MxGUID guid)
    {
        myObjectName = name;
        myGUID = guid;
    }

    /***************************************************************************
     * Constructor.
     * @param obj The object that this ID is assigned to.
     * @param key The key to the object that the obj is associated with.
     */
    public MxObjectID(MxIdentifiable obj, int key)
    {
        myGUID = MxGUID.getNewInstance(obj, key);
    }


    /***************************************************************************
     * Copy constructor.
     * @param id The MxObjectID object to clone.
     */
    public MxObjectID(MxObjectID id)
    {
        myObjectName = id.myObjectName;
        // This is a shallow copy: the GUID and name objects are shared with the source ID.
        myGUID = id.myGUID;
    }

    /***************************************************************************
     * Gets the GUID assigned to this item.
     * @return the GUID assigned to this item.
     */
    public MxGUID getGUID()
    {
        return myGUID;
    }

    /***************************************************************************
     * Sets the GUID assigned to this item.
     * @param guid the GUID to assign to the item.
     */
    public void setGUID(MxGUID guid)
    {
        myGUID = guid;
    }

    /***************************************************************************
     * Gets the name assigned to this item.
     * @return the name assigned to this item.
     */
    public MxObjectName getObjectName()
    {
        return myObjectName;
    }

    /***************************************************************************
     * Sets the name assigned to this item.
     * @param objectName the name to assign to the item.
     */
    public void setObjectName(MxObjectName objectName)
    {
        myObjectName = objectName;
    }



    /***************************************************************************
     * Checks the given object for equality.  Compares the GUIDs, or the names
     * if this object has no GUID.
     *
     * @param obj is the object to compare to.
     * @return true if this object is the same as the obj arguement.
     * @throws ClassCastException when the object is not of
     * type MxObjectID
     */
    public boolean equals(Object obj)
    {
        boolean result;
        // Throws NullPointerException on null and ClassCastException on any other type, instead of
        // returning false.
        if (getClass() != obj.getClass()) {
            throw new ClassCastException("Expected : " + getClass()
                                         .getName() + " but got : " + obj.getClass().
                                         getName());
        }
        MxObjectID objectID = (MxObjectID) obj;
        // When this ID has a GUID, only GUIDs are compared, so two IDs with the same GUID are
        // equal even if their names differ.
        if (null != myGUID) {
            if (null != objectID.myGUID) {
                result = myGUID.equals(objectID.myGUID);
            }
            else {
                result = false;
            }
        }
        else if (null != myObjectName) {
            if (null != objectID.myObjectName) {
                result = myObjectName.equals(objectID.myObjectName);
            }
            else {
                result = false;
            }
        }
        else {
            result = null == objectID.myGUID && null == objectID.myObjectName;
        }

        return result;
    }

        /***************************************************************************
         * Returns the hash code of this MxObjectID.  Uses its GUID, or its name
         * if there is no GUID.
         */
        public int hashCode()
        {
                int code = 0;
                // Uses the GUID first and the name second, in the same order as equals, so equal
                // IDs give equal hashes.
                if (null != myGUID) {
                        code = myGUID.hashCode();
                }
                else if (null != myObjectName) {
                        code = myObjectName.hashCode();
                }
                return code;
        }

    /***************************************************************************
     * Compares the given MxObjectID with this object by comparing their names,
     * or their GUIDs if either name is null.
     *
     * @param obj the object to compare
     * @return a negative, zero or positive value specifying less than, equal to, or greater than.
     * @throws ClassCastException when the object is not of type MxObjectID.
     */
    public int compareTo(Object obj)
    {
        if (getClass() != obj.getClass()) {
            throw new ClassCastException();
        }
        MxObjectID objectID = (MxObjectID) obj;
        int i;
        // Equality is checked first, so IDs with the same GUID compare as 0 even when their names
        // differ.
        if(equals(objectID))
        {
            i = 0;
        }
        else
        if (null != myObjectName && null != objectID.myObjectName) {
            // Compare using the Object names
            i = myObjectName.compareTo(objectID.myObjectName);
        }
        else
        if(null != myGUID && null != objectID.myGUID){
            i = myGUID.compareTo(objectID.myGUID);
        }
        else
        {
        	// Thrown when the names cannot be compared and the GUIDs cannot be compared either,
        	// for example one ID with only a name and one with only a GUID.
        	throw new UnsupportedOperationException("Can't compare MxObjectID objects if one object has a null object name and one object has a null GUID.");
        }
        return i;
    }

    /***************************************************************************
     * Returns a String representation of the object ID.
     */
    public String toString()
    {
        if (myGUID == null) {
            // An ID with no GUID prints as an empty string even if it has a name; logString shows
            // the name.
            return "";
        }
        else {
            return myGUID.toString();
        }
    }

    /***************************************************************************
     * Get the object name for printing in logs, or the GUID if there is no name.
     */
    public String logString ()
	    {
	        String name;
	        if (null != myObjectName) {
	            name = myObjectName.toString();
	        }
	        else if (null != myGUID) {
	            name = myGUID.toString();
	        }
	        else {
	            name = "null";
	        }
	        return name;
	    }

    /***************************************************************************
     * Returns the key of the GUID.
     * @return the key, or NULL_GUID_KEY_VALUE if there is no GUID.
     */
    public int getKey() {
        if (null != myGUID) {
            return myGUID.getKey();
        }
        else {
            return NULL_GUID_KEY_VALUE;
        }
    }


}
