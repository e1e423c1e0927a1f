package com.hp.mx.core.objectmodel;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.repository.MxPersistentDataManagerIfc;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract class that defines a base class for object managers.
 */
public abstract class MxObjectManager implements MxEventNotifier, MxEventType_t.Values
{
    private static final String TRACER_NAME = "MxObjectManager";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
    // Hashtable between objects' GUID and ObjectID
    private static Map ourObjectIDMap = new Hashtable();
    
    /**
     * The flag is static, so it is shared by all managers. It holds whatever
     * initializeRepositoryFlag read.
     */
    protected static boolean ourDebugRepositoryDisabled = false;
    protected MxPersistentDataManagerIfc        myRepository;
    protected MxObjectCache                     myObjectCache;
    private   MxThreadedEventSupport            myEventDispatcher = new MxThreadedEventSupport();

    /**
     * Looks up an object id from GUID.
     * @param id GUID
     * @return The object id if it exists otherwise it returns null
     */
     public static MxObjectID getObjectID(MxGUID id)
    {
        assert (id != null);
        return (MxObjectID)(ourObjectIDMap.get(id));
    }
   
    public static MxObjectName getObjectName(MxGUID id)
    {   
        final String METHOD_NAME = "getObjectName(MxGUID)";
        DEBUG.enter(METHOD_NAME);
        assert id != null;
        MxObjectName objectName = null;

        // getObjectID reads the map without this lock. Hashtable's own locking keeps single reads
        // consistent, but this block also keeps the get-then-getObjectName pair atomic.
        synchronized (ourObjectIDMap)
        {
            MxObjectID objectID = (MxObjectID)ourObjectIDMap.get(id);
            if (objectID != null)
            {
                objectName = objectID.getObjectName();
            }
        }
        DEBUG.exit(METHOD_NAME);
      
        return objectName;
        
    }
    /**
     * 
     * @param listener
     * @see com.hp.mx.core.event.MxEventNotifier#addListener(com.hp.mx.core.event.MxEventListener)
     */
    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);
        assert( listener != null );
        
        myEventDispatcher.addListener(listener);
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * 
     * @param listener
     * @see com.hp.mx.core.event.MxEventNotifier#removeListener(com.hp.mx.core.event.MxEventListener)
     */
    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);
        assert( listener != null );
        
        myEventDispatcher.removeListener(listener);
        
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void dispatchEvent( MxEventType_t eventType, Object payload )
    {
        final String METHOD_NAME = "dispatchEvent(MxEventType_t,Object)";
        DEBUG.enter(METHOD_NAME);
 
        MxEvent event = new MxEvent( this, eventType, payload );
        // Listeners get the event through the threaded dispatcher after the cache lock has been
        // released by the callers.
        myEventDispatcher.dispatchEvent(event);
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Used to determine whether to actually read/write the repository (through
     * the persistent data manager) or only to the local cache.
     *
     * @return True if the repository should not be read/write/cached. False,
     * otherwise.
     */
    protected static boolean isDebugRepositoryDisabled()
    {
        return ourDebugRepositoryDisabled;
    } // isDebugRepositoryDisabled


    /**
     * The flag is read once, when the class loads, and changes to the property later have no
     * effect.
     */
    static
    {
        initializeRepositoryFlag();
    } // End static


    /**
     * Reads the MX_DEBUG_REPOSITORY_DISABLED server property; a value of "1"
     * disables the repository.
     */
    private static void initializeRepositoryFlag()
    {
        final String METHOD_NAME = "initializeRepositoryFlag";
        DEBUG.enter(METHOD_NAME);

        // The flag is reset to false first, so an unreadable property or any value other than "1"
        // leaves the repository enabled.
        ourDebugRepositoryDisabled = false;

        try
        {
            MxServerProperty serverProperties = new MxServerProperty();

            String value =
                serverProperties.getProperty(
                    "MX_DEBUG_REPOSITORY_DISABLED");

            if (value != null)
            {
                if (value.equals("1"))
                {
                    ourDebugRepositoryDisabled = true;
                }
            }
        }
        catch (Exception ex)
        {
            DEBUG.log("Could not read properties file");
            DEBUG.exception(ex);
        }

        DEBUG.log(
            new StringBuffer()
                .append("DEBUG_REPOSITORY_FLAG: ")
                .append(ourDebugRepositoryDisabled)
                .toString());

        DEBUG.exit(METHOD_NAME);

    } // initializeRepositoryFlag



    /**
     * Adds an object to the cache and repository if the object is NOT present
     * (GUID is version tracked)
     *
     * @param obj The object to be added.
     */
    public void add(MxObject obj)
        throws MxDuplicateObjectException, MxPersistentDataException
    {
        final String METHOD_NAME = "add(MxObject)";
        DEBUG.enter(METHOD_NAME);

        assert (obj != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Adding object named: ")
                .append(obj.getObjectName())
                .toString());

        // version tracking prepare
        prepareForAdd(obj);

        // add to repository and objectcache in one single transaction
        synchronized(myObjectCache)
        {
            addToRepository(obj);
            addToLocalCache(obj);
        }

        dispatchEvent(OBJECT_ADDED_EVENT,obj);
        
        DEBUG.exit(METHOD_NAME);

    } // add

    
    /**
     * Modifies an object in both cache and repository (GUID is version tracked)
     *
     * @param obj Object to be updated
     * @throws MxUndefinedObjectException
     * @throws MxInvalidObjectException
     * @throws MxInvalidOperationException
     * @throws MxPersistentDataException
     */
    public void modify(MxObject obj)
        throws
        MxUndefinedObjectException,
        MxInvalidObjectException,
        MxInvalidOperationException,
        MxPersistentDataException
    {
        final String METHOD_NAME = "modify()";
        DEBUG.enter(METHOD_NAME);

        assert (obj != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Modifying object : ")
                .append(obj.getObjectName())
                .toString());

        // synchronized cache and repository modification
        synchronized(myObjectCache)
        {
            // This runs inside the cache lock so the old object it returns cannot change or vanish
            // before the repository and cache are updated.
            MxObject myoldobject = prepareForModify(obj);
            // verifyModifyable is handed the cached object's ID, not the caller's ID, because the
            // caller's object may carry only a name.
            verifyModifyable (myoldobject.getObjectID());


            // in repository
            modifyInRepository(obj);
            
            // in local caches
            MxObjectID oldID     = myoldobject.getObjectID();
            // The old ID object is reused and given to the new object, so the same ID instance
            // stays in the GUID map after a rename.
            modifyInLocalCache(obj, oldID);           

        }
        dispatchEvent(OBJECT_MODIFIED_EVENT,obj);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Modifies an object in both cache and repository 
     * without calling verifyModifyable.
     *
     * @param obj Object to be updated
     * @throws MxUndefinedObjectException
     * @throws MxInvalidObjectException
     * @throws MxPersistentDataException
     */
    public void unconditionallyModify(MxObject obj)
        throws  MxUndefinedObjectException,
                MxInvalidObjectException,
                MxPersistentDataException
    {
        final String METHOD_NAME = "unconditionalModify()";
        DEBUG.enter(METHOD_NAME);

        assert (obj != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Modifying object : ")
                .append(obj.getObjectName())
                .toString());

        // synchronized cache and repository modification
        synchronized(myObjectCache)
        {
            // This path skips verifyModifyable, so subclass checks on modification do not apply
            // here.
            MxObject myoldobject = prepareForModify(obj);
            
            // in repository
            modifyInRepository(obj);
            
            // in local caches
            MxObjectID oldID     = myoldobject.getObjectID();
            modifyInLocalCache(obj, oldID);           

        }
        dispatchEvent(OBJECT_MODIFIED_EVENT,obj);
        DEBUG.exit(METHOD_NAME);
    }
    /**
     * Reads an object from the object name (return a duplicated clone object)
     * 
     *
     * @param name Name of for the desired object.
     *
     * @return The desired object, or null if it does not exist.
     */
    public MxObject readObject(MxObjectName name)
    {
        final String METHOD_NAME = "read(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert (name != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Reading object: ")
                .append(name)
                .toString());

        MxObject toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.get(name);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }

    /**
     * Reads an object from the object name without cloning it.
     * 
     *
     * @param name Name of for the desired object.
     *
     * @return The desired object, or null if it does not exist.
     */
    public MxObject readObjectNoClone(MxObjectName name)
    {
        final String METHOD_NAME = "read(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert (name != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Reading object: ")
                .append(name)
                .toString());

        MxObject toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.getReadOnly(name);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }

    /**
     * Reads an object from the GUID (return a duplicated clone object)
     * 
     * @return null if the object does not exist.
     */
    public MxObject readObject(MxGUID guid)
    {
        final String METHOD_NAME = "readObject(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        assert (guid != null);
        assert (myObjectCache != null);

        MxObject toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.get(guid);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }
    /**
     * Reads an object from the GUID without cloning it.
     * 
     * @return null if the object does not exist.
     */
    public MxObject readObjectNoClone(MxGUID guid)
    {
        final String METHOD_NAME = "readObjectNoClone(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        assert (guid != null);
        assert (myObjectCache != null);

        MxObject toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.getReadOnly(guid);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }
    
    /**
     * Reads an object from the object id.
     * One of the following will be used in order:
     *  1. The guid set in the object ID
     *  2. The object name
     *  Resultant object will be a clone.
     *
     * @param objectID The ID of the desired object.
     *
     * @return The desired object.
     *
     * @throws MxUndefinedObjectException
     */
    public MxObject readObject(MxObjectID objectID)
        throws MxUndefinedObjectException
    {
        final String METHOD_NAME = "readObject(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (objectID != null);
        
        MxObject object = null;
        MxGUID guid = objectID.getGUID();
        
        // A GUID always takes precedence over the name. A name is never consulted when a GUID is
        // present, even if the GUID lookup fails.
        if (null != guid)
        {
            // For versioned objects
            object = readObject(guid);
        }
        else
        {
            // For non-versioned objects
            MxObjectName name = objectID.getObjectName();
            if (null != name)
            {
                object = readObject(name);
            }
        }
        
       // This is reached when there is neither a GUID nor a name, as well as when the lookup
       // misses.
       if(null == object)
        {
            // we haven't found it
            MxUndefinedObjectException e = new MxUndefinedObjectException(objectID);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit(METHOD_NAME);
        
        return object;
    }

    /**
     * Reads an object from the object id without cloning it.
     * One of the following will be used in order:
     *  1. The guid set in the object ID
     *  2. The object name
     *
     * @param objectID The ID of the desired object.
     *
     * @return The desired object.
     *
     * @throws MxUndefinedObjectException
     */
        
    public MxObject readObjectNoClone(MxObjectID objectID)
    throws MxUndefinedObjectException
    {
    final String METHOD_NAME = "readObjectNoClone(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    assert (objectID != null);
    
    MxObject object = null;
    MxGUID guid = objectID.getGUID();
    
    if (null != guid)
    {
        // For versioned objects
        object = readObjectNoClone(guid);
    }
    else
    {
        // For non-versioned objects
        MxObjectName name = objectID.getObjectName();
        if (null != name)
        {
            object = readObjectNoClone(name);
        }
    }
    
   if(null == object)
    {
        // we haven't found it
        MxUndefinedObjectException e = new MxUndefinedObjectException(objectID);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
    
    return object;
    }
    
    
    /**
     * Reads an object from the local cache by a GUID built from the template and key.
     *
     * @param obj The desired object template.
     * @param key The desired object key.
     *
     * @return The desired object.
     *
     * @throws MxUndefinedObjectException
     */
    public MxObject readObject(MxObject obj, int key)
        throws MxUndefinedObjectException
    {
        final String METHOD_NAME = "readObject(MxObject,int)";
        DEBUG.enter(METHOD_NAME);

        assert (obj != null);

        // The GUID is built from the template and key. This is a lookup only, and the template
        // object itself is not read or changed.
        MxGUID guid = MxGUID.getNewInstance(obj,key);
        obj = readObject(guid);
        
        if(null != obj)
        {
            DEBUG.exit(METHOD_NAME);
        }
        else
        {
            // we haven't found it
            MxUndefinedObjectException e = new MxUndefinedObjectException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        return obj;
    }


    /**
     * Finds out if an object is defined in the local cache.
     *
     * @param name The desired object name.
     *
     * @return True, if a given object is defined. False,
     * if an object is not defined.
     */
    public boolean isDefined(MxObjectName name)
    {
        final String METHOD_NAME = "isDefined(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert (name != null);
        assert (myObjectCache != null);

        boolean toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.isDefined(name);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }

    /**
     * Finds out if an object is defined in the local cache.
     *
     * @param guid The desired object guid.
     *
     * @return True, if a given object is defined. False,
     * if an object is not defined.
     */
    public boolean isDefined(MxGUID guid)
    {
        final String METHOD_NAME = "isDefined(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        assert (guid != null);
        assert (myObjectCache != null);

        boolean toReturn;

        synchronized(myObjectCache)
        {
            toReturn = myObjectCache.isDefined(guid);
        }

        DEBUG.exit(METHOD_NAME);
        return toReturn;

    }
    
    /**
     * Removes an object from the repository and from the cache.
     *
     * @param name The name of the object to be removed.
     *
     * @throws MxPersistentDataException
     * @throws MxUndefinedObjectException
     * @throws MxInvalidOperationException
     */
    public void remove(MxObjectName name)
        throws  MxUndefinedObjectException,
                MxPersistentDataException,
                MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxObjectName)";
        DEBUG.enter(METHOD_NAME);

        assert (name != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Removing: ")
                .append(name)
                .toString());

        // A cloned copy is read and then removed, so the cache must match objects by value or key,
        // not by identity.
        MxObject objectToRemove = readObject(name);

        if (null != objectToRemove)
        {
            remove(objectToRemove);
            DEBUG.exit(METHOD_NAME);
            return;
        }

        // We shouldn't get this far if the object was in the cache/repository.
        MxUndefinedObjectException e = new MxUndefinedObjectException();
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;

    }
    /**
     * Removes an object from the repository and from the cache.
     *
     * @param guid The GUID of the object to be removed.
     *
     * @throws MxPersistentDataException
     * @throws MxUndefinedObjectException
     * @throws MxInvalidOperationException
     */
    public void remove(MxGUID guid)
        throws  MxUndefinedObjectException,
                MxPersistentDataException,
                MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxGUID)";
        DEBUG.enter(METHOD_NAME);

        assert (guid != null);
        assert (myObjectCache != null);

        DEBUG.log(
            new StringBuffer()
                .append("Removing: ")
                .append(guid)
                .toString());

        MxObject objectToRemove = readObject(guid);

        if (null != objectToRemove)
        {
            remove(objectToRemove);
            DEBUG.exit(METHOD_NAME);
            return;
        }

        // We shouldn't get this far if the object was in the cache/repository.
        MxUndefinedObjectException e = new MxUndefinedObjectException();
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;

    }
    
    /**
     * Removes an object from the repository and from the cache.
     *
     * @param objectID The id of the object to be removed.
     *
     * @throws MxPersistentDataException
     * @throws MxUndefinedObjectException
     * @throws MxInvalidOperationException
     */
    public void remove(MxObjectID objectID)
        throws  MxUndefinedObjectException,
                MxPersistentDataException,
                MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert (objectID != null);
        
        MxGUID guid = objectID.getGUID();

        if (null != guid)
        {
            // For versioned objects
            remove(guid);
        }
        else
        {
            // For non-versioned objects
            MxObjectName objectName = objectID.getObjectName();
                
            if (null != objectName)
            {
                // A miss by name or by GUID throws from the inner remove, so only the case with
                // neither a GUID nor a name throws here.
                remove(objectName);
            }
            else
            {
                MxUndefinedObjectException e = new MxUndefinedObjectException();
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes an object from the repository and from the cache.
     *
     * @param obj The object to be removed.
     *
     * @throws MxPersistentDataException
     * @throws MxInvalidOperationException
     */
    public void remove(MxObject obj)
        throws MxPersistentDataException, MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxObject)";
        DEBUG.enter(METHOD_NAME);

        // The subclass veto runs before the lock, so a refusal leaves the repository and cache
        // untouched.
        verifyRemovable (obj.getObjectID());

        synchronized (myObjectCache)
        {
            removeFromRepository(obj);
            removeFromLocalCache(obj);
        }
        dispatchEvent(OBJECT_REMOVED_EVENT, obj);
        DEBUG.exit(METHOD_NAME);
            
     }

    /**
     * Gets a list of the objects present for a given cache.
     *
     * @return The list of objects present.
     */
    public List listObjects()
    {
        final String METHOD_NAME = "listObjects()";
        DEBUG.enter(METHOD_NAME);

        assert (myObjectCache != null);
        
        List objectList;
        
        synchronized (myObjectCache)
        {
            objectList = myObjectCache.listObjects();
        }
        
        DEBUG.exit(METHOD_NAME);
        return objectList;
    }

    /**
     * Gets a list of object ID's for the objects present in a given cache.
     *     
     * @return The list of object ID's present.
     */
    public List listObjectIDs()
    {
        final String METHOD_NAME = "listObjectIDs()";
        DEBUG.enter(METHOD_NAME);

        List objectList;
        
        // Only the list fetch is locked. The ID extraction works on the returned list outside the
        // lock.
        synchronized (myObjectCache)
        {
            objectList = myObjectCache.listObjects();
        }
                
        List objectIDList = new ArrayList(objectList.size());
        
        Iterator iter = objectList.iterator();
        while (iter.hasNext())
        {
            MxObject obj = (MxObject)iter.next();
            objectIDList.add(obj.getObjectID());
        }
        
        DEBUG.exit(METHOD_NAME);
        return objectIDList;
    }

    /**
     * Lists a collection of object names for the objects present in a given cache.
     *     
     * @param nameList A collection of object names.
     * @param isReadOnly true if readonly objects are returned and 
     * They must NOT be saved to the data repository unless a copy is made
     * @return The collection of objects present in the object cache.
     */
    public List listObjectsByName(Collection nameList,boolean isReadOnly)
    {
        final String METHOD_NAME = "listObjectsByName(Collection)";
        DEBUG.enter(METHOD_NAME);

        assert (nameList != null);
                
        List objectList = new ArrayList();
        
        // Strip duplicate names so each object is returned only once
        
        Collection uniqueNameList = new HashSet(nameList);
        
        Iterator iter = uniqueNameList.iterator();
        while(iter.hasNext())
        {
            MxObjectName name = (MxObjectName)iter.next();
            MxObject objectQueried = null;
            // The read-only branch returns cached instances directly. Changing them changes the
            // cache without any repository write.
            if(!isReadOnly)
                objectQueried = readObject(name);
            else
                objectQueried = readObjectNoClone(name);
            
            if (null != objectQueried)
            {
                objectList.add(objectQueried);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return objectList;
    }

    /**
     * Lists a collection of object id's for the objects present in a given cache.
     *     
     * @param objectIDList A collection of object ID's.
     * @return The collection of objects present in the object cache.
     */
    public List listObjectsByID(Collection objectIDList)
    {        
        final String METHOD_NAME = "listObjectsByID(Collection)";
        DEBUG.enter(METHOD_NAME);

        assert (objectIDList != null);
                
        // Results are kept in a HashSet, so two IDs resolving to equal objects yield one entry.
        // The result order is not the input order.
        Collection objectList = new HashSet();
        
        Iterator iter = objectIDList.iterator();
        while(iter.hasNext())
        {
            MxObjectID id = (MxObjectID)iter.next();
            MxObject objectQueried = null;

            try
            {
                objectQueried = readObject(id);
            }
            catch(MxUndefinedObjectException e)
            {
                // Objects that are not found are skipped
            }
                        
            if (null != objectQueried)
            {
                objectList.add(objectQueried);
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        return new ArrayList(objectList);
    }

    /**
     * Lists the object names.
     *
     * @return The list of object names.
     */
    public List listNames()
    {
        final String METHOD_NAME = "listNames()";
        DEBUG.enter(METHOD_NAME);

        assert (myObjectCache != null);

        List nameList;
        
        synchronized (myObjectCache)
        {
            nameList = myObjectCache.listObjectNames();
        }

        DEBUG.exit(METHOD_NAME);
        return nameList;
    }

    /**
     * Gets the number of objects in the cache.
     *
     * @return The number of objects.
     */
    public int getObjectCount()
    {
        // No debug enter/exit is logged here, unlike the other accessors.
        assert (myObjectCache != null);
        int objectCount;
        
        synchronized (myObjectCache)
        {
            objectCount = myObjectCache.count();
        }
        
        return objectCount;
    }
	    
    /**
     * Resolves an object ID by its GUID or, if it has none, by its name.
     * 
     * @param objectID The object ID to resolve.
     * @return The object ID known to this manager.
     * @throws MxUndefinedObjectException if the object ID cannot be resolved.
     */
    public MxObjectID resolveObjectID(MxObjectID objectID) throws MxUndefinedObjectException
    {
        final String METHOD_NAME = "resolveObjectID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert (objectID != null);

        MxObjectID resolvedObject = null;

        MxGUID guid = objectID.getGUID();
        if(guid != null)
        {
            DEBUG.log("Resolving object ID with GUID.");
            // A GUID resolves only through the static map. An object that is cached but absent
            // from the map resolves to nothing.
            resolvedObject = getObjectID(guid);
        }
        else
        {
            DEBUG.log("Resolving object ID with name.");
            MxObjectName objectName = objectID.getObjectName();
            if (objectName != null)
            {
            
                // Resolving by name reads a cloned object just to get its ID.
                MxObject object = readObject(objectName);
                if (object != null)
                {
                    resolvedObject = object.getObjectID();
                }             
            }
        }
        
        if (null == resolvedObject)
        {
            // The object could not be resolved by GUID or by name.

            DEBUG.log("ObjectID NOT found " + objectID.logString());
            
            MxUndefinedObjectException e = new MxUndefinedObjectException(objectID);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        DEBUG.log("Resolved name: " + resolvedObject.getObjectName());
                
        DEBUG.exit(METHOD_NAME);
        
        return resolvedObject;
    }

    
    // 
    // METHODS ALSO USED BY DERIVED
    // 

    /**
     * Loads the objects of the template's type from the repository into the
     * local cache. The cache holds at least the given size.
     */
    protected void initialize(MxObject templateInstance, int size)
            throws MxPersistentDataException
    {
        final String METHOD_NAME = "initialize(MxObject,int)";
        DEBUG.enter(METHOD_NAME);

        if(!isDebugRepositoryDisabled())
        {

            try
            {

                if (null == myRepository)
                {
                    myRepository = MxPersistentDataManager.getInstance();
                }

                DEBUG.log("Getting the list of objects from the repository");
                
                List objects = myRepository.getObjectList(templateInstance);

                // The cache must be large enough for all loaded objects
                int nbrObjects = objects.size();
                // The cache is sized for whichever is larger, the repository contents or the
                // requested minimum. Example: 12 stored objects with size 50 gives 50, and 80
                // stored objects with size 50 gives 80.
                int localCacheSize = Math.max(nbrObjects, size);
                
                if (null == myObjectCache)
                {
                    myObjectCache = new MxObjectCache(localCacheSize);
                }

                synchronized (myObjectCache)
                {
                    // Iterate through returned list of objects
                    for (Iterator objectIterator = objects.iterator(); 
                         objectIterator.hasNext();)
                    {
                        // Extract current object
                        templateInstance = (MxObject) objectIterator.next();
                        myObjectCache.add(templateInstance);
                        
                        // set value in the objectIDHashTable
                        MxObjectID objectID = templateInstance.getObjectID();
                        // The GUID-to-ID map is static and shared by every manager subclass.
                        // Loading one object type therefore fills lookups used by all of them.
                        ourObjectIDMap.put(objectID.getGUID(), objectID);

                    }//end for               
                   
                        
                }//end synchronize
                
            }
            catch(MxPersistentDataException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            finally
            {
                // This runs even when the repository read throws, so a failed load still leaves a
                // usable, empty cache of the requested size. An exception never leaves
                // myObjectCache null.
                if (null == myObjectCache)
                {
                    myObjectCache = new MxObjectCache(size);
                }
            }
        }
        
        else
        {
            // flag is set to debug without repository
            myObjectCache = new MxObjectCache(size);
        }

        DEBUG.exit(METHOD_NAME);

    } // initialize


    /**
     * Both the creator and the modifier are set to the default full-rights user. The name is set
     * as the persisted name.
     */
    protected MxObject initializeDefaultObject(
        MxObject object,
        String nonLocalizedName,
        String nonLocalizedDesc)
        throws MxObjectException
    {
        // set Object Name.
        object.setPersistedName(nonLocalizedName);
        // One timestamp is shared so that the created and modified times are equal on a default
        // object.
        long currentTime = System.currentTimeMillis();

        // set version info
        object.setCreatedBy(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
        object.setCreatedTime(currentTime);
        object.setModifiedBy(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
        object.setModifiedTime(currentTime);

        // set description
        object.setDescription(nonLocalizedDesc);

        return object;

    } // initializeDefaultObject

    /**
     * Prepares an object for adding. Sets the created and modified times
     *     and a new guid; throws if the name is already defined.
     * If you want to add new object version tracking action in objectManager, you
     *     need to do it here.
     */
    protected void prepareForAdd(MxObject obj) throws MxDuplicateObjectException
    {
        final String METHOD_NAME = "prepareForAdd(MxObject)";
        DEBUG.enter(METHOD_NAME);

        // The duplicate check is by name only, and it runs outside the cache lock in add. Two
        // concurrent adds of the same name can both pass this check.
        if(isDefined(obj.getObjectName()))
        {
            MxDuplicateObjectException e = new MxDuplicateObjectException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        
        long current = System.currentTimeMillis();
        obj.setCreatedTime(current);
        obj.setModifiedTime(current);
        // A new GUID is always assigned here, so any GUID the caller set is replaced.
        obj.setGUID(MxGUID.getNewInstance(obj));

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Prepares an object for modification. Copies the guid, createdby and
     *     createdtime from the cached object and sets the modifiedtime.
     * If you want to modify object version tracking action in objectManager, you
     *     need to do it here.
     */
    protected MxObject prepareForModify(MxObject obj)
        throws MxInvalidObjectException, MxUndefinedObjectException
    {
        final String METHOD_NAME = "prepareForModify(MxObject)";
        DEBUG.enter(METHOD_NAME);

        MxObject myoldobject = null;

        // The GUID is tried first. The name is used only when there is no GUID, and an object with
        // neither is invalid.
        if(obj.getGUID() != null)
        {
            myoldobject = myObjectCache.get(obj.getGUID());
        }
        else
        {
            if(obj.getObjectName() == null)
            {
                MxInvalidObjectException e = new MxInvalidObjectException();
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }

            myoldobject = myObjectCache.get(obj.getObjectName());
        }

        // if myoldobject is null, there is nothing
        // to modify, so abort with an exception.
        if (null == myoldobject)
        {
            MxUndefinedObjectException e = new MxUndefinedObjectException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // The caller's GUID and creation data are overwritten with the cached values. A modify can
        // therefore never change them, and only the modified time is refreshed.
        obj.setGUID(myoldobject.getGUID());
        obj.setCreatedBy(myoldobject.getCreatedBy());
        obj.setCreatedTime(myoldobject.getCreatedTime());
        obj.setModifiedTime(System.currentTimeMillis());

        DEBUG.exit(METHOD_NAME);

        return myoldobject;
        
    }

    /**
     * Hook to allow any checking for non standard remove operations
     * for derived object handlers. Standard objects return ok.
     * 
     * @throws MxInvalidOperationException
     */
    protected void verifyRemovable(MxObjectID objectID) throws MxInvalidOperationException
    {
        // By default every object is removable. Subclasses override this to veto a removal by
        // throwing.
        return;
    }
    
    /**
     * Hook to allow any checking for non standard modify operations
     * for derived object handlers. Standard objects return ok.
     * 
     * @throws MxInvalidOperationException
     */
    protected void verifyModifyable(MxObjectID objectID) throws MxInvalidOperationException
    {
        // By default every object is modifiable. Subclasses override this to veto a modification
        // by throwing.
        return;
        
    }        
    /**
     * Adds the object to the repository unless the repository is disabled.
     */
    protected void addToRepository(MxObject obj)
        throws MxPersistentDataException
    {
        final String METHOD_NAME = "addToRepository(MxObject)";
        DEBUG.enter(METHOD_NAME);

        if (!isDebugRepositoryDisabled())
        {
            try
            {
                DEBUG.log("Adding object to repository");
                // myRepository is set only by initialize. Calling this before initialize fails on
                // a null repository.
                myRepository.addObject(obj);
            }
            catch (MxPersistentDataException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        else
        {
            DEBUG.log("isDebugRepositoryDisable is true");
        }

        DEBUG.exit(METHOD_NAME);
    }

    protected void addToLocalCache (MxObject obj)
    {
        final String METHOD_NAME = "addToLocalCache(MxObject)";
        DEBUG.enter(METHOD_NAME);
        
        // add to cache
        myObjectCache.add(obj);
                
        // put in hashtable between guid and object id
        MxObjectID objectID = obj.getObjectID();
        ourObjectIDMap.put(objectID.getGUID(), objectID);

        DEBUG.exit(METHOD_NAME);
            
    }
    protected void modifyInRepository(MxObject obj)
        throws MxPersistentDataException
    {
        final String METHOD_NAME = "modifyInRepository(MxObject)";
        DEBUG.enter(METHOD_NAME);

        if (!isDebugRepositoryDisabled())
        {
            try
            {
                DEBUG.log("Modifying the object in the repository.");
                myRepository.modifyObject(obj);
            }
            catch (MxPersistentDataException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        else
        {
            DEBUG.log("isDebugRepositoryDisable is true");
        }

        DEBUG.exit(METHOD_NAME);
            
    }    
    
    protected void modifyInLocalCache(MxObject obj, MxObjectID oldID)
    {        
        final String METHOD_NAME = "modifyInLocalCache(MxObject)";
        DEBUG.enter(METHOD_NAME);
                
        // The cache is updated before the ID swap below, so the cache receives the object still
        // holding the caller's ID.
        myObjectCache.modify(obj);
        
        // now re-cycle oldID
        if (!(oldID.getObjectName().equals(obj.getObjectName())))
        {
            oldID.setObjectName(obj.getObjectName());
        }
        
        obj.setObjectID(oldID);
        
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void removeFromRepository(MxObject obj)
    throws MxPersistentDataException
    {
        final String METHOD_NAME = "removeFromRepository(MxObject)";
        DEBUG.enter(METHOD_NAME);

        if (!isDebugRepositoryDisabled())
        {
            try
            {
                myRepository.deleteObject(obj);
            }
            catch (MxPersistentDataException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        else
        {
            DEBUG.log("isDebugRepositoryDisable is true");
        }

        DEBUG.exit(METHOD_NAME);
            
    }    
    
    protected void removeFromLocalCache(MxObject obj)
    {        
        final String METHOD_NAME = "removeFromLocalCache(MxObject)";
        DEBUG.enter(METHOD_NAME);
                
        myObjectCache.remove(obj);

        // remove from hashtable between guid and object id
        MxObjectID objectID = obj.getObjectID();
        // This assumes the object carries a GUID. An object with no GUID removes the null key,
        // which a Hashtable rejects.
        ourObjectIDMap.remove(objectID.getGUID());
        
        DEBUG.exit(METHOD_NAME);
    }

} // MxObjectManager
