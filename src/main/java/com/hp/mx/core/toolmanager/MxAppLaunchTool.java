package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Class that describes an application launch tool.
 */

public class MxAppLaunchTool extends MxCommandTool {

    private static final String TRACER_NAME = "MxAppLaunchTool";

    /**
     * Application tool type.
     */
    public static final String TOOL_TYPE = "APPLAUNCH";

    /**
     * A single tracer is shared by all instances; every traced method pairs enter with exit,
     * except the identity shortcut in isEquivalent.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * These names add to the attributes persisted by the parent command tool, and must match
     * property names with getters and setters here.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = new String[] { "AppParameters", "AlertDriven" };

    private static final String CATEGORY_NAME = "hpmxAppLaunchTool";

    private boolean myAlertDriven;

    private String myAppParameters;

    /**
     * Default constructor.
     */
    public MxAppLaunchTool() {
        // The tool type is forced to APPLAUNCH after the parent constructor runs, so validate
        // passes on the type check unless setToolType is called again.
        super(null, null);
        setToolType(TOOL_TYPE);
    }

    /**
     * Constructor that specifies an application launch tool within a specific toolbox.
     * 
     * @param name
     *            Name of this tool.
     * @param toolboxID
     *            Object ID of the toolbox that contains this tool.
     */
    public MxAppLaunchTool(MxToolName name, MxObjectID toolboxID) {
        super(name, toolboxID);
        setToolType(TOOL_TYPE);
    }

    /**
     * Return whether this tool is alert driven or not.
     * 
     * @return True if this tool is alert driven, otherwise false.
     */
    public boolean isAlertDriven() {
        return myAlertDriven;
    }

    /**
     * Set whether this tool is alert driven or not.
     * 
     * @param alertDriven
     *            True if this tool is alert driven, otherwise false.
     */
    public void setAlertDriven(boolean alertDriven) {
        myAlertDriven = alertDriven;
    }

    /**
     * Return the parameters passed to the application that this tool launches.
     * 
     * @return Application parameters.
     */
    public String getAppParameters() {
        return myAppParameters;
    }

    /**
     * Set the parameters passed to the application that this tool launches.
     * 
     * @param params
     *            Application parameters.
     */
    public void setAppParameters(String params) {
        myAppParameters = params;
    }

    /**
     * Determine whether two application launch tools are logically equivalent.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#isEquivalent(MxObject)
     * @return True if the two tools are logically equivalent, otherwise false.
     */
    public boolean isEquivalent(MxObject other) {

        String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        // The identity shortcut returns before the exit trace is written.
        if (this == other) {
            return true;
        } else {
            // The cast throws ClassCastException when other is not an application launch tool, and
            // a null other fails inside the parent check rather than returning false.
            MxAppLaunchTool otherTool = (MxAppLaunchTool) other;
            // Parameters match when both are null or both are equal strings; a null never matches
            // an empty string.
            if (super.isEquivalent(otherTool) //
                    && (myAlertDriven == otherTool.myAlertDriven) //
                    && ((null == myAppParameters && null == otherTool.myAppParameters) || (null != myAppParameters && null != otherTool.myAppParameters && myAppParameters
                            .equals(otherTool.myAppParameters)))) {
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
        MxAppLaunchTool cloned = (MxAppLaunchTool) super.clone();

        // These fields are copied again after the parent clone; for an immutable String and a
        // boolean this gives the same values either way.
        cloned.myAlertDriven = myAlertDriven;
        cloned.myAppParameters = myAppParameters;

        DEBUG.exit(METHOD_NAME);

        return cloned;
    }

    /**
     * Returns a string representation of this application launch tool.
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
        toolBuffer.append("\tAlertDriven:\t" + Boolean.toString(myAlertDriven));

        toolBuffer.append("\tAppParameters:\t");

        String temp = getAppParameters();
        // Null and empty parameters both print as the null marker, so the two cases cannot be told
        // apart in this output.
        if ((null == temp) || (0 == temp.length())) {
            toolBuffer.append(nullString);
        } else {
            toolBuffer.append(temp);
        }

        DEBUG.exit(METHOD_NAME);

        return toolBuffer.toString();
    }

    /**
     * Determine if this tool is logically valid.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#validate()
     */
    public void validate() throws MxInvalidToolException {

        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Parent checks run first, so their exception wins over the tool type check.
        super.validate(); // Throws MxInvalidToolException

        // Verify that the tool type is APPLAUNCH
        if ((null == getToolType()) || !getToolType().equals(TOOL_TYPE)) {
            // Any type other than APPLAUNCH, including null, is rejected with code 0.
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
