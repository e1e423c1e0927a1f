package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.foldermanager.AddQueryInfo;
import com.hp.mx.core.foldermanager.FolderException;
import com.hp.mx.core.foldermanager.FolderSessionModule;
import com.hp.mx.core.foldermanager.FolderValue;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.WbemMenuItem;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class FolderController extends MxController {
	public static DebugSubsystem ourDebug = DebugOutput.getDebugSubsystem("Folders");
	private static FolderController ourController;
	private final MxUserController myUserController;
	private MxSessionManager mySessionManager;
	
	private FolderController() throws MxObjectPersistenceException {
		final String METHOD_NAME = "MxFolderController()";
		enter(METHOD_NAME);
		
		mySessionManager = MxSessionManager.getDefaultManager();
		myUserController = MxUserController.getDefaultController();
		
		exit(METHOD_NAME);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance; a constructor failure
	 * leaves the field null and the next call retries.
	 */
	public static synchronized FolderController getDefaultController() throws MxObjectPersistenceException {
	   if (null == ourController) 
	      ourController = new FolderController();

	   return ourController;
	}
	
	/**
	 * This method is used to add a folder for the current session's corresponding user. Any Unix style parent 
	 * paths in the folder name (e.g. "parent1/parent2/folder") will be created if they do not exist.
	 * 
	 * @param transaction The transaction
	 * @param folder The folder
	 * @param locale The locale
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws MxInvalidObjectNameException Thrown if the user associated with the folder is invalid
	 * @throws MxUndefinedUserException Thrown if the user associated with the folder does not exist 
	 * @throws FolderException Thrown if an error occurs performing the operation
	 * @throws UndefinedQueryException Thrown if the query associated with the view doesn't exist
	 * @throws MxObjectPersistenceException Thrown if a data access error occurs
	 */
	public void addFolder(MxTransaction transaction, FolderValue folder, Locale locale) 
					throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, 
						   UndefinedQueryException, MxObjectPersistenceException {
		final String METHOD_NAME = "addFolder(MxTransaction, FolderValue, Locale)";
		enter(METHOD_NAME);

		// The class is loaded once and cached in a static field; an unsynchronized race can only
		// load the same class twice.
		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
		verifyParameter(folder,METHOD_NAME,1,(folderValueClass == null ? (folderValueClass = loadClass("com.hp.mx.core.foldermanager.FolderValue")) : folderValueClass).getName());
		verifyParameter(locale,METHOD_NAME,2,(localeClass == null ? (localeClass = loadClass("java.util.Locale")) : localeClass).getName());
		
		// Called before any logging so an unusable transaction fails early, outside the try block,
		// and is not recorded as a failed operation.
		transaction.getSessionUserID();
		
		// We create our log object here before the operation succeeds.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_FOLDER);
		
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
	
			logObject.setTypeName(folder.getName());
	
			String folderOwner = folder.getOwner();
			MxUser owner = determineOwnerAndPrivilege(sessionUser, folderOwner);
	
			String fullFolderName = addFolder(folder, owner, locale);
			
			// Queries are attached only to the leaf folder whose full name was returned above,
			// never to the parents created on the way.
			List queryNameList = folder.getQueryList();
			if (queryNameList.isEmpty() == false) {
	
				Vector queryInfoVector = buildQueryVector(transaction, fullFolderName, owner.getKey(), locale,
														queryNameList);
				
				// Add any queries associated with the folder.
				int status = FolderSessionModule.fsm.addFolderQuery(queryInfoVector);
				// Any non-zero status from adding queries fails the call after the folder itself
				// was already created; the folder is not removed.
				if (status != 0) {
					FolderException e = new FolderException(status);
					throw e;
				}
			}
			
			logSuccessfulResult(logObject, transaction);
			
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidObjectNameException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (FolderException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (UndefinedQueryException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		exit(METHOD_NAME);		
	}

	/**
	 * This method is used to add multiple folders for the current session's corresponding user. The method is 
	 * smart enough to add folders which are children of previously added folders contained in the list.
	 * 
	 * @param transaction The transaction
	 * @param folderList The list of folders
	 * @param locale  The locale
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws MxInvalidObjectNameException Thrown if the user associated with the list of folders is invalid
	 * @throws MxUndefinedUserException Thrown if the user associated with a folder does not exist 
	 * @throws FolderException Thrown if an error occurs while performing this operation
	 * @throws UndefinedQueryException Thrown if the query associated with the view does not exist
	 * @throws MxObjectPersistenceException Thrown if a data access error occurs
	 */
	public void addFolder(MxTransaction transaction, List folderList, Locale locale) 
			throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException, 
				   UndefinedQueryException, MxObjectPersistenceException {
		final String METHOD_NAME = "addFolder(MxTransaction, List, Locale)";
		enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
		verifyParameter(folderList,METHOD_NAME,1,(listClass == null ? (listClass = loadClass("java.util.List")) : listClass).getName());
		verifyParameter(locale,METHOD_NAME,2,(localeClass == null ? (localeClass = loadClass("java.util.Locale")) : localeClass).getName());

		int folderListSize = folderList.size();
		// Folders are added in list order, each with its own audit record and session update; a
		// failure stops the loop and leaves earlier folders in place.
		for (int i = 0; i < folderListSize; i++) {
			FolderValue folder = (FolderValue) folderList.get(i);
			addFolder(transaction, folder, locale);
		}
		
		// addFolder(MxTransaction, FolderValue, Locale) will update the session for us so we just ensure that 
		// it gets done for this method as well.
		mySessionManager.updateSession(transaction);
		
		exit(METHOD_NAME);
	}

	/**
	 * This method is used to remove the folders contained in the List from the folder manager database.
	 * 
	 * @param transaction The transaction
	 * @param folderList A List of FolderValue objects representing the folders to be removed
	 * @param locale The locale
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws MxInvalidObjectNameException Thrown if the folder contains an invalid user name
	 * @throws MxUndefinedUserException Thrown if the user associated with a folder does not exist
	 * @throws FolderException Thrown if an error occurs during the method processing
	 */
	public void removeFolder(MxTransaction transaction, List folderList, Locale locale) 
	        throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException {
		final String METHOD_NAME = "removeFolder(MxTransaction,List)";

		enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
		verifyParameter(folderList,METHOD_NAME,1,(listClass == null ? (listClass = loadClass("java.util.List")) : listClass).getName());
		verifyParameter(locale,METHOD_NAME,2,(localeClass == null ? (localeClass = loadClass("java.util.Locale")) : localeClass).getName());

		// This batch record uses MX_MODIFY, while each folder removal also writes its own
		// MX_DELETE record.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_FOLDER);

		try {
			int folderListSize = folderList.size();
			// Only MxInvalidTransactionException is logged against this batch record; other
			// exceptions pass through after the per-folder call has logged them.
			for (int i = 0; i < folderListSize; i++) {
				FolderValue folder = (FolderValue) folderList.get(i);
				removeFolder(transaction, folder, locale);
			}
			
			logSuccessfulResult(logObject, transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		mySessionManager.updateSession(transaction);
		
		exit(METHOD_NAME);
	}

	/**
	 * This method is used to remove the requested folder from the folder manager database. The user name
	 * associated with the folder, if any, must identify the session user unless the session user has full rights.
	 * A folder that does not exist is not treated as an error.
	 * 
	 * @param transaction The transaction
	 * @param folder The folder to be removed
	 * @param locale The locale
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws MxInvalidObjectNameException Thrown if the folder has a user name specified but doesn't identify a valid user
	 * @throws MxUndefinedUserException Thrown if the user associated with the folder does not exist
	 * @throws FolderException Thrown if an error occurs while performing this operation
	 */
	public void removeFolder(MxTransaction transaction, FolderValue folder, Locale locale) 
				throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException, FolderException {
		final String METHOD_NAME = "removeFolder(MxTransaction, FolderValue, Locale)";
		enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
		verifyParameter(folder,METHOD_NAME,1,(folderValueClass == null ? (folderValueClass = loadClass("com.hp.mx.core.foldermanager.FolderValue")) : folderValueClass).getName());
		verifyParameter(locale,METHOD_NAME,2,(localeClass == null ? (localeClass = loadClass("java.util.Locale")) : localeClass).getName());

		transaction.getSessionUserID();

		// We create our log object here before the operation succeeds.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_FOLDER);
		
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
	
			logObject.setTypeName(folder.getName());
	
			String folderOwner = folder.getOwner();
			String folderName = folder.getName();
		
			MxUser owner = determineOwnerAndPrivilege(sessionUser, folderOwner);
			// The delete targets the owner's full path, e.g. "MyFavorites.<owner>/<name>", built
			// the same way addFolder builds it.
			String fullFolderName = buildFullFolderName(folderName, owner.getName().toString());
			
			log(new String[] {"Removing folder named ", fullFolderName});
			int status = FolderSessionModule.fsm.deleteFolder(fullFolderName, owner.getKey(), locale);
			// Status 80 from deleteFolder is accepted alongside 0, which is how a folder that does
			// not exist is not treated as an error, as the javadoc promises.
			if (status != 0 && status != 80) {
				FolderException e = new FolderException(status);
				throw e;
			}
			
			logSuccessfulResult(logObject, transaction);
			
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidObjectNameException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (FolderException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		exit(METHOD_NAME);
	}

	/**
	 * This method builds and returns a Collection of the folders (FolderValue objects) for all of the users.
	 * The user associated with the transaction must have full rights.
	 * 
	 * @param transaction The transaction
	 * @return A Collection of FolderValue objects
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws MxObjectPersistenceException Thrown if a data access error occurs
	 */
	public Collection getFolderListForAll(MxTransaction transaction) 
	            throws MxInvalidTransactionException, MxObjectPersistenceException {
		final String METHOD_NAME = "getFolderListForAll(MxTransaction)";
		enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());

		// We create our log object here before the operation succeeds.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
		
		// A TreeSet sorts the FolderValue objects and drops duplicates, so FolderValue must be
		// Comparable; the null check below never fails because the set is created here.
		Collection folderList = new TreeSet();
		try {
			// Listing every user's folders requires FULL_RIGHTS; verifyTransaction with null below
			// only checks that the transaction is valid.
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.FULL_RIGHTS);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			
			MxUserController userController = MxUserController.getDefaultController();			
			List userList = userController.getUsers(transaction);
				
			int userListSize = userList.size();
			for (int i = 0; i < userListSize; i++) {
				MxUser user = (MxUser)userList.get(i);
				Collection tmpList = buildFolderListForUser(user);
				
				if (folderList != null)
					folderList.addAll(tmpList);
				else 
					folderList = tmpList;
			}
			
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		exit(METHOD_NAME);

		return folderList;		
	}
	
	/**
	 * This method builds and returns a Collection of the folders (FolderValue objects) specific to the
	 * the user associated with the transaction.
	 * 
	 * @param transaction The transaction
	 * @return A Collection of FolderValue objects
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 */
	public java.util.Collection getFolderList(MxTransaction transaction) throws MxInvalidTransactionException {
		final String METHOD_NAME = "getFolderList(MxTransaction)";
		enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());

		// We create our log object here before the operation succeeds.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
		
		Collection folderList = null;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
	
			Collection tmpFolderList = buildFolderListForUser(sessionUser);
			
			folderList = new TreeSet(tmpFolderList);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		exit(METHOD_NAME);
		return folderList;
	}

	/**
	 * This method builds and returns a Collection of the folders (FolderValue objects) specific to the
	 * the user provided in the second argument.  The user associated with the transaction must be the 
	 * same as the supplied user name or have full rights.
	 * 
	 * @param transaction The transaction
	 * @param userName Name of the user whose folders are returned
	 * @return A Collection of FolderValue objects
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid or the session's corresponding 
	 * 										user does not have permission to access
	 * @throws MxInvalidObjectNameException Thrown if the user name is invalid
	 * @throws MxUndefinedUserException Thrown if the named user does not exist 
	 */
	public java.util.Collection getFolderList(MxTransaction transaction, String userName) 
	            throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException {
		final String METHOD_NAME = "getFolderList(MxTransaction,String)";
		enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME,0,(transactionClass == null ? (transactionClass = loadClass("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());
		verifyParameter(userName,METHOD_NAME,1,(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass).getName());

		// We create our log object here before the operation succeeds.
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_FOLDER);
		
		Collection folderList = null;
		try {
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The named user is resolved before the permission check, so an unknown name raises
			// MxUndefinedUserException even for a caller who would be refused.
			MxUser user = myUserController.getUser(transaction, new MxObjectID(new MxUserName(userName)));
			// Reading another user's folders needs FULL_RIGHTS; reading one's own does not. Error
			// code 7 is the same one thrown by determineOwnerAndPrivilege.
			if (user.equals(sessionUser) == false)
			{
				MxSubjectPrivilege userPrivilege = sessionUser.getPrivilege();
				if (userPrivilege.equals(MxSubjectPrivilege.FULL_RIGHTS) == false) {
					MxInvalidTransactionException e = new MxInvalidTransactionException(7, sessionUser.getName().toString());
					throw e;
				}
			}
			
			Collection tmpFolderList = buildFolderListForUser(user);
			
			folderList = new TreeSet(tmpFolderList);

			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		exit(METHOD_NAME);
		
		return folderList;
	}

	/**
	 * Worker method for adding a folder.
	 * 
	 * @param folder Folder to add
	 * @param owner Owner of the folder
	 * @param locale The locale
	 * @return Fully qualified name of the created folder
	 * @throws FolderException Thrown if the add operation fails
	 */
	private String addFolder(FolderValue folder, MxUser owner, Locale locale) throws FolderException {
		String ownerName = owner.getName().toString();
		
		String folderName = folder.getName();

		String fullFolderName = buildFullFolderName(folderName, ownerName);
		
		String[] splitFolder = splitParentFolderFromFolder(fullFolderName);
		
		// Start by recursively ensuring that any parents exist (this won't catch the top level situation so we fall through here)  
		FolderValue parentFolder = buildFolderValue(splitFolder[0], ownerName, false);
		if (parentFolder != null) {
			 // Parents are added before the child so the child's addFolder call always finds its
			 // parent present; the returned full name of the parent is not needed here.
			 addFolder(parentFolder, owner, locale);
		}
		
		log(new String[] {"Adding folder named ", folderName});
		int status = FolderSessionModule.fsm.addFolder(splitFolder[0], splitFolder[1], owner.getKey(), locale);
		// Ignore folder already exists error condition
		if (status != 0 && status != 4) {
			FolderException e = new FolderException(status);
			throw e;
		}
		
		return fullFolderName;
	}

	/**
	 * Worker method for building the list of folders for a given user. 
	 * 
	 * @param user User to build the folder list for
	 * @return A Collection of FolderValue objects
	 * @throws MxInvalidTransactionException Thrown if an application error ocurred
	 */
	private Collection buildFolderListForUser(MxUser user) throws MxInvalidTransactionException {
		final String METHOD_NAME = "buildFolderListForUser(MxUser)";
		enter(METHOD_NAME);

		Map folderMap = new HashMap();
		
		String ownerName = user.getNameString();
		String rootFolderID = buildFullFolderName(null, ownerName);
		
		// Start with the root menu
		DefaultMutableTreeNode root = MenuApi.findMenu(rootFolderID);
		if (root != null) {
			Enumeration all = root.breadthFirstEnumeration();
			
			// Loop thru the menu tree
			while (all.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)all.nextElement();
				
				WbemMenuItem menuItem = (WbemMenuItem) node.getUserObject();

				String fullFolderName = menuItem.getMenuId();
				int viewID = menuItem.getViewId();
				
				boolean queryIndicator;
				// A view id of -1 marks a plain folder node; any other value marks a query view
				// whose last path segment is the query name.
				if (-1 == viewID)
					queryIndicator = false;
				else
					queryIndicator = true;
				
				FolderValue folder = buildFolderValue(fullFolderName, ownerName, queryIndicator);
				
				if (folder != null) {
					if (queryIndicator == false) {
						folderMap.put(folder.getName(), folder);
					} else {
						// query view
						String queryName = extractLeafName(fullFolderName);
						
						// A query node is mapped back to its parent folder's name, so this relies
						// on the breadth-first order visiting the folder node before its query
						// children; if no folder entry exists, value is null and addQueryName
						// throws.
						FolderValue value = (FolderValue) folderMap.get(folder.getName());
						value.addQueryName(queryName);
					}
				}
			}
		}
		
		// The sorted set built here is not what is returned; callers receive the HashMap's values
		// in no particular order, and the public getters wrap them in a TreeSet themselves.
		Collection sortedFolderList = new TreeSet(folderMap.values());

		exit(METHOD_NAME);
		return folderMap.values();
	}

	/**
	 * Worker method used to determine the user who should own a new folder based on the contents of the folder
	 * object being added or deleted.
	 * 
	 * @param sessionUser User object associated with the session user
	 * @param ownerName Name of the user for the new folder, if any
	 * @return Returns the user who should own the new folder
	 * @throws MxInvalidTransactionException Thrown if the user is not allowed to add a folder for the specified user
	 * @throws MxInvalidObjectNameException Thrown if the new folder's user name (if any) is invalid
	 * @throws MxUndefinedUserException Thrown if the named owner does not exist
	 */
	private MxUser determineOwnerAndPrivilege(MxUser sessionUser, String ownerName)
				throws MxInvalidTransactionException, MxInvalidObjectNameException, MxUndefinedUserException {
		MxUser owner;
		// The owner is looked up only when a name is given and differs from the session user's
		// toString(); a null or matching name makes the session user the owner without a lookup.
		if (null != ownerName && ownerName.equals(sessionUser.toString()) == false) {
			owner = myUserController.getUser(new MxObjectID(new MxUserName(ownerName)));
		} else {
			owner = sessionUser;
			ownerName = sessionUser.getName().toString();
		}
		// This comparison uses toString() while the else branch above assigns
		// getName().toString(), so a session user acting on its own folder passes only when both
		// give the same text; otherwise FULL_RIGHTS is required.
		if (ownerName.equals(sessionUser.toString()) == false && 
			sessionUser.getPrivilege().equals(MxSubjectPrivilege.FULL_RIGHTS) == false) {
			MxInvalidTransactionException e = new MxInvalidTransactionException(7, sessionUser.toString());
			
			throw e;				
		}
		return owner;
	}

	/**
	 * Worker method for splitting a fully qualified folder name into its two parts. If there is no
	 * parent folder, i.e. this is a top level folder, then the name is returned in the second
	 * element of the array. If there is a parent folder, then it is returned in the first element
	 * of the array and the actual name is returned in the second element of the array.
	 * 
	 * @param folderName Fully qualified folder name
	 * @return The folder name parts
	 */
	private String[] splitParentFolderFromFolder(String folderName) {
		String[] splitFolder = new String[2];
		
		// Splits on the last "/" only, so "MyFavorites.u/a/b" gives parent "MyFavorites.u/a" and
		// name "b"; with no "/" the parent is the empty string.
		int index = folderName.lastIndexOf("/");
		if (index == -1) {
			splitFolder[0] = "";
			splitFolder[1] = folderName;
		} else {
			splitFolder[0] = folderName.substring(0, index);
			splitFolder[1] = folderName.substring(index + 1);
		}
		
		return splitFolder;
	}

	/**
	 * Worker method that builds the fully qualified folder name
	 * 
	 * @param partFolderName Qualified folder name part, i.e. everthing after the "MyFavorites.<user>" part
	 * @param ownerName Owner name
	 * @return Fully qualified folder name
	 */
	private String buildFullFolderName(String partFolderName, String ownerName) {
		StringBuffer folderBuffer = new StringBuffer("MyFavorites");
		folderBuffer.append(".");
		folderBuffer.append(ownerName);
		// A null part yields the owner's root id, e.g. owner "bob" gives "MyFavorites.bob"; a part
		// "x/y" gives "MyFavorites.bob/x/y".
		if (partFolderName != null) {
			folderBuffer.append("/");
			folderBuffer.append(partFolderName);
		}
		return folderBuffer.toString();
	}

	/**
	 * Worker method used to build a FolderValue Object
	 * 
	 * @param folderID Fully qualified folder name
	 * @param ownerName Name of the user for which the view is being returned
	 * @param queryIndicator Indicates whether the view ID is a query (true) or not (false)
	 * @return A FolderValue object, or null for the user's root folder
	 */
	private FolderValue buildFolderValue(String folderID, String ownerName, boolean queryIndicator) {
		FolderValue folder = null;
		
		int levelIndex = folderID.indexOf("/");
		// Only ids with a "/" after the first character yield a folder; the bare root
		// "MyFavorites.u" and any id starting with "/" give null.
		if (levelIndex > 0) {
			String folderName = folderID.substring(levelIndex + 1);
			
			// For a query view the last segment is the query, so it is dropped to give the
			// containing folder's name. For "MyFavorites.u/a/q", the folder name is "a".
			if (queryIndicator) {
				String[] splitName = splitParentFolderFromFolder(folderName);
				
				folderName = splitName[0];
			}
			
			folder =  new FolderValue(folderName, ownerName);
		}
		
		return folder;
	}

	/**
	 * Worker method that extracts the leaf name from a folder path name
	 * 
	 * @param folderName Folder name
	 * @return leaf name of the folder
	 */
	private String extractLeafName(String folderName) {
		int index = folderName.lastIndexOf("/");
		String leafName;
		if (index == -1) {
			leafName = folderName;
		} else {
			leafName = folderName.substring(index + 1);
		}
		return leafName;
	}

	/**
	 * Worker method that builds a Vector of AddQueryInfo objects
	 * 
	 * @param transaction The transaction
	 * @param folderName Name of the parent folder
	 * @param folderUserID ID of the user who owns the folder
	 * @param locale The locale
	 * @param queryNameList List of query names
	 * @return A Vector of AddQueryInfo objects
	 * @throws MxObjectPersistenceException Thrown if a data access error occurs
	 * @throws MxInvalidTransactionException Thrown if the transaction is invalid
	 * @throws UndefinedQueryException Thrown if the query associated with the view doesn't exist
	 */
	private Vector buildQueryVector(MxTransaction transaction, String folderName, int folderUserID, Locale locale, List queryNameList) 
	throws MxObjectPersistenceException, MxInvalidTransactionException, UndefinedQueryException {
		MxQueryController queryController = MxQueryController.getDefaultController();

		Vector queryInfoVector = new Vector();
		int queryNameListSize = queryNameList.size();
		for (int i = 0; i < queryNameListSize; i++) {
			String queryName = (String)queryNameList.get(i);

			Query query = queryController.getQuery(transaction, queryName);
			
			AddQueryInfo info = new AddQueryInfo(folderName,
												 queryName,
												 query.getID(),
												 folderUserID,
												 locale,
												 1);
			
			queryInfoVector.add(info);
		}
		return queryInfoVector;
	}

	/*
	 * Debugger helper methods
	 */
	private void enter(String methodName) {
		StringBuffer msgBuffer = new StringBuffer("Entering ");
		msgBuffer.append(methodName);
		
		ourDebug.log(10, msgBuffer.toString());
	}

	private void exit(String methodName) {
		StringBuffer msgBuffer = new StringBuffer("Exiting ");
		msgBuffer.append(methodName);
		
		ourDebug.log(10, msgBuffer.toString());
	}
	
	/**
	 * Parts are joined with single spaces and logged at level 30, above the level 10 used for
	 * entry and exit tracing.
	 */
	private void log(String [] messageParts) {
		StringBuffer msgBuffer = new StringBuffer();
		for (int i = 0; i < messageParts.length; i ++) {
			if (i > 0)
				msgBuffer.append(" ");
			msgBuffer.append(messageParts[i]);
		}
		
		ourDebug.log(30, msgBuffer.toString());
	}

    // Cached class objects used for parameter verification
    static Class transactionClass;
    static Class folderValueClass;
    static Class localeClass;
    static Class listClass;
    static Class stringClass;

   /**
    * Resolves the names used in parameter checks. A missing class is rethrown as
    * NoClassDefFoundError with the original exception kept as its cause.
    */
   static Class loadClass(String className) 
   {
           Class loadedClass;
           try
           {
               loadedClass = Class.forName(className);
           }
           catch(ClassNotFoundException e)
           {
               throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
           }
           return loadedClass;
   }

}
