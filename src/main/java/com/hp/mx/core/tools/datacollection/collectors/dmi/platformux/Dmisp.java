package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.CollectorIgnoreIPList;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is the Dmisp Java class.  It provides the ability to gather Dmisp
 * information from a remote system given the machine's name.
 *
 */

public class Dmisp
{
    /**
    * Defines the "UNSET" value of the DMISP handle
    */
    private static final int DMISP_UNSET = 0;

    // Used to get the native debug and log directories and the sep character
    DmiProperties      myProps = null;

    // Used to synchronize access to the native methods.
    private static Object synchronizer = new Object();

    // Used to determine if a hung IP address should be ignored
    private CollectorIgnoreIPList myIgnoreIPList;

    boolean     propertiesAvailable    = false;
    /**
     * Set by the register worker thread and read by the thread that waits for it; it holds the
     * register result until the wait ends in time.
     */
    private Integer newDmiHandle        = new Integer(DMISP_UNSET);
    /**
     * 0 (DMISP_UNSET) means no session; every list method throws DmispConnectionException while it
     * is 0.
     */
    private int     dmispHandle;
    private String  hostname            = null;
    private Component [] components;
    private Hashtable dmiTableList;
    private boolean          loggingChecked;

    private boolean          debuggingChecked = false;

    //  Used to load the shared library.
    private static String libName = "DmiWrapper";
    /**
     * Platform-specific file name of DmiWrapper, used only in error messages.
     */
    private static String fullLibraryName =
    System.mapLibraryName(libName);
    private static boolean librariesLoaded = false;
    private static final String MSG_MISSING_LIBRARY = "Could not load " +
    "the shared library: " + fullLibraryName + ".  " +
    "The environment variable " + "SHLIB_PATH" + " must be " +
    "properly set to include it.";
    private static final String MSG_MISSING_NATIVE_METHOD =
    "Could not access the method from the shared library: " +
    fullLibraryName + ".  " + "The environment variable " +
    "SHLIB_PATH" + " must point to a valid shared library.";

    // Used for logging
    public static DebugSubsystem log =
    DebugOutput.getDebugSubsystem("DeviceDataCollection");

    // The tracer name of this class
    private static final String TRACER_NAME = "Dmisp";


    /**
    * Creates a new empty Dmisp.
    */
    public Dmisp()
    {
        // Initialize the members
        this.loggingChecked           = false;

        // Starts with no session; dmispRegister must be called before any list method.
        resetDmispHandle();

        this.myIgnoreIPList = CollectorIgnoreIPList.getInstance();
        this.dmiTableList   = new Hashtable();
        try
        {
            // Properties are optional: when they cannot be read, register still runs but native
            // logging and debugging are never turned on.
            this.myProps = new DmiProperties();
            propertiesAvailable = true;
        }
        catch (IOException e)
        {
            propertiesAvailable = false;
        }
    }

    /*
    * Sets the IP address of the host.
    *
    * @param hostname the hostname (IP address) of the node we are
    * to get the Dmisp information from
    */
    public void setNode(String hostname)
    {
        final String methodName = "setNode";
        log.enter (methodName);

        // Unset the DMISP handle and the cached information when the IP address
        // changes.  This resets the information for a new call.
        if (null != this.hostname && !this.hostname.equals(hostname))
        {
            log.log(15,
                "The node is being changed from " + this.hostname +
                " to " + hostname + ", resetting Dmisp information");

            this.debuggingChecked = false;
            this.loggingChecked = false;
            resetDmispHandle();
            // The cached DmiTables are not cleared here; they stay keyed by component and group
            // name until cleanup.
            this.components = null;
        }

        // Keep the IP address around
        this.hostname = hostname;

        log.log(15, "hostname is " + hostname);
        log.exit(methodName);
    }

    /**
    * Gets the version number for this node.
    *
    * @return the version of the DMISP standard on this node
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public String getDmispVersion() throws DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException
    {
        final String methodName = "getDmispVersion";
        log.enter (methodName);

        String version = null;

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                log.log(15,"Attempted to use getDmispVersion with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                // Call the native method and get the version.
                version = dmispNativeVersion(this.dmispHandle);
            }

            log.log(15, "DMI version: " + version);
        }
        catch (UnsatisfiedLinkError err)
        {
            // Could not find the native method
            log.log(15,"Missing method in native library: " +
                "dmispNativeVersion");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
            "Method: dmispNativeVersion(): " +
               MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return version;
    }

    /**
    * Unregisters the connection to the specified system.
    *
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public void dmispUnregister () throws DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException
    {
        final String methodName = "dmispUnregister";
        log.enter (methodName);

        // Check for a valid Dmisp session
        if (this.dmispHandle == DMISP_UNSET)
        {
            log.log(15,
                "The Dmisp Handle is set to 0.  The connection has " +
                "already been closed.");
            log.exit(methodName);
            return;
        }

        // If the IP address is in the ignore list, we should not
        // call dmispNativeUnregister for this IP address.
        if (this.myIgnoreIPList.checkIPAddress(this.hostname))
        {
            resetDmispHandle();
            log.log(10, " The IP address is in the ignore list" +
                this.hostname);
            log.exit(methodName);
            return;
        }

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            log.log(15,
                "dmispUnregister: Using handle to unregister: "
                 + this.dmispHandle
                 + ", for hostname: " + this.hostname);

            // The shared lock is held for the whole unregister wait, blocking native calls from
            // all instances for up to the timeout.
            synchronized (synchronizer)
            {
                // Create a runnable to do the unregister call
                Runnable workerRun = new Runnable()
                {
                    public void run()
                    {
                        try
                           {
                            // Add this IP address so that if it times
                            // out on a second call to unregister or
                            // register, it has already been added and
                            // not called again
                            Dmisp.this.myIgnoreIPList.addIPAddress(Dmisp.this.hostname);
                            Dmisp.this.dmispNativeUnregister(Dmisp.this.dmispHandle);
                            Dmisp.this.myIgnoreIPList.removeIPAddress(Dmisp.this.hostname);
                        }
                        catch (Exception dce)
                        {
                            // If an exception occurred then it is not in this ignore
                            // list because it is either been removed, or a second
                            // dmispNativeUnregister was called.
                            Dmisp.this.myIgnoreIPList.removeIPAddress(Dmisp.this.hostname);
                        }
                    }
                };  // end of new runnable

                // Run the unregister thread and wait a specified amount of time before
                // timing out.
                Thread workerThread = new Thread(workerRun, "UXDMIUnregisterThread:" + this.hostname);
                workerThread.start();

                try
                {
                    // Waits at most UXDMI_Unregister_Timeout milliseconds, 40000 by default; on
                    // timeout the handle is still reset in the finally block, so this object
                    // treats the session as closed.
                    workerThread.join(GlobalSettings.getPropertyAsInt("UXDMI_Unregister_Timeout",40000));
                    if (workerThread.isAlive())
                    {
                        // If we timed out then log a message
                        log.log(10, "Unable to unregister a dmisp connection for " +
                             this.hostname);
                        workerThread.interrupt();
                    }
                }
                catch (InterruptedException ie) {}
            }

            this.myIgnoreIPList.dumpContents();

            // Close the log and debug files
            log.log(15, "Terminating logging for: " + this.hostname);
            // Native logging and debugging are turned off only after a completed or timed-out
            // unregister, not on the early returns above.
            terminateLogging();
            terminateDebugging();

            log.log(15, "Turned off logging and debugging for: " + this.hostname);
        }
        catch (UnsatisfiedLinkError err)
        {
            // Could not find the native method
            log.log(15,
                    "Missing method in native library: " +
                    "dmispNativeUnregister");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
                "Method: dmispNativeUnregister(): " +
                MSG_MISSING_NATIVE_METHOD);
        }
        finally
        {
            // The handle is cleared on every path out of the try, including a timeout or missing
            // method, so a later call needs a new dmispRegister.
            resetDmispHandle();
        }

        log.exit(methodName);
    }

    /**
    * Registers a connection for the specified system.
    *
    * @exception DmispConnectionException is thrown if a connection
    * to the DMISP daemon could not be obtained
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public void dmispRegister() throws DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException
    {
        final String methodName = "dmispRegister";
        log.enter (methodName);

        log.log(15, "Calling dmiRegister for: " + this.hostname);

        // If the IP address is in the ignore list, we should not
        // call dmispNativeRegister for this IP address.
        if (this.myIgnoreIPList.checkIPAddress(this.hostname))
        {
            resetDmispHandle();
            log.log(10,
            " The IP address is in the ignore list" +this.hostname);
            log.exit(methodName);
            return;
        }

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        if (!propertiesAvailable)
        {
            log.log(15, "Could not load the properties file to check for debug");
        }

        String path;
        File tempFile;
        // If the debugging has not been checked yet, get the property
        // to see if debugging is specified
        if (!this.debuggingChecked && propertiesAvailable)
        {
            try
            {
                path =myProps.getProperty("DEBUG_NATIVE_DIR");
                // If no directory is specified,   debugging is not turned on
                if (path == null || path.trim().equals(""))
                {
                    log.log(15,
                    "Native Debugging not on for: " + this.hostname);
                }
                else
                {
                    tempFile = new File(path);
                    // If the directory can not be written then log an error
                    if (path != null && !tempFile.canWrite())
                    {
                        log.log(15,
                        "The directory for native " +
                        "debugging does not  exist: "
                        + tempFile + ".  Native debug logging is " +
                        "turned off");
                    }
                    else
                    {
                        // Keep the entire file name and path
                        path += DmiProperties.getSep() + this.hostname;
                        // Turn on the native library debugging
                        initializeDebugging(path);
                    }
                }
                this.debuggingChecked = true;
            }
            catch (UnsatisfiedLinkError err)
            {
                // Could not find the native method
                log.log(20, "Missing method in native library: " +
                        "initializeDebugging");
                log.exit(methodName);
                throw new DmispMissingLibraryException(
                    "Method: initializeDebugging(): " +
                    MSG_MISSING_NATIVE_METHOD);
            }
        }   // end if debug has not been checked

        // If the logging has not been checked yet, get the property
        // to see if logging is specified
        if (!this.loggingChecked && propertiesAvailable)
        {
            try
            {
                // Check to see if native logging is turned on
                path = myProps.getProperty("LOG_NATIVE_DIR");

                // If no directory is specified,
                // logging is not turned on
                if (path == null || path.trim().equals(""))
                {
                    log.log(15,
                    "Native logging not turned on for: " + this.hostname);
                }
                else
                {
                    tempFile = new File(path);
                    // Only turn on logging if the directory can be written
                    if (path == null || tempFile.canWrite())
                    {
                        // Add the host name to the end of filename in the path
                        path += DmiProperties.getSep() + this.hostname;
                        // Turn on the native library logging
                        initializeLogging(path);
                    }
                }

                // Marked checked whether or not logging was turned on, so an unwritable directory
                // is not retried until the host changes.
                this.loggingChecked = true;
            }
            catch (UnsatisfiedLinkError err)
            {
                // Could not find the native method
                log.log(20, "Missing method in native library: " +
                     "initializeLogging");
                log.exit(methodName);
                throw new DmispMissingLibraryException(
                    "Method: initializeLogging(): " +
                    MSG_MISSING_NATIVE_METHOD);
            }
        }

        try
        {
            // The whole register attempt, including the wait of up to the timeout, holds the
            // shared lock, so every other Dmisp instance is blocked from native calls until this
            // one finishes or times out.
            synchronized (synchronizer)
            {
                // Make sure that we unset the handle
                resetDmispHandle();

                // Create a runnable to do the register call
                Runnable workerRun = new Runnable()
                {
                    public void  run()
                    {
                        try
                             {
                            // Add this IP address so that if it times
                            // out on a second call to unregister or
                            // register, it has already been added and
                            // not called again
                               Dmisp.this.myIgnoreIPList.addIPAddress(Dmisp.this.hostname);

                            // Use a temporary handle in case we time out
                            // before this method call completes
                            Dmisp.this.newDmiHandle = new Integer(
                             Dmisp.this.dmispNativeRegister(Dmisp.this.hostname));

                            Dmisp.this.myIgnoreIPList.removeIPAddress(Dmisp.this.hostname);
                        }
                        catch (Exception dce)
                        {
                            // Keep the handle unset on an exception
                           Dmisp.this.resetDmispHandle();

                            // If an exception occurred then it is not in this ignore
                            // list because it is either been removed, or a second
                            // register was called.
                            Dmisp.this.myIgnoreIPList.removeIPAddress(Dmisp.this.hostname);
                        }
                    }
                };  // end of new Runnable

                // Run the register thread and wait a specified amount of time before
                // timing out.
                Thread workerThread = new Thread(workerRun, "UXDMIRegisterThread:" + this.hostname);
                workerThread.start();

                try
                {
                    // Waits at most UXDMI_Register_Timeout milliseconds, 40000 (40 seconds) when
                    // the setting is absent; a timeout of 0 would make join wait with no limit.
                    workerThread.join(GlobalSettings.getPropertyAsInt("UXDMI_Register_Timeout",40000));

                    // Stop the worker if we timed out
                    if (workerThread.isAlive())
                    {
                        workerThread.interrupt();

                        // Make sure the handle is not set
                        this.dmispHandle = DMISP_UNSET;
                    }
                    else
                    {
                        // newDmiHandle is set to a non-null Integer by every assignment shown, so
                        // this branch takes either the registered handle or the unset value
                        // written by resetDmispHandle.
                        if (null != this.newDmiHandle)
                        {
                            this.dmispHandle = this.newDmiHandle.intValue();
                        }
                        else
                        {
                            this.dmispHandle = DMISP_UNSET;
                        }
                    }
                }
                catch (InterruptedException ie)
                {
                    this.dmispHandle = DMISP_UNSET;
                }
            }

            this.myIgnoreIPList.dumpContents();

            log.log(20, "dmispRegister: The Dmisp handle is set to " +
            this.dmispHandle +  " for hostname " + this.hostname);

            // A handle still unset here covers a timeout, an interrupt, a native exception caught
            // in the worker, or a native call that returned 0 itself; all end in the same
            // exception.
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to an unknown connection exception
                log.log(40,
                "Unable to obtain a dmisp connection for " + this.hostname);
                log.exit(methodName);
                throw new DmispConnectionException();
            }
        }   // end of try
        catch (UnsatisfiedLinkError err)
        {
            log.log(40, "Missing method in native library: dmispNativeRegister");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
                "Method: dmispNativeRegister(): " +
                MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
    }

    /**
       * Returns a Dmisp Component for a given name.
       *
       * @exception DmispConnectionException is thrown if no previous
       * connection was made to the DMISP daemon
       * @exception DmispMemoryException is thrown if one of the arguments
       * passed in is null
       */
        public Component listComponentByName (String componentName)
        throws DmispConnectionException,
        DmispMissingLibraryException,
        DmispInvalidNodeException,
        DmispMemoryException,
        DmispException
        {
        final String methodName = "listComponentByName";
        log.enter (methodName);

        Component component = null;

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(20,
                    "Attempted to use listComponentByName with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                component = this.dmispNativeListComponentByName(this.dmispHandle, componentName);
            }

            if (component == null)
            {
                log.log(15,
                    "The component, " + componentName + "was not listed.");
            }
            else
            {
                log.log(15,
                    "Found component: " +
                component.getName() + ", " +
                component.getId());
            }
        }
        catch (UnsatisfiedLinkError err)
        {
                log.log(40, "Missing method in native library: " +
                "dmispNativeListComponents");
             log.exit(methodName);
            throw new DmispMissingLibraryException("Method: dmispNativeListComponentByName(): " +
                MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return component;
    }

    /**
       * Returns a Dmisp Group for a given name, from the specified component.
       *
       * @exception DmispConnectionException is thrown if no previous
       * connection was made to the DMISP daemon
       * @exception DmispMemoryException is thrown if one of the arguments
       * passed in is null
       */
        public Group listGroupByName (Component component, String groupName)
        throws DmispConnectionException,
        DmispMissingLibraryException,
        DmispInvalidNodeException,
        DmispMemoryException,
        DmispException
        {
        final String methodName = "listGroupByName";
        log.enter (methodName);
        Group group = null;

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        // Null arguments are reported as DmispMemoryException, before the session is checked.
        if (component == null)
        {
            log.log(15, "Attempted to list group for null component");
            log.exit(methodName);
            throw new DmispMemoryException("The search component was null");
        }

        if (groupName == null)
        {
            log.log(15,
                    "A null groupName was given for component: " + component.getName());
            log.exit(methodName);
            throw new DmispMemoryException("The groupName was null");
        }

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(20,
                    "Attempted to use listGroupByName with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                group = this.dmispNativeListGroupByName(
                this.dmispHandle, component.getId(), groupName);
            }

            if (group == null)
            {
                log.log(20,
                    "The group " + groupName +
                    " was not found for the component " + component.getName());
                // Returns null here without log.exit, unlike the other exits.
                return null;
            }
        }
        catch (UnsatisfiedLinkError err)
        {
            log.log(40, "Missing method in native library: " +
                "dmispNativeListGroupByName");
            log.exit(methodName);
            throw new DmispMissingLibraryException("Method: dmispNativeListGroupByName(): " +
                MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return group;
    }

    /**
    * Gets information about a list of attributes.
    *
    * @param componentId an int containing the component ID
    * @param groupId an int containing the group ID
    * @return an array of Attributes
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public Attribute[] listAttributes(int componentId, int groupId) throws
            DmispConnectionException,
            DmispMissingLibraryException,
            DmispInvalidNodeException,
            DmispMemoryException,
            DmispException
    {
        final String methodName = "listAttributes";
        log.enter (methodName);

        Attribute[] attributes = null;
        int i;

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(20,
                   "Attempted to use listAttributes with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                attributes = this.dmispNativeListAttributes(this.dmispHandle, componentId, groupId);
            }

            // Return a null if no attributes were found for this group
            if ((attributes == null))
            {
                log.log(20,
                    "No attributes were found for (compId, groupID): " +
                    componentId + ", " + groupId);
                log.exit(methodName);
                return null;
            }

            log.log(15, "The attributes are:");
            for (i = 0; i < attributes.length; i++)
            {
                log.log(15, attributes[i].toString());
            }
        }
        catch (UnsatisfiedLinkError err)
        {
            log.log(40, "Missing method in native library: " +
            "dmispNativeListAttributes");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
                "Method: dmispNativeListAttributes(): " +
                    MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return attributes;
    }

    /**
    * Gets information about the components, groups, and attributes for a system.
    * This method also logs information at the Debug level about the components,
    * groups, and attributes for this node.
    *
    * @return an array of Component
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public Component[] listComponents() throws
                                DmispConnectionException,
                                DmispMissingLibraryException,
                                DmispInvalidNodeException,
                                DmispMemoryException,
                                DmispException
    {
        final String methodName = "listComponents";
        log.enter (methodName);

        Group[]     groups = null;
        Attribute[] attributes = null;
        int i = 0, j = 0, k = 0;

        // Components, with their groups and attributes, are fetched once per host and returned
        // from this cache afterwards, even if the handle has since been reset.
        if (this.components != null)
        {
            log.log(15, "Returning the cached components");
            log.exit(methodName);
            return this.components;
        }

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(40,
                    "Attempted to use listComponents with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                // The result is stored in the cache before it is checked, so a null result leaves
                // the cache empty and the next call asks the native layer again.
                this.components = this.dmispNativeListComponents(this.dmispHandle);
            }

            // Return a null if no components were found for this node
            if ((this.components == null))
            {
                log.log(15,
                "No components were found for: " + this.hostname);
                log.exit(methodName);
                return null;
            }

            log.log(15, "In Java: The components are:");
            for (i = 0; i < this.components.length; i++)
            {
                // Get all the groups for each component
                synchronized (synchronizer)
                {
                    groups = this.dmispNativeListGroups(this.dmispHandle,
                    this.components[i].getId());
                }

                // Set the groups in the component
                this.components[i].setGroups(groups);

                log.log(15, "  " + this.components[i]);

                // Gather the groups for the current component
                Group[] compGroup = this.components[i].getGroups();
                // Log a note if there were no groups
                if (compGroup == null)
                {
                    log.log(20, "NOTE: No groups were found for component: "
                        + this.components[i].getName());
                }
                else
                {
                    for (j = 0; j < compGroup.length; j++)
                    {
                        // Get all the attributes for each group
                        synchronized (synchronizer)
                        {
                            attributes = this.dmispNativeListAttributes(
                            this.dmispHandle,
                            this.components[i].getId(),
                            groups[j].getId());
                        }
                        // Set the attribute list in the group
                        groups[j].setAttributes(attributes);

                        // Gather the corresponding attributes
                        Attribute[] attrList = groups[j].getAttributes();
                        if (attrList == null)
                        {
                            log.log(20, "NOTE: No attributes were found " +
                            "for group: " + groups[j].getName());
                        }
                        else
                        {
                            for (k = 0; k < attrList.length; k++)
                            {
                                log.log(15, "      " + attrList[k]);
                            }
                        }
                    }
                }
            }   // end of for components
        }
        catch (UnsatisfiedLinkError err)
        {
            // Could not find the native method
            log.log(40, "Missing method in native library: " +
                "dmispNativeListAttributes");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
                "Method: dmispNativeListAttributes(): " +
                MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return this.components;
    }

    /**
    * Gets information about one attribute value.
    *
    * @param componentName a String containing the component name
    * @param groupName a String the group name
    * @param attributeName a String containing the attribute name
    * @return an AttrValue class with information about the attribute value
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispSecurityException is thrown which specifies the
    * local security policy prohibits this operation
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public AttrValue listSingleAttrValue (String componentName,
                                          String groupName,
                                          String attributeName) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispSecurityException,
    DmispException

    {
        final String methodName = "listSingleAttrValue";
        log.enter (methodName);

        AttrValue value = null;

        // Make sure we have all the libraries available
        // before we call any of the native methods
        loadDmispLibraries();

        try
        {
            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(40,
                    "Attempted to use listSingleAttrValue with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }

            synchronized (synchronizer)
            {
                value = this.dmispNativeListSingleAttrValue(this.dmispHandle, componentName,
                                                            groupName, attributeName);
            }

            // Return a null if no value was found
            if ((value == null))
            {
                log.log(40,
                "No value was found for attribute: " + attributeName);
                log.exit(methodName);
                return null;
            }

            log.log(15, "For attribute " + attributeName +
            " the value is: " + value.getValue());
        }
        catch (UnsatisfiedLinkError err)
        {
            // Could not find the native method
            log.log(40, "Missing method in native library: " +
                "dmispNativeListSingleAttrValue");
            log.exit(methodName);
            throw new DmispMissingLibraryException(
                "Method: dmispNativeListAttrValue(): " +
                MSG_MISSING_NATIVE_METHOD);
        }

        log.exit(methodName);
        return value;
    }

    /**
    * Gets attribute values for a list of attributes for a group.
    *
    * @param component a Class containing the component information
    * @param group a Class containing the group information
    * @param attrList int array of attribute numbers to retrieve
    * @return DmiTable a Class that contains the selected fields for a group
    for a given node
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispSecurityException is thrown which specifies the
    * local security policy prohibits this operation
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    public DmiTable listDmiTableForGroup(Component component,
        Group group,
        int[] attrList)
        throws DmispConnectionException,
        DmispMissingLibraryException,
        DmispInvalidNodeException,
        DmispMemoryException,
        DmispSecurityException,
        DmispException
    {
        final String methodName = "findDmiTable";
        log.enter (methodName);

        DmiTable table = null;
        // Build the key from the component and group names
        String key = makeComponentGroupKey(component.getName(), group.getName());

        if (null == this.dmiTableList)
        {
            this.dmiTableList = new Hashtable();
        }

        // If we already have the table, simply return the table
        if (this.dmiTableList.containsKey(key))
        {
            table = (DmiTable)this.dmiTableList.get(key);
            log.log(15, "Using cached information for table: " + table);
        }
        else
        {
            log.log(15, "Calling Native Code to obtain DMI table");
            log.log(15, "Component ID: " + component.getId());
            log.log(15, "Group ID:     " + group.getId());

            // If we didn't specify any attributes in the list, use
            // an empty array for the attrList
            if (attrList == null)
            {
                attrList = new int[0];
            }

            // Check for a valid Dmisp session
            if (this.dmispHandle == DMISP_UNSET)
            {
                // Exit due to a connection exception
                log.log(20,
                "Attempted to use findDmiTable with unset dmispHandle");
                log.exit(methodName);
                throw new DmispConnectionException();
            }
            try
            {
                synchronized (synchronizer)
                {
                    table = this.dmispNativeListDmiTableForGroup(this.dmispHandle,
                    component.getId(), group.getId(), attrList);
                }
            }
            catch (Exception ex)
            {
                log.log(10,
                " Exception in findDmiTable : " + ex.getMessage());
            }

            // Only non-null tables are cached, and they carry the names used to build their key.
            if (null != table)
            {
                table.setComponentName(component.getName());
                table.setGroupName(group.getName());

                // Add this table to the list
                this.dmiTableList.put(key, table);
            }
        }

        log.exit(methodName);
        return table;
    }

    /**
    * Used to clean up memory when the Dmisp class is not being used anymore.
    * This method must be called when the current iteration of collection
    * is done.  It should not be called if the Dmisp class is needed again.
    *
    */
    public void cleanup()
    {
        final String methodName = "cleanup";
        log.enter(methodName);

        // Clear the DmiTables if there are any
        if (this.dmiTableList != null)
        {
            log.log(15, methodName + ": deleting the data in the dmiTableList");

            // Removal happens while enumerating the keys; Hashtable's key Enumeration does not
            // fail on this as an Iterator would.
            Enumeration keys = this.dmiTableList.keys();
            // Get each key in the table
            while (keys.hasMoreElements())
            {
                String key = (String)keys.nextElement();
                log.log(20, methodName + ":  clearing table: " + key);
                DmiTable table = (DmiTable)this.dmiTableList.get(key);
                table.clear();
                table = null;
                this.dmiTableList.remove(key);
            }
        }

        // After cleanup the table cache is null; listDmiTableForGroup recreates it on the next
        // call.
        this.dmiTableList = null;

        log.exit(methodName);
    }
//--------------------------------------------------------------------------
//-------------------------   Native methods   -----------------------------
//--------------------------------------------------------------------------

    /**
    * Turns on native logging at the specified location.
    *
    * @param fileName path to the file to use (prefix)
    */
    native void initializeLogging(String fileName);

    /**
    * Turns off native logging.
    */
    native void terminateLogging();

    /**
    * Turns on native debugging at the specified location.
    *
    * @param fileName path to the file to use (prefix)
    */
    native void initializeDebugging(String fileName);

    /**
    * Turns off native debugging.
    */
    native void terminateDebugging();

    /**
    * This native method registers the session with the Dmisp agent node.
    *
    * @param hostname the hostname (IP address) of the node we are
    * to get the Dmisp information from
    * @return an int containing the transient handle
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native int dmispNativeRegister(String hostname) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method unregisters the session from the Dmisp agent node.
    *
    * @param handle the transient handle of the session
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native void dmispNativeUnregister(int handle) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets the Dmisp version number for the node.
    *
    * @param handle the transient handle that is unique across all sessions
    * @return a String with contains the version
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native String dmispNativeVersion(int handle) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets all of the Dmisp components for the node.
    *
    * @param handle the handle that is transient across multiple sessions
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native Component[] dmispNativeListComponents(int handle) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets the Dmisp components for the specified component name.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentName the name of the component to look up
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    *
    */
    native Component dmispNativeListComponentByName(int handle, String componentName) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException;

    /**
    * This native method gets the group information for a component.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentId the component id for components on this node
    * @return Group[] a structure that contains the list of group
    * information for this agent node
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native Group[] dmispNativeListGroups(int handle, int componentId) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets the Dmisp group information for the specified group name.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentId the component id for components on this node
    * @param groupName the name of the group to look up
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    *
    */
    native Group dmispNativeListGroupByName(int handle, int componentId, String groupName) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets the Dmisp attribute information for a group.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentId the component id for the components on this node
    * @param groupId the group id for the groups on this node
    * @return Attribute[] a structure that contains the list of attribute
    * information for this group and agent node
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    native Attribute[] dmispNativeListAttributes (int handle,
                                   int componentId, int groupId) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispException;

    /**
    * This native method gets a value for one attribute.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentName the component name
    * @param groupName the group name
    * @param attributeName the attribute name
    * @return an AttrValue class object that contains the information about
    * the attribute value
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispSecurityException is thrown if the operation
    * is not permitted
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    native AttrValue dmispNativeListSingleAttrValue (
                                    int handle,
                                    String componentName,
                                    String groupName,
                                    String attributeName)

    throws DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispSecurityException,
    DmispException;


    /**
    * This native method gets information for an attribute value.
    *
    * @param handle the handle that is transient across multiple sessions
    * @param componentId the component ID for components in the node
    * @param groupId the group ID
    * @param attrList int containing the list of attributes
    * @return an DmiTable class object that contains the information about
    * the group and attribute values
    * @exception DmispConnectionException is thrown if no previous
    * connection was made to the DMISP daemon
    * @exception DmispInvalidNodeException is thrown if the node is
    * invalid.  This could be because the host specified by the "hostname"
    * can not be resolved.
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    * @exception DmispMemoryException is thrown if there is a problem
    * allocating or deallocating memory
    * @exception DmispSecurityException is thrown if the operation
    * is not permitted
    * @exception DmispException is thrown if there is a problem with the
    * way the method was called
    */
    native DmiTable dmispNativeListDmiTableForGroup (int handle,
            int componentId, int groupId, int[] attrList) throws
    DmispConnectionException,
    DmispMissingLibraryException,
    DmispInvalidNodeException,
    DmispMemoryException,
    DmispSecurityException,
    DmispException;

    //-----------------------------------------------------------------
    //----------------------   Private methods   ----------------------
    //-----------------------------------------------------------------

    /**
    * Loads all the native libraries required by the Dmisp function.
    *
    * @exception DmispMissingLibraryException if the Java
    * library could not be found or accessed
    */
    private void loadDmispLibraries() throws DmispMissingLibraryException
    {
        // method name used for debugging purposes
        final String methodName = "loadDmispLibraries";
        log.enter (methodName);

        // There is no need to invoke this method if all of the
        // libraries were loaded already
        if (librariesLoaded)
        {
            log.exit(methodName);
            return;
        }

        try
        {
            // Load the shared library for the native calls
            System.loadLibrary(libName);
            log.exit(methodName);
        }
        catch (UnsatisfiedLinkError err)
        {
            log.log(40, "Failed to load the library: " +
                libName);
            log.exit(methodName);
            // Every public method that calls native code goes through here first, so a missing
            // library surfaces as DmispMissingLibraryException rather than UnsatisfiedLinkError.
            throw new DmispMissingLibraryException(MSG_MISSING_LIBRARY);
        }

        librariesLoaded = true;
        log.exit(methodName);
    }

    /**
    * Resets the dmisp handle and the temporary dmisp handle to the unset value.
    *
    */
    private void resetDmispHandle()
    {
            final String methodName = "resetDmispHandle";
            log.enter (methodName);
           log.log(15, "Unset the dmispHandle for: " + this.hostname);
         // Both handles are reset together so a stale newDmiHandle from an earlier register cannot
         // be copied into dmispHandle.
         this.newDmiHandle = new Integer(DMISP_UNSET);
         this.dmispHandle  = DMISP_UNSET;

              log.exit(methodName);
    }

    /**
    * Constructs a key for a DmiTable hashtable lookup
    *
    * @param componentName a String containing the component name
    * @param groupName a String containing the group name
    */
    private String makeComponentGroupKey(String componentName, String groupName)
    {
        // The ':' separator means names containing ':' can yield the same key for different pairs,
        // e.g. "A:B"+"C" and "A"+"B:C" both give "A:B:C".
        return componentName + ":" + groupName;
    }
}
