package com.hp.mx.core.alertmanager;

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
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Singleton manager that keeps alert types in an MxObjectCache and stores each one's localized
 * text as resource strings under the STRING_API_ID class. The javadoc links tie add, delete and
 * modify to addToRepository, removeFromRepository and modifyInRepository, which do the repository
 * writes.
 */
public class AlertTypeManager extends MxObjectManager {
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem(
			"AlertTypeManager", "This debug level is for the event type manager");

	public static final String STRING_API_ID = "AlertType";

	private static final String STRING_SHORT_DESCR_ID = "label";

	private static final String STRING_LONG_DESCR_ID = "description";

	private static final String STRING_MSG_FORMAT_ID = "msgFormatString";

	private static final String STRING_CORRECTIVE_ACTION_ID = "correctiveAction";

	private static final String STRING_ALERT_CATEGORY_RES_ID = "AlertTypeCategory";

	// Alert type manager in order to manage the
	// alert type more than one class can have the reference to this
	private static AlertTypeManager ourAlertTypeManager;

	// repository manager which have implementation of repository methods...
	private static AlertRepositoryManager myRepositoryManager;

	// initial size for the cache of the alert type entries.
	private static final int INITIAL_CACHE_SIZE = 1000;

	/**
	 * Only getDefaultManager calls this. The repository manager must be assigned before
	 * initialize(), because initializeCache reads it to load every alert type.
	 */
	private AlertTypeManager() throws MxObjectPersistenceException {
		myRepositoryManager = new AlertRepositoryManager();

		initialize();

	}

	/**
	 * This method returns the cached copy of the Debug Repository Disabled
	 * flag.
	 * 
	 * @return the cached update of the DebugRepositoryDisabled flag
	 */
	protected static boolean isDebugRepositoryDisabled() {
		return ourDebugRepositoryDisabled;
	}

	/**
	 * The flag is reset to false first, so a missing property or any exception while reading it
	 * leaves the repository enabled. Only the exact value "1" disables it; "true" or " 1" do not.
	 */
	private static void initializeRepositoryFlag() {
		ourDebugRepositoryDisabled = false;

		// Need to check if the Debug Repo is Disabled
		try {
			MxServerProperty properties = new MxServerProperty();
			String value = properties
					.getProperty("MX_DEBUG_REPOSITORY_DISABLED");

			// Check the value of the flag
			if ((value != null) && (value.equals("1"))) {
				ourDebugRepositoryDisabled = true;
			}
		} catch (Exception e) {
		}
	}

	private void initialize() throws MxObjectPersistenceException {
		final String METHOD_NAME = "AlertTypeManager:initialize()";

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
	 * The cache size is max(row count, INITIAL_CACHE_SIZE). For example, 250 stored alert types
	 * give a cache of 1000, and 4000 give 4000. If a cache already exists it is kept and the
	 * loaded entries are added to it. With the repository disabled, the cache is replaced by an
	 * empty one of 1000.
	 */
	private void initializeCache() throws AlertPersistenceException {
		final String METHOD_NAME = "AlertTypeManager:initializeCache()";

		myDebug.enter(METHOD_NAME);

		if (!isDebugRepositoryDisabled()) {
			try {

				List objectList = myRepositoryManager.loadAllEventTypes();
				int objectListSize = objectList.size();

				// Initialize the cache with at least 1000 and more if
				// necessary. (Less than 1000 will get a cache with the
				// max(1000, objectListSize))
				int localCacheSize = Math.max(objectListSize,
						AlertTypeManager.INITIAL_CACHE_SIZE);

				if (null == myObjectCache) {
					myObjectCache = new MxObjectCache(localCacheSize);
				}

				Iterator iter = objectList.iterator();

				while (iter.hasNext()) {
					AlertTypeObject aAlertType = (AlertTypeObject) iter.next();
					myObjectCache.add(aAlertType);
				}

			} catch (MxPersistentDataException e) {
				// A load failure is rethrown as an AlertPersistenceException with code 0, so
				// getDefaultManager sees it as an MxObjectPersistenceException.
				AlertPersistenceException pe = new AlertPersistenceException(e, 0);
				myDebug.exception(pe);
				myDebug.exit(METHOD_NAME);
				throw pe;
			}
		} else {
			// Empty the cache
			myObjectCache = new MxObjectCache(AlertTypeManager.INITIAL_CACHE_SIZE);
		}

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * This method returns the singleton AlertTypeManager.
	 * 
	 * @return An AlertTypeManager object.
	 * 
	 * @throws MxObjectPersistenceException
	 *             if the singleton alert type manager cannot be initialized.
	 */
	public static synchronized AlertTypeManager getDefaultManager()
			throws MxObjectPersistenceException {
		final String METHOD_NAME = "AlertTypeManager:getDefaultManager()";

		myDebug.enter(METHOD_NAME);

		if (ourAlertTypeManager == null) {
			// The flag must be read before the constructor runs, because initializeCache and the
			// repository hooks check it.
			initializeRepositoryFlag();
			try {
				ourAlertTypeManager = new AlertTypeManager();
			} catch (MxObjectPersistenceException e) {
				// The field is reset to null so the next call retries construction instead of
				// returning a half-initialized manager.
				ourAlertTypeManager = null;
				myDebug.exit(METHOD_NAME);
				throw e;
			}
		}

		myDebug.exit(METHOD_NAME);

		return ourAlertTypeManager;
	}

	/**
	 * Each element comes from getEventTypeById(id, locale), so it carries strings for that
	 * locale's language. An id that no longer resolves is skipped, so the result can be shorter
	 * than the cache.
	 */
	public List getAllAlertTypesList(Locale locale) {
		List unlocalizedList = myObjectCache.listObjects();

		List returnList = new ArrayList();
		Iterator iter = unlocalizedList.iterator();
		while (iter.hasNext()) {
			AlertTypeObject curObj = (AlertTypeObject) iter.next();
			try {
				AlertTypeObject localizedCopy = getEventTypeById(curObj
						.getObjectID(), locale); 
				returnList.add(localizedCopy);
			} catch (UndefinedAlertTypeException ex) {
				continue;
			}
		}

		return returnList;
	}

	/**
	 * This method adds the given AlertTypeObject to the Alert Type cache and
	 * repository
	 * 
	 * @param alertTypeToAdd
	 *            An AlertTypeObject object to be added
	 * 
	 * @throws DuplicateAlertTypeException
	 *             if the AlertTypeObject already exists.
	 * @throws MxObjectPersistenceException
	 *             if the AlertTypeObject could not be made persistent.
	 * 
	 * @see AlertTypeManager#addToRepository
	 */
	public void add(AlertTypeObject alertTypeToAdd)
			throws DuplicateAlertTypeException, MxObjectPersistenceException {
		final String METHOD_NAME = "addEventType(AlertTypeObject)";

		myDebug.enter(METHOD_NAME);

		assert (null != alertTypeToAdd);

		myDebug.log(10, "Adding event type:"
				+ alertTypeToAdd.getNameString());

		try {

			// TODO: HOW WILL BE STORE RESOURCE THE RESOURCE MESSAGES
			// BY PRODUCT OR
			// BY EVENT TYPE.......

			myDebug.log(10, "Going to add event type to repository ");
			// super.add runs before any resource string is written. A duplicate or persistence
			// failure therefore throws before text is stored for the new key.
			super.add(alertTypeToAdd);

			// Now add the description using the API passing all the other
			// string
			if (alertTypeToAdd.getLocale() != null) {
				// if the string resource id is not passed then the key string
				// object
				// is being taken...
				String stringDbId = "" + alertTypeToAdd.getKey();
				// Resource strings are keyed by the object's key as text and stored under the
				// language only, e.g. "en" for both en_US and en_GB. A null or empty field is not
				// written, and when the object has no locale, no strings are written at all.
				String defLang = alertTypeToAdd.getLocale().getLanguage();

				// Add the long description
				if (alertTypeToAdd.getLongDescription() != null
						&& alertTypeToAdd.getLongDescription().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_LONG_DESCR_ID,
							stringDbId, defLang, alertTypeToAdd
									.getLongDescription(), null);

				}
				// add the short description
				if (alertTypeToAdd.getShortDescription() != null
						&& alertTypeToAdd.getShortDescription().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID, stringDbId,
							defLang, alertTypeToAdd.getShortDescription(),
							null);
				}

				// add the format message string
				if (alertTypeToAdd.getFormattingString() != null
						&& alertTypeToAdd.getFormattingString().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_MSG_FORMAT_ID, stringDbId,
							defLang, alertTypeToAdd.getFormattingString(),
							null);
				}

				// add the corrective action
				if (alertTypeToAdd.getCorrectiveAction() != null
						&& alertTypeToAdd.getCorrectiveAction().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_CORRECTIVE_ACTION_ID,
							stringDbId, defLang, alertTypeToAdd
									.getCorrectiveAction(), null);
				}
				// Add the alert Category
				if (alertTypeToAdd.getAlertCategoryForUI() != null
						&& alertTypeToAdd.getAlertCategoryForUI().length() > 0) {
					// Category labels are keyed by the category value itself, not by the alert
					// key, so alert types sharing a category share one label per language. Without
					// a UI label, the category text is stored as its own label.
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_ALERT_CATEGORY_RES_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID,
							alertTypeToAdd.getAlertCategory(), defLang,
							alertTypeToAdd.getAlertCategoryForUI(), null);
				} else
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_ALERT_CATEGORY_RES_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID,
							alertTypeToAdd.getAlertCategory(), defLang,
							alertTypeToAdd.getAlertCategory(), null);
			}
			myDebug.log(10, "event type has been added cache ");

		} catch (MxDuplicateObjectException e) {
			DuplicateAlertTypeException e1 = new DuplicateAlertTypeException(
					alertTypeToAdd.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxPersistentDataException e) {
			// Code 3 marks a failed add. Codes 4 and 5 are used for modify and delete.
			AlertPersistenceException e1 = new AlertPersistenceException(
					e, 3,
					alertTypeToAdd.getNameString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e1;
		}
		myDebug.exit(METHOD_NAME);
	}

	public void addToRepository(MxObject object)
			throws MxPersistentDataException {
		AlertTypeObject alertTypeToAdd = (AlertTypeObject) object;

		// With the debug repository flag set, add, delete and modify change only the cache and
		// resource strings; the repository is never touched.
		if (!AlertTypeManager.isDebugRepositoryDisabled()) {
			myRepositoryManager.insertAlertType(alertTypeToAdd);

		}
	}

	/**
	 * This method deletes the AlertTypeObject with the given ID.
	 * 
	 * @param alertTypeID
	 *            The ID of the alert type to be deleted.
	 * @throws UndefinedAlertTypeException
	 *             if the AlertTypeObject cannot be found.
	 * @throws AlertPersistenceException
	 *             if the AlertTypeObject cannot be deleted from the repository.
	 * 
	 * @see AlertTypeManager#removeFromRepository
	 */
	public void delete(MxObjectID alertTypeID)
			throws UndefinedAlertTypeException, AlertPersistenceException

	{
		final String METHOD_NAME = "delete(alertTypeID)";

		myDebug.enter(METHOD_NAME);

		assert (null != alertTypeID);

		myDebug.log(10, "Removing eventType: " + alertTypeID.logString());

		try {

			// The object is removed before its strings, so an unknown id throws before any
			// resource is deleted. removeStringClass drops the strings for every language under
			// the "AlertType" class, which matches STRING_API_ID.
			super.remove(alertTypeID);
			// remove the string id resource (all languages) from the resource
			// watch the
			// db table
			ApiUtility.removeStringClass("AlertType", "" + alertTypeID.getKey(),
					null, null);
		} catch (MxUndefinedObjectException e) {
			myDebug.exception(e);
			UndefinedAlertTypeException e1 = new UndefinedAlertTypeException(
					alertTypeID.logString());
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxPersistentDataException e) {
			myDebug.exception(e);
			AlertPersistenceException e1 = new AlertPersistenceException(
					e, 5,
					alertTypeID.logString());
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxInvalidOperationException e) {
			// If we get this then we have a big problem
			myDebug.exception(e);
		}
	}

	public void delete(MxGUID eventTypeGUID)
			throws UndefinedAlertTypeException, AlertPersistenceException {
		final String METHOD_NAME = "delete(eventTypeGUID)";

		myDebug.enter(METHOD_NAME);

		assert (null != eventTypeGUID);

		myDebug.log(10, "Removing eventType: " + eventTypeGUID.toString());
		try {
			// Same order and rules as the MxObjectID overload, keyed by the GUID's key.
			super.remove(eventTypeGUID);

			// remove the string id resource (all languages) from the resource
			// watch the
			// db table
			ApiUtility.removeStringClass("AlertType", "" + eventTypeGUID.getKey(),
					null, null);
		} catch (MxUndefinedObjectException e) {
			myDebug.exception(e);
			UndefinedAlertTypeException e1 = new UndefinedAlertTypeException(
					eventTypeGUID.toString());
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxPersistentDataException e) {
			myDebug.exception(e);
			AlertPersistenceException e1 = new AlertPersistenceException(
					e, 5,
					eventTypeGUID.toString());
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxInvalidOperationException e) {
			// If we get this then we have a big problem
			myDebug.exception(e);
		}
	}

	public void removeFromRepository(MxObject object)
			throws MxPersistentDataException {
		AlertTypeObject alertTypeToDelete = (AlertTypeObject) object;

		// Same rule as addToRepository: the repository is skipped while the debug flag is set.
		if (!AlertTypeManager.isDebugRepositoryDisabled()) {
			myRepositoryManager.removeAlertType(alertTypeToDelete);
		}
	}

	/**
	 * This method modifies the AlertTypeObject with the same ID as the argument
	 * in the cache and the repository.
	 * 
	 * @param alertTypeToModify
	 *            The AlertTypeObject to be modified.
	 * @throws UndefinedAlertTypeException
	 *             if the AlertTypeObject cannot be found.
	 * @throws AlertPersistenceException
	 *             if the AlertTypeObject cannot be made persistent.
	 * 
	 * @see AlertTypeManager#modifyInRepository
	 */
	public void modify(AlertTypeObject alertTypeToModify) throws UndefinedAlertTypeException, 
			AlertPersistenceException {
		final String METHOD_NAME = "modify(eventTypeToModify)";

		myDebug.enter(METHOD_NAME);

		assert (null != alertTypeToModify);

		myDebug.log(10, "Modifying alert type: "
				+ alertTypeToModify.getObjectID().logString());

		try {
			// The stored object is updated before the resource strings. Strings are written with
			// addResourceString, and a null or empty field leaves the existing text for that
			// language in place.
			super.modify(alertTypeToModify);

			// update also the description resource
			if (alertTypeToModify.getLocale() != null) {
				// if the string resource id is not passed then the key string
				// object
				// is being taken...
				String stringDbId = "" + alertTypeToModify.getKey();
				String defLang = alertTypeToModify.getLocale().getLanguage();

				// add the long description
				if (alertTypeToModify.getLongDescription() != null
						&& alertTypeToModify.getLongDescription().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_LONG_DESCR_ID,
							stringDbId, defLang, alertTypeToModify
									.getLongDescription(), null);

				}
				// add the short description
				if (alertTypeToModify.getShortDescription() != null
						&& alertTypeToModify.getShortDescription().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID, stringDbId,
							defLang, alertTypeToModify.getShortDescription(),
							null);
				}

				// add the format message string
				if (alertTypeToModify.getFormattingString() != null
						&& alertTypeToModify.getFormattingString().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_MSG_FORMAT_ID,
							stringDbId, defLang, alertTypeToModify
									.getFormattingString(), null);
				}

				// add the corrective action
				if (alertTypeToModify.getCorrectiveAction() != null
						&& alertTypeToModify.getCorrectiveAction().length() > 0) {
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_API_ID,
							AlertTypeManager.STRING_CORRECTIVE_ACTION_ID,
							stringDbId, defLang, alertTypeToModify
									.getCorrectiveAction(), null);
				}

				// Add the alert Category
				if (alertTypeToModify.getAlertCategoryForUI() != null
						&& alertTypeToModify.getAlertCategoryForUI().length() > 0) {
					// Same category rule as add: the label is keyed by category, and the category
					// text serves as its own label when none is given.
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_ALERT_CATEGORY_RES_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID,
							alertTypeToModify.getAlertCategory(), defLang,
							alertTypeToModify.getAlertCategoryForUI(), null);
				} else
					ApiUtility.addResourceString(
							AlertTypeManager.STRING_ALERT_CATEGORY_RES_ID,
							AlertTypeManager.STRING_SHORT_DESCR_ID,
							alertTypeToModify.getAlertCategory(), defLang,
							alertTypeToModify.getAlertCategory(), null);
			}

		} catch (MxUndefinedObjectException e) {
			UndefinedAlertTypeException e1 = new UndefinedAlertTypeException(
					alertTypeToModify.getObjectID().logString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxInvalidObjectException e) {
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
		} catch (MxPersistentDataException e) {
			AlertPersistenceException e1 = new AlertPersistenceException(
					e, 4,
					alertTypeToModify.getObjectID().logString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e1;
		} catch (MxInvalidOperationException e) {
			// If we get this then we have a big problem
			myDebug.exception(e);
		}

		myDebug.exit(METHOD_NAME);
	}

	public void modifyInRepository(MxObject object)
			throws MxPersistentDataException {
		AlertTypeObject alertTypeToModify = (AlertTypeObject) object;

		// Same rule as addToRepository: the repository is skipped while the debug flag is set.
		if (!AlertTypeManager.isDebugRepositoryDisabled()) {
			myRepositoryManager.modifyAlertType(alertTypeToModify);
		}
	}

	/**
	 * This method returns the AlertTypeObject with the same ID as the argument.
	 * 
	 * @param alertTypeID
	 *            The ID of the alert type being sought.
	 * @throws UndefinedAlertTypeException
	 *             if the AlertTypeObject cannot be found.
	 * 
	 * @return The AlertTypeObject object with the same ID as the argument.
	 */
	public AlertTypeObject getEventTypeById(MxObjectID alertTypeID)
			throws UndefinedAlertTypeException {
		final String METHOD_NAME = "getAlertTypeById(EventTypeObject)";

		myDebug.enter(METHOD_NAME);

		assert (null != alertTypeID);

		myDebug.log(10, "Reading event type: " + alertTypeID.logString());

		AlertTypeObject alertTypeObject = null;

		try {
			// Both a lookup exception and a null result end in UndefinedAlertTypeException, so
			// callers never get null back.
			alertTypeObject = (AlertTypeObject) readObject(alertTypeID);
		} catch (MxUndefinedObjectException e) {
			myDebug.exception(e);
		}

		if (null == alertTypeObject) {
			UndefinedAlertTypeException e = new UndefinedAlertTypeException(
					alertTypeID.logString());
			myDebug.exception(e);
			myDebug.exit(METHOD_NAME);
			throw e;
		}

		myDebug.exit(METHOD_NAME);

		return alertTypeObject;
	}

	/**
	 * This method returns the AlertTypeObject with the same ID as the argument.
	 * 
	 * @param alertTypeID
	 *            The ID of the alert type being sought.
	 * @throws UndefinedAlertTypeException
	 *             if the AlertTypeObject cannot be found.
	 * 
	 * @return The AlertTypeObject object with the same ID as the argument.
	 */
	public AlertTypeObject getEventTypeById(MxObjectID alertTypeID,
			Locale locale) throws UndefinedAlertTypeException {
		final String METHOD_NAME = "getAlertTypeById(EventTypeObject, locale)";

		myDebug.enter(METHOD_NAME);

		assert (null != alertTypeID);

		// With a null locale, the object from the one-argument lookup is returned with its strings
		// unchanged.
		AlertTypeObject alertTypeObject = getEventTypeById(alertTypeID);

		// now get all the string from the API
		if (locale != null) {
			// Every alert object belong to a specifc locale (so change the
			// object Locale)
			// and retrive all the most important string
			String stringDbId = "" + alertTypeObject.getKey();
			// The locale is set on the object returned by the lookup, and the strings below are
			// read for that locale's language.
			alertTypeObject.setLocale(locale);
			// Fallbacks when no string exists: the descriptions use getTypeIdStr(), the format
			// string and corrective action become null, and the category label falls back to the
			// category value.
			String defLang = locale.getLanguage();
			// Set the long description...
			alertTypeObject.setLongDescription(ApiUtility.getAString(
					AlertTypeManager.STRING_API_ID,
					AlertTypeManager.STRING_LONG_DESCR_ID, stringDbId, defLang,
					alertTypeObject.getTypeIdStr()));
			// Set the short Description
			alertTypeObject.setShortDescription(ApiUtility.getAString(
					AlertTypeManager.STRING_API_ID,
					AlertTypeManager.STRING_SHORT_DESCR_ID, stringDbId, defLang,
					alertTypeObject.getTypeIdStr()));
			// Set the formatting string
			alertTypeObject.setFormattingString(ApiUtility.getAString(
					AlertTypeManager.STRING_API_ID,
					AlertTypeManager.STRING_MSG_FORMAT_ID, stringDbId, defLang,
					null));

			// Set the corrective action
			alertTypeObject.setCorrectiveAction(ApiUtility.getAString(
					AlertTypeManager.STRING_API_ID,
					AlertTypeManager.STRING_CORRECTIVE_ACTION_ID, stringDbId,
					defLang, null));
			
			// Set the alert category
			String tmpAlertCat = ApiUtility.getAString(
					AlertTypeManager.STRING_ALERT_CATEGORY_RES_ID,
					AlertTypeManager.STRING_SHORT_DESCR_ID, alertTypeObject.getAlertCategory(), defLang,
					alertTypeObject.getAlertCategory());

			// set the alert category
			alertTypeObject.setAlertCategoryForUI(tmpAlertCat);

		}

		myDebug.exit(METHOD_NAME);

		return alertTypeObject;
	}
}
