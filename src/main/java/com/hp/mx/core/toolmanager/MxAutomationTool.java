package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class that describes an automation tool.
 */
public class MxAutomationTool extends MxTool {

    private static final String TRACER_NAME = "MxAutomationTool";

    /**
     * Automation tool type.
     */
    public static final String TOOL_TYPE = "AUTOMATION";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String[] PERSISTENT_ATTRIBUTES = new String[] { "MessageID" };

    private static final String CATEGORY_NAME = "hpmxAutomationTool";

    /**
     * Stays null until set; validate rejects a null or empty message ID.
     */
    private String myMessageID;

    /**
     * Default constructor.
     */
    public MxAutomationTool() {
        // The tool type is forced to AUTOMATION after the parent constructor, which validate later
        // requires.
        super(null, null);
        setToolType(TOOL_TYPE);
    }

    /**
     * Constructor that specifies an automation tool within a specific toolbox.
     * 
     * @param name
     *            Name of this tool.
     * @param toolboxID
     *            Object ID of the toolbox that contains this tool.
     */
    public MxAutomationTool(MxToolName name, MxObjectID toolboxID) {
        super(name, toolboxID);
        setToolType(TOOL_TYPE);
    }

    /**
     * Set the message ID associated with this tool.
     * 
     * @param msgID
     *            The message ID associated with this tool.
     */
    public void setMessageID(String msgID) {
        myMessageID = msgID;
    }

    /**
     * Return the message ID associated with this tool.
     * 
     * @return The message ID associated with this tool.
     */
    public String getMessageID() {
        return myMessageID;
    }

    /**
     * Determine whether two automation tools are logically equivalent.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#isEquivalent(MxObject)
     * @return <code>true</code>if the two tools are logically equivalent, otherwise <code>false</code>.
     */
    public boolean isEquivalent(MxObject other) {

        String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        // The identity shortcut returns before the exit trace is written.
        if (this == other) {
            return true;
        } else {
            // The cast throws ClassCastException for a non-automation tool; no null check is made
            // on other.
            final MxAutomationTool otherTool = (MxAutomationTool) other;
            // Message IDs match when both are null or both are equal; null never equals empty.
            if (super.isEquivalent(otherTool)
                    && ((null == myMessageID && null == otherTool.myMessageID) || (null != myMessageID
                            && null != otherTool.myMessageID && myMessageID.equals(otherTool.myMessageID)))) {
                results = true;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return results;
    }

    /**
     * Clone method.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() {

        String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        // Clone the parent class object
        MxAutomationTool cloned = (MxAutomationTool) super.clone();

        // The message ID string is shared with the clone, which is fine since String is immutable.
        cloned.myMessageID = myMessageID;

        DEBUG.exit(METHOD_NAME);

        return cloned;
    }

    /**
     * Returns a string representation of this automation tool.
     * 
     * @see java.lang.Object#toString()
     * @return String representation of this tool.
     */
    public String toString() {

        String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String nullString = "<null>";
        final String emptyString = "<empty>";

        // Get a string representation of the parent tool
        StringBuffer toolBuffer = new StringBuffer(super.toString());

        // Append the newly introduced fields
        toolBuffer.append("MessageID:\t");

        // Unlike the application tool, null and empty message IDs print different markers.
        String temp = getMessageID();
        if (null == temp) {
            toolBuffer.append(nullString);
        } else if (0 == temp.length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(temp);
        }

        DEBUG.exit(METHOD_NAME);

        return toolBuffer.toString();
    }

    /**
     * Check to see if this tool is logically valid.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#validate()
     */
    public void validate() throws MxInvalidToolException {

        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Parent checks run first, so their exception takes precedence.
        super.validate(); // Throws MxInvalidToolException

        // Verify that the tool type is AUTOMATION
        if ((null != getToolType()) && getToolType().equals(TOOL_TYPE)) {
            // Verify that we have a message ID
            if ((null == myMessageID) || (0 == myMessageID.length())) {
                MxInvalidToolException e = new MxInvalidToolException(0);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        } else {
            MxInvalidToolException e = new MxInvalidToolException(0);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getPersistentAttrs()
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getCategoryName()
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
