package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote entry point that forwards client requests to the default DcController.
 */
 public class DcControllerImpl extends UnicastRemoteObject implements DcControllerIfc{
    /** The local controller that does the work */
    private DcController myController = null;
    private DcResults dcResults = null;  
    
    private static final String DBG="DcROManager";
    public static DebugSubsystem dbg = DcGlobals.roDebug;
   
   /**
    * Default Constructor
    */
    public DcControllerImpl( )
        throws RemoteException
    { 
      super();
      myController = DcController.getDefaultController();
    }
     
    /**
    *  Start a data collection request.  This will allow the
    *  data to be collected and an event to be generated.
    *
    * @param transaction The transaction for this request.
    * @param dcp The data collection parameters.
    * @throws DcInvalidTransactionException Invalid transaction on the server.
    */
    public void startDataCollection( DcTransaction transaction, DcParameters dcp  )
        throws RemoteException, DcInvalidTransactionException
    {
      myController.startDataCollection(transaction,dcp);
    }
    
    public void setNodeDeleted( DcTransaction transaction,String devName  ) {
      myController.setNodeDeleted(transaction,devName);
    }
     
    /**
        * Add this listener to the controller to receive events as they occur.
        *
        * @param listener The listener to register
        */
    public void addListener(MxRemoteEventListener listener) 
        throws RemoteException
    {
          myController.addListener(listener);
    }
     
    public void removeListener(MxRemoteEventListener listener)
    throws RemoteException
    {

        myController.removeListener(listener);
    }
        
}
