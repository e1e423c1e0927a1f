package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>
 * Class to describe the <code>Group</code> object contained in a
 * <code>Group</code>. It is used to keep track of
 * <code>Groups</code> contained in a <code>Group</code>.
 * </p>
 * 
 */
public class MxMemberGroup extends MxObject {

    /**
     * Identify the foreign key that references to the primary key in the
     * parent table, referenced by foreign key.
     */
    private static final String KEY_NAME = "NodeGroupLUID";

    /** The persistent XML attributes. */
    private static String[] PERSISTENT_ATTRS = { "ObjectID", "ObjectName" };

    /**
     * The category name used when entity maps this object to a particular
     * entity.
     */
    private static final String CATEGORY_NAME = "hpmxNodeGroupSubGroups";

    /** The object ID of the group contained in the <code>MxGroup</code>. */
    private MxObjectID myGroupObjectID = new MxObjectID();

    /** Tracer name. */
    private static final String TRACER_NAME = "MxMemberGroup";

    /** Debug tracer. */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Creates an <code>MxMemberGroup</code> instance initialized with the
     * specified group object ID.
     * 
     * @param objectID -
     *            the object ID of the <code>Group</code> contained in the
     *            <code>MxGroup</code>.
     */
    public MxMemberGroup(MxObjectID objectID) {

        // Each constructor traces entry and exit under its own signature so the two overloads can
        // be told apart in the trace.
        final String METHOD_NAME = "MxMemberGroup(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // The ID is stored as given, replacing the default empty ID; passing null makes later
        // getObjectName calls throw NullPointerException.
        myGroupObjectID = objectID;

        DEBUG.exit(METHOD_NAME);

    }

    /** Construct the MxMemberGroup object. */
    public MxMemberGroup() {

        final String METHOD_NAME = "MxMemberGroup()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Return the class ID for this object.
     * 
     * @return class ID of this object
     */
    public int getClassID() {
        // Fixed class ID distinguishing this type from the node member (6) and node group (2).
        return 7;
    }

    /**
     * Returns the object type index id. Specific to each instantiable subclass.
     * 
     * @return object type index id
     */
    public String getClassIndexId() {
        return "MxMemberGroup";
    }

    /**
     * The names of the attributes of this object that are persisted to an XML
     * Entity, if this object is defined in a Entity.
     * 
     * @return an array containing the relevant attribute names of this object
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRS;
    }

    /**
     * Identify the category name used when entity maps this object to a
     * particular entity.
     * 
     * @return the category name used when entity maps this object to a
     *         particular entity.
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Identify the foreign key that references to the primary key in the parent
     * table, referenced by foreign key.
     * 
     * @return the name of the foreign key
     */
    public String getKeyName() {
        return KEY_NAME;
    }

    /**
     * Returns the name of the group contained in the <code>MxGroup</code>.
     * 
     * @return the name of the group contained in the <code>MxGroup</code>.
     */
    public MxObjectName getObjectName() {

        // The name is derived from the held group ID rather than stored, so it always follows
        // setObjectID; this is why setObjectName does nothing.
        return myGroupObjectID.getObjectName();
    }

    /**
     * Sets the object name of this group to be the specified name.
     * 
     * @param name -
     *            the name to set this group's name to.
     * 
     * @see MxObject#setObjectName(MxObjectName)
     */
    public void setObjectName(MxObjectName name) {
        // Ignored: the name is taken from the object ID
    }

    /**
     * Returns the object ID of the group contained in the <code>MxGroup</code>.
     * 
     * @return the object ID of the group contained in the <code>MxGroup</code>.
     */
    public MxObjectID getObjectID() {

        // Returns the member group's ID, not an ID of this wrapper, so this object takes the
        // identity of the group it refers to.
        return myGroupObjectID;
    }

    /**
     * Sets the object ID of group contained in the <code>MxGroup</code>.
     * 
     * @param groupObjectID
     *            the object ID of the group contained in the
     *            <code>MxGroup</code>.
     */
    public void setObjectID(MxObjectID groupObjectID) {

        // Replaces the referenced group; the reported name changes with it.
        myGroupObjectID = groupObjectID;
    }

}
