/*
 * Decides whether a host is up, either with an ICMP echo through IcmpEcho or by attempting a TCP
 * connection to a configured port. refreshSettings reads the method and port from GlobalSettings
 * into static fields. Both public checks call it on first use, so later setting changes apply only
 * when refreshSettings is called again. isAddressReachable takes a caller-supplied timeout and
 * retry count. isNodeReachable uses the node's first IP address, a fixed 3-second timeout and the
 * node's SNMP retry count.
 */
package com.hp.mx.core.protocol.reachable;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.icmp.IcmpEcho;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.IllegalBlockingModeException;

/**
 * Determines if a system is up or down.
 * Controlled by settings, NodeReachableCheckType - "icmp" or "tcp"
 *   Also need to check NodeReachableTcpPort - default 80.
 */
public class Reachable {

    private static DebugSubsystem reachableDebug = DebugOutput
            .getDebugSubsystem("Reachable",
                    "Used to handle is a system responding or not");

    // What we allow for values
    private static final int REACHABLE_USE_ICMP = 1;

    public static final String REACHABLE_USE_ICMP_STR = "icmp";

    private static final int REACHABLE_USE_TCP = 2;

    public static final String REACHABLE_USE_TCP_STR = "tcp";

    // Settings we check for
    public static final String REACHABLE_TYPE_SETTING = "NodeReachableCheckType";

    public static final String REACHABLE_TCPPORT_SETTING = "NodeReachableTcpPort";

    public static final int REACHABLE_DEF_TCP_PORT = 80;

    // One time load the settings
    private static int ourReachableTestType = REACHABLE_USE_ICMP;

    private static int ourDefTCPPort = REACHABLE_DEF_TCP_PORT;

    /**
     * Set only at the end of refreshSettings. The public checks use it to load settings on first
     * use.
     */
    private static boolean settingsRead = false;

    public static synchronized void refreshSettings() {

        String reachType = GlobalSettings
                .getProperty(REACHABLE_TYPE_SETTING, "icmp");
        // Only "tcp", in any case, selects TCP. For example "TCP" gives TCP, while "udp" or an
        // empty value falls back to ICMP.
        if (reachType.equalsIgnoreCase(REACHABLE_USE_TCP_STR)) {
            ourReachableTestType = REACHABLE_USE_TCP;
        } else {
            ourReachableTestType = REACHABLE_USE_ICMP;
        }
        // now get what port we should be using
        ourDefTCPPort = Integer.valueOf(GlobalSettings.getProperty(
                REACHABLE_TCPPORT_SETTING, new Integer(REACHABLE_DEF_TCP_PORT)
                        .toString())).intValue();
        settingsRead = true;
    }

    private static boolean doICMPPing(String IPAddress, int timeout, int retries) {

        // IcmpEcho takes retries before timeout, the reverse of this method's order. XmitEcho
        // returns false when the native library did not load, so that case reads as unreachable.
        IcmpEcho icmpAttempt = new IcmpEcho(IPAddress, retries, timeout);
        if (icmpAttempt.XmitEcho()) {
            if (reachableDebug.check(20)) {
                reachableDebug.log(20, "ICMP Ping OK "
                        + IPAddress);
            }
            return true;
        } else {
            if (reachableDebug.check(20)) {
                reachableDebug.log(20,
                        "ICMP Ping fail " + IPAddress);
            }
            return false;
        }
    }

    private static boolean doTCPPortPing(String IPAddress, int timeout,
            int retries) {
        Socket soc = null;
        int retryCnt = 0;
        boolean retval = false;
        // Built once before the loop. Given a host name, InetSocketAddress resolves it here, not
        // on each attempt.
        InetSocketAddress sockAddr = new InetSocketAddress(IPAddress, ourDefTCPPort);
        do {
            try {
                soc = new Socket();
                // timeout is in seconds and becomes milliseconds for both the connect and read
                // timeouts; for example 3 becomes 3000.
                soc.setSoTimeout(timeout * 1000);
                soc.connect(sockAddr, timeout * 1000);

                // Connection succeeded, return true
                retval = true;
            } catch (SocketTimeoutException ex) {
                // SocketTimeoutException and ConnectException are subclasses of IOException, so
                // their catches must come first. Otherwise the IOException catch would take a
                // timeout as reachable.
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket timeout " + IPAddress + " " + ex);
                }
                retval = false;
            } catch (IllegalBlockingModeException ex) {
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket block " + IPAddress + " " + ex);
                }
                retval = false;
            } catch (IllegalArgumentException ex) {
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket illegal arg " + IPAddress + " " + ex);
                }
                retval = false;
            } catch (ConnectException ex) {
                // means trying to connect to port which denies
                // so some system is there at that IP address so
                // return true
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket ConnectException ex " + IPAddress + " "
                                    + ex);
                }
                retval = true;
            } catch (IOException ex) {
                // Could be many, but good enough assumption for now
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket io ex " + IPAddress + " " + ex);
                }
                retval = true;
            } catch (Exception ex) {
                // Who knows what to assume, for now assume no errors means up
                if (reachableDebug.check(20)) {
                    reachableDebug.log(20,
                            "Socket other exception " + IPAddress + " " + ex);
                }
                retval = true;
            } finally {
                // Counted in finally, so every attempt counts whatever its outcome. The socket is
                // closed before any retry.
                retryCnt++;
                if (soc != null)
                    try {
                        soc.close();
                        soc = null;
                    } catch (IOException ex1) {

                    }
            }
        } while (retryCnt <= retries && !retval);

        // The loop makes at most retries+1 attempts and stops at the first true result. With
        // retries 2 and only timeouts, it makes three attempts and returns false. A retries value
        // of 0 or less still makes one attempt.
        if (reachableDebug.check(20)) {
            reachableDebug.log(20, "System [tcp]reachable "
                    + retval + " for " + IPAddress);
        }

        return retval;
    }

    public static boolean isAddressReachable(String IPAddress, int timeout,
            int retries) {

        assert ( IPAddress != null );
        // Loads settings on the first call only. Later calls reuse the cached type and port.
        if (!settingsRead) {
            refreshSettings();
        }

        switch (ourReachableTestType) {
        case REACHABLE_USE_ICMP:
            return doICMPPing(IPAddress, timeout, retries);

        case REACHABLE_USE_TCP:
            return doTCPPortPing(IPAddress, timeout, retries);

        default:
            reachableDebug.log(20,
                    "Bad reachable option? " + ourReachableTestType);
            return false;
        }

    }

    public static boolean isNodeReachable(MxNode someNode) {

        assert (someNode != null);
        if (!settingsRead) {
            refreshSettings();
        }

        // Only the node's first address, index 0, is tested.
        String IPAddress = someNode.getIPAddress(0);
        // This timeout is fixed rather than taken from settings. The node's SNMP retry count
        // serves as the retry count.
        int timeout = 3; // 3 second timeout
        int retries = someNode.getSnmpRetry();

        switch (ourReachableTestType) {
        case REACHABLE_USE_ICMP:
            return doICMPPing(IPAddress, timeout, retries);

        case REACHABLE_USE_TCP:
            return doTCPPortPing(IPAddress, timeout, retries);

        default:
            reachableDebug.log(20,
                    "Bad reachable option? " + ourReachableTestType);
            return false;
        }
      }

    public static void main(String[] args) {
        // Tests args[0] with a 3-second timeout and one retry, then discards the result. With no
        // arguments, the array access throws.
        isAddressReachable(args[0], 3, 1);
    }
}
