package com.hp.mx.database;

import com.hp.mx.config.MxDatabaseProps;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The settings of one database, read from a properties file in the CONFIG
 * directory (database.props, database.admin), and the pool state that a
 * DatabaseManager keeps for it: cached and used connections, the counter that
 * limits them, and the table locks.
 *
 * <p>Keys of the file: JDBCDriver, JDBCUrl (the URL prefix, e.g.
 * jdbc:postgresql), DbHost, DbPort, DbName, DbUser, DbPassword, CharSet,
 * MaxConnections, MinCache, MaxCache, SchemaFiles and SchemaUpgradeFiles
 * (file names in the CONFIG directory, separated by commas).</p>
 */
public class DatabaseManagerInfo
{
  // the info of database.props read without verification, see getInstance()
  private static DatabaseManagerInfo theInstance = null;

  private String propFileName;
  private Props props;

  private String dbUser;
  private String dbPwd;
  private int maxDbConnections;
  private int minDesiredCache;
  private int maxDesiredCache;
  private int dbConnectionCount = 0;

  private Vector theConnectionCache = new Vector();
  private Vector connectionsInUse = new Vector();
  private Hashtable tableLockers = new Hashtable();
  private Semaphore dbCounter;
  private Semaphore dbSequencer = new Semaphore(0, 1);

  /**
   * the values of the properties file, with a default for keys it lacks
   */
  public static class Props {
    private MxDatabaseProps file;

    Props(MxDatabaseProps file) {
      this.file = file;
    }

    public String getString(String key, String def) {
      try {
        String value = file.getProperty(key);
        return value == null ? def : value;
      }
      catch (MxUndefinedPropertyException ex) {
        return def;
      }
    }

    public void putValue(String key, String value) {
      file.put(key, value);
    }
  }

  /**
   * load the settings of a database
   *
   * @param _file name of the properties file in the CONFIG directory
   * @param verify load the JDBC driver and check that the database can be reached
   * @param shutdownOnError whether the caller shuts the application down on a database error
   */
  public DatabaseManagerInfo(String _file, boolean verify, boolean shutdownOnError) throws DbVerificationException {
    propFileName = _file;
    try {
      String tpl = MxDatabaseProps.DBADMINPROPERTY_FILE.equals(_file) ? MxDatabaseProps.DBADMINPROPERTY_TEMPLATE : MxDatabaseProps.DBPROPERTY_TEMPLATE;
      props = new Props(new MxDatabaseProps(_file, tpl));
    }
    catch (Exception ex) {
      throw new DbVerificationException("Can't read database properties " + _file, ex);
    }
    dbUser = props.getString("DbUser", "");
    dbPwd = props.getString("DbPassword", "");
    maxDbConnections = Integer.parseInt(props.getString("MaxConnections", "30"));
    minDesiredCache = Integer.parseInt(props.getString("MinCache", "2"));
    maxDesiredCache = Integer.parseInt(props.getString("MaxCache", "10"));
    dbCounter = new Semaphore(0, maxDbConnections);

    if (verify) {
      try {
        Class.forName(getJDBCDriver());
      }
      catch (ClassNotFoundException ex) {
        throw new DbVerificationException("Can't load database driver " + getJDBCDriver(), ex);
      }
      DbVerificationHandler handler;
      if (getJDBCDriver().indexOf("postgresql") != -1)
        handler = new PgSQLVerificationHandler();
      else
        handler = new MsSqlVerificationHandler();
      if (!handler.verifyDbAccess(this))
        throw new DbVerificationException("Can't access database " + this);
    }
  }

  /**
   * @return the settings of database.props, read once
   */
  public static synchronized DatabaseManagerInfo getInstance() throws DbVerificationException {
    if (theInstance == null) {
      theInstance = new DatabaseManagerInfo(MxDatabaseProps.DBPROPERTY_FILE, false, false);
    }
    return theInstance;
  }

  public Props getProps() {
    return props;
  }

  public String getPropFileName() {
    return propFileName;
  }

  public String getJDBCDriver() {
    return props.getString("JDBCDriver", "org.postgresql.Driver");
  }

  public String getHostname() {
    return props.getString("DbHost", "localhost");
  }

  public String getDbName() {
    return props.getString("DbName", "");
  }

  public String getDbUrl() {
    return props.getString("JDBCUrl", "jdbc:postgresql") + "://" + getHostname() + ":" + props.getString("DbPort", "5432") + "/" + getDbName();
  }

  public String getCharSet() {
    return props.getString("CharSet", "");
  }

  public String getDbUser() {
    return dbUser;
  }

  public void setUserName(String aNewusername) {
    dbUser = aNewusername;
  }

  public String getDbPwd() {
    return dbPwd;
  }

  public void setPassword(String aNewpassword) {
    dbPwd = aNewpassword;
  }

  public Vector getDbSchemaFileNames() {
    return toVector(props.getString("SchemaFiles", ""));
  }

  public Vector getDbSchemaUpgradeFileNames() {
    return toVector(props.getString("SchemaUpgradeFiles", ""));
  }

  private static Vector toVector(String list) {
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(list, ", ");
    while (st.hasMoreTokens()) {
      v.addElement(st.nextToken());
    }
    return v;
  }

  public int getMaxDbConnections() {
    return maxDbConnections;
  }

  public int getMinDesiredCache() {
    return minDesiredCache;
  }

  public int getMaxDesiredCache() {
    return maxDesiredCache;
  }

  public int getDbConnectionCount() {
    return dbConnectionCount;
  }

  public void setDbConnectionCount(int count) {
    dbConnectionCount = count;
  }

  public Vector getTheConnectionCache() {
    return theConnectionCache;
  }

  public Vector getConnectionsInUse() {
    return connectionsInUse;
  }

  public Hashtable getTableLockers() {
    return tableLockers;
  }

  public Semaphore getDbCounter() {
    return dbCounter;
  }

  public Semaphore getDbSequencer() {
    return dbSequencer;
  }

  public String toString() {
    return getDbUrl() + " user " + dbUser + " (" + propFileName + ")";
  }
}
