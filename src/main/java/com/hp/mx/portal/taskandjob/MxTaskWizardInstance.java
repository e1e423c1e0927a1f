package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.foldermanager.QueryEnumerator;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxAutomationTool;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxParameter;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.MxWebLaunchTool;
import com.hp.mx.core.toolmanager.filter.MxFilterFailureException;
import com.hp.mx.core.toolmanager.filter.MxNodeToolFilter;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.NotBoundException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxTaskWizardInstance
{
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskWizardInstance", ""); 

    public static final int TOOL_TYPE_UNKNOWN = 0;
    public static final int TOOL_TYPE_MSA = 1;
    public static final int TOOL_TYPE_SSA = 2;
    public static final int TOOL_TYPE_APPLAUNCH = 3;
    public static final int TOOL_TYPE_AUTOMATION = 4;
    public static final int TOOL_TYPE_WEBLAUNCH = 5;

    public static final int OP_SYS_COLUMNWIDTH = 30;
    public static final int NEW_TASK_MAX_TOOL_NAME = 60;
    public static final int NODE_STRING_MAX_LENGTH = 4;

    public static final int NO_MAX_TARGETS = -1;

    public static final int NO_SAVE_ERROR = 0;
    public static final int LIST_SAVE_ERROR = 1;
    public static final int NODE_SAVE_ERROR = 2;
    public static final int TIME_FILTER_SAVE_ERROR = 3;
    public static final int TOOL_SAVE_ERROR = 4;
    public static final int GENERIC_ERROR = 5;
    public static final int AUTHORIZATION_ERROR = 6;
    public static final int X_WINDOW_LOC_ERROR = 7;
    
    public static final int MINIMUM_SCREEN_WIDTH = 800;
    public static final int MINIMUM_SCREEN_HEIGHT = 600;

    public static final int NODE_LIST_POPUP_WIDTH = 325;
    public static final int NODE_LIST_POPUP_HEIGHT = 310;

    private MxTool myTool = null;
    private MxObjectID myToolGUID = null;
    private String myToolHelpID = null;
    private String myToolHelpURL = null;
    private boolean myToolTargetsEvents = false;
    private MxObjSelections mySelections = null;
    private boolean myIsEditing = false;
    private TaskUserParameters myTaskUserParameters = null;
    private MxTool_i18n myTool_i18n = null;
    private String myToolError = null;
    private boolean myToolIsSchedulable = false;
    private boolean myIsFirstTime = true;
    private String myToolListType = "";
    private String myToolSelectionType = "";
    private MxCommandTool myCommandTool = null;
    private List myCustomParamPages = null;
    private MxParameter [] myParameterList = null;
    private TaskClient myTaskClient = null;
    private MxToolClient myToolClient = null;
    private MxNodeClient myNodeClient = null;
    private MxUserClient myUserClient = null;
    private MxQueryClient myQueryClient = null;
    private NodeTypeMapper myMapper = NodeTypeMapper.getDefaultMapper();
    private MxLoginBean myLoginBean = null;
    private String myJobID = null;
    private MxObjectID myTaskID = null;
    private String myTaskName = null;
    private TaskObject myEditTaskObject = null;
    private boolean  myUseToolNodes = false;
    private MxObjList myWizardNodes = new MxObjList();
    private MxObjList myToolNodes = new MxObjList();
    private String mySelectedNodes = "";
    private String mySelectedNodesFunc = null;
    private MxActionList myActionList = null;
    private boolean myAcceptsTargets = true;
    private int myMaxNumTargets = NO_MAX_TARGETS;
    private String myDefaultTarget = null;
    private boolean myListSelected = false;
    private String myListName = null;
    private int myListID = 0;
    private QueryEnumerator myQueryEnumerator = null;
    private MxTaskWizardQueryListener myQueryListener = null;
    private MxTaskAndJobTableModel myNodeBucketTableModel = null;
    private MxTableController myNodeBucketTableController = null;
    private MxTableView myNodeBucketTableView = null;
    private MxTaskAndJobMessages myMessages = new MxTaskAndJobMessages();
    private MxTaskAndJobResourceBundle myRB = null;
    private int myScreenWidth = MINIMUM_SCREEN_WIDTH;
    private int myScreenHeight = MINIMUM_SCREEN_HEIGHT;
    private boolean myShowEditTaskMessage = false;
    private String myTimeStamp = null;
    
    public MxTaskWizardInstance(MxLoginBean loginBean, MxActionList actionList,
                                MxObjSelections selectionList, String toolGUID,
                                String timeStamp)
    {
        this(timeStamp);
        initializeClients(loginBean);
        myActionList = actionList;
        mySelections = selectionList;
        myToolGUID = new MxObjectID(new MxGUID(toolGUID));
        try
        {
            myTool = myToolClient.getTool(myToolGUID);
        }
        catch (MxUndefinedToolException ex)
        {
            MxAction action = myActionList.getById(toolGUID);
            myToolError = buildMissingToolError(action.getTitleForWorkspace(myLoginBean));
        }
        catch (Throwable e)
        {
            myToolError = e.getLocalizedMessage();
        }
        
        if (myToolError != null)
        {
            return;
        }
        
        initializeInstance();
        if (myToolIsSchedulable)
        {
            buildUniqueTaskName();
        }
    }

    public MxTaskWizardInstance(MxLoginBean loginBean, 
                                MxObjSelections selectionList, 
                                String taskID, String timeStamp)
    {
        this(timeStamp);

        initializeClients(loginBean);

        myIsEditing = true;
        mySelections = selectionList;
        
        try
        {
            myEditTaskObject = myTaskClient.getTask(
                                    new MxObjectID(
                                            new MxGUID(taskID)));
        }
        catch (Throwable e)
        {
            myToolError = e.getLocalizedMessage();
        }
        
        if (myToolError != null)
        {
            return;
        }
        
        myTool = myEditTaskObject.getMxTool();
        myToolGUID = myTool.getObjectID();
        try
        {
            myToolClient.getTool(myToolGUID);
        }
        catch (MxUndefinedToolException ex)
        {
            myToolError = buildMissingToolError(myTool.getNameString());
        }
        catch (Throwable e)
        {
            myToolError = e.getLocalizedMessage();
        }
        
        if (myToolError != null)
        {
            return;
        }
        
        initializeInstance();
        myTaskUserParameters = myEditTaskObject.getToolParameters();
        myTaskName = myEditTaskObject.getNameString();
    }

    public MxTaskWizardInstance(String timeStamp)
    {
        super();
        myTimeStamp = timeStamp;
    }

    public MxTaskAndJobMessages getMessages()
    {
        return myMessages;
    }

    public synchronized boolean initTargetSelection (
                                        MxObjSelections selections, 
                                        MxLoginBean loginBean, 
                                        boolean taskWizard,
                                        int maxTargets)
    {
        boolean listCleared = false;

        if (mySelections == null)
        {
            mySelections = selections;
        }

        initializeClients(loginBean);
        
        if (taskWizard == false)
        {
            //
            // Called from a plain tree rather than the task wizard
            //
            myTool = null;
            myToolTargetsEvents = false;
            myMaxNumTargets = maxTargets;
            myDefaultTarget = null;
        }

        if (myMaxNumTargets != NO_MAX_TARGETS)
        {
            mySelections.clearByType(3);
            listCleared = true;
        }

        if (taskWizard && !myToolSelectionType.equalsIgnoreCase(""))
        {
            //
            // Enforce the tool's selection type (list or individual)
            //
            if (myToolSelectionType.equalsIgnoreCase("list"))
            {
                mySelections.clearByType(1);
                mySelections.clearByType(4);
            }
            if (myToolSelectionType.equalsIgnoreCase("individual"))
            {
                mySelections.clearByType(3);
                listCleared = true;
            }
        }
        return(listCleared);
    }

   public String getTimeStamp() {
        return myTimeStamp;
    }

    private void initializeClients(MxLoginBean loginBean)
    {
        if (myLoginBean == null)
        {
            myLoginBean = loginBean;
            myToolClient = myLoginBean.getToolCtlr();
            myTaskClient = myLoginBean.getTaskCtlr();
            myNodeClient = myLoginBean.getNodeCtlr();
            myUserClient = myLoginBean.getUserCtlr();
            myQueryClient = myLoginBean.getQueryClient();
            myRB = new MxTaskAndJobResourceBundle(myLoginBean.getLocale());
            List cols = new Vector();
            cols.add(myRB.getString("SYSTEM_NAME"));
            cols.add(myRB.getString("OS"));
            cols.add(myRB.getString("TYPE"));
            cols.add(myRB.getString("LAUNCH_OK"));
            cols.add(myRB.getString("KEEP"));
            myNodeBucketTableModel = new MxTaskAndJobTableModel(cols);
            myNodeBucketTableController = new MxTableController();
            myNodeBucketTableController.setTableModelWithSorting(myNodeBucketTableModel);
            MxTableSortingModel sort = myNodeBucketTableController.getSortingModelOrNull();
            sort.sortTable(3, true);
            myNodeBucketTableView = new MxTableView();
            myNodeBucketTableView.setId("ID_MY_TABLE");
            myNodeBucketTableView.setUrlHandler(new StringBuffer().
                                                    append("/mxportal/taskandjob/targetSelectionNodeBucket.jsp?timeStamp=").
                                                    append(encodeUrlParam(myTimeStamp)).toString());
            myNodeBucketTableController.setTableView(myNodeBucketTableView);
        }
        return;
    }
    
    /**
     * Initialize the instance.   We have the tool.
     *
     */
    private void initializeInstance()
    {
        myTool_i18n = new MxTool_i18n(myTool, myLoginBean.getLocale());
        myCustomParamPages = getToolCPPs();
        myMaxNumTargets = getToolMaxNumTargets();
        myAcceptsTargets = myTool.getAcceptsTargets();
        myDefaultTarget = myTool.getDefaultTarget();
        myToolIsSchedulable = myTool.isSchedulable();
        myToolListType = getToolListType();
        myToolSelectionType = getToolSelectionType();
        myToolHelpID = myTool.getClientAttribute("helpID");
        myToolHelpURL = myTool.getClientAttribute("help-url");
        myToolTargetsEvents = doesToolTargetEvents();

        switch (getToolType())
        {
            case TOOL_TYPE_MSA:
            case TOOL_TYPE_SSA:
            case TOOL_TYPE_APPLAUNCH:
                myCommandTool = (MxCommandTool)myTool;
                if (isXwindow()) {
                    myToolIsSchedulable = false;
                }
                break;
            case TOOL_TYPE_WEBLAUNCH:
                myToolIsSchedulable = false;
                break;
        }

        myParameterList = myTool.getParameters();
    }
    
    /**
     * Return a String representing the error received while
     * loading the tool or task.
     *
     * @return the String representing the error
     */
    public String getToolError()
    {
        return(myToolError);
    }

    public MxTaskAndJobResourceBundle getRB()
    {
        return(myRB);
    }

    /**
     * Build the text for a missing tool error message.
     *
     * @param toolName
     *
     * @return the text
     */
    private String buildMissingToolError(String toolName)
    {
        final String METHOD_NAME = "buildMissingToolError()";
        myDebug.enter(METHOD_NAME);

        StringBuffer buf = new StringBuffer(200);
        buf.append("<table border='0' cellspacing='0' cellpadding='0' style='width:100%'>");
        buf.append("<tr>");
        buf.append("<td>");
        buf.append("<font color='red'><b>");
        buf.append(myRB.getString("TOOL_ERROR_1"));
        buf.append(" '");
        buf.append(toolName);
        buf.append("' ");
        buf.append(myRB.getString("TOOL_ERROR_2"));
        buf.append("</b></font>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");

        myDebug.exit(METHOD_NAME);
        return(buf.toString());
    }

    /**
     * Return a List representing
     * custom parameter pages associated with this tool.
     *
     * @return the List
     */
    private List getToolCPPs()
    {
        final String METHOD_NAME = "getToolCPPs()";
        myDebug.enter(METHOD_NAME);
        
        List cpps = new Vector();
        String attr = null;
        int i=1;

        String cpp = new StringBuffer("custom-page-").append(i++).toString();
        while ((attr = myTool.getClientAttribute(cpp)) != null)
        {
            cpps.add(attr);
            cpp = new StringBuffer("custom-page-").append(i++).toString();
        }
        
        myDebug.exit(METHOD_NAME);
        return(cpps);
    }

    /**
     * Return an int representing
     * the destination target limit for the tool.  If 
     * there is no limit, return NO_MAX_TARGETS
     *
     * @return an int representing the target limit
     */
    private int getToolMaxNumTargets()
    {
        int maxTargets = myTool.getMaxTargets();

        if (maxTargets == 0)
        {
            maxTargets = NO_MAX_TARGETS;
        }

        return(maxTargets);
    }

    /**
     * Return a String representing
     * the type of lists to show in the target page, or an
     * empty string if there is not list type attribute
     * associated with this tool.
     *
     * @return the list type string or an empty String
     *                  
     */
    private String getToolListType()
    {
        String type = myTool.getClientAttribute("listType");
        if (type != null)
        {
            if (!type.equalsIgnoreCase("systemLists") && 
                !type.equalsIgnoreCase("eventLists"))
            {
                type = "";
            }
        }
        else
        {
            type = "";
        }

        return(type);
    }

    /**
     * Return a String representing
     * tool selection type (list or individual) or an
     * empty string if there is not selection type attribute
     * associated with the tool.
     *
     * @return the list type string or an empty String
     *                  
     */
    private String getToolSelectionType()
    {
        String type = myTool.getClientAttribute("selectionType");
        if (type != null)
        {
            if (!type.equalsIgnoreCase("list") && 
                !type.equalsIgnoreCase("individual"))
            {
                type = "";
            }
        }
        else
        {
            type = "";
        }

        return(type);
    }

    /**
     * Return a boolean representing 
     * whether the selected tool targets events
     *
     * @return false if the tool does not target events, true if it
     *               does target events
     */
    private boolean doesToolTargetEvents()
    {
        boolean targetsEvents = false;

        if (myTool == null)
        {
            return(targetsEvents);
        }

        String attr = myTool.getClientAttribute("targets-are-events");
        if (attr != null)
        {
            if (attr.equalsIgnoreCase("true"))
            {
                targetsEvents = true;
            }
        }

        return(targetsEvents);
    }
    
    /**
     * Return the tool's type.
     *
     * @return the tool's type
     */
    public int getToolType()
    {
        if (myTool == null)
        {
            return(TOOL_TYPE_UNKNOWN);
        }
        if (myTool instanceof MxMSACommandTool)
        {
            return(TOOL_TYPE_MSA);
        }
        if (myTool instanceof MxSSACommandTool)
        {
            return(TOOL_TYPE_SSA);
        }
        if (myTool instanceof MxAppLaunchTool)
        {
            return(TOOL_TYPE_APPLAUNCH);
        }
        if (myTool instanceof MxAutomationTool)
        {
            return(TOOL_TYPE_AUTOMATION);
        }
        if (myTool instanceof MxWebLaunchTool)
        {
            return(TOOL_TYPE_WEBLAUNCH);
        }
        
        return(TOOL_TYPE_UNKNOWN);
    }

    /**
     * Return a boolean representing whether or not the selected tool uses an x-window
     *
     * @return a boolean representing whether the selected tool uses an x-window
     */
    public boolean isXwindow() {
        if (myCommandTool != null) {
           MxCommandTool tool = (MxCommandTool)myCommandTool;
           return ("x-window".equals(tool.getCommandType()));
        } else {
           return false;
        }
    }

    /**
     * Build a unique default task name of the form
     * <tool-name> <n> where n is an integer value starting
     * at one and increasing until a unique value is
     * created.  The tool name is always truncated so the
     * name is no longer than NEW_TASK_MAX_TOOL_NAME characters.
     *
     * <BR>If the tool name contains invalid task name characters
     * or a valid task name cannot be created, then a task name of
     * "<task> <n>" is used.
     */
    private void buildUniqueTaskName()
    {
        final String METHOD_NAME = "buildUniqueTaskName()";
        myDebug.enter(METHOD_NAME);

        int num = 1;
        TaskName taskName = null;
        boolean uniqueFound = false;
        String toolName = null;
        
        toolName = myTool_i18n.getName();
        if (toolName.length() > NEW_TASK_MAX_TOOL_NAME)
        {
            toolName = toolName.substring(0, NEW_TASK_MAX_TOOL_NAME);
        }

        while (!uniqueFound)
        {
            try
            {
                taskName = new TaskName(new StringBuffer(
                                        toolName).append(" ").append(num).toString());
            }
            catch (InvalidTaskNameException e)
            {
                toolName = myRB.getString("TASK");
                continue;
            }

            MxObjectID objID = new MxObjectID(taskName);
            try
            {
                myTaskClient.getTask(objID);
                ++num;
            }
            catch (Throwable e)
            {
                uniqueFound = true;
            }
        }

        myTaskName = taskName.toString();

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Save the selected nodes in a comma separated list into the
     * mySelectedNodes String.
     *
     * @return an int indicating if the save was successful
     */
    public synchronized int saveSelectedNodes()
    {
        MxObjList objList = null;
        mySelectedNodes = "";
        mySelectedNodesFunc = "";

        //
        // First, check to see if a list was selected
        //
        objList = mySelections.getByType(3);
        if (objList.size() > 0)
        {
            if (!saveListSelected(objList))
            {
                return(LIST_SAVE_ERROR);
            }
        }

        //
        // Make a collection of selected nodes
        //
        else
        {

            myListSelected = false;
            myWizardNodes = mySelections.getNodes();
            myWizardNodes = myWizardNodes.getFiltered(1);
            if (myWizardNodes != null)
            {
                MxNodeString nodeStr = new MxNodeString(myScreenWidth, myScreenHeight);
                nodeStr.setSafeQuotes(true);
 
                mySelectedNodes = nodeStr.saveSelectedNodesString(myWizardNodes, NODE_STRING_MAX_LENGTH, null);
            }
        }

        return(NO_SAVE_ERROR);
    }

    /**
     * Save that a list was selected
     *
     * @param objList  the MxObjList of selected list
     *
     * @return true if save was successful, false otherwise
     */
    private boolean saveListSelected(MxObjList objList)
    {
        boolean success = true;

        myListSelected = true;
        myListID = Integer.parseInt(objList.get(0).getGuid());

        View view = View.getView(myListID);
        if (view == null)
        {
            success = false;
            myListSelected = false;
        }
        else
        {
            int top = (myScreenHeight - NODE_LIST_POPUP_HEIGHT) / 2;
            int left = (myScreenWidth - NODE_LIST_POPUP_WIDTH) / 2;

            myListName = view.getDisplayName(myLoginBean.getLocale());
            StringBuffer url = new StringBuffer(100);
            url.append("/mxportal");
            url.append("/taskandjob/queryListSystemNames.jsp?queryID=")
               .append(myListID);
            StringBuffer func = new StringBuffer(100);
            func.append("window.open(\\\"");
            func.append(url);
            func.append("\\\", \\\"systemNames\\\", \\\"top=");
            func.append(top);
            func.append(",left=");
            func.append(left);
            func.append(",width=");
            func.append(NODE_LIST_POPUP_WIDTH);
            func.append(",height=");
            func.append(NODE_LIST_POPUP_HEIGHT);
            func.append("\\\", true);");

            StringBuffer buf = new StringBuffer(100);
            buf.append("window.open(\"");
            buf.append(url);
            buf.append("\", \"systemNames\", \"top=");
            buf.append(top);
            buf.append(",left=");
            buf.append(left);
            buf.append(",width=");
            buf.append(NODE_LIST_POPUP_WIDTH);
            buf.append(",height=");
            buf.append(NODE_LIST_POPUP_HEIGHT);
            buf.append("\", true);");
            mySelectedNodesFunc = buf.toString();

            buf = new StringBuffer(100);
            buf.append("<a href='javascript:void(0)' onClick='");
            buf.append(func);
            buf.append("'>");
            buf.append(myListName);
            buf.append("</a>");
            mySelectedNodes = buf.toString();
        }

        return(success);
    }
    
    /**
     * Return a boolean representing whether
     * the tool accepts targets.
     *
     * @return true if the tool accept targets, false otherwise
     */
    public boolean toolAcceptsTargets()
    {
        return(myAcceptsTargets);
    }
        
    /**
     * Get the number of selected nodes.
     * 
     * @return the number of selected nodes
     */
    public int getNumNodesSelected()
    {  
        MxObjList nodes = getNodeListToUse();
        return (nodes == null ? 0 : nodes.size());
    }

    /**
     * Return the Help ID URL for the associated tool
     *
     * @return the help ID URL
     */
    public String getToolHelpURL()
    {
        return(myToolHelpURL);
    }

    /**
     * Return the help ID for the associated tool,
     * or if the help ID is not set, return the page's help ID
     *
     * @return the help ID
     */
    public String getToolHelpID()
    {
        if (myToolHelpID == null || myToolHelpID.equals(""))
        {
            // 
            // If there is no help ID, return the page name as
            // the help ID
            //
            myToolHelpID = "manageTasks_create";
        }
        
        return(myToolHelpID);
    }

    /**
     * Return the internationalized tool name.
     *
     * @return the internationalized tool name
     */
    public String getToolName()
    {
        return(myTool_i18n.getName());
    }

    /**
     * Return the internationalized tool description
     *
     * @return the internationalized tool description
     */
    public String getToolDescription()
    {
        return(cleanString(myTool_i18n.getDescription()));
    }

    /**
     * Strip out any carriage returns, line
     * feeds or tabs
     */
    private String cleanString(String text)
    {
        StringBuffer newText = new StringBuffer(text.length());
        char ch;
        for (int i=0; i<text.length(); i++)
        {
            ch = text.charAt(i);
            if (ch == '\n' || ch == '\r' || ch == '\t')
            {
                continue;
            }
            newText.append(ch);
        }
        return(newText.toString());
    }
    
    public boolean getToolTargetsEvents()
    {
        return(myToolTargetsEvents);
    }
    
    /**
     * Return a boolean representing whether the tool is schedulable.
     *
     * @return a boolean representing whether the tool is schedulable
     */
    public boolean isToolSchedulable()
    {
        return(myToolIsSchedulable);
    }

    /**
     * Write a JavaScript array with each entry representing a task wizard page.
     *
     * @param out  the JspWriter to use
     */
    public void dumpTaskWizardPageArray(JspWriter out)
    {
        int index = 0;
        StringBuffer buf = new StringBuffer(300);

        int targetSelectionPageIndex = 0;
        if (myCustomParamPages.size() > 0)
        {
            String value = myTool.getClientAttribute("targetSelectionPageIndex");
            if (value != null)
            {
                try
                {
                    targetSelectionPageIndex = Integer.parseInt(value)-1;
                }
                catch (NumberFormatException e)
                {
                }
            }

            int arrayBoundary = myCustomParamPages.size();
            if (myAcceptsTargets)
            {
                arrayBoundary++;
            }

            if (targetSelectionPageIndex < 0 ||
                targetSelectionPageIndex > arrayBoundary - 1)
            {
                targetSelectionPageIndex = 0;
            }
        }

        //
        // Add the target selection page
        //
        if (myAcceptsTargets)
        {
            buf.append("taskWizardPages[");
            buf.append(targetSelectionPageIndex);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/targetSelection.jsp';");
            if (!myToolListType.equals(""))
            {
                buf.append("saveWizardParameter('listType', '");
                buf.append(myToolListType);
                buf.append("');");
            }
            if (!myToolSelectionType.equals(""))
            {
                buf.append("saveWizardParameter('selectionType', '");
                buf.append(myToolSelectionType);
                buf.append("');");
            }
        }

        else
        {
            //
            // The tool takes no targets, so clear out any
            // target information stored so far.
            //
            myWizardNodes.clear();
            myToolNodes.clear();
            mySelections.clear();
            mySelectedNodes = "";
            myListSelected = false;
            targetSelectionPageIndex = -1;
        }

        //
        // Apply the tool's default targets when creating a new task.
        // If we're editing, don't do anything here
        //
        if (!myIsEditing)
        {
            saveToolsDefaultTargets();
        }

        //
        // Process any custom pages that may exist
        //
        int j=0;
        while (j < myCustomParamPages.size())
        {
            if (index == targetSelectionPageIndex)
            {
                index++;
                continue;
            }
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append(myCustomParamPages.get(j++));
            buf.append("';");
        }
        if (myAcceptsTargets && index == targetSelectionPageIndex)
        {
            index++;
        }

        //
        // If we have no custom parameter pages, show the Default
        // Parameters page if there are parameters or if the tool
        // type is X-windows.
        //
        if (myCustomParamPages.size() == 0)
        {
            if ( getParameterLen() > 0 || isXwindow())
            {
                buf.append("taskWizardPages[");
                buf.append(index++);
                buf.append("] = '");
                buf.append("/mxportal");
                buf.append("/taskandjob/defaultParameters.jsp';");
            }
        }

        //
        // Finally, add the scheduleTask page
        //    
        if (myToolIsSchedulable)
        {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/scheduleTask.jsp';");
        }

        //
        // If there are no pages to see, then redirect to the
        // Execute Task page.
        //
        if (index == 0)
        {
            buf.append("taskWizardPages[");
            buf.append(index++);
            buf.append("] = '");
            buf.append("/mxportal");
            buf.append("/taskandjob/executeTask.jsp';");
        }

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }
    }

    private void saveToolsDefaultTargets()
    {
        if (myDefaultTarget.equals(""))
        {
            if (myAcceptsTargets)
            {
                return;
            }
            myDefaultTarget = "CMS";
        }

        //
        // Clear the global selection bean so that earlier selections
        // are replaced by the tool's default target.
        //
        mySelections.clear();

        if (myDefaultTarget.equalsIgnoreCase("CMS"))
        {
            if (myLoginBean.getCmsNode() != null) {
                mySelections.addNode(myLoginBean.getCmsNode());
            }
        }
        else if (myDefaultTarget.equalsIgnoreCase("ALL"))
        {
            mySelections.addQuery(11);
        }
        else
        {
            try
            {
                mySelections.addNode(myNodeClient.getNodeByNodeOrHostName(myDefaultTarget, false));
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Return the length of the parameter array.
     * If there are custom parameter pages, then 0 is always returned.
     * If the tool has no parameters, then 0 is always returned.
     *
     * @return the length of the parameter array
     */
    public int getParameterLen()
    {
        int numParams = 0;

        if (myCustomParamPages.size() == 0)
        {
            numParams = myParameterList.length;
        }

        return(numParams);
    }


    /**
     * Save the last select list or the set of nodes in the saved
     * members from a task edit.
     */
    public synchronized void saveSelectedNodesFromTask()
    {
        myListID = myEditTaskObject.getQueryId();

        MxListToSystemNames names = new MxListToSystemNames(myLoginBean, myListID);

        //
        // Remove the current selections
        //
        mySelections.clear();
        if (names.isTaskWizardQuery())
        {
            myListSelected = false;
            List nodeNames = names.executeQuery();
            if (names.getNumOfSystemsActuallyInList() !=
                names.getNumOfSystemsExecutedInList())
            {
                myShowEditTaskMessage = true;
            }
            for (int i=0; i<nodeNames.size(); i++)
            {
                try
                {
                    mySelections.addNode(myNodeClient.getNodeByNodeOrHostName((String)nodeNames.get(i), false));
                }
                catch (Throwable e)
                {
                }
            }
        }
        else
        {
            //
            // It's not a task wizard list.
            // Show the Edit message if the current user
            // is not the owner of the task.
            //
            if (!myEditTaskObject.getTaskOwner().equals(
                myLoginBean.getMxUser().getNameString()))
            {
                myShowEditTaskMessage = true;
            }
            myListSelected = true;
            myListName = names.getQueryName();
            mySelections.addQuery(myListID);
        }
    }

    /**
     * Determine if the tool has custom parameter
     * pages.
     *
     * @return true if the tool has Custom Parameter Pages (CPP)
     *         (if not, we dump out a default parameter page).
     *         Otherwise, returns false.
     */
    public synchronized boolean toolHasCPPs()
    {
        return(myCustomParamPages.size() > 0 ? true : false);
    }

    /**
     * Set the screen width
     *
     * @param screenWidth screen width in pixels
     */
    public void setScreenWidth(int screenWidth)
    {
        if (screenWidth <= MINIMUM_SCREEN_WIDTH)
        {
            screenWidth = MINIMUM_SCREEN_WIDTH;
        }
        myScreenWidth = screenWidth;
    }

    /**
     * Set the screen height
     *
     * @param screenHeight screen height in pixels
     */
    public void setScreenHeight(int screenHeight)
    {
        if (screenHeight <= MINIMUM_SCREEN_HEIGHT)
        {
            screenHeight = MINIMUM_SCREEN_HEIGHT;
        }
        myScreenHeight = screenHeight;
    }

    /**
     * Make sure the global selection bean is in sync with the
     * node bucket targets.
     */
    public synchronized void restoreGlobalSelection()
    {
        mySelections.clear();
        if (myListSelected)
        {
            mySelections.addQuery(myListID);
        }
        else
        {
            mySelections.addObjList(myWizardNodes);
        }
        myToolNodes.clear();
        myUseToolNodes = false;
    }

    /**
     * Get the maximum number of targets allowed by the selected tool.
     *
     * @return the maximum number of targets allowed by the selected tool
     */
    public int getMaxTargets()
    {
        return(myMaxNumTargets);
    }

    /**
     * Save the selected information about a list
     * @param listSelected     the boolean indicating whether a list was selected
     * @param listName         the list name
     * @param listID           the list number as a String
     */
    public synchronized void saveListSelection(boolean listSelected, String listName, String listID)
    {
        myListSelected = listSelected;
        myListName = listName;

        if (myListSelected)
        {
            mySelections.clear();
            myListID = Integer.parseInt(listID);
            mySelections.addQuery(myListID);
        }
    }

    /**
     * Get the task user parameters
     * @return the task user parameters
     */
    public TaskUserParameters getTaskUserParameters()
    {
        return myTaskUserParameters;
    }

    /**
     * Set the task user parameters
     * @param params  the task user parameters
     */
    public void setTaskUserParameters(TaskUserParameters params)
    {
        myTaskUserParameters = params;
    }

    /**
     * Clears the flag to show a message about editing tasks
     */
    public void clearEditTaskMessage()
    {
        myShowEditTaskMessage = false;
    }

    /**
     * Return a boolean to see whether the user selected a list
     *
     * @return true if a user selected a list, otherwise false
     */
    public boolean isListSelected()
    {
        return(myListSelected);
    }
    
    /**
     * Returns true if the task wizard is first entered
     */
    public boolean isFirstTime()
    {
        boolean firstTime = myIsFirstTime;
        myIsFirstTime = false;
        return(firstTime);
    }

    /**
     * Get the name of the last List selected
     *
     * @return the name of the last List selected
     */
    public String getListName()
    {
        return(myListName);
    }

    /**
     * Get the ID of the last List selected
     *
     * @return the ID of the last List selected
     */
    public int getListID()
    {
        return(myListID);
    }

    /**
     * Return the selected nodes String
     *
     * @return the selected nodes String
     */
    public String getSelectedNodesString()
    {
        return(mySelectedNodes);
    }

    /**
     * Return a boolean representing whether or not the tool locks its target selection.
     *
     * @return true if the tool's target selection is locked
     */
    public boolean isToolTargetLocked()
    {
        boolean locked = false;
        String lock = null;

        if (myTool != null)
        {
            lock = myTool.getClientAttribute("lockTargetSelection");
            if (lock != null) 
            {
                if (lock.equalsIgnoreCase("true"))
                {
                    locked = true;
                }
            }
        }
        return(locked);
    }
    
    /*
     * Display the selected nodes in the node bucket.  The following are
     * scenarios that can occur:
     *     1) No selected system(s)
     *     2) A node tool and a list has been selected
     *     3) A non-node tool and a list has been selected
     *     4) A node tool and at least one system has been selected
     *     5) A non-node tool and at least one system has been selected
     *
     * @param out  the JspWriter to write out the bucket
     */
    public synchronized void displayBucket(JspWriter out)
    {
        if (myListSelected)
        {
            displayListBucket(out);
        }
        else
        {
            if (myWizardNodes.size() > 0)
            {
                displayNodeBucket(out);
            } 
            else
            {
                displayEmptyBucket(out);
            }
        }
    }

    private void displayListBucket(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(300);
      
        buf.append("<br>");
        buf.append("<table border='0' cellspacing='0' cellpadding='0' style='width:100%'>");
        buf.append("<tr>");
        buf.append("<td>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
        buf.append("<td style='width:35%'>");
        buf.append(myRB.getString("THE"));
        buf.append(" ");
        if (myToolTargetsEvents)
        {
            buf.append("<b>");
            buf.append(myListName);
            buf.append("</b>");
        }
        else
        {
            buf.append("<a href='javascript:void(0)' onClick='");
            buf.append(mySelectedNodesFunc);
            buf.append("'><b>");
            buf.append(myListName);
            buf.append("</b></a>");
        }
        buf.append(" ");
        buf.append(myRB.getString("LIST_SELECTED"));
        buf.append("</td>");
        buf.append("<td>&nbsp;&nbsp;&nbsp;&nbsp;</td>");
        buf.append("<td style='width:65%' nowrap>");
        buf.append("<i>");
        if (myToolTargetsEvents)
        {
            buf.append(myRB.getString("TOOL_LAUNCH_3"));
            buf.append("<br>");
            buf.append(myRB.getString("TOOL_LAUNCH_4"));

        }
        else
        {
            buf.append(myRB.getString("TOOL_LAUNCH_1"));
            buf.append("<br>");
            buf.append(myRB.getString("TOOL_LAUNCH_2"));
        }
        buf.append("</i>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");
        
        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("JspWriter.println() failed: " + e);
            e.printStackTrace();
        }
    }
    
    private void displayEmptyBucket(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(200);

        buf.append("<br>");
        buf.append("<table border='0' cellspacing='0' cellpadding='0' style='width:50%'>");
        buf.append("<tr>");
        buf.append("<td nowrap align='center'>");
        buf.append("<b><i><font color='red'>");
        buf.append(myRB.getString("NO_TARGETS"));
        buf.append("</font></i></b>");
        buf.append("</td>");
        buf.append("</tr>");
        buf.append("</table>");

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("JspWriter.println() failed: " + e);
            e.printStackTrace();
        }
    }
    
    private void displayNodeBucket(JspWriter out)
    {
        List failureReasons = getNodeToolFailures();
        int numFailures = failureReasons == null ? 0 : failureReasons.size();
        int numSelectedNodes = myWizardNodes.size();
        if (myMaxNumTargets != NO_MAX_TARGETS)
        {
            if (numSelectedNodes > myMaxNumTargets)
            {
                numFailures++;
            }
        }
        
        StringBuffer url = new StringBuffer(300);
        url.append("/mxportal");
        url.append("/taskandjob/targetSelectionNodeBucket.jsp?fail=").
            append(numFailures).
            append("&timeStamp=").
            append(encodeUrlParam(myTimeStamp));

        //
        // Build table model
        //
        myNodeBucketTableModel.clearData();
        for (int i = 0; i < numSelectedNodes; i++)
        {
            List nodeInfo = new Vector();
            nodeInfo.add(getNodeHostName(i));
            nodeInfo.add(getNodeOSName(i));
            nodeInfo.add(getNodeHWType(i));
            nodeInfo.add(getNodeOkForTool(i, failureReasons));
            nodeInfo.add(getNodeRemove(i));
            myNodeBucketTableModel.addRow(nodeInfo);
        }
        myNodeBucketTableModel.fireTableDataChanged();

        StringBuffer iframe = new StringBuffer(400);
        iframe.append("<iframe id='nodeBucket' style='width:100%; position:relative; visibility:visible' ");
        iframe.append("scrolling='auto' marginwidth='0' frameborder='0' src='");
        iframe.append(url.toString());
        iframe.append("'>");
        iframe.append("</iframe>");   

        try
        {
            out.println(iframe.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }
    }

    private List getNodeToolFailures()
    {
        List reasons = null;

        //
        // Check to see if there is a tool in the context
        //
        if (myTool != null)
        {
            //
            // See if any of the nodes will prevent
            // use of this tool
            //
            Collection nodes = new Vector();
            for (int i = 0; i < myWizardNodes.size(); i++)
            {
                nodes.add(myWizardNodes.get(i).getMxNode());
            }
            MxNodeToolFilter toolFilter = new MxNodeToolFilter(nodes);
            //
            // We need to make a Collection of the one tool to pass to the query
            //
            Collection tools = new Vector();
            tools.add(myTool);
            reasons = toolFilter.getFailureReasons(tools);
        }

        return(reasons);
    }

    /**
     * Return the host name of the node represented by the int
     *
     * @param i   the int representing which node in the node list in use
     */
    public String getNodeHostName(int i)
    {
        String hostName = getNodeListToUse().get(i).getMxNode().getObjectID().getObjectName().toString();

        if (hostName == null)
        {
            hostName = "";
        }

        return (hostName);
    }

    /**
     * Return the node list currently in use
     */
    public MxObjList getMxObjNodeList()
    {
        return(getNodeListToUse());
    }

    /**
     * Return the OS Name of the node represented by the int
     *
     * @param i   the int representing which node in the node list in use
     *
     * @return the OS Name of the node represented by the int
     */
    private String getNodeOSName(int i)
    {
        String osName = "";

        try
        {
            osName = getNodeListToUse().get(i).getMxNode().getOSNameStr();
            if (osName.length() > OP_SYS_COLUMNWIDTH)
            {
                osName = osName.substring(0, OP_SYS_COLUMNWIDTH);
            }
        }
        catch (Throwable e)
        {
            System.out.println("getNodeOSName() failed: " + e);
            e.printStackTrace();
        }

        return(osName);
    }

    /**
     * Return the HW type name of the node represented by the int
     *
     * @param i   the int representing which node in the node list in use
     *
     * @return the HW type name of the node represented by the int
     */
    private String getNodeHWType(int i)
    {
        String hwType = "";

        try
        {
            hwType = getNodeListToUse().get(i).getMxNode().getDeviceType();
            hwType = myMapper.getLocalizedDisplayString(hwType, myLoginBean.getLocale());
        }
        catch (Throwable e)
        {
            System.out.println("getNodeHWType() failed: " + e);
            e.printStackTrace();
        }

        return(hwType);
    }

    /**
     * Return the String to show in the LaunchOK column
     *
     * @param index          the int representing which node in the node list in use
     * @param failureReasons a collection of node-tool filter failures
     *
     * @return the String to show in the LaunchOK column
     */
    private String getNodeOkForTool(int index, List failureReasons)
    {
        String nodeOk = myRB.getString("YES");
        StringBuffer nodeReason = new StringBuffer(100);

        //
        // Get the node's ID
        //
        MxObjectID nodeID = getNodeListToUse().get(index).getMxNode().getObjectID();

        //
        // Check to see if we're over the node limit 
        //
        if (myMaxNumTargets != NO_MAX_TARGETS)
        {
            if (index+1 > myMaxNumTargets)
            {
                //
                // Show that we are over the limit
                //
                StringBuffer buf = new StringBuffer(100);
                buf.append(myRB.getString("NO"));
                buf.append(", ");
                buf.append(myRB.getString("MAX_NODES_1"));
                buf.append(" {0,number,integer} ");
                buf.append(myRB.getString("MAX_NODES_2"));

                MessageFormat form = new MessageFormat(buf.toString(), myLoginBean.getLocale());
                Object [] args = { new Integer(myMaxNumTargets) };

                nodeReason.append("<html><font color='red'>");
                nodeReason.append(form.format(args));
                nodeReason.append("</font></html>");

                nodeOk = nodeReason.toString();
            }
        }

        //
        // See if the node fails the node-tool filter
        //
        boolean empty = nodeReason.length() == 0;
        if (failureReasons != null)
        {
            for (int i = 0; i < failureReasons.size(); i++)
            {
                MxFilterFailureException ex = (MxFilterFailureException)failureReasons.get(i);
                if (ex.getNodeID().equals(nodeID) && empty)
                {
                    nodeReason.append("<html><font color='red'>");
                    nodeReason.append(myRB.getString("NO"));
                    nodeReason.append(", ");
                    nodeReason.append(ex.getLocalizedMessage());
                    nodeReason.append("</font></html>");

                    nodeOk = nodeReason.toString();
                    break;
                }
            }
        }
        
        return(nodeOk);
    }

    /**
     * Return the String to show in the Remove column
     *
     * @param i             the int representing which node in myWizardNodes
     *
     * @return the String to show in the Remove column
     */
    private String getNodeRemove(int i)
    {
        //
        // Get the node name
        //
        String nodeName = myWizardNodes.get(i).getMxNode().getObjectID().getObjectName().toString();

        //
        // Make a link to remove the node
        //
        StringBuffer url = new StringBuffer(200);
        url.append("javascript:removeNode('");
        url.append(escapeJsUnicode(myTimeStamp));
        url.append("','");
        url.append(escapeJsUnicode(nodeName));
        url.append("')");

        //
        // Output the remove link
        //
        StringBuffer link = new StringBuffer(300);
        link.append("<html><a class='remove-anchor' href=\"");
        link.append(url.toString());
        link.append("\">[");
        link.append(myRB.getString("REMOVE"));
        link.append("]</a></html>");

        return(link.toString());
    }
    
    /**
     * Escape a value for a quoted JavaScript string literal inside an
     * HTML attribute, using \\uXXXX for everything but ASCII letters and digits.
     * A null value becomes the text "null".
     */
    private static String escapeJsUnicode(String value)
    {
        if (value == null)
        {
            return("null");
        }
        StringBuffer escaped = new StringBuffer(value.length() * 2);
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (ch < 128 && Character.isLetterOrDigit(ch))
            {
                escaped.append(ch);
            }
            else
            {
                String hex = Integer.toHexString(ch);
                escaped.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                {
                    escaped.append('0');
                }
                escaped.append(hex);
            }
        }
        return(escaped.toString());
    }

    /**
     * Encode a value for use as a URL query parameter.
     * A null value becomes the text "null".
     */
    private static String encodeUrlParam(String value)
    {
        if (value == null)
        {
            return("null");
        }
        try
        {
            return(URLEncoder.encode(value, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            return(value);
        }
    }

    private MxObjList getNodeListToUse()
    {
        if (myUseToolNodes)
        {
            return(myToolNodes);
        }

        return(myWizardNodes);
    }

    /**
     * Dump a message out that this is an Edit Task operation
     *
     * @param out  the JspWriter to write out the bucket
     */
    public void dumpEditTaskMessage(JspWriter out)
    {
        if (myShowEditTaskMessage)
        {
            StringBuffer buf = new StringBuffer(300);
            buf.append("<table celpadding='0' celspacing='0' border='0' style='width:500'>");
            buf.append("<tr>");
            buf.append("<td style='width:10%' align='right' valign='top'>");
            buf.append("<font color='red'><b>");
            buf.append(myRB.getString("TF_TZ_MSG_0"));
            buf.append("</b></font>");
            buf.append("</td>");
            buf.append("<td>");
            buf.append("<font color='red'><b>");

            // 
            // give a different message for list selections
            // versus individual system selections
            // 
            if (myListSelected)
            {
                buf.append(myRB.getString("EDIT_NOTE_LIST"));
            }
            else
            {
                buf.append(myRB.getString("EDIT_NOTE_INDIVID"));
            }
            buf.append("</b></font>");
            buf.append("</td>");
            buf.append("</tr>");
            buf.append("</table>");

            try
            {
                out.println(buf);
            }
            catch (Throwable e)
            { }
        }
    }

    /**
     * Return a boolean representing whether or not the tool limits the number of targets
     *
     * @return the boolean representing if the tool has restrictions on the number of targets
     */
    public boolean getToolHasRestrictions()
    {
        boolean restrictions = false;

        if (myMaxNumTargets != NO_MAX_TARGETS)
        {
            restrictions = true;
        }

        return(restrictions);
    }
           
   /**
    * Initialize and prepare the tree viewer.
    *
    * @return true if init was successful, false otherwise
    */
    public boolean initializeViewTree()
    {
        final String METHOD_NAME = "initializeViewTree()";
        myDebug.enter(METHOD_NAME);

        myQueryEnumerator = new QueryEnumerator(myLoginBean.getMxUser());

        myDebug.exit(METHOD_NAME);

        return(myQueryEnumerator != null ? true : false);
    }
    
    /**
     * Return a view list to the caller.
     *
     * @param out the JspWriter to use
     * @param listType the type of List to return
     */
    public void dumpViewList(JspWriter out, String listType)
    {
        final String METHOD_NAME = "dumpViewList()";
        myDebug.enter(METHOD_NAME);

        //
        // Invoke the QueryEnumerator
        //
        myQueryListener = new MxTaskWizardQueryListener(myLoginBean, listType, out);

        //
        // Pass the current query context of the selections to the listener
        //
        myQueryListener.setQueryContext(mySelections.getQueryContext());
        myQueryEnumerator.enumerate(myQueryListener);

        myDebug.exit(METHOD_NAME);
    }

    /**
     * Get the node bucket table view
     *
     * @return the node bucket table view
     */
    public MxTableView getNodeBucketTableView()
    {
        return(myNodeBucketTableView);
    }

    /**
     * Get the node bucket table controller
     *
     * @return the node bucket table controller
     */
    public MxTableController getNodeBucketTableController()
    {
        return(myNodeBucketTableController);
    }

    /**
     * Dump out a JavaScript array flagging which parameters are required
     *
     * @param out the JspWriter that was passed in from the calling JSP
     *
     * @return a boolean representing whether we have a required field
     */
    public boolean dumpReqParamString(JspWriter out)
    {
        int length = getParameterLen();
        StringBuffer buf = new StringBuffer(200);
        boolean reqFields = false;

        buf.append("var aParam = new Array();");
        buf.append("aParam = [");

        for(int i = 0; i < length; i++)
        {
            if (getReqField(i))
            {
                reqFields = true;
                buf.append("1");
            }
            else
            {
                buf.append("0");
            }
            if (i != length - 1)
            {
                buf.append(",");
            }
        }
        buf.append("];");

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }

        return(reqFields);
    }

    /**
     * Return whether the parameter at the given index is required
     */
    public boolean getReqField(int index)
    {
        return(myParameterList[index].getRequired());
    }

    /**
     * Return the tool's comment.
     *
     * @return the tool's comment
     */
    public String getToolComment()
    {
        return(myTool_i18n.getComment());
    }

    /**
     * Return the tool's behavior.
     *
     * @return the tool's behavior
     */
    public String getToolBehavior()
    {
        String toolTypeString = "";
        String commandTypeString = "";
        String commandType = myCommandTool.getCommandType();

        //
        // Get the tool type string
        //
        if (myTool instanceof MxMSACommandTool)
        {
            toolTypeString = myRB.getString("EXE_ON_SINGLE");
        }
        if (myTool instanceof MxSSACommandTool)
        {
            toolTypeString = myRB.getString("EXE_ON_MULTI");
        }

        //
        // Get the command type string
        //
        if ("x-window".equals(commandType))
        {
            commandTypeString = myRB.getString("IS_X_WINDOW");
        }
        if ("stdout".equals(commandType))  
        {
            commandTypeString = myRB.getString("IS_STDOUTPUTS");
        }
        if ("restart".equals(commandType))
        {
            commandTypeString = myRB.getString("IS_RESTART");
        }
        if ("launch".equals(commandType))
        {
            commandTypeString = myRB.getString("LAUNCH_ONLY");
        }

        StringBuffer buf = new StringBuffer(200);
        buf.append(myRB.getString("TOOL_WILL"));
        buf.append(" ");
        buf.append(toolTypeString);
        if (!commandType.equalsIgnoreCase(""))
        {
            buf.append(" ");
            buf.append(myRB.getString("IT_WILL"));
            buf.append(" ");
            buf.append(commandTypeString);
        }

        return(buf.toString());
    }

    /**
     * Return the tool's execution node
     *
     * @return the tool's execution node
     */
    public String getExecutionNode()
    {
        MxMSACommandTool msaTool = (MxMSACommandTool)myTool;
        String exeNode = msaTool.getMsaManagerNode();
        if (exeNode.equalsIgnoreCase("CMS"))
        {
            exeNode = myRB.getString("CMS");
        }

        return(exeNode);
    }

    /**
     * Return a boolean representing whether
     * the tool is Stdout or not.
     *
     * @return the tool's stdout status
     */
    public boolean haveStdout()
    {
        return "stdout".equals(myCommandTool.getCommandType());
    }

    /**
     * Return the behavior of stdout for the tool
     *
     * @return the behavior of stdout for the tool
     */
    public String getStdout()
    {
        String endText = myRB.getString("STDOUT_TEXT_1");
        String endText2 = null;
        StringBuffer msg = new StringBuffer(300);

        if (myCommandTool.getSaveOutputToLog())
        {
            endText2 = myRB.getString("STDOUT_TEXT_2");
            msg.append(myRB.getString("STDOUT_TEXT_3"));
            msg.append(" ");
            msg.append(endText);
            msg.append(" ");
            msg.append(endText2);
        }
        else
        {
            msg.append(myRB.getString("STDOUT_TEXT_4"));
            msg.append(" ");
            msg.append(endText);
        }
        return(msg.toString());
    }

    /**
     * Return the tool command string
     *
     * @return the tool command string
     */
    public String getToolCommand()
    {
        return(myCommandTool.getCommandLine());
    }

    /**
     * Return the prompt of the parameter at the given index
     *
     * @return the parameter prompt
     */
    public String getPrompt(int index)
    {
        return(myTool_i18n.getPrompt(index));
    }

    /**
     * Return the index of the parameter at the given position
     *
     * @return the parameter index
     */
    public int getIndex(int index)
    {
        return(myParameterList[index].getIndex());
    }

    /**
     * Return a boolean representing whether
     * this tool has any required parameters
     *
     * @return true if the tool has a required parameter, otherwise false
     */
    public boolean toolHasRequiredParams()
    {
        int len = getParameterLen();
        boolean hasReqParam = false;

        for (int i=0; i<len; i++)
        {
            if (getReqField(i))
            {
                hasReqParam = true;
            }
        }

        return(hasReqParam);
    }
    
    /**
     * Return the generated task name.
     *
     * @return the generated task name
     */
    public String getUniqueTaskName()
    {
        return(myTaskName);
    }
    
    /**
     * Return a select box with the name of the task owner.
     *
     * @param out           the JspWriter result to write to
     * @param userToSelect  the GUID of the user to preselect, or null for the task owner
     */
    public void dumpUserSelectBox(JspWriter out, String userToSelect)
    {
        //
        // If we're not editing, lack the subject modification privilege,
        // or the task being edited is system-defined, then bail out
        //
        if (!myIsEditing || 
            !myLoginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.SUBJECT_MODIFICATION_PRIVILEGE) ||
            myEditTaskObject.getIsSystemDefined())
        {
            //
            // print out a dummy &nbsp
            //
            try
            {
                out.println("&nbsp;");
            }
            catch (Throwable e)
            {}                                            
            return;
        }

        List users = null;
        try
        {
            users = myUserClient.getUsers(false);
        }
        catch (Throwable e)
        {
        }

        String taskOwner = "";
        if (userToSelect == null)
        {
            taskOwner = myEditTaskObject.getTaskOwner();
        }
        else
        {
            MxUser user = null;
            try
            {
                user = myUserClient.getUser(new MxObjectID(new MxGUID(userToSelect))); 
                taskOwner = user.getNameString();
            }
            catch (Throwable e)
            {
            }
        }

        if (users != null)
        {
            StringBuffer buf = new StringBuffer(300);
            buf.append("<b>");
            buf.append(myRB.getString("TASK_OWNER"));
            buf.append(":</b>&nbsp;");
            buf.append("<select id='owner'>");

            for (int i=0; i<users.size(); i++)
            {
                MxUser user = (MxUser)users.get(i);
                String userName = user.getNameString();
                buf.append("<option ");
                if (taskOwner.equals(userName))
                    buf.append("selected ");
                buf.append("value='");
                buf.append(user.getObjectID());
                buf.append("'>");
                buf.append(MxHtmlUtil.encodeHtmlEntities(userName)); //escape HTML!
                buf.append("</option>");
            }
            buf.append("</select>");

            try
            {
                out.println(buf.toString());
            }
            catch (Throwable e)
            {
                System.out.println("JspWriter.println() failed: " + e);
                e.printStackTrace();
            }
        }
    }

    public void dumpCheckBoxSelections(HttpServletRequest request, JspWriter out)
    {
        StringBuffer buf = new StringBuffer(300);

        buf.append("var checkbox = null;");

        //
        // Run on cms start up checkbox
        //
        if (request.getParameter("runOnStartup") != null)
        {
            buf.append("checkbox = document.getElementById('runOnStartup');");
            buf.append("checkbox.checked = true;");
        }

        //
        // Run now checkbox
        //
        if (request.getParameter("runNow") != null)
        {
            buf.append("checkbox = document.getElementById('runNow');");
            buf.append("checkbox.checked = true;");
        }

        //
        // Disable task checkbox
        //
        if (request.getParameter("disableTask") != null)
        {
            buf.append("checkbox = document.getElementById('disableTask');");
            buf.append("checkbox.checked = true;");
        }

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Dump the correct radio button to set for schedule type
     *
     * @param request    the servlet request
     * @param out        the JspWriter to use
     */
    public void dumpSelectedScheduleTypeRadioButton(HttpServletRequest request, JspWriter out)
    {
        String scheduleType = request.getParameter("scheduleType");
        StringBuffer buf = new StringBuffer(300);
        buf.append("var radio = null;");

        //
        // Click the correct button
        //
        if (scheduleType == null || scheduleType.equalsIgnoreCase("once"))
        {
            buf.append("radio = document.getElementById('runOnceBtn');");
        }
        else if (scheduleType.equalsIgnoreCase("periodical"))
        {
            buf.append("radio = document.getElementById('runPeriodicallyBtn');");
        }
        else if (scheduleType.equalsIgnoreCase("meetCriteria"))
        {
            buf.append("radio = document.getElementById('meetCriteriaBtn');");
        }
        else if (scheduleType.equalsIgnoreCase("notMeetCriteria"))
        {
            buf.append("radio = document.getElementById('notMeetCriteriaBtn');");
        }
        else
        {
            buf.append("radio = document.getElementById('manualBtn');");
        }

        // 
        // In case the radio button was not found, click 
        // the Run Once Button
        //
        buf.append("if (radio == null)");
        buf.append("{");
        buf.append("radio = document.getElementById('runOnceBtn');");
        buf.append("}");
        buf.append("radio.click();");

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }
        dumpScheduleTypeDetails(scheduleType, request, out);
    }

    /**
     * Escape a value for use inside a quoted JavaScript string literal.
     * A null value becomes the text "null".
     */
    private static String escapeJs(String value)
    {
        if (value == null)
        {
            return("null");
        }
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            switch (ch)
            {
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '"':  escaped.append("\\\""); break;
                case '<':  escaped.append("\\x3C"); break;
                case '>':  escaped.append("\\x3E"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                default:   escaped.append(ch); break;
            }
        }
        return(escaped.toString());
    }

    /**
     * Dump the correct scheduler parameters
     *
     * @param scheduleType
     * @param request      
     * @param out  the JspWriter to use
     */
    private void dumpScheduleTypeDetails(String scheduleType, HttpServletRequest request, JspWriter out)
    {
        String amPm = null;
        StringBuffer buf = new StringBuffer(600);

        if (scheduleType == null)
        {
            return;
        }

        buf.append("var element = null;");

        if (scheduleType.equalsIgnoreCase("periodical"))
        {
            buf.append("element = document.getElementById('interval');");
            buf.append("element.value = ");
            String interval = request.getParameter("interval");
            buf.append(interval == null ? "null" : "'" + escapeJs(interval) + "'");
            buf.append(";");
            int intervalType = Integer.parseInt(request.getParameter("intervalType"));
            buf.append("element = document.getElementById('intervalType');");
            buf.append("element.value = ");
            buf.append(intervalType);
            buf.append(";");
            buf.append("displayMorePeriodical();");
            switch (intervalType)
            {
                case 2:
                {
                    buf.append("element = document.getElementById('timeDays');");
                    buf.append("element.value = '");
                    buf.append(escapeJs(request.getParameter("intervalTime")));
                    buf.append("';");
                    amPm = request.getParameter("intervalAM");
                    if (amPm != null)
                    {
                        buf.append("radio = document.getElementById('ampmDays');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM"))
                        {
                            buf.append("radio.value = 'AM'");
                        }
                        else
                        {
                            buf.append("radio.value = 'PM'");
                        }
                        buf.append("}");
                    }
                    break;
                }
                case 3:
                {
                    buf.append("element = document.getElementById('DOW');");
                    buf.append("element.value = '");
                    buf.append(escapeJs(request.getParameter("intervalDOW")));
                    buf.append("';");
                    buf.append("element = document.getElementById('timeWeeks');");
                    buf.append("element.value = '");
                    buf.append(escapeJs(request.getParameter("intervalTime")));
                    buf.append("';");
                    amPm = request.getParameter("intervalAM");
                    if (amPm != null)
                    {
                        buf.append("radio = document.getElementById('ampmWeeks');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM"))
                        {
                            buf.append("radio.value = 'AM'");
                        }
                        else
                        {
                            buf.append("radio.value = 'PM'");
                        }
                        buf.append("}");
                    }
                    break;
                }
                case 4:
                {
                    buf.append("element = document.getElementById('DOM');");
                    buf.append("element.value = '");
                    buf.append(escapeJs(request.getParameter("intervalDOM")));
                    buf.append("';");
                    buf.append("element = document.getElementById('timeMonths');");
                    buf.append("element.value = '");
                    buf.append(escapeJs(request.getParameter("intervalTime")));
                    buf.append("';");
                    amPm = request.getParameter("intervalAM");
                    if (amPm != null)
                    {
                        buf.append("radio = document.getElementById('ampmMonths');");
                        buf.append("if (radio != null)");
                        buf.append("{");
                        if (amPm.equalsIgnoreCase("AM"))
                        {
                            buf.append("radio.value = 'AM'");
                        }
                        else
                        {
                            buf.append("radio.value = 'PM'");
                        }
                        buf.append("}");
                    }
                    break;
                }
            }

            String runUntilDate = request.getParameter("runUntilDate");
            if (runUntilDate != null)
            {
                buf.append("checkbox = document.getElementById('runUntil');");
                buf.append("checkbox.checked = true;");

                buf.append("element = document.getElementById('runUntilDate');");
                buf.append("element.value = '");
                buf.append(escapeJs(runUntilDate));
                buf.append("';");
                buf.append("element = document.getElementById('runUntilTime');");
                buf.append("element.value = '");
                buf.append(escapeJs(request.getParameter("runUntilTime")));
                buf.append("';");
                amPm = request.getParameter("runUntilAM");
                if (amPm != null)
                {
                    buf.append("radio = document.getElementById('ampmRunUntil');");
                    buf.append("if (radio != null)");
                    buf.append("{");
                    if (amPm.equalsIgnoreCase("AM"))
                    {
                        buf.append("radio.value = 'AM'");
                    }
                    else
                    {
                        buf.append("radio.value = 'PM'");
                    }
                    buf.append("}");
                }
            }
            String maxRuns = request.getParameter("maxRuns");
            if (maxRuns != null)
            {
                buf.append("checkbox = document.getElementById('maxRun');");
                buf.append("checkbox.checked = true;");
                buf.append("element = document.getElementById('maxRunValue');");
                buf.append("element.value = '");
                buf.append(escapeJs(maxRuns));
                buf.append("';");
            }
        }
        else if (scheduleType.equalsIgnoreCase("once"))
        {
            //
            // Save Run Once parameters
            //
            buf.append("element = document.getElementById('runOnceDate');");
            buf.append("element.value = '");
            buf.append(escapeJs(request.getParameter("intervalDate")));
            buf.append("';");
            buf.append("element = document.getElementById('runOnceTime');");
            buf.append("element.value = '");
            buf.append(escapeJs(request.getParameter("intervalTime")));
            buf.append("';");
            amPm = request.getParameter("intervalAM");
            if (amPm != null)
            {
                buf.append("radio = document.getElementById('ampmRunOnce');");
                buf.append("if (radio != null)");
                buf.append("{");
                if (amPm.equalsIgnoreCase("AM"))
                {
                    buf.append("radio.value = 'AM'");
                }
                else
                {
                    buf.append("radio.value = 'PM'");
                }
                buf.append("}");
            }
        }
        else if (scheduleType.equalsIgnoreCase("meetCriteria") || 
                 scheduleType.equalsIgnoreCase("notMeetCriteria"))
        {
            //
            // Nothing more to restore for criteria schedules
            //
        }

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("out.println() failed: " + e);
            e.printStackTrace();
        }
    }
 
    /**
     * Prepare and run the selected tool.
     *
     * @param scheduleParams the MxTaskScheduleParams object
     *
     * @return an int indicating if the run was successful
     */
    public synchronized int executeTask(MxTaskScheduleParams scheduleParams)
    {      
        myToolError = "";
        MxRunnableTask runTask = null;
        int toolType = getToolType();
        int error = isTaskReadyForSave(scheduleParams);
        if (error != NO_SAVE_ERROR) {
            return error;
        }
        
        try
        {
            runTask = MxRunnableTaskFactory.getInstance(myTool);
        }
        catch (Throwable e)
        {
            System.out.println("MxRunnableTaskFactory.getInstance() failed: " + e);
            e.printStackTrace();
            myMessages.setMessageType(3);
            myMessages.setMessage(e.getLocalizedMessage());
        }
        
        if (runTask == null)
        {
            return(GENERIC_ERROR);
        }

        //
        // This is where we need to add the user parameters (arguments)
        // to the task object.
        //
        if (myTaskUserParameters == null)
        {
            switch (toolType)
            {
                case TOOL_TYPE_MSA:
                case TOOL_TYPE_SSA:
                case TOOL_TYPE_APPLAUNCH:
                    myTaskUserParameters = new CommandToolParameters();
                    break;
            }
        }
        
        runTask.setXDisplay(scheduleParams.getXWindowLoc());

        //
        // Save the arguments
        //
        saveMxParameterArgs(scheduleParams);
        runTask.setToolParameters(myTaskUserParameters);

        //
        // Set the objects to execute with
        //  For a task wizard, we're either using individual nodes
        //  or a list of systems, but not both.
        //
        if (!myListSelected)
        {
            try
            {
                MxObjList nodeList = getNodeListToUse();
                for (int i=0; i<nodeList.size(); i++)
                {
                    MxGUID guid = new MxGUID(nodeList.get(i).getGuid());
                    MxObjectID oID = new MxObjectID(guid);
                    runTask.addRawTarget(oID);
                }
            }
            catch (Throwable e)
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(e.getLocalizedMessage());
                myToolError = e.getLocalizedMessage();
                return(GENERIC_ERROR);
            }                
        }
        else
        {
            MxListToSystemNames names = new MxListToSystemNames(myLoginBean, myListID);
            List nodes = names.executeQuery();
            if (nodes.size() == 0)
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(myRB.getString("NO_NODES_IN_LIST_ERROR_2"));
                return(GENERIC_ERROR);
            }
            myDebug.log(10, "View Name == " + myListName + " - ADDING VIEW ID");
            runTask.setQueryId(myListID);
        }
        
        if (runTask.getCreatedBy() == null)
        {
            runTask.setCreatedBy(myLoginBean.getUser());
        }

        //
        // Preview the tool and run it if all goes well
        //
        if (toolType == TOOL_TYPE_WEBLAUNCH)
        {
            //
            // Web Launch tools are handed to their action
            // instead of being run here
            //
            MxAction mact = myActionList.getById(myToolGUID.toString());
            mact.setRunnableWebLaunchTask(myLoginBean, (MxRunnableWebLaunchTask)runTask);
            return(NO_SAVE_ERROR);
        }

        MxRunnableTask previewTool = null;
        try
        {
            previewTool = myTaskClient.previewTool(runTask);
        }
        catch (Throwable e)
        {
            myMessages.setMessageType(3);
            myMessages.setMessage(e.getLocalizedMessage());
            myToolError = e.getLocalizedMessage();
            return(GENERIC_ERROR);
        }             

        try
        {
            myJobID = myTaskClient.runTool(runTask);
            return(NO_SAVE_ERROR);
        }
        catch (NotBoundException ex)
        {
            myMessages.setMessageType(3);
            myMessages.setMessage(myRB.getString("NO_RMI_ERROR"));
            myToolError = myRB.getString("NO_RMI_ERROR");
            return(GENERIC_ERROR);
        }
        catch (Throwable e)
        {
            myMessages.setMessageType(3);
            myMessages.setMessage(e.getLocalizedMessage());
            myToolError = e.getLocalizedMessage();
        }
        return(GENERIC_ERROR);
    }

    /**
     * Check whether we're ready for a save of a new or an edited
     * task (either execute or schedule).  Checks that the tool still
     * exists, that the time filter still exists, and that the
     * selected list or nodes still exist.
     * 
     * @return an int representing the error, or NO_SAVE_ERROR (zero)
     */
    private int isTaskReadyForSave(MxTaskScheduleParams scheduleParams) 
    {  
        myMessages.setMessageType(3);
        StringBuffer msg = new StringBuffer(300);

        //
        // Check the tool
        //
        if (!toolStillExists(myToolGUID))
        {
            msg.append(myRB.getString("TOOL_DELETE_1"));
            msg.append(" '");
            msg.append(myTool.getNameString());
            msg.append("' ");
            msg.append(myRB.getString("TOOL_DELETE_2"));
            myMessages.setMessage(msg.toString());
            return(TOOL_SAVE_ERROR);
        }

        //
        // Check the filter
        // 
        String filterName = scheduleParams.getFilterName();
        if (filterName != null)
        {
            List timeFilters = null;
            boolean found = false;

            try
            {
                timeFilters = myTaskClient.getTimeFilterList();
            }
            catch (Throwable e)
            {
                found = false;
                msg.append(myRB.getString("TF_ERROR_1"));
                msg.append(" '");
                msg.append(filterName);
                msg.append("' ");
                msg.append(myRB.getString("TF_ERROR_2"));
                myMessages.setMessage(msg.toString());
                return(TIME_FILTER_SAVE_ERROR);
            }

            for (int i=0; i<timeFilters.size(); i++)
            {
                TimeFilter filter = (TimeFilter)timeFilters.get(i);
                if (filter.getName().equalsIgnoreCase(filterName))
                {
                    found = true;
                }
            }

            if (!found)
            {  
                msg.append(myRB.getString("TF_ERROR_1"));
                msg.append(" '");
                msg.append(filterName);
                msg.append("' ");
                msg.append(myRB.getString("TF_ERROR_2"));
                myMessages.setMessage(msg.toString());
                return(TIME_FILTER_SAVE_ERROR);                
            }
        }

        //
        // Check the list or nodes
        //
        if (myListSelected)
        {
            try
            {
                myQueryClient.getQuery(myListID);
            }
            catch (Throwable e)
            {
                //
                // The list was deleted during the task wizard
                //
                myListSelected = false;
                mySelections.clear();
                msg.append(myRB.getString("ERROR_LIST_3"));
                msg.append(" '");
                msg.append(myListName);
                msg.append("' ");
                msg.append(myRB.getString("ERROR_LIST_4"));
                myMessages.setMessage(msg.toString());
                return(LIST_SAVE_ERROR);
            }
        }

        else 
        {
            boolean error = false;
            MxNode node;
            MxObj obj;

            MxObjList nodeList = getNodeListToUse();
            for (int i=0; i<nodeList.size(); i++)
            {
                obj = nodeList.get(i);
                node = obj.getMxNode();
                MxNodeName name = node.getName();
                try
                {
                    if (!myNodeClient.isDefinedNodeName(name))
                    {
                        error = true;
                        mySelections.removeNode(node);
                        nodeList.remove(obj);
                    }
                }
                catch (Throwable e)
                {
                    error = true;
                }
            }

            if (error)
            {
                msg.append(myRB.getString("ERROR_NODE_1"));
                myMessages.setMessage(msg.toString());
                return(NODE_SAVE_ERROR);
            }
        }
        
        return(NO_SAVE_ERROR);
    }

    /**
     * Save the command line arguments to the task user parameters
     *
     * @param scheduleParams  the schedule parameters
     */
    private void saveMxParameterArgs(MxTaskScheduleParams scheduleParams)
    {
        String [] args = scheduleParams.getMxParameterStrings();
        if (args != null)
        {
            switch (getToolType())
            {
                case TOOL_TYPE_MSA:
                case TOOL_TYPE_SSA:
                case TOOL_TYPE_APPLAUNCH:
                {
                    CommandToolParameters toolParams = (CommandToolParameters)myTaskUserParameters;
                    List argList = new Vector();
                    for (int i=0; i<args.length; i++)
                    {
                        argList.add(args[i]);
                    }
                    toolParams.setArgumentValues(argList);
                    break;
                }
            }
        }
    }

    private boolean toolStillExists(MxObjectID toolGUID)
    {
        boolean toolFound = false;

        try
        {
            myToolClient.getTool(toolGUID);
            toolFound = true;
        }
        catch(Throwable e)
        {
            System.out.println("myToolClient.getTool() failed: " + e);
            e.printStackTrace();
        }
        return(toolFound);
    }

    /**
     * Return the Web Launch script to load
     *
     * @return the script to launch
     */
    public String getWebLaunchScriptToLaunch()
    {
        MxAction mact = myActionList.getById(myToolGUID.toString());
        return(mact.getScriptToLaunch());
    }

    /**
     * Return the myJobID.
     *
     * @return the myJobID
     */
    public synchronized String getNewJobID()
    {
        String jobID = "";
        if (myJobID != null)
        {
            jobID = myJobID;
            myJobID = null;
        }
        return(jobID);
    }

    /**
     * Return the myTaskID.
     *
     * @return the myTaskID
     */
    public synchronized String getNewTaskID()
    {
        String taskID = "";
        if (myTaskID != null)
        {
            try
            {
                taskID = myTaskID.toString();
            }
            catch (Throwable e)
            { }

            myTaskID = null;
        }
        return(taskID);
    }

    /**
     * Remove the node with the given name from the selections
     * if it exists
     */
    public void removeNode(String node)
    {
        MxNode mxNode = null;
        String nodeName = null;
        for (int i=0; i<myWizardNodes.size(); i++)
        {
            nodeName = myWizardNodes.get(i).getMxNode().getObjectID().getObjectName().toString();
            if (nodeName.equalsIgnoreCase(node))
            {
                mxNode = myWizardNodes.get(i).getMxNode();
                //
                // Remove from selections
                //
                mySelections.removeNodeAndEvents(mxNode);
                break;
            }
        }
    }

    /**
     * Dump out a JavaScript array of selected node names and GUIDS
     *
     * @param out the JspWriter that was passed in from the calling JSP
     */
    public void dumpSelectedSystemsArrays(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(300);

        buf.append("var systemNames = new Array();");
        buf.append("systemNames = [");

        String hostname;
        for (int i=0; i<myWizardNodes.size(); i++)
        {        
            hostname = myWizardNodes.get(i).getMxNode().getHostName();
            if (hostname == null || hostname.equalsIgnoreCase(""))
            {
                hostname = myWizardNodes.get(i).getMxNode().getObjectID().getObjectName().toString();
            }
            buf.append("\"");
            buf.append(escapeJs(hostname));
            buf.append("\"");
            if ((i + 1) < myWizardNodes.size()) 
            {
                buf.append(",");
            }
        }
        buf.append("];");

        buf.append("var systemGUIDs = new Array();");
        buf.append("systemGUIDs = [");

        MxObj node;
        for (int i=0; i<myWizardNodes.size(); i++) 
        {
            node = myWizardNodes.get(i);
            buf.append("\"");
            buf.append(node.getMxNode().getObjectID());
            buf.append("\"");
            if ((i + 1) < myWizardNodes.size()) 
            {
                buf.append(",");
            }
        }
        buf.append("];");

        try
        {
            out.println(buf.toString());
        }
        catch (Throwable e)
        {
            System.out.println("JspWriter.println() failed: " + e);
            e.printStackTrace();
        }
    } 
    
    /**
     * Checks whether the list may be used: it has systems, or the
     * schedule type allows an empty list.
     *
     * @param listID
     * @param scheduleType
     *
     * @return true if the list can be used, otherwise false
     */
    private boolean checkForValidEmptyList(int listID, int scheduleType)
    {
        MxListToSystemNames names = new MxListToSystemNames(myLoginBean, listID);
        List nodes = names.executeQuery();
        if (nodes.size() > 0)
        {
            return(true);
        }
        if (scheduleType == 1 ||
            scheduleType == 2)
        {
            return(true);
        }
        return(false);
    }

    /**
     * Save the task to the database
     *
     * @param scheduleParams the MxTaskScheduleParams object
     *
     * @return an int indicating if the save was successful
     */
    public synchronized int saveTask(MxTaskScheduleParams scheduleParams)
    {
        int error = isTaskReadyForSave(scheduleParams);
        StringBuffer errorMsg = new StringBuffer(200);
        if (error != NO_SAVE_ERROR)
        {
           return(error);
        }

        if (myTaskUserParameters == null)
        {
            myTaskUserParameters = new CommandToolParameters();
        }
        saveMxParameterArgs(scheduleParams);
        //
        // First, create a ScheduleObject
        // Handle all schedule variations here
        //
        ScheduleObject schedule = createScheduleInfo(scheduleParams);
        if (!myIsEditing)
        {
            if (!myListSelected) 
            {
                myListID = createList(scheduleParams);
            }        
            else if (!checkForValidEmptyList(myListID, scheduleParams.getScheduleType()))
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(myRB.getString((scheduleParams.getRunNow() ? "NO_NODES_IN_LIST_ERROR_2" : "NO_NODES_IN_LIST_ERROR")));
                return(GENERIC_ERROR);
            }
            TaskObject taskObj = createTask(null, scheduleParams, myListID, schedule);
            if (taskObj == null)
            {
                return(GENERIC_ERROR);
            }

            //
            // Make sure the task owner is allowed to run the task
            // 
            if (taskObj != null && (authorizeTask(taskObj, scheduleParams.getNewOwner()) == false))
            {   
                myMessages.setMessageType(3);

                // set error message based on whether a new owner was chosen or not.
                if (scheduleParams.getNewOwner() == null)
                {
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_4"));
                }
                else
                {
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_2"));
                    errorMsg.append(" '");
                    errorMsg.append(scheduleParams.getNewOwner());
                    errorMsg.append("' ");
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_3"));
                }
                myMessages.setMessage(errorMsg.toString());
                return(AUTHORIZATION_ERROR);
            }

            if (!storeTask(taskObj))
            {
                return(GENERIC_ERROR);
            }
        }
        else
        {
            //
            // We're editing a task.
            // If individual systems were selected, store the task first
            // with a temporary list, then create the permanent list,
            // store the task again and delete the temporary list.
            //
            if (!myListSelected)
            {
                myListID = createList("temp");
            }
            else if (!checkForValidEmptyList(myListID, scheduleParams.getScheduleType()))
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(myRB.getString((scheduleParams.getRunNow() ? "NO_NODES_IN_LIST_ERROR_2" : "NO_NODES_IN_LIST_ERROR")));
                return(GENERIC_ERROR);
            }
            TaskObject taskObj = createTask(myEditTaskObject, scheduleParams, 
                                            myListID, schedule);
            if (taskObj == null)
            {
                return(GENERIC_ERROR);
            }

            //
            // If the user isn't authorized for the task,
            // don't store it or create the permanent list.
            // 
            boolean authorized = authorizeTask(taskObj, scheduleParams.getNewOwner());
            if ((authorized) == false)
            {   
                myMessages.setMessageType(3);
                if (scheduleParams.getNewOwner() == null) 
                {
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_4"));
                }
                else
                {
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_2"));
                    errorMsg.append(" '");
                    errorMsg.append(scheduleParams.getNewOwner());
                    errorMsg.append("' ");
                    errorMsg.append(myRB.getString("NO_AUTH_ERROR_3"));
                }
                myMessages.setMessage(errorMsg.toString());
                return(AUTHORIZATION_ERROR);
            }

            //
            // Store the task with the current list
            // (either the selected list or the temporary list)
            //
            storeTask(taskObj);

            //
            // Replace the temporary list with the permanent list
            // and store the task again.
            //
            if (!myListSelected)
            {
                myListID = createList(scheduleParams);
                taskObj = createTask(myEditTaskObject, scheduleParams, 
                                     myListID, schedule);

                if ((storeTask(taskObj) == false))
                {
                    return(GENERIC_ERROR);
                }
            }
            
            //
            // Get rid of the temporary list.
            // 
            if (!myListSelected)
            {
                deleteList("temp");
            }
        }

        if (scheduleParams.getRunNow())
        { 
            boolean deleteTask = true;
            try
            {
                myJobID = myTaskClient.manuallyRunTask(myTaskID);
                deleteTask = false;
            } 
            catch (AssertionError ex)
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(myRB.getString("NO_RMI_ERROR"));
                error = GENERIC_ERROR;
            }
            catch (Throwable e)
            {
                myMessages.setMessageType(3);
                myMessages.setMessage(e.getLocalizedMessage());
                error = GENERIC_ERROR;
            }

            // 
            // if the user asked to run now
            // but the result was an error,
            // don't keep the task.
            // 
            if (deleteTask)
            {
                try
                {
                    myTaskClient.deleteTask(myTaskID);
                } 
                catch (Throwable e)
                {
                }
            }
        }

        return(error);
    }

    /**
     * Create the schedule information from the parameters
     *
     * @param scheduleParams  the schedule parameters
     *
     * @return the ScheduleObject
     */
    private ScheduleObject createScheduleInfo(MxTaskScheduleParams scheduleParams)
    {
        ScheduleObject theSchedule = null;

        //
        // In case we're editing ...
        //
        if (myIsEditing)
        {
            theSchedule = myEditTaskObject.getSchedule();
        }
        else
        {
            theSchedule = new ScheduleObject();
        }

        theSchedule.setScheduleType(scheduleParams.getScheduleType());
        theSchedule.setShouldRunOnStartup(scheduleParams.getStartWithCMS());
        theSchedule.setScheduleIsDisabled(scheduleParams.getTaskDisabled());

        switch (scheduleParams.getScheduleType())
        {
            case 4:
                saveTaskPeriodicalSchedule(theSchedule, scheduleParams);
                break;
        }

        if (scheduleParams.getFilterName() != null) 
        {
            theSchedule.setTimeFilterName(scheduleParams.getFilterName());
            theSchedule.setIsTimeFilterEnabled(true);
        } 
        else 
        {
            theSchedule.setIsTimeFilterEnabled(false);
        }

        return(theSchedule);
    }

    /**
     * Create a system list to run the task on.
     *
     * @param scheduleParams the MxTaskScheduleParams object
     *
     * @return an int representing the id of the query
     */
    private int createList(MxTaskScheduleParams scheduleParams)
    {
        int listID = 0;

        List mxNodes = new Vector();
        MxObjList nodeList = getNodeListToUse();
        for (int i = 0; i < nodeList.size(); i++)
        {
            mxNodes.add(nodeList.get(i).getMxNode());
        }

        MxSystemListCreator listCreator = new MxSystemListCreator();
        StringBuffer qName = new StringBuffer(70);
        if (scheduleParams.getTaskName().length() > NEW_TASK_MAX_TOOL_NAME)
        {
            qName.append(scheduleParams.getTaskName().substring(0, 
                                                                NEW_TASK_MAX_TOOL_NAME));
        }
        else
        {
            qName.append(scheduleParams.getTaskName());
        }
        qName.append(" ").append(myRB.getString("QUERY"));
        String queryName = qName.toString();

        if (myIsEditing)
        {
            queryName = getNewQueryNameForEdit(queryName);
        }
        else
        {
            queryName = getNewQueryName(queryName);
        }
        listID = listCreator.saveSystemsToList(myLoginBean, queryName, mxNodes, true, false);

        return(listID);
    }
 
    /**
     * Create a task object to execute with
     *
     * @param oldTaskObj     the old TaskObject for task editing
     * @param params         the MxTaskScheduleParams object
     * @param queryID        the int representing the query
     * @param theSchedule    the schedule setup for this task
     *
     * @return the TaskObject, or null if the task name was invalid
     */
    private TaskObject createTask(TaskObject oldTaskObj, 
                                  MxTaskScheduleParams params, 
                                  int queryID,
                                  ScheduleObject theSchedule)
    {
        //
        // Create a new TaskObject if we're not editing
        //
        TaskObject taskObj = oldTaskObj;
        if (taskObj == null)
        {
            taskObj = new TaskObject();
        }

        try
        {
            taskObj.setName(params.getTaskName());
            taskObj.setQueryId(queryID);
            taskObj.setSchedule(theSchedule);
            taskObj.setToolParameters(myTaskUserParameters);

            //
            // Update the task owner.
            // If no new owner was given, default to the logged-in user.
            //
            if (!taskObj.getIsSystemDefined())
            {
                String newOwner = params.getNewOwner();
                if (newOwner == null)
                {
                    newOwner = myLoginBean.getMxUser().getNameString();
                }   
                taskObj.setTaskOwner(newOwner);
                if (taskObj.getCreatedBy() == null)
                {
                    taskObj.setCreatedBy(newOwner);
                }
            }

            //
            // we have to set the tool only if it doesn't exist in
            // an old TaskObject
            //
            if (oldTaskObj == null)
            {
                taskObj.setMxTool(myTool);
            }
        }
        catch (InvalidTaskNameException e)
        {
            e.setLocale(myLoginBean.getLocale());
            myMessages.setMessageType(3);
            myMessages.setMessage(e.getLocalizedMessage());
            taskObj = null;
        }

        return(taskObj);
    }  

    protected boolean authorizeTask(TaskObject taskObj, String user) {

        boolean success = true;
        MxRunnableTask runnable = null;

        // don't worry about system-defined tasks.
        if (taskObj.getIsSystemDefined()) {
            return(true);
        }

        try
        {
            runnable = MxRunnableTaskFactory.getInstance(taskObj);

        }
        catch (Throwable e)
        {
            success = false;
        }

        // preview the task, and authenticate the owner/user
        if (success) {
            try {
                if (user == null) {
                    // we're checking the preview permission for the current logged in user.
                    myTaskClient.previewTool(runnable);
                } else {
                    // check privileges of the new owner
                    MxUserName userName = new MxUserName(user);
                    myTaskClient.previewToolForUser(runnable, userName);
                }
            }
            catch (Throwable e)
            {
                success = false;
            }
        }
        
        return success;
    }


    /**
     * Save the task
     *
     * @param taskObj  the TaskObject to store
     *
     * @return true if the task was saved, false if not
     */
    private boolean storeTask(TaskObject taskObj)
    {
        boolean success = true;

        try 
        {
            if (myIsEditing)
            {
                myTaskID = taskObj.getObjectID();
                myTaskClient.modifyScheduledTask(taskObj);
            }
            else
            {
                myTaskID = myTaskClient.addScheduledTask(taskObj);
            }
        }
        catch (Throwable e)
        {
            System.out.println("New or Edited storeTask() failed: " + e);
            e.printStackTrace();
            myMessages.setMessageType(3);
            myMessages.setMessage(e.getLocalizedMessage());
            success = false;
            }
    
        return(success);
    }

    /**
     * Create a system list to run the task on.
     *
     * @param name the name of the the query
     *
     * @return an int representing the id of the query
     */
    private int createList(String name)
    {
        int listID = 0;

        if (name == null || name.equalsIgnoreCase(""))
        {
            return(listID);
        }

        List mxNodes = new Vector();
        MxObjList nodeList = getNodeListToUse();
        for (int i = 0; i < nodeList.size(); i++)
        {
            mxNodes.add(nodeList.get(i).getMxNode());
        }

        //
        // Make sure we delete the query if it already exists
        //
        try
        {
            myQueryClient.removeQuery(name, myLoginBean.getLocale());
        }
        catch (Throwable e)
        { }

        MxSystemListCreator listCreator = new MxSystemListCreator();
        listID = listCreator.saveSystemsToList(myLoginBean, name, mxNodes, true, false);

        return(listID);
    }

    /**
     * Delete a system list.
     *
     * @param name the name of the the query
     *
     * @return false if the removal failed, true otherwise
     */
    private boolean deleteList(String name)
    {
        boolean success = true;
        try
        {
            myQueryClient.getQuery(name);
        }
        catch (Throwable e)
        {
            return(success);
        }
        try
        {
            myQueryClient.removeQuery(name, myLoginBean.getLocale());
        }
        catch (Throwable e)
        {
            System.out.println("myQueryClient.removeQuery() failed: " + e);
            e.printStackTrace();
            success = false;
        }

        return(success);
    }

    /**
    * Save the task periodical scheduling information
    *
    * @param theSchedule    the schedule object for this task
    * @param scheduleParams the schedule parameters
    *
    */
    private void saveTaskPeriodicalSchedule(ScheduleObject theSchedule, 
                                            MxTaskScheduleParams scheduleParams)
    {
        Calendar cal = null;

        theSchedule.setIntervalType(scheduleParams.getIntervalType());
        if (scheduleParams.getIsRunOnce())
        {
            //
            // We have a Run Once schedule
            // Take care of setting the correct execution time
            //
            cal = scheduleParams.getIntervalTime();
            if (cal != null)
            {
                theSchedule.setTimeAndDateShouldRunAt(cal);
            }
        }
        else
        {
            theSchedule.setInterval(scheduleParams.getInterval());
            if (scheduleParams.getIntervalType() == 5)
            {
                theSchedule.setExecutionDay(scheduleParams.getIntervalDOW());
            }
            else if (scheduleParams.getIntervalType() == 6)
            {
                theSchedule.setExecutionDay(scheduleParams.getIntervalDOM());
            }

            //
            // Process the time of day
            //
            cal = scheduleParams.getIntervalTime();
            if (cal != null)
            {
                if (scheduleParams.getIntervalType() == 7)
                {
                    theSchedule.setTimeAndDateShouldRunAt(cal);
                }
                else
                {
                    theSchedule.setTimeShouldRunAt(cal);
                }
            }

            //
            // Set when to stop if applicable
            //
            if (scheduleParams.getUseRunUntilDateTime())
            {
                theSchedule.setWhenToStop(scheduleParams.getRunUntilDateTime());
            }
            else
            {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(0);
                theSchedule.setWhenToStop(c);
            }

            if (scheduleParams.getUseMaxRunCount())
            {
                theSchedule.setMaxRunCount(scheduleParams.getMaxRunCount());
            }
            else
            {
                theSchedule.setMaxRunCount(0);
            }
        }   
    }

    /**
     * Get the query name for edit.  
     * Removes any existing query with the given name so the name can be reused.
     *
     * @param queryName the name of the the query
     */
    private String getNewQueryNameForEdit(String queryName)
    {
        Query q = null;

        try
        {
            q = myQueryClient.getQuery(queryName);
        }
        catch (Throwable e)
        {
            System.out.println("myQueryClient.getQuery() failed: " + e);
            e.printStackTrace();
        }

        if (q != null)
        {
            try
            {
                myQueryClient.removeQuery(queryName, myLoginBean.getLocale());
            }
            catch (Throwable e)
            {
                System.out.println("myQueryClient.removeQuery() failed: " + e);
                e.printStackTrace();
            }
        } 

        return(queryName);
    }

   /**
    * Make sure we have a unique name to use
    *
    * @param queryName the name of the query
    */
    private String getNewQueryName(String queryName)
    {
        boolean uniqueFound = false;
        int i = 1;
        String nameToTry = queryName;
        Query q = null;

        while (!uniqueFound)
        { 
            try
            {
                q = myQueryClient.getQuery(nameToTry);
                if (q == null)
                {
                    uniqueFound = true;
                }
                else
                {
                    nameToTry = new StringBuffer(queryName).
                                append(" ").
                                append(i++).toString();
                }
            }
            catch (Throwable e)
            {
                uniqueFound = true;
            }
        }
        return(nameToTry);
    }

    private void checkToolNodes()
    {
        if (!myUseToolNodes)
        {
            myToolNodes.add(myWizardNodes);
            myUseToolNodes = true;
        }
    }

    private void updateSelectedNodesUI()
    {
        MxObjList obj = getNodeListToUse();

        if (obj.size() == 0)
        {
            mySelectedNodes = myRB.getString("NO_TARGETS");
            return;
        }
        else
        {
            MxNodeString nodeStr = new MxNodeString(myScreenWidth, myScreenHeight);
            nodeStr.setSafeQuotes(true);
            mySelectedNodes = nodeStr.saveSelectedNodesString(getNodeListToUse(), NODE_STRING_MAX_LENGTH, null);
        }
    }

    /**
     * Remove the system with the given name from the current selection list
     * @param nodeName
     */
    public void removeSelectedSystem(String nodeName)
    {
        if (myListSelected)
        {
            return;
        }
        checkToolNodes();

        try
        {
            MxNode node = myNodeClient.getNodeByNodeOrHostName(nodeName, false);
            MxObj obj = new MxObj(node);
            myToolNodes.remove(obj);
        }
        catch (Throwable e)
        { }

        updateSelectedNodesUI();
    }
    
    /**
     * Remove the system with the given guid from the current selection list
     * @param nodeID
     */
    public void removeSelectedSystem(MxObjectID nodeID)
    {
        if (myListSelected)
        {
            return;
        }
        checkToolNodes();

        try
        {
            MxNode node = myNodeClient.getNode(nodeID, false);
            MxObj obj = new MxObj(node);
            myToolNodes.remove(obj);
        }
        catch (Throwable e)
        { }

        updateSelectedNodesUI();
    }
    
    /**
     * Remove the systems with the given names or IDs from the current
     * selection list.  Elements of the list must be either of String type,
     * for names, or MxObjectID type for IDs.
     */
    public void removeSelectedSystems(List nodes)
    {
        if (myListSelected)
        {
            return;
        }

        for (int i=0; i<nodes.size(); i++)
        {
            Object o = nodes.get(i);
            if (o instanceof String)
            {
                removeSelectedSystem((String)o);
            }
            else if (o instanceof MxObjectID)
            {
                removeSelectedSystem((MxObjectID)o);
            }
        }
    }
    
    protected MxObjSelections getSelectionBean() {
        return mySelections;
    }
}
