/*
 * Sends disk space threshold settings to a device's web agent as a task step. setDataModel turns
 * the task's parameters into a URL-encoded form body kept in data. determineOutputState posts that
 * body over HTTPS on port 2381 when the device reports STE support, and otherwise over HTTP on
 * port 2301, then records the outcome against a task notice. constructionStarting clears data and
 * arms logNewEvents so that one notice is created per run, and constructionCompleted marks that
 * notice active and clears it, so setDataModel has to run after constructionStarting and before
 * determineOutputState.
 */
package com.hp.mx.core.tools.diskthresh;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;

//
// A class to set the disk threshold values on an XE server.
//
public class DiskThreshold extends DefaultDeviceAutomationTask {
	
    /**
     * Form body sent by the POST; null between runs.
     */
    private byte[] data;
    private int taskNoticeId;
    /**
     * Notice created by the first determineOutputState of a run; it stays null if creating it
     * failed.
     */
    private AlertObject theTaskNotice;
    /**
     * True from constructionStarting until the first determineOutputState of the run has tried to
     * create the notice.
     */
    private boolean logNewEvents = false;
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("diskThreshold");
    
    public String ComponentName() {
        return "SetDiskThreshold";
    }
    
    public DebugSubsystem getDebugLogger() {
        return myDebug;
    }
    
    
    
    public void constructionStarting(ConstructionStateEvent cse) {
        super.constructionStarting(cse);
        data = null;
        logNewEvents = true;
    }
    
    public void constructionCompleted(ConstructionStateEvent cse) {
        data = null;
        
        if(theTaskNotice != null)
        {
            // The notice moves from in progress to active when the run ends; errors from saving it
            // are ignored so that the fields below are still reset.
            theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());         
            try {
                AlertController.getDefaultController().updateAlert(getRunnableTask().getTransaction(),theTaskNotice);
            } catch (MxObjectPersistenceException ex) {
            } catch (InvalidAlertException ex) {
            } catch (MxInvalidTransactionException ex) {
            } catch (UndefinedAlertTypeException ex) {
            } catch (UndefinedAlertException ex) {
            }
        }
        // Cleared so the next run creates its own notice instead of updating this one.
        theTaskNotice = null;
        taskNoticeId = 0;
        
        super.constructionCompleted(cse);
    }
    
    public void setDataModel(TaskUserParameters theDataModel) {
        super.setDataModel(theDataModel);
        
        
        DiskThresholdDataModel model = null;
        // A model of another type is replaced by defaults: critical and warning are 100, both
        // resets are 0 from the int field defaults, and the interval is 120 from the model's
        // initializer.
        if (theDataModel instanceof DiskThresholdDataModel)
        {
            model = (DiskThresholdDataModel) theDataModel;
        }
        else
        {
            myDebug.log(1, "ERROR, the disk threshold model was wrong type !!");
            
            // just set the default values
            model  = new DiskThresholdDataModel();
            model.setCritical(100);
            model.setWarning (100);
            
        }
        
        
        // Builds a body such as
        // DISKSPACE=1&INDEX=-1&CRITICAL=90&WARNING=80&CRITICAL_RESET=85&WARNING_RESET=75&INTERVAL=120
        // followed by STATUS and four letters; digits, letters and the minus sign pass through the
        // encoder unchanged.
        final StringBuffer output = new StringBuffer(1024);
        
        output.append("DISKSPACE=");
        output.append(URLEncoder.encode("1"));
        
        output.append("&INDEX=");
        output.append(URLEncoder.encode("-1"));
        
        output.append("&CRITICAL=");
        String temp = "" + model.getCritical();
        output.append(URLEncoder.encode(temp));
        
        output.append("&WARNING=");
        temp = "" + model.getWarning();
        output.append(URLEncoder.encode(temp));
        
        output.append("&CRITICAL_RESET=");
        temp = "" + model.getCriticalReset();
        output.append(URLEncoder.encode(temp));
        
        output.append("&WARNING_RESET=");
        temp = "" + model.getWarningReset();
        output.append(URLEncoder.encode(temp));
        
        output.append("&INTERVAL=");
        temp = "" + model.getInterval();
        output.append(URLEncoder.encode(temp));
        
        output.append("&STATUS=");
        // The STATUS code takes the thresholds in the order critical, critical reset, warning,
        // warning reset, which differs from the order of the fields above.
        temp = "" + buildSecurityCode(model.getCritical(), model.getCriticalReset(),
        model.getWarning(), model.getWarningReset());
        output.append(URLEncoder.encode(temp));
        
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final Writer out = new BufferedWriter(new OutputStreamWriter(baos));
            out.write(output.toString());
            // Without the flush the buffered writer could still hold the text, and toByteArray
            // would return an empty or partial array.
            out.flush();
            data = baos.toByteArray();
        }
        catch(Exception ex) {
            // On failure data is not assigned and keeps its previous value; if that is null, the
            // later POST ends in the general handler and reports SetDiskThreshFailed.
            myDebug.exception(ex);
        }
        
    }
    
    
    /**
     * Posts the disk threshold settings to the device's web agent and
     * records the outcome in the task status.
     * @param comingFromPath
     * @return true if the settings were accepted
     */
    public boolean determineOutputState(boolean comingFromPath) {
        super.determineOutputState(comingFromPath);
        
        // The target is marked running before any early return; each exit below records either a
        // status log entry or a COMPLETE state.
        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        
        // nothing to do if the current notice is this task's own notice
        final AlertObject curAlert = getCurrentNotice();
        if((curAlert != null) && (curAlert.getAlertTypeObj() != null) &&
        (curAlert.getAlertTypeObj().getNameString().equals("compaq.task.setDiskThresh"))) {
            // No request is sent in this case, and the step reports success.
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return true;
        }
        
        // log a task notice only once per run
        if(logNewEvents) {
            try
            {
                // The notice is raised as in progress and informational against the node returned
                // by DiscoverTheCMSLocalHost, not against the target device.
                taskNoticeId = AlertController.getDefaultController().addNewAlert(
                "compaq.task.setDiskThresh", //alert type name
                AlertState.INPROGRESS,   //state
                AlertSeverity.INFORMATIONAL,     //severity
                DiscoverTheCMSLocalHost.getTheXeDevice()); // device node
                theTaskNotice = AlertController.getDefaultController().getAlert(taskNoticeId);
                myDebug.log(20, "Creating a new disk thresh task event");
                // Any failure here, including a null notice from getAlert, is only logged, and the
                // flag is still cleared below, so no second attempt is made in the same run.
                theTaskNotice.setRelatedJobId(getJobForTheTask().getJobID());
            }
            catch(Exception ex) {
                myDebug.log(1, new StringBuffer().append("Create notice error ").append(ex).toString());
            }
            logNewEvents = false;
        }
        
        
        // Built even when theTaskNotice is null; every success or failure message below is
        // attached through this object.
        final ErrorObject errobj = new ErrorObject(theTaskNotice);
        
        // The else branch handles both a cancelled task and a call that does not come from the
        // path, and reports both as cancelled.
        if(comingFromPath && !getIsTaskCancelled()) {
            
            // A missing or deleted device skips the request and falls through to the COMPLETE
            // state with a false result.
            if(getDevice() != null && !getDevice().isDeviceDeleted()) {
                
                if(!getDevice().canDeviceBePolled()) {
                    errobj.setErrResourceId("taskStatus.SDNoAddress");
                    errobj.setErrorStatus(AlertSeverity.MAJOR);
                    
                    createMxTargetStatusLogData(errobj);
                    return false;
                }
                
                // send the settings to the device's web agent
                PostMethod reqMethod = null;
                try{
                    
                    // Gives the same message as the polling check above, because a device with no
                    // IP address cannot be reached.
                    if(getDevice().getIPAddressCount() == 0) {
                        errobj.setErrResourceId("taskStatus.SDNoAddress");
                        errobj.setErrorStatus( AlertSeverity.MAJOR);
                        
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }
                    
                    
                    String url  =null;
                    boolean useSte = false;
                    
                    // Any positive STE support value selects the secure path; zero or a negative
                    // value uses plain HTTP.
                    if (getDevice().getSteSupport() > 0){
                        useSte = true;
                        myDebug.log(15, "set disk threshold task using STE on " + getDevice());
                    }
                    
                    if (useSte){
                        // Both URLs target the same agent page and differ only in scheme and port:
                        // 2381 for HTTPS and 2301 for HTTP.
                        url = new String("https://" + 
                        getDevice().getDeviceLinkName() + ":2381/webagent/blank.tpl");
                    }
                    else{
                        url = new String("http://" + 
                        getDevice().getDeviceLinkName() + ":2301/webagent/blank.tpl");
                    }//end else ste is not supported
                    
                    reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST",url);
                    
                    // set the header and put the length of the data being passed to the request
                    reqMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
                    // Needs data from setDataModel; a null body throws here and ends in the
                    // general handler below.
                    reqMethod.setRequestContentLength(data.length);
                    reqMethod.setRequestHeader("Compaq-WBEM-Flags", "NoCookie");
                    
                    // create the ByteArrayInputStream of data and set as request body
                    InputStream stream = new ByteArrayInputStream(data);
                    reqMethod.setRequestBody(stream);
                    
                    if (useSte){
                        // STE requests run as the user who is executing the task, while plain
                        // requests go through the shared HTTP client manager.
                        SteManager.executeMethod(reqMethod, 
                        this.getTaskExecutingUser(), 4);
                        
                    }else{
                        MxHttpClientManager.executeMethod(reqMethod);
                    }//end else ste is not supported
                    
                    // Only 200 counts as success. A 401 reports XeUserAccessNotSet, a 403 reports
                    // Unauthorized and a 500 reports notResponding, while any other code, such as
                    // 404, keeps SetDiskThreshFailed; the code itself is stored on the error
                    // object in every case.
                    if(reqMethod.getStatusCode() != 200) {
                        int errorCode =reqMethod.getStatusCode();
                        
                        errobj.setErrorCode(errorCode);
                        errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                        errobj.setErrorStatus( AlertSeverity.MAJOR);
                        
                        if (errorCode == 401 ){
                            errobj.setErrResourceId("taskStatus.XeUserAccessNotSet");
                        }//end if status is unauthorized
                        
                        else if (errorCode == 403 ){
                            errobj.setErrResourceId("taskStatus.Unauthorized");
                        }//end if status is forbidden
                        
                        else if (errorCode == 500 ){
                            errobj.setErrResourceId("taskStatus.notResponding");
                        }//end else if status is internal server error
                        
                        
                        
                        myDebug.log(15,"set disk threshold error " + errorCode + " on "+ getDevice());
                        
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }
                    
                    errobj.setErrResourceId("taskStatus.SetDiskThreshOK");
                    errobj.setErrorStatus( AlertSeverity.OK);
                    
                    createMxTargetStatusLogData(errobj);
                    return true;
                }catch(HttpsException e) {
                    myDebug.log(6, "SetDiskThresh https exception on " + getDevice() +
                    " exception " + e + " error code " + e.getErrorCode());
                    myDebug.exception(e);
                    errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                    errobj.setErrorStatus( AlertSeverity.MAJOR);
                    
                    switch (e.getErrorCode()){
                        case 2:
                            errobj.setErrResourceId("taskStatus.certUnknown");
                            break;
                        case 5:
                            errobj.setErrResourceId("taskStatus.sslMisconfig");
                            break;
                        case 6:
                            errobj.setErrResourceId("taskStatus.peerNotAuth");
                            break;
                        case 7:
                            errobj.setErrResourceId("taskStatus.sslProtocol");
                            break;
                    }//end switch error code
                    
                    createMxTargetStatusLogData(errobj);
                    return false;
                    
                } catch(Exception e) {
                    errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                    errobj.setErrorStatus( AlertSeverity.MAJOR);
                    
                    createMxTargetStatusLogData(errobj);
                    myDebug.log(15,"set disk threshold error " + e + " on "+ getDevice());
                    myDebug.exception(e);
                    return false;
                } finally {
                // Runs on every exit from the try, including the early return for a device without
                // addresses, when reqMethod is still null.
                if(reqMethod != null)
                    reqMethod.releaseConnection();
                }
            }
            // Reached only for a null or deleted device.
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return false;//all finished
        }
        else {
            // this was a cancel task
            myDebug.log(15, "set disk threshold task was cancelled..");
            errobj.setErrResourceId("taskStatus.SetDiskThreshCancelled");
            errobj.setErrorStatus( AlertSeverity.MAJOR);
            
            createMxTargetStatusLogData(errobj);
            return false;
        }
        
    }
    
    /**
     * Turns the four threshold values into the four letters of the STATUS field.
     */
    private String buildSecurityCode(int nCritical, int nCriticalReset, int nWarning, int nWarningReset)
    {
        StringBuffer sb = new StringBuffer();
        final int KEY_SIZE = 4;
        final char MIN_KEY1 = 'A';
        final char MAX_KEY1 = 'Z';
        final char MIN_KEY2 = 'a';
        final char MAX_KEY2 = 'z';
        
        int nKey[] = {0x00, 0x00, 0x00, 0x00};
        char nCode[] = new char[KEY_SIZE];
        char szCode[] = new char[KEY_SIZE + 1];
        
        // Each code character is one threshold XORed with the matching key entry and then narrowed
        // to a char.
        nCode[0] = (char)(nKey[0] ^ nCritical);
        nCode[1] = (char)(nKey[1] ^ nCriticalReset);
        nCode[2] = (char)(nKey[2] ^ nWarning);
        nCode[3] = (char)(nKey[3] ^ nWarningReset);
        
        for(int i = 0; i < KEY_SIZE; i++) {
            if(nCode[i] >= MIN_KEY1 && nCode[i] <= MAX_KEY1) {
                // This test is true for every value from 'A' to 'Z', since all of them lie below
                // 'a', so any value in the upper-case range is moved to lower case: 66, which is
                // 'B', gives 66 % 26 = 14, and 'a' + 14 = 'o'.
                if(nCode[i] < MIN_KEY2 || nCode[i] > MAX_KEY2){
                    nCode[i] = (char)((nCode[i] % 26) + MIN_KEY2);
                }
            }//end if
            else{
                // Every other value is folded into upper case: 100 gives 100 % 26 = 22, so 'A' +
                // 22 = 'W', and 0 gives 'A'.
                nCode[i] = (char)((nCode[i] % 26) + MIN_KEY1);
            }//end else
            
            sb.append(nCode[i]);
        }//end for
        
        // Always four letters, one per threshold, in the order of the parameters.
        return sb.toString();
        
    }//end method buildSecurityCode
    
}
