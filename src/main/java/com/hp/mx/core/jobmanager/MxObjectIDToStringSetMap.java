/*
 * Keeps a two-way mapping between object IDs and sets of strings. One map goes from each ID to its
 * strings, and a reverse map goes from each string to its ID. add and remove update both maps
 * together, and the read methods hand out unmodifiable views.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Note this class is NOT thread safe.
 */
public class MxObjectIDToStringSetMap
{
    private Map myKeyMap;
    private Map myValueMap;

    private static final MxTracer DEBUG =
        new MxTracer(MxObjectIDToStringSetMap.class);

    private static final int INITIAL_SET_SIZE = 10;

    public MxObjectIDToStringSetMap()
    {
        myKeyMap = new HashMap();
        myValueMap = new HashMap();
    }

    public MxObjectIDToStringSetMap(int initialSize)
    {
        myKeyMap = new HashMap(initialSize);
        myValueMap = new HashMap(initialSize);
    }

    public void clear()
    {
        myKeyMap.clear();
        myValueMap.clear();
    }

    public Set get(MxObjectID key)
    {
        Set result = (Set)myKeyMap.get(key);
        // A missing ID returns null rather than an empty set.
        if (result != null)
            result = Collections.unmodifiableSet(result);
        return result;
    }

    public MxObjectID get(String value) 
    {
        return (MxObjectID)myValueMap.get(value);
    }

    public void add(MxObjectID key, String value)
    {
        Set set = (Set)myKeyMap.get(key);

        if (set == null)
        {
            set = new HashSet(INITIAL_SET_SIZE);
            myKeyMap.put(key , set);
        }
        
        set.add(value);

        // Adding a string already held under another ID re-points the reverse map to the new ID,
        // while the earlier ID's set still lists it.
        myValueMap.put(value, key);
    }

    public Set keySet()
    {
        Set set = myKeyMap.keySet();

        // The view is read-only but reflects later adds and removes.
        return Collections.unmodifiableSet(set);
    }

    public void remove(String value)
    {
        MxObjectID key = (MxObjectID)myValueMap.remove(value);
        if (key != null)
        {
            Set set = (Set)myKeyMap.get(key);
            if (set != null)
            {
                set.remove(value);
                // An ID is dropped once its last string is removed, so keySet lists no ID with an
                // empty set.
                if (set.isEmpty())
                {
                    myKeyMap.remove(key);
                }
            }
        }
    }
}
