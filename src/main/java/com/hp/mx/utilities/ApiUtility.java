/*
 * Stores and fetches localized strings kept in two tables: stringResource maps a class, subclass
 * and name to a numeric id, and stringTableLarge holds one text per id and language. Reads go
 * through two ItemCacher caches of UIBundles and fall back to the English bundle. Writes build SQL
 * text, run it on a shared static connection and evict the affected cache entries. New ids come
 * from maxResourceId, which is seeded from the table maximum when the class loads and then raised
 * in memory. setSQLBatch switches a batch mode that keeps the shared connection open and lets
 * performSQLQuery collect statements in the shared buffer until it is flushed.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

/** Reads and writes localized strings in the stringResource and stringTableLarge tables, optionally batching the inserts. */
public class ApiUtility
{
    /**
     * Bundles per resource class and language, under keys such as class_lang, filled by
     * ResourceClassBundleLoader; writers evict entries so the next read reloads them.
     */
    static ItemCacher ResourceClassCache = null;

    /**
     * Bundles per resource class, subclass and language, under keys such as class_subclass_lang;
     * getAString reads only this cache.
     */
    static ItemCacher ResourceSubClassCache = null;

    public static final String RES_KEY_SEPARATOR = "_";

    /**
     * Highest id handed out for stringResource rows. The static block sets it to max(id)+1 and
     * addResourceString increments it before use, so with a table maximum of 41 it becomes 42 and
     * the first new row gets 43.
     */
    static int maxResourceId = 0;

    public static DebugSubsystem myDebug = null;

    /**
     * Shared connection used by most methods here; openRepository fills it lazily and
     * closeRepository returns it to the pool and clears it.
     */
    private static Connection ourConnection = null;

    /**
     * Count of statements waiting in ourString; zero tells the writers that leftover buffer text
     * can be discarded.
     */
    private static int ourSQLNumber = 0;

    /**
     * SQL text waiting to run, one statement after another, executed as a single executeUpdate
     * call.
     */
    private static StringBuffer ourString = new StringBuffer();

    /**
     * Batch mode set by setSQLBatch; while true, addResourceString keeps ourConnection open
     * between calls and performSQLQuery holds statements back.
     */
    private static boolean ifCommitBatch = false;

    /**
     * Only static members, so no instances are made.
     */
    private ApiUtility()
    {
    }

    /**
     * Runs once when the class loads: builds both caches and the debug subsystem, then reads the
     * current maximum id to seed maxResourceId.
     */
    static
    {
        ResourceClassCache = new ItemCacher("ResourceClassCache", new ResourceClassBundleLoader(), new CacheAll());
        ResourceSubClassCache = new ItemCacher("ResourceSubClassCache", new ResourceSubClassBundleLoader(), new CacheAll());
        myDebug = DebugOutput.getDebugSubsystem("StringApis", "These deal with the string tables, can be handy for some mib compiles and lookups or missing text on some screens");
        ResultSet rs = null;
        Statement stmt = null;
        try
        {
            openRepository();
            stmt = ourConnection.createStatement();
            rs = stmt.executeQuery("select max(id) from stringResource");
            if (rs != null)
            {
                // max(id) yields one row even on an empty table; its NULL reads as 0 through
                // getInt, so an empty table gives maxResourceId 1.
                rs.next();
                maxResourceId = rs.getInt(1) + 1;
            }
            else maxResourceId = 1;
            myDebug.log(15, "maxReousrceId (100) = " + maxResourceId);
            if (ifCommitBatch)
            {
                stmt.executeUpdate("delete from stringTableLarge where id>=" + maxResourceId);
                myDebug.log(15, "ifCommitBatch=true (104) id= " + maxResourceId + " is deleted from stringTableLarge");
            }
        }
        catch (SQLException sqle)
        {
            myDebug.log(5, "Exception - maxresourceId " + sqle);
            myDebug.exception(sqle);
        }
        finally
        {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
            }
            catch (SQLException s)
            {
            }
        }
    }

    // doubles single quotes so the text can sit inside a quoted SQL literal
    private static String quote(String text)
    {
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Looks up resourceClass_lang, e.g. "menu_fr", and on a miss retries with "menu_en"; the
     * result can still be null when neither bundle loads.
     */
    public static final UIBundle getResourceClassBundle(String resourceClass, String lang)
    {
        UIBundle retVal = (UIBundle) ResourceClassCache.getItem(resourceClass + "_" + lang);
        //If langugage is not found then should default to english
        if (retVal == null)
        { // Default to english
            DebugOutput.log(myDebug, 10, "defaulting to english for uibundle ");
            retVal = (UIBundle) ResourceClassCache.getItem(resourceClass + "_" + "en");
        }
        return retVal;
    }

    /**
     * Same lookup as getResourceClassBundle but keyed by class, subclass and language, with the
     * same English retry.
     */
    private static final UIBundle getResourceSubClassBundle(String resourceClass, String subClass, String lang)
    {
        UIBundle retVal = (UIBundle) ResourceSubClassCache.getItem(resourceClass + "_" + subClass + "_" + lang);
        //If langugage is not found then should default to english
        if (retVal == null)
        { // Default to english
            DebugOutput.log(myDebug, 10, "defaulting to english for uibundle ");
            retVal = (UIBundle) ResourceSubClassCache.getItem(resourceClass + "_" + subClass + "_" + "en");
        }
        return retVal;
    }

    /**
     * Returns the id of the stringResource row matching class, subclass and name, or 0 when no row
     * matches or the query throws. The PostgreSQL branch lowercases both sides so the match
     * ignores case; the other branch compares the values as given. It uses the shared connection
     * and leaves it open.
     */
    private static final int getResourceId(String resourceClass, String subClass, String resourceName)
    {
        int retVal = 0;
        StringBuffer sb = new StringBuffer(255);
        if (MxCMS.isPostgreSQL())
        {
            sb.append("select id from stringResource where ");
            sb.append(" LOWER(resourceName)='").append(quote(resourceName.toLowerCase())).append("' ");
            sb.append("and LOWER(subClass)='").append(quote(subClass.toLowerCase())).append("' ");
            sb.append("and LOWER(resourceClassName)='").append(quote(resourceClass.toLowerCase())).append("'");
        }
        else
        {
            sb.append("select id from stringResource where ");
            sb.append(" resourceName='").append(quote(resourceName)).append("' ");
            sb.append("and subClass='").append(quote(subClass)).append("' ");
            sb.append("and resourceClassName='").append(quote(resourceClass)).append("'");
        }
        ResultSet rs = null;
        Statement stmt = null;
        try
        {
            openRepository();
            stmt = ourConnection.createStatement();
            rs = stmt.executeQuery(sb.toString());
            if (rs.next())
            {
                retVal = rs.getInt(1);
            }
        }
        catch (SQLException ex)
        {

        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                    rs = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException s)
            {
            }
        }
        return retVal;
    }

    /**
     * Delegates with the locale's language code, such as "en", and no connection.
     */
    public static final synchronized boolean addResourceString(String resourceClass, String subClass, String identifier, java.util.Locale locale, String value)
    {
        return addResourceString(resourceClass, subClass, identifier, locale.getLanguage(), value, null);
    }

    /**
     * Writes one text for a class, subclass, name and language. An existing id has its row for
     * that language deleted first; a missing one gets a new id and a stringResource row. Then a
     * new stringTableLarge row is inserted. Returns false only when openRepository or a non-SQL
     * exception such as a null value fails the call; SQL errors in the inner steps are logged and
     * the result is still true.
     */
    public static final synchronized boolean addResourceString(String resourceClass, String subClass, String identifier, String language, String value, Connection dbConn)
    {

        Statement stmt = null;
        myDebug.log(10, "Adding resource String " + resourceClass + "_" + subClass + "_" + identifier);
        try
        {
            openRepository();
            int thisId = 0;
            // 0 means no stringResource row exists yet, which selects the insert branch below.
            thisId = getResourceId(resourceClass, subClass, identifier);
            myDebug.log(15, "ifCommitBatch is false (292) thisId=" + thisId);

            try
            {
                StringBuffer sb = new StringBuffer();
                // if thisId found in stringResource table
                // then check stringTableLarge table for matching id and language.
                // if row found, delete it.
                if (thisId > 0)
                {
                    try
                    {
                        stmt = ourConnection.createStatement();
                        // The language match here is case-insensitive only on PostgreSQL, matching
                        // how getResourceId compares names.
                        if (MxCMS.isPostgreSQL())
                        {
                            sb.append("delete from stringTableLarge where id=").append(thisId).append(" and LOWER(Language)='").append(quote(language.toLowerCase())).append("'");
                        }
                        else
                        {
                            sb.append("delete from stringTableLarge where id=").append(thisId).append(" and Language='").append(quote(language)).append("'");
                        }
                        stmt.executeUpdate(sb.toString());

                        myDebug.log(15, "(312) thisId=" + thisId + " is deleted from stringTableLarge");
                    }
                    catch (SQLException e)
                    {

                    }
                    finally
                    {
                        try
                        {
                            if (stmt != null)
                            {
                                stmt.close();
                                stmt = null;
                            }
                        }
                        catch (SQLException e)
                        {
                            stmt = null;
                        }
                    }
                    // Both caches are evicted so the next read rebuilds the bundles holding the
                    // replaced text.
                    ResourceSubClassCache.uncacheItem(resourceClass + "_" + subClass + "_" + language);
                    ResourceClassCache.uncacheItem(resourceClass + "_" + language);
                    myDebug.log(10, "uncached resource String " + resourceClass + "_" + subClass + "_" + language);
                }

                else
                {
                    // Increment before use keeps each new id above every id seen so far, given
                    // that no other writer adds rows meanwhile.
                    maxResourceId++;
                    // A zero counter means earlier text already ran or failed, so any leftover
                    // buffer content is dropped before appending.
                    if (ourSQLNumber == 0) ourString.setLength(0);
                    ourString.append("insert into stringResource (id, resourceClassName, subClass, resourceName) values (");
                    ourString.append(maxResourceId);
                    ourString.append(", '");
                    ourString.append(quote(resourceClass));
                    ourString.append("', '");
                    ourString.append(quote(subClass));
                    ourString.append("', '");
                    ourString.append(quote(identifier));
                    ourString.append("');\n");
                    ourSQLNumber++;
                    // Outside batch mode the stringResource insert runs at once; in batch mode it
                    // stays in ourString and runs together with the text insert below.
                    if (!ifCommitBatch)
                    {
                        ourSQLNumber = 0;
                        if (stmt == null) stmt = ourConnection.createStatement();

                        try
                        {
                            stmt.executeUpdate(ourString.toString());
                            ourString.setLength(0);
                        }
                        catch (SQLException ex)
                        {
                            myDebug.log(5, "Apiutility error " + ex);
                            myDebug.exception(ex);
                            // The statement is closed here so the later code creates a fresh one
                            // before running the text insert.
                            if (stmt != null)
                            {
                                try
                                {
                                    stmt.close();
                                    stmt = null;
                                }
                                catch (SQLException e)
                                {
                                    stmt = null;
                                }
                            }
                        }
                    }
                    ResourceSubClassCache.uncacheItem(resourceClass + "_" + subClass + "_" + language);
                    ResourceClassCache.uncacheItem(resourceClass + "_" + language);
                    // The text row below must use the id just given to the new stringResource row.
                    thisId = maxResourceId;
                }

                // single quotes would end the SQL literal
                value = value.replace('\'', '`');

                // Don't let value get too large
                if (value.length() > 4000)
                {
                    // Keeps the first 3999 characters, so a 5000-character value is stored as
                    // 3999.
                    value = value.substring(0, 3999);
                }

                // Clears any text left behind by a failed earlier execution, since that failure
                // reset the counter to zero.
                if (ourSQLNumber == 0) ourString.setLength(0);
                ourString.append("insert into stringTableLarge (id,Language,LargeValue)\n");
                ourString.append("values (");
                ourString.append(thisId);
                ourString.append(",'");
                ourString.append(quote(language));
                ourString.append("','");
                ourString.append(value);
                ourString.append("');\n");
                ourSQLNumber++;

                // The counter is at least 1 after the increment above, so this branch runs on
                // every call and the buffer is executed each time, in batch mode including the
                // pending stringResource insert.
                if (!ifCommitBatch || (ourSQLNumber >= 1))
                {
                    ourSQLNumber = 0;
                    if (stmt == null) stmt = ourConnection.createStatement();

                    try
                    {
                        stmt.executeUpdate(ourString.toString());
                        ourString.setLength(0);
                    }
                    catch (SQLException ex)
                    {
                        // The failed text stays in ourString, but the counter is already zero, so
                        // the next write discards it before appending.
                        myDebug.log(5, "Batch execution error: " + ourString.toString());
                        myDebug.exception(ex);
                    }
                }
            }
            catch (SQLException e)
            {
                ErrorLogger.logError("APIUTILITY", "ADDINGSTRING", resourceClass + "," + language + "," + value + " Error:" + e.toString());
                myDebug.log(1, "APIUTILITY ADDINGSTRING " + resourceClass + ", " + subClass + ", " + language + "," + value + " Error:" + e.toString());
                myDebug.exception(e);
            }
        }
        catch (Exception exp)
        {
            ErrorLogger.logError("APIUTILITY", "ADDINGSTRING", resourceClass + "," + language + "," + value + " Error:" + exp.toString());

            myDebug.exception(exp);
            return false;
        }
        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (SQLException s)
            {
            }
            // In batch mode the connection stays open for the next call; otherwise it goes back to
            // the pool.
            if (!ifCommitBatch)
            {
                closeRepository();
            }
        }
        return true;
    }

    /**
     * Delegates with the locale's language code.
     */
    public static final String getAString(String resourceClass, String subClass, String identifier, java.util.Locale locale, String defaultValue)
    {

        return getAString(resourceClass, subClass, identifier, locale.getLanguage(), defaultValue);
    }

    /**
     * Reads the text from the subclass bundle, English fallback included, and returns defaultValue
     * when no bundle loads or the bundle has no such entry.
     */
    public static final String getAString(String resourceClass, String subClass, String identifier, String language, String defaultValue)
    {
        String retValue = null;
        UIBundle bundle = getResourceSubClassBundle(resourceClass, subClass, language);
        if (bundle != null)
        {
            retValue = bundle.getString(resourceClass, subClass, identifier);
        }
        if (retValue == null)
        {
            return defaultValue;
        }
        else return retValue;
    }

    /**
     * Deletes the texts of one language for a class and then every stringResource row of that
     * class, so other languages keep text rows whose ids no longer map to a name. It uses the
     * caller's connection or borrows one and returns it. The class is lowercased, so on
     * non-PostgreSQL databases only rows stored in lowercase match. Returns false on any
     * SQLException.
     */
    public static final boolean removeAllStringsByClass(String resourceClass, String lang, Connection c)
    {
        boolean createdOwnConnection = false;
        Statement stmt = null;
        DebugOutput.log(myDebug, 10, "Remove resource String " + resourceClass + "_" + lang);
        resourceClass = resourceClass.toLowerCase();
        try
        {
            if (c == null)
            {
                c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
                createdOwnConnection = true;
            }
            stmt = c.createStatement();
            DebugOutput.log(myDebug, 10, "Removing all strings for class  " + resourceClass);
            if (MxCMS.isPostgreSQL())
            {
                stmt.executeUpdate("delete from stringTableLarge where language='" + quote(lang) + "' and id in  (select id from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "' )");
                stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "'");
            }
            else
            {
                stmt.executeUpdate("delete from stringTableLarge where language='" + quote(lang) + "' and id in  (select id from stringResource where resourceClassName = '" + quote(resourceClass) + "' )");
                stmt.executeUpdate("delete from stringResource where resourceClassName = '" + quote(resourceClass) + "'");
            }
            // All subclass bundles are evicted because the subclass keys of the removed class are
            // not known here; the class cache is left as is.
            ResourceSubClassCache.uncacheAll();
            return true;
        }
        catch (SQLException sqle)
        {
            ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", resourceClass + ", Error:" + sqle.toString());
            return false;
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                // Only a connection borrowed by this method is released; a caller's connection
                // stays open.
                if (createdOwnConnection && c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
            catch (SQLException s)
            {

            }
        }
    }

    /**
     * Same as removeAllStringsByClass but limited to one subclass. Afterwards only the lowercased
     * class_subclass_lang key is evicted from the subclass cache.
     */
    public static final boolean removeStringClass(String resourceClass, String subClass, String lang, Connection c)
    {
        boolean createdOwnConnection = false;
        Statement stmt = null;
        resourceClass = resourceClass.toLowerCase();
        subClass = subClass.toLowerCase();
        try
        {
            if (c == null)
            {
                c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
                createdOwnConnection = true;
            }
            stmt = c.createStatement();
            DebugOutput.log(myDebug, 10, "Removing string  " + resourceClass + " subclass " + subClass);
            if (MxCMS.isPostgreSQL())
            {
                stmt.executeUpdate("delete from stringTableLarge where language='" + quote(lang) + "' and id in  (select id from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "' AND LOWER(subClass)='" + quote(subClass) + "')");
                stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "' and LOWER(subClass)='" + quote(subClass) + "'");
            }
            else
            {
                stmt.executeUpdate("delete from stringTableLarge where language='" + quote(lang) + "' and id in  (select id from stringResource where resourceClassName = '" + quote(resourceClass) + "' AND subClass='" + quote(subClass) + "')");
                stmt.executeUpdate("delete from stringResource where resourceClassName = '" + quote(resourceClass) + "' and subClass='" + quote(subClass) + "'");
            }
            ResourceSubClassCache.uncacheItem(resourceClass + "_" + subClass + "_" + lang);
            return true;
        }
        catch (SQLException sqle)
        {
            ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", resourceClass + "," + subClass + " Error:" + sqle.toString());
            return false;
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                if (createdOwnConnection && c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
            catch (SQLException s)
            {

            }
        }
    }

    /**
     * Deletes one named string: its texts in every language, since this delete has no language
     * filter, and then its stringResource row. lang is used only to build the cache key to evict.
     * Names are lowercased first, so outside PostgreSQL only lowercase rows match.
     */
    public static final boolean removeString(String resourceClass, String resourceName, String subClass, String lang, Connection c)
    {

        boolean createdOwnConnection = false;
        Statement stmt = null;
        resourceClass = resourceClass.toLowerCase();
        resourceName = resourceName.toLowerCase();
        subClass = subClass.toLowerCase();
        try
        {
            if (c == null)
            {
                c = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:542");
                createdOwnConnection = true;
            }

            stmt = c.createStatement();
            DebugOutput.log(myDebug, 10, "Removing string for " + resourceClass + " subclass " + subClass + " and Name " + resourceName);
            if (MxCMS.isPostgreSQL())
            {
                stmt.executeUpdate("delete from stringTableLarge where id in (select id from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "' AND LOWER(resourceName) = '" + quote(resourceName) + "' AND LOWER(subClass)='" + quote(subClass) + "')");
                stmt.executeUpdate("delete from stringResource where LOWER(resourceClassName) = '" + quote(resourceClass) + "' AND LOWER(resourceName) = '" + quote(resourceName) + "' and LOWER(subClass)='" + quote(subClass) + "'");
            }
            else
            {
                stmt.executeUpdate("delete from stringTableLarge where id in (select id from stringResource where resourceClassName = '" + quote(resourceClass) + "' AND resourceName = '" + quote(resourceName) + "' AND subClass='" + quote(subClass) + "')");
                stmt.executeUpdate("delete from stringResource where resourceClassName = '" + quote(resourceClass) + "' AND resourceName = '" + quote(resourceName) + "' and subClass='" + quote(subClass) + "'");
            }
            ResourceSubClassCache.uncacheItem(resourceClass + "_" + subClass + "_" + lang);
            return true;
        }
        catch (SQLException sqle)
        {
            ErrorLogger.logError("APIUTILITY", "REMOVINGSTRING", resourceClass + "," + subClass + " Error:" + sqle.toString());
            return false;
        }
        finally
        {
            try
            {
                if (stmt != null) stmt.close();
            }
            catch (SQLException s)
            {
            }
            try
            {
                if (createdOwnConnection && c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);
            }
            catch (SQLException s)
            {

            }
        }
    }

    /**
     * Appends a statement to the shared buffer. Outside batch mode the buffer runs at once and is
     * replaced. In batch mode each call adds ";" and counts until the counter reaches 10, so the
     * eleventh call appends its query and runs all eleven together. An SQLException is ignored and
     * leaves the buffer and counter unchanged.
     */
    public static synchronized void performSQLQuery(String query)
    {
        try
        {
            openRepository();

            ourString.append(query);
            if (!ifCommitBatch || (ourSQLNumber >= 10))
            {
                // A new Statement is created on each flush, and the shared connection stays open
                // afterwards.
                Statement stmt = ourConnection.createStatement();
                stmt.executeUpdate(ourString.toString());
                ourSQLNumber = 0;
                ourString = new StringBuffer();
            }
            else
            {
                ourString.append(";");
                ourSQLNumber++;
            }
        }
        catch (SQLException ex)
        {

        }
    }

    /**
     * Turning batch mode off while it is on runs any pending buffer and then releases the shared
     * connection. Turning it on, or setting the same value again, only stores the flag.
     */
    public static synchronized void setSQLBatch(boolean isBatch)
    {
        Statement stmt = null;
        myDebug.log(15, "in setSQLBatch");
        if (!isBatch && ifCommitBatch)
        {
            // Only a nonzero counter triggers the flush and release; after addResourceString the
            // counter is already zero, so its open connection is kept here.
            if (ourSQLNumber > 0)
            {
                try
                {

                    //Only if we actually have something to do, do we need to do it
                    if (ourString.length() > 0)
                    {
                        openRepository();

                        stmt = ourConnection.createStatement();
                        ourSQLNumber = 0;
                        stmt.executeUpdate(ourString.toString());
                        stmt.close();
                    }

                }
                catch (SQLException ex)
                {
                    myDebug.log(5, "Apiutility error " + ex);
                    myDebug.exception(ex);
                }
                finally
                {
                    // The buffer is replaced whether the flush succeeded or failed, so failed
                    // statements are not retried.
                    ourString = new StringBuffer();
                }

                closeRepository();
            }
        }

        ifCommitBatch = isBatch;

    }

    /**
     * Returns the shared connection to the pool; if the release throws, ourConnection keeps its
     * old value.
     */
    private static void closeRepository()
    {
        if (ourConnection != null)
        {
            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(ourConnection);
                ourConnection = null;
            }
            catch (SQLException ex)
            {
            }
        }
    }

    /**
     * Borrows a connection only when none is held, so repeated calls reuse the same one until
     * closeRepository runs.
     */
    private static void openRepository() throws java.sql.SQLException
    {

        if (ourConnection == null)
        {
            ourConnection = DatabaseManager.getDefaultDatabase().getConnection("api.ApiUtility:111");
        }

    }

    /**
     * Drops the named primary key constraints of both tables. Any SQLException is ignored, and if
     * the first drop fails the second is not attempted. The shared connection is left open.
     */
    public static void dropMibIndex()
    {
        Statement stmt = null;

        try
        {
            openRepository();
            stmt = ourConnection.createStatement();
            String dropStringResource = "alter table stringResource drop constraint PK___4__17;";
            String dropStringLarge = "alter table stringTableLarge drop constraint PK___7__17;";
            stmt.executeUpdate(dropStringResource);
            stmt.executeUpdate(dropStringLarge);
        }
        catch (SQLException ex)
        {

        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                    stmt = null;
                }
                catch (SQLException ex)
                {

                }
            }
        }
    }

    /**
     * Recreates the primary keys, on id for stringResource and on (id, language) for
     * stringTableLarge. Errors are ignored and the shared connection is released at the end.
     */
    public static void addMibIndex()
    {
        Statement stmt = null;
        try
        {
            openRepository();
            stmt = ourConnection.createStatement();
            String dropStringResource = "alter table stringResource add constraint PK___4__17 PRIMARY KEY (id);";
            String dropStringLarge = "alter table stringTableLarge add constraint PK___7__17 PRIMARY KEY (id,language);";
            stmt.executeUpdate(dropStringResource);
            stmt.executeUpdate(dropStringLarge);
        }
        catch (SQLException ex)
        {

        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                    stmt = null;
                }
                catch (SQLException ex)
                {

                }
            }
            closeRepository();
        }
    }
}
