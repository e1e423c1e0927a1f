package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.TreeElement;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Represents a category for the query system.  Unless {@link #setViewName} is 
 * called this is just a representation of a category
 * loaded from the database.
 *
 */
public class ViewCategory implements TreeElement
{
  private static final DebugSubsystem viewDebug = 
      DebugOutput.getDebugSubsystem("QuerySystem",
      "for details on the queries that are created ");

  /**
   * Cache of every known category, keyed by full category name. It is filled once by the static
   * block below and kept in step by addCategory and removeCategory; lookups through getCategory
   * read only this table, never the database.
   */
  private static Hashtable allCategories = new Hashtable(10);

  public static final int PRIVATE    =  0;
  public static final int PUBLIC     =  1;
  public static final int ADMIN_ONLY =  2;  // categories intended only for the admin to use
  public static final int PUBLIC_PRIVATE = 3; 

  public static final String DELIMITER = "|";

  public static final String HIDDEN_CATEGORY_NAME = "Hidden Queries";

  private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res.DefaultQueryNames";

  /**
   * Loads every row of viewCategories into the cache when the class is first used. A failed query
   * is only logged, which leaves the cache empty or partly filled rather than failing class
   * loading.
   */
  static 
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try 
    {
      conn = 
          DatabaseManager.getDefaultDatabase().
          getConnection("OperationalGroup.view.ViewCategory:89");
      stmt = conn.createStatement();

      rs = stmt.executeQuery("select * from viewCategories");

      while (rs.next())
      {
        // Column 1 is the category name, column 2 the type and column 3 the creator's user id. A
        // null name would throw here, since trim is called directly on it.
        String name = rs.getString(1).trim();

        // Replace any evil characters with a "-"
        String newCatName = name.replace('\\','-'); 
        // These replacements must stay the same as the ones in ViewCategoryInitializer.fixup. The
        // cache key is the cleaned name, so "a#b" in the database is found only as "a-b".
        newCatName = newCatName.replace('#','-'); 
        newCatName = newCatName.replace('!','-'); 
        newCatName = newCatName.replace('@','-'); 
        newCatName = newCatName.replace('?','-'); 
        newCatName = newCatName.replace('%','-'); 
        newCatName = newCatName.replace('/','-');
        newCatName = newCatName.replace(';','-');
        newCatName = newCatName.replace('<','-');
        newCatName = newCatName.replace('>','-');
        newCatName = newCatName.replace('\'','-');
        newCatName = newCatName.replace('\"','-');
        newCatName = newCatName.replace('+','-');

        int type = rs.getInt(2);
        int uid = rs.getInt(3);
        MxUser user = null;
        try
        {
          MxObjectID uID = new MxObjectID(new MxUser(), uid);
          user = MxUserController.getDefaultController().getUser(uID);
        }
        catch (MxException e)
        {
          // A creator that cannot be loaded still gives a cached category, just with a null user.
          // buildCategoryValueObject and insert call getUser() on the result and would then throw.
          user = null;
        }
        ViewCategory vc = new ViewCategory(newCatName, type, user);
        viewDebug.log(10, "[View Category] added to cache = " + newCatName);
        // When two rows clean to the same name, the row read later replaces the earlier one.
        allCategories.put(newCatName, vc);
      }
    }
    catch (SQLException sqle)
    {
      viewDebug.exception(sqle);
    }
    finally
    {
      try
      {
        if(rs!=null) rs.close();
        if ( stmt != null )
          stmt.close();
      }
      catch ( SQLException ex )
      {
        viewDebug.exception(ex);
      }

      // Runs even if rs or stmt failed to close, so the connection is always handed back to the
      // pool.
      try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection( conn );
      }
      catch ( SQLException ex )
      {
        viewDebug.exception(ex);
      }
    }
  }

  String myName;
  MxUser myUser;
  int myType;

  /**
   *
   * @param name A String representation of this category.
   * @param type An int representing the type of this category
   * @param user The MxUser representing this category's owner.
   */
  public ViewCategory( String name, int type, MxUser user )
  {
    myName = name;
    myType = type;
    myUser = user;
  }

  /**
   * Returns the category's name.
   *
   * @return Returns the category's name
   */
  public String toString()
  {
    return myName;
  }

  public Object getExtraData()
  {
    // Always -1. ViewCategoryInitializer.createNode treats an owner id below zero as a category
    // rather than a view.
    return new Integer(-1);
  }

  /**
   *   Returns the name of this category.
   */
  public Object getId()
  {
    return myName;
  }

  /**
   * Gives this category a new name, based on the given parameters.
   *
   * @param value the new category name.
   * @param user the user performing this action.
   * @param parentCategory the parent category
   */
  public void setViewName(String value, MxUser user, String parentCategory)
  {
    // Builds names of the form parent|userKey|value. For example, "Systems", key 7 and "Mine" give
    // "Systems|7|Mine". getParent and getParentName rely on that three-part layout.
    myName = parentCategory + DELIMITER + user.getKey() + 
        DELIMITER + value;
  }

  /**
   * Returns this categories parent.
   *
   * @return the parent of this category
   */
  public ViewCategory getParent()
  {
    ViewCategory parent = null;

    String searchChar = DELIMITER;
    // Parent lookup strips the last two "|" segments, the user key and the leaf name.
    // "Systems|7|Mine" gives "Systems". A name containing exactly one "|" makes nextIndex -1, and
    // substring then throws.
    int index = myName.lastIndexOf(searchChar);
    if (index == -1)
    {
      return parent;
    }
    int nextIndex = myName.lastIndexOf(searchChar, index-1);
    String parentString = myName.substring(0, nextIndex);
    parent = getCategory(parentString);
    return parent;
  }

  /**
  * Creates parent name based on full category name.
  *
  * @param categoryName the full name of the category
  * @return the parent category full name
  */
  public static String getParentName(String categoryName)
  {
    String parentName = null;
    int index = categoryName.lastIndexOf(DELIMITER);
    if (index == -1)
    {
      return parentName;
    }
    // Same rule as getParent, working on a plain string: "A|7|B" gives "A". Returns null when
    // there is no delimiter.
    int nextIndex = categoryName.lastIndexOf(DELIMITER, index-1);
    parentName = categoryName.substring(0, nextIndex);
    return parentName;
  }

  /**
   * Returns the full name of this category.
   *
   * @return the full category name
   */
  public String getViewName()
  {
    return myName;
  }

  /**
   * Sets this category's user.
   *
   * @param value this category's user.
   */
  public void setUser(MxUser value)
  {
    myUser = value; 
  }

  /**
   * Returns this category's user.
   *
   * @return the user linked to this category
   */
  public MxUser getUser()
  {
    return myUser; 
  }

  /**
   * Returns the type of category.
   *
   * @return an int representing the type of category this is
   */
  public int getType()
  {
    return myType;   
  }

  /**
   * Returns a friendly name for the category's type.
   *
   * @return a string representing the type of category
   */
  public String getFriendlyType()
  {
    if (myType == PRIVATE)
    {
      return "PRIVATE";
    }
    if (myType == PUBLIC)
    {
      return "PUBLIC";
    }
    if (myType == ADMIN_ONLY)
    {
      return "ADMIN_ONLY";
    }
    if (myType == PUBLIC_PRIVATE)
    {
      return "PUBLIC_PRIVATE";
    }
    // Unknown type codes come back as their number, for example "5".
    return ""+myType;
  }

  /**
   * Sets this category's type.
   *
   * @param value this category's type
   */
  public void setIsPublic(boolean value)
  {
    if (value)
    {
      myType = PUBLIC;
    }
    else
    {
      // Any non-public category becomes PRIVATE. An ADMIN_ONLY or PUBLIC_PRIVATE type is
      // overwritten by this call.
      myType = PRIVATE;
    }
  }

  /**
   * Returns true if public, false otherwise.
   * @return true if this category is public
   */
  public boolean getIsPublic() 
  {
    if (myType == PUBLIC)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Will try to get a resource bundle value matching the current category name,
   * if it can not, we just return the name as it is.
   *
   * @param curLocale the current locale to display under
   * @return the string representing the human readable name of the category.
   */
  public String getDisplayName(Locale curLocale)
  {
    return getDisplayName(myName , curLocale);
  }

  /**
   * Will try to get a resource bundle value matching the given name,
   * if it can not, we just return the name as it is.
   *
   * @param name the name of the category that being asked about
   * @param curLocale the current locale to display under
   * @return the string representing the human readable name of the category.
   */
  public static String getDisplayName(String name, Locale curLocale)
  {
    int l = name.lastIndexOf(DELIMITER);
    String tname;
    if (l == -1)
    {
      tname = name;
    }
    else
    {
      // Only the text after the last "|" is looked up as a bundle key. For "Systems|7|Mine" that
      // is "Mine".
      tname = name.substring(l+1);
    }

    MxResourceBean theResourceBean = new MxResourceBean(curLocale, 
        QUERY_BUNDLE_FILE);
    return theResourceBean.getDisplayName(tname);
  }

  /**
   * Returns the category name
   *
   * @return the name of the category
   */
  public String getCategoryName()
  {
    int l = myName.lastIndexOf(DELIMITER);
    String tname;
    if (l == -1)
    {
      tname = myName;
    }
    else
    {
      tname = myName.substring(l+1);
    }
    return tname;
  }

  /**
   * Returns the query type
   *
   * @return the query type part of the category name
   */
  public String getQueryType()
  {
    int index = myName.indexOf(DELIMITER);
    // A name without "|" makes index -1, and substring then throws.
    String tname = myName.substring(0, index);
    return tname;
  }

  /**
   * Creates a category value object.
   *
   * @return a newly created category value object
   */
  public CategoryValue buildCategoryValueObject()
  {
    QueryAccess access;
    // Anything not PUBLIC, PRIVATE included, is reported as PUBLIC_PRIVATE access.
    if (getIsPublic())
    {
      access = QueryAccess.PUBLIC;
    }
    else
    {
      access = QueryAccess.PUBLIC_PRIVATE;
    }

    int index = myName.indexOf(DELIMITER);
    String queryTypeString = myName.substring(0, index);
    QueryType queryType = QueryType.getByLabel(queryTypeString);

    CategoryValue  value = new CategoryValue(getCategoryName(),
        queryType,
        access,
        getUser().getName());
    return value;
  }

  /**
   * Used to get a category.
   *
   * @param name the name of the category being requested
   * @return the category matching the given name
   */
  public static ViewCategory getCategory( String name )
  {
    return (ViewCategory)allCategories.get(name);
  }

  /**
   * Test if this is a duplicate folder, either in the users language or
   * in english.
   *
   * @param name the new category name
   * @param curLocale the current users locale
   * @return true if a duplicate category name was found
   */
  public static final boolean testDupCategory(String name, Locale curLocale)
  {

    // A name counts as a duplicate if any cached category's localized display name matches this
    // name's display name in the user's locale or in English, or if its full name matches. All
    // comparisons ignore case and go through every cached entry.
    String printName = getDisplayName(name, curLocale);
    String printName_en = getDisplayName(name, new Locale("en"));
    Enumeration e = allCategories.keys();
    while (e.hasMoreElements())
    {
      String curCatFullName = (String)e.nextElement();
      String curCatPrintName = getDisplayName(curCatFullName, curLocale);
      if (curCatPrintName.equalsIgnoreCase(printName) || 
          curCatPrintName.equalsIgnoreCase(printName_en) || 
          curCatFullName.equalsIgnoreCase(name))
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Removes the tree link between the given category and view from the database.
   *
   * @param vc the parent category
   * @param vw the child view
   */
  public static void removeCategoryTree(ViewCategory vc, View vw) {
	
	  Connection conn = null;
	  PreparedStatement stmt = null;
	  
	  String vcId = (String) vc.getId();
	  String vwId = (String) vw.getId();
	  
	  try
	  {
		 conn = 
		    DatabaseManager.getDefaultDatabase().
		    getConnection("OperationalGroup.view.ViewCategory:292");
	    stmt = conn.prepareStatement(
	        "delete from viewCategoriesTree where parentid = ? and childid = ?");
	    stmt.setString(1, vcId);
	    stmt.setString(2, vwId);
	    stmt.executeUpdate();
	  }
	  catch ( SQLException sqle )
	  {
	    viewDebug.exception(sqle);
	  }
	  finally
	  {
	    try
	    {
	      if ( stmt != null )
	        stmt.close();
	    }
	    catch ( SQLException ex )
	    {
	    }

	    try
	    {
	      DatabaseManager.getDefaultDatabase().releaseConnection( conn );
	    }
	    catch ( SQLException ex )
	    {
	    }
	  }
  }

  /**
   * Add the category to the store of all active categories.
   *
   * @param vc the category being added in
   */
  public static void addCategory( ViewCategory vc )
  {
    // Keyed by getId(), which is the full name, so a category renamed after it was added stays
    // under its old key.
    allCategories.put(vc.getId(), vc);
  }

  /**
   * Removes any of the ViewCategory's that are asscociated with the
   * passed in userid.  The category must also have it's type field
   * set to PUBLIC_PRIVATE to be deleted.
   *
   * @param userId the id of the user we are looking to remove all
   *               private categories for
   */
  public static void removeUsersPrivateCategories(int userId)
  {
    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    try 
    {
      conn = 
          DatabaseManager.getDefaultDatabase().
          getConnection("OperationalGroup.view.ViewCategory:333");
      stmt = conn.createStatement();

      // userId is an int and PUBLIC_PRIVATE a constant, so only numbers are pasted into this SQL.
      // The cache entries are removed before the rows are deleted. Any SQLException is swallowed,
      // which can leave the cache and the database out of step.
      rs = stmt.executeQuery("select Category from viewCategories where creatorUserid=" +
      userId + " and isPublic=" + PUBLIC_PRIVATE);

      while (rs.next())
      {
        String name = rs.getString(1).trim();
        // removeCategory ignores null, so rows missing from the cache are skipped.
        removeCategory( getCategory(name) );
      }
      if(rs!=null) rs.close();
      stmt.close();
      stmt = null;

      stmt = conn.createStatement();
      stmt.executeUpdate(
          "delete from viewCategories where creatorUserid = "+userId
          + " and isPublic=" + PUBLIC_PRIVATE);
      stmt.close();
      stmt = null;
    }
    catch ( SQLException sqle )
    {
    }
    finally
    {
      try
      {
        if(rs!=null) rs.close();
        if ( stmt != null )
          stmt.close();
      }
      catch ( SQLException ex )
      {
      }

      try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection( conn );
      }
      catch ( SQLException ex )
      {
      }
    }
  }

  /**
   * Removes the category from the store of all active categories.
   *
   * @param vc the category being removed
   */
  public static void removeCategory( ViewCategory vc )
  {
    if ( vc == null )
      return;

    // Removes by the current getId(), so it matches only if the name is unchanged since the
    // category was added.
    allCategories.remove(vc.getId());
  }

  /**
   * Removes the category from the database.
   *
   * @param category the name of the category being removed
   */
  public static void deleteCategory(String category)
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = 
          DatabaseManager.getDefaultDatabase().
          getConnection("OperationalGroup.view.ViewCategory:399");
      // Touches only the database. The cached entry must be removed separately through
      // removeCategory.
      stmt = conn.prepareStatement("delete from viewCategories where Category = ?");
      stmt.setString(1, category);
      stmt.executeUpdate();
    }
    catch ( SQLException sqle )
    {
      viewDebug.exception(sqle);
    }
    finally
    {
      try
      {
        if ( stmt != null )
          stmt.close();
      }
      catch ( SQLException ex )
      {
      }

      try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection( conn );
      }
      catch ( SQLException ex )
      {
      }
    }
  }

  /**
   * Returns an enumeration of all the categories.
   *
   * @return an enumeration of all the categories
   */
  public static Enumeration allCategories()
  {
    return allCategories.elements();
  }

  /**
   * Saves this current category to the database.
   *
   * @param vc a newly created category
   */
  public static void insert( ViewCategory vc )
  {
    Connection conn = null;
    PreparedStatement stmt = null;
    try
    {
      conn = 
          DatabaseManager.getDefaultDatabase().
          getConnection("OperationalGroup.view.ViewCategory:440");
      stmt = conn.prepareStatement("insert into viewCategories values (?,?,?)");
      stmt.setString(1, vc.getViewName());
      stmt.setInt(2, vc.getType());
      // Throws NullPointerException outside the SQLException handler when the category has no
      // user; the connection is still released in finally.
      stmt.setObject(3, vc.getUser().getKey());
      stmt.executeUpdate();
    }
    catch ( SQLException sqle )
    {
      viewDebug.exception(sqle);
    }
    finally
    {
      try
      {
        if ( stmt != null )
          stmt.close();
      }
      catch ( SQLException ex )
      {
      }

      try
      {
        DatabaseManager.getDefaultDatabase().releaseConnection( conn );
      }
      catch ( SQLException ex )
      {
        viewDebug.exception(ex);
      }
    }
  }

  /**
   * Does nothing.
   *
   * @param vc not used
   */
  public static void update( ViewCategory vc )
  {
  }
}
