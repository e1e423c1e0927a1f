/*
 * Automation component that starts the HTTP event handlers named in configuration once it is
 * reached along its path. It reads httpEventHandlers.props from the CONFIG directory line by line.
 * Each line names a class, which is created through its no-argument constructor, cast to
 * HTTPEventHandlerInterface and started. A failure for one class is printed and the loop moves on
 * to the next line. A failure opening or reading the file ends loading early, but the result is
 * still true.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LoadHTTPEventHandlers extends ManagementAutomatableAdapter {
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent", "For HTTP events from ppa, etc ");
    public String ComponentName() {
        return new String("LoadHTTPEventHandlers");
    }

    public void destroy(){
        // do nothing
    }

    /**
     * When comingFromPath is false nothing is loaded and false is returned; otherwise the result
     * is true.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        if (!comingFromPath) {
            myDebug.log(15,"LoadHTTPEventHandlers. construction was cancelled");
            return false;
        }

        try {
            myDebug.log(10,"LoadHTTPEventHandlers.Loading httpEventHandlers.props file");
            File path = MxPathProperty.getExpandedPath("CONFIG");
            File propfile = new File(path,"httpEventHandlers.props");
            FileInputStream fis = new FileInputStream(propfile);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
            String handler;
            HTTPEventHandlerInterface eventHandler;
            for (;;) {
                handler = dis.readLine();
                // Reading stops at the end of file or at the first empty line, so entries after a
                // blank line are never loaded. The length test runs before trimming, so a line
                // holding only spaces does not stop the loop and is tried as a class name.
                if (handler == null || handler.length() == 0) {
                    // no more handlers
                    break;
                }
                myDebug.log(20,"LoadHTTPEventHandlers. read:" + handler);
                handler = handler.trim();
                // After trimming, lines starting with "#" are skipped as comments.
                if (handler.startsWith("#")) {
                    continue;
                }

                try {
                    // A missing class, a failing constructor or a class that does not implement
                    // HTTPEventHandlerInterface (ClassCastException) all land in the catch and
                    // leave eventHandler null.
                    eventHandler = (HTTPEventHandlerInterface)Class.forName(handler).newInstance();
                } catch (Exception e) {
                    System.out.println("LoadHTTPEventHandlers.Error " + e);
                    eventHandler = null;
                }

                if (eventHandler == null) {
                    System.out.println("LoadHTTPEventHandlers.Invalid event handler class:" + handler);
                    continue;
                }

                try {
                    // An exception from start() is printed and loading continues with the next
                    // line. This class keeps no reference to the handler once the loop moves on.
                    eventHandler.start();
                    myDebug.log(5,"LoadHTTPEventHandlers.Called "
                                + handler +".start()");
                } catch(Exception e) {
                    System.out.println("LoadHTTPEventHandlers.Received exception from "
                            + handler +".start() "+e); 
                }

            }
        } catch (Exception ioe) {
            System.out.println("Problem loading in HTTP event handler list " + ioe);
            if (myDebug.check(10)) {
                ioe.printStackTrace();
            }
        }

        // report success even if loading the handlers failed
        return true;
    }
}
