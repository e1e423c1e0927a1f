/*
 * Shared base for the agent-configuration commands: it turns each parsed option into state that
 * the subclasses' execute methods read. assignArgumentValue fills in the admin user, password and
 * host list, so it must be called for all options before execute. A later password option
 * overwrites an earlier one, whether it came from -p, -s or -f.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class MxAgentConfigCLIExecutor extends MxCLIExecutor
{
  private static final String TRACER_NAME
    = "MxAgentConfigCLIExecutor";
  private static final MxTracer DEBUG
    = new MxTracer( TRACER_NAME );

  protected String myPassword;
  protected String myAdminUser;
  /**
   * Starts empty rather than null; -n values are appended unchanged, so duplicates are kept.
   */
  protected ArrayList myHostnames = new ArrayList();
  protected MxGenericCLIScanner myRecordScanner = new MxGenericCLIScanner();


  /**
   * Executes the work for the given command. This method is
   *  meant to be over ridden by children.
   */
  public void execute( )
      throws MxException
  {
    String METHOD_NAME = "execute()";
    DEBUG.enter( METHOD_NAME );

    DEBUG.exit( METHOD_NAME );
  }

  public void assignArgumentValue( int option, String value )
      throws MxException
  {
    String METHOD_NAME = "assignArgumentValue(int,String)";
    DEBUG.enter( METHOD_NAME );
    // The password itself is not traced
    DEBUG.log("Value  = "+( option == 'p' ? "********" : value ));
    // option is an int, so this logs the character code, for example 117 for 'u'.
    DEBUG.log("Option = "+option);

    switch ( option )
    {
      case 'u':
        myAdminUser = value;
        break;
      case 'p':
        myPassword = value;
        break;
      case 'n':
        String myNodeName = null;
        try
        {
          myNodeName = null;
          // Resolution only validates the name: an UnknownHostException leaves myNodeName null and
          // raises MxInvalidArgumentException, while on success the original value, not the
          // canonical name, is stored.
          InetAddress addr = InetAddress.getByName(value);
          myNodeName = addr.getCanonicalHostName();
        }
        catch( UnknownHostException ex )
        {
          myNodeName = null;
        }
        if(myNodeName == null)
        {
          MxInvalidArgumentException e
              = new MxInvalidArgumentException(value);
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);

          throw e;
        }
        myHostnames.add( value );
        break;
      case 's':
        MxSshClientIfc myPasswdServer = null;
        try
        {
          myPasswdServer = (MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient",
              null,20);
          // Any failure, whether in the lookup or in retrieving the password, is traced and
          // replaced by a MxRemoteException that does not carry the original cause.
          myPassword = myPasswdServer.getPWEx(value);
        }
        catch ( Exception e )
        {
          DEBUG.log( "mxagent rmi server not available" );
          DEBUG.exception( e );
          MxRemoteException me  = new MxRemoteException();
          throw me;
        }
        break;
      case 'f':
        setFileReader( value );
        Collection password = myFileReader.readObjects( myRecordScanner );
        Iterator iter = password.iterator();
        // Each record overwrites the previous one, so the last record read becomes the password;
        // an empty file leaves any earlier password unchanged.
        while ( iter.hasNext() )
        {
           myPassword = (String)iter.next();
        }
        break;
      default:
        MxInvalidOptionException e = new
            MxInvalidOptionException((char)option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);

        throw e;
    }

    DEBUG.exit( METHOD_NAME );
  }

}
