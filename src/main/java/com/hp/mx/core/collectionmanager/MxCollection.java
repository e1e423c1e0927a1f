/*
 * Models a named collection as a group in the "collections" category whose members are
 * MxCollectionMember objects held in the inherited myMemberObjects list. The constructor and
 * setName keep the plain name, the description and the group object name in step. Default view,
 * hidden flag and edit flags are plain fields listed among the persistent attributes. Readers get
 * members as clones through getMembers, while setMembers and setMemberObjects clear the list and
 * refill it. getCollectionMember and addCollectionMember find or reject duplicates by comparing
 * member IDs only.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.core.group.MxGroup;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxCollection extends MxGroup {

    /**
     * The error paths below print only when check(9) on this channel returns true.
     */
    private static final DebugSubsystem dbgSubsystemID =
        new DebugSubsystem(MxCollection.class);
        
    /**
     * Plain-string copy of the group name; it is empty rather than null when the collection is
     * built without a name, and setName reuses it as the description.
     */
    private
    String myName;
    private 
    String myDefaultView;
    private
    boolean myIsHidden = false;
    /**
     * Bit set built from the COLLECTION_EDIT_FLAG_* values below; 0 means no flag is set, and 5,
     * for example, combines CANNOT_DELETE (1) and CANNOT_COPY (4).
     */
    private
    int myEditFlags = 0;

    //-----------------------------------
    // Values for collections edit flags
    //-----------------------------------
    public static final int COLLECTION_EDIT_FLAG_CANNOT_DELETE   = 1;
    public static final int COLLECTION_EDIT_FLAG_CANNOT_EDIT     = 2;
    public static final int COLLECTION_EDIT_FLAG_CANNOT_COPY     = 4;
    

    /**
     * getPersistentAttrs returns this same array instance, so callers share it rather than getting
     * a copy.
     */
    private static final String [] PERSISTENT_ATTRIBUTES = {
        "Name",
        "DefaultView",
        "Members",
        "IsHidden",
        "EditFlags"
    };

    /**
     * Passed to the MxGroup constructor and returned by getCategoryName, so both report the same
     * category.
     */
    private static final String CATEGORY_NAME = "collections";

    public MxCollection() {
        // Delegates with no name, an empty default view, not hidden and no edit flags; the null
        // name becomes an empty myName.
        this(null, "", false, 0);
    }

    public MxCollection(MxGroupName name,
						String defaultView,
						boolean isHidden,
                        int editFlags) {

	// The super call must come first; any exception from the steps after it is caught and only
	// logged, so construction itself never fails from them.
	super(name, CATEGORY_NAME);
	try {
	    if (name == null)
		myName = "";
	    else
		myName = name.toString();
	    myDefaultView = defaultView;
	    myIsHidden = isHidden;
            myEditFlags = editFlags;
		// keeps name and description the same
		setName(myName);
		setObjectType(2);
		setSpecificationManner(1);
	} catch (Exception e) {
	    if (dbgSubsystemID.check(9)) {
		System.out.println("in MxCollection - error creating MxGUID from name: " +
				   e);
		Thread.dumpStack();
	    }
	}
    }

    /**
     * Updates myName, the description and the inherited object name together; if MxGroupName
     * rejects the string, the exception is swallowed, so myName and the description change while
     * the object name keeps its previous value.
     */
    public void setName(String name) {
	myName = name;

	setDescription(name);
	
	try {
	    super.setObjectName(new MxGroupName(name));
	} catch (MxInvalidObjectNameException e) {}

    }

    public String
    getName() {
	return myName;
    }

    public void setDefaultView(String defaultView) {
	myDefaultView = defaultView;
    }

    public String getDefaultView() {
	return myDefaultView;
    }

    public boolean getIsHidden() {
        return myIsHidden;
    }

    public void setIsHidden(boolean isHidden) {
        myIsHidden = isHidden;
    }


    public int getEditFlags()
    {
        return myEditFlags;
    }
    public void setEditFlags(int editFlags)
    {
            myEditFlags = editFlags;
    }


    /**
     * Narrows the inherited add to MxCollectionMember arguments; the duplicate check in
     * addCollectionMember is not called here.
     */
    public void addMemberObject(MxCollectionMember newMember) {
        super.addMemberObject(newMember);
    }

    public void removeMemberObject(MxCollectionMember member) {
        super.removeMemberObject(member);
    }

    public int
    getClassID() {
	return 541;
    }

    public String
    getClassIndexId() {

	return "MxCollection";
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
     * Copies the inherited myAdditionalData list into a new String array; an empty list gives a
     * zero-length array.
     */
    public String[] getAdditionalData() {
        String[] additionalDataArray = (String []) myAdditionalData.toArray(new String[0]);
        return additionalDataArray;
    }

    /**
     * Replaces all additional data by clearing the list and then adding each entry through
     * addAdditionalData in array order; the null guard is only an assert, so with assertions off a
     * null array fails at .length after the clear.
     */
    public void setAdditionalData(String[] additionalData) {

        assert(additionalData != null);

        myAdditionalData.clear();

        for (int i=0; i<additionalData.length; i++)
            addAdditionalData(additionalData[i]);
    }

    /**
     * getName returns myName, so this throws only when myName is null, and the exception carries
     * that same value.
     */
    public void
    validate()
	throws MxInvalidCollectionException {
	if (getName() == null)
	    throw new MxInvalidCollectionException(myName);
    }

    /**
     * Replaces the contained members with the given ones.
     */
    public synchronized void setMemberObjects(Collection memberObjects) {
        // The given objects are stored directly, without the cloning that getMembers applies and
        // without any duplicate check.
        assert(memberObjects != null);

        myMemberObjects.clear();
        myMemberObjects.addAll(memberObjects);
    }

    /**
     * Linear search over the clones from getMembers, comparing each resolved member object name
     * with memberName; it returns the first match or null, and because it is a clone, changing it
     * leaves the stored member untouched.
     */
    public MxCollectionMember getMember(String memberName) {
        MxCollectionMember retMember = null;

        MxCollectionMember[] members = getMembers();
        for (int i=0; i<members.length; i++)
            if (members[i].getMemberObjectName().equals(memberName)) {
                retMember = members[i];
                break;
            }

        return retMember;
    }

    /**
     * Provides a copy of the contained list of members so that outsiders are not able modify the actual data set.
     */
    public MxCollectionMember[] getMembers() {
        int memberListSize = myMemberObjects.size();
        MxCollectionMember[] memberList = new MxCollectionMember[memberListSize];
        MxCollectionMember clonedMember;
        int curr = 0;

        Iterator itr = myMemberObjects.iterator();

        while (itr.hasNext()) {
            MxCollectionMember tmpMember = (MxCollectionMember)itr.next();
            // Each entry is cloned so callers cannot alter the stored members; the clone still
            // shares the member object ID reference with the original.
            clonedMember = (MxCollectionMember)tmpMember.clone();
            memberList[curr++] = clonedMember;
        }

        return memberList;
    }

	/**
	 * Unlike setMemberObjects, each element goes through addMemberObject one at a time; an empty
	 * array leaves the collection empty.
	 */
	public synchronized void setMembers(MxCollectionMember [] memberObjects) {

		assert(memberObjects != null);

		myMemberObjects.clear();

		for (int i=0; i<memberObjects.length; i++) {
			MxCollectionMember member = memberObjects[i];
			addMemberObject(member);
		}
	}

    /**
     * Duplicate guard rather than an insert: it returns quietly when getCollectionMember finds
     * nothing for member.getObjectID(), and otherwise throws MxCollectionMemberAddException named
     * by that ID's logString. The caller still has to add the member after this returns.
     */
    protected void
    addCollectionMember(MxCollectionMember member)
	throws MxCollectionMemberAddException {

	MxCollectionMember tmpMember = getCollectionMember(member.getObjectID());

	if (tmpMember == null)
	    return;
	MxCollectionMemberAddException e =
	    new MxCollectionMemberAddException(member.getObjectID().logString());
	if (dbgSubsystemID.check(9))
	    dbgSubsystemID.exception(e);
	throw e;
    }

    /**
     * Walks the stored members rather than clones, so a match is the live entry; it returns null
     * when none matches and logs each compared ID at the finer level.
     */
    protected MxCollectionMember
    getCollectionMember(MxObjectID memberObjectID) {
        // compare by member object ID only
        MxCollectionMember retMember = null;
        int curr = 0;

        dbgSubsystemID.finer("   MxCollection:getCollectionMember, memberObjectID=" +memberObjectID.toString());

        Iterator itr = myMemberObjects.iterator();

        while (itr.hasNext()) {
            MxCollectionMember tmpMember = (MxCollectionMember)itr.next();
            dbgSubsystemID.finer(
                    "   MxCollection:getCollectionMember, myMemberObjects memberObjectID=" + 
                    tmpMember.getMemberObjectID().toString());

            if (tmpMember.getMemberObjectID().equals(memberObjectID)) {
                retMember = tmpMember;
                break;
            }

            curr++;
        }

        return retMember;
    }

    public DefaultMutableTreeNode
    getCollectionTree() {
		return null;
    }

}
