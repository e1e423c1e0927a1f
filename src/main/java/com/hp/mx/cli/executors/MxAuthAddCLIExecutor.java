package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * The class responsible for running the mxauth add command.
 *
 */
public class MxAuthAddCLIExecutor extends MxAuthCLIExecutor
{
  /**
   * The unique name for this class used for tracing.
   */
  private static final String TRACER_NAME
      = "MxAuthAddCLIExecutor";

  /**
   * Only this class's own tracer is used. The parent tracer is not touched.
   */
  private static final MxTracer DEBUG
      = new MxTracer( TRACER_NAME );

  /**
   * Executes the work.
   */
  public void execute( )
    throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    super.execute();

    // Adds the authorizations after the base class has run, so myAuthClient is expected to be
    // ready by this point.
    add();

    DEBUG.exit( METHOD_NAME );
  } // end execute()

  /**
   * Where the work is done.
   */
  private void add()
    throws MxException
  {
    String METHOD_NAME = "add()";
    DEBUG.enter( METHOD_NAME );

    DEBUG.log ( "Adding Authorization(s)" );
    MxAuthorization theAuths[] = null;
    try
    {
      // When a file was given with -f, all authorizations come from it and the command-line values
      // are not used.
      if(myXMLFileStream != null)
      {
        theAuths = getAuthsFromXMLFile();
      }
      else
      {
        theAuths = getAuthsFromCommandLine();
      }
      // All authorizations go in a single call, whether they came from the file or the command
      // line.
      myAuthClient.addAuthorizations( theAuths );
    }
    catch ( MxException e )
    {
      DEBUG.exception( e );
      DEBUG.exit( METHOD_NAME );
      throw e;
    }
    catch( RemoteException e )
    {
      MxRemoteException e1
        = new MxRemoteException();
      DEBUG.exception( e1 );
      DEBUG.exit( METHOD_NAME );
      throw e1;
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * Do checking before attempting to add authorizations.
   */
  public void validate()
    throws MxUnexpectedOptionException, MxMissingOptionException
  {
    String METHOD_NAME = "validate()";
    DEBUG.enter( METHOD_NAME );

    // If we are using a file to populate the data
    // make sure that other fields aren't set.
    if(myXMLFileStream != null )
    {
      // The false flag means each option must not be set when a file is in use, and the letter
      // names it in the error.
      checkVariableSet(myUserNameStr  , false,'u');
      checkVariableSet(myToolBoxNameStr , false,'R');
      checkVariableSet(myNodeNameStr , false,'n');
      checkVariableSet(myNodeGroupNameStr , false,'g');
    }
    else
    {
      checkVariableSet(myUserNameStr  ,true,'u');
      checkVariableSet(myToolBoxNameStr ,true,'R');

      // Check the nodes
      if( myNodeNameStr != null && myNodeGroupNameStr != null)
      {
        // this is always bad
        MxUnexpectedOptionException e
            = new MxUnexpectedOptionException('g');
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
      }

      if( null == myNodeNameStr && null == myNodeGroupNameStr)
      {
        // this is always bad
        MxMissingOptionException e
            = new MxMissingOptionException("n | g");
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
         throw e;
      }
    }

    DEBUG.exit( METHOD_NAME );
  }

  /**
   * Assign argumental value to local variable.
   */
  public void assignArgumentValue(int argument ,String value)
      throws MxException
  {
    String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );

    // Values are only stored here. How they combine is checked later in validate.
    switch ( argument )
    {
      case 'u':
         myUserNameStr = value;
         break;
      case 'R':
         myToolBoxNameStr = value;
         break;
      case 'f':
         // handle later when validating options
         setXMLFileReader( value );
         break;
      case 'n':
         // Check node
         myNodeNameStr = value;
         break;
      case 'g':
         myNodeGroupNameStr = value;
         break;
      default:
         MxInvalidOptionException e = new
            MxInvalidOptionException((char)argument);
         DEBUG.exception( e );
         DEBUG.exit( METHOD_NAME );
         throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }
} // end class
