/*
 * Client-side proxy for query and category operations. Each public method takes the caller's
 * arguments, asks the shared session for its next transaction value, and forwards both to the
 * query controller given at construction. It then returns the controller's result unchanged. The
 * session and controller fields are set once by the constructor and read by every method. A
 * RemoteException from the controller is written to the tracer and replaced by
 * MxSessionClosedException, while the controller's declared query, category, user and
 * authentication exceptions pass straight through. Entry and exit are traced around every call,
 * the exit in a finally block so it is logged on failure too.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxQueryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.DuplicateQueryException;
import com.hp.mx.core.querymanager.InvalidCategoryException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedCategoryException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The superclass receives the same controller instance that this class keeps in myController, so
 * base-class behaviour and the query calls here work against one controller object.
 */
public class MxQueryClientImpl extends MxClientImpl implements MxQueryClient 
{
  /**
   * One tracer for the class, shared by all instances, records the enter, exit and exception
   * events of every method.
   */
  private static final MxTracer DEBUG = new MxTracer( MxQueryClientImpl.class );
  
  /**
   * Typed as the query controller interface so the query-specific calls below need no cast; it is
   * assigned only in the constructor.
   */
  protected MxQueryControllerIfc  myController;
  /**
   * Supplies the transaction value passed as the first argument of every controller call; every
   * method dereferences it without a null check, so it must be set before any call.
   */
  protected MxSessionClientImpl mySession;
  
  public MxQueryClientImpl( MxSessionClientImpl sessionManager, MxQueryControllerIfc controller ) 
  {
    // Passing the controller up lets MxClientImpl hold the same object that this class stores
    // below.
    super(controller);
    // This label is used only to tag the enter and exit trace lines; each method builds its own in
    // the same way.
    String METHOD_NAME = "MxQueryClientImpl(MxSessionManager,MxQueryControllerIfc)";
    DEBUG.enter(METHOD_NAME);
        
    mySession = sessionManager;
    myController = controller;
    
    DEBUG.exit(METHOD_NAME);
  }

  public String addCategory(
      			String  template,
            String  categoryName,
            Locale  locale,
            boolean publicFlag
  ) throws 	MxFailedAuthenticationException, MxInvalidTransactionException,
          	InvalidCategoryException
  {
    String METHOD_NAME = "addCategory(String,String,Locale,boolean)";
    DEBUG.enter(METHOD_NAME);
    
    String newCategoryName;
    try 
    {
      // nextTransaction() is called exactly once, before the controller call, so each request
      // carries its own value from the shared session; every method below follows the same
      // pattern. The method returns the controller's name, not the categoryName argument.
      newCategoryName = 
        myController.addCategory( mySession.nextTransaction(),
      							  template,
          					categoryName,
          					locale,
          					publicFlag );
    } 
    catch ( RemoteException e ) 
    {
      // The remote failure is traced and then reported as a closed session; the RemoteException is
      // not passed to the new exception, so its detail survives only in the trace output.
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally {
      // Runs on success, on the converted remote failure and on any controller exception such as
      // InvalidCategoryException, so every traced entry has a matching exit.
      DEBUG.exit(METHOD_NAME);
    }
    
    return newCategoryName;
  }
  
  public String addCategory(
                      CategoryValue catValue,
                      Locale        locale
  ) throws 	  MxUndefinedUserException, InvalidCategoryException, 
            MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "addCategory(catValue,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    String newCategoryName;
    try 
    {
      // Same flow as the overload above, but the category arrives as one CategoryValue instead of
      // separate template, name and public flag.
      newCategoryName = 
        myController.addCategory( mySession.nextTransaction(),
                              catValue, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return newCategoryName;
  }

  /**
   * Returns the int the controller produces for the added query, taken as the new query's id.
   */
  public int addQuery(
        		Query query, 
        		Locale locale
  ) throws 	MxFailedAuthenticationException, MxInvalidTransactionException,
          	DuplicateQueryException, MxUndefinedUserException, 
          	UndefinedCategoryException, InvalidQueryException
  {
    String METHOD_NAME = "addQuery(Query,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    // The 0 is never returned on failure: the catch always throws, so a value is returned only
    // after the controller call completed.
    int queryID = 0;
    try 
    {
      queryID = 
        myController.addQuery( mySession.nextTransaction(),
            					query, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return queryID;
  }
  
  public void modifyQuery(
        		Query query, 
        		Locale locale
  ) throws 	MxFailedAuthenticationException, MxInvalidTransactionException,
          	InvalidQueryException, InvalidQueryOperationException,  
          	MxUndefinedUserException, UndefinedQueryException
  {
    String METHOD_NAME = "modifyQuery(Query,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    try {
      // There is no return value, so success shows only as the absence of an exception; failures
      // arrive as the controller's declared exceptions or as a closed-session exception.
      myController.modifyQuery( mySession.nextTransaction(),
            					query, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
  }
  
  public DefaultMutableTreeNode runQueryWithTreeResults(int queryId) 
    				throws MxFailedAuthenticationException, 
          					MxInvalidTransactionException,
          					InvalidQueryException, 
          					InvalidQueryOperationException, 
          					MxUndefinedUserException, 
          					UndefinedQueryException
  {
    String METHOD_NAME = "runQueryWithTreeResults(QueryId)";
    DEBUG.enter(METHOD_NAME);
    
    DefaultMutableTreeNode treeNode = null;
    try {
      // Passes null as the callback class, so this overload behaves exactly like
      // runQueryWithTreeResults(queryId, null).
      treeNode = 
        myController.runQueryWithTreeResults( mySession.nextTransaction(),
        									queryId, null );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return treeNode;
  }
  
  public DefaultMutableTreeNode runQueryWithTreeResults(int queryId, String callbackClass) 
    				throws MxFailedAuthenticationException, 
          					MxInvalidTransactionException,
          					InvalidQueryException, 
          					InvalidQueryOperationException, 
          					MxUndefinedUserException, 
          					UndefinedQueryException
  {
    String METHOD_NAME = "runQueryWithTreeResults(QueryId, callbackClass)";
    DEBUG.enter(METHOD_NAME);
    
    DefaultMutableTreeNode treeNode = null;
    try {
      // callbackClass is forwarded as a plain String; this client neither loads nor checks it.
      treeNode = 
        myController.runQueryWithTreeResults( mySession.nextTransaction(),
        									queryId, callbackClass );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return treeNode;
  }
  
  public List getQueryNameList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQueryNameList()";
    DEBUG.enter(METHOD_NAME);
    
    List queryNameList = null;
    try {
      // The raw List comes back exactly as the controller produced it; this code fixes no element
      // type.
      queryNameList = myController.getQueryNameList( mySession.nextTransaction() );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return queryNameList;
  }

  public Map getCriteriaTitleTable(List criteriaNameList, Locale locale)
          	throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getCriteriaTitleTable(List,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    Map titleMap = null;
    try {
      // No copying or checking of criteriaNameList happens here; an empty or null list reaches the
      // controller as passed.
      titleMap = myController.getCriteriaTitleTable(
      		mySession.nextTransaction(), criteriaNameList, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return titleMap;
  }

  public Query getQuery(String queryName)
          	throws MxFailedAuthenticationException, UndefinedQueryException, 
          			MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQuery(String)";
    DEBUG.enter(METHOD_NAME);
    
    Query query = null;
    try {
      // Lookup by name; the int overload further down looks up by id, and both take a fresh
      // transaction per call.
      query = myController.getQuery( mySession.nextTransaction(),queryName );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return query;
  }
  
  public Query getExpandedQuery(String queryName) throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getExpandedQuery(String)";
    DEBUG.enter(METHOD_NAME);
    
    Query query = null;
    try {
      // Calls the controller's separate getExpandedQuery rather than getQuery, so any difference
      // between the two results is decided by the controller.
      query = myController.getExpandedQuery( mySession.nextTransaction(),queryName );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    } 
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return query;
  }

  public Query getExpandedQuery(int queryID)
          throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException 
  {
    String METHOD_NAME = "getExpandedQuery(int)";
    DEBUG.enter(METHOD_NAME);
    
    Query query = null;
    try {
      // Same expanded lookup, keyed by the numeric id instead of the name.
      query = myController.getExpandedQuery( mySession.nextTransaction(),queryID );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return query;
  }

  public Query getQuery(int queryID)
          throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQuery(int)";
    DEBUG.enter(METHOD_NAME);
    
    Query query = null;
    try {
      query = myController.getQuery( mySession.nextTransaction(),queryID );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return query;
  }
  
  public boolean isQueryDeletable(int queryID, Locale locale)
          		throws MxFailedAuthenticationException, 
  					MxInvalidTransactionException, UndefinedQueryException, 
          			InvalidQueryOperationException 
  {
    String METHOD_NAME = "isQueryDeletable(int,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    // The true initializer is always overwritten by the controller's answer; because the catch
    // throws, a failed call never yields a default true.
    boolean isDeletable = true;
    try {
      isDeletable = myController.isQueryDeletable( 
      					mySession.nextTransaction(), queryID, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return isDeletable;
  }

  public void removeQuery(String queryName, Locale locale) 
          throws 	MxFailedAuthenticationException, MxInvalidTransactionException, 
          			UndefinedQueryException, InvalidQueryOperationException  
  {
    String METHOD_NAME = "removeQuery(String,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    try {
      // This method does not call isQueryDeletable first, so any refusal to remove must come from
      // the controller through its declared exceptions.
      myController.removeQuery( 
          mySession.nextTransaction(), 
          queryName, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
  }

  public void removeQuery(int queryID, Locale locale) 
          	throws MxFailedAuthenticationException, UndefinedQueryException, 
          			InvalidQueryOperationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "removeQuery(int,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    try {
      // Removes by id instead of by name; otherwise identical to the overload above.
      myController.removeQuery( 
          mySession.nextTransaction(), 
          queryID, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
  }
  
  public List getQueryList()
          throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQueryList()";
    DEBUG.enter(METHOD_NAME);
    
    List queryList = null;
    try {
      // Returns the controller's query list, distinct from the name list of getQueryNameList;
      // nothing is filtered or cached here.
      queryList = myController.getQueryList( mySession.nextTransaction() );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return queryList;
  }

  public List executeQuery(String queryName)
          throws MxFailedAuthenticationException, MxInvalidTransactionException,UndefinedQueryException
  {
    String METHOD_NAME = "executeQuery(String)";
    DEBUG.enter(METHOD_NAME);
    
    List queryResults = null;
    try {
      // Executes the query chosen by name and returns the controller's result as a flat List,
      // unlike the tree returned by runQueryWithTreeResults.
      queryResults = myController.executeQuery( mySession.nextTransaction(), queryName );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return queryResults;
  }
  
  public CriteriaDataObjectFactory getCriteriaFactory() 
          	throws MxFailedAuthenticationException,MxInvalidTransactionException
  {
    String METHOD_NAME = "getCriteriaFactory()";
    DEBUG.enter(METHOD_NAME);
    
    CriteriaDataObjectFactory factory = null;
    try 
    {
      // Nothing is cached, so every call costs a controller call and a new transaction value;
      // callers that need the factory repeatedly should keep the returned object.
      factory = myController.getCriteriaFactory(mySession.nextTransaction());
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return factory;
  }
  
  public CriteriaDataObject setCriteriaValueSelectionTree(
          					CriteriaDataObject criteriaObject, Locale locale)
          		throws 	MxFailedAuthenticationException, 
  						MxInvalidTransactionException
  {
    String METHOD_NAME = "setCriteriaValueSelectionTree(CriteriaDataObject,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    try 
    {
    // The controller's returned object replaces the parameter and is what this method returns, so
    // callers must use the return value; whether the passed argument itself changes is up to the
    // controller.
    criteriaObject = 
        myController.setCriteriaValueSelectionTree(
            				mySession.nextTransaction(), criteriaObject, locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return criteriaObject;
  }
  
  public List getQueryCategoryList()
      		throws MxFailedAuthenticationException, MxInvalidTransactionException
  {
    String METHOD_NAME = "getQueryCategoryList()";
    DEBUG.enter(METHOD_NAME);
    
    List categoryList = null;
    try 
    {
      // getQueryCategoryList and getCategoryObjectList reach different controller methods; this
      // client adds nothing to either list.
      categoryList = myController.getQueryCategoryList( mySession.nextTransaction() );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return categoryList;
  }
  
  public List getCategoryObjectList()
          throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getCategoryObjectList()";
    DEBUG.enter(METHOD_NAME);
    
    List categoryList = null;
    try 
    {
      categoryList = 
        myController.getCategoryObjectList( mySession.nextTransaction() );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return categoryList;
  }
  
  public Map getQueryCategoryMapByType(
      								String 	categoryType, 
                                    Locale	locale, 
                                    boolean publicFlag
  ) throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQueryCategoryMapByType(String,Locale)";
    DEBUG.enter(METHOD_NAME);
    
    Map categoryMap = null;
    try 
    {
      // All three filters, including publicFlag, are forwarded after the transaction value in the
      // order the controller declares.
      categoryMap = 
        myController.getQueryCategoryMapByType( 
            					mySession.nextTransaction(), categoryType, locale, publicFlag );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }
    
    return categoryMap;
  }
  
  public Map getOperationModeMap(Locale locale) 
          throws MxFailedAuthenticationException, MxInvalidTransactionException
  {
    String METHOD_NAME = "getOperationModeMap(Locale)";
    DEBUG.enter(METHOD_NAME);

    Map operationModeMap = null;
    try 
    {
      // The locale is the only input besides the transaction; the Map is returned exactly as the
      // controller built it.
      operationModeMap = 
        myController.getOperationModeMap( mySession.nextTransaction(), locale );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }

    return operationModeMap;

  }
  
  public Map runBannerQuery(int bannerStatusType, int queryId)
      		throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "runBannerQuery(int, int)";
    DEBUG.enter(METHOD_NAME);

    Map operationModeMap = null;
    try 
    {
      // Both ints are forwarded unchanged after the transaction value; this client enforces no
      // range on either.
      operationModeMap = 
        myController.runBannerQuery( 
            mySession.nextTransaction(), bannerStatusType, queryId );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }

    return operationModeMap;
  }
  
  public int createHotLinkQuery(int severity, int bannerStatusType,int srcQueryId)
          throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "createHotLinkQuery(int, int, int)";
    DEBUG.enter(METHOD_NAME);

    int queryId = 0;
    try 
    {
      // Returns the int the controller produces for the query it creates from these three values;
      // 0 is only the pre-call value and is never returned after a failure.
      queryId = 
        myController.createHotLinkQuery( 
            mySession.nextTransaction(), 
            severity, bannerStatusType, srcQueryId );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }

    return queryId;
  }
  
  public int createOverviewHotLinkQuery(int severityOrStatus,
                                        int overviewStatusType,
                                        boolean isDeviceType)
      		throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "createOverviewHotLinkQuery(int, int, boolean)";
    DEBUG.enter(METHOD_NAME);

    int queryId = 0;
    try 
    {
      // isDeviceType is forwarded as given; this client does not interpret severityOrStatus or
      // overviewStatusType.
      queryId = myController.createOverviewHotLinkQuery( 
          mySession.nextTransaction(), 
          severityOrStatus, overviewStatusType, isDeviceType );
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }

    return queryId;
  }
  
  public String getQueryCategoryDisplayName(String categoryName)
      		throws MxFailedAuthenticationException, MxInvalidTransactionException 
  {
    String METHOD_NAME = "getQueryCategoryDisplayName(String)";
    DEBUG.enter(METHOD_NAME);

    String categoryDisplayName = null;
    try 
    {
      // Returns whatever String the controller reports for categoryName, including null if the
      // controller returns null.
      categoryDisplayName = 
        myController.getQueryCategoryDisplayName(
        		mySession.nextTransaction(), categoryName 
        ); 
    } 
    catch ( RemoteException e ) 
    {
      DEBUG.exception(e);
      throw new MxSessionClosedException();
    }
    finally 
    {
      DEBUG.exit(METHOD_NAME);
    }

    return categoryDisplayName;
  }
}
