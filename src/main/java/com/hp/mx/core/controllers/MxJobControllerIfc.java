/*
 * Declares the remote operations for jobs: setting and reading a web-launch handler, fetching jobs
 * and their state by a String job ID, reading per-target status and output, listing job IDs (all
 * at once or filtered by time, user, node or task), and cancelling or deleting jobs. Every one of
 * the eighteen methods takes an MxTransaction first and declares MxInvalidTransactionException and
 * RemoteException. Callers must therefore handle both a rejected transaction and a failed remote
 * call.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface MxJobControllerIfc
	extends	MxControllerIfc
{
	/**
	 * This setter and the getter below handle one MxRemoteWebLaunchHandler, and neither declares
	 * any job exception.
	 */
	void	setWebLaunchHandler(	MxTransaction				prmTransaction,
									MxRemoteWebLaunchHandler	prmHandler)
	throws	MxInvalidTransactionException, RemoteException;
	
	MxRemoteWebLaunchHandler	getWebLaunchHandler(MxTransaction prmTransaction)
	throws	MxInvalidTransactionException, RemoteException;
	
	MxJob		getJob(MxTransaction	prmTransaction,
					   String prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException, RemoteException;
			
	MxJob		getJobSmall(MxTransaction	prmTransaction,
							String			prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException, RemoteException;
			
	List	getJobList(MxTransaction	prmTransaction)
	throws	MxInvalidTransactionException, RemoteException;
		
	MxJobState_t	getJobState(MxTransaction	prmTransaction,
								String			prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException, RemoteException;

	boolean		isJobDone(MxTransaction	prmTransaction,
						  String		prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException, RemoteException;

	/**
	 * Each of the three target methods needs both the job ID and the target's MxObjectID, and adds
	 * MxInvalidTargetException and MxUndefinedNodeException to the job-ID failure.
	 */
	MxTargetStatus		getTargetStatusAndOutput(MxTransaction	prmTransaction,
												 String			prmJobID,
												 MxObjectID		prmTargetID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException,
			MxInvalidTargetException,
			MxUndefinedNodeException, RemoteException;
	
	MxTargetStatus		getTargetStatus(MxTransaction	prmTransaction,
										String			prmJobID,
										MxObjectID		prmTargetID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException,
			MxInvalidTargetException,
			MxUndefinedNodeException, RemoteException;
	
	MxTargetOutput		getTargetOutput(MxTransaction	prmTransaction,
										String			prmJobID,
										MxObjectID		prmTargetID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException,
			MxInvalidTargetException,
			MxUndefinedNodeException, RemoteException;
			
	List	getTargetStatusList(MxTransaction	prmTransaction,
								String			prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException, RemoteException;
	
	List	getJobIDList(MxTransaction	prmTransaction)
	throws	MxInvalidTransactionException, RemoteException;
	
	/**
	 * Filters by Date alone and adds no exception; the filters below each add their own:
	 * MxUndefinedUserException with MxObjectPersistenceException, MxUndefinedNodeException, or
	 * UndefinedTaskException.
	 */
	List	getJobIDListSince(MxTransaction	prmTransaction,
							  Date			prmTime)
	throws	MxInvalidTransactionException, RemoteException;
	
	List	getJobIDListForUser(MxTransaction	prmTransaction,
								MxUserName		prmUserName)
	throws	MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedUserException, RemoteException;
	
	List	getJobIDListForNode(MxTransaction	prmTransaction,
								MxObjectID		prmNodeID)
	throws	MxInvalidTransactionException,
			MxUndefinedNodeException, RemoteException;
	
	List	getJobIDListForTask(MxTransaction	prmTransaction,
								MxObjectID		prmTaskID)
	throws	MxInvalidTransactionException,
			UndefinedTaskException, RemoteException;

	/**
	 * Besides the job ID it takes a caller-supplied boolean, and it is the only method here that
	 * declares MxFailedAuthenticationException.
	 */
	void	cancelJob(MxTransaction	prmTransaction,
					  String		prmJobID,
					  boolean       prmClientApproved)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException,
			MxFailedAuthenticationException, RemoteException;
			
	/**
	 * The only method here that declares MxPersistentDataException.
	 */
	void	deleteJob(MxTransaction	prmTransaction,
					  String		prmJobID)
	throws	MxInvalidTransactionException,
			MxInvalidJobIDException,
			MxPersistentDataException, RemoteException;
} // interface MxJobControllerIfc
