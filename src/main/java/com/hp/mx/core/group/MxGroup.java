package com.hp.mx.core.group;

import com.hp.mx.core.objectmodel.MxLocalizedString;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * MxGroup is part of the Core object model.
 */
public class MxGroup extends MxObject
{
    /** Debug interface. */
    private static final DebugSubsystem DEBUG = new DebugSubsystem(MxGroup.class);

    /**
     * Value for object type indicating that this group does not have a valid type.
     */
    public static final int OBJECT_TYPE_UNSET = 0;
    
    /**
     * Value for object type indicating that this group specified nodes.
     */
    public static final int OBJECT_TYPE_NODE = 1;

    /**
     * Value for object type indicating that this group specified collection members
     */
    public static final int OBJECT_TYPE_COLLECTION_MEMBER = 2;


    /**
     * Value for specification manner indicating that this group does not have
     * a valid specification manner.
     */
    public static final int SPECIFICATION_MANNER_UNSET = 0;

    /**
     * Value for specification manner indicating that this group's members
     * are enumerated.
     */
    public static final int SPECIFICATION_MANNER_ENUMERATION = 1;


    /** Attribute names for persistent storage */
    private static final String PERSISTENT_ATTRIBUTES[] = {
        "PersistedDescription",
        "AdditionalData"
    };

    protected static final String CATEGORY_NAME = "hpmxGroup";

  /**
     *  Serial version identifier.
     */
    static final long serialVersionUID = -5470943418063806898L;

    /**
     * Set of members of the group.
     */
    protected Set myMemberObjects;

    /**
     * Set of sub-groups.
     */
    protected Set myMemberGroups;
    /**
     * Additional data for a group.
     */
    protected Collection myAdditionalData;

    /**
     * Value indicating the object type of group members.
     * @see #OBJECT_TYPE_NODE
     * @see #OBJECT_TYPE_COLLECTION_MEMBER
     * @see #OBJECT_TYPE_UNSET
     */
    private int myObjectType;


    /**
     * Value indicating the specification manner of group.
     * @see #SPECIFICATION_MANNER_ENUMERATION
     * @see #SPECIFICATION_MANNER_UNSET
     */
    private int mySpecificationManner;

    /**
     * Localized description for the group.
     */
    private MxLocalizedString myDescription;

    /**
     * Create a new group without a group name or category.
     */
    public MxGroup() 
    {
      ;
    }

    /**
     * Create a new, empty group with no name.
     *
     *  @param categoryName The category of the group.
     */
    public MxGroup (String categoryName) 
    {
        this (null, categoryName);
    }

    /**
     * Construct a MxGroup with the given group name.
     * @param groupName the name of the group.
     * @param categoryName The category of the group.
     */
    public MxGroup (MxGroupName groupName, String categoryName)
    {
        super.setObjectName(groupName);
        myMemberObjects = new TreeSet();
        myMemberGroups = new TreeSet();
        myObjectType = OBJECT_TYPE_UNSET;
        mySpecificationManner = SPECIFICATION_MANNER_UNSET;
        myDescription = new MxLocalizedString("");
        myAdditionalData = new Vector();

    }

    /**
    * The object type of the group's members.
    * @return this group's object type.
    * @see #OBJECT_TYPE_NODE
    * @see #OBJECT_TYPE_COLLECTION_MEMBER
    * @see #OBJECT_TYPE_UNSET
    */
    public int getObjectType()
    {
        return myObjectType;
    }

    /**
     * The specification manner of the group. 
     * @return this group's specification manner.
     * @see #SPECIFICATION_MANNER_ENUMERATION
     * @see #SPECIFICATION_MANNER_UNSET
     */
    public int getSpecificationManner()
    {
        return mySpecificationManner;
    }
    /**
    * The localized description of the group.
    * @return the group's description in the locale it's stored in.
    */
    public String getDescription()
    {
        return myDescription.getLocalizedString();
    }

    /**
     * Set the description for this object.
     * @param description the new description.
     */
    public void setPersistedDescription (String description)
    {
        myDescription = new MxLocalizedString (description);
    }

    /**
     * Get the description for this object.
     *
     * @return the non-localized description.
     */
    public String getPersistedDescription ()
    {
        return myDescription.getNonLocalizedString();
    }


    /**
     * Get the set of member objects of this group.
     * @return the list of member objects
     * @see MxObjectID
     */
    public Set getMemberObjectList()
    {
        return myMemberObjects;
    }

    /**
     * Get the set of member groups of this group.
     * @return the list of member groups
     */
    public Set getMemberGroupList()
    {
        return myMemberGroups;
    }

    /**
     * Get the collection of additional data for this group.
     * @return the collection of additional data
     */
    public Collection getAdditionalDataList()
    {
        return myAdditionalData;
    }


    /**
     * Set the object type for this group.
     * @param objectType the type of the members. One of 
     * OBJECT_TYPE_NODE, OBJECT_TYPE_COLLECTION_MEMBER, OBJECT_TYPE_UNSET
     * @see #OBJECT_TYPE_NODE
     * @see #OBJECT_TYPE_COLLECTION_MEMBER
     * @see #OBJECT_TYPE_UNSET
     */
    protected void setObjectType (int objectType) 
    {
        myObjectType = objectType;
    }

    /**
     * Set the specification manner of this group.
     * @param specificationManner SPECIFICATION_MANNER_ENUMERATION
     * @see #SPECIFICATION_MANNER_ENUMERATION
     * @see #SPECIFICATION_MANNER_UNSET
     */
    public void setSpecificationManner (int specificationManner)
    {
        assert specificationManner == SPECIFICATION_MANNER_ENUMERATION;
        mySpecificationManner = specificationManner;
    }
    

    /**
     * Set the localized description. Descriptions longer than 1024
     * characters are truncated.
     * @param description the new description; must be in the default locale
     */
    public void setDescription(String description) 
    {
        assert description != null;
        description = description.trim();
        if (description.length() <= 1024)
            myDescription = new MxLocalizedString(description);    
        else
           myDescription = new MxLocalizedString(description.substring(0, 1024));
    }

    /** 
     * Add a member object to the group.
     * @param newMember the new member object.
     */
    public void addMemberObject (Object newMember)
    {
        assert newMember != null;
        synchronized(myMemberObjects)
        {
            myMemberObjects.add (newMember);
        }
    }

    /** 
     * Add a member group to the group.
     * @param newMember the new member group.
     */
    public void addMemberGroup (Object newMember)
    {
        assert newMember != null;
        synchronized(myMemberGroups)
        {
            myMemberGroups.add (newMember);
        }
    }

    /** 
     * Add additional data to the group.
     * @param additionalData the new additional data.
     */
    public void addAdditionalData (String additionalData)
    {
        assert additionalData != null;
        synchronized(myAdditionalData)
        {
            myAdditionalData.add (additionalData);
        }
    }

    /**
     *  Remove a member object from this group. 
     * @param member member to be removed from this group.
     */
    public void removeMemberObject (Object member)
    {
        if(myMemberObjects.contains (member)) 
        {
            myMemberObjects.remove (member);
            DEBUG.finer("  MxGroup:removeMemberObject, member is removed");
        }
        else
        {
           DEBUG.finer(" MxGroup:removeMemberObject, member is not removed");
        }
    }

    /**
     *  Remove a member group from this group. 
     * @param member group to be removed from group.
     */
    public void removeMemberGroup(MxObjectID member)
    {
        myMemberGroups.remove (member);
    }

    /**
     * Remove the supplied entry from the group additional data.
     */
     public void removeAdditionalData (String additionalData)
     {
        myAdditionalData.remove (additionalData);
     }

    /**
    * Get a copy of this object which has its description localized for the given locale.
    * If this group isn't localizable it will return the original object.
    * @return a copy of this group localized for the given locale.
    * @see MxLocalizedString
    */
    public MxGroup getLocalizedCopy(Locale toLocale)
    {
        //if we have a localizable description then copy ourself and localize desc
        if(myDescription.isLocalizable(toLocale))
        {
            MxGroup localizedGroup = (MxGroup) clone();
            localizedGroup.myDescription.localize(toLocale);
            return localizedGroup;
        }
        else
        {
            //no need to waste cycles copying.
            return this;
        }
    }

    /**
     * Make a copy of this object with its own member and data collections.
     * @return a copy of this MxGroup
     */
    public Object clone()
    {
        MxGroup theClone = (MxGroup)super.clone();

        theClone.setPersistedDescription(getPersistedDescription());

        theClone.myMemberObjects = new TreeSet(myMemberObjects);
        theClone.myMemberGroups = new TreeSet(myMemberGroups);

        theClone.myAdditionalData = new Vector(myAdditionalData.size());
        Iterator iter = myAdditionalData.iterator();
        while (iter.hasNext())
         theClone.myAdditionalData.add(iter.next());
        

        return theClone;    
    }

    /**
    * Determine if this group is logically equivalent to the specified group.
    * @param obj  MxObject to compare with this group.
    * @return true if the two objects are the same group.
    */
    public boolean isEquivalent(MxObject obj)
    {
        boolean results = false;

        if (this == obj)
        {
        // This is a good shortcut for the default case.
        results = true;
        }
        else
        {
        MxGroup group = (MxGroup) obj;

        if (super.getObjectName().equals(group.getObjectName()) &&
            (myMemberObjects.size () == group.myMemberObjects.size ()) &&
            myMemberObjects.containsAll (group.myMemberObjects))
        {
            results = true;
        }
        }

        return results;
    }

    public String[] getPersistentAttrs()
    {
        return PERSISTENT_ATTRIBUTES;
    }

    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }
}
