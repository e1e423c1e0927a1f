package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The MxToolBoxController controls access to the toolboxes in the system
 * It provides an external interface for:
 *
 * - add, modify, delete, view toolbox
 * - add and remove tools of toolboxes
 */
public class MxToolBoxController extends MxController 
{

	/** Tracer name for toolbox controller */
	private static final String TRACER_NAME	= "MxToolBoxController";

	/** Tracer for toolbox controller operations */
	private static final MxTracer DEBUG		= new MxTracer(TRACER_NAME);

	/** A hook to get the singleton controller */
	private static MxToolBoxController	ourController;

	/** A handle to the toolbox manager */
	private MxToolBoxManager	myManager;

	/** Manager for open sessions */
	private MxSessionManager	mySessionManager;

	/** A handle to the Authorization controller */
	private MxAuthController	myAuthController;

	/**
	 * Only getDefaultController calls this constructor. It registers the controller as a listener
	 * on the toolbox manager, so the manager holds a reference to this single instance for as long
	 * as the manager lives.
	 */
	private MxToolBoxController() throws MxObjectPersistenceException
	{
		final String METHOD_NAME	= "MxToolBoxController()";
		DEBUG.enter(METHOD_NAME);

		mySessionManager	= MxSessionManager.getDefaultManager();
		myManager			= MxToolBoxManager.getDefaultManager();
		myAuthController	= MxAuthController.getDefaultController();
		myManager.addListener(this);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Get the default controller instance
	 *
	 * @return controller instance
	 * @exception   MxObjectPersistenceException
	 */
	public synchronized static MxToolBoxController getDefaultController()
																			  throws MxObjectPersistenceException
	{
		// The method is synchronized, so concurrent first calls create only one controller. If the
		// constructor throws, ourController stays null and the next call tries again.
		if (null == ourController) 
			ourController	= new MxToolBoxController();

		return ourController;
	}
	/****************************************************************************************************
	 *
	 *                                    Toolbox Controller operations
	 *
	 * add
	 */
	/**
	 * Add a toolbox
	 *
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @exception   MxDuplicateToolBoxException - a duplicate toolbox name already exists
	 * @exception   MxInvalidToolBoxOperationException - given toolbox cannot be persisted
	 * @exception   MxObjectPersistenceException - error writing toolbox object to disk
	 * @see	   com.hp.mx.core.daemon.MxTransaction
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public void addToolBox(MxTransaction transaction, MxToolBox toolboxObject)
												throws MxInvalidTransactionException, MxDuplicateToolBoxException,
												MxInvalidToolBoxOperationException, MxObjectPersistenceException
	{
		final String METHOD_NAME	= "addToolBox(MxTransaction, MxToolBox)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxObject, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");
		DEBUG.log("Adding toolbox: " + toolboxObject.getName().toString());

		MxUser sessionUser;
		MxObjectID originatingUserID	= transaction.getSessionUserID();
		MxLog logObject		= createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TOOLBOX);

		try
		{
			sessionUser	= mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxObject.getObjectID().logString());

			// set created and modified by fields
			String userIDString	= originatingUserID.logString();
			toolboxObject.setCreatedBy(userIDString);
			toolboxObject.setModifiedBy(userIDString);

			toolboxObject.setTransaction(transaction);
			// persist the new toolbox record
			myManager.add(toolboxObject);

			// log the successful transaction
			logSuccessfulResult(logObject, transaction);

			mySessionManager.updateSession(transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxDuplicateToolBoxException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxInvalidToolBoxOperationException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxObjectPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Add a toolbox and copy the authorizations of an existing toolbox to it
	 *
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @exception   MxInvalidUserException - user for authorization is invalid
	 * @exception   MxDuplicateToolBoxException - a duplicate toolbox name already exists
	 * @exception   MxInvalidToolBoxOperationException - given toolbox cannot be persisted
	 * @exception   MxObjectPersistenceException - error writing toolbox object to disk
	 * @see	   com.hp.mx.core.daemon.MxTransaction
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public void addToolBox(MxTransaction transaction, MxToolBox newToolBoxObject,
						   MxObjectID authSourceToolBoxID)
												throws MxInvalidTransactionException, MxObjectPersistenceException,
												MxDuplicateToolBoxException, MxInvalidUserException,
												MxUndefinedObjectException, MxInvalidToolBoxOperationException
	{
		final String METHOD_NAME	= "addToolBox(MxTransaction,MxToolBox,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(newToolBoxObject, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");
		verifyParameter(authSourceToolBoxID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log("Adding toolbox: " + newToolBoxObject.getName().toString());
		DEBUG.log("Copying auths of toolbox: " + authSourceToolBoxID.logString());

		MxUser sessionUser;
		MxObjectID originatingUserID	= transaction.getSessionUserID();
		MxLog logObject		= createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TOOLBOX);

		try
		{
			sessionUser	= mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(newToolBoxObject.getObjectID().logString());

			// set created and modified by fields
			String userIDString	= originatingUserID.logString();
			newToolBoxObject.setCreatedBy(userIDString);
			newToolBoxObject.setModifiedBy(userIDString);

			newToolBoxObject.setTransaction(transaction);
			// persist the new toolbox record
			myManager.add(newToolBoxObject);

			// log the successful transaction
			logSuccessfulResult(logObject, transaction);

			// copy authorizations of specified toolbox to new toolbox

			// update the log type
			logObject.setLogType(MxLogType_t.MX_AUTH);

			// The toolbox is read back from the manager after it is stored, so the authorizations
			// are copied onto the persisted record rather than the caller's object. The record
			// read back is given the transaction again before the copy.
			newToolBoxObject	= myManager.read(newToolBoxObject.getObjectID());
			newToolBoxObject.setTransaction(transaction);
			MxToolBox existingToolBox	= myManager.read(authSourceToolBoxID);
			myAuthController.copyAuthorizationsForToolBox(newToolBoxObject, existingToolBox);

			// This is a second success entry for the same transaction. The first one covers the
			// add and this one covers the authorization copy.
			logSuccessfulResult(logObject, transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxObjectPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxDuplicateToolBoxException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} 
		catch (MxInvalidToolBoxOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} 
		catch (MxInvalidUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} 
		catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		// The session is updated only after both the add and the authorization copy succeed. Any
		// exception above is rethrown before this line is reached.
		mySessionManager.updateSession(transaction);
		DEBUG.exit(METHOD_NAME);
	}

	/****************************************************************************************************
	 *
	 *                                    Toolbox Controller operations
	 *
	 * modify
	 */
	/**
	 * Modify a toolbox
	 *
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @exception   MxUndefinedToolBoxException - toolbox id null, or toolbox not defined
	 * @exception   MxInvalidToolBoxException - invalid toolbox source
	 * @exception   MxInvalidOperationException - invalid modification operation - the toolbox can't be modified
	 * @exception   MxObjectPersistenceException - error writing toolbox object to disk
	 * @see	   com.hp.mx.core.daemon.MxTransaction
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public void modifyToolBox(MxTransaction transaction, MxToolBox modifiedToolBoxObject)
												throws MxInvalidTransactionException, MxUndefinedToolBoxException,
												MxInvalidToolBoxException, MxInvalidOperationException,
												MxDuplicateToolBoxException, MxObjectPersistenceException
	{
		final String METHOD_NAME	= "modifyToolBox(MxTransaction, MxToolBox)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(modifiedToolBoxObject, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBox");

		// If the GUID of passed toolbox object is null, then we cannot modify the toolbox
		if (null == modifiedToolBoxObject.getGUID())
		{
			// A toolbox without a GUID is rejected before the transaction is verified. No audit
			// log entry is written for this case.
			MxUndefinedToolBoxException ure	= new MxUndefinedToolBoxException("null");
			DEBUG.exception(ure);
			DEBUG.exit(METHOD_NAME);
			throw ure;
		}

		DEBUG.log("Modifying toolbox: " + modifiedToolBoxObject.getName().toString());

		MxUser sessionUser;
		MxObjectID originatingUserID	= transaction.getSessionUserID();
		MxLog logObject		= createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);

		try
		{
			sessionUser	= mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(modifiedToolBoxObject.getObjectID().logString());

			// read the old version of the toolbox record
			MxObjectID toolboxID	= new MxObjectID(modifiedToolBoxObject.getGUID());

			// The stored version is looked up by the GUID of the passed object. The manager
			// receives both the old and the new object, so it can compare them during the
			// modification.
			MxToolBox oldToolBoxObject	= myManager.read(toolboxID);

			// update 'modified by' fields
			modifiedToolBoxObject.setModifiedBy(originatingUserID.logString());
			modifiedToolBoxObject.setTransaction(transaction);
			// perform the modification
			myManager.modify(oldToolBoxObject, modifiedToolBoxObject);

			// The type name is set again after the modification, so the success entry records the
			// object ID as it stands once modify has run.
			logObject.setTypeName(modifiedToolBoxObject.getObjectID().logString());

			// log the successful transaction
			logSuccessfulResult(logObject, transaction);
			// The session is updated only when the modification and its logging both complete
			// without an exception.
			mySessionManager.updateSession(transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxUndefinedToolBoxException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxInvalidToolBoxException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxInvalidOperationException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxDuplicateToolBoxException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (MxObjectPersistenceException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Add a tool to a toolbox.
	 * 
	 * @param transaction
	 * @param toolID
	 * @param toolboxID
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedToolBoxException - Toolbox does not exist in system
	 * @throws MxUndefinedToolException - Tool does not exist in system
	 * @throws MxInvalidToolException - Tool does not support Toolbox logic
	 * @throws MxObjectPersistenceException
	 */
	public void addToolToToolBox(
			MxTransaction transaction,
			MxObjectID toolID,
			MxObjectID toolboxID)
						throws	MxInvalidTransactionException,
								MxUndefinedToolBoxException,
								MxUndefinedToolException,
								MxInvalidToolException,
								MxObjectPersistenceException
	{
		final String METHOD_NAME	= "addToolToToolBox(MxTransaction,MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(toolboxID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		MxUser sessionUser;
		MxLog logObject	= createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);
		
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			// Reading the toolbox first makes an unknown toolbox ID fail with
			// MxUndefinedToolBoxException before the tool controller is involved.
			MxToolBox toolbox	= myManager.read(toolboxID);
			toolbox.setTransaction(transaction);

			MxToolController toolController	= MxToolController.getDefaultController();
			// The link between tool and toolbox is kept on the tool side, so the change goes
			// through the tool controller with the verified session user.
			toolController.addToolBoxToTool(sessionUser, toolbox, toolID);
			
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			MxInvalidTransactionException ite	= new MxInvalidTransactionException(e);
			throw ite;
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		// Success is logged outside the try block. Every caught exception is rethrown, so this
		// line runs only when the tool was linked without error.
		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Remove a tool from a toolbox.
	 * 
	 * @param transaction
	 * @param toolID
	 * @param toolboxID
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedToolBoxException - Toolbox does not exist in system
	 * @throws MxUndefinedToolException - Tool does not exist in system
	 * @throws MxInvalidToolException - Tool does not support Toolbox logic
	 * @throws MxObjectPersistenceException
	 */
	public void removeToolFromToolBox(
			MxTransaction transaction,
			MxObjectID toolID,
			MxObjectID toolboxID)
								throws	MxInvalidTransactionException,
										MxUndefinedToolBoxException,
										MxUndefinedToolException,
										MxInvalidToolException,
										MxObjectPersistenceException
	{
		final String METHOD_NAME	= "removeToolFromToolBox(MxTransaction,MxObjectID,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		verifyParameter(toolboxID, METHOD_NAME, 2, "com.hp.mx.core.objectmodel.MxObjectID");

		MxUser sessionUser;
		MxLog logObject	= createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TOOLBOX);
		
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			MxToolBox toolbox	= myManager.read(toolboxID);
			toolbox.setTransaction(transaction);

			MxToolController toolController	= MxToolController.getDefaultController();
			toolController.removeToolBoxFromTool(sessionUser, toolbox, toolID);
			
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			MxInvalidTransactionException ite	= new MxInvalidTransactionException(e);
			throw ite;
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		// This is reached only when no exception was thrown, because every catch above rethrows.
		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Get a list of all the tools for a toolbox.
	 * 
	 * @param transaction
	 * @param toolboxID
	 * @return list of MxTool instances
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedToolBoxException - Toolbox does not exist in system
	 * @throws MxObjectPersistenceException
	 */
	public List getToolsForToolBox(
			MxTransaction transaction,
			MxObjectID toolboxID)
					throws	MxInvalidTransactionException,
							MxUndefinedToolBoxException,
							MxObjectPersistenceException
	{
		final String METHOD_NAME	= "getToolsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		List toolList	= null;

		transaction.getSessionUserID();
		MxLog logObject	= createDefaultLogObject(
							  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			// No privilege is passed, so any verified session may list tools. The operations that
			// change toolboxes require the toolbox modification privilege instead.
			MxUser sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			MxToolBox toolbox	= myManager.read(toolboxID);
			// The tools are looked up by the ID of the stored record, not by the ID the caller
			// passed. The two can differ in form, for example an ID built from a name as in
			// getToolBoxGUIDsForToolBoxNames.
			MxObjectID resolvedToolBoxID = toolbox.getObjectID();
		
			MxToolController toolController	= MxToolController.getDefaultController();
			toolList	= toolController.getToolsForToolBox(resolvedToolBoxID);
			
			// Each returned tool is bound to the caller's transaction. An empty list leaves the
			// loop without doing anything.
			int toolListSize	= toolList.size();
			for (int i = 0; i < toolListSize; i++)
			{
				MxTool tool	= (MxTool)toolList.get(i);
				tool.setTransaction(transaction);
			} 
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);

		return toolList;
	}
	
	/**
	 * Get a list of the IDs of all the tools for a toolbox.
	 * 
	 * @param transaction
	 * @param toolboxID
	 * @return list of tool id's
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedToolBoxException - Toolbox does not exist in system
	 * @throws MxObjectPersistenceException
	 */
	public List getToolIDsForToolBox(
			MxTransaction transaction,
			MxObjectID toolboxID)
					throws	MxInvalidTransactionException,
							MxUndefinedToolBoxException,
							MxObjectPersistenceException
	{
		final String METHOD_NAME	= "getToolIDsForToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		List toolIDList	= null;

		MxLog logObject	= createDefaultLogObject(
							  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			MxUser sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			MxToolBox toolbox	= myManager.read(toolboxID);
			// The same resolution to the stored record's ID is used as in getToolsForToolBox.
			MxObjectID resolvedToolBoxID = toolbox.getObjectID();
		
			MxToolController toolController	= MxToolController.getDefaultController();
			toolIDList	= toolController.getToolIDsForToolBox(resolvedToolBoxID);
			
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);

		DEBUG.exit(METHOD_NAME);

		return toolIDList;
	}
	
	/**
	 * Delete a toolbox.
	 * Deleting a toolbox removes it from the system.
	 *
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @exception   MxInvalidOperationException - invalid delete operation - the toolbox can't be deleted
	 * @exception   MxUndefinedObjectException - toolbox not defined
	 * @exception   MxObjectPersistenceException - error writing toolbox object to disk
	 * @see	   com.hp.mx.core.daemon.MxTransaction
	 * @see	   com.hp.mx.core.objectmodel.MxObjectID
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public void deleteToolBox(MxTransaction transaction, MxObjectID toolboxID)
										  throws MxInvalidTransactionException, MxInvalidOperationException,
										  MxUndefinedObjectException, MxObjectPersistenceException
	{
		final String METHOD_NAME	= "deleteToolBox(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");

		DEBUG.log("Deleting toolbox: " + toolboxID.logString());

		MxUser sessionUser;
		transaction.getSessionUserID();
		MxLog logObject	= createDefaultLogObject(
							  MxLogAction_t.MX_DELETE, MxLogType_t.MX_TOOLBOX);

		try {
			sessionUser	=
				mySessionManager.verifyTransaction(transaction,
					MxSubjectPrivilege.TOOLBOX_MODIFICATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			// The toolbox is read first, so an undefined ID fails before anything is removed. The
			// resolved ID is then used for every later step.
			MxToolBox toolbox				= myManager.read(toolboxID);
			MxObjectID resolvedToolBoxID	= toolbox.getObjectID();

			// verify whether the toolbox to be deleted can be removed
			myManager.verifyRemovable(resolvedToolBoxID);

			toolbox.setTransaction(transaction);
			
			// remove authorizations associated with this toolbox
			myAuthController.deleteAuthorizationsForToolBox(transaction,
														 resolvedToolBoxID);

			// remove toolbox from tools
			MxToolController toolController	= MxToolController.getDefaultController();
			// The toolbox is detached from every tool before the record itself is deleted.
			toolController.removeToolBoxFromTools(toolbox);

			// delete the toolbox
			myManager.delete(toolbox);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidOperationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedObjectException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		// Success is logged and the session updated only after all the deletion steps have
		// completed.
		logSuccessfulResult(logObject, transaction);
		mySessionManager.updateSession(transaction);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Returns the toolbox given the toolbox id. The toolbox id
	 * is not validated in detail.
	 *
	 * @param toolboxID - ID of toolbox
	 * @exception   MxUndefinedToolBoxException - toolbox not defined
	 * @return a localized MxToolBox object corresponding to the given toolboxID
	 * @see	   com.hp.mx.core.objectmodel.MxObjectID
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public MxToolBox getToolBox(MxTransaction transaction, MxObjectID toolboxID)
										   throws MxInvalidTransactionException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME	= "getToolBox(MxTransaction, MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID");
		DEBUG.log("Getting toolbox: " + toolboxID.logString());

		MxToolBox toolboxObject;
		MxUser sessionUser;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);

		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			logObject.setTypeName(toolboxID.logString());

			toolboxObject	= myManager.read(toolboxID);
			// The caller receives a copy localized to the transaction's locale, and the
			// transaction is set on that copy, not on the object the manager read.
			toolboxObject	= toolboxObject.getLocalizedCopy(transaction.getLocale());
			toolboxObject.setTransaction(transaction);
			// The session is updated inside the try block, so a failed lookup leaves the session
			// untouched.
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

		return toolboxObject;
	}

	/**
	 * Returns the toolbox given the toolbox GUID.
	 *
	 * @param toolboxGUID - GUID of toolbox
	 * @exception   MxUndefinedToolBoxException - toolbox not defined
	 * @return a localized MxToolBox object corresponding to the given toolboxGUID
	 * @see	   com.hp.mx.core.objectmodel.MxGUID
	 * @see	   com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public MxToolBox getToolBox(MxTransaction transaction, MxGUID toolboxGUID)
										   throws MxInvalidTransactionException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME	= "getToolBox(MxTransaction,GUID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(transaction, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxGUID");

		MxToolBox toolboxObject;
		MxUser sessionUser;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);

		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			// The toolbox type name is logged here instead of an object ID, since only a GUID is
			// available at this point.
			logObject.setTypeName(MxLogType_t.MX_TOOLBOX.toString());

			// convert the GUID to an object ID
			toolboxObject	= myManager.read(new MxObjectID(toolboxGUID));
			toolboxObject	= toolboxObject.getLocalizedCopy(transaction.getLocale());
			toolboxObject.setTransaction(transaction);
			mySessionManager.updateSession(transaction);
		}catch (MxUndefinedToolBoxException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

		return toolboxObject;
	}
	
	/**
	 * Returns the master toolbox ID.
	 *
	 * @return MxObjectID of master toolbox
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @see	com.hp.mx.core.daemon.MxTransaction
	 * @see	com.hp.mx.core.objectmodel.MxObjectID
	 * @see com.hp.mx.core.toolboxmanager.MxToolBoxManager
	 */
	public MxObjectID getMasterToolBoxID(MxTransaction transaction)
		throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getMasterToolBoxID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxUser sessionUser;
		MxObjectID masterToolBoxID;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);
			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The master toolbox GUID comes from a static manager method and does not depend on
			// the session user. The transaction is still verified and the session updated.
			masterToolBoxID	= new MxObjectID(MxToolBoxManager.getMasterToolBoxID());
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return masterToolBoxID;
	}

	/**
	 *
	 * Returns the monitor toolbox ID
	 * @return MxObjectID of monitor toolbox
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @see	com.hp.mx.core.daemon.MxTransaction
	 * @see	com.hp.mx.core.objectmodel.MxObjectID
	 * @see	com.hp.mx.core.toolboxmanager.MxToolBoxManager
	 */
	public MxObjectID getMonitorToolBoxID(MxTransaction transaction)
		throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getMonitorToolBoxID(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxUser sessionUser;
		MxObjectID monitorToolBoxID;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);
			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Get the monitor toolbox GUID
			monitorToolBoxID	= new MxObjectID(MxToolBoxManager.getMonitorToolBoxID());
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return monitorToolBoxID;
	}

	/**
	 * Returns the list of all toolboxes
	 *
	 * @return list of MxToolBox instances
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @see	com.hp.mx.core.daemon.MxTransaction
	 * @see	com.hp.mx.core.objectmodel.MxObjectID
	 * @see	com.hp.mx.core.toolboxmanager.MxToolBoxManager
	 */
	public List getToolBoxList(MxTransaction transaction)
												throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getToolBoxList(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		List toolboxList;
		MxUser sessionUser;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The list returned by the manager is changed in place below, so each entry is
			// replaced by its localized copy.
			toolboxList	= myManager.listObjects();

			int toolboxListSize	= toolboxList.size();

			for (int i=0; i < toolboxListSize; i++)
			{
				MxToolBox toolbox	= (MxToolBox)toolboxList.get(i);
				// Each list entry is replaced by a copy localized to the transaction's locale, and
				// then the transaction is set on that copy.
				toolbox	= toolbox.getLocalizedCopy(transaction.getLocale());
				toolboxList.set(i, toolbox);
				toolbox.setTransaction(transaction);
			}
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		DEBUG.exit(METHOD_NAME);

		return toolboxList;
	}

	/**
	 * To check whether the given toolboxName is defined
	 *
	 * @param toolboxName - name of toolbox
	 * @return true -- if the toolbox name given is defined, otherwise false.
	 * @exception   MxInvalidTransactionException - invalid transaction object was given
	 * @see	com.hp.mx.core.daemon.MxTransaction
	 * @see com.hp.mx.core.toolboxmanager.MxToolBoxName
	 * @see	com.hp.mx.core.toolboxmanager.MxToolBoxManager
	 */
	public boolean isDefinedToolBoxName(
			MxTransaction transaction,
			MxToolBoxName toolboxName)
				throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "isDefinedToolBoxName(MxTransaction, MxToolBoxName)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(toolboxName, METHOD_NAME, 1, "com.hp.mx.core.toolboxmanager.MxToolBoxName");

		MxUser sessionUser;
		boolean	answer;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);
			// The name is looked up directly in the manager, without any authorization filtering.
			answer	= myManager.isDefined(toolboxName);
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		DEBUG.log(toolboxName.toString() + " defined: " + answer);
		DEBUG.exit(METHOD_NAME);

		return answer;
	}

	/**
	 * Get the IDs of the toolboxes for the session user.
	 * 
	 * @param transaction
	 * @return list of toolbox IDs
	 * @throws MxInvalidTransactionException
	 */
	public List getToolBoxIDListForSessionUser(MxTransaction transaction)
					throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getToolBoxListForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxUser sessionUser;
		List toolboxIDList	= null;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// Users with the tool authorization privilege see every toolbox ID. All other users
			// see only the IDs their authorizations grant.
			if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
				toolboxIDList	= myManager.listObjectIDs();
			} else {
				toolboxIDList	= myAuthController.getToolBoxIDsForUser(sessionUser.getObjectID());
			}
			DEBUG.log("Got " + toolboxIDList.size() + " toolbox names");
			
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return toolboxIDList;
	}

	/**
	 * Get the names of the toolboxes applicable for the session user.
	 *
	 * @param transaction
	 * @return List names
	 * @throws MxInvalidTransactionException
	 */
	public List getToolBoxNamesForSessionUser(MxTransaction transaction)
											throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getToolBoxNamesForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		MxUser sessionUser;
		List toolboxNameList	= null;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// The rule here is the same as for IDs: privileged users get all names, and other
			// users get only their authorized names.
			if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
				toolboxNameList	= myManager.listNames();
			} else {
				toolboxNameList	= myAuthController.getToolBoxNamesForUser(sessionUser.getObjectID());
			}
			DEBUG.log("Got " + toolboxNameList.size() + " toolbox names");
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return toolboxNameList;
	}

	/**
	 * Get the toolboxes accessible for the session user
	 *
	 * @return List of MxToolBox instances for the owner of the session
	 * @see	com.hp.mx.core.toolboxmanager.MxToolBox
	 */
	public List getToolBoxListForSessionUser(MxTransaction transaction)
											throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getToolBoxListForSessionUser(MxTransaction)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

		List toolboxList	= null;
		MxUser	sessionUser;
		MxLog	logObject		= createDefaultLogObject(
										  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			sessionUser	= mySessionManager.verifyTransaction(transaction, null);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			// For users without the privilege, toolbox objects are fetched only for the IDs the
			// authorization controller returns for them.
			if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
				toolboxList	= myManager.listObjects();
			} else {
				List toolboxIDList	= myAuthController.getToolBoxIDsForUser(sessionUser.getObjectID());
				toolboxList	= myManager.listObjectsByID(toolboxIDList);
			}

			int toolboxListSize	= toolboxList.size();
			// Entries are replaced in place by localized copies bound to the transaction, as in
			// getToolBoxList.
			for (int i=0; i < toolboxListSize; i++)
			{
				MxToolBox toolbox	= (MxToolBox)toolboxList.get(i);
				toolbox	= toolbox.getLocalizedCopy(transaction.getLocale());
				toolboxList.set(i, toolbox);
				toolbox.setTransaction(transaction);
			}
			DEBUG.log("Got " + toolboxList.size() + " toolbox names");
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return toolboxList;
	}

	/**
	 * Get the toolboxes a user has access to.
	 * 
	 * @param transaction
	 * @param userID
	 * @return list of names
	 * @throws MxInvalidTransactionException
	 */
	public List getToolBoxNamesForUser(MxTransaction transaction, MxObjectID userID)
											throws MxInvalidTransactionException
	{
		final String METHOD_NAME	= "getToolBoxNamesForUser(MxTransaction,MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		verifyParameter(transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(userID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID3");

		MxUser sessionUser;
		List toolboxNameList	= null;
		MxLog logObject		= createDefaultLogObject(
								  MxLogAction_t.MX_LIST, MxLogType_t.MX_TOOLBOX);
		try {
			// Reading another user's toolboxes requires the tool authorization privilege on the
			// session. Listing the session user's own toolboxes requires no privilege.
			sessionUser	= mySessionManager.verifyTransaction(
							  transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);

			// create log object
			logObject.setUser(sessionUser);
			logObject.setTransaction(transaction);

			toolboxNameList	= myAuthController.getToolBoxNamesForUser(userID);
			DEBUG.log("Got " + toolboxNameList.size() + " toolbox names");
			mySessionManager.updateSession(transaction);
		} catch (MxInvalidTransactionException	e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);

		return toolboxNameList;
	}
	
	/**
	 * This package-level method does not verify a transaction and does not write an audit log
	 * entry.
	 */
	List getToolBoxNames()
	{
		final String METHOD_NAME	= "getToolBoxNames()";
		DEBUG.enter(METHOD_NAME);

		List toolboxList	= myManager.listNames();
		DEBUG.exit(METHOD_NAME);

		return toolboxList;
	}
	
	/**
	 * Each name is resolved through the manager, and its GUID is collected in the iteration order
	 * of the collection.
	 */
	List getToolBoxGUIDsForToolBoxNames(Collection toolboxNameList)
	{
		final String METHOD_NAME	= "getToolBoxNames()";
		DEBUG.enter(METHOD_NAME);

		// The list is sized to the number of names. It may end up shorter, because names with no
		// toolbox are skipped.
		List toolboxGUIDList	= new ArrayList(toolboxNameList.size());
		
		for (Iterator iter=toolboxNameList.iterator(); iter.hasNext(); )
		{
			MxToolBoxName toolboxName	= (MxToolBoxName)iter.next();
			try {
				MxToolBox toolbox	= myManager.read(new MxObjectID(toolboxName));
				toolboxGUIDList.add(toolbox.getGUID());
			} catch (MxUndefinedToolBoxException e) {
				; // We ignore such errors and continue
			}
		}
		DEBUG.exit(METHOD_NAME);

		return toolboxGUIDList;
	}
}
