/*
 * Implements the node command of the command-line client. The assignArgumentValue callbacks record
 * option flags and fill a queue of nodes, either from command-line names or from an XML file.
 * execute() then checks the option combination and resolves the queued nodes: it loads every
 * repository node for a bare listing, merges with repository copies for add or modify, or looks
 * nodes up by name, host or address. It then runs either a remove, or an add/modify followed by
 * any requested listing. Add and modify go to the discovery client, either inline or through a
 * static thread cache configured once from global settings, and the executor polls that cache
 * until it is idle. Per-node problems are printed, and only the first exit code is kept; execute()
 * raises it once all work is done.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.exceptions.MxNoOperationException;
import com.hp.mx.cli.exceptions.MxNonFatalErrorsException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.cli.utilities.MxNodeQueue;
import com.hp.mx.cli.utilities.MxNodeQueueIterator;
import com.hp.mx.cli.utilities.MxQueueNode;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLNodeBinder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Extends MxCoreCLIExecutor, which supplies getSessionClient(), the output and error writers, the
 * output stream, the character encoding field and the XML writer used here. Option callbacks must
 * all run before execute(), because the conflict checks and the branch choices read the flags they
 * set.
 */
public class MxNodeCLIExecutor 
    extends MxCoreCLIExecutor
    implements MxCLIMsgBundleKeys
{
//    ^=== STATIC DATA =========================================================

    static ResourceBundle res = 
        ResourceBundle.getBundle(
            "com.hp.mx.cli.executors.MxNodeCLIExecutor");
    
    // handles loading string keys from properties file
    protected static final MxCLIMsgBundle MSG_BUNDLE = new MxCLIMsgBundle();

//    ^=== DEBUG ===============================================================
    private static final String TRACER_NAME = "MxNodeCLIExecutor";
    /**
     * Most methods bracket their work with enter and exit trace calls, and trace an exception
     * before rethrowing it, so the trace shows where a command stopped.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

//    ^=== CONSTANTS ===========================================================
    /** Value to use in field if value for field is unknown */        
    protected final String LIST_VALUE_UNKNOWN = res.getString("_unknown_");

//    ^=== INSTANCE DATA =======================================================
    protected DiscoveryClient myDiscoveryClient;
    /**
     * Both clients stay null until initializeExecutor() fetches them from the session. Every
     * repository lookup, delete, modify and discovery call below depends on that having happened
     * first.
     */
    protected MxNodeClient myNodeClient;

    /**
     * The option flags are set one at a time by the assignArgumentValue callbacks. Each conflict
     * check there sees only the options handled so far, so the order of options on the command
     * line affects which combinations are rejected.
     */
    protected boolean myAddOption = false;
    protected boolean myModifyOption = false;
    protected boolean myIdentifyOption = false;
    protected boolean myRemoveOption = false;
    protected boolean myNameListOption = false;
    protected boolean myTabularListOption = false;
    protected boolean myDetailedListOption = false;
    protected boolean myFileListOption = false;
    protected boolean myIgnoreRepositoryOption = false;
    /**
     * Set to true by getMxNodeListFromFile, even if the read then fails. addNodesFromFile tests it
     * before giving remove-mode nodes an address as their lookup name.
     */
    protected boolean myExtractedNodesFromXMLFile = false;
    /**
     * Set together with whichever list style is chosen. Several -l values can be given, and each
     * one sets its own style flag while this flag stays true.
     */
    protected boolean myAnyListOption = false;
    /**
     * Becomes true only for positional node arguments. Nodes read from a file or loaded by
     * getAllNodes leave it false, which changes how assignCommandLineNames treats the queue and
     * which -a or -m combinations are rejected.
     */
    protected boolean myAnyNodesOnCommandLine = false;
    /**
     * myNodes is the queue every operation works on. myOtherNodes receives only nodes fetched by
     * the getNodeFromRepositoryBy helpers, and add/modify processes it in a second pass after
     * myNodes.
     */
    protected MxNodeQueue myNodes = new MxNodeQueue();
    protected MxNodeQueue myOtherNodes = new MxNodeQueue();
    protected List myResolvedNodeList;
    protected Thread mySessionKeepAliveThread = null;
    /**
     * Volatile so that the keep-alive loop, running on its own thread, sees the false written by
     * stopSessionKeepAliveThread and leaves its loop.
     */
    protected volatile boolean mySessionKeepAliveThreadActive = false;

    /**
     * Zero means no non-fatal error has happened yet. Each handler writes here only while it is
     * still zero, so the exit code of the first problem wins and later ones are only printed.
     */
    protected int myFirstNonFatalErrorExitCode = 0;

//  Thread cache used for adding nodes
private static int DEFAULT_THREAD_COUNT = 5;
/**
 * Read from MxNodeCLI_SetThreadCount, with a default of 5, and used as the cache size. A
 * non-numeric setting makes Integer.valueOf throw inside the static initializer, so the class
 * fails to load.
 */
private static int iThreadCount = 0;    // set in the static initializer below
/**
 * A single cache shared by every instance in the JVM. The polling wait in
 * performAddOrModifyOperation therefore counts threads in use from any instance, not just this
 * one.
 */
private static ThreadCache AddingNodesHandlerThreadCache;
/**
 * Chooses between handing each node to the thread cache and calling discovery inline in
 * addOrModifyNode. Only the spellings false, disabled and no, in any case, switch it off; a value
 * such as "off" leaves it on.
 */
private static boolean bEnabledAddNodeThreadPool = true;
/**
 * Passed as the wait argument to discovery and to each handler thread, and it decides whether the
 * waiting label is printed. The -w option also writes it, and because the field is static, that
 * value persists for the class in this JVM.
 */
private static boolean bAddNodeWaitflag = false;
private int iTotalNodesToAdd = 0;
/**
 * Incremented once for each node handed to the thread cache. iCurrentThreadsRunning holds the last
 * count of threads in use read by the polling loop.
 */
private int iTotalThreadsStarted = 0;
private int iTotalThreadsInCache = 0;
private int iCurrentThreadsRunning = 0;

private static final String DEFAULT_WAITING_LABEL = "Waiting for node(s) to be added...";
/**
 * Looked up in the message bundle, with the English default used when the key is absent.
 * performOperations prints it before adding only when the wait flag is on.
 */
final String smsgWaitingForNodesToBeAdded = MSG_BUNDLE.getString("MXNODE_WAITING_LABEL",DEFAULT_WAITING_LABEL);


    // Special snooze time values: suspended indefinitely, snooze not allowed, not suspended
    public static final int SNOOZE_FOREVER     = -1;
    /**
     * Sentinels compared with getSnoozeTimeLeft() in listNodeDetailed. Positive values there are
     * minutes left. Negative values other than these two produce no monitoring line at all.
     */
    public static final int SNOOZE_NOT_ALLOWED = -2;
    public static final int SNOOZE_DISABLED    = 0;

//    ^=== STATIC INITIALIZATION ===============================================

    static
    {
        // Get the number of threads to use when adding nodes to discover
        iThreadCount = Integer.valueOf(GlobalSettings.getProperty("MxNodeCLI_SetThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString())).intValue();

        // Should we be using a AddNode thread pool?
        String s1 = GlobalSettings.getProperty("MxNodeCLI_EnableThreadCache", "true");
        // Any value other than these three case-insensitive spellings, including a misspelling,
        // leaves the pool enabled.
        if (s1.equalsIgnoreCase("false") || s1.equalsIgnoreCase("disabled") || s1.equalsIgnoreCase("no"))
                bEnabledAddNodeThreadPool = false;
    
        // Should we be waiting on the AddNode threads to complete?
        String s2 = GlobalSettings.getProperty("MxNodeCLI_EnableWaitForAddNode", "false");
        // Only true, enabled or yes, in any case, turn waiting on; a value such as "on" leaves it
        // off.
        if (s2.equalsIgnoreCase("true") || s2.equalsIgnoreCase("enabled") || s2.equalsIgnoreCase("yes"))
                bAddNodeWaitflag = true;

        // Built and started once, when the class loads. Its size comes from iThreadCount, growth
        // beyond that size is turned off, and initialize() must run last, after the settings are
        // applied.
        AddingNodesHandlerThreadCache = new ThreadCache("MxNode CLI AddNode Thread Cache");
        AddingNodesHandlerThreadCache.setCachesize(iThreadCount);
        AddingNodesHandlerThreadCache.setGrowAsNeeded(false);
        AddingNodesHandlerThreadCache.setIdleTimeout(60000);  // 60 secs expressed in milliseconds
        AddingNodesHandlerThreadCache.initialize();  // Starts the cache manager thread
    }

  
//    ^=== EXECUTOR INHERITED METHODS ==========================================

    /**
     *  Executes CLI operation.
     *  @throws MxException if there is an error responding to client
     *     requests
     */
    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";                

        DEBUG.enter(METHOD_NAME);

        // The base class runs first. The checks below read the flags and the node queue, which
        // must already have been filled by the option callbacks.
        super.execute();

        // The clients must be fetched before any branch below talks to the repository or to
        // discovery.
        initializeExecutor();

        // If there are nodes in the list, but no operation requested...
        // ... then throw an exception
        if( ! myNodes.isEmpty()
            && ! myAddOption 
            && ! myModifyOption
            && ! myRemoveOption
            && ! myAnyListOption ) {
            // Reached when nodes are named but none of -a, -m, -r or -l is given, for example a
            // host name alone. -i by itself does not count as an operation.
            MxNoOperationException e = new MxNoOperationException();
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
            throw e;
        }

        if( myNodes.isEmpty() 
            && ( myAddOption || myModifyOption || myRemoveOption ) ) {
            // The reverse case: an add, modify or remove with no node from the command line or a
            // file. A listing with no nodes is allowed, and lists every node.
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Runs before merging or resolving, because both read what it stores: the address, host or
        // name on each MxNode, and the must-exist mark.
        assignCommandLineNames();

        // Three paths. A listing with an empty queue loads every repository node. Add or modify
        // merges with repository copies unless -z was given. Anything else, meaning a remove or a
        // listing of named nodes, looks each identifier up. When add and list are combined, the
        // add path wins.
        if(    myNodes.isEmpty()
            && myAnyListOption ) {
            getAllNodes();
        } else if( myAddOption || myModifyOption ) {
            if( ! myIgnoreRepositoryOption ) {
                mergeNodesFromRepository();
            }
        } else {
            resolveNodeIdentifierList();
        }

        performOperations();

        // Checked only after all operations have run, so a bad node does not stop the others. The
        // command still ends with the first recorded exit code.
        if( myFirstNonFatalErrorExitCode != 0 ) {
            MxNonFatalErrorsException e = 
                new MxNonFatalErrorsException(myFirstNonFatalErrorExitCode);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }      

    /**
     * Fetches the discovery and node clients from the session. The catch blocks only add trace
     * output; each exception is rethrown unchanged.
     */
    public void initializeExecutor() 
        throws MxException 
    {        
        final String METHOD_NAME = "initializeExecutor()";

        DEBUG.enter(METHOD_NAME);

        try {
            myDiscoveryClient =
                getSessionClient().getDiscoveryClient();
                myNodeClient =
                    getSessionClient().getNodeClient();
        } catch( MxFailedAuthenticationException e ) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch( MxInvalidTransactionException e ) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch( MxObjectPersistenceException e ) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Turns each positional name into node data. With add, with identify, or with no listing, and
     * with neither modify nor remove, the text is read as an address or host. Otherwise (modify,
     * remove, or a listing without add or identify) it becomes the node name and must exist.
     * Entries without a command-line name, such as file nodes, are skipped.
     */
    protected void assignCommandLineNames()
        throws MxException
    {
        final String METHOD_NAME = "assignCommandLineNames()";
        DEBUG.enter(METHOD_NAME);

        if( myAnyNodesOnCommandLine )
        {
            if( ! myModifyOption && ! myRemoveOption 
                && (    ! myAnyListOption 
                     || myAddOption || myIdentifyOption ) )
            {
                MxNodeQueueIterator i = myNodes.iterator();

                while( i.hasNext() )
                {
                    MxQueueNode qn = i.next();
                    if( qn.getCommandLineName() != null )
                    { 
                        MxNode n = qn.getMxNode();
                        if ( n != null )
                        { 
                           // The text is tried as an address first. An error carrying the
                           // octet-out-of-range message key ends the whole command. Any other
                           // failure leaves inetAddress null, so the text is kept as a host name.
                           InetAddress inetAddress = null;
                           try
                           {                
                               // Try to do InetAddress first
                               inetAddress
                                = MxIdentifyUtility.getInetAddressByAddress(qn.getCommandLineName());
                           }
                           catch (MxInvalidIPAddressException e)
                           {                
                              // if InetAddress lookup failed with out of range octet error, fail now
                              if (e.getMessageKey() == "IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE" ) {
                                 DEBUG.exception(e);
                                 DEBUG.exit(METHOD_NAME);
                                 throw e;
                              } // end if
                           } // end catch
                           catch (Exception ignore)
                           {                
                           } // end catch
                           if( inetAddress != null) {
                               MxIdentifyUtility.setIpAddress(n, inetAddress);
                           } else {
                               n.setHostName(qn.getCommandLineName());
                       } // end else
                           // Runs on both branches, whether the text was stored as an address or
                           // as a host name.
                           MxIdentifyUtility.normalize(n);
                    } // end if
                } // end if
            } // end while
        
            } else {

            MxNodeQueueIterator i = myNodes.iterator();

            while( i.hasNext() )
            { 
                MxQueueNode qn = i.next();

                if( qn.getCommandLineName() != null )
                { 
                    MxNode n = qn.getMxNode();

                    if ( n != null )
                    { 
                        n.setName( new MxNodeName(qn.getCommandLineName()));
                        // mergeNodesFromRepository reads this mark. If a marked node is missing
                        // from the repository, it is reported and dropped instead of being treated
                        // as a new node.
                        qn.setNodeMustExistInRepository(true);
                    }
                }
            }
        }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Appends every repository node to myNodes. execute() calls it only when the queue is empty,
     * so no command-line entry can be duplicated.
     */
    protected void getAllNodes() 
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException, 
               MxRemoteException 
    {
        final String METHOD_NAME = "getAllNodes()";                
        DEBUG.enter(METHOD_NAME);

        try {
            List nodeList = myNodeClient.getNodes();

            Iterator i = nodeList.iterator();
            while( i.hasNext() ) {
                MxNode n = (MxNode) i.next();
                MxQueueNode qn = new MxQueueNode(n);
                    myNodes.add(qn);
                }
            } 
        catch( MxInvalidTransactionException e ) 
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * A remove excludes everything else. Otherwise add or modify runs over myNodes and then
     * myOtherNodes, and any listing comes last, so it shows the queue entries as they stand after
     * merging.
     */
    protected void performOperations() 
        throws MxException 
    {
        final String METHOD_NAME = "performOperations()";                
        DEBUG.enter(METHOD_NAME);

        if( myRemoveOption ) {
            performRemoveOperation();
        } else {
            if( myAddOption || myModifyOption ) {
                if (bAddNodeWaitflag)
                    myOutPrintWriter.println(smsgWaitingForNodesToBeAdded);				
                performAddOrModifyOperation(myNodes);
                performAddOrModifyOperation(myOtherNodes);
            }

            if( myAnyListOption ) {
                performListOperation();
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Stops at the first exception that escapes removeNode. Nodes that are not defined are
     * reported inside removeNode and do not stop the loop.
     */
    protected void performRemoveOperation() 
        throws MxException 
    {
        final String METHOD_NAME = "performRemoveOperation()";                
        DEBUG.enter(METHOD_NAME);

        MxNodeQueueIterator i = myNodes.iterator();
        while(i.hasNext()) 
            {
            MxQueueNode qn = i.next();
                try {
                removeNode(qn.getMxNode());
                } 
            catch(MxException e) {
                DEBUG.exception(e);
                DEBUG.exit( METHOD_NAME );
                    throw e;
                }
            }
        DEBUG.exit(METHOD_NAME);    
    }

    /**
     * Does nothing while a thread reference is held. The thread wakes every half lease period and
     * renews the session lease: a 60000 ms lease gives a renewal every 30000 ms. Every error,
     * including interruption, is swallowed, and the loop then re-checks the active flag.
     */
    protected void startSessionKeepAliveThread()
    {
        if( mySessionKeepAliveThread != null ) {
            // thread already running
            return;
        }

        mySessionKeepAliveThread =
            new Thread(
                new Runnable() {
                    public void run() {
                        long sleepPeriod =
                            getSessionClient().getLeasePeriod() / 2L; 
                        while( mySessionKeepAliveThreadActive ) {
                            try {
                                Thread.sleep(sleepPeriod);
                                getSessionClient().renewLease();
                            } catch (Throwable ignore) {}
                        }
                    }
                }
            );
        // Set before start() so that the loop's first check of the flag passes.
        mySessionKeepAliveThreadActive = true;
        mySessionKeepAliveThread.start();
    }

    /**
     * Clearing the flag and then interrupting wakes the thread out of its sleep, so it exits at
     * once instead of after up to half a lease period. The thread reference is kept, so a later
     * start call returns without creating a thread.
     */
    protected void stopSessionKeepAliveThread()
    {
        if( mySessionKeepAliveThread == null ) {
            // thread already stopped or not started
            return;
        }

        mySessionKeepAliveThreadActive = false;
        mySessionKeepAliveThread.interrupt();
    }          

    /**
     * Hands each queued node to addOrModifyNode. The first MxException to escape stops the
     * remaining nodes and also skips the wait below. execute() calls this twice per command, once
     * per queue, so the pool wait can happen twice.
     */
    protected void performAddOrModifyOperation(MxNodeQueue queue)
         throws MxException
     {
         final String METHOD_NAME = "performAddOrModifyOperation()";                
         DEBUG.enter(METHOD_NAME);
         MxNodeQueueIterator i = queue.iterator();

		 DEBUG.log("*** Thread Count is "+iThreadCount);
		 if (bEnabledAddNodeThreadPool)
		     DEBUG.log("*** AddNode Thread Pool is ENABLED");
	     else
		     DEBUG.log("*** AddNode Thread Pool is DISABLED");
			 
		 if (bAddNodeWaitflag)
                    DEBUG.log("*** Wait-on-AddNode-completion is ENABLED");
         else
                    DEBUG.log("*** Wait-on-AddNode-completion is DISABLED");		 

             while(i.hasNext()) 
             {
                DEBUG.log("Getting next Node from Queue...");
                MxQueueNode qn = i.next();
                try 
				{
                    addOrModifyNode(qn);
                } 
				catch(MxException e) 
				   {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                   }
             }

    // Wait until all ThreadCache threads have finished (that is, if thread pooling has been enabled)
    if (bEnabledAddNodeThreadPool)
    {
        int iTimeout = 0;
        DEBUG.log("*** WAITING ON THREAD POOL (for Adding Nodes) TO EMPTY ***");
        // A do-while loop, so there is at least one one-second sleep, even for an empty queue. It
        // ends only when the shared cache reports zero threads in use; there is no time limit.
        do
        {
            try
            {
                // Sleeps before it checks. An interrupted sleep is ignored, and the check still
                // runs.
                Thread.sleep(1000); //  Sleep for one second
            }
            catch(Exception ex)
            {
            }
            iCurrentThreadsRunning = AddingNodesHandlerThreadCache.getThreadsInUse();
         } while (iCurrentThreadsRunning > 0);			
        DEBUG.log("*** THREAD POOL IS EMPTY ***");	 
    }       

        DEBUG.exit(METHOD_NAME);
    }

    protected void performListOperation() 
        throws MxException
    {
        final String METHOD_NAME = "performListOperation()";                
        DEBUG.enter(METHOD_NAME);

        // Precedence when several -l values were given: file output, then tabular, then per node,
        // where a name listing beats a detailed one. For example, -l n together with -l d prints
        // names only.
        if( myFileListOption ) {
            try {
                listNodesInXML();
            } 
            catch(MxXMLFileProcessingException e) {
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
        }
        } else {
            if( myTabularListOption ) {
                listNodesTabular();
            } else {
                MxNodeQueueIterator i = myNodes.iterator();
                while( i.hasNext() ) {
                    MxNode node = i.next().getMxNode();
                    if( myNameListOption ) {
                        listNodeName(node);
                    } else if( myDetailedListOption ) {
                        listNodeDetailed(node);
                    }
                }
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

//    ^=== OTHER INSTANCE METHODS ==============================================              
    
    protected void removeNode(MxNode node)
        throws MxException 
    {
        // Deletes by object ID. A node that is not defined is reported on the error writer, and
        // its exit code is kept only if it is the first. The other listed exceptions are traced
        // and rethrown.
        final String METHOD_NAME = "removeNode()";                
        DEBUG.enter(METHOD_NAME);

        try {
            myNodeClient.deleteNode(node.getObjectID());
        } 
        catch(MxUndefinedNodeException e) 
        {
            myErrPrintWriter.println(e.getLocalizedMessage());
            if( myFirstNonFatalErrorExitCode == 0 ) 
            {
                myFirstNonFatalErrorExitCode = e.getExitCode();
            }
        } 
        catch(MxFailedAuthenticationException e) 
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } 
        catch(MxInvalidTransactionException e) 
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } 
        catch(MxObjectPersistenceException e) 
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } 
        catch(MxNodeIsLockedException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * With the pool enabled, the node is wrapped in a handler thread and handed to the cache. Only
     * the boolean returned by getThread is logged, so this method sees no discovery result on that
     * path. Without the pool, discovery runs inline, with "cli" as the source and the wait flag.
     */
    protected void addOrModifyNode(MxQueueNode qn)
        throws MxException 
    {
        final String METHOD_NAME = "addOrModifyNode()";                

        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Getting next Node from queue...");                
        MxNode node  = qn.getMxNode();
	    String sNodeName = node.getNameString();
	    DEBUG.log("Adding Node: "+sNodeName);				

        if (bEnabledAddNodeThreadPool) 
		{
		     DEBUG.log("Creating AddNode handler Thread...");     
		     MxNodeCLIAddNodeHandlerThread AddNodeThread = new MxNodeCLIAddNodeHandlerThread(node,myDiscoveryClient,bAddNodeWaitflag);
			 
			 DEBUG.log("Starting AddNode handler Thread via getThread()...");     
			 boolean bRetVal = AddingNodesHandlerThreadCache.getThread(AddNodeThread, true, null, 3600);
             DEBUG.log("Return value from getThread() = "+bRetVal);   
		     iTotalThreadsStarted++;
        }
        else 
        {
            try 
            {
                myDiscoveryClient.discoverASystem(node,true,"cli",bAddNodeWaitflag);
            }
            catch( MxInvalidNodeNameException e ) 
            {
                myErrPrintWriter.println(
                    e.getLocalizedMessage() + " " + res.getString("Node_not_added_"));
                if( myFirstNonFatalErrorExitCode == 0 )
                {               
                    myFirstNonFatalErrorExitCode = e.getExitCode();
                }
            }
            catch( MxInvalidIPAddressException e ) 
            {
		        // Sets the exception's locale to the JVM default before its localized message is
		        // built for printing.
		        e.setLocale(Locale.getDefault());
                myErrPrintWriter.println(
                    e.getLocalizedMessage() + " " + res.getString("Node_not_added_"));
                if( myFirstNonFatalErrorExitCode == 0 ) 
                {               
                    myFirstNonFatalErrorExitCode = e.getExitCode();
                }
            }
            catch( MxException e ) 
            {
                DEBUG.exception(e);
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        } //  end else

        DEBUG.exit(METHOD_NAME);
    }

    protected void listNodeName(MxNode node) 
    {
        final String METHOD_NAME = "listNodeName()";                
        DEBUG.enter(METHOD_NAME);
        myOutPrintWriter.println(node.getNameString());
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Prints one header row and one row per node, each column padded to its widest entry plus one
     * space. If the header is 4 characters wide and the longest name is 8, a 4-character name gets
     * 8 - 4 + 1 = 5 spaces after it.
     */
    protected void listNodesTabular() 
    {
        final String METHOD_NAME = "listNodesTabular()";                
        DEBUG.enter(METHOD_NAME);
    
    String HEADER_NODENAME     = res.getString("NAME");
    String HEADER_HOSTNAME     = res.getString("HOST_NAME");
    String HEADER_OSNAME       = res.getString("OS_NAME");
    String HEADER_CREATEDTIME  = res.getString("ADDED_ON");
    String HEADER_IPADDR       = res.getString("IP_ADDRESSES");

    int maxNameLength = HEADER_NODENAME.length();
    int maxHostNameLength = HEADER_HOSTNAME.length();
    int maxOSNameLength = HEADER_OSNAME.length();
    
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    int maxDateLength = HEADER_CREATEDTIME.length();
    
    int maxIpAddrLength = HEADER_IPADDR.length();

    // The count is taken first so that each column array has numNodes + 1 slots, with slot 0 for
    // the header.
    int numNodes = myNodes.size();

    // leave if there are no nodes
    if(0 == numNodes) 
    {
        // With an empty queue, nothing is printed, not even the header row.
        DEBUG.exit(METHOD_NAME);
        return;
    }
    
    String[] nameColumn        = new String[ numNodes + 1];
    String[] hostNameColumn    = new String[ numNodes + 1];
    String[] osNameColumn      = new String[ numNodes + 1];
    String[] createdTimeColumn = new String[ numNodes + 1];
    String[] ipAddressColumn   = new String[ numNodes + 1];

    // the first row holds the column headers
    nameColumn[0]              = HEADER_NODENAME;
    hostNameColumn[0]          = HEADER_HOSTNAME;
    osNameColumn[0]            = HEADER_OSNAME;
    createdTimeColumn[0]       = HEADER_CREATEDTIME;
    ipAddressColumn[0]         = HEADER_IPADDR;

    // Counts data rows. The node being filled goes in slot i + 1, after the header.
    int i = 0;

    MxNode nextNode = null;

    for (MxNodeQueueIterator iterator 
         = myNodes.iterator();
         iterator.hasNext() 
         ;) 
    {
        nextNode = ((MxQueueNode) iterator.next()).getMxNode();

        DEBUG.log(res.getString("nodeName_")+nextNode.getName().toString());
        
        // fill in the node name
        nameColumn[i+1] = nextNode.getName().toString();
        maxNameLength = Math.max(maxNameLength, nameColumn[i+1].length());

        // fill in the host name
        String host = nextNode.getHostName();
        if(null != host) 
        {
            hostNameColumn[i+1] = host.toString();
        } 
        else 
        {
            hostNameColumn[i+1] = LIST_VALUE_UNKNOWN;
        }
        maxHostNameLength = Math.max(maxHostNameLength, hostNameColumn[i+1].length());

        // fill in the os name
        String osName = nextNode.getOSRevisionText();
        // The revision text is preferred. When it is null or shorter than two characters, for
        // example a single "5", the OS name is used instead.
        if( null == osName || osName.length() < 2)
        {
            osName = nextNode.getOSName();
        }
        if(null != osName) 
        {
            osNameColumn[i+1] = osName.toString();
        } 
        else 
        {
            osNameColumn[i+1] = LIST_VALUE_UNKNOWN;
        }
        maxOSNameLength = Math.max(maxOSNameLength, osNameColumn[i+1].length());

        // fill in the created time
        long createdTime = nextNode.getCreatedTime();
        // Checked only when assertions are enabled.
        assert createdTime >= 0;
        // Formatted in the default date-time style of the JVM's locale, so the column width
        // depends on that locale.
        createdTimeColumn[i+1] = dateFormat.format(new Date(createdTime));
        maxDateLength = Math.max(maxDateLength, createdTimeColumn[i+1].length());

        // fill in the IP address list
        List ipAddresses = nextNode.getIPAddressList();
        // Addresses are joined with ", ", so a two-address list prints as the first address, a
        // comma and a space, then the second. A null list prints the unknown label, and an empty
        // list leaves the cell empty.
        ipAddressColumn[i+1] = "";
        if (null != ipAddresses) 
        {
            Iterator iter = ipAddresses.iterator();
            while( iter.hasNext() ) 
            {
                String ipAdr = (String) iter.next();
                ipAddressColumn[i+1] = ipAddressColumn[i+1] + ipAdr;
                if(iter.hasNext()) {
                    ipAddressColumn[i+1] = ipAddressColumn[i+1] + ", ";
                }
            }
        } 
        else 
        {
            ipAddressColumn[i+1] = LIST_VALUE_UNKNOWN;
        }
        maxIpAddrLength = Math.max(maxIpAddrLength, ipAddressColumn[i+1].length());

        i++;

    }// for (MxNodeQueueIterator ....

    // ensure that there are at least 1 characters for spacing between each column
    int maxCharPadArrayLength = Math.max(maxNameLength, maxHostNameLength);
    // The pad array must be as long as the largest padding any cell can need: the widest of the
    // four padded columns plus one. The address column is printed last and never padded, so its
    // width is left out.
    maxCharPadArrayLength = 
        Math.max(maxCharPadArrayLength, maxOSNameLength);
    maxCharPadArrayLength = 
        Math.max(maxCharPadArrayLength, maxDateLength);

    // create a character padding array
    char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
    for(int j = 0; j < maxCharPadArray.length; j++) 
    {
        maxCharPadArray[j] = ' ';
    }
    
    // j = 0 prints the header row; j = 1 up to numNodes prints the nodes in queue order.
    for(int j = 0; j < (numNodes + 1); j++) 
    {

        StringBuffer outBuffer = new StringBuffer(nameColumn[j]);

        // Never larger than the pad array, because each column's maximum is no more than the
        // overall maximum used to size that array.
        int padSize = (maxNameLength - nameColumn[j].length()) + 1;
        outBuffer.append(maxCharPadArray, 0, padSize);
        
        outBuffer.append(hostNameColumn[j]);
        padSize = maxHostNameLength - hostNameColumn[j].length() + 1;
        outBuffer.append(maxCharPadArray, 0, padSize);
        
        outBuffer.append(osNameColumn[j]);
        padSize = maxOSNameLength - osNameColumn[j].length() + 1;
        outBuffer.append(maxCharPadArray, 0, padSize);
        
        outBuffer.append(createdTimeColumn[j]);
        padSize = maxDateLength - createdTimeColumn[j].length() + 1;
        outBuffer.append(maxCharPadArray, 0, padSize);
        
        outBuffer.append(ipAddressColumn[j]);
        
        myOutPrintWriter.println(outBuffer.toString());
        
    }// for (int j = 0; ...

    DEBUG.exit(METHOD_NAME);
    
    }


    /**
     * Prints one labelled line per attribute and ends with a blank line. The name line uses the
     * discovered name, while the preferred name line later uses getName().
     */
    protected void listNodeDetailed(MxNode node) 
    {
        final String METHOD_NAME = "listNodeDetailed()";                
        DEBUG.enter(METHOD_NAME);

        DateFormat dateFormat = DateFormat.getDateTimeInstance();

        MxNodeName nodeName = node.getDiscoveredName();

        myOutPrintWriter.println(
              res.getString("Node_name_") + " " + nodeName.toString());
        myOutPrintWriter.println(
              res.getString("Host_name_") + " " + node.getHostName());

        myOutPrintWriter.print(res.getString("IP_addresses_"));
        List ipAddresses = node.getIPAddressList();
        Iterator i = ipAddresses.iterator();
        while( i.hasNext() ) {
            myOutPrintWriter.print(" " + i.next().toString());
        }
        myOutPrintWriter.println();

        myOutPrintWriter.println(
              res.getString("OS_name_") + " " + node.getOSName());

        myOutPrintWriter.println(
              res.getString("OS_revision_") + " " 
              + node.getOSRevision());

        myOutPrintWriter.println(
              res.getString("OS_revision_text_") + " " 
              + node.getOSRevisionText());

        myOutPrintWriter.println(res.getString("OS_vendor_") 
                                               + " " + node.getOSVendor());
        myOutPrintWriter.print(res.getString("Protocols_"));
        List protocols = node.getProtocolSupportList();
        i = protocols.iterator();
        while(i.hasNext()) {
            myOutPrintWriter.print(" " + i.next().toString());
        }
        myOutPrintWriter.println();

        myOutPrintWriter.println(
              res.getString("GUID_") + " " + node.getGUID().toString());

        myOutPrintWriter.println(
              res.getString("DeviceType_") + " " 
              + node.getDeviceType().toString());

        myOutPrintWriter.println(
              res.getString("DeviceSubType_") + " " 
              + node.getDeviceSubType().toString());

        myOutPrintWriter.println(
              res.getString("Model_") + " " 
              + node.getModel().toString());

        myOutPrintWriter.println(
              res.getString("Added_by_") + " " 
              + node.getCreatedBy()); 

        myOutPrintWriter.println(
              res.getString("Added_on_") + " " 
              + dateFormat.format(new Date(node.getCreatedTime())));

        myOutPrintWriter.println(
              res.getString("Modified_by_") + " " 
              + node.getModifiedBy());

        myOutPrintWriter.println(
              res.getString("Modified_on_") + " " 
              + dateFormat.format(new Date(node.getModifiedTime()))); 

        // Add snooze time remaining to the Node Details
        int iSnoozeMinutesLeft = node.getSnoozeTimeLeft();
        // -1 means suspended with no end. -2 or 0 means not suspended. A positive value is minutes
        // left: the end time is now plus minutes × 60 × 1000, so 90 minutes adds 5,400,000 ms.
        if ( iSnoozeMinutesLeft == SNOOZE_FOREVER )
        {
            myOutPrintWriter.println(
                res.getString("Monitoring_") + " " 
                + res.getString("SuspendedIndefinately_"));
        }
        else if ((iSnoozeMinutesLeft == SNOOZE_NOT_ALLOWED) || (iSnoozeMinutesLeft == SNOOZE_DISABLED))
        {
            myOutPrintWriter.println(
                res.getString("Monitoring_") + " " 
                + res.getString("NotSuspended_"));
        }
        else if (iSnoozeMinutesLeft > 0)
        {
            node.getSnoozeTime();
            long currentTime = System.currentTimeMillis();
            long wakeUpTime = currentTime + 
                (node.getSnoozeTimeLeft()*60*1000);
            MxDateAndTime wakeUpDate = new MxDateAndTime(Locale.getDefault(), wakeUpTime);
            String sSnoozeEndDateTime =  wakeUpDate.getDateTimeStringSIMFormat();
            myOutPrintWriter.println(
                res.getString("Monitoring_") + " " 
                + res.getString("SuspendedUntil_") + " " + sSnoozeEndDateTime);
        }	

        // Finished adding for snooze time remaining


        myOutPrintWriter.println(
              res.getString("OS_Description_") + " " + node.getOSNameStr());

        myOutPrintWriter.println(
              res.getString("Preferred_Node_Name_") + " " + node.getName());

        myOutPrintWriter.println(
              res.getString("Sys_Description_") + " " + node.getSysDescription());

        myOutPrintWriter.println(
              res.getString("Location_") + " " + node.getLocation());		

        // System Name lock flag
        boolean bSystemNameOverrideFlag = node.getDefaultsMask(1073741824);  //  0x40000000

        // Prints Yes or No according to what getDefaultsMask returns for the single flag value
        // passed.
        if(bSystemNameOverrideFlag==true) 
        {
                myOutPrintWriter.println(
                  res.getString("System_Name_Locked_") + " " + res.getString("Yes_"));
        }
        else
        {
                myOutPrintWriter.println(
                  res.getString("System_Name_Locked_") + " " + res.getString("No_"));
        }

        // System Attributes lock flags
        boolean bAttributOverrideFlag = node.getDefaultsMask(8351744);  //  0x7F7000

        // The same Yes/No output as above, for the system attributes flag value.
        if(bAttributOverrideFlag==true) 
        {
                myOutPrintWriter.println(
                  res.getString("System_Attributes_Locked_") + " " + res.getString("Yes_"));
        }
        else
        {
                myOutPrintWriter.println(
                  res.getString("System_Attributes_Locked_") + " " + res.getString("No_"));
        }

        // Check and add Client Attributes to output
        MxNameValuePair[] clientAttributes = node.getClientAttributes();
        // Each client attribute is printed as its name, a colon and a space, then its value, in
        // array order.
        for(int n=0; n < clientAttributes.length; n++) 
        {
                myOutPrintWriter.println(clientAttributes[n].getName() + ": " +
                                         clientAttributes[n].getValue());
        }        
        // Finished adding the Client Attributes to output

        myOutPrintWriter.println();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Collects the MxNode of each queue entry, in order, and writes the list as XML to the output
     * stream through the inherited writer, using a node binder.
     */
    protected void listNodesInXML() 
        throws MxXMLFileProcessingException 
    {
        final String METHOD_NAME = "listNodesInXML()";                
        DEBUG.enter(METHOD_NAME);

        List finishedMxNodeList = new LinkedList();
        MxNodeQueueIterator i = myNodes.iterator();
        while(i.hasNext()) 
            {
        finishedMxNodeList.add(i.next().getMxNode());
        }

        MxXMLNodeBinder binder = new MxXMLNodeBinder();
        try 
            {
        convertAndWriteObjectListToXMLFile(
              finishedMxNodeList, myOutPrintStream, binder);
            } 
        catch(MxXMLFileProcessingException e) {
        DEBUG.exception(e);
        DEBUG.exit( METHOD_NAME );
        throw e;
            }

        DEBUG.exit(METHOD_NAME);        
    }

    /**
     * -b is accepted only when -l f was processed earlier: "-l f -b X" works, while "-b X -l f" is
     * rejected. -f reads its file at once, so -r must already be set for the remove-specific
     * naming to apply. -l is rejected once -r is set.
     */
    public void assignArgumentValue(int option, String value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        
        switch( option ) 
        {
            case 'b':
                if( myFileListOption ) {
                    myCharEncoding = value;
                } else {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                break;
            case 'f':
                addNodesFromFile(value);
                break;
            case 'l':
                if( myRemoveOption ) 
                {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                assignListArgumentValue(value);
                break;
            default:
                MxInvalidOptionException e = 
                    new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit( METHOD_NAME );
                throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Each positional argument becomes a queue entry with a blank MxNode, which
     * assignCommandLineNames fills in later. It is rejected when both -a and -m are already set;
     * the two flags alone are accepted in the boolean callback until a node is named.
     */
    public void assignArgumentValue(String value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(String)";
        DEBUG.enter(METHOD_NAME);

        if( myAddOption && myModifyOption ) 
        {
            MxAmbiguousArgumentsException e = 
                new MxAmbiguousArgumentsException(
                    "\"" + value + res.getString("_with_both") 
                    + "-" + 'a' + res.getString("and_")
                    + 'm');
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
          
        MxQueueNode queueNode = new MxQueueNode();
        queueNode.setCommandLineName(value);
        queueNode.setMxNode(new MxNode());
        myNodes.add(queueNode);
        myAnyNodesOnCommandLine = true;

        DEBUG.exit(METHOD_NAME);
    }            

    /**
     * The conflict checks use only the flags set so far. -a is rejected after -r, or after -m once
     * a node is named. -m mirrors that rule. -r is rejected after -a, -m, -i or any -l. -w writes
     * the static wait flag, and -z skips the repository merge.
     */
    public void assignArgumentValue(int option, boolean value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,boolean)";
        DEBUG.enter(METHOD_NAME);
        switch( option ) 
        {
            case 'a':
                if( (myAnyNodesOnCommandLine && myModifyOption) 
                    || myRemoveOption) 
                {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                myAddOption = value;
                break;
            case 'z':
                myIgnoreRepositoryOption = value;
                break;
        case 'w':
                bAddNodeWaitflag = value;
                break;
            case 'i':
                if( myRemoveOption ) 
                {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                myIdentifyOption = value;
                break;
            case 'm':
                if( (myAnyNodesOnCommandLine && myAddOption) 
                    || myRemoveOption ) 
                {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                myModifyOption = value;
                break;
            case 'r':
                if( myAddOption 
                    || myModifyOption 
                    || myIdentifyOption 
                    || myAnyListOption ) 
                {
                    MxInvalidOptionException e = 
                        new MxInvalidOptionException((char) option);
                    DEBUG.exception(e);
                    DEBUG.exit( METHOD_NAME );
                    throw e;
                }
                myRemoveOption = value;
                break;
            default:
                MxInvalidOptionException e = 
                    new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit( METHOD_NAME );
                throw e;
        }
        DEBUG.exit(METHOD_NAME); 
    }

    /**
     * Queues every node read from the file. For a remove, a node with an empty host name and a
     * non-empty name, including the literal "undefined", gets its first IP address as its
     * command-line name. resolveNodeIdentifierList looks nodes up by that name.
     */
    protected void addNodesFromFile(String filename)
        throws MxException 
    {
        final String METHOD_NAME = "addNodesFromFile(String)";
        DEBUG.enter(METHOD_NAME);

        List nodeList = null;
        try {
            nodeList = getMxNodeListFromFile(filename);
        } catch(MxException e) {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        ListIterator iterator = nodeList.listIterator();
        while(iterator.hasNext()) {
            MxNode node = (MxNode) iterator.next();
            MxQueueNode queueNode = new MxQueueNode(node); 
            if (myRemoveOption)
            { 
                if (myExtractedNodesFromXMLFile)
                {
                    String sName = node.getNameString();
                    String sHostName = node.getHostName();
                    // Both branches require an empty host name. The first branch takes a name of
                    // "undefined" in any case; the second takes any other non-empty name. A node
                    // with an empty name gets no command-line name.
                    if ( (myExtractedNodesFromXMLFile) 
                        && (sName.equalsIgnoreCase("undefined")) 
                        && ( sHostName.length() == 0) ) 
                        {
                            // this is an empty node set it's command name to the value so it can be found
                            // take the first address from the list
                            String sIPAddress = node.getIPAddress(0);
                            queueNode.setCommandLineName(sIPAddress);
                        } 
                    else if ( ( sName.length() > 0)
                        && (! sName.equalsIgnoreCase("undefined")) 
                        && ( sHostName.length() == 0) ) 
                        {
                        // hostname is empty and name isn't undefined
                        // then take the first address from the list
                        String sIPAddress = node.getIPAddress(0);
                        queueNode.setCommandLineName(sIPAddress);
                    }
                }
            }
            myNodes.add(queueNode);
        }

        DEBUG.exit(METHOD_NAME);
    }

    protected List getMxNodeListFromFile(String filename)
        throws MxException 
    {
        final String METHOD_NAME = "getNodeListFromFile(String)";
        DEBUG.enter(METHOD_NAME);

        // Set before reading, so the flag stays true even when the read fails.
        myExtractedNodesFromXMLFile = true;
        
        List nodeList;

        // "-" reads the node list from standard input
        try {
            MxXMLNodeBinder binder = new MxXMLNodeBinder();
            MxXMLFileHandler handler = new MxXMLFileHandler(binder);
            InputStream reader;
            // The name is compared exactly, so only a lone "-" selects standard input.
            if( filename.equals("-") ) {
                reader = System.in;
            } else {
                reader = new FileInputStream(filename);
            }                                
            nodeList = handler.read(reader);
        } catch( FileNotFoundException e ) {
            // A missing file becomes an MxFileNotFoundException carrying the file name. Other
            // MxException failures from the XML handler are traced and rethrown as they are.
            MxFileNotFoundException e1 = 
                new MxFileNotFoundException(filename);
            DEBUG.exception(e1);
            DEBUG.exit( METHOD_NAME );
            throw e1;
        } catch (MxException e ) {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return nodeList;
    }            

    protected void assignListArgumentValue(String value)
        throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "assignListArgumentValue(String)";
        DEBUG.enter(METHOD_NAME);

        // The values are exact and case-sensitive: n, t, d and f. Anything else, "T" for instance,
        // throws an invalid-argument error. Repeating -l adds one style flag per value.
        if( value.equals("n") ) 
        {
            myNameListOption = true;
            myAnyListOption = true;
        } 
        else if( value.equals("t") ) 
        {
            myTabularListOption = true;
            myAnyListOption = true;
        } 
        else if( value.equals("d") ) 
        {
            myDetailedListOption = true;
            myAnyListOption = true;
        } 
        else if( value.equals("f") ) 
        {
            myFileListOption = true;
            myAnyListOption = true;
        } 
        else 
        {
            MxInvalidArgumentException e = 
                new MxInvalidArgumentException(value);
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        DEBUG.exit(METHOD_NAME); 
    }            

    private MxQueueNode getNodeFromRepositoryByName(String name)
    {
        MxNode n;
        try
        {
            // Any exception from the lookup returns null and queues nothing. On success, the node
            // is fetched locked when modifying, and it joins myOtherNodes, so the second
            // add/modify pass processes it.
            n = myNodeClient.getNode( new MxObjectID( new MxNodeName(name) ), myModifyOption );
        }
        catch( Exception e )
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    public MxQueueNode getNodeFromRepositoryByHostname(String hostname)
    {
        MxNode n;
        try
        {
            // Same pattern as the name lookup, keyed by host name: null on any failure, otherwise
            // the node is queued in myOtherNodes.
            n = myNodeClient.getNodeByHostName( hostname, myModifyOption );
        }
        catch( Exception e )
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    public MxQueueNode getNodeFromRepositoryByGUID(MxGUID guid)
    {
        MxNode n;
        try
        {
            // Same pattern, keyed by GUID: null on any failure, otherwise the node is queued in
            // myOtherNodes.
            n = myNodeClient.getNode( new MxObjectID( guid ), myModifyOption );
        }
        catch( Exception e )
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    /**
     * For each queued node whose name passes isSet, the matching repository node is fetched,
     * locked when modifying. Queue data is merged into that copy, and the queue entry then points
     * at it. A node that is not defined keeps its parsed data and is added as new, unless it is
     * marked must-exist. Locked or missing must-exist nodes are reported and collected for
     * removal.
     */
    protected void mergeNodesFromRepository() 
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException, 
               MxRemoteException 
    {
        final String METHOD_NAME = "mergeNodesFromRepository()";                
        DEBUG.enter(METHOD_NAME);
    
        MxNodeQueueIterator nodeQueueIterator = myNodes.iterator();
        MxNodeQueue removeTheseNodes = new MxNodeQueue();

        while( nodeQueueIterator.hasNext() ) 
        {
            MxQueueNode qn = nodeQueueIterator.next();
            MxNode nodeFromQueue = qn.getMxNode();
        
            if( MxIdentifyUtility.isSet( nodeFromQueue.getNameString(), true ) ) 
            { 
                MxNode nodeFromRepository = null;
                try 
                {
                    if (myAddOption) {
                        // On add, the GUID is cleared, so the lookup below cannot match by GUID.
                        nodeFromQueue.getObjectID().setGUID(null);
                    }
                    nodeFromRepository = 
                        myNodeClient.getNode(
                            nodeFromQueue.getObjectID(), myModifyOption); 
                } 
                catch( MxUndefinedNodeException e ) 
                { 
                    // Only nodes named for modify carry this mark. For them, a missing node is an
                    // error that removes the entry; an unmarked node simply stays queued as a new
                    // node.
                    if ( qn.getNodeMustExistInRepository() ) 
                    {
                        myErrPrintWriter.println(
                            e.getLocalizedMessage() 
                            + res.getString("Node_ignored")); 
                        removeTheseNodes.add(qn);
                        if( myFirstNonFatalErrorExitCode == 0 ) 
                        {
                            myFirstNonFatalErrorExitCode = e.getExitCode();
                        }
                    }
                    continue;
                } 
                catch( MxNodeIsLockedException e ) 
                { 
                    myErrPrintWriter.println(
                        res.getString("Node") 
                        + nodeFromQueue.getNameString() 
                        + res.getString("_is_locked_by_another"));
                    // Removal is deferred to the loop at the end, so the queue is not changed
                    // while it is being iterated.
                    removeTheseNodes.add(qn);
                    if( myFirstNonFatalErrorExitCode == 0 ) {
                        myFirstNonFatalErrorExitCode = e.getExitCode();
                    }
                    continue;
                }
                catch( MxFailedAuthenticationException e ) 
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } 
                catch( MxInvalidTransactionException e ) 
                { 
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }

                if (!myModifyOption) 
                { 
                    try 
                    { 
                        String sNodeName = nodeFromQueue.getNameString();
                        nodeFromRepository.setName( new MxNodeName( sNodeName ) );
                    } 
                    catch( MxInvalidNodeNameException e ) 
                    {
                        assert false;
                    }

                }

                // The queue's host name is copied over the repository value before the merge,
                // whatever that value is.
                nodeFromRepository.setHostName ( nodeFromQueue.getHostName() );             
				nodeFromRepository.mergeNodeData( nodeFromQueue, true );

				// when modifying, update the node in the database directly
				if( myModifyOption ) 
				{
					// When modifying, the preferred name is taken from the queue, and an invalid
					// name is skipped. The node is then written straight to the repository. A
					// failure there is only logged, and processing goes on with the address merge.
					String sNodeName = nodeFromQueue.getNameString();
					try
					{
						nodeFromRepository.setPreferredNodeName(sNodeName);
					}
					catch (MxInvalidNodeNameException e1)
					{
						// an invalid name is ignored
					}
					try
					{
		                DEBUG.log( "Calling modifyNode() to update database directly" );
					    myNodeClient.modifyNode(nodeFromRepository,false);
					}
					catch (Exception e)
					{
		                DEBUG.log( "*** Error from modifyNode() ***" );					   
						DEBUG.exit( METHOD_NAME );
					}
				}

                // add the IP addresses of the queue node to the repository node
                Iterator iter = nodeFromQueue.getIPAddressList().iterator();
                // Each address on the queue node is added to the repository copy.
                while( iter.hasNext() ) 
                {
                    String curIp = (String)iter.next();
                    nodeFromRepository.addIPAddress( curIp );
                }

			    // IPX addresses are copied only when the list exists and is non-empty.
			    if ( ( nodeFromQueue.getIPXAddressList() != null ) && (nodeFromQueue.getIPXAddressList().size() > 0) )
			    {
                    iter = nodeFromQueue.getIPXAddressList().iterator();
                    while( iter.hasNext() ) 
                    {
                        String curIpx = (String)iter.next();
                        nodeFromRepository.addIPXAddress( curIpx );
                    }
				} 

                if (!myModifyOption)
			    {			   
				    // Update the node name of the new node
				    if (! nodeFromQueue.getName().equals("") )
				    { 
 				        try
				        { 
						    nodeFromRepository.setName( nodeFromQueue.getName() ); 
					    } 
					    catch( Exception e )
					    {
		                    DEBUG.exception(e);
					        DEBUG.exit( METHOD_NAME );
					    }
				    }  
                } 

	            // Swaps the repository copy into the queue entry, passing myModifyOption, so the
	            // add/modify pass works on the merged node.
	            qn.setMxNode(nodeFromRepository, myModifyOption);
            }
        }
        
        // Runs after the main loop, removing the locked nodes and the missing must-exist nodes
        // collected above.
        nodeQueueIterator = removeTheseNodes.iterator();
        while( nodeQueueIterator.hasNext() ) 
        {
            myNodes.remove(nodeQueueIterator.next());
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Used for removes and for listings of named nodes. Each command-line identifier is looked up
     * as a node or host name without a lock. If no node matches and the identifier parses as an
     * address, its host name is looked up and the search is retried. Otherwise an undefined-node
     * error for that identifier ends the command.
     */
    private void resolveNodeIdentifierList()
        throws MxException
    {
        MxNodeQueueIterator iter = myNodes.iterator();
        while( iter.hasNext() ) {
            MxQueueNode queueNode = iter.next();
            String nodeIdentifier = queueNode.getCommandLineName();
            MxNode node = null;
            try {
                node =
                    myNodeClient.getNodeByNodeOrHostName(
                        nodeIdentifier, false /* don't lock node */
                    );
            } catch( MxUndefinedNodeException e ) {
                InetAddress ipObject = null;
                try {
                    ipObject =
                        MxIdentifyUtility.getInetAddressByAddress(
                            nodeIdentifier
                        );
                } catch( MxInvalidIPAddressException ex ) {
                MxUndefinedNodeException ex1 =
                   new MxUndefinedNodeException(nodeIdentifier);
                    throw ex1;
                }
                // The host name comes from the InetAddress for the parsed address. If that second
                // lookup also fails, its exception propagates out of the method.
                String hostName = ipObject.getHostName();
                node =
                    myNodeClient.getNodeByNodeOrHostName(
                        hostName, false /* don't lock node */
                    );
            }
            queueNode.setMxNode(node, true);
        }
    }

}
