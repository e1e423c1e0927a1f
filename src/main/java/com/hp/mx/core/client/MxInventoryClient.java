package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.List;
import java.util.Locale;

/**
 * Snapshot retrieval and comparison-report operations. List element types are not declared, so
 * callers must cast.
 */
public interface MxInventoryClient extends MxClient {

  /**
   * Return a list of the latest node snapshots for this category or
   * an empty list if there are none
   *
   * @throws MxFailedAuthenticationException Immediate authentication failure
   * @throws MxInvalidTransactionException   Fatal MX exception
   */
  public List getNodeSnapshots(long simTypeId, String category) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * Return a list of snapshots for this collection or
   * an empty list if there are none
   */
  public List getNodeSnapshots(MxObjectID collectionId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * @return a specific snapshot report or NULL
   */
  public MxNodeSnapshot getNodeSnapshot(long simTypeId, String nodeName,
                                        long snapshotId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * @return a list of comparable properties or NULL
   */
  public List getComparableCategory(String category) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * Get the OS type of the specified nodes.
   */
  public String getNodesOsType(List nodes) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * Compare two collections of snapshots
   * <p>
   * @param snapshotsA A list of nodes of type MxNodeSnapshot
   * @param snapshotsB A list of nodes of type MxNodeSnapshot
   * @param reportName Name of comparison report
   * @param reportType Type of comparison (e.g. snapshot vs snapshot) of type
   * MxNodeComparisonTree.SNAPSHOT_TO_SNAPSHOT
   * @param flags Options of type MxNodeComparisonTree
   * <br>USE_CACHED_PROPERTIES 1 - use cached properties
   * <br>SNAPSHOT_NAME_IN_RESIDUE_LIST 2 - include snapshot name in residue
   * <br>COMPARE_ALL_BY_TYPE 4 - find all matching nodes above matching by
   * name
   *
   * @return TRUE if success
   */
  public boolean compareSnapshots(List snapshotsA, List snapshotsB,
                                  String reportName, int reportType,
                                  Locale locale, int flags) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * The methods below take an int compRequestId identifying a comparison request. compareSnapshots
   * itself returns only a boolean.
   */
  public boolean isDiffReportDone(int compRequestId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * Status text for the comparison request, as reported by the implementation.
   */
  public String getDiffReportStatus(int compRequestId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * A time value for the report, as a long. Units are defined by the implementation.
   */
  public long getDiffReportTime(int compRequestId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


  /**
   * Discards the reports for compRequestId. After this call the status queries above cannot be
   * expected to find it.
   */
  public void removeReports(int compRequestId) throws
      MxInvalidTransactionException, MxFailedAuthenticationException;


}
