package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class that describes any tool that uses command line execution.
 */

public class MxCommandTool extends MxTool {

    private static final String TRACER_NAME = "MxCommandTool";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Persisted names must match bean properties here; EnvVarsArray maps to the array getter and
     * setter rather than the list form.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = new String[] { "CommandLine", "ExecutedShell",
            "SaveOutputToLog", "CommandType", "EnvVarsArray" };

    /**
     * Fixed so serialized command tools stay readable while the class keeps the same shape.
     */
    static final long serialVersionUID = -7503552564185102679l;

    private static final String CATEGORY_NAME = "hpmxCommandTool";

    /**
     * Command launched in an X window.
     * 
     */
    public static final String XWINDOW_COMMAND_TYPE = "x-window";

    /**
     * Command that performs an interactive restart of mx software.
     */
    public static final String RESTART_COMMAND_TYPE = "restart";

    /**
     * A command whose standard output we are interested in.
     */
    public static final String STDOUT_COMMAND_TYPE = "stdout";

    /**
     * Launched command type.
     */
    public static final String LAUNCH_COMMAND_TYPE = "launch";

    /**
     * A place holder to indicate an unreocgnized command.
     */
    public static final String UNKNOWN_COMMAND_TYPE = "unknown";

    private String myCommandLine;

    /**
     * Defaults to stdout, so a new tool runs as a command whose standard output is captured unless
     * the type is changed.
     */
    private String myType = "stdout";

    private String myExecutedShell;

    /**
     * Output logging is off until setSaveOutputToLog enables it.
     */
    private boolean myLogOutput = false;

    private List myEnvVars;

    /**
     * Default constructor.
     */
    public MxCommandTool() {
        super(null, null);
    }

    /**
     * Constructor that specifies a command line tool within a specific toolbox.
     * 
     * @param name
     *            Name of this tool.
     * @param toolboxID
     *            Object ID of the toolbox that contains this tool.
     */
    public MxCommandTool(MxToolName name, MxObjectID toolboxID) {
        super(name, toolboxID);
    }

    /**
     * Sets the command line to be executed by this tool.
     * 
     * @param commandLine
     *            Command line used to execute this tool.
     */
    public void setCommandLine(String commandLine) {
        myCommandLine = commandLine;
    }

    /**
     * Returns the command line used to execute this tool.
     * 
     * @return Command line used to execute this tool.
     */
    public String getCommandLine() {
        return myCommandLine;
    }

    /**
     * Returns whether this command line is empty.
     * 
     * @return Is the command for this tool empty?
     */
    public boolean isCommandLineEmpty() {

        String METHOD_NAME = "isCommandLineEmpty()";
        DEBUG.enter(METHOD_NAME);

        boolean commandLineEmpty = true;

        if (null != myCommandLine) {
            // A command made only of whitespace counts as empty; for example "   " trims to length
            // 0.
            String command = myCommandLine.trim();
            if (0 != command.length()) {
                commandLineEmpty = false;
            }
        }

        DEBUG.exit(METHOD_NAME);

        return commandLineEmpty;
    }

    /**
     * Set the command type for this command tool. One of launch, x-window, stdout, restart.
     * 
     * @param type
     *            command type.
     */
    public void setCommandType(String type) {
        // The type is stored unchecked; any string, including null, is kept.
        myType = type;
    }

    /**
     * Get the command execution type for this command tool. One of launch, x-window, stdout, restart.
     * 
     * @return command type.
     */
    public String getCommandType() {
        return myType;
    }

    /**
     * Intended to set the command shell under which the command is executed; the given value is currently ignored.
     * 
     * @param shellExecutable
     *            Path to command shell executable.
     */
    public void setExecutedShell(String shellExecutable) throws MxInvalidShellException {
        // The executed shell is not changed here.
    }

    /**
     * Returns the command shell under which the command is executed if the command type is X-window or shell.
     * 
     * @return Path to command shell executable.
     */
    public String getExecutedShell() {
        return myExecutedShell;
    }

    /**
     * Sets a boolean flag indicating whether the output of this command should be logged.
     * 
     * @param logOutput
     *            Toggle to enable output logging.
     */
    public void setSaveOutputToLog(boolean logOutput) {
        myLogOutput = logOutput;
    }

    /**
     * Returns boolean flag indicating whether the output of this command should be logged or not.
     * 
     * @return Flag indicating whether the output of this command should be logged or not.
     */
    public boolean getSaveOutputToLog() {
        return myLogOutput;
    }

    /**
     * Set the environment variables for this command tool from a list. See
     * <code>setEnvVarsArray( MxEnvironmentVariable[] envVars )</code>.
     * 
     * @param envVars
     *            List of named environment variables.
     */
    public void setEnvVars(List envVars) {
        // With assertions enabled, only the first element is type checked; later elements are not.
        assert (null == envVars) || (envVars.size() <= 0) || (envVars.get(0) instanceof MxEnvironmentVariable);
        // The caller's list is kept by reference, so later changes to it show up in this tool.
        myEnvVars = envVars;
    }

    /**
     * Return a list of the environment variables associated with this tool. See {@link #getEnvVarsArray()}
     * 
     * @return List of environment variables.
     */
    public List getEnvVars() {
        if (null == myEnvVars) {
            // A fixed-size empty list is stored, so callers cannot add to the list returned for an
            // unset tool.
            List temp = Arrays.asList(new MxEnvironmentVariable[] {});
            myEnvVars = temp;
        }

        return myEnvVars;
    }

    /**
     * Set the environment variables for this command tool.
     * 
     * @param envVars
     *            Array to save the environment variables in.
     */
    public void setEnvVarsArray(MxEnvironmentVariable[] envVars) {
        // Arrays.asList wraps the caller's array, so writes to that array show through; a null
        // array throws NullPointerException.
        myEnvVars = Arrays.asList(envVars);
    }

    /**
     * Get the environment variables for this command tool. If no environment variables are set an empty array will be
     * returned.
     * 
     * @return MxEnvironmentVariable Array containing the environment variables for this command tool, or empty array.
     */
    public MxEnvironmentVariable[] getEnvVarsArray() {

        MxEnvironmentVariable[] result = null;

        if (null == myEnvVars) {
            // Never returns null; an unset list yields an empty array.
            result = new MxEnvironmentVariable[] {};
        } else {
            // Throws ArrayStoreException if the list holds anything other than environment
            // variables.
            result = (MxEnvironmentVariable[]) myEnvVars.toArray(new MxEnvironmentVariable[] {});
        }

        return result;
    }

    /**
     * Determine whether two command tools are logically equivalent.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#isEquivalent(MxObject)
     * @return True if the two command tool objects are logically equivalent, otherwise false.
     */
    public boolean isEquivalent(MxObject other) {

        String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        // The identity shortcut returns before the exit trace is written.
        if (this == other) {
            return true;
        } else {
            MxCommandTool otherTool = (MxCommandTool) other;
            // Command type is not compared, so two tools differing only in type are equivalent.
            // List equality depends on element order and element equals.
            if (super.isEquivalent(otherTool) //
                    && (myLogOutput == otherTool.myLogOutput)
                    //
                    && (((null == myEnvVars) && (null == otherTool.myEnvVars)) //
                            || ((null != myEnvVars) && (null != otherTool.myEnvVars) && myEnvVars
                                    .equals(otherTool.myEnvVars))) //
                    && (((null == myCommandLine) && (null == otherTool.myCommandLine)) //
                            || ((null != myCommandLine) && (null != otherTool.myCommandLine) && myCommandLine
                                    .equals(otherTool.myCommandLine))) //
                    && (((null == myExecutedShell) && (null == otherTool.myExecutedShell)) //
                            || ((null != myExecutedShell) && (null != otherTool.myExecutedShell) && myExecutedShell
                                    .equals(otherTool.myExecutedShell)))) {
                results = true;
            } else {
                DEBUG.log("Equivalence test failed!");
            }
        }

        DEBUG.exit(METHOD_NAME);

        return results;
    }

    /**
     * Clones command tool object.
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() {

        String METHOD_NAME = "clone()";
        DEBUG.enter(METHOD_NAME);

        // The environment variable list is shared, not copied, between the original and the clone.
        Object cloned = super.clone();

        DEBUG.exit(METHOD_NAME);

        return cloned;
    }

    /**
     * Returns a string representation of this command tool.
     * 
     * @see java.lang.Object#toString()
     * @return String representation of this command tool.
     */
    public String toString() {

        String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String nullString = "<null>";
        final String emptyString = "<empty>";

        // Get a string representation of the parent tool
        StringBuffer toolBuffer = new StringBuffer(super.toString());

        // Append the newly introduced fields
        //
        // Command Line
        toolBuffer.append("Command:\t");

        if (null == getCommandLine()) {
            toolBuffer.append(nullString);
        } else if (0 == getCommandLine().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getCommandLine());
        }

        // Executed shell
        toolBuffer.append("Shell:\t");

        if (null == getExecutedShell()) {
            toolBuffer.append(nullString);
        } else if (0 == getExecutedShell().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getExecutedShell());
        }

        // Command Type
        toolBuffer.append("Command Type:\t");

        if (null == getCommandType()) {
            toolBuffer.append(nullString);
        } else if (0 == getCommandType().length()) {
            toolBuffer.append(emptyString);
        } else {
            toolBuffer.append(getCommandType());
        }

        // Save Output To Log
        toolBuffer.append("Log Output:\t");
        toolBuffer.append(myLogOutput);

        // Environment Variables
        toolBuffer.append("EnvVars:\t");

        MxEnvironmentVariable[] temp = getEnvVarsArray();
        // The array getter never returns null, so an empty list alone prints the null marker.
        if ((null == temp) || (0 == temp.length)) {
            toolBuffer.append(nullString);
        } else {
            for (int i = 0; i < temp.length; i++) {
                if (i > 0) {
                    toolBuffer.append(';');
                }

                // With assertions enabled, a nameless variable fails here; without them it prints
                // as "null".
                String name = temp[i].getName();
                assert (null != name) && (name.length() > 0);
                toolBuffer.append(name);

                // Value is optional
                String value = temp[i].getValue();
                // Name and value are appended with no separator; for example FOO with value bar
                // prints FOObar, and a null value prints the name alone.
                if (null != value) {
                    if (0 != value.length()) {
                        toolBuffer.append(value);
                    } else {
                        toolBuffer.append(emptyString);
                    }
                }
            }
        }

        DEBUG.exit(METHOD_NAME);

        return toolBuffer.toString();
    }

    /**
     * Check to see if this tool is logically valid. In addition to the checks performed by {@link
     * com.hp.mx.core.toolmanager.MxTool#validate()} this checks that command tools have valid environment variables
     * that have unique names.
     * 
     * @see com.hp.mx.core.objectmodel.MxObject#validate()
     */
    public void validate() throws MxInvalidToolException {

        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Parent checks run first, so their exception wins over the environment variable checks.
        super.validate(); // Throws MxInvalidToolException

        MxEnvironmentVariable[] temp = getEnvVarsArray();
        if ((null != temp) && (temp.length > 0)) {
            // Seen names are kept here to catch duplicates; the comparison is case-sensitive.
            Set nameSet = new HashSet();
            // Only check for validity if the list has one or more values
            for (int i = 0; i < temp.length; i++) {

                // Validate that env var names are non-null and unique
                String name = temp[i].getName();
                // A null or empty name fails with code 11 before the duplicate check.
                if ((null == name) || ((null != name) && (0 == name.length()))) {
                    MxInvalidToolException e = new MxInvalidToolException(11);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } else if (nameSet.contains(name)) {
                    // A repeated name fails with code 12; the first copy has already been
                    // recorded.
                    MxInvalidToolException e = new MxInvalidToolException(12);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }

                nameSet.add(name);

                // Can't check for value validity
            }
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
