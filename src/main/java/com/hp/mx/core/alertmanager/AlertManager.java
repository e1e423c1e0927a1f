/*
 * Keeps one shared alert manager that records alert changes in the repository and mirrors them in
 * a static ItemCacher keyed by alert id. getDefaultManager must run first: it reads the
 * repository-disable property and builds the cache. The cache's loader calls back into
 * addItemToCache for every row it reads. add and modify write to the repository, let the alert
 * type's handler store extra data, then update the cache; remove uncaches first, then deletes.
 * Handler failures are only logged, while repository failures are wrapped in
 * AlertPersistenceException.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.core.utilities.cache.UncacheOldest;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

public class AlertManager {
	
    private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "AlertManager", "This debug level is for the event manager" );

    /**
     * Set only by initializeRepositoryFlag. When true, addToRepository, removeFromRepository and
     * modifyInRepository do nothing and initializeCache skips resetPendingEvents, so cache changes
     * never reach the repository through those helpers.
     */
    private static boolean ourDebugRepositoryDisabled = false;
    /**
     * Singleton created lazily by getDefaultManager while holding the class lock; the constructor
     * is private, so this is the only way to get an instance.
     */
    private static AlertManager ourAlertManager = null;
    private AlertRepositoryManager myRepositoryManager = new AlertRepositoryManager();
    private AlertTypeManager myAlertTypeManager = AlertTypeManager.getDefaultManager();

    private static final int INITIAL_CACHE_SIZE = 1000;
    /**
     * Static, but assigned only in initializeCache, so it stays null until the first manager is
     * built; every public alert method and addItemToCache dereference it.
     */
    private static ItemCacher ourAlertsCache = null;

    /**
     * isDebugRepositoryDisabled
     * @return true if repository persitance is disabled otherwise false
     */
    protected static boolean isDebugRepositoryDisabled() {
    	return ourDebugRepositoryDisabled;
    }

    /*
     * This method determines whether the repository (event persistence) is enabled or not 
     */
    private static void initializeRepositoryFlag() {
    	// Reset first so that any exception while reading the property, which the empty catch
    	// swallows, leaves persistence enabled. Only the exact string "1" disables it; "true" or "
    	// 1" leave it enabled.
    	ourDebugRepositoryDisabled = false;
    	try {
    		MxServerProperty properties = new MxServerProperty();
    		String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
    		if ((value != null)) {
    			if (value.equals("1")) {
    				ourDebugRepositoryDisabled = true;
    			}
    		}
    	}
    	catch (Exception ex) { }
    }
    
    private AlertManager() throws  MxObjectPersistenceException {
    	initialize();
    }

    private void initialize() {
    	final String METHOD_NAME = "EventManager:initialize()";
    	myDebug.enter( METHOD_NAME );
    	initializeCache();
    	myDebug.exit( METHOD_NAME );
    }

    private void initializeCache() {
    	final String METHOD_NAME = "EventManager:initializeCache()";
    	myDebug.enter( METHOD_NAME );
    	
    	// Both branches build an identical cache. The only difference is resetPendingEvents, which
    	// is skipped when persistence is disabled so the repository is left untouched.
    	if (!isDebugRepositoryDisabled()) {
    		//repository is not disabled (i.e. this is normal case) => create ItemCacher as usual
    		ourAlertsCache = new ItemCacher( "AlertObjects", new AlertCacheLoader(), new UncacheOldest() );
    			ourAlertsCache.addCacheCallback(new AlertCacheCallback());
    			ourAlertsCache.changeProperty( "max-size", "0" );
    			// Runs once per manager creation, after the cache exists.
    			myRepositoryManager.resetPendingEvents();        	
    	}
    	else {
    		//repository is disabled => still use ItemCacher, but pending events are not reset in the repository
    		ourAlertsCache = new ItemCacher( "AlertObjects", new AlertCacheLoader(), new UncacheOldest() );
    		ourAlertsCache.addCacheCallback(new AlertCacheCallback());
    		ourAlertsCache.changeProperty( "max-size", "0" );
    	}
    	myDebug.exit( METHOD_NAME );
    }

    /*
     * Get default AlertManager instance for this node
     * 
     * @return AlertManager instance
     * @throws MxObjectPersistenceException 
     */
    public static synchronized AlertManager getDefaultManager() throws MxObjectPersistenceException {
    	final String METHOD_NAME = "AlertManager:getDefaultManager()";
    	myDebug.enter( METHOD_NAME );

    	// The property is read only when the singleton is created, so changing it afterwards has
    	// no effect on this instance.
    	if( ourAlertManager == null ){
    		initializeRepositoryFlag();
    		try {
    			ourAlertManager = new AlertManager();
    		} catch (MxObjectPersistenceException e) {
    			// Leaves the singleton unset so the next call retries construction instead of
    			// returning a half-built manager.
    			ourAlertManager = null;
    			myDebug.exit( METHOD_NAME );
    			throw e;
    		}
    	}
    	myDebug.exit( METHOD_NAME );
    	return ourAlertManager;
    }

    // Add an AlertObject to the repository and the cache.
    public void add( AlertObject alertToAdd )
    throws AlertPersistenceException {
        final String METHOD_NAME = "addAlert(AlertObject)";
        myDebug.enter( METHOD_NAME );
        // Checked only when assertions are enabled; otherwise a null alert fails with a
        // NullPointerException on the toString call in the log line below.
        assert ( null != alertToAdd );

        myDebug.log( 30, "Adding alert:" + alertToAdd.toString() );

        // If addToRepository throws, nothing after it runs: no handler call and no cache entry,
        // and the failure is rethrown as AlertPersistenceException.
        try {
            // Add to the database
            addToRepository( alertToAdd );

            //Give the alert type a chance to add information to the alert
            try {
            	AlertTypeObject alertType = alertToAdd.getAlertTypeObj();
            	
            	// Alerts without an attached type object get it resolved from their numeric type;
            	// setAlertTypeObj also rewrites that numeric type from the object's key.
            	if( alertType == null ) {
            		
            		MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(),
            				alertToAdd.getType());
            		alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
            		alertToAdd.setAlertTypeObj(alertType);
            		
            	}
            	
            	NoticeHandlerInterface handler = alertType.getHandlerClass();
            	handler.insertAlertExtraData(alertToAdd);
            }
            catch(Throwable ex) {
                // Any Throwable from type lookup or the handler, such as an unknown type or a null
                // handler, is only logged, and the alert is still cached below.
                myDebug.log(4, "Error modifying alert data and type " + ex);
                myDebug.exception(ex);
            }
            
            // Keyed by the Integer from getAlertId, the same key that remove and addItemToCache
            // use.
            ourAlertsCache.addItem( alertToAdd.getAlertId(), alertToAdd);
            myDebug.log( 30, "alert has been added to cms ");
        } catch( MxPersistentDataException e ){
            AlertPersistenceException e1 = new AlertPersistenceException( e, 3, alertToAdd.toString() );
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );
            throw e1;
        }

        myDebug.exit( METHOD_NAME );
    }


    /**
     * AlertCacheLoader uses this to add alert objects it loads from the database into the cache. Alerts already
     * in the cache are left untouched; for new ones the alert type and its extra data are loaded as well.
     *
     * @param alertObject the alert loaded from the database
     */
    protected void addItemToCache(AlertObject alertObject) {
    	// AlertCacheLoader calls this for each row of one query that covers 50 ids starting at the
    	// requested one (id 100 loads ids 100 through 149). Rows whose id is already cached are
    	// skipped, so the existing entry and its extra data stay as they are.
    	if(ourAlertsCache.testInCache(alertObject.getAlertId()) == null){
    		// The object is cached before its type and extra data are filled in; if the lookup
    		// below fails, it stays cached without a type object.
    		ourAlertsCache.addItem(alertObject.getAlertId(), alertObject);
    		try {
    			MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(), alertObject.getType());
    			AlertTypeObject alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
    			alertObject.setAlertTypeObj(alertType);
            	
    			NoticeHandlerInterface handler = alertType.getHandlerClass();
    			handler.loadAlertExtraData(alertObject);
    		}
    		catch(Throwable ex) {
    			// Swallowing every Throwable keeps one bad row from aborting the loader's loop
    			// over the rest of the batch.
    			myDebug.log(4, "Error loading alert data and type " + ex);
    			myDebug.exception(ex);
    		}
    	}
    }

    /**
     * When persistence is disabled the insert is skipped and add goes straight on to the handler
     * and cache steps.
     */
    private void addToRepository(AlertObject alertToAdd) throws MxPersistentDataException {
    	if (!isDebugRepositoryDisabled()) {
    		myRepositoryManager.insertAlert(alertToAdd);
    	}    	
    }

    //Remove alerts via Alert Type ID
    public void removeAllAlertsForAlertType(MxObjectID alertTypeObjId)
    throws AlertPersistenceException {
        final String METHOD_NAME = "removeAllAlertsForAlertType(alertTypeObjId)";
        // Holds the cache lock for the whole repository removal, so getEventById and remove, which
        // lock the same object, wait until uncacheAll has run.
        synchronized ( ourAlertsCache ) {

        	AlertTypeObject alertType = null;
        	NoticeHandlerInterface handler = null;
        	try {
        		// If the type is unknown, or getHandlerClass fails, the error is only logged and
        		// handler stays null; the repository removal below still runs, with that null
        		// handler.
        		alertType = myAlertTypeManager.getEventTypeById(alertTypeObjId);
        		try {
        			handler = alertType.getHandlerClass();
        		}
                catch(Exception ex) {
                    myDebug.log(1, "Error on delete events, handler could not be executed ");
                    myDebug.exception(ex);
                }
			} catch (UndefinedAlertTypeException ex1) {
				myDebug.exception( ex1 );
			}
        	
        	try {
                // Called on the repository manager directly rather than through a helper that
                // checks isDebugRepositoryDisabled.
                myRepositoryManager.removeAlertsAllOfType(alertTypeObjId.getKey(), handler);
            }
        	catch( MxPersistentDataException e ){
                myDebug.exception( e );
                // On this path uncacheAll is not reached, so the cache keeps its entries.
                AlertPersistenceException e1 = new AlertPersistenceException( e, 5, "" + alertTypeObjId.logString() );
                myDebug.exit( METHOD_NAME );
                throw e1;
            }
            // Empties every cached alert, not only those of the removed type.
            ourAlertsCache.uncacheAll();
        }
    }
    
    /**
     * remove alerts by the given AlertObject, this method will try to use alertToRemove.getAlertId()
     * to remove the object
     * 
     * @param alertToRemove the alert to be removed
     * @throws UndefinedAlertException
     * @throws AlertPersistenceException
     */
    public void remove( AlertObject alertToRemove )
    throws UndefinedAlertException, AlertPersistenceException {
        final String METHOD_NAME = "remove(alertToRemove)";
        myDebug.enter( METHOD_NAME );
        assert ( null != alertToRemove );

        myDebug.log( 20, "Removing alert: " + alertToRemove );

        try {
            AlertObject searchObj = null;

            //Search for object
            synchronized ( ourAlertsCache ) {
                // The lookup and the uncache happen under one lock; an id that getItem cannot find
                // ends in UndefinedAlertException and nothing is removed.
                searchObj = (AlertObject) ourAlertsCache.getItem( alertToRemove.getAlertId() );
                if( null == searchObj ){
                    UndefinedAlertException e1 = new UndefinedAlertException( "" + alertToRemove.getAlertId() );
                    myDebug.exit( METHOD_NAME );
                    throw e1;
                }

                //Remove from Cache
                ourAlertsCache.uncacheItem( alertToRemove.getAlertId() );

                //Remove from the database
                removeFromRepository(searchObj);
                
                //Let the alert type remove any extra data
                AlertTypeObject alertType = alertToRemove.getAlertTypeObj();
                // Uses the type object on the caller's alertToRemove, not on the cached searchObj.
                // If it is null, the NullPointerException is caught below, only logged, and
                // deleteNotices is skipped.
                try {
                    NoticeHandlerInterface handler = alertType.getHandlerClass();
                    handler.deleteNotices(alertToRemove.getId());
                }
                catch(Exception ex) {
                    myDebug.log(1, "Error on delete events, handler could not be executed ");
                    myDebug.exception(ex);
                }
            }
        }
        catch( MxPersistentDataException e ){
            myDebug.exception( e );
            AlertPersistenceException e1 = new AlertPersistenceException( e, 5, "" + alertToRemove.getAlertId() );
            myDebug.exit( METHOD_NAME );
            throw e1;
        }
    }
        
    /**
     * Same gating as addToRepository: with persistence disabled, remove only uncaches the alert
     * and calls the handler.
     */
    protected void removeFromRepository(AlertObject alertToDel) throws MxPersistentDataException {
    	if (!isDebugRepositoryDisabled()) {
    		myRepositoryManager.removeAlert(alertToDel);
    	}
    }

    /**
     * modify alert object in the repository and the cache
     * 
     * @param alertToModify
     * @throws UndefinedAlertException
     * @throws AlertPersistenceException
     */
    public void modify( AlertObject alertToModify )
    throws UndefinedAlertException, AlertPersistenceException{
        final String METHOD_NAME = "modify(AlertObject)";
        myDebug.enter( METHOD_NAME );
        assert ( null != alertToModify );

        myDebug.log( 10, "Modifying alert: " + alertToModify.toString() );

        try {
            // Boxes the int id so it matches the Integer keys stored under getAlertId.
            Integer i = new Integer( alertToModify.getId() );
            AlertObject curAlert = (AlertObject) ourAlertsCache.getItem( i );
            if( null == curAlert ){
                UndefinedAlertException e1 = new UndefinedAlertException( "" + alertToModify);
                myDebug.exit( METHOD_NAME );
                throw e1;
            }
            // store empty strings instead of null for assignedTo and comments
            if(alertToModify.getAssignedTo() == null){
                // Nulls are replaced on the caller's object before the repository write, so
                // updateAlert and the cached entry never see null for these two fields.
                alertToModify.setAssignedTo("");
            }
            if(alertToModify.getComments() == null){
                alertToModify.setComments("");
            }

            //Modify in repository
            modifyInRepository(alertToModify);
            //Give the alert type a chance to store extended information
            try {
            	// Same type fallback as in add; failures here are logged and do not stop the cache
            	// update.
            	AlertTypeObject alertType = alertToModify.getAlertTypeObj();
            	
            	if( alertType == null ) {
            		
            		MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(),
            				alertToModify.getType());
            		alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
            		alertToModify.setAlertTypeObj(alertType);
            		
            	}
            	
            	NoticeHandlerInterface handler = alertType.getHandlerClass();
            	handler.modifyAlertExtraData(alertToModify);
            }
            catch(Throwable ex) {
                myDebug.log(4, "Error modifying alert data and type " + ex);
                myDebug.exception(ex);
            }
            
            // Stores the caller's object under the alert id, replacing the previous entry. This is
            // reached only when modifyInRepository did not throw.
            ourAlertsCache.addItem(alertToModify.getAlertId(), alertToModify);
        }
        catch( MxPersistentDataException e ){
            AlertPersistenceException e1 = new AlertPersistenceException( e, 4, "" + alertToModify.toString() );
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );
            throw e1;
        }
        myDebug.exit( METHOD_NAME );
    }
    
    /**
     * Gated like the other repository helpers, so a disabled repository makes modify a
     * cache-and-handler update only.
     */
    protected void modifyInRepository(AlertObject eventToModify) throws MxPersistentDataException {
    	if (!isDebugRepositoryDisabled()) {
    		myRepositoryManager.updateAlert(eventToModify);
    	}    	
    }

    /*
     * get Alert based on its id
     */
    public AlertObject getEventById( int eventId ) throws UndefinedAlertException{
        final String METHOD_NAME = "getEventById(eventId)";
        myDebug.enter( METHOD_NAME );
        // Checked only with assertions enabled; otherwise id 0 is looked up like any other id.
        assert ( 0 != eventId );

        myDebug.log( 30, "Reading event: " + eventId );
        Integer i = new Integer( eventId );
        AlertObject searchObj = null;

        // Only the read is locked; the not-found exception is built and thrown after the lock is
        // released.
        synchronized ( ourAlertsCache ) {
        	searchObj = (AlertObject) ourAlertsCache.getItem( i );
        }
        if( null == searchObj ){
            UndefinedAlertException e = new UndefinedAlertException( "" + eventId );
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );
            throw e;
        }

        myDebug.exit( METHOD_NAME );
        return searchObj;
    }   
}
