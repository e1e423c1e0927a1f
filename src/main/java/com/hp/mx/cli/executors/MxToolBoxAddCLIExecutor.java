package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLRoleBinder;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 *  This executor adds a toolbox to ServiceDesk.
 */
public class MxToolBoxAddCLIExecutor extends MxToolBoxCLIExecutor
{
    private static final String     TRACER_NAME  =  "MxToolBoxAddCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );

    /**
     *  Processes the command to add a toolbox(es) to ServiceDesk.
     *  The tool is backward compatible and will work with both the current
     *  and the deprecated XML formats.
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // The base execute() obtains myToolBoxClient, so it must run before either add path uses
        // the client in add().
        super.execute();

        // If a ToolBox is specified on the command line then process the
        // command line, otherwise the toolboxes come from the XML file.

        if( myToolBoxName != null )
        {
            // validate() has already rejected -f when -a is given, so only the command-line fields
            // drive this path.
            addFromCommandLine();
        }
        else
        {
            addFromFile();
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of execute()  */


    /**
     *  Adds a Toolbox requested via command-line to ServiceDesk
     */
    private void addFromCommandLine()  throws MxException
    {
        String METHOD_NAME = "addFromCommandLine()";
        DEBUG.enter( METHOD_NAME );

        try
        {
            // An invalid name surfaces here as an MxException, before any toolbox is built or
            // sent.
            MxToolBoxName toolboxName = new MxToolBoxName( myToolBoxName );

            MxToolBox newToolBox = new MxToolBox();

            newToolBox.setName( toolboxName );

            // ToolBox Description
            if( myDescription != null )
            {
                newToolBox.setDescription( myDescription );

                String message =
                        new StringBuffer( "Setting description for toolbox '" ).
                        append( myToolBoxName ).append( "' to '" ).
                        append( myDescription ).append( ".'" ).toString();
                DEBUG.log( message );
            }

            // ToolBox Enablement
            if( myEnablementModifyFlag )
            {
                // Only set when -e was given; otherwise the toolbox keeps whatever enablement
                // MxToolBox starts with.
                newToolBox.setIsEnabled( myEnablement );

                String message =
                        new StringBuffer( "Setting the enablement for toolbox '" ).
                        append( myToolBoxName ).append( "' to '" ).
                        append( myEnablement ).append( ".'" ).toString();
                DEBUG.log( message );
            }

            // A single toolbox is sent; any failure from the client is logged and rethrown
            // unchanged.
            add( newToolBox );
        }
        catch( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of addFromCommandLine()  */


    /**
     *  Adds a Toolbox requested via XML file to ServiceDesk.
     *  The tool is backward compatible and will work with both the current
     *  and the deprecated XML formats.
     */
    private void addFromFile()  throws MxException
    {
        String METHOD_NAME = "addFromFile()";
        DEBUG.enter( METHOD_NAME );

        List toolboxList = null;

        try
        {
            DEBUG.log( "Attempting to use the toolbox XML binder." );

            MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();
            // The current format is tried first; only an MxXMLFileProcessingException falls back
            // to the role format, and any other MxException propagates.
            toolboxList = getObjectListFromXMLFile( binder );

            DEBUG.log( "Read the toolbox list from the toolbox XML binder." );
        }
        catch( MxXMLFileProcessingException e )
        {
            DEBUG.log( "Attempting to use the role XML binder." );

            // Reopen the file, since the first attempt consumed the stream
            try
    	    {
                // The first parse consumed myXMLFileStream, so the role binder needs a fresh
                // stream over the same file name.
                myXMLFileStream = new FileInputStream( myFileName );
    	    }
    	    catch( IOException ioe )
    	    {
    	        // An unreadable file on the retry is reported as MxFileException, and the original
    	        // parse error is not kept.
    	        throw new MxFileException( ioe );
    	    }
    	    
    	    MxXMLRoleBinder binder = new MxXMLRoleBinder();
            // If the role format also fails, its exception propagates and nothing from the file is
            // added.
            toolboxList = getObjectListFromXMLFile( binder );

            DEBUG.log( "Read the toolbox list from the role XML binder." );
        }

        // Toolboxes are added one at a time in file order; a failure stops the loop, leaving
        // earlier ones already added.
        Iterator iter = toolboxList.iterator();

        while( iter.hasNext() )
        {
            // Both binders must yield MxToolBox elements, or this cast throws ClassCastException.
            MxToolBox toolbox = ( MxToolBox ) iter.next();
            add( toolbox );
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of addFromFile()   */


    /**
     *  Adds a Toolbox to ServiceDesk
     *
     *  @param  toolbox  the toolbox to add
     */
    private void add( MxToolBox toolbox ) throws MxException
    {
        String METHOD_NAME = "add(MxToolBox)";
        DEBUG.enter( METHOD_NAME );

        DEBUG.log( new StringBuffer( "Adding ToolBox: " ).
            append( toolbox.getName() ).toString() );

        try
        {
            // Creator and modifier are both stamped with the current user, overriding any values
            // read from the file.
            toolbox.setCreatedBy( myCurrentUserName );
            toolbox.setModifiedBy( myCurrentUserName );
            myToolBoxClient.addToolBox( toolbox );
        }
        catch( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }

        DEBUG.exit( METHOD_NAME );
    }


    /**
     *  Checks that the needed command line options are set
     *
     *  @throws  MxMissingOptionException     if required option is not supplied
     *  @throws  MxUnexpectedOptionException  if a disallowed option is supplied
     */
    public void validate()
        throws MxMissingOptionException,
               MxUnexpectedOptionException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter( METHOD_NAME );

        // Exactly one source is allowed: either -a with optional -d and -e, or -f alone.
        if( myToolBoxName != null )
        {
            // A toolbox name on the command line excludes the XML file arg.
            
            checkVariableSet( myXMLFileStream, false, 'f' );
        }
        else
        {
            // No toolbox name arg. Must have XML file arg. Disallow use
            // of the other add args.

            checkVariableSet( myXMLFileStream, true, 'f' );
            // This can never fail here because this branch is only reached when myToolBoxName is
            // null.
            checkVariableSet( myToolBoxName, false, 'a' );
            checkVariableSet( myNewToolBoxName, false, 'N' );
            checkVariableSet( myDescription, false, 'd' );
            // The enablement is a boolean, so the flag rather than checkVariableSet records
            // whether -e was given.
            if( myEnablementModifyFlag )
            {
                MxUnexpectedOptionException e =
                    new MxUnexpectedOptionException( 'e' );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }

        // Add never accepts a new name, whichever branch was taken.
        checkVariableSet( myNewToolBoxName, false, 'N' );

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

        // Options other than a, d, e and f are rejected, including N, which validate() also
        // refuses.
        switch( option )
        {
            case 'a':
            {
                myToolBoxName = value;
                break;
            }
            case 'd':
            {
                myDescription = value;
                break;
            }
            case 'e':
            {
                setEnablement( value );
                break;
            }
            case 'f':
            {
                // Opens the file now, so validate() can test myXMLFileStream for whether -f was
                // given.
                setXMLFileReader( value );
                break;
            }
            default :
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


}  /*  end of class  *******************************************************/

// End of file
