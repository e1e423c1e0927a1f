/*
 * Static helpers that obtain remote interfaces by RMI name through MxRMIUtil: the session manager
 * via the "secureRMI" object, the DTF server, and the log manager. The session manager path reads
 * the MX_AUTH_ENABLED_CLI flag and, when it is on, signs the user name and a timestamp. It passes
 * both with the digest to the secure object, then waits until the returned manager finishes setup.
 * The session manager and DTF lookups log failures and rethrow them, while the log manager lookups
 * log and return null.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.logmanager.MxLogManagerIfc;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

public class MxUtility
{
    private static final String TRACER_NAME = "MxUtility";
    private static final MxTracer DEBUG =
        new MxTracer( TRACER_NAME );
    /**
     * Overwritten on every getAuthenticationFlag call, so it only reflects the most recent read of
     * the property.
     */
    private static boolean ourAuthenticationEnabledFlag = false;
    private static MxServerProperty ourMxProps = new MxServerProperty();
    /**
     * Returns a session manager that has completed setup, or throws. A remote object of the wrong
     * type surfaces as a RemoteException with no cause.
     */
    public static MxSessionManagerIfc getSessionMgrIfc(
        final String userName, Locale sessionLocale)
        throws RemoteException, MxFailedAuthenticationException,
            MxObjectPersistenceException, MxInvalidObjectNameException,
            MxUndefinedUserException, NotBoundException,
            MxNonexistentFileException
    {
        final String METHOD_NAME = "getSessionMgrIfc(String)";
        DEBUG.enter( METHOD_NAME );

        MxSessionManagerIfc sessionMgrRemoteIfc = null;
        try {
            String serverName = "secureRMI";

            DEBUG.log( "Asking for secure RMI object " + serverName );
            MxSecureRMIIfc secureRMIIfc =
                (MxSecureRMIIfc) MxRMIUtil.getIfc( serverName );
            DEBUG.log("Got it!");
            // When the flag is off, this unsigned one-byte array is what the server receives as
            // the digest.
            byte[] digest = new byte[1];
            // The same timestamp is both signed and sent, so the server can rebuild the signed
            // input from the values it receives.
            long timeStamp = System.currentTimeMillis();
            if(true == getAuthenticationFlag() ){
                // The "Domain Manager" label is used only in the failure message if signing
                // throws.
                digest = signTheThang( "Domain Manager",
                    userName,timeStamp );
            }
            // fire up session manager
            sessionMgrRemoteIfc =
                     secureRMIIfc.getSessionMgrIfc( userName, timeStamp, digest ,sessionLocale );
            DEBUG.log( "Authenticated with Secure RMI server.  "
                       + "Retrieved Session Manager Inteface. Yahoo!!" );
            DEBUG.log( userName + "," + timeStamp + "," + digest );
            // Blocks so that callers never receive a manager that is still being set up.
            sessionMgrRemoteIfc.blockUntilSetupComplete();
        }
        catch( MxFailedAuthenticationException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( MxInvalidObjectNameException e ) {
            DEBUG.exception( e );
            throw e;
        }
        catch( MxObjectPersistenceException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( MxUndefinedUserException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( RemoteException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( NotBoundException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( ClassCastException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            // Converts a bound object of the wrong type into a RemoteException so callers handle
            // one failure type; the original exception is only logged.
            throw new RemoteException();
        }
        DEBUG.log( "sessionMgrRemoteIfc: " + sessionMgrRemoteIfc );
        DEBUG.exit( METHOD_NAME );
        return( sessionMgrRemoteIfc );
    }

    
    /**
     * Looks up "MX_DTFServer" through the single-argument getIfc, unlike getLogMgrIfc(String),
     * which passes a host name.
     */
    public static MxDTFIfc getDTFIfc(final String userName )
        throws RemoteException, NotBoundException, 
               MxUndefinedPropertyException, MxFailedAuthenticationException,
               UnknownHostException
    {
        final String METHOD_NAME = "getDTFIfc(String)";
        DEBUG.enter( METHOD_NAME );

        MxDTFIfc dtfIfc = null;
        try {
            String serverName = "MX_DTFServer";

            DEBUG.log( "Asking for secure RMI object " + serverName );
            dtfIfc = (MxDTFIfc) MxRMIUtil.getIfc( serverName );
            DEBUG.log("Got it!");
        }
        catch( RemoteException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( NotBoundException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        catch( ClassCastException e ) {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw new RemoteException();
        }
        DEBUG.exit( METHOD_NAME );
        return dtfIfc;
    }

    /**
     * Failures are logged and swallowed, so callers must treat a null return as "log manager
     * unavailable".
     */
    public static MxLogManagerIfc getLogMgrIfc(String hostName )
    {
        final String METHOD_NAME = "getLogMgrIfc(String,String,String)";
        DEBUG.enter( METHOD_NAME );

        MxLogManagerIfc logMgrRemoteIfc = null;
        try {
            String serverName = "logRMI";

            DEBUG.log( "Asking for secure RMI object " + serverName );
            logMgrRemoteIfc =
                (MxLogManagerIfc) MxRMIUtil.getIfc( serverName , hostName );
            DEBUG.log("Got it!");
        }
        catch( RemoteException e ) {
            DEBUG.exception( e );
        }
        catch( NotBoundException e ) {
            DEBUG.exception( e );
        }
        catch( ClassCastException e ) {
            DEBUG.exception( e );
        }
        DEBUG.exit( METHOD_NAME );
        return( logMgrRemoteIfc );
    }

    /**
     * Resolves the local host name and delegates to getLogMgrIfc(String), so it also returns null
     * on failure.
     */
    public static MxLogManagerIfc getLogMgrIfc() 
    {
        final String METHOD_NAME = "getLogMgrIfc()";
        DEBUG.enter( METHOD_NAME );
        
	String hostName = MxGetHostName.getHostname();
	MxLogManagerIfc logMgrRemoteIfc = getLogMgrIfc(hostName);
        DEBUG.exit( METHOD_NAME );

        return logMgrRemoteIfc;

    }

    /**
     * Signs the user name bytes and then the timestamp's decimal bytes, in that order; for "admin"
     * at 1000 the signer sees "admin" then "1000", and the server must verify in that same order.
     */
    private static byte[] signTheThang( String who, String userName, long timeStamp )
        throws MxFailedAuthenticationException {
        final String METHOD_NAME = "signTheThang(String,String,long)";
        DEBUG.enter( METHOD_NAME );
        
        byte[] digest = null;
        Signature signer = MxAuthenticate.getSignCMS();
        DEBUG.log( "signer: " + signer );
        // These asserts are checked only when the JVM runs with assertions enabled.
        assert( null != signer );
        try {
            assert( null != userName );
            signer.update(userName.getBytes());
            String stringValueOfTimeStamp = String.valueOf(timeStamp);
            DEBUG.log( "stringValueOfTimeStamp: " + stringValueOfTimeStamp );
            signer.update(stringValueOfTimeStamp.getBytes());
            DEBUG.log("Updated with timestamp and user");
            digest = signer.sign(); // Sign
            DEBUG.log("Sign the signature");
        }
        catch( SignatureException e ) {
            DEBUG.exception( e );
            // The message context holds the target label and the signer's error text, in the order
            // the message key expects.
            final String[] messageContext = { who, e.getMessage() };
            MxFailedAuthenticationException x =
                new MxFailedAuthenticationException(
                "FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", messageContext );

            DEBUG.exit( METHOD_NAME );
            throw x;
        }

        DEBUG.exit( METHOD_NAME );
        return digest;
    }

    
    /**
     * Rereads the property on each call: "on" or "true" in any case gives true, while a missing
     * property, "off", "false" or anything else gives false, so "TRUE" yields true and "yes"
     * yields false.
     */
    public static boolean getAuthenticationFlag(){
        final String METHOD_NAME = "getAuthenticationFlag()";
        DEBUG.enter( METHOD_NAME );
        String authflag = ourMxProps.getProperty("MX_AUTH_ENABLED_CLI");
        if ( null == authflag ) {
            DEBUG.log("Property flag does not exist, set it to false" );
            ourAuthenticationEnabledFlag = false;
        }else if ( (authflag.equalsIgnoreCase("on")) || 
            (authflag.equalsIgnoreCase("true")) ) {
            DEBUG.log( "Flag is on set it to true" );
            ourAuthenticationEnabledFlag = true;
        }else if ((authflag.equalsIgnoreCase("off")) || 
            (authflag.equalsIgnoreCase("false"))) {
            DEBUG.log( "Flag is off set it to false" );
            ourAuthenticationEnabledFlag = false;
        }else {
            DEBUG.log( "Flag is set to something else" );
            ourAuthenticationEnabledFlag = false;
        }
        DEBUG.exit( METHOD_NAME );
        return ourAuthenticationEnabledFlag;
    }
}
