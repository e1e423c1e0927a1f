/*
 * Keeps a shared table of named debug subsystems and prints a message only when that subsystem or
 * the global "GlobalEnable" subsystem passes the level check. On the server,
 * initializeServerSideDebugs loads a settings file whose entries are "enabled,level,description"
 * strings, and log re-reads that file at most every 15 seconds. On the applet,
 * initializeAppletSideDebugs loads the same kind of settings through WbemApplet instead.
 * Subsystems fetched before initialization are held back and written to the settings once it is
 * done. Log output always goes to the console and, when the "File" subsystem is enabled on the
 * server, also to a log file. A second, "alternate" settings table can be loaded and saved on its
 * own without touching the live subsystems.
 */
package com.hp.mx.utilities;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * DebugOutput provides a simple way to log output that can be environment dependent.
 * Messages go to the standard console and, if the "File" subsystem is enabled on the
 * server, also to a log file.  Subsystem levels are kept in a properties file.
 *
 * Ex Usage:
 *
    if (myDebugger == null) {
        myDebugger = DebugOutput.getDebugSubsystem("CollectionClient");
    }
    DebugOutput.log(myDebugger,0, "checkCollectionModification getting collection "+ id + " is not here");
*
*/
public class DebugOutput {
		//keep a flag saying if we are a dev switch
		private static boolean isDevMode = false;  //   init to false
		public static boolean debugEnabled = true;		//for devmode

   /** subsystems are kept as objects here and stored as string,string in a property file  **/
    private static Hashtable ourSubSystems = new Hashtable();
    /**
     * Holds subsystems registered through addToProps before any settings were loaded; the server
     * initializer writes each one to the settings file and then clears this table.
     */
    private static Hashtable ourStartupSubSystems = new Hashtable();
    /**
     * Subsystems parsed from whichever alternate settings file was last chosen; this table is
     * rebuilt on each setAlternateDebugSettingFile call and never feeds the live level checks.
     */
    private static Hashtable ourAlternateSubSystems = new Hashtable();

    /**
     * On the server this is a DebugProperty, which is why the server-only paths cast it; on the
     * applet it is a plain Properties, and those paths are guarded by onServer or isServer before
     * any cast.
     */
    private static Properties ourDbgProperties;
    private static DebugProperty ourAlternateProperties;
	/**
	 * Null means no log file is open; setupDebugLogFile opens and closes it, and log clears it
	 * after a failed write.
	 */
	private static PrintWriter writer = null;
    private static boolean isServer = false;
    /**
     * A single shared monitor, so the console line and the file line of one message are not split
     * by another thread's message.
     */
    private static Integer lockObj = new Integer(0);
    /**
     * Becomes true after server initialization or after the applet settings load succeeds; until
     * then log prints nothing and addToProps only buffers.
     */
    private static boolean isDbgInitted = false;
    /**
     * Set after a SecurityException in addToProps; from then on server-side registrations only
     * update the in-memory properties and no longer call addProperty or modifyProperty.
     */
    private static boolean propFileAccessError = false;
    //applet side debugs
    public static final String UIDEBUG_FILE_NAME = "appletdebugsettings";

	/**
	 * Root-relative folder of the applet settings file, resolved under the WEBADMIN location when
	 * the alternate file "appletdebugsettings" is selected.
	 */
	public static final String APPLETDEBUG_PATH = "webapps/ROOT/ui/classes/";
    //server side debugs
    public static final String SERVER_DEBUG_PATH = "debugsettings/";
    public static final String DEBUG_SETTING_EXTENSION = ".props";

    private static final String DEFAULT_DEBUG_FILE_NAME = "debug_output";
	public static final String DEFAULT_DEBUG_EXTENSION = ".dbg";
   /**
    * Base name shared by the server settings file and the log file: for "core", settings come from
    * CONFIG debugsettings/core.props and the log goes to LOG core.dbg.
    */
   private static String ourCurrentDebugFileName = DEFAULT_DEBUG_FILE_NAME;

    public static final String GLOBAL_ENABLEALL_DEBUG = "GlobalEnable";
    /** turn this on and timestamps will show
	 **/
    public static final String GLOBAL_TIMESTAMP_DEBUG = "TimeStampDebugs";
	/**
	 * Name of the subsystem whose enabled state decides whether setupDebugLogFile keeps a log file
	 * open.
	 */
	public static final String GLOBAL_FILEOUT_DEBUG = "File";
	/**
	 * When this subsystem is enabled, a MM-dd-yyyy-HH-mm-ss stamp is put into the log file name,
	 * so each new file gets a new name instead of reusing the same one.
	 */
	public static final String GLOBAL_UNIQUE_FILEOUT_DEBUG = "FileUnique";
	private static DebugSubsystem timeStampDebug = null;
	private static DebugSubsystem fileWriter = null;
	private static DebugSubsystem uniqueLogFile = null; //create log file name using date stamp
	/**
	 * Checked in log before the caller's own subsystem, so enabling it at some level lets matching
	 * messages of every subsystem through.
	 */
	protected static DebugSubsystem globalEnable  = null;

    //track time since last we verified, so that we don't load the file if it hasn't been updated.
    private static long lastVerifyTime = 0;
    /**
     * Milliseconds between settings-file checks made from log.
     */
    private static final int VERIFY_LOG_SETTINGS_INTERVAL = 15000;

	/**
	 * Reads the server settings, builds the special subsystems, opens the log file if "File" is
	 * enabled, and then writes buffered early registrations to the settings.
	 */
	public static synchronized void initializeServerSideDebugs(String dbgLogFileName){
        //should only init once
        if (isDbgInitted == true){
            // Any later call does nothing, even with a different file name, because the first name
            // is already used for both the settings and the log file.
            return;
        }
        isServer = true;
        ourCurrentDebugFileName = dbgLogFileName;
        // For "core" this gives "debugsettings/core.props", which is then resolved against the
        // CONFIG location.
        String debugPropFileName = SERVER_DEBUG_PATH + dbgLogFileName + DEBUG_SETTING_EXTENSION;
        ourDbgProperties = new DebugProperty();
        ourAlternateProperties = new DebugProperty();
        File propfile = null;
        try {
            propfile = MxPathProperty.getExpandedFilePath("CONFIG", debugPropFileName);
            ((DebugProperty)ourDbgProperties).setFile(propfile);
            ((DebugProperty)ourDbgProperties).load();
    	    // A failed load is reported only in dev mode; initialization goes on with whatever the
    	    // properties object holds.
    	    if (isDevMode == true){
                System.out.println("default debug config file path is " + propfile.getAbsolutePath());
            }
        } catch (SecurityException e){
		    if (isDevMode == true){
                System.out.println("Warning: Could not load the default debug config file ");
                if (propfile != null) {
                    System.out.println("attempted path is " + propfile.getAbsolutePath());
                }
            }
       } catch (Throwable e){
		    if (isDevMode == true){
                System.out.println("Warning: Could not load the default debug config file ");
                if (propfile != null) {
                    System.out.println("attempted path is " + propfile.getAbsolutePath());
                }
            }
       }
        // Subsystems already in the table keep their object and only get the file's level and
        // enabled state.
        parsePropsToDbgLevels(ourDbgProperties);
        File uipropfile = null;
        // isDbgInitted is still false here, so if "File" or "FileUnique" is not in the settings
        // file, addToProps buffers it and the drain loop below writes it out.
        fileWriter = getDebugSubsystem(GLOBAL_FILEOUT_DEBUG,"Turn on to level 0 or higher to enable writing a log file ");
        uniqueLogFile = getDebugSubsystem(GLOBAL_UNIQUE_FILEOUT_DEBUG,"Turn on to get a unique file if File is enabled");
        // This must follow the two lookups above, because it reads the state of fileWriter and
        // uniqueLogFile to decide whether to open the file.
        setupDebugLogFile();
        timeStampDebug = new DebugSubsystem(GLOBAL_TIMESTAMP_DEBUG, "Turn this on to 1 to include handy timestamps, level 10 shows the actual debug level that hit");
		globalEnable = getDebugSubsystem(GLOBAL_ENABLEALL_DEBUG,"Turn this on and set level to set a global level so that all subsystems will be enabled");

        // Set only after the special subsystems exist, so that from here on registrations go
        // straight to the settings file.
        isDbgInitted = true;

        //now add anything that was registered before we initted

        Enumeration startupKeys = ourStartupSubSystems.keys();
        // addToProps now sees isDbgInitted as true, so each buffered subsystem is added to the
        // file properties, or modified there if its name already exists.
        while (startupKeys.hasMoreElements()) {
            String aKey = (String)startupKeys.nextElement();
            DebugSubsystem subSystem = (DebugSubsystem)ourStartupSubSystems.get(aKey);
            addToProps(subSystem);
        }
        // Cleared so that no buffered subsystem is written a second time.
        ourStartupSubSystems.clear();
	}
	/**
	 * Opens the log file when "File" is enabled on the server and no writer is open, and closes it
	 * when "File" is disabled while a writer is open; otherwise it does nothing. Because log calls
	 * it after each printed message, a change to "File" in the settings takes effect on the next
	 * message that is printed.
	 */
	private static void setupDebugLogFile()  {
		if (fileWriter != null && fileWriter.getEnabled() == true && isServer && writer == null) {
					File logfile = null;
					try {
                       String uniqueId = "";
                       // Example: with base name "core" and FileUnique enabled, the file is named
                       // "core", then the date-time stamp, then ".dbg".
                       if (uniqueLogFile != null && uniqueLogFile.getEnabled() == true) {
                                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");

                          		Date currentTime = new Date();
                                uniqueId = formatter.format(currentTime);
                       	}
						logfile = MxPathProperty.getExpandedFilePath("LOG",ourCurrentDebugFileName+uniqueId+DEFAULT_DEBUG_EXTENSION);
  						// FileOutputStream without the append flag truncates an existing file of
  						// the same name, so without FileUnique each run starts an empty log.
  						FileOutputStream fs = new FileOutputStream(logfile);
  						BufferedOutputStream bo = new BufferedOutputStream(  fs );
 						// Auto-flush is on, so each println reaches the file without an explicit
 						// flush.
 						writer = new PrintWriter(   bo , true);

                        // Header lines begin with "#" and record the file's absolute path and when
                        // it was created.
                        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
 		  				Date currentTime = new Date();
 		  				String dateString = formatter.format(currentTime);
                        writer.println("#");
                        writer.println("# " + logfile.getAbsolutePath() + " created " + dateString);
                        writer.println("#");
                        writer.println("# Brought to you courtesy of the");
                        writer.println("# Systems Insight Manager");
                        writer.println("# Development Team");
                        writer.println("# ");
                        writer.flush();
					} catch (Exception e2) {
		    		   if (isDevMode) {
                            System.out.println("Error creating debug file " + logfile.getAbsolutePath() + " " + e2);
                       }
                    }
					 catch (Throwable e)	{
					   if (isDevMode) {
		   	                System.out.println("Error creating debug file " + logfile.getAbsolutePath() + " " + e);
                       }
                    }

		} else if ((fileWriter != null && fileWriter.getEnabled() == false) && writer != null) {
			 //close it up
			 writer.flush();
			 writer.close();
			 writer = null;
		}
	}
    /*
    Loads the applet side debug properties and sets up the timestamp and global
    enable subsystems for the browser/gui side.
    */
    public static synchronized void initializeAppletSideDebugs() {
            // Each call replaces the properties with a fresh plain Properties; unlike the server
            // initializer there is no one-time guard.
            ourDbgProperties = new Properties();
            try {
                // Loading and parsing failures are swallowed; if loading failed, isDbgInitted
                // stays false and log stays silent.
                loadBrowserSideDebugLevels(ourDbgProperties);
                parsePropsToDbgLevels(ourDbgProperties);
            } catch (Exception ex) {
            }
            timeStampDebug = new DebugSubsystem(GLOBAL_TIMESTAMP_DEBUG, "Turn this on to include handy timestamps, level 10 shows the actual debug level that hit");
    		globalEnable = new DebugSubsystem(GLOBAL_ENABLEALL_DEBUG,"Turn this on and set level to set a global level so that all subsystems will be enabled");
	}
    /**
    Reloads the debug settings file on the server if it has changed.
    */
    public static void verifyLogFileState() {
        //only applies on the server
        if (onServer() == false) {
            return;
        }

        // The cast holds because this point is only reached on the server, where the initializer
        // assigned a DebugProperty.
        if (((DebugProperty)ourDbgProperties).isCurrent() == false) {
                ((DebugProperty)ourDbgProperties).load();
                //update the levels from the file
                parsePropsToDbgLevels(ourDbgProperties);
        }
    }
    /**
     * Fetches "/ui/classes/appletdebugsettings.props" through WbemApplet.getUrl and loads it into
     * props; isDbgInitted is set only once the load has returned without an exception.
     */
    private static synchronized void loadBrowserSideDebugLevels(Properties props) {
         try {
    		    if (isDevMode) {
                    System.out.println( "Loading dbg file ");
                }
   		        //obtain the settings resource and load it
                InputStream is = WbemApplet.getUrl( "/ui/classes/" + UIDEBUG_FILE_NAME +DEBUG_SETTING_EXTENSION);
   				BufferedInputStream bis = new BufferedInputStream(is);
   				props.load(bis);
                isDbgInitted = true;
                bis.close();
                is.close();
         } catch (Exception e1) {
		    if (isDevMode) {
                System.out.println("Error loading browser / ui debugs " + e1);
            }
        }
    }

	/**
	 * Turns each "enabled,level[,description]" entry into a subsystem; new names are added, and
	 * existing ones only get their enabled state and level changed.
	 */
	private static void parsePropsToDbgLevels(Properties p){
        Enumeration e = p.propertyNames();
	    // Uses the same monitor as getDebugSubsystem, so a reload and a lookup-or-create of the
	    // same name do not interleave.
	    synchronized(ourSubSystems){
		    while (e.hasMoreElements()) {
        	    String s = (String)e.nextElement();
        	    String v = p.getProperty(s);
        	    // Example: "true,3,Collection client" gives enabled true, level 3 and description
        	    // "Collection client"; a value without a level token makes nextToken throw, and
        	    // this method does not catch it.
        	    StringTokenizer st = new StringTokenizer(v,",");
        	    // new Boolean(String) yields true only for "true" in any letter case; any other
        	    // text means disabled.
        	    Boolean value = new Boolean(st.nextToken());
        	    boolean enabled = value.booleanValue();
        	    int level = Integer.parseInt(st.nextToken());
                String description = "";
                if (st.hasMoreTokens()) {
                    // Only the third token is used; DebugLevelState.setDescription turns commas
                    // into semicolons, so a description saved through it stays one token.
                    description = st.nextToken();
                }
        	    DebugSubsystem subSystem = new DebugSubsystem(s,description,level,enabled);
                DebugSubsystem oriSubSystem = (DebugSubsystem)ourSubSystems.get(subSystem.getName());
                // The description of an existing subsystem is left as it is; only new entries take
                // the description from the file.
                if (oriSubSystem == null) {
        	        ourSubSystems.put(subSystem.getName(),subSystem);
                } else {
                      //keep the existing subsystem and only change its level/enable state
                      oriSubSystem.setEnabled(subSystem.getEnabled());
                      oriSubSystem.setLevel(subSystem.getLevel());
                }
		    }
	    }
	}
    public static boolean onServer(){
        return isServer;
    }

    /**
     * prevent construction of this class, it is not used as object
     */
    private DebugOutput(){

    }

	/**
	 * returns current subsystem entries
	 **/
	public static Hashtable getSubSystems(){
		// The live table is returned, so callers see later registrations and reloads.
		return ourSubSystems;
	}

    /**
     * Builds the stored value, for example "false,0,Turn on to get a unique file if File is
     * enabled", which parsePropsToDbgLevels reads back.
     */
    private static final String getPropString(DebugLevelState lev) {
        if (lev.getDescription() == null) {
            return "" + lev.getEnabledState() + "," + lev.getLevel() + "," +lev.getDescription();
        } else {
            return "" + lev.getEnabledState() + "," + lev.getLevel() + "," +lev.getDescription();
        }
    }

	/**
	 * Records a subsystem in the settings. On the server it is added to the settings file, or
	 * modified there when the name already exists. On the applet, or after a file access error,
	 * only the in-memory properties are changed. Before initialization the subsystem is buffered.
	 */
	public static void addToProps(DebugSubsystem subsystem){
		try {
			if (isDbgInitted == true) {
                // A duplicate name raises MxDefinedPropertyException from addProperty, and the
                // entry is then modified instead.
                if (isServer == true && propFileAccessError == false) {
                    try {
                        ((DebugProperty)ourDbgProperties).addProperty(subsystem.getName().toString(),getPropString(subsystem.getLevelState()));
                    } catch (MxDefinedPropertyException dupex) {
                        ((DebugProperty)ourDbgProperties).modifyProperty(subsystem.getName().toString(),getPropString(subsystem.getLevelState()));
                    }
                } else {
                    //browser/gui side: set values only as they change
                        String oldLevel = ourDbgProperties.getProperty(subsystem.getName().toString());
                        // The properties are only written when the stored string would change.
                        if (getPropString(subsystem.getLevelState()).equals(oldLevel) == false) {
                            ourDbgProperties.put(subsystem.getName().toString(),getPropString(subsystem.getLevelState()));
                        }
                }
            } else {
                //registered before init - hold on to these
                //to add once the settings are loaded
                ourStartupSubSystems.put(subsystem.getName().toString(),subsystem);
            }
		}
        catch (NullPointerException e) {
		    if (isDevMode) {
                e.printStackTrace();
            }
        } catch (SecurityException e){
            // Stays set for the rest of the run, so later server-side registrations take the
            // in-memory branch.
            propFileAccessError = true;
		    if (isDevMode) {
                e.printStackTrace();
            }
		}
        catch (Exception e) {
		    if (isDevMode) {
                e.printStackTrace();
            }
        }
		// Whichever branch ran, and whether or not it threw an Exception, the subsystem ends up in
		// the live table.
		ourSubSystems.put(subsystem.getName(),subsystem);
	}

	/**
	 * Writes the server settings; if store raises MxSynchronizationException, the file is reloaded
	 * and its levels are parsed back in place of saving.
	 */
	public static void saveProps() {
        //only applies on the server
        if (onServer() == false) {
            return;
        }

        try{
            ((DebugProperty)ourDbgProperties).store();
		} catch (MxSynchronizationException ex) {
           //restore from disk
           ((DebugProperty)ourDbgProperties).load();
           //update the levels from the file
           parsePropsToDbgLevels(ourDbgProperties);
		} catch (Exception e){
		    if (isDevMode) {
                e.printStackTrace();
            }
		}
	}
    //first two are the client side and core debugs, then any .props files found in the
    //server debug settings directory
    public static List getListofAlternateDebugSettings() {
         // The list starts with "appletdebugsettings" and "core", followed by the base name of
         // each file that the filter accepts in the server settings folder.
         ArrayList curList = new ArrayList();
         //add the client side
         curList.add(UIDEBUG_FILE_NAME);
         curList.add("core");
         try {
             File mxDebugFilesDir = MxPathProperty.getExpandedFilePath("CONFIG",SERVER_DEBUG_PATH);
             FilenameFilter filter = new MxPropsFilenameFilter();
             File[] xmlFiles = mxDebugFilesDir.listFiles(filter);
             if (xmlFiles != null) {
                for (int i=0; i<xmlFiles.length; i++) {
                        String curName = xmlFiles[i].getName();
                        // Cuts the name at the first ".props", so "server.props" becomes "server".
                        curName = curName.substring(0,curName.indexOf(DEBUG_SETTING_EXTENSION));
                        curList.add(curName);
                }
             }
         } catch (Exception ioe) {
		    if (isDevMode) {
                ioe.printStackTrace();
            }
         }
         return curList;
    }
    /**
     * Loads a settings file for viewing or editing apart from the live one: "appletdebugsettings"
     * resolves under WEBADMIN webapps/ROOT/ui/classes/ and any other name under CONFIG
     * debugsettings/. A missing file is created empty.
     */
    public static void setAlternateDebugSettingFile(String filename) {
         File uipropfile = null;
            try {
                    ourAlternateProperties = new DebugProperty();
                    // Both are reset before loading, so entries from the previously chosen file do
                    // not carry over, even if this load then fails.
                    ourAlternateSubSystems.clear();
                    //look for file dependent on filename
                    if (filename.equals(UIDEBUG_FILE_NAME)) {
                        uipropfile = MxPathProperty.getExpandedFilePath("WEBADMIN",APPLETDEBUG_PATH + filename +DEBUG_SETTING_EXTENSION);
                    } else {
                        uipropfile = MxPathProperty.getExpandedFilePath("CONFIG",SERVER_DEBUG_PATH + filename +DEBUG_SETTING_EXTENSION);
                    }
    			    // Creating the file gives load and a later store an existing target.
    			    if (uipropfile.exists() == false) {
                        uipropfile.createNewFile();
                     }
    		 	    ourAlternateProperties.setFile(uipropfile);
    					ourAlternateProperties.load();
            } catch (SecurityException e){
		        if (isDevMode) {
                        e.printStackTrace();
                        System.out.println("Error loading Alternate debug file " + e);
                        System.out.println("debug prop file is at " + uipropfile.getAbsolutePath());
                }
            } catch (Throwable e)	{
    		        if (isDevMode) {
                            System.out.println("Error loading Alternate debug file " + e);
                            System.out.println("debug prop file is at " + uipropfile.getAbsolutePath());
                            e.printStackTrace();
                        }
            }
            // Entries are parsed one at a time, and a malformed one is skipped on its own, so the
            // remaining entries still load.
            Enumeration e = ourAlternateProperties.propertyNames();
            while (e.hasMoreElements()) {
        	    String s = (String)e.nextElement();
        	    String v = ourAlternateProperties.getProperty(s);
        	    StringTokenizer st = new StringTokenizer(v,",");
                try {
                    // An empty value yields no token and is skipped without an exception.
                    if (st.hasMoreTokens()) {
                            Boolean value = new Boolean(st.nextToken());
                            boolean enabled = value.booleanValue();
                            int level = Integer.parseInt(st.nextToken());
                            String description = "";
                            if (st.hasMoreTokens()) {
                                description = st.nextToken();
                            }
                            DebugSubsystem subSystem = new DebugSubsystem(s,description,level,enabled);
                            ourAlternateSubSystems.put(subSystem.getName(),subSystem);
                    }
               } catch (Exception ee) {
                    if (isDevMode) {
                            System.out.println("Error loading debug settings " + v);
                            ee.printStackTrace();
                    }
               }
            }
    }
	/**
	 * returns current subsystem entries for alternate debug file
	 **/
	public static Hashtable getAlternateSubSystems(){
		// The live alternate table is returned, not a copy.
		return ourAlternateSubSystems;
	}

	/**
	 * Looks a name up in the alternate table; when it is not there, a subsystem that is disabled
	 * at level 0 is created and added to the alternate properties.
	 */
	public static final DebugSubsystem getAlternateDebugSubsystem(String name, String description){
		DebugSubsystem s = null;
		synchronized (ourAlternateSubSystems){
			s = (DebugSubsystem)ourAlternateSubSystems.get(name);
			if (s == null){
                s = new DebugSubsystem(name,description,0,false);
				addToAlternateProps(s);
			}
		}
        //if the subsystem has no description yet, use the one
        //given here and re-save.
        if (description != null && description.length() > 0) {
            if (s.getDescription() == null || s.getDescription().length() == 0) {
                s.setDescription(description);
                saveProps();
            }
        }

		return s;
	}
	/**
	 * A name already present raises MxDefinedPropertyException, and its value is then modified
	 * instead of added.
	 */
	public static void addToAlternateProps(DebugSubsystem subsystem){
		try {
				 ourAlternateProperties.addProperty(subsystem.getName().toString(),getPropString(subsystem.getLevelState()));
		} catch (MxDefinedPropertyException dupex) {
				ourAlternateProperties.modifyProperty(subsystem.getName().toString(),getPropString(subsystem.getLevelState()));

		} catch (Exception e) {
		   if (isDevMode) {
                e.printStackTrace();
           }
        }
	}
	/**
	 * Writes the alternate settings on the server only; on MxSynchronizationException the
	 * alternate file is reloaded from disk instead.
	 */
	public static void saveAlternateProps() {
        //only applies on the server
        if (onServer() == false) {
            return;
        }

        try{
            ourAlternateProperties.store();
		} catch (MxSynchronizationException ex) {
           //restore from disk
           ourAlternateProperties.load();
           //update the levels from the file
           parsePropsToDbgLevels(ourDbgProperties);
		} catch (Exception e){
	   if (isDevMode) {
                e.printStackTrace();
            }
		}
	}

     /** log out a message if this level is loggable
     * @param subsystem DebugSubsystem dbg to check against
     * @param msgLevel int level of this msg
     * @param msg String to output
     *
     **/
    public static void log(DebugSubsystem subsystem, int msgLevel, String msg) {

        //don't log a thing if we haven't been inited
        if (isDbgInitted == false) {
            // Messages logged before initialization are dropped, not queued.
            return;
        }
        //periodically refresh the log settings from the file
        long timeInterval = System.currentTimeMillis()  - lastVerifyTime;
        // lastVerifyTime starts at 0, so the first message logged triggers a check, and later
        // checks come at most once every 15000 ms.
        if (timeInterval > VERIFY_LOG_SETTINGS_INTERVAL) {
            lastVerifyTime = System.currentTimeMillis();
            verifyLogFileState();
        }

        // A message prints when either check passes, so the global subsystem can let through
        // messages of subsystems that are disabled themselves.
        if (globalEnable.check(msgLevel) || subsystem.check(msgLevel) ) {
           StringBuffer timeStampb = new StringBuffer();
           String timeStamp = "";
           // The prefix is built from calendar fields rather than a locale format: 9 h 5 min 7 s
           // gives "09:05:07 ".
           if (timeStampDebug.getEnabled()) {
               Calendar tsDate = new GregorianCalendar();
               tsDate.setTime (new Date());
               //language independent hh:mm:ss
               int part;
               part = tsDate.get(Calendar.HOUR_OF_DAY);
               if (part <10) {
                    timeStampb.append("0");
               }
               timeStampb.append(part);
               timeStampb.append(":");
               part = tsDate.get(Calendar.MINUTE);
               if (part <10) {
                    timeStampb.append("0");
               }
               timeStampb.append(part);
               timeStampb.append(":");
               part = tsDate.get(Calendar.SECOND);
               if (part <10) {
                    timeStampb.append("0");
               }
               timeStampb.append(part);
               timeStampb.append(" ");
               // When the timestamp subsystem passes a check at level 10, the subsystem name and
               // message level are added, for example "09:05:07 (CollectionClient-0) ".
               if (timeStampDebug.check(10)) {
                 timeStampb.append("(");
                 timeStampb.append(subsystem.getName());
                 timeStampb.append("-");
                 timeStampb.append(msgLevel);
                 timeStampb.append(") ");
               }
               timeStamp = timeStampb.toString();
            }
           synchronized (lockObj) {
                try {
            		System.out.print(timeStamp);
                       System.out.println(msg);
                } catch (Exception ex) {

               	 }
         //prints to the file, auto flushes
                boolean hasError = false;
                // File output needs both "File" enabled and an open writer; it gets the same
                // timestamp prefix as the console.
                if (fileWriter != null && fileWriter.getEnabled()  && writer != null) {

						try {
									writer.println(timeStamp + msg);
									hasError = writer.checkError();
						} catch (Exception e2) {
					     if (isDevMode) {
                            System.out.println("Error writing file " + e2);
                         }
                         //turn off file writing
                         writer.close();
                         // With writer null, the setupDebugLogFile call below opens a new file if
                         // "File" is still enabled.
                         writer = null;
						}
 				}
	 	}
        // Runs after every printed message, outside the lock, so that changes to "File" read from
        // the settings open or close the log file.
        setupDebugLogFile();
     	 }
    }
    /** Lets caller auto-create and fetch a debug subsystem for a given name
     * @param name DebugSubsystem name
     **/
    public static final DebugSubsystem getDebugSubsystem(String name) {
    	// Same as the two-argument form with an empty description, which never replaces a stored
    	// one.
    	return getDebugSubsystem(name,"");
    }
    /**
     * Returns the one shared subsystem for a name, creating it disabled at level 0 and registering
     * it through addToProps if it is new. If the stored subsystem has no description, the given
     * one is set and the settings are saved. Example: a file entry "true,2" fetched with
     * "Collection" gets that description; later calls with other text do not change it.
     */
    public static final DebugSubsystem getDebugSubsystem(String name, String description){
        DebugSubsystem s = null;
        synchronized (ourSubSystems){
            s = (DebugSubsystem)ourSubSystems.get(name);
            if (s == null){
                s = new DebugSubsystem(name,description,0,false);
                addToProps(s);
            }
        }
        //if the subsystem has no description yet, use the one
        //given here and re-save.
        if (description != null && description.length() > 0) {
            if (s.getDescription() == null || s.getDescription().length() == 0) {
                s.setDescription(description);
                saveProps();
            }
        }
        return s;
    }
}
