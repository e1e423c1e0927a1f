package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Deletes node credentials listed in a file, the default credential for a protocol, or one node's
 * credential.
 */
public class MxNodeSecurityRemoveCLIExecutor extends MxNodeSecurityCLIExecutor {
	
    private static final String TRACER_NAME = "MxNodeSecurityRemoveCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    //  Node Access Controller variables
    private MxNodeAccessControllerFactory myMxNACF;
    private MxNodeAccessController myMxNAC;
    
    /**
     * Removes the specified node credential from the default repository.
     */
    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
       
        //  create an MxNodeAccessControllerFactory instance and use it to get
        //  the node access controller.
        myMxNACF = new MxNodeAccessControllerFactory();
        myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();
        
        // A file name takes precedence over -n, matching the add command's choice of which
        // credential kind to act on.
        if (myFileName != null) {
        //  a file name was entered, so delete all credentials
        //  that are contained in the input file   
            myMxNAC.deleteNodeCredentials(myFileName);
        } else if (myNodeName == null) {
        // The '-n' was not entered, so delete a default node credential
            deleteDefaultCredential();
        } else {
        // The '-n' was entered, so delete the specified node credential
            deleteCredential();
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Builds a key-only credential with protocol and target node; no name or password is set
     * because only these select the entry.
     */
    private void deleteCredential() throws MxException {

        final String METHOD_NAME = "deleteCredential";
        DEBUG.enter(METHOD_NAME);
        
        //  create a new MxCredential instance and set its member values
        MxCredential cred = new MxCredential();
        cred.setProtocol(myProtocolValue);
        // Always true here, since execute() calls this only when a node name was given.
        if (myNodeName != null){
           cred.setTargetNode(myNodeName);
        }  
        myMxNAC.deleteNodeCredential(cred);

        DEBUG.exit(METHOD_NAME);
    }
    
    private void deleteDefaultCredential() throws MxException {

        final String METHOD_NAME = "deleteDefaultCredential()";
        DEBUG.enter(METHOD_NAME);

        //  create a new MxDefaultCredential instance and set its member values
        MxDefaultCredential defcred = new MxDefaultCredential();
        defcred.setProtocol(myProtocolValue);
        myMxNAC.deleteNodeCredential(defcred);

        DEBUG.exit(METHOD_NAME);
	}
  	

    public void validate() throws MxException{
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // With -f, protocol and node must be absent; without a file only the protocol is required
        // and -n stays optional.
        if (myFileName != null) {
            //  the file name was entered, so data in file will be used
			checkVariableSet(myProtocolValue, false, 'p');
			checkVariableSet(myNodeName, false, 'n');
	     } else {
        //  no file name was entered, so data must be entered through options
			 checkVariableSet(myProtocolValue, true, 'p');
        }


        DEBUG.exit(METHOD_NAME);
    }

    //*************************************************************************
    //  Method: assignArgumentValue(int option, String value)
    //  Purpose: This method gets called for each command line argument. Method
    //           assigns the string value to the appropriate variables.
    //  Input: int option String value
    //*************************************************************************

    public void assignArgumentValue(int option, String value) throws MxException{

        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {
        case 'n' :
            setNodeName(value);
            break;
        case 'p' :
            setProtocolValue(value);
            break;
        case 'f' :
            myFileName = value;
            break;
        default:
            MxInvalidOptionException e = new MxInvalidOptionException ((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }    
} //end class MxNodeSecurityRemoveCLIExecutor
