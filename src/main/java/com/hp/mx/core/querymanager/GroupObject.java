package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

/**
 * This class represents the 'group' object in MX and is responsible for managing them.
 * it creates them using a variety of static methods. It also handles the saving to the database as well
 * as the creation of the appropriate database statements.
 */
public class GroupObject
{
    /**
     * This is a debug subsystem used by the GroupObject class to generate messages to a log or stdout.
     */
    public static DebugSubsystem operationalGroup = DebugOutput.getDebugSubsystem("OperationalGroup");

    /**
     * This is a cache of groups. the groups are indexed by their id.
     */
    private static ItemCacher cachedGroups = new ItemCacher("OperationalGroup.Groups", new GroupCacheLoader(), new CacheAll());
    /**
     * This int indicates the next group ID.
     */
    private static int maxGroupId = 1;
    /**
     * This int indicates the next dynamic group ID.
     */
    private static int maxDynamicGroupId = 50000;

    /**
     * This static block is initialization code which gets the maximum group id currently in the database
     * and sets the next group id to be one greater than that value.
     */
    static {
        //find the maximum group id in the groups table so a the next id can be chosen
        Connection c = null;
        // The statement and result set are closed in the finally block, so they are declared
        // outside the try to stay in scope there.
        Statement statement = null;
        ResultSet rs = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:110");
            statement = c.createStatement();
            rs = statement.executeQuery("select max(GroupId) from groups");
            // A max() aggregate always returns exactly one row, even on an empty table, where its
            // value is SQL NULL.
            if (rs != null) {
                //only 1 row must be fetched.
                rs.next();
                // On an empty table getInt reads the NULL as 0, so the first id becomes 1; with
                // max 41 the next id is 42.
                maxGroupId = rs.getInt(1) + 1;
            } else {
                //if the result set is null then assume their are no rows ...
                maxGroupId = 1;
            }
        } catch (SQLException sqle) {
            //assume no records exist
            maxGroupId = 1;
        } finally {
            // Closing errors are swallowed so that the connection below is still released.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sql) {
            }
            // Released in its own try so a failed close above cannot keep the connection out of
            // the pool.
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sql) {
            }
        }
    }

    /**
     * This is an object that manages filters that applies to this group
     */
    private FilterBuilder filterBuilder;

    /**
     * This is the id of this group object.
     */
    private int id;

    /**
     * This is the name of this group.
     */
    private String name;
    /**
     * This boolean indicates whether or not this group is static.
     */
    private boolean staticGroup;

    /**
     * This boolean indicates whether or not this object is modified.
     */
    private boolean modified = false;

    /**
     * This constructor create a GroupObject. This method is not designed to be called directly. In other words
     * when planning to create a GroupObject you should use one of the public methods of GroupObject designed for such purposes.
     * Failure to do so could result in incorrectly saving the GroupObject to the database.
     * @param groupId This is the Id of the new GroupObject
     * @param name This is the name of the new GroupObject
     * @param filterBuilder This is a FilterBuilder object for use with the new GroupObject
     * @param user This is the user which owns this object
     * @param dynamicQuery This indicates whether or not its this is a dynamic query
     * @param viewType This is the view type of the query.
     */
    protected GroupObject(int groupId, String name, FilterBuilder filterBuilder, MxUser user, boolean dynamicQuery, String viewType)
    {
        //pick the current-time function of the configured database
        String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
        // Default matches the "MSSQL" fallback for dbType; only PostgreSQL is given another
        // function.
        String dateStr = "getDate()";
        if (dbType.equalsIgnoreCase("PostgreSQL")) {
            dateStr = "current_timestamp";
        }

        // The id is set before loadFilterBuilderCdoData, which loads criteria by this.getId().
        this.id = groupId;
        this.name = name;

        // A null builder is replaced so later calls on getFilterBuilder never see null.
        if (filterBuilder == null) {
            this.setFilterBuilder(new FilterBuilder());
        } else {
            this.setFilterBuilder(filterBuilder);
        }

        loadFilterBuilderCdoData(this.getFilterBuilder(), viewType);

        // Dynamic groups are only kept in memory; only non-dynamic groups get a row in the groups
        // table.
        if (!dynamicQuery) {
            Connection c = null;
            PreparedStatement up = null;
            try {
                c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:171");
                // Every group inserted here is written as static, whatever the caller intended.
                int isStatic = 1;
                // The id, user id and date function are spliced into the SQL text, while the name
                // is bound as a parameter, so names with quotes are stored as given.
                up = c.prepareStatement(new StringBuffer("insert into groups " +
                        "(GroupId, Name, Static,Created,LastModified,aclId,creatorUserId,filterId) " +
                        "values (").append(id).append(",?,").append(isStatic).append("," + dateStr + "," + dateStr + ", 0, ").append(user.getUserId()).append(", 0)").toString());
                up.setString(1, name);
                up.executeUpdate();

            } catch (SQLException sqle) {
                // An insert failure is only logged; the object is still built and returned, and
                // the id counter has already advanced.
                ErrorLogger.logError("GROUPOBJECT", "PERFORMING_INSERT", sqle.toString());
            } finally {
                try {
                    if (up != null) {
                        up.close();
                    }
                } catch (SQLException sql) {
                }
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
                } catch (SQLException sql) {
                }
            }
        }
    }

    /**
     * This method loads the filter builder cdo data
     * @param fb The Filter Builder.
     * @param viewType The view type of the query.
     */
    private void loadFilterBuilderCdoData(FilterBuilder fb, String viewType)
    {
        // Unknown view types leave the view type of the builder untouched; a null viewType throws
        // NullPointerException.
        if (viewType.equalsIgnoreCase("DeviceViews")) {
            fb.setViewType(1);

        } else
        if (viewType.equalsIgnoreCase("EventViews")) {
            fb.setViewType(2);
        } else
        if (viewType.equalsIgnoreCase("ClusterViews")) {
            fb.setViewType(3);
        }

        // Criteria are loaded for this group id, so the id must be set before this method runs.
        FilterCriteriaLoader aLoader = new FilterCriteriaLoader();
        aLoader.loadUsersCriteriaForGroup(this.getId(), fb);
    }

    /**
     * This constructor creates a GroupObject. This method is not designed to be called directly. In other words
     * when planning to create a GroupObject you should use one of the public methods of GroupObject designed for such purposes.
     * Failure to do so could result in incorrectly saving the GroupObject to the database.
     * @param id The id for the group.
     * @param rs The resultset for the group.
     */
    public GroupObject(Integer id, ResultSet rs)
    {
        try {
            this.id = id.intValue();
            // Columns 2 and 3 are read by position, so the row must have name second and the
            // static flag third.
            name = rs.getString(2).trim();
            int stat = rs.getInt(3);
            // The value is read and discarded; a missing GroupEstablished column still raises
            // SQLException and aborts the load.
            rs.getInt("GroupEstablished");

            this.setFilterBuilder(new FilterBuilder());

            View theView = View.getViewFromGroupId(this.id);

            // Without a view the method returns early, leaving staticGroup false and no view type
            // set on the builder.
            if (theView == null) {
                System.out.println("ERROR COULD NOT FIND VIEW FOR GROUP " + id);
                return;
            }

            loadFilterBuilderCdoData(this.getFilterBuilder(), theView.getViewType());

            // Any nonzero Static value counts as static.
            if (stat == 0) {
                this.setStaticGroup(false);
            } else {
                this.setStaticGroup(true);
            }
        } catch (SQLException sqle) {
            ErrorLogger.logError("GROUPOBJECT", "LOADINGGROUP", sqle.toString());
        }
    }

    /**
     * This method destroys GroupObject. This method should be called when ever the caller wishes to discard a current GroupObject.
     */
    public void destroy()
    {
        // After destroy, setName throws NullPointerException because it calls equals on the name.
        name = null;
    }

    /**
     * This method returns the id of the group.
     * @return Returns the id of the Group Object.
     */
    public final int getId()
    {
        return id;
    }

    /**
     * This method returns the name of the group.
     * @return Returns the name of the Group Object.
     */
    public String getName()
    {
        return name;
    }

    /**
     * This method sets the name of this object.
     * @param n This is the new name for this GroupObject
     */
    public synchronized void setName(String n)
    {
        // Setting the same name is a no-op, so no event is fired and the modified flag stays
        // unchanged.
        if (name.equals(n)) {
            return;
        }

        // Only marks the change in memory; update() must be called to write it to the database.
        setModified(true);
        name = n;
        // Event code 52 is fired after the name has already changed, so listeners see the new
        // name.
        InterconnectEngine.maEngine.fireEvent(new GroupEvent(this, this, 52));
    }

    /**
     * This method returns true if the group is static and false otherwise.
     * @return Returns true if the Group Object is static.
     */
    public boolean getStatic()
    {
        return this.getStaticGroup();
    }

    /**
     * This method return this object as a string.
     * @return String the String rep of the group.
     */
    public String toString()
    {
        return new StringBuffer("Group ").append(name).toString();
    }

    /**
     * This method causes the GroupObject to write any changes to the
     * underlying database. it should be called when ever you have made changes to a GroupObject after which
     * you would like the database to reflect those changes.
     */
    public synchronized void update()
    {
        //pick the current-time function of the configured database
        String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
        String dateStr = "getDate()";
        if (dbType.equalsIgnoreCase("PostgreSQL")) {
            dateStr = "current_timestamp";
        }

        //only modified groups will be updated out to the database.
        if (!this.getModified()) {
            return;
        }

        Connection c = null;
        PreparedStatement up = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:398");
            int staticFlag = 0;
            if (this.getStaticGroup()) {
                staticFlag = 1;
            }
            // The static flag and id are spliced into the SQL text; only the name is bound as a
            // parameter.
            up = c.prepareStatement(new StringBuffer("update groups " + "set Name=?").append(",Static=").append(staticFlag).append(",LastModified=" + dateStr + " where GroupId=").append(id).toString());
            up.setString(1, name);
            up.executeUpdate();
            // The flag is cleared only after a successful update, so a failed write is retried on
            // the next update().
            setModified(false);
        } catch (SQLException sqle) {
            ErrorLogger.logError("GROUPOBJECT", "PERFORMING_UPDATE", sqle.toString());
        } finally {
            try {
                if (up != null) {
                    up.close();
                }
            } catch (SQLException sql) {
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sql) {
            }
        }
    }

    /**
    *   Does nothing.
    */
    public void closeConnections()
    {
    }

    /**
     * This static method gets a GroupObject from the cache.
     * @param groupId The id of the group.
     */
    public static GroupObject getGroup(int groupId)
    {
        //get it from the cache
        GroupObject go = (GroupObject) cachedGroups.getItem(new Integer(groupId));
        return go;
    }

    /**
     * This static method gets the enumeration of all groups from the cache.
     * @return Enumeration of GroupObject from the cache.
     */
    public static Enumeration getGroups()
    {
        return cachedGroups.getAllItems().elements();
    }

    /**
     * This static method adds a new group to the cache of groups.
     * @param group The GroupObject to be added.
     */
    public static void addGroup(GroupObject group)
    {
        cachedGroups.addItem(new Integer(group.getId()), group);
    }

    /**
     * This is a static method to remove a Group from the cache
     * @param groupId The id for the group that should be removed from the cache.
     */
    public static void removeGroupFromCache(Integer groupId)
    {
        cachedGroups.uncacheItem(groupId);
    }

    /**
     * This static method generates a new GroupObject and returns it.
     * @return GroupObject the newly created group.
     * @param name The name of the new group.
     * @param filterBuilder This object implements a list of filters to apply to the group.
     * @param creator This is the user you wish to assign ownership of this group to.
     * @param dynamicQuery Boolean indicating whether or not the query is dynamic
     * @param viewType The view type for the query.
     */
    public static synchronized GroupObject addGroup(String name, FilterBuilder filterBuilder, MxUser creator, boolean dynamicQuery,
                                                    String viewType)
    {
        // Dynamic ids start at 50000 and static ids at the database maximum plus one, so the two
        // ranges stay apart only while static ids are below 50000.
        int grId = 0;
        // Both counters are read and bumped under the class lock, so concurrent callers never get
        // the same id.
        if (dynamicQuery) {
            grId = maxDynamicGroupId;
            maxDynamicGroupId++;
        } else {
            grId = maxGroupId;
            maxGroupId++;
        }
        // The new group is not added to the cache here; callers use addGroup(GroupObject) for
        // that.
        GroupObject go = new GroupObject(grId, name, filterBuilder, creator, dynamicQuery,
                                         viewType);
        return go;
    }

    /**
     * This method creates a group from a result set row.
     * @param groupId The id for the group.
     * @param rs The ResultSet for the group.
     * @return GroupObject The group for the result set.
     */
    public static synchronized GroupObject loadGroup(Integer groupId, ResultSet rs)
    {
        return new GroupObject(groupId, rs);
    }

    /**
     * This method removes a GroupObject from the cache and from the database.
     * @param go The GroupObject to be removed.
     */
    public static void deleteGroup(GroupObject go)
    {
        // Listeners get event 51 before destroy clears the name.
        InterconnectEngine.maEngine.fireEvent(new GroupEvent(go, go, 51));
        go.destroy();
        // The id is still readable after destroy because only the name is cleared.
        removeGroupFromCache(new Integer(go.getId()));

        //remove the group from database
        Connection c = null;
        Statement s = null;
        try {
            c = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.GroupObject:568");
            // remove the group itself
            s = c.createStatement();
            // Failures of the delete are swallowed without logging, so the group can still be in
            // the database while gone from the cache.
            s.executeUpdate(new StringBuffer("delete from groups where groupid=").append(go.getId()).toString());
        } catch (SQLException sqle) {
        } finally {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (SQLException sql) {
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(c);
            } catch (SQLException sql) {
            }
        }
    }

    /**
     * This method gets the filter builder for the object.
     * @return FilterBuilder The filterbuilder associated with the object.
     */
    public FilterBuilder getFilterBuilder()
    {
        return this.filterBuilder;
    }

    // accessor methods

    /**
     * This method sets the filterbuilder for the object.
     * @param filterBuilder The filterbuilder to be associated with the object.
     */
    void setFilterBuilder(FilterBuilder filterBuilder)
    {
        this.filterBuilder = filterBuilder;
    }

    /**
     * This method returns true if the object is modified and false otherwise.
     * @return Boolean True if the object is modified, false otherwise.
     */
    boolean getModified()
    {
        return this.modified;
    }

    /**
     * This method sets whether the object is modified or not.
     * @param modified set to true for the object to be modified and to false otherwise.
     */
    void setModified(boolean modified)
    {
        this.modified = modified;
    }

    /**
     * This method returns whether the object is static or not.
     * @return Boolean True if the object is static, false otherwise.
     */
    boolean getStaticGroup()
    {
        return this.staticGroup;
    }

    /**
     * This method sets the static property of the object.
     * @param staticGroup set to true for the object to be static and false otherwise.
     */
    void setStaticGroup(boolean staticGroup)
    {
        this.staticGroup = staticGroup;
    }
}
