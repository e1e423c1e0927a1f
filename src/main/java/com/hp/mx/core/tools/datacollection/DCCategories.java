/*
 * Keeps an in-memory tree of data-collection categories that mirrors the DC_polledDataCategory and
 * DC_CategoryChildren tables. When the class loads, its static initializer reads every category
 * row and its poll ids into the shared allCategories map, keyed by classId, and then links each
 * parent to its children. The named constructor inserts a new row using the next id from MaxCat
 * and registers the object, and CreateNewCategoryChild moves a poll id into one category in the
 * database. Static lookups walk the map, or the child lists recursively, to find categories by
 * name or poll id and to gather DCPolledEntryInfo entries for a set of categories.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * DCCategories
 * Wrapper class for handling the category/categories associated with a poll item.
 */

public class DCCategories
{
	/**
	 * Maps an Integer classId to its DCCategories object. It is shared by all instances and filled
	 * by initialize and the named constructor.
	 */
	private static Hashtable allCategories;
	/**
	 * Set before initialize runs, so the load happens only once per class load.
	 */
	private static boolean initialized = false;
	/**
	 * Next classId to assign. It starts at max(ClassId)+1 from the table and rises by one after
	 * each successful insert.
	 */
	private static int MaxCat = 0;
	private int classId;
	private int parentClassId;
	/**
	 * Integer poll ids assigned to this category. addPolledItem keeps them free of duplicates.
	 */
	private Vector pollIdList = new Vector(20);
	/**
	 * Integer classIds of the direct child categories. This list is built from parentClassId
	 * values, not read from a table.
	 */
	private Vector childIdList = new Vector(4);
	private String className;
	private boolean hideState;
	private boolean histState;

	/**
	 * Runs once when the class is first used, so allCategories is loaded before any static lookup
	 * or constructor touches it.
	 */
	static
	{
		if (!initialized)
		{
			initialized = true;
			initialize();  // get the categories loaded
		}
	}

	/**
	 * Bare instance that initialize fills through the setters. It is neither inserted nor
	 * registered.
	 */
	public
	DCCategories()
	{
	}

	/**
	 * Creates and persists a category, or returns early leaving this object with default fields
	 * and unregistered. That happens if the name already exists (case-insensitive) or if a named
	 * parent is unknown.
	 */
	public
	DCCategories(String catName,String parCatName, boolean hidden, boolean histFlag)
	{
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,15,"Create New Category "+catName);

		if (findCategoryByName(catName) != null)
		{
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"Note: the category "+catName+" already exists, will not add again");
			return;
		}
		DCCategories parCategory = null;
		int parCatInt = 0;

		// A null or empty parent name makes a top-level category, which is stored with
		// ParentClassId 0.
		if (parCatName != null && parCatName.length() != 0)
		{
			parCategory = findCategoryByName(parCatName);
			if (parCategory == null)
			{
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,5,"Error the parent category "+parCatName+" does not exists");
				return;
			}
			parCatInt = parCategory.getClassId();
		}

		Connection myConnection = null;
		PreparedStatement stmt = null;

		try
		{
	  		myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCCategories:newCategory");

	    	stmt  = myConnection.prepareStatement("insert into DC_polledDataCategory (ClassId, ParentClassId, Name, HistoricalFlag, hiddenFlag)  values (?, ?, ?, ?, ?) ");
			// The boolean flags are stored as 0/1 integers. For example, histFlag true and hidden
			// false give 1 and 0.
			int histIntFlag = 0;
			if (histFlag == true)
				histIntFlag = 1;

			int hiddenIntFlag = 0;
			if (hidden == true)
				hiddenIntFlag = 1;

			// Locking the shared map keeps reading MaxCat, inserting and incrementing atomic among
			// concurrent constructors. MaxCat only advances after executeUpdate succeeds. For
			// example, if the table max is 7, MaxCat is 8, the new row gets 8, and MaxCat becomes
			// 9.
			synchronized (allCategories)
			{
				stmt.setInt(1, MaxCat);
				stmt.setInt(2, parCatInt);
				stmt.setString(3, catName);
				stmt.setInt(4, histIntFlag);
				stmt.setInt(5, hiddenIntFlag);
				stmt.executeUpdate();

				classId = MaxCat;
				parentClassId = parCatInt;
				className = catName;
				histState = histFlag;
				hideState = hidden;
				MaxCat++;
			}
		}
		catch (SQLException sqle)
		{
	        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:AC SQL Exception "+sqle);
		}
		catch (Exception sqle)
		{
    	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:AC Exception "+sqle);
		}
		finally
		{
				// The statement is closed and the connection returned to DatabaseManager whether
				// or not the insert failed. Close errors are only logged.
				try
				{
					if (stmt != null)
					{
						stmt.close();
						stmt = null;
    	        	}
				}
				catch (SQLException sqle)
				{
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"DatabaseError:Data Collection Categories()  "+sqle);
				}
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch(SQLException sqle){}

		}

		// Adds the new id to the parent's child list directly. recomputeCategoryTree would also do
		// this, and addChildCat ignores the duplicate.
		if (parCatInt > 0)
			parCategory.addChildCat(classId);

		allCategories.put(new Integer(getClassId()),this);
		recomputeCategoryTree();

	}

/**
 * CreateNewCategoryChild
 * method called to store a polled item as the child of a category in the database
 */
	public boolean CreateNewCategoryChild(int pollId)
	{
		boolean retVal=true;
		Connection myConnection = null;
		Statement stmt = null;

		// A poll id already listed here needs no database work and counts as success.
		if (pollIdList.contains(new Integer(pollId)))
			return true;

		try
		{
	  		myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCCategories:newCategoryChild");

	    	stmt  = myConnection.createStatement();
			// first delete all entries for this poll id, then will add only one entry for the new id
			stmt.executeUpdate("delete from DC_CategoryChildren where PollId = "+pollId);
			stmt.close();

			stmt  = myConnection.createStatement();

			// After the delete, this category holds the only DC_CategoryChildren row for the poll
			// id. The in-memory list is updated only if both statements succeed.
			stmt.executeUpdate("insert into DC_CategoryChildren (ClassId, PollId)  values ("+getClassId()+", "+pollId+") " );
			addPolledItem(pollId);

		}
		catch (SQLException sqle)
		{
	        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:AC2 SQL Exception "+sqle);
			retVal=false;
		}
		catch (Exception sqle)
		{
    	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC:AC2 Exception "+sqle);
			retVal=false;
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
				catch (SQLException sqle)
				{
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"DatabaseError:Data Collection Categories()  "+sqle);
				}
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch(SQLException sqle){}

		}

		// Returns false if any exception was logged above, otherwise true.
		return retVal;
	}

	/**
	 * Plain setters and getters. initialize uses the setters to fill entries read from the table.
	 */
	public void
	setClassId(int classId)
	{
		this.classId = classId;
	}

	public int
	getClassId()
	{
		return (classId);
	}

	public void
	setParentClassId(int parentClassId)
	{
		this.parentClassId = parentClassId;
	}

	public int
	getParentClassId()
	{
		return (parentClassId);
	}

	public void
	setClassName(String className)
	{
		this.className = className;
	}

	public String
	getClassName()
	{
		return (className);
	}

	public void
	setHideState(boolean hideState)
	{
		this.hideState = hideState;
	}

	public boolean
	getHideState()
	{
		return (hideState);
	}

	public void
	setHistState(boolean histState)
	{
		this.histState = histState;
	}

	public boolean
	getHistState()
	{
		return (histState);
	}

	/**
	 * Wraps the poll id as an Integer so Vector.contains compares by value and skips duplicates.
	 */
	public void
	addPolledItem(int pollItem)
	{
		Integer pid = new Integer(pollItem);
		if (!pollIdList.contains(pid))
			pollIdList.addElement(pid);

		return;
	}

	/**
	 * Returns the live Vector, not a copy, so changes made by callers affect this category.
	 */
	public Vector
	getPolledItemList()
	{
		return (pollIdList);
	}

	/**
	 * The argument is a child category's classId. Callers pass classIds here, and duplicates are
	 * ignored.
	 */
	public void
	addChildCat(int pollItem)
	{
		if (!childIdList.contains(new Integer(pollItem)))
			childIdList.addElement(new Integer(pollItem));

		return;
	}

	public Vector
	getChildCatList()
	{
		return (childIdList);
	}

	/**
	 * Rebuilds allCategories from the database. A failure at any step is logged, and the map keeps
	 * whatever rows had loaded by then.
	 */
	private static void
	initialize()
	{
		Connection myConnection = null;
		Statement stmt = null;
		ResultSet rSet = null;

 		allCategories = new Hashtable();

		try
		{
	  		myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCCategories");
	    	stmt  = myConnection.createStatement();

        	// On an empty table max() yields SQL NULL, which getInt reads as 0, so MaxCat becomes
        	// 1.
        	rSet = stmt.executeQuery("select max(ClassId) from DC_polledDataCategory");
        	if (rSet!=null && rSet.next())
				MaxCat = rSet.getInt(1)+1; // get the max id then add 1
			else
				MaxCat = 1;

			rSet.close();
			rSet = null;
			stmt.close();
			stmt = null;
			stmt = myConnection.createStatement();
        	rSet = stmt.executeQuery("select ClassId, ParentClassId, Name, HistoricalFlag, hiddenFlag from DC_polledDataCategory");

			while (rSet.next())
			{
            	// Each category row gets a separate connection and query to load its poll ids. An
            	// error there is logged, and the category is still added without them.
            	DCCategories dcEntry = new DCCategories();
            	dcEntry.setClassId(rSet.getInt("ClassId"));
            	dcEntry.setParentClassId(rSet.getInt("ParentClassId"));
            	// Names are trimmed so that padded column values still match in
            	// findCategoryByName.
            	dcEntry.setClassName(rSet.getString("Name").trim());
            	dcEntry.setHistState(rSet.getBoolean("HistoricalFlag"));
            	dcEntry.setHideState(rSet.getBoolean("hiddenFlag"));

				Connection childConnection = null;
				Statement childstmt = null;
				ResultSet childrSet = null;

				try
				{
					childConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCCategoryies - children");
	    			childstmt  = childConnection.createStatement();
        			childrSet = childstmt.executeQuery("select PollId from DC_CategoryChildren where ClassId = "+dcEntry.getClassId());

					while (childrSet.next())
						dcEntry.addPolledItem(childrSet.getInt("PollId"));
				}
				catch (SQLException sqle)
				{
	        		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"DC SQL Exception "+sqle);
				}
				catch (Exception sqle)
				{
    	    		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"Exception "+sqle);
				}
				finally
				{
						try
						{
							if (childrSet != null)
							{
								childrSet.close();
								childrSet = null;
    	        			}
							if (childstmt != null)
							{
								childstmt.close();
								childstmt = null;
    	        			}
						}
						catch (SQLException sqle)
						{
							DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"DatabaseError:Data Collection Categories()  "+sqle);
						}
						try
						{
							DatabaseManager.getDefaultDatabase().releaseConnection(childConnection);
						}
						catch(SQLException sqle){}

				}
				allCategories.put(new Integer(dcEntry.getClassId()),dcEntry);
			}

		}
		catch (SQLException sqle)
		{
	        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"SQL Exception DC:CAT1 "+sqle);
		}
		catch (Exception sqle)
		{
    	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,4,"Exception DC:CAT1 "+sqle);
		}
		finally
		{
				try
				{
					if (rSet != null)
					{
						rSet.close();
						rSet = null;
    	        	}
					if (stmt != null)
					{
						stmt.close();
						stmt = null;
    	        	}
				}
				catch (SQLException sqle)
				{
					DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"DatabaseError:Data Collection Categories()  "+sqle);
				}
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch(SQLException sqle){}

		}

		// Child lists are only built from parent ids once every row is in the map.
		recomputeCategoryTree();
	} // initialize

/**
 * For each category with a nonzero parent that is present in the map, adds its id to that parent's
 * child list. Parents missing from the map are skipped.
 */
private static synchronized void
recomputeCategoryTree()
{
	Enumeration e = allCategories.elements();
	DCCategories curCat;

	// build up the list of children
	while (e.hasMoreElements())
	{
		curCat = (DCCategories)e.nextElement();
		int pc = curCat.getParentClassId();
		if (pc != 0)
		{
			Integer pcObj = new Integer(pc);
			DCCategories parCat = (DCCategories)allCategories.get(pcObj);
			if (parCat != null)
			{
				if (!parCat.getChildCatList().contains(pcObj))
				{
					parCat.addChildCat(curCat.getClassId());
				}
		    }
		}

	}

	// Dumps every category through toString, only when debug level 10 is enabled.
	if (TopLevelDataCollector.dataCollectionDebug.check(10))
	{
		e = allCategories.elements();
		while (e.hasMoreElements())
		{
			curCat = (DCCategories)e.nextElement();
    		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,40,"done computing cat tree "+curCat);
		}
	} // debug check
	return;
}

	/**
	 * Shows the sizes of the poll-id and child lists rather than their contents.
	 * recomputeCategoryTree uses it for debug output.
	 */
	public String
	toString()
	{
		return (" ID "+classId+" Par "+parentClassId+" name "+className+" mibItems "+pollIdList.size()+" chld "+childIdList.size());
	}

	/**
	 * Searches depth-first in vector order: it checks a category's own poll ids before recursing
	 * into its children. For example, with cats [3] and poll 42 held only by child 5 of category
	 * 3, it returns category 5. It returns null if no category matches.
	 */
	public static DCCategories
	findACategoryWithId(Vector cats, int pollId)
	// find the first category that has this polled item id.
	// The vector is of the categories to searc, category ids, not polled item ids.
	// must find an exact match, will search the tree of children also
	{
		Enumeration e = cats.elements();
		DCCategories curCat, tmpDc;
		Integer curCatInt,srchInt;
		srchInt = new Integer(pollId);

		while (e.hasMoreElements())
		{
			curCatInt = (Integer)e.nextElement();
			curCat = (DCCategories)allCategories.get(curCatInt); // convert to category reference
			if (curCat != null)
			{
				if (cats.contains(curCatInt))  // does this category search for this item
					if (curCat.getPolledItemList().contains(srchInt)) // just checking to see if the item is in this category, not the recusive part
						return (curCat);
			}
			tmpDc = findACategoryWithId(curCat.getChildCatList(),pollId);
			if (tmpDc!=null)
				return (tmpDc);
		}

		return (null);
	}

	/**
	 * Linear scan over the map using a case-insensitive comparison. Hashtable enumeration order is
	 * unspecified, so if names differ only in case, which match comes back is not defined.
	 */
	public static DCCategories
	findCategoryByName(String searchName)
	// return the category object of the name with the string.name
	{
		Enumeration e = allCategories.elements();
		DCCategories curCat;

		while (e.hasMoreElements())
		{
			curCat = (DCCategories)e.nextElement();
			if (curCat.getClassName().equalsIgnoreCase(searchName))
				return (curCat);
		}

		return (null);
	}

	/**
	 * Feeds one shared Vector through the private recursive overload for each listed classId.
	 * Entries already gathered under an earlier id are not added again.
	 */
	public static Vector
	getListOfDCItems(Vector classIdList)
	// walk down the tree of the list and get all of the direct children of those classes
	// returns a vector of DCPolledEntryInfo, not category objects
	{
		Vector theList = new Vector(20);

		Enumeration e = classIdList.elements();
		while (e.hasMoreElements())
		{
			Integer item = (Integer)e.nextElement();
			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,20,"Adding poll list for cat "+item);
			theList = getListOfDCItems(item,theList);
		}

		return (theList);
	}

	/**
	 * Top level means a parentClassId of 0.
	 */
	public static Vector
	getListOfTopLevelNonHiddenCats()
	// return the ids of all top level categories that are not hidden
	{
		Vector theList = new Vector(20);
		Enumeration e = allCategories.elements();
		while (e.hasMoreElements())
		{
			DCCategories curCat = (DCCategories)e.nextElement();
			if (curCat.getParentClassId() == 0)  // is this a top level
			{
				if (!curCat.getHideState()) // is it visible
				{
					theList.addElement(new Integer(curCat.getClassId()));
				}
			}
		}

		return (theList);
	}

/**
 * Returns null if the id is not a loaded category.
 */
public static String
getCategoryNameById(Integer classId)
{
	DCCategories curCat = (DCCategories)allCategories.get(classId);
	if (curCat != null)
		return (curCat.getClassName());
	return (null);
}

	/**
	 * Expects classId to be a loaded category. It adds this category's poll entries to
	 * thePollIdList, then recurses into the children, and returns the same Vector it was given.
	 */
	private static Vector
	getListOfDCItems(Integer classId, Vector thePollIdList)
	{

		DCCategories curCat = (DCCategories)allCategories.get(classId);
		DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,25,"working on category "+classId+" it has "+curCat.getPolledItemList().size());
		Enumeration e = curCat.getPolledItemList().elements();
		while (e.hasMoreElements())
		{
			Integer polledItem = (Integer)e.nextElement();
			// Each entry pairs the polled item with the category being walked, so a poll id
			// reached through a child category is tagged with that child.
			DCPolledEntryInfo pInfo = new DCPolledEntryInfo(DCPolledItems.getPolledItem(polledItem),curCat);
			// Duplicate detection relies on DCPolledEntryInfo's equality, because each entry is a
			// newly built object.
			if (!thePollIdList.contains(pInfo))  // make sure its not already in there
			{
				DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,30,"Polled Item "+polledItem+" has category of "+curCat.getClassId()+" expected "+classId);
				thePollIdList.addElement(pInfo);
			}

		}

		e = curCat.getChildCatList().elements();
		while (e.hasMoreElements())   // note will not include duplicates
		{
			Integer childCat = (Integer)e.nextElement();
			thePollIdList = getListOfDCItems(childCat,thePollIdList);
		}

		return (thePollIdList);
	}
}
