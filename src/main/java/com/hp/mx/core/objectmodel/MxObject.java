package com.hp.mx.core.objectmodel;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * This class represents the base for all objects managed by the MX object
 * model.
 *
 */
public class MxObject
    implements Serializable, MxPersistentObjectIfc, Comparable, Cloneable, MxIdentifiable
{ 

    /**
     * A generated serial version UID.
     */
    static final long serialVersionUID = -7406325122496165474L;
    
    private final static String TRACER_NAME = "MxObject";
    private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String KEY_NAME = "LUID";

    protected static MxObjectResourceBundle ourResourceBundle = new MxObjectResourceBundle();
    private static String CATEGORY_NAME = "hpmxObject";
    private static String APPLICATION_NAME = "mxcoredb";
    private static String[] PERSISTENT_ATTRIBUTES = {
        "GUID",
        "CreatedBy",
        "CreatedTime",
        "ModifiedBy",
        "ModifiedTime",
        "ClientAttributes",
        "ClassType" };
    /** The object ID of this object. */
    private MxObjectID myObjectID;

    /** The creator of this object. */
    private String myCreatedBy;

    /** The time when this object was created. */
    private long myCreatedTime;

    /** The user who last modified this object. */
    private String myModifiedBy;

    /** The time when this object was last modified. */
    private long myModifiedTime;
    
    /** A <code>Map</code> of <code>String</code> name/value pairs that can be set
     * by a client of the service.
     * myClientAttributes is not null, as it is created in the constructor.
     */
    private MxClientAttributesMap myClientAttributes;

    /** The MxTransaction of this MxObject. */
    private MxTransaction myTransaction;

    /**
     * Constructor.
     */
    public MxObject()
    {
        // Each instance starts with its own empty ID, so setGUID and setObjectName work on a fresh
        // object without a null check.
        myObjectID = new MxObjectID();
        // Created and modified times start equal, from the same clock reading.
        myModifiedTime = myCreatedTime = System.currentTimeMillis();
        // Created here so the client-attribute methods can use the map without checking for null.
        myClientAttributes = new MxClientAttributesMap();
     }

    /***************************************************************************
     * Sets the objectID of this object.
     *
     * @param theObjectID The objectID of this object.
     */
    public void setObjectID(MxObjectID theObjectID)
    {
        myObjectID = theObjectID;
    }

    public void setDescription(String description) throws MxObjectException
    {
        // do nothing
    }

    /***************************************************************************
     * Gets the objectID of this object.
     *
     * @return The objectID of this object.
     */
    public MxObjectID getObjectID()
    {
        return myObjectID;
    }

    /***************************************************************************
     * Sets the GUID of this object.
     *
     * @param theGUID The GUID of this object.
     */
    public void setGUID(MxGUID theGUID)
    {
        // Changes the shared MxObjectID in place, so any other object that holds the same ID sees
        // the new GUID too.
        myObjectID.setGUID(theGUID);
    }

    /***************************************************************************
     * Gets the GUID of this object.
     *
     * @return The GUID of this object.
     */
    public MxGUID getGUID()
    {
        return myObjectID.getGUID();
    }

    /**
     * setter method for the LUID; the LUID is taken from the GUID, so this
     * does nothing.
     *
     * @param theLUID the LUID of the object
     */
    public void setLUID(long theLUID)
    {
        // do nothing
    }


    /**
     * getter method to get the LUID of this MxObject. returns 0 when myObjectID
     * or its GUID is null
     *
     * @return theLUID the LUID of the object
     */
    public long getLUID()
    {
        // Stays 0 when there is no ID or no GUID, so a 0 result cannot be told apart from a GUID
        // whose LUID is 0.
        long luid = 0L;
        if (myObjectID != null) {
            MxGUID guid = myObjectID.getGUID();
            if (guid != null) {
                luid = guid.getLUID();
            }
        }
        return luid;
    }

    /**
     * getter method to get the key of this MxObject. returns -1 when
     * myObjectID is null
     *
     * @return the key of the object
     */
    public final int getKey()
    {
        if (myObjectID != null) {
            return myObjectID.getKey();
        }
        else {
            // Gives -1, the same value MxObjectID returns when it has no GUID.
            return MxObjectID.NULL_GUID_KEY_VALUE;
        }
    }

    /***************************************************************************
     * Sets the object class for this object; the class type is derived from
     * the java class, so this does nothing.
     *
     * @param classType The object class type for this object.
     */
    public void setClassType(String classType)
    {
        // do nothing
    }

    public String getClassType()
    {
        // Taken from the runtime class, so a subclass reports its own fully qualified name and
        // setClassType cannot change it.
        return getClass().getName();
    }

    /***************************************************************************
     * Sets the creator of this object.
     *
     * @param creator The creator of this object.
     */
    public void setCreatedBy(String creator)
    {
        myCreatedBy = creator;
    }

    /***************************************************************************
     * @return the name of the creator of this object.
     */
    public String getCreatedBy()
    {
        return myCreatedBy;
    }

    /***************************************************************************
     * Sets the time when this object was created.
     *
     * @param milliseconds The time in milliseconds since January 1, 1970.
     */
    public void setCreatedTime(long milliseconds)
    {
        myCreatedTime = milliseconds;
    }

    /***************************************************************************
     * Gets the time when this object was created.
     *
     * @return The time in milliseconds since January 1, 1970.
     */
    public long getCreatedTime()
    {
        return myCreatedTime;
    }

    /***************************************************************************
     * Sets the modifier of this object.
     *
     * @param modifier The modifier of this object.
     */
    public void setModifiedBy(String modifier)
    {
        myModifiedBy = modifier;
    }

    /**
     * @return the name of the last person who modified this object.
     */
    public String getModifiedBy()
    {
        return myModifiedBy;
    }

    /***************************************************************************
     * Sets the time when this object was last modified.
     *
     * @param milliseconds The time in milliseconds since January 1, 1970.
     */
    public void setModifiedTime(long milliseconds)
    {
        myModifiedTime = milliseconds;
    }

    /**
     * Gets the time when this object was last modified.
     *
     * @return The time in milliseconds since January 1, 1970.
     */
    public long getModifiedTime()
    {
        return myModifiedTime;
    }

    /***************************************************************************
     * Set the client attributes for this object, overwriting anything that was previously in the map.
     * @param nameVals the array of name/value pairs to set
     */
    public synchronized void setClientAttributes(MxNameValuePair[] nameVals)
    {
        // Create a new map and jam the contents of the array into the map.
        myClientAttributes = new MxClientAttributesMap();
        // A new map is built first, so entries from the old map never survive a call, even when
        // the array is empty.
        myClientAttributes.fromArray(nameVals);
    }

    /***************************************************************************
     * Sets the list of client-set <code>name</code>/<code>value</code> pairs.
     *
     * @param map the new map of client-defined attributes
     */
    public synchronized void setClientAttributesMap(MxClientAttributesMap map)
    {
        // Stores a clone, so later changes to the caller's map do not reach this object.
        myClientAttributes = (MxClientAttributesMap) map.clone();
    }

    /*******************************************************************************
     * Returns an array of the client attributes in this map.
     *
     * @return an array of all the name/value pairs in this object.
     */
    public MxNameValuePair[] getClientAttributes()
    {
        return myClientAttributes.toArray();
    }

    /*******************************************************************************
     * Returns a copy of the client attributes map for this object.
     * The map is a clone, so modifiying it will have no effect on
     * this object.
     *
     * @return a copy of the client attribute map for this object (including multiple values).
     */
    public MxClientAttributesMap getClientAttributesMap()
    {
        // Returns a clone, so callers cannot change this object's attributes through the result.
        return (MxClientAttributesMap) myClientAttributes.clone();
    }
    
    /***************************************************************************
     * Sets a client-set <code>name</code>/<code>value</code> pair.
     *
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void setClientAttribute(String name, String value)
    {
        myClientAttributes.put(name, value);
    }

    /***************************************************************************
     * Adds a name/value pair to a a client-set <code>name</code>/<code>list of values</code> pair.
     *
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void addClientAttribute(String name, String value)
    {
        myClientAttributes.add(name, value);
    }

    /***************************************************************************
     * Gets a client-set <code>name</code>/<code>value</code> pair specified by name.
     *
     * @param name The name of the client-set attribute.
     * @return The value of the attribute.
     */
    public String getClientAttribute(String name)
    {
    	return myClientAttributes.get(name);
    }

    /***************************************************************************
     * Sets a client-set <code>name</code>/<code>list of values</code> pair.
     *
     * @param name The name of the client set attribute.
     * @param values The list of values for the attribute.
     */
    public void setClientAttributeList(String name, List values)
    {
        myClientAttributes.putList(name, values);
    }

    /***************************************************************************
     * Gets a list of client-set <code>name</code>/<code>value</code> pair specified by name.
     *
     * @param name The name of the client-set attribute.
     * @return The list of values for the attribute.
     */
    public List getClientAttributeList(String name)
    {
        return myClientAttributes.getList(name);
    }

    /***************************************************************************
     * Removes a client-set <code>name</code>/<code>value</code> pair specified by a given name.
     *
     * @param name The name of the attribute.
     */
    public void removeClientAttribute(String name)
    {
        myClientAttributes.remove(name);
    }

    /***************************************************************************
     * Removes a client-set <code>name</code>/<code>value</code> pair specified by a given name and a given value.
     *
     * @param name The name of the attribute.
     * @param value the valueto remove
     * @return true if the value was removed, false if the value was not there
     */
    public boolean removeClientAttributeValue(String name, String value)
    {
        return myClientAttributes.removeValue(name, value);
    }
    
    /***************************************************************************
     * Removes a client-set <code>name</code>/<code>value</code> pair specified by a given name.
     *
     * @param name The name of the attribute.
     */
    public void removeClientAttributeList(String name)
    {
        myClientAttributes.removeList(name);
    }

    /***************************************************************************
     * Returns the application name.
     *
     * @return The name of application the service belongs to.
     */
    public String getApplicationName()
    {
        return APPLICATION_NAME;
    }

    /***************************************************************************
     * Returns the name of the column to be used for optimizing persistence calls.
     **/
    public String getKeyName()
    {
        return KEY_NAME;
    }

    /***************************************************************************
     * Returns the category name of the object to be used for identifying it
     * with the persistence layer.
     *
     * @return The category name of this object.
     */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }

    /***************************************************************************
     * Returns the array of persistent attributes.
     *
     * @return The list of persistent attributes.
     */
    public String[] getPersistentAttrs()
    {
        // Returns the shared static array itself, so a change made by a caller affects every
        // MxObject.
        return PERSISTENT_ATTRIBUTES;
    }

    /***************************************************************************
     * Clones this object.
     *
     * @return a new instance of this object.
     */
    public Object clone()
    {
        // If super.clone fails, this same instance is returned instead of a copy.
        MxObject newObject = this;
        try {
            newObject = (MxObject) super.clone();
            // The attribute map is cloned on its own so the copy and the original do not share it;
            // the ID and other references are still shared.
            newObject.myClientAttributes = (MxClientAttributesMap) myClientAttributes.clone();
        }
        catch (CloneNotSupportedException ignored) {}

        return newObject;
    }

    /***************************************************************************
     * Compares this object to a given object.
     *
     * @param obj the object to compare to.  Must be of same class.
     * @return true <li>if this object is the same as the obj argument; <li>false otherwise.
     */
    public boolean equals(Object obj)
    {
        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);

        boolean result = false;

        // If the object we're comparing to is of the same class, do a
        // comparison on the names.
        if (null != obj && getClass() == obj.getClass()) {
            MxObject specifiedObject = (MxObject) obj;
            String thisString = getNameString();
            // Throws NullPointerException when this object has no name, because getNameString
            // dereferences the name.
            result = thisString.equals(specifiedObject.getNameString());
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /***************************************************************************
     * Gets the hashcode for this object.  Based on its name.
     *
     * @return The hashcode for this object.
     */
    public int hashCode()
    {
        // Based on the name string, in line with equals; it fails the same way when there is no
        // name.
        int hashcode = getNameString().hashCode();
        return hashcode;
    }

    public int compareTo(Object obj) {
        final String METHOD_NAME = "compareTo(Object)";
        DEBUG.enter(METHOD_NAME);

        int result = 0;

        // Can we do the comparison?
        if (getClass().isInstance(obj)) {
            MxObject specifiedObject = (MxObject) obj;
            String thisString = getNameString();
            result = thisString.compareTo(specifiedObject.getNameString());

            DEBUG.exit(METHOD_NAME);
            return result;
        }

        // These objects can't be compared.
        //
        if (null == obj) {
            DEBUG.exit(METHOD_NAME);
            // Null is rejected with NullPointerException and other types with ClassCastException,
            // as the Comparable contract expects.
            throw new NullPointerException("null");
        }
        else {
            DEBUG.exit(METHOD_NAME);
            throw new ClassCastException(getClass().getName());
        }
    }


    /***************************************************************************
     * Sets the name of this object.
     * If the object already has a different name, a new object ID is created
     * before the name is set.
     *
     * @param objectName the new name of this object
     */
    protected void setObjectName(MxObjectName objectName) {
        // Renaming makes a new MxObjectID, so an ID already held elsewhere, for example as a cache
        // key, keeps its old name.
        if (myObjectID.getObjectName() != null && !myObjectID.getObjectName().equals(objectName)) {
            // The copy keeps the same GUID; only the name on the new ID changes.
            myObjectID = new MxObjectID(myObjectID);
        }
        myObjectID.setObjectName(objectName);
    }

    /***************************************************************************
     * Gets the name of this object.
     *
     * @return the name of this object.
     */
    protected MxObjectName getObjectName()
    {
        return myObjectID.getObjectName();
    }

    /*******************************************************************************
     * Returns the name of the object as a localized String.
     *
     * @return A String representation of the object.
     */
    public String getNameString()
    {
        // Throws NullPointerException when no name has been set.
        return myObjectID.getObjectName().toString();
    }

    /***************************************************************************
     * Sets the name of this object.  Subclasses must override this method.
     *
     * @param newName the localized version of the new name.
     * @throws MxInvalidObjectNameException if the new name is invalid.
     * @throws UnsupportedOperationException always, in this base class.
     */
    public void setName(String newName) throws MxInvalidObjectNameException
    {
        throw new UnsupportedOperationException("An MxObject subclass must implement the setName method");
    }

    public String getPersistedName() {
        String result = null;
        // Returns null when there is no name.
        MxObjectName name = getObjectName();
        if (null != name) {
            return name.getNonlocalizedName();
        }

        return result;
    }

    public void setPersistedName(String newName) throws MxInvalidObjectNameException {
        // Use the localized name if the persisted name is a resource key,
        // keeping the persisted name as the non-localized name.
        String localizedName = ourResourceBundle.getString(MxObjectResourceBundle.stringToKey(newName), null, Locale.getDefault());
        if (null != localizedName) {
            // setName must run first, because it sets the name that the next line reads through
            // getObjectName.
            setName(localizedName);
            // Puts the raw persisted string back as the non-localized name, so getPersistedName
            // returns what was stored and not the translated text.
            getObjectName().setNonlocalizedName(newName);
        }
        else {
            setName(newName);
        }
    }

    /***************************************************************************
     * Compares each field of two objects.
     *
     * @param obj the object to compare to.  Must be of same class.
     * @return true <li>if this object is the same as the obj argument; <li>false otherwise.
     */
    public boolean isEquivalent(MxObject obj)
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        // Default results.
        boolean results = true;

        // Is this a different object than the obj argument?
        if (this != obj) {
            // Check the object's GUID.
            if (!getGUID().equals(obj.getGUID())) {
                results = false;
            }

            // Compare the two maps.
            if (!myClientAttributes.equals(obj.myClientAttributes)) {
                results = false;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /***************************************************************************
     * Returns the unique ID of the java class that the MxObject corresponds to.
     * The base class returns 0 in this method.
     *
     * @return id of the class
     */
    public int getClassID() {
        // This fails only when assertions are enabled; otherwise the base class quietly returns 0.
        assert(false);
        return 0;
    }

    /***************************************************************************
     * Returns a string which is an identifier for the java class that the MxObject corresponds to.
     * The base class is expected to override the method.
     *
     * @return id of the class
     */
    public String getClassIndexId() {
        // This fails only when assertions are enabled; otherwise the class name is returned.
        assert(false);
        return getClass().getName();
    }

    /***************************************************************************
     * returns the MxTransaction of this MxObject.
     * @return MxTransaction
     */
    public MxTransaction getTransaction()
    {
        return myTransaction;
    }

    public void setTransaction(MxTransaction transaction)
    {
        myTransaction = transaction;
    }


}
