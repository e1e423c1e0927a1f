/*
 * Deletes authorizations named either on the command line or in an XML file. Options fill the
 * inherited name fields, or name the file through 'f'. validate checks that they can be combined,
 * and execute then builds the authorization array and sends it to the server in one delete call.
 * The file source is used whenever myXMLFileStream is set.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

public class MxAuthRemoveCLIExecutor extends MxAuthCLIExecutor
    {

    private static final String TRACER_NAME = "MxAuthRemoveCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    public void execute() throws MxException
        {        
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();
        
        // Removal has to follow super.execute, because that call fills the clients that the
        // builders and the delete call use.
        remove();
                
        DEBUG.exit(METHOD_NAME);
        }

    private void remove() throws MxException
        {
        final String METHOD_NAME = "remove()";
        DEBUG.enter(METHOD_NAME);

        MxAuthorization[] theAuths = null;
        StringBuffer authMessage = null;
        
        try
            {
            //Determine if we are reading from the command line or an xmlfile.
            if(null != myXMLFileStream)
                {                
                // A non-null file stream selects the file as the source. Otherwise the user,
                // toolbox and node or group names from the options are used.
                theAuths = getAuthsFromXMLFile();
                }
            else
                {
                theAuths = getAuthsFromCommandLine();
                }

            // All authorizations go to the server in a single call, including the whole set when
            // "*" was given.
            myAuthClient.deleteAuthorizations(theAuths);
            }
        catch(MxException e)
            {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
            }
        catch(RemoteException e)
            {
            // The RemoteException is replaced by a new MxRemoteException, which carries no
            // reference to the original.
            MxRemoteException e1 = new MxRemoteException();
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
            }
                
        DEBUG.exit(METHOD_NAME);
        }
    
    /**
     * Ensures all required arguments are set based on available options.
     * @throws MxUnexpectedOptionException if both a node and a node group are given.
     * @throws MxMissingOptionException if a required option is missing.
     */
    public void validate()
        throws MxUnexpectedOptionException, MxMissingOptionException
        {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // The file branch and the command-line branch pass different flags to the inherited
        // checkVariableSet for the same option letters.
        if(null != myXMLFileStream)
            {            
            checkVariableSet(myUserNameStr, false, 'u');
            checkVariableSet(myToolBoxNameStr, false, 'R');
            checkVariableSet(myNodeNameStr, false, 'n');            
            checkVariableSet(myNodeGroupNameStr, false, 'g');            
            }
        else
            {
            checkVariableSet(myUserNameStr, true, 'u');
            checkVariableSet(myToolBoxNameStr, true, 'R');
            
            //Ensure user did not input both a node and a node group and
            //at least one of the two was specified.
            if((null != myNodeNameStr) && (null != myNodeGroupNameStr))
                {
                // Giving both a node and a node group is reported against 'g'.
                MxUnexpectedOptionException e =
                    new MxUnexpectedOptionException('g');
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);                
                throw e;
                }
            else if((null == myNodeNameStr) && (null == myNodeGroupNameStr))
                {
                // Giving neither is reported as a missing option, and the message names both
                // letters.
                MxMissingOptionException e = new MxMissingOptionException("n "
                    + "| g");
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
                }
            }
        
        DEBUG.exit(METHOD_NAME);
        }

    /**
     * Assigns arguments values based on option.
     * @param option - the option.
     * @param value - the argument value.   
     */
    public void assignArgumentValue(int option, String value)
        throws MxException
        {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        
        // Each letter sets one field. 'f' goes through setXMLFileReader, and unknown letters are
        // rejected.
        switch(option)
            {
            case 'R':
                {
                myToolBoxNameStr = value;
                break;
                }
            case 'f':
                {
                //Read the authorizations from the named XML file.
                setXMLFileReader(value);
                break;
                }
            case 'g':
                {
                myNodeGroupNameStr = value;
                break;
                }
            case 'n':
                {
                myNodeNameStr = value;
                break;
                }
            case 'u':
                {
                myUserNameStr = value;
                break;
                }
            default:
                {
                MxInvalidOptionException e = new MxInvalidOptionException(
                    (char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
                }
            }

        DEBUG.exit(METHOD_NAME);
        }
        
    }
