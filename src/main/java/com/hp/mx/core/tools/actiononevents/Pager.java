/*
 * Starts the paging program as a child process for each page request and keeps every started
 * process in one shared list. sendPage turns the tool parameters into an argument array, launches
 * the program, attaches two PagerStatusLogger threads to its error and output streams, and records
 * the process. The single Pager object made by getDefaultPager owns the cleanup. A timer task
 * drops and destroys finished processes every three minutes, and a shutdown hook destroys any
 * still listed when the JVM exits. Cleanup only happens once getDefaultPager has been called,
 * because sendPage is static and never creates the Pager itself.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Launches the paging executable and keeps track of the running paging processes.
 */
public class Pager implements Runnable
{
    protected static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");
    
    private static Pager thePager = null;
    /**
     * This list is shared by sendPage, the CheckProcs sweep and the shutdown hook, which may each
     * run on a different thread.
     */
    private static Vector pagerProcList = new Vector( 5 );
    /**
     * The program is looked up under the LBIN path property each time a page is sent.
     */
    private static final String PAGING_EXE = "paging.exe";
    
    /**
     * This constructor has to be protected, enforcing use of the
     * getDefaultPager() method to instantiate the object. */
    protected Pager()
    {
        // Register shutdown hook to clean up the Pager processes.
        Runtime.getRuntime().addShutdownHook( new Thread( this ) );
        
        // Check every 3 mins for completed pager processes
        Timer t = new Timer();
        // The first check runs 180000 ms (three minutes) after construction, then again every
        // 180000 ms.
        t.schedule( new CheckProcs(), 180000, 180000 );
    }
    
    class CheckProcs extends TimerTask
    {
        public void run()
        {
            // Finished processes are gathered here and removed only after the scan. Removing from
            // pagerProcList while its iterator is open would make the iterator throw
            // ConcurrentModificationException.
            Vector completedProcs = new Vector( 5 );
            
            ListIterator iter = pagerProcList.listIterator();
            while( iter.hasNext() )
            {
                try
                {
                    Process p = (Process)iter.next();
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, so a normal return means the process has exited.
                    p.exitValue();
                    // if no exception was thrown the process has completed
                    completedProcs.add( p );
                }
                catch( Exception ex )
                {
                    // an IllegalThreadStateException is expected if the
                    // process hasn't completed yet so continue
                    if( ex instanceof IllegalThreadStateException )
                        continue;
                    // Any other exception ends this scan early. Processes already found finished
                    // are still removed below, and the rest wait for the next run.
                    myDebug.exception( ex );
                    break;
                }
            }
            
            ListIterator completedProcsIter = completedProcs.listIterator();
            while( completedProcsIter.hasNext() )
            {
                Process p = (Process)completedProcsIter.next();
                pagerProcList.remove( p );
                p.destroy();
            }
        }
    }
    
    /** Method to facilitate the destruction of all outstanding pager processes when
    *  the app using this class goes away.  This cleanly kills all outstanding pager
    *  processes.
    */
    public void run()
    {
        // This flag is cleared on the first failure, so the completion message prints only when
        // every listed process was destroyed.
        boolean done = true;
        
        System.out.println( "Shutting down Pager process..." );
        
        ListIterator iter = pagerProcList.listIterator();
        while( iter.hasNext() )
        {
            try
            {
                ((Process)iter.next()).destroy();
            }
            catch( Exception ex )
            {
                System.out.println( "Could not shutdown pager process : " +
                ex.getLocalizedMessage() );
                done = false;
                // The first failing destroy stops the loop, so later processes in the list are not
                // destroyed here.
                break;
            }
        }
        
        if( done )
            System.out.println( "Pager process shutdown completed." );
    }
    
    
    
    /** Fetch the shared pager object, creating it on first use.
    */
    public static Pager getDefaultPager()
    {
        // Creates the Pager, and with it the timer and shutdown hook, on the first call only;
        // later calls return the same object.
        if( thePager == null )
            thePager = new Pager();
        
        return thePager;
    }
    
    
    
    /** Launches the paging executable with the options taken from the
    *   tool parameters and logs its output.
    */
    public static boolean sendPage( CommandToolParameters params )
    {
        // command is only a readable copy for logging. The process is started from cmdArgs, so
        // each value is passed as one argument without shell quoting.
        StringBuffer command = new StringBuffer( 1024 );
        List<String> cmdArgs = new ArrayList<String>();
        try
        {
            String exePath = MxPathProperty.getExpandedFilePath( "LBIN",
            PAGING_EXE ).getAbsolutePath();
            command.append( exePath );
            cmdArgs.add( exePath );
            command.append( " -p " );
            command.append( params.getArgumentValue( 1 ) );
            cmdArgs.add( "-p" );
            cmdArgs.add( params.getArgumentValue( 1 ) );
            
            // Argument 2 is optional: when it is blank after trimming, both the -i option and its
            // value are left out.
            if( !params.getArgumentValue( 2 ).trim().equals( "" ) )
            {
                command.append( " -i " );
                command.append( params.getArgumentValue( 2 ) );
                cmdArgs.add( "-i" );
                cmdArgs.add( params.getArgumentValue( 2 ) );
            }
            
            command.append( " -c " );
            command.append( params.getArgumentValue( 3 ) );
            cmdArgs.add( "-c" );
            cmdArgs.add( params.getArgumentValue( 3 ) );
            
            command.append( " -b " );
            command.append( params.getArgumentValue( 4 ) );
            cmdArgs.add( "-b" );
            cmdArgs.add( params.getArgumentValue( 4 ) );
            
            command.append( " -d " );
            command.append( params.getArgumentValue( 5 ) );
            cmdArgs.add( "-d" );
            cmdArgs.add( params.getArgumentValue( 5 ) );
            
            command.append( " -j " );
            command.append( params.getArgumentValue( 6 ) );
            cmdArgs.add( "-j" );
            cmdArgs.add( params.getArgumentValue( 6 ) );
            
            command.append( " -n " );
            command.append( params.getArgumentValue( 7 ) );
            cmdArgs.add( "-n" );
            cmdArgs.add( params.getArgumentValue( 7 ) );
            
            // The message, argument 8, goes last with no option letter. The quotes appear only in
            // the logged string; cmdArgs passes the message as a single element even if it
            // contains spaces.
            command.append( " \"" );
            command.append( params.getArgumentValue( 8 ) );
            command.append( "\"" );
            cmdArgs.add( params.getArgumentValue( 8 ) );
            
            Process p = Runtime.getRuntime().exec( cmdArgs.toArray( new String[cmdArgs.size()] ) );
            
            // Both streams are drained on their own threads so the child does not stall on a full
            // pipe. Only the error-stream logger parses status lines.
            PagerStatusLogger errHandler = new PagerStatusLogger(p.getErrorStream(),true);
            PagerStatusLogger outHandler = new PagerStatusLogger(p.getInputStream(),false);
            
            errHandler.start();
            outHandler.start();
            
            // The process is listed only after its loggers start, so the periodic sweep and the
            // shutdown hook can find it.
            pagerProcList.add( p );
            
            myDebug.log(15, "launched " + command.toString() );
            return true;
        }
        catch( IOException ex )
        {
            // An IOException, such as exec failing to start the program, is logged and reported as
            // false. Any other exception reaches the caller.
            myDebug.exception( ex );
            myDebug.log(15, "could not launch " + command.toString() );
        }
        
        return false;
    }
}
