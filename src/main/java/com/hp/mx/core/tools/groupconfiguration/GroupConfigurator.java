/*
 * Configures one managed device by posting CIM-XML requests to each HMMO named in a
 * group-configuration model, and runs as a Runnable on its own thread. Callers set the device,
 * model, task, owner, notice and target status through the setters, then call run. run makes
 * preliminary checks and stops with an error code at the first one that fails. For each HMMO it
 * builds a ModifyInstance request from the selected tree nodes and posts it, then on success posts
 * an ApplyToAll commit, and readCIMXMLResponse judges each reply. Results go to
 * GroupConfigComponent.logDeviceStatus per HMMO and per device, and clear resets per-run state so
 * the object can be reused.
 */
package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.utilities.cimxml.CimClass;
import com.hp.mx.core.utilities.cimxml.CimMethApplyToAll;
import com.hp.mx.core.utilities.cimxml.CimMethModifyInstance;
import com.hp.mx.core.utilities.cimxml.CimProperty;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** This is the implemention for the thread of the device
 *  will configure a device.
 */
public class  GroupConfigurator implements Runnable {

    /**
     * Device to configure; run dereferences it at once, so it must be set before run.
     */
    private MxNode device;
    /**
     * Device-level error code for the last run: 0 means no preliminary check failed; 1, 2, 3, 4, 5
     * or 6 is set by the check that stopped the run, and the finally block in run reports it.
     */
    private int errorOcurred = 0;
    /**
     * Wall-clock milliseconds of the last run, set in run's finally block so early returns are
     * timed too.
     */
    private long totalTime;
    /**
     * Supplies the per-HMMO XML text, the cached parsed trees, the selected node ids and the
     * wake-device flag; run uses it without a null check.
     */
    private GCTaskModel curGcModel;
    /**
     * Alert passed through to every logDeviceStatus call, so per-HMMO and device-level results
     * attach to the same notice.
     */
    private AlertObject associatedNotice;
    /**
     * Set from outside; when true, a ping failure (code 3) is not reported at the end of run.
     */
    private boolean hadAttemptedToWakeOnce = false;
    /**
     * Read only for the created-by user in a debug line, and only when debugging is enabled.
     */
    private com.hp.mx.core.taskmanager.MxRunnableTask myRunnableTask;
    /**
     * Passed to SteManager.executeMethod for both the modify and commit requests.
     */
    private com.hp.mx.core.subjects.usermanager.MxUser myTaskOwner;
    /**
     * run sets FAILED or RUNNING on this on every early exit and does not check it for null, so
     * setTargetStatus must be called before run.
     */
    private com.hp.mx.dtf.MxTargetStatus myJobTargetStatus;
    /**
     * Key of the HMMO that run moves to the end of the processing order.
     */
    public final static String HTTP_SERVER_HMMO_NAME = "Proxy";


    public void setDevice(MxNode d) {
        device = d;
    }

    public MxNode getDevice() {
        return device;
    }

    public void setRunnableTask(com.hp.mx.core.taskmanager.MxRunnableTask curTask) {
        myRunnableTask = curTask;
    }

    public void setTaskUser(com.hp.mx.core.subjects.usermanager.MxUser curOwner) {
        myTaskOwner  = curOwner;
    }

    /**
     * Resets per-run state so the same object can be reused for another device; the setters must
     * be called again before the next run.
     */
    public void clear() {
        device = null;
        myRunnableTask = null;
        totalTime = 0;
        curGcModel  = null;
        associatedNotice = null;
        errorOcurred = 0;
        hadAttemptedToWakeOnce = false;
        myJobTargetStatus = null;
    }

    /**
     * Must be called before run, which reads the model during the ping step and the config step.
     */
    public void setGCModel(GCTaskModel gcm) {
        curGcModel = gcm;
    }

    public GCTaskModel getGCModel() {
        return curGcModel;
    }

    /**
     * Lets the caller mark that a wake attempt was already made, which changes how a ping failure
     * is reported.
     */
    public void setHadAttemptedToWakeOnce(boolean b) {
        hadAttemptedToWakeOnce = b;
    }

    public boolean getHadAttemptedToWakeOnce() {
        return hadAttemptedToWakeOnce;
    }

    public void setAssociatedNotice(AlertObject no) {
        associatedNotice = no;
    }

    public AlertObject getAssociatedNotice() {
        return associatedNotice;
    }

    public long getTotalExeTime() {
        return totalTime;
    }

    /**
     * Returns errorOcurred as left by the last run; 0 also covers runs where individual HMMOs
     * failed, since those failures are logged per HMMO and do not change this code.
     */
    public int getErrorCode() {
        return errorOcurred;
    }
    /**
     * Checks run in a fixed order: deleted (1), no working address (2), HTTP disabled globally
     * (4), HTTP not supported (5), no HMMOs found (6), ping failure (3), no config data (6). Each
     * failure sets errorOcurred, marks the target and returns, and the finally block then reports
     * the code.
     */
    public void run() {

        // Reset at the start because the same object can be run again after clear or without it.
        errorOcurred = 0;
        long startTime = System.currentTimeMillis();
        totalTime = 0;
        // Counts HMMOs that have selected parameters and are present on the device; it is
        // incremented before any request, so an HMMO whose request later fails still counts.
        int numHmmosConfigured = 0;
        // Sent as Accept-Language on both requests; it defaults to "en" when the setting is
        // absent.
        String language = GlobalSettings.getProperty("GroupConfigLanguage", "en");

        try {
            String address = device.getWorkingAddress();

            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "");
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "");
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "[GROUP CONFIGURATOR] begin RUN() =====================================");

            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tStarting prelimary checks for " + device.getDeviceName() + " (IP: " + address + ")");

            // A deleted device stops the run with code 1 before any network work.
            if (device.isDeviceDeleted()) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\t" + device.getDeviceName() + " was deleted - we're done");
                errorOcurred = 1;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            if (address == null) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\t" + device.getDeviceName() + " has no working address - we're done");
                errorOcurred = 2;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            // Only the value "checked", in any letter case, lets the run go on; for example
            // "unchecked" stops it with code 4.
            String httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");
            if (!(httpGloballyEnabled.equalsIgnoreCase("checked"))) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tHTTP has been globally disabled - we're done");
                errorOcurred = 4;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            // CIM-XML is sent over HTTP, so a device without the HTTP protocol stops here with
            // code 5.
            if (!(device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tHTTP not found on this device - we're done");
                errorOcurred = 5;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 30, "\tLooking for HMMO's on device...");
            // Collects the short names of the HMMOs the device exposes; they are later matched
            // case-sensitively against the config keys.
            Vector hmmosOnDevice = new Vector(5);
            List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
            Iterator iter = durls.iterator();
            while (iter.hasNext()) {
                DeviceUrl deviceUrl = (DeviceUrl) iter.next();
                String hmmoName = deviceUrl.getUrlName();
                // substring(12) drops the 12-character prefix tested here, so a URL name of that
                // prefix followed by "Foo" is stored as "Foo".
                if (hmmoName.startsWith("compaq.hmmo.")) {
                    hmmosOnDevice.addElement(hmmoName.substring(12));
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\t\tFound HMMO: " + hmmoName);
                }
            }

            // No HMMO on the device means nothing can be configured, so the run stops with code 6,
            // the same code used for missing config data.
            if (hmmosOnDevice.size() == 0) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tThere are no HMMOs on " + device.getDeviceName() + " - we're done");
                errorOcurred = 6;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            // When the ping fails and the model asks to wake the device, the target is left
            // RUNNING instead of FAILED. With hadAttemptedToWakeOnce also true, the finally block
            // then skips the device-level report.
            if (! NodePinger.Ping(device)) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tCould not ping device " + device.getDeviceName() + " - we're done");
                errorOcurred = 3;
                if (curGcModel.getWakeDevice()) {
                    myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.RUNNING);
                } else {
                    myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                }
                return;
            }

            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tPreliminary checks complete.");
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tStarting configuration for  " + device.getDeviceName() + " (IP: " + address + ")" + "\n");

            // Keys are HMMO names and values are the XML source text that buildXmlForCfg parses; a
            // null table stops the run with code 6.
            Hashtable configData = curGcModel.getXmlSourceData();
            if (configData == null) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tBad config in db = we're done");
                errorOcurred = 6;
                myJobTargetStatus.setState(com.hp.mx.dtf.MxTargetState_t.FAILED);
                return;
            }

            //It is important that the "Proxy" HMMO is always processed "last"
            Enumeration hmmosToCfg = configData.keys();
            // Hashtable key order is unspecified, so the keys are copied to a list where the Proxy
            // entry can be moved.
            List hmmosToCfgList = new ArrayList();
            while (hmmosToCfg.hasMoreElements()) {
                hmmosToCfgList.add((String)hmmosToCfg.nextElement());
            }

            // Example: keys [Proxy, A, B] give index 0, which is below 2, so Proxy is removed and
            // appended to give [A, B, Proxy]. When Proxy is absent (-1) or already last, the list
            // is left as is.
            int indexOfProxy = hmmosToCfgList.indexOf(HTTP_SERVER_HMMO_NAME);
            if (indexOfProxy >= 0 && indexOfProxy < (hmmosToCfgList.size()-1)) {
                hmmosToCfgList.remove(indexOfProxy);
                hmmosToCfgList.add(HTTP_SERVER_HMMO_NAME);
            }

            Iterator listIter = hmmosToCfgList.iterator();
            while(listIter.hasNext()) {
                String curHmmo = (String)listIter.next();
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "");
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15,
                "\t==> PROCESS HMMO '" + curHmmo + "', [hmmosOnDevice.contains('" + curHmmo + "') = " + hmmosOnDevice.contains(curHmmo) + "]");
                //============================================================
                // Process the config/arguments for this HMMO.
                //============================================================
                CimMethModifyInstance modCpqInst = null;
                // A null result means the HMMO has no XML, its tree could not be built, or none of
                // its nodes is selected; such an HMMO is skipped without a status entry.
                modCpqInst = buildXmlForCfg(curGcModel, curHmmo);

                if (modCpqInst == null ) {
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\tThere are no parameters to configure for the '"+ curHmmo +"' HMMO.  Skipping to next HMMO...");
                    continue;
                }

                //============================================================
                // Prepare to contact that HMMO assuming it is really there (we could be WOL'D and it's not anymore).
                //============================================================
                if (hmmosOnDevice.contains(curHmmo)) {
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\tDevice, " + device.getDeviceName() + " has HMMO " + curHmmo + ", processing...");
                    // Counted here, before any request is sent, so this measures attempts rather
                    // than successes.
                    numHmmosConfigured++;

                    PostMethod reqMethod = null;
                    // trySSL is true, so the URL uses the device link name and the requests go
                    // through SteManager with the task owner.
                    boolean trySSL = true;

                    String urlName;
                    if (trySSL) {
                        // https SSL/TLS connect
                        urlName = "https://" + device.getDeviceLinkName() + ":2381/cimom";
                    } else {
                        // http
                        urlName = "http://" + device.getWorkingAddress() + ":2301/cimom";
                    }

                    if (DebugOutput.debugEnabled) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tAttempting CIM XML configuration on " + device.getDeviceName());
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\t\tURL: " + urlName);
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\t\tHMMO: " + curHmmo);
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "\t\tUSER ID: " + myRunnableTask.getCreatedBy());
                    }

                    boolean initialRequestOk = false;
                    try {
                        // The CIM-XML method name and object path go in headers taken from the
                        // built request, so the headers and body describe the same operation.
                        reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST", urlName);

                        //Set the HTTP header fields specific to the CIM XML protocol
                        reqMethod.setRequestHeader("accept", "application/xml");
                        reqMethod.setRequestHeader("Accept-Charset", "utf-8");
                        reqMethod.setRequestHeader("Accept-Language", language);
                        reqMethod.setRequestHeader("Connection", "close");
                        reqMethod.setRequestHeader("Content-Encoding", "application/xml;charset=\"utf-8\"");
                        reqMethod.setRequestHeader("Content-Type", "application/xml");
                        reqMethod.setRequestHeader("CIMOperation", "MethodCall");
                        reqMethod.setRequestHeader("CIMMethod", modCpqInst.getMethod());
                        reqMethod.setRequestHeader("CIMObject", modCpqInst.getCIMObject());
                        reqMethod.setRequestHeader("CIMProtocolVersion", "1.0");

                        //Construct and add the request body
                        String modInstReq = modCpqInst.getXML();
                        // The content length is the UTF-8 byte count, not the character count; for
                        // example "é" is one char but two bytes.
                        byte[] reqBuf = modInstReq.getBytes("UTF-8");
                        ByteArrayInputStream os = new ByteArrayInputStream(reqBuf, 0, reqBuf.length);
                        reqMethod.setRequestContentLength(reqBuf.length);
                        reqMethod.setRequestBody(os);

                        if (GroupConfigComponent.groupConfigurationDebug.check(50)) {
                            //TODO:  Write out headers and URL info here!
                        }
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25, "\tModify Instance XML String is \n" + modInstReq);

                        if (trySSL) {
                            SteManager.executeMethod(reqMethod, myTaskOwner, 4);
                        } else {
                            MxHttpClientManager.executeMethod(reqMethod);
                        }

                        // readCIMXMLResponse logs its own HTTP, read and CIM errors, so the catch
                        // blocks below only report exceptions raised while sending.
                        initialRequestOk = readCIMXMLResponse(reqMethod, curHmmo, false);

                    } catch (HttpsException e) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6, "\tGroupConfig Set cimXML https exception on " + device + ", Exception: " + e + ", error code: " + e.getErrorCode());
                        // Thrown from SSL manager, map error code to SSL codes in gc_error
                        int myErrorMap = 11;
                        // Maps the HTTPS error code into this component's status codes: 2→22,
                        // 5→24, 6→23, 7→25, and any other code keeps 11.
                        switch (e.getErrorCode()) {
                            case 2:
                                myErrorMap = 22;
                                break;
                            case 5:
                                myErrorMap = 24;
                                break;
                            case 6:
                                myErrorMap = 23;
                                break;
                            case 7:
                                myErrorMap = 25;
                                break;
                            default:
                                break;
                        }
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, myErrorMap);
                    } catch (HttpException e) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6, "\tGroupConfig set cimXML exception on " + urlName + ", Exception: " + e);
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 11);
                    } catch (Exception e) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6, "\tGroupConfig set cimXML exception on " + urlName + ", Exception: " + e);
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 11);
                    } finally {
                        // Runs on success and on failure so the connection is released and the
                        // method object reset before the next request.
                        if (reqMethod != null) {
                            reqMethod.releaseConnection();
                            reqMethod.recycle();
                            reqMethod = null;
                        }
                    }

                    // The commit is sent only after the modify request succeeds; a failed modify
                    // moves straight on to the next HMMO.
                    if (!initialRequestOk) {
                        continue;
                    }

                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tSuccesful initial request to " + device.getDeviceName());
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tUp next: the commit request");

                    //build the commit request
                    CimMethApplyToAll ApplyToAllCpqInst = buildXmlForCommit(curGcModel, curHmmo);

                    if (trySSL) {
                        // https SSL/TLS connect
                        urlName = "https://" + device.getDeviceLinkName() + ":2381/cimom";
                    } else {
                        // http
                        urlName = "http://" + device.getWorkingAddress() + ":2301/cimom";
                    }

                    boolean commitOk = false;
                    try {
                        reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST", urlName);

                        //Set the HTTP header fields specific to the CIM XML protocol
                        reqMethod.setRequestHeader("accept", "application/xml");
                        reqMethod.setRequestHeader("Accept-Charset", "utf-8");
                        reqMethod.setRequestHeader("Accept-Language", language);
                        reqMethod.setRequestHeader("Connection", "close");
                        reqMethod.setRequestHeader("Content-Encoding", "application/xml;charset=\"utf-8\"");
                        reqMethod.setRequestHeader("Content-Type", "application/xml");
                        reqMethod.setRequestHeader("CIMOperation", "MethodCall");
                        reqMethod.setRequestHeader("CIMMethod", ApplyToAllCpqInst.getMethod());
                        reqMethod.setRequestHeader("CIMObject", ApplyToAllCpqInst.getCIMObject());
                        reqMethod.setRequestHeader("CIMProtocolVersion", "1.0");

                        //Construct and add the request body
                        String applyAllReq = ApplyToAllCpqInst.getXML();
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25, "Apply To All XML String is \n" + applyAllReq);

                        byte[] reqBuf = applyAllReq.getBytes("UTF-8");
                        ByteArrayInputStream os = new ByteArrayInputStream(reqBuf, 0, reqBuf.length);
                        reqMethod.setRequestContentLength(reqBuf.length);
                        reqMethod.setRequestBody(os);

                        if (GroupConfigComponent.groupConfigurationDebug.check(20)) {
                            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20, "\tApply To All URL / header follows...\n" + urlName);
                            //TODO: write out the header fields here.
                        }

                        if (trySSL) {
                            SteManager.executeMethod(reqMethod, myTaskOwner, 4);
                        } else {
                            MxHttpClientManager.executeMethod(reqMethod);
                        }

                        // A true result means the commit reply had HTTP 200, CIMVERSION ending in
                        // "2.0" and no reportable ERROR element.
                        commitOk = readCIMXMLResponse(reqMethod, curHmmo, true);

                    } catch (HttpException e) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6, "\tGroupConfig set cimXML exception on " + urlName + ", Exception: " + e);
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 11);
                    } catch (Exception e) {
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 6, "\tGroupConfig set cimXML exception on " + urlName + ", Exception: " + e);
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 11);
                    } finally {
                        // Only releases the connection; the method object is not reused after the
                        // commit.
                        if (reqMethod != null) {
                            reqMethod.releaseConnection();
                        }
                    }

                    // Success (code 0) is reported for an HMMO only when both the modify and the
                    // commit succeed; a failed commit was already reported inside
                    // readCIMXMLResponse or the catch blocks.
                    if (commitOk) {
                        GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 0);
                    }

                } else {
                    //=============================================================================
                    // The HMMO named in the configuration is not on this device; log it.
                    //=============================================================================
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 8, "\t" + device.getDeviceName() + " does not have the HMMO named " + curHmmo + " (error is logged)");
                    // Code 9 records that the configuration names an HMMO the device does not
                    // expose, which can happen after the device was woken.
                    GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 9);
                }
            } //end of HMMO configuration loop.

        } catch (Exception e) {
            //=============================================================
            // There was some error, log the information
            //=============================================================
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 2, "\tEXCEPTION in Group Configuration:  " + e);
            // The stack trace is printed only at debug level 5 or above; errorOcurred is left
            // unchanged, so a run that stops here with code 0 and nothing configured is reported
            // as code 13.
            if (GroupConfigComponent.groupConfigurationDebug.check(5)) {
                e.printStackTrace();
            }
        } finally {
            //=============================================================
            // Record the run time and log the overall result for the device.
            //=============================================================
            long endTime = System.currentTimeMillis();
            // Computed in finally so totalTime also covers the early returns from the preliminary
            // checks.
            totalTime = endTime - startTime;

            if (errorOcurred != 0) {
                // Returning here skips the device-level report and the closing debug lines, but
                // only for a ping failure after a wake attempt.
                if ((errorOcurred == 3) && getHadAttemptedToWakeOnce()) {
                    //skip if we attempted to wake it
                    return;
                } else {
                    GroupConfigComponent.logDeviceStatus(device, null, associatedNotice, errorOcurred);
                }
            } else if (numHmmosConfigured == 0) {
                try {
                    // An interrupt during the short pause is ignored and the status is still
                    // logged.
                    Thread.sleep(50);
                } catch(Exception ex) {}
                GroupConfigComponent.logDeviceStatus(device, null, associatedNotice, 13);
            }

            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tFinished processing " + device.getDeviceName() + " in " + totalTime + " milliseconds");
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "\tError occurred?  code:" + errorOcurred);
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "[GROUP CONFIGURATOR] end RUN() =======================================");
        }
    }

    /**
     * Gets the HMMO's parsed tree from the model's cache, or parses the XML text and caches the
     * tree. It then walks the tree depth-first and adds every selected node as a property on a CIM
     * class instance, then builds the ModifyInstance XML. It returns null when there is no XML, no
     * tree or no selected node.
     */
    public CimMethModifyInstance buildXmlForCfg(GCTaskModel gcModel, String hmmo) {
        GroupConfigTreeNode rootNode = null;

        if (gcModel.getXmlTreeRoots() != null) {
            // The cache is keyed by HMMO name, so repeated runs that share a model parse each
            // HMMO's XML only once.
            rootNode = (GroupConfigTreeNode)gcModel.getXmlTreeRoots().get(hmmo);
        }

        if (rootNode == null) {
            String xmlText = (String)gcModel.getXmlSourceData().get(hmmo);
            if (xmlText == null) {
                return null;
            }

            // The tree is always built with language "en" here, whatever language run sends in the
            // request header.
            rootNode = GroupConfigGetXmlComponent.createTreeFromXml(device, gcModel, xmlText, hmmo, "en", null);

            if ((rootNode == null)) {
                return null;
            }

            // The cache table is created on first use, so a model that starts with no table still
            // works.
            if (gcModel.getXmlTreeRoots() == null)
                gcModel.setXmlTreeRoots(new Hashtable(5));

            gcModel.getXmlTreeRoots().put(hmmo, rootNode);

        }

        Enumeration e = rootNode.depthFirstEnumeration();

        CimMethModifyInstance ModCpqInst;
        ModCpqInst = new CimMethModifyInstance();

        // Note: hmmo names have to be lower case
        ModCpqInst.P.Namespace = "root/compaq/" + hmmo.toLowerCase();
        // Every selected property of this HMMO goes into one ModifyInstance request on this
        // target.
        ModCpqInst.P.TargetName = "Cpq_CfgSetting";

        // The selections come from the curGcModel field, not the gcModel argument; run passes that
        // same field, so the two match there.
        Vector allSelections = curGcModel.getSelectionData();
        CimClass curClass = null;
        boolean hasOneSelected = false;

        while (e.hasMoreElements()) {
            GroupConfigTreeNode curNode = (GroupConfigTreeNode)e.nextElement();
            if (allSelections.contains(curNode.getNodeId())) {
                hasOneSelected = true;

                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20, "[GROUP CONFIGURATOR] Node is a match " + curNode.getNodeId());

                GroupConfigTreeData curNodeData = (GroupConfigTreeData)curNode.getUserObject();
                // Only the most recent class is compared, so consecutive selected nodes with the
                // same class and key share one instance. For example, nodes (A,k1,p1), (A,k1,p2),
                // (B,k1,p3), (A,k1,p4) in walk order give three instances: A.k1 with p1 and p2,
                // B.k1 with p3, and a second A.k1 with p4.
                if ((curClass != null) &&
                        !((curClass.ClassName.equals(curNodeData.getCIMClassName()) &&
                            curClass.InstKeyValue.equals(curNodeData.getKeyInstance() )))) {
                    curClass = null;
                }

                if (curClass == null) {
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20, "[GROUP CONFIGURATOR] New class or instance  " +
                    curNodeData.getCIMClassName() + "." + curNodeData.getKeyInstance()  + " Key name " +curNodeData.getKeyName());

                    // A new instance is added to the request as soon as it is created, and later
                    // properties are attached through curClass.
                    curClass = new CimClass(curNodeData.getCIMClassName(), curNodeData.getKeyName(), curNodeData.getKeyInstance());
                    ModCpqInst.addClassInstance(curClass);
                }

                CimProperty curProperty  = new CimProperty(curNodeData.getPropertyName(), curNodeData.getPropertyType(), curNodeData.getConfigValue());
                curClass.addProperty(curProperty);
            }
        }

        // No selected node means no request to send; run treats null as "skip this HMMO".
        if (!hasOneSelected) {
            return null;
        }

        // The XML is built once here, after all properties are added, and run later reads it
        // through getXML.
        ModCpqInst.buildXML();

        return ModCpqInst;
    }

    /**
     * Builds the commit request: an ApplyToAll call on a fixed agent-configuration instance, keyed
     * by Name, in the HMMO's namespace. Like buildXmlForCfg it lower-cases the HMMO name, so
     * "Proxy" uses a namespace ending in "proxy".
     */
    public CimMethApplyToAll buildXmlForCommit(GCTaskModel gcModel, String hmmo) {
        CimMethApplyToAll ApplyToAllCpqInst = new CimMethApplyToAll();
        ApplyToAllCpqInst.P.TargetName = "Cpq_AgentConfiguration";
        ApplyToAllCpqInst.P.InstKey = "Name";
        ApplyToAllCpqInst.P.InstKeyValue = "_CIMXEAgentConfiguration_";
        // Note: hmmo names have to be lower case
        ApplyToAllCpqInst.P.Namespace = "root/compaq/" + hmmo.toLowerCase();
        ApplyToAllCpqInst.buildXML();
        return ApplyToAllCpqInst;
    }

    /**
     * Returns true only for an HTTP 200 reply that parses as XML, has a root CIMVERSION ending in
     * "2.0", and has no ERROR element carrying a description or code. Every false path first logs
     * a per-HMMO status, so callers only need the boolean. isCommitResp is used only in a debug
     * line.
     */
    public boolean readCIMXMLResponse(PostMethod postMethod, String curHmmo, boolean isCommitResp)  {
        //Check the response status and text for an error
        //response has error - raise an error event.
        int status = postMethod.getStatusCode();
        String fullResponse;

        // Non-200 statuses map to status codes: 401→15, 403→14, 500→21, and any other status→12.
        if (status != 200) {
            if (status == 401) {
                // authentication failed - need to check user and password
                GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 15);
            } else if (status == 403) {
                // user ok but does not have permissions to perform action
                GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 14);
            } else if (status == 500) {
                //errorid 21 for hmmo internal error
                GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 21);
            } else {
                GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 12);
            }
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 15, "[GROUP CONFIGURATOR] cimXML agent gave HTTP Error, for hmmo " + curHmmo + " isCommit " + isCommitResp + " httpError= " + status );
            return false;
        }

        try {
            // A failure to read the body is reported as code 10, the same code used for replies
            // that cannot be parsed.
            fullResponse = postMethod.getResponseBodyAsString();
            if (GroupConfigComponent.groupConfigurationDebug.check(25)) {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 30, "[GROUP CONFIGURATOR] GOT REPLY TO CIM ModifyProperty REQUEST\n" +
                                             fullResponse);
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 25, "[GROUP CONFIGURATOR] ModifyProperty resp Header Details... \n");
                System.out.println(fullResponse);
            }
        } catch (Exception ee) {
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 20, "[GROUP CONFIGURATOR] Error setting data read response " + ee);
            GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 10);
            return false;
        }

        // Let's take a look at the data
        //  <CIM CIMVERSION="2.0" DTDVERSION="2.0">
        //    <MESSAGE ID="111111" PROTOCOLVERSION="1.0">
        //      <SIMPLERSP>
        //        <IMETHODRESPONSE NAME="ModifyProperty">

        try {
            // setFeature can throw ParserConfigurationException, which falls to the generic catch
            // and is reported as code 10.
            DocumentBuilderFactory dbf =
                    DocumentBuilderFactory.newInstance();
            // the response comes from the remote device; do not resolve external entities
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(fullResponse.getBytes());
            Document doc = db.parse(xmlStream);
            Element elem = doc.getDocumentElement();
            // getAttribute reads only the root element; for example "2.0" passes and "2.1" is
            // reported as code 10.
            String cimVer = elem.getAttribute("CIMVERSION");

            if ((cimVer != null) && cimVer.endsWith("2.0")) {
                // getElementsByTagName searches all descendants, so an ERROR nested anywhere under
                // the root counts.
                NodeList errorNodeList = elem.getElementsByTagName("ERROR");
                if (errorNodeList.getLength() == 0) {
                    DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 11, "[GROUP CONFIGURATOR] \tDid not get any error codes in response...GREAT!!! ");
                    return true;  //<<< Return answer
                } else {
                    // Only the first ERROR with a non-empty description or code is reported, with
                    // MAJOR severity, and the method returns at once. An ERROR with neither
                    // attribute is passed over, and when every ERROR is like that the method ends
                    // at the final return true.
                    for (int errorPos = 0; errorPos < errorNodeList.getLength(); errorPos++)  {
                        Element curError = (Element) errorNodeList.item(errorPos);
                        String errorCode = curError.getAttribute("CODE");
                        String errorDesc = curError.getAttribute("DESCRIPTION");
                        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, "[GROUP CONFIGURATOR] Got error code of " + errorCode + " and description of " + errorDesc);
                        if ((errorDesc != null) && (errorDesc.length() > 0)) {
                            GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, null, errorDesc, AlertSeverity.MAJOR);
                            return false;
                        }  else if (errorCode != null && errorCode.length() > 0){
                            GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, null, "[GROUP CONFIGURATOR] CIM ERROR " + errorCode, AlertSeverity.MAJOR);
                            return false;
                        }
                    }  // end of for loop over errors seen.
                }
            } else {
                DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 3, "[GROUP CONFIGURATOR] Did not get top level CIMVERSION of 2.0, got  " + cimVer);
                GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 10);
                return false;
            }
        }  catch ( org.w3c.dom.DOMException ex) {
            // Parse failures log the raw reply at debug level 10 so a bad response can be
            // inspected.
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5, "[GROUP CONFIGURATOR] ERROR parsing XML config response " + ex);
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, fullResponse);
            GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 10);
            return false;
        } catch (Exception ex) {
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 5, "[GROUP CONFIGURATOR] ERROR parsing XML config response " + ex);
            if (GroupConfigComponent.groupConfigurationDebug.check(10)) {
                ex.printStackTrace();
            }
            DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 10, fullResponse);
            GroupConfigComponent.logDeviceStatus(device, curHmmo, associatedNotice, 10);
            return false;
        }
        DebugOutput.log(GroupConfigComponent.groupConfigurationDebug, 11,"[GROUP CONFIGURATOR] Nothing bad happened in cfg response processing. ");
        return true;
    }

    /**
     * Must be called before run, which sets the target state on every early exit.
     */
    protected void setTargetStatus(com.hp.mx.dtf.MxTargetStatus jobTargetStatus) {
        myJobTargetStatus = jobTargetStatus;
    }

    protected com.hp.mx.dtf.MxTargetStatus getTargetStatus() {
        return myJobTargetStatus;
    }

}
