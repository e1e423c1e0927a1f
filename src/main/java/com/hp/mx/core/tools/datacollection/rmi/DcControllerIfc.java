package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.rmi.RemoteException;

public interface DcControllerIfc extends DxControllerIfc 
{
     /**
     *  Start a data collection request.  This will allow the
     *  data to be collected and an event to be generated.
     *
     * @param transID The transaction for this request.
     * @param dcp The data collection parameters.
     * @throws DcInvalidTransactionException Invalid transaction on the server.
     */
    public void startDataCollection( DcTransaction transID, DcParameters dcp  )
         throws RemoteException, DcInvalidTransactionException;
         
     /**
     *  Tell the DataCollection Controller that a node has been deleted.
     *
     * @param transID The transaction for this request.
     * @param devName The name of the deleted device.
     * @throws DcInvalidTransactionException Invalid transaction on the server.
     */
    public void setNodeDeleted( DcTransaction transID,String devName  )
         throws RemoteException, DcInvalidTransactionException;
         
 }
