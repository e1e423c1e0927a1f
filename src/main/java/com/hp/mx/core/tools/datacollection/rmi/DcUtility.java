/*
 * Starts the detached collection JVMs by running mxinventory, then reaches their session managers
 * over RMI. startDcJVMs records a millisecond start time for each of "-WBEM" and "-DMI" and passes
 * it to the child. getSessionMgrIfcRMI later appends that same time to the RMI name it looks up,
 * so a JVM must be started before its interface can be found. When a lookup fails, tryToRedo
 * restarts that JVM under a fresh time, up to a per-name limit. The Process handles and time
 * stamps are static, shared by all callers and unsynchronized. shutdown and clear work on those
 * stored handles.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DetachedDataCollectionProcessIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Data Collection utilities: starts the detached data collection JVMs and
 * retrieves their session manager interfaces over RMI.
 */
public class DcUtility {
    //-------------------------------------------------------------------------
    // Declarations.
    //-------------------------------------------------------------------------
    //*****************************************************************************
    // Private data.
    //*****************************************************************************
    private static boolean ourAuthenticationEnabledFlag;
    /**
     * Read on every getAuthenticationFlag call, so a changed MX_AUTH_ENABLED_CLI takes effect on
     * the next session request.
     */
    private static MxServerProperty ourMxProps = new MxServerProperty();

    /** Debug support */
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * Used as the prefix of the syslog messages written when an RMI lookup fails.
     */
    public static final String DAEMON_NAME = "mxdomainmgr";

    private static boolean DMIrestart = true;
    private static boolean WBEMrestart = true;
    /**
     * Failed restart counts for each JVM. They only ever grow, so tryToRedo refuses for the rest
     * of the process's life once a count passes 1.
     */
    public static int WBEMrestartcnt = 0;
    public static int DMIrestartcnt = 0;
    /**
     * Set only by startDcJVMs. They are read by shutdown and dropped by clear.
     */
    private static Process WBEMprocess = null;
    private static Process DMIprocess = null;

    /**
     * Start time of the most recent launch, in milliseconds. It is both the mxinventory argument
     * and the suffix of the RMI name, so the two must come from this one value. While no launch
     * has happened it stays 0, and lookups then use the suffix "0".
     */
    private static long timeStampDMI = 0;
    private static long timeStampWBEM = 0;

    private static boolean shutdown = false;
    private static  long MILLISECONDS_PER_SECOND = 1000;
    public static int count = 0;

    /**
     * Retrieve a reference to an interface for the session manager.
     *
     * @param userName The user name to authenticate against locally.
     * @param RoName The data collection JVM to contact ("-WBEM" or "-DMI").
     * @return reference to the remote session manager.
     */
    public static DcSessionManagerIfc getSessionMgrIfcRMI ( String userName, String RoName)
            throws RemoteException, MxFailedAuthenticationException,
            NotBoundException, UnknownHostException {
        DcSessionManagerIfc sessionMgrRemoteIfc = null;
        final String METHOD_NAME = "getSessionMgrIfcRMI(String)";
        dbg.enter(METHOD_NAME);
        String RoNameExt = null;
        // For any RoName other than these two, RoNameExt stays null.
        if (RoName.equals("-WBEM")) RoNameExt = Long.toString(timeStampWBEM);
        if (RoName.equals("-DMI")) RoNameExt = Long.toString(timeStampDMI);
        boolean retry = true;

        // Every catch below throws and the try sets retry to false, so the body runs once per
        // call.
        while (retry) {
            retry = false;
            try {
                // Delay to allow the JVM to start before making the RMI call to check existence of JVM.
                int waitPeriod = 1000 * 1; // milliseconds = 1 seconds
                try {
                    Thread.sleep(waitPeriod);
                } catch (InterruptedException ex) {}

                //Find out our host name...
                InetAddress inetAddress = InetAddress.getLocalHost();
                // The lookup always goes to the registry on the local host.
                String hostName = inetAddress.getHostName();
                String serverName = "DetachedRO";
                // The name must match what the child JVM binds, for example
                // "DetachedRO-WBEM1700000000000" when timeStampWBEM is 1700000000000.
                serverName = serverName + RoName + RoNameExt;
                //Send in our requested session, along with our identity for verification
                DetachedDataCollectionProcessIfc detachedIfc = (DetachedDataCollectionProcessIfc) com.hp.mx.utilities.rmi.MxRMIUtil.getIfc(serverName, hostName);
                dbg.log(20, "Asking for secure RMI object " + serverName);
                dbg.log(20, "Got it!");
                // When authentication is off, this one-byte placeholder is sent as the digest.
                byte[] digest = new byte[1];
                long timeStamp = System.currentTimeMillis();
                // The flag is looked up afresh here, so signing follows the current property
                // value.
                if ((true == getAuthenticationFlag())) {
                    digest = signTheThang("Domain Manager", userName, timeStamp);
                }
                // Concatenating a byte[] prints its type and identity hash, not its contents.
                dbg.log(10, "digest " + digest);
                sessionMgrRemoteIfc = detachedIfc.getSessionMgrIfcRMI(userName, timeStamp, digest);
                dbg.log(10,
                        "Authenticated with Secure RMI server.  Retrieved Session Manager Inteface. Yahoo!!");
                dbg.log(10, userName + "," + timeStamp + "," + digest);

                // Indicate that the loop here completed successfully'
                retry = false;

            } catch (MxFailedAuthenticationException e) {
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw e;
            } catch (MxUndefinedPropertyException e) {
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw e;
            } catch (RemoteException e) {
                // Restart the DCJVM if it is not running
                if (!tryToRedo(RoName)) {
                }
                // By this point tryToRedo may already have launched a new JVM with a new time
                // stamp. The exception is still thrown, so the caller must call again to look up
                // the new name.
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received an remote exception doing lookup to RMI registry.");
                throw e;
            } catch (NotBoundException e) {
                // The JVM exists but the  RMI object is not bound.
                // The RoJVM HAS DIED?
                // Restart the DCJVM
                if (!tryToRedo(RoName)) {
                }
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                MxOS.syslog(MxSyslog_t.LOG_ERR, DAEMON_NAME + "(error): Received an remote exception while doing lookup to RMI registry.");
                throw e;
            } catch (UnknownHostException e) {
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw e;
            } catch (ClassCastException e) {
                //RMI Server is probably down
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                // The cast failure reaches the caller as the same checked type as a registry
                // failure.
                throw new RemoteException();
            }

            
        } // end of while
        dbg.log(10, "sessionMgrRemoteIfc: " + sessionMgrRemoteIfc);
        dbg.exit(METHOD_NAME);
        return sessionMgrRemoteIfc;
    }


    /**
     * Restarts the named JVM unless it has already failed to start twice. Example: WBEMrestartcnt
     * 0, the start fails, the count becomes 1. It fails again and becomes 2. From then on this
     * returns false without trying. A successful start leaves the count unchanged, and unknown
     * names return true.
     */
    public static boolean tryToRedo(String RoName) {

            if (RoName.equals("-DMI")) {
                if (DMIrestartcnt > 1) return false;
            }
            if (RoName.equals("-WBEM")) {
                if (WBEMrestartcnt > 1) return false;
            }
            if (RoName.equals("-WBEM"))  {
                if (!(startDcJVMs(WBEMprocess, RoName))) { WBEMrestartcnt++; return false; }
            }
            if (RoName.equals("-DMI"))  {
                if (!(startDcJVMs(DMIprocess, RoName))) { DMIrestartcnt++; return false; }
            }
            return true;
    }


    /**
     * The WBEM JVM is started on every OS, and the DMI JVM only when os.name is "HP-UX". On HP-UX
     * the returned status is the DMI result alone, replacing the WBEM one.
     */
    public static boolean startAllDcJVMs() {
        String osName = System.getProperty("os.name");
        String browser = "cmd.exe";
        boolean status = true;

        status =  startDcJVMs(WBEMprocess, "-WBEM");
        if ("Linux".equals(osName)) {
            dbg.log(10, "Linux");
        } else if (osName.startsWith("Windows")) {
            dbg.log(10, "Windows");
        } else if ("HP-UX".equals(osName))
        {
            dbg.log(10, "HP-UX");
            status =  startDcJVMs(DMIprocess, "-DMI");
        }
        return status;
    }

    /**
     * Destroys whichever stored processes exist but leaves the references set, so a later call
     * destroys them again.
     */
    public static void shutdown() {
        if (DMIprocess != null) DMIprocess.destroy();
        if (WBEMprocess != null) WBEMprocess.destroy();
    }

    /**
     * The process argument is a local copy. Assigning to it does not reach the caller, which is
     * why the started process is also kept in a static field.
     */
    public static boolean startDcJVMs(Process process, String roName) {
        final String METHOD_NAME = "startJvm()";
        dbg.enter(METHOD_NAME);
        Runtime rt = Runtime.getRuntime();
        String cmd = null;
        String collTimeS = null;

        // The time stamp is updated before exec, so it changes even when the launch then fails.
        if (roName.equals("-WBEM")) {
            timeStampWBEM = System.currentTimeMillis();
            collTimeS = Long.toString(timeStampWBEM);
            dbg.log(10, "WBEM time=================" + timeStampWBEM);
        }
        else if (roName.equals("-DMI")) {
            timeStampDMI = System.currentTimeMillis();
            collTimeS = Long.toString(timeStampDMI);
             dbg.log(10, "DMI time=========================" + timeStampDMI);
        }
        File x = MxPathProperty.getExpandedPath("LBIN");
        File path = new File(x, "mxinventory");
        dbg.log(10, "path" + path.getAbsolutePath());
        // Runtime.exec(String) splits this text on whitespace, so the path, roName and time stamp
        // reach mxinventory as separate arguments. An unknown roName leaves collTimeS null.
        cmd = path.getAbsolutePath()+ " " + roName + " " + collTimeS;
        try {
            process = rt.exec(cmd);
            // Remember the started process so that shutdown() can destroy it
            if (roName.equals("-WBEM")) {
                WBEMprocess = process;
            } else if (roName.equals("-DMI")) {
                DMIprocess = process;
            }
            dbg.log(10,"startJVM " + cmd);
        }
        catch (IOException e) {
            // A failed launch leaves the stored Process for this name unchanged.
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            return  false;
        } catch (Exception e) {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            return  false;
        }
        dbg.exit(METHOD_NAME);
        return true;
    }



    //-------------------------------------------------------------------------
    // Method definitions.
    //-------------------------------------------------------------------------

    /**
     * Retrieve the authentication flag.
     *
     * @return true only if the property is set to "on" or "true".
     */
    public static boolean getAuthenticationFlag() {
        final String METHOD_NAME = "getAuthenticationFlag()";
        dbg.enter(METHOD_NAME);

        // A missing property gives null, which is treated as off. Matching is case-insensitive.
        String authflag =ourMxProps. getProperty("MX_AUTH_ENABLED_CLI");

        if (null == authflag) { // if flag does not exist set authentication to false
            dbg.log(10, "Property flag does not exist, set it to false");
            ourAuthenticationEnabledFlag = false;
        } else if (authflag.equalsIgnoreCase("on") ||
                authflag.equalsIgnoreCase("true")) { // set authentication flag to true
            dbg.log(10, "Flag is on set it to true");
            ourAuthenticationEnabledFlag = true;
        } else if (authflag.equalsIgnoreCase("off") ||
                authflag.equalsIgnoreCase("false")) { // if flag is off set authentication to false
            dbg.log(10, "Flag is off set it to false");
            ourAuthenticationEnabledFlag = false;

        } else { // If the flag is set to sometthing else BUT be set authentication flag to false
            dbg.log(10, "Flag is set to something else");
            ourAuthenticationEnabledFlag = false;
        }
        dbg.exit(METHOD_NAME);
        return ourAuthenticationEnabledFlag;
    }


    /**
     * Drops the stored handle without destroying the process, so shutdown will no longer end that
     * process.
     */
    public static void clear(String roName) {
        if (roName.equals("-WBEM")) {
            WBEMprocess = null;
        }
        else if (roName.equals("-DMI")) {
              DMIprocess = null;
        }
    }

    /**
     * Sign the users name with the timestamp to verify to the server who you are....
     */
    private static byte[] signTheThang(String who, String userName, long timeStamp) throws MxFailedAuthenticationException {
        final String METHOD_NAME = "signTheThang(String,String,long)";
        dbg.enter(METHOD_NAME);
        byte[] digest = null;
        // Signing key and algorithm come from MxAuthenticate. The server must check the same bytes
        // in the same order: the user name first, then the time stamp.
        Signature signer = MxAuthenticate.getSignCMS();
        dbg.log(10, "signer: " + signer);
        assert (null != signer);
        try {

            assert (userName != null);
            // getBytes() with no argument uses the platform default charset, so both ends must
            // agree on it for non-ASCII names.
            signer.update(userName.getBytes());
            String stringValueOfTimeStamp = String.valueOf(timeStamp);
            dbg.log(10, "stringValueOfTimeStamp: " + stringValueOfTimeStamp);
            // The time stamp is signed as its decimal text, for example "1700000000000", not as
            // its binary long.
            signer.update(stringValueOfTimeStamp.getBytes());
            dbg.log(10, "Updated with timestamp and user");

            digest = signer.sign();

            dbg.log(10, "Sign the signature");
        } catch (SignatureException e) {

            dbg.exception(e);
            String[] messageContext = {who,
                e.getMessage()};
            // The failure becomes an authentication error keyed by a message id. Its context is
            // the caller label ("Domain Manager") plus the signature error text.
            MxFailedAuthenticationException x = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE", messageContext);
            dbg.exit(METHOD_NAME);
            throw x;
        }
        dbg.exit(METHOD_NAME);
        return digest;
    }
}
