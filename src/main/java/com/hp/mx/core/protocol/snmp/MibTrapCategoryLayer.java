/*
 * Manages trap categories on top of the trap query layer. It caches category ids and names in a
 * class-wide table, pages through the traps of one category, and creates, deletes and moves traps
 * between categories. Each query goes through performQuery or performIntQuery with a handler code.
 * retrieveResults sends the rows for the three codes declared here to the matching reader and
 * hands every other code to the parent. Static fields are shared by all instances, and the trap
 * count reflects only the category last fetched by getTrapsInCategory.
 */
package com.hp.mx.core.protocol.snmp;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class MibTrapCategoryLayer extends MibTrapCore {

  /**
   * Handler codes start at 100, so they stay clear of the parent's codes 0 to 14.
   */
  public static final int TRAPS_BY_CATEGORYID      = 100;

  public static final int TRAP_CATEGORY_LIST       = 101;
  public static final int TRAP_CATEGORY_TABLE      = 102;
  
  /**
   * Holds the name and trap names of the most recently fetched category, so repeated page requests
   * for it skip the database.
   */
  private class trapsByCategory
  {
    String category = null;
    Vector trapList = new Vector(100,20);
    
    public trapsByCategory() { }
    
    /**
     * Clears the old names before the new query appends, so one list never mixes two categories.
     */
    void startNewList(String value)
    {
      category = value;
      trapList.removeAllElements();
    }
    
    void addTrap (String trapname)
    {
      if (trapList == null)
        return;

      trapList.addElement(trapname.trim());
    }

    int getCount ()
    {
      if (trapList == null)
        return 0;
      else
        return trapList.size();
    }
    
    String getCategory()
    {
      return category;
    }
    
    /**
     * Returns at most 25 names starting at offset. With 60 names, offset 25 yields names 25 to 49
     * and offset 50 yields the last 10, while an offset past the end yields an empty vector.
     */
    Vector getTraps(int offset)
    {
      Vector myTraps = new Vector(trapList.size());
      
      for (int i=0; (i < 25) && (trapList.size() > offset+i); i++)
      {
        myTraps.addElement(trapList.elementAt(i+offset));
      }
      
      return myTraps;
    }
  }

  /**
   * Maps an Integer category id to its trimmed name and is filled on first construction.
   */
  public static Hashtable CategoryTable = null;      
  /**
   * Shared by every instance, so fetching a new category replaces the cached list for all of them.
   */
  static trapsByCategory trapsInCat = null;
  
  /**
   * The parent constructor runs first, so the severity table loads before the category table, and
   * each loads only while its static field is still null.
   */
  public MibTrapCategoryLayer() 
  {
    if (trapsInCat == null)
        trapsInCat = new trapsByCategory();
    
    if (CategoryTable == null)
    {
      CategoryTable = new Hashtable();
      loadCategoryTable();
    }
  }
  
  private void loadCategoryTable()
  {
      performQuery("sqltrapCategoryTypes_allCategoryIds", null,TRAP_CATEGORY_TABLE);
  }

  /**
   * A later row with the same cat_id replaces the earlier entry.
   */
  void retrieveCategoryTypes( ResultSet rs)
  { 
    int intId;
    Integer intAsInteger;
    String stringType;
    
    try {
            while (rs.next())
            {
                intId = rs.getInt("cat_id");
                intAsInteger = new Integer(intId);
                stringType = rs.getString("category_type").trim();

                stringType = stringType.trim();
                CategoryTable.put(intAsInteger,stringType);
            }
        } catch (SQLException e)
        {
        }
  }

  /**
   * Rebuilds strList from scratch, and it stays null when the query returns no rows, which
   * getCategoryList passes on to its caller.
   */
  void retrieveCategoryList( ResultSet rs)
  { 
    strList = null;
    
    try {
            while (rs.next())
            {
            	if (strList == null)
            		strList = new Vector(10, 10);
                strList.addElement(rs.getString("category_type"));
            }
        } catch (SQLException e)
        {
        }
  }

  /**
   * Appends to the cached list, relying on getTrapsInCategory having called startNewList first.
   */
  void retrieveTrapsInCat(ResultSet rs)
  {

    try {
            while (rs.next())
            {
                trapsInCat.addTrap(rs.getString("trap_name"));
            }
        } catch (SQLException e)
        {
        }
  }

  /**
   * Codes not declared here go to the parent handler, which returns true for any code.
   */
  public boolean retrieveResults(ResultSet rs, int handlerCode) 
  {
  
    switch (handlerCode)
    {
        case TRAPS_BY_CATEGORYID:  
            retrieveTrapsInCat(rs);
            break;

        case TRAP_CATEGORY_LIST:
            retrieveCategoryList(rs);
            break;
        case TRAP_CATEGORY_TABLE:
            retrieveCategoryTypes(rs);
            break;
        default:  
            return (super.retrieveResults(rs,handlerCode));
    }
    return (true);
  }

  //*********************************************************
  // Defines methods to update or monitor the trap object
  //
  //*********************************************************
  
  public int createCategory(String category) 
    {
        // Stays -1 when the name is not found, which is what triggers the insert below.
        int cat_id = -1;
        Vector myParms = new Vector(2);
        /*
             * Check if the category already exists. So
             * attempt to retrieve the Id from the database
             * for this category.
             */

            if (category == null)
                return -1;
            myParms.addElement(category);
            cat_id=performIntQuery("sqlTrapCategoryTypes_catIdFromCatType",myParms,"cat_id");

        if (cat_id == -1) // Key not found in DB , add category to DB
          {  
              // The new id is one above the current largest, so if the largest is 7 the category
              // gets 8; the cache entry is added only on this insert path.
              cat_id=performIntQuery("sqlTrapCategoryTypes_maxIndex",null,"cat_id");
              // The new category id
              cat_id += 1;
              myParms.removeAllElements();
              myParms.addElement(new Integer(cat_id).toString());
              myParms.addElement(category);
      
              // Add the category (key and value) into the database
              performQuery("sqlTrapCategoryTypes_addRecord",myParms,NO_ACTION);
              Integer intAsInteger = new Integer(cat_id);
              CategoryTable.put(intAsInteger,category.trim());                 
          }
      
        return(cat_id);
    }
  
  public int getCountOfTrapsInCat()
  {
    return (trapsInCat.getCount());
  }
  
  public Vector getCategoryList()
  {
    performQuery("sqlTrapCategoryTypes_Categories", null, TRAP_CATEGORY_LIST);

    return(strList);
  }
  
  public Vector getTrapsInCategory(String category, int offset)
  {
    Vector myParms = new Vector(1);
    
    if (category == null)
        return null;
    
    // The match ignores case, so "Unknown" reuses a list fetched as "UNKNOWN".
    if ( category.equalsIgnoreCase(trapsInCat.getCategory()) )
    {
      return(trapsInCat.getTraps(offset));
    }
    else
    {
        //initialize the trap list
        trapsInCat.startNewList(category);

        // Retrieve the integer corresponding to the string name
        int catId; 
        
        myParms.addElement(category);
        catId=performIntQuery("sqlTrapCategoryTypes_catIdFromCatType",myParms,"cat_id");
             
        // The cache has already been switched to this name, so an unknown name returns null now,
        // but a repeat call with it matches the cache and returns an empty page.
        if (catId == -1) // Key not found 
            return null;

        //retrieve the list of traps in this category
        myParms.removeAllElements();
        
        myParms.addElement(new Integer(catId).toString());

        // Rows land in trapsInCat through retrieveTrapsInCat before the page is cut below.
        performQuery("sqlTrapItems_TrapsByCatId",myParms, TRAPS_BY_CATEGORYID);
    }

    return( trapsInCat.getTraps(offset));    

  }
  //sqlTrapItems_setTrapCatId 
  
  public boolean moveTrapsToCat(Vector traps, String category)
  {
    int count = traps.size();
    Vector myParms = new Vector(2);
    
    myParms.addElement(category);
    int cat_id=performIntQuery("sqlTrapCategoryTypes_catIdFromCatType",myParms,"cat_id");
    
    myParms.removeAllElements();

    // Slot 0 holds the category id for every update, and slot 1 is swapped for each trap name,
    // inserted before the query and removed after it.
    myParms.insertElementAt(new Integer(cat_id).toString(),0);
    
    for (int i=0; i< count; i++)
    {
        myParms.insertElementAt((String)traps.elementAt(i),1);
        performQuery("sqlTrapItems_setTrapCatId",myParms, NO_ACTION);

        myParms.removeElementAt(1);        
    }
    return(true);
  }
  
  public boolean deleteCategory(String category)
  {
    Vector myParms = new Vector(1);
    
    myParms.addElement(category);
 
    // The id is looked up once and then used for the cache removal and both database statements.
    Integer intAsInteger = new Integer(performIntQuery("sqlTrapCategoryTypes_catIdFromCatType",myParms,"cat_id"));
    
    CategoryTable.remove(intAsInteger);
    
    myParms.removeAllElements();
    
    myParms.addElement(intAsInteger);
    
    performQuery("sqlTrapCategoryTypes_deleteCatId",myParms, NO_ACTION);
    
    performQuery("sqlTrapItems_updateCatIdtoUnknown",myParms, NO_ACTION);
    
    return(true);
  }
	
  /**
   * Exercises paging at offsets 0 and 25, the category list and a trap deletion against the
   * database.
   */
  public static void main(String[] args) 
  {
    String category = "UNKNOWN";
    String thisTrap = "cpqHo2GenericTrap";
    Vector trapList = null;
    
    MibTrap vMibTrap = new MibTrap();    
    vMibTrap.invokedStandalone = true;
    
    // First test trap Retrieval
    trapList = vMibTrap.getTrapsInCategory(category, 0);

    trapList = vMibTrap.getTrapsInCategory(category, 25);

    vMibTrap.getCategoryList();
    
    vMibTrap.deleteTrap(thisTrap);
    
  }

  boolean invokedStandalone = false;
}
