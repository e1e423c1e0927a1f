package com.hp.mx.utilities.xml;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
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
import com.hp.mx.core.toolmanager.filter.MxFilterOperator_t;
import com.hp.mx.core.toolmanager.filter.MxFilterType_t;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.core.toolmanager.filter.MxToolFilter;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Used for reading and writing tool configurations to an XML
 * file. See toollist.dtd for a definition of the XML element layout defined by 
 * this class.
 * 
 */

public class MxXMLToolBinder extends MxXMLObjectBinder
{
    /**
     * Name used for the debug tracer.
     */
    private static final String TRACER_NAME = "MxXMLToolBinder";

    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    //
    // XML data is maintained in files that agree with
    // one of these DTDs.
    //
    final static String DTD_FILE_NAME = "toollist.dtd";

    //
    // Root element tag name.
    //
    final static String ROOT_ELEMENT_TAG = "tool-list";

    //
    // String constants representing XML attributes and element tags.
    //
    final static String TOOL_NAME_ATTRIBUTE_NAME = "name";
    final static String MAX_TARGETS_ATTRIBUTE_NAME = "max-targets";
    final static String REVISION_ATTRIBUTE_NAME = "revision";
    final static String VISIBILITY_ATTRIBUTE_NAME = "visible";
    final static String SCHEDULABILITY_ATTRIBUTE_NAME = "schedulable";
    final static String JOB_LOG_ATTRIBUTE_NAME = "job-log";
    final static String COMMAND_TYPE_ATTRIBUTE_NAME = "command-type";

    final static String SSA_COMMAND_TOOL_ELEMENT_TAG = "ssa-command-tool";
    final static String MSA_COMMAND_TOOL_ELEMENT_TAG = "msa-command-tool";
    final static String WEB_LAUNCH_TOOL_ELEMENT_TAG = "web-launch-tool";
    final static String AUTOMATION_TOOL_ELEMENT_TAG = "automation-tool";
    final static String APP_LAUNCH_TOOL_ELEMENT_TAG = "app-launch-tool";

    // sub-elements of the tool type elements
    final static String SSA_BLOCK_ELEMENT_TAG = "ssa-block";
    final static String MSA_BLOCK_ELEMENT_TAG = "msa-block";
    final static String WEB_LAUNCH_BLOCK_ELEMENT_TAG = "web-block";
    final static String AUTOMATION_BLOCK_ELEMENT_TAG = "automation-block";
    final static String APP_LAUNCH_BLOCK_ELEMENT_TAG = "app-launch-block";

    // Command element tag name
    final static String COMMAND_LINE_ELEMENT_TAG = "command";

    // additional tool attributes
    final static String CATEGORY_ELEMENT_TAG = "category";
    final static String COMMENT_ELEMENT_TAG = "comment";
    final static String OWNER_ELEMENT_TAG = "owner";
    final static String DEFAULT_TARGET_ELEMENT_TAG = "default-target";
    final static String EXECUTE_AS_USER_ELEMENT_TAG = "execute-as-user";
    final static String JOB_DISPLAY_HANDLER_ELEMENT_TAG = "job-display-handler";
    final static String TOOLBOX_ENABLED_TAG = "toolbox-enabled";
    final static String ROLE_ENABLED_TAG = "role-enabled";
    final static String ROLE_ELEMENT_TAG = "role";
    final static String ROLE_NAME_ATTRIBUTE_NAME = "role-name";
    final static String TOOLBOX_ELEMENT_TAG = "toolbox";

    // AutomationTool related element tags
    final static String MESSAGE_ID_ELEMENT_TAG = "message-id";

    // Parameters for user prompt.
    final static String PARAMETER_ELEMENT_TAG = "parameter";
    final static String INDEX_ATTRIBUTE_NAME = "index";
    final static String PROMPT_ATTRIBUTE_NAME = "prompt";
    final static String REQUIRED_ATTRIBUTE_NAME = "required";

    // Saving the command output As part of an SSA tool.
    final static String LOG_ATTRIBUTE_NAME = "log";

    // SSA copy-block related element tags.
    final static String FILE_COPY_BLOCK_ELEMENT_TAG = "copy-block";
    final static String SOURCE_FILE_ELEMENT_TAG = "source";
    final static String DESTINATION_FILE_ELEMENT_TAG = "destination";
    final static String SOURCE_ATTRIBUTE_NAME = SOURCE_FILE_ELEMENT_TAG;
    final static String DEST_ATTRIBUTE_NAME = "dest";

    // MSA related element tags
    final static String EXECUTION_NODE_ELEMENT_TAG = "execution-node";

    // WebLaunchTool related tags.
    final static String CURRENT_URL_ELEMENT_TAG = "current-url";
    final static String MAIN_URL_ELEMENT_TAG = "main-url";
    final static String SIDE_URL_ELEMENT_TAG = "side-url";
    final static String STATUS_URL_ELEMENT_TAG = "status-url";
    final static String TARGET_FORMAT_ELEMENT_TAG = "target-format";
    final static String ACCEPTS_TARGETS_ATTRIBUTE_NAME = "accepts-targets";

    // AppLaunchTool related tags.
    final static String ALERT_DRIVEN_ATTRIBUTE_NAME = "alert-driven";

    // Filter related element and attribute tags
    final static String INCLUDE_FILTER_ELEMENT_TAG = "include-filter";
    final static String INCLUDE_FILTER_TYPE_ATTRIBUTE_NAME = "type";
    final static String NODE_FILTER_ELEMENT_TAG = "node-filter";
    final static String OPERATOR_ATTRIBUTE_NAME = "operator";
    final static String OPERATOR_EQ = "EQ";
    final static String OPERATOR_GE = "GE";
    final static String OPERATOR_LT = "LT";
    final static String OPERATOR_CONTAINS = "CT";
    final static String OPERATOR_NE = "NEQ";
    final static String OPERATOR_NOT_CONTAINS = "NCT";

    // Environment variable tags and attributes
    final static String ENV_VARIABLE_ELEMENT_TAG = "env-variable";
    final static String ENV_VAR_ATTRIBUTE_NAME = "name";

    // AppLaunch related tags.
    final static String APP_PARAMETERS_ELEMENT_TAG = "app-parameters";

    /**
     * Constructor.
     */
    public MxXMLToolBinder()
    {
        // call superclass constructor with DTD and root element info
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Called from the marshalling superclass method, this method generates
     * appropriate elements for the tools in question.
     *
     * @return An Element constructed from the tool.
     */

    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";

        DEBUG.enter(METHOD_NAME);

        // Only MxTool instances may be marshalled here; any other object fails this cast.
        MxTool tool = (MxTool) object;
        Element toolElement;

        //
        // We need to generate a different XML format depending on the type
        // of tool we are writing out.
        //
        if (tool instanceof MxSSACommandTool) {
            MxSSACommandTool commandTool = (MxSSACommandTool) tool;
            toolElement = createSSACommandToolElement(commandTool);
        } else if (tool instanceof MxMSACommandTool) {
            MxMSACommandTool commandTool = (MxMSACommandTool) tool;
            toolElement = createMSACommandToolElement(commandTool);
        } else if (tool instanceof MxWebLaunchTool) {
            MxWebLaunchTool webTool = (MxWebLaunchTool) tool;
            toolElement = createWebLaunchToolElement(webTool);
        } else if (tool instanceof MxAutomationTool) {
            MxAutomationTool automationTool = (MxAutomationTool) tool;
            toolElement = createAutomationToolElement(automationTool);
        } else {
	    MxAppLaunchTool appLaunchTool = (MxAppLaunchTool) tool;
            toolElement = createAppLaunchToolElement(appLaunchTool); 
        }

        // Generate the client attribute elements if any 
        toolElement = createClientAttributeElements(tool, toolElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Called from the superclass unmarshalling method, this method looks
     * for the appropriate elements containing tool data and constructs
     * tool objects from them.
     *
     * @param objectElement The element representing a single tool.
     * @return The tool constructed from the element.
     */

    protected Object unmarshalObject(Element objectElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalObject(Element)";

        DEBUG.enter(METHOD_NAME);

        MxTool tool = null;

        String toolElementTag = objectElement.getName();

        //
        // Call our helper method based on the type of tool the element
        // represents.
        //
        if (toolElementTag.equals(SSA_COMMAND_TOOL_ELEMENT_TAG)) {
            tool = unmarshalSSACommandTool(objectElement);
        } else if (toolElementTag.equals(MSA_COMMAND_TOOL_ELEMENT_TAG)) {
            tool = unmarshalMSACommandTool(objectElement);
        } else if (toolElementTag.equals(WEB_LAUNCH_TOOL_ELEMENT_TAG)) {
            tool = unmarshalWebLaunchTool(objectElement);
        } else if (toolElementTag.equals(AUTOMATION_TOOL_ELEMENT_TAG)) {
            tool = unmarshalAutomationTool(objectElement);
        } else {
	    // Any tag that is not one of the four recognised tool tags is read as an app-launch tool.
	    tool = unmarshalAppLaunchTool(objectElement);
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Create an element based on an SSA command tool.
     *
     * @param tool The SSA command tool for which to construct an element.
     * @return The corresponding element for the tool.
     */

    private Element createSSACommandToolElement(MxSSACommandTool tool)
    {
        final String METHOD_NAME = "createSSACommandToolElement(MxSSACommandTool)";

        DEBUG.enter(METHOD_NAME);

        // create a root element of the appropriate tag and generate common elements
        Element toolElement = new Element(SSA_COMMAND_TOOL_ELEMENT_TAG);
        // Common tool data comes first, followed by environment variables, then the ssa-block.
        toolElement = createCommonToolElements(tool, toolElement);
        toolElement = createCommonCommandToolElements(tool, toolElement); 

        // create the wrapper element for data related to SSA tools only
        Element ssaBlockElement = new Element(SSA_BLOCK_ELEMENT_TAG);

        // add the command element to the ssa-block element
        Element commandToolElement = createCommandToolElements(tool);
        if (commandToolElement != null)
            ssaBlockElement.addContent(commandToolElement);

        // Add the copy-block element if the tool has file copy info
        MxFileCopyPair[] pairList = tool.getFiles();
        // getFiles must return a non-null array. The copy-block element is written only when at
        // least one pair exists.
        if (pairList.length > 0) {
            Element fileCopyBlockElement = new Element(FILE_COPY_BLOCK_ELEMENT_TAG);
            if (pairList != null && pairList.length > 0) {
                for (int i=0; i < pairList.length; i++) {
                    MxFileCopyPair pair = pairList[i];
                    Element sourceElement = new Element(SOURCE_FILE_ELEMENT_TAG);
                    sourceElement.setText(pair.getSourcePath().toString());
                    Element destinationElement = new Element(DESTINATION_FILE_ELEMENT_TAG);
                    destinationElement.setText(pair.getDestinationPath().toString());
                    // Each source is immediately followed by its destination, which is what lets
                    // the reader pair them by position.
                    fileCopyBlockElement.addContent(sourceElement);
                    fileCopyBlockElement.addContent(destinationElement);
                }
            }
            ssaBlockElement.addContent(fileCopyBlockElement);
        }
 
        // Add the parameter prompt elements    
        ssaBlockElement = createParameterElements(tool, ssaBlockElement);

        // Add the SSA specific elements to the top-level element.
        toolElement.addContent(ssaBlockElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Create the element based on the data contained in the passed MSA command tool.
     *
     * @param tool The MSA tool containing the data.
     * @return The element containing the XML data.
     */

    private Element createMSACommandToolElement(MxMSACommandTool tool)
    {
        final String METHOD_NAME = "createMSACommandToolElement(MxMSACommandTool)";

        DEBUG.enter(METHOD_NAME);

        Element toolElement = new Element(MSA_COMMAND_TOOL_ELEMENT_TAG);
        toolElement = createCommonToolElements(tool, toolElement);
        toolElement = createCommonCommandToolElements(tool, toolElement);

        // create the MSA-specific wrapper element
        Element msaBlockElement = new Element(MSA_BLOCK_ELEMENT_TAG);

        // add the command element to the msa-block element
        Element commandToolElement = createCommandToolElements(tool);
   
        if (commandToolElement != null)
            msaBlockElement.addContent(commandToolElement);
        msaBlockElement = createParameterElements(tool, msaBlockElement);
        
        // The execution-node element is written only for a non-empty value. On reading, an absent
        // element leaves the tool's default.
        String executionNode = tool.getMsaManagerNode();
        if (executionNode != null && executionNode.length() > 0) {
            Element executionNodeElement = new Element(EXECUTION_NODE_ELEMENT_TAG);
            executionNodeElement.setText(executionNode);
            msaBlockElement.addContent(executionNodeElement);
        }

        // Add the MSA-specific wrapper block.
        toolElement.addContent(msaBlockElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Create the element based on the data contained in the passed WebLaunch tool.
     *
     * @param tool The WebLaunch tool containing the data.
     * @return The element containing the XML data.
     */

    private Element createWebLaunchToolElement(MxWebLaunchTool tool)
    {
        final String METHOD_NAME = "createWebLaunchToolElement(MxWebLaunchTool)";

        DEBUG.enter(METHOD_NAME);

        Element toolElement = new Element(WEB_LAUNCH_TOOL_ELEMENT_TAG);
        toolElement = createCommonToolElements(tool, toolElement);

        // create the Web Launch specific wrapper element
        Element webLaunchBlockElement = new Element(WEB_LAUNCH_BLOCK_ELEMENT_TAG);

        // put the boolean flag value into the appropriate attribute
        String acceptsTargetsString = new Boolean(tool.getAcceptsTargets()).toString();
        webLaunchBlockElement.setAttribute(ACCEPTS_TARGETS_ATTRIBUTE_NAME,
                                           acceptsTargetsString);

        String mainURL = tool.getMainURL();
        if (mainURL != null && mainURL.length() > 0) {
            Element mainURLElement = new Element(MAIN_URL_ELEMENT_TAG);
            mainURLElement.setText(mainURL);
            webLaunchBlockElement.addContent(mainURLElement);
        }
        String sideURL = tool.getSmallURL();
        if (sideURL != null && sideURL.length() > 0) {
            Element sideURLElement = new Element(SIDE_URL_ELEMENT_TAG);
            sideURLElement.setText(sideURL);
            webLaunchBlockElement.addContent(sideURLElement);
        }
        String statusURL = tool.getStatusURL();
        if (statusURL != null && statusURL.length() > 0) {
            Element statusURLElement = new Element(STATUS_URL_ELEMENT_TAG);
            statusURLElement.setText(statusURL);
            webLaunchBlockElement.addContent(statusURLElement);
        }
        String currentURL = tool.getCurrentURL();
        if (currentURL != null && currentURL.length() > 0) {
            Element currentURLElement = new Element(CURRENT_URL_ELEMENT_TAG);
            currentURLElement.setText(currentURL);
            webLaunchBlockElement.addContent(currentURLElement);
        }

        // Parameter elements go between the URL elements and target-format. Readers look children
        // up by name, so the position does not affect reading.
        webLaunchBlockElement = createParameterElements(tool, webLaunchBlockElement);

        String targetFormat = tool.getTargetFormat();
        if (targetFormat != null && targetFormat.length() > 0) {
            Element targetFormatElement = new Element(TARGET_FORMAT_ELEMENT_TAG);
            targetFormatElement.setText(targetFormat);
            webLaunchBlockElement.addContent(targetFormatElement);
        }

        // Add the Web Launch wrapper block
        toolElement.addContent(webLaunchBlockElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Create the element based on the data contained in the passed Automation tool.
     *
     * @param tool The Automation tool containing the data.
     * @return The element containing the XML data.
     */

    private Element createAutomationToolElement(MxAutomationTool tool)
    {
        final String METHOD_NAME = "createAutomationToolElement(MxAutomationTool)";

        DEBUG.enter(METHOD_NAME);

        Element toolElement = new Element(AUTOMATION_TOOL_ELEMENT_TAG);
        toolElement = createCommonToolElements(tool, toolElement);

        // Create the Automation Tool's wrapper element and add the
        // automation tool's messageID to it.
        Element automationBlockElement = new Element(AUTOMATION_BLOCK_ELEMENT_TAG);

        String messageID = tool.getMessageID();
        if (messageID != null && messageID.length() > 0) {
            Element messageIDElement = new Element(MESSAGE_ID_ELEMENT_TAG);
            messageIDElement.setText(messageID);
            automationBlockElement.addContent(messageIDElement);
        }

        toolElement.addContent(automationBlockElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Create an element based on an AppLaunch tool. 
     *
     * @param tool The AppLaunch tool for which to construct an element.
     * @return The corresponding element for the tool.
     */

    private Element createAppLaunchToolElement(MxAppLaunchTool tool)
    {
        final String METHOD_NAME = "createAppLaunchToolElement(MxAppLaunchTool)";

        DEBUG.enter(METHOD_NAME);

        // Create a root element of the appropriate tag and generate common elements
        Element toolElement = new Element(APP_LAUNCH_TOOL_ELEMENT_TAG);
        toolElement = createCommonToolElements(tool, toolElement);
        toolElement = createCommonCommandToolElements(tool, toolElement); 

        // Create the wrapper element for data related to AppLaunch tools only
        Element appLaunchBlockElement = new Element(APP_LAUNCH_BLOCK_ELEMENT_TAG);

	// Add the alert driven attribute to the AppLaunch tool block
	if (tool.isAlertDriven()) {
	    appLaunchBlockElement.setAttribute(ALERT_DRIVEN_ATTRIBUTE_NAME, 
	        Boolean.TRUE.toString());
	} else {
	    appLaunchBlockElement.setAttribute(ALERT_DRIVEN_ATTRIBUTE_NAME, 
	        Boolean.FALSE.toString());
	}

        // Add the command element to the app-launch-block element
        Element commandToolElement = createCommandToolElements(tool);
        if (commandToolElement != null) {
            appLaunchBlockElement.addContent(commandToolElement);
        }

        // Add the application parameters if the tool has them
        String appParams = tool.getAppParameters();
        // Unlike the other optional strings, app parameters are written whenever they are
        // non-null, so an empty string still produces an element.
        if (appParams != null) {
            Element appParamsElement = new Element(APP_PARAMETERS_ELEMENT_TAG);
            appParamsElement.setText(appParams);
            appLaunchBlockElement.addContent(appParamsElement);
        }

        // Add the AppLaunch specific elements to the top-level element.
        toolElement.addContent(appLaunchBlockElement);

        DEBUG.exit(METHOD_NAME);

        return toolElement;
    }

    /**
     * Add the XML elements representing data that all command tool types share.
     *
     * @param tool The tool containing the data.
     * @param element The pre-existing root element of the tool element.
     * @return The element with added XML data from the tool.
     */

    private Element createCommonCommandToolElements(MxCommandTool tool, Element element)
    {
        final String METHOD_NAME = "createCommonCommandToolElements(MxTool,Element)";

        DEBUG.enter(METHOD_NAME);

        // Add any environment variable nodes    
        MxEnvironmentVariable[] envVars = tool.getEnvVarsArray();
        if (envVars != null) {
            for (int i=0; i<envVars.length; i++ ) 
            {
                String name = envVars[i].getName();
                String value = envVars[i].getValue();
                // An environment variable with a null name or a null value is skipped entirely. It
                // therefore does not round-trip and shifts the positions of the variables after it
                // when the file is read back.
                if (name != null && value != null) {
                    Element envVarElement = new Element(ENV_VARIABLE_ELEMENT_TAG);
                    envVarElement.setAttribute(ENV_VAR_ATTRIBUTE_NAME, name);
                    envVarElement.setText(value);
                    element.addContent(envVarElement);
                }
            }
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Add the XML elements representing data that all tool types share to the 
     * supplied element.
     *
     * @param tool The tool containing the data.
     * @param element The pre-existing root element of the tool element.
     * @return The element with added XML data from the tool.
     */

    private Element createCommonToolElements(MxTool tool, Element element)
    {
        final String METHOD_NAME = "createCommonToolElements(MxTool,Element)";

        DEBUG.enter(METHOD_NAME);

        // put the name string into the root element
        element.setAttribute(TOOL_NAME_ATTRIBUTE_NAME, tool.getName().toString());

        // set the tool GUID value
        MxGUID guid = tool.getGUID();
        if (guid != null) {
            element.setAttribute("guid", tool.getGUID().toString());
        }

        // put the max targets into the root element if present
        int maxTargets = tool.getMaxTargets();
        // Zero and negative values are treated as "no limit recorded" and are not written. On
        // reading, a missing attribute leaves the tool's default.
        if (maxTargets > 0) {
            element.setAttribute(MAX_TARGETS_ATTRIBUTE_NAME, String.valueOf(maxTargets));
        }

        String revision = tool.getRevision();
        if (revision != null && revision.length() > 0) {
            element.setAttribute(REVISION_ATTRIBUTE_NAME, revision);
        }

        // if the tool is not visible, record this fact.
        if (!tool.getVisible()) {
            // Only a false value is written. When the attribute is absent, the reader leaves the
            // tool's default.
            element.setAttribute(VISIBILITY_ATTRIBUTE_NAME,
                                 Boolean.FALSE.toString());
        }

        // if the tool can not be scheduled, record this fact.
        if (!tool.isSchedulable()) {
            // Only a false value is written. When the attribute is absent, the reader leaves the
            // tool's default.
            element.setAttribute(SCHEDULABILITY_ATTRIBUTE_NAME,
                                 Boolean.FALSE.toString());
        }

        // if the tool has job logging disabled, record this fact
        if (!tool.isJobLogEnabled()) {
            // Only a false value is written. When the attribute is absent, the reader leaves the
            // tool's default.
            element.setAttribute(JOB_LOG_ATTRIBUTE_NAME,
                                 Boolean.FALSE.toString());
        }

        // record whether the tool accepts targets: the reader takes a missing attribute as false
        element.setAttribute(ACCEPTS_TARGETS_ATTRIBUTE_NAME,
                             new Boolean(tool.getAcceptsTargets()).toString());

        // add the category string to the category element
        Element categoryElement = new Element(CATEGORY_ELEMENT_TAG);
        // The category element is always written, even when the tool group is empty.
        categoryElement.setText(tool.getToolGroup());
        element.addContent(categoryElement);

        // add the description string to the description element
        String description = tool.getDescription();
        if (description != null && description.length() > 0) {
            Element descriptionElement = new Element("description");
            descriptionElement.setText(description);
            element.addContent(descriptionElement);
        }

        // add the comment string to the comment element
        String comment = tool.getComment();
        if (comment != null && comment.length() > 0) {
            Element commentElement = new Element(COMMENT_ELEMENT_TAG);
            commentElement.setText(comment);
            element.addContent(commentElement);
        }

        // add the tool owner to the owner element
        MxUserName owner = tool.getOwnedByName();
        // The owner is written only when it is non-null and non-empty.
        if (owner != null && owner.length() > 0) {
            Element ownerElement = new Element(OWNER_ELEMENT_TAG);
            ownerElement.setText(owner.toString());
            element.addContent(ownerElement);
        }

        // add the tool's default target to the default-target element
        String target = tool.getDefaultTarget();
        if (target != null && target.length() > 0) {
            Element targetElement = new Element(DEFAULT_TARGET_ELEMENT_TAG);
            targetElement.setText(target);
            element.addContent(targetElement);
        }

        // add the executed-by string if the tool has one
        String executeBy = tool.getExecutedBy();
        if (executeBy != null && executeBy.length() > 0) {
            Element executeByElement = new Element(EXECUTE_AS_USER_ELEMENT_TAG);
            executeByElement.setText(executeBy);
            element.addContent(executeByElement);
        }

        // add the display handler string if the tool has one
        String displayHandler = tool.getDisplayHandler();
        if (displayHandler != null && displayHandler.length() > 0) {
            Element displayHandlerElement = new Element(JOB_DISPLAY_HANDLER_ELEMENT_TAG);
            displayHandlerElement.setText(displayHandler);
            element.addContent(displayHandlerElement);
        }

        // add the toolbox-enabled element
        Element toolboxEnabledElement = new Element(TOOLBOX_ENABLED_TAG);
        // The toolbox-enabled element is always written, carrying "true" or "false" in its value
        // attribute. The reader relies on that attribute being present.
        if (tool.getToolBoxEnabled())
            toolboxEnabledElement.setAttribute("value", Boolean.TRUE.toString());
        else
            toolboxEnabledElement.setAttribute("value", Boolean.FALSE.toString());
        element.addContent(toolboxEnabledElement);

        // add any toolbox elements
        MxObjectID [] toolboxList = tool.getToolBoxes();
        // getToolBoxes must return a non-null array; an empty array writes no toolbox elements.
        for (int i = 0; i < toolboxList.length; i++) 
        {
            // Each object name is cast to MxToolBoxName, and entries whose name is null are
            // skipped.
            MxToolBoxName toolboxName = (MxToolBoxName) toolboxList[i].getObjectName();
            if (toolboxName != null) {
                Element toolboxElement = new Element(TOOLBOX_ELEMENT_TAG);
                toolboxElement.setAttribute("toolbox-name", toolboxName.toString());
                element.addContent(toolboxElement);
            }
        }

        // Add a filter list for the nodes on which this tool can run.
        element = createNodeFilterElements(tool, element);

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Create and add element(s) that contain information about the command 
     * executed by the passed tool.
     *
     * @param tool The tool containing the information about the command.
     * @return The added element if one was created.
     */

    private Element createCommandToolElements(MxCommandTool tool)
    {
        final String METHOD_NAME = "createCommandToolElements(MxCommandTool)";

        DEBUG.enter(METHOD_NAME);

        //
        // Add the command string to the command element.
        // 
        Element element = null;
        String commandLine = tool.getCommandLine();
        // No command element is written for a null or empty command line. Callers must therefore
        // accept a null return.
        if (commandLine != null && commandLine.length() > 0) {
            element = new Element(COMMAND_LINE_ELEMENT_TAG);
            element.setText(commandLine);
            
            //
            // Marshal out the command-type attribute.
            //
            element.setAttribute(COMMAND_TYPE_ATTRIBUTE_NAME,
                                 tool.getCommandType());
            
            // Record whether or not the command's output is to be saved.
            if (tool.getSaveOutputToLog()) {
                element.setAttribute(LOG_ATTRIBUTE_NAME,
                                     Boolean.TRUE.toString());
            } else {
                element.setAttribute(LOG_ATTRIBUTE_NAME,
                                     Boolean.FALSE.toString());
            }
            
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Add elements representing the data from the passed tool's parameter array
     * to the supplied element. If the parameter array has no elements, 
     * none are added. 
     *
     * @param tool The tool containing the parameter array.
     * @param element The element which we are to augment.
     * @return The original element with new parameter elements which representing 
     *         the tool's parameter array data, if any exist.
     */

    private Element createParameterElements(MxTool tool, Element element)
    {
        final String METHOD_NAME = "createParameterElements(MxTool,Element)";

        DEBUG.enter(METHOD_NAME);

        // Create the appropriate elements to store the tool parameter information.
        MxParameter [] parameterList = tool.getParameters();
        // getParameters must return a non-null array. Each parameter becomes one element with
        // index, prompt and required attributes.
        for (int i = 0; i < parameterList.length; i++) 
        {
            MxParameter parameter = parameterList[i];

            Element parameterElement = new Element(PARAMETER_ELEMENT_TAG);

            // The index is written in decimal, for example 2 becomes "2". The reader parses it
            // back with Integer.parseInt.
            String indexString = new Integer(parameter.getIndex()).toString();
            parameterElement.setAttribute(INDEX_ATTRIBUTE_NAME, indexString);
            parameterElement.setAttribute(PROMPT_ATTRIBUTE_NAME, 
                                          parameter.getPrompt());

            boolean required = parameter.getRequired();
            if (required) {
                parameterElement.setAttribute(REQUIRED_ATTRIBUTE_NAME,
                                              Boolean.TRUE.toString());
            } else {
                parameterElement.setAttribute(REQUIRED_ATTRIBUTE_NAME,
                                              Boolean.FALSE.toString());
            }

            element.addContent(parameterElement);
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Called by the createCommonToolElements() method to create include-filter
     * elements. 
     *
     * @param tool The tool whose filters are to be added to the element.
     * @param element The element to which the filter data is to be added.
     * @return The element with the added filter elements.
     */

    private Element createNodeFilterElements(MxTool tool, Element element)
    {
        final String METHOD_NAME = "createNodeFilterElements(MxTool,Element)";

        DEBUG.enter(METHOD_NAME);

        // Each filter in the include list expands into one include-filter element per OR clause.
        List filterList = tool.getIncludeFilterList();

        // Iterate through each filter and construct an entry underneath
        // the element.

        int filterListSize = filterList.size();

        for (int i=0; i<filterListSize; i++) 
        {
            MxToolFilter filter = (MxToolFilter) filterList.get(i);
            element = createToolFilterElement(filter, INCLUDE_FILTER_ELEMENT_TAG, element);
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Called by the createNodeFilterElements() method to create node-filter
     * elements. 
     *
     * @param filter The filter whose data is to be added to the element.
     * @param elementTag The tag of the filter elements to create.
     * @param element The element to which the filter data is to be added.
     * @return The element with the added filter elements.
     */

    private Element createToolFilterElement(MxToolFilter filter, String elementTag, 
                                              Element element)
    {
        final String METHOD_NAME = "createToolFilterElement(MxFilter,String,Element)";

        DEBUG.enter(METHOD_NAME);

        // Starting at -1 makes the first operator always open a filter element, as long as OR
        // indices are never -1. It also guarantees that filterElement is set before the first
        // node-filter is added to it.
        int currOrBlock = -1;

        MxNameValueOperator [] operatorList = filter.asArray();
        Element filterElement = null;

        for (int i=0; i<operatorList.length; i++) 
        {
            MxNameValueOperator nameValueOperator = operatorList[i];
            // if the OR clause index has changed, construct a new filter element
            int nextOrBlock = nameValueOperator.getOrIndex();
            // A new include-filter element is opened each time the OR-clause index changes between
            // consecutive operators, so each element holds one OR clause. For example, operators
            // with OR indices 0, 0, 1 produce two include-filter elements of the same type: the
            // first holds two node-filter children, the second holds one. Operators of one clause
            // must be adjacent in the array. Indices 0, 1, 0 would give three elements and
            // therefore three clauses.
            if (currOrBlock != nextOrBlock) 
            {
                // create a new filter element and put it into the parent element
                filterElement = new Element(elementTag);
                filterElement.setAttribute(INCLUDE_FILTER_TYPE_ATTRIBUTE_NAME, 
                                           filter.getFilterType().toString());
                element.addContent(filterElement);
                currOrBlock = nextOrBlock;
            }

            // Create the node-filter element and add to the filter element
            Element nodeFilterElement = new Element(NODE_FILTER_ELEMENT_TAG);
            nodeFilterElement.setAttribute("name", nameValueOperator.getName());
            nodeFilterElement.setAttribute(OPERATOR_ATTRIBUTE_NAME, 
                                           nameValueOperator.getOperator().toString());
            nodeFilterElement.setAttribute("value", nameValueOperator.getValue());
            filterElement.addContent(nodeFilterElement);
        }

        DEBUG.exit(METHOD_NAME);

        return element;
    }

    /**
     * Create an SSA command tool object from the data present in the XML
     * document.
     *
     * @param toolElement The element that contains the data.
     * @return The constructed tool.
     * @throws A parse exception if an error occurs during the creation process.
     */

    private MxSSACommandTool unmarshalSSACommandTool(Element toolElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalSSACommandTool(Element)";

        DEBUG.enter(METHOD_NAME);

        // Create a tool object, unmarshal the common data and cast it 
        // back to the correct type.
        MxSSACommandTool tool = new MxSSACommandTool();
        // The same object is returned by each helper, so the casts back to the concrete type
        // always succeed.
        tool = (MxSSACommandTool) unmarshalCommonToolData(toolElement, tool);
        tool = (MxSSACommandTool) unmarshalCommonCommandToolData(toolElement, tool);

        // Get the ssa-block element containing the SSA specific data.
        Element ssaBlockElement = toolElement.getChild(SSA_BLOCK_ELEMENT_TAG);

        // Use a generic command tool unmarshal call to unmarshal the command
        // and argument.

        tool = (MxSSACommandTool) unmarshalCommandToolData(ssaBlockElement, tool);

        // Create the file copy pairs
        Element fileCopyBlockElement = ssaBlockElement.getChild(FILE_COPY_BLOCK_ELEMENT_TAG);
        if (fileCopyBlockElement != null) {
            List sourceElementList = fileCopyBlockElement.getChildren(SOURCE_FILE_ELEMENT_TAG);
            // Sources and destinations are paired by position: the i-th source goes with the i-th
            // destination, as the writer emits them in alternating pairs. There must be at least
            // as many destination elements as source elements.
            List destinationElementList = fileCopyBlockElement.getChildren(DESTINATION_FILE_ELEMENT_TAG);
            int listSize = sourceElementList.size();

            for (int i=0; i<listSize; i++) 
            {
                Element sourceElement = (Element) sourceElementList.get(i);
                String source = sourceElement.getText();
                Element destElement = (Element) destinationElementList.get(i);
                String destination = destElement.getText();
                MxFileCopyPair pair = new MxFileCopyPair(source, destination);
                tool.addFileCopyPair(pair);
            }
        }

        // Add any parameter prompts.
        tool = (MxSSACommandTool) unmarshalParameterList(ssaBlockElement, tool);

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Create an MSA command tool object from the data present in the XML
     * document.
     *
     * @param toolElement The element that contains the data.
     * @return The constructed tool.
     * @throws A parse exception if an error occurs during the creation process.
     */

    private MxMSACommandTool unmarshalMSACommandTool(Element toolElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalMSACommandTool(Element)";

        DEBUG.enter(METHOD_NAME);

        // Create a tool object, unmarshal the common data and cast it 
        // back to the correct type.
        MxMSACommandTool tool = new MxMSACommandTool();
        tool = (MxMSACommandTool) unmarshalCommonToolData(toolElement, tool);
        tool = (MxMSACommandTool) unmarshalCommonCommandToolData(toolElement, tool);

        // Get the msa-block element containing the MSA specific data
        Element msaBlockElement = toolElement.getChild(MSA_BLOCK_ELEMENT_TAG);

        // Use a generic command tool unmarshal call to unmarshal the command
        // and argument.
        tool = (MxMSACommandTool) unmarshalCommandToolData(msaBlockElement, tool);
        Element executionNodeElement = msaBlockElement.getChild(EXECUTION_NODE_ELEMENT_TAG);
        if (executionNodeElement != null)
            tool.setMsaManagerNode(executionNodeElement.getText());
        tool = (MxMSACommandTool) unmarshalParameterList(msaBlockElement, tool);

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Create a WebLaunch tool object from the data present in the XML
     * document.
     *
     * @param toolElement The element that contains the data.
     * @return The constructed tool.
     * @throws A parse exception if an error occurs during the creation process.
     */

    private MxWebLaunchTool unmarshalWebLaunchTool(Element toolElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalWebLaunchTool(Element)";

        DEBUG.enter(METHOD_NAME);

        // Create a tool object, unmarshal the common data and cast it 
        // back to the correct type.
        MxWebLaunchTool tool = new MxWebLaunchTool();
        tool = (MxWebLaunchTool) unmarshalCommonToolData(toolElement, tool);

        // Get the web-block element containing the Web Launch specific data.
        Element wlaBlockElement = toolElement.getChild(WEB_LAUNCH_BLOCK_ELEMENT_TAG);

        // set the tool's accepts-targets flag
        String acceptsTargetsString = 
            wlaBlockElement.getAttributeValue(ACCEPTS_TARGETS_ATTRIBUTE_NAME);
        // The web-block writer always emits accepts-targets, so in this block the value
        // round-trips. A missing or unrecognised value reads as false.
        Boolean acceptsTargetFlag = new Boolean(acceptsTargetsString);
        assert(acceptsTargetFlag != null);
        tool.setAcceptsTargets(acceptsTargetFlag);

        // set the url fields in the Web Launch tool
        Element mainURLElement = wlaBlockElement.getChild(MAIN_URL_ELEMENT_TAG);
        if (mainURLElement != null)
        {
            String mainURL = mainURLElement.getText();
            if (mainURL != null && mainURL.length() > 0)
                tool.setMainURL(mainURL);
        }
        Element sideURLElement = wlaBlockElement.getChild(SIDE_URL_ELEMENT_TAG);
        if (sideURLElement != null)
        {
            String sideURL = sideURLElement.getText();
            if (sideURL != null && sideURL.length() > 0)
                tool.setSmallURL(sideURL);
        }
        Element statusURLElement = wlaBlockElement.getChild(STATUS_URL_ELEMENT_TAG);
        if (statusURLElement != null)
        {
            String statusURL = statusURLElement.getText();
            if (statusURL != null && statusURL.length() > 0)
                tool.setStatusURL(statusURL);
        }
        Element currentURLElement = wlaBlockElement.getChild(CURRENT_URL_ELEMENT_TAG);
        if (currentURLElement != null)
        {
            String currentURL = currentURLElement.getText();
            if (currentURL != null && currentURL.length() > 0)
                tool.setCurrentURL(currentURL);
        }
        
        tool = (MxWebLaunchTool) unmarshalParameterList(wlaBlockElement, tool);

        // Set the target format for the Web Launch tool.
        Element targetFormatElement = wlaBlockElement.getChild(TARGET_FORMAT_ELEMENT_TAG);
        if (targetFormatElement != null) {
            // An empty target-format element sets an empty string, whereas the writer omits the
            // element when the value is empty.
            tool.setTargetFormat(targetFormatElement.getText());
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Create an automation tool object from the data present in the XML
     * document.
     *
     * @param toolElement The element that contains the data.
     * @return The constructed tool.
     * @throws A parse exception if an error occurs during the creation process.
     */

    private MxAutomationTool unmarshalAutomationTool(Element toolElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalAutomationTool(Element)";

        DEBUG.enter(METHOD_NAME);

        // Create a tool object, unmarshal the common data and cast it 
        // back to the correct type.
        MxAutomationTool tool = new MxAutomationTool();
        tool = (MxAutomationTool) unmarshalCommonToolData(toolElement, tool); // common data

        // Get the automation-block element containing the Automation Tool specific data.
        Element autoBlockElement = toolElement.getChild(AUTOMATION_BLOCK_ELEMENT_TAG);

        // set the message ID
        Element messageIDElement = autoBlockElement.getChild(MESSAGE_ID_ELEMENT_TAG);
        if (messageIDElement != null) {
            String messageID = messageIDElement.getText();
            if (messageID != null && messageID.length() > 0)
                tool.setMessageID(messageID);
        }

        DEBUG.exit(METHOD_NAME);

        return tool;

    }

    /**
     * Create an AppLaunch command tool object from the data present in the XML
     * document.
     *
     * @param toolElement The element that contains the data.
     * @return The constructed tool.
     * @throws A parse exception if an error occurs during the creation process.
     */

    private MxAppLaunchTool unmarshalAppLaunchTool(Element toolElement)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalAppLaunchTool(Element)";

        DEBUG.enter(METHOD_NAME);

        // Create a tool object, unmarshal the common data and cast it 
        // back to the correct type.
        MxAppLaunchTool tool = new MxAppLaunchTool();
        tool = (MxAppLaunchTool) unmarshalCommonToolData(toolElement, tool);
        tool = (MxAppLaunchTool) unmarshalCommonCommandToolData(toolElement, tool);

        // Get the app-launch-block element containing the AppLaunch tool specific data.
        Element appBlockElement = toolElement.getChild(APP_LAUNCH_BLOCK_ELEMENT_TAG);

        // Set whether or not the the app launch tool is alert driven.
        String alertDriven = 
            appBlockElement.getAttributeValue(ALERT_DRIVEN_ATTRIBUTE_NAME);
        // When alert-driven is absent, the tool keeps its default. Otherwise only "true", ignoring
        // case, makes the tool alert driven.
        if (alertDriven != null) {
            Boolean alertDrivenFlag = new Boolean(alertDriven);
            tool.setAlertDriven(alertDrivenFlag); 
        }
    
        // Set any application parameters that the tool might have
        Element appParamElement = appBlockElement.getChild(APP_PARAMETERS_ELEMENT_TAG);
        // An empty app-parameters element is kept as an empty string. The writer emits the element
        // whenever the parameters are non-null, even if empty.
        if (appParamElement != null) 
            tool.setAppParameters(appParamElement.getText());

        // Use a generic command tool unmarshal call to unmarshal the command
        // and argument.
        tool = (MxAppLaunchTool) unmarshalCommandToolData(appBlockElement, tool);

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * An unmarshal method to extract data common to all command tool types.
     *
     * @param element The element containing the data.
     * @param tool The tool object which we are to fill with the data.
     * @return The tool object filled with data.
     * @throws A MxException if an error occurs.
     */

    private MxCommandTool unmarshalCommonCommandToolData(Element element,
                                                       MxCommandTool tool)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalCommonCommandToolData(Element,MxCommandTool)";

        DEBUG.enter(METHOD_NAME);

        // Set any environment variable values 
        List envVarList = element.getChildren(ENV_VARIABLE_ELEMENT_TAG);
        int listSize = envVarList.size();
        if (listSize > 0) {
            // Array position becomes the third constructor argument. This preserves the order in
            // which the env-variable elements appear in the file. When there are no env-variable
            // elements, the tool's array is not touched.
            MxEnvironmentVariable [] envVars = new MxEnvironmentVariable[listSize];

            // Iterate over each env variable element and create the env Vars array. 
            for (int i=0; i<listSize; i++) 
            {
                Element envElement = (Element) envVarList.get(i);

                String name = envElement.getAttributeValue(ENV_VAR_ATTRIBUTE_NAME);
                String value = envElement.getText();
                // The name comes from the name attribute and the value from the element text,
                // matching the writer's layout.
                envVars[i] = new MxEnvironmentVariable(name, value, i);
            }

            // Set the environment variable array for the tool.
            tool.setEnvVarsArray(envVars); 
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * An unmarshal method to extract data common to all tool types.
     *
     * @param element The element containing the data.
     * @param tool The tool object which we are to fill with the data.
     * @return The tool object filled with data.
     * @throws A MxException if an error occurs.
     */

    private MxTool unmarshalCommonToolData(Element element, MxTool tool)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalCommonToolData(Element,MxTool)";

        DEBUG.enter(METHOD_NAME);

        // set the tool's name field
        MxToolName toolName = new MxToolName(element
                                             .getAttributeValue(TOOL_NAME_ATTRIBUTE_NAME));
        tool.setName(toolName);

        // Set the guid for the tool if it has one
        String guidString = element.getAttributeValue("guid");
        if (guidString != null) {
            // The raw attribute text is passed through parseGUID before being used to build the
            // MxGUID.
            String goodGUID = parseGUID(guidString);
            MxGUID guid = new MxGUID(goodGUID);
            tool.setGUID(guid);
        }

        // Set the max targets field if it's present.
        String maxTargetsString = element.getAttributeValue(MAX_TARGETS_ATTRIBUTE_NAME);
        // max-targets is optional. Zero is accepted here, although the writer only emits values
        // above zero. A negative value and a non-numeric value both raise
        // MxInvalidNumericAttributeException carrying the attribute name and the raw text.
        if (maxTargetsString != null) {
            try
            {
                int maxTargets = Integer.parseInt(maxTargetsString);

                // Reject the value if it is negative.
                if (maxTargets < 0)
                {
                    MxInvalidNumericAttributeException negativeException = 
                        new MxInvalidNumericAttributeException
                        (1,
                         MAX_TARGETS_ATTRIBUTE_NAME, maxTargetsString);
                    
                    DEBUG.exception(negativeException);                    
                    DEBUG.exit(METHOD_NAME);

                    throw negativeException;
                }

                tool.setMaxTargets(maxTargets);
            }
            catch (NumberFormatException e)
            {
                MxInvalidNumericAttributeException formatException = 
                    new MxInvalidNumericAttributeException
                    (0,
                     MAX_TARGETS_ATTRIBUTE_NAME, maxTargetsString);
                
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                
                throw formatException;
            }
        }

        // Set the revision name.
        String revision = element.getAttributeValue(REVISION_ATTRIBUTE_NAME);
        if (revision != null) {
            tool.setRevision(revision);
        }

        // Get the visibility of the tool.
        String visible = element.getAttributeValue(VISIBILITY_ATTRIBUTE_NAME);
        if (visible != null) {
            // Only the exact, case-sensitive string "true" sets TRUE, and every other value sets
            // FALSE. When the attribute is absent, the tool keeps its constructed default. The
            // writer emits this attribute only when the flag is false.
            if (visible.equals(Boolean.TRUE.toString()))
                tool.setVisible(Boolean.TRUE);
            else
                tool.setVisible(Boolean.FALSE);
        }

        // Get the schedulability status of the tool.
        String schedulable = element.getAttributeValue(SCHEDULABILITY_ATTRIBUTE_NAME);
        // Same rule as visibility: exact "true" gives TRUE, any other present value gives FALSE,
        // and an absent attribute leaves the default.
        if (schedulable != null) {
            if (schedulable.equals(Boolean.TRUE.toString()))
                tool.setSchedulable(Boolean.TRUE);
            else
                tool.setSchedulable(Boolean.FALSE);
        }

        // Get the job logging capability of the tool.
        String jobLoggingEnabled = element.getAttributeValue(JOB_LOG_ATTRIBUTE_NAME);
        // Same rule as visibility: exact "true" gives TRUE, any other present value gives FALSE,
        // and an absent attribute leaves the default.
        if (jobLoggingEnabled != null) {
            if (jobLoggingEnabled.equals(Boolean.TRUE.toString()))
                tool.setJobLogEnabled(Boolean.TRUE);
            else
                tool.setJobLogEnabled(Boolean.FALSE);
        }

        // Get the target accepting capability of the tool
        String acceptsTargetsString = 
            element.getAttributeValue(ACCEPTS_TARGETS_ATTRIBUTE_NAME);
        // new Boolean(String) is true only for "true", ignoring case. A missing attribute gives
        // null, which reads as false. The assert can never fail, because a constructor never
        // returns null.
        Boolean acceptsTargetFlag = new Boolean(acceptsTargetsString);
        assert(acceptsTargetFlag != null);
        tool.setAcceptsTargets(acceptsTargetFlag);

        // Get the category of the tool.
        Element categoryElement = element.getChild(CATEGORY_ELEMENT_TAG);
        if (categoryElement != null) 
            tool.setToolGroup(categoryElement.getText());

        // Set the description of the tool
        Element descriptionElement = element.getChild("description");
        if (descriptionElement != null) 
            tool.setDescription(descriptionElement.getText());

        // Set the comment of the tool
        Element commentElement = element.getChild(COMMENT_ELEMENT_TAG);
        if (commentElement != null) 
            tool.setComment(commentElement.getText());

        // Set the tool owner 
        Element ownerElement = element.getChild(OWNER_ELEMENT_TAG);
        if (ownerElement != null) {
            // An empty owner element still creates an owner name, built from an empty string.
            MxUserName ownerName = new MxUserName(ownerElement.getText());
            tool.setOwnedByName(ownerName);
        }

        // Set the default target 
        Element targetElement = element.getChild(DEFAULT_TARGET_ELEMENT_TAG);
        if (targetElement != null) {
            String target = targetElement.getText();
            tool.setDefaultTarget(target);
        }

        // Set the "executed by" value 
        Element executedByElement = element.getChild(EXECUTE_AS_USER_ELEMENT_TAG);
        if (executedByElement != null) {
            String executedBy = executedByElement.getText();
            // A value consisting only of whitespace is ignored. A non-blank value is stored
            // untrimmed, so surrounding spaces are kept.
            if (executedBy.trim().length() > 0) 
                tool.setExecutedBy(executedBy);
        }

        // Set the job display handler for the tool if it is present.
        Element displayHandlerElement = element.getChild(JOB_DISPLAY_HANDLER_ELEMENT_TAG);
        if (displayHandlerElement != null) {
            String displayHandler = displayHandlerElement.getText();
            // As with execute-as-user, blank text is ignored and other text is stored as written.
            if ( displayHandler.trim().length() > 0) {
                tool.setDisplayHandler(displayHandler);
            }
        }

        // set the toolbox enabled flag
        Element roleEnabledElement = element.getChild(ROLE_ENABLED_TAG);
        // Both the role-enabled and toolbox-enabled forms are read, and both set the same toolbox
        // flag. Because toolbox-enabled is read second, its value wins when both are present. The
        // writer only ever emits toolbox-enabled.
        if (roleEnabledElement != null) {
            String toolboxEnabledString = roleEnabledElement.getAttributeValue("value");
            // The value attribute must be present on this element, because equals is called on it.
            // Only the exact string "true" enables the flag; any other value disables it.
            if (toolboxEnabledString.equals(Boolean.TRUE.toString()))
                tool.setToolBoxEnabled(true);
            else
                tool.setToolBoxEnabled(false);
        }

        // set the toolbox enabled flag
        Element toolboxEnabledElement = element.getChild(TOOLBOX_ENABLED_TAG);
        if (toolboxEnabledElement != null) {
            String toolboxEnabledString = toolboxEnabledElement.getAttributeValue("value");
            if (toolboxEnabledString.equals(Boolean.TRUE.toString()))
                tool.setToolBoxEnabled(true);
            else
                tool.setToolBoxEnabled(false);
        }

        // set the toolbox names
        List toolboxElementList = element.getChildren(ROLE_ELEMENT_TAG);
        int toolboxElementListSize = toolboxElementList.size();
        for (int i=0; i<toolboxElementListSize; i++) 
        {
            Element toolboxElement = (Element)toolboxElementList.get(i);
            String toolboxNameString = toolboxElement.getAttributeValue(ROLE_NAME_ATTRIBUTE_NAME);
            MxToolBoxName toolboxName= new MxToolBoxName(toolboxNameString);
            tool.addToolBox(toolboxName);
        }

        // set the toolbox names
        toolboxElementList = element.getChildren(TOOLBOX_ELEMENT_TAG);
        toolboxElementListSize = toolboxElementList.size();
        for (int i=0; i<toolboxElementListSize; i++) 
        {
            Element toolboxElement = (Element)toolboxElementList.get(i);
            String toolboxNameString = toolboxElement.getAttributeValue("toolbox-name");
            MxToolBoxName toolboxName= new MxToolBoxName(toolboxNameString);
            tool.addToolBox(toolboxName);
        }

        // Unmarshal & set the tool's filter lists
        tool = unmarshalFilterLists(element, tool);

        // Unmarshal any client attribute elements.
        tool = (MxTool) unmarshalClientAttributeElements(element, tool);

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Unmarshal data common to all command tools from an element representing one of 
     * the command tool elements, and create and return a populated MxCommandTool.
     *
     * @param element The element representing one of the concrete command tool types.
     * @param tool The tool object we are filling with data from the element's children.
     * @return The populated tool.
     * @throws A MxException if an error occurs during processing.
     */

    private MxCommandTool unmarshalCommandToolData(Element element,
                                                 MxCommandTool tool)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalCommandToolData(Element,MxCommandTool)";

        DEBUG.enter(METHOD_NAME);

        // Get the "command" element, which contains all the command information. 
        Element commandElement = element.getChild(COMMAND_LINE_ELEMENT_TAG);
        if (commandElement != null) {

            // Extract and set the command string
            String commandLine = commandElement.getText();
            // An empty command element still sets the command line, to an empty string.
            if (commandLine != null) {
                tool.setCommandLine(commandLine);
            }

            // Extract and set the command type.
            String commandType = commandElement.getAttributeValue(COMMAND_TYPE_ATTRIBUTE_NAME);
            // An absent command-type leaves the tool's default.
            if (commandType != null) {
                tool.setCommandType(commandType);
            }

            // Record whether or not the command's output is to be saved.
            
            String saveToLog = commandElement.getAttributeValue(LOG_ATTRIBUTE_NAME);
            // A missing log attribute reads as false, so output is not saved unless the file says
            // "true", ignoring case.
            Boolean saveToLogFlag = new Boolean(saveToLog);
            tool.setSaveOutputToLog(saveToLogFlag);
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Unmarshall information from a supplied element representing all the parameter elements 
     * existing within it and set the parameter array of the tool which we were passed. There
     * are no constraints on how many parameter elements are contained underneath the passed
     * known element.
     *
     * @param element The root element under which we expect parameter element(s) to exist.
     * @param tool The tool object which we are to populate.
     * @return The populated tool.
     * @throws A MxException  if an error occurs during processing.
     */

    private MxTool unmarshalParameterList(Element element, MxTool tool)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalParameterList(Element,MxTool)";

        DEBUG.enter(METHOD_NAME);

        // read all of the children of the root element with the tag "parameter"
        List parameterList = element.getChildren(PARAMETER_ELEMENT_TAG);

        int listSize = parameterList.size();

        // iterate through the child elements and create a parameter per element
        for (int i=0; i<listSize; i++) 
        {
            Element parmElement = (Element) parameterList.get(i);

            int index;
            String indexString = parmElement.getAttributeValue(INDEX_ATTRIBUTE_NAME);

            try
            {
                // A missing index attribute passes null to parseInt, which throws
                // NumberFormatException. A missing index is therefore reported the same way as a
                // non-numeric one.
                index = Integer.parseInt(indexString);
            }
            catch (NumberFormatException e)
            {
                MxInvalidNumericAttributeException formatException = 
                    new MxInvalidNumericAttributeException
                    (0,
                     INDEX_ATTRIBUTE_NAME, indexString);
                
                DEBUG.exception(formatException);                DEBUG.exit(METHOD_NAME);                
                throw formatException;
            }

            String prompt = parmElement.getAttributeValue(PROMPT_ATTRIBUTE_NAME);

            // A missing or unrecognised required attribute gives false.
            Boolean requiredFlag = new Boolean(
                 parmElement.getAttributeValue(REQUIRED_ATTRIBUTE_NAME));

            MxParameter parameter = new MxParameter(index, prompt, requiredFlag.booleanValue());
            tool.addParameter(parameter);
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Unmarshalls filter information from a supplied element and sets any 
     * filters in the tool which correspond to the same name as the filters 
     * contained underneath the passed element.
     *
     * @param element The element whose children are to be unmarshalled and 
     * processed as filter information.
     * @param tool The tool for which we are to process node filters.
     * @return The populated tool.
     * @throws A MxException if an error occurs during processing.
     */

    private MxTool unmarshalFilterLists(Element element, MxTool tool)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalFilterLists(Element,MxTool)";

        DEBUG.enter(METHOD_NAME);

        // Get the filter elements whose children define the filter, and retrieve 
        // the filter collection from a helper method.

        List filterList = element.getChildren(INCLUDE_FILTER_ELEMENT_TAG);

        Collection filterCollection = unmarshalNodeFilterList(filterList);
        if (filterCollection != null) {
            Iterator iter = filterCollection.iterator();
            while (iter.hasNext()) 
            {
                MxToolFilter filter = (MxToolFilter) iter.next(); 
                // Each filter is handed to the tool separately, one per distinct filter type.
                tool.setIncludeFilter(filter);
            }
        }

        DEBUG.exit(METHOD_NAME);

        return tool;
    }

    /**
     * Returns the collection of filters corresponding to the filter elements 
     * supplied under the passed element list of children called from within 
     * the unmarshalFilterLists() method.
     *
     * @param elementList The list of children of an element for which we are to 
     * derive filters.
     * @return The collection of filters constructed from the child elements.
     * @throws A MxException if an error occurs during processing.
     */

    private Collection unmarshalNodeFilterList(List elementList)
    throws MxException
    {
        final String METHOD_NAME = "unmarshalNodeFilterList(List)";

        DEBUG.enter(METHOD_NAME);

        // process each child in the list
        int listSize = elementList.size();
        HashMap filterMap= new HashMap();

        for (int i=0; i<listSize; i++) 
        {
            // Get each filter element and determine the filter type
            Element element = (Element) elementList.get(i);
            String type = element.getAttributeValue(INCLUDE_FILTER_TYPE_ATTRIBUTE_NAME);
            // The type attribute is looked up by label, and the result is used as the key that
            // groups elements into one filter.
            MxFilterType_t filterType = MxFilterType_t.getByLabel(type);

            // Get or create the appropriate filter and store it in a hash 
            // table if we had to create it.
            MxToolFilter filter = (MxToolFilter) filterMap.get(filterType);
            // A later include-filter element with a type already seen is merged into the existing
            // filter as its next OR clause. This mirrors the writer, which emits one element per
            // OR clause, all carrying the same type attribute. Elements with different types build
            // separate filters.
            if (filter != null) {
                filter.beginNextOrClause();
            }  
            else {
                filter = new MxToolFilter(filterType);
                filterMap.put(filterType, filter);
            }

            // For each child of the filter, create a name value operator expression 
            // and add it to the filter.

            // Get the child elements representing actual filters
            List nodeFilterList = element.getChildren(NODE_FILTER_ELEMENT_TAG);

            // Process each child by creating a MxNameValueOperator for it.
            int nodeFilterListSize = nodeFilterList.size();
            for (int j=0; j<nodeFilterListSize; j++) 
            {
                Element nodeFilterElement = (Element)nodeFilterList.get(j);
                String name = nodeFilterElement.getAttributeValue("name");
                String value = nodeFilterElement.getAttributeValue("value");
                String opValue = nodeFilterElement.getAttributeValue(OPERATOR_ATTRIBUTE_NAME);
                // The operator label is lower-cased before lookup, so "EQ" and "eq" in the file
                // resolve to the same operator. The operator attribute must be present: a missing
                // one makes toLowerCase fail.
                MxFilterOperator_t oper = MxFilterOperator_t.getByLabel(opValue.toLowerCase());

                // create an appropriate MxNameValueOperator 
                MxNameValueOperator nameValueOperator = 
                    new MxNameValueOperator(name, oper, value);
        
                // Add the operator expression to the filter.
                filter.add(nameValueOperator);
            }
        }

        DEBUG.exit(METHOD_NAME);

        // The filters come back from a HashMap, so their order is not the order of the elements in
        // the file. There is one filter per distinct type.
        return filterMap.values();
    }
}
