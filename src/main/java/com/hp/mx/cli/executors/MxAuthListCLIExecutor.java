/*
 * Lists the authorizations visible to the session, one colon-separated line per authorization, in
 * sorted order. execute runs the parent setup, fetches the list and passes it to
 * formatAndOutputList only when it is not empty. The tabular and XML subclasses override that
 * method to change the output format. This command rejects every option.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MxAuthListCLIExecutor extends MxAuthCLIExecutor
    {

    private static final String TRACER_NAME = "MxAuthListCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    public void execute() throws MxException
        {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        List authorizationList = null;

        try 
            {
            // An empty list prints nothing at all, and the overriding formatters are not called
            // either.
            authorizationList = myAuthClient.getVisibleAuthorizations();
            if(authorizationList.size() > 0)
                {
                formatAndOutputList(authorizationList);
                }            
            }
        catch(MxFailedAuthenticationException e)
            {
            // The two catch blocks only trace and rethrow. Other MxException types pass through
            // without the exit trace.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
            }
        catch(MxInvalidTransactionException e)
            {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
            }
        DEBUG.exit(METHOD_NAME);
        }

    protected void formatAndOutputList(List authorizationList) throws MxException
        {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // The TreeSet sorts the records as strings and drops any record whose text is identical to
        // one already added.
        Set outputList = new TreeSet();
        
        //Iterate through the list and build the strings for output.
        Iterator listIter = authorizationList.iterator();
        while(listIter.hasNext() == true)
            {
            // A record looks like "ops:admin:n:web1" for a node authorization or "ops:admin:g:lab"
            // for a node group authorization, where ops is the user and admin the toolbox.
            StringBuffer record = new StringBuffer();
            MxAuthorization auth = (MxAuthorization)listIter.next();
            record.append(auth.getUserName());
            record.append(FIELD_DELIMITER);
            record.append(auth.getToolBoxName());
            record.append(FIELD_DELIMITER);
            
            //Check to see if node or node group authorization.
            if((auth instanceof MxNodeAuthorization) == true)
                {
                record.append(NODE_INDICATOR);
                record.append(FIELD_DELIMITER);                
                MxNodeAuthorization nodeAuth = (MxNodeAuthorization)auth;
                record.append(nodeAuth.getNodeName());
                }
            else
                {
                record.append(GROUP_INDICATOR);
                record.append(FIELD_DELIMITER);
                MxNodeGroupAuthorization nodeAuth = (MxNodeGroupAuthorization)
                    auth;
                record.append(nodeAuth.getNodeGroupName());
                }
            
            //Add to list.
            outputList.add(record.toString());            
            }

        //Iterate to output the list.
        Iterator iter = outputList.iterator();
        while(iter.hasNext() == true)
            {
            String record = (String)iter.next();
            // Lines are printed in sorted order, not in the order the server returned them.
            myOutPrintWriter.println(record);
            }

        DEBUG.exit(METHOD_NAME);
        }

    /** This executor takes no options, so every option is rejected. */
    @Override
    public void assignArgumentValue(int option, String value)
        throws MxInvalidOptionException
        {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // The option code is cast back to a char so the exception names the letter that was given.
        MxInvalidOptionException e = new MxInvalidOptionException( (char)option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
        }
    }
