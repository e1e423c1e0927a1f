package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * A multi-system aware tool is a specialized command line tool.
 */
public class MxMSACommandTool
		      extends MxCommandTool {

    private static final String TRACER_NAME = "MxMSACommandTool";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String[] PERSISTENT_ATTRIBUTES = {"MsaManagerNode"};

    static final long serialVersionUID = 192948253818439285L;
    /**
     * Static constant defining the value returned by
     * {@link #getToolType} for multi-system aware tools.
     */
    public static final String TOOL_TYPE = "MSA";

    private static final String CATEGORY_NAME = "hpmxMSACommandTool";

    /**
     * The execution target for the multi-system aware tool, which is the
     * name of a manager node.
     */
    private String myMSAManagerNode;

    /**
     * Constructs an <code>MxMSACommandTool</code> object.
     */
    public MxMSACommandTool() {

        // Name and owner start null, so they must be set before the tool passes validation.
        super( null, null );
        this.setToolType( TOOL_TYPE );
    }

    /**
     * Constructs an <code>MxMSACommandTool</code> object.
     *
     * @param toolName Tool name.
     * @param ownerID Owner of the tool.
     */
    public MxMSACommandTool(MxToolName toolName,
                            MxObjectID ownerID) {

        super( toolName, ownerID );
        this.setToolType( TOOL_TYPE );
    }

    /**
     * Sets the MSA manager node name for the tool.
     *
     * @param exeTarget The multi-system aware manager node name to which the command should be directed.
     */
    public void setMsaManagerNode(String exeTarget) {
        this.myMSAManagerNode = exeTarget;
    }

    /**
     * Returns the MSA manager node name set for the tool.
     *
     * @return A string designating the name of the multi-system aware manager node to which the command
     *         will be directed.
     */
    public String getMsaManagerNode() {
        return this.myMSAManagerNode;
    }

    /**
     * Tests for equivalence of data between <code>MxMSACommandTool</code> objects.
     *
     * @param obj The <code>MxMSACommandTool</code> being compared for equivalence.
     * @return <code>true</code> if the tools are equivalent as command line tools and have
     * the same multi-system aware manager node; otherwise, returns <code>false</code>.
     *
     * @see MxObject#isEquivalent
     */
    public boolean isEquivalent(MxObject obj) {

        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        if (this == obj) {
            return true;
        }

        // A non-MSA argument throws ClassCastException; null also fails inside the superclass
        // check.
        MxMSACommandTool tool = (MxMSACommandTool)obj;

        // test for equivalent command line tools
        if (super.isEquivalent(tool)) {

            // The two nodes count as equal when both are null or both are non-null and equal.
            if (((null == this.myMSAManagerNode) &&
                 (null == tool.myMSAManagerNode)) ||
                ((null != this.myMSAManagerNode) &&
                 (null != tool.myMSAManagerNode) &&
                 (this.myMSAManagerNode.equals(tool.myMSAManagerNode)))) {

                results = true;
            } else {
                DEBUG.log("Equivalence test failed!");
            }
        } else {
            DEBUG.log("Equivalence test failed!");
        }

        DEBUG.exit(METHOD_NAME);

        return results;
    }

    public String toString() {

        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        String nullString = "<null>";
        String emptyString = "<empty>";
        // The execution target is appended after the superclass's text with no separator added
        // here.
        StringBuffer toolBuffer = new StringBuffer(super.toString());

        toolBuffer.append("Execution Target:\t");

        if (null == this.getMsaManagerNode()) {
            toolBuffer.append(nullString);
        } else if (0 == this.getMsaManagerNode().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(this.getMsaManagerNode());
        }

        DEBUG.exit(METHOD_NAME);

        return new String(toolBuffer);
    }

    /**
     * Tests whether this <code>MxMSACommandTool</code> is a valid persistent object.
     *
     * @throws MxInvalidToolException If the command line tool is invalid, or the tool lacks any of
     * the following: a non-empty command line; a non-empty multi-system aware manager node name;
     * or a tool type of &quot;MSA&quot;.
     *
     * @see MxObject#validate
     */
    public void validate() throws MxInvalidToolException {

        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // The command-tool rules run first, so their exceptions take priority.
        super.validate();

        // Any type other than "MSA", including null, ends in the final throw.
        if ((null != this.getToolType()) &&
            (this.getToolType().equals(TOOL_TYPE))) {

            // All three failures use REQUIRED_FIELD_MISSING, so the exception does not say which
            // field is missing.
            if ((null == this.getCommandLine()) ||
                (0 == this.getCommandLine().length())) {

                MxInvalidToolException e =
                    new MxInvalidToolException(
                    MxInvalidToolException.REQUIRED_FIELD_MISSING);

                DEBUG.exception(e);

                DEBUG.exit(METHOD_NAME);

                throw e;
            }

            if ((null == this.myMSAManagerNode) ||
                (0 == this.myMSAManagerNode.length())) {

                MxInvalidToolException e =
                    new MxInvalidToolException(
                    MxInvalidToolException.REQUIRED_FIELD_MISSING);

                DEBUG.exception(e);

                DEBUG.exit(METHOD_NAME);

                throw e;
            }

            DEBUG.exit(METHOD_NAME);
            return;
        }

        MxInvalidToolException e =
            new MxInvalidToolException(
            MxInvalidToolException.REQUIRED_FIELD_MISSING);

        DEBUG.exception(e);

        DEBUG.exit(METHOD_NAME);

        throw e;
    }

    /**
     * @see MxPersistentObject#getPersistentAttrs
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * @see MxPersistentObject#getCategoryName
     */
    public String getCategoryName() {
        return CATEGORY_NAME;
    }
}
