/*
 * Prints a detailed, multi-line report for each tool in a collection to myOutPrintWriter, using
 * text labels taken from myBundle. It is a subclass of MxToolListCLIExecutor and supplies
 * formatAndOutputList. For each tool, the fields common to all tools come first, then a block
 * chosen by the string from getToolType, then parameters, SSA file copies, the MSA manager node,
 * toolbox membership, include filters and client attributes. The two private helpers write their
 * indented sub-lists to the same writer, so they must be called at the point where their lines
 * belong.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxEnvironmentVariable;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * This class handles the mxtool -list detail command, displaying detailed
 * information using name/value pairs.
 */
@SuppressWarnings("unchecked")
public class MxToolListDetailCLIExecutor extends MxToolListCLIExecutor
{
    /*
     * private constants
     */

    /** tracer name */
    private static final String TRACER_NAME =
         "MxToolListDetailCLIExecutor";

    /** debug tracer */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


    /*
     * Default formatting information
     * The following named constants are defined so that any member of this object
     * can reference the same text string that has been used to align the data.
     */
    private static final String NAME_LABEL                 = "Tool name:              ";
    /**
     * Default label texts, padded so that values line up in one column; each one is passed to
     * myBundle.getString together with a MXTOOL_ key.
     */
    private static final String DESCRIPTION_LABEL          = "Description:            ";
    private static final String EXECUTION_USER_LABEL       = "Execution user:         ";
    private static final String DISPLAY_HANDLER_LABEL      = "Job display handler:    ";
    private static final String CATEGORY_LABEL             = "Category:               ";
    /**
     * Blank prefix that indents continuation lines (toolboxes, parameters, file pairs, client
     * attributes) under the value column of the labels above them.
     */
    private static final String EMPTY_LABEL                = "                        ";
    private static final String CREATEDTIME_LABEL          = "Creation time:          ";
    private static final String CREATEDBY_LABEL            = "Created by:             ";
    private static final String MODIFIEDTIME_LABEL         = "Modification time:      ";
    private static final String MODIFIEDBY_LABEL           = "Modified by:            ";
    private static final String COMMAND_LINE_LABEL         = "Command line:           ";
    private static final String COMMAND_TYPE_LABEL         = "Command type:           ";
    private static final String COMMENT_LABEL              = "Comment:                ";
    private static final String PARAMETERS_LABEL           = "Parameters:             ";
    private static final String COPY_FILES_LABEL           = "Files to copy:          ";
    private static final String REVISION_LABEL             = "Revision:               ";
    private static final String TOOL_TYPE_LABEL            = "Tool type:              ";
    private static final String TOOLBOX_ENABLED_LABEL      = "Toolbox Enabled:           ";
    private static final String LOG_OUTPUT_LABEL           = "Log standard out/err:   ";
    private static final String TOOLBOXES_LABEL            = "Toolboxes:                  ";
    private static final String MSA_MANAGER_NODE_LABEL     = "MSA manager node:       ";
    private static final String OWNER_LABEL                = "Owner:                  ";
    private static final String DEFAULT_TARGET_LABEL       = "Default target:         ";
    private static final String EXECUTION_SHELL_LABEL      = "Remote execution shell: ";
    /**
     * Printed in place of a value when the tool returns an empty string, a null or an empty array
     * for that field.
     */
    private static final String VALUE_NONE_LABEL           = "<none>";
    /**
     * Printed for a toolbox entry after the first one whose object name comes back null.
     */
    private static final String VALUE_UNKNOWN_LABEL        = "<unknown>";
    /**
     * These three pieces are joined into one line per parameter by formatAndOutputParameterList.
     */
    private static final String PROMPT_LABEL               = " Prompt: ";
    private static final String REQUIRED_LABEL             = " : Required";
    private static final String OPTIONAL_LABEL             = " : Optional";
    /**
     * These two texts are passed through MessageFormat.format with the pair index as argument {0},
     * so a bundle text that contains {0} shows the index, and any single quote in it follows
     * MessageFormat quoting rules.
     */
    private static final String SOURCE_PATH_LABEL          = "Source path : ";
    private static final String DESTINATION_PATH_LABEL    = " Destination path : ";
    private static final String INCLUDES_OS_FILTER_LABEL     = "OS filter        : ";
    private static final String INCLUDES_HW_FILTER_LABEL     = "Hardware filter  : ";
    private static final String INCLUDES_PROTO_FILTER_LABEL  = "Protocol filter : ";
    private static final String MAIN_URL_LABEL             = "Main URL        : ";
    private static final String SMALL_URL_LABEL            = "Small URL       : ";
    private static final String STATUS_URL_LABEL           = "Status URL      : ";
    private static final String CURRENT_URL_LABEL          = "Current URL     : ";
    private static final String ACCEPTS_TARGETS_LABEL      = "Accepts Targets : ";
    private static final String TARGET_FORMAT_LABEL        = "Target Format   : ";
    private static final String CLIENT_ATTRIBUTE_LIST_LABEL = "Client Attribute List : ";
    private static final String CLIENT_ATTRIBUTE_NAME_LABEL = "Name : ";
    private static final String CLIENT_ATTRIBUTE_VALUE_LABEL = "Value : ";
    private static final String MESSAGE_ID_LABEL           = "Message ID: ";
    private static final String ENVIRONMENT_VARIABLE_LABEL = "Environment Variables List : ";
    /**
     * Separator written between an environment variable's name and its value, as in NAME=VALUE.
     */
    private static final String EQUALITY_STRING_LABEL      = "=";
    private static final String APP_PARAMETERS_LABEL      = "Application Parameters : ";
    private static final String ALERT_DRIVEN_LABEL         = "Alert Driven    : ";
    private static final String SCHEDULABLE_LABEL     = "Schedulable     : ";
    private static final String JOB_LOGGING_LABEL       = "Job Logging     : ";

    /*
     * protected methods
     */

    /**
     * Display the details of the tools in the list using long form
     * name/value pairs.
     * @param toolList       collection of MxTools to be displayed.
     */
    protected void formatAndOutputList(Collection toolList)
    {
        // Name passed to the tracer's enter and exit calls so that trace output can be matched to
        // this method.
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        /*
         * Preconditions
         */
        assert null != toolList;

        // One formatter is built per call and reused for both timestamps of every tool; with no
        // pattern given, it uses the default short date and time pattern of the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        // All labels are fetched once, before the loop, so the bundle is not queried again for
        // every tool.
        String nameLabel = myBundle.getString("MXTOOL_NAME_LABEL", NAME_LABEL);
        String descriptionLabel = myBundle.getString("MXTOOL_DESCRIPTION_LABEL", DESCRIPTION_LABEL);
        String executionUserLabel = myBundle.getString("MXTOOL_EXECUTION_USER_LABEL", EXECUTION_USER_LABEL);
        String displayHandlerLabel = myBundle.getString("MXTOOL_DISPLAY_HANDLER_LABEL", DISPLAY_HANDLER_LABEL);
        String categoryLabel = myBundle.getString("MXTOOL_CATEGORY_LABEL", CATEGORY_LABEL);
        String emptyLabel = myBundle.getString("MXTOOL_EMPTY_LABEL", EMPTY_LABEL);
        String createdTimeLabel = myBundle.getString("MXTOOL_CREATEDTIME_LABEL", CREATEDTIME_LABEL);
        String createdByLabel = myBundle.getString("MXTOOL_CREATEDBY_LABEL", CREATEDBY_LABEL);
        String modifiedTimeLabel = myBundle.getString("MXTOOL_MODIFIEDTIME_LABEL", MODIFIEDTIME_LABEL);
        String modifiedByLabel = myBundle.getString("MXTOOL_MODIFIEDBY_LABEL", MODIFIEDBY_LABEL);
        String commandLineLabel = myBundle.getString("MXTOOL_COMMAND_LINE_LABEL", COMMAND_LINE_LABEL);
        String commandTypeLabel = myBundle.getString("MXTOOL_COMMAND_TYPE_LABEL", COMMAND_TYPE_LABEL);
        String commentLabel = myBundle.getString("MXTOOL_COMMENT_LABEL", COMMENT_LABEL);
        String parametersLabel = myBundle.getString("MXTOOL_PARAMETERS_LABEL", PARAMETERS_LABEL);
        String copyFilesLabel = myBundle.getString("MXTOOL_COPY_FILES_LABEL", COPY_FILES_LABEL);
        String revisionLabel = myBundle.getString("MXTOOL_REVISION_LABEL", REVISION_LABEL);
        String toolTypeLabel = myBundle.getString("MXTOOL_TOOL_TYPE_LABEL", TOOL_TYPE_LABEL);
        String toolboxEnabledLabel = myBundle.getString("MXTOOL_TOOLBOX_ENABLED_LABEL", TOOLBOX_ENABLED_LABEL);
        String logOutputLabel = myBundle.getString("MXTOOL_LOG_OUTPUT_LABEL", LOG_OUTPUT_LABEL);
        String toolboxesLabel = myBundle.getString("MXTOOL_TOOLBOXES_LABEL", TOOLBOXES_LABEL);
        String msaManagerNodeLabel = myBundle.getString("MXTOOL_MSA_MANAGER_NODE_LABEL", MSA_MANAGER_NODE_LABEL);
        String ownerLabel = myBundle.getString("MXTOOL_OWNER_LABEL", OWNER_LABEL);
        String defaultTargetLabel = myBundle.getString("MXTOOL_DEFAULT_TARGET_LABEL", DEFAULT_TARGET_LABEL);
        String executionShellLabel = myBundle.getString("MXTOOL_EXECUTION_SHELL_LABEL", EXECUTION_SHELL_LABEL);
        String valueNoneLabel = myBundle.getString("MXTOOL_VALUE_NONE_LABEL", VALUE_NONE_LABEL);
        String valueUnknownLabel = myBundle.getString("MXTOOL_VALUE_UNKNOWN_LABEL", VALUE_UNKNOWN_LABEL);
        String includesOSLabel = myBundle.getString("MXTOOL_INCLUDES_OS_FILTER_LABEL", INCLUDES_OS_FILTER_LABEL);
        String includesHardwareLabel = myBundle.getString("MXTOOL_INCLUDES_HW_FILTER_LABEL", INCLUDES_HW_FILTER_LABEL);
        String includesProtocolLabel = myBundle.getString("MXTOOL_INCLUDES_PROTO_FILTER_LABEL", INCLUDES_PROTO_FILTER_LABEL);
        String mainURLLabel = myBundle.getString("MXTOOL_MAIN_URL_LABEL", MAIN_URL_LABEL);
        String smallURLLabel = myBundle.getString("MXTOOL_SMALL_URL_LABEL", SMALL_URL_LABEL);
        String statusURLLabel = myBundle.getString("MXTOOL_STATUS_URL_LABEL", STATUS_URL_LABEL);
        String currentURLLabel = myBundle.getString("MXTOOL_CURRENT_URL_LABEL", CURRENT_URL_LABEL);
        String acceptsTargetsLabel = myBundle.getString("MXTOOL_ACCEPTS_TARGETS_LABEL", ACCEPTS_TARGETS_LABEL);
        String targetFormatLabel = myBundle.getString("MXTOOL_TARGET_FORMAT_LABEL", TARGET_FORMAT_LABEL);
        String clientAttributeListLabel = myBundle.getString("CLIENT_ATTRIBUTE_LIST_LABEL", CLIENT_ATTRIBUTE_LIST_LABEL);
        String clientAttributeNameLabel = myBundle.getString("CLIENT_ATTRIBUTE_NAME_LABEL", CLIENT_ATTRIBUTE_NAME_LABEL);
        String clientAttributeValueLabel = myBundle.getString("CLIENT_ATTRIBUTE_VALUE_LABEL", CLIENT_ATTRIBUTE_VALUE_LABEL);
        String messageIDLabel = myBundle.getString("MXTOOL_MESSAGE_ID_LABEL", MESSAGE_ID_LABEL);
        String envVarLabel = myBundle.getString("MXTOOL_ENVIRONMENT_VARIABLE_LABEL", ENVIRONMENT_VARIABLE_LABEL);
        String equalString = myBundle.getString("MXTOOL_EQUALITY_STRING_LABEL", EQUALITY_STRING_LABEL);
        String appParamsLabel = myBundle.getString("MXTOOL_APP_PARAMETERS_LABEL", APP_PARAMETERS_LABEL);
        String alertDrivenLabel = myBundle.getString("MXTOOL_ALERT_DRIVEN_LABEL", ALERT_DRIVEN_LABEL);
        String schedulableLabel = myBundle.getString("MXTOOL_SCHEDULABLE_LABEL",
            SCHEDULABLE_LABEL);
        String jobLoggingLabel = myBundle.getString("MXTOOL_JOB_LOGGING_LABEL",
            JOB_LOGGING_LABEL);

        // Raw iterator: each element is cast to MxTool, so any other kind of element stops the
        // listing with a ClassCastException.
        Iterator iter = toolList.iterator();
        while(iter.hasNext()) {
            MxTool aTool = (MxTool) iter.next();
            MxToolName toolName = aTool.getName();
            String toolType = aTool.getToolType();
            // Relies on getName returning non-null, because toString is called on the result.
            DEBUG.log("Listing details of tool: " + toolName.toString());

            // The name is printed through println(Object), so the text comes from MxToolName's own
            // toString.
            myOutPrintWriter.print(nameLabel);
            myOutPrintWriter.println(aTool.getName());

            myOutPrintWriter.print(toolTypeLabel);
            myOutPrintWriter.println(toolType);

            myOutPrintWriter.print(descriptionLabel);
            myOutPrintWriter.println(aTool.getDescription());

            myOutPrintWriter.print(categoryLabel);
            myOutPrintWriter.println(aTool.getToolGroup());

            // Creator and creation time use separate lines; the same userName variable is reused
            // below for the modifier.
            myOutPrintWriter.print(createdByLabel);
            String userName = aTool.getCreatedBy();
            myOutPrintWriter.println(userName);
            // The time is read as milliseconds since the epoch and shown in local time; for
            // example, 0 prints as the epoch instant converted to the default time zone.
            long createdTime = aTool.getCreatedTime();
            myOutPrintWriter.print(createdTimeLabel);
            myOutPrintWriter.println(dateFormat.format(new Date(createdTime)));

            myOutPrintWriter.print(modifiedByLabel);
            userName = aTool.getModifiedBy();
            myOutPrintWriter.println(userName);
            long modifiedTime = aTool.getModifiedTime();
            myOutPrintWriter.print(modifiedTimeLabel);
            myOutPrintWriter.println(dateFormat.format(new Date(modifiedTime)));

            myOutPrintWriter.print(ownerLabel);
            MxObjectID ownerID = aTool.getOwnedByID();
            String owner = valueNoneLabel;
            if(ownerID != null) {
                owner = aTool.getOwnedByName().toString();
            }
            myOutPrintWriter.println(owner);

            myOutPrintWriter.print(executionUserLabel);
            String toolExecuteName = aTool.getExecutedBy();
            myOutPrintWriter.println(toolExecuteName);

            myOutPrintWriter.print(revisionLabel);
            String revision = aTool.getRevision();
            if (0 == revision.length()) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println(revision);
            }

            myOutPrintWriter.print(commentLabel);
            String comment = aTool.getComment();
            // A non-empty comment starts on its own line below the label, so that comments with
            // several lines are not mixed into the label column.
            if (0 == comment.length()) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println("\n" + aTool.getComment());
            }

            myOutPrintWriter.print(defaultTargetLabel);
            String defaultTarget = aTool.getDefaultTarget();
            if (0 == defaultTarget.length()) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println(defaultTarget);
            }

            String toolDisplayHandler = aTool.getDisplayHandler();
            if (toolDisplayHandler != null && toolDisplayHandler.length()>0) {
                myOutPrintWriter.print(displayHandlerLabel);
                myOutPrintWriter.println(toolDisplayHandler);
            }


            // MSA, SSA and APPLAUNCH tools are treated as command tools; the casts below depend on
            // the type string matching the concrete class, and a mismatch throws
            // ClassCastException.
            if(toolType.equals("MSA") || toolType.equals("SSA") ||
                    toolType.equals("APPLAUNCH")) {
                //tool is one of the command tools

                myOutPrintWriter.print(envVarLabel);
                MxEnvironmentVariable[] envVars=
                        ((MxCommandTool)aTool).getEnvVarsArray();
                if(envVars.length > 0) {
                    myOutPrintWriter.println();
                    for(int i=0; i < envVars.length; i++) {
                        MxEnvironmentVariable envVar = envVars[i];
                        myOutPrintWriter.print(envVar.getName());
                        myOutPrintWriter.print(equalString);
                        myOutPrintWriter.println(envVar.getValue());
                    }
                } else {
                    myOutPrintWriter.println(valueNoneLabel);
                }

                myOutPrintWriter.print(commandLineLabel);
                myOutPrintWriter.println(((MxCommandTool)aTool).getCommandLine());

                myOutPrintWriter.print(commandTypeLabel);
                myOutPrintWriter.println(((MxCommandTool) aTool).getCommandType());

                // Shell and log flag are written by joining label and value into one string
                // instead of using separate print calls; the output is the same.
                myOutPrintWriter.println(executionShellLabel +
                    ((MxCommandTool) aTool).getExecutedShell());

                myOutPrintWriter.println(logOutputLabel +
                    ((MxCommandTool) aTool).getSaveOutputToLog());

                // APPLAUNCH tools are also command tools, so they have already printed the command
                // block above; this adds the alert-driven flag and, only if non-empty, the
                // application parameters.
                if (toolType.equals("APPLAUNCH")) {
                    MxAppLaunchTool appLaunchTool = (MxAppLaunchTool) aTool;
                    // The boolean is boxed only to be printed, so it appears as true or false.
                    Boolean alertDriven = new Boolean(appLaunchTool.isAlertDriven());
                    myOutPrintWriter.print(alertDrivenLabel);
                    myOutPrintWriter.println(alertDriven);
                    String appParams = appLaunchTool.getAppParameters();
                    if (appParams != null && appParams.length()>0) {
                        myOutPrintWriter.print(appParamsLabel);
                        myOutPrintWriter.println(appParams);
                    }
                }
            } else if (toolType.equals("WEB")) {
                // For web tools the main URL is always printed; the small, status and current URLs
                // and the target format appear only when non-null and non-empty.
                MxWebLaunchTool webTool = (MxWebLaunchTool) aTool;
                myOutPrintWriter.print(mainURLLabel);
                myOutPrintWriter.println( webTool.getMainURL() );
                String smallURL = webTool.getSmallURL();

                if (smallURL != null && smallURL.length()>0) {
                    myOutPrintWriter.print(smallURLLabel);
                    myOutPrintWriter.println( smallURL );
                }
                String statusURL = webTool.getStatusURL();
                if (statusURL != null && statusURL.length()>0) {
                    myOutPrintWriter.print(statusURLLabel);
                    myOutPrintWriter.println( statusURL );
                }
                String currentURL = webTool.getCurrentURL();
                if (currentURL != null && currentURL.length()>0) {
                    myOutPrintWriter.print(currentURLLabel);
                    myOutPrintWriter.println( currentURL );
                }
                // The accepts-targets flag is always printed, as true or false.
                Boolean acceptsTargets = new Boolean(webTool.getAcceptsTargets());
                myOutPrintWriter.print(acceptsTargetsLabel);
                myOutPrintWriter.println( acceptsTargets );
                String targetFormat = webTool.getTargetFormat();
                if (targetFormat != null && targetFormat.length()>0) {
                    myOutPrintWriter.print(targetFormatLabel);
                    myOutPrintWriter.println( targetFormat );
                }
            } else if (toolType.equals("AUTOMATION")) {
                MxAutomationTool autoTool = (MxAutomationTool) aTool;
                String messageID = autoTool.getMessageID();
                myOutPrintWriter.print(messageIDLabel);
                myOutPrintWriter.println(messageID);
            }



            // Every tool type reaches this point; the parameters section is printed for all of
            // them.
            myOutPrintWriter.print(parametersLabel);
            MxParameter[] parmList = aTool.getParameters();
            int parmListLength = parmList.length;
            if(0 == parmListLength) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println();
                formatAndOutputParameterList(parmList);
            }

            // Only SSA tools have files to copy; the cast depends on the type string, as above.
            if(toolType.equals("SSA")) {
                myOutPrintWriter.print(copyFilesLabel);
                MxFileCopyPair[] filePairs =
                    ((MxSSACommandTool)aTool).getFiles();
                int filePairsLength = filePairs.length;
                if(0 == filePairsLength) {
                    myOutPrintWriter.println(valueNoneLabel);
                } else {
                    myOutPrintWriter.println();
                    formatAndOutputFilePairList(filePairs);
                }
            }

            if(toolType.equals("MSA")) {
                myOutPrintWriter.print(msaManagerNodeLabel);
                String msaManagerNode = ((MxMSACommandTool)aTool).getMsaManagerNode();
                if(null == msaManagerNode) {
                    myOutPrintWriter.println(valueNoneLabel);
                } else {
                    myOutPrintWriter.println(msaManagerNode);
                }
            }

            // The toolbox-enabled flag is always printed.
            myOutPrintWriter.println(toolboxEnabledLabel + aTool.getToolBoxEnabled());
            // Schedulable and job logging lines appear only when the flag is false, so when they
            // appear they always read false.
            if (!aTool.isSchedulable()) {
                myOutPrintWriter.println(schedulableLabel + aTool.isSchedulable());
            }
            if (!aTool.isJobLogEnabled()) {
                myOutPrintWriter.println(jobLoggingLabel + aTool.isJobLogEnabled());
            }

            // The whole toolbox section is skipped when the array is null or empty, or when its
            // first entry is null.
            MxObjectID [] toolboxIDList = aTool.getToolBoxes();
            if(null != toolboxIDList && 0 < toolboxIDList.length &&
                    null != toolboxIDList[0]) {
                // The first toolbox name goes on the label line; each further name goes on its own
                // line after EMPTY_LABEL, so three toolboxes give one labelled line and two
                // indented lines.
                myOutPrintWriter.print(toolboxesLabel);
                MxToolBoxName toolboxName =
                    (MxToolBoxName) toolboxIDList[0].getObjectName();
                myOutPrintWriter.println(toolboxName);

                // Starts at 1 because index 0 was printed on the label line; each later entry's
                // object name is cast to MxToolBoxName.
                for(int j=1; j < toolboxIDList.length; j++) {
                    myOutPrintWriter.print(emptyLabel);
                    toolboxName = (MxToolBoxName) toolboxIDList[j]
                            .getObjectName();
                    if(null == toolboxName) {
                        myOutPrintWriter.println(valueUnknownLabel);
                    } else {
                        myOutPrintWriter.println(toolboxName);
                    }
                }
            }

            myOutPrintWriter.print(includesOSLabel);
            MxToolFilter includes = aTool.getIncludeOSFilter();
            if(null == includes) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println(includes.toString());
            }

            myOutPrintWriter.print(includesHardwareLabel);
            includes = aTool.getIncludeHardwareFilter();
            if(null == includes) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println(includes.toString());
            }

            myOutPrintWriter.print(includesProtocolLabel);
            includes = aTool.getIncludeProtocolFilter();
            if(null == includes) {
                myOutPrintWriter.println(valueNoneLabel);
            } else {
                myOutPrintWriter.println(includes.toString());
            }

            myOutPrintWriter.print(clientAttributeListLabel);
            // getClientAttributes must return a non-null array, because length is read directly.
            MxNameValuePair[] nameValuePairList = aTool.getClientAttributes();
            if(nameValuePairList.length > 0) {
                myOutPrintWriter.println();
                // Each attribute takes one line: indent, name label and name, a second indent,
                // then value label and value; for example, a pair (color, red) prints both parts
                // on a single line separated by the blank prefix.
                for(int i=0; i < nameValuePairList.length; i++) {
                    MxNameValuePair pair = nameValuePairList[i];
                    myOutPrintWriter.print(emptyLabel);
                    myOutPrintWriter.print(clientAttributeNameLabel);
                    myOutPrintWriter.print(pair.getName());
                    myOutPrintWriter.print(emptyLabel);
                    myOutPrintWriter.print(clientAttributeValueLabel);
                    myOutPrintWriter.println(pair.getValue());
                }
            } else {
                myOutPrintWriter.println(valueNoneLabel);
            }
            // Blank line that separates one tool's report from the next.
            myOutPrintWriter.println();

            // Flushing after each tool makes every report visible as soon as it is complete, not
            // only when the whole list is done.
            myOutPrintWriter.flush();
        }

        // Reached only after the loop ends; an exception from a getter or a cast skips this exit
        // trace.
        DEBUG.exit(METHOD_NAME);
    }



    /*
     * private methods
     */

    /**
     * Formats the specified tool parameter list into a human readable form
     *
     * @param    parameterList      an array of MxToolParameter objects
     * to be formatted
     */
    private void formatAndOutputParameterList(MxParameter[] parameterList)
    {
        // Tracer name for this helper, used in its matching enter and exit calls.
        final String METHOD_NAME = "formatToolParameter(MxParameter[])";
        DEBUG.enter(METHOD_NAME);

        // The labels are fetched again here rather than passed in, so this helper uses the same
        // bundle keys as the caller.
        String valueNoneLabel = myBundle.getString("MXTOOL_VALUE_NONE_LABEL", VALUE_NONE_LABEL);
        String promptLabel = myBundle.getString("MXTOOL_PROMPT_LABEL", PROMPT_LABEL);
        String requiredLabel = myBundle.getString("MXTOOL_REQUIRED_LABEL", REQUIRED_LABEL);
        String optionalLabel = myBundle.getString("MXTOOL_OPTIONAL_LABEL", OPTIONAL_LABEL);
        String emptyLabel = myBundle.getString("MXTOOL_EMPTY_LABEL", EMPTY_LABEL);

        // Each parameter prints one line; for example, prompt Host with required true prints the
        // blank indent, then " Prompt: Host : Required".
        for (int i = 0; i < parameterList.length; i++) {
            MxParameter parameter = parameterList[i];
            String prompt = parameter.getPrompt();
            boolean required = parameter.getRequired();
            myOutPrintWriter.print(emptyLabel);
            myOutPrintWriter.print(promptLabel);
            if (null != prompt && 0 != prompt.length()) {
                myOutPrintWriter.print(prompt);
            } else {
                myOutPrintWriter.print(valueNoneLabel);
            }
            if(required) {
                myOutPrintWriter.print(requiredLabel);
            } else {
                myOutPrintWriter.print(optionalLabel);
            }
            // Ends the line that was built piece by piece with print.
            myOutPrintWriter.println();
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Formats the specified tool file copy pair list into a human readable form
     *
     * @param    filePairList      an array of MxFileCopyPair objects
     * to be formatted
     */
    private void formatAndOutputFilePairList(MxFileCopyPair[] filePairList)
    {
        // Tracer name for this helper, used in its matching enter and exit calls.
        final String METHOD_NAME = "formatFilePair(MxFileCopyPair[])";
        DEBUG.enter(METHOD_NAME);

       // These two labels are MessageFormat patterns; the blank prefix is plain text.
       String sourcePathLabel = myBundle.getString("MXTOOL_SOURCE_PATH_LABEL", SOURCE_PATH_LABEL);
       String destinationPathLabel = myBundle.getString("MXTOOL_DESTINATION_PATH_LABEL", DESTINATION_PATH_LABEL);
       String emptyLabel = myBundle.getString("MXTOOL_EMPTY_LABEL", EMPTY_LABEL);

        for (int i = 0; i < filePairList.length; i++) {
            MxFileCopyPair filePair = filePairList[i];
            // Both paths must be non-null, because toString is called on them.
            String source = filePair.getSourcePath().toString();
            String destination = filePair.getDestinationPath().toString();
            Integer index = new Integer(i);
            // The zero-based array position is the only format argument, so the first pair formats
            // with 0 and the second with 1.
            Object[] msgFormatParmList = new Object[]{index};
            // construct formatted label
            String sourceLabel =
                MessageFormat.format(sourcePathLabel, msgFormatParmList);
            String destLabel =
                MessageFormat.format(destinationPathLabel, msgFormatParmList);

            // Each pair takes two indented lines, source first and destination second, in array
            // order.
            myOutPrintWriter.print(emptyLabel);
            myOutPrintWriter.print(sourceLabel);
            myOutPrintWriter.println(source);
            myOutPrintWriter.print(emptyLabel);
            myOutPrintWriter.print(destLabel);
            myOutPrintWriter.println(destination);

        }


        // Exit trace for this helper; it is skipped if a path getter throws during the loop.
        DEBUG.exit(METHOD_NAME);
    }

}
