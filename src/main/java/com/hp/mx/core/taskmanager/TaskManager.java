package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectCache;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Singleton manager of task objects, caching them in memory and persisting through
 * TaskRepositoryManager unless the debug repository flag is set; it listens for tool events to
 * keep task tool references current.
 */
public class TaskManager extends MxObjectManager implements MxEventListener {
    /**
     * Debugging instance variables
     */
    private static final DebugSubsystem myDebug;

    // If this is true, the task manager will not persist anything as it
    // provides pure memory-caching only.
    // This is value will get set once in initializeRepositoryFlag().

    private static boolean ourDebugRepositoryDisabled = false;

    /**
     * Task Manager object
     */
    private static TaskManager ourTaskManager;

    /**
     * Tool Manager object
     */
    private static MxToolManager ourToolManager;

    /**
     * repository manager object
     */
    private static TaskRepositoryManager myRepositoryManager;

    /**
       bundle for default tasks
     */
    private static final String TASK_BUNDLE_FILE = "com.hp.mx.core.res.DefaultTaskNames";

    /**
     * minimum size of the task cache
     */
    private static final int INITIAL_CACHE_SIZE = 20;

    /**
     * Suffix for generated run-now names, so that two tasks added in the same millisecond still
     * get distinct names.
     */
    private int myRunNowUniqueCtr = 0;

    static {
        myDebug = DebugOutput.getDebugSubsystem("TaskManager",
                                                "This debug level is for the task object, manager and controllers");

    }

    /**
     * Protected accessor to expose persistent storage fully or not.
     * @return boolean The flag of whether this is the case
     */
    protected static boolean isDebugRepositoryDisabled() {
        return ourDebugRepositoryDisabled;
    }

    /**
     * Initializes the repository disabled flag
     * Side Effect: sets static boolean ourDebugRepositoryDisabled
     * Note: is called when the task manager is created
     */
    private static void initializeRepositoryFlag() {
        // Set to false just in case initialization takes place again
        // after failed attempt.
        ourDebugRepositoryDisabled = false;

        /* Check for the debugging parameters */
        try {
            MxServerProperty properties = new MxServerProperty();
            String value = (String) properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            if (value != null) {
                // Only the exact string "1" disables persistence; any other value, a missing
                // property or a failed read leaves the repository enabled.
                if (value.equals("1")) { // Should only be used for development servers!
                    ourDebugRepositoryDisabled = true;
                }
            }
        } catch (Exception e) {} // leave repository enabled
        return;
    }

    /**
     * TaskManager constructor
     */
    private TaskManager() throws MxObjectPersistenceException {

        // Instantiate repository manager.
        //
        myRepositoryManager = new TaskRepositoryManager();

        // Load Tasks from the repository.
        //
        initialize();

    }

    /**
     * Initializes this component
     * @exception MxObjectPersistenceException If persistent data is corrupt
     */
    private void initialize() throws MxObjectPersistenceException {
        final String METHOD_NAME = "TaskManager:initialize()";
        myDebug.enter(METHOD_NAME);
        try {
            initializeCache();
        } catch (MxObjectPersistenceException e) {
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Initializes cache (memory only copy of objects
     * on the stack, heap or in files)
     * @exception TaskPersistenceException If persistent data is corrupt
     */
    private void initializeCache() throws TaskPersistenceException {
        final String METHOD_NAME = "TaskManager:initializeCache()";
        myDebug.enter(METHOD_NAME);
        if (!isDebugRepositoryDisabled()) { // not fully disabled for debugging
            try {
                //  Read all tasks and create cache
                List objectList = myRepositoryManager.loadAllTasks();
                int objectListSize = objectList.size();

                // Sizes the cache for at least 20 entries; for example 5 stored tasks still give a
                // capacity of 20, and 50 give 50.
                int localCacheSize = Math.max(objectListSize, INITIAL_CACHE_SIZE);

                // Creates the cache only if none exists yet, so a repeated initialization adds the
                // loaded tasks to the existing cache.
                if (null == myObjectCache) {
                    myObjectCache = new MxObjectCache(localCacheSize);
                }

                Iterator iter = objectList.iterator();
                TaskObject aTask;
                //add all tasks
                while (iter.hasNext()) {
                    // add each task to the cache
                    aTask = (TaskObject) iter.next();
                        myObjectCache.add(aTask);
                }
            } catch (MxPersistentDataException e) {
                // Repository read errors are wrapped as a task persistence error with code 0.
                TaskPersistenceException pe = new TaskPersistenceException(e, 0);
                myDebug.exception(pe);
                myDebug.exit(METHOD_NAME);
                throw pe;
            }
        } else {
            // Minimal unpersisted cache only
            myObjectCache = new MxObjectCache(INITIAL_CACHE_SIZE);
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * returns the instance of the task manager
     *@return TaskManager
     *@exception MxObjectPersistenceException If persistent repository is corrupt
     */
    public static synchronized TaskManager getDefaultManager() throws
            MxObjectPersistenceException {
        final String METHOD_NAME = "TaskManager:getDefaultManager()";
        myDebug.enter(METHOD_NAME);

        // The flag must be set before construction, because the constructor loads the cache and
        // that load reads the flag.
        if (ourTaskManager == null) {
            // Determine at once whether repository disabled or not
            //
            initializeRepositoryFlag();

            // Instantiate new task manager
            //
            try{
                ourTaskManager = new TaskManager();
            } catch (MxObjectPersistenceException e) {
                // A failed construction leaves the singleton unset, so the next call tries again.
                ourTaskManager = null;
                myDebug.exit(METHOD_NAME);
                throw e;
            }

            // Add itself as a listener
            //
            try{
                ourToolManager = MxToolManager.getDefaultManager();
            } catch (MxObjectPersistenceException e) {
                ourToolManager = null;
                myDebug.exit(METHOD_NAME);
                throw e;
            }
            // Registers for tool events so processEvent can refresh tasks that refer to a changed
            // tool.
            ourToolManager.addListener(ourTaskManager);
        }


        myDebug.exit(METHOD_NAME);

        return ourTaskManager;
    }

    /**
     * Return all tasks as a List object.
     * @return List
     */
    private List getAllTasksList() {
        return myObjectCache.listObjects();
    }

    /**
     * Return filtered tasks from a taskFilter
     * @param taskFilter TaskFilter object type
     * @return List object array
     */
    public List getFilteredTaskList(TaskFilter taskFilter,Locale locale) {

    	ArrayList filteredTasks = new ArrayList(20);
    	MxResourceBean myResourceBean = new MxResourceBean(locale, TASK_BUNDLE_FILE);

        List allTasks = getAllTasksList();
        Iterator iter = allTasks.iterator();

        while (iter.hasNext()) {
            TaskObject curTask = (TaskObject) iter.next();
	    	if (taskFilter != null) {

                // apply user filter
                //
                MxUser filterUser = taskFilter.getFilteredUser();
                // Tasks are matched to the user by comparing the owner string with the user's
                // name.
                if ((filterUser != null) &&(!curTask.getTaskOwner().equals(filterUser.getName().toString())))
                    continue;

			    // apply tool filter
			    //
			    if ((taskFilter.getAllFilterTools() != null) && (taskFilter.getAllFilterTools().size() >0)) {
			    	if (!taskFilter.getAllFilterTools().contains(curTask.getMxTool().getObjectID()))
			    		continue;
			    }

			    // apply scheduled task type filter
			    //
			    if (taskFilter.hasScheduledType(curTask.getSchedule().getScheduleType()) == false)
			    	continue;

			    // apply tool group filter
			    //
			    if (taskFilter.getAllFilteredToolGroups() != null) {
			    }
	    	}
		    // A clone is returned so that setting the localized display name does not change the
		    // cached task.
		    curTask = (TaskObject) curTask.clone();
		    // Display names come from the default task bundle; when there is no entry, the task's
		    // own name is kept.
		    String taskName = myResourceBean.getDisplayName(curTask.getNameString());
		    if (taskName != null)
		    	curTask.setDisplayName(taskName);
            filteredTasks.add(curTask);
        }
        return filteredTasks;
    }

    /**
     *Add Task to list of current objects and update repository.
     *@param taskToAdd the task to add
     *@throws DuplicateTaskException When a task with this name and owner already exists
     *@throws MxTaskPersistenceException when something with persistent storage fails
     */
    public void add(TaskObject taskToAdd, Locale locale) throws DuplicateTaskException,
    		MxObjectPersistenceException {
        final String METHOD_NAME = "addNewTask(TaskObject)";
        myDebug.enter(METHOD_NAME);
        assert(null != taskToAdd);
        assert(null != taskToAdd.getSchedule());
        // Only run-now tasks may arrive without a name; they get a generated one below.
        assert((taskToAdd.getSchedule().getScheduleType() == ScheduleTypesIfc.EXECUTE_RUNNOW) || (null != taskToAdd.getName()));

        TaskName taskName = taskToAdd.getName();

        myDebug.fine("Adding task:" + taskName);
        // exception handling here
        try {
        	// taskName was read before a name was generated, so for run-now tasks it stays null
        	// and the error paths below call toString on null.
        	if ((null == taskToAdd.getName())
        			&&(taskToAdd.getSchedule().getScheduleType()==ScheduleTypesIfc.EXECUTE_RUNNOW)) {

        		// Get tmp unique key for run now task name.
        		//
        		String tmpRunNowName = null;
        		try {
	       			 int curRnId = 0;
	       			 // The cache object is the lock for the counter, so concurrent adds get
	       			 // distinct values.
	       			 synchronized(myObjectCache) {
	       				 curRnId = myRunNowUniqueCtr++;
	       			 }
        			 // name specification
        			 tmpRunNowName="defRunNowTaskId_"+System.currentTimeMillis()+"_"+curRnId;
					 taskToAdd.setName(tmpRunNowName);
        		} catch (InvalidTaskNameException itnex) {
        			throw new DuplicateTaskException(tmpRunNowName);
        		}
        	}

        	// The new name must not match any existing task's raw name or localized display name,
        	// compared case-insensitively.
        	checkForDuplicateTaskNameByLocale(taskToAdd, locale);

        	myDebug.fine("Going to add task to repository ");
            super.add(taskToAdd);
            myDebug.fine("Task has been added cache ");
        } catch (MxDuplicateObjectException e) {
            // A duplicate found by the object manager is reported as a duplicate task by name.
            DuplicateTaskException e1 = new DuplicateTaskException(taskName.toString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxPersistentDataException e) {
            // Persistence failures on add use code 3.
            MxTaskPersistenceException e1 = new MxTaskPersistenceException(e,
                    3, taskName.toString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e1;
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
       Validates uniqueness of task name being specified

       @param taskObj the task that is used for original name and to season hashCode
       @param clientLocale the locale of the client user
       @throws DuplicateTaskException if the name is not valid.
     */
    private void checkForDuplicateTaskNameByLocale(TaskObject taskObj, Locale clientLocale) throws DuplicateTaskException {
	MxResourceBean myResourceBean = new MxResourceBean(clientLocale, TASK_BUNDLE_FILE);
	List tmpList = getAllTasksList();

	String localizeName;
	TaskObject curTask;
	String curTaskName;
	Iterator iter = tmpList.iterator();
	while (iter.hasNext()) {
	    curTask = (TaskObject) iter.next();
	    curTaskName = curTask.getNameString();
	    localizeName = myResourceBean.getDisplayName(curTaskName);
	    // A match with the same GUID is the task itself, as happens on modify, and is not a
	    // duplicate.
	    if ((taskObj.getNameString().equalsIgnoreCase(localizeName)
		 ||taskObj.getNameString().equalsIgnoreCase(curTaskName))
	     && (!(curTask.getGUID().equals(taskObj.getGUID())))) {
		DuplicateTaskException e1 = new
		    DuplicateTaskException(taskObj.getNameString());
		throw e1;
	    }	    // note: if you've found a task with the same name but the IDs are the same..then
	    // this it the same task, so we shouldn't throw an exception
	}
	return;
    }

    /**
     * Stores a new task in the repository
     *
     *@param object the task to store
     */
    public void addToRepository(MxObject object) throws
            MxPersistentDataException {
        TaskObject taskToAdd = (TaskObject) object;
        // In debug mode tasks stay only in memory and the repository is not touched.
        if (!isDebugRepositoryDisabled()) { // not fully disabled for debugging
            myRepositoryManager.insertTask(taskToAdd);
        }
    }


    /**
     * Remove the task based on a task id
     *@param taskID task id for the task to delete
     *@exeception MxTaskPersistenceException
     *@exeception UndefinedTaskException
     */
    public void delete(MxObjectID taskID) throws UndefinedTaskException,
            MxTaskPersistenceException {
        final String METHOD_NAME = "delete(TaskId)";
        myDebug.enter(METHOD_NAME);
        assert(null != taskID);
        myDebug.fine("Removing task: ");

        try{
            super.remove(taskID);
        } catch (MxUndefinedObjectException e) {
            myDebug.exception(e);
            UndefinedTaskException e1 = new UndefinedTaskException(taskID.logString());
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxPersistentDataException e) {
            myDebug.exception(e);
            // Persistence failures on delete use code 5, the same code as the GUID overload.
            MxTaskPersistenceException e1 = new MxTaskPersistenceException(e, 5, taskID.logString());
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidOperationException e) {
            // An invalid operation is logged and not rethrown, so the caller sees the delete as
            // successful.
            myDebug.exception(e);
        }
    }


    /**
     * Remove the task based on a task guid
     *@param taskGUID task guid for the task to delete
     *@exeception MxTaskPersistenceException
     *@exeception UndefinedTaskException
     */
    public void delete(MxGUID taskGUID) throws UndefinedTaskException,
            MxTaskPersistenceException {
        final String METHOD_NAME = "delete(MxGUID)";
        myDebug.enter(METHOD_NAME);
        assert(null != taskGUID);

        try{
            super.remove(taskGUID);
        } catch (MxUndefinedObjectException e) {
            myDebug.exception(e);
            UndefinedTaskException e1 = new UndefinedTaskException(taskGUID.toString());
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxPersistentDataException e) {
            myDebug.exception(e);
            MxTaskPersistenceException e1 = new MxTaskPersistenceException(e, 5, taskGUID.toString());
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidOperationException e) {
            myDebug.exception(e);
        }
    }

    /**
     * Removes a task from the repository
     *
     *@param object the task to remove
     */
    public void removeFromRepository(MxObject object) throws
            MxPersistentDataException {
        TaskObject taskToDelete = (TaskObject) object;
        if (!isDebugRepositoryDisabled()) { // not fully disabled for debugging
            myRepositoryManager.removeTask(taskToDelete);
        }
    }


    /**
     * Modify task
     *@param taskToModify the task to modify
     * @exeception MxObjectPersistenceException
     * @exeception UndefinedTaskException
     */
    public void modify(TaskObject taskToModify, Locale locale, boolean isCoreTrans) throws
            UndefinedTaskException, MxObjectPersistenceException, DuplicateTaskException {
        final String METHOD_NAME = "modify(TaskObject)";
        myDebug.enter(METHOD_NAME);
        assert(null != taskToModify);
        String nameString;
        TaskName oriTaskName = taskToModify.getName();
        TaskName newTaskName = null;
        if (null == oriTaskName) {
	    nameString = "<unspecified>";
	} else {
	    nameString = oriTaskName.toString();
	    // Keeps a copy of the incoming name so the cached object ID can be renamed after the
	    // modify succeeds.
	    newTaskName = new TaskName(oriTaskName);  // remember original name
	}
        myDebug.fine("Modifying task: "+taskToModify.getObjectID().logString() );
        // Fails with UndefinedTaskException before any change if the ID is unknown.
        TaskObject currentTask = getTaskById(taskToModify.getObjectID(),locale);

        try {
            // A modify without a name keeps the name the task already has in the cache.
            if (null == taskToModify.getName()) {
		// Need to set the name based on what's already in repository
		// if new name has not been specified. We can do this quickly
		// using the GUID, because we know that the GUID hasn't changed
		// if the name hasn't, but the name could have changed since it
		// is still the same GUID...must set name, unless we have bug
		// that tries to change ID of task.
		//
		oriTaskName = currentTask.getName();
		nameString = oriTaskName.toString();
		taskToModify.setName(oriTaskName);
	    }
            checkForDuplicateTaskNameByLocale(taskToModify,locale);
	    // Changes made outside a core transaction reset the has-run-deltas flag on ADD and REMOVE
	    // schedules.
	    if (!isCoreTrans) {
		ScheduleObject schedObj = taskToModify.getSchedule();
		if ((schedObj.getScheduleType() == ScheduleTypesIfc.EXECUTE_ADD)
		 || (schedObj.getScheduleType() == ScheduleTypesIfc.EXECUTE_REMOVE)) {
		    schedObj.setHasRunDeltasFlag(false);
		}
	    }
            super.modify(taskToModify);
            // When the name changed, the cached object ID is given the new name so later lookups
            // by ID see it.
            if ((newTaskName != null) && (!newTaskName.equals(oriTaskName))) {
		MxObjectID objectID = getObjectID(taskToModify.getGUID());
                objectID.setObjectName(newTaskName);
            }
        } catch (MxUndefinedObjectException e) {
            UndefinedTaskException e1 = new UndefinedTaskException(nameString);
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidObjectException e) {
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
        } catch (MxPersistentDataException e) {
            // Persistence failures on modify use code 4.
            MxTaskPersistenceException e1 = new MxTaskPersistenceException(e, 4, nameString);
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidOperationException e) {
            myDebug.exception(e);
        }
        myDebug.exit(METHOD_NAME);
    }


    /**
     * Updates a task in the repository
     *
     *@param object the task to update
     */
    public void modifyInRepository(MxObject object) throws
            MxPersistentDataException {
        TaskObject taskToModify = (TaskObject) object;
        if (!isDebugRepositoryDisabled()) { // not fully disabled for debugging
            myRepositoryManager.updateTask(taskToModify);
        }
    }


    /**
     * Withdraw a task
     *@param taskID MxObjectID
     *@return TaskObject object
     *@exception UndefinedTaskException
     *@see TaskObject
     */
    public TaskObject getTaskById(MxObjectID taskID, Locale locale) throws UndefinedTaskException {
        final String METHOD_NAME = "getTaskById(MxObjectID)";
        myDebug.enter(METHOD_NAME);
        assert(null != taskID);

        myDebug.fine("Reading task: "+taskID.logString() );
        MxResourceBean myResourceBean = new MxResourceBean(locale, TASK_BUNDLE_FILE);

        TaskObject taskObj = null;
        try {
            // Returns the cached instance itself, so the display name set below also changes the
            // cached task.
            taskObj = (TaskObject)readObject(taskID);
        } catch (MxUndefinedObjectException e) {
            myDebug.exception(e);
            taskObj = null;
        }

        if (null == taskObj) {
            UndefinedTaskException e = new UndefinedTaskException(taskID.logString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }

	// normal return now that task has been successfully read
	String taskName = myResourceBean.getDisplayName(taskObj.getNameString());
	if (taskName != null) {
	    taskObj.setDisplayName(taskName);
	}

    myDebug.exit(METHOD_NAME);
	return taskObj;
    }

    /**
     * Runs task immediately
     * @param taskJobToRun The task job to run
     * @return String The id to query for the job status
     * @exception com.hp.mx.core.jobmanager.MxJobManagerBusyException
     * @exception com.hp.mx.core.taskmanager.MxFailedWebLaunchException
     * @exception com.hp.mx.exceptions.MxFailedAuthenticationException
     * @exception java.rmi.RemoteException
     */
    public String runATask(MxJobIfc taskJobToRun)
        throws MxJobManagerBusyException, MxFailedWebLaunchException,
	MxFailedAuthenticationException, RemoteException {
      final String methodName = "runATask(MxJobIfc)";
      myDebug.enter(methodName);

      String jobID = taskJobToRun.getJobID();

      try {
        // If there's no permission, then wait until there is
        //
        while (!taskJobToRun.hasPermission()) {
          try {Thread.sleep(50);} catch (InterruptedException e) {}
        }
        myDebug.fine("Got permission to start a job.");

	// Add it to the job manager for this round of scheduling
	// Execute it immediately as well.
	//
        MxJobManager.addJob(taskJobToRun);

        // Now actually execute it.
        //
        taskJobToRun.execute();

      } catch (MxFailedWebLaunchException e) {
        myDebug.exception(e);
        myDebug.exit(methodName);
        throw e;
      } catch (MxFailedAuthenticationException e) {
        myDebug.exception(e);
        myDebug.exit(methodName);
        throw e;
      } catch (RemoteException e) {
        myDebug.exception(e);
        myDebug.exit(methodName);
        throw e;
      }
      myDebug.exit(methodName);
      return jobID;
    }

    /**
     * Processes events
     * @param event the incoming event
     */
    public void processEvent(MxEvent event) {
        final String METHOD_NAME = "processEvent(MxEvent)";
        myDebug.enter(METHOD_NAME);
        Object source = event.getSource();
        myDebug.fine("Task manager has event from "+source);
        // Only events whose source is the MxToolController class name are handled; all others are
        // ignored.
        if (source.equals(com.hp.mx.core.controllers.MxToolController.class.getName())){
            myDebug.fine("Processing tool object.");
            MxEventType_t type = event.getEventType();
            if (type.equals(MxEventType_t.Values.OBJECT_ADDED_EVENT)) {
                myDebug.fine("Processing OBJECT_ADDED_EVENT event.");
            } else
            if (type.equals(MxEventType_t.Values.OBJECT_MODIFIED_EVENT)) {
                myDebug.fine("Processing OBJECT_MODIFIED_EVENT event.");
                Object modObj = event.getPayload();
                if (modObj instanceof MxTool) {
                    MxTool aToolObj = (MxTool)modObj;
                    myDebug.fine("Processing TOOL OBJECT_MODIFIED_EVENT event.");
                    List allTasks = getAllTasksList();
                    Iterator iter = allTasks.iterator();
                    while (iter.hasNext()) {
                        TaskObject curTask = (TaskObject) iter.next();
                        // Every task that uses the modified tool gets the new tool object, and its
                        // cache entry is refreshed without writing to the repository.
                        if (curTask.getMxTool().getObjectID().equals(aToolObj.getObjectID())) {
                            curTask.setMxTool(aToolObj);
                            modifyInLocalCache(curTask, curTask.getObjectID());
                        }
                    }
                }
            } else
            if (type.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT)) {
                myDebug.fine("Processing OBJECT_REMOVED_EVENT event.");
            }
        }
        myDebug.exit(METHOD_NAME);
    }
}
