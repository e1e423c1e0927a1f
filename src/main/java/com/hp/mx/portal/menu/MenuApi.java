package com.hp.mx.portal.menu;

import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * MenuApi -- api to manage menus.
 * <p>
 * Keeps the application menu tree in memory and synchronized with the
 * database tables menuTree and menuElements.
 */
public class MenuApi
{
    private static final DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem
                                                                ("Folders",
                                  "for details on folders that are created ");

    private static final int myMenuGap = 10000;

    private static DefaultTreeModel myMenuTree;
    /**
     * Loads the whole menu once, when the class is first used. Rows come in menuTree location
     * order, and each is appended at the bottom of its parent. A parent therefore has to appear
     * before its children, which updateTreeInDb's breadth-first order guarantees.
     */
    static
    {
        // The root is type -1, the only type addMenu lets take children, and has no privilege.
        WbemMenuItem rootItem = new WbemMenuItem(MenuApi.MENU_ROOT);
        rootItem.setType(-1);
        rootItem.setPrivilegeLevel(null);
        myMenuTree = new DefaultTreeModel
                             (new DefaultMutableTreeNode(rootItem));

// ----- reading all menus from database and building up the menu-tree
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    ResultSet rs1 = null;
    try
    {
        conn = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:206");
    	stmt = conn.createStatement();
    	rs = stmt.executeQuery("select Parent,Child,Type,UserClass," +
             "viewId,userId, showStatus from " +
             "menuElements e,menutree t \n" +
             " where t.child=e.MenuId order by t.location");

    	while (rs.next())
    	{
          // trim strips padding, which fixed-width character columns may add to ids. A null Parent
          // or Child column would throw a NullPointerException here, which this catch does not
          // handle.
          String parentId = rs.getString(1).trim();
          String childId = rs.getString(2).trim();

          int type = rs.getInt(3);
          int privCode = rs.getInt(4);

          int vId = rs.getInt(5);
          int uId = rs.getInt(6);
          int showStatusFlag = rs.getInt(7);


    	  // When the parent id is not found, findMenu returns null. addMenu then catches the
    	  // NullPointerException and returns null, so the row is skipped silently.
    	  WbemMenuItem item = addMenu
                (findMenu(parentId, myMenuTree),childId,MenuApi.ABSOLUTE_LOCATION_BOTTOM, null, type, vId, uId,
                            showStatusFlag, myMenuTree);

          if (null != item)
          {
            MxSubjectPrivilege loadedPriv = null;
            // A stored UserClass of 0 means no privilege and is kept as null, the same mapping
            // assignUserClass uses when it writes.
            if (0 != privCode)
            {
              loadedPriv = new MxSubjectPrivilege(privCode);
            }

            item.setPrivilegeLevel(loadedPriv);
          }

    	} // end while
    } // end try

    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
    }

    finally
    {
    	try
    	{
    		if(rs1!=null) rs1.close();
    		if(rs!=null) rs.close();
    		if(stmt!=null) stmt.close();
    	}
    	catch(SQLException sqle)
    	{
    		DEBUG.exception(sqle);
    	}
    	try
    	{
    		if(conn!=null) DatabaseManager.getDefaultDatabase().releaseConnection(conn); // return connection to CM
    	}
    	catch(SQLException sqle1)
    	{
    		DEBUG.exception(sqle1);
    	}
    } // end finally


  } // static




    // these two are for specifing the absolute
    // location of the menu to be added
    /**
     * Use this flag to place a menu element or submenu
     * at the top of its parent menu.
     */
    public final static int ABSOLUTE_LOCATION_TOP = 1001;
    /**
     * Use this flag to place a menu element or submenu
     * at the bottom end of the menu.
     */
    public final static int ABSOLUTE_LOCATION_BOTTOM = 1002;
    // these two are for specifing the relative
    // location of the menu to be added
    /**
     * Use this flag to place a menu element or submenu
     * before the existing element or submenu
     */
    public final static int RELATIVE_LOCATION_BEFORE = 1003;
    /**
     * Use this flag to place a menu element or submenu
     * after the existing element or submenu
     */
    public final static int RELATIVE_LOCATION_AFTER = 1004;

    public final static String MENU_HOME = "XeHomePage";
    public final static String MENU_ROOT = "Root";

    public final static String MENU_DEVICES = "ManageDevices";
    public final static String MENU_DEVICES_OVERVIEW = "DevOverview";
    public final static String MENU_ALL_SYSTEMS = "AllSystems";
    public final static String MENU_ALL_EVENTS = "AllEvents";

    public final static String MENU_TOP_MYFAVORITES = "MyFavorites";
    public final static String MENU_TOP_DEVICE_QUERIES = "DeviceQueriesMenu";
    public final static String MENU_TOP_EVENT_QUERIES = "EventQueriesMenu";
    public final static String MENU_FAV_CONFIG = "FolderConfig";
    public final static String MENU_DEVICE_QUERIES = "DeviceQueries";
    public final static String MENU_EVENT_QUERIES = "EventQueries";

    // error codes of the menu operations
    public final static int MENUERR_OK = 0;
    public final static int MENUERR_CANNOT_FIND = 10;
    public final static int MENUERR_CANNOT_DELETE = 20;
    public final static int MENUERR_REMOVE_MENUITEM = 30;
    public final static int MENUERR_DATABASE = 40;
    public final static int MENUERR_INVALID_MENUID = 50;
	/**
	 * Only static members; never instantiated.
	 */
	private MenuApi()
	{
	}


    /**
     * A null locale falls back to the JVM default locale. Only the language part is used, so
     * country variants share the same strings.
     */
    private static String getMenuLanguage(Locale locale)
    {
        String language = null;

        if(null == locale)
        {
            language = Locale.getDefault().getLanguage();
        }
        else
        {
            language = locale.getLanguage();
        }

        return language;
    }



  /**
   * Adding a new top level submenu underneath the root of the menu tree.
   * <br> parallel function: addBottomMenu
   *
   * @param menuId the ID of the menu item to add
   * @param location the location of the new menu item on the menubar
   * @param locId the ID of the item before or after which the menu is
   *    to be added (only used for relative locations)
   * @return true if successful
   */
  public final static boolean addTopMenu(String menuId, int location, String locId)
  {
    Connection c = null;

    try
    {
      // Ids are compared without regard to case, so "Foo" and "foo" count as the same menu and the
      // second one is refused.
      DefaultMutableTreeNode found = findMenu(menuId, myMenuTree);

      if (null != found)
        return false;

      // Top menus are type -1, so they can hold children. The in-memory tree changes before the
      // database does: if the database calls fail, the item stays in memory.
      WbemMenuItem item = addMenu((DefaultMutableTreeNode)myMenuTree.getRoot(), menuId, location, locId, -1, myMenuTree);

      if (null == item)
        return false;

      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:312");

      // The whole menuTree table is rewritten, and only then is the element row inserted. A failed
      // element insert is logged and otherwise ignored; true is still returned.
      updateTreeInDb(c);
      addMenuElement(menuId, -1, c);
    }
    catch (SQLException sqle)
    {
      DEBUG.exception(sqle);
      ErrorLogger.logError("MENUSYSTEM", "ADDINGTOPMENU", sqle.toString());
      return false;
    }
    finally
    {
      try
      {
        if (null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch (SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    }
    return true;
  }


  /**
   * Adding a new separator item
   * <br> parallel function: addBottomMenu
   *
   * @param parentMenuId the ID of the parent menu of the separator
   * @param menuId the ID of the menu item to add - a separator
   * @param location the location of the separator
   * @param locId the ID of the item before or after which the separator
   *    is to be added
   * @return true if successful
   */
  public final static boolean addSeparator(String parentMenuId, String menuId, int location, String locId)
  {
    Connection c = null;

    try
    {
      DefaultMutableTreeNode found = findMenu(menuId, myMenuTree);

      if (null != found)
        return false;

      found = findMenu(parentMenuId, myMenuTree);

      if (null == found)
        return false;

      // Separators are type 1, so addMenu refuses to put anything beneath them.
      WbemMenuItem item = addMenu(found, menuId, location, locId, 1, myMenuTree);

      if (null == item)
        return false;

      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:467");

      updateTreeInDb(c);
      addMenuElement(menuId, 1, c);
    }
    catch (SQLException sqle)
    {
      DEBUG.exception(sqle);
      ErrorLogger.logError("MENUSYSTEM", "ADDINGSEPARATOR", sqle.toString());
      return false;
    }
    finally
    {
      try
      {
        if (null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch (SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    }
    return true;
  }


  /**
   * Adding a subMenu or a leave onto the corresponding parent menu,
   * at the position location with respect to location of
   * the element locId
   *
   * @param parentMenuId the ID of the parent menu
   * @param menuId the ID of the menu item to add
   * @param location the location of the new menu item
   * @param locId the ID of the item before or after which the menu is to be added
   * @return true if successful
   */
  public final static boolean addSubMenu(String parentMenuId, String menuId, int location, String locId)
  {
      return addSubMenu(parentMenuId,menuId,location, locId, -1, 1);
  }

    /**
     * Adding a subMenu or a leave onto the corresponding parent menu,
     * at the position location with respect to location of
     * the element locId
     *
     * @param parentMenuId the ID of the parent menu
     * @param menuId the ID of the menu item to add
     * @param location the location of the new menu item
     * @param locId the ID of the item before or after which the menu is to be added
     * @param viewId the ID of the view to write into the database
     * @param showStatusFlag the show status flag to write into the database
     * @return true if successful
     */

    public final static boolean addSubMenu(String parentMenuId, String menuId,
                                              int location, String locId,
                                              int viewId, int showStatusFlag)
    {
        // The public overloads always pass userId -1, the value treated as no owner by
        // getUsersWithView.
        return addSubMenu(parentMenuId, menuId, location, locId, viewId, -1, showStatusFlag);
    }


   // This is private and is called from above with a userId of -1
    private static final boolean addSubMenu(String parentMenuId, String menuId, int location, String locId,
                                      int viewId, int userId, int showStatusFlag)
  {
    Connection c = null;

    try
    {
      DefaultMutableTreeNode found = findMenu(menuId, myMenuTree);

      if (null != found)
        return false;

      found = findMenu(parentMenuId, myMenuTree);

      if (null == found)
        return false;         // no parent menu

      WbemMenuItem item = addMenu(found, menuId, location, locId, -1, viewId, userId, showStatusFlag, myMenuTree);

      if (null == item)
        return false;         // could not create item

        DEBUG.log(15, ("[menuApi:addMenu] = "+menuId));
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:543");

      updateTreeInDb(c);
      // Unlike addTopMenu, this result is the insert result, so a duplicate element row makes this
      // return false even though the tree was updated.
      return addMenuElement(menuId, -1, viewId, userId, showStatusFlag, c);
    }
    catch (SQLException sqle)
    {
      DEBUG.exception(sqle);
      ErrorLogger.logError("MENUSYSTEM", "ADDINGSUBMENU", sqle.toString());
      return false;
    }
    finally
    {
      try
      {
        if (null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch (SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    }
  }


  /**
   * Removing a menu element or item, and also all corresponding strings
   * within the given locale (the default locale if none is given)
   *
   * @param menuId the ID of the menu item to remove
   * @param locale a Locale, which identifies which strings to remove
   * @return true if successful
   */
  public final static boolean removeMenuElement(String menuId, Locale locale)
  {
    String language = getMenuLanguage(locale);
    Connection c = null;
    PreparedStatement stmt = null;
    boolean bRet = true;

    // The lookup ignores case, but the deletes below match menuId exactly as given.
    DefaultMutableTreeNode element = findMenu(menuId, myMenuTree);

    if (null == element)
      return false;

    try
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:585");

      // Localized strings are removed first, then the element row, then the tree row. An
      // SQLException leaves the earlier steps done and the node still in memory.
      removeMenuStrings(menuId, language, c);

      stmt = c.prepareStatement("delete from menuElements where menuId=?");
      stmt.setString(1, menuId);
      stmt.executeUpdate();
      stmt.close();
      stmt = c.prepareStatement("delete from menuTree where child=?");
      stmt.setString(1, menuId);
      stmt.executeUpdate();

      // Only the in-memory node is detached. The node's children stay attached to it, but their
      // tree rows are not deleted here.
      element.removeFromParent();
    }
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
      ErrorLogger.logError("MENUSYSTEM", "REMOVINGMENU", sqle.toString());
      bRet = false;
    }
    finally
    {
      try
      {
        if(null != stmt)
        {
          stmt.close();
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }

      try
      {
        if(null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }

      // the result is returned even if an unexpected error occurred
      return bRet;
    }
  }


  /**
   * add an url resource for this menuId into the appropriate locale database
   *
   * @param menuId the ID of the menu item the url belongs to
   * @param locale the locale of the supplied string
   * @param url the url-string for the specified menu
   * @return true if successful
   */
  public final static boolean addUrl(String menuId, Locale locale, String url)
  {
    return addUrl(menuId, getMenuLanguage(locale), url);
  }


  /**
   * add an url resource for this menuId into the appropriate locale database
   *
   * @param menuId the ID of the menu item the url belongs to
   * @param languageId the string equivalent ot the locale in query
   * @param url the url-string for the specified menu
   * @return true if successful
   */
  public final static boolean addUrl(String menuId, String languageId, String url)
  {
    return ApiUtility.addResourceString
                     ("appmenu", menuId, "url", languageId, url, null);
  }


  /**
   * get the url resource for this menuId from the appropriate
   * locale database
   *
   * @param menuId the ID of the menu item whose url is wanted
   * @param locale the locale of the wanted string
   * @return string containing the url
   */
  public static String getUrl(String menuId, Locale locale)
  {
    return getUrl(menuId, getMenuLanguage(locale));
  }


  /**
   * get the url resource for this menuId from the appropriate
   * locale database
   *
   * @param menuId the ID of the menu item whose url is wanted
   * @param languageId the string equivalent ot the locale in query
   * @return string containing the url
   */
  public static String getUrl(String menuId, String languageId)
  {
    return ApiUtility.getAString
                     ("appmenu", menuId, "url", languageId, null);
  }


  /**
   * associate the user class with this menu entry.
   *
   * @param menuId the ID of the menu item we want to give the user class to
   * @param userPriv the userPriv of that class to give this menu item
   * @return true if successful
   */
  public final synchronized static boolean assignUserClass(String menuId, MxSubjectPrivilege userPriv)
  {
    Connection c = null;
    PreparedStatement stmt = null;
    boolean returnFlag = false;

    try
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:775");

      int privLevel = 0;
      if(null != userPriv)
      {
        privLevel = userPriv.getPrivilegeCode();
      }
      // The database is updated even when the id is not in memory. In that case false is returned
      // although the row changed.
      stmt = c.prepareStatement("update menuElements set UserClass=?\n" +
                          " where MenuId=?");
      stmt.setInt(1, privLevel);
      stmt.setString(2, menuId);
      stmt.executeUpdate();

      DefaultMutableTreeNode node = findMenu(menuId, myMenuTree);
      if(null != node)
      {
        WbemMenuItem item = (WbemMenuItem) node.getUserObject();
        if(null != item)
        {
          item.setPrivilegeLevel(userPriv);
          returnFlag = true;
        }
        else
        {
          returnFlag = false; // update of menuElements OK, but item not updated
        }
      }
      else
      {
        returnFlag = false; // update of menuElements OK, but item not found
      } // node != null
    } // end try
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
      returnFlag = false;
    } // end catch
    finally
    {
      try
      {
        if(null != stmt)
        {
          stmt.close();
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }

      try
      {
        if(null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    } // end finally
    return returnFlag;
  }

  /**
   * returns a (not-filtered) UIMenu
   * @param locale Locale
   * @return UIMenu
   */
  public final synchronized static UIMenu GetMenu(Locale locale)
  {
    return GetMenu(getMenuLanguage(locale));
  }

  /**
   * returns a (not-filtered) UIMenu
   * @param language String
   * @return UIMenu
   */
  public final synchronized static UIMenu GetMenu(String language)
  {
    UIBundle bundle = ApiUtility.getResourceClassBundle("appmenu", language);
    //By default we show all Menu Items
    UIMenu uimenu = new UIMenu(myMenuTree, bundle);
    return uimenu;
  }

  /**
   * returns a filtered UIMenu
   * @param locale Locale
   * @param user MxUser
   * @param session UserSession
   * @return UIMenu
   */
  public final synchronized static UIMenu GetMenu(Locale locale, MxUser user, UserSession session)
  {
    return GetMenu(getMenuLanguage(locale), user, session);
  }

  /**
   * returns a filtered UIMenu
   * @param language String
   * @param user MxUser
   * @param session UserSession
   * @return UIMenu
   */
  public final synchronized static UIMenu GetMenu(String language, MxUser user, UserSession session)
  {
    UIBundle bundle = ApiUtility.getResourceClassBundle("appmenu", language);

    // build or get this user's menuModel
    DefaultTreeModel menuContents = (DefaultTreeModel)session.retrieveSessionVariable("appmenu");

    if(null == menuContents)
    {
      // filter and create the menuContents for this user
      WbemMenuItem rootItem = new WbemMenuItem(MENU_ROOT);
      rootItem.setType(-1);
      menuContents = new DefaultTreeModel
                             (new DefaultMutableTreeNode(rootItem));
      buildMenu(user, menuContents,
                  (DefaultMutableTreeNode)myMenuTree.getRoot(),
                  (DefaultMutableTreeNode) menuContents.getRoot());

      session.attachSessionVariable("appmenu", menuContents);

    }
    // else we have already built the tree

    UIMenu uimenu = new UIMenu(menuContents, bundle);
    return uimenu;
  } // GetMenu

  /**
   * recursive function to build up a menu tree for a particular user,
   * by looking for queries, attached to that particular menu item, the
   * queries which this user can see
   * @param user MxUser
   * @param model DefaultTreeModel
   * @param parent DefaultMutableTreeNode
   * @param newParent DefaultMutableTreeNode
   */
  // Private method called by above
  private static final void buildMenu(MxUser user,
                    DefaultTreeModel model,
                    DefaultMutableTreeNode parent,
                    DefaultMutableTreeNode newParent)
  {
    int count = parent.getChildCount();
    user.getNameString();
    user.getUserId();
    for (int i = 0;i < count;i++)
    {
      // Children are read from myMenuTree, the shared tree, whatever model is passed in.
      DefaultMutableTreeNode childNode =
                            (DefaultMutableTreeNode)myMenuTree.getChild(parent, i);
      WbemMenuItem menuItem = (WbemMenuItem)childNode.getUserObject();
      menuItem.getPrivilegeLevel();

      boolean bBuild = true;

      String menuId = menuItem.getMenuId();

      // Items under "MyFavorites." are always skipped, together with all of their children.
      String folderName = MENU_TOP_MYFAVORITES.concat(".");
      if (menuId.indexOf(folderName) == 0)
      {
        // this is a folder
        bBuild = false;
      }

      int vId = menuItem.getViewId();
      if (vId != -1)
      {
        View v = View.getView(vId);

        // A view the user may not list hides the item and its whole subtree.
        if(!View.canViewBeListed(v, user))
        {
          bBuild = false;
        }
      }

      if (bBuild)
      {
        // The new node wraps the same WbemMenuItem object as the shared tree, so changes to the
        // item show in every session's menu.
        DefaultMutableTreeNode item = new DefaultMutableTreeNode(menuItem);

//  insert this new thing under the newParent (under this particular user):
        model.insertNodeInto(item, newParent, newParent.getChildCount());

        if(childNode.getChildCount() > 0)
          buildMenu(user, model, childNode, item);
      }
    }
  }





  /**
   * add a menu Element with default settings
   * @param menuId String
   * @param type int
   * @param c Connection
   * @return true unless an SQLException was caught
   * @throws SQLException
   */
  private final static boolean addMenuElement(String menuId, int type, Connection c) throws SQLException
  {
    boolean b;
    try
    {
      addMenuElement(menuId, type, null, -1, -1, 1, c);
      b = true;
    }
    catch (SQLException duplicate)
    {
      DEBUG.exception(duplicate);
      b = false;
    }
    return b;
  }

  /**
   * add a menu Element with the given viewId, userId and showStatus
   * @param menuId String
   * @param type int
   * @param vId int
   * @param uId int
   * @param showStatusFlag int
   * @param c Connection
   * @return true unless an SQLException was caught
   * @throws SQLException
   */
  private final static boolean addMenuElement(String menuId, int type,
                                              int vId, int uId, int showStatusFlag, Connection c)
          throws SQLException
  {
    boolean b;
    try
    {
      addMenuElement(menuId, type, null, vId,  uId, showStatusFlag, c);
      b = true;
    }
    catch (SQLException duplicate)
    {
      DEBUG.exception(duplicate);
      b = false;
    }
    return b;
  }



  /**
   * add a menu Element and give it these default settings
   * @param menuId String
   * @param type int
   * @param priv MxSubjectPrivilege
   * @param vId int
   * @param uId int
   * @param showStatusFlag int
   * @param c Connection
   * @return true if the element was inserted, false if the insert failed
   * @throws SQLException if the statement cannot be created or closed
   */
  private final static boolean addMenuElement(String menuId, int type, MxSubjectPrivilege priv,
                                              int vId, int uId, int showStatusFlag, Connection c)
          throws SQLException
  {
   DEBUG.log(15, ("[menuApi:addMenuElement] = "+menuId));
    // aclId is always stored as 0; a null privilege is stored as UserClass 0.
    PreparedStatement stmt = c.prepareStatement(
        "insert into menuElements (MenuId,Type,UserClass,aclId,viewId,userId,showStatus)\n" +
        "values (?,?,?, 0,?,?,?)");

    int privCode = 0;

    if(null != priv)
    {
	    privCode = priv.getPrivilegeCode();
    }
    try
    {
      stmt.setString(1, menuId);
      stmt.setInt(2, type);
      stmt.setInt(3, privCode);
      stmt.setInt(4, vId);
      stmt.setInt(5, uId);
      stmt.setInt(6, showStatusFlag);
      stmt.executeUpdate();

      stmt.close();
      return true;
    }
    catch(SQLException duplicate)
    {
//  duplicate entry is o.k.
      if(null != stmt)
      {
        stmt.close();
      }
    }
    return false;
  }






  /**
   * removes a string from the resource collection for this menuId localizations
   *
   * @param menuId the ID of the menu item to remove
   * @param l the locale of the supplied string which should be removed
   * @return false if anything invalid happened
   */
  private final static boolean removeMenuStrings(String menuId, Locale l, Connection c)
  {
    String language = getMenuLanguage(l);
    return removeMenuStrings(menuId, language, c);
  }


  /**
   * removes a string from the resource collection for this menuId localizations
   *
   * @param menuId the ID of the menu item to remove
   * @param language the string equivalent ot the locale in query
   * @return false if anything invalid happened
   */
  private final static boolean removeMenuStrings
                          (String menuId, String language, Connection c)
  {
    return ApiUtility.removeStringClass
        ("appmenu", menuId, language, c);
  }

  /**
   * This finds all menu items with the specified view type
   * @param viewId desired view type
   * @param start Defines where to start looking, e.g. from the end of the menu or for example, from the Home
   * @return Vector of DefaultMutableTreeNodes of all occurrences of this view in the menus
   */
  public final static synchronized Vector findMenu(int viewId, DefaultMutableTreeNode start)
  {
    // Walks the subtree below start breadth-first, including start itself. Returns an empty Vector
    // when nothing matches.
    Vector vRet = new Vector();

    Enumeration all = start.breadthFirstEnumeration();

    while (all.hasMoreElements())
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
      WbemMenuItem test = (WbemMenuItem)node.getUserObject();
      if (test.getViewId() == viewId)
      {
          vRet.addElement (node);
      }

    }

    return (vRet);
  }


  /**
   * just finds this menuId within the basic mx-menu
   *
   * @param menuId the ID of the menu item to find
   * @return the found menu-tree item if successful, otherwise will
   *               the return value (null) indicate that this element
   *               does not exist
   */
  public final static synchronized DefaultMutableTreeNode findMenu(String menuId)
  {
    return findMenu(menuId, myMenuTree);
  }

    /**
     * Find a node in a menu
     */
  private final static synchronized DefaultMutableTreeNode findMenu
                    (String menuId, DefaultTreeModel treeModel)
  {
    DefaultMutableTreeNode start = (DefaultMutableTreeNode)treeModel.getRoot();

    Enumeration all = start.breadthFirstEnumeration();

    while (all.hasMoreElements())
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
      // case insensitive comparison
      WbemMenuItem test = (WbemMenuItem)node.getUserObject();
      // A node whose item or id is null makes this throw.
      if(test.getMenuId().equalsIgnoreCase(menuId))
      {
        return node;
      }
    } // end while

    return null;
  }



    /**
     * Insert an menu in the menustructure at the given location.
     *
     * @param parent: parent node
     * @param menuId: new node to insert
     * @param location: e.g. RELATIVE_LOCATION_BEFORE, RELATIVE_LOCATION_AFTER
     * @param locId   id-reference relative to which the new node is inserted
     * @param type: The type of node
     * @return the just added Wbem menu item
     */

private final static WbemMenuItem addMenu
                        (DefaultMutableTreeNode parent, String menuId,
                         int location, String locId, int type,
                         DefaultTreeModel treeModel)
    {
        WbemMenuItem newItem = addMenu(parent, menuId, location, locId, type, -1, -1,
                                1,  treeModel);

        return newItem;
    }




  /**
   * Insert an menu in the menustructure at the given location.
   *
   * @param parent: parent node
   * @param menuId: new node to insert
   * @param location: e.g. RELATIVE_LOCATION_BEFORE
   * @param locId - id-reference
   * @param type: The type of node
   * @return the just added Wbem menu item
   */
  private final static WbemMenuItem addMenu
  (DefaultMutableTreeNode parent, String menuId, int location,
   String locId, int type, int vId, int uId, int showStatusFlag,
   DefaultTreeModel treeModel)
  {
    // A null model falls back to the shared menu tree.
    if (null == treeModel)
    {
       treeModel = myMenuTree;
    }
    try
    {
      WbemMenuItem m = (WbemMenuItem)parent.getUserObject();

      // only items of type -1 can hold children
      if(m.getType() != -1) return null;

      WbemMenuItem newItem = new WbemMenuItem(menuId);
      newItem.setType(type);
      newItem.setViewId(vId);
      newItem.setUserId(uId);
      newItem.setShowStatusFlag(showStatusFlag);
      DEBUG.log(15, ("[MenuApi:addMenu, newWbemMenuItem="+menuId));
      DefaultMutableTreeNode item = new DefaultMutableTreeNode(newItem);

      switch(location)
      {
        case ABSOLUTE_LOCATION_TOP:
          treeModel.insertNodeInto(item, parent, 0);
          break;
        case ABSOLUTE_LOCATION_BOTTOM:
          treeModel.insertNodeInto(item, parent, parent.getChildCount());
          break;
        case RELATIVE_LOCATION_BEFORE:
        {
          int count = parent.getChildCount();
          for (int i = 0;i < count;i++)
          {
            DefaultMutableTreeNode childNode =
                                    (DefaultMutableTreeNode)treeModel.getChild(parent, i);
            WbemMenuItem cm = (WbemMenuItem)childNode.getUserObject();
            // The relative lookup compares ids case-sensitively, unlike findMenu.
            if(cm.getMenuId().equals(locId))
            {
              treeModel.insertNodeInto(item, parent, i);
              return newItem;
            }
          }
          return null; // could not add as id-reference not found
        }
        case RELATIVE_LOCATION_AFTER:
        {
          int count = parent.getChildCount();
          for (int i = 0;i < count;i++)
          {
            DefaultMutableTreeNode childNode =
                                    (DefaultMutableTreeNode)treeModel.getChild(parent, i);
            WbemMenuItem cm = (WbemMenuItem)childNode.getUserObject();
            if(cm.getMenuId().equals(locId))
            {
              treeModel.insertNodeInto(item, parent, i + 1);
              return newItem;
            }
          }
          return null; // could not add as id-reference not found
        }
        // Any other value is taken as a child index. Negative values are refused. An index past
        // the end is clamped to count-1, so it is placed before the last child, not after it. With
        // no children it goes to index 0.
        default:
        {
          int count = parent.getChildCount();
          if(location < 0)
          {
            return null;
          }
          else
          if(location >= count)
          {
            location = count - 1;
          }

          if(count == 0)
          {
            location = 0; // if there are no menus at all
          }

          treeModel.insertNodeInto(item, parent, location);

          break;
        }
      } // end switch
      return newItem;
    }
    catch(ClassCastException cce)
    {
    }
    catch(NullPointerException npe)
    {
    }
    return null;
  }




  /**
   * Rewrites menuTree from the in-memory tree. All rows are deleted first, then one row is
   * inserted per non-root node in breadth-first order. The location column is that order, and the
   * static loader relies on it when it reads rows sorted by location.
   */
  private final static void updateTreeInDb(Connection c)
  {
    boolean bOwnConnection = false;
    Statement stmt = null;
    PreparedStatement ps = null;
    try
    {
      int location = 0;

      // With null a connection is borrowed here and released in finally. A caller-supplied
      // connection is left open for the caller to release.
      if(null == c)
      {
        c = DatabaseManager.getDefaultDatabase().getConnection( "api.menu.MenuApi:updateTreeInDb" );
        bOwnConnection = true;
      }
      stmt = c.createStatement();
      // The delete and the inserts run as separate statements. If an insert fails the SQLException
      // is only logged, and menuTree keeps only the rows written so far.
      stmt.executeUpdate("delete from menuTree");

      ps = c.prepareStatement("insert into menuTree values (?,?,?)");

      DefaultMutableTreeNode parent = (DefaultMutableTreeNode)myMenuTree.getRoot();
      Enumeration all = parent.breadthFirstEnumeration();
      while (all.hasMoreElements())
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
        // The root is never stored. Its children get the root's menu id, "Root", as their parent.
        if(node == parent)
          continue; // this is the root item

        // Locations start at 0 and count up for every node, so siblings keep their relative order
        // when reloaded. Example: root with children A, B and grandchild A1 gives A=0, B=1, A1=2.
        ps.setInt(1, location++);

        // Use the "child node" parent
        DefaultMutableTreeNode parentOfNode =
                    (DefaultMutableTreeNode)node.getParent();
        WbemMenuItem parentItem = (WbemMenuItem)parentOfNode.getUserObject();
        ps.setString(2, parentItem.getMenuId());

        WbemMenuItem nodeItem = (WbemMenuItem)node.getUserObject();
        ps.setString(3, nodeItem.getMenuId());

        ps.executeUpdate();
        ps.clearParameters();
      }
    }
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
    }
    finally
    {
      try
      {
        if(null != stmt)
        {
          stmt.close();
        }

        if(null != ps)
        {
          ps.close();
        }
        if(bOwnConnection && null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c); // return connection to CM
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    }
  }



/**
 * Checks whether the menu id mID contains the old menu id oldID.
 * If so, the corresponding portion is replaced with the new id newID
 * and the result is returned, otherwise null is returned.
 *
 * @param mID is the desired menu id that the old menu id will replace with new one
 * @param oldID is the old menu id
 * @param newID is the new menu id that we want to replace with the old one inside
 *         mID
 * @return is the new menu id
 */
private static String replaceOldMenuID(String mID, String oldID,
                                             String newID)
{
    String newFolderMenuId = null;
    int  index =0;

    // Example: mID "MyFavorites.A.B", oldID "MyFavorites.A", newID "MyFavorites.C" gives index 0.
    // The result is newID followed by the tail after oldID's length, "MyFavorites.C.B".
    index = mID.indexOf(oldID);

    try
    {
        // if mID has oldID
        if( index != -1)
        {
            // make the menu id up until the replacing part (oldId)-1
            if(index > 0)
            {
                // When oldID is found past the start, the prefix is cut one character short, and
                // the tail below is taken from oldID.length() counted from the start of mID, not
                // from after the match.
                newFolderMenuId = mID.substring(0,index-1);
            }
            else
            {
                newFolderMenuId = new String("");
            }

            // concatenate with the new part.
            newFolderMenuId = newFolderMenuId.concat(newID);

            // if mID's menu id has after the old part also something to copy
            if(mID.length() > oldID.length())
            {
                // The tail starts at oldID.length(), so this is only correct when oldID is a
                // prefix of mID.
                newFolderMenuId = newFolderMenuId.concat(mID.substring(oldID.length(),mID.length()));
            }
        }
    }
    // in case oldID or newID is null
    catch(NullPointerException npe)
    {
        newFolderMenuId = null;
    }
    catch(IndexOutOfBoundsException npe)
    {
        newFolderMenuId = null;
    }

    return newFolderMenuId;

}


/**
 * Rename the name of the folder menu branch from oldMenuId to newMenuId
 * @param node is the node that we want to rename its tree name
 * @param parent is the new parent node
 * @param oldMenuId the old part of the menu id
 * @param newMenuId the new part of the menu id
 * @param newName the new name
 * @param locale the locale of the strings
 *
 * @return if it was successful
 */
public final synchronized static boolean renameTreeName(DefaultMutableTreeNode node,
                              DefaultMutableTreeNode parent,
                               String oldMenuId, String newMenuId,
                               String newName,
                               Locale locale)
{
    boolean bRet = true;
    Connection c = null;

    WbemMenuItem mItem = null;
    String mId = null;
    int type = -1;
    MxSubjectPrivilege priv = null;
    int vid = -1;
    int uid = -1;
    int status = 0;
    int cnum = 0;
    int showStatusFlag = 1;
    String url = null;

    DefaultMutableTreeNode newNode = null;

    //If the node is null no further action is needed.
    if(null == node)
    {
        return false;
    }

    //If the oldMenuId or newMenuId is null or these values are empty strings
    // then the rename process is not possible to be done.
    if( (null == oldMenuId) || (oldMenuId.trim().equals("")) ||
        (null == newMenuId) || (newMenuId.trim().equals("")) )
    {
        return false;
    }

    //Before we delete the node we have to create
    //another node with the same settings and properties.
    mItem = (WbemMenuItem)node.getUserObject();
    mId = mItem.getMenuId();
    type = mItem.getType();
    priv = mItem.getPrivilegeLevel();
    vid = mItem.getViewId();
    uid = mItem.getUserId();
    status = mItem.getStatusType();
    showStatusFlag = mItem.getShowStatusFlag();
    cnum = mItem.getCriticalNumber();
    url = MenuApi.getUrl(mId, locale);

    //To rename the node name you have to create a new one
    //with the same settings and properties, of course but this time
    //with the new name (id.)
    String newMid = replaceOldMenuID(mId, oldMenuId, newMenuId);

    // The copy is appended at the bottom of the given parent, not at the old position. It takes
    // the user, view and show status of the old item.
    mItem = (WbemMenuItem)parent.getUserObject();
    bRet = addBottomMenu(mItem.getMenuId(), newMid, uid, vid, showStatusFlag);

    if ( (true == bRet) && (null != url) && (!(url.trim().equals(""))))
    {
      bRet = addUrl(newMid, locale, url);
    }

    if(true == bRet)
    {
        newNode = MenuApi.findMenu(newMid);
        if(null == newNode)
        {
          bRet = false;
        }
        else
        {
          // addBottomMenu only stores the view, user and show status. Type, privilege, status type
          // and critical number are copied onto the new in-memory item here, not written to
          // menuElements.
          WbemMenuItem newMItem = (WbemMenuItem)newNode.getUserObject();
          newMItem.setType(type);
          newMItem.setPrivilegeLevel(priv);
          newMItem.setStatusType(status);
          newMItem.setCriticalNumber(cnum);
        }
    }

    //For each child of this node (subnodes) we will create a new node
    //with these properties. Each renamed child is removed from this node,
    //so the next child is always at index 0.
    DefaultMutableTreeNode childNode = null;
    int count = node.getChildCount();
    // Each pass renames the child at index 0; the recursive call deletes that child from this
    // node, so the next one moves up. The count is read once beforehand for that reason, and the
    // loop stops at the first failure.
    for (int i = 0;(i < count) && (true == bRet) ;i++)
    {
        // Always index 0, not i: earlier iterations have already removed the children in front.
        childNode = (DefaultMutableTreeNode)node.getChildAt(0);
        bRet = renameTreeName(childNode, newNode, oldMenuId, newMenuId, null, locale);
    }

    // The old branch is deleted only after every child was copied under the new node. If any copy
    // failed, the old branch stays and the partial new one stays as well.
    if( (true == bRet) && (0 != deleteTree(node, locale)) )
    {
        bRet = false;
    }

    return bRet;
}




  /**
 * Returns the ids of the users owning menu elements which refer to the given view
 * (user ids of -1 are left out)
 *
 * @param viewId an viewId
 * @return Vector of user ids, or null on a database error
 */
  public static synchronized Vector getUsersWithView(int viewId)
  {
      Vector vIDs=null;
      Connection c = null;
      Statement stmt = null;
      ResultSet rs = null;
      try
      {
          c = DatabaseManager.getDefaultDatabase().getConnection( "api.menu.MenuApi:findUsersWithViewid()" );
          stmt = c.createStatement();
          // viewId is an int, so concatenating it into the SQL text cannot add any other SQL. The
          // -1 check drops elements without an owner.
          rs = stmt.executeQuery("SELECT DISTINCT userId FROM MenuElements " +
                      "WHERE viewId=" + viewId );
          vIDs = new Vector();
          while (rs.next())
          {
            int vId = rs.getInt(1);
            if (vId != -1)
            {
              vIDs.addElement( (new Integer(vId)) );
            }
          }

      }
      catch(SQLException sqle)
      {
        DEBUG.exception(sqle);
        vIDs = null;
      }
      finally
      {
          try
          {
              if(rs != null) rs.close();
              if(stmt != null) stmt.close();
              if(c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c); // return connection to CM
          }
          catch(SQLException sqle1)
          {
            DEBUG.exception(sqle1);
          }
      }
      return vIDs;
  }


  /**
   * Accepts the user id and returns all the view ids of the menu elements
   * with associated user id except for the view id -1.
   *
   * @param userIdentification a user identification (id)
   * @return a Vector with all viewIds
   */
  public final synchronized static Vector getViewIdsForUser(int userIdentification)
  {
    Vector vIDs = null;
    Connection c = null;
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:getViewIdsForUser()");
      stmt = c.createStatement();
      rs = stmt.executeQuery("SELECT DISTINCT viewId FROM MenuElements " +
                             "WHERE userId =" + userIdentification + " AND viewId != '" + -1 + "'");
      vIDs = new Vector();
      while(rs.next())
      {
        int vId = rs.getInt(1);
        vIDs.addElement( (new Integer(vId)) );
      }

    }
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
      vIDs = null;
    }
    finally
    {
      try
      {
        if(null != rs)
        {
          rs.close();
        }
        if(null != stmt)
        {
          stmt.close();
        }
        if(null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        } // return connection to CM
      }
      catch(SQLException sqle1)
      {
        DEBUG.exception(sqle1);
      }
    }
    return vIDs;
  }




  /**
   * Find all the queries of this user whose view belongs to an admin category
   *
   * @param userId a user identification (id)
   * @return a Vector of AdminQueryList entries
   */
  public final synchronized static Vector getAdminQueriesForUser(int userId)
  {
    Vector adminQueries = null;
    Connection c = null;
    Statement stmt = null;
    ResultSet rs = null;
    ViewCategory vc = null;
    ViewCategory parentVC = null;
    boolean adminLevel = false;

    try
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:getAdminQueriesForUser()");
      stmt = c.createStatement();
      rs = stmt.executeQuery("SELECT DISTINCT MenuId, viewId FROM MenuElements " +
                             "WHERE userId =" + userId + " AND viewId != '" + -1 + "'");

      adminQueries = new Vector();
      while(rs.next())
      {
        String menuID = rs.getString(1).trim();
        int vId = rs.getInt(2);

        // A view that View.getView does not find would throw a NullPointerException here; only
        // SQLException is handled.
        vc = View.getView(vId).getViewsCategory();

        if (null != vc)
        {
          adminLevel = false;

          // walk up the categories until an admin category is found
          do
          {
            if (vc.getType() == 2)
            {
              adminLevel = true;
            }
            else
            {
              vc = vc.getParent();
            }
          } while((null != vc) && (false == adminLevel));

          if (adminLevel)
          {
            adminQueries.addElement(new AdminQueryList(vId, menuID));
          }
        }
      }
    }
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
      adminQueries = null;
    }
    finally
    {
      try
      {
        if(null != rs)
        {
          rs.close();
        }
        if(null != stmt)
        {
          stmt.close();
        }
        if(null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        } // return connection to CM
      }
      catch(SQLException sqle1)
      {
        DEBUG.exception(sqle1);
      }
    }

    return adminQueries;
  }



    /**
    * Delete a submenu in the menu
    *
    * @param menuId id of menu to delete
    * @param locale of the strings
    * @return an error code, e.g. MENUERR_OK
    */
    public final synchronized static int deleteSubMenu(String menuId, Locale locale)
    {
        int iRet = MENUERR_OK;

        DefaultMutableTreeNode node = findMenu(menuId);
        if(null == node)
        {
            iRet = MENUERR_CANNOT_FIND;
          }
        else
        {
          // deleteTree works through removeMenuElement, which deletes the tree rows one by one.
          // updateTreeInDb then rewrites menuTree so the locations follow the remaining tree.
          iRet = deleteTree(node, locale);
          updateTreeInDb(null);
        }
        return iRet;
    }





  /**
   * Delete a tree branch of the menu recursively
   *
   * @param node the menu node on which to work
   * @param l the locale of the strings
   * @return an error code, e.g. MENUERR_OK
   */
  private final static int deleteTree(DefaultMutableTreeNode node, Locale l)
  {
    int iRet = MENUERR_OK;
    DefaultMutableTreeNode childNode = null;
    WbemMenuItem mItem = null;
    String mId = null;

    if(null == node)
      return MENUERR_INVALID_MENUID;

    //For each child of this node (subnodes) we will call
    //this procedure again; each deleted child is removed from this node.
    int count = node.getChildCount();
    // Same pattern as renameTreeName: the count is taken once and the child at index 0 is deleted
    // each time, because removeMenuElement detaches it from this node. After the first non-zero
    // code the remaining children are left in place.
    for (int i = 0;(i < count) && (0 == iRet) ;i++)
    {
        childNode = (DefaultMutableTreeNode)node.getChildAt(0);
        iRet = deleteTree(childNode, l);
    }

    // Children are removed before their parent, so no database row or tree node is left whose
    // parent is already gone.
    mItem = (WbemMenuItem)node.getUserObject();
    // get the menuId , which we need to remove anyway
    mId = mItem.getMenuId();
    // now remove the menu element itself
    if(!MenuApi.removeMenuElement(mId, l))
    {
      iRet = MENUERR_REMOVE_MENUITEM;
    }
    return iRet;
}


  /**
   * Delete a viewId from all system's menu-trees
   *
   * @param viewId the viewId to delete
   * @param locale of the strings
   * @return an error code, e.g. MENUERR_OK
   */
  public final synchronized static int deleteQueryInAllTrees(int viewId, Locale locale)
  {
      int iRet = MENUERR_OK;

      DefaultMutableTreeNode node = (DefaultMutableTreeNode)myMenuTree.getRoot();
      iRet = deleteQuery(node, viewId, locale);
      updateTreeInDb(null);

      return iRet;
  }


  /**
   * Delete a viewId query from within its tree.  This calls a recursive function.
   *
   * @param node is a particular folder branch
   * @param viewID is the deleted view id that we are looking for its nodes
   * @param locale is the user's set LangId
   * @return an error message MENUERR_OK, etc.
   */
  private final static int deleteQuery(DefaultMutableTreeNode node,
                                       int viewID,
                                       Locale locale)
  {
    int iRet = MENUERR_OK;
    DefaultMutableTreeNode childNode = null;
    WbemMenuItem mItem = null;
    String mId = null;

    if(null == node)
    {
      return MENUERR_INVALID_MENUID;
    }

    mItem = (WbemMenuItem)node.getUserObject();

    // A match deletes the whole branch, including children with other views.
    if (mItem.getViewId() == viewID)
    {
        iRet = deleteTree(node, locale);
    }
    else
    {
      //For each child of this node (subnodes) we will call
      //this procedure again.
      int count = node.getChildCount();
      for (int i = 0;(i < count) && (MENUERR_OK == iRet) ;i++)
      {
          // Here the child is taken at index i. When the i-th child is deleted, the next sibling
          // moves into its index and is skipped, and the last iterations can go past the end.
          childNode = (DefaultMutableTreeNode)node.getChildAt(i);
          mItem = (WbemMenuItem)childNode.getUserObject();
          if (mItem.getViewId() == viewID)
          {
              iRet = deleteTree(childNode, locale);
          }
          else
          {
              iRet = deleteQuery (childNode, viewID, locale);
          }
      }
    }

    return iRet;
  }



  /**
   * add a menu Element at the bottom of the parent menu and give it
   * default settings, without a viewId.
   *
   * @param parentMenuId the ID of the parent menu
   * @param menuId the ID of the menu item to add
   * @param userId the Id of this particular user
   * @return true if successful
   */
  public static boolean addBottomMenu(String parentMenuId, String menuId, int userId)
  {
    return addBottomMenu(parentMenuId, menuId, userId, -1,
                         1);
  }


  /**
   * add a menu Element at the bottom of the parent menu and give it
   * these settings.
   *
   * @param parentMenuId the ID of the parent menu
   * @param menuId the ID of the menu item to add
   * @param userId the Id of this particular user
   * @param viewId the Id for a view, for example, a query
   * @param showStatusFlag the show status flag of the item
   * @return true if successful
   */
  public static boolean addBottomMenu(String parentMenuId, String menuId,
                                        int userId, int viewId,
                                        int showStatusFlag)
  {
    boolean bRet = true;
    if(!addSubMenu(parentMenuId, menuId,
                                MenuApi.ABSOLUTE_LOCATION_BOTTOM, null, viewId,
                                userId, showStatusFlag))
    {
      bRet = false;
    }
    return bRet;
  }


  /**
   * update the show status of a menu element in the database and in memory
   *
   * @param menuId the ID of the menu item
   * @param newShowStatus the new show status flag
   * @return an error code, e.g. MENUERR_OK
   */
  public final synchronized static int updateShowStatus(String menuId, int newShowStatus)
  {
    Connection c = null;
    PreparedStatement stmt = null;
    int iRet = MENUERR_OK;

    try
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("api.menu.MenuApi:1995");

      // privLevel is never used.
      int privLevel = 0;
      stmt = c.prepareStatement("update menuElements set showStatus=?\n" +
                          " where MenuId=?");
      stmt.setInt(1, newShowStatus);
      stmt.setString(2, menuId);
      stmt.executeUpdate();

      DefaultMutableTreeNode node = findMenu(menuId, myMenuTree);
      if(null != node)
      {
        WbemMenuItem item = (WbemMenuItem) node.getUserObject();
        if(null != item)
        {
          item.setShowStatusFlag(newShowStatus);
          iRet = MENUERR_OK;
        }
        else
        {
          iRet = MENUERR_CANNOT_FIND;
        }
      }
      else
      {
        iRet = MENUERR_CANNOT_FIND;
      }
    }
    catch(SQLException sqle)
    {
      DEBUG.exception(sqle);
      iRet = MENUERR_DATABASE;
    }
    finally
    {
      try
      {
        if(null != stmt)
        {
          stmt.close();
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }

      try
      {
        if(null != c)
        {
          DatabaseManager.getDefaultDatabase().releaseConnection(c);
        }
      }
      catch(SQLException closeError)
      {
        DEBUG.exception(closeError);
      }
    }
    return iRet;
  }

}
