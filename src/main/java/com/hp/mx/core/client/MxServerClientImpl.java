/*
 * Client that forwards message updates, message reads and Tomcat start/stop requests to a server
 * controller given at construction. Every public method is synchronized on the instance, so calls
 * from several threads through one client reach the controller one at a time. Unlike the query
 * client, no session transaction value is sent. A RemoteException is traced and turned into
 * MxSessionClosedException.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxServerControllerIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

public class MxServerClientImpl 
    extends MxClientImpl
    implements MxServerClient 
{
	private static final String TRACER_NAME = "MxServerClientImpl";
	/**
	 * The tracer is created from a fixed name string rather than the class object, so renaming the
	 * class leaves the trace name unchanged.
	 */
	private static final MxTracer DEBUG = new MxTracer(  TRACER_NAME );

	  
	/**
	 * Kept in the server-controller type so the calls below need no cast.
	 */
	protected MxServerControllerIfc  myController;
	
	protected MxSessionClientImpl mySession;

	public MxServerClientImpl( MxSessionClientImpl sessionManager, 
							   MxServerControllerIfc serverController ) 
	{
		super( serverController );
		
		String METHOD_NAME = "MxServerControllerImpl(MxSessionManager,MxServerControllerIfc)";
		DEBUG.enter( METHOD_NAME );
		    
	    mySession  = sessionManager;
	    myController = serverController;
		
		DEBUG.exit( METHOD_NAME );
	}


	/* (non-Javadoc)
	 * @see MxServerControllerIfc#updateMessage(Properties)
	 */
    public synchronized void updateMessage( Properties updateProps )
        		throws RemoteException 
    {
      String METHOD_NAME = "updateMessage(Properties)";
      DEBUG.enter( METHOD_NAME );
      
      try
      {
          // The Properties object is handed to the controller as given; this method makes no copy.
          myController.updateMessage(updateProps);         
      } catch( RemoteException e )
      {
          DEBUG.exception(e);
          // Exit is traced here explicitly because there is no finally block; the exit at the end
          // covers only the normal path.
          DEBUG.exit( METHOD_NAME );
          throw new MxSessionClosedException();
      }
      
      DEBUG.exit( METHOD_NAME );
    }

	/* (non-Javadoc)
	 * @see MxServerControllerIfc#getMessage()
	 */
    public synchronized Properties getMessage() throws RemoteException 
    {
        String METHOD_NAME = "getMessage()";
        DEBUG.enter( METHOD_NAME );
        
        Properties newProps = null;
        
        try
        {
            // null is returned only if the controller itself returns null, since the failure path
            // throws.
            newProps = myController.getMessage();
        } catch( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
        
        return newProps;
    }

	/* (non-Javadoc)
	 * @see MxServerControllerIfc#stopTomcat()
	 */
    public synchronized void stopTomcat() throws RemoteException 
    {
        String METHOD_NAME = "stopTomcat()";
        DEBUG.enter( METHOD_NAME );
        
        try
        {
            // The shared instance lock also serializes stop with start and message calls, so a
            // stop cannot overlap a start made through this same client.
            myController.stopTomcat();
        } catch( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
	}
    /* (non-Javadoc)
     * @see MxServerControllerIfc#startTomcat()
     */
    public synchronized void startTomcat() throws RemoteException 
    {
        String METHOD_NAME = "startTomcat()";
        DEBUG.enter( METHOD_NAME );
        
        try
        {
            myController.startTomcat();
        } catch( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw new MxSessionClosedException();
        }
        
        DEBUG.exit( METHOD_NAME );
    }


/* (non-Javadoc)
 * @see MxServerControllerIfc#startTomcat(String)
*/
public synchronized void startTomcat(String myPort) throws RemoteException {
	String METHOD_NAME = "startTomcat()";
	DEBUG.enter( METHOD_NAME );
  
	try
	{
	  // myPort is forwarded as a String, without parsing or validation.
	  myController.startTomcat(myPort);
	} catch( RemoteException e )
	{
	  DEBUG.exception(e);
	  DEBUG.exit( METHOD_NAME );
	  throw new MxSessionClosedException();
	}
  
	DEBUG.exit( METHOD_NAME );
}

}
