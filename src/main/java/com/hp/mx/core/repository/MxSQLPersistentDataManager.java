/*
 * Stores persistent objects in SQL tables over JDBC. Each class level in an object's MxObject
 * hierarchy has its own table, named by that class's category name, with one row per key value.
 * Array attributes whose element type is itself persistent go to a separate secondary table,
 * joined by a foreign key column that holds the primary key value. The public operations first
 * make sure the shared connection is open, then walk the class chain and call the per-table
 * helpers, and most of them release the connection before returning. The save helpers turn values
 * into SQL literal text, getObjectValueFromSQL and the array parsers read them back, and column
 * names that are SQL keywords get the hpmx prefix.
 */
package com.hp.mx.core.repository;

import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.toolmanager.filter.MxNameValueOperator;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.MapleConnection;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Relies on the inherited helpers getKeyName, getKeyValue, getAttrType, getObjectAttrs,
 * setAttrValue, getAttrValue and isPersistentAttr to read and write object attributes, and only
 * turns their results into SQL text here. The public object operations are synchronized on the
 * instance because they all run statements on the one shared connection field.
 */
public class MxSQLPersistentDataManager extends MxPersistentDataManager {

    /**
     * Connection that every statement in this class runs on. When it is null or reports closed,
     * ensureValidConnection opens a new one through openRepository(). When myMapleConnection is
     * set, this field holds the connection unwrapped from it.
     */
    private Connection myConnection;

    /**
     * Set only when the connection came from a DatabaseManager. While it is non-null,
     * closeRepository hands the connection back through releaseConnection instead of closing it
     * directly.
     */
    private MapleConnection myMapleConnection;

    // hpmx is the prefix for core standard attributes like index, primary, key
    // group in database
    private static final String SQL_PREFIX = "hpmx";

    /**
     * If a secondary class lists this name among its persistent attributes, readSecondaryObjects
     * orders that class's rows by it. Like every entry in the list below, it is stored under the
     * prefixed column name, here hpmxIndex.
     */
    private static final String SQL_INDEX = "Index";

    /**
     * Attribute names that would clash with SQL keywords. resolveSQLStandardAttrs compares them
     * case-insensitively and keeps the caller's spelling behind the prefix, so an attribute "key"
     * is stored in column "hpmxkey" and "Group" in "hpmxGroup".
     */
    private static final String[] SQL_STANDARD_ATTRIBUTES = { SQL_INDEX,
            "Primary", "Key", "Unique", "Check", "Constraint", "Group" };

    private static final MxTracer DEBUG = new MxTracer(
            MxSQLPersistentDataManager.class);

    // Opens a direct JDBC connection with the configured name and password
    MxSQLPersistentDataManager(boolean isAdmin) throws MxConnectionException {
        String METHOD_NAME = "MxSQLPersistentDataManager(boolean)";
        DEBUG.enter(METHOD_NAME);

        try {
            // isAdmin selects the admin database settings, and the null password keeps the
            // configured one. myMapleConnection stays null, so closeRepository closes this
            // connection directly. Any later reopen by ensureValidConnection goes through
            // openRepository(), not through these settings. Every failure is logged, and the
            // caller receives a bare MxConnectionException without the cause.
            myConnection = getCoreRepository(isAdmin, null);
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxConnectionException();
        }

        DEBUG.exit(METHOD_NAME);
    }

    // Opens a direct JDBC connection with the given password
    MxSQLPersistentDataManager(boolean isAdmin, String password)
            throws MxConnectionException {
        String METHOD_NAME = "MxSQLPersistentDataManager(boolean)";
        DEBUG.enter(METHOD_NAME);

        try {
            // A non-null password replaces the configured one only for this first connection.
            // After closeRepository, a reopen uses the database manager defaults again.
            myConnection = getCoreRepository(isAdmin, password);
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxConnectionException();
        }

        DEBUG.exit(METHOD_NAME);
    }

    // Uses the connection of the default database manager
    MxSQLPersistentDataManager() throws MxConnectionException {
        String METHOD_NAME = "MxSQLPersistentDataManager";
        DEBUG.enter(METHOD_NAME);

        try {
            // Tries the default database manager first and falls back to a direct JDBC connection
            // with the regular-user settings. Only a failure of both reaches the caller.
            openRepository();
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);

            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Always opens as the regular user. ensureValidConnection uses this method for every reopen,
     * whichever constructor built the instance.
     */
    public void openRepository() throws MxConnectionException {
        // Open the Repository
        openRepository(false);
    }

    /**
     * Takes a pooled MapleConnection from a DatabaseManager: a freshly built manager on the
     * database.admin settings for admin, otherwise the shared default manager. The wrapper is kept
     * so closeRepository can release it, and its inner connection is the one statements use. Any
     * exception in the try, including a failed cast or an error while logging the URL and user,
     * sends control to the direct JDBC fallback with the same admin flag.
     */
    private void openRepository(boolean isAdmin) throws MxConnectionException {
        String METHOD_NAME = "openRepository(boolean)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Hostname " + MxGetHostName.getHostname());

        try {
            if (isAdmin) {
                DatabaseManager adminDM = new DatabaseManager(
                        "database.admin", true, false);

                // Get the connection from the admin database manager
                myMapleConnection = (MapleConnection) adminDM
                        .getConnection("com.hp.mx.core.repository.MxSQLPersistentDataManager(true)");

                // Get the true database connection from the maple connection
                myConnection = myMapleConnection.getConnection();

                DEBUG.log("Connected to "
                        + adminDM.getDbManagerInfo().getDbUrl());
                DEBUG.log("Connected with user "
                        + adminDM.getDbManagerInfo().getDbUser());

            } else {
                // Get the default database manager
                // Use the DatabaseManager to get the connection
                myMapleConnection = (MapleConnection) DatabaseManager
                        .getDefaultDatabase()
                        .getConnection("com.hp.mx.core.repository.MxSQLPersistentDataManager(false)");

                // Get the true database connection from the maple connection
                myConnection = myMapleConnection.getConnection();

                DEBUG.log("Connected to "
                        + DatabaseManager.getDefaultDatabase()
                                .getDbManagerInfo().getDbUrl());
                DEBUG.log("Connected with user "
                        + DatabaseManager.getDefaultDatabase()
                                .getDbManagerInfo().getDbUser());

            }

        } catch (Exception e) {
            // The database manager could not supply a connection, so fall
            // back to a direct JDBC connection.
            try {
                // The fallback uses the configured password for the chosen settings. Only a
                // failure here becomes the MxConnectionException seen by callers.
                myConnection = getCoreRepository(isAdmin, null);
            } catch (Exception ex) {
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw new MxConnectionException();
            }

        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Clears both fields after releasing, so the next operation's ensureValidConnection opens a
     * fresh connection. Checking myMapleConnection first makes a managed connection go back to its
     * manager instead of being closed underneath it.
     */
    public void closeRepository() {
        String METHOD_NAME = "closeRepository()";
        DEBUG.enter(METHOD_NAME);

        if (myMapleConnection != null) {
            closeRepository(myMapleConnection);
        } else {
            closeRepository(myConnection);
        }
        myConnection = null;
        myMapleConnection = null;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns a MapleConnection to the default database manager and closes any other connection. A
     * null or already closed argument is only logged as severe. A SQLException from isClosed,
     * release or close is logged and swallowed, so callers never see close failures. Other
     * throwables are passed on.
     */
    void closeRepository(Connection con) {
        String METHOD_NAME = "closeRepository(Connection)";
        DEBUG.enter(METHOD_NAME);

        try {
            try {
                if (con != null && !con.isClosed()) {
                    // Check if it is a maple connection
                    if (MapleConnection.class.isAssignableFrom(con.getClass())) {
                        DatabaseManager.getDefaultDatabase().releaseConnection(
                                con);
                    } else {
                        con.close();
                    }
                } else {
                    // This should never happen, but just in case if someone
                    // makes a mistake
                    DEBUG
                            .severe("Error on repository, told to close and nothing there to close!!");
                }
                con = null;
            } catch (SQLException e) {
                DEBUG.exception(e);
                con = null;
            }
        } catch (Throwable e) {
            con = null;
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    // Returns the repository connection, opening it first if needed.
    Connection getConnection() throws MxConnectionException {

        // The returned connection stays owned by this manager. A later closeRepository on this
        // instance releases or closes it and clears the field.
        ensureValidConnection();
        return myConnection;
    }

    /**
     * Inserts obj as one row in each class-level table, base level first, then releases the
     * connection. The key name, value and type are read once from obj and reused for every level,
     * so every level's table must have the same key column. Secondary objects are written for each
     * level as its row is added.
     */
    public synchronized void addObject(MxPersistentObjectIfc obj)
            throws MxDuplicateObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {

        String METHOD_NAME = "addObject()";
        DEBUG.enter(METHOD_NAME);

        String keyName = getKeyName(obj);
        String keyValue = getKeyValue(obj);

        Class keyType = getAttrType(keyName, obj);
        Class clsType = obj.getClass();
        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        try {
            // Collects the chain from the concrete class upward and stops at the first superclass
            // that is not MxObject or one of its subclasses. For C extends B extends MxObject, the
            // list is [C, B, MxObject], and the loop ends when clsType becomes Object.
            ArrayList classList = new ArrayList();
            do {
                DEBUG
                        .log("Getting the object with the Class type: "
                                + clsType.toString());
                classList.add(clsType);
                clsType = clsType.getSuperclass();
            } while (MxObject.class.isAssignableFrom(clsType));

            // Walks the list backwards, so the rows are inserted in the order MxObject, B, C: from
            // the base table down to the concrete one.
            for (int i = classList.size() - 1; i >= 0; i--) {
                Class curType = (Class) classList.get(i);
                DEBUG.log("Saving the object with the Class type: "
                        + curType.toString());
                addPrimaryObject(keyName, keyValue, keyType, obj, curType);
            }
            DEBUG.log("Added the object recusively to the Class type:"
                    + clsType.toString());
        } catch (MxDBOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG
                    .log("Adding object failed, try to remove the added object");
            try {
                deleteObject(obj);
            } catch (Exception e) {
                DEBUG.exception(e);
            }
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        closeRepository();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Writes one class level of obj as a single insert into that level's table. It first checks
     * that the key is not already present. It then writes any secondary arrays in their own
     * tables, replacing rows already stored for this key.
     */
    private synchronized void addPrimaryObject(String keyName,
            String keyValue, Class keyType, MxPersistentObjectIfc obj,
            Class clsType) throws MxDuplicateObjectException,
            MxConnectionException, MxDBOperationFailedException,
            MxObjectOperationFailedException {

        String METHOD_NAME = "addPrimaryObject";
        DEBUG.enter(METHOD_NAME);

        Vector secondaryAttributes = new Vector();

        String tableName = getTableName(clsType);
        Statement stmt = null;

        try {

            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The existence check always quotes the escaped key value, whatever keyType is, e.g.
            // Select * from T where id='a1';. A SQLException from this query is only logged, so
            // the insert below still runs.
            StringBuffer selectStat = new StringBuffer("Select * from ");
            selectStat.append(tableName);
            selectStat.append(" where ");
            selectStat.append(keyName);
            selectStat.append("='");
            selectStat.append(escapeSqlText(keyValue));
            selectStat.append("';");

            DEBUG.log("Run SQL script: " + selectStat.toString());
            ResultSet rs = null;
            try {

                rs = stmt.executeQuery(selectStat.toString());

                // A matching row means the key is already taken. The finally clause closes the
                // result set, and the outer catch clauses decide in what form the exception
                // reaches the caller.
                if (rs.next()) {
                    // Primary object(root object) already exists
                    MxDuplicateObjectException ex = new MxDuplicateObjectException(
                            "Object already exists in the repository");
                    throw ex;
                }

            } catch (SQLException e) {
                DEBUG.exception(e);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                        //Nothing to do here
                    }
                    rs = null;
                }
            }

            selectStat = null;
            /*
             * Save the single value attribute and some multi-value attribute
             */
            Vector vec = getObjectAttrs(obj, clsType);
            // If getObjectAttrs reports nothing for this level, no row is inserted.
            // secondaryAttributes is then also empty, because it is filled only inside this block.
            if (vec.size() > 0) {
                StringBuffer nameString = new StringBuffer(keyName);
                StringBuffer valueString = new StringBuffer();

                // Numeric keys are written bare and all others quoted. An int key 7 gives 7, while
                // a String key "a1" gives 'a1'.
                if (long.class == keyType || int.class == keyType) {
                    valueString.append(keyValue);
                } else {
                    valueString.append("'");
                    valueString.append(escapeSqlText(keyValue));
                    valueString.append("'");
                }

                Enumeration enumeration = vec.elements();
                while (enumeration.hasMoreElements()) {

                    MxAttribute attrObj = (MxAttribute) enumeration
                            .nextElement();
                    String attrName = attrObj.getAttrName();
                    Class attrType = attrObj.getAttrType();

                    Vector attrList = attrObj.getAttrValue();

                    // Non-array attributes always get a column. saveSingleValue turns a null first
                    // value into '' and needs at least one element in the value vector.
                    if (!attrType.isArray()) {
                        DEBUG.log("Add single-valued attribute: " + attrName);

                        nameString.append(",");
                        nameString.append(resolveSQLStandardAttrs(attrName));
                        valueString.append(",");
                        valueString.append(saveSingleValue(attrName,
                                attrList, attrType));
                    } else { // multi-value attribute
                        DEBUG.log("Add multi-valued attribute: " + attrName);

                        // An empty array gets no column here, so that column keeps whatever the
                        // database supplies. Arrays of persistent objects are set aside because
                        // their rows live in the element class's table.
                        if (attrList.size() > 0) {
                            Class componentType = attrType.getComponentType();
                            if (MxPersistentObjectIfc.class
                                    .isAssignableFrom(componentType)) { // secondary
                                // object
                                // handle later
                                secondaryAttributes.add(attrObj);
                            } else { // do the same thing for single values
                                nameString.append(",");
                                nameString.append(resolveSQLStandardAttrs(attrName));
                                valueString.append(",");
                                valueString.append(saveMultipleValue(
                                        attrName, attrList, attrType));
                            }
                        }
                    }

                }

                DEBUG.log("Adding object : " + keyValue);

                // Example: key id "a1", a String name "n", an int attribute "key" of 5 and a
                // non-empty String[] tags build Insert into T (id,name,hpmxkey,tags)
                // VALUES('a1','n',5,'…'). Here 'n' is after dealSpecialString, and the last
                // literal is the quoted MxVectorString text.
                try {
                    StringBuffer insertStat = new StringBuffer(
                            "Insert into ");
                    insertStat.append(tableName);
                    insertStat.append(" (");
                    insertStat.append(nameString.toString());
                    insertStat.append(") VALUES(");
                    insertStat.append(valueString.toString());
                    insertStat.append(")");
                    DEBUG.log("Run: " + insertStat.toString());

                    stmt.executeUpdate(insertStat.toString());
                } catch (SQLException ex) {
                    DEBUG.exception(ex);
                    throw new MxDBOperationFailedException(0);
                }

                nameString = null;
                valueString = null;
            }

            // The enumeration is taken before the statement is closed. updateSecondaryObjects
            // builds its own statement for the secondary writes.
            Enumeration secondNum = secondaryAttributes.elements();
            stmt.close();

            while (secondNum.hasMoreElements()) {
                MxAttribute secondAttrObj = (MxAttribute) secondNum
                        .nextElement();
                Class secondAttrType = secondAttrObj.getAttrType();
                Vector secondAttrList = secondAttrObj.getAttrValue();
                Class componentType = secondAttrType.getComponentType();
                // The foreign key column is the element class's key name, found through
                // getForeignKeyName, and the value written into it is this object's key.
                String foreignKeyName = getForeignKeyName(componentType);
                // secondary object: first delete old one(in case we
                // overwrite), then add
                updateSecondaryObjects(foreignKeyName, keyValue, keyType,
                        secondAttrList, true, null);
            }
        } catch (MxObjectOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    0);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                    stmt = null;
                } catch (SQLException e) {
                    // nothing to do here
                }
            }
        }

        DEBUG.log("Added object " + keyValue + " into table: " + tableName
                + " successfully");

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Updates obj in each class-level table from the concrete class up to the base, then commits.
     * If a level fails with MxDBOperationFailedException, it rolls back instead. A SQLException
     * from commit or rollback is only logged. Other exceptions, such as MxUndefinedObjectException
     * for a missing row, propagate without the rollback and without closeRepository.
     */
    public synchronized void modifyObject(MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {
        String METHOD_NAME = "modifyObject";
        DEBUG.enter(METHOD_NAME);

        String keyName = getKeyName(obj);
        String keyValue = getKeyValue(obj);
        Class keyType = getAttrType(keyName, obj);
        Class clsType = obj.getClass();

        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        try {
            // Unlike addObject, which inserts base first, updates run concrete class first. The
            // same do-while stops at the first superclass outside the MxObject hierarchy.
            do {
                DEBUG
                        .log("Modifying the object with Class: "
                                + clsType.toString());
                modifyPrimaryObject(keyName, keyValue, keyType, obj, clsType);
                clsType = clsType.getSuperclass();
            } while (MxObject.class.isAssignableFrom(clsType));

        } catch (MxDBOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG.log("Modify object failed");
            try {
                myConnection.rollback();
            } catch (SQLException ep) {
                DEBUG.exception(ep);
            }
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        try {
            myConnection.commit();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
        }

        closeRepository();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Rewrites one class level of obj: it checks that the row exists, issues one update for the
     * scalar and simple-array columns, then replaces or clears each secondary array.
     */
    private synchronized void modifyPrimaryObject(String keyName,
            String keyValue, Class keyType, MxPersistentObjectIfc obj,
            Class clsType) throws MxUndefinedObjectException,
            MxConnectionException, MxServerBusyException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "modifyPrimaryObject";
        DEBUG.enter(METHOD_NAME);

        Vector secondaryAttributes = new Vector();

        // Check if object exists
        String tableName = getTableName(clsType);
        Statement stmt = null;
        try {

            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            StringBuffer selectStat = new StringBuffer("Select * from ");
            selectStat.append(tableName);
            selectStat.append(" where ");
            selectStat.append(keyName);
            selectStat.append("='");
            selectStat.append(escapeSqlText(keyValue));
            selectStat.append("';");

            try {

                ResultSet rs = stmt.executeQuery(selectStat.toString());

                // A missing row closes the result set and statement before
                // MxUndefinedObjectException is thrown. A SQLException from the existence query is
                // only logged, and the update still runs.
                if (!rs.next()) {
                    // Primary object(root object) does not exist
                    MxUndefinedObjectException e = new MxUndefinedObjectException(
                            "No object to modify");
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    rs.close();
                    stmt.close();
                    throw e;
                }

                rs.close();
            } catch (SQLException e) {
                DEBUG.exception(e);
            }

            selectStat = null;

            // Save the single value attribute and some multi-value
            // attribute
            Vector vec = getObjectAttrs(obj, clsType);
            // Builds a comma-separated assignment list. For a String name "n" and an int count 5,
            // it becomes name='n',count=5, and the statement becomes Update T set name='n',count=5
            // where id='a1'. The key here is quoted even when it is numeric.
            if (vec.size() > 0) {
                StringBuffer updateString = new StringBuffer();
                Enumeration enumeration = vec.elements();
                while (enumeration.hasMoreElements()) {
                    MxAttribute attrObj = (MxAttribute) enumeration
                            .nextElement();
                    String attrName = attrObj.getAttrName();
                    Class attrType = attrObj.getAttrType();
                    Vector attrList = attrObj.getAttrValue();

                    // A comma goes in front of an assignment only when the buffer already holds
                    // one, so the list never starts with a comma.
                    if (!attrType.isArray()) {
                        DEBUG.log("Modify single-valued attribute: "
                                + attrName);
                        if (updateString.length() > 1)
                            updateString.append(",");
                        updateString
                                .append(resolveSQLStandardAttrs(attrName));
                        updateString.append("=");
                        updateString.append(saveSingleValue(attrName,
                                attrList, attrType));
                    } else { // multi-value attribute
                        DEBUG.log("Modify multi-valued attribute: "
                                + attrName);
                        Class componentType = attrType.getComponentType();
                        if (MxPersistentObjectIfc.class
                                .isAssignableFrom(componentType)) { // secondary
                            // object
                            // handle later
                            DEBUG
                                    .log("Modify secondary object: "
                                            + attrName);

                            secondaryAttributes.add(attrObj);
                        } else { // do the same thing for single values
                            DEBUG.log("Modify multi-valued attribute: "
                                    + attrName);
                            if (updateString.length() > 1)
                                updateString.append(",");
                            updateString = updateString
                                    .append(resolveSQLStandardAttrs(attrName));
                            updateString.append("=");
                            updateString.append(saveMultipleValue(attrName,
                                    attrList, attrType));

                        }
                    }
                }

                // If every attribute at this level is a secondary array, the list stays empty and
                // no update runs, but the secondary tables are still rewritten below.
                if (updateString.length() > 0) { // there are updateable attributes
                    StringBuffer updateStat = new StringBuffer("Update ");
                    updateStat.append(tableName);
                    updateStat.append(" set ");
                    updateStat.append(updateString);
                    updateStat.append(" where ");
                    updateStat.append(keyName);
                    updateStat.append("='");
                    updateStat.append(escapeSqlText(keyValue));
                    updateStat.append("'");
                    DEBUG.log("Run: " + updateStat.toString());

                    stmt.executeUpdate(updateStat.toString());
                } else {
                    DEBUG.log("No updateable value");
                }
                updateString = null;
            }
            DEBUG.log("Modifying object : " + keyValue);

            stmt.close();

            Enumeration secondNum = secondaryAttributes.elements();
            DEBUG.log("Modifying secnodary objects");
            while (secondNum.hasMoreElements()) {

                MxAttribute secondAttrObj = (MxAttribute) secondNum
                        .nextElement();
                Class secondAttrType = secondAttrObj.getAttrType();

                Vector secondAttrList = secondAttrObj.getAttrValue();
                Class componentType = secondAttrType.getComponentType();
                String foreignKeyName = getForeignKeyName(componentType);

                // A non-empty array replaces every row stored for this key. An empty array deletes
                // them all, so clearing the attribute clears its secondary table entries.
                if (secondAttrList.size() > 0) {
                    // secondary object: first delete old one(in case we
                    // overwrite), then add
                    updateSecondaryObjects(foreignKeyName, keyValue, keyType,
                            secondAttrList, true, null);
                } else {
                    deleteSecondaryObjects(foreignKeyName, keyValue,
                            componentType);
                }
            }

        } catch (SQLException ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    3);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (MxUndefinedObjectException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        } catch (MxObjectOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    3);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    // nothing to do here
                }
            }

        }

        DEBUG.log("Modified object: " + keyValue + " in table: "
                + tableName + " successfully");

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes obj's row from each class-level table, concrete class first, together with its
     * secondary rows, then commits and releases the connection. A failure at any level stops the
     * walk and is rethrown. Unlike modifyObject, this method calls no rollback. addObject also
     * uses this method to undo a partial insert.
     */
    public synchronized void deleteObject(MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {
        String METHOD_NAME = "deleteObject";
        DEBUG.enter(METHOD_NAME);

        String keyName = getKeyName(obj);
        String keyValue = getKeyValue(obj);

        Class clsType = obj.getClass();

        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        try {
            do {

                DEBUG
                        .log("Deleting the object with Class: "
                                + clsType.toString());
                deletePrimaryObject(keyName, keyValue, obj, clsType);
                clsType = clsType.getSuperclass();
            } while (MxObject.class.isAssignableFrom(clsType));

            DEBUG.log("Deleted the object, recusive to Class: "
                    + clsType.toString());

        } catch (MxDBOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG.log("Deleting object failed");
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        try {
            myConnection.commit();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
        }

        closeRepository();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes one class level: it checks existence, deletes the primary row, then deletes
     * secondary rows for every array attribute whose element type is persistent. getObjectAttrs is
     * consulted only for attribute types here, since the values are not used.
     */
    private synchronized void deletePrimaryObject(String keyName,
            String keyValue, MxPersistentObjectIfc obj, Class clsType)
            throws MxUndefinedObjectException, MxConnectionException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "deletePrimaryObject";

        DEBUG.enter(METHOD_NAME);

        // Check if object exist
        String tableName = getTableName(clsType);
        Statement stmt = null;

        try {

            StringBuffer selectStat = new StringBuffer("Select * from ");
            selectStat.append(tableName);
            selectStat.append(" where ");
            selectStat.append(keyName);
            selectStat.append("='");
            selectStat.append(escapeSqlText(keyValue));
            selectStat.append("';");
            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = stmt.executeQuery(selectStat.toString());

            // An absent row closes the result set and statement and raises
            // MxUndefinedObjectException, so deleting a key that is not stored does not pass
            // silently at this level.
            if (!rs.next()) {
                // Primary object(root object) does not exist
                MxUndefinedObjectException ex = new MxUndefinedObjectException(
                        "No object to be deleted.");
                DEBUG.exit(METHOD_NAME);
                rs.close();
                stmt.close();
                throw ex;
            }

            rs.close();

            StringBuffer deleteStat = new StringBuffer("Delete from ");
            deleteStat.append(tableName);
            deleteStat.append(" where ");
            deleteStat.append(keyName);
            deleteStat.append("='");
            deleteStat.append(escapeSqlText(keyValue));
            deleteStat.append("';");
            stmt.executeUpdate(deleteStat.toString());

            DEBUG.log("Deleting object: " + keyValue);
            stmt.close();

            // Delete corresponding secondary object
            Vector vec = getObjectAttrs(obj, clsType);
            if (vec.size() > 0) {
                Enumeration enumeration = vec.elements();
                while (enumeration.hasMoreElements()) {
                    MxAttribute attrObj = (MxAttribute) enumeration
                            .nextElement();
                    Class attrType = attrObj.getAttrType();
                    // Only arrays of persistent objects have rows elsewhere. Simple arrays were
                    // stored as text in the primary row that was just removed.
                    if (attrType.isArray()) {
                        Class componentType = attrType.getComponentType();
                        if (MxPersistentObjectIfc.class
                                .isAssignableFrom(componentType)) {
                            String foreignKeyName = getForeignKeyName(componentType);
                            deleteSecondaryObjects(foreignKeyName, keyValue,
                                    componentType);
                        }
                    }
                }
            }

        } catch (SQLException ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    3);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    4);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    // nothing to do here
                }
            }

        }

        DEBUG.log("Deleted object " + keyValue + " from table: "
                + tableName + " successfully");

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Fills obj in place from the database, using the key value it already carries, and returns
     * that same instance. Unlike the other public operations, it does not call closeRepository, so
     * the connection stays open for the next call.
     */
    public synchronized Object readObject(MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {

        String METHOD_NAME = "readObject(obj)";
        DEBUG.enter(METHOD_NAME);

        try {
            ensureValidConnection();
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        String keyValue = getKeyValue(obj);
        readObject(obj, keyValue);

        DEBUG.exit(METHOD_NAME);

        return (Object) obj;
    }

    /**
     * Reads every class level into the same obj, concrete class first. The key arrives as text, so
     * getFilterObject and getObjectList can pass keyValue.toString() for keys of any type.
     */
    private void readObject(MxPersistentObjectIfc obj, String keyValue)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {
        String METHOD_NAME = "readObject(obj,keyValue)";
        DEBUG.enter(METHOD_NAME);
        String keyName = getKeyName(obj);
        Class clsType = obj.getClass();

        do {
            DEBUG.log("Read the object with Class: " + clsType.toString());
            readPrimaryObject(keyName, keyValue, obj, clsType);
            clsType = clsType.getSuperclass();
        } while (MxObject.class.isAssignableFrom(clsType));

        DEBUG
                .log("Read object, recusive to Class: "
                        + clsType.toString());
        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Loads one class level. It selects the row by key, copies each scalar and simple-array column
     * into obj through setAttrValue, then reads each secondary array from its own table.
     */
    private void readPrimaryObject(String keyName, String keyValue,
            MxPersistentObjectIfc obj, Class clsType)
            throws MxUndefinedObjectException, MxConnectionException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "readPrimaryObject";
        DEBUG.enter(METHOD_NAME);

        // Check if object exist
        String tableName = getTableName(clsType);

        Vector secondaryAttributes = new Vector();

        Statement stmt = null;
        try {
            stmt = myConnection.createStatement();

            StringBuffer selectStat = new StringBuffer("Select * from ");
            selectStat.append(tableName);
            selectStat.append(" where ");
            selectStat.append(keyName);
            selectStat.append("='");
            selectStat.append(escapeSqlText(keyValue));
            selectStat.append("';");

            ResultSet rs = stmt.executeQuery(selectStat.toString());

            // A missing row closes the result set and statement and throws
            // MxUndefinedObjectException carrying the key value as its message.
            if (!rs.next()) {
                // Primary object(root object) does not exist
                MxUndefinedObjectException e = new MxUndefinedObjectException(
                        keyValue);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                rs.close();
                stmt.close();
                throw e;
            }

            // get the single value attribute and some mult-value attribute

            Vector vec = getObjectAttrs(obj, clsType);
            if (vec.size() > 0) {
                Enumeration enumeration = vec.elements();
                while (enumeration.hasMoreElements()) {
                    MxAttribute attrObj = (MxAttribute) enumeration
                            .nextElement();

                    String attrName = attrObj.getAttrName();
                    Class attrType = attrObj.getAttrType();
                    Vector attrList = attrObj.getAttrValue();

                    // Scalars are converted by getObjectValueFromSQL according to the attribute's
                    // declared type, and the column name is resolved there, so "Key" is read from
                    // hpmxKey.
                    if (!attrType.isArray()) {
                        DEBUG.log("Read single-valued attribute: "
                                + attrName);
                        Object argVal = getObjectValueFromSQL(rs,
                                attrName, attrType);

                        // fill the object(obj)
                        setAttrValue(attrName, argVal, obj);
                    } else { // multi-value attribute
                        DEBUG.log("Read multi-valued attribute: "
                                + attrName);
                        Object argVal = null;
                        Class componentType = attrType.getComponentType();
                        if (MxPersistentObjectIfc.class
                                .isAssignableFrom(componentType)) { // secondary
                            // object
                            // handle later
                            secondaryAttributes.add(attrObj);
                        } else if (int.class == componentType) {
                            String valString = rs.getString(attrName);
                            int[] attrs = MxVectorString
                                    .stringToIntArray(valString);
                            argVal = attrs;
                            // fill the object(obj)
                            setAttrValue(attrName, argVal, obj);

                        } else if (long.class == componentType) {
                            String valString = rs.getString(attrName);
                            long[] attrs = MxVectorString
                                    .stringToLongArray(valString);
                            argVal = attrs;
                            // fill the object(obj)
                            setAttrValue(attrName, argVal, obj);
                        } else if (String.class == componentType) {
                            String valString = rs.getString(attrName);
                            // A null String-array column leaves the attribute untouched. A null
                            // parse result gives an empty String[]. Array.newInstance builds an
                            // array of the element type, so setAttrValue receives String[] rather
                            // than Object[].
                            if (valString != null) {
                                String[] attrs = MxVectorString
                                        .stringToStrArray(valString);
                                Object attrValues = null;
                                int elemUsed;
                                if (null == attrs) {
                                    elemUsed = 0;
                                    DEBUG.log("There is no value.");
                                    attrValues = Array.newInstance(
                                            componentType, elemUsed);
                                } else {
                                    elemUsed = attrs.length;
                                    attrValues = Array.newInstance(
                                            componentType, elemUsed);
                                    DEBUG.log("There are values:"
                                            + elemUsed);
                                }
                                for (int i = 0; i < elemUsed; i++) {
                                    Array.set(attrValues, i, attrs[i]);
                                    DEBUG.log("Add value:" + attrs[i]);
                                }

                                // fill the object(obj)
                                setAttrValue(attrName, attrValues, obj);
                            }

                        } else if (MxObjectName.class
                                .isAssignableFrom(componentType)
                                || MxIPAddress.class
                                        .isAssignableFrom(componentType)) {

                            String valString = rs.getString(attrName);

                            if (valString != null) {
                                String[] attrs = MxVectorString
                                        .stringToStrArray(valString);
                                Object attrValues = null;
                                int elemUsed;
                                if (null == attrs) {
                                    elemUsed = 0;
                                    attrValues = Array.newInstance(
                                            componentType, elemUsed);
                                } else {
                                    elemUsed = attrs.length;
                                    attrValues = Array.newInstance(
                                            componentType, elemUsed);
                                }
                                for (int i = 0; i < elemUsed; i++) {

                                    Class[] paramType = new Class[1];
                                    paramType[0] = String.class;
                                    Constructor theCon = componentType
                                            .getConstructor(paramType);
                                    try {
                                        String[] inArgs = new String[1];
                                        inArgs[0] = attrs[i];
                                        Object theObj = theCon
                                                .newInstance(inArgs);
                                        Array.set(attrValues, i, theObj);
                                    } catch (InvocationTargetException ite) {
                                        DEBUG.log("Member "
                                                + attrs[i]
                                                + " Could not be included in group.");
                                    }

                                }

                                // fill the object(obj)
                                setAttrValue(attrName, attrValues, obj);
                            }

                        } else {
                            /* Handle more multi-value types here */
                            MxDBOperationFailedException ex = new MxDBOperationFailedException(
                                    7);
                            throw ex;
                        }

                    }
                }
            }

            // Both are closed before the secondary reads. readSecondaryObjects creates its own
            // statement on the same connection.
            rs.close();
            stmt.close();

            // handle secondary object

            Enumeration secondNum = secondaryAttributes.elements();
            // Each secondary attribute receives an array of its element type, built from the rows
            // whose foreign key column equals this key. With no matching rows, it receives an
            // empty array.
            while (secondNum.hasMoreElements()) {
                MxAttribute secondAttrObj = (MxAttribute) secondNum
                        .nextElement();
                String secondAttrName = secondAttrObj.getAttrName();
                Class secondAttrType = secondAttrObj.getAttrType();

                Class componentType = secondAttrType.getComponentType();
                String foreignKeyName = getForeignKeyName(componentType);
                Object secondVal = readSecondaryObjects(foreignKeyName, keyValue,
                        componentType);
                setAttrValue(secondAttrName, secondVal, obj);
            }
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);

            throw new MxDBOperationFailedException(
                    6, ex);
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);

            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    //Nothing to close here
                }
            }

        }

        DEBUG.log("Read object " + keyValue + " from table: "
                + tableName + " successfully");

        DEBUG.exit(METHOD_NAME);

    }

    // list objects keys
    public synchronized String[] listObjects(MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {
        String METHOD_NAME = "listObjects";
        DEBUG.enter(METHOD_NAME);

        // Table and key come from obj's concrete class only, so only that level's table is
        // scanned.
        String tableName = getTableName(obj.getClass());
        String keyName = getKeyName(obj);
        Class keyType = getAttrType(keyName, obj);

        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        Vector vec = new Vector();

        Statement stmt = null;
        try {
            // Reads every key in the table, e.g. Select id from T;, with no ordering. Each value
            // is returned as text through toString, so an int key 7 is listed as "7". A row with a
            // null String key fails at toString and is rethrown as code 21.
            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            StringBuffer selectStat = new StringBuffer("Select ");
            selectStat.append(keyName);
            selectStat.append(" from ");
            selectStat.append(tableName);
            selectStat.append(";");
            ResultSet rs = stmt.executeQuery(selectStat.toString());

            while (rs.next()) {
                Object keyValue = getObjectValueFromSQL(rs, keyName, keyType);
                vec.add(keyValue.toString());
                DEBUG.log("\t\t Key Value: " + keyValue);
            }
            rs.close();
            stmt.close();

        } catch (SQLException ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    //Nothing to close here
                }
            }

        }

        String[] valueList = new String[vec.size()];
        vec.copyInto(valueList);

        closeRepository();

        DEBUG.exit(METHOD_NAME);
        return valueList;

    }

    /*
     * the input is a list of and-pairs the output is a list of persisted object
     * 
     */
    private synchronized List getFilterObject(MxPersistentObjectIfc obj,
            List filters) throws MxUndefinedObjectException,
            MxConnectionException, MxServerBusyException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "getFilterObject";
        DEBUG.enter(METHOD_NAME);

        String tableName = getTableName(obj.getClass());
        String keyName = getKeyName(obj);
        Class keyType = getAttrType(keyName, obj);

        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        ArrayList keyList = new ArrayList();
        boolean addedCondition = false;

        // Filters are OR'ed groups of AND'ed name equals value tests bound as parameters.
        // [[a=1,b=2],[c=3]] becomes Select id from T where (a = ? AND b = ?) OR (c = ?);, with 1,
        // 2, 3 bound in that order. With filters null, every key in the table is selected.
        StringBuffer selectStat = new StringBuffer("Select ");
        selectStat.append(keyName);
        selectStat.append(" from ");
        selectStat.append(tableName);
        String filterSQL = null;
        List filterValues = new ArrayList();
        if (filters != null) {
            Class classType = obj.getClass();
            // Build filter statement
            Iterator ir = filters.iterator();
            while (ir.hasNext()) {
                List subfilter = (List) ir.next();
                if (subfilter != null) {
                    StringBuffer subFilterSQL = new StringBuffer();
                    Iterator subIr = subfilter.iterator();
                    while (subIr.hasNext()) {
                        MxNameValueOperator filterItem = (MxNameValueOperator) subIr
                                .next();
                        // A name that is not a persistent attribute of obj's class is dropped
                        // together with its value, so the placeholders and the bound values stay
                        // in step.
                        if (isPersistentAttr(filterItem.getName(), classType)) {
                            if (subFilterSQL.length() > 1)
                                subFilterSQL.append(" AND ");
                            subFilterSQL.append(filterItem.getName());
                            subFilterSQL.append(" = ?");
                            filterValues.add(filterItem.getValue());
                        }
                    }
                    // The first non-null group opens the where clause and later groups join with
                    // OR. A null group is skipped without adding anything.
                    if (!addedCondition) {
                        selectStat.append(" where (");
                        addedCondition = true;
                    } else {
                        selectStat.append(" OR (");
                    }
                    selectStat.append(subFilterSQL);
                    selectStat.append(")");
                }
            }
        }

        PreparedStatement stmt = null;
        try {
            selectStat.append(";");
            stmt = myConnection.prepareStatement(selectStat.toString(),
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // Parameters are 1-based in JDBC, hence i + 1. setObject leaves the conversion of each
            // value to the column type to the driver.
            for (int i = 0; i < filterValues.size(); i++) {
                stmt.setObject(i + 1, filterValues.get(i));
            }
            DEBUG.log("Run: " + selectStat.toString());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                Object keyValue = getObjectValueFromSQL(rs, keyName, keyType);
                keyList.add(keyValue);
                DEBUG.log("\t\t Key Name: " + keyValue);
            }
            rs.close();
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    //Nothing to do here
                }
            }

        }

        // Builds each result by calling the public no-arg constructor, setting the key and reading
        // all levels. Any failure aborts the whole list with code 21 before closeRepository is
        // reached.
        ArrayList objList = new ArrayList();
        try {
            Class clsType = obj.getClass();
            Constructor compCon = clsType
                    .getConstructor(new Class[] {});
            for (int i = 0; i < keyList.size(); i++) {
                MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                        .newInstance(new Object[0]);
                Object keyValue = keyList.get(i);
                setAttrValue(keyName, keyValue, compObj);
                readObject(compObj, keyValue.toString());
                objList.add(compObj);
            }
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        closeRepository();
        return objList;
    }

    // list objects instances

    /**
     * this method will get all of the objects of the type of obj out of the
     * database. Objects that cannot be read are left out of the list.
     * 
     * @param obj
     *            MxPersistentObjectIfc
     * @return List
     * @throws MxUndefinedObjectException
     * @throws MxConnectionException
     * @throws MxServerBusyException
     * @throws MxDBOperationFailedException
     * @throws MxObjectOperationFailedException
     */
    public synchronized List getObjectList(MxPersistentObjectIfc obj)
            throws MxUndefinedObjectException, MxConnectionException,
            MxServerBusyException, MxDBOperationFailedException,
            MxObjectOperationFailedException {
        String METHOD_NAME = "getObjectList";
        DEBUG.enter(METHOD_NAME);

        String tableName = getTableName(obj.getClass());
        String keyName = getKeyName(obj);
        Class keyType = getAttrType(keyName, obj);

        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        ArrayList keyList = new ArrayList();
        Statement stmt = null;
        try {
            // Like listObjects, this reads only the concrete class's table to find the keys, and
            // keeps them in their typed form for setAttrValue.
            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            StringBuffer selectStat = new StringBuffer("Select ");
            selectStat.append(keyName);
            selectStat.append(" from ");
            selectStat.append(tableName);
            selectStat.append(";");
            ResultSet rs = stmt.executeQuery(selectStat.toString());

            while (rs.next()) {
                Object keyValue = getObjectValueFromSQL(rs, keyName, keyType);
                keyList.add(keyValue);
            }
            rs.close();
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    //Nothing to do here
                }
            }

        }
        ArrayList objList = new ArrayList();
        /* Get the object */
        try {
            Class clsType = obj.getClass();
            Constructor compCon = clsType
                    .getConstructor(new Class[] {});
            for (int i = 0; i < keyList.size(); i++) {
                MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                        .newInstance(new Object[0]);
                Object keyValue = keyList.get(i);
                setAttrValue(keyName, keyValue, compObj);
                // Only MxObjectOperationFailedException and MxUndefinedObjectException skip a
                // single object. An MxDBOperationFailedException, or a failure to build the
                // instance, ends the loop, is wrapped as code 21 and leaves the repository open.
                try {
                    readObject(compObj, keyValue.toString());
                    objList.add(compObj);
                } catch (MxObjectOperationFailedException el) {
                    DEBUG.exception(el);
                } catch (MxUndefinedObjectException el) {
                    DEBUG.exception(el);
                }
            }
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    21, ex);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        closeRepository();
        DEBUG.exit(METHOD_NAME);
        return objList;
    }

    /**
     * Reopens through openRepository(), as the regular user via the default database manager, when
     * the field is null or reports closed. Public operations call this first because
     * closeRepository clears the field at the end of each one. A SQLException from isClosed
     * becomes MxConnectionException.
     */
    private void ensureValidConnection() throws MxConnectionException {
        String METHOD_NAME = "ensureValidConnection";
        DEBUG.enter(METHOD_NAME);

        try {
            if (null == myConnection || myConnection.isClosed()) {
                openRepository();
            }
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxConnectionException();
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /*
     * Data operation (for private method)
     */
    private String getTableName(Class clsType)
            throws MxObjectOperationFailedException {
        String METHOD_NAME = "getTableName";
        DEBUG.enter(METHOD_NAME);

        String tableName = null;
        String application = null;

        try {
            Constructor compCon = clsType
                    .getConstructor(new Class[] {});
            MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                    .newInstance(new Object[0]);
            tableName = compObj.getCategoryName();

        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxObjectOperationFailedException(ex);
        }

        DEBUG.log("Get table name: " + tableName);
        DEBUG.exit(METHOD_NAME);
        return tableName;
    }

    /**
     * Writes objs into the table of the first element's class, with column keyName set to
     * keyValue. When ifDeleteAll is true, one delete first removes every row for the key. When
     * false, each element first deletes the row matching both the key and its own uniqueAttrName
     * value, so it replaces only its own row and other rows remain.
     */
    private synchronized void updateSecondaryObjects(String keyName,
            String keyValue, Class keyType, Vector objs, boolean ifDeleteAll,
            String uniqueAttrName) throws MxConnectionException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "updateSecondaryObjects";
        DEBUG.enter(METHOD_NAME);

        String tableName = null;

        try {

            // An empty vector returns before the connection is even checked. Vector.firstElement
            // would throw on an empty vector.
            if (objs.size() <= 0) { // no secondary object to be added/updated
                DEBUG.log("No secondary object to be added/updated!");
                DEBUG.exit(METHOD_NAME);
                return;
            }

            MxPersistentObjectIfc obj = (MxPersistentObjectIfc) objs
                    .firstElement();
            tableName = getTableName(obj.getClass());
        } catch (Exception e) {
            MxObjectOperationFailedException ex = new MxObjectOperationFailedException(
                    e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        Statement stmt = null;

        // check connection
        try {
            ensureValidConnection();
        } catch (MxConnectionException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The delete is built in both modes but only run when ifDeleteAll is true. Its failure is
        // ignored, while a failure to create the statement becomes code 21.
        StringBuffer deleteStat;
        try {
            deleteStat = new StringBuffer("Delete from ");
            deleteStat.append(tableName);
            deleteStat.append(" where ");
            deleteStat.append(keyName);
            deleteStat.append("='");
            deleteStat.append(escapeSqlText(keyValue));
            deleteStat.append("';");
        

            stmt = myConnection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            if (ifDeleteAll) {
                try {
                    stmt.executeUpdate(deleteStat.toString());
                } catch (SQLException el) {
                    // Nothing to do right here if the object fails
                }
            }

        } catch (SQLException ex) {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException el) {

                    // can't do anything if close fails
                }
            }
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxDBOperationFailedException(
                    21, ex);
        }
        deleteStat = null;
        Enumeration em = objs.elements();

        while (em.hasMoreElements()) {
            MxPersistentObjectIfc obj = (MxPersistentObjectIfc) em
                    .nextElement();
            StringBuffer nameString = new StringBuffer(keyName);
            StringBuffer valueString = new StringBuffer();

            // As in addPrimaryObject, the foreign key is bare for int and long key types and
            // quoted otherwise. The deletes always quote it.
            if (long.class == keyType || int.class == keyType) {
                valueString.append(keyValue);
            } else {
                valueString.append("'");
                valueString.append(escapeSqlText(keyValue));
                valueString.append("'");
            }

            // Null elements are skipped and write nothing.
            if (obj != null) {

                if (!ifDeleteAll) {
                    String uniqueValue = getAttrValue(uniqueAttrName, obj);
                    try {
                        StringBuffer deleteStat1 = new StringBuffer(
                                "Delete from ");
                        deleteStat1.append(tableName);
                        deleteStat1.append(" where ");
                        deleteStat1.append(keyName);
                        deleteStat1.append("='");
                        deleteStat1.append(escapeSqlText(keyValue));
                        deleteStat1.append("' and ");
                        deleteStat1.append(uniqueAttrName);
                        deleteStat1.append("='");
                        deleteStat1.append(escapeSqlText(uniqueValue));
                        deleteStat1.append("';");

                        DEBUG.log("Run: deleteStat" + deleteStat1.toString());

                        stmt.executeUpdate(deleteStat1.toString());
                    } catch (Exception ex) {
                        DEBUG.exception(ex);
                        // Nothing to do here - return no error no success
                    }

                }
                try {
                    Vector vec = getObjectAttrs(obj, obj.getClass()); // get
                    // attributes
                    // value

                    DEBUG.log("Secondary Object, save key: " + keyValue);

                    // build back sql
                    if (vec.size() > 0) {
                        Enumeration enumeration = vec.elements();
                        while (enumeration.hasMoreElements()) {
                            MxAttribute attrObj = (MxAttribute) enumeration
                                    .nextElement();
                            String attrName = attrObj.getAttrName();
                            Class attrType = attrObj.getAttrType();
                            Vector attrList = attrObj.getAttrValue();

                            // Attributes with no values, or a null first value, get no column. For
                            // an int key 17 and an element with name "x" and a null description,
                            // the result is Insert into T (parentId,name) VALUES(17,'x'), with 'x'
                            // after dealSpecialString.
                            if (attrList.size() > 0) {
                                if (!attrType.isArray()) {
                                    DEBUG
                                            .log("Add secondary object, attribute: "
                                                    + attrName);

                                    Object attObj = (Object) attrList
                                            .firstElement();

                                    if (null != attObj) {
                                        nameString.append(",");
                                        nameString
                                                .append(resolveSQLStandardAttrs(attrName));
                                        valueString.append(",");
                                        valueString
                                                .append(saveSingleValue(attrName,
                                                        attrList, attrType));
                                    }
                                } else { // not valid
                                    MxDBOperationFailedException ex = new MxDBOperationFailedException(
                                            8);
                                    throw ex;
                                }
                            }
                        }
                    }

                    StringBuffer insertStat = new StringBuffer(
                            "Insert into ");
                    insertStat.append(tableName);
                    insertStat.append(" (");
                    insertStat.append(nameString);
                    insertStat.append(") VALUES(");
                    insertStat.append(valueString);
                    insertStat.append(")");
                    DEBUG.log(insertStat.toString());

                    stmt.executeUpdate(insertStat.toString());

                    nameString = null;
                    valueString = null;

                } catch (MxDBOperationFailedException ex) {
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw ex;
                } catch (Exception ex) {
                    DEBUG.exception(ex);
                    MxDBOperationFailedException e = new MxDBOperationFailedException(
                            0);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
        }

        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException ex) {
                // nothing to do here
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes every row in componentType's table whose keyName column equals keyValue. Callers use
     * this both to clear an emptied array and to remove an object's secondary rows. Failures other
     * than SQLException, such as a missing no-arg constructor, become code 21.
     */
    private synchronized void deleteSecondaryObjects(String keyName,
            String keyValue, Class componentType) throws MxConnectionException,
            MxDBOperationFailedException {
        String METHOD_NAME = "deleteSecondaryObjects";

        Statement stmt = null;
        DEBUG.enter(METHOD_NAME);
        try {
            Constructor compCon = componentType
                    .getConstructor(new Class[] {});
            MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                    .newInstance(new Object[0]);

            if (compObj != null) {
                String tableName = getTableName(componentType);

                stmt = myConnection.createStatement(
                        ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);

                StringBuffer deleteStat = new StringBuffer("Delete from ");
                deleteStat.append(tableName);
                deleteStat.append(" where ");
                deleteStat.append(keyName);
                deleteStat.append("='");
                deleteStat.append(escapeSqlText(keyValue));
                deleteStat.append("';");
                DEBUG.log(deleteStat.toString());
                stmt.executeUpdate(deleteStat.toString());

                DEBUG.log("Deleted secondary object: " + keyValue
                        + " from table: " + tableName);
            }
        } catch (SQLException ex) {
            DEBUG.exception(ex);
            /* *----------------------------------------
             * this can have no secondary objects to delete
             * and we need to get by here
             *----------------------------------------*/

            //not failure --return normal
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxDBOperationFailedException(
                    21, ex);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    // nothing to do here
                }
            }

        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Adds or replaces secondary objects of primaryObj one at a time, matched on uniqueAttrName,
     * and leaves primaryObj's other secondary rows in place. The table and foreign key column come
     * from the first element's class, so all elements must be of that class. The primary key type
     * decides whether the foreign key is written bare or quoted. An empty vector returns without
     * closing the repository.
     */
    public synchronized void updateSecondaryObjs(
            MxPersistentObjectIfc primaryObj, String uniqueAttrName, Vector objs)
            throws MxConnectionException, MxServerBusyException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "updateSecondaryObjs";
        DEBUG.enter(METHOD_NAME);

        Class keyType = null;
        String keyValue = null;
        String foreignKeyName = null;
        String tableName = null;

        try {

            if (objs.size() <= 0) { // no secondary object to be added/updated
                DEBUG.log("No secondary object to be added/updated!");
                DEBUG.exit(METHOD_NAME);
                return;
            }

            keyValue = getKeyValue(primaryObj);
            keyType = getAttrType(primaryObj.getKeyName(), primaryObj);

            MxPersistentObjectIfc obj = (MxPersistentObjectIfc) objs
                    .firstElement();
            tableName = getTableName(obj.getClass());
            foreignKeyName = getForeignKeyName(obj.getClass());

        } catch (Exception e) {
            MxObjectOperationFailedException ex = new MxObjectOperationFailedException(
                    e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        updateSecondaryObjects(foreignKeyName, keyValue, keyType, objs, false,
                uniqueAttrName);
        closeRepository();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes one secondary row per element, matched on the foreign key equal to primaryObj's key
     * and uniqueAttrName equal to the element's value, e.g. Delete from T where parentId='17' and
     * name='x';. A failed delete is logged as a possibly absent row and the loop continues. An
     * empty vector returns after the connection check, without closeRepository.
     */
    public synchronized void removeSecondaryObjs(
            MxPersistentObjectIfc primaryObj, String uniqueAttrName, Vector objs)
            throws MxConnectionException, MxServerBusyException,
            MxObjectOperationFailedException {

        String METHOD_NAME = "removeSecondaryObjs";
        DEBUG.enter(METHOD_NAME);

        String tableName = null;
        String primaryObjKeyValue;
        String foreignKeyName;

        try {
            ensureValidConnection();
        } catch (MxConnectionException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        try {

            if (objs.size() <= 0) { // no secondary object need to be removed

                DEBUG.log("No secondary objects to be removed!");
                DEBUG.exit(METHOD_NAME);
                return;
            }
            primaryObjKeyValue = getKeyValue(primaryObj);
            MxPersistentObjectIfc obj = (MxPersistentObjectIfc) objs
                    .firstElement();
            tableName = getTableName(obj.getClass());

            foreignKeyName = getForeignKeyName(obj.getClass());

        } catch (Exception e) {
            MxObjectOperationFailedException ex = new MxObjectOperationFailedException(
                    e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        Statement stmt = null;
        try {
            stmt = myConnection.createStatement();
            Enumeration em = objs.elements();
            while (em.hasMoreElements()) {
                MxPersistentObjectIfc obj = (MxPersistentObjectIfc) em
                        .nextElement();
                if (obj != null) {
                    // Null elements are skipped. The unique value comes from the inherited
                    // getAttrValue, and the key is quoted whatever its type.
                    String uniqueValue = getAttrValue(uniqueAttrName, obj);
                    StringBuffer deleteStat = new StringBuffer("Delete from ");
                    deleteStat.append(tableName);
                    deleteStat.append(" where ");
                    deleteStat.append(foreignKeyName);
                    deleteStat.append("='");
                    deleteStat.append(escapeSqlText(primaryObjKeyValue));
                    deleteStat.append("' and ");
                    deleteStat.append(uniqueAttrName);
                    deleteStat.append("='");
                    deleteStat.append(escapeSqlText(uniqueValue));
                    deleteStat.append("';");

                    try {
                        stmt.executeUpdate(deleteStat.toString());

                    } catch (SQLException ex) {
                        DEBUG.log(deleteStat.toString());
                        DEBUG
                                .log("It's possible that the secondary object doesn't exist yet");
                        DEBUG.exception(ex);
                    }
                }
            }
        } catch (SQLException ex) {
            DEBUG.exception(ex);
        } finally {
            // A failure to close, including the case where createStatement failed and stmt is
            // still null, is only logged. The connection is still released afterwards.
            try {
                stmt.close();
            } catch (Exception ex) {
                DEBUG.exception(ex);
            }
            DEBUG.exit(METHOD_NAME);
        }
        closeRepository();
    }

    // read secondaryObjects according to the foreign keys
    private Object readSecondaryObjects(String keyName, String keyValue,
            Class componentType) throws MxConnectionException,
            MxDBOperationFailedException, MxObjectOperationFailedException {
        String METHOD_NAME = "readSecondaryObjects";
        DEBUG.enter(METHOD_NAME);
        // Scans the element class's persistent attribute names for "Index", ignoring case. When
        // one is found, rows come back ordered by hpmxIndex, so array order survives a round trip.
        // Otherwise the database's order is used.
        boolean isIndex = false;
        Constructor compCon;
        String tableName;
        try {
            compCon = componentType.getConstructor(new Class[] {});
            MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                    .newInstance(new Object[0]);
            tableName = getTableName(componentType);
            String[] persistentAttr = compObj.getPersistentAttrs();
            for (int i = 0; i < persistentAttr.length; i++) {
                if (persistentAttr[i].equalsIgnoreCase(SQL_INDEX)) {
                    isIndex = true;
                }
            }
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxDBOperationFailedException(
                    21, ex);
        }
        Statement stmt = null;
        try {

            stmt = myConnection.createStatement();
            StringBuffer selectStat = new StringBuffer("Select * from ");
            selectStat.append(tableName);
            selectStat.append(" where ");
            selectStat.append(keyName);
            selectStat.append("='");
            selectStat.append(escapeSqlText(keyValue));
            // With ordering, the query reads Select * from T where parentId='17' order by
            // hpmxIndex;. Without it, the query ends right after the quoted key.
            if (isIndex) {
                String indexString = resolveSQLStandardAttrs(SQL_INDEX);
                selectStat.append("' order by ");
                selectStat.append(indexString);
                selectStat.append(";");

            } else {
                selectStat.append("';");
            }
            DEBUG.log("Run: " + selectStat.toString());
            ResultSet rs = stmt.executeQuery(selectStat.toString());

            ArrayList objs = new ArrayList();

            while (rs.next()) {

                // Each row becomes a fresh instance from the no-arg constructor found above. Its
                // attributes, as reported by getObjectAttrs, are filled from the row's columns.
                MxPersistentObjectIfc obj = (MxPersistentObjectIfc) compCon
                        .newInstance(new Object[0]);

                Vector vec = getObjectAttrs(obj, obj.getClass());

                if (vec.size() > 0) {
                    Enumeration enumeration = vec.elements();
                    while (enumeration.hasMoreElements()) {
                        MxAttribute attrObj = (MxAttribute) enumeration
                                .nextElement();
                        String attrName = attrObj.getAttrName();
                        Class attrType = attrObj.getAttrType();
                        Vector attrList = attrObj.getAttrValue();

                        if (!(attrType.isArray())) {

                            Object argList = getObjectValueFromSQL(rs,
                                    attrName, attrType);

                            setAttrValue(attrName, argList, obj);
                        }

                        else {
                            DEBUG.log("Not valid attribute type");
                            MxDBOperationFailedException ex = new MxDBOperationFailedException(
                                    8);
                            throw ex;
                        }
                    }
                }

                objs.add(obj);
            }

            // Copies the rows into an array of componentType, so the caller can hand it straight
            // to setAttrValue. Zero rows give an empty array. Any unexpected failure in this block
            // becomes code 1.
            int cnt = objs.size();

            Object newObjs = Array.newInstance(componentType, cnt);
            for (int i = 0; i < cnt; i++) {
                Array.set(newObjs, i, objs.get(i));
            }
            rs.close();

            DEBUG.exit(METHOD_NAME);
            return newObjs;

        } catch (MxDBOperationFailedException ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        } catch (Exception ex) {
            DEBUG.exception(ex);
            MxDBOperationFailedException e = new MxDBOperationFailedException(
                    1);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    // nothing to do here
                }
            }

        }

    }

    // --------------------------------------------------------------------

    // Data Conversion (for private method)
    private String saveMultipleValue(String attrName, Vector attrList,
            Class attrType) throws MxDBOperationFailedException {

        /* Here handle differernt composite datatype */
        String METHOD_NAME = "saveMultiplyleValue";
        DEBUG.enter(METHOD_NAME);

        Class componentType = attrType.getComponentType();
        if (int.class == componentType || long.class == componentType
                || String.class == componentType
                || MxObjectName.class.isAssignableFrom(componentType)
                || MxIPAddress.class.isAssignableFrom(componentType)) {

            String valString = new StringBuffer("'").append(
                    escapeSqlText(MxVectorString.vectorToString(componentType,
                            attrList))).append("'").toString();

            DEBUG.log("Update multiple value:" + attrName + "," + valString);
            DEBUG.exit(METHOD_NAME);
            return valString;
        } else { // not valid
            MxDBOperationFailedException ex = new MxDBOperationFailedException(
                    7);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;

        }
    }

    /**
     * Turns an attribute's text into a SQL literal by declared type. int and long are parsed and
     * printed bare, so "42" gives 42, and text that is not a number throws NumberFormatException.
     * Strings and name, address and GUID types are quoted after dealSpecialString, with null
     * giving ''. MxObjectID is quoted after escapeSqlText, with null giving NULL. Other types get
     * code 7.
     */
    private String saveSingleValue(String attrName, String attrValue,
            Class attrType) throws MxDBOperationFailedException {

        String METHOD_NAME = "saveSingleValue(String,String,Class)";
        DEBUG.enter(METHOD_NAME);
        String attrValueString = null;
        if (int.class == attrType) {
            Integer iValue = new Integer(attrValue);
            DEBUG.log("Save int attribute: " + attrName + ":"
                    + iValue.toString());

            attrValueString = iValue.toString();

        }

        else if (long.class == attrType) {
            Long lValue = new Long(attrValue);
            DEBUG.log("Save long attribute: " + attrName + ":"
                    + lValue.toString());
            attrValueString = lValue.toString();
        }

        else if ((String.class == attrType)
                || MxObjectName.class.isAssignableFrom(attrType)
                || MxIPAddress.class.isAssignableFrom(attrType)
                || MxGUID.class.isAssignableFrom(attrType)) {

            DEBUG.log("Save String attribute: " + attrName + ":" + attrValue); // string

            if (attrValue != null) {
                attrValueString = (new StringBuffer("'")).append(
                        dealSpecialString(attrValue.toString())).append("'")
                        .toString();
            } else {
                attrValueString = "''";
            }

        } else if (MxObjectID.class.isAssignableFrom(attrType)) {
            DEBUG.log("Save MxObjectID attribute: " + attrName);
            if (attrValue != null) {
                attrValueString = (new StringBuffer("'")).append(
                        escapeSqlText(attrValue.toString())).append("'").toString();
            } else {
                attrValueString = "NULL";
            }
        } else if (boolean.class == attrType){
            DEBUG.log("Save Boolean attribute: " + attrName);
            int boolValue = 0;
            DEBUG.log("Boolean value:" + attrValue);
            // new Boolean(String) is true only for "true" in any case. So "TRUE" is stored as '1',
            // while "yes", "" or null are stored as '0'. getObjectValueFromSQL reads the column
            // back with getBoolean.
            if (new Boolean(attrValue)){
                boolValue = 1;
            }
            attrValueString = (new StringBuffer("'")).append(boolValue).append("'").toString();
        } else {
            MxDBOperationFailedException ex = new MxDBOperationFailedException(
                    7);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
        return attrValueString;
    }

    /**
     * Uses only the first element of the value vector. An empty vector makes Vector.firstElement
     * throw NoSuchElementException. A null first element gives '' for every type, even MxObjectID,
     * where the text path would write NULL. Any other value is passed on through toString.
     */
    private String saveSingleValue(String attrName, Vector attrList, Class attrType)
            throws MxDBOperationFailedException {

        String METHOD_NAME = "saveSingleValue(String,Vector,Class)";
        DEBUG.enter(METHOD_NAME);

        Object obj = (Object) attrList.firstElement();
        if (null == obj){
            DEBUG.exit(METHOD_NAME);
            return "''";
        }
        String value = obj.toString();
        DEBUG.exit(METHOD_NAME);
        return saveSingleValue(attrName, value,attrType);       
    }
    
    // getting Attribute Value from ResultSet(rs) according to attrType
    private Object getObjectValueFromSQL(ResultSet rs, String attrName,
            Class attrType) throws MxDBOperationFailedException, SQLException {
        String METHOD_NAME = "getObjectValueFromSQL";
        DEBUG.enter(METHOD_NAME);
        try {
            attrName = resolveSQLStandardAttrs(attrName);
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);

            throw new MxDBOperationFailedException(
                    21, ex);
        }

        Object arg = null;

        if (DEBUG.check(15)) {
            DEBUG.log("get attribute:" + attrName);
        }
        if (int.class == attrType) {

            int iValue = rs.getInt(attrName);
            Integer value = new Integer(iValue);
            arg = value;
        } else if (long.class == attrType) {
            long lValue = rs.getLong(attrName);
            Long value = new Long(lValue);
            arg = value;
        }
        else if (boolean.class == attrType) {
	            boolean bValue = rs.getBoolean(attrName);
	            Boolean value = new Boolean(bValue);
	            arg = value;
        }else if (String.class == attrType) {
            String value = rs.getString(attrName);
            arg = value;
        } else if (MxObjectName.class.isAssignableFrom(attrType)
                || MxIPAddress.class.isAssignableFrom(attrType)
                || MxGUID.class.isAssignableFrom(attrType)) { // constructor attrType(String
            // sValue)
            try {
                String sValue = rs.getString(attrName);
                DEBUG.log("Get the attribute: " + attrName);
                if (null == sValue) {
                    arg = null;
                } else {
                    Class[] paramType = new Class[1];
                    paramType[0] = String.class;
                    try {
                        Constructor theCon = attrType
                                .getConstructor(paramType);
                        String inArg[] = new String[1];
                        inArg[0] = sValue.toString();
                        Object theObj = theCon.newInstance(inArg);
                        arg = theObj;
                    } catch (Exception e) {
                        DEBUG.log("Attr name is get error " + sValue
                                + " constr " + paramType + " value is "
                                + sValue);

                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);
                        return arg;
                    }
                }
            } catch (Exception ex) {
                DEBUG.exception(ex);
                MxDBOperationFailedException e = new MxDBOperationFailedException(
                        9, ex);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        } else if (MxObjectID.class.isAssignableFrom(attrType)) {
           
            try {
                String sValue = rs.getString(attrName);
                DEBUG.log("Get the MxObjectID attribute: " + attrName);
                if (null == sValue || sValue.length() == 0) {
                    arg = null;
                } else {
                    try {
                    	MxGUID theGUID = new MxGUID(sValue);
                    	MxObjectID objectID = new MxObjectID(theGUID);
                        arg = objectID;
                    } catch (Exception e) {

                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);
                        return arg;
                    }
                }
            } catch (Exception ex) {
                DEBUG.exception(ex);
                MxDBOperationFailedException e = new MxDBOperationFailedException(
                        9, ex);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        } else { // the attribute type is not valid
            MxDBOperationFailedException ex = new MxDBOperationFailedException(
                    7);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);

        return arg;
    }

    // Other utility method (for private method)
    private String resolveSQLStandardAttrs(String attrName)
            throws MxObjectOperationFailedException {
        String METHOD_NAME = "resolveSQLStandardAttrs";
        DEBUG.enter(METHOD_NAME);

        boolean isStandardSQLString = false;

        for (int i = 0; i < SQL_STANDARD_ATTRIBUTES.length; i++) {
            if (SQL_STANDARD_ATTRIBUTES[i].equalsIgnoreCase(attrName)) {
                isStandardSQLString = true;
                break;
            }
        }

        if (isStandardSQLString) {
            DEBUG
                    .log("Is standard SQL String, add prefix: "
                            + SQL_PREFIX + attrName);
            DEBUG.exit(METHOD_NAME);
            return SQL_PREFIX + attrName;
        } else {
            DEBUG.exit(METHOD_NAME);
            return attrName;
        }
    }

    /**
     * Returns the element class's own key name. Secondary tables use it as the column that holds
     * the owning object's key value. Like getTableName, it needs a public no-arg constructor.
     */
    private String getForeignKeyName(Class clsType)
            throws MxObjectOperationFailedException {
        String METHOD_NAME = "getForeignKeyName";
        DEBUG.enter(METHOD_NAME);
        String keyName = null;
        try {
            Constructor compCon = clsType
                    .getConstructor(new Class[] {});
            MxPersistentObjectIfc compObj = (MxPersistentObjectIfc) compCon
                    .newInstance(new Object[0]);
            keyName = compObj.getKeyName();
        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw new MxObjectOperationFailedException(ex);
        }
        DEBUG.log("Get foreign key name: " + keyName);
        DEBUG.exit(METHOD_NAME);
        return keyName;
    }

    // Opening the Repository
    private static Connection getCoreRepository(boolean isAdmin,
            String password) throws Exception {
        // Reads the settings either from a new DatabaseManagerInfo on database.admin or from the
        // shared instance. A non-null password overrides the configured one. Class.forName loads
        // the driver class so DriverManager can find it. User and password are passed as
        // Properties. Any failure becomes MxConnectionException without the cause.
        String METHOD_NAME = "openCoreRepository()";
        DEBUG.enter(METHOD_NAME);
        Connection aConnection = null;
        DatabaseManagerInfo aDBInfo = null;

        if (isAdmin) {
            DEBUG.log("Open repository with admin.");
            aDBInfo = new DatabaseManagerInfo("database.admin", false, false);
        } else {
            DEBUG.log("Open repository with regular user.");
            aDBInfo = DatabaseManagerInfo.getInstance();
        }

        try {
            String jdbcDriver = aDBInfo.getJDBCDriver();
            String jdbcURL = aDBInfo.getDbUrl();
            String userName = aDBInfo.getDbUser();
            String passWord = aDBInfo.getDbPwd();
            if (password != null) {
            	passWord = password;
            }

            Class.forName(jdbcDriver);

            DEBUG.log("The JDBCDriver  : " + jdbcDriver);
            DEBUG.log("The URL is      : " + jdbcURL);
            DEBUG.log("The user is     : " + userName);

            Properties prop = new Properties();
            prop.put("user", userName);
            prop.put("password", passWord);
            DEBUG.log("Connecting... " + jdbcURL);

            aConnection = DriverManager.getConnection(jdbcURL, prop);

            DEBUG.log("Connected to " + jdbcURL);
        } catch (Exception ex) {
            aConnection = null;
            MxConnectionException e = new MxConnectionException();
            throw e;

        } finally {
            DEBUG.exit(METHOD_NAME);
        }

        return aConnection;
    }

    /**
     * @param checkData
     * @return True if the repository has data, False if not and if it matters
     */
    private static boolean isRepoConfigured(boolean checkData) {
        String METHOD_NAME = "isRepoConfigured(boolean)";
        DEBUG.enter(METHOD_NAME);
        boolean isConnected = false;
        boolean hasData = false;

        // Opens its own direct connection as the regular user, separate from any instance, and
        // closes it before returning. Any exception yields false in both modes. With checkData, it
        // counts the rows of menuElements, so 0 rows give false and 3 give true.
        try {
            DEBUG.log("before get of Connection.");
            Connection aCon = getCoreRepository(false, null);
            DEBUG.log("Connection is " + aCon);

            if (aCon != null && !aCon.isClosed()) {
                isConnected = true;

                if (checkData) {
                    // test if we have rows or not

                    Statement s = aCon.createStatement();
                    ResultSet rs = s
                            .executeQuery("Select count(*) from menuElements");
                    if (rs.next()) {
                        int cnt = rs.getInt(1); // column 1 is the count.
                        if (cnt > 0) {
                            hasData = true;
                        }
                    }
                    rs.close();
                    s.close();
                }

                aCon.close();
            }

        } catch (Exception ex) {
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
        }

        DEBUG.exit(METHOD_NAME);

        // --------------------------------
        // The logic here will send back the correct
        // value based on the checkData flag
        // --------------------------------
        if (checkData) {
            return hasData;
        } else {
            return isConnected;
        }

    }

    /**
     * This method will check if there is data in the repository. If repository
     * does not exist it will return false
     * 
     * @return True if the repo exists and true if it has data in it.
     */
    public static boolean isRepoConfigured() {
        return isRepoConfigured(true);
    }

    /**
     * This method will check if it can connect to the repository
     * 
     * @return true if it can connect
     */
    public static boolean isRepoConnected() {
        return isRepoConfigured(false);
    }

    // Escapes text that is placed inside a quoted SQL literal
    private String escapeSqlText(String value) {
        // Null is returned as null. Once appended to a StringBuffer it becomes the text "null", so
        // a null key produces where id='null'.
        if (value == null) {
            return value;
        }
        return InvalidCharCheck.sqlSafeThis(value);
    }

    /**
     * Escapes text for the String, name, address and GUID single values. Empty input is returned
     * as is. Any other input goes through InvalidCharCheck.sqlSafeThis, and on Linux and HP-UX a
     * two-character backslash-n sequence is also inserted before each newline.
     */
    private String dealSpecialString(String attValue) {
        String METHOD_NAME = "dealSpecialString(String)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Input String: " + attValue);
        if (attValue.length() > 0) {
            if (MxCMS.isLinux() || MxCMS.isHPUX()) {
                // on Linux and HP-UX an escaped "\n" sequence is inserted
                // before each newline
                StringBuffer valueBuffer = new StringBuffer(InvalidCharCheck
                        .sqlSafeThis(attValue));
                for (int index = 0; index < valueBuffer.length(); index++) {
                    if (valueBuffer.charAt(index) == '\n') {
                        valueBuffer.insert(index, "\\n");
                        // Skips the two inserted characters. The loop's own increment then steps
                        // past the newline itself. For "a", newline, "b", the insert at index 1
                        // moves the newline to index 3, and the next check lands on "b" at index
                        // 4, so each newline is handled once.
                        index = index + 2;
                    }

                }
                attValue = valueBuffer.toString();
            } else {
                attValue = InvalidCharCheck.sqlSafeThis(attValue);
            }
        }
        DEBUG.log("Output String: " + attValue);
        DEBUG.exit(METHOD_NAME);
        return attValue;
    }
}
