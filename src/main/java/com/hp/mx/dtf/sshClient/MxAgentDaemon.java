package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.logmanager.MxLogManagerImpl;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Provides the entry point for the agent daemon process.
 */
 public class MxAgentDaemon {

    // Held for the lifetime of the daemon.
    private static MxSshClientImpl ourSshClient;
    /**
     * Kept in static fields so the bound objects stay referenced after main returns.
     */
    private static MxLogManagerImpl ourLogServer;

    /**
    *   Starts the agent daemon; exceptions during startup are logged to
    *   syslog and the process exits.
    */
    public static void main(String[] args) {

        final String METHOD_NAME = "main";
        DEBUG.enter(METHOD_NAME);

        // Set the locale before starting.
        Locale cmsLocale = MxCMS.getCMSLocale();
        // The locale is set before tracing and binding so that any messages produced during
        // startup use the CMS locale.
        Locale.setDefault(cmsLocale);

        // Initialize the tracers.
        MxManagerInitialization.initDebug(AGENT_DEBUG_FILENAME);

        // Include the thread in trace output.
        MxTraceBase.setThread(true);

        // The security manager is installed before binding, which matters for RMI classloading
        // from remote code.
        System.setSecurityManager(new RMISecurityManager());

        try {
            // Exit if we cannot bind to the RMI registry.

            // Install the log manager.
            ourLogServer = MxLogManagerImpl.getInstance();
            // The log manager is bound before the client. If the log manager fails to bind, the
            // client is never exposed.
            ourLogServer.bind();

            // Start accepting remote client connections.
            ourSshClient = MxSshClientImpl.getInstance();
            ourSshClient.bind();
        }
        catch (RemoteException e) {
            // Syslog records the failure even if tracing failed to initialize.
            MxOS.syslog(MxSyslog_t.LOG_ERR, "AgentDaemon (error): Received " +
                "a remote exception while binding to the RMI registry.");
            DEBUG.log("Got a RemoteException in binding to RMIregistry.");
            DEBUG.exception(e);
            // Exits with status 1 so that a process supervisor can detect the failed start. The
            // finally block does not run, because System.exit does not return.
            System.exit(1);
        }
        catch (Exception e) {
            MxOS.syslog(MxSyslog_t.LOG_ERR, "AgentDaemon (error): Received " +
                "an exception");
            DEBUG.log("Got a Exception .");
            DEBUG.exception(e);
            System.exit(1);
        }
        finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    private static final String AGENT_DEBUG_FILENAME = "Agent";
    public static final String DAEMON_NAME = "mxagent";

    /**
     * Declared after main, but static initialization completes before main runs, so DEBUG is
     * usable there.
     */
    private static final MxTracer DEBUG = new MxTracer(MxAgentDaemon.class);
}
