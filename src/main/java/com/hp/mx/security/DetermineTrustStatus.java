package com.hp.mx.security;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import org.apache.commons.httpclient.HttpMethodBase;

public class DetermineTrustStatus {
    public static DebugSubsystem steDebug = DebugOutput.getDebugSubsystem("STE");

    /**
     * Reads the stored flag only; false for an unknown key, and no request is made.
     */
    public boolean getIsDeviceTrusted(int devKey) {
        boolean retval = false;
        MxNode dev = null;
        
        MxNodeController nodeController = MxNodeController.getDefaultControllerNoEx();
        dev = nodeController.getNodeByKey(new Integer(devKey));
        if (dev != null) {
            retval = dev.getTrustStatus();
        }
        return retval;
    }
    
    // request the device's management web server and store whether
    // the request succeeded as the device's trust status
    public static void makeTrustRequest(MxNode dev) {
        String urlStr = null;
        int response = 0;
        
        int devKey = dev.getKey();
        if (steDebug.check(20)) {
            DebugOutput.log(steDebug, 20,
                            "DetermineTrustStatus - making trust request for device "
                                + devKey);
        }
        
        // only devices with an SMH or SSO agent are checked
        if (dev.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO)
            || dev.getSsoSupport() > 0) {
            
            // send this request to https://hostname:2381/
            String host = dev.getDeviceLinkName();
            // Fixed port 2381 over HTTPS; the host is the device's link name.
            urlStr = "https://" + host + ":2381/";
            
            // create the HTTPMethod object
            // execute it
            // get response,
            HttpMethodBase testMethod = MxHttpClientManager.getMethod("GET", urlStr);
            try {
                SteManager.executeTestMethod(testMethod);
                // Stays 0 if the request throws, which lands outside 200-299 and records the
                // device as untrusted.
                response = testMethod.getStatusCode();
            } catch (Exception e) {
                DebugOutput.log(steDebug, 20,
                                "DetermineTrustStatus - failure on device "
                                    + devKey + "; " + e);
            } finally {
                // Releases the connection whether or not the request succeeded, so pooled
                // connections are not leaked.
                testMethod.releaseConnection();
            }
            
            // if response is in range of 200s, then we are trusted, this is connected
            
            // set the trust status accordingly
            boolean status = false;
            // Only 2xx counts; redirects and auth challenges mark the device untrusted.
            if (response >= 200 && response < 300) {
                status = true;
            }
            dev.setTrustStatus(status);
            
            // update node controller
            try {
                // A failed save is only logged, so the in-memory flag may differ from the stored
                // node.
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), dev, false);
            }
            catch (MxException ex) {
                steDebug.exception(ex);
            }

            DebugOutput.log(steDebug, 20,
                            "DetermineTrustStatus - setting trust status on "
                                + devKey + " to " + status);
        } else {
            steDebug.fine("Node does not have elm/cs/sso agents, will not check trust "
                + dev.getDebugString());
        }

        
    }
}
