package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Lists stored node credentials as an aligned table, optionally filtered by node name, protocol or
 * both.
 */
public class MxNodeSecurityListCLIExecutor extends MxNodeSecurityCLIExecutor implements MxCLIMsgBundleKeys {
	
    //--------- Class Constants -------------------------------------------------------
    private static final String TRACER_NAME = "MxNodeSecurityListCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    /** Heading for the Target Node column */
    private static final String TARGET_NODE_NAME_HEADING = "TARGET NODE";
    /** Heading for the protocol column */
    private static final String PROTOCOL_NAME_HEADING  = "PROTOCOL";
    /** Heading displayed for the name column */
    private static final String NAME_HEADING = "NAME";
    /** Heading for the password column */
    private static final String PASSWORD_HEADING = "PASSWORD";
    
    //  attribute instance
    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

    //  member variables
    private MxNodeAccessControllerFactory myMxNACF;
    private MxNodeAccessController myMxNAC;
    
    /**
     * List the MxCredentials in the repository according to the input
     * arguments
     */
    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
       
        //  create the output print writer and set it to the member variable
        MxServiceFacade serviceFacade = new MxServiceFacade();
        myOutPrintWriter = serviceFacade.getOutPrintWriter();

        //  create an MxNodeAccessControllerFactory instance and use it to get
        //  the node access controller.
        myMxNACF = new MxNodeAccessControllerFactory();
        myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();

        Collection credentialList = getCredentialList();
        formatAndOutputList(credentialList);
        
        DEBUG.exit(METHOD_NAME);
	}

    /**
     * Gets the credential list using either the given nodeName and/or
     * the given protocol if protocol is set (see setProtocolValue()).
     */
    protected Collection getCredentialList() throws MxException {
        
        // The trace name differs from the method name, so trace output shows "listCredentials()".
        final String METHOD_NAME = "listCredentials()";
        DEBUG.enter(METHOD_NAME);
        
        List credentialList = null;

        try {
        // use the appropriate method from the NAC based on the inputs
            if (myProtocolValue != null) {
                // the protocol has been set to something non-null
                if (myNodeName != null) {
                // list credentials by the node name and the protocol
                    credentialList = myMxNAC.listNodeCredentialsByNodeAndProtocol(myNodeName, myProtocolValue);
                } else {
                // list credentials by protocol id
                    credentialList = myMxNAC.listNodeCredentialsByProtocol(myProtocolValue);
                }
            } else {
            // list credentials
                if (myNodeName != null) {
                // list credentials by node name
                    credentialList = myMxNAC.listNodeCredentialsByNode(myNodeName);
                } else {
                // list all credentials in the repository
                    credentialList = myMxNAC.listAllNodeCredentials();
                }
            }
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (Exception ex) {
           // ignore it; an empty list is returned below
        }
        
        // A null result is replaced by an empty list so the table code always has a collection to
        // size and iterate.
        if (null == credentialList) {
            credentialList = new ArrayList();
        }
        
        DEBUG.exit(METHOD_NAME);
        
        return credentialList;
    }
    
    //*************************************************************************
    //  Method:     formatAndOutputList(Collection list)
    //  Purpose:    Formats the list into tabular form and outputs
    // 	Input:		Collection credentialList 
	//*************************************************************************
    
    protected void formatAndOutputList(Collection credentialList) throws MxException {
        
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        
	    // load the headings
        String targetNodeHeading = myBundle.getString("MXNODESECURITY_TARGET_NODE_NAME_HEADING", TARGET_NODE_NAME_HEADING);
        String protocolHeading = myBundle.getString("MXNODESECURITY_PROTOCOL_HEADING", PROTOCOL_NAME_HEADING);        
        String userNameHeading = myBundle.getString("MXNODESECURITY_NAME_HEADING", NAME_HEADING);        
        String passwordHeading = myBundle.getString("MXNODESECURITY_PASSWORD_HEADING", PASSWORD_HEADING);        
	    
        // build the array of data objects so that we can calculate the maximum
        // lengths of each column, iterating once through the collection.
        int maxTargetNodeLength = targetNodeHeading.length();
        int maxProtocolNameLength = protocolHeading.length();
        int maxUserNameLength = userNameHeading.length();
        
        DEBUG.log("Getting the number of credentials");
	    int numCredentials = credentialList.size();
        DEBUG.log("Number of credentials to list is : " + numCredentials);
        // Index 0 of each column holds the heading, so the arrays are one longer than the
        // credential count.
        String[] targetNodeColumn = new String[numCredentials+1];
        String[] protocolColumn = new String[numCredentials+1];
        String[] userNameColumn = new String[numCredentials+1];
        String[] passwordColumn = new String[numCredentials+1];
        
        targetNodeColumn[0] = targetNodeHeading;
        protocolColumn[0] = protocolHeading;
        userNameColumn[0] = userNameHeading;
        passwordColumn[0] = passwordHeading;
        
        DEBUG.log("Starting to build tabular list.");
        Iterator iter = credentialList.iterator();
        int i = 0;
        while (iter.hasNext()) {
            // Every element must be an MxDefaultCredential; any other type throws
            // ClassCastException.
            MxDefaultCredential credential = (MxDefaultCredential) iter.next();
            DEBUG.log("Credential[" + i + "]: " + credential.toString());
            
            targetNodeColumn[i+1] = credential.getTargetNode();
            // The target node and protocol must be non-null or length() throws; only name and
            // password have null fallbacks.
            maxTargetNodeLength = Math.max(maxTargetNodeLength, targetNodeColumn[i+1].length());
            
            protocolColumn[i+1] = credential.getProtocol();
            maxProtocolNameLength = Math.max(maxProtocolNameLength, protocolColumn[i+1].length());
            
            // the PASSWORD is shown only for the SNMP protocol
            userNameColumn[i+1] = credential.getUsername();
            if (null == userNameColumn[i+1]) {
                // A null name becomes a single space so the width and padding code can call
                // length().
                userNameColumn[i+1] = " ";
            }
            maxUserNameLength = Math.max(maxUserNameLength, userNameColumn[i+1].length());
            // The password is shown only for snmp, compared without case; every other protocol
            // prints eight asterisks.
            if (!credential.getProtocol().equalsIgnoreCase("snmp")) {
                passwordColumn[i+1] = "********";
            } else {
                passwordColumn[i+1] = credential.getPassword();
                if (null == passwordColumn[i+1]) {
                    passwordColumn[i+1] = " ";
                }
            }
            i++;
        }
        
        int maxCharPadArrayLength = Math.max(maxTargetNodeLength, maxProtocolNameLength);
        maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxUserNameLength);
        // One pad buffer, one longer than the widest column, serves all columns since each pad is
        // at most width + 1.
        char[] maxCharPadArray = new char[maxCharPadArrayLength+1];
        for (int j = 0; j < maxCharPadArray.length; j++) {
            maxCharPadArray[j] = ' ';
        }
        
        for (int j = 0; j < targetNodeColumn.length; j++) {
            int padSize;
            StringBuffer outBuffer = new StringBuffer(targetNodeColumn[j]);
            
            //  the "+ 1" makes sure there is at least one space between columns
            padSize = maxTargetNodeLength - targetNodeColumn[j].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            
            outBuffer.append((String)protocolColumn[j]);
            padSize = maxProtocolNameLength - protocolColumn[j].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
                        
            outBuffer.append((String)userNameColumn[j]);
            padSize = maxUserNameLength - userNameColumn[j].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
                        
            //  the last column is not padded
            outBuffer.append((String)passwordColumn[j]);
                                       
            myOutPrintWriter.println(outBuffer.toString());
        } //  end for loop
        
        DEBUG.exit(METHOD_NAME);        
    } //  end method formatAndOutputList()
    
    // *************************************************************************
    // Method: assignArgumentValue(int option, String value) 
    // Purpose: This method gets called for each command line argument. Method
    // assigns the string value to the appropriate variables.
    // *************************************************************************
    
    public void assignArgumentValue(int option, String value) throws MxException{
        
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        
        switch (option){
        case 'n' :
            setNodeName(value);
            break;
        case 'p' :
            setProtocolValue(value);
            break;
        default:
            MxInvalidOptionException e = new MxInvalidOptionException ((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit(METHOD_NAME);
    }

}//  end class MxNodeSecurityListCLIExecutor
