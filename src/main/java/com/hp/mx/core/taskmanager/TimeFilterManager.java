/*
 * Keeps the time filters in a static in-memory map keyed by filter name, loaded from the task
 * repository when getDefaultManager first creates the single manager instance. Each change
 * (update, add, remove) holds the map's lock, writes to the repository first, and touches the
 * cache only if that write succeeds, so a failed database call leaves the cache as it was.
 * Locale-based lookups return clones carrying localized display names, and those names are also
 * used for case-insensitive duplicate checks and removal matching.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Time filter management class.
 *
 */
public class TimeFilterManager {

    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskManager", "This debug level is for the task object, manager and repository");

    /**
     * Created lazily by getDefaultManager; the map and the repository manager are static and
     * shared with this one instance.
     */
    private static TimeFilterManager ourTimeFilterManager = null;
    private static TaskRepositoryManager myRepositoryManager;
    /**
     * When true, initializeCache skips the repository and leaves the map empty.
     */
    private static boolean ourDebugRepositoryDisabled = false;
    private final static String TASK_BUNDLE_FILE = "com.hp.mx.core.res.DefaultTaskNames"; // for localize
    /**
     * Maps each filter name to its cached TimeFilter, and also serves as the lock for every read
     * and change.
     */
    private static HashMap ourTimeFilterNameHashMap;

    /**
     * Synchronized so that concurrent first callers cannot build two managers and load the cache
     * twice. If the load throws, the field stays null, so a later call tries again.
     */
    public static synchronized TimeFilterManager getDefaultManager() throws MxObjectPersistenceException {
        if (null == ourTimeFilterManager) {
            ourTimeFilterManager = new TimeFilterManager();
        }
        return ourTimeFilterManager;
    }

    /**
     * 
     * @throws MxObjectPersistenceException
     */
    private TimeFilterManager() throws MxObjectPersistenceException {

        // The repository manager must exist before initialize runs, because the cache load reads
        // through it.
        myRepositoryManager = new TaskRepositoryManager();
        initialize();
    }

    protected static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    private static void initializeRepositoryFlag() {
        ourDebugRepositoryDisabled = false;
        try {
            MxServerProperty properties = new MxServerProperty();
            String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            // Only the exact value 1 disables the repository; any error while reading properties
            // leaves it enabled.
            if (value != null && value.equals("1"))
                ourDebugRepositoryDisabled = true;
        } catch (Exception ex) {
        }
    }

    /**
     * 
     * @throws MxObjectPersistenceException
     */
    private void initialize() throws MxObjectPersistenceException {
        final String METHOD_NAME = "TimeFilterManager:initialize()";
        myDebug.enter(METHOD_NAME);

        //      Read from DB and load these time filters into memory
        try {
            initializeCache();
        } catch (MxObjectPersistenceException pe) {
            // Logs the failure and the method exit before rethrowing, so enter and exit stay
            // paired.
            myDebug.exception(pe);
            myDebug.exit(METHOD_NAME);
            throw pe;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * 
     * @throws MxObjectPersistenceException
     */
    protected void initializeCache() throws MxObjectPersistenceException {
        // A fresh empty map is in place even when repository loading is disabled, so lookups find
        // no filters rather than a null map.
        ourTimeFilterNameHashMap = new HashMap(10);

        if (!isDebugRepositoryDisabled()) {
            try {
                //            load time filter mask map from database
                ourTimeFilterNameHashMap = myRepositoryManager.loadTimeFilters();
            } catch (MxDBOperationFailedException dbex) {
                DebugOutput.log(GroupObject.operationalGroup, 1, "Load time filters error : " + dbex);
                TaskPersistenceException pe = new TaskPersistenceException(dbex, 0);
                // The database error is logged and rethrown wrapped in a TaskPersistenceException.
                throw pe;
            }
        }
    }

    /**
     * Returns the cached instance itself, not a copy, so changes made to it alter the cache;
     * returns null when the name is unknown.
     */
    final protected TimeFilter getTemplate(String name) {
        TimeFilter template = null;
        synchronized (ourTimeFilterNameHashMap) {
            template = (TimeFilter) ourTimeFilterNameHashMap.get(name);
        }
        return template;
    }

    /**
     * Each entry is a clone, so callers can change it without touching the cache. Its display name
     * is looked up for the given locale in the task resource bundle.
     */
    public final List getFilterList(Locale locale) {
        ArrayList theList = new ArrayList();
        synchronized (ourTimeFilterNameHashMap) {
            Iterator iter = ourTimeFilterNameHashMap.keySet().iterator();
            MxResourceBean myResourceBean = new MxResourceBean(locale, TASK_BUNDLE_FILE);

            TimeFilter clonedTemplate = null;
            TimeFilter template = null;
            String curName = null;
            while (iter.hasNext()) {
                curName = (String) iter.next();
                template = (TimeFilter) ourTimeFilterNameHashMap.get(curName);
                clonedTemplate = (TimeFilter) template.clone();

                // Set the resource name for UI presentation
                // user can change language on portal in the same session, so we can't cache these values
                String localizeName = myResourceBean.getDisplayName(curName);
                clonedTemplate.setDisplayName(localizeName);
                // Add to return list
                theList.add(clonedTemplate);
            }
        }
        return theList;
    }

    /**
     * The filter is found by the template's name, and the repository is updated before the cached
     * instance takes the new masks. The cached object's name, display name and deletable flag are
     * not changed.
     */
    public final void updateFilter(TimeFilter template) throws UndefinedTimeFilterException, TaskPersistenceException {

        synchronized (ourTimeFilterNameHashMap) {
            TimeFilter old_template = (TimeFilter) ourTimeFilterNameHashMap.get(template.getName());
            if (old_template == null) {
                UndefinedTimeFilterException udex = new UndefinedTimeFilterException(template.getName());
                throw udex;
            }

            try {
                myRepositoryManager.updateTimeFilter(template);
                // Runs only after the repository write succeeds, keeping the cache in step with
                // the database.
                old_template.copyMask(template);
            } catch (MxDBOperationFailedException dbex) {
                DebugOutput.log(GroupObject.operationalGroup, 1, "update time filters error : " + dbex);
                TaskPersistenceException pe = new TaskPersistenceException(dbex, 4);
                throw pe;
            }
        }
    }

    /**
     * The caller's object itself becomes the cache entry, so any later change the caller makes to
     * it shows in the cache.
     */
    public final void addFilter(TimeFilter template, Locale locale) throws DuplicateTimeFilterException, TaskPersistenceException {
        synchronized (ourTimeFilterNameHashMap) {
            // Check both cache and resourceBundle
            TimeFilter old_template = (TimeFilter) ourTimeFilterNameHashMap.get(template.getName());
            if (old_template != null) {
                DuplicateTimeFilterException dupex = new DuplicateTimeFilterException(template.getName());
                throw dupex;
            }
            // Also rejects a name that matches any existing internal or localized name, ignoring
            // case. Example: if a filter whose display name in this locale is Weekdays exists,
            // adding weekdays fails.
            checkForDuplicateTimeFilterNameByLocale(template, locale);

            try {
                myRepositoryManager.addTimeFilter(template);
                ourTimeFilterNameHashMap.put(template.getName(), template);
            } catch (MxDBOperationFailedException dbex) {
                DebugOutput.log(GroupObject.operationalGroup, 1, "add time filters error : " + dbex);
                TaskPersistenceException pe = new TaskPersistenceException(dbex, 3);
                throw pe;
            }
        }
    }

    /**
     * Calls getFilterList, which locks the same map; this works because Java monitors are
     * reentrant and the callers already hold that lock.
     */
    private void checkForDuplicateTimeFilterNameByLocale(TimeFilter timeFilter, Locale clientLocale) throws DuplicateTimeFilterException {
        // Get current time filters
        List tmpList = getFilterList(clientLocale);
        Iterator iter = tmpList.iterator();
        TimeFilter curFilter = null;
        while (iter.hasNext()) {
            // Get Current filterName
            curFilter = (TimeFilter) iter.next();
            String curFilterName = curFilter.getName();
            // Get Current displayName
            String localizeName = curFilter.getDisplayName();

            // Ignore the case sensitive
            if (timeFilter.getName().equalsIgnoreCase(localizeName) || timeFilter.getName().equalsIgnoreCase(curFilterName)) {
                DuplicateTimeFilterException e = new DuplicateTimeFilterException(timeFilter.getName());
                throw e;
            }
        }
    }

    /**
     * Accepts the exact internal name or, failing that, a localized display name matched ignoring
     * case; the first match in map iteration order wins.
     */
    public final void removeFilter(String timeFilterName, Locale locale) throws UndefinedTimeFilterException, TaskPersistenceException {
        synchronized (ourTimeFilterNameHashMap) {

            TimeFilter old_template = (TimeFilter) ourTimeFilterNameHashMap.get(timeFilterName);
            if (old_template == null) {
                List tmpList = getFilterList(locale);
                Iterator iter = tmpList.iterator();
                TimeFilter curFilter = null;
                while (iter.hasNext()) {
                    curFilter = (TimeFilter) iter.next();
                    if (timeFilterName.equalsIgnoreCase(curFilter.getDisplayName())) {
                        // This is a clone, but it carries the same internal name, so the
                        // repository removal and the map removal still target the real entry.
                        old_template = curFilter;
                        break;
                    }
                }
            }

            if (old_template == null) {
                UndefinedTimeFilterException ude = new UndefinedTimeFilterException(timeFilterName);
                throw ude;
            }

            try {
                myRepositoryManager.removeTimeFilter(old_template);

                // Removed only after the repository delete succeeds.
                ourTimeFilterNameHashMap.remove(old_template.getName());
            } catch (MxDBOperationFailedException dbex) {
                DebugOutput.log(GroupObject.operationalGroup, 1, "remove time filters error : " + dbex);
                TaskPersistenceException pe = new TaskPersistenceException(dbex, 3);
                throw pe;
            }           
        }
    }
}
