package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <p>
 * Class to describe the <code>Node</code> object contained in an
 * <code>NodeGroup</code>. It is used to keep track of
 * <code>Nodes</code> contained in a <code>NodeGroup</code>.
 * </p>
 */
public class MxMemberNode extends MxObject {

    /**
     * Identify the foreign key that references to the primary key in the
     * parent table, referenced by foreign key.
     */
    private static final String KEY_NAME = "NodeGroupLUID";

    /**
     * Identify the column name of the primary key in the secondary table,
     * referenced by foreign key.
     */
    private static final String SECONDARY_KEY_NAME = "NodeID";

    /** The persistent XML attributes. */
    private static String[] PERSISTENT_ATTRS = { "NodeID" };

    /**
     * The category name used when entity maps this object to a particular
     * entity.
     */
    private static final String CATEGORY_NAME = "hpmxNodeGroupObjects";

    /** The object ID of the node contained in the <code>MxNodeGroup</code>. */
    private MxObjectID myNodeObjectID = new MxObjectID();

    /** Tracer name. */
    private static final String TRACER_NAME = "MxMemberNode";

    /** Debug tracer. */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Creates an <code>MxMemberNode</code> instance initialized with the
     * specified node object ID.
     * 
     * @param objectID
     *            the object ID of the <code>Node</code> contained in the
     *            <code>MxNodeGroup</code>.
     */
    public MxMemberNode(MxObjectID objectID) {

        final String METHOD_NAME = "MxMemberNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // Stored as given; a null ID makes getNodeName throw NullPointerException.
        myNodeObjectID = objectID;

        DEBUG.exit(METHOD_NAME);

    }

    /** Construct the MxMemberNode object. */
    public MxMemberNode() {

        final String METHOD_NAME = "MxMemberNode()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Return the persistent attributes for this object.
     * 
     * @return the persistent attributes for this object
     */
    public String[] getPersistentAttrs() {
        // Only NodeID is persisted; the name is not stored and is recovered from the ID.
        return PERSISTENT_ATTRS;
    }

    /**
     * Return the class ID for this object.
     * 
     * @return class ID of this object
     */
    public int getClassID() {
        // Fixed class ID distinguishing this type from the group member (7) and node group (2).
        return 6;
    }

    /**
     * Returns the object type index id. Specific to each instantiable subclass.
     * 
     * @return object type index id
     */
    public String getClassIndexId() {
        return "MxMemberNode";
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
     * Returns the name of the node contained in the <code>MxNodeGroup</code>.
     * 
     * @return the name of the node contained in the <code>MxNodeGroup</code>.
     */
    public MxObjectName getNodeName() {

        // The name is derived from the held node ID, so it always matches the current ID.
        return myNodeObjectID.getObjectName();
    }

    /**
     * Returns the object ID of the node contained in the <code>MxNodeGroup</code>.
     * 
     * @return the object ID of the node contained in the <code>MxNodeGroup</code>.
     */
    public MxObjectID getNodeID() {

        return myNodeObjectID;
    }

    /**
     * Sets the object ID of node contained in the <code>MxNodeGroup</code>.
     * 
     * @param nodeObjectID the object ID of the node contained in the <code>MxNodeGroup</code>.
     */
    public void setNodeID(MxObjectID nodeObjectID) {

        myNodeObjectID = nodeObjectID;
    }
    

    /**
     * Returns the node group LUID; always 0 for this object.
     * 
     * @return the node group LUID
     */
    public long getNodeGroupLUID() {
        // Always 0 here; this object does not carry the owning group's key value.
        return 0;
    }
    
    /**
     * Identify the column name of the primary key in the secondary table,
     * referenced by foreign key.
     * 
     * @return the name of the secondary Key
     */
    public static String getSecondaryKeyName() {
        // Static so the secondary key column can be read without an instance.
        return SECONDARY_KEY_NAME;
    }

}
