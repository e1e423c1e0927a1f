/*
 * Keeps an in-memory registry of saved query views, backed by a views database table and a
 * category tree stored through DatabaseTree. The registry answers lookups by view id, by name per
 * creator, by bare name and by group id. initializeCache must run first: it builds the id cache
 * and the three hashtables, reads the next free id from the table, then loads the category tree
 * and links each view leaf to its parent category. Most static lookup and mutation methods hold
 * the shared BusyFlag, and several of them call others that take the same flag while it is already
 * held. Instance state records which sessions have a view open and which session is editing it.
 * Listing, edit and delete checks combine the creator key, the public flag, the deleted flag and
 * the public-list modification privilege.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.foldermanager.FolderSessionModule;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.reporting.SQLBase;
import com.hp.mx.core.utilities.BusyFlag;
import com.hp.mx.core.utilities.DatabaseTree;
import com.hp.mx.core.utilities.StringTreeElement;
import com.hp.mx.core.utilities.TreeElement;
import com.hp.mx.core.utilities.TreeInitializer;
import com.hp.mx.core.utilities.cache.CacheAll;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class View implements TreeElement, Comparable {
  // Statics ...

  private static final DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");

  /**
   * Resource bundle used both for localized view display names and for the refusal messages
   * returned by canViewBeEditedStr and canViewBeDeleted.
   */
  private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res.DefaultQueryNames";

  /**
   * Shared by the static methods that read or change the caches and the category tree. It is taken
   * again by nested calls, for example addNewView calling getView.
   */
  private static BusyFlag lock = new BusyFlag();

  private static final String ROOT_NAME = "Root";

  /**
   * Id-keyed cache mapping a boxed view id to its View; created in initializeCache with
   * ViewsCacheLoader and a ViewObjectCacheCallback, and emptied of a view by removeView.
   */
  private static ItemCacher cachedViews;

  /**
   * Keyed by makeViewHashName, i.e. full name plus ":" plus creator key, so different creators can
   * hold views with the same name.
   */
  private static Hashtable myViewsByName;

  /**
   * Keyed by the full view name alone, so a later put for the same name from another creator
   * replaces the earlier entry.
   */
  private static Hashtable myViewsByNameNoUser;

  /**
   * Keyed by boxed group id; getViewFromGroupId falls back to the database when an id is missing
   * here.
   */
  private static Hashtable myHashViewsByGroupId;

  /**
   * Set at the start of initializeCache, so a later call does nothing even if that first run
   * failed partway.
   */
  private static boolean initialized = false;

  /**
   * Next id for a stored view: max(ViewId)+1 after initialization, 1 if the table is empty or the
   * query fails; addNewView increments it per stored view.
   */
  private static int maxViewId = 0;

  /**
   * Next id for a dynamic view, starting at 50000 each time the class is loaded; dynamic views are
   * never written to the views table.
   */
  private static int maxDynamicViewId = 50000;

  /**
   * Category tree whose nodes hold ViewCategory or View objects under a root named ROOT_NAME;
   * allViewsTree hands out its live model.
   */
  private static DatabaseTree myCategories;

  /**
   * Passed to every findNode, writeNodeToDb and removeNodeFromDb call on the category tree.
   */
  private static TreeInitializer initializer;

  /**
   * Category-name prefixes that getViewTypeInt maps to the ids 1, 2 and 3 declared below.
   */
  public static final String DEVICE_VIEWS = "DeviceViews";

  public static final String EVENT_VIEWS = "EventViews";

  public static final String CLUSTER_VIEWS = "ClusterViews";
  
  public static final int DEVICE_VIEWS_ID = 1;

  public static final int EVENT_VIEWS_ID = 2;

  public static final int CLUSTER_VIEWS_ID = 3;

  /**
   * Synchronized and guarded by the initialized flag, so concurrent first callers build the caches
   * only once.
   */
  public static synchronized void initializeCache() {
    if (!initialized) {
      initialized = true;
      try {
        cachedViews = new ItemCacher("OperationalGroup.Views",
                new ViewsCacheLoader(), new CacheAll());
        cachedViews.changeProperty("max-age", "20");
        cachedViews.changeProperty("timer", "15");
        // The cache callback and the UserViewDelete listener are registered before the tables
        // exist; a failure to register the listener is only logged and initialization continues.
        cachedViews.addCacheCallback(new ViewObjectCacheCallback());
        try {
          MxUserController.getDefaultController().addListener(
              new UserViewDelete());
        } catch (MxException e) {
          viewDebug.exception(e);
        }

        myViewsByName = new Hashtable(200);
        myViewsByNameNoUser = new Hashtable(200);
        myHashViewsByGroupId = new Hashtable(200);

        Connection connection = null;
        Statement statement = null;
        ResultSet rs = null;
        try {
          connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:203");
          statement = connection.createStatement();
          // max(ViewId) is NULL on an empty table and getInt then yields 0, giving maxViewId 1;
          // with ids up to 41 the next id is 42.
          rs = statement.executeQuery("select max(ViewId) from views");
          if (rs != null) {
            rs.next();
            maxViewId = rs.getInt(1) + 1;
          } else
            maxViewId = 1;
        } catch (SQLException sqle) {
          maxViewId = 1;
        } finally {
          try {
            // Result set and statement are closed in finally, and the connection is released in
            // its own try so a close failure cannot keep it from the pool.
            if (rs != null) {
              rs.close();
              rs = null;
            }
            if (statement != null) {
              statement.close();
              statement = null;
            }
          } catch (SQLException s) {
          }
          try {
            DatabaseManager.getDefaultDatabase().releaseConnection(connection);
            connection = null;
          } catch (SQLException s) {
          }
        }

        try {
          // The tree is read only after the hashtables exist, since reading it may create View
          // objects that register themselves there.
          myCategories = new DatabaseTree("viewCategoriesTree", "ParentId",
              "ChildId", ROOT_NAME);
          initializer = new ViewCategoryInitializer();
          myCategories.readTreeFromDb(initializer);
          // Links each view leaf to its parent category; buildQueryObject and hasModPriv read that
          // link, so this must follow the tree read.
          assignCategoriesToViews((DefaultTreeModel) myCategories.getModel());
        } catch (Exception e) {
          viewDebug.exception(e);
        }
      } catch (Throwable t) {
        // Any failure is logged only, which can leave the caches, tables or tree null for later
        // callers.
        viewDebug.exception(t);
      }
    }
  }

  // Instance Variables ...

  private int myViewId;

  private String myViewName;

  private int myGroupId;

  private boolean myIsPublic;
  
  private boolean myIsDynamic;

  private MxObjectID myCreatorID;
  
  private boolean myViewIsDeleted = false;

  private Hashtable viewContextHash = new Hashtable();

  private String viewType = null;

  private int viewTypeInt = 0;

  private UserSession curEditor = null;

  private ViewCategory theViewsCategory;// the view's category.

  // Instance Methods ...
  // ----------------------------------------------------------------------------------

  /**
   * Prevent instantiation from the default constructor.
   */
  private View() {
    // Do nothing here.
  }

  /**
   * Create a non-dynamic View.
   */
  protected View(int viewId, String name, int groupId, boolean bIsPublic, int viewTypeInt,
      MxUser creator) {
	  // Delegates with the dynamic flag false.
	  this(viewId, name, groupId, bIsPublic, viewTypeInt, creator, false);
  }
  
  protected View(int viewId, String name, int groupId, boolean bIsPublic, int viewTypeInt,
	      MxUser creator, boolean bDynamic) {
    myViewId = viewId;
    myViewName = name;
    myGroupId = groupId;
    myIsPublic = bIsPublic;
    // The creator must be non-null, since only its object id is kept and later read as the creator
    // key.
    myCreatorID = creator.getObjectID();
    myIsDynamic = bDynamic;

    this.viewTypeInt = viewTypeInt;
    // Type 0 leaves viewType null; any other value is turned into its string form by
    // FilterApi.getViewString.
    if (viewTypeInt != 0) {
      viewType = FilterApi.getViewString(viewTypeInt);
    }
  }

  /* Implementation of TreeElement */
  public Object getId() {
    // The tree id is the full view name, which checkDuplicateViewByView also compares against.
    return myViewName;
  }

  public Object getExtraData() {
    // Extra tree data is the creator key boxed as an Integer.
    return new Integer(myCreatorID.getKey());
  }
  
  /**
   * Whether any user currently has this view open.
   */
  public boolean isOpened() {
  	// True while at least one session holds a ViewContext from openView; canViewBeDeleted refuses
  	// views in that state.
  	if (viewContextHash.size() == 0)
  		return false;
  	return true;
  }

  // Normal setters

  public void setViewId(int value) {
    myViewId = value;
  }

  public int getViewId() {
    return myViewId;
  }

  public void setIsPublic(boolean value) {
    myIsPublic = value;
  }

  public boolean getIsPublic() {
    return myIsPublic;
  }

  public void setIsDynamic(boolean value) {
	    myIsDynamic = value;
  }

  public boolean getIsDynamic() {
	    return myIsDynamic;
  }
  
  /**
   * The string is always stored, but the database is written only when the mapped int changes.
   * With viewTypeInt 1, "EventViews" maps to 2 and triggers update(); an unknown string maps to 1
   * and does not.
   */
  public void setViewType(String vType) {
    viewType = vType;

    int vTypeInt = getViewTypeInt(vType);
    if (viewTypeInt != vTypeInt) {
      viewTypeInt = vTypeInt;
      this.update();
    }
  }

  public String getViewType() {
    return viewType;
  }

  public int getViewTypeInt() {
    return viewTypeInt;
  }

  public void setViewsCategory(ViewCategory vc) {
    theViewsCategory = vc;
  }

  public ViewCategory getViewsCategory() {
    return theViewsCategory;
  }

  /**
   * Builds the full name without touching the lookup tables or the database. For example ("Busy",
   * a user with id 7, "DeviceViews") gives "DeviceViews|7|Busy".
   */
  public void setViewName(String value, MxUser user, String viewCategory) {
    myViewName = buildName(value, user, viewCategory);
  }
  
  /**
   * Renames the view and re-registers it in the name lookups.
   * @param viewName
   */
  public void updateViewName(String viewName) {
	  // remove a few things first.
	  if(!viewName.equals(myViewName)) {
		  // Both name-based keys are derived from the old name, so they must be removed before the
		  // rename and re-added after it. No database write happens here; userRemoved calls
		  // update() afterwards.
		  String myHashName = makeViewHashName(myViewName, myCreatorID);
	      myViewsByName.remove(myHashName);
	      myViewsByNameNoUser.remove(myViewName);
	      
	      myViewName = viewName;
	      myHashName = makeViewHashName(myViewName, myCreatorID);
	      myViewsByName.put(myHashName, this);
	      myViewsByNameNoUser.put(myViewName, this);
	  }
  }

  public String getViewName() {
    return myViewName;
  }

  public String getDisplayName(Locale curLocale) {
	// Only the part after the last "|" is localized: "DeviceViews|7|Busy" looks up "Busy", and a
	// name without "|" is looked up whole. A new resource bean is created on each call.
	int l = myViewName.lastIndexOf("|");
	String tname;
	if ( l == -1 ) {
		tname = myViewName;
	}
	else { 
		tname = myViewName.substring(l+1);
	}
    MxResourceBean theResourceBean = new MxResourceBean(curLocale, QUERY_BUNDLE_FILE);
	
    return theResourceBean.getDisplayName(tname);
  }

  /**
   * Orders views by full name with case-sensitive String comparison; the argument must be a View.
   */
  public int compareTo(Object o) {
    View passedView = (View) o;

    String passedViewName = passedView.getViewName();
    return getViewName().compareTo(passedViewName);
  }

  // ----------------------------------------------------------------------------
  /**
   * Creates a name from a category, user id and name
   * 
   * @param value
   *          the name
   * @param user
   *          the user
   * @param viewCategory
   *          the category (view type)
   * @return a long name.
   */
  public static String buildName(String value, MxUser user, String viewCategory) {
    // Layout is category|userId|value, the same shape that getViewType and getDisplayName split
    // on.
    StringBuffer buffer = new StringBuffer();
    buffer.append(viewCategory);
    buffer.append("|");
    buffer.append(user.getUserId());
    buffer.append("|");
    buffer.append(value);
    return buffer.toString();
  }

  public void setGroupId(GroupObject go) {
    myGroupId = go.getId();
  }

  public int getGroupId() {
    return myGroupId;
  }

  /**
   * Looked up in GroupObject's registry on every call; nothing is cached on the view.
   */
  public GroupObject getGroup() {
    return GroupObject.getGroup(myGroupId);
  }

  public void setCreatorID(MxObjectID creatorID) {
    myCreatorID = creatorID;
  }

  public MxObjectID getCreatorID() {
    return myCreatorID;
  }



  /**
   * The name is bound as a parameter while group id, type (stored in the aclId column) and creator
   * key are concatenated into the SQL. Errors are logged and not rethrown, so callers cannot tell
   * whether the row changed.
   */
  public void update() {
    Connection connection = null;
    PreparedStatement statement = null;
    try {
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:452");
      statement = connection.prepareStatement("update views set ViewName = ?, GroupId = " + getGroupId()
          + ", aclId = " + viewTypeInt + ", creatorUserId = "
          + getCreatorID().getKey()
          + " where ViewId = " + getViewId());
      statement.setString(1, getViewName());

      statement.executeUpdate();
    } catch (SQLException sqle) {
      viewDebug.exception(sqle);
    } finally {
      try {
        if (statement != null) {
          statement.close();
          statement = null;
        }
      } catch (SQLException s) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(connection);
        connection = null;
      } catch (SQLException s) {
      }
    }
  }

  // Open stuff ...
  // ----------------------------------------------------------------------------

  /**
   * Create a new <code>ViewContext</code> for this view. The
   * <code>View</code> cannot be deleted after this call.
   * 
   * @return An open <code>ViewContext</code>
   */
  synchronized public ViewContext openView(UserSession user) {
    try {
      ViewContext viewContext = new ViewContext(this);
      viewContextHash.put(user, viewContext);
      return viewContext;
    } catch (Exception e) {
      viewDebug.log(5, "Error loading view context "
          + e);
      return null;
    }
  }

  /**
   * Close a ViewContext for this view.
   */
  synchronized public void closeView(UserSession user) {
    // Releasing the editor only clears it when this session is the editor. The context is closed
    // only once canClose reports it may be.
    if (viewContextHash.get(user) != null) {
      ViewContext viewContext = (ViewContext) viewContextHash
          .remove(user);
      if (curEditor != null)
        releaseCurEditor(user);
      viewContext.removeUser(user);
      if (viewContext.canClose()) {
        viewContext.close();
        viewContext = null;
      }
    }
  }

  /**
   * Same steps as closeView without taking the view's monitor.
   */
  public void closeViewNoSync(UserSession user) {
    if (viewContextHash.get(user) != null) {
      ViewContext viewContext = (ViewContext) viewContextHash
          .remove(user);
      if (curEditor != null)
        releaseCurEditor(user);
      viewContext.removeUser(user);
      if (viewContext.canClose()) {
        viewContext.close();
        viewContext = null;
      }
    }
  }

  // ----------------------------------------------------------------------------------
  /**
   * Determines the view type from an entire name
   * 
   * @param category
   *          the full category name
   * @return the view type
   */
  public static final String getViewType(String category) {
    String type;
    // Returns the text before the first "|": "EventViews|7|Errors" gives "EventViews", and a
    // string with no "|" is returned unchanged.
    int firstBar = category.indexOf("|");
    if (firstBar != -1) {
      type = category.substring(0, category
          .indexOf("|"));
    } else {
      type = category;
    }
    return type;
  }

  /**
   * Convert the view string to an int
   * 
   * @param vTypeStr
   *          the category (view type).
   * @return user defined type (1,2,3); 1 if the string is not recognized
   */
  public static final int getViewTypeInt(String vTypeStr) {
    // Defaults to DEVICE_VIEWS_ID, so any unrecognized string yields 1; the match is
    // case-sensitive and the input must be non-null.
    int type = DEVICE_VIEWS_ID;

    if (vTypeStr.equals(DEVICE_VIEWS)) {
      type = DEVICE_VIEWS_ID;
    } else if (vTypeStr.equals(EVENT_VIEWS)) {
      type = EVENT_VIEWS_ID;
    } else if (vTypeStr.equals(CLUSTER_VIEWS)) {
      type = CLUSTER_VIEWS_ID;
    }

    return type;
  }

  // Static methods ...
  // ----------------------------------------------------------------------------------

  /**
   * Locates a view in the system by id number.
   * 
   * @return The found view or null if none found.
   */
  public final static View getView(int viewId) {
    // Returns whatever the id cache yields for the boxed id; any throwable is logged and turned
    // into null.
    lock.getBusyFlag();
    try {
      return (View) cachedViews.getItem(new Integer(viewId));
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  public final static View getViewFromGroupId(int groupId) {
    // Takes no lock. On a miss it asks the database for the view id with this group id and
    // resolves that id through getView(int).
    View retView = (View) myHashViewsByGroupId.get(new Integer(groupId));
    if (retView == null) {
      String query = "select viewId from views where groupId = " + groupId;
      int searchViewId = DatabaseUtils.getOneInteger(query);
      retView = View.getView(searchViewId);
    }
    return retView;
  }

  /**
   * Key format is "name:key", or "name:NO_USER" when no id is given; for example
   * "DeviceViews|7|Busy" with key 7 gives "DeviceViews|7|Busy:7".
   */
  private static String makeViewHashName(String viewName, MxObjectID viewUserID) {
    StringBuffer sb = new StringBuffer(60);
    sb.append(viewName);
    sb.append(":");
    if (viewUserID != null) {
      sb.append(viewUserID.getKey());
    } else {
      sb.append("NO_USER");
    }

    return sb.toString();
  }

  /**
   * Same format as the MxObjectID overload, so a key built from a row's creator id matches one
   * built from an object id whose key is that id.
   */
  private static String makeViewHashName(String viewName, int uid) {
    StringBuffer sb = new StringBuffer(60);
    sb.append(viewName);
    sb.append(":");
    sb.append(uid);

    return sb.toString();
  }

  /**
   * Gets a View by name.
   * 
   * @param viewName
   *          The name of the view to search for.
   * @return The found view or null if none found.
   */
  public final static View getView(String viewName, MxUser viewUser) {
    // On a miss it falls back to loadView, which registers the view through initView before it is
    // stored here again. A null result is not cached, so repeated misses query the database each
    // time.
    lock.getBusyFlag();
    try {
      View view = null;
      String myHashName = makeViewHashName(viewName, viewUser
          .getObjectID());
      Object o = myViewsByName.get(myHashName);
      if (o == null) {
        view = loadView(viewName, viewUser);
        if (view != null) {
          myViewsByName.put(myHashName, view);
        }
      } else {
        view = (View) o;
      }
      return view;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Gets a View by name (any view)
   * 
   * @param viewName
   *          The name of the view to search for.
   * @return The found view or null if none found.
   */
  public final static View getView(String viewName) {
    lock.getBusyFlag();
    try {
      View view = null;

      // Reads only the bare-name table and does not fall back to the database.
      view = (View) myViewsByNameNoUser.get(viewName);
      return view;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Gets a View by name (check the display and the view name)
   * 
   * @param viewName
   *          The name of the view to search for.
   * @return The found view or null if none found.
   */
  public final static View getView(String viewName, Locale curLocale) {
    // Linear scan, case-insensitive, on either the localized display name or the full name; the
    // first match in Hashtable order wins, and that order is unspecified.
    lock.getBusyFlag();
    try {
      View view = null;
      Enumeration e = myViewsByNameNoUser.elements();
      while (e.hasMoreElements()) {
        view = (View) e.nextElement();

        if (view.getDisplayName(curLocale).equalsIgnoreCase(viewName) || view.getViewName().equalsIgnoreCase(viewName))
          return view;
      }
      return null;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Returns an enumerator through all the Views.
   * 
   * @return Enumeration of all the views.
   */
  public final static Enumeration allViews() {
    // Returns null when anything throws; checkDuplicateView and userRemoved iterate the result
    // directly.
    lock.getBusyFlag();
    try {
      return cachedViews.getAllItems().elements();
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Get a list of all the view names by their locale specific name
   * 
   * @return List of all the view names.
   */
  public final static List allViewNames(Locale curLocale) {
    // Display names come from the bare-name table, so views replaced there by same-named views are
    // not listed. A failure mid-scan returns the names gathered so far.
    List nameList = null;
    lock.getBusyFlag();
    try {
      nameList = new ArrayList();
      View aView = null;
      Enumeration e = myViewsByNameNoUser.elements();
      while (e.hasMoreElements()) {
        aView = (View) e.nextElement();
        nameList.add(aView.getDisplayName(curLocale));
        aView = null;
      }
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
    return nameList;
  }

  /**
   * Get a list of all the system view names
   * 
   * @return List of all the view names.
   */
  public final static List allViewNames() {
    // Copies the key set into a new list, so later table changes do not show in the result; null
    // on error.
    List nameList = null;
    lock.getBusyFlag();
    try {
      Set nameSet = myViewsByNameNoUser.keySet();
      nameList = new ArrayList(nameSet);
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
    return nameList;
  }

  /**
   * Returns the tree of view categories and views.
   * 
   * @return the category tree model, or null on error.
   */
  public final static DefaultTreeModel allViewsTree() {
    lock.getBusyFlag();
    try {
      // Returns the shared live model, not a copy, so callers see and can change the real tree.
      return (DefaultTreeModel) myCategories.getModel();
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Returns a view tree with any items the user is not authorized to see
   * removed
   */
  public final static DefaultTreeModel allViewsForUser(MxUser user) {
    return allViewsForUser(user, -1);
  }

  /**
   * Returns a view tree with all items the user is not authorized to see
   * removed, with the exception of the preselected view (if the user could not
   * otherwise see this view). This ensures the user will be able to see the
   * preselected view that has been assigned to the widget.
   */
  public final static DefaultTreeModel allViewsForUser(MxUser user,
      int preselectedViewID) {
    // Builds a new tree with its own root and copies into it only the nodes this user may see; the
    // shared tree is left unchanged.
    lock.getBusyFlag();
    try {
      StringTreeElement m = new StringTreeElement(ROOT_NAME);
      DefaultTreeModel contents = new DefaultTreeModel(
          new DefaultMutableTreeNode(m));

      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();

      buildUserViews(user, contents, model,
          (DefaultMutableTreeNode) model.getRoot(),
          (DefaultMutableTreeNode) contents.getRoot());

      // If we are passed a preselctedViewID and the user CANNOT see this
      // view (because the method buildUserViews removed it from the
      // apparent view tree)--then we create a virtual category and add the
      // node into this category, even though the view is not truly owned
      // by that category.
      //
      if (preselectedViewID != -1
          && !isViewIdInTree(contents, preselectedViewID)) {
        // Build it. Note that it is OK to look up the view
        // by ID--this is not dependent on user privs.
        ViewCategory vc = new ViewCategory(
            "Default Status Queries", 1,
            user);
        // This category node exists only in the returned copy and is never inserted into the
        // shared tree or the database.
        DefaultMutableTreeNode newCatNode = new DefaultMutableTreeNode(
            vc);
        DebugOutput.log(viewDebug, 10, "   [VIEW] newCatNode = "
            + newCatNode);

        // Get the preselected view, not inserting it into any category yet.
        View preselectedView = View.getView(preselectedViewID);

        if (preselectedView == null) {
          viewDebug.log(5, "WARNING - Got null preselected view ");
        } else {
          DefaultMutableTreeNode preselectedViewNode = new DefaultMutableTreeNode(
              preselectedView);
          DebugOutput.log(viewDebug, 10,
              "   [VIEW] preselectedViewNode = "
                  + preselectedViewNode);
          newCatNode.add(preselectedViewNode);
          // Inserted at index 0, ahead of the filtered categories, and only when the view exists;
          // a null lookup returns the tree without it.
          contents
              .insertNodeInto(
                  newCatNode,
                  (DefaultMutableTreeNode) contents
                      .getRoot(), 0);
        }
      }
      return contents;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  // Accepts the tree with heirarchical view categories (as returned by
  // allViewsForUser() )
  // and checks if the passed-in view identified by targeViewId is an item
  // listed in the tree.
  private static boolean isViewIdInTree(DefaultTreeModel treeModel,
      int targetViewId) {
    // Only leaves are checked, so a view node that itself has children is never matched.
    boolean nodeFound = false;
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel
        .getRoot();

    Enumeration treeEnum = root.depthFirstEnumeration();
    DefaultMutableTreeNode node = null;
    while (treeEnum.hasMoreElements()) {
      node = (DefaultMutableTreeNode) treeEnum.nextElement();
      if (node.isLeaf()) {
        if (node.getUserObject() instanceof View) {
          View nodeAsView = (View) node.getUserObject();
          if (nodeAsView.getViewId() == targetViewId) {
            nodeFound = true;
            break;
          }
        } else {
          // The leaf node holds a category, not a view
          continue;
        }
      } else {
        // Only want leaf nodes.
        continue;
      }
    }

    return nodeFound;
  }

  private final static void buildUserViews(MxUser user,
      DefaultTreeModel model, DefaultTreeModel oldModel,
      DefaultMutableTreeNode parent, DefaultMutableTreeNode newParent) {
    // Administrators are users with the public-list modification privilege; only they see type 2
    // categories.
    boolean administrator = false;
    if (user.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE)) {
      administrator = true;
    }

    int count = parent.getChildCount();
    for (int i = 0; i < count; i++) {
      DefaultMutableTreeNode gl = (DefaultMutableTreeNode) oldModel
          .getChild(parent, i);
      Object o = gl.getUserObject();
      MxUser u = null;
      boolean isPublic = false;
      if (o instanceof ViewCategory) {
        ViewCategory vc = (ViewCategory) o;
        u = vc.getUser();
        isPublic = vc.getIsPublic();
        int type = vc.getType();
        // 1: public, 2: system (administrators only), 3: private
        if (type == 1
            || (type == 2 && administrator)) {
          DefaultMutableTreeNode item = new DefaultMutableTreeNode(
              o);
          // Appending at the current child count keeps the original sibling order in the copy.
          model.insertNodeInto(item, newParent, newParent
              .getChildCount());
          if (gl.getChildCount() > 0) {
            buildUserViews(user, model, oldModel, gl, item);
          }
        } else if (type == 3) {
          // check if user is in the category.
          if (user.equals(u)) {
            DefaultMutableTreeNode item = new DefaultMutableTreeNode(
                o);
            model.insertNodeInto(item, newParent, newParent
                .getChildCount());
            if (gl.getChildCount() > 0) {
              buildUserViews(user, model, oldModel, gl, item);
            }
          }
        } else {
          DebugOutput.log(viewDebug, 10,
              "   should not get here ");
        }
      } else if (o instanceof View) {
        View view = (View) o;
        // Views whose creator key is 0 are copied only for privileged users; nodes holding neither
        // a category nor a view are skipped.
        if (view.getCreatorID().getKey() != 0
            || user.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE)) {
          DefaultMutableTreeNode item = new DefaultMutableTreeNode(
              o);
          model.insertNodeInto(item, newParent, newParent
              .getChildCount());
          if (gl.getChildCount() > 0) {
            buildUserViews(user, model, oldModel, gl, item);
          }
        }
      }
    }
  }

  private final static void assignCategoriesToViews(DefaultTreeModel treeModel) {
    // Only leaf views get a category, taken from the parent node's user object, which must be a
    // ViewCategory. Views moved or added later need this to run again, as userRemoved does.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel
        .getRoot();

    Enumeration treeEnum = root.depthFirstEnumeration();
    DefaultMutableTreeNode node = null;
    while (treeEnum.hasMoreElements()) {
      node = (DefaultMutableTreeNode) treeEnum.nextElement();
      if (node.isLeaf()) {
        if (node.getUserObject() instanceof View) {
          DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
              .getParent();
          ViewCategory vc = (ViewCategory) parent.getUserObject();
          View nodeAsView = (View) node.getUserObject();
          nodeAsView.setViewsCategory(vc);
          nodeAsView.getGroup();
        }
      }
    }
  }

  /**
   * A null parent means the root. The child is looked up by the full name
   * parent|creatorUserId|category, so adding "Servers" under "DeviceViews" for user id 7 checks
   * "DeviceViews|7|Servers" and returns an existing match rather than creating a duplicate.
   */
  public final static ViewCategory addNewCategory(String parentCategoryId,
      String category, int type, MxUser creator) {
    lock.getBusyFlag();
    viewDebug.log(10,
        "[VIEW] in addNewCategory(), parentCategoryId= "
            + parentCategoryId + ",  Category Name= " + category);

    try {
      if (parentCategoryId == null) {
        parentCategoryId = ROOT_NAME;
      }
      DefaultMutableTreeNode parent = myCategories
          .findNode(parentCategoryId, initializer);
      if (parent == null) {
        return null;
      }
      String fullCatName = buildName(category, creator,
          parentCategoryId);
      viewDebug.log(10,
          "[VIEW] in addNewCategory(), built fullCatName= "
              + fullCatName);

      DefaultMutableTreeNode findChild = myCategories
          .findNode(fullCatName, initializer);

      if (findChild != null) {
        return (ViewCategory) findChild.getUserObject();
      }

      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();
      ViewCategory vc = new ViewCategory(category, type, creator);
      // Only categories under a non-root parent get the full parent-prefixed name.
      if (!parentCategoryId.equals(ROOT_NAME)) {
        vc.setViewName(category, creator, parentCategoryId);
      }
      // The category is stored and registered first, then appended to the live tree and written as
      // a tree node, so findNode sees it on the next call.
      ViewCategory.insert(vc);
      ViewCategory.addCategory(vc);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(vc);
      model.insertNodeInto(node, parent, parent.getChildCount());
      myCategories.writeNodeToDb(initializer, node);
      return vc;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * The registry entry is removed even when no tree node is found. The node is removed from the
   * database before it leaves the model.
   */
  public final static void removeCategory(String category) {
    lock.getBusyFlag();
    try {
      ViewCategory vc = ViewCategory.getCategory(category);
      if (vc != null) {
        ViewCategory.removeCategory(vc);
      }

      DefaultMutableTreeNode node = myCategories
          .findNode(category, initializer);
      if (node == null) {
        return;
      }
      viewDebug.log(10,
          "***** View: removeCategory(), category= " + category);
      myCategories.removeNodeFromDb(initializer, node);
      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();
      model.removeNodeFromParent(node);
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
  }

  /*
   * Finds the tree node holding the given category, or null if none.
   */
  private final static DefaultMutableTreeNode getNode(ViewCategory category) {
    // Breadth-first search by equals over the shared tree; nodes whose user object is not a
    // ViewCategory throw ClassCastException on the cast, which is caught so they are skipped.
    DefaultTreeModel model = (DefaultTreeModel) myCategories.getModel();
    DefaultMutableTreeNode start = (DefaultMutableTreeNode) model
        .getRoot();

    DefaultMutableTreeNode node;
    Enumeration all = start.breadthFirstEnumeration();
    DefaultMutableTreeNode parent = null;
    while (all.hasMoreElements()) {
      node = (DefaultMutableTreeNode) all.nextElement();
      try {
        ViewCategory vc = (ViewCategory) node.getUserObject();
        if (vc.equals(category)) {
          return node;
        }
      } catch (ClassCastException cce) {
      }
    }
    return null;
  }

  public final static void addViewToCategory(String category, View view) {
	  // The deleted flag is cleared before the lock is taken and before the category lookup, so it
	  // is cleared even when the category is missing. The view's own category field is left for
	  // assignCategoriesToViews.
	  view.setViewIsDeleted(false);
    lock.getBusyFlag();
    try {
      DefaultMutableTreeNode parent = myCategories
          .findNode(category, initializer);
      if (parent == null) {
        return;
      }

      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(view);
      model.insertNodeInto(node, parent, parent.getChildCount());
      myCategories.writeNodeToDb(initializer, node);
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
  }

  public final static void addViewToCategory(DefaultMutableTreeNode parent,
      View view) {
	  // The deleted flag is cleared even when the parent is null and nothing is inserted.
	  view.setViewIsDeleted(false);
    lock.getBusyFlag();
    try {
      if (parent == null) {
        return;
      }

      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(view);
      model.insertNodeInto(node, parent, parent.getChildCount());
      myCategories.writeNodeToDb(initializer, node);
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
  }

  public final static void removeViewFromCategory(ViewCategory category,
      View view) {
	// The view is marked deleted before the search, even if no node is found. Only direct children
	// of the category node are searched, matched by view id; the view stays in the caches and
	// lookup tables.
	view.setViewIsDeleted(true);
	 
    lock.getBusyFlag();
    try {
      DefaultTreeModel model = (DefaultTreeModel) myCategories
          .getModel();

      DefaultMutableTreeNode parent = getNode(category);
      if (parent == null) {
        return;
      }

      DefaultMutableTreeNode node = null;
      DefaultMutableTreeNode gl;
      int count = parent.getChildCount();
      for (int i = 0; i < count; i++) {
        gl = (DefaultMutableTreeNode) model.getChild(parent, i);
        if (gl.getUserObject() instanceof View) {
          View v = (View) gl.getUserObject();
          if (v.getViewId() == view.getViewId()) {
            node = gl;
            break;
          }
        }
      }
      if (node == null) {
        return;
      }

      viewDebug.log(10,
          "***** View: removeViewFromCategory(), category= "
              + category + ",  View= " + view + ",  parent= "
              + parent);
      myCategories.removeNodeFromDb(initializer, node);
      model.removeNodeFromParent(node);
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
  }

  public static View checkDuplicateView(String name, boolean isPublic,
      MxUser creator, Locale curLocale) {
    lock.getBusyFlag();
    try {
      View v;
      // Public names clash with any view. Private names clash with the creator's own views or with
      // any public view, but not with another user's private view. The match is case-insensitive
      // on display name or full name.
      if (isPublic) {
        Enumeration e = allViews();
        while (e.hasMoreElements()) {
          v = (View) e.nextElement();
          if (v.getDisplayName(curLocale).equalsIgnoreCase(name) || v.getViewName().equalsIgnoreCase(name))
            return v;
        }
        return null;
      } else {
        Enumeration e = allViews();
        boolean nameMatch;
        while (e.hasMoreElements()) {
          v = (View) e.nextElement();
          nameMatch = v.getDisplayName(curLocale).equalsIgnoreCase(name) || v.getViewName().equalsIgnoreCase(name);
          if (v.getCreatorID().getKey() == creator.getKey()
              && nameMatch) {
            return v;
          } else if (v.getIsPublic() && nameMatch) {
            return v;
          }
        }

        return null;
      }
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  public static View checkDuplicateViewByView(View curView, String name,
      boolean isPublic, MxUser creator, Locale curLocale) {
    lock.getBusyFlag();
    try {
      View v;

      if (isPublic) {
        Enumeration e = allViews();
        while (e.hasMoreElements()) {
          v = (View) e.nextElement();
          // Same rules as checkDuplicateView, except the view being edited is skipped by identity
          // so it never clashes with itself.
          if (curView != v
              && (v.getDisplayName(curLocale).equalsIgnoreCase(name) || v.getViewName().equalsIgnoreCase(name)))
            return v;
        }
        return null;
      } else {
        Enumeration e = allViews();
        boolean nameMatch;
        while (e.hasMoreElements()) {
          v = (View) e.nextElement();
          nameMatch = v.getDisplayName(curLocale).equalsIgnoreCase(name) || ((String) v.getId()).equalsIgnoreCase(name);
          if (curView != v
              && v.getCreatorID().getKey() == creator.getKey()
              && nameMatch) {
            return v;
          } else if (curView != v && v.getIsPublic()
              && nameMatch) {
            return v;
          }
        }

        return null;
      }
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  public static boolean checkDuplicateCategoryTree(String parentCategoryId,
      String category, int type, MxUser creator) {
    // Builds the same full name that addNewCategory looks up, so true means addNewCategory would
    // return the existing category instead of creating one.
    String name = buildName(category, creator, parentCategoryId);
    DefaultMutableTreeNode findChild = myCategories
        .findNode(name, initializer);
    if (findChild != null) {
      return true;
    } else {
      return false;
    }
  }

  // check duplicate category for the same creator
  public static boolean checkDuplicateCategory(String viewType, String name,
      boolean isPublic, MxUser owner, Locale curLocale) {
    lock.getBusyFlag();
    ViewCategory vc;
    int type;
    MxUser validOwner;
    // Public checks type 1 categories of any owner. Private checks type 3 categories whose user is
    // the very same MxUser object as owner.
    if (isPublic) {
      type = 1;
      validOwner = null;
    } else {
      type = 3;
      validOwner = owner;
    }
    try {
      Enumeration e = ViewCategory.allCategories();
      while (e.hasMoreElements()) {
        vc = (ViewCategory) e.nextElement();
        if (vc.getType() != type
            || (validOwner != null && vc.getUser() != validOwner)) {
          continue;
        }
        // A match also needs the category's type prefix to equal viewType, ignoring case, and the
        // name to equal its display name or category name.
        if (getViewType(vc.getViewName()).equalsIgnoreCase(viewType)
            && (vc.getDisplayName(curLocale).equalsIgnoreCase(name) || vc.getCategoryName().equalsIgnoreCase(name)))
          return true;
      }
      return false;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return false;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /* Creates a non-dynamic view. */
  public final static View addNewView(String name, GroupObject group,
      boolean isPublic, int vTypeInt, MxUser creator) {
	  // Delegates with the dynamic flag false.
	  return addNewView(name, group, isPublic, vTypeInt, creator, false);
  }
  
  /**
   * Creates a new view.
   */
  public final static View addNewView(String name, GroupObject group,
	      boolean isPublic, int vTypeInt, MxUser creator, boolean bIsDynamic) {
    lock.getBusyFlag();
    try {
      // reuse an existing view of the same creator.
      View view = null;
      // A stored view with this name and the same creator key is returned as is, even if group,
      // public flag or type differ from the arguments; dynamic requests never reuse a view.
      if(!bIsDynamic)
    	  view = getView(name, creator);
      if (view != null && (view.getCreatorID().getKey() == creator.getKey())) {
        return view;
      }
      
      int groupId = 0;
      if (group != null) {
        groupId = group.getId();
      }
      
      int theViewId = 0;
      // Dynamic views ignore the given name: the first gets id 50000 and name
      // "DynamicQuery_50000", the next 50001. Stored views take maxViewId and advance it.
      if(bIsDynamic) {
    	  theViewId = maxDynamicViewId;
    	  name = new StringBuffer().append("DynamicQuery_").append(theViewId).toString();
    	  maxDynamicViewId++;
      }
      else {
    	  theViewId = maxViewId;
          maxViewId++;
      }
      view = new View(theViewId, name, groupId, isPublic, vTypeInt, creator, bIsDynamic);

      // The view is registered in all four lookups before the database insert, so it stays in
      // memory even if the insert fails.
      cachedViews.addItem(new Integer(theViewId), view);

      String myHashName = makeViewHashName(name, creator.getObjectID());
      myViewsByName.put(myHashName, view);
      myViewsByNameNoUser.put(name, view);
      // A null group gives group id 0, and each new view then replaces the previous entry for id 0
      // in the group table.
      myHashViewsByGroupId.put(new Integer(groupId), view);

      // Now store the view in the database
      int publicInt = 0;
      if (isPublic) {
        publicInt = 1;
      }
      Connection connection = null;
      PreparedStatement statement = null;
      /* The following should only happen if the query is not dynamic */
      if(!view.getIsDynamic()) {
    	  try {
    		  connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:1249");
    		  // Column order (id, name, group, creator, type, public) must match the order
    		  // initView reads back.
    		  statement = connection.prepareStatement("insert into views values ("
    				  + theViewId
                  + ",?"
                  + ","
                  + groupId
                  + ","
                  + creator.getUserId()
                  + ","
                  + vTypeInt + "," + publicInt + ")");
    		  statement.setString(1, name);
    		  statement.executeUpdate();
          } catch (SQLException sqle) {
        	  viewDebug.exception(sqle);
          } finally {
        	  try {
        		  if (statement != null) {
        			  statement.close();
        			  statement = null;
        		  }
        	  } catch (SQLException s) {
        	  }
        	  try {
        		  DatabaseManager.getDefaultDatabase().releaseConnection(connection);
        		  connection = null;
        	  } catch (SQLException s) {
        	  }
          }
      }
      return view;
    } catch (Throwable t) {
      viewDebug.exception(t);
      return null;
    } finally {
      lock.freeBusyFlag();
    }
  }

  /**
   * Privilege holders may list every view, including dynamic and deleted ones. Other users need a
   * non-dynamic, non-deleted view whose creator key is nonzero; a creator key 0 view is listed
   * only when the user's own key is also 0.
   */
  public static boolean canViewBeListed(View view, MxUser curUser) {
    if (curUser
        .hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE)) {
      return true;
    } else if (!view.getIsDynamic() && !view.isViewDeleted() && 
    		(view.getCreatorID().getKey() != 0
              || curUser == null
              || curUser.getKey() == view.getCreatorID().getKey())) {
    	return true;
    }
    return false;
  }
  
  /**
   * A hot-link view is one whose creator key is 0.
   */
  public boolean isHotLinkView() {
	  if (getCreatorID().getKey() == 0) {
		  return true;
	  }
	  
	  return false;
  }
  
  public boolean isViewDeleted() {
	  return myViewIsDeleted;
  }
  
  public void setViewIsDeleted(boolean bDeleted){
	  myViewIsDeleted = bDeleted;
  }
  
  /**
   * The assumption here is that you can list a query you cannot edit.
   * May not be appropriate in all cases.
   */
  public static boolean canViewBeEdited(View view, MxUser curUser) {
	// Unlike canViewBeListed, the privilege is no bypass here: hasModPriv must pass and the
	// dynamic, deleted and creator-key rules must hold as well.
	if (hasModPriv(view, curUser) == false)
		return false;
	else 
		if (!view.getIsDynamic() && !view.isViewDeleted() && 
				(view.getCreatorID().getKey() != 0
                    || curUser == null
                    || curUser.getKey() == view.getCreatorID().getKey())) 
			return true;
	return false;
}

  /**
   * Returns null if the view can be edited, otherwise the localized reason
   * why it cannot.
   */

  public static String  canViewBeEditedStr(View view, Locale curLocale, MxUser curUser) {
	 String strViewDeleted, strViewIsSys;
	
	 MxResourceBean theResourceBean = new MxResourceBean(curLocale, QUERY_BUNDLE_FILE);
	 // Dynamic views, and creator key 0 views not matched by the user's key, get the ViewIsSystem
	 // message. Otherwise only a deleted view gets a message (ViewDelete); null means editable,
	 // and hasModPriv is not checked.
	 if (!view.getIsDynamic() && (view.getCreatorID().getKey() != 0
              || curUser == null
              || curUser.getKey() == view.getCreatorID().getKey())) {
		 if(view.isViewDeleted() == true) {
			 strViewDeleted = theResourceBean.getString("ViewDelete");
			 return strViewDeleted;
		 }
	 }
	  else {
		  strViewIsSys = theResourceBean.getString("ViewIsSystem");
		  return strViewIsSys;
	  }
	  return null;
  }

  public UserSession requestForEdit(UserSession editor) {
	  // The first requester becomes the editor; later callers get the existing editor back, so a
	  // caller compares the result with its own session to learn whether it won.
	  if (curEditor == null) {
		  curEditor = editor;
	  }
	  DebugOutput.log(viewDebug, 10, "VIEW.requestForEdit. " + getViewName() +  " query is currently edited by " + curEditor.getUser().getNameString());
	  return curEditor;
  }
  
  public void releaseCurEditor(UserSession user) {
	  // Clears the editor only when the session ids match; curEditor must be non-null, which
	  // closeView checks before calling.
	  if (curEditor.getId() == user.getId()) {
		  curEditor = null;
		  DebugOutput.log(viewDebug, 10, "VIEW.releaseCurEditor. " + user.getUser().getNameString() + " finished editing on " + getViewName());
	  }
  }
  
  public UserSession getCurrentEditor() {
	  return curEditor;
  }
  
  public static String canViewBeDeleted(View view, Locale curLocale, MxUser curUser) {
	String strviewNP;
	String strViewDelete, strViewOpen, strViewFav, strViewSched, strViewReport, strViewEditor;
	String strViewIsSys;
	
	MxResourceBean theResourceBean = new MxResourceBean(curLocale, QUERY_BUNDLE_FILE);
	// Checks run in a fixed order and the first failure returns its message: system view, missing
	// modify privilege, open, listed by users through the folder module, already deleted, being
	// edited, scheduled task, report template. Null means the view may be deleted.
	if (view.getCreatorID().getKey() != 0
                    || curUser == null
                    || curUser.getKey() == view.getCreatorID().getKey()) {

    if (hasModPriv(view, curUser) == false) {
        strviewNP = theResourceBean.getString("NoPriv");
        return strviewNP;
    }
    // A view that is currently open can't be deleted.
    Vector v;
    if (view.isOpened()) {
    	strViewOpen = theResourceBean.getString("ViewOpen");
        return strViewOpen;
    }

    // The vector from the folder module is read as user ids; if it is not empty their names are
    // joined with ", " and returned inside the ViewInFav message.
    if(!(v = FolderSessionModule.fsm.deleteQuery(view.getViewId())).isEmpty()) {
        String userName = null;
        StringBuffer names = new StringBuffer();
        int userId;
        
        for (int index = 0; index < v.size(); index++) {
          userId = ((Integer) v.elementAt(index)).intValue();
          MxUser user = null;
          MxObjectID uID;
          try {
            uID = new MxObjectID(new MxUser(), userId);
            user = MxUserController.getDefaultController().getUser(uID);
          } catch (MxException e1) {
            user = null;
          }
          userName = user.getNameString();
          
          if(index > 0) {
            names.append(", ");
          }
          names.append(userName);
        }
        strViewFav = theResourceBean.getPlusOne("ViewInFav", MxHtmlUtil.encodeJScriptEntities(names.toString()));
        return strViewFav;
    }
    
    if(view.isViewDeleted()  == true) {
        strViewDelete = theResourceBean.getString("ViewDelete");
        return strViewDelete;
    }

    UserSession editor = view.getCurrentEditor();
    if ( editor != null ) {
    	// The editor is shown as a space, the user's name, then the host name in parentheses.
    	String editorName = " "+editor.getUser().getNameString()+"("+editor.getLocation().getHostName()+")";
        strViewEditor = theResourceBean.getPlusOne("ViewEditor", 
        		MxHtmlUtil.encodeJScriptEntities(editorName));
        return strViewEditor;
    }

    view.getGroup();
    // Errors while reading the task list are ignored, and the check moves on to report templates.
    try {
    	TaskController myTaskController = TaskController.getDefaultController();
    	List allTasks = myTaskController.getScheduledTaskList();
    	Iterator iter = allTasks.iterator();
    	TaskObject to;
    	while (iter.hasNext()) {
    		to = (TaskObject) iter.next();
    		if (to.getQueryId() == view.getViewId()) {
    			strViewSched = theResourceBean.getString("ViewHasTask");
		        return strViewSched; 
        	}
    	}
    } catch (Exception ex) {
    }
    if (SQLBase.FindViewInTemplates(view.getViewId())) {
    	strViewReport = theResourceBean.getString("ViewHasReport");
        return strViewReport;
    }
    

  } else {
    strViewIsSys = theResourceBean.getString("ViewIsSystem");
    return strViewIsSys;
  }
	return null;
}

  public final static void removeView(int viewId) {
    // Does nothing when the id is not found.
    View theView = View.getView(viewId);
    if (theView != null) {
      View.removeView(theView);
    }
  }

  /**
   * Removes a view from the system, together with its filter criteria and
   * its group.
   * 
   * @param view
   *          The view to remove.
   */
  public final static void removeView(View view) {
	// Criteria and group are removed first. The row delete ignores SQL errors, and the view then
	// leaves the id cache; the name and group tables are cleared by internalRemoveView, which this
	// method does not call.
	view.setViewIsDeleted(true);
    lock.getBusyFlag();
    FilterCriteriaLoader.removeAllCriteria(view.getViewId());
    GroupObject.deleteGroup(view.getGroup());

    Connection connection = null;
    Statement statement = null;
    try {
      try {
        connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:1444");
        statement = connection.createStatement();
        statement.executeUpdate("delete from views where ViewID="
            + view.getViewId());
      } catch (SQLException sqle) {
        // nothing
      } finally {
        try {
          if (statement != null) {
            statement.close();
            statement = null;
          }
        } catch (SQLException s) {
        }
        try {
          DatabaseManager.getDefaultDatabase().releaseConnection(connection);
          connection = null;
        } catch (SQLException s) {
        }
      }
      cachedViews.uncacheItem(new Integer(view.getViewId()));
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
  }

  protected final static boolean internalRemoveView(View v) {
    // Clears the view from the two name tables, the group table and GroupObject's cache; it
    // returns true in every case.
    String myHashName = makeViewHashName(v.getViewName(), v
        .getCreatorID());
    myViewsByName.remove(myHashName);
    myViewsByNameNoUser.remove(v.getViewName());
    myHashViewsByGroupId.remove(new Integer(v.getGroupId()));

    // Also remove objects from the group Id cache
    GroupObject.removeGroupFromCache(new Integer(v.getGroupId()));
    return true;
  }

  /**
   * Reads only the first matching row; initView registers the view in every lookup. SQL errors are
   * swallowed and give null.
   */
  public final static View loadView(int id) {
    View view = null;
    Connection connection = null;
    Statement statement = null;
    ResultSet rs = null;

    try {
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:1512");
      statement = connection.createStatement();
      rs = statement
          .executeQuery("select * from views where ViewID=" + id);
      if (rs.next()) {
        view = initView(rs);
      }
    } catch (SQLException sqle) {
      // nothing
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (statement != null) {
          statement.close();
          statement = null;
        }
      } catch (SQLException s) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(connection);
        connection = null;
      } catch (SQLException s) {
      }
    }
    return view;
  }

  public final static View loadView(String name, MxUser viewCreator) {
    View view = null;
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try {
      connection = DatabaseManager.getDefaultDatabase().getConnection("OperationalGroup.view.View:1552");
      // The name is bound as a parameter and the creator key is concatenated, so the row must
      // match both.
      statement = connection.prepareStatement("select * from views where ViewName=?"
              + " and creatorUserId="
              + viewCreator.getObjectID().getKey());
      statement.setString(1, name);
      rs = statement
          .executeQuery();
      if (rs.next()) {
        view = initView(rs);
      }
    } catch (SQLException sqle) {
      // nothing
    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
        if (statement != null) {
          statement.close();
          statement = null;
        }
      } catch (SQLException s) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(connection);
        connection = null;
      } catch (SQLException s) {
      }
    }
    return view;
  }

  protected final static View initView(ResultSet rs) throws SQLException {
    // Columns are read by position: id, name (trimmed), group, creator id, type, public flag,
    // where 0 means private and any other value public.
    int viewId = rs.getInt(1);
    String name = rs.getString(2).trim();
    int groupId = rs.getInt(3);
    int creatorId = rs.getInt(4);
    int tmpViewType = rs.getInt(5);
    int ispublic = rs.getInt(6);
    boolean isPublic = true;
    if (ispublic == 0) {
      isPublic = false;
    }

    MxUser user = null;
    MxObjectID uID;
    // A failed user lookup is logged and null is passed on as the creator.
    try {
      uID = new MxObjectID(new MxUser(), creatorId);
      user = MxUserController.getDefaultController().getUser(uID);
    } catch (MxException e1) {
      viewDebug.log(5, "load view has null user for " + creatorId);
      viewDebug.exception(e1);
      user = null;
    }

    View v = new View(viewId, name, groupId, isPublic, tmpViewType, user);

    // Registers the view in the id cache and in all three tables, keyed by the row's creator id.
    cachedViews.addItem(new Integer(viewId), v);
    String myHashName = makeViewHashName(name, creatorId);
    myViewsByName.put(myHashName, v);
    myViewsByNameNoUser.put(name, v);
    myHashViewsByGroupId.put(new Integer(groupId), v);

    return v;
  }

  public static void userRemoved(MxUser beingDeleted, MxUser whosDeleting) {
    lock.getBusyFlag();
    try {
      Enumeration e = allViews();
      View v;

      DebugOutput.log(viewDebug, 5,
          "*** in userRemoved  beingdeleted user= "
              + beingDeleted.getKey() + " whoseDeleted user="
              + whosDeleting.getKey());
      while (e.hasMoreElements()) {
        v = (View) e.nextElement();
        // Views owned by the removed user pass to the deleting user. A name clash with the new
        // owner is tried up to 50 times, checked with an English locale.
        if (v.getCreatorID().equals(beingDeleted.getObjectID())) {
          v.setCreatorID(whosDeleting.getObjectID());
          String vName = v.getViewName();
          int cnt = 0;
          while (cnt < 50) {
            if (checkDuplicateViewByView(v, vName, v
                .getIsPublic(), whosDeleting,
                new Locale("en")) != null) {
              cnt++;
              DebugOutput.log(viewDebug, 5,
                  "*** Got duplicate view name "
                      + vName + " usr id is "
                      + beingDeleted.getKey());
              // Names under 70 characters get the removed user's key appended, so with key 12,
              // "Busy" becomes "Busy12" and then "Busy1212". Longer names become the key prefixed
              // to the original name.
              if (vName.length() < 70) { // make sure string doesn't get
                                         // too big.
                vName = vName.concat(beingDeleted.getKey() + ""); // just
                                                                     // append
                                                                     // user
                                                                     // to
                                                                     // make
                                                                     // unique.
              } else {
                vName = new String(beingDeleted.getKey()
                    + v.getViewName());// prepend
              }
            } else {
              break;
            }
          }
          // Only a changed name renames the view's lookup keys and its group; update() then writes
          // the new creator and name either way.
          if (vName.compareTo(v.getViewName()) != 0) {
            v.updateViewName(vName);
            GroupObject gObj = v.getGroup();
            if (gObj != null) {
              gObj.setName(vName);
              gObj.update();
            }
          }
          v.update();
          DebugOutput.log(viewDebug, 5,
              "*** after view is updated  viewname= "
                  + v.getViewName() + " creator="
                  + v.getCreatorID().getKey());
        }
      }

      // get rid of the categories for this user.
      DefaultTreeModel model = View.allViewsForUser(beingDeleted);
      // The filtered tree for the removed user still holds their private categories, and each type
      // 3 node in it is moved. Nodes holding no category raise ClassCastException, which is logged
      // and skipped.
      DefaultMutableTreeNode start = (DefaultMutableTreeNode) model
          .getRoot();
      DefaultMutableTreeNode node;
      Enumeration all = start.breadthFirstEnumeration();
      while (all.hasMoreElements()) {
        node = (DefaultMutableTreeNode) all.nextElement();
        try {
          ViewCategory priv = (ViewCategory) node.getUserObject();
          DebugOutput
              .log(viewDebug, 5,
                  "handle move view for deleted user "
                      + priv.getViewName());
          if (priv.getType() == 3) {
            moveCategories(node, priv, beingDeleted,
                whosDeleting);
          }
        } catch (ClassCastException cce) {
          DebugOutput.log(viewDebug, 5,
              "got an exception in UserRemoved() ");
        }
      }
    } catch (Throwable t) {
      viewDebug.exception(t);
    } finally {
      lock.freeBusyFlag();
    }
    // Runs after the lock is freed so that views moved into new categories point at them again.
    assignCategoriesToViews((DefaultTreeModel) myCategories.getModel());
  }

  private static void moveCategories(DefaultMutableTreeNode from,
      ViewCategory vc, MxUser user, MxUser deletor) {
    DebugOutput.log(View.viewDebug, 5, "Move categories in view for user "
        + user.getKey() + " to user " + deletor.getKey());
    // from belongs to a filtered copy; getNode finds the same category in the shared tree, and
    // nothing moves if it is absent there.
    DefaultMutableTreeNode to = getNode(vc);
    if (to == null) {
      return;
    }
    ViewCategory toCategory = null;
    DefaultMutableTreeNode node;
    Enumeration all = from.breadthFirstEnumeration();
    Object uo;
    ViewCategory workCategory = null;
    View v;
    Vector categoriesToRemove = new Vector();
    String workCategoryName;
    while (all.hasMoreElements()) {
      node = (DefaultMutableTreeNode) all.nextElement();
      uo = node.getUserObject();
      if (uo instanceof ViewCategory) {
        workCategory = (ViewCategory) uo;
        workCategoryName = workCategory.getViewName();
        DebugOutput.log(viewDebug, 5,
            "*** In move category  workcategory name="
                + workCategory.getViewName() + " creator="
                + workCategory.getUser().getKey()
                + " parent="
                + ViewCategory
                    .getParentName(workCategory.getViewName()));
        DebugOutput.log(viewDebug, 5,
            "*** In move category  vc= " + vc.getViewName()
                + " creator=" + vc.getUser().getKey()
                + " parent="
                + ViewCategory.getParentName(vc.getViewName()));
        // Category names are only collected here; they are removed after the walk.
        categoriesToRemove.addElement(workCategoryName);
      }
      if (uo instanceof View) {
        String parentId = ViewCategory.getParentName(vc.getViewName());
        DebugOutput.log(View.viewDebug, 5, "view cat name="
            + vc.getCategoryName() + " parentname for vc= "
            + parentId);
        // make new user category
        if (toCategory == null) {
          // Created lazily on the first view found: a private category with the same name under
          // the same parent, owned by the deleting user. addNewCategory returns an existing one if
          // the full name already exists.
          toCategory = addNewCategory(parentId, vc
              .getCategoryName(), 3,
              deletor);
        }
        v = (View) uo;
        DebugOutput.log(View.viewDebug, 5, " Remoiving viewname= "
            + v.getViewName() + " from view CatName= "
            + workCategory.getViewName());
        // Removal marks the view deleted and adding clears the flag again, so the order must stay
        // remove-then-add.
        View.removeViewFromCategory(workCategory, v);
        DebugOutput.log(View.viewDebug, 5, "Adding viewname="
            + v.getViewName() + " to catname="
            + toCategory.getViewName());
        View.addViewToCategory(toCategory.getViewName(), v);
      }
    }
    // now can remove the category...
    Enumeration e = categoriesToRemove.elements();
    String catName;
    while (e.hasMoreElements()) {
      catName = (String) e.nextElement();
      // Runs only after every view has been re-parented, removing each collected category from the
      // tree and then deleting its record.
      View.removeCategory(catName);
      ViewCategory.deleteCategory(catName);
    }

  }

  /**
   * Create a new <code>Query</code> for this view.
   * 
   * @return An open <code>Query</code>
   */
  public Query buildQueryObject(MxObjectID userID) {
    // The view must have a group, since its filter builder supplies the criteria list.
    GroupObject groupObject = this.getGroup();
    FilterBuilder builder = groupObject.getFilterBuilder();
    Vector criteriaList = builder.getUserCriteriaDataObjects();
    Query query = new Query(this.getViewName(), this.getViewId(),
        this.viewType, criteriaList);

    MxObjectID creator = this.getCreatorID();
    if (creator != null) {
      query.setOwner(creator);
    }
    if (theViewsCategory != null) {
      String category = theViewsCategory.getViewName();
      query.setCategory(category);
      // The category's full name must contain "|"; the text before it becomes the category type,
      // e.g. "DeviceViews" from "DeviceViews|7|Servers".
      int index = category.indexOf("|");
      String categoryType = category.substring(0, index);
      query.setCategoryType(categoryType);
      String categoryName = theViewsCategory.getCategoryName();
      query.setCategoryName(categoryName);
      // Access comes from the category type ordinal: 1 public, 2 system, 3 private, as
      // buildUserViews uses them.
      query.setQueryAccess(QueryAccess.getByOrdinal(theViewsCategory
          .getType()));

      // A query in the hidden query category is marked as hidden, so
      // that it does not appear in the list of loadable queries.
      MxCoreTransaction transaction = new MxCoreTransaction(userID);
      String hiddenCategoryName = null;
      try {
        hiddenCategoryName = MxQueryController.getDefaultController()
            .getHiddenQueryCategory(transaction);
      } catch (MxException e) {
        // Allow class to be created with hiddenCategoryName set
        // as null.
      }
      String viewCategoryName = theViewsCategory.getViewName();
      // If the hidden category name cannot be fetched it stays null and never matches, so the
      // query is not marked hidden.
      if (viewCategoryName.equals(hiddenCategoryName)) {
        query.setHidden(true);
      }
    } else {
      // Without a category the query is treated as public.
      query.setQueryAccess(QueryAccess.PUBLIC);
    }

    query.setDynamic(this.getIsDynamic());
    
    return query;
  }

  /**
   * 
   * @return max view id
   */
  public final static int getMaxViewID() {
	  // One above the highest id assigned so far, not the id of an existing view.
	  return maxViewId;
  }
  
  /**
   * Whether this user can modify this view.
   * 
   * @param view the view
   * @param curUser the user
   * @return true if the user may modify the view
   */
  public static boolean hasModPriv(View view, MxUser curUser) {
     boolean hasPubListPriv = false;
    // The view's category must already be set. Any view in a category named "Hidden Queries" is
    // modifiable by everyone.
    String viewCat = view.getViewsCategory().getCategoryName();
    if (viewCat.equals("Hidden Queries")) {
      return true;
    } else {
      hasPubListPriv =  curUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);
      // Public views need the public-list privilege and private views need the user's key to equal
      // the creator key; a user with key 5 cannot modify a private view whose creator key is 7.
      if (( view.getIsPublic() && hasPubListPriv == false) || (view.getIsPublic() == false && curUser.getKey() != view.getCreatorID().getKey())) {
	      return false;
      }
    }
    return true;
}
}
