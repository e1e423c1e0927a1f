package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.StringTokenizer;

/**
 * Adds node credentials from a file, as a default credential for a protocol, or for one named
 * node.
 */
public class MxNodeSecurityAddCLIExecutor extends MxNodeSecurityCLIExecutor {
	
    private static final String TRACER_NAME = "MxNodeSecurityAddCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    private String myName;
    private String myPassword;
        
    //  Node Access Controller variables
    private MxNodeAccessControllerFactory myMxNACF;
    private MxNodeAccessController myMxNAC;
    
    /**
     * Adds the specified node credential to the default repository.
     */
    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
       
        //  create an MxNodeAccessControllerFactory instance and use it to get
        //  the node access controller.
        myMxNACF = new MxNodeAccessControllerFactory();
        myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();
        
        // A file name takes precedence over -n, and options other than -f are refused with a file
        // by validate().
        if (myFileName != null) {
        //  a file name was entered, so add all credentials
        //  that are contained in the input file   
            myMxNAC.setNodeCredentials(myFileName);
        } else if (myNodeName == null) {
        //  the '-n' option was not entered, so add a default credential
            addDefaultCredential();
        } else {
        //  add a credential for the specified node
            addCredential();
        }
        
        DEBUG.exit(METHOD_NAME);
    }

    private void addCredential() throws MxException {

        // This trace name differs from the method name, so trace output shows "add(MxCredential)"
        // for this method.
        final String METHOD_NAME = "add(MxCredential)";
        DEBUG.enter(METHOD_NAME);
                
        //  create a new MxCredential instance from the member values
        MxCredential cred = new MxCredential(myNodeName, myProtocolValue, myName, myPassword);
        myMxNAC.setNodeCredential(cred);

        DEBUG.exit(METHOD_NAME);
    }
    
    private void addDefaultCredential() throws MxException {

        final String METHOD_NAME = "addDefaultCredential()";
        DEBUG.enter(METHOD_NAME);
        
        //  create a new MxDefaultCredential instance from the member values
        MxDefaultCredential defcred = new MxDefaultCredential(myProtocolValue, myName, myPassword);
        
        myMxNAC.setDefaultNodeCredential(defcred);      
        
        DEBUG.exit(METHOD_NAME);
    }

    public void validate() throws MxMissingOptionException, MxUnexpectedOptionException{

        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // With -f, every other option must be absent, since the file alone supplies the
        // credentials.
        if (myFileName != null) {
            //  the file name was entered, so data in file will be used
            checkVariableSet(myProtocolValue, false, 'p');
            // Name and password both come from the single -c option, so both checks report 'c'.
            checkVariableSet(myName, false, 'c');
            checkVariableSet(myPassword, false, 'c');
        
            checkVariableSet(myNodeName, false, 'n');
        } else {
        //  no file name was entered, so data must be entered through options
            checkVariableSet(myProtocolValue, true, 'p');
            checkVariableSet(myName, true, 'c');
            checkVariableSet(myPassword, true, 'c');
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
            case 'c' :
                setUserNamePassword(value);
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
    
    /**
     * Splits "name:password" at colons; the first two tokens become name and password and any
     * further tokens are ignored.
     */
    protected void setUserNamePassword(String value) throws MxException{

        final String METHOD_NAME = "setUserNamePassword(String)";
        DEBUG.enter(METHOD_NAME);
        
        //  value has the form name:password
        StringTokenizer tokenizer = new StringTokenizer(value, ":");
        tokenizer.countTokens();

        // Input with fewer than two non-empty tokens, such as "admin" or "admin:", makes nextToken
        // throw NoSuchElementException.
        myName = tokenizer.nextToken();
        myPassword = tokenizer.nextToken();
        DEBUG.exit(METHOD_NAME);
    }

}//  end class MxNodeSecurityAddCLIExecutor
