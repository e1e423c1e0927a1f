/*
 * Looks up remote services by name in an RMI registry, on a given host or the local one, using a
 * port read once from server properties at class load. The retrying lookup first polls ping, which
 * always checks the local registry, and only then performs the real lookup. The other lookups log
 * and rethrow failures, while ping turns every failure into false.
 */
package com.hp.mx.utilities.rmi;

import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
<p>General utility to help with server/service control</p>
*/
public class MxRMIUtil
{
    // Debug stuff
    private static final MxTracer DEBUG = new MxTracer(
            MxRMIUtil.class);

    /**
     * Shared by every lookup in this class and by callers of getPort; it is set only once, in the
     * static block below.
     */
    private static int ourRMIPort;

    static
    {
        try
        {
            // An undefined MX_PORT is handled separately, only logging, so only other failures
            // reach the fixed fallback below.
            MxServerProperty props = new MxServerProperty();
            ourRMIPort = props.getIntProperty("MX_PORT");
        } catch ( MxUndefinedPropertyException mupe )
        {
            DEBUG.log("Not able to locate default port property.");
            assert(false);
        }
        catch(Exception e)
        {
            // Any other exception while reading properties leaves the port at this fixed value.
            String port = "2367";
            ourRMIPort = Integer.parseInt(port);
        }
    }

    public static int getPort()
    {
        return ourRMIPort;
    }

    public static Remote getIfc( String serviceName, String host )
        throws RemoteException, NotBoundException
    {
        final String METHOD_NAME = "getIfc(host)";
        DEBUG.enter(METHOD_NAME);

        Remote service = null;
        try {
            // Uses the same port as the local lookups, only on the named host; failures are logged
            // and rethrown unchanged, and the exit trace runs in the finally block either way.
            Registry reg = LocateRegistry.getRegistry(  host, ourRMIPort );
            service = reg.lookup( serviceName );
        }
        catch( java.rmi.RemoteException re) {
            DEBUG.log( re.toString() );
            throw re;
        } catch( java.rmi.NotBoundException nbe) {
            DEBUG.log( nbe.toString() );
            throw nbe;
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }
        return service;
    }

    public static Remote getIfc( String serviceName, String host, int numRetries  )
        throws RemoteException, NotBoundException
    {
        final String METHOD_NAME = "getIfc(service, host, numRetries)";
        DEBUG.enter(METHOD_NAME);

        Remote r = null;
        boolean pinging = false;
        DEBUG.log("Connecting to " + serviceName);
        // check to see if the server rmi url is available, with retry capability
        for (int i = 0; i < numRetries; i++)
        {
            try
            {
                DEBUG.log("\ttry " + i + "...");
                // Each attempt stops the loop on success, otherwise sleeps 3 seconds; exceptions,
                // including an interrupted sleep, are swallowed so the loop continues. With
                // numRetries 3 and every ping failing, this waits about 9 seconds; with numRetries
                // 0 or less, no ping is made.
                pinging = ping( serviceName );
                if ( pinging )
                    break;
                Thread.sleep(3000);
            }
            catch (Exception ignore)
            {}
        }

        try
        {
            // If no ping succeeded, r stays null and null is returned without any lookup; a null
            // host means the local registry.
            if ( pinging )
                if (null == host )
                    r = getIfc( serviceName);
                else
                    r = getIfc( serviceName, host);
        }
        catch( java.rmi.RemoteException re) {
            DEBUG.exception(re);
            throw re;
        } catch( java.rmi.NotBoundException nbe) {
            DEBUG.exception(nbe);
            throw nbe;
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }
        return r;
    }

    public static Remote getIfc( String serviceName  )
        throws RemoteException, NotBoundException
    {
        final String METHOD_NAME = "getIfc(service)";
        DEBUG.enter(METHOD_NAME);

        Remote service = null;
        try {
            Registry reg = LocateRegistry.getRegistry( ourRMIPort );
            service = reg.lookup( serviceName );
        }
        catch( java.rmi.RemoteException re) {
            DEBUG.log( re.toString() );
            throw re;
        } catch( java.rmi.NotBoundException nbe) {
            DEBUG.log( nbe.toString() );
            throw nbe;
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }
        return service;
    }

    public static boolean ping(String serviceName )
    {
        final String METHOD_NAME = "ping(service)";
        DEBUG.enter(METHOD_NAME);

        boolean retval = false;
        try
        {
            // If the bound object does not implement MxRemotableServiceIfc, the cast throws, and
            // the last catch turns that into false.
            MxRemotableServiceIfc service = (MxRemotableServiceIfc)getIfc(serviceName);
            service.ping();
            retval = true;
        }
        // just eat these, returns false...
        catch ( java.rmi.NotBoundException nbe )
        {
            DEBUG.exception(nbe);
            retval = false;
        }
        catch ( java.rmi.RemoteException re )
        {
            DEBUG.exception(re);
            retval = false;
        }
        catch ( Exception e )
        {
            DEBUG.exception(e);
            retval = false;
        }

        DEBUG.exit(METHOD_NAME);
        return retval;
    }
}
