/*
 * Controls creation, change, deletion and lookup of WMI proxy objects held by MxWMIProxyManager,
 * checking each caller's session transaction through MxSessionManager before it touches the
 * manager. The write methods pass SECURITY_MODIFICATION_PRIVILEGE to verifyTransaction, while the
 * transactional lookups pass a null privilege; getWMIProxy(long), getWMIProxyList() and
 * getGUIDsForWMIProxyNames skip verification altogether. Most transactional methods follow one
 * sequence: verify parameters, build an MxLog record, verify the transaction, stamp the proxy with
 * the transaction and user, call the manager, then log the outcome and refresh the session with
 * updateSession. In those methods each caught exception is written to the log with logFailedResult
 * and rethrown unchanged. One lazily created instance is shared, and it registers itself as a
 * listener on the manager.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyManager;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * the Mx Core MxWMIProxyController provides access to mxCore WMIProxy objects.
 *
 */
public class MxWMIProxyController 
    extends MxController
{

    /**
     * Name under which this class's debug output is traced.
     */
    private static final String TRACER_NAME = "MxWMIProxyController";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Shared instance, assigned only inside the synchronized getDefaultController.
     */
    private static MxWMIProxyController ourController;

    /**
     * Store that owns the proxy objects; every read, add, modify, delete and listing goes through
     * it.
     */
    private MxWMIProxyManager myManager;

    /**
     * Verifies transactions and privileges, and has updateSession called on it after a call goes
     * through.
     */
    private MxSessionManager mySessionManager;

    private MxAuthController myAuthController;
    
    /**
     * Private so that instances come only from getDefaultController. An
     * MxObjectPersistenceException raised during setup propagates to that caller and no instance
     * is kept.
     */
    private MxWMIProxyController()
    throws MxObjectPersistenceException
    {
	final String METHOD_NAME = "MxWMIProxyController()";
	DEBUG.enter(METHOD_NAME);
	
	mySessionManager = MxSessionManager.getDefaultManager();
	myManager = MxWMIProxyManager.getDefaultManager();
	// Subscribe to MxWMIProxy change notifications
	myManager.addListener(this);
	DEBUG.exit(METHOD_NAME);
    }


    /**
     * Synchronized so that concurrent first callers build only one controller and register only
     * one listener. If construction throws, ourController stays null and the next call tries
     * again.
     */
    public static synchronized
	MxWMIProxyController
        getDefaultController()
    throws MxObjectPersistenceException
    {
	if (null == ourController) {
	    ourController = new MxWMIProxyController();
	}
	return ourController;
    }


    /**
     * Stores a new proxy for a caller holding the security modification privilege. The privilege
     * check runs before the object is stamped, so a rejected transaction leaves wmiproxyObject
     * unchanged. On success the same user log string goes into both createdBy and modifiedBy.
     */
    public void
	addWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxyObject)
    throws MxInvalidTransactionException,
	   MxDuplicateWMIProxyException,
	   MxInvalidWMIProxyOperationException,
	   MxObjectPersistenceException
    {
	final String METHOD_NAME = "addWMIProxy(MxTransaction, MxWMIProxy)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(wmiproxyObject, METHOD_NAME, 1,
			"com.hp.mx.core.wmiproxymanager.MxWMIProxy");

	DEBUG.log("Adding WMIProxy: " + wmiproxyObject.getWmiProxyIP());

	// The session user ID is taken before verification so it is ready for stamping and logging.
	// The log record keeps its default fields until verification passes, and only then gets the
	// user and target.
	MxObjectID sessionUserID = transaction.getSessionUserID();
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD,
						 MxLogType_t.MX_WMI_PROXY);
	try {
	    mySessionManager.verifyTransaction
		(transaction,
		 MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
	    logObject.setUserName(sessionUserID.logString());
	    logObject.setTypeName(wmiproxyObject.getObjectID().logString());
	    wmiproxyObject.setCreatedBy(sessionUserID.logString());
	    wmiproxyObject.setModifiedBy(sessionUserID.logString());
	    // The proxy carries the caller's transaction into the manager's add.
	    wmiproxyObject.setTransaction(transaction);
	    myManager.add(wmiproxyObject);
	    // Success is logged and the session refreshed only after add returns; any listed exception
	    // skips both and is logged as a failure instead.
	    logSuccessfulResult(logObject, transaction);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME); 
	    throw e;
	}
	catch(MxDuplicateWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxInvalidWMIProxyOperationException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
    }


    /**
     * Replaces a stored proxy with modifiedWMIProxyObject, matched through its GUID. It needs the
     * same privilege as add.
     */
    public void
	modifyWMIProxy(MxTransaction transaction,
		      MxWMIProxy modifiedWMIProxyObject)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException,
	   MxInvalidWMIProxyException,
	   MxInvalidWMIProxyOperationException,
	   MxDuplicateWMIProxyException,
	   MxObjectPersistenceException
    {
	final String METHOD_NAME = "modifyWMIProxy(MxTransaction, MxWMIProxy)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(modifiedWMIProxyObject, METHOD_NAME, 1,
			"com.hp.mx.core.wmiproxymanager.MxWMIProxy");
	// A proxy without a GUID cannot be matched to a stored one, so it is rejected before the
	// transaction is checked. This path writes only to the debug tracer, not to the MxLog record.
	if (null == modifiedWMIProxyObject.getGUID()) {
	    MxUndefinedWMIProxyException ure =
		new MxUndefinedWMIProxyException("null");
	    DEBUG.exception(ure);
	    DEBUG.exit(METHOD_NAME);
	    throw ure;
	}

	DEBUG.log("Modifying WMIProxy: " + modifiedWMIProxyObject.getWmiProxyIP());

	MxObjectID sessionUserID = transaction.getSessionUserID();
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY,
						 MxLogType_t.MX_WMI_PROXY);
	try {
	    mySessionManager.verifyTransaction
		(transaction,
		 MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
	    logObject.setUserName(sessionUserID.logString());
	    logObject.setTypeName(modifiedWMIProxyObject.getObjectID().logString());
	    // The stored version is read by GUID so the manager gets both the old and the new object.
	    // An unknown GUID raises MxUndefinedWMIProxyException, which is logged as a failure and
	    // rethrown.
	    MxWMIProxy oldWMIProxyObject = myManager.read(new MxObjectID
						    (modifiedWMIProxyObject.getGUID()));
	    // Only modifiedBy is stamped; createdBy is left as the caller supplied it.
	    modifiedWMIProxyObject.setModifiedBy(sessionUserID.logString());
	    modifiedWMIProxyObject.setTransaction(transaction);
	    myManager.modify(oldWMIProxyObject, modifiedWMIProxyObject);
	    // The type name is set again after modify so the log carries the object ID as it reads
	    // once the change is applied.
	    logObject.setTypeName(modifiedWMIProxyObject.getObjectID().logString());
	    logSuccessfulResult(logObject, transaction);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxInvalidWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxInvalidWMIProxyOperationException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxDuplicateWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
    }


    /**
     * Deletes the stored proxy named by wmiproxyID. Unlike add and modify, the log user name comes
     * from the verified MxUser's name and not from the transaction's session user ID.
     */
    public void
	deleteWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException,
	   MxObjectPersistenceException,
	   MxInvalidWMIProxyOperationException
    {
	final String METHOD_NAME =
	    "removeWMIProxy(MxTransaction,MxObjectID,MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(wmiproxyID, METHOD_NAME, 2,
			"com.hp.mx.core.objectmodel.MxObjectID");
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
						 MxLogType_t.MX_WMI_PROXY);
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction,
		 MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
	    logObject.setUserName(sessionUser.getName().toString());
	    logObject.setTypeName(wmiproxyID.logString());
	    // The proxy is read first because the manager deletes by object. An unknown ID fails here,
	    // before anything is deleted.
	    MxWMIProxy wmiProxy = myManager.read(wmiproxyID);
	    wmiProxy.setTransaction(transaction);
	    myManager.delete(wmiProxy);
	}
	catch(MxInvalidWMIProxyOperationException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME); 
	    throw e;
	}
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	// Reached only when no exception escaped the try block, since every catch rethrows.
	logSuccessfulResult(logObject, transaction);
	mySessionManager.updateSession(transaction);
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks that the transaction is valid, with no privilege required, and that wmiproxyID names
     * a stored proxy. An unknown ID is logged as a failure and rethrown.
     */
    public List
	getIDsForWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException,
	   MxObjectPersistenceException
    {
	final String METHOD_NAME = "getIDsForWMIProxy(MxTransaction,MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(wmiproxyID, METHOD_NAME, 1,
			"com.hp.mx.core.objectmodel.MxObjectID");
	List wmiproxyIDList = null;
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction, null);
	    logObject.setUserName(sessionUser.getName().toString());
	    logObject.setTypeName(wmiproxyID.logString());
	    MxWMIProxy wmiProxy = myManager.read(wmiproxyID);
	    MxObjectID wmiproxyObjectID = wmiProxy.getObjectID();
	    MxWMIProxyController controller = 
		MxWMIProxyController.getDefaultController();
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);  
	    throw e;
	} 
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	logSuccessfulResult(logObject, transaction);
	mySessionManager.updateSession(transaction);
	DEBUG.exit(METHOD_NAME);
	return wmiproxyIDList;
    }
    


    /**
     * Deletes by numeric key instead of MxObjectID, otherwise following the same verify, read,
     * stamp and delete order. The log record gets a user name but no type name, so beyond its
     * defaults only the user identifies the entry.
     */
    public void
	deleteWMIProxy(MxTransaction transaction, long wmiproxyID)
    throws MxInvalidTransactionException,
	   MxInvalidWMIProxyOperationException,
	   MxUndefinedObjectException, MxObjectPersistenceException
    {
	final String METHOD_NAME="deleteWMIProxy(MxTransaction,MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	DEBUG.log("Deleting WMIProxy: " + wmiproxyID);

	MxObjectID sessionUserID = transaction.getSessionUserID();
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
						 MxLogType_t.MX_WMI_PROXY);

	try {

	    mySessionManager.verifyTransaction
		(transaction,
		 MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);

	    logObject.setUserName(sessionUserID.logString());

	    // The read must succeed before setTransaction and delete run; a failed read leaves the
	    // store untouched.
	    MxWMIProxy wmiProxy = myManager.read(wmiproxyID);
	    MxObjectID wmiproxyObjectID = wmiProxy.getObjectID();
	    wmiProxy.setTransaction(transaction);
	    myManager.delete(wmiProxy);
        }
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);  
	    throw e;
	} 
	catch(MxInvalidWMIProxyOperationException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxUndefinedObjectException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}

	logSuccessfulResult(logObject, transaction);
	mySessionManager.updateSession(transaction);
	DEBUG.exit(METHOD_NAME);
    }


    /**
     * Deletes an object the caller already holds, skipping the read that the ID-based overloads
     * perform. The object is handed to the manager as given, with the caller's transaction
     * attached.
     */
    public void
	deleteWMIProxy(MxTransaction transaction,
		       MxWMIProxy wmiproxy)
    throws MxInvalidTransactionException,
	   MxInvalidWMIProxyOperationException,
	   MxUndefinedObjectException,
	   MxObjectPersistenceException
    {
	final String METHOD_NAME="deleteWMIProxy(MxTransaction,MxWMIProxy)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			MxTransaction.class.getName());
	verifyParameter(wmiproxy, METHOD_NAME, 1,
			MxWMIProxy.class.getName());
	DEBUG.log("Deleting WMIProxy: " + wmiproxy.toString());

	MxObjectID sessionUserID = transaction.getSessionUserID();
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE,
						 MxLogType_t.MX_WMI_PROXY);

	try {

	    mySessionManager.verifyTransaction
		(transaction,
		 MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);

	    logObject.setUserName(sessionUserID.logString());

	    // The proxy's toString form names the target in both the debug trace and the log record.
	    logObject.setTypeName(wmiproxy.toString());
	    MxObjectID wmiproxyObjectID = wmiproxy.getObjectID();
	    wmiproxy.setTransaction(transaction);
	    myManager.delete(wmiproxy);
        }
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);  
	    throw e;
	} 
	catch(MxInvalidWMIProxyOperationException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxUndefinedObjectException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxObjectPersistenceException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}

	logSuccessfulResult(logObject, transaction);
	mySessionManager.updateSession(transaction);
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Any valid transaction may read, since null is passed as the required privilege. Only
     * failures reach the log; a successful read returns without logSuccessfulResult.
     */
    public MxWMIProxy
	getWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException
    {
	final String METHOD_NAME = "getWMIProxy(MxTransaction, MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(wmiproxyID, METHOD_NAME, 1,
			"com.hp.mx.core.objectmodel.MxObjectID");
	DEBUG.log("Getting WMIProxy: " + wmiproxyID.logString());

	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);

	MxWMIProxy wmiProxyObject;
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction, null);
	    logObject.setUserName(sessionUser.getName().toString());
	    logObject.setTypeName(wmiproxyID.logString());
	    wmiProxyObject = myManager.read(wmiproxyID);
	    // The returned proxy is stamped with the reader's transaction, as proxies handed to the
	    // manager are in the write methods.
	    wmiProxyObject.setTransaction(transaction);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyObject;
    }


    /**
     * Same flow as the MxObjectID overload but looks up by numeric key, and the log record gets no
     * type name.
     */
    public MxWMIProxy
	getWMIProxy(MxTransaction transaction, long wmiproxyID)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException
    {
	final String METHOD_NAME = "getWMIProxy(MxTransaction, wmiproxyID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	DEBUG.log("Getting WMIProxy: " + wmiproxyID);

	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);

	MxWMIProxy wmiProxyObject;
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction, null);
	    logObject.setUserName(sessionUser.getName().toString());
	    wmiProxyObject = myManager.read(wmiproxyID);
	    wmiProxyObject.setTransaction(transaction);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyObject;
    }

    /**
     * Reads by numeric key with no transaction, session check or MxLog record, and does not call
     * setTransaction on the result. An unknown key propagates as MxUndefinedWMIProxyException.
     */
    public MxWMIProxy
	getWMIProxy(long wmiproxyID)
    throws MxUndefinedWMIProxyException
    {
	final String METHOD_NAME = "getWMIProxy(MxTransaction, wmiproxyID)";
	DEBUG.log("Getting WMIProxy: " + wmiproxyID);
	MxWMIProxy wmiProxyObject;
	try {
	    wmiProxyObject = myManager.read(wmiproxyID);
	}
	catch(MxUndefinedWMIProxyException e) {
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyObject;
    }
    

    /**
     * Returns the proxy found by wrapping wmiproxyGUID in an MxObjectID, for any valid
     * transaction. The log type name is the generic WMI proxy type and not the object's ID.
     */
    public
    MxWMIProxy getIDforWMIProxy(MxTransaction transaction, MxGUID wmiproxyGUID)
    throws MxInvalidTransactionException,
	   MxUndefinedWMIProxyException
    {
	final String METHOD_NAME = "getWMIProxy(MxTransaction,GUID)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(transaction, METHOD_NAME, 1,
			"com.hp.mx.core.objectmodel.MxGUID");
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);

	MxWMIProxy wmiProxyObject;
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction, null);
	    logObject.setUserName(sessionUser.getName().toString());
	    logObject.setTypeName(MxLogType_t.MX_WMI_PROXY.toString());
	    // A GUID with no stored proxy surfaces here as MxUndefinedWMIProxyException and is logged
	    // before rethrowing.
	    wmiProxyObject = myManager.read(new MxObjectID(wmiproxyGUID));
	    wmiProxyObject.setTransaction(transaction);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxUndefinedWMIProxyException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyObject;
    }
    
    
    /**
     * Returns the list from listObjects with every element stamped with the caller's transaction;
     * any valid transaction may call it.
     */
    public List
	getWMIProxyList(MxTransaction transaction)
    throws MxInvalidTransactionException
    {	    
	final String METHOD_NAME = "getWMIProxyList(MxTransaction)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);
	List wmiProxyList;
	try {
	    mySessionManager.verifyTransaction(transaction, null);
	    wmiProxyList = myManager.listObjects();
	    // The size is read once; the loop changes only the elements, never the list itself, so the
	    // bound stays correct.
	    int wmiProxyListSize = wmiProxyList.size();
	    for (int i = 0; i < wmiProxyListSize; i++) {
		MxWMIProxy wmiProxy = (MxWMIProxy)wmiProxyList.get(i);
		wmiProxy.setTransaction(transaction);
	    }
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyList;
    }

    /**
     * Returns listObjects without session verification, transaction stamping or logging.
     */
    public List
	getWMIProxyList()
    {
	final String METHOD_NAME = "getWMIProxyList()";
	DEBUG.enter(METHOD_NAME);
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);
	List wmiProxyList = myManager.listObjects();
	DEBUG.exit(METHOD_NAME);
	return wmiProxyList;
    }

    
    /**
     * Answers whether the manager already holds wmiproxyName, for any valid transaction. The
     * answer goes only to the debug tracer, and only a rejected transaction reaches the MxLog
     * record.
     */
    public boolean
	isDefinedWMIProxyName(MxTransaction transaction, 
			     MxWMIProxyName wmiproxyName)
    throws MxInvalidTransactionException
    {
	final String METHOD_NAME =
	    "isDefinedWMIProxyName(MxTransaction, MxWMIProxyName)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	verifyParameter(wmiproxyName, METHOD_NAME, 1,
			"com.hp.mx.core.wmiproxymanager.MxWMIProxyName");

	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);
	boolean answer;
	try {
	    MxUser sessionUser = mySessionManager.verifyTransaction
		(transaction, null);
	    answer = myManager.isDefined(wmiproxyName);
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.log(wmiproxyName.toString() + " defined: " + answer);
	DEBUG.exit(METHOD_NAME);
	return answer;
    }


    /**
     * Returns the manager's object IDs only to users holding TOOL_AUTHORIZATION_PRIVILEGE. For
     * anyone else it returns null and not an empty list, so callers must check for null. The
     * session is refreshed either way.
     */
    public List
	getWMIProxyIDsList(MxTransaction transaction)
    throws MxInvalidTransactionException
    {	    
	final String METHOD_NAME = "getWMIProxyListForSessionUser(MxTransaction)";
	DEBUG.enter(METHOD_NAME);
	verifyParameter(transaction, METHOD_NAME, 0,
			"com.hp.mx.core.daemon.MxTransaction");
	MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST,
						 MxLogType_t.MX_WMI_PROXY);
	List wmiProxyIDList = null;
	try {
	    MxUser sessionUser =
		mySessionManager.verifyTransaction(transaction, null);
	    if ( sessionUser.hasPrivilege
		(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE)) {
		wmiProxyIDList = myManager.listObjectIDs();
		
	    }
	    // Null is counted as zero so the trace line does not throw for users without the
	    // privilege.
	    DEBUG.log("Got " + (wmiProxyIDList == null ? 0 : wmiProxyIDList.size())
		      + " WMIProxy names");
	    mySessionManager.updateSession(transaction);
	}
	catch(MxInvalidTransactionException e) {
	    logFailedResult(logObject, transaction, e, METHOD_NAME);
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyIDList;
    }


    /**
     * Package-private helper with no transaction check that maps each MxWMIProxyName to the GUID
     * of its stored proxy, in the collection's iteration order. Names with no stored proxy are
     * dropped, so for names a, b, c where only b is unknown the result is the GUID of a, then the
     * GUID of c. Elements must be MxWMIProxyName or the cast throws ClassCastException, and a null
     * collection fails at size().
     */
    List
	getGUIDsForWMIProxyNames(Collection wmiproxyNameList)
    {
	final String METHOD_NAME = "getWMIProxyNames()";
	DEBUG.enter(METHOD_NAME);
    	// Presized to the input count, the largest the result can grow to.
    	List wmiProxyGUIDList = new ArrayList(wmiproxyNameList.size());

	// convert potential WMIProxy names to GUIDs
	Iterator iter = wmiproxyNameList.iterator();
	while (iter.hasNext()) {
	    MxWMIProxyName wmiProxyName = (MxWMIProxyName) iter.next();
	    try {
		MxWMIProxy wmiProxy =
		    myManager.read(new MxObjectID(wmiProxyName));
		wmiProxyGUIDList.add(wmiProxy.getGUID());
	    }
	    catch (MxUndefinedWMIProxyException e) {
		// ignore undefined WMIProxies
	    }
	}
	DEBUG.exit(METHOD_NAME);
	return wmiProxyGUIDList;
    }

}
