/*
 * Adds tools from an XML file to the tool client and reports on each one. execute runs the base
 * class setup and then add(). add walks the tools returned by updateToolsFromXMLFile, stamps each
 * with the current user, sends it to myToolClient.addTool, and counts the tools that succeed. It
 * then prints that count. The -f option, handled by assignArgumentValue, sets the XML file source,
 * and validate requires that source before execute runs.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

public class MxToolAddCLIExecutor
extends MxToolCLIExecutor
{

    private static final MxTracer
    DEBUG = new MxTracer(MxToolAddCLIExecutor.class);

    /**
     * Implement the MxToolAddCLIExecutor's execute behavior
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );


        // call the base class to do the set up work
        super.execute();
        
        // add() uses myToolClient and myCurrentUserName, so it is called only after the base class
        // set-up.
        add();

        DEBUG.exit( METHOD_NAME );
	}
    
    /**
     * Add new Tools
     * 
     * @throws MxException
     */

    private void add() throws MxException
    {
        final String METHOD_NAME = "add()";
        DEBUG.enter( METHOD_NAME );

        // Counts only tools whose addTool call returned normally; for example, 5 tools with 2
        // duplicates gives 3.
        int toolsAdded = 0;
        String message;

        // update received info with the info in the XML file
        Collection toolList = updateToolsFromXMLFile();

        DEBUG.log(  "Trying to add this number of tools: " + toolList.size() );

        Iterator iter = toolList.iterator();
        while(iter.hasNext())
        {
            MxTool thisTool = (MxTool)iter.next();
            MxToolName thisToolName = thisTool.getName();
            DEBUG.log( "Adding tool name: " + thisToolName );
            DEBUG.log( "having tool type: " + thisTool.getClass().toString() );
            try
            {
                // stamp the new tool values with the creating/modifying user
                thisTool.setCreatedBy( this.myCurrentUserName );
                thisTool.setModifiedBy( this.myCurrentUserName );

                myToolClient.addTool(thisTool);
                // Incremented after addTool, so a tool that throws is never counted.
                toolsAdded++;

                // Message index 0 reports a successful add of this tool; indices 2 to 5 below
                // report the different per-tool failures.
                message = getLocalizedMessage(0, thisToolName.toString());
                myOutPrintWriter.println( message );
                DEBUG.log( message );
            }
            catch( MxDuplicateToolException ex )
            {
                DEBUG.exception( ex );
                message = getLocalizedMessage(2, thisToolName.toString());
                myErrPrintWriter.println( message );
                myErrPrintWriter.println( ex.getLocalizedMessage() );  // don't bail
            }
            catch( MxInvalidToolException ex )
            {
                DEBUG.exception( ex );
                message= getLocalizedMessage(3, thisToolName.toString());
                myErrPrintWriter.println( message );
                myErrPrintWriter.println( ex.getLocalizedMessage() );  // don't bail
            }
            catch( MxUndefinedUserException ex )
            {
                DEBUG.exception( ex );
                message = getLocalizedMessage(4, thisToolName.toString());
                myErrPrintWriter.println( message );
                myErrPrintWriter.println( ex.getLocalizedMessage() );  // don't bail
            }
            catch( MxUndefinedToolBoxException ex )
            {
                DEBUG.exception( ex );
                message = getLocalizedMessage(5, thisToolName.toString());
                myErrPrintWriter.println( message );
                myErrPrintWriter.println( ex.getLocalizedMessage() );  // don't bail
            }
            catch( MxException e )
            {
                // Any other MxException ends the loop, so the remaining tools are not tried and
                // the total line is never printed.
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }   // while
        // Printed even when toolsAdded is 0; index 1 takes the count as its argument.
        message = getLocalizedMessage(1, new Integer(toolsAdded));
        myOutPrintWriter.println( message );
        DEBUG.log( message );

        DEBUG.exit( METHOD_NAME );
    }
 
    public void validate() throws MxMissingOptionException, MxUnexpectedOptionException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter( METHOD_NAME );

        // filename must be set
        checkVariableSet( this.myXMLFileStream, true, 'f' );

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Assign a value to a particular argument.
     * 
     * @param option an int value representing the CLI option
     * @param arg a string parameter for an option or null
     */
    public void assignArgumentValue(
            int    option        // single letter option
          , String arg            // optional argument string
        )
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

        switch( option )
        { 
            case 'f': 
                setXMLFileReader( arg );

                // Exit is traced here before the break, since no trace call follows the switch.
                DEBUG.exit( METHOD_NAME );
                break;
            default:
                // this was an unknown option
                MxInvalidOptionException exception = new MxInvalidOptionException((char)option);
                DEBUG.exception( exception );
                DEBUG.exit( METHOD_NAME );
                throw exception;
        }
    }

}
