/*
 * Represents one entry in a collection: it records the owning collection's LUID, the ID of the
 * member object and a type string, NODE or COLLECTION, that decides how the member is resolved.
 * getMemberObject looks the ID up through the default node or collection controller.
 * getMemberObjectName casts that result to read its name, and the constructor joins that name with
 * the parent collection's name to build this object's name. clone, the persistent attribute list
 * and compareTo, which orders members by GUID string, support copying, storage and sorting.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.utilities.DebugSubsystem;

public class MxCollectionMember extends MxObject 
{

    /**
     * Built from MxCollection.class, so this class shares MxCollection's debug channel.
     */
    private static final DebugSubsystem dbgSubsystemID =
        new DebugSubsystem(MxCollection.class);
        
    /**
     * LUID of the parent collection's GUID, read once in the constructor; getKeyName returns the
     * matching name "CollectionLUID".
     */
    private
    long myCollectionLUID;
    private
    MxObjectID myMemberObjectID;
    /**
     * getMemberObject and getMemberObjectName act only on NODE_OBJECT_TYPE or
     * COLLECTION_OBJECT_TYPE and return null for any other non-null value.
     */
    private
    String myObjectType;
    private
    int myPosition;
    private
    boolean myIsHidden = false;
    private
    boolean myDisplayStatusFlag = false;
    private
    int    myEditFlags;

    /**
     * getKeyName returns the primary key name, and the static getSecondaryKeyName returns the
     * secondary one; these name the parent LUID and member ID fields.
     */
    private static final String KEY_NAME = "CollectionLUID";
    private static final String SECONDARY_KEY_NAME = "MemberObjectID";

    public static final String NODE_OBJECT_TYPE           = "NODE";
    public static final String COLLECTION_OBJECT_TYPE     = "COLLECTION";

    /**
     * The string that separates in the MxCollectionMember name the
     * collection name and the object name.
     */
    private static final String UNIQUE_MEMBER_NAME_SEPARATOR = "}*^";

    /**
     * Starts from super.clone() and then copies each field through its getter; object references
     * such as the member object ID end up shared with the original rather than duplicated.
     */
    public Object
    clone() {
        MxCollectionMember copy = this;

        copy = (MxCollectionMember)super.clone();

        copy.myCollectionLUID = getCollectionLUID();
        copy.myMemberObjectID = getMemberObjectID();
        copy.myObjectType     = getObjectType();
        copy.myPosition       = getPosition();
        copy.myIsHidden       = getIsHidden();
        copy.myDisplayStatusFlag = getDisplayStatusFlag();
        copy.myEditFlags      = getEditFlags();

        return copy;
    }

    /**
     * CollectionLUID is not in this list; it is exposed as the key name instead.
     */
    private static final String [] PERSISTENT_ATTRIBUTES = {
        "MemberObjectID",
        "ObjectType",
        "Position",
        "IsHidden",
        "DisplayStatusFlag",
        "EditFlags"
    };

    private static final String CATEGORY_NAME = "collectionMembers";

    /**
     * Leaves every field at its default (null type and ID, position 0), so setObjectType and
     * setMemberObjectID must be called before getMemberObject or getMemberObjectName.
     */
    public MxCollectionMember() { }

    /**
     * parentCollection must already have an object ID with a GUID, because its LUID is read at
     * once.
     */
    public
    MxCollectionMember(MxCollection parentCollection,
		       MxObjectID objectID,
		       String objectType,
		       int position,
		       boolean isHidden,
		       boolean displayStatusFlag,
               int  editFlags) {

	myCollectionLUID = parentCollection.getObjectID().getGUID().getLUID();

	myMemberObjectID = objectID;
	myObjectType = objectType;
	myPosition = position;
	myIsHidden = isHidden;
	myDisplayStatusFlag = displayStatusFlag;
    myEditFlags = editFlags;
	// Runs after the fields are assigned because getMemberObjectName reads myObjectType and
	// myMemberObjectID to fetch the member through a controller; a type other than NODE or
	// COLLECTION gives a null name part, for example "Servers}*^null".
	setName(createCollectionMemberName(parentCollection.getName(), getMemberObjectName()));
    }
    
    /**
     * Joins the two names around the separator, so parent "Servers" and member "web1" give
     * "Servers}*^web1"; null arguments appear as the text "null".
     */
    public static String createCollectionMemberName(
		String parentCollectionName,
		String memberObjectName) {
		    
	String retval =
	    parentCollectionName +
	    UNIQUE_MEMBER_NAME_SEPARATOR +
	    memberObjectName;

	return retval;
    }

    /**
     * Wraps the string in MxObjectName; any exception is swallowed and printed only at debug level
     * 9, so callers cannot tell whether the name was taken.
     */
    public void
    setName(String name) {
		try {
		    super.setObjectName(new MxObjectName(name));
		} catch (Exception e) {
		    if (dbgSubsystemID.check(9)) {
			System.out.println("in MxCollectionMember - error setting name: " +
				e);
			Thread.dumpStack();
		    }
		}
    }

    public void
    setMemberObjectID(MxObjectID memberObjectID) {
		myMemberObjectID = memberObjectID;
    }

    /**
     * Resolves the member object through a controller lookup on every call, then casts by type:
     * NODE reads MxNode.getName().toString() and COLLECTION reads MxCollection.getName(). Any
     * other type gives null.
     */
    public String
    getMemberObjectName() {
	String name = null;
		if (getObjectType().equals(NODE_OBJECT_TYPE)) {
	    MxNode node = (MxNode) getMemberObject();
	    name = node.getName().toString();// get node name
		} else if (getObjectType().equals(COLLECTION_OBJECT_TYPE)) {
	    MxCollection collection = (MxCollection) getMemberObject();
	    name = collection.getName();
		}
	return name;
    }

    public MxObjectID
    getMemberObjectID() {
		return myMemberObjectID;
    }

    /**
     * Looks up the member object ID in the default node or collection controller; persistence and
     * undefined-object exceptions are caught and logged at level 9, so a failed lookup returns
     * null.
     */
    public Object
    getMemberObject() {
	Object obj = null;
	try {
	    if (getObjectType().equals(NODE_OBJECT_TYPE)) {
		MxNodeController nodeController =
		    MxNodeController.getDefaultController();
		obj = nodeController.getNode(getMemberObjectID());
	    } else if (getObjectType().equals(COLLECTION_OBJECT_TYPE)) {
		MxCollectionController collectionController =
		    MxCollectionController.getDefaultCollectionController();
		obj = collectionController.getCollection(getMemberObjectID());
	    }
	} catch (MxObjectPersistenceException e) {
	    if (dbgSubsystemID.check(9)) {
		System.out.println("in MxCollectionMember - error getting object: " +
				   e);
		Thread.dumpStack();
	    }
	} catch (MxUndefinedNodeException e) {
	    if (dbgSubsystemID.check(9)) {
		System.out.println("in MxCollectionMember - error getting object: " +
				   e);
		Thread.dumpStack();
	    }
	} catch(MxUndefinedObjectException e) {
	    if (dbgSubsystemID.check(9)) {
		System.out.println("in MxCollectionMember - error getting object: " +
				   e);
		Thread.dumpStack();
	    }
	}
	return obj;
    }

    public boolean
    getIsHidden() {
		return myIsHidden;
    }

    public String
    getObjectType() {
		return myObjectType;
    }

    public int
    getPosition() {
		return myPosition;
    }

    public void setPosition(int Position) {
		myPosition = Position;
    }

    public void
    setObjectType(String objectType) {
		myObjectType = objectType;
    }

    public void
    setIsHidden(boolean isHidden) {
		myIsHidden = isHidden;
    }

    public long
    getCollectionLUID() {
		return myCollectionLUID;
    }

    public void
    setCollectionLUID(long CollectionLUID) {
		myCollectionLUID = CollectionLUID;
    }

    public boolean
    getDisplayStatusFlag() {
		return myDisplayStatusFlag;
    }

    public void
    setDisplayStatusFlag(boolean displayStatusFlag) {
		myDisplayStatusFlag = displayStatusFlag;
    }

    public int getEditFlags() {
        return myEditFlags;
    }


    public void setEditFlags(int i) {
        myEditFlags = i;
    }


    public String
    getKeyName() {
	return KEY_NAME;

    }

    public static String
    getSecondaryKeyName() {
	return SECONDARY_KEY_NAME;
    }

    public int
    getClassID() {
		return 542;
    }

    public String
    getClassIndexId() {
		return "MxCollectionMember";
    }

    public String []
    getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
    }

    public String
    getCategoryName() {
		return CATEGORY_NAME;
    }

    /**
     * Returns 1 for null or for an object of another class. For two members it compares the
     * argument's GUID string against this one's, so higher GUIDs sort first: when this is "a" and
     * the argument is "b", the result is positive. When this member's GUID is null, it falls back
     * to MxObject's ordering.
     */
    public int
    compareTo(Object obj) {
    	int result = 1;

	    if (obj != null && getClass() == obj.getClass()) {

    	    MxCollectionMember specifiedObject = (MxCollectionMember)obj;

    	    MxObjectID thisObjId = this.getMemberObjectID();
			MxObjectID inObjId   = specifiedObject.getMemberObjectID();

	        MxGUID thisGUID = thisObjId.getGUID();
			MxGUID inGUID   = inObjId.getGUID();

			if (thisGUID != null) {
                // order by the member objects' GUIDs
                result = inGUID.toString().compareTo(thisGUID.toString());
        	} else {
          	    // no guid - use the default behavior
        	    result = super.compareTo(obj);
        	}
	   	}

        return result;
    }
}
