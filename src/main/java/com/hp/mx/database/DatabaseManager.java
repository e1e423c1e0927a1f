package com.hp.mx.database;

import com.hp.mx.core.utilities.RWLock;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
*
* This class is the main gateway object to the database component
* all access to database resource should be done through this object
*/
public class DatabaseManager implements TimerListener {
  // the debug subsystem to use when MapleDB debugs are enabled
  public static DebugSubsystem database     = DebugOutput.getDebugSubsystem("Database");
  public static DebugSubsystem jdbcOdbc     = DebugOutput.getDebugSubsystem("DatabaseJDBC");

  // all of the database managers created keyed by the property file used to log in
  private static Hashtable allDbManagerInfo = new Hashtable();

  // the default database manager, created from the database.props file
  private static DatabaseManager theDefaultDatabase = null;

  // flag that is turned on when debugs are turned on
  private static boolean driverDbgsOn = false;

  // the driver log stream captured when driver debugs were turned on
  private static PrintStream orgStream = null; 

  // the info for the database this manager is accessing (connections, locks, etc)
  private DatabaseManagerInfo myDbInfo = null;

  // shut down the application when a database error occurs?
  private boolean shutdownOnError = true;

  // did we successfully initialize this database?
  private boolean initDbSuccess = false;

  // message describing an init failure
  private String initExceptionMsg = null;


  /**
  * get the default manager, assuming there is one. The default
  * database is accessed with the database.props file
  *
  * @return the default manager to use
  */
  public synchronized static DatabaseManager getDefaultDatabase() {
    // Created lazily on first use; synchronization keeps concurrent callers from building two
    // default managers.
    if (theDefaultDatabase == null) {
      theDefaultDatabase = new DatabaseManager();
    }
    return theDefaultDatabase;
  }


  /**
  * create a database manager using the default database.props file
  * we create a database info object that we will use for the database 
  */
  private DatabaseManager() { 
    // The default manager always shuts the application down on an init failure, so a returned
    // default has a loaded info object.
    if (!initDbInfo("database.props", true, true)) {
      InsightXE.shutdown("Can't get initial connection to database. ", InsightXE.SHUTDOWN_CANT_GET_DB_CONNECTION);
    }
  }

  public static void init() {
  }
 
  public DatabaseManager(String _file) {
    initDbInfo(_file, true,  true);
  }

  public DatabaseManager(String _file, boolean isSql, boolean shutdownOnError) {
    initDbInfo(_file, isSql, shutdownOnError);
  }

  /**
  * create a database info object that we will use for the database 
  * 
  */
  private boolean initDbInfo(String _file, boolean isSql, boolean shutdownOnError) {
    // Starts as true and is cleared only if building the info object throws; initExceptionMsg is
    // never set by this code.
    initDbSuccess = true;
    this.shutdownOnError = shutdownOnError;
    try {
      // The isSql argument is not passed on; true is always used.
      myDbInfo = new DatabaseManagerInfo(_file, true, shutdownOnError );
    }
    catch (Exception ex) {
      initDbSuccess = false;
      if (shutdownOnError){
	InsightXE.shutdown(ex.toString(), InsightXE.SHUTDOWN_CANT_LOAD_DB_DRIVER);
      }
    }

    // save it keyed by the property filename
    allDbManagerInfo.put(_file, this);
    return initDbSuccess;
  }



  /**
  * get a DB connection manager for a particular property file of database params (usually called database.props)
  *
  * @param _file name of properties file that has the db info
  * @return the manager for that property file, or null if none was created
  */
  public static DatabaseManager getDbManagerForPropfile(String _file) {
    return (DatabaseManager)allDbManagerInfo.get(_file);
  }

  public String getProperty(String _key, String _def) {
    return  myDbInfo.getProps().getString(_key, _def);
  }


  public void setProperty(String _key, String _value) {
    myDbInfo.getProps().putValue(_key, _value);
  }

  public void setUserName(String aNewusername) {
    myDbInfo.setUserName(aNewusername);
  }

  public void setPassword(String aNewpassword) {
    myDbInfo.setPassword(aNewpassword);
  }

  public String getUserName() {
    return  myDbInfo.getDbUser();
  }


  public String getPassword() {
    return  myDbInfo.getDbPwd();
  }


  public DatabaseManagerInfo getDbManagerInfo() {
    return myDbInfo;
  }

  /**
   * Synchronized so two threads asking for the same new table get the same lock object.
   */
  public synchronized RWLock getTableLocker(String tableName) {
    // Table names are lower-cased so lookups ignore case; "Users" and "users" share one lock.
    RWLock lockObj = (RWLock) myDbInfo.getTableLockers().get(tableName.toLowerCase());
    if (lockObj==null) {
      lockObj = new RWLock();
      myDbInfo.getTableLockers().put(tableName.toLowerCase(), lockObj);
    }
    return lockObj;
  }

  public Hashtable getAllLockers() {
    return myDbInfo.getTableLockers();
  }

  public Semaphore getDbSequencer() {
    return myDbInfo.getDbSequencer();
  }

  /*
  * get a connection from the pool, creating a new one if the cache is empty
  *
  * @param inForOwnerInfo print info for who is getting this connection
  */
  public Connection getConnection(String inForOwnerInfo) throws SQLException {
    long st = 0, en = 0;

    // since debugging here takes impact on performance, check it now
    if (!driverDbgsOn && jdbcOdbc.check(1)) {
       // Saves the driver log stream at the moment driver debugs are switched on; turning them off
       // later only clears the flag.
       orgStream = DriverManager.getLogStream();
       driverDbgsOn = true;
    }
    else if (driverDbgsOn && !jdbcOdbc.check(1)) {
      // the driver logging is left as is, only the flag is reset
      driverDbgsOn = false;
    }

    // Records the highest number of slots seen in use so far; the value is only used in debug
    // output.
    if (myDbInfo.getDbCounter().getCurrentLocks() >myDbInfo.getDbConnectionCount()) 
      myDbInfo.setDbConnectionCount(myDbInfo.getDbCounter().getCurrentLocks());

    if(DebugOutput.debugEnabled) {
      if (MapleConnection.connectionDebug.check(15))
         MapleConnection.connectionDebug.log(15, "DatabaseManager:getting connection "+myDbInfo.getDbCounter().getCurrentLocks()+" max:"+myDbInfo.getDbConnectionCount()+" for "+inForOwnerInfo);
      if (MapleConnection.connectionDebug.check(50))
      try {
        Thread.dumpStack();
      }
      catch(Exception ex) { }
    }

    // The listing of current owners is built only when debug level 6 is on; it does not stop the
    // wait below.
    if ((myDbInfo.getDbCounter().getCurrentLocks() >= myDbInfo.getMaxDbConnections() ) && MapleConnection.connectionDebug.check(6)) {
        MapleConnection.connectionDebug.log(6, "DatabaseManager:MAXED connections allocated hit: ");
        if (MapleConnection.connectionDebug.check(10)) {
          MapleConnection mc = null;
          Enumeration ace = myDbInfo.getConnectionsInUse().elements();
          try {
            while(ace.hasMoreElements()) {
              mc = (MapleConnection)ace.nextElement();
              if (MapleConnection.connectionDebug.check(10))
                MapleConnection.connectionDebug.log(10, " connections allocated are: "+ mc.getOwnerInfo());
            }
          }
          catch(Exception ex){ }
        }
    }

    // wait up to 150 seconds for a slot in the pool; -3 means the pool ran out
    // and a temporary extension is allowed
    int isPoolReady = myDbInfo.getDbCounter().waitForSingleObject(150000L, true);
    // Only 0 (slot granted) and -3 (pool exhausted, temporary extension allowed) proceed; any
    // other result, such as the 150 second wait timing out, returns null without touching the
    // cache, so callers must check for null.
    if (isPoolReady != 0 && isPoolReady != -3) return null;

    // try to get a connection from the cache 
    MapleConnection retCon = null;
    // The whole create path runs while holding the cache monitor, so releases into the cache and
    // the timer flush block until a new connection is made.
    synchronized(myDbInfo.getTheConnectionCache()) {
      try {
        // An empty cache makes remove(0) throw, and a null entry is turned into an exception too,
        // so both cases fall through to creating a new connection below.
        retCon = (MapleConnection)myDbInfo.getTheConnectionCache().remove(0);
        if (retCon==null) 
          throw new NullPointerException();
        retCon.allocated();
      }
      // if we are here we need to create a new connection and return it
      catch (Exception x) {
        if (isPoolReady == -3)
          MapleConnection.connectionDebug.log(1, "NOTICE! DB Pool ran out, adding temp extension ");
        if(MapleConnection.connectionDebug.check(10)) MapleConnection.connectionDebug.log(10, "DatabaseManager:Attempting NEW connection for "+inForOwnerInfo+myDbInfo);

        try {
          // creation of new connections goes through the sequencer
          if (getDbSequencer().waitForSingleObject() == 0) {
            // get the CURRENT time
            st = System.currentTimeMillis();

            String myCharSet = myDbInfo.getCharSet();
            Properties props = new Properties();
            props.put("user",myDbInfo.getDbUser());
            props.put("password",myDbInfo.getDbPwd());

            // pass the charSet only when one is configured
            if (myCharSet != null && myCharSet.length() > 0 ) {
              props.put("charSet",myCharSet);
            }

            retCon = new MapleConnection(DriverManager.getConnection(myDbInfo.getDbUrl(), props), this);
            // The start and end times are set only for newly created connections; a gap over 2000
            // ms is reported below.
            en = System.currentTimeMillis();
          }
          else
            MapleConnection.connectionDebug.log(1, "ERROR GETTING DB CONN ******************************");
        }
        catch (Exception sqlX) {
          MapleConnection mc = null;
          Enumeration ace = myDbInfo.getConnectionsInUse().elements();
          try {
            while(ace.hasMoreElements()) {
              mc = (MapleConnection)ace.nextElement();
              if (MapleConnection.connectionDebug.check(1))
                MapleConnection.connectionDebug.log(1, "DatabaseManager:shutdown connections allocated are: "+myDbInfo.getDbCounter().getCurrentLocks()+" max:"+myDbInfo.getDbConnectionCount()+" for "+mc.getOwnerInfo()+" connection ID:"+mc+" wait time "+(System.currentTimeMillis()-st));
            }
          }
          catch(Exception ex){ }

          // we can't get more connections to the DB, so shut down the application
          if (shutdownOnError) InsightXE.shutdown("Lost connection to database. "+sqlX+" for db loaded from "+myDbInfo.getPropFileName() , InsightXE.SHUTDOWN_LOST_DB_CONNECTION);
        }
        finally {
          // This release runs even when the sequencer wait did not return 0, so the sequencer gets
          // a release it never acquired in that case.
          getDbSequencer().releaseSemaphore(1);
        }
      }
    }

    // for debugs store who is getting the connection
    if (retCon!=null) retCon.setOwnerInfo(inForOwnerInfo);

    // report slow connection creation
    if (MapleConnection.connectionDebug.check(5) && st!=0 && en!=0 && en-st > 2000) 
        MapleConnection.connectionDebug.log(5, "**Notice: it took "+(en-st)+"ms to get a connection!");

    if (MapleConnection.connectionDebug.check(15))
        MapleConnection.connectionDebug.log(15, "DatabaseManager:got connection "+myDbInfo.getDbCounter().getCurrentLocks()+" max:"+myDbInfo.getDbConnectionCount()+" for "+inForOwnerInfo+" connection ID:"+retCon);
    // retCon can still be null here when the sequencer wait failed or creation threw with
    // shutdownOnError off; the null is then added to the in-use list and returned.
    myDbInfo.getConnectionsInUse().addElement(retCon);
    return retCon;
  }



  ////////////////////////////////////////////////////////////////////
  ///////////////////  timer aspect of manager (cache) ///////////////
  ////////////////////////////////////////////////////////////////////
  /*
  * get the interval in seconds that the timerTriggered method will be
  * called by the Timer if this class is a TimerListener
  *
  * @return the interval in seconds that the timerTriggered method will be
  * called by the Timer if this class is a TimerListener
  */
  public int getInterval() {
    // check this once a minute
    return 60;
  }


  /*
  * called by the timer to close cached connections
  * beyond the minimum desired cache size
  */
  public void timerTriggered(TimerEvent ev) {
    if(DebugOutput.debugEnabled)  DebugOutput.log(database, 5, "Flushing unused connections");
    synchronized(myDbInfo.getTheConnectionCache()) {
      // keep only the desired
      while (myDbInfo.getTheConnectionCache().size() > myDbInfo.getMinDesiredCache()) {
        MapleConnection c = (MapleConnection) myDbInfo.getTheConnectionCache().remove(0);
        try {
          // A failed close is logged and the connection is dropped anyway, so the loop always
          // ends.
          c.realClose();
        }
        catch(SQLException sqle) {
          if (DebugOutput.debugEnabled)  DebugOutput.log(database, 5, "Flushing unused close exception"+sqle);
        }
      }
    }
    if (DebugOutput.debugEnabled) DebugOutput.log(database, 5, "done Flushing unused connections");
  }


  /*
  * release connection back to the pool - not to close database connection
  *
  * @param _c the connection to release
  */
  public void releaseConnection(Connection _c) throws SQLException {
    if (_c==null) return;

    try {
      if (_c instanceof MapleConnection) {
        MapleConnection mc = (MapleConnection)_c;
        DatabaseManagerInfo theReleaseInfoClass = myDbInfo;
        
        // A connection is returned to the in-use list and cache of the manager that created it, so
        // releasing it through a different manager still reaches the right pool.
        if (mc.getAssociateDbm()!=this) {
          // the connection belongs to another manager's pool
          theReleaseInfoClass = mc.getAssociateDbm().getDbManagerInfo();
        }
        
        theReleaseInfoClass.getConnectionsInUse().removeElement(_c);
        if(MapleConnection.connectionDebug.check(15))  MapleConnection.connectionDebug.log(15, "DatabaseManager:release connection for "+mc.getOwnerInfo()+" ID: "+_c+" cache size"+theReleaseInfoClass.getTheConnectionCache().size());

        // if we have more cached already than we want, don't bother holding onto
        if (theReleaseInfoClass.getTheConnectionCache().size() > theReleaseInfoClass.getMaxDesiredCache() || mc.getConnectionDirty()) {
          try{
            mc.realClose();
          }
          catch(Exception sqle) {
            if (DebugOutput.debugEnabled)  DebugOutput.log(database, 5, "release connection close exception"+sqle);
          }
        }
        else {
          // Dirty was already handled above, so this second dirty check only matters if freed()
          // sets the flag.
          mc.freed();
          if (mc.getConnectionDirty()) {
            // there was some usage of this connection that indicated its a problem
            mc.realClose();
            return;
          }
          else {
            // A connection released twice is logged and not added again, which keeps duplicates
            // out of the cache.
            if ( theReleaseInfoClass.getTheConnectionCache().contains(mc)) {
              if (MapleConnection.connectionDebug.check(1))
                 MapleConnection.connectionDebug.log(1, ">>>>>> DatabaseManager:release connection twice!!! "+mc.getOwnerInfo()+" ID: "+_c);
            }
            else {
              synchronized(theReleaseInfoClass.getTheConnectionCache()) {
                theReleaseInfoClass.getTheConnectionCache().add(mc);
              }
            }
          }
        }
      }
      else {
        // Connections from getConnection are always wrapped in MapleConnection, so a plain
        // connection here was created some other way; it is just closed.
        System.out.println("Hey how did a normal DB connection get created??");
        _c.close();
      }
    }
    catch(SQLException sqx) {
      throw sqx;
    }
    finally{
      // always give the slot back to the pool counter
      myDbInfo.getDbCounter().releaseSemaphore(1);

    }
    if(MapleConnection.connectionDebug.check(15))  MapleConnection.connectionDebug.log(15, "DatabaseManager: connection released "+myDbInfo.getDbCounter().getCurrentLocks()+" max used:"+myDbInfo.getDbConnectionCount());
  }

  /*
  * did the conectivity to this db work out properly
  *
  * @return whether we connected up properly
  */
  public boolean didInitOk() {
    return initDbSuccess;
  }

  /*
  * if we did not init okay what was the message that went with the failure
  *
  * @return the init failure message
  */
  public String getInitExceptionMsg() {
    return initExceptionMsg;
  }

} // end class DatabaseManager
