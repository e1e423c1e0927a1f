package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.InvalidCategoryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryCoalescer;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.core.querymanager.UndefinedCategoryException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.criteria.BaseCriteriaWrapper;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.CriteriaWrapper;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.utilities.RWLock;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.tree.TreeBuilderCallback;
import com.hp.mx.utilities.CloneTree;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MxQueryController extends MxController implements Observer
{
    /**
     * Access the debug output reference. This class will publish
     * its own subsystem reference.
     */
    private static final DebugSubsystem DEBUG = 
        DebugOutput.getDebugSubsystem("MxQueryController", "the query controller ");

    /**
     * Contains the default instance of the QueryController.
     */
    private static MxQueryController ourController;

    /**
     * Keep a copy of the CriteriaDataObjectManager so that it will not
     * need to be looked up on each use.
     */
    private CriteriaDataObjectManager myCriteriaManager;

    /**
     * Keep a reference to our session manager to avoid having to recreate on
     * each use/need.
     */
    private MxSessionManager mySessionManager;

    /**
     * Keep a reference to our user controller to avoid having to look it up on
     * each use/need.
     */
    private MxUserController myUserController;

    //Banner status result types
    public static final int BANNER_HARDWARE_STATUS_RESULTS = 1;
    public static final int BANNER_UNCLEAREDEV_STATUS_RESULTS = 2;
    public static final int BANNER_SOFTWARE_STATUS_RESULTS = 3;
    public static final int BANNER_MGMTPROC_STATUS_RESULTS = 4;
    public static final int BANNER_PERF_STATUS_RESULTS = 5;
    
    //Overview status result types
	public static final int OVERVIEW_SERVER_STATUS_RESULTS 		      = 50;
	public static final int OVERVIEW_CLUSTER_STATUS_RESULTS 		  = 51;
	public static final int OVERVIEW_CLIENT_STATUS_RESULTS 	          = 52;
	public static final int OVERVIEW_NETWORKING_STATUS_RESULTS 	      = 53;
	public static final int OVERVIEW_PRINTER_STATUS_RESULTS 		  = 54;
	public static final int OVERVIEW_OTHER_STATUS_RESULTS 	          = 55;
	public static final int OVERVIEW_TOTAL_STATUS_RESULTS 	          = 56;
	public static final int OVERVIEW_TOTAL_RESULTS 	          		  = 57;

	public static final int OVERVIEW_STATUS_DONT_CARE				  = -1;
    
    /**
     * This lock is static, so every controller instance and every thread shares one reader/writer
     * gate between running queries and rebuilding the consolidated auth table.
     */
    private static RWLock ourAuthCreationLocker = new RWLock();
    /**
     * The flag starts true, so the first scoped query after startup always builds the consolidated
     * table.
     */
    private boolean myNeedsToUpdateAuthTable = true;
    
    public static final String TAG_TREEVIEW_ID = "TREEVIEW_OBJ";
    
    /**
     * Define the constructor to be hidden so that it can only be accessed
     * using the default controller method.
     * 
     * @exception MxObjectPersistenceException This exception will be thrown if the
     *            controller cannot create its persistent storage interface.
     */
    private MxQueryController() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "MxQueryController()";

        DEBUG.enter(METHOD_NAME);

        //
        //  Instantiate a reference to our session manager.
        //
        mySessionManager = MxSessionManager.getDefaultManager();
        myCriteriaManager = CriteriaDataObjectManager.getInstance();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Provide a default method to allow anyone to access the singleton
     * instance of the controller.
     * 
     * @return MxQueryController the default controller.
     * @exception MxObjectPersistenceException This exception will be thrown if the
     *            controller cannot create its persistent storage interface.
     */
    public synchronized static MxQueryController getDefaultController()
            throws MxObjectPersistenceException
    {
        //
        //  Verify if the controller has been previously created. If not then this
        //  is the first time it is being accessed and it needs to be created.
        //
        if (null == ourController)
        {
            // The controller is stored before its references are initialized. A related controller
            // that calls back into getDefaultController during that step then gets this instance
            // instead of creating a second one.
            ourController = new MxQueryController();
            ourController.initControllerReferences();
        }
        return ourController;
    }

    /**
     * Initialize all of our controller references. This method will be
     * called by the controller only after it has been created and before
     * any other method on the controller has or will be called. This will
     * prevent any problems with controller circular dependencies during
     * controller creation.
     * 
     * @exception MxObjectPersistenceException This exception will be thrown if the
     *            controller cannot retrieve the active instance of one of its
     *            related controllers. 
     */
    private void initControllerReferences()
        throws MxObjectPersistenceException
    {
        //
        // Obtain a reference to the user controller.
        //
        myUserController = MxUserController.getDefaultController();
    }
    
    /**
     * This method adds a new Query to the database.
     * 
     * @param transaction MxTransaction object of the session.
     * @param query Query to add.
     * @param locale Locale of requestor.
     * @return Unique identifier of the new query.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (DuplicateQueryException) The query name is already in use.
     * @exception (MxUndefinedUserException) Unknown MxUser object.
     */
    public int addQuery(MxTransaction transaction, Query query, Locale locale)
        throws MxInvalidTransactionException, DuplicateQueryException, 
            MxUndefinedUserException, InvalidQueryException, 
            UndefinedCategoryException
    {
        final String METHOD_NAME = "addQuery(MxTransaction,Query,Locale)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(query, METHOD_NAME, 1, Query.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
            MxLogType_t.MX_QUERY);

        int queryID = 0;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(query.getName());
            
            MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
            
            MxUser queryOwner = null;
            
            Vector critVector = null;
            
            // Dynamic queries skip owner, category, access, privilege and duplicate handling
            // entirely. Only their criteria are resolved before they are stored.
            if (query.isDynamic())
            {
                DEBUG.log(15, "adding dynamic query");
                
                critVector = resolveCriteriaList(query.getCriteriaList(),
                    query.getName(), sessionUser, locale);
                
                queryID = FilterApi.addDynamicQuery(sessionUser,
                    query.getName(), query.getQueryType(), critVector);
                DEBUG.log(15, "added dynamic query id= " + queryID);
            }
            else
            {
                //
                //  If the query is hidden then build the hidden query name
                //  category and set the query to public.
                //  
                if (query.isHidden())
                {
                    query.setQueryAccess(QueryAccess.PUBLIC);
                    String hiddenCategoryName = getHiddenQueryCategory(transaction);

                    query.setCategory(hiddenCategoryName);
                    query.setOwner(adminUser.getObjectID());
                }
                else
                {
                    //
                    //  If the user that is being assigned the Query is null then
                    //  check the access of the object and assign it to the
                    //  admin user.
                    //
                    MxObjectID ownerID = query.getOwner();

                    // An explicit owner must resolve to an existing user. Otherwise getUser throws
                    // MxUndefinedUserException, which is logged and rethrown below.
                    if (ownerID != null)
                    {
                        queryOwner = myUserController.getUser(transaction, ownerID);
                        query.setOwner(queryOwner.getObjectID());
                    }
                    else
                    {
                        // With no owner given, a public query belongs to the admin user and any
                        // other access level belongs to the session user.
                        if (QueryAccess.PUBLIC.equals(query.getQueryAccess()))
                        {
                            query.setOwner(adminUser.getObjectID());
                        }
                        else
                        {
                            query.setOwner(sessionUser.getObjectID());
                        }
                    }
                    
                    // The category name is only built when the caller did not supply one.
                    // buildCategoryName reads the owner from the query, so the owner must already
                    // be set by the branch above.
                    if (null == query.getCategory())
                    {
                        String categoryName = null;

                        if (queryOwner != null)
                        {
                            categoryName = buildCategoryName(query, queryOwner, adminUser);
                        }
                        else
                        {
                            categoryName = buildCategoryName(query, sessionUser, adminUser);
                        }
                        
                        query.setCategory(categoryName);
                    }
                }
                
                //
                //  Based on the category selected determine the access.
                //
                String access = null;
                
                UserSession session = null;
                
                ViewCategory category = ViewCategory.getCategory(query.getCategory());
                
                if (category == null)
                {
	                // The exception carries only the last "|" segment of the full category name.
	                // For example "type|1|PUBLIC|5|Mine" gives "Mine". A name without "|" gives
	                // lastIndexOf -1, so substring(0) returns the whole name.
	                String rawName = query.getCategory();
	                int index = rawName.lastIndexOf("|");
	                String catName = rawName.substring(index+1);
                    UndefinedCategoryException e = new UndefinedCategoryException(catName);
                    throw e;
                }
                
                // Access is decided by the category, not by what the caller set. A public category
                // forces PUBLIC and an admin-owned session, whatever the query said earlier.
                if (category.getIsPublic())
                {
                    query.setQueryAccess(QueryAccess.PUBLIC);
                    access = "public";
                    session = new UserSession(adminUser, null, null);
                }
                else
                {
                    // A query in a non-public category is stored as PUBLIC_PRIVATE under the
                    // owner's session. The explicit owner is used when one was given, otherwise
                    // the session user.
                    query.setQueryAccess(QueryAccess.PUBLIC_PRIVATE);
                    access = "private";
                    if (queryOwner != null)
                    {
                    	session = new UserSession(queryOwner, null, null);
                    }
                    else
                    {
                        session = new UserSession(sessionUser, null, null);
                    }
                }
                
                // Hidden queries skip the privilege check. Because they are forced to PUBLIC and
                // admin ownership, the check would otherwise reject users without the public-list
                // privilege.
                if (query.isHidden()==false)
                {
                    //
                    //  Verify that the submitting user is allowed to modify the
                    //  query that they have specified.
                    //
                    verifyQueryPrivilege(query, sessionUser);
                }
                
                DEBUG.log(15, "adding persistent query");

                //
                //  Resolve the criteria data objects back from the Query in
                //  order that they can be added to the database.
                //
                critVector = resolveCriteriaList(query.getCriteriaList(),
                    query.getName(), sessionUser, locale);
                
                //
                //  For the add persistent query operation the operation will need
                //  to:
                //      (1) query whether the query exists.
                //      (2) if the query does not exist then add it.
                //      (3) if the query does exist then reject it as a
                //          duplicate.
                //
                synchronized (this)
                {
                    // A hidden query without a name is named "Hidden_" plus the highest view id,
                    // for example "Hidden_42" when the largest id is 42. This runs inside the lock
                    // so two adds through this controller cannot pick the same name between the
                    // check and the insert.
                    if (query.isHidden() && null == query.getName())
                    {
                        //
                        //  Use the highest query ID to come up with the new name.
                        //
                        query.setName("Hidden_" + View.getMaxViewID());
                    }

                    // validate() runs after the hidden name is assigned, so an unnamed hidden
                    // query is validated with its generated name.
                    query.validate();

                    try
                    {
                        // This lookup is used only as an existence test. Finding the query is the
                        // failure path, and UndefinedQueryException is the normal path that leads
                        // to the insert.
                        getQuery(transaction, query.getName());
                        DuplicateQueryException e = new DuplicateQueryException(
                            query.getName());
                        throw e;
                    }
                    catch (UndefinedQueryException ex)
                    {
                        //
                        //  If the query does not exist then the addition of the 
                        //  query can be submitted.
                        //
                        queryID = FilterApi.addNewQuery(session, query.getName(),
                            query.getCategory(), critVector, query.getQueryType(),
                            access);
                        DEBUG.log(15, "added persistent query");
                    }
                }
            }
            // The success log and the session refresh happen only when no exception escaped the
            // add.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (DuplicateQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxUndefinedUserException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (InvalidQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedCategoryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        
        return queryID;
    }

    /**
     * This method modifies an existing Query in the database.
     * 
     * @param transaction MxTransaction object of the session.
     * @param query Query to modify.
     * @param locale Locale of requestor.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (InvalidQueryOperationException) The query is dynamic.
     * @exception (UndefinedQueryException) Unknown query.
     * @exception (MxUndefinedUserException) Unknown MxUser object.
     */
    public void modifyQuery(MxTransaction transaction, Query query, Locale locale)
        throws MxInvalidTransactionException, InvalidQueryException, 
            InvalidQueryOperationException, UndefinedQueryException,
            MxUndefinedUserException
    {
        final String METHOD_NAME = "modifyQuery(MxTransaction,Query,Locale)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(query, METHOD_NAME, 1, Query.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,
            MxLogType_t.MX_QUERY);

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(query.getName());

            //
            //  Verify that the submitting user is allowed to modify the
            //  query that they have specified.
            //
            verifyQueryPrivilege(query, sessionUser);
            
            Query existingQuery = null;
            
            int queryID = query.getID();
            
            // A positive id is looked up directly. Otherwise the name is used, and the found id is
            // copied onto the query so later steps refer to the stored record.
            if (queryID > 0)
            {
                existingQuery = getQuery(transaction, queryID);
            }
            else
            {
                existingQuery = getQuery(transaction, query.getName());
                
                //
                //  Give the query the identifier of the query that was found.
                //
                query.setID(existingQuery.getID());
            }
            
            // Dynamic queries cannot be modified. This check uses the stored query, so marking the
            // incoming object as non-dynamic does not bypass it.
            if (existingQuery.isDynamic())
            {
                //dynamic queries cannot be modified
                InvalidQueryOperationException e = new InvalidQueryOperationException(0);
                throw e;
            }
            else
            {
                //
                //  Resolve the criteria data objects back from the Query in
                //  order that they can be added to the database.
                //

                Vector critVector = resolveCriteriaList(query.getCriteriaList(),
                    query.getName(), sessionUser, locale);

                // A modified hidden query moves to the shared hidden category. Unlike addQuery,
                // its owner and access are left as the caller sent them.
                if (query.isHidden())
                {
                    String hiddenCategoryName = getHiddenQueryCategory(transaction);
                    query.setCategory(hiddenCategoryName);
                }
                else
                {
                    MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
                    
                    MxUser owner = null;

                    MxObjectID ownerID = query.getOwner();
                    
                    if (ownerID != null)
                    {
                        owner = myUserController.getUser(transaction, ownerID);
                        query.setOwner(owner.getObjectID());
                    }
                    else
                    {
                        if (QueryAccess.PUBLIC.equals(query.getQueryAccess()))
                        {
                            query.setOwner(adminUser.getObjectID());
                        }
                        else
                        {
                            query.setOwner(sessionUser.getObjectID());
                        }
                    }
                    
                    StringBuffer t = new StringBuffer();
                    if (null == query.getCategory())
                    {
                        String categoryName = buildCategoryName(query, sessionUser, adminUser);
                        query.setCategory(categoryName);
                    }
                }
                
                // The modify always runs under the session user's own session, unlike addQuery,
                // which may use the admin user or the owner.
                UserSession session = new UserSession(sessionUser, null, null);
                
                //
                //  Perform the modify based on our authentication and a
                //  valid query.
                //
                DEBUG.log(15, "modifying persistent query");
                String queryIDStr = Integer.toString(queryID);

                queryID = FilterApi.modifyQuery(queryIDStr, session,
                    query.getName(), query.getCategory(), critVector, 
                    query.getQueryType());
                DEBUG.log(15, "modified persistent query");
            }
            
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxUndefinedUserException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (MxInvalidTransactionException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (InvalidQueryOperationException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (UndefinedQueryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method adds a new query category to the database.
     * 
     * @param transaction MxTransaction object of the session.
     * @param template String containing the name of the Query
     *      type. This should be one of the types returned by the QueryType
     *      type-safe enumerator.
     * @param categoryName String containing the actual category name.
     * @param locale Locale of the requestor.
     * @param publicFlag Flag identifying if this should be a public category or not.
     * @return String containing the fully qualified category name.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (InvalidCategoryException) Empty category name.
     */
    public String addCategory(MxTransaction transaction, String template,
        String categoryName, Locale locale, boolean publicFlag)
            throws MxInvalidTransactionException, InvalidCategoryException
    {
        final String METHOD_NAME = "addCategory(MxTransaction,String,String,Locale,boolean)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(template, METHOD_NAME, 1, String.class.getName());
        verifyParameter(categoryName, METHOD_NAME, 2, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 3, Locale.class.getName());
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
            MxLogType_t.MX_CATEGORY);

        ViewCategory newCategory = null;
        String newCategoryName = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(categoryName);

            // Surrounding whitespace is removed before the empty check, so a name of only blanks
            // is rejected with InvalidCategoryException.
            categoryName = categoryName.trim();
            
            if (0 == categoryName.length())
            {
	            InvalidCategoryException e = new InvalidCategoryException(0);
	            throw e;
            }

            // The parent name is derived from the template string, so the template decides the
            // query type the new category belongs to.
            String parentName = ViewCategory.getParentName(template);
            
            if (publicFlag)
            {
	            //
                //  Verify that the user has the rights to create a public 
                //  category.
	            //
	            if (sessionUser.hasPrivilege(
                    MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
	            {
	                MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
	            
	                newCategory = View.addNewCategory(parentName, categoryName,
	                    1, adminUser);
	            }
	            else
	            {
	                MxInvalidTransactionException e = new MxInvalidTransactionException(
	                        7, sessionUser.getName().toString());
	                DEBUG.exception(e);
	                DEBUG.exit(METHOD_NAME);
	                throw e;
	            }
            }
            else
            {
                //
                //  A private category is owned by the session user.
                //  
                newCategory = View.addNewCategory(parentName, categoryName, 
                    3, sessionUser);
            }

            DEBUG.log(15, "added new category");

            // newCategory may be null here, in which case the method returns null instead of a
            // name.
            if (newCategory != null)
            {
                newCategoryName = newCategory.toString();
            }
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (InvalidCategoryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return newCategoryName;
    }

    /**
     * This method adds a new query category to the database.
     * 
     * @param transaction MxTransaction object of the session.
     * @param catValue CategoryValue describing the category type, access,
     *      owner and name.
     * @param locale Locale of the requestor.
     * @return String containing the fully qualified category name.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (InvalidCategoryException) Empty category name.
     * @exception (MxUndefinedUserException) Unknown owner.
     */
    public String addCategory(MxTransaction transaction, CategoryValue catValue,
        Locale locale) throws MxInvalidTransactionException, 
            InvalidCategoryException, MxUndefinedUserException
    {
        final String METHOD_NAME = "addCategory(MxTransaction,CategoryValue,Locale)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(catValue, METHOD_NAME, 1, CategoryValue.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
            MxLogType_t.MX_CATEGORY);

        ViewCategory newCategory = null;
        String newCategoryName = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(catValue.getName());

            String typeString = catValue.getType().toString();
            String accessString = catValue.getAccess().toString();
            
            MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
            
            // The parent is always in the "type|adminKey|PUBLIC" form, even for private
            // categories. For example, with admin key 1 and a device type this gives
            // "<type>|1|<PUBLIC>".
            String parentName = typeString + "|" + adminUser.getKey() + 
                "|" + QueryAccess.PUBLIC.toString();
            
            String goodCategoryName = null;
            // The name is trimmed before the empty check, so "  " counts as empty.
            goodCategoryName = catValue.getName().trim();
            if (0 == goodCategoryName.length())
            {
                InvalidCategoryException e = new InvalidCategoryException(0);
                throw e;
            }
            
            if (catValue.getAccess().equals(QueryAccess.PUBLIC))
            {
                //Verify that the user has the rights to create a public category.
                MxUser owner = adminUser;
                if (sessionUser.hasPrivilege(
                    MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
                {
                    newCategory = View.addNewCategory(parentName, 
                        goodCategoryName, 1, owner);
                }
                else
                {
                    MxInvalidTransactionException e = new MxInvalidTransactionException(
                            7, sessionUser.getName().toString());
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            }
            else
            {
                //The category is private so it is owned by the named user,
                //or by the session user when no user is named.
                MxUser owner = null;
                
                MxUserName ownerName = catValue.getUserName();
                
                // A private category with no named user belongs to the session user.
                if (null == ownerName)
                {
                    owner = sessionUser;
                }
                else
                {
                    // Naming another user as owner needs the public-list privilege. Naming oneself
                    // is always allowed.
                    if (ownerName.equals(sessionUser.getName()) ||
                        sessionUser.hasPrivilege(
                            MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
                    {
                        owner = myUserController.getUser(new MxObjectID(ownerName));
                    }
                    else
                    {
                        MxInvalidTransactionException e = new MxInvalidTransactionException(
                                7, sessionUser.getName().toString());
                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);
                        throw e;
                    }
                }
                
                newCategory = View.addNewCategory(parentName, goodCategoryName, 
                    3, owner);
            }
            DEBUG.log(15, "added new category");

            // Unlike the String overload, this one does not check for null before calling toString
            // on the result of addNewCategory.
            newCategoryName = newCategory.toString();
            
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
            DEBUG.exit(METHOD_NAME);
            return newCategoryName;
        }
        catch (MxInvalidTransactionException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (InvalidCategoryException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
        catch (MxUndefinedUserException ex)
        {
            logFailedResult(logObject, transaction, ex, METHOD_NAME);
            throw ex;
        }
    }

    /**
     * This retrieves a list of the query names for this user.
     * 
     * @param transaction MxTransaction
     * @returns List of query names
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public List getQueryNameList(MxTransaction transaction)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryNameList(MxTransaction)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);
            
        List queryNameList = new ArrayList();
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            
            Enumeration viewList = View.allViews();
                
            while (viewList.hasMoreElements())
            {
                View view = (View) viewList.nextElement();
                // Names are localized with the transaction's locale. Two views with the same
                // display name appear twice in the list.
                queryNameList.add(view.getDisplayName(transaction.getLocale()));    
            }    
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        mySessionManager.updateSession(transaction);
        DEBUG.exit(METHOD_NAME);
        return queryNameList;
    }
    
    /**
     * This method retrieves a list of the queries that for a specified manager.
     * 
     * @param transaction MxTransaction
     * @return List of Query objects.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public List getQueryList(MxTransaction transaction)
            throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);

        List queryList = new ArrayList();
        Query query = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            
            Enumeration viewList = View.allViews();

            //Now build a query object for each view that we find.
            
            while (viewList.hasMoreElements())
            {
                View view = (View) viewList.nextElement();

                // Each Query is built for the session user's id, so per-user data in the result
                // reflects the caller.
                query = view.buildQueryObject(sessionUser.getObjectID());
                queryList.add(query);
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return queryList;
    }
    
    /**
     * Returns a Map where the keys are the display names and the values are
     * the criteria names.
     * 
     * @param transaction MxTransaction
     * @param criteriaNameList List of criteria names
     * @param locale Locale of the requestor.
     * @return Map table of criteria names.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public Map getCriteriaTitleTable(MxTransaction transaction, List criteriaNameList,
        Locale locale) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCriteriaTitleTable(MxTransaction,List,Locale)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(criteriaNameList, METHOD_NAME, 1, List.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_QUERY);

        // The TreeMap keeps entries sorted by localized title. Two criteria with the same title
        // keep only the last name put.
        Map criteriaNameMap = new TreeMap();
        String name = null;
        String localizedName = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);

            //
            //  For each of the criteria names in the list the title must be
            //  found and added to the Map.
            //
            int listSize = criteriaNameList.size();
            
            for (int i = 0; i < listSize; i++)
            {
                name = (String) criteriaNameList.get(i);

                // The locale argument is used for the titles, not the transaction's locale.
                localizedName = FilterApi.getCriteriaTitle(name, locale);

                criteriaNameMap.put(localizedName, name);
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return criteriaNameMap;
    }

    /**
     * This method retrieves a query based on a query name for a specified manager.
     * 
     * @param transaction MxTransaction
     * @param queryName String containing the query name.
     * @return Query object.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (UndefinedQueryException) Unknown query name.
     */
    public Query getQuery(MxTransaction transaction, String queryName)
        throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getQuery(MxTransaction,String)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_QUERY);

        Query query = null;

        String realQueryName = null;
        String realQueryDisplayName = null;
        View viewObject = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
            
            Enumeration enumeration = View.allViews();

            //Now search for the Query object that is associated with the query name.
            
            while (enumeration.hasMoreElements())
            {
                viewObject = (View) enumeration.nextElement();
                realQueryName = (String) viewObject.getId();
                realQueryDisplayName = viewObject.getDisplayName(
                    transaction.getLocale());
        
                // Matching ignores case and accepts either the internal id or the display name in
                // the transaction's locale. The first view in allViews() order that matches wins.
                if (queryName.equalsIgnoreCase(realQueryName) ||
                    queryName.equalsIgnoreCase(realQueryDisplayName))
                {
                    break;
                }
                // The variables are reset at the end of each pass, so viewObject is non-null after
                // the loop only when the loop ended through the break.
                realQueryName = null;
                realQueryDisplayName = null;
                viewObject = null;
            }
            
            if (null == viewObject)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryName);
                throw e;
            }
            
            query = viewObject.buildQueryObject(sessionUser.getObjectID());
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            // A missing query is rethrown without a failure log entry. The duplicate check in
            // addQuery therefore leaves no failed-list record when the name is free.
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return query;
    }
    
    /**
     * This method retrieves an expanded query based on a query name for a 
     * specified manager.
     * 
     * @param transaction MxTransaction
     * @param queryName String containing the query name.
     * @return Query portion of the view object.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public Query getExpandedQuery(MxTransaction transaction, String queryName)
	    throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getExpandedQuery(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_QUERY);

        Query query = null;

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);

            query = getQuery(transaction, queryName);
            query = expandQuery(transaction, query);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return query;
    }

    /**
     * This method retrieves an expanded query based on a query identifier for a 
     * specified manager.
     * 
     * @param transaction MxTransaction
     * @param queryID Query identifier of the requested query.
     * @return Query portion of the view object. 
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public Query getExpandedQuery(MxTransaction transaction, int queryID)
	    throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getExpandedQuery(MxTransaction,int)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_QUERY);

        Query query = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());

            query = getQuery(transaction, queryID);
            query = expandQuery(transaction, query);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return query;
    }
    
    /**
     * This method retrieves a query based on a query identifier for a
     * specified manager.
     * 
     * @param transaction MxTransaction
     * @param queryID Query identifier of the requested query.
     * @return Query portion of the view object.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (UndefinedQueryException) Unknown query identifier.
     */
    public Query getQuery(MxTransaction transaction, int queryID)
        throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "getQuery(MxTransaction,int)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_QUERY);

        Query query = null;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());

            View viewObject = View.getView(queryID);
            
            if (viewObject == null)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryID);
                throw e;
            }
            
            query = viewObject.buildQueryObject(sessionUser.getObjectID());
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            // As in the name lookup, an unknown id is rethrown without a failure log entry.
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return query;
    }
    
    /**
     * This method determines whether the specified Query can be deleted
     * and gives an appropriate error message if it cannot be deleted.
     * 
     * @param transaction MxTransaction
     * @param queryID int value identifying the query.
     * @param locale Locale of the requestor.
     * @return Returns a boolean value of true if the query can be deleted.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (InvalidQueryOperationException) Query is being used.
     * @exception (UndefinedQueryException) Unknown Query identifier.
     */
    public boolean isQueryDeletable(MxTransaction transaction, int queryID,
        Locale locale)
            throws MxInvalidTransactionException, InvalidQueryOperationException,
                UndefinedQueryException
    {
        final String METHOD_NAME = "isQueryDeletable(MxTransaction,int,Locale)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);

        boolean isDeletable = true;
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());

            View viewObject = View.getView(queryID);
            
            if (viewObject == null)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryID);
                throw e;
            }
            isDeletable = isQueryDeletable(viewObject, locale, sessionUser); 
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (InvalidQueryOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return isDeletable;
    }
    
    /**
     * This method removes a query name for a specified user.
     * 
     * @param transaction MxTransaction
     * @param queryName String containing the query name to removed.
     * @param locale Locale of the requestor.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (UndefinedQueryException) Unknown query name.
     * @exception (InvalidQueryOperationException) The query name cannot be deleted.
     */
    public void removeQuery(MxTransaction transaction, String queryName, 
        Locale locale)
            throws MxInvalidTransactionException, UndefinedQueryException,
                InvalidQueryOperationException
    {

        final String METHOD_NAME = "removeQuery(MxTransaction,String)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
                MxLogType_t.MX_QUERY);

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
            
            DEBUG.log(15, "Removing view name: " + queryName);

            String realQueryName = null;
            String realQueryDisplayName = null;
            View viewObject = null;

            Enumeration enumeration = View.allViews();

            //First get the view object that is associated with this query
            //then remove the view and query based on the view data from
            //the database and the View object.

            while (enumeration.hasMoreElements())
            {
                viewObject = (View) enumeration.nextElement();
                realQueryName = (String) viewObject.getId();
                realQueryDisplayName = viewObject.getDisplayName(
                    transaction.getLocale());
        
                // This uses the same matching rules as getQuery(MxTransaction,String):
                // case-insensitive, id or localized display name, first match wins.
                if (queryName.equalsIgnoreCase(realQueryName) ||
                    queryName.equalsIgnoreCase(realQueryDisplayName))
                {
                    break;
                }
                // The reset guarantees that a null viewObject after the loop means no view
                // matched.
                realQueryName = null;
                realQueryDisplayName = null;
                viewObject = null;
            }

            if (null == viewObject)
            {
                //  No view matched the given name.
                DEBUG.log(10, "The specified view did not exist.");
                UndefinedQueryException e = new UndefinedQueryException(queryName);
                throw e;
            }
            DEBUG.log(15, "Removing view with ID: " + viewObject.getViewId());
            
            // Deletion by name does not check the public-query privilege, unlike deletion by id.
            // The only gates are task use and banner preferences.
            if (isQueryDeletable(viewObject, locale, sessionUser))
            {
                removeView(viewObject);
            }

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (InvalidQueryOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * This method removes a query by identifier for a specified user.
     * 
     * @param transaction MxTransaction
     * @param queryID int value identifying the query to remove.
     * @param locale Locale of the requestor.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     * @exception (UndefinedQueryException) Unknown query identifier.
     * @exception (InvalidQueryOperationException) The query cannot be removed.
     */
    public void removeQuery(MxTransaction transaction, int queryID,  
        Locale locale)
            throws MxInvalidTransactionException, UndefinedQueryException, 
                InvalidQueryOperationException
    {
        final String METHOD_NAME = "removeQuery(MxTransaction,int)";
        
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());

        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
                MxLogType_t.MX_QUERY);

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(MxLogType_t.MX_NONE.toString());
            
            View viewObject = View.getView(queryID);
            
            if (viewObject == null)
            {
                //  No view matched the given identifier.
                DEBUG.log(10, "The specified view did not exist.");
                UndefinedQueryException e = new UndefinedQueryException(queryID);
                throw e;
            }
            
            // The privilege check runs on the Query built from the stored view, so it uses the
            // stored access and owner.
            Query query = viewObject.buildQueryObject(sessionUser.getObjectID());
            
            verifyQueryPrivilege(query, sessionUser);
            
            String queryName = viewObject.getViewName();
            
            // isQueryDeletable either returns true or throws, so the removal runs whenever no
            // exception is thrown.
            if (isQueryDeletable(viewObject, locale, sessionUser))
            {
                removeView(viewObject);    
            }

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (InvalidQueryOperationException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the criteria data object factory.
     * 
     * @param transaction MxTransaction
     * @return The CriteriaDataObjectFactory of the criteria manager.
     * @exception MxInvalidTransactionException
     */
    public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction transaction)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCriteriaNameListByType(MxTransaction,int)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);

        CriteriaDataObjectFactory factory = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            
            factory = myCriteriaManager.getObjectFactory();
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return factory;
    }
    
    /**
     * Executes a query for this manager and writes the table data to a list.  
     * The data list contains a sublist for each row of data.  Each sublist is a 
     * list of objects.
     * 
     * @param transaction MxTransaction
     * @param queryName String containing the query name.
     * @return List. The first entry is the list of column headers, followed
     *      by one list per row of data.
     * @exception MxInvalidTransactionException
     */
    public List executeQuery(MxTransaction transaction, String queryName) 
        throws MxInvalidTransactionException, UndefinedQueryException
    {
        final String METHOD_NAME = "executeQuery(MxTransaction,String)";

        DEBUG.enter(METHOD_NAME);
        
        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(queryName, METHOD_NAME, 1, String.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN,
                MxLogType_t.MX_QUERY);

        List rowDataList = new ArrayList();
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(queryName);
            
            DEBUG.log(15, "Getting View name: " + queryName);
            
            // This lookup is by name in the transaction's locale, unlike getQuery, which scans all
            // views itself.
            View view = View.getView(queryName, transaction.getLocale());

            if (null == view)
            {
                UndefinedQueryException e = new UndefinedQueryException(queryName);
                throw e;
            }
            
            GroupObject group = view.getGroup();
            
            FilterBuilder filterBuilder = group.getFilterBuilder();

            List columnHeaderList = buildColumnHeaderList(filterBuilder);
            
            // Element 0 of the result is always the header list, even when the query fails or
            // returns no rows. Data rows follow from index 1.
            rowDataList.add(columnHeaderList);

            UserSession userSession = null;
            
            try
            {
                // If the local host cannot be resolved the exception is ignored, and the SQL is
                // built with a null user session.
                InetAddress localHost = InetAddress.getLocalHost();
                
                //
                //  The user must be added to the session to allow query 
                //  authorization to be performed.
                //
                userSession = new UserSession(sessionUser, localHost, null);
            }
            catch (UnknownHostException e)
            {
            }
            
            String queryStatement = filterBuilder.getFullQuery32(true, 
                userSession);
            
            //
            //  Print out the SQL statement that is to be executed.
            //
            DEBUG.log(20, "Executing the following SQL Statement.");
            DEBUG.log(20, queryStatement);

            Connection myConnection = null;
            ResultSet resultSet = null;
            int columnCount = 0;
    
            try
            {
                myConnection = DatabaseManager.getDefaultDatabase().
                    getConnection("Query Controller");
                
                Statement statement = myConnection.createStatement();
    
                DEBUG.log(15, "Executing query statement.");

                resultSet = runQueryWithResults(statement, queryStatement);
                
                ResultSetMetaData metaData = resultSet.getMetaData();
    
                // getFetchSize() is the driver's fetch hint, not the number of rows, so this debug
                // value need not match the row count.
                int resultSetSize = resultSet.getFetchSize();
                
                DEBUG.log(15, "Fetched this number of rows from the database: " + 
                    resultSetSize);
                
                //  Retrieve the column count used to build each row list.
                columnCount = metaData.getColumnCount();
                
                DEBUG.log(15, "Building result set list.");

                while (resultSet.next())
                {
                    //  For this row the list that contains the column
                    //  objects will be needed.
                    DEBUG.log(25, "Processing row number: " + 
                        resultSet.getRow());
                    // The initial capacity is only a sizing hint. Each row list holds as many
                    // entries as the column loop adds.
                    List columnDataList = new ArrayList(columnCount);
                    
                    for (int i = 1; i < columnCount; i++)
                    {
                        Object resultObject = null;
                        
                        int curColType = metaData.getColumnType(i);
                        switch (curColType)
                        {
                        case Types.NVARCHAR:
                        case Types.CHAR:
                        case Types.VARCHAR:
                            { 
                                // A SQL NULL in a character column becomes an empty string.
                                // Numeric NULLs come back from getInt or getLong as 0.
                                String tmpS = resultSet.getString(i);
                                if (tmpS != null) {
                                    int orSz = tmpS.length();
                                    resultObject = tmpS.trim();
                                    int trSz = ((String) resultObject).length(); 
                                    if (trSz < orSz) // we got rid of extra mem
                                        resultObject = new String ((String) resultObject);	   
                                }
                                else {
                                    resultObject = "";
                                }
                            }
                            break;
                        case Types.TINYINT:
                        case Types.NUMERIC:
                        case Types.INTEGER:
                        case Types.SMALLINT:
                            resultObject = new Integer(resultSet.getInt(i));
                            break;
                        case Types.BIGINT:
                            resultObject = new Long(resultSet.getLong(i));
                            break;
                        case Types.BINARY:
                            resultObject = resultSet.getBytes(i);
                            break;
                        case Types.TIME:
                        case Types.TIMESTAMP:
                            {                       				
                                String tmpTimeStr = resultSet.getString(i);   
                                // A non-null time value must be in the JDBC timestamp escape form
                                // "yyyy-mm-dd hh:mm:ss[.f...]". Any other text makes
                                // Timestamp.valueOf throw IllegalArgumentException, which the
                                // SQLException handler here does not catch.
                                resultObject = tmpTimeStr == null ? null
                                    : Timestamp.valueOf(tmpTimeStr); 
                            }
                            break;
                        default:
                            resultObject = resultSet.getString(i);
                        }
                        
                        //  The object that was retrieved from the result set
                        //  is added, trimmed, to the row list.
                        if (null == resultObject)
                        {
                            columnDataList.add(resultObject);
                        }
                        else
                        {
                            columnDataList.add(resultObject.toString().trim());
                        }
                    }
                    
                    rowDataList.add(columnDataList);
                }
                DEBUG.log(15, "Returning result set list.");

                resultSet.close();
                statement.close();
            }
            catch (SQLException ex)
            {
            }
            finally
            {
                try
                {
                    // The connection is returned to the pool whether or not the query succeeded.
                    // The statement and result set are closed only on the normal path.
                    if(null != myConnection)
                    {
                        DatabaseManager.getDefaultDatabase().releaseConnection(
                            myConnection);
                    }
                }
                catch (SQLException ex)
                {
                }
            }
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (UndefinedQueryException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }
        return rowDataList;
    }

    /**
     * Sets the available criteria the criteria data object
     * 
     * @param transaction MxTransaction
     * @param criteriaObject CriteriaDataObject object.
     * @param locale Locale of the requestor.
     * @return CriteriaDataObject with criteria value list.
     * @exception MxInvalidTransactionException
     */
    public CriteriaDataObject setCriteriaValueSelectionTree(
        MxTransaction transaction, CriteriaDataObject criteriaObject,
            Locale locale) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = 
            "setCriteriaValueSelectionTree(MxTransaction,CriteriaDataObject,Locale)";
        
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(criteriaObject, METHOD_NAME, 1, CriteriaDataObject.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);

        long st = System.currentTimeMillis();

        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
          
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            
            // Only software-component and device-name criteria get the session user, so their
            // value trees can depend on who is asking. All other criteria are filled by locale
            // alone.
            if ((criteriaObject instanceof SWComponentDataObject ) ||
            	(criteriaObject instanceof DeviceNameDataObject ))
            {
            	criteriaObject.setCriteriaValueSelectionTree(sessionUser, locale);
            	
            }
            else
            {
            	criteriaObject.setCriteriaValueSelectionTree(locale);
            }
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            DEBUG.exception(e);
            throw e;
        } finally
        {
            // The timing is logged in the finally block, so it covers failed calls too.
            DEBUG.log(15, "Took " + (System.currentTimeMillis() - st) + " ms to get criteria data for  " +criteriaObject.getClass().getName());
            DEBUG.exit(METHOD_NAME);
        }
        return criteriaObject;
    }

    /**
     * Returns a list of the existing category names.
     * 
     * @param transaction MxTransaction
     * @return List table of query category names.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public List getQueryCategoryList(MxTransaction transaction)
            throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getQueryCategoryList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
            MxLogType_t.MX_CATEGORY);
            
        List categoryList = new ArrayList();
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
            
            //;; We're assuming that allViewsForUser returns well-balanced tree..
            DefaultTreeModel allViewsTree = View.allViewsForUser(sessionUser); 
            DefaultMutableTreeNode uViewRoot = (DefaultMutableTreeNode) allViewsTree.getRoot();
            DefaultMutableTreeNode qTypeTreeNode = null;
            DefaultMutableTreeNode qClassTreeNode = null;
            DefaultMutableTreeNode qCatTreeNode = null;
            
            // The root's children are the query type nodes.
            Enumeration qTypeItem = uViewRoot.children();
            while(qTypeItem.hasMoreElements()) 
            {
                qTypeTreeNode = (DefaultMutableTreeNode)qTypeItem.nextElement();
                categoryList.addAll(buildCategoryNameList(qTypeTreeNode));
                
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return categoryList;
    }

    /**
     * This returns a list of Category objects.
     * 
     * @param transaction MxTransaction
     * @return List table of Category objects.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public List getCategoryObjectList(MxTransaction transaction)
            throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getCategoryObjectList(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());

        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_CATEGORY);

        List categoryList = new ArrayList();
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            
            List categoryNameList = getQueryCategoryList(transaction);
            
            int categoryNameListSize = categoryNameList.size();
            
            String categoryName = null;
            ViewCategory viewCategory = null;
            
            for (int i = 0; i < categoryNameListSize; i++)
            {
                categoryName = (String) categoryNameList.get(i);
                
                // Each name comes from getQueryCategoryList, so getCategory is expected to find
                // it. A name it cannot resolve would fail on the next line.
                viewCategory = ViewCategory.getCategory(categoryName);
                
                CategoryValue category = viewCategory.buildCategoryValueObject();
                
                categoryList.add(category);
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return categoryList;
    }

    /**
     * Creates a simple Map which contains a list of category display names
     * (keys) and category full names (values) belonging to the specified 
     * category type (i.e. report, device, cluster, etc.).
     * 
     * @param transaction MxTransaction
     * @param categoryType Type of category
     * @param locale Locale of requestor.
     * @param publicFlag Selects public or private categories.
     * @return Map containing list of categories belonging to specified type.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public Map getQueryCategoryMapByType(MxTransaction transaction, 
        String categoryType, Locale locale, boolean publicFlag) 
            throws MxInvalidTransactionException
    {
        final String METHOD_NAME = 
            "getQueryCategoryMapByType(MxTransaction,String,Locale)";

        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(categoryType, METHOD_NAME, 1, String.class.getName());
        verifyParameter(locale, METHOD_NAME, 2, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_CATEGORY);

        //
        //  The map key is the localized display name of the category and
        //  the value is the full category name, so that the full name can
        //  be looked up from the name displayed in the GUI.
        //
        Map categoryMap = new HashMap();
        
        try
        {
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
           
            //;; We're assuming that allViews returns well-balanced tree..
            DefaultTreeModel allViewsTree = View.allViewsForUser(sessionUser);
            DefaultMutableTreeNode uViewRoot = (DefaultMutableTreeNode) allViewsTree.getRoot();
            DefaultMutableTreeNode qTypeTreeNode = null;
            Enumeration qTypeItem = uViewRoot.children();
        
            while(qTypeItem.hasMoreElements()) {
        
                qTypeTreeNode = (DefaultMutableTreeNode)qTypeItem.nextElement();
                ViewCategory category = (ViewCategory) qTypeTreeNode.getUserObject();
        
                // A request for CLUSTER categories also collects the DEVICE categories. The loop
                // keeps going after that merge until the exact type is found.
                if (categoryType.equals(QueryType.CLUSTER.toString()) &&
                    (category.getViewName().equals(QueryType.DEVICE.toString())))
                {
                    // Later putAll calls overwrite earlier entries with the same localized name. A
                    // cluster category with the same display name as a device category replaces
                    // it.
                    Map tmpMap=buildCategoryMap(qTypeTreeNode, locale, sessionUser, publicFlag);
                    categoryMap.putAll(tmpMap);
                }
        
                // The loop stops at the first type node whose name equals the requested type. Type
                // nodes after it are not visited.
                if (categoryType.equals(category.getViewName()))
                {
                    categoryMap.putAll(buildCategoryMap(qTypeTreeNode, locale, sessionUser, publicFlag));
                    break;
                }
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return categoryMap;
    }

    /**
     * Returns a Map where the Key is the criteria operation name and the value
     * is the internal OperationMode object.
     *  
     * @param transaction MxTransaction
     * @param locale Locale of the requestor.
     * @return Map table of operation name/object mapping.
     * @exception (MxInvalidTransactionException) Invalid MxTransaction.
     */
    public Map getOperationModeMap(MxTransaction transaction, Locale locale)
            throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getOperationModeMap(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(locale, METHOD_NAME, 1, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_QUERY);

        Map operationModeMap = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            
            operationModeMap = OperationMode.getAll(locale);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return operationModeMap;
    }

    /**
     * This method gets the identifier for the hidden query category.
     * 
     * @param transaction MxTransaction
     * @return String containing the hidden query category string.
     */
    public String getHiddenQueryCategory(MxTransaction transaction)
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "getHiddenQueryCategory(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(transaction, METHOD_NAME, 1, Locale.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_CATEGORY);

        String hiddenCategoryName = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            
            MxUser adminUser = myUserController.getDefaultAdminUser(transaction);
            
            int adminUserID = adminUser.getKey();
            // With admin key 5, this gives "<TOOLS>|5|<PUBLIC>|5|Hidden Queries". The admin key
            // appears both as the parent part and as the owner part, matching the layout from
            // buildCategoryName.
            StringBuffer catNameBuffer = new StringBuffer(QueryType.TOOLS.toString());
            catNameBuffer.append("|"); 
            catNameBuffer.append(adminUserID);
            catNameBuffer.append("|"); 
            catNameBuffer.append(QueryAccess.PUBLIC.toString());
            catNameBuffer.append("|");
            catNameBuffer.append(adminUserID);
            catNameBuffer.append("|");
            catNameBuffer.append("Hidden Queries");
            hiddenCategoryName = catNameBuffer.toString();
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return hiddenCategoryName;
    }

    /**
     * This method gets the locale specific display name of a category.
     * 
     * @param transaction MxTransaction
     * @param categoryName String containing the name of the category to be displayed
     * @return String containing category name to be displayed by the GUI.
     * @exception MxInvalidTransactionException
     */
    public String getQueryCategoryDisplayName(MxTransaction transaction, 
        String categoryName) throws MxInvalidTransactionException
    {
        final String METHOD_NAME = 
            "getQueryCategoryDisplayName(MxTransaction,String)";
        DEBUG.enter(METHOD_NAME);

        //
        //  Verify the arguments which have been passed to this method
        //  as valid method arguments.
        //
        verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
        verifyParameter(transaction, METHOD_NAME, 1, String.class.getName());
        //
        //  Create a state logging object.
        //
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
                MxLogType_t.MX_CATEGORY);

        String categoryDisplayName = null;
        
        try
        {
            mySessionManager.verifyTransaction(transaction, null);
            
            // The display name uses the transaction's locale. No locale argument is taken.
            categoryDisplayName = ViewCategory.getDisplayName(categoryName, 
                transaction.getLocale());
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return categoryDisplayName;
    }

	/**
     * This method converts the CriteriaDataObject list into a Vector that
     * contains InstanceDefinitionObject items.  As it resolves the criteria
     * value list for the CriteriaDataObject object the data associated with the
     * criteria will be obtained and resolved.
     * 
     * @param criteriaList List of CriteriaDataObject objects.
     * @param queryName String containing the query name
     * @param user MxUser of requestor.
     * @param locale Locale of requestor.
     * @return Vector containing a list of InstanceDefinitionObject items.
     * @exception InvalidQueryException
     */
    Vector resolveCriteriaList(List criteriaList, String queryName, 
        MxUser user, Locale locale) throws InvalidQueryException
    {

        //criteriaList could be null if All Device query is selected

        final String METHOD_NAME = "resolveCriteriaList(List,String,MxUser,Locale)";
    	DEBUG.enter(METHOD_NAME);
    	Vector critVector = new Vector();
    	
    	// A null criteria list gives an empty vector, which is the case for a query over all
    	// devices.
    	if (criteriaList != null)
    	{
    		int listSize = criteriaList.size();
    		
    		for (int i = 0; i < criteriaList.size(); i++)
    		{
    			//	Each CriteriaDataObject is resolved into its criteria
    			//	value list.
    			CriteriaDataObject criteriaObject = (CriteriaDataObject)criteriaList.get(i);
    			DEBUG.log(15, "Resolving criteria values for criteria: " +
    					criteriaObject.getName());
    			// Values are resolved for the given user and locale before coalescing, so the
    			// coalescer works on filled-in value lists.
    			criteriaObject.resolveCriteriaValueList(user, locale);
    			DEBUG.log(15, "Resolved criteria values for criteria: " +
    					criteriaObject.getName());
    		}

    		// Coalesce similar criteria
    		CriteriaDataObjectFactory factory = myCriteriaManager.getObjectFactory();
    		
			// Similar criteria are merged into fewer objects first. Each coalesced object then
			// becomes one InstanceDefinitionObject keyed by the query name and its criteria id as
			// a decimal string.
			List coalescedCriteria = QueryCoalescer.coalesce(criteriaList, OperationMode.getAllByID(locale), factory);

			CriteriaDataObject criteriaObject = null;
			Integer critId = null;
    			
			int coalescedListSize = coalescedCriteria.size();

			InstanceDefinitionObject instanceObject = null;
			for (int i = 0; i < coalescedListSize; i++)
			{
				criteriaObject = (CriteriaDataObject)coalescedCriteria.get(i);
				critId = new Integer(criteriaObject.getCriteriaId());
				instanceObject = new InstanceDefinitionObject(queryName, critId.toString(),
					criteriaObject.getIsIncludeCriteria(), criteriaObject);
				critVector.addElement(instanceObject);
			}
    	}
        DEBUG.exit(METHOD_NAME);

	return critVector;
    }

    /**
     * This method builds a list of column headers from the specified filter
     * builder object.
     * 
     * @param filterBuilder FilterBuilder object containing column data.
     * @return List containing the mapped column data.
     */
    List buildColumnHeaderList(FilterBuilder filterBuilder)
    {
    	final String METHOD_NAME = "buildColumnHeaderList(FilterBuilder)";
        DEBUG.enter(METHOD_NAME);

    	List headerList = new ArrayList();
    	
    	List columnDataList = filterBuilder.getListOfColumnData();
    	
    	ColumnDataObject column = null;
    	
    	for (int i = 0; i < columnDataList.size(); i++)
    	{
    		column = (ColumnDataObject)columnDataList.get(i);
    		headerList.add(column.getColumnHdrMapId());
    	}
        DEBUG.exit(METHOD_NAME);

    	return headerList;
    }
    
    /**
     * This method expands a query so that its criteria have all of their
     * data values broken-out. 
     * 
     * @param transaction MxTransaction
     * @param thinQuery Query to expand.
     * @return Query with expanded criteria.
     */
    private Query expandQuery(MxTransaction transaction, Query thinQuery)
        throws MxInvalidTransactionException
    {
        // The copy starts with the same criteria list object as the thin query. That list is
        // replaced on the copy at the end, so the thin query's list is not modified.
        Query expandedQuery = new Query(thinQuery.getName(), thinQuery.getID(),
            thinQuery.getQueryType(), thinQuery.getCriteriaList());
        
        expandedQuery.setCategory(thinQuery.getCategory());
        expandedQuery.setHidden(thinQuery.isHidden());
        expandedQuery.setQueryType(thinQuery.getQueryType());
        expandedQuery.setQueryAccess(thinQuery.getQueryAccess());
        expandedQuery.setOwner(thinQuery.getOwner());
        expandedQuery.setDynamic(thinQuery.isDynamic());
        
        List criteriaList = expandedQuery.getCriteriaList();
        
        List newCriteriaList = new Vector();
        
        CriteriaDataObject criteria = null;
        CriteriaWrapper wrapper = null;
        
        CriteriaDataObjectFactory factory = myCriteriaManager.getObjectFactory();
        
        // Operation modes are looked up by id in the transaction's locale, not in a
        // caller-supplied locale.
        Map operationModeMap = OperationMode.getAllByID(transaction.getLocale());
        
        int criteriaListSize = criteriaList.size();
        
        for (int i = 0; i < criteriaListSize; i++)
        {
            List expandedCriteriaList = new ArrayList();
            
            criteria = (CriteriaDataObject) criteriaList.get(i);

            // Criteria the factory can wrap are expanded as wrappers, and each expanded wrapper is
            // told the class of the original criteria.
            wrapper = factory.createWrapper(criteria);

            if (wrapper != null)
            {
                CriteriaDataObject wrappedCriteria = 
                    (CriteriaDataObject) wrapper;
                // The wrapper does not carry the id or query type of the object it wraps, so both
                // are copied across before expanding.
                wrappedCriteria.setCriteriaId(criteria.getCriteriaId());
                wrappedCriteria.setQueryType(criteria.getQueryType());
                
                expandedCriteriaList.addAll(
                    expandCriteria(wrappedCriteria, factory,
                        operationModeMap));

                int expandedCriteriaListSize = expandedCriteriaList.size();
                BaseCriteriaWrapper wrapperObject = null;
                
                for (int j = 0; j < expandedCriteriaListSize; j++)
                {
                    wrapperObject = 
                        (BaseCriteriaWrapper) expandedCriteriaList.get(j);
                    wrapperObject.setActiveObject(criteria.getClass());
                }
            }
            else
            {
                expandedCriteriaList.addAll(
                    expandCriteria(criteria, factory, operationModeMap));
            }
            newCriteriaList.addAll(expandedCriteriaList);
        }
        expandedQuery.setCriteriaList(newCriteriaList);
        return expandedQuery;
    }

    /**
     * This method will create a list of expanded criteria objects from a 
     * single criteria object with multiple single value data objects.
     * 
     * @param criteria CriteriaDataObject to expand
     * @param factory CriteriaFactory to use for non-coalesced criteria.
     * @param operationModeMap Map containing the OperationMode IDs with their
     *      associated OperationMode objects.
     * @return List of expanded criteria.
     */
    private List expandCriteria(CriteriaDataObject criteria, 
        CriteriaDataObjectFactory factory, Map operationModeMap)
    {
        CriteriaDataObject expandedCriteria;
        
        List expandedCriteriaList = new Vector();

        List valueList = criteria.getCriteriaDataValueList();
        int valueListSize = valueList.size();

        // A criteria with several values is split into one criteria per value. Each keeps the same
        // id, query type and include or exclude flag. For example, three status values become
        // three criteria with one value each.
        if (valueListSize > 1)
        {
            for (int j = 0; j < valueListSize; j++)
            {
                Object valueObject = valueList.get(j);
                valueObject = resolveOperation(valueObject, operationModeMap);
                
                Vector newValueList = new Vector(1);
                newValueList.add(valueObject);
                
                // For a wrapper, the split objects are new wrappers around the same primitive
                // object. Other criteria get fresh objects from the factory by name.
                if (criteria instanceof BaseCriteriaWrapper)
                {
                    //  In this case we have a criteria wrapper so we
                    //  need to get the primitive object and build another
                    //  wrapper object.
                    BaseCriteriaWrapper wrapperObject = (BaseCriteriaWrapper)criteria;
                    CriteriaDataObject primitiveObject = wrapperObject.getPrimitiveObject();
                    expandedCriteria = 
                        (CriteriaDataObject)factory.createWrapper(primitiveObject);
                }
                else
                {
                    expandedCriteria = 
                        (CriteriaDataObject)factory.getObjectFromCoalesced(
                            criteria.getName());   
                }
                expandedCriteria.setCriteriaId(criteria.getCriteriaId());
                expandedCriteria.setQueryType(criteria.getQueryType());
                
                if (criteria.getIsIncludeCriteria())
                {
                    expandedCriteria.setIncludeCriteriaFlag();
                }
                else
                {
                    expandedCriteria.setExcludeCriteriaFlag();
                }
                // Each split object gets a new one-element list, so the original value list is not
                // shared by the copies.
                expandedCriteria.setCriteriaDataValueList(newValueList);
                expandedCriteriaList.add(expandedCriteria);
            }
        }
        else if (valueListSize == 1)
        {
            // With a single value, the mode is resolved in place on the value object and the
            // original criteria is returned unchanged otherwise.
            Object valueObject = valueList.get(0);
            valueObject = resolveOperation(valueObject, operationModeMap);
            expandedCriteriaList.add(criteria);
        }
        else
        {
            // A criteria with no values is passed through as it is.
            expandedCriteriaList.add(criteria);
        }
        return expandedCriteriaList;
    }
    
	public Map runBannerQuery(MxTransaction transaction, int bannerStatusType, int queryId) 
		throws MxInvalidTransactionException
	{
		HashMap retStatusCounts = new HashMap();
		Connection dbConnection = null;
		Statement stmt = null;
		ResultSet rSet = null;
		final String METHOD_NAME = "getQuery(MxTransaction,int)";
		DEBUG.enter(METHOD_NAME);
		
		verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
		//
		//  Create a state logging object.
		//
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
			MxLogType_t.MX_QUERY);

		Query query = null;
		
		try
		{
			mySessionManager.verifyTransaction(transaction, null);
			
			// The banner query runs over the named view's filter. An unknown id gives a null view,
			// which fails on the next line.
			View viewObject = View.getView(queryId);
			FilterBuilder filterBuilder = viewObject.getGroup().getFilterBuilder();
			
			StringBuffer sb = new StringBuffer( 512 );
			switch( bannerStatusType )
				{
				case BANNER_HARDWARE_STATUS_RESULTS:
					if( viewObject.getViewTypeInt() != 1 )
						{
						}
					sb.append( "select count(distinct(devices.deviceKey)), overallStatus FROM devices " );
					sb.append( filterBuilder.getQueryForBanner( transaction.getSessionUserID() ) );
					sb.append(" group by overallStatus ");
					break;
				
				case BANNER_UNCLEAREDEV_STATUS_RESULTS:
					if( viewObject.getViewTypeInt() != 2 )
						{
						// Count events from an event view copy of the filter.
						filterBuilder = (FilterBuilder)filterBuilder.clone();
						filterBuilder.setViewType(2);
						}
					sb.append( "select count(distinct(noticeId)), notices.NoticeSeverity  FROM devices " );
					sb.append( filterBuilder.getQueryForBanner( transaction.getSessionUserID() ) );
					// The fragment from getQueryForBanner has no WHERE clause when there are no
					// user criteria. The state condition then has to open one itself.
					if ( filterBuilder.getUserCriteriaDataObjects().size() > 0)
					{
						sb.append( " and " );
					}
					else
					{
						sb.append ( " where ");
					}
					// Only notices whose state id is at or below the ACTIVE state id are counted.
					sb.append( "  notices.state <=  " );
					sb.append( AlertState.ACTIVE.getEventStateId() );
					sb.append( " group by notices.NoticeSeverity  ");
					break;
				}
			
			try
			{    
				dbConnection = DatabaseManager.getDefaultDatabase().getConnection(
					"MxQueryController.getBannerStatus()");
				stmt = dbConnection.createStatement();
				rSet = runQueryWithResults(stmt, sb.toString());
				int statusCode = 0;
				int statusCount =0;
				while (rSet.next())
				{
					statusCount = rSet.getInt(1);
					statusCode = rSet.getInt(2);
					// The map keys are status or severity codes and the values are counts, for
					// example {2=14, 4=3}. A repeated code keeps the last count read.
					retStatusCounts.put( new Integer(statusCode), new Integer(statusCount));					
				}
			}
			catch (SQLException e)
            {
                // Database errors are logged and swallowed, so the map returned may be empty or
                // partial.
                DEBUG.log(5, "DeviceStatusTable " + e);
                DEBUG.exception( e);
            }
			catch (Exception e)
            {
                DEBUG.log(5, "DeviceStatusTable " + e);
                DEBUG.exception( e);
            }
			finally
			{
				try
                {
					if (null != rSet)
					{
						rSet.close();
						rSet = null;
					}
					if (null != stmt)
					{
						stmt.close();
						stmt = null;
					}
                }
                catch (SQLException s)
                {}
				
				try 
                {
					DatabaseManager.getDefaultDatabase().releaseConnection(dbConnection);
                }
                catch (SQLException s){}
			}
			mySessionManager.updateSession(transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		return retStatusCounts;
	}
	
	/**
	 *  Create a temp hotlink query and return the queryId (dynamic query)
	 * @param transaction
	 * @param severityOrStatus - status id or alert severity of hotlink re-query
	 * @param bannerStatusType - which banner type was pressed
	 * @param srcQueryId - id of original query , to see if it's a device view
	 * @return queryId as int
	 * @throws MxInvalidTransactionException
	 */
	public int createHotLinkQuery(MxTransaction transaction, int severityOrStatus, int bannerStatusType, int srcQueryId) 
		throws MxInvalidTransactionException
	{
		int tempDynQueryId = 0;
		final String METHOD_NAME = "createHotLinkQuery(MxTransaction,int,int,int)";
		DEBUG.enter(METHOD_NAME);
		
		verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
		//
		//  Create a state logging object.
		//
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
			MxLogType_t.MX_QUERY);

		Query query = null;
		
		try
		{
			mySessionManager.verifyTransaction(transaction, null);
			
			// Copy the criteria from the source query, switch the view type
			// if needed and add the status or severity criteria.
			View sourceQuery = View.getView(srcQueryId);
			FilterBuilder filterBuilder = sourceQuery.getGroup().getFilterBuilder();
			// do a clone as we are going to change state or severity.
			filterBuilder = (FilterBuilder)filterBuilder.clone();
			
			CriteriaDataObjectFactory myCriteriaDataObjectFactory = getCriteriaFactory(transaction);
			
            String dynamicQueryType;
			switch( bannerStatusType )
            {
			// The hardware hotlink always produces a device view filtered by the clicked status.
			// The status value is mapped to a DeviceStatusType by its number.
			case BANNER_HARDWARE_STATUS_RESULTS:
				dynamicQueryType = "DeviceViews";
				if ( sourceQuery.getViewTypeInt() != 1)
				{
					filterBuilder.setViewType( 1 );
				}
				// add the criteria for the device status
				StatusCriteria myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType" );
				DeviceStatusType desiredState = DeviceStatusType.getStatusTypeByNumVal(severityOrStatus);
				FilterApi.addDevStatus( desiredState, myStateCritObj );
				filterBuilder.addUserCriteriaDataObjects( myStateCritObj );
				break;
			
			// The event hotlink filters by the clicked severity and also by "not cleared",
			// matching what the uncleared-event banner counted.
			case BANNER_UNCLEAREDEV_STATUS_RESULTS:
				dynamicQueryType = "EventViews";
				if ( sourceQuery.getViewTypeInt()!= 2)
				{
					filterBuilder.setViewType(2);
				}
				ESCriteria severityCritObj =(ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity"); 
				FilterApi.addEventStatus( severityOrStatus, severityCritObj );
				filterBuilder.addUserCriteriaDataObjects( severityCritObj );
				// also add criteria for event not cleared
				EventByClearedStatusCriteriaDataObject theClearedState = 
					(EventByClearedStatusCriteriaDataObject)myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus"); 
				FilterApi.addEventClearedState(false, theClearedState );
				filterBuilder.addUserCriteriaDataObjects(theClearedState );
				break;
            // An unknown banner type returns 0 straight away, without creating a query or
            // refreshing the session.
            default:
            	return 0;
            }
			
            try 
            { 
                MxUser thisUser = myUserController.getUser(transaction.getSessionUserID());
		        // A failure to add the dynamic query is logged and swallowed. The method then
		        // returns 0.
		        tempDynQueryId = FilterApi.addDynamicQuery(thisUser, "Banner Query", dynamicQueryType, filterBuilder.getUserCriteriaDataObjects());
            }
            catch (Exception e)
            {
            	DEBUG.log(5, "create hotlink dynamic query " + e);
            	DEBUG.exception( e);
            }
			mySessionManager.updateSession(transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			DEBUG.exception( e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (Exception ex)
	    {
	        DEBUG.log(5, "create hotlink dynamic query " + ex);
	        DEBUG.exception( ex);
	        logFailedResult(logObject, transaction, ex, METHOD_NAME);
	    }
		
		return tempDynQueryId;
	}
	
	
	/**
	 *  Create a temp hotlink query and return the queryId for status overview (dynamic query)
	 * @param transaction
	 * @param severityOrStatus - status id or alert severity of hotlink re-query
	 * @param overviewStatusType - which overview type was pressed
	 * @param isDeviceType - is the selected view a device view or event view
	 *
	 * @return queryId as int
	 * @throws MxInvalidTransactionException
	 */
	public int createOverviewHotLinkQuery(MxTransaction transaction, int severityOrStatus, int overviewStatusType, boolean isDeviceType) 
	throws MxInvalidTransactionException
	{
		int tempDynQueryId = 0;
		final String METHOD_NAME = "createOverviewHotLinkQuery(MxTransaction,int,int)";
		DEBUG.enter(METHOD_NAME);
		
		verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
		//
		//  Create a state logging object.
		//
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
			MxLogType_t.MX_QUERY);

		Query query = null;
		
		try
		{
			mySessionManager.verifyTransaction(transaction, null);
			
			FilterBuilder filterBuilder = new FilterBuilder();        
			
			CriteriaDataObjectFactory myCriteriaDataObjectFactory = getCriteriaFactory(transaction);
			
            String myDynamicQueryType;
            if ( isDeviceType)
            {
				myDynamicQueryType = "DeviceViews";
				filterBuilder.setViewType( 1 );
				// OVERVIEW_STATUS_DONT_CARE (-1) means the whole column was clicked, so no status
				// criteria is added.
				if ( severityOrStatus != OVERVIEW_STATUS_DONT_CARE )
					{
					// add the criteria for the device status
					StatusCriteria myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType" );
					DeviceStatusType desiredState = DeviceStatusType.getStatusTypeByNumVal(severityOrStatus);
					FilterApi.addDevStatus( desiredState, myStateCritObj );
					filterBuilder.addUserCriteriaDataObjects( myStateCritObj );
					}
			}
            else
            {
				myDynamicQueryType = "EventViews";
				filterBuilder.setViewType( 2 );
				// always add cleared status criteria
				EventByClearedStatusCriteriaDataObject theClearedState = 
					(EventByClearedStatusCriteriaDataObject)myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus"); 
				FilterApi.addEventClearedState(false, theClearedState );
				filterBuilder.addUserCriteriaDataObjects(theClearedState );
				
				if ( severityOrStatus != OVERVIEW_STATUS_DONT_CARE )
				{
					ESCriteria severityCritObj =(ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity"); 
					FilterApi.addEventStatus( severityOrStatus, severityCritObj );
					filterBuilder.addUserCriteriaDataObjects( severityCritObj );
				}
            }
			
			List devTypesList = null;
		

			switch( overviewStatusType )
				{
				case OVERVIEW_SERVER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getServerOverviewTypes();
					break;
				case OVERVIEW_CLUSTER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getClusterOverviewTypes();
					break;
				case OVERVIEW_CLIENT_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getClientOverviewTypes();
					break;
				case OVERVIEW_NETWORKING_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getNetworkingOverviewTypes();
					break;
				case OVERVIEW_PRINTER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getPrinterOverviewTypes();
					break;
				case OVERVIEW_OTHER_STATUS_RESULTS:
					devTypesList = NodeTypeMapper.getOtherOverviewTypes();
					break;
				// The total overview covers every device type, so no product-type criteria is
				// added.
				case OVERVIEW_TOTAL_STATUS_RESULTS:
					// no criteria to add for all devs.
					break;
				// An unknown overview type returns 0 without creating a query.
				default:
					return 0;
				}
			
			if ( devTypesList != null )
			{
				// restrict the query to the product types of the selected overview
				ProductTypeCriteria myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType" );
				Iterator iter = devTypesList.iterator();
				while (iter.hasNext())
				{
					Integer iVal = (Integer)iter.next();
					FilterApi.addProdType( iVal, myProdCritObj);
				}
				filterBuilder.addUserCriteriaDataObjects( myProdCritObj );
			}
			
            try 
            { 
                MxUser thisUser = myUserController.getUser(transaction.getSessionUserID());
		        tempDynQueryId = FilterApi.addDynamicQuery(thisUser, "StatusOverview Query", myDynamicQueryType, filterBuilder.getUserCriteriaDataObjects());
            }
            catch (Exception e)
            {
            	DEBUG.log(5, "create hotlink dynamic query " + e);
            	DEBUG.exception( e);
            }
			mySessionManager.updateSession(transaction);
		}
		catch (MxInvalidTransactionException e)
		{
			DEBUG.exception( e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		catch (Exception ex)
	    {
	        DEBUG.log(5, "create hotlink dynamic query " + ex);
	        DEBUG.exception( ex);
	        logFailedResult(logObject, transaction, ex, METHOD_NAME);
	    }
		
		return tempDynQueryId;
	}
	
    /**
     * Gets whether query scoping is enabled.
     * 
     * @return boolean 
     */
    public boolean getIsQueryScopingEnabled()
    {
        // The default "enabled" applies when the property is missing, so scoping is on unless the
        // setting says otherwise.
        String scopingEnabled = GlobalSettings.getProperty("queryscoping", "enabled");
        // The comparison ignores case, so "ENABLED" or "Enabled" also turn scoping on. Any other
        // value, including an empty one, turns it off.
        if (scopingEnabled.equalsIgnoreCase("enabled"))
        {
            return true;
        }
        return false;
    }
	
    
    /**
     * Any notification from an observed object only marks the auth table as stale. The rebuild
     * itself is deferred to the next query run.
     */
    public void update(Observable observable, Object object)
    {
        final String METHOD_NAME = "update(Observable,Object)";
        DEBUG.enter(METHOD_NAME);

        // Something changed in the database let us refresh at the next available opportunity
        setNeedToUpdateQueryAuthTable();
        
    } // update

    /**
     * This method sets a flag to indicate that a refresh of updated scoping 
     * information must be performed
     */
    public synchronized void setNeedToUpdateQueryAuthTable()
    {
        DEBUG.log(11,"Need to refresh auth tables set ");
        myNeedsToUpdateAuthTable = true;
    }
    
    private static void getQueryExecuteLock()
    {
        // Lock as a reader thread
        ourAuthCreationLocker.lockRead();
    }
    
    private static void releaseQueryExecuteLock()
    {
        ourAuthCreationLocker.unlock();
    }
    
    private static void getQueryWriteLock()
    {
        // Get the write lock
        ourAuthCreationLocker.lockWrite();
    }
    
    
	/**
	 * Get the sql for the authorization block based on user.
	 * 
     * @param curUserIdForScope User that should be scoped
     * @return SQL condition restricting devices to those the user is
     *      authorized for, or an empty string if scoping is disabled.
     */
    public String getStringForAuthorizedNodeSql(MxObjectID curUserIdForScope)
    {
        // The returned fragment has the shape "( devices.MxGUID in (group-authorized ids) OR
        // devices.MxGUID in (directly authorized ids) )". It needs a "devices" table in the
        // enclosing query, and the user GUID is written into it as a quoted literal.
        StringBuffer sb = new StringBuffer(250);

        // These asserts only run when the JVM has assertions enabled. Otherwise a null id fails
        // later, at getGUID() or toString().
        assert (curUserIdForScope != null);
        assert (curUserIdForScope.getGUID() != null);

        // if we are not enabled return whole query as valid...
        if (getIsQueryScopingEnabled() == false)
        {
            // With scoping disabled the result is an empty string, not a condition, so callers
            // must not join it with "and" unconditionally.
            return "";
        }
        
        // devices authorized through a node group
        sb.append("  ( devices.MxGUID in (");
        sb.append("  select NodeId from hpmxnodegroupObjects");
        sb
                .append("      LEFT JOIN hpmxnodegroup  ON hpmxnodegroupObjects.NodeGroupLUID = hpmxnodegroup.LUID ");
        sb
                .append("      LEFT JOIN hpmxnodegroupauthorization  ON hpmxnodegroupauthorization.NodeGroupLUID = hpmxnodegroup.LUID ");
        sb
                .append("      LEFT JOIN hpmxauthorization  ON hpmxnodegroupauthorization.LUID = hpmxauthorization.LUID ");
        sb.append(" where hpmxauthorization.userID = '");
        sb.append(curUserIdForScope.getGUID().toString());
        sb.append("') ");

        // devices authorized directly
        sb.append(" OR  devices.MxGUID in ( ");
        sb.append("  select nodeId from  hpmxnodeauthorization  ");
        sb
            .append(" LEFT JOIN hpmxauthorization  ON hpmxnodeauthorization.LUID = hpmxauthorization.LUID ");
        sb.append("  where     hpmxauthorization.userID = '");
        sb.append(curUserIdForScope.getGUID().toString());
        sb.append("') )");

        return (sb.toString());
    } // getStringForAuthorizedNodeSql
    
    /**
     * Verify that the consolidated scoping tables are up to date with the
     * database...
     */
    private synchronized void verifyQueryScopingTableIsUpToDate(Statement stmt)
    {
        
        if (getIsQueryScopingEnabled() == false)
        {
            // Don't worry about it.
            return;
        }
        try
        {
            // The consolidated table is rebuilt only when update() or
            // setNeedToUpdateQueryAuthTable() has raised the flag since the last successful
            // rebuild. Otherwise every query would truncate and refill it.
            if (myNeedsToUpdateAuthTable == false)
            {
                DEBUG.log(20, "Auth tables are up to date ");
                return;
            }
            
            MxQueryController.getQueryWriteLock();
            long stTime = System.currentTimeMillis();
            if (stmt != null)
            {
                // The table is rebuilt from scratch. It is truncated first so rows for
                // authorizations that no longer exist do not survive the rebuild.
                stmt.executeUpdate("truncate table consolidatedNodeAuths");
            }
            else
            {
                // Without a caller statement, DatabaseUtils runs the update and reports failure by
                // returning false rather than throwing. In that case the flag is still cleared
                // further down.
                if (DatabaseUtils.executeUpdate("truncate table consolidatedNodeAuths") == false)
                {
                    DEBUG.severe("Error truncating auth table data for query joins ");
                }
            }
            
            StringBuffer sb = new StringBuffer();
            sb.append("insert into  consolidatedNodeAuths ");
            sb.append("select NodeId, userId from hpmxnodegroupObjects ");
            sb.append("LEFT JOIN hpmxnodegroup  ON hpmxnodegroupObjects.NodeGroupLUID = hpmxnodegroup.LUID ");
            sb.append("INNER JOIN hpmxnodegroupauthorization  ON hpmxnodegroupauthorization.NodeGroupLUID = hpmxnodegroup.LUID ");
            sb.append("LEFT JOIN hpmxauthorization  ON hpmxnodegroupauthorization.LUID = hpmxauthorization.LUID ");
            // UNION, unlike UNION ALL, drops duplicate (NodeId, userId) pairs. A device a user can
            // reach both through a node group and directly is therefore stored once.
            sb.append("UNION    select nodeId, userId from  hpmxnodeauthorization ");
            sb.append("LEFT JOIN hpmxauthorization  ON hpmxnodeauthorization.LUID = hpmxauthorization.LUID  ");
            if (stmt != null)
            {
                stmt.executeUpdate(sb.toString());
            }
            else
            {
                if (DatabaseUtils.executeUpdate(sb.toString()) == false)
                {
                    DEBUG.severe("Error creating auth table data for query joins ");
                }
                
            }
            DEBUG.log(10, "Time to create consolidated auth table is "
                    + (System.currentTimeMillis() - stTime));
            // The flag is cleared only after both statements ran without throwing. If either one
            // throws, the flag stays set and the next query tries the rebuild again.
            myNeedsToUpdateAuthTable = false;

        }
        catch(Exception ex)
        {
            DEBUG.severe("Error creating auth table data for query joins ");
            DEBUG.exception( ex);
        }
        finally
        {
            MxQueryController.releaseQueryExecuteLock();
        }
        
    } // verifyQueryScopingTableIsUpToDate
    
    /**
     * Run query and returns a resultset... 
     * 
     * Note you also must release the connection
     * getting a resultSet can throw an exception or we want to close with
     * finally....
     * 
     * @param pstmt prepared statement to run
     */
    public ResultSet runQueryWithResults(PreparedStatement pstmt)
            throws SQLException
    {
        // The scoping tables are refreshed and the read lock is held
        // while the query runs.

        DEBUG.log(20, "Running query with proper auth API ");
        ResultSet rSet = null;

        try
        {
            // The scoping table is refreshed before this thread takes the read lock, because the
            // refresh takes the write lock on the same RWLock.
            verifyQueryScopingTableIsUpToDate(null);
            // lock as a reader thread
            MxQueryController.getQueryExecuteLock();
            rSet = pstmt.executeQuery();
        }
        catch(SQLException ex)
        {
            DEBUG.exception( ex);
            throw (ex);
        }
        finally
        {
            MxQueryController.releaseQueryExecuteLock();
        }

        return (rSet);
    } // runQueryWithResults
    
    /**
     * Run query and returns a resultset... 
     * 
     * Note you also must release the connection
     * getting a resultSet can throw an exception or we want to close with
     * finally....
     * 
     * @param stmt to run sql on
     * @param sqlToRun the query to run
     */
    public ResultSet runQueryWithResults(Statement stmt, String sqlToRun)
            throws SQLException
    {
        // The scoping tables are refreshed and the read lock is held
        // while the query runs.

        DEBUG.log(20, "Running query with proper auth API ");
        ResultSet rSet = null;

        try
        {
            // The scoping table is refreshed before the read lock is taken, because the refresh
            // takes the write lock on the same RWLock. Passing the caller's statement makes the
            // truncate and insert run on that statement's connection.
            verifyQueryScopingTableIsUpToDate(stmt);
            // lock as a reader thread
            MxQueryController.getQueryExecuteLock();
            rSet = stmt.executeQuery(sqlToRun);
        }
        catch(SQLException ex)
        {
            DEBUG.exception( ex);
            throw (ex);
        }
        finally
        {
            MxQueryController.releaseQueryExecuteLock();
        }

        return (rSet);
    } // runQueryWithResults
    
	/**
	 * Both tree methods are synchronized on the controller. They run one at a time, and also not
	 * while addQuery holds the controller's monitor.
	 */
	public synchronized DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction, int queryId) 
		throws MxInvalidTransactionException
    {
        return (runQueryWithTreeResults(transaction, queryId, null));
    }
    
	public synchronized DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction, int queryId, String callbackClass) 
		throws MxInvalidTransactionException
	{
		HashMap retStatusCounts = new HashMap();
		Connection dbConnection = null;
		Statement stmt = null;
		ResultSet rSet = null;
		DefaultMutableTreeNode resultTree = new DefaultMutableTreeNode();
		final String METHOD_NAME = "runQueryWithTreeResults(transaction, queryId)";
		DEBUG.enter(METHOD_NAME);
		
		verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
		//
		//  Create a state logging object.
		//
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
			MxLogType_t.MX_QUERY);

		Query query = null;
		
		try
		{
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			View viewObject = View.getView(queryId);
			
	        UserSession userSession = null;
	        
            try
            {
        		InetAddress localHost = InetAddress.getLocalHost();
        		userSession = new UserSession(sessionUser, localHost, null);
            }
            catch (UnknownHostException e)
            {
               	DEBUG.log(5, "MxQueryController.RunQueryWithTreeResults - " + e.toString());
            }
			
			FilterBuilder filterBuilder = viewObject.getGroup().getFilterBuilder();
			
			String queryStatement = 
                filterBuilder.getFullQuery32(true, userSession);
			
			try
			{    
				dbConnection = DatabaseManager.getDefaultDatabase().getConnection(
					"MxQueryController.getBannerStatus()");
				stmt = dbConnection.createStatement();
				rSet = runQueryWithResults(stmt, queryStatement);
				int devKey = 0;
				while (rSet.next())
				{
					// The query must return a "deviceKey" column. Rows with a key of 0 or less are
					// skipped.
					devKey = rSet.getInt("deviceKey");
					if (devKey > 0)
					{
						MxNode dev = null;
						try
						{
							// A key that does not resolve is logged and skipped, so the tree can
							// have fewer entries than the result set has rows.
							dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
							if (dev != null)
							{
								TreeViewDeviceObject treeDevComp = new TreeViewDeviceObject(transaction, dev);
								MxDefaultTag tag = new MxDefaultTag(treeDevComp.getObjectName());
								tag.setAttr( "mx_name" , treeDevComp.getObjectID().getGUID().toString());
								tag.setAttr( TAG_TREEVIEW_ID , treeDevComp );
                                tag.setAttr( "mx_type" , treeDevComp.getDeviceType());
                                tag.setAttr( "mx_system_drilldown" , "true");
                                tag.setAttr( "mx_status_drilldown" , "true");
                                tag.setAttr( "mx_status_value" , "" + treeDevComp.getOverallStatus());
                                
                                String currentTagId = (String)tag.getAttr("id");
                                
                                // The callback runs once per device row before the node is added.
                                // In the no-container branch it runs a second time for the same
                                // device.
                                internalTreeViewCallbackProcessing(callbackClass, treeDevComp);
                                
								DefaultMutableTreeNode tmpBaseNode = new DefaultMutableTreeNode(tag);
								
								NodeAssociationsController nodeAssocController = NodeAssociationsController.getDefaultController();
								DefaultMutableTreeNode treeNode = nodeAssocController.getContainerDeviceTree(transaction, devKey);
								if (treeNode != null)
								{
									// Replace the device keys in a copy of the container tree with tags.
									DefaultMutableTreeNode clone = (DefaultMutableTreeNode)treeNode.clone();
									CloneTree.cloneTree(treeNode, clone);
									Enumeration enumeration = clone.breadthFirstEnumeration();
									while (enumeration.hasMoreElements())
									{
										DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)enumeration.nextElement();
										try
										{
                                            // Every node of the container tree must hold an
                                            // Integer device key. A node that fails conversion
                                            // keeps its original user object and the error is only
                                            // logged.
                                            MxNode tmpDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(((Integer)tmpNode.getUserObject()).intValue());
                                            TreeViewDeviceObject tmpTreeViewObj = new TreeViewDeviceObject(transaction, tmpDev);
                                            MxDefaultTag tmpTag = new MxDefaultTag(tmpTreeViewObj.getObjectName());
                                            tmpTag.setAttr( "mx_name" , tmpTreeViewObj.getObjectID().getGUID().toString());
                                            tmpTag.setAttr( TAG_TREEVIEW_ID , tmpTreeViewObj );
                                            tmpTag.setAttr( "mx_type" , tmpTreeViewObj.getDeviceType());
                                            tmpTag.setAttr( "mx_system_drilldown" , "true");
                                            tmpTag.setAttr( "mx_status_drilldown" , "true");
                                            tmpTag.setAttr( "mx_status_value" , "" + tmpTreeViewObj.getOverallStatus() );
                                            currentTagId = (String)tmpTag.getAttr("id");
                                            
                                            internalTreeViewCallbackProcessing(callbackClass, tmpTreeViewObj);
                                            
                                            tmpNode.setUserObject(tmpTag);
										}
										catch (Exception e)
                                        {    
									        DEBUG.log(5, "MxQueryController.getQueryResultsWithTree - " + e);
									        DEBUG.exception( e);
                                        }
									}
									resultTree.add(clone);
								}
								else
								{
                                    internalTreeViewCallbackProcessing(callbackClass, treeDevComp);
                                    
									resultTree.add(tmpBaseNode);
								}
							}
						}
						catch (MxUndefinedNodeException e)
                        {
                           	DEBUG.log(5, "MxQueryController.RunQueryWithTreeResults - error getting MxNode from deviceKey - " + new Integer(devKey) + " - " + e.toString());
                        }
					}
				}
    		}
    		catch (SQLException e)
            {
                DEBUG.log(5, "DeviceStatusTable " + e);
                DEBUG.exception( e);
            }
            catch (Exception e)
            {
                DEBUG.log(5, "DeviceStatusTable " + e);
                DEBUG.exception( e);
            }
            finally
            {
                try
                {
                    if (null != rSet)
                    {
                        rSet.close();
                        rSet = null;
                    }
                    if (null != stmt)
                    {
                        stmt.close();
                        stmt = null;
                    }
                }
                catch (SQLException s)
                {}
                
                try 
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(dbConnection);
                }
                catch (SQLException s){}
            }
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        return resultTree;
    }

    /**
     * This method does the callback for tree views.
     *  
     * @param callbackClass TreeBuilderCallback class
     * @param treeViewObject Device object passed to the callback.
     * @exception ClassNotFoundException
     * @exception IllegalAccessException
     * @exception InstantiationException
     */
    public static void internalTreeViewCallbackProcessing(String callbackClass, TreeViewDeviceObject treeViewObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        final String METHOD_NAME = "internalTreeViewCallbackProcessing(MxTransaction,String,MxTreeViewObject)";
        DEBUG.enter(METHOD_NAME);
        
        // A null or empty class name disables the callback.
        if (callbackClass != null && callbackClass.length() > 0)
        {        
            try 
            {
                // The class is loaded and a new instance is made on every call. It needs an
                // accessible no-argument constructor.
                Class t = Class.forName(callbackClass);
                Object obj = t.newInstance();
                
                if (obj instanceof TreeBuilderCallback)
                {
                    ((TreeBuilderCallback)obj).setAdditionalData(treeViewObject);
                }
                else
                {
                    // A class that is not a TreeBuilderCallback is reported on standard output and
                    // otherwise ignored.
                    System.out.println ("Class is not instance of NetClientListner");
                }
            }
            catch (java.lang.ClassNotFoundException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing " + e);
                throw e;
            }
            catch (java.lang.InstantiationException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing " + e);
                throw e;
            }
            catch (java.lang.IllegalAccessException e)
            {
                DEBUG.log(5, "internalTreeViewCallbackProcessing " + e);
                throw e;
            }
        }
    }
    
    public void runQueryWithOutResults(String sqlToRun) throws Exception
    {
        // The scoping tables are refreshed and the read lock is held
        // while the statement runs.

        DEBUG.log(20, "Running query with proper auth API ");

        try
        {
            // As in runQueryWithResults, the refresh must come before the read lock is taken,
            // since the refresh itself takes the write lock.
            verifyQueryScopingTableIsUpToDate(null);
            // lock as a reader thread
            MxQueryController.getQueryExecuteLock();
            // DatabaseUtils reports failure by returning false. That is only logged here, not
            // thrown.
            if (DatabaseUtils.executeUpdate(sqlToRun) == false)
            {
                DEBUG.log(2,"Error running SQL for query " + sqlToRun);
            }
        }
        catch(Exception ex)
        {
            DEBUG.exception( ex);
            throw (ex);
        }
        finally
        {
            MxQueryController.releaseQueryExecuteLock();
        }
    } // runQueryWithOutResults
    
    /**
     * Given the model for a particular query type build a list of names of
     * the categories used by this type of query.
     * 
     * @param categoryNode
     * @return List of full category names.
     */
    private List buildCategoryNameList(DefaultMutableTreeNode categoryNode)
    {
        List categoryNameList = new ArrayList();
        
        DefaultMutableTreeNode accessNode = null;
        Object userObject = null;
        
        // loop through all access nodes
        Enumeration qClassItem = categoryNode.children();
        while(qClassItem.hasMoreElements()) 
        {
            accessNode = (DefaultMutableTreeNode)qClassItem.nextElement();
            
            // loop through all category nodes of the current access node.
            Enumeration enumCat = accessNode.children();
            while(enumCat.hasMoreElements()) 
            {
        
                DefaultMutableTreeNode categoryNameNode = (DefaultMutableTreeNode)enumCat.nextElement();
                
                // Get the real object out of the node
                userObject = categoryNameNode.getUserObject();
    
                // The class is compared exactly, so instances of ViewCategory subclasses are not
                // listed.
                if (userObject.getClass() == ViewCategory.class)
                {
                    ViewCategory viewCat = (ViewCategory) userObject;
                    categoryNameList.add(viewCat.getViewName());
                }
            }
        }
        return categoryNameList;
    }
    
    /**
     * Given the model for a particular query type build a map of names of
     * the categories used by this type of query.
     * 
     * @param categoryNode
     * @param locale
     * @param sessionUser
     * @param publicFlag
     * @return Map of localized category names to full category names.
     */
    private Map buildCategoryMap(DefaultMutableTreeNode categoryNode, Locale locale, MxUser sessionUser, boolean publicFlag)
    {
        Map categoryMap = new HashMap();
        
        DefaultMutableTreeNode accessNode = null;
        Object userObject = null;
        
        // loop through all access nodes
        Enumeration qClassItem = categoryNode.children();
        while(qClassItem.hasMoreElements()) 
        {
            accessNode = (DefaultMutableTreeNode)qClassItem.nextElement();
            
            // loop through all category nodes of the current access node.
            Enumeration enumCat = accessNode.children();
            while(enumCat.hasMoreElements()) 
            {
        
                DefaultMutableTreeNode categoryNameNode = (DefaultMutableTreeNode)enumCat.nextElement();
                
                // Get the real object out of the node
                userObject = categoryNameNode.getUserObject();
    
                // The class is compared exactly, so instances of ViewCategory subclasses are not
                // included.
                if (userObject.getClass() == ViewCategory.class)
                {
                    ViewCategory viewCat = (ViewCategory) userObject;
                    // Only categories whose public flag equals publicFlag are included. A private
                    // category is listed only when its user equals the session user.
                    if (viewCat.getIsPublic() == publicFlag)
                    {
                    	MxUser user = viewCat.getUser();
                    	// Private categories are only listed for their owner.
                    	if (viewCat.getIsPublic() ||
                    		sessionUser.equals(user))
                    	{
                            String localizedName = viewCat.getDisplayName(locale); 
                            // The key is the localized name and the value is the full name. Two
                            // categories with the same display name keep only the last one.
                            categoryMap.put(localizedName, viewCat.getViewName());
                            
                            DEBUG.log(15,"[ViewCategoryMap] Key=" + 
                                localizedName + " FullCatName=" + viewCat.getViewName());
                    	}
                    }
                }
            }
        }
        return categoryMap;
    }    
    
    /**
     * Remove the view and any category that might exist as a result.
     * 
     * @param viewObject to remove
     */
    private void removeView(View viewObject)
    {
    	// The category is read before the view is removed, because it is needed afterwards to
    	// prune the category tree.
    	ViewCategory category = viewObject.getViewsCategory();
        // Dynamic views have no category membership, so only persistent views are detached from
        // their category and trigger pruning of the category tree.
        if (viewObject.getIsDynamic() == false)
	    {
	        View.removeViewFromCategory(category, viewObject);
	    }
	    View.removeView(viewObject);
	    if (viewObject.getIsDynamic() == false)
	    {
	        ViewCategory.removeCategoryTree(category, viewObject);
    	}
    }
    
    /**
     * This method determines whether the specified Query can be deleted:
     * it must not be in use by tasks and must not be referenced by any
     * user's banner preferences.
     * 
     * @param viewObject View of the Query to remove.
     * @param curLocale Locale of requestor.
     * @param sessionUser MxUser requesting the action.
     * @return true if the query can be deleted.
     * @exception (InvalidQueryOperationException) Query is being used.
     */
    public boolean isQueryDeletable(View viewObject, Locale curLocale,
        MxUser sessionUser) throws InvalidQueryOperationException
    {
        final String METHOD_NAME = "isQueryDeletable(View,String,MxUser)";
        DEBUG.enter(METHOD_NAME);
        
        boolean result = true;
        
        // A query is protected while any user's banner preference under one of these keys holds
        // its id.
        String[] protectedQueryAttributes = 
        {
            "Banner.AlarmList",
            "Banner.Status1List",
            "Banner.Status2List"
        };
        
        //  Verify that there are no task that are using this query.
        String message = 
            View.canViewBeDeleted(viewObject, curLocale, sessionUser);
        
        if (message != null)
        {
            InvalidQueryOperationException e = new InvalidQueryOperationException(
                message);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        // Preferences store the query id as decimal text, so the id is converted to a string
        // before comparing.
        String queryID = Integer.toString(viewObject.getViewId());
        
        List userList = myUserController.getUsers();
        
        int userListSize = userList.size();
        
        MxUser user = null;
        
        String protectedQueryName = null;
        
        for (int i = 0; i < userListSize; i++)
        {
            user = (MxUser) userList.get(i);
            // For each special user preference check to see if the query
            // is used anywhere.
            for (int j = 0; j < protectedQueryAttributes.length; j++)
            {
                protectedQueryName = user
                        .getUserPreference(protectedQueryAttributes[j]);
                
                if (protectedQueryName != null)
                {
                    // The first user found referencing the query stops the check with an
                    // exception. The method never returns false.
                    if (protectedQueryName.equals(queryID))
                    {
                        InvalidQueryOperationException e = new InvalidQueryOperationException(1);
                        throw e;
                    }
                }
            }
            if (result == false)
            {
                break;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return result;
    }
    
    /**
     * This method verifies that the current user has the privilege to
     * perform modifications on Public Queries if the specified query
     * is Public.
     * 
     * @param query
     * @param sessionUser
     * @exception MxInvalidTransactionException
     */
    private void verifyQueryPrivilege(Query query, MxUser sessionUser) 
        throws MxInvalidTransactionException
    {
        final String METHOD_NAME = "verifyQueryPrivilege(Query,MxUser)";
        DEBUG.enter(METHOD_NAME);
        
        // Users with the public-list privilege may change any query. Without it, a user may only
        // change non-public queries whose owner id equals their own key.
        if (!sessionUser.hasPrivilege(
                MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE))
        {
            //
            //  Without the privilege the user may only modify non-public
            //  queries that they own.
            //
            if (query.getQueryAccess().equals(QueryAccess.PUBLIC) || 
                (sessionUser.getKey() != query.getOwnerID()))
            {
                MxInvalidTransactionException e = new MxInvalidTransactionException(
                        7, sessionUser.getName().toString());
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Builds a category name and returns it as a String. The category
     * name is build in the following way:
     *      type|adminKey|PUBLIC|ownerKey|name
     * 
     * @param query
     * @param sessionUser
     * @param adminUser
     * @return String containing fully qualified category name.
     */
	private String buildCategoryName(Query query, MxUser sessionUser,
	    MxUser adminUser)
	{
        StringBuffer catNameBuffer = new StringBuffer();

        // The category type falls back to the query type when none is set.
        String categoryType = query.getCategoryType();
        if (null == categoryType)
        {
            categoryType = query.getQueryType();
        }

        catNameBuffer.append(categoryType);
        catNameBuffer.append("|");
        catNameBuffer.append(adminUser.getKey());
        catNameBuffer.append("|");
        catNameBuffer.append(QueryAccess.PUBLIC.toString());
        String parentName = catNameBuffer.toString();
        
        // The owner key comes from the query, not from the user arguments, so the owner must
        // already be set on the query. For example, type "DeviceViews", admin key 1 and owner key
        // 7 with name "Mine" give "DeviceViews|1|<PUBLIC>|7|Mine".
        MxObjectID owner = query.getOwner();
        catNameBuffer.append("|");
        catNameBuffer.append(owner.getKey());
        catNameBuffer.append("|");
        catNameBuffer.append(query.getCategoryName());
        String categoryName = catNameBuffer.toString();
        // A public category is shared: a query that a user saved in another user's category (as
        // the portal saves a list in EventsBySeverity) names it by its name alone, as mxquery -l f
        // writes it, so the category of that name under the same parent is taken.
        Enumeration categories = ViewCategory.allCategories();
        while (ViewCategory.getCategory(categoryName) == null && categories.hasMoreElements())
        {
            ViewCategory category = (ViewCategory) categories.nextElement();
            if (parentName.equals(ViewCategory.getParentName(category.getViewName()))
                && category.getCategoryName().equals(query.getCategoryName()))
                categoryName = category.getViewName();
        }
		return categoryName;
	}
	
    /**
     * If the specified object is a CriteriaValue then its operation (mode)
     * identifier is resolved into the matching OperationMode.
     * 
     * @param valueObject object to check
     * @param operationModeMap Map containing valid OperationModes.
     * @return Resolved object.
     */
    Object resolveOperation(Object valueObject, Map operationModeMap)
    {
        //
        //  For a CriteriaValue object resolve the mode.
        //
        if (valueObject instanceof CriteriaValue)
        {
            // The value object is modified in place. Its numeric mode is replaced by the
            // OperationMode from the map. An id missing from the map sets the mode to null.
            CriteriaValue value = (CriteriaValue) valueObject;
            int modeID = value.getMode();
            OperationMode mode = (OperationMode) operationModeMap.get(
                    new Integer(modeID));
            value.setMode(mode);
        }
        // Objects that are not CriteriaValue are returned untouched.
        return valueObject;
    }
}
