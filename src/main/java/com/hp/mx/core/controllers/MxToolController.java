package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxAbsentToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolManager;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.toolmanager.filter.MxNodeToolFilter;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.debug.MxTracer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MxToolController extends MxController
{
	static private final String TRACER_NAME = "MxToolController";
	static private final MxTracer DEBUG = new MxTracer( TRACER_NAME );
	static private MxToolController ourController = null;
	
	private MxToolManager myManager;
	private MxAuthController myAuthController;
	private MxNodeGroupController myNodeGroupController;
	private MxNodeController myNodeController;
	private MxUserManager myUserManager;
	private MxToolBoxManager myToolBoxManager;

	/**
	 * exists as private to enforce Singleton pattern.
	 */
	private MxToolController() throws MxObjectPersistenceException
	{
		final String METHOD_NAME = "MxToolController()";
		DEBUG.enter( METHOD_NAME );
		DEBUG.exit( METHOD_NAME );	
	}

	private void initControllerReferences() throws MxObjectPersistenceException
	{
		myAuthController = MxAuthController.getDefaultController();
		myNodeGroupController = MxNodeGroupController.getDefaultController();
		myNodeController = MxNodeController.getDefaultController();
		myManager = MxToolManager.getDefaultManager();
		myUserManager = MxUserManager.getDefaultManager();
		myToolBoxManager = MxToolBoxManager.getDefaultManager();
		myManager.addListener( this );
	}

	public synchronized static MxToolController getDefaultController()
	 	throws MxObjectPersistenceException
	{
		if ( null == ourController )
		{
			ourController = new MxToolController();
			ourController.initControllerReferences();
		}
		return ourController;
	}

	/**
	 * Adds a tool to the tool repository.
	 *
	 * @param transaction
	 * @param toolObject Represents the tool being added.
	 */
	public void addTool( MxTransaction transaction, MxTool toolObject )
		throws MxInvalidTransactionException,
			MxUndefinedUserException,
   		    MxUndefinedToolBoxException, MxDuplicateToolException,
   		    MxInvalidToolException,
   		    MxObjectPersistenceException
	{
		final String METHOD_NAME = "addTool(MxTransaction,MxTool)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolObject, METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxTool" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_ADD,
												  MxLogType_t.MX_TOOL );

		MxObjectID sessionUserID = transaction.getSessionUserID();
		try
		{
			// This checks the privilege, clears toolboxes and sets the owner for owner-only users,
			// and resolves names. Its user is needed for the log, so it runs before any log fields
			// are set.
			MxUser sessionUser = verifyAndPreprocessToolToAdd( transaction, toolObject );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( toolObject.getObjectID().logString() );

			// The creator is recorded as the session user ID's log string, while modifyTool
			// records the user name instead.
			toolObject.setCreatedBy( sessionUserID.logString() );
			toolObject.setModifiedBy( sessionUserID.logString() );
			toolObject.setTransaction( transaction );
		
			myManager.add( toolObject );
	
			logSuccessfulResult( logObject, transaction );
	
			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedUserException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedToolBoxException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxDuplicateToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxInvalidToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxObjectPersistenceException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * 
	 * @param transaction
	 * @param toolObject
	 * @param ignoreToolBoxes If true, the specified toolbox list should be ignored.
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedUserException
	 * @throws MxUndefinedToolBoxException
	 */
	public void modifyTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes)
		throws MxInvalidTransactionException,
		MxObjectPersistenceException,
		MxInvalidToolException,
		MxUndefinedToolException,
		MxUndefinedUserException,
		MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "modifyTool(MxTransaction, MxTool, ignoreToolBoxes)";
		DEBUG.enter( METHOD_NAME );

		modifyTool( transaction, toolObject, ignoreToolBoxes, false );

		DEBUG.exit( METHOD_NAME );		
	}


	/**
	 * 
	 * @param transaction
	 * @param toolObject
	 * @param ignoreToolBoxes If true, the specified toolbox list should be ignored.
	 * @param forceFlag Force a save even if timestamps are not up-to-date.
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedUserException
	 * @throws MxUndefinedToolBoxException
	 */
	public void modifyTool( MxTransaction transaction, MxTool toolObject, boolean ignoreToolBoxes, boolean forceFlag)
		throws MxInvalidTransactionException,
		MxObjectPersistenceException,
		MxInvalidToolException,
		MxUndefinedToolException,
		MxUndefinedUserException,
		MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "modifyTool(MxTransaction, MxTool, ignoreToolBoxes, forceFlag)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolObject, METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxTool" );

		DEBUG.log( "Modifying tool: " + toolObject.getName().toString() );
		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_MODIFY,
												  MxLogType_t.MX_TOOL );

		// The returned value is not used; this line only has an effect if the getter itself checks
		// or throws.
		transaction.getSessionUserID();
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, MxSubjectPrivilege.TOOL_CREATION_PRIVILEGE );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( toolObject.getObjectID().logString() );

			// This runs after logObject gets the user, so a rights failure is still logged against
			// that user.
			verifyAndPreprocessToolToModify( sessionUser, toolObject, ignoreToolBoxes );

			toolObject.setModifiedBy( sessionUser.getName().toString() );
			toolObject.setTransaction( transaction );
		
			// forceFlag is passed on to the manager, which by the parameter's description may then
			// save even if timestamps are out of date.
			myManager.modify( toolObject, forceFlag );
	
			logSuccessfulResult( logObject, transaction );
	
			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxObjectPersistenceException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxInvalidToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedUserException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedToolBoxException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );
	}

	/**
	 * Deletes a tool from the tool repository. 
	 *
	 * @param transaction
	 * @param toolID The MxObjectID of the tool being deleted.
	 */
	public void deleteTool(MxTransaction transaction, MxObjectID toolID)
		throws MxInvalidTransactionException,
			   MxUndefinedToolException,
			   MxObjectPersistenceException
	{
		final String METHOD_NAME = "deleteTool(MxTransaction,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );

		String toolObjectIDString = toolID.logString();
		DEBUG.log( "toolName: " + toolObjectIDString );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_DELETE,
												  MxLogType_t.MX_TOOL );

		transaction.getSessionUserID();
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(
				transaction, MxSubjectPrivilege.TOOL_CREATION_PRIVILEGE );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( toolObjectIDString );

			MxTool tool = getTool( toolID );

			// A user with full rights may delete any tool; an owner-only user may delete only a
			// tool whose stored owner is that user. hasFullAddOrModifyRights itself throws when
			// the user has neither privilege.
			boolean hasToolModPriv = hasFullAddOrModifyRights( sessionUser, tool );
			if ( ! hasToolModPriv )
			{
				MxObjectID ownerID = tool.getOwnedByID();
				// A tool with no recorded owner can be deleted only by a user with full rights.
				if ( (null == ownerID) || !sessionUser.getObjectID().equals( tool.getOwnedByID() ) )
				{
					// Can't delete the tool.
					MxInvalidTransactionException ex = new MxInvalidTransactionException(
						2,
						tool.getName().toString() );
					DEBUG.exception( ex );
					DEBUG.exit( METHOD_NAME );		
					throw ex;
				}
			}

			tool.setTransaction( transaction );
			myManager.delete( tool );

			logSuccessfulResult( logObject, transaction );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxObjectPersistenceException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );
	}


	/**
	 * Retrieves a tool from the repository, along with all of its properties.
	 *
	 * @param transaction
	 * @param toolID The MxObjectID of the requested tool.
	 * @return A MxTool object representing the specified tool.
	 */
	public MxTool getTool( MxTransaction transaction, MxObjectID toolID)
		throws MxInvalidTransactionException, MxUndefinedToolException
	{
		final String METHOD_NAME = "getTool( MxObjectID )";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );

		String toolObjectIDString = toolID.logString();
		DEBUG.log( "Requesting Tool: " + toolObjectIDString );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		transaction.getSessionUserID();
		MxTool toolObject = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( toolObjectIDString );

			toolObject = getTool( toolID );
            toolObject.setTransaction( transaction );
			
			// An owner or toolbox that no longer resolves does not stop a read; the tool is
			// returned with whatever values were resolved before the failure.
			try
			{
				resolveAttributes( toolObject );
			}
			catch ( MxUndefinedUserException e )
			{
				// The owning user has been deleted.
                // Nonfatal. Ignoring
			}
            catch ( MxUndefinedToolBoxException e )
            {
                // The toolBox is undefined.
                // Ignore nonfatal error
            }

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedToolException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return toolObject;
	}

	
	/**
	 * Retrieves a list of all tool names.
	 *
	 * @return A List (list of MxToolName)
	 */
	public List getToolNames( MxTransaction transaction)
												   throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNames(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolNameList = null;

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			toolNameList = myManager.listNames();

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolNameList );
	}


	/**
	 * Retrieves a list of all tool ID's.
	 *
	 * @return A List (list of MxObjectID)
	 */
	public List getToolIDs( MxTransaction transaction)
												   throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDs(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolIDList;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			toolIDList = myManager.listObjectIDs();

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolIDList );
	}

	/**
	 * Retrieves a list of all tools.
	 *
	 * @return A List (list of MxTool)
	 */
	public List getTools( MxTransaction transaction) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getTools(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

        MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
                                                  MxLogType_t.MX_TOOL );

        List toolList = null;
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
            logObject.setUser( sessionUser );
            logObject.setTransaction( transaction );

            toolList = myManager.listObjects();
            Iterator iter = toolList.iterator();
            while ( iter.hasNext() )
            {
                MxTool tool = (MxTool) iter.next();
                tool.setTransaction( transaction );
                try
                {
                    resolveAttributes( tool );
                }
                catch ( MxUndefinedUserException e )
                {
                    // The owning user has been deleted.
                    // Nonfatal. Ignoring
                }
                catch ( MxUndefinedToolBoxException e )
                {
                    // The toolBox is undefined.
                    // Ignore nonfatal error
                }
            }

            mySessionManager.updateSession( transaction );
        }
        catch ( MxInvalidTransactionException e )
        {
            logFailedResult( logObject, transaction, e, METHOD_NAME );
            throw e;
        }

        DEBUG.exit( METHOD_NAME );

		return( toolList );
	}
	
	
	/**
	 * Retrieves a list of all tool group names.
	 *
	 * @return A List (list of MxToolGroupName)
	 */
	public List getToolGroupNames( MxTransaction transaction)
												   throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolGroupNames(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolGroupNameList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			toolGroupNameList = myManager.listToolGroups();

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolGroupNameList );
	}


	/**
	 * Retrieves the members of a tool group.
	 *
	 * @param toolGroupName The tool group name.
	 * @param nameOnly Passed on to the tool manager's member listing.
	 *
	 * @return A List of the tool group members.
	 */
	public List getToolGroupMembers( MxTransaction transaction, String toolGroupName, boolean nameOnly)
												   throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolGroupMembers(MxTransaction,String,boolean)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolGroupName, METHOD_NAME, 1, "java.lang.String" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolGroupMemberNameList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			toolGroupMemberNameList = myManager.listToolGroupMembers( toolGroupName, nameOnly );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolGroupMemberNameList );
	}

	
	/**
	 * Queries a tool name in order to verify it is defined within the repository.
	 *
	 * @param toolName The MxToolName of the tool being queried.
	 * @return True if the tool name is defined.
	 */
	public boolean isDefinedToolName( MxTransaction transaction, MxToolName toolName)
		throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "isDefinedToolName(MxToolName)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolName, METHOD_NAME, 1, "com.hp.mx.core.toolmanager.MxToolName" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		boolean answer = false;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			answer = myManager.isDefined( toolName );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( answer );
	}

	/**
	 * Retrieves a list of all the authorized tool names for the current session user. The current session user
	 * is the user that is assigned to the specified session token.
	 *
	 * Only tools that the current session user is authorized to run will be returned.
	 *
	 * @return A List (list of MxToolName)
	 */
	public List getToolNamesForSessionUser( MxTransaction transaction)
												   throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNamesForSessionUser(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolNameList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			List toolList = getAuthorizedToolsForUser( sessionUser );
			toolNameList = toolNameListFromToolList( toolList );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolNameList );
	}

	/**
	 * Retrieves a list of all the authorized tool IDs for the current session user. The
	 * current session user is the user that is assigned to the specified session.
	 *
	 * Only tools that the current session user is authorized to run will be returned.
	 *
	 * @return A List (list of MxObjectID)
	 */
	public List getToolIDsForSessionUser( MxTransaction transaction) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNamesForSessionUser(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

        List toolIDList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

            List toolList = getAuthorizedToolsForUser( sessionUser );
            toolIDList = toolIDListFromToolList( toolList );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolIDList );
	}

	/**
	 * Retrieves a list of all authorized tools for the current session user. The
	 * current session user is the user that is assigned to the specified session token.
	 *
	 * Only tools that the current session user is authorized to run will be returned.
	 *
	 * @return A List (list of MxTool)
	 */
	public List getToolsForSessionUser( MxTransaction transaction) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUser(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

            toolList = getAuthorizedToolsForUser( sessionUser );

            int toolListSize = toolList.size();
            for (int i = 0; i < toolListSize; i++)
            {
                MxTool tool = (MxTool)toolList.get(i);
                tool.setTransaction(transaction);
            }

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolList );
	}

	public List getToolsForSessionUserByType( MxTransaction transaction, String toolType) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUser(MxTransaction)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List toolList = null;
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

            List allToolList = getAuthorizedToolsForUser( sessionUser );

            int toolListSize = allToolList.size();
            toolList = new ArrayList();
            for (int i = 0; i < toolListSize; i++)
            {
                MxTool tool = (MxTool)allToolList.get(i);

                // The type match ignores case, unlike the MSA and APPLAUNCH check in
                // hasFullAddOrModifyRights. A tool with a null type would throw here.
                if ((tool.getToolType()).equalsIgnoreCase(toolType))
                {
                    tool.setTransaction(transaction);
                    toolList.add(tool);
                }
            }

            mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( toolList );
	}

	/**
	 * Retrieves a list of all authorized tools for the current session user and the list of specified
	 * nodes. Only tools that are allowed to run on the specified nodes will be returned, and only
	 * tools that the current session user is authorized to run will be returned.
	 *
	 * @param nodeIDList The MxObjectID (type MxNode) of the nodes to filter by.
	 * @return A List (list of MxTool)
	 */
	public List getToolsForSessionUserAndNodes(MxTransaction transaction, Collection nodeIDList) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodes(MxTransaction,Collection)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		// An empty node list is rejected here, which keeps the intersection in
		// getToolsForUserAndNodes from starting empty.
		verifyParameterAndSize( nodeIDList, METHOD_NAME, 1, "java.util.Collection" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List retTools = new ArrayList();

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

			Collection toolSet = getToolsForUserAndNodes( sessionUser, nodeIDList );
			retTools.addAll( toolSet );

			Iterator iter = retTools.iterator();
			while ( iter.hasNext() )
			{
				MxTool tool = (MxTool) iter.next();
                tool.setTransaction( transaction );
                try
                {
                    resolveAttributes( tool );
                }
                catch ( MxUndefinedUserException e )
                {
                    // The owning user has been deleted.
                    // Nonfatal. Ignoring
                }
                catch ( MxUndefinedToolBoxException e )
                {
                    // The toolBox is undefined.
                    // Ignore nonfatal error
                }
            }

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.log( "returning " + retTools.size() + " tools." );
		DEBUG.exit( METHOD_NAME );

		return( retTools );
	}

	/**
	 * Retrieves a list of all authorized tools for the current session user and the list of specified
	 * node groups. Only tools that are allowed to run on the specified node groups will be returned,
	 * and only tools that the current session user is authorized to run will be
	 * returned.
	 *
	 * @param nodeGroupIDList The list of nodes to filter by. Each item in the list represents
	 * a MxObjectID (type MxNodeGroup).
	 * @return A List (list of MxTool)
	 *
	 * @throws MxUndefinedNodeGroupException If a specified node group does not exist.
	 */
	public List getToolsForSessionUserAndNodeGroups( MxTransaction transaction, Collection nodeGroupIDList)
												 throws MxInvalidTransactionException, MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodeGroups(MxTransaction,Collection)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameterAndSize( nodeGroupIDList, METHOD_NAME, 1, "java.util.Collection" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List retTools = new ArrayList();

		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( MxLogType_t.MX_NODE_GROUP.toString() );

			// Tools are intersected across groups, so the result holds only tools allowed for
			// every group. Example: groups giving {A,B} and {B,C} yield {B}. A group with no
			// members gives an empty tool set, which empties the result.
			HashSet toolSet = new HashSet();
			boolean firstTimeThrough = true;
			Iterator iter = nodeGroupIDList.iterator();
			while ( iter.hasNext() )
			{
				MxObjectID nodeGroupID = (MxObjectID)iter.next();

				MxNodeGroup nodeGroup = myNodeGroupController.getNodeGroup( nodeGroupID );
				Collection nodeIDs = nodeGroup.getMemberObjectList();
				// getToolsForUserAndNodes asserts a non-empty node list, so a group with no
				// members depends on whether assertions are enabled.
				Collection toolList = getToolsForUserAndNodes( sessionUser, nodeIDs );

				if ( firstTimeThrough )
				{
					toolSet.addAll( toolList );
					firstTimeThrough = false;
				}
				else
				{
					toolSet.retainAll( toolList );	// intersection of two lists
				}
			}
			retTools.addAll( toolSet );

			iter = retTools.iterator();
			while ( iter.hasNext() )
			{
				MxTool tool = (MxTool) iter.next();
                tool.setTransaction( transaction );
                try
                {
                    resolveAttributes( tool );
                }
                catch ( MxUndefinedUserException e )
                {
                    // The owning user has been deleted.
                    // Nonfatal. Ignoring
                }
                catch ( MxUndefinedToolBoxException e )
                {
                    // The toolBox is undefined.
                    // Ignore nonfatal error
                }
			}

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
		catch ( MxUndefinedNodeGroupException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );

		return( retTools );
	}

	public List getFailureReasonsForToolAndNodes( MxTransaction transaction, MxObjectID toolID, Collection nodeIDList)
												  throws MxInvalidTransactionException, MxUndefinedToolException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndNodes(MxTransaction,MxObjectID,Collection)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );
		verifyParameterAndSize( nodeIDList, METHOD_NAME, 2, "java.util.Collection" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List result = new ArrayList();
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

            MxTool toolObject = myManager.read( toolID );
            // Nodes that no longer exist are dropped, so the reasons cover only the nodes still
            // defined.
            Collection nodeList = new ArrayList( nodeIDList.size() );

            Iterator iter = nodeIDList.iterator();
            while ( iter.hasNext() )
            {
                MxObjectID nodeID = (MxObjectID) iter.next();
                try
                {
                    MxNode node = myNodeController.getNode( nodeID );
                    nodeList.add( node );
                }
                catch ( MxUndefinedNodeException e )
                {
                    // Skip undefined nodes
                }
            }

            MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );
            Collection toolList = Collections.singletonList( toolObject );
            result = toolFilter.getFailureReasons( toolList );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
        catch ( MxUndefinedToolException e )
        {
            logFailedResult( logObject, transaction, e, METHOD_NAME );
            throw e;
        }

		DEBUG.log( "returning " + result.size() + " reasons." );
		DEBUG.exit( METHOD_NAME );

		return( result );
	}

	public List getFailureReasonsForToolAndNodeGroups( MxTransaction transaction, MxObjectID toolID, Collection nodeGroupIDList)
												   throws MxInvalidTransactionException, MxUndefinedToolException, MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndNodeGroups(MxTransaction,MxObjectID,Collection)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );
		verifyParameterAndSize( nodeGroupIDList, METHOD_NAME, 2, "java.util.Collection" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List result = new ArrayList();
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );
			logObject.setTypeName( MxLogType_t.MX_NODE_GROUP.toString() );

            MxTool toolObject = myManager.read( toolID );
            // Nodes from all groups are added together without removing duplicates, so a node in
            // two groups is passed to the filter twice.
            Collection nodeList = new ArrayList();
            Iterator groupIter = nodeGroupIDList.iterator();
            while ( groupIter.hasNext() )
            {
                MxObjectID nodeGroupID = (MxObjectID) groupIter.next();
                // An undefined group aborts the whole call, while undefined nodes inside a group
                // are skipped. The failure is logged here as well as rethrown.
                try {
                    MxNodeGroup nodeGroup = myNodeGroupController.getNodeGroup( nodeGroupID );
                    Collection nodeIDList = nodeGroup.getMemberObjectList();

                    Iterator nodeIter = nodeIDList.iterator();
                    while ( nodeIter.hasNext() ) {
                        MxObjectID nodeID = (MxObjectID) nodeIter.next();
                        try {
                            MxNode node = myNodeController.getNode( nodeID );
                            nodeList.add( node );
                        } catch ( MxUndefinedNodeException e ) {
                            // Skip undefined nodes
                        }
                    }
                } catch ( MxUndefinedNodeGroupException e )
                {
                    logFailedResult( logObject, transaction, e, METHOD_NAME );
                    throw e;
                }
            }
            DEBUG.log( "Found " + nodeList.size() + " nodes." );

            MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );
            Collection toolList = Collections.singletonList( toolObject );
            result = toolFilter.getFailureReasons( toolList );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
        catch ( MxUndefinedToolException e )
        {
            logFailedResult( logObject, transaction, e, METHOD_NAME );
            throw e;
        }

		DEBUG.log( "returning " + result.size() + " reasons." );
		DEBUG.exit( METHOD_NAME );

		return( result );
	}

	public List getFailureReasonsForToolAndQuery( MxTransaction transaction, MxObjectID toolID, int queryID )
												  throws MxInvalidTransactionException, MxUndefinedToolException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndQuery(MxTransaction,MxObjectID,Collection)";
		DEBUG.enter( METHOD_NAME );

		verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction" );
		verifyParameter( toolID, METHOD_NAME, 1, "com.hp.mx.core.objectmodel.MxObjectID" );

		MxLog logObject = createDefaultLogObject( MxLogAction_t.MX_LIST,
												  MxLogType_t.MX_TOOL );

		List result = new ArrayList();
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction( transaction, null );
			logObject.setUser( sessionUser );
			logObject.setTransaction( transaction );

            MxTool toolObject = myManager.read( toolID );
            // A query that no longer exists or fails in SQL yields no nodes rather than an error.
            List nodeIDList = getNodeIDsForQuery( queryID, sessionUser.getObjectID() );

            Collection nodeList = new ArrayList( nodeIDList.size() );

            Iterator iter = nodeIDList.iterator();
            while ( iter.hasNext() )
            {
                MxObjectID nodeID = (MxObjectID) iter.next();
                try
                {
                    MxNode node = myNodeController.getNode( nodeID );
                    nodeList.add( node );
                }
                catch ( MxUndefinedNodeException e )
                {
                    // Skip undefined nodes
                }
            }

            MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );
            Collection toolList = Collections.singletonList( toolObject );
            result = toolFilter.getFailureReasons( toolList );

			mySessionManager.updateSession( transaction );
		}
		catch ( MxInvalidTransactionException e )
		{
			logFailedResult( logObject, transaction, e, METHOD_NAME );
			throw e;
		}
        catch ( MxUndefinedToolException e )
        {
            logFailedResult( logObject, transaction, e, METHOD_NAME );
            throw e;
        }

		DEBUG.log( "returning " + result.size() + " reasons." );
		DEBUG.exit( METHOD_NAME );

		return( result );
	}

	// Internal use only

	/**
	 * Retrieves a tool from the repository, along with all of its properties. Performs
	 * no security checks, except for verifying that the specified tool exists.
	 *
	 * @param toolID The MxObjectID of the requested tool.
	 * @return A MxTool object representing the specified tool.
	 * @throws MxUndefinedToolException The specified tool is undefined.
	 */
	public MxTool getTool( MxObjectID toolID) throws MxUndefinedToolException
	{
		final String METHOD_NAME = "getTool(MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		// This is checked only when assertions are enabled; otherwise a null ID fails at the next
		// line.
		assert( toolID != null );

		String toolObjectIDString = toolID.logString();
		DEBUG.log( "Requesting Tool: " + toolObjectIDString );

		MxTool toolObject = myManager.read( toolID );

        try
		{
			resolveAttributes( toolObject );
		}
		catch ( MxUndefinedUserException e )
		{
			// The owning user has been deleted.
			// Nonfatal. Ignoring
		}
        catch ( MxUndefinedToolBoxException e )
        {
            // The toolBox is undefined.
            // Ignore nonfatal error
        }

        DEBUG.exit( METHOD_NAME );
		return toolObject;
	}


	/**
	 * Adds a tool to the tool repository.
	 *
	 * @param toolObject Represents the tool being added.
	 * @throws MxDuplicateToolException Tool names must be unique.
	 * @throws MxUndefinedUserException The tool owning user has been deleted.
	 * @throws MxUndefinedToolBoxException A toolbox has been deleted from the repository.
	 * @throws MxInvalidToolException One of the tool fields contains invalid information.
	 * @throws MxObjectPersistenceException An error occured while writing the object to the database. 
	 */
	public void addTool( MxTool toolObject)
		throws MxUndefinedToolBoxException, MxDuplicateToolException,
		       MxUndefinedUserException, MxInvalidToolException, MxObjectPersistenceException
	{
		final String METHOD_NAME = "addTool(MxTool)";
		DEBUG.enter( METHOD_NAME );

		// Unlike the transactional addTool, no privilege or ownership check runs here; the tool is
		// only resolved and then stored.
		resolveAttributes( toolObject );
		myManager.add( toolObject );

		DEBUG.exit( METHOD_NAME );
	}


	void addToolBoxToTool( MxUser sessionUser, MxToolBox toolbox,
							   MxObjectID toolID)
		throws MxInvalidTransactionException,
		MxUndefinedUserException,
		MxUndefinedToolException,
		MxInvalidToolException,
		MxObjectPersistenceException
	{
		final String METHOD_NAME = "addToolBoxToTool(MxUser,MxObjectID,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		assert( toolbox != null );
		assert( toolID != null );

		DEBUG.log( "Adding toolbox " + toolbox.getName().toString() + "to Tool: " + toolID.logString() );

		try
		{
			// The tool is cloned before the change so the object returned by getTool is not
			// altered if checks fail.
			MxTool tool = getTool( toolID );
			tool = (MxTool) tool.clone();
			tool.addToolBox( toolbox.getObjectID() );

			// Toolboxes are taken from the submitted tool, so the session user needs full rights
			// to change them; an owner-only user's change is replaced by the stored list.
			verifyAndPreprocessToolToModify( sessionUser, tool, false );

			tool.setModifiedBy( sessionUser.getName().toString() );
			tool.setTransaction( toolbox.getTransaction() );
		
			// The save is forced, so a stale timestamp on the cloned tool does not block this
			// internal update.
			myManager.modify( tool, true );
		}
		catch ( MxUndefinedToolBoxException e )
		{
			// A toolbox of the tool is undefined.
			// The tool is not modified.
		}

		DEBUG.exit( METHOD_NAME );
	}

	void removeToolBoxFromTool( MxUser sessionUser, MxToolBox toolbox,
							   MxObjectID toolID)
		throws MxInvalidTransactionException,
		MxUndefinedUserException,
		MxUndefinedToolException,
		MxInvalidToolException,
		MxObjectPersistenceException
	{
		final String METHOD_NAME = "addToolBoxToTool(MxUser,MxObjectID,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		assert( toolbox != null );
		assert( toolID != null );

		DEBUG.log( "Removing toolbox " + toolbox.getObjectID().logString()
				   + "from Tool: " + toolID.logString() );

		try
		{
			MxTool tool = getTool( toolID );
			tool = (MxTool) tool.clone();
			tool.removeToolBox( toolbox.getObjectID() );

			verifyAndPreprocessToolToModify( sessionUser, tool, false );

			tool.setModifiedBy( sessionUser.getName().toString() );
			tool.setTransaction( toolbox.getTransaction() );
		
			myManager.modify( tool, true );
		}
		catch ( MxUndefinedToolBoxException e )
		{
			// A toolbox of the tool is undefined.
			// The tool is not modified.
		}
		catch ( MxAbsentToolBoxException e )
		{
			// The tool does not contain the toolbox.
			// That is ok, the tool should not be modified.
		}

		DEBUG.exit( METHOD_NAME );
	}

    /**
     * Gets the tools that contain the specified toolbox.
     * @param toolboxID
     * @return List of MxTool.
     */
	List getToolsForToolBox( MxObjectID toolboxID)
	{
		final String METHOD_NAME = "getToolsForToolBox(MxUser,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		assert( toolboxID != null );

		// A single ID is wrapped in a list because the manager only takes a collection of toolbox
		// IDs.
		Collection toolboxIDList = new ArrayList( 1 );
		toolboxIDList.add( toolboxID );
		List toolList = myManager.listToolsWithToolBoxes( toolboxIDList );

		DEBUG.exit( METHOD_NAME );
		return toolList;
	}

	/**
	 * Gets the IDs of the tools that contain the specified toolbox.
	 * @param toolboxID
	 * @return List of MxObjectID.
	 */
	List getToolIDsForToolBox( MxObjectID toolboxID)
	{
		final String METHOD_NAME = "getToolIDsForToolBox(MxUser,MxObjectID)";
		DEBUG.enter( METHOD_NAME );

		assert( toolboxID != null );

		Collection toolList = getToolsForToolBox( toolboxID );
		List toolIDList = new ArrayList( toolList.size() );
		Iterator iter = toolList.iterator();
		while ( iter.hasNext() )
		{
			MxTool tool = (MxTool) iter.next();
			toolIDList.add( tool.getObjectID() );
		}

		DEBUG.exit( METHOD_NAME );
		return toolIDList;
	}

	/**
	 * Retrieves a list of all authorized tools for the specified user. All
	 * relevant tools are returned if the user is a privileged user.
	 *
	 * @return A List (list of MxTool)
	 */
	List getToolsForUser( MxUser user ) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForUser(MxUser)";
		DEBUG.enter( METHOD_NAME );

		assert( user != null );

        List toolList;
		// Users with the authorization privilege see every tool relevant to any defined node;
		// others see only toolbox-authorized and owned tools.
		boolean trustedUser = user.hasPrivilege( MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE );
        if ( trustedUser )
        {
            List nodeList = myNodeController.getNodes();
            MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );
            List allToolsList = myManager.listObjects();
            toolList = toolFilter.filterIrrelevant( allToolsList );
            DEBUG.log( "Tools : " + allToolsList.size() + " relevant: " + toolList.size() );
        }
        else
        {
            toolList = getToolsForNonPrivilegedUser( user );
        }

        Iterator iter = toolList.iterator();
        while ( iter.hasNext() )
        {
            try
            {
                resolveAttributes( (MxTool) iter.next() );
            }
            catch ( MxUndefinedUserException e )
            {
                // The owning user has been deleted.
                // Nonfatal. Ignoring
            }
            catch ( MxUndefinedToolBoxException e )
            {
                // The toolBox is undefined.
                // Ignore nonfatal error
            }
        }

        DEBUG.exit( METHOD_NAME );
		return( toolList );
	}

    /**
     * Retrieves a list of all authorized tools for the specified user.
     * Must only be used if addition security is not needed (i.e. internal use only).
     *
     * @param user
     * @return List of tools available for the specified user.
     */
    List getAuthorizedToolsForUser( MxUser user )
    {
        final String METHOD_NAME = "getAuthorizedToolsForUser(MxUser)";
        DEBUG.enter( METHOD_NAME );

        assert( user != null );

        // This always uses the non-privileged path, so even users with the authorization privilege
        // get only their authorized and owned tools.
        List toolList = getToolsForNonPrivilegedUser( user );

        Iterator iter = toolList.iterator();
        while ( iter.hasNext() )
        {
            try
            {
                resolveAttributes( (MxTool) iter.next() );
            }
            catch ( MxUndefinedUserException e )
            {
                // The owning user has been deleted.
                // Nonfatal. Ignoring
            }
            catch ( MxUndefinedToolBoxException e )
            {
                // The toolBox is undefined.
                // Ignore nonfatal error
            }
        }

        DEBUG.exit( METHOD_NAME );
        return( toolList );
    }

	/**
	 * Retrieves a list of all authorized tool names for the specified user.
	 *
	 * @return A List (list of MxToolName)
	 */
	List getToolNamesForUser( MxUser user) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNamesForUser(MxUser)";
		DEBUG.enter( METHOD_NAME );

		assert( user != null );

		List toolList = getToolsForUser( user );
		List toolNameList = toolNameListFromToolList( toolList );

		DEBUG.exit( METHOD_NAME );
		return( toolNameList );
	}

	/**
	 * Retrieves a list of all authorized tool IDs for the specified user.
	 *
	 * @return A List (list of MxObjectID)
	 */
	List getToolIDsForUser( MxUser user) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDsForUser(MxUser)";
		DEBUG.enter( METHOD_NAME );

		assert( user != null );

		List toolList = getToolsForUser( user );
		List toolIDList = toolIDListFromToolList( toolList );

		DEBUG.exit( METHOD_NAME );
		return( toolIDList );
	}


	/**
	 * Removes the toolbox from every tool that contains it.
	 */
	void removeToolBoxFromTools( MxToolBox toolbox) throws MxInvalidTransactionException
	{
		final String METHOD_NAME = "removeToolBoxFromTools(MxToolBox)";
		DEBUG.enter( METHOD_NAME );

		assert( toolbox != null );

		List toolList = getToolsForToolBox( toolbox.getObjectID() );
		Iterator iter = toolList.iterator();
		while ( iter.hasNext() )
		{
			try
			{
				MxTool tool = (MxTool)iter.next();
		
				try
				{
					// An absent toolbox is not fatal; the tool is still saved so the same path
					// handles every tool.
					tool.removeToolBox( toolbox.getObjectID() );
				}
				catch ( MxAbsentToolBoxException e )
		    	{
					// The toolbox is not there, ok. Ignore
		    	}

				// We delegate to modifyTool because it contains authorization check. We only want to
				// remove the toolbox if the session user is authorized.
				MxTransaction transaction = toolbox.getTransaction();
				try
				{
					// modifyTool runs the authorization check for the toolbox's session user.
					// Invalid-transaction failures from it stop the loop, while the tool errors
					// caught below only skip that tool.
					modifyTool( transaction, tool, false, true );
				}
				catch ( MxUndefinedToolBoxException e )
				{
					// this should not happen. We just removed a toolbox from the tool.
					assert( false );
				}
				catch ( MxUndefinedUserException e )
				{
					// this should not happen. modified by has already been authorized here (presumably).
					assert( false );
				}
			}
			catch ( MxInvalidToolException e )
				{ }
			catch ( MxObjectPersistenceException e )
				{ }
			catch ( MxUndefinedToolException e )
				{ }
		}

		DEBUG.exit( METHOD_NAME );
	}


	private MxUser verifyAndPreprocessToolToAdd( MxTransaction transaction, MxTool tool)
			throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "verifyAndPreprocessToolToAdd(MxTransaction,MxTool)";
		DEBUG.enter( METHOD_NAME );

		assert( transaction != null );
		assert( tool != null );

        MxUser sessionUser = mySessionManager.verifyTransaction(
							transaction, MxSubjectPrivilege.TOOL_CREATION_PRIVILEGE );

		// Owner-only users may not choose toolboxes or an owner for a new tool: the list is
		// emptied and the session user becomes the owner. Users with full rights keep whatever
		// toolboxes and owner they submitted.
		boolean hasToolModPriv = hasFullAddOrModifyRights( sessionUser, tool );

		if ( ! hasToolModPriv )
		{
			// Clear out any toolBox list for the new tool. If owner is not trusted
			// the proposed toolBox list is ignored.
			MxObjectID[] emptyToolBoxesList = new MxObjectID[0];
			tool.replaceToolBoxes( emptyToolBoxesList );
            // The unresolved name list must be cleared as well, because resolveAttributes adds
            // every name in it back as a toolbox.
            List unresolvedToolBoxList = tool.getUnresolvedToolBoxList();
            if ( null != unresolvedToolBoxList )
            {
                unresolvedToolBoxList.clear();
                tool.setUnresolvedToolBoxList( unresolvedToolBoxList );
            }

			// current session user is considered as tool owner.
			tool.setOwnedByID( sessionUser.getObjectID() );

			DEBUG.log( "Setting tool owner to current user ID: " + sessionUser.getName().toString() );
		}

		// Resolution runs after the toolbox list is cleared, so an owner-only user never gets an
		// undefined-toolbox error for names that were dropped.
		resolveAttributes( tool );

		DEBUG.exit( METHOD_NAME );
		return( sessionUser );
	}

    /**
     * Verifies the current session user (passed as a paramter here) before the tool may be modified.
     * Ownership of the tool is checked.
     * The toolbox list in the tool to be modified is overwritten with the existing tool's toolbox list
     * if user is not trusted.
     * @param sessionUser
     * @param tool
     * @param ignoreToolBoxes If true, the specified toolbox list should be ignored.
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedToolException
     * @throws MxUndefinedUserException
     * @throws MxUndefinedToolBoxException
     */
	private void verifyAndPreprocessToolToModify( MxUser sessionUser, MxTool tool, boolean ignoreToolBoxes)
		throws MxInvalidTransactionException, MxUndefinedToolException, MxUndefinedUserException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "verifyAndPreprocessToolToModify(MxUser,MxTool,boolean)";
		DEBUG.enter( METHOD_NAME );

		assert( sessionUser != null );
		assert( tool != null );

		// We require the tool object so toolbox list can be preserved for the owner.
		MxTool existingTool = getTool( tool.getObjectID());

		boolean hasToolModPriv = hasFullAddOrModifyRights( sessionUser, existingTool );

		// Must clear out the unresolvedToolBoxList of the tool that is being modified.
		// If user has full tool modification rights, retain the specified toolbox list.
		if ( ! hasToolModPriv || ignoreToolBoxes )
		{
			MxObjectID[] existingToolBoxesList = existingTool.getToolBoxes();
			tool.replaceToolBoxes( existingToolBoxesList );
			List unresolvedToolBoxList = tool.getUnresolvedToolBoxList();
			if ( null != unresolvedToolBoxList )
            {
				unresolvedToolBoxList.clear();
				tool.setUnresolvedToolBoxList( unresolvedToolBoxList );
			}
		}
	
		if ( ! hasToolModPriv )
		{
			MxObjectID ownerID = existingTool.getOwnedByID();
			// Only the recorded owner may modify without full rights; a tool with no owner is
			// refused here even for the session user.
			if ( (null == ownerID) || !sessionUser.getObjectID().equals( existingTool.getOwnedByID() ) )
			{
				// Can't modify the tool.
				MxInvalidTransactionException ex = new MxInvalidTransactionException(
					2,
					tool.getName().toString() );
				DEBUG.exception( ex );
				DEBUG.exit( METHOD_NAME );		
				throw ex;
			}

			// Users may not change the owner of tools.
			if ( (null == tool.getOwnedByID()) || !tool.getOwnedByID().equals( existingTool.getOwnedByID() ) )
			{
				// Can't change tool.
				MxInvalidTransactionException ex = new MxInvalidTransactionException(
					3,
					tool.getName().toString() );
				DEBUG.exception( ex );
				DEBUG.exit( METHOD_NAME );		
				throw ex;
			}
		}

		resolveAttributes( tool );

		DEBUG.exit( METHOD_NAME );
	}


    /**
     * Confirms if the specified user may modify the tool.
     * This method does not check name and owner.
     * Returns true if the user has full modification rights, false if the user
     * may only modify tools as owner. Throws if the user may do neither, or if
     * the tool is of a type an owner may not add or modify.
     * 
     * @param sessionUser
     * @param tool
     * @return true if the specified user has full rights to add or
     * modify the tool.
     * @throws MxInvalidTransactionException
     */
    boolean hasFullAddOrModifyRights(  MxUser sessionUser, MxTool tool)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "hasFullAddOrModifyRights(MxUser,MxTool)";
        DEBUG.enter( METHOD_NAME );

        // Full modification rights win outright; the owner-only checks below apply only without
        // them.
        boolean hasToolModPriv = sessionUser.hasPrivilege( MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE );

        if ( hasToolModPriv )
        {
            DEBUG.exit( METHOD_NAME );
            return true;
        }

        // Without either privilege the user may not add or modify any tool, so this throws rather
        // than returning false.
        boolean hasToolModByOwnerPriv = sessionUser.hasPrivilege( MxSubjectPrivilege.TOOL_MODIFICATION_BY_OWNER_PRIVILEGE );
        if ( !hasToolModByOwnerPriv )
        {
            // Can't modify the tool.
            MxInvalidTransactionException ex = new MxInvalidTransactionException(
                7,
                sessionUser.getNameString() );
            DEBUG.exception( ex );
            DEBUG.exit( METHOD_NAME );
            throw ex;
        }

        // The tool type check is case-sensitive and applies only to owner-only users; it runs on
        // whatever tool the caller passes, which is the stored tool when modifying.
        if ("MSA".equals(tool.getToolType()) || "APPLAUNCH".equals(tool.getToolType())) {
            // Owners may not add or modify MSA and App Launch tools.
            MxInvalidTransactionException ex = new MxInvalidTransactionException(
                7,
                sessionUser.getNameString() );
            DEBUG.exception( ex );
            DEBUG.exit( METHOD_NAME );
            throw ex;
        }

        DEBUG.exit( METHOD_NAME );
        // False means owner-only rights; callers must still check that the session user owns the
        // tool.
        return false;
    }

    /**
     * Retrieves a list of all authorized tools for a non-trusted user.
     * A non trusted user is a user that does not have the TOOL_AUTHORIZATION_PRIVILEGE.
     *
     * @return A List (list of MxTool)
     */
    private List getToolsForNonPrivilegedUser( MxUser user )
    {
        final String METHOD_NAME = "getToolsForNonPrivilegedUser(MxUser)";
        DEBUG.enter( METHOD_NAME );

        // Get the tools owned by the user.
        // Combine with the tools that they are authorized to use (given the nodes they can use
        // and the toolboxes they are authorized for).
        Collection toolSetForNontrustedUser = new HashSet();

        // user's authorized nodes and tool set
        List authNodeNameList = myAuthController.getNodeNamesForUser( user.getObjectID() );
        List nodeList = myNodeController.getNodesByName( authNodeNameList );
        DEBUG.log( "Nodes authorized: " + nodeList.size() );

        MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );

        // toolboxes associated with user
        Collection toolboxIDList = myAuthController.getToolBoxIDsForUser( user.getObjectID() );

        // tools in those toolboxes
        Collection authorizedToolList = myManager.listToolsWithToolBoxes( toolboxIDList );

        // remove irrelevant tools
        List relevantAuthorizedTools = toolFilter.filterIrrelevant( authorizedToolList );
        DEBUG.log( "Tools authorized: " + authorizedToolList.size()
            + " relevant: " + relevantAuthorizedTools.size() );
        // Toolbox-authorized tools are filtered for relevance to the user's nodes, but owned tools
        // added below are not filtered, so an owner always sees their own tools.
        toolSetForNontrustedUser.addAll( relevantAuthorizedTools );

        // tools owned by current session user
        Collection ownedToolList = myManager.getToolsOwnedByUser( user.getObjectID() );
        DEBUG.log( "Tools owned: " + ownedToolList.size() );
        toolSetForNontrustedUser.addAll( ownedToolList );

        // The HashSet removes duplicates between authorized and owned tools, and the order of the
        // result is not defined.
        List toolsForNontrustedUser = new ArrayList( toolSetForNontrustedUser );

        DEBUG.exit( METHOD_NAME );
        return toolsForNontrustedUser;
    }

    private Collection getToolsForUserAndNodes( MxUser user, Collection nodeIDList)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getToolsForUserAndNodes(MxUser,Collection)";
        DEBUG.enter( METHOD_NAME );

        assert( user != null );
        assert( nodeIDList != null );
        assert( nodeIDList.size() != 0 );

        HashSet toolSet = new HashSet();
        Collection result = null;

        boolean firstTimeThrough = true;
        Iterator iter = nodeIDList.iterator();
        while ( iter.hasNext() )
        {
            MxObjectID nodeID = (MxObjectID) iter.next();

            Collection toolList = getToolsForUserAndNode( user, nodeID );
            // The first node seeds the set and later nodes intersect with it. Seeding with an
            // empty set would make every intersection empty.
            if ( firstTimeThrough )
            {
                toolSet.addAll( toolList );
                firstTimeThrough = false;
            }
            else
            {
                // for each loop iteration after the first, get the intersection.
				toolSet.retainAll( toolList );
            }
        }
        result = toolSet;

        DEBUG.log( "Tools authorized: " + result.size() );

        // We now have the list of authz'd tools for the specified node list.
        // Filter them by the specified nodes.
        if ( result.size() > 0 )
        {
            result = getToolsForNodes( nodeIDList, result );
        }

        DEBUG.exit( METHOD_NAME );
        return result;
    }

    private Collection getToolsForUserAndNode( MxUser user, MxObjectID nodeID)
    {
        final String METHOD_NAME = "getToolsForUserAndNode(MxUser,MxObjectID)";
        DEBUG.enter( METHOD_NAME );

        assert( user != null );
        assert( nodeID != null );

        Collection toolboxIDList = myAuthController.getToolBoxIDsForUserAndNode( user.getObjectID(), nodeID );
        Collection toolNameSet = myManager.listToolsWithToolBoxes( toolboxIDList );

        DEBUG.exit( METHOD_NAME );
        return( toolNameSet );
    }

    private Collection getToolsForNodes( Collection nodeIDList, Collection toolList)
    {
        final String METHOD_NAME = "getToolsForNodes(Collection,Collection)";
        DEBUG.enter( METHOD_NAME );

		// TODO: It would be nice to see these change into MxNode's somewhere else.
		// Perhaps getToolsForUserAndNodes should work with MxNodes.
		Collection nodeList = new ArrayList( nodeIDList.size() );
		Iterator iter = nodeIDList.iterator();
		while ( iter.hasNext() )
		{
			MxObjectID nodeID = (MxObjectID) iter.next();
			try
			{
				MxNode node = myNodeController.getNode( nodeID );
				nodeList.add( node );
			}
			catch ( MxUndefinedNodeException e )
			{
				// Skip undefined nodes
			}
		}

        MxNodeToolFilter toolFilter = new MxNodeToolFilter( nodeList );
        Collection result = toolFilter.filter( toolList );

        DEBUG.log( "filter passes " + result.size() + " tools" );
        DEBUG.exit( METHOD_NAME );
        return result;
    }

	private List toolNameListFromToolList( List tools)
	{
		List result = new ArrayList(tools.size());

		Iterator iter = tools.iterator();

		// add toolNames
		while ( iter.hasNext() )
		{
			MxTool tool = (MxTool) iter.next();
			MxToolName toolName = tool.getName();
			result.add( toolName );
		}
		return( result );
	}

	private List toolIDListFromToolList( List tools)
	{
		List result = new ArrayList(tools.size());

        Iterator iter = tools.iterator();

		// add tool IDs
		while ( iter.hasNext() )
		{
			MxTool tool = (MxTool) iter.next();
			MxObjectID toolID = tool.getObjectID();
			result.add( toolID );
		}
		return( result );
	}


	private void resolveAttributes( MxTool tool)
		throws MxUndefinedUserException, MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "resolveAttributes(MxTool)";
		DEBUG.enter( METHOD_NAME );

		MxObjectID ownedByID = tool.getOwnedByID();
		// An owner that no longer exists raises MxUndefinedUserException. Toolbox resolution is
		// then skipped.
		if ( ownedByID != null )
		{
			DEBUG.log( "Resolving owner name." );

			MxObjectID resolvedID;
			try
			{
				resolvedID = myUserManager.resolveObjectID( ownedByID );
			}
			catch ( MxUndefinedObjectException e )
			{
				MxUndefinedUserException e1 = new MxUndefinedUserException( ownedByID.logString() );
				DEBUG.exception( e1 );
				DEBUG.exit( METHOD_NAME );
				throw e1;
			}
			tool.setOwnedByID( resolvedID );
		}

		List unresolvedToolBoxList = tool.getUnresolvedToolBoxList();
		MxToolBoxName toolboxName = null;
		// A non-null unresolved list means toolboxes were given by name; each name is resolved and
		// added, then the list is nulled so the two forms are never kept together.
		if ( unresolvedToolBoxList != null )
		{
			DEBUG.log( "Resolving toolbox names." );
			int i = 0;
			try
			{
				for ( i = 0; i < unresolvedToolBoxList.size(); i++ )
				{
					toolboxName = (MxToolBoxName) unresolvedToolBoxList.get( i );
					DEBUG.log( "Resolving toolbox name: " + toolboxName );

					MxObjectID unresolvedToolBox = new MxObjectID( toolboxName );
					MxObjectID resolvedToolBox = myToolBoxManager.resolveObjectID( unresolvedToolBox );
	
					tool.addToolBox( resolvedToolBox );
				}
			}
			catch ( MxUndefinedObjectException e )
			{
				MxUndefinedToolBoxException e1 = new MxUndefinedToolBoxException( toolboxName.toString() );
				DEBUG.exception( e1 );
				DEBUG.exit( METHOD_NAME );
				throw e1;
			}

			// Clears the unresolved list. We don't maintain the two lists.
			tool.setUnresolvedToolBoxList( null );
		}
		else
		{
			DEBUG.log( "Resolving toolbox list object IDs." );

			try
			{
				MxObjectID[] toolboxList = tool.getToolBoxes();
				MxObjectID[] resolvedList = new MxObjectID[ toolboxList.length ];

				for ( int i=0;i < toolboxList.length; i++ )
				{
					MxObjectID toolboxID = toolboxList[i];
					// The name is kept before resolving so an error can report which toolbox
					// failed.
					toolboxName = (MxToolBoxName) toolboxID.getObjectName();

					resolvedList[i] = myToolBoxManager.resolveObjectID( toolboxID );
					DEBUG.log( "Resolved toolbox name: " + resolvedList[i].getObjectName() );
				}
				// The toolbox list is replaced only after every ID resolves, so a failure leaves
				// the old list in place.
				tool.replaceToolBoxes( resolvedList );
			}
			catch ( MxUndefinedObjectException e )
			{
				MxUndefinedToolBoxException e1 = new MxUndefinedToolBoxException( toolboxName.toString() );
				DEBUG.exception( e1 );
				DEBUG.exit( METHOD_NAME );
				throw e1;
			}
		}

		DEBUG.exit( METHOD_NAME );
	}


	private String getSqlStringForDeviceQuery(View view, MxObjectID userID)
	{
		final String METHOD_NAME = "getSqlStringForQuery(int, MxObjectID)";
		DEBUG.enter( METHOD_NAME );
	
		// The SELECT is prepended to the filter SQL, which must therefore supply the FROM clause
		// for the devices table.
		final String SELECT = "SELECT DISTINCT devices.deviceKey  ";
	
		FilterBuilder theQueryCreator = view.getGroup().getFilterBuilder();
		String sqlStr = theQueryCreator.getQueryForTasks32(userID, null);
	
		StringBuffer sb = new StringBuffer( sqlStr.length() + SELECT.length() );
	
		sb.append( SELECT );
		sb.append( sqlStr );
	
		DEBUG.exit( METHOD_NAME );
		return sb.toString();
	}

	private List getNodeIDsForQuery( int queryID, MxObjectID userID )
	{
		final String METHOD_NAME = "getNodesForQuery(int, MxObjectID)";
		DEBUG.enter( METHOD_NAME );
	
		List result = new ArrayList();
	
		View aView = View.getView(queryID);
		// A query that no longer exists returns an empty list instead of throwing.
		if ( aView == null )
		{
			DEBUG.log("Error a query no longer exists for " + queryID );
			return( result );
		}
	
		String sqlStr = getSqlStringForDeviceQuery(aView, userID);
	
		Connection dbConn = null;
		Statement dbStmt = null;
		ResultSet dbResults = null;
		try
		{
			dbConn = DatabaseManager.getDefaultDatabase().getConnection( "MxToolController.getNodesForQuery()");
			dbStmt = dbConn.createStatement();
	
			try
			{
				DEBUG.log("SQL to run for task is " + sqlStr);
				dbResults = dbStmt.executeQuery( sqlStr );
			}
			catch ( SQLException queryError )
			{
				DEBUG.exception(queryError);
				// If the query fails, the empty list is returned; the finally block still releases
				// the connection.
				return( result );
			}
	
			MxNode node = new MxNode();
	
			// view type 2: events; duplicate nodes are skipped
			boolean isEventType = (aView.getViewTypeInt() == 2);
	
			DEBUG.log("isEventType: " + isEventType );
	
			while ( dbResults.next() )
			{
				DEBUG.log("dbResults " + dbResults.toString());
				int deviceKey = dbResults.getInt(1);
				DEBUG.log("device key " + deviceKey);
	
				// One MxNode is shared only as a type template for building IDs from device keys.
				MxObjectID aNodeId = new MxObjectID( node, deviceKey );
				DEBUG.log( "ObjectID: " + aNodeId.logString() );
				if( isEventType )
				{
					if( !result.contains(aNodeId) )
					{
						result.add(aNodeId);
					}
				}
				else
				{
					result.add(aNodeId);
				}
			}
		}
		catch ( SQLException e )
		{
			DEBUG.exception(e);
		}
		finally
		// Clean up
		{
			try
			{
				if ( dbResults != null )
				{
					dbResults.close();
					dbResults = null;
				}
				if (dbStmt != null)
				{
					dbStmt.close();
				}
			}
			catch (SQLException e) {}
	
			try
			{
				// The connection is released even when closing the results or statement failed.
				DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
			}
			catch (SQLException e2) {}
		}
	
		DEBUG.log("Nodes found: " + result.size() );
	
		DEBUG.exit( METHOD_NAME );
	
		return( result );
	}

}
