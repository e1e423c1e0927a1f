package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

/**
 * MxInventoryControllerIfc is the remote interface for node snapshot
 * retrieval and snapshot comparison operations.
 */

public interface MxInventoryControllerIfc extends MxControllerIfc {

    /**
     * Get back a list of snapshot for a node ID and Name
     * @param theTransaction MxTransaction object
     * @param nodeLUID long object
     * @param nodeName String object
     * @return List object with the node snapshot information
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public List getNodeSnapshots (
        MxTransaction theTransaction,
        long nodeLUID,
        String nodeName
     ) throws RemoteException;
    
    /**
     * Get back a list of snapshot for a given resource
     * @param theTransaction MxTransaction object
     * @param theObjID MxObjectID object
     * @return List object with the node snapshot information
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public List getNodeSnapshots (
        MxTransaction theTransaction,
        MxObjectID theObjID
    ) throws RemoteException;
    
    /**
     * Get back detail of a snapshot for a resource ID and snapshot ID and description
     * @param theTransaction MxTransaction object
     * @param nodeLUID long object
     * @param nodeName String object
     * @param snapshotID long object
     * @return MxNodeSnapshot object with the given params
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public MxNodeSnapshot getNodeSnapshot (
        MxTransaction theTransaction,
        long nodeLUID,
        String nodeName, 
        long snapshotID
     ) throws RemoteException;
    
    /**
     * Get the supported categories for a specified snapshot.
     * @param theTransaction transaction
     * @param osType A String represents the OS type.
     * @return List of MxCategoryRef objects
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public List getComparableCategory (
        MxTransaction theTransaction,
        String osType
    ) throws RemoteException;
    
    /**
     * Get the OS type of the nodes
     * @param theTransaction transaction
     * @param theNodes List of nodes
     * @return String object with name of the OS
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public String getNodesOsType (
        MxTransaction theTransaction,
        List theNodes
    ) throws RemoteException;

    /**
     * Compare the snapshots of the specified categories.
     * @param theTransaction  transaction
     * @param theCategories   list of categories
     * @param theSnapshots    list of snapshots
     * @param osType          String representing os
     * @param baseLine        index of the element that is used as the base line
     * @param theLocale       the Locale object chosen by user
     * @param sessionID       the id of the session
     * @return boolean        true if forking out a thread from 
     *                        diff-report generating
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public boolean compareSnapshots(
       MxTransaction theTransaction,
       List theCategories,
       List theSnapshots,
       String osType,
       int baseLine,
       Locale theLocale,
       int sessionID) throws RemoteException;
    
    /**
     * Determine whether the diff report generation is done.
     * @param theTransaction transaction
     * @param sessionID      the id of session.
     * @return boolean       true if the diff report generation is done, or false.
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public boolean isDiffReportDone(MxTransaction theTransaction, int sessionID) 
        throws RemoteException;
    
    /**
     * Get the report status.
     * @param theTransaction transaction
     * @param sessionID      the id of the session.
     * @return String        the status of diff report generator.
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public String getDiffReportStatus(MxTransaction theTransaction, 
        int sessionID) throws RemoteException;
    
    /**
     * Get the diff report generating time in millisecond.
     * @param theTransaction transaction
     * @param sessionID      the id of the session.
     * @return long          the time of generating.
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public long getDiffReportTime(MxTransaction theTransaction, 
        int sessionID) throws RemoteException;
    
    /**
     * Remove the generated diff report files.
     * @param sessionID the id of the session.
     * @exception RemoteException - Thrown if there is a communication problem
     */
    public void removeReports(int sessionID) throws RemoteException;
}
