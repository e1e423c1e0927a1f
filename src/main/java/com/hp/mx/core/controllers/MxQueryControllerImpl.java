package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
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

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxQueryControllerImpl extends UnicastRemoteObject implements MxQueryControllerIfc
{
  private MxQueryController myController = null;

  /**
   * Constructor
   */
  public MxQueryControllerImpl()
    throws MxObjectPersistenceException,
           RemoteException
  {
    myController = MxQueryController.getDefaultController();
  }

  /**
   * Adds a new category to a particular template
   * which is identified by the template name
   *
   * @param transaction
   * @param templateName
   * @param categoryName
   * @param locale
   * @param equality
   * @return String
   * @throws MxInvalidTransactionException
   * @throws InvalidCategoryException
   * @throws RemoteException
   */
  public String addCategory(MxTransaction transaction,
                            String        templateName,
                            String        categoryName,
                            Locale        locale,
                            boolean       equality)
    throws MxInvalidTransactionException,
           InvalidCategoryException,
           RemoteException
  {
    return  (myController.addCategory(transaction,
                                      templateName,
                                      categoryName,
                                      locale,
                                      equality));
  }

  /**
   * Add a Category object value pair
   *
   * @param transaction
   * @param category
   * @param locale
   * @return String
   * @throws MxInvalidTransactionException
   * @throws MxUndefinedUserException
   * @throws InvalidCategoryException
   * @throws RemoteException
   */
  public String addCategory(MxTransaction  transaction,
                            CategoryValue  category,
                            Locale         locale)
    throws MxInvalidTransactionException,
           MxUndefinedUserException,
           InvalidCategoryException,
           RemoteException
  {
    return (myController.addCategory(transaction,category,locale));
  }

  /**
   * Adds a new Query with the specified query name
   *
   * @param transaction
   * @param query
   * @param locale
   * @return int
   * @throws MxInvalidTransactionException
   * @throws DuplicateQueryException
   * @throws MxUndefinedUserException
   * @throws UndefinedCategoryException
   * @throws InvalidQueryException
   * @throws RemoteException
   */
  public int addQuery(MxTransaction  transaction,
                      Query          query,
                      Locale         locale)
    throws MxInvalidTransactionException,
           DuplicateQueryException,
           MxUndefinedUserException,
           UndefinedCategoryException,
           InvalidQueryException,
           RemoteException
  {
    return  (myController.addQuery(transaction,query,locale));
  }

  /**
   * Modify Query.
   *
   * @param transaction
   * @param aQuery
   * @param locale
   * @throws MxInvalidTransactionException
   * @throws InvalidQueryException
   * @throws InvalidQueryOperationException
   * @throws UndefinedQueryException
   * @throws MxUndefinedUserException
   * @throws RemoteException
   */
  public void modifyQuery(MxTransaction transaction, Query aQuery, Locale locale)
   throws  MxInvalidTransactionException,
           InvalidQueryException,
           InvalidQueryOperationException,
           UndefinedQueryException,
           MxUndefinedUserException,
           RemoteException
  {
    myController.modifyQuery(transaction, aQuery, locale);
  }

  /**
   * Executes the query identified by the query ID with the user validation in the
   * transaction and returns the result in the tree data structure.
   *
   * @param transaction
   * @param queryID
   * @return DefaultMutableTreeNode
   * @throws MxInvalidTransactionException
   * @throws InvalidQueryException
   * @throws InvalidQueryOperationException
   * @throws UndefinedQueryException
   * @throws MxUndefinedUserException
   * @throws RemoteException
   */
  synchronized public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,
                                                                     int queryID)
    throws MxInvalidTransactionException,
           InvalidQueryException,
           InvalidQueryOperationException,
           UndefinedQueryException,
           MxUndefinedUserException,
           RemoteException
  {
    return (myController.runQueryWithTreeResults(transaction, queryID));
  }

  /**
   * Executes the query identified by the query ID with the user validation in the
   * transaction and returns the result in the tree data structure.
   *
   * @param transaction
   * @param queryID
   * @param cantainsFilterName
   * @return DefaultMutableTreeNode
   * @throws MxInvalidTransactionException
   * @throws InvalidQueryException
   * @throws InvalidQueryOperationException
   * @throws UndefinedQueryException
   * @throws MxUndefinedUserException
   * @throws RemoteException
   */
  synchronized public DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction transaction,
                                                                     int queryID,
                                                                     String cantainsFilterName)
    throws MxInvalidTransactionException,
           InvalidQueryException,
           InvalidQueryOperationException,
           UndefinedQueryException,
           MxUndefinedUserException,
           RemoteException
  {
    return (myController.runQueryWithTreeResults(transaction, queryID, cantainsFilterName));
  }

  /**
   * Returns a list of stored query names available in the system.
   *
   * @param transaction
   * @return List
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public List getQueryNameList(MxTransaction transaction)
    throws MxInvalidTransactionException,
           RemoteException
   {
    return (myController.getQueryNameList(transaction));
  }

  /**
   * Returns a map whose keys are a list of criteria names and whose values are criteria display names
   * for the given locale.
   *
   * @return Map
   */
  public Map getCriteriaTitleTable(MxTransaction transaction,List criteriaNameList, Locale locale)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return (myController.getCriteriaTitleTable(transaction,criteriaNameList,locale));
  }

  /**
   * Returns the original Query (before it was expanded).
   *
   * @param transaction
   * @param queryName
   * @return Query
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws RemoteException
   */
  public Query getQuery(MxTransaction transaction,
                        String        queryName)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           RemoteException
  {
    return  (myController.getQuery(transaction,queryName));
  }

  /**
   * Returns the named Query with its criteria expanded.
   *
   * @param transaction
   * @param queryName
   * @return Query
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws RemoteException
   */
  public Query getExpandedQuery(MxTransaction transaction,
                                String        queryName)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           RemoteException
  {
    return (myController.getExpandedQuery(transaction,queryName));
  }

  /**
   * Returns the Query with the given ID with its criteria expanded.
   *
   * @param transaction
   * @param queryID
   * @return Query
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws RemoteException
   */
  public Query getExpandedQuery(MxTransaction transaction,
                                int           queryID)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           RemoteException
  {
    return   (myController.getExpandedQuery(transaction,queryID));
  }

  /**
   * Returns the original Query (before it was expanded).
   *
   * @param transaction
   * @param queryID
   * @return Query
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws RemoteException
   */
  public Query getQuery(MxTransaction transaction,
                        int           queryID)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           RemoteException
  {
    return   (myController.getQuery(transaction,queryID));
  }

  /**
   * Returns true if this Query is deletable
   *
   * @param transaction
   * @param queryID
   * @param locale
   * @return boolean
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws InvalidQueryOperationException
   * @throws RemoteException
   */
  public boolean isQueryDeletable(MxTransaction transaction,
                                  int           queryID,
                                  Locale        locale)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           InvalidQueryOperationException,
           RemoteException
  {
    return (myController.isQueryDeletable(transaction,queryID,locale));
  }

  /**
   * Removes a stored Query from the Query repository.
   *
   * @param transaction
   * @param queryName
   * @param locale
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws InvalidQueryOperationException
   * @throws RemoteException
   */
  public void removeQuery(MxTransaction transaction,
                          String        queryName,
                          Locale        locale)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           InvalidQueryOperationException,
           RemoteException
  {
    myController.removeQuery(transaction,queryName,locale);
  }

  /**
   * Removes a stored Query from the Query repository.
   *
   * @param transaction
   * @param queryID
   * @param locale
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws InvalidQueryOperationException
   * @throws RemoteException
   */
  public void removeQuery(MxTransaction transaction,
                          int queryID,
                          Locale locale)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           InvalidQueryOperationException,
           RemoteException
  {
    myController.removeQuery(transaction,queryID,locale);
  }

  /**
   * Get list of stored queries.
   *
   * @param MxTransaction transaction
   * @return List of queries
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public List getQueryList(MxTransaction transaction)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return myController.getQueryList(transaction);
  }

  /**
   * Returns a list of query objects based on the query name that is passed in.
   *
   * @param transaction
   * @param queryName
   * @return List
   * @throws MxInvalidTransactionException
   * @throws UndefinedQueryException
   * @throws RemoteException
   */
  public List executeQuery(MxTransaction transaction,
                           String        queryName)
    throws MxInvalidTransactionException,
           UndefinedQueryException,
           RemoteException
  {
    return (myController.executeQuery(transaction,queryName));
  }

  /**
   * Returns the criteria factory which is contained within the query manager.  This factory contains all of the
   * available criteria which can be used to add to a query.
   *
   * @param transaction
   * @return CriteriaDataObjectFactory
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public CriteriaDataObjectFactory getCriteriaFactory(MxTransaction transaction)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return  (myController.getCriteriaFactory(transaction));
  }

  /**
   * Returns the selection tree that will be used to display available criteria
   * values.
   *
   * @param transaction
   * @param criteriaObject
   * @param locale
   * @return CriteriaDataObject
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public CriteriaDataObject setCriteriaValueSelectionTree(MxTransaction      transaction,
                                                          CriteriaDataObject criteriaObject,
                                                          Locale             locale)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return  (myController.setCriteriaValueSelectionTree(transaction,criteriaObject,locale));
  }

  /**
   * Returns a list of stored query categories.
   *
   * @param transaction
   * @return List
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public List getQueryCategoryList(MxTransaction transaction)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return  (myController.getQueryCategoryList(transaction));
  }

  /**
   * Returns a list of stored query category objects.
   *
   * @param transaction
   * @return List
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public List getCategoryObjectList(MxTransaction transaction)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return  (myController.getCategoryObjectList(transaction));
  }

  /**
   * Returns Map of query categories.
   *
   * @param MxTransaction transaction
   * @param String filterCategory
   * @param Locale locale
   * @param boolean includeUnassignedCategories
   * @return Map of category names
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public Map getQueryCategoryMapByType(MxTransaction transaction,
                                       String filterCategory,
                                       Locale locale,
                                       boolean includeUnassignedCategories)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return (myController.getQueryCategoryMapByType(transaction,filterCategory,locale,includeUnassignedCategories));
  }

  /**
   * Returns Map of operation modes.
   *
   * @param MxTransaction transaction
   * @param Locale locale
   * @return Map of operation modes
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public Map getOperationModeMap(MxTransaction transaction,Locale locale)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return (myController.getOperationModeMap(transaction,locale));
  }

  public Map runBannerQuery(MxTransaction transaction, 
                            int bannerStatusType, 
                            int returnType)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return (myController.runBannerQuery(transaction,
                                        bannerStatusType,
                                        returnType));
  }

  public int createHotLinkQuery(MxTransaction transaction, 
                                int             hotlinkType,
                                int             returnType, 
                                int             srcQueryId)
    throws MxInvalidTransactionException,
           RemoteException
  {
    return (myController.createHotLinkQuery(transaction,
                                            hotlinkType, 
                                            returnType,
                                            srcQueryId));
  }

  /**
   * Adds listener for events from this MxController.
   *
   * @param listener
   * @throws RemoteException
   */
  public void addListener(MxRemoteEventListener listener)
   throws RemoteException
  {
    myController.addListener(listener);
  }

  /**
   * Removes listener from current list.
   *
   * @param listener
   * @throws RemoteException
   */
  public void removeListener(MxRemoteEventListener listener)
   throws RemoteException
  {
    myController.removeListener(listener);
  }

  /**
   * Creates an overview hot link query.
   *
   * @param transaction
   * @param severityOrStatus
   * @param overviewStatusType
   * @param isSeverity
   * @return int
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public int createOverviewHotLinkQuery(MxTransaction  transaction,
                                        int            severityOrStatus,
                                        int            overviewStatusType,
                                        boolean        isSeverity)
    throws MxInvalidTransactionException,
           RemoteException 
  {
    return (myController.createOverviewHotLinkQuery(transaction,severityOrStatus,overviewStatusType,isSeverity));
  }

  /**
   * Given a query category name, this method provides the display name of that
   * query category.
   *
   * @param transaction
   * @param catName
   * @return String
   * @throws MxInvalidTransactionException
   * @throws RemoteException
   */
  public String getQueryCategoryDisplayName(MxTransaction transaction,String catName)
    throws MxInvalidTransactionException,
           RemoteException 
  {
    return (myController.getQueryCategoryDisplayName(transaction,catName));
  }
}
