/*
 * Finds out whether a node accepts SSH and records the result on the node. If SSH is enabled at
 * the working address, the server id string is fetched through an RMI interface and saved as the
 * node's SSH protocol support. If SSH is not enabled, or any step throws, SSH support is removed
 * instead. Every path that reaches the check saves the node afterwards, and save failures are only
 * logged.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.rmi.MxRMIUtil;

public class SSHProtocolIdentifier extends BaseIdentifier {

    private static final int MAX_PROTO_FIELD_SIZE = 64;

    
    /**
     * Detects SSH support on the node and records it, together with the
     * server id string, in the node's protocol support.
     * @param deviceObject is a node object that contains information for this node
     * that was retrieved from the database.  
     * @param stateObject - will hold the state data based on the identifying process.
     *
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {
    	
        dbgIdStr = new StringBuffer().append("ID#").append(myThreadIdentifier).append(" ").append(deviceObject.getDeviceName()).toString();
    
        myDebug.log(10,"Creating ssh connection...");          

        // Without an IP address or a working address, the node is returned unchanged, and no
        // protocol support is added, removed or saved.
        if (deviceObject.getIPAddressCount() == 0 || deviceObject.getWorkingAddress() == null) {
            myDebug.log(10,"SSH Device Identification skiped no IP address");          
            return;
        }
        MxSshClientIfc sshClientIfc;
        try {
   	      if (MxSshClientUtils.isSshEnabled(deviceObject.getWorkingAddress())) {
	        myDebug.log(10,"SSH Connection created. ");    	   
	        sshClientIfc = (MxSshClientIfc) MxRMIUtil.getIfc("MX_SshClient");
	        String serStr = sshClientIfc.getServerIdString(deviceObject.getWorkingAddress());
	        myDebug.log(10,"SSH server string is . " + serStr);          	   	   	   	   
	   	   	   	   
	        if (serStr != null) {
	            // Keeps at most the first 64 characters, so an 80-character id string is cut to
	            // 64.
	            if (serStr.length() > MAX_PROTO_FIELD_SIZE) {
	                serStr = serStr.substring(0, MAX_PROTO_FIELD_SIZE);
	            }
	        } 
	        else {
	            // A null id string still records SSH support, with an empty detail string.
	            serStr = "";
	        }
	            
	        deviceObject.addProtocolSupport(MgmtProtoType_t.SSH_PROTO, serStr);
	        try {
	            MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
	        } catch (MxException ex1) {
	            myDebug.exception(ex1);
	        }
          }
          else {
    	     deviceObject.removeProtocolSupport(MgmtProtoType_t.SSH_PROTO);
    	     try {
    	    	 MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
    	     } catch (MxException ex1) {
    	    	 myDebug.exception(ex1);
    	     }
          }
	   }
	   catch (Exception e) {
	   	   myDebug.log(10,"SSH Connection FAILED.");          
	   	   deviceObject.removeProtocolSupport(MgmtProtoType_t.SSH_PROTO);
	   	   try {
	   		   MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject, false);
	   	   } catch (MxException ex1) {
	   		   myDebug.exception(ex1);
	   	   }
	   	   myDebug.exception(e);
	   }
    }
}
