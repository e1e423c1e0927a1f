/*
 * Keeps two CriteriaDataObject delegates, one whose runtime class equals myPrimaryClass and one of
 * any other class, and sends nearly every query-building call to whichever one is flagged active.
 * setCriteria stores a clone of each incoming object in the slot its class selects. Once both
 * slots are filled, setActiveObject() switches to the one that already has data values.
 * setOperationModeMap builds a merged label-to-mode map and a label-to-class map, which
 * getInputType and setActiveObject(String) consult later. Most methods dereference both delegates,
 * so both must be set before use.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is a wrapper for two instances of CriteriaDataObject. Calls are
 * delegated to whichever of the two is currently active.
 */

public abstract class BaseCriteriaWrapper extends CriteriaDataObject implements CriteriaWrapper
{
	/**
	 * Only myPrimaryClass is compared in setCriteria; any object whose class differs from it,
	 * including a subclass of it, fills the secondary slot.
	 */
	final Class myPrimaryClass;
	final Class mySecondaryClass;
	
	/**
	 * Each slot holds the clone taken in setCriteria or clone(), so delegated calls act on that
	 * reference and not on the object the caller passed in.
	 */
	CriteriaDataObject	myPrimaryCriteria;
	CriteriaDataObject	mySecondaryCriteria;
	
	/**
	 * Label-to-class map filled by setOperationModeMap and never cleared, so labels from an
	 * earlier locale stay in it; if both delegates use the same label, the secondary's class is
	 * put last and wins.
	 */
	Map	myOpModeObjectMap = new HashMap();
	
	public BaseCriteriaWrapper(Class primaryClass, Class secondaryClass, CriteriaDataObject criteria)
	{
		myPrimaryClass	= primaryClass;
		mySecondaryClass = secondaryClass;

		setCriteria(criteria);
	}
	
	/**
	 * Need to always make a clone so that we have an independent copy of this
	 * object.
	 */
	public void setCriteria(CriteriaDataObject criteria)
	{
		assert criteria		!= null;
		
		criteria.setActive(true);
		
		if (criteria.getClass() == myPrimaryClass)
		{
			myPrimaryCriteria	= (CriteriaDataObject)criteria.clone();
			
			//	Wire this so that when someone asks the wrapper for the primary name
			//	it is always the primary name even if the user entered info in 
			//	the secondary.
			setQueryType(myPrimaryCriteria.getQueryType());
			// The wrapper's own query type and name follow only the primary, so replacing the
			// secondary never changes them.
			setName(criteria.getName());
			
			// Re-evaluated only when both slots exist, because setActiveObject() dereferences both
			// delegates.
			if (null != mySecondaryCriteria)
				setActiveObject();
		}
		else
		{
			mySecondaryCriteria	= (CriteriaDataObject)criteria.clone();
			
			if (null != myPrimaryCriteria)
				setActiveObject();
		}
	}
	
	public String getPrimaryName()
	{
		return myPrimaryCriteria == null? null : myPrimaryCriteria.getName();
	}
	
	/**
	 * The one-argument form always goes to the primary and makes it active; both delegates must
	 * already be set.
	 */
	public void addCriteriaValue(String stringValue)
	{
		if (stringValue != null)
		{
			myPrimaryCriteria.addCriteriaValue(stringValue);
			myPrimaryCriteria.setActive(true);
			mySecondaryCriteria.setActive(false);
			// Only the wrapper's own flag is cleared; isResolved() reads the active delegate's
			// flag instead.
			myResolved = false;
		}
	}
	
	/**
	 * Routing uses the OperationMode object itself: if it is a value in the primary's map it goes
	 * to the primary, otherwise to the secondary. This overload leaves myResolved unchanged.
	 */
	public void addCriteriaValue(String stringValue, OperationMode dataMode)
	{
		Map	primaryOpMode = myPrimaryCriteria.getOperationModeMap();
		if (primaryOpMode.containsValue(dataMode))
		{
			myPrimaryCriteria.addCriteriaValue(stringValue, dataMode);	
			myPrimaryCriteria.setActive(true);
			mySecondaryCriteria.setActive(false);
		}
		else
		{
			mySecondaryCriteria.addCriteriaValue(stringValue, dataMode);
			mySecondaryCriteria.setActive(true);
			myPrimaryCriteria.setActive(false);
		}
	}

	public void setIncludeCriteriaFlag()
	{
		if (myPrimaryCriteria.isActive())
			myPrimaryCriteria.setIncludeCriteriaFlag();
		else
			mySecondaryCriteria.setIncludeCriteriaFlag();
	}
	
	public void setExcludeCriteriaFlag()
	{
		if (myPrimaryCriteria.isActive())
			myPrimaryCriteria.setExcludeCriteriaFlag();
		else
			mySecondaryCriteria.setExcludeCriteriaFlag();
	}
	
	public boolean getIsIncludeCriteria()
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.getIsIncludeCriteria();
		else
			return mySecondaryCriteria.getIsIncludeCriteria();
	}
	
	/**
	 * Both delegates build their trees, and then the merged operation-mode maps are rebuilt for
	 * the same locale.
	 */
	public void setCriteriaValueSelectionTree(Locale locale)
	{
		myPrimaryCriteria.setCriteriaValueSelectionTree(locale);
		mySecondaryCriteria.setCriteriaValueSelectionTree(locale);
		
		setOperationModeMap(locale);
	}
	
	/**
	 * This is always going to return the first tree so you
	 * better make sure that the first tree is never null
	 */
	public DefaultMutableTreeNode getCriteriaValueSelectionTree()	
	{
		return myPrimaryCriteria.getCriteriaValueSelectionTree();
	}

	/**
	 * Example: primary keys {a, b} and secondary key {c} give myOpModeObjectMap a→primary class,
	 * b→primary class, c→secondary class, and myOperationModeMap holds all three entries.
	 */
	public void setOperationModeMap(Locale locale)
	{
		myPrimaryCriteria.setOperationModeMap(locale);
		
		Map	operationMap = myPrimaryCriteria.getOperationModeMap();
		Iterator iter = operationMap.keySet().iterator();
		while (iter.hasNext())
			myOpModeObjectMap.put(iter.next(),
								 myPrimaryCriteria.getClass());
		
		mySecondaryCriteria.setOperationModeMap(locale);
		operationMap = mySecondaryCriteria.getOperationModeMap();
		iter = operationMap.keySet().iterator();
		while (iter.hasNext())
			myOpModeObjectMap.put(iter.next(),
					 			mySecondaryCriteria.getClass());
		
		// A new map replaces the inherited one on each call. Because the secondary's entries are
		// added second, they overwrite any primary entry with the same key.
		myOperationModeMap = new HashMap();
		myOperationModeMap.putAll(myPrimaryCriteria.getOperationModeMap());
		myOperationModeMap.putAll(mySecondaryCriteria.getOperationModeMap());
	}
	
	public CriteriaDataObject getPrimitiveObject()
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria;
		else
			return mySecondaryCriteria;
	}
	
	public String getIncludeWhereString(Locale localeToUse)
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.getIncludeWhereString(localeToUse);
		else
			return mySecondaryCriteria.getIncludeWhereString(localeToUse);
	}

	public String getExcludeWhereString(Locale localeToUse)
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.getExcludeWhereString(localeToUse);
		else
			return mySecondaryCriteria.getExcludeWhereString(localeToUse);
	}

	public String toString()
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.toString();
		else
			return mySecondaryCriteria.toString();
	}

	/**
	 * opMode is a label key, and a label missing from the merged map returns null. A known label
	 * is routed by whether its mode object is a value in the primary's map.
	 */
	public CriteriaInputType getInputType(String opMode)
	{
		CriteriaInputType	inputType = null;
		
		OperationMode mode = (OperationMode)myOperationModeMap.get(opMode);
		if (mode != null)
		{
			Map operationModeMap = myPrimaryCriteria.getOperationModeMap();
			if (operationModeMap.containsValue(mode))
				inputType = myPrimaryCriteria.getInputType(opMode);
			else
				inputType = mySecondaryCriteria.getInputType(opMode);
		}
		return inputType;
	}
	
	public boolean isResolved()
	{		
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.isResolved();
		else
			return mySecondaryCriteria.isResolved();
	}
	
	public List getUnresolvedCriteriaValueList()
	{
		List	unresolvedList;
		
		if (myPrimaryCriteria.isActive())
			unresolvedList = myPrimaryCriteria.getUnresolvedCriteriaValueList();
		else
			unresolvedList = mySecondaryCriteria.getUnresolvedCriteriaValueList();
		
		return unresolvedList;
	}
	
	
	/**
	 * Resolve the request of the active criteria into a set of raw criteria
	 * or generate error during the attempt.
	 * 
	 *  @param user The user who created this request 
	 *  @param locale User's Locale
	 *  @throws InvalidQueryException There was a problem with this query
	 */
	public void resolveCriteriaValueList(MxUser user, Locale locale) throws InvalidQueryException
	{
		// The wrapper's myForceCriteriaValue is copied into the active delegate before resolving,
		// so a value set on the wrapper takes effect there.
		if (myPrimaryCriteria.isActive())
		{
			myPrimaryCriteria.setForceCriteriaValue(myForceCriteriaValue);
			myPrimaryCriteria.resolveCriteriaValueList(user, locale);
		}
		else
		{
			mySecondaryCriteria.setForceCriteriaValue(myForceCriteriaValue);
			mySecondaryCriteria.resolveCriteriaValueList(user, locale);
		}
	}

	
	public Vector getCriteriaDataValueList()
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.getCriteriaDataValueList();
		else
			return mySecondaryCriteria.getCriteriaDataValueList();
	}
	
	public void setCriteriaDataValueList(Vector criteriaDataValueList)
	{
		if (myPrimaryCriteria.isActive())
			myPrimaryCriteria.setCriteriaDataValueList(criteriaDataValueList);
		else
			mySecondaryCriteria.setCriteriaDataValueList(criteriaDataValueList);
	}
	
	public boolean isHierarchical()
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.isHierarchical();
		else
			return mySecondaryCriteria.isHierarchical();
	}
	
	/**
	 * This isn't perfect. If neither value is set then the active flags
	 * are left unchanged.
	 */
	private void setActiveObject()
	{				
		// The primary is checked first, so when both delegates hold values the primary becomes
		// active.
		List	valueList	= myPrimaryCriteria.getCriteriaDataValueList();
		
		if ((valueList != null) && (valueList.size() > 0))
		{
			myPrimaryCriteria.setActive(true);
			mySecondaryCriteria.setActive(false);
		}
		else
		{
			valueList	= mySecondaryCriteria.getCriteriaDataValueList();
			
			if ((valueList != null) && (valueList.size() > 0))
			{
				mySecondaryCriteria.setActive(true);
				myPrimaryCriteria.setActive(false);
			}
		}
	}
	
	/**
	 * When the user selects a particular command operation we often need to 
	 * know which object instance of our wrapper should be active. 
	 *  
	 * @param modeLabel The operation mode key used to look up the object
	 */
	public void setActiveObject(String modeLabel)
	{		
		// A label not yet in the map gives null, which fails the class comparison, so the
		// secondary becomes active.
		Class	activeObject = (Class)myOpModeObjectMap.get(modeLabel);
		
		if (activeObject == myPrimaryCriteria.getClass())
		{
			myPrimaryCriteria.setActive(true);
			mySecondaryCriteria.setActive(false);
		}
		else
		{
			myPrimaryCriteria.setActive(false);
			mySecondaryCriteria.setActive(true);
		}
	}
	
	/**
	 * Unlike the label overload, a class that matches neither delegate leaves both active flags
	 * unchanged.
	 */
	public void setActiveObject(Class	criteriaClass)
	{		
		if (criteriaClass == myPrimaryCriteria.getClass())
		{
			myPrimaryCriteria.setActive(true);
			mySecondaryCriteria.setActive(false);
		}
		else
			if (criteriaClass == mySecondaryCriteria.getClass())
			{
				myPrimaryCriteria.setActive(false);
				mySecondaryCriteria.setActive(true);
			}
	}
		
	public Map getSelectionMap()
	{
		Map	selectionMap;
		
		if (myPrimaryCriteria.isActive())
			selectionMap = myPrimaryCriteria.getSelectionMap();
		else
			selectionMap = mySecondaryCriteria.getSelectionMap();
		
		return selectionMap;
	}
	
	public Map getSelectionMap(Object	tagID)
	{
		Map	selectionMap;
		
		if (myPrimaryCriteria.isActive())
			selectionMap = myPrimaryCriteria.getSelectionMap(tagID);
		else
			selectionMap = mySecondaryCriteria.getSelectionMap(tagID);
		
		return selectionMap;
	}

	public Object clone()
	{
		// super.clone() copies field references; the delegates are cloned again so the copy does
		// not share them, but myOpModeObjectMap is not re-created and stays shared.
		BaseCriteriaWrapper	object = (BaseCriteriaWrapper)super.clone();
		
		if (myPrimaryCriteria != null)
			object.myPrimaryCriteria	= (CriteriaDataObject)myPrimaryCriteria.clone();
		
		if (mySecondaryCriteria != null)
			object.mySecondaryCriteria	= (CriteriaDataObject)mySecondaryCriteria.clone();
		
		return object;
	}

	public void setAnyValue(boolean anyValue)
	{
		if (myPrimaryCriteria.isActive())
			myPrimaryCriteria.setAnyValue(anyValue);
		else
			mySecondaryCriteria.setAnyValue(anyValue);
	}
	
	public boolean isAnyValue()
	{		
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.isAnyValue();
		else
			return mySecondaryCriteria.isAnyValue();
	}
	
	public List getTagIDListForValue(Object value)
	{
		if (myPrimaryCriteria.isActive())
			return myPrimaryCriteria.getTagIDListForValue(value);
		else
			return mySecondaryCriteria.getTagIDListForValue(value);
	}
}
