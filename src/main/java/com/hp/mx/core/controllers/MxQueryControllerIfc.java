/*
 * Declares the remote query-management operations: adding categories; adding, changing, reading,
 * deleting and running queries; and building data for user-interface controls such as criteria
 * selection trees, category maps and operation-mode maps. Every method takes an MxTransaction
 * first and declares RemoteException, so it is called through RMI. Many operations come in two
 * overloads, one addressing a query by name as a String and one by numeric ID as an int. Tree
 * results come back as Swing DefaultMutableTreeNode objects, and most collections come back as raw
 * List or Map.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An implementing class must provide every method declared here as well as those inherited from
 * MxControllerIfc.
 */
public interface MxQueryControllerIfc extends MxControllerIfc
{
  /*********************
   * Category Controls *
   *********************/
  String addCategory(MxTransaction aTransaction, String categoryName, String categoryType, Locale locale, boolean hidden)
    throws MxInvalidTransactionException, InvalidCategoryException, RemoteException;

  /**
   * This form takes a whole CategoryValue instead of a separate name, type and hidden flag, and it
   * also declares MxUndefinedUserException.
   */
  String addCategory(MxTransaction aTransaction, CategoryValue categoryObject, Locale locale)
    throws MxInvalidTransactionException, InvalidCategoryException, MxUndefinedUserException, RemoteException;

  /******************
   * Query Controls *
   ******************/
  int addQuery(MxTransaction aTransaction, Query queryObject, Locale locale)
    throws MxInvalidTransactionException, DuplicateQueryException, MxUndefinedUserException,
	   UndefinedCategoryException, InvalidQueryException, RemoteException;

  /**
   * addQuery returns an int and declares DuplicateQueryException and UndefinedCategoryException.
   * modifyQuery returns nothing and instead declares UndefinedQueryException and
   * InvalidQueryOperationException.
   */
  void modifyQuery(MxTransaction aTransaction, Query queryObject, Locale locale)
    throws MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException,
	   UndefinedQueryException, MxUndefinedUserException, RemoteException;

  /**
   * Runs a stored query chosen by ID and returns its results as a Swing tree instead of a list.
   */
  DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction aTransaction, int queryID)
    throws MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException,
	   UndefinedQueryException, MxUndefinedUserException, RemoteException;
  
  /**
   * Adds a resultCategory String to the query ID; the declared exceptions match the two-argument
   * form.
   */
  DefaultMutableTreeNode runQueryWithTreeResults(MxTransaction aTransaction, int queryID, String resultCategory)
    throws MxInvalidTransactionException, InvalidQueryException, InvalidQueryOperationException, 
	   UndefinedQueryException, MxUndefinedUserException, RemoteException;

  /**
   * Takes only the transaction; the raw List result does not fix its element type.
   */
  List getQueryNameList(MxTransaction aTransaction)
    throws MxInvalidTransactionException, RemoteException;

  /**
   * Takes a list of criteria names and a Locale and returns a raw Map, so the signature does not
   * type the keys or values.
   */
  Map getCriteriaTitleTable(MxTransaction aTransaction, List criteriaNameList, Locale locale)
    throws MxInvalidTransactionException, RemoteException;

  /**
   * getQuery and getExpandedQuery each come in a name form and an ID form, and all four declare
   * UndefinedQueryException.
   */
  Query getQuery(MxTransaction aTransaction, String queryName)
    throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
  
  Query getExpandedQuery(MxTransaction aTransaction, String queryName)
  throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
  
  Query getExpandedQuery(MxTransaction aTransaction, int queryID)
  throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;

  Query getQuery(MxTransaction aTransaction, int queryID)
    throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;
  
  /**
   * Lets a caller check a query by ID before calling removeQuery; it declares the same
   * InvalidQueryOperationException and UndefinedQueryException that removeQuery does.
   */
  boolean isQueryDeletable(MxTransaction aTransaction, int queryID, Locale locale)
    throws MxInvalidTransactionException, InvalidQueryOperationException,
	   UndefinedQueryException, RemoteException;

  /**
   * Removal works by name or by ID; both forms take a Locale and declare the same exceptions.
   */
  void removeQuery(MxTransaction aTransaction, String queryName, Locale locale)
    throws MxInvalidTransactionException, UndefinedQueryException, InvalidQueryOperationException, RemoteException;

  void removeQuery(MxTransaction aTransaction, int queryID, Locale locale)
    throws MxInvalidTransactionException, UndefinedQueryException, InvalidQueryOperationException, RemoteException;

  List getQueryList(MxTransaction aTransaction)
    throws MxInvalidTransactionException, RemoteException;

  /**
   * executeQuery runs a query chosen by name and returns a List, whereas runQueryWithTreeResults
   * runs one chosen by ID and returns a tree.
   */
  List executeQuery(MxTransaction aTransaction, String queryName)
    throws MxInvalidTransactionException, UndefinedQueryException, RemoteException;

  /****************************
   * Query Criteria Data Help *
   ****************************/
  CriteriaDataObjectFactory getCriteriaFactory(MxTransaction aTransaction)
    throws MxInvalidTransactionException, RemoteException;
  
  /**
   * The result comes back as the return value, and the signature does not promise that
   * criteriaDataObject itself is updated, so callers should use the returned object.
   */
  CriteriaDataObject setCriteriaValueSelectionTree(MxTransaction aTransaction, CriteriaDataObject criteriaDataObject, Locale locale)
    throws MxInvalidTransactionException, RemoteException;

  /*****************************
   * Category Tree Data Helper *
   *****************************/
  List getQueryCategoryList   (MxTransaction aTransaction)
    throws MxInvalidTransactionException, RemoteException;

  /**
   * getQueryCategoryList and getCategoryObjectList take only the transaction, while
   * getQueryCategoryMapByType also takes a categoryType String, a Locale and an allOpen flag.
   */
  List getCategoryObjectList  (MxTransaction aTransaction)
    throws MxInvalidTransactionException, RemoteException;

  Map getQueryCategoryMapByType(MxTransaction aTransaction, String categoryType, Locale locale, boolean allOpen)
    throws MxInvalidTransactionException, RemoteException;


  /*******************************************
   * Data Helper for user interface controls *
   *******************************************/
  Map getOperationModeMap     (MxTransaction aTransaction, Locale locale)
    throws MxInvalidTransactionException, RemoteException;



  /******************************************
   * Convenience functions and specialities *
   ******************************************/
  Map runBannerQuery(MxTransaction aTransaction, int bannerID, int instanceID)
    throws MxInvalidTransactionException, RemoteException;

  /* Returns the identifier of the new query to accomplish the HotLink request. */
  int createHotLinkQuery(MxTransaction aTransaction, int instanceID, int cfgItemID, int hotlinkID)
    throws MxInvalidTransactionException, RemoteException;
  
  /* Returns the identifier of the new query to accomplish the HotLink request. */
  int createOverviewHotLinkQuery(MxTransaction aTransaction, int instanceID, int cfgItemID, boolean isArtifact)
    throws MxInvalidTransactionException, RemoteException;

  /**
   * Takes a logical name and returns a String; unlike the category map helper above, it takes no
   * Locale.
   */
  String getQueryCategoryDisplayName(MxTransaction aTransaction, String logicalName)
    throws MxInvalidTransactionException, RemoteException;
}
