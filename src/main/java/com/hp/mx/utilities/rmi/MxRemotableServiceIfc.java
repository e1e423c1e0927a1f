package com.hp.mx.utilities.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
<p>Remote interface that handles status and state queries for any service/server</p>
*/
public interface MxRemotableServiceIfc extends Remote
{
    /**
     * ping - sample method, will return the name of the current service
     **/public  abstract java.lang.String ping() throws RemoteException;
}
