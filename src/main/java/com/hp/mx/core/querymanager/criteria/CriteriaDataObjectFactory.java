package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds every criteria object loaded for the application, keyed by criteria name. Objects are
 * added through put and then the coalesced table is built once from the full raw table, so
 * createCoalescedTable must run only after all put calls.
 */
public class CriteriaDataObjectFactory implements Serializable
{
    // holds the names of the installed objects that take part in filtering
    private List myFilteredList = new ArrayList();

    // this is the master object lookup table.
    // it contains all the objects installed for the app.
    private Map myTable = new HashMap();

    // this is the secondary master object lookup table.
    // it contains the the collaesced set of objects installed for the app.
    // it's the object returned for a given name
    private Map myCoalescedTable = new HashMap();

    // this is a table to lookup the names of the installed objects
    // given objects class names. Used to find siblings.
    private Map myNameByClassTable = new HashMap();

    /**
     * Finds a CriteriaDataObject by looking up the name of the object in the factory.
     * Find the object given a name.
     *
     * It does not find the 'derived' objects. Only those directly
     * listed in the database. The Device Views version may be useable
     * in most functions that need to find specific objects.
     *
     * @param criteriaName - the name of the criteria. This name must be unique.
     * @return CriteriaDataObject. The object of the desired criteria.
     */
    public CriteriaDataObject getObject(String criteriaName)
    {
        assert(criteriaName != null);
        // Callers get a clone, so changes they make to the returned object do not reach the stored
        // prototype; a missing name returns null.
        CriteriaDataObject temp = (CriteriaDataObject)myTable.get(criteriaName);
        if( temp != null )
            return (CriteriaDataObject)temp.clone();
        return temp;
    }
    
    /**
     * Finds a CriteriaDataObject by looking up the name of the object in the factory.
     * Find the object given a name.
     *
     * It does not find the 'derived' objects. Only those directly
     * listed in the database. The Device Views version may be useable
     * in most functions that need to find specific objects.
     *
     * @param criteriaName - the name of the criteria. This name must be unique.
     * @return CriteriaDataObject. The object of the desired criteria.
     */
    public CriteriaDataObject getObjectFromCoalesced(String criteriaName)
    {
        assert(criteriaName != null);
        // Same lookup as getObject, but against the coalesced table, where a wrapper may stand in
        // for an object under its name.
        CriteriaDataObject temp = (CriteriaDataObject)myCoalescedTable.get(criteriaName);
        if( temp != null )
            return (CriteriaDataObject)temp.clone();
        return temp;
    }

    /**
     * Returns the criteria names, unfiltered, of all criteria installed in the factory.
     * 
     * @return List. Of names.
     */
    public List getCriteriaNameList()
    {
        // A new list is returned, so callers can change it without touching the table; order
        // follows the HashMap and is not stable.
        return new ArrayList( myTable.keySet() );
    }

    /**
     * Returns the criteria names of all the criteria of a given type
     * installed in the factory.
     *
     * @param criteriaType - type set in QueryType
     * @return List. Of names.
     */
    public List getCriteriaNameListByType(int criteriaType)
    {
        List returnNameList = new ArrayList();
        Collection objectList = myTable.values();
        Iterator iter = objectList.iterator();
        while( iter.hasNext() )
        {
            CriteriaDataObject object = (CriteriaDataObject)iter.next();
            if( object.getQueryType() == criteriaType )
                returnNameList.add( object.getName() );
        }
        return returnNameList;
    }

    /**
     * Returns the criteria names of all the criteria of a given type
     * installed in the factory. Requires the name to be in the filtered list.
     *
     * @param criteriaType - type set in QueryType
     * @return List. Of names.
     */
    public List getFilteredNameListByType(int criteriaType)
    {
        // A name must match the type and also be in the filtered list, so the 'all' criteria
        // objects added in put are never returned here.
        List returnNameList = new ArrayList();
        Collection objectList = myTable.values();
        Iterator iter = objectList.iterator();
        while( iter.hasNext() )
        {
            CriteriaDataObject object = (CriteriaDataObject)iter.next();
            String objectName = object.getName();
            if( object.getQueryType() == criteriaType )
                if( myFilteredList.contains( objectName ) == true )
                    returnNameList.add( objectName );
        }
        return returnNameList;
    }
    
    /**
     * Returns the criteria names of all the criteria of a given type
     * installed in the factory. Requires the name to be in the filtered list.
     * Note. This uses the coalesced table as the source of the objects.
     * 
     * @param criteriaType - type set in QueryType
     * @return List. Of names.
     */
    public List getFilteredNameListByTypeFromCoalesced(int criteriaType)
    {
        List returnNameList = new ArrayList();
        Collection objectList = myCoalescedTable.values();
        Iterator iter = objectList.iterator();
        while( iter.hasNext() )
        {
            CriteriaDataObject object = (CriteriaDataObject)iter.next();
            if( object.getQueryType() == criteriaType )
                if( myFilteredList.contains( object.getName() ) == true )
                    returnNameList.add( object.getName() );
        }
        return returnNameList;
    }

    /**
     * Used with the query manager for the Network and IT views. <p>
     * Handle the situation where sometimes we need to do filters
     * on events. There is not a one to one correspondence
     * between Event and device <p>
     * Sometimes we do an aggregation first, and then need to do
     * a query filter on the aggregated queries. This is the
     * subset of filter names that need to be handled this way.
     * Returns them in "precedence" order.
     * 
     * @return List.
     */
    public List getActionOnEventsCriteriaNameList()
    {
        // The order of these three names is the precedence order callers rely on, so new names
        // must be inserted at their intended rank.
        List returnNameList = new ArrayList();
        returnNameList.add("CriteriaByEventSeverity");
        returnNameList.add("CriteriaByEventType");
        returnNameList.add("CriteriaByAssignee");
        return returnNameList;
    }

    /**
     * Returns the number of objects installed in the factory.
     * 
     * @return int. How many objects there are.
     */
    public int count()
    {
        return myTable.size();
    }

    /**
     * Put an object in the factory. This add's it to the
     * raw table and records its name by class for sibling lookup.
     * 
     * @param name String.
     * @param object CriteriaDataObject.
     */
    void put(String name, CriteriaDataObject object)
    {
        // A duplicate name replaces the earlier object in the table, but the filtered list is a
        // List and keeps a second copy of the name.
        myTable.put(name, object);
        // Don't put the 'all' criteria objects in the filtered list.
        if( (object instanceof AllClusterCriteria) == false 
            && (object instanceof AllDeviceCriteria) == false
            && (object instanceof AllEventTypeCriteria) == false 
            && (object instanceof AllServiceEventTypeCriteria) == false)
        {
            myFilteredList.add( object.getName() );
        }
        // Only one name is kept per class; if two rows use the same class, the later one wins the
        // sibling lookup.
        myNameByClassTable.put(object.getClass(), name);
    }

    /**
     * Here the strategy is to find those objects in the factory
     * that are associated with wrappers. If we already have the
     * primary object that wrapper references, we don't need
     * the wrapper object. Only the primary object is necessary.
     * However if we have the wrapper alone, we should use it
     * in place of the secondary object that it represents.
     */
    void createCoalescedTable()
    {
        // Each wrapper is kept only if nothing is yet stored under its primary name. Because
        // HashMap order is arbitrary, the outcome can depend on whether the primary object is seen
        // before or after its wrapper.
        Iterator iter = myTable.keySet().iterator();
        while( iter.hasNext() )
        {
            CriteriaDataObject object = (CriteriaDataObject)myTable.get(iter.next());
            CriteriaWrapper wrapper = createWrapper(object);
            if( wrapper != null )
            {
                // This is a wrapper. Is the primary object
                // in the table, as the name of the wrapper-ed object,
                // already?
                String primaryName = wrapper.getPrimaryName();
                Object wrapperObject = myCoalescedTable.get(primaryName);
                if( null == wrapperObject)
                {
                    // get the name of the wrapper. this should be the primary object name.
                    String wrapperName = ((CriteriaDataObject)wrapper).getName();
                    // The wrapper is stored under its own name, not under primaryName, so the
                    // check above only finds a primary object stored under that same name.
                    myCoalescedTable.put(wrapperName, wrapper);
                }
            }
            else
            {
                // This is either a wrapper for a non-exist object, or not a wrapper ...
                // so put the object into the lookup.
                myCoalescedTable.put(object.getName(), object);
            }
        }
    }

    /**
     * Given an object look for a wrapper-ed object that represent the associated class.
     * The factory table must be fully populated, so this cannot be called during
     * database file loading. Only when the table is fully filled.
     * 
     * @param criteria
     * @return CriteriaWrapper.
     */
    public CriteriaWrapper createWrapper(CriteriaDataObject criteria)
    {
        assert(criteria != null);

        // A null wrapper means the object is not a wrapper. The caller then stores the object
        // itself.
        CriteriaWrapper wrapper = criteria.getWrapper();
        if( wrapper != null )
        {
            // This is a wrapper. Find it's sibling, the thing it wraps.
            Class sibling = criteria.getSibling();
            if( sibling != null )
            {
                String siblingName = (String)myNameByClassTable.get(sibling);
                // Returning null when the sibling class was never loaded makes
                // createCoalescedTable store the object itself instead of the wrapper.
                if( siblingName == null)
                {
                    return null;
                }

                CriteriaDataObject siblingObject = (CriteriaDataObject)myTable.get(siblingName);
                // The table must be fully loaded before this call, or the sibling name may not be
                // found yet.
                wrapper.setCriteria(siblingObject);
            }
        }
        return wrapper;
    }
}
