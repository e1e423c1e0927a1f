/*
 * Creates one shared manager of toolbox objects on first request and keeps the toolboxes through
 * the MxObjectManager base class. The manager turns the base class's generic object and
 * persistence exceptions into toolbox-specific ones. Construction runs initialize, which sets up
 * the base with a prototype MxToolBox and a cache size of 32. It then makes sure the "All Tools"
 * and "Monitor Tools" toolboxes exist and stores their IDs in static fields. add, modify, delete
 * and read each pass to the base class after toolbox checks. verifyRemovable and verifyModifyable
 * reject those two stored default IDs.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 MxToolBoxManager

 Maintains toolbox objects

 */
public class MxToolBoxManager extends MxObjectManager
{

    private static final String TRACER_NAME  = "MxToolBoxManager";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    /**
     * Passed to the base initializer as the cache size. validateContext also uses it as the
     * toolbox limit, so add is refused once 32 objects are held.
     */
    private static final int INITIAL_CACHE_SIZE = 32;

    /**
     * Descriptions given to the two default toolboxes when addDefaultToolBox has to create them.
     */
    private static final String DEFAULT_MASTER_TOOLBOX_DESCRIPTION = "Master ToolBox added automatically";
    private static final String DEFAULT_MONITOR_TOOLBOX_DESCRIPTION = "Monitor ToolBox added automatically";

    
    /**
     * Both IDs are assigned only inside initialize, so they stay null until getDefaultManager has
     * built the manager. The verify methods null-check them for that reason.
     */
    private static MxObjectID ourMasterToolBoxID;
    private static MxObjectID ourMonitorToolBoxID;
    /**
     * The single instance; it is only assigned inside getDefaultManager, which holds the class
     * lock.
     */
    private static MxToolBoxManager ourToolBoxManager;


    /**
     getDefaultManager

     Entry point to the singleton
    */
    public static synchronized MxToolBoxManager getDefaultManager()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME= "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);

        // Because the method is static synchronized, concurrent first calls build at most one
        // manager; later calls return the cached instance.
        if (null == ourToolBoxManager) {
            try {
                ourToolBoxManager= new MxToolBoxManager();
            }
            catch (MxObjectPersistenceException pde) {
                // Keeps the field null, so a later call tries construction again instead of
                // returning a failed manager.
                ourToolBoxManager = null;
                DEBUG.exception(pde);
                DEBUG.exit(METHOD_NAME);
                throw pde;
            }
            catch (Exception e) {
                // All of the other exceptions are
                // indicative of program error
                ourToolBoxManager = null;
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // When assertions are disabled, execution continues to the final exit and the
                // method returns null.
                assert false;
            }
        }

        DEBUG.exit(METHOD_NAME);
        return ourToolBoxManager;
    }
    

    /**
     getMasterToolBoxID
     */
    public static MxObjectID getMasterToolBoxID() 
    {
        // Returns null when called before getDefaultManager has completed initialization.
        return ourMasterToolBoxID;
    }
    

    /**
     getMonitorToolBoxID
    */
    public static MxObjectID getMonitorToolBoxID() 
    {
        return ourMonitorToolBoxID;
    }



    /**
     Default constructor
     */
    private MxToolBoxManager()
        throws MxObjectPersistenceException
    {
        final String METHOD_NAME= "MxToolBoxManager()";
        DEBUG.enter(METHOD_NAME);

        // All setup, including creation of the default toolboxes, happens during construction, so
        // the manager is never visible before the defaults are resolved.
        initialize();
        
        DEBUG.exit(METHOD_NAME);
    }


    /**
     Initialization
     */
    private void initialize()
        throws MxToolBoxPersistenceException
    {
        final String METHOD_NAME= "initialize()";
        DEBUG.enter(METHOD_NAME);

        try {
            // Gives the base class a prototype toolbox and the cache size. A repository failure
            // here is rethrown as a toolbox persistence exception.
            super.initialize(new MxToolBox(), INITIAL_CACHE_SIZE);
        }
        catch(MxPersistentDataException e) {
            // Error code 0 and no name, because the failure concerns the whole store rather than
            // one toolbox.
            MxToolBoxPersistenceException rpe = new MxToolBoxPersistenceException(e, 0);
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
        finally {
            // The default ToolBoxes are only added if they do not exist
            // Legal exceptions should never be thrown
            ourMasterToolBoxID = addDefaultToolBox("All Tools",
                                                   DEFAULT_MASTER_TOOLBOX_DESCRIPTION);
            // These calls are in the finally block, so they also run after a persistence failure,
            // just before rpe propagates. The master toolbox is resolved before the monitor
            // toolbox.
            ourMonitorToolBoxID = addDefaultToolBox("Monitor Tools",
                                                     DEFAULT_MONITOR_TOOLBOX_DESCRIPTION);
        }
        DEBUG.exit(METHOD_NAME);
    }



    /**
     add

     Adds a MxToolBox object to the manager

     @param  The ToolBox to add
     @exception MxDuplicateToolBoxException, MxInvalidToolBoxOperationException,
                 MxObjectPersistenceException
    */
    public void add(MxToolBox theToolBox)
        throws MxDuplicateToolBoxException, MxInvalidToolBoxOperationException, MxObjectPersistenceException
    {
        final String METHOD_NAME = "add(MxToolBox)";
        DEBUG.enter(METHOD_NAME);
        try {
            // The count limit is checked before the base add. With 32 toolboxes held, even a
            // duplicate name gets MxInvalidToolBoxOperationException rather than
            // MxDuplicateToolBoxException.
            validateContext(theToolBox);
            super.add(theToolBox);
        }
        // ToolBox already exists
        catch (MxDuplicateObjectException drne) {
            // Replaces the base duplicate exception with one that carries the toolbox name.
            MxDuplicateToolBoxException e = new MxDuplicateToolBoxException(theToolBox.getName().toString());
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        // Invalid ToolBox
        catch (MxInvalidToolBoxOperationException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch(MxPersistentDataException e) {
            // Persistence failures during add use error code 3 and carry the toolbox name.
            MxToolBoxPersistenceException rpe = new MxToolBoxPersistenceException(e, 
                                                                                  3, 
                                                                                  theToolBox.getName().toString());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
       }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     modify

     Updates a MxToolBox object in the manager

     @param  MxToolBox object
     @exception MxInvalidToolBoxException,
                 MxInvalidOperationException,
                 MxDuplicateToolBoxException,
                 MxUndefinedToolBoxException,
                 MxObjectPersistenceException
    */
    public void modify(MxToolBox oldToolBox, MxToolBox newToolBox)
        throws MxInvalidToolBoxException,
        MxInvalidOperationException,
        MxDuplicateToolBoxException,
        MxUndefinedToolBoxException,
        MxObjectPersistenceException
    {
        final String METHOD_NAME = "modify(MxToolBox,MxToolBox)";
        
        DEBUG.enter(METHOD_NAME);
        
        // Clone parameters
        MxToolBox newToolBoxClone = (MxToolBox) newToolBox.clone();
        // The base class receives a clone rather than the caller's newToolBox. The old clone
        // supplies the name for the persistence error message.
        MxToolBox oldToolBoxClone = (MxToolBox) oldToolBox.clone();

        try {
            // don't allow to modify name to be the name of existing toolbox
            if(!newToolBox.getName().equals(oldToolBox.getName()) && isDefined(newToolBox.getName())) {
                // A rename onto an existing name is refused: renaming "A" to "B" when "B" exists
                // fails here. Keeping the name "A" skips the isDefined check, so an unchanged name
                // never counts as a duplicate.
                MxDuplicateToolBoxException drne = new MxDuplicateToolBoxException(newToolBox.getName().toString());
                DEBUG.exception(drne);
                DEBUG.exit(METHOD_NAME);
                throw drne;
            }

            super.modify(newToolBoxClone);
        }

        // ToolBox doesn't exist
        catch (MxUndefinedObjectException e) {
            // An unknown object ID is reported using its log string, because the new toolbox's
            // name may not be stored.
            MxUndefinedToolBoxException ure = new MxUndefinedToolBoxException(newToolBox.getObjectID().logString());
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;
        }

        // Invalid ToolBox
        catch (MxInvalidObjectException e) {
            // The base invalid-object exception is replaced by a toolbox exception that carries no
            // details.
            MxInvalidToolBoxException ure = new MxInvalidToolBoxException();
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;
        }

        catch (MxPersistentDataException e) {
            // Persistence failures during modify use error code 4 and the old name.
            MxToolBoxPersistenceException rpe = new MxToolBoxPersistenceException(e, 
                                                                                  4, 
                                                                                  oldToolBoxClone.getName().toString());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     delete

     Removes a MxToolBox object from the manager

     @param The ToolBox object to delete
     @exception MxUndefinedToolBoxException, MxToolBoxPersistenceException
    */
    public synchronized void delete(MxToolBox toolbox)
        throws MxUndefinedToolBoxException, MxInvalidOperationException, MxToolBoxPersistenceException
    {
        final String METHOD_NAME= "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert toolbox != null;

        // The log uses the object ID's log string because the passed toolbox may hold only an ID.
        DEBUG.log("Deleting toolbox: " + toolbox.getObjectID().logString());

        MxObjectID resolvedToolBoxID = null;

        try {
            // ensure the objectID is "resolved" - OID may not contain a name
            resolvedToolBoxID = resolveObjectID(toolbox.getObjectID());

            // Removal is done by the base class. An undefined toolbox is reported by its ID's log
            // string. Persistence failures use error code 5 and that same string.
            super.remove(toolbox);
        }
        catch (MxUndefinedObjectException e)
        {
            MxUndefinedToolBoxException e1 = new MxUndefinedToolBoxException(toolbox.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxPersistentDataException e)
        {
            MxToolBoxPersistenceException e1 = new MxToolBoxPersistenceException(e, 
                                                                                 5, 
                                                                                 toolbox.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     read

     Obtains a MxToolBox object from the manager for a specified MxToolBoxID

     @param toolBoxID  specifies the ToolBox
     @return  MxToolBox object

     @exception MxUndefinedToolBoxException
    */
    public MxToolBox read(MxObjectID toolBoxID)
        throws MxUndefinedToolBoxException
    {
        final String METHOD_NAME= "read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert toolBoxID != null;

        boolean found= false;
        MxToolBox retToolBoxObj= null;
        try {
            // Only the undefined case is translated; the cast assumes the base stores MxToolBox
            // objects, as the prototype passed in initialize does.
            retToolBoxObj= (MxToolBox) readObject(toolBoxID);
        }
            catch (MxUndefinedObjectException e) {
            DEBUG.exception(e);
            MxUndefinedToolBoxException e2= new MxUndefinedToolBoxException(toolBoxID.logString());
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }

        DEBUG.exit(METHOD_NAME);
        return retToolBoxObj;
    }



    /**
     validateContext

     checks that another ToolBox object may be added
    */
    private void validateContext(MxToolBox theToolBox)
        throws MxInvalidToolBoxOperationException
    {

        final String METHOD_NAME= "validateContext(MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        // Compares for exact equality with 32. With 31 toolboxes held, an add proceeds; with 32,
        // it is refused with code 2.
        if (MxToolBoxManager.INITIAL_CACHE_SIZE == getObjectCount()) {
            MxInvalidToolBoxOperationException e= new MxInvalidToolBoxOperationException(2);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     verifyRemovable
     */
    public void verifyRemovable(MxObjectID toolBoxID)
        throws MxInvalidToolBoxOperationException
    {
        final String METHOD_NAME= "verifyRemovable(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert toolBoxID != null;

        // throw exception if trying to delete a default toolbox
        MxObjectID masterToolBoxID = getMasterToolBoxID();
        MxObjectID monitorToolBoxID = getMonitorToolBoxID();

        // Matches the argument against both stored default IDs; a null stored ID simply never
        // matches.
        if ((null != masterToolBoxID && masterToolBoxID.equals(toolBoxID)) ||
            (null != monitorToolBoxID && monitorToolBoxID.equals(toolBoxID))) {
        
            DEBUG.log("Attempt to delete default ToolBox: " + toolBoxID.logString());
            // Error code 0 marks an attempt to remove a default toolbox.
            MxInvalidToolBoxOperationException e= new MxInvalidToolBoxOperationException(0);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * verifyModifyable
     * Verify if the object can be modified.
     * Throws an exception if it cannot.
     *
     * @param objectID The object ID to verify
     * @exception MxInvalidOperationException
     */
    protected void verifyModifyable(MxObjectID objectID)
        throws MxInvalidOperationException
    {
        final String METHOD_NAME= "verifyModifyable(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        // throw exception if trying to modify a default toolbox
        MxObjectID masterToolBoxID = getMasterToolBoxID();
        MxObjectID monitorToolBoxID = getMonitorToolBoxID();

        if ((null != masterToolBoxID && masterToolBoxID.equals(objectID)) ||
            (null != monitorToolBoxID && monitorToolBoxID.equals(objectID))) {
        
            DEBUG.log("Attempt to modify default ToolBox: " + objectID.logString());
            // Error code 1 marks an attempt to modify a default toolbox; other IDs pass without
            // any exception.
            MxInvalidToolBoxOperationException e= new MxInvalidToolBoxOperationException(1);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
    }

    /**
     *  addDefaultToolBox (Help method)
     *
     * Add default objects (name and description).
     *
     * @param defaultName
     * @param description
     * @return MxObjectID
     */
    private MxObjectID addDefaultToolBox(String defaultName, String description)
    {
        final String METHOD_NAME = "addDefaultToolBox(String, String)";
        DEBUG.enter(METHOD_NAME);

        MxObjectID toolID = null;
        MxToolBoxName toolBoxName = null;

        try {
            // "All Tools" has 9 characters and "Monitor Tools" has 13. Both start with a letter
            // and contain only letters and a space, so validation is not expected to fail here.
            toolBoxName = new MxToolBoxName(defaultName);
        } catch(MxInvalidToolBoxNameException e) {
            assert false;
        }

        // check if the default object is there and if not add
        if (!isDefined(toolBoxName)) {
            try {
                // A toolbox is created only when none with that name exists yet. An already stored
                // toolbox is reused and keeps its stored ID.
                MxToolBox toolBox =
                    (MxToolBox) initializeDefaultObject(new MxToolBox(), defaultName, description);
                // Default toolboxes are created enabled before they are added.
                toolBox.setIsEnabled(true);
                add(toolBox);
            } catch(MxInvalidToolBoxOperationException e) {
                assert false;
            } catch(MxObjectPersistenceException e) {
                // A persistence failure is only traced here; the method still goes on to read the
                // toolbox by name below.
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
            } catch(MxObjectException e) {
                assert false;
            }
        }

        // Get default object from database.
        MxObject toolBoxObject = readObject(toolBoxName);
        // The ID is read back by name whether the toolbox was just added or already existed, so
        // the returned ID is always the stored one.
        toolID = toolBoxObject.getObjectID();

        DEBUG.exit(METHOD_NAME);
        return toolID;
    }


}
