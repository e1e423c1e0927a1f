package com.hp.mx.core.client;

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

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This interface is the client API for the QueryManager subsystem.
 * 
 * A client can request that a query be executed using internal query definitions or
 * create his own query definition that may include defining new criteria
 * value selection trees for them.
 * 
 * A client can request a query and at the conclusion of that query the data returned
 * is sent back in objectIDs or CriteriaDataObjects.
 *  
 */
public interface MxQueryClient extends MxClient {

	/**
	 * Adds a new query Category to the query manager.
	 * 
	 * @param String categoryName
	 * @param String parentCategory
	 * @param Locale locale
	 * @param boolean addWithCategory specifies whether to instantiate the category value
	 *   with the category.
	 * @throws MxFailedAuthenticationException - if the user either timed out or another process terminated the session
	 * @throws MxInvalidTransactionException - if the transaction ID is invalid
	 * @throws InvalidCategoryException - If the category passed to this method is invalid in some way
	 * @return String
	 */
	String addCategory(String categoryName, String parentCategory, Locale locale, boolean addWithCategory) throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidCategoryException;

	/**
	 * Adds a new query Category to the query manager.
	 * 
	 * @param CategoryValue category object to persist.
	 * @param Locale locale
	 * @throws MxUndefinedUserException - The user ID provided is not valid
	 * @throws InvalidCategoryException - If the category passed to this method is invalid in some way
	 * @throws MxFailedAuthenticationException - if the user either timed out or another process terminated the session
	 * @throws MxInvalidTransactionException - if the transaction ID is invalid
	 * @return String - The name of the category.
	 */
	String addCategory(CategoryValue category, Locale locale) throws MxUndefinedUserException, InvalidCategoryException, MxFailedAuthenticationException, MxInvalidTransactionException;  
	
	/**
	 * This method adds the given query definition to the query manager's repository
	 * 
	 * @param Query
	 * @param Locale
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedUserException
	 * @throws DuplicateQueryException
	 * @throws UndefinedCategoryException
	 * @throws InvalidQueryException
	 * @return int Query ID
	 */
	int addQuery(Query query, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxUndefinedUserException, DuplicateQueryException, UndefinedCategoryException, InvalidQueryException;
	
	/**
	 * This method modifies a query definition in place in the query manager's repository
	 * 
	 * @param Query
	 * @param Locale
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws InvalidQueryException
	 * @throws InvalidQueryOperationException
	 * @throws MxUndefinedUserException
	 * @throws UndefinedQueryException
	 * @return void
	 */
	void modifyQuery(Query query, Locale locale) throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, UndefinedQueryException;
	
	/**
	 * This method runs a query and returns a tree populated with root, category and Query nodes.
	 * 
	 * @param int queryID
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws InvalidQueryException
	 * @throws InvalidQueryOperationException
	 * @throws MxUndefinedUserException
	 * @throws UndefinedQueryException
	 * @return DefaultMutableTreeNode
	 */
	DefaultMutableTreeNode runQueryWithTreeResults(int queryID) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, UndefinedQueryException;

	/**
	 * This method runs a query and returns a tree populated with root, category and Query nodes.
	 * 
	 * @param int queryID
	 * @param String view
	 * @return DefaultMutableTreeNode
	 * @throws InvalidQueryException
	 * @throws InvalidQueryOperationException
	 * @throws MxFailedAuthenticationException
	 * @throws MxUndefinedUserException
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedQueryException
	 */
	DefaultMutableTreeNode runQueryWithTreeResults(int queryID, String view) 
	throws MxFailedAuthenticationException, MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, MxUndefinedUserException, UndefinedQueryException;
    
	/**
	 * This method will return a list of query names in the manager repository.
	 * 
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	List getQueryNameList() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	
	/**
	 * This method will return a map containing the categories defined in the ontology and 
	 * their translations.
	 * 
	 * @param List criteriaNames
	 * @param Locale locale
	 * @return Map
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	Map getCriteriaTitleTable(List criteriaNames, Locale locale) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/**
	 * This method will get the query given by the input name parameter
	 * 
	 * @param String name
	 * @return Query
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedQueryException
	 * @throws MxInvalidTransactionException
	 */
	Query getQuery(String name) 
		throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;
	
	/**
	 * This method returns the expanded Query with the lookup values for the given query name
	 * denoted by the input name attribute.
	 * 
	 * @param String name
	 * @return Query
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedQueryException
	 * @throws MxInvalidTransactionException
	 */
	Query getExpandedQuery(String name) 
		throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;
	
	
	/**
	 * Returns the expanded Query for the given query ID.
	 * 
	 * @param int queryID
	 * @return Query
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedQueryException
	 */
	Query getExpandedQuery(int queryID) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException; 

	/**
	 * Returns the Query for the given query ID.
	 * 
	 * @param int queryID
	 * @return Query
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedQueryException
	 * @throws MxInvalidTransactionException
	 */
	Query getQuery(int queryID) 
		throws MxFailedAuthenticationException, UndefinedQueryException, MxInvalidTransactionException;
	
	
	/**
	 * This method will determine if a query with the given input queryID parameter can be removed
	 * from the query manager repository.
	 * 
	 * @param int queryID
	 * @param Locale locale
	 * @return boolean
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedQueryException
	 * @throws InvalidQueryOperationException
	 */
	boolean isQueryDeletable(int queryID, Locale locale) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException, InvalidQueryOperationException;

	/**
	 * This method will remove the query with the given input name parameter from the query manager
	 * repository.
	 * 
	 * @param String name
	 * @param Locale locale 
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedQueryException
	 * @throws InvalidQueryOperationException
	 */
	void removeQuery(String name, Locale locale) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException, InvalidQueryOperationException;
	
	/**
	 * This method will remove the query with the given input queryID parameter from the query manager
	 * repository.
	 * 
	 * @param int queryID
	 * @param Locale locale 
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedQueryException
	 * @throws InvalidQueryOperationException
	 * @throws MxInvalidTransactionException
	 */
	void removeQuery(int queryID, Locale locale)
		throws MxFailedAuthenticationException, UndefinedQueryException, InvalidQueryOperationException, MxInvalidTransactionException;
	
	/**
	 * This method will return a list of queries from the query manager repository.
	 * 
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	List getQueryList() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * This method will execute a query with the given input name parameter against the mx
	 * core.
	 * 
	 * @param String name
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws UndefinedQueryException
	 */
	List executeQuery(String name) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException, UndefinedQueryException;

	
	
	/**
	 * Returns the factory used to build criteria data objects.
	 * 
	 * @return CriteriaDataObjectFactory
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	CriteriaDataObjectFactory getCriteriaFactory() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * Returns the given criteria with its value selection tree set for the locale.
	 * 
	 * @param CriteriaDataObject criteria
	 * @param Locale locale
	 * @return CriteriaDataObject
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	CriteriaDataObject setCriteriaValueSelectionTree(CriteriaDataObject criteria, Locale locale) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	
	/**
	 * Get the query categories that are set to be viewed.
	 * 
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public List getQueryCategoryList() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/**
	 * Get the query low level categories that are set to be viewed,
	 * this skips .User and #System as they are server defaults.
	 * Only returns the lowest level of the tree. 
	 * 
	 * @return List
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public List getCategoryObjectList() 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/**
	 * Returns the list of queries results in a table keyed by the type defined 
	 * in the query.
	 * 
	 * @param String token
	 * @param Locale locale
	 * @param boolean filterProxy
	 * @return Map
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public Map getQueryCategoryMapByType(String token, Locale locale, boolean filterProxy) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * Returns the operation modes for the given locale.
	 * 
	 * @param Locale locale
	 * @return Map
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public Map getOperationModeMap(Locale locale) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * Runs the banner query for the given mode and layout.
	 * 
	 * @param int mode
	 * @param int layout
	 * @return Map
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public Map runBannerQuery(int mode, int layout) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	 * 
	 * @param int sourceCriteriaId
	 * @param int targetCriteriaId
	 * @param int hotlinkIndex
	 * @return int
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public int createHotLinkQuery(int sourceCriteriaId, int targetCriteriaId, int hotlinkIndex) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/**
	 * 
	 * @param int sourceCategoryID
	 * @param int targetCategoryID
	 * @param boolean showAll
	 * @return int
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public int createOverviewHotLinkQuery(int sourceCategoryID, int targetCategoryID, boolean showAll)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	/**
	 * Looks up the CategoryID for the given name and returns the value
	 * from the selected locale's resource bundle.
	 * 
	 * @param String categoryName
	 * @return String
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 */
	public String getQueryCategoryDisplayName(String categoryName) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException;
	
	
}
