package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxMissingRequiredArgException;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.toolmanager.MxCommandTool;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class created to send the most important parameters of a task from a CMS to a
 * Managed Node. This is the data that is sent through DTF to the Managed Node as
 * a message for queuing, when we normally use a MxRunnableTask to execute
 * directly
 * 
 * 
 */

public class MxTaskDefinition implements Serializable
{

    /**
     * The serializable id
     */
    static final long serialVersionUID = -4258408080813590028L;

    /**
     * unique id for task, normally task to be sent to the Managed Node.
     */
    private final String myJobID;

    /**
     * The command line that define the task to be executed.
     */
    private final String myCmdLine;

    /**
     * The user name to run the task.
     */
    private final String myRunAsUser;

    /**
     * the name of the user that created the task
     */
    private final String myUserName;

    /**
     * The targets that task will be applied
     */
    private final String myTargets;

    /**
     * the tool name of the task.
     */
    private final String myToolName;

    /**
     * XDisplay var
     */
    private final String myXDisplayVar;

    /**
     * Is it a launch only or not
     */
    private final boolean myLaunchOnly;

    private final String myCommandType;

    /**
     * shell used default or overridden
     */
    private final String myShell;

    /**
     * Number of files
     */
    private final int myNumFiles;

    /**
     * Save output to logs or not
     */
    private final boolean mySaveOutputToLog;

    /**
     * Applaunch tool
     */
    private final boolean myAppLaunchTool;

    /**
     * Toolbox type
     */
    private String myToolType;

    /**
     * environment variables to set
     */
    private List myToolEnv;

    /**
     * Maps for Applaunch variables
     */
    private final Map myEnvVarMap;

    /**
     * Constructor
     * 
     * @param jobID
     *            associated with the task
     * @param runnableTask
     *            runnabletask to be associated
     * @throws MxMissingRequiredArgException
     * @throws MxInvalidRunnableTaskException
     */
    public MxTaskDefinition(String jobID, MxRunnableCommandTask runnableTask) throws MxMissingRequiredArgException,
        MxInvalidRunnableTaskException
    {
        // Basic components
        myJobID = jobID;
        myRunAsUser = runnableTask.getExecuteAsUser();
        myToolName = runnableTask.getToolName().toString();
        myUserName = runnableTask.getCreatedBy();

        // Tool configuration
        MxCommandTool tool = (MxCommandTool) runnableTask.getMxTool();
        myShell = tool.getExecutedShell();
        mySaveOutputToLog = tool.getSaveOutputToLog();
        myToolEnv = tool.getEnvVars();
        myXDisplayVar = runnableTask.getXDisplay();
        myToolType = tool.getToolType();

        // App launch flag
        if (tool.getToolType().equals("APPLAUNCH"))
        {
            myAppLaunchTool = true;
        }
        else
        {
            myAppLaunchTool = false;
        }

        // Type
        String commandType = tool.getCommandType();
        myCommandType = commandType;
        if (commandType.equals("x-window"))
        {
            myLaunchOnly = false;
        }
        else if (commandType.equals("restart"))
        {
            myLaunchOnly = true;
        }
        else if (commandType.equals("stdout"))
        {
            myLaunchOnly = false;
        }
        else if (commandType.equals("launch"))
        {
            myLaunchOnly = true;
        }
        else if (commandType.equals("unknown"))
        {
            myLaunchOnly = false;
        }
        else
        {
            myLaunchOnly = false;
        }

        // Task configuration
        myCmdLine = runnableTask.getCommandLine();

        StringBuffer tmpTargets = new StringBuffer();

        List tmpTargetList = runnableTask.getTargetObjects();

        if (tmpTargetList.size() > 0)
        {
            boolean addSeparator = false;
            Iterator iter = tmpTargetList.iterator();
            while (iter.hasNext())
            {
                MxNode node = (MxNode) iter.next();
                String target = node.getNetworkName();
                if (addSeparator)
                    tmpTargets.append(" "); // $NON-NLS-1$
                else
                    addSeparator = true;
                tmpTargets.append(target);
            }
        }

        myTargets = tmpTargets.toString();

        // Number of files
        if (runnableTask instanceof MxRunnableSSACommandTask)
        {
            myNumFiles = ((MxRunnableSSACommandTask) runnableTask).getNumFiles();
        }
        else
        {
            myNumFiles = 0;
        }

        // Maps for Applaunch variables
        if (runnableTask instanceof MxRunnableAppLaunchCommandTask)
        {
            myEnvVarMap = ((MxRunnableAppLaunchCommandTask) runnableTask).getDeviceEnvironmentalVariableMap();
        }
        else
        {
            myEnvVarMap = null;
        }
    }

    /**
     * obtain the job ID associated
     * 
     * @return the task ID
     */
    public String getTaskID()
    {
        return myJobID;
    }

    public String getToolType()
    {
        return myToolType;
    }

    /**
     * get command line
     * 
     * @return String containing command line
     */
    public String getCmdLine()
    {
        return myCmdLine;
    }

    /**
     * get Run as user
     * 
     * @return String containing run as user
     */
    public String getRunAsUser()
    {
        return myRunAsUser;
    }

    /**
     * get username
     * 
     * @return String containing username
     */
    public String getUserName()
    {
        return myUserName;
    }

    /**
     * get target list
     * 
     * @return String contain target list of the task
     */
    public String getTargets()
    {
        return myTargets;
    }

    /**
     * get Environmental Variables maps
     * 
     * @return Map containing Environmental Variables maps
     */
    public Map getEnvironmentalVariableMap()
    {
        return myEnvVarMap;
    }

    /**
     * get tool name
     * 
     * @return String containing tool name
     */
    public String getToolName()
    {
        return myToolName;
    }

    /**
     * is this tool App Launch type
     * 
     * @return boolean true if it is App Launch type
     */
    public boolean isAppLaunchTool()
    {
        return myAppLaunchTool;
    }

    /**
     * get X Display
     * 
     * @return String containing X Display
     */
    public String getXDisplayVar()
    {
        return myXDisplayVar;
    }

    /**
     * get shell to be used
     * 
     * @return String containing the shell name to be used
     */
    public String getShell()
    {
        return myShell;
    }

    /**
     * save output to log
     * 
     * @return boolean true if output to be saved to log
     */
    public boolean getSaveOutputToLog()
    {
        return mySaveOutputToLog;
    }

    /**
     * Number of files to send
     * 
     * @return Number of files
     */
    public int getNumFiles()
    {
        return myNumFiles;
    }

    /**
     * is the task launch only
     * 
     * @return boolean true if the task is launch only
     */
    public boolean isLaunchOnly()
    {
        return myLaunchOnly;
    }

    /**
     * overridden toString method
     * 
     * @return string containing internal values of the class
     */
    public String toString()
    {
        String result = new StringBuffer().append(myJobID).append(myCmdLine).append(myRunAsUser)
            .append(myUserName).append(myTargets).append(myToolName).append(myXDisplayVar).append(
                myShell).append(myNumFiles).toString();
        return result;
    }

    /**
     * get environment variables
     * 
     * @return List containing environment variables
     */
    public List getToolEnv()
    {
        return myToolEnv;
    }
}
