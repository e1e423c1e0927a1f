package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;

/**
 * Client side access to the data collection controller.
 *
 * Requests are forwarded to the controller using transactions of the client session.
 */
public class DcClientImpl extends DxClientImpl
  implements DcClient {

  // --------------------------------------------------------------------
  // Constants
  // --------------------------------------------------------------------

  private static final String TRACER_NAME = "DcClientImpl";
  
  /** reference to session manager controller */
  protected DcControllerIfc    myController   = null;  
  /** reference to client session */
  protected DcSessionClientImpl mySession = null;
  /** The user should add listeners to this object only * */
  private MxRemoteEventProxyIfc myEventDispatcher = null;
  private int                   myListenerCount;

  /** A general DcResults */
  private DcResults dcResults = null;

  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
  /**
   * Create a client bound to the given session and controller.
   * @param sessionManager
   * @param dcController
   */
  public DcClientImpl(DcSessionClientImpl sessionManager,DcControllerIfc dcController) {
    super(dcController);
    final String METHOD_NAME = " "+dbg+"(DcSessionManager.DcControllerIfc)"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);
    
    mySession = sessionManager;
	myController = dcController;
    
    dbg.exit(METHOD_NAME);
  }
  
  /**
   * Start a data collection request. This will allow the data to be collected
   * and an event to be generated.
   * 
   * @param dcp
   *          The data collection parameters.
   * @return 0 if it was started, 1 otherwise.
   * @throws DcInvalidTransactionException
   *           Invalid transaction on the server.
   * @throws DcSessionClosedException
   */
  public int startDataCollection(DcParameters dcp) throws DcInvalidTransactionException,
           DcSessionClosedException 
  { 
		  final String METHOD_NAME = "DcClientImpl.startDataCollection(DcParameters)"; //$NON-NLS-1$
		    dbg.enter(METHOD_NAME);
		    try
		    { 
		    	myController.startDataCollection(mySession.nextTransaction(),dcp);
		    } catch (RemoteException e) {
		    	dbg.log(10, "Exception " + METHOD_NAME + e);
		    	dbg.exit(METHOD_NAME);
		    	return 1;
		    } catch(MxFailedAuthenticationException e) {
		    	dbg.log(10, "Exception " + METHOD_NAME + e);
		    	dbg.exit(METHOD_NAME);
		    	return 1;
		    }

    	dbg.exit(METHOD_NAME);
  	  return 0;
  }
  
  
  /**
   * Tells the controller that a node has been deleted.
   * @param devName - device name to remove from scheduler
   */
  public void setNodeDeleted(String devName) {
	final String METHOD_NAME = "DcClientImpl.setNodeDeleted)"; //$NON-NLS-1$
	dbg.enter(METHOD_NAME);
	try
	    { 
		    myController.setNodeDeleted(mySession.nextTransaction(),devName);
	    } catch (RemoteException ex){
	        dbg.log(10, "Exception " + METHOD_NAME + ex);
		    dbg.exit(METHOD_NAME);
	    	throw new DcSessionClosedException();
	    } catch (DcInvalidTransactionException ex){
	        dbg.log(10, "Exception " + METHOD_NAME + ex);
		    dbg.exit(METHOD_NAME);
	    	throw new DcSessionClosedException();
	    } catch(MxFailedAuthenticationException ex) {
	        dbg.log(10, "Exception " + METHOD_NAME + ex);
		    dbg.exit(METHOD_NAME);
	    	throw new DcSessionClosedException();
	    }
	
	dbg.exit(METHOD_NAME);
  }

  /**
   * Registers an event listener. The shared event proxy forwards the events
   * of the controller to the registered listeners.
   * <p>
   * 
   * It is the user's responsibility to re-establish listeners if and when a
   * network outage occurs.
   * 
   * @param listener
   *          The MxEventListener implementation to receive the events
   *          generated.
   */
  public void addListener(MxEventListener listener) {
    final String METHOD_NAME = "DcClientImpl.addListener(MxEventListener)"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);
    dbg.log(10, "ENTER " + listener+" "+myController);
    /*
     * The myEventDispatcher will be created the first, and only the first, time
     * this is called.
     */
    assert null != listener;
    assert null != myController;

    try {
      if (null == myEventDispatcher) {
        dbg.log(10, " DcClientImpl.addListener(MxEventListener) addListener to DcController");
        myEventDispatcher = new MxRemoteEventProxyImpl();
        myController.addListener(myEventDispatcher);
        dbg.log(10, " DcClientImpl.addListener(MxEventListener)  added Listener to DcController");
        myListenerCount = 0;
      }

      myEventDispatcher.addListener(listener);
      dbg.log(10, " DcClientImpl.addListener(MxEventListener)  myEventDispatcher listeners");
      myListenerCount++;
    } catch (RemoteException e) {
      myEventDispatcher = null;
      dbg.log(10, "Exception " + e);
      dbg.log(10, " EXIT DcClientImpl.addListener(MxEventListener)");
      throw new DcSessionClosedException();
    }

    dbg.log(10, " ENTER DcClientImpl.addListener(MxEventListener)");
  }

  /**
   * Removed the listener and cleans up the distribution of events upon removal
   * of all listeners.
   * 
   * @param listener
   *          Remove this listener
   */
  public void removeListener(MxEventListener listener) {
    final String METHOD_NAME = "DcClientImpl.removeListener(MxEventListener)"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);
    assert (listener != null);

    /* If the myEventDispatcher is never created then don't remove anyone */
    if (null != myEventDispatcher) {
      try {
        myEventDispatcher.removeListener(listener);
        --myListenerCount;
        if (myListenerCount <= 0) {
          removeAllListeners();
        }
      } catch (RemoteException e) {
        dbg.log(10, "Exception " + METHOD_NAME + e);
        dbg.exit(METHOD_NAME);
        throw new DcSessionClosedException();
      }
    }

    dbg.exit(METHOD_NAME);
  }

  /** This will remove all listeners of the shared event proxy object */
  public void removeAllListeners() {
    final String METHOD_NAME = "DcClientImpl.removeAllListeners()"; //$NON-NLS-1$
    dbg.enter(METHOD_NAME);

    /* If the myEventDispatcher is never created then don't remove anything */
    if (null != myEventDispatcher) {
      try {
        myController.removeListener(myEventDispatcher);
        myEventDispatcher = null;
      } catch (RemoteException e) {
        myEventDispatcher = null;
        dbg.log(10, "Exception" + METHOD_NAME + e);
        dbg.exit(METHOD_NAME);
        throw new DcSessionClosedException();
      }
    }

    dbg.exit(METHOD_NAME);
  } 

}
