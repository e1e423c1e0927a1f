package com.hp.mx.config;

import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxBasicEnum;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * This class controls the mx daemons.
 * <br>The toggle of turning on/off these daemons is done in <code>/etc/inittab</code>,
 * after which init is told to reread it.
 * <br>On Windows the domain manager service is started or stopped through <code>net</code>.
 */
public abstract class MxRC
{
	/**
	 * String used to identify this class in output.
	 */
	public static final String TRACER_NAME = "MxRC";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	/**
	 * Location of the <code>/etc/inittab</code>
	 */
	public static final File INITTABFILE = new File("/etc/inittab");
	/**
	 * How to signify a comment in <code>/etc/inittab</code>.
	 */
	public static final String INITTAB_COMMENT_SYMBOL = "#";

	public static final String RESTART = "restart";
	public static final String START = "start";
	public static final String STOP = "stop";

	public static final String AGENTDAEMONS[]  = { "mxagent" };
	public static final String SERVERDAEMONS[] = { "mxdomainmgr", "mxdtf" };
	public static final String ALLDAEMONS[]    = { "mxagent", "mxdomainmgr", "mxdtf" };
	public static final String DEPRECATEDDAEMONS[] = {"mxrmi", "mxlogmgr"};
	public static final ProcessType AGENT  = new ProcessType("agent", AGENTDAEMONS);
	public static final ProcessType SERVER = new ProcessType("server", SERVERDAEMONS);
	public static final ProcessType ALL    = new ProcessType("all", ALLDAEMONS);
	public static final ProcessType OLD 	= new ProcessType("old", DEPRECATEDDAEMONS);
	public static final ProcessType CUSTOM = new ProcessType("custom");

	private static void removeDaemonsFromInittab(ArrayList daemonNames) throws SecurityException
	{
		DEBUG.enter("removeDaemonFromInittab");
        if ( !INITTABFILE.isFile() )
        {
        	DEBUG.exit("removeDaemonFromInittab");
        	return;
        }
        synchronized(INITTABFILE)
        {
			//
			// grep /etc/inittab for all entries that contain any of the daemons
			//
			Collection grepResult =
				MxFileUtil.findLinesWith(INITTABFILE, (String [])daemonNames.toArray(new String[0]));
				
			//
			// Remove all comments from the grep
			//
			for ( Iterator iter = grepResult.iterator(); iter.hasNext(); )
			{
				String line = (String) iter.next();
				// Commented-out entries are left in the file untouched; only live lines that
				// mention a daemon are removed.
				if (line.trim().startsWith(INITTAB_COMMENT_SYMBOL))
					iter.remove();
			}
			//
			// Check the number of elements to remove
			//
			int rmCount = grepResult.size();
			DEBUG.log("Number of entries to remove = "+rmCount);
			// Nothing live to remove means the file is never rewritten and no backup is made.
			if ( rmCount < 1 )
			{
				DEBUG.exit("removeDaemonFromInittab");
				return;
			}		
			//
			// Scan the inittab file and reformat it
			//
			DEBUG.log("Removing daemons from "+INITTABFILE.getAbsolutePath());
			ArrayList inittabArray = new ArrayList();
			BufferedReader orig = null;
			try
			{
				orig = new BufferedReader(new FileReader(INITTABFILE));
				String line = orig.readLine();
				while ( line != null ) 
				{
					DEBUG.log("entry: "+line);
					inittabArray.add(line);
					line = orig.readLine();
				}
			}
			catch (IOException e)
			{
				DEBUG.exit("removeDaemonFromInittab");
				// Read and write failures are both reported as SecurityException so that main
				// prints the administrator hint.
				throw new SecurityException("Insufficient access for the operation on file "+e.getMessage()+".");
			}
			finally
			{
				try {if ( null != orig ) orig.close();} catch (IOException e) {}
			}
			//
			// Remove all the file entries
			//
			for ( Iterator iter = grepResult.iterator(); iter.hasNext(); )
			{
				String line = (String) iter.next();
				DEBUG.log("Removing entry: "+line);
				// Removes only the first line equal to the grepped text, so two identical
				// uncommented lines need two matching grep results to both go.
				inittabArray.remove(line);
			}
			//
			// Write the array to the file
			//
			PrintWriter mod = null;
		    try
		    {
		    	// Backup
				File backup = new File(INITTABFILE.getAbsolutePath()+".bak");
				// Rename before rewriting, so the old contents survive as inittab.bak; the result
				// of renameTo is not checked, so a failed rename goes on to overwrite the file
				// with no backup.
				INITTABFILE.renameTo(backup);

		    	// Secures the path just vacated by the rename, before the FileWriter below creates
		    	// the new file there.
		    	MxFileUtil.secureFile(INITTABFILE, MxFileSecurity.ROOTONLY_FILE);
		    	mod =
		    		new PrintWriter(new BufferedWriter(
						new FileWriter(
							INITTABFILE
							)
		    			));
		    	for (
		    		ListIterator listIter = inittabArray.listIterator();
		    		listIter.hasNext();
		    		)
		    	{
		    		String line = (String) listIter.next();
		    		DEBUG.log("Writing line: "+line);
		    		mod.println(line);
		    	}
		    }
			catch (IOException e)
			{
				DEBUG.exit("removeDaemonFromInittab");
				throw new SecurityException("Insufficient access for the operation on file "+e.getMessage()+".");
			}
	        finally
	        {
	        	if ( null != mod ) mod.close();
	        }
        }

		DEBUG.exit("removeDaemonFromInittab");
	}

	/**
	 * Returns the single digits 1 to 9 not yet used after the identifier as an inittab id, with
	 * "1" on top of the stack. For example, if lines "cms1:..." and "cms3:..." exist, pop yields
	 * "2", then "4".
	 */
	private static Stack getAvailableInittabIDs(String identifier)
	{
		DEBUG.enter("getAvailableInittabIDs");
		Stack availableIDs = new Stack();
	    // Setup the available numbers
	    for (int i = 9; i > 0; i--)
	    	availableIDs.push(String.valueOf(i));
	    DEBUG.log("Starting number of available inittab IDs = "+availableIDs.size());
	    //
	    // Grep for all inittab ID lines in inittab
	    String idArr[] = {identifier};
	    Collection grepResult = MxFileUtil.findLinesWith(INITTABFILE, idArr);

	    // untangle the grep result
	    for ( 
	    	Iterator iter = grepResult.iterator();
	    	iter.hasNext();
	    	)
	    {
	    	String line = (String) iter.next();
	    	line = line.trim();
	    	if ( line.startsWith(identifier) )
	    	{
	    		String tokens[] = line.split(":", 2);
	    		// The id is whatever sits between the identifier and the first colon, so
	    		// "cms12:..." yields "12", which matches no stack entry and frees nothing.
	    		String usedID = tokens[0].substring( identifier.length() );
	    		DEBUG.log("Used ID = "+usedID);
	    		availableIDs.removeElement(usedID);
	    	}
	    	else
	    	{
	    		iter.remove();
	    	}
	    }
		DEBUG.exit("getAvailableInittabIDs");
		return availableIDs;
	}

	/**
	 * Returns a copy of daemonNames without the daemons already present on a line starting with
	 * the identifier; the caller's list is not changed.
	 */
	private static Collection filterDuplicateInittabEntries(String identifier, ArrayList daemonNames)
	{
		DEBUG.enter("filterDuplicateInittabEntries");
		ArrayList addDaemons = (ArrayList) daemonNames.clone();
	    //
	    // Grep for all inittab ID lines in inittab
	    //
		Collection grepResult = MxFileUtil.findLinesWith(INITTABFILE, identifier);

		// Only grep for lines that begin with the mxIdentifier
	    for ( 
	    	Iterator grepIter = grepResult.iterator();
	    	grepIter.hasNext();
	    	)
	    {
	    	String line = (String) grepIter.next();
			line = line.trim();
	    	if ( ! line.startsWith(identifier) )
	    	{
	    		grepIter.remove();
	    	}
	    }

	    if ( grepResult.size() < 1 )
	    {
	    	DEBUG.log("No entries found in inittab.");
			DEBUG.exit("filterDuplicateInittabEntries");
	    	return addDaemons;
	    }

	    Iterator filter = addDaemons.iterator();
	    while ( filter.hasNext() )
	    {
	    	String daemonName = (String) filter.next();
	    	for ( Iterator grep = grepResult.iterator(); grep.hasNext(); )
	    	{
				String entry = (String) grep.next();
				// Does the entry end with the daemon name
	    		if ( entry.endsWith(daemonName) )
	    		{
	    			// equal, remove it from the list
	    			DEBUG.log("Already in inittab: "+daemonName);
	    			filter.remove();
	    			break;
	    		}
	    	}
	    }
		DEBUG.exit("filterDuplicateInittabEntries");

		return addDaemons;
	}

	/**
	 * Appends a respawn entry for each daemon not already listed and whose executable exists under
	 * LBIN. The identifier plus a one-digit id gives four-character inittab ids such as "cms1".
	 */
	private static void addDaemonsToInittab(ArrayList daemonNames) throws SecurityException
	{
		/***
		 * Must be 3 characters in length.
		 */
		final String INITTAB_MXIDENTIFIER = "cms";
		File LBIN_DIR = MxPathProperty.getExpandedPath("LBIN");

		DEBUG.enter("addDaemonToInittab");
		if ( !INITTABFILE.isFile() ) 
		{
			DEBUG.exit("addDaemonToInittab");
			return;
		}

		synchronized(INITTABFILE)
		{
			//
			// Filter out the duplicate entries
			//
			Collection filteredDaemonNames =
				filterDuplicateInittabEntries(INITTAB_MXIDENTIFIER, daemonNames);
		    // Find the Number of IDs needed for our daemons
		    int requiredSize = filteredDaemonNames.size();
		    DEBUG.log("Number of required inittab IDs  = "+requiredSize);
		    if (requiredSize <= 0)
		    {
				DEBUG.exit("addDaemonToInittab");
		    	return;
		    }

			//
			// Check the number of available IDs
			//
		    Stack availableIDs = getAvailableInittabIDs(INITTAB_MXIDENTIFIER);
		    int availableSize = availableIDs.size();
		    DEBUG.log("Number of available inittab IDs = "+availableSize);
		    // Only checked when assertions are enabled; otherwise more than nine entries make pop
		    // throw EmptyStackException.
		    assert( availableSize >= requiredSize);
	      
			//
			// make sure that the daemons exist and add the daemons to /etc/inittab
			//
			DEBUG.log("Adding daemons to " + INITTABFILE.getAbsolutePath());
			Iterator iter = filteredDaemonNames.iterator();
			PrintWriter out = null;
			try
			{
				out = new PrintWriter(new BufferedWriter(new FileWriter(INITTABFILE, true)));
				while ( iter.hasNext() )
				{
					String name = (String) iter.next();
					File daemon = new File(LBIN_DIR, name);
					// Missing executables are skipped without using up an id.
					if ( daemon.isFile() )
					{
						String id = (String) availableIDs.pop();
						// entry format is id:runlevels:action:process
						String entry =
							INITTAB_MXIDENTIFIER + id + ":" +
							"23456" + ":" +
							"respawn" + ":" +
							daemon.getAbsolutePath();
						DEBUG.log("Adding entry: " + entry);
						out.println(entry);
					}
				}
			}
			catch (IOException e)
			{
				throw new SecurityException("Insufficient access for the operation on file "+e.getMessage()+".");
			} 
			finally
			{
				// Any exception from close, including a NullPointerException when the writer was
				// never opened, is ignored, so the original IOException is the one that
				// propagates.
				try { out.flush(); out.close(); } catch (Exception e) {}
			}
		}

		DEBUG.exit("addDaemonToInittab");
	}

	private static ArrayList retrieveDaemonNames(ProcessType processType)
	{
		ArrayList processes = new ArrayList();
		List daemonList;
		
		// With no type given, the daemons follow setup.properties: server daemons first, then
		// agent; if neither is configured the list is empty.
		if (null == processType)
		{
			MxSetupProperty setupProp = new MxSetupProperty();
			boolean isServerSetup = setupProp.isTrue(MxSetupProperty.SERVER_SETUP);
			boolean isAgentSetup = setupProp.isTrue(MxSetupProperty.AGENT_SETUP);
			
			//If the server is configured then add the daemon names for those and then the agent.
			if(isServerSetup)
			{
				daemonList = Arrays.asList(SERVER.getDaemonNames());
				processes.addAll(daemonList);
			}
			if(isAgentSetup)
			{
				daemonList = Arrays.asList(AGENT.getDaemonNames());
				processes.addAll(daemonList);
			}
		}
		else
		{
			String daemonNames[] = processType.getDaemonNames();
			daemonList = Arrays.asList(daemonNames);
			processes.addAll(daemonList);
		}
		
		return processes;
	}

	/**
	 * The action only matters on Windows. Elsewhere inittab has already been edited, and "init q"
	 * makes init start or stop the matching processes.
	 */
	private static void execAction(String action, Collection daemonNames)
	{
		//
		// try to start/stop the daemons specified in inittab
		//
		String command = "/sbin/init q";
		
		String os = System.getProperty("os.name").toLowerCase();
		
		Runtime rt = Runtime.getRuntime();
		
		// Any os.name containing "window", in any case, takes the service path.
		if ( os.matches(".*window.*") )
		{
			command = "net "+action;
			for ( Iterator iter = daemonNames.iterator(); iter.hasNext(); )
			{
				Process process;
				String execString;
				try 
				{
					// on Windows only the domain manager is controlled, through its service
					String serviceName = (String) iter.next();
					// Other daemon names are ignored here, and exec and interrupt failures are
					// swallowed, so the caller never learns whether the service changed state.
					if (serviceName.equalsIgnoreCase("mxdomainmgr"))
					{
						execString = command + " \"HP Systems Insight Manager\"";
					 	process = rt.exec(execString);
					 	process.waitFor();
					}
				}
				catch (IOException e) {}
				catch (InterruptedException e) {}
			}
		}
		else
		{
			// Tell init to reread inittab
			try
			{
				String execString = command;
				Process process = rt.exec(execString);
				process.waitFor();
				// pause for one sec
				sleep(1000);
			}
			catch (IOException e) { }
			catch (InterruptedException e) {} 
		}
	}

	/**
	 * This method takes an action against the daemons specified.
	 * Note <code>ALL</code>, <code>AGENT</code>, <code>SERVER</code>, and <code>CUSTOM</code>.
	 * 
	 * @param action - One of the following: <code>START</code> or <code>STOP</code>.
	 * @param processType - Object defined by this class.
	 */
	public static void daemonAction(String action, ProcessType processType)
	{
		DEBUG.enter("daemonAction");

		ArrayList daemonNames = retrieveDaemonNames(processType);
		
		// Change /etc/inittab
		if ( action.equalsIgnoreCase(START) )
		{
			addDaemonsToInittab(daemonNames);
		}
		else if ( action.equalsIgnoreCase(STOP) )
		{
			removeDaemonsFromInittab(daemonNames);
		}
		else
		{
			assert(false);
		}

		execAction(action, daemonNames);
		
		DEBUG.exit("daemonAction");
	}

	/**
	 * This method takes an action against the daemons specified.
	 * 
	 * @param action - One of the following: <code>START</code> or <code>STOP</code>.
	 * @param daemonNames - Array list of the names of the daemons.
	 */
	public static void daemonAction(String action, ArrayList daemonNames)
	{
		DEBUG.enter("daemonAction");

		// Change /etc/inittab
		if ( action.equalsIgnoreCase(START) )
		{
			addDaemonsToInittab(daemonNames);
		}
		else if ( action.equalsIgnoreCase(STOP) )
		{
			removeDaemonsFromInittab(daemonNames);
		}
		else
		{
			assert(false);
		}

		execAction(action, daemonNames);

		DEBUG.exit("daemonAction");
	}

	/***
	 * Delay the thread.
	 *
	 * @param millis  number of milliseconds to delay
	 */
	public static synchronized void sleep(long millis)
	{
		try { Thread.sleep(millis); } catch (InterruptedException e) { } 
	}

	/**
	 * This routine can be invoked by a console program.  Command line options specify the
	 * action:<br>
	 * <code>"hpsim (start | stop | restart | start_msg | stop_msg)  [" + AGENT + " | " + SERVER + " | " + ALL + "]"</code>
	 */
	public static void main(String[] args)
	{
		try
		{
			final String USAGE =
				"hpsim (start | stop | restart | start_msg | stop_msg)  ["+
				AGENT	+ " | " +
				SERVER	+ " | " +
				ALL		+ "]";

			DEBUG.enter("main");
			// Error check the arguments
			int argc = args.length;
			// Only the option is required; a missing second argument leaves processType null,
			// which selects daemons from setup.properties.
			if ( argc <= 0 )
			{
				System.err.println("ERROR:   Incorrect number of arguments");
				System.err.println(USAGE);
				DEBUG.exit("main");
				System.exit(1);
			}

			// set the tracers output filename
			MxManagerInitialization.initDebug("hpsim");

			ProcessType processType = null;
			// Map these strings into ProcessType objects
			if ( argc > 1 )
			{
				String value = args[1];
				if (value.equalsIgnoreCase(AGENT.toString()))
				{ processType = AGENT; }
				else if (value.equalsIgnoreCase(SERVER.toString()))
				{ processType = SERVER; }
				else if (value.equalsIgnoreCase(ALL.toString()))
				{ processType = ALL; }
				else if (value.equalsIgnoreCase(OLD.toString()))
				{ processType = OLD; }
				else
				{
					// An unrecognised second argument is taken as the first of a list of daemon
					// names. CUSTOM is a shared static, so its names stay set for the rest of the
					// run.
					processType = CUSTOM;
					String daemons[] = new String[argc-1];
					System.arraycopy(args, 1, daemons, 0, argc-1);
					DEBUG.log("custom string of daemons: "+Arrays.toString(daemons));
					processType.setDaemonNames(daemons);
				}
			}

			// do what the arg says
			String option = args[0];
			if (option.equalsIgnoreCase(START))
			{
				daemonAction(option, processType);
			}
			else if (option.equalsIgnoreCase(STOP))
			{
				daemonAction(option, processType);
			}
			else if (option.equalsIgnoreCase(RESTART))
			{
				// Stop runs before start, so entries are removed and then added back with fresh
				// ids.
				daemonAction(STOP, processType);
				daemonAction(START, processType);
			}
			else if (option.equalsIgnoreCase("start_msg"))
			{
				System.out.println("Starting Systems Insight Manager daemons");
				DEBUG.exit("main");
				System.exit(0);
			}
			else if (option.equalsIgnoreCase("stop_msg"))
			{
				System.out.println("Stopping Systems Insight Manager daemons");
				DEBUG.exit("main");
				System.exit(0);
			}
			else
			{
				System.err.println("ERROR:   Invalid option requested: "+option);
				System.err.println(USAGE);
				DEBUG.log("Invalid option: "+option);
				DEBUG.exit("main");
				System.exit(1);
			}
		}
		catch (SecurityException e)
		{
			System.err.println("ERROR:   "+e.getMessage());
			System.err.println("         Only administrator can run this command.");
			DEBUG.exception(e);
			DEBUG.exit("main");
			System.exit(1);
		}		
		catch (Exception e)
		{
			System.err.println("ERROR:   Unexpected Exception: "+e.getMessage());
			System.err.println("         Only administrator can run this command.");
			DEBUG.exception(e);
			DEBUG.exit("main");
			System.exit(1);
		}
		catch (Throwable e)
		{
			System.err.println("ERROR:   Unexpected Exception: "+e.getMessage());
			System.err.println("         Only administrator can run this command.");
			DEBUG.log(e.getMessage());
			DEBUG.exit("main");
			System.exit(1);
		}

		DEBUG.exit("main");
	}

	/**
	 * A simple little enum to represent the groups of daemons
	 * that can be controlled by this class
	 */
	public static class ProcessType extends MxBasicEnum
	{
		private String [] myDaemonNames;
		// private assure that only static objects are used
		private ProcessType (String label, String daemonNames[])
		{
			super(label);
			// The array is kept as given rather than copied, so callers who change an element of a
			// returned array change the group.
			this.myDaemonNames = daemonNames;
		}
		private ProcessType (String label)
		{
			// Daemon names stay null until setDaemonNames is called, so retrieveDaemonNames would
			// fail on an unset CUSTOM.
			super(label);
		}
		public String[] getDaemonNames()
		{
			return this.myDaemonNames;
		}
		public void setDaemonNames(String names[])
		{
			this.myDaemonNames = names;
		}
	}
}
