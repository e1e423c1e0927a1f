/*
 * Serves as the singleton entry point for node (managed device) operations, wrapping MxNodeManager
 * with session checks, audit logging and follow-up side effects. Most transactional methods share
 * one flow: check parameters, build an MxLog, call MxSessionManager.verifyTransaction with the
 * required privilege, delegate to the node manager, log success, then call updateSession; on the
 * exceptions they catch, they log a failed result and rethrow. Add, modify and rename refresh
 * authorization info. Add and modify also keep the disabled-state status records in step through
 * verifyNodeDisabledState, while delete clears groups, collections, authorizations, associations,
 * status, URLs and stored credentials. Key-based lookups build a GUID from the static
 * ourInternalNode template, which exists only after getDefaultController has run. The
 * non-transactional overloads go straight to the managers with no session or audit work.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.authorizationmanager.MxAuthorizationManager;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidCustomAttributeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxFileCreateException;
import com.hp.mx.nodesecurity.MxFileLockTimeOutException;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.xml.MxInvalidNumericAttributeException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Singleton reached only through getDefaultController or getDefaultControllerNoEx, because the
 * constructor is private; the constructor sets the session, node and access-controller references,
 * and initControllerReferences sets the rest right after.
 */
public class MxNodeController
  extends MxController
{
  /**
   * One debug channel shared by every instance and static method; check(level) is used before
   * building costly trace strings.
   */
  private static final DebugSubsystem ourDebugLogger = new DebugSubsystem(MxNodeController.class);
  /**
   * Lazily created singleton; it is read and written only inside the synchronized static getters.
   */
  private static MxNodeController ourController = null;
  /**
   * Template node passed to MxGUID.getNewInstance when turning an integer key into a GUID, and
   * also the monitor that makes addNode's existence check and insert atomic; it stays null until
   * getDefaultController creates it.
   */
  private static MxNode ourInternalNode = null;
  /**
   * Node manager obtained in the constructor; nearly every lookup, list and persistence call in
   * this class goes through it.
   */
  private MxNodeManager myManager;
  /**
   * Set during field initialization, before the constructor body runs; only getContainerDev reads
   * it.
   */
  private NodeAssociationsManager myNodeRelationshipManager = NodeAssociationsManager.getDefaultManager();
  /**
   * Set by initControllerReferences; used to copy, delete and query node authorizations for users
   * and tools.
   */
  private MxAuthController myAuthController;
  /**
   * Set by initControllerReferences; updateAuthorizationInfo is called on it after each add,
   * modify and rename.
   */
  private MxAuthorizationManager myAuthManager;
  /**
   * Set by initControllerReferences; verifyNodeDisabledState reads, updates and removes status
   * records through it.
   */
  private NodeStatusManager myNodeStatusManager;
  private NodeStatusSourceManager myNodeStatusSourceManager;
  /**
   * Status source with the fixed id "hp.nodedisabled"; verifyNodeDisabledState writes DISABLED or
   * UNKNOWN under it for nodes that cannot be polled.
   */
  private DeviceStatusSource disabledStatusSource;
  /**
   * Status source with the fixed id "compaq.hmma.swStatus"; verifyNodeDisabledState overwrites it
   * only when a value already exists, and removes it only when that value is DISABLED.
   */
  private DeviceStatusSource swStatusSource;
  private NodeUrlManager myNodeUrlManager;
  private NodeUrlTypeManager myNodeUrlTypeManager;
  private DiscoveryController myDiscoveryController;
  /**
   * Session manager that validates each transaction against a privilege, returns the session user
   * for audit entries, and is touched through updateSession after successful calls.
   */
  private MxSessionManager mySessionManager;
  /**
   * Static node-security access controller obtained from MxNodeAccessControllerFactory in the
   * constructor; deleteNode uses it to drop the deleted node's credential entry.
   */
  private static MxNodeAccessController ourNodeAccessController = null;
  private final String USER_ATTRIBUTE_DISPLAY_STRING = "usernode";
  
  private MxNodeController()
    throws MxObjectPersistenceException
  {
    String METHOD_NAME = "MxNodeController()";
    ourDebugLogger.enter("MxNodeController()");
    // The session manager is fetched first because it has no dependency on the node manager set up
    // next.
    this.mySessionManager = MxSessionManager.getDefaultManager();
    try
    {
      this.myManager = MxNodeManager.getDefaultManager();
    }
    catch (MxInvalidNodeOperationException ex)
    {
      ourDebugLogger.exception(ex);
    }
    // Registers this controller as a listener on the node manager right after the manager is
    // obtained.
    this.myManager.addListener(this);
    try
    {
      new MxNodeAccessControllerFactory();
      // Failures here are logged and swallowed, so the controller is still built when node
      // security cannot be set up.
      ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
    }
    catch (MxProtocolException e)
    {
      // A protocol error gets its own message about the missing credential before the general
      // handler logs any other exception type.
      ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
      ourDebugLogger.exception(e);
    }
    catch (Exception e)
    {
      ourDebugLogger.error(" -- exception --\n" + e);
      ourDebugLogger.exception(e);
    }
    ourDebugLogger.exit("MxNodeController()");
  }
  
  /**
   * Synchronized on the class, so at most one instance is built; the controller, the GUID template
   * node and the remaining collaborator references are all set in the same locked step on the
   * first call.
   */
  public static synchronized MxNodeController getDefaultController()
    throws MxObjectPersistenceException
  {
    if (null == ourController)
    {
      ourController = new MxNodeController();
      ourInternalNode = new MxNode();
      // Runs after ourController is assigned, so the remaining managers are wired before any
      // caller outside this lock can get the instance.
      ourController.initControllerReferences();
    }
    return ourController;
  }
  
  /**
   * Same singleton as getDefaultController, but a persistence failure is logged and null is
   * returned instead of thrown; the nested call reuses the class monitor already held, so it does
   * not block.
   */
  public static synchronized MxNodeController getDefaultControllerNoEx()
  {
    if (null == ourController) {
      try
      {
        ourController = getDefaultController();
      }
      catch (MxObjectPersistenceException ex)
      {
        ourDebugLogger.severe("Persistence error on node controller ");
        ourDebugLogger.exception(ex);
      }
    }
    return ourController;
  }
  
  private void initControllerReferences()
    throws MxObjectPersistenceException
  {
    this.myAuthController = MxAuthController.getDefaultController();
    this.myAuthManager = MxAuthorizationManager.getDefaultManager();
    this.myNodeStatusManager = NodeStatusManager.getDefaultManager();
    this.myNodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
    // Both status sources are looked up once by fixed ids and cached, so verifyNodeDisabledState
    // does not have to resolve them on every call.
    this.disabledStatusSource = this.myNodeStatusSourceManager.getDeviceStatusSource("hp.nodedisabled");
    
    this.swStatusSource = this.myNodeStatusSourceManager.getDeviceStatusSource("compaq.hmma.swStatus");
    

    this.myNodeUrlManager = NodeUrlManager.getDefaultManager();
    this.myNodeUrlTypeManager = NodeUrlTypeManager.getDefaultManager();
  }
  
  public void addNode(MxTransaction transaction, MxNode nodeObject)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidIPAddressException
  {
    String METHOD_NAME = "addNode(MxTransaction,MxNode)";
    
    ourDebugLogger.enter("addNode(MxTransaction,MxNode)");
    

    // Checks run before anything is logged or locked, so a missing argument fails before an audit
    // entry is created.
    verifyParameter(transaction, "addNode(MxTransaction,MxNode)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeObject, "addNode(MxTransaction,MxNode)", 1, "com.hp.mx.core.nodemanager.MxNode");
    

    // The log object is built before the transaction check so that a rejected transaction can
    // still be recorded as a failed add.
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
    try
    {
      // Requires NODE_MODIFICATION_PRIVILEGE; an invalid session or missing privilege throws
      // MxInvalidTransactionException, which the handler below logs and rethrows.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeObject.getObjectID().logString());
      



      // Locks the shared template node so two concurrent adds cannot both pass the not-in-database
      // check for the same device before either inserts it.
      synchronized (ourInternalNode)
      {
        // Only a node that is neither already stored nor marked deleted is added; otherwise the
        // block is skipped with no error and no success entry, and the method goes on to update
        // the session.
        if ((!nodeObject.isDeviceInDB()) && (!nodeObject.isDeviceDeleted()))
        {

          // Creator and modifier are both stamped with the session user's name before the manager
          // persists the node.
          nodeObject.setCreatedBy(sessionUser.getNameString());
          nodeObject.setModifiedBy(sessionUser.getNameString());
          nodeObject.setTransaction(transaction);
          ourDebugLogger.log("Adding node: " + nodeObject.getName());
          this.myManager.add(nodeObject);
          // Events queued on the node are fired only after the node exists in the manager, then
          // cleared so a later add of the same object does not fire them again.
          if (nodeObject.getEventsToSendAfterAdd() != null)
          {
            Iterator iter = nodeObject.getEventsToSendAfterAdd().iterator();
            while (iter.hasNext())
            {
              AutomationEvent ev = (AutomationEvent)iter.next();
              InterconnectEngine.getDefaultEngine().fireEvent(ev);
            }
            nodeObject.resetEventsToSendAfterAdd();
          }
          this.myAuthManager.updateAuthorizationInfo();
          // Success is logged here, before the disabled-state sync and the alert, so failures in
          // those later steps do not turn the audit entry into a failure.
          logSuccessfulResult(logObject, transaction);
          


          // Sets the disabled status record right away when the new node cannot be polled.
          verifyNodeDisabledState(transaction, nodeObject);
          try
          {
            // A failure to create the discovered-device alert is caught by the broad handler below
            // and only logged, so the add itself still stands.
            int discoveredDeviceAlertId = AlertController.getDefaultController().addNewAlert("Insight.DiscoveredDevice", AlertState.ACTIVE, AlertSeverity.INFORMATIONAL, nodeObject);
            







            // The returned alert id is kept on the node object so later code can refer to the
            // discovered-device alert.
            nodeObject.setDiscoveredDeviceEventId(discoveredDeviceAlertId);
            // The message is built only when the debug level is high enough, which avoids string
            // building on the normal path.
            if (ourDebugLogger.check(7))
            {
              StringBuffer sb = new StringBuffer(256);
              sb.append("DeviceAdd: new device added OK ");
              sb.append(nodeObject.getDeviceName());
              sb.append(" address ");
              sb.append(nodeObject.getPrimaryIPAddress());
              sb.append(" deviceKey ");
              sb.append(nodeObject.getDeviceKey());
              ourDebugLogger.fine(sb.toString());
            }
          }
          catch (Exception ne)
          {
            ourDebugLogger.error("discovered device notice add Exception on" + nodeObject.getDeviceName() + " " + ne);
            ourDebugLogger.exception(ne);
          }
          // An empty status record keyed by the new device key is created last, after the node has
          // been persisted and has its key.
          NodeStatus emptyStatus = new NodeStatus(nodeObject.getDeviceKey());
          NodeStatusManager.getDefaultManager().add(emptyStatus);
        }
      }
    }
    catch (MxInvalidTransactionException e)
    {
      // Only an invalid transaction is logged as a failure here; the other declared exceptions
      // propagate with no failed-result entry and skip updateSession.
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode)");
      
      throw e;
    }
    // The session is touched only after the whole add succeeded, including the case where the node
    // was already present.
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("addNode(MxTransaction,MxNode)");
  }
  
  /**
   * Only places the node in the manager's discovery caches: there is no transaction check, no
   * audit entry, no authorization refresh and no status record, so the transaction argument is
   * used only in the parameter check.
   */
  public void addNodeToCacheForDiscovery(MxTransaction transaction, MxNode nodeObject)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidIPAddressException
  {
    String METHOD_NAME = "addNode(MxTransaction,MxNode)";
    
    // Trace and parameter-check messages reuse addNode's method name, so these entries look like
    // addNode entries in the debug log.
    ourDebugLogger.enter("addNode(MxTransaction,MxNode)");
    

    verifyParameter(transaction, "addNode(MxTransaction,MxNode)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeObject, "addNode(MxTransaction,MxNode)", 1, "com.hp.mx.core.nodemanager.MxNode");
    

    ourDebugLogger.log("Adding node to cache: " + nodeObject.getName());
    this.myManager.addToCachesForDiscovery(nodeObject);
    
    ourDebugLogger.exit("addNode(MxTransaction,MxNode)");
  }
  
  public void addNode(MxTransaction transaction, MxNode newNodeObject, MxObjectID authSourceNodeID)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxDuplicateNodeException, MxInvalidNodeNameException, MxInvalidUserException, MxUndefinedObjectException, MxInvalidIPAddressException
  {
    String METHOD_NAME = "addNode(MxTransaction,MxNode,MxObjectID)";
    
    ourDebugLogger.enter("addNode(MxTransaction,MxNode,MxObjectID)");
    

    verifyParameter(transaction, "addNode(MxTransaction,MxNode,MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(newNodeObject, "addNode(MxTransaction,MxNode,MxObjectID)", 1, "com.hp.mx.core.nodemanager.MxNode");
    verifyParameter(authSourceNodeID, "addNode(MxTransaction,MxNode,MxObjectID)", 2, "com.hp.mx.core.objectmodel.MxObjectID");
    
    ourDebugLogger.log("Adding node: " + newNodeObject.getName());
    ourDebugLogger.log("Copying auths of node: " + authSourceNodeID.logString());
    


    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);
    try
    {
      // The privilege is checked here even though the nested addNode checks it again, so the outer
      // audit entry can name the session user.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(newNodeObject.getObjectID().logString());
      
      // The nested two-argument addNode writes its own MX_ADD audit entry and updates the session;
      // this method then adds a second entry for the authorization copy.
      addNode(transaction, newNodeObject);
      this.myAuthManager.updateAuthorizationInfo();
      

      // Re-reads the stored node by its object id so the authorization copy works on the manager's
      // record rather than the caller's object.
      MxNode nodeForEvent = this.myManager.read(newNodeObject.getObjectID());
      nodeForEvent.setTransaction(transaction);
      // The log type is switched to MX_AUTH before the copy, so this method's success or failure
      // entry records the authorization step rather than the add.
      logObject.setLogType(MxLogType_t.MX_AUTH);
      // The source node is read without cloning; copyAuthorizationsForNode gives the new node the
      // same authorizations as that source node.
      MxNode existingNode = this.myManager.readNoClone(authSourceNodeID);
      this.myAuthController.copyAuthorizationsForNode(nodeForEvent, existingNode);
      
      logSuccessfulResult(logObject, transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    catch (MxObjectPersistenceException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    catch (MxDuplicateNodeException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    catch (MxInvalidNodeNameException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    catch (MxUndefinedObjectException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    catch (MxInvalidUserException e)
    {
      logFailedResult(logObject, transaction, e, "addNode(MxTransaction,MxNode,MxObjectID)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("addNode(MxTransaction,MxNode,MxObjectID)");
  }
  
  public void informNodeDbDataChanged(MxTransaction transaction, MxNode aNode)
    throws MxUndefinedNodeException
  {
    // The assert runs only when assertions are enabled; otherwise a null node fails at
    // getObjectID.
    assert (aNode != null);
    
    // The lookup is done only for its side effect: an unknown node throws MxUndefinedNodeException
    // before anything is marked as changed.
    getReadOnlyNodeObject(aNode.getObjectID());
    

    // The transaction argument is not checked here; the change flag is set straight on the
    // manager.
    this.myManager.markDeviceInfoAsChanged(aNode);
  }
  
  public void informNodeDbDataChanged(MxTransaction transaction, MxGUID aNodeGuid)
    throws MxUndefinedNodeException
  {
    assert (aNodeGuid != null);
    
    // The GUID is wrapped in an object id so the read-only lookup can find the node; an unknown
    // GUID throws MxUndefinedNodeException.
    MxObjectID curObjectId = new MxObjectID(aNodeGuid);
    MxNode aNode = getReadOnlyNodeObject(curObjectId);
    this.myManager.markDeviceInfoAsChanged(aNode);
  }
  
  public void modifyNode(MxTransaction transaction, MxNode nodeObject, boolean keepLock)
    throws MxInvalidTransactionException, MxDuplicateNodeException, MxInvalidNodeOperationException, MxUndefinedNodeException, MxObjectPersistenceException, MxNodeIsNotLockedException
  {
    String METHOD_NAME = "modifyNode(MxTransaction,MxNode,boolean)";
    
    ourDebugLogger.enter("modifyNode(MxTransaction,MxNode,boolean)");
    

    verifyParameter(transaction, "modifyNode(MxTransaction,MxNode,boolean)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeObject, "modifyNode(MxTransaction,MxNode,boolean)", 1, "com.hp.mx.core.nodemanager.MxNode");
    

    ourDebugLogger.log("Modifying node: " + nodeObject.getObjectID().logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE);
    try
    {
      // Modifying requires NODE_MODIFICATION_PRIVILEGE, the same as add, rename and delete.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeObject.getObjectID().logString());
      

      // A device subtype equal to NodeSubTypeMapper.MAKSEL_SUBTYPE is replaced with "None" before
      // the node is stored, so that subtype value is never persisted by this path.
      if (nodeObject.getDeviceSubType().equals(NodeSubTypeMapper.MAKSEL_SUBTYPE.toString())) {
        nodeObject.setDeviceSubType("None");
      }
      nodeObject.setTransaction(transaction);
      nodeObject.setModifiedBy(sessionUser.getNameString());
      // Stores the caller's node object; duplicate, undefined-node, invalid-operation and
      // persistence errors from the manager reach the matching handlers below.
      this.myManager.modify(nodeObject);
      








      // Runs after the modify so the status record matches the poll setting that was just saved.
      verifyNodeDisabledState(transaction, nodeObject);
      this.myAuthManager.updateAuthorizationInfo();
      logSuccessfulResult(logObject, transaction);
      
      // Placed inside the try, so the session is touched only on success; every failure path
      // rethrows first.
      this.mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "modifyNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxObjectPersistenceException e)
    {
      logFailedResult(logObject, transaction, e, "modifyNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxDuplicateNodeException e)
    {
      logFailedResult(logObject, transaction, e, "modifyNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxInvalidNodeOperationException e)
    {
      logFailedResult(logObject, transaction, e, "modifyNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "modifyNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    ourDebugLogger.exit("modifyNode(MxTransaction,MxNode,boolean)");
  }
  
  // Keeps the node's disabled status in step with whether the device may be polled.
  private void verifyNodeDisabledState(MxTransaction transaction, MxNode nodeObject)
  {
    // Pending devices are skipped entirely, so their status records are neither created nor
    // removed.
    if (nodeObject.isDevicePending()) {
      return;
    }
    try
    {
      // Null when no record for this node exists under the disabled source; the branches below
      // handle that case.
      NodeStatus curStatus = this.myNodeStatusManager.getNodeStatus(nodeObject.getGUID(), this.disabledStatusSource);
      // Non-pollable branch: make sure the disabled source holds the right state and carry that
      // state into an existing software status value.
      if (!nodeObject.canDeviceBePolled())
      {
        boolean changed = false;
        if (curStatus == null) {
          // A missing record is created in memory here and stored only if a change is then
          // detected.
          curStatus = new NodeStatus(nodeObject.getGUID());
        }
        DeviceStatusType stateToSet = DeviceStatusType.DISABLED;
        // A snooze time of exactly -2 selects UNKNOWN; any other value for a non-pollable node
        // selects DISABLED.
        if (nodeObject.getSnoozeTimeLeft() == -2) {
          stateToSet = DeviceStatusType.UNKNOWN;
        }
        ourDebugLogger.fine("verify node disable state, will set to " + stateToSet.toString());
        DeviceStatusType curDisabledStatusType = curStatus.getStatusValue(this.disabledStatusSource);
        // Writes only when the value is missing or different, so calling this again for an
        // unchanged node leaves the store and the audit log untouched.
        if ((curDisabledStatusType == null) || (!curDisabledStatusType.equals(stateToSet)))
        {
          curStatus.addStatusValue(this.disabledStatusSource, stateToSet);
          changed = true;
        }
        NodeStatus swStatus = this.myNodeStatusManager.getNodeStatus(nodeObject.getGUID(), this.swStatusSource);
        DeviceStatusType swStatusValue = null;
        if (swStatus != null) {
          swStatusValue = swStatus.getStatusValue(this.swStatusSource);
        }
        // The software status is overwritten only when it already has a value that differs; for
        // example, a stored value of OK with stateToSet DISABLED sets changed and writes DISABLED
        // under the software source into curStatus.
        if ((swStatusValue != null) && (!swStatusValue.equals(stateToSet)))
        {
          changed = true;
          curStatus.addStatusValue(this.swStatusSource, stateToSet);
        }
        // Persistence and the MX_DISABLE audit entry happen only when a value actually changed.
        if (changed)
        {
          this.myNodeStatusManager.update(curStatus);
          

          MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DISABLE, MxLogType_t.MX_NODE);
          try
          {
            // The transaction is verified again just to get the user for the audit entry; if that
            // check fails, the empty catch drops the entry but keeps the status update.
            MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            logObject.setTypeName(nodeObject.getObjectID().logString());
            logSuccessfulResult(logObject, transaction);
          }
          catch (MxInvalidTransactionException ex1) {}
        }
      }
      else
      {
        // Pollable branch: the disabled record is removed only when it exists and holds a value
        // under the disabled source.
        if ((curStatus != null) && (curStatus.getStatusValue(this.disabledStatusSource) != null)) {
          this.myNodeStatusManager.removeDeviceStatus(curStatus);
        }
        NodeStatus swStatus = this.myNodeStatusManager.getNodeStatus(nodeObject.getGUID(), this.swStatusSource);
        // The software status record is removed only when its value is DISABLED; any other
        // software status value is left in place.
        if ((swStatus != null) && (swStatus.getStatusValue(this.swStatusSource) != null) && (swStatus.getStatusValue(this.swStatusSource).equals(DeviceStatusType.DISABLED))) {
          this.myNodeStatusManager.removeDeviceStatus(swStatus);
        }
      }
    }
    catch (NodeStatusPersistenceException ex)
    {
      // Status persistence and node operation errors are only logged, so the calling add or modify
      // still succeeds.
      ourDebugLogger.exception(ex);
    }
    catch (MxInvalidNodeOperationException ex)
    {
      ourDebugLogger.exception(ex);
    }
  }
  
  public void renameNode(MxTransaction transaction, MxNode origNode, MxNode nodeToModify)
    throws MxDuplicateNodeException, MxInvalidNodeOperationException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidTransactionException, MxNodeIsNotLockedException
  {
    String METHOD_NAME = "renameNode(MxTransaction,MxNode,boolean)";
    ourDebugLogger.enter("renameNode(MxTransaction,MxNode,boolean)");
    
    // Asserts stand in for the verifyParameter calls used elsewhere and only run with assertions
    // enabled.
    assert (transaction != null);
    assert (origNode != null);
    assert (nodeToModify != null);
    
    ourDebugLogger.log("Rename node: " + origNode.getObjectID().logString() + " to " + nodeToModify.getObjectID().logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_NODE);
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeToModify.getObjectID().logString());
      

      // Only the target object is stamped with the modifier and transaction; the manager receives
      // both the original and the changed node.
      nodeToModify.setModifiedBy(sessionUser.getNameString());
      nodeToModify.setTransaction(transaction);
      this.myManager.renameNode(origNode, nodeToModify);
      // Authorization info is refreshed after the rename, as after add and modify; no
      // disabled-state sync is run here.
      this.myAuthManager.updateAuthorizationInfo();
      logSuccessfulResult(logObject, transaction);
      
      this.mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "renameNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxObjectPersistenceException e)
    {
      logFailedResult(logObject, transaction, e, "renameNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxDuplicateNodeException e)
    {
      logFailedResult(logObject, transaction, e, "renameNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxInvalidNodeOperationException e)
    {
      logFailedResult(logObject, transaction, e, "renameNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "renameNode(MxTransaction,MxNode,boolean)");
      
      throw e;
    }
    ourDebugLogger.exit("renameNode(MxTransaction,MxNode,boolean)");
  }
  
  public void deleteNode(MxTransaction transaction, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxNodeIsLockedException, MxNodeDeleteException
  {
    String METHOD_NAME = "deleteNode(MxTransaction,MxObjectID)";
    ourDebugLogger.enter("deleteNode(MxTransaction,MxObjectID)");
    

    verifyParameter(transaction, "deleteNode(MxTransaction,MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, "deleteNode(MxTransaction,MxObjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    

    ourDebugLogger.log("Deleting node: " + nodeID.logString());
    
    MxNode node = null;
    try
    {
      // Resolves the id to the stored node; an unknown id is traced and rethrown before any audit
      // entry is written.
      node = this.myManager.readNoClone(nodeID);
    }
    catch (MxUndefinedNodeException ex)
    {
      ourDebugLogger.exception(ex);
      throw ex;
    }
    // All checks, cleanup and audit logging happen in the node-based overload.
    deleteNode(transaction, node);
    
    ourDebugLogger.exit("deleteNode(MxTransaction,MxObjectID)");
  }
  
  public void deleteNode(MxTransaction transaction, MxNode theNode)
    throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedObjectException, MxNodeIsLockedException, MxNodeDeleteException
  {
    String METHOD_NAME = "deleteNode(MxTransaction,MxObjectID)";
    ourDebugLogger.enter("deleteNode(MxTransaction,MxObjectID)");
    

    verifyParameter(transaction, "deleteNode(MxTransaction,MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(theNode, "deleteNode(MxTransaction,MxObjectID)", 1, "com.hp.mx.core.nodeManager.MxNode");
    

    ourDebugLogger.log("Deleting node: " + theNode.getObjectID().logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_NODE);
    try
    {
      // Pending devices are removed straight from the manager with no session check, audit entry,
      // cleanup or session update, and the method returns at once.
      if (theNode.isDevicePending())
      {
        this.myManager.delete(theNode);
        return;
      }
      // Every other delete requires NODE_MODIFICATION_PRIVILEGE.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(theNode.getObjectID().logString());
      


      // The node is read again from the manager, so the cleanup steps and guards use the stored
      // record, not the caller's object.
      MxNode node = this.myManager.readNoClone(theNode.getObjectID());
      node.isDeviceInDB();
      // A node already marked deleted is rejected with MxNodeDeleteException(3); that exception is
      // not caught below, so no failed-result entry is written.
      if (node.isDeviceDeleted()) {
        throw new MxNodeDeleteException(3);
      }
      // The device that DiscoverTheCMSLocalHost reports, matched by key, cannot be deleted and
      // raises MxNodeDeleteException(1).
      if ((DiscoverTheCMSLocalHost.getTheXeDevice() != null) && (DiscoverTheCMSLocalHost.getTheXeDevice().getKey() == node.getKey())) {
        throw new MxNodeDeleteException(1);
      }
      node.setTransaction(transaction);
      // Each cleanup step below catches and logs its own failures, so a failure in one step does
      // not stop the later steps or the delete itself.
      MxNodeGroupController nodeGroupController = MxNodeGroupController.getDefaultController();
      try
      {
        nodeGroupController.removeNodeFromNodeGroups(node);
      }
      catch (MxObjectPersistenceException ex3)
      {
        ourDebugLogger.exception(ex3);
      }
      catch (MxUndefinedNodeException ex3)
      {
        ourDebugLogger.exception(ex3);
      }
      catch (MxInvalidTransactionException ex3)
      {
        ourDebugLogger.exception(ex3);
      }
      MxCollectionController collectionController = MxCollectionController.getDefaultCollectionController();
      collectionController.removeNodeFromCollection(node);
      try
      {
        this.myAuthController.deleteAuthorizationsForNode(transaction, node.getObjectID());
      }
      catch (MxUndefinedObjectException ex1)
      {
        ourDebugLogger.exception(ex1);
      }
      catch (MxObjectPersistenceException ex1)
      {
        ourDebugLogger.exception(ex1);
      }
      try
      {
        NodeAssociationsManager.getDefaultManager().deleteDeviceAssociations(node);
      }
      catch (NodeAssociationsPersistenceException ex2)
      {
        ourDebugLogger.exception(ex2);
      }
      // Status records and URLs are removed by the node's key before the node itself is deleted.
      NodeStatusManager.getDefaultManager().removeStatus(node.getKey());
      NodeUrlManager.getDefaultManager().removeAllUrls(node.getKey());
      // Deletes the caller's object, while the cleanup above used the re-read stored node.
      this.myManager.delete(theNode);
      
      // Tells table models that the topology changed, so views built from the node list can
      // refresh.
      TableModelHandler.notifyViewTopoHasChanged();
      // Only the standard device name is filled in; the blank user, password and protocol fields
      // leave the name as the value that selects the credential entry to remove.
      MxCredential credToDelete = new MxCredential(node.getDeviceNameStandard(), "", "", "");
      try
      {
        // File and XML errors from the node-security store are logged only, so the delete is still
        // reported as successful.
        ourNodeAccessController.deleteNode(credToDelete);
      }
      catch (MxXMLFileProcessingException ex)
      {
        ourDebugLogger.exception(ex);
      }
      catch (MxInvalidNumericAttributeException ex)
      {
        ourDebugLogger.exception(ex);
      }
      catch (MxNonexistentFileException ex)
      {
        ourDebugLogger.exception(ex);
      }
      catch (MxFileLockTimeOutException ex)
      {
        ourDebugLogger.exception(ex);
      }
      catch (MxFileCreateException ex)
      {
        ourDebugLogger.exception(ex);
      }
      logSuccessfulResult(logObject, transaction);
      
      this.mySessionManager.updateSession(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      // Only invalid transaction, undefined object and persistence errors are logged as failures;
      // MxNodeIsLockedException and MxNodeDeleteException propagate without an audit entry.
      logFailedResult(logObject, transaction, e, "deleteNode(MxTransaction,MxObjectID)");
      

      throw e;
    }
    catch (MxUndefinedObjectException e)
    {
      logFailedResult(logObject, transaction, e, "deleteNode(MxTransaction,MxObjectID)");
      
      throw e;
    }
    catch (MxObjectPersistenceException e)
    {
      logFailedResult(logObject, transaction, e, "deleteNode(MxTransaction,MxObjectID)");
      
      throw e;
    }
    ourDebugLogger.exit("deleteNode(MxTransaction,MxObjectID)");
  }
  
  public MxNode getNode(MxTransaction transaction, MxObjectID nodeID, boolean setModifyLock)
    throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException
  {
    String METHOD_NAME = "getNode(MxTransaction, MxObjectID, boolean)";
    ourDebugLogger.enter("getNode(MxTransaction, MxObjectID, boolean)");
    

    verifyParameter(transaction, "getNode(MxTransaction, MxObjectID, boolean)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, "getNode(MxTransaction, MxObjectID, boolean)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    
    ourDebugLogger.log("Reading Node: " + nodeID.logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    MxNode nodeObject;
    try
    {
      // A null privilege means any valid session may read nodes; no particular right is needed.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeID.logString());
      

      // Uses the manager's read, unlike the getReadOnlyNodeObject methods, which use readNoClone;
      // the returned node is stamped with the caller's transaction.
      nodeObject = getNode(nodeID);
      nodeObject.setTransaction(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNode(MxTransaction, MxObjectID, boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "getNode(MxTransaction, MxObjectID, boolean)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNode(MxTransaction, MxObjectID, boolean)");
    
    return nodeObject;
  }
  
  public MxNode getNodeByHostName(MxTransaction transaction, String hostname, boolean setModifyLock)
    throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException
  {
    String METHOD_NAME = "getNodeByHostName(MxTransaction, String, boolean)";
    ourDebugLogger.enter("getNodeByHostName(MxTransaction, String, boolean)");
    

    verifyParameter(transaction, "getNodeByHostName(MxTransaction, String, boolean)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(hostname, "getNodeByHostName(MxTransaction, String, boolean)", 1, "java.lang.String");
    
    ourDebugLogger.log("Reading Node by Hostname: " + hostname);
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    MxNode nodeObject;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(hostname);
      

      // Resolves by hostname only; MxUndefinedNodeException is logged as a failure and rethrown.
      nodeObject = getNodeByHostname(hostname);
      nodeObject.setTransaction(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByHostName(MxTransaction, String, boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByHostName(MxTransaction, String, boolean)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeByHostName(MxTransaction, String, boolean)");
    
    return nodeObject;
  }
  
  public MxNode getNodeByKey(MxTransaction transaction, int nodeKey, boolean setModifyLock)
    throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsLockedException
  {
    String METHOD_NAME = "getNodeByKey(MxTransaction, int, boolean)";
    ourDebugLogger.enter("getNodeByKey(MxTransaction, int, boolean)");
    // Keys 0 and -1 are rejected before the transaction is checked, so these calls fail with no
    // audit entry even when the transaction is null.
    if ((nodeKey == 0) || (nodeKey == -1))
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
      throw e;
    }
    verifyParameter(transaction, "getNodeByKey(MxTransaction, int, boolean)", 0, "com.hp.mx.core.daemon.MxTransaction");
    
    ourDebugLogger.log("Reading Node by Key: " + nodeKey);
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    MxNode nodeObject;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName("Node key: " + nodeKey);
      try
      {
        // The GUID is built from the template node plus the key; a failed lookup is rethrown as
        // MxUndefinedNodeException carrying the key text, which the outer handler then logs as a
        // failure.
        MxGUID aGuid = MxGUID.getNewInstance(ourInternalNode, nodeKey);
        MxObjectID objId = new MxObjectID(aGuid);
        nodeObject = this.myManager.read(objId);
      }
      catch (MxUndefinedObjectException ex)
      {
        MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
        throw e;
      }
      nodeObject.setTransaction(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByKey(MxTransaction, int, boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByKey(MxTransaction, int, boolean)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeByKey(MxTransaction, int, boolean)");
    
    return nodeObject;
  }
  
  /**
   * Same key-to-GUID lookup as the transactional overload, with no session check or audit entry;
   * keys 0 and -1 throw at once.
   */
  public MxNode getNodeByKey(int nodeKey)
    throws MxUndefinedNodeException
  {
    String METHOD_NAME = "getNodeByKey(int)";
    ourDebugLogger.enter("getNodeByKey(int)");
    
    ourDebugLogger.log("Reading Node by Key: " + nodeKey);
    if ((nodeKey == 0) || (nodeKey == -1))
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
      throw e;
    }
    MxNode nodeObject;
    try
    {
      MxGUID aGuid = MxGUID.getNewInstance(ourInternalNode, nodeKey);
      MxObjectID objId = new MxObjectID(aGuid);
      nodeObject = this.myManager.read(objId);
    }
    catch (MxUndefinedObjectException ex)
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
      throw e;
    }
    ourDebugLogger.exit("getNodeByKey(int)");
    
    return nodeObject;
  }
  
  /**
   * The boxed-key overload never throws: keys 0 and -1, and any key the manager cannot find,
   * return null instead.
   */
  public MxNode getNodeByKey(Integer nodeKey)
  {
    String METHOD_NAME = "getNodeByKey(Integer)";
    ourDebugLogger.enter("getNodeByKey(Integer)");
    
    ourDebugLogger.log("Reading Node by Key: " + nodeKey);
    if ((nodeKey.intValue() == 0) || (nodeKey.intValue() == -1)) {
      return null;
    }
    MxNode nodeObject;
    try
    {
      MxGUID aGuid = MxGUID.getNewInstance(ourInternalNode, nodeKey.intValue());
      MxObjectID objId = new MxObjectID(aGuid);
      nodeObject = this.myManager.read(objId);
    }
    catch (MxUndefinedObjectException ex)
    {
      ourDebugLogger.warning("Could not find the node ");
      nodeObject = null;
    }
    ourDebugLogger.exit("getNodeByKey(Integer)");
    
    return nodeObject;
  }
  
  /**
   * Calls getNodeByNodeOrHostName with false for enableDnsLookup; both an invalid name and an
   * unknown node are logged and turned into a null result.
   */
  public MxNode getDeviceByName(String name)
  {
    MxNode retNode = null;
    try
    {
      retNode = this.myManager.getNodeByNodeOrHostName(name, false);
    }
    catch (MxInvalidNodeNameException ex)
    {
      ourDebugLogger.error("Node by name not found ");
      retNode = null;
    }
    catch (MxUndefinedNodeException ex)
    {
      ourDebugLogger.error("Node by name not found ");
      retNode = null;
    }
    return retNode;
  }
  
  public MxNode getNode(MxObjectID nodeID)
    throws MxUndefinedNodeException
  {
    String METHOD_NAME = "getNode(MxObjectID)";
    ourDebugLogger.enter("getNode(MxObjectID)");
    

    assert (nodeID != null);
    
    ourDebugLogger.log("Requested Node: " + nodeID.logString());
    

    MxNode nodeObject = null;
    try
    {
      nodeObject = this.myManager.read(nodeID);
    }
    catch (MxUndefinedNodeException e)
    {
      ourDebugLogger.exception(e);
      
      // The exit trace is written before rethrowing so that enter and exit entries stay paired in
      // the debug log.
      ourDebugLogger.exit("getNode(MxObjectID)");
      throw e;
    }
    ourDebugLogger.exit("getNode(MxObjectID)");
    
    return nodeObject;
  }
  
  public MxNode getReadOnlyNodeObject(MxObjectID nodeID)
    throws MxUndefinedNodeException
  {
    String METHOD_NAME = "getReadOnlyNodeObject(MxObjectID)";
    ourDebugLogger.enter("getReadOnlyNodeObject(MxObjectID)");
    

    assert (nodeID != null);
    // The finer trace is built only when debug level 20 is enabled, which keeps string building
    // off the path when that level is off.
    if (ourDebugLogger.check(20)) {
      ourDebugLogger.finer("Requested Node: " + nodeID.logString());
    }
    MxNode nodeObject = null;
    try
    {
      // Returns the manager's readNoClone result, unlike getNode, which goes through read.
      nodeObject = this.myManager.readNoClone(nodeID);
    }
    catch (MxUndefinedNodeException e)
    {
      ourDebugLogger.exception(e);
      
      ourDebugLogger.exit("getReadOnlyNodeObject(MxObjectID)");
      throw e;
    }
    ourDebugLogger.exit("getReadOnlyNodeObject(MxObjectID)");
    
    return nodeObject;
  }
  
  public MxNode getReadOnlyNodeObject(int nodeKey)
    throws MxUndefinedNodeException
  {
    String METHOD_NAME = "getReadOnlyNodeObject(int)";
    ourDebugLogger.enter("getReadOnlyNodeObject(int)");
    
    ourDebugLogger.log("get Read only Node by Key: " + nodeKey);
    // Keys 0 and -1 are rejected at once; other keys are turned into a GUID through the template
    // node and looked up by the object-id overload.
    if ((nodeKey == 0) || (nodeKey == -1))
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
      throw e;
    }
    MxNode nodeObject;
    try
    {
      MxGUID aGuid = MxGUID.getNewInstance(ourInternalNode, nodeKey);
      MxObjectID objId = new MxObjectID(aGuid);
      nodeObject = getReadOnlyNodeObject(objId);
    }
    catch (MxUndefinedObjectException ex)
    {
      // An MxUndefinedObjectException from building or resolving the id is rethrown as
      // MxUndefinedNodeException carrying the key text.
      MxUndefinedNodeException e = new MxUndefinedNodeException(Integer.toString(nodeKey));
      throw e;
    }
    ourDebugLogger.exit("getReadOnlyNodeObject(int)");
    
    return nodeObject;
  }
  
  public MxNode getNodeByHostname(String hostname)
    throws MxUndefinedNodeException
  {
    return this.myManager.getNodeByHostname(hostname);
  }
  
  public MxNode getNodeByAgentUUID(String agentUUID)
    throws MxUndefinedNodeException
  {
    return this.myManager.getNodeByAgentUUID(agentUUID);
  }
  
  public MxNode getNodeByIPAddress(String ipAddress)
    throws MxUndefinedNodeException
  {
    return this.myManager.getNodeByIPAddress(ipAddress);
  }
  
  public MxNode getNodeByIPXAddress(String ipxAddress)
    throws MxUndefinedNodeException
  {
    return this.myManager.getNodeByIPXAddress(ipxAddress);
  }
  
  public MxNode getNodeByNodeOrHostName(String nodeorhostname)
    throws MxInvalidNodeNameException, MxUndefinedNodeException
  {
    // This one-argument form always enables DNS lookup; pass false to the two-argument form to
    // avoid it.
    return this.myManager.getNodeByNodeOrHostName(nodeorhostname, true);
  }
  
  public MxNode getNodeByNodeOrHostName(String nodeorhostname, boolean enableDnsLookup)
    throws MxInvalidNodeNameException, MxUndefinedNodeException
  {
    return this.myManager.getNodeByNodeOrHostName(nodeorhostname, enableDnsLookup);
  }
  
  public MxNode getNodeByNodeOrHostName(MxTransaction transaction, String nodeorhostname, boolean setModifyLock)
    throws MxInvalidTransactionException, MxInvalidNodeNameException, MxUndefinedNodeException, MxNodeIsLockedException
  {
    String METHOD_NAME = "getNodeByNodeOrHostName(MxTransaction, String, boolean)";
    ourDebugLogger.enter("getNodeByNodeOrHostName(MxTransaction, String, boolean)");
    

    verifyParameter(transaction, "getNodeByNodeOrHostName(MxTransaction, String, boolean)", 0, "com.hp.mx.daemon.MxTransaction");
    verifyParameter(nodeorhostname, "getNodeByNodeOrHostName(MxTransaction, String, boolean)", 1, "java.lang.String");
    
    ourDebugLogger.log("Reading Node by Resolving Name: " + nodeorhostname);
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    MxNode nodeObject;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeorhostname);
      

      // Goes through the one-argument overload, so name resolution here may use DNS lookup.
      nodeObject = getNodeByNodeOrHostName(nodeorhostname);
      nodeObject.setTransaction(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByNodeOrHostName(MxTransaction, String, boolean)");
      
      throw e;
    }
    catch (MxInvalidNodeNameException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByNodeOrHostName(MxTransaction, String, boolean)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeByNodeOrHostName(MxTransaction, String, boolean)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeByNodeOrHostName(MxTransaction, String, boolean)");
    
    return nodeObject;
  }
  
  public MxNode getNodeWithWait(MxTransaction transaction, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxUndefinedNodeException
  {
    String METHOD_NAME = "getNodeWithWait(MxTransaction, MxObjectID)";
    ourDebugLogger.enter("getNodeWithWait(MxTransaction, MxObjectID)");
    

    verifyParameter(transaction, "getNodeWithWait(MxTransaction, MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, "getNodeWithWait(MxTransaction, MxObjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    
    ourDebugLogger.log("Reading Node: " + nodeID.logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    MxNode nodeObject;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeID.logString());
      
      // Same read path as getNode(MxTransaction, MxObjectID, boolean): any valid session, a
      // manager read, then the transaction stamped on the result.
      nodeObject = getNode(nodeID);
      nodeObject.setTransaction(transaction);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeWithWait(MxTransaction, MxObjectID)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeWithWait(MxTransaction, MxObjectID)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeWithWait(MxTransaction, MxObjectID)");
    
    return nodeObject;
  }
  
  public void unlockNode(MxTransaction transaction, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxUndefinedNodeException, MxNodeIsNotLockedException
  {
    String METHOD_NAME = "unlockNode(MxTransaction,MxObjectID)";
    ourDebugLogger.enter("unlockNode(MxTransaction,MxObjectID)");
    

    verifyParameter(transaction, "unlockNode(MxTransaction,MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeID, "unlockNode(MxTransaction,MxObjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    
    ourDebugLogger.log("Unlocking node: " + nodeID.logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_NODE);
    try
    {
      // Requires NODE_MODIFICATION_PRIVILEGE; an unknown id throws MxUndefinedNodeException from
      // readNoClone, which is not caught here, so it is not logged as a failure.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(nodeID.logString());
      
      MxNode node = this.myManager.readNoClone(nodeID);
      node.getObjectID();
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "unlockNode(MxTransaction,MxObjectID)");
      
      throw e;
    }
    logSuccessfulResult(logObject, transaction);
    
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("unlockNode(MxTransaction,MxObjectID)");
  }
  
  public List getNodeIDs(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodeIDs(MxTransaction)";
    ourDebugLogger.enter("getNodeIDs(MxTransaction)");
    

    verifyParameter(transaction, "getNodeIDs(MxTransaction)", 0, "com.hp.mx.core.daemon.MxTransaction");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeIDList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Any valid session gets the object id of every node, with no filtering by the user's
      // authorizations.
      nodeIDList = this.myManager.listObjectIDs();
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeIDs(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeIDs(MxTransaction)");
    
    return nodeIDList;
  }
  
  public List getNodeNames(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodeNames(MxTransaction)";
    ourDebugLogger.enter("getNodeNames(MxTransaction)");
    

    verifyParameter(transaction, "getNodeNames(MxTransaction)", 0, "com.hp.mx.core.daemon.MxTransaction");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeNameList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Lists all node names with no authorization filtering; use getNodeNamesForSessionUser for
      // the filtered list.
      nodeNameList = this.myManager.listNames();
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeNames(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeNames(MxTransaction)");
    
    return nodeNameList;
  }
  
  public List getNodes(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodes(MxTransaction)";
    ourDebugLogger.enter("getNodes(MxTransaction)");
    

    verifyParameter(transaction, "getNodes(MxTransaction)", 0, "com.hp.mx.core.daemon.MxTransaction");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Returns every node the manager holds, each stamped with the caller's transaction.
      nodeList = this.myManager.listObjects();
      
      int nodeListSize = nodeList.size();
      for (int i = 0; i < nodeListSize; i++)
      {
        MxNode node = (MxNode)nodeList.get(i);
        node.setTransaction(transaction);
      }
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodes(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodes(MxTransaction)");
    
    return nodeList;
  }
  
  public boolean isDefinedNodeName(MxTransaction transaction, MxNodeName nodeName)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "isDefinedNodeName(MxTransaction,MxNodeName)";
    ourDebugLogger.enter("isDefinedNodeName(MxTransaction,MxNodeName)");
    

    verifyParameter(transaction, "isDefinedNodeName(MxTransaction,MxNodeName)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(nodeName, "isDefinedNodeName(MxTransaction,MxNodeName)", 1, "com.hp.mx.core.nodemanager.MxNodeName");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    boolean isIt;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Only a transaction check and a manager lookup; the result is traced together with the
      // name.
      isIt = this.myManager.isDefined(nodeName);
      ourDebugLogger.log(nodeName.toString() + " defined: " + isIt);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "isDefinedNodeName(MxTransaction,MxNodeName)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("isDefinedNodeName(MxTransaction,MxNodeName)");
    
    return isIt;
  }
  
  public boolean isUniqueNode(MxTransaction transaction, MxNode node)
    throws MxInvalidTransactionException, MxUndefinedNodeException
  {
    String METHOD_NAME = "isUniqueNode(MxTransaction,MxNode)";
    ourDebugLogger.enter("isUniqueNode(MxTransaction,MxNode)");
    

    verifyParameter(transaction, "isUniqueNode(MxTransaction,MxNode)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(node, "isUniqueNode(MxTransaction,MxNode)", 1, "com.hp.mx.core.nodemanager.MxNode");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    boolean isUnique = false;
    try
    {
      MxNode nodeByGUID = null;
      MxNode nodeByName = null;
      MxNode nodeByHostname = null;
      


      boolean hasGUID = false;boolean hasName = false;boolean hasHostname = false;boolean nodeByOtherId = false;
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      // With a GUID present, a failed GUID lookup is not caught locally and reaches the outer
      // handler, so an unknown GUID makes the call throw instead of returning a result.
      if (node.getGUID() != null)
      {
        hasGUID = true;
        nodeByGUID = this.myManager.readNoClone(new MxObjectID(node.getGUID()));
      }
      if (null != node.getName())
      {
        hasName = true;
        try
        {
          // A name that matches no node counts as free rather than as an error.
          nodeByName = this.myManager.readNoClone(new MxObjectID(node.getName()));
        }
        catch (MxUndefinedNodeException e)
        {
          nodeByName = null;
        }
      }
      String hostname = node.getHostName();
      // A null or empty hostname is treated as absent and is not looked up.
      if ((null != hostname) && (hostname.length() > 0))
      {
        hasHostname = true;
        try
        {
          nodeByHostname = getNodeByHostname(hostname);
        }
        catch (MxUndefinedNodeException e)
        {
          nodeByHostname = null;
        }
      }
      // The any-id search is always run, but only the third branch below uses it, for nodes with
      // neither GUID nor name.
      if (this.myManager.findNodeByAnyID(node) != null) {
        nodeByOtherId = true;
      }
      // With a GUID, the node is unique unless the name or hostname resolves to a different node;
      // for example, a hostname owned by another device gives false.
      if (hasGUID)
      {
        isUnique = true;
        if (hasName) {
          if ((null != nodeByName) && (!nodeByGUID.equals(nodeByName))) {
            isUnique = false;
          }
        }
        if (hasHostname) {
          if ((null != nodeByHostname) && (!nodeByGUID.equals(nodeByHostname))) {
            isUnique = false;
          }
        }
      }
      else if (hasName)
      {
        isUnique = true;
        if ((null != nodeByName) && 
          (hasHostname) && (null != nodeByHostname) && (!nodeByName.equals(nodeByHostname))) {
          isUnique = false;
        }
        if (null == nodeByName) {
          if ((hasHostname) && (null != nodeByHostname)) {
            isUnique = false;
          }
        }
      }
      else if (nodeByOtherId)
      {
        isUnique = false;
      }
      else if (hasHostname)
      {
        isUnique = true;
      }
      ourDebugLogger.log(node.getObjectID().logString() + " is Unique: " + isUnique);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "isUniqueNode(MxTransaction,MxNode)");
      
      throw e;
    }
    catch (MxUndefinedNodeException e)
    {
      logFailedResult(logObject, transaction, e, "isUniqueNode(MxTransaction,MxNode)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("isUniqueNode(MxTransaction,MxNode)");
    
    return isUnique;
  }
  
  public List getNodeIDsForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodeIDsForSessionUser(MxTransaction)";
    ourDebugLogger.enter("getNodeIDsForSessionUser(MxTransaction)");
    

    verifyParameter(transaction, "getNodeIDsForSessionUser(MxTransaction)", 0, "com.hp.mx.core.daemon.MxTransaction");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeIDList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Only nodes whose names the auth controller lists for the session user are returned, turned
      // into object ids through listObjectsByName with true as its second argument.
      List authNodeNameList = this.myAuthController.getNodeNamesForUser(sessionUser.getObjectID());
      List nodeList = this.myManager.listObjectsByName(authNodeNameList, true);
      

      Iterator iter = nodeList.iterator();
      nodeIDList = new ArrayList(nodeList.size());
      while (iter.hasNext())
      {
        MxNode node = (MxNode)iter.next();
        nodeIDList.add(node.getObjectID());
      }
      ourDebugLogger.log("Got " + nodeIDList.size() + " node names");
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeIDsForSessionUser(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeIDsForSessionUser(MxTransaction)");
    
    return nodeIDList;
  }
  
  public List getNodeNamesForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodeNamesForSessionUser(MxTransaction)";
    ourDebugLogger.enter("getNodeNamesForSessionUser(MxTransaction)");
    

    verifyParameter(transaction, "getNodeNamesForSessionUser(MxTransaction)", 0, MxTransaction.class.getName());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeNameList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      // Returns the auth controller's name list as is, with no node objects read.
      nodeNameList = this.myAuthController.getNodeNamesForUser(sessionUser.getObjectID());
      ourDebugLogger.log("Got " + nodeNameList.size() + " node names.");
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeNamesForSessionUser(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeNamesForSessionUser(MxTransaction)");
    
    return nodeNameList;
  }
  
  public List getNodesForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodesForSessionUser(MxTransaction)";
    ourDebugLogger.enter("getNodesForSessionUser(MxTransaction)");
    

    verifyParameter(transaction, "getNodesForSessionUser(MxTransaction)", 0, "com.hp.mx.core.daemon.MxTransaction");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeList;
    try
    {
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      List authNodeNameList = this.myAuthController.getNodeNamesForUser(sessionUser.getObjectID());
      // Same authorized-name filtering as getNodeIDsForSessionUser, but listObjectsByName is
      // called with false as its second argument and the node objects are returned.
      nodeList = this.myManager.listObjectsByName(authNodeNameList, false);
      ourDebugLogger.log("Got " + nodeList.size() + " nodes.");
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodesForSessionUser(MxTransaction)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodesForSessionUser(MxTransaction)");
    
    return nodeList;
  }
  
  public List getNodeNamesForUser(MxTransaction transaction, MxObjectID userID)
    throws MxInvalidTransactionException
  {
    String METHOD_NAME = "getNodeNamesForUser(MxTransaction,MxobjectID)";
    ourDebugLogger.enter("getNodeNamesForUser(MxTransaction,MxobjectID)");
    

    verifyParameter(transaction, "getNodeNamesForUser(MxTransaction,MxobjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(userID, "getNodeNamesForUser(MxTransaction,MxobjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeNameList;
    try
    {
      // Asking about another user's nodes requires TOOL_AUTHORIZATION_PRIVILEGE instead of the
      // null privilege used by the session-user variants.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      

      nodeNameList = this.myAuthController.getNodeNamesForUser(userID);
      ourDebugLogger.log("Got " + nodeNameList.size() + " node names");
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeNamesForUser(MxTransaction,MxobjectID)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeNamesForUser(MxTransaction,MxobjectID)");
    
    return nodeNameList;
  }
  
  public List getNodeNamesForUserAndTool(MxTransaction transaction, MxObjectID userID, MxObjectID toolID)
    throws MxInvalidTransactionException, MxUndefinedToolException
  {
    String METHOD_NAME = "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)";
    ourDebugLogger.enter("getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)");
    

    verifyParameter(transaction, "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)", 0, "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(userID, "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)", 1, "com.hp.mx.core.objectmodel.MxObjectID");
    
    verifyParameter(toolID, "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)", 2, "com.hp.mx.core.objectmodel.MxObjectID");
    

    ourDebugLogger.log("Getting node names for user: " + userID.logString() + " and tool: " + toolID.logString());
    

    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_NODE);
    List nodeNameList;
    try
    {
      // Any valid session may ask, for any user id, which node names are authorized for that user
      // and tool; an unknown tool throws MxUndefinedToolException, which is logged and rethrown.
      MxUser sessionUser = this.mySessionManager.verifyTransaction(transaction, null);
      

      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);
      logObject.setTypeName(userID.logString());
      

      nodeNameList = this.myAuthController.getNodeNamesForUserAndTool(userID, toolID);
    }
    catch (MxInvalidTransactionException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)");
      
      throw e;
    }
    catch (MxUndefinedToolException e)
    {
      logFailedResult(logObject, transaction, e, "getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)");
      
      throw e;
    }
    this.mySessionManager.updateSession(transaction);
    
    ourDebugLogger.exit("getNodeNamesForUserAndTool(MxTransaction,MxObjectID,MxObjectID)");
    
    return nodeNameList;
  }
  
  public List getNodeNames()
  {
    String METHOD_NAME = "getNodeNames()";
    ourDebugLogger.enter("getNodeNames()");
    
    // Unfiltered name list from the manager, with no session check or audit entry.
    List nameList = this.myManager.listNames();
    
    ourDebugLogger.exit("getNodeNames()");
    
    return nameList;
  }
  
  public List getNodes()
  {
    // Unfiltered node list straight from the manager, with no session check and no transaction
    // stamped on the nodes.
    return this.myManager.listObjects();
  }
  
  public List getNodesByName(Collection nodeNameList)
  {
    // Passes true as the second argument of listObjectsByName, as getNodeIDsForSessionUser does.
    return this.myManager.listObjectsByName(nodeNameList, true);
  }
  
  public List getListOfNodesThatHaveThisProperty(String propName, String propVal)
  {
    return this.myManager.getListOfNodesThatHaveThisProperty(propName, propVal);
  }
  
  public MxNode getContainerDev(MxNode node, String deviceTypeId)
  {
    // Asks the association manager for the topmost container of the node that matches the given
    // device type id.
    return this.myNodeRelationshipManager.getTopMostContainerDevice(node, deviceTypeId);
  }
  
  public void verifyNodeDbIntegrity()
  {
    this.myManager.verifyNodeDbIntegrity();
  }
  
  public void saveMagPacData(MxNode theNode, String IpAddr, String MacAddr, String IpSubnetMask, String IfType)
  {
    this.myManager.saveMagPacData(theNode, IpAddr, MacAddr, IpSubnetMask, IfType);
  }
  
  public void getMagPacData(MxNode theNode, Vector MPdat)
  {
    this.myManager.getMagPacData(theNode, MPdat);
  }
  
  public List getMACAddresses(MxNode theNode)
  {
    return this.myManager.getMACAddresses(theNode);
  }
  
  public String registerForCustomerValueId(String pluginAttibuteId)
    throws MxInvalidCustomAttributeException
  {
    // Maps a plugin attribute id to the internal custom-field id; the display-name methods below
    // call this to resolve ids before reading or writing strings.
    return this.myManager.registerForCustomerValueId(pluginAttibuteId);
  }
  
  public void unRegisterForCustomerValueId(String pluginAttibuteId)
    throws MxInvalidCustomAttributeException
  {
    // The internal field id is obtained first so that existing values under it can be cleared on
    // each node.
    String internalFieldId = this.myManager.unRegisterForCustomerValueId(pluginAttibuteId);
    
    ourDebugLogger.fine("Unregister custom field ID");
    List allNodes = getNodes();
    Iterator iter = allNodes.iterator();
    while (iter.hasNext())
    {
      MxNode curNode = (MxNode)iter.next();
      // Only nodes holding a non-empty value are rewritten; each is cleared to an empty string and
      // persisted on its own.
      if ((curNode.getCustomValue(internalFieldId) != null) && (curNode.getCustomValue(internalFieldId).length() > 0))
      {
        curNode.setCustomValue(internalFieldId, "");
        try
        {
          // Per-node persistence errors are logged and the loop goes on, so one failing node does
          // not stop the rest from being cleared.
          this.myManager.modify(curNode);
        }
        catch (MxObjectPersistenceException ex)
        {
          ourDebugLogger.exception(ex);
        }
        catch (MxUndefinedNodeException ex)
        {
          ourDebugLogger.exception(ex);
        }
        catch (MxInvalidNodeOperationException ex)
        {
          ourDebugLogger.exception(ex);
        }
        catch (MxDuplicateNodeException ex)
        {
          ourDebugLogger.exception(ex);
        }
      }
    }
    // The display string for the field is removed from the "usernode" resource set after the
    // values are cleared.
    ApiUtility.removeString("usernode", internalFieldId, "", null, null);
  }
  
  public void setDisplayNameForCustomerValueId(String pluginAttibuteId, String displayString, Locale locale)
    throws MxInvalidCustomAttributeException
  {
    // Registering first yields the internal field id that keys the display string stored for this
    // locale.
    String internalFieldId = registerForCustomerValueId(pluginAttibuteId);
    ApiUtility.addResourceString("usernode", internalFieldId, "", locale, displayString);
  }
  
  public String getDisplayNameForCustomerValueId(String pluginAttibuteId, Locale locale)
    throws MxInvalidCustomAttributeException
  {
    String internalFieldId = registerForCustomerValueId(pluginAttibuteId);
    // When no display string exists for the locale, the plugin attribute id itself is returned as
    // the fallback.
    return ApiUtility.getAString("usernode", internalFieldId, "", locale, pluginAttibuteId);
  }
  
  public String getDisplayNameForCustomerFieldId(String internalFieldId, Locale locale)
  {
    // Looks up by the internal field id directly, with that same id as the fallback value.
    return ApiUtility.getAString("usernode", internalFieldId, "", locale, internalFieldId);
  }
  
  public List getAssignedCustomValueIdList()
  {
    ArrayList idList = new ArrayList();
    return idList;
  }
}
