package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class that associates a toolbox with a tool.
 */
public class MxAssignedToolBox extends MxObject {

    /**
     * Assignment records are keyed by the owning tool's identifier, not by the toolbox identifier
     * held here.
     */
    private static final String KEY_NAME = "ToolLUID";

    /**
     * Only the toolbox identifier is persisted; the property name matches getToolBoxID and
     * setToolBoxID.
     */
    private static String[] PERSISTENT_ATTRS = { "ToolBoxID" };

    private static final String CATEGORY_NAME = "hpmxToolAssignedToolBoxes";

    private MxObjectID myID;

    private static final String TRACER_NAME = "MxAssignedToolBox";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Associate a tool with a toolbox.
     * 
     * @param toolboxID
     *            The ObjectID of the toolbox.
     */
    public MxAssignedToolBox(MxObjectID toolboxID) {

        String METHOD_NAME = "MxAssignedToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // The identifier is stored as given; null is accepted here and not checked.
        myID = toolboxID;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Default constructor
     */
    public MxAssignedToolBox() {

        String METHOD_NAME = "MxAssignedToolBox()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getPersistentAttrs()
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRS;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getCategoryName()
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * @see com.hp.mx.core.objectmodel.MxObject#getKeyName()
     */
    public String getKeyName() {
        return KEY_NAME;
    }

    /**
     * Return the identifier of the assigned toolbox.
     * 
     * @return Object identifier of the assigned toolbox.
     */
    public MxObjectID getToolBoxID() {
        return myID;
    }

    /**
     * Set the toolbox identifier for this object.
     * 
     * @param toolboxID
     *            The Object ID of the toolbox.
     */
    public void setToolBoxID(MxObjectID toolboxID) {
        myID = toolboxID;
    }
}
