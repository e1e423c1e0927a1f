/*
 * Merges criteria so that each name appears in at most one include and one exclude criterion.
 * coalesce groups the input by name and passes each group to coalesceCriteria, which sorts every
 * value into an include or an exclude list and builds fresh criteria through the factory. A value
 * is sorted by its mode from the operation mode map when the map has that mode, and by its
 * criterion's own flag otherwise. Output order follows the hash map's key order, not the input
 * order.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QueryCoalescer
{

	public static List coalesce(List criteriaList, Map operationModeMap,
			CriteriaDataObjectFactory criteriaFactory)
	{
		// Null or empty input is handed back as the same reference, not as a new list.
		if ((null == criteriaList) || (criteriaList.isEmpty()))
			return criteriaList;

		Map criteriaMap = new HashMap();

		int criteriaListSize = criteriaList.size();
		for (int i = 0; i < criteriaListSize; ++i)
		{
			CriteriaDataObject criteria = (CriteriaDataObject)criteriaList.get(i);
			String criteriaName = criteria.getName();
			// Groups criteria by name, keeping input order within each group; the put matters only
			// when the list is new.
			List dupCriteriaList = (List)criteriaMap.get(criteriaName);
			if (null == dupCriteriaList)
				dupCriteriaList = new ArrayList();
			dupCriteriaList.add(criteria);
			criteriaMap.put(criteriaName, dupCriteriaList);
		}

		List coalescedCriteria = new Vector();

		Collection dupListCollection = criteriaMap.keySet();
		Iterator dupListIterator = dupListCollection.iterator();
		while (dupListIterator.hasNext())
		{
			String criteriaName = (String)dupListIterator.next();
			List dupCriteriaList = (List)criteriaMap.get(criteriaName);
			List coalescedDupCriteriaList = coalesceCriteria(criteriaName, dupCriteriaList, operationModeMap,
					criteriaFactory);
			coalescedCriteria.addAll(coalescedDupCriteriaList);
		}

		criteriaList = coalescedCriteria;

		return criteriaList;
	}

	private static List coalesceCriteria(String criteriaName, List uncoalescedCriteriaList, Map operationModeMap,
			CriteriaDataObjectFactory criteriaFactory)
	{
		List coalescedCriteriaList = new ArrayList();

		List includeValueList = new Vector();
		List excludeValueList = new Vector();

		int uncoalescedCriteriaListSize = uncoalescedCriteriaList.size();
		for (int i = 0; i < uncoalescedCriteriaListSize; ++i)
		{
			CriteriaDataObject uncoalescedCriteria = (CriteriaDataObject)uncoalescedCriteriaList.get(i);
			List valueList = uncoalescedCriteria.getCriteriaDataValueList();
			int valueListSize = valueList.size();
			for (int j = 0; j < valueListSize; ++j)
			{
				OperationMode mode = null;
				Object value = valueList.get(j);
				if (value instanceof CriteriaValue)
				{
					CriteriaValue valueObject = (CriteriaValue)value;
					// The mode map is keyed by Integer mode ids. A value that is not a
					// CriteriaValue, or whose mode is absent from the map, falls back to its
					// criterion's include flag.
					Integer modeID = new Integer(valueObject.getMode());
					mode = (OperationMode)operationModeMap.get(modeID);
				}
				if (mode != null)
				{
					if (mode.isInclude())
						includeValueList.add(value);
					else
						excludeValueList.add(value);
				}
				else if (uncoalescedCriteria.getIsIncludeCriteria())
				{
					includeValueList.add(value);
				}
				else {
					excludeValueList.add(value);
				}
			}
		}
		// Example: an include criterion with values a, whose mode maps to exclude, and b, with no
		// mapped mode, gives an include criterion [b] and an exclude criterion [a]. The Vector
		// casts hold because both lists are made as Vectors.
		if (!includeValueList.isEmpty())
		{
			CriteriaDataObject coalescedCriteria = criteriaFactory.getObject(criteriaName);
			coalescedCriteria.setCriteriaDataValueList((Vector)includeValueList);
			coalescedCriteria.setIncludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		if (!excludeValueList.isEmpty())
		{
			CriteriaDataObject coalescedCriteria = criteriaFactory.getObject(criteriaName);
			coalescedCriteria.setCriteriaDataValueList((Vector)excludeValueList);
			coalescedCriteria.setExcludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		// When the group held no values at all, one include criterion is still returned, so the
		// name stays in the output; it is given no value list here.
		if ((includeValueList.isEmpty()) && (excludeValueList.isEmpty()))
		{
			CriteriaDataObject coalescedCriteria = criteriaFactory.getObject(criteriaName);
			coalescedCriteria.setIncludeCriteriaFlag();
			coalescedCriteriaList.add(coalescedCriteria);
		}
		return coalescedCriteriaList;
	}
}
