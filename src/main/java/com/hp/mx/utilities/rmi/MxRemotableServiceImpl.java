package com.hp.mx.utilities.rmi;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
<p>Standard implementation to bind a service/server to a named url.</p>
*/

public abstract class MxRemotableServiceImpl extends UnicastRemoteObject
{

    /**
     * Read once at class load; MxRMIUtil's static block must already have set the port.
     */
    private  static int ourRMIPort = MxRMIUtil.getPort();

    protected String myServiceName; // defines url. Is not allowed to be null
    private boolean myAllowOverbind = false; // default: fail to bind if it's already been bound
    private boolean myWatchRMI = true; // default: watch the rmi service

    private static final MxTracer DEBUG = new MxTracer(
            MxRemotableServiceImpl.class);
    private MxRMIWatcher watcher;
    /**
     * Instantiate a new MxRemotableServiceImpl
     **/
     public MxRemotableServiceImpl( String serviceName )
    	throws RemoteException
    {
        myServiceName = serviceName;
        // This watcher has overbind on and watching off, so any bind it triggers neither exits nor
        // starts a second watcher.
        watcher = new MxRMIWatcher (this);
    }

    /**
    * Set the Overbind capability. Overbind - allow for rebinding
    * an already existing service. This prevents most duplicates but
    * could cause problems, most importantly: it requires shutting down
    * down the earlier instance instead of just launching the new one and
    * terminating no service occurs.
    * The default should be false, so the first instance is guarenteed to
    * stake the unique naming claim!
    */
    public void setAllowOverbind(boolean allow)
    {
        myAllowOverbind = allow;
    }

    /**
    * Set the WatchRMI capability: Should we create an MxRMIWatcher thread?
    * Default should be true.
    * It is possible for there to be some RMI Services, however, that prefer
    * not to have a watcher. For example, The WatcherRMI type service.
    */
    public void setWatchRMI(boolean watch)
    {
        myWatchRMI = watch;
    }

    // the lower level getIfc
    private MxRemotableServiceIfc getIfc( )
        throws RemoteException, NotBoundException
    {
        MxRemotableServiceIfc service = null;

	try {
            Registry reg = getLocalRegistry(ourRMIPort);
            service = (MxRemotableServiceIfc)reg.lookup( myServiceName );
	}
	catch( java.rmi.RemoteException re) {
            DEBUG.exception(re);
            throw re;
	} catch( java.rmi.NotBoundException nbe) {
            DEBUG.exception(nbe);
            throw nbe;
	}

    	return service;
    }

    /**
     * Without overbind, a live service answering under the same name makes this process exit with
     * status 0. rebind replaces any stale entry.
     */
    public void bind() throws RemoteException {
        final String METHOD_NAME = "bind";
        DEBUG.enter(METHOD_NAME);

        // No overbinding allowed!
        if (!myAllowOverbind && isBound())
        {
            DEBUG.log("Service already exists: Exiting");
            System.exit(0);
        }

        Registry reg = getLocalRegistry(ourRMIPort);
        DEBUG.log("Binding to : " + myServiceName);
        reg.rebind (myServiceName, this);
        final int MAX_TRY = 3;
        if (myWatchRMI)
        {
            final int WAITTIME = 15000;
            for (int loop = 0; loop < MAX_TRY; loop++)
            {
                // A Thread can be started only once; a second call throws
                // IllegalThreadStateException, so bind must not start the watcher twice. If the
                // watcher is already running, the first try throws.
                watcher.start();
                if (watcher.isAlive())
                {
                    break;
                }
                try
                {
                    Thread.sleep(WAITTIME);
                }
                catch (InterruptedException ies)
                {
                    DEBUG.exception(ies);
                }
            }
            // A failed start is only reported; the binding stays in place.
            if (!watcher.isAlive())
            {
                DEBUG.log("RMIWatcher thread failed to start for " +
                    myServiceName );
                System.err.println("RMIWatcher thread failed to start for " +
                    myServiceName );
            }
        }
        DEBUG.log("Bound   to : " + myServiceName);
        DEBUG.exit(METHOD_NAME);
    }

    // note that this could be requested by an external program
    public void unbind() throws RemoteException {
        final String METHOD_NAME = "unbind";
        DEBUG.enter(METHOD_NAME);

        Registry reg = getLocalRegistry(ourRMIPort);
        DEBUG.log("Unbinding to : " + myServiceName);
        // Stops the watcher first so it does not rebind the name just removed.
        watcher.stopThread();
        try
        {
            reg.unbind (myServiceName);
        }
        catch (NotBoundException ex)
        {}
        DEBUG.log("Done");
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Bound means the registry has the name and the object answers its ping; a stale entry whose
     * object no longer answers counts as unbound.
     */
    boolean isBound()
    {
        boolean retval = false;
        try
        {
            MxRemotableServiceIfc service = getIfc();
            service.ping();
            retval = true;
        }
    // just eat these, returns false...
	catch ( java.rmi.NotBoundException nbe )
	{
            retval = false;
	}

	catch ( java.rmi.RemoteException re )
	{
            // no debug msg, as this can be a normal occurrence
            retval = false;
	}
        return retval;
    }


    /**
     * ping - Generic test for remote response
     * @return the String name identifying the current implementing instance.
    **/
    public  String ping( )
        throws RemoteException
    {
        return myServiceName;
    }


    private Registry getLocalRegistry(int port) throws RemoteException
    {
        Registry reg = null;
        try
        {
            reg = LocateRegistry.getRegistry (port);
            // list forces a real call, because getRegistry only makes a local stub and does not
            // prove a registry is running.
            reg.list();
        }
        catch (Exception e)
        {
            DEBUG.log("Creating a new registry for : " + myServiceName);
            // Creates a registry inside this JVM. It lives only as long as this process, and fails
            // if something else already holds the port.
            reg = LocateRegistry.createRegistry(port);
        }
        return reg ;
    }
}
