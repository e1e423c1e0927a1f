package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.MxCMS;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * CriteriaDataObject base class
 *
 * this class will handle the storage of data and
 * the creation of queries from that data.
 *
 *
 * @see ColumnDataObject
 *
 */

public abstract class CriteriaDataObject implements Serializable, Cloneable
{
  /*
   * Each criteria needs to TableObjects, one the holds the relevent information for the table
   * the criteria contains the what to join from and to on the base table.
   */
  private transient Vector joinData;

  /**
   * This Vector will contain the data for the columns
   * of the resulting query.
   */
  private transient Vector columnData;

  /**
   * CMXVW_QueryTypes table.
   */
  private QueryType myQueryType;    // CMXVW_QueryTypes
  /**
   * Transient fields such as joinData and columnData are lost on serialization and rebuilt lazily
   * by the add methods.
   */
  private String myTypeName;          // CMXVW_QueryTypes


  /**
   * Indicates whether the values of this critiera can be
   * resolved only by the server.
   */
  private transient int criteriaSource;

  private int myId;
  private String myName;

  /**
   * Chooses between the include and exclude where strings; defaults to include.
   */
  private boolean isInclude = true;

  /**
   * List of strings and/or CriteriaValue objects making up
   * the value through the query wizzard.
   */
  protected Vector myCriteriaDataValueList = new Vector();

  /**
   * Fields needed to handle Resolvable CriteriaDataObjects
   *
   */

  protected DefaultMutableTreeNode myCriteriaValueSelectionTree;

  protected Boolean myDoOnce;

  /**
   * False while values added as strings still wait for resolveCriteriaValueList.
   */
  protected boolean myResolved = true;

  protected boolean myForceCriteriaValue;

  protected List myUnresolvedCriteriaValueList;

	protected Map myOperationModeMap = new HashMap();

	protected CriteriaInputType myInputType = CriteriaInputType.SELECTION;

	private boolean myActive = true;

	protected boolean myHierarchical;  
	
	protected boolean myAnyValue;
	
  public static int CRITERIA_SOURCE_SYSTEM = 1;
  public static int CRITERIA_SOURCE_USER = 2;
  public static int ANY_VALUE_SELECTED = 1; 

  /**
   * Sign of this class's Serializable version we've used when we
   * saved ourselves out to disk.  This is used when we retrieve this
   * object from disk through a Serializable process.
   */
   static final long serialVersionUID = -687985519751052663L;

  /**
   * Returns the join data objects of this criteria.
   *
   *
   * @return  	collection of join data objects
   *
   * @see        JoinDataObject
   *
   */
  public Vector getJoinDataObjects()
  {
    return joinData;
  }

  public void addJoinDataObject(JoinDataObject jdo)
  {
    // Created on first add, so getJoinDataObjects returns null until then.
    if (joinData == null)
    {
      joinData = new Vector(5);
    }
    joinData.addElement(jdo);
  }

  /**
   * Return the collection of column data
   * objects.
   *
   *
   * @return          collection of column data objects
   *
   * @see             CriteriaDataObject
   *
   */
  public Vector getColumnDataObjects()
  {
    return columnData;
  }

  public void addColumnDataObject(ColumnDataObject colDo)
  {
    if (columnData == null)
    {
      columnData = new Vector(2);
    }
    columnData.addElement(colDo);
  }

  /**
   * Remove all column data objects from the column data object collection.
   *
   *
   * @return          none
   *
   * @see             ColumnDataObject
   *
   */
  public void removeAllColumnDataObjects()
  {
    // Replaces rather than clears, so a Vector handed out earlier by getColumnDataObjects keeps
    // its old contents.
    columnData = new Vector(2);
  }

  /**
   * Implemented in sub classes.  Setups up the where clause string.  This
   * string is assumed to be in the form of :
   *
   * (field LIKE 'value')
   *
   * @return                 where clause
   *
   * @see                    CriteriaDataObject
   *
   */
  public abstract String getIncludeWhereString(Locale localeToUse);

  public abstract String getExcludeWhereString(Locale localeToUse);

	/**
	 * Provide a very basic form of setter for criteria data values. For most UI
	 * purposes, this should never be used.
	 */
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
		setCriteriaDataValueList(criteriaData.getCriteriaDataValueList());
	}
	
	/**
	 * Provide a very generic form of setter for criteria data values. In most 
	 * cases should set the data as a Vector of String objects, or a Vector
	 * of CriteriaValue objects.
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
		// Throws ClassCastException unless the argument is a Vector.
		setCriteriaDataValueList((Vector) criteriaData);
	}

	/**
	 * Provide a very basic form of getter for criteria data values. In most 
	 * cases this should return either a Vector of String objects, or a Vector
	 * of CriteriaValue objects.
	 */
	public Object getCriteriaDataValues() 
	{
		return getCriteriaDataValueList();
	}
	
  /**
   * @see criteriaDataObject
   */

  public void setServerSideQueryData()
  {
  }

  public void setIncludeCriteriaFlag()
  {
    isInclude = true;
  }

  public void setExcludeCriteriaFlag()
  {
    isInclude = false;
  }

  public boolean getIsIncludeCriteria()
  {
    return isInclude;
  }

  public final void setCriteriaId(int critId)
  {
    myId = critId;
  }

  public final int getCriteriaId()
  {
    return myId;
  }

  public final void setName(String name)
  {
    myName = name;
  }

  public final String getName()
  {
    return myName;
  }

  public final void setQueryType(int queryType)
  {
    try
    {
      myQueryType = QueryType.getByOrdinal(queryType);
    }
    catch (RuntimeException ex)
    {
      // An unknown ordinal leaves the type null, after which getQueryType and getQueryTypeName
      // throw NullPointerException.
      myQueryType = null;
    }
  }

  public final int getQueryType()
  {
    return myQueryType.getOrdinal();
  }

  public final String getQueryTypeName()
  {
    return myQueryType.toString();
  }

  public void setSavedObjects(Vector savedObjects)
  {
    setCriteriaDataValueList(savedObjects);
  }

  public void setCriteriaDataValueList(Vector criteriaDataValueList)
  {
    // Stores the caller's Vector itself, so later changes by either side are shared.
    myCriteriaDataValueList = criteriaDataValueList;
  }

  public Vector getSavedObjects()
  {
    return getCriteriaDataValueList();
  }

  public Vector getCriteriaDataValueList()
  {
    return myCriteriaDataValueList;
  }

  public boolean isCriteriaDataValueListEmpty()
  {
    return myCriteriaDataValueList.isEmpty();
  }

  public boolean isEmpty()
  {
    return isCriteriaDataValueListEmpty();
  }

  public void clearCriteriaDataValueList()
  {
    myCriteriaDataValueList.clear();
  }

  public void reset()
  {
    clearCriteriaDataValueList();
  }
  
	public void setDoOnce(Boolean doOnce)
	{
		myDoOnce = doOnce;
	}
	
	public Boolean getDoOnce()
	{
		return myDoOnce;
	}

	public DefaultMutableTreeNode getRoot()
	{
		return getCriteriaValueSelectionTree();
	}

  public DefaultMutableTreeNode getCriteriaValueSelectionTree()
  {
    return myCriteriaValueSelectionTree;
  }

  /**
   * Returns whether the receiving instance is an intsance of
   * ListCriteriaDataObject.
   */
  public boolean isListable()
  {
    return (this instanceof ListCriteriaDataObject) ? true : false;
  }

  /**
   * Returns whether the receiving instance requires a resolution
   *
   * @return		has this instance been resolved
   *
   * @see			CriteriaDataObject
   *
   */

  public boolean isResolved()
  {
    return myResolved;
  }

	public boolean isHierarchical()
 	{
		return myHierarchical;
  }

	public void setAnyValue(boolean anyValue)
	{
		myAnyValue = anyValue;
	}
	
	public boolean isAnyValue()
	{
		return myAnyValue;
	}
	
	public void addCriteriaValue(String value)
  {
    if (null != value)
    {
      if (null == myUnresolvedCriteriaValueList)
      {
        myUnresolvedCriteriaValueList = new Vector();
      }

      myUnresolvedCriteriaValueList.add(value);
      // Null values are ignored and leave the resolved state unchanged.
      myResolved = false;
    }
  }

  public void addCriteriaValue(String value, OperationMode dataMode)
  {
    if (null != value)
    {
      if (null == myUnresolvedCriteriaValueList)
      {
        myUnresolvedCriteriaValueList = new Vector();
      }

      // The mode argument is ignored; this behaves like the one-argument form.
      myUnresolvedCriteriaValueList.add(value);
      myResolved = false;
    }
  }

  /**
   * Allows a client class to set the list of unresolved segments.
   * @param unresolvedCriteriaValueList - a List of String values.
   */
  public void setUnresolvedCriteriaValueList(List unresolvedCriteriaValueList)
  {
    // Passing null marks the criteria resolved and drops pending values.
    if (null != unresolvedCriteriaValueList)
    {
      myResolved = false;
    }
    else
    {
      myResolved = true;
    }
    myUnresolvedCriteriaValueList = unresolvedCriteriaValueList;
  }

  public List getUnresolvedCriteriaValueList()
  {
    return myUnresolvedCriteriaValueList;
  }

  /**
   * Attempts to resolve segments contained in the list.
   *
   * @param user - the session user.
   * @param locale - the Locale needed to translate segments.
   * 
   * @throws InvalidQueryException
   */
  public void resolveCriteriaValueList(MxUser user, Locale locale) throws InvalidQueryException
  {
    if (!isResolved())
    {
      // Builds the tree first, because lookups below read it.
      setCriteriaValueSelectionTree(user, locale);
      List unresolvedCriteriaValueList = getUnresolvedCriteriaValueList();

      if (unresolvedCriteriaValueList != null)
      {
        if (null == myCriteriaValueSelectionTree)
        {
          // With no selection tree, the raw strings become the values unchanged.
          setCriteriaDataValueList(new Vector(unresolvedCriteriaValueList));
        }
        else
        {
          int listSize = unresolvedCriteriaValueList.size();
          List criteriaDataValueList = new Vector();

          for (int i = 0; i < listSize; i++)
          {
            String unresolvedValue = (String) unresolvedCriteriaValueList.get(i);
            // The subclass lookup may throw for an unknown value, aborting resolution with the
            // pending list kept.
            Object resolvedObject = findObjectInTree(unresolvedValue, myForceCriteriaValue);

            if (null != resolvedObject)
            {
              criteriaDataValueList.add(resolvedObject);
            }
          }

          setCriteriaDataValueList((Vector) criteriaDataValueList);
        }

        // Cleared only after success so a failed attempt can be retried.
        myResolved = true;
        myUnresolvedCriteriaValueList = null;
      }
    }
  }

  public void setCriteriaValueSelectionTree(Locale locale)
  {
		setOperationModeMap(locale);    
  }

  /**
   * Sets the CriteriaValueSelecitonTree and OperationModeMap of criteria
   *
   * @param  sessionUser the session user
   * @param  locale the locale on which to base translation
   *
   */

  public void setCriteriaValueSelectionTree(MxUser sessionUser, Locale locale)
  {
		setCriteriaValueSelectionTree(locale);
		// The map is set twice here, since the locale overload already sets it; subclasses
		// overriding that overload rebuild the tree too.
		setOperationModeMap(locale);
  }

  public void setOperationModeMap(Locale locale)
  {
		myOperationModeMap = OperationMode.getDefaultOperationMap(locale);
  }

	public Map getOperationModeMap()
	{
		return myOperationModeMap;
	}
	
	/**
	 * Returns a map of String-Object pairs representing criteria values and 
	 * their corresponding Object representation.
	 *  
	 * @return A Map of String-Object pairs (empty if no values are available).
	 */
	public Map getSelectionMap()
	{
		// A TreeMap keeps the keys sorted, and a later leaf with an equal key replaces the earlier
		// one.
		Map selectionMap = new TreeMap();
		
		if (myCriteriaValueSelectionTree != null && myCriteriaValueSelectionTree.getChildCount() != 0)
  	{
  		for (Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements();)
  		{
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();

            // Unlike findObjectInTree, the root counts when it is a leaf; the child-count check
            // above excludes that case.
            if (node.isLeaf())
            {
            	Object obj = node.getUserObject();

            	if (obj instanceof CriteriaValue)
            	{
            		CriteriaValue valueObject = (CriteriaValue) obj;
            		selectionMap.put(valueObject.getValueString(), valueObject);
            	}
            	else
            	{
            		selectionMap.put(obj.toString(), obj);
            	}
            }
         }
  	}
  	
  	return selectionMap;
	}

	/** 
	 * This method provide a mechanism for gathering a map of values, like
	 * #getSelectionMap() for static classes. It has a throw-away parameter to
	 * allow for a variable number of parameters to be passed between the
	 * instance and static sides.
	 */
	public Map getSelectionMap(Object parentID)
  {
		// should be implemented by subclass
		assert false;

		return null;
	}	
  
  /**
   * Returns a list of CriteriaValue objects.
   * @return an empty List if no selections are available.
   * 
   */
  public List getSelectionList()
  {
    Map selectionMap = getSelectionMap();
    
    // Values come out in key order of the sorted map.
    List selectionList = new ArrayList(selectionMap.values());
    
    return selectionList;
  }
  
	public CriteriaInputType getInputType(String opMode)
	{
		return myInputType;
	}

  public CriteriaDataObject getWorkingObject()
  {
  	return this;
  }
  
  public CriteriaDataObject getPrimitiveObject()
  {
  	return this;
  }

  public void setActive(boolean active)
  {
  	myActive = active;
  }

  public boolean isActive()
  {
  	return myActive;
  }
  
  /** Returns null since no sibling is specified. */
  public Class getSibling()
  {
  	return null;
  }
  
  /** Returns null since no wrapper is specified. */
  public CriteriaWrapper getWrapper()
  {
  	return null;
  }

  public void setActiveObject(String modeLabel)
  {
  	setActive(true);
  }

  /**
   * Copies this instance with its own criteria value list; the values
   * and the selection tree are shared.
   *
   * @return  	the new, cloned instance
   *
   * @see        CriteriaDataObject
   */

  public Object clone()
	{
    Object object = null;
    
    try
    {
			// The shallow copy shares every field; only the value list is given its own Vector
			// below.
			object = super.clone();
			CriteriaDataObject newCriteriaDataObject = (CriteriaDataObject) object;
			newCriteriaDataObject.myCriteriaDataValueList = new Vector();
			int listSize = myCriteriaDataValueList.size();

			for (int i = 0; i < listSize; i++)
			{
		  	newCriteriaDataObject.myCriteriaDataValueList.add(myCriteriaDataValueList.get(i));
			}
			
			// The tree is shared, so rebuilding it through one copy affects the other only if done
			// in place.
			newCriteriaDataObject.myCriteriaValueSelectionTree = myCriteriaValueSelectionTree;
    }
    catch (CloneNotSupportedException ex) 
    {   
   		// This should never happen!!
    }

    return(object);
  }   

	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
	{
		for (Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements();)
		{
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();

    	if (node.isLeaf() && node.getParent() != null)
    	{
      	Object obj = node.getUserObject();

      	if (name.equals(obj.toString()))
      	{
					return obj;
  			}
      }
    }

    InvalidQueryException e = new InvalidQueryException(2, name);

    throw e;
  }

	public List getTagIDListForValue(Object value)
	{
		String valueString;
		
		if (value instanceof CriteriaValue)
		{
			valueString = ((CriteriaValue) value).getValueString();
		}
		else
		{
			// A value that is neither CriteriaValue nor String throws ClassCastException; null
			// throws NullPointerException in the tokenizer.
			valueString = (String) value;
		}
		
		// Builds cumulative paths, e.g. "a|b|c" gives "a", "a|b", "a|b|c"; empty tokens are
		// skipped by StringTokenizer, so "a||b" gives "a", "a|b".
		StringTokenizer tokenizer = new StringTokenizer(valueString, "|");
		String[] tagIDArray = new String[tokenizer.countTokens()];
		int i = 0;
		
		while (tokenizer.hasMoreTokens())
		{
			tagIDArray[i] = tokenizer.nextToken();
			i++;
		}
		
    List tagIDList = new ArrayList(tagIDArray.length);
		StringBuffer currentTagID = new StringBuffer();
		
		for (int j = 0; j < tagIDArray.length; j++)
		{
			currentTagID.append(tagIDArray[j]);
			
			tagIDList.add(currentTagID.toString());
			
			currentTagID.append("|");
		}
		
		return tagIDList;
	}

	public void setForceCriteriaValue(boolean forceFlag)
	{
 		myForceCriteriaValue = forceFlag;
  }
	
	//Helper method for wildcarding of _ characters for PostgreSQL vs. MSSQL
	protected String fixUnderscoreWildcarding(String s)
	{		
		// Null and empty input are returned unchanged.
		if (s == null) return s;
		int length = s.length();
		if(length == 0) return s;
		
		StringBuffer wrkStr = new StringBuffer();
		String token = "";
		
		//Fix the wildcarding for postgres
	    if(MxCMS.isPostgreSQL()){
	      // Escapes each underscore so LIKE treats it as a literal, e.g. "a_b" becomes "a\_b" on
	      // PostgreSQL and "a[_]b" otherwise.
	      token = "\\_";
	    }else{
	      token = "[_]";
	    }
	    
	    for(int i=0; i < length; i++){
	    	 if(s.charAt(i)=='_'){
	    		 wrkStr.append(token);
	    	 }
	    	 else{
	    		 wrkStr.append(s.charAt(i));
	    	 }
	    }
	    
		return wrkStr.toString();
	}
}
