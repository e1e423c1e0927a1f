package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.rmi.RemoteException;

/**
 * Remotable (RMI) service side of the Log Manager. It forwards
 * the logging calls to the MxLogManager class.
 */
public class MxLogManagerImpl extends MxRemotableServiceImpl implements MxLogManagerIfc
{
    private static MxLogManagerImpl ourLogManagerImpl;
    
    private MxLogManager myLogManagerObj;
	private MxDaemonDebugImpl	myManagerDebugImpl;
	private Object	myacquireDebugLock = new Object();

    public static final String TRACER_NAME = "MxLogManagerImpl";

    private final static MxTracer DEBUG = new MxTracer( TRACER_NAME );
    
    static
    {
        DEBUG.setLevel( 0 );
    }
    
    /**
	 * This class is a singleton, so we will have to check for an instance first.  
	 */
	public synchronized static MxLogManagerImpl getInstance() 
	{
		if( null == ourLogManagerImpl )
		{  
			try 
			{
				// If construction fails, the exception is printed and null is returned. The next
				// call tries again.
				ourLogManagerImpl = new MxLogManagerImpl();
			} // try
			catch ( Exception e ) 
			{
				System.out.println( "Error: unable to retrieve Log Manager reference" );
                e.printStackTrace();
			} // catch
		} // if
		return ourLogManagerImpl;
	}

    /**
	 * Registers the service and gets the default log manager.
	 * 
	 */
	public MxLogManagerImpl() throws RemoteException
	{
        super( MxLogManagerIfc.SERVICE_NAME );
        // If getDefaultManager returned null, forwarding still works, because every call made
        // through this field resolves to a static MxLogManager method.
        myLogManagerObj = MxLogManager.getDefaultManager();
	}

    public void logIt ( MxLog l )  throws RemoteException 
    {
        myLogManagerObj.logIt(l);
    }
    
	public void startLogTransaction() throws RemoteException
    {
        myLogManagerObj.startLogTransaction();
    }
    
	public void endLogTransaction()  throws RemoteException
    {
        myLogManagerObj.endLogTransaction();
    }
    
	/**
	 * To return an instance of the MxDaemonDebug, this method will either return an instance
	 * of the MxDaemonDebug class which is currently live or it will instantiate a new instance.
	 * 
	 * Note: the deamon can make use of any debug messages that the Package generates by
	 * calling this method.
	 * 
	 * @return MxDaemonDebugImpl object.
	 */
	public MxDaemonDebugIfc getDebugIfc() throws RemoteException 
	{
        // A dedicated lock makes sure at most one debug object is created per instance when calls
        // arrive concurrently.
        synchronized ( myacquireDebugLock ) 
		{
			if ( null == myManagerDebugImpl )
				myManagerDebugImpl = new MxDaemonDebugImpl();
		}
		// This read happens outside the lock, but once set, the field is never reassigned.
		return(myManagerDebugImpl);
	}    
 
}//End class
