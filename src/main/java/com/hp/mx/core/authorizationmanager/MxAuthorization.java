package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Links one user ID to one toolbox ID. Two instances are equal when both IDs match.
 */
public class MxAuthorization extends MxObject
{
    private static final String TRACER_NAME = "MxAuthorization";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * The field delimiter to use for delimiting login names and toolbox names.
     */   
    public static final String FIELD_DELIMITER = ":";

    /**
     * Keep this value fixed so that instances serialized earlier still deserialize.
     */
    static final long serialVersionUID = -5058650265031599229L;

    /**
      * Used to hold the "friendly" unique name for this object.
      */
    private String myName;

   /**
     * Used to store the System ID of the user with this authorization.
     */
    private MxObjectID myUserID;

   /**
     * Used to store the ID of the toolbox to which this authorization applies.
     */
    private MxObjectID myToolBoxID;

   /**
    * The permanent state of this authorization.  A permanent authorization
    * is one which gets persisted to the data store.  A non-permanent authorization
    * does not, and is just held in memory.
    */   
    private volatile boolean myPermanent;

    // XML related stuff
    private static String CATEGORY_NAME = "hpmxAuthorization";
    /**
     * Names of the fields that are persisted. The name field and the permanent flag are not
     * listed, so they are not stored.
     */
    private static String[] PERSISTENT_ATTRIBUTES =
    {
        "UserID",
        "ToolBoxID"
    };
   
    /**
     * No-arg constructor for use in detyping.
     */
    public MxAuthorization() {
    }

    /**
     * Constructor.
     * @param theUserID the ID of the user for this authorization
     * @param theToolBoxID the ID of the toolbox for this authorization
     */
    protected MxAuthorization(MxObjectID theUserID, MxObjectID theToolBoxID) {
        final String METHOD_NAME = "MxAuthorization(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);

	setUserID(theUserID);
	setToolBoxID(theToolBoxID);

        DEBUG.exit(METHOD_NAME);
    }

    /**
    * Return the userName for this authorization.
    * @return the userName for this authorization
    */
    public MxUserName getUserName() {
	MxUserName result;
	// The cast assumes the user ID was built from an MxUserName. A null ID gives null.
	if (myUserID != null)
	    result = (MxUserName) myUserID.getObjectName();
	else
	    result = null;
	return result;
    }

    /**
     * Get the user ID of the user for this authorization.
     * @return the user ID
     */
    public MxObjectID getUserID() {
	return myUserID;
    }
    
   /**
    * Return the toolbox name for this authorization.
    * @return the toolbox name for this authorization
    */
    public MxToolBoxName getToolBoxName() {
	MxToolBoxName result;
	if (myToolBoxID != null)
	    result = (MxToolBoxName) myToolBoxID.getObjectName();
	else
	    result = null;
	return result;
    }
    
    /**
     * Get the toolbox ID of the toolbox for this authorization.
     * @return the toolbox ID
     */
    public MxObjectID getToolBoxID() {
	return myToolBoxID;
    }

    /**
     * Set the unique ID of the user for this authorization.
     * This is not a name.
     * @param theUserID user's unique identifier
     */
    public void setUserID(MxObjectID theUserID) {
	myUserID = theUserID;
    }
    
    /**
     * Set the toolbox ID for this authorization.
     * This is not a name.
     * @param theToolBoxID toolbox's unique identifier
     */
    public void setToolBoxID(MxObjectID theToolBoxID) {
	myToolBoxID = theToolBoxID;
    }

    /**
     * Return the permanent state of this instance.  A permanent authorization
     * has been committed to the persistent data store.
     * @return the permanent state of this instance
     */
    public boolean isPermanent() {
	return myPermanent;
    }

    /**
    * Set the permanent state of this instance. A permanent authorization
    * has been committed to the persistent data store.
    * @param isPermanent the permanent state of this instance
    */
    public void setPermanent(boolean isPermanent) {
	myPermanent = isPermanent;
    }

    /**
     * Is the passed object equivalent to this object?
     * This is performed by calling equals(Object).
     * @return whether the passed object is equivalent to this object
     */
    public boolean isEquivalent(MxObject obj) {
	final String METHOD_NAME = "isEquivalent(MxObject)";
	DEBUG.enter(METHOD_NAME);

	boolean results = equals(obj);

	DEBUG.exit(METHOD_NAME);
	return results;
    }

    /**
     * Is the passed authorization equivalent to this object?
     * @return whether the passed object is equivalent to this object
     */
    public boolean equals(Object obj) 
    {
	// Both IDs must be set on this object before comparing, or a NullPointerException follows. A
	// null ID on the other object simply compares as unequal.
	boolean result = true;
	if (this == obj) 
	{
	    // both references point to the same object--they must be equal
	    result = true;
	} 
	else if (null == obj) 
	{
	    // the object reference to compare is null
	    result = false;
	} 
	else if (getClass() != obj.getClass()) 
	{
	    // the objects are not the same type of class
	    result = false;
	} 
	else 
	{
	    // both objects are of the same class type, and both references point
	    // to different objects: perform the actual comparison
	    MxAuthorization auth = (MxAuthorization) obj;
	    // see if the objects have equalvalents
	    result = ( myUserID.equals(auth.myUserID) && myToolBoxID.equals(auth.myToolBoxID) );
	}
	return result;
    }
    
    /**
     * Return the hash code for this authorization.
     * @return the hash code for this authorization
     */
    public int hashCode() {
	int hashCode = 1;
	// Uses the same fields as equals, so equal authorizations hash alike. A null ID adds 0, so
	// both IDs null gives 31*31 = 961.
	hashCode = 31*hashCode + (myUserID==null ? 0 : myUserID.hashCode());
	hashCode = 31*hashCode + (myToolBoxID==null ? 0 : myToolBoxID.hashCode());
	return hashCode;
    }

    /**
     * Compare this object to the passed object.
     * @return the result of the comparison
     * @exception UnsupportedOperationException Authorizations do not currently
     * support the concept of ordering.
     * 
     */
    public int compareTo(Object obj) {
        // Always throws. Sorted collections cannot hold authorizations.
        throw new UnsupportedOperationException(
	    "Authorizations do not currently support the concept of ordering."	
	);
    }

    /**
     * Return a string representing this authorization.
     * @return a string representing this authorization
     */
    public String toString() {
	final String METHOD_NAME = "toString";
	DEBUG.enter(METHOD_NAME);

	StringBuffer sb = new StringBuffer();
	if (getUserName() != null)
	    sb.append(getUserName().toString());
	else
	    sb.append("null");
	// The result has the form "user:toolbox", with "null" written for either part that is missing.
	sb.append(FIELD_DELIMITER);	
	if (getToolBoxName() != null)
	    sb.append(getToolBoxName().toString());
	else
	    sb.append("null");
	DEBUG.log("MxAuthorization.toString = " + sb.toString());

	DEBUG.exit(METHOD_NAME);
	return sb.toString();
    }

    // XML related stuff

    /**
     * Get the class ID for use in detyping.
     */
    public int getClassID() {
        // This number must stay unique among the classes used in detyping.
        return 9;
    }
    
    /**
     * Get the class index ID.
     */
    public String getClassIndexId() {
      // The tracer name is reused as the class index ID.
      return TRACER_NAME;  
    }
    
    /**
     * Get the array of persistent attributes.
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }
    
    /**
     * Get the category name.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
