/*
 * Lists scheduled tasks for mxtask. assignArgumentValue maps the -l, -b and -f options onto flags
 * and values inherited from MxTaskCLIExecutor. validate uses those flags to check that -ld and -lf
 * came with a task name. execute connects through the base class, fetches the scheduled task list
 * from myTaskClient and passes it to formatAndOutputList.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
* mxtask Executor - Task List Information class
* 
*/

public class MxTaskListCLIExecutor extends MxTaskCLIExecutor
{
  private static final String TRACER_NAME = "MxTaskListCLIExecutor";
  private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );
   
  public void execute() throws MxException
  {
    String  METHOD_NAME= "execute()";
    DEBUG.enter( METHOD_NAME );
    
    //connect to the remote clients
    super.execute();

    try
    {       
      DEBUG.log( "Getting scheduled task list via remote Task Client." );
      List taskList = myTaskClient.getScheduledTaskList();
      DEBUG.log( "Calling method to format and output task list." );
      formatAndOutputList(taskList);
    }
    catch( MxException mxex )
    {
      DEBUG.exception( mxex );
      DEBUG.exit( METHOD_NAME );
      throw mxex;
    }
    catch( RemoteException rex )
    {
      // RMI failures are replaced by MxRemoteException. The throws clause shows it is an
      // MxException, so callers only need to handle that exception family.
      MxRemoteException ex= new MxRemoteException();
      DEBUG.exception( ex );
      DEBUG.exit( METHOD_NAME );
      throw ex;
    }

    DEBUG.exit( METHOD_NAME );
  }
   
  protected void formatAndOutputList( List taskList ) throws MxException, RemoteException
  {
    String  METHOD_NAME= "formatAndOutputList(List)";
    DEBUG.enter( METHOD_NAME );
    
    DEBUG.exit( METHOD_NAME );
    return;
  }
  
  public void validate() throws MxException
  {
    String METHOD_NAME = "validate()";
    DEBUG.enter( METHOD_NAME );
    /*---------------------------------------------*/
    /* If detail list flag is specified, make sure */
    /* a task name is also specified.              */
    /*---------------------------------------------*/
    DEBUG.log( "Verifying a task name has been provided on cmdline." );
    if ( myDetailedFlag && !myTasknameFlag )
    {
      MxMissingOptionValueException  ex = new MxMissingOptionValueException ( "ld" );
      DEBUG.exception( ex );
      DEBUG.exit( METHOD_NAME );
      throw ex;       
    }

    // As with -ld, a missing task name throws MxMissingOptionValueException naming the option,
    // here lf. Neither check involves myTabularFlag, so -lt passes validation without a task name.
    if ( myListToXMLfileFlag && !myTasknameFlag ) 
    {
      MxMissingOptionValueException  ex = new MxMissingOptionValueException ( "lf" );
      DEBUG.exception( ex );
      DEBUG.exit( METHOD_NAME );
      throw ex;       
    }

    DEBUG.exit( METHOD_NAME ); 
  }
   
  public void assignArgumentValue( int opt, String value ) throws MxException
  {
    String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );
    
    switch ( opt )
    {
    case (int)'l':
      // The values d, t and f select a list mode, and any other value is taken as the task name. A
      // value that is exactly d, t or f therefore never becomes a task name. value must be
      // non-null because equals is called on it.
      if (value.equals("d"))
      {
        myDetailedFlag = true;
        DEBUG.log( "Detail listing has been detected on cmdline." );
        DEBUG.exit( METHOD_NAME );
        return;
      }
      else if (value.equals("t"))
      {
        myTabularFlag = true;
        DEBUG.log( "Tabular listing has been detected on cmdline." );
        DEBUG.exit( METHOD_NAME );
        return;
      }
      else if (value.equals("f"))
      {
        myListToXMLfileFlag = true;
        DEBUG.log( "XML file listing has been detected on cmdline." );
        DEBUG.exit( METHOD_NAME );
        return;
      }
      else
      {
        myTaskname = value;
        myTasknameFlag = true;
        DEBUG.log( "Task Name has been detected on cmdline." );
        DEBUG.exit( METHOD_NAME );
        return;
      }

    case (int)'b':
      // -b is accepted only once -lf has already set myListToXMLfileFlag. Otherwise the case
      // breaks out of the switch and the option is reported as invalid, like an unknown letter.
      if (myListToXMLfileFlag)
      {
        myCharEncoding = value;
        DEBUG.exit( METHOD_NAME ); 
        return;
      }
      break;

    case (int)'f':
      myOutputFilename = value;
      myOutputToFileFlag = true;
      DEBUG.log( "Output Filename detected on cmdline: " + myOutputFilename );
      DEBUG.exit( METHOD_NAME ); 
      return;

    default:
      break;
    }

    // This point is reached from the default case or from a rejected -b. The int option code is
    // cast back to char so the exception can name the letter.
    MxInvalidOptionException ex= new MxInvalidOptionException( (char)opt );
    DEBUG.exception( ex );
    DEBUG.exit( METHOD_NAME );
    throw ex;
  }
}
