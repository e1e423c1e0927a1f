/*
 * Deploys one firmware component to a list of network switches: startSwitchDeployment resolves the
 * repository device, checks that the component is in a switch firmware category, downloads it to a
 * local folder and then queues a command tool on the management server's own node. That tool
 * receives every switch's address and community string as arguments. The steps share state through
 * instance fields, so their order matters: retrieveSwitchComponent sets fullPath,
 * runSwitchComponent reads it for the tool's first argument and records logFilePath, and
 * getLogFileLocation later returns that path. Whatever the outcome, each switch's target state for
 * the related job is set to COMPLETE or FAILED at the end, and the caller gets a numeric code
 * showing which step stopped the run.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;


 class SwitchFWDeployment {
 
    // Set up specific debug subsystem
    private static DebugSubsystem myDebug = DebugOutput.
                                   getDebugSubsystem("SoftwareDeployment");

    private static ResourceBundle rbTranslatedText = null;
    
    /**
     * Local path of the downloaded component, set by retrieveSwitchComponent and reset to null
     * when the name is rejected or the file cannot be written; runSwitchComponent reads it, so it
     * must be filled before a run.
     */
    String fullPath = null;
    /**
     * Folder MX_BASE_DIR/swmaint/<folder from task name> that holds the component, and the bound
     * that isInsideFolder checks against.
     */
    String fullDirPath = null;
    /**
     * Stays null until runSwitchComponent has built the per-job log path.
     */
    String logFilePath = null;

    /**
     * Returns 1 when the upgrade task was queued, 200 when the component list holds any count
     * other than exactly one, 201 when the single component is not in a switch category, and 202
     * when it could not be retrieved. It returns 0 when the run could not be queued, including
     * when an exception is caught.
     */
    public int startSwitchDeployment(SWDeploymentDataModel swDeploymentDataModel,
        List switchList,
        AlertObject myTaskNotice,
        MxUser taskUser,
        String taskName
        ) {
        
        int errCode = 0;
        String componentPath = null;
        boolean retval = false;
    
        try {
            rbTranslatedText = ResourceBundle.getBundle(
                "com.hp.mx.core.tools.swmaintenance.swmaintenance",
                Locale.getDefault());
        } catch (MissingResourceException mre) {
            System.out.println("\nERROR In SwitchFWDeployment - Could not get ResourceBundle containing translated text! \n"+mre);
        }
        
        
        try {
    
            //resolve the repository device key, given either as a device name or as a key
            Object obj = swDeploymentDataModel.getRepository();
            // A device name that matches no node leaves the key at -1, and that value is passed
            // unchanged to the lookups below; any non-String value is cast to Integer.
            int vcRepository = -1;
            if(obj instanceof String) {
                MxNode dev = MxNodeController.getDefaultControllerNoEx().getDeviceByName((String)obj);
                if(dev!=null) {
                	vcRepository=dev.getDeviceKey();
                }
            }	else {
                vcRepository=(Integer)obj;    
            }
            
            Vector componentVector = swDeploymentDataModel.getComponentList();
            // Only a single component is supported, so an empty list also takes the 200 branch.
            if (componentVector.size() == 1) {
                String component = (String)componentVector.get(0);
                if(isSwitchComponent(component, vcRepository, taskUser)) {
	                //retrieve switch component here. If successful, continue
	                componentPath = retrieveSwitchComponent(component, vcRepository, taskUser, taskName);
	                if(componentPath != null) {
	                    //run Switch Component here
	                    retval = runSwitchComponent(component, taskUser,switchList, Boolean.toString(swDeploymentDataModel.getForce()), myTaskNotice.getRelatedJobId());
	                    if(retval) {
	                        errCode = 1;
	                    }
	                } else {
	                    errCode = 202;
	                    if (DebugOutput.debugEnabled) {
	                        myDebug.log(5,"*** in SwitchFWDeployment.startSwitchDeployment() - error retrieving component");
	                    }
	                }
                } else {
                    errCode = 201;
                    if (DebugOutput.debugEnabled) {
                        myDebug.log(5,"*** in SwitchFWDeployment.startSwitchDeployment() - not a switch component");
                    }
                }
            } else {
                errCode = 200;
                if (DebugOutput.debugEnabled) {
                    myDebug.log(5,"*** in SwitchFWDeployment.startSwitchDeployment() - too many components specified; only 1 supported");
                }
            }
    
        } catch (Exception e) {
            myDebug.error("in SwitchFWDeployment.startSwitchDeployment - " + e);
            myDebug.exception(e);
        }
        finally {
            // Runs after every path, including a caught exception, so each switch in the list gets
            // a final state: COMPLETE only when the tool task was queued, otherwise FAILED.
            MxTargetState_t status = MxTargetState_t.FAILED;
            if(retval) {
                status = MxTargetState_t.COMPLETE;
            }
            updateTargetJobStatus(switchList, myTaskNotice.getRelatedJobId(), status);
        }
        return errCode;
    }

    /**
     * Queues the switch firmware upgrade tool as a run-now task and returns true only when the
     * task controller hands back a non-empty job id. A failure inside addRunNowTask is logged and
     * yields false, while a tool that cannot be turned into a runnable task raises
     * MxInvalidRunnableTaskException to the caller.
     */
    private boolean runSwitchComponent(String component, MxUser taskUser, List switchList, String force, String jobId) throws MxException {
    	boolean retval = false;
    	MxRunnableTask runTool = null;
    	MxToolName toolName = new MxToolName("Switch Firmware Upgrade");
    	MxTool tool = MxToolController.getDefaultController().getTool(new MxObjectID(toolName));
    	try {
    		runTool = MxRunnableTaskFactory.getInstance( tool );
    	} catch ( MxUndefinedToolException udft ) {
    		if (DebugOutput.debugEnabled) {
    			myDebug.log(5, "*** in SwitchFWDeployment.runSwitchComponent() - error creating MxRunnableTaskFactory for tool " + toolName.toString());
            }
    		MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException( 4, tool.getToolType() );
    		throw e;
        }
    	
    	//the tool runs on the CMS itself
        MxNode cms = DiscoverTheCMSLocalHost.getTheXeDevice();
        // The management server node is the only target; the switches reach the tool only through
        // the /c and /i arguments built below.
        runTool.addRawTarget( cms.getObjectID() );

        CommandToolParameters toolParams = new CommandToolParameters();

        // The first argument quotes the component path so spaces in it survive, then adds /s;
        // fullPath must already hold the path set by retrieveSwitchComponent.
        StringBuffer sb = new StringBuffer("\"");
        sb.append(fullPath);
        sb.append("\"");
        sb.append(" /s");
        toolParams.addArgumentValue(sb.toString());

        //create logging directory
        sb = new StringBuffer(MxPathProperty.getExpandedPath(MxPathProperty.LOG_EXP) + File.separator + "hpsim_switchfw_logs");
        String dirStr = sb.toString();
        File file = new File(dirStr);
        if(!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                if (DebugOutput.debugEnabled) {
                    myDebug.log(5,"*** in SwitchFWDeployment.runSwitchDeployment() - error creating log directory" + e);
                }
                e.printStackTrace();
            }

        }

        // log file is named after the job id
        sb = new StringBuffer("");	
        sb.append(dirStr);
        sb.append(File.separator);
        sb.append(jobId);
        sb.append(".log");
        // Stored in a field so getLogFileLocation can report it after the call, for example
        // <LOG>/hpsim_switchfw_logs/1234.log for job id 1234.
        logFilePath = sb.toString();
        
        // /l hands the tool the per-job log file path built above.
        toolParams.addArgumentValue("/l "+logFilePath);
        
        //put in the community string and address of every switch
        StringBuffer strBuf = new StringBuffer("");
        // Each switch adds a /c and /i pair in list order, using the node's first IP address; for
        // two switches the argument reads " /c C1 /i A1 /c C2 /i A2".
        for(int i=0; i<switchList.size(); i++) {
        	MxNode dev = (MxNode)switchList.get(i);
        	strBuf.append(" /c " + MxNodeSecurityHandler.getSnmpControlCommunityString(dev));
        	strBuf.append(" /i " + dev.getIPAddress(0));
        }
        toolParams.addArgumentValue(strBuf.toString());
        
        // Only the exact text "true" adds /f; any other value leaves the option out.
        if(force.equals("true")) {
        	toolParams.addArgumentValue(" /f ");
        }
        // Add parameter to Command tool object
        runTool.setToolParameters( toolParams );

        // Add Transaction context
        MxCoreTransaction coreTransaction = new MxCoreTransaction(taskUser.getObjectID());
        // The same transaction, bound to the task user, is attached to the task and then passed to
        // addRunNowTask.
        runTool.setTransaction(coreTransaction);
        
        // Set task creator
        runTool.setCreatedBy(taskUser.getNameString());
        
        // Add run now task
        String newJobId = null;
        try {
            newJobId = TaskController.getDefaultController().addRunNowTask(coreTransaction, runTool);
        } catch (Throwable e) {
            if (DebugOutput.debugEnabled) {
                myDebug.log(5,"*** in SwitchFWDeployment.runSwitchDeployment() - error adding runNow task" + e);
            }
            myDebug.exception(e);
        }

        // An empty job id counts as failure, the same as null.
        if(newJobId != null && !newJobId.equals("")) {
           retval = true;
        }
		
        return retval;
    }

    /**
     * Returns the local path of the component file, downloading it into MX_BASE_DIR/swmaint/<task
     * folder> when it is not already there. Returns null when the name escapes that folder or the
     * download cannot be written.
     */
    private String retrieveSwitchComponent(String component, int vcRepository, MxUser taskUser, String taskName) {
    	SWMgrXMLHelper.HTTPResponseData respData = null;
    	int reqStat = 0;
    	int respLen = 0;
        String baseDir = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();
        baseDir = baseDir.substring(0, baseDir.length()); 

        // The folder name is derived from the task name, so the download folder depends on which
        // task is running.
        taskName = SWDeploymentComponent.createFolderNameFromTaskName(taskName);
        StringBuffer sb = new StringBuffer(baseDir);
        sb.append(File.separator);

        sb.append("swmaint");
        sb.append(File.separator);
        sb.append(taskName);
        fullDirPath = sb.toString();

        if (DebugOutput.debugEnabled) {
            myDebug.log(30, "SwitchFWDeployment.retrieveSwitchComponent - pathName: " + fullDirPath);
        }
        // The component name is joined to the folder unchanged, so a name such as ../x would point
        // outside it; the next check rejects that.
        fullPath = fullDirPath + File.separator + component;
        File file = new File(fullPath);
        if(!isInsideFolder(file, new File(fullDirPath))) {
            myDebug.log(5, "SwitchFWDeployment.retrieveSwitchComponent - invalid component name: " + component);
            fullPath = null;
            return null;
        }
        // An existing file is reused as it is; the repository is asked for the component only when
        // the path is absent.
        if(!file.exists()) {
            SWMgrXMLHelper xmlHelper = new SWMgrXMLHelper();
            // The repository node is fetched by key, and the component is requested with an HTTP
            // GET that carries the file name in the query.
            MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(vcRepository));
            respData = xmlHelper.newPostSWDRequest("GET", device,
                    "vcrepository/repository?file=" + component, "", taskUser);
            if(respData != null) {
            	reqStat = respData.getOpStatus();
            	respLen = respData.getRespLen();
            }
            // A missing response leaves reqStat at 0 and fails this check; for example, status 200
            // with a 4096-byte body creates the folder and writes the buffer to fullPath.
            if(reqStat > 0 && reqStat < 300 && respLen > 0) {
                try {
                    file = new File(fullDirPath);
                    file.mkdirs();
                    file = new File(fullPath);
                    file.createNewFile();
                    FileOutputStream fileOutStream = new FileOutputStream(file);
                    fileOutStream.write(respData.getRespBuffer());
                    fileOutStream.close();
                }
                catch(Exception e){
                    myDebug.log(5, "SwitchFWDeployment.retrieveSwitchComponent - error processing component " + e);
                    myDebug.exception(e);
                    // Clearing fullPath makes startSwitchDeployment return 202.
                    fullPath = null;
                }

            } else {
                myDebug.log(5, "SwitchFWDeployment.retrieveSwitchComponent - error retrieving component - error code: " + reqStat);
            }
        }

        return fullPath;
    }

    /**
     * Compares canonical paths so that .. segments and links are resolved first. The separator is
     * appended to the prefix so a sibling such as swmaint/taskX does not match swmaint/task. An
     * I/O error counts as outside.
     */
    private static boolean isInsideFolder(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            // For dir /opt/mx/swmaint/task the prefix is /opt/mx/swmaint/task/, so
            // /opt/mx/swmaint/task/fw.bin passes and the folder itself does not.
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    //determines whether the component in question is a switch firmware component
    private boolean isSwitchComponent(String component, int vcRepository, MxUser taskUser) {
        boolean retval = false;
        MxNode node = null;
        SWTreeEventData swEventData = null;
        MxCoreTransaction coreTransaction = null;

        try {
        	// A fresh transaction bound to the task user is built for each controller call.
        	coreTransaction = new MxCoreTransaction(taskUser.getObjectID());              
            node = MxNodeController.getDefaultController().getNodeByKey( coreTransaction, vcRepository, false );
        } catch(Throwable e) {
            if (DebugOutput.debugEnabled) {
                DebugOutput.log(SWDeploymentComponent.swDeploymentDebug, 5, "in SwitchFWDeployment.isSwitchComponent " +
                        "- error finding node for repository name string: "+vcRepository);
            }
        }
        if(node != null) {
            try {
                VCRepositoryController vcrController = VCRepositoryController.getDefaultController();
                coreTransaction = new MxCoreTransaction(taskUser.getObjectID());        
                swEventData = vcrController.getRepositoryDataForUser(coreTransaction, node, true, 0, null);
            } catch (Throwable e) {
                if (DebugOutput.debugEnabled) {
                    DebugOutput.log(SWDeploymentComponent.swDeploymentDebug, 5, "in SwitchFWDeployment.isSwitchComponent - " +
                    "error retrieving repository controller: "+e);
                }
                e.printStackTrace();
            }
            if(swEventData != null) {
                SWComponentObject swObj = swEventData.findComponent(component);
                if(swObj != null) {
                    String categoryKey = swObj.getCategoryKey();
                    if(categoryKey.equals("44") || categoryKey.equals("2900217")) {
                        retval = true;
                    }
                } else if (DebugOutput.debugEnabled) {
                    DebugOutput.log(SWDeploymentComponent.swDeploymentDebug, 5, "in SwitchFWDeployment.isSwitchComponent " +
                            "- component not found in repository: "+component);
                }
            }

        }

        return retval;
    }

    /**
     * Applies the same state to every switch under one job id; an empty list updates nothing.
     */
    private void updateTargetJobStatus(List switchList, String jobId, MxTargetState_t status) {
        for(int i=0; i<switchList.size(); i++) {
            SWComponentEventHandler.updateTargetJobStatus(jobId, (MxNode)switchList.get(i), status);
        }
    }
    
    
    /**
     * Returns the switch firmware upgrade log file's path, or null if
     * no upgrade has been started.
     * 
     * @return the log file path
     */
    public String getLogFileLocation() {
        return logFilePath;
    }
}
