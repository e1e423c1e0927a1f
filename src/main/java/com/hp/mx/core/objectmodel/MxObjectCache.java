package com.hp.mx.core.objectmodel;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspWriter;

/**
 * This class represents a cache of MxObjects, indexed by GUID and by name.
 *
 */
public class MxObjectCache
{
    private static final String TRACER_NAME = "MxObjectCache";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /** map indexed by GUID. */
    private Map myGUIDObjectCache;

    /** map indexed by Name. */
    private Map myNameObjectCache;

    /**
     * Constructor.
     */
    public MxObjectCache(int initialSize)
    {
        final String METHOD_NAME = "MxObjectCache(int)";
        DEBUG.enter(METHOD_NAME);

        // The two maps hold the same objects under different keys, and every change must update
        // both so they stay in step.
        myGUIDObjectCache = new HashMap(initialSize);
        myNameObjectCache = new HashMap(initialSize);

        DEBUG.exit(METHOD_NAME);
    }

    /***************************************************************************
     * Adds the given object to the cache.
     *
     * @param object is the object to add to the cache.
     */
    public void add(MxObject object)
    {
        final String METHOD_NAME = "add(MxObject)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Adding object: " + object.getObjectName());
        // An existing entry with the same GUID or the same name is replaced in that map only; the
        // old entry under its other key stays.
        myGUIDObjectCache.put(object.getGUID(), object);
        myNameObjectCache.put(object.getObjectName(), object);

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Gets a clone of the object identified by the given MxObjectName.
     *
     * @param name is the MxObjectName of the object
     * @return the object identified by the given MxObjectName.
     */
    public MxObject get(MxObjectName name) {
        final String METHOD_NAME = "get(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert name != null;

        MxObject result = null;
        MxObject object = (MxObject)myNameObjectCache.get(name);
        if (null != object) {
            // Returns a clone so the caller can change the result without changing the cached
            // object.
            result = (MxObject)(object.clone());
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /***************************************************************************
     * Gets the object identified by the given MxObjectName.  This is not a clone
     * so it should be treated as a read only object.
     *
     * @param name is the MxObjectName of the object
     * @return the object identified by the given MxObjectName.
     */
    public MxObject getReadOnly(MxObjectName name)
    {
        // The trace name is the same one get(MxObjectName) uses, so both methods show up alike in
        // the trace.
        final String METHOD_NAME = "get(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert name != null;

        MxObject result = null;
        // Returns the cached instance itself; a change made by the caller, such as a rename,
        // changes the cache and can break the name map's keys.
        result = (MxObject)myNameObjectCache.get(name);

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /**
     * Gets a clone of the object identified by the given MxGUID.
     *
     * @param guid is the MxGUID of the object
     * @return the object identified by the given MxGUID.
     */
    public MxObject get(MxGUID guid) {
        final String METHOD_NAME = "get(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        MxObject result = null;
        MxObject object = (MxObject)myGUIDObjectCache.get(guid);
        if (null != object) {
            result = (MxObject)(object.clone());
        }

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /***************************************************************************
     * Gets the object identified by the given MxGUID and returns the actual object
     * in the cache.  It should be treated as a read only object.
     *
     * @param guid is the MxGUID of the object
     * @return the object identified by the given MxGUID.
     */
    public MxObject getReadOnly(MxGUID guid)
    {
        // The trace name is the same one get(MxGUID) uses.
        final String METHOD_NAME = "get(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        MxObject result = null;
        result = (MxObject)myGUIDObjectCache.get(guid);

        DEBUG.exit(METHOD_NAME);
        return result;
    }

    /***************************************************************************
     * Replaces the cached object having the same GUID with the given object.
     * Assumes that the object exists.
     *
     * @param object is the object with the new attributes to update.
     */
    public void modify(MxObject object)
    {
        final String METHOD_NAME = "modify(MxObject)";
        DEBUG.enter(METHOD_NAME);
        // Throws NullPointerException if no object with this GUID is cached; the caller must make
        // sure one exists.
        MxObject oldObject = (MxObject)myGUIDObjectCache.get(object.getGUID());
        DEBUG.log("Modifying object: " + oldObject.getObjectName());
        myGUIDObjectCache.put(object.getGUID(), object);
        // The old name is removed before the new one is put, so a rename does not leave a stale
        // name key, and an unchanged name is still mapped.
        myNameObjectCache.remove(oldObject.getObjectName());
        myNameObjectCache.put(object.getObjectName(), object);
        DEBUG.exit(METHOD_NAME);
    }

    /***************************************************************************
     * Removes the object from the two maps.
     *
     * @param object is the object to remove from the cache.
     */
    public void remove(MxObject object)
    {
        final String METHOD_NAME = "remove(MxObject)";
        DEBUG.enter(METHOD_NAME);

        // Removes by GUID first; the removed entry gives the name it was stored under, which can
        // differ from the argument's current name.
        MxObject oldObject = (MxObject)myGUIDObjectCache.remove(object.getGUID());
        // we may be removing a deleted object, which has
        // already been removed from the name cache
        if (object.getObjectName() != null) {
            // Removes by the argument's current name as well, in case that name is a separate key
            // in the name map.
            myNameObjectCache.remove(object.getObjectName());
        }
        DEBUG.log("Removing object: ");

        if(oldObject != null)
            myNameObjectCache.remove(oldObject.getObjectName());
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Determines if the MxObjectName is already known by the cache.
     *
     * @param name is the MxObjectName to check
     * @return true if the MxObjectName is already known by the cache.
     */
    public boolean isDefined(MxObjectName name)
    {
        final String METHOD_NAME = "isDefined(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        boolean results = myNameObjectCache.containsKey(name);

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Determines if the MxGUID is already known by the cache.
     *
     * @param guid is the MxGUID to check
     * @return true if the MxGUID is already known by the cache.
     */
    public boolean isDefined(MxGUID guid)
    {
        final String METHOD_NAME = "isDefined(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        boolean results = myGUIDObjectCache.containsKey(guid);

        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * Returns a list of all the MxObjectNames known by this cache.
     *
     * @return a list of all the MxObjectNames known by this cache.
     */
    public List listObjectNames()
    {
        final String METHOD_NAME = "listObjectNames()";
        DEBUG.enter(METHOD_NAME);

        List nameList = new ArrayList(myNameObjectCache.keySet());

        DEBUG.exit(METHOD_NAME);
        return nameList;
    }

    /**
     * Returns a list of all the objects in this cache.
     *
     * @return a list of all the objects in this cache.
     */
    public List listObjects()
    {
        final String METHOD_NAME = "listObjects()";
        DEBUG.enter(METHOD_NAME);

        List objectList = new ArrayList(myGUIDObjectCache.values());

        DEBUG.exit(METHOD_NAME);
        return objectList;
        }
    /**
     * Returns the number of items that are known by this cache.
     */
    public int count()
    {
        // Counts entries in the name map, which can differ from the GUID map count if the two maps
        // drift apart.
        return myNameObjectCache.size();
    }

    /**
     * Writes the name map (type 1) or the GUID map (type 2) as HTML table rows.
     */
    public void getNodeHash(int type, JspWriter out)
    {
        // Any type other than 1 or 2 writes nothing.
        switch (type)
        {
            case 1:
                convertHashToHtml(myNameObjectCache, out);
                break;
            case 2:
                convertHashToHtml(myGUIDObjectCache, out);
                break;
        }
    }

    protected void convertHashToHtml(Map h, JspWriter out)
    {

        Set hKeys = h.keySet();
        try
        {
            out.write("<tr><td>count is </td><td>");
            // Each map's size is written first, so the two maps' counts can be compared on the
            // page.
            out.write(""+h.size());
            out.write("</td></tr>");
        }
        catch (IOException ex1)
        {
        }

        // Ok, create our string
        Iterator iter = hKeys.iterator();
        while (iter.hasNext())
        {
            Object keyObj = iter.next();
            MxObject d = (MxObject)h.get(keyObj);
            try
            {
                out.write("<tr><td>");
                // Keys and values are written as-is with no HTML escaping.
                out.write(keyObj.toString());
                out.write("</td><td>");
                if(d instanceof MxNode)
                {
                    out.write(((MxNode)d).getDebugString());
                }
                else
                {
                    // Throws NullPointerException on a null value; the catch below skips that row.
                    out.write(d.toString());
                }
                out.write("</td></tr>");
            }
            catch (Exception ex)
            {
            }
        }
    }
}
