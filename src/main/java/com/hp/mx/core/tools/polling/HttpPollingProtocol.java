/*
 * Polls one device's management processor over HTTP and records the result as the device's HTTP
 * status in NodeStatusManager. Cluster devices are not polled; any HTTP status they already have
 * is removed instead. For other devices, when the global setting allows it and the device supports
 * HTTP, a status URL is built from the device's management processor URL entry. The XML reply's
 * MP/ST value is then stored as a DeviceStatusType. When no reply gives a status, a stored
 * non-empty HTTP status is overwritten with UNKNOWN rather than kept.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

import org.jdom.Element;

/**
 * This plugin polls a device to determine status.
 */
public class HttpPollingProtocol implements HardwareStatusPollingIfc {

    /**
     * Static, so the status source is looked up once and then shared by every instance and every
     * polling thread.
     */
    public static DeviceStatusSource statusSrcHTTP = null;
    
    public DebugSubsystem pollingDebug = DebugOutput.getDebugSubsystem("HardwareStatusPolling");
    
    public void initializePlugIn() {
    }
    
    /**
     * Kicks off the http polling
     * @param device The device on which to poll for http status
     */
     
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel){
    
        
        DebugOutput.log(pollingDebug, 10, "About to run HTTP status polling");
        
        //are we enabled globally?
        String httpGloballyEnabled = GlobalSettings.getProperty("http_check_state", "checked");
    
        // The global setting defaults to "checked", so HTTP polling is on unless that property
        // holds another value; the comparison ignores case.
        try {
        
            if(statusSrcHTTP == null) {
               statusSrcHTTP = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource(
                    "compaq.hmma.HTTPStatus");
            }
            
            // Clusters only have a stored HTTP status removed, and only if one exists.
            if(device.getDeviceType().equals("Cluster")) {
                NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(),statusSrcHTTP);
                if ( nodeStatus != null){
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                }
            }
            
            else if(httpGloballyEnabled.equalsIgnoreCase("checked")) {
            
                // Starts with an empty one-entry map; it is filled only when a status is actually
                // read.
                NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                HashMap statusMap = new HashMap(1);
                nodeStatus.setStatusValues(statusMap);
                
                // Devices without HTTP support skip the request and go straight to the UNKNOWN
                // reset below.
                if(device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)){    
                
                    try {
                    
                    DebugOutput.log(pollingDebug, 10, "Just before\texecuting the first\tstmt in\tthe\ttry");
                    
                    MgmtProcessorParser mpp = new MgmtProcessorParser();
                    
                    DebugOutput.log(pollingDebug, 10, "Instantiated the mgmtprocessorparser object");
                                                    
                    DeviceUrlType dUrl = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmd.MANAGEMENTPROCESSOR");
                    
                    DebugOutput.log(pollingDebug, 10, "The durl returned a durl type");
                        
                    StringBuffer urlName = new StringBuffer();    
                    // The URL comes from the device's management processor URL entry; with no
                    // entry nothing is requested and the UNKNOWN reset follows.
                    DeviceUrl du = NodeUrlManager.getDefaultManager().getDeviceUrlByBase(device.getDeviceKey(), dUrl);
                    if(du != null) {
                        String urlInfo = du.getUrlInfo();
                        if(urlInfo != null && urlInfo.startsWith("http")) {
                            
                            urlName.append(urlInfo);  //if its already a URL leave as is
                        }
                        else {
                                if (urlInfo.indexOf("80") == -1){
                                        urlName.append("http://");
                                        urlName.append(device.getWorkingAddress());
                                        urlName.append(urlInfo);
                                } 
                                else {
                                        urlName.append("http://");
                                        urlName.append(device.getWorkingAddress());
                                    urlName.append(":80/");
                                }
                                
                            }
                            // With iLO simulation debugging on, the .asp form of the status page
                            // is requested; otherwise "xmldata?item=Status".
                            if(mpp.iLoSimulationDebug.getEnabled()) {
                                urlName.append("xmldata.asp?item=Status");            
                            } else {
                            urlName.append("xmldata?item=Status");
                            }
                            if(pollingDebug.check(10)) {
                                DebugOutput.log(pollingDebug, 10, "The HTTP url for status polling of\t" +
                     device.getDeviceName() + " is " + urlName);
                            }
                
                         // A null reply skips parsing and, when simulation is on, leads to the
                         // second request below; otherwise the UNKNOWN reset follows.
                         String xmlData = mpp.sendTheRequest(urlName.toString());
                         
                         if(xmlData != null) {
                            mpp.setXmlData(xmlData);  //set the xml for this request
                            Element rootElement = mpp.getXmlRootElement();

                            Element mpNode = rootElement.getChild("MP");
                            String status = null;
                        
                            // The status is the text of the ST child under the MP element of the
                            // reply.
                            status = mpNode.getChildText("ST");
                
                             // if the status is not published we assume zero
                             int statusValue = 0;
                             // A missing ST is taken as 0. Text that is not an integer throws
                             // NumberFormatException, which the inner catch logs before the
                             // UNKNOWN reset runs.
                             if (status != null){
                                Integer temp = new Integer(status);
                                statusValue=temp.intValue();
                             }

                             // Clearing first leaves the HTTP source as the only entry passed to
                             // update.
                             nodeStatus.getStatusValues().clear();
                            
                            nodeStatus.getStatusValues().put(
                                        statusSrcHTTP, 
                                        DeviceStatusType.getStatusTypeByVal(statusValue));
                            NodeStatusManager.getDefaultManager().update(nodeStatus);
                            if(pollingDebug.check(10)) {
                                DebugOutput.log(pollingDebug, 10, "The status of " + device.getDeviceName() + "\tis " + DeviceStatusType.getStatusTypeByVal(statusValue));
                            }
                            // Returning here skips the UNKNOWN reset below, so a successful poll
                            // keeps the value just stored.
                            return;
                         }
                         else if(mpp.iLoSimulationDebug.getEnabled()) {       
                                // Second attempt, made only in simulation mode: the same base URL
                                // is rebuilt, but the full data page "xmldata?item=All" is
                                // requested.
                                urlName = new StringBuffer();
                                du = NodeUrlManager.getDefaultManager().getDeviceUrlByBase(device.getDeviceKey(), dUrl);
                                if(du != null) {
                                    urlInfo = du.getUrlInfo();
                                    if(urlInfo != null && urlInfo.startsWith("http")) {
                                        
                                        urlName.append(urlInfo);  //if its already a URL leave as is
                                    }
                                    else {
                                            if (urlInfo.indexOf("80") == -1){
                                                    urlName.append("http://");
                                                    urlName.append(device.getWorkingAddress());
                                                    urlName.append(urlInfo);
                                            } 
                                            else {
                                                    urlName.append("http://");
                                                    urlName.append(device.getWorkingAddress());
                                                    urlName.append(":80/");
                                            }
                                        }
                                        urlName.append("xmldata?item=All");    
                                        DebugOutput.log(pollingDebug, 10, "The 2nd HTTP url for getting association data for device " +
                                                        device.getDeviceName() + " is "
                        								+ urlName);  
                                                        
                        								xmlData = mpp.sendTheRequest(urlName.toString());
                                                        mpp.setXmlData(xmlData);  //set the xml for this request
                                                        if(xmlData != null) {
                                                            Element rootElement = mpp.getXmlRootElement();
                                                            Element mpNode = rootElement.getChild("MP");
                                                            String status = null;
                                                            status = mpNode.getChildText("ST");
                                                
                                                             // Unlike the first request, there is no default
                                                             // here. A missing ST makes new Integer throw, which
                                                             // the inner catch handles, and the UNKNOWN reset
                                                             // follows.
                                                             int statusValue = 0;
                                                             Integer temp = new Integer(status);
                                                             statusValue=temp.intValue();
                                                             nodeStatus.getStatusValues().clear();
                                                            nodeStatus.getStatusValues().put(
                                                                        statusSrcHTTP, 
                                                                        DeviceStatusType.getStatusTypeByVal(
                                                                            statusValue));
                                                            NodeStatusManager.getDefaultManager().update(nodeStatus);
                                                            if(pollingDebug.check(10)) {
                                                                DebugOutput.log(pollingDebug, 10, "The status of " + device.getDeviceName() + "\tis "
                    																+ DeviceStatusType.getStatusTypeByVal(statusValue));
                                                            }
                                                            return;
                                                        }    
                                                    
                                }                                   
                        }
                    }
                    } catch (Exception e) {
                            // Any failure while building the URL, sending the request or parsing
                            // the reply is logged at level 10. Control then continues to the
                            // UNKNOWN reset instead of leaving the method.
                            DebugOutput.log(pollingDebug, 10, "Exception\tin SNMP\tstatus polling through HTTP\t: " + e);
                            
                    }            
                }
                
                
                // Reached only when no status was stored. An existing record with values gets its
                // HTTP entry set to UNKNOWN; a missing or empty record is left as it is, so a
                // device never polled gets no entry.
                NodeStatus httpStatus = NodeStatusManager.getDefaultManager().
                                              getNodeStatus(device.getDeviceKey(),statusSrcHTTP);
                if(httpStatus != null) {
                    if(!httpStatus.getStatusValues().isEmpty()) {      
                        httpStatus.getStatusValues().put(
                                statusSrcHTTP, 
                                DeviceStatusType.UNKNOWN);
                        NodeStatusManager.getDefaultManager().update(httpStatus);
                    } 
                }                                    
            }
            else {
                if(pollingDebug.check(5)) {
                        DebugOutput.log(pollingDebug, 10, "HTTP\tis not globally\tenabled");      
                        // Same UNKNOWN reset as above, for when HTTP polling is turned off
                        // globally.
                        NodeStatus httpStatus = NodeStatusManager.getDefaultManager().
                                                      getNodeStatus(device.getDeviceKey(),statusSrcHTTP);
                        if(httpStatus != null) {
                            if(!httpStatus.getStatusValues().isEmpty()) {   
                                httpStatus.getStatusValues().put(
                                        statusSrcHTTP, 
                                        DeviceStatusType.UNKNOWN);
                                NodeStatusManager.getDefaultManager().update(httpStatus);
                            }
                        }
            
                }    
            }    
        }        
        catch (NodeStatusPersistenceException nspe) {
                // Status storage errors are logged at level 2 and end the poll with nothing
                // changed after the point of failure.
                DebugOutput.log(pollingDebug, 2, "HTTP polling error, could not access status information " + nspe);
        }
        
        catch(Exception e) {
                // Any other exception is logged as an error with its stack, so one device's
                // failure does not leave this method.
                pollingDebug.error("EXCEPTION in STATUS POLLING " + e);
                pollingDebug.exception(e);
        }
    }    
                         
}
