package com.hp.mx.core.nodemanager;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxUndefinedObjectException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This maintains and manages status information for all nodes
 */
public class NodeStatusManager {

        private static NodeStatusManager ourNodeStatusManager = null;

        private static boolean ourDebugRepositoryDisabled = false;

        // the overall status source
        private static DeviceStatusSource ourStatusSourceOverall = NodeStatusSourceManager.getDefaultManager()
                        .getDeviceStatusSource("compaq.hmma.OverallStatus");

        // the ping status source
        private static DeviceStatusSource ourStatusSourcePing = NodeStatusSourceManager
                        .getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");

        // our debugging subsytem
        private static final DebugSubsystem myDebug = new DebugSubsystem(classForName("com.hp.mx.core.nodemanager.NodeStatusManager"));

        // a cache of NodeStatus keyed by keys as Integers
        private static HashMap ourObjectCache;

        // an alert controller
        private AlertController ourAlertController = null;

        // used to get the node objects whose status is managed here
        private MxNodeController ourNodeController = null;

        // the repository manager
        private NodeStatusRepositoryManager myRepositoryManager = null;
        private MxNodeRepositoryManager nodeRepositoryManager = null;

        // flag to indicate demo mode
        private static boolean ourDemoMode = false;

        // our static mx node, used for guid creation
        private static MxNode ourNodeForGuids = new MxNode();

        // static initializer for flag checks
        static {
                initializeRepositoryFlag();
        }

        /**
         * Answer the single manager instance, creating it on first use.
         * 
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    if the status cache cannot be loaded
         */
        public synchronized static NodeStatusManager getDefaultManager()
                        throws NodeStatusPersistenceException {
                // Demo mode is read only once, when the manager is first created, and it is not
                // read again later.
                if (null == ourNodeStatusManager) {
                        String demo_mode = GlobalSettings.getProperty("Demo_Mode",
                                        "disabled");

                        // is it demo mode?
                        ourDemoMode = (demo_mode.equalsIgnoreCase("enabled"));

                        // If the constructor throws, the instance stays null, so the next call
                        // tries again.
                        ourNodeStatusManager = new NodeStatusManager();
                }
                return ourNodeStatusManager;
        }

        /**
         * NodeStatusManager constructor comment.
         */
        private NodeStatusManager() throws NodeStatusPersistenceException {
                super();

                myRepositoryManager = new NodeStatusRepositoryManager();
                nodeRepositoryManager = new MxNodeRepositoryManager();

                // A failure to get a controller is only logged. A null controller then causes a
                // NullPointerException at its first use.
                if (ourAlertController == null) {
                        try {
                                ourAlertController = AlertController.getDefaultController();
                        } catch (Exception ex) {
                                myDebug.error("Error getting alert controller ");
                                myDebug.exception(ex);
                        }
                }

                if (ourNodeController == null) {
                        try {
                                ourNodeController = MxNodeController.getDefaultController();
                        } catch (Exception ex) {
                                myDebug.error("Error getting node controller ");
                                myDebug.exception(ex);
                        }
                }

                // initialize the status cache
                initializeCache();
        }

        /**
         * This method initializes the status cache. All devices have a node status
         * object so get all devices and load the objects, unless the debug
         * repository flag is set
         * 
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        protected void initializeCache() throws NodeStatusPersistenceException {
                // With the debug flag set, the cache is never created.
                if (isDebugRepositoryDisabled()) {
                        return;
                }
                List allDevices = null;

                try {
                        allDevices = ourNodeController
                                        .getNodeIDs(new MxCoreTransaction());
                } catch (MxInvalidTransactionException ex) {

                }

                // The cache starts with room for at least 100 entries, or for the number of
                // devices when that is larger.
                if (allDevices.size() > 100) {
                        ourObjectCache = new HashMap(allDevices.size());
                } else {
                        ourObjectCache = new HashMap(100);
                }
                Iterator iter = allDevices.iterator();
                while (iter.hasNext()) {
                        MxObjectID objId = (MxObjectID) iter.next();
                        NodeStatus curStatusObj = null;

                        // load all status values of the node
                        try {
                                // A node with no stored rows gets an empty NodeStatus, so every
                                // known device has a cache entry. A database failure stops the
                                // whole load.
                                curStatusObj = myRepositoryManager
                                                .getAllDeviceStatusValues(objId.getKey());
                        } catch (MxUndefinedObjectException ude) {
                                myDebug.error("Error loading status from repository "
                                                + ude);
                                curStatusObj = new NodeStatus(objId.getKey());
                        } catch (MxDBOperationFailedException e) {
                                myDebug.error("Error loading status from repository node ID "
                                                + objId.getKey() + " " + e);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                e, 0);
                                throw npe;
                        }

                        // got an object. Put in cache
                        ourObjectCache.put(new Integer(objId.getKey()), curStatusObj);
                }
        }

        /**
         * Answer whether the status repository is disabled for debugging. This is
         * set when the MX_DEBUG_REPOSITORY_DISABLED server property is 1, only value
         * 1 is recognized
         */
        protected static boolean isDebugRepositoryDisabled() {
                return ourDebugRepositoryDisabled;
        }

        /**
         * This method sets the flag indicating if the status cache initialization
         * needs to be performed or not
         */
        private static void initializeRepositoryFlag() {

                // assume the repository is used
                ourDebugRepositoryDisabled = false;

                // if the debug flag is set, the repository is not used
                try {
                        MxServerProperty properties = new MxServerProperty();
                        String value = properties
                                        .getProperty("MX_DEBUG_REPOSITORY_DISABLED");
                        // if null set
                        if (value != null) {
                                // Only the exact string "1" turns the repository off. A missing
                                // property or a failure while reading it leaves the repository in
                                // use.
                                if (value.equals("1")) {
                                        ourDebugRepositoryDisabled = true;
                                }
                        }
                } catch (Exception e) {
                }
        }

        /**
         * Get and return the node status object by node ID
         * 
         * @param aNodeId
         *                com.hp.mx.core.objectmodel.MxGUID
         * @param statusSource
         *                com.hp.mx.core.nodemanager.DeviceStatusSource
         * @return com.hp.mx.core.nodemanager.NodeStatus
         * @exception MxInvalidNodeOperationException
         *                    if the ID is not a node ID
         */
        public NodeStatus getNodeStatus(MxGUID aNodeId,
                        DeviceStatusSource statusSource) throws MxInvalidNodeOperationException {
                // Only GUIDs with class ID 3 are accepted as node IDs, and anything else is
                // rejected with code 4. The same check guards the other GUID overloads.
                if (aNodeId.getClassID() != 3) {
                        throw new MxInvalidNodeOperationException(4);
                }

                return getNodeStatus(aNodeId.getKey(), statusSource);
        }

        /**
         * Get the node status for a deviceKey object This returns a NodeStatus with
         * only the status source value in it If the status source is not set for
         * the node, the returned node status object has no values. If the node
         * has no status, null is returned.
         * 
         * ALWAYS SYNCHRONIZED ON OBJECT CACHE BEFORE USING
         * 
         * @return com.hp.mx.core.nodemanager.NodeStatus
         */
        public NodeStatus getNodeStatus(int deviceKey,
                        DeviceStatusSource statusSource) {
                NodeStatus curStatus = null;

                // The cache is null when the debug repository flag skipped initializeCache, and
                // synchronizing on null throws NullPointerException. This applies to every method
                // that locks the cache.
                synchronized (ourObjectCache) {
                        // get the object
                        curStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(deviceKey));

                        if (curStatus == null) {
                                // debug log, not exception, could be looking for
                                // status that doesn't exist
                                myDebug
                                                .log(
                                                        2,
                                                        "Got no node status returned on get for node status key is "
                                                                        + deviceKey);
                                return null;

                        }
                        // start with a new object for the same node
                        NodeStatus foundStatus = new NodeStatus(curStatus.getMxNodeId());

                        // get the status, possibly this one status source is not
                        // present
                        HashMap theOneStatus = new HashMap();

                        // get the status is present
                        DeviceStatusType typeForSource;
                        // Only the single requested source is copied into a new NodeStatus, so the
                        // caller never holds the cached map. The result is empty when that source
                        // has no value.
                        typeForSource = (DeviceStatusType) curStatus.getStatusValues().get(
                                        statusSource);

                        if (typeForSource == null) {
                                // debug log, not exception, could be looking for
                                // status that doesn't exist
                                myDebug
                                                .fine(
                                                        "Got no status type returned on get for node status key is {0} type {1}",
                                                        new Object[] {new Integer(deviceKey), statusSource});
                        } else {
                                // add the object
                                theOneStatus.put(statusSource, typeForSource);
                        }

                        // add to the object
                        foundStatus.setStatusValues(theOneStatus);

                        return foundStatus;

                }
        }

        /**
         * Get the status type for a deviceKey object
         * 
         * @return com.hp.mx.core.nodemanager.DeviceStatusType
         */
        public DeviceStatusType getNodeStatusType(MxGUID aNodeId,
                        DeviceStatusSource statusSource) throws MxInvalidNodeOperationException {
                if (aNodeId.getClassID() != 3) {
                        throw new MxInvalidNodeOperationException(4);
                }

                return getNodeStatusType(aNodeId.getKey(), statusSource);
        }

        /**
         * Get the node status type for a deviceKey object This returns the DeviceStatusType
         * for the statusSource
         * 
         * @return com.hp.mx.core.nodemanager.DeviceStatusType
         */
        public DeviceStatusType getNodeStatusType(int deviceKey,
                        DeviceStatusSource statusSource) {
                NodeStatus curStatus = null;

                DeviceStatusType typeForSource = null;

                synchronized (ourObjectCache) {
                        // get the object
                        curStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(deviceKey));

                        if (curStatus == null) {
                                // debug log, not exception, could be looking for
                                // status that doesn't exist
                                myDebug
                                                .log(
                                                        2,
                                                        "Got no node status returned on get for node status key is "
                                                                        + deviceKey);
                                return null;

                        }

                        // get the status type for the statusSource
                        typeForSource = (DeviceStatusType) curStatus.getStatusValues().get(
                                        statusSource);

                        // The value is returned straight from the cached map, not copied.
                        return typeForSource;

                }
        }

        /**
         * Get and return the node status object by node ID
         * 
         * @param aNodeId
         *                com.hp.mx.core.objectmodel.MxGUID
         * @return com.hp.mx.core.nodemanager.NodeStatus
         */
        public NodeStatus getNodeStatus(MxGUID aNodeId)
                        throws MxInvalidNodeOperationException {
                if (aNodeId.getClassID() != 3) {
                        throw new MxInvalidNodeOperationException(4);
                }

                return getNodeStatus(aNodeId.getKey());
        }

        /**
         * Get a copy of the node status for a deviceKey object
         * 
         * ALWAYS SYNCHRONIZED ON OBJECT CACHE BEFORE USING
         * 
         * @return com.hp.mx.core.nodemanager.NodeStatus
         */
        public NodeStatus getNodeStatus(int deviceKey) {
                NodeStatus curStatus = null;

                synchronized (ourObjectCache) {
                        // get the object
                        curStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(deviceKey));

                        if (curStatus == null) {
                                return null;

                        }

                        // get the status
                        NodeStatus foundStatus = (NodeStatus) curStatus.clone();

                        return foundStatus;

                }
        }

        /**
         * Update the device status for a node. If the node status does not exist, it
         * is added All updates to this object have to go through here, and NEVER be
         * done locally. Only the status values that are in the update are written
         * to the repository: changed values are updated and new values are
         * inserted, so values not in the update are left as they are.
         * 
         * ALWAYS SYNCHRONIZED ON OBJECT CACHE BEFORE USING
         * 
         * @param nodeStatus
         *                com.hp.mx.core.nodemanager.NodeStatus
         */
        public void update(NodeStatus nodeStatus)
                        throws NodeStatusPersistenceException {
                boolean changed = false;
                assert (nodeStatus != null);

                // nothing is stored in demo mode
                if (ourDemoMode) {
                        return;
                }

                synchronized (ourObjectCache) {
                        // get the object
                        NodeStatus foundStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(nodeStatus.getDeviceKey()));

                        // update the statu
                        myDebug.finer("Update node status for "
                                        + nodeStatus.getDeviceKey());

                        // check if there is a status to update or if it just needs to
                        // be added
                        if (foundStatus == null) {
                                // creaate a new one
                                foundStatus = new NodeStatus(nodeStatus.getDeviceKey());

                                // add to the cache
                                ourObjectCache.put(new Integer(nodeStatus.getDeviceKey()),
                                                foundStatus);
                        }

                        // get all the new values and merge/replace with current
                        // statues
                        Iterator iter = nodeStatus.getStatusValues().keySet().iterator();

                        HashMap theChanges = new HashMap(nodeStatus.getStatusValues()
                                        .size());

                        HashMap theAdditions = new HashMap(nodeStatus.getStatusValues()
                                        .size());

                        // The incoming values are written into the cached object as the loop runs.
                        // Each source is sorted into either a change, when the previous value
                        // differs, or an addition, when there was no previous value. Equal values
                        // are dropped, so they cause no repository write.
                        while (iter.hasNext()) {
                                DeviceStatusSource curSource = (DeviceStatusSource) iter.next();
                                DeviceStatusType curType = (DeviceStatusType) nodeStatus
                                                .getStatusValues().get(curSource);
                                DeviceStatusType prevType = (DeviceStatusType) foundStatus
                                                .getStatusValues().put(curSource, curType);
                                if (prevType != null) {
                                        // a value was replaced, so it was a change
                                        if (!prevType.equals(curType)) {
                                                theChanges.put(curSource, curType);
                                                changed = true;
                                        }
                                } else {
                                        theAdditions.put(curSource, curType);
                                        changed = true;
                                }
                        }
                        
                        // When nothing differs, the method returns before any repository access,
                        // overall computation or change notice.
                        if (!changed) return;

                        MxNode tmpDev = null;

                        // status of a pending node is not written to the repository
                        try {

                                // If the node is unknown, the cache already holds the merged
                                // values, but nothing is written to the repository and the overall
                                // status is not recomputed.
                                try {
                                        tmpDev = ourNodeController.getReadOnlyNodeObject(nodeStatus
                                                        .getDeviceKey());
                                } catch (MxUndefinedNodeException ex) {
                                        return;
                                }

                                // A pending node keeps its status only in the cache. Changes go
                                // through update and additions through insert, because the
                                // repository tells existing rows from new ones.
                                if (tmpDev != null && !tmpDev.isDevicePending()) {
                                        if (theChanges.size() > 0) {
                                                // set the values in the copy
                                                NodeStatus updNodeStatus = new NodeStatus(nodeStatus
                                                                .getDeviceKey());
                                                updNodeStatus.setStatusValues(theChanges);
                                                // update the status in the repository
                                                myRepositoryManager.update(updNodeStatus);

                                        }

                                        if (theAdditions.size() > 0) {
                                                // set the values in the copy
                                                NodeStatus insNodeStatus = new NodeStatus(nodeStatus
                                                                .getDeviceKey());
                                                insNodeStatus.setStatusValues(theAdditions);
                                                // insert the status in the repository
                                                myRepositoryManager.insert(insNodeStatus);
                                        }
                                }

                        } catch (MxDBOperationFailedException e) {
                                myDebug
                                                .error("Error  updating status in repository " + e);
                                myDebug.exception(e);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                e, 4,
                                                nodeStatus.getDeviceKey() + "");
                                throw npe;
                        } catch (com.hp.mx.core.repository.MxUndefinedObjectException udoe) {
                                myDebug
                                                .error("Error  updating status in repository " + udoe);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                udoe, 4);
                                throw npe;
                        }

                        // everything went ok, so now compute overall status
                        computeOverallStatus(foundStatus);

                        try {
                                // This is always true here, because an unchanged update has
                                // already returned.
                                if (changed) {
                                        // other clients need to know the node data changed
                                        ourNodeController.informNodeDbDataChanged(
                                                        new MxCoreTransaction(), tmpDev);
                                }

                        } catch (MxUndefinedNodeException ex1) {
                                myDebug.exception(ex1);
                        }

                        return;

                } // synch on object cache

        }

        /**
         * Add an entire status object. If the status exist, it just does an update
         * 
         * ALWAYS SYNCHRONIZED ON OBJECT CACHE BEFORE USING
         * 
         * @param nodeStatus
         *                com.hp.mx.core.nodemanager.NodeStatus
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        public void add(NodeStatus nodeStatus)
                        throws NodeStatusPersistenceException {
                assert (nodeStatus != null);

                // nothing is stored in demo mode
                if (ourDemoMode) {
                        return;
                }
                MxNode tmpDev = null;

                synchronized (ourObjectCache) {

                        // get the object
                        NodeStatus foundStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(nodeStatus.getDeviceKey()));

                        DebugOutput.log(myDebug, 30, "Add Status for "
                                        + nodeStatus.getDeviceKey());

                        // check if there is a status to update or if it just needs to
                        // be added
                        if (foundStatus != null) {
                                update(nodeStatus);
                                return;
                        }

                        try {

                                // status of a pending node is not written to the repository

                                try {
                                        tmpDev = ourNodeController.getReadOnlyNodeObject(nodeStatus
                                                        .getDeviceKey());
                                } catch (MxUndefinedNodeException ex) {
                                        // do nothing and still keep the status in the cache
                                }
                                // For an unknown or pending node, nothing is inserted into the
                                // repository, but the status is still cached below.
                                if (tmpDev != null && !tmpDev.isDevicePending()) {
                                        myRepositoryManager.insert(nodeStatus);
                                }

                        } catch (MxDBOperationFailedException e) {
                                myDebug.error("Error inserting node status in repository " + e);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                e, 0);
                                throw npe;
                        } catch (com.hp.mx.core.repository.MxUndefinedObjectException udoe) {
                                myDebug.error("Error inserting node status in repository "
                                                + udoe);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                udoe, 0);
                                throw npe;

                        }

                        // set the value int he cache
                        ourObjectCache.put(new Integer(nodeStatus.getDeviceKey()),
                                        nodeStatus);

                        // compute the overall status
                        computeOverallStatus(nodeStatus);

                        // db is done, so it is ok to send changed event for node
                        try {
                                // tmpDev may be null here when the node could not be found.
                                ourNodeController.informNodeDbDataChanged(
                                                new MxCoreTransaction(), tmpDev);
                        } catch (MxUndefinedNodeException ex1) {
                                myDebug.exception(ex1);
                        }

                }
                return;

        }

        /**
         * Remove a node status
         * 
         * @param deviceKey
         *                int
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        public void removeStatus(int deviceKey)
                        throws NodeStatusPersistenceException {
                // The repository rows and the cached values are cleared first, and then the cache
                // entry itself is removed. A failure in deleteAll leaves the entry in place.
                synchronized (ourObjectCache) {
                        // remove all the statuses from the database
                        deleteAll(deviceKey);

                        // remove
                        NodeStatus foundStatus = (NodeStatus) ourObjectCache
                                        .remove(new Integer(deviceKey));

                }
        }

        /**
         * This deletes all node statuses for a device, and sets them to nothing
         * 
         * @param deviceKey
         *                int
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        private void deleteAll(int deviceKey)
                        throws NodeStatusPersistenceException {

                synchronized (ourObjectCache) {
                        // get the object
                        NodeStatus foundStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(deviceKey));
                        // nothing to delete
                        if (foundStatus == null) {
                                return;
                        }
                        // now remove all the statuses in the repository
                        try {
                                // The repository rows are deleted before the cached values are
                                // cleared. A database failure therefore leaves both unchanged.
                                myRepositoryManager.deleteAllNodeStatus(deviceKey);

                        } catch (com.hp.mx.core.repository.MxDBOperationFailedException e) {
                                myDebug.error("Error deleting status in repository "
                                                + e);
                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                e, 0);
                                throw npe;
                        }

                        // remove all the statuses in the cache
                        foundStatus.getStatusValues().clear();

                        // everything went ok, so now compute overall status
                        computeOverallStatus(foundStatus);

                }
        }

        /**
         * This removes the status sources given in the node status from the
         * current statuses of the node
         * 
         * ALWAYS SYNCHRONIZED ON OBJECT CACHE BEFORE USING
         * 
         * @param nodeStatus
         *                com.hp.mx.core.nodemanager.NodeStatus
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        public void removeDeviceStatus(NodeStatus nodeStatus)
                        throws NodeStatusPersistenceException {
                assert (nodeStatus != null);

                // just return if nothing to remove
                if (nodeStatus.getStatusValues().size() == 0) {
                        return;
                }

                // nothing is stored in demo mode
                if (ourDemoMode) {
                        return;
                }

                synchronized (ourObjectCache) {
                        // get the object
                        NodeStatus foundStatus = (NodeStatus) ourObjectCache
                                        .get(new Integer(nodeStatus.getDeviceKey()));
                        // nothing to remove
                        if (foundStatus == null) {
                                return;
                        }

                        // remove each given status source
                        Iterator iter = nodeStatus.getStatusValues().keySet().iterator();

                        HashMap theRemovals = new HashMap(nodeStatus.getStatusValues()
                                        .size());

                        while (iter.hasNext()) {
                                boolean changed = false;
                                DeviceStatusSource curSource = (DeviceStatusSource) iter.next();
                                DeviceStatusType curType = (DeviceStatusType) nodeStatus
                                                .getStatusValues().get(curSource);
                                // Only sources that were actually present are recorded for
                                // deletion. The value recorded is the caller's value, but only its
                                // key is needed to pick the rows.
                                DeviceStatusType prevType = (DeviceStatusType) foundStatus
                                                .getStatusValues().remove(curSource);
                                if (prevType != null) {
                                        theRemovals.put(curSource, curType);
                                }
                        } // status values for
                        // update the status in the repository
                        MxNode tmpDev = null;

                        // status of a pending node is not deleted from the repository
                        try {
                                try {
                                        tmpDev = ourNodeController.getReadOnlyNodeObject(nodeStatus
                                                        .getDeviceKey());
                                } catch (MxUndefinedNodeException ex) {
                                        // If the node is unknown, the sources are already gone
                                        // from the cache, and the overall status is not
                                        // recomputed.
                                        return;
                                }

                                if (tmpDev != null && !tmpDev.isDevicePending()) {
                                        // set the values in the copy
                                        NodeStatus updNodeStatus = new NodeStatus(nodeStatus
                                                        .getDeviceKey());
                                        updNodeStatus.setStatusValues(theRemovals);
                                        // update the status (deleting) in the repository
                                        myRepositoryManager.deleteNodeStatus(updNodeStatus);
                                }

                        } catch (com.hp.mx.core.repository.MxDBOperationFailedException e) {

                                NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                e, 0);
                                throw npe;
                        }

                        // The overall status is recomputed from the sources that remain.
                        computeOverallStatus(foundStatus);

                        try {
                                // other clients need to know the node data changed
                                ourNodeController.informNodeDbDataChanged(
                                                new MxCoreTransaction(), tmpDev);
                        } catch (MxUndefinedNodeException ex1) {
                                myDebug.exception(ex1);
                        }

                }

        }

        /**
         * This examines the nodeStatus, and sets the overall status to the greatest
         * status that is set.
         * 
         * @param nodeStatus
         *                com.hp.mx.core.nodemanager.NodeStatus This is assumed to have
         *                been updated already with the new status, so it will get
         *                incorporated here
         * @exception com.hp.mx.core.nodemanager.NodeStatusPersistenceException
         *                    The exception description.
         */
        private void computeOverallStatus(NodeStatus nodeStatus)
                        throws NodeStatusPersistenceException {

                // status calculation has to be processed under synchronization on
                // the object cache, otherwise you end up with inconsistent results,
                // since the cached values may be updated multiple times.
                DeviceStatusSource worstStatusSource = null;
                DeviceStatusType worstStatusType = DeviceStatusType.NOSTATUS;
                DeviceStatusType pingStatusType = DeviceStatusType.NOSTATUS;
                DeviceStatusType lastOverallStatusType = DeviceStatusType.NOSTATUS;

                NodeStatus foundStatus = null;

                // get the node
                MxGUID aGuid;
                // The node object is used only to build a GUID for this key, so the node can be
                // looked up by object ID.
                aGuid = MxGUID.getNewInstance(ourNodeForGuids, nodeStatus
                                .getDeviceKey());

                // deleted or pending nodes.

                MxObjectID objId = new MxObjectID(aGuid);

                MxNode theDevice = null;

                try {

                        theDevice = ourNodeController.getReadOnlyNodeObject(objId);
                } catch (MxUndefinedNodeException ex) {
                        // return values set since node not found
                        DebugOutput.log(myDebug, 20,
                                        "Node did not have overall status computed, node not found");
                        return;
                }
                // The overall status is not computed for a node that cannot be found or is still
                // pending. Its cached values stay as they are and no alert is raised.
                if (theDevice == null || theDevice.isDevicePending()) {

                        DebugOutput.log(myDebug, 20,
                                        "Pending device, did not have overall status computed");
                        return;
                }

                // The whole computation runs under the cache lock. Callers already hold it, and
                // the lock is reentrant, so it is taken again here at no risk. The worst value is
                // read and written back in one step.
                synchronized (ourObjectCache) {

                        // get the object which should already be here
                        foundStatus = (NodeStatus) ourObjectCache.get(new Integer(
                                        nodeStatus.getDeviceKey()));
                        if (foundStatus == null) {
                                DebugOutput.log(myDebug, 30,
                                                "error no status found " + nodeStatus.getDeviceKey());
                                return;
                        }

                        // loop through all the values and find the worst one
                        // that is included in the overall status
                        Iterator iter = foundStatus.getStatusValues().keySet().iterator();
                        boolean haveStatuses = false;
                        while (iter.hasNext()) {

                                DeviceStatusSource curSource = (DeviceStatusSource) iter.next();
                                DeviceStatusType curType = (DeviceStatusType) foundStatus
                                                .getStatusValues().get(curSource);

                                // get the last overall value for comparison
                                if (curSource.equals(ourStatusSourceOverall)) {
                                        lastOverallStatusType = curType;
                                        continue;
                                }

                                // get device status sources that are not in the overall status
                                // and skip
                                if (!curSource.includedInOverallStatus()) {
                                        DebugOutput.log(myDebug, 30,
                                                        "Status not in overall, skipping... " + curSource);
                                        continue;
                                }

                                // so we have one or more
                                haveStatuses = true;

                                // save the ping status
                                if (curSource.equals(ourStatusSourcePing)) {
                                        pingStatusType = curType;
                                } else {
                                        // check if worse than rest. Ping is special because of
                                        // Unknown
                                        if (curType.greaterThanOverall(worstStatusType)) {
                                                worstStatusType = curType;
                                                worstStatusSource = curSource;
                                        }
                                }

                        }

                        // the ping type is only considered if it is not unknown, or there
                        // was no previous overall status, or no other source gave a status;
                        // it is used when it is at least as bad as the current worst

                        if ((!pingStatusType.equals(DeviceStatusType.UNKNOWN))
                                        || (lastOverallStatusType.equals(DeviceStatusType.NOSTATUS))
                                        || (worstStatusSource == null)) {
                                // do the comparison
                                if ((pingStatusType.greaterThanOverall(worstStatusType))
                                                || (pingStatusType.equals(worstStatusType))) {
                                        worstStatusType = pingStatusType;
                                        worstStatusSource = ourStatusSourcePing;
                                }
                        }

                        // if no statuses at all, use unknown
                        if (!haveStatuses || worstStatusType.equals(DeviceStatusType.NOSTATUS)) {
                                worstStatusType = DeviceStatusType.UNKNOWN;
                                worstStatusSource = ourStatusSourceOverall;
                                myDebug
                                                .fine("Node has no statuses in the overall status set default to unknown");
                        }

                        // update the status if changed
                        if (myDebug.check(30)) {
                                DebugOutput.log(myDebug, 30,
                                                "computeOverallStatus() for "
                                                                + nodeStatus.getDeviceKey() + " lastOverall "
                                                                + lastOverallStatusType + " worst " + worstStatusType
                                                                + " from source of " + worstStatusSource);
                        }

                        // The stored overall value, the node object and the repository are written
                        // only when the computed value differs from the last stored one. Repeated
                        // updates with the same outcome raise no alert and do no repository
                        // writes.
                        if ((worstStatusSource != null)
                                        && (!lastOverallStatusType.equals(worstStatusType))) {

                                DebugOutput.log(myDebug, 10,
                                                "computeOverallStatus() for "
                                                                + nodeStatus.getDeviceKey() + " lastOverall "
                                                                + lastOverallStatusType + " worst " + worstStatusType
                                                                + " from source of " + worstStatusSource);

                                // status changed, so send an event and set the values
                                DeviceStatusType prevOverallType = (DeviceStatusType) foundStatus
                                                .getStatusValues().put(ourStatusSourceOverall,
                                                                worstStatusType);

                                // update the new status in the node object and in the
                                // repository
                                theDevice.setOverallStatus(worstStatusType);
                                nodeRepositoryManager.modifyNodeOverallStatus(theDevice);

                                // create a node status with this value for updating the
                                // repository
                                NodeStatus overallStatUpdate = new NodeStatus(nodeStatus
                                                .getDeviceKey());
                                // set the new overall status and put to the repository
                                overallStatUpdate.getStatusValues().put(
                                                ourStatusSourceOverall, worstStatusType);

                                try {
                                        // now go ahead and do the status update in the repository
                                        if (prevOverallType != null) {
                                                // update because overall status existed
                                                myRepositoryManager.update(overallStatUpdate);
                                        } else {
                                                // insert because overall status was newly created
                                                myRepositoryManager.insert(overallStatUpdate);
                                        }

                                } catch (MxDBOperationFailedException e) {

                                        NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                        e, 0);
                                        throw npe;
                                } catch (com.hp.mx.core.repository.MxUndefinedObjectException e) {

                                        NodeStatusPersistenceException npe = new NodeStatusPersistenceException(
                                                        e, 0);
                                        throw npe;
                                }

                                // send status change event
                                checkAndLogStatusChangeEvent(nodeStatus.getDeviceKey(),
                                                worstStatusSource, worstStatusType, prevOverallType);

                        }
                }

                return;
        }

        /**
         * Raise an alert when the node becomes unreachable or reachable again. When
         * it becomes reachable, the earlier unreachable alert is cleared if
         * configured.
         * 
         * @param deviceKey
         *                int
         * @param statusSource
         *                com.hp.mx.core.nodemanager.DeviceStatusSource
         * @param curStatus
         *                com.hp.mx.core.nodemanager.DeviceStatusType
         * @param prevStatus
         *                com.hp.mx.core.nodemanager.DeviceStatusType
         */
        private void checkAndLogStatusChangeEvent(int deviceKey,
                        DeviceStatusSource statusSource, DeviceStatusType curStatus,
                        DeviceStatusType prevStatus) {

                // determine whether the events are sent
                String sendStatusChangeEvts = GlobalSettings.getProperty(
                                "SendStatusChangeEvents", "enabled");

                if ((null == sendStatusChangeEvts)
                                || (!sendStatusChangeEvts
                                                .equalsIgnoreCase("enabled"))) {

                        // don't send and don't log
                        myDebug.fine("Status events were not enabled");
                        return;
                }

                // check to see if the old should be removed
                String clearStatusChangeEvts = GlobalSettings.getProperty(
                                "ClearStatusChangeEvents", "enabled");

                // first time, if not set, then is null.
                if (prevStatus == null) {
                        prevStatus = DeviceStatusType.NOSTATUS;
                }

                // the event type identified for the source
                String eventType = statusSource.eventTypeToSend();

                try {

                        if (eventType != null) {
                                // if no previous status set, then do nothing
                                if ((prevStatus.equals(DeviceStatusType.NOSTATUS))
                                                && (!curStatus.equals(DeviceStatusType.CRITICAL))) {
                                        myDebug.fine("device status not sent, previous status was nostatus");
                                        return;
                                }

                                MxNode theDevice = null;
                                try {
                                        theDevice = ourNodeController
                                                        .getReadOnlyNodeObject(deviceKey);
                                } catch (MxUndefinedNodeException ex1) {

                                }

                                if (theDevice.isDevicePending()) {
                                        return;
                                }
                                String eventTypeStr = new String();
                                String prevUnreachbleId = null;
                                AlertSeverity sevVal = null;
                                boolean unreachable = false;

                                // Only changes across the CRITICAL boundary raise alerts: leaving
                                // CRITICAL gives a reachable alert with severity OK, and entering
                                // it gives an unreachable alert with severity CRITICAL. Every
                                // other change returns with no alert.
                                if ((prevStatus.equals(DeviceStatusType.CRITICAL))
                                                && (!curStatus.equals(DeviceStatusType.CRITICAL))) {
                                        eventTypeStr = "hp.nodestatus.reachable";
                                        prevUnreachbleId = theDevice.getSWAttribute("unreachableEventId");
                                        sevVal = AlertSeverity.OK;

                                } else if ((curStatus.equals(DeviceStatusType.CRITICAL))
                                                && (!prevStatus.equals(DeviceStatusType.CRITICAL))) {

                                        eventTypeStr = "hp.nodestatus.unreachable";
                                        sevVal = AlertSeverity.CRITICAL;
                                        unreachable = true;
                                } else {
                                        return;
                                }

                                // createAlert
                                int noticeId = ourAlertController.addNewAlert(eventTypeStr,
                                                AlertState.ACTIVE, sevVal, theDevice);

                                // The ID of the unreachable alert is kept as a node attribute so
                                // that the later reachable change can find it and clear it. The
                                // attribute is removed when the node becomes reachable.
                                if (unreachable) {
                                        theDevice.setSWAttribute("unreachableEventId", noticeId + "");
                                } else if (prevUnreachbleId != null) {
                                        theDevice.removeSWAttribute("unreachableEventId");

                                        // The old alert is cleared only when
                                        // ClearStatusChangeEvents is enabled, and that setting
                                        // defaults to enabled. A failure here is only logged, so
                                        // the new reachable alert still stands.
                                        if ((null != clearStatusChangeEvts)
                                                        && (clearStatusChangeEvts
                                                                        .equalsIgnoreCase("enabled"))) {

                                                // get the old alert and set state to cleared
                                                try {
                                                        int prevAlertId = Integer.parseInt(prevUnreachbleId);
                                                        AlertObject oldAlert = ourAlertController
                                                                        .getAlert(prevAlertId);
                                                        oldAlert.setState(AlertState.CLEARED
                                                                        .getEventStateId());
                                                        ourAlertController.updateAlert(oldAlert);

                                                } catch (Exception ex) {
                                                        myDebug.error("Error clearing old alert ID "
                                                                        + prevUnreachbleId);
                                                }

                                        }

                                }
                                // The node is saved so that the attribute change made above is
                                // kept.
                                ourNodeController.modifyNode(new MxCoreTransaction(), theDevice,
                                                false);
                        } else {
                                myDebug.error("warning no event type set for the status change event ");

                        }
                } catch (Exception ex) {
                        myDebug.error("device status log exception " + ex
                                        + " sev map " + curStatus.getNoticeSevMap());

                } // catch log exception
        }
        static Class classForName(java.lang.String className) {
        	try {
        		return Class.forName(className);
        	}
        	catch (java.lang.ClassNotFoundException notFound) {
        		// This helper turns a checked lookup failure into an error, so it can run in a
        		// static field initializer.
        		throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(notFound);
        	}
        }

}
