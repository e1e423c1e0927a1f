package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.util.Iterator;
import java.util.List;

/**
 * Executor that modifies existing toolboxes, either one named on the command line or several
 * listed in an XML file.
 */
public class MxToolBoxModifyCLIExecutor extends MxToolBoxCLIExecutor
{
    private static final String     TRACER_NAME  =  "MxToolBoxModifyCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );


    /**
     * Processes the command to modify a toolbox(es) in ServiceDesk.
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        super.execute();

        // validate() ensures that -f is present exactly when no name was given, so one of the two
        // paths always has input.
        if( myToolBoxName != null )
        {
            // A toolbox name on the command line modifies that one toolbox;
            // otherwise the XML file may specify several.

            modifyFromCommandLine();
        }
        else
        {
            modifyFromFile();
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of execute()  */


    /**
     * Modifies a ToolBox from the command-line
     */
    private void modifyFromCommandLine()
        throws MxException
    {
        String METHOD_NAME = "modifyFromCommandLine()";
        DEBUG.enter( METHOD_NAME );

        try
        {
            MxToolBoxName toolboxName  = new MxToolBoxName( myToolBoxName );

            // The toolbox is looked up by an ID built from its name, so the name must already
            // exist.
            MxObjectID toolboxID = new MxObjectID( toolboxName );

            MxToolBox oldToolBox = myToolBoxClient.getToolBox( toolboxID );

            // ToolBox Name
            if( myNewToolBoxName != null )
            {
                // A rename replaces the name on the fetched object, and modifyToolBox() then saves
                // that object.
                oldToolBox.setName( myNewToolBoxName );

                String message =
                        new StringBuffer( "Renaming toolbox '" ).
                        append( myToolBoxName ).append( "' as '" ).
                        append( myNewToolBoxName.toString() ).append( ".'" ).toString();
                DEBUG.log( message );
            }

            // ToolBox Description
            if( myDescription != null )
            {
                oldToolBox.setDescription( myDescription );

                String message =
                        new StringBuffer( "Setting description for toolbox '" ).
                        append( myToolBoxName ).append( "' to '" ).
                        append( myDescription ).append( ".'" ).toString();
                DEBUG.log( message );
            }

            // ToolBox Enablement
            if( myEnablementModifyFlag )
            {
                oldToolBox.setIsEnabled( myEnablement );

                String message =
                        new StringBuffer( "Setting the enablement for toolbox '" ).
                        append( myToolBoxName ).append( "' to '" ).
                        append( myEnablement ).append( ".'" ).toString();
                DEBUG.log( message );
            }

            // Only the fields given on the command line were changed; the rest keep the values
            // just fetched.
            modify( oldToolBox );
        }
        catch( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of modifyFromCommandLine()  */


    /**
     *  Modifies existing ToolBox(es) from a spec in an XML file.
     */
    private void modifyFromFile()
        throws MxException
    {
        String METHOD_NAME = "modifyFromFile()";
        DEBUG.enter( METHOD_NAME );

        MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();
        // Unlike add, only the current XML format is read here, with no fallback to the role
        // format.
        List toolboxList = getObjectListFromXMLFile( binder );

        Iterator iter = toolboxList.iterator();

        while( iter.hasNext() )
        {
            MxToolBox toolbox = ( MxToolBox ) iter.next();
            // Each toolbox is modified in file order; a failure stops the loop, and earlier
            // changes stay applied.
            modify( toolbox );
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of modifyFromFile()  */


    /**
     * Modifies a ToolBox in ServiceDesk
     *
     * @param  toolbox  the ToolBox to modify
     */
    private void modify( MxToolBox toolbox ) throws MxException
    {
        String METHOD_NAME = "modify(MxToolBox)";
        DEBUG.enter( METHOD_NAME );

        DEBUG.log( new StringBuffer( "Modifying ToolBox: " ).
            append( toolbox.getName() ).toString() );

        try
        {
            myToolBoxClient.modifyToolBox( toolbox );
        }
        catch( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of modify( MxToolBox )   */


    /**
     *  Checks that the needed command line options are set
     *
     *  @throws  MxMissingOptionException     if required option is not supplied
     *  @throws  MxUnexpectedOptionException  if a disallowed option is supplied
     */
    public void validate()
        throws MxUnexpectedOptionException, MxMissingOptionException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter( METHOD_NAME );

        if( myToolBoxName != null )
        {
            // A toolbox name arg excludes the XML file arg and needs at
            // least one of the -N, -d or -e args.
            checkVariableSet( myXMLFileStream, false, 'f' );
            // Modifying with none of -N, -d or -e would change nothing, so that case is rejected.
            if( ( null == myNewToolBoxName ) &&
                ( null == myDescription ) &&
                ( !myEnablementModifyFlag ) )
            {
                // The missing-option message lists all three alternatives together as "Nde".
                StringBuffer message = new StringBuffer( String.valueOf( 'N' ) );
                message.append( 'd' );
                message.append( 'e' );

                MxMissingOptionException e = new MxMissingOptionException( message.toString() );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }
        else
        {
            // No toolbox name arg. Must have XML file arg. Disallow use
            // of the other modify args.

            checkVariableSet( myXMLFileStream, true, 'f' );
            checkVariableSet( myToolBoxName, false, 'a' );
            checkVariableSet( myNewToolBoxName, false, 'N' );
            checkVariableSet( myDescription, false, 'd' );
            if( myEnablementModifyFlag )
            {
                MxUnexpectedOptionException e =
                    new MxUnexpectedOptionException( 'e' );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of validate()   */


   /** assignArgumentValue()
    *
    * Sets this object's fields to values based on command line parameters.
    * @param  option  option letter of parameter field
    * @param  value   string value of parameter field
    */
    public void assignArgumentValue( int    option,
                                     String value )
        throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

        switch( option )
        {
            // The toolbox to modify is given with -m, not -a as in add; -a is therefore rejected
            // by the default case.
            case 'N':
            {
                // A new name is accepted even with -f, but validate() then rejects it.
                myNewToolBoxName = value;

                DEBUG.log( new StringBuffer( "New name is: " ).
                    append( myNewToolBoxName ).toString() );

            }
            break;

            case 'm':
            {
                myToolBoxName = value;
            }
            break;

            case 'd':
            {
                myDescription = value;
            }
            break;

            case 'e':
            {
                setEnablement( value );
            }
            break;

            case 'f':
            {
                setXMLFileReader( value );
            }
            break;

            default:
            {
                MxInvalidOptionException e =
                    new MxInvalidOptionException( ( char ) option );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of assignArgumentValue()  */

}   /*  end of class  *******************************************************/

// End of file
